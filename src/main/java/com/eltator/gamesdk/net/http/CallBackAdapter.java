package com.eltator.gamesdk.net.http;

import android.util.Log;

import java.lang.reflect.Type;

/** A Callback that ignores a success and only logs an error; subclasses override what they need. */
public abstract class CallBackAdapter<T> extends Callback<T> {
	public CallBackAdapter(Type type) {
		super(type);
	}

	@Override
	protected void onNext(T t) {
	}

	@Override
	protected void onError(int ret, String msg) {
		Log.e("eltator", "request error " + ret + ": " + msg);
	}
}
