/*
 * Creates and migrates the SQLite settings database, settings.db at schema version 7, and fills it
 * with default rows. getInstance hands out one helper per process; SQLiteOpenHelper then calls
 * onCreate for a new file, which builds four tables and runs loadSettings, or onUpgrade for an
 * older file, which moves the schema forward one version at a time. Seed writes go through
 * compiled INSERT OR IGNORE statements, each inside its own transaction, so rows that already
 * exist are left as they are. loadStringSetting and loadSetting bind one key/value pair to a
 * generalsettings insert statement and run it.
 */
package com.zennolor.psn.android.hmdect.datamanager.provider;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.zennolor.psn.android.hmdect.datamanager.log.Logger;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;

public class TGDectSettingsHelper extends SQLiteOpenHelper {

    /**
     * This class LOG_TAG.
     */
    private static final String LOG_TAG = "SettingsHelper";

    /**
     * SettingsHelper instance.
     */
    private static TGDectSettingsHelper sSingleton = null;

    /**
     * Context.
     */
    private Context mContext;

    /**
     * Get instance of SettingsHelper.
     * 
     * @param context
     *            Context
     * @return SettingsHelper instance.
     */
    public static synchronized TGDectSettingsHelper getInstance(Context context) {
        // Creation happens lazily under the class lock, so there is one helper per process. The
        // context from the first call is the one kept; contexts passed on later calls are ignored.
        if (sSingleton == null) {
            sSingleton = new TGDectSettingsHelper(context);
        }
        return sSingleton;
    }

    /**
     * SettingsHelper constructor.
     * 
     * @param context
     *            Context.
     * @param name
     *            DatabaseName (not used).
     * @param factory
     *            Cursor factory (not used).
     * @param version
     *            Database version (not used).
     */
    public TGDectSettingsHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The name, factory and version arguments are ignored. The file name and version 7 are
        // fixed, so this constructor and the one-argument constructor open the same database with
        // the same schema version.
        super(context, "settings.db", null, 7);
        mContext = context;

