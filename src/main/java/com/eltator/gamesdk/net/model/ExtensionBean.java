/*
 * An immutable pair of a channel id and a message string, both fixed at construction.
 */
package com.eltator.gamesdk.net.model;

public class ExtensionBean {
	private final String channelId;
	private final String message;

	public ExtensionBean(String channelId, String message) {
		this.channelId = channelId;
		this.message = message;
	}

	public String getChannelId() { return channelId; }
	public String getMessage() { return message; }
}
