package com.eltator.gamesdk.floatView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eltator.gamesdk.utils.TwUtils;

/** The float button shown over the game while a player is logged in, kept at the screen's left edge. */
public class TwFloatView {
	private static final TwFloatView INSTANCE = new TwFloatView();
	private View floatView;

	public static TwFloatView getInstance() {
		return INSTANCE;
	}

	public void startFloatView(Activity activity) {
		onDestroyFloatView();
		floatView = LayoutInflater.from(activity).inflate(TwUtils.addRInfo("layout", "eltator_service_floatwindow"), null);
		((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		floatViewToGo();
	}

	public void onDestroyFloatView() {
		if (floatView != null && floatView.getParent() != null) {
			((ViewGroup) floatView.getParent()).removeView(floatView);
		}
		floatView = null;
	}

	/** Back to the screen's left edge. */
	public void floatViewToGo() {
		if (floatView != null) {
			floatView.setX(0);
		}
	}
}
