/*
 * Runs the token flow on a cached thread pool. preGetConfig starts a background PreGateTask with
 * no listener when the network is available. getToken resolves the operator, then takes one of
 * three paths: it sends straight to the carrier, waits on an in-flight PreGateTask through a
 * TokenTask, or starts a new PreGateTask whose completion sends to the carrier. preGateTask is
 * shared by both entry points, so an earlier preGetConfig call decides which path getToken takes.
 */
package com.geetest.onepassv2.gateway;

import android.content.Context;
import android.text.TextUtils;

import com.geetest.onelogin.bean.OperatorConfig;
import com.geetest.onelogin.constants.ErrorCode;
import com.geetest.onelogin.utils.DebugLog;
import com.geetest.onelogin.utils.LogUtils;
import com.geetest.onelogin.utils.NetworkUtils;
import com.geetest.onelogin.utils.OperatorUtils;
import com.geetest.onelogin.utils.ThreadUtils;
import com.geetest.onepassv2.bean.GopBean;
import com.geetest.onepassv2.listener.ListenerUtils;
import com.geetest.onepassv2.listener.OnePassListener;
import com.geetest.onepassv2.listener.PreGateWayListener;
import com.geetest.onepassv2.manager.OnePassManager;
import com.geetest.onepassv2.request.CarrierRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TokenFlowManager {

    private Context appContext;
    private ExecutorService executor;
    private PreGateTask preGateTask;
    private TokenTask tokenTask;
    private CarrierRequest carrierSender;

    public TokenFlowManager(Context context) {
        this.appContext = context;
        // A cached pool creates threads on demand, so a PreGateTask and a TokenTask can run at the
        // same time.
        this.executor = Executors.newCachedThreadPool(ThreadUtils.newThreadFactory());
    }


    public void preGetConfig(GopBean gopBean) {
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            LogUtils.error("Current network is unavailable");
            return;
        } else {
            DebugLog.log("startPreGetConfig gopBean=" + gopBean + " op=" + OnePassManager.getInstance().getOperatorConfig().getOperator());
            // No listener is passed, so this request triggers no carrier send itself; getToken
            // later checks hasIdKey and isFinished to build on it.
            this.preGateTask = new PreGateTask(appContext, gopBean, null);
            executor.submit(preGateTask);
        }
    }


    /**
     * 点击登录的场景拿 Token
     */
    public void getToken(GopBean gopBean, final OnePassListener onePassListener) {
        gopBean.setOnePassListener(onePassListener);
        // The SIM operator is read first so it can fill in an empty configured operator below.
        String simOperator = OperatorUtils.getSimInfo(appContext).getOperator();
        gopBean.setOperator(simOperator);

        final OperatorConfig operatorConfig = OnePassManager.getInstance().getOperatorConfig();

        int sceneType = 0;

        DebugLog.log("startGetToken oneLoginBean=" + gopBean + " op=" + operatorConfig.getOperator());

        // 说明之前是运营商失效，所以拿不到 Operator 的信息。试试当前手机插卡能不能拿到 SIM 卡的信息.
        if (TextUtils.isEmpty(operatorConfig.getOperator())) {
            LogUtils.info("当前判断的运营商为：" + simOperator);
            // An empty or unrecognised SIM operator ends the flow, reporting OPERATOR_ERROR
            // through the listener stored on gopBean above.
            if (TextUtils.isEmpty(simOperator) ||
                    !OperatorUtils.isValidOperator(simOperator)) {
                ListenerUtils.onError(ErrorCode.OPERATOR_ERROR
                        , "Currently getting operators error:" + simOperator, gopBean);
                return;
            }

            // Writing the SIM operator back into the shared OperatorConfig means later calls take
            // the else branch.
            operatorConfig.setOperator(simOperator);
            gopBean.setOperator(simOperator);
        } else {
            LogUtils.info("当前设置的运营商为：" + operatorConfig.getOperator());
            gopBean.setOperator(operatorConfig.getOperator());
        }

        // Only the TokenTask branch uses sceneType.
        sceneType = gopBean.getSceneType();

        DebugLog.log("startPreGateWay preGateWayTask=" + preGateTask + ", isHasIdKey=" + OnePassManager.getInstance().getOperatorConfig()
                .hasIdKey());
        if (preGateTask != null)
            DebugLog.log("startPreGateWay isFinished=" + preGateTask.isFinished());

        // PreGateWay 被成功请求到了，执行运营商的请求
        if (OnePassManager.getInstance().getOperatorConfig().hasIdKey()) {
            DebugLog.log("startGetToken 1");
            sendToOperator(gopBean);
        } else if (preGateTask != null && !preGateTask.isFinished()) {
            // PreGateWay 仍在请求中，等待其结果后再向运营商发送请求
            DebugLog.log("startGetToken 3");
            // The running PreGateTask is left alone, and the TokenTask's listener sends to the
            // carrier with the bean it reports.
            tokenTask = new TokenTask(gopBean, sceneType, new PreGateWayListener() {
                @Override
                public void onComplete(GopBean gopBean) {
                    sendToOperator(gopBean);
                }
            });
            executor.submit(tokenTask);
        } else {
            DebugLog.log("startGetToken 2");
            // This runs when no PreGateTask exists or the last one finished without an id key.
            // Replacing the field lets a later getToken see this task as in flight.
            preGateTask = new PreGateTask(appContext, gopBean, new PreGateWayListener() {
                @Override
                public void onComplete(final GopBean gopBean) {
                    sendToOperator(gopBean);
                }
            });
            executor.submit(preGateTask);
        }
    }


    /**
     * Runs on the caller's thread when hasIdKey is already true, otherwise on an executor thread
     * from a listener.
     */
    private void sendToOperator(GopBean gopBean) {
        LogUtils.info("PreGateWay 请求成功, 开始向运营商发送请求.运营商为: " + gopBean.getOperator());
        CarrierRequest sender = new CarrierRequest(gopBean, appContext);
        // Only the latest request is kept in the field; earlier ones are overwritten.
        carrierSender = sender;
        sender.send();
    }
}
