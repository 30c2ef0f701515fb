/*
 * Reaches the multi-trigger sensor list the way the app does, from the add button of
 * SettingMimamoriActivity. It then picks the front door and checks what the edit screen is given.
 * State is shared through SecurityModelInterface. The 645 scenarios land in its setting map, and
 * the chosen sensor ends up in its setting request data. That data is read once
 * SettingMimamoriEditActivity has opened.
 */
package com.zennolor.psn.android.hmdect.security.smartcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.HubLogin;
import com.zennolor.psn.android.hmdect.security.control.Screens;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingMimamoriActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingMimamoriEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerSensorListActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The multi-trigger sensor list, which the app opens only from family care: the hub's sensors by location
 * (708); choosing the front door hands it to the new scenario's edit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiTriggerSensorListTest {

    @Test
    public void theChosenSensorGoesToTheScenario() throws Exception {
        HubModel hub = HubLogin.login(SECURITY_STATE_KEY.SETTING);
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        smi.setShortcutMenuTutorialChecked(true);
        ViewManager.getInstance().setViewKey(VIEW_KEY.SETTING_MIMAMORI);
        Activity scenarios = Robolectric.buildActivity(SettingMimamoriActivity.class).setup().get();
        // The add button is pressed only after MimamoriData is non-null, so the sensor list opens
        // from a screen that already has its 645 data.
        assertTrue(Screens.until(() -> smi.getSettingMap("MimamoriData") != null)); // the hub's scenarios (645)
        ListView sensors;
        // Both the click and getting list_sensor from the next screen happen inside the block. The
        // lock on the hub model is released only once the list view is in hand.
        synchronized (hub) { // the hub answers the sensor list (708) once that screen is up, as on a device
            scenarios.findViewById(R.id.add_scenario).performClick();
            sensors = Screens.next(SmartControlMultiTriggerSensorListActivity.class).findViewById(R.id.list_sensor);
        }
        assertTrue(Screens.until(() -> sensors.getAdapter() != null && sensors.getAdapter().getCount() > 0));
        shadowOf(sensors).populateItems();
        // Scans the rows, stopping at the first name that matches. A row that does not match
        // resets door to -1, so door stays -1 if no row reads Front door.
        int door = -1;
        for (int i = 0; i < sensors.getChildCount() && door < 0; i++) {
            TextView name = sensors.getChildAt(i).findViewById(R.id.row_multi_trigger_sensor_name);
            door = "Front door".equals(name.getText().toString()) ? i : -1;
        }
        shadowOf(sensors).performItemClick(door);
        Screens.next(SettingMimamoriEditActivity.class);
        // Read from the shared model after the edit screen has opened. It holds what choosing the
        // row wrote.
        JSONObject scenario = smi.getSettingRequestData();
        assertEquals("Front door", scenario.getString("sensorName"));
        // 255 is the same number the multi-trigger tests pass as scenarioNo when they add new
        // scenarios through 632.
        assertEquals(255, scenario.getInt("mimamoriNo")); // a new scenario
    }
}
