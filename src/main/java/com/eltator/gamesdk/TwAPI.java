/*
 * Game-facing entry with two actions: logout goes straight to TwConnectSDK.sdkLogout, and exit
 * shows a TwExitDiglogFragment wired to the caller's listener.
 */
package com.eltator.gamesdk;

import android.app.Activity;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.fragmentdialog.TwExitDiglogFragment;

public class TwAPI {
	private static final TwAPI INSTANCE = new TwAPI();

	public static TwAPI getInstance() {
		return INSTANCE;
	}

	public void logout(Activity activity) {
		TwConnectSDK.getInstance().sdkLogout(activity);
	}

	/** Shows the exit dialog; its exit button calls the listener. */
	public void exit(Activity activity, TwExitDiglogFragment.TwExitListener listener) {
		TwExitDiglogFragment dialog = new TwExitDiglogFragment();
		dialog.setTwExitListener(listener);
		// Each call creates and shows a new dialog under the tag TwExitDiglogFragment.
		dialog.show(activity.getFragmentManager(), "TwExitDiglogFragment");
	}
}
