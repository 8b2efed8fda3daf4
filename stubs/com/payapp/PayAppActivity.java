/*
 * Stand-in for the payment app a pay order opens, which is not rebuilt. Started for a result with
 * the order (extras orderID, money, payUrl, paytype), it answers at once: unpaid ("NOTPAY"), or
 * paid ("success") only when a test set paidForTest.
 */
package com.payapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayAppActivity extends Activity {
	/** Set by a test only; the payment app answers unpaid otherwise. */
	public static boolean paidForTest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", paidForTest ? "success" : "NOTPAY"));
		finish();
	}
}
