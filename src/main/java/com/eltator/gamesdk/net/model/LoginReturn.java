/*
 * Login reply model: account id and name, password, session id and fcm string, age, phone-binding
 * and verify flags as ints, and a nested device-auth config.
 */
package com.eltator.gamesdk.net.model;

/** A login's session. */
public class LoginReturn extends BaseData {
	private int uid, age, bindPhone, is_verify;
	private String uname, pwd, sessionid, fcm;
	private DeviceAuthConfig deviceAuthConfig;

	public int getUid() { return uid; }
	public String getUname() { return uname; }
	public String getPwd() { return pwd; }
	public String getSessionid() { return sessionid; }
	public String getFcm() { return fcm; }
	public int getAge() { return age; }
	public int getBindPhone() { return bindPhone; }
	/**
	 * The only setter, so bindPhone is the one field a holder of this object can change after it
	 * is built; every holder of the same instance sees the change.
	 */
	public void setBindPhone(int bindPhone) { this.bindPhone = bindPhone; }
	public int getIs_verify() { return is_verify; }
	public DeviceAuthConfig getDeviceAuthConfig() { return deviceAuthConfig; }

	/**
	 * Whether device-id auth is on, with its auth type and the text to show.
	 */
	public static class DeviceAuthConfig {
		private boolean openAuthIMei;
		private String authType, authText;

		public boolean isOpenAuthIMei() { return openAuthIMei; }
		public String getAuthType() { return authType; }
		public String getAuthText() { return authText; }
	}
}
