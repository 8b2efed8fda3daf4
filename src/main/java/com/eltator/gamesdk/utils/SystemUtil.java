/*
 * Reads the device brand, model and Android release from Build, and the active network type from
 * ConnectivityManager.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class SystemUtil {
	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The active network's type (ConnectivityManager.TYPE_*), -1 without one. */
	public static int getNetwordType(Context context) {
		// getActiveNetworkInfo requires the ACCESS_NETWORK_STATE permission.
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}
}
