package com.zennolor.psn.android.hmdect.setup;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.RegisteredHub;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.HubListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitCheckPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitSearchFirstActivity;
import com.zennolor.psn.android.hmdect.view.activity.Eula;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Add a hub: from the start with one hub registered, the hub list's "Add hub" row closes the link to that hub
 * and goes on to the LAN search, where the second hub (not yet registered) answers and its password screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AddHubTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final HubSearchTest screens = new HubSearchTest(); // its follow(): the screens the app opens

    @After
    public void tearDown() {
        System.clearProperty("hmdect.hub.count");
        StandIns.stopAll();
    }

    private static boolean asked(HubModel hub) {
        return hub.getRequests().stream().anyMatch(r -> r.startsWith("105"));
    }

    /** Runs the app until the condition holds (at most 15 s), as a user waits for what the screen shows. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }

    @Test
    public void addHubRowSearchesAndFindsTheSecondHub() throws Exception {
        System.setProperty("hmdect.hub.count", "2");
        RegisteredHub.apply(app, StandIns.startAll());
        HubModel second = StandIns.getHub2();
        HomeWifi.connectHome(app);
        Robolectric.buildActivity(StartUpBlankActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        screens.follow(Eula.class).findViewById(R.id.ButtonAgree).performClick();
        StartActivity home = screens.follow(StartActivity.class);
        // the home screen logs in to the registered hub, whose link the add-hub row then closes
        assertTrue(waitFor(() -> SecurityModelInterface.getInstance().getBaseConnect() == 5));
        shadowOf(home).clickMenuItem(R.id.select_hub);
        ListView rows = screens.follow(HubListActivity.class).findViewById(android.R.id.list);
        // the list as drawn: the registered hub, then the add-hub row
        assertTrue(waitFor(() -> {
            shadowOf(rows).populateItems();
            return rows.getAdapter() instanceof WrapperListAdapter
                    && rows.getCount() == ModelInterface.getInstance().getBaseInfoCount(true) + 1;
        }));
        shadowOf(rows).performItemClick(rows.getCount() - 1); // the add-hub row
        screens.follow(BaseUnitSearchFirstActivity.class).findViewById(R.id.addPhone).performClick();
        assertNotNull(screens.follow(BaseUnitCheckPasswordActivity.class));
        assertTrue(second.getRequests().toString(), waitFor(() -> asked(second))); // the password screen asks the second hub
    }
}
