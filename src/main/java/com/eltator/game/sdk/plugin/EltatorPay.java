package com.eltator.game.sdk.plugin;

import com.eltator.game.sdk.TWPayParams;
import com.thirdparty.channel.ChannelSdk;

/** The third-party channel's pay side; its answer reaches TWSDK.onResult. */
public class EltatorPay {
	private static final EltatorPay INSTANCE = new EltatorPay();

	public static EltatorPay getInstance() {
		return INSTANCE;
	}

	public void pay(TWPayParams params) {
		ChannelSdk.pay(params.getOrderID(), params.getPrice() * 100);
	}
}
