/*
 * Shows and changes an MTU level with three values as radio buttons: 0 low, 1 middle, 2 high. On
 * creation it asks vm for an HTTP request. Replies come back through notifyHttpRequest and are
 * applied through mHandler. The current view decides how a reply is handled: SETTING_MTU_SETTING
 * loads the stored level, and SETTING_MTU_SETTING_REFLESH confirms a save. Pressing OK maps the
 * checked button to a level, stores the request body, switches the view key and sends the request.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingMtuSettingActivity extends BaseDeviceSettingActivity implements View.OnClickListener{

	private RadioGroup mSettingGroup = null;
	private Button mOk = null;
	/**
	 * Level shared by the load, click and save-confirmation paths; it starts at middle.
	 */
	private int mMtuSetting = 1;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarTitle(R.string.setting_mtu_setting);
		setContentView(R.layout.setting_mtu_setting_activity);

		mSettingGroup = (RadioGroup)findViewById(R.id.selectGroup);
		mOk = (Button)findViewById(R.id.ok);
		mOk.setOnClickListener(this);

		mSettingGroup.check(R.id.middle);	// 初期表示は、Middle

    	if(!isFinishing()) {
    		vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
    	}
	}

	@Override
	public void notifyHttpRequest( final int reqCode, final int reqResult, final JSONObject jObj,VIEW_ITEM viewItem) {
		super.notifyHttpRequest(reqCode, reqResult, jObj,viewItem);
		// The view update runs through mHandler rather than on the thread that delivered the
		// reply.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				refleshViewReal(reqResult, jObj);
			}
		});
	}

	private void refleshViewReal(int reqResult, JSONObject jObj) {

		if (reqResult == HttpURLConnection.HTTP_OK && jObj != null) {
			try {
				int resResult = jObj.getInt("result");
	            // The same result code is handled differently depending on which view state is
	            // current.
	            switch (vm.getView()) {

				case SETTING_MTU_SETTING:
					switch (resResult) {

					case SecurityJsonInterface.SUCCESS:
						// A missing mtuSetting is read as 1, meaning middle.
						mMtuSetting = jObj.getJSONObject("data").optInt("mtuSetting", 1);

						switch (mMtuSetting) {
						case 0:
							mSettingGroup.check(R.id.low);
							break;
						case 2:
							mSettingGroup.check(R.id.high);
							break;
						// Any other value, such as 5, shows middle and is normalised to 1 before
						// the model stores it.
						default:
							mSettingGroup.check(R.id.middle);
							mMtuSetting = 1;
							break;
						}
						mSecurityModelInterface.setMtuSetting(mMtuSetting);
						HmdectLog.d("[MTU設定更新]"+reqResult);
						break;

					case SecurityJsonInterface.ERR_OTHER_USE:
						vm.toastShowOtherUserUses();
						// After the toast, mRunBack runs 2000 ms later.
						mHandler.postDelayed(mRunBack, 2000);
						break;

					default:
						HmdectLog.e("JSON RESULT:" + resResult);
						break;
					}
					break;
				case SETTING_MTU_SETTING_REFLESH:
					switch (resResult) {
					case SecurityJsonInterface.SUCCESS:
						// The save reply is not read for the level, so the model gets the value
						// that onClick set.
						mSecurityModelInterface.setMtuSetting(mMtuSetting);
						HmdectLog.d("[MTU設定更新]"+reqResult);
						vm.setView(VIEW_KEY.SETTING_WIFI_SETTING);
						break;
					case SecurityJsonInterface.ERR_OTHER_USE:
						vm.toastShowOtherUserUses();
						break;
					default:
						HmdectLog.e("JSON RESULT:" + resResult);
						break;
					}
					break;
				default:
					break;
				}

			} catch (JSONException e) {
				HmdectLog.e("JSONException:" + e);
			}
		} else {
			// A status other than 200 or a null body shows a common error dialog with the status.
			vm.showCommonErrDialog(1,
					"HTTP Status Error:" + reqResult);
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.ok:

			int checked = mSettingGroup.getCheckedRadioButtonId();
			switch (checked) {
			case R.id.low:
				mMtuSetting = 0;
				break;
			case R.id.middle:
				mMtuSetting = 1;
				break;
			case R.id.high:
				mMtuSetting = 2;
				break;
			// If no button is checked, nothing is sent.
			default:
				HmdectLog.e("MTU 選択異常");
				return;
			}

			try {
				// The body and the view key are both set before setHttpRequest sends the request.
				mSecurityModelInterface.setSettingRequestData(setRequestData(mMtuSetting));
				vm.setViewKey(VIEW_KEY.SETTING_MTU_SETTING_REFLESH);
				setHttpRequest();
			} catch (JSONException je) {
			}

			break;
		default:
			break;
		}
	}

    /**
     * Builds the body, for example {"mtuSetting":2} for high.
     */
    private JSONObject setRequestData( final int mtu) throws JSONException {
		JSONObject sendJsonData = new JSONObject();

		sendJsonData.put("mtuSetting", mtu);

		return sendJsonData;
    }
}
