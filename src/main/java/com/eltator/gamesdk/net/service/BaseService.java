/*
 * Static server addresses, all built from one manifest meta-data value, plus a singleton that asks
 * the server for backup domains. initHost must run before any address field is read, because each
 * field stays null until then.
 */
package com.eltator.gamesdk.net.service;

import android.app.Activity;
import android.content.Context;

import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.callback.BackupDomainCallBack;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BackupDomainBean;

/** The server's addresses, all made from the one setting ELTATOR_SERVER_URL (manifest meta-data). */
public class BaseService {
	public static String BASE_URL, ORDER_URL, DATAS_URL, BASE_PLATFORMSTATE, XIEYIHTML, HOST;
	private static final BaseService INSTANCE = new BaseService();

	public static BaseService getDefault() {
		return INSTANCE;
	}

	/** Makes every address from the game's setting; TwControlCenter.inital calls it first. */
	public static void initHost(Context context) {
		String host = TWHttpUtils.getStringFromMateData(context, "ELTATOR_SERVER_URL");
		// Ensures exactly one slash before each path. A setting of "x" or "x/" both give HOST
		// "x/", BASE_URL "x/sdk" and XIEYIHTML "x/agreement.html".
		HOST = host.endsWith("/") ? host : host + "/";
		BASE_URL = HOST + "sdk";
		ORDER_URL = HOST + "order";
		DATAS_URL = HOST + "datas";
		BASE_PLATFORMSTATE = HOST + "platform";
		XIEYIHTML = HOST + "agreement.html";
	}

	/**
	 * Posts the backupDomain action to BASE_URL and forwards either the parsed bean or the error
	 * code and message to callBack.
	 */
	public void initBackupDomain(Activity activity, final BackupDomainCallBack callBack) {
		TwHttpUtils.getInstance().postBASE_URL().addDo("backupDomain").build().execute(new Callback<BackupDomainBean>(BackupDomainBean.class) {
			@Override
			protected void onNext(BackupDomainBean bean) {
				callBack.initBackupDomainSucc(bean);
			}

			@Override
			protected void onError(int ret, String msg) {
				callBack.initBackupDomainError(ret, msg);
			}
		});
	}
}
