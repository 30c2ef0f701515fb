/*
 * Screen for a fan device's common settings, centred on one number, the total ASHRAE volume, which
 * runs from 30 to 400 in steps of 5. Each time the screen resumes it requests the current
 * settings. The reply comes in through notifyHttpRequest, is passed to refleshViewReal via
 * mHandler, and fills in the value text. Tapping the value, grouping or dumper entry first opens a
 * yes/no warning, and onCustomDialogClick routes the confirming button either to a number-picker
 * dialog built in adjustCustomDialog or to another screen. Picking a value sends a set request and
 * holds it in mRequestingTotalAshraeVolume until the reply commits or discards it.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingDeviceFanCommonActivity extends BaseDeviceSettingActivity implements View.OnClickListener{

	/** ASHRAEヘルプを表示するダイアログ */
	private static final int    DIALOG_KIND_ASHRAE_HELP = 1;

	/** 全熱交VOLUME変更の警告を表示するダイアログ */
	private static final int    DIALOG_KIND_ASHRAE_WARNING = 2;

	/** ASHRAE VOLUME変更のダイアログ */
	private static final int    DIALOG_KIND_CHANGE_TOTAL_ASHRAE = 3;

	/** グルーピング機能を表示するダイアログ */
	private static final int    DIALOG_KIND_GROUPING = 4;

	/** ダンパー機能を表示するダイアログ */
	private static final int    DIALOG_KIND_DUMPER = 5;

	/**
	 * Picker labels, one per allowed volume: 75 entries cover 30 to 400 because (400 - 30) / 5 + 1
	 * = 75, so index 0 shows "30" and index 74 shows "400".
	 */
	private static final String[] TOTAL_ASHRAE_CHOICES =  new String[75];

	private static final int     TOTAL_ASHRAE_MIN = 30;

	private static final int     TOTAL_ASHRAE_MAX = 400;

	private static final int     TOTAL_ASHRAE_STEP = 5;

	static {
		// Runs once at class load; MIN and STEP are compile-time constants, so getTotalAshraeValue
		// already sees their values here.
		for (int i = 0; i < TOTAL_ASHRAE_CHOICES.length; i ++) {
			TOTAL_ASHRAE_CHOICES[i] = String.valueOf(getTotalAshraeValue(i));
		}
	}

	/**
	 * Inverse of getTotalAshraeValue using integer division: 150 gives (150 - 30) / 5 = 24, and an
	 * off-step 152 also gives 24, while any value below 30 gives a negative index.
	 */
	private static int getIndexOfInTotalAshraeChoices(int value) {
		return (value - TOTAL_ASHRAE_MIN) / TOTAL_ASHRAE_STEP;
	}

	/**
	 * Maps a picker index to its volume, for example index 24 gives 24 * 5 + 30 = 150.
	 */
	private static int getTotalAshraeValue(int index) {
		return index * TOTAL_ASHRAE_STEP + TOTAL_ASHRAE_MIN;
	}

	/** ASHRAEヘルプの領域 */
	private View mAshraeHelp;

	/** 全熱交VOLUMEの値 */
	private TextView mTotalAshraeVolumeValue;

	/** 試運転モード設定の領域 */
	private View mInsallationTestArea;

	/** グルーピング機能の領域 */
	private View mAbilityArea;

	/** ダンパー機能の画面 */
	private TextView mTvDumper;

	/** Volume変更要求済の値 */
	private int mRequestingTotalAshraeVolume;

	/** 現在の値 */
	private int mCurrentTotalAshraeVolume;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.setting_common_settings);
        setContentView(R.layout.setting_device_fan_common_activity);

        mAshraeHelp = findViewById(R.id.ashrae_help);
        mTotalAshraeVolumeValue = (TextView) findViewById(R.id.total_ashrae_volume_value);
        // Sizes the value view to hold exactly three digits (the width of "0" times three, plus
        // left and right padding), which is enough for the widest value, 400.
        TextPaint paint = mTotalAshraeVolumeValue.getPaint();
        float[] widths = new float[1];
        paint.getTextWidths("0", widths);
        float expectedWidth = widths[0] * 3;
        int padLeft = mTotalAshraeVolumeValue.getPaddingLeft();
        int padRight = mTotalAshraeVolumeValue.getPaddingRight();
        ViewGroup.LayoutParams lp = mTotalAshraeVolumeValue.getLayoutParams();
        lp.width = Math.round(expectedWidth) + padLeft + padRight;
        mAbilityArea = findViewById(R.id.ability);
        mInsallationTestArea = findViewById(R.id.installation_test);

        mAshraeHelp.setOnClickListener(this);
        mTotalAshraeVolumeValue.setOnClickListener(this);
        mAbilityArea.setOnClickListener(this);
        mInsallationTestArea.setOnClickListener(this);
        mTvDumper = (TextView)this.findViewById(R.id.tv_dumper);
        mTvDumper.setOnClickListener(this);
        // The dumper entry stays disabled unless the setting map holds a non-null value under
        // "is_dumper_registed".
        mTvDumper.setEnabled(false);
        if (mSecurityModelInterface.getSettingMap("is_dumper_registed") != null) {
        	mTvDumper.setEnabled(true);
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, including the first, re-reads the settings with a get request that carries
		// no body, so the value is refreshed after returning from the sub-screens.
		vm.showProgressDialog();
		mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_GET_FAN_COMMON_SETTING);
		mSecurityModelInterface.setSettingRequestData(null);
		setHttpRequest();
	}

	@Override
	public void notifyHttpRequest(final int reqCode, final int reqResult,
			final JSONObject jObj, final VIEW_ITEM viewItem) {
		super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
		// The base class handles the reply first, and the view update is then deferred through
		// mHandler rather than done inside this callback.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				refleshViewReal(reqCode, reqResult, jObj, viewItem);
			}
		});
	}

	private void refleshViewReal(final int reqCode, final int reqResult,
			final JSONObject jObj, final VIEW_ITEM viewItem) {
		// A reply counts as failed when the HTTP status is not 200, the body is null, or "result"
		// is not SUCCESS; a missing or non-int "result" also fails, because getInt throws.
		boolean isError = false;
		if (reqResult != 200 || jObj == null) {
			isError = true;
		} else {
			try {
				int result = jObj.getInt("result");
				if (result != SecurityJsonInterface.SUCCESS) {
					isError = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				isError = true;
			}
		}
		switch(reqCode) {
		case SecurityJsonInterface.CONNECT_GET_FAN_COMMON_SETTING:
			if(!isError) {
				JSONObject jData = jObj.optJSONObject("data");
				if(jData != null) {
					// optInt yields 0 when "totalAshraeVolume" is absent, and a reply without
					// "data" leaves both the shown value and mCurrentTotalAshraeVolume untouched.
					int volumeValue = jData.optInt("totalAshraeVolume");
					mTotalAshraeVolumeValue.setText(String.valueOf(volumeValue));
					mCurrentTotalAshraeVolume = volumeValue;
				}
			}
			break;
		case SecurityJsonInterface.CONNECT_SET_FAN_COMMON_SETTING:
			if(!isError) {
				// On success the requested value becomes current; on failure the pending value is
				// rolled back, so the two fields agree again and the screen keeps the old number.
				mCurrentTotalAshraeVolume = mRequestingTotalAshraeVolume;
				mTotalAshraeVolumeValue.setText(String.valueOf(mCurrentTotalAshraeVolume));
			} else {
				mRequestingTotalAshraeVolume = mCurrentTotalAshraeVolume;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Volume, grouping and dumper taps go through a yes/no warning first; only the
		// installation test opens its screen directly.
		case R.id.ashrae_help:
			showAshraeHelpDialog();
			break;
		case R.id.total_ashrae_volume_value:
			showAshraeWarningDialog(DIALOG_KIND_ASHRAE_WARNING, R.string.e_ashrae_dialog_warning_message);
			break;
		case R.id.ability:
			showAshraeWarningDialog(DIALOG_KIND_GROUPING, R.string.e_grouping_settings_message);
			break;
		case R.id.tv_dumper:
			showAshraeWarningDialog(DIALOG_KIND_DUMPER, R.string.e_dumper_settings_message);
			break;
		case R.id.installation_test:
			vm.setView(VIEW_KEY.SETTING_DEVICE_FAN_INSTALLATION_TEST);
			break;
		}
	}

	private void showAshraeHelpDialog() {
		ViewManager.DialogBtnParameter okBtn = new ViewManager.DialogBtnParameter(R.string.ok);
		ViewManager.DialogParameter dp = new ViewManager.DialogParameter(DIALOG_KIND_ASHRAE_HELP,
				R.string.e_total_ashrae, R.string.e_ashrae_dialog_message, okBtn);
		showCustomDialog(dp);
	}

	private void showAshraeWarningDialog(int dialogKind, int messageId) {
		ViewManager.DialogBtnParameter changeBtn = new ViewManager.DialogBtnParameter(R.string.button_yes);
		ViewManager.DialogBtnParameter cancelBtn = new ViewManager.DialogBtnParameter(R.string.button_no);
		// The buttons are passed as cancel then change, and onCustomDialogClick acts on these
		// warning kinds only for BUTTON_NEUTRAL.
		ViewManager.DialogParameter dp = new ViewManager.DialogParameter(dialogKind,
				R.string.warning, messageId, cancelBtn, changeBtn);
		showCustomDialog(dp);
	}

	private void showChangeTotalAshraeDialog() {
		ViewManager.DialogBtnParameter okBtn = new ViewManager.DialogBtnParameter(R.string.ok);
		ViewManager.DialogParameter dp = new ViewManager.DialogParameter(DIALOG_KIND_CHANGE_TOTAL_ASHRAE,
				R.string.e_total_ashrae, (String) null, okBtn);
		showCustomDialog(dp);
	}

	@Override
	@SuppressLint("InflateParams")
	public void adjustCustomDialog(int kind, AlertDialog.Builder adb) {
		switch (kind) {
		case DIALOG_KIND_CHANGE_TOTAL_ASHRAE:
			// The picker works on indices 0 to 74 and shows the matching labels, with wrapping off
			// so scrolling stops at 30 and at 400. It receives a copy of the label array, so the
			// shared static array itself is not handed to the view.
			View view = getLayoutInflater().inflate(R.layout.dialog_change_total_ashrae, null, false);
			NumberPicker picker = (NumberPicker) view.findViewById(R.id.ashrae_value_picker);
			picker.setMinValue(0);
			picker.setMaxValue(TOTAL_ASHRAE_CHOICES.length - 1);
			picker.setDisplayedValues(TOTAL_ASHRAE_CHOICES.clone());
			picker.setWrapSelectorWheel(false);
			// Starts at the index of the last confirmed value, for example 150 selects index 24.
			picker.setValue(getIndexOfInTotalAshraeChoices(mCurrentTotalAshraeVolume));
			adb.setView(view);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCustomDialogClick(DialogInterface dialog, int which,
			int kind, ViewManager.DialogBtnParameter btnPram) {
		switch (kind) {
		case DIALOG_KIND_ASHRAE_WARNING:
			switch (which) {
			// Confirming the warning opens the picker dialog; any other button does nothing more
			// here.
			case AlertDialog.BUTTON_NEUTRAL:
				// change value
				showChangeTotalAshraeDialog();
				break;
			default:
				break;
			}
			break;
		case DIALOG_KIND_CHANGE_TOTAL_ASHRAE:
			switch (which) {
			case AlertDialog.BUTTON_NEGATIVE: // ok
				// Finds the picker again by id in the shown dialog, since adjustCustomDialog keeps
				// no reference to it.
				NumberPicker picker = (NumberPicker)((AlertDialog)dialog).findViewById(R.id.ashrae_value_picker);
				int idx = picker.getValue();
				// Only indices that map to a label are sent; out-of-range values send nothing.
				if (idx >= 0 && idx < TOTAL_ASHRAE_CHOICES.length) {
					// post
					vm.showProgressDialog();
					try {
						JSONObject jData = new JSONObject();
						jData.put("totalAshraeVolume", getTotalAshraeValue(idx));
						mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_SET_FAN_COMMON_SETTING);
						mSecurityModelInterface.setSettingRequestData(jData);
						setHttpRequest();
					} catch (JSONException e) {
						e.printStackTrace();
						closeProgressDialog();
					}
					// Stored even when building the request threw; the reply handler later either
					// promotes it to mCurrentTotalAshraeVolume or resets it. Picking index 24
					// stores 150.
					mRequestingTotalAshraeVolume = getTotalAshraeValue(idx);
				}
				break;
			default:
				break;
			}
			break;
		case DIALOG_KIND_GROUPING:
			// The grouping and dumper warnings open their screens only on BUTTON_NEUTRAL; other
			// buttons fall through.
			switch (which) {
			case AlertDialog.BUTTON_NEUTRAL:
				vm.setView(VIEW_KEY.SETTING_DEVICE_FAN_ABILITY);
				break;
			}
			break;
		case DIALOG_KIND_DUMPER:
			switch (which) {
			case AlertDialog.BUTTON_NEUTRAL:
				vm.setView(VIEW_KEY.SETTING_DEVICE_FAN_DUMPER);
				break;
			}
			break;
		default:
			break;
		}
	}
}
