/*
 * Shows the licence agreement screen. On creation it checks whether any base-unit or security
 * extension device entries exist, uses that to pick the EU or non-EU licence text from the app
 * assets, and lists the text one line per row. Declining clears the stored agreement flag and
 * closes the screen. Agreeing first stores today's date; then it either records agreement and
 * opens the start-up screen at once, or, when the EU check passes, waits for the user to confirm a
 * privacy notice dialog. mHasDevices must be set before readEula and printPrivacyNotice run,
 * because both branch on it.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * Class Summary: EULA
 * </p>
 * <p>
 * Overview of Class:
 * </p>
 * EULA Activity class
 *
 */
public class Eula extends Activity{
	/**
	 * Set in onCreate before readEula is called. It stays false when neither device list has
	 * entries, and then both EU checks use checkedConnectionMccIsEu only.
	 */
	private boolean mHasDevices = false;
	private static final String ASSET_EULA = "EULA";
	private static final String ASSET_EULA_EU = "EULA_EU";
	private static final String ASSET_PN = "PN";

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);

		// Title Bar Settings
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		// The action bar feature was requested before setContentView, as Android requires.
		// getActionBar can still return null, so the custom title layout is applied only when a
		// bar exists, with the home, up, title and logo parts hidden.
		ActionBar abar = getActionBar();
		if (abar != null) {
			abar.setDisplayShowCustomEnabled(true);
			abar.setDisplayHomeAsUpEnabled(false);
			abar.setDisplayShowHomeEnabled(false);
			abar.setDisplayShowTitleEnabled(false);
			abar.setDisplayUseLogoEnabled(false);
			abar.setCustomView(R.layout.title_hmdect);
		}

		// LayOut Settings
		setContentView(R.layout.eula);

		// View Settings
		ListView listView = (ListView) findViewById(R.id.TextView01);

		Button btn1 = (Button) findViewById(R.id.ButtonNotAgree);
		Button btn2 = (Button) findViewById(R.id.ButtonAgree);


		// Check for registered devices
		List<BaseUnitData> hubList = ModelInterface.getInstance().getBaseInfos(true);
		// Devices count as present if either source has at least one entry; a null extension list
		// counts as empty.
		List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> hdcamList = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfo(
				ModelInterface.getInstance().getAppContext().getContentResolver());
		if (hubList.size() > 0 || (hdcamList != null &&  hdcamList.size() > 0)){
			mHasDevices = true;
		}

		// This must come after the device check because readEula branches on mHasDevices. An
		// unreadable asset gives an empty list, so the screen shows no rows instead of failing.
		List<String> stringList = readEula(this);
		listView.setAdapter(new ArrayAdapter<String>(this,
				R.layout.simple_list_item, stringList));

		// Disagreement
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// refuse writes only when the flag is currently 1. The screen then closes and the
				// view manager is told that start processing is no longer active.
				refuse();
				finish();
				// setting finish activity flag.
				ViewManager.getInstance().setStartProcessingActivity(false);
			}
		});

		// Agreement
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Set In Settings
				SecuritySettingsUtility.setString(getContentResolver(),
						"eulaAgreedDate", getNowDate());

				// The agreed date is stored before this check, so it is saved on both paths. When
				// printPrivacyNotice returns true, accept, navigation and finish are left to the
				// privacy dialog's OK button.
				if(!printPrivacyNotice()){
					accept();
					startStartUpBlankActivity();
					finish();
				}
			}
		});

		// Runs at most once per stored setting: showDialogEulaChangeNotice writes "1" to
		// redisplayeula, so this condition fails on later launches. Users with no devices never
		// see the notice.
		if (!SecuritySettingsUtility.getString(
				ModelInterface.getInstance().getAppContext().getContentResolver(),
				"redisplayeula").equals("1") && mHasDevices){
			showDialogEulaChangeNotice();
		}
	}

	/**
	 * Read EULA text
	 *
	 * @return EULA text
	 */
	private List<String> readEula(Context context) {
		BufferedReader in = null;
		try {

			// Check EU or not
			SecurityModelInterface smi = SecurityModelInterface.getInstance();
			boolean euFlag;
			// With devices, the EU decision comes from checkedConnectionDevicesIsEu, otherwise
			// from checkedConnectionMccIsEu. Unlike printPrivacyNotice, there is no fallback from
			// one check to the other here.
			if(mHasDevices){
				euFlag = smi.checkedConnectionDevicesIsEu();
			}else{
				euFlag = smi.checkedConnectionMccIsEu();
			}

			if(euFlag){
				in = new BufferedReader(new InputStreamReader(context.getAssets()
					.open(ASSET_EULA_EU)), 10000000);
			}else{
				in = new BufferedReader(new InputStreamReader(context.getAssets()
					.open(ASSET_EULA)), 10000000);
			}
			List<String> list = new ArrayList<String>();
			String s;
			// Each line of the asset becomes one list row; readLine drops the line terminators.
			while (true) {
				s = in.readLine();
				if (s == null)
					break;
				list.add(s);
			}
			return list;
		} catch (IOException e) {
			// On any read failure the partly filled list is discarded and an empty one is
			// returned; the finally block still closes the reader.
			return new ArrayList<String>();
		} finally {
			closeStream(in);
		}
	}

	/**
	 * Streamのクローズ
	 *
	 * @param stream
	 *            Stream
	 */
	private static void closeStream(Closeable stream) {
		// The stream is null when opening the asset failed before the reader was assigned. Close
		// errors are ignored so they never replace the method's return value.
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// Nothing to do.
			}
		}
	}

	protected void startStartUpBlankActivity() {
		Intent mIntent = new Intent();
		mIntent.setClassName(
				"com.zennolor.psn.android.hmdect",
				"com.zennolor.psn.android.hmdect.view.activity.StartUpBlankActivity");
		// NEW_TASK together with CLEAR_TASK clears the current task, so this licence screen and
		// everything below it are gone once the start-up screen opens.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(mIntent);
	}

	/**
	 * Set Agreement of EULA.
	 */
	private void accept() {
		GeneralSettingsUtility.setInt(getContentResolver(),
				"eulaagreed", 1);
	}

	/**
	 * Set Disagreement of EULA.
	 */
	private void refuse() {
		// The read defaults to 0, so a flag that was never set is not written at all.
		if (1 == GeneralSettingsUtility.getInt(getContentResolver(),
				"eulaagreed", 0)) {
			GeneralSettingsUtility.setInt(getContentResolver(),
					"eulaagreed", 0);
		}
	}

	/**
	 *
	 * 変更後EULA同意画面表示.
	 */
	private void showDialogEulaChangeNotice() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
				.setTitle(R.string.dialog_title_notice)
				.setMessage(R.string.eula_change_notice)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});

		AlertDialog dialog = alertDialogBuilder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// The marker is written as soon as the dialog is shown, not when OK is pressed, so the
		// notice appears at most once even if the user leaves without dismissing it.
		SecuritySettingsUtility.setString(
				ModelInterface.getInstance().getAppContext().getContentResolver(), "redisplayeula",	"1");

	}

	/**
	 *
	 * 同意日取得.
	 *
	 * @return 日付文字列
	 */
	public static String getNowDate(){
	   // Uses the device's default time zone and gives four year digits, then two month digits and
	   // two day digits, with no separators.
	   DateFormat df = new SimpleDateFormat("yyyyMMdd");
	   Date date = new Date(System.currentTimeMillis());
	   return df.format(date);
	}

    /**
     *
     * @return EU=trueを返す
     */
    private boolean printPrivacyNotice() {
        // Check EU or not
		SecurityModelInterface smi = SecurityModelInterface.getInstance();
		boolean euFlag;
		HmdectLog.i("mHasDevices : " + mHasDevices);
		// Unlike readEula, a non-EU result from the devices still falls back to
		// checkedConnectionMccIsEu, so this notice can appear even after the non-EU licence text
		// was shown.
		if(mHasDevices){
			euFlag = smi.checkedConnectionDevicesIsEu();
			if(euFlag == false){
				euFlag = smi.checkedConnectionMccIsEu();
			}
		}else{
			euFlag = smi.checkedConnectionMccIsEu();
		}
		HmdectLog.i("euFlag : " + euFlag);
		if(euFlag){
			showDialogTouPn();
		}
        // True tells the caller not to navigate, because the dialog's OK handler does accept,
        // navigation and finish itself.
        return euFlag;
	}

    /**
    *
    * Privacy Notice 表示処理
    */
    public void showDialogTouPn() {
        final AlertDialog.Builder touPn = new AlertDialog.Builder(this);
		List<String> stringList = readTouPn(this);
		touPn.setTitle(R.string.privacy_notice);
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item, stringList);
        touPn.setAdapter(mAdapter, null);
        touPn.setPositiveButton(getString(R.string.ok),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	// On the EU path agreement is recorded only here, so leaving the dialog any
                	// other way keeps eulaagreed unset although the agreed date was already
                	// stored.
                	accept();
                	startStartUpBlankActivity();
                	finish();
                    dialog.dismiss();
                }
            });

        AlertDialog dialog = touPn.create();
        // Dividers are removed in onShow because the dialog's list view is available once the
        // dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ListView list = ((AlertDialog)dialog).getListView();
                list.setDivider(null);
                list.setDividerHeight(0);
            }
        });
        dialog.show();
		dialog.setCanceledOnTouchOutside(false);
    }

	/**
	 * Read Privacy Notice text
	 *
	 * @return Privacy Notice text
	 */
	private List<String> readTouPn(Context context) {
		BufferedReader in = null;
        SecurityModelInterface mSecurityModelInterface = SecurityModelInterface.getInstance();
		try {
			if(mSecurityModelInterface.checkedConnectionDevicesIsEu()){
				in = new BufferedReader(new InputStreamReader(context.getAssets()
					.open(ASSET_PN)), 10000000);
			}else{
				in = new BufferedReader(new InputStreamReader(context.getAssets()
					.open(ASSET_PN)), 10000000);
			}
			// Reads the same way as readEula, one row per line; on failure the stack trace is
			// printed and the dialog shows an empty list.
			List<String> list = new ArrayList<String>();
			String s;
			while (true) {
				s = in.readLine();
				if (s == null)
					break;
				list.add(s);
			}
			return list;
		} catch (IOException e) {
			e.printStackTrace();
			return new ArrayList<String>();
		} finally {
			closeStream(in);
		}
	}

    static Spannable spannable;
}
