/*
 * Keeps values in the private preferences file "eltator_sdk", choosing the typed setter from the
 * value's runtime class.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's saved settings; get returns a value of the default's type. */
public class SPUtils {
	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences("eltator_sdk", Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = sp(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			// Any other type, including Long, Float and null, is stored as its String.valueOf
			// text: 5L becomes "5" and null becomes "null".
			editor.putString(key, String.valueOf(value));
		}
		// apply writes to disk asynchronously, while the in-memory value is visible at once.
		editor.apply();
	}

	/**
	 * The default's type must match how the key was stored, or SharedPreferences throws
	 * ClassCastException.
	 */
	public static Object get(Context context, String key, Object defaultValue) {
		SharedPreferences sp = sp(context);
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		}
		// A null default becomes the text "null", so a missing key then returns "null" rather than
		// null.
		return sp.getString(key, String.valueOf(defaultValue));
	}
}
