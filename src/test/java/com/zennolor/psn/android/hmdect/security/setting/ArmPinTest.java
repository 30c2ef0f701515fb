/*
 * Walks the arm-PIN change screen against a logged-in hub model. An entry that is too short is
 * refused on the phone, and a wrong current PIN brings up the hub's error dialog. The correct PIN
 * moves the screen through the new-PIN and confirm stages until the hub holds the new PIN. run
 * pumps the main looper in real time, and each wait loop polls it in 50 ms steps with a cap on the
 * count. enter types into the single password field and presses OK, so that one field serves all
 * three stages.
 */
package com.zennolor.psn.android.hmdect.security.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.HubLogin;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingChangeArmPinActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The arm PIN is changed on the hub (request 628: the current PIN checked, then the new one set); a PIN
 * of 3 digits leaves OK disabled (4 to 8 digits); a wrong current PIN (hub result 1100) shows "incorrect PIN".
 */
@RunWith(RobolectricTestRunner.class)
public class ArmPinTest {

    /**
     * Idles the main looper every 20 ms until ms of wall time have passed, so replies posted to
     * the main thread get handled; run(50) gives about three idles.
     */
    private static void run(long ms) throws InterruptedException {
        for (long end = System.nanoTime() + ms * 1000000L; System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The text is set before the click, so OK acts on the typed PIN.
     */
    private static void enter(Activity a, String pin) {
        ((EditText) a.findViewById(R.id.password)).setText(pin);
        a.findViewById(R.id.ok).performClick();
    }

    @Test
    public void changesTheHubsPinOfFourToEightDigits() throws Exception {
        HubModel hub = HubLogin.login(SECURITY_STATE_KEY.SETTING);
        SecurityModelInterface.getInstance().setShortcutMenuTutorialChecked(true);
        ViewManager.getInstance().setViewKey(VIEW_KEY.SETTING_CHANGE_ARM_PIN);
        Activity pin = Robolectric.buildActivity(SettingChangeArmPinActivity.class).setup().get();
        ((EditText) pin.findViewById(R.id.password)).setText("123");
        // Three digits fall below the four-digit minimum, so OK is disabled before any click.
        assertFalse(pin.findViewById(R.id.ok).isEnabled());

        enter(pin, "1111"); // a wrong current PIN: the hub answers 1100
        AlertDialog dialog = null;
        // Runs up to 300 rounds of 50 ms, about 15 s; any showing AlertDialog found later
        // overwrites an earlier one.
        for (int i = 0; i < 300 && dialog == null; i++) {
            run(50);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                dialog = d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : dialog;
            }
        }
        // If no dialog appeared, dialog is still null and this line throws instead of failing the
        // assertion.
        assertEquals(pin.getString(R.string.setting_arm_pin_incorrect),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Closes the error so that the PIN screen is in front again for the next entry.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // getArmPin reads the model's current PIN, so the test does not depend on a fixed value.
        enter(pin, hub.getArmPin()); // the current PIN, checked by the hub
        TextView state = pin.findViewById(R.id.state_text);
        // The state text changes to the new-PIN prompt only after the hub accepts the current PIN;
        // the loop allows up to 100 waits of 50 ms.
        for (int i = 0; i < 100 && !state.getText().toString().equals(pin.getString(R.string.setting_change_arm_new)); i++) {
            run(50);
        }
        enter(pin, "12345678");
        // This is asserted straight after the click, with no looper run, so the move to the
        // confirm prompt must happen during the click itself.
        assertTrue(state.getText().toString().equals(pin.getString(R.string.setting_change_arm_confirm)));
        enter(pin, "12345678");
        // The new PIN reaches the hub asynchronously; the loop stops once the model holds it or
        // after about 5 s.
        for (int i = 0; i < 100 && !hub.getArmPin().equals("12345678"); i++) {
            run(50);
        }
        assertEquals("12345678", hub.getArmPin());
    }
}
