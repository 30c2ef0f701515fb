/*
 * Exposes settings tables through a ContentProvider backed by one lazily opened SQLite database
 * that is shared by every operation. Each request URI is first parsed by SqlArguments into a table
 * name, a selection and selection arguments. The table name must appear in
 * DataManager.Settings.VALID_TABLE_NAMES. Delete and update run inside a transaction, while insert
 * and query call the database directly. The handle is cached in mDatabase until shutdown closes
 * it, and the next getDatabase call opens it again.
 */
package com.zennolor.psn.android.hmdect.datamanager.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.zennolor.psn.android.hmdect.datamanager.log.Logger;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;

public class TGDectSettingsProvider extends ContentProvider {
    /**
     * Set once in onCreate; getDatabase dereferences it, so no database access may happen before
     * onCreate.
     */
    protected TGDectSettingsHelper mOpenHelper;
    /**
     * Cached handle shared by all requests; it is null before the first getDatabase call and again
     * after shutdown.
     */
    private   SQLiteDatabase       mDatabase;
    
    private static final String LOG_TAG = "SettingsProvider";
    
    /**
     * Synchronized so that concurrent first calls open only one handle. The first call opens a
     * writable database and turns on write-ahead logging and locking, and later calls return the
     * cached handle.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (mDatabase != null) {
            return mDatabase;
        }
        mDatabase = mOpenHelper.getWritableDatabase();
        // Write-ahead logging lets SQLite readers continue while a writer is active, which matters
        // because queries here run outside transactions.
        mDatabase.enableWriteAheadLogging();
        mDatabase.setLockingEnabled(true);
        return mDatabase;
    }
    
    @Override
    public boolean onCreate() {
        Logger.milestone(LOG_TAG, "onCreate");
        // The helper must be assigned before getDatabase, which calls getWritableDatabase on it.
        mOpenHelper = TGDectSettingsHelper.getInstance(getContext());
        // Opens the database during creation instead of on the first request; returning true
        // reports that the provider loaded.
        getDatabase();
        return true;
    }
    
    @Override
    public String getType(Uri url) {
        Logger.milestone(LOG_TAG, "getType");
        Logger.milestone(LOG_TAG, "Uri " + url.toString());
        // No MIME type is reported for any URI.
        return null;
    }
    
    @Override
    public int delete(Uri url, String where, String[] whereArgs) {
        Logger.milestone(LOG_TAG, "delete");
        Logger.milestone(LOG_TAG, "Uri       " + url.toString());
        Logger.milestone(LOG_TAG, "Where     " + where);
        
        if (whereArgs != null) {
            for (int i = 0; i < whereArgs.length; i++) {
                Logger.milestone(LOG_TAG, "WhereArgs " + whereArgs[i]);
            }
        } else {
            Logger.milestone(LOG_TAG, "WhereArgs null");
        }
        
        // URI parsing and table validation happen here, so a bad URI throws before the database is
        // touched.
        SqlArguments tArgs = new SqlArguments(url, where, whereArgs);
        
        SQLiteDatabase db = getDatabase();
        // If delete throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls the work back.
        db.beginTransaction();
        int count;
        try {
            // With a two-segment URI and a null where, the caller's selection passes straight
            // through, so the whole table is targeted.
            count = db.delete(tArgs.mTable, tArgs.mWhere, tArgs.mArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        
        return count;
    }
    
    @Override
    public Uri insert(Uri url, ContentValues initialValues) {
        Logger.milestone(LOG_TAG, "insert");
        Logger.milestone(LOG_TAG, "Uri           " + url.toString());
        Logger.milestone(LOG_TAG, "ContentValues " + initialValues);
        
        // The one-argument constructor accepts only two-segment URIs, so inserting through a row
        // URI such as /s/t/5 throws IllegalArgumentException.
        SqlArguments tArgs = new SqlArguments(url);
        
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, and that -1 is then
        // appended to the result URI.
        long rowId = getDatabase().insert(tArgs.mTable, null, initialValues);
        // For the path /s/t and a new row 7, this returns the same URI with path /s/t/7.
        Uri result = ContentUris.withAppendedId(url, rowId);
        return result;
    }
    
    @Override
    public Cursor query(Uri url, String[] select, String where,
            String[] whereArgs, String sort) {
        Logger.milestone(LOG_TAG, "query");
        Logger.milestone(LOG_TAG, "Uri       " + url.toString());
        
        if (select != null) {
            for (int i = 0; i < select.length; i++) {
                Logger.milestone(LOG_TAG, "Select    " + select[i]);
            }
        } else {
            Logger.milestone(LOG_TAG, "Select    null");
        }
        Logger.milestone(LOG_TAG, "Where     " + where);
        if (whereArgs != null) {
            for (int i = 0; i < whereArgs.length; i++) {
                Logger.milestone(LOG_TAG, "WhereArgs " + whereArgs[i]);
            }
        } else {
            Logger.milestone(LOG_TAG, "WhereArgs null");
        }
        Logger.milestone(LOG_TAG, "Sort      " + sort);
        
        // Selection and arguments come from the URI parsing, so an id URI replaces them with an
        // _id match.
        SqlArguments tArgs = new SqlArguments(url, where, whereArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        
        qb.setTables(tArgs.mTable);
        // The cursor is returned open, and closing it is the caller's job; no groupBy or having is
        // applied.
        Cursor result = qb.query(getDatabase(), select, tArgs.mWhere,
                tArgs.mArgs, null, null, sort);
        
        return result;
    }
    
    @Override
    public int update(Uri url, ContentValues initialValues, String where,
            String[] whereArgs) {
        Logger.milestone(LOG_TAG, "update");
        Logger.milestone(LOG_TAG, "Uri           " + url.toString());
        Logger.milestone(LOG_TAG, "ContentValues " + initialValues);
        Logger.milestone(LOG_TAG, "Where     " + where);
        
        if (whereArgs != null) {
            for (int i = 0; i < whereArgs.length; i++) {
                Logger.milestone(LOG_TAG, "WhereArgs " + whereArgs[i]);
            }
        } else {
            Logger.milestone(LOG_TAG, "WhereArgs null");
        }
        
        SqlArguments tArgs = new SqlArguments(url, where, whereArgs);
        
        SQLiteDatabase db = getDatabase();
        // Uses the same commit-or-roll-back pattern as delete.
        db.beginTransaction();
        int count;
        try {
            // Returns the number of rows changed.
            count = db.update(tArgs.mTable, initialValues, tArgs.mWhere,
                    tArgs.mArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        
        return count;
    }
    
    @Override
    public void shutdown() {
        Logger.milestone(LOG_TAG, "shutdown");
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }
    
    /**
     * Turns a provider URI into a table, a WHERE clause and arguments. The path /s/t becomes table
     * "t" with the caller's selection, and /s/t/42 becomes table "t" with "_id=42".
     */
    private static class SqlArguments {
        /**
         * Not final, but each constructor path assigns it exactly once or throws.
         */
        public String   mTable;
        public final String   mWhere;
        public final String[] mArgs;
        
