/*
 * Static entry points that box each call's arguments into an Object array, append an int index,
 * and hand the array to a native library that does the work. Results reach callers only through
 * the Callback they pass or the value returned. Calls returning nothing use cV, the account getter
 * uses cL, and the availability check uses cZ.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.bean.Account;
import cn.mibetia.supersdk.bean.LoginResult;
import cn.mibetia.supersdk.bean.RecordResult;
import cn.mibetia.supersdk.callback.Callback;

import com.bangcle.andJni.JniLib1603089280;

/**
 * SDK entry points; each body is dispatched to the native library by its index.
 */
public class SdkApi {
	/**
	 * The array holds the arguments in parameter order with the index last, so reordering
	 * parameters here changes what the native side reads.
	 */
	public static void login(Context context, String appId, String appKey,
			String h5Url, Callback<LoginResult> successCallback) {
		JniLib1603089280.cV(new Object[] { context, appId, appKey, h5Url,
				successCallback, 791 });
	}

	public static void bindPhone(Context context, String userId, String token,
			String phone, String verCode, Callback<Void> callback) {
		JniLib1603089280.cV(new Object[] { context, userId, token, phone,
				verCode, callback, 792 });
	}

	private static void notifyFailure(Callback callback, int code,
			String des) {
		JniLib1603089280.cV(new Object[] { callback, code, des, 793 });
	}

	/**
	 * The type parameter ties result to the callback's type only at compile time; inside the
	 * Object array both are untyped.
	 */
	private static <T> void notifySuccess(Callback<T> callback,
			T result) {
		JniLib1603089280.cV(new Object[] { callback, result, 794 });
	}

	public static void queryRecords(Context context, String appId, String gameId,
			String userId, int smallAmountType, Callback<RecordResult> callback) {
		JniLib1603089280.cV(new Object[] { context, appId, gameId, userId,
				smallAmountType, callback, 795 });
	}

	public static void register(Context context, String url, String appId,
			String accessToken, Callback<LoginResult> callback) {
		JniLib1603089280.cV(new Object[] { context, url, appId, accessToken,
				callback, 796 });
	}

	public static void logout(Context context, String url, String appId,
			String pid, Callback<Void> callback) {
		JniLib1603089280.cV(new Object[] { context, url, appId, pid, callback,
				797 });
	}

	public static Account getAccount() {
		// cL returns Object, so this cast throws ClassCastException on a non-Account result, while
		// a null result passes through as null.
		return (Account) JniLib1603089280.cL(new Object[] { 798 });
	}

	public static boolean isAvailable(Context context) {
		return JniLib1603089280.cZ(new Object[] { context, 799 });
	}
}
