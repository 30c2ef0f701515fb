package com.zennolor.psn.android.hmdect.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * <p>
 * Expansion file constants.
 * <br>
 * The app has one main expansion file, named after the installed version code as the expansion
 * file convention requires: "main.&lt;versionCode&gt;.&lt;package name&gt;.obb".
 * </p>
 */
public class ExpansionFile {
	/**
	 * Log tag string
	 */
	private static final String TAG = "ExpansionFile";

	/**
	 * Salt the downloader service uses to obfuscate what it stores about the download.
	 * Any fixed 20 bytes serve; changing them only invalidates that stored data.
	 */
	public static final byte[] SALT = new byte[] {
		1, 42, -12, -1, 54, 98, -100, -12, 43, 2, -8, -4, 9, 5, -106, -107, -33, 45, -1, 84
	};

	/**
	 * Gets the main expansion file name for the installed version.
	 *
	 * @param context Current {@link android.content.Context}
	 * @return The expansion file name, e.g. "main.3.com.example.app.obb".
	 */
	public static String getFileName(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "getFileName(): NameNotFoundException: " + e.getMessage());
		}
		return "main." + versionCode + "." + context.getPackageName() + ".obb";
	}
}
