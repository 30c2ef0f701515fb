/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric lacks: a few
 * contacts held in memory, answered for the reads the app makes (ContactsContract.Contacts, a contact by id or
 * lookup key, CommonDataKinds.Phone rows of a contact). Columns the reader names that a contact lacks are null.
 * Called by the launcher (two contacts) and by tests (their own).
 */
package com.zennolor.psn.android.hmdect.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

public class DeviceContacts extends ContentProvider {

    private static final List<Map<String, Object>> sContacts = new ArrayList<Map<String, Object>>();

    /** Registers the provider with no contacts. */
    public static synchronized void install() {
        sContacts.clear();
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact with its phone numbers. */
    public static synchronized void add(String name, String... numbers) {
        Map<String, Object> c = new HashMap<String, Object>();
        long id = sContacts.size() + 1;
        c.put(ContactsContract.Contacts._ID, id);
        c.put(ContactsContract.Contacts.LOOKUP_KEY, "lookup" + id);
        c.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        c.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, numbers.length > 0 ? 1 : 0);
        c.put("numbers", numbers);
        sContacts.add(c);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> path = uri.getPathSegments();
        boolean phones = path.size() >= 2 && path.get(0).equals("data") && path.get(1).equals("phones");
        String[] cols = projection != null ? projection : new String[] {ContactsContract.Contacts._ID};
        MatrixCursor cursor = new MatrixCursor(cols);
        for (Map<String, Object> c : sContacts) {
            long id = (Long) c.get(ContactsContract.Contacts._ID);
            if (phones) {
                if (selection != null && selection.startsWith(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)) {
                    String wanted = selection.contains("?") ? args[0] : selection.replaceAll("[^0-9]", "");
                    if (!wanted.equals(String.valueOf(id))) {
                        continue;
                    }
                }
                for (String number : (String[]) c.get("numbers")) {
                    Map<String, Object> row = new HashMap<String, Object>(c);
                    row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
                    row.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
                    addRow(cursor, cols, row);
                }
            } else if (path.size() == 1 || matches(path, c)) {
                addRow(cursor, cols, c);
            }
        }
        return cursor;
    }

    /** contacts/ID or contacts/lookup/KEY[/ID] */
    private static boolean matches(List<String> path, Map<String, Object> c) {
        String last = path.get(path.size() - 1);
        if (path.size() >= 3 && path.get(1).equals("lookup")) {
            return path.get(2).equals(c.get(ContactsContract.Contacts.LOOKUP_KEY));
        }
        return last.equals(String.valueOf(c.get(ContactsContract.Contacts._ID)));
    }

    private static void addRow(MatrixCursor cursor, String[] cols, Map<String, Object> row) {
        Object[] values = new Object[cols.length];
        for (int i = 0; i < cols.length; i++) {
            values[i] = row.get(cols[i]);
        }
        cursor.addRow(values);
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
