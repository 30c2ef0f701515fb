package com.zennolor.psn.android.hmdect.datamanager.utility;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.zennolor.psn.android.hmdect.datamanager.log.Logger;

/**
 * General settings related utility functions 
 * 
 */
public class GeneralSettingsUtility {
	/**
	 * Class log tag.
	 */
	public static final String CLASS_LOG_TAG = "GeneralSettingUtility";
	
	/**
	 * Get general settings uri record method,is wrapper for use method of ContentResolver.
	 * @param cr ContentResolver
	 * @param recordName Record name
	 * @return Uri
	 * @throws NullPointerException When ContentResolver or Cursor.getString result is null
	 * @throws IllegalArgumentException When projection argument is null
	 * @throws SQLiteException When column name of projection or selection is not exist
	 * @throws CursorIndexOutOfBoundsException When column name of projection or selection is not exist
	 */
	public static Uri getUri(ContentResolver cr, String recordName) throws NullPointerException, IllegalArgumentException,
								 SQLiteException, CursorIndexOutOfBoundsException {
		// This overload keeps a null default, so a missing cursor or an empty result returns null.
		Uri ret;
		try {
			ret = getUri(cr, recordName, null);
		} catch (NullPointerException e) {
			// Each rethrow builds a new exception of the caught type from e.toString(), so the
			// caller sees the original message text but not the original stack trace or cause.
			throw new NullPointerException(e.toString());
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException(e.toString());
		} catch (SQLiteException e) {
			throw new SQLiteException(e.toString());
		} catch (CursorIndexOutOfBoundsException e) {
			throw new CursorIndexOutOfBoundsException(e.toString());
		}
		return ret;
	}
	
	/**
	 * Get general settings uri record method,is wrapper for use method of ContentResolver.
	 * @param cr ContentResolver
	 * @param recordName Record name
	 * @param defaultValue Defalt value
	 * @return When Cursor is null, the value specified as a default value is returned.<br>
	 *         When Cursor.Count result is 0, the value specified as a default value is returned.
	 * @throws NullPointerException Throw exception to call method
	 * @throws IllegalArgumentException Throw exception to call method
	 * @throws SQLiteException Throw exception to call method
	 * @throws CursorIndexOutOfBoundsException Throw exception to call method
	 */
	public static Uri getUri(ContentResolver cr, String recordName, Uri defaultValue) throws NullPointerException, IllegalArgumentException,
														SQLiteException, CursorIndexOutOfBoundsException {
		Uri ret = defaultValue;
		// This starts as null so each catch block can tell whether the query returned a cursor
		// that still has to be closed.
		Cursor localCursor = null;
		try {
			// recordName is bound through the "?" placeholder rather than spliced into the
			// selection text. Only the "value" column is requested, so the value is read at index
			// 0.
			localCursor = cr.query(DataManager.Settings.GeneralSettings.CONTENT_URI,
					new String[] { "value" }, "key=?",
					new String[] { recordName }, null);
			if (localCursor != null) {
				// An empty result keeps the default. If several rows share the key, only the first
				// one is read.
				if (localCursor.getCount() > 0) {
					localCursor.moveToFirst();
					String value = localCursor.getString(0);
					// A null column value is only logged here. Parsing still goes ahead, and any
					// exception it raises is handled by the catch blocks below.
					if (value == null)
						Logger.utilityWarning(CLASS_LOG_TAG, "0101", "getUri", 
								new String[] {"recordName[" + recordName + "]"},
								"cursor.getString result is null.");
					ret = Uri.parse(value);
				} else 
					Logger.utilityError(CLASS_LOG_TAG, "0102", "getUri", 
							new String[] {"recordName[" + recordName + "]"},
							"Cursor.getCount result is 0.");
				// The cursor is closed only on the normal path. Every catch block closes it again,
				// because an exception thrown between the query and this line would otherwise
				// leave it open.
				localCursor.close();
			} else 
				Logger.utilityError(CLASS_LOG_TAG, "0103", "getUri", 
						new String[] {"recordName[" + recordName + "]"}, 
						"Cursor is null.");
		} catch (NullPointerException e) {
			if (localCursor != null) {
				localCursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "getUri",
					new String[] {"recordName[" + recordName + "]"}, 
					"ContentResolver or Cursor.getString result is null.");
			// A NullPointerException can come from a null ContentResolver or from parsing a null
			// value, so the logged text names both causes.
			throw new NullPointerException(e.toString());
		} catch (IllegalArgumentException e) {
			if (localCursor != null) {
				localCursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "getUri",
					new String[] {"recordName[" + recordName + "]"}, 
					"Projection argument of query is null.");
			throw new IllegalArgumentException(e.toString());
		} catch (SQLiteException e) {
			if (localCursor != null) {
				localCursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "getUri",
					new String[] {"recordName[" + recordName + "]"}, 
					"Column name of projection or selection is not exist.");
			throw new SQLiteException(e.toString());
		} catch (CursorIndexOutOfBoundsException e) {
			if (localCursor != null) {
				localCursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "CursorIndexOutOfBoundsException", "getUri",
					new String[] {"recordName[" + recordName + "]"}, 
					"Column name of projection or selection is not exist.");
			throw new CursorIndexOutOfBoundsException(e.toString());
		}
		
		return ret;
	}
	
