package com.zennolor.psn.android.hmdect.datamanager.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;

import com.zennolor.psn.android.hmdect.datamanager.R;
import com.zennolor.psn.android.hmdect.datamanager.log.Logger;

import java.util.HashMap;

/**
 * 
 * Database helper for call log database.
 */
class TGDectCallLogHelper extends SQLiteOpenHelper {
    /**
     * The LOG_TAG of TGDectCallLogHelper.
     */
    private static final String TAG = "TGDectCallLogHelper";

    /**
     * Version 1 is below the 99 threshold in onUpgrade, so any upgrade this helper sees rebuilds
     * the calls table.
     */
    static final int DATABASE_VERSION = 1;
    private final boolean mDatabaseOptimizationEnabled;

    private final Context mContext;

    /**
     * MimeType cache
     */
    private final HashMap<String, Long> mMimetypeCache = new HashMap<String, Long>();

    /**
     * Package cache
     */
    private final HashMap<String, Long> mPackageCache = new HashMap<String, Long>();

    /**
     * Whether use strict phone number comparation
     */
    private boolean mUseStrictPhoneNumberComparison;

    /**
     * TGDectCallLogHelper instance
     */
    private static TGDectCallLogHelper sSingleton = null;

    /**
     * TGDectCallLogHelper constructor
     * 
     * @param context
     * @param databaseName
     * @param databaseOptimizationEnabled
     */
    protected TGDectCallLogHelper(Context context, String databaseName,
            boolean databaseOptimizationEnabled) {
        super(context, databaseName, null, DATABASE_VERSION);

        Logger.milestone(TAG, "TGDectCallLogHelper " + databaseName);

        mDatabaseOptimizationEnabled = databaseOptimizationEnabled;
        final Resources resources = context.getResources();
        mContext = context;
        mUseStrictPhoneNumberComparison = resources
                .getBoolean(R.bool.config_use_strict_phone_number_comparation);
    }

    /**
     * The first caller's context is kept for the life of the process. Later calls get the same
     * file-backed "calllog.db" helper whatever context they pass.
     */
    public static synchronized TGDectCallLogHelper getInstance(Context context) {

        Logger.milestone(TAG, "getInstance");

        if (sSingleton == null) {
            Logger.milestone(TAG, "sSingleton");
            sSingleton = new TGDectCallLogHelper(context, "calllog.db", true);
        }
        return sSingleton;
    }

    /**
     * A null name makes SQLiteOpenHelper use an in-memory database. Each instance made this way is
     * separate from the singleton and loses its data when closed.
     */
    TGDectCallLogHelper(Context context) {
        this(context, null, false);

        Logger.milestone(TAG, "TGDectCallLogHelper");

    }

    private void refreshDatabaseCaches(SQLiteDatabase db) {
        populateMimeTypeCache(db);
    }

    /**
     * Only clears both caches; nothing is read from db, so they stay empty until filled elsewhere.
     */
    private void populateMimeTypeCache(SQLiteDatabase db) {
        mMimetypeCache.clear();
        mPackageCache.clear();
    }

    /**
     * onOpen.
     * 
     * The normal method to refresh database caches.
     * 
     * @param db
     *            the database
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        // Runs on every open, so any cached ids from an earlier connection are dropped.
        refreshDatabaseCaches(db);
    }

    /**
     * Called when no database exists in disk and the helper class needs to
     * create a new one.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.milestone(TAG, "onCreate");

        Log.i(TAG, "Bootstrapping database version: " + DATABASE_VERSION);

        // photo_id is NOT NULL DEFAULT 0, so rows inserted without a photo id get 0 rather than
        // null.
        db.execSQL("CREATE TABLE " + Tables.CALLS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "number TEXT,date INTEGER,duration INTEGER,type INTEGER,new INTEGER,name TEXT,"
                + "numbertype INTEGER,numberlabel TEXT,countryiso TEXT,voicemail_uri TEXT,"
                + "is_read INTEGER,geocoded_location TEXT,lookup_uri TEXT,matched_number TEXT,"
                + "normalized_number TEXT,photo_id INTEGER NOT NULL DEFAULT 0,"
                + "formatted_number TEXT,callerid TEXT,_data TEXT,has_content INTEGER,"
                + "mime_type TEXT,source_data TEXT,source_package TEXT,state INTEGER);");

        // Asks the sync framework for a sync of the "com.android.contacts" authority once the
        // table exists.
        ContentResolver.requestSync(null, "com.android.contacts", new Bundle());
    }

    /**
     * Initialize auto increment sequences.
     * 
     * For SQLite, this function does nothing.
     * 
     * @param db
     *            SQLite Database
     */
    protected void initializeAutoIncrementSequences(SQLiteDatabase db) {
        return;
    }

    /**
     * Called when there is a database version mismatch meaning that the version
     * of the database on disk needs to be upgraded to the current version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every old version below 99 takes this path: the table is dropped and recreated, and all
        // call rows are lost.
        if (oldVersion < 99) {
            // Drop the table and rebuild it; existing data is discarded.
            Log.i(TAG, "Upgrading from version " + oldVersion + " to " + newVersion
                    + ", data will be lost!");
            db.execSQL("DROP TABLE IF EXISTS " + Tables.CALLS + ";");
            onCreate(db);
            return;
        }
        Log.i(TAG, "Upgrading from version " + oldVersion + " to " + newVersion);
        
        // Throwing here aborts the open, so the stored version is left unchanged.
        if (oldVersion != newVersion) {
            throw new IllegalStateException("error upgrading the database to version " + newVersion);
        }
    }

    /**
     * Tables in CallLog database.
     */
    public interface Tables {

        /**
         * CALLS Table.
         */
        public static final String CALLS = "calls";

        /**
         * Sequence tables.
         */
        public static final String[] SEQUENCE_TABLES = { CALLS };
    }
}
