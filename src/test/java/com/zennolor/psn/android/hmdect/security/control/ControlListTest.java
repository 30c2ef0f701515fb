/*
 * Logs in to the hub in the home state and presses the control-devices soft key. It then builds
 * the control list screen directly. The test checks that the last request the hub received was 105
 * and that the list shows two rows. Tapping the first row must start the smart plug screen, which
 * is checked by its intent only.
 */
package com.zennolor.psn.android.hmdect.security.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.HubLogin;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.control.ControlListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.plug.SmartPlugActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home's plug tile opens the control list, whose rows come from the hub's initial information (105). */
@RunWith(RobolectricTestRunner.class)
public class ControlListTest {

    /**
     * Unlike the camera tests' run, it loops by wall-clock time and never moves the looper clock.
     * It idles the main looper every 20 ms, so run(500) idles it about 25 times.
     */
    private static void run(long ms) throws InterruptedException {
        for (long end = System.nanoTime() + ms * 1000000L; System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsThePlugAndSwitchOfTheHubAndOpensThePlugs() throws Exception {
        // The returned hub model records the requests the app sends.
        HubModel hub = HubLogin.login(SECURITY_STATE_KEY.HOME);
        SecurityModelInterface.getInstance().setShortcutMenuTutorialChecked(true);
        ViewManager.getInstance().softKeyPress(VIEW_ITEM.START_CONTROL_DEVICES);
        run(500);
        ControlListActivity list = Robolectric.buildActivity(ControlListActivity.class).setup().get();
        run(2000);

        // The list screen's own 105 request must be the latest the hub received, so its rows come
        // from that answer.
        assertTrue(hub.getRequests().get(hub.getRequests().size() - 1).startsWith("105"));
        ListView rows = list.findViewById(R.id.control_list);
        assertEquals(2, rows.getAdapter().getCount()); // plug, smart switch (no fan/thermostat environment)
        // Lays out the rows as child views, so getChildAt(0) is not null for the click below.
        shadowOf(rows).populateItems();
        rows.performItemClick(rows.getChildAt(0), 0, rows.getAdapter().getItemId(0));
        run(500);
        Application app = RuntimeEnvironment.getApplication();
        // Only the started intent is checked; the plug screen itself is not built.
        assertEquals(SmartPlugActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
