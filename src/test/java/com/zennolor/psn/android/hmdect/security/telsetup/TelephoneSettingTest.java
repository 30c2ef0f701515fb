/*
 * Two tests of the call-block number editor. The first goes from the telephone menu through Call
 * block and its single-number list, adds a number from the option menu, and checks that the field
 * holds at most 24 characters and that the saved number reaches the hub's block list. The second
 * builds the editor directly, after setting the app model as the Add action would. It checks that
 * a pasted number with dashes keeps only its digits. menuItem drains earlier started screens
 * before each click and waits for the new one. telephoneMenu sets the place before opening the
 * menu.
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
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneCallBlockEditActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings -> Telephone on a hub of a place with the European menu. A blocked number (at most 24 digits)
 * joins the hub's list (a wrong hub PIN: HubPinTest).
 */
@RunWith(RobolectricTestRunner.class)
public class TelephoneSettingTest {

    /**
     * Index of the Call block row in the telephone menu, counted from 0.
     */
    private static final int CALL_BLOCK = 5;

    private static Activity menuItem(Activity menu, int listId, final int row) throws Exception {
        ListView list = menu.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getCount() > row);
        // Empties the queue of earlier started activities, so the wait after the click sees only
        // this click's screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before this click
        }
        shadowOf(list).performItemClick(row);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return started();
    }

    private static Activity telephoneMenu(HubModel hub) throws Exception {
        hub.setForwardingPlace(140);
        SecurityModelInterface.getInstance().setForwardingPlace(140); // the registered hub's place
        Activity menu = press(VIEW_ITEM.START_TELEPHONE_MENU);
        // The 13-row count is asserted before any click, so CALL_BLOCK still points at the Call
        // block row.
        assertEquals(13, ((ListView) menu.findViewById(R.id.list_telephone_menu)).getCount());
        return menu;
    }

    @Test
    public void aBlockedNumberJoinsTheHubsList() throws Exception {
        HubModel hub = SettingScreens.settingsMenu();
        Activity menu = telephoneMenu(hub);
        Activity block = menuItem(menu, R.id.list_telephone_menu, CALL_BLOCK);
        // Opening Call block makes the app send request 910 with needFirstRing false; the test
        // waits for it before going deeper.
        assertTrue(waitFor(() -> hub.getRequests().contains("910 {\"needFirstRing\":false}")));
        // Row 0 of the call-block list opens the list of single numbers.
        Activity singles = menuItem(block, R.id.list_telephone_call_block, 0);
        shadowOf(singles).clickMenuItem(R.id.action_call_block_otp_menu_add);
        // The Add item starts the edit screen; this waits until it is queued.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity edit = started();
        EditText number = edit.findViewById(R.id.telephone_edit_text);
        // 26 digits are typed, and the field keeps 24 of them, the maximum length.
        number.setText("80055512128005551212800555");
        assertEquals(24, number.length());
        // A 10-digit number replaces the long one before OK is pressed.
        number.setText("8005551212");
        edit.findViewById(R.id.telephone_edit_button_ok).performClick();
        // Waits until the hub's single-number list holds exactly one entry.
        assertTrue(waitFor(() -> hub.getBlockSingles().size() == 1));
        assertEquals("8005551212", hub.getBlockSingles().get(0).optString("number"));
    }

    @Test
    public void aPastedNumberKeepsTheDigitsThatFit() throws Exception {
        SettingScreens.settingsMenu();
        SecurityModelInterface.getInstance().setTouchSingleOrRange(0); // Call block -> Single -> Add
        // Clears any edit data left in the model, which is shared across the app through
        // getInstance().
        SecurityModelInterface.getInstance().setCallBlockEditData(null);
        // Built directly instead of through the menus; setup() creates, starts and resumes the
        // activity.
        Activity edit = Robolectric.buildActivity(TelephoneCallBlockEditActivity.class).setup().get();
        SettingScreens.run(200);
        EditText number = edit.findViewById(R.id.telephone_edit_text);
        number.setText("800-555-1212-800-555-1212"); // 25 characters, 20 digits
        // The 5 dashes are dropped and all 20 digits are kept, since 20 is under the 24-character
        // limit.
        assertEquals("80055512128005551212", number.getText().toString());
    }
}
