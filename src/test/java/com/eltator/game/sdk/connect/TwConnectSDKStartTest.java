/*
 * Robolectric tests of the SDK's start-up sequence in the example game: the first init result and
 * login dialog, init failures, the agreement gate and runtime-permission handling. results holds
 * the game's callbacks in order as strings such as onInitResult(1). showing names what is on
 * screen, and server settings passed to launch shape each run.
 */
package com.eltator.game.sdk.connect;

import static com.eltator.example.ExampleGameRun.idle;
import static com.eltator.example.ExampleGameRun.launch;
import static com.eltator.example.ExampleGameRun.server;
import static com.eltator.example.ExampleGameRun.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.eltator.example.ExampleGame;
import com.eltator.gamesdk.dialog.BaseDialogFragment;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TwConnectSDKStartTest {
	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Finds the dialog by tag and clicks the view with the given id; a missing dialog throws
	 * NullPointerException.
	 */
	private static void click(Activity game, String tag, String id) {
		((BaseDialogFragment) game.getFragmentManager().findFragmentByTag(tag)).find(id).performClick();
	}

	@Test
	public void startEndsInInitResultAndTheLoginDialog() throws Exception {
		ExampleGame game = launch();
		assertEquals("[onInitResult(1)]", game.results.toString());
		assertEquals("logindialog", showing(game));
		assertFalse(TwBaseInfo.gOAId.isEmpty());
		// The device description and simulator report arrive asynchronously, hence idle before
		// checking the activate report.
		assertTrue(idle(() -> !TwBaseInfo.gDes.isEmpty() && server.reports.toString().contains("sdk:simulator")));
		assertTrue(server.reports.toString().contains("sdk:activate"));
	}

	@Test
	public void failedInitBeforeGoesOnAndAFailedInitIsReported() throws Exception {
		// server.down names the endpoint that fails, here init_before; start still reports 1.
		ExampleGame game = launch("server.down", "sdk:init_before");
		assertEquals("[onInitResult(1)]", game.results.toString());
		// Changing settings at runtime makes the next init request fail, giving a second result of
		// 2.
		server.settings.put("down", "sdk:init");
		TwConnectSDK.getInstance().initPermissionData(game, null);
		assertTrue(idle(() -> game.results.size() == 2));
		assertEquals("onInitResult(2)", game.results.get(1));
	}

	@Test
	public void agreementGatesTheStartUntilAgreed() throws Exception {
		// agreement 1 shows the temporary agreement first; versionCode 9 and news 1 bring the
		// update dialog and news page after it.
		ExampleGame game = launch("server.agreement", 1, "server.versionCode", 9, "server.news", 1);
		assertEquals("TwTemporaryAgreementDialog", showing(game));
		// Login before agreeing does nothing and reports nothing.
		TwConnectSDK.getInstance().sdkLogin(game);
		assertTrue(game.results.isEmpty());
		assertTrue(TwConnectSDK.getInstance().getAgreement().contains("winSwitch"));

		// Agreeing resumes start, stores the agreement, then shows the version update and later
		// the news page.
		click(game, "TwTemporaryAgreementDialog", "eltator_tv_dialog_right");
		assertTrue(idle(() -> game.results.contains("onInitResult(1)")));
		assertFalse(((String) SPUtils.get(game, "agreement", "")).isEmpty());
		assertTrue(showing(game).contains("VersionUpdate"));
		assertTrue(idle(() -> showing(game).contains("news.html")));
	}

	@Test
	public void policySwitchAsksForTheMissingPermissionsThenGoesOn() throws Exception {
		// Set only around launch so the denial applies to this launch and not to later tests.
		System.setProperty("example.deny", "true");
		ExampleGame game = launch("server.policy", 1);
		System.clearProperty("example.deny");
		// Missing permissions start the system request activity before any init result.
		assertTrue(idle(() -> shadowOf(game).peekNextStartedActivity() != null));
		assertTrue(game.results.isEmpty());
		String[] asked = shadowOf(game).getNextStartedActivity().getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
		assertEquals(Constants.PERMISSIONS.length, asked.length);
		// A zeroed result array is PERMISSION_GRANTED for each entry, so init goes on to report 1.
		game.getFragmentManager().findFragmentByTag("TwPermissions").onRequestPermissionsResult(42, asked, new int[asked.length]);
		assertTrue(idle(() -> game.results.contains("onInitResult(1)")));
	}

	@Test
	public void missingPermissionAsksThenOpensTheSettings() throws Exception {
		ExampleGame game = launch();
		// Denying after launch and rerunning init brings up the onAuthResult dialog.
		shadowOf(game.getApplication()).denyPermissions(Constants.PERMISSIONS);
		TwConnectSDK.getInstance().initPermissionData(game, null);
		assertTrue(idle(() -> showing(game).contains("onAuthResult")));

		// Its left button opens the settings screen for a result with request code 20500.
		click(game, "onAuthResult", "eltator_tv_dialog_lift");
		ShadowActivity.IntentForResult settings = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(20500, settings.requestCode);
		// Permissions are granted before the settings screen returns, so even a cancelled result
		// lets init finish with 1.
		shadowOf(game.getApplication()).grantPermissions(Constants.PERMISSIONS);
		shadowOf(game).receiveResult(settings.intent, Activity.RESULT_CANCELED, new Intent());
		assertTrue(idle(() -> game.results.size() == 2));
		assertEquals("onInitResult(1)", game.results.get(1));
	}
}
