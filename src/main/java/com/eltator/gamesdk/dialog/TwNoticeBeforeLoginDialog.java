package com.eltator.gamesdk.dialog;

import android.view.View;
import android.webkit.WebView;

/** The announcement: shows the page whose URL is the dialog's tag. */
public class TwNoticeBeforeLoginDialog extends BaseDialogFragment {
	@Override
	protected String getLayoutName() {
		return "eltator_dialog_notice_beforelogin";
	}

	@Override
	protected void initView() {
		((WebView) find("eltator_webview_notice")).loadUrl(getTag());
		bind("eltator_iv_close_dia", null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});
	}
}
