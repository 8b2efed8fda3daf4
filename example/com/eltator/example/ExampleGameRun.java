package com.eltator.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;
import android.content.pm.Signature;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.dialog.BaseDialogFragment;
import com.eltator.gamesdk.dialog.ShowDefaultDialog;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import com.eltator.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the example game under Robolectric with the stand-in server and prints what the SDK called
 * back and which dialog shows. Tests start the game the same way through launch().
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {
	public static final String APP_KEY = "example-app-key-0001";
	public static SdkServer server;

	/**
	 * -Dexample.meta=KEY=VALUE,... sets meta-data and server settings as launch() does; -Dexample.steps
	 * runs tap:DIALOGTAG:VIEWID, type:DIALOGTAG:VIEWID:TEXT (sms=TO types the
	 * last SMS code sent to TO), oneClick, login, pay, logout, exit, gameCenter or deleteAccount in turn after the start;
	 * -Dexample.deny=true leaves the permissions ungranted; -Dexample.sim=46000 gives the phone a SIM operator for one-click login (channel 1).
	 */
	@Test
	public void run() throws Exception {
		List<Object> meta = new ArrayList<>();
		for (String pair : System.getProperty("example.meta", "").split(",")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				meta.add(kv[0]);
				meta.add(kv[0].startsWith("server.") && kv[1].matches("\\d+") ? (Object) Integer.valueOf(kv[1]) : kv[1]);
			}
		}
		ExampleGame game = launch(meta.toArray());
		idle(() -> game.results.size() > 1);
		System.out.println("[run] start: callbacks " + game.results + ", showing: " + showing(game));
		TwConnectSDK sdk = TwConnectSDK.getInstance();
		for (String step : System.getProperty("example.steps", "").split(",", 0)) {
			if (step.isEmpty()) {
				continue;
			}
			set(IsFastClickUtils.class, "lastClick", null, 0L);
			int seen = game.results.size();
			String before = showing(game);
			if (step.equals("oneClick")) {
				dialog(game, "onelogin").find("eltator_btn_mobile_login").performClick();
				idle(() -> game.results.size() > seen);
			} else if (step.startsWith("type:")) {
				String[] tagIdText = step.split(":", 4);
				String text = tagIdText[3].startsWith("sms=") ? server.smsCode(tagIdText[3].substring(4)) : tagIdText[3];
				dialog(game, tagIdText[1]).<TextView>find(tagIdText[2]).setText(text);
			} else if (step.startsWith("tap:")) {
				String[] tagAndId = step.split(":");
				dialog(game, tagAndId[1]).find(tagAndId[2]).performClick();
				idle(() -> game.results.size() > seen && !showing(game).isEmpty());
			} else if (step.equals("login")) {
				login(game, "player1", "secret1");
			} else if (step.equals("pay")) {
				TWPayParams params = new TWPayParams();
				params.setProductId("gem60");
				params.setProductName("60 gems");
				params.setPrice(6);
				params.setServerId("s1");
				sdk.sdkPay(game, params);
				if (idle(() -> showing(game).contains("paydialog") || game.results.size() > seen)
						&& game.results.size() == seen) {
					BaseDialogFragment pay = dialog(game, "paydialog");
					((ViewGroup) pay.find("eltator_ll_pay_types")).getChildAt(0).performClick();
					idle(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
					runPaymentApp(game);
				}
			} else if (step.equals("logout")) {
				sdk.sdkLogout(game);
			} else if (step.equals("exit")) {
				sdk.sdkExit(game);
			} else if (step.equals("gameCenter")) {
				sdk.startGameCenter();
			} else if (step.equals("deleteAccount")) {
				sdk.sdkDeleteAccount(game);
			}
			idle(() -> game.results.size() > seen || !showing(game).equals(before));
			System.out.println("[run] " + step + ": callbacks " + game.results + ", showing: " + showing(game));
		}
		server.stop();
	}

	/**
	 * A fresh server and SDK, the game's meta-data (pairs of key and value override the defaults; a key
	 * "server.NAME" sets the server's setting NAME instead), then the game.
	 */
	public static ExampleGame launch(Object... meta) throws Exception {
		set(TwConnectSDK.class, "mInstance", null, null);
		set(TWSDK.class, "user", TWSDK.getInstance(), null);
		set(TwCommomDialog.class, "mDefault", null, null);
		set(ShowDefaultDialog.class, "mDefault", null, null);
		set(IsFastClickUtils.class, "lastClick", null, 0L);
		TwBaseInfo.gSessionObj = null;
		TwBaseInfo.gChannelId = "";
		TwBaseInfo.isHaveAccountUpgrade = 0;
		Constants.ISPAYCALLBACK = Constants.TWPAYDIALOGSHOWING = false;
		server = new SdkServer(APP_KEY);
		Bundle data = new Bundle();
		data.putInt("ELTATOR_GAME_ID", 1001);
		data.putString("ELTATOR_APP_KEY", APP_KEY);
		data.putString("ELTATOR_SERVER_URL", server.start(0));
		for (int i = 0; i < meta.length; i += 2) {
			String key = (String) meta[i];
			if (key.startsWith("server.")) {
				server.settings.put(key.substring(7), meta[i + 1]);
			} else {
				data.putString(key, String.valueOf(meta[i + 1]));
			}
		}
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = data;
		if (!Boolean.getBoolean("example.deny")) {
			shadowOf(app).grantPermissions(Constants.PERMISSIONS);
		}
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("cafe0001")};
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(System.getProperty("example.sim", ""));
		ExampleGame game = Robolectric.buildActivity(ExampleGame.class).setup().get();
		idle(() -> !game.results.isEmpty() || !showing(game).isEmpty());
		return game;
	}

	/** Sets a private field (static when target is null). */
	public static void set(Class<?> type, String name, Object target, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** Makes the account on the server and logs it in as the SDK does after a register; true once the game has the user. */
	public static boolean login(ExampleGame game, String uname, String pwd) throws Exception {
		server.newAccount(uname, pwd);
		TwLoginControl.getInstance().startAutoLogin(game, uname, pwd, true, TwBaseInfo.gChannelId);
		return idle(() -> game.results.toString().contains("onLoginResult"));
	}

	/** Runs the main looper until done holds, for 10 s at most. */
	public static boolean idle(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** The dialog tagged tag, once it shows (10 s at most). */
	private static BaseDialogFragment dialog(Activity game, String tag) throws InterruptedException {
		idle(() -> game.getFragmentManager().findFragmentByTag(tag) != null);
		return (BaseDialogFragment) game.getFragmentManager().findFragmentByTag(tag);
	}

	/** The tags of the dialogs that show. */
	public static String showing(Activity activity) {
		StringBuilder tags = new StringBuilder();
		for (Fragment f : activity.getFragmentManager().getFragments()) {
			if (f.isAdded()) {
				tags.append(f.getTag()).append(' ');
			}
		}
		return tags.toString().trim();
	}

	/** Runs the payment app's stand-in that the game started for a result and hands its answer back to the game. */
	public static void runPaymentApp(Activity game) {
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		Activity app = Robolectric.buildActivity(com.payapp.PayAppActivity.class, started.intent).setup().get();
		shadowOf(game).receiveResult(started.intent, shadowOf(app).getResultCode(), shadowOf(app).getResultIntent());
	}
}
