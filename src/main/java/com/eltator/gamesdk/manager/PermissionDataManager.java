/*
 * Runs the user-agreement gate, then tells the listener how to go on. If the agreement window is
 * off, or an agreement is already stored, it goes straight on; otherwise it shows the agreement
 * dialog. Refusing reports a reject with code 0, and agreeing stores the agreement and goes on.
 * Going on reports 201 when the save detail asks for its window, and 200 otherwise.
 */
package com.eltator.gamesdk.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.dialog.TwTemporaryAgreementDialog;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;

/** The user agreement gate from init_before, then on to init (200) or the permission request (201). */
public class PermissionDataManager {
	public interface PermissionListern {
		void onPermissionSucc(int resultCode, String message);

		void onPermissionReject(int resultCode, String message);
	}

	private final InitBeforeBean.DataDTO data;
	/**
	 * Must be set before initShowAgreementDialog, since goOn can call it at once.
	 */
	private PermissionListern listener;

	public PermissionDataManager(InitBeforeBean.DataDTO data) {
		this.data = data;
	}

	public void setPermissionListern(PermissionListern listener) {
		this.listener = listener;
	}

	public void initShowAgreementDialog() {
		if (data.getUserOnceDetail().getWinSwitch() != 1
				|| !TextUtils.isEmpty((String) SPUtils.get(TwBaseInfo.gContext, "agreement", ""))) {
			goOn();
			return;
		}
		TwTemporaryAgreementDialog dialog = new TwTemporaryAgreementDialog();
		dialog.setData(data);
		// The user cannot dismiss it by tapping outside or pressing back; they must pick a button.
		dialog.setCancelable(false);
		dialog.setOnButtonClickListener(new TwTemporaryAgreementDialog.OnButtonClickListener() {
			@Override
			public void onLeftButtonClick() {
				listener.onPermissionReject(0, "agreement refused");
			}

			@Override
			public void onRightButtonClick() {
				// Storing the value marks acceptance, so the check above skips the dialog next
				// time.
				SPUtils.put(TwBaseInfo.gContext, "agreement", TwConnectSDK.getInstance().getAgreement());
				goOn();
			}
		});
		dialog.show(TwConnectSDK.getInstance().getActivity().getFragmentManager(), "TwTemporaryAgreementDialog");
	}

	private void goOn() {
		// A missing save detail counts as switched off, giving 200.
		boolean askLocal = data.getSaveDetail() != null && data.getSaveDetail().getWinSwitch() == 1;
		listener.onPermissionSucc(askLocal ? 201 : 200, "agreement accepted");
	}

	/** Back from the app settings page (request 20500): go on as after the agreement. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes are ignored. goOn checks again, so with the save window still on it
		// reports 201 again.
		if (requestCode == 20500) {
			goOn();
		}
	}
}
