package com.zennolor.psn.android.hmdect.security.setting;

import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.press;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HubLogin;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.view.activity.DeviceSettingActivity;
import com.zennolor.psn.android.hmdect.service.PhoneService;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings -> Reset -> network settings: Cancel sends nothing; OK resets the hub's network (620) and
 * the phone drops its record of the hub and goes back to the top. Outside the home the reset is not offered. */
@RunWith(RobolectricTestRunner.class)
public class HubResetTest {

    private static void answer(String word) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL}) {
            Button b = dialog.getButton(which);
            if (b != null && b.getVisibility() == Button.VISIBLE && word.contentEquals(b.getText())) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + word);
    }

    @Test
    public void cancelKeepsTheHubOkResetsItsNetwork() throws Exception {
        HubModel hub = SettingScreens.settingsMenu();
        Robolectric.buildService(PhoneService.class).create(); // the phone part, which the reset takes out of service
        Activity reset = press(VIEW_ITEM.START_DEVICE_SETTING_RESET);
        reset.findViewById(R.id.reset_network_settings).performClick();
        answer(reset.getString(R.string.cancel));
        SettingScreens.run(500);
        assertFalse(hub.getRequests().stream().anyMatch(r -> r.split(" ")[0].equals("620"))); // the code, not digits of an id

        reset.findViewById(R.id.reset_network_settings).performClick();
        answer(reset.getString(R.string.ok));
        assertTrue(waitFor(() -> hub.getRequests().contains("620 {\"maintenance\":2}")));
        // the phone forgets the hub's network: its record of the hub is cleared
        assertTrue(waitFor(() -> ModelInterface.getInstance().getBaseInfoCount(true) == 0));
        // and goes back to the top (the home view, which with no hub left is the first setup)
        assertTrue(waitFor(() -> ViewManager.getInstance().getView() == VIEW_KEY.START_HOME));
    }

    @Test
    public void outsideTheHomeResetIsNotAvailable() throws Exception {
        HubModel hub = HubLogin.login(SECURITY_STATE_KEY.SETTING);
        Activity settings = Robolectric.buildActivity(DeviceSettingActivity.class).setup().get();
        settings.findViewById(R.id.device_setting_reset).performClick();
        assertTrue(waitFor(() -> SettingScreens.dialogSays(settings.getString(R.string.setting_error_not_available))));
        assertFalse(hub.getRequests().toString().contains("5 {\"kindSetup\""));
    }
}
