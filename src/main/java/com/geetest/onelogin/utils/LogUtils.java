/*
 * Error and info messages go to the Android log, tagged OnePass.
 */
package com.geetest.onelogin.utils;

import android.util.Log;

public class LogUtils {
    public static void error(String msg) { Log.e("OnePass", msg); }

    public static void info(String msg) { Log.i("OnePass", msg); }
}
