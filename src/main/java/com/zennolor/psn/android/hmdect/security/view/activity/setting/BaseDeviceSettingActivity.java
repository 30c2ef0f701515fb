/*
 * Base activity for device setting screens. It shows a progress dialog while an HTTP request is
 * pending and closes it when the result arrives, on pause, or when dialogs are removed. It also
 * holds setting and selection dialogs, and a back-key handler that can also leave maintenance
 * mode. checkOverlap expands the pending schedule and each existing enabled schedule into
 * per-weekday intervals through convTimeOverlap, then stores a display time range and weekday
 * string that adjustCustomDialogConflict shows, so checkOverlap must run first. Both inner helper
 * classes write the single mDialogSelect field, so opening one selection dialog cancels whichever
 * was open.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.DspConfig;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity;
import com.zennolor.psn.android.hmdect.security.view.dialog.SettingDialog;
import com.zennolor.psn.android.hmdect.view.activity.ACTIVITY_REQUEST_CODE;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.activity.VolumeDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses fill in the empty hooks such as sendEndHttpSettingData, sendCanselSettingData,
 * buttonStateChanged and onItemClick; the base versions do nothing.
 */
public class BaseDeviceSettingActivity extends SecurityBaseActivity implements AdapterView.OnItemClickListener {
	
	//処理実行結果表示Toast表示の時間
	protected static final int TOAST_SHORT = 2000;
	/**
	 * Number of weekday bits, 0 to 6, used in the week masks read by checkOverlap and
	 * convTimeOverlap.
	 */
	static final int WEEK = 7;
	static final int ONE_DAY = 24;
	protected GeneralUtil mGeneralUtil;
	protected SettingDialog mSettingDialogFragment;
	protected AlertDialog mSettingDialog = null;
	/**
	 * Shared by GeneralUtil and TelephoneSoundUtil, so at most one selection dialog is tracked at
	 * a time.
	 */
	private AlertDialog mDialogSelect;
	protected TelephoneSoundUtil mTelephoneSoundUtil = null;

	/**
	 * explanation: performs the back operation
	 */
	protected final Runnable mRunBack = new Runnable() {
		public void run() {
			vm.softKeyPress(VIEW_ITEM.BACK);
		}
	};

	/**
	 * Created by startTimerBarTap and set back to null when it finishes, together with mTapCount.
	 */
	protected CountDownTimer mCountDownTimer = null;
	protected int mTapCount = 0;

	/**
	 * Filled only by checkOverlap when an overlap is found; both fields are reset to null at the
	 * start of each check.
	 */
	protected String mOverlapTime = null;
	protected String mOverlapWeek = null;

	/**
	 * method name: onCreate
	 * explanation: the activity is created
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarSetupBase();

		mGeneralUtil = new GeneralUtil(this);
		mTelephoneSoundUtil = new TelephoneSoundUtil(this);

		if (adjustStateMismatchForHome()) {
		}
	}
	
	/**
	 * method name: onDestroy
	 * explanation: the activity is ended
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any queued back action so it cannot run after the activity is gone.
		if (mHandler != null && mRunBack != null) {
			mHandler.removeCallbacks(mRunBack);
		}
		stopTimerFinishDialog();
	}

	/**
	 * method name: sendHttpRequest
	 * explanation: sends the HTTP request
	 * @param [in]reqCode code of the http request 
	 * @param [in]jObj request http information 
	 */
	protected void sendHttpRequest(int reqCode, JSONObject jObj) throws JSONException
	{
		HmdectLog.d("send HTTP Request");

		// The progress dialog stays up until notifyHttpRequest, onPause or removeDialog closes it.
		vm.showProgressDialog();
		mSecurityNetworkInterface.requestHttpItem(0, reqCode, jObj, null);
	}
	
	/**
	 * method name: setHttpRequest
	 * explanation: the HTTP request command is issued
	 */
	protected void setHttpRequest(){
		HmdectLog.d("set HTTP Request command");

		// Unlike sendHttpRequest, this sends no JSON itself; the request goes out through the
		// HTTP_REQUEST soft key.
		vm.showProgressDialog();
		vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
	}

	/**
	 * method name: notifyHttpRequest
	 * explanation: HTTP request result is notified
	 */
	@Override
	public void notifyHttpRequest(int execResult, int httpCmd, JSONObject response, VIEW_ITEM nextViewItem){
		super.notifyHttpRequest(execResult, httpCmd, response, nextViewItem);

		vm.closeProgressDialog();
	}

