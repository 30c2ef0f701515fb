/*
 * Drives the family-care setting screens in order within one test, passing state through the
 * SecurityModelInterface singleton and ViewManager's view key rather than through intents. Each
 * screen is built right after its view key is set. The repeat screen writes the chosen days into
 * the pending request data, and the edit screen sends that data to the hub model. Polling loops
 * give the main looper time to deliver the hub's answers. Each loop is capped, so a missing answer
 * fails an assertion instead of hanging.
 */
package com.zennolor.psn.android.hmdect.security.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.HubLogin;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingMimamoriActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingMimamoriEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingMimamoriRepeatSettingActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A family-care scenario for the front door, repeated on weekdays (repeat screen: all off, then Monday
 * to Friday), saved from the edit screen (646) and listed from the hub (645).
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyCareScenarioTest {

    /**
     * Runs the main looper for about ms milliseconds of wall-clock time, idling it every 20 ms so
     * that work from other threads can post its results between idles; run(50) idles it about
     * three times.
     */
    private static void run(long ms) throws InterruptedException {
        for (long end = System.nanoTime() + ms * 1000000L; System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds the list's row views first, because getChildAt returns null until they exist, then
     * clicks the row, using its position as its id too.
     */
    private static void clickRow(ListView list, int row) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(row), row, row);
    }

    @Test
    public void weekdayScenarioIsSavedOnTheHubAndListed() throws Exception {
        // Logs in before any screen is built, giving the hub model that records every request the
        // app sends.
        HubModel hub = HubLogin.login(SECURITY_STATE_KEY.SETTING);
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        // Marked as seen so that no tutorial stands in front of the list screen.
        smi.setShortcutMenuTutorialChecked(true);
        ViewManager.getInstance().setViewKey(VIEW_KEY.SETTING_MIMAMORI);
        Activity list = Robolectric.buildActivity(SettingMimamoriActivity.class).setup().get();
        // Up to 100 rounds of 50 ms, about 5 s, ending as soon as the hub's scenario list has
        // reached the model.
        for (int i = 0; i < 100 && smi.getSettingMap("MimamoriData") == null; i++) {
            run(50); // the hub's scenarios (645), none yet
        }
        // the new scenario as the sensor list makes it for the chosen sensor (the front door)
        smi.setSettingRequestData(new JSONObject("{\"mimamoriNo\":255,\"sensorKind\":1,\"sensorNo\":1,"
                + "\"noticeCondition\":2,\"week\":127,\"startingTime\":\"00:00:00\",\"endingTime\":\"00:00:00\","
                + "\"enable\":true,\"updateInAct\":1,\"sensorAreaNo\":31,\"sensorName\":\"Front door\"}"));

        ViewManager.getInstance().setViewKey(VIEW_KEY.SETTING_MIMAMORI_SELECT_WEEK);
        Activity repeat = Robolectric.buildActivity(SettingMimamoriRepeatSettingActivity.class).setup().get();
        ListView days = repeat.findViewById(R.id.listview);
        clickRow(days, 0); // every day off
        for (int row = 2; row <= 6; row++) {
            clickRow(days, row); // Monday .. Friday
        }
        repeat.findViewById(R.id.ok).performClick();
        // 0x3e is 62 in decimal, the value looked for later in the saved request; the starting
        // value 127 would fail here if OK did not write the chosen days back.
        assertEquals(0x3e, smi.getSettingRequestData().getInt("week"));

        ViewManager.getInstance().setViewKey(VIEW_KEY.SETTING_MIMAMORI_EDIT);
        Activity edit = Robolectric.buildActivity(SettingMimamoriEditActivity.class).setup().get();
        edit.findViewById(R.id.ok).performClick();
        // Waits until the newest recorded request starts with 646; size() - 1 assumes requests are
        // already recorded, otherwise get throws.
        for (int i = 0; i < 100 && !hub.getRequests().get(hub.getRequests().size() - 1).startsWith("646"); i++) {
            run(50);
        }
        // Checks the text sent to the hub rather than the model, so this holds only if the days
        // actually went out.
        assertTrue(hub.getRequests().get(hub.getRequests().size() - 1).contains("\"week\":62"));

        ViewManager.getInstance().setViewKey(VIEW_KEY.SETTING_MIMAMORI);
        // A fresh list screen, so it asks the hub for its scenarios again and can show the one
        // just saved.
        list = Robolectric.buildActivity(SettingMimamoriActivity.class).setup().get();
        ListView scenarios = list.findViewById(R.id.scenariolistview);
        // Keeps waiting while there is no adapter or it has fewer than two rows, that is, before
        // the saved scenario has joined the footer.
        for (int i = 0; i < 100 && (scenarios.getAdapter() == null || scenarios.getAdapter().getCount() < 2); i++) {
            run(50);
        }
        assertEquals(2, scenarios.getAdapter().getCount()); // the scenario and the list's footer
    }
}
