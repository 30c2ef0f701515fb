package com.zennolor.psn.android.hmdect.security.control;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.HubLogin;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.control.ControlListActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test fixture (not a test): the logged-in hub at the screens the user walks through, and waits on them. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper (its clock too) while the app's threads and the stand-ins answer. */
    public static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs until the condition holds (at most 10 s). */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            run(50);
        }
        return false;
    }

    /** The hub logged in, its security side at home, tutorials seen. */
    public static HubModel login() throws Exception {
        HubModel hub = HubLogin.login(SECURITY_STATE_KEY.HOME);
        SecurityModelInterface.getInstance().setShortcutMenuTutorialChecked(true);
        // the hub's functions, as its maintenance information (113) gives them at login
        SecurityBaseInfoUtility.setInt(RuntimeEnvironment.getApplication().getContentResolver(), 1,
                "enable_functions", hub.answer(113, null).getJSONObject("data").getInt("enableFunctions"));
        return hub;
    }

    /** Control-list row ids (ControlListActivity). */
    public static final int PLUG = 1, THERMOSTAT = 2, SWITCH = 3, FAN = 4;

    /** Home's control tile, then the control list's row with this id (rows read from the hub). */
    public static void openControl(int id) throws Exception {
        ViewManager.getInstance().softKeyPress(VIEW_ITEM.START_CONTROL_DEVICES);
        run(500);
        ListView rows = Robolectric.buildActivity(ControlListActivity.class).setup().get()
                .findViewById(R.id.control_list);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        clickRowWithId(rows, id);
        run(300);
    }

    /** The activity the app starts next (waited for), created and resumed as Android would. */
    public static <T extends Activity> T next(Class<T> cls) throws InterruptedException {
        return nextController(cls).get();
    }

    /** As {@link #next}, with its controller, for a screen that the test pauses and brings back. */
    public static <T extends Activity> ActivityController<T> nextController(Class<T> cls) throws InterruptedException {
        ActivityController<T> a = Robolectric.buildActivity(cls, started(cls)).setup();
        run(300);
        return a;
    }

    /**
     * The screen started again (clear top) after the ones it opened: as Android would, the same instance gets
     * the intent when the manifest makes it single top, else a new one is made.
     */
    public static <T extends Activity> ActivityController<T> backTo(ActivityController<T> screen) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) screen.get().getClass();
        Intent intent = started(cls);
        if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0)
                .launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            screen.restart().newIntent(intent).resume();
        } else {
            screen.destroy();
            screen = Robolectric.buildActivity(cls, intent).setup();
        }
        run(300);
        return screen;
    }

    private static Intent started(Class<? extends Activity> cls) throws InterruptedException {
        Intent[] intent = new Intent[1];
        until(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (i != null && !i.getComponent().getClassName().equals(cls.getName())) {
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            intent[0] = i;
            return i != null;
        });
        if (intent[0] == null) {
            throw new AssertionError("not started: " + cls.getSimpleName());
        }
        return intent[0];
    }

    /** Clicks the row of a list whose adapter gives this item id. */
    public static void clickRowWithId(ListView list, long id) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == id) {
                list.performItemClick(list.getChildAt(i), i, id);
                return;
            }
        }
        throw new AssertionError("no row with id " + id);
    }
}
