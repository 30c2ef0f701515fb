package com.zennolor.psn.android.hmdect.security.camera;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingQuickAccessMonitorActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingShortcutMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 24: Settings, General: quick access to camera 2, and the shortcut menu moved to the left. */
@RunWith(RobolectricTestRunner.class)
public class QuickAccessShortcutTest extends CameraTestSupport {

    @Test
    public void quickAccessCameraTwoAndShortcutMenuLeft() {
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        SettingQuickAccessMonitorActivity quick = Robolectric.buildActivity(SettingQuickAccessMonitorActivity.class)
                .setup().get();
        ((RadioButton) quick.findViewById(R.id.camera_no2)).setChecked(true);
        quick.findViewById(R.id.ok).performClick();
        int base = smi.getCurrentConnectedBaseNumberWrapper();
        assertEquals(2, SecurityBaseInfoUtility.getInt(app.getContentResolver(), base, "quick_access_setting", 0));
        assertEquals(2, SecurityBaseInfoUtility.getInt(app.getContentResolver(), base, "quick_access_camera_id", 0));

        SettingShortcutMenuActivity shortcut = Robolectric.buildActivity(SettingShortcutMenuActivity.class).setup().get();
        assertEquals(true, ((RadioButton) shortcut.findViewById(R.id.id_right)).isChecked()); // the default
        ((RadioButton) shortcut.findViewById(R.id.id_left)).setChecked(true);
        shortcut.findViewById(R.id.ok).performClick();
        assertEquals(2, smi.getShortcutMenuSetting());
    }
}
