/*
 * Reads and writes the per-base, per-key security device action records that a content provider
 * exposes at CONTENT_URI. Every targeted call selects one row by binding the base index (turned
 * into a string) and the key into "base_number=? AND key=?". Readers open a cursor, take the first
 * row, close the cursor, and return a caller-supplied default when there is no row or no cursor.
 * Writers build ContentValues and call update, and most of them report success by checking the
 * affected row count. Each catch block for the four handled exception types logs through
 * Logger.utilityError and then throws a new exception of the same type whose message is the caught
 * exception's toString().
 */
package com.zennolor.psn.android.hmdect.security.database;

import static com.zennolor.psn.android.hmdect.security.database.SecurityDataManager.Settings.SecurityDeviceActionInfo.CONTENT_URI;
import static com.zennolor.psn.android.hmdect.security.database.SecurityDataManager.Settings.SecurityDeviceActionInfo.KEY_NAMES;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.zennolor.psn.android.hmdect.datamanager.log.Logger;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData;

/**
 * Stateless holder of static helpers; all state lives behind the content provider, so calls can be
 * made in any order.
 */
public class SecurityDeviceActionInfoUtility {
    /**
     * Tag passed to every Logger call in this class, so log lines from these helpers can be
     * filtered together.
     */
    public static final String CLASS_LOG_TAG = "SecurityDeviceActionInfoUtility";

