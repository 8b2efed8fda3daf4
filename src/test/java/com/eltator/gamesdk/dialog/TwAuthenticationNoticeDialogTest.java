/*
 * Robolectric tests of the real-name form. With passportCheck on, login opens it until a valid
 * name and id number pass, and the result reaches the authentication callback. With check on,
 * checkAuthenticationBeforePay opens it only while the account is unverified and returns whether
 * it did.
 */
package com.eltator.gamesdk.dialog;

import static com.eltator.example.ExampleGameRun.idle;
import static com.eltator.example.ExampleGameRun.launch;
import static com.eltator.example.ExampleGameRun.login;
import static com.eltator.example.ExampleGameRun.server;
import static com.eltator.gamesdk.dialog.TwAuthenticationNoticeDialog.checkAuthenticationBeforePay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.eltator.example.ExampleGame;
import com.eltator.game.sdk.connect.TwConnectSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Year;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TwAuthenticationNoticeDialogTest {
	@After
	public void stop() {
		server.stop();
	}

	/**
	 * The form fragment, or null once it has closed.
	 */
	private static TwAuthenticationNoticeDialog form(ExampleGame game) {
		return (TwAuthenticationNoticeDialog) game.getFragmentManager().findFragmentByTag("authenticationDialog");
	}

	/**
	 * Fills name and id number, then clicks submit.
	 */
	private static void send(ExampleGame game, String name, String idno) {
		((EditText) form(game).find("eltator_et_first")).setText(name);
		((EditText) form(game).find("eltator_et_second")).setText(idno);
		form(game).find("eltator_btn_submit").performClick();
	}

	@Test
	public void passportCheckAsksAfterLoginUntilVerified() throws Exception {
		ExampleGame game = launch("server.passportCheck", 1);
		List<String> calls = new ArrayList<>();
		// Each callback is recorded as "ret msg".
		TwConnectSDK.getInstance().setAuthenticationCallBack((ret, msg) -> calls.add(ret + " " + msg));
		assertTrue(login(game, "real1", "secret1"));
		// A 16-character id number, two short of the 18 the second try uses.
		send(game, "张三", "1101011990030712");
		// refused before any reply could arrive: the looper has not run since the click
		assertEquals("姓名或身份证号有误", ShadowToast.getTextOfLatestToast());
		send(game, "张三", "11010119900307123X");
		assertTrue(idle(() -> form(game) == null));
		assertEquals("[1 实名认证成功]", calls.toString());
		assertEquals(1, server.account("real1").get("verified"));
		assertEquals(1, TwConnectSDK.getInstance().getAuthenticationBean().getCode());
		// Age comes from the id's birth year: characters 7 to 10 give 1990, so age is the current
		// year minus 1990.
		assertEquals(Year.now().getValue() - 1990, TwConnectSDK.getInstance().getAuthenticationBean().getAge());
	}

	@Test
	public void checkBeforePayAsksOnlyAnUnverifiedAccount() throws Exception {
		ExampleGame game = launch("server.check", 1);
		assertTrue(login(game, "real2", "secret2"));
		assertNull(form(game));
		// True means the account is unverified and the form was opened; after verifying it returns
		// false.
		assertTrue(checkAuthenticationBeforePay(game));
		assertTrue(idle(() -> form(game) != null));
		send(game, "李四", "110101200501011234");
		assertTrue(idle(() -> form(game) == null));
		assertFalse(checkAuthenticationBeforePay(game));
	}
}
