package com.eltator.gamesdk.bindphone;

import android.app.Activity;

public class BindPhoneSwitchManager {
	private static final BindPhoneSwitchManager INSTANCE = new BindPhoneSwitchManager();

	public static BindPhoneSwitchManager getDefault() {
		return INSTANCE;
	}

	public void initBindPhoneSwitch(Activity activity, int scene) {
	}

	public void showdialog(Activity activity, int scene) {
	}
}
