/*
 * Creates and migrates the SQLite file "securitysettings.db" at schema version 38 through
 * Android's SQLiteOpenHelper. On a fresh install onCreate builds six tables, and loadSettings
 * fills them with defaults: key/value settings, 99 baseinfo rows, the device-action keys for each
 * base number 1 to 99, 32 extdeviceinfo rows with 10 wireless-AP rows each, and one
 * displayed_nodes row per country and device. On an existing install onUpgrade runs a chain of
 * numbered steps from the stored version up to 38, each adding columns, tables or missing default
 * rows in its own transaction. Most inserts use INSERT OR IGNORE, whose clause overrides the
 * tables' UNIQUE ON CONFLICT REPLACE, so an existing key keeps its stored value.
 */
package com.zennolor.psn.android.hmdect.security.database.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.SparseArray;

import com.zennolor.psn.android.hmdect.datamanager.log.Logger;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityLogger;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;

import java.util.ArrayList;

/**
 * Helper class to manage creation and updates of the security settings database.
 */
public class SecuritySettingsHelper extends SQLiteOpenHelper {
	/**
	 * private constant Tag Name
	 */
	private static final String LOG_TAG = "SecuritySettingsHelper";

    /**
     * Process-wide instance handed out by getInstance; it stays null until the first call and is
     * never reset afterwards.
     */
    private static SecuritySettingsHelper sSingleton = null;
    /**
     * Kept for the helper's whole life; loadStringSetting(int) uses it for resource lookup, and
     * upgrade steps 36 and 37 use it for the content resolver passed to GeneralSettingsUtility.
     */
    private Context mContext;

