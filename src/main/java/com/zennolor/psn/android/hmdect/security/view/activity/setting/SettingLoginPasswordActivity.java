/*
 * Lets the user set a new login password. The field shows its text by default, and OK is enabled
 * only for 8 to 16 characters. Pressing OK with a password that validateLoginPassword accepts puts
 * it into the setting request data and sends the HTTP request. The reply comes in through
 * notifyHttpRequest, which hands it to refleshViewReal on mHandler. Only a successful reply stores
 * the password kept in mNewPassword under the connected base, then returns to the general settings
 * after four seconds. Every button or back key on a custom dialog clears the field and reopens the
 * keyboard.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingLoginPasswordActivity extends BaseDeviceSettingActivity implements View.OnClickListener{
	private EditText mPassword;
	private Button mOK;
	private CheckBox mPasswordcheckbox;
	/**
	 * Password sent in the last request; it is written to local storage only when that request
	 * succeeds.
	 */
	private String mNewPassword = "";
	/**
	 * Input type read before any password variation is added, so each toggle ORs onto this base
	 * rather than onto the previous variation.
	 */
	private int mDefaultIType;
	/**
	 * Delay in milliseconds between the success toast and the return to the general settings
	 * screen.
	 */
	private final int FOUR_SECOND=4000;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setActionBarSetupBase();
	    setActionBarTitle(R.string.setting_login_password);
	    
	    
	    
	    setContentView(R.layout.setting_login_password_activity);
	    
	    mPassword = (EditText)findViewById(R.id.password);
	    mOK = (Button)findViewById(R.id.ok);
	    Button cancel = (Button)findViewById(R.id.cancel);
	    
	    mPasswordcheckbox = (CheckBox)findViewById(R.id.passwordcheckbox);
	    
	    mPassword.addTextChangedListener(mTextWatcherListener);

	    mOK.setOnClickListener(this);
	    cancel.setOnClickListener(this);
	    mPasswordcheckbox.setOnClickListener(this);
	    
	    mOK.setEnabled(false);
	    // Captured here, before the visible-password variation is applied below.
	    mDefaultIType = mPassword.getInputType();
	    
	    
	  //パスワードチェックボックスチェックしている
	    mPasswordcheckbox.setChecked(true);
			
		//パスワードチェックボックスチェックしている
	    mPassword.setInputType(mDefaultIType | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

		if (!isFinishing()) {
		    // A dialog with the password rule message appears each time the screen opens; its
		    // button clears the field through restore.
		    this.showCustomDialog(new ViewManager.DialogParameter(R.string.setting_login_password,R.string.setting_login_password_error,new ViewManager.DialogBtnParameter(R.string.ok)));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		//チェックボックス制御
		case R.id.passwordcheckbox:
			if(mPasswordcheckbox.isChecked()){
				//パスワードチェックボックスチェックしている
				mPassword.setInputType(mDefaultIType | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}else{
				//パスワードチェックボックス未チェック
				mPassword.setInputType(mDefaultIType | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			// Changing the input type can move the cursor, so it is put back after the last
			// character.
			mPassword.setSelection(mPassword.getText().length());
			break;
		//セットOKボタン		
		case R.id.ok:
	    	
			// The 8 to 16 length gate in onDecideInput only enables the button;
			// validateLoginPassword decides here, and a rejected password gets a warning dialog
			// whose button clears the field.
			if(mPassword.getText() != null && super.validateLoginPassword(mPassword.getText().toString())){

				makeRequestData(mPassword.getText().toString());
				// The progress dialog is closed in notifyHttpRequest when the reply arrives.
				vm.showProgressDialog();
				vm.softKeyPress( VIEW_ITEM.HTTP_REQUEST );

			}else{
				showCustomDialog(new ViewManager.DialogParameter(R.string.warning,R.string.setting_login_password_error,new ViewManager.DialogBtnParameter(R.string.ok)));
			}
			break;
		
		//キャンセルボタン
		case R.id.cancel:
			vm.setView( VIEW_KEY.SETTING_GENERAL );

			break;
		}
		
	}

	private void makeRequestData(String sendpass) {
    	JSONObject sendData = new JSONObject();
    	try {
			sendData.put("loginPassword", sendpass);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	mSecurityModelInterface.setSettingRequestData(sendData);
    	// Kept so that the success path stores exactly the password that was sent.
    	this.mNewPassword = sendpass;
    }
	
    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, VIEW_ITEM status) {
    	// The progress dialog closes at once; the view work is posted to mHandler and runs later
    	// with the same arguments.
    	vm.closeProgressDialog();
    	mHandler.post(
        		new Runnable(){
        			public void run(){
        				refleshViewReal(reqCode,reqResult,jObj);
                  }
        	});
    }
    
	private void refleshViewReal(final int reqCode,final int reqResult,JSONObject mJsonSettingData) {
    	// Starts as ERR_DATA, so a reply with no JSON body is never treated as success.
    	int resResult=SecurityJsonInterface.ERR_DATA;
    	// Only the answer to 602 counts: after a failure result the common error handling shows
    	// its dialog and stops the requests, and the pause's answer (result 0) comes here too.
    	if(reqCode!=SecurityJsonInterface.DEVICE_SET_LOGIN_PASS){
    		return;
    	}
    	
    	
		if(mJsonSettingData != null){
			try {
				resResult = mJsonSettingData.getInt("result");
			} catch (JSONException e) {
				e.printStackTrace();
				// A body without an integer result is dropped without any dialog.
				return;
			}
		}

		HmdectLog.d("httpStatus:" + reqResult);
		HmdectLog.d("resResult:" + resResult);
		
		
		
		// Success needs status 200 and result 0; only then is the password stored locally. Other
		// statuses come here as -1 after the communication error was shown, and result 100 after
		// the other-user toast, so they show nothing more.
		if(reqResult==200 && resResult==SecurityJsonInterface.SUCCESS){
			vm.toastShowLong(R.string.setting_login_password_accept);
            
		    ContentResolver cr = getContentResolver();
			// Stored as "login_password" for the currently connected base number; the returned
			// flag is only logged.
			Boolean flg = SecurityBaseInfoUtility.setString(cr, mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "login_password", this.mNewPassword);
			
			HmdectLog.d("password変更flg:" + flg);
		    
	    	Handler handler = new Handler();
	        // A new Handler delays the screen change by FOUR_SECOND, 4000 ms, so the toast is seen
	        // first.
	        handler.postDelayed(new Runnable(){
	        		public void run(){
	        			vm.setView( VIEW_KEY.SETTING_GENERAL );
	        		}
	        	}, this.FOUR_SECOND);
		}else if(reqResult==200 && resResult!=SecurityJsonInterface.ERR_OTHER_USE){
			showCustomDialog(new ViewManager.DialogParameter(R.string.error,R.string.setting_error_setting_change,new ViewManager.DialogBtnParameter(R.string.ok)));
		}
	}
	@Override
	public void onCustomDialogClick(DialogInterface dialog, int which,
			int kind, ViewManager.DialogBtnParameter btnPram) {
		super.onCustomDialogClick(dialog, which, kind, btnPram);
		// After the base handling, every button of every custom dialog here clears the field,
		// whether the dialog was the opening notice, a warning or an error.
		this.restore();
	}
	
	@Override
	protected boolean onCustomDialogBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Dismissing a custom dialog with the back key clears the field just as a button does.
		this.restore();
		return false;
	}
	
	/**
	 * Empties the field, focuses it and asks the input method to show the soft keyboard
	 * implicitly, so a fresh password can be typed at once.
	 */
	private void restore(){
		mPassword.setText("");
		mPassword.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(mPassword, InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	protected void onDecideInput(Editable text) {
		boolean isEnabled = false;
		// Enables OK for 8 to 16 characters inclusive: 7 leaves it off, 8 and 16 turn it on, 17
		// turns it off again; null text counts as empty.
		if(text != null &&
				text.length() >= 8 &&
				text.length() <= 16){
			isEnabled = true;
		}
		mOK.setEnabled(isEnabled);
	}

}
