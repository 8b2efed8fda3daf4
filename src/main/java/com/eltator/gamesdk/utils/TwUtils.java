package com.eltator.gamesdk.utils;

import android.content.Context;

import com.eltator.gamesdk.net.status.TwBaseInfo;

public class TwUtils {
	/** The id of the SDK's resource of that type and name. */
	public static int addRInfo(String type, String name) {
		return TwBaseInfo.gContext.getResources().getIdentifier(name, type, TwBaseInfo.gContext.getPackageName());
	}

	/** The saved string under key, "" when none. */
	public static String getStringKeyForValue(Context context, String key) {
		return (String) SPUtils.get(context, key, "");
	}
}
