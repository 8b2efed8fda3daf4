package com.eltator.gamesdk;

import android.app.Activity;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.base.TwAppInfo;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;

public class TwControlCenter {
	private static final TwControlCenter INSTANCE = new TwControlCenter();

	public static TwControlCenter getInstance() {
		return INSTANCE;
	}

	/** Stores the game's context, ids, key, channel and logo flag. */
	public void inital(TwAppInfo info) {
		TwBaseInfo.gContext = info.getCtx();
		TwBaseInfo.gAppId = info.getAppId();
		TwBaseInfo.gAppKey = info.getAppKey();
		TwBaseInfo.gChannelId = info.getChannelId();
		TwBaseInfo.gEltatorLogo = info.getEltatorLogo();
		BaseService.initHost(info.getCtx());
	}

	public void pay(Activity activity, TWPayParams payParams) {
	}

	public void newPay(Activity activity, TWPayParams payParams) {
	}
}
