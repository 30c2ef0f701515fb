/*
 * Uses SettingScreens to open the Settings menu with a logged-in hub model, then follows the
 * answering device screens by row position to the remote-code editor. Each step gets the next
 * activity from SettingScreens.started, which builds the activity the app started last. The editor
 * is checked first for its length rules in the UI, then for what reaches the hub model under 908.
 */
package com.zennolor.psn.android.hmdect.security.telsetup;

import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.press;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.started;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.setting.SettingScreens;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings -> Answering device -> Settings -> remote code: 1-2 digits keep OK off; 3 digits are kept. */
@RunWith(RobolectricTestRunner.class)
public class AnsweringDeviceSettingTest {

    /**
     * Waits until the list has more than row rows, clicks that position, and then waits for the
     * app to start an activity. It returns that activity created and resumed. Neither waitFor
     * result is checked, so a timeout shows up as a null return from started.
     */
    private static Activity row(Activity screen, int list, final int row) throws Exception {
        ListView rows = screen.findViewById(list);
        waitFor(() -> rows.getAdapter() != null && rows.getCount() > row);
        shadowOf(rows).performItemClick(row);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return started();
    }

    @Test
    public void remoteCodeOfThreeDigitsIsSaved() throws Exception {
        HubModel hub = SettingScreens.settingsMenu();
        Activity menu = press(VIEW_ITEM.START_ANSWERING_DEVICE);
        Activity settings = row(menu, R.id.list_answering_device_menu, 2);
        // The settings screen's 908 read is waited for before its row 2 is clicked.
        assertTrue(waitFor(() -> hub.getRequests().contains("908")));
        Activity edit = row(settings, R.id.list_answering_device_second, 2);
        EditText code = edit.findViewById(R.id.number_edit_text);
        code.setText("12");
        assertFalse(edit.findViewById(R.id.ok).isEnabled());
        // Typing four digits leaves 123, so the field keeps at most three characters.
        code.setText("1234");
        assertEquals("123", code.getText().toString());
        assertTrue(edit.findViewById(R.id.ok).isEnabled());
        shadowOf(edit).setCurrentFocus(code); // the field being typed in has the focus
        edit.findViewById(R.id.ok).performClick();
        // remoteCode in the hub model's stored 908 must hold the three digits. optString keeps the
        // check from throwing before the key exists.
        assertTrue(waitFor(() -> hub.getStored(908) != null && "123".equals(hub.getStored(908).optString("remoteCode"))));
    }
}
