/*
 * Holds the SDK's global setup and its pay dialog. inital copies the app info into static
 * TwBaseInfo fields that TWSDK and TWOrderUtils later read, such as the context, channel id and
 * app key. pay and newPay both open PayDialog, which lists the pay types from TwConnectSDK, asks
 * the server for an order for the chosen type and hands it to PayAppActivity. The dialog
 * subscribes to the EventBus while it is shown, and Constants.TWPAYDIALOGSHOWING is true for that
 * same span.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.base.TwAppInfo;
import com.eltator.gamesdk.dialog.BaseDialogFragment;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.RetPayTypeBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.mobile.eventbus.PayResultEvent;
import com.eltator.mobile.eventbus.event.EventBus;
import com.google.gson.JsonObject;
import com.payapp.PayAppActivity;

import org.greenrobot.eventbus.Subscribe;

public class TwControlCenter {
	private static final TwControlCenter INSTANCE = new TwControlCenter();

	public static TwControlCenter getInstance() {
		return INSTANCE;
	}

	/** Stores the game's context, ids, key, channel and logo flag. */
	public void inital(TwAppInfo info) {
		TwBaseInfo.gContext = info.getCtx();
		TwBaseInfo.gAppId = info.getAppId();
		TwBaseInfo.gAppKey = info.getAppKey();
		TwBaseInfo.gChannelId = info.getChannelId();
		TwBaseInfo.gEltatorLogo = info.getEltatorLogo();
		// initHost runs last, once every TwBaseInfo field above is filled.
		BaseService.initHost(info.getCtx());
	}

	public void pay(Activity activity, TWPayParams payParams) {
		PayDialog.show(activity, payParams);
	}

	/**
	 * Does exactly what pay does.
	 */
	public void newPay(Activity activity, TWPayParams payParams) {
		PayDialog.show(activity, payParams);
	}

	/** The order and one button per pay type; a type opens the payment app, whose PayResultEvent closes the dialog. */
	public static class PayDialog extends BaseDialogFragment {
		/**
		 * Set by show before the dialog is added, because initView reads it; a PayDialog created
		 * any other way has it null.
		 */
		private TWPayParams params;

		static void show(Activity activity, TWPayParams params) {
			TwLoadingDialog.cancelDialogForLoading();
			PayDialog dialog = new PayDialog();
			dialog.params = params;
			// Not cancelable, so the back key and outside taps do nothing; the close button and a
			// PayResultEvent dismiss it.
			dialog.setCancelable(false);
			// ISPAYCALLBACK is cleared for each new pay dialog.
			Constants.ISPAYCALLBACK = false;
			// Stays true until onDismiss clears it.
			Constants.TWPAYDIALOGSHOWING = true;
			// Registration happens before show and is undone in onDismiss, so the subscription
			// lasts as long as the dialog.
			EventBus.getDefault().register(dialog);
			dialog.show(activity.getFragmentManager(), "paydialog");
		}

		@Override
		protected String getLayoutName() {
			return "eltator_dialog_pay";
		}

		@Override
		protected void initView() {
			bind("eltator_tv_pay_product", params.getProductName(), null);
			// The price string resource is formatted with the whole-yuan price, e.g. 6.
			bind("eltator_tv_pay_price", getString(TwUtils.addRInfo("string", "eltator_pay_price"), params.getPrice()), null);
			// Close reports 33, the same code TWSDK.init gives a channel pay answer of 1, and then
			// dismisses.
			bind("eltator_tv_pay_close", null, v -> {
				TWSDK.getInstance().onResult(33, "pay cancel");
				dismissAllowingStateLoss();
			});
			LinearLayout types = find("eltator_ll_pay_types");
			// One button per pay type, in the order getData returns them; ExampleGameRun taps
			// child 0, the first type.
			for (RetPayTypeBean.PayType type : TwConnectSDK.getInstance().getRetPayTypeBean().getData()) {
				Button button = new Button(getActivity());
				button.setText(type.getName());
				button.setOnClickListener(v -> payOrder(getActivity(), type.getType()));
				types.addView(button);
			}
		}

		/** Asks the server for the payment app's order and starts the payment app for a result. */
		private void payOrder(final Activity activity, final String type) {
			TwHttpUtils.getInstance().postBASE_URL().addDo("pay_order").addParams("orderID", params.getOrderID())
					.addParams("paytype", type).build().execute(new CallBackAdapter<JsonObject>(JsonObject.class) {
				@Override
				protected void onNext(JsonObject order) {
					// paytype comes from the tapped button, while orderID, money and payUrl come
					// from the server reply, each read as a string.
					Intent intent = new Intent(activity, PayAppActivity.class).putExtra("paytype", type);
					for (String key : new String[]{"orderID", "money", "payUrl"}) {
						intent.putExtra(key, order.get(key).getAsString());
					}
					// The payment app's answer returns through the game's onActivityResult with
					// request code 10086, which ExampleGame forwards to TwConnectSDK.
					activity.startActivityForResult(intent, 10086);
				}

				@Override
				protected void onError(int ret, String msg) {
					// A failed order only shows the message, and the dialog stays open for another
					// pay type.
					ToastUtils.toastShow(activity, msg);
				}
			});
		}

		@Subscribe
		public void onPayResult(PayResultEvent event) {
			// Code 11, which TWSDK.init also gives a channel pay answer other than 0 or 1, shows
			// the event message; every code closes the dialog.
			if (event.getCode() == 11) {
				ToastUtils.toastShow(getActivity(), event.getMsg());
			}
			dismissAllowingStateLoss();
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			// Done here rather than in the close button, so each dismissal resets the flag and
			// drops the EventBus subscription.
			Constants.TWPAYDIALOGSHOWING = false;
			EventBus.getDefault().unregister(this);
		}
	}
}
