/*
 * Reads and updates rows of the extended security device table through a ContentResolver at
 * SecurityExtDeviceInfo.CONTENT_URI, mapping each full row onto a SecurityExtDeviceInfoData by
 * fixed column position. Lookups select rows by number, _id, base number, device kind, device_no
 * or MAC address and return a single record, a list, a count or a default value; an empty or null
 * cursor is logged rather than thrown. Writers change existing rows matched by number or _id, and
 * adding a device fills in the first free slot row of its kind, so no row is inserted or deleted
 * here. The query and update methods that catch exceptions close any open cursor, log the call's
 * key parameters and rethrow a new exception of the same type.
 */
package com.zennolor.psn.android.hmdect.security.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.log.Logger;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only static members and no fields besides the log tag, so every call goes straight to the
 * provider and sees its current rows; nothing is cached between calls.
 */
public class SecurityExtDeviceInfoUtility {
    /**
     * Passed as the first argument of every Logger call here, so all warnings and errors from
     * these helpers are grouped under one tag.
     */
    public static final String CLASS_LOG_TAG = "SecurityExtDeviceInfoUtility";

    /**
     * Convenience form whose default is null, so the caller gets null both when no row has this
     * number and when the provider returns no cursor.
     */
    public static String getString(ContentResolver cr, int number,
            String columnName) throws NullPointerException,
            IllegalArgumentException, SQLiteException,
            CursorIndexOutOfBoundsException {
        return getString(cr, number, columnName, null);
    }

