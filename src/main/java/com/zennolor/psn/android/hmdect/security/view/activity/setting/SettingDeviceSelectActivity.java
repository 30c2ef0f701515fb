/*
 * Shows the registered devices of the kind chosen on an earlier screen and sends taps on a row or
 * on the common-settings button to the matching settings screen. onResume takes the device list
 * from the model cache or requests it. Either way the list reaches refleshViewReal, which filters
 * devices by kind, builds the rows and shows the common area for some kinds; kind 13 is handed to
 * refleshViewRealBub. State passes to later screens through the model's settings map: the chosen
 * kind is read from SelectDeviceKind, and taps write device fields, lists or flags there before
 * vm.setView switches screen.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SettingData;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * センサー選択Activity
 *
 * 機器種別に該当する機器のリストを表示する。
 * 機器のリスト押下で機器情報取得画面に、
 * 共通設定押下で機器種別ごとの共通設定画面に遷移する。
 */
public class SettingDeviceSelectActivity extends BaseDeviceSettingActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * 共通設定ボタン
	 */
	private TextView mCommonSettings;
	/**
	 * デバイス一覧。タップされた際に使用される
	 */
	private ListView mListView;

	/**
	 * 表示中デバイスのデバイス番号のリスト
	 */
	private ArrayList<Integer> mDeviceNoList;

	/**
	 * 表示中デバイスのデバイス情報リスト
	 */
	private ArrayList<JSONObject> mDeviceInfoList;

	/**
	 * 種別26の機器が登録済みか
	 */
	private boolean isDumperRegisted = false;

	/**
	 * 選択された機器の種別
	 */
	private int selectDeviceKind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarVisible(false, true);
		setActionBarTitle(R.string.setting_device_setting);

		setContentView(R.layout.setting_device_select_activity);

		// Listeners are attached once here, but the rows and the common area are filled each time
		// a device list arrives.
		mCommonSettings = (TextView) findViewById(R.id.common_settings);
		mListView = (ListView) findViewById(R.id.device_list);
		mCommonSettings.setOnClickListener(this);
		// 機器リストアイテム押下時のリスナ
		mListView.setOnItemClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		//機器一覧のキャッシュを取る
		JSONObject jobj = mSecurityModelInterface.getDeviceListCache();
		// A cached list is fed into the same path as a server reply, given code 200, so the screen
		// can be built without a new request.
		if(jobj == null){
			//なければリクエスト予約する
			setHttpRequest();
		 }else{
			 //あるなら応答として処理させる
			 try {
				refleshViewReal(200, jobj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 }

	}

	@Override
	public void onClick(View v) {
		// This reads the field selectDeviceKind, which is set only when refleshViewReal handles a
		// successful list; before that, or for a kind matching no branch, the tap does nothing.
		switch (v.getId()) {
		case R.id.common_settings:
			if(selectDeviceKind==10) {
				vm.setView(VIEW_KEY.SETTING_DEVICE_WATERLEAK_SENSOR);
			} else if (selectDeviceKind == 2) {
				// Kind 2 does not switch screen here: it shows a progress dialog and sends the
				// request, and the reply with code CAMERA_GET_COMMON_SETTING reaches
				// refreshViewCameraCommon, which opens the screen.
				vm.showProgressDialog();
				vm.softKeyPress(VIEW_ITEM.CAMERA_COMMON_SETTING_GET);
			} else if (selectDeviceKind == 13) {
				// Being at home is checked again at tap time because refleshViewRealBub only greys
				// the label, so the button still takes taps away from home and this dialog stops
				// it.
				if(mSecurityNetworkInterface.getInsideHome()){
					vm.setView(VIEW_KEY.SETTING_DEVICE_BUB_NOTIFICATION);
				} else {
					//在宅でない場合ｴﾗｰﾀﾞｲｱﾛｸﾞ
					showCustomDialog(new ViewManager.DialogParameter(R.string.dialog_title_notice,
							R.string.setting_error_not_available, new ViewManager.DialogBtnParameter(R.string.ok)));
				}
			} else if (mSecurityModelInterface.isDeviceKindFan(selectDeviceKind) == true) {
				// The fan screen gets the numbers of every listed row and whether any kind 26
				// device exists, even if kind 26 rows were filtered out; the JSON device list is
				// passed for every fan kind except 26.
				mSecurityModelInterface.setSettingMap("deviceNoList", mDeviceNoList);
				mSecurityModelInterface.setSettingMap("is_dumper_registed", isDumperRegisted);
				if(selectDeviceKind != 26){	// 種別26以外
					mSecurityModelInterface.setSettingMap("e_cooperate_fans", mDeviceInfoList);
				}
				vm.setView(VIEW_KEY.SETTING_DEVICE_FAN_COMMON);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row comes from the adapter at this position, so it follows the sorted order that
		// refleshViewReal gives the rows.
		Setting2LineAdapter.Item objItem = ((Setting2LineAdapter.Item)((Adapter)parent.getAdapter()).getItem(position));
		mSecurityModelInterface.setSettingMap("deviceKind", objItem.getDeviceKind());
		mSecurityModelInterface.setSettingMap("deviceAreaNo", objItem.getDeviceAreaNo());
		mSecurityModelInterface.setSettingMap("deviceNo", objItem.getDeviceNo());
		mSecurityModelInterface.setSettingMap("deviceName", objItem.getDeviceName());
		mSecurityModelInterface.setSettingMap("LEDSetting", objItem.isLedSetting());
		// This local variable hides the field and is read again from the settings map, so it
		// reflects SelectDeviceKind at tap time; unboxing throws NullPointerException if the key
		// holds no value.
		int selectDeviceKind = (Integer) mSecurityModelInterface.getSettingMap("SelectDeviceKind");
		if(selectDeviceKind == 2) {
			mSecurityModelInterface.setSettingMap("isIndoorCamera", objItem.isIndoorCamera());
		} else if (selectDeviceKind == 13) {
			// The connected-device fields are copied into a SmartControlMultiTriggerData for the
			// next screen.
			// The row is the box itself; its connected device comes from the box's entry, which
			// the unsorted BUB list keeps at the row's position.
			JSONObject device = mDeviceInfoList.get(position);
			SmartControlMultiTriggerData bubConnectedDevice = new SmartControlMultiTriggerData();
			bubConnectedDevice.setDeviceKind(device.optInt("connectedDeviceKind"));
			bubConnectedDevice.setDeviceAreaNo(device.optInt("connectedDeviceAreaNo"));
			bubConnectedDevice.setDeviceNo(device.optInt("connectedDeviceNo"));
			bubConnectedDevice.setDeviceName(device.optString("connectedDeviceName"));
			//次画面用に退避
			mSecurityModelInterface.setSettingMap("BubConnectedDevice", bubConnectedDevice);
		}
		else if (selectDeviceKind == 8) {
			// For kind 8 the value under ShowArm is replaced with null before the device screen
			// opens.
			mSecurityModelInterface.setSettingMap("ShowArm", null);
		}
		vm.setView(VIEW_KEY.SETTING_DEVICE_GET);
	}


	@Override
	public void notifyHttpRequest(int requestCode, final int resultCode, final JSONObject jObj, VIEW_ITEM viewItem) {
		super.notifyHttpRequest(requestCode, resultCode, jObj, viewItem);
		// View updates run through mHandler rather than on the calling thread; only a 200 code
		// with a non-null body reaches the parsers, and other codes end here once the base class
		// has seen them.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (resultCode == 200) {
					if (jObj == null) {
						return;
					}
					try {
						// Only the request code tells the camera common-settings reply apart; any
						// other 200 reply is parsed as a device list.
						if(requestCode == SecurityJsonInterface.CAMERA_GET_COMMON_SETTING)
						{
							refreshViewCameraCommon(resultCode, jObj);
						}
						else
						{
							refleshViewReal(resultCode, jObj);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 機器一覧リストからの応答判定後の処理
	 *
	 * @param resultCode
	 * @param obj
	 * @throws JSONException
	 */
	private void refleshViewReal(int resultCode, JSONObject obj) throws JSONException {
		// 応答パラメータのresultを取り出す
		int resResult = obj.getInt("result");
		// A result other than SUCCESS is only logged; the list already shown stays as it is.
		if (resResult == SecurityJsonInterface.SUCCESS) {
			//機器種別に応じた判定をする
			String deviceKindStr = (String)mSecurityModelInterface.getSettingMap("SelectDeviceKindStr");
			setActionBarSubTitle(deviceKindStr);
			JSONObject data = obj.getJSONObject("data");
			if (data == null) {
				HmdectLog.e("data is null");
				return;
			}
			// The field is updated here, so onClick acts on the kind of the list shown most
			// recently.
			selectDeviceKind = (Integer)mSecurityModelInterface.getSettingMap("SelectDeviceKind");

			// Kind 13 returns before any row or common-area setup below and uses its own
			// three-line adapter.
			if (selectDeviceKind == 13) {
				refleshViewRealBub(obj);
				return;
			}

			List<Setting2LineAdapter.Item> listItem = new ArrayList<Setting2LineAdapter.Item>();
			// The adapter is built over listItem while it is still empty; rows are added to that
			// list and sorted before setAdapter.
			Setting2LineAdapter mDeviceAdapter = new Setting2LineAdapter(this, 0, listItem);
			//機器種別に応じて共通設定欄を表示する
			if(selectDeviceKind == 10){
				LinearLayout commonLayout = (LinearLayout) findViewById(R.id.common_layout);
				commonLayout.setVisibility(View.VISIBLE);

				if(mSecurityModelInterface.getBaseEnableFunctions(8) == true){
					//親機機能8が有効な時は共通設定を隠す
					mCommonSettings.setVisibility(View.GONE);
					View commonSettingsLine = findViewById(R.id.common_settings_line);
					commonSettingsLine.setVisibility(View.GONE);
				}

				TextView deviceListTitle = (TextView) findViewById(R.id.device_list_title);
				if (deviceListTitle != null) {
					deviceListTitle.setText(this.getString(R.string.sensor_list) + " :");
				}
			}
			//2:カメラ
			if(selectDeviceKind == 2){
				LinearLayout commonLayout = (LinearLayout) findViewById(R.id.common_layout);
				commonLayout.setVisibility(View.VISIBLE);
				TextView deviceListTitle = (TextView) findViewById(R.id.device_list_title);
				if (deviceListTitle != null) {
					deviceListTitle.setText(this.getString(R.string.camera_list) + " :");
				}

			}
			//機器種別14は共通設定ボタンを隠し、リストのタイトルだけ表示する
			if(selectDeviceKind == 14){
				LinearLayout commonLayout = (LinearLayout) findViewById(R.id.common_layout);
				commonLayout.setVisibility(View.VISIBLE);
				TextView deviceListTitle = (TextView) findViewById(R.id.device_list_title);
				if (deviceListTitle != null) {
					deviceListTitle.setText(this.getString(R.string.device_list) + " :");
					//共通設定ボタンは非表示
					TextView csBtn = (TextView)findViewById(R.id.common_settings);
					csBtn.setVisibility(View.GONE);
				}

			}
			// ファン
			if(mSecurityModelInterface.isDeviceKindFan(selectDeviceKind) == true) {
				LinearLayout commonLayout = (LinearLayout) findViewById(R.id.common_layout);
				commonLayout.setVisibility(View.VISIBLE);
				TextView deviceListTitle = (TextView) findViewById(R.id.device_list_title);
				if (deviceListTitle != null) {
					deviceListTitle.setText(this.getString(R.string.e_fan_list) + " :");
				}
			}

			// mDeviceInfoList and mDeviceNoList are rebuilt on each reply in device-array order
			// and are not sorted with listItem, so their indices need not match the rows.
			mDeviceInfoList = new ArrayList<JSONObject>();

			JSONArray devices = data.getJSONArray("devices");

			mDeviceNoList = new ArrayList<>();
			// The flag is cleared first, then set by any kind 26 device in the array, even when
			// kind 26 is not being listed; for example, selecting 21 with devices of kinds 20, 21
			// and 26 lists the 20 and 21 devices and sets the flag.
			isDumperRegisted = false;

			int deviceKind;
			for (int i = 0; i < devices.length(); i++) {
				JSONObject device = devices.getJSONObject(i);
				deviceKind = device.getInt("deviceKind");
				if(deviceKind == 26){
					isDumperRegisted = true;
				}
				// 選択種別と同じ機器に加え、4選択時は5、21選択時は20、22選択時は全ファンも表示する
				if( deviceKind == selectDeviceKind ||
					   (selectDeviceKind == 4 && deviceKind == 5)  ||
					   (selectDeviceKind == 21 && deviceKind == 20) ||
					   (22 == selectDeviceKind && mSecurityModelInterface.isDeviceKindFan(deviceKind) == true)) {
					// deviceInfoを保存
					mDeviceInfoList.add(device);

					// デバイス情報取得
					int deviceAreaNo = device.getInt("deviceAreaNo");
					// getInt and getString throw JSONException for a missing field, which ends the
					// loop before setAdapter, so none of the rows built so far are shown; the opt
					// calls below fall back to defaults instead.
					String deviceName = device.getString("deviceName");
					// アイテム設定
					Setting2LineAdapter.Item item = new Setting2LineAdapter.Item();

					item.setDeviceKind(device.optInt("deviceKind"));
					item.setDeviceNo(device.optInt("deviceNo"));
					// Rows of kind 13 take their area number from connectedDeviceAreaNo rather
					// than from their own field.
					if(deviceKind != 13){
						item.setDeviceAreaNo(device.optInt("deviceAreaNo"));
					} else {
						item.setDeviceAreaNo(device.optInt("connectedDeviceAreaNo"));
					}
					item.setDeviceName(device.optString("deviceName"));
					// LEDSetting counts as true when the field is absent.
					item.setLedSetting(device.optBoolean("LEDSetting", true));

					if(selectDeviceKind == 2){
						item.setIndoorCamera(device.optBoolean("isIndoorCamera"));
					} else if (selectDeviceKind == 13) {
						item.setDeviceKind(device.optInt("connectedDeviceKind"));
						item.setDeviceAreaNo(device.optInt("connectedDeviceAreaNo"));
						item.setDeviceNo(device.optInt("connectedDeviceNo"));
						item.setDeviceName(device.optString("connectedDeviceName"));
					}
					// Area 31 and kind 9 show one line with the device name; otherwise line one is
					// the area's location name plus " :" and line two is the name.
					if (deviceAreaNo != 31 && selectDeviceKind != 9) {
						item.mText1 = mSecurityModelInterface.getLocationName(deviceAreaNo) + " :";
						item.mText2 = deviceName;
					} else {
						item.mText1 = deviceName;
					}
					// Indenting depends on the selected kind, not on each row's kind, so every row
					// listed under 22 is indented.
					if(selectDeviceKind == 10 ||
						selectDeviceKind == 2 ||
						selectDeviceKind == 14 ||
						selectDeviceKind == 22){
						//これら機器種別は一つ内側に
						item.mIsIndent = true;
					}
					listItem.add(item);
					// The device number of each listed row is collected for the fan common screen.
					int deviceNo = device.getInt("deviceNo");
					mDeviceNoList.add(deviceNo);
				}
			}
			// Every kind is sorted with SettingData.ListFanComparator, not only fans.
			Collections.sort(listItem, new SettingData.ListFanComparator());
			// アダプター設定
			mListView.setAdapter(mDeviceAdapter);

		} else {
			HmdectLog.e("invalid response received:" + resResult);
		}
	}

	/**
	 * カメラ共通設定応答受信
	 *
	 * @param resultCode
	 * @param obj
	 * @throws JSONException
	 */
	private void refreshViewCameraCommon(int resultCode, JSONObject obj) throws JSONException {
		// 応答パラメータのresultを取り出す
		int resResult = obj.getInt("result");
		if (resResult == SecurityJsonInterface.SUCCESS) {
			JSONObject data = obj.getJSONObject("data");
			if (data == null) {
				HmdectLog.e("data is null");
				return;
			}
			// getBoolean throws if isOverWrite is missing, and the camera common screen then does
			// not open.
			boolean isOverWrite = data.getBoolean("isOverWrite");
			mSecurityModelInterface.setSettingMap("isOverWrite", isOverWrite);
			vm.setView(VIEW_KEY.SETTING_DEVICE_CAMERA_COMMON);
		}
	}

	/**
	 * ＢＵＢ用の本画面内表示
	 * @param obj
	 * @throws JSONException
	 */
	private void refleshViewRealBub(JSONObject obj) throws JSONException {
		//ﾗﾍﾞﾙは"停電時通知"、ﾀｲﾄﾙは"機器一覧"に変える
		LinearLayout commonLayout = (LinearLayout) findViewById(R.id.common_layout);
		// The common-settings button is reused as the power-outage notification entry, which
		// onClick opens for kind 13.
		commonLayout.setVisibility(View.VISIBLE);
		TextView commonSettingButton = (TextView) findViewById(R.id.common_settings);
		if (commonSettingButton != null) {
			commonSettingButton.setText(R.string.setting_power_outage_notification);
			//在宅時のみ有効
			if(!mSecurityNetworkInterface.getInsideHome()){
				// Only the text colour changes when away from home; the tap is blocked in onClick.
				commonSettingButton.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
			}
		}
		TextView deviceListTitle = (TextView) findViewById(R.id.device_list_title);
		if (deviceListTitle != null) {
			deviceListTitle.setText(this.getString(R.string.device_list) + " :");
		}

		//接続デバイス情報扱い
		List<SettingBub3LinesAdapter.Item> listItem = new ArrayList<SettingBub3LinesAdapter.Item>();
		SettingBub3LinesAdapter deviceAdapter = new SettingBub3LinesAdapter(this, 0, listItem);

		mDeviceInfoList = new ArrayList<JSONObject>();

		JSONObject data = obj.getJSONObject("data");
		JSONArray devices = data.getJSONArray("devices");

		// Only exact kind matches are listed; the extra kinds that refleshViewReal adds for 4, 21
		// and 22 do not apply here.
		for (int i = 0; i < devices.length(); i++) {
			JSONObject device = devices.getJSONObject(i);
			int deviceKind = device.getInt("deviceKind");
			if (deviceKind == selectDeviceKind) {
				// deviceInfoを保存
				mDeviceInfoList.add(device);
				String deviceName = device.getString("deviceName");
				// These connected-device fields use getInt and getString, so an entry missing any
				// of them throws and no list is set.
				int connDeviceKind = device.getInt("connectedDeviceKind");
				String connDeviceName = device.getString("connectedDeviceName");
				int connDeviceAreaNo = device.getInt("connectedDeviceAreaNo");
				// アイテム設定
				SettingBub3LinesAdapter.Item item = new SettingBub3LinesAdapter.Item();
				// onItemClick reads the box from the row, as it does for the other kinds.
				item.setDeviceKind(deviceKind);
				item.setDeviceNo(device.optInt("deviceNo"));
				item.setDeviceAreaNo(connDeviceAreaNo);
				item.setDeviceName(deviceName);
				item.setLedSetting(device.optBoolean("LEDSetting", true));
				// Kind 0 shows the base-unit label, 0xFF leaves lines two and three empty, and any
				// other kind shows the connected device name, with its location on line three
				// unless the area is 31.
				if(connDeviceKind == 0) { //本体
					item.mText2 = this.getString(R.string.base_unit);
				} else if(connDeviceKind != 0xFF) { //子機種別（0xFFは未接続）
					//枠表示ではなく文字表示とする
					item.mText2 = connDeviceName;
					if (connDeviceAreaNo != 31) {
						//接続機器の場所名
						item.mText3 = mSecurityModelInterface.getLocationName(connDeviceAreaNo) + " :";
					}
				}
				//機器名は全て設定する
				item.mText1 = deviceName;
				//他と同様にｲﾝﾃﾞﾝﾄして表示する
				item.mIsIndent = true;
				// Rows stay in array order, so a row's position matches its index in
				// mDeviceInfoList.
				listItem.add(item);
			}

		}
		// アダプター設定
		mListView.setAdapter(deviceAdapter);

	}

}
