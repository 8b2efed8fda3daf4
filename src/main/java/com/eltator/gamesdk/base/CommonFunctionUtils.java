/*
 * Resolves an attribution id by first reading a private app file and, when that file cannot be
 * opened, falling back to the manifest meta-data and saving a non-empty value for the next call.
 */
package com.eltator.gamesdk.base;

import android.content.Context;

import com.eltator.game.sdk.utils.TWHttpUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Scanner;

/** The attribution ids, kept in files once taken from the meta-data. */
public class CommonFunctionUtils {
	/**
	 * Names of files in the app's private storage, one file per id.
	 */
	public static final String AGENT_FILE = "eltator_agent_id", SITE_FILE = "eltator_site_id";

	public static String getAgentId(Context context) {
		return local(context, AGENT_FILE, "ELTATOR_AGENT_ID");
	}

	public static String getSiteId(Context context) {
		return local(context, SITE_FILE, "ELTATOR_SITE_ID");
	}

	private static String local(Context context, String file, String metaKey) {
		try (Scanner in = new Scanner(context.openFileInput(file))) {
			// Returns the first line; the file is written without a newline, so that line is the
			// whole stored id.
			return in.nextLine();
		} catch (IOException notKept) {
			String id = TWHttpUtils.getStringFromMateData(context, metaKey);
			// An empty meta-data value is returned but not saved, so later calls read the
			// meta-data again.
			if (!id.isEmpty()) {
				try (OutputStream out = context.openFileOutput(file, Context.MODE_PRIVATE)) {
					// getBytes uses the platform default charset; a failed write is ignored and
					// the id is still returned.
					out.write(id.getBytes());
				} catch (IOException ignored) {
				}
			}
			return id;
		}
	}
}
