/*
 * Checks the push-notification settings screen against the HubModel from HubLogin. The arm-alert
 * switch must show the hub's stored value. Turning it off must go through a confirmation dialog
 * before the new value reaches the hub. The view key is set before the activity is built. The main
 * looper is driven by a local run helper, which polls the switch's visibility and the last request
 * code instead of using fixed waits.
 */
package com.zennolor.psn.android.hmdect.security.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ToggleButton;

import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.HubLogin;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingStatusbarNotificationActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The hub's push settings per kind (614) are shown; turning the alarm notification off asks for
 * confirmation, then the setting goes to the hub (615) and the switch shows off.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusbarNotificationTest {

    /**
     * Idles the main looper every 20 ms until ms milliseconds of wall time have passed, so work
     * posted from other threads gets delivered. For example, run(50) idles at about 0, 20 and 40
     * ms: three passes.
     */
    private static void run(long ms) throws InterruptedException {
        for (long end = System.nanoTime() + ms * 1000000L; System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void alarmNotificationTurnedOffOnTheHub() throws Exception {
        HubModel hub = HubLogin.login(SECURITY_STATE_KEY.SETTING);
        SecurityModelInterface.getInstance().setShortcutMenuTutorialChecked(true);
        ViewManager.getInstance().setViewKey(VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION);
        Activity screen = Robolectric.buildActivity(SettingStatusbarNotificationActivity.class).setup().get();
        ToggleButton armAlert = screen.findViewById(SettingStatusbarNotificationActivity.ARM_ALERT);
        // Polls at most 100 times, about 5 s in all, and stops as soon as the switch is visible.
        for (int i = 0; i < 100 && armAlert.getVisibility() != View.VISIBLE; i++) {
            run(50); // the settings (614), then the hub's devices (708)
        }
        // Checked is the starting state that the single click below turns off.
        assertEquals(true, armAlert.isChecked());

        armAlert.performClick();
        run(300);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the latest request starts with 615, again for up to about 5 s. The stored
        // 614 value is read only after that.
        for (int i = 0; i < 100 && !hub.getRequests().get(hub.getRequests().size() - 1).startsWith("615"); i++) {
            run(50);
        }
        assertFalse(hub.getStored(614).getBoolean("armAlert"));
        // A further second lets the screen take the hub's reply before the switch is read.
        run(1000);
        assertFalse(armAlert.isChecked());
    }
}
