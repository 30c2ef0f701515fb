/*
 * Reads and writes rows of the BaseInfo table through a ContentResolver, and every call targets
 * DataManager.Settings.BaseInfo.CONTENT_URI. Single-value getters and setters find one row through
 * its number column. The list, array and count methods split rows into registered and unregistered
 * by whether macaddress holds a non-empty string. Each method that reads a cursor itself follows
 * the same steps: query, check for a null cursor, check for an empty result, copy values out, then
 * close the cursor on the normal path and in every catch block. The last four methods hand their
 * arguments straight to the resolver, with no logging and no cursor handling.
 */
package com.zennolor.psn.android.hmdect.datamanager.utility;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.zennolor.psn.android.hmdect.datamanager.log.Logger;

/** Utility method class for BaseInfo table.<br>
 * This class runs in a process that called. */
public class BaseInfoUtility
{
    /** Class log tag */
    public static final String CLASS_LOG_TAG = "BaseInfoUtility";

    /** Get a BaseInfo table string data by index.<br> */
    public static String getString(ContentResolver cr, int baseIndex, String columnName)
            throws NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException
    {
        // Delegates with a null default, so a missing row, an empty cursor or a null cursor all
        // come back to the caller as null instead of as an exception.
        try
        {
            // The four-argument overload has already closed its cursor and written its log entry
            // before any exception reaches the handlers below.
            return getString(cr, baseIndex, columnName, null);
        }
        catch(NullPointerException e)
        {
            // Each handler throws a new exception of the same type, with the caught exception's
            // toString() text as its message, so callers can rely on the declared exception types.
            throw new NullPointerException(e.toString());
        }
        catch(IllegalArgumentException e)
        {
            throw new IllegalArgumentException(e.toString());
        }
        catch(SQLiteException e)
        {
            throw new SQLiteException(e.toString());
        }
        catch(CursorIndexOutOfBoundsException e)
        {
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
    }

    /** Get a BaseInfo table string data by index.<br>
     * If specified base index not exist or Cursor.getCount result is 0,
     * return default value argument.<br>
     * If null is specified to default, return null if specified base index not exist. */
    public static String getString(ContentResolver cr, int baseIndex,
                                   String columnName, String defaultValue)
             throws NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException
    {
        // Starts from the caller's default, so any path that never reads a row (an empty result or
        // a null cursor) returns the default unchanged.
        String result = defaultValue;
        Cursor cursor = null;

        try
        {
            // The projection holds only the requested column, so its value always sits at position
            // 0 of the row, which is why getString(0) is used below.
            String[] projection = new String[] {columnName};
            String selectionWhere = "number=?";
            // The base index is bound as a string argument. For example, baseIndex 7 gives
            // selection "number=?" with {"7"}, so only rows whose number column equals 7 are
            // returned.
            String[] selectionArgs = new String[] {String.valueOf(baseIndex)};
            // No sort order is passed, so if several rows share the same number, the provider
            // decides which one comes first, and only that first row is read.
            cursor = cr.query(DataManager.Settings.BaseInfo.CONTENT_URI,
                              projection,
                              selectionWhere,
                              selectionArgs,
                              null);
            // The resolver can return null instead of a cursor. That case is logged as an error
            // with code "0103" and the default is returned without throwing.
            if (cursor != null)
            {
                // The count is checked before moving, so an index with no matching row never
                // reaches getString and instead takes the warning branch.
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    // ログ記録対象外
                    result = cursor.getString(0);
                }
                else
                {
                    // No row matched. This is logged as a warning with code "0102", and result
                    // keeps the caller's default.
                    Logger.utilityWarning(BaseInfoUtility.CLASS_LOG_TAG,
                                          "0102",
                                          "getString",
                                          new String[] {
                                                  "baseIndex[" + baseIndex + "]",
                                                  "columnName[" + columnName + "]"
                                          },
                                          "Cursor.getCount result is 0.");
                }

                // Closes the cursor on the normal path. If an exception is thrown earlier, the
                // matching catch block closes it instead.
                cursor.close();
            }
            else
            {
                Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                    "0103",
                                    "getString",
                                    new String[] {
                                            "baseIndex[" + baseIndex + "]",
                                            "columnName[" + columnName + "]"
                                    },
                                    "Cursor is null.");
            }
        }
        catch (NullPointerException e)
        {
            // The cursor is still null if query itself threw, so it is checked before closing to
            // avoid a second NullPointerException inside the handler.
            if (cursor != null)
            {
                cursor.close();
            }

            // The log records the index and column name of the failed lookup. The message text is
            // fixed for each exception type, whatever actually caused the exception.
            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "NullPointerException",
                                "getString",
                                new String[] {
                                        "baseIndex[" + baseIndex + "]",
                                        "columnName[" + columnName + "]"
                                },
                                "ContentResolver or Cursor.getString result is null.");

