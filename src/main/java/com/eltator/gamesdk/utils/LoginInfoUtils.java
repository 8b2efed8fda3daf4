/*
 * Appends account names to a plain text file and answers whether a name is in it, reading the
 * whole file on each call. Lookups are exact line matches, so case and spaces count.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.util.Log;

import com.eltator.gamesdk.net.status.TwBaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The accounts saved for auto login, one a line in a file in the app's external files dir (passwords stay in SPUtils). */
public class LoginInfoUtils {
	private static File file(Context context) {
		// getExternalFilesDir returns null when shared storage is unavailable, and the internal
		// files dir is used then.
		File dir = context.getExternalFilesDir(null);
		return new File(dir != null ? dir : context.getFilesDir(), "eltator_accounts");
	}

	private static List<String> accounts(Context context) {
		List<String> accounts = new ArrayList<>();
		try (BufferedReader in = new BufferedReader(new FileReader(file(context)))) {
			for (String line; (line = in.readLine()) != null; ) {
				accounts.add(line);
			}
		} catch (IOException e) { // none saved yet
		}
		// A missing or unreadable file gives an empty list, so lookups answer false.
		return accounts;
	}

	public static void addLoginInfoToSDCard(Context context, String account, String password, boolean isSave) {
		// Returns early when saving is off or the name is already stored, so each name is written
		// once.
		if (!isSave || accounts(context).contains(account)) {
			return;
		}
		// true opens the file in append mode, keeping earlier lines.
		try (FileWriter out = new FileWriter(file(context), true)) {
			out.write(account + "\n");
		} catch (IOException e) {
			Log.e("eltator", "account not saved", e);
		}
	}

	/**
	 * Uses the global TwBaseInfo.gContext, which must be set before this call.
	 */
	public static boolean isHaveAccountFormSDCard(String account) {
		return accounts(TwBaseInfo.gContext).contains(account);
	}
}
