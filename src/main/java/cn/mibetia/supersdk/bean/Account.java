/*
 * Holds an account's user id, token and phone number as public strings.
 */
package cn.mibetia.supersdk.bean;

public class Account {
	public String userId;
	public String token;
	public String phone;
}
