package com.eltator.gamesdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

public class CheckNeedPermissionStateUtils {
	/** True when a permission of Constants.PERMISSIONS is not granted. */
	public static boolean checkNeedPermissionState(Activity activity) {
		return !getNeedPermissionMsg(activity).isEmpty();
	}

	/** Names what each missing permission is for, "" when none is missing. */
	public static String getNeedPermissionMsg(Activity activity) {
		String[] uses = {"\u8bfb\u53d6\u8bbe\u5907\u4fe1\u606f", "\u5199\u5165\u5b58\u50a8", "\u8bfb\u53d6\u5b58\u50a8"};
		StringBuilder msg = new StringBuilder();
		for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
			if (activity.checkSelfPermission(Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
				msg.append(msg.length() == 0 ? "\u6e38\u620f\u9700\u8981\u4ee5\u4e0b\u6743\u9650\uff1a" : "\u3001").append(uses[i]);
			}
		}
		return msg.toString();
	}
}
