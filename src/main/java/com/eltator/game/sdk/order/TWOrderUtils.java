/*
 * Computes the signature string sent with a pay order, built from the user, the order parameters
 * and the global app key.
 */
package com.eltator.game.sdk.order;

import android.app.Activity;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import java.security.MessageDigest;

public class TWOrderUtils {
	/** MD5 of userID, productID, money (fen), roleID and serverID joined by '&', then the app key. */
	public static String generateSign(Activity activity, TwUser user, TWPayParams params) {
		// A null user puts 0 first; e.g. user 42, product gem60, price 6, role 0 and server s1
		// give 42&gem60&600&0&s1& followed by the app key.
		String text = (user == null ? 0 : user.getUserID()) + "&" + params.getProductId() + "&" + 100 * params.getPrice()
				+ "&" + params.getRoleId() + "&" + params.getServerId() + "&" + TwBaseInfo.gAppKey;
		try {
			StringBuilder hex = new StringBuilder();
			// Each digest byte becomes two lowercase hex digits, keeping leading zeros, so the
			// result is 32 characters.
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// Any failure gives the empty string instead of an exception.
			return "";
		}
	}
}
