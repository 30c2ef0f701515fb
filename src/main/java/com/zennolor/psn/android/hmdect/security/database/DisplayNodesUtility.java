package com.zennolor.psn.android.hmdect.security.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.zennolor.psn.android.hmdect.datamanager.log.Logger;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager.Settings;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;

import java.util.ArrayList;

/**
 * DBAPI Utility class for DisplayedNodes.<br>
 */
public class DisplayNodesUtility {
    /** Class name for log */
    public static final String CLASS_LOG_TAG = "DisplayNodesUtility";
    /** Constant representing false in numerical */
    public static final int NOT_DISPLAYED = 0;
    /** Constant representing true in numerical */
    public static final int DISPLAYED = 1;

    /**
     * Gets the value of the specific {@code columnName} in the table of the
     * displayedNodes.
     * 
     * @param cr {@code ContentResolver}
     * @param key device of the displayedNodes
     * @param country country code to check the node availability
     * @param columnName name of column you want to search
     * @return value of the column.
     * @throws NullPointerException ContentResolver or Cursor is null.
     * @throws IllegalArgumentException columnName don't exist in the table.
     * @throws SQLiteException not specified columnName.
     * @throws CursorIndexOutOfBoundsException columnName is not exist.
     */
    public static String getString(ContentResolver cr, int key, int country, String columnName)
            throws NullPointerException, IllegalArgumentException, SQLiteException,
            CursorIndexOutOfBoundsException {
        try {
            // A null default means a missing row and a stored SQL NULL can both come back as null.
            return getString(cr, key, country, columnName, null);

        } catch (NullPointerException npex) {
            // Each rethrow keeps the exception type but builds a new one from the old toString().
            // The original stack trace and cause are not carried over, and the message gains the
            // old class name as a prefix.
            throw new NullPointerException(npex.toString());

        } catch (IllegalArgumentException iaex) {
            throw new IllegalArgumentException(iaex.toString());

        } catch (SQLiteException sqtex) {
            throw new SQLiteException(sqtex.toString());

        } catch (CursorIndexOutOfBoundsException ciex) {
            throw new CursorIndexOutOfBoundsException(ciex.toString());
        }
    }

