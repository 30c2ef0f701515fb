/*
 * Shows and edits the telephone numbers that receive alerts: five numbered slots plus an on/off
 * call setting. The current view key picks one of two modes, the sensor alert mode with an
 * arm-mode choice, or the notification mode with an outage judgement time. getPstnList issues a
 * get request, and notifyHttpRequest passes the server response to refleshViewReal through
 * mHandler, which fills the slot rows and mContactInfoList. Edits send a set request: the switch
 * toggle, the arm-mode dialog, the judgement time, or a slot returned from the register screen. A
 * successful set response then triggers a fresh get. The "AlertToTelephone" entry of the shared
 * setting map holds the last loaded response, and onResume fetches only while it is empty.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each of the five name rows opens a register screen for its slot. The slot number, name and
 * number travel through the setting map keys "no", "PstnName" and "number", and the return is
 * detected in onResume through "IsRegiter".
 */
public class SettingSensorAlertToTelephoneActivity extends BaseDeviceSettingActivity implements View.OnClickListener {
	/**
	 * Item id of the only options menu entry, added in group 1 so the whole group can be enabled
	 * or disabled in one call.
	 */
	private static final int MENU_SELECT_DELETE = 0;

	private ImageView mSwitchPstn;
	private LinearLayout mArmModeSettingLayout;
	private LinearLayout mTelephoneSettingLayout;
	private LinearLayout mBubTelephoneSettingLayout;
	private TextView mArmModeSetting;
	private TextView mTelephoneSetting;
	private TextView mTelephoneNumber;
	private TextView mTxtTelephoneSettingMessage;
	private TextView mTxtTelephoneSettingSubMessage;
	private LinearLayout mLayoutOutageJudgement;
	private TextView mTxtIndexJudgementTime;
	private TextView mTxtJudgementTime;

	/**
	 * The five slot rows in slot order; index i here matches index i of mContactInfoList,
	 * mPstnNames and mPstnNumbers.
	 */
	private List<TextView> mListName = new ArrayList<TextView>();

	/**
	 * Call setting: 0 is off, 1 is arm at home and 2 is arm, as shown by viewTelephoneSetting. In
	 * notification mode only 0 or 1 is read from the server's boolean callSetting.
	 */
	private int mPstnSetting;
	/**
	 * Destination objects from the last successful get, one per slot. It stays empty until then,
	 * and onClickName and setPstnList skip their slot work while it is empty.
	 */
	private List<JSONObject> mContactInfoList = new ArrayList<JSONObject>();
	/**
	 * Choice made in the arm-mode dialog, copied into mPstnSetting only when the dialog's OK is
	 * handled.
	 */
	private int mTmpPstnSetting;
	private int mDisableColorID;
	private int mEnableColorID;
	private NumberPicker mTimePicker;
	/**
	 * Names and numbers held locally per slot. getPstnList replaces both arrays with the model's,
	 * and setPstnData keeps them in step with the model.
	 */
	private String[] mPstnNames = new String[5];
	private String[] mPstnNumbers = new String[5];

	private TextView mLabelToggleButton;

