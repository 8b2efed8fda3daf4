/*
 * Runs one-click login in two phases. preGetToken checks the network and SIM operator, then starts
 * a pre-fetch of the phone number. requestToken opens Page, whose login button asks for the token.
 * Every result comes back through one OnePassListener and is reposted to the main thread before it
 * reaches the AbstractTwOneLoginListener. Helper holds the state both phases share (listener,
 * flow, bean, page and left), and Page reads it through the singleton, so
 * setAbstractTwOneLoginListener and a successful pre-fetch must come before Page opens.
 */
package com.eltator.gamesdk.onelogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.eltator.gamesdk.dialog.BaseDialogFragment;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.geetest.onelogin.constants.ErrorCode;
import com.geetest.onelogin.utils.NetworkUtils;
import com.geetest.onelogin.utils.OperatorUtils;
import com.geetest.onepassv2.bean.GopBean;
import com.geetest.onepassv2.gateway.TokenFlowManager;
import com.geetest.onepassv2.listener.OnePassListener;
import com.geetest.onepassv2.manager.OnePassManager;

/** One-click login with the phone's own number; the listener hears on the main thread. */
public class TwOneLoginManager {
	private static final TwOneLoginManager INSTANCE = new TwOneLoginManager();
	private final Helper helper = new Helper();

	public static TwOneLoginManager getInstance() {
		return INSTANCE;
	}

	public Helper getHelper() {
		return helper;
	}

	public static class Helper {
		private AbstractTwOneLoginListener listener;
		private TokenFlowManager flow;
		/**
		 * The request bean built in preGetToken. Page shows its number and hands it back to
		 * getToken.
		 */
		private GopBean bean;
		private Page page; // null while pre-fetching
		private boolean left; // the player left the page for another way in: don't reopen it
		private final OnePassListener flowListener = new OnePassListener() {
			@Override
			public void onPreGateSuccess(GopBean b) {
				// The second argument, !left, tells the listener whether to go on and open the
				// token page. Once the player has chosen another way in, a later pre-fetch result
				// reports false.
				ui(() -> listener.onPreGetTokenSuccess(b.number, !left));
			}

			@Override
			public void onTokenSuccess(GopBean b) {
				ui(() -> {
					// getToken is started from Page's login button, so page is set by the time
					// this success arrives.
					page.dismissAllowingStateLoss();
					listener.onRequestTokenSuccess(b.processId, b.token, b.authcode);
				});
			}

			@Override
			public void onTokenFail(int code, String msg) {
				// Read on the calling thread before posting. page == null means the failure came
				// from the pre-fetch, because preGetToken clears page; otherwise it came from the
				// token request. Capturing the value now keeps a later requestToken from changing
				// which callback runs.
				boolean pre = page == null;
				ui(() -> {
					if (pre) {
						listener.onPreGetTokenFail(code, msg);
					} else {
						listener.onRequestTokenFail(code, msg);
					}
				});
			}
		};

		public void setAbstractTwOneLoginListener(AbstractTwOneLoginListener listener) {
			this.listener = listener;
			// Clears left so a new attempt may open the page again.
			left = false;
		}

		/** The pre-fetch the channel-1 login dialog starts when it opens. */
		public void preGetToken(Activity activity) {
			Context context = activity.getApplicationContext();
			String operator = OperatorUtils.getSimInfo(context).getOperator();
			// Marks the pre-fetch phase, so failures from here route to onPreGetTokenFail.
			page = null;
			if (!NetworkUtils.isNetworkAvailable(context)) {
				// Local failures go through the same listener, so they also reach the game on the
				// main thread.
				flowListener.onTokenFail(ErrorCode.NET_ERROR, "no network");
			} else if (!OperatorUtils.isValidOperator(operator)) {
				flowListener.onTokenFail(ErrorCode.OPERATOR_ERROR, "no valid SIM operator");
			} else {
				// These are global settings on the OnePassManager instance, set again on each
				// pre-fetch. HOST must already be set by BaseService.initHost.
				OnePassManager.getInstance().baseUrl = BaseService.HOST;
				OnePassManager.getInstance().appKey = TwBaseInfo.gAppKey;
				bean = new GopBean();
				bean.appId = TwBaseInfo.gAppId;
				bean.setOperator(operator);
				bean.setOnePassListener(flowListener);
				// A fresh flow for each pre-fetch. Page's login button reuses this one.
				flow = new TokenFlowManager(context);
				flow.preGetConfig(bean);
			}
		}

		public void requestToken(Activity activity, String agreementUrl, boolean regHidden) {
			// Setting page switches onTokenFail to onRequestTokenFail for this request.
			page = new Page();
			page.url = agreementUrl;
			page.regHidden = regHidden;
			page.show(activity.getFragmentManager(), "onelogin");
			listener.onAuthActivityCreate();
		}

		/**
		 * A new Handler on the main looper for each call, so callbacks run on the UI thread
		 * whatever thread the flow calls back on.
		 */
		private static void ui(Runnable r) {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	public static class Page extends BaseDialogFragment {
		private String url;
		private boolean regHidden;

		@Override
		protected String getLayoutName() {
			return "eltator_login_mobile";
		}

		@Override
		protected void initView() {
			// Page holds none of the bean, flow or listener itself and takes all of them from the
			// singleton's Helper.
			Helper h = getInstance().helper;
			bind("eltator_tv_mobile_number", h.bean.number, null);
			bind("eltator_tv_mobile_agreement", url, null);
			// Starts the real token request with the pre-fetched bean. Its result returns through
			// flowListener.
			bind("eltator_btn_mobile_login", null, v -> h.flow.getToken(h.bean, h.flowListener));
			bind("eltator_btn_mobile_account", null, v -> close(h).gotoAccountLogin());
			bind("eltator_btn_mobile_register", null, v -> close(h).gotoRegister()).setVisibility(regHidden ? View.GONE : View.VISIBLE);
			bind("eltator_btn_mobile_phone", null, v -> close(h).gotoOrderPhoneLogin());
		}

		/**
		 * Dismisses the page and sets left before handing the listener back. A pre-fetch result
		 * that arrives later then reports isRequestToken as false.
		 */
		private AbstractTwOneLoginListener close(Helper h) {
			dismissAllowingStateLoss();
			h.left = true;
			return h.listener;
		}
	}
}
