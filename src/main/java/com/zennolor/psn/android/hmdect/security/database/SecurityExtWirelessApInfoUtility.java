/*
 * Manages external wireless AP rows through a ContentResolver at
 * SecurityExtWirelessApInfo.CONTENT_URI. Rows are keyed by number and ap_number, and only update
 * is ever issued, so rows are never inserted or deleted here. Reads return rows whose ssid is not
 * the empty string, in ap_number order. Adding writes ssid and MAC into the lowest-numbered row
 * whose ssid is empty, and clearing writes empty strings back so those rows can be picked again.
 * Each method logs a failure through Logger.utilityError and then throws a new exception of the
 * same type that carries only the original's toString, so the original stack trace is dropped.
 */
package com.zennolor.psn.android.hmdect.security.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.zennolor.psn.android.hmdect.datamanager.log.Logger;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager.Settings.SecurityExtWirelessApInfo;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager.Settings.SecurityExtWirelessApInfo.SecurityExtWirelessApInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>外部無線APの情報クラス</h1>
 *
 * <p><b>解説</b><br>
 * <ul>
 * <li>外部無線APの情報のユーティリティクラス<br></li>
 * </ul>
 * </p>
 *
 * <p><b>外部無線APの情報のフィールド</b><br>
 * <ul>
 * <li>オートID：数値 </li>
 * <li>動作番号：数値 </li>
 * <li>外部無線AP番号：数値 </li>
 * <li>SSID：文字列 </li>
 * <li>MACアドレス：文字列 </li>
 * </ul>
 * </p>
 */
public class SecurityExtWirelessApInfoUtility {

	/** クラスログ */
	public static final String CLASS_LOG_TAG = "SecurityExtWirelessApInfoUtility";

