package com.zennolor.psn.android.hmdect.hdcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamWifiCheckActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam.HdcamWifiPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: the home Wi-Fi password for the camera (WPA2) needs 8 characters or more before OK is offered. */
@RunWith(RobolectricTestRunner.class)
public class HdcamSetupPasswordTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sevenCharactersKeepOkDisabledEightGoOnToTheWifiCheck() {
        SecurityModelInterface model = SecurityModelInterface.getInstance();
        model.setIsOpenEncryption(false);
        model.setSecurityEncryption(2);
        model.setPassword("");
        model.setCheckWiFiInfo(true);
        HdcamWifiPasswordActivity screen = Robolectric.buildActivity(HdcamWifiPasswordActivity.class,
                new Intent(app, HdcamWifiPasswordActivity.class)).setup().get();
        EditText password = screen.findViewById(R.id.password);
        Button ok = screen.findViewById(R.id.ok);

        password.setText("abcdefg");
        assertFalse(ok.isEnabled());
        password.setText("abcdefgh");
        assertTrue(ok.isEnabled());

        ok.performClick();
        assertEquals("abcdefgh", model.getPassword());
        assertEquals(HdcamWifiCheckActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
