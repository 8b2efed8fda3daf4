/*
 * Completes a pre-gateway step by waiting on the latest PreGateTask and reusing its result instead
 * of sending its own request.
 */
package com.geetest.onepassv2.gateway;

import com.geetest.onepassv2.bean.GopBean;
import com.geetest.onepassv2.listener.PreGateWayListener;
import com.geetest.onepassv2.manager.OnePassManager;

public class TokenTask implements Runnable {
    private final GopBean bean;
    private final PreGateWayListener listener;

    public TokenTask(GopBean gopBean, int sceneType, PreGateWayListener listener) {
        this.bean = gopBean;
        this.listener = listener;
    }

    /** Waits for the running pre-gateway task; on success completes with its process id and number. */
    @Override
    public void run() {
        // Read once at start, so a task created after this point is not awaited.
        PreGateTask task = PreGateTask.latest;
        try {
            task.done.await();
        } catch (InterruptedException e) {
            return;
        }
        // The shared id key stands for success; when it is unset the listener is not called at
        // all.
        if (OnePassManager.getInstance().getOperatorConfig().hasIdKey()) {
            bean.processId = task.bean.processId;
            bean.number = task.bean.number;
            listener.onComplete(bean);
        }
    }
}