	/**
	 * Get general settings integer record method,is wrapper for use method of ContentResolver.
	 * @param cr ContentResolver
	 * @param recordName Record name
	 * @return When Cursor is null, -1 is returned.<br>
	 *         When Cursor.Count result is 0, -1 is returned.
	 * @throws NumberFormatException When Cursor.getString result is null
	 * @throws NullPointerException When ContentResolver is null
	 * @throws IllegalArgumentException When projection argument is null
	 * @throws SQLiteException When column name of projection or selection is not exist
	 * @throws CursorIndexOutOfBoundsException When column name of projection or selection is not exist
	 */
	public static int getInt(ContentResolver cr, String recordName) throws NumberFormatException, NullPointerException, 
							IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException {
		int ret;
		try {
			// Here -1 is both the default and the result for a missing cursor, so a stored "-1"
			// cannot be told apart from an absent record.
			ret = getInt(cr, recordName, -1);
		} catch (NumberFormatException e) {
			// NumberFormatException is a subclass of IllegalArgumentException, so its catch must
			// stay before the IllegalArgumentException catch. Otherwise the code does not compile,
			// and a parse failure would be reported as an illegal argument.
			throw new NumberFormatException(e.toString());
		} catch (NullPointerException e) {
			throw new NullPointerException(e.toString());
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException(e.toString());
		} catch (SQLiteException e) {
			throw new SQLiteException(e.toString());
		} catch (CursorIndexOutOfBoundsException e) {
			throw new CursorIndexOutOfBoundsException(e.toString());
		}
		
		return ret;
	}
	
