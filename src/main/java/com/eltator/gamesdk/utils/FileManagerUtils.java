/*
 * Deletes the app-private files that hold the agent id and the site id ProviderUtils writes.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

import com.eltator.gamesdk.base.CommonFunctionUtils;

public class FileManagerUtils {
	public static void delLocalAgentId(Context context) {
		context.deleteFile(CommonFunctionUtils.AGENT_FILE);
	}

	public static void delLocalSiteId(Context context) {
		context.deleteFile(CommonFunctionUtils.SITE_FILE);
	}
}
