/*
 * Stand-in for the security library that gives a device token, which is not rebuilt: the token is
 * a digest of the device's build and Android id, handed to the listener on a thread of its own.
 */
package com.securitylib;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class SecurityLib {
	public interface Listener {
		void onComplete(String deviceToken);
	}

	public static void init(final Context context, final Listener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String device = Build.FINGERPRINT + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				listener.onComplete(UUID.nameUUIDFromBytes(device.getBytes()).toString());
			}
		}).start();
	}
}
