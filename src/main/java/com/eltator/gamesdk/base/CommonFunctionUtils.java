package com.eltator.gamesdk.base;

import android.content.Context;

public class CommonFunctionUtils {
	public static String getAgentId(Context context) {
		return "";
	}

	public static String getSiteId(Context context) {
		return "";
	}
}
