/*
 * Shows a confirmation screen before thermostat registration or account login, and reports the
 * user's choice to the caller as an activity result. The action bar title colour follows the
 * current security state. For a new thermostat, OK sends a request and the screen only closes once
 * notifyHttpRequest receives the reply. For an existing thermostat, OK returns RESULT_OK at once.
 * Cancel and the back key both return RESULT_CANCELED.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.control.thermostat;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityBaseController;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import org.json.JSONException;
import org.json.JSONObject;

public class ThermostatRegistMsgActivity extends BaseThermostatActivity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The setup colour is the default, and only the plug state and the two smart-control
		// states override it.
		int col = getResources().getColor(R.color.hmdect_text_setup);
		SecurityBaseController securityCurrent = mSecurityControlManager.getSecurityCurrentState();
		switch (securityCurrent.getState()) {
		case SMART_PLUG:
			col = getResources().getColor(R.color.hmdect_text_plug);
			break;
		case SMART_CONTROL_MULTI_TRIGGER:
		case SMART_CONTROL:
			col = getResources().getColor(R.color.hmdect_text_smart_control);
			break;
		default:
			break;
		}
		setActionBarTitleColor(col);
		
		setContentView(R.layout.thermostat_message);
		
		TextView textMsg = (TextView) findViewById(R.id.dialog_message);
		// The same isNewThermostat check is made again in onClick, so the title and message shown
		// here match the path that OK takes.
		if (vm.isNewThermostat()) {
			setActionBarTitle(R.string.setting_registration);
			textMsg.setText(R.string.thermostat_no_registered_msg);
		} else {
			setActionBarTitle(R.string.login);
			textMsg.setText(R.string.thermostat_account_auth_conf_msg);
		}
		
		((Button)findViewById(R.id.cancel)).setOnClickListener(this);
		((Button)findViewById(R.id.ok)).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.ok:
			// The new-thermostat path does not call finish here; the screen stays open until
			// notifyHttpRequest is called. If a JSONException occurs, it is only printed and the
			// screen remains open.
			if (vm.isNewThermostat()) {
				try {
					mSecurityResourceControl.requestSecurityResourceControl(5,
							VIEW_ITEM.START_THERMOSTAT_LOCATIONS);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}
	
	@Override
	public void notifyHttpRequest(int reqCmdKey, int reqStatus, JSONObject jObj, VIEW_ITEM chainDepatureViewItem) {
		super.notifyHttpRequest(reqCmdKey, reqStatus, jObj, chainDepatureViewItem);
		// optInt returns 0 when the key is absent, so a reply with no result is treated as
		// success. Codes other than 0 and 100 set no result, but the screen still finishes.
		int result = jObj.optInt("result");
		switch (result) {
		case 0:
			setResult(RESULT_OK);
			break;
		case 100:
			setResult(RESULT_CANCELED);
			break;
		default:
			break;
		}
		finish();
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled like Cancel, and returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
