/*
 * Exposes one SQLite database through the ContentProvider insert, query, update and delete calls,
 * mapping each URI to a table and, optionally, a row id. Each operation first turns its URI and
 * selection into a SqlArguments value. That value checks the table name against
 * SecurityDataManager.Settings.VALID_TABLE_NAMES and throws on a malformed URI before any SQL
 * runs. All four operations share one database handle, opened lazily by the synchronized
 * getDatabase and released by shutdown. Delete and update run inside a transaction, while insert
 * and query call the database directly.
 */
package com.zennolor.psn.android.hmdect.security.database.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityLogger;

/**
 * このクラスは、セキュリティアプリで使用する各種情報の取得、更新、追加、削除用のコンテントプロバイダークラスです。<br>
 */
public class SecuritySettingsProvider extends ContentProvider {
    // LogCat settings
    private static final String LOG_TAG = "SecuritySettingsProvider";

    // Content Provider
    protected SecuritySettingsHelper mOpenHelper;

    // Database
    private SQLiteDatabase mDatabase;

    /**
     * コンテントプロバイダー作成処理
     */
    @Override
    public boolean onCreate() {
        SecurityLogger.milestone(LOG_TAG, "onCreate");
        // getDatabase dereferences mOpenHelper, so it must be assigned before the database is
        // opened on the next line.
        mOpenHelper = SecuritySettingsHelper.getInstance(getContext());
        // Opens and configures the database at creation, and caches the handle in mDatabase, so
        // client calls reuse it.
        getDatabase();
        return true;
    }

    /**
     * @param url
     *            URI
     * @return 常にnull
     */
    @Override
    public String getType(Uri url) {
        SecurityLogger.milestone(LOG_TAG, "getType");
        SecurityLogger.milestone(LOG_TAG, "Uri " + url.toString());
        // No MIME type is reported for any URI; the call only logs the URI.
        return null;
    }

