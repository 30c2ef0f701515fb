/*
 * Sets the system property hmdect.hdcam.place to 37 before start, so the camera comes up in that
 * region, and then checks the remote access mode menu. The first dialog opens with item 0 checked.
 * Choosing item 1 and pressing OK stores REMOTE_ACCESS_MODE_TCP in the model. Opening the dialog
 * again shows item 1 checked, which shows the choice was kept.
 */
package com.zennolor.psn.android.hmdect.hdcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectStartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * With a camera of a relay-access region (37), the camera list's menu offers the remote access mode; the
 * choice (UDP or TCP) is kept and checked the next time.
 */
@RunWith(RobolectricTestRunner.class)
public class HdcamRemoteAccessTest {

    @After
    public void tearDown() {
        StandIns.stopAll();
        // The property is cleared after each test so the region doesn't leak into later tests in
        // the same JVM.
        System.clearProperty("hmdect.hdcam.place");
    }

    @Test
    public void remoteAccessModeIsKept() throws Exception {
        System.setProperty("hmdect.hdcam.place", "37");
        CameraSelectStartActivity select = HdcamStart.start(true);
        android.view.Menu menu = shadowOf(select).getOptionsMenu();
        // The item's visibility is set in onPrepareOptionsMenu, so that method is called on the
        // shadow's menu before visibility is checked.
        select.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_remote_access_mode).isVisible());
        shadowOf(select).clickMenuItem(R.id.action_remote_access_mode);
        HdcamStart.run(500);
        AlertDialog mode = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0, mode.getListView().getCheckedItemPosition());
        // Picks item 1, then OK applies it.
        shadowOf(mode).clickOnItem(1);
        mode.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HdcamStart.run(500);
        assertEquals(SecurityModelInterface.REMOTE_ACCESS_MODE_TCP, SecurityModelInterface.getInstance().getRemoteAccessMode());

        shadowOf(select).clickMenuItem(R.id.action_remote_access_mode);
        HdcamStart.run(500);
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }
}
