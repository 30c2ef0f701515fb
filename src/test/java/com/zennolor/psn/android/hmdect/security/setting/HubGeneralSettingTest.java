package com.zennolor.psn.android.hmdect.security.setting;

import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.press;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.started;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 41: Settings -> General -> login password: 7 characters keep OK disabled; 8 change the hub's password. */
@RunWith(RobolectricTestRunner.class)
public class HubGeneralSettingTest {

    @Test
    public void newLoginPasswordNeedsEightCharacters() throws Exception {
        HubModel hub = SettingScreens.settingsMenu();
        Activity general = press(VIEW_ITEM.START_DEVICE_SETTING_GENERAL);
        assertTrue(waitFor(() -> hub.getRequests().contains("616")));
        general.findViewById(R.id.login_password).performClick();
        Activity screen = started();
        EditText password = screen.findViewById(R.id.password);
        password.setText("abc1234");
        assertFalse(screen.findViewById(R.id.ok).isEnabled());
        password.setText("abcd1234");
        assertTrue(screen.findViewById(R.id.ok).isEnabled());
        screen.findViewById(R.id.ok).performClick();
        assertTrue(waitFor(() -> hub.getPassword().equals("abcd1234")));
    }
}
