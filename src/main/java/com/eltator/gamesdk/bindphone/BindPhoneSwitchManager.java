/*
 * Asks the server whether to prompt phone binding, and shows a bind form when the logged-in
 * account has none. initBindPhoneSwitch reads the global session, posts bind_switch with the
 * scene, and on a reply of show 1 opens BindPhoneDialog. That dialog sends a code to the typed
 * phone and then posts the phone and code. On success it sets the session's bindPhone to 1, so
 * later checks stop early.
 */
package com.eltator.gamesdk.bindphone;

import android.app.Activity;

import com.eltator.gamesdk.dialog.TwVerifyDialog;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.google.gson.JsonObject;

/** Prompts an account with no phone to bind one where the server says. */
public class BindPhoneSwitchManager {
	private static final BindPhoneSwitchManager INSTANCE = new BindPhoneSwitchManager();

	public static BindPhoneSwitchManager getDefault() {
		return INSTANCE;
	}

	public void initBindPhoneSwitch(Activity activity, int scene) {
		// A bindPhone of 0 means no phone is bound. With no session, or any other value, no
		// request is made.
		if (TwBaseInfo.gSessionObj == null || TwBaseInfo.gSessionObj.getBindPhone() != 0) {
			return;
		}
		TwHttpUtils.getInstance().postBASE_URL().addDo("bind_switch").addParams("scene", scene + "").build()
				.execute(new CallBackAdapter<JsonObject>(JsonObject.class) {
					@Override
					protected void onNext(JsonObject reply) {
						// This runs on the main thread, because TwHttpUtils posts the reply there.
						// The finishing check keeps the dialog from being shown on an activity
						// that is closing.
						if (reply.get("show").getAsInt() == 1 && !activity.isFinishing()) {
							new BindPhoneDialog().show(activity.getFragmentManager(), "bindPhoneDialog");
						}
					}
				});
	}

	public void showdialog(Activity activity, int scene) {
		initBindPhoneSwitch(activity, scene);
	}

	public static class BindPhoneDialog extends TwVerifyDialog {
		public BindPhoneDialog() {
			// sendsCode is true, so the get-code button shows. The first field takes the phone and
			// the second takes the code.
			super(true, "eltator_verify_phone_hint", "eltator_verify_code_hint");
			setTips(string("eltator_verify_bind_tips"));
		}

		@Override
		protected void sendCode() {
			// The success handler is empty; an error reply is toasted by TwVerifyDialog.post.
			post("send_code", reply -> {
			}, "phone", text(FIRST));
		}

		@Override
		protected void submit(String phone, String code) {
			post("bind_phone", reply -> {
				// This marks the shared session as bound, so initBindPhoneSwitch returns early
				// from then on.
				TwBaseInfo.gSessionObj.setBindPhone(1);
				toast(string("eltator_verify_bind_ok"));
				dismissAllowingStateLoss();
			}, "phone", phone, "code", code);
		}
	}
}
