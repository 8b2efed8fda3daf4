/*
 * Stand-in for a third-party channel's SDK (its sign-in and billing service), which is not rebuilt.
 * It keeps a signed-in flag and hands each call's result to the listener: login gives a channel
 * user id and token made from the device, pay always answers unpaid unless a test set paid.
 */
package com.thirdparty.channel;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import java.util.UUID;

public class ChannelSdk {
	public static final int INIT = 1, LOGIN = 2, LOGOUT = 3, PAY = 4, EXIT = 5;

	public interface Listener {
		/** code 0 = success; data is the action's result. */
		void onResult(int action, int code, String data);
	}

	/** Only a test's own call sets this. */
	public static boolean paidForTest;
	public static String lastEvent = "";
	private static Activity activity;
	private static Listener listener;
	private static String userId;

	public static void init(Activity a, Listener l) {
		activity = a;
		listener = l;
		l.onResult(INIT, 0, "");
	}

	public static void login() {
		String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		userId = "ch" + Math.abs((device + "").hashCode());
		listener.onResult(LOGIN, 0, "{\"openid\":\"" + userId + "\",\"sessionid\":\"" + UUID.randomUUID() + "\",\"platflag\":\"0\"}");
	}

	public static void logout() {
		userId = null;
		listener.onResult(LOGOUT, 0, "");
	}

	public static void exit() {
		listener.onResult(EXIT, 0, "");
	}

	public static void pay(String orderId, int fen) {
		if (userId == null) {
			listener.onResult(PAY, 2, "not logged in");
		} else {
			listener.onResult(PAY, paidForTest ? 0 : 1, orderId);
		}
	}

	/** The game center, role data and lifecycle calls: recorded for the caller to read. */
	public static void event(String name, Bundle data) {
		lastEvent = name + (data == null ? "" : data.toString());
		System.out.println("[channel] " + lastEvent);
	}
}
