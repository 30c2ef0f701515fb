/*
 * Chooses camera 2 for quick access and the left side for the shortcut menu on the two settings
 * screens, each built directly. It checks the values kept for the connected base after each OK. It
 * then launches the app again from the launcher intent, building every activity the app starts
 * until the outdoor live screen appears. Finally it checks that the last 318 request names device
 * 2. The inherited setup has already brought the app home and connected.
 */
package com.zennolor.psn.android.hmdect.security.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingQuickAccessMonitorActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingShortcutMenuActivity;

import com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings, General: quick access to camera 2 (the next start opens it live), and the shortcut menu moved to the left. */
@RunWith(RobolectricTestRunner.class)
public class QuickAccessShortcutTest extends CameraTestSupport {

    /**
     * Returns the text after "code " of the latest matching request, since each later match
     * overwrites found, or null if none matched. For example, requests "318 {a}" then "318 {b}"
     * give "{b}". A bare "318" with no space is not matched.
     */
    private String last(String code) {
        String found = null;
        for (String r : hub.getRequests()) {
            if (r.startsWith(code + " ")) {
                found = r.substring(code.length() + 1);
            }
        }
        return found;
    }

    @Test
    public void quickAccessCameraTwoAndShortcutMenuLeft() throws Exception {
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        SettingQuickAccessMonitorActivity quick = Robolectric.buildActivity(SettingQuickAccessMonitorActivity.class)
                .setup().get();
        ((RadioButton) quick.findViewById(R.id.camera_no2)).setChecked(true);
        quick.findViewById(R.id.ok).performClick();
        // Both settings are kept per base number, so they are read back for the base the app is
        // connected to now, with 0 when nothing is stored.
        int base = smi.getCurrentConnectedBaseNumberWrapper();
        assertEquals(2, SecurityBaseInfoUtility.getInt(app.getContentResolver(), base, "quick_access_setting", 0));
        assertEquals(2, SecurityBaseInfoUtility.getInt(app.getContentResolver(), base, "quick_access_camera_id", 0));
        SettingShortcutMenuActivity shortcut = Robolectric.buildActivity(SettingShortcutMenuActivity.class).setup().get();
        assertEquals(true, ((RadioButton) shortcut.findViewById(R.id.id_right)).isChecked()); // the default
        ((RadioButton) shortcut.findViewById(R.id.id_left)).setChecked(true);
        shortcut.findViewById(R.id.ok).performClick();
        // Here 2 is what the shortcut menu setting holds once Left has been chosen and confirmed.
        assertEquals(2, smi.getShortcutMenuSetting());

        // the next start (the launcher icon) goes past the home straight to camera 2, live
        Robolectric.buildActivity(StartUpBlankActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Short class names of every activity the relaunch started, in order, so a failure message
        // shows the whole chain.
        List<String> started = new ArrayList<String>();
        String live = ".security.view.activity.camera.OutdoorCameraActivity";
        // Each round builds every activity started so far, so each screen can start the next. At
        // most 100 rounds of 200 ms run, about 20 s of looper time.
        for (int i = 0; i < 100 && !started.contains(live); i++) {
            for (Intent n; (n = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(n.getComponent().getShortClassName());
                Robolectric.buildActivity(Class.forName(n.getComponent().getClassName()).asSubclass(Activity.class), n).setup();
            }
            run(200);
        }
        assertTrue(started.toString(), started.contains(live));
        // The latest 318 is the state request of the live screen, so its deviceNo shows which
        // camera was opened.
        assertEquals(2, new JSONObject(last("318")).optInt("deviceNo")); // the live camera's state
    }
}
