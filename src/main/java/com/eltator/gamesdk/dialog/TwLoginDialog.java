package com.eltator.gamesdk.dialog;

public class TwLoginDialog extends BaseDialogFragment {
	public void setShowType(int showType) {
	}

	@Override
	protected String getLayoutName() {
		return "eltator_dialog_commom";
	}

	@Override
	protected void initView() {
	}
}
