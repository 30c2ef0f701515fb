/*
 * Runs the thermostat control path from start to end. It logs in, stores empty tokens, answers
 * 1202 with the hub's thermostat account and opens the thermostat device list. It then goes
 * through the sign-in message and the OAuth page, opens the one listed thermostat and presses heat
 * up. forResult, also used by ThermostatRegistrationTest, waits for a screen started for a result.
 * The test builds that screen itself and passes its result code back with receiveResult. The heat
 * set point is read from the cloud server before the click and must rise afterwards.
 */
package com.zennolor.psn.android.hmdect.security.thermostat;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.CloudServer;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.device.WebPages;
import com.zennolor.psn.android.hmdect.security.control.Screens;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.view.activity.control.thermostat.ThermostatControllerActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.thermostat.ThermostatDeviceListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.thermostat.ThermostatRegistMsgActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.oauth.ThermostatOAuthActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * With the hub's thermostat account (user 1, location 1), the control list's thermostat row signs in
 * (OAuth code, token), lists the account's thermostats and the controller's heat set point reaches the service.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermostatControllerTest {

    @After
    public void tearDown() {
        // Runs after each test, pass or fail, because a system property stays set for later tests
        // in the same JVM.
        System.clearProperty("hmdect.hub.functions");
    }

    /** The activity the screen started for a result (waited for). */
    static Intent forResult(Activity from, Class<?> cls) throws InterruptedException {
        // A one-element array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next intent started for a result and passes only if its component is
        // cls; any other intent is taken off the queue and dropped. The class's simple name is the
        // failure message.
        assertTrue(cls.getSimpleName(), Screens.until(() -> (started[0] = shadowOf(from)
                .getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent().getClassName().equals(cls.getName())));
        // After a successful wait this holds the intent whose component matched.
        return started[0].intent;
    }

    @Test
    public void heatUpReachesTheThermostatService() throws Exception {
        System.setProperty("hmdect.hub.functions", "25090"); // the hub offers the thermostat link
        HubModel hub = Screens.login();
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        SecurityBaseInfoUtility.setString(cr, 1, "access_token_for_h", ""); // as a registration leaves them: none
        SecurityBaseInfoUtility.setString(cr, 1, "refresh_token_for_h", "");
        // The hub answers 1202 with server 2, user 1 and location 1.
        hub.answer(1202, new JSONObject().put("serverId", 2).put("userId", 1).put("locationId", 1));
        Screens.openControl(Screens.THERMOSTAT);
        ThermostatDeviceListActivity list = Screens.next(ThermostatDeviceListActivity.class);
        // no token yet: the list asks to sign in (login message, OK), then the account's page signs in
        Intent msg = forResult(list, ThermostatRegistMsgActivity.class);
        // The message screen is built from the intent the list started, so it gets the same
        // extras.
        ThermostatRegistMsgActivity message = Robolectric.buildActivity(ThermostatRegistMsgActivity.class, msg).setup().get();
        message.findViewById(R.id.ok).performClick();
        // Hands the message's result code back to the list under the same intent; the list then
        // starts the OAuth screen, which the next wait catches.
        shadowOf(list).receiveResult(msg, shadowOf(message).getResultCode(), null);
        Intent auth = forResult(list, ThermostatOAuthActivity.class);
        ThermostatOAuthActivity oauth = Robolectric.buildActivity(ThermostatOAuthActivity.class, auth).setup().get();
        assertTrue(WebPages.follow(oauth.findViewById(R.id.webview_main))); // signed in: the code comes back
        // The result code the redirect set on the OAuth screen goes back to the list.
        shadowOf(list).receiveResult(auth, shadowOf(oauth).getResultCode(), null);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(list); // back on top
        ListView rows = list.findViewById(R.id.device_list);
        // The list is ready when its adapter holds exactly one thermostat.
        assertTrue(Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));
        Screens.clickRowWithId(rows, 1001);
        ThermostatControllerActivity controller = Screens.next(ThermostatControllerActivity.class);
        CloudServer cloud = StandIns.getCloudServer();
        // The heat set point before the click, read from the cloud server's thermostat JSON.
        double before = cloud.getThermostat().getJSONObject("changeableValues").getJSONObject("heatSetpoint")
                .getDouble("value");
        controller.findViewById(R.id.heat_up_btn).performClick();
        // Passes once the server's value is above the one read before. If the value is missing,
        // optDouble returns NaN, which compares false, so the wait goes on.
        assertTrue(Screens.until(() -> cloud.getThermostat().optJSONObject("changeableValues")
                .optJSONObject("heatSetpoint").optDouble("value") > before));
    }
}
