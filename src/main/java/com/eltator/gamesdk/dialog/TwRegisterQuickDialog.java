package com.eltator.gamesdk.dialog;

import android.app.Activity;

public class TwRegisterQuickDialog extends TwCommomDialog {
	public static void startDialog(Activity activity, String account, String password) {
	}
}
