/*
 * Checks that a login refused because the account is banned opens an error dialog. Tapping that
 * dialog's title six times makes the SDK read the agent and site ids from the app's metadata again
 * instead of returning the values it already held.
 */
package com.eltator.gamesdk.utils;

import static com.eltator.example.ExampleGameRun.idle;
import static com.eltator.example.ExampleGameRun.launch;
import static com.eltator.example.ExampleGameRun.server;
import static com.eltator.example.ExampleGameRun.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.TextView;

import com.eltator.example.ExampleGame;
import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileManagerUtilsTest {
	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void sixTapsOnTheRefusedLoginTakeTheIdsAgain() throws Exception {
		ExampleGame game = launch("ELTATOR_AGENT_ID", "a1", "ELTATOR_SITE_ID", "s1");
		// The "banned" key makes the server's sdk:verify answer error 75, which the dialog text is
		// expected to show as "[75:".
		server.newAccount("banned1", "secret1").put("banned", true);
		TwLoginControl.getInstance().startAutoLogin(game, "banned1", "secret1", true, TwBaseInfo.gChannelId);
		assertTrue(idle(() -> showing(game).contains("onAuthResult")));
		TwCommomDialog dialog = (TwCommomDialog) game.getFragmentManager().findFragmentByTag("onAuthResult");
		assertTrue(((TextView) dialog.find("eltator_tv_dialog_content")).getText().toString().contains("[75:"));
		// The metadata is changed in place. getAgentId and getSiteId still returning a1 and s1
		// afterwards shows the first values are held rather than read on each call.
		Bundle meta = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
		meta.putString("ELTATOR_AGENT_ID", "a2");
		meta.putString("ELTATOR_SITE_ID", "s2");
		assertEquals("a1", CommonFunctionUtils.getAgentId(game));
		assertEquals("s1", CommonFunctionUtils.getSiteId(game));
		// Six taps on the title; the ids then come back as the changed metadata values.
		for (int i = 0; i < 6; i++) {
			dialog.find("eltator_tv_dialog_title").performClick();
		}
		assertEquals("a2", CommonFunctionUtils.getAgentId(game));
		assertEquals("s2", CommonFunctionUtils.getSiteId(game));
	}
}
