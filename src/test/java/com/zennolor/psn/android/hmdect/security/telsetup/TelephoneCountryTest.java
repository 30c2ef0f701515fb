/*
 * Opens the telephone country screen from row 11 of the telephone menu and checks that the hub's
 * current choice is ticked. It then ticks Poland, presses OK, confirms the dialog and waits for
 * the hub to receive request 931 with the new selection. Place 140 is set on both the hub and the
 * app model before the menu is pressed. The request is only expected after the dialog's positive
 * button is pressed.
 */
package com.zennolor.psn.android.hmdect.security.telsetup;

import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.press;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.started;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.setting.SettingScreens;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Settings -> Telephone on a hub of a place with the European menu. The telephone country shows the hub's
 * choice ticked, and the one ticked instead is sent (931).
 */
@RunWith(RobolectricTestRunner.class)
public class TelephoneCountryTest {

    /**
     * Index of the telephone country row in the telephone menu, counted from 0.
     */
    private static final int COUNTRY = 11;

    @Test
    public void theTickedCountryIsSent() throws Exception {
        HubModel hub = SettingScreens.settingsMenu();
        hub.setForwardingPlace(140);
        SecurityModelInterface.getInstance().setForwardingPlace(140); // the registered hub's place
        ListView menu = press(VIEW_ITEM.START_TELEPHONE_MENU).findViewById(R.id.list_telephone_menu);
        // The menu needs more than 11 rows (at least 12) so that the click lands on a loaded row.
        waitFor(() -> menu.getAdapter() != null && menu.getCount() > COUNTRY);
        shadowOf(menu).performItemClick(COUNTRY);
        // Waits until the click has started a screen, which started() then returns.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity country = started();
        RadioButton other = country.findViewById(R.id.country1);
        // waitFor keeps the app running until the screen ticks the hub's stored choice.
        assertTrue(waitFor(other::isChecked)); // the hub's choice, 0
        RadioButton poland = country.findViewById(R.id.country2);
        // Checks by its label that country2 is Poland, so the click below picks that country.
        assertEquals(country.getString(R.string.telephone_country_poland), poland.getText().toString());
        poland.performClick();
        // The choices behave as a radio group: ticking Poland unticks the hub's choice, so only
        // one choice is sent.
        assertFalse(other.isChecked());
        country.findViewById(R.id.ok).performClick();
        // OK opens a confirmation dialog, and its positive button is pressed to send the choice.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request is recorded as its code, a space and a JSON body. Poland goes out as
        // selectedCountry 3 although its button id is country2, so button ids and sent values are
        // not the same numbers.
        assertTrue(waitFor(() -> hub.getRequests().contains("931 {\"selectedCountry\":3}")));
    }
}
