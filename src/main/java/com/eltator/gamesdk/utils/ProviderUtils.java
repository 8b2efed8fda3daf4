package com.eltator.gamesdk.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

/** Reads the registration info a game-box app's provider offers, and saves it as "provider_reg". */
public class ProviderUtils {
	public static final Uri REG_URI = Uri.parse("content://com.eltator.gamebox.provider/reg");

	public static void getProviderReg(Activity activity) {
		try (Cursor cursor = activity.getContentResolver().query(REG_URI, null, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				SPUtils.put(activity, "provider_reg", cursor.getString(0));
			}
		} catch (Exception ignored) {
		}
	}
}
