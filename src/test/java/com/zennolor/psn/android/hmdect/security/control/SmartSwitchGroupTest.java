/*
 * Drives the smart switch screen from a logged-in hub to its group list, then presses the first
 * group row's On button and later its Off button. After each press it checks two things: switch 1
 * in the hub model, and the app's individual switch list. Screens.login, openControl and next must
 * run in that order, because next waits for the activity that the control list has just started.
 */
package com.zennolor.psn.android.hmdect.security.control;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.control.smartswitch.SmartSwitchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The smart switch list's group "All switches" On/Off (512) switches the hub's switch; the list shows it. */
@RunWith(RobolectricTestRunner.class)
public class SmartSwitchGroupTest {

    /** The Porch switch as the individual list (508, read again after 512) shows it. */
    private static boolean listedOn(boolean on) {
        // True when any entry named Porch switch has the wanted power state. An empty list gives
        // false, so the waits below also cover the list not having been read yet.
        return SecurityModelInterface.getInstance().getSwitchListIndivisual().stream()
                .anyMatch(s -> "Porch switch".equals(s.getDeviceName()) && s.getIsPower() == on);
    }

    @Test
    public void allSwitchesOnThenOff() throws Exception {
        HubModel hub = Screens.login();
        Screens.openControl(Screens.SWITCH);
        SmartSwitchActivity switches = Screens.next(SmartSwitchActivity.class);
        switches.findViewById(R.id.radio_group).performClick();
        ListView groups = switches.findViewById(R.id.list_plug1);
        assertTrue(Screens.until(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2));
        shadowOf(groups).populateItems();

        groups.getChildAt(0).findViewById(R.id.row_plug_on).performClick(); // All switches
        assertTrue(Screens.until(() -> hub.getDevice(HubModel.KIND_ONOFF_SWITCH, 1).optBoolean("isPower")));
        assertTrue(Screens.until(() -> listedOn(true)));

        // Lets a second pass and lays the rows out again before pressing Off, since the list may
        // have been read again after the On.
        Screens.run(1000);
        shadowOf(groups).populateItems();
        groups.getChildAt(0).findViewById(R.id.row_plug_off).performClick();
        assertTrue(Screens.until(() -> !hub.getDevice(HubModel.KIND_ONOFF_SWITCH, 1).optBoolean("isPower")));
        assertTrue(Screens.until(() -> listedOn(false)));
    }
}
