/*
 * Drives the SDK's login flow, from choosing a screen to reporting the result to the game. The
 * entry points login, twTencentLogin and qudao_login first remove floating views. They then either
 * start a saved-credential auto login behind a loading popup or add a login dialog under the
 * shared tag "logindialog". login also registers one-tap phone login callbacks that post a token
 * to the server. Each successful server login here stores the reply in TwBaseInfo.gSessionObj
 * before calling prepareStartFloatViewService or startFloatViewService, which read that shared
 * session. startFloatViewService closes dialogs, may save credentials, shows the float view and a
 * welcome toast, and passes a JSON login string to TWSDK.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.deeplink.floatlink.TwDeeplinkFloat;
import com.eltator.gamesdk.dialog.BaseDialogFragment;
import com.eltator.gamesdk.dialog.TwAuthenticationNoticeDialog;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.dialog.TwDeviceAuthDialog;
import com.eltator.gamesdk.dialog.TwLoginDialog;
import com.eltator.gamesdk.dialog.TwLoginDialog_qudao;
import com.eltator.gamesdk.dialog.TwLoginDialog_tencent;
import com.eltator.gamesdk.dialog.TwRegisterQuickDialog;
import com.eltator.gamesdk.dialog.callback.TwSwiAccountCallBack;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.onelogin.AbstractTwOneLoginListener;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.popwindows.TwSwiAccountLoadingPop;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;

import org.json.JSONObject;

public class TwLoginControl {
    /**
     * Singleton created on the first getInstance call; the null check has no synchronization, so
     * concurrent first calls could each build one.
     */
    private static TwLoginControl mLoginControl = null;


    public static TwLoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new TwLoginControl();
        }
        return mLoginControl;
    }

    /**
     * @param activity
     * @param account   账号
     * @param password  密码
     * @param isSave    是否保存账密
     * @param channelId 渠道id
     */
    public void prepareStartFloatViewService(Activity activity, String account, String password, boolean isSave, String channelId) {
        // Device verification runs only when a session exists, it has a device auth config, and
        // isOpenAuthIMei is true. In every other case, including no stored session yet, login
        // completes directly.
        if (TwBaseInfo.gSessionObj!=null&&TwBaseInfo.gSessionObj.getDeviceAuthConfig() != null
                && TwBaseInfo.gSessionObj.getDeviceAuthConfig().isOpenAuthIMei()) {
            //需要验证设备信息
            TwLoginControl.getInstance().showDeviceAuthDialog(activity, account, password, isSave, channelId);
        } else {
            //不需要验证设备信息
            TwLoginControl.getInstance().startFloatViewService(activity, account, password, isSave, channelId);
        }
    }

    /**
     * @param activity
     * @param account   账号
     * @param password  密码
     * @param isSave    是否保存账密
     * @param channelId 渠道id
     */
    public void startFloatViewService(Activity activity, String account, String password, boolean isSave, String channelId) {
        // Does nothing unless the activity is non-null and not finishing. isDestroyed is consulted
        // only on API levels above JELLY_BEAN_MR1; on older levels isFinishing alone decides.
        if (activity != null && !activity.isFinishing() && !(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            if (TwBaseInfo.gSessionObj != null) {
                // The fcm string becomes the authentication code: null or empty gives 0, otherwise
                // it is parsed as an integer, so "1" becomes 1.
                TwConnectSDK.getInstance().getAuthenticationBean().setCode(TextUtils.isEmpty(TwBaseInfo.gSessionObj.getFcm()) ? 0 : Integer.parseInt(TwBaseInfo.gSessionObj.getFcm()));
                TwConnectSDK.getInstance().getAuthenticationBean().setAge(TwBaseInfo.gSessionObj.getAge());
            }
            String agentId = CommonFunctionUtils.getAgentId(activity);
            String siteId = CommonFunctionUtils.getSiteId(activity);
            // Runs only after the code and age above have been copied from the session.
            TwAuthenticationNoticeDialog.checkAuthenticationAfterLogin(activity);
            Log.i("eltator", "agentId = " + agentId);
            Log.i("eltator", "siteId = " + siteId);
            String deviceId = Util.getDeviceParams(activity);
            // Closes any loading dialog and the login dialog found under the shared tag.
            // dismissAllowingStateLoss lets this succeed even after the activity has saved its
            // state.
            TwLoadingDialog.cancelDialogForLoading();
            BaseDialogFragment loginDialog = (BaseDialogFragment) activity.getFragmentManager().findFragmentByTag("logindialog");
            if (loginDialog != null) {
                loginDialog.dismissAllowingStateLoss();
            }
            // Credentials are saved only when both are non-empty and the channel is "1" or "68" or
            // the channel config value is 1. isSave is passed on to
            // LoginInfoUtils.addLoginInfoToSDCard.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                Log.e("eltator", "no save ac");
                if (channelId.equals("1") || channelId.equals("68") || ChannelControlManager.getChannleConfigured() == 1) {//单独存储登录的账密信息
                    LoginInfoUtils.addLoginInfoToSDCard(activity, account, password, isSave);
                }
            }
            TwFloatView.getInstance().startFloatView(activity);
            // Builds a custom toast shown at the top of the screen from the
            // eltator_dialog_swiaccountloading layout, resolving ids by name through
            // TwUtils.addRInfo, and puts the account name in its greeting.
            View view = LayoutInflater.from(activity).inflate(TwUtils.addRInfo("layout", "eltator_dialog_swiaccountloading"), null);
            TextView eltator_tv_loading_text = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_loading_text"));
            eltator_tv_loading_text.setText("亲爱的" + account + ",欢迎回来");
            Toast toast = new Toast(activity);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
            // The game receives the session's uname and sessionid, not the account argument. For
            // one-tap login these come from the server reply.
            String result = getEltatorLoginParam(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getSessionid(), deviceId, agentId, siteId);
            // Last step of a completed login: the JSON string and channel id go to TWSDK.
            TWSDK.getInstance().onLoginResult(result, channelId);
        }
    }


    /**
     * Builds the flat JSON object given to the game, with keys openid, sessionid, uuid, agent_id,
     * site_id and platflag, where platflag is fixed to "1". On Android, putting a null value
     * leaves that key out. Any exception is printed, and the partly filled object is still
     * returned.
     */
    private String getEltatorLoginParam(String userName, String sessionId, String deviceid, String agentId, String siteId) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("openid", userName);
            ext.put("sessionid", sessionId);
            ext.put("uuid", deviceid);
            ext.put("agent_id", agentId);
            ext.put("site_id", siteId);
            ext.put("platflag", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ext.toString();

    }


    //tanwan登录
    public void startAutoLogin(final Context context, final String account, final String password, final boolean isInput, final String channelId) {
        // The stored session id is sent as phpsessid; appending "" turns the stored value, or the
        // "" default, into a string.
        String sessionid = SPUtils.get(TwBaseInfo.gContext, "sessionid", "") + "";
        // A 32-character password is sent with type 2, any other length with type 1. For example,
        // a password of length 32 gives type=2 and one of length 8 gives type=1.
        int pwdType = 1;
        // Any exception while building or sending the request, such as a null password at
        // length(), is printed and no request is made.
        try {
            if (password.length() == 32) {
                pwdType = 2;
            }
            TwHttpUtils
                    .getInstance()
                    .postBASE_URL()
                    .addDo("login")
                    .addParams("uname", account)
                    .addParams("phpsessid", sessionid)
                    .addParams("pwd", password)
                    .addParams("type", pwdType + "")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                        @Override
                        protected void onNext(LoginReturn results) {
                            TwBaseInfo.gSessionObj = results;
                            // The session is stored in every case, but login continues only when
                            // isInput is true. It then flags registration, shows the
                            // quick-register dialog, and proceeds with the savepsd preference,
                            // which defaults to true.
                            if (isInput) {//新用户注册成功
                                TwAuthenticationNoticeDialog.isRegister = true;
                                // gContext is cast to Activity, so it must hold an activity when
                                // this reply arrives.
                                TwRegisterQuickDialog.startDialog((Activity) TwBaseInfo.gContext, account, password);
                                prepareStartFloatViewService((Activity) TwBaseInfo.gContext, account, password, (Boolean) SPUtils.get(TwBaseInfo.gContext, "savepsd", true), channelId);
                            }
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            TwLoadingDialog.cancelDialogForLoading();
                            // Only the message is shown here; no login continues after a failure.
                            ToastUtils.toastShow(TwBaseInfo.gContext, msg);

                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void login(Activity activity, String channelId) {
        // Removes the float view and hides the deeplink float before any login UI appears.
        TwFloatView.getInstance().onDestroyFloatView();
        TwDeeplinkFloat.getInstance().hideLinkFloat();
        // Auto login needs all four conditions: the isautologin flag, a non-empty saved account, a
        // non-empty saved password, and that account present in LoginInfoUtils' stored data.
        // twTencentLogin and qudao_login skip the last check.
        if ((Boolean) SPUtils.get(activity, "isautologin", false) && !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_account"))
                && !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_password")) && LoginInfoUtils.isHaveAccountFormSDCard(TwUtils.getStringKeyForValue(activity, "eltator_account"))) {
            initAutoLogin(activity, channelId);

        } else {
            FragmentManager manager = activity.getFragmentManager();
            // Reuses the dialog already under "logindialog" or creates one; showLoginDialog then
            // adds it only if it is not already attached.
            BaseDialogFragment loginDialog = obtainTwLoginDialog(manager, activity);
            showLoginDialog(manager, loginDialog);

            // Every call that reaches this branch installs a new listener on the shared one-tap
            // helper. The listener captures this activity and fragment manager.
            TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(new AbstractTwOneLoginListener() {
                @Override
                public void onAuthActivityCreate() {
                    //拉起授权页
                    //取消弹窗
                    BaseDialogFragment loginDialog = (BaseDialogFragment) manager.findFragmentByTag("logindialog");
                    if (loginDialog != null) {
                        loginDialog.dismissAllowingStateLoss();
                    }
                }

                @Override
                public void onPreGetTokenSuccess(String preNumber, boolean isRequestToken) {
                    Log.e("eltator", "预取号成功 = " + preNumber + " 是否需要拉起授权 = " + isRequestToken);
                    // The authorization page is requested only when the helper asks for it.
                    // regHidden becomes true only if the cached INITLOGINDATA JSON parses and its
                    // regHidden equals 1. It stays false when the data is empty or does not parse.
                    if (isRequestToken) {
                        //拉起授权页
                        boolean regHidden = false;
                        String logindata = (String) SPUtils.get(activity, "INITLOGINDATA", "");
                        if (!TextUtils.isEmpty(logindata)) {
                            InitBean initBean = JsonUtils.fromJson(logindata, InitBean.class);
                            if (initBean != null){
                                if(initBean.getRegHidden()==1){
                                    regHidden=true;
                                }
                            }
                        }
                        TwOneLoginManager.getInstance().getHelper().requestToken(activity, BaseService.XIEYIHTML,regHidden);


                    }
                }

                @Override
                public void onPreGetTokenFail(int errorCode, String errorMessage) {
                    Log.e("eltator", "预取号失败");
                }

                // A token from the authorization page is exchanged for a session by postLogin.
                @Override
                public void onRequestTokenSuccess(String processId, String token, String authcode) {
                    //点击一键登录获取token成功
                    postLogin(processId, token, authcode);


                }

                @Override
                public void onRequestTokenFail(int errorCode, String errorMessage) {
                    super.onRequestTokenFail(errorCode, errorMessage);
                }

                // gotoAccountLogin uses show type 2, gotoRegister uses 3 and gotoOrderPhoneLogin
                // uses 1. Each reuses or creates the dialog before showing it. The casts expect
                // the tagged dialog to be the TwLoginDialog that obtainTwLoginDialog creates.
                @Override
                public void gotoAccountLogin() {
                    BaseDialogFragment loginDialog = obtainTwLoginDialog(manager, activity);
                    ((TwLoginDialog) loginDialog).setShowType(2);
                    showLoginDialog(manager, loginDialog);
                }

                @Override
                public void gotoRegister() {
                    BaseDialogFragment loginDialog = obtainTwLoginDialog(manager, activity);
                    ((TwLoginDialog) loginDialog).setShowType(3);
                    showLoginDialog(manager, loginDialog);
                }

                @Override
                public void gotoOrderPhoneLogin() {
                    BaseDialogFragment loginDialog = obtainTwLoginDialog(manager, activity);
                    ((TwLoginDialog) loginDialog).setShowType(1);
                    showLoginDialog(manager, loginDialog);
                }
            });


        }
    }



    /**
     * Returns the dialog already tagged "logindialog" or a new TwLoginDialog. Cancelability is set
     * only on a new dialog: a true ELTATOR_LOGIN_UNCANCELABLE value from getBooleanFromMateData
     * makes it non-cancelable.
     */
    private BaseDialogFragment obtainTwLoginDialog(FragmentManager manager, Activity activity) {
        BaseDialogFragment loginDialog = (BaseDialogFragment) manager.findFragmentByTag("logindialog");
        if (loginDialog == null) {
            loginDialog = new TwLoginDialog();
            boolean unCancelable = TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_LOGIN_UNCANCELABLE");
            loginDialog.setCancelable(!unCancelable);
        }

        return loginDialog;
    }

    /**
     * 显示设备验证弹窗
     *
     * @param mActivity
     * @param account
     * @param password
     * @param isSave
     * @param channelId
     */
    public void showDeviceAuthDialog(final Activity mActivity, final String account, final String password, final boolean isSave, final String channelId) {
        // Nothing is shown without a session. An authType equal to "code" shows a non-cancelable
        // code dialog, and its success continues to startFloatViewService. Any other authType,
        // including null, shows a one-button notice that only dismisses itself, so login stops
        // there.
        if (TwBaseInfo.gSessionObj !=null) {
            LoginReturn.DeviceAuthConfig config = TwBaseInfo.gSessionObj.getDeviceAuthConfig();
            if ("code".equals(config.getAuthType())) {
                //验证码弹窗
                TwDeviceAuthDialog deviceAuthDialog = new TwDeviceAuthDialog();
                deviceAuthDialog.setCancelable(false);
                deviceAuthDialog.setTips(config.getAuthText());
                deviceAuthDialog.setOnAuthResultListener(new TwDeviceAuthDialog.OnAuthResultListener() {
                    @Override
                    public void onAuthSuccess() {
                        startFloatViewService(mActivity, account, password, isSave, channelId);
                    }
                });
                // Both dialogs are shown on TwConnectSDK's current activity rather than on
                // mActivity.
                deviceAuthDialog.show(TwConnectSDK.getInstance().
                        getActivity().getFragmentManager(), "deviceAuthDialog");
            } else {
                //疑似弹窗
                TwCommomDialog.getDefault().setContent(config.getAuthText())
                        .setDiaCancelable(true)
                        .setShowOneBtn(true)
                        .setLiftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    TwCommomDialog.getDefault().dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).
                        show(TwConnectSDK.getInstance().getActivity().getFragmentManager(),
                                "onAuthResult");
            }
        }
    }

    //一键登录的服务端统一
    private void postLogin(String processId, String token, String authcode) {
        // A cancelable loading dialog is shown before the request. onError closes it on failure,
        // and startFloatViewService closes it on success.
        TwLoadingDialog.showDialogForLoading(TWSDK.getInstance().getContext(), "登陆中...", true);
        // The once_login action exchanges the one-tap process id, token and authcode for a
        // session.
        TwHttpUtils
                .getInstance()
                .postBASE_URL()
                .addDo("once_login")
                .addParams("process_id", processId)
                .addParams("token", token)
                .addParams("authcode", authcode)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {


                    @Override
                    protected void onNext(final LoginReturn results) {
                        Log.e("eltator", "uid = " + results.getUid());
                        Log.e("eltator", "uname = " + results.getUname());
                        Log.e("eltator", "bindPhone = " + results.getBindPhone());
                        Log.e("eltator", "is_verify = " + results.getIs_verify());
                        // The session is stored before the hand-off. Login continues with the
                        // uname and pwd returned by the server, saving on and channel "1", which
                        // meets startFloatViewService's channel condition for saving credentials.
                        TwBaseInfo.gSessionObj = results;
                        // gContext is cast to Activity here as well.
                        TwLoginControl.getInstance().startFloatViewService((Activity) TwBaseInfo.gContext, results.getUname(), results.getPwd(), true, "1");

                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        TwLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(TWSDK.getInstance().getContext(), msg);

                    }

                    @Override
                    public void onErrorData(int ret, String msg, String url, String mParameters) {
                        super.onErrorData(ret, msg, url, mParameters);
                        LogReportUtils.getDefault().onLoginErrorReport(1, ret, msg, url, mParameters);
                    }


                });

    }


    public void twTencentLogin(Activity activity, String channelId) {
        // Works like login, but without the stored-account check or the one-tap listener; when no
        // dialog is tagged, it creates a TwLoginDialog_tencent.
        TwFloatView.getInstance().onDestroyFloatView();
        TwDeeplinkFloat.getInstance().hideLinkFloat();
        if ((Boolean) SPUtils.get(activity, "isautologin", false) && !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_account"))
                && !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_password"))) {

            initAutoLogin(activity, channelId);

        } else {
            FragmentManager manager = activity.getFragmentManager();
            BaseDialogFragment loginDialog = (BaseDialogFragment) manager.findFragmentByTag("logindialog");
            if (loginDialog == null) {
                loginDialog = new TwLoginDialog_tencent();
                boolean unCancelable = TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_LOGIN_UNCANCELABLE");
                loginDialog.setCancelable(!unCancelable);
            }
            showLoginDialog(manager, loginDialog);

        }
    }

    //渠道登录
    public void qudao_login(Activity activity, String channelId) {
        // Same structure as twTencentLogin but with TwLoginDialog_qudao. initAutoLogin's switch
        // branch uses it when the channel is "67" or isEltator is false.
        TwFloatView.getInstance().onDestroyFloatView();
        TwDeeplinkFloat.getInstance().hideLinkFloat();
        Log.i("eltator", (Boolean) SPUtils.get(activity, "isautologin", false) + "----" + TwUtils.getStringKeyForValue(activity, "eltator_account"));
        if ((Boolean) SPUtils.get(activity, "isautologin", false) && !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_account"))
                && !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_password"))) {
            initAutoLogin(activity, channelId);
        } else {
            FragmentManager manager = activity.getFragmentManager();
            BaseDialogFragment loginDialog = (BaseDialogFragment) manager.findFragmentByTag("logindialog");
            if (loginDialog == null) {
                loginDialog = new TwLoginDialog_qudao();
                boolean unCancelable = TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_LOGIN_UNCANCELABLE");
                loginDialog.setCancelable(!unCancelable);
            }
            showLoginDialog(manager, loginDialog);
        }
    }

    /**
     * 登錄彈窗
     *
     * @param manager
     * @param loginDialog
     */
    private void showLoginDialog(FragmentManager manager, BaseDialogFragment loginDialog) {
        // The dialog is added only when it is not already added, visible or being removed, so
        // repeated calls don't add a second copy under the tag. From API 24 (N),
        // commitNowAllowingStateLoss applies the add at once. Earlier levels commit and then call
        // executePendingTransactions, so findFragmentByTag sees the dialog right away.
        if (loginDialog != null && !loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                manager.beginTransaction().add(loginDialog, "logindialog").commitNowAllowingStateLoss();
            } else {
                manager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
        }
    }

    private void initAutoLogin(final Activity activity, final String channelId) {

        // Shows a loading popup with two outcomes: timeOutLogin logs in with the saved account,
        // and swiAccount abandons it. Nothing happens if the activity is null or finishing.
        if (activity != null && !activity.isFinishing()) {
            TwSwiAccountLoadingPop twSwiAccountLoadingPop = new TwSwiAccountLoadingPop(activity);
            twSwiAccountLoadingPop.setTwSwiAccountCallBack(new TwSwiAccountCallBack() {

                @Override
                public void timeOutLogin() {
                    // The saved credentials are read again when the timeout fires. The same
                    // 32-character rule selects type 2, and, unlike startAutoLogin, no phpsessid
                    // is sent.
                    final String uname = TwUtils.getStringKeyForValue(activity, "eltator_account");
                    final String psd = TwUtils.getStringKeyForValue(activity, "eltator_password");
                    int pwdType = 1;
                    if (psd.length() == 32) {
                        pwdType = 2;
                    }
                    TwHttpUtils
                            .getInstance()
                            .postBASE_URL()
                            .addDo("login")
                            .addParams("uname", uname)
                            .addParams("pwd", psd)
                            .addParams("type", pwdType + "")
                            .build()
                            .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                                @Override
                                protected void onNext(LoginReturn results) {
                                    TwBaseInfo.gSessionObj = results;
                                    // Goes through prepareStartFloatViewService so device
                                    // verification can apply to the new session.
                                    TwLoginControl.getInstance().prepareStartFloatViewService(activity, uname, psd, true, channelId);
                                }

                                @Override
                                protected void onError(int ret, String msg) {
                                    TwLoadingDialog.cancelDialogForLoading();
                                    ToastUtils.toastShow(activity, msg);
                                }
                            });
                }

                @Override
                public void swiAccount() {
                    TwFloatView.getInstance().onDestroyFloatView();
                    // Clearing isautologin makes the entry point called next show a login dialog
                    // instead of returning to this popup.
                    SPUtils.put(TWSDK.getInstance().getApplication(), "isautologin", false);
                    // When gChannelId is not "67" and isEltator is true, the ELTATOR_ISTENCENT
                    // flag chooses twTencentLogin or login; otherwise qudao_login runs.
                    if (!TwBaseInfo.gChannelId.equals("67") && TwConnectSDK.getInstance().isEltator()) {
                        if (TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_ISTENCENT")) {
                            twTencentLogin(activity, channelId);
                        } else {
                            login(activity, channelId);
                        }
                    } else {
                        qudao_login(activity, channelId);
                    }

                }
            });

            twSwiAccountLoadingPop.setOutsideTouchable(false);
            twSwiAccountLoadingPop.showPop();

        }
    }


}
