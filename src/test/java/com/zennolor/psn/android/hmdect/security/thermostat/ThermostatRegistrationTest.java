/*
 * Registers a thermostat from Settings when the hub has no thermostat account. It first checks
 * that 1201 answers 8000, then goes through Device registration to the location list. From there
 * it passes the sign-in message and the OAuth page, and waits for request 1202. Each screen
 * started for a result is caught with ThermostatControllerTest.forResult, built by the test, and
 * reported back with receiveResult. Asking 1201 again at the end shows that location 1 is stored.
 * The hub-function property is cleared after the test.
 */
package com.zennolor.psn.android.hmdect.security.thermostat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.WebPages;
import com.zennolor.psn.android.hmdect.security.control.Screens;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.control.thermostat.ThermostatRegistMsgActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.oauth.ThermostatOAuthActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingRegistrationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingThermostatLocationListActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * A new thermostat: Settings, Device registration, Thermostat: the hub has no account (1201 answers
 * 8000), so the app signs in to the thermostat service and registers the account's only location on the hub (1202).
 */
@RunWith(RobolectricTestRunner.class)
public class ThermostatRegistrationTest {

    @After
    public void tearDown() {
        // Cleared after each test, pass or fail, so later tests in the same JVM do not see the
        // hub-function value.
        System.clearProperty("hmdect.hub.functions");
    }

    @Test
    public void withoutAnAccountTheSignInRegistersTheLocation() throws Exception {
        System.setProperty("hmdect.hub.functions", "25090"); // the hub offers the thermostat link
        HubModel hub = Screens.login();
        SecurityModelInterface.getInstance().setBaseConnect(3); // logged in from outside the home
        // Before the flow, request 1201 returns result 8000, meaning the hub has no account.
        assertEquals(8000, hub.answer(1201, null).getInt("result"));
        // Opens device settings through the view manager, as a soft-key press would.
        ViewManager.getInstance().softKeyPress(VIEW_ITEM.START_DEVICE_SETTING);
        Screens.run(300);
        // The registration screen is built directly, and its d_type_device button leads to the
        // thermostat location list.
        Robolectric.buildActivity(SettingRegistrationActivity.class).setup().get()
                .findViewById(R.id.d_type_device).performClick();
        SettingThermostatLocationListActivity locations = Screens.next(SettingThermostatLocationListActivity.class);
        // Waits for the location list to start the sign-in message for a result.
        Intent msg = ThermostatControllerTest.forResult(locations, ThermostatRegistMsgActivity.class);
        ThermostatRegistMsgActivity message = Robolectric.buildActivity(ThermostatRegistMsgActivity.class, msg).setup().get();
        message.findViewById(R.id.ok).performClick();
        assertTrue(Screens.until(message::isFinishing)); // the hub lent its resource (5) for the registration
        // Passes the message's result code back to the list, which then starts the OAuth screen.
        shadowOf(locations).receiveResult(msg, shadowOf(message).getResultCode(), null);
        Intent auth = ThermostatControllerTest.forResult(locations, ThermostatOAuthActivity.class);
        ThermostatOAuthActivity oauth = Robolectric.buildActivity(ThermostatOAuthActivity.class, auth).setup().get();
        assertTrue(WebPages.follow(oauth.findViewById(R.id.webview_main))); // signed in: the code comes back
        // Passes the OAuth result back to the location list.
        shadowOf(locations).receiveResult(auth, shadowOf(oauth).getResultCode(), null);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(locations); // back on top
        // Matches "1202 " with its trailing space, so a code that only starts with those digits
        // does not count.
        assertTrue(Screens.until(() -> hub.getRequests().stream().anyMatch(r -> r.startsWith("1202 "))));
        // After registration, 1201 returns data with location 1, the account's only location.
        assertEquals(1, hub.answer(1201, null).getJSONObject("data").getInt("locationId"));
    }
}
