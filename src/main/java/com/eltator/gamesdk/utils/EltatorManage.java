/*
 * A singleton that sends two reports to BASE_URL. Each carries the device id plus two key-value
 * pairs, and each uses an adapter callback that overrides nothing, so replies are not acted on
 * here.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.os.Build;

import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.Util;

/** Reports the game's activation and the device's emulator check to the server. */
public class EltatorManage {
	private static final EltatorManage INSTANCE = new EltatorManage();

	public static EltatorManage getInstance() {
		return INSTANCE;
	}

	/**
	 * Every report has this shape: an action, device_id, then exactly two extra params.
	 */
	private void post(String action, Context context, String key, String value, String key2, String value2) {
		TwHttpUtils.getInstance().postBASE_URL().addDo(action).addParams("device_id", Util.getDeviceParams(context))
				.addParams(key, value).addParams(key2, value2).build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
		});
	}

	public void activateGame(Context context) {
		post("activate", context, "model", SystemUtil.getSystemModel(), "brand", SystemUtil.getDeviceBrand());
	}

	public void seekSimulator(Context context) {
		// Counts the device as an emulator when the build fingerprint contains "generic", and
		// sends that as "1" or "0".
		boolean simulator = Build.FINGERPRINT.contains("generic");
		post("simulator", context, "des", TwBaseInfo.gDes, "simulator", simulator ? "1" : "0");
	}
}
