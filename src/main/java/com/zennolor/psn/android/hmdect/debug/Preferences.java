/*
 * Debug settings screen that edits the local terminal number, local port and server IP address,
 * and shows each stored value as its summary. onCreate binds the three edit fields to
 * onPreferenceChange, which writes each edit straight to the default shared preferences. It binds
 * the close item to closeActivity. Both the close item and the back key go through closeActivity,
 * which runs savePreferences to store the fields and reconfigure the manager, then finishes and
 * returns to StartActivity.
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
import com.zennolor.psn.android.hmdect.middle.HdvcmAlarm;
import com.zennolor.psn.android.hmdect.middle.HdvcmManager;
import com.zennolor.psn.android.hmdect.middle.Log;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;

public class Preferences extends PreferenceActivity implements Preference.OnPreferenceChangeListener{
	
	private EditTextPreference mLocalTerminalNumber;
	private EditTextPreference mLocalPort;
	private EditTextPreference mServerIpAddress;
	private SharedPreferences mSharedPreferences;
	private Preference mUpdateButton;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.debug_preferences);
		
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 
		
		mLocalTerminalNumber = (EditTextPreference)findPreference(getString(R.string.keyLocalTerminalNumber));
		mLocalTerminalNumber.setOnPreferenceChangeListener(this);

		mLocalPort = (EditTextPreference)findPreference(getString(R.string.keyLocalPort));
		mLocalPort.setOnPreferenceChangeListener(this);

		mServerIpAddress = (EditTextPreference)findPreference(getString(R.string.keyServerIpAddress));
		mServerIpAddress.setOnPreferenceChangeListener(this);
	    
	    // The close item is looked up by getText rather than getString; either form finds the
	    // preference by its key.
	    mUpdateButton = findPreference(getText(R.string.keyClose));
	    mUpdateButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				closeActivity();	
				// Returning false reports the click as unhandled; the activity is already
				// finishing by then.
				return false;
			}
		});
	    
	    setSummary();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// For an EditTextPreference the new value is a String, so both casts hold and the summary
		// shows the typed text at once.
		preference.setSummary((CharSequence)newValue);		
		
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(preference.getKey(), (String)newValue);
		// commit writes synchronously, so the value is already stored when closeActivity later
		// reads it back.
		editor.commit();
		
		// Returning true lets the preference accept the value and update its own text.
		return true;
	}
   
	/**
	 * Each summary shows the value stored under its key, falling back to the field's current text
	 * when the key is absent.
	 */
	private void setSummary() {	
		mLocalTerminalNumber.setSummary(mSharedPreferences.getString(getString(R.string.keyLocalTerminalNumber), mLocalTerminalNumber.getText()));		
		String port = mLocalPort.getText();
		// A missing or empty port falls back to "0", so with nothing stored and an empty field the
		// summary reads "0".
		if (port == null || port.length() == 0) {
			port = "0";
		}

		// The parse only feeds the log line; text that is not a number is logged as is.
		try {
			Log.d("","port: " + port + " " + Integer.parseInt(port));
		} catch (NumberFormatException e) {
			Log.d("","port: " + port);
		}
		String keyName = getString(R.string.keyLocalPort);
		Log.d("","keyName: " + keyName);
		
		// A stored port string takes precedence over the "0" fallback.
		mLocalPort.setSummary(String.valueOf(mSharedPreferences.getString(getString(R.string.keyLocalPort), port)));
		mServerIpAddress.setSummary(mSharedPreferences.getString(getString(R.string.keyServerIpAddress), mServerIpAddress.getText()));
	}	
	
	private void savePreferences(){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(getString(R.string.keyLocalTerminalNumber), mLocalTerminalNumber.getText());
		editor.putString(getString(R.string.keyLocalPort), mLocalPort.getText());
		editor.putString(getString(R.string.keyServerIpAddress), mServerIpAddress.getText());
		editor.commit();
		
		try {
			// Values are read back from the preferences just committed, with the field texts as
			// defaults.
			String ServerIP = mSharedPreferences.getString(getString(R.string.keyServerIpAddress), mServerIpAddress.getText());
			int SipPort = Integer.parseInt(mSharedPreferences.getString(getString(R.string.localPort), mLocalPort.getText()));
			String registerNum = mSharedPreferences.getString(getString(R.string.keyLocalTerminalNumber), mLocalTerminalNumber.getText());

			// The manager is configured with server and port before the own number is set and
			// registration is enabled.
			HdvcmManager.getInstance().initFromConf(ServerIP, SipPort);
			try {
				// A fixed 100 ms pause separates configuration from registration; an interrupt is
				// printed and the steps continue.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// If the register number is not an integer, a NumberFormatException skips the
			// remaining steps, though initFromConf has already run.
			ModelInterface.getInstance().setOwnNumber(Integer.parseInt(registerNum));
			HdvcmAlarm.getInstance().setRegisterUpdated();
			HdvcmManager.getInstance().enableRegister(registerNum);

		} catch(HdvcmManager.HdvcmConfigException e) {
			// A configuration error only logs a warning; the three values stay saved, and
			// setOwnNumber and registration are skipped.
			Log.w("initFromConf() error :");
		} catch(NumberFormatException e) {
			Log.w("savePreferences() number format error :");
		}
	}
   
	@Override
	public void onBackPressed() {
		closeActivity();
	}
    
	private void closeActivity(){
		// Saving comes first so the new settings are applied before the screen closes.
		savePreferences();
		
		finish();
		
		Intent intent = new Intent(getApplicationContext(), StartActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing StartActivity in the task and clears the
		// activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