	/**
	 * Get integer record method of general settings,is wrapper for use method of ContentResolver.
	 * @param cr ContentResolver
	 * @param recordName Record name
	 * @param defaultValue Default value
	 * @return When Cursor is null, -1 is returned.<br>
	 *         When Cursor.Count result is 0, the Number specified as a default value is returned.
	 * @throws NumberFormatException Throw exception to call method
	 * @throws NullPointerException Throw exception to call method
	 * @throws IllegalArgumentException Throw exception to call method
	 * @throws SQLiteException Throw exception to call method
	 * @throws CursorIndexOutOfBoundsException Throw exception to call method
	 */
	public static int getInt(ContentResolver cr, String recordName, int defaultValue) throws NumberFormatException, NullPointerException, 
														IllegalArgumentException, SQLiteException, CursorIndexOutOfBoundsException {
		// Unlike the Uri and String readers, this reader ignores defaultValue when the cursor is
		// null; only an empty result returns it.
		int ret = defaultValue;
		Cursor localCursor = null;
		try {
			localCursor = cr.query(DataManager.Settings.GeneralSettings.CONTENT_URI,
					new String[] { "value" }, "key=?",
					new String[] { recordName }, null);
			if (localCursor != null) {
				if (localCursor.getCount() > 0) {
					localCursor.moveToFirst();
					String value = localCursor.getString(0);
					if (value == null)
						Logger.utilityWarning(CLASS_LOG_TAG, "0101", "getInt", 
								new String[] {"recordName[" + recordName + "]"},
								"cursor.getString result is null.");
					// Integer.parseInt throws NumberFormatException for null, for text that is not
					// a decimal integer such as "1a", and for values outside the int range such as
					// "2147483648". All of these go to the NumberFormatException catch.
					ret = Integer.parseInt(value);
				} else 
					Logger.utilityError(CLASS_LOG_TAG, "0102", "getInt", 
							new String[] {"recordName[" + recordName + "]"},
							"Cursor.getCount result is 0.");
				localCursor.close();
			} else {
				Logger.utilityError(CLASS_LOG_TAG, "0103", "getInt", 
						new String[] {"recordName[" + recordName + "]"},
						"Cursor is null.");
				// A missing cursor yields -1 rather than the given default
				ret = -1;
			}
		} catch (NumberFormatException e) {
			// The cursor is still open here when parsing fails, so it has to be closed before
			// rethrowing.
			if (localCursor != null) {
				localCursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "NumberFormatException", "getInt",
					new String[] {"recordName[" + recordName + "]"}, 
					"Cursor.getString result is null.");
			throw new NumberFormatException(e.toString());
		} catch (NullPointerException e) {
			if (localCursor != null) {
				localCursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "getInt",
					new String[] {"recordName[" + recordName + "]"}, 
					"ContentResolver is null.");
			throw new NullPointerException(e.toString());
		} catch (IllegalArgumentException e) {
			if (localCursor != null) {
				localCursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "getInt",
					new String[] {"recordName[" + recordName + "]"}, 
					"Projection argument of query is null.");
			throw new IllegalArgumentException(e.toString());
		} catch (SQLiteException e) {
			if (localCursor != null) {
				localCursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "getInt",
					new String[] {"recordName[" + recordName + "]"}, 
					"Column name of projection or selection is not exist.");
			throw new SQLiteException(e.toString());
		} catch (CursorIndexOutOfBoundsException e) {
			if (localCursor != null) {
				localCursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "CursorIndexOutOfBoundsException", "getInt",
					new String[] {"recordName[" + recordName + "]"}, 
					"Column name of projection or selection is not exist.");
			throw new CursorIndexOutOfBoundsException(e.toString());
		}
		
		return ret;
	}
	
	/**
	 * Get general settings string record method,is wrapper for use method of ContentResolver.
	 * @param cr ContentResolver
	 * @param recordName Record name
	 * @return When Cursor is null, null is returned.<br>
	 *         When Cursor.Count result is 0, null is returned.
	 * @throws NullPointerException When ContentResolver is null
	 * @throws IllegalArgumentException When projection argument is null
	 * @throws SQLiteException When column name of projection or selection is not exist.
	 * @throws CursorIndexOutOfBoundsException When column name of projection or selection is not exist.
	 */
	public static String getString(ContentResolver cr, String recordName) throws NullPointerException, IllegalArgumentException,
									SQLiteException, CursorIndexOutOfBoundsException {
		String ret;
		try {
			// With a null default, callers get null both for a missing record and for a record
			// whose value is null.
			ret = getString(cr, recordName, null);
		} catch (NullPointerException e) {
			throw new NullPointerException(e.toString());
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException(e.toString());
		} catch (SQLiteException e) {
			throw new SQLiteException(e.toString());
		} catch (CursorIndexOutOfBoundsException e) {
			throw new CursorIndexOutOfBoundsException(e.toString());
		}

		return ret;
	}
	