        // In Logger, milestone and i have empty bodies, so these calls produce no output and only
        // record the configuration in the source.
        Logger.milestone(LOG_TAG, "Constructor");
        Logger.milestone(LOG_TAG, "Database Name    settings");
        Logger.milestone(LOG_TAG, "Cursor Factory   NULL");
        Logger.milestone(LOG_TAG, "Database Version 7");
    }

    public TGDectSettingsHelper(Context context) {
        super(context, "settings.db", null, 7);
        mContext = context;

        Logger.milestone(LOG_TAG, "Constructor");
        Logger.milestone(LOG_TAG, "Database Name    settings");
        Logger.milestone(LOG_TAG, "Cursor Factory   NULL");
        Logger.milestone(LOG_TAG, "Database Version 7");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.milestone(LOG_TAG, "onCreate");

        Logger.i(LOG_TAG, "Create databases table.");

        // The column's UNIQUE ON CONFLICT REPLACE rule is overridden by the OR IGNORE in the
        // seeding inserts, so seeding never replaces a stored value. A plain INSERT of an existing
        // key would replace that row.
        db.execSQL("CREATE TABLE generalsettings ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "key TEXT UNIQUE ON CONFLICT REPLACE,"
                + "value TEXT);");

        // Because number is unique, repeating the seeding of numbers 1 to 99 skips any numbers
        // already stored instead of duplicating them.
        db.execSQL("CREATE TABLE baseinfo ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "number INTEGER UNIQUE ON CONFLICT REPLACE,"
                + "name TEXT,"
                + "type TEXT,"
                + "version TEXT,"
                + "ipaddress TEXT,"
                + "macaddress TEXT,"
                + "ownextensionnumber INTEGER,"
                + "ownname TEXT);");

        db.execSQL("CREATE TABLE exportinfo ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT,"
                + "number1 TEXT,"
                + "number2 TEXT,"
                + "number3 TEXT,"
                + "number4 TEXT,"
                + "number5 TEXT,"
                + "number6 TEXT,"
                + "iconuri TEXT,"
                + "iconsendenabled INTEGER,"
                + "sendenabled INTEGER,"
                + "lookup_key TEXT);");

        // Apart from _id, wirelessapinfo has no unique column, so INSERT OR IGNORE into it always
        // adds a row. Only the loop bounds decide how many rows it holds.
        db.execSQL("CREATE TABLE wirelessapinfo ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "baseindex INTEGER,"
                + "ssid TEXT,"
                + "macaddress TEXT);");

        // Seeding uses the db handle that SQLiteOpenHelper passes to onCreate and runs only after
        // all four tables exist.
        loadSettings(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
        Logger.milestone(LOG_TAG, "onUpgrade");
        Logger.milestone(LOG_TAG, "oldVersion     " + oldVersion);
        Logger.milestone(LOG_TAG, "currentVersion " + currentVersion);
        SQLiteStatement stmt = null;

        // Each block below checks the running version and then raises it by one, so a single call
        // brings any older file up to 7. For example, oldVersion 4 runs the 4->5, 5->6 and 6->7
        // blocks in order, while oldVersion 7 runs none of them.
        int upgradeVersion = oldVersion;

        // Update 1 -> 2
        if (upgradeVersion == 1) {
            Logger.i(LOG_TAG, "upgradeVersion is 2. -> upgrade");
            db.execSQL("DROP TABLE IF EXISTS handsetinfo;");
            upgradeVersion = 2;
        }

        if (upgradeVersion == 2) {
            Logger.i(LOG_TAG, "upgradeVersion is 3. -> upgrade");
            stmt = null;
            // If a step throws, setTransactionSuccessful is never reached, so endTransaction rolls
            // that step back and the exception propagates out of onUpgrade.
            db.beginTransaction();
            try {
                // OR IGNORE adds the key with the value "0" only when the key is missing; a value
                // already stored under that key is kept.
                stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
                loadStringSetting(stmt, "NeedFirstWiFiConnectDetection", "0");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 3;
        }

        if (upgradeVersion == 3) {
            Logger.i(LOG_TAG, "upgradeVersion is 4. -> upgrade");
            stmt = null;
            db.beginTransaction();
            try {
                // Existing exportinfo rows get NULL for lookup_key. Tables built by onCreate
                // already include this column.
                db.execSQL("ALTER TABLE exportinfo ADD COLUMN lookup_key TEXT DEFAULT NULL;");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 4;
        }

        // Update 4 -> 5
        if (upgradeVersion == 4) {
            Logger.i(LOG_TAG, "upgradeVersion is 4. -> upgrade");
            stmt = null;
            db.beginTransaction();
            try {
                stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
                loadStringSetting(stmt, "eulaagreed", "0");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 5;
        }

        // Update 5 -> 6
        if (upgradeVersion == 5) {
            Logger.i(LOG_TAG, "upgradeVersion is 5. -> upgrade");
            stmt = null;
            db.beginTransaction();
            try {
                stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
                loadStringSetting(stmt, "seconlyinfochecked", "0");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 6;
        }

        // update 6 -> 7
        if (upgradeVersion == 6) {
            Cursor cr = null;
            int counter = 0;
            int maxCount = 0;

            // Baseinfo is not found.
            // Create initial record.
            db.beginTransaction();
            SQLiteStatement stmt_baseinfo = null;
            SQLiteStatement stmt_update = null;
            try {
                // Counting the current baseinfo rows lets the loop below insert only the numbers
                // above that count.
                cr = db.query("baseinfo", new String[] {
                    "COUNT(*)"
                }, null, null, null, null, null);
                counter = 0;
                if (cr != null) {
                    if (cr.moveToFirst()) {
                        counter = cr.getInt(0);
                    }
                    cr.close();
                }
                stmt_baseinfo = db.compileStatement("INSERT OR IGNORE INTO baseinfo("
                        + "number,name,type,version,ipaddress,macaddress,ownextensionnumber,ownname"
                        + ") VALUES( ?, ?, ?, ?, ?, ?, ?, ? );");

                // Worked example: with 3 existing rows, counter becomes 4 and the loop inserts
                // numbers 4 to 99; with 99 or more rows, nothing is inserted. Any of those numbers
                // that already exist are skipped by OR IGNORE.
                counter++;
                String macaddress = "";
                maxCount = 99;

                for (; counter <= maxCount; counter++) {
                    // The expression evaluates to counter itself, so each row's number equals the
                    // loop index.
                    stmt_baseinfo.bindLong(1, ((long) counter + 1) - 1);
                    stmt_baseinfo.bindString(2, "");
                    stmt_baseinfo.bindString(3, "");
                    stmt_baseinfo.bindString(4, "");
                    stmt_baseinfo.bindString(5, "");
                    stmt_baseinfo.bindString(6, macaddress);
                    // Each seeded row gets ownextensionnumber 21 and the same text values that
                    // loadSettings uses.
                    stmt_baseinfo.bindLong(7, 21);
                    stmt_baseinfo.bindString(8, "");

                    stmt_baseinfo.execute();
                }

                // The query returns the numbers of rows whose macaddress is non-null and different
                // from the value bound for the seeded rows, so rows created in this step are not
                // renamed.
                String selection = "macaddress IS NOT NULL";
                String[] selectionArgs = null;
                if (macaddress != null) {
                    selection += " AND macaddress<>?";
                    selectionArgs = new String[] {
                        macaddress
                    };
                }

                cr = db.query("baseinfo", new String[] {
                    "number"
                }, selection, selectionArgs, null, null, null);

                if (cr != null) {
                    counter = cr.getCount();
                    // moveToFirst places the cursor on the first match before the do/while starts,
                    // so each matching row is visited exactly once.
                    if (cr.moveToFirst() && counter > 0) {
                        stmt_update = db.compileStatement("UPDATE OR IGNORE baseinfo SET name=? WHERE number=?;");

                        Resources r = mContext.getResources();
                        try {
                            // getIdentifier returns 0 when the resource does not exist, and
                            // getString then throws Resources.NotFoundException. That exception is
                            // caught below, so the upgrade goes on and the names stay unchanged.
                            int stringId = r.getIdentifier("default_hub_name", "string", mContext
                                    .getPackageName());
                            String defaultHubName = r.getString(stringId) + " ";

                            do {
                                stmt_update.clearBindings();
                                long number = cr.getLong(0);
                                // For example, number 5 gets the resource text followed by " 5".
                                String name = defaultHubName + number;
                                stmt_update.bindString(1, name);
                                stmt_update.bindLong(2, number);
                                stmt_update.execute();
                            } while (cr.moveToNext());
                        } catch (Resources.NotFoundException e) {
                        }
                    }
                    cr.close();
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt_baseinfo != null) {
                    stmt_baseinfo.close();
                } else {
                    Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
                // stmt_update is compiled only when the query matched at least one row, so the
                // else branch also runs when no row needed renaming.
                if (stmt_update != null) {
                    stmt_update.close();
                } else {
                    Logger.e(LOG_TAG, "loadSettings is error. updateStmt is null.");
                }
            }

            // WirelessApinfo is not found.
            // Create initial record.
            db.beginTransaction();
            stmt = null;
            try {
                // This uses the same count-then-fill pattern: with n existing rows, rows n+1
                // through 990 are added, each with baseindex 0. When n is below 990, the table
                // ends with 990 rows.
                cr = db.query("wirelessapinfo", new String[] {
                    "COUNT(*)"
                }, null, null, null, null, null);
                counter = 0;
                if (cr != null) {
                    if (cr.moveToFirst()) {
                        counter = cr.getInt(0);
                    }
                    cr.close();
                }
                stmt = db.compileStatement("INSERT OR IGNORE INTO wirelessapinfo(baseindex) VALUES( ? );");

                counter++;

                for (; counter <= 990; counter++) {
                    stmt.bindLong(1, 0);
                    stmt.execute();
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }

            upgradeVersion = 7;
        }

        // This check only logs. Nothing else happens when the final version differs from
        // currentVersion.
        if (upgradeVersion == currentVersion) {
            Logger.i(LOG_TAG, "upgradeVersion is currentVersion.");
        }
    }

    private void loadSettings(SQLiteDatabase db) {
        Logger.milestone(LOG_TAG, "loadSettings");
        SQLiteStatement stmt = null;

        // Each table is seeded in its own transaction with its own statement. The stmt variable is
        // reused only after the finally block has closed the previous statement.
        db.beginTransaction();
        try {
            stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");

            // KEY_ITEMS and DEFAULT_VALUE_ITEMS are read in parallel by index, so
            // DEFAULT_VALUE_ITEMS needs at least as many entries as KEY_ITEMS.
            for (int counter = 0; counter < DataManager.Settings.GeneralSettings.KEY_ITEMS.length; counter++) {
                loadStringSetting(stmt,
                        DataManager.Settings.GeneralSettings.KEY_ITEMS[counter],
                        DataManager.Settings.GeneralSettings.DEFAULT_VALUE_ITEMS[counter]);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (stmt != null) {
                stmt.close();
            } else {
                Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
            }
        }

        db.beginTransaction();
        try {
            stmt = db.compileStatement("INSERT OR IGNORE INTO baseinfo("
                    + "number,name,type,version,ipaddress,macaddress,ownextensionnumber,ownname"
                    + ") VALUES( ?, ?, ?, ?, ?, ?, ?, ? );");

            // Numbers 1 to 99 are seeded with the same defaults that the 6->7 upgrade uses.
            for (int counter = 1; counter <= 99; counter++) {
                stmt.bindLong(1, ((long) counter + 1) - 1);
                stmt.bindString(2, "");
                stmt.bindString(3, "");
                stmt.bindString(4, "");
                stmt.bindString(5, "");
                stmt.bindString(6, "");
                stmt.bindLong(7, 21);
                stmt.bindString(8, "");
                stmt.execute();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (stmt != null) {
                stmt.close();
            } else {
                Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
            }
        }

        db.beginTransaction();
        try {
            stmt = db.compileStatement("INSERT OR IGNORE INTO wirelessapinfo(baseindex) VALUES( ? );");

            // This inserts 990 rows with baseindex 0, the same count the 6->7 upgrade fills up to.
            for (int counter = 1; counter <= 990; counter++) {
                stmt.bindLong(1, 0);
                stmt.execute();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (stmt != null) {
                stmt.close();
            } else {
                Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
            }
        }
    }

    /**
     * Both parameters are bound again on every call, so one compiled statement can serve many keys
     * without clearBindings. The default is stored through toString, so defaultValueItem must be
     * non-null.
     */
    private void loadSetting(SQLiteStatement stmt, String valueItem, Object defaultValueItem) {
        Logger.milestone(LOG_TAG, "loadSetting");
        stmt.bindString(1, valueItem);
        stmt.bindString(2, defaultValueItem.toString());
        stmt.execute();
    }
    /**
     * defaultValueResId is turned into its string resource before storing. The resource is looked
     * up twice: once for the log line and once for the write.
     */
    private void loadStringSetting(SQLiteStatement stmt, String valueItem, int defaultValueResId) {
        Logger.milestone(LOG_TAG, "loadSetting");
        Logger.milestone(LOG_TAG, "SQLiteStatement " + stmt.toString());
        Logger.milestone(LOG_TAG, "String          " + valueItem);
        Logger.milestone(LOG_TAG, "Object          "
                + mContext.getResources().getString(defaultValueResId));

        loadSetting(stmt, valueItem, mContext.getResources().getString(defaultValueResId));
        return;
    }

    /**
     * Java picks this overload or the resource-id one by the type of the default argument. This
     * overload stores the given text as is.
     */
    private void loadStringSetting(SQLiteStatement stmt, String valueItem, String defaultValueItem) {
        Logger.milestone(LOG_TAG, "loadSetting");
        Logger.milestone(LOG_TAG, "SQLiteStatement " + stmt.toString());
        Logger.milestone(LOG_TAG, "String          " + valueItem);
        Logger.milestone(LOG_TAG, "Object          " + defaultValueItem.toString());

        loadSetting(stmt, valueItem, defaultValueItem);
        return;
    }
}
