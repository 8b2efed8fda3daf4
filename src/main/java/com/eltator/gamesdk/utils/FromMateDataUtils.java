/*
 * Reads one value from the application's manifest meta-data bundle.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class FromMateDataUtils {
	/** The application meta-data value under key, or null when absent. */
	public static Object getObjectFromMateData(Context context, String key) {
		// Any failure, such as the package not being found, yields null, the same as a missing
		// bundle or key.
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.get(key);
		} catch (Exception e) {
			return null;
		}
	}
}
