package com.eltator.gamesdk.net.model;

/** Every reply's ret (1 = success) and message. */
public class BaseData {
	private int ret;
	private String msg;

	public int getRet() { return ret; }
	public String getMsg() { return msg; }
}
