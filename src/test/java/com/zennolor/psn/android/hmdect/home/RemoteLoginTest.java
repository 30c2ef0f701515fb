/*
 * Runs the app start from the launcher intent while the phone is away from home and not on the
 * LAN, with the hub registered. Each activity the chain starts is built, after the EULA is agreed
 * to, until StartActivity comes up. The services the home screen started are then run. Tapping the
 * sensor tile and confirming the dialog makes the app try the stored empty password, which leads
 * to the login screen. Typing the hub's password there must log in, and HubModel's recorded
 * requests show both attempts.
 */
package com.zennolor.psn.android.hmdect.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.RegisteredHub;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.LoginActivity;
import com.zennolor.psn.android.hmdect.view.activity.Eula;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Away from home: a registered hub without a stored login password. The start reaches the home screen
 * (tile captions shown), a tile asks to connect, the P2P link is made, the auto-login with the empty stored
 * password is refused, the login screen opens, and the hub's password logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteLoginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper by 50 ms per real 50 ms of sleep, letting other threads' work post
     * back; ms is rounded up to a multiple of 50.
     */
    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Polls at most 200 rounds of 50 ms, about 10 s, and drains started intents each round. It
     * returns the first intent whose component class is cls, or any intent when cls is null.
     * Intents that do not match are dropped, and null is returned if nothing matches in time.
     */
    private Intent next(Class<?> cls) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            run(50);
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (cls == null || intent.getComponent().getClassName().equals(cls.getName())) {
                    return intent;
                }
            }
        }
        return null;
    }

    /**
     * True if any recorded request starts with "1 {" and contains the JSON pair for loginPassword
     * with exactly this value. For "" it looks for "loginPassword":"" in the request.
     */
    private static boolean loginSent(HubModel hub, String password) {
        for (String r : hub.getRequests()) {
            if (r.startsWith("1 {") && r.contains("\"loginPassword\":\"" + password + "\"")) {
                return true;
            }
        }
        return false;
    }

    @After
    public void tearDown() {
        // Puts BaseUnit back on the LAN, undoing this test's setOnLan(false), before
        // StandIns.stopAll.
        BaseUnit.setOnLan(true);
        StandIns.stopAll();
    }

    @Test
    public void loginScreenTakesTheHubPassword() throws Exception {
        HubModel hub = StandIns.startAll();
        // The away Wi-Fi and off-LAN state are set before the hub is registered and the app
        // starts, so the start already sees the phone away from home.
        HomeWifi.connectAway(app);
        BaseUnit.setOnLan(false);
        RegisteredHub.apply(app, hub);
        Robolectric.buildActivity(StartUpBlankActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // The first intent the launcher activity starts opens the EULA, and Agree moves the start
        // on.
        Robolectric.buildActivity(Eula.class, next(null)).setup().get().findViewById(R.id.ButtonAgree).performClick();
        Intent intent = next(null);
        // Builds each activity in between, whatever its class, until the next intent names
        // StartActivity.
        while (!intent.getComponent().getClassName().equals(StartActivity.class.getName())) {
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup();
            intent = next(null);
        }
        StartActivity home = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        run(500);
        // the services the home screen starts (PhoneService creates the middleware the P2P link uses)
        for (Intent svc; (svc = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(svc.getComponent().getClassName()).asSubclass(Service.class), svc)
                    .create().startCommand(0, 1);
        }
        run(1000);
        // The camera tile's caption shows once the home screen is up.
        assertEquals("Camera", ((TextView) home.findViewById(R.id.textViewCameraTitle)).getText().toString());

        home.findViewById(R.id.layoutSensor).performClick();
        run(500);
        // The latest dialog is the connect question raised by the tile, and Positive accepts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent loginIntent = next(LoginActivity.class);
        assertNotNull(loginIntent);
        // the stored password was empty: the hub refused it
        assertTrue(hub.getRequests().toString(), loginSent(hub, ""));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.password)).setText("hubpass1");
        login.findViewById(R.id.ok).performClick();
        // Polls at most 100 rounds of 100 ms until the network interface reports a login.
        for (int i = 0; i < 100 && !SecurityNetworkInterface.getInstance().getLogIn(); i++) {
            run(100);
        }
        assertTrue(SecurityNetworkInterface.getInstance().getLogIn());
        assertTrue(hub.getRequests().toString(), loginSent(hub, "hubpass1"));
        // logged in from outside the home
        assertEquals(3, SecurityModelInterface.getInstance().getBaseConnect());
    }
}
