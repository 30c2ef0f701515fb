/*
 * Checks that a camera marked as having a temporary password refuses a new password that is too
 * short and takes one of an allowed length. The app reaches the camera list without auto login,
 * and the camera is marked temporary before its row is chosen. That way the login screen opened
 * from the row is already in password-change mode. Each attempt types the text, clicks OK and runs
 * the looper for 2 s.
 */
package com.zennolor.psn.android.hmdect.hdcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectStartActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A camera whose login password is temporary makes the login set a new one of 8 to 16 characters (10019),
 * then log in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class HdcamPasswordChangeTest {

    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    private static void login(HdcamLoginActivity login, String password) throws Exception {
        ((EditText) login.findViewById(R.id.hdcam_password)).setText(password);
        login.findViewById(R.id.hdcam_login_ok).performClick();
        HdcamStart.run(2000);
    }

    @Test
    public void temporaryPasswordMustBeChangedTo8To16Characters() throws Exception {
        CameraSelectStartActivity select = HdcamStart.start(false);
        // This has to come before the row is clicked, because choosing the row is what connects to
        // the camera.
        HdcamStart.camera().setPasswordTemporary();
        shadowOf((ListView) select.findViewById(R.id.lv_list_camera)).performItemClick(1);
        HdcamLoginActivity login = HdcamStart.follow(HdcamLoginActivity.class);

        // "short77" has 7 characters, one under the minimum of 8. The screen stays open and the
        // camera still holds PASSWORD.
        login(login, "short77");
        assertFalse(login.isFinishing());
        assertEquals(HdcamStart.PASSWORD, HdcamStart.camera().getLoginPassword());

        // "newpass88" has 9 characters, inside 8 to 16, so the login finishes and the camera now
        // holds the new password.
        login(login, "newpass88");
        assertTrue(login.isFinishing());
        assertEquals("newpass88", HdcamStart.camera().getLoginPassword());
    }
}