    /**
     * Reads one column of the row whose number matches. The value comes from the first row the
     * provider returns, since the query has no sort order; with two rows sharing a number, which
     * one wins depends on the provider. A missing row or a null cursor yields defaultValue, while
     * a provider or cursor failure propagates as one of the four declared exceptions after
     * logging.
     */
    public static String getString(ContentResolver cr, int number,
            String columnName, String defaultValue)
            throws NullPointerException, IllegalArgumentException,
            SQLiteException, CursorIndexOutOfBoundsException {
        Cursor cursor = null;
        Uri uri = SecurityDataManager.Settings.SecurityExtDeviceInfo.CONTENT_URI;
        // Seeded with the default so the empty-cursor branch can leave it untouched and still
        // return the caller's fallback.
        String result = defaultValue;

        try {
            // The projection holds just the requested column and the number is passed as a bound
            // selection argument; for example number 5 gives selection "number=?" with arguments
            // ["5"], and columnName is placed into the projection as given.
            cursor = cr.query(uri, new String[] { columnName }, 
                    "number=?", 
                    new String[] { String.valueOf(number) }, 
                    null);

            if (cursor != null) {
                // Guarding on the count keeps moveToFirst from being called on an empty cursor;
                // without it the read below would fail with a CursorIndexOutOfBoundsException
                // instead of returning the default.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Index 0 is the only column because the projection above held just
                    // columnName.
                    result = cursor.getString(0);
                } else {
                    // No matching row is only a warning here, and result still holds defaultValue.
                    Logger.utilityWarning(CLASS_LOG_TAG, "0102", 
                            "getString", 
                            getLogMsgFromNumber(number, columnName), 
                            "Cursor.getCount result is 0.");
                }
                // Closed after both the found and the empty branch, so the normal path never leaks
                // the cursor.
                cursor.close();
            } else {
                // A null cursor from the resolver is logged as an error instead of thrown, and the
                // caller receives the default.
                Logger.utilityError(CLASS_LOG_TAG, "0103", 
                        "getString", 
                        getLogMsgFromNumber(number, columnName),
                        "Cursor is null.");
                result = defaultValue;
            }
        } catch (NullPointerException e) {
            // Closing first matters because the exception may come from getCount, moveToFirst or
            // getString after the cursor already exists; the query itself failing leaves cursor
            // null, hence the check.
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", 
                    "getString", 
                    getLogMsgFromNumber(number, columnName), 
                    "ContentResolver or Cursor.getString result is null.");
            // The replacement exception carries only the original's toString text as its message;
            // it is not chained as a cause, so the original stack trace ends here and survives
            // only in what the logger records.
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", 
                    "getString",
                    getLogMsgFromNumber(number, columnName), 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", 
                    "getString", 
                    getLogMsgFromNumber(number, columnName), 
                    "Column name of projection or selection is not exist.");
            // The SQLiteException branch follows the same close, log and rethrow order as the
            // NullPointerException branch above.
            throw new SQLiteException(e.toString());
        } catch (CursorIndexOutOfBoundsException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "CursorIndexOutOfBoundsException", 
                    "getString", 
                    getLogMsgFromNumber(number, columnName), 
                    "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
        // Reached only when no exception was thrown; the cursor has already been closed in the
        // branch that created it.
        return result;
    }

    /**
     * Defaults to -1, so a caller of this form cannot tell a missing row or a null cursor apart
     * from a row that stores -1 in the column.
     */
    public static int getInt(ContentResolver cr, int number, String columnName)
            throws NullPointerException, IllegalArgumentException,
            SQLiteException, CursorIndexOutOfBoundsException {
        return getInt(cr, number, columnName, -1);
    }

    /**
     * Same lookup as the string getString, differing only in reading the value with getInt; the
     * query, logging, cursor closing and rethrow rules match it exactly.
     */
    public static int getInt(ContentResolver cr, int number, String columnName,
            int defaultValue) throws NullPointerException,
            IllegalArgumentException, SQLiteException,
            CursorIndexOutOfBoundsException {
        Cursor cursor = null;
        Uri uri = SecurityDataManager.Settings.SecurityExtDeviceInfo.CONTENT_URI;
        // Left at defaultValue unless the first matching row is read below; the null-cursor branch
        // relies on this seed alone.
        int result = defaultValue;

        try {
            cursor = cr.query(uri, new String[] { columnName }, 
                    "number=?", 
                    new String[] { String.valueOf(number) }, 
                    null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Reads the single projected column as an int from the first row returned for
                    // this number.
                    result = cursor.getInt(0);
                } else {
                    Logger.utilityWarning(CLASS_LOG_TAG, "0102", 
                            "getInt", 
                            getLogMsgFromNumber(number, columnName), 
                            "Cursor.getCount result is 0.");
                }
                cursor.close();
            } else {
                Logger.utilityError(CLASS_LOG_TAG, "0103", 
                        "getInt", 
                        getLogMsgFromNumber(number, columnName),
                        "Cursor is null.");
            }
        } catch (NullPointerException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", 
                    "getInt", 
                    getLogMsgFromNumber(number, columnName), 
                    "ContentResolver or Cursor.getString result is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", 
                    "getInt",
                    getLogMsgFromNumber(number, columnName), 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "SQLiteException", 
                    "getInt", 
                    getLogMsgFromNumber(number, columnName), 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        } catch (CursorIndexOutOfBoundsException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "CursorIndexOutOfBoundsException", 
                    "getInt", 
                    getLogMsgFromNumber(number, columnName), 
                    "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
        return result;
    }

    /**
     * Returns the whole row for a number. A null cursor gives null, but an empty cursor gives a
     * freshly constructed SecurityExtDeviceInfoData with its default field values, because the
     * object is created before the count is checked; callers therefore cannot use null to detect
     * an unknown number.
     */
    public static SecurityExtDeviceInfoData getSecurityExtDeviceInfo(
            ContentResolver cr, int number) throws NullPointerException,
            IllegalArgumentException, SQLiteException,
            CursorIndexOutOfBoundsException {
        Cursor cursor = null;
        Uri uri = SecurityDataManager.Settings.SecurityExtDeviceInfo.CONTENT_URI;
        SecurityExtDeviceInfoData securityExtDeviceInfo = null;

        try {
            // A null projection asks for every column, and the reads below address them by
            // position 0 to 29, so they depend on the provider returning the table's columns in
            // exactly this order; adding or reordering a column in the table shifts every index.
            cursor = cr.query(uri, null, 
                    "number=? ", 
                    new String[] { String.valueOf(number) }, 
                    null);

            if (cursor != null) {
                // This instance is what the method returns when the cursor has no rows.
                securityExtDeviceInfo = new SecurityExtDeviceInfoData();
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    // When a row exists it is replaced by a new instance before the fields are
                    // filled, so the default object from above is discarded.
                    securityExtDeviceInfo = new SecurityExtDeviceInfoData();
                    // Position 0 is _id, which getSecurityExtDeviceInfoFromId selects on and
                    // addSecurityExtDeviceInfo passes in after claiming a slot.
                    securityExtDeviceInfo.id = cursor.getInt(0);
                    securityExtDeviceInfo.number = cursor.getInt(1);
                    securityExtDeviceInfo.baseNumber = cursor.getInt(2);
                    securityExtDeviceInfo.deviceName = cursor.getString(3);
                    securityExtDeviceInfo.deviceKind = cursor.getInt(4);
                    securityExtDeviceInfo.locationId = cursor.getInt(5);
                    securityExtDeviceInfo.ipAddress = cursor.getString(6);
                    securityExtDeviceInfo.macAddress = cursor.getString(7);
                    securityExtDeviceInfo.vianaId = cursor.getString(8);
                    securityExtDeviceInfo.certificate = cursor.getString(9);
                    securityExtDeviceInfo.autoLogin = cursor.getInt(10);
                    securityExtDeviceInfo.loginPassword = cursor.getString(11);
                    securityExtDeviceInfo.initialSettingState = cursor.getInt(12);
                    securityExtDeviceInfo.mtuSetting = cursor.getInt(13);
                    securityExtDeviceInfo.fastReconnect = cursor.getInt(14);
                    securityExtDeviceInfo.remoteAddress = cursor.getString(15);
                    securityExtDeviceInfo.remotePort1 = cursor.getInt(16);
                    securityExtDeviceInfo.remotePort2 = cursor.getInt(17);
                    securityExtDeviceInfo.remotePort3 = cursor.getInt(18);
                    securityExtDeviceInfo.local_port_1 = cursor.getInt(19);
                    securityExtDeviceInfo.local_port_2 = cursor.getInt(20);
                    securityExtDeviceInfo.local_port_3 = cursor.getInt(21);
                    securityExtDeviceInfo.setRegistrationId = cursor.getInt(22);
                    securityExtDeviceInfo.firmwareUpdateDisplay = cursor.getString(23);
                    securityExtDeviceInfo.userName = cursor.getString(24);
                    // list_softkey is read back here; addSecurityExtDeviceInfo derives new values
                    // for it from the current maximum of this column.
                    securityExtDeviceInfo.list_softkey = cursor.getInt(25);
                    securityExtDeviceInfo.forwardingPlace = cursor.getInt(26);
                    securityExtDeviceInfo.smartphone_name = cursor.getString(27);
                    securityExtDeviceInfo.device_no = cursor.getInt(28);
                    securityExtDeviceInfo.bitrate_display = cursor.getInt(29);
                } else {
                    Logger.utilityWarning(CLASS_LOG_TAG, 
                            "0102", 
                            "getSecurityExtDeviceInfo", 
                            getLogMsgFromNumber(number), "Cursor.getCount result is 0.");
                }
                // Closed on both branches, so the returned object never holds a reference to the
                // cursor.
                cursor.close();
            } else {
                Logger.utilityError(CLASS_LOG_TAG, "0103", 
                        "getSecurityExtDeviceInfo", 
                        getLogMsgFromNumber(number),
                        "Cursor is null.");
            }
        } catch (NullPointerException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", 
                    "getSecurityExtDeviceInfo", 
                    getLogMsgFromNumber(number), 
                    "ContentResolver or Cursor.getString result is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", 
                    "getSecurityExtDeviceInfo",
                    getLogMsgFromNumber(number), 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", 
                    "getSecurityExtDeviceInfo", 
                    getLogMsgFromNumber(number), 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        } catch (CursorIndexOutOfBoundsException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "CursorIndexOutOfBoundsException", 
                    "getSecurityExtDeviceInfo", 
                    getLogMsgFromNumber(number), 
                    "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
        // Null only if the cursor was null; otherwise a filled or default record.
        return securityExtDeviceInfo;
    }

    /**
     * Returns every row whose mac_address is neither empty nor NULL, or null when none qualify or
     * the cursor is null; callers must check for null rather than for an empty list.
     */
    public static List<SecurityExtDeviceInfoData> getSecurityExtDeviceInfo(
            ContentResolver cr) throws NullPointerException,
            IllegalArgumentException, SQLiteException,
            CursorIndexOutOfBoundsException {
        Cursor cursor = null;
        Uri uri = SecurityDataManager.Settings.SecurityExtDeviceInfo.CONTENT_URI;
        List<SecurityExtDeviceInfoData> securityExtDeviceInfoList = null;

        try {
            // Under SQL comparison rules a NULL mac_address makes "mac_address<>''" unknown, so
            // such rows are excluded together with empty ones.
            cursor = cr.query(uri, null,
                    "mac_address<>? ",
                    new String[] { "" },
                    null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // moveToFirst positions the cursor on the first row so the do-while below can
                    // read before advancing.
                    cursor.moveToFirst();

                    // The list is created only once a row is known to exist, which is why an empty
                    // result is null rather than an empty list.
                    securityExtDeviceInfoList = new ArrayList<SecurityExtDeviceInfoData>();
                    SecurityExtDeviceInfoData securityExtDeviceInfo;
                    // Each pass builds a new record so the list entries are independent objects;
                    // the loop stops when moveToNext returns false after the last row, so a cursor
                    // with three rows yields a list of three.
                    do {
                        securityExtDeviceInfo = new SecurityExtDeviceInfoData();
                        securityExtDeviceInfo.id = cursor.getInt(0);
                        securityExtDeviceInfo.number = cursor.getInt(1);
                        securityExtDeviceInfo.baseNumber = cursor.getInt(2);
                        securityExtDeviceInfo.deviceName = cursor.getString(3);
                        securityExtDeviceInfo.deviceKind = cursor.getInt(4);
                        securityExtDeviceInfo.locationId = cursor.getInt(5);
                        securityExtDeviceInfo.ipAddress = cursor.getString(6);
                        securityExtDeviceInfo.macAddress = cursor.getString(7);
                        securityExtDeviceInfo.vianaId = cursor.getString(8);
                        securityExtDeviceInfo.certificate = cursor.getString(9);
                        securityExtDeviceInfo.autoLogin = cursor.getInt(10);
                        securityExtDeviceInfo.loginPassword = cursor.getString(11);
                        securityExtDeviceInfo.initialSettingState = cursor.getInt(12);
                        securityExtDeviceInfo.mtuSetting = cursor.getInt(13);
                        securityExtDeviceInfo.fastReconnect = cursor.getInt(14);
                        securityExtDeviceInfo.remoteAddress = cursor.getString(15);
                        securityExtDeviceInfo.remotePort1 = cursor.getInt(16);
                        securityExtDeviceInfo.remotePort2 = cursor.getInt(17);
                        securityExtDeviceInfo.remotePort3 = cursor.getInt(18);
                        securityExtDeviceInfo.local_port_1 = cursor.getInt(19);
                        securityExtDeviceInfo.local_port_2 = cursor.getInt(20);
                        securityExtDeviceInfo.local_port_3 = cursor.getInt(21);
                        securityExtDeviceInfo.setRegistrationId = cursor.getInt(22);
                        securityExtDeviceInfo.firmwareUpdateDisplay = cursor.getString(23);
                        securityExtDeviceInfo.userName = cursor.getString(24);
                        securityExtDeviceInfo.list_softkey = cursor.getInt(25);
                        securityExtDeviceInfo.forwardingPlace = cursor.getInt(26);
                        securityExtDeviceInfo.smartphone_name = cursor.getString(27);
                        securityExtDeviceInfo.device_no = cursor.getInt(28);
                        securityExtDeviceInfo.bitrate_display = cursor.getInt(29);
                        // Records are appended in the provider's row order, since the query gives
                        // no sort order.
                        securityExtDeviceInfoList.add(securityExtDeviceInfo);
                    } while (cursor.moveToNext());
                } else {
                    // The parameter list is null because this query takes no caller-supplied key
                    // to report.
                    Logger.utilityWarning(CLASS_LOG_TAG, 
                            "0102", "getSecurityExtDeviceInfo", 
                            null, "Cursor.getCount result is 0.");
                }
                cursor.close();
            } else {
                Logger.utilityError(CLASS_LOG_TAG, "0103", 
                        "getSecurityExtDeviceInfo", 
                        null, "Cursor is null.");
            }
        } catch (NullPointerException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException",
                    "getSecurityExtDeviceInfo", null, 
                    "ContentResolver or Cursor.getString result is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", 
                    "getSecurityExtDeviceInfo", null, 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", 
                    "getSecurityExtDeviceInfo", null, 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        } catch (CursorIndexOutOfBoundsException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "CursorIndexOutOfBoundsException", 
                    "getSecurityExtDeviceInfo", 
                    null, 
                    "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
        return securityExtDeviceInfoList;
    }

    /**
     * Looks a row up by its _id instead of its number. As with the lookup by number, a null cursor
     * returns null while an empty cursor returns a default-filled record, so a missing _id is not
     * reported as null.
     */
    public static SecurityExtDeviceInfoData getSecurityExtDeviceInfoFromId(
            ContentResolver cr, int id) throws NullPointerException,
            IllegalArgumentException, SQLiteException,
            CursorIndexOutOfBoundsException {
        Cursor cursor = null;
        Uri uri = SecurityDataManager.Settings.SecurityExtDeviceInfo.CONTENT_URI;
        SecurityExtDeviceInfoData securityExtDeviceInfo = null;

        try {
            // The _id is bound as a string argument, e.g. id 12 gives arguments ["12"] for the
            // selection on _id.
            cursor = cr.query(uri, null, 
                    "_id=? ",
                    new String[] { String.valueOf(id) }, 
                    null);

            if (cursor != null) {
                // Returned as-is, with default field values, when no row has this _id.
                securityExtDeviceInfo = new SecurityExtDeviceInfoData();
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    securityExtDeviceInfo = new SecurityExtDeviceInfoData();
                    securityExtDeviceInfo.id = cursor.getInt(0);
                    securityExtDeviceInfo.number = cursor.getInt(1);
                    securityExtDeviceInfo.baseNumber = cursor.getInt(2);
                    securityExtDeviceInfo.deviceName = cursor.getString(3);
                    securityExtDeviceInfo.deviceKind = cursor.getInt(4);
                    securityExtDeviceInfo.locationId = cursor.getInt(5);
                    securityExtDeviceInfo.ipAddress = cursor.getString(6);
                    securityExtDeviceInfo.macAddress = cursor.getString(7);
                    securityExtDeviceInfo.vianaId = cursor.getString(8);
                    securityExtDeviceInfo.certificate = cursor.getString(9);
                    securityExtDeviceInfo.autoLogin = cursor.getInt(10);
                    securityExtDeviceInfo.loginPassword = cursor.getString(11);
                    securityExtDeviceInfo.initialSettingState = cursor.getInt(12);
                    securityExtDeviceInfo.mtuSetting = cursor.getInt(13);
                    securityExtDeviceInfo.fastReconnect = cursor.getInt(14);
                    securityExtDeviceInfo.remoteAddress = cursor.getString(15);
                    securityExtDeviceInfo.remotePort1 = cursor.getInt(16);
                    securityExtDeviceInfo.remotePort2 = cursor.getInt(17);
                    securityExtDeviceInfo.remotePort3 = cursor.getInt(18);
                    securityExtDeviceInfo.local_port_1 = cursor.getInt(19);
                    securityExtDeviceInfo.local_port_2 = cursor.getInt(20);
                    securityExtDeviceInfo.local_port_3 = cursor.getInt(21);
                    securityExtDeviceInfo.setRegistrationId = cursor.getInt(22);
                    securityExtDeviceInfo.firmwareUpdateDisplay = cursor.getString(23);
                    securityExtDeviceInfo.userName = cursor.getString(24);
                    securityExtDeviceInfo.list_softkey = cursor.getInt(25);
                    securityExtDeviceInfo.forwardingPlace = cursor.getInt(26);
                    securityExtDeviceInfo.smartphone_name = cursor.getString(27);
                    securityExtDeviceInfo.device_no = cursor.getInt(28);
                    securityExtDeviceInfo.bitrate_display = cursor.getInt(29);
                } else {
                    // The warning lists the id under the tag "id[...]" built by getLogMsgFromId.
                    Logger.utilityWarning(CLASS_LOG_TAG, 
                            "0102", 
                            "getSecurityExtDeviceInfoFromId", 
                            getLogMsgFromId(id), 
                            "Cursor.getCount result is 0.");
                }
                cursor.close();
            } else {
                Logger.utilityError(CLASS_LOG_TAG, 
                        "0103", 
                        "getSecurityExtDeviceInfoFromId", 
                        getLogMsgFromId(id),
                        "Cursor is null.");
            }
        } catch (NullPointerException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "NullPointerException", 
                    "getSecurityExtDeviceInfoFromId", 
                    getLogMsgFromId(id), 
                    "ContentResolver or Cursor.getString result is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "IllegalArgumentException", 
                    "getSecurityExtDeviceInfoFromId", getLogMsgFromId(id), 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", 
                    "getSecurityExtDeviceInfoFromId", getLogMsgFromId(id), 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        } catch (CursorIndexOutOfBoundsException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "CursorIndexOutOfBoundsException", 
                    "getSecurityExtDeviceInfoFromId", 
                    getLogMsgFromId(id), 
                    "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
        // addSecurityExtDeviceInfo returns this value after its update, so it receives a default
        // record rather than null if the row vanished in between.
        return securityExtDeviceInfo;
    }

    /**
     * Lists all rows attached to one base number, in provider order, or returns null when there
     * are none or the cursor is null.
     */
    public static List<SecurityExtDeviceInfoData> getSecurityExtDeviceInfoFromBaseNumber(
            ContentResolver cr, int baseNumber) throws NullPointerException,
            IllegalArgumentException, SQLiteException,
            CursorIndexOutOfBoundsException {
        Cursor cursor = null;
        Uri uri = SecurityDataManager.Settings.SecurityExtDeviceInfo.CONTENT_URI;
        List<SecurityExtDeviceInfoData> securityExtDeviceInfoList = null;

        try {
            // Only base_number is filtered, so rows with an empty MAC address are included here,
            // unlike the no-argument list lookup.
            cursor = cr.query(uri, null, "base_number=? ",
                    new String[] { String.valueOf(baseNumber) }, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    // As in the other list lookups, the list exists only when at least one row
                    // matched.
                    securityExtDeviceInfoList = new ArrayList<SecurityExtDeviceInfoData>();
                    SecurityExtDeviceInfoData securityExtDeviceInfo;
                    do {
                        securityExtDeviceInfo = new SecurityExtDeviceInfoData();
                        securityExtDeviceInfo.id = cursor.getInt(0);
                        securityExtDeviceInfo.number = cursor.getInt(1);
                        securityExtDeviceInfo.baseNumber = cursor.getInt(2);
                        securityExtDeviceInfo.deviceName = cursor.getString(3);
                        securityExtDeviceInfo.deviceKind = cursor.getInt(4);
                        securityExtDeviceInfo.locationId = cursor.getInt(5);
                        securityExtDeviceInfo.ipAddress = cursor.getString(6);
                        securityExtDeviceInfo.macAddress = cursor.getString(7);
                        securityExtDeviceInfo.vianaId = cursor.getString(8);
                        securityExtDeviceInfo.certificate = cursor.getString(9);
                        securityExtDeviceInfo.autoLogin = cursor.getInt(10);
                        securityExtDeviceInfo.loginPassword = cursor.getString(11);
                        securityExtDeviceInfo.initialSettingState = cursor.getInt(12);
                        securityExtDeviceInfo.mtuSetting = cursor.getInt(13);
                        securityExtDeviceInfo.fastReconnect = cursor.getInt(14);
                        securityExtDeviceInfo.remoteAddress = cursor.getString(15);
                        securityExtDeviceInfo.remotePort1 = cursor.getInt(16);
                        securityExtDeviceInfo.remotePort2 = cursor.getInt(17);
                        securityExtDeviceInfo.remotePort3 = cursor.getInt(18);
                        securityExtDeviceInfo.local_port_1 = cursor.getInt(19);
                        securityExtDeviceInfo.local_port_2 = cursor.getInt(20);
                        securityExtDeviceInfo.local_port_3 = cursor.getInt(21);
                        securityExtDeviceInfo.setRegistrationId = cursor.getInt(22);
                        securityExtDeviceInfo.firmwareUpdateDisplay = cursor.getString(23);
                        securityExtDeviceInfo.userName = cursor.getString(24);
                        securityExtDeviceInfo.list_softkey = cursor.getInt(25);
                        securityExtDeviceInfo.forwardingPlace = cursor.getInt(26);
                        securityExtDeviceInfo.smartphone_name = cursor.getString(27);
                        securityExtDeviceInfo.device_no = cursor.getInt(28);
                        securityExtDeviceInfo.bitrate_display = cursor.getInt(29);
                        securityExtDeviceInfoList.add(securityExtDeviceInfo);
                    } while (cursor.moveToNext());
                } else {
                    Logger.utilityWarning(CLASS_LOG_TAG, 
                            "0102", 
                            "getSecurityExtDeviceInfoFromBaseNumber", 
                            getLogMsgFromBaseNumber(baseNumber), 
                            "Cursor.getCount result is 0.");
                }
                cursor.close();
            } else {
                Logger.utilityError(CLASS_LOG_TAG, "0103", 
                        "getSecurityExtDeviceInfoFromBaseNumber", 
                        getLogMsgFromBaseNumber(baseNumber), 
                        "Cursor is null.");
            }
        } catch (NullPointerException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "NullPointerException",
                    "getSecurityExtDeviceInfoFromBaseNumber", 
                    getLogMsgFromBaseNumber(baseNumber),
                    "ContentResolver or Cursor.getString result is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "IllegalArgumentException",
                    "getSecurityExtDeviceInfoFromBaseNumber",
                    getLogMsgFromBaseNumber(baseNumber), 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "SQLiteException", 
                    "getSecurityExtDeviceInfoFromBaseNumber",  
                    getLogMsgFromBaseNumber(baseNumber), 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        } catch (CursorIndexOutOfBoundsException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "CursorIndexOutOfBoundsException",
                    "getSecurityExtDeviceInfoFromBaseNumber", 
                    getLogMsgFromBaseNumber(baseNumber), 
                    "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
        return securityExtDeviceInfoList;
    }

    /**
     * Lists rows of one device kind that have a non-empty MAC address, or null when none match.
     * interimReg chooses whether rows with initial_setting_state 3 are included.
     */
    public static List<SecurityExtDeviceInfoData> getSecurityExtDeviceInfoFromDeviceKind(
            ContentResolver cr, int deviceKind, boolean interimReg)
            throws NullPointerException, IllegalArgumentException,
            SQLiteException, CursorIndexOutOfBoundsException {
        Cursor cursor = null;
        Uri uri = SecurityDataManager.Settings.SecurityExtDeviceInfo.CONTENT_URI;
        List<SecurityExtDeviceInfoData> securityExtDeviceInfoList = null;

        try {
            // With interimReg true every state is accepted; with false the extra condition drops
            // rows whose initial_setting_state equals 3.
            if (interimReg) {
                // Two placeholders take deviceKind and the empty string, in that order.
                cursor = cr.query(uri, null, "device_kind=? AND mac_address<>? ",
                        new String[] { String.valueOf(deviceKind), "" }, null);
            } else {
                // The argument order must follow the placeholders: deviceKind, then 3 for
                // initial_setting_state, then the empty MAC; e.g. deviceKind 1 gives ["1", "3",
                // ""].
                cursor = cr.query(uri, null,
                        "device_kind=? AND initial_setting_state<>? AND mac_address<>? ",
                        new String[] { String.valueOf(deviceKind), String.valueOf(3), "" },
                        null);

            }

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    securityExtDeviceInfoList = new ArrayList<SecurityExtDeviceInfoData>();
                    SecurityExtDeviceInfoData securityExtDeviceInfo;
                    do {
                        securityExtDeviceInfo = new SecurityExtDeviceInfoData();
                        securityExtDeviceInfo.id = cursor.getInt(0);
                        securityExtDeviceInfo.number = cursor.getInt(1);
                        securityExtDeviceInfo.baseNumber = cursor.getInt(2);
                        securityExtDeviceInfo.deviceName = cursor.getString(3);
                        securityExtDeviceInfo.deviceKind = cursor.getInt(4);
                        securityExtDeviceInfo.locationId = cursor.getInt(5);
                        securityExtDeviceInfo.ipAddress = cursor.getString(6);
                        securityExtDeviceInfo.macAddress = cursor.getString(7);
                        securityExtDeviceInfo.vianaId = cursor.getString(8);
                        securityExtDeviceInfo.certificate = cursor.getString(9);
                        securityExtDeviceInfo.autoLogin = cursor.getInt(10);
                        securityExtDeviceInfo.loginPassword = cursor.getString(11);
                        securityExtDeviceInfo.initialSettingState = cursor.getInt(12);
                        securityExtDeviceInfo.mtuSetting = cursor.getInt(13);
                        securityExtDeviceInfo.fastReconnect = cursor.getInt(14);
                        securityExtDeviceInfo.remoteAddress = cursor.getString(15);
                        securityExtDeviceInfo.remotePort1 = cursor.getInt(16);
                        securityExtDeviceInfo.remotePort2 = cursor.getInt(17);
                        securityExtDeviceInfo.remotePort3 = cursor.getInt(18);
                        securityExtDeviceInfo.local_port_1 = cursor.getInt(19);
                        securityExtDeviceInfo.local_port_2 = cursor.getInt(20);
                        securityExtDeviceInfo.local_port_3 = cursor.getInt(21);
                        securityExtDeviceInfo.setRegistrationId = cursor.getInt(22);
                        securityExtDeviceInfo.firmwareUpdateDisplay = cursor.getString(23);
                        securityExtDeviceInfo.userName = cursor.getString(24);
                        securityExtDeviceInfo.list_softkey = cursor.getInt(25);
                        securityExtDeviceInfo.forwardingPlace = cursor.getInt(26);
                        securityExtDeviceInfo.smartphone_name = cursor.getString(27);
                        securityExtDeviceInfo.device_no = cursor.getInt(28);
                        securityExtDeviceInfo.bitrate_display = cursor.getInt(29);
                        securityExtDeviceInfoList.add(securityExtDeviceInfo);
                    } while (cursor.moveToNext());
                } else {
                    // The warning reports only the device kind, not interimReg, so both query
                    // forms log the same parameters.
                    Logger.utilityWarning(CLASS_LOG_TAG, 
                            "0102", 
                            "getSecurityExtDeviceInfoFromDeviceKind", 
                            getLogMsgFromDeviceKind(deviceKind), 
                            "Cursor.getCount result is 0.");
                }
                cursor.close();
            } else {
                Logger.utilityError(CLASS_LOG_TAG, "0103", 
                        "getSecurityExtDeviceInfoFromDeviceKind", 
                        getLogMsgFromDeviceKind(deviceKind), 
                        "Cursor is null.");
            }
        } catch (NullPointerException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "NullPointerException",
                    "getSecurityExtDeviceInfoFromDeviceKind",
                    getLogMsgFromDeviceKind(deviceKind),
                    "ContentResolver or Cursor.getString result is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "IllegalArgumentException", 
                    "getSecurityExtDeviceInfoFromDeviceKind", 
                    getLogMsgFromDeviceKind(deviceKind),
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "SQLiteException", 
                    "getSecurityExtDeviceInfoFromDeviceKind", 
                    getLogMsgFromDeviceKind(deviceKind), 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        } catch (CursorIndexOutOfBoundsException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "CursorIndexOutOfBoundsException",
                    "getSecurityExtDeviceInfoFromDeviceKind",
                    getLogMsgFromDeviceKind(deviceKind),
                    "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
        return securityExtDeviceInfoList;
    }

    /**
     * Finds the first record whose MAC address equals the given one exactly, comparing
     * case-sensitively. Null or empty input returns null without touching the provider, and no
     * match or no rows also yields null.
     */
    public static SecurityExtDeviceInfoData getSecurityExtDeviceInfoFromMacAddress(
            ContentResolver cr, String macAddress) {
        SecurityExtDeviceInfoData result = null;
        // Skipping empty input matters because the list below already excludes empty MAC
        // addresses, so such a search could never match.
        if (macAddress != null && !macAddress.equals("")) {
            // Loads every row with a MAC address and filters in memory; exceptions from that
            // lookup are not caught here and reach the caller unchanged.
            List<SecurityExtDeviceInfoData> deviceList = getSecurityExtDeviceInfo(cr);

            if (deviceList != null) {
                for (SecurityExtDeviceInfoData data : deviceList) {
                    // The comparison is made on the stored value, so an address stored with
                    // different letter case or separators does not match.
                    if (data.macAddress.equals(macAddress)) {
                        result = data;
                        break;
                    }
                }
            }
        }
        
        return result;
    }

    /**
     * Returns the first row with this device_no whose initial_setting_state is not 3, or null when
     * none matches. Unlike the lookups by number and _id, the record is created only after a row
     * is found, so null does signal a miss here.
     */
    public static SecurityExtDeviceInfoData getSecurityExtDeviceInfoByDeviceNo(
            ContentResolver cr, int deviceNo) throws NullPointerException,
            IllegalArgumentException, SQLiteException,
            CursorIndexOutOfBoundsException {
        Cursor cursor = null;
        Uri uri = SecurityDataManager.Settings.SecurityExtDeviceInfo.CONTENT_URI;
        SecurityExtDeviceInfoData securityExtDeviceInfo = null;

        try {
            // Two placeholders, filled with deviceNo and 3 in that order; e.g. deviceNo 4 gives
            // ["4", "3"].
            cursor = cr.query(uri, null,
                    "device_no=? AND initial_setting_state!=?",
                    new String[] { String.valueOf(deviceNo), String.valueOf(3) },
                    null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    // Created inside the found branch only, which is what lets the method return
                    // null when the cursor is empty.
                    securityExtDeviceInfo = new SecurityExtDeviceInfoData();
                    securityExtDeviceInfo.id = cursor.getInt(0);
                    securityExtDeviceInfo.number = cursor.getInt(1);
                    securityExtDeviceInfo.baseNumber = cursor.getInt(2);
                    securityExtDeviceInfo.deviceName = cursor.getString(3);
                    securityExtDeviceInfo.deviceKind = cursor.getInt(4);
                    securityExtDeviceInfo.locationId = cursor.getInt(5);
                    securityExtDeviceInfo.ipAddress = cursor.getString(6);
                    securityExtDeviceInfo.macAddress = cursor.getString(7);
                    securityExtDeviceInfo.vianaId = cursor.getString(8);
                    securityExtDeviceInfo.certificate = cursor.getString(9);
                    securityExtDeviceInfo.autoLogin = cursor.getInt(10);
                    securityExtDeviceInfo.loginPassword = cursor.getString(11);
                    securityExtDeviceInfo.initialSettingState = cursor.getInt(12);
                    securityExtDeviceInfo.mtuSetting = cursor.getInt(13);
                    securityExtDeviceInfo.fastReconnect = cursor.getInt(14);
                    securityExtDeviceInfo.remoteAddress = cursor.getString(15);
                    securityExtDeviceInfo.remotePort1 = cursor.getInt(16);
                    securityExtDeviceInfo.remotePort2 = cursor.getInt(17);
                    securityExtDeviceInfo.remotePort3 = cursor.getInt(18);
                    securityExtDeviceInfo.local_port_1 = cursor.getInt(19);
                    securityExtDeviceInfo.local_port_2 = cursor.getInt(20);
                    securityExtDeviceInfo.local_port_3 = cursor.getInt(21);
                    securityExtDeviceInfo.setRegistrationId = cursor.getInt(22);
                    securityExtDeviceInfo.firmwareUpdateDisplay = cursor.getString(23);
                    securityExtDeviceInfo.userName = cursor.getString(24);
                    securityExtDeviceInfo.list_softkey = cursor.getInt(25);
                    securityExtDeviceInfo.forwardingPlace = cursor.getInt(26);
                    securityExtDeviceInfo.smartphone_name = cursor.getString(27);
                    securityExtDeviceInfo.device_no = cursor.getInt(28);
                    securityExtDeviceInfo.bitrate_display = cursor.getInt(29);
                } else {
                    // The method name in these log entries is
                    // getSecurityExtDeviceInfoFromDeviceNo, so searching the log by that name
                    // finds calls to this method.
                    Logger.utilityWarning(CLASS_LOG_TAG, 
                            "0102", 
                            "getSecurityExtDeviceInfoFromDeviceNo", 
                            getLogMsgFromDeviceNo(deviceNo), "Cursor.getCount result is 0.");
                }
                cursor.close();
            } else {
                Logger.utilityError(CLASS_LOG_TAG, "0103", "getSecurityExtDeviceInfoFromDeviceNo",
                        getLogMsgFromDeviceNo(deviceNo), "Cursor is null.");
            }
        } catch (NullPointerException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", 
                    "getSecurityExtDeviceInfoFromDeviceNo", 
                    getLogMsgFromDeviceNo(deviceNo), "ContentResolver or Cursor.getString result is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException",
                    "getSecurityExtDeviceInfoFromDeviceNo", 
                    getLogMsgFromDeviceNo(deviceNo), "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException",
                    "getSecurityExtDeviceInfoFromDeviceNo", 
                    getLogMsgFromDeviceNo(deviceNo), 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        } catch (CursorIndexOutOfBoundsException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "CursorIndexOutOfBoundsException",
                    "getSecurityExtDeviceInfoFromDeviceNo", 
                    getLogMsgFromDeviceNo(deviceNo), 
                    "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
        return securityExtDeviceInfo;
    }

    /**
     * Counts rows of one device kind whose initial_setting_state is 2 and whose MAC address is not
     * empty, split by base number: with hubExists true rows whose base_number is not -1, with
     * false rows whose base_number is -1. Returns -1 when the cursor is null or has no row.
     */
    public static int getCount(ContentResolver cr, boolean hubExists, int deviceKind) throws NullPointerException,
            IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException {
        Cursor cursor = null;
        Uri uri = SecurityDataManager.Settings.SecurityExtDeviceInfo.CONTENT_URI;
        // -1 is kept when no count row can be read, which the caller can tell apart from a real
        // count because counts are never negative.
        int result = -1;
        String conditionBaseNumber;
        
        // Only the comparison operator changes; the -1 argument bound to it stays the same, so one
        // argument list serves both forms.
        if (hubExists) {
            conditionBaseNumber = " <>? ";
        } else {
            conditionBaseNumber = " =? ";
        }
        try {
            // A count(*) projection yields an aggregate value in column 0; the selection is
            // assembled by concatenation, e.g. hubExists false gives "base_number =?  AND
            // device_kind=? AND initial_setting_state=? AND mac_address<>? ".
            cursor = cr.query(uri, 
                    new String[] { "count(*)" }, 
                    "base_number" + conditionBaseNumber 
                    + " AND device_kind=? AND initial_setting_state=? AND mac_address<>? ",
                    new String[] { String.valueOf(-1), String.valueOf(deviceKind), String.valueOf(2), "" }, 
                    null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Column 0 holds the count produced by the count(*) projection.
                    result = cursor.getInt(0);
                } else {
                    Logger.utilityWarning(CLASS_LOG_TAG, 
                            "0102", 
                            "getCount", 
                            getLogMsgFromDeviceKindAndHubExists(hubExists, deviceKind), 
                            "Cursor.getCount result is 0.");
                }
                cursor.close();
            } else {
                Logger.utilityError(CLASS_LOG_TAG, "0103", 
                        "getCount", 
                        getLogMsgFromDeviceKindAndHubExists(hubExists, deviceKind), 
                        "Cursor is null.");
            }
        } catch (NullPointerException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "NullPointerException", 
                    "getCount", 
                    getLogMsgFromDeviceKindAndHubExists(hubExists, deviceKind), 
                    "ContentResolver or Cursor.getString result is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "IllegalArgumentException", 
                    "getCount", getLogMsgFromDeviceKindAndHubExists(hubExists, deviceKind), 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "SQLiteException", "getCount", 
                    getLogMsgFromDeviceKindAndHubExists(hubExists, deviceKind), 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        } catch (CursorIndexOutOfBoundsException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "CursorIndexOutOfBoundsException", "getCount", 
                    getLogMsgFromDeviceKindAndHubExists(hubExists, deviceKind), 
                    "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
        return result;
    }

    /**
     * Writes one string column of the row with this number. Returns false without any provider
     * call when the column is device_kind, number or base_number, and false when the update
     * reports anything other than exactly one changed row.
     */
    public static boolean setString(ContentResolver cr, int number,
            String columnName, String value) throws NullPointerException,
            IllegalArgumentException, SQLiteException {
        boolean result = true;

        // These three columns are the keys that the lookups select on, so this setter never
        // changes them; setSecurityExtDeviceInfo and addSecurityExtDeviceInfo are the methods here
        // that write base_number.
        if (("device_kind".equals(columnName)) ||
            ("number".equals(columnName)) || 
            ("base_number".equals(columnName))) {
            result = false;
        } else {
            Uri uri = 
                SecurityDataManager.Settings.SecurityExtDeviceInfo.CONTENT_URI;
            try {
                // Holds the single column to change; other columns of the row keep their values.
                ContentValues values = new ContentValues();
                values.put(columnName, value);
                // Matches rows by number through a bound argument, the same selection the getters
                // use.
                int update = cr.update(
                        uri, 
                        values, 
                        "number=?", 
                        new String[] { String.valueOf(number) });
                // Zero rows, or more than one row sharing the number, both give false; in the
                // second case every matching row has still been updated by the time false is
                // returned.
                if (update != 1) {
                    result = false;
                }
            } catch (NullPointerException e) {
                Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", 
                        "setString", 
                        getLogMsgFromNumber(number, columnName), 
                        "ContentResolver is null.");
                throw new NullPointerException(e.toString());
            } catch (IllegalArgumentException e) {
                Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", 
                        "setString", 
                        getLogMsgFromNumber(number, columnName), 
                        "Projection argument of query is null.");
                throw new IllegalArgumentException(e.toString());
            } catch (SQLiteException e) {
                Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "setString", 
                        getLogMsgFromNumber(number, columnName), 
                        "Column name of projection or selection is not exist.");
                throw new SQLiteException(e.toString());
            }
        }
        return result;
    }

    /**
     * Integer twin of setString, with the same protected columns, the same number selection and
     * the same rule that only exactly one updated row counts as success.
     */
    public static boolean setInt(ContentResolver cr, int number,
            String columnName, int value) throws NullPointerException,
            IllegalArgumentException, SQLiteException {
        boolean result = true;
        if (("device_kind".equals(columnName)) ||
            ("number".equals(columnName)) || 
            ("base_number".equals(columnName))) {
            result = false;
        } else {
            Uri uri = 
                SecurityDataManager.Settings.SecurityExtDeviceInfo.CONTENT_URI;
            try {
                ContentValues values = new ContentValues();
                // ContentValues stores the value as an Integer under the given column name.
                values.put(columnName, value);
                int update = cr.update(uri, values, 
                        "number=?", 
                        new String[] { String.valueOf(number) });
                // A result other than one, including several rows sharing the number, makes the
                // method return false.
                if (update != 1) {
                    result = false;
                }
            } catch (NullPointerException e) {
                Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", 
                        "setInt", getLogMsgFromNumber(number, columnName), 
                        "ContentResolver is null.");
                throw new NullPointerException(e.toString());
            } catch (IllegalArgumentException e) {
                Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", 
                        "setInt", getLogMsgFromNumber(number, columnName), 
                        "Projection argument of query is null.");
                throw new IllegalArgumentException(e.toString());
            } catch (SQLiteException e) {
                Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", 
                        "setInt", getLogMsgFromNumber(number, columnName), 
                        "Column name of projection or selection is not exist.");
                throw new SQLiteException(e.toString());
            }
        }
        return result;
    }

    /**
     * Writes value into columnName of every row, since the selection is null. The result is true
     * when the update reports at least one changed row. No column is protected here, unlike setInt.
     */
    public static boolean setIntToAll(ContentResolver cr, String columnName,
            int value) throws NullPointerException, IllegalArgumentException,
            SQLiteException {
        boolean result = true;

        Uri uri = SecurityDataManager.Settings.SecurityExtDeviceInfo.CONTENT_URI;
        try {
            ContentValues values = new ContentValues();
            values.put(columnName, value);
            int update = cr.update(uri, values, null, null);
            if (update < 1) {
                result = false;
            }
        } catch (NullPointerException e) {
            // The parameters are built inline here because no helper formats columnName and value
            // without a number.
            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", 
                    "setIntToAll", 
                    new String[] { "columnName[" + columnName + "]", "value[" + value + "]"}, 
                    "ContentResolver is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", 
                    "setIntToAll", 
                    new String[] { "columnName[" + columnName + "]", "value[" + value + "]"}, 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", 
                    "setIntToAll", 
                    new String[] { "columnName[" + columnName + "]", "value[" + value + "]"}, 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
        return result;
    }

    /**
     * Rewrites most columns of the row matched by number from newData and returns true only when
     * exactly one row changes. The key check rejects the write only when deviceKind, baseNumber
     * and number all differ from the fields of newData; matching any one of the three is enough to
     * proceed.
     */
    public static boolean setSecurityExtDeviceInfo(ContentResolver cr,
            int deviceKind, int baseNumber, int number, SecurityExtDeviceInfoData newData)
            throws NullPointerException, IllegalArgumentException,
            SQLiteException {
        boolean result = true;

        try {
            // With &&, deviceKind 1, baseNumber 0 and number 5 against newData values 1, 3 and 9
            // still proceed, because the device kinds match.
            if ((deviceKind != newData.deviceKind &&
                    baseNumber != newData.baseNumber && 
                    number != newData.number)) {
                result = false;
            } else {
                // An empty device name is replaced only for device kind 1; other kinds store the
                // empty string as given.
                String deviceName = newData.deviceName;
                if (deviceName.equals("")) {
                    // device kind 1 is the HD camera
                    if (newData.deviceKind == 1) {
                        // The fallback text comes from the application context held by the
                        // ModelInterface singleton, so this branch relies on that context being
                        // set up before the call.
                        deviceName = ModelInterface.getInstance().getAppContext()
                                .getString(R.string.hdcam_hd_camera);
                    }
                }

                // _id, number, device_kind and forwardingPlace are not written, so those columns
                // keep their current values; base_number is written from newData and can change
                // here.
                ContentValues values = new ContentValues();
                values.put("base_number", newData.baseNumber);
                values.put("device_name", deviceName);
                values.put("location_id", newData.locationId);
                values.put("ip_address", newData.ipAddress);
                values.put("mac_address", newData.macAddress);
                values.put("viana_id", newData.vianaId);
                values.put("certificate", newData.certificate);
                values.put("auto_login", newData.autoLogin);
                values.put("login_password", newData.loginPassword);
                values.put("initial_setting_state", newData.initialSettingState);
                values.put("mtu_setting", newData.mtuSetting);
                values.put("fast_reconnect", newData.fastReconnect);
                values.put("remote_address", newData.remoteAddress);
                values.put("remote_port_1", newData.remotePort1);
                values.put("remote_port_2", newData.remotePort2);
                values.put("remote_port_3", newData.remotePort3);
                values.put("local_port_1", newData.local_port_1);
                values.put("local_port_2", newData.local_port_2);
                values.put("local_port_3", newData.local_port_3);
                values.put("set_registration_id", newData.setRegistrationId);
                values.put("firmware_update_display", newData.firmwareUpdateDisplay);
                values.put("user_name", newData.userName);
                values.put("list_softkey", newData.list_softkey);
                values.put("smartphone_name", newData.smartphone_name);
                values.put("device_no", newData.device_no);
                values.put("bitrate_display", newData.bitrate_display);

                // The row is chosen by the number argument, not newData.number, so when the two
                // differ the data is written to the row the argument names.
                int update = cr.update(
                        SecurityDataManager.Settings.SecurityExtDeviceInfo.CONTENT_URI, 
                        values, 
                        "number=?",
                        new String[] { String.valueOf(number) });
                // As in setString, only exactly one updated row counts as success.
                if (update != 1) {
                    result = false;
                }
            }
        } catch (NullPointerException e) {
            // Both newData and its deviceName are dereferenced inside the try, so a null value
            // there also lands in this catch and is logged with the same message.
            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", 
                    "setSecurityExtDeviceInfo", 
                    getLogMsgFromNumber(number), 
                    "ContentResolver is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", 
                    "setSecurityExtDeviceInfo", 
                    getLogMsgFromNumber(number),
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException",
                    "setSecurityExtDeviceInfo", 
                    getLogMsgFromNumber(number), 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
        return result;
    }

    /**
     * Resets the row with this number by writing a fresh SecurityExtDeviceInfoData whose only
     * explicitly set fields are device kind, base number -2 and number; every other column takes
     * the defaults of that class. Exceptions from setSecurityExtDeviceInfo pass through unchanged.
     */
    public static boolean initSecurityExtDeviceInfo(ContentResolver cr,
            int deviceKind, int number) {
        SecurityExtDeviceInfoData newData = new SecurityExtDeviceInfoData();
        newData.deviceKind = deviceKind;
        // -2 is the base number that getAdditionalId searches for, so this puts the row back into
        // the form that method selects, provided the default macAddress is empty.
        newData.baseNumber = -2;
        newData.number = number;
        // The key check in setSecurityExtDeviceInfo passes because deviceKind and number are
        // copied from the same values into newData.
        return setSecurityExtDeviceInfo(cr, deviceKind, newData.baseNumber,
                number, newData);
    }
    
    /**
     * Adds a device by filling the first free slot row of its kind rather than inserting a new
     * row, then rereads that row by _id. Returns null when no free slot exists or the update does
     * not change exactly one row.
     */
    public static SecurityExtDeviceInfoData addSecurityExtDeviceInfo(
            ContentResolver cr, int deviceKind, int baseNumber, 
            SecurityExtDeviceInfoData newData) throws NullPointerException, 
            IllegalArgumentException, SQLiteException {
        // All three must hold: deviceKind and baseNumber must equal newData's fields and the MAC
        // address must not be empty, because an empty MAC is part of the free-slot signature and
        // would leave the filled row still looking free. This exception is thrown before any
        // logging.
        if (deviceKind != newData.deviceKind || 
                baseNumber != newData.baseNumber || "".equals(newData.macAddress)) {
            throw new IllegalArgumentException(
                    "Please check the argument.[deviceKind, baseNumber, data]");
        }
        SecurityExtDeviceInfoData result = null;
        // The value returned is the slot's _id, not its number column; the update and the reread
        // below both select on _id with it.
        int number = getAdditionalId(cr, baseNumber, deviceKind);
        // -1 means either no free slot of this kind or a skipped query, since getAdditionalId also
        // returns -1 for deviceKind -1 or baseNumber -2.
        if (number == -1) {
            Logger.utilityError(
                    CLASS_LOG_TAG, "0104", "addSecurityExtDeviceInfo", 
                    new String[] { "data[" + newData + "]" }, 
                    "Additional possible point is not exist.");
        } else {
            // Same device-name fallback as setSecurityExtDeviceInfo, applied only to device kind
            // 1.
            String deviceName = newData.deviceName;
            if (deviceName.equals("")) {
                // device kind 1 is the HD camera
                if (newData.deviceKind == 1) {
                    deviceName = ModelInterface.getInstance().getAppContext()
                            .getString(R.string.hdcam_hd_camera);
                }
            }
            ContentValues values = new ContentValues();
            values.put("base_number", newData.baseNumber);
            values.put("device_name", deviceName);
            values.put("location_id", newData.locationId);
            values.put("ip_address", newData.ipAddress);
            values.put("mac_address", newData.macAddress);
            values.put("viana_id", newData.vianaId);
            values.put("certificate", newData.certificate);
            values.put("auto_login", newData.autoLogin);
            values.put("login_password", newData.loginPassword);
            values.put("initial_setting_state", newData.initialSettingState);
            values.put("mtu_setting", newData.mtuSetting);
            values.put("fast_reconnect", newData.fastReconnect);
            values.put("remote_address", newData.remoteAddress);
            values.put("remote_port_1", newData.remotePort1);
            values.put("remote_port_2", newData.remotePort2);
            values.put("remote_port_3", newData.remotePort3);
            values.put("local_port_1", newData.local_port_1);
            values.put("local_port_2", newData.local_port_2);
            values.put("local_port_3", newData.local_port_3);
            values.put("set_registration_id", newData.setRegistrationId);
            values.put("firmware_update_display", newData.firmwareUpdateDisplay);
            values.put("user_name", newData.userName);
            // The new row gets one more than the current maximum list_softkey over all rows; e.g.
            // a maximum of 4 gives 5. If the maximum query returns no cursor, -1 is used and the
            // value becomes 0.
            int maxValue = getMaxListSoftkeyValue(cr);
            // Reading the maximum and then updating are two separate provider calls, so two adds
            // running at the same time could both read the same maximum.
            values.put("list_softkey", maxValue + 1);
            values.put("smartphone_name", newData.smartphone_name);
            values.put("device_no", newData.device_no);
            values.put("bitrate_display", newData.bitrate_display);

            // Selects the slot by _id, so exactly the row found by getAdditionalId is filled even
            // if several slots share a number.
            int update = cr.update(
                    SecurityDataManager.Settings.SecurityExtDeviceInfo.CONTENT_URI
                    , values
                    , "_id=?"
                    , new String[] { String.valueOf(number) });
            if (update == 1) {
                // Rereads the row so the caller receives the stored values, including the derived
                // list_softkey and the fallback device name.
                result = getSecurityExtDeviceInfoFromId(cr, number);
            }
        }
        return result;
    }

    /**
     * Finds the _id of the free slot row with the lowest number for a device kind, where a free
     * slot has base_number -2 and an empty MAC address. Returns -1 without querying when
     * deviceKind is -1 or baseNumber is -2, and -1 when no slot exists or the cursor is null.
     */
    private static int getAdditionalId(ContentResolver cr, int baseNumber,
            int deviceKind) throws NullPointerException,
            IllegalArgumentException, SQLiteException {
        Cursor cursor = null;
        Uri uri = 
            SecurityDataManager.Settings.SecurityExtDeviceInfo.CONTENT_URI;
        int result = -1;

        // The query is skipped for these two values, so a caller passing either receives -1 as if
        // no slot existed.
        if ((deviceKind != -1) && (baseNumber != -2)) {
            try {
                // first free slot of this kind: base number -2 and no MAC address
                cursor = cr
                        .query(uri,
                                new String[] { "_id" }, 
                                "device_kind=? AND base_number=? AND mac_address=? ",
                                new String[] { String.valueOf(deviceKind), 
                                    String.valueOf(-2), "" },
                                "number ASC");
                // A null cursor is logged as an error and leaves the -1 result.
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // Only the first row matters because the query sorts by number ascending;
                        // with free slots numbered 3 and 7, the _id of the slot numbered 3 is
                        // returned.
                        result = cursor.getInt(0);
                    } else {
                        Logger.utilityWarning(CLASS_LOG_TAG, "0102", 
                                "getAdditionalId", 
                                null, "Cursor.getCount result is 0.");
                    }
                    cursor.close();
                } else {
                    Logger.utilityError(CLASS_LOG_TAG, "0103", 
                            "getAdditionalId", 
                            null, 
                            "Cursor is null.");
                }
            } catch (NullPointerException e) {
                // Unlike the public getters, this helper has no CursorIndexOutOfBoundsException
                // branch, so such an exception reaches the caller unlogged and with the cursor
                // still open.
                if (cursor != null) {
                    cursor.close();
                }
                Logger.utilityError(CLASS_LOG_TAG, "NullPointerException",
                        "getAdditionalId", null, 
                        "ContentResolver or Cursor.getString result is null.");
                throw new NullPointerException(e.toString());
            } catch (IllegalArgumentException e) {
                if (cursor != null) {
                    cursor.close();
                }
                Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", 
                        "getAdditionalId", null, 
                        "Projection argument of query is null.");
                throw new IllegalArgumentException(e.toString());
            } catch (SQLiteException e) {
                if (cursor != null) {
                    cursor.close();
                }
                Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", 
                        "getAdditionalId", null, 
                        "Column name of projection or selection is not exist.");
                throw new SQLiteException(e.toString());
            }
        }
        return result;
    }

    /**
     * Each log helper returns the parameters as an array of "name[value]" strings for Logger; here
     * id 12 becomes ["id[12]"].
     */
    private static String[] getLogMsgFromId(int id) {
        List<String> logMsgList = new ArrayList<String>();
        logMsgList.add("id[" + id + "]");

        return logMsgList.toArray(new String[logMsgList.size()]);
    }

    /**
     * baseNumber 3 becomes ["baseNumber[3]"].
     */
    private static String[] getLogMsgFromBaseNumber(int baseNumber) {
        List<String> logMsgList = new ArrayList<String>();
        logMsgList.add("baseNumber[" + baseNumber + "]");

        return logMsgList.toArray(new String[logMsgList.size()]);
    }

    /**
     * deviceNo 4 becomes ["deviceNo[4]"].
     */
    private static String[] getLogMsgFromDeviceNo(int deviceNo) {
        List<String> logMsgList = new ArrayList<String>();
        logMsgList.add("deviceNo[" + deviceNo + "]");

        return logMsgList.toArray(new String[logMsgList.size()]);
    }

    /**
     * Builds on the number-only helper so the number always comes first; number 7 with column
     * user_name gives ["number[7]", "columnName[user_name]"].
     */
    private static String[] getLogMsgFromNumber(int number,
            String columnName) {
        List<String> logMsgList = new ArrayList<String>();
        logMsgList.addAll(Arrays.asList(getLogMsgFromNumber(number)));
        logMsgList.add("columnName[" + columnName + "]");

        return logMsgList.toArray(new String[logMsgList.size()]);
    }

    /**
     * number 7 becomes ["number[7]"]; the two-argument overload extends this same array.
     */
    private static String[] getLogMsgFromNumber(int number) {
        List<String> logMsgList = new ArrayList<String>();
        logMsgList.add("number[" + number + "]");

        return logMsgList.toArray(new String[logMsgList.size()]);
    }

    /**
     * deviceKind 1 becomes ["deviceKind[1]"].
     */
    private static String[] getLogMsgFromDeviceKind(int deviceKind) {
        List<String> logMsgList = new ArrayList<String>();
        logMsgList.add("deviceKind[" + deviceKind + "]");

        return logMsgList.toArray(new String[logMsgList.size()]);
    }

    /**
     * The flag comes before the device kind; hubExists true with kind 1 gives ["hubExists[true]",
     * "deviceKind[1]"].
     */
    private static String[] getLogMsgFromDeviceKindAndHubExists(
            boolean hubExists, int deviceKind) {
        List<String> logMsgList = new ArrayList<String>();
        logMsgList.add("hubExists[" + hubExists + "]");
        logMsgList.addAll(Arrays.asList(getLogMsgFromDeviceKind(deviceKind)));

        return logMsgList.toArray(new String[logMsgList.size()]);
    }

    /**
     * Returns the largest list_softkey over all rows, or -1 when the provider gives no cursor or
     * an empty one. It has no catch blocks, so any exception from the query or the read reaches
     * addSecurityExtDeviceInfo unlogged.
     */
    private static int getMaxListSoftkeyValue(ContentResolver cr) {
        // The aggregate expression is passed as the projection column, so the single result column
        // holds the maximum.
        final String COLUMN_NAME_MAX_LIST_SOFTKEY = "MAX(list_softkey)";
        // A null selection and null arguments make the maximum span every row, not just rows of
        // one kind or base number.
        Cursor cursor = cr.query(
                SecurityDataManager.Settings.SecurityExtDeviceInfo.CONTENT_URI, 
                new String[] {COLUMN_NAME_MAX_LIST_SOFTKEY}, 
                null, 
                null, 
                null);

        // -1 is kept when no row can be read, which makes addSecurityExtDeviceInfo store 0 as the
        // next value.
        int maxValue = -1;
        if ((cursor != null) && (cursor.getCount() > 0)) {
            cursor.moveToFirst();
            maxValue = cursor.getInt(0);
        }
        // Closed after the read on the normal path.
        if (cursor != null) {
            cursor.close();
        }
        
        return maxValue;
    }
}