            // After logging, the exception is rethrown as a new instance of the same type carrying
            // the original's toString() text.
            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e)
        {
            // An IllegalArgumentException from the resolver or the cursor is handled the same way:
            // close whatever cursor was opened, log, then rethrow.
            if (cursor != null)
            {
                cursor.close();
            }

            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "IllegalArgumentException",
                                "getString",
                                new String[] {
                                        "baseIndex[" + baseIndex + "]",
                                        "columnName[" + columnName + "]"
                                },
                                "Projection argument of query is null.");

            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e)
        {
            // A SQLite error, such as a column name the table does not have, follows the same
            // close, log and rethrow sequence.
            if (cursor != null)
            {
                cursor.close();
            }

            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "SQLiteException",
                                "getString",
                                new String[] {
                                        "baseIndex[" + baseIndex + "]",
                                        "columnName[" + columnName + "]"
                                },
                                "Column name of projection or selection is not exist.");

            throw new SQLiteException(e.toString());
        }
        catch (CursorIndexOutOfBoundsException e)
        {
            // A cursor position error is handled like the others, so the cursor never stays open
            // after one of the four declared exceptions.
            if (cursor != null)
            {
                cursor.close();
            }

            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "CursorIndexOutOfBoundsException",
                                "getString",
                                new String[] {
                                        "baseIndex[" + baseIndex + "]",
                                        "columnName[" + columnName + "]"
                                },
                                "Column name of projection or selection is not exist.");

            throw new CursorIndexOutOfBoundsException(e.toString());
        }

        // Reached only when nothing was thrown. It holds either the column text of the first
        // matching row or the caller's default.
        return result;
    }

    /** Get a BaseInfo table int data by index.<br>
     * If specified base index not exist or Cursor.getCount result is 0,
     * return -1.<br> */
    public static int getInt(ContentResolver cr, int baseIndex, String columnName)
            throws NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException
    {
        // Delegates with -1 as the default, so a stored value of -1 and a missing row look the
        // same to callers of this overload.
        try
        {
            return getInt(cr, baseIndex, columnName, -1);
        }
        catch(NullPointerException e)
        {
            // The callee has already closed its cursor and logged, so these handlers only rethrow
            // a same-typed exception with the original's text.
            throw new NullPointerException(e.toString());
        }
        catch(IllegalArgumentException e)
        {
            throw new IllegalArgumentException(e.toString());
        }
        catch(SQLiteException e)
        {
            throw new SQLiteException(e.toString());
        }
        catch(CursorIndexOutOfBoundsException e)
        {
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
    }

    /** Get a BaseInfo table int data by index.<br>
     * If specified base index not exist or Cursor.getCount result is 0,
     * return default value argument.<br>
     */
    public static int getInt(ContentResolver cr, int baseIndex, String columnName, int defaultValue)
            throws NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException
    {
        // Holds the caller's default until a row is actually read, so the empty-result and
        // null-cursor paths return it as is.
        int result = defaultValue;
        Cursor cursor = null;

        try
        {
            // A single-column projection puts the wanted value at position 0, which the getInt(0)
            // call below depends on.
            String[] projection = new String[] {columnName};
            String selectionWhere = "number=?";
            // Matches rows by the number column. For example, baseIndex 12 binds {"12"} to
            // "number=?".
            String[] selectionArgs = new String[] {String.valueOf(baseIndex)};
            cursor = cr.query(DataManager.Settings.BaseInfo.CONTENT_URI,
                              projection,
                              selectionWhere,
                              selectionArgs,
                              null);
            // A null cursor leaves the default in place and is logged as an error with code
            // "0103".
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    // Moves to the first matching row. If several rows share the number, only this
                    // one is read, and their order is up to the provider because no sort order is
                    // given.
                    cursor.moveToFirst();
                    // ログ記録対象外
                    result = cursor.getInt(0);
                }
                else
                {
                    // The empty case is a warning, not an error, and the default value is what
                    // gets returned.
                    Logger.utilityWarning(BaseInfoUtility.CLASS_LOG_TAG,
                                          "0102",
                                          "getInt",
                                          new String[] {
                                                  "baseIndex[" + baseIndex + "]",
                                                  "columnName[" + columnName + "]"
                                          },
                                          "Cursor.getCount result is 0.");
                }

                // Normal-path close. The catch blocks below cover the paths where an exception
                // interrupts the read.
                cursor.close();
            }
            else
            {
                Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                    "0103",
                                    "getInt",
                                    new String[] {
                                            "baseIndex[" + baseIndex + "]",
                                            "columnName[" + columnName + "]"
                                    },
                                    "Cursor is null.");
            }
        }
        catch (NullPointerException e)
        {
            // The null check is needed because the exception may come from query itself, before
            // any cursor exists.
            if (cursor != null)
            {
                cursor.close();
            }

            // Logged with this method's name and both arguments so the failing lookup can be
            // traced.
            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "NullPointerException",
                                "getInt",
                                new String[] {
                                        "baseIndex[" + baseIndex + "]",
                                        "columnName[" + columnName + "]"
                                },
                                "ContentResolver or Cursor.getString result is null.");

            // Rethrown as a new NullPointerException whose message is the caught exception's
            // toString() text.
            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e)
        {
            if (cursor != null)
            {
                cursor.close();
            }

            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "IllegalArgumentException",
                                "getInt",
                                new String[] {
                                        "baseIndex[" + baseIndex + "]",
                                        "columnName[" + columnName + "]"
                                },
                                "Projection argument of query is null.");

            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e)
        {
            // SQLite errors close the cursor, log, and rethrow as the same type, just like the
            // other three handlers.
            if (cursor != null)
            {
                cursor.close();
            }

            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "SQLiteException",
                                "getInt",
                                new String[] {
                                        "baseIndex[" + baseIndex + "]",
                                        "columnName[" + columnName + "]"
                                },
                                "Column name of projection or selection is not exist.");

            throw new SQLiteException(e.toString());
        }
        catch (CursorIndexOutOfBoundsException e)
        {
            if (cursor != null)
            {
                cursor.close();
            }

            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "CursorIndexOutOfBoundsException",
                                "getInt",
                                new String[] {
                                        "baseIndex[" + baseIndex + "]",
                                        "columnName[" + columnName + "]"
                                },
                                "Column name of projection or selection is not exist.");

            throw new CursorIndexOutOfBoundsException(e.toString());
        }

        // Returns the stored integer of the first matching row, or the default when no row was
        // read.
        return result;
    }

    /** Get all BaseInfo data from BaseInfo table. */
    public static DataManager.Settings.BaseInfo.BaseInfoData[] getBaseInfoList(ContentResolver cr)
            throws NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException
    {
        // Left unassigned here. Every path that finishes without throwing assigns an array, so
        // this method never returns null.
        DataManager.Settings.BaseInfo.BaseInfoData[] result;
        Cursor cursor = null;

        try
        {
            // Passes a null projection, selection, arguments and sort order, so every row of the
            // table comes back with all its columns, in the order the provider chooses.
            cursor = cr.query(DataManager.Settings.BaseInfo.CONTENT_URI,
                              null,
                              null,
                              null,
                              null);
            if (cursor != null)
            {
                // The count is read once and used both as the emptiness test and as the size of
                // the result array.
                int cursorCount = cursor.getCount();
                // Both conditions must hold before the loop runs. A positive count with a failed
                // moveToFirst falls back to the empty-array branch.
                if ((cursorCount > 0) && cursor.moveToFirst())
                {
                    // The array is sized to the cursor's count, and moveToNext visits exactly that
                    // many rows, so every slot is filled and index never goes past the end.
                    result = new DataManager.Settings.BaseInfo.BaseInfoData[cursorCount];
                    int index = 0;
                    do
                    {
                        // A fresh object is created for each row, so the elements of the array
                        // never share state.
                        DataManager.Settings.BaseInfo.BaseInfoData currentInfo = new DataManager.Settings.BaseInfo.BaseInfoData();

                        // Columns are read by position 1 through 8 of the full row, and position 0
                        // is never read. Adding or reordering table columns would shift every
                        // field read here.
                        currentInfo.mIndex                  = cursor.getInt(1);
                        currentInfo.mName                   = cursor.getString(2);
                        currentInfo.mType                   = cursor.getString(3);
                        currentInfo.mVersion                = cursor.getString(4);
                        currentInfo.mIpAddress              = cursor.getString(5);
                        currentInfo.mMacAddress             = cursor.getString(6);
                        currentInfo.mOwnExtensionNumber     = cursor.getInt(7);
                        currentInfo.mOwnName                = cursor.getString(8);

                        // ログ記録対象外
                        Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                                 "Index    [" + currentInfo.mIndex + "]");
                        // Each field of the row is written to the debug log, one line per field.
                        Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                                 "Name     [" + currentInfo.mName + "]");
                        Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                                 "Type     [" + currentInfo.mType + "]");
                        Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                                 "Version  [" + currentInfo.mVersion + "]");
                        Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                                 "IP Addr  [" + currentInfo.mIpAddress + "]");
                        Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                                 "MAC Addr [" + currentInfo.mMacAddress + "]");
                        Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                                 "Own Num  [" + currentInfo.mOwnExtensionNumber + "]");
                        Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                                 "Own Name [" + currentInfo.mOwnName + "]");

                        // Stores the row at the next free slot. index is advanced after each store
                        // and ends equal to the cursor count.
                        result[index] = currentInfo;
                        index++;

                    } while (cursor.moveToNext());
                }
                else
                {
                    // An empty array, not null, so callers can iterate over the result without a
                    // null check. The empty case is logged as a warning.
                    result = new DataManager.Settings.BaseInfo.BaseInfoData[0];
                    Logger.utilityWarning(BaseInfoUtility.CLASS_LOG_TAG,
                                          "0102",
                                          "getBaseInfoList",
                                          null,
                                          "Cursor.getCount result is 0.");
                }

                // Closes the cursor after all rows are copied. The objects in the array keep their
                // values after the cursor is closed.
                cursor.close();
            }
            else
            {
                // A null cursor also gives an empty array, logged as an error with code "0103" and
                // no argument list.
                result = new DataManager.Settings.BaseInfo.BaseInfoData[0];
                Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                    "0103",
                                    "getBaseInfoList",
                                    null,
                                    "Cursor is null.");
            }
        }
        catch (NullPointerException e)
        {
            // Unlike the single-row lookups, this overload rethrows the very same exception object
            // and writes no error log, after making sure the cursor is closed.
            if (cursor != null)
            {
                cursor.close();
            }
            throw e;
        }
        catch (IllegalArgumentException e)
        {
            if (cursor != null)
            {
                cursor.close();
            }
            throw e;
        }
        catch (SQLiteException e)
        {
            if (cursor != null)
            {
                cursor.close();
            }
            throw e;
        }
        catch (CursorIndexOutOfBoundsException e)
        {
            if (cursor != null)
            {
                cursor.close();
            }
            throw e;
        }

        // Holds either one object per table row or an empty array.
        return result;
    }

    /** Get registered or unregistered BaseInfo data from BaseInfo table. */
    public static DataManager.Settings.BaseInfo.BaseInfoData[] getBaseInfoList(ContentResolver cr, boolean registered)
            throws NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException
    {
        DataManager.Settings.BaseInfo.BaseInfoData[] result;
        Cursor cursor = null;

        try
        {
            // Both selection strings are built with one "" argument, so the registered filter and
            // the unregistered filter compare macaddress with the empty string.
            String selectionWhere = null;
            String[] selectionArgs = null;
            // A registered row has a non-null, non-empty macaddress. Every other row is
            // unregistered.
            if( registered )
            {
                // 登録済みの場合
                selectionWhere = "macaddress!=? AND macaddress IS NOT NULL";
                // In SQL, comparing NULL with != yields unknown, so the first clause already drops
                // NULL rows. Together the two clauses keep only non-empty values.
                selectionArgs = new String[] {""};
            }
            else
            {
                // 未登録の場合
                selectionWhere = "macaddress==? OR macaddress IS NULL";
                // SQLite accepts == as equality. This selection is the exact complement of the
                // registered one, so each row lands in exactly one of the two lists: a row with ""
                // or NULL appears only when registered is false.
                selectionArgs = new String[] {""};

            }
            // With a null projection, full rows come back, so the positional reads below use the
            // same column layout as the unfiltered overload.
            cursor = cr.query(DataManager.Settings.BaseInfo.CONTENT_URI,
                              null,
                              selectionWhere,
                              selectionArgs,
                              null);
            if (cursor != null)
            {
                int cursorCount = cursor.getCount();
                // The same double check as the unfiltered overload: a zero count or a failed move
                // gives the empty-array branch.
                if ((cursorCount > 0) && cursor.moveToFirst())
                {
                    // Sized from the filtered count, so for example 3 registered rows give a
                    // 3-element array filled in cursor order.
                    result = new DataManager.Settings.BaseInfo.BaseInfoData[cursorCount];
                    int index = 0;
                    do
                    {
                        DataManager.Settings.BaseInfo.BaseInfoData currentInfo = new DataManager.Settings.BaseInfo.BaseInfoData();

                        // The same positional reads, columns 1 through 8, as the unfiltered list.
                        currentInfo.mIndex                  = cursor.getInt(1);
                        currentInfo.mName                   = cursor.getString(2);
                        currentInfo.mType                   = cursor.getString(3);
                        currentInfo.mVersion                = cursor.getString(4);
                        currentInfo.mIpAddress              = cursor.getString(5);
                        currentInfo.mMacAddress             = cursor.getString(6);
                        currentInfo.mOwnExtensionNumber     = cursor.getInt(7);
                        currentInfo.mOwnName                = cursor.getString(8);

                        // ログ記録対象外
                        Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                                 "Index    [" + currentInfo.mIndex + "]");
                        Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                                 "Name     [" + currentInfo.mName + "]");
                        Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                                 "Type     [" + currentInfo.mType + "]");
                        Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                                 "Version  [" + currentInfo.mVersion + "]");
                        Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                                 "IP Addr  [" + currentInfo.mIpAddress + "]");
                        Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                                 "MAC Addr [" + currentInfo.mMacAddress + "]");
                        Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                                 "Own Num  [" + currentInfo.mOwnExtensionNumber + "]");
                        Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                                 "Own Name [" + currentInfo.mOwnName + "]");

                        result[index] = currentInfo;
                        index++;

                    } while (cursor.moveToNext());
                }
                else
                {
                    result = new DataManager.Settings.BaseInfo.BaseInfoData[0];
                    // The log arguments include the registered flag, so an empty registered result
                    // can be told apart from an empty unregistered one.
                    Logger.utilityWarning(BaseInfoUtility.CLASS_LOG_TAG,
                                          "0102",
                                          "getBaseInfoList",
                                          new String[] { "registered[" + registered + "]" },
                                          "Cursor.getCount result is 0.");
                }

                cursor.close();
            }
            else
            {
                // A null cursor gives an empty array, not null, the same as the unfiltered
                // overload.
                result = new DataManager.Settings.BaseInfo.BaseInfoData[0];
                Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                    "0103",
                                    "getBaseInfoList",
                                    new String[] { "registered[" + registered + "]" },
                                    "Cursor is null.");
            }
        }
        catch (NullPointerException e)
        {
            // The cursor is closed, then the original exception object is rethrown with no log
            // entry.
            if (cursor != null)
            {
                cursor.close();
            }
            throw e;
        }
        catch (IllegalArgumentException e)
        {
            if (cursor != null)
            {
                cursor.close();
            }
            throw e;
        }
        catch (SQLiteException e)
        {
            if (cursor != null)
            {
                cursor.close();
            }
            throw e;
        }
        catch (CursorIndexOutOfBoundsException e)
        {
            if (cursor != null)
            {
                cursor.close();
            }
            throw e;
        }

        // Holds the filtered rows or an empty array.
        return result;
    }

    /** Get a BaseInfo data by base index from BaseInfo table.<br>
     * If specified base index not exist, return null. */
    public static DataManager.Settings.BaseInfo.BaseInfoData getBaseInfo(ContentResolver cr, int baseIndex)
            throws NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException
    {
        try
        {
            // Passes null as the default, so a missing index returns null rather than a
            // BaseInfoData object.
            return getBaseInfo(cr, baseIndex, null);
        }
        catch(NullPointerException e)
        {
            // Only rethrows. The callee has already logged and closed its cursor.
            throw new NullPointerException(e.toString());
        }
        catch(IllegalArgumentException e)
        {
            throw new IllegalArgumentException(e.toString());
        }
        catch(SQLiteException e)
        {
            throw new SQLiteException(e.toString());
        }
        catch(CursorIndexOutOfBoundsException e)
        {
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
    }

    /** Get a BaseInfo data by base index from BaseInfo table.<br>
     * If specified base index not exist or Cursor.getCount result is 0,
     * return default value argument.<br>
     * If null is specified to default, return null if specified base index not exist. */
    public static DataManager.Settings.BaseInfo.BaseInfoData getBaseInfo(ContentResolver cr, int baseIndex,
                                           DataManager.Settings.BaseInfo.BaseInfoData defaultValue)
            throws NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException
    {
        // If no row is read, the default object is returned as the very reference the caller
        // passed in, not a new object.
        DataManager.Settings.BaseInfo.BaseInfoData result = defaultValue;
        Cursor cursor = null;

        try
        {
            // Rows are matched by number. For example, baseIndex 5 binds {"5"}.
            String selectionWhere = "number=?";
            String[] selectionArgs = new String[] {String.valueOf(baseIndex)};
            // The projection is null, so the whole row is fetched and the positional reads below
            // get every column.
            cursor = cr.query(DataManager.Settings.BaseInfo.CONTENT_URI,
                              null,
                              selectionWhere,
                              selectionArgs,
                              null);
            if (cursor != null)
            {
                // Only a positive count leads to building a new object. An empty result keeps the
                // default and logs a "0102" warning.
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    // A new object is created only when a row exists, so the caller's default
                    // object is never modified.
                    result = new DataManager.Settings.BaseInfo.BaseInfoData();

                    // Positions 1 through 8 match the layout read by both list methods, so all
                    // three stay consistent only while the table's column order is unchanged.
                    result.mIndex                  = cursor.getInt(1);
                    result.mName                   = cursor.getString(2);
                    result.mType                   = cursor.getString(3);
                    result.mVersion                = cursor.getString(4);
                    result.mIpAddress              = cursor.getString(5);
                    result.mMacAddress             = cursor.getString(6);
                    result.mOwnExtensionNumber     = cursor.getInt(7);
                    result.mOwnName                = cursor.getString(8);

                    // ログ記録対象外
                    Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                             "Index    [" + result.mIndex + "]");
                    Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                             "Name     [" + result.mName + "]");
                    Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                             "Type     [" + result.mType + "]");
                    Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                             "Version  [" + result.mVersion + "]");
                    Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                             "IP Addr  [" + result.mIpAddress + "]");
                    Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                             "MAC Addr [" + result.mMacAddress + "]");
                    Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                             "Own Num  [" + result.mOwnExtensionNumber + "]");
                    Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                             "Own Name [" + result.mOwnName + "]");
                }
                else
                {
                    // A missing index is a warning, and the default (null for the three-argument
                    // overload) is returned.
                    Logger.utilityWarning(BaseInfoUtility.CLASS_LOG_TAG,
                                          "0102",
                                          "getBaseInfo",
                                          new String[] { "baseIndex[" + baseIndex + "]" },
                                          "Cursor.getCount result is 0.");
                }

                cursor.close();
            }
            else
            {
                // A null cursor is logged as an error, and the default is returned without
                // throwing.
                Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                    "0103",
                                    "getBaseInfo",
                                    new String[] { "baseIndex[" + baseIndex + "]" },
                                    "Cursor is null.");
            }
        }
        catch (NullPointerException e)
        {
            // The cursor may be null if the query failed, so it is checked before closing.
            if (cursor != null)
            {
                cursor.close();
            }

            // Logs the failing index, then rethrows a same-typed exception with the original's
            // text.
            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "NullPointerException",
                                "getBaseInfo",
                                new String[] { "baseIndex[" + baseIndex + "]" },
                                "ContentResolver or Cursor.getString result is null.");

            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e)
        {
            if (cursor != null)
            {
                cursor.close();
            }

            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "IllegalArgumentException",
                                "getBaseInfo",
                                new String[] { "baseIndex[" + baseIndex + "]" },
                                "Projection argument of query is null.");

            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e)
        {
            if (cursor != null)
            {
                cursor.close();
            }

            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "SQLiteException",
                                "getBaseInfo",
                                new String[] { "baseIndex[" + baseIndex + "]" },
                                "Column name of projection or selection is not exist.");

            throw new SQLiteException(e.toString());
        }
        catch (CursorIndexOutOfBoundsException e)
        {
            if (cursor != null)
            {
                cursor.close();
            }

            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "CursorIndexOutOfBoundsException",
                                "getBaseInfo",
                                new String[] { "baseIndex[" + baseIndex + "]" },
                                "Column name of projection or selection is not exist.");

            throw new CursorIndexOutOfBoundsException(e.toString());
        }

        // Either a newly filled object or the caller's default.
        return result;
    }

    /** Get registered base numbers from BaseInfo table.<br>
     * Returns null if there is none. */
    public static int[] getRegisteredBaseNumbers(ContentResolver cr)
    {
        // Stays null when there are no registered rows or the cursor is null, so callers must
        // check for null here, unlike getBaseInfoList, which returns an empty array.
        int[] result = null;
        Cursor cursor = null;

        try
        {
            // The same registered filter as getBaseInfoList(cr, true): a non-null, non-empty
            // macaddress.
            String selectionWhere = "macaddress!=? AND macaddress IS NOT NULL";
            String[] selectionArgs = new String[] {""};
            // Fetches only the number column, so each base number is read at position 0.
            String[] projection = new String[] {"number"};
            cursor = cr.query(DataManager.Settings.BaseInfo.CONTENT_URI,
                              projection,
                              selectionWhere,
                              selectionArgs,
                              null);
            if (cursor != null)
            {
                // Here moveToFirst serves as the emptiness test. It is false when no row matches,
                // which leaves result null.
                if (cursor.moveToFirst())
                {
                    int cursorCount = cursor.getCount();
                    // The array is sized from the count after the move. For example, registered
                    // rows numbered 2 and 9 give a two-element array holding 2 and 9 in cursor
                    // order.
                    result = new int[cursorCount];

                    int index = 0;
                    do
                    {
                        // Copies each row's number into the next slot. The loop stops when
                        // moveToNext returns false after the last row.
                        result[index] = cursor.getInt(0);

                        Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                                 "Count    [" + result[index] + "]");

                        index++;

                    } while (cursor.moveToNext());
                }
                else
                {
                    // An empty result is logged as an error, not a warning. Log entries from this
                    // method carry the method name "getBaseInfoCount".
                    Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                        "0102",
                                        "getBaseInfoCount",
                                        null,
                                        "Cursor.getCount result is 0.");
                }

                cursor.close();
            }
            else
            {
                Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                    "0103",
                                    "getBaseInfoCount",
                                    null,
                                    "Cursor is null.");
            }
        }
        catch (NullPointerException e)
        {
            // The method declares no throws clause, but these are unchecked exceptions, so they
            // still reach the caller after the cursor is closed and the error is logged.
            if (cursor != null)
            {
                cursor.close();
            }

            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "NullPointerException",
                                "getBaseInfoCount",
                                null,
                                "ContentResolver or Cursor.getString result is null.");

            // Rethrown as a new NullPointerException with the original's toString() text.
            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e)
        {
            if (cursor != null)
            {
                cursor.close();
            }

            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "IllegalArgumentException",
                                "getBaseInfoCount",
                                null,
                                "Projection argument of query is null.");

            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e)
        {
            if (cursor != null)
            {
                cursor.close();
            }

            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "SQLiteException",
                                "getBaseInfoCount",
                                null,
                                "Column name of projection or selection is not exist.");

            throw new SQLiteException(e.toString());
        }
        catch (CursorIndexOutOfBoundsException e)
        {
            if (cursor != null)
            {
                cursor.close();
            }

            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "CursorIndexOutOfBoundsException",
                                "getBaseInfoCount",
                                null,
                                "Column name of projection or selection is not exist.");

            throw new CursorIndexOutOfBoundsException(e.toString());
        }

        // Holds the registered base numbers, or null.
        return result;
    }

    /** Get registered base information count from BaseInfo table. */
    public static int getBaseInfoCount(ContentResolver cr)
            throws NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException
    {
        // Starts at 0, so an empty or null cursor reports zero registered bases.
        int result= 0;
        Cursor cursor = null;

        try
        {
            // The same registered filter as the list and array methods, so this count matches the
            // length of getBaseInfoList(cr, true).
            String selectionWhere = "macaddress!=? AND macaddress IS NOT NULL";
            String[] selectionArgs = new String[] {""};
            // COUNT(*) makes the query return one row whose only column is the number of matching
            // rows. For example, 4 registered rows give a single row holding 4.
            String[] projection = new String[]{"COUNT(*)"};

            cursor = cr.query(DataManager.Settings.BaseInfo.CONTENT_URI,
                              projection,
                              selectionWhere,
                              selectionArgs,
                              null);
            if (null != cursor)
            {
                // With an aggregate query a row is normally present even when the count is 0. A
                // failed move is logged as an error and leaves result at 0.
                if (cursor.moveToFirst())
                {
                    // Reads the aggregate value at position 0, the only column in the projection.
                    result = cursor.getInt(0);

                    Logger.d(BaseInfoUtility.CLASS_LOG_TAG,
                             "Count    [" + result + "]");
                }
                else
                {
                    Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                        "0102",
                                        "getBaseInfoCount",
                                        null,
                                        "Cursor.getCount result is 0.");
                }

                // Closed on the normal path. The catch blocks close it on failure.
                cursor.close();
            }
            else
            {
                Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                    "0103",
                                    "getBaseInfoCount",
                                    null,
                                    "Cursor is null.");
            }
        }
        catch (NullPointerException e)
        {
            if (cursor != null)
            {
                cursor.close();
            }

            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "NullPointerException",
                                "getBaseInfoCount",
                                null,
                                "ContentResolver or Cursor.getString result is null.");

            // Rethrown as a new same-typed exception after the cursor is closed and the error is
            // logged.
            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e)
        {
            if (cursor != null)
            {
                cursor.close();
            }

            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "IllegalArgumentException",
                                "getBaseInfoCount",
                                null,
                                "Projection argument of query is null.");

            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e)
        {
            if (cursor != null)
            {
                cursor.close();
            }

            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "SQLiteException",
                                "getBaseInfoCount",
                                null,
                                "Column name of projection or selection is not exist.");

            throw new SQLiteException(e.toString());
        }
        catch (CursorIndexOutOfBoundsException e)
        {
            if (cursor != null)
            {
                cursor.close();
            }

            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "CursorIndexOutOfBoundsException",
                                "getBaseInfoCount",
                                null,
                                "Column name of projection or selection is not exist.");

            throw new CursorIndexOutOfBoundsException(e.toString());
        }

        // The registered-row count, or 0.
        return result;
    }

    /** Set a BaseInfo table string data by index.<br>
     * Not delete the data that set to an argument list of old one.<br>
     * <code>false</code> will be returned in the following cases.<br>
     * <dl>
     * <dd>Specified base index does not exist.<dd>
     * <dd>More than one record is found by the base index.<dd>
     * </dl> */
    public static boolean setString(ContentResolver cr, int baseIndex,
                                    String columnName, String value)
            throws NullPointerException, IllegalArgumentException, SQLiteException
    {
        // Starts as true and turns false only when the update does not touch exactly one row.
        boolean result = true;

        try
        {
            // Update the data to new one.
            ContentValues updateValue = new ContentValues();
            // Only the named column is put into the values, so every other column of the matched
            // row keeps its value.
            updateValue.put(columnName, value);

            String updateWhere = "number=?";
            // Targets rows by number. For example, baseIndex 3 binds {"3"}.
            String[] updateArgs = new String[] {String.valueOf(baseIndex)};

            // update returns how many rows the provider changed. No cursor is opened, so there is
            // nothing to close on any path.
            int numberOfRecord = cr.update(DataManager.Settings.BaseInfo.CONTENT_URI,
                                           updateValue,
                                           updateWhere,
                                           updateArgs);
            // 0 means no row has that number. 2 or more means duplicate numbers, and all of those
            // rows have already been changed by the time false is returned.
            if (numberOfRecord != 1)
            {
                result = false;
            }
        }
        catch (NullPointerException e)
        {
            // Logs the index and column of the failed write, then rethrows a same-typed exception.
            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "NullPointerException",
                                "setString",
                                new String[] {
                                        "baseIndex[" + baseIndex + "]",
                                        "columnName[" + columnName + "]"
                                },
                                "ContentResolver is null.");

            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e)
        {
            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "IllegalArgumentException",
                                "setString",
                                new String[] {
                                        "baseIndex[" + baseIndex + "]",
                                        "columnName[" + columnName + "]"
                                },
                                "Projection argument of query is null.");

            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e)
        {
            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "SQLiteException",
                                "setString",
                                new String[] {
                                        "baseIndex[" + baseIndex + "]",
                                        "columnName[" + columnName + "]"
                                },
                                "Column name of projection or selection is not exist.");

            // Rethrown as a new SQLiteException with the original's toString() text.
            throw new SQLiteException(e.toString());
        }

        return result;
    }

    /** Set a BaseInfo table int data by index.<br>
     * Not delete the data that set to an argument list of old one.<br>
     * <code>false</code> will be returned in the following cases.<br>
     * <dl>
     * <dd>Specified base index does not exist.<dd>
     * <dd>More than one record is found by the base index.<dd>
     * </dl> */
    public static boolean setInt(ContentResolver cr, int baseIndex,
                                 String columnName, int value)
            throws NullPointerException, IllegalArgumentException, SQLiteException
    {
        // True unless the update count differs from 1.
        boolean result = true;

        try
        {
            // Update the data to new one.
            ContentValues updateValue = new ContentValues();
            // The int is boxed to an Integer so that ContentValues stores it as an integer value
            // for the column.
            updateValue.put(columnName, Integer.valueOf(value));

            String updateWhere = "number=?";
            String[] updateArgs = new String[] {String.valueOf(baseIndex)};

            // Matches rows by number, the same way as setString.
            int numberOfRecord = cr.update(DataManager.Settings.BaseInfo.CONTENT_URI,
                                           updateValue,
                                           updateWhere,
                                           updateArgs);
            // Any count other than 1 returns false. Rows that were matched stay updated whatever
            // the count.
            if (numberOfRecord != 1)
            {
                result = false;
            }
        }
        catch (NullPointerException e)
        {
            // Logs the index and column name, then rethrows.
            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "NullPointerException",
                                "setInt",
                                new String[] {
                                        "baseIndex[" + baseIndex + "]",
                                        "columnName[" + columnName + "]"
                                },
                                "ContentResolver is null.");

            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e)
        {
            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "IllegalArgumentException",
                                "setInt",
                                new String[] {
                                        "baseIndex[" + baseIndex + "]",
                                        "columnName[" + columnName + "]"
                                },
                                "Projection argument of query is null.");

            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e)
        {
            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "SQLiteException",
                                "setInt",
                                new String[] {
                                        "baseIndex[" + baseIndex + "]",
                                        "columnName[" + columnName + "]"
                                },
                                "Column name of projection or selection is not exist.");

            throw new SQLiteException(e.toString());
        }

        return result;
    }

    /** Clear all base information of BaseInfo table.<br>
     * <code>true</code> is returned only if 99 records were updated. */
    public static boolean clearAllBaseInfo(ContentResolver cr)
            throws NullPointerException, IllegalArgumentException, SQLiteException
    {
        // Starts as false and becomes true only when the update count meets the check below.
        boolean result = false;

        try
        {
            // Update the data to new one.
            ContentValues updateValue = new ContentValues();
            // Empties the text columns but never touches number, so each row can still be reached
            // by its index afterwards.
            updateValue.put("name", "");
            updateValue.put("type", "");
            updateValue.put("version", "");
            updateValue.put("ipaddress", "");
            // An empty macaddress moves every row into the unregistered set. After this call,
            // getBaseInfoCount returns 0 and getRegisteredBaseNumbers returns null.
            updateValue.put("macaddress", "");
            // Writes 21 as a Long into ownextensionnumber rather than clearing it. Readers of this
            // column use getInt, which reads the value back as 21.
            updateValue.put("ownextensionnumber", Long.valueOf(21L));
            updateValue.put("ownname", "");

            // A null selection and null arguments mean no filter, so every row of the table is
            // updated.
            String updateWhere = null;
            String[] updateArgs = null;

            int numberOfRecord = cr.update(DataManager.Settings.BaseInfo.CONTENT_URI,
                                           updateValue,
                                           updateWhere,
                                           updateArgs);
            // Returns true only when exactly 99 rows changed. Any other count returns false, even
            // though those rows were still updated.
            if (numberOfRecord == 99)
            {
                result = true;
            }
        }
        catch (NullPointerException e)
        {
            // Logs with no argument list, since the method takes no index, then rethrows a
            // same-typed exception.
            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "NullPointerException",
                                "clearAllBaseInfo",
                                null,
                                "ContentResolver is null.");

            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e)
        {
            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "IllegalArgumentException",
                                "clearAllBaseInfo",
                                null,
                                "Projection argument of query is null.");

            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e)
        {
            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "SQLiteException",
                                "clearAllBaseInfo",
                                null,
                                "Column name of projection or selection is not exist.");

            throw new SQLiteException(e.toString());
        }

        return result;
    }

    /** Set a BaseInfo data to base information table.<br>
     * <code>false</code> will be returned in the following cases.<br>
     * <dl>
     * <dd>Specified base index does not exist.<dd>
     * <dd>More than one record is found by the base index.<dd>
     * </dl> */
    public static boolean setBaseInfo(ContentResolver cr, int baseIndex,
                                      DataManager.Settings.BaseInfo.BaseInfoData baseInfo)
            throws NullPointerException, IllegalArgumentException, SQLiteException
    {
        // Stays false when the index check fails, so a mismatched object causes no write at all.
        boolean result = false;

        try
        {
            // Writes only when the object's own mIndex equals baseIndex, so the number column
            // written below can never move a row to a different number. A null baseInfo throws
            // here and goes to the NullPointerException handler.
            if (baseIndex == baseInfo.mIndex)
            {
                // 基地局登録情報.基地局No.と更新対象の値が同値であれば更新を実行する.
                ContentValues updateValue = new ContentValues();
                // Every column, number included, is written from the object, so fields left null
                // in baseInfo are stored as null in the row.
                updateValue.put("number", Integer.valueOf(baseInfo.mIndex));
                updateValue.put("name", baseInfo.mName);
                updateValue.put("type", baseInfo.mType);
                updateValue.put("version", baseInfo.mVersion);
                updateValue.put("ipaddress", baseInfo.mIpAddress);
                // A null or empty mMacAddress written here makes the row unregistered for the
                // list, array and count queries.
                updateValue.put("macaddress", baseInfo.mMacAddress);
                updateValue.put("ownextensionnumber", Integer.valueOf(baseInfo.mOwnExtensionNumber));
                updateValue.put("ownname", baseInfo.mOwnName);

                // Matches the target row by number, the same way as setString and setInt.
                String updateWhere = "number=?";
                String[] updateArgs = new String[] {String.valueOf(baseIndex)};

                int numberOfRecord = cr.update(DataManager.Settings.BaseInfo.CONTENT_URI,
                                               updateValue,
                                               updateWhere,
                                               updateArgs);
                // Only a single updated row counts as success. 0 or several matching rows return
                // false.
                if (numberOfRecord == 1)
                {
                    result = true;
                }
            }
        }
        catch (NullPointerException e)
        {
            // Logs the index of the failed write, then rethrows a same-typed exception.
            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "NullPointerException",
                                "setBaseInfo",
                                new String[] { "baseIndex[" + baseIndex + "]" },
                                "ContentResolver is null.");

            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e)
        {
            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "IllegalArgumentException",
                                "setBaseInfo",
                                new String[] { "baseIndex[" + baseIndex + "]" },
                                "Projection argument of query is null.");

            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e)
        {
            Logger.utilityError(BaseInfoUtility.CLASS_LOG_TAG,
                                "SQLiteException",
                                "setBaseInfo",
                                new String[] { "baseIndex[" + baseIndex + "]" },
                                "Column name of projection or selection is not exist.");

            throw new SQLiteException(e.toString());
        }

        // True only when the indexes matched and exactly one row was updated.
        return result;
    }

    /** Update to base information table. */
    public static int update(ContentResolver cr, ContentValues values, String where, String[] selectionArgs)
            throws NullPointerException, IllegalArgumentException, SQLiteException
    {
        // Hands the arguments straight to the resolver. It does no logging and no count check, and
        // exceptions reach the caller unchanged.
        return cr.update(DataManager.Settings.BaseInfo.CONTENT_URI, values, where, selectionArgs);
    }

    /** Delete a base information from base information table. */
    public static int delete(ContentResolver cr, String where, String[] selectionArgs)
            throws NullPointerException, IllegalArgumentException, SQLiteException
    {
        // Returns the resolver's count of deleted rows. The selection and arguments go to the
        // provider as given.
        return cr.delete(DataManager.Settings.BaseInfo.CONTENT_URI, where, selectionArgs);
    }

    /** Insert a base information to base information table. */
    public static Uri insert(ContentResolver cr, ContentValues values)
            throws NullPointerException, IllegalArgumentException, SQLiteException
    {
        // Returns the URI the resolver reports for the inserted row, which can be null. The values
        // are not checked here.
        return cr.insert(DataManager.Settings.BaseInfo.CONTENT_URI, values);
    }

    /** Query a base information from base information table. */
    public static Cursor query(ContentResolver cr, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder)
            throws NullPointerException, IllegalArgumentException, SQLiteException
    {
        // Returns the resolver's cursor unopened and unclosed. The caller owns it, must close it,
        // and must allow for a null result.
        return cr.query(DataManager.Settings.BaseInfo.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
    }
}
