/*
 * Reads and writes single settings in a key/value table behind the content provider at
 * SecuritySettings.CONTENT_URI, where each row has a text "key" and a text "value" column. The
 * getters query the "value" column for one key, convert the first row's text (Uri.parse,
 * Integer.parseInt, or unchanged), and fall back to a caller-supplied default when the cursor is
 * null or empty. The setters update the row that matches the key and report success only when
 * exactly one row changed; they never insert a missing row. The catch blocks log through
 * SecurityLogger and throw a fresh exception built from the old one's toString, so callers get the
 * message text but not the original stack trace. The last four methods pass straight through to
 * the resolver on the same URI.
 */
package com.zennolor.psn.android.hmdect.security.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager.Settings.SecuritySettings;

/**
 * Static helpers only: no instance state is kept, and every call opens and closes its own cursor.
 */
public class SecuritySettingsUtility 
{
	/**
	 * Passed as the first argument of every SecurityLogger call, so all log lines from these
	 * helpers share one tag.
	 */
	public static final String CLASS_LOG_TAG = "SecuritySettingUtility";

	/**
	 * Shorthand for the three-argument getUri with a null default, so a missing key or a null
	 * cursor yields null rather than an exception.
	 */
	public static Uri getUri(ContentResolver resolver, String recordName)
		throws NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException
	{
		try {
			return getUri(resolver, recordName, null);
		}
		catch(NullPointerException e) {
			throw new NullPointerException(e.toString());
		}
		catch(IllegalArgumentException e) {
			throw new IllegalArgumentException(e.toString());
		}
		catch(SQLiteException e) {
			throw new SQLiteException(e.toString());
		}
		catch(CursorIndexOutOfBoundsException e) {
			throw new CursorIndexOutOfBoundsException(e.toString());
		}

	}

