/*
 * Exit confirmation dialog. The left button closes it and reports exitSuccess(1). The right button
 * has no listener, so it closes the dialog through the default dismiss.
 */
package com.eltator.gamesdk.fragmentdialog;

import android.view.View;

import com.eltator.gamesdk.dialog.TwCommomDialog;

/** Asks whether to leave the game; cancel just closes it. */
public class TwExitDiglogFragment extends TwCommomDialog {
	public interface TwExitListener {
		void exitSuccess(int resultCode);
	}

	public void setTwExitListener(final TwExitListener listener) {
		setTitle("\u9000\u51fa\u6e38\u620f").setContent("\u786e\u5b9a\u8981\u9000\u51fa\u6e38\u620f\u5417\uff1f")
				.setLeftBtnText("\u9000\u51fa").setRightBtnText("\u53d6\u6d88").setLiftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
				// 1 is the only result code this dialog reports.
				listener.exitSuccess(1);
			}
		});
	}
}
