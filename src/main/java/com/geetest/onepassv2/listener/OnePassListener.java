package com.geetest.onepassv2.listener;

import com.geetest.onepassv2.bean.GopBean;

/** Called on worker threads. */
public interface OnePassListener {
    void onTokenSuccess(GopBean gopBean);

    void onTokenFail(int code, String msg);

    /** A pre-gateway task without a PreGateWayListener (a prefetch) succeeded. */
    default void onPreGateSuccess(GopBean gopBean) {
    }
}