	 //最小: 1 分 デフォルト:30　最大:15
	private int mJudgeTime = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The two-line theme only applies to the inflated layout if it is set before
		// super.onCreate and setContentView, so this check comes first.
		if (vm.getView() == VIEW_KEY.SETTING_DEVICE_BUB_NOTIFICATION) {
			super.setTheme(R.style.hmdect2lineTheme);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_sensor_alert_to_telephone_activity);
		if (vm.getView() == VIEW_KEY.SETTING_DEVICE_BUB_NOTIFICATION) {

			/* set action bar title */
			setActionBarVisible(false, true);
			setActionBarTitle(R.string.setting_device_setting);
			String deviceKindStr = (String) mSecurityModelInterface.
					getSettingMap("SelectDeviceKindStr");

			setActionBarSubTitle(deviceKindStr);
			mLabelToggleButton = (TextView) findViewById(R.id.label_toggle_button);
			mLabelToggleButton.setText(R.string.setting_notification_call);

		} else {
			/* set action bar title */

			setActionBarTitle(R.string.setting_sensor_alert_to_telephone);
		}
		mSwitchPstn = (ImageView) findViewById(R.id.switch_pstn);
		mArmModeSettingLayout = (LinearLayout) findViewById(R.id.arm_mode_setting);
		mTelephoneNumber = (TextView) findViewById(R.id.arm_mode_setting_main);
		mTelephoneSetting = (TextView) findViewById(R.id.arm_mode_setting_sub);
		mTelephoneSettingLayout = (LinearLayout) findViewById(R.id.layout_telephone_setting);
		mBubTelephoneSettingLayout = (LinearLayout) findViewById(R.id.layout_bub_telephone_setting);
		mArmModeSetting = (TextView) findViewById(R.id.telephone_number_text);
		mTxtTelephoneSettingMessage = (TextView) findViewById(R.id.bub_telephone_number_text);
		mTxtTelephoneSettingSubMessage = (TextView) findViewById(R.id.telephone_setting_sub_message);
		mLayoutOutageJudgement = (LinearLayout) findViewById(R.id.layout_outage_judgement_time);
		mTxtIndexJudgementTime = (TextView) findViewById(R.id.txt_outage_jugdement_time);
		mTxtJudgementTime = (TextView) findViewById(R.id.value_outage_jugdement_time);

		TextView name1 = (TextView) findViewById(R.id.name1);
		TextView name2 = (TextView) findViewById(R.id.name2);
		TextView name3 = (TextView) findViewById(R.id.name3);
		TextView name4 = (TextView) findViewById(R.id.name4);
		TextView name5 = (TextView) findViewById(R.id.name5);

		mListName.add(name1);
		mListName.add(name2);
		mListName.add(name3);
		mListName.add(name4);
		mListName.add(name5);

		// Colours resolved once here and reused by setGrayOut on every toggle.
		mDisableColorID = getResources().getColor(R.color.hmdect_text_disable);
		mEnableColorID = getResources().getColor(R.color.hmdect_text_gray);

		mArmModeSettingLayout.setOnClickListener(this);
		mSwitchPstn.setOnClickListener(this);

		name1.setOnClickListener(this);
		name2.setOnClickListener(this);
		name3.setOnClickListener(this);
		name4.setOnClickListener(this);
		name5.setOnClickListener(this);
		//Custom Dialog
		mTimePicker = new NumberPicker(this);

		// Notification mode swaps rows: the arm-mode row and the standard telephone layout are
		// hidden, and the judgement-time row, sub message and notification telephone layout are
		// shown.
		if (vm.getView() == VIEW_KEY.SETTING_DEVICE_BUB_NOTIFICATION) {
			/* view management */
			mArmModeSettingLayout.setVisibility(View.GONE);
			mLayoutOutageJudgement.setVisibility(View.VISIBLE);
			mLayoutOutageJudgement.setOnClickListener(this);
			mTxtTelephoneSettingSubMessage.setVisibility(View.VISIBLE);

			mTelephoneSettingLayout.setVisibility(View.GONE);
			mBubTelephoneSettingLayout.setVisibility(View.VISIBLE);
		}

