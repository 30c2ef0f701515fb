/*
 * Checks the debug Preferences screen on the PhoneTestSupport base. A handset is added to BaseUnit
 * under number 22 with the phone's own MAC address, colons removed. The terminal number preference
 * is then changed the way its dialog would change it, and pressing back must register the phone as
 * 22 and start StartActivity. A value with letters goes to the same listener; whatever the
 * listener answers, leaving must still start StartActivity.
 */
package com.zennolor.psn.android.hmdect.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.EditTextPreference;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.phone.PhoneTestSupport;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The debug settings screen, on leaving, registers the handset to the base as the terminal number typed. */
@RunWith(RobolectricTestRunner.class)
public class DebugPreferencesTest extends PhoneTestSupport {

    @Test
    @SuppressWarnings("deprecation")
    public void leavingRegistersAsTheTypedTerminal() {
        BaseUnit.addHandset("22", "Mobile", ModelInterface.getInstance().getOwnMacAddress().replace(":", ""));
        Preferences p = Robolectric.buildActivity(Preferences.class).setup().get();
        EditTextPreference number = (EditTextPreference) p.findPreference(p.getString(R.string.keyLocalTerminalNumber));
        // The listener decides whether the value may be stored; setText follows only when it
        // returns true, which is what the preference dialog does on OK.
        if (number.getOnPreferenceChangeListener().onPreferenceChange(number, "22")) {
            number.setText("22"); // the dialog's OK
        }
        p.onBackPressed();
        // runUntil waits until the registered number reads 22, because registration is not
        // finished when onBackPressed returns; the assertion after it fails with the value
        // actually seen if the wait ends without it.
        runUntil(() -> "22".equals(BaseUnit.registeredNumber()));
        assertEquals("22", BaseUnit.registeredNumber());
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void leavingWithLettersInTheTerminalNumberClosesTheScreen() {
        Preferences p = Robolectric.buildActivity(Preferences.class).setup().get();
        EditTextPreference number = (EditTextPreference) p.findPreference(p.getString(R.string.keyLocalTerminalNumber));
        // If the listener refuses "2a", nothing is stored and back leaves with the earlier
        // terminal number.
        if (number.getOnPreferenceChangeListener().onPreferenceChange(number, "2a")) {
            number.setText("2a");
        }
        p.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
