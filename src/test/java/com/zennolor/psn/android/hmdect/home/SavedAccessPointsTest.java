/*
 * Checks the select-access-point screen for a hub registered on the home access point while the
 * phone is on the away one. After the system and PhoneService are started, the screen is opened
 * through the view manager and shows one saved access point. Adding the current one makes two and
 * disables Add. Delete is disabled while the access point in use is selected. Delete is enabled
 * for the home entry and removes it, leaving only the away SSID.
 */
package com.zennolor.psn.android.hmdect.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.Factory;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.RegisteredHub;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.WirelessApData;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSelectWirelessApActivity;
import com.zennolor.psn.android.hmdect.service.PhoneService;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Home menu -> select access point: the hub was registered on the home access point; on another one
 * the phone adds the current access point to the hub's list once, cannot delete the one it is on, and
 * deletes another.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedAccessPointsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * getSsid returns the SSID in double quotes, so the name is wrapped before comparing; for Home
     * the row must hold "\"Home\"". A matching row is clicked, and then the screen gets 100 ms.
     */
    private static void clickRow(ListView rows, String ssid) throws InterruptedException {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (("\"" + ssid + "\"").equals(((WirelessApData) rows.getAdapter().getItem(i)).getSsid())) {
                shadowOf(rows).performItemClick(i);
            }
        }
        run(100);
    }

    @After
    public void tearDown() {
        BaseUnit.setOnLan(true);
        StandIns.stopAll();
    }

    @Test
    public void addsTheCurrentAccessPointOnceAndKeepsTheOneInUse() throws Exception {
        // Away Wi-Fi and off-LAN are set before registering, so the current access point differs
        // from the one the hub was registered on.
        HomeWifi.connectAway(app);
        BaseUnit.setOnLan(false);
        RegisteredHub.apply(app, StandIns.startAll());
        // the start: system created, phone service up (the screen re-searches the base after an add)
        Factory.createSystem();
        Robolectric.buildService(PhoneService.class).create().startCommand(0, 1);
        run(500);
        // The home-menu item is pressed through ViewManager, and then the started intent is polled
        // for at most 40 rounds of 50 ms.
        ViewManager.getInstance().softKeyPress(VIEW_ITEM.START_SETTING_SELECT_STARTING_WIRELESS); // home menu item
        Intent opened = null;
        for (int i = 0; i < 40 && (opened = shadowOf(app).getNextStartedActivity()) == null; i++) {
            run(50);
        }
        SettingSelectWirelessApActivity screen =
                Robolectric.buildActivity(SettingSelectWirelessApActivity.class, opened).setup().get();
        ListView rows = screen.findViewById(R.id.list_wireless_ap);
        // Only the access point the hub was registered on is listed at first.
        assertEquals(1, rows.getAdapter().getCount());

        screen.findViewById(R.id.btn_wireless_ap_add_to_list).performClick();
        run(300);
        // The list view is looked up again after the add, and the rows clicked below come from
        // this lookup.
        rows = screen.findViewById(R.id.list_wireless_ap);
        assertEquals(2, ModelInterface.getInstance().getWirelessApInfos(1).size());
        // Add is disabled because the current access point is now in the hub's list.
        assertFalse(screen.findViewById(R.id.btn_wireless_ap_add_to_list).isEnabled());

        clickRow(rows, HomeWifi.AWAY_SSID);
        // Selecting the access point the phone is on disables Delete.
        assertFalse(screen.findViewById(R.id.btn_wireless_ap_delete).isEnabled());
        clickRow(rows, HomeWifi.HOME_SSID);
        assertTrue(screen.findViewById(R.id.btn_wireless_ap_delete).isEnabled());
        screen.findViewById(R.id.btn_wireless_ap_delete).performClick();
        // Polls at most 40 rounds of 50 ms until hub 1 has one access point left.
        for (int i = 0; i < 40 && ModelInterface.getInstance().getWirelessApInfos(1).size() > 1; i++) {
            run(50);
        }
        assertEquals("\"" + HomeWifi.AWAY_SSID + "\"", ModelInterface.getInstance().getWirelessApInfos(1).get(0).getSsid());
    }
}