		/* clear held pstn list data */
		mSecurityModelInterface.setSettingMap("AlertToTelephone", null);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Returning from the register screen sets "IsRegiter". The edited slot is then sent at
		// once and the flag is reset, so a later resume does not send it again. Otherwise a get
		// runs only when no response is held; because onCreate clears it, the first resume
		// fetches.
		Boolean isRegiser = (Boolean)mSecurityModelInterface.getSettingMap("IsRegiter");
		HmdectLog.d("isRegiser:" + isRegiser);
		if (isRegiser != null && isRegiser) {
			setPstnList(true);
			mSecurityModelInterface.setSettingMap("IsRegiter", false);

		} else if (mSecurityModelInterface.getSettingMap("AlertToTelephone") == null) {
			getPstnList();
		}
	}

	/**
	 * オプションメニュー作成時に呼び出される.
	 *
	 * @param menu オプションメニュー
	 * @return boolean 処理結果
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		HmdectLog.d("onCreateOptionsMenu()");

		menu.add(1, MENU_SELECT_DELETE, 0, R.string.setting_select_delete);
		// The delete entry starts disabled; onPrepareOptionsMenu re-decides it each time the menu
		// is shown.
		menu.setGroupEnabled(1, false);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * オプションメニュー表示前に呼び出される.
	 *
	 * @param menu オプションメニュー
	 * @return boolean 処理結果
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Disabled first, then enabled at the first slot with a non-empty number or name. With
		// mContactInfoList empty the loop does not run and the entry stays disabled.
		menu.setGroupEnabled(1, false);

        for (int i = 0; i < mContactInfoList.size(); i++) {
            String pstnNumber = SecurityModelInterface.getString(mContactInfoList.get(i), "number", "");
            if (!pstnNumber.isEmpty() || !mPstnNames[i].isEmpty()) {
                HmdectLog.d("pstnNumber:" + pstnNumber);
                HmdectLog.d("pstnName:" + mPstnNames[i]);
                menu.setGroupEnabled(1, true);
                break;
            }
        }

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret = true;
		// Delete opens the delete screen for the current mode; returning false for other ids lets
		// the caller handle them.
		switch (item.getItemId()) {
		case MENU_SELECT_DELETE:
			if (vm.getView() == VIEW_KEY.SETTING_DEVICE_BUB_NOTIFICATION) {
				vm.setView(VIEW_KEY.SETTING_BUB_ALERT_DELETE);
			} else {
				vm.setView(VIEW_KEY.SETTING_SENSOR_ALERT_DELETE);
			}
			break;
		default:
			ret = false;
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		// The switch toggles only between off (0) and arm at home (1), never 2. It greys out or
		// restores the rows and then sends the setting at once.
		case R.id.switch_pstn:
			if (mPstnSetting != 0) {
				mPstnSetting = 0;
				mSwitchPstn.setImageResource(R.drawable.bt_off);
				setGrayOut(true);
			} else {
				mPstnSetting = 1;
				mSwitchPstn.setImageResource(R.drawable.bt_on);
				setGrayOut(false);
			}

			setPstnList(false);
			break;
		case R.id.arm_mode_setting:
			showCustomDialog(new ViewManager.DialogParameter(viewId, R.string.setting_arm_mode,
					-1, new ViewManager.DialogBtnParameter(R.string.ok)));
			break;
		case R.id.layout_outage_judgement_time:
			ViewManager.DialogBtnParameter dbp = new ViewManager.DialogBtnParameter(R.string.ok);
			showCustomDialog(new ViewManager.DialogParameter(viewId, R.string.setting_outage_judgement_time, -1, dbp));
			break;
		case R.id.name1:
			onClickName(0);
			break;
		case R.id.name2:
			onClickName(1);
			break;
		case R.id.name3:
			onClickName(2);
			break;
		case R.id.name4:
			onClickName(3);
			break;
		case R.id.name5:
			onClickName(4);
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing until a get has filled mContactInfoList. The slot is stored 1-based: tapping
	 * name3 gives position 2 and "no" = 3, which setPstnList turns back into index 2.
	 */
	public void onClickName(int position) {


		if (mContactInfoList.size() > 0) {
			mSecurityModelInterface.setSettingMap("no", position + 1);
			mSecurityModelInterface.setSettingMap("PstnName", mPstnNames[position]);
			String pstnNumber = SecurityModelInterface.getString(mContactInfoList.get(position), "number", "");
			mSecurityModelInterface.setSettingMap("number", pstnNumber);

			if (vm.getView() == VIEW_KEY.SETTING_DEVICE_BUB_NOTIFICATION) {

				vm.setView(VIEW_KEY.SETTING_BUB_ALERT_REGISTER);
			} else {
				vm.setView(VIEW_KEY.SETTING_SENSOR_ALERT_REGISTER);
			}

		}
	}

	@Override
	public void onCustomDialogClick(DialogInterface dialog, int which, int kind, ViewManager.DialogBtnParameter btnPram) {
		switch (kind) {
		case R.id.arm_mode_setting:
			HmdectLog.d("mPstnSetting:" + mPstnSetting + ", mTmpPstnSetting:" + mTmpPstnSetting);
			// OK on the arm-mode dialog sends a request only when the choice differs from the
			// current setting.
			if (mPstnSetting != mTmpPstnSetting) {
				mPstnSetting = mTmpPstnSetting;
				setPstnList(false);
			}
			break;
		case R.id.layout_outage_judgement_time:

			//最小: 1 分 最大:15
			if (mTimePicker != null) {
				int minTmp;
				// clearFocus lets the picker commit a value still being typed before getValue
				// reads it.
				mTimePicker.clearFocus();
				//分 の取得
				minTmp = mTimePicker.getValue();
				mTxtJudgementTime.setText(String.valueOf(minTmp) + " " + getString(R.string.setting_min));
				JSONObject data = new JSONObject();
				try {
					data.put("judgementTime", minTmp);
					// callSetting is added only while no destination list is loaded. A success
					// response to this set request leads refleshViewReal to issue a fresh get.
					if (!(mContactInfoList.size() > 0)) {
						data.put("callSetting", mPstnSetting != 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mSecurityModelInterface.setSettingRequestData(data);
				mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_SET_BUB_NOTIFICATION);
				setHttpRequest();

				break;
			}
			// Without a picker the method returns before the base class handler runs, unlike the
			// other cases.
			return;
		default:
			HmdectLog.e("invalid dialog kind:" + kind);
			break;
		}
		super.onCustomDialogClick(dialog, which, kind, btnPram);
	}

	@Override
	public void adjustCustomDialog(int kind, AlertDialog.Builder adb) {

		// Builds the dialog body for the kind passed to showCustomDialog from onClick.
		switch (kind) {
		case R.id.arm_mode_setting:
			adjustSensorBehaviorDialog(adb);
			break;
		case R.id.layout_outage_judgement_time:
			adjustTimePickerDialog(kind, adb);
			break;
		default:
			HmdectLog.e("invalid dialog kind:" + kind);
			break;
		}
	}

	/**
	 * 電話連動モードダイアログ（カスタムタイプ）を調整する.
	 *
	 * @param adb アラートダイアログ
	 */
	private void adjustSensorBehaviorDialog(AlertDialog.Builder adb) {

		CharSequence[] items = { getString(R.string.setting_alert_to_telephone_arm),
				getString(R.string.setting_alert_to_telephone_arm_at_home) };
		mTmpPstnSetting = mPstnSetting;
		int checkedItem;
		// The dialog lists arm first and arm at home second, so setting 2 maps to row 0, 1 to row
		// 1 and 0 to 2. The listener applies the reverse mapping to mTmpPstnSetting.
		if (mTmpPstnSetting == 2) {
			checkedItem = 0;
		} else if (mTmpPstnSetting == 1) {
			checkedItem = 1;
		} else {
			checkedItem = 2;
		}
		adb.setSingleChoiceItems(items, checkedItem,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 2) {
							mTmpPstnSetting = 0;
						} else if (which == 1) {
							mTmpPstnSetting = 1;
						} else {
							mTmpPstnSetting = 2;
						}
						HmdectLog.d("which:" + which + ", mTmpPstnSetting:" + mTmpPstnSetting);
					}
				});
	}

	private void adjustTimePickerDialog(int kind, AlertDialog.Builder adb) {

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.dialog_number_picker, null);
		// The field is replaced by the picker inside this dialog's view, so onCustomDialogClick
		// reads the value the user set. The seconds picker and its label are hidden because only
		// minutes are chosen.
		mTimePicker = (NumberPicker) view.findViewById(R.id.number_picker_min);
		NumberPicker secPicker = (NumberPicker) view
				.findViewById(R.id.number_picker_sec);
		secPicker.setVisibility(View.GONE);
		TextView secPickerText = (TextView) view
				.findViewById(R.id.number_picker_sec_text);
		secPickerText.setVisibility(View.GONE);

		//最小: 1 分 最大:15
		mTimePicker.setMinValue(1);
		mTimePicker.setMaxValue(15);
		// Range is 1 to 15 minutes, starting from the last judgementTime read from the server, or
		// from the field's initial 30 before one is read.
		mTimePicker.setValue(mJudgeTime);

		adb.setView(view);

	}
	/**
	 * アラートスピーカー連動で鳴らす電話番号リスト取得
	 */
	private void getPstnList() {

		// 保持している通報する電話番号リストを取得
		mPstnNames = mSecurityModelInterface.getAlertTelephoneNames();
		// Local names and numbers are taken from the model before the request, so checkPstnNumber
		// can compare the server numbers against them.
		mPstnNumbers = mSecurityModelInterface.getAlertTelephoneNumbers();
		if (vm.getView() == VIEW_KEY.SETTING_DEVICE_BUB_NOTIFICATION) {
			mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_GET_BUB_NOTIFICATION);
		} else {
			mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.DEVICE_GET_PSTN_LIST);
		}
		setHttpRequest();
	}

	/**
	 * アラートスピーカー連動で鳴らす電話番号の保存
	 */
	private void setPstnList(boolean isRegister) {

		//設定状態の表示を更新
		viewTelephoneSetting();

		// The destinationList is built only from a loaded mContactInfoList, whose objects are
		// updated in place. Without one, only the call setting is sent, plus a judgementTime of 1
		// in notification mode.
		JSONArray destinationList = new JSONArray();
		JSONObject data = new JSONObject();
		try {

			if (mContactInfoList.size() > 0) {
				for (int i = 0; i < mListName.size(); i++) {
					JSONObject info = mContactInfoList.get(i);

					// Each slot's name is passed through shortenStrings with limit 32 before it is
					// written to its destination object.
					mPstnNames[i] = shortenStrings(mPstnNames[i], 32);


					info.put("name", mPstnNames[i]);
					if (isRegister) {
						// メモリNo.
						int pstnNo = (Integer) mSecurityModelInterface.getSettingMap("no");
						if (i == pstnNo - 1) {
							// 登録名
							String pstnName =(String) mSecurityModelInterface.getSettingMap("PstnName");
							if (pstnName.length() > 16) {
								pstnName = pstnName.substring(0, 16);
							}
							pstnName = shortenStrings(pstnName, 32);
							info.put("name", pstnName);

							String pstnNumber = (String)mSecurityModelInterface.
									getSettingMap("number");
							info.put("number", pstnNumber);
							setPstnData(i, pstnName, pstnNumber);

							mListName.get(i).setText(getListViewStr(pstnNo, pstnNumber, pstnName));
						}
					}

					// For the edited slot the arrays already hold the new pair, so this writes the
					// same pair again. The other slots are re-stored unchanged apart from the
					// shortened name.
					setPstnData(i, mPstnNames[i], mPstnNumbers[i]);
					destinationList.put(info);
				}
				data.put("destinationList", destinationList);
			}

			// Clearing the held response makes the next onResume fetch again.
			mSecurityModelInterface.setSettingMap("AlertToTelephone", null);
			//コマンドセット
			if (vm.getView() == VIEW_KEY.SETTING_DEVICE_BUB_NOTIFICATION) {
				if (!(mContactInfoList.size() > 0)) {
					data.put("judgementTime", 1);
				}
				data.put("callSetting", mPstnSetting != 0);
				mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_SET_BUB_NOTIFICATION);
			} else {
				// Sensor mode sends the numeric setting 0, 1 or 2; notification mode sends only
				// whether it is non-zero.
				data.put("pstnSetting", mPstnSetting);
				mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.DEVICE_SET_PSTN_LIST);
			}

			mSecurityModelInterface.setSettingRequestData(data);

			// This request is started through the view manager rather than setHttpRequest.
			vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes one slot to the model and to the local arrays together, so both stay in step.
	 */
	private void setPstnData(int index, String pstnName, String pstnNumber) {
		HmdectLog.d("index:" + index + ", pstnName:" + pstnName + ", pstnNumber:" + pstnNumber);
		mSecurityModelInterface.updateAlertTelephoneData(index, pstnName, pstnNumber);

		mPstnNames[index] = pstnName;
		mPstnNumbers[index] = pstnNumber;
	}

	/*
	 * HttpRequest通信:アラートスピーカー連動で鳴らす電話番号の保存
	 * HttpRequest通信:アラートスピーカー連動で鳴らす電話番号リスト取得
	 */
	@Override
	public void notifyHttpRequest(int reqCode, int reqResult, JSONObject jObj, VIEW_ITEM viewItem) {
		super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);

		// View updates are posted to mHandler and run there. Only HTTP 200 with a body is handled,
		// and a response carrying "data" becomes the held response that stops onResume from
		// refetching. A JSONException while parsing ends the update at the point it was thrown.
		mHandler.post(new Runnable() {
			@Override
			public void run() {

				if (reqResult == 200 && jObj != null) {
					try {
						if (jObj.has("data")) {
						mSecurityModelInterface.setSettingMap("AlertToTelephone", jObj);
						}
						refleshViewReal(reqResult, jObj);

						} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 応答結果を元に画面リフレッシュ.
	 * @param reqResult int
	 * @param obj
	 * @throws JSONException
	 */
	private void refleshViewReal( int reqResult, JSONObject obj) throws JSONException {

		// The stored request code, not reqCode, decides how the response is read. A non-success
		// result falls back to showing arm at home with the switch on. A successful get fills the
		// slots, and any other successful response, such as a set, leads to a fresh get.
		int resResult = obj.getInt("result");

		if (resResult != SecurityJsonInterface.SUCCESS) {
			//よみこみエラー時
			HmdectLog.e("invalid response received:" + resResult);
			mPstnSetting = 1;
			if (vm.getView() == VIEW_KEY.SETTING_SENSOR_ALEART_TO_TELEPHONE) {
				mTelephoneSetting.setText(getString(R.string.setting_alert_to_telephone_arm_at_home));
			}
			mSwitchPstn.setImageResource(R.drawable.bt_on);
			setGrayOut(false);
		} else {
			HmdectLog.d("mSecurityModelInterface.getSettingReqCode():" + mSecurityModelInterface.getSettingReqCode());
			if (mSecurityModelInterface.getSettingReqCode() == SecurityJsonInterface.DEVICE_GET_PSTN_LIST
					|| mSecurityModelInterface.getSettingReqCode() == SecurityJsonInterface.CONNECT_GET_BUB_NOTIFICATION) {
				JSONObject data = obj.getJSONObject("data");
				if (vm.getView() == VIEW_KEY.SETTING_DEVICE_BUB_NOTIFICATION) {
					mPstnSetting = data.optBoolean("callSetting") ? 1 : 0;
				} else {
					mPstnSetting = data.getInt("pstnSetting");
				}



				if (mPstnSetting == 0) {
					mSwitchPstn.setImageResource(R.drawable.bt_off);
					setGrayOut(true);
				} else {
					mSwitchPstn.setImageResource(R.drawable.bt_on);
					setGrayOut(false);
				}

				//設定状態の表示を更新
				viewTelephoneSetting();

				//ペアリストの範囲の登録最大数にあわせて番号リストのリフレッシュ
				mContactInfoList.clear();
				// destinationList must hold at least five objects; getJSONObject throws for a
				// missing index, which leaves mContactInfoList partly filled.
				JSONArray destinationList = data.getJSONArray("destinationList");

				for (int i = 0; i < mListName.size(); i++) {
					JSONObject destinationInfo = destinationList.getJSONObject(i);
					mContactInfoList.add(destinationInfo);

					String number = SecurityModelInterface.getString(destinationInfo, "number", "");
					checkPstnNumber(i, number);

					String name = SecurityModelInterface.getString(destinationInfo, "name", "");
					// A non-empty server name replaces the local one. An empty server name keeps
					// the local name, which checkPstnNumber has already cleared if the number
					// changed. Each name is then cut to 16 characters.
					if (!name.isEmpty()) {
						mPstnNames[i] = name;
					}

					if (mPstnNames[i].length() > 16) {
						mPstnNames[i] = mPstnNames[i].substring(0, 16);
					}

					mListName.get(i).setText(getListViewStr(i + 1, number, mPstnNames[i]));
				}

				// The judgement time is read only in notification mode, and only when the server
				// sends it.
				if (vm.getView() == VIEW_KEY.SETTING_DEVICE_BUB_NOTIFICATION
						&& data.has("judgementTime")) {
					mJudgeTime = data.getInt("judgementTime");
					mTxtJudgementTime.setText(String.valueOf(mJudgeTime) + " " + getString(R.string.setting_min));
				}
				return;

			} else {
				getPstnList();
			}
		}
	}

	/**
	 * Clears a slot's local name and number when the server number differs from the one held
	 * locally. For example, local "123" against server "" clears the slot, while equal numbers
	 * keep the local name.
	 */
	private void checkPstnNumber(int index, String number) {
		if (number == null || !number.equals(mPstnNumbers[index])) {
			setPstnData(index, "", "");
		}
	}

	/**
	 * The row label is "[index] : text": the name when both name and number are set, the number
	 * when only it is set, and otherwise the none string in parentheses. For example, index 2 with
	 * number "123" and an empty name gives "[2] : 123", and a name with no number still shows the
	 * none string.
	 */
	private String getListViewStr(int index, String number, String name) {

		String str = "(" + getString(R.string.setting_time_setting_none) + ")";
		if (!name.isEmpty() && !number.isEmpty()) {
			str = name;
		} else if (!number.isEmpty()) {
			str = number;
		}
		return "[" + index + "] : " + str;
	}

	/**
	 * Greys out and disables the arm-mode row, the judgement-time row and the five slot rows when
	 * the call setting is off. The switch itself is not touched, so it stays clickable and can
	 * turn the setting back on.
	 */
	public void setGrayOut(boolean isGrayout) {

		if (isGrayout) {
			mTelephoneNumber.setTextColor(mDisableColorID);
			mArmModeSetting.setTextColor(mDisableColorID);
			mTxtTelephoneSettingSubMessage.setTextColor(mDisableColorID);
			mTxtJudgementTime.setTextColor(mDisableColorID);
			mTxtIndexJudgementTime.setTextColor(mDisableColorID);
			mTxtTelephoneSettingMessage.setTextColor(mDisableColorID);
			mArmModeSettingLayout.setEnabled(false);
			mArmModeSetting.setEnabled(false);
			mLayoutOutageJudgement.setEnabled(false);
			for (TextView name : mListName) {
				name.setTextColor(mDisableColorID);
				name.setEnabled(false);
			}
		} else {
			mTelephoneNumber.setTextColor(mEnableColorID);
			mArmModeSetting.setTextColor(mEnableColorID);
			mTxtTelephoneSettingSubMessage.setTextColor(mEnableColorID);
			mTxtJudgementTime.setTextColor(mEnableColorID);
			mTxtIndexJudgementTime.setTextColor(mEnableColorID);
			mTxtTelephoneSettingMessage.setTextColor(mEnableColorID);
			mArmModeSettingLayout.setEnabled(true);
			mArmModeSetting.setEnabled(true);
			mLayoutOutageJudgement.setEnabled(true);
			for (TextView name : mListName) {
				name.setTextColor(mEnableColorID);
				name.setEnabled(true);
			}
		}
	}

	/**
	 * Shows the arm-mode text for the current setting. A setting of 0 blanks it, and values other
	 * than 0, 1 or 2 leave the text as it was.
	 */
	public void viewTelephoneSetting() {
		//設定なしの場合 ‐
		switch (mPstnSetting) {
		case 0:
			mTelephoneSetting.setText("");
			break;
		case 1:
			mTelephoneSetting.setText(getString(R.string.setting_alert_to_telephone_arm_at_home));
			break;
		case 2:
			mTelephoneSetting.setText(getString(R.string.setting_alert_to_telephone_arm));
			break;
		default:
			break;
		}
	}
}
