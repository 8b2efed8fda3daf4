/*
 * Login dialog with three pages on one layout: 1 for phone and code, 2 for account and password, 3
 * for registration. initView wires each button to post, which reads the named fields, posts the
 * action and passes the reply to a Done. A successful login sets the global session, stores the
 * session id and account, and starts the float-view service. Registration instead saves the
 * account and starts auto login. Subclasses are treated as another channel's dialog: they get no
 * phone page and no one-login token prefetch.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;

/** Account login (default), register and, on channel 1's own dialog, phone + SMS code login. */
public class TwLoginDialog extends BaseDialogFragment {
	/**
	 * These are view id names, not texts. post reads each field's text through them.
	 */
	private static final String ACCOUNT = "eltator_account_login_account", PASSWORD = "eltator_account_login_password", PHONE = "eltator_input_phone";
	private int showType = 2;

	private interface Done {
		/**
		 * sent holds the field texts in the order they were passed to post; for example, login
		 * passes account then password.
		 */
		void run(LoginReturn result, String[] sent);
	}

	/** 1 phone + code login, 2 account login, 3 register. */
	public void setShowType(int showType) {
		// Before the view exists the value is only stored, and initView applies it with fallbacks.
		// After that, the page switches at once, and the regHidden and subclass fallbacks are
		// skipped.
		this.showType = showType;
		if (root != null) {
			show(showType);
		}
	}

	@Override
	protected String getLayoutName() {
		return "eltator_login";
	}

	@Override
	protected void initView() {
		// An exact class check, so TwLoginDialog_qudao and TwLoginDialog_tencent count as not own.
		boolean own = getClass() == TwLoginDialog.class;
		InitBean init = JsonUtils.fromJson((String) SPUtils.get(getActivity(), "INITLOGINDATA", ""), InitBean.class);
		// With no stored init data (init is null), registration stays visible.
		boolean regHidden = init != null && init.getRegHidden() == 1;
		bind("eltator_tv_account", null, v -> show(2));
		bind("eltator_tv_registeraccount", null, v -> show(3)).setVisibility(shown(!regHidden));
		bind("eltator_tv_phonelogin", null, v -> show(1)).setVisibility(shown(own));
		bind("eltator_btn_login_account", null, v -> post("login", (r, s) -> loggedIn(r, s[0], s[1]), "uname", ACCOUNT, "pwd", PASSWORD));
		bind("eltator_tv_registration", null, v -> post("register", (r, s) -> {
			save(s[0], s[1]);
			// The typed account and password are passed on, so auto login uses what the user
			// registered.
			TwLoginControl.getInstance().startAutoLogin(getActivity(), s[0], s[1], true, TwBaseInfo.gChannelId);
		}, "uname", ACCOUNT, "pwd", PASSWORD));
		bind("eltator_btn_get_code", null, v -> post("send_code", (r, s) -> toast(string("eltator_login_code_sent")), "phone", PHONE));
		// The user types only a phone and code, so the account and password saved come from the
		// server's reply.
		bind("eltator_btn_login_phonenum", null, v -> post("phone_login", (r, s) -> loggedIn(r, r.getUname(), r.getPwd()), "phone", PHONE, "code", "eltator_et_input_code"));
		// && binds tighter than ||. Page 3 with registration hidden falls back to 2, and page 1 in
		// a subclass falls back to 2; any other value is used as given.
		show(showType == 3 && regHidden || showType == 1 && !own ? 2 : showType);
		if (own) {
			TwOneLoginManager.getInstance().getHelper().preGetToken(getActivity());
		}
	}

	private void show(int type) {
		// Page 1 shows only the phone layout. Pages 2 and 3 share the account layout and differ
		// only in which submit button shows.
		find("eltator_llayout_phoneregister").setVisibility(shown(type == 1));
		find("eltator_linearlayout_account").setVisibility(shown(type != 1));
		find("eltator_btn_login_account").setVisibility(shown(type == 2));
		find("eltator_tv_registration").setVisibility(shown(type == 3));
	}

	private static int shown(boolean shown) {
		return shown ? View.VISIBLE : View.GONE;
	}

	/** Posts action with the fields' texts (pairs: param name, view id); refuses an empty field with its hint. */
	private void post(String action, Done done, String... namesAndIds) {
		TwHttpUtils.Request request = TwHttpUtils.getInstance().postBASE_URL().addDo(action);
		// Names and ids come in pairs. For example, uname, ACCOUNT, pwd, PASSWORD gives two
		// entries: the account text, then the password text.
		String[] sent = new String[namesAndIds.length / 2];
		for (int i = 0; i < sent.length; i++) {
			sent[i] = text(namesAndIds[2 * i + 1]);
			if (sent[i].isEmpty()) {
				toast(((TextView) find(namesAndIds[2 * i + 1])).getHint().toString());
				// The first empty field stops everything, and the request already built is dropped
				// unsent.
				return;
			}
			request.addParams(namesAndIds[2 * i], sent[i]);
		}
		if (action.equals("login")) {
			request.addParams("type", "1");
		}
		request.build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
			@Override
			protected void onNext(LoginReturn result) {
				done.run(result, sent);
			}

			@Override
			protected void onError(int ret, String msg) {
				// Callback.onFailure forwards to onError, so network failures are also toasted
				// here.
				toast(msg);
			}
		});
	}

	private void loggedIn(LoginReturn result, String account, String password) {
		// Requests built after this carry the new sessionid, because TwHttpUtils.Request reads
		// gSessionObj when it is created.
		TwBaseInfo.gSessionObj = result;
		SPUtils.put(TwBaseInfo.gContext, "sessionid", result.getSessionid());
		save(account, password);
		TwLoginControl.getInstance().prepareStartFloatViewService(getActivity(), account, password, true, TwBaseInfo.gChannelId);
	}

	/** Saves the account for auto login. */
	private void save(String account, String password) {
		// The password is stored as typed, next to the auto-login flag.
		SPUtils.put(TwBaseInfo.gContext, "isautologin", true);
		SPUtils.put(TwBaseInfo.gContext, "eltator_account", account);
		SPUtils.put(TwBaseInfo.gContext, "eltator_password", password);
	}
}
