package com.zennolor.psn.android.hmdect.security.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.RegisteredHub;
import com.zennolor.psn.android.hmdect.security.HubLogin;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.DeviceSettingActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test fixture (not a test): opens the screen that the view manager starts for a settings key or item, as the
 * device would, and waits for the hub stand-in's answers.
 */
public final class SettingScreens {

    private SettingScreens() {
    }

    /** The hub logged in (HubLogin), the phone on the home Wi-Fi, the Settings menu on screen. */
    public static HubModel settingsMenu() throws Exception {
        HubModel hub = HubLogin.login(SECURITY_STATE_KEY.SETTING);
        HomeWifi.connectHome(RuntimeEnvironment.getApplication());
        RegisteredHub.apply(RuntimeEnvironment.getApplication(), hub);
        SecurityModelInterface.getInstance().setShortcutMenuTutorialChecked(true);
        Robolectric.buildActivity(DeviceSettingActivity.class).setup();
        run(200);
        return hub;
    }

    /** Runs the main looper while the app's threads and the stand-ins answer, until the condition holds. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) { // up to about 10 s
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** A dialog on screen shows this message. */
    public static boolean dialogSays(String message) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            android.widget.TextView text = d.findViewById(android.R.id.message);
            if (d.isShowing() && text != null && message.contentEquals(text.getText())) {
                return true;
            }
        }
        return false;
    }

    public static void run(long ms) throws InterruptedException {
        for (long end = System.nanoTime() + ms * 1000000L; System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The activity the app started last, created and resumed; null if none was started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T started() throws Exception {
        Intent intent = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intent = i;
        }
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <T extends Activity> T open(VIEW_KEY key) throws Exception {
        ViewManager.getInstance().setView(key);
        run(200);
        return started();
    }

    public static <T extends Activity> T press(VIEW_ITEM item) throws Exception {
        ViewManager.getInstance().softKeyPress(item);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return started();
    }
}