	/**
	 * <h1>外部無線APの情報の取得(SSIDが空でないもの)</h1>
	 *
	 * @param number
	 * @return List of SecurityExtWirelessApInfoData or null
	 * @access public static
	 */
	public static List<SecurityExtWirelessApInfoData> getSecurityExtWirelessApInfo(ContentResolver resolver, int number) throws NullPointerException, IllegalArgumentException, SQLiteException {

		String methodName = "getSecurityExtWirelessApInfo";

		Cursor cursor = null;
		// Stays null when the cursor is null or empty, so callers get null rather than an empty
		// list and must check for it.
		List<SecurityExtWirelessApInfoData> dataList = null;

		try {
			// A null projection returns every column, and the filter drops rows whose ssid is the
			// empty string, which clear and allClear write. Ordering by ap_number makes the list
			// order stable.
			cursor = resolver.query(
					SecurityExtWirelessApInfo.CONTENT_URI,
					null,
					"number=? AND ssid<>?",
					new String[] { String.valueOf(number), "" },
					"ap_number ASC");

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// The moveToFirst call is required before reading. The getCount check above
					// guarantees there is a first row, so the do-while reads at least one record.
					cursor.moveToFirst();
					dataList = new ArrayList<SecurityExtWirelessApInfoData>();

					SecurityExtWirelessApInfoData securityExtWirelessApInfoData;
					do {
						securityExtWirelessApInfoData = new SecurityExtWirelessApInfoData();

						// Columns are read by position, not by name, so this relies on the
						// provider returning id, number, ap_number, ssid and mac_address in that
						// order. Reordering the table's columns would silently mix up the fields.
						securityExtWirelessApInfoData.id = cursor.getInt(0);
						securityExtWirelessApInfoData.number = cursor.getInt(1);
						securityExtWirelessApInfoData.apNumber = cursor.getInt(2);
						securityExtWirelessApInfoData.ssid = cursor.getString(3);
						securityExtWirelessApInfoData.macAddress = cursor.getString(4);

						dataList.add(securityExtWirelessApInfoData);

					} while (cursor.moveToNext());
				} else {
					Logger.utilityError(CLASS_LOG_TAG, "0102", methodName, new String[] {"number[" + number + "]"}, "Cursor.getCount result is 0.");
				}

				// Closing happens only on the normal path, because there is no finally block. Each
				// catch below closes the cursor itself before rethrowing.
				cursor.close();
			} else {
				Logger.utilityError(CLASS_LOG_TAG, "0103", methodName, new String[] {"number[" + number + "]"}, "Cursor is null.");
			}
			return dataList;
		} catch (NullPointerException e) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", methodName, new String[] {"number[" + number + "]"}, "ContentResolver or Cursor.getString result is null.");
			// The new exception carries only the old one's toString as its message, so callers see
			// this line's stack trace, not the provider's.
			throw new NullPointerException(e.toString());
		} catch (IllegalArgumentException e) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", methodName, new String[] {"number" + number + "]"}, "Projection argument of query is null.");
			throw new IllegalArgumentException(e.toString());
		} catch (SQLiteException e) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", methodName, new String[] {"number[" + number + "]"}, "Column name of projection or selection is not exist.");
			throw new SQLiteException(e.toString());
		}
	}

	/**
	 * <h1>外部無線APの情報の更新</h1>
	 *
	 * @param number
	 * @param apNumber
	 * @param securityExtWirelessApInfoData
	 * @return true or false
	 * @access public static
	 */
	public static boolean setSecurityExtWirelessApInfo(ContentResolver resolver, int number, int apNumber,
					SecurityExtWirelessApInfoData securityExtWirelessApInfoData) throws NullPointerException, IllegalArgumentException, SQLiteException {

		String methodName = "setSecurityExtWirelessApInfo";

		if ((number != securityExtWirelessApInfoData.number) && (apNumber != securityExtWirelessApInfoData.apNumber)) {
			return false;
		}

		try {

			ContentValues values = new ContentValues();

			values.put("ssid", securityExtWirelessApInfoData.ssid);
			values.put("mac_address", securityExtWirelessApInfoData.macAddress);

			// Only ssid and mac_address are written, and the row is matched by the number and
			// apNumber arguments, not by the fields inside the data object. The id, number and
			// ap_number columns are left unchanged.
			int result = resolver.update(SecurityExtWirelessApInfo.CONTENT_URI, values,
						"number=? AND ap_number=?", new String[] { String
								.valueOf(number), String.valueOf(apNumber) });
			// Returns true only when exactly one row matched. A count of 0 means no such slot. A
			// count above 1 also returns false, even though every matching row has already been
			// changed.
			return (result == 1) ? true : false;
		} catch (NullPointerException e) {
			// Nothing needs closing here because update returns a count, not a cursor.
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", methodName, new String[] {"number[" + number + "]", "apNumber[" + apNumber + "]", "value[" + securityExtWirelessApInfoData + "]"}, "ContentResolver is null.");
			throw new NullPointerException(e.toString());
		} catch (IllegalArgumentException e) {
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", methodName, new String[] {"number[" + number + "]", "apNumber[" + apNumber + "]", "value[" + securityExtWirelessApInfoData + "]"}, "Projection argument of query is null.");
			throw new IllegalArgumentException(e.toString());
		} catch (SQLiteException e) {
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", methodName, new String[] {"number[" + number + "]", "apNumber[" + apNumber + "]", "value[" + securityExtWirelessApInfoData + "]"}, "Column name of projection or selection is not exist.");
			throw new SQLiteException(e.toString());
		}
	}

	/**
	 * <h1>外部無線APの情報追加</h1>
	 *
	 * @param number
	 * @param securityExtWirelessApInfoData
	 * @return SecurityExtWirelessApInfoData or null
	 * @access public static
	 */
	public static SecurityExtWirelessApInfoData addSecurityExtWirelessApInfo(
					ContentResolver resolver, int number, SecurityExtWirelessApInfoData securityExtWirelessApInfoData) throws NullPointerException, IllegalArgumentException, SQLiteException {

		// Rejects a null object and an object whose number differs from the argument. In both
		// cases it returns null without touching the database.
		if ((securityExtWirelessApInfoData == null) || (securityExtWirelessApInfoData.number != number)) {
			return null;
		}

		securityExtWirelessApInfoData.number = number;

		// Overwrites any apNumber the caller set. For example, if rows 1, 2 and 3 for this number
		// hold ssid "A", "" and "", slot 2 is chosen.
		securityExtWirelessApInfoData.apNumber = getAdditionalApNumber(resolver, number);
		// 空きの無線AP番号がない
		if (securityExtWirelessApInfoData.apNumber == -1) {
			return null;
		}

		// The setter's guard passes here because number and apNumber now both match the object. A
		// false result, meaning not exactly one row updated, becomes null.
		if (!setSecurityExtWirelessApInfo(resolver, number, securityExtWirelessApInfoData.apNumber, securityExtWirelessApInfoData)) {
			return null;
		}

		// Returns the caller's own object, now with apNumber set to the chosen slot.
		return securityExtWirelessApInfoData;
	}

	/**
	 * <h1>
	 * 追加登録する無線AP番号の取得
	 * </h1>
	 *
	 * @param number
	 * @return ap_number or -1
	 * @access private static
	 */
	private static int getAdditionalApNumber(ContentResolver resolver, int number) throws NullPointerException, IllegalArgumentException, SQLiteException {

		String methodName = "getAdditionalApNumber";

		// Despite its name, this holds a slot number, and -1 means no free slot was found.
		int count = -1;
		Cursor cursor = null;

		// Skips the query entirely for -1, which is also this method's "none" result.
		if (number == -1) {
			return count;
		}

		try {
			// Only ap_number is fetched, in ascending order, so the first row is the lowest free
			// slot. The selection uses the empty string that the clear methods write.
			cursor = resolver.query(SecurityExtWirelessApInfo.CONTENT_URI, new String[]{"ap_number"},
							"number=? AND ssid=? ", new String[]{String.valueOf(number), ""},
							"ap_number ASC");
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					count = cursor.getInt(0);
				} else {
					// No free slot also ends up here: it logs and leaves count at -1, which
					// addSecurityExtWirelessApInfo turns into a null result.
					Logger.utilityError(CLASS_LOG_TAG, "0102", methodName, null, "Cursor.getCount result is 0.");
				}
				cursor.close();
			} else {
				Logger.utilityError(CLASS_LOG_TAG, "0103", methodName, null, "Cursor is null.");
			}
		} catch (NullPointerException e) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", methodName, null, "ContentResolver or Cursor.getString result is null.");
			throw new NullPointerException(e.toString());
		} catch (IllegalArgumentException e) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", methodName, null, "Projection argument of query is null.");
			throw new IllegalArgumentException(e.toString());
		} catch (SQLiteException e) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", methodName, null, "Column name of projection or selection is not exist.");
			throw new SQLiteException(e.toString());
		}

		return count;
	}

	/**
	 * <h1>外部無線APの情報レコード数の取得</h1>
	 *
	 * @param number
	 * @return int レコード数
	 * @access public static
	 */
	public static int getSecurityExtWirelessApInfoCount(ContentResolver resolver, int number) {

		String methodName = "getSecurityExtWirelessApInfoCount";

		Cursor cursor = null;
		// Stays 0 when the cursor is null or has no row.
		int count = 0;

		try {
			// COUNT(*) with only a number filter counts every row for that number, including the
			// empty-ssid ones that getSecurityExtWirelessApInfo leaves out. The result is
			// therefore the number of slots, not the number of filled entries.
			cursor = resolver.query(SecurityExtWirelessApInfo.CONTENT_URI, new String[] { "COUNT(*)" }, "number=?", new String[] { String.valueOf(number) }, null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					// The aggregate query yields a single row, and its first column holds the
					// count.
					count = cursor.getInt(0);
				} else {
					Logger.utilityError(CLASS_LOG_TAG, "0102", methodName, new String[] {"number[" + number + "]"}, "Cursor.getCount result is 0.");
				}
				cursor.close();
			} else {
				Logger.utilityError(CLASS_LOG_TAG, "0103", methodName, new String[] {"number[" + number + "]"}, "Cursor is null.");
			}

		} catch (NullPointerException e) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", methodName, new String[] {"number[" + number + "]"}, "ContentResolver or Cursor.getString result is null.");
			throw new NullPointerException(e.toString());
		} catch (IllegalArgumentException e) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", methodName, new String[] {"number[" + number + "]"}, "Projection argument of query is null.");
			throw new IllegalArgumentException(e.toString());
		} catch (SQLiteException e) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", methodName, new String[] {"number[" + number + "]"}, "Column name of projection or selection is not exist.");
			throw new SQLiteException(e.toString());
		}
		return count;
	}

	/**
	 * <h1>外部無線APの情報の削除</h1>
	 *
	 * @param number
	 * @return int 削除したレコード数
	 * @access public static
	 */
	public static int clear(ContentResolver resolver, int number) throws NullPointerException, IllegalArgumentException, SQLiteException {

		String methodName = "clearByNumber";

		try {
			ContentValues values = new ContentValues();
			values.put("ssid", "");
			values.put("mac_address", "");

			// Returns how many rows were blanked for this number. The rows themselves stay, so
			// their ap_number slots can later be filled by addSecurityExtWirelessApInfo.
			return resolver.update(SecurityExtWirelessApInfo.CONTENT_URI, values, "number=?", new String[] { String.valueOf(number) });
		} catch (NullPointerException e) {
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", methodName, new String[] {"number[" + number + "]"}, "ContentResolver is null.");
			throw new NullPointerException(e.toString());
		} catch (IllegalArgumentException e) {
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", methodName, new String[] {"number[" + number + "]"}, "Projection argument of query is null.");
			throw new IllegalArgumentException(e.toString());
		} catch (SQLiteException e) {
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", methodName, new String[] {"number[" + number + "]"}, "Column name of projection or selection is not exist.");
			throw new SQLiteException(e.toString());
		}
	}

	/**
	 * <h1>外部無線APの情報の全項目削除</h1>
	 *
	 * @return true or false
	 * @access public static
	 */
	public static boolean allClear(ContentResolver resolver) throws NullPointerException, IllegalArgumentException, SQLiteException {

		String methodName = "allClear";

		try {
			ContentValues values = new ContentValues();
			values.put("ssid", "");
			values.put("mac_address", "");

			// Null selection and arguments make the update apply to every row of every number.
			int result = resolver.update(SecurityExtWirelessApInfo.CONTENT_URI, values, null, null);
			Logger.d(CLASS_LOG_TAG, "result[" + result + "]");
			// True when at least one row was blanked. An empty table gives 0 and so false.
			return result != 0;
		} catch (NullPointerException e) {
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", methodName, null, "ContentResolver is null.");
			throw new NullPointerException(e.toString());
		} catch (IllegalArgumentException e) {
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", methodName, null, "Projection argument of query is null.");
			throw new IllegalArgumentException(e.toString());
		} catch (SQLiteException e) {
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", methodName, null, "Column name of projection or selection is not exist.");
			throw new SQLiteException(e.toString());
		}
	}

	/**
	 * <h1>外部無線APの情報の初期化</h1>
	 *
	 * @param number
     * @param apNumber
	 * @return true or false
	 * @access public static
	 */
	public static boolean initSecurityExtWirelessApInfo(ContentResolver resolver, int number, int apNumber) {

		// Writes whatever ssid and macAddress a freshly built SecurityExtWirelessApInfoData holds
		// into the single slot given by number and apNumber.
		SecurityExtWirelessApInfoData data = new SecurityExtWirelessApInfoData();
		data.number = number;
		data.apNumber = apNumber;

		// Because number and apNumber match the arguments, the setter's guard passes, and the
		// result depends only on exactly one row matching. Exceptions from the setter propagate
		// unchanged.
		return setSecurityExtWirelessApInfo(resolver, number, apNumber, data);
	}

}
