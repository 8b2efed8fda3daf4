/*
 * Lets a caller react to a login that timed out or to a request to switch accounts.
 */
package com.eltator.gamesdk.dialog.callback;

public interface TwSwiAccountCallBack {
	void timeOutLogin();

	void swiAccount();
}
