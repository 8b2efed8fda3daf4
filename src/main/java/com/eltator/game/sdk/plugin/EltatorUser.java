/*
 * Passes login, logout and exit straight to ChannelSdk through a singleton, and reports which of
 * those three calls the channel supports.
 */
package com.eltator.game.sdk.plugin;

import com.thirdparty.channel.ChannelSdk;

/** The third-party channel's user side. */
public class EltatorUser {
	private static final EltatorUser INSTANCE = new EltatorUser();

	public static EltatorUser getInstance() {
		return INSTANCE;
	}

	public void login() {
		ChannelSdk.login();
	}

	public void logout() {
		ChannelSdk.logout();
	}

	public void exit() {
		ChannelSdk.exit();
	}

	/**
	 * Only the exact lowercase names give true, and a null method gives false because each literal
	 * is the receiver.
	 */
	public boolean isSupport(String method) {
		return "exit".equals(method) || "login".equals(method) || "logout".equals(method);
	}

	public void startGameCenter(String channelId) {
		// The channel id travels inside the event name, e.g. gameCenter:7, with no bundle.
		ChannelSdk.event("gameCenter:" + channelId, null);
	}
}