    /**
     * Gets the value of the specific {@code columnName} in the table of the
     * displayedNodes.
     * 
     * @param cr {@code ContentResolver}
     * @param key device of the displayedNodes
     * @param country country code to check the node availability
     * @param columnName name of column you want to search
     * @param defaultValue the value to return if cursor is null or empty
     * @return value of the column.
     * @throws NullPointerException ContentResolver or Cursor is null.
     * @throws IllegalArgumentException columnName don't exist in the table.
     * @throws SQLiteException not specified columnName.
     * @throws CursorIndexOutOfBoundsException columnName is not exist.
     */
    public static String getString(ContentResolver cr, int key, int country, String columnName,
            String defaultValue) throws NullPointerException, IllegalArgumentException,
            SQLiteException, CursorIndexOutOfBoundsException {

        Cursor cursor = null;
        // This value is returned unchanged when the cursor is null or the query matches no rows.
        // Those cases are logged with codes 0103 and 0102 and do not throw.
        String result = defaultValue;

        try {
            // The device and country values are bound as string arguments, not joined into the SQL
            // text.
            String where = "device=? AND country=?";

            cursor = cr.query(Settings.DisplayedNodes.CONTENT_URI, new String[] {
                columnName
            }, where, new String[] {
                    String.valueOf(key), String.valueOf(country)
            }, null);

            if (null != cursor) {

                // Only the first matching row is read, even if the pair matches more than one.
                if (0 < cursor.getCount()) {
                    cursor.moveToFirst();
                    result = cursor.getString(0);

                } else {
                    Logger.utilityError(CLASS_LOG_TAG, "0102", "getString", new String[] {
                            "device[" + key + "]", "columnName[" + columnName + "]"
                    }, "Cursor.getCount result is 0.");
                }
                // The cursor is closed on the normal path here and in each catch below, since
                // there is no finally block.
                cursor.close();

            } else {
                Logger.utilityError(CLASS_LOG_TAG, "0103", "getString", new String[] {
                        "device[" + key + "]", "columnName[" + columnName + "]"
                }, "Cursor is null.");
            }

        } catch (NullPointerException npex) {

            // The cursor is null if query() itself threw, so close only one that was actually
            // opened.
            if (null != cursor) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "getString", new String[] {
                    "device[" + key + "]", "columnName[" + columnName + "]"
            }, "ContentResolver or Cursor.getString result is null.");
            // The exception is logged first and then rethrown as the same type, so callers still
            // have to handle it.
            throw new NullPointerException(npex.toString());

        } catch (IllegalArgumentException iaex) {

            if (null != cursor) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "getString",
                    new String[] {
                            "device[" + key + "]", "columnName[" + columnName + "]"
                    }, "Projection argument of query is null.");
            throw new IllegalArgumentException(iaex.toString());

        } catch (SQLiteException sqtex) {

            if (null != cursor) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "getString", new String[] {
                    "device[" + key + "]", "columnName[" + columnName + "]"
            }, "Column name of projection or selection is not exist.");
            throw new SQLiteException(sqtex.toString());

        } catch (CursorIndexOutOfBoundsException ciex) {

            if (null != cursor) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "CursorIndexOutOfBoundsException", "getString",
                    new String[] {
                            "device[" + key + "]", "columnName[" + columnName + "]"
                    }, "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(ciex.toString());
        }

        return result;
    }

    /**
     * Gets the int of the specific {@code columnName} in the table of the displayedNodes.
     * 
     * @param cr {@code ContentResolver}
     * @param key device of the displayedNodes
     * @param country country to check the node availability.
     * @param columnName name of column you want to search
     * @return int of the column, or -1 if not found.
     * @throws NullPointerException ContentResolver or Cursor is null.
     * @throws IllegalArgumentException columnName don't exist in the table.
     * @throws SQLiteException not specified columnName.
     * @throws CursorIndexOutOfBoundsException columnName is not exist.
     */
    public static int getInt(ContentResolver cr, int key, int country, String columnName)
            throws NullPointerException, IllegalArgumentException, SQLiteException,
            CursorIndexOutOfBoundsException {
        try {
            // With -1 as the default, a missing row cannot be told apart from a row that really
            // holds -1.
            return getInt(cr, key, country, columnName, -1);

        } catch (NullPointerException npex) {
            throw new NullPointerException(npex.toString());

        } catch (IllegalArgumentException iaex) {
            throw new IllegalArgumentException(iaex.toString());

        } catch (SQLiteException sqtex) {
            throw new SQLiteException(sqtex.toString());

        } catch (CursorIndexOutOfBoundsException ciex) {
            throw new CursorIndexOutOfBoundsException(ciex.toString());
        }
    }

    /**
     * Gets the int of the specific {@code columnName} in the table of the
     * displayedNodes.
     * 
     * @param cr {@code ContentResolver}
     * @param key device of the displayedNodes
     * @param country country to check the node availability.
     * @param columnName name of column you want to search
     * @param defaultValue the value to return if cursor is null or empty
     * @return int of the column.
     * @throws NullPointerException ContentResolver or Cursor is null.
     * @throws IllegalArgumentException columnName doesn't exist in the table.
     * @throws SQLiteException not specified columnName.
     * @throws CursorIndexOutOfBoundsException columnName is not exist.
     */
    public static int getInt(ContentResolver cr, int key, int country, String columnName,
            final int defaultValue) throws NullPointerException, IllegalArgumentException,
            SQLiteException, CursorIndexOutOfBoundsException {

        Cursor cursor = null;
        // This value is returned unchanged when the cursor is null or the query matches no rows.
        int result = defaultValue;

        try {
            String where = "device=? AND country=?";

            cursor = cr.query(Settings.DisplayedNodes.CONTENT_URI, new String[] {
                columnName
            }, where, new String[] {
                    String.valueOf(key), String.valueOf(country)
            }, null);

            if (null != cursor) {
                if (0 < cursor.getCount()) {
                    cursor.moveToFirst();
                    // The value is read as an int. How a non-numeric or NULL cell converts depends
                    // on the Cursor implementation.
                    result = cursor.getInt(0);

                } else {
                    Logger.utilityError(CLASS_LOG_TAG, "0102", "getInt", new String[] {
                            "device[" + key + "]", "columnName[" + columnName + "]"
                    }, "Cursor.getCount result is 0.");
                }
                // Closing here covers both the row-found and the empty case.
                cursor.close();

            } else {

                Logger.utilityError(CLASS_LOG_TAG, "0103", "getInt", new String[] {
                        "device[" + key + "]", "columnName[" + columnName + "]"
                }, "Cursor is null.");
            }

        } catch (NullPointerException npex) {

            // The cursor is null if the failure happened inside query(), so only a cursor that was
            // opened is closed.
            if (null != cursor) {
                cursor.close();
            }

            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "getInt", new String[] {
                    "device[" + key + "]", "columnName[" + columnName + "]"
            }, "ContentResolver or Cursor.getString result is null.");
            throw new NullPointerException(npex.toString());

        } catch (IllegalArgumentException iaex) {

            if (null != cursor) {
                cursor.close();
            }

            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "getInt", new String[] {
                    "device[" + key + "]", "columnName[" + columnName + "]"
            }, "Projection argument of query is null.");
            throw new IllegalArgumentException(iaex.toString());

        } catch (SQLiteException sqtex) {

            if (null != cursor) {
                cursor.close();
            }

            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "getInt", new String[] {
                    "device[" + key + "]", "columnName[" + columnName + "]"
            }, "Column name of projection or selection is not exist.");
            throw new SQLiteException(sqtex.toString());

        } catch (CursorIndexOutOfBoundsException ciex) {

            if (null != cursor) {
                cursor.close();
            }

            Logger.utilityError(CLASS_LOG_TAG, "CursorIndexOutOfBoundsException", "getInt",
                    new String[] {
                            "device[" + key + "]", "columnName[" + columnName + "]"
                    }, "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(ciex.toString());
        }

        return result;
    }

    /**
     * Gets the whole row of the displayedNodes for the given device and country.
     * 
     * @param cr {@code ContentResolver}
     * @param key device of the displayedNodes
     * @param country country to check the node availability
     * @return data of the row, or null if not found
     * @throws NullPointerException ContentResolver or Cursor is null.
     * @throws IllegalArgumentException columnName doesn't exist in the table.
     * @throws SQLiteException not specified columnName.
     * @throws CursorIndexOutOfBoundsException columnName is not exist.
     */
    public static Settings.DisplayedNodes.DisplayedNodesData getDisplayedNodesData(
            ContentResolver cr, int key, int country) throws NullPointerException,
            IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException {
        try {
            // With the null default, callers get null when no row matches or the provider returns
            // no cursor.
            return getDisplayedNodesData(cr, key, country, null);

        } catch (NullPointerException npex) {
            throw new NullPointerException(npex.toString());

        } catch (IllegalArgumentException iaex) {
            throw new IllegalArgumentException(iaex.toString());

        } catch (SQLiteException sqtex) {
            throw new SQLiteException(sqtex.toString());

        } catch (CursorIndexOutOfBoundsException ciex) {
            throw new CursorIndexOutOfBoundsException(ciex.toString());
        }
    }

    /**
     * Gets the whole row of the displayedNodes for the given device and country.
     * 
     * @param cr {@code ContentResolver}
     * @param key device of the displayedNodes
     * @param country country to check the node availability
     * @param defaultValue the value to return if cursor is null or empty
     * @return data of the row
     * @throws NullPointerException ContentResolver or Cursor is null.
     * @throws IllegalArgumentException columnName doesn't exist in the table.
     * @throws SQLiteException not specified columnName.
     * @throws CursorIndexOutOfBoundsException columnName is not exist.
     */
    public static Settings.DisplayedNodes.DisplayedNodesData getDisplayedNodesData(
            ContentResolver cr, int key, int country,
            Settings.DisplayedNodes.DisplayedNodesData defaultValue)
            throws NullPointerException, IllegalArgumentException, SQLiteException,
            CursorIndexOutOfBoundsException {

        Cursor cursor = null;
        // This is returned as is when the cursor is null or holds no rows. Through the
        // three-argument overload that means null, so callers must check for null.
        Settings.DisplayedNodes.DisplayedNodesData result = defaultValue;

        try {
            String where = "device=? AND country=?";

            // A null projection returns every column. That is what makes the positional reads
            // below line up with the table layout.
            cursor = cr.query(Settings.DisplayedNodes.CONTENT_URI, null, where, new String[] {
                    String.valueOf(key), String.valueOf(country)
            }, null);

            if (null != cursor) {

                // Only the first matching row is read. Any further rows with the same device and
                // country are ignored.
                if (0 < cursor.getCount()) {
                    cursor.moveToFirst();
                    // Columns are read by position from an all-column query, so this relies on the
                    // table order being: position 0 skipped, then index, device, status, country,
                    // reserve. If a column is added or reordered, fields get the wrong values
                    // without any error.
                    result = (new Settings.DisplayedNodes.DisplayedNodesData());
                    result.mIndex = cursor.getInt(1);
                    result.mDevice = cursor.getInt(2);
                    result.mStatus = cursor.getInt(3);
                    result.mCountry = cursor.getInt(4);
                    result.mReserve = cursor.getInt(5);

                    Logger.d(CLASS_LOG_TAG, "index   :" + result.mIndex);
                    Logger.d(CLASS_LOG_TAG, "device  :" + result.mDevice);
                    Logger.d(CLASS_LOG_TAG, "status  :" + result.mStatus);
                    Logger.d(CLASS_LOG_TAG, "country :" + result.mCountry);
                    Logger.d(CLASS_LOG_TAG, "reserve :" + result.mReserve);

                } else {
                    Logger.utilityError(CLASS_LOG_TAG, "0102", "DisplayedNodesData", new String[] {
                        "device[" + key + "]"
                    }, "Cursor.getCount result is 0.");
                }
                cursor.close();

            } else {
                Logger.utilityError(CLASS_LOG_TAG, "0103", "DisplayedNodesData", new String[] {
                    "device[" + key + "]"
                }, "Cursor is null.");
            }

        } catch (NullPointerException npex) {

            if (null != cursor) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "DisplayedNodesData",
                    new String[] {
                        "device[" + key + "]"
                    }, "ContentResolver or Cursor.getString result is null.");
            throw new NullPointerException(npex.toString());

        } catch (IllegalArgumentException iaex) {

            if (null != cursor) {
                cursor.close();
            }

            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "DisplayedNodesData",
                    new String[] {
                        "device[" + key + "]"
                    }, "Projection argument of query is null.");
            throw new IllegalArgumentException(iaex.toString());

        } catch (SQLiteException sqtex) {

            if (null != cursor) {
                cursor.close();
            }

            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "DisplayedNodesData",
                    new String[] {
                        "device[" + key + "]"
                    }, "Column name of projection or selection is not exist.");
            throw new SQLiteException(sqtex.toString());

        } catch (CursorIndexOutOfBoundsException ciex) {

            if (null != cursor) {
                cursor.close();
            }

            Logger.utilityError(CLASS_LOG_TAG, "CursorIndexOutOfBoundsException",
                    "DisplayedNodesData", new String[] {
                        "device[" + key + "]"
                    }, "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(ciex.toString());
        }

        return result;
    }

    /**
     * Sets the String of the specific {@code columnName} in the table of the displayedNodes.
     * 
     * @param cr {@code ContentResolver}
     * @param key device of the displayedNodes
     * @param country country to check the node availability
     * @param columnName name of the column
     * @param str String new data
     * @return Successfully or Unsuccessfully
     * @throws NullPointerException ContentResolver is null.
     * @throws IllegalArgumentException columnName doesn't exist in the table.
     * @throws SQLiteException not specified columnName.
     */
    public static boolean setString(ContentResolver cr, int key, int country, String columnName,
            String str) throws NullPointerException, IllegalArgumentException, SQLiteException {
        try {
            final ContentValues values = new ContentValues();
            // columnName is used directly as the column key, so a name the table does not have
            // fails inside update().
            values.put(columnName, str);

            final String where = "device=? AND country=?";
            final int updateNumber = cr.update(Settings.DisplayedNodes.CONTENT_URI, values, where,
                    new String[] {
                            String.valueOf(key), String.valueOf(country)
                    });

            // The result is true only when exactly one row matched. If the pair matched several
            // rows, they were all changed but false is still returned.
            if (updateNumber == 1) {
                return true;

            } else {
                return false;
            }

        } catch (NullPointerException npex) {

            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "setString", new String[] {
                    "device[" + key + "]", "columnName[" + columnName + "]"
            }, "ContentResolver is null.");
            throw new NullPointerException(npex.toString());

        } catch (IllegalArgumentException iaex) {

            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "setString",
                    new String[] {
                            "device[" + key + "]", "columnName[" + columnName + "]"
                    }, "Projection argument of query is null.");
            throw new IllegalArgumentException(iaex.toString());

        } catch (SQLiteException sqtex) {

            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "setString", new String[] {
                    "device[" + key + "]", "columnName[" + columnName + "]"
            }, "Column name of projection or selection is not exist.");
            throw new SQLiteException(sqtex.toString());
        }
    }

    /**
     * Sets the int of the specific {@code columnName} in the table of the displayedNodes.
     * 
     * @param cr {@code ContentResolver}
     * @param key device of the displayedNodes
     * @param country country code of the displayed node
     * @param columnName name of the column
     * @param number int new data
     * @return Successfully or Unsuccessfully
     * @throws NullPointerException ContentResolver is null.
     * @throws IllegalArgumentException columnName doesn't exist in the table.
     * @throws SQLiteException not specified columnName.
     */
    public static boolean setInt(ContentResolver cr, int key, int country, String columnName,
            int number) throws NullPointerException, IllegalArgumentException, SQLiteException {
        try {
            final ContentValues values = new ContentValues();
            // The value is stored boxed as an Integer, so the column receives an integer, not
            // text.
            values.put(columnName, Integer.valueOf(number));

            final String where = "device=? AND country=?";
            final int updateNumber = cr.update(Settings.DisplayedNodes.CONTENT_URI, values, where,
                    new String[] {
                            String.valueOf(key), String.valueOf(country)
                    });

            // Zero or more than one updated row both give false. Only a unique match counts as
            // success.
            if (updateNumber == 1) {
                return true;

            } else {
                return false;
            }

        } catch (NullPointerException npex) {
            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "setInt", new String[] {
                    "device[" + key + "]", "columnName[" + columnName + "]"
            }, "ContentResolver is null.");
            throw new NullPointerException(npex.toString());

        } catch (IllegalArgumentException iaex) {
            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "setInt", new String[] {
                    "device[" + key + "]", "columnName[" + columnName + "]"
            }, "Projection argument of query is null.");
            throw new IllegalArgumentException(iaex.toString());

        } catch (SQLiteException sqtex) {
            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "setInt", new String[] {
                    "device[" + key + "]", "columnName[" + columnName + "]"
            }, "Column name of projection or selection is not exist.");
            throw new SQLiteException(sqtex.toString());
        }
    }

    /**
     * Sets the whole row of the displayedNodes for the given device and country.
     * 
     * @param cr {@code ContentResolver}
     * @param key device of the displayedNodes
     * @param country country to check the node availability
     * @param data new data of the row
     * @return Successfully or Unsuccessfully
     * @throws NullPointerException ContentResolver is null.
     * @throws IllegalArgumentException columnName doesn't exist in the table.
     * @throws SQLiteException not specified columnName.
     */
    public static boolean setDisplayedNodesData(ContentResolver cr, int key, int country,
            Settings.DisplayedNodes.DisplayedNodesData data) throws NullPointerException,
            IllegalArgumentException, SQLiteException {
        try {
            final ContentValues values = new ContentValues();
            // The key columns device and country are overwritten too. If data holds a different
            // device or country than key and country, the row moves to that new key, and later
            // lookups by the old key find nothing. mIndex is never written.
            values.put("device",
                    Integer.valueOf(data.mDevice));
            values.put("status",
                    Integer.valueOf(data.mStatus));
            values.put("country",
                    Integer.valueOf(data.mCountry));
            values.put("reserve",
                    Integer.valueOf(data.mReserve));

            final String where = "device=? AND country=?";
            final int updateNumber = cr.update(Settings.DisplayedNodes.CONTENT_URI, values, where,
                    new String[] {
                            String.valueOf(key), String.valueOf(country)
                    });

            // The result is true only when exactly one row changed. Zero matches gives false. More
            // than one match also gives false, even though all of those rows were updated.
            if (updateNumber == 1) {
                return true;

            } else {
                return false;
            }

        } catch (NullPointerException npex) {

            // Failures here are logged under the name setBaseInfo, not setDisplayedNodesData. A
            // null data also lands in this catch and is logged with the ContentResolver message.
            Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "setBaseInfo", new String[] {
                "device[" + key + "]"
            }, "ContentResolver is null.");
            throw new NullPointerException(npex.toString());

        } catch (IllegalArgumentException iaex) {

            Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "setBaseInfo",
                    new String[] {
                        "device[" + key + "]"
                    }, "Projection argument of query is null.");
            throw new IllegalArgumentException(iaex.toString());

        } catch (SQLiteException sqtex) {

            Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "setBaseInfo", new String[] {
                "device[" + key + "]"
            }, "Column name of projection or selection is not exist.");
            throw new SQLiteException(sqtex.toString());
        }

    }

    /**
     * Resets the row of every device in every country of the displayedNodes to not displayed.
     * 
     * @param cr {@code ContentResolver}
     */
    public static void initDisplayedNodesData(ContentResolver cr) {
        // loop is needed for access to given country code
        int countryNum = Settings.DisplayedNodes.countryCode.length;
        // The device count comes from the first country's entry only. Every country is then
        // treated as having that many devices, with ids 1 to deviceNum.
        int deviceNum = Settings.DisplayedNodes.releaseList[0].length;// device's num is same in
                                                                      // each country

        for (int i = 0; i < countryNum; i++) {
            // The country codes are taken in array order. Each country is paired with every device
            // id below.
            int country = Settings.DisplayedNodes.countryCode[i];
            for (int j = 0; j < deviceNum; j++) {

                Settings.DisplayedNodes.DisplayedNodesData data = new Settings.DisplayedNodes.DisplayedNodesData();
                // Device ids are taken as j + 1, so this assumes the table numbers devices from 1
                // with no gaps. It does not use DEVICE_IDS.
                data.mDevice = (j + 1);
                data.mStatus = NOT_DISPLAYED;
                data.mCountry = country;
                data.mReserve = 0;
                // This is an update, so it only resets rows that already exist and never inserts
                // missing ones. The boolean result is ignored, so a row that was not found is
                // skipped silently. Exceptions are not caught here and stop the loop part way
                // through.
                setDisplayedNodesData(cr, j + 1, country, data);
            }

        }
    }

    /**
     * Delegates the ContentProvider#update method.
     * 
     * @param cr {@code ContentResolver}
     * @param values Values to update in the database.
     * @param where A filter to apply to rows for the update, formatted as an SQL WHERE clause (which
     *            excludes WHERE itself).
     * @param selectionArgs You may include ?s in selection, which will be replaced by the values
     *            from selectionArgs, in order that they appear in the selection.
     * @return The number of rows updated.
     * @throws NullPointerException ContentResolver is null.
     * @throws IllegalArgumentException ContentValues is null.
     * @throws SQLiteException not specified columnName.
     */
    public static int update(ContentResolver cr, ContentValues values, String where,
            String[] selectionArgs) throws NullPointerException, IllegalArgumentException,
            SQLiteException {

        // Unlike the get and set helpers, these delegates neither catch nor log. Exceptions reach
        // the caller as thrown by the ContentResolver.
        return cr.update(Settings.DisplayedNodes.CONTENT_URI, values, where, selectionArgs);
    }

    /**
     * Delegates the ContentProvider#delete method.
     * 
     * @param cr {@code ContentResolver}
     * @param where A filter to apply to rows for the delete, formatted as an SQL WHERE clause (which
     *            excludes WHERE itself).
     * @param selectionArgs You may include ?s in selection, which will be replaced by the values
     *            from selectionArgs, in order that they appear in the selection.
     * @return The number of rows deleted.
     * @throws NullPointerException ContentResolver is null.
     * @throws IllegalArgumentException The table name is null.
     * @throws SQLiteException not specified columnName.
     */
    public static int delete(ContentResolver cr, String where, String[] selectionArgs)
            throws NullPointerException, IllegalArgumentException, SQLiteException {

        // The where clause and its arguments are passed through unchanged. Which rows are removed
        // depends entirely on the caller.
        return cr.delete(Settings.DisplayedNodes.CONTENT_URI, where, selectionArgs);
    }

    /**
     * Inserts a row into the table of the displayedNodes.
     * 
     * @param cr {@code ContentResolver}
     * @param initialValues not-null ContentValues.
     * @return The URI of the inserted row.
     * @throws NullPointerException ContentResolver is null.
     * @throws IllegalArgumentException initialValues is null.
     * @throws SQLiteException not specified columnName.
     */
    public static Uri insert(ContentResolver cr, ContentValues initialValues)
            throws NullPointerException, IllegalArgumentException, SQLiteException {

        // The values are inserted as given, without checks on device or country, so duplicate
        // pairs are possible. The single-row getters then read only the first of them.
        return cr.insert(Settings.DisplayedNodes.CONTENT_URI, initialValues);
    }

    /**
     * Queries the table of the displayedNodes.
     * 
     * @param cr {@code ContentResolver}
     * @param projection A list of which columns to return. Passing null will return all columns.
     * @param selection A filter declaring which rows to return, formatted as an SQL WHERE clause
     *            (excluding the WHERE itself). Passing null will return all rows.
     * @param selectionArgs You may include ?s in selection, which will be replaced by the values
     *            from selectionArgs, in order that they appear in the selection. The values will be
     *            bound as Strings.
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the
     *            ORDER BY itself).
     * @return A Cursor containing the results of the query. This must be closed by the caller.
     * @throws NullPointerException ContentResolver is null.
     * @throws IllegalArgumentException invalid arguments.
     * @throws SQLiteException not specified columnName.
     */
    public static Cursor query(ContentResolver cr, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) throws NullPointerException,
            IllegalArgumentException, SQLiteException {

        // The returned cursor is owned by the caller, which must close it. A null return is passed
        // through unchanged.
        return cr.query(Settings.DisplayedNodes.CONTENT_URI, projection, selection, selectionArgs,
                sortOrder);
    }

    /**
     * Sets the status of every device whose release info is 2 to displayed for the given country.
     */
    public static void setStatusDisplayed(int country) {
        // The release-info list is fetched fresh on each call. Its length may differ from
        // DEVICE_IDS.
        ArrayList<Integer> releasedModels = SecurityModelInterface.getReleaseInfoList();
        for (int i = 0; i < Settings.DisplayedNodes.DEVICE_IDS.length; i++) {
            // The release-info list is matched to DEVICE_IDS by position. Entries past the end of
            // the shorter list are skipped, and only the value 2 leads to an update.
            if (i < releasedModels.size() && releasedModels.get(i).intValue() == 2) {
                int deviceID = Settings.DisplayedNodes.DEVICE_IDS[i];
                // This only ever sets DISPLAYED. Devices with any other release value keep
                // whatever status they already had. It also needs ModelInterface to already hold
                // an app context.
                boolean itswork = DisplayNodesUtility.setInt(ModelInterface.getInstance()
                        .getAppContext().getContentResolver(), deviceID, country,
                        "status", DisplayNodesUtility.DISPLAYED);
                // A failed update is only logged. The loop goes on, and the caller gets no sign of
                // the failure.
                if (!itswork) {
                    HmdectLog.d("setting status failed ");
                }
            }
        }

    }

    /**
     * return list of device ID whose release info is not 0.
     */

    public static ArrayList<Integer> getReleasedDevices() {
        // The list is built fresh on each call, so callers may change it freely.
        ArrayList<Integer> releasedList = new ArrayList<Integer>();
        // Despite its name, this list holds release values, not device ids. The ids come from
        // DEVICE_IDS at the same positions.
        ArrayList<Integer> devicesID = SecurityModelInterface.getReleaseInfoList();
        for (int i = 0; i < Settings.DisplayedNodes.DEVICE_IDS.length; i++) {
            // Any non-zero release value counts here, which is broader than the value 2 used by
            // setStatusDisplayed. The returned ids follow the order of DEVICE_IDS. If no device
            // qualifies, the list is empty, never null.
            if (i < devicesID.size() && devicesID.get(i).intValue() != 0) {
                int deviceID = Settings.DisplayedNodes.DEVICE_IDS[i];
                releasedList.add(deviceID);
            }
        }

        return releasedList;

    }
}
