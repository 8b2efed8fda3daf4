package com.eltator.gamesdk.net.model;

/** The logged-in account's real-name state: code 1 verified, and the age the server gave. */
public class AuthenticationBean {
	private int code;
	private int age;

	public int getCode() { return code; }
	public void setCode(int code) { this.code = code; }
	public int getAge() { return age; }
	public void setAge(int age) { this.age = age; }
}
