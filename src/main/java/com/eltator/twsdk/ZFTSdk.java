package com.eltator.twsdk;

import android.app.Activity;

import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;

/** The channel's own SDK side: registers the game's channel with the server once created. */
public class ZFTSdk {
	public static ZFTSdk create(Activity activity) {
		TwHttpUtils.getInstance().postBASE_URL().addDo("zft_create").addParams("package", activity.getPackageName())
				.build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
		});
		return new ZFTSdk();
	}
}
