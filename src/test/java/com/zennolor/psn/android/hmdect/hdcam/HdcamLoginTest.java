/*
 * Drives the login screen for the camera list's row 1, first with a wrong password and then with
 * the right one, and checks after each whether the camera is live. HdcamStart.start(false) brings
 * the app to the camera list without auto login. choose picks the row and waits for the login
 * screen. login types a password, clicks OK and runs the looper for 2 s so the camera's reply
 * arrives. The right password finishes the login screen, and its result is handed back to the list
 * with HdcamStart.back before the live view is awaited.
 */
package com.zennolor.psn.android.hmdect.hdcam;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectStartActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The HD-camera-only start lists the camera; choosing it connects to the camera (UPnP, registration,
 * device information) and asks for its login password: a wrong one is refused (the camera answers 400), the right
 * one opens the live view.
 */
@RunWith(RobolectricTestRunner.class)
public class HdcamLoginTest {

    @After
    public void tearDown() {
        // Runs after each test, even one that fails, so the devices started through the fixture
        // don't carry over into the next test.
        StandIns.stopAll();
    }

    private static HdcamLoginActivity choose(CameraSelectStartActivity select) throws Exception {
        // Row 1 is the camera's row. start waited until the list had at least two rows, so this
        // position exists.
        shadowOf((ListView) select.findViewById(R.id.lv_list_camera)).performItemClick(1);
        return HdcamStart.follow(HdcamLoginActivity.class);
    }

    private static void login(HdcamLoginActivity login, String password) throws Exception {
        ((EditText) login.findViewById(R.id.hdcam_password)).setText(password);
        login.findViewById(R.id.hdcam_login_ok).performClick();
        HdcamStart.run(2000);
    }

    @Test
    public void wrongPasswordIsRefusedTheRightOneOpensTheLiveView() throws Exception {
        CameraSelectStartActivity select = HdcamStart.start(false);
        HdcamLoginActivity login = choose(select);

        login(login, "wrongpass");
        // A refused login keeps the screen open for another try, and the camera doesn't go live.
        assertFalse(login.isFinishing());
        assertFalse(HdcamStart.camera().isLive());

        login(login, HdcamStart.PASSWORD);
        assertTrue(login.isFinishing());
        // back gives the list the login's result code and intent, then pauses and resumes the list
        // as if it came to the front again.
        HdcamStart.back(select, login);
        HdcamStart.follow(HdcamActivity.class);
        // The live view gets 2 s of looper time to connect before the camera is checked.
        HdcamStart.run(2000);
        assertTrue(HdcamStart.camera().isLive());
    }
}
