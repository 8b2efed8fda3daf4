/*
 * Holds at most one loading dialog in a static field. Showing a new one first dismisses the old
 * one.
 */
package com.eltator.gamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;

/** The one loading dialog the SDK shows while it waits for the server. */
public class TwLoadingDialog {
	private static Dialog dialog;

	public static void showDialogForLoading(Context context, String msg, boolean cancelable) {
		// Replacing rather than stacking means only the latest message is shown, and one cancel
		// call clears it.
		cancelDialogForLoading();
		View view = LayoutInflater.from(context).inflate(TwUtils.addRInfo("layout", "eltator_dialog_swiaccountloading"), null);
		((TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_loading_text"))).setText(msg);
		// The context must be able to host a window, which normally means an Activity.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public static void cancelDialogForLoading() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog is not showing, so the field does not keep a dismissed
		// dialog or its context.
		dialog = null;
	}
}
