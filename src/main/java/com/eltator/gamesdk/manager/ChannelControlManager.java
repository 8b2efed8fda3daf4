package com.eltator.gamesdk.manager;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.utils.TWHttpUtils;

public class ChannelControlManager {
	/** 1 when the game's meta-data ELTATOR_OWN_LOGIN configures this channel to use the SDK's own login. */
	public static int getChannleConfigured() {
		return TWHttpUtils.getIntFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_OWN_LOGIN");
	}
}
