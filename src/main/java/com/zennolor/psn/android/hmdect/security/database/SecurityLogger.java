package com.zennolor.psn.android.hmdect.security.database;

import android.util.Log;

/**
 * <h1>セキュリティ用Logger</h1>
 *
 */
public class SecurityLogger {

	/**
	 * <h1>ERRORログ</h1>
	 *
	 * @access public static
	 * @param LOG_TAG クラス名
	 * @param LOG ログ内容(String)
	 * @return none
	 */
	public static void e(String LOG_TAG, String LOG) {
		// The tag is prefixed with "SecurityDataManager." here, unlike utilityError and
		// utilityWarning, which use LOG_TAG as given.
		Log.e("SecurityDataManager." + LOG_TAG, LOG);
	}

	/**
	 * <h1>WARNINGログ</h1>
	 *
	 * @access public static
	 * @param LOG_TAG クラス名
	 * @param LOG ログ内容(String)
	 * @return none
	 */
	public static void w(String LOG_TAG, String LOG) {
		Log.w("SecurityDataManager." + LOG_TAG, LOG);
	}

	/**
	 * <h1>INFOログ(出力しない)</h1>
	 *
	 * @access public static
	 * @param LOG_TAG クラス名
	 * @param LOG ログ内容(String)
	 * @return none
	 */
	public static void i(String LOG_TAG, String LOG) {
	}

	/**
	 * <h1>DEBUGログ(出力しない)</h1>
	 *
	 * @access public static
	 * @param LOG_TAG クラス名
	 * @param LOG ログ内容(String)
	 * @return none
	 */
	public static void d(String LOG_TAG, String LOG) {
	}

	/**
	 * <h1>VERBOSEログ(出力しない)</h1>
	 *
	 * @access public static
	 * @param LOG_TAG クラス名
	 * @param LOG ログ内容(String)
	 * @return none
	 */
	public static void v(String LOG_TAG, String LOG) {
	}
	/**
	 * <h1>マイルストーンログ(出力しない)</h1>
	 *
	 * @access public static
	 * @param LOG_TAG クラス名
	 * @param LOG ログ内容(String)
	 * @return none
	 */
	public static void milestone(String LOG_TAG, String LOG) {
	}

	/**
	 * <h1>ERRORログ(DBにデータがない、nullだった等)</h1>
	 *
	 * @access public static
	 * @param LOG_TAG クラス名
	 * @param ERROR_CODE ERRORコード番号
	 * @param METHOD エラーの起きたメソッド名
	 * @param ARG エラーメソッドの引数
	 * @param LOG ログ内容(String)
	 * @return none
	 */
	public static void utilityError(String LOG_TAG, String ERROR_CODE, String METHOD, String[] ARG, String LOG) {
		// Each call writes several separate log lines, so other output may interleave between
		// them.
		Log.e(LOG_TAG, "[" + ERROR_CODE + "][" + METHOD + "]");
		Log.e(LOG_TAG, LOG);
		Log.e(LOG_TAG, "Please check the database or the argument.");
		// A null ARG skips the argument line. Otherwise every argument, including the last, is
		// followed by ", ".
		if (ARG != null) {
			String printLog = "";
			for (int i = 0; i < ARG.length; i++) {
				printLog += ARG[i] + ", ";
			}
			Log.e(LOG_TAG, printLog);
		}
	}

	/**
	 * <h1>WARNINGログ(DBにデータがない、nullだった等)</h1>
	 *
	 * @access public static
	 * @param LOG_TAG
	 * @param WARNING_CODE WARNINGコード番号
	 * @param METHOD 警告のあったメソッド名
	 * @param ARG 警告が起きメソッドの引数
	 * @param LOG ログ内容(String)
	 * @return none
	 */
	public static void utilityWarning(String LOG_TAG, String WARNING_CODE, String METHOD, String[] ARG, String LOG) {
		Log.w(LOG_TAG, "[" + WARNING_CODE + "][" + METHOD + "]");
		Log.w(LOG_TAG, LOG);
		Log.w(LOG_TAG, "Please check the database or the argument.");
		if (ARG != null) {
			// Unlike utilityError, the argument line here starts with "Arguments, ".
			String printLog = "Arguments, ";
			for (int i = 0; i < ARG.length; i++) {
				printLog += ARG[i] + ", ";
			}
			Log.w(LOG_TAG, printLog);
		}
	}

}
