/*
 * Runs the signed pre-gateway request and shares its outcome with TokenTask through the static
 * latest field and a one-shot latch. The constructor clears the shared id key and makes itself
 * latest. run stores results only when the reply succeeded and the task is still latest, then
 * opens the latch, and only then reports, so waiters resume on failure too.
 */
package com.geetest.onepassv2.gateway;

import android.content.Context;

import com.geetest.onelogin.constants.ErrorCode;
import com.geetest.onepassv2.bean.GopBean;
import com.geetest.onepassv2.listener.ListenerUtils;
import com.geetest.onepassv2.listener.PreGateWayListener;
import com.geetest.onepassv2.manager.OnePassManager;
import com.geetest.onepassv2.request.CarrierRequest;
import com.geetest.onepassv2.signature.SignatureHelper;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;

/**
 * Asks the pre-gateway for a new id key (dropping the old), the masked number and process id. A task
 * a newer one replaced stores and tells nothing.
 */
public class PreGateTask implements Runnable {
    /**
     * Volatile so a TokenTask on another thread sees the most recent constructor's assignment.
     */
    static volatile PreGateTask latest; // the one a TokenTask waits for
    /**
     * Counted down exactly once per run, whatever the outcome; isFinished and TokenTask read it.
     */
    final CountDownLatch done = new CountDownLatch(1);
    final GopBean bean;
    private final Context context;
    private final PreGateWayListener listener;

    public PreGateTask(Context context, GopBean gopBean, PreGateWayListener listener) {
        this.context = context;
        this.bean = gopBean;
        this.listener = listener;
        // Cleared at construction, not in run, so anyone checking before this task stores a key
        // sees none.
        OnePassManager.getInstance().getOperatorConfig().setIdKey(null);
        latest = this;
    }

    public boolean isFinished() { return done.getCount() == 0; }

    @Override
    public void run() {
        OnePassManager manager = OnePassManager.getInstance();
        String sign = SignatureHelper.encryptWithSignature(context, context.getPackageName(), manager.appKey);
        JSONObject r = CarrierRequest.post("pregate", "app_id", bean.appId, "operator", bean.getOperator(), "sign", sign);
        // optInt gives 0 for a missing ret, so the empty object post returns on error counts as
        // failure; current is read once here.
        boolean ok = r.optInt("ret") == 1, current = latest == this;
        if (ok && current) {
            bean.number = r.optString("number");
            bean.processId = r.optString("process_id");
            manager.getOperatorConfig().setIdKey(r.optString("id_key"));
        }
        // Opened before the callbacks, so a waiting TokenTask resumes even if a listener blocks or
        // throws.
        done.countDown();
        if (!current) {
            return;
        }
        // Failure goes to onTokenFail; success goes to the explicit listener, or else to
        // onPreGateSuccess as a prefetch.
        if (!ok) {
            ListenerUtils.onError(ErrorCode.GATEWAY_ERROR, r.optString("msg", "pre-gateway failed"), bean);
        } else if (listener != null) {
            listener.onComplete(bean);
        } else if (bean.getOnePassListener() != null) {
            bean.getOnePassListener().onPreGateSuccess(bean);
        }
    }
}
