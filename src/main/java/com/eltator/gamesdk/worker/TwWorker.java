/*
 * A named HandlerThread. isStarted reports whether the thread is alive.
 */
package com.eltator.gamesdk.worker;

import android.os.HandlerThread;

/** The SDK's background thread. */
public class TwWorker extends HandlerThread {
	public TwWorker(String name) {
		super(name);
	}

	public boolean isStarted() {
		return isAlive();
	}
}
