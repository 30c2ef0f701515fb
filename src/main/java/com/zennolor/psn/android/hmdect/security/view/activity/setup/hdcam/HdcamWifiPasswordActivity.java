/*
 * Lets the user enter the Wi-Fi password for the SSID on screen during HD camera setup, then moves
 * on to the connection check or to static settings. onCreate may fetch the camera's Wi-Fi info on
 * a background thread behind a progress dialog; notifyWebAPICallback closes that dialog and
 * refreshes the MAC address line. onResume fills the SSID and the saved password from the security
 * model. Unless the network is open, it also shows the password field and visibility checkbox and
 * registers mTextWatcherListener, while onDecideInput decides from the text whether OK is enabled.
 * OK and the settings menu store the typed password in the model before switching view. Back asks
 * for confirmation, and leaving the app can reset the connect info to the model's SSID and return
 * to the initial view.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

public class HdcamWifiPasswordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Cancel-confirmation dialog, built once by createDialogCancel and reused on later Back
	 * presses.
	 */
	protected AlertDialog mDialogCancel;

	/** EditText for password */
	private EditText mPassword;
	/** Checkbox for password visibility */
	private CheckBox mPasswordcheckbox;
	/** Button for OK */
	private Button mOK;
	/** Default input type value of password */
	private int mDefaultIType;

	private TextView mSSID;

	/**
	 * Filled by updateMacAddress, and left empty while the model has no MAC address.
	 */
	private TextView mMacAddress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarSetupBase();
		setActionBarTitle(R.string.hdcam_hd_camera_setup);
		setContentView(R.layout.wifi_password);

		((TextView)findViewById(R.id.tv_first_setting_connect_wifi_message)).setText(R.string.hdcam_setting_connect_wifi_message);
		((TextView)findViewById(R.id.enter_password_msg)).setText(R.string.hdcam_enter_the_password);

		mPassword = (EditText) findViewById(R.id.password);

		mOK = (Button) findViewById(R.id.ok);
		mSSID = (TextView)findViewById(R.id.ssid);
		mMacAddress = (TextView)findViewById(R.id.macaddress);
		// Stays hidden until onResume decides from the encryption whether a password is needed.
		findViewById(R.id.input_password).setVisibility(View.GONE);

		// Wi-Fi info is fetched only when the model has not checked it yet. waitNetworkConnected
		// and the request run off the UI thread, and an ExtDeviceNetworkException shows the
		// initial error dialog.
		if (!mSecurityModelInterface.getCheckWiFiInfo()) {
			vm.showProgressDialog();

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						mSecurityNetworkInterface.waitNetworkConnected();
						ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_WIFI_INFO, null);
					} catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
						e.printStackTrace();
						vm.showErrInitialDialogImmediate();
					}
				}
			}).start();
		}
		mSecurityNetworkInterface.registerReceiver();

		mSecurityNetworkInterface.setRegisterMode(4);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
	}

	/**
	 * onDecideInput<br>
	 * Decide the available input character for a password and OK button<br>
	 * 
	 * @param s
	 *            Editable
	 */
	@Override
	protected void onDecideInput(Editable s) {
		// A null Editable counts as length 0, which no encrypted branch accepts.
		boolean bCheck = false;
		int passwordLen = 0;

		if (null != s) {
			passwordLen = s.length();
		}

		switch(mSecurityModelInterface.getSecurityEncryption()){
		// With no encryption any text, even empty text, enables OK.
		case 0: //WEP_OPEN
			bCheck = true;//制限はない
			break;
		case 1: //WEP_SHARE
			// Hex-only text is accepted at 5, 10, 13 or 26 characters, so "0123456789" (10)
			// enables OK. Other text is accepted only at 5 or 13, so "abcd!" (5) passes. Empty
			// text matches the hex pattern but has length 0, so it is rejected.
			if(s != null && s.toString().matches("[0-9A-Fa-f]*")){
				// 0-9、a-f、A-Fのみed
				if(passwordLen == 5 || passwordLen == 10 || passwordLen == 13 || passwordLen == 26){
					// 「WEP64bit-10byteの場合」または「WEP128bit-26byteの場合」と判断
					bCheck = true;
				}
			}else{
				if(passwordLen == 5 || passwordLen == 13){
					// 「WEP64bit-5byteの場合」または「WEP128bit-13byteの場合」と判断
					bCheck = true;				
				}
			}
			break;
		case 2: //SECURITY_ENCRYPTION_WPA2
		case 3: //SECURITY_ENCRYPTION_WPA_AND_WPA2
			// Exactly 64 hex characters pass. Otherwise any text of 8 to 63 characters passes, so
			// "password" (8) is accepted, "passwd" (6) is not, and 64 non-hex characters are
			// rejected.
			if(s != null && s.toString().matches("[0-9A-Fa-f]{64}")){
				// 0-9、a-f、A-Fのみでが64文字の場合
				bCheck = true;
			}else{
				if (8 <= passwordLen && passwordLen <= 63) {
					bCheck = true;
				}
			}
			break;
		// Any other encryption value leaves OK disabled.
		default:
			break;
		}
		mOK.setEnabled(bCheck);
	}
	private void updateMacAddress() {
		HmdectLog.d("updateMacAddress()");
		if (mMacAddress != null) {
			String addr = mSecurityModelInterface.getMacAddress();
			// A null address clears the line; otherwise the label, " : " and the address are
			// shown.
			if (addr == null) {
				mMacAddress.setText(new String());
			} else {
				mMacAddress.setText(
						new StringBuilder(getString(R.string.hdcam_mac_address_of_hd_camera)).append(
								" : ").append(addr).toString());
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		mSSID.setText(mSecurityModelInterface.getSSID());
		// On the first resume the watcher is added only after this setText, so the check at the
		// end of this method evaluates the restored text.
		mPassword.setText(mSecurityModelInterface.getPassword());

		updateMacAddress();

		mOK.setOnClickListener(this);

		// Open networks need no password, so the field stays hidden and OK is not disabled here.
		if(mSecurityModelInterface.getIsOpenEncryption()) {
			// WEP_OPEN(パスワードが不要)の場合
			findViewById(R.id.input_password).setVisibility(View.GONE);
		}
		else {
			findViewById(R.id.input_password).setVisibility(View.VISIBLE);
	
			mPasswordcheckbox = (CheckBox) findViewById(R.id.passwordcheckbox);
			mPasswordcheckbox.setOnClickListener(this);

			mPassword.addTextChangedListener(mTextWatcherListener);
			// OK stays disabled until onDecideInput accepts the text.
			mOK.setEnabled(false);
			// This must run before onClick(mPasswordcheckbox) below, because onClick combines this
			// value with a password variation.
			mDefaultIType = mPassword.getInputType() & ~InputType.TYPE_MASK_VARIATION;
	
			// Show the password as plain text by default
			mPasswordcheckbox.setChecked(true);
			// Applies the checked state at once, so the field switches to visible-password input.
			onClick(mPasswordcheckbox);
		}

		// A non-empty restored password is validated right away, so OK reflects it without waiting
		// for an edit.
		if (!mPassword.getText().toString().isEmpty()) {
			onDecideInput(mPassword.getText());
		}
	}

	/*-----------------------------------------------------------------*
	* Definition of overrides
	*-----------------------------------------------------------------*/
	@Override
	public void setToast() {
	}

	@Override
	public void setDialog() {
	}

	@Override
	public void setIns() {
	}

	@Override
	public void refleshView() {
	}

	@Override
	public void notifyWebAPICallback(WebAPIData data) {
		// Closes the progress dialog shown in onCreate, if any, and redraws the MAC address from
		// the model.
		vm.closeProgressDialog();
		updateMacAddress();
	}
	/*----------------------------------------------------------------*
	* Implement View.OnClickListener
	*-----------------------------------------------------------------*/
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.passwordcheckbox:
			if (mPasswordcheckbox.isChecked()) {
				// Only the variation bits change; the class and flags kept in mDefaultIType stay
				// as they were.
				mPassword.setInputType(mDefaultIType
				         | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				mPassword.setInputType(mDefaultIType
						 | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			// Puts the cursor back at the end of the text after the input type changes.
			mPassword.setSelection(mPassword.getText().length());
			break;
		case R.id.ok:
			// With open encryption nothing is stored, so the model keeps its existing password.
			if(!mSecurityModelInterface.getIsOpenEncryption()) {
				mSecurityModelInterface.setPassword(mPassword.getText().toString());
			}
			vm.setView(VIEW_KEY.HDCAM_WIFI_CHECK);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.setting_menu).setVisible(true);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Options menu item selection
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {

			case R.id.setting_menu: {
				// Uses the same saving rule as OK before switching to static settings.
				if (!mSecurityModelInterface.getIsOpenEncryption()) {
					mSecurityModelInterface.setPassword(mPassword.getText().toString());
				}
				vm.setView(VIEW_KEY.HDCAM_WIFI_STATIC_SETTING);
				ret = true;
				break;
			}
		}

		// Unhandled items return false without reaching the base class.
		return ret;
	}

	/**
	 * Key event every time when key is released
	 * 
	 * @param keyCode
	 * @param event
	 * @return boolean
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is consumed here and replaced by the confirmation dialog; other keys go to the base
		// class.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			createDialogCancel();
			mDialogCancel.show();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onUserLeaveHint() {
		HmdectLog.d("[HD_CAMERA_LOG]onUserLeaveHint. VIEW_KEY:" + vm.getView());

		// When the current view is the wifi-check or static-setting view, none of the cleanup
		// below runs.
		if(vm.getView() != VIEW_KEY.HDCAM_WIFI_CHECK
				&& vm.getView() != VIEW_KEY.HDCAM_WIFI_STATIC_SETTING) {
			// Soft-AP info is deleted whenever the app is on top or stopped. The connect-info
			// reset, the return to the initial view and the timer stop run only when no other app
			// is in use.
			if ((this.isTopMyApp())||(this.isStopped())) {
				// clear
				mSecurityNetworkInterface.deleteSoftAPInfo();

				if(!this.isUseOtherApp()) {
	
					// 自アプリが非アクティブとなった場合、ConnectInfoを元の接続先に戻す。
					mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID());
					this.vm.clearActivity(this);
					this.vm.softKeyPress(VIEW_ITEM.INITIAL);
					// list activity disappeared
					this.vm.finishListActivity();
					mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_TIMEOUT_TIMER);
				}
				// The base hint handler is called only when the condition above holds.
				super.onUserLeaveHint();
			}
		}
	}

	protected void createDialogCancel(){

		// Built only on the first call; later calls reuse the same dialog.
		if (mDialogCancel == null) {
			mDialogCancel = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.warning))
					.setMessage(getString(R.string.apselect_cancel))
					.setNegativeButton(getString(R.string.button_yes),
							 new DialogInterface.OnClickListener() {
								 public void onClick(DialogInterface dialog, int whichButton) {
									 vm.softKeyPress(VIEW_ITEM.BACK);
									 mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID());
								 }
							 })
					.setOnKeyListener(new DialogInterface.OnKeyListener(){
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode,
								KeyEvent event) {
							switch(keyCode){
							case KeyEvent.KEYCODE_BACK:
								// The dialog is dismissed on key up, and returning false still
								// lets the dialog process the key itself.
								if (event.getAction() == KeyEvent.ACTION_UP) {
									mDialogCancel.dismiss();
								}
							}
							return false;
						}
					})
					.setPositiveButton(getString(R.string.button_no),
							 new DialogInterface.OnClickListener() {
								 public void onClick(DialogInterface dialog, int whichButton) {
									 mDialogCancel.dismiss();
								 }
							 }
					).create();
			// Touching outside does not close the dialog; only a button or Back does.
			mDialogCancel.setCanceledOnTouchOutside(false);	
		}
		return;
	}
	@Override
	public void onCustomDialogClick(DialogInterface dialog, int which, int kind,ViewManager.DialogBtnParameter btnPram) {
		super.onCustomDialogClick(dialog, which, kind, btnPram);
		// After any custom dialog button, the password field is reset the same way as after Back
		// on a custom dialog.
		restore();
	}
	@Override
	protected boolean onCustomDialogBackKey(DialogInterface dialog, int keyCode,KeyEvent event) {
		restore();
		return false;
	}
	private void restore() {
		//戻るボタンを押す前に表示されていたAndroid標準のパスワードダイアログを出す
		mPassword.setText("");
		mPassword.requestFocus();
		InputMethodManager inputMethodManager;
		inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(mPassword, InputMethodManager.SHOW_IMPLICIT);
	}

}
