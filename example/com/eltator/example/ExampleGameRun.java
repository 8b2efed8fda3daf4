package com.eltator.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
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
import java.util.function.BooleanSupplier;

/**
 * Starts the example game under Robolectric with the stand-in server and prints what the SDK called
 * back and which dialog shows. Tests start the game the same way through launch().
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {
	public static final String APP_KEY = "example-app-key-0001";
	public static SdkServer server;

	@Test
	public void run() throws Exception {
		ExampleGame game = launch();
		System.out.println("[run] callbacks: " + game.results + ", showing: " + showing(game));
		server.stop();
	}

	/** A fresh server and SDK, the game's meta-data (pairs of key and value override the defaults), then the game. */
	public static ExampleGame launch(Object... meta) throws Exception {
		for (Object[] f : new Object[][]{{TwConnectSDK.class, "mInstance", null}, {TWSDK.class, "user", TWSDK.getInstance()},
				{TwCommomDialog.class, "mDefault", null}, {ShowDefaultDialog.class, "mDefault", null},
				{IsFastClickUtils.class, "lastClick", null}}) {
			Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
			field.setAccessible(true);
			field.set(f[2], field.getType() == long.class ? (Object) 0L : null);
		}
		TwBaseInfo.gSessionObj = null;
		TwBaseInfo.gChannelId = "";
		Constants.ISPAYCALLBACK = Constants.TWPAYDIALOGSHOWING = false;
		server = new SdkServer(APP_KEY);
		Bundle data = new Bundle();
		data.putInt("ELTATOR_GAME_ID", 1001);
		data.putString("ELTATOR_APP_KEY", APP_KEY);
		data.putString("ELTATOR_SERVER_URL", server.start(0));
		for (int i = 0; i < meta.length; i += 2) {
			data.putString((String) meta[i], String.valueOf(meta[i + 1]));
		}
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = data;
		shadowOf(app).grantPermissions(Constants.PERMISSIONS);
		ExampleGame game = Robolectric.buildActivity(ExampleGame.class).setup().get();
		idle(() -> !game.results.isEmpty());
		return game;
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
}
