package com.eltator.gamesdk.utils;

public class IsFastClickUtils {
	private static long lastClick;

	/** True when the previous call was less than interval ms ago. */
	public static synchronized boolean isFastClick(int interval) {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClick < interval;
		lastClick = now;
		return fast;
	}
}
