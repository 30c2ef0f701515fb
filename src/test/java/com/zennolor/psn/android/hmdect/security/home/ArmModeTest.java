package com.zennolor.psn.android.hmdect.security.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.RegisteredHub;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.view.activity.Eula;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * At home: the start with a registered hub on the home Wi-Fi reaches the home screen, which
 * connects to the base and shows the hub's arm mode (Home); Away sends armMode 2 and the Away icon turns active.
 * The home screen tells a glass-break sensor's fault that the hub reports.
 */
@RunWith(RobolectricTestRunner.class)
public class ArmModeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper (its clock too) and lets the app's threads and the stand-ins answer. */
    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private Intent next() throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            run(50);
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void awaySetsTheHubsArmMode() throws Exception {
        HubModel hub = StandIns.startAll();
        hub.setArmMode(1);
        StartActivity home = startHome(hub);
        // the home tiles show the hub's mode, read from the hub
        assertEquals(R.drawable.top_homearm_act,
                shadowOf(((ImageView) home.findViewById(R.id.imageViewHomearm)).getDrawable()).getCreatedFromResId());

        home.findViewById(R.id.layoutOutarm).performClick();
        run(4000);
        assertEquals(2, hub.getArmMode());
        assertEquals(R.drawable.top_outarm_act,
                shadowOf(((ImageView) home.findViewById(R.id.imageViewOutarm)).getDrawable()).getCreatedFromResId());
    }

    /** The hub's alarm reason in its home information: a glass-break sensor out of range, named with its place. */
    @Test
    public void homeShowsTheGlassBreakSensorsFault() throws Exception {
        HubModel hub = StandIns.startAll();
        hub.addDevice(HubModel.KIND_GLASSBREAK, "Hall glass", 8);
        hub.glassBreakFault(1, -1);
        startHome(hub);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.out_of_range), shadowOf(dialog).getTitle().toString());
        assertEquals("Hallway :", ((TextView) dialog.findViewById(R.id.txt_node_location)).getText().toString());
        assertEquals("Hall glass", ((TextView) dialog.findViewById(R.id.txt_node_name)).getText().toString());
        assertEquals(app.getString(R.string.no_link_check_msg),
                ((TextView) dialog.findViewById(R.id.txt_instruction)).getText().toString());
    }

    /** From the launcher to the home screen, joined to the base. */
    private StartActivity startHome(HubModel hub) throws Exception {
        HomeWifi.connectHome(app);
        RegisteredHub.apply(app, hub);
        Robolectric.buildActivity(StartUpBlankActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Robolectric.buildActivity(Eula.class, next()).setup().get().findViewById(R.id.ButtonAgree).performClick();
        Intent intent = next();
        while (!intent.getComponent().getClassName().equals(StartActivity.class.getName())) {
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(
                    android.app.Activity.class), intent).setup();
            intent = next();
        }
        StartActivity home = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        run(500);
        // the services the home screen starts (PhoneService joins the base)
        for (Intent svc; (svc = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(svc.getComponent().getClassName()).asSubclass(Service.class), svc)
                    .create().startCommand(0, 1);
        }
        for (int i = 0; i < 30 && SecurityModelInterface.getInstance().getBaseConnect() != 5; i++) {
            run(500);
        }
        run(3000);
        // inside the home and registered at the base: connection state 5
        assertEquals(5, SecurityModelInterface.getInstance().getBaseConnect());
        return home;
    }
}
