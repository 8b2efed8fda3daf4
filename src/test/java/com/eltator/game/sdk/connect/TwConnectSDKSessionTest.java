/*
 * Robolectric tests of TwConnectSDK session flows against the example game's local server: logout,
 * exit, the account-deletion notice and login through a channel SDK. Each test launches the
 * example game with server settings, drives the SDK, then polls with idle until the expected
 * results or dialogs appear. The After hook stops the shared server after every test.
 */
package com.eltator.game.sdk.connect;

import static com.eltator.example.ExampleGameRun.idle;
import static com.eltator.example.ExampleGameRun.launch;
import static com.eltator.example.ExampleGameRun.login;
import static com.eltator.example.ExampleGameRun.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eltator.example.ExampleGame;
import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;
import com.thirdparty.channel.ChannelSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TwConnectSDKSessionTest {
	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Finds a dialog fragment by tag on the game's fragment manager; null when none is attached.
	 */
	private static TwCommomDialog dialog(ExampleGame game, String tag) {
		return (TwCommomDialog) game.getFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		ExampleGame game = launch("server.accountUpgrade", 1);
		assertTrue(login(game, "player1", "secret1"));
		// The upgrade flag is set after login returns, hence the polling.
		assertTrue(idle(() -> TwBaseInfo.isHaveAccountUpgrade == 1));
		assertTrue((Boolean) SPUtils.get(game, "isautologin", true));
		// With the server down, logout shows a dialog that closes without reporting
		// onLogoutResult(8).
		server.stop();
		TwConnectSDK.getInstance().sdkLogout(game);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(idle(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertFalse(game.results.contains("onLogoutResult(8)"));

		// Restarts on the port in BaseService.HOST: the regex keeps the digits after the last
		// colon, so a host ending in :8080/ gives 8080.
		server.start(Integer.parseInt(BaseService.HOST.replaceAll(".*:(\\d+)/", "$1")));
		TwConnectSDK.getInstance().sdkLogout(game);
		// With the server up, logout reports 8, turns auto-login off, clears the token and sends a
		// logout report.
		assertTrue(idle(() -> game.results.contains("onLogoutResult(8)")));
		assertFalse((Boolean) SPUtils.get(game, "isautologin", true));
		assertEquals("", TWSDK.getInstance().getUser().getToken());
		assertTrue(idle(() -> server.reports.toString().contains("datas:report logout")));
	}

	@Test
	public void exitAsksWithTheDialogWhenSet() throws Exception {
		ExampleGame game = launch("ELTATOR_SHOW_EXIT_DIALOG", true);
		TwConnectSDK.getInstance().sdkExit(game);
		assertTrue(idle(() -> dialog(game, "TwExitDiglogFragment") != null));
		assertFalse(game.results.contains("onExitResult(true)"));
		// onExitResult(true) is checked right after the click, with no idle, so the confirm must
		// report synchronously.
		dialog(game, "TwExitDiglogFragment").find("eltator_tv_dialog_lift").performClick();
		assertTrue(game.results.contains("onExitResult(true)"));
	}

	@Test
	public void deleteNoticeTakesInitBeforeTextsOrItsOwn() throws Exception {
		// logOutDetail supplies the notice's title and text from the server.
		ExampleGame game = launch("server.logOutDetail", Map.of("gameTitle", "T1", "gameText", "X1"));
		TwConnectSDK.getInstance().sdkDeleteAccount(game);
		idle(() -> dialog(game, "deleteAccountDialog1") != null);
		TwCommomDialog notice = dialog(game, "deleteAccountDialog1");
		assertEquals("T1", notice.<android.widget.TextView>find("eltator_tv_dialog_title").getText().toString());
		notice.find("eltator_tv_dialog_right").performClick();
		// Lets queued work run once before the dialog is checked as gone.
		idle(() -> true);
		assertNull(dialog(game, "deleteAccountDialog1"));

		// With the server stopped, a fresh game's notice falls back to the built-in title.
		server.stop();
		ExampleGame plain = launch();
		TwConnectSDK.getInstance().sdkDeleteAccount(plain);
		idle(() -> dialog(plain, "deleteAccountDialog1") != null);
		assertEquals("\u7279\u522b\u63d0\u793a", dialog(plain, "deleteAccountDialog1").<android.widget.TextView>find("eltator_tv_dialog_title").getText().toString());
	}

	@Test
	public void channelGameLogsInThroughTheChannelSdk() throws Exception {
		// Channel id 5 routes login through ChannelSdk, whose user ids start with ch.
		ExampleGame game = launch("ELTATOR_CHANNELID", 5, "server.loginPlatform", "0");
		assertTrue(idle(() -> game.results.toString().contains("onLoginResult")));
		assertEquals("onInitResult(1)", game.results.get(0));
		assertTrue(TWSDK.getInstance().getUser().getSdkUserID().startsWith("ch"));
		// Role changes are forwarded to the channel SDK as extraChanged events.
		TwConnectSDK.getInstance().extraChanged(1, "role", null);
		assertEquals("extraChanged:1:role", ChannelSdk.lastEvent);
		assertEquals("5", TwBaseInfo.gChannelId);
	}
}
