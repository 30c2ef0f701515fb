/*
 * Adds a battery box to the hub model, linked to the keypad, and opens device settings from the
 * plug screen's menu. It then follows the kind list, the box list and the change screen using the
 * Screens helpers. Power outage detection is turned off and OK is pressed. The hub's device entry
 * must then show the flag false while its connected kind is still the keypad. Each list and label
 * is waited on with Screens.until, because they fill from hub replies.
 */
package com.zennolor.psn.android.hmdect.security.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.control.Screens;
import com.zennolor.psn.android.hmdect.security.view.activity.plug.SmartPlugActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceChangeActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Device settings -> battery box -> its row: the box's own settings, with the device it powers (the keypad);
 * power outage detection turned off is sent with OK (721), and the box stays with the keypad.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryBoxSettingTest {

    @Test
    public void opensTheBoxAndKeepsItsConnectedDevice() throws Exception {
        HubModel hub = Screens.login();
        // addDevice returns the new device's number, which is used with kind 13 for every later
        // lookup.
        int no = hub.addDevice(13, "Battery box", 31);
        // The link is written straight into the hub's device JSON, so the change screen can only
        // show it by reading it back from the hub.
        hub.getDevice(13, no).put("connectedDeviceKind", HubModel.KIND_KEYPAD).put("connectedDeviceNo", 1);
        Screens.openControl(Screens.PLUG);
        shadowOf(Screens.next(SmartPlugActivity.class)).clickMenuItem(R.id.action_setting_device_setting);
        ListView kinds = Screens.next(SettingDeviceSettingsActivity.class).findViewById(R.id.device_list);
        assertTrue(Screens.until(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() > 0));
        // Rows are picked by adapter item id, not by position; the id here is 11, while the hub
        // keeps the box under kind 13.
        Screens.clickRowWithId(kinds, 11); // battery boxes
        ListView boxes = Screens.next(SettingDeviceSelectActivity.class).findViewById(R.id.device_list);
        // Only one box was added, so exactly one row is expected.
        assertTrue(Screens.until(() -> boxes.getAdapter() != null && boxes.getAdapter().getCount() == 1));
        Screens.clickRowWithId(boxes, boxes.getAdapter().getItemId(0));
        SettingDeviceChangeActivity change = Screens.next(SettingDeviceChangeActivity.class);
        TextView connected = change.findViewById(R.id.connected_device_edit);
        assertTrue(Screens.until(() -> "Keypad".equals(connected.getText().toString())));
        ToggleButton outage = change.findViewById(R.id.power_outage_detection_button);
        // Detection starts out on, so one click turns it off.
        assertTrue(outage.isChecked());
        outage.performClick();
        change.findViewById(R.id.ok).performClick();
        // optBoolean also gives false when the key is missing, so this passes whether the field is
        // false or absent.
        assertTrue(Screens.until(() -> !hub.getDevice(13, no).optBoolean("powerOutageDetection")));
        // Confirms that saving kept the keypad link instead of clearing it.
        assertEquals(HubModel.KIND_KEYPAD, hub.getDevice(13, no).optInt("connectedDeviceKind"));
    }
}
