/*
 * A singleton that turns lifecycle and error events into fire-and-forget posts to the report
 * action at DATAS_URL. Each post carries an event name and a detail string. Replies go to an
 * adapter that overrides nothing, so a failed report is not retried or surfaced here.
 */
package com.eltator.logreport;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;

import java.util.Arrays;

/** Posts each SDK event to the server's report action. */
public class LogReportUtils {
	private static final LogReportUtils INSTANCE = new LogReportUtils();

	public static LogReportUtils getDefault() {
		return INSTANCE;
	}

	/**
	 * Every public method ends here. Only the event name and the detail text differ between them.
	 */
	private void report(String event, String detail) {
		TwHttpUtils.getInstance().postDATAS_URL().addDo("report").addParams("event", event).addParams("detail", detail)
				.build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
		});
	}

	public void onCreateReport(Activity activity, Bundle savedInstanceState) {
		report("create", activity.getPackageName());
	}

	public void onLogoutResult() {
		report("logout", "");
	}

	public void onLoginErrorReport(int type, int code, String msg, String url, String params) {
		// The detail joins its fields with colons and a question mark. Type 1, code 500, msg
		// "fail", url "u" and params "a=1" give "1:500:fail:u?a=1".
		report("login_error", type + ":" + code + ":" + msg + ":" + url + "?" + params);
	}

	public void doPayErrorReport(String msg, String url, String params) {
		// Uses the same layout without type and code: msg "x", url "u", params "a=1" give
		// "x:u?a=1".
		report("pay_error", msg + ":" + url + "?" + params);
	}

	public void onIntervalReport(String code) {
		report("interval", code);
	}

	public void onPauseReport() {
		report("pause", "");
	}

	public void onResumeReport() {
		report("resume", "");
	}

	public void onNewIntentReport(Intent intent) {
		// String.valueOf gives "null" for a null intent instead of throwing.
		report("new_intent", String.valueOf(intent));
	}

	public void onStopReport() {
		report("stop", "");
	}

	public void onDestroyReport() {
		report("destroy", "");
	}

	public void onRestartReport() {
		report("restart", "");
	}

	public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
		// There is no separator between the two arrays. Code 7, {"android.permission.CAMERA"} and
		// {0} give "7:[android.permission.CAMERA][0]".
		report("permissions", requestCode + ":" + Arrays.toString(permissions) + Arrays.toString(grantResults));
	}

	public void onConfigurationChangedReport(Configuration newConfig) {
		// Only the orientation is sent, as its int value.
		report("configuration", String.valueOf(newConfig.orientation));
	}

	public void onSaveInstanceStateReport(Bundle outState) {
		report("save_state", "");
	}
}
