/*
 * Logs in at the setting state, opens the alarm-call list, switches alarm calls on and taps slot
 * 1, which starts the register screen. The name and number are put straight into the setting map,
 * and the register screen's OK starts the list again. The list's resumed instance then sends the
 * slot to the hub. The asserts read the hub's stored 610 entry and the slot 1 label.
 */
package com.zennolor.psn.android.hmdect.security.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.HubLogin;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSensorAlertRegisterActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSensorAlertToTelephoneActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Alarm calls switched on, slot 1 registered as "Mom" 5551234567 (what the name and number editors
 * store) is saved on the hub (611) and listed from the hub's answer (610).
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmCallNumberTest {

    /**
     * Does not advance the looper's clock: every 20 ms of real time it runs only the main-looper
     * tasks already due, until ms has passed.
     */
    private static void run(long ms) throws InterruptedException {
        for (long end = System.nanoTime() + ms * 1000000L; System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void registeredNumberIsSavedOnTheHubAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HubModel hub = HubLogin.login(SECURITY_STATE_KEY.SETTING);
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        smi.setShortcutMenuTutorialChecked(true);
        ViewManager.getInstance().setViewKey(VIEW_KEY.SETTING_SENSOR_ALEART_TO_TELEPHONE);
        ActivityController<SettingSensorAlertToTelephoneActivity> list =
                Robolectric.buildActivity(SettingSensorAlertToTelephoneActivity.class).setup();
        TextView name1 = list.get().findViewById(R.id.name1);
        // The list is filled from the hub after setup; the loop waits, for up to 100 rounds, until
        // the slot 1 label starts with [1].
        for (int i = 0; i < 100 && !name1.getText().toString().startsWith("[1]"); i++) {
            run(50);
        }
        list.get().findViewById(R.id.switch_pstn).performClick(); // alarm calls on
        run(1000);
        name1.performClick();
        Intent intent = null;
        // The started intent is kept, so the register screen is built with the extras the list
        // gave it.
        for (int i = 0; i < 100 && intent == null; i++) {
            run(50);
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(SettingSensorAlertRegisterActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing and stopping the list puts it behind the register screen, so the later restart,
        // new intent and resume follow Android's order.
        list.pause().stop();
        smi.setSettingMap("PstnName", "Mom"); // as the name and number editors store them
        smi.setSettingMap("number", "5551234567");
        SettingSensorAlertRegisterActivity register =
                Robolectric.buildActivity(SettingSensorAlertRegisterActivity.class, intent).setup().get();
        register.findViewById(R.id.ok).performClick();
        intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            run(50);
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(SettingSensorAlertToTelephoneActivity.class.getName(), intent.getComponent().getClassName());
        list.restart().newIntent(intent).resume(); // the same list again (single top), which sends the new slot
        // Polls for up to 100 rounds until the newest request in the hub's log starts with 611.
        for (int i = 0; i < 100 && !hub.getRequests().get(hub.getRequests().size() - 1).startsWith("611"); i++) {
            run(50); // until the save reaches the hub
        }
        // The hub's stored 610 entry holds the saved destination list, with pstnSetting 1 after
        // alarm calls were switched on.
        assertEquals("5551234567", hub.getStored(610).getJSONArray("destinationList").getJSONObject(0).getString("number"));
        assertEquals(1, hub.getStored(610).getInt("pstnSetting"));
        assertEquals("[1] : Mom", name1.getText().toString());
    }
}
