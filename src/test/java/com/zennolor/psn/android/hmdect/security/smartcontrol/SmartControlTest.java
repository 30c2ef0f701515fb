/*
 * Walks home's smart-control tile through the info screen and the triggered-sensor picker to link
 * the smart plug to the Front door sensor. The result is checked in what the hub model stored
 * under 608, not in the UI. The screens are taken in order, with one-second looper runs between
 * taps. The final check reads the link flag, the sensor name and the device kind from that stored
 * object.
 */
package com.zennolor.psn.android.hmdect.security.smartcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.control.Screens;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlInfoActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlTriggeredSensor;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Home's smart-control tile lists the hub's cameras and plug (608); the plug linked to "Front door"
 * with OK is set on the hub (609) and the list read again shows the link.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartControlTest {

    @Test
    public void linksThePlugToTheDoorSensor() throws Exception {
        HubModel hub = Screens.login();
        ViewManager.getInstance().softKeyPress(VIEW_ITEM.START_SMART_CONTROL);
        Screens.run(500);
        ListView scenarios = Robolectric.buildActivity(SmartControlActivity.class).setup().get()
                .findViewById(R.id.listview);
        // Exactly three rows are required. The plug is then row 2 only because the two cameras
        // come first, so another device in the hub model would shift that index.
        assertTrue(Screens.until(() -> scenarios.getAdapter() != null && scenarios.getAdapter().getCount() == 3));
        shadowOf(scenarios).performItemClick(2); // the plug (the two cameras first)
        SmartControlInfoActivity info = Screens.next(SmartControlInfoActivity.class);
        info.findViewById(R.id.link_to_sensor).performClick();
        // The second of looper time after link_to_sensor comes before sensor_name is tapped.
        Screens.run(1000);
        info.findViewById(R.id.sensor_name).performClick();
        ListView sensors = Screens.next(SmartControlTriggeredSensor.class).findViewById(R.id.sensor_list);
        assertTrue(Screens.until(() -> sensors.getAdapter() != null && sensors.getAdapter().getCount() > 0));
        shadowOf(sensors).populateItems();
        int door = -1;
        for (int i = 0; i < sensors.getChildCount() && door < 0; i++) {
            // The null check lets rows without sub_text be skipped; such a row never matches.
            TextView name = sensors.getChildAt(i).findViewById(R.id.sub_text);
            door = name != null && "Front door".equals(name.getText().toString()) ? i : -1;
        }
        shadowOf(sensors).performItemClick(door);
        Screens.run(1000);
        info.findViewById(R.id.ok).performClick();
        // Polls until linkSetting is true on the stored 608 object. optBoolean gives false while
        // the key is absent, so the condition keeps polling instead of throwing.
        assertTrue(Screens.until(() -> hub.getStored(608) != null && hub.getStored(608).optBoolean("linkSetting")));
        assertEquals("Front door", hub.getStored(608).getString("sensorName"));
        // The device kind shows the link was stored for the plug and not for one of the cameras.
        assertEquals(HubModel.KIND_SMART_PLUG, hub.getStored(608).getInt("deviceKind"));
    }
}
