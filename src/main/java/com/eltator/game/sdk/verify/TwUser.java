/*
 * Plain bean for the verified user: TWSDK.onLoginResult receives it from the verify reply, sets
 * suc to true and keeps it as the current user.
 */
package com.eltator.game.sdk.verify;

/** The logged-in user as the server verified it. */
public class TwUser {
	/**
	 * userID is numeric, and TWOrderUtils puts it first in the signed text.
	 */
	private int userID;
	private String username, token, sdkUserID, sdkUserName, extension;
	/**
	 * suc stays false until TWSDK marks a successful verify; when verification fails, listeners
	 * get null instead of an unmarked user.
	 */
	private boolean suc;

	public int getUserID() { return userID; }
	public void setUserID(int userID) { this.userID = userID; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public String getSdkUserID() { return sdkUserID; }
	public void setSdkUserID(String sdkUserID) { this.sdkUserID = sdkUserID; }
	public String getSdkUserName() { return sdkUserName; }
	public void setSdkUserName(String sdkUserName) { this.sdkUserName = sdkUserName; }
	public String getExtension() { return extension; }
	public void setExtension(String extension) { this.extension = extension; }
	public boolean isSuc() { return suc; }
	public void setSuc(boolean suc) { this.suc = suc; }
}
