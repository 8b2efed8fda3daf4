package com.eltator.gamesdk.popwindows;

import android.app.Activity;
import android.widget.PopupWindow;

import com.eltator.gamesdk.dialog.callback.TwSwiAccountCallBack;

public class TwSwiAccountLoadingPop extends PopupWindow {
	public TwSwiAccountLoadingPop(Activity activity) {
	}

	public void setTwSwiAccountCallBack(TwSwiAccountCallBack callBack) {
	}

	public void showPop() {
	}
}
