/*
 * Checks the Wi-Fi settings screens against the hub model: first a static IP address that ends in
 * a dot, then port forwarding. Each step reads the hub model's recorded requests to tell whether
 * anything was sent, and reads the stored forwarding record to see what the hub kept. Port A is
 * entered through the shared text entry screen, whose value the forwarding screen shows when it
 * resumes; ports B and C are typed into their fields directly. The first OK, with port A out of
 * range, must send nothing, and the second, with all three ports in range, must be stored.
 */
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
 * Settings -> Wi-Fi -> port forwarding. Port A 8080 is out of the hub's range (62000-63000) and nothing
 * is sent; with 62001-62003 the hub keeps the ports and forwarding on. A static IP address ending in a dot is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class HubNetworkSettingTest {

    @Test
    public void portForwardingTakesPortsInTheHubsRangeOnly() throws Exception {
        HubModel hub = SettingScreens.settingsMenu();
        android.app.Activity wifi = press(VIEW_ITEM.START_DEVICE_SETTING_WIFI_SETTING);
        // a static address with a dot after its fourth number is refused, and nothing is sent
        wifi.findViewById(R.id.ip_setting).performClick();
        android.app.Activity ip = started();
        // Gives the IP screen time to finish loading before the static option is chosen.
        SettingScreens.run(1000);
        ip.findViewById(R.id.radioStatic).performClick();
        ((TextView) ip.findViewById(R.id.editIPAddr)).setText("192.168.1.20.");
        ((TextView) ip.findViewById(R.id.editSubnetMask)).setText("255.255.255.0");
        ip.findViewById(R.id.ok).performClick();
        // The input error dialog must appear.
        assertTrue(waitFor(() -> SettingScreens.dialogSays(ip.getString(R.string.input_fail))));
        // The trailing space matches only a 621 request with a body, since requests are recorded
        // as the code, a space and the JSON.
        assertFalse(hub.getRequests().toString().contains("621 "));
        ip.findViewById(R.id.cancel).performClick();
        SettingScreens.run(200);
        // Cleared so that the next intent taken is the port forwarding screen's, not one left over
        // from the IP screen.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        wifi.findViewById(R.id.port_forwarding).performClick();
        // Built from the started intent, keeping the controller so the screen can be paused and
        // resumed later.
        ActivityController<SettingPortForwardingActivity> pf = Robolectric.buildActivity(
                SettingPortForwardingActivity.class, org.robolectric.Shadows.shadowOf(
                        org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Set up, the screen asks the hub for its current settings (624).
        assertTrue(waitFor(() -> hub.getRequests().contains("624")));
        SettingPortForwardingActivity screen = pf.get();
        screen.findViewById(R.id.enable).performClick();

        // port A through the shared editor: at most 5 digits
        screen.findViewById(R.id.edit_a).performClick();
        SettingEnterActivity enter = started();
        EditText edit = enter.findViewById(R.id.edit);
        // The entry field keeps at most five characters, so the sixth is dropped: 808080 becomes
        // 80808.
        edit.setText("808080");
        assertEquals("80808", edit.getText().toString());
        edit.setText("8080");
        enter.findViewById(R.id.ok).performClick();
        pf.pause().resume(); // the same screen comes back (singleTop) and shows what the editor kept
        assertEquals("8080", ((TextView) screen.findViewById(R.id.edit_a)).getText().toString());
        ((TextView) screen.findViewById(R.id.edit_b)).setText("62002");
        ((TextView) screen.findViewById(R.id.edit_c)).setText("62003");
        // Port A is 8080, below 62000, so no 625 request may go out.
        screen.findViewById(R.id.ok).performClick();
        SettingScreens.run(500);
        assertFalse(hub.getRequests().toString().contains("625 "));

        ((TextView) screen.findViewById(R.id.edit_a)).setText("62001");
        screen.findViewById(R.id.ok).performClick();
        // Waits until the hub has stored the forwarding record.
        assertTrue(waitFor(() -> hub.getStored(624) != null));
        assertEquals(62001, hub.getStored(624).optInt("userPortA"));
        // Forwarding is on because of the enable click made earlier.
        assertTrue(hub.getStored(624).optBoolean("portforwarding"));
    }
}
