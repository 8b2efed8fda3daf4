package com.eltator.gamesdk.dialog;

public class TwDeviceAuthDialog extends BaseDialogFragment {
	public interface OnAuthResultListener {
		void onAuthSuccess();
	}

	public void setTips(String tips) {
	}

	public void setOnAuthResultListener(OnAuthResultListener listener) {
	}

	@Override
	protected String getLayoutName() {
		return "eltator_dialog_commom";
	}

	@Override
	protected void initView() {
	}
}
