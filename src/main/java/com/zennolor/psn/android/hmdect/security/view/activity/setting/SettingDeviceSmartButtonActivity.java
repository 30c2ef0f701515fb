/*
 * Shows the smart button settings screen with four choices (plug, smart switch, alert call and not
 * assigned) and keeps its radio buttons in line with the stored "SmartButton" setting. onCreate
 * binds the views. onResume reads the cached device list and counts devices by kind, which enables
 * or greys out the plug and switch rows, then checks the radio that matches the stored function
 * value. Tapping plug or switch stores a "SelectDevice" kind and opens the device picker, which
 * writes the final setting. Tapping alert call or not assigned writes the setting directly and
 * goes back.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.model.KeychainRemoteSmartButtonData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingDeviceSmartButtonActivity extends BaseDeviceSettingActivity implements
		View.OnClickListener {

	private LinearLayout mLayoutSmartPlug;
	private LinearLayout mLayoutAlertCall;
	private LinearLayout mLayoutNotAssigned;

	private ImageView mImageSmartPlug;
	private TextView mTextSmartPlug;

	private RadioButton mRadioPlug;
	private RadioButton mRadioAlertCall;
	private RadioButton mRadioNotAssigned;

	private LinearLayout mLayoutSmartSwitch;

	private ImageView mImageSmartSwitch;
	private TextView mTextSmartSwitch;

	private RadioButton mRadioSwitch;

	/**
	 * Set by the first alert call or not assigned tap and never cleared in this class, so later
	 * taps on those two rows neither store a setting nor press back again for the life of this
	 * activity.
	 */
	private Boolean mPreventBack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarVisible(false, true);
		setActionBarTitle(R.string.setting_device_setting);
		setActionBarSubTitle(R.string.smart_button);
		setContentView(R.layout.setting_device_smart_button_activity);

		mLayoutSmartPlug = (LinearLayout) findViewById(R.id.layout_smart_plug);
		mLayoutAlertCall = (LinearLayout) findViewById(R.id.layout_alert_call);
		mLayoutNotAssigned = (LinearLayout) findViewById(R.id.layout_not_assigned);

		mImageSmartPlug = (ImageView) findViewById(R.id.image_smart_plug);
		mTextSmartPlug = (TextView) findViewById(R.id.txt_smart_plug);

		mRadioPlug = (RadioButton) findViewById(R.id.radio_smart_plug);
		mRadioAlertCall = (RadioButton) findViewById(R.id.radio_alert_call);
		mRadioNotAssigned = (RadioButton) findViewById(R.id.radio_not_assigned);

		mLayoutSmartSwitch = (LinearLayout) findViewById(R.id.layout_smart_switch);

		mImageSmartSwitch = (ImageView) findViewById(R.id.image_smart_switch);
		mTextSmartSwitch = (TextView) findViewById(R.id.txt_smart_switch);

		mRadioSwitch = (RadioButton) findViewById(R.id.radio_smart_switch);

		// Only these two rows get listeners here; the plug and switch rows get theirs in onResume,
		// and only when at least one device of their kind is cached.
		mLayoutAlertCall.setOnClickListener(this);
		mLayoutNotAssigned.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Declared outside the try so the visibility check after the catch can still read it; if a
		// JSONException stops the loop early, it holds the switches counted so far.
		int cntSwitch = 0;

		try {
			JSONObject jObj = mSecurityModelInterface.getDeviceListCache();

			// 結果コード取得
			int resResult = jObj.getInt("result");

			// 成功以外は何もしない
			if (resResult != SecurityJsonInterface.SUCCESS) {
				HmdectLog.e("invalid response received:" + resResult);
				// Returning here, as with the missing "data" and "devices" checks below, leaves
				// onResume entirely, so the smart switch visibility check at the end is skipped
				// too.
				return;
			}

			// JSONObjectのdataが無い場合何もしない
			if (!jObj.has("data")) {
				HmdectLog.e("data key is null");
				return;
			}

			// JSONObjectのdata取得
			JSONObject jData = jObj.optJSONObject("data");

			if (!jData.has("devices")) {
				HmdectLog.e("devices key is null");
				return;
			}

			int cntPlug = 0;

			// JSONObjectのdata内のdevicesをjSONArray型として取得する
			JSONArray devices = jData.getJSONArray("devices");

			// プラグとスイッチの台数を数える
			for (int i = 0; i < devices.length(); i++) {
				// Kind 3 counts toward cntPlug and kinds 20 and 21 toward cntSwitch; any other
				// kind is ignored. For example, kinds [3, 20, 7, 21] give cntPlug 1 and cntSwitch
				// 2.
				int deviceKind = ((JSONObject) devices.get(i)).getInt("deviceKind");
				if (deviceKind == 3) {
					cntPlug++;
				} else if (deviceKind == 21 || deviceKind == 20) {
					cntSwitch++;
				}
			}

			// With no plug cached, the row is disabled and drawn grey, so it does not take taps.
			if (cntPlug <= 0) {
				mLayoutSmartPlug.setEnabled(false);
				mImageSmartPlug.setImageResource(R.drawable.top_plug_gray);
				mTextSmartPlug.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
			} else {
				mLayoutSmartPlug.setOnClickListener(this);
				mLayoutSmartPlug.setEnabled(true);
				mImageSmartPlug.setImageResource(R.drawable.top_plug);
				mTextSmartPlug.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
			}

			if (cntSwitch <= 0) {
				mLayoutSmartSwitch.setEnabled(false);
				mImageSmartSwitch.setImageResource(R.drawable.sal_smartswitch_gray);
				mTextSmartSwitch.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
			} else {
				mLayoutSmartSwitch.setOnClickListener(this);
				mLayoutSmartSwitch.setEnabled(true);
				mImageSmartSwitch.setImageResource(R.drawable.sal_smartswitch_3);
				mTextSmartSwitch.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
			}

			KeychainRemoteSmartButtonData data = (KeychainRemoteSmartButtonData) mSecurityModelInterface
					.getSettingMap("SmartButton");

			int function = data.getFunction();

			// The stored function picks the radio: 1 checks plug, 3 checks switch and 0 checks not
			// assigned. Every other value, including the 2 that the alert call row writes, checks
			// alert call.
			switch (function) {
			case 1:
				mRadioPlug.setChecked(true);
				mRadioSwitch.setChecked(false);
				mRadioAlertCall.setChecked(false);
				mRadioNotAssigned.setChecked(false);
				break;
			case 0:
				mRadioPlug.setChecked(false);
				mRadioSwitch.setChecked(false);
				mRadioAlertCall.setChecked(false);
				mRadioNotAssigned.setChecked(true);
				break;
			case 3:
				mRadioPlug.setChecked(false);
				mRadioSwitch.setChecked(true);
				mRadioAlertCall.setChecked(false);
				mRadioNotAssigned.setChecked(false);
				break;
			default:
				mRadioPlug.setChecked(false);
				mRadioSwitch.setChecked(false);
				mRadioAlertCall.setChecked(true);
				mRadioNotAssigned.setChecked(false);
				break;
			}
		} catch (JSONException e) {
			// A malformed cache only logs the stack trace; rows already updated keep their state
			// and the visibility check below still runs.
			e.printStackTrace();
		}

		// インタフェースバージョンとスイッチの有無でスイッチ項目を表示
		if(mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201603)
		{
			// The switch row is only ever made visible here, never hidden. That needs an interface
			// version of at least VERSION_NEW_NODE_201603, and also a cached switch or a passing
			// checkReleasedDevice for 16 or 15 at that version.
			if (cntSwitch > 0 || checkReleasedDevice(16,SecurityConstant.VERSION_NEW_NODE_201603) || checkReleasedDevice(15, SecurityConstant.VERSION_NEW_NODE_201603))
			{
				mLayoutSmartSwitch.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_smart_plug:
			// The radio is checked at once, but the stored setting does not change until a device
			// is picked on the next screen.
			mRadioPlug.setChecked(true);
			mRadioSwitch.setChecked(false);
			mRadioAlertCall.setChecked(false);
			mRadioNotAssigned.setChecked(false);
			// 「デバイス選択」画面へ遷移
			mSecurityModelInterface.setSettingMap("SelectDevice",
					3);
			// "SelectDevice" 3 makes the picker list kind 3 devices and save function 1. The
			// switch row's 21 makes it list kinds 20 and 21 and save function 3.
			vm.setView(VIEW_KEY.SETTING_KCR_GET_PLUG);
			break;

		case R.id.layout_smart_switch:
			mRadioPlug.setChecked(false);
			mRadioSwitch.setChecked(true);
			mRadioAlertCall.setChecked(false);
			mRadioNotAssigned.setChecked(false);
			// 「デバイス選択」画面へ遷移
			mSecurityModelInterface.setSettingMap("SelectDevice",
					21);
			vm.setView(VIEW_KEY.SETTING_KCR_GET_PLUG);
			break;

		case R.id.layout_alert_call:
			// プラグ選択以外のpref更新を行う
			if (!mPreventBack) {
				mRadioPlug.setChecked(false);
				mRadioSwitch.setChecked(false);
				mRadioAlertCall.setChecked(true);
				mRadioNotAssigned.setChecked(false);

				// pref更新
				KeychainRemoteSmartButtonData data = new KeychainRemoteSmartButtonData(
						2,
						0);
				// Function 2 with plug number 0 is stored; onResume's default case maps it back to
				// the alert call radio.
				mSecurityModelInterface.setSettingMap("SmartButton", data);
				vm.softKeyPress(VIEW_ITEM.BACK);
			}
			mPreventBack = true;
			break;

		case R.id.layout_not_assigned:
			// プラグ選択以外のpref更新を行う
			if (!mPreventBack) {
				mRadioPlug.setChecked(false);
				mRadioSwitch.setChecked(false);
				mRadioAlertCall.setChecked(false);
				mRadioNotAssigned.setChecked(true);

				// pref更新
				KeychainRemoteSmartButtonData data = new KeychainRemoteSmartButtonData(
						0,
						0);
				// Function 0 is the value onResume maps to the not assigned radio.
				mSecurityModelInterface.setSettingMap("SmartButton", data);
				vm.softKeyPress(VIEW_ITEM.BACK);
			}
			mPreventBack = true;
			break;

		default:
			break;
		}
	}

}
