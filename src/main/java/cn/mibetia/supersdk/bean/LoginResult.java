/*
 * Holds a login's user id and token as public strings.
 */
package cn.mibetia.supersdk.bean;

public class LoginResult {
	public String userId;
	public String token;
}
