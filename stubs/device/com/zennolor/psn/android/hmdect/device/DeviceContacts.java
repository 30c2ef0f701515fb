/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric lacks: a few
 * contacts kept in an in-memory SQLite database with the tables the app reads (contacts, raw_contacts, and data with
 * one phone_v2 row per number), queried with the app's own selections, arguments and sort orders. Paths: contacts,
 * contacts/ID, contacts/lookup/KEY[/ID], raw_contacts, data, data/ID, data/phones[/ID]. Called by the launcher (two
 * contacts; `pick NAME` answers an ACTION_PICK with lookupUri) and by tests (their own).
 */
package com.zennolor.psn.android.hmdect.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.List;

import org.robolectric.Robolectric;

public class DeviceContacts extends ContentProvider {

    private static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY, contact_id INTEGER, raw_contact_id INTEGER,"
            + " lookup TEXT, display_name TEXT, has_phone_number INTEGER, photo_id INTEGER, photo_uri TEXT,"
            + " photo_thumb_uri TEXT, starred INTEGER DEFAULT 0, times_contacted INTEGER DEFAULT 0,"
            + " mimetype TEXT, data1 TEXT, data2 INTEGER, data3 TEXT, data15 BLOB, is_primary INTEGER DEFAULT 0,"
            + " is_super_primary INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0";
    private static SQLiteDatabase sDb;

    /** Registers the provider with no contacts. */
    public static synchronized void install() {
        sDb = SQLiteDatabase.create(null);
        for (String table : new String[] {"contacts", "raw_contacts", "data"}) {
            sDb.execSQL("CREATE TABLE " + table + " (" + COLUMNS + ")");
        }
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact with its phone numbers (type mobile). */
    public static synchronized void add(String name, String... numbers) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        contact.put("has_phone_number", numbers.length > 0 ? 1 : 0);
        long id = sDb.insert("contacts", null, contact);
        contact.put("lookup", "lookup" + id);
        sDb.update("contacts", contact, "_id=?", new String[] {String.valueOf(id)});
        contact.put("contact_id", id);
        contact.put("_id", id);
        sDb.insert("raw_contacts", null, contact);
        contact.remove("_id");
        contact.put("raw_contact_id", id);
        contact.put("mimetype", PHONE);
        contact.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        for (String number : numbers) {
            contact.put("data1", number);
            sDb.insert("data", null, contact);
        }
    }

    /** The contacts app's answer to a pick: the lookup Uri of the contact of that name (null when none). */
    public static synchronized Uri lookupUri(String name) {
        Cursor c = sDb.query("contacts", new String[] {"_id", "lookup"}, "display_name=?", new String[] {name}, null, null, null);
        try {
            return c.moveToFirst() ? ContactsContract.Contacts.getLookupUri(c.getLong(0), c.getString(1)) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> path = uri.getPathSegments();
        String table = path.get(0);
        String where = null;
        String[] whereArgs = new String[0];
        if (table.equals("data") && path.size() >= 2 && path.get(1).equals("phones")) {
            where = "mimetype='" + PHONE + "'";
            path = path.subList(1, path.size());
        }
        if (path.size() >= 3 && path.get(1).equals("lookup")) {
            where = "lookup=?";
            whereArgs = new String[] {path.get(2)};
        } else if (path.size() == 2) {
            where = (where == null ? "" : where + " AND ") + "_id=?";
            whereArgs = new String[] {path.get(1)};
        }
        if (selection != null) {
            where = (where == null ? "" : where + " AND ") + "(" + selection + ")";
            String[] all = new String[whereArgs.length + (args != null ? args.length : 0)];
            System.arraycopy(whereArgs, 0, all, 0, whereArgs.length);
            if (args != null) {
                System.arraycopy(args, 0, all, whereArgs.length, args.length);
            }
            whereArgs = all;
        }
        // the device's LOCALIZED collation sorts like NOCASE for these names
        String order = sort != null ? sort.replace("COLLATE LOCALIZED", "COLLATE NOCASE") : null;
        return sDb.query(table, projection, where, whereArgs, null, null, order);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
