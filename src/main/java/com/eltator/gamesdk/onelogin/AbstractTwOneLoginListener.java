package com.eltator.gamesdk.onelogin;

import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;

public abstract class AbstractTwOneLoginListener {
	public abstract void onAuthActivityCreate();

	public abstract void onPreGetTokenSuccess(String preNumber, boolean isRequestToken);

	public abstract void onPreGetTokenFail(int errorCode, String errorMessage);

	public abstract void onRequestTokenSuccess(String processId, String token, String authcode);

	/** The one-click page stays, so the player can take another way in; the error is shown. */
	public void onRequestTokenFail(int errorCode, String errorMessage) {
		ToastUtils.toastShow(TwBaseInfo.gContext, errorMessage + " (" + errorCode + ")");
	}

	public abstract void gotoAccountLogin();

	public abstract void gotoRegister();

	public abstract void gotoOrderPhoneLogin();
}
