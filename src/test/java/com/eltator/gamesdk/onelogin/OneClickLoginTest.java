/*
 * Exercises the one-click phone login page of the example game. Each test sets example.sim to
 * 46000 and launches with channel 1. It then waits until showing(game) is exactly "onelogin" and
 * clicks the page's login button. Results are read from game.results, the latest toast or the
 * latest dialog.
 */
package com.eltator.gamesdk.onelogin;

import static com.eltator.example.ExampleGameRun.idle;
import static com.eltator.example.ExampleGameRun.showing;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.eltator.example.ExampleGame;
import com.eltator.example.ExampleGameRun;
import com.geetest.onelogin.constants.ErrorCode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OneClickLoginTest {
	@After
	public void tearDown() {
		ExampleGameRun.server.stop();
		// System properties are JVM-wide, so this one is cleared to keep it from reaching later
		// tests.
		System.clearProperty("example.sim");
	}

	@Test
	public void oneClickLoginLogsIn() throws Exception {
		System.setProperty("example.sim", "46000");
		ExampleGame game = ExampleGameRun.launch("ELTATOR_CHANNELID", 1);
		assertTrue(idle(() -> showing(game).equals("onelogin")));
		TwOneLoginManager.Page page = (TwOneLoginManager.Page) game.getFragmentManager().findFragmentByTag("onelogin");
		// The server's pregate answer masks digits 4 to 7, so 13812345678 becomes 138****5678,
		// which this pattern matches.
		assertTrue(((TextView) page.find("eltator_tv_mobile_number")).getText().toString().matches("138\\*{4}\\d{4}"));
		page.find("eltator_btn_mobile_login").performClick();
		assertTrue(idle(() -> game.results.toString().contains("onLoginResult")));
	}

	@Test
	public void failedOneClickLoginClosesTheLoadingDialog() throws Exception {
		System.setProperty("example.sim", "46000");
		// The "server.down" entry makes the sdk:once_login route answer the busy error while the
		// rest of the flow still works.
		ExampleGame game = ExampleGameRun.launch("ELTATOR_CHANNELID", 1, "server.down", "sdk:once_login");
		assertTrue(idle(() -> showing(game).equals("onelogin")));
		((TwOneLoginManager.Page) game.getFragmentManager().findFragmentByTag("onelogin")).find("eltator_btn_mobile_login").performClick();
		// This is the exact text SdkServer answers for a route listed as down.
		assertTrue(idle(() -> "\u670d\u52a1\u5668\u7e41\u5fd9".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void carrierErrorIsShownAndThePageStays() throws Exception {
		System.setProperty("example.sim", "46000");
		ExampleGame game = ExampleGameRun.launch("ELTATOR_CHANNELID", 1);
		assertTrue(idle(() -> showing(game).equals("onelogin")));
		// With the server stopped, the click's requests cannot connect. The toast is expected to
		// carry the GATEWAY_ERROR code, while the page and the single result entry stay as they
		// were.
		ExampleGameRun.server.stop();
		((TwOneLoginManager.Page) game.getFragmentManager().findFragmentByTag("onelogin")).find("eltator_btn_mobile_login").performClick();
		assertTrue(idle(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(ErrorCode.GATEWAY_ERROR + "")));
		assertTrue(showing(game).equals("onelogin") && game.results.size() == 1);
	}
}
