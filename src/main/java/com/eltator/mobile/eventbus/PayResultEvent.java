package com.eltator.mobile.eventbus;

/** A payment's end: 10 paid, 11 failed, 33 cancelled or unpaid. */
public class PayResultEvent {
	private final int code;
	private final String msg;

	public PayResultEvent(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() { return code; }
	public String getMsg() { return msg; }
}
