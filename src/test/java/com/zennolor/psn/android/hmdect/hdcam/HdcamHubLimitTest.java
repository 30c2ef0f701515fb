/*
 * Starts with StandIns.startAll and fills the returned hub with 16 HD cameras. It puts the phone
 * on the home Wi-Fi and records the hub and the camera with its password. It then launches the app
 * from its launcher intent and agrees to the EULA to reach StartActivity. The home menu's
 * integrate HD camera item and the dialog's neutral button lead to the explanation screen. Once
 * the hub has been asked for its camera list, the latest dialog must carry the hub-full message;
 * its negative button must lead to the registration screen, and the camera must stay unlinked.
 */
package com.zennolor.psn.android.hmdect.hdcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.RegisteredHdcam;
import com.zennolor.psn.android.hmdect.device.RegisteredHub;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCameraPeerExplanation;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingRegistrationActivity;
import com.zennolor.psn.android.hmdect.view.activity.Eula;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * With a hub that holds its most HD cameras (16), the explanation screen warns "max registered in hub" from
 * the hub's camera list (356), before the password step, and leads back to the registration; the camera is not linked.
 */
@RunWith(RobolectricTestRunner.class)
public class HdcamHubLimitTest {

    /**
     * Runs after the test even when it fails, so stopAll is always reached.
     */
    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    @Test
    public void hubAtItsCameraLimitRefusesTheLink() throws Exception {
        HubModel hub = StandIns.startAll();
        // Adds 16 cameras named "HD camera 1" to "HD camera 16", so the hub is full before the
        // phone asks for its list.
        for (int i = 1; i <= 16; i++) {
            hub.addDevice(HubModel.KIND_HD_CAMERA, "HD camera " + i, 31);
        }
        HomeWifi.connectHome(HdcamStart.app());
        RegisteredHub.apply(HdcamStart.app(), hub);
        RegisteredHdcam.apply(HdcamStart.app(), HdcamStart.camera(), HdcamStart.PASSWORD, true);
        // The app is launched only after the Wi-Fi, hub and camera are set up, so start-up sees
        // them from its first screen.
        Robolectric.buildActivity(StartUpBlankActivity.class, HdcamStart.app().getPackageManager()
                .getLaunchIntentForPackage(HdcamStart.app().getPackageName())).setup();
        HdcamStart.follow(Eula.class).findViewById(R.id.ButtonAgree).performClick();
        StartActivity home = HdcamStart.follow(StartActivity.class);
        // Three seconds give the home screen time to finish its start-up work before the menu is
        // used.
        HdcamStart.run(3000);

        shadowOf(home).clickMenuItem(R.id.integrate_hd_camera);
        HdcamStart.run(500);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        SettingCameraPeerExplanation explanation = HdcamStart.follow(SettingCameraPeerExplanation.class);
        // Polls at most 100 times, 50 ms apart, for the camera list request; the 1.5 s after it
        // give the reply time to raise the warning.
        for (int i = 0; i < 100 && !hub.getRequests().contains("356"); i++) {
            HdcamStart.run(50);
        }
        HdcamStart.run(1500);
        // the hub's camera list (356) shows the limit before the password step; its OK leads to the registration
        String full = explanation.getString(R.string.hdcam_max_registered_in_hub);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // The hub's request log is the failure message, so a mismatch shows what the hub was
        // asked.
        assertEquals(hub.getRequests().toString(), full,
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        // follow must find SettingRegistrationActivity after this click, and isHubLinked being
        // false shows the warning stopped the link before any pairing.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        HdcamStart.follow(SettingRegistrationActivity.class);
        assertFalse(HdcamStart.camera().isHubLinked());
    }
}
