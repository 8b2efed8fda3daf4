/*
 * Wraps FromMateDataUtils so every meta-data read passes through one string conversion, from which
 * the boolean and int forms are parsed.
 */
package com.eltator.game.sdk.utils;

import android.content.Context;

import com.eltator.gamesdk.utils.FromMateDataUtils;

/** Reads the game's manifest meta-data; an absent key gives false, 0 or "". */
public class TWHttpUtils {
	public static boolean getBooleanFromMateData(Context context, String key) {
		// Only the exact text true counts; TRUE or 1 gives false.
		return "true".equals(getStringFromMateData(context, key));
	}

	public static int getIntFromMateData(Context context, String key) {
		try {
			// Text that is not a number also gives 0, e.g. "12" gives 12 while "abc" or an absent
			// key gives 0.
			return Integer.parseInt(getStringFromMateData(context, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String getStringFromMateData(Context context, String key) {
		Object value = FromMateDataUtils.getObjectFromMateData(context, key);
		// Values that are not strings are turned into text, e.g. an integer 1001 becomes "1001".
		return value == null ? "" : String.valueOf(value);
	}
}
