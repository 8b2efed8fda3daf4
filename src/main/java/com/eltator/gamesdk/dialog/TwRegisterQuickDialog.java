/*
 * Shows a one-button notice with the new account and password. Both are formatted into a string
 * resource, and the button closes the dialog through the default dismiss.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;

import com.eltator.gamesdk.utils.TwUtils;

/** Shows a newly registered account and its password. */
public class TwRegisterQuickDialog extends TwCommomDialog {
	public static void startDialog(Activity activity, String account, String password) {
		// The content resource is a format string whose two arguments are the account and the
		// password, in that order.
		new TwRegisterQuickDialog().setTitle(activity.getString(TwUtils.addRInfo("string", "eltator_register_quick_title")))
				.setContent(activity.getString(TwUtils.addRInfo("string", "eltator_register_quick_content"), account, password))
				.setShowOneBtn(true).show(activity.getFragmentManager(), "registerquick");
	}
}
