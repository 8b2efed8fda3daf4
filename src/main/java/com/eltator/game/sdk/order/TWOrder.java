/*
 * Exposes four order strings through getters only; nothing in this class sets them.
 */
package com.eltator.game.sdk.order;

public class TWOrder {
	private String orderID, extension, antiOauthContent, msge;

	public String getOrderID() { return orderID; }
	public String getExtension() { return extension; }
	public String getAntiOauthContent() { return antiOauthContent; }
	public String getMsge() { return msge; }
}
