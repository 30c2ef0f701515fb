/*
 * Reads and writes the rows behind ExportInfo.CONTENT_URI through a caller-supplied
 * ContentResolver, matching rows by their name column. The getters run one query and read either
 * the first matching row or every matching row (getExportInfo and getValidNumberMax). They close
 * the cursor on both the normal and the exception paths, and return null, false, 0 or -1 with a
 * logged error code when the cursor is null or empty, instead of throwing. The setters and
 * deleters build ContentValues or a name selection and return the provider's row count or insert
 * Uri. The wrapped calls catch three or four runtime exception types, log them through Logger with
 * the method name and arguments, and rethrow a new exception of the same type; the last four
 * methods pass straight through with no catching or logging.
 */
package com.zennolor.psn.android.hmdect.datamanager.utility;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.zennolor.psn.android.hmdect.datamanager.log.Logger;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.ExportInfo;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.ExportInfo.ExportInfoData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and no instance state, so calls are independent of each other and one
 * ContentResolver can serve any number of them.
 */
public class ExportInfoUtility {
    
    /**
     * Passed as the first argument to every Logger call here; codes such as 0101 and 0102 repeat
     * across methods, so the method-name argument is what tells the log lines apart.
     */
    public static final String CLASS_LOG_TAG = "ExportInfoUtility";

    /**
     * Returns the text of column number<index> for the first row whose name equals displayName.
     * The column name is built by string concatenation, so index 3 reads number3, and index must
     * map to a real column since it is not bound like the name. A null cursor returns null after
     * logging 0103. No matching row returns null after logging 0102. A null column value returns
     * null after a 0101 warning.
     */
    public static String getNumber(ContentResolver cr, int index, String displayName) 
            throws NullPointerException, IllegalArgumentException, SQLiteException,
            CursorIndexOutOfBoundsException {
        String result = null;
        // Declared outside the try so every catch block can see it and close it; it is still null
        // there if the query call itself threw.
        Cursor cursor = null;
        try {
            // The name is bound through a selection argument rather than spliced into the SQL
            // text, so quotes or other SQL characters in displayName are matched literally.
            cursor = cr.query(ExportInfo.CONTENT_URI, new String[] { "number" + String.valueOf(index) },
                    "name=?", new String[] { displayName }, null);
            if (cursor != null) {
                // getCount is checked first so moveToFirst always has a row to land on, which is
                // why its boolean result is not tested; if several rows share the name, only the
                // first one the cursor returns is read.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    result = cursor.getString(0);
                    
                    // A null column is only a warning: null still flows out as the result, so
                    // callers must treat null as a possible value even when the row exists.
                    if (result == null) {
                        Logger.utilityWarning(CLASS_LOG_TAG, 
                                "0101", 
                                "getNumber", 
                                new String[] { 
                            "index[" + index + "]",
                            "displayName[" + displayName + "]"
                        }, 
                        "cursor.getString result is null.");
                    }
                }
                else {
                    Logger.utilityError(CLASS_LOG_TAG, 
                            "0102", 
                            "getNumber", 
                            new String[] { 
                        "index[" + index + "]",
                        "displayName[" + displayName + "]"
                    }, 
                    "Cursor.getCount result is 0.");
                }
                // On normal completion the cursor is closed here, once; if getCount, moveToFirst
                // or getString throws first, the matching catch block below closes it instead.
                cursor.close();
            }
            else {
                // A null cursor from the resolver is logged as 0103 and left alone since there is
                // nothing to close; result stays null.
                Logger.utilityError(CLASS_LOG_TAG, 
                        "0103", 
                        "getNumber", 
                        new String[] { 
                    "index[" + index + "]",
                    "displayName[" + displayName + "]"
                }, 
                "Cursor is null.");
            }
        }
        catch (NullPointerException e) {
            // Closes the cursor before logging so a failure part-way through reading does not
            // leave it open.
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "NullPointerException", 
                    "getNumber", 
                    new String[] { 
                        "index[" + index + "]",
                        "displayName[" + displayName + "]"
                    }, 
                    "ContentResolver or Cursor.getString result is null.");
            // Rethrows a freshly built exception of the same type whose message is the original's
            // toString text, so callers see the declared type but not the original exception as
            // its cause.
            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "IllegalArgumentException", 
                    "getNumber", 
                    new String[] { 
                        "index[" + index + "]",
                        "displayName[" + displayName + "]"
                    }, 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "SQLiteException", 
                    "getNumber", 
                    new String[] { 
                        "index[" + index + "]",
                        "displayName[" + displayName + "]"
                    }, 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
        catch (CursorIndexOutOfBoundsException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "CursorIndexOutOfBoundsException", 
                    "getNumber", 
                    new String[] { 
                        "index[" + index + "]",
                        "displayName[" + displayName + "]"
                    }, 
                    "Column name of projection or selection is not exist.");
            // Same close, log and rethrow pattern as the other branches; with the getCount guard
            // above, reading column 0 of the first row is the only read that could raise this.
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
        
