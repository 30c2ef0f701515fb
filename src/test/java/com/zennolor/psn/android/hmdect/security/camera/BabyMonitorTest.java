/*
 * Opens the indoor camera from the camera list and picks a lullaby on the baby monitor screen. It
 * then goes through the settings list to the temperature screen and the sound screen, waiting
 * after each change until the hub's camera record or its stored settings (read with 328) show it.
 * Picker dialogs are reached through the screens' mCameraDialog field, and waits of about 1.1 s
 * between taps keep the screens accepting input.
 */
package com.zennolor.psn.android.hmdect.security.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorSettingsMainActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorSettingsSoundActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BabyMonitorSettingsTempActivity;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The indoor camera's baby monitor: a lullaby, the temperature alert limits, the sound sensitivity. */
@RunWith(RobolectricTestRunner.class)
public class BabyMonitorTest extends CameraTestSupport {

    /** Turns the open picker to the value shown as text and confirms; returns the values it offered. */
    private String[] pick(android.app.Activity screen, String text) {
        AlertDialog dialog = dialogOf(screen);
        NumberPicker picker = dialog.findViewById(R.id.number_picker);
        String[] offered = picker.getDisplayedValues();
        // setValueInternal with notify true moves the picker as a user scroll would and fires its
        // change listener, which the public setValue does not; an index of -1 means the text was
        // not offered.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, Arrays.asList(offered).indexOf(text)), ClassParameter.from(boolean.class, true));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits over a second so the next tap on the screen is not ignored.
        run(1100);
        return offered;
    }

    /** The dialog the screen shows (its CameraDialog). */
    private AlertDialog dialogOf(android.app.Activity screen) {
        // Lets the dialog be created before the mCameraDialog field is read by reflection.
        run(300);
        CameraDialog d = ReflectionHelpers.getField(screen, "mCameraDialog");
        return (AlertDialog) d.getDialog();
    }

    private JSONish settings() {
        // The hub may have stored nothing yet; JSONish turns a null object into false and -1, so
        // wait conditions do not throw.
        return new JSONish(hub.getStored(328));
    }

    @Test
    public void lullabyTemperatureLimitsAndSoundSensitivity() {
        cameraList().findViewById(R.id.camera_list_text1).performClick(); // the indoor camera
        BabyMonitorActivity baby = open(BabyMonitorActivity.class);
        run(1500);
        baby.findViewById(R.id.baby_monitor_melody_v).performClick();
        AlertDialog songs = dialogOf(baby);
        // Item 1 is the second lullaby; the camera's lullabyNo counts from 0.
        shadowOf(songs).clickOnItem(1);
        songs.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the second lullaby plays on the indoor camera
        waitUntil(() -> hub.getDevice(HubModel.KIND_CAMERA, 1).optInt("lullabyNo") == 1);
        assertEquals(1, hub.getDevice(HubModel.KIND_CAMERA, 1).optInt("lullabyNo"));

        run(1100);
        baby.onOptionsItemSelected(new RoboMenuItem(R.id.action_baby_monitor_settings));
        BabyMonitorSettingsMainActivity main = open(BabyMonitorSettingsMainActivity.class);
        ListView rows = main.findViewById(R.id.list_camera_settings_main);
        rows.performItemClick(null, 3, 4); // temperature
        BabyMonitorSettingsTempActivity temp = open(BabyMonitorSettingsTempActivity.class);
        run(1100);
        temp.findViewById(R.id.switch_temp_on).performClick();
        waitUntil(() -> settings().on("temperatureAlert"));
        run(1100);
        temp.findViewById(R.id.lower_temp).performClick();
        pick(temp, "59"); // degrees F, the phone's unit: 15 C
        // The hub stores limits as Celsius times 256, so 59 F, which is 15 C, arrives as 15 * 256
        // = 3840.
        waitUntil(() -> settings().num("temperatureLowerLimit") == 15 * 256);
        temp.findViewById(R.id.switch_temp_unit).performClick(); // to degrees C
        run(1100);
        temp.findViewById(R.id.upper_temp).performClick();
        // the upper limit is offered only above the lower one
        assertEquals("16", pick(temp, "30")[0]);
        waitUntil(() -> settings().num("temperatureUpperLimit") == 30 * 256);
        // The lower limit must come through the unit switch and the upper-limit set unchanged.
        assertEquals(15 * 256, settings().num("temperatureLowerLimit"));
        assertEquals(30 * 256, settings().num("temperatureUpperLimit"));

        temp.finish();
        // Gives the settings list time to come back in front before its sound row is clicked.
        run(500);
        rows.performItemClick(null, 4, 5); // sound detection
        BabyMonitorSettingsSoundActivity sound = open(BabyMonitorSettingsSoundActivity.class);
        run(1100);
        ((RadioButton) sound.findViewById(R.id.baby_sound_low_radio)).setChecked(true);
        waitUntil(() -> settings().num("soundSensitivity") == 1);
        assertEquals(1, settings().num("soundSensitivity"));
    }

    /** The hub's stored settings, read without checked exceptions. */
    private static final class JSONish {
        private final org.json.JSONObject o;

        JSONish(org.json.JSONObject o) {
            this.o = o;
        }

        boolean on(String k) {
            return o != null && o.optBoolean(k);
        }

        int num(String k) {
            // -1 marks a missing object or key, so a wait for a real value never passes on absent
            // data.
            return o == null ? -1 : o.optInt(k, -1);
        }
    }
}
