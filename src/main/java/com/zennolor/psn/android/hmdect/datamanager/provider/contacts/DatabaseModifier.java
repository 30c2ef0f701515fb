package com.zennolor.psn.android.hmdect.datamanager.provider.contacts;

import android.content.ContentValues;

/**
 * A generic interface for modifying databases, as provided by
 * SQLiteDatabase.
 */
public interface DatabaseModifier {
    long insert(String table, String nullColumnHack, ContentValues values);
    /**
     * Takes no table name. The implementer decides which table receives the row.
     */
    long insert(ContentValues values);
    int update(String table, ContentValues values, String whereClause,
            String[] whereArgs);
    int delete(String table, String whereClause, String[] whereArgs);
}
