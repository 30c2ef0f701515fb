/*
 * Fills the hub model with ten identical multi-trigger scenarios through 632, then opens the
 * screen with MultiTriggerScenarioTest.open. It checks that the disabled add button has replaced
 * the normal one, and that clicking it shows the limit message carrying the number 10.
 */
package com.zennolor.psn.android.hmdect.security.smartcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.control.Screens;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With the hub at its limit of scenarios (10) the multi-trigger screen's add button only tells the limit. */
@RunWith(RobolectricTestRunner.class)
public class MultiTriggerLimitTest {

    @Test
    public void atTheLimitAddOnlyTellsIt() throws Exception {
        HubModel hub = Screens.login();
        // The ten answers must match the 10 passed to max_scenarios_message in the last assertion.
        for (int i = 0; i < 10; i++) { // the hub's most (scenarioMax 10)
            hub.answer(632, new JSONObject("{scenarioNo:255,scenarioKind:3,deviceNo:1,sensorNo:1,sensorKind:1,mode:7,week:127}"));
        }
        SmartControlMultiTriggerActivity top = MultiTriggerScenarioTest.open();
        View add = top.findViewById(R.id.add_node_disable);
        // add_node_disable is polled rather than read at once. After it shows, add_node must be
        // gone.
        assertTrue(Screens.until(() -> add.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, top.findViewById(R.id.add_node).getVisibility());
        add.performClick();
        TextView message = (TextView) MultiTriggerScenarioTest.inDialog(R.id.message);
        assertEquals(top.getString(R.string.max_scenarios_message, 10), message.getText().toString());
    }
}
