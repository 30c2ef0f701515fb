/*
 * Drives the alarm-number screens against a logged-in hub model. The hub is given a five-slot
 * destination list to answer with. The numbers screen is then built and waited on until slot 1
 * shows, and its menu opens the delete list. Ticking rows there decides whether OK is enabled.
 * Last, the test reads what the hub kept under 610 to check that slot 1's number and name are both
 * empty. Each wait goes through SettingScreens.waitFor, because the screens fill in from hub
 * replies and not at once.
 */
package com.zennolor.psn.android.hmdect.security.setting;

import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.HubLogin;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSensorAlertToTelephoneActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the alarm numbers' menu, the number "Mom" 5551234567 in slot 1 is deleted (611 with the slot
 * blanked); ticking only an empty slot leaves OK disabled.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmNumberDeleteTest {

    @Test
    public void tickedNumberIsBlankedOnTheHub() throws Exception {
        HubModel hub = HubLogin.login(SECURITY_STATE_KEY.SETTING);
        // The reply to 611 holds five entries, the first filled and four blank; the delete list's
        // count of 5 and the text of its row 0 both come from this array.
        hub.answer(611, new JSONObject("{\"pstnSetting\":1,\"destinationList\":[{\"number\":\"5551234567\",\"name\":\"Mom\"},"
                + "{\"number\":\"\",\"name\":\"\"},{\"number\":\"\",\"name\":\"\"},{\"number\":\"\",\"name\":\"\"},"
                + "{\"number\":\"\",\"name\":\"\"}]}")); // as an earlier registration left it
        // Set on the shared model before the activity is built, so the flag is already in place
        // when the screen starts.
        SecurityModelInterface.getInstance().setShortcutMenuTutorialChecked(true);
        // The activity is built without an intent, so the view key the shared ViewManager holds
        // must be set before buildActivity.
        ViewManager.getInstance().setViewKey(VIEW_KEY.SETTING_SENSOR_ALEART_TO_TELEPHONE);
        Activity numbers = Robolectric.buildActivity(SettingSensorAlertToTelephoneActivity.class).setup().get();
        TextView name1 = numbers.findViewById(R.id.name1);
        // The result of waitFor is asserted because the label is filled only after the 611 reply
        // arrives; the expected text joins the slot number and the name.
        assertTrue(waitFor(() -> name1.getText().toString().equals("[1] : Mom")));
        shadowOf(numbers).clickMenuItem(0); // Delete (the menu item the code adds as number 0)
        // Peeking leaves the intent queued, so SettingScreens.started can still build the delete
        // screen from it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity delete = SettingScreens.started();
        ListView list = delete.findViewById(R.id.contact_listview);
        assertTrue(waitFor(() -> list.getCount() == 5));
        assertEquals("[1] : Mom", list.getAdapter().getItem(0));

        // Row 1 is blank in the reply, so ticking only that row must keep OK disabled.
        shadowOf(list).performItemClick(1); // an empty slot
        assertFalse(delete.findViewById(R.id.ok).isEnabled());
        // With the filled row 0 now ticked too, OK becomes enabled.
        shadowOf(list).performItemClick(0);
        assertTrue(delete.findViewById(R.id.ok).isEnabled());
        delete.findViewById(R.id.ok).performClick();
        // The save happens asynchronously, so the body kept under 610 is polled until slot 0's
        // number is empty; the name is checked once, after that.
        assertTrue(waitFor(() -> hub.getStored(610).optJSONArray("destinationList").optJSONObject(0)
                .optString("number").isEmpty()));
        assertEquals("", hub.getStored(610).getJSONArray("destinationList").getJSONObject(0).getString("name"));
    }
}