	/**
	 * method name: onPause
	 * explanation: activity is not displayed
	 */
	@Override
	protected void onPause() {
		super.onPause();

		vm.closeProgressDialog();
	}

	/**
	 * method name: showDialogFragment
	 * explanation: dialogfragment of the setting is displayed
	 * @return false if already paused
	 */
	public boolean showDialogFragment(int dialogId, DialogInterface.OnClickListener onClickListener) {
		// Runs before the pause check, so any earlier fragment and the progress dialog are
		// dismissed even when this returns false.
		removeDialog();
		if (isPaused()) {
			// 既にonPauseされている場合は、エラーとしてfalseを返却する。
			HmdectLog.w("Already onPaused!");
			return false;
		}
		mSettingDialogFragment = SettingDialog.newInstance();
		mSettingDialogFragment.setDialogId(dialogId, onClickListener);
		// The tag includes the id, for example "settingDialog3" for dialogId 3.
		mSettingDialogFragment.show(getFragmentManager(), "settingDialog" + dialogId);
		return true;
	}

	/**
	 * method name: removeDialog
	 * explanation: the dialog display is removed
	 */
	@Override
	public void removeDialog() {
		super.removeDialog();

		vm.closeProgressDialog();
		if (mSettingDialogFragment != null) {
			mSettingDialogFragment.dismiss();
			mSettingDialogFragment = null;
		}
	}

	/**
	 * method name: setIns
	 * explanation: the selection dialog is cancelled
	 */
	@Override
	public void setIns() {
		cancelDialogSelect();
	}

	/**
	 * method name: refleshView
	 * explanation: the activity is refreshed
	 */
	@Override
	public void refleshView() {
	}

	/**
	 * method name: setDialog
	 * explanation: set dialog information
	 */
	@Override
	public void setDialog() {
	}

	/**
	 * method name: setToast
	 * explanation: setting information is notified by toast
	 */
	@Override
	public void setToast(){
	}