        return result;
    }

    /**
     * Looks up the iconuri text of the first row named displayName and turns it into a Uri. A null
     * cursor, no matching row or a null column each return null, logged as 0103, 0102 or a 0101
     * warning respectively.
     */
    public static Uri getImageUri(ContentResolver cr, String displayName)
            throws NullPointerException, IllegalArgumentException, SQLiteException,
            CursorIndexOutOfBoundsException {
        Uri result = null;
        Cursor cursor = null;
        try {
            cursor = cr.query(ExportInfo.CONTENT_URI, new String[] { "iconuri" },
                    "name=?", new String[] { displayName }, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String strImageUri = cursor.getString(0);
                    
                    if (strImageUri == null) {
                        Logger.utilityWarning(CLASS_LOG_TAG, 
                                "0101", 
                                "getImageUri", 
                                new String[] { 
                            "displayName[" + displayName + "]"
                        }, 
                        "cursor.getString result is null.");
                    }
                    
                    // Uri.parse is only reached with a non-null string, so a missing icon comes
                    // back as null rather than going through the parser.
                    result = (strImageUri != null) ? Uri.parse(strImageUri) : null;
                }
                else {
                    Logger.utilityError(CLASS_LOG_TAG, 
                            "0102", 
                            "getImageUri", 
                            new String[] { 
                        "displayName[" + displayName + "]"
                    }, 
                    "Cursor.getCount result is 0.");
                }
                cursor.close();
            }
            else {
                Logger.utilityError(CLASS_LOG_TAG, 
                        "0103", 
                        "getImageUri", 
                        new String[] { 
                    "displayName[" + displayName + "]"
                }, 
                "Cursor is null.");
            }
        }
        catch (NullPointerException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "NullPointerException", 
                    "getImageUri", 
                    new String[] { 
                        "displayName[" + displayName + "]"
                    }, 
                    "ContentResolver or Cursor.getString result is null.");
            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "IllegalArgumentException", 
                    "getImageUri", 
                    new String[] { 
                        "displayName[" + displayName + "]"
                    }, 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "SQLiteException", 
                    "getImageUri", 
                    new String[] { 
                        "displayName[" + displayName + "]"
                    }, 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
        catch (CursorIndexOutOfBoundsException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "CursorIndexOutOfBoundsException", 
                    "getImageUri", 
                    new String[] { 
                        "displayName[" + displayName + "]"
                    }, 
                    "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
        
        return result;
    }

    /**
     * Reads an integer flag from the caller-named column for the first row matching displayName
     * and treats any positive value as true. Example: stored 1 gives true and 0 gives false; 2
     * logs a 0101 range warning and still gives true; -1 logs the same warning and gives false. No
     * matching row or a null cursor also gives false, so false cannot tell a cleared flag from a
     * missing row.
     */
    public static boolean getBoolean(ContentResolver cr, String displayName, String column)
            throws NullPointerException, IllegalArgumentException, SQLiteException,
            CursorIndexOutOfBoundsException {
        boolean result = false;
        Cursor cursor = null;
        try {
            // column goes into the projection as given, not as a bound argument, so it must be a
            // real column name of the table.
            cursor = cr.query(ExportInfo.CONTENT_URI, new String[] { column },
                    "name=?", new String[] { displayName }, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int ret = cursor.getInt(0);
                    
                    if (ret != 0 && ret != 1) {
                        Logger.utilityWarning(CLASS_LOG_TAG, 
                                "0101", 
                                "getBoolean", 
                                new String[] { 
                                    "displayName[" + displayName + "]",
                                    "columnName[" + column + "]"
                                }, 
                                "cursor.getInt result don't care range. [" + ret + "]");
                    }
                    
                    // Tests > 0 rather than == 1, so out-of-range positive values still read as
                    // enabled after the warning above.
                    if (ret > 0) {
                        result = true;
                    }
                }
                else {
                    Logger.utilityError(CLASS_LOG_TAG, 
                            "0102", 
                            "getBoolean", 
                            new String[] { 
                                "displayName[" + displayName + "]",
                                "columnName[" + column + "]"
                            }, 
                            "Cursor.getCount result is 0.");
                }
                cursor.close();
            }
            else {
                Logger.utilityError(CLASS_LOG_TAG, 
                        "0103", 
                        "getBoolean", 
                        new String[] { 
                            "displayName[" + displayName + "]",
                            "columnName[" + column + "]"
                        }, 
                        "Cursor is null.");
            }
        }
        catch (NullPointerException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "NullPointerException", 
                    "getBoolean", 
                    new String[] { 
                        "displayName[" + displayName + "]",
                        "columnName[" + column + "]"
                    }, 
                    "ContentResolver or Cursor.getString result is null.");
            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "IllegalArgumentException", 
                    "getBoolean", 
                    new String[] { 
                        "displayName[" + displayName + "]",
                        "columnName[" + column + "]"
                    }, 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "SQLiteException", 
                    "getBoolean", 
                    new String[] { 
                        "displayName[" + displayName + "]",
                        "columnName[" + column + "]"
                    }, 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
        catch (CursorIndexOutOfBoundsException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "CursorIndexOutOfBoundsException", 
                    "getBoolean", 
                    new String[] { 
                        "displayName[" + displayName + "]",
                        "columnName[" + column + "]"
                    }, 
                    "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
        
        return result;
    }

    /**
     * Loads every row named displayName into ExportInfoData objects, in cursor order. Returns
     * null, not an empty list, when no row matches or the cursor is null, so callers must
     * null-check before iterating.
     */
    public static List<ExportInfoData> getExportInfo(ContentResolver cr, String displayName)
            throws NullPointerException, IllegalArgumentException, SQLiteException,
            CursorIndexOutOfBoundsException {
        List<ExportInfoData> result = null;
        Cursor cursor = null;
        try {
            // A null projection requests all columns, and the reads below pick them by position,
            // so the provider's column order is a precondition: position 0 is skipped, 1 is the
            // name, 2 to 7 are number1 to number6, 8 is the icon URI, and 9 and 10 are the two
            // integer flags.
            cursor = cr.query(ExportInfo.CONTENT_URI, null,
                    "name=?", new String[] { displayName }, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    result = new ArrayList<ExportInfoData>();
                    ExportInfoData temp = null;
                    // A do-while fits because moveToFirst, made safe by the getCount check, has
                    // already placed the cursor on a row; moveToNext returns false after the last
                    // row and ends the loop.
                    do {
                        temp = new ExportInfoData();
                        
                        temp.mName              = cursor.getString(1);
                        temp.mNumber1           = cursor.getString(2);
                        temp.mNumber2           = cursor.getString(3);
                        temp.mNumber3           = cursor.getString(4);
                        temp.mNumber4           = cursor.getString(5);
                        temp.mNumber5           = cursor.getString(6);
                        temp.mNumber6           = cursor.getString(7);
                        temp.mIconUri           = cursor.getString(8);
                        // Both flags are copied as raw ints, so values other than 0 and 1 pass
                        // through unchanged, unlike getBoolean, which folds them into true or
                        // false.
                        temp.mIconSendEnabled   = cursor.getInt(9);
                        temp.mSendEnabled       = cursor.getInt(10);
                        
                        result.add(temp);
                    }
                    while (cursor.moveToNext() == true);
                }
                else {
                    Logger.utilityError(CLASS_LOG_TAG, 
                            "0102", 
                            "getExportInfo", 
                            new String[] { 
                                "displayName[" + displayName + "]"
                            }, 
                            "Cursor.getCount result is 0.");
                }
                // Closed after the loop; the list holds the Strings and ints already read out, so
                // the returned objects do not need the cursor.
                cursor.close();
            }
            else {
                Logger.utilityError(CLASS_LOG_TAG, 
                        "0103", 
                        "getExportInfo", 
                        new String[] { 
                            "displayName[" + displayName + "]"
                        }, 
                        "Cursor is null.");
            }
        }
        catch (NullPointerException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "NullPointerException", 
                    "getExportInfo", 
                    new String[] { 
                        "displayName[" + displayName + "]"
                    }, 
                    "ContentResolver or Cursor.getString result is null.");
            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "IllegalArgumentException", 
                    "getExportInfo", 
                    new String[] { 
                        "displayName[" + displayName + "]"
                    }, 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "SQLiteException", 
                    "getExportInfo", 
                    new String[] { 
                        "displayName[" + displayName + "]"
                    }, 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
        catch (CursorIndexOutOfBoundsException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "CursorIndexOutOfBoundsException", 
                    "getExportInfo", 
                    new String[] { 
                        "displayName[" + displayName + "]"
                    }, 
                    "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
        
        return result;
    }

    /**
     * Counts the non-empty number fields across all rows whose sendenabled is 1, each row
     * contributing 0 to 6. Example: row A with number1 and number2 set, and row B with number1 set
     * and number3 an empty string, gives 2 + 1 = 3. No matching row returns 0 and a null cursor
     * returns -1, so a negative result means the resolver gave no cursor at all.
     */
    public static int getValidNumberMax(ContentResolver cr) throws NullPointerException, IllegalArgumentException,
            SQLiteException, CursorIndexOutOfBoundsException {
        int result = 0;
        Cursor cursor = null;
        try {
            // _id is listed first so that number1 to number6 sit at positions 1 to 6, which the
            // loop indexes directly. The selection keeps only rows whose sendenabled matches the
            // bound argument 1, so a stored 2, which getBoolean would read as true, is not
            // counted.
            cursor = cr.query(ExportInfo.CONTENT_URI, 
                    new String [] {
                        "_id",
                        "number1",
                        "number2",
                        "number3",
                        "number4",
                        "number5",
                        "number6"}, 
                    "sendenabled=?", 
                    new String[] {
                        "1"
                    }, 
                    null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // One running total for all rows, not a per-row figure, so the method returns
                    // a sum over every enabled row.
                    int tempNum = 0;
                    cursor.moveToFirst();
                    do {
                        
                        for (int i = 1; i <= 6; ++i) {
                            // A null and an empty string both count as unset; anything else, even
                            // whitespace, counts as a number.
                            if (cursor.getString(i) != null &&
                                    !cursor.getString(i).equals("")) {
                                ++tempNum;
                            }
                        }
                    }
                    while (cursor.moveToNext() == true);
                    result = tempNum;
                }
                else {
                    Logger.utilityError(CLASS_LOG_TAG, 
                            "0102", 
                            "getValidNumberMax", 
                            null, 
                            "Cursor.getCount result is 0.");
                }
                cursor.close();
            }
            else {
                // -1 marks a null cursor, distinct from 0 for a query that ran but matched
                // nothing.
                result = -1;
                Logger.utilityError(CLASS_LOG_TAG, 
                        "0103", 
                        "getValidNumberMax", 
                        null, 
                        "Cursor is null.");
            }
        }
        catch (NullPointerException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "NullPointerException", 
                    "getValidNumberMax", 
                    null, 
                    "ContentResolver is null.");
            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "IllegalArgumentException", 
                    "getValidNumberMax", 
                    null, 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "SQLiteException", 
                    "getValidNumberMax", 
                    null, 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
        catch (CursorIndexOutOfBoundsException e) {
            if (cursor != null) {
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG, 
                    "CursorIndexOutOfBoundsException", 
                    "getValidNumberMax", 
                    null, 
                    "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(e.toString());
        }
        
        return result;
    }

    /**
     * Writes value into column number<index> of every row named displayName and returns true only
     * when exactly one row changed. Example: if two rows share the name, both are updated but val
     * is 2, so false is returned; no matching row gives 0 and false. A null value is put into
     * ContentValues as a null column.
     */
    public static boolean setNumber(ContentResolver cr, int index, String displayName, String value)
            throws NullPointerException, IllegalArgumentException, SQLiteException {
        boolean result = false;
        try {
            ContentValues values = new ContentValues();
            // Concatenation gives number1 for index 1; the name is not bound, so an index without
            // a matching column fails inside the resolver call and surfaces through the catch
            // blocks below.
            values.put("number" + index, value);
            
            int val = cr.update(ExportInfo.CONTENT_URI,
                    values,
                    "name=?",
                    new String[] { displayName }
            );
            
            // Equality with 1 rather than > 0 means a duplicate-name update counts as failure even
            // though the rows were written.
            if (val == 1) {
                result = true;
            }
        }
        catch (NullPointerException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "NullPointerException", 
                    "setImageUri", 
                    new String[] { 
                        "index[" + index + "]",
                        "displayName[" + displayName + "]",
                        "value[" + value + "]"
                    }, 
                    "ContentResolver is null.");
            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "IllegalArgumentException", 
                    "setImageUri", 
                    new String[] { 
                        "index[" + index + "]",
                        "displayName[" + displayName + "]",
                        "value[" + value + "]"
                    }, 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "SQLiteException", 
                    "setImageUri", 
                    new String[] { 
                        "index[" + index + "]",
                        "displayName[" + displayName + "]",
                        "value[" + value + "]"
                    }, 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
        
        return result;
    }

    /**
     * Stores the string form of value in iconuri for rows named displayName, succeeding only when
     * exactly one row is updated. A null value fails at toString inside the try, so it leaves
     * through the NullPointerException branch below, logged with the message about the
     * ContentResolver.
     */
    public static boolean setImageUri(ContentResolver cr, String displayName, Uri value)
            throws NullPointerException, IllegalArgumentException, SQLiteException {
        boolean result = false;
        try {
            ContentValues values = new ContentValues();
            values.put("iconuri", value.toString());
            
            int val = cr.update(ExportInfo.CONTENT_URI,
                    values,
                    "name=?",
                    new String[] { displayName }
            );
            
            if (val == 1) {
                result = true;
            }
        }
        catch (NullPointerException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "NullPointerException", 
                    "setImageUri", 
                    new String[] { 
                        "displayName[" + displayName + "]",
                        "value[" + value + "]"
                    }, 
                    "ContentResolver is null.");
            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "IllegalArgumentException", 
                    "setImageUri", 
                    new String[] { 
                        "displayName[" + displayName + "]",
                        "value[" + value + "]"
                    }, 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "SQLiteException", 
                    "setImageUri", 
                    new String[] { 
                        "displayName[" + displayName + "]",
                        "value[" + value + "]"
                    }, 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
        
        return result;
    }

    /**
     * Writes 1 for true and 0 for false into the caller-named column, the same encoding getBoolean
     * reads back, and returns true only when exactly one row named displayName changed.
     */
    public static boolean setBoolean(ContentResolver cr, String displayName, String column, boolean value)
            throws NullPointerException, IllegalArgumentException, SQLiteException {
        boolean result = false;
        try {
            ContentValues values = new ContentValues();
            // Stored as an Integer 0 or 1, so when column is sendenabled the row is picked up by
            // the sendenabled=1 filter of getValidNumberMax exactly when value is true.
            values.put(column, (value == false)? 0 : 1);
            
            int val = cr.update(ExportInfo.CONTENT_URI,
                    values,
                    "name=?",
                    new String[] { displayName }
            );
            
            if (val == 1) {
                result = true;
            }
        }
        catch (NullPointerException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "NullPointerException", 
                    "setBoolean", 
                    new String[] { 
                        "displayName[" + displayName + "]",
                        "columnName[" + column + "]",
                        "value[" + value + "]"
                    }, 
                    "ContentResolver is null.");
            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "IllegalArgumentException", 
                    "setBoolean", 
                    new String[] { 
                        "displayName[" + displayName + "]",
                        "columnName[" + column + "]",
                        "value[" + value + "]"
                    }, 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "SQLiteException", 
                    "setBoolean", 
                    new String[] { 
                        "displayName[" + displayName + "]",
                        "columnName[" + column + "]",
                        "value[" + value + "]"
                    }, 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
        
        return result;
    }

    /**
     * Inserts one row from all fields of value, including the lookup key, and returns whatever Uri
     * the resolver gives back. No check for an existing row with the same name is made here; if
     * the provider accepts a duplicate, the setters' exactly-one-row test will then report false
     * for that name. A null value throws at the first field read and leaves through the
     * NullPointerException branch.
     */
    public static Uri addExportInfo(ContentResolver cr, ExportInfoData value)
            throws NullPointerException, IllegalArgumentException, SQLiteException {
        Uri result = null;
        try {
            ContentValues values = new ContentValues();
            values.put("name"               , value.mName);
            values.put("number1"            , value.mNumber1);
            values.put("number2"            , value.mNumber2);
            values.put("number3"            , value.mNumber3);
            values.put("number4"            , value.mNumber4);
            values.put("number5"            , value.mNumber5);
            values.put("number6"            , value.mNumber6);
            values.put("iconuri"            , value.mIconUri);
            // The flag fields are ints copied as stored, so values other than 0 and 1 reach the
            // table unchanged, where getBoolean and getValidNumberMax read them differently.
            values.put("iconsendenabled"    , value.mIconSendEnabled);
            values.put("sendenabled"        , value.mSendEnabled);
            values.put("lookup_key"         , value.mLookupKey);
            
            // The resolver's return is passed back as is and not inspected here, so a null Uri
            // reaches the caller without any log line.
            result = cr.insert(
                    ExportInfo.CONTENT_URI,
                    values
            );
        }
        catch (NullPointerException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "NullPointerException", 
                    "addExportInfo", 
                    null, 
                    "ContentResolver is null.");
            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "IllegalArgumentException", 
                    "addExportInfo", 
                    null, 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "SQLiteException", 
                    "addExportInfo", 
                    null, 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
        
        return result;
    }
    
    /**
     * Same insert as the other overload but built from separate arguments; here the two flags
     * arrive as booleans and go into ContentValues as Boolean objects rather than the int 0 or 1
     * that setBoolean writes.
     */
    public static Uri addExportInfo(
            ContentResolver cr, 
            String name,
            String number1,
            String number2,
            String number3,
            String number4,
            String number5,
            String number6,
            String iconUri,
            boolean iconSendEnabled,
            boolean sendEnabled,
            String lookupKey)
            throws NullPointerException, IllegalArgumentException, SQLiteException {
        Uri result = null;
        try {
            ContentValues values = new ContentValues();
            values.put("name"               , name);
            values.put("number1"            , number1);
            values.put("number2"            , number2);
            values.put("number3"            , number3);
            values.put("number4"            , number4);
            values.put("number5"            , number5);
            values.put("number6"            , number6);
            values.put("iconuri"            , iconUri);
            values.put("iconsendenabled"    , iconSendEnabled);
            values.put("sendenabled"        , sendEnabled);
            values.put("lookup_key"         , lookupKey);
            
            result = cr.insert(
                    ExportInfo.CONTENT_URI,
                    values
            );
        }
        catch (NullPointerException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "NullPointerException", 
                    "addExportInfo", 
                    null, 
                    "ContentResolver is null.");
            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "IllegalArgumentException", 
                    "addExportInfo", 
                    null, 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "SQLiteException", 
                    "addExportInfo", 
                    null, 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
        
        return result;
    }

    /**
     * Deletes every row whose name equals displayName and returns the provider's count of removed
     * rows, 0 when none match; duplicates with the same name all go in one call.
     */
    public static int deleteExportInfo(ContentResolver cr, String displayName) throws NullPointerException,
            IllegalArgumentException, SQLiteException {
        int result = 0;
        try {
            result = cr.delete(ExportInfo.CONTENT_URI,
                    "name=?",
                    new String[] { displayName }
            );
        }
        catch (NullPointerException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "NullPointerException", 
                    "deleteExportInfo", 
                    new String[] { displayName }, 
                    "ContentResolver is null.");
            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "IllegalArgumentException", 
                    "deleteExportInfo", 
                    new String[] { displayName }, 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "SQLiteException", 
                    "deleteExportInfo", 
                    new String[] { displayName }, 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
        
        return result;
    }

    /**
     * Passes a null selection and null arguments, which asks the provider to delete every row of
     * the table; the return is the count of deleted rows.
     */
    public static int allDeleteExportInfo(ContentResolver cr) throws NullPointerException,
            IllegalArgumentException, SQLiteException {
        int result = 0;
        try {
            result = cr.delete(ExportInfo.CONTENT_URI,
                    null,
                    null);
        }
        catch (NullPointerException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "NullPointerException", 
                    "allDeleteExportInfo", 
                    null, 
                    "ContentResolver is null.");
            throw new NullPointerException(e.toString());
        }
        catch (IllegalArgumentException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "IllegalArgumentException", 
                    "allDeleteExportInfo", 
                    null, 
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        }
        catch (SQLiteException e) {
            Logger.utilityError(CLASS_LOG_TAG, 
                    "SQLiteException", 
                    "allDeleteExportInfo", 
                    null, 
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
        
        return result;
    }

    /**
     * Passes the caller's values and selection straight to the same table; unlike the named
     * setters it neither catches nor logs, so exceptions reach the caller unchanged and the row
     * count comes back without the exactly-one-row test.
     */
    public static int update(ContentResolver cr,
            ContentValues values,
            String where,
            String[] selectionArgs)
            throws NullPointerException, IllegalArgumentException, SQLiteException {
        return cr.update(
                ExportInfo.CONTENT_URI,
                values,
                where,
                selectionArgs
        );
    }

    /**
     * Passes where and selectionArgs through unchanged, with no logging; with both null it makes
     * the same call as allDeleteExportInfo.
     */
    public static int delete(ContentResolver cr,
                String where,
                String[] selectionArgs)
                throws NullPointerException, IllegalArgumentException, SQLiteException {
        return cr.delete(
                ExportInfo.CONTENT_URI,
                where,
                selectionArgs
        );
    }

    /**
     * Inserts caller-built values without the fixed column mapping of addExportInfo, so the caller
     * chooses the column names; the resolver's Uri, possibly null, is returned as is.
     */
    public static Uri insert(ContentResolver cr,
            ContentValues values)
            throws NullPointerException, IllegalArgumentException, SQLiteException {
        return cr.insert(
                ExportInfo.CONTENT_URI,
                values
        );
    }

    /**
     * Unlike the getters above, hands the open cursor to the caller, who then owns it and must
     * close it; a null cursor from the resolver is returned unchanged and not logged.
     */
    public static Cursor query(ContentResolver cr,
                String[] projection,
                String selection,
                String[] selectionArgs,
                String sortOrder)
                throws NullPointerException, IllegalArgumentException, SQLiteException {
        return cr.query(
                ExportInfo.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder
        );
    }
}
