/*
 * Base for the two-field verify forms. The subclass picks the hints, whether a get-code button
 * shows, what sendCode posts, and what submit does with the two trimmed texts. post sends an
 * action with name and value pairs, toasts any error reply, and passes a success reply as raw
 * JSON.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.google.gson.JsonObject;

/** The device code, real-name and bind-phone forms. */
public abstract class TwVerifyDialog extends BaseDialogFragment {
	/**
	 * These are view id names of the two input fields.
	 */
	protected static final String FIRST = "eltator_et_first", SECOND = "eltator_et_second";
	/**
	 * These are string resource names, resolved in initView. firstHint may be null; secondHint
	 * must name a real string.
	 */
	private final String firstHint, secondHint;
	private final boolean sendsCode;
	private CharSequence tips;

	protected interface Ok {
		void on(JsonObject reply);
	}

	/** A null firstHint hides the first input. */
	protected TwVerifyDialog(boolean sendsCode, String firstHint, String secondHint) {
		this.sendsCode = sendsCode;
		this.firstHint = firstHint;
		this.secondHint = secondHint;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	/**
	 * The default does nothing; only subclasses built with sendsCode true override it.
	 */
	protected void sendCode() {
	}

	protected abstract void submit(String first, String second);

	/** Posts action and params (name, value…); an error toasts. */
	protected static void post(String action, Ok ok, String... params) {
		TwHttpUtils.Request request = TwHttpUtils.getInstance().postBASE_URL().addDo(action);
		// params must alternate name and value. An odd count makes params[i + 1] run past the end
		// and throw.
		for (int i = 0; i < params.length; i += 2) {
			request.addParams(params[i], params[i + 1]);
		}
		request.build().execute(new CallBackAdapter<JsonObject>(JsonObject.class) {
			@Override
			protected void onNext(JsonObject reply) {
				ok.on(reply);
			}

			@Override
			protected void onError(int ret, String msg) {
				// Network failures reach this too, through Callback.onFailure.
				toast(msg);
			}
		});
	}

	@Override
	protected String getLayoutName() {
		return "eltator_dialog_verification";
	}

	@Override
	protected void initView() {
		bind("eltator_tv_verify_tips", tips, null);
		if (firstHint == null) {
			find(FIRST).setVisibility(View.GONE);
		} else {
			((TextView) find(FIRST)).setHint(string(firstHint));
		}
		((TextView) find(SECOND)).setHint(string(secondHint));
		bind("eltator_btn_get_code", null, v -> sendCode()).setVisibility(sendsCode ? View.VISIBLE : View.GONE);
		// A hidden first field is still read, and gives whatever text it holds.
		bind("eltator_btn_submit", null, v -> submit(text(FIRST), text(SECOND)));
	}
}
