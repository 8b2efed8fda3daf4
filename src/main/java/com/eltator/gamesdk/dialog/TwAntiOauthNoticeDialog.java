package com.eltator.gamesdk.dialog;

import android.app.Activity;

/** The anti-addiction notice the server sends with a refused order. */
public class TwAntiOauthNoticeDialog extends TwCommomDialog {
	public static void show(Activity activity, String content, String msg) {
		new TwAntiOauthNoticeDialog().setTitle(msg).setContent(content).setShowOneBtn(true)
				.show(activity.getFragmentManager(), "TwAntiOauthNoticeDialog");
	}
}
