package com.zennolor.psn.android.hmdect.security.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.SparseArray;

import com.zennolor.psn.android.hmdect.datamanager.log.Logger;
import com.zennolor.psn.android.hmdect.datamanager.utility.BaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager.Settings.SecurityBaseInfo;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager.Settings.SecurityBaseInfo.SecurityBaseInfoData;

/**
 * This class provides functions to read/write to security base information
 * table in database.
 *
 */
public class SecurityBaseInfoUtility {

	/**
	 * class name.
	 */
	public static final String CLASS_LOG_TAG = "SecurityBaseInfoUtility";

	/**
	 * This method returns the string value corresponding for the specified
	 * column and base index
	 *
	 * @param cr
	 *            - ContentResolver to use to query to the database
	 * @param baseIndex
	 *            - baseIndex of base from which data has to be retrieved
	 * @param columnName
	 *            - Column from which data has to be retreived
	 * @return string value corresponding for the specified base index
	 * @throws NullPointerException
	 *             if ContentResolver is null or Cursor.getString result is null
	 * @throws IllegalArgumentException
	 *             Projection argument of query is null.
	 * @throws SQLiteException
	 *             Column name of projection or selection is not exist.
	 * @throws CursorIndexOutOfBoundsException
	 *             Column name of projection or selection is not exist.
	 */
	public static String getString(ContentResolver cr, int baseIndex,
			String columnName) throws NullPointerException,
			IllegalArgumentException, SQLiteException,
			CursorIndexOutOfBoundsException {
		try {
			// Null is the fallback, so a missing row or a null cursor returns null.
			return getString(cr, baseIndex, columnName, null);
		} catch (NullPointerException npe) {
			// Each wrapper rethrows a new exception of the same type whose message is the
			// original's toString(). The original is not attached as a cause, so its stack trace
			// ends here.
			throw new NullPointerException(npe.toString());
		} catch (IllegalArgumentException iae) {
			throw new IllegalArgumentException(iae.toString());
		} catch (SQLiteException sqle) {
			throw new SQLiteException(sqle.toString());
		} catch (CursorIndexOutOfBoundsException cioobe) {
			throw new CursorIndexOutOfBoundsException(cioobe.toString());
		}
	}