    /**
     * The method is synchronized, so two threads racing on the first call cannot build two
     * helpers. Only the context given on that first call is stored, and contexts passed later are
     * ignored. Both constructors are public, so code that calls them directly gets a separate
     * helper instead of this shared one.
     */
    public static synchronized SecuritySettingsHelper getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new SecuritySettingsHelper(context);
        }
        return sSingleton;
    }


    /**
	 * Constructor
	 * 
	 * @param context
	 */
	public SecuritySettingsHelper(Context context) {
		// SQLiteOpenHelper compares 38 with the version stored in the file when the database is
		// first opened: a missing file leads to onCreate and a lower stored version to onUpgrade.
		// Raising this number needs a matching step at the end of onUpgrade that tests for 38.
		super(context, "securitysettings.db", null, 38);
        mContext = context;

        // These milestone lines only log the fixed values passed to super; they do not read them
        // back from the helper.
        SecurityLogger.milestone(LOG_TAG,"Constructor");
		SecurityLogger.milestone(LOG_TAG,"Database Name    securitysettings");
		SecurityLogger.milestone(LOG_TAG,"Cursor Factory   "+"NULL");
		SecurityLogger.milestone(LOG_TAG,"Database Version 38");
	}
	
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param name
	 * @param factory
	 * @param version
	 */
	public SecuritySettingsHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// The name, factory and version arguments are ignored, so this constructor opens the same
		// file at version 38 as the one-argument constructor.
		super(context,"securitysettings.db",null,38);
        mContext = context;

        SecurityLogger.milestone(LOG_TAG,"Constructor");
		SecurityLogger.milestone(LOG_TAG,"Database Name    securitysettings");
		SecurityLogger.milestone(LOG_TAG,"Cursor Factory   "+"NULL");
		SecurityLogger.milestone(LOG_TAG,"Database Version 38");
	}
	
	/**
	 * called if this database does not exist.
	 * 
	 * @param db
	 *            SQLiteDatabase Object
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate builds the full current schema in one go, so a fresh install never passes
		// through onUpgrade and must end with the same columns that the upgrade chain produces.
		SecurityLogger.milestone(LOG_TAG,"onCreate");
		
		SecurityLogger.i(LOG_TAG, "Create databases table.");
		// Each key appears only once. Its ON CONFLICT REPLACE applies only to plain INSERTs; every
		// insert in this class says OR IGNORE, which takes precedence, so a duplicate key is
		// skipped rather than replaced.
		db.execSQL("CREATE TABLE generalsettings (" 
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
				+ "key TEXT UNIQUE ON CONFLICT REPLACE,"
				+ "value TEXT"
				+ ");"
				);

		// One row per base number, unique on number. The column set equals the end state of the
		// upgrade chain, including service_plan defaulting to -1 and payment_overdue_disp to 0,
		// the same defaults that upgrade steps 28 and 33 add with ALTER TABLE.
		db.execSQL("CREATE TABLE baseinfo (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "number INTEGER UNIQUE ON CONFLICT REPLACE," +
                "set_registration_id INTEGER," +
                "auto_login INTEGER," +
                "login_password TEXT," +
                "once_logged INTEGER," +
                "viana_id TEXT," +
                "region INTEGER," +
                "quick_access_setting INTEGER," +
                "quick_access_camera_id INTEGER," +
                "telephone_name_1 TEXT," +
                "telephone_name_2 TEXT," +
                "telephone_name_3 TEXT," +
                "telephone_name_4 TEXT," +
                "telephone_name_5 TEXT," +
                "certificate TEXT," +
                "mtu_setting INTEGER," +
                "initial_setting_state INTEGER," +
                "own_mac_address TEXT," +
                "telephone_number_1 TEXT," +
                "telephone_number_2 TEXT," +
                "telephone_number_3 TEXT," +
                "telephone_number_4 TEXT," +
                "telephone_number_5 TEXT," +
                "data_interface_version INTEGER," +
                "fast_reconnect INTEGER," +
                "remote_address TEXT," +
                "remote_port_1 INTEGER," +
                "remote_port_2 INTEGER," +
                "remote_port_3 INTEGER," +
                "local_port_1 INTEGER," +
                "local_port_2 INTEGER," +
                "local_port_3 INTEGER," +
                "auth_version INTEGER," +
                "send_auth_id INTEGER," +
                "enable_functions INTEGER," +
                "access_token_for_h TEXT," +
                "refresh_token_for_h TEXT," +
                "service_plan INTEGER DEFAULT -1," +
                "payment_overdue_disp INTEGER DEFAULT 0" +
                ");"
                );

        // The pair (base_number, key) is unique. reinsertRowsIntoDeviceActionInfo and the
        // single-key upgrade steps rely on this, so that a key already stored for a base is not
        // added twice.
        db.execSQL("CREATE TABLE deviceactioninfo (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "base_number INTEGER," +
                "key TEXT," +
                "state INTEGER," +
                "time TEXT," +
                "check_flag INTEGER," +
                "device_no INTEGER," +
                "MULTIPLE_NOTIFY INTEGER," +
                "UNIQUE(base_number, key) ON CONFLICT REPLACE" +
                ");"
                );

        // Create display nodes table.
        db.execSQL("CREATE TABLE displayed_nodes ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "device INTEGER,"
                + "status INTEGER,"
                + "country INTEGER,"
                + "reserve INTEGER"
                + ");"
                );

        // Create extdeviceinfo table.
        db.execSQL("CREATE TABLE extdeviceinfo (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "number INTEGER," +
                "base_number INTEGER," +
                "device_name TEXT," +
                "device_kind INTEGER," +
                "location_id INTEGER," +
                "ip_address TEXT," +
                "mac_address TEXT," +
                "viana_id TEXT," +
                "certificate TEXT," +
                "auto_login INTEGER," +
                "login_password TEXT," +
                "initial_setting_state INTEGER," +
                "mtu_setting INTEGER," +
                "fast_reconnect INTEGER," +
                "remote_address TEXT," +
                "remote_port_1 INTEGER," +
                "remote_port_2 INTEGER," +
                "remote_port_3 INTEGER," +
                "local_port_1 INTEGER," +
                "local_port_2 INTEGER," +
                "local_port_3 INTEGER," +
                "set_registration_id INTEGER," +
                "firmware_update_display TEXT," +
                "user_name TEXT," +
                "list_softkey INTEGER," +
                "forwarding_place INTEGER," +
                "smartphone_name TEXT," +
                "device_no INTEGER," +
                "bitrate_display INTEGER" +
                ");"
                );

        // Create extwirelessapinfo table.
        db.execSQL("CREATE TABLE extwirelessapinfo (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "number INTEGER," +
                "ap_number INTEGER," +
                "ssid TEXT," +
                "mac_address TEXT" +
                ");"
                );

		//insert init data to table.
		loadSettings(db);
	}

	/**
	 * called if this database must be updated.
	 * 
	 * @param db
	 *            SQLiteDatabase Object
	 * @param oldVersion
	 *            old database version
	 * @param currentVersion
	 *            current database version
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
		// onUpgrade logs the versions and then advances the schema step by step. SQLiteOpenHelper
		// runs onUpgrade inside its own transaction, so each step's transaction is nested inside
		// it. A step that fails without marking success makes the whole upgrade roll back, and the
		// stored version stays as it was.
		Logger.milestone(LOG_TAG,"onUpgrade");
		Logger.milestone(LOG_TAG,"oldVersion     "+oldVersion);
		Logger.milestone(LOG_TAG,"currentVersion "+currentVersion);

        HmdectLog.d("onUpgrade old = " + oldVersion + " currentVersion = " + currentVersion);
        // Each block below tests for exactly one value and then sets the next, so the blocks run
        // in order from oldVersion onward. For example, oldVersion 30 runs steps 30 to 37 and ends
        // at 38. A new step has to go after the last block and test the value that the last block
        // sets.
        int upgradeVersion = oldVersion;

        // Step 1 to 2 adds confirm_viana_connect with "0". As in every settings step, INSERT OR
        // IGNORE leaves a key that already exists unchanged.
        if (upgradeVersion == 1) {
            Logger.i(LOG_TAG, "upgradeVersion is 2. -> upgrade");
            SQLiteStatement stmt = null;
            // The transaction is ended in finally. If the insert throws, setTransactionSuccessful
            // is skipped, this step rolls back and the exception leaves onUpgrade.
            db.beginTransaction();
            try{
                //confirm_viana_connect
                stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
                loadStringSetting( stmt, "confirm_viana_connect",     "0");
                db.setTransactionSuccessful();
            }finally{
                db.endTransaction();
                // stmt is still null here only if compileStatement threw before it could be
                // assigned.
                if(stmt != null){
                    stmt.close();
                }else{
                    SecurityLogger.e(LOG_TAG,"loadSettings is error. stmt is null.");
                }
            }
            // Bumping the local counter is what lets the next block run in this same call.
            upgradeVersion = 2;
        }

        // Step 2 to 3 adds camera_mute with "0".
        if (upgradeVersion == 2) {
			Logger.i(LOG_TAG, "upgradeVersion is 3. -> upgrade");
        	SQLiteStatement stmt = null;
        	db.beginTransaction();
        	try {
        	    stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
        		loadStringSetting( stmt, "camera_mute",			"0");
        	    db.setTransactionSuccessful();
        	}finally{
        		db.endTransaction();
        		if(stmt != null){
        			stmt.close();
        		}else{
        			Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
        		}
        	}
        	upgradeVersion = 3;
        }

        // Step 3 to 4 adds network_upnp with "1".
        if (upgradeVersion == 3) {
			Logger.i(LOG_TAG, "upgradeVersion is 4. -> upgrade");
        	SQLiteStatement stmt = null;
        	db.beginTransaction();
        	try {
        	    stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
        		loadStringSetting( stmt, "network_upnp",		"1");
        	    db.setTransactionSuccessful();
        	}finally{
        		db.endTransaction();
        		if(stmt != null){
        			stmt.close();
        		}else{
        			Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
        		}
        	}
        	upgradeVersion = 4;
        }

        // Step 4 to 5 adds display_status_icon with "1".
        if (upgradeVersion == 4) {
			Logger.i(LOG_TAG, "upgradeVersion is 5. -> upgrade");
        	SQLiteStatement stmt = null;
        	db.beginTransaction();
        	try {
        	    stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
        		loadStringSetting( stmt, "display_status_icon",		"1");
        	    db.setTransactionSuccessful();
        	}finally{
        		db.endTransaction();
        		if(stmt != null){
        			stmt.close();
        		}else{
        			Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
        		}
        	}
        	upgradeVersion = 5;
        }

        // Step 5 to 6 adds five telephone_number columns with an empty-string default. It then
        // writes "" into each of them, row by row, for every existing baseinfo row.
        if (upgradeVersion == 5) {
			Logger.i(LOG_TAG, "upgradeVersion is 6. -> upgrade");
        	SQLiteStatement stmt = null;
        	Cursor resultsIds = null;
        	db.beginTransaction();
        	try {
        	    String sql = "ALTER TABLE baseinfo ADD COLUMN telephone_number_1 TEXT DEFAULT '';";
        	    db.execSQL(sql);
        	    sql = "ALTER TABLE baseinfo ADD COLUMN telephone_number_2 TEXT DEFAULT '';";
                db.execSQL(sql);
        	    sql = "ALTER TABLE baseinfo ADD COLUMN telephone_number_3 TEXT DEFAULT '';";
                db.execSQL(sql);
        	    sql = "ALTER TABLE baseinfo ADD COLUMN telephone_number_4 TEXT DEFAULT '';";
                db.execSQL(sql);
        	    sql = "ALTER TABLE baseinfo ADD COLUMN telephone_number_5 TEXT DEFAULT '';";
                db.execSQL(sql);

                // Reads every baseinfo _id in ascending order so each row can be updated by its
                // id.
                resultsIds = db.query("baseinfo",
                        new String[]{"_id"},
                        null,
                        null,
                        null,
                        null,
                        "_id ASC");

                // On an empty baseinfo moveToFirst returns false, so no UPDATE runs and the step
                // only adds the columns.
                if (resultsIds.moveToFirst()) {
                    do {
                        final String UPDATE_BASEINFO_SQL =
                                "UPDATE baseinfo SET telephone_number_1 = ?, telephone_number_2 = ?, telephone_number_3 = ?, telephone_number_4 = ?, telephone_number_5 = ?  WHERE _id = ?";
                        // The five empty strings fill the five SET placeholders in order, and the
                        // last element fills the WHERE _id placeholder.
                        String[] updateParams = {
                                "",
                                "",
                                "",
                                "",
                                "",
                                String.valueOf(resultsIds.getLong(resultsIds.getColumnIndex("_id")))};
                        db.execSQL(UPDATE_BASEINFO_SQL, updateParams);

                    } while (resultsIds.moveToNext());
                }
                db.setTransactionSuccessful();
            }finally{
        		db.endTransaction();
        		if(stmt != null){
        			stmt.close();
        		}else{
        			Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
        		}
                // The cursor is closed in finally, after the transaction has ended, so it is
                // released whether or not the step succeeded.
                if (resultsIds != null) {
                    resultsIds.close();
                }
        	}
        	upgradeVersion = 6;
        }

        // Step 6 to 7 adds data_interface_version. SQLite shows a column default to rows that
        // already exist, so every current row reads 100 without an UPDATE.
        if (upgradeVersion == 6) {
			Logger.i(LOG_TAG, "upgradeVersion is 7. -> upgrade");
        	db.beginTransaction();
            try{
                final String ADD_DATA_INTERFACE_VERSION_SQL =
                        "ALTER TABLE baseinfo ADD data_interface_version INTEGER DEFAULT 100;";
                db.execSQL(ADD_DATA_INTERFACE_VERSION_SQL);

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            upgradeVersion = 7;
        }

        // Step 7 to 8 creates displayed_nodes and fills it with one row for each countryCode entry
        // and each device index in releaseList[0]. The device column is 1-based and status and
        // reserve are 0. For example, 2 country codes and 3 devices give 6 rows: devices 1 to 3
        // for each country.
        if (upgradeVersion == 7) {
            Logger.i(LOG_TAG, "upgradeVersion is 8. -> upgrade");
            db.beginTransaction();
            try{
                db.execSQL("CREATE TABLE displayed_nodes ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "device INTEGER,"
                        + "status INTEGER,"
                        + "country INTEGER,"
                        + "reserve INTEGER"
                        + ");"
                );

                // displayed_nodes has no UNIQUE column besides _id, so OR IGNORE never skips a row
                // here and each execute adds a new row.
                SQLiteStatement stmt = db.compileStatement("INSERT OR IGNORE INTO displayed_nodes(device,status,country,reserve) VALUES( ?, ?, ?, ?);");
                // Only the length of releaseList[0] is used, as the number of devices; the release
                // values themselves are not read.
                for (int cntryCnt = 0; cntryCnt < SecurityDataManager.Settings.DisplayedNodes.countryCode.length; cntryCnt++) {
                    int country_bit = SecurityDataManager.Settings.DisplayedNodes.countryCode[cntryCnt];
                    for (int devicCnt = 0; devicCnt < SecurityDataManager.Settings.DisplayedNodes.releaseList[0].length; devicCnt++) {
                        int status_flag = 0;
                        stmt.bindLong(1, (devicCnt + 1));
                        stmt.bindLong(2, status_flag);
                        stmt.bindLong(3, country_bit);
                        stmt.bindLong(4, 0);
                        stmt.execute();
                    }
                }
                stmt.close();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            upgradeVersion = 8;
        }

        // Step 8 to 9 adds launch_multi_trigger with "1".
        if (upgradeVersion == 8) {
            Logger.i(LOG_TAG, "upgradeVersion is 9. -> upgrade");
            SQLiteStatement stmt = null;
            db.beginTransaction();
            try {
                stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
                loadStringSetting(stmt, "launch_multi_trigger", 	"1");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 9;
        }

        // Step 9 to 10 adds eight remote-connection columns with defaults of 0 or ''. It then sets
        // the same values explicitly on every existing baseinfo row.
        if (upgradeVersion == 9) {
            Logger.i(LOG_TAG, "upgradeVersion is 10. -> upgrade");
            Cursor resultsIds = null;
            db.beginTransaction();
            try {
                String sql = "ALTER TABLE baseinfo ADD COLUMN fast_reconnect INTEGER DEFAULT 0;";
                db.execSQL(sql);
                sql = "ALTER TABLE baseinfo ADD COLUMN remote_address TEXT DEFAULT '';";
                db.execSQL(sql);
                sql = "ALTER TABLE baseinfo ADD COLUMN remote_port_1 INTEGER DEFAULT 0;";
                db.execSQL(sql);
                sql = "ALTER TABLE baseinfo ADD COLUMN remote_port_2 INTEGER DEFAULT 0;";
                db.execSQL(sql);
                sql = "ALTER TABLE baseinfo ADD COLUMN remote_port_3 INTEGER DEFAULT 0;";
                db.execSQL(sql);
                sql = "ALTER TABLE baseinfo ADD COLUMN local_port_1 INTEGER DEFAULT 0;";
                db.execSQL(sql);
                sql = "ALTER TABLE baseinfo ADD COLUMN local_port_2 INTEGER DEFAULT 0;";
                db.execSQL(sql);
                sql = "ALTER TABLE baseinfo ADD COLUMN local_port_3 INTEGER DEFAULT 0;";
                db.execSQL(sql);
                resultsIds = db.query("baseinfo",
                        new String[]{"_id"},
                        null,
                        null,
                        null,
                        null,
                        "_id ASC");
                if (resultsIds.moveToFirst()) {
                    do {
                        final String UPDATE_BASEINFO_SQL =
                                "UPDATE baseinfo SET fast_reconnect = ?, remote_address = ?, remote_port_1 = ?, remote_port_2 = ?, remote_port_3 = ?, local_port_1 = ?, local_port_2 = ?, local_port_3 = ?  WHERE _id = ?";
                        // There are nine parameters: fast_reconnect 0, remote_address "", six
                        // ports at 0, then the row _id for the WHERE clause.
                        String[] updateParams = {
                                String.valueOf(0),
                                "",
                                String.valueOf(0),
                                String.valueOf(0),
                                String.valueOf(0),
                                String.valueOf(0),
                                String.valueOf(0),
                                String.valueOf(0),
                                String.valueOf(resultsIds.getLong(resultsIds.getColumnIndex("_id")))};
                        db.execSQL(UPDATE_BASEINFO_SQL, updateParams);

                    } while (resultsIds.moveToNext());
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (resultsIds != null) {
                    resultsIds.close();
                }
            }
            upgradeVersion = 10;
        }

        // Step 10 to 11 adds displayed_nodes rows for countryCode indexes 73 to 81. That is nine
        // entries, so countryCode must have at least 82 elements.
        if (upgradeVersion == 10) {
            Logger.i(LOG_TAG, "upgradeVersion is 11. -> upgrade");
            // A database below 8 built displayed_nodes earlier in this same call from the whole
            // countryCode array, and one at 11 or above never reaches this step. Adding the rows
            // again outside 8 to 10 would duplicate them, because the table has no unique key to
            // stop it.
            if (oldVersion >= 8 && oldVersion <= 10) {
                SQLiteStatement stmt = null;
                db.beginTransaction();
                try {
                    stmt = db.compileStatement("INSERT OR IGNORE INTO displayed_nodes(device,status,country,reserve) VALUES( ?, ?, ?, ?);");
                    // country codes 73 to 81 were added after the table was created
                    for (int cntryCnt = 73; cntryCnt <= 81; cntryCnt++) {
                        // With N device columns this step adds 9 × N rows, for example 27 rows
                        // when releaseList[0] has 3 entries.
                        int country_bit = SecurityDataManager.Settings.DisplayedNodes.countryCode[cntryCnt];
                        for (int devicCnt = 0; devicCnt < SecurityDataManager.Settings.DisplayedNodes.releaseList[0].length; devicCnt++) {
                            int status_flag = 0;
                            stmt.bindLong(1, (devicCnt + 1));
                            stmt.bindLong(2, status_flag);
                            stmt.bindLong(3, country_bit);
                            stmt.bindLong(4, 0);
                            stmt.execute();
                        }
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
            // The counter advances even when the version gate above skipped the insert, so the
            // chain continues either way.
            upgradeVersion = 11;
        }

        // Step 11 to 12 stores a hubAlarm row for base number 1 with state 0, an empty time,
        // check_flag 1, and device_no and MULTIPLE_NOTIFY at 0. The unique (base_number, key) pair
        // with OR IGNORE keeps an existing hubAlarm row.
        if (upgradeVersion == 11) {
            Logger.i(LOG_TAG, "upgradeVersion is 12. -> upgrade");
            SQLiteStatement stmt = null;
            db.beginTransaction();
            try {
                stmt = db.compileStatement("INSERT OR IGNORE INTO deviceactioninfo(base_number,key,state,time,check_flag,device_no,MULTIPLE_NOTIFY) VALUES( ?, ?, ?, ?, ?, ?, ?);");
                stmt.bindLong(1, 1L);
                stmt.bindString(2, "hubAlarm");
                stmt.bindLong(3, 0L);
                stmt.bindString(4, "");
                stmt.bindLong(5, 1L);
                stmt.bindLong(6, 0L);
                stmt.bindLong(7, 0L);
                stmt.execute();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 12;
        }

        // Step 12 to 13 adds tutorial_checked with "1".
        if (upgradeVersion == 12) {
            Logger.i(LOG_TAG, "upgradeVersion is 13. -> upgrade");
            SQLiteStatement stmt = null;
            db.beginTransaction();
            try {
                stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
                loadStringSetting( stmt, "tutorial_checked", "1" );
                db.setTransactionSuccessful();
            }finally{
                db.endTransaction();
                if(stmt != null){
                    stmt.close();
                }else{
                    SecurityLogger.e(LOG_TAG,"loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 13;
        }

        // Step 13 to 14 adds the sdAlert row for base 1, with the same column values as the
        // hubAlarm step.
        if (upgradeVersion == 13) {
            Logger.i(LOG_TAG, "upgradeVersion is 14. -> upgrade");
            SQLiteStatement stmt = null;
            db.beginTransaction();
            try {
                stmt = db.compileStatement("INSERT OR IGNORE INTO deviceactioninfo(base_number,key,state,time,check_flag,device_no,MULTIPLE_NOTIFY) VALUES( ?, ?, ?, ?, ?, ?, ?);");
                stmt.bindLong(1, 1L);
                stmt.bindString(2, "sdAlert");
                stmt.bindLong(3, 0L);
                stmt.bindString(4, "");
                stmt.bindLong(5, 1L);
                stmt.bindLong(6, 0L);
                stmt.bindLong(7, 0L);
                stmt.execute();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 14;
        }

        // Step 14 to 15 adds the glassAlert row for base 1, with the same column values as the
        // hubAlarm step.
        if (upgradeVersion == 14) {
            Logger.i(LOG_TAG, "upgradeVersion is 15. -> upgrade");
            SQLiteStatement stmt = null;
            db.beginTransaction();
            try {
                stmt = db.compileStatement("INSERT OR IGNORE INTO deviceactioninfo(base_number,key,state,time,check_flag,device_no,MULTIPLE_NOTIFY) VALUES( ?, ?, ?, ?, ?, ?, ?);");
                stmt.bindLong(1, 1L);
                stmt.bindString(2, "glassAlert");
                stmt.bindLong(3, 0L);
                stmt.bindString(4, "");
                stmt.bindLong(5, 1L);
                stmt.bindLong(6, 0L);
                stmt.bindLong(7, 0L);
                stmt.execute();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 15;
        }

        // Step 15 to 16 adds two keys. One compiled statement serves both, because each
        // loadSetting call rebinds both parameters before it executes.
        if (upgradeVersion == 15) {
			Logger.i(LOG_TAG, "upgradeVersion is 16. -> upgrade");
        	SQLiteStatement stmt = null;
        	db.beginTransaction();
        	try {
        	    stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
                loadStringSetting( stmt, "shortcut_menu",  "1");
                loadStringSetting( stmt, "shortcut_menu_tutorial_checked",  "0");
        	    db.setTransactionSuccessful();
        	}finally{
        		db.endTransaction();
        		if(stmt != null){
        			stmt.close();
        		}else{
        			Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
        		}
        	}
        	upgradeVersion = 16;
        }

        // Step 16 to 17 adds auth_version and send_auth_id and sets both to 0 on every existing
        // row. The cursor is closed inside try, so it is closed only when the loop finishes
        // without an exception.
        if (upgradeVersion == 16) {
			Logger.i(LOG_TAG, "upgradeVersion is 17. -> upgrade");
        	db.beginTransaction();
            try{
                String sql = "ALTER TABLE baseinfo ADD COLUMN auth_version INTEGER DEFAULT 0;";
                db.execSQL(sql);
                sql = "ALTER TABLE baseinfo ADD COLUMN send_auth_id INTEGER DEFAULT 0;";
                db.execSQL(sql);
                Cursor resultsIds = db.query("baseinfo",
                        new String[]{"_id"},
                        null,
                        null,
                        null,
                        null,
                        "_id ASC");
                if (resultsIds.moveToFirst()) {
                    do {
                        final String UPDATE_BASEINFO_SQL =
                                "UPDATE baseinfo SET auth_version = ?, send_auth_id = ?  WHERE _id = ?";
                        String[] updateParams = {
                                String.valueOf(0),
                                String.valueOf(0),
                                String.valueOf(resultsIds.getLong(resultsIds.getColumnIndex("_id")))};
                        db.execSQL(UPDATE_BASEINFO_SQL, updateParams);

                    } while (resultsIds.moveToNext());
                }
                resultsIds.close();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            upgradeVersion = 17;
        }

        // Step 17 to 18 adds top_menu_info with "1".
        if (upgradeVersion == 17) {
            Logger.i(LOG_TAG, "upgradeVersion is 18. -> upgrade");
            SQLiteStatement stmt = null;
            db.beginTransaction();
            try {
                stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
                loadStringSetting( stmt, "top_menu_info",  "1");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 18;
        }

        // Step 18 to 19 adds smartphone_mac_address with an empty value.
        if (upgradeVersion == 18) {
            Logger.i(LOG_TAG, "upgradeVersion is 19. -> upgrade");
            SQLiteStatement stmt = null;
            db.beginTransaction();
            try {
                stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
                loadStringSetting(stmt, "smartphone_mac_address",  "");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 19;
        }

        // Step 19 to 20 uses two statements in one transaction: a garageAlert row for base 1, then
        // two motion-light notice keys with "0".
        if (upgradeVersion == 19) {
            Logger.i(LOG_TAG, "upgradeVersion is 20. -> upgrade");
            SQLiteStatement stmt = null;
            db.beginTransaction();
            try {
                stmt = db.compileStatement("INSERT OR IGNORE INTO deviceactioninfo(base_number,key,state,time,check_flag,device_no,MULTIPLE_NOTIFY) VALUES( ?, ?, ?, ?, ?, ?, ?);");
                stmt.bindLong(1, 1L);
                stmt.bindString(2, "garageAlert");
                stmt.bindLong(3, 0L);
                stmt.bindString(4, "");
                stmt.bindLong(5, 1L);
                stmt.bindLong(6, 0L);
                stmt.bindLong(7, 0L);
                stmt.execute();
                // The first statement is closed before stmt is reassigned. The finally block can
                // only close whatever stmt refers to last, so without this the first statement
                // would stay open.
                stmt.close();
                stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
                loadStringSetting( stmt, "profile_motionlight_notice_checked",     "0");
                loadStringSetting( stmt, "smartcontrol_motionlight_notice_checked",     "0");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 20;
        }

        // Step 20 to 21 adds enable_functions and sets it to 0 on every existing row.
        if (upgradeVersion == 20) {
            Logger.i(LOG_TAG, "upgradeVersion is 21. -> upgrade");
            db.beginTransaction();
            try {
                String sql = "ALTER TABLE baseinfo ADD COLUMN enable_functions INTEGER DEFAULT 0;";
                db.execSQL(sql);
                Cursor resultsIds = db.query("baseinfo",
                        new String[]{"_id"},
                        null,
                        null,
                        null,
                        null,
                        "_id ASC");
                if (resultsIds.moveToFirst()) {
                    do {
                        final String UPDATE_BASEINFO_SQL =
                                "UPDATE baseinfo SET enable_functions = ?  WHERE _id = ?";
                        String[] updateParams = {
                                String.valueOf(0),
                                String.valueOf(resultsIds.getLong(resultsIds.getColumnIndex("_id")))};
                        db.execSQL(UPDATE_BASEINFO_SQL, updateParams);
                    } while (resultsIds.moveToNext());
                }
                resultsIds.close();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            upgradeVersion = 21;
        }

        // Step 21 to 22 tops baseinfo up to 99 rows and adds any missing device-action keys for
        // base numbers 1 to 99. Each helper opens its own transaction nested in the upgrade, and a
        // false result is only logged.
        if (upgradeVersion == 21) {
            Logger.i(LOG_TAG, "upgradeVersion is 22. -> upgrade");
            boolean result = reinsertRowsIntoBaseInfo(db);
            if (!result) {
                Logger.e(LOG_TAG, "upgrade is error. stmt is null.");
            }
            result = reinsertRowsIntoDeviceActionInfo(db);
            if (!result) {
                Logger.e(LOG_TAG, "upgrade is error. stmt is null.");
            }
            upgradeVersion = 22;
        }

        // Step 22 to 23 adds kakin_tutorial_checked and kakin_confirm_dialog_checked, both "0".
        if (upgradeVersion == 22) {
            Logger.i(LOG_TAG, "upgradeVersion is 23. -> upgrade");
            SQLiteStatement stmt = null;
            db.beginTransaction();
            try {
                stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
                loadStringSetting( stmt, "kakin_tutorial_checked",  "0");
                loadStringSetting( stmt, "kakin_confirm_dialog_checked",  "0");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    SecurityLogger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 23;
        }

        // Step 23 to 24 adds device_update_display with "0".
        if (upgradeVersion == 23) {
            Logger.i(LOG_TAG, "upgradeVersion is 24. -> upgrade");
            SQLiteStatement stmt = null;
            db.beginTransaction();
            try {
                stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
                loadStringSetting(stmt, "device_update_display",  "0");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 24;
        }

        // Step 24 to 25 adds the two token columns with an empty-string default. Because the
        // default is shown for existing rows, no UPDATE pass is needed.
        if (upgradeVersion == 24) {
            Logger.i(LOG_TAG, "upgradeVersion is 25. -> upgrade");
            db.beginTransaction();
            try {
                String sql = "ALTER TABLE baseinfo ADD COLUMN access_token_for_h TEXT DEFAULT '';";
                db.execSQL(sql);

                sql = "ALTER TABLE baseinfo ADD COLUMN refresh_token_for_h TEXT DEFAULT '';";
                db.execSQL(sql);

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            upgradeVersion = 25;
        }

        // Step 25 to 26 adds kakin_remote_access_mode with "0".
        if (upgradeVersion == 25) {
            Logger.i(LOG_TAG, "upgradeVersion is 26. -> upgrade");
            SQLiteStatement stmt = null;
            db.beginTransaction();
            try {
                stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
                loadStringSetting(stmt, "kakin_remote_access_mode",  "0");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    SecurityLogger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 26;
        }

        // Step 26 to 27 adds three keys: the first is "0" and the other two take their values from
        // the defaults in SecurityDataManager.Settings.SecuritySettings.
        if (upgradeVersion == 26) {
            Logger.i(LOG_TAG, "upgradeVersion is 27. -> upgrade");
            SQLiteStatement stmt = null;
            db.beginTransaction();
            try {
                stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
                loadStringSetting(stmt, "menu_mimamori_checked",  "0");
                loadStringSetting(stmt, "multi_hub_description_checked",  SecurityDataManager.Settings.SecuritySettings.MULTI_HUB_DESCRIPTION_CHECKED_DEFAULT_VALUE);
                loadStringSetting(stmt, "multi_hub_availability",  SecurityDataManager.Settings.SecuritySettings.MULTI_HUB_AVAILABILITY_DEFAULT_VALUE);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    SecurityLogger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 27;
        }

        // Step 27 to 28 adds smart_switch_mode_checked with "0".
        if (upgradeVersion == 27) {
            Logger.i(LOG_TAG, "upgradeVersion is 28. -> upgrade");
            SQLiteStatement stmt = null;
            db.beginTransaction();
            try {
                stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
                loadStringSetting(stmt, "smart_switch_mode_checked",  "0");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    SecurityLogger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 28;
        }

        // Step 28 to 29 adds service_plan; every existing row reads the default -1.
        if (upgradeVersion == 28) {
            Logger.i(LOG_TAG, "upgradeVersion is 29. -> upgrade");
            db.beginTransaction();
            try {
                final String ADD_SERVICE_PLAN_SQL =
                        "ALTER TABLE baseinfo ADD COLUMN service_plan INTEGER DEFAULT -1;";
                db.execSQL(ADD_SERVICE_PLAN_SQL);

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            upgradeVersion = 29;
        }

        // Step 29 to 30 runs the device-action fill again. Any KEY_NAMES entry that is not yet
        // stored for a base number 1 to 99 gets a row, and pairs already stored are left alone.
        if (upgradeVersion == 29) {
            Logger.i(LOG_TAG, "upgradeVersion is 30. -> upgrade");
            boolean result = reinsertRowsIntoDeviceActionInfo(db);
            if (!result) {
                Logger.e(LOG_TAG, "upgrade is error. stmt is null.");
            }
            upgradeVersion = 30;
        }

        // Step 30 to 31 creates extdeviceinfo and extwirelessapinfo with the same definitions as
        // onCreate, and fills them in the same transaction, so a failed fill also undoes the table
        // creation.
        if (upgradeVersion == 30) {
			Logger.i(LOG_TAG, "upgradeVersion is 31. -> upgrade");
        	db.beginTransaction();
            try{
                // Create extdeviceinfo table.
                db.execSQL("CREATE TABLE extdeviceinfo (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "number INTEGER," +
                        "base_number INTEGER," +
                        "device_name TEXT," +
                        "device_kind INTEGER," +
                        "location_id INTEGER," +
                        "ip_address TEXT," +
                        "mac_address TEXT," +
                        "viana_id TEXT," +
                        "certificate TEXT," +
                        "auto_login INTEGER," +
                        "login_password TEXT," +
                        "initial_setting_state INTEGER," +
                        "mtu_setting INTEGER," +
                        "fast_reconnect INTEGER," +
                        "remote_address TEXT," +
                        "remote_port_1 INTEGER," +
                        "remote_port_2 INTEGER," +
                        "remote_port_3 INTEGER," +
                        "local_port_1 INTEGER," +
                        "local_port_2 INTEGER," +
                        "local_port_3 INTEGER," +
                        "set_registration_id INTEGER," +
                        "firmware_update_display TEXT," +
                        "user_name TEXT," +
                        "list_softkey INTEGER," +
                        "forwarding_place INTEGER," +
                        "smartphone_name TEXT," +
                        "device_no INTEGER," +
                        "bitrate_display INTEGER" +
                        ");"
                );

                // Create extwirelessapinfo table.
                db.execSQL("CREATE TABLE extwirelessapinfo (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "number INTEGER," +
                        "ap_number INTEGER," +
                        "ssid TEXT," +
                        "mac_address TEXT" +
                        ");"
                );

                // reinsertRowsIntoExtDeviceInfo opens a further nested transaction. Its rows are
                // committed only if this outer step also reaches setTransactionSuccessful.
                boolean result = reinsertRowsIntoExtDeviceInfo(db);
                if (!result) {
                    Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // The device-action fill runs after this step's transaction has ended, in its own
            // transaction within the upgrade.
            if (!reinsertRowsIntoDeviceActionInfo(db)) {
                Logger.e(LOG_TAG, "upgrade is error. stmt is null.");
            }
            upgradeVersion = 31;
        }

        // Step 31 to 32 adds two hdcam_expand_your_system keys, with values taken from the
        // SecurityDataManager defaults.
        if (upgradeVersion == 31) {
            Logger.i(LOG_TAG, "upgradeVersion is 32. -> upgrade");
            SQLiteStatement stmt = null;
            db.beginTransaction();
            try {
                stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
                loadStringSetting( stmt, "hdcam_expand_your_system_forwarding_place",  SecurityDataManager.Settings.SecuritySettings.HDCAM_EXPAND_YOUR_SYSTEM_FORWARDING_PLACE_DEFAULT_VALUE);
                loadStringSetting( stmt, "hdcam_expand_your_system_show_badge",  SecurityDataManager.Settings.SecuritySettings.HDCAM_EXPAND_YOUR_SYSTEM_SHOW_BADGE_DEFAULT_VALUE);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    SecurityLogger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 32;
        }

        // Step 32 to 33 adds hdcam_temperature_unit with an empty value.
        if (upgradeVersion == 32) {
			Logger.i(LOG_TAG, "upgradeVersion is 33. -> upgrade");
			SQLiteStatement stmt = null;
			db.beginTransaction();
			try {
				stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES(?,?);");
				loadStringSetting(stmt, "hdcam_temperature_unit", "");
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				if (stmt != null) {
					stmt.close();
				} else {
					SecurityLogger.e(LOG_TAG, "loadSettings is error. stmt is null.");
				}
			}
			upgradeVersion = 33;
		}

        // Step 33 to 34 adds payment_overdue_disp; every existing row reads the default 0.
        if (upgradeVersion == 33) {
			Logger.i(LOG_TAG, "upgradeVersion is 34. -> upgrade");
        	db.beginTransaction();
            try{
                final String ADD_PAYMENT_OVERDUE_DISP_SQL =
                        "ALTER TABLE baseinfo ADD COLUMN payment_overdue_disp INTEGER DEFAULT 0;";
                db.execSQL(ADD_PAYMENT_OVERDUE_DISP_SQL);

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            upgradeVersion = 34;
        }

        // Step 34 to 35 adds is_show_interm_hdcam_dialog with "0".
        if (upgradeVersion == 34) {
            Logger.i(LOG_TAG, "upgradeVersion is 35. -> upgrade");
            SQLiteStatement stmt = null;
            db.beginTransaction();
            try {
                stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES(?,?);");
                loadStringSetting( stmt, "is_show_interm_hdcam_dialog",  "0");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    SecurityLogger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 35;
        }

        // Step 35 to 36 adds e_fan_dumper_temperature_unit with an empty value.
        if (upgradeVersion == 35) {
            Logger.i(LOG_TAG, "upgradeVersion is 36. -> upgrade");
            SQLiteStatement stmt = null;
            db.beginTransaction();
            try {
                stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES(?,?);");
                loadStringSetting( stmt, "e_fan_dumper_temperature_unit", "");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    SecurityLogger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 36;
        }


		// Step 36 to 37 stores redisplayeula as "1" in both branches. The branches differ only in
		// that, when the EU check is true and the general setting eulaagreed is 1, that setting is
		// first set to 0 through GeneralSettingsUtility.
		if (upgradeVersion == 36) {
            Logger.i(LOG_TAG, "upgradeVersion is 37. -> upgrade");
			SQLiteStatement stmt = null;
			db.beginTransaction();
			try {
				stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES(?,?);");
				boolean isEuMcc = SecurityModelInterface.getInstance().checkedConnectionMccIsEu();
                // The read goes through the context's content resolver with 0 as the fallback, so
                // a missing eulaagreed counts as not 1 and is left untouched.
                int eulaAgreed = GeneralSettingsUtility.getInt(mContext.getContentResolver(), "eulaagreed",  0);
                if (isEuMcc && eulaAgreed == 1) {
                    HmdectLog.d("Change Flags : GeneralSettings.EULA_AGREED is 1 -> 0");
                    GeneralSettingsUtility.setInt(mContext.getContentResolver(), "eulaagreed", 0);
                    loadStringSetting(stmt, "redisplayeula", "1");
                } else {
                    loadStringSetting(stmt, "redisplayeula", "1");
                }
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				if (stmt != null) {
					stmt.close();
				} else {
					SecurityLogger.e(LOG_TAG, "loadSettings is error. stmt is null.");
				}
			}
            upgradeVersion = 37;
		}


        // Step 37 to 38 stores eulaAgreedDateSended as "0" when the EU check is true and "1"
        // otherwise, and eulaAgreedDate as "1" in both cases. Because the insert is OR IGNORE,
        // keys that already exist keep their values.
        if (upgradeVersion == 37) {
            Logger.i(LOG_TAG, "upgradeVersion is 38. -> upgrade");
            SQLiteStatement stmt = null;
            db.beginTransaction();
            try {
                stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES(?,?);");
                boolean isEuMcc = SecurityModelInterface.getInstance().checkedConnectionMccIsEu();
                if (isEuMcc) {
                    // Comparing from the literal "1" means that a null string from getString
                    // simply fails the test, and the setting is only rewritten when it is exactly
                    // "1".
                    if ("1".equals(GeneralSettingsUtility.getString(mContext.getContentResolver(), "eulaagreed"))) {
                        GeneralSettingsUtility.setString(mContext.getContentResolver(), "eulaagreed", "0");
                    }
                    loadStringSetting(stmt, "eulaAgreedDateSended", "0");
                } else {
                    loadStringSetting(stmt, "eulaAgreedDateSended", "1");
                }
                loadStringSetting(stmt, "eulaAgreedDate", "1");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                if (stmt != null) {
                    stmt.close();
                } else {
                    SecurityLogger.e(LOG_TAG, "loadSettings is error. stmt is null.");
                }
            }
            upgradeVersion = 38;
        }

        // This check only logs. After the full chain upgradeVersion is 38, which is the version
        // every constructor passes.
        if (upgradeVersion == currentVersion) {
            Logger.i( LOG_TAG,"upgradeVersion is currentVersion.");
        }
    }

    /**
     * reinsertRowsIntoBaseInfo adds baseinfo rows numbered from (row count + 1) up to 99. For
     * example, 3 existing rows lead to numbers 4 to 99, which is 96 inserts; at 99 rows or more
     * the loop does not run. It names only the 35 columns that exist at upgrade step 21. The
     * token, service_plan and payment_overdue_disp columns are added by later steps, so naming
     * them here would fail at that point.
     */
    private boolean reinsertRowsIntoBaseInfo(SQLiteDatabase db) {

        boolean ret = true;

        db.beginTransaction();
        SQLiteStatement stmt = null;
        try {

            int currentCount = 0;
            Cursor countCursor = db.query("baseinfo",
                    new String[]{"COUNT(*)"},
                    null,
                    null,
                    null,
                    null,
                    null
            );
            // A null cursor or an empty result leaves currentCount at 0, which makes the loop
            // insert numbers 1 to 99.
            if (countCursor != null) {
                if (countCursor.moveToFirst()) {
                    currentCount = countCursor.getInt(0);
                }
                countCursor.close();
            }

            // The count gives the next number on the assumption that existing rows are numbered 1
            // to count. If a number in the range already exists, OR IGNORE skips that insert and
            // keeps the old row.
            stmt = db.compileStatement("INSERT OR IGNORE INTO baseinfo("
                    + "number,"
                    + "set_registration_id,"
                    + "auto_login,"
                    + "login_password,"
                    + "once_logged,"
                    + "viana_id,"
                    + "region,"
                    + "quick_access_setting,"
                    + "quick_access_camera_id,"
                    + "telephone_name_1,"
                    + "telephone_name_2,"
                    + "telephone_name_3,"
                    + "telephone_name_4,"
                    + "telephone_name_5,"
                    + "certificate,"
                    + "mtu_setting,"
                    + "initial_setting_state,"
                    + "own_mac_address,"
                    + "telephone_number_1,"
                    + "telephone_number_2,"
                    + "telephone_number_3,"
                    + "telephone_number_4,"
                    + "telephone_number_5,"
                    + "data_interface_version,"
                    + "fast_reconnect,"
                    + "remote_address,"
                    + "remote_port_1,"
                    + "remote_port_2,"
                    + "remote_port_3,"
                    + "local_port_1,"
                    + "local_port_2,"
                    + "local_port_3,"
                    + "auth_version,"
                    + "send_auth_id,"
                    + "enable_functions)"
                    + " VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");

            // Fill up to 99 rows, continuing after the rows already present
            for (int rowCnt = (currentCount + 1); rowCnt <= 99; rowCnt++ ) {
                // Positions follow the column list. For example, 1 is number, 3 auto_login = 1, 7
                // region = 37, 16 mtu_setting = 1 and 24 data_interface_version = 100. Text
                // columns get "" and the remaining integers 0.
                stmt.bindLong(1, rowCnt);
                stmt.bindLong(2, 0L);
                stmt.bindLong(3, 1L);
                stmt.bindString(4, "");
                stmt.bindLong(5, 0L);
                stmt.bindString(6, "");
                stmt.bindLong(7, 37L);
                stmt.bindLong(8, 0L);
                stmt.bindLong(9, 0L);
                stmt.bindString(10, "");
                stmt.bindString(11, "");
                stmt.bindString(12, "");
                stmt.bindString(13, "");
                stmt.bindString(14, "");
                stmt.bindString(15, "");
                stmt.bindLong(16, 1L);
                stmt.bindLong(17, 0L);
                stmt.bindString(18, "");
                stmt.bindString(19, "");
                stmt.bindString(20, "");
                stmt.bindString(21, "");
                stmt.bindString(22, "");
                stmt.bindString(23, "");
                stmt.bindLong(24, 100L);
                stmt.bindLong(25, 0L);
                stmt.bindString(26, "");
                stmt.bindLong(27, 0L);
                stmt.bindLong(28, 0L);
                stmt.bindLong(29, 0L);
                stmt.bindLong(30, 0L);
                stmt.bindLong(31, 0L);
                stmt.bindLong(32, 0L);
                stmt.bindLong(33, 0L);
                stmt.bindLong(34, 0L);
                stmt.bindLong(35, 0L);
                stmt.execute();
            }

            db.setTransactionSuccessful();

        } finally {
            // endTransaction runs before the statement is closed. ret becomes false only when stmt
            // was never compiled.
            db.endTransaction();
            if (stmt != null) {
                stmt.close();
            } else {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * reinsertRowsIntoDeviceActionInfo first groups the stored keys by base_number. Then, for each
     * base number 1 to 99, it inserts every KEY_NAMES entry that is missing. For example, if base
     * 1 holds hubAlarm and sdAlert and KEY_NAMES is {hubAlarm, sdAlert, glassAlert}, base 1 gets
     * only glassAlert, and bases 2 to 99 get all three.
     */
    private boolean reinsertRowsIntoDeviceActionInfo(SQLiteDatabase db) {

        boolean ret = true;

        db.beginTransaction();
        SQLiteStatement stmt = null;
        try {

            // existing keys grouped by base number
            final SparseArray<ArrayList<String>> currentCount = new SparseArray<ArrayList<String>>();
            Cursor countCursor = db.query("deviceactioninfo",
                    new String[]{
                            "base_number",
                            "key"
                    },
                    null,
                    null,
                    null,
                    null,
                    null
            );
            if (countCursor != null) {
                if (countCursor.moveToFirst() && countCursor.getCount() > 0) {
                    do {
                        final int baseNum = countCursor.getInt(0);
                        final String key = countCursor.getString(1);
                        // The SparseArray maps each int base number to a list of its keys, and a
                        // list is created the first time a base appears. Bases outside 1 to 99 are
                        // collected but never looked up.
                        ArrayList<String> arrayList = currentCount.get(baseNum);
                        if (arrayList == null) {
                            arrayList = new ArrayList<String>();
                            currentCount.put(baseNum, arrayList);
                        }
                        arrayList.add(key);
                    } while (countCursor.moveToNext());
                }
                countCursor.close();
            }

            stmt = db.compileStatement("INSERT OR IGNORE INTO deviceactioninfo("
                    + "base_number,"
                    + "key,"
                    + "state,"
                    + "time,"
                    + "check_flag,"
                    + "device_no,"
                    + "MULTIPLE_NOTIFY)"
                    + " VALUES( ?, ?, ?, ?, ?, ?, ?);");

            // New rows use state 0, an empty time, check_flag 1, and device_no and MULTIPLE_NOTIFY
            // at 0, the same values as the single-key upgrade steps.
            for (int rowCnt = 1; rowCnt <= 99; rowCnt++) {

                final ArrayList<String> keyNameList = currentCount.get(rowCnt);

                for (int i = 0; i < SecurityDataManager.Settings.SecurityDeviceActionInfo.KEY_NAMES.length; i++) {
                    // A null list means the base has no rows at all, so every key is inserted for
                    // it. contains is a linear scan of that base's keys.
                    if (keyNameList == null || !keyNameList.contains(SecurityDataManager.Settings.SecurityDeviceActionInfo.KEY_NAMES[i])) {
                        stmt.bindLong(1, rowCnt);
                        stmt.bindString(2, SecurityDataManager.Settings.SecurityDeviceActionInfo.KEY_NAMES[i]);
                        stmt.bindLong(3, 0L);
                        stmt.bindString(4, "");
                        stmt.bindLong(5, 1L);
                        stmt.bindLong(6, 0L);
                        stmt.bindLong(7, 0L);
                        stmt.execute();
                    }
                }
            }

            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
            if (stmt != null) {
                stmt.close();
            } else {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * insertRowsIntoBaseInfo follows the same count-then-fill rule as reinsertRowsIntoBaseInfo,
     * but names all 39 columns. It is called from loadSettings on a fresh database, where all of
     * them exist. There the count is 0, so it writes numbers 1 to 99.
     */
    private boolean insertRowsIntoBaseInfo(SQLiteDatabase db) {

        boolean ret = true;

        db.beginTransaction();
        SQLiteStatement stmt = null;
        try {

            int currentCount = 0;
            Cursor countCursor = db.query("baseinfo",
                    new String[]{"COUNT(*)"},
                    null,
                    null,
                    null,
                    null,
                    null
            );
            if (countCursor != null) {
                if (countCursor.moveToFirst()) {
                    currentCount = countCursor.getInt(0);
                }
                countCursor.close();
            }

            stmt = db.compileStatement("INSERT OR IGNORE INTO baseinfo("
                    + "number,"
                    + "set_registration_id,"
                    + "auto_login,"
                    + "login_password,"
                    + "once_logged,"
                    + "viana_id,"
                    + "region,"
                    + "quick_access_setting,"
                    + "quick_access_camera_id,"
                    + "telephone_name_1,"
                    + "telephone_name_2,"
                    + "telephone_name_3,"
                    + "telephone_name_4,"
                    + "telephone_name_5,"
                    + "certificate,"
                    + "mtu_setting,"
                    + "initial_setting_state,"
                    + "own_mac_address,"
                    + "telephone_number_1,"
                    + "telephone_number_2,"
                    + "telephone_number_3,"
                    + "telephone_number_4,"
                    + "telephone_number_5,"
                    + "data_interface_version,"
                    + "fast_reconnect,"
                    + "remote_address,"
                    + "remote_port_1,"
                    + "remote_port_2,"
                    + "remote_port_3,"
                    + "local_port_1,"
                    + "local_port_2,"
                    + "local_port_3,"
                    + "auth_version,"
                    + "send_auth_id,"
                    + "enable_functions,"
                    + "access_token_for_h,"
                    + "refresh_token_for_h,"
                    + "service_plan,"
                    + "payment_overdue_disp)"
                    + " VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");

            for (int i = (currentCount + 1); i <= 99; i++ ) {
                stmt.bindLong(1, i);
                stmt.bindLong(2, 0L);
                stmt.bindLong(3, 1L);
                stmt.bindString(4, "");
                stmt.bindLong(5, 0L);
                stmt.bindString(6, "");
                stmt.bindLong(7, 37L);
                stmt.bindLong(8, 0L);
                stmt.bindLong(9, 0L);
                stmt.bindString(10, "");
                stmt.bindString(11, "");
                stmt.bindString(12, "");
                stmt.bindString(13, "");
                stmt.bindString(14, "");
                stmt.bindString(15, "");
                stmt.bindLong(16, 1L);
                stmt.bindLong(17, 0L);
                stmt.bindString(18, "");
                stmt.bindString(19, "");
                stmt.bindString(20, "");
                stmt.bindString(21, "");
                stmt.bindString(22, "");
                stmt.bindString(23, "");
                stmt.bindLong(24, 100L);
                stmt.bindLong(25, 0L);
                stmt.bindString(26, "");
                stmt.bindLong(27, 0L);
                stmt.bindLong(28, 0L);
                stmt.bindLong(29, 0L);
                stmt.bindLong(30, 0L);
                stmt.bindLong(31, 0L);
                stmt.bindLong(32, 0L);
                stmt.bindLong(33, 0L);
                stmt.bindLong(34, 0L);
                stmt.bindLong(35, 0L);
                // Positions 36 to 39 give the tokens "", service_plan -1 and payment_overdue_disp
                // 0, the same as the column defaults in the CREATE TABLE.
                stmt.bindString(36, "");
                stmt.bindString(37, "");
                stmt.bindLong(38, -1L);
                stmt.bindLong(39, 0L);
                stmt.execute();
            }

            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
            if (stmt != null) {
                stmt.close();
            } else {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * reinsertRowsIntoExtDeviceInfo writes devices 1 to 32, each of kind 1, and for each device AP
     * numbers 1 to 10: 32 device rows and 320 AP rows. Neither table has a UNIQUE column besides
     * _id, so OR IGNORE skips nothing and each call appends all 352 rows.
     */
    private boolean reinsertRowsIntoExtDeviceInfo(SQLiteDatabase db) {

        boolean ret = true;

        db.beginTransaction();
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT OR IGNORE INTO extdeviceinfo("
                    + "number,"
                    + "base_number,"
                    + "device_name,"
                    + "device_kind,"
                    + "location_id,"
                    + "ip_address,"
                    + "mac_address,"
                    + "viana_id,"
                    + "certificate,"
                    + "auto_login,"
                    + "login_password,"
                    + "initial_setting_state,"
                    + "mtu_setting,"
                    + "fast_reconnect,"
                    + "remote_address,"
                    + "remote_port_1,"
                    + "remote_port_2,"
                    + "remote_port_3,"
                    + "local_port_1,"
                    + "local_port_2,"
                    + "local_port_3,"
                    + "set_registration_id,"
                    + "firmware_update_display,"
                    + "user_name,"
                    + "list_softkey,"
                    + "forwarding_place,"
                    + "smartphone_name,"
                    + "device_no,"
                    + "bitrate_display)"
                    + " VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");

            // The AP statement is closed inside try, before commit. Only stmt is closed by the
            // finally block.
            SQLiteStatement stmtAp = db.compileStatement("INSERT OR IGNORE INTO extwirelessapinfo("
                    + "number,"
                    + "ap_number,"
                    + "ssid,"
                    + "mac_address)"
                    + " VALUES( ?, ?, ?, ?);");

            // 32 devices, each with 10 wireless AP rows
            int deviceCount = 1;
            // deviceCount starts at 1 and increases with devCnt, so it always equals devCnt and
            // numbers devices 1 to 32.
            for (int devCnt = 1; devCnt <= 32; devCnt++) {
                reinsertRowIntoExtDeviceInfo(stmt, deviceCount, 1);
                for (int ap_count = 1; ap_count <= 10; ap_count++ ) {
                    reinsertRowIntoExtWirelessApInfo(stmtAp, deviceCount, ap_count);
                }
                deviceCount++;
            }
            stmtAp.close();

            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
            if (stmt != null) {
                stmt.close();
            } else {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * This binds one default extdeviceinfo row in column-list order: base_number -2, location_id
     * -1, firmware_update_display "0", forwarding_place 37, and device_kind from the argument.
     * Other text positions get "" and other integers 0.
     */
    private void reinsertRowIntoExtDeviceInfo(SQLiteStatement stmt, int number, int deviceKind) {
        stmt.bindLong(1, number);
        stmt.bindLong(2, -2L);
        stmt.bindString(3, "");
        stmt.bindLong(4, deviceKind);
        stmt.bindLong(5, -1L);
        stmt.bindString(6, "");
        stmt.bindString(7, "");
        stmt.bindString(8, "");
        stmt.bindString(9, "");
        stmt.bindLong(10, 0L);
        stmt.bindString(11, "");
        stmt.bindLong(12, 0L);
        stmt.bindLong(13, 0L);
        stmt.bindLong(14, 0L);
        stmt.bindString(15, "");
        stmt.bindLong(16, 0L);
        stmt.bindLong(17, 0L);
        stmt.bindLong(18, 0L);
        stmt.bindLong(19, 0L);
        stmt.bindLong(20, 0L);
        stmt.bindLong(21, 0L);
        stmt.bindLong(22, 0L);
        stmt.bindString(23, "0");
        stmt.bindString(24, "");
        stmt.bindLong(25, 0L);
        stmt.bindLong(26, 37L);
        stmt.bindString(27, "");
        stmt.bindLong(28, 0L);
        stmt.execute();
    }

    /**
     * Binds one AP row for device number and apNumber, with an empty ssid and MAC address, and
     * executes it at once.
     */
    private void reinsertRowIntoExtWirelessApInfo(SQLiteStatement stmt, int number, int apNumber) {
        stmt.bindLong(1, number);
        stmt.bindLong(2, apNumber);
        stmt.bindString(3, "");
        stmt.bindString(4, "");
        stmt.execute();
    }

	/**
	 * loadSettings runs only from onCreate. It writes the default settings in one transaction,
	 * then calls the three row-fill helpers, each in its own transaction, and then fills
	 * displayed_nodes in a last transaction.
	 */
	private void loadSettings(SQLiteDatabase db){
		SecurityLogger.milestone(LOG_TAG,"loadSettings");
		SQLiteStatement stmt = null;
		db.beginTransaction();
		try {
			//setting about security
			stmt = db.compileStatement("INSERT OR IGNORE INTO generalsettings(key,value) VALUES( ?, ? );");
            final SecurityModelInterface smi = SecurityModelInterface.getInstance();
            // Keys and values are paired by index, so DEFAULT_VALUE_ITEMS must be at least as long
            // as KEY_ITEMS.
            for (int i = 0; i < SecurityDataManager.Settings.SecuritySettings.KEY_ITEMS.length; i++) {
                final String key = SecurityDataManager.Settings.SecuritySettings.KEY_ITEMS[i];
                String value = SecurityDataManager.Settings.SecuritySettings.DEFAULT_VALUE_ITEMS[i];

                // When the EU check is true, eulaAgreedDateSended starts at "0" instead of its
                // listed default. This matches what upgrade step 37 to 38 stores for the same
                // check.
                if ("eulaAgreedDateSended".equals(key)) {
                    final boolean isEuMcc = smi.checkedConnectionMccIsEu();
                    if (isEuMcc) {
                        value = "0";
                    }
                }
                loadStringSetting(stmt, key, value);
            }
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
			if(stmt != null){
				stmt.close();
			}else{
				SecurityLogger.e(LOG_TAG,"loadSettings is error. stmt is null.");
			}
		}

        // On a fresh database the baseinfo count is 0, so this inserts numbers 1 to 99 with every
        // column set.
        boolean result = insertRowsIntoBaseInfo(db);
        if (!result) {
            Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
        }
        result = reinsertRowsIntoDeviceActionInfo(db);
        if (!result) {
            Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
        }
        result = reinsertRowsIntoExtDeviceInfo(db);
        if (!result) {
            Logger.e(LOG_TAG, "loadSettings is error. stmt is null.");
        }

		//setting about displayed nodes.
		db.beginTransaction();
		try {
			stmt = db.compileStatement("INSERT OR IGNORE INTO displayed_nodes(device,status,country,reserve) VALUES( ?, ?, ?, ?);");
            // The number of rows is AREA_NUM × DEVICE_NUM. Only the first row of releaseList sets
            // the device count, and device numbers run from 1 to DEVICE_NUM for each country.
            final int AREA_NUM = SecurityDataManager.Settings.DisplayedNodes.countryCode.length;
            final int DEVICE_NUM = SecurityDataManager.Settings.DisplayedNodes.releaseList[0].length;
            for (int cntryCnt = 0; cntryCnt < AREA_NUM; cntryCnt++) {
                int country_bit = SecurityDataManager.Settings.DisplayedNodes.countryCode[cntryCnt];
                for (int devicCnt = 0; devicCnt < DEVICE_NUM; devicCnt++) {
                    int status_flag = 0;
                    stmt.bindLong(1, (devicCnt + 1));
                    stmt.bindLong(2, status_flag);
                    stmt.bindLong(3, country_bit);
                    stmt.bindLong(4, 0);
                    stmt.execute();
                }
            }
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			if (stmt != null) {
				stmt.close();
			} else {
				Logger.e(LOG_TAG,"loadSettings is error. stmt is null.");
			}
		}
	}

	/**
	 * The value is stored as text through toString, so any object works, but a null value throws
	 * NullPointerException before the insert runs.
	 */
	private void loadSetting(SQLiteStatement stmt,String key,Object value){
		SecurityLogger.milestone(LOG_TAG, "loadSetting");
		stmt.bindString(1, key);
		stmt.bindString(2, value.toString());
		stmt.execute();
	}

	/**
	 * The value is a string resource id, resolved through mContext. The resolved text is then
	 * stored like a literal value.
	 */
	private void loadStringSetting(SQLiteStatement stmt,String key,int resid){
		SecurityLogger.milestone(LOG_TAG, "loadSetting");
		SecurityLogger.milestone(LOG_TAG, "SQLiteStatement "+stmt.toString());
		SecurityLogger.milestone(LOG_TAG, "String          "+key);
		SecurityLogger.milestone(LOG_TAG, "Object          "+mContext.getResources().getString(resid));
		loadSetting(stmt, key, mContext.getResources().getString(resid));
	}

	/**
	 * This overload takes a literal string. A null value fails at the toString in the log line,
	 * before anything is bound.
	 */
	private void loadStringSetting(SQLiteStatement stmt,String key,String value){
		SecurityLogger.milestone(LOG_TAG, "loadSetting");
		SecurityLogger.milestone(LOG_TAG, "SQLiteStatement "+stmt.toString());
		SecurityLogger.milestone(LOG_TAG, "String          "+key);
		SecurityLogger.milestone(LOG_TAG, "Object          "+value.toString());
		loadSetting(stmt, key, value);
	}
}
