/*
 * Edits one mimamori setting kept in the shared JSON from getSettingRequestData(): the notice
 * condition, repeat days, start time and end (report) time. onCreate takes sensorAreaNo and
 * sensorName out of that JSON, and each refleshView writes them back. Taps open a condition choice
 * dialog, the week selection screen or a time picker, and every choice goes straight into the JSON
 * before the screen is redrawn. OK runs checkOverlap, then either shows the conflict dialog or
 * sends SETTING_MIMAMORI_SET with updateInAct 1. If the server answers
 * ERR_MULTITRIGGER_PROCESSING, a confirmation dialog lets the user resend with updateInAct 0.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CustomizedTimePickerDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingMimamoriEditActivity extends BaseDeviceSettingActivity implements View.OnClickListener, android.content.DialogInterface.OnClickListener {
	int mSensorAreaNo;
	String mSensorName;
	/**
	 * Value restored when the condition dialog is cancelled; adjustSelectCondition sets it to the
	 * stored condition before the dialog appears, and it starts at 2 (report all).
	 */
	int mConditionBackup = 2;

	static final int DIALOG_DELETE = 0;
	static final int DIALOG_PROCESSING = 1;

	/**
	 * Tells the shared DialogInterface.OnClickListener callback which dialog sent the click.
	 */
	int mDialogId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarVisible(false, false);
		this.setActionBarTitle(mSecurityModelInterface.getFamilyCareString(R.string.family_care_settings));

		setContentView(R.layout.setting_mimamori_edit);

		findViewById(R.id.condition_layout).setOnClickListener(this);
		findViewById(R.id.repeat_day_layout).setOnClickListener(this);
		findViewById(R.id.sensor_start_time).setOnClickListener(this);
		findViewById(R.id.sensor_end_time).setOnClickListener(this);
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);

		// The two keys are kept in fields and removed from the request JSON here; refleshView puts
		// them back, so they are present again once the screen is drawn.
		JSONObject jObj = mSecurityModelInterface.getSettingRequestData();
		mSensorAreaNo = jObj.optInt("sensorAreaNo");
		mSensorName = jObj.optString("sensorName");
		jObj.remove("sensorAreaNo");
		jObj.remove("sensorName");
	}

	/**
	 * 画面再表示 サブ画面から戻った場合の処理
	 */
	@Override
	public void onResume() {
		super.onResume();

		// 画面表示
		refleshView();
		// A set overlapItems flag marks an overlap to show again on return; it is removed
		// afterwards so the overlap rows are not rebuilt on every resume.
		JSONObject jObj = mSecurityModelInterface.getSettingRequestData();
		if (jObj.optBoolean("overlapItems", false)) {
			checkOverlap();
			viewOverlap();
			jObj.remove("overlapItems");
		}
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.condition_layout:
			showCustomDialog(new ViewManager.DialogParameter(R.id.condition_layout, R.string.conditions, -1, new ViewManager.DialogBtnParameter(R.string.ok)));
			break;
			case R.id.repeat_day_layout:
				vm.setView(VIEW_KEY.SETTING_MIMAMORI_SELECT_WEEK);
				break;
			case R.id.sensor_start_time:
				showTimePickerDialog(R.string.setting_start_time);
				break;
			case R.id.sensor_end_time:
				showTimePickerDialog(R.string.setting_end_time);
				break;
			case R.id.ok:
				// When checkOverlap reports a conflict nothing is sent; closing the error dialog
				// calls viewOverlap to show the clashing times and days.
				if (checkOverlap()) {
					showCustomDialog(new ViewManager.DialogParameter(R.id.ok, R.string.error, -1,
							new ViewManager.DialogBtnParameter(R.string.ok)));
				}
				else {
					mSecurityModelInterface.getSettingRequestData().put("updateInAct", 1);
					vm.showProgressDialog();
					vm.softKeyPress(VIEW_ITEM.SETTING_MIMAMORI_SET);
				}
				break;
			case R.id.cancel:
				vm.setView(VIEW_KEY.SETTING_MIMAMORI);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Only the positive button of showDialogProcessing registers this activity as listener,
		// and that method sets mDialogId to DIALOG_PROCESSING first.
		try {
			switch (mDialogId) {
			case DIALOG_DELETE:
				vm.showProgressDialog();
				vm.softKeyPress(VIEW_ITEM.SETTING_MIMAMORI_DEL);
				break;
			case DIALOG_PROCESSING:
				// updateInAct 0 resends the same request after the user accepts the processing
				// warning, unlike the 1 sent by the OK button.
				mSecurityModelInterface.getSettingRequestData().put("updateInAct", 0);
				vm.showProgressDialog();
				vm.softKeyPress(VIEW_ITEM.SETTING_MIMAMORI_SET);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * HttpRequest完了通知
     * @param reqCode	処理結果のレスポンスコード
     * @param reqResult	処理結果
     * @param jObj	処理レスポンス内容
     * @param viewItem	呼び出し元View
     */
    @Override
    public void notifyHttpRequest(int reqCode, int reqResult, JSONObject jObj, VIEW_ITEM viewItem) {
		// On this result code the screen stays open and the confirmation dialog is shown; any
		// other reply stores its "data" object and returns to the mimamori list.
		if (jObj.optInt("result") == SecurityJsonInterface.ERR_MULTITRIGGER_PROCESSING) {
			showDialogProcessing();
			return;
		}
		mSecurityModelInterface.setSettingMap("MimamoriData", jObj.optJSONObject("data"));
		vm.setView(VIEW_KEY.SETTING_MIMAMORI);
    }

	/**
	 * 画面表示更新処理
	 */
	@Override
	public void refleshView() {
		try {
			JSONObject jObj = mSecurityModelInterface.getSettingRequestData();

			// 場所＋センサー名の表示
			String locationDisplayName;
			// Area number 31 is shown with the generic "other" location string instead of a
			// looked-up location name.
			if (mSensorAreaNo != 31) {
				locationDisplayName = mSecurityModelInterface.getLocationName(mSensorAreaNo) + " :\n";
			} else {
				locationDisplayName = getString(R.string.location_other) + " :\n";
			}
			locationDisplayName += mSensorName + getStringCameraSensor(jObj);
			
			TextView sensorName = (TextView) findViewById(R.id.sensor_name);
			sensorName.setText(locationDisplayName);

			// 通知条件
			TextView tvCondition = (TextView) findViewById(R.id.condition);
			// getInt throws when the key is missing, which skips the rest of the redraw and the
			// write-back of sensorAreaNo and sensorName; values outside 0 to 2 leave the condition
			// text unchanged.
			int noticeCondition = jObj.getInt("noticeCondition");
			switch (noticeCondition) {
			case 0:
				tvCondition.setText(getString(R.string.detected_only));
				break;
			case 1:
				tvCondition.setText(getString(R.string.undetected_only));
				break;
			case 2:
				tvCondition.setText(getString(R.string.report_all));
				break;
			}

			// 曜日
			int week = jObj.getInt("week");
			String weekString = SmartControlMultiTriggerData.makeWeekStr(week);
			
			TextView tvWeek = (TextView) findViewById(R.id.week);
			tvWeek.setText(weekString);
			
			// 開始時刻
			TextView tvStartText = (TextView)findViewById(R.id.start_text);
			String startingTime = jObj.getString("startingTime");
			String endingTime = jObj.getString("endingTime");
			// Times are "HH:mm:ss" strings, so string order equals time order; start "22:00:00"
			// with end "06:00:00" gives a positive result and adds the previous-day note, and
			// equal times add it too.
			if (startingTime.compareTo(endingTime) >= 0) {
				tvStartText.setText(getString(R.string.start_time) + "\n" + "(" + getString(R.string.previous_day) + ")");
			}
			else {
				tvStartText.setText(getString(R.string.start_time));
			}
			
			// 通報時刻
			TextView tvEndTextIndex = (TextView)findViewById(R.id.sensor_end_time_index);
			tvEndTextIndex.setText(getString(R.string.end_time) + "\n" + "(" + getString(R.string.report_time) + ")");
			startingTime = SecurityModelInterface.time2DisplayString(startingTime);
			endingTime = SecurityModelInterface.time2DisplayString(endingTime);
			
			TextView tvStartTime = (TextView) findViewById(R.id.sensor_start_time);
			tvStartTime.setText(startingTime);
			
			TextView tvEndTime = (TextView) findViewById(R.id.sensor_end_time);
			tvEndTime.setText(endingTime);

			// Restores the keys removed in onCreate so the request JSON holds them again.
			jObj.put("sensorAreaNo", mSensorAreaNo);
			jObj.put("sensorName", mSensorName);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重複している時間帯・曜日の表示
	 */
	private void viewOverlap() {
		LinearLayout llOverlap = (LinearLayout)findViewById(R.id.detection_overlap);
		TextView tvOverlapTime = (TextView)findViewById(R.id.detection_overlap_text);
		// Both overlap rows are hidden first and shown together only when mOverlapTime is set, so
		// an old overlap does not stay on screen.
		llOverlap.setVisibility(View.GONE);
		LinearLayout llOverlapWeek = (LinearLayout)findViewById(R.id.repeat_overlap);
		TextView tvOverlapWeek = (TextView)findViewById(R.id.repeat_overlap_text);
		llOverlapWeek.setVisibility(View.GONE);
		if (mOverlapTime != null) {
			llOverlap.setVisibility(View.VISIBLE);
			tvOverlapTime.setText(":" + mOverlapTime);
			llOverlapWeek.setVisibility(View.VISIBLE);
			tvOverlapWeek.setText(":" + mOverlapWeek);
		}
	}

	/**
	 * 確認ダイアログを表示する
	 */
	private void showDialogProcessing() {
		mDialogId = DIALOG_PROCESSING;
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(getString(R.string.error));
		ab
				.setMessage(getString(R.string.reatction_times_reset_ok));
		ab.setPositiveButton(getString(R.string.ok), this);
		ab.setNegativeButton(getString(R.string.cancel), null);

		AlertDialog dialog = ab.create();
		dialog.show();
	}

	/**
	 * ダイアログの表示を調整する(オーバーライド用)
	 * @param kind	ViewID
	 * @param adb	AlertDialog.Builder
	 */
	@Override
	public void adjustCustomDialog(int kind, AlertDialog.Builder adb) {
		if (kind == R.id.ok) {
			super.adjustCustomDialogConflict(kind, adb);
		} else if (kind == R.id.condition_layout) {
			adjustSelectCondition(kind, adb);
		} else {
			super.adjustCustomDialog(kind, adb);
		}
	}

	/**
	 * 時間選択ダイアログ表示処理
	 * @param titleId	設定種別
	 */
	private void showTimePickerDialog(final int titleId) {
		CustomizedTimePickerDialog.OnTimeSetListener TimeSetListener =
			new CustomizedTimePickerDialog.OnTimeSetListener() {
		  	    @Override
		  	    public void onTimeSet(TimePicker view, int hour, int min) {
		  	  	  JSONObject jObj = mSecurityModelInterface.getSettingRequestData();
		  	  	  // Stores picker values in the JSON time format; hour 9 and minute 5 become
		  	  	  // "09:05:00", and refleshView then redraws the labels.
		  	  	  String time = String.format("%02d:%02d:00", hour, min);
		  	  	  try {
					switch (titleId) {
					case R.string.setting_start_time:
						jObj.put("startingTime", time);
						break;
					case R.string.setting_end_time:
						jObj.put("endingTime", time);
						break;
					}
		  	  	  } catch (JSONException e) {
		  	  		  e.printStackTrace();
		  	  	  }
		  	  	  refleshView();
		  	    }
		  	};
		try {
			JSONObject jObj = mSecurityModelInterface.getSettingRequestData();
			String time;

			if(titleId == R.string.setting_start_time){
				time = jObj.getString("startingTime");
			}else{
				time = jObj.getString("endingTime");
			}
			
			// 時間のデータを切り取る
			int hour = Integer.parseInt(time.substring(0, 2));
			int min = Integer.parseInt(time.substring(3, 5));

			CustomizedTimePickerDialog mtpd = new CustomizedTimePickerDialog(this,
					TimeSetListener, hour, min, SecurityModelInterface.is24HourDisplay());
			mtpd.setTitle(titleId);
			// The dialog is shown before findViewById and getButton, since an AlertDialog's
			// content views and buttons are only available once it is shown.
			mtpd.show();
			
			final TextView tv = (TextView)mtpd.findViewById(R.id.next_day);
			tv.setText(R.string.previous_day);
			
			if (titleId == R.string.setting_start_time) {
				String endingTime = jObj.getString("endingTime");
				// Same previous-day rule as refleshView, applied to the stored start time when the
				// picker opens.
				if (time.compareTo(endingTime) >= 0) {
					tv.setVisibility(View.VISIBLE);
				}

				TimePicker.OnTimeChangedListener changeListener =
					new TimePicker.OnTimeChangedListener() {
						@Override
						public void onTimeChanged(TimePicker view, int cHour, int cMin) {
							JSONObject jObj = mSecurityModelInterface.getSettingRequestData();
							String endingTime = jObj.optString("endingTime");
							
							final String time = String.format("%02d:%02d:00", cHour, cMin);
							// Rechecked on every wheel change against the stored end time, so the
							// previous-day note follows the time being picked before it is saved.
							if (time.compareTo(endingTime) >= 0) {
								tv.setVisibility(View.VISIBLE);
							} else {
								tv.setVisibility(View.INVISIBLE);
							}
						}
					};
				mtpd.setOnTimeChangedListener(changeListener);
			}
			else {
				// The end-time picker never shows the previous-day note.
				tv.setVisibility(View.GONE);
			}

			Button okButton = mtpd.getButton(DialogInterface.BUTTON_POSITIVE);
			okButton.setText(getString(R.string.ok));
			Button cancelButton = mtpd.getButton(DialogInterface.BUTTON_NEGATIVE);
			// Only the OK button stays; leaving the dialog any other way keeps the stored time.
			cancelButton.setVisibility(View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通知条件選択用ダイアログ表示用処理
	 * @param kind	ViewID
	 * @param adb	AlertDialog.Builder
	 */
	private void adjustSelectCondition(int kind, AlertDialog.Builder adb) {
		Resources res = getResources();
		final CharSequence[] conditionList = {
				res.getString(R.string.detected_only),
				res.getString(R.string.undetected_only),
				res.getString(R.string.report_all) };
		int initPositon = 0;

		JSONObject settingRequestData = mSecurityModelInterface
				.getSettingRequestData();
		try {
			int condition = settingRequestData.getInt("noticeCondition");
			// Saved so onCustomDialogCancel can undo the selection, because each tap below writes
			// into the JSON at once.
			mConditionBackup = condition;
			switch (condition) {
			case 0:
				initPositon = 0;
				break;
			case 1:
				initPositon = 1;
				break;
			case 2:
				initPositon = 2;
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The list order matches noticeCondition values 0 to 2, so the tapped index is stored
		// unchanged as the new condition.
		adb.setSingleChoiceItems(conditionList, initPositon,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					try {
						mSecurityModelInterface.getSettingRequestData()
								.put("noticeCondition", 0);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					break;
				case 1:
					try {
						mSecurityModelInterface.getSettingRequestData()
								.put("noticeCondition", 1);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					break;
				case 2:
					try {
						mSecurityModelInterface.getSettingRequestData()
								.put("noticeCondition", 2);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					break;
				}
			}
		});
	}
	
	@Override
	public void onCustomDialogClick(DialogInterface dialog, int which, int kind, ViewManager.DialogBtnParameter btnPram) {
		switch (kind) {
		case R.id.ok:
			viewOverlap();
			break;
		case R.id.condition_layout:
			// The condition was already written when it was tapped; closing with OK only redraws
			// the screen.
			refleshView();
			break;
		}
	}

	@Override
	public void onCustomDialogCancel(DialogInterface dialog, int kind) {
		switch (kind) {
		case R.id.ok:
			viewOverlap();
			break;
		case R.id.condition_layout:
			try {
				// Cancelling the condition dialog restores the value from before it opened,
				// undoing any taps made in the list.
				mSecurityModelInterface.getSettingRequestData().put("noticeCondition", mConditionBackup);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
