package com.zennolor.psn.android.hmdect.security.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.control.Screens;
import com.zennolor.psn.android.hmdect.security.view.activity.plug.SmartPlugActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceChangeActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceLocationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceNameActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Device settings -> window/door sensors -> "Front door" -> name. An empty name is refused (OK
 * disabled, and a blank one gives the error); "Back door" is sent with OK (707) and the hub keeps it, with the
 * location chosen from the hub's list.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceNameTest {

    @Test
    public void renamesTheSensorAndRefusesAnEmptyName() throws Exception {
        HubModel hub = Screens.login();
        Screens.openControl(Screens.PLUG);
        shadowOf(Screens.next(SmartPlugActivity.class)).clickMenuItem(R.id.action_setting_device_setting);
        ListView kinds = Screens.next(SettingDeviceSettingsActivity.class).findViewById(R.id.device_list);
        assertTrue(Screens.until(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() > 0));
        Screens.clickRowWithId(kinds, 3); // window/door sensors
        ListView sensors = Screens.next(SettingDeviceSelectActivity.class).findViewById(R.id.device_list);
        assertTrue(Screens.until(() -> sensors.getAdapter() != null && sensors.getAdapter().getCount() == 2));
        Screens.clickRowWithId(sensors, sensors.getAdapter().getItemId(0)); // Front door
        ActivityController<SettingDeviceChangeActivity> changing = Screens.nextController(SettingDeviceChangeActivity.class);
        SettingDeviceChangeActivity change = changing.get();
        // a door sensor's settings: door or window, not another kind's (a plug's LED)
        assertTrue(change.findViewById(R.id.door_check).isShown());
        assertFalse(change.findViewById(R.id.led_button).isShown());
        change.findViewById(R.id.name_text).performClick();
        changing.pause().stop();
        SettingDeviceNameActivity name = Screens.next(SettingDeviceNameActivity.class);
        EditText text = name.findViewById(R.id.device_name);
        assertEquals("Front door", text.getText().toString());

        text.setText("");
        assertFalse(name.findViewById(R.id.ok).isEnabled());
        text.setText("   ");
        name.findViewById(R.id.ok).performClick();
        Screens.run(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // name not entered
        assertFalse(name.isFinishing());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE)
                .performClick();

        text.setText("Back door");
        Screens.run(1000); // clicks close together count once
        name.findViewById(R.id.ok).performClick();
        changing = Screens.backTo(changing); // the device's settings again, as the manifest starts them
        Screens.run(1000);
        changing.get().findViewById(R.id.location_text).performClick(); // the hub's locations, one a row
        changing.pause().stop();
        ListView places = Screens.next(SettingDeviceLocationActivity.class).findViewById(R.id.location_list);
        Screens.clickRowWithId(places, 9); // (sorted by name) Driveway
        changing = Screens.backTo(changing);
        Screens.run(1000);
        change = changing.get(); // still a door sensor's screen, with what the user changed
        assertTrue(change.findViewById(R.id.door_check).isShown());
        assertTrue(((RadioButton) change.findViewById(R.id.door_check)).isChecked());
        assertEquals("Back door", ((TextView) change.findViewById(R.id.name_text)).getText().toString());
        change.findViewById(R.id.ok).performClick();
        assertTrue(Screens.until(() -> "Back door".equals(hub.getDevice(HubModel.KIND_DOOR, 1).optString("deviceName"))));
        assertEquals(29, hub.getDevice(HubModel.KIND_DOOR, 1).optInt("deviceAreaNo"));
    }
}
