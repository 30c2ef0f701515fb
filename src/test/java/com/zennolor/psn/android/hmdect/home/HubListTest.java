/*
 * Checks renaming and deregistering on the hub list with two stored hubs. Before each test, the
 * home Wi-Fi is connected, the hub returned by StandIns.startAll is registered as entry 1, and an
 * entry named Cabin is stored at index 2. The system is then created and PhoneService is started.
 * Every step waits through run, which advances the main looper while other threads work. Dialogs
 * are always read as the latest AlertDialog, so each step acts on the dialog shown at that moment.
 */
package com.zennolor.psn.android.hmdect.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.Factory;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.device.HomeWifi;
import com.zennolor.psn.android.hmdect.device.RegisteredHub;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.security.view.activity.HubListActivity;
import com.zennolor.psn.android.hmdect.service.PhoneService;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Two hubs registered (the home one and "Cabin", registered on another network). Renaming the home hub to
 * "Cabin" is refused with the duplicate-name error, another name is kept; deregistering Cabin, which this network
 * cannot reach, asks the no-connection question first; with "forget hub" ticked the app switches to it and removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class HubListTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sleeps 50 ms of real time and then advances the main looper by 50 ms, in steps, so work on
     * other threads can finish and post back. ms is rounded up to whole steps: 120 gives three
     * steps, at t = 0, 50 and 100.
     */
    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Presses a button of the latest dialog by its DialogInterface constant and gives the result
     * 200 ms.
     */
    private static void click(int button) throws InterruptedException {
        dialog().getButton(button).performClick();
        run(200);
    }

    /**
     * Clicks each row whose BaseUnitData name equals hubName and skips null items; if no name
     * matches, nothing is clicked. Either way it then waits 200 ms.
     */
    private static void clickRow(ListView rows, String hubName) throws InterruptedException {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            BaseUnitData row = (BaseUnitData) rows.getAdapter().getItem(i);
            if (row != null && hubName.equals(row.getName())) {
                shadowOf(rows).performItemClick(i);
            }
        }
        run(200);
    }

    @Before
    public void twoHubs() throws Exception {
        HomeWifi.connectHome(app);
        RegisteredHub.apply(app, StandIns.startAll());
        // what a registration with a second hub left, done on that hub's own network
        DataManager.Settings.BaseInfo.BaseInfoData cabin = new DataManager.Settings.BaseInfo.BaseInfoData();
        // Index 2 matches the slot passed to setBaseInfo below, and the name Cabin is what the
        // rename must later collide with.
        cabin.mIndex = 2;
        cabin.mIpAddress = "127.0.0.1";
        cabin.mMacAddress = "02:00:00:00:00:02";
        cabin.mType = "HUB";
        cabin.mName = "Cabin";
        cabin.mOwnExtensionNumber = 21;
        cabin.mOwnName = "Mobile";
        ModelInterface.getInstance().setBaseInfo(cabin, 2);
        // Creates the system the way the home screen leaves it, so the list screens find it in
        // place.
        Factory.createSystem(); // as the home screen leaves it
        // Creates the service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(PhoneService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    @Test
    public void renameRefusesADuplicateAndDeregisteringAnUnreachableHubAsksFirst() throws Exception {
        HubListActivity list = Robolectric.buildActivity(HubListActivity.class).setup().get();
        ListView rows = list.findViewById(android.R.id.list);
        // The edit-hub menu item is chosen before the row click, so clicking the Hub row opens the
        // name editor.
        shadowOf(list).clickMenuItem(R.id.edit_hub);
        run(200);
        clickRow(rows, "Hub");
        ((EditText) dialog().findViewById(R.id.edit_hub_name)).setText("Cabin");
        // Cabin is already the name of entry 2, so this save must be refused with the
        // duplicate-name message.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.hub_name_duplicate_error_msg),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // Positive on the error dialog brings the name editor back, where a different name is
        // entered.
        click(DialogInterface.BUTTON_POSITIVE); // the editor again
        ((EditText) dialog().findViewById(R.id.edit_hub_name)).setText("Garage");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Garage", ModelInterface.getInstance().getBaseInfo(1).mName);

        // A second list is started with the deregistration launch-mode extra, so a row click
        // deregisters instead of editing.
        HubListActivity dereg = Robolectric.buildActivity(HubListActivity.class, new Intent(app, HubListActivity.class)
                .putExtra(HubListActivity.EXTRA_LAUNCH_MODE, HubListActivity.EXTRA_LAUNCH_MODE_DEREGISTRATION))
                .setup().get();
        clickRow((ListView) dereg.findViewById(android.R.id.list), "Cabin");
        assertEquals(app.getString(R.string.deregistration_no_connection_confirm_msg),
                ((TextView) dialog().findViewById(R.id.message)).getText().toString());
        // "forget hub": the app switches to Cabin and removes it locally
        ((CheckBox) dialog().findViewById(R.id.forget_hub_check)).setChecked(true);
        click(DialogInterface.BUTTON_POSITIVE);
        // Polls at most 100 rounds of 100 ms until getBaseInfoCount(true) falls to one.
        for (int t = 0; t < 100 && ModelInterface.getInstance().getBaseInfoCount(true) > 1; t++) {
            run(100);
        }
        assertEquals(1, ModelInterface.getInstance().getBaseInfoCount(true));
        // The remaining entry is the home hub, still carrying the name given earlier.
        assertEquals("Garage", ModelInterface.getInstance().getBaseInfo(1).mName);
    }
}
