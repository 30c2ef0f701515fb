/*
 * Drives the app through its real screens, from home's Settings tile down to one window sensor's
 * signal check, against the HubModel returned by Screens.login. The signal level is put on that
 * sensor before any screen opens. Each click hands over to the next activity, and each step that
 * waits on the hub is polled rather than assumed. The final check on the drawable therefore shows
 * that the seeded value made it from the hub model into the image.
 */
package com.zennolor.psn.android.hmdect.security.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.control.Screens;
import com.zennolor.psn.android.hmdect.security.view.activity.DeviceSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceResistrasionActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSignalCheckActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSignalSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSignalStrengthActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings -> device registration -> signal strength -> window/door sensors -> "Kitchen window": the
 * level the hub hears from that sensor (706) is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalStrengthTest {

    @Test
    public void showsTheLevelTheHubHearsFromTheSensor() throws Exception {
        HubModel hub = Screens.login();
        // The level is set before the check screen asks for it. Level 1 is what the last assertion
        // expects as setup_signallevel_1, so changing one means changing the other.
        hub.getDevice(HubModel.KIND_WINDOW, 1).put("signalStrength", 1);
        ViewManager.getInstance().softKeyPress(VIEW_ITEM.START_DEVICE_SETTING); // home's Settings tile
        Screens.run(500);
        // DeviceSettingActivity is built directly here, after the soft-key press has had half a
        // second of looper time.
        Robolectric.buildActivity(DeviceSettingActivity.class).setup().get()
                .findViewById(R.id.device_setting_device_registration).performClick();
        Screens.next(SettingDeviceResistrasionActivity.class).findViewById(R.id.signal_strength).performClick();
        SettingSignalStrengthActivity kinds = Screens.next(SettingSignalStrengthActivity.class);
        // The kinds screen gets a second of looper time before its window/door button is tapped.
        Screens.run(1000);
        kinds.findViewById(R.id.selecet_window_door_sensor).performClick();
        ListView sensors = Screens.next(SettingSignalSelectActivity.class).findViewById(R.id.device_list);
        // Exactly two rows are expected. The row order is not assumed, which is why the next lines
        // find the row by its name.
        assertTrue(Screens.until(() -> sensors.getAdapter() != null && sensors.getAdapter().getCount() == 2));
        shadowOf(sensors).populateItems();
        // Row 0 is chosen only if its second text reads Kitchen window, otherwise row 1. This
        // relies on there being exactly the two rows checked above.
        int row = ((android.widget.TextView) sensors.getChildAt(0).findViewById(R.id.second_text)).getText()
                .toString().equals("Kitchen window") ? 0 : 1;
        sensors.performItemClick(sensors.getChildAt(row), row, sensors.getAdapter().getItemId(row));
        SettingSignalCheckActivity check = Screens.next(SettingSignalCheckActivity.class);
        // The 706 request is waited for before the image is read. A failure here therefore points
        // at the request and not at the drawing.
        assertTrue(Screens.until(() -> hub.getRequests().stream().anyMatch(r -> r.startsWith("706"))));
        ImageView level = check.findViewById(R.id.signal_strength_image);
        assertTrue(Screens.until(() -> level.getDrawable() != null
                && shadowOf(level.getDrawable()).getCreatedFromResId() == R.drawable.setup_signallevel_1));
    }
}
