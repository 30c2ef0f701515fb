package com.zennolor.psn.android.hmdect.hdcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.HubPush;
import com.zennolor.psn.android.hmdect.device.RegisteredHdcam;
import com.zennolor.psn.android.hmdect.device.RegisteredHub;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.view.activity.DeviceRegisteredActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCameraLinkingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCameraLoginPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCameraPeerExplanation;
import com.zennolor.psn.android.hmdect.view.activity.Eula;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Up to the hub's pairing: with a hub and a camera on the phone, the home menu's "integrate HD camera"
 * asks for the camera's login password (OK only for 8 to 16 characters) and starts the hub's pairing with it (702,
 * pairing type 5), then shows the linking screen. The hub links the camera with that password and tells the phone
 * "device registered" (push, state 50): the phone shows the registered screen, and the camera is one of the hub's.
 */
@RunWith(RobolectricTestRunner.class)
public class HdcamLinkHubTest {

    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    @Test
    public void cameraPasswordLinksTheCameraWithTheHub() throws Exception {
        HubModel hub = StandIns.startAll();
        HomeWifi.connectHome(HdcamStart.app());
        RegisteredHub.apply(HdcamStart.app(), hub);
        RegisteredHdcam.apply(HdcamStart.app(), HdcamStart.camera(), HdcamStart.PASSWORD, true);
        Robolectric.buildActivity(StartUpBlankActivity.class, HdcamStart.app().getPackageManager()
                .getLaunchIntentForPackage(HdcamStart.app().getPackageName())).setup();
        HdcamStart.follow(Eula.class).findViewById(R.id.ButtonAgree).performClick();
        StartActivity home = HdcamStart.follow(StartActivity.class);
        HdcamStart.run(3000);

        shadowOf(home).clickMenuItem(R.id.integrate_hd_camera);
        HdcamStart.run(500);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        HdcamStart.follow(SettingCameraPeerExplanation.class).findViewById(R.id.buttonNext).performClick();
        // the hub's camera list (356) is asked for on the way; its answer is for the explanation screen
        for (int i = 0; i < 100 && !hub.getRequests().contains("356"); i++) {
            HdcamStart.run(50);
        }
        HdcamStart.run(1500);
        SettingCameraLoginPasswordActivity password = HdcamStart.follow(SettingCameraLoginPasswordActivity.class);
        ((EditText) password.findViewById(R.id.password)).setText("abcd123");
        assertFalse(password.findViewById(R.id.ok).isEnabled());
        ((EditText) password.findViewById(R.id.password)).setText(HdcamStart.PASSWORD);
        password.findViewById(R.id.ok).performClick();
        HdcamStart.follow(SettingCameraLinkingActivity.class);

        JSONObject pairing = null;
        for (String r : hub.getRequests()) {
            if (r.startsWith("702 ")) {
                pairing = new JSONObject(r.substring(4));
            }
        }
        assertTrue(hub.getRequests().toString(), pairing != null);
        assertEquals(5, pairing.getInt("pairingType"));
        assertEquals(HdcamStart.PASSWORD, pairing.getString("password"));

        for (int i = 0; i < 100 && hub.getDevice(HubModel.KIND_HD_CAMERA, 1) == null; i++) {
            HubPush.deliver(HdcamStart.app());
            HdcamStart.run(50);
        }
        HdcamStart.follow(DeviceRegisteredActivity.class);
        assertTrue(HdcamStart.camera().isHubLinked());
        assertEquals("Camera", hub.getDevice(HubModel.KIND_HD_CAMERA, 1).getString("deviceName"));
    }
}
