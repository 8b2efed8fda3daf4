/*
 * Sends the installed versionCode to the version action. When the reply's versionCode is higher,
 * it shows a dialog with the new version name and description, and the dialog's left button opens
 * the reply's url with ACTION_VIEW.
 */
package com.eltator.gamesdk.versionupdates;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.google.gson.JsonObject;

/** Asks the server for the game's newest version and offers it in a dialog that opens its download address. */
public class VersionUpdateManager {
	private static final VersionUpdateManager INSTANCE = new VersionUpdateManager();

	public static VersionUpdateManager getDefault() {
		return INSTANCE;
	}

	public void checkVersion(final Activity activity) {
		int versionCode;
		try {
			versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// If the package info can't be read, 0 is sent, so any reply version above 0 counts as
			// newer.
			versionCode = 0;
		}
		final int current = versionCode;
		TwHttpUtils.getInstance().postBASE_URL().addDo("version").addParams("versionCode", current + "")
				.build().execute(new CallBackAdapter<JsonObject>(JsonObject.class) {
			@Override
			protected void onNext(final JsonObject reply) {
				// A reply with no versionCode, or one not above current, means the game is up to
				// date. With current 12, a reply of 12 shows nothing and a reply of 13 shows the
				// dialog.
				if (!reply.has("versionCode") || reply.get("versionCode").getAsInt() <= current) {
					return;
				}
				final TwCommomDialog dialog = new TwCommomDialog();
				// versionName, desc and url are read without has checks, so a reply with a higher
				// versionCode must carry all three.
				dialog.setTitle("\u53d1\u73b0\u65b0\u7248\u672c " + reply.get("versionName").getAsString())
						.setContent(reply.get("desc").getAsString()).setLeftBtnText("\u7acb\u5373\u66f4\u65b0")
						.setRightBtnText("\u7a0d\u540e").setLiftClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed before the viewer starts, so it is gone when the
						// player returns.
						dialog.dismissAllowingStateLoss();
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(reply.get("url").getAsString())));
					}
				}).show(activity.getFragmentManager(), "VersionUpdate");
			}
		});
	}
}
