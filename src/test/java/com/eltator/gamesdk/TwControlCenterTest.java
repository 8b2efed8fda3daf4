/*
 * Robolectric tests of the pay flow in TwControlCenter: the pay dialog and its pay types, the
 * payment app's answer, cancelling, paying while logged out, a refused signature and the result
 * branches for request code 10086. Each test launches the example game with channel id 1, usually
 * logs in, and places a fixed 60-gem order through sdkPay. results records onPayResult codes: 10
 * paid, 11 failed, 33 cancelled or unpaid.
 */
package com.eltator.gamesdk;

import static com.eltator.example.ExampleGameRun.idle;
import static com.eltator.example.ExampleGameRun.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.example.ExampleGame;
import com.eltator.example.ExampleGameRun;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import com.payapp.PayAppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TwControlCenterTest {
	/**
	 * Set by launch and used by every helper below.
	 */
	private ExampleGame game;

	@After
	public void tearDown() {
		// Reset so a paid answer in one test does not carry into the next.
		PayAppActivity.paidForTest = false;
		ExampleGameRun.server.stop();
	}

	private void launch(boolean login) throws Exception {
		game = ExampleGameRun.launch("ELTATOR_CHANNELID", 1);
		// Asserts a successful login only when login is requested.
		assertTrue(!login || ExampleGameRun.login(game, "payer", "pwd123"));
	}

	private void sdkPay() throws Exception {
		// Resets the fast-click time so back-to-back sdkPay calls in one test are not dropped.
		ExampleGameRun.set(IsFastClickUtils.class, "lastClick", null, 0L);
		TWPayParams params = new TWPayParams();
		params.setProductId("gems60");
		params.setProductName("60 gems");
		params.setPrice(6);
		params.setRoleId(7);
		params.setServerId("s1");
		TwConnectSDK.getInstance().sdkPay(game, params);
	}

	/** sdkPay, and the pay dialog that it opens. */
	private TwControlCenter.PayDialog payDialog() throws Exception {
		sdkPay();
		assertTrue(idle(() -> showing(game).contains("paydialog")));
		return (TwControlCenter.PayDialog) game.getFragmentManager().findFragmentByTag("paydialog");
	}

	/**
	 * Waits for both the dialog to close and the given result to arrive.
	 */
	private boolean closedWith(String result) throws Exception {
		return idle(() -> !showing(game).contains("paydialog") && game.results.contains(result));
	}

	@Test
	public void payTypeOpensThePaymentAppWhoseAnswerEndsThePay() throws Exception {
		launch(true);
		TwControlCenter.PayDialog dialog = payDialog();
		// The flag is true while the pay dialog is open and back to false once it closes.
		assertTrue(Constants.TWPAYDIALOGSHOWING);
		assertEquals("60 gems", dialog.<TextView>find("eltator_tv_pay_product").getText().toString());
		assertTrue(dialog.<TextView>find("eltator_tv_pay_price").getText().toString().startsWith("6"));
		LinearLayout types = dialog.find("eltator_ll_pay_types");
		// Two pay types; the second sends paytype wxpay.
		assertEquals(2, types.getChildCount());
		assertEquals("\u5fae\u4fe1\u652f\u4ed8", ((TextView) types.getChildAt(1)).getText().toString());
		types.getChildAt(1).performClick();
		assertTrue(idle(() -> shadowOf(game).peekNextStartedActivityForResult() != null));
		Intent order = shadowOf(game).peekNextStartedActivityForResult().intent;
		assertEquals("wxpay", order.getStringExtra("paytype"));
		// setPrice(6) arrives as money 600, a factor of 100.
		assertEquals("600", order.getStringExtra("money"));
		// paidForTest is false here, so the payment app answers unpaid and the pay ends with 33.
		ExampleGameRun.runPaymentApp(game);
		assertTrue(closedWith("onPayResult(33)"));
		assertFalse(Constants.TWPAYDIALOGSHOWING);

		// Now the payment app answers paid, so the first pay type ends with 10.
		PayAppActivity.paidForTest = true;
		payDialog().<LinearLayout>find("eltator_ll_pay_types").getChildAt(0).performClick();
		assertTrue(idle(() -> shadowOf(game).peekNextStartedActivityForResult() != null));
		ExampleGameRun.runPaymentApp(game);
		assertTrue(closedWith("onPayResult(10)"));
	}

	@Test
	public void closeButtonCancels() throws Exception {
		launch(true);
		payDialog().find("eltator_tv_pay_close").performClick();
		assertTrue(closedWith("onPayResult(33)"));
	}

	@Test
	public void notLoggedInSendsNoOrder() throws Exception {
		launch(false);
		sdkPay();
		assertEquals("\u7528\u6237\u672a\u767b\u5f55", ShadowToast.getTextOfLatestToast());
		// Twenty-five rounds of 20 ms give about half a second for a late order to appear, and
		// none may.
		for (int i = 0; i < 25; i++) {
			idle(() -> true);
			Thread.sleep(20);
		}
		assertFalse(showing(game).contains("paydialog"));
		assertFalse(game.results.toString().contains("onPayResult"));
	}

	@Test
	public void badSignIsRefused() throws Exception {
		launch(true);
		// A wrong app key makes the server refuse the signature: result 11 and an auth dialog
		// whose content carries the error code.
		TwBaseInfo.gAppKey = "not-the-app-key";
		sdkPay();
		assertTrue(idle(() -> game.results.contains("onPayResult(11)") && showing(game).contains("onAuthResult")));
		assertTrue(TwCommomDialog.getDefault().<TextView>find("eltator_tv_dialog_content").getText().toString().contains("\u9519\u8bef\u7801\uff1a0"));
		assertFalse(showing(game).contains("paydialog"));
	}

	@Test
	public void payActivityResultBranches() throws Exception {
		launch(true);
		payDialog();
		TwConnectSDK sdk = TwConnectSDK.getInstance();
		// A null intent is ignored and leaves the pay dialog open.
		sdk.onActivityResult(10086, Activity.RESULT_OK, null);
		idle(() -> true);
		assertTrue(showing(game).contains("paydialog"));

		// resultCode fail closes the dialog with 11 and a failure toast.
		sdk.onActivityResult(10086, Activity.RESULT_OK, new Intent().putExtra("resultCode", "fail"));
		assertTrue(closedWith("onPayResult(11)"));
		assertEquals("\u652f\u4ed8\u5931\u8d25", ShadowToast.getTextOfLatestToast());

		payDialog();
		// pay_result cancel closes it with 33.
		sdk.onActivityResult(10086, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		assertTrue(closedWith("onPayResult(33)"));
	}
}
