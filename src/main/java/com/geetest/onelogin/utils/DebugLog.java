/*
 * Writes debug-level messages to the Android log under the tag OnePass.
 */
package com.geetest.onelogin.utils;

import android.util.Log;

public class DebugLog {
    public static void log(String msg) { Log.d("OnePass", msg); }
}
