/*
 * Real-name verification form with a name and an id number. ask decides whether to show it: not
 * when the SDK flag is off, and not when the account's AuthenticationBean already has code 1.
 * After login the form cannot be dismissed; before payment it can. A successful submit sets code
 * 1, stores the age and a per-user flag, then reports success through TwConnectSDK.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.net.model.AuthenticationBean;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;

/** The real-name form: a name and an id number the server checks. */
public class TwAuthenticationNoticeDialog extends TwVerifyDialog {
	public static boolean isRegister;

	public TwAuthenticationNoticeDialog() {
		// sendsCode is false, so the get-code button is hidden. The first field takes the name and
		// the second the id number.
		super(false, "eltator_verify_name_hint", "eltator_verify_idno_hint");
	}

	public static void checkAuthenticationAfterLogin(Activity activity) {
		ask(activity, TwConnectSDK.getInstance().isNeedVerification(), false);
	}

	public static boolean checkAuthenticationBeforePay(Activity activity) {
		return ask(activity, TwConnectSDK.getInstance().isCheck(), true);
	}

	/** Only a payment may skip the form. */
	private static boolean ask(Activity activity, boolean asked, boolean cancelable) {
		// Code 1 means already verified, so a verified account never sees the form again. A false
		// return means nothing was shown.
		if (!asked || TwConnectSDK.getInstance().getAuthenticationBean().getCode() == 1) {
			return false;
		}
		TwAuthenticationNoticeDialog dialog = new TwAuthenticationNoticeDialog();
		dialog.setTips(string("eltator_verify_realname_tips"));
		// Only the payment path passes true, so the login path forces the user to stay on the
		// form.
		dialog.setCancelable(cancelable);
		dialog.show(activity.getFragmentManager(), "authenticationDialog");
		return true;
	}

	@Override
	protected void submit(String name, String idno) {
		// The id must be 18 characters: 17 digits, then a digit or X/x. For example, seventeen
		// digits followed by X passes, and seventeen digits alone fail. No request is made on
		// failure.
		if (name.isEmpty() || !idno.matches("\\d{17}[\\dXx]")) {
			toast(string("eltator_verify_idno_wrong"));
			return;
		}
		post("realname", reply -> {
			AuthenticationBean bean = TwConnectSDK.getInstance().getAuthenticationBean();
			bean.setCode(1);
			bean.setAge(reply.get("age").getAsInt());
			// The key is the uid plus _FCM, for example 123_FCM, set to 1.
			SPUtils.put(TwBaseInfo.gContext, TwBaseInfo.gSessionObj.getUid() + "_FCM", 1);
			// The dialog is dismissed before the success callback runs, so the caller's reaction
			// happens after the form is gone.
			dismissAllowingStateLoss();
			TwConnectSDK.getInstance().setAuthenticationSucc(1, string("eltator_verify_realname_ok"));
		}, "name", name, "idno", idno);
	}
}
