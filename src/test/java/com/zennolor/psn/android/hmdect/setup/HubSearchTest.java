/*
 * Drives the app's hub search and registration end to end under Robolectric, with StandIns and
 * HomeWifi set up first so the app's network calls have a hub to reach. The first test calls the
 * ModelInterface search directly and polls CallInterface's list. The second starts from the
 * launcher intent and uses follow(), which builds each activity and service the app starts, to
 * walk the setup screens to the password check. Both tests rely on run() and polling loops that
 * sleep in real time while idling the main looper, so background network threads and main-thread
 * callbacks both get to finish. ModelInterface is a singleton shared across tests, which is why
 * tearDown stops its search.
 */
package com.zennolor.psn.android.hmdect.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitCheckPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitSearchFirstActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.CountryRegionSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.InitialSettingSelectActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity;

import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The LAN search of "add this mobile device" finds the hub on the home Wi-Fi (UDP out, TCP answer); from the
 * start, the search leads to the hub's password screen, a wrong password is refused, the right one registers this
 * mobile (its name cut to 10 characters) and the app goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class HubSearchTest {

    @After
    public void tearDown() {
        // The search is stopped before StandIns.stopAll() so the singleton does not carry a
        // running search into the next test.
        ModelInterface.getInstance().stopBaseSerch();
        StandIns.stopAll();
    }

    @Test
    public void searchOnTheHomeLanFindsTheHubThatTakesNewMobiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.startAll();
        HomeWifi.connectHome(app);
        ModelInterface mi = ModelInterface.getInstance();
        mi.setContext(app);

        // Results are not taken from this call; they are read back from
        // CallInterface.getBaseUnitList(), the list the loop below polls.
        mi.startBaseSearch(null, null);
        List<BaseUnitData> found = CallInterface.getInstance().getBaseUnitList();
        // At most 100 rounds of 50 ms, about 5 s; each round idles the main looper so that results
        // posted there reach the list before it is read again.
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            found = CallInterface.getInstance().getBaseUnitList();
        }

        // Exactly one hub must be found, on the loopback address, with the MAC that
        // StandIns.getHubSearch() reports.
        assertEquals(1, found.size());
        assertEquals("127.0.0.1", found.get(0).getIpAddress());
        assertEquals(StandIns.getHubSearch().getMac(), found.get(0).getMacAddress());
        assertTrue(found.get(0).isAcceptable());
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sleeps in 50 ms slices and advances the main looper clock by the same 50 ms after each
     * slice, so delayed posts fall due in step with real time. A span that is not a multiple of 50
     * rounds up: run(120) makes three slices, 150 ms.
     */
    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Controllers of the activities currently shown, with the top one last; follow() pushes onto
     * it and drops finished ones.
     */
    private final List<ActivityController<? extends Activity>> shown = new ArrayList<>();
    /**
     * Started services by class name, so a repeated start reaches the instance that already exists
     * instead of building a second one.
     */
    private final Map<String, Service> services = new HashMap<>();

    /**
     * Shows each activity the app starts (and runs the services it starts) (the one below stops, a finished one goes) until one of that class is
     * among them; returns the last such (120 s at the most).
     */
    <T extends Activity> T follow(Class<T> cls) throws Exception {
        // The 2400 rounds of run(50) give the 120 s limit.
        for (int i = 0; i < 2400; i++) {
            run(50);
            for (Iterator<ActivityController<? extends Activity>> it = shown.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> c = it.next();
                // Any activity that called finish() is taken through pause, stop and destroy and
                // removed, so the top of the list stays the screen that is really showing.
                if (c.get().isFinishing()) {
                    c.pause().stop().destroy();
                    it.remove();
                }
            }
            T found = null;
            // Drains every activity start queued since the last round; each
            // getNextStartedActivity() call consumes one intent.
            for (Intent in; (in = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (!shown.isEmpty()) {
                    // The screen underneath is paused and stopped before the new one is set up,
                    // matching the order Android uses when one activity covers another.
                    shown.get(shown.size() - 1).pause().stop();
                }
                ActivityController<? extends Activity> c = Robolectric.buildActivity(
                        Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in).setup();
                shown.add(c);
                // found is overwritten on each match, so if the same round starts two matching
                // screens, the later one is returned.
                found = cls.isInstance(c.get()) ? cls.cast(c.get()) : found;
            }
            for (Intent in; (in = shadowOf(app).getNextStartedService()) != null; ) {
                Service service = services.get(in.getComponent().getClassName());
                if (service == null) {
                    services.put(in.getComponent().getClassName(), Robolectric.buildService(
                            Class.forName(in.getComponent().getClassName()).asSubclass(Service.class), in)
                            .create().startCommand(0, 1).get());
                } else {
                    // The first start of a service is delivered with startId 1; every later start
                    // for the same class is delivered with startId 2.
                    service.onStartCommand(in, 0, 2);
                }
            }
            if (found != null) {
                return found;
            }
        }
        // Null after the time runs out; callers either assert non-null or chain a call on the
        // result and fail there.
        return null;
    }

    private static AlertDialog dialog() {
        // Null until any AlertDialog has been shown in this test.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog d) {
        // Reads the body text through the standard android.R.id.message view of the AlertDialog.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void wrongThenRightPasswordRegistersThisMobile() throws Exception {
        HubModel hub = StandIns.startAll();
        HomeWifi.connectHome(app);
        // Started from the package's launch intent so that the app decides the first screens,
        // which follow() then picks up from the started-activity queue.
        Robolectric.buildActivity(StartUpBlankActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        follow(com.zennolor.psn.android.hmdect.view.activity.Eula.class).findViewById(R.id.ButtonAgree).performClick();
        follow(CountryRegionSelectActivity.class).findViewById(R.id.btn_country_region_next).performClick();
        follow(InitialSettingSelectActivity.class).findViewById(R.id.hubSetup).performClick();
        follow(BaseUnitSearchFirstActivity.class).findViewById(R.id.addPhone).performClick();
        BaseUnitCheckPasswordActivity check = follow(BaseUnitCheckPasswordActivity.class);
        assertNotNull(check);
        // the hub's answer to 105: a password is set, so this mobile must give it
        String info = app.getString(R.string.dialog_message_password_change_info);
        // Waits up to 100 × 100 ms, about 10 s, because the latest dialog may still be null or may
        // be an earlier one until the hub's reply has been handled.
        for (int i = 0; i < 100 && !(dialog() != null && dialog().isShowing() && info.equals(message(dialog()))); i++) {
            run(100);
        }
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(300);

        EditText password = check.findViewById(R.id.password);
        password.setText("wrongpass1");
        check.findViewById(R.id.ok).performClick();
        // 1.5 s lets the password round trip to the hub complete before the refusal message is
        // checked.
        run(1500);
        assertEquals(app.getString(R.string.setting_auto_login_erro_messeage), message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(300);

        password.setText("hubpass1");
        check.findViewById(R.id.ok).performClick();
        // Polls for up to about 10 s, since the name dialog only appears after the hub has
        // accepted the right password.
        for (int i = 0; i < 100 && dialog().findViewById(R.id.edit_mobile_name) == null; i++) {
            run(100);
        }
        EditText mobileName = dialog().findViewById(R.id.edit_mobile_name);
        mobileName.setText("KitchenPhone1");
        // The 13-character input is kept as its first 10 characters, so the field caps its length
        // at 10.
        assertEquals("KitchenPho", mobileName.getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(500);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // device profiles: not now

        assertNotNull(follow(StartActivity.class));
        // Index 1 of getBaseInfo holds the newly registered hub, with the cut name and the
        // loopback address found by the search.
        assertEquals("KitchenPho", ModelInterface.getInstance().getBaseInfo(1).mOwnName);
        assertEquals("127.0.0.1", ModelInterface.getInstance().getBaseInfo(1).mIpAddress);
    }
}
