package com.eltator.gamesdk.dialog;

import android.app.Activity;

public class TwAuthenticationNoticeDialog extends BaseDialogFragment {
	public static boolean isRegister;

	public static void checkAuthenticationAfterLogin(Activity activity) {
	}

	public static boolean checkAuthenticationBeforePay(Activity activity) {
		return false;
	}

	@Override
	protected String getLayoutName() {
		return "eltator_dialog_commom";
	}

	@Override
	protected void initView() {
	}
}
