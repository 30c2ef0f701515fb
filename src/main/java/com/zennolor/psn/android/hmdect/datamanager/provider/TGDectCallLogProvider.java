/*
 * Each request turns its URI into a table, a where clause and arguments through SqlArguments, and
 * then runs the matching SQLiteDatabase call. The database comes from the helper that onCreate
 * takes from TGDectCallLogHelper.getInstance. It is opened writable on first use and then kept for
 * every later call. shutdown closes it and clears the field, so the next request opens it again. A
 * row URI replaces the caller's where clause with an _id match, and insert refuses row URIs.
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

/**
 * Content provider for the call log database (authority DataManager.CallLog.AUTHORITY), backed by
 * TGDectCallLogHelper. URIs follow the settings provider: segment 1 names the table, which must be
 * in DataManager.CallLog.VALID_TABLE_NAMES, and an optional segment 2 selects one row by _id.
 */
public class TGDectCallLogProvider extends ContentProvider {
    /**
     * Set in onCreate. getDatabase uses it, so no request may be served before onCreate has run.
     */
    protected TGDectCallLogHelper mOpenHelper;
    private   SQLiteDatabase      mDatabase;

    private static final String LOG_TAG = "CallLogProvider";

    /**
     * synchronized so that concurrent first requests open the database once and all share that one
     * object.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (mDatabase == null) {
            mDatabase = mOpenHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    @Override
    public boolean onCreate() {
        Logger.milestone(LOG_TAG, "onCreate");
        mOpenHelper = TGDectCallLogHelper.getInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri url) {
        return null;
    }

    @Override
    public int delete(Uri url, String where, String[] whereArgs) {
        SqlArguments tArgs = new SqlArguments(url, where, whereArgs);
        // Returns the count of rows removed. On a table URI a null where clears the whole table,
        // and on a row URI at most that one row goes.
        return getDatabase().delete(tArgs.mTable, tArgs.mWhere, tArgs.mArgs);
    }

    @Override
    public Uri insert(Uri url, ContentValues initialValues) {
        SqlArguments tArgs = new SqlArguments(url, null, null);
        // A row URI is refused because the row id comes from the database.
        if (tArgs.mRowUri) {
            throw new IllegalArgumentException("Invalid URI : " + url);
        }
        long rowId = getDatabase().insert(tArgs.mTable, null, initialValues);
        // Example: inserting at a table URI ending in calls with row id 12 gives the same URI
        // ending in calls/12. That URI is then a valid row URI for query, update and delete. A
        // failed insert gives id -1, which is appended the same way.
        return ContentUris.withAppendedId(url, rowId);
    }

    @Override
    public Cursor query(Uri url, String[] select, String where,
            String[] whereArgs, String sort) {
        SqlArguments tArgs = new SqlArguments(url, where, whereArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(tArgs.mTable);
        // There is no group by or having, and a null select returns every column of the table.
        return qb.query(getDatabase(), select, tArgs.mWhere, tArgs.mArgs, null, null, sort);
    }

    @Override
    public int update(Uri url, ContentValues initialValues, String where,
            String[] whereArgs) {
        SqlArguments tArgs = new SqlArguments(url, where, whereArgs);
        // Returns the count of changed rows, limited to the one _id on a row URI.
        return getDatabase().update(tArgs.mTable, initialValues, tArgs.mWhere, tArgs.mArgs);
    }

    @Override
    public void shutdown() {
        if (mDatabase != null) {
            mDatabase.close();
            // Clearing the field lets getDatabase reopen the database if the provider is used
            // again.
            mDatabase = null;
        }
    }

    /**
     * Turns a provider URI into a table, where clause and arguments. Two segments select a table,
     * three select one row by id (no where clause allowed), and any other count throws.
     */
    private static class SqlArguments {
        public final String   mTable;
        public final String   mWhere;
        public final String[] mArgs;
        /**
         * True for a three-segment URI. Only insert reads it.
         */
        public final boolean  mRowUri;

        SqlArguments(Uri url, String where, String[] args) {
            // Segment 0 is not read. Example: path x/calls/12 has size 3, so the table is calls
            // and the row id is 12. Path x/calls has size 2 and keeps the caller's where clause.
            int size = url.getPathSegments().size();
            if (size != 2 && size != 3) {
                Logger.e(LOG_TAG, "Invalid URI : " + url);
                throw new IllegalArgumentException("Invalid URI : " + url);
            }
            mTable = url.getPathSegments().get(1);
            if (!DataManager.CallLog.VALID_TABLE_NAMES.contains(mTable)) {
                Logger.e(LOG_TAG, "Bad table name : " + mTable);
                throw new IllegalArgumentException("Bad table name : " + mTable);
            }
            if (size == 2) {
                mWhere = where;
                mArgs = args;
                mRowUri = false;
            } else {
                // A row URI with any non-empty where clause throws rather than merging the two. A
                // null or empty where clause is allowed.
                if (!TextUtils.isEmpty(where)) {
                    throw new UnsupportedOperationException("WHERE clause not supported : " + url);
                }
                mWhere = "_id=?";
                // parseId reads the last segment, so segment 2 must be a number, or parseId throws
                // NumberFormatException.
                mArgs = new String[] { String.valueOf(ContentUris.parseId(url)) };
                mRowUri = true;
            }
        }
    }
}
