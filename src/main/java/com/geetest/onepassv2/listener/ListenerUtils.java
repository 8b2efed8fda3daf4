/*
 * Routes a failure to the error log and, when the bean has a listener, to its onTokenFail.
 */
package com.geetest.onepassv2.listener;

import com.geetest.onelogin.utils.LogUtils;
import com.geetest.onepassv2.bean.GopBean;

public class ListenerUtils {
    public static void onError(int code, String msg, GopBean gopBean) {
        LogUtils.error(code + " " + msg);
        if (gopBean.getOnePassListener() != null) {
            gopBean.getOnePassListener().onTokenFail(code, msg);
        }
    }
}
