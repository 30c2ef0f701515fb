/*
 * Routes app start-up. onCreate reads the "eulaagreed" setting and launches either the ID activity
 * (once agreed) or the EULA screen, then finishes itself so this blank screen does not stay in the
 * back stack. Before launching the ID activity, startUpGetId stores in SecurityModelInterface
 * whether the caller asked to go straight to registration, so that flag is set before
 * startActivity runs.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

public class StartUpBlankActivity extends Activity {

	/**
	 * Values a caller may put in the STR_NEXT_FUNCTION extra; any other value, or a missing extra,
	 * means no registration.
	 */
	public static final int FROM_OTHER_APP = 0;
	public static final int FROM_OTHER_APP_TO_REGISTER = 1;
	public static final String STR_NEXT_FUNCTION = "nextFunction";

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only the stored value 1 counts as agreed; a missing setting defaults to 0 and so shows
		// the EULA.
		if (1 == GeneralSettingsUtility.getInt(getContentResolver(),
				"eulaagreed", 0)) {
			SecurityModelInterface.getInstance().setShowQuickAccess(false);
			startUpGetId();
			finish();
		} else {
			// First time use
			startEULAActivity();
			finish();
		}
		// Runs in both branches, because finish() only schedules the close and onCreate continues
		// to the end.
		ViewManager.getInstance().setStartProcessingActivity(
				true);
	}

	/**
	 * Starts StartUpGetIdActivity and records whether it should go on to
	 * registration.
	 */
	protected void startUpGetId() {

		Intent mIntent = new Intent();

		mIntent.setClassName(
				"com.zennolor.psn.android.hmdect",
				"com.zennolor.psn.android.hmdect.security.view.activity.StartUpGetIdActivity");

		// The three flag constants are distinct bits, so adding them gives the same value as
		// OR-ing them; the target starts in a fresh task that replaces the current one.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				+ Intent.FLAG_ACTIVITY_CLEAR_TASK
				+ Intent.FLAG_ACTIVITY_NEW_TASK);

		Bundle extras = getIntent().getExtras();
		int inputPassword = SecurityModelInterface.getInstance()
				.getInitialSettingState();
		int hdcamInputPw = SecurityModelInterface.getInstance()
				.getHdcamInitialSettingState();

		// Pass parameters accepted from other applications.
		if ((extras != null)
				&& (1 != inputPassword)
				&& (1 != hdcamInputPw)) {
			// Registration is honored only when extras exist and neither initial-setting state is
			// 1. For example, nextFunction=1 with both states 0 sets the flag true, but either
			// state at 1 forces false.
			int nextFunction = extras.getInt(STR_NEXT_FUNCTION,
					FROM_OTHER_APP);
			if (FROM_OTHER_APP_TO_REGISTER == nextFunction) {
				SecurityModelInterface.getInstance()
						.setStartToRegister(true);

			} else {
				SecurityModelInterface.getInstance().setStartToRegister(
						false);
			}
		} else {
			SecurityModelInterface.getInstance().setStartToRegister(false);
		}

		startActivity(mIntent);
	}

	/**
	 * Launch Eula, for first time use
	 */
	protected void startEULAActivity() {

		// Create intent
		Intent mIntent = new Intent();
		mIntent.setClassName("com.zennolor.psn.android.hmdect",
				"com.zennolor.psn.android.hmdect.view.activity.Eula");
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				+ Intent.FLAG_ACTIVITY_CLEAR_TASK
				+ Intent.FLAG_ACTIVITY_NEW_TASK);

		// Start Activity
		startActivity(mIntent);
	}
}
