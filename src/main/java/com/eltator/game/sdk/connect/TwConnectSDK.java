/*
 * Serves as the single entry point a game calls for initialization, login, payment, logout, exit
 * and activity lifecycle forwarding, and wraps the TWSDK singleton and several server requests.
 * Initialization is a chain of asynchronous steps: an optional OAID lookup, metadata checks, a
 * backup-domain request, the init_before request with permission handling, then initConfig and the
 * init request. The chain ends in loginTypeResult, which reports init success and replays a login
 * tapped too early. Payment runs sdkPay, getOrder, setOrderInfo and doPay in that order, guarded
 * by isGetOrder. Results reported through TWSDK.onResult reach mSDKListener, which maps numeric
 * codes onto the game's TwSDKCallBack, and isEltator() decides whether the built-in flows or a
 * channel SDK handle each step.
 */
package com.eltator.game.sdk.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKListener;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.order.GetOrderResult;
import com.eltator.game.sdk.order.TWOrder;
import com.eltator.game.sdk.order.TWOrderUtils;
import com.eltator.game.sdk.plugin.EltatorPay;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.game.sdk.utils.TWRSAUtils;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.Service.KillSelfService;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.TwControlCenter;
import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.base.TwAppInfo;
import com.eltator.gamesdk.bindphone.BindPhoneSwitchManager;
import com.eltator.gamesdk.callback.AuthenticationCallBack;
import com.eltator.gamesdk.callback.BackupDomainCallBack;
import com.eltator.gamesdk.dialog.ShowDefaultDialog;
import com.eltator.gamesdk.dialog.TwAgreementDialog;
import com.eltator.gamesdk.dialog.TwAntiOauthNoticeDialog;
import com.eltator.gamesdk.dialog.TwAuthenticationNoticeDialog;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.dialog.TwNoticeBeforeLoginDialog;
import com.eltator.gamesdk.dialog.TwTemporaryAgreementDialog;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.fragmentdialog.TwExitDiglogFragment;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.manager.PermissionDataManager;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AuthenticationBean;
import com.eltator.gamesdk.net.model.BackupDomainBean;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.ChackAccountUpgradeBean;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.model.RetPayTypeBean;
import com.eltator.gamesdk.net.model.ShowPopImgData;
import com.eltator.gamesdk.net.model.WxPlatform;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.twpermissions.Permission;
import com.eltator.gamesdk.twpermissions.Permissions;
import com.eltator.gamesdk.twpermissions.PermissionsObserver;
import com.eltator.gamesdk.utils.CheckNeedPermissionStateUtils;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.FileManagerUtils;
import com.eltator.gamesdk.utils.FromMateDataUtils;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.MDIDHelper;
import com.eltator.gamesdk.utils.ProviderUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.SafeLibUtil;
import com.eltator.gamesdk.utils.SystemUtil;
import com.eltator.gamesdk.utils.EltatorManage;
import com.eltator.gamesdk.versionupdates.VersionUpdateManager;
import com.eltator.gamesdk.widget.LiveChatView;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.gamesdk.worker.TwWorker;
import com.eltator.logreport.LogReportUtils;
import com.eltator.mobile.eventbus.LogoutEvent;
import com.eltator.mobile.eventbus.PayResultEvent;
import com.eltator.mobile.eventbus.event.EventBus;
import com.eltator.twsdk.ZFTSdk;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.URLEncoder;

/**
 * Lazily created singleton whose fields carry state between the asynchronous init, login and pay
 * callbacks. For example, mLoginPlatformFlag is set in loginTypeResult and read by sdkLogin,
 * sdkExit and sdkLogout.
 */
public class TwConnectSDK {

	/**
	 * Set in init() and used by the listener and deleteAccount for UI-thread work and dialogs; it
	 * is null until init runs.
	 */
	private Activity mActivity;
	/**
	 * Static, so every listener case reports to the callback stored by the latest init() call.
	 */
	private static TwSDKCallBack mSDKCallBack;
	private Bundle mSavedInstanceState;

	/**
	 * Upper bound checked in doPay against payParams.getPrice(). A price of 10001 is refused with
	 * code 11, while 10000 passes.
	 */
	private final int mMaxPrice = 10000;
	/**
	 * Values of the platform flag returned by the platform-state requests. "0" routes exit and
	 * logout to the channel SDK, and "1" routes login and pay to the built-in flows.
	 */
	private final String THIRDPLATFORM = "0";
	private final String TWPLATFORM = "1";
	/**
	 * Empty until loginTypeResult runs; sdkLogin treats empty as "init not finished".
	 */
	private String mLoginPlatformFlag = "";

	private TwWorker mTwWorker;
	/**
	 * True while an order request is in flight. It is cleared in getOrder's onNext and onError,
	 * and in setOrderInfo when the order data is null.
	 */
	private boolean isGetOrder = false;
	/**
	 * When false, showErrorAuthResult shows only the toast and skips the error dialog.
	 */
	private boolean isShowDialogForLoginResultError = true;
	/**
	 * Set when sdkLogin is called before the platform flag is known, so that loginTypeResult can
	 * start the login once init completes.
	 */
	private boolean clickFromLogin = false;
	private static TwConnectSDK mInstance;
	/**
	 * Copy of the init response's treaty switch. When it is 1, sdkLogin requires the
	 * INSTALL_TREATY preference to be non-empty.
	 */
	private int mTreatySwitch;
	/**
	 * winSwitch of init_before's userOnceDetail. When it is 1, sdkLogin requires the "agreement"
	 * preference to be non-empty, and this class never writes that preference.
	 */
	private int mUseOneSwitch;
	/**
	 * Destroyed on logout (code 8) and in onDestroy.
	 */
	public LiveChatView liveChatView;
	/**
	 * Filled by getPayType during initConfig; it is null before that response arrives.
	 */
	private RetPayTypeBean mRetPayTypeBean;
	/**
	 * Response of init_before. It stays null until that request succeeds, and each reader here
	 * null-checks it.
	 */
	private InitBeforeBean mInitBeforeBean;
	/**
	 * Created only when init_before returns a userOnceDetail; onActivityResult checks it for null.
	 */
	private PermissionDataManager permissionDataManager;
	/**
	 * Created eagerly, so getAuthenticationBean never returns null.
	 */
	private AuthenticationBean mAuthenticationBean = new AuthenticationBean();

	public RetPayTypeBean getRetPayTypeBean() {
		return mRetPayTypeBean;
	}

	/**
	 * Created on first use. sdkPay starts it only if it is not yet started, so repeated payments
	 * reuse one worker.
	 */
	public TwWorker getTwWorker() {
		if (mTwWorker == null) {
			mTwWorker = new TwWorker("TwWorker");

		}
		return mTwWorker;
	}

	/**
	 * The private constructor makes this the only way to obtain the instance, which is created on
	 * the first call.
	 */
	public static TwConnectSDK getInstance() {
		if (mInstance == null) {
			mInstance = new TwConnectSDK();
		}
		return mInstance;
	}
	public AuthenticationBean getAuthenticationBean() {
		return mAuthenticationBean;
	}

	/**
	 * Policy permission window switch from init_before.
	 * @return  1 on, 0 off
	 */
	public int getPolicyPermissionSwitch(){
		// Each link of the chain is checked because mInitBeforeBean is null until init_before
		// succeeds, and the data or saveDetail may be absent. Any gap yields 0, which makes
		// initConfig check for missing permissions itself.
		if (mInitBeforeBean != null && mInitBeforeBean.getData() != null &&
				mInitBeforeBean.getData().getSaveDetail() != null){
			return mInitBeforeBean.getData().getSaveDetail().getWinSwitch();
		}else {
			return 0;
		}
	}
	/**
	 * User agreement window switch from init_before.
	 * @return  1 on, 0 off
	 */
	public int getAgreementSwitch(){
		// Uses the same null chain on userOnceDetail; a missing detail reads as 0, the same as
		// switched off.
		if (mInitBeforeBean != null && mInitBeforeBean.getData() != null &&
				mInitBeforeBean.getData().getUserOnceDetail() != null){
			return mInitBeforeBean.getData().getUserOnceDetail().getWinSwitch();
		}else {
			return 0;
		}
	}