	/**
	 * Get string record method of general settings,is wrapper for use method of ContentResolver.
	 * @param cr ContentResolver
	 * @param recordName Record name
	 * @param defaultValue Default value
	 * @return When Cursor is null, the String specified as a default value is returned.<br>
	 *         When Cursor.Count result is 0, the String specified as a default value is returned.
	 * @throws NullPointerException Throw exception to call method
	 * @throws IllegalArgumentException Throw exception to call method
	 * @throws SQLiteException Throw exception to call method
	 * @throws CursorIndexOutOfBoundsException Throw exception to call method 
	 */
	public static String getString(ContentResolver cr, String recordName, String defaultValue) throws NullPointerException, IllegalArgumentException,
															SQLiteException, CursorIndexOutOfBoundsException {
		String ret = defaultValue;
		Cursor localCursor = null;
		try {
			localCursor = cr.query(DataManager.Settings.GeneralSettings.CONTENT_URI,
					new String[] { "value" },
					"key=?", new String[] { recordName }, null);
			if (localCursor != null) {
				if (localCursor.getCount() > 0) {
					localCursor.moveToFirst();
					// The stored value is returned unchanged, even when it is null. A null value
					// replaces the default instead of falling back to it.
					ret = localCursor.getString(0);
					if (ret == null) {
						Logger.utilityWarning(CLASS_LOG_TAG, "0101", "getString", 
								new String[] {"recordName[" + recordName + "]"},
								"cursor.getString result is null.");
					}
				} else {
					Logger.utilityError(CLASS_LOG_TAG, "0102", "getString",
							new String[] {"recordName[" + recordName + "]"}, 
							"Cursor.getCount result is 0.");
				}
				localCursor.close();
			} else {
				Logger.utilityError(CLASS_LOG_TAG, "0103", "getString",
						new String[] {"recordName[" + recordName + "]"}, "Cursor is null.");
			}
		} catch (NullPointerException e) {
			if (localCursor != null) {
				localCursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "getString",
					new String[] {"recordName[" + recordName + "]"}, 
					"ContentResolver is null.");
			throw new NullPointerException(e.toString());
		} catch (IllegalArgumentException e) {
			if (localCursor != null) {
				localCursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "getString",
					new String[] {"recordName[" + recordName + "]"}, 
					"Projection argument of query is null.");
			throw new IllegalArgumentException(e.toString());
		} catch (SQLiteException e) {
			if (localCursor != null) {
				localCursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "getString",
					new String[] {"recordName[" + recordName + "]"}, 
					"Column name of projection or selection is not exist.");
			throw new SQLiteException(e.toString());
		} catch (CursorIndexOutOfBoundsException e) {
			if (localCursor != null) {
				localCursor.close();
			}
			Logger.utilityError(CLASS_LOG_TAG, "CursorIndexOutOfBoundsException", "getString",
					new String[] {"recordName[" + recordName + "]"}, 
					"Column name of projection or selection is not exist.");
			throw new CursorIndexOutOfBoundsException(e.toString());
		}
		
		return ret;
	}
	
