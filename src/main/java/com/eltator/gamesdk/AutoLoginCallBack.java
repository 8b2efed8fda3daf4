/*
 * Finishes a login made with a saved account and password once the server replies. An error closes
 * the loading dialog and toasts the message. A success stores the session and passes the same
 * account, password and channel to TwLoginControl with saving on.
 */
package com.eltator.gamesdk;

import android.app.Activity;

import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;

import java.lang.reflect.Type;

/**
 * 使用已保存账密自动登录的请求回调
 */
class AutoLoginCallBack extends CallBackAdapter<LoginReturn> {
    final String uname;
    final String psd;
    final Activity activity;
    final String channelId;
    AutoLoginCallBack(Activity activity, String channelId, Type type, String uname,String psd) {
        super(type);
        this.activity = activity;
        this.channelId = channelId;
        this.uname = uname;
        this.psd = psd;
    }

    @Override

    protected void onError(int ret, String msg) {
        TwLoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(activity, msg);
    }

    @Override
    protected void onNext(LoginReturn results) {
        // Set before the hand-off because startFloatViewService reads this session to build the
        // login result for the game.
        TwBaseInfo.gSessionObj = results;
        TwLoginControl.getInstance().startFloatViewService(activity, uname, psd, true, channelId);
    }
}
