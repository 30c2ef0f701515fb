/*
 * Shows and edits one device's smart-control settings: a schedule (a camera start time with a
 * duration in minutes, or plug start and end times) and a link to a sensor with an operating time.
 * On each resume, settingView reads the SmartControlData held in the model's settings map under
 * "SmartControlData" and fills the views. onCheckedChanged greys out or hides the rows of an
 * unchecked section and writes the checkbox state back into that same object. Time pickers and the
 * custom minute/second dialog write their results into mData when confirmed. The OK button turns
 * mData into JSON and sends it, and a successful reply switches to the device list view and sends
 * a further request.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartControlData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Smart Control 画面表示クラス
 */
public class SmartControlInfoActivity extends BaseSmartControlActivity
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Indices into mNumberPicker: MIN for the minute picker, SEC for the second picker;
	 * adjustSchedulePickerDialog fills both slots and onCustomDialogClick reads them back.
	 */
	private final int MIN = 0;
	private final int SEC = 1;

	/** スケジュール設定のレイアウト */
	private LinearLayout mCameraScheduleSetting;
	private LinearLayout mPlugScheduleSetting;
	/** スケジュール設定のチェックボックス */
	private CheckBox mScheduleCheckBox;

	/** 連動設定のチェックボックス */
	private CheckBox mLinkToSensorCheckBox;

	/** スケジュール設定の項目(カメラ) */
	private TextView mCameraStartTimeText;
	private TextView mCameraStartTime;
	private TextView mRecordTimeText;
	private TextView mRecordTime;

	/** スケジュール設定の項目(スマートプラグ) */
	private TextView mPlugStartTimeText;
	private TextView mPlugStartTime;
	private TextView mPlugEndTimeText;
	private TextView mPlugEndTime;

	/** 連動設定のテキスト項目 */
	private TextView mSensorNameText;
	private TextView mSensorName;
	private TextView mOperatingTimeText;
	private TextView mOperatingTime;

	/** OKボタン */
	private Button mOk;

	/** 要求データ */
	private SmartControlData mData;

	/** NumberPickerリスト(時間帯設定用) */
	private NumberPicker[] mNumberPicker;

	/**
	 * Only binds views and registers listeners; no values are shown here because mData is first
	 * loaded in settingView from onResume, and this activity itself is the listener for both
	 * checkboxes and every clickable row.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.smart_control_info_activity);

		// スケジュール設定に関するUIを取得
		mCameraScheduleSetting = (LinearLayout) this.findViewById(R.id.camera_schedule_setting);
		mPlugScheduleSetting = (LinearLayout) this.findViewById(R.id.plug_schedule_setting);
		mScheduleCheckBox = (CheckBox) this.findViewById(R.id.schedule);
		// 連動設定に関するUIを取得
		mLinkToSensorCheckBox = (CheckBox) this.findViewById(R.id.link_to_sensor);

		mCameraStartTimeText = (TextView) this.findViewById(R.id.camera_start_time_text);
		mCameraStartTime = (TextView) this.findViewById(R.id.camera_start_time);
		mRecordTimeText = (TextView) this.findViewById(R.id.record_time_text);
		mRecordTime = (TextView) this.findViewById(R.id.record_time);

		mPlugStartTimeText = (TextView) this.findViewById(R.id.plug_start_time_text);
		mPlugStartTime = (TextView) this.findViewById(R.id.plug_start_time);
		mPlugEndTimeText = (TextView) this.findViewById(R.id.plug_end_time_text);
		mPlugEndTime = (TextView) this.findViewById(R.id.plug_end_time);

		mSensorNameText = (TextView) this.findViewById(R.id.sensor_name_text);
		mSensorName = (TextView) this.findViewById(R.id.sensor_name);
		mOperatingTimeText = (TextView) this.findViewById(R.id.operating_time_text);
		mOperatingTime = (TextView) this.findViewById(R.id.operating_time);

		// OKボタンを取得
		mOk = (Button) this.findViewById(R.id.ok);

		// NumberPicker(時間選択;分秒)用
		mNumberPicker = new NumberPicker[2];

		// リスナ登録
		mScheduleCheckBox.setOnCheckedChangeListener(this);
		mLinkToSensorCheckBox.setOnCheckedChangeListener(this);
		mCameraStartTime.setOnClickListener(this);
		mRecordTime.setOnClickListener(this);
		mPlugStartTime.setOnClickListener(this);
		mPlugEndTime.setOnClickListener(this);
		mSensorName.setOnClickListener(this);
		mOperatingTime.setOnClickListener(this);
		mOk.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		settingView();
	}

	/**
	 * 画面表示
	 */
	private void settingView() {

        // 機器情報設定
        mData = (SmartControlData)mSecurityModelInterface.getSettingMap("SmartControlData");
        // Device area 31 gets no location prefix, so the subtitle is just the device name; any
        // other area gives "<location> : <device name>".
        int locationNo = mData.getDeviceAreaNo();
        String locationStr = locationNo != 31 ? mSecurityModelInterface.getLocationName(locationNo) : "";
        String title = locationStr.isEmpty() ? mData.getDeviceName() : locationStr + " : " + mData.getDeviceName();
        setActionBarSubTitle(title);

		// スケジュール設定
		boolean sheduleSetting = mData.getScheduleSetting();
		// setChecked notifies the listener only when the state actually changes, so
		// onCheckedChanged is also called directly to apply the matching styling even when the box
		// already had this value; a repeated call only sets the same colours, flags and stored
		// value again.
		mScheduleCheckBox.setChecked(sheduleSetting);
		onCheckedChanged(mScheduleCheckBox, sheduleSetting);

		mCameraStartTime.setText(mData.getConvertedScheduleStart());
		mPlugStartTime.setText(mData.getConvertedScheduleStart());	// 開始時刻は同じ変数で保持する

		// 継続時間は分で表示する
		String time = String.valueOf(mData.getScheduleTimeBySec() / 60) + getString(R.string.setting_min);
		// The duration shown here is truncated to whole minutes, e.g. 330 seconds displays as 5
		// plus the minute suffix.
		mRecordTime.setText(time);
		mPlugEndTime.setText(mData.getConvertedScheduleEnd());

		// 連動設定
		boolean linkSetting = mData.getLinkSetting();
		mLinkToSensorCheckBox.setChecked(linkSetting);
		onCheckedChanged(mLinkToSensorCheckBox, linkSetting);

		// 連動センサー名
		if (mData.getSensorKind() == 7){
			// Sensor kind 7 shows the fixed setting_into_wifi string in place of a location and
			// sensor name.
			String sensorName = getString(R.string.setting_into_wifi);
			mSensorName.setText(sensorName);
		} else {

			// センサー場所：デバイスが他場所登録の場合は、"他"でセットする
			String sensorLocation = mSecurityModelInterface.getLocationName(mData.getSensorAreaNo());
			// Only a sensor with a number above zero in area 31 is relabelled; with sensor number
			// 0 the name returned by getLocationName(31) is kept.
			if (0 < mData.getSensorNo() && mData.getSensorAreaNo() == 31) {
				sensorLocation = getString(R.string.location_other);
			}

			// センサー名と種別
			String sensorName = mData.getSensorName();
			int sensorKind = mData.getSensorKind();
			// Kinds 3, 4 and 18 get the motion suffix, 5 and 19 the sound suffix, 6 and 20 the
			// temperature suffix; any other kind keeps the bare sensor name.
			switch (sensorKind) {
				case 3:
				case 4:
				case 18:
					sensorName = sensorName.concat(getString(R.string.setting_sensor_motion));
					break;
				case 5:
				case 19:
					sensorName = sensorName.concat(getString(R.string.setting_sensor_sound));
					break;
				case 6:
				case 20:
					sensorName = sensorName.concat(getString(R.string.setting_sensor_temperature));
					break;
			}

			// 場所とセンサー名をセットする
			SmartControlData.setNameInfo(mSensorName, sensorLocation, sensorName);
		}
		mSensorName.refreshDrawableState();
		mSensorNameText.setText(R.string.setting_sensor);

		// Device kind 2 is the kind whose schedule uses the camera rows in onCheckedChanged, and
		// its link time is labelled as a recording time.
		if (mData.getDeviceKind() == 2) {
			mOperatingTimeText.setText(R.string.setting_record_time);
		} else {
			mOperatingTimeText.setText(R.string.setting_operating_time);
		}
		// linkTime is in seconds: 95 gives 1 min 35 sec, 40 gives just 40 sec, and whole minutes
		// still show the seconds, so 120 gives 2 min 0 sec.
		int min = mData.getLinkTime() / 60;
		int sec = mData.getLinkTime() % 60;
		if (min <= 0) {
			time = new StringBuilder().append(sec).append(getString(R.string.setting_sec)).toString();
		} else {
			time = new StringBuilder().append(min).append(getString(R.string.setting_min)).append(sec)
					.append(getString(R.string.setting_sec)).toString();
		}
		mOperatingTime.setText(time);
	}

	/**
	 * Called both by the checkbox listener and directly from other methods; it styles the rows of
	 * the toggled section and then stores the new state into mData, so mData must already be
	 * loaded.
	 */
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {

		int enable = getResources().getColor(R.color.hmdect_text_gray);
		int disable = getResources().getColor(R.color.hmdect_text_disable);

		int viewId = view.getId();
		switch (viewId) {
			case R.id.schedule: // スケジュール設定
				int deviceKind = mData.getDeviceKind();

				if (isChecked) {
					// Kind 2 uses the camera rows (start time and duration) and every other kind
					// the plug rows (start and end time); the layout of the other kind is hidden.
					if (deviceKind == 2) {
						// 表示
						mCameraScheduleSetting.setVisibility(View.VISIBLE);
						mCameraStartTimeText.setTextColor(enable);
						mCameraStartTime.setTextColor(enable);
						mCameraStartTime.setEnabled(true);
						mRecordTimeText.setTextColor(enable);
						mRecordTime.setTextColor(enable);
						mRecordTime.setEnabled(true);

						// 非表示
						mPlugScheduleSetting.setVisibility(View.GONE);
					} else {
						// 表示
						mCameraScheduleSetting.setVisibility(View.GONE);
						mPlugScheduleSetting.setVisibility(View.VISIBLE);
						mPlugStartTimeText.setTextColor(enable);
						mPlugStartTime.setTextColor(enable);
						mPlugStartTime.setEnabled(true);
						mPlugEndTimeText.setTextColor(enable);
						mPlugEndTime.setTextColor(enable);
						mPlugEndTime.setEnabled(true);
					}
				} else {
					// When unchecked, the rows are greyed and made unclickable rather than
					// removed, so the previous values stay readable.
					if (deviceKind == 2) {
						// 無効表示
						mCameraStartTimeText.setTextColor(disable);
						mCameraStartTime.setTextColor(disable);
						mCameraStartTime.setEnabled(false);
						mRecordTimeText.setTextColor(disable);
						mRecordTime.setTextColor(disable);
						mRecordTime.setEnabled(false);

						// 非表示
						mPlugScheduleSetting.setVisibility(View.GONE);
					} else {
						// 非表示
						mCameraScheduleSetting.setVisibility(View.GONE);
						// 無効表示
						mPlugStartTimeText.setTextColor(disable);
						mPlugStartTime.setTextColor(disable);
						mPlugStartTime.setEnabled(false);
						mPlugEndTimeText.setTextColor(disable);
						mPlugEndTime.setTextColor(disable);
						mPlugEndTime.setEnabled(false);
					}

				}

				// 状態保持
				mData.setScheduleSetting(isChecked);
				break;
			case R.id.link_to_sensor: // 連動設定
				if (isChecked) {
					mSensorNameText.setTextColor(enable);
					mSensorName.setEnabled(true);
					mSensorName.setTextColor(enable);
					mOperatingTimeText.setTextColor(enable);
					mOperatingTime.setEnabled(true);
					mOperatingTime.setTextColor(enable);
				} else {
					mSensorNameText.setTextColor(disable);
					mSensorName.setEnabled(false);
					mSensorName.setTextColor(disable);
					mOperatingTimeText.setTextColor(disable);
					mOperatingTime.setEnabled(false);
					mOperatingTime.setTextColor(disable);
				}

				// 状態保持
				mData.setLinkSetting(isChecked);
				break;
			default:
				// Only the two checkboxes are registered with this listener, so any other id is
				// logged and ignored, leaving mData unchanged.
				HmdectLog.e("invalid Checked viewId:" + viewId);
				break;
		}

	}

	/**
	 * Time fields open a TimePickerDialog and duration fields open the shared custom dialog whose
	 * kind is the clicked view id; that id is how adjustCustomDialog and onCustomDialogClick later
	 * tell which value they handle.
	 */
	@Override
	public void onClick(View view) {

		int viewId = view.getId();
		switch (viewId) {
			case R.id.camera_start_time:    // 開始時刻(カメラ)
				showTimePickerDialog(viewId, R.string.setting_start_time);
				break;
			case R.id.plug_start_time:   // 開始時刻(プラグ)
				showTimePickerDialog(viewId, R.string.setting_start_time);
				break;
			case R.id.plug_end_time:    // 終了時刻(プラグ)
				showTimePickerDialog(viewId, R.string.setting_end_time);
				break;
			case R.id.record_time:    // 継続時間(カメラ)
				ViewManager.DialogParameter dp = new ViewManager.DialogParameter(
						viewId, R.string.setting_record_time, -1,
						new ViewManager.DialogBtnParameter(R.string.ok));
				showCustomDialog(dp);
				break;
			case R.id.operating_time:
				// The dialog title follows the same device-kind rule as the label set in
				// settingView.
				int titleId = R.string.setting_record_time;
				if (mData.getDeviceKind() != 2) {
					titleId = R.string.setting_operating_time;
				}
				dp = new ViewManager.DialogParameter(
						R.id.operating_time, titleId, -1,
						new ViewManager.DialogBtnParameter(R.string.ok));
				showCustomDialog(dp);
				break;
			case R.id.sensor_name: // 連動センサ名
				// The edits made on this screen are put back into the settings map before the
				// sensor selection view is shown.
				mSecurityModelInterface.setSettingMap("SmartControlData", mData);
				vm.setView(VIEW_KEY.SMART_CONTROL_SENSOR);
				break;
			case R.id.ok:    // OKボタン
				// Validation and sending of the request live in refreshInfo.
				refreshInfo();
				break;
			default:
				break;
		}
	}

	/**
	 * TimePickerDialogを表示する
	 * @param viewId 状態保持用ViewID
	 * @param title ダイアログタイトル
	 */
	private void showTimePickerDialog(final int viewId, int title) {

		// The listener branches on the captured viewId; the camera and plug start fields both
		// write the one shared schedule start value, while only plug_end_time writes the end.
		TimePickerDialog.OnTimeSetListener TimeSetListener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hour, int min) {
				switch (viewId) {
					case R.id.camera_start_time:
						mData.setScheduleStartVal(hour, min, 0);
						mCameraStartTime.setText(mData.getConvertedScheduleStart());
						break;
					case R.id.plug_start_time:
						// Asks mData for a schedule time in seconds from the picked time (flag
						// true here, false for the end time); a result of 0 unchecks the schedule,
						// but the picked time is still stored below.
						int scheduleTime = mData.getScheduleTimeBySec(hour, min,0, true);
						if (scheduleTime == 0) {
							// チェックを外す
							mScheduleCheckBox.setChecked(false);
							onCheckedChanged(mScheduleCheckBox, false);
						}

						// 変更した開始時刻で再設定
						mData.setScheduleStartVal(hour, min, 0);
						mPlugStartTime.setText(mData.getConvertedScheduleStart());
						break;
					case R.id.plug_end_time:
						scheduleTime = mData.getScheduleTimeBySec(hour, min,0, false);
						if (scheduleTime == 0) {
							// チェックを外す
							mScheduleCheckBox.setChecked(false);
							onCheckedChanged(mScheduleCheckBox, false);
						}

						// 変更した終了時刻で再設定
						mData.setScheduleEndVal(hour, min, 0);
						mPlugEndTime.setText(mData.getConvertedScheduleEnd());
						break;
					default:
						break;
				}
			}
		};

		// ScheduleEnd対応 hour, minuteを読み替える
		int hour = 0;
		// The picker opens on the stored end time for the end field and on the stored start time
		// for both start fields.
		if (viewId == R.id.plug_end_time) {
			hour = mData.getScheduleEndHourVal();
		} else {
			hour = mData.getScheduleStartHourVal();
		}
		
		int minute = 0;
		if (viewId == R.id.plug_end_time) {
			minute = mData.getScheduleEndMinuteVal();
		} else {
			minute = mData.getScheduleStartMinuteVal();
		}

        // is24HourDisplay decides whether the picker runs in 24-hour mode.
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                this, TimeSetListener, hour, minute,
                SecurityModelInterface.is24HourDisplay());

        timePickerDialog.setTitle(title);
        // AlertDialog creates its buttons only when shown, so getButton below must follow show().
        timePickerDialog.show();

        // OKボタンの文言を設定し、キャンセルボタンを非表示にする
        timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(getString(R.string.ok));
        // With the cancel button hidden, the picker keeps a single confirm button labelled with
        // R.string.ok.
        timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
	}

	/**
	 * Handles confirmation of the minute/second dialog built by adjustSchedulePickerDialog; kind
	 * is the view id passed in onClick.
	 */
	@Override
	public void onCustomDialogClick(DialogInterface dialog, int which, int kind, ViewManager.DialogBtnParameter btnPram) {

		// 不要通知対策
		if (mNumberPicker[MIN] != null) {
        	// Clearing focus makes a NumberPicker commit text typed into its field, so getValue
        	// below returns what was entered rather than the last scrolled value.
        	mNumberPicker[MIN].clearFocus();
		}
		if (mNumberPicker[SEC] != null) {
        	mNumberPicker[SEC].clearFocus();
		}
		// A picker that has not been created counts as 0.
		int min = mNumberPicker[MIN] != null ? mNumberPicker[MIN].getValue() : 0;
		int sec = mNumberPicker[SEC] != null ? mNumberPicker[SEC].getValue() : 0;
		String time = "";

		if (kind == R.id.operating_time) {
			if (mData.getDeviceKind() == 2) {
				// For device kind 2 the second picker holds an index from 0 to 5 over the labels 0
				// to 50, so index 3 becomes 30 seconds.
				sec = sec * 10;
			}
		}

		int totalSecond = (min * 60) + sec;
		// The total is capped at 900 seconds; e.g. 15 min plus 20 s gives 920, which becomes 900
		// with sec reset to 0, so the label reads 15 min 0 sec.
		if (totalSecond > 900) {
			// 上限を超えた場合は上限値をセットする
			sec = 0;
			totalSecond = 900;
		}
		// The label is the seconds alone, with the minutes prefixed only when min is non-zero: 1
		// min 35 s reads as 1 min 35 sec, 0 min 40 s as 40 sec.
		time = new StringBuilder().append(sec).append(getString(R.string.setting_sec)).toString();
		if (min != 0) {
			time = new StringBuilder().append(min).append(getString(R.string.setting_min)).append(time).toString();
		}

		switch (kind) {
		// Only minutes count here because the second picker is hidden; the duration is stored as
		// min*60 (5 becomes 300), and choosing 0 minutes unchecks the schedule.
		case R.id.record_time: // 継続時間(カメラ)
			
			// 時間設定が最小の場合は、スケジュール設定を外す
			if (min == 0) {
				// チェックを外す
				mScheduleCheckBox.setChecked(false);
				onCheckedChanged(mScheduleCheckBox, false);
			}
			
			// 分から秒に変換して保持する
			mData.setScheduleTimeBySec(min * 60);
			
			// 画面には「分」のみを表示する（秒は使用していない）
			time = new StringBuilder().append(min).append(getString(R.string.setting_min)).toString();
			mRecordTime.setText(time);
			break;

		// Stores the capped total, e.g. 1 min 35 s as 95; a total of 0 unchecks the sensor link.
		case R.id.operating_time:    // 継続時間
			
			// 時間設定が最小の場合は、連動設定を外す
			if (totalSecond == 0) {
				// チェックを外す
				mLinkToSensorCheckBox.setChecked(false);
				onCheckedChanged(mLinkToSensorCheckBox, false);				
			}
			
			mData.setLinkTime(totalSecond);
			mOperatingTime.setText(time);
			break;
		default:
			HmdectLog.e("invalid dialog kind:" + kind);
			break;
		}

		// The base class is called only after mData and the labels have been updated.
		super.onCustomDialogClick(dialog, which, kind, btnPram);
	}

	/**
	 * Called with the same kind as onCustomDialogClick; it seeds the pickers from the stored value
	 * in seconds, the schedule duration for record_time and the link time for operating_time.
	 */
	@Override
	public void adjustCustomDialog(int kind, AlertDialog.Builder adb) {

		switch (kind) {
		case R.id.record_time:  // 継続時間
			adjustSchedulePickerDialog(kind, adb, mData.getScheduleTimeBySec());
			break;
		case R.id.operating_time:  // 連動時間
			adjustSchedulePickerDialog(kind, adb, mData.getLinkTime());
			break;
		default:
			HmdectLog.e("invalid dialog kind:" + kind);
			break;
		}
	}

	/**
	 * 分秒NumberPickerDialogを調整する
	 * @param kind
	 * @param adb
	 * @param time
	 */
	private void adjustSchedulePickerDialog(int kind, AlertDialog.Builder adb, int time) {

		// Each call inflates a new picker layout and replaces both slots of mNumberPicker, so
		// onCustomDialogClick reads the pickers of the dialog built most recently.
		LayoutInflater factory = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View view = factory.inflate(R.layout.dialog_number_picker, null);

		mNumberPicker[MIN] = (NumberPicker)view.findViewById(R.id.number_picker_min);
		mNumberPicker[SEC] = (NumberPicker)view.findViewById(R.id.number_picker_sec);

		switch (kind) {
		case R.id.record_time:  // 継続時間(カメラ)
			// 秒を非表示にする
			mNumberPicker[MIN].setMinValue(0);
	        // Minutes run from 0 to 15, and the stored seconds are truncated to whole minutes, so
	        // 330 opens on 5.
	        mNumberPicker[MIN].setMaxValue(15);
	        mNumberPicker[MIN].setValue(time / 60);
			
			mNumberPicker[SEC].setVisibility(View.GONE);

			// 秒のテキストを非表示とする
			View tmp = view.findViewById(R.id.number_picker_sec_text);
            if (tmp != null) {
            	tmp.setVisibility(View.GONE);
            }

			break;
		case R.id.operating_time:  // 連動時間
			
			if (mData.getDeviceKind() == 2) {
				// 10秒単位設定
				if (time % 10 > 0) {
					// Rounds up to the next multiple of 10: 95 becomes 100, while an exact
					// multiple such as 90 is unchanged.
					time = ((time + 9) / 10) * 10;
				}
				// 890 is the largest value the pickers can show here: 14 minutes plus index 5 (50
				// s).
				if (time > 890) {
					time = 890;
				}
				// The second picker holds an index: 100 s gives 100 % 60 = 40, so index 4, with 1
				// on the minute picker.
				int sec = time % 60;
				sec = sec / 10;

				// 分
		        mNumberPicker[MIN].setMinValue(0);
		        mNumberPicker[MIN].setMaxValue(14);
		        mNumberPicker[MIN].setValue(time / 60);

	            // 秒の表示テキスト変更（10秒単位に）
	            String[] displayedValues = new String[] {
	                    "0", "10", "20", "30", "40", "50"
	                };
	            // The displayed values only change the labels; the value read back is still the
	            // index, which onCustomDialogClick multiplies by 10.
	            mNumberPicker[SEC].setDisplayedValues(displayedValues);

                // 秒
                mNumberPicker[SEC].setMinValue(0);
                mNumberPicker[SEC].setMaxValue(5);
                mNumberPicker[SEC].setValue(sec);

			} else {

				// Other devices keep 1-second steps capped at 899, i.e. 14 min 59 s; e.g. 125
				// opens as 2 min 5 s.
				if (time > 899) {
					time = 899;
				}

				// 分
				mNumberPicker[MIN].setMinValue(0);
				mNumberPicker[MIN].setMaxValue(14);
				mNumberPicker[MIN].setValue(time / 60);

				// 秒
				mNumberPicker[SEC].setMinValue(0);
				mNumberPicker[SEC].setMaxValue(59);
				mNumberPicker[SEC].setValue(time % 60);
			}
			break;
		default:
			HmdectLog.e("invalid dialog kind:" + kind);
			break;
		}

		// The inflated view becomes the dialog body even for an unknown kind, with the pickers
		// left at their layout defaults.
		adb.setView(view);
	}

	/**
	 * 画面の値を最終チェックして取得・送信
	 */
	private void refreshInfo() {

		// スケジュール時間が0の場合はスケジュール設定のチェックを外す
		int endTime = mData.getScheduleTimeBySec();
		// A stored schedule duration of 0 unchecks the schedule first, and onCheckedChanged then
		// sets scheduleSetting in mData to false, so that is the value sent below.
		if (endTime == 0) {
			mScheduleCheckBox.setChecked(false);
			onCheckedChanged(mScheduleCheckBox, false);
		}

		try {
			// 設定内容のリクエスト送信実施
			JSONObject data = new JSONObject();
			// The request carries the device, schedule and link fields of mData; the schedule
			// times come from getScheduleStart and getScheduleEnd, not the converted strings shown
			// on screen.
			data.put("deviceKind", mData.getDeviceKind());
			data.put("deviceAreaNo", mData.getDeviceAreaNo());
			data.put("deviceNo", mData.getDeviceNo());
			data.put("deviceName", mData.getDeviceName());
			data.put("scheduleSetting", mData.getScheduleSetting());
			data.put("scheduleStart", mData.getScheduleStart());
			data.put("scheduleEnd", mData.getScheduleEnd());
			data.put("linkSetting", mData.getLinkSetting());
			data.put("sensorKind", mData.getSensorKind());
			data.put("sensorAreaNo", mData.getSensorAreaNo());
			data.put("sensorNo", mData.getSensorNo());
			data.put("sensorName", mData.getSensorName());
			data.put("linkTime", mData.getLinkTime());
			// The request data is handed to the model first, and setHttpRequest is then called to
			// send the request.
			mSecurityModelInterface.setSettingRequestData(data);
			setHttpRequest();

		} catch (JSONException e) {
			// If building the JSON fails, the error is only printed, no request is sent and the
			// screen stays as it is.
			e.printStackTrace();
		}
	}

	@Override
	public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, VIEW_ITEM viewItem) {

		// The base class handles every response first; the rest is posted through mHandler so the
		// view changes run on that handler's thread rather than on the calling one.
		super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
		mHandler.post(new Runnable() {
			@Override
			public void run() {

				// Only HTTP 200 with a non-null body is handled here; any other result gets no
				// further handling in this class.
				if (reqResult == 200 && jObj != null) {

					try {
						refleshViewReal(reqResult, jObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * result is read with getInt, so a reply without it throws JSONException, which
	 * notifyHttpRequest catches and prints.
	 */
	private void refleshViewReal(int reqResult, JSONObject obj) throws JSONException {

		int resResult = obj.getInt("result");
		switch (resResult) {
		// On success the view switches to the device list and another request is sent; any other
		// result is only logged and the view does not change.
		case SecurityJsonInterface.SUCCESS:
			// Smart Control（機器一覧）画面へ遷移
			vm.setView(VIEW_KEY.SMART_CONTROL);

			// リクエスト送信実施
			setHttpRequest();
			break;
		default:
			HmdectLog.e("invalid response received:" + resResult);
			break;
		}
	}
}
