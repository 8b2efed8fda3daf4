package com.eltator.gamesdk.dialog;

/** The permission notice: the common dialog under its own shared instance. */
public class ShowDefaultDialog extends TwCommomDialog {
	private static ShowDefaultDialog mDefault;

	public static ShowDefaultDialog getDefault() {
		if (mDefault == null) {
			mDefault = new ShowDefaultDialog();
		}
		return mDefault;
	}
}
