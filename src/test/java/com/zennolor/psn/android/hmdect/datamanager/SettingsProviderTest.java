/*
 * Queries the app's settings content providers through the Robolectric resolver. One test writes a
 * key with GeneralSettingsUtility and scans the generalsettings table's key and value columns for
 * that row. It then queries each table in SecurityDataManager.Settings.VALID_TABLE_NAMES and needs
 * a cursor back for every one. The other test queries a table name that is not served and expects
 * an IllegalArgumentException with the provider's exact message.
 */
package com.zennolor.psn.android.hmdect.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings providers answer their tables; a table they do not hold is refused. */
@RunWith(RobolectricTestRunner.class)
public class SettingsProviderTest {

    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void generalSettingsRowsAndSecurityTables() {
        GeneralSettingsUtility.setString(cr, "areacode", "44");
        Cursor c = cr.query(Uri.parse("content://hmdect.settings/settings/generalsettings"), null, null, null, null);
        boolean found = false;
        while (c.moveToNext()) {
            // The |= keeps found true once any row matches, so the other rows and their order do
            // not matter; getColumnIndexOrThrow fails the test if either column is missing.
            found |= "areacode".equals(c.getString(c.getColumnIndexOrThrow("key")))
                    && "44".equals(c.getString(c.getColumnIndexOrThrow("value")));
        }
        c.close();
        assertTrue(found);
        for (String table : SecurityDataManager.Settings.VALID_TABLE_NAMES) {
            Cursor s = cr.query(Uri.withAppendedPath(SecurityDataManager.Settings.CONTENT_URI, table), null, null, null, null);
            // The table name is the failure message, so a null cursor names the table that got no
            // answer.
            assertTrue(table, s != null);
            s.close();
        }
    }

    @Test
    public void unknownTableIsRefused() {
        try {
            cr.query(Uri.parse("content://hmdect.settings/settings/nosuchtable"), null, null, null, null);
            // Reached only if the query returned instead of throwing.
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Bad table name : nosuchtable", e.getMessage());
        }
    }
}
