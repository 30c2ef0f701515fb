/*
 * Walks the general settings screens one after another from the settings menu and checks what
 * reached the hub model. For the password, it checks whether OK is enabled, has the hub refuse one
 * change, and checks that the refused password is not stored on the phone while a later one
 * reaches the hub. The automatic login switch is checked by its background picture and by the
 * value SecurityBaseInfoUtility stores. The time adjustment is matched against today's date in the
 * request's format. A second test shortens a mobile name that ends in an emoji.
 */
package com.zennolor.psn.android.hmdect.security.setting;

import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.press;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.started;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingGeneralActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Settings -> General -> login password: 7 characters keep OK disabled; 8 change the hub's password.
 * Automatic login: its switch shows on or off by its picture alone; off is written at once. Time setting ->
 * Adjustment sets the hub (623) to the phone's date and time: today's.
 */
@RunWith(RobolectricTestRunner.class)
public class HubGeneralSettingTest {

    @Test
    public void newLoginPasswordNeedsEightCharactersAndAutoLoginSwitches() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device's clock, as the launcher starts it
        HubModel hub = SettingScreens.settingsMenu();
        Activity general = press(VIEW_ITEM.START_DEVICE_SETTING_GENERAL);
        // Waits until the hub has been asked for 616 before the screen is used.
        assertTrue(waitFor(() -> hub.getRequests().contains("616")));
        SettingScreens.run(1000); // the general screen takes the 616 answer
        general.findViewById(R.id.login_password).performClick();
        Activity screen = started();
        EditText password = screen.findViewById(R.id.password);
        password.setText("abc1234");
        assertFalse(screen.findViewById(R.id.ok).isEnabled());
        // Only the next 602 is refused, so the password typed afterwards goes through.
        hub.refuseNext(602, HubModel.RESULT_FAILURE); // the hub answers 200 with a failure result
        password.setText("wxyz9876");
        screen.findViewById(R.id.ok).performClick();
        assertTrue(waitFor(() -> hub.getRequests().contains("602 {\"loginPassword\":\"wxyz9876\"}")));
        SettingScreens.run(2000); // the failure and the pause that follows it answered
        // The refused password must not have been stored in the phone's record 1.
        assertFalse("wxyz9876".equals(SecurityBaseInfoUtility.getString(screen.getContentResolver(), 1, "login_password", "")));
        password.setText("abcd1234");
        assertTrue(screen.findViewById(R.id.ok).isEnabled());
        screen.findViewById(R.id.ok).performClick();
        assertTrue(waitFor(() -> hub.getPassword().equals("abcd1234")));

        // Stored as on before the screen opens, so the screen has to show the on picture.
        SecurityBaseInfoUtility.setInt(RuntimeEnvironment.getApplication().getContentResolver(), 1, "auto_login", 1);
        SettingScreens.run(1100); // past the double-tap guard
        general.findViewById(R.id.automatic_login).performClick();
        ToggleButton auto = started().findViewById(R.id.automatic);
        assertEquals("", auto.getText().toString()); // no word against the picture
        assertEquals(R.drawable.bt_on, shadowOf(auto.getBackground()).getCreatedFromResId());
        auto.performClick();
        assertEquals("", auto.getText().toString());
        assertEquals(R.drawable.bt_off, shadowOf(auto.getBackground()).getCreatedFromResId());
        // Read with a default of 1, so 0 can come only from the screen writing it.
        assertEquals(0, SecurityBaseInfoUtility.getInt(RuntimeEnvironment.getApplication().getContentResolver(), 1, "auto_login", 1));

        SettingScreens.run(1100);
        general.findViewById(R.id.time_setting).performClick();
        SettingScreens.run(200);
        started().findViewById(R.id.adjustment).performClick();
        // Only the date is compared, followed by a space, so the time of day in the request need
        // not match.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The recorded requests become the failure message.
        assertTrue(hub.getRequests().toString(), waitFor(() -> hub.getRequests().stream()
                .anyMatch(r -> r.startsWith("623 ") && r.contains("\"time\":\"" + today + " "))));
    }

    @Test
    public void mobileNameIsCutToTwentyUtf8BytesWithoutSplittingAnEmoji() throws Exception {
        // Only the setup that settingsMenu does is needed here; its hub is not checked.
        SettingScreens.settingsMenu();
        Activity general = Robolectric.buildActivity(SettingGeneralActivity.class).setup().get();
        general.findViewById(R.id.smartphone_tablet_name).performClick();
        SettingScreens.run(200);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("山田のスマホ1\uD83D\uDCF1"); // 19 bytes, then a 4-byte emoji
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingScreens.run(200);
        // The kept part is 19 bytes in UTF-8 (six 3-byte characters and the 1-byte digit); adding
        // the 4-byte emoji would make 23, over 20, so the whole emoji is dropped rather than
        // split.
        assertEquals("山田のスマホ1", ViewManager.getInstance().getMobileName());
    }
}
