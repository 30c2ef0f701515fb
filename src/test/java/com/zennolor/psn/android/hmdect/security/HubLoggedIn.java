package com.zennolor.psn.android.hmdect.security;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;

import com.zennolor.psn.android.hmdect.datamanager.utility.BaseInfoUtility;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;

import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.StartUpGetIdActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test support: the app's stored state for a hub it has registered (hub 1, its Viana ID, certificate hash and
 * password), with the hub stand-in started; runs the main looper and the background threads.
 */
public final class HubLoggedIn {

    /** The registered hub's MAC address, as its pushes name it. */
    public static final String HUB_MAC = "00:80:f0:00:00:01";

    private HubLoggedIn() {
    }

    public static HubModel registerHub() throws Exception {
        HubModel hub = StandIns.startAll();
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver cr = app.getContentResolver();
        GeneralSettingsUtility.setInt(cr, "eulaagreed", 1);
        GeneralSettingsUtility.setInt(cr, "initialregistercompleted", 1);
        GeneralSettingsUtility.setInt(cr, "seconlyinfochecked", 1);
        GeneralSettingsUtility.setInt(cr, "userselectedbasenumber", 1);
        GeneralSettingsUtility.setInt(cr, "currentconnectedbasenumber", 1);
        DataManager.Settings.BaseInfo.BaseInfoData base = new DataManager.Settings.BaseInfo.BaseInfoData();
        base.mName = "Hub";
        base.mMacAddress = HUB_MAC;
        base.mIpAddress = "127.0.0.1";
        BaseInfoUtility.setBaseInfo(cr, 1, base);
        SecuritySettingsUtility.setInt(cr, "confirm_viana_connect", 1);
        SecurityBaseInfoUtility.setString(cr, 1, "viana_id", "000000000001");
        SecurityBaseInfoUtility.setString(cr, 1, "certificate", "00");
        SecurityBaseInfoUtility.setString(cr, 1, "login_password", hub.getPassword());
        SecurityBaseInfoUtility.setInt(cr, 1, "once_logged", 1);
        SecurityBaseInfoUtility.setInt(cr, 1, "initial_setting_state", 2);
        // the phone is on a network that is not the hub's (the hub is reached over P2P)
        SecurityModelInterface.getInstance().setBaseConnect(1);
        return hub;
    }

    /** Opens the home screen as the start does once the phone side is up, and lets it log in to the hub. */
    public static StartActivity openHome() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(StartUpGetIdActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            run(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        StartActivity home = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        // as HomeActivity.onCreate does on a network other than the hub's
        SecurityNetworkInterface.getInstance().resetNetwork(1);
        SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.START_HOMESECURITY_TOP);
        run(3000);
        return home;
    }

    /** Runs the main looper and lets the app's threads and the stand-ins answer, for about ms. */
    public static void run(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
