/*
 * Shared constants: the three runtime permissions the SDK checks, and two global pay-state flags.
 */
package com.eltator.gamesdk.utils;

import android.Manifest;

public class Constants {
	/**
	 * The order matters, because CheckNeedPermissionStateUtils pairs each entry by index with its
	 * use text.
	 */
	public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
	public static boolean ISPAYCALLBACK = false;
	public static boolean TWPAYDIALOGSHOWING = false;
}
