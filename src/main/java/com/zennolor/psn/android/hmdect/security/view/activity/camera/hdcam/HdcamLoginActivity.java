/*
 * Asks for the HD camera password and either logs in with it or, while mIsChangePw is false, first
 * creates the login password and then logs in with the same text. onCreate reads flags from the
 * settings map to choose the mode, shows a retry dialog after an earlier failure and sets the
 * auto-login checkbox. The OK button calls sendHttpRequest, and the camera's reply comes back
 * through notifyWebAPICallback, matched by request id. A successful creation saves the password,
 * sets mIsChangePw and sends the login request. A successful login stores the encrypted password
 * and auto-login choice under the camera number and ends with RESULT_OK. Failures end with
 * RESULT_FIRST_USER plus an EXTRA_FAILED_DETAIL code, and cancel or back end with RESULT_CANCELED.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.util.CryptUtil;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class HdcamLoginActivity extends BaseHdcamActivity implements View.OnClickListener, TextWatcher {

	/** パスワード変更済みか否か（false:強制パスワード変更）*/
	private boolean mIsChangePw = false;
	/** Start activity param: failed detail */
    public static final String EXTRA_FAILED_DETAIL = "errorDetail";
    /** failed detail param: none */
    public static final int FAILED_DETAIL_NONE = 1;
    /** failed detail param: back to the top screen.*/
    public static final int FAILED_DETAIL_BACK_TO_THE_TOP = 2;

    /**
     * Camera number read in onCreate; it is the key under which auto_login and login_password are
     * read and written.
     */
    private int mNumber;
	/**
	 * Base input type kept so that each visibility toggle ORs a variation onto this value instead
	 * of onto the previous toggle's result.
	 */
	private int mDefaultIType;

	private EditText mEditPassword;
	private CheckBox mCheckShowPassword;
	private CheckBox mCheckAutomaticLogin;
	/**
	 * Enabled only while the entered text is 8 to 16 characters long, as afterTextChanged decides.
	 */
	private Button mButtonOk;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarLoginHdCamera();
		//アクションバーのタイトルバーを設定
    	setActionBarTitle(R.string.login);
		//layout設定
		setContentView(R.layout.hdcam_login_activity);

		TextView passwordInputMsg = (TextView) findViewById(R.id.hdcam_password_input_message);
		mEditPassword = (EditText) findViewById(R.id.hdcam_password);
		mCheckShowPassword = (CheckBox) findViewById(R.id.hdcam_password_checkbox);
		mCheckAutomaticLogin = (CheckBox) findViewById(R.id.hdcam_autologin_checkbox);
		mButtonOk = (Button) findViewById(R.id.hdcam_login_ok);

		// イベント関連
		mEditPassword.addTextChangedListener(this);
		mCheckShowPassword.setOnClickListener(this);
		mCheckAutomaticLogin.setOnClickListener(this);
		mButtonOk.setOnClickListener(this);
		findViewById(R.id.hdcam_login_cancel).setOnClickListener(this);
		// 値の初期化
		mDefaultIType = mEditPassword.getInputType();
		mNumber = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
		// OK starts disabled because no text has been entered yet, and the password starts visible
		// to match the checked show-password box.
		mButtonOk.setEnabled(false);
		mCheckShowPassword.setChecked(true);
		mEditPassword.setInputType(mDefaultIType | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);


		// 各種状態より強制パスワード変更を判断する
        Boolean isLoginChangePw = (Boolean) mSecurityModelInterface
                .getSettingMap("HdcamIsChangePassword");
        // A missing setting counts as true, so the screen does a normal login rather than a forced
        // password creation.
        mIsChangePw = isLoginChangePw == null ? true : isLoginChangePw;

        // パスワードミスの表示を判断する
        Boolean isLoginError = (Boolean) mSecurityModelInterface
                .getSettingMap("HdcamIsLoginError");
        // An earlier failed login, recorded in the settings map, brings up the retry dialog,
        // except while the deregistration view is active.
        if (isLoginError != null && isLoginError) {
        	// HDカメラを解除中じゃない時にのみ出す
        	if(vm.getView() != VIEW_KEY.HDCAM_DEREGISTRATION){
        		showDialogFragment(CameraDialog.HDCAM_ALLOW_RETRY_TO_LOGIN);
        	}
        }
        // 自動ログインの状態を判断する
        int autoLogin = SecurityExtDeviceInfoUtility.getInt(
                getContentResolver(), mNumber, "auto_login", 0);
        HmdectLog.i("[AutoLogin]Getting is " + autoLogin);
        boolean auto = isCheckState();
        // Checked when isCheckState returns true or the stored auto_login value is 1; for example,
        // a stored 0 and false from isCheckState leave it unchecked.
        mCheckAutomaticLogin.setChecked(auto || autoLogin == 1);

		// In forced-creation mode the prompt asks for a new password and the password-rule text is
		// shown.
		if (!mIsChangePw) {
            // 強制パスワード変更状態の表示
            passwordInputMsg.setText(R.string.hdcam_login_new_password);
            // 「ルール解説」テキスト表示
            findViewById(R.id.hdcam_password_rule_info_text).setVisibility(View.VISIBLE);
        }

		// During deregistration, when the camera is not reported inside the home, or the check
		// throws and isInside stays false, the auto-login option is hidden and the plain password
		// prompt is shown.
		if (vm.getView() == VIEW_KEY.HDCAM_DEREGISTRATION){
			boolean isInside = false;
			try {
				isInside = mSecurityNetworkInterface.isHdcamInsideHome();
			} catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
				e.printStackTrace();
			}
			if (!isInside){
				mCheckAutomaticLogin.setVisibility(CheckBox.GONE);
				passwordInputMsg.setText(R.string.hdcam_login_password);
			}
		}
	}

    /**
	 * 自動ログインのチェックを初期状態でONにするか否かを返却する
	 *
	 * @return true:ONにする
	 */
	public boolean isCheckState() {
		// 選択されたカメラ番号を保持する用のオブジェクトを取得
		Integer value = (Integer) mSecurityModelInterface.getSettingMap("getNumber");

		// True only when a camera number is stored under "getNumber" and the initial-setting state
		// is 3, no camera data exists for that number, or its deviceKind is not 1; in every other
		// case false.
		if (value != null) {
			if (mSecurityModelInterface.getHdcamInitialSettingState() == 3
					|| mSecurityModelInterface.getHdcamData(value) == null
					|| mSecurityModelInterface.getHdcamData(value).deviceKind != 1) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if(!isClickEvent()) {
			// ダブルクリック保護
			return;
		}
		switch (v.getId()) {
			case R.id.hdcam_password_checkbox:
				// Switches between the visible and hidden password variations of the saved base
				// type, then puts the cursor at the end of the text.
				if (mCheckShowPassword.isChecked()) {
					mEditPassword.setInputType(mDefaultIType | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					mEditPassword.setInputType(mDefaultIType | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				mEditPassword.setSelection(mEditPassword.getText().length());
				break;
			case R.id.hdcam_login_ok:
				// In login mode any text of allowed length is sent; in creation mode the base
				// class's validateLoginPassword must also accept it, otherwise the error dialog is
				// shown.
				if (mIsChangePw || (mEditPassword.getText() != null && super.validateLoginPassword(mEditPassword.getText().toString()))) {
					sendHttpRequest();
				}else {
					showDialogFragment(CameraDialog.HDCAM_CREATE_PASSWORD_ERROR);
				}
				break;
			case R.id.hdcam_login_cancel:
				// Only this cancel path marks the camera as disconnected; the back key finishes
				// with the same result code without doing so.
				mSecurityModelInterface.setDisconnectedHdcam();
				setResult(RESULT_CANCELED);
				this.finish();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
			// Backキーを押したら、戻る、がクリックされたときと同じ処理をする。
            case KeyEvent.KEYCODE_BACK:
            	// Back finishes with RESULT_CANCELED, guarded against double clicks as the cancel
            	// button is; every other key goes to the superclass.
            	if(!isClickEvent()) {
        			// ダブルクリック保護
        			return result;
        		}
            	setResult(RESULT_CANCELED);
                this.finish();
                break;
            default:
            	result = super.onKeyUp(keyCode, event);
            	break;
        }
        return result;
    }

	private void sendHttpRequest() {

        // The progress dialog is closed explicitly only on the retry branch of the reply; every
        // other outcome finishes the activity.
        vm.showProgressDialog();

        try {
            String inputPass = mEditPassword.getText().toString();
			// Login mode builds the request body through SecurityJsonInterface; creation mode
			// sends the text under "loginPassword". Either reply arrives in notifyWebAPICallback
			// under the matching request id.
			if (mIsChangePw) {
				JSONObject jObj = SecurityJsonInterface.getInstance().makeJObjHdcamLogin(inputPass);
				ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_LOGIN, jObj);
			} else {
				JSONObject jObj = new JSONObject();
				jObj.put("loginPassword", inputPass);
				ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_CREATE_LOGIN_PASSWORD, jObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// HDカメラのログインに失敗したので終了する。
			setFailedCauseAndFinish(FAILED_DETAIL_NONE);
		} catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
			e.printStackTrace();
			// HDカメラのログインに失敗したので終了する。
			setFailedCauseAndFinish(FAILED_DETAIL_NONE);
		}
	}

	@Override
    public void notifyWebAPICallback(WebAPIData wd) {
        try {
        	JSONObject jsonObj = wd.getResponseToJSONObject();

            // A reply without a JSON object is ignored, and the screen stays as it is.
            if (jsonObj != null) {
            	// A reply without a "result" key throws JSONException, which finishes the activity
            	// with FAILED_DETAIL_NONE.
            	int result = jsonObj.getInt("result");
            	int hdCamNumber = mSecurityModelInterface.getCurrentConnectedHdcamNumber();

                switch (wd.getId()) {
                case ExtDeviceNetworkInterface.HDCAM_JSON_CREATE_LOGIN_PASSWORD: // HDカメラログイン(パスワード変更機能のみ)
                	// Result 0 after creation saves the password, switches to login mode and sends
                	// the same text as a login request, so one OK press can run create and then
                	// log in.
                	switch (result) {
                		case 0:
                			updatePassword();
                        	mIsChangePw = true;
                        	sendHttpRequest();
                			break;
	                   	default:
	                   		HmdectLog.e("Invalid case.");
	                   		setFailedCauseAndFinish(FAILED_DETAIL_NONE);
	                   		break;
                	}
                	break;

                case ExtDeviceNetworkInterface.HDCAM_JSON_LOGIN: // HDカメラログイン
                	switch (result) {
						// Success sets the hdcamLogin flag, stores the password and, when the hub
						// is connected, sets the temperature type from this camera's forwarding
						// place before returning RESULT_OK.
						case 0: // HDカメラログイン成功
							mSecurityModelInterface.setSettingMap("hdcamLogin", true);
							updatePassword();

							if(mSecurityModelInterface.isHubConnected()){
								mSecurityModelInterface.setTemperatureType(mSecurityModelInterface.getHdcamForwardingPlace(hdCamNumber));
							}
							setResult(RESULT_OK);
							this.finish();
							break;
						// The activity stays open here, so the progress dialog must be closed
						// before the retry dialog is shown.
						case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_LOGIN_ALLOWING_RETRY: // 400: パスワード誤り
							closeProgressDialog();
							showDialogFragment(CameraDialog.HDCAM_ALLOW_RETRY_TO_LOGIN);
	                   		break;
						case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_LOGIN_NOT_ALLOWING_RETRY: // 401: HDカメラログインの連続失敗でアカウントロック
		                   	// After the account lock, a camera still in interim registration is
		                   	// sent a deregistration request, whose failure is only printed, and
		                   	// then the activity closes with FAILED_DETAIL_BACK_TO_THE_TOP.
		                   	if (mSecurityModelInterface.isHdcamIntermRegistration(hdCamNumber)) {
		                   		// 暫定登録中の場合、登録解除
		                   		sendRequestDeregistration();
		                   	}
						    vm.toastShowLong(R.string.login_account_lock);
						    setFailedCauseAndFinish(FAILED_DETAIL_BACK_TO_THE_TOP);
	                   		break;
	                   	default:
	                   		HmdectLog.e("Invalid case.");
	                   		setFailedCauseAndFinish(FAILED_DETAIL_NONE);
	                   		break;
                	}
                	break;

                default:
               		HmdectLog.e("Invalid case.");
                    break;
                }
        	}
        } catch (JSONException e) {
        	e.printStackTrace();
        	setFailedCauseAndFinish(FAILED_DETAIL_NONE);
        }
    }

	/**
	 * RESULT_FIRST_USER with the detail extra lets the caller tell a failure apart from RESULT_OK
	 * and RESULT_CANCELED.
	 */
	private void setFailedCauseAndFinish(int errorDetail) {
        HmdectLog.trace("HdcamLoginActivity Finish. failedDetail=" + errorDetail);
		Intent data = new Intent();
		data.putExtra(EXTRA_FAILED_DETAIL, errorDetail);
		setResult(RESULT_FIRST_USER, data);
        finish();
    }

	/**
	 * If encryption returns null, auto-login is stored as off and the activity finishes; otherwise
	 * the checkbox choice is stored first and then the encrypted password, both under mNumber.
	 */
	private void updatePassword() {
		HmdectLog.i("Update Password");
        // HDカメラ情報テーブルにパスワードを暗号化して登録
        String encryptedPassword = CryptUtil.encryptData(mEditPassword.getText().toString());
        if (encryptedPassword == null) {
            HmdectLog.e("Failed encrypt.");
            updateAutoLogin(false);
            setFailedCauseAndFinish(FAILED_DETAIL_NONE);
        } else {
            updateAutoLogin(mCheckAutomaticLogin.isChecked());
            SecurityExtDeviceInfoUtility.setString(getContentResolver(), mNumber,
                    "login_password", encryptedPassword);
        }
	}

	// 自動ログイン状態更新
	private void updateAutoLogin(boolean isAutoLogin) {
		// 自動ログイン有無を選択した値に更新
		HmdectLog.i("Update AutoLogin: " + isAutoLogin);
		// Stored as 1 or 0, matching onCreate, which reads it with a default of 0 and compares it
		// with 1.
		int isAutoLoginInt = 0;
		if (isAutoLogin) {
			isAutoLoginInt = 1;
		}
		SecurityExtDeviceInfoUtility.setInt(getContentResolver(), mNumber,
				"auto_login", isAutoLoginInt);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: 7 characters disable OK, 8 through 16 enable it, 17 disable it again; null text
		// disables it too.
		if (s != null && (s.length() >= 8 && s.length() <= 16)) {
			mButtonOk.setEnabled(true);
		} else {
			mButtonOk.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// 処理なし
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 処理なし
	}


	/**
	 * Sends the deregistration request with no body; a failure is only printed and does not change
	 * the result of the activity.
	 */
	private void sendRequestDeregistration() {
		// 登録解除を送る
		try {
			ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(
					ExtDeviceNetworkInterface.HDCAM_JSON_DEREGIST_SMARTPHONE, null);
		} catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
			e.printStackTrace();
		}
	}
}