	/**
	 * Set uri record method of general settings.
	 * @param cr ContentResolver
	 * @param recordName Record name
	 * @param value Uri
	 * @return Return true when update successfully; Return false when fail
	 * @throws NullPointerException Throw exception to call method
	 * @throws IllegalArgumentException Throw exception to call method
	 * @throws SQLiteException Throw exception to call method
	 */
	public static boolean setUri(ContentResolver cr, String recordName, Uri value) throws NullPointerException, IllegalArgumentException,
									SQLiteException {
		// Only an update count of exactly 1 sets this to true. A missing key (0 rows) or duplicate
		// keys (2 or more rows) both give false.
		boolean ret = true;
		try {
			ContentValues localContentValues = new ContentValues();
			// A null value throws NullPointerException here, before any update runs. That
			// exception is caught below and reported as false.
			localContentValues.put("value", value.toString());
			// Update only rewrites an existing row and never inserts one, so writing a key that
			// does not exist yet returns false and stores nothing.
			ret = (cr.update(DataManager.Settings.GeneralSettings.CONTENT_URI,
					localContentValues, "key=?",
					new String[] { recordName }) == 1);
		} catch (NullPointerException e) {
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "setUri",
					new String[] {"recordName[" + recordName + "]"}, 
					"ContentResolver is null.");
			// Unlike setInt and setString, this setter turns all three exception types into a
			// false return and never rethrows them.
			ret = false;
		} catch (IllegalArgumentException e) {
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "setUri",
					new String[] {"recordName[" + recordName + "]"}, 
					"Projection argument of query is null.");
			ret = false;
		} catch (SQLiteException e) {
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "setUri",
					new String[] {"recordName[" + recordName + "]"}, 
					"Column name of projection or selection is not exist.");
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Set integer record method of general settings.
	 * @param cr ContentResolver
	 * @param recordName Record name
	 * @param value value
	 * @return Return true when update successfully; Return false when fail
	 * @throws NullPointerException When ContentResolver is null
	 * @throws IllegalArgumentException When projection argument is null
	 * @throws SQLiteException When column name of projection or selection is not exist.
	 */
	public static boolean setInt(ContentResolver cr, String recordName, int value) throws NullPointerException, IllegalArgumentException,
										SQLiteException {
		boolean ret = true;
		try {
			ContentValues localContentValues = new ContentValues();
			// The value is stored as decimal text, for example 42 becomes "42", which getInt reads
			// back with Integer.parseInt.
			localContentValues.put("value", String.valueOf(value));
			// Only an update count of exactly 1 returns true. Zero rows, or several rows with the
			// same key, return false, and no row is inserted.
			ret = (cr.update(DataManager.Settings.GeneralSettings.CONTENT_URI,
					localContentValues, "key=?",
					new String[] { recordName }) == 1);
		} catch (NullPointerException e) {
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "setInt",
					new String[] {"recordName[" + recordName + "]"}, 
					"ContentResolver is null.");
			// Unlike setUri, this setter rethrows after logging, so callers must handle these
			// exceptions as well as checking the false return.
			throw new NullPointerException(e.toString());
		} catch (IllegalArgumentException e) {
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "setInt",
					new String[] {"recordName[" + recordName + "]"}, 
					"Projection argument of query is null.");
			throw new IllegalArgumentException(e.toString());
		} catch (SQLiteException e) {
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "setInt",
					new String[] {"recordName[" + recordName + "]"}, 
					"Column name of projection or selection is not exist.");
			throw new SQLiteException(e.toString());
		}
		
		return ret;

	}
	
	/**
	 * Set String type record method of general settings.
	 * @param cr ContentResolver
	 * @param recordName Record name
	 * @param value String
	 * @return Return true when update successfully; Return false when fail
	 * @throws NullPointerException When ContentResolver is null
	 * @throws IllegalArgumentException When projection argument is null
	 * @throws SQLiteException When column name of projection or selection is not exist.
	 */
	public static boolean setString(ContentResolver cr, String recordName, String value) throws NullPointerException, IllegalArgumentException,
									SQLiteException {
		boolean ret = true;
		try {
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("value", value);
			// Only an update count of exactly 1 returns true. A missing key returns false and
			// creates no row.
			ret = (cr.update(DataManager.Settings.GeneralSettings.CONTENT_URI,
					localContentValues, "key=?",
					new String[] { recordName }) == 1);
		} catch (NullPointerException e) {
			Logger.utilityError(CLASS_LOG_TAG, "NullPointerException", "setString",
					new String[] {"recordName[" + recordName + "]"}, 
					"ContentResolver is null.");
			// Exceptions are logged and then rethrown as new instances that carry the original
			// message but not its stack trace.
			throw new NullPointerException(e.toString());
		} catch (IllegalArgumentException e) {
			Logger.utilityError(CLASS_LOG_TAG, "IllegalArgumentException", "setString",
					new String[] {"recordName[" + recordName + "]"}, 
					"Projection argument of query is null.");
			throw new IllegalArgumentException(e.toString());
		} catch (SQLiteException e) {
			Logger.utilityError(CLASS_LOG_TAG, "SQLiteException", "setString",
					new String[] {"recordName[" + recordName + "]"}, 
					"Column name of projection or selection is not exist.");
			throw new SQLiteException(e.toString());
		}
		
		return ret;
	}
	
	/**
	 * Update the specified content URI row method,is wrapper for use method of ContentResolver.
	 * @param cr ContentResolver
	 * @param values ContentValues
	 * @param where SQL where
	 * @param selectionArgs SQL selection
	 * @return Number of update records
	 * @throws NullPointerException When ContentResolver is null
	 * @throws IllegalArgumentException When projection argument is null
	 * @throws SQLiteException When column name of projection or selection is not exist.
	 */
	public static int update(ContentResolver cr, ContentValues values, String where, String[] selectionArgs)
						throws NullPointerException, IllegalArgumentException, SQLiteException {
		// This passes straight through without logging or rethrowing. The return value is the row
		// count from the provider, and a null where clause is passed on unchanged.
		return cr.update(DataManager.Settings.GeneralSettings.CONTENT_URI, values, where, selectionArgs);
	}
	
	/**
	 * Delete the query content URI of the specified column method,is wrapper for use method of ContentResolver.
	 * @param cr ContentResolver
	 * @param where SQL where
	 * @param selectionArgs SQL selection
	 * @return Number of delete data
	 * @throws NullPointerException When ContentResolver is null
	 * @throws IllegalArgumentException When projection argument is null
	 * @throws SQLiteException When column name of projection or selection is not exist.
	 */
	public static int delete(ContentResolver cr, String where, String[] selectionArgs)
							throws NullPointerException, IllegalArgumentException, SQLiteException {
		// This passes straight through without logging. A null where clause is handed to the
		// provider unchanged.
		return cr.delete(DataManager.Settings.GeneralSettings.CONTENT_URI, where, selectionArgs);
	}
	
	/**
	 * Insert data of the content URIs method,is wrapper for use method of ContentResolver.
	 * @param cr ContentResolver
	 * @param cv ContentValues
	 * @return URI
	 * @throws NullPointerException When ContentResolver is null
	 * @throws IllegalArgumentException When projection argument is null
	 * @throws SQLiteException When column name of projection or selection is not exist.
	 */
	public static Uri insert(ContentResolver cr, ContentValues cv)
							throws NullPointerException, IllegalArgumentException, SQLiteException {
		return cr.insert(DataManager.Settings.GeneralSettings.CONTENT_URI, cv);
	}
	
	/**
	 * Query content URI method of the specified column,is wrapper for use method of ContentResolver.
	 * @param cr ContentResolver
	 * @param projection projection
	 * @param where SQL where
	 * @param selectionArgs SQL selection
	 * @param orderBySelect Order column name and orderby
	 * @return Cursor
	 * @throws NullPointerException When ContentResolver is null
	 * @throws IllegalArgumentException When projection argument is null
	 * @throws SQLiteException When column name of projection or selection is not exist.
	 */
	public static Cursor query(ContentResolver cr, String[] projection, String where,
							String[] selectionArgs, String orderBySelect)
							throws NullPointerException, IllegalArgumentException, SQLiteException {
		// The returned cursor belongs to the caller, who must close it. It may be null, just as
		// the readers above allow.
		return cr.query(DataManager.Settings.GeneralSettings.CONTENT_URI, projection, where, 
				selectionArgs, orderBySelect);
	}
}
