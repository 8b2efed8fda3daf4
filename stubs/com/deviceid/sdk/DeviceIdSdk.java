/*
 * Stand-in for the device-identifier SDK (a device's OAID, VAID and AAID), which is not rebuilt:
 * it derives the three ids from the device's Android id and the app's package.
 */
package com.deviceid.sdk;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class DeviceIdSdk {
	public interface IdListener {
		void onIds(boolean supported, String oaid, String vaid, String aaid);
	}

	public static void getIds(Context context, IdListener listener) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "";
		listener.onIds(true, UUID.nameUUIDFromBytes(device.getBytes()).toString(),
				UUID.nameUUIDFromBytes((device + context.getPackageName()).getBytes()).toString(),
				UUID.nameUUIDFromBytes((context.getPackageName() + device).getBytes()).toString());
	}
}
