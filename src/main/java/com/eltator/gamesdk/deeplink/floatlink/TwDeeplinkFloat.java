package com.eltator.gamesdk.deeplink.floatlink;

import android.view.View;

/** The deep-link float button; hidden while the login screens show. */
public class TwDeeplinkFloat {
	private static final TwDeeplinkFloat INSTANCE = new TwDeeplinkFloat();
	private View linkFloat;

	public static TwDeeplinkFloat getInstance() {
		return INSTANCE;
	}

	public void hideLinkFloat() {
		if (linkFloat != null) {
			linkFloat.setVisibility(View.GONE);
		}
	}
}
