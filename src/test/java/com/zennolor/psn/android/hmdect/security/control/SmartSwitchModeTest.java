/*
 * Walks from the smart switch screen through device settings, the smart switch kind and the only
 * listed switch to its mode picker, then chooses vacancy. On the first OK the hub model refuses
 * the next 730 request. The test checks that the request reached the hub, that both the app's
 * stored mode and the hub's device mode stay 0, and that the picker is still open. On the second
 * OK nothing is refused, and the test waits until the hub side carries mode 2 and the app's
 * setting map follows.
 */
package com.zennolor.psn.android.hmdect.security.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.control.smartswitch.SmartSwitchActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceChangeActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSettingsActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSwitchModeSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Smart switch -> device settings -> the switch -> mode: vacancy (2) is sent with 730 and kept as the
 * switch's mode only once the hub took it; a refused mode leaves the stored one.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartSwitchModeTest {

    /** OK, then the notice about occupancy/vacancy modes, whose OK sends the mode. */
    private static void ok(SettingDeviceSwitchModeSelectActivity modes) throws InterruptedException {
        Screens.run(1000); // a second click within a moment counts as one
        modes.findViewById(R.id.ok).performClick();
        // Gives the notice time to show before ShadowDialog.getLatestDialog is read. The notice's
        // sending button is its negative button.
        Screens.run(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void vacancyIsKeptOnlyOnceTheSwitchTookIt() throws Exception {
        HubModel hub = Screens.login();
        Screens.openControl(Screens.SWITCH);
        shadowOf(Screens.next(SmartSwitchActivity.class)).clickMenuItem(R.id.action_setting_device_setting);
        ListView kinds = Screens.next(SettingDeviceSettingsActivity.class).findViewById(R.id.device_list);
        assertTrue(Screens.until(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() > 0));
        // 15 is the item id that the settings list's adapter gives the smart switch row.
        // clickRowWithId throws an AssertionError when no row has that id.
        Screens.clickRowWithId(kinds, 15); // smart switch
        ListView switches = Screens.next(SettingDeviceSelectActivity.class).findViewById(R.id.device_list);
        assertTrue(Screens.until(() -> switches.getAdapter() != null && switches.getAdapter().getCount() == 1));
        // Only one switch is listed, so the first row's own id is clicked rather than a fixed one.
        Screens.clickRowWithId(switches, switches.getAdapter().getItemId(0));
        SettingDeviceChangeActivity change = Screens.next(SettingDeviceChangeActivity.class);
        // The stored mode reads 0 once the change screen has loaded the switch, and the refusal
        // check below compares against this value.
        assertTrue(Screens.until(() -> Integer.valueOf(0).equals(SecurityModelInterface.getInstance()
                .getSettingMap("mode"))));
        change.findViewById(R.id.layout_switch_mode).performClick();
        SettingDeviceSwitchModeSelectActivity modes = Screens.next(SettingDeviceSwitchModeSelectActivity.class);
        modes.findViewById(R.id.layout_switch_mode_vacancy).performClick();

        // the switch refuses: the stored mode stays, the screen stays
        hub.refuseNext(730, HubModel.RESULT_FAILURE);
        ok(modes);
        // First waits for a 730 request in the hub's request log, then gives the refusal half a
        // second to be handled before checking that nothing changed.
        assertTrue(Screens.until(() -> hub.getRequests().stream().anyMatch(r -> r.startsWith("730"))));
        Screens.run(500);
        assertEquals(0, SecurityModelInterface.getInstance().getSettingMap("mode"));
        assertEquals(0, hub.getDevice(HubModel.KIND_ONOFF_SWITCH, 1).getInt("mode"));
        assertTrue(!modes.isFinishing());

        // again, taken: kept
        ShadowDialog.getLatestDialog().dismiss();
        // The refused attempt left its notice open, so it is dismissed above before the same
        // picker sends again.
        ok(modes);
        // Either the hub's device record or its stored 731 entry may show mode 2, so both are
        // accepted.
        assertTrue(Screens.until(() -> hub.getDevice(HubModel.KIND_ONOFF_SWITCH, 1).optInt("mode") == 2
                || hub.getStored(731) != null && hub.getStored(731).optInt("mode") == 2));
        assertTrue(Screens.until(() -> Integer.valueOf(2).equals(SecurityModelInterface.getInstance()
                .getSettingMap("mode"))));
    }
}
