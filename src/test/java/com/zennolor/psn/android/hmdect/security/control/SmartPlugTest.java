package com.zennolor.psn.android.hmdect.security.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.plug.SmartPlugActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.plug.SmartPlugAlertActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.plug.SmartPlugPowerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The plug row of the control list; All plugs On (505) turns the hub's plug on and the list read again
 * shows it on; the menus show the hub's power use (504) and over-current log (503).
 */
@RunWith(RobolectricTestRunner.class)
public class SmartPlugTest {

    @Test
    public void groupOnSwitchesThePlugAndTheLogsComeFromTheHub() throws Exception {
        HubModel hub = Screens.login();
        Screens.openControl(Screens.PLUG);
        SmartPlugActivity plugs = Screens.next(SmartPlugActivity.class);
        plugs.findViewById(R.id.radio_group).performClick();
        ListView groups = plugs.findViewById(R.id.list_plug1);
        assertTrue(Screens.until(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2));

        // the hub's list is read again in the background (update timer); lay the rows out between two reads
        for (int i = 0; ; i++) {
            try {
                shadowOf(groups).populateItems();
                break;
            } catch (IllegalStateException changedMeanwhile) {
                if (i == 20) {
                    throw changedMeanwhile;
                }
                Screens.run(100);
            }
        }
        groups.getChildAt(0).findViewById(R.id.row_plug_on).performClick(); // "All plugs"
        assertTrue(Screens.until(() -> hub.getDevice(HubModel.KIND_SMART_PLUG, 1).optBoolean("isPower")));
        // the app reads the list again (501) once the hub has done it
        assertTrue(Screens.until(() -> !SecurityModelInterface.getInstance().getPlugListIndivisual().isEmpty()
                && SecurityModelInterface.getInstance().getPlugListIndivisual().get(1).getIsPower()));

        shadowOf(plugs).clickMenuItem(R.id.action_smart_plug_power_log);
        ListView usage = Screens.next(SmartPlugPowerActivity.class).findViewById(R.id.list_plug_power);
        assertTrue(Screens.until(() -> usage.getAdapter() != null && usage.getAdapter().getCount() == 3));

        hub.plugOvercurrent(1);
        shadowOf(plugs).clickMenuItem(R.id.action_smart_plug_alert_log);
        ListView alerts = Screens.next(SmartPlugAlertActivity.class).findViewById(R.id.list_plug_alert);
        assertTrue(Screens.until(() -> alerts.getAdapter() != null && alerts.getAdapter().getCount() == 2));
        assertEquals("Kids' room : \nLamp plug",
                ((android.widget.TextView) alerts.getAdapter().getView(1, null, alerts)
                        .findViewById(R.id.row_plug_name)).getText().toString());
    }
}
