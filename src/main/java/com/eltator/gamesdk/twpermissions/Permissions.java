/*
 * ensureEach checks each permission. When all are already granted, it reports at once. Otherwise
 * it adds a headless RequestFragment that requests the missing ones in onStart and removes itself
 * once the answer arrives. report then tells the observer through onNext for each name, then
 * onComplete with the refused names, then exactly one of onGranted or onDenied.
 */
package com.eltator.gamesdk.twpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/** Asks for the permissions not yet granted through a headless fragment that gets the answer. */
public class Permissions {
	private static final String TAG = "TwPermissions";
	private final Activity activity;

	public Permissions(Activity activity) {
		this.activity = activity;
	}

	public void ensureEach(PermissionsObserver observer, String... permissions) {
		List<String> missing = new ArrayList<>();
		for (String name : permissions) {
			if (activity.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
				missing.add(name);
			}
		}
		if (missing.isEmpty()) {
			// new int[n] is all zeros, and PERMISSION_GRANTED is 0, so every name reports as
			// granted.
			report(observer, permissions, new int[permissions.length]);
			return;
		}
		RequestFragment fragment = new RequestFragment();
		fragment.observer = observer;
		// Only the missing names are requested, so the observer later hears about those alone, not
		// about the ones already granted.
		fragment.permissions = missing.toArray(new String[0]);
		// commitNow adds the fragment synchronously so its lifecycle starts right away.
		// AllowingStateLoss lets the commit go through even after the activity has saved its
		// state.
		activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
	}

	static void report(PermissionsObserver observer, String[] names, int[] results) {
		StringBuilder refused = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			boolean granted = results[i] == PackageManager.PERMISSION_GRANTED;
			observer.onNext(new Permission(names[i], granted));
			if (!granted) {
				// Example: names A, B, C with results {0, -1, -1} give "B,C".
				refused.append(refused.length() > 0 ? "," : "").append(names[i]);
			}
		}
		// Receives "" when nothing was refused.
		observer.onComplete(refused.toString());
		if (refused.length() == 0) {
			observer.onGranted();
		} else {
			observer.onDenied();
		}
	}

	public static class RequestFragment extends Fragment {
		PermissionsObserver observer;
		String[] permissions;

		@Override
		public void onStart() {
			super.onStart();
			if (permissions != null) {
				// 42 is the request code. The result handler does not check it.
				requestPermissions(permissions, 42);
			}
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
			// Removed before reporting so a later onStart does not ask again.
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			// Android passes empty arrays when the request is interrupted, and then nothing is
			// reported.
			if (observer != null && names.length > 0) {
				report(observer, names, results);
			}
		}
	}
}
