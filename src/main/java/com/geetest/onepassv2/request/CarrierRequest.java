/*
 * Fetches the carrier token for a bean whose process id the pre-gateway set, and provides the
 * form-POST helper the pre-gateway uses as well. send starts run on a new daemon thread; run posts
 * process id, operator and the shared id key, then fills token and authcode and calls
 * onTokenSuccess, or reports GATEWAY_ERROR through ListenerUtils. post does not throw: every error
 * is logged and an empty object comes back, which callers read as ret 0.
 */
package com.geetest.onepassv2.request;

import android.content.Context;

import com.geetest.onelogin.constants.ErrorCode;
import com.geetest.onelogin.utils.LogUtils;
import com.geetest.onelogin.utils.ThreadUtils;
import com.geetest.onepassv2.bean.GopBean;
import com.geetest.onepassv2.listener.ListenerUtils;
import com.geetest.onepassv2.manager.OnePassManager;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class CarrierRequest implements Runnable {
    private final GopBean bean;

    public CarrierRequest(GopBean gopBean, Context context) {
        bean = gopBean;
    }

    /** Asks the carrier's gateway, on a new thread, for the token of the bean's process id. */
    public void send() {
        ThreadUtils.newThreadFactory().newThread(this).start();
    }

    @Override
    public void run() {
        JSONObject r = post("carrier", "process_id", bean.processId, "operator", bean.getOperator(),
                "id_key", OnePassManager.getInstance().getOperatorConfig().getIdKey());
        if (r.optInt("ret") != 1) {
            ListenerUtils.onError(ErrorCode.GATEWAY_ERROR, r.optString("msg", "carrier failed"), bean);
            return;
        }
        bean.token = r.optString("token");
        bean.authcode = r.optString("authcode");
        bean.getOnePassListener().onTokenSuccess(bean);
    }

    /** POSTs the form (name, value, ...) to the gateway base + path; {} when that fails. */
    public static JSONObject post(String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            // Pairs are read two at a time; an odd-length form throws
            // ArrayIndexOutOfBoundsException, caught below into {}.
            for (int i = 0; i < form.length; i += 2) {
                // Example: (a, "x y", b, null) gives a=x+y&b= since values are URL-encoded, null
                // becomes empty and names are left as given.
                body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                        .append(form[i + 1] == null ? "" : URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            // The path is appended directly, so baseUrl must already end where the path begins,
            // for example with a slash.
            HttpURLConnection c = (HttpURLConnection) new URL(OnePassManager.getInstance().baseUrl + path).openConnection();
            c.setDoOutput(true); // a POST
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
            // The \A delimiter makes next return the whole body as one token; an empty body or an
            // error status throws and is caught.
            return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            LogUtils.error(path + ": " + e);
            return new JSONObject();
        }
    }
}