    /**
     * Convenience overload that passes null as the default. A missing row or a null cursor
     * therefore comes back as null, not as an exception.
     */
    public static String getString(ContentResolver cr, int baseIndex, String key,
            String columnName) throws NullPointerException, IllegalArgumentException,
            SQLiteException, CursorIndexOutOfBoundsException {
        try {
            // The inner overload has already logged and closed its cursor, so this wrapper only
            // rethrows.
            return getString(cr, baseIndex, key, columnName, null);
        } catch (NullPointerException e) {
            // The new exception carries the old one's toString() as its message and has no cause
            // attached, so the original stack trace does not travel upward.
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            throw new SQLiteException(e.toString());
        } catch (CursorIndexOutOfBoundsException e) {
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
    }

    /**
     * Returns the first row's value of columnName for the given base and key. For example, base 2
     * and key "k" bind the arguments {"2", "k"}. If more than one row matches, only the first row
     * the provider returns is read.
     */
    public static String getString(ContentResolver cr, int baseIndex, String key,
            String columnName, String defaultValue) throws NullPointerException,
            IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException {
        Cursor c = null;

        try {
            // Placeholders keep baseIndex and key out of the SQL text. Only columnName reaches the
            // provider unbound, as the projection.
            String selection = "base_number=? AND key=?";
            // The projection holds just columnName, which is why the value is read from column
            // index 0 below.
            c = cr.query(CONTENT_URI, new String[] {
                columnName
            }, selection, new String[] {
                    String.valueOf(baseIndex), key
            }, null);
            // A null cursor from the provider is logged with code "0103" and falls through to the
            // default.
            if (c != null) {
                // The count is checked first, so the moveToFirst call that follows always finds a
                // row and its return value can be ignored.
                if (c.getCount() > 0) {
                    c.moveToFirst();

                    // A SQL NULL in this column comes back from getString as a Java null, not as
                    // the default.
                    String resultStr = c.getString(0);
                    // The cursor is closed before returning on the success path, because the
                    // shared close below the else branch is skipped by the return.
                    c.close();
                    return resultStr;
                } else {
                    Logger.utilityError(CLASS_LOG_TAG, "0102", "getString", new String[] {
                            "baseIndex[" + baseIndex + "]", "columnName[" + columnName + "]"
                    }, "Cursor.getCount result is 0.");
                }
                // Reached only on the empty-result path, after code "0102" is logged; this closes
                // the cursor before the default is returned.
                c.close();
            } else {
                Logger.utilityError(CLASS_LOG_TAG, "0103", "getString", new String[] {
                        "baseIndex[" + baseIndex + "]", "columnName[" + columnName + "]"
                }, "Cursor is null.");
            }
        } catch (NullPointerException e) {
            // Every catch closes the cursor if the query had already produced one. For example, a
            // failure inside getString leaves c set, while a failure inside query leaves it null.
            if (c != null) {
                c.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "getString",
                    new String[] {
                            "baseIndex[" + baseIndex + "]", "columnName[" + columnName + "]"
                    }, "ContentResolver or Cursor.getString result is null.");
            // Rethrows the same exception type so callers can still tell the failures apart after
            // logging.
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            if (c != null) {
                c.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException",
                    "getString", new String[] {
                            "baseIndex[" + baseIndex + "]", "columnName[" + columnName + "]"
                    }, "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            if (c != null) {
                c.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "getString",
                    new String[] {
                            "baseIndex[" + baseIndex + "]", "columnName[" + columnName + "]"
                    }, "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        } catch (CursorIndexOutOfBoundsException e) {
            if (c != null) {
                c.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "CursorIndexOutOfBoundsException",
                    "getString", new String[] {
                            "baseIndex[" + baseIndex + "]", "columnName[" + columnName + "]"
                    }, "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(e.toString());
        }

        // Reached only for an empty cursor or a null cursor; the default is returned unchanged.
        return defaultValue;
    }

    /**
     * Overload that uses -1 as the default, so callers see -1 for a missing row or a null cursor.
     * A stored value of -1 looks the same as a missing row.
     */
    public static int getInt(ContentResolver cr, int baseIndex, String key, String columnName)
            throws NullPointerException, IllegalArgumentException, SQLiteException,
            CursorIndexOutOfBoundsException {
        try {
            // Any logging and cursor closing has already happened in the five-argument overload.
            return getInt(cr, baseIndex, key, columnName, -1);
        } catch (NullPointerException e) {
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            throw new SQLiteException(e.toString());
        } catch (CursorIndexOutOfBoundsException e) {
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
    }

    /**
     * Same flow as the string reader, but column 0 is read with getInt.
     */
    public static int getInt(ContentResolver cr, int baseIndex, String key, String columnName,
            int defaultValue) throws NullPointerException, IllegalArgumentException,
            SQLiteException, CursorIndexOutOfBoundsException {
        Cursor c = null;
        try {
            String selection = "base_number=? AND key=?";
            c = cr.query(CONTENT_URI, new String[] {
                columnName
            }, selection, new String[] {
                    String.valueOf(baseIndex), key
            }, null);
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();

                    // getInt here relies on the cursor's own conversion of the stored value; the
                    // result is not checked, and no default is used once a row exists.
                    int resultInt = c.getInt(0);
                    c.close();
                    return resultInt;
                } else {
                    Logger.utilityError(CLASS_LOG_TAG, "0102", "getInt", new String[] {
                            "baseIndex[" + baseIndex + "]", "columnName[" + columnName + "]"
                    }, "Cursor.getCount result is 0.");
                }
                c.close();
            } else {
                Logger.utilityError(CLASS_LOG_TAG, "0103", "getInt", new String[] {
                        "baseIndex[" + baseIndex + "]", "columnName[" + columnName + "]"
                }, "Cursor is null.");
            }
        } catch (NullPointerException e) {
            if (c != null) {
                c.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "getInt",
                    new String[] {
                            "baseIndex[" + baseIndex + "]", "columnName[" + columnName + "]"
                    }, "ContentResolver or Cursor.getString result is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            if (c != null) {
                c.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "getInt",
                    new String[] {
                            "baseIndex[" + baseIndex + "]", "columnName[" + columnName + "]"
                    }, "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            if (c != null) {
                c.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "getInt",
                    new String[] {
                            "baseIndex[" + baseIndex + "]", "columnName[" + columnName + "]"
                    }, "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        } catch (CursorIndexOutOfBoundsException e) {
            if (c != null) {
                c.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "CursorIndexOutOfBoundsException",
                    "getInt", new String[] {
                            "baseIndex[" + baseIndex + "]", "columnName[" + columnName + "]"
                    }, "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(e.toString());
        }

        // Returned only when no row matched or the provider gave no cursor.
        return defaultValue;
    }

    /**
     * Overload with a null default, so a missing record comes back as null and callers must check
     * for it.
     */
    public static SecurityDeviceActionInfoData getSecurityDeviceActionInfo(ContentResolver cr,
            int baseIndex, String key) throws NullPointerException, IllegalArgumentException,
            SQLiteException, CursorIndexOutOfBoundsException {
        try {
            return getSecurityDeviceActionInfo(cr, baseIndex, key, null);
        } catch (NullPointerException e) {
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            throw new SQLiteException(e.toString());
        } catch (CursorIndexOutOfBoundsException e) {
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
    }

    /**
     * Builds a full record from the first matching row, or returns defaultValue when nothing
     * matched. The result is a new object on every hit, not the default filled in.
     */
    public static SecurityDeviceActionInfoData getSecurityDeviceActionInfo(ContentResolver cr,
            int baseIndex, String key, SecurityDeviceActionInfoData defaultValue)
            throws NullPointerException, IllegalArgumentException, SQLiteException,
            CursorIndexOutOfBoundsException {
        Cursor c = null;

        try {
            String selection = "base_number=? AND key=?";
            // A null projection asks for all columns, so the positional reads below depend on the
            // provider's column order.
            c = cr.query(CONTENT_URI, null, selection, new String[] {
                    String.valueOf(baseIndex), key
            }, null);
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();

                    SecurityDeviceActionInfoData resultSecurityDeviceActionInfo = new SecurityDeviceActionInfoData();

                    // Index 0 is skipped, and fields are read from positions 1 through 7 in the
                    // order base_number, key, state, time, check_flag, device_no, MULTIPLE_NOTIFY.
                    // This matches the column names the writers use.
                    resultSecurityDeviceActionInfo.mBaseIndex = c.getInt(1);
                    resultSecurityDeviceActionInfo.mKey = c.getString(2);
                    resultSecurityDeviceActionInfo.mState = c.getInt(3);
                    resultSecurityDeviceActionInfo.mTime = c.getString(4);
                    resultSecurityDeviceActionInfo.mCheckFlag = c.getInt(5);
                    resultSecurityDeviceActionInfo.mDeviceNo = c.getInt(6);
                    resultSecurityDeviceActionInfo.mMultipleNotify = c.getInt(7);

                    // Each field is logged at debug level after it is read, so the values in the
                    // log are exactly what the caller receives.
                    Logger.d(CLASS_LOG_TAG, "BASE_INDEX    ["
                            + resultSecurityDeviceActionInfo.mBaseIndex + "]");
                    Logger.d(CLASS_LOG_TAG, "Key     [" + resultSecurityDeviceActionInfo.mKey
                            + "]");
                    Logger.d(CLASS_LOG_TAG, "State     ["
                            + resultSecurityDeviceActionInfo.mState + "]");
                    Logger.d(CLASS_LOG_TAG, "Time  ["
                            + resultSecurityDeviceActionInfo.mTime + "]");
                    Logger.d(CLASS_LOG_TAG, "CheckFlag  ["
                            + resultSecurityDeviceActionInfo.mCheckFlag + "]");
                    Logger.d(CLASS_LOG_TAG, "DeviceNo  ["
                            + resultSecurityDeviceActionInfo.mDeviceNo + "]");
                    Logger.d(CLASS_LOG_TAG, "MultipleNotify  ["
                            + resultSecurityDeviceActionInfo.mMultipleNotify + "]");

                    // Closed before returning, because the shared close below is only on the
                    // empty-result path.
                    c.close();
                    return resultSecurityDeviceActionInfo;
                } else {
                    // The empty-result and null-cursor logs carry only baseIndex; the key is not
                    // logged.
                    Logger.utilityError(CLASS_LOG_TAG, "0102", "getSecurityDeviceActionInfo",
                            new String[] {
                                "baseIndex[" + baseIndex + "]"
                            }, "Cursor.getCount result is 0.");
                }
                c.close();
            } else {
                Logger.utilityError(CLASS_LOG_TAG, "0103", "getSecurityDeviceActionInfo",
                        new String[] {
                            "baseIndex[" + baseIndex + "]"
                        }, "Cursor is null.");
            }
        } catch (NullPointerException e) {
            if (c != null) {
                c.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException",
                    "getSecurityDeviceActionInfo", new String[] {
                        "baseIndex[" + baseIndex + "]"
                    }, "ContentResolver or Cursor.getString result is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            if (c != null) {
                c.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException",
                    "getSecurityDeviceActionInfo", new String[] {
                        "baseIndex[" + baseIndex + "]"
                    }, "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            if (c != null) {
                c.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException",
                    "getSecurityDeviceActionInfo", new String[] {
                        "baseIndex[" + baseIndex + "]"
                    }, "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        } catch (CursorIndexOutOfBoundsException e) {
            if (c != null) {
                c.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "CursorIndexOutOfBoundsException",
                    "getSecurityDeviceActionInfo", new String[] {
                        "baseIndex[" + baseIndex + "]"
                    }, "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(e.toString());
        }

        // Could be null when the three-argument overload was used.
        return defaultValue;
    }

    /**
     * Writes one column of the row matching base and key. It returns true only when the provider
     * reports exactly one affected row. For example, 0 rows (no such key) or 2 rows (duplicate
     * rows) both give false, and in the 2-row case the rows were still changed.
     */
    public static boolean setString(ContentResolver cr, int baseIndex, String key,
            String columnName, String value) throws NullPointerException,
            IllegalArgumentException, SQLiteException {

        try {
            ContentValues cv = new ContentValues();

            // columnName is not checked against the table; an unknown column surfaces from update
            // as an exception that is handled below.
            cv.put(columnName, value);

            String where = "base_number=? AND key=?";
            int result = cr.update(CONTENT_URI, cv,
                    where, new String[] {
                            String.valueOf(baseIndex), key
                    });

            // Rows are neither inserted nor created when the count is 0; a caller that needs a
            // missing row must insert it separately.
            if (result == 1) {
                return true;
            } else {
                return false;
            }
        } catch (NullPointerException e) {
            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "setString",
                    new String[] {
                            "baseIndex[" + baseIndex + "]", "columnName[" + columnName + "]"
                    }, "ContentResolver is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "setString",
                    new String[] {
                            "baseIndex[" + baseIndex + "]", "columnName[" + columnName + "]"
                    }, "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "setString",
                    new String[] {
                            "baseIndex[" + baseIndex + "]", "columnName[" + columnName + "]"
                    }, "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
    }

    /**
     * Integer counterpart of setString with the same one-row success rule. ContentValues stores
     * the value boxed as an Integer.
     */
    public static boolean setInt(ContentResolver cr, int baseIndex, String key, String columnName,
            int value) throws NullPointerException, IllegalArgumentException, SQLiteException {
        try {
            ContentValues cv = new ContentValues();

            cv.put(columnName, value);

            String where = "base_number=? AND key=?";
            int result = cr.update(CONTENT_URI, cv, where, new String[] {
                    String.valueOf(baseIndex), key
            });

            // The result is true only for exactly one row; any other count, including 0, is false.
            if (result == 1) {
                return true;
            } else {
                return false;
            }
        } catch (NullPointerException e) {
            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "setInt",
                    new String[] {
                            "baseIndex[" + baseIndex + "]", "columnName[" + columnName + "]"
                    }, "ContentResolver is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "setInt",
                    new String[] {
                            "baseIndex[" + baseIndex + "]", "columnName[" + columnName + "]"
                    }, "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "setInt",
                    new String[] {
                            "baseIndex[" + baseIndex + "]", "columnName[" + columnName + "]"
                    }, "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
    }

    /**
     * Resets state, time, check_flag, device_no and MULTIPLE_NOTIFY on every row in the table,
     * then checks the affected count against a fixed expected size.
     */
    public static boolean initAllSecurityDeviceActionInfo(ContentResolver cr)
            throws NullPointerException, IllegalArgumentException, SQLiteException {

        try {
            boolean result = false;
            ContentValues cv = new ContentValues();

            cv.put("state", 0);
            cv.put("time", "");
            cv.put("check_flag", 1);
            cv.put("device_no", 0);
            cv.put("MULTIPLE_NOTIFY", 0);

            // A null where clause and null arguments select every row, so this single update
            // covers all bases and keys at once.
            int resultCursor = cr.update(CONTENT_URI, cv, null, null);

            // Every key of every base must have been reset
            if (resultCursor == (KEY_NAMES.length * (94 + 5))) {
                result = true;
            }

            return result;
        } catch (NullPointerException e) {
            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException",
                    "initAllSecurityDeviceActionInfo", null, "ContentResolver is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException",
                    "initAllSecurityDeviceActionInfo", null, "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException",
                    "initAllSecurityDeviceActionInfo", null,
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
    }

    /**
     * Overwrites the row chosen by the baseIndex and key arguments with every field of the given
     * record. Nothing is written when the record's mBaseIndex differs from baseIndex; the method
     * returns false in that case.
     */
    public static boolean setSecurityDeviceActionInfo(ContentResolver cr, int baseIndex,
            String key, SecurityDeviceActionInfoData securityDeviceActionInfoData)
            throws NullPointerException, IllegalArgumentException, SQLiteException {

        try {
            boolean result = false;

            // A null record throws NullPointerException here, and the catch below logs it before
            // rethrowing.
            final int base_index = securityDeviceActionInfoData.mBaseIndex;
            if (baseIndex == base_index) {
                ContentValues cv = new ContentValues();

                // base_number and key are written from the record, while the where clause uses the
                // arguments. If mKey differs from key, the matched row takes on the record's key.
                cv.put("base_number",
                        securityDeviceActionInfoData.mBaseIndex);
                cv.put("key", securityDeviceActionInfoData.mKey);
                cv.put("state", securityDeviceActionInfoData.mState);
                cv.put("time", securityDeviceActionInfoData.mTime);
                cv.put("check_flag",
                        securityDeviceActionInfoData.mCheckFlag);
                cv.put("device_no", securityDeviceActionInfoData.mDeviceNo);
                cv.put("MULTIPLE_NOTIFY",
                        securityDeviceActionInfoData.mMultipleNotify);

                // The same two-part match as the readers use, so the row that
                // getSecurityDeviceActionInfo would return is the one that gets updated.
                String where = "base_number=? AND key=?";
                int resultCursor = cr.update(CONTENT_URI, cv,
                        where, new String[] {
                                String.valueOf(baseIndex), key
                        });

                // Success means exactly one row was updated; zero or several matches give false.
                if (resultCursor == 1) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                // A mismatched base index never reaches the provider.
                result = false;
            }

            return result;
        } catch (NullPointerException e) {
            Logger
                    .utilityError(CLASS_LOG_TAG, "NullPointerException",
                            "setBaseInfo", new String[] {
                                "baseIndex[" + baseIndex + "]"
                            }, "ContentResolver is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException",
                    "setBaseInfo", new String[] {
                        "baseIndex[" + baseIndex + "]"
                    }, "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "setBaseInfo",
                    new String[] {
                        "baseIndex[" + baseIndex + "]"
                    }, "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
    }

    /**
     * Resets the same five columns as initAllSecurityDeviceActionInfo, but only for the rows of
     * one base. The affected count is ignored, so callers get no sign of whether any row existed.
     */
    public static void initSecurityDeviceActionInfo(ContentResolver cr, int baseIndex) {
        try {
            ContentValues cv = new ContentValues();

            cv.put("state", 0);
            cv.put("time", "");
            cv.put("check_flag", 1);
            cv.put("device_no", 0);
            cv.put("MULTIPLE_NOTIFY", 0);

            // The where clause matches on base_number alone, so every key under this base is reset
            // together.
            String where = "base_number=?";
            // The exceptions are still logged and rethrown, even though this method's signature
            // declares none.
            cr.update(CONTENT_URI, cv, where, new String[] {
                String.valueOf(baseIndex)
            });
        } catch (NullPointerException e) {
            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException",
                    "initSecurityDeviceActionInfo", new String[] {
                        "baseIndex[" + baseIndex + "]"
                    }, "ContentResolver is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException",
                    "initSecurityDeviceActionInfo", new String[] {
                        "baseIndex[" + baseIndex + "]"
                    }, "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException",
                    "initSecurityDeviceActionInfo", new String[] {
                        "baseIndex[" + baseIndex + "]"
                    }, "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
    }

    /**
     * Raw pass-through to the provider at CONTENT_URI. Nothing is logged or rewrapped here, so
     * exceptions reach the caller unchanged and the caller supplies its own where clause and
     * arguments.
     */
    public static int update(ContentResolver cr, ContentValues values,
            String where, String[] selectionArgs) throws NullPointerException, IllegalArgumentException,
            SQLiteException {
        return cr.update(CONTENT_URI, values, where, selectionArgs);
    }

    /**
     * Pass-through delete; a null where clause is forwarded as is, and the returned value is the
     * provider's deleted-row count.
     */
    public static int delete(ContentResolver cr, String where, String[] selectionArgs)
            throws NullPointerException, IllegalArgumentException, SQLiteException {

        return cr.delete(CONTENT_URI, where, selectionArgs);
    }

    /**
     * Pass-through insert that returns the provider's Uri for the new row; duplicate handling is
     * left to the provider.
     */
    public static Uri insert(ContentResolver cr, ContentValues values) throws NullPointerException, IllegalArgumentException,
            SQLiteException {

        return cr.insert(CONTENT_URI, values);
    }

    /**
     * Pass-through query that returns the provider's cursor directly. Unlike the getters above,
     * the caller owns this cursor and must close it.
     */
    public static Cursor query(ContentResolver cr, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) throws NullPointerException,
            IllegalArgumentException, SQLiteException {

        return cr.query(CONTENT_URI, projection, selection, selectionArgs, sortOrder);
    }
}
