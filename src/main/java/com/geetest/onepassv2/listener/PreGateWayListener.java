/*
 * Callback handed the filled bean when a pre-gateway step succeeds.
 */
package com.geetest.onepassv2.listener;

import com.geetest.onepassv2.bean.GopBean;

public interface PreGateWayListener {
    void onComplete(GopBean gopBean);
}