    /**
     * WHERE句を使用した条件にマッチしたレコードを削除する
     *
     * @param url
     *            テーブル名、ラベル名
     * @param where
     *            WHERE句
     * @param whereArgs
     *            WHERE句の引数の配列
     * @return WHERE句の条件に合致した行の数
     */
    @Override
    public int delete(Uri url, String where, String[] whereArgs) {
        SecurityLogger.milestone(LOG_TAG, "delete");
        SecurityLogger.milestone(LOG_TAG, "Uri       " + url.toString());
        SecurityLogger.milestone(LOG_TAG, "Where     " + where);
        if (whereArgs != null) {
            for (int i = 0; i < whereArgs.length; i++) {
                SecurityLogger.milestone(LOG_TAG, "WhereArgs " + whereArgs[i]);
            }
        } else {
            SecurityLogger.milestone(LOG_TAG, "WhereArgs null");
        }
        // The constructor validates the URI. For a path a/b/5 (three segments) the table is b and
        // the selection becomes "_id=5"; a non-empty where on such a URI throws before the
        // transaction starts.
        SqlArguments tArgs = new SqlArguments(url, where, whereArgs);
        SQLiteDatabase db = getDatabase();

        // If db.delete throws, setTransactionSuccessful is skipped, so endTransaction in the
        // finally block rolls the change back before the exception reaches the caller.
        db.beginTransaction();
        int count;
        try {
            count = db.delete(tArgs.mTable, tArgs.mWhere, tArgs.mArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * テーブルにレコードを挿入する
     * 
     * @param url
     *            テーブル名、ラベル名
     * @param initialValues
     *            インサートする値のペア
     * @return 指定したURIから生成された新たなURI
     */
    @Override
    public Uri insert(Uri url, ContentValues initialValues) {
        SecurityLogger.milestone(LOG_TAG, "insert");
        SecurityLogger.milestone(LOG_TAG, "Uri           " + url.toString());
        SecurityLogger.milestone(LOG_TAG, "ContentValues " + initialValues);
        // Insert accepts only a two-segment URI, so a URI that already carries a row id throws
        // IllegalArgumentException.
        SqlArguments tArgs = new SqlArguments(url);
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, and in that case the
        // URI built below ends in /-1.
        long rowId = getDatabase().insert(tArgs.mTable, null, initialValues);
        // For a/b with new row id 7 the result is a/b/7, the three-segment form that SqlArguments
        // accepts for single-row calls.
        Uri result = ContentUris.withAppendedId(url, rowId);

        return result;
    }

    /**
     * WHERE句を使用した条件にマッチしたレコードがテーブルに存在すれば取得する
     * 
     * @param url
     *            テーブル名、ラベル名
     * @param select
     *            取得する列を指定
     * @param where
     *            WHERE句
     * @param whereArgs
     *            WHERE句の引数の配列
     * @param sort
     *            ソート順
     * @return WHERE句の条件に沿って取得したレコード
     */
    @Override
    public Cursor query(Uri url, String[] select, String where, String[] whereArgs, String sort) {
        SecurityLogger.milestone(LOG_TAG, "query");
        SecurityLogger.milestone(LOG_TAG, "Uri       " + url.toString());
        if (select != null) {
            for (int i = 0; i < select.length; i++) {
                SecurityLogger.milestone(LOG_TAG, "Select    " + select[i]);
            }
        } else {
            SecurityLogger.milestone(LOG_TAG, "Select    null");
        }
        SecurityLogger.milestone(LOG_TAG, "Where     " + where);
        if (whereArgs != null) {
            for (int i = 0; i < whereArgs.length; i++) {
                SecurityLogger.milestone(LOG_TAG, "WhereArgs " + whereArgs[i]);
            }
        } else {
            SecurityLogger.milestone(LOG_TAG, "WhereArgs null");
        }
        SecurityLogger.milestone(LOG_TAG, "Sort      " + sort);

        // Same URI rules as delete: a row-id URI replaces the selection and drops whereArgs.
        SqlArguments tArgs = new SqlArguments(url, where, whereArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(tArgs.mTable);
        // The cursor is returned open, and closing it is left to the caller.
        Cursor result = qb.query(getDatabase(), select, tArgs.mWhere, tArgs.mArgs, null, // No group
                null, // No filter
                sort);

        return result;
    }

    /**
     * WHERE句を使用した条件にマッチしたレコードを更新する
     * 
     * @param url
     *            テーブル名、ラベル名
     * @param initialValues
     *            更新する値のペア
     * @param where
     *            WHERE句
     * @param whereArgs
     *            WHERE句の引数の配列
     * @return WHERE句の条件に合致した行の数
     */
    @Override
    public int update(Uri url, ContentValues initialValues, String where, String[] whereArgs) {
        SecurityLogger.milestone(LOG_TAG, "update");
        SecurityLogger.milestone(LOG_TAG, "Uri           " + url.toString());
        SecurityLogger.milestone(LOG_TAG, "ContentValues " + initialValues);
        SecurityLogger.milestone(LOG_TAG, "Where     " + where);
        if (whereArgs != null) {
            for (int i = 0; i < whereArgs.length; i++) {
                SecurityLogger.milestone(LOG_TAG, "WhereArgs " + whereArgs[i]);
            }
        } else {
            SecurityLogger.milestone(LOG_TAG, "WhereArgs null");
        }
        SqlArguments tArgs = new SqlArguments(url, where, whereArgs);

        SQLiteDatabase db = getDatabase();

        // As in delete, an exception from db.update skips setTransactionSuccessful, so the update
        // is rolled back.
        db.beginTransaction();
        int count;
        try {
            count = db.update(tArgs.mTable, initialValues, tArgs.mWhere, tArgs.mArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * ContentProviderで使うSQLite用クラス
     */
    private static class SqlArguments {
        /**
         * WHERE句
         */
        public final String mWhere;
        /**
         * WHERE句の引数
         */
        public final String[] mArgs;
        /**
         * テーブル名
         */
        public String mTable;

        /**
         * WHERE句を使用するコンストラクタ
         * 
         * @param url
         *            テーブル名、ラベル名
         * @param where
         *            WHERE句
         * @param args
         *            WHERE句の引数
         */
        SqlArguments(Uri url, String where, String[] args) {
            // Two segments mean table-level access: segment 1 is the table and the caller's where
            // and args pass through unchanged, so a null where matches every row.
            if (url.getPathSegments().size() == 2) {
                mTable = url.getPathSegments().get(1);
                if (!SecurityDataManager.Settings.VALID_TABLE_NAMES.contains(mTable)) {
                    SecurityLogger.e(LOG_TAG, "Bad table name : " + mTable);
                    throw new IllegalArgumentException("Bad table name : " + mTable);
                }
                mWhere = where;
                mArgs = args;
            } else if (url.getPathSegments().size() != 3) {
                SecurityLogger.e(LOG_TAG, "Invalid URI : " + url);
                throw new IllegalArgumentException("Invalid URI : " + url);
            } else if (!TextUtils.isEmpty(where)) {
                SecurityLogger.e(LOG_TAG, "WHERE clause not supported : " + url);
                throw new UnsupportedOperationException("WHERE clause not supported : " + url);
            } else {
                mTable = url.getPathSegments().get(1);
                if (!SecurityDataManager.Settings.VALID_TABLE_NAMES.contains(mTable)) {
                    SecurityLogger.e(LOG_TAG, "Bad table name : " + mTable);
                    throw new IllegalArgumentException("Bad table name : " + mTable);
                }
                // ContentUris.parseId reads the last path segment as a long, so a non-numeric
                // segment throws NumberFormatException.
                mWhere = "_id=" + ContentUris.parseId(url);
                mArgs = null;
            }
        }

        /**
         * WHERE句を使用しないコンストラクタ
         * 
         * @param url
         *            テーブル名、ラベル名
         */
        SqlArguments(Uri url) {
            // Used by insert, which needs a table but no selection.
            if (url.getPathSegments().size() != 2) {
                SecurityLogger.e(LOG_TAG, "Invalid URI : " + url);
                throw new IllegalArgumentException("Invalid URI : " + url);
            } else {
                mTable = url.getPathSegments().get(1);
                if (!SecurityDataManager.Settings.VALID_TABLE_NAMES.contains(mTable)) {
                    SecurityLogger.e(LOG_TAG, "Bad table name : " + mTable);
                    throw new IllegalArgumentException("Bad table name : " + mTable);
                }
                mWhere = null;
                mArgs = null;
            }

        }
    }

    /**
     * DBが未取得の場合は取得する
     * 
     * @return DB
     */
    public synchronized SQLiteDatabase getDatabase() {
        // The method is synchronized so concurrent calls see one cached handle; the database opens
        // again only after shutdown has cleared it.
        if (mDatabase != null) {
            return mDatabase;
        } else {
            mDatabase = mOpenHelper.getWritableDatabase();
            // Write-ahead logging lets reads proceed while a write transaction is open.
            mDatabase.enableWriteAheadLogging();
            mDatabase.setLockingEnabled(true);

            return mDatabase;
        }
    }

    /**
     * DBを閉じる
     */
    @Override
    public void shutdown() {
        SecurityLogger.milestone(LOG_TAG, "shutdown");
        // Nulling the field lets a later getDatabase call reopen the database instead of returning
        // a closed handle.
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }
}
