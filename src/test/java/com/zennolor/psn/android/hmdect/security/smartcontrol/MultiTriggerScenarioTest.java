package com.zennolor.psn.android.hmdect.security.smartcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.control.Screens;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerScenarioEditActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * On a hub of interface version 350 home's smart-control tile opens the multi-trigger scenarios; a new
 * scenario "the front door turns the lamp plug on, Monday to Saturday" is set on the hub (632).
 */
@RunWith(RobolectricTestRunner.class)
public class MultiTriggerScenarioTest {

    /** Home's smart-control tile on a hub of interface version 350. */
    static SmartControlMultiTriggerActivity open() throws Exception {
        SecurityModelInterface.getInstance().setInterfaceVersion(350); // as the hub's login answer gives it
        // the smart-control notice ticked "do not show again" before
        SecuritySettingsUtility.setInt(RuntimeEnvironment.getApplication().getContentResolver(), "smart_control_checked", 1);
        ViewManager.getInstance().softKeyPress(VIEW_ITEM.START_SMART_CONTROL);
        assertTrue(Screens.until(() -> ViewManager.getInstance().getView() == VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER));
        return Robolectric.buildActivity(SmartControlMultiTriggerActivity.class).setup().get();
    }

    /** The view of this id in the dialog the screen shows (waited for). */
    static View inDialog(int id) throws InterruptedException {
        View[] v = new View[1];
        assertTrue(Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && (v[0] = ShadowAlertDialog.getLatestAlertDialog().findViewById(id)) != null));
        return v[0];
    }

    /** The lamp plug's scenarios on the hub (630). */
    static JSONArray plugScenarios(HubModel hub) {
        try {
            return hub.answer(630, new JSONObject().put("deviceNo", 1)).getJSONObject("data").getJSONArray("scenarioList");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void addsAWeekdayScenario() throws Exception {
        HubModel hub = Screens.login();
        open();
        inDialog(R.id.smart_plug_view).performClick(); // what the scenario does: switch a plug
        ListView plugs = (ListView) inDialog(5);
        shadowOf(plugs).performItemClick(0); // the lamp plug
        ListView triggers = (ListView) inDialog(6);
        Screens.run(1000); // the screen takes one tap a second
        shadowOf(triggers).populateItems();
        int door = -1;
        for (int i = 0; i < triggers.getChildCount() && door < 0; i++) {
            TextView name = triggers.getChildAt(i).findViewById(R.id.row_multi_trigger_sensor_name);
            door = "Front door".equals(name.getText().toString()) ? i : -1;
        }
        shadowOf(triggers).performItemClick(door);
        SmartControlMultiTriggerScenarioEditActivity edit = Screens.next(SmartControlMultiTriggerScenarioEditActivity.class);
        edit.findViewById(R.id.day_of_repeat).performClick();
        ListView days = (ListView) inDialog(10); // every day, then Sunday off
        shadowOf(days).populateItems();
        Screens.run(1000);
        shadowOf(days).performItemClick(1);
        Screens.run(1000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Screens.run(1000);
        edit.findViewById(R.id.ok).performClick();
        assertTrue(Screens.until(() -> plugScenarios(hub).length() == 1));
        JSONObject scenario = plugScenarios(hub).getJSONObject(0);
        assertEquals("Front door", scenario.getString("sensorName"));
        assertEquals(126, scenario.getInt("week")); // Monday to Saturday
    }
}