	/**
	 * Translates the numeric codes passed to TWSDK.onResult into TwSDKCallBack calls. Codes 1 and
	 * 2 are the init success and failure sent by loginTypeResult and initLoginData, and codes with
	 * no case are ignored.
	 */
	private TWSDKListener mSDKListener = new TWSDKListener() {
		@Override
		public void onResult(int code, String message) {
			Log.i("eltator", "code : " + code + ",message : " + message);
			// For built-in channels, once a pay code has been delivered Constants.ISPAYCALLBACK is
			// true, and later 10, 11 or 33 codes are dropped here. The two places in this file
			// that report failure 11 set the flag to false first, so that report gets through.
			if (isEltatorPayCallBack(code)) {
				Log.e("eltator", "pay not callback,return");
				return;
			}
			switch (code) {
				case 1:
				case 2:
					mSDKCallBack.onInitResult(code);
					break;
				// Clears the saved auto-login, the float view and the cached user before telling
				// the game, so the game's callback already sees the logged-out state.
				case 8: // logout
					if (TwBaseInfo.gContext != null) {
						SPUtils.put(TwBaseInfo.gContext, "isautologin", false);
					}
					TwFloatView.getInstance().onDestroyFloatView();
					setUserInfoNull();
					mSDKCallBack.onLogoutResult(code);
					LogReportUtils.getDefault().onLogoutResult();
					if (liveChatView != null) {
						liveChatView.onDestroy();
					}
					break;
				case 10: // pay success
				case 11: // pay fail
				case 33: // pay cancel
					// Marks the pay result as delivered, which is what lets isEltatorPayCallBack
					// drop later duplicates.
					Constants.ISPAYCALLBACK = true;
					try {
						// Posted to the UI thread, so the game's callback and the bind-phone check
						// run there whatever thread reported the code. Only success (10) triggers
						// the bind-phone check, with argument 3.
						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mSDKCallBack.onPayResult(code);
								if (code == 10) {
									BindPhoneSwitchManager.getDefault().initBindPhoneSwitch(mActivity, 3);
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 34: // exit
					try {
						mSDKCallBack.onExitResult(true);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("eltator", "\u9000\u51fa\u5f02\u5e38");
					}
					break;
				// Passes the current channel id to the game together with the message text, as an
				// ExtensionBean.
				case 36:
					mSDKCallBack.onExtension(new ExtensionBean(TwBaseInfo.gChannelId,message));
					break;
				// Reported to the game as a logout, but without the local cleanup that case 8
				// performs.
				case 37:
					mSDKCallBack.onLogoutResult(code);
					break;
				case 38: // account deleted
					mSDKCallBack.onDeleteAccountResult(true);
					break;
			}
		}

		// onLoginResult fires only on success. For built-in channels, the bind-phone check
		// (argument 1) and the account-upgrade request run whenever a user object is present. A
		// null user is only sent to the error report.
		@Override
		public void onAuthResult(TwUser user, boolean isSuccess) {
			if (user != null) {
				if (isSuccess) {
					mSDKCallBack.onLoginResult(user);
				}
				if (TwConnectSDK.isEltator()) {
					BindPhoneSwitchManager.getDefault().initBindPhoneSwitch(mActivity, 1);
					chackAccountUpgrade();
				}
			} else {
				LogReportUtils.getDefault().onLoginErrorReport(101, 0, "onAuthResult(final TWUToken authResult) get Token fail !", "","");
			}
		}
	};

	private TwConnectSDK() {

	}

	/**
	 * True only for a built-in channel, a pay code and a pay result already delivered; see the
	 * check at the top of onResult.
	 */
	private boolean isEltatorPayCallBack(int code) {
		return isEltator() && (code == 10 || code == 33 || code == 11) && Constants.ISPAYCALLBACK;
	}
	public Activity getActivity() {
		return mActivity;
	}

	/**
	 * Returns userOnceDetail serialized as JSON when its winSwitch is 1. It returns an empty
	 * string when the data is missing, the switch is off or serialization throws.
	 */
	public String getAgreement() {
		String agreementText = "";
		if (mInitBeforeBean != null && mInitBeforeBean.getData() != null && mInitBeforeBean.getData().getUserOnceDetail() != null) {
			if (mInitBeforeBean.getData().getUserOnceDetail().getWinSwitch() == 1){
				try {
					InitBeforeBean.DataDTO.UserOnceDetailDTO userOnceDetailDTO = mInitBeforeBean.getData().getUserOnceDetail();
					agreementText = JsonUtils.toJson(userOnceDetailDTO);
				} catch (Exception e) {
					Log.e("eltator","getAgreementText Exception = "+e.toString());
				}
			}
		}
		return agreementText;
	}


	public void showAgreementDialog() {
		// Shows the temporary agreement dialog as non-cancelable with no-op buttons. It needs
		// init() to have set the activity, because the fragment manager comes from getActivity().
		if (mInitBeforeBean != null && mInitBeforeBean.getData() != null && mInitBeforeBean.getData().getUserOnceDetail() != null
				&& mInitBeforeBean.getData().getUserOnceDetail().getWinSwitch() == 1) {
			TwTemporaryAgreementDialog agreementDialog = new TwTemporaryAgreementDialog();
			agreementDialog.setData(mInitBeforeBean.getData());
			agreementDialog.setOnButtonClickListener(new TwTemporaryAgreementDialog.OnButtonClickListener() {
				@Override
				public void onLeftButtonClick() {

				}

				@Override
				public void onRightButtonClick() {

				}
			});
			agreementDialog.setCancelable(false);
			agreementDialog.show(TwConnectSDK.getInstance().getActivity().getFragmentManager(), "TwTemporaryAgreementDialog2");
		}else {
			Log.e("eltator","\u534f\u8bae\u6570\u636e\u4e3a null \u6216\u6ca1\u5f00\u542f");
		}
	}

	public void initSDK(final Activity activity, final Bundle savedInstanceState, final TwSDKCallBack listener) {
		// Public start of the init chain; the callback is stored later in init(), after the
		// optional OAID lookup.
		Log.e("eltator", "initSDK");
		initOaid(activity, savedInstanceState, listener);
	}



		/**
         * Requests all local permissions, then continues initialization.
         */
        private void initLocalPermission(final Activity activity, final Bundle savedInstanceState) {
			// Both onGranted and onDenied continue to initConfig, so a denial does not stop
			// initialization here; initConfig decides whether to show the permission dialog. Below
			// Android M the request is skipped entirely.
			Log.e("eltator","\u53d1\u8d77\u5168\u90e8\u6743\u9650\u8bf7\u6c42");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Permissions permissions = new Permissions(activity);
				permissions.ensureEach(new PermissionsObserver() {
					@Override
					public void onNext(Permission permission) {

					}

					@Override
					public void onComplete(String needIgnorePermissionNames) {

					}

					@Override
					public void onGranted() {
						Log.e("eltator","\u83b7\u53d6\u6240\u6709\u6743\u9650");
						initConfig(activity, savedInstanceState);
					}

					@Override
					public void onDenied() {
						initConfig(activity, savedInstanceState);
					}
				}, Constants.PERMISSIONS);
			}else {
				initConfig(activity, savedInstanceState);
			}
        }

	/**
	 * Fetches the OAID on Android Q and above before initializing.
	 * @param activity
	 * @param savedInstanceState
	 * @param listener
	 */
	private void initOaid(final Activity activity, final Bundle savedInstanceState, final TwSDKCallBack listener) {
		// On Android Q and later, init waits for the MDID callback and runs on the UI thread once
		// the OAID is stored in TwBaseInfo.gOAId. If creating or starting the helper throws, init
		// runs at once without an OAID.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			try {
				MDIDHelper mdidHelper = new MDIDHelper(activity, new MDIDHelper.MDIDCallBack() {
					@Override
					public void MDIDValid(String oaid, String vaid, String aaid) {
						TwBaseInfo.gOAId = oaid;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								init(activity, savedInstanceState, listener);
							}
						});
					}
				});
				mdidHelper.start();
			} catch (Exception e) {
				init(activity, savedInstanceState, listener);
			}
		} else {
			init(activity, savedInstanceState, listener);
		}
	}

	private void init(final Activity activity, final Bundle savedInstanceState, final TwSDKCallBack listener) {
		// Stored first, because the listener, the dialogs and deleteAccount read mActivity.
		mActivity = activity;
		mSavedInstanceState = savedInstanceState;

		// A missing game id or key only shows a non-cancelable dialog whose button finishes the
		// activity; init continues below regardless.
		int appId = TWHttpUtils.getIntFromMateData(activity, "ELTATOR_GAME_ID");
		String appKey = TWHttpUtils.getStringFromMateData(activity, "ELTATOR_APP_KEY");
		if (appId == 0 || TextUtils.isEmpty(appKey)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("ERROR : \u53c2\u6570\u4e0d\u5168");
			builder.setMessage("appid : " + appId + "\n" + "appkey : " + appKey);
			builder.setCancelable(false);
			builder.setNeutralButton("\u9000\u51fa\u6e38\u620f", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					activity.finish();
				}
			});
			builder.show();
		} else {
			Log.i("eltator", "appid : " + appId);
		}
		// setAppInfo reads the same metadata again and hands it to TwControlCenter.
		setAppInfo(activity);
		initSafeManager(activity);

		// The callback and listener are attached before the first network request, so results from
		// the later init steps reach the game.
		mSDKCallBack = listener;
		TWSDK.getInstance().setSDKListener(mSDKListener);

		// Success and failure of the backup-domain lookup both continue to initPermissionData, so
		// a failed lookup does not stop init.
		BaseService.getDefault().initBackupDomain(activity, new BackupDomainCallBack() {

			@Override
			public void initBackupDomainSucc(BackupDomainBean backupDomainBean) {
				initPermissionData(activity, savedInstanceState);
			}

			@Override
			public void initBackupDomainError(int errorCode, String errorInfo) {
				initPermissionData(activity, savedInstanceState);
			}

		});
	}

	private void initOnLinePermissionConfig(final Activity activity, InitBeforeBean initBeforeBean, final Bundle savedInstanceState) {
		// Hands the init_before data to PermissionDataManager, whose listener routes the outcome.
		// Code 200 goes straight to initConfig, 201 requests local permissions first, other
		// success codes do nothing, and a rejection shows the permission dialog.
		permissionDataManager = new PermissionDataManager(initBeforeBean.getData());
		permissionDataManager.setPermissionListern(new PermissionDataManager.PermissionListern() {

			@Override
			public void onPermissionSucc(int resultCode, String message) {
				switch (resultCode) {
					case 200:
						initConfig(activity, savedInstanceState);
						break;
					case 201:
						initLocalPermission(activity, savedInstanceState);
						break;
					default:
						break;
				}
			}

			@Override
			public void onPermissionReject(int resultCode, String message) {
				showPermissionRequestDialog(activity, savedInstanceState);
			}

		});
		// Starts the manager's flow; the listener above has to be set before this call.
		permissionDataManager.initShowAgreementDialog();
	}

	public void initPermissionData(final Activity activity, final Bundle savedInstanceState) {
		// Fetches init_before and keeps it in mInitBeforeBean. That bean later drives the policy
		// and agreement switches, getAgreement and the delete-account texts.
		TwHttpUtils.getInstance().postBASE_URL().addDo("init_before").build().execute
				(new Callback<InitBeforeBean>(InitBeforeBean.class) {
					@Override
					protected void onNext(InitBeforeBean initBeforeBean) {
						mInitBeforeBean = initBeforeBean;
						// Without a userOnceDetail, the server-driven permission flow is skipped
						// and local permissions are requested directly.
						if (initBeforeBean.getData() != null && initBeforeBean.getData().getUserOnceDetail() != null){
							mUseOneSwitch = initBeforeBean.getData().getUserOnceDetail().getWinSwitch();
							initOnLinePermissionConfig(activity, initBeforeBean, savedInstanceState);
						}else {
							initLocalPermission(activity, savedInstanceState);
						}
					}

					// On failure, Android M and later re-request permissions only if some are
					// still missing; otherwise init goes on to initConfig.
					@Override
					protected void onError(int ret, String msg) {
						Log.e("eltator","init_before---" + msg);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
							boolean isNeedPermissionState = CheckNeedPermissionStateUtils.checkNeedPermissionState(activity);
							if (isNeedPermissionState) {
								initLocalPermission(activity, savedInstanceState);
								return;
							}
						}
						initConfig(activity, savedInstanceState);
					}

				});
	}


	private void initConfig(final Activity activity, final Bundle savedInstanceState) {
		// With the policy switch at 0 (also the value when init_before failed), the SDK checks
		// permissions itself and stops init at the dialog. The dialog's retry path loops back
		// through initLocalPermission to this method.
		if (getPolicyPermissionSwitch() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			boolean isNeedPermissionState = CheckNeedPermissionStateUtils.checkNeedPermissionState(activity);
			if (isNeedPermissionState) {
				// permissions still missing: ask the user first
				showPermissionRequestDialog(activity, savedInstanceState);
				return;
			}
		}
		// Feeds a synthetic all-granted result with request code 1 to TWSDK and the log reporter.
		// The array holds three PERMISSION_GRANTED entries.
		onRequestPermissionsResult(1, Constants.PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

		// Built-in channels create ZFTSdk only when channel metadata exists; other channels
		// initialize the third-party SDK through TWSDK.
		if (isEltator()) {
			if (FromMateDataUtils.getObjectFromMateData(activity, "ELTATOR_CHANNELID") != null) {
				Log.i("eltator", "init zftsdk");
				ZFTSdk.create(activity);
			} else {
				Log.i("eltator", "ELTATOR_CHANNELID is null");
			}
		} else {
			Log.e("eltator", "init thrid");
			TWSDK.getInstance().init(activity);
		}

		EltatorManage.getInstance().activateGame(activity);
		LogReportUtils.getDefault().onCreateReport(activity, savedInstanceState);
		VersionUpdateManager.getDefault().checkVersion(activity);
		// The pay-type request runs alongside the init request below, and mRetPayTypeBean stays
		// null until its response arrives.
		getPayType();
		ProviderUtils.getProviderReg(activity);
		// Last step: the init request, whose result decides the login platform.
		initLoginData(activity);
	}

	private void initLoginData(final Activity activity) {
		// Posts init and caches the whole response as JSON under INITLOGINDATA, which isCheck and
		// isNeedVerification read later.
		TwHttpUtils.getInstance().postBASE_URL().addDo("init").build().execute
				(new Callback<InitBean>(InitBean.class) {
					@Override
					protected void onNext(InitBean t) {
						SPUtils.put(activity, "INITLOGINDATA", JsonUtils.toJson(t));
						mTreatySwitch = t.getTreatySwitch();
						// With the treaty switch on, the first successful init writes "install" to
						// INSTALL_TREATY, which is the preference sdkLogin checks.
						if (mTreatySwitch == 1) {
							String agreement = (String) SPUtils.get(activity, "INSTALL_TREATY", "");
							if (TextUtils.isEmpty(agreement)) {
								SPUtils.put(activity, "INSTALL_TREATY", "install");
							}
						}
						// Built-in channels skip the platform request and use platform "0".
						// loginTypeResult still reports init success for them, because isEltator()
						// is true.
						if (isEltator()) {
							loginTypeResult("0", activity);
						} else {
							getLoginType(activity);
						}
					}

					@Override
					protected void onError(int ret, String msg) {
						Log.e("eltator", "initLoginData:" + msg);
						// A failure reaches the game as init result 2 through the listener.
						TWSDK.getInstance().onResult(2, "init fail");
					}
				});
	}

	private void showAgreementDialog(Activity activity, InitBean initBean) {
		TwAgreementDialog twAgreementDialog = new TwAgreementDialog();
		InitBean.TreatySwitchDetail treatySwitchDetail = initBean.getTreatySwitchDetail();
		if (treatySwitchDetail != null) {
			twAgreementDialog.setAgreement(treatySwitchDetail.getGametitle(), treatySwitchDetail.getGametext(),
					treatySwitchDetail.getGametextment(), treatySwitchDetail.getGameage());
			twAgreementDialog.show(activity.getFragmentManager(), "TwAgreementDialog");

		}
	}

	private void initSafeManager(final Context context) {
		// Registers a dynamic proxy with SafeLibUtil, and only an onComplete call with arguments
		// is acted on. That call stores the first argument, RSA-encrypted with the default key and
		// URL-encoded, in TwBaseInfo.gDes, then calls EltatorManage.seekSimulator. Every
		// invocation returns null.
		SafeLibUtil.env(context, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("onComplete") && args != null) {
					try {
						TwBaseInfo.gDes = URLEncoder.encode(TWRSAUtils.encryptWithDefault(args[0].toString()), "utf-8");
						EltatorManage.getInstance().seekSimulator(context);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				return null;
			}
		}, getClass().getClassLoader());
	}

	private void getPayType() {
		// Caches the pay-type response for getRetPayTypeBean. Only onNext assigns the field, so a
		// failure leaves the previous value, which is null on the first run.
		TwHttpUtils.getInstance().postBASE_URL().addDo("retPayType").build().execute
				(new CallBackAdapter<RetPayTypeBean>(RetPayTypeBean.class) {
					@Override
					protected void onNext(RetPayTypeBean result) {
						mRetPayTypeBean = result;
					}
				});
	}

	private void initWebview() {
		if (liveChatView == null) {
			liveChatView = new LiveChatView(TwBaseInfo.gContext);
		}
	}

	/**
	 * Checks whether the account can be upgraded.
	 */
	protected void chackAccountUpgrade() {
		// Sends uid as an empty string when there is no user or the id is 0, and sends the token
		// as phpsessid, empty when absent. Only the returned state is kept, in
		// TwBaseInfo.isHaveAccountUpgrade, and errors are ignored.
		String uid = "";
		if (TWSDK.getInstance().getUser() == null ||
				TWSDK.getInstance().getUser().getUserID() == 0) {
		} else {
			uid = TWSDK.getInstance().getUser().getUserID() + "";
		}
		TwHttpUtils.getInstance().postBASE_URL()
				.addDo("accountUp")
				.addParams("type", "1")
				.addParams("phpsessid", TWSDK.getInstance().getUser() == null ? "" : (TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken()) ? "" : TWSDK.getInstance().getUser().getToken()))
				.addParams("uid", uid).build().execute(new Callback<ChackAccountUpgradeBean>(ChackAccountUpgradeBean.class) {
			@Override
			protected void onNext(ChackAccountUpgradeBean result) {
				TwBaseInfo.isHaveAccountUpgrade = result.getState();
			}

			@Override
			protected void onError(int ret, String msg) {
			}
		});
	}

	/**
	 * Fetches the announcement and shows it if enabled.
	 */
	public void startAnnouncementDia(){
		// Sends the username when one is set (otherwise an empty uname) along with the device
		// parameters. When the response's show field is 1, the notice dialog opens on
		// TwBaseInfo.gContext, which must be an Activity for the cast to succeed.
		String account = "";
		if (TWSDK.getInstance().getUser() != null && !TextUtils.isEmpty(TWSDK.getInstance().getUser().getUsername())) {
			account = TWSDK.getInstance().getUser().getUsername();
		}
		TwHttpUtils.getInstance().postDATAS_URL()
				.addDo("news")
				.addParams("device_id",  Util.getDeviceParams(TWSDK.getInstance().getContext()))
				.addParams("uname", account)
				.build()
				.execute(new CallBackAdapter<ShowPopImgData>(ShowPopImgData.class) {
					@Override
					protected void onNext(ShowPopImgData results) {
						Log.e("eltator","\u516c\u544a\u7ed3\u679c\u5df2\u83b7\u53d6");
						if(results.getShow()==1){
							TwNoticeBeforeLoginDialog twNoticeDialog = new TwNoticeBeforeLoginDialog();
							twNoticeDialog.show(((Activity) TwBaseInfo.gContext).getFragmentManager(),results.getUrl());
						}else{
							Log.e("eltator","no news");
						}
					}

					@Override
					protected void onError(int resultCode, String msg) {
						Log.e("eltator","no news");
					}
				});
	}

	private void setAppInfo(Activity activity) {
		// The channel id falls back to 67 when the ELTATOR_CHANNELID metadata reads as 0, the same
		// default as in isEltator().
		TwAppInfo twAppInfo = new TwAppInfo();
		twAppInfo.setCtx(activity);
		twAppInfo.setAppId(TWHttpUtils.getIntFromMateData(activity, "ELTATOR_GAME_ID") + "");
		twAppInfo.setAppKey(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_APP_KEY"));
		twAppInfo.setChannelId((TWHttpUtils.getIntFromMateData(activity, "ELTATOR_CHANNELID") == 0 ? 67 : TWHttpUtils.getIntFromMateData(activity, "ELTATOR_CHANNELID")) + "");
		twAppInfo.setQqAppId(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_QQAPPID"));
		twAppInfo.setWxAppId(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_WXAPPID"));
		twAppInfo.setEltatorLogo(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_LOGO"));
		TwControlCenter.getInstance().inital(twAppInfo);
	}

	private void getLoginType(final Activity activity) {
		// Asks the platform-state endpoint which login platform this channel uses, and a
		// successful reply drives loginTypeResult. A failure only produces an error report and a
		// toast, and loginTypeResult is not reached.
		TwHttpUtils.getInstance().post().url(BaseService.BASE_PLATFORMSTATE)
				.addDo("login")
				.addParams("json", "1")
				.addParams("platform", TwBaseInfo.gChannelId)
				.build()
				.execute(new CallBackAdapter<WxPlatform>(WxPlatform.class) {
					@Override
					protected void onNext(WxPlatform result) {
						loginTypeResult(result.getPlatform(), activity);
					}

					@Override
					protected void onError(int ret, String msg) {
						LogReportUtils.getDefault().onLoginErrorReport(101, 0, "onAuthResult(final TWUToken authResult) get Token fail !", "","");
						ToastUtils.toastShow(activity, msg);
					}
				});
	}


	private void loginTypeResult(String platForm, Activity activity) {
		// The flag is stored first, which is what lets a deferred sdkLogin pass its empty-flag
		// check.
		mLoginPlatformFlag = platForm;
		startAnnouncementDia();
		Log.i("eltator", "mLoginPlatformFlag is " + mLoginPlatformFlag);
		// Init success (code 1) is reported here for platform "1" or for built-in channels. For
		// platform "0" on other channels, this method sends no init result.
		if (mLoginPlatformFlag.equals(TWPLATFORM)|| TwConnectSDK.isEltator()){
			TWSDK.getInstance().onResult(1, "init success");
			Log.i("eltator", "mLoginPlatformFlag is TW_PLATFORM");
		}
		// login was requested before initialization finished
		if (clickFromLogin && !TextUtils.isEmpty(mLoginPlatformFlag)) {
			sdkLogin(activity);
		}
	}

	/**
	 * sdk login
	 */
	public void sdkLogin(final Activity activity) {
		Log.e("eltator", "sdkLogin");
		// Login is blocked while either agreement is unaccepted: INSTALL_TREATY when the treaty
		// switch is 1, and the "agreement" preference when the userOnce switch is 1. Both checks
		// return with only a log.
		String agreement = (String) SPUtils.get(activity, "INSTALL_TREATY", "");
		if (mTreatySwitch == 1 && TextUtils.isEmpty(agreement)) {
			Log.e("eltator", "\u534f\u8bae\u6ca1\u540c\u610f\uff0c\u4e0d\u5141\u8bb8\u663e\u793a\u767b\u5f55\u5f39\u7a97(\u65e7)");
			return;
		}

		String agreementContent = (String) SPUtils.get(activity, "agreement", "");
		if (mUseOneSwitch == 1 && TextUtils.isEmpty(agreementContent)) {
			Log.e("eltator", "\u534f\u8bae\u6ca1\u540c\u610f\uff0c\u4e0d\u5141\u8bb8\u663e\u793a\u767b\u5f55\u5f39\u7a97");
			return;
		}


		// An empty flag means loginTypeResult has not run yet, so the call is remembered in
		// clickFromLogin and replayed from there.
		if (TextUtils.isEmpty(mLoginPlatformFlag)) {
			ToastUtils.toastShow(activity, "\u6b63\u5728\u521d\u59cb\u5316\uff0c\u8bf7\u7a0d\u540e");
			clickFromLogin = true;
			return;
		}

		// Calls within 300 ms of the previous one are dropped.
		if (IsFastClickUtils.isFastClick(300)) {
			Log.e("eltator", "\u591a\u6b21\u70b9\u51fb\uff0c\u8fd4\u56de...................");
			return;
		}
		Log.e("eltator", "TwBaseInfo.gEltatorLogo:" + TwBaseInfo.gEltatorLogo);

		// Channel "67", or a non-built-in channel on platform "1", uses the channel-id login.
		// Built-in channels use a boolean metadata flag to choose TwLoginControl's alternate
		// login, then gEltatorLogo "1" for the channel-id login, else the standard login; other
		// channels hand off to EltatorUser. Example: channel 68 with the flag false and
		// gEltatorLogo "0" ends in eltatorLogin.
		if (TwBaseInfo.gChannelId.equals("67") || (isEltator() == false && mLoginPlatformFlag.equals(TWPLATFORM))) {
			qudaoLogin(activity);
		} else {
			if (isEltator()) {
				Log.i("eltator","is tencent : " + TWHttpUtils.getBooleanFromMateData(activity,"ELTATOR_ISTENCENT"));
				if (TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_ISTENCENT")) {
					twTencentLogin(activity, TWPLATFORM);
				} else {
					if (TwBaseInfo.gEltatorLogo.equals(TWPLATFORM)) {
						qudaoLogin(activity);
					} else {
						eltatorLogin(activity, FromMateDataUtils.getObjectFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_CHANNELID") + "");
					}
				}
			} else {
				EltatorUser.getInstance().login();
			}
		}

	}

	private void eltatorLogin(Activity activity, String channelId) {
		TwLoginControl.getInstance().login(activity, channelId);
	}

	private void twTencentLogin(Activity activity, String channelId) {
		TwLoginControl.getInstance().twTencentLogin(activity, channelId);
	}

	private void qudaoLogin(Activity activity) {
		TwLoginControl.getInstance().qudao_login(activity, TwBaseInfo.gChannelId);
	}

	/**
	 * sdk pay
	 */
	public void sdkPay(final Activity activity, final TWPayParams payParams) {
		// setUserInfoNull only blanks the user's fields, so the user object can outlive a logout;
		// an empty token is what marks a logged-out user here.
		if (TWSDK.getInstance().getUser() == null || TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken())) {
			ToastUtils.toastShow(activity, "\u7528\u6237\u672a\u767b\u5f55");
			return;
		}

		if (payParams != null) {
			if (IsFastClickUtils.isFastClick(300)) {
				Log.e("eltator", "\u591a\u6b21\u70b9\u51fb\uff0c\u8fd4\u56de...................");
				return;
			}

			// The worker thread is started before the order request is sent.
			if (!getTwWorker().isStarted()) {
				getTwWorker().start();
			}

			// only one order request at a time
			if (!isGetOrder) {
				// The flag is cleared by getOrder's callbacks or by setOrderInfo, so a second tap
				// in the meantime only shows a toast.
				isGetOrder = true;
				getOrder(activity, payParams);

			} else {
				ToastUtils.toastShow(activity, "\u8ba2\u5355\u83b7\u53d6\u4e2d\uff0c\u8bf7\u52ff\u91cd\u590d\u4e0b\u5355");
			}
		}

	}

	public void extraChanged(int method, String extra, Bundle bundle) {
		TWSDK.getInstance().extraChanged(method, extra, bundle);
	}

	public void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack) {
		this.authenticationCallBack = authenticationCallBack;
	}

	public void setAuthenticationSucc(int ret, String msg) {
		// Forwards a real-name result to the registered callback, and does nothing when none is
		// set.
		if (authenticationCallBack != null) {
			authenticationCallBack.realNameAuthenticatSucc(ret, msg);
		}
	}

	private AuthenticationCallBack authenticationCallBack;

	/**
	 * Requests an order from the server.
	 */
	public void getOrder(Activity activity, TWPayParams payParams) {
		try {

			// The parameters are signed with TWOrderUtils. Money is 100 times the price, so a
			// price of 6 is sent as "600", and namecheck carries the stored FCM value for this
			// user.
			String sign = TWOrderUtils.generateSign(activity, TWSDK.getInstance().getUser(), payParams);
			int userID = 0;
			if (TWSDK.getInstance().getUser() != null) {
				userID = TWSDK.getInstance().getUser().getUserID();
			}
			// The key joins the user id and "FCM", for example "1024_FCM"; with no user it is
			// "0_FCM", and a missing value defaults to 0.
			int fcm = (int) SPUtils.get(activity, userID + "_" + "FCM", 0);
			TwHttpUtils.getInstance().postURL_ORDER_URL()
					.addParams("userID", String.valueOf(userID))
					.addParams("payInfo", payParams.getPayInfo())
					.addParams("productID", payParams.getProductId())
					.addParams("productName", payParams.getProductName())
					.addParams("productDesc", payParams.getProductDesc())
					.addParams("money", 100 * payParams.getPrice() + "")
					.addParams("roleID", payParams.getRoleId() + "")
					.addParams("roleLevel", payParams.getRoleLevel() + "")
					.addParams("sdkversion", "4.5.2")
					.addParams("roleName", payParams.getRoleName())
					.addParams("serverID", payParams.getServerId())
					.addParams("serverName", payParams.getServerName())
					.addParams("extension", URLEncoder.encode(payParams.getExtension(), "utf-8"))
					.addParams("devicebrand", SystemUtil.getDeviceBrand())
					.addParams("model", SystemUtil.getSystemModel())
					.addParams("mnos", SystemUtil.getNetwordType(TwBaseInfo.gContext) + "")
					.addParams("systemversion", SystemUtil.getSystemVersion())
					.addParams("ratio", TWHttpUtils.getIntFromMateData(activity, "ELTATOR_RATIO") + "")
					.addParams("systemversion", SystemUtil.getSystemVersion())
					.addParams("sign", sign)
					.addParams("namecheck", String.valueOf(fcm))
					.build().execute(new Callback<GetOrderResult>(GetOrderResult.class) {
				// The in-flight flag is cleared before the server's order data is passed on, so a
				// new order can be placed even if payment does not start.
				@Override
				protected void onNext(GetOrderResult t) {
					isGetOrder = false;
					setOrderInfo(activity, payParams, t.getData());
				}

				// ISPAYCALLBACK is cleared before failure 11 is reported, so isEltatorPayCallBack
				// lets this failure reach the game.
				@Override
				protected void onError(int ret, String msg) {
					isGetOrder = false;
					ToastUtils.toastShow(activity, "\u4e0b\u5355\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
					LogReportUtils.getDefault().doPayErrorReport("\u4e0b\u5355\u5931\u8d25", "", msg);
					Constants.ISPAYCALLBACK = false;
					TWSDK.getInstance().onResult(11, "pay fail");
				}

				// A playero of "dialog" shows TwAntiOauthNoticeDialog with the returned content
				// and message. "user_logout" or "app_logout" shows a long toast and logs out
				// through TwAPI, and any other value does nothing.
				@Override
				public void onErrorData(GetOrderResult orderResult) {
					if (orderResult.getData() != null) {
						if (!TextUtils.isEmpty(orderResult.getPlayero()) && orderResult.getPlayero().equals("dialog")) {
							TwAntiOauthNoticeDialog.show(activity, orderResult.getData().getAntiOauthContent(), orderResult.getData().getMsge());
						} else if (!TextUtils.isEmpty(orderResult.getPlayero())&& ( orderResult.getPlayero().equals("user_logout") ||orderResult.getPlayero().equals("app_logout"))) {
			                ToastUtils.toastLongShow(activity, "\u4eb2\u7231\u7684\u73a9\u5bb6\uff0c\u60a8\u597d\uff01\u8d26\u53f7\u5f02\u5e38\uff0c\u5982\u6709\u9700\u8981\u8bf7\u8054\u7cfb\u5ba2\u670d");
							TwAPI.getInstance().logout(activity);
		                }

					}
				}

				// Shows the shared single-button dialog with the result code and message appended,
				// unless the activity is null or finishing.
				@Override
				public void onFailShowOnUi(final int resultCode, String message) {
					super.onFailShowOnUi(resultCode, message);
					if (null == activity || activity.isFinishing()){
						return;
					}
					String showMsg = "\u4eb2\u7231\u7684\u73a9\u5bb6\uff0c\u60a8\u597d\uff01\u4e0b\u5355\u5f02\u5e38\uff0c\u5982\u6709\u9700\u8981\u8bf7\u8054\u7cfb\u5ba2\u670d\n"
							+ "\u9519\u8bef\u7801\uff1a" + resultCode + "\n"
							+message;
					TwCommomDialog.getDefault().setContent(showMsg).setDiaCancelable(true).setShowOneBtn(true).setLiftClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								TwCommomDialog.getDefault().dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).show(activity.getFragmentManager(), "onAuthResult");
				}

			});

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e("eltator", "getOrder::" + e.getMessage());
		}
	}

	/**
	 * Stores the order data in the pay params and starts payment.
	 * @param activity
	 * @param payParams
	 * @param orderData
	 */
	private void setOrderInfo(final Activity activity, final TWPayParams payParams, TWOrder orderData) {
		// The server's order id and extension overwrite the ones in payParams, so the pay flows
		// see the server values. doPay is posted to the UI thread because it opens a loading
		// dialog.
		if (orderData != null) {
			payParams.setOrderID(orderData.getOrderID());
			payParams.setExtension(orderData.getExtension());
			activity.runOnUiThread(new Runnable() {
				public void run() {
					doPay(activity, payParams);
				}
			});

		} else {
			// With no order data, nothing is reported to the game; only the in-flight flag is
			// reset.
			isGetOrder = false;
		}

	}

	/**
	 * Chooses the payment platform and pays.
	 * @param activity
	 * @param payParams
	 */
	private void doPay(Activity activity, final TWPayParams payParams) {
		// Asks the platform-state endpoint which pay platform to use. The username is read without
		// a null check, after sdkPay has already required a user with a token.
		TwLoadingDialog.showDialogForLoading(activity, "\u4e0b\u5355\u6210\u529f\uff0c\u6b63\u5728\u542f\u52a8\u652f\u4ed8", true);

		TwHttpUtils.getInstance().post().url(BaseService.BASE_PLATFORMSTATE)
				.addDo("pay")
				.addParams("json", "1")
				.addParams("uname", TWSDK.getInstance().getUser().getUsername())
				.addParams("platform", TwBaseInfo.gChannelId)
				.build()
				.execute(new CallBackAdapter<WxPlatform>(WxPlatform.class) {
					@Override
					protected void onNext(WxPlatform result) {
						Log.i("eltator", "result: " + result.getPlatform());
						// The price limit is checked after the platform reply. Anything above
						// 10000 closes the loading dialog and reports failure 11, with
						// ISPAYCALLBACK cleared first so the report is not dropped.
						if (payParams.getPrice() > mMaxPrice) {
							ToastUtils.toastShow(activity, "\u5145\u503c\u91d1\u989d\u8fc7\u5927\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
							TwLoadingDialog.cancelDialogForLoading();
							Constants.ISPAYCALLBACK = false;
							TWSDK.getInstance().onResult(11, "pay fail");
							return;
						}
						// Built-in channels or platform "1" go to eltatorPay; everything else goes
						// to the channel plugin's pay.
						if (isEltator() || result.getPlatform().equals(TWPLATFORM)) {
							eltatorPay(activity, result, payParams);
						} else if (isEltator() == false) {
							EltatorPay.getInstance().pay(payParams);
						} else {
							EltatorPay.getInstance().pay(payParams);
						}
					}

					// Only a toast is shown; no pay result code is reported on this path.
					@Override
					protected void onError(int ret, String msg) {
						ToastUtils.toastShow(activity, msg);
					}
					@Override
					public void onErrorData(int ret, String msg,String url,String mParameters) {
						LogReportUtils.getDefault().doPayErrorReport(msg,url,mParameters);
					}
				});
	}

	/**
	 * Pays through the own payment flow.
	 * @param activity
	 * @param result
	 * @param payParams
	 */
	private void eltatorPay(Activity activity, WxPlatform result, TWPayParams payParams) {
		// The pay starts only when checkAuthenticationBeforePay returns false, using newPay for
		// platform "1" and pay otherwise. The bind-phone dialog (argument 2) is requested in both
		// cases.
		if(!TwAuthenticationNoticeDialog.checkAuthenticationBeforePay(activity)){
			if (result.getPlatform().equals(TWPLATFORM)) {
				TwControlCenter.getInstance().newPay(activity, payParams);
			} else {
				TwControlCenter.getInstance().pay(activity, payParams);
			}
		}

		BindPhoneSwitchManager.getDefault().showdialog(activity, 2);
	}

	public void startGameCenter() {
		Log.i("eltator", "startGameCenter");
		if (!isEltator()) {
			EltatorUser.getInstance().startGameCenter(TwBaseInfo.gChannelId);
		}
	}

	/**
	 * Exits the game.
	 */
	public void sdkExit(Activity activity) {
		// isSupportExit() is false for built-in channels, so the outer test is false for them and
		// true for all others. A non-built-in channel on platform "0" exits through EltatorUser,
		// and all remaining cases fall through to the exit below.
		Log.i("eltator", "exit");
		// channel sdk handles exit on third-party login
		if (!(isEltator() && !isSupportExit())) {
			if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
				Log.i("eltator", "isSupportExit");
				EltatorUser.getInstance().exit();
				return;
			}
		}

		Log.i("eltator", "onResultExit");
		// With ELTATOR_SHOW_EXIT_DIALOG, code 34 is reported only from the dialog's exitSuccess.
		// Without it, 34 is reported at once and becomes onExitResult(true).
		if (TWHttpUtils.getBooleanFromMateData(activity,"ELTATOR_SHOW_EXIT_DIALOG")){
			LogReportUtils.getDefault().onIntervalReport("630");
			TwAPI.getInstance().exit(activity, new TwExitDiglogFragment.TwExitListener() {
				@Override
				public void exitSuccess(int resultCode) {
					TWSDK.getInstance().onResult(34, "exit success");
				}
			});

		}else{
			TWSDK.getInstance().onResult(34, "exit success");
		}
	}

	/**
	 * Logs out, through the channel sdk on third-party login.
	 */
	public void sdkLogout(Activity activity) {
		Log.i("eltator", "logout");
		// Built-in channels, and any platform flag other than "0", log out on the server; platform
		// "0" on other channels delegates to EltatorUser.
		if (isEltator() || !mLoginPlatformFlag.equals(THIRDPLATFORM)) {
			Log.i("eltator", "logout game inner");
			TwLoadingDialog.showDialogForLoading(activity, "\u6b63\u5728\u6ce8\u9500", true);
			TwHttpUtils.getInstance().postBASE_URL().addDo("unlogin").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
				@Override
				protected void onNext(LoginReturn results) {
					// Code 8 runs the listener's cleanup and the game's logout callback before the
					// LogoutEvent is posted.
					TWSDK.getInstance().onResult(8, "logout success");
					setUserInfoNull();
					EventBus.getDefault().post(new LogoutEvent());
				}

				@Override
				protected void onError(int ret, String msg) {
					// Failures only close the loading dialog, and the local user is not cleared.
					super.onError(ret, msg);
					TwLoadingDialog.cancelDialogForLoading();
				}
				@Override
				public void onFailure(int resultCode, String message) {
					super.onFailure(resultCode, message);
					TwLoadingDialog.cancelDialogForLoading();
				}
			});

		} else {
			EltatorUser.getInstance().logout();
		}
	}

	/**
	 * Shows the account deletion notice.
	 * @param activity
	 */
	public void sdkDeleteAccount(final Activity activity){
		// The default title and text are replaced by init_before's logOutDetail when it is
		// present; the confirm button only dismisses the dialog.
		String title = "\u7279\u522b\u63d0\u793a";
		String content = "\t\t\t\t\u8d26\u53f7\u6ce8\u9500\u4e3a\u4e0d\u53ef\u64a4\u9500\u64cd\u4f5c\uff0c\u8bf7\u8c28\u614e\u64cd\u4f5c;\u5982\u60a8\u786e\u5b9a\u6ce8\u9500\u8d26\u53f7\u7684\uff0c\u8bf7\u767b\u5f55\u8d2a\u73a9\u624b\u6e38\u5b98\u7f51\u70b9\u51fb\u3010\u8d26\u53f7-\u6ce8\u9500\u8d26\u53f7\u3011\uff0c\u5982\u6709\u4efb\u4f55\u7591\u95ee\u8bf7\u54a8\u8be2\u5728\u7ebf\u5ba2\u670d;\u8bf7\u60a8\u77e5\u6089\u5e76\u7406\u89e3\uff0c\u6839\u636e\u76f8\u5173\u6cd5\u5f8b\u6cd5\u89c4\u89c4\u5b9a\u76f8\u5173\u65e5\u5fd7\u8bb0\u5f55\u5c06\u4fdd\u7559\u4e0d\u5c11\u4e8e6\u4e2a\u6708\u7684\u65f6\u95f4\u3002";
		if (mInitBeforeBean != null && mInitBeforeBean.getData() != null && mInitBeforeBean.getData().getLogOutDetail() != null){
			title = mInitBeforeBean.getData().getLogOutDetail().getGameTitle();
			content = mInitBeforeBean.getData().getLogOutDetail().getGameText();
		}
		final TwCommomDialog commomDialog = new TwCommomDialog();
		commomDialog.setTitle(title)
				.setContent(content)
				.setLeftBtnText("\u53d6\u6d88")
				.setRightBtnText("\u786e\u5b9a")
				.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commomDialog.dismiss();
			}
		});
		commomDialog.show(activity.getFragmentManager(), "deleteAccountDialog1");
	}

	/**
	 * Asks once more before deleting the account.
	 * @param activity
	 */
	private void showDeleteAccountConfirmDialog(Activity activity) {
		final TwCommomDialog commomDialog = new TwCommomDialog();
		 commomDialog.setTitle("\u518d\u6b21\u63d0\u793a")
				.setContent("\u518d\u6b21\u63d0\u9192\u4f60\uff0c\u5220\u9664\u8d26\u53f7\u4e3a\u4e0d\u53ef\u6062\u590d\u7684\u64cd\u4f5c\uff0c\u662f\u5426\u786e\u5b9a\u5220\u9664\uff1f")
				.setLeftBtnText("\u53d6\u6d88")
				.setRightBtnText("\u786e\u5b9a\u5220\u9664")
				.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commomDialog.dismiss();
			}
		});
		commomDialog.show(activity.getFragmentManager(), "deleteAccountDialog2");
	}

	/**
	 * Deletes the account and restarts the app.
	 */
	private void deleteAccount() {
		// On ret 1 it reports 38 and then 8, which runs the logout cleanup, and then starts
		// KillSelfService with the package name and a delay of 1000 before finishing the activity.
		// Built-in channels send the session id from TwBaseInfo.gSessionObj in place of the user
		// token.
		TwHttpUtils.getInstance().postBASE_URL()
				.addParams("uname",TWSDK.getInstance().getUser().getUsername())
				.addParams("uid","" + TWSDK.getInstance().getUser().getUserID())
				.addParams("phpsessid",isEltator()?TwBaseInfo.gSessionObj.getSessionid(): TWSDK.getInstance().getUser().getToken())
				.addDo("loginCancel").build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
			@Override
			protected void onNext(BaseData baseData) {
				if (baseData.getRet() == 1) {
					TWSDK.getInstance().onResult(38, "");
					TWSDK.getInstance().onResult(8, "");
					Intent intent = new Intent(mActivity, KillSelfService.class);
					intent.putExtra("packageName", mActivity.getPackageName());
					intent.putExtra("delayed", 1000);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					mActivity.startService(intent);
					mActivity.finish();
				}
			}
		});
	}

	private boolean isSupportExit() {
		// Asks the channel plugin whether it supports exit; built-in channels always get false.
		if (!isEltator()) {
			return EltatorUser.getInstance().isSupport("exit");
		} else {
			return false;
		}
	}

	/**
	 * Clears the cached user info.
	 */
	private void setUserInfoNull() {
		// Blanks the fields of the existing user object instead of replacing it, so
		// TWSDK.getUser() stays non-null after logout.
		if (TWSDK.getInstance().getUser() != null) {
			TWSDK.getInstance().getUser().setExtension("");
			TWSDK.getInstance().getUser().setSdkUserID("");
			TWSDK.getInstance().getUser().setSdkUserName("");
			TWSDK.getInstance().getUser().setToken("");
			TWSDK.getInstance().getUser().setUserID(0);
			TWSDK.getInstance().getUser().setUsername("");
			TWSDK.getInstance().getUser().setSuc(false);
		}
	}

	/**
	 * Handles the payment result returned by the pay activity.
	 */
	private void payActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("eltator", "requestCode : " + requestCode);
		Log.e("eltator", "resultCode : " + resultCode);
		// Handled here only while Constants.TWPAYDIALOGSHOWING is set and the channel is "1" or
		// "68" or configured through ChannelControlManager; otherwise this method returns at once.
		if (!(Constants.TWPAYDIALOGSHOWING && (TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("68") || ChannelControlManager.getChannleConfigured()==1))) {
			return;
		}
		if (data == null) {
			Log.i("eltator", "data == null");
			return;
		}
		String msg = "";
		int stateCode = 10033;
		// The result is read from the "resultCode" extra, falling back to "pay_result" when that
		// is empty.
		String respCode = data.getExtras().getString("resultCode");
		Log.i("eltator", "requestCode : " + requestCode);
		Log.i("eltator", "resultCode : " + resultCode);
		Log.i("eltator", "respCode : " + respCode);
		if(TextUtils.isEmpty(respCode)){
			respCode = data.getExtras().getString("pay_result");
		}
		// "success" maps to 10; "cancel", an empty value or "NOTPAY" map to 33; "fail" maps to 11.
		// Case is ignored except for "NOTPAY", which must match exactly. Any other value, e.g.
		// "UNKNOWN", reports no code and posts the event with state 10033 and an empty message.
		if (TextUtils.isEmpty(respCode) == false && respCode.equalsIgnoreCase("success")) {
			msg = "\u652f\u4ed8\u6210\u529f";
			stateCode = 10;
			TWSDK.getInstance().onResult(10, "pay success");
		} else if (TextUtils.isEmpty(respCode) == false && respCode.equalsIgnoreCase("cancel") || TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
			TWSDK.getInstance().onResult(33, "pay cancel");
			msg = "\u652f\u4ed8\u53d6\u6d88";
			stateCode = 33;
		} else if (TextUtils.isEmpty(respCode) == false && respCode.equalsIgnoreCase("fail")) {
			msg = "\u652f\u4ed8\u5931\u8d25";
			stateCode = 11;
			TWSDK.getInstance().onResult(11, "pay fail");
		}
		// Posted on every path that reaches this line, including the unmapped one.
		EventBus.getDefault().post(new PayResultEvent(stateCode, msg));
	}

	public static boolean isEltator() {
		// Fills TwBaseInfo.gChannelId from ELTATOR_CHANNELID on the first call, reading 0 as 67,
		// so this check also has that side effect.
		if (TextUtils.isEmpty(TwBaseInfo.gChannelId)) {
			int localChannelId = TWHttpUtils.getIntFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_CHANNELID");
			localChannelId = (localChannelId == 0 ? 67 : localChannelId);
			TwBaseInfo.gChannelId = Integer.toString(localChannelId);
		}
		Log.i("eltator", "----isEltator");
		// A non-empty AGENT_TYPE_ID other than "1" forces false whatever the channel; for example,
		// channel 67 with agent type "2" does not count as built-in.
		if (FromMateDataUtils.getObjectFromMateData(TWSDK.getInstance().getApplication(),"AGENT_TYPE_ID") != null) {
			String agentTypeId = FromMateDataUtils.getObjectFromMateData(TWSDK.getInstance().getApplication(),"AGENT_TYPE_ID") + "";
			Log.i("eltator", "agentTypeID="+agentTypeId);
			if (!TextUtils.isEmpty(agentTypeId)) {
				if (!agentTypeId.equals("1")) {
					return false;
				}
			}
		}
		// Otherwise, channels "1", "67" and "68", or a ChannelControlManager setting of 1, count
		// as built-in. With no channel metadata the id becomes 67, and the result is true.
		if (TwBaseInfo.gChannelId.equals("1") ||TwBaseInfo.gChannelId.equals("67") || TwBaseInfo.gChannelId.equals("68") || ChannelControlManager.getChannleConfigured()==1) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isCheck() {
		// Parses the cached init response on each call. Before the first successful init the cache
		// is empty, and this returns false.
		String initLoginData = (String) SPUtils.get(TWSDK.getInstance().getApplication(), "INITLOGINDATA", "");
		if (!TextUtils.isEmpty(initLoginData)) {
			InitBean initBean = JsonUtils.fromJson(initLoginData, InitBean.class);
			if (initBean != null && initBean.getCheck() == 1) {
				return true;
			}
		}
		return false;
	}

	public boolean isNeedVerification() {
		// Reads the same cache as isCheck, but tests passportCheck.
		String initLoginData = (String) SPUtils.get(TWSDK.getInstance().getApplication(), "INITLOGINDATA", "");
		if (!TextUtils.isEmpty(initLoginData)) {
			InitBean initBean = JsonUtils.fromJson(initLoginData, InitBean.class);
			if (initBean != null && initBean.getPassportCheck()== 1) {
				return true;
			}
		}
		return false;
	}

	public void onCreate(Bundle savedInstanceState) {
		TWSDK.getInstance().onCreate(savedInstanceState);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pay-result handling here runs first, then TWSDK's, then the permission manager's,
		// which exists only when init_before created it.
		payActivityResult(requestCode, resultCode, data);
		TWSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		if (permissionDataManager != null) {
			permissionDataManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onStart() {
		TWSDK.getInstance().onStart();
	}

	public void onPause() {
		TWSDK.getInstance().onPause();
		LogReportUtils.getDefault().onPauseReport();
	}

	public void onResume() {
		TWSDK.getInstance().onResume();
		LogReportUtils.getDefault().onResumeReport();
	}

	public void onNewIntent(Intent intent) {
		TWSDK.getInstance().onNewIntent(intent);
		LogReportUtils.getDefault().onNewIntentReport(intent);
	}

	public void onStop() {
		TWSDK.getInstance().onStop();
		LogReportUtils.getDefault().onStopReport();
	}

	public void onDestroy() {
		TWSDK.getInstance().onDestroy();
		LogReportUtils.getDefault().onDestroyReport();
		// The chat view is destroyed and then dropped, so the singleton does not keep the
		// destroyed instance.
		if (liveChatView != null) {
			liveChatView.onDestroy();
		}
		liveChatView = null;

	}

	public void onRestart() {
		TWSDK.getInstance().onRestart();
		LogReportUtils.getDefault().onRestartReport();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Also called by initConfig with a synthetic all-granted result.
		TWSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		LogReportUtils.getDefault().onRequestPermissionsResultReport(requestCode, permissions, grantResults);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		TWSDK.getInstance().onConfigurationChanged(newConfig);
		// For built-in channels, also calls floatViewToGo on the float view after the change.
		if (isEltator()) {
			TwFloatView.getInstance().floatViewToGo();
		}

		LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
	}

	public void onSaveInstanceState(Bundle outState) {
		TWSDK.getInstance().onSaveInstanceState(outState);
		LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		TWSDK.getInstance().onWindowFocusChanged(hasFocus);
	}

	/**
	 * Shows the login error; tapping the title quickly six times deletes the local agent and site ids.
	 */
	public void showErrorAuthResult(int code, String errorMsg) {

		// Destroys the float view first. Code 70 skips the toast but still reaches the dialog.
		TwFloatView.getInstance().onDestroyFloatView();
		if (code != 70) {
			ToastUtils.toastLongShow(mActivity, errorMsg);
		}
		if (isShowDialogForLoginResultError) {
			// The shared TwCommomDialog fragment is not shown again while it is added, visible or
			// being removed, so the same instance is never added twice.
			if (TwCommomDialog.getDefault().isAdded() ||TwCommomDialog.getDefault().isVisible()||TwCommomDialog.getDefault().isRemoving()){
				return;
			}
			TwCommomDialog.getDefault().setContent("\u4eb2\u7231\u7684\u73a9\u5bb6\uff0c\u60a8\u597d\uff01\u767b\u5f55\u5f02\u5e38[" + code + ":" + errorMsg + "]\uff0c\u8bf7\u5c3d\u5feb\u8054\u7cfb\u5ba2\u670d\u534f\u52a9\u89e3\u51b3\u3002").setShowOneBtn(true).setDiaCancelable(false).setClickTitleListern(new View.OnClickListener() {
				// Each title tap counts only if it follows the previous one within 600 ms; the 4th
				// shows a warning toast and the 6th dismisses the dialog. Taps at 0, 400, 800,
				// 1200, 1600 and 2000 ms reach 6. A gap of 600 ms or more resets the count to 0
				// without counting that tap, so the next tap starts again at 1.
				long startClickTime = 0l;
				int n = 0;
				@Override
				public void onClick(View v) {
					long nextClickTime = System.currentTimeMillis();
					if (startClickTime <= 0) {
						startClickTime = System.currentTimeMillis();
						n++;
					} else {
						if ((nextClickTime - startClickTime) < 600) {
							startClickTime = System.currentTimeMillis();
							n++;
							if (n == 6) {
								FileManagerUtils.delLocalAgentId(mActivity);
								FileManagerUtils.delLocalSiteId(mActivity);
								Toast.makeText(mActivity, "\u60a8\u5df2\u5220\u9664\u672c\u5730\u5e7f\u544a\u4f4d\u548c\u6e20\u9053\u4f4d", Toast.LENGTH_SHORT).show();
								TwCommomDialog.getDefault().dismiss();
							} else if (n == 4) {
								Toast.makeText(mActivity, "\u60a8\u5373\u5c06\u5220\u9664\u672c\u5730\u5e7f\u544a\u4f4d\u548c\u6e20\u9053\u4f4d", Toast.LENGTH_SHORT).show();
							}
						} else {
							startClickTime = 0l;
							n = 0;
						}
					}
				}
			}).show(mActivity.getFragmentManager(), "onAuthResult");
		}
	}

	public void setShowDialogForLoginResultError(boolean showDialogForLoginResultError) {
		isShowDialogForLoginResultError = showDialogForLoginResultError;
	}

	/**
	 * Explains the missing permissions; asks again or opens the app settings.
	 */
	private void showPermissionRequestDialog(final Activity activity, final Bundle savedInstanceState) {
		// Lists the missing permissions in a non-cancelable one-button dialog, and the button
		// chooses between asking again and opening the settings screen.
		ShowDefaultDialog.getDefault()
				.setContent(CheckNeedPermissionStateUtils.getNeedPermissionMsg(activity))
				.setDiaCancelable(false)
				.setLiftClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// If any permission is denied while the system still allows a
							// rationale for it, the request runs again through
							// initLocalPermission. Otherwise, when every permission is either
							// granted or denied with no rationale allowed, the app details
							// settings open with request code 20500.
							for (String perName:Constants.PERMISSIONS){
								if (ActivityCompat.checkSelfPermission(activity, perName) == PackageManager.PERMISSION_DENIED
										&& ActivityCompat.shouldShowRequestPermissionRationale(activity, perName)) {
									ShowDefaultDialog.getDefault().dismiss();
									initLocalPermission(activity, savedInstanceState);
									return;
								}
							}
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
							intent.setData(uri);
							activity.startActivityForResult(intent,20500);
							ShowDefaultDialog.getDefault().dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				})
				.setTitle("\u7f3a\u5c11\u6743\u9650")
				.setShowOneBtn(true)
				.show(activity.getFragmentManager(), "onAuthResult");
	}

}
