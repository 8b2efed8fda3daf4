/*
 * Drives the SDK's login dialog inside the example game under Robolectric, against the local test
 * server held in ExampleGameRun. Every test calls start(), either directly or through
 * accountLogin, which launches the game and picks up the dialog by its tag. The helpers then type
 * into fields and click views by resource name. Outcomes are read from game.results, the latest
 * toast and the fragment tags that showing(game) reports. tearDown stops the shared server after
 * every test.
 */
package com.eltator.gamesdk.dialog;

import static com.eltator.example.ExampleGameRun.idle;
import static com.eltator.example.ExampleGameRun.server;
import static com.eltator.example.ExampleGameRun.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.example.ExampleGame;
import com.eltator.example.ExampleGameRun;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import com.eltator.gamesdk.utils.TwUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TwLoginDialogTest {
	/**
	 * Set by start(), so no test may touch game or dialog before calling it.
	 */
	private ExampleGame game;
	private TwLoginDialog dialog;

	@After
	public void tearDown() {
		// @After runs even when a test fails, so the server is stopped either way.
		server.stop();
	}

	/**
	 * meta goes straight to launch as key/value pairs, for example "ELTATOR_CHANNELID", 1.
	 * findFragmentByTag gives null if the launch did not show a "logindialog" fragment.
	 */
	private void start(Object... meta) throws Exception {
		game = ExampleGameRun.launch(meta);
		dialog = (TwLoginDialog) game.getFragmentManager().findFragmentByTag("logindialog");
	}

	/**
	 * id is a resource name such as eltator_account_login_account, looked up through the dialog's
	 * find. Only a view that is a TextView can take text this way.
	 */
	private void type(String id, String text) {
		((TextView) dialog.find(id)).setText(text);
	}

	private boolean loggedIn(String uname) throws Exception {
		// The name is matched with ", " on both sides within the list's text, so player1 does not
		// also match player10.
		return idle(() -> game.results.toString().contains(", " + uname + ", "));
	}

	/** Clicks id and waits until the latest toast is toast. */
	private boolean clickToToast(String id, String toast) throws Exception {
		// An earlier toast with the same text would satisfy the wait at once, because only the
		// latest toast is compared.
		dialog.find(id).performClick();
		return idle(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private void accountLogin(String uname, String pwd) throws Exception {
		start();
		// The account is made after launch but before the fields are filled, so it exists when the
		// login request goes out.
		server.newAccount(uname, pwd);
		type("eltator_account_login_account", uname);
		type("eltator_account_login_password", pwd);
		dialog.find("eltator_btn_login_account").performClick();
		assertTrue(loggedIn(uname));
	}

	private PopupWindow sdkLoginPop() throws Exception {
		// This helper runs twice within one test, so the static lastClick is zeroed before each
		// sdkLogin call.
		ExampleGameRun.set(IsFastClickUtils.class, "lastClick", null, 0L);
		TwConnectSDK.getInstance().sdkLogin(game);
		// The most recent popup seen by the application, taken to be the one sdkLogin just opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void accountLoginReachesTheGame() throws Exception {
		accountLogin("player1", "secret1");
		assertFalse(showing(game).contains("logindialog"));
	}

	@Test
	public void registerShowsTheAccountAndLogsIn() throws Exception {
		start();
		// Switches to the register form, which reuses the same account and password fields.
		dialog.find("eltator_tv_registeraccount").performClick();
		// SdkServer's register wants at least 4 characters of account and 6 of password: newbie1
		// has 7 and newpass1 has 8.
		type("eltator_account_login_account", "newbie1");
		type("eltator_account_login_password", "newpass1");
		dialog.find("eltator_tv_registration").performClick();
		assertTrue(loggedIn("newbie1"));
		assertTrue(showing(game).contains("registerquick"));
		// The server stores the password it received, so this shows the form sent it as typed.
		assertEquals("newpass1", server.account("newbie1").get("pwd"));
	}

	@Test
	public void registerHiddenByInit() throws Exception {
		start("server.regHidden", 1);
		assertEquals(View.GONE, dialog.find("eltator_tv_registeraccount").getVisibility());
	}

	@Test
	public void savedAccountLogsInAfterTheTimeoutOrSwitches() throws Exception {
		// Logs in first so that sdkLogin has player2 to offer in its popup.
		accountLogin("player2", "secret2");
		PopupWindow pop = sdkLoginPop();
		assertTrue(pop.isShowing());
		assertEquals("player2 正在登录", ((TextView) pop.getContentView().findViewById(TwUtils.addRInfo("id", "eltator_tv_user_account"))).getText().toString());
		// Advances the main looper's clock by 3 seconds, so the popup's delayed login runs without
		// a real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(idle(() -> game.results.size() == 3));
		assertFalse(pop.isShowing());

		pop = sdkLoginPop();
		pop.getContentView().findViewById(TwUtils.addRInfo("id", "eltator_btn_swi_account")).performClick();
		assertTrue(showing(game).contains("logindialog"));
		// Runs past the time the delayed login would fire, gives background work half a second,
		// then drains the looper again. A count still at 3 shows the switch stopped it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, game.results.size());
	}

	@Test
	public void errorsCallNothingBack() throws Exception {
		start();
		server.newAccount("player3", "secret3");
		type("eltator_account_login_account", "nobody");
		// Only the account is typed, so the empty-password toast is expected before any server
		// check.
		assertTrue(clickToToast("eltator_btn_login_account", "请输入密码"));
		// The wait and second drain give any reply time to arrive. The unchanged toast shows that
		// no later toast replaced it.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type("eltator_account_login_account", "player3");
		type("eltator_account_login_password", "wrong99");
		assertTrue(clickToToast("eltator_btn_login_account", "密码错误"));
		dialog.find("eltator_tv_registeraccount").performClick();
		// player3 already exists through newAccount, so registering it is refused.
		assertTrue(clickToToast("eltator_tv_registration", "账号已存在"));
		assertEquals(1, game.results.size());
		assertTrue(showing(game).contains("logindialog"));
	}

	@Test
	public void phoneCodeLoginOnChannelOne() throws Exception {
		start("ELTATOR_CHANNELID", 1);
		// setShowType(1) brings up the page with the phone and code fields used below.
		dialog.setShowType(1);
		// 13800001111 is 11 digits starting with 1, the form send_code accepts.
		type("eltator_input_phone", "13800001111");
		assertTrue(clickToToast("eltator_btn_get_code", "验证码已发送"));
		type("eltator_et_input_code", server.smsCode("13800001111"));
		dialog.find("eltator_btn_login_phonenum").performClick();
		// phone_login names a new account after the phone number, so loggedIn looks for the number
		// itself.
		assertTrue(loggedIn("13800001111"));
	}
}
