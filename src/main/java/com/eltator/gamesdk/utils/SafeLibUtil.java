package com.eltator.gamesdk.utils;

import android.content.Context;

import com.securitylib.SecurityLib;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/** Starts the security library; its onComplete(device token) reaches the handler. */
public class SafeLibUtil {
	public static void env(Context context, InvocationHandler handler, ClassLoader loader) {
		SecurityLib.init(context, (SecurityLib.Listener) Proxy.newProxyInstance(loader, new Class[]{SecurityLib.Listener.class}, handler));
	}
}
