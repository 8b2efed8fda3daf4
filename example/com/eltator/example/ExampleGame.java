/*
 * Runs a minimal game activity on the connect SDK. onCreate registers a real-name authentication
 * callback, starts the SDK with a TwSDKCallBack and then forwards the create event. Every other
 * lifecycle, result and permission hook is passed to the same TwConnectSDK singleton after the
 * super call. Each callback becomes one text line that goes both to standard output and to the
 * results list, which ExampleGameRun polls to tell when the SDK has answered a step.
 */
package com.eltator.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.callback.AuthenticationCallBack;
import com.eltator.gamesdk.net.model.ExtensionBean;

import java.util.ArrayList;
import java.util.List;

/** The example game: starts the SDK, asks for the login once init ends, and prints every callback. */
public class ExampleGame extends Activity {
	/**
	 * Grows by one entry per callback, in arrival order; ExampleGameRun compares its size before
	 * and after each step to detect an answer, so entries are only ever appended.
	 */
	public final List<String> results = new ArrayList<>();

	/**
	 * Both the println and the list get the same text, so the console log and results always
	 * match.
	 */
	private void print(String result) {
		System.out.println("[game] " + result);
		results.add(result);
	}

	private final TwSDKCallBack callBack = new TwSDKCallBack() {
		@Override
		public void onInitResult(int code) {
			print("onInitResult(" + code + ")");
			// Login is requested only when init reports code 1; any other init code leaves the
			// game with no login started.
			if (code == 1) {
				TwConnectSDK.getInstance().sdkLogin(ExampleGame.this);
			}
		}

		@Override
		public void onLoginResult(TwUser user) {
			// All three user fields are joined into one line, e.g. onLoginResult(42, player1,
			// abc).
			print("onLoginResult(" + user.getUserID() + ", " + user.getUsername() + ", " + user.getToken() + ")");
		}

		@Override
		public void onLogoutResult(int code) {
			print("onLogoutResult(" + code + ")");
		}

		@Override
		public void onPayResult(int code) {
			print("onPayResult(" + code + ")");
		}

		@Override
		public void onExitResult(boolean exit) {
			print("onExitResult(" + exit + ")");
		}

		@Override
		public void onExtension(ExtensionBean extension) {
			print("onExtension(" + extension.getMessage() + ")");
		}

		@Override
		public void onDeleteAccountResult(boolean deleted) {
			print("onDeleteAccountResult(" + deleted + ")");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The authentication callback is registered before initSDK runs, and its answer is logged
		// like every other callback.
		TwConnectSDK.getInstance().setAuthenticationCallBack(new AuthenticationCallBack() {
			@Override
			public void realNameAuthenticatSucc(int ret, String msg) {
				print("realNameAuthenticatSucc(" + ret + ", " + msg + ")");
			}
		});
		// initSDK receives the activity, the saved state and the callback, and the SDK's own
		// onCreate hook is called only after it.
		TwConnectSDK.getInstance().initSDK(this, savedInstanceState, callBack);
		TwConnectSDK.getInstance().onCreate(savedInstanceState);
	}

	/**
	 * Each override below calls super first and then the TwConnectSDK method of the same name with
	 * the same arguments, so the SDK sees events in the order Android delivers them.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		TwConnectSDK.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		TwConnectSDK.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TwConnectSDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TwConnectSDK.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		TwConnectSDK.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TwConnectSDK.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		TwConnectSDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TwConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		TwConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		TwConnectSDK.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		TwConnectSDK.getInstance().onSaveInstanceState(outState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		TwConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
	}
}
