/*
 * Opens Settings -> General -> firmware twice through the SettingScreens helpers: first with no
 * device waiting for firmware, then after a device is added to the hub model and flagged for a
 * node update. Each visit goes through the general screen and its firmware button, and the hub
 * model's recorded requests show what the firmware screen asked for. The second visit taps through
 * the device update screens, pausing between taps, and checks that the hub was polled more than
 * once and that the device's flag was cleared.
 */
package com.zennolor.psn.android.hmdect.security.setting;

import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.press;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.started;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings -> General -> firmware. With nothing new the screen says so; with a device awaiting its
 * firmware the device update starts (650) and polls the hub (651) until the device is updated.
 */
@RunWith(RobolectricTestRunner.class)
public class HubFirmwareUpdateTest {

    /**
     * Waits until the general screen shows a firmware version, so the hub's answer has arrived,
     * before pressing the firmware button; started returns the screen that the press opens.
     */
    private static Activity firmwareScreen(HubModel hub) throws Exception {
        Activity general = press(VIEW_ITEM.START_DEVICE_SETTING_GENERAL);
        waitFor(() -> ((TextView) general.findViewById(R.id.firmware_version)).length() > 0);
        general.findViewById(R.id.firmware_update).performClick();
        return started();
    }

    @Test
    public void nothingToUpdateThenADeviceUpdate() throws Exception {
        HubModel hub = SettingScreens.settingsMenu();
        Activity none = firmwareScreen(hub);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.setting_general_farmware_nothing),
                ((TextView) none.findViewById(R.id.firmware_message)).getText().toString());

        // addDevice returns the number the device was given, and the same number finds the device
        // again.
        int no = hub.addDevice(HubModel.KIND_NODE_UPDATE, "Smart button", 1);
        hub.getDevice(HubModel.KIND_NODE_UPDATE, no).put("nodeupdate", true);
        Activity update = firmwareScreen(hub);
        // The screen's class name is the failure message, so a failure shows which screen opened
        // instead.
        assertTrue(update.getClass().getSimpleName(), waitFor(() -> hub.getRequests().toString().contains("708")));
        SettingScreens.run(1000); // (a second click within 1 s is taken for a double tap)
        update.findViewById(R.id.device_update_next).performClick();
        SettingScreens.run(1000);
        update.findViewById(R.id.device_update_update).performClick();
        assertTrue(waitFor(() -> hub.getRequests().contains("652")));
        // 651 found at two different positions means the app polled the hub at least twice.
        assertTrue(hub.getRequests().lastIndexOf("651") > hub.getRequests().indexOf("651"));
        assertTrue(!hub.getDevice(HubModel.KIND_NODE_UPDATE, no).optBoolean("nodeupdate"));
    }
}
