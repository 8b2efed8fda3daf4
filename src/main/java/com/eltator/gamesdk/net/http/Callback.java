package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.utils.JsonUtils;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Result of one server request, called on the main thread. A reply whose ret is 1 goes to onNext;
 * any other reply to onErrorData and onError (and onFailShowOnUi when it carries "ui":1); a request
 * that got no reply to onFailure.
 */
public abstract class Callback<T> {
	private final Type type;

	public Callback(Type type) {
		this.type = type;
	}

	protected abstract void onNext(T t);

	protected abstract void onError(int ret, String msg);

	public void onFailure(int resultCode, String message) {
		onError(resultCode, message);
	}

	public void onErrorData(T t) {
	}

	public void onErrorData(int ret, String msg, String url, String params) {
	}

	public void onFailShowOnUi(int resultCode, String message) {
	}

	void deliver(String body, String url, String params) {
		JsonObject json;
		try {
			json = JsonUtils.fromJson(body, JsonObject.class);
		} catch (Exception e) {
			json = null;
		}
		if (json == null || !json.has("ret")) {
			onFailure(-1, "bad reply");
			return;
		}
		int ret = json.get("ret").getAsInt();
		String msg = json.has("msg") ? json.get("msg").getAsString() : "";
		T t = JsonUtils.fromJson(body, type);
		if (ret == 1) {
			onNext(t);
			return;
		}
		onErrorData(t);
		onErrorData(ret, msg, url, params);
		onError(ret, msg);
		if (json.has("ui")) {
			onFailShowOnUi(ret, msg);
		}
	}
}
