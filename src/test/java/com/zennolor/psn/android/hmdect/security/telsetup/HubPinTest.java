/*
 * Drives the telephone menu in the settings screens to the hub PIN row, enters a current PIN that
 * differs from the hub's, and checks that it is refused. telephoneMenu puts the hub and the app's
 * security model in place 140, opens the menu and asserts its 13 rows. The place must be set
 * before the menu is pressed, because the row count is asserted as soon as the menu opens.
 * menuItem then clicks one row and returns the screen that click started.
 */
package com.zennolor.psn.android.hmdect.security.telsetup;

import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.press;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.started;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.setting.SettingScreens;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneHubPinActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings -> Telephone on a hub of a place with the European menu. A wrong current hub PIN is refused
 * with its message and the hub keeps its PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class HubPinTest {

    /**
     * Index of the hub PIN row in the 13-row telephone menu, counted from 0, so it is the tenth
     * row.
     */
    private static final int HUB_PIN = 9;

    /**
     * Clicks one row of a list and returns the screen that the click started, waiting at each
     * step.
     */
    private static Activity menuItem(Activity menu, int listId, final int row) throws Exception {
        ListView list = menu.findViewById(listId);
        // The list must have an adapter and more than `row` rows before the click; for row 9 that
        // means a count of at least 10.
        waitFor(() -> list.getAdapter() != null && list.getCount() > row);
        // Empties the queue of started activities, so the wait below sees only the screen this
        // click opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before this click
        }
        shadowOf(list).performItemClick(row);
        // Waits until the click has started a screen, which started() then returns.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return started();
    }

    private static Activity telephoneMenu(HubModel hub) throws Exception {
        hub.setForwardingPlace(140);
        SecurityModelInterface.getInstance().setForwardingPlace(140); // the registered hub's place
        Activity menu = press(VIEW_ITEM.START_TELEPHONE_MENU);
        // The count is checked before any row is clicked, so the fixed row indexes of these tests
        // point at the rows they expect.
        assertEquals(13, ((ListView) menu.findViewById(R.id.list_telephone_menu)).getCount());
        return menu;
    }

    @Test
    public void aWrongCurrentHubPinIsRefused() throws Exception {
        HubModel hub = SettingScreens.settingsMenu();
        Activity menu = telephoneMenu(hub);
        Activity pin = menuItem(menu, R.id.list_telephone_menu, HUB_PIN);
        assertEquals(TelephoneHubPinActivity.class, pin.getClass());
        ((EditText) pin.findViewById(R.id.password)).setText("1111");
        pin.findViewById(R.id.ok).performClick();
        // The refusal is a dialog showing the current-PIN mismatch string; waitFor keeps the app
        // running until it appears, and its result is asserted.
        assertTrue(waitFor(() -> SettingScreens.dialogSays(pin.getString(R.string.telephone_menu_current_pin_dont_match))));
        // After the refusal the hub still has "0000", so the wrong PIN changed nothing.
        assertEquals("0000", hub.getHubPin());
    }
}
