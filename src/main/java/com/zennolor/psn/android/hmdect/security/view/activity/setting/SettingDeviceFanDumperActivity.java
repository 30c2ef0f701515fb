/*
 * Loads the hub's fan/damper settings, lets the user edit one shared temperature threshold, one
 * humidity threshold and each fan's linked fan, then sends only what changed. onCreate wires the
 * views and requests the list. The reply comes through notifyHttpRequest, is posted to mHandler,
 * and refleshViewReal fills the buttons, the adapter and a sorted snapshot in mOldDumperData.
 * Picker dialogs and the fan-selection screen edit mTemperatureNew, mHumidityNew and list items in
 * place. OK re-encodes the temperature into the hub's signed 8.8 fixed-point form, compares
 * against the snapshot and the old values, and either posts an update or just goes back.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SettingData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BaseCameraActivity;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ファン・ダンパー画面
 */
public class SettingDeviceFanDumperActivity extends BaseDeviceSettingActivity implements View.OnClickListener,
        DialogInterface.OnClickListener {
	// 定数宣言
	private final static int MIN_TEMPERATURE_C = -10;
	/**
	 * With MIN_TEMPERATURE_C this sizes mTemperatureArrayC to 21 picker labels, -10 to 10.
	 */
	private final static int MAX_TEMPERATURE_C = 10;
	/**
	 * Used only when the reply lacks "temperature". It still goes through the fixed-point decode,
	 * so 0 decodes to 0.0.
	 */
	private final static int TEMPERATURE_DEFAULT = 0;
	/**
	 * Fahrenheit picker range of 37 labels; 14 °F and 50 °F are -10 °C and 10 °C.
	 */
	private final static int MIN_TEMPERATURE_F = 14;
	private final static int MAX_TEMPERATURE_F = 50;
	/**
	 * Humidity range of 50 to 100 gives 51 picker labels. HUMIDITY_DEFAULT applies when the reply
	 * has no "humidity".
	 */
	private final static int MIN_HUMIDITY = 50;
	private final static int MAX_HUMIDITY = 100;
	private final static int HUMIDITY_DEFAULT = 80;

	private Button mBtnTempChange;
	private Button mBtnHumChange;

	// 湿度リスト、温度リスト(摂氏・華氏)
	private String[] mHumidityArray = new String[MAX_HUMIDITY - MIN_HUMIDITY + 1];
	/**
	 * Label index is the value minus the range minimum, for example -3 °C at index 7.
	 */
	private String[] mTemperatureArrayC = new String[MAX_TEMPERATURE_C - MIN_TEMPERATURE_C + 1];
	private String[] mTemperatureArrayF = new String[MAX_TEMPERATURE_F - MIN_TEMPERATURE_F + 1];

	// ファン・ダンパーデータ
	private ListView mListViewDumper;
	private SettingDeviceFanDumperAdapter mListDumperAdapter;
	/**
	 * Set by selectFan before the selection screen opens, because onRestart writes the chosen fan
	 * into it.
	 */
	private SettingDeviceFanDumperAdapter.FanDumperData mCurrentDumper;

	/**
	 * Checked means Fahrenheit. mTemperatureNew is held in whichever unit this toggle shows.
	 */
	private ToggleButton mToggleChangeTempUnit;

	/**
	 * One dialog instance serves all four dialog ids. The button handler reads getDialogId to
	 * learn which picker or message was last shown.
	 */
	private CameraDialog mDumperCustomDialog = CameraDialog.newInstance();
	/**
	 * Degrees in the displayed unit while the screen is open. requestPushDumperDataToHub
	 * overwrites it with the fixed-point code just before comparing.
	 */
	private float mTemperatureNew = 0.0f;
	private int mHumidityNew;
	/**
	 * The hub's raw value, still fixed-point, so it is compared with the re-encoded new value
	 * rather than with degrees.
	 */
	private float mTemperatureOld = 0.0f;
	private int mHumidityOld;

	// 更新したファン・ダンパーデータとの比較用
	private ArrayList<SettingDeviceFanDumperAdapter.FanDumperData> mOldDumperData = new ArrayList<SettingDeviceFanDumperAdapter.FanDumperData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(R.string.e_dumper);
		setContentView(R.layout.setting_device_fan_dumper_activity);
		// init must run first because the reply handler writes to the buttons and adapter that
		// init looks up.
		init();

		requestGetDumperData();
	}

	private void requestGetDumperData() {
		// ファン・ダンパーデータの取得
		mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_GET_FAN_DUMPER_LIST);
		// The request code set just above tells the shared model which call HTTP_REQUEST makes.
		// The answer returns through notifyHttpRequest with that code.
		vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
		vm.showProgressDialog();
	}

	/**
	 * 温度、湿度を更新情報をハブに送信
	 */
	private void requestPushDumperDataToHub() {
		boolean isNeedSend = false;
		JSONObject request = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
            // A Fahrenheit value is rounded to a whole degree and converted to Celsius before
            // encoding.
            if (mToggleChangeTempUnit.isChecked()) {
                mTemperatureNew = BaseCameraActivity.convFtoC(Math.round(mTemperatureNew));
            }
            // The encoded int is stored back in the float field, for example 5.5 becomes 0x0580
            // (1408), the same form as mTemperatureOld.
            mTemperatureNew = float2FixFloat(mTemperatureNew);
			// Both lists were sorted with the same comparator after loading, so index i pairs an
			// edited item with its original. The loop needs mOldDumperData to hold at least as
			// many entries as the adapter.
			for (int i = 0; i < mListDumperAdapter.getList().size(); i++) {
				if (!mListDumperAdapter.getList().get(i).equals(mOldDumperData.get(i))) {
					JSONObject dataFan = new JSONObject();
					dataFan.put("deviceNo", mListDumperAdapter.getList().get(i).getDeviceNo());
					dataFan.put("cooperateFanKind", mListDumperAdapter.getList().get(i).getCooperateFanKind());
					dataFan.put("cooperateFanNo", mListDumperAdapter.getList().get(i).getCooperateFanNo());
					dataFan.put("autoControlTemperature", mListDumperAdapter.getList().get(i).isAutoControlTemperature());
					dataFan.put("autoControlHumidity", mListDumperAdapter.getList().get(i).isAutoControlHumidity());
					jsonArray.put(dataFan);
					isNeedSend = true;
				}
			}

			// Temperature and humidity are sent together whenever either differs.
			if (mTemperatureNew != mTemperatureOld || mHumidityNew != mHumidityOld) {
				// 温度、湿度を設定する
				request.put("temperature", getTemperatureRound());
				request.put("humidity", mHumidityNew);
				isNeedSend = true;
			}
			// "fans" is always present and is empty when only the thresholds changed.
			request.put("fans", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON failure drops the whole update, and the screen just goes back.
			isNeedSend = false;
		}

		// 送信データ無い場合は戻る
		if (!isNeedSend) {
			// 前の画面に戻る
			vm.otherPress(VIEW_ITEM.BACK);
		} else {
			// The reply takes the CONNECT_SET_FAN_DUMPERS_SETTING branch of refleshViewReal, which
			// leaves the screen.
			mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_SET_FAN_DUMPERS_SETTING);
			mSecurityModelInterface.setSettingRequestData(request);
			HmdectLog.d("requestUpdateGroup :" + request);
			vm.showProgressDialog();
			vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
		}
	}

    /**
     * Decodes signed 8.8 fixed point. The high byte, read as a signed byte, is the whole part, and
     * the low byte counts 1/256ths rounded to two decimals. For example, 0x0580 gives 5 + 0.5 =
     * 5.5, and 0xFF80 gives -1 + 0.5 = -0.5.
     */
    private float fixFloat2Float(int iValue){
        byte chSi = (byte)(iValue >> 8);
        float wPf = (float)(iValue & 0xff) / 256.0f;
        wPf = (float)(Math.round(wPf * 100.0) / 100.0);
        wPf += chSi;
        return wPf;
    }

    /**
     * Inverse of fixFloat2Float, truncating the fraction to 1/256ths. Negatives come out as
     * unsigned 16-bit values, not as negative ints.
     */
    private int float2FixFloat(float fValue){
        int iValue = 0;
        // With a fraction, the high byte is the two's complement of |whole|+1 (XOR with 0xffff)
        // and the low byte is the positive remainder. For example, -2.5 gives 0xFD (-3) and 0x80
        // (+0.5), which is 0xFD80.
        if (fValue < 0.0f) {
            // floatがマイナスの時
            if((int)((fValue - (int)fValue )*256.0f) != 0 ){
                // 小数点上位８ビットが0でない場合
                int chSi  = (((int)Math.abs(fValue) << 8) ^ 0xffff) >> 8;
                chSi <<= 8;
                // 小数点下位８ビットを算出
                int chPof = (int)((fValue + (int)Math.abs(fValue)) * 256.0f);
                chPof = chPof & 0xff;
                iValue = chSi | chPof;
            } else {
                // 小数点上位８ビットが0だった場合
                int chSi = (((int)fValue << 8) & 0xffff) >> 8;
                // A whole negative keeps its 16-bit two's complement, so -3 gives 0xFD00.
                chSi <<= 8;
                iValue = chSi;
            }
        } else {
            // floatがプラスの時
            int chSi = (int)fValue << 8;
            // 小数点下位８ビットを算出
            int chPof = (int)((fValue - (int)fValue ) * 256.0f);
            // For example, 5.5 gives (5 << 8) | 128 = 0x0580.
            iValue = chSi | chPof;
        }

        return iValue;
    }

	private void init() {
		findViewById(R.id.button_cancel).setOnClickListener(this);
		findViewById(R.id.button_ok).setOnClickListener(this);
		mBtnTempChange = (Button) findViewById(R.id.button_temp_change);
		mBtnHumChange = (Button) findViewById(R.id.button_hum_change);

		mBtnTempChange.setOnClickListener(this);
		mBtnHumChange.setOnClickListener(this);

		mListViewDumper = (ListView) findViewById(R.id.list);

		// An adapter is created only if the list has none. refleshViewReal repeats the same check.
		mListDumperAdapter = (SettingDeviceFanDumperAdapter) mListViewDumper.getAdapter();
		if (mListDumperAdapter == null) {
			mListDumperAdapter = new SettingDeviceFanDumperAdapter(this);
			mListViewDumper.setAdapter(mListDumperAdapter);
		}

		mToggleChangeTempUnit = (ToggleButton) findViewById(R.id.tg_button_change_temp_unit);
		// 摂氏か華氏で表示を変える
		mToggleChangeTempUnit.setChecked(!getString(R.string.temp_c).equalsIgnoreCase(
				mSecurityModelInterface.getFanDumperTemperatureUnit()));

		// Attached after the initial setChecked so that call converts nothing. Each later toggle
		// converts the held value and relabels the button.
		mToggleChangeTempUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// ONはF
				if (isChecked) {
					// The converted value is kept unrounded; only the label is rounded.
					mTemperatureNew = BaseCameraActivity.convCtoFfloat(mTemperatureNew);
					mBtnTempChange.setText(String.valueOf(getTemperatureRound()) + getString(R.string.temp_f));
				} else {
					// OFFはC
					mTemperatureNew = BaseCameraActivity.convFtoC(mTemperatureNew);
					mBtnTempChange.setText(String.valueOf(getTemperatureRound()) + getString(R.string.temp_c));
				}
			}
		});

		findViewById(R.id.iv_auto_by_hum_desc).setOnClickListener(this);
		findViewById(R.id.iv_auto_by_temp_desc).setOnClickListener(this);

		// Fills picker labels so that index = value - minimum, which matches the offsets in
		// showChangeFanDialog.
		for (int i = MIN_HUMIDITY; i <= MAX_HUMIDITY; i++) {
			mHumidityArray[i - MIN_HUMIDITY] = String.valueOf(i);
		}

		for (int i = MIN_TEMPERATURE_C; i <= MAX_TEMPERATURE_C; i++) {
			mTemperatureArrayC[i - MIN_TEMPERATURE_C] = String.valueOf(i);
		}

		for (int i = MIN_TEMPERATURE_F; i <= MAX_TEMPERATURE_F; i++) {
			mTemperatureArrayF[i - MIN_TEMPERATURE_F] = String.valueOf(i);
		}
	}

	@Override
	public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj,
			final VIEW_ITEM viewItem) {
		// Posting to mHandler runs the view updates on that handler's thread rather than on the
		// caller's.
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				refleshViewReal(reqCode, reqResult, jObj, viewItem);
			}
		});

	}

	private void refleshViewReal(final int reqCode, final int reqResult, final JSONObject jObj,
			final VIEW_ITEM viewItem) {
		boolean isError = false;
		// A non-200 status, a missing body, or a missing or non-SUCCESS "result" all count as
		// errors. For the list request an error leaves the views as init left them.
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

		switch (reqCode) {
		case SecurityJsonInterface.CONNECT_GET_FAN_DUMPER_LIST:
			if (!isError) {
				JSONObject data = jObj.optJSONObject("data");
				if (data != null) {
					if (mListDumperAdapter == null) {
						mListDumperAdapter = new SettingDeviceFanDumperAdapter(this);
						mListViewDumper.setAdapter(mListDumperAdapter);
					}

					// 温度、湿度を設定する
					mTemperatureNew = (float) data.optDouble("temperature", TEMPERATURE_DEFAULT);
                    mTemperatureOld = mTemperatureNew;
                    mTemperatureNew = fixFloat2Float((int)mTemperatureNew);
					mHumidityNew = data.optInt("humidity", HUMIDITY_DEFAULT);
					mHumidityOld = mHumidityNew;

					// This is the same unit test init uses for the toggle, so the held value
					// matches it. Fahrenheit is rounded to a whole degree to fit the picker.
					if (!getString(R.string.temp_c).equalsIgnoreCase(
							mSecurityModelInterface.getFanDumperTemperatureUnit())) {
						// 温度を丸める。
						mTemperatureNew = Math.round(BaseCameraActivity.convCtoFfloat(mTemperatureNew));
						mBtnTempChange.setText(String.valueOf(getTemperatureRound()) + getString(R.string.temp_f));
					} else {
						mBtnTempChange.setText(String.valueOf(getTemperatureRound()) + getString(R.string.temp_c));
					}
					mBtnHumChange.setText(String.valueOf(mHumidityNew) + getString(R.string.e_percent));

					JSONArray dataArray = data.optJSONArray("fans");
					mListDumperAdapter.setItems(SettingDeviceFanDumperAdapter.createItems(dataArray));
					// 更新比較用のFANデータ
					mOldDumperData.addAll(SettingDeviceFanDumperAdapter.createItems(dataArray));
					Collections.sort(mOldDumperData, new SettingData.ListFanComparator());
					// 更新比較用のFANデータソート処理
					Collections.sort(mListDumperAdapter.getList(), new SettingData.ListFanComparator());
				}
			}
			break;
		case SecurityJsonInterface.CONNECT_SET_FAN_DUMPERS_SETTING:
			// 結果に関わらず前の画面に戻る
			vm.otherPress(VIEW_ITEM.BACK);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel:
			// 前の画面に戻る
			vm.otherPress(VIEW_ITEM.BACK);
			break;
		// 温度更新
		case R.id.button_ok:
			// The unit choice is saved before the push, even when nothing else changed.
			mSecurityModelInterface.setFanDumperTemperatureUnit(mToggleChangeTempUnit.isChecked());
			requestPushDumperDataToHub();
			break;
		case R.id.button_temp_change:
			// 2004 and 2005 are the temperature and humidity picker ids, and 2002 and 2003 are the
			// help-message ids. The dialog-button handler switches on the same numbers.
			showChangeFanDialog(getTemperatureRound(), 2004);
			break;
		case R.id.button_hum_change:
			showChangeFanDialog(mHumidityNew, 2005);
			break;
		case R.id.iv_auto_by_temp_desc: {
			showDescriptionDialog(2002, R.string.e_temp_message);
		}
			break;
		case R.id.iv_auto_by_hum_desc: {
			showDescriptionDialog(2003, R.string.e_hum_message);
		}
			break;
		default:
			break;
		}

	}

	/**
	 * Shows a message-only dialog, using the id as the fragment tag.
	 */
	private void showDescriptionDialog(int descriptionDialog, int e_temp_message) {
		this.mDumperCustomDialog.setDialogId(descriptionDialog);
		this.mDumperCustomDialog.setMessage(getString(e_temp_message));
		this.mDumperCustomDialog.show(getFragmentManager(), String.valueOf(descriptionDialog));

	}

	/**
	 * 温度、湿度設定ダイアログ表示
	 * 
	 * @param data
	 *            現在の設定値
	 */
	public void showChangeFanDialog(int data, int dialogId) {

		mDumperCustomDialog.setDialogId(dialogId);
		switch (dialogId) {
		// 温度表示
		case 2004:
			if (mToggleChangeTempUnit.isChecked()) {
				mDumperCustomDialog.setPickerUnit(getString(R.string.temp_f));
				// The picker index is offset from the range minimum, for example 20 °F gives index
				// 6 and 80 % gives 30.
				mDumperCustomDialog.setPickerValue(data - MIN_TEMPERATURE_F);
				mDumperCustomDialog.setPickerStrings(mTemperatureArrayF);
			} else {
				mDumperCustomDialog.setPickerUnit(getString(R.string.temp_c));
				mDumperCustomDialog.setPickerValue(data - MIN_TEMPERATURE_C);
				mDumperCustomDialog.setPickerStrings(mTemperatureArrayC);
			}

			break;
		case 2005:
			// 湿度表示
			mDumperCustomDialog.setPickerUnit(getString(R.string.e_percent));
			mDumperCustomDialog.setPickerValue(data - MIN_HUMIDITY);
			mDumperCustomDialog.setPickerStrings(mHumidityArray);
			break;

		default:
			break;
		}

		mDumperCustomDialog.show(getFragmentManager(), String.valueOf(dialogId));
	}

	/**
	 * ダイアログで設定した値を保持する
	 */
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Dispatches on whichever id the shared dialog last showed.
		switch (mDumperCustomDialog.getDialogId()) {
		case 2004:
			if (DialogInterface.BUTTON_POSITIVE == whichButton) {
				// The picker label is parsed back in the unit currently shown. Fixed-point
				// encoding waits until OK.
				mTemperatureNew = Integer.parseInt(mDumperCustomDialog.getPickerValueString());
				if (mToggleChangeTempUnit.isChecked()) {
					mBtnTempChange.setText(String.valueOf(getTemperatureRound()) + getString(R.string.temp_f));
				} else {
					mBtnTempChange.setText(String.valueOf(getTemperatureRound()) + getString(R.string.temp_c));
				}
			}
			break;
		case 2005:
			// Any non-positive button leaves the held values unchanged.
			if (DialogInterface.BUTTON_POSITIVE == whichButton) {
				mHumidityNew = Integer.parseInt(mDumperCustomDialog.getPickerValueString());
				mBtnHumChange.setText(String.valueOf(mHumidityNew) + getString(R.string.e_percent));
			}
			break;

		case 2002:
		case 2003:
			dialog.dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * 連携ファン選択画面へ遷移する
	 * 
	 * @param item
	 *            選択されたファン・ダンパーデータ
	 */
	public void selectFan(SettingDeviceFanDumperAdapter.FanDumperData item) {
		mCurrentDumper = item;
		SettingDeviceFanDumperSelectFanActivity.CooperateFanItem cooperateFan = new SettingDeviceFanDumperSelectFanActivity.CooperateFanItem();
		cooperateFan.setDeviceKind(item.getCooperateFanKind());
		cooperateFan.setDeviceNo(item.getCooperateFanNo());
		cooperateFan.setDeviceName(item.getCooperateFanName());
		// The current link is handed to the selection screen through the shared settings map, and
		// onRestart reads the same key back.
		mSecurityModelInterface.setSettingMap("e_current_cooperate_fans", cooperateFan);
		vm.setView(VIEW_KEY.SETTING_DEVICE_FAN_DUMPER_SELECT_FAN);
	}

	@Override
	protected void onRestart() {
		SettingDeviceFanDumperSelectFanActivity.CooperateFanItem selectedCooperateFanItem = (SettingDeviceFanDumperSelectFanActivity.CooperateFanItem) mSecurityModelInterface
				.getSettingMap("e_current_cooperate_fans");
		// A non-null entry is copied onto the item passed to selectFan. notifyDataSetChanged
		// redraws it, and the OK comparison sees the change.
		if (selectedCooperateFanItem != null) {
			mCurrentDumper.setCooperateFanNo(selectedCooperateFanItem.getDeviceNo());
			mCurrentDumper.setCooperateFanKind(selectedCooperateFanItem.getDeviceKind());
			mCurrentDumper.setCooperateFanName(selectedCooperateFanItem.getDeviceName());
			mListDumperAdapter.notifyDataSetChanged();
		}
		super.onRestart();
	}

	private int getTemperatureRound() {
		// Math.round rounds half up, so 5.5 gives 6 and -0.5 gives 0.
		return Math.round(mTemperatureNew);
	}
}
