package com.eltator.gamesdk.utils;

import android.content.Context;

public class LoginInfoUtils {
	public static void addLoginInfoToSDCard(Context context, String account, String password, boolean isSave) {
	}

	public static boolean isHaveAccountFormSDCard(String account) {
		return false;
	}
}
