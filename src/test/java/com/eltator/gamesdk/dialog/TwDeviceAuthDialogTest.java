/*
 * Robolectric test of device verification at login: the server demands an SMS code, login stays
 * pending until the code the server issued is entered, and a wrong code only shows a toast.
 */
package com.eltator.gamesdk.dialog;

import static com.eltator.example.ExampleGameRun.idle;
import static com.eltator.example.ExampleGameRun.launch;
import static com.eltator.example.ExampleGameRun.login;
import static com.eltator.example.ExampleGameRun.server;
import static com.eltator.example.ExampleGameRun.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.eltator.example.ExampleGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TwDeviceAuthDialogTest {
	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Enters the code in the second field and submits.
	 */
	private static void submit(TwDeviceAuthDialog dialog, String code) {
		((EditText) dialog.find("eltator_et_second")).setText(code);
		dialog.find("eltator_btn_submit").performClick();
	}

	@Test
	public void loginGoesOnWithTheServersCodeOnly() throws Exception {
		// deviceAuth code makes the server require a code, and the tip text is shown in the
		// dialog.
		ExampleGame game = launch("server.deviceAuth", "code", "server.deviceAuthText", "新设备登录，请验证");
		// Login does not complete while the device check is pending.
		assertFalse(login(game, "device1", "secret1"));
		TwDeviceAuthDialog dialog = (TwDeviceAuthDialog) game.getFragmentManager().findFragmentByTag("deviceAuthDialog");
		assertEquals("新设备登录，请验证", dialog.text("eltator_tv_verify_tips"));
		dialog.find("eltator_btn_get_code").performClick();
		assertTrue(idle(() -> server.smsCode("device1") != null));
		// Appending 0 gives a code that differs from the issued one; it must be refused with no
		// login result.
		submit(dialog, server.smsCode("device1") + "0");
		assertTrue(idle(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(game.results.toString().contains("onLoginResult"));
		submit(dialog, server.smsCode("device1"));
		// The issued code completes login for device1 and closes the dialog.
		assertTrue(idle(() -> game.results.toString().contains("onLoginResult(10000, device1,")));
		assertFalse(showing(game).contains("deviceAuthDialog"));
	}
}
