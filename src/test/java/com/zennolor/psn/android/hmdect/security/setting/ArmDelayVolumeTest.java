/*
 * Checks the out-arm settings screen against a logged-in hub model. The timer dialogs and the
 * volume dialog are driven through their views, and each change is checked in the body the hub
 * keeps under 605. A second SettingArmActivity, built from the same view key, must then show the
 * saved values, so they are read back from the hub and not taken from the first screen. timer
 * fills a dialog's two pickers and confirms it, and outArm sets the view key before each build.
 */
package com.zennolor.psn.android.hmdect.security.setting;

import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.HubLogin;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingArmActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The out-arm exit delay (2 min 30 s) and its alert volume (one step up) go to the hub (606) and the
 * screen opened again reads them back (605); an alert timer of 0:00 is sent as 1 s.
 */
@RunWith(RobolectricTestRunner.class)
public class ArmDelayVolumeTest {

    /**
     * Opens the timer dialog for the given view id, sets both pickers and confirms; for example,
     * min 2 and sec 30 become 2*60+30 = 150 seconds in the kept body.
     */
    private static AlertDialog timer(Activity arm, int id, int min, int sec) {
        arm.findViewById(id).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.number_picker_min)).setValue(min);
        ((NumberPicker) d.findViewById(R.id.number_picker_sec)).setValue(sec);
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // the dialog's one button, OK
        return d;
    }

    /**
     * The activity is built without an intent, so the view key is set before every build; each
     * call gives a separate screen.
     */
    private static Activity outArm() {
        ViewManager.getInstance().setViewKey(VIEW_KEY.SETTING_OUT_ARM);
        return Robolectric.buildActivity(SettingArmActivity.class).setup().get();
    }

    @Test
    public void exitDelayAndVolumeAreKeptByTheHubAndReadBack() throws Exception {
        HubModel hub = HubLogin.login(SECURITY_STATE_KEY.SETTING);
        SecurityModelInterface.getInstance().setShortcutMenuTutorialChecked(true);
        Activity arm = outArm();
        TextView exit = arm.findViewById(R.id.exit_delay_timer);
        // Waiting for the hub's value first means the change below is made on a screen that has
        // already loaded, not on an empty one.
        assertTrue(waitFor(() -> exit.getText().toString().equals("1min\n0sec"))); // the hub's 60 s
        timer(arm, R.id.exit_delay_timer, 2, 30);
        // getStored(605) stays null until the hub keeps a body, which is why null is checked
        // before the field is read.
        assertTrue(waitFor(() -> hub.getStored(605) != null && hub.getStored(605).optInt("exitDelayTimer") == 150));

        arm.findViewById(R.id.exit_delay_alert_volume).performClick();
        AlertDialog volume = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        volume.findViewById(R.id.volume_plus).performClick(); // heard at once (607), saved on OK
        volume.findViewById(R.id.positive_button).performClick();
        // A single plus step lands on 3, so the volume must have started at 2.
        assertTrue(waitFor(() -> hub.getStored(605) != null && hub.getStored(605).optInt("exitDelayAlertVolume") == 3));

        // A timer of 0 min 0 sec is expected to be kept as 1, not as 0.
        timer(arm, R.id.alert_timer, 0, 0);
        assertTrue(waitFor(() -> hub.getStored(605) != null && hub.getStored(605).optInt("alertTimer") == 1));

        // A new screen reads its values from the hub, so matching text shows that the hub kept
        // them.
        Activity again = outArm();
        TextView exitAgain = again.findViewById(R.id.exit_delay_timer);
        assertTrue(waitFor(() -> exitAgain.getText().toString().equals("2min\n30sec")));
        // The volume is shown as the image button's drawable level, so level 3 matches the kept
        // volume.
        assertEquals(3, ((ImageButton) again.findViewById(R.id.exit_delay_alert_volume)).getDrawable().getLevel());
    }
}
