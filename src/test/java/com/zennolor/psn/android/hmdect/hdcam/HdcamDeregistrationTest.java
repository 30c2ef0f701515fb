/*
 * Uses HdcamStart to open the camera selection screen, picks the deregistration menu item and
 * follows into HdcamDeregistrationSelectActivity. It then clicks the first listed camera and
 * confirms the dialog. The test polls the camera's request log for 10007 and lets the rest settle.
 * Finally it checks that the camera lists no phone and that the phone no longer has a registered
 * HD camera.
 */
package com.zennolor.psn.android.hmdect.hdcam;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectStartActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamDeregistrationSelectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The camera list's menu "deregistration" lists the cameras; the one chosen is confirmed (1042), connected
 * and logged in to, then deregisters this phone (10007) and is gone from the phone's records.
 */
@RunWith(RobolectricTestRunner.class)
public class HdcamDeregistrationTest {

    /**
     * Runs after the test even when an assertion fails, so StandIns.stopAll is reached in every
     * case and nothing it stops carries into the next test.
     */
    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    @Test
    public void deregisterTheCamera() throws Exception {
        CameraSelectStartActivity select = HdcamStart.start(true);
        shadowOf(select).clickMenuItem(R.id.action_deregistration_from_hd_camera);
        HdcamDeregistrationSelectActivity deregister = HdcamStart.follow(HdcamDeregistrationSelectActivity.class);
        shadowOf((ListView) deregister.findViewById(R.id.list_view_de_registration_select)).performItemClick(0);
        HdcamStart.run(500);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls at most 100 times, 50 ms apart, and stops as soon as 10007 is in the log; the
        // assertion below still fails if it never arrives.
        for (int i = 0; i < 100 && HdcamStart.camera().getRequests().indexOf("10007") < 0; i++) {
            HdcamStart.run(50);
        }
        // The extra second lets the reply to 10007 be handled before the phone's records are read.
        HdcamStart.run(1000);
        assertTrue(HdcamStart.camera().getRequests().contains("10007"));
        assertTrue(HdcamStart.camera().getPhones().isEmpty());
        assertFalse(SecurityModelInterface.getInstance().isRegisteredHdcamExists());
    }
}
