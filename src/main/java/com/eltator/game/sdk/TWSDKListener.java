/*
 * One listener receives every numeric result code and the outcome of each login verification.
 */
package com.eltator.game.sdk;

import com.eltator.game.sdk.verify.TwUser;

public interface TWSDKListener {
	void onResult(int code, String msg);

	void onAuthResult(TwUser user, boolean success);
}
