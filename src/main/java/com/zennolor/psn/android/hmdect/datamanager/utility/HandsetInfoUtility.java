package com.zennolor.psn.android.hmdect.datamanager.utility;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.zennolor.psn.android.hmdect.datamanager.log.Logger;

/**
 * The HandsetInfoUtility class is used for DataManager's ContentProvider of HmDect Application.<br>
 * <br>
 * The following operations are performed on the ContentProvider of the Data Manager.<br>
 * Users can use this class instead of the operation on the ContentProvider.<br>
 * <br>
 * update<br>
 * delete<br>
 * insert<br>
 * query<br>
 * getString<br>
 * getInt<br>
 * getHandsetInfo<br>
 * setString<br>
 * setInt<br>
 * setHandsetInfo<br>
 * <br>
 */
public class HandsetInfoUtility {

    /**
     * This tag is passed to every Logger call in this class, so all its entries can be filtered
     * together.
     */
    public static final String CLASS_LOG_TAG = "HandsetInfoUtility";

    /**
     * to acquire data of type String from the ContentProvider.
     * 
     * @param resolver The ContentResolver to handle the request.
     * @param baseIndex Base Index.
     * @param handsetIndex Handset Index.
     * @param columnName Column name.
     * @return The search results. or null if no results exist
     * @throws NullPointerException When ContentResolver is null.
     * @throws IllegalArgumentException When the argument of ContentResolver.query is null.
     * @throws SQLiteException When column name does not exist at specify to projection or selection.
     * @throws CursorIndexOutOfBoundsException When column name does not exist at specify to projection or selection.
     */
    public static String getString(ContentResolver resolver, int baseIndex, int handsetIndex, String columnName)
            throws NullPointerException, IllegalArgumentException, SQLiteException,
            CursorIndexOutOfBoundsException {
        try {
            // Because null is passed as the default, an absent row and a stored NULL both come
            // back as null.
            return getString(resolver, baseIndex, handsetIndex, columnName, null);
        } catch (NullPointerException e) {
            // A new exception of the same type is thrown here, so the original stack trace and
            // cause are lost and only the text of e.toString() survives as the message. The
            // five-argument overload has already rethrown the same way, so the message nests
            // twice, e.g. "java.lang.NullPointerException: java.lang.NullPointerException:
            // <original message>".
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
     * to acquire data of type String from the ContentProvider.<br>
     * <br>
     * This method is differ from getString(ContentResolver resolver,<br>
     * int baseIndex, int handsetIndex, String columnName).<br>
     * <br>
     * This method can specify return value on abnormal time.<br>
     * <br>
     * @param resolver The ContentResolver to handle the request.
     * @param baseIndex Base Index.
     * @param handsetIndex Handset Index.
     * @param columnName Column name.
     * @param defaultValue Returns which value at case of abnormal.
     * @return The search results. or Returns defaultValue if no results exists.
     * @throws NullPointerException When ContentResolver is null.
     * @throws IllegalArgumentException When the argument of ContentResolver.query is null.
     * @throws SQLiteException When column name does not exist at specify to projection or selection.
     * @throws CursorIndexOutOfBoundsException When column name does not exist at specify to projection or selection.
     */
    public static String getString(ContentResolver resolver, int baseIndex, int handsetIndex,
            String columnName, String defaultValue) throws NullPointerException,
            IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException {
        Cursor cursor = null;
        String result = defaultValue;

        try {
            // columnName is put into the projection as it stands, not bound, so it has to be an
            // existing column name. The two indices are bound through the ? placeholders as
            // decimal strings. For example, baseIndex 2 and handsetIndex 105 become "2" and "105",
            // and handsetIndex is matched against extensionnumber.
            cursor = resolver.query(DataManager.Settings.HandsetInfo.CONTENT_URI, 
                            new String[]{
                                columnName
                            },
                            "baseindex=? AND extensionnumber=?", new String[] {
                                String.valueOf(baseIndex), String.valueOf(handsetIndex)
                            }, null);
            // ContentResolver.query may return null instead of throwing. That case is logged as
            // "0103" and the result stays at defaultValue.
            if (cursor != null) {

                // Only the first matching row is read. Any further rows with the same baseindex
                // and extensionnumber pair are ignored.
                if (cursor.getCount() > 0) {

                    cursor.moveToFirst();
                    // A matching row whose column is NULL replaces defaultValue with null. The
                    // caller's default is returned only when no row matches or the cursor is null,
                    // never for a stored NULL.
                    result = cursor.getString(0);
                    if (result == null) {
                        // a null value is only logged and returned as is
                        Logger.utilityWarning(CLASS_LOG_TAG,
                                "0101",
                                "getString",
                                new String[]{
                                    "baseIndex[" + baseIndex + "]",
                                    "handsetIndex[" + handsetIndex + "]",
                                    "columnName[" + columnName + "]",
                                },
                                "cursor.getString result is null.");
                    }
                } else {
                    // "0102" marks an empty result and "0103" a null cursor. getInt and
                    // getHandsetInfo reuse the same codes, so only the method-name argument tells
                    // their log entries apart.
                    Logger.utilityError(CLASS_LOG_TAG,
                            "0102",
                            "getString",
                            new String[]{
                                "baseIndex[" + baseIndex + "]",
                                "handsetIndex[" + handsetIndex + "]",
                                "columnName[" + columnName + "]",
                            },
                            "Cursor.getCount result is 0.");
                }
                // The cursor is closed on both the found and the empty path before falling through
                // to the return. The catch handlers below close it on the error paths.
                cursor.close();
            } else {
                Logger.utilityError(CLASS_LOG_TAG,
                        "0103",
                        "getString",
                        new String[]{
                            "baseIndex[" + baseIndex + "]",
                            "handsetIndex[" + handsetIndex + "]",
                            "columnName[" + columnName + "]",
                        },
                        "Cursor is null.");
                result = defaultValue;
            }
        } catch(NullPointerException e) {
            // The cursor is still null if query itself threw, so it is checked before closing.
            // Closing comes before logging and rethrowing, so the cursor is released even though
            // the method leaves by exception.
            if (cursor != null){
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG,
                    "NullPointerException",
                    "getString",
                    new String[] {
                        "baseIndex[" + baseIndex + "]",
                        "columnName[" + columnName + "]",
                    },
                    "ContentResolver or Cursor.getString result is null.");
            // This handler catches any NullPointerException raised inside the try, whether from a
            // null resolver or from within the query call. Each one is logged before it is
            // rethrown.
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            if (cursor != null){
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG,
                    "IllegalArgumentException",
                    "getString",
                    new String[] {
                        "baseIndex[" + baseIndex + "]",
                        "columnName[" + columnName + "]",
                    },
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            if (cursor != null){
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG,
                    "SQLiteException",
                    "getString",
                    new String[] {
                        "baseIndex[" + baseIndex + "]",
                        "columnName[" + columnName + "]",
                    },
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        } catch (CursorIndexOutOfBoundsException e) {
            if (cursor != null){
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG,
                    "CursorIndexOutOfBoundsException",
                    "getString",
                    new String[] {
                        "baseIndex[" + baseIndex + "]",
                        "columnName[" + columnName + "]",
                    },
                    "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(e.toString());
        }

        return result;
    }

    /**
     * to acquire data of type int from the ContentProvider.
     * 
     * @param resolver The ContentResolver to handle the request.
     * @param baseIndex Base Index.
     * @param handsetIndex Handset Index.
     * @param columnName Column name.
     * @return The search results. or -1 if no results exist
     * @throws NullPointerException When ContentResolver is null.
     * @throws IllegalArgumentException When the argument of ContentResolver.query is null.
     * @throws SQLiteException When column name does not exist at specify to projection or selection.
     * @throws CursorIndexOutOfBoundsException When column name does not exist at specify to projection or selection.
     */
    public static int getInt(ContentResolver resolver, int baseIndex, int handsetIndex, String columnName)
             throws NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException{
        try {
            // -1 is returned when no row matches or the cursor is null. A stored -1 cannot be told
            // apart from a missing row through this overload.
            return getInt(resolver, baseIndex, handsetIndex, columnName, -1);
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
     * to acquire data of type int from the ContentProvider.<br>
     * <br>
     * This method is differ from getInt(ContentResolver resolver,<br>
     * int baseIndex, int handsetIndex, String columnName).<br>
     * <br>
     * This method can specify return value on abnormal time.<br>
     * <br>
     * @param resolver The ContentResolver to handle the request.
     * @param baseIndex Base Index.
     * @param handsetIndex Handset Index.
     * @param columnName Column name.
     * @param defaultValue Returns which value at case of abnormal.
     * @return The search results. or Returns defaultValue if no results exists.
     * @throws NullPointerException When ContentResolver is null.
     * @throws IllegalArgumentException When the argument of ContentResolver.query is null.
     * @throws SQLiteException When column name does not exist at specify to projection or selection.
     * @throws CursorIndexOutOfBoundsException When column name does not exist at specify to projection or selection.
     */
    public static int getInt(ContentResolver resolver, int baseIndex, int handsetIndex,
            String columnName, int defaultValue)
            throws NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException {
        Cursor cursor = null;
        // Unlike getString, a found row always replaces defaultValue with whatever getInt yields
        // for the column. There is no null check and no warning for a NULL column.
        int result = defaultValue;

        try {

            // columnName is put into the projection unbound and must be an existing column. The
            // indices are bound as decimal strings, and handsetIndex is matched against
            // extensionnumber.
            cursor = resolver.query(DataManager.Settings.HandsetInfo.CONTENT_URI,
                    new String[]{
                        columnName
                    },
                    "baseindex=? AND extensionnumber=?", new String[]{
                            String.valueOf(baseIndex), String.valueOf(handsetIndex)
                        }, null);
            if (cursor != null) {
                // Only the first matching row is read. The empty case is logged as "0102" and
                // leaves defaultValue in place.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    result = cursor.getInt(0);
                } else {
                    Logger.utilityError(CLASS_LOG_TAG,
                            "0102",
                            "getInt",
                            new String[]{
                                "baseIndex[" + baseIndex + "]",
                                "columnName[" + columnName + "]",
                            },
                            "Cursor.getCount result is 0.");
                }
                // The cursor is closed on both the found and the empty path. The catch handlers
                // close it on the error paths, after the null check, because query may have thrown
                // before assigning it.
                cursor.close();
            } else {
                Logger.utilityError(CLASS_LOG_TAG,
                        "0103",
                        "getInt",
                        new String[]{
                            "baseIndex[" + baseIndex + "]",
                            "columnName[" + columnName + "]",
                        },
                        "Cursor is null.");
            }
        } catch (NullPointerException e) {
            // Closing comes before logging and rethrowing, so the cursor is released on every path
            // that leaves through one of these four exceptions.
            if (cursor != null){
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG,
                    "NullPointerException",
                    "getInt",
                    new String[] {
                            "baseIndex[" + baseIndex + "]",
                            "columnName[" + columnName + "]",
                        },
                    "ContentResolver or Cursor.getString result is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            if (cursor != null){
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG,
                    "IllegalArgumentException",
                    "getInt",
                    new String[] {
                            "baseIndex[" + baseIndex + "]",
                            "columnName[" + columnName + "]",
                        },
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            if (cursor != null){
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG,
                    "SQLiteException",
                    "getInt",
                    new String[] {
                            "baseIndex[" + baseIndex + "]",
                            "columnName[" + columnName + "]",
                        },
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        } catch (CursorIndexOutOfBoundsException e) {
            if (cursor != null){
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG,
                    "CursorIndexOutOfBoundsException",
                    "getInt",
                    new String[] {
                            "baseIndex[" + baseIndex + "]",
                            "columnName[" + columnName + "]",
                        },
                    "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(e.toString());
        }

        return result;
    }

    /**
     * to acquire data of type HandsetInfoData from the ContentProvider.
     * 
     * @param resolver The ContentResolver to handle the request.
     * @param baseIndex Base Index.
     * @param handsetIndex Handset Index.
     * @return The search results. or null if no results exist
     * @throws NullPointerException When ContentResolver is null.
     * @throws IllegalArgumentException When the argument of ContentResolver.query is null.
     * @throws SQLiteException When column name does not exist at specify to projection or selection.
     * @throws CursorIndexOutOfBoundsException When column name does not exist at specify to projection or selection.
     */
    public static DataManager.Settings.HandsetInfo.HandsetInfoData getHandsetInfo(ContentResolver resolver,
            int baseIndex, int handsetIndex)
            throws NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException {
        try {
            // With null as the default, a missing row yields null, so callers must check the
            // result before reading its fields.
            return getHandsetInfo(resolver, baseIndex, handsetIndex, null);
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
     * to acquire data of type HandsetInfoData from the ContentProvider.<br>
     * <br>
     * This method is differ from getHandsetInfo(ContentResolver resolver,<br>
     * int baseIndex, int handsetIndex).<br>
     * <br>
     * This method can specify return value on abnormal time.<br>
     * <br>
     * @param resolver The ContentResolver to handle the request.
     * @param baseIndex Base Index.
     * @param handsetIndex Handset Index.
     * @param defaultValue Returns which value at case of abnormal.
     * @return The search results. or Returns defaultValue if no results exists.
     * @throws NullPointerException When ContentResolver is null.
     * @throws IllegalArgumentException When the argument of ContentResolver.query is null.
     * @throws SQLiteException When column name does not exist at specify to projection or selection.
     * @throws CursorIndexOutOfBoundsException When column name does not exist at specify to projection or selection.
     */
    public static DataManager.Settings.HandsetInfo.HandsetInfoData getHandsetInfo(ContentResolver resolver,
            int baseIndex, int handsetIndex, DataManager.Settings.HandsetInfo.HandsetInfoData defaultValue)
            throws NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException {

        Cursor cursor = null;
        // When no row matches or the cursor is null, the caller's own defaultValue reference is
        // returned as it was passed in. A new HandsetInfoData is created only when a row is found.
        DataManager.Settings.HandsetInfo.HandsetInfoData result = defaultValue;

        try {

            // The projection order fixes the indices read below: 0 is _id, 1 baseindex, 2
            // extensionnumber, 3 name, 4 notifyenabled. Reordering or inserting a column here
            // means shifting every index in the getInt and getString calls that fill the result.
            cursor = resolver.query(DataManager.Settings.HandsetInfo.CONTENT_URI,
                    new String[] {
                        "_id",
                        "baseindex",
                        "extensionnumber",
                        "name",
                        "notifyenabled"
                    },
                    "baseindex=? AND extensionnumber=?", new String[] {
                            String.valueOf(baseIndex), String.valueOf(handsetIndex)
                        }, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Only the first matching row is read. Further rows with the same key pair are
                    // ignored.
                    cursor.moveToFirst();
                    result = new DataManager.Settings.HandsetInfo.HandsetInfoData();
                    // Index 0 (_id) is fetched but never copied into the result.
                    result.mBaseIndex = cursor.getInt(1);
                    result.mExtensionNumber = cursor.getInt(2);
                    result.mName = cursor.getString(3);
                    result.mNotifyEnabled = cursor.getInt(4);
                    Logger.d(CLASS_LOG_TAG, "BaseIndex       [" + result.mBaseIndex + "]");
                    Logger.d(CLASS_LOG_TAG, "ExtensionNumber [" + result.mExtensionNumber + "]");
                    Logger.d(CLASS_LOG_TAG, "Name            [" + result.mName + "]");
                    Logger.d(CLASS_LOG_TAG, "NotifyEnabled   [" + result.mNotifyEnabled + "]");
                } else {
                    Logger.utilityError(CLASS_LOG_TAG,
                            "0102",
                            "getHandsetInfo",
                            new String[]{
                                "baseIndex[" + baseIndex + "]",
                                "handsetIndex[" + handsetIndex + "]",
                            },
                            "Cursor.getCount result is 0.");
                }
                // The cursor is closed before the return. The result holds copied ints and a
                // String, so it stays usable after the close.
                cursor.close();
            } else {
                Logger.utilityError(CLASS_LOG_TAG, 
                        "0103",
                        "getHandsetInfo",
                        new String[]{
                                "baseIndex[" + baseIndex + "]",
                                "handsetIndex[" + handsetIndex + "]",
                        },
                        "Cursor is null.");
            }

         } catch (NullPointerException e) {
            // The cursor is still null if query itself threw. It is closed before logging and
            // rethrowing, so it is released on these error paths too.
            if (cursor != null){
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG,
                    "NullPointerException",
                    "getHandsetInfo",
                    new String[] {
                            "baseIndex[" + baseIndex + "]",
                            "handsetIndex[" + handsetIndex + "]",
                    },
                    "ContentResolver or Cursor.getString result is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            if (cursor != null){
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG,
                    "IllegalArgumentException",
                    "getHandsetInfo",
                    new String[] {
                            "baseIndex[" + baseIndex + "]",
                            "handsetIndex[" + handsetIndex + "]",
                    },
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            if (cursor != null){
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG,
                    "SQLiteException",
                    "getHandsetInfo",
                    new String[] {
                            "baseIndex[" + baseIndex + "]",
                            "handsetIndex[" + handsetIndex + "]",
                    },
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        } catch (CursorIndexOutOfBoundsException e) {
            if (cursor != null){
                cursor.close();
            }
            Logger.utilityError(CLASS_LOG_TAG,
                    "CursorIndexOutOfBoundsException",
                    "getHandsetInfo",
                    new String[] {
                            "baseIndex[" + baseIndex + "]",
                            "handsetIndex[" + handsetIndex + "]",
                    },
                    "Column name of projection or selection is not exist.");
            throw new CursorIndexOutOfBoundsException(e.toString());
        }

        return result;
    }

    /**
     * to update data of type String to the ContentProvider.
     * 
     * @param resolver The ContentResolver to handle the request.
     * @param baseIndex Base Index.
     * @param handsetIndex Handset Index.
     * @param columnName Column name.
     * @param value setting value.
     * @return true if either succeeds, false otherwise.
     * @throws NullPointerException When ContentResolver is null.
     * @throws IllegalArgumentException When the argument of ContentResolver.update is invalid.
     * @throws SQLiteException When column name does not exist at specify to projection or selection.
     */
    public static boolean setString(ContentResolver resolver, int baseIndex, int handsetIndex,
             String columnName, String value) throws NullPointerException, IllegalArgumentException, SQLiteException {
        try {
            // Set the column name and value to set in the ContentValues.
            ContentValues handsetInfoValue = new ContentValues();
            // columnName is used as the ContentValues key as given, with no check against the
            // table's columns.
            handsetInfoValue.put(columnName, value);

            // handsetIndex is matched against the extensionnumber column. A count of 0 means no
            // row has this key pair. A count above 1 means every matching row has already been
            // changed, even though false is returned.
            int numOfRecord = resolver.update(DataManager.Settings.HandsetInfo.CONTENT_URI, handsetInfoValue,
                    "baseindex=? AND extensionnumber=?", new String[] {
                    String.valueOf(baseIndex), String.valueOf(handsetIndex)
                });

            // The update succeeded only if exactly one record was changed
            return (numOfRecord == 1);
        } catch(NullPointerException e) {
            Logger.utilityError(CLASS_LOG_TAG,
                    "NullPointerException",
                    "setString",
                    new String[]{
                        "baseIndex[" + baseIndex + "]",
                        "handsetIndex[" + handsetIndex + "]",
                        "columnName[" + columnName + "]",
                        "value[" + value + "]",
                    },
                    "ContentResolver is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            Logger.utilityError(CLASS_LOG_TAG,
                    "IllegalArgumentException",
                    "setString",
                    new String[]{
                        "baseIndex[" + baseIndex + "]",
                        "handsetIndex[" + handsetIndex + "]",
                        "columnName[" + columnName + "]",
                        "value[" + value + "]",
                    },
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            Logger.utilityError(CLASS_LOG_TAG,
                    "SQLiteException",
                    "setString",
                    new String[]{
                        "baseIndex[" + baseIndex + "]",
                        "handsetIndex[" + handsetIndex + "]",
                        "columnName[" + columnName + "]",
                        "value[" + value + "]",
                    },
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
    }

    /**
     * to update data of type int to the ContentProvider.
     * 
     * @param resolver The ContentResolver to handle the request.
     * @param baseIndex Base Index.
     * @param handsetIndex Handset Index.
     * @param columnName Column name.
     * @param value setting value.
     * @return true if either succeeds, false otherwise.
     * @throws NullPointerException When ContentResolver is null.
     * @throws IllegalArgumentException When the argument of ContentResolver.update is invalid.
     * @throws SQLiteException When column name does not exist at specify to projection or selection.
     */
    public static boolean setInt(ContentResolver resolver, int baseIndex, int handsetIndex,
             String columnName, int value) throws NullPointerException,  IllegalArgumentException, SQLiteException {
        try {
            // Set the column name and value to set in the ContentValues.
            ContentValues handsetInfoValue = new ContentValues();
            // columnName is used as the ContentValues key as given, with no check against the
            // table's columns. handsetIndex is matched against extensionnumber in the update
            // below.
            handsetInfoValue.put(columnName, value);

            int numOfRecord = resolver.update(DataManager.Settings.HandsetInfo.CONTENT_URI,
                    handsetInfoValue, "baseindex=? AND extensionnumber=?",
                    new String[]{
                        String.valueOf(baseIndex),
                        String.valueOf(handsetIndex)
                    });

            // The update succeeded only if exactly one record was changed
            return (numOfRecord == 1);
        } catch (NullPointerException e) {
            Logger.utilityError(CLASS_LOG_TAG,
                    "NullPointerException",
                    "setInt",
                    new String[]{
                        "baseIndex[" + baseIndex + "]",
                        "handsetIndex[" + handsetIndex + "]",
                        "columnName[" + columnName + "]",
                        "value[" + value + "]",
                    },
                    "ContentResolver is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            Logger.utilityError(CLASS_LOG_TAG,
                    "IllegalArgumentException",
                    "setInt",
                    new String[]{
                        "baseIndex[" + baseIndex + "]",
                        "handsetIndex[" + handsetIndex + "]",
                        "columnName[" + columnName + "]",
                        "value[" + value + "]",
                    },
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            Logger.utilityError(CLASS_LOG_TAG,
                    "SQLiteException",
                    "setInt",
                    new String[]{
                        "baseIndex[" + baseIndex + "]",
                        "handsetIndex[" + handsetIndex + "]",
                        "columnName[" + columnName + "]",
                        "value[" + value + "]",
                    },
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }
    }

    /**
     * to update data of type HandsetInfoData to the ContentProvider.
     * 
     * @param resolver The ContentResolver to handle the request.
     * @param baseIndex Base Index.
     * @param handsetIndex Handset Index.
     * @param value setting value.
     * @return true if either succeeds, false otherwise.
     * @throws NullPointerException When ContentResolver or value is null.
     * @throws IllegalArgumentException When the argument of ContentResolver.update is invalid.
     * @throws SQLiteException When column name does not exist at specify to projection or selection.
     */
    public static boolean setHandsetInfo(ContentResolver resolver, int baseIndex, int handsetIndex,
            DataManager.Settings.HandsetInfo.HandsetInfoData value)
            throws NullPointerException, IllegalArgumentException, SQLiteException {
        // Every path below either assigns result or throws, so this initial true is never the
        // value returned.
        boolean result = true;

        try {
            // A null value throws NullPointerException right here. It is caught by the handler
            // below, logged with the "ContentResolver is null." text and rethrown, the same as a
            // null resolver.
            if ( (baseIndex == value.mBaseIndex) &&
                 (handsetIndex == value.mExtensionNumber)) {

                // Can not change BaseIndex and ExtensionNumber, because keys.
                // When there is a difference between the set value and the column to be set,
                // return false instead of calling ContentResolver.update.
                ContentValues handsetInfoValue = new ContentValues();
                // The key columns are written back with exactly the values the where clause
                // matches on, so they never change. They only make the ContentValues complete.
                handsetInfoValue.put("baseindex", value.mBaseIndex);
                handsetInfoValue.put("extensionnumber", value.mExtensionNumber);
                handsetInfoValue.put("name", value.mName);
                handsetInfoValue.put("notifyenabled", value.mNotifyEnabled);

                // The where clause uses the method arguments. At this point they equal the keys in
                // value, so it selects the same row either way.
                int numOfRecord = resolver.update(DataManager.Settings.HandsetInfo.CONTENT_URI, handsetInfoValue,
                        "baseindex=? AND extensionnumber=?",
                        new String[]{
                            String.valueOf(baseIndex),
                            String.valueOf(handsetIndex)
                        });

                // The update succeeded only if exactly one record was changed
                if (numOfRecord == 1) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                // The keys in value differ from the arguments, so false is returned without
                // calling the provider and no row is touched. For example, baseIndex 1 and
                // handsetIndex 3 with value.mExtensionNumber 4 gives false.
                result = false;
            }
        } catch (NullPointerException e) {
            Logger.utilityError(CLASS_LOG_TAG,
                    "NullPointerException",
                    "setHandsetInfo",
                    new String[]{
                        "baseIndex[" + baseIndex + "]",
                        "handsetIndex[" + handsetIndex + "]",
                    },
                    "ContentResolver is null.");
            throw new NullPointerException(e.toString());
        } catch (IllegalArgumentException e) {
            Logger.utilityError(CLASS_LOG_TAG,
                    "IllegalArgumentException",
                    "setHandsetInfo",
                    new String[]{
                        "baseIndex[" + baseIndex + "]",
                        "handsetIndex[" + handsetIndex + "]",
                    },
                    "Projection argument of query is null.");
            throw new IllegalArgumentException(e.toString());
        } catch (SQLiteException e) {
            Logger.utilityError(CLASS_LOG_TAG,
                    "SQLiteException",
                    "setHandsetInfo",
                    new String[]{
                        "baseIndex[" + baseIndex + "]",
                        "handsetIndex[" + handsetIndex + "]",
                    },
                    "Column name of projection or selection is not exist.");
            throw new SQLiteException(e.toString());
        }

        return result;
    }

    /**
     * Method mapped to update on the Content Provider.<br>
     * Update this method is called when you want to "manually".<br>
     * <br>
     * Will be mapped to the insert, update and delete methods of tables.<br>
     * @param resolver The ContentResolver to handle the request.
     * @param values Values for updating.
     * @param where Conditional expression argument for update.
     * @param whereArgs Condition argument.
     * @return the number of rows affected.
     * @throws NullPointerException When ContentResolver is null.
     * @throws IllegalArgumentException When the argument of ContentResolver.update is invalid.
     * @throws SQLiteException When the column name and selection does not exist.
     * 
     */
    public static int update(ContentResolver resolver, ContentValues values, String where,
            String[] whereArgs) throws NullPointerException, IllegalArgumentException, SQLiteException {
        // This is a plain pass-through to the HandsetInfo URI, with no logging and no rewrapping.
        // Exceptions reach the caller with their original stack traces, and values, where and
        // whereArgs go to the provider unchecked.
        Uri uri = DataManager.Settings.HandsetInfo.CONTENT_URI;
        
        return resolver.update(uri, values, where, whereArgs);
    }

    /**
     * Method mapped to delete on the Content Provider.<br>
     * Update this method is called when you want to "manually".<br>
     * <br>
     * Will be mapped to the insert, update and delete methods of tables.<br>
     * @param resolver The ContentResolver to handle the request.
     * @param where Conditional expression argument for update.
     * @param whereArgs Condition argument.
     * @return the number of rows affected.
     * @throws NullPointerException When ContentResolver is null.
     * @throws IllegalArgumentException When the argument of ContentResolver.delete is invalid.
     * @throws SQLiteException When column name does not exist at specify to selection.
     */
    public static int delete(ContentResolver resolver, String where,
            String[] whereArgs) throws NullPointerException, IllegalArgumentException, SQLiteException {
        // where and whereArgs go to the provider unchanged. No baseindex or extensionnumber
        // restriction is added here, so the caller's clause alone decides which rows are removed.
        Uri uri = DataManager.Settings.HandsetInfo.CONTENT_URI;

        return resolver.delete(uri, where, whereArgs);
    }

    /**
     * Method mapped to insert on the Content Provider.<br>
     * Update this method is called when you want to "manually".<br>
     * <br>
     * Will be mapped to the insert, update and delete methods of tables.<br>
     * @param resolver The ContentResolver to handle the request.
     * @param values Value for insertion.
     * @return the URL of the newly inserted item.
     * @throws NullPointerException When ContentResolver is null.
     * @throws IllegalArgumentException When the argument of ContentResolver.insert is invalid.
     * @throws SQLiteException When column name does not exist.
     */
    public static Uri insert(ContentResolver resolver, ContentValues values) throws NullPointerException, IllegalArgumentException, SQLiteException {
        // The returned Uri comes straight from the provider, and no check is made on it here.
        Uri uri = DataManager.Settings.HandsetInfo.CONTENT_URI;

        return resolver.insert(uri, values);
    }

    /**
     * Method mapped to query on the Content Provider.<br>
     * Update this method is called when you want to "manually".<br>
     * <br>
     * Will be mapped to the insert, update and delete methods of tables.<br>
     * @param resolver The ContentResolver to handle the request.
     * @param projection Projection.
     * @param selection Selection.
     * @param selectionArgs Selection argument.
     * @param sortOrder Sort order.
     * @return The search results.
     * @throws NullPointerException When ContentResolver is null.
     * @throws IllegalArgumentException When the argument of ContentResolver.query is null.
     * @throws SQLiteException When column name does not exist at specify to projection or selection.
     */
    public static Cursor query(ContentResolver resolver, String[] projection, String selection, String[] selectionArgs, String sortOrder) throws NullPointerException, IllegalArgumentException, SQLiteException {
        // The caller owns the returned Cursor and must close it. It may be null, as the get
        // methods above allow for, and it is passed back without logging or rewrapping.
        Uri uri = DataManager.Settings.HandsetInfo.CONTENT_URI;

        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

}
