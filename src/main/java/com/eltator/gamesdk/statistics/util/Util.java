package com.eltator.gamesdk.statistics.util;

import android.content.Context;
import android.provider.Settings;

import com.eltator.gamesdk.net.status.TwBaseInfo;

public class Util {
	/** The device id sent with requests: the OAID when known, else the Android id. */
	public static String getDeviceParams(Context context) {
		if (TwBaseInfo.gOAId != null && !TwBaseInfo.gOAId.isEmpty()) {
			return TwBaseInfo.gOAId;
		}
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