	/**
	 * Returns the value of columnName in the first row whose "number" equals baseIndex. worldStr
	 * comes back when no row matches or the cursor is null. Both cases are logged, not thrown.
	 */
	public static String getString(ContentResolver cr, int baseIndex,
			String columnName, String worldStr) throws NullPointerException,
			IllegalArgumentException, SQLiteException,
			CursorIndexOutOfBoundsException {
		Cursor cursor = null;
		String ret = worldStr;

		try {
			// DB query execution with selection
			cursor = cr.query(SecurityBaseInfo.CONTENT_URI,
					new String[] { columnName }, "number=?",
					new String[] { String.valueOf(baseIndex) },
					null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// Only the first matching row is read, so "number" is expected to identify at
					// most one row.
					cursor.moveToFirst();
					ret = cursor.getString(0);
				} else {
					Logger.utilityWarning(CLASS_LOG_TAG,
							"0102", "getString",
							new String[] {
									"baseIndex[" + baseIndex + "]",
									"columnName[" + columnName + "]" },
							"Cursor.getCount result is 0.");
				}
				// On the normal path the cursor is closed before returning. Each catch below
				// closes it too, since the cursor may already be open when the exception is
				// raised.
				cursor.close();
			} else {
				Logger.utilityError(CLASS_LOG_TAG,
						"0103",
						"getString",
						new String[] { "baseIndex[" + baseIndex + "]",
								"columnName[" + columnName + "]" },
						"Cursor is null.");
			}

			return ret;
		} catch (NullPointerException npe) {
			// The cursor is still null if the query itself threw, so it is closed only when it was
			// created.
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException",
					"getString", new String[] { "baseIndex[" + baseIndex + "]",
							"columnName[" + columnName + "]" },
					"ContentResolver or Cursor.getString result is null.");
			throw new NullPointerException(npe.toString());
		} catch (IllegalArgumentException iae) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException",
					"getString", new String[] { "baseIndex[" + baseIndex + "]",
							"columnName[" + columnName + "]" },
					"Projection argument of query is null.");
			throw new IllegalArgumentException(iae.toString());
		} catch (SQLiteException sqle) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "getString",
					new String[] { "baseIndex[" + baseIndex + "]",
							"columnName[" + columnName + "]" },
					"Column name of projection or selection is not exist.");
			throw new SQLiteException(sqle.toString());
		} catch (CursorIndexOutOfBoundsException cioobe) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG,
					"CursorIndexOutOfBoundsException", "getString",
					new String[] { "baseIndex[" + baseIndex + "]",
							"columnName[" + columnName + "]" },
					"Column name of projection or selection is not exist.");
			throw new CursorIndexOutOfBoundsException(cioobe.toString());
		}
	}

	/**
	 * This method returns the integer value corresponding for the specified
	 * column and base index.
	 *
	 * @param cr
	 *            - ContentResolver to use to query to the database
	 * @param baseIndex
	 *            - baseIndex of base from which data has to be retrieved
	 * @param columnName
	 *            - Column from which data has to be retreived
	 * @return integer value corresponding for the specified column of base
	 *         index, or -1 if no record is found
	 * @throws NullPointerException
	 *             if ContentResolver is null
	 * @throws IllegalArgumentException
	 *             Projection argument of query is null.
	 * @throws SQLiteException
	 *             Column name of projection or selection is not exist.
	 * @throws CursorIndexOutOfBoundsException
	 *             Column name of projection or selection is not exist.
	 */
	public static int getInt(ContentResolver cr, int baseIndex, String columnName)
			throws NullPointerException, IllegalArgumentException,
			SQLiteException, CursorIndexOutOfBoundsException {

		int ret = -1;

		try {
			// -1 is the fallback, so a missing row or a null cursor returns -1. A stored -1 cannot
			// be told apart from a missing row.
			ret = getInt(cr, baseIndex, columnName, ret);
		} catch (NullPointerException npe) {
			throw new NullPointerException(npe.toString());
		} catch (IllegalArgumentException iae) {
			throw new IllegalArgumentException(iae.toString());
		} catch (SQLiteException sqle) {
			throw new SQLiteException(sqle.toString());
		} catch (CursorIndexOutOfBoundsException cioobe) {
			throw new CursorIndexOutOfBoundsException(cioobe.toString());
		}
		return ret;
	}

	/**
	 * Same lookup as getString, for an int column. intNum is returned when no row matches or the
	 * cursor is null.
	 */
	public static int getInt(ContentResolver cr, int baseIndex,
			String columnName, int intNum) throws NullPointerException,
			IllegalArgumentException, SQLiteException,
			CursorIndexOutOfBoundsException {
		Cursor cursor = null;
		int ret = intNum;

		try {
			// DB query execution with selection
			cursor = cr.query(SecurityBaseInfo.CONTENT_URI,
					new String[] { columnName }, "number=?",
					new String[] { String.valueOf(baseIndex) },
					null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					ret = cursor.getInt(0);
				} else {
					Logger.utilityWarning(CLASS_LOG_TAG,
							"0102", "getInt",
							new String[] {
									"baseIndex[" + baseIndex + "]",
									"columnName[" + columnName + "]" },
							"Cursor.getCount result is 0.");
				}
				cursor.close();
			} else {
				Logger.utilityError(CLASS_LOG_TAG,
						"0103", "getInt",
						new String[] { "baseIndex[" + baseIndex + "]",
								"columnName[" + columnName + "]" },
						"Cursor is null.");
			}

			return ret;
		} catch (NullPointerException npe) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "getInt",
					new String[] { "baseIndex[" + baseIndex + "]",
							"columnName[" + columnName + "]" },
					"ContentResolver or Cursor.getString result is null.");
			throw new NullPointerException(npe.toString());
		} catch (IllegalArgumentException iae) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException",
					"getInt", new String[] { "baseIndex[" + baseIndex + "]",
							"columnName[" + columnName + "]" },
					"Projection argument of query is null.");
			throw new IllegalArgumentException(iae.toString());
		} catch (SQLiteException sqle) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "getInt",
					new String[] { "baseIndex[" + baseIndex + "]",
							"columnName[" + columnName + "]" },
					"Column name of projection or selection is not exist.");
			throw new SQLiteException(sqle.toString());
		} catch (CursorIndexOutOfBoundsException cioobe) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG,
					"CursorIndexOutOfBoundsException", "getInt", new String[] {
							"baseIndex[" + baseIndex + "]",
							"columnName[" + columnName + "]" },
					"Column name of projection or selection is not exist.");
			throw new CursorIndexOutOfBoundsException(cioobe.toString());
		}
	}

	/**
	 * This method returns the Security base information data
	 *
	 * @param cr
	 *            - ContentResolver to use to query to the database
	 * @param baseIndex
	 *            - baseIndex of base from which data has to be retrieved
	 * @return Security base information data
	 * @throws NullPointerException
	 *             if ContentResolver is null or Cursor.getString result is null
	 * @throws IllegalArgumentException
	 *             Projection argument of query is null.
	 * @throws SQLiteException
	 *             Column name of projection or selection is not exist.
	 * @throws CursorIndexOutOfBoundsException
	 *             Column name of projection or selection is not exist.
	 */
	public static SecurityBaseInfoData getSecurityBaseInfo(
			ContentResolver cr, int baseIndex) throws NullPointerException,
			IllegalArgumentException, SQLiteException,
			CursorIndexOutOfBoundsException {

		SecurityBaseInfoData ret = null;
		try {
			// Passing null as the fallback makes a missing row come back as null.
			ret = getSecurityBaseInfo(cr, baseIndex, ret);
		} catch (NullPointerException npe) {
			throw new NullPointerException(npe.toString());
		} catch (IllegalArgumentException iae) {
			throw new IllegalArgumentException(iae.toString());
		} catch (SQLiteException sqle) {
			throw new SQLiteException(sqle.toString());
		} catch (CursorIndexOutOfBoundsException cioobe) {
			throw new CursorIndexOutOfBoundsException(cioobe.toString());
		}

		return ret;
	}

	/**
	 * Reads the whole row whose "number" equals baseIndex into a new SecurityBaseInfoData.
	 * nullData is returned unchanged when no row matches or the cursor is null. If several rows
	 * match, only the first is used.
	 */
	public static SecurityBaseInfoData getSecurityBaseInfo(
			ContentResolver cr, int baseIndex, SecurityBaseInfoData nullData)
			throws NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException {
		Cursor cursor = null;
		SecurityBaseInfoData ret = nullData;

		try {
			// DB query execution with selection
			cursor = cr.query(SecurityBaseInfo.CONTENT_URI, null,
					"number=?",
					new String[] { String.valueOf(baseIndex) }, null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					ret = new SecurityBaseInfoData();

					// The positions are fixed indexes into the full row that a null projection
					// returns, so they follow the table's column order, and column 0 is not read.
					// Adding, removing or reordering a table column shifts every index after it.
					// The same list in getAllSecurityBaseInfo must change with it.
					ret.mIndex = cursor.getInt(1);
					ret.mSetRegistrationId = cursor.getInt(2);
					ret.mAutoLogin = cursor.getInt(3);
					ret.mLoginPassword = cursor.getString(4);
					ret.mOnceLogged = cursor.getInt(5);
					ret.mVianaId = cursor.getString(6);
					ret.mForwardingPlace = cursor.getInt(7);
					ret.mQuickAccessSetting = cursor.getInt(8);
					ret.mQuickAccessCameraId = cursor.getInt(9);
					ret.mTelephoneName1 = cursor.getString(10);
					ret.mTelephoneName2 = cursor.getString(11);
					ret.mTelephoneName3 = cursor.getString(12);
					ret.mTelephoneName4 = cursor.getString(13);
					ret.mTelephoneName5 = cursor.getString(14);
					ret.mCertificate = cursor.getString(15);
					ret.mMtuSetting = cursor.getInt(16);
					ret.mInitialSettingState = cursor.getInt(17);
					ret.mOwnMacAddress = cursor.getString(18);
					ret.mTelephoneNumber1 = cursor.getString(19);
					ret.mTelephoneNumber2 = cursor.getString(20);
					ret.mTelephoneNumber3 = cursor.getString(21);
					ret.mTelephoneNumber4 = cursor.getString(22);
					ret.mTelephoneNumber5 = cursor.getString(23);
					ret.mInferfaceVersion = cursor.getInt(24);
					ret.mFastReconnect = cursor.getInt(25);
					ret.mRemoteAddress = cursor.getString(26);
					ret.mRemotePort1 = cursor.getInt(27);
					ret.mRemotePort2 = cursor.getInt(28);
					ret.mRemotePort3 = cursor.getInt(29);
					ret.mLocalPort1 = cursor.getInt(30);
					ret.mLocalPort2 = cursor.getInt(31);
					ret.mLocalPort3 = cursor.getInt(32);
					ret.mAuthVersion = cursor.getInt(33);
					ret.mSendAuthID = cursor.getInt(34);
					ret.mEnableFunctions = cursor.getInt(35);
					ret.mAccessTokenForH = cursor.getString(36);
					ret.mRefreshTokenForH = cursor.getString(37);
					ret.mServicePlan = cursor.getInt(38);
					ret.mPaymentOverdueDisp = cursor.getInt(39);

					Logger.d(CLASS_LOG_TAG, "Index    [" + ret.mIndex
							+ "]");
					Logger.d(CLASS_LOG_TAG, "SetRegistrationId     ["
							+ ret.mSetRegistrationId + "]");
					Logger.d(CLASS_LOG_TAG, "AutoLogin     ["
							+ ret.mAutoLogin + "]");
					// The password and both tokens are logged only as a fixed mask, so their
					// values never reach the debug log. New secret fields should be masked the
					// same way.
					Logger.d(CLASS_LOG_TAG, "LoginPassword  [****]");
					Logger.d(CLASS_LOG_TAG, "OnceLogged  ["
							+ ret.mOnceLogged + "]");
					Logger.d(CLASS_LOG_TAG, "VianaId [" + ret.mVianaId
							+ "]");
					Logger.d(CLASS_LOG_TAG, "ForwardingPlace ["
							+ ret.mForwardingPlace + "]");
					Logger.d(CLASS_LOG_TAG, "QuickAccessSetting ["
							+ ret.mQuickAccessSetting + "]");
					Logger.d(CLASS_LOG_TAG, "QuickAccessCameraId ["
							+ ret.mQuickAccessCameraId + "]");
					Logger.d(CLASS_LOG_TAG, "TelephoneName1 ["
							+ ret.mTelephoneName1 + "]");
					Logger.d(CLASS_LOG_TAG, "TelephoneName2 ["
							+ ret.mTelephoneName2 + "]");
					Logger.d(CLASS_LOG_TAG, "TelephoneName3 ["
							+ ret.mTelephoneName3 + "]");
					Logger.d(CLASS_LOG_TAG, "TelephoneName4 ["
							+ ret.mTelephoneName4 + "]");
					Logger.d(CLASS_LOG_TAG, "TelephoneName5 ["
							+ ret.mTelephoneName5 + "]");
					Logger.d(CLASS_LOG_TAG, "Certificate ["
							+ ret.mCertificate + "]");
					Logger.d(CLASS_LOG_TAG, "MtuSetting ["
							+ ret.mMtuSetting + "]");
					Logger.d(CLASS_LOG_TAG, "InitialSettingState ["
							+ ret.mInitialSettingState + "]");
					Logger.d(CLASS_LOG_TAG, "OwnMacAddress ["
							+ ret.mOwnMacAddress + "]");
					Logger.d(CLASS_LOG_TAG, "TelephoneNumber1 ["
							+ ret.mTelephoneNumber1 + "]");
					Logger.d(CLASS_LOG_TAG, "TelephoneNumber2 ["
							+ ret.mTelephoneNumber2 + "]");
					Logger.d(CLASS_LOG_TAG, "TelephoneNumber3 ["
							+ ret.mTelephoneNumber3 + "]");
					Logger.d(CLASS_LOG_TAG, "TelephoneNumber4 ["
							+ ret.mTelephoneNumber4 + "]");
					Logger.d(CLASS_LOG_TAG, "TelephoneNumber5 ["
							+ ret.mTelephoneNumber5 + "]");
					Logger.d(CLASS_LOG_TAG, "InferfaceVersion ["
							+ ret.mInferfaceVersion + "]");
					Logger.d(CLASS_LOG_TAG, "FastReconnect ["
							+ ret.mFastReconnect + "]");
					Logger.d(CLASS_LOG_TAG, "RemoteAddress ["
							+ ret.mRemoteAddress + "]");
					Logger.d(CLASS_LOG_TAG, "RemotePort1 ["
							+ ret.mRemotePort1 + "]");
					Logger.d(CLASS_LOG_TAG, "RemotePort2 ["
							+ ret.mRemotePort2 + "]");
					Logger.d(CLASS_LOG_TAG, "RemotePort3 ["
							+ ret.mRemotePort3 + "]");
					Logger.d(CLASS_LOG_TAG, "LocalPort1 ["
							+ ret.mLocalPort1 + "]");
					Logger.d(CLASS_LOG_TAG, "LocalPort2 ["
							+ ret.mLocalPort2 + "]");
					Logger.d(CLASS_LOG_TAG, "LocalPort3 ["
							+ ret.mLocalPort3 + "]");
					Logger.d(CLASS_LOG_TAG, "AuthVersion ["
							+ ret.mAuthVersion + "]");
					Logger.d(CLASS_LOG_TAG, "SendAuthID ["
							+ ret.mSendAuthID + "]");
					Logger.d(CLASS_LOG_TAG, "EnableFunctions ["
							+ ret.mEnableFunctions + "]");
					Logger.d(CLASS_LOG_TAG, "AccessTokenForH [****]");
					Logger.d(CLASS_LOG_TAG, "RefreshTokenForH [****]");
					Logger.d(CLASS_LOG_TAG, "ServicePlan ["
							+ ret.mServicePlan + "]");
					Logger.d(CLASS_LOG_TAG, "PaymentOverdueDisp ["
							+ ret.mPaymentOverdueDisp + "]");
				} else {
					Logger.utilityWarning(CLASS_LOG_TAG,
							"0102",
							"getSecurityBaseInfo", new String[] { "baseIndex["
									+ baseIndex + "]" },
							"Cursor.getCount result is 0.");
				}
				cursor.close();
			} else {
				Logger.utilityError(CLASS_LOG_TAG,
						"0103",
						"getSecurityBaseInfo", new String[] { "baseIndex["
								+ baseIndex + "]" }, "Cursor is null.");
			}

			// ret is still nullData when the row count is 0 or the cursor is null.
			return ret;
		} catch (NullPointerException npe) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException",
					"getSecurityBaseInfo", new String[] { "baseIndex["
							+ baseIndex + "]" },
					"ContentResolver or Cursor.getString result is null.");
			throw new NullPointerException(npe.toString());
		} catch (IllegalArgumentException iae) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException",
					"getSecurityBaseInfo", new String[] { "baseIndex["
							+ baseIndex + "]" },
					"Projection argument of query is null.");
			throw new IllegalArgumentException(iae.toString());
		} catch (SQLiteException sqle) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException",
					"getSecurityBaseInfo", new String[] { "baseIndex["
							+ baseIndex + "]" },
					"Column name of projection or selection is not exist.");
			throw new SQLiteException(sqle.toString());
		} catch (CursorIndexOutOfBoundsException cioobe) {
			if (cursor != null) {
				cursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG,
					"CursorIndexOutOfBoundsException", "getSecurityBaseInfo",
					new String[] { "baseIndex[" + baseIndex + "]" },
					"Column name of projection or selection is not exist.");
			throw new CursorIndexOutOfBoundsException(cioobe.toString());
		}
	}

	/**
	 * This method makes the where statement whose selection condition is
	 * the list of registered base numbers
	 *
	 * @param cr
	 *            - ContentResolver to use to query to the database
	 * @return where statement, or null if no base is registered
	 */
	private static String makeInExprOfBaseIndex(ContentResolver cr) {

		String ret = null;
		// A null or empty array of registered numbers both lead to a null result.
		int baseNumbers[] = BaseInfoUtility.getRegisteredBaseNumbers(cr);

		if (baseNumbers != null) {
			final int bSize = baseNumbers.length;
			if (bSize > 0) {
				StringBuilder builder = new StringBuilder();
				builder.append("number IN(");
				// The loop always runs at least once because bSize > 0 is checked above, and a
				// comma goes only between entries. Example: {1, 3, 7} gives "number IN(1,3,7)".
				// The numbers are ints, so they are inlined without quoting or selection
				// arguments.
				for (int i = 0;;) {
					builder.append(baseNumbers[i]);
					if (++i >= bSize) {
						break;
					} else {
						builder.append(',');
					}
				}
				builder.append(')');

				ret = builder.toString();
			}
		}
		return ret;
	}

	/**
	 * Used to retrieve all the info of security base from database
	 *
	 * @param cr
	 *            - ContentResolver to use to query to the database
	 * @return all the info of security base from database
	 * @throws NullPointerException
	 *             if ContentResolver is null or Cursor.getString result is null
	 * @throws IllegalArgumentException
	 *             Projection argument of query is null.
	 * @throws SQLiteException
	 *             Column name of projection or selection is not exist.
	 * @throws CursorIndexOutOfBoundsException
	 *             Column name of projection or selection is not exist.
	 */
	public static SparseArray<SecurityBaseInfoData> getAllSecurityBaseInfo(
			ContentResolver cr) throws NullPointerException,
			IllegalArgumentException, SQLiteException,
			CursorIndexOutOfBoundsException {
		// Returns null when no base is registered, when the cursor is null, or when no row
		// matches. Callers must check for null before use.
		SparseArray<SecurityBaseInfoData> ret = null;
		Cursor cursor = null;

		try {
			// The selection comes from the registered base numbers, so rows for bases that are not
			// registered are never returned.
			final String selection = makeInExprOfBaseIndex(cr);
			// When no base is registered there is no IN list. The method then returns null without
			// querying, rather than running an unfiltered query over all rows.
			if (selection == null) {
				return ret;
			}

			// DB query execution with selection
			cursor = cr
					.query(SecurityBaseInfo.CONTENT_URI, null, selection, null,
							null);

			if (cursor != null) {
				// The map is created only when at least one row is found. An empty result leaves
				// ret null rather than an empty SparseArray.
				if (cursor.moveToFirst() && cursor.getCount() > 0) {
					ret = new SparseArray<SecurityBaseInfoData>();

					do {
						SecurityBaseInfoData data = new SecurityBaseInfoData();

						// This is the same index-to-field mapping as in getSecurityBaseInfo. Both
						// lists have to stay in step with each other and with the table's column
						// order.
						data.mIndex = cursor.getInt(1);
						data.mSetRegistrationId = cursor.getInt(2);
						data.mAutoLogin = cursor.getInt(3);
						data.mLoginPassword = cursor.getString(4);
						data.mOnceLogged = cursor.getInt(5);
						data.mVianaId = cursor.getString(6);
						data.mForwardingPlace = cursor.getInt(7);
						data.mQuickAccessSetting = cursor.getInt(8);
						data.mQuickAccessCameraId = cursor.getInt(9);
						data.mTelephoneName1 = cursor.getString(10);
						data.mTelephoneName2 = cursor.getString(11);
						data.mTelephoneName3 = cursor.getString(12);
						data.mTelephoneName4 = cursor.getString(13);
						data.mTelephoneName5 = cursor.getString(14);
						data.mCertificate = cursor.getString(15);
						data.mMtuSetting = cursor.getInt(16);
						data.mInitialSettingState = cursor.getInt(17);
						data.mOwnMacAddress = cursor.getString(18);
						data.mTelephoneNumber1 = cursor.getString(19);
						data.mTelephoneNumber2 = cursor.getString(20);
						data.mTelephoneNumber3 = cursor.getString(21);
						data.mTelephoneNumber4 = cursor.getString(22);
						data.mTelephoneNumber5 = cursor.getString(23);
						data.mInferfaceVersion = cursor.getInt(24);
						data.mFastReconnect = cursor.getInt(25);
						data.mRemoteAddress = cursor.getString(26);
						data.mRemotePort1 = cursor.getInt(27);
						data.mRemotePort2 = cursor.getInt(28);
						data.mRemotePort3 = cursor.getInt(29);
						data.mLocalPort1 = cursor.getInt(30);
						data.mLocalPort2 = cursor.getInt(31);
						data.mLocalPort3 = cursor.getInt(32);
						data.mAuthVersion = cursor.getInt(33);
						data.mSendAuthID = cursor.getInt(34);
						data.mEnableFunctions = cursor.getInt(35);
						data.mAccessTokenForH = cursor.getString(36);
						data.mRefreshTokenForH = cursor.getString(37);
						data.mServicePlan = cursor.getInt(38);
						data.mPaymentOverdueDisp = cursor.getInt(39);

						// SparseArray.append is fastest when keys arrive in rising order but
						// accepts any order. If two rows carry the same mIndex, the later row
						// replaces the earlier one.
						ret.append(data.mIndex, data);

						Logger.d(CLASS_LOG_TAG, "Index    ["
								+ data.mIndex + "]");
						Logger.d(CLASS_LOG_TAG, "SetRegistrationId     ["
								+ data.mSetRegistrationId + "]");
						Logger.d(CLASS_LOG_TAG, "AutoLogin     ["
								+ data.mAutoLogin + "]");
						// Same masking as in getSecurityBaseInfo.
						Logger.d(CLASS_LOG_TAG, "LoginPassword  [****]");
						Logger.d(CLASS_LOG_TAG, "OnceLogged  ["
								+ data.mOnceLogged + "]");
						Logger.d(CLASS_LOG_TAG, "VianaId [" + data.mVianaId
								+ "]");
						Logger.d(CLASS_LOG_TAG, "ForwardingPlace ["
								+ data.mForwardingPlace + "]");
						Logger.d(CLASS_LOG_TAG, "QuickAccessSetting ["
								+ data.mQuickAccessSetting + "]");
						Logger.d(CLASS_LOG_TAG, "QuickAccessCameraId ["
								+ data.mQuickAccessCameraId + "]");
						Logger.d(CLASS_LOG_TAG, "TelephoneName1 ["
								+ data.mTelephoneName1 + "]");
						Logger.d(CLASS_LOG_TAG, "TelephoneName2 ["
								+ data.mTelephoneName2 + "]");
						Logger.d(CLASS_LOG_TAG, "TelephoneName3 ["
								+ data.mTelephoneName3 + "]");
						Logger.d(CLASS_LOG_TAG, "TelephoneName4 ["
								+ data.mTelephoneName4 + "]");
						Logger.d(CLASS_LOG_TAG, "TelephoneName5 ["
								+ data.mTelephoneName5 + "]");
						Logger.d(CLASS_LOG_TAG, "Certificate ["
								+ data.mCertificate + "]");
						Logger.d(CLASS_LOG_TAG, "MtuSetting ["
								+ data.mMtuSetting + "]");
						Logger.d(CLASS_LOG_TAG, "InitialSettingState ["
								+ data.mInitialSettingState + "]");
						Logger.d(CLASS_LOG_TAG, "OwnMacAddress ["
								+ data.mOwnMacAddress + "]");
						Logger.d(CLASS_LOG_TAG, "TelephoneNumber1 ["
								+ data.mTelephoneNumber1 + "]");
						Logger.d(CLASS_LOG_TAG, "TelephoneNumber2 ["
								+ data.mTelephoneNumber2 + "]");
						Logger.d(CLASS_LOG_TAG, "TelephoneNumber3 ["
								+ data.mTelephoneNumber3 + "]");
						Logger.d(CLASS_LOG_TAG, "TelephoneNumber4 ["
								+ data.mTelephoneNumber4 + "]");
						Logger.d(CLASS_LOG_TAG, "TelephoneNumber5 ["
								+ data.mTelephoneNumber5 + "]");
						Logger.d(CLASS_LOG_TAG, "InferfaceVersion ["
								+ data.mInferfaceVersion + "]");
						Logger.d(CLASS_LOG_TAG, "FastReconnect ["
								+ data.mFastReconnect + "]");
						Logger.d(CLASS_LOG_TAG, "RemoteAddress ["
								+ data.mRemoteAddress + "]");
						Logger.d(CLASS_LOG_TAG, "RemotePort1 ["
								+ data.mRemotePort1 + "]");
						Logger.d(CLASS_LOG_TAG, "RemotePort2 ["
								+ data.mRemotePort2 + "]");
						Logger.d(CLASS_LOG_TAG, "RemotePort3 ["
								+ data.mRemotePort3 + "]");
						Logger.d(CLASS_LOG_TAG, "LocalPort1 ["
								+ data.mLocalPort1 + "]");
						Logger.d(CLASS_LOG_TAG, "LocalPort2 ["
								+ data.mLocalPort2 + "]");
						Logger.d(CLASS_LOG_TAG, "LocalPort3 ["
								+ data.mLocalPort3 + "]");
						Logger.d(CLASS_LOG_TAG, "AuthVersion ["
								+ data.mAuthVersion + "]");
						Logger.d(CLASS_LOG_TAG, "SendAuthID ["
								+ data.mSendAuthID + "]");
						Logger.d(CLASS_LOG_TAG, "EnableFunctions ["
								+ data.mEnableFunctions + "]");
						Logger.d(CLASS_LOG_TAG, "AccessTokenForH [****]");
						Logger.d(CLASS_LOG_TAG, "RefreshTokenForH [****]");
						Logger.d(CLASS_LOG_TAG, "ServicePlan ["
								+ data.mServicePlan + "]");
						Logger.d(CLASS_LOG_TAG, "PaymentOverdueDisp ["
								+ data.mPaymentOverdueDisp + "]");
					} while (cursor.moveToNext());

				} else {
					// An empty result is logged as an error here, while the single-row getters log
					// it as a warning.
					Logger.utilityError(CLASS_LOG_TAG,
							"0102",
							"getSecurityBaseInfo", null,
							"Cursor.getCount result is 0.");
				}
				cursor.close();
			} else {
				Logger.utilityError(CLASS_LOG_TAG,
						"0103",
						"getSecurityBaseInfo", null, "Cursor is null.");
			}
			return ret;

		} catch (NullPointerException npe) {
			if (null != cursor)
				cursor.close();

			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException",
					"getSecurityBaseInfo", null,
					"ContentResolver or Cursor.getString result is null.");
			throw new NullPointerException(npe.toString());
		} catch (IllegalArgumentException iae) {
			if (null != cursor)
				cursor.close();

			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException",
					"getSecurityBaseInfo", null,
					"Projection argument of query is null.");
			throw new IllegalArgumentException(iae.toString());
		} catch (SQLiteException sqle) {
			if (null != cursor)
				cursor.close();

			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException",
					"getSecurityBaseInfo", null,
					"Column name of projection or selection is not exist.");
			throw new SQLiteException(sqle.toString());
		} catch (CursorIndexOutOfBoundsException cioobe) {
			if (null != cursor)
				cursor.close();

			Logger.utilityError(CLASS_LOG_TAG,
					"CursorIndexOutOfBoundsException", "getSecurityBaseInfo",
					null, "Column name of projection or selection is not exist.");
			throw new CursorIndexOutOfBoundsException(cioobe.toString());
		}
	}

	/**
	 * This method sets the string value corresponding for the specified column
	 * and base index
	 *
	 * @param cr
	 *            - ContentResolver to use to query to the database
	 * @param baseIndex
	 *            - baseIndex of base whose data has to be set
	 * @param columnName
	 *            - Column whose data has to be set
	 * @param value
	 *            - The value to set
	 * @return true if exactly one row was updated
	 * @throws NullPointerException
	 *             if ContentResolver is null
	 * @throws IllegalArgumentException
	 *             Projection argument of query is null.
	 * @throws SQLiteException
	 *             Column name of projection or selection is not exist.
	 */
	public static boolean setString(ContentResolver cr, int baseIndex,
			String columnName, String value) throws NullPointerException,
			IllegalArgumentException, SQLiteException {

		boolean ret = true;
		int checkNum;

		try {
			ContentValues values = new ContentValues();
			values.put(columnName, value);

			// DB update execution with selection
			checkNum = cr.update(SecurityBaseInfo.CONTENT_URI, values,
					"number=?",
					new String[] { String.valueOf(baseIndex) });
			// Zero rows (no row for baseIndex) or more than one both give false. The value is
			// still written to any row that matched.
			if (checkNum != 1) {
				ret = false;
			}
			return ret;
		} catch (NullPointerException npe) {
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException",
					"setString", new String[] { "baseIndex[" + baseIndex + "]",
							"columnName[" + columnName + "]" },
					"ContentResolver is null.");
			throw new NullPointerException(npe.toString());
		} catch (IllegalArgumentException iae) {
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException",
					"setString", new String[] { "baseIndex[" + baseIndex + "]",
							"columnName[" + columnName + "]" },
					"Projection argument of query is null.");
			throw new IllegalArgumentException(iae.toString());
		} catch (SQLiteException sqle) {
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "setString",
					new String[] { "baseIndex[" + baseIndex + "]",
							"columnName[" + columnName + "]" },
					"Column name of projection or selection is not exist.");
			throw new SQLiteException(sqle.toString());
		}
	}

	/**
	 * This method sets the integer value corresponding for the specified column
	 * and base index.
	 *
	 * @param cr
	 *            - ContentResolver to use to query to the database
	 * @param baseIndex
	 *            - baseIndex of base whose data has to be set
	 * @param columnName
	 *            - Column whose data has to be set
	 * @param value
	 *            - The value to set
	 * @return true if exactly one row was updated
	 * @throws NullPointerException
	 *             if ContentResolver is null
	 * @throws IllegalArgumentException
	 *             Projection argument of query is null.
	 * @throws SQLiteException
	 *             Column name of projection or selection is not exist.
	 */
	public static boolean setInt(ContentResolver cr, int baseIndex,
			String columnName, int value) throws NullPointerException,
			IllegalArgumentException, SQLiteException {
		boolean ret = true;
		int checkNum;
		try {
			ContentValues values = new ContentValues();
			values.put(columnName, value);
			// DB update execution with selection
			checkNum = cr.update(SecurityBaseInfo.CONTENT_URI, values,
					"number=?",
					new String[] { String.valueOf(baseIndex) });
			// As in setString, the result is true only when exactly one row was updated.
			if (checkNum != 1) {
				ret = false;
			}
			return ret;
		} catch (NullPointerException npe) {
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "setInt",
					new String[] { "baseIndex[" + baseIndex + "]",
							"columnName[" + columnName + "]" },
					"ContentResolver is null.");
			throw new NullPointerException(npe.toString());
		} catch (IllegalArgumentException iae) {
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException",
					"setInt", new String[] { "baseIndex[" + baseIndex + "]",
							"columnName[" + columnName + "]" },
					"Projection argument of query is null.");
			throw new IllegalArgumentException(iae.toString());
		} catch (SQLiteException sqle) {
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "setInt",
					new String[] { "baseIndex[" + baseIndex + "]",
							"columnName[" + columnName + "]" },
					"Column name of projection or selection is not exist.");
			throw new SQLiteException(sqle.toString());
		}
	}

	/**
	 * This method is used for setting same value for all the registered base
	 *
	 * @param cr
	 *            - ContentResolver to use to query to the database
	 * @param columnName
	 *            - Column whose data has to be set
	 * @param value
	 *            - value for column
	 * @return true if at least one row was updated
	 * @throws NullPointerException
	 *             if ContentResolver is null
	 * @throws IllegalArgumentException
	 *             Projection argument of query is null.
	 * @throws SQLiteException
	 *             Column name of projection or selection is not exist.
	 */
	public static boolean setIntToAll(ContentResolver cr, String columnName,
			int value) throws NullPointerException, IllegalArgumentException,
			SQLiteException {
		boolean ret = true;
		int checkNum;
		try {
			ContentValues values = new ContentValues();
			values.put(columnName, value);
			// DB update execution without any selection condition
			checkNum = cr.update(SecurityBaseInfo.CONTENT_URI, values, null,
					null);
			// With no selection every row is updated, and the result is true when at least one
			// row changed.
			if (checkNum < 1) {
				ret = false;
			}
			return ret;
		} catch (NullPointerException npe) {
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException",
					"setIntToAll", new String[] { "columnName[" + columnName
							+ "]", "value[" + value + "]" },
					"ContentResolver is null.");
			throw new NullPointerException(npe.toString());
		} catch (IllegalArgumentException iae) {
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException",
					"setIntToAll",
					new String[] { "columnName[" + columnName + "]",
							"value[" + value + "]" },
					"Projection argument of query is null.");
			throw new IllegalArgumentException(iae.toString());
		} catch (SQLiteException sqle) {
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "setIntToAll",
					new String[] { "columnName[" + columnName + "]",
							"value[" + value + "]" },
					"Column name of projection or selection is not exist.");
			throw new SQLiteException(sqle.toString());
		}
	}

	/**
	 * This method resets the security base information in database to the
	 * initial values for all the base.
	 *
	 * @param cr
	 *            - ContentResolver to use to query to the database
	 * @return true if 99 rows were updated
	 * @throws NullPointerException
	 *             if ContentResolver is null
	 * @throws IllegalArgumentException
	 *             Projection argument of query is null.
	 * @throws SQLiteException
	 *             Column name of projection or selection is not exist.
	 */
	public static boolean initAllSecurityBaseInfo(ContentResolver cr)
			throws NullPointerException, IllegalArgumentException,
			SQLiteException {

		boolean ret = true;
		int checkNum;
		try {

			// These defaults match the ones initSecurityBaseInfo builds, except that service_plan
			// and payment_overdue_disp are not listed here. A full reset therefore leaves those
			// two columns as they were. When a default changes, change both sets.
			ContentValues values = new ContentValues();
			values.put("set_registration_id", 0);
			values.put("auto_login", 1);
			values.put("login_password", "");
			values.put("once_logged", 0);
			values.put("viana_id", "");
			values.put("region", 37);
			values.put("quick_access_setting", 0);
			values.put("quick_access_camera_id", 0);
			values.put("telephone_name_1", "");
			values.put("telephone_name_2", "");
			values.put("telephone_name_3", "");
			values.put("telephone_name_4", "");
			values.put("telephone_name_5", "");
			values.put("certificate", "");
			values.put("mtu_setting", 1);
			values.put("initial_setting_state", 0);
			values.put("own_mac_address", "");
			values.put("telephone_number_1", "");
			values.put("telephone_number_2", "");
			values.put("telephone_number_3", "");
			values.put("telephone_number_4", "");
			values.put("telephone_number_5", "");
			values.put("data_interface_version", 100);
			values.put("fast_reconnect", 0);
			values.put("remote_address", "");
			values.put("remote_port_1", 0);
			values.put("remote_port_2", 0);
			values.put("remote_port_3", 0);
			values.put("local_port_1", 0);
			values.put("local_port_2", 0);
			values.put("local_port_3", 0);
			values.put("auth_version", 0);
			values.put("send_auth_id", 0);
			values.put("enable_functions", 0);
			values.put("access_token_for_h", "");
			values.put("refresh_token_for_h", "");

			// DB update execution without any selection condition
			checkNum = cr.update(SecurityBaseInfo.CONTENT_URI, values, null,
					null);
			// With no selection the update touches every row, and the result is true only when
			// exactly 99 rows change. A table of any other size gives false even though every row
			// was reset.
			if (checkNum != 99) {
				ret = false;
			}

			return ret;
		} catch (NullPointerException npe) {
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException",
					"initAllSecurityBaseInfo", null,
					"ContentResolver is null.");
			throw new NullPointerException(npe.toString());
		} catch (IllegalArgumentException iae) {
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException",
					"initAllSecurityBaseInfo", null,
					"Projection argument of query is null.");
			throw new IllegalArgumentException(iae.toString());
		} catch (SQLiteException sqle) {
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException",
					"initAllSecurityBaseInfo", null,
					"Column name of projection or selection is not exist.");
			throw new SQLiteException(sqle.toString());
		}
	}

	/**
	 * Writes every field of data, including the "number" column, into the row for baseIndex.
	 * Returns true only when exactly one row was updated.
	 */
	public static boolean setSecurityBaseInfo(ContentResolver cr,
			int baseIndex, SecurityBaseInfoData data)
			throws NullPointerException, IllegalArgumentException,
			SQLiteException {
		boolean ret = false;
		int checkNum;

		try {
			// A mismatch between baseIndex and data.mIndex returns false without touching the
			// database. When they match, writing "number" leaves the row's key unchanged. A null
			// data throws NullPointerException here, and it is logged with the ContentResolver
			// message.
			if (baseIndex == data.mIndex) {
				ContentValues values = new ContentValues();

				values.put("number", data.mIndex);
				values.put("set_registration_id",
						data.mSetRegistrationId);
				values.put("auto_login", data.mAutoLogin);
				values.put("login_password",
						data.mLoginPassword);
				values.put("once_logged", data.mOnceLogged);
				values.put("viana_id", data.mVianaId);
				// mForwardingPlace is stored in the "region" column, and mInferfaceVersion below
				// goes to "data_interface_version". Field and column names differ here, so match
				// them by this list, not by name.
				values.put("region",
						data.mForwardingPlace);
				values.put("quick_access_setting",
						data.mQuickAccessSetting);
				values.put("quick_access_camera_id",
						data.mQuickAccessCameraId);
				values.put("telephone_name_1",
						data.mTelephoneName1);
				values.put("telephone_name_2",
						data.mTelephoneName2);
				values.put("telephone_name_3",
						data.mTelephoneName3);
				values.put("telephone_name_4",
						data.mTelephoneName4);
				values.put("telephone_name_5",
						data.mTelephoneName5);
				values.put("certificate", data.mCertificate);
				values.put("mtu_setting", data.mMtuSetting);
				values.put("initial_setting_state",
						data.mInitialSettingState);
				values.put("own_mac_address",
						data.mOwnMacAddress);
				values.put("telephone_number_1",
						data.mTelephoneNumber1);
				values.put("telephone_number_2",
						data.mTelephoneNumber2);
				values.put("telephone_number_3",
						data.mTelephoneNumber3);
				values.put("telephone_number_4",
						data.mTelephoneNumber4);
				values.put("telephone_number_5",
						data.mTelephoneNumber5);
				values.put("data_interface_version",
						data.mInferfaceVersion);
				values.put("fast_reconnect",
						data.mFastReconnect);
				values.put("remote_address",
						data.mRemoteAddress);
				values.put("remote_port_1", data.mRemotePort1);
				values.put("remote_port_2", data.mRemotePort2);
				values.put("remote_port_3", data.mRemotePort3);
				values.put("local_port_1", data.mLocalPort1);
				values.put("local_port_2", data.mLocalPort2);
				values.put("local_port_3", data.mLocalPort3);
				values.put("auth_version", data.mAuthVersion);
				values.put("send_auth_id", data.mSendAuthID);
				values.put("enable_functions",
						data.mEnableFunctions);
				values.put("access_token_for_h",
						data.mAccessTokenForH);
				values.put("refresh_token_for_h",
						data.mRefreshTokenForH);
				values.put("service_plan", data.mServicePlan);
				values.put("payment_overdue_disp",
						data.mPaymentOverdueDisp);

				// DB update execution with selection
				checkNum = cr.update(SecurityBaseInfo.CONTENT_URI, values,
						"number=?",
						new String[] { String.valueOf(baseIndex) });
				// Returns false when no row has this number, so this call never creates a missing
				// row.
				if (checkNum == 1) {
					ret = true;
				}
			}
			return ret;
		} catch (NullPointerException npe) {
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException",
					"setBaseInfo",
					new String[] { "baseIndex[" + baseIndex + "]" },
					"ContentResolver is null.");
			throw new NullPointerException(npe.toString());
		} catch (IllegalArgumentException iae) {
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException",
					"setBaseInfo",
					new String[] { "baseIndex[" + baseIndex + "]" },
					"Projection argument of query is null.");
			throw new IllegalArgumentException(iae.toString());
		} catch (SQLiteException sqle) {
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException",
					"setBaseInfo",
					new String[] { "baseIndex[" + baseIndex + "]" },
					"Column name of projection or selection is not exist.");
			throw new SQLiteException(sqle.toString());
		}
	}

	/**
	 * Resets one base row to default values by building a full record and writing it through
	 * setSecurityBaseInfo. Only an update is issued, so the row must already exist.
	 */
	public static void initSecurityBaseInfo(ContentResolver cr, int baseIndex) {
		SecurityBaseInfoData data = new SecurityBaseInfoData();

		// mIndex must equal baseIndex, otherwise setSecurityBaseInfo skips the write.
		data.mIndex = baseIndex;
		data.mSetRegistrationId = 0;
		data.mAutoLogin = 1;
		data.mLoginPassword = "";
		data.mOnceLogged = 0;
		data.mVianaId = "";
		data.mForwardingPlace = 37;
		data.mQuickAccessSetting = 0;
		data.mQuickAccessCameraId = 0;
		data.mTelephoneName1 = "";
		data.mTelephoneName2 = "";
		data.mTelephoneName3 = "";
		data.mTelephoneName4 = "";
		data.mTelephoneName5 = "";
		data.mCertificate = "";
		data.mMtuSetting = 1;
		data.mInitialSettingState = 0;
		data.mOwnMacAddress = "";
		data.mTelephoneNumber1 = "";
		data.mTelephoneNumber2 = "";
		data.mTelephoneNumber3 = "";
		data.mTelephoneNumber4 = "";
		data.mTelephoneNumber5 = "";
		data.mInferfaceVersion = 100;
		data.mFastReconnect = 0;
		data.mRemoteAddress = "";
		data.mRemotePort1 = 0;
		data.mRemotePort2 = 0;
		data.mRemotePort3 = 0;
		data.mLocalPort1 = 0;
		data.mLocalPort2 = 0;
		data.mLocalPort3 = 0;
		data.mAuthVersion = 0;
		data.mSendAuthID = 0;
		data.mEnableFunctions = 0;
		data.mAccessTokenForH = "";
		data.mRefreshTokenForH = "";
		// Unlike initAllSecurityBaseInfo, this per-base reset also writes service_plan (-1) and
		// payment_overdue_disp (0).
		data.mServicePlan = -1;
		data.mPaymentOverdueDisp = 0;

		// The boolean result is dropped, so a base with no row stays unchanged and nothing reports
		// it. Exceptions from the update still reach the caller.
		setSecurityBaseInfo(cr, baseIndex, data);
	}

	/**
	 * Used for updating the security base information.
	 * 
	 * @param cr
	 *            - ContentResolver to use to query to the database
	 * @param values
	 *            - The new values, the key is the column name for the field to
	 *            update.
	 * @param where
	 *            - A filter to apply to rows for the update. You may include
	 *            ?s in where clause, which will be replaced by the values from
	 *            selectionArgs.
	 * @param selectionArgs
	 *            - values replacing the ?s in where clause.
	 * @return int value corresponding to the number of rows affected.
	 * @throws NullPointerException
	 *             if ContentResolver is null
	 */
	public static int update(ContentResolver cr, ContentValues values,
			String where, String[] selectionArgs) throws NullPointerException,
			IllegalArgumentException, SQLiteException {
		// A plain pass-through with no logging and no rewrapping, so exceptions reach the caller
		// as the ContentResolver threw them.
		return cr.update(SecurityBaseInfo.CONTENT_URI, values, where,
				selectionArgs);
	}

	/**
	 * Used for deleting the security base information.
	 * 
	 * @param cr
	 *            - ContentResolver to use to query to the database
	 * @param where
	 *            - A filter to apply to rows for the deletion. You may include
	 *            ?s in where clause, which will be replaced by the values from
	 *            selectionArgs.
	 * @param selectionArgs
	 *            - values replacing the ?s in where clause.
	 * @return int value corresponding to the number of rows affected.
	 * @throws NullPointerException
	 *             if ContentResolver is null
	 */
	public static int delete(ContentResolver cr, String where,
			String[] selectionArgs) throws NullPointerException,
			IllegalArgumentException, SQLiteException {
		// A plain pass-through, like update: exceptions are neither logged nor rewrapped.
		return cr.delete(SecurityBaseInfo.CONTENT_URI, where, selectionArgs);
	}

	/**
	 * Used for inserting the security base information.
	 * 
	 * @param cr
	 *            - ContentResolver to use to query to the database
	 * @param values
	 *            - The new values, the key is the column name for the field to
	 *            insert.
	 * @return Uri for the newly inserted item.
	 * @throws NullPointerException
	 *             if ContentResolver is null
	 */
	public static Uri insert(ContentResolver cr, ContentValues values)
			throws NullPointerException, IllegalArgumentException,
			SQLiteException {

		// A plain pass-through, like update: exceptions are neither logged nor rewrapped.
		return cr.insert(SecurityBaseInfo.CONTENT_URI, values);
	}

    /**
     * Runs a raw query on the security base table. The caller owns the returned cursor and must
     * close it. Unlike the getters, this method neither logs nor closes anything.
     */
    public static Cursor query(ContentResolver cr, String[] projection,
            String selection, String[] selectionArgs, String sortOrder)
            throws NullPointerException, IllegalArgumentException,
            SQLiteException {

        return cr.query(SecurityBaseInfo.CONTENT_URI, projection, selection,
                selectionArgs, sortOrder);
    }
}
