package com.zennolor.psn.android.hmdect.hdcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HdcamServer;
import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.CountryRegionSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.InitialSettingSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectStartActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamCheckPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamInitialSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamWifiCheckActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamWifiPasswordActivity;
import com.zennolor.psn.android.hmdect.view.activity.Eula;
import com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The first setup of an HD camera out of the box. The phone finds the camera's SoftAP and joins it, asks the
 * camera for its settings, takes the home Wi-Fi password (7 characters: OK stays disabled) and hands the home access
 * point to the camera, which leaves its SoftAP for the home Wi-Fi; the phone goes back to the home access point,
 * waits for the camera to come up there (90 s, as the app waits), finds and registers it, sets its login password
 * and ends on the camera list.
 */
@RunWith(RobolectricTestRunner.class)
public class HdcamSetupPasswordTest {

    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    @Test
    public void cameraJoinsTheHomeWifiWithItsPassword() throws Exception {
        StandIns.startAll();
        HdcamServer camera = HdcamStart.camera();
        HomeWifi.connectHome(HdcamStart.app());
        Robolectric.buildActivity(StartUpBlankActivity.class, HdcamStart.app().getPackageManager()
                .getLaunchIntentForPackage(HdcamStart.app().getPackageName())).setup();
        HdcamStart.follow(Eula.class).findViewById(R.id.ButtonAgree).performClick();
        HdcamStart.follow(CountryRegionSelectActivity.class).findViewById(R.id.btn_country_region_next).performClick();
        HdcamStart.follow(InitialSettingSelectActivity.class).findViewById(R.id.hdCameraSetup).performClick();
        HdcamStart.follow(HdcamInitialSettingActivity.class).findViewById(R.id.initialSetup).performClick();
        // the camera's SoftAP is found, seen again after the rescan time (10 s), then joined
        HdcamStart.run(11000);
        HdcamWifiPasswordActivity password = HdcamStart.follow(HdcamWifiPasswordActivity.class);
        HdcamStart.run(1000);

        ((EditText) password.findViewById(R.id.password)).setText("homepa1");
        assertFalse(password.findViewById(R.id.ok).isEnabled());
        ((EditText) password.findViewById(R.id.password)).setText(HomeWifi.HOME_KEY);
        password.findViewById(R.id.ok).performClick();
        HdcamStart.follow(HdcamWifiCheckActivity.class);
        WifiManager wifi = (WifiManager) HdcamStart.app().getSystemService(Context.WIFI_SERVICE);
        for (int i = 0; i < 200 && (camera.isSoftApOn()
                || !wifi.getConnectionInfo().getSSID().contains(HomeWifi.HOME_SSID)); i++) {
            HdcamStart.run(50);
        }
        assertFalse(camera.isSoftApOn());
        assertTrue(wifi.getConnectionInfo().getSSID().contains(HomeWifi.HOME_SSID));

        for (int i = 0; i < 2400 && shadowOf(HdcamStart.app()).peekNextStartedActivity() == null; i++) {
            HdcamStart.run(50);
        }
        HdcamCheckPasswordActivity check = HdcamStart.follow(HdcamCheckPasswordActivity.class);
        HdcamStart.run(1000);
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HdcamStart.run(500);
        ((EditText) check.findViewById(R.id.password)).setText(HdcamStart.PASSWORD);
        check.findViewById(R.id.ok).performClick();
        // the phone's name for the camera
        for (int i = 0; i < 200 && check.getFragmentManager().findFragmentByTag("inputNameDialog") == null; i++) {
            HdcamStart.run(50);
        }
        HdcamStart.run(500);
        ((AlertDialog) ((DialogFragment) check.getFragmentManager().findFragmentByTag("inputNameDialog")).getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HdcamStart.follow(CameraSelectStartActivity.class);
        assertEquals(HdcamStart.PASSWORD, camera.getLoginPassword());
    }
}
