/*
 * Waits on the main looper, then looks up the launch intent of the named package and starts it in
 * a new task before stopping the service.
 */
package com.eltator.gamesdk.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/** Restarts the app named in the extras after the given delay, then stops. */
public class KillSelfService extends Service {
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		final String packageName = intent.getStringExtra("packageName");
		// The delay is the delayed extra in milliseconds, 1000 when absent; the service stops even
		// when no launch intent is found.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
				if (launch != null) {
					// NEW_TASK is required because the activity is started from a service context,
					// which has no task of its own.
					launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(launch);
				}
				stopSelf();
			}
		}, intent.getIntExtra("delayed", 1000));
		// The system does not recreate the service after killing it, so a pending restart is lost
		// in that case.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