        SqlArguments(Uri url, String where, String[] args) {
            // Collection URI: the second path segment is the table name, and the caller's where
            // and args are used unchanged.
            if (url.getPathSegments().size() == 2) {
                mTable = url.getPathSegments().get(1);
                // The name is checked against the allowed set before it is placed into SQL, and an
                // unknown name throws IllegalArgumentException.
                if (!DataManager.Settings.VALID_TABLE_NAMES.contains(mTable)) {
                    Logger.e(LOG_TAG, "Bad table name : " + mTable);
                    throw new IllegalArgumentException("Bad table name : "
                            + mTable);
                }
                mWhere = where;
                mArgs = args;
            } else if (url.getPathSegments().size() == 3) {
                // A row URI already selects by id, so a caller selection is rejected rather than
                // combined with it.
                if (!TextUtils.isEmpty(where)) {
                    Logger.e(LOG_TAG, "WHERE clause not supported : " + url);
                    throw new UnsupportedOperationException(
                            "WHERE clause not supported : " + url);
                }
                mTable = url.getPathSegments().get(1);
                if (!DataManager.Settings.VALID_TABLE_NAMES.contains(mTable)) {
                    Logger.e(LOG_TAG, "Bad table name : " + mTable);
                    throw new IllegalArgumentException("Bad table name : "
                            + mTable);
                }
                // parseId reads the last segment as a long; a non-numeric segment throws
                // NumberFormatException, and any caller whereArgs are dropped.
                mWhere = "_id=" + ContentUris.parseId(url);
                mArgs = null;
            } else {
                // Any other number of segments, including one or four, is rejected.
                Logger.e(LOG_TAG, "Invalid URI : " + url);
                throw new IllegalArgumentException("Invalid URI : " + url);
            }
        }
        
        /**
         * Insert-only form: it accepts just a collection URI and leaves the selection and
         * arguments null.
         */
        SqlArguments(Uri url) {
            if (url.getPathSegments().size() == 2) {
                mTable = url.getPathSegments().get(1);
                if (!DataManager.Settings.VALID_TABLE_NAMES.contains(mTable)) {
                    Logger.e(LOG_TAG, "Bad table name : " + mTable);
                    throw new IllegalArgumentException("Bad table name : "
                            + mTable);
                }
                mWhere = null;
                mArgs = null;
            } else {
                Logger.e(LOG_TAG, "Invalid URI : " + url);
                throw new IllegalArgumentException("Invalid URI : " + url);
            }
        }
    }
}