	/**
	 * method name: showSettingAlert
	 * explanation: dialog is displayed
	 */
	public void showSettingAlert(final ViewManager.DialogParameter dialogParameter) {
		closeAlert();
		// The dialog cannot be closed by touching outside it, so one of the two buttons has to end
		// it.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
		.setTitle(dialogParameter.titleResourceId)
		.setMessage(dialogParameter.messageResourceId)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// With no nextViewKey the OK button only closes the dialog and sends nothing.
				if (dialogParameter.nextViewKey != null) {
					if(dialogParameter.clearFlg) {
						// TOP画面へ戻らせる為に、ここでオプション処理
						ViewManager.getInstance().setTopOfMoreRequired(true);
					}
					// The HTTP_REQUEST key press comes before the subclass hook
					// sendEndHttpSettingData is called.
					vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
					sendEndHttpSettingData();
				}
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				sendCanselSettingData();
			}
		});
		mSettingDialog = alertDialogBuilder.create();
		mSettingDialog.setCanceledOnTouchOutside(false);
		mSettingDialog.show();
	}

	public void sendEndHttpSettingData() {
	}

	public void sendCanselSettingData() {
	}

	public void buttonStateChanged() {
	}

	public void cancelDialogSelect() {
		if (mDialogSelect != null) {
			mDialogSelect.cancel();
			mDialogSelect = null;
		}
	}

	/**
	 * 文字列が半角スペース、全角スペース、タブ、改行のどれかだった場合
	 */
	public boolean checkAllSpace(String orgStr) {
	    // Returns true when every character is at most ' ' (space, tab, newline and other control
	    // characters) or is U+3000, the full-width space. An empty string also returns true,
	    // because st and len are both 0. For example, " \t" gives true, while " a" stops at index
	    // 1 and gives false. A null argument throws NullPointerException.
	    char[] value = orgStr.toCharArray();
	    int st = 0;
		int len = value.length;
	    char[] val = value;
	    while (st < len && (val[st] <= ' ' || val[st] == 0x3000)) {
			st++;
		}
		return (st == len);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// メンテナンスモード中のAP検索画面から戻る場合は、メンテナンスモードを終了する
			if (vm.getActivity() == SettingDeviceSelectActivity.class && vm.getViewkeyBack() == VIEW_KEY.BASE_SEARCH_AP) {
				vm.showProgressDialog();
				mSecurityModelInterface.setExitMantenance(true);
				mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_MODE);
				mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_RESCAN_TIMER);
			}
			vm.otherPress(VIEW_ITEM.BACK);
			stopTimerFinishDialog();
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	public class GeneralUtil {
		private Context mContext = null;

		public GeneralUtil(Context context) {
			mContext = context;
		}

		//Call Handling
		public void showDialogSelectLandlineCallHandling() {
			CharSequence[] items = { mContext.getString(R.string.voice_quality_alarm_hold), mContext.getString(R.string.voice_quality_alarm_disconnect) };
			// Any nonzero stored value is shown as the second item, so the dialog offers only 0 or
			// 1.
			int selectedItem = (mModelInterface.getWifiTalkAbortExec() == 0) ? 0 : 1;

			if(mDialogSelect != null) {
				cancelDialogSelect();
			}
			mDialogSelect = new AlertDialog.Builder(mContext)
			.setTitle(mContext.getString(R.string.select))
			.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// The choice is stored as 0 or 1. The buttonStateChanged hook then runs, and
					// the dialog closes right away, with no OK step.
					mModelInterface.setWifiTalkAbortExec(item == 0 ? 0 : 1);
					buttonStateChanged();
					dialog.cancel();
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			})
			.create();
			mDialogSelect.show();
		}
	}

	public class TelephoneSoundUtil {
		private BaseActivity mActivity = null;
		private Context mContext = null;
		/**
		 * Holds the radio choice between clicks; it is applied only when the OK button is pressed.
		 */
		private int checking;

		public TelephoneSoundUtil(Context context) {
			// The context passed in must be a BaseActivity, or this cast throws
			// ClassCastException.
			mActivity = (BaseActivity) context;
			mContext = context;
		}

		//Select Ringtone
		public void showDialogSelectRingtone() {
			CharSequence[] items = { mContext.getString(R.string.default_ringtone), mContext.getString(R.string.select_ringtone) };
			Uri selectedUri = mModelInterface.getLandlineRingtoneUri();
			int selectedItem = 0;
			// An empty URI string means the default ringtone (item 0); any other value selects
			// item 1. A null URI here throws NullPointerException.
			if(!selectedUri.toString().equals("")) {
				selectedItem = 1;
			}
			checking = selectedItem;

			if(mDialogSelect != null) {
				cancelDialogSelect();
			}
			mDialogSelect = new AlertDialog.Builder(mContext)
			.setTitle(mContext.getString(R.string.ringtone))
			.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					checking = item;
				}
			})
			.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if(checking == 0) {
						// Choosing the default stores an empty URI, which this method reads back
						// as item 0 next time.
						mModelInterface.setLandlineRingtoneUri(Uri.parse(""));
					} else {
						Uri selectUri = mModelInterface.getLandlineRingtoneUri();
						// A stored silent value is passed as a null existing URI, which the system
						// ringtone picker treats as the silent entry.
						if(selectUri.toString().equals(ModelInterface.RINGTONE_SILENT)) {
							selectUri = null;
						}

						// 着信音選択画面へ
						mActivity.setIsDestroy(false);
						Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
						intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
						intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
						intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);

						intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, selectUri);
						// Each picker uses its own request code, SET_RINGTONE here and
						// SET_INTERCOM_RINGTONE for the intercom picker, so the two results can be
						// told apart.
						mActivity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE.SET_RINGTONE);
					}

					dialog.cancel();
				}
			})
			.create();
			mDialogSelect.show();
		}

		//Intercom Ringtone
		public void showDialogSelectIntercomRingtone() {
			CharSequence[] items = { mContext.getString(R.string.default_ringtone), mContext.getString(R.string.select_ringtone) };
			Uri selectedUri = mModelInterface.getIntercomRingtoneUri();
			int selectedItem = 0;
			if(!selectedUri.toString().equals("")) {
				selectedItem = 1;
			}
			checking = selectedItem;

			if(mDialogSelect != null) {
				cancelDialogSelect();
			}
			mDialogSelect = new AlertDialog.Builder(mContext)
			.setTitle(mContext.getString(R.string.intercom_ringtone))
			.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					checking = item;
				}
			})
			.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if(checking == 0) {
						// Same flow as showDialogSelectRingtone, but it reads and writes the
						// intercom ringtone URI.
						mModelInterface.setIntercomRingtoneUri(Uri.parse(""));
					} else {
						Uri selectUri = mModelInterface.getIntercomRingtoneUri();
						if(selectUri.toString().equals(ModelInterface.RINGTONE_SILENT)) {
							selectUri = null;
						}

						// 着信音選択画面へ
						Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
						intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
						intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
						intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);

						intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, selectUri);
						mActivity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE.SET_INTERCOM_RINGTONE);
					}

					dialog.cancel();
				}
			})
			.create();
			mDialogSelect.show();
		}

		//Show Dialog Volume
		private VolumeDialog mDialogVolume;
		/**
		 * Cancels any open volume dialog, loads the current speaker and microphone volumes from
		 * DspConfig into a new one, and saves both values back when its button is clicked.
		 */
		public void showDialogVolume() {
			cancelDialogVolume();

			mDialogVolume = new VolumeDialog(mContext, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Only the two volume values are set on this fresh DspConfig before Save.
					DspConfig DspConfig = new DspConfig();
					DspConfig.setSpeakerVolume(mDialogVolume.getSpeakerVolume());
					DspConfig.setMicrophoneVolume(mDialogVolume.getMicrophoneVolume());
					DspConfig.Save(mContext);
				}
			});

			DspConfig DspConfig = new DspConfig();
			DspConfig.Load(mContext);
			mDialogVolume.setSpeakerVolume(DspConfig.getSpeakerVolume());
			mDialogVolume.setMicrophoneVolume(DspConfig.getMicrophoneVolume());
			mDialogVolume.show();
		}
		public void cancelDialogVolume() {
			if(mDialogVolume != null) {
				mDialogVolume.cancel();
				mDialogVolume = null;
			}
		}
	}

	protected void startTimerBarTap() {
		// A 5000 ms countdown; the 1000 ms ticks do nothing. When it finishes, it clears the timer
		// and mTapCount, so taps counted elsewhere expire 5 seconds after the timer started.
		mCountDownTimer = new CountDownTimer(5000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				mCountDownTimer = null;
				mTapCount = 0;
			}
		}.start();
	}

	/**
	 * Wifi機器設定 センサー重複チェック
	 * @return boolean
	 */
	public boolean checkOverlap() {
		mOverlapTime = null;
		mOverlapWeek = null;
		try {
			// The pending request must hold every key read below; a missing key throws
			// JSONException, which is caught at the end, and the method returns false.
			JSONObject jObj = mSecurityModelInterface.getSettingRequestData();

			String startingTime = jObj.getString("startingTime");
			String endingTime = jObj.getString("endingTime");
			int week = jObj.getInt("week");
			int mimamoriNo = jObj.getInt("mimamoriNo");
			int sensorNo = jObj.getInt("sensorNo");
			int sensorKind = jObj.getInt("sensorKind");
			List<TimeOverlap> timeOverlapList = convTimeOverlap(week, startingTime, endingTime);

			JSONObject mimamoriData = (JSONObject)mSecurityModelInterface.getSettingMap("MimamoriData");

			JSONArray mimamoriList = mimamoriData.getJSONArray("mimamoriList");
			if (mimamoriList == null) {
				return false;
			}
			String overlapStartTime = null;
			String overlapEndTime = null;
			int overlapWeek = 0;

			for (int i = 0; i < mimamoriList.length(); i++) {
				JSONObject mimamori = mimamoriList.getJSONObject(i);
				// Only enabled entries are compared. The entry with the same mimamoriNo is
				// skipped, and so is any entry for a different sensor number or sensor kind.
				if (mimamori.getBoolean("enable")) {
					if ((mimamoriNo == mimamori.getInt("mimamoriNo"))
							|| (sensorNo != mimamori.getInt("sensorNo"))
							|| (sensorKind != mimamori.getInt("sensorKind"))) {
						continue;
					}

					String mimaStartingTime = mimamori.getString("startingTime");
					String mimaEndingTime = mimamori.getString("endingTime");
					int mimaWeek = mimamori.getInt("week");
					List<TimeOverlap> targetTimeOverlapList = convTimeOverlap(mimaWeek, mimaStartingTime, mimaEndingTime);

					for(TimeOverlap time : timeOverlapList) {
						for(TimeOverlap targetTime : targetTimeOverlapList) {
							int tmpWeek;
							int targetWeek;

							// The day the interval starts on plus, for intervals that cross
							// midnight, the following day.
							tmpWeek = time.week + time.weekNextDay;
							targetWeek = targetTime.week + targetTime.weekNextDay;

							// No shared day bit means no overlap, so the pair is skipped.
							if((tmpWeek & targetWeek) == 0) {
								continue;
							}

							// Same day masks: a plain interval overlap, found either when time
							// starts inside target or when time starts before target and runs into
							// it. For example, Monday 09:00-12:00 against 10:00-11:00 gives 10:00
							// to min(12:00, 11:00) = 11:00. Only the first overlap found sets the
							// times; later ones only add weekday bits.
							if(tmpWeek == targetWeek) {
								// These string comparisons work because times are zero-padded
								// "HH:MM", so text order matches clock order, including shifted
								// values such as "26:00".
								if((time.start.compareTo(targetTime.start) >= 0) && (time.start.compareTo(targetTime.end) < 0)) {
									if(overlapStartTime == null) {
										overlapStartTime = time.start;
										if(time.end.compareTo(targetTime.end) <= 0) {
											overlapEndTime = time.end;
										} else {
											overlapEndTime = targetTime.end;
										}
									}
									overlapWeek |= time.weekNotification;
								}
								if((time.start.compareTo(targetTime.start) < 0) && (time.end.compareTo(targetTime.start) > 0)) {
									if(overlapStartTime == null) {
										overlapStartTime = targetTime.start;
										if(time.end.compareTo(targetTime.end) <= 0) {
											overlapEndTime = time.end;
										} else {
											overlapEndTime = targetTime.end;
										}
									}
									overlapWeek |= time.weekNotification;
								}
								continue;
							}
							// Time crosses midnight and target does not, and both start on the
							// same day: they overlap if time starts before target ends, and the
							// range ends at target's end.
							if((time.weekNextDay != 0) && ((targetTime.weekNextDay == 0) && (time.week == targetTime.week))) {
								if(time.start.compareTo(targetTime.end) < 0) {
									if(overlapStartTime == null) {
										if(time.start.compareTo(targetTime.start) >= 0) {
											overlapStartTime = time.start;
										} else {
											overlapStartTime = targetTime.start;
										}
										overlapEndTime = targetTime.end;
									}
									overlapWeek |= time.weekNotification;
								}
								continue;
							}
							// Mirror of the previous case: target crosses midnight and time does
							// not, on the same start day, and the range ends at time's end.
							if((time.weekNextDay == 0) && ((targetTime.weekNextDay != 0) && (time.week == targetTime.week))) {
								if(time.end.compareTo(targetTime.start) > 0) {
									if(overlapStartTime == null) {
										if(time.start.compareTo(targetTime.start) <= 0) {
											overlapStartTime = targetTime.start;
										} else {
											overlapStartTime = time.start;
										}
										overlapEndTime = time.end;
									}
									overlapWeek |= time.weekNotification;
								}
								continue;
							}
							// The after-midnight part of time falls on target's day. For example,
							// day bit 1 at 22:00-02:00 becomes week 1, weekNextDay 2, endNextDay
							// 02:00, end 26:00. Against 01:00-03:00 on day 2, 02:00 > 01:00 gives
							// start 01:00 and end "26:00", which the block after the loop turns
							// into 02:00.
							if((time.weekNextDay != 0) && ((targetTime.weekNextDay == 0) && (time.weekNextDay == targetTime.week))) {
								if(time.endNextDay.compareTo(targetTime.start) > 0) {
									if(overlapStartTime == null) {
										overlapStartTime = targetTime.start;
										if(time.endNextDay.compareTo(targetTime.end) <= 0) {
											overlapEndTime = time.end;
										} else {
											overlapEndTime = targetTime.end;
										}
									}
									overlapWeek |= time.weekNotification;
								}
								continue;
							}
							// Mirror case: target's after-midnight part falls on time's day, and
							// the range is clipped to target's endNextDay.
							if((time.weekNextDay == 0) && ((targetTime.weekNextDay != 0) && (targetTime.weekNextDay == time.week))) {
								if(time.start.compareTo(targetTime.endNextDay) < 0) {
									if(overlapStartTime == null) {
										overlapStartTime = time.start;
										if(time.end.compareTo(targetTime.endNextDay) >= 0) {
											overlapEndTime = targetTime.endNextDay;
										} else {
											overlapEndTime = time.end;
										}
									}
									overlapWeek |= time.weekNotification;
								}
								continue;
							}
						}
					}
				}
			}

			if(overlapStartTime != null) {
				// Ends at or past "24:00" come from the +24 hour shift in convTimeOverlap;
				// subtracting 24 maps, for example, "26:00" back to "02:00".
				if(overlapEndTime.compareTo("24:00") >= 0) {
					int hour = Integer.parseInt(overlapEndTime.substring(0, 2));
					int min = Integer.parseInt(overlapEndTime.substring(3, 5));
					hour -= 24;

					overlapEndTime = String.format("%02d:%02d", hour, min);
				}

				overlapStartTime = SecurityModelInterface.time2DisplayString(overlapStartTime);
				overlapEndTime = SecurityModelInterface.time2DisplayString(overlapEndTime);
				mOverlapTime = overlapStartTime + " - " + overlapEndTime;
				// overlapWeek holds the weekNotification bits, meaning the originally selected
				// days, not the days shifted for midnight crossing.
				mOverlapWeek = SmartControlMultiTriggerData.makeWeekStr(overlapWeek);
				return true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public class TimeOverlap {
		public int week = 0;
		public int weekNextDay = 0;
		public int weekNotification = 0;
		public String start = null;
		public String end = null;
		public String endNextDay = null;
	}

	/**
	 * Builds one entry for each set bit 0 to 6 of week, using only the first five characters of
	 * start and end.
	 */
	private List<TimeOverlap> convTimeOverlap(int week, String start, String end) {
		List<TimeOverlap> list = new ArrayList<TimeOverlap>();

		for(int i = 0; i < WEEK; i++) {
			if((week & (1 << i)) != 0) {
				TimeOverlap timeOverlap = new TimeOverlap();
				timeOverlap.start = start.substring(0, 5);
				timeOverlap.end = end.substring(0, 5);
				timeOverlap.week = 1 << i;
				timeOverlap.weekNotification = 1 << i;

				// 日を跨ぐ場合は前日の曜日として扱い、終了時刻に24時間を加算する
				if(timeOverlap.start.compareTo(timeOverlap.end) >= 0) {
					// The day before bit 0 wraps around to bit 6.
					if(i == 0) {
						timeOverlap.week = 1 << (WEEK - 1);
					} else {
						timeOverlap.week = 1 << (i - 1);
					}

					// An end of exactly "00:00" has no part on the next day, so weekNextDay stays
					// 0 and end becomes "24:00".
					if(!timeOverlap.end.equals("00:00")) {
						timeOverlap.endNextDay = end.substring(0, 5);
						timeOverlap.weekNextDay = 1 << i;
					}

					int hour = Integer.parseInt(timeOverlap.end.substring(0, 2));
					int min = Integer.parseInt(timeOverlap.end.substring(3, 5));
					hour += 24;

					timeOverlap.end = String.format("%02d:%02d", hour, min);
				}
				list.add(timeOverlap);
			}
		}
		return list;
	}

	/**
	 * Fills the conflict layout with mOverlapTime and mOverlapWeek, so it should run only after
	 * checkOverlap has returned true.
	 */
	public void adjustCustomDialogConflict(int index, AlertDialog.Builder adb) {
		Context context = this;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_multi_trigger_conflict_message, null);

		TextView sentencetxt = (TextView)view.findViewById(R.id.sentence);
		sentencetxt.setText(getString(R.string.operating_overlap_message));

		TextView repeat_index = (TextView)view.findViewById(R.id.repeat_index);
		repeat_index.setText(getString(R.string.repeat));

		// モード未使用
		view.findViewById(R.id.mode_layout).setVisibility(View.GONE);

		TextView timeTxt = (TextView)view.findViewById(R.id.time);
		timeTxt.setText(mOverlapTime);

		TextView repeatTxt = (TextView)view.findViewById(R.id.repeat);
		repeatTxt.setText(mOverlapWeek);

		adb.setView(view);
	}

	/**
	 * method name: onItemClick
	 * explanation: item is clicked
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * method name: onUserLeaveHint
	 * explanation: HOME button is pressed, notifying of it
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	/**
	 * method name: finishMantenanceModeToBackground
	 * explanation: maintenance mode is ended and the top screen is shown
	 */
	public void finishMantenanceModeToBackground() {
		//メンテナンスモード終了要求中
		if(mSecurityModelInterface.isMantenanceMode() && mSecurityModelInterface.isExitMantenance()) {
			mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_MODE);
			mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_RESCAN_TIMER);
			
			vm.softKeyPress(VIEW_ITEM.END_MAINTENANCE_MODE_TO_TOP_SCREEN);
			stopTimerFinishDialog();
			HmdectLog.i("finishMantenanceModeToBackground success");
		}
	}
}
