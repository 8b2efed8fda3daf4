/*
 * Notice dialog with a title, a text, a left button and an optional right button; the notice
 * dialogs above extend it. Setters store values that initView binds when the view is created, so
 * they must run before show. A button with no listener closes the dialog; one with a listener must
 * close it itself.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;

/** A title, a text and one or two buttons; the other notice dialogs build on it. */
public class TwCommomDialog extends BaseDialogFragment {
	/**
	 * One shared instance keeps whatever was set on it, so a second use inherits the earlier
	 * title, text and listeners unless they are reset.
	 */
	private static TwCommomDialog mDefault;
	protected CharSequence title, content, leftText, rightText;
	protected View.OnClickListener leftListener, rightListener, titleListener;
	protected boolean showOneBtn;

	public static TwCommomDialog getDefault() {
		if (mDefault == null) {
			mDefault = new TwCommomDialog();
		}
		return mDefault;
	}

	/**
	 * Each setter returns this so calls can chain. The return type is TwCommomDialog, so after the
	 * first call a chain sees only these methods.
	 */
	public TwCommomDialog setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public TwCommomDialog setContent(CharSequence content) {
		this.content = content;
		return this;
	}

	public TwCommomDialog setLeftBtnText(CharSequence text) {
		this.leftText = text;
		return this;
	}

	public TwCommomDialog setRightBtnText(CharSequence text) {
		this.rightText = text;
		return this;
	}

	/**
	 * Sets the left button's listener. The left button is always visible.
	 */
	public TwCommomDialog setLiftClickListener(View.OnClickListener listener) {
		this.leftListener = listener;
		return this;
	}

	public TwCommomDialog setRightClickListener(View.OnClickListener listener) {
		this.rightListener = listener;
		return this;
	}

	public TwCommomDialog setClickTitleListern(View.OnClickListener listener) {
		this.titleListener = listener;
		return this;
	}

	/**
	 * True hides the right button and leaves only the left one.
	 */
	public TwCommomDialog setShowOneBtn(boolean showOneBtn) {
		this.showOneBtn = showOneBtn;
		return this;
	}

	public TwCommomDialog setDiaCancelable(boolean cancelable) {
		setCancelable(cancelable);
		return this;
	}

	@Override
	protected String getLayoutName() {
		return "eltator_dialog_commom";
	}

	/** A button with no listener of its own closes the dialog. */
	private View.OnClickListener orDismiss(final View.OnClickListener listener) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A listener given here replaces the default close, so it must dismiss the dialog
				// itself if it should close. TwTemporaryAgreementDialog and TwExitDiglogFragment
				// do this.
				if (listener != null) {
					listener.onClick(v);
				} else {
					dismissAllowingStateLoss();
				}
			}
		};
	}

	@Override
	protected void initView() {
		// The title's listener is used unwrapped, so tapping the title does nothing when none is
		// set.
		bind("eltator_tv_dialog_title", title, titleListener);
		bind("eltator_tv_dialog_content", content, null);
		bind("eltator_tv_dialog_lift", leftText, orDismiss(leftListener));
		bind("eltator_tv_dialog_right", rightText, orDismiss(rightListener)).setVisibility(showOneBtn ? View.GONE : View.VISIBLE);
	}
}
