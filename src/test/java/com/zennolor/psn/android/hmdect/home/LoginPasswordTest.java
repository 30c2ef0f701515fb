/*
 * Registers the hub from StandIns.startAll, opens the login screen and checks that OK is disabled
 * for seven characters and enabled for eight; only the lower bound is exercised.
 */
package com.zennolor.psn.android.hmdect.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.RegisteredHub;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hub login takes 8 to 16 characters; with 7 the OK button stays disabled. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordTest {

    @Test
    public void okNeedsEightCharacters() throws Exception {
        RegisteredHub.apply(RuntimeEnvironment.getApplication(), StandIns.startAll());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.password);
        // OK's state is read straight after setText, so it must follow the text as it changes,
        // without any click. "abc1234" has 7 characters and "abcd1234" has 8.
        password.setText("abc1234");
        assertFalse(login.findViewById(R.id.ok).isEnabled());
        password.setText("abcd1234");
        assertTrue(login.findViewById(R.id.ok).isEnabled());
    }
}
