/*
 * A plain WebView whose onDestroy calls destroy, after which the view must not be used.
 */
package com.eltator.gamesdk.widget;

import android.content.Context;
import android.webkit.WebView;

/** The customer-service chat page. */
public class LiveChatView extends WebView {
	public LiveChatView(Context context) {
		super(context);
	}

	public void onDestroy() {
		destroy();
	}
}
