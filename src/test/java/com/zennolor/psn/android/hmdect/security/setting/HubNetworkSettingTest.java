package com.zennolor.psn.android.hmdect.security.setting;

import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.press;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.started;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingEnterActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingPortForwardingActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 40: Settings -> Wi-Fi -> port forwarding. Port A 8080 is out of the hub's range (62000-63000) and nothing
 * is sent; with 62001-62003 the hub keeps the ports and forwarding on.
 */
@RunWith(RobolectricTestRunner.class)
public class HubNetworkSettingTest {

    @Test
    public void portForwardingTakesPortsInTheHubsRangeOnly() throws Exception {
        HubModel hub = SettingScreens.settingsMenu();
        press(VIEW_ITEM.START_DEVICE_SETTING_WIFI_SETTING).findViewById(R.id.port_forwarding).performClick();
        ActivityController<SettingPortForwardingActivity> pf = Robolectric.buildActivity(
                SettingPortForwardingActivity.class, org.robolectric.Shadows.shadowOf(
                        org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertTrue(waitFor(() -> hub.getRequests().contains("624")));
        SettingPortForwardingActivity screen = pf.get();
        screen.findViewById(R.id.enable).performClick();

        // port A through the shared editor: at most 5 digits
        screen.findViewById(R.id.edit_a).performClick();
        SettingEnterActivity enter = started();
        EditText edit = enter.findViewById(R.id.edit);
        edit.setText("808080");
        assertEquals("80808", edit.getText().toString());
        edit.setText("8080");
        enter.findViewById(R.id.ok).performClick();
        pf.pause().resume(); // the same screen comes back (singleTop) and shows what the editor kept
        assertEquals("8080", ((TextView) screen.findViewById(R.id.edit_a)).getText().toString());
        ((TextView) screen.findViewById(R.id.edit_b)).setText("62002");
        ((TextView) screen.findViewById(R.id.edit_c)).setText("62003");
        screen.findViewById(R.id.ok).performClick();
        SettingScreens.run(500);
        assertFalse(hub.getRequests().toString().contains("625 "));

        ((TextView) screen.findViewById(R.id.edit_a)).setText("62001");
        screen.findViewById(R.id.ok).performClick();
        assertTrue(waitFor(() -> hub.getStored(624) != null));
        assertEquals(62001, hub.getStored(624).optInt("userPortA"));
        assertTrue(hub.getStored(624).optBoolean("portforwarding"));
    }
}
