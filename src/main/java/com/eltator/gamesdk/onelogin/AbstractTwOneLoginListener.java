package com.eltator.gamesdk.onelogin;

public abstract class AbstractTwOneLoginListener {
	public abstract void onAuthActivityCreate();

	public abstract void onPreGetTokenSuccess(String preNumber, boolean isRequestToken);

	public abstract void onPreGetTokenFail(int errorCode, String errorMessage);

	public abstract void onRequestTokenSuccess(String processId, String token, String authcode);

	public void onRequestTokenFail(int errorCode, String errorMessage) {
	}

	public abstract void gotoAccountLogin();

	public abstract void gotoRegister();

	public abstract void gotoOrderPhoneLogin();
}
