/*
 * Builds the voice quality alarm settings screen and calls the normal RSSI threshold's change
 * listener directly, with the values its dialog would pass.
 */
package com.zennolor.psn.android.hmdect.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.EditTextPreference;

import com.zennolor.psn.android.hmdect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The voice quality alarm thresholds take -100..0 and refuse anything else. */
@RunWith(RobolectricTestRunner.class)
public class VoiceQualityAlarmSettingsTest {

    @Test
    @SuppressWarnings("deprecation")
    public void thresholdInRangeOnly() {
        VoiceQualityAlarmSettings s = Robolectric.buildActivity(VoiceQualityAlarmSettings.class).setup().get();
        EditTextPreference normal = (EditTextPreference) s.findPreference(s.getString(R.string.keyRssiNormalThresholdNumber));
        assertTrue(normal.getOnPreferenceChangeListener().onPreferenceChange(normal, "-070"));
        // The summary shows the accepted number in normal form, so "-070" is shown as -70.
        assertEquals("-70", normal.getSummary().toString());
        // 5 is above 0 and "abc" is not a number; both are refused, and the unchanged summary
        // shows that neither replaced -70.
        assertFalse(normal.getOnPreferenceChangeListener().onPreferenceChange(normal, "5"));
        assertFalse(normal.getOnPreferenceChangeListener().onPreferenceChange(normal, "abc"));
        assertEquals("-70", normal.getSummary().toString());
    }
}
