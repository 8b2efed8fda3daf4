/*
 * Queries a content provider for the first registration row and copies its agent_id and site_id
 * columns into private files, one value per file, replacing any earlier content.
 */
package com.eltator.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.eltator.gamesdk.base.CommonFunctionUtils;

import java.io.OutputStream;

/** Keeps the agent and site ids that a game-box app's registration provider answers, as CommonFunctionUtils reads them. */
public class ProviderUtils {
	public static final Uri REG_URI = Uri.parse("content://com.eltator.gamebox.provider/reg");

	public static void getProviderReg(Activity activity) {
		// Every failure, including a missing provider or column, is swallowed. A failure on
		// site_id leaves the agent file already written.
		try (Cursor cursor = activity.getContentResolver().query(REG_URI, null, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				// Each pair maps a column name to the file it is written to.
				for (String[] column : new String[][]{{"agent_id", CommonFunctionUtils.AGENT_FILE}, {"site_id", CommonFunctionUtils.SITE_FILE}}) {
					try (OutputStream out = activity.openFileOutput(column[1], Context.MODE_PRIVATE)) {
						out.write(cursor.getString(cursor.getColumnIndexOrThrow(column[0])).getBytes());
					}
				}
			}
		} catch (Exception ignored) {
		}
	}
}
