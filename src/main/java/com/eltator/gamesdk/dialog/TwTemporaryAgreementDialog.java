/*
 * User agreement dialog fed by init_before data. The left and right buttons first close the
 * dialog, then report the choice to the listener. setOnButtonClickListener must run before show,
 * because the button listeners are bound when the view is created.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;

import com.eltator.gamesdk.net.model.InitBeforeBean;

/** The user agreement from init_before: disagree (left) or agree (right); either closes it. */
public class TwTemporaryAgreementDialog extends TwCommomDialog {
	public interface OnButtonClickListener {
		void onLeftButtonClick();

		void onRightButtonClick();
	}

	private OnButtonClickListener listener;

	public void setData(InitBeforeBean.DataDTO data) {
		// The button labels are fixed here; the title and text come from the server's
		// user-agreement detail.
		setTitle(data.getUserOnceDetail().getTitle()).setContent(data.getUserOnceDetail().getText())
				.setLeftBtnText("\u4e0d\u540c\u610f").setRightBtnText("\u540c\u610f");
	}

	public void setOnButtonClickListener(OnButtonClickListener buttonListener) {
		this.listener = buttonListener;
		setLiftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, so the listener's reaction happens after it has
				// closed. The listener must be non-null by the time of a click.
				dismissAllowingStateLoss();
				listener.onLeftButtonClick();
			}
		}).setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
				listener.onRightButtonClick();
			}
		});
	}
}
