/*
 * Device check after login: the get-code button posts device_code_send with only the default ids
 * and session. Submit posts the typed code to device_code_check. On success the dialog closes and
 * then the listener is called.
 */
package com.eltator.gamesdk.dialog;

/** The device check after a login: a code the server sends and checks. */
public class TwDeviceAuthDialog extends TwVerifyDialog {
	private OnAuthResultListener listener;

	public interface OnAuthResultListener {
		void onAuthSuccess();
	}

	public TwDeviceAuthDialog() {
		// A null first hint hides the first field, so only the code field shows.
		super(true, null, "eltator_verify_code_hint");
	}

	public void setOnAuthResultListener(OnAuthResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected void sendCode() {
		post("device_code_send", reply -> {
		});
	}

	@Override
	protected void submit(String first, String code) {
		post("device_code_check", reply -> {
			dismissAllowingStateLoss();
			// The listener must be set before a successful check, since it is called without a
			// null test.
			listener.onAuthSuccess();
		}, "code", code);
	}
}
