/*
 * Holds the context and the game's ids, key, channel and logo name as plain fields, read and
 * written only through the accessors below.
 */
package com.eltator.gamesdk.base;

import android.content.Context;

/** The game's ids as read from its meta-data. */
public class TwAppInfo {
	private Context ctx;
	/**
	 * Every field stays null until its setter runs, and the setters store values as given, with no
	 * checks.
	 */
	private String appId, appKey, channelId, qqAppId, wxAppId, eltatorLogo;

	public Context getCtx() { return ctx; }
	public void setCtx(Context ctx) { this.ctx = ctx; }
	public String getAppId() { return appId; }
	public void setAppId(String appId) { this.appId = appId; }
	public String getAppKey() { return appKey; }
	public void setAppKey(String appKey) { this.appKey = appKey; }
	public String getChannelId() { return channelId; }
	public void setChannelId(String channelId) { this.channelId = channelId; }
	public void setQqAppId(String qqAppId) { this.qqAppId = qqAppId; }
	public void setWxAppId(String wxAppId) { this.wxAppId = wxAppId; }
	public String getEltatorLogo() { return eltatorLogo; }
	public void setEltatorLogo(String eltatorLogo) { this.eltatorLogo = eltatorLogo; }
}
