/*
 * Builds the camera login password screen on its own and types passwords into it. Lengths 7 and 17
 * keep OK disabled, and length 8 enables it. Eight letters are still refused and leave RequestData
 * unset in SecurityModelInterface, while "abcd1234" stores a JSON request with pairingType 5 and
 * the typed password.
 */
package com.zennolor.psn.android.hmdect.hdcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCameraLoginPasswordActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera password for linking with the hub must be 8 to 16 letters and digits; OK hands it on as a pairing request. */
@RunWith(RobolectricTestRunner.class)
public class HdcamLinkPasswordTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void passwordOutside8To16KeepsOkDisabled() throws Exception {
        SettingCameraLoginPasswordActivity screen = Robolectric.buildActivity(SettingCameraLoginPasswordActivity.class,
                new Intent(app, SettingCameraLoginPasswordActivity.class)).setup().get();
        EditText password = screen.findViewById(R.id.password);
        Button ok = screen.findViewById(R.id.ok);
        // Seven and seventeen characters sit just outside 8..16; eight is the lower edge, so the
        // enabled check shows that bound is inclusive.
        password.setText("abcdefg");
        assertFalse(ok.isEnabled());
        password.setText("abcdefgh123456789");
        assertFalse(ok.isEnabled());
        password.setText("abcdefgh");
        assertTrue(ok.isEnabled());
        ok.performClick(); // letters only: refused with a warning, nothing sent
        // A null RequestData shows the letters-only password was not handed on, even though OK was
        // enabled.
        assertNull(SecurityModelInterface.getInstance().getSettingMap("RequestData"));

        password.setText("abcd1234");
        ok.performClick();
        // The same setting key now holds the JSONObject that the screen built from the accepted
        // password.
        JSONObject request = (JSONObject) SecurityModelInterface.getInstance().getSettingMap("RequestData");
        assertEquals(5, request.getInt("pairingType"));
        assertEquals("abcd1234", request.getString("password"));
    }
}
