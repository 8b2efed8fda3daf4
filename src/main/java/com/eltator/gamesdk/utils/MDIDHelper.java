/*
 * Wraps one asynchronous call to the device-id SDK and hands the three ids it returns to a
 * callback.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

import com.deviceid.sdk.DeviceIdSdk;

/** Asks the device-identifier SDK for the device's ids. */
public class MDIDHelper {
	public interface MDIDCallBack {
		void MDIDValid(String oaid, String vaid, String aaid);
	}

	private final Context context;
	private final MDIDCallBack callBack;

	public MDIDHelper(Context context, MDIDCallBack callBack) {
		this.context = context;
		this.callBack = callBack;
	}

	public void start() {
		DeviceIdSdk.getIds(context, new DeviceIdSdk.IdListener() {
			@Override
			public void onIds(boolean supported, String oaid, String vaid, String aaid) {
				// On an unsupported device the OAID becomes "", while vaid and aaid pass through
				// unchanged.
				callBack.MDIDValid(supported ? oaid : "", vaid, aaid);
			}
		});
	}
}
