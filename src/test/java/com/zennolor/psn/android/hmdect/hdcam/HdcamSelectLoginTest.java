/*
 * Unlike the other tests here, this one starts no devices and builds its screens directly with
 * Robolectric. A camera record is written through the content resolver, and the camera list and
 * the login screen are set up from plain intents. Row 1 of the list must carry the stored name.
 * With HdcamIsChangePassword set to false, the login screen's OK button is enabled or disabled by
 * the length of the password typed.
 */
package com.zennolor.psn.android.hmdect.hdcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectAdapter;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectStartActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HD-camera-only start lists the registered camera; a forced password change takes 8 to 16 characters. */
@RunWith(RobolectricTestRunner.class)
public class HdcamSelectLoginTest {

    /**
     * The Robolectric application; its content resolver holds the record that the camera list
     * reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheCameraAndTakesANewPasswordOf8To16() throws Exception {
        // The record's kind and base number are also passed as the arguments of
        // addSecurityExtDeviceInfo below.
        SecurityExtDeviceInfoData data = new SecurityExtDeviceInfoData();
        data.deviceKind = 1;
        data.baseNumber = -1;
        data.deviceName = "Porch";
        data.macAddress = "0080f0000001";
        SecurityExtDeviceInfoUtility.addSecurityExtDeviceInfo(app.getContentResolver(), 1, -1, data);

        CameraSelectStartActivity select = Robolectric.buildActivity(CameraSelectStartActivity.class,
                new Intent(app, CameraSelectStartActivity.class)).setup().get();
        ListView list = select.findViewById(R.id.lv_list_camera);
        // The registered camera is read from position 1, the same row the other tests here click.
        CameraSelectAdapter.CameraItem item = (CameraSelectAdapter.CameraItem) list.getAdapter().getItem(1);
        assertEquals("Porch", item.getName());

        // Set before the login screen is built, so it applies from the screen's start.
        SecurityModelInterface.getInstance().setSettingMap("HdcamIsChangePassword", false);
        HdcamLoginActivity login = Robolectric.buildActivity(HdcamLoginActivity.class,
                new Intent(app, HdcamLoginActivity.class)).setup().get();
        EditText password = login.findViewById(R.id.hdcam_password);
        Button ok = login.findViewById(R.id.hdcam_login_ok);
        // Checks the length boundaries. "abcdefg" has 7 characters and leaves OK disabled, 16
        // characters enable it, and 17 characters disable it again.
        password.setText("abcdefg");
        assertFalse(ok.isEnabled());
        password.setText("abcdefgh12345678");
        assertTrue(ok.isEnabled());
        password.setText("abcdefgh123456789");
        assertFalse(ok.isEnabled());
    }
}