	public static Uri getUri(ContentResolver resolver, String recordName, Uri errorDefault)
		throws NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException
	{
		Cursor cursor = null;

		try {
			// The key is bound through the "?" placeholder instead of being concatenated into the
			// selection, so quotes or other SQL characters in recordName are matched literally.
			cursor = resolver.query(SecuritySettings.CONTENT_URI, 
							new String[] {"value"},
							"key=?",
							new String[] {recordName},
							null);		
			if (cursor != null) 
			{
				// Only the first row is read, so if duplicate keys exist, the later rows are
				// ignored.
				if (cursor.getCount() > 0) 
				{
					// moveToFirst is needed because a fresh cursor is positioned before the first
					// row; getString(0) reads the single projected "value" column.
					cursor.moveToFirst();

					String stringValue = cursor.getString(0);

					if (stringValue == null) 
					{
						// [LOG]WARNING
						SecurityLogger.utilityWarning(CLASS_LOG_TAG, "0101", "getUri", new String[] {"recordName[" + recordName + "]"}, "cursor.getString result is null.");
					} 

					// nullの場合はUri.parseでNullPointerExceptionとなり、catchで再スローされる。
					Uri value = Uri.parse(stringValue);
					return value;
				}
				else
				{
					// データ見つからなかった場合は、finallyでカーソルクローズしてErrorDefault値を返す。

					// [LOG]ERROR
					SecurityLogger.utilityError(CLASS_LOG_TAG, "0102", "getUri", new String[] {"recordName[" + recordName + "]"}, "Cursor.getCount result is 0.");

				}
			}
			else
			{
				// 該当データがない場合は、ErrorDefault値を返す。

				// [LOG]ERROR
				SecurityLogger.utilityError(CLASS_LOG_TAG, "0103", "getUri", new String[] {"recordName[" + recordName + "]"}, "Cursor is null.");

			}
		}
		catch(NullPointerException e)
		{
			// カーソルをクローズして同じ種別のExceptionを再スローする。

			if (cursor != null)
			{
				cursor.close();
				// Nulling the reference after closing stops the finally block from closing the
				// same cursor a second time on the rethrow path.
				cursor = null;
			}

			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "NullPointerException", "getUri", new String[] {"recordName[" + recordName + "]"}, "ContentResolver or Cursor.getString result is null.");

			throw new NullPointerException(e.toString());
		}
		catch(IllegalArgumentException e)
		{
			// カーソルをクローズして同じ種別のExceptionを再スローする。

			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}

			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "getUri", new String[] {"recordName[" + recordName + "]"}, "Projection argument of query is null.");

			throw new IllegalArgumentException(e.toString());
		}
		catch(SQLiteException e)
		{
			// カーソルをクローズして同じ種別のExceptionを再スローする。

			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}

			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "SQLiteException", "getUri", new String[] {"recordName[" + recordName + "]"}, "Column name of projection or selection is not exist.");

			throw new SQLiteException(e.toString());
		}
		catch(CursorIndexOutOfBoundsException e)
		{
			// カーソルをクローズして同じ種別のExceptionを再スローする。

			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}

			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "CursorIndexOutOfBoundsException", "getUri", new String[] {"recordName[" + recordName + "]"}, "Column name of projection or selection is not exist.");

			throw new CursorIndexOutOfBoundsException(e.toString());
		}
		finally {
			// Runs on every exit, including the successful return above, so the cursor is closed
			// before the parsed Uri reaches the caller.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		// Reached only when no row was read: either the cursor was null or it held zero rows.
		return errorDefault;
	}

	/**
	 * Uses -1 as the default, so a caller cannot tell a stored value of "-1" apart from a missing
	 * key.
	 */
	public static int getInt(ContentResolver resolver, String recordName)
		throws NumberFormatException, NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException
	{
		try {
			return getInt(resolver, recordName, -1);
		}
		catch(NumberFormatException e) {
			throw new NumberFormatException(e.toString());
		}
		catch(NullPointerException e) {
			throw new NullPointerException(e.toString());
		}
		catch(IllegalArgumentException e) {
			throw new IllegalArgumentException(e.toString());
		}
		catch(SQLiteException e) {
			throw new SQLiteException(e.toString());
		}
		catch(CursorIndexOutOfBoundsException e) {
			throw new CursorIndexOutOfBoundsException(e.toString());
		}

	}

	/**
	 * Integer lookup for one key. A stored "42" returns 42, while "abc", "4.2" or " 42" throw
	 * NumberFormatException, because Integer.parseInt neither trims spaces nor accepts decimals. A
	 * value beyond the int range, such as "3000000000", throws as well.
	 */
	public static int getInt(ContentResolver resolver, String recordName, int errorDefault)
		throws NumberFormatException, NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException
	{
		Cursor cursor = null;

		try {
			cursor = resolver.query(SecuritySettings.CONTENT_URI, 
						  new String[] {"value"},
					    "key=?",
					    new String[] {recordName},
					    null);		
			if (cursor != null) 
			{
				if (cursor.getCount() > 0) 
				{
					cursor.moveToFirst();

					String stringValue = cursor.getString(0);

					if (stringValue == null) 
					{
						// [LOG]WARNING
						SecurityLogger.utilityWarning(CLASS_LOG_TAG, "0101", "getInt", new String[] {"recordName[" + recordName + "]"}, "cursor.getString result is null.");
					} 

					// 数値に変換出来ない場合（nullを含む）はNumberFormatExceptionが発生し、
					// catchでカーソルクローズして再スローする。

					int value = Integer.parseInt(stringValue);
					return value;
				}
				else
				{
					// データ見つからなかった場合は、finallyでカーソルクローズしてErrorDefault値を返す。

					// [LOG]ERROR
					SecurityLogger.utilityError(CLASS_LOG_TAG, "0102", "getInt", new String[] {"recordName[" + recordName + "]"}, "Cursor.getCount result is 0.");

				}
			}
			else
			{
				// カーソルがnullの場合は-1を返す。

				// [LOG]ERROR
				SecurityLogger.utilityError(CLASS_LOG_TAG, "0103", "getInt", new String[] {"recordName[" + recordName + "]"}, "Cursor is null.");

				// This assignment replaces the caller's errorDefault, so a null cursor always
				// yields -1 whatever default was passed in. An empty cursor still returns the
				// caller's value.
				errorDefault = -1;
			}
		}
		catch(NumberFormatException e)
		{
			// カーソルをクローズして同じ種別のExceptionを再スローする。

			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}

			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "NumberFormatException", "getInt", new String[] {"recordName[" + recordName + "]"}, "Cursor.getString result is null.");

			// The logged text names a null value, but any unparsable string reaches this branch as
			// well.
			throw new NumberFormatException(e.toString());
		}
		catch(NullPointerException e)
		{
			// カーソルをクローズして同じ種別のExceptionを再スローする。

			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}

			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "NullPointerException", "getInt", new String[] {"recordName[" + recordName + "]"}, "ContentResolver is null.");

			throw new NullPointerException(e.toString());
		}
		catch(IllegalArgumentException e)
		{
			// カーソルをクローズして同じ種別のExceptionを再スローする。

			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}

			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "getInt", new String[] {"recordName[" + recordName + "]"}, "Projection argument of query is null.");

			throw new IllegalArgumentException(e.toString());
		}
		catch(SQLiteException e)
		{
			// カーソルをクローズして同じ種別のExceptionを再スローする。

			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}

			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "SQLiteException", "getInt", new String[] {"recordName[" + recordName + "]"}, "Column name of projection or selection is not exist.");

			throw new SQLiteException(e.toString());
		}
		catch(CursorIndexOutOfBoundsException e)
		{
			// カーソルをクローズして同じ種別のExceptionを再スローする。

			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}

			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "CursorIndexOutOfBoundsException", "getInt", new String[] {"recordName[" + recordName + "]"}, "Column name of projection or selection is not exist.");

			throw new CursorIndexOutOfBoundsException(e.toString());
		}
		finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		// Returns either the caller's default (empty cursor) or -1 (null cursor); a row that was
		// found has already returned or thrown.
		return errorDefault;
	}

	/**
	 * Shorthand for the three-argument getString with a null default.
	 */
	public static String getString(ContentResolver resolver, String recordName)
		throws NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException
	{
		try {
			return getString(resolver, recordName, null);
		}
		catch(NullPointerException e) {
			throw new NullPointerException(e.toString());
		}
		catch(IllegalArgumentException e) {
			throw new IllegalArgumentException(e.toString());
		}
		catch(SQLiteException e) {
			throw new SQLiteException(e.toString());
		}
		catch(CursorIndexOutOfBoundsException e) {
			throw new CursorIndexOutOfBoundsException(e.toString());
		}

	}

	/**
	 * Returns the stored text unchanged. Unlike getUri and getInt, a null column value is returned
	 * rather than thrown, so with a null default, a null result can mean either a missing key or a
	 * stored null.
	 */
	public static String getString(ContentResolver resolver, String recordName, String errorDefault)
		throws NullPointerException, IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException
	{
		Cursor cursor = null;

		try {
			cursor = resolver.query(SecuritySettings.CONTENT_URI, 
							new String[] {"value"},
							"key=?",
							new String[] {recordName},
							null);

			if (cursor != null) 
			{
				if (cursor.getCount() > 0) 
				{
					cursor.moveToFirst();

					String value = cursor.getString(0);

					if (value == null) 
					{
						// [LOG]WARNING
						SecurityLogger.utilityWarning(CLASS_LOG_TAG, "0101", "getString", new String[] {"recordName[" + recordName + "]"}, "cursor.getString result is null.");

					}

					// The warning above is only logged: a null value is still returned as-is, and
					// the finally block closes the cursor first.
					return value;
						
				}
				else
				{
					// データ見つからなかった場合は、finallyでカーソルクローズしてErrorDefault値を返す。

					// [LOG]ERROR
					SecurityLogger.utilityError(CLASS_LOG_TAG, "0102", "getString", new String[] {"recordName[" + recordName + "]"}, "Cursor.getCount result is 0.");

				}
			}
			else
			{
				// 該当データがない場合は、ErrorDefault値を返す。

				// [LOG]ERROR
				SecurityLogger.utilityError(CLASS_LOG_TAG, "0103", "getString", new String[] {"recordName[" + recordName + "]"}, "Cursor is null.");

			}
		}
		catch(NullPointerException e)
		{
			// カーソルをクローズして同じ種別のExceptionを再スローする。

			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}

			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "NullPointerException", "getString", new String[] {"recordName[" + recordName + "]"}, "ContentResolver is null.");

			throw new NullPointerException(e.toString());
		}
		catch(IllegalArgumentException e)
		{
			// カーソルをクローズして同じ種別のExceptionを再スローする。

			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}

			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "getString", new String[] {"recordName[" + recordName + "]"}, "Projection argument of query is null.");

			throw new IllegalArgumentException(e.toString());
		}
		catch(SQLiteException e)
		{
			// カーソルをクローズして同じ種別のExceptionを再スローする。

			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}

			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "SQLiteException", "getString", new String[] {"recordName[" + recordName + "]"}, "Column name of projection or selection is not exist.");

			throw new SQLiteException(e.toString());
		}
		catch(CursorIndexOutOfBoundsException e)
		{
			// カーソルをクローズしてSQLiteExceptionとして再スローする。

			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}

			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "CursorIndexOutOfBoundsException", "getString", new String[] {"recordName[" + recordName + "]"}, "Column name of projection or selection is not exist.");

			throw new SQLiteException(e.toString());

		}
		finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		// Reached only when the cursor was null or empty.
		return errorDefault;
	}

	/**
	 * Unlike setInt and setString, this method catches these exceptions and reports them through
	 * the false result instead of throwing. A null value fails at value.toString() and returns
	 * false without touching the table.
	 */
	public static boolean setUri(ContentResolver resolver, String recordName, Uri value)
		throws NullPointerException, IllegalArgumentException, SQLiteException
	{
		boolean returnValue = true;

		try 
		{
			ContentValues values = new ContentValues();

			// The Uri is stored in its string form, which is what getUri later hands back to
			// Uri.parse.
			values.put("value", value.toString());

			int ret = resolver.update(SecuritySettings.CONTENT_URI, 
													 values, 
									                 "key=?", 
									                 new String[] {recordName});

			// An update count of 0 means the key does not exist, and no row is created. A count of
			// 2 means duplicate keys were all overwritten, yet it is still reported as false.
			if (ret != 1)
			{
				returnValue = false;
			}
		}
		catch(NullPointerException e) {
			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "NullPointerException", "setUri", new String[] {"recordName[" + recordName + "]"}, "ContentResolver is null.");

			returnValue = false;
		}
		catch(IllegalArgumentException e) {
			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "setUri", new String[] {"recordName[" + recordName + "]"}, "Projection argument of query is null.");

			returnValue = false;
		}
		catch(SQLiteException e) {
			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "SQLiteException", "setUri", new String[] {"recordName[" + recordName + "]"}, "Column name of projection or selection is not exist.");

			returnValue = false;
		}

		return returnValue;
	}

	public static boolean setInt(ContentResolver resolver, String recordName, int value)
		throws NullPointerException, IllegalArgumentException, SQLiteException
	{
		try {

			ContentValues values = new ContentValues();
			// Stored as decimal text, so 42 becomes "42" and -5 becomes "-5", which getInt parses
			// back to the same int.
			values.put("value", String.valueOf(value));

			// The update runs even when the key has no row; the count checked below is the only
			// sign of that.
			int ret = resolver.update(SecuritySettings.CONTENT_URI, values, 
			    "key=?",
			    new String[] {recordName});

			// Success means exactly one row changed. Zero rows (unknown key) or several rows
			// (duplicate keys) both return false, even though the duplicate rows were written.
			if (ret!=1)
			{
				return false;
			}

			return true;
		}
		catch(NullPointerException e) {
			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "NullPointerException", "setInt", new String[] {"recordName[" + recordName + "]"}, "ContentResolver is null.");

			throw new NullPointerException(e.toString());
		}
		catch(IllegalArgumentException e) {
			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "setInt", new String[] {"recordName[" + recordName + "]"}, "Projection argument of query is null.");

			throw new IllegalArgumentException(e.toString());
		}
		catch(SQLiteException e) {
			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "SQLiteException", "setInt", new String[] {"recordName[" + recordName + "]"}, "Column name of projection or selection is not exist.");

			throw new SQLiteException(e.toString());
		}
	}

	/**
	 * Writes raw text for one key; the value is not checked, so any text, including one getInt
	 * cannot parse, can be stored.
	 */
	public static boolean setString(ContentResolver resolver, String recordName, String value)
		throws NullPointerException, IllegalArgumentException, SQLiteException
	{
		try {

			ContentValues values = new ContentValues();
			// A null value is put as a null entry, which clears the column for the matching row.
			values.put("value", value);

			int ret = resolver.update(SecuritySettings.CONTENT_URI, values, 
			    "key=?", 
			    new String[] {recordName});

			// Same rule as setInt: true only when exactly one row matched the key.
			if (ret != 1)
			{
				return false;
			}

			return true;
		}
		catch(NullPointerException e) {
			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "NullPointerException", "setString", new String[] {"recordName[" + recordName + "]"}, "ContentResolver is null.");

			throw new NullPointerException(e.toString());
		}
		catch(IllegalArgumentException e) {
			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "setString", new String[] {"recordName[" + recordName + "]"}, "Projection argument of query is null.");

			throw new IllegalArgumentException(e.toString());
		}
		catch(SQLiteException e) {
			// [LOG]ERROR
			SecurityLogger.utilityError(CLASS_LOG_TAG, "SQLiteException", "setString", new String[] {"recordName[" + recordName + "]"}, "Column name of projection or selection is not exist.");

			throw new SQLiteException(e.toString());
		}
	}

	/**
	 * Pairs each key with the default at the same index, so DEFAULT_VALUE_ITEMS must be at least
	 * as long as KEY_ITEMS or the loop throws ArrayIndexOutOfBoundsException. Rows are only
	 * updated: keys with no row stay absent, and the boolean results are ignored.
	 */
	public static void initSecuritySettings(ContentResolver resolver)
	{
		for (int i = 0; i < SecuritySettings.KEY_ITEMS.length; i++) 
		{
			// An exception from setString ends the loop, leaving the earlier keys reset and the
			// later ones untouched.
			setString(resolver, SecuritySettings.KEY_ITEMS[i], SecuritySettings.DEFAULT_VALUE_ITEMS[i]);
		}
	}

	public static int update(ContentResolver resolver, ContentValues values, String where, String[] selectionArgs) 
		throws NullPointerException, IllegalArgumentException, SQLiteException 
	{
		// Raw update on the settings URI; unlike the setters, the where clause and its arguments
		// come from the caller and may match any number of rows.
		int ret = resolver.update(SecuritySettings.CONTENT_URI, values, where, selectionArgs);

		return ret;
	}

	public static int delete(ContentResolver resolver, String where, String[] selectionArgs) 
		throws NullPointerException, IllegalArgumentException, SQLiteException 
	{
		// Returns the number of deleted rows. Keys removed here make later setter calls return
		// false until the rows are inserted again.
		int ret = resolver.delete(SecuritySettings.CONTENT_URI, where, selectionArgs);
		
		return ret;
	}

	public static Uri insert(ContentResolver resolver, ContentValues values) 
		throws NullPointerException, IllegalArgumentException, SQLiteException 
	{
		// Returns the Uri that the provider reports for the new row; whether a duplicate key is
		// rejected depends on the provider.
		Uri uri = resolver.insert(SecuritySettings.CONTENT_URI, values);

		return uri;
	}

	public static Cursor query(ContentResolver resolver, String[] projection, String selection, String[] selectionArgs, String sortOrder) 
		throws NullPointerException, IllegalArgumentException, SQLiteException 
	{
		// The caller owns the returned cursor and must close it, since this method does not.
		Cursor cursor = resolver.query(SecuritySettings.CONTENT_URI, projection, selection, selectionArgs, sortOrder);

		return cursor;
	}
}
