/*
 * A popup at the top of the activity's window that shows the saved account name in a logging-in
 * message. showPop starts a 3000 ms timer. If the timer fires, the popup closes and
 * callBack.timeOutLogin runs. Pressing the switch button first cancels that timer, closes the
 * popup and calls callBack.swiAccount instead.
 */
package com.eltator.gamesdk.popwindows;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.gamesdk.dialog.callback.TwSwiAccountCallBack;
import com.eltator.gamesdk.utils.TwUtils;

/** "<account> 正在登录" with a switch-account button; left alone for 3 s it logs in. */
public class TwSwiAccountLoadingPop extends PopupWindow {
	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Must be set through setTwSwiAccountCallBack before showPop, since both paths call it without
	 * a null check.
	 */
	private TwSwiAccountCallBack callBack;
	private final Runnable timeOut = () -> {
		dismiss();
		callBack.timeOutLogin();
	};

	public TwSwiAccountLoadingPop(Activity activity) {
		super(LayoutInflater.from(activity).inflate(TwUtils.addRInfo("layout", "eltator_pop_swiaccountloading"), null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.activity = activity;
		((TextView) getContentView().findViewById(TwUtils.addRInfo("id", "eltator_tv_user_account")))
				.setText(activity.getString(TwUtils.addRInfo("string", "eltator_swi_account_loading"), TwUtils.getStringKeyForValue(activity, "eltator_account")));
		getContentView().findViewById(TwUtils.addRInfo("id", "eltator_btn_swi_account")).setOnClickListener(v -> {
			// Cancelling first keeps the pending timeout from also logging in after the player has
			// chosen to switch.
			handler.removeCallbacks(timeOut);
			dismiss();
			callBack.swiAccount();
		});
	}

	public void setTwSwiAccountCallBack(TwSwiAccountCallBack callBack) {
		this.callBack = callBack;
	}

	public void showPop() {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
		// Posted on the main looper, so the timeout's dismiss runs on the UI thread.
		handler.postDelayed(timeOut, 3000);
	}
}
