package com.zennolor.psn.android.hmdect.security.smartcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.control.Screens;
import com.zennolor.psn.android.hmdect.security.model.SmartControlScenarioData;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerScenarioListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Of the lamp plug's two scenarios one is deleted (long press, OK: 633); the list shows the other. */
@RunWith(RobolectricTestRunner.class)
public class MultiTriggerDeleteTest {

    @Test
    public void deletesOneOfTwoScenarios() throws Exception {
        HubModel hub = Screens.login();
        for (int sensorKind : new int[] {2, 1}) { // the hall motion, then the front door turns the lamp plug on
            hub.answer(632, new JSONObject("{scenarioNo:255,scenarioKind:3,deviceNo:1,sensorNo:1,mode:7,week:127}")
                    .put("sensorKind", sensorKind));
        }
        ListView nodes = MultiTriggerScenarioTest.open().findViewById(R.id.node_list_view);
        assertTrue(Screens.until(() -> nodes.getAdapter() != null && nodes.getAdapter().getCount() > 0));
        Screens.run(1000); // the screen takes one tap a second
        shadowOf(nodes).performItemClick(0); // the lamp plug's scenarios
        SmartControlMultiTriggerScenarioListActivity list = Screens.next(SmartControlMultiTriggerScenarioListActivity.class);
        ListView rows = list.findViewById(R.id.scenariolistview);
        assertTrue(Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3)); // and the footer
        list.onItemLongClick(rows, null, 0, 0); // the hall motion's
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.until(() -> MultiTriggerScenarioTest.plugScenarios(hub).length() == 1
                && rows.getAdapter().getCount() == 2));
        Screens.run(1000); // the hub's count is set before the screen takes the 633 answer
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals("Front door", ((SmartControlScenarioData) rows.getAdapter().getItem(0)).getSensorName());
    }
}
