/*
 * Debug settings screen for two RSSI thresholds, normal and bad, each accepted only as an integer
 * from -100 to 0. onCreate binds both fields to onPreferenceChange and binds the close item to
 * closeActivity. onPreferenceChange rejects values outside that range. setSummary fills each
 * summary from the stored value or a checked default. Closing by either the item or the back key
 * finishes and returns to StartActivity with no extra save step, because accepted edits are stored
 * by the preference itself.
 */
package com.zennolor.psn.android.hmdect.debug;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;

public class VoiceQualityAlarmSettings extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
    private Preference mClose;
    private EditTextPreference mRssiNormalThresholdNumber;
	private EditTextPreference mRssiBadThresholdNumber;
    private SharedPreferences mSharedPreferences;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.debug_voice_quality_alarm_settings);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        mRssiNormalThresholdNumber = (EditTextPreference)findPreference(getString(R.string.keyRssiNormalThresholdNumber));
        mRssiNormalThresholdNumber.setOnPreferenceChangeListener(this);
        mRssiBadThresholdNumber = (EditTextPreference)findPreference(getString(R.string.keyRssiBadThresholdNumber));
        mRssiBadThresholdNumber.setOnPreferenceChangeListener(this);

        mClose = findPreference(getText(R.string.keyClose));
        mClose.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                closeActivity();
                // Returning false marks the click as unhandled; the activity is finishing anyway.
                return false;
            }
        });
        setSummary();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
    	// Example: "-70" is accepted and shown as -70; "5", "-101" or "abc" return false, so
    	// nothing is stored and the summary stays as it was.
    	int nInput;
    	String strInput = (String)newValue;
    	try {
	    	nInput = Integer.parseInt(strInput);
	    	if (nInput > 0 || nInput < -100){
	    		return false;
	    	}
    	}catch(Exception e){
    		return false;
    	}
        // The summary shows the parsed number, so "-070" is displayed as -70 while the preference
        // keeps the text as entered.
        preference.setSummary(Integer.toString(nInput));
        return true;
    }

    /**
     * Each summary falls back to its field's text; if that text is empty, unparsable or outside
     * -100..0, the resource default is used instead.
     */
    private void setSummary() {

    	String strRssiNormal = mRssiNormalThresholdNumber.getText();
    	if (strRssiNormal == null || strRssiNormal.length() == 0) {
    		strRssiNormal = getString(R.string.defaultValueRssiNormalThreshold);
    	}
    	try{
	        int thresholdNormal = Integer.parseInt(strRssiNormal);
	    	if (thresholdNormal > 0 || thresholdNormal < -100){
	    		strRssiNormal = getString(R.string.defaultValueRssiNormalThreshold);
	    	}
    	}catch(Exception e){
    		strRssiNormal = getString(R.string.defaultValueRssiNormalThreshold);
    	}

    	// A value stored under the key wins; the checked fallback shows only when the key is
    	// absent.
    	mRssiNormalThresholdNumber.setSummary(String.valueOf(mSharedPreferences.getString(getString(R.string.keyRssiNormalThresholdNumber), strRssiNormal)));

    	String strRssiBad = mRssiBadThresholdNumber.getText();
    	if (strRssiBad == null || strRssiBad.length() == 0) {
    		strRssiBad = getString(R.string.defaultValueRssiBadThreshold);
    	}
    	try{
	        int thresholdBad = Integer.parseInt(strRssiBad);
	    	if (thresholdBad > 0 || thresholdBad < -100){
	    		strRssiBad = getString(R.string.defaultValueRssiBadThreshold);
	    	}
    	}catch(Exception e){
    		strRssiBad = getString(R.string.defaultValueRssiBadThreshold);
    	}
    	// The bad threshold follows the same checks as the normal one, with its own key and
    	// default.
    	mRssiBadThresholdNumber.setSummary(String.valueOf(mSharedPreferences.getString(getString(R.string.keyRssiBadThresholdNumber), strRssiBad)));

    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity(){
        // No save happens here; only edits that onPreferenceChange accepted have been stored.
        finish();
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
