/*
 * Builds thread factories whose threads are all named onepass and are daemons, so they do not hold
 * the JVM open.
 */
package com.geetest.onelogin.utils;

import java.util.concurrent.ThreadFactory;

public class ThreadUtils {
    public static ThreadFactory newThreadFactory() {
        return r -> {
            Thread t = new Thread(r, "onepass");
            t.setDaemon(true);
            return t;
        };
    }
}
