/*
 * A singleton that turns ChannelSdk answers into numeric result codes for one TWSDKListener. init
 * installs the channel listener. Login answers go through a server verify call whose outcome sets
 * the stored user and reaches onAuthResult, while init, logout, pay and exit answers go straight
 * to onResult. The lifecycle methods forward each Android event to ChannelSdk.event as a name,
 * with any arguments either folded into the name or passed as a Bundle.
 */
package com.eltator.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.thirdparty.channel.ChannelSdk;

/** The core layer: hands results to the listener, verifies logins, and drives the channel SDK. */
public class TWSDK {
	private static final TWSDK INSTANCE = new TWSDK();
	/**
	 * Only one listener is kept; setting a new one replaces the old.
	 */
	private TWSDKListener listener;
	/**
	 * Set only by a successful verify; a failed verify leaves the previous value in place.
	 */
	private TwUser user;

	public static TWSDK getInstance() {
		return INSTANCE;
	}

	public void setSDKListener(TWSDKListener listener) {
		this.listener = listener;
	}

	public void onResult(int code, String msg) {
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	/** Sends the login result to the server to verify; the verified user goes to onAuthResult. */
	public void onLoginResult(String result, String channelId) {
		// The channel's raw login data goes as extension, together with the channel id, to the
		// verify action, and the reply is parsed as a TwUser.
		TwHttpUtils.getInstance().postBASE_URL().addDo("verify").addParams("extension", result)
				.addParams("channelid", channelId).build().execute(new Callback<TwUser>(TwUser.class) {
			@Override
			protected void onNext(TwUser verified) {
				// suc is set here, so getUser returns a user already marked successful.
				verified.setSuc(true);
				user = verified;
				listener.onAuthResult(verified, true);
			}

			@Override
			protected void onError(int ret, String msg) {
				// On failure the error is shown first, then the listener gets null and false.
				TwConnectSDK.getInstance().showErrorAuthResult(ret, msg);
				listener.onAuthResult(null, false);
			}
		});
	}

	public TwUser getUser() {
		return user;
	}

	public Context getContext() {
		return TwBaseInfo.gContext;
	}

	public Application getApplication() {
		// Null while TwBaseInfo.gContext is null; otherwise that context's application, cast to
		// Application.
		return TwBaseInfo.gContext == null ? null : (Application) TwBaseInfo.gContext.getApplicationContext();
	}

	/** Inits the third-party channel SDK, whose results come back here. */
	public void init(Activity activity) {
		ChannelSdk.init(activity, new ChannelSdk.Listener() {
			@Override
			public void onResult(int action, int code, String data) {
				if (action == ChannelSdk.INIT) {
					// Init: channel code 0 becomes 1 and any other code becomes 2.
					TWSDK.this.onResult(code == 0 ? 1 : 2, data);
				} else if (action == ChannelSdk.LOGIN) {
					// Login data is not passed on directly but verified with the server first,
					// using the current TwBaseInfo.gChannelId.
					onLoginResult(data, TwBaseInfo.gChannelId);
				} else if (action == ChannelSdk.LOGOUT) {
					// Logout ignores the channel's code and data and always reports 8; exit below
					// does the same with 34.
					TWSDK.this.onResult(8, "logout success");
				} else if (action == ChannelSdk.PAY) {
					// Pay: code 0 becomes 10, 1 becomes 33, anything else 11; e.g. channel code 5
					// gives 11.
					TWSDK.this.onResult(code == 0 ? 10 : code == 1 ? 33 : 11, data);
				} else if (action == ChannelSdk.EXIT) {
					TWSDK.this.onResult(34, "exit success");
				}
			}
		});
	}

	public void extraChanged(int method, String extra, Bundle bundle) {
		// Method and extra are packed into the event name, e.g. method 3 with extra foo gives
		// extraChanged:3:foo.
		ChannelSdk.event("extraChanged:" + method + ":" + extra, bundle);
	}

	public void onCreate(Bundle savedInstanceState) {
		ChannelSdk.event("onCreate", savedInstanceState);
	}

	public void onStart() {
		ChannelSdk.event("onStart", null);
	}

	public void onPause() {
		ChannelSdk.event("onPause", null);
	}

	public void onResume() {
		ChannelSdk.event("onResume", null);
	}

	public void onNewIntent(Intent intent) {
		// Only the intent's extras reach the channel, and intent must not be null.
		ChannelSdk.event("onNewIntent", intent.getExtras());
	}

	public void onStop() {
		ChannelSdk.event("onStop", null);
	}

	public void onDestroy() {
		ChannelSdk.event("onDestroy", null);
	}

	public void onRestart() {
		ChannelSdk.event("onRestart", null);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Only the event name reaches the channel; newConfig is not passed on.
		ChannelSdk.event("onConfigurationChanged", null);
	}

	public void onSaveInstanceState(Bundle outState) {
		ChannelSdk.event("onSaveInstanceState", outState);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		ChannelSdk.event("onWindowFocusChanged:" + hasFocus, null);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes go into the name, e.g. onActivityResult:10086:-1, and the data
		// intent is dropped.
		ChannelSdk.event("onActivityResult:" + requestCode + ":" + resultCode, null);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		ChannelSdk.event("onRequestPermissionsResult:" + requestCode, null);
	}
}
