/*
 * Runs the password step of an HD camera's initial setup and then carries setup on to the point
 * where the camera is named and the app moves to camera selection. Every resume asks the camera
 * for device info. The reply's isChangePassword flag decides whether the user enters the camera's
 * existing login password or creates a new one. Each reply comes back through
 * notifyWebAPICallback, which screens it with checkResponse and then routes it by request id or by
 * the view key held in vm. The view key therefore acts as shared state for the chain: password
 * check or create, login, an optional VIANA info exchange, an optional push ID registration,
 * reading all camera settings, naming the phone and saving that name. Consecutive retryable login
 * failures are counted, and reaching MAX_ERROR_LOGIN deregisters the phone and sends the user back
 * to search.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup.hdcam;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface.ExtDeviceNetworkException;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.util.CryptUtil;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Listens to view clicks (OK, cancel, password-visibility checkbox), and to dialog clicks and keys
 * for the set-name CameraDialog.
 */
public class HdcamCheckPasswordActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener, DialogInterface.OnKeyListener {
    private Button            mOK;
    private EditText        mEdit;
    /**
     * Input type read from the layout before any variation is ORed in, so every toggle of the
     * visibility checkbox starts from the same base flags.
     */
    private int                mDefaultIType;
    private CheckBox mAutoLoginCheckBox;
    private CheckBox mPasswordCheckBox;
    private CameraDialog mSetNameDialog;
    /**
     * Counts consecutive retryable login failures; it returns to zero when the limit is reached
     * and when the existing login password is accepted.
     */
    private int                            mLoginErrCount        = 0;
	/**
	 * Reaching this count on a retryable failure is handled like a final failure: the phone is
	 * deregistered and the flow returns to search.
	 */
	private final static int MAX_ERROR_LOGIN = 10;
    /**
     * The one alert shown by showDialog; cancelDialogSelect cancels it before a new one is built,
     * so alerts never stack.
     */
    private AlertDialog        mAlertDialog;

    /**
     * Only CANCEL_DIALOG makes the alert's OK button clear and refocus the password field; the two
     * HDCAM values skip that.
     */
    private enum EXIT_TYPE {
        CANCEL_DIALOG, HDCAM_AVAILABLE, HDCAM_UNAVAILABLE
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ActionBar
        setActionBarSetupBase();
        setActionBarTitle(R.string.hdcam_hd_camera_setup);

        setContentView(R.layout.hdcam_check_password);
        mOK = (Button) this.findViewById(R.id.ok);
        mOK.setOnClickListener(this);
        mEdit = (EditText) this.findViewById(R.id.password);
        mEdit.addTextChangedListener(this.mTextWatcherListener);
    	this.mAutoLoginCheckBox = (CheckBox) findViewById(R.id.autologin_checkbox);
    	this.mPasswordCheckBox = (CheckBox) findViewById(R.id.password_checkbox);
        this.mPasswordCheckBox.setOnClickListener(this);
        
        // Captured before the visible-password bit is added below, so the checkbox handler can
        // switch between visible and hidden variants from the same base.
        mDefaultIType = mEdit.getInputType();
        
    	// The field starts in clear text with the checkbox checked, which matches the checked
    	// branch of the checkbox handler.
    	this.mPasswordCheckBox.setChecked(true);
        mEdit.setInputType(mDefaultIType | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        
        // Picks the progress strip: a total of 6 shows the six-step image and 3 the three-step
        // image; any other total leaves both as the layout has them.
        if (mSecurityModelInterface.getTotalPage() == 6) {
            ImageView imageViews = (ImageView) findViewById(R.id.imageProgress3);
            if ( imageViews != null)imageViews.setVisibility(View.INVISIBLE);
            ImageView imageViews2 = (ImageView) findViewById(R.id.imageProgress6);
            if ( imageViews2 != null)imageViews2.setVisibility(View.VISIBLE);
        } else if (mSecurityModelInterface.getTotalPage() == 3) {
            ImageView imageViews = (ImageView) findViewById(R.id.imageProgress3);
            if ( imageViews != null)imageViews.setVisibility(View.VISIBLE);
            ImageView imageViews2 = (ImageView) findViewById(R.id.imageProgress6);
            if ( imageViews2 != null)imageViews2.setVisibility(View.INVISIBLE);
        }
        

        // 初始化ボタン無効化
        mOK.setEnabled(false);

        // Marks initial setup as in progress (1); goToCameraSelect moves it to 2 when setup
        // completes.
        mSecurityModelInterface.setHdcamInitialSettingState(1);
    }
    
	@Override
	protected void onResume() {
    	HmdectLog.d("[HD_CAMERA_LOG]onResume : VIEW_KEY = " + vm.getView());
		// The request below runs on every resume, so coming back to this activity always restarts
		// the flow from the device info query.
		super.onResume();
		
		//  パスワードチェック＆パスワード設定基本接続の要求
		sendRequestCheckPasswordSetHdcam();
	}
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Acts only on the set-name dialog's positive button; other dialog ids and buttons do
		// nothing.
		if (mSetNameDialog != null && mSetNameDialog.getDialogId() == CameraDialog.HDCAM_SET_NAME) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				
				String mobilePhoneName = mSetNameDialog.getInputedName();
				
				// An empty name falls back to the device model, cut to its first 10 characters,
				// e.g. a 12-character model keeps only characters 0 to 9, while a model of 10
				// characters or fewer is used whole.
				if(mobilePhoneName.isEmpty()){
					if(Build.MODEL.length() >= 10){
						mobilePhoneName = Build.MODEL.substring(0,10);
					}else{
						mobilePhoneName = Build.MODEL;
					}
				}
				// The name is stored locally before the request is built, so it stays saved even
				// if the request below throws and the error dialog is shown.
				mSecurityModelInterface.saveSmartPhoneNameByHdcamNumber(mobilePhoneName);
                
        		try{
        			// Sends {"Other":{"smartphoneName":name}} as a set-all-settings request; when
        			// its reply passes checkResponse, notifyWebAPICallback calls goToCameraSelect.
        			JSONObject jObjName = new JSONObject();
        			jObjName.put("smartphoneName" ,mobilePhoneName);
        			
        			JSONObject jObjOther = new JSONObject();
        			jObjOther.put("Other" ,jObjName);
        			
        			ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS, jObjOther);
        			vm.showProgressDialog();
        		}catch(JSONException e){
        			e.printStackTrace();
        			vm.showErrInitialDialogImmediate();
        		} catch ( ExtDeviceNetworkException e ) {
        			e.printStackTrace();
        			vm.showErrInitialDialogImmediate();
        		}                                

				break;

			default:
				break;
			}
		}
		
	}

	@Override
	public void setDialog() {

	}

	@Override
	public void setIns() {

	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    	HmdectLog.d("[HD_CAMERA_LOG]onKey(DialogInterface)");
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// Consumes only the back event whose action is not ACTION_DOWN, and only while the
			// name dialog carries the set-name id; every other key and action returns false.
			if(event.getAction() != KeyEvent.ACTION_DOWN) {
                
				switch(mSetNameDialog.getDialogId()) {
				case CameraDialog.HDCAM_SET_NAME:
					return true;

				default:
					break;
				}
			}
			break;
		default:
			break;
		}

		return false;
	}

    /**
     * 受信したJSONのレスポンスデータを判断
     * 
     * @param data
     * @return true : 処理完了
     * @return false: 次の処理を続行
     */
    private boolean checkResponse(WebAPIData data) {
        // Returns true when the reply has been handled here as an error and the caller must stop,
        // and false when the caller should continue the flow.
        boolean bRet = true;

    	JSONObject jObj = data.getResponseToJSONObject();
    	// A reply with no JSON body shows the error dialog and counts as handled.
    	if ( jObj == null ) {
    		HmdectLog.e("JSON response is null");
    		vm.showErrInitialDialogImmediate();
    	} else {
    		// A reply with no "result" key is read as 2 and goes through the switch below like any
    		// other non-zero code.
    		int result = jObj.optInt("result", 2);
    		// While the view key is HDCAM_VIANA_INFO_SETTING, any result continues, because that
    		// branch of notifyWebAPICallback checks the HTTP code and result itself and falls back
    		// to reading settings.
    		if( result == 0 || vm.getView() == VIEW_KEY.HDCAM_VIANA_INFO_SETTING ) {
    			bRet = false;
    		} else {
                switch ( result ) {
                // Retryable login failure: the counter rises, and on reaching MAX_ERROR_LOGIN the
                // phone is deregistered and the flow returns to search instead of asking again.
                case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_LOGIN_ALLOWING_RETRY :
                	vm.closeProgressDialog();
                	mLoginErrCount++;
                	if(mLoginErrCount >= MAX_ERROR_LOGIN) {
                		sendRequestDeregistration();
                		mLoginErrCount = 0;
                        showDialog(R.string.warning,
                                R.string.dialog_failed_to_setup, VIEW_KEY.HDCAM_SEARCH_FIRST,
                                EXIT_TYPE.HDCAM_AVAILABLE);
                		break;
                	}
                	// Below the limit, the stored password and the field are cleared, and the
                	// CANCEL_DIALOG alert refocuses the field when its OK button is pressed.
                	this.mSecurityModelInterface.setPassword("");
                    showDialog(R.string.warning,
                            R.string.setting_auto_login_erro_messeage, null, EXIT_TYPE.CANCEL_DIALOG);
                    mEdit.setText("");
                	break;
                // A failure that allows no retry deregisters at once, returns to search and resets
                // the HD camera data through initHdcam.
                case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_LOGIN_NOT_ALLOWING_RETRY :
                	sendRequestDeregistration();
                    showDialog(R.string.warning,
                            R.string.dialog_failed_to_setup, VIEW_KEY.HDCAM_SEARCH_FIRST,
                            EXIT_TYPE.HDCAM_AVAILABLE);
                    this.mSecurityModelInterface.initHdcam();
                    break;
                // Any other non-zero code shows the generic error dialog and logs the request id
                // with the code.
                default:
                    vm.showErrInitialDialogImmediate();
                    HmdectLog.e("Login request " + data.getId() + " not success - result code = " + result);
            		break;
                }

            }
        }

        return bRet;
    }

    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        HmdectLog.d("[HD_CAMERA_LOG] notifyWebAPICallback ");
    	
    	ContentResolver cr = getContentResolver();
    	// The camera number is used further down to read the stored auto_login flag for this
    	// camera.
    	int hdcamNum = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
    	if (hdcamNum == -1) {
            HmdectLog.e("HD Camera numbers in the connection has not been set.");
            vm.showErrInitialDialogImmediate();
    	}
    	
    	// checkResponse has already shown any error dialog, so only successful replies (or any
    	// reply in the VIANA view) go on.
    	if ( !checkResponse(data) ) {
	    	JSONObject jObj = data.getResponseToJSONObject();
	        vm.closeProgressDialog();
	        HmdectLog.d("[HD_CAMERA_LOG] VIEW_KEY = " + vm.getView() + " , data.getId() = " + data.getId() );
	        // Replies are first routed by request id; any id not listed here falls to the default
	        // branch, where the current view key decides.
	        switch ( data.getId() ) {
	    	// Once the push ID is registered, the next step is reading all camera settings.
	    	case ExtDeviceNetworkInterface.HDCAM_JSON_SET_PUSH_ID:
	    		sendRequestGetCameraAllSetting();
	    		break;
			// After login, sendRequestItem tries the VIANA exchange and then the push ID step;
			// when it sends neither, the flow goes straight to reading settings.
			case ExtDeviceNetworkInterface.HDCAM_JSON_LOGIN:
				try {
					if (!sendRequestItem()) {
						vm.closeProgressDialog();
						sendRequestGetCameraAllSetting();
					}
				} catch (JSONException e) {
	                vm.showErrInitialDialogImmediate();
					HmdectLog.e(e.getMessage());
				} catch (ExtDeviceNetworkException e) {
	                vm.showErrInitialDialogImmediate();
					HmdectLog.e(e.getMessage());
				}
		    	break;
			case ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS:
				goToCameraSelect();
				break;
			// Copies locationNumber and mtuSetting from the cached settings into the current
			// camera's record and persists it; optInt yields 0 when a key is absent.
			case ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS:
				int locationId = CameraResponseData.getInstance().getHdcamSettingProfile().optInt("locationNumber");
				int mtuSetting = CameraResponseData.getInstance().getHdcamSettingNetwork().optInt("mtuSetting");
		        
		        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData mDataHd = mSecurityModelInterface.getCurrentConnectedHdcamData();
		        
		        mDataHd.mtuSetting = mtuSetting;
		        mDataHd.locationId = locationId;
		        
		        SecurityExtDeviceInfoUtility.setSecurityExtDeviceInfo(this.getContentResolver(), mDataHd.deviceKind, mDataHd.baseNumber, mDataHd.number, mDataHd);
				
				// The name dialog's positive button in onClick(DialogInterface, int) sends the
				// final settings write.
				showSetNameDialog();
				
				break;
			default:
				try {
			    	switch(vm.getView()){
			    	// Handles the device info reply: isChangePassword true switches to entering
			    	// the existing login password, and false switches to creating a new one.
			    	case HDCAM_CHECK_PASSWORD:
			    		HmdectLog.d("[HDCAM_CHECK_PASSWORD] data.getId() = " + data.getId() );
						vm.closeProgressDialog();

						if (!checkResponse(data)) {
				        	JSONObject jData = jObj.getJSONObject("data");         
				            boolean bSetPassword = jData.getBoolean("isChangePassword");
				            TextView text = (TextView) findViewById(R.id.password_text);
				            
				        	if (bSetPassword == true) {
				                showDialog(R.string.check_login,
				                        R.string.dialog_message_password_change_info, VIEW_KEY.HDCAM_CHECK_LOGIN_PASSWORD, EXIT_TYPE.CANCEL_DIALOG);
				                // auto_login is stored as 1 or 0 by savePassword; a missing value
				                // reads as 0, so the box starts unchecked.
				                int data3 = SecurityExtDeviceInfoUtility.getInt( cr, hdcamNum, "auto_login", 0 );
				            	HmdectLog.i("[AutoLogin]Getting is " + data3);
				            	mAutoLoginCheckBox.setChecked(data3==1);
				                text.setText(R.string.hdcam_login_password);
								// The cancel button is offered only when the flow is not the
								// six-page variant.
								if (mSecurityModelInterface.getTotalPage() != 6) {
				                    Button cancel = (Button) findViewById(R.id.cancel);
				                    cancel.setVisibility(View.VISIBLE);
				                    cancel.setOnClickListener(this);
				                }
				            } else {
				                TextView passwordInfo = (TextView) findViewById(R.id.password_rule_info_text);
				                passwordInfo.setVisibility(View.VISIBLE);
				            	// For a new password, auto-login starts checked and the password
				            	// rule text is shown.
				            	mAutoLoginCheckBox.setChecked(true);
				                showDialog(R.string.check_login,
				                        R.string.dialog_message_password_info, VIEW_KEY.HDCAM_SET_LOGIN_PASSWORD, EXIT_TYPE.CANCEL_DIALOG);
				                text.setText(R.string.hdcam_login_new_password);
				            }
			        	}
			    		break;
					// The camera accepted the existing password: the failure counter resets, the
					// password is saved, and the same text is used to log in.
					case HDCAM_CHECK_LOGIN_PASSWORD:
			    		HmdectLog.d("[HDCAM_CHECK_LOGIN_PASSWORD] data.getId() = " + data.getId() );
						mLoginErrCount = 0;
			        	savePassword();
						vm.closeProgressDialog();
						sendRequestLoginHdcam();
						break;
					// A new password was created: it is saved and then used to log in.
					case HDCAM_SET_LOGIN_PASSWORD:
			    		HmdectLog.d("[HDCAM_SET_LOGIN_PASSWORD] data.getId() = " + data.getId() );
						savePassword();
						sendRequestLoginHdcam();
						break;
					// sendRequestItem is entered with this view key, so it starts at the push ID
					// case; a non-200 code or non-zero result skips straight to reading settings,
					// and a missing "result" key throws a JSONException that is caught below.
					case HDCAM_VIANA_INFO_SETTING:
			    		HmdectLog.d("[HDCAM_VIANA_INFO_SETTING] data.getId() = " + data.getId() );
						if ( data.getResponseCode() == HttpURLConnection.HTTP_OK && jObj != null
								&& jObj.getInt("result") == 0 ) {
							if ( !sendRequestItem() ) {
								vm.closeProgressDialog();
								sendRequestGetCameraAllSetting();
							}
						} else {
							vm.closeProgressDialog();
							sendRequestGetCameraAllSetting();
						}
						break;
					default:
						break;
			    	}
				} catch (JSONException e) {
					HmdectLog.e("error is "+e);
    				e.printStackTrace();
                    vm.showErrInitialDialogImmediate();
    			} catch (ExtDeviceNetworkException e) {
    				e.printStackTrace();
                    vm.showErrInitialDialogImmediate();
    			}
				break;
	    	}

    	}
    }

    /**
     * Returns true only when it has sent a request, after setting the view key that routes that
     * request's reply; false tells the caller to read camera settings next.
     */
    private boolean sendRequestItem() throws JSONException, ExtDeviceNetworkException {
		boolean bRet = false;
		
		HmdectLog.d("[HD_CAMERA_LOG]sendRequestItem() : vm.getView() = " + vm.getView());
		switch ( vm.getView() ) {
		case HDCAM_CHECK_LOGIN_PASSWORD:
		case HDCAM_SET_LOGIN_PASSWORD:
			
			// Cases fall through on purpose: when the VIANA exchange is skipped or has no data,
			// control drops into the push ID case below.
			if (SecurityConstant.DBG_SKIP_VIANA_INFO_SETTING) {
				HmdectLog.d("VIANA_INFO_SETTING SKIP");
			} else if ( this.mSecurityModelInterface.isGetDeviceVianaInfo() ) {
				HmdectLog.d("HDCamera VIANA-ID GET");
				JSONObject data;
				
				String vianaId = SecuritySettingsUtility.getString(this.mModelInterface.getAppContext().getContentResolver(), "viana_id", "");
				String certificate = SecuritySettingsUtility.getString(this.mModelInterface.getAppContext().getContentResolver(), "certificate", "");

				data = new JSONObject();
				data.put("vianaID", vianaId);
				data.put("cert", certificate);

				// The view key is switched before sending, so checkResponse and the default branch
				// of notifyWebAPICallback treat the reply as the VIANA step.
				vm.setViewKey(VIEW_KEY.HDCAM_VIANA_INFO_SETTING);
				ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_EXCHANGE_VIANA_INFO, data);
				bRet = true;
				break;
			} else {
				HmdectLog.d("My Device VIANA Info none. Go to Next Step.");
			}
		
		// Entered directly after a VIANA reply, or by fall-through from the login views.
		case HDCAM_VIANA_INFO_SETTING:

			if (SecurityConstant.DBG_SKIP_NOTIFY) {
				HmdectLog.d("NOTIFY SKIP");
	    	} else if ( SecurityNotification.getInstance().checkUpdateRegistrationID(this) ) {
			    HmdectLog.d("My SmartPhone RegistrationId Notify.");

				JSONObject data;

				data = new JSONObject();
				data.put("pushID", SecurityNotification.getInstance().getResistrationID());
				data.put("phoneType", 1);

				// The reply to this request is routed by its id, HDCAM_JSON_SET_PUSH_ID, and this
				// view key is one of those isMatchThisActivity accepts.
				vm.setViewKey(VIEW_KEY.HDCAM_REGISTRATION_ID_SETTING);
				ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_SET_PUSH_ID, data);
				bRet = true;
				break;
	    	} else {
				HmdectLog.d("My Device VIANA Info none. Go to Next Step.");
			}
			break;

		default:
			break;
		}
		
		return bRet;
	}

    /**
     * Cancels and forgets the current alert so that showDialog never leaves an older one on
     * screen.
     */
    private void cancelDialogSelect() {
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
            mAlertDialog = null;
        }
    }
    
	/**
	 * パスワードチェック＆パスワードの設定基本接続の要求
	 */
	private void sendRequestCheckPasswordSetHdcam(){
		HmdectLog.d("[HD_CAMERA_LOG]sendRequestCheckPasswordSetHdcam()");
		try {
			// デバイス情報取得
			JSONObject data = SecurityJsonInterface.getInstance().makeJObjHdcamGetDeviceInfo();

			// 要求送出
			ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_DEVICE_INFO, data);
	        vm.showProgressDialog();
	        // Unless the view key is already HDCAM_CHECK_PASSWORD, any name dialog is dismissed
	        // and the key is reset, so the reply is handled by the device info branch.
	        if ( vm.getView() != VIEW_KEY.HDCAM_CHECK_PASSWORD) {
	        	if (mSetNameDialog != null) {
	        		mSetNameDialog.dismiss();
	                mSetNameDialog = null;
	            }
	        	vm.setViewKey(VIEW_KEY.HDCAM_CHECK_PASSWORD);
	        }
			
		} catch (JSONException e1) {
			e1.printStackTrace();
            vm.showErrInitialDialogImmediate();
		} catch ( ExtDeviceNetworkException e1 ) {
			e1.printStackTrace();
            vm.showErrInitialDialogImmediate();
		}
	}

    private void sendRequestLoginHdcam() {
    	HmdectLog.d("[HD_CAMERA_LOG]sendRequestLoginHdcam()");
		try {
			// The login uses whatever the password field holds at this moment, i.e. the password
			// just checked or created.
			JSONObject jObj = SecurityJsonInterface.getInstance().makeJObjHdcamLogin(mEdit.getText().toString());
			ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_LOGIN, jObj);
		} catch (JSONException e1) {
			e1.printStackTrace();
            vm.showErrInitialDialogImmediate();
		} catch (ExtDeviceNetworkException e) {
			e.printStackTrace();
            vm.showErrInitialDialogImmediate();
		}
    }

	private void sendRequestGetCameraAllSetting(){
    	HmdectLog.d("[HD_CAMERA_LOG]sendRequestGetCameraAllSetting()");
		try {
			// The request carries no payload; its reply is read from CameraResponseData in
			// notifyWebAPICallback.
			ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS, null);
			vm.showProgressDialog();
		} catch ( ExtDeviceNetworkException e1 ) {
			e1.printStackTrace();
            vm.showErrInitialDialogImmediate();
		}
	}
	
	private void showSetNameDialog() {
		mSetNameDialog = CameraDialog.newInstance();
        // The HDCAM_SET_NAME id is what onClick(DialogInterface, int) and onKey test before
        // acting.
        mSetNameDialog.setDialogId(CameraDialog.HDCAM_SET_NAME);
        mSetNameDialog.show(getFragmentManager(), "inputNameDialog");
	}

    private void showDialog(int titleID, int textID, final VIEW_KEY viewID, final EXIT_TYPE exitType) {
        cancelDialogSelect();
        mAlertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(titleID))
                .setMessage(getString(textID))
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // HDCAM_SEARCH_FIRST is applied through vm.setView and any other
                                // key through vm.setViewKey; a null key leaves the view key
                                // unchanged.
                                if (viewID != null) {
                                	if ( viewID == VIEW_KEY.HDCAM_SEARCH_FIRST ) {
                                		vm.setView(viewID);
                                	} else {
	                                    vm.setViewKey(viewID);
                                	}
                                }
                                dialog.cancel();

                                // Only CANCEL_DIALOG alerts clear and refocus the password field
                                // after OK.
                                if (exitType != EXIT_TYPE.HDCAM_AVAILABLE 
                                		&& exitType != EXIT_TYPE.HDCAM_UNAVAILABLE) {
	                                restore();
                                }
                            }
                        }).setCancelable(false).create();
        mAlertDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel clears the stored assets of the connected camera, if any, before leaving
            // through INITIAL_HDCAM.
            case R.id.cancel:
                deleteAssets();
                vm.softKeyPress(VIEW_ITEM.INITIAL_HDCAM);
                break;
            case R.id.ok:
                // OK is not expected before the device info reply has chosen a mode, so pressing
                // it there shows the error dialog.
                if (vm.getView() == VIEW_KEY.HDCAM_CHECK_PASSWORD) {
                	// 異常フロー
                    vm.showErrInitialDialogImmediate();
                } else if (vm.getView() == VIEW_KEY.HDCAM_CHECK_LOGIN_PASSWORD 
                		|| vm.getView() == VIEW_KEY.HDCAM_SET_LOGIN_PASSWORD) {
                    // Only a new password is checked by validateLoginPassword; on failure the
                    // warning appears and no request or progress dialog follows.
                    if (vm.getView() == VIEW_KEY.HDCAM_SET_LOGIN_PASSWORD
                            && (mEdit.getText() == null || !validateLoginPassword(mEdit.getText().toString()))) {
                        showCustomDialog(new ViewManager.DialogParameter(R.string.warning, R.string.setting_login_password_error,
                            new ViewManager.DialogBtnParameter(R.string.ok)));
                        break;
                    }
                    vm.showProgressDialog();
                    
        			switch ( vm.getView() ) {
        			case HDCAM_CHECK_LOGIN_PASSWORD:
                        try {
                        	JSONObject jsonObj = new JSONObject();
                        	jsonObj.put("loginPassword", mEdit.getText().toString());
                            // The reply returns through the HDCAM_CHECK_LOGIN_PASSWORD branch of
                            // notifyWebAPICallback, or through checkResponse's login-error
                            // handling.
                            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_CHECK_LOGIN_PASSWORD, jsonObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            vm.showErrInitialDialogImmediate();
                        } catch ( ExtDeviceNetworkException e ) {
                            e.printStackTrace();
                            vm.showErrInitialDialogImmediate();
                        }
                        break;
        			case HDCAM_SET_LOGIN_PASSWORD:
                        try {
                        	JSONObject jsonObj = new JSONObject();
                        	jsonObj.put("loginPassword", mEdit.getText().toString());
                            // The reply returns through the HDCAM_SET_LOGIN_PASSWORD branch of
                            // notifyWebAPICallback.
                            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_CREATE_LOGIN_PASSWORD, jsonObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            vm.showErrInitialDialogImmediate();
                        } catch ( ExtDeviceNetworkException e ) {
                            e.printStackTrace();
                            vm.showErrInitialDialogImmediate();
                        }
        				break;
        			default:
        				break;
        			}
                }

                break;
            case R.id.password_checkbox:
            	// Checked shows the password in clear text and unchecked hides it, both ORed onto
            	// the input type from the layout.
            	if(mPasswordCheckBox.isChecked()) {
            		mEdit.setInputType(mDefaultIType | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            	}else{
            		mEdit.setInputType(mDefaultIType | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            	}
            	// Puts the cursor back at the end of the text after the input type changes.
            	mEdit.setSelection(mEdit.getText().length());
            	break;
            default:
                break;
        }
    }

    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int kind, ViewManager.DialogBtnParameter btnPram) {
        // Every custom dialog button, such as the password-rule warning, also clears the password
        // field and brings the keyboard back.
        super.onCustomDialogClick(dialog, which, kind, btnPram);
        restore();
    }

    /**
     * mEditの内容をクリアする。
     */
    private void restore() {
        // Posted to mHandler, so the field is cleared and focused after the current dialog
        // callback has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mEdit.setText("");
                mEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * キー押下イベントを処理します。
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	HmdectLog.d("[HD_CAMERA_LOG]onKeyUp");
        switch (keyCode) {
            // Back is consumed on this screen, so it never leaves setup.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onUserLeaveHint() {
    	HmdectLog.d("[HD_CAMERA_LOG]onUserLeaveHint");
    	// The destroy flag is set only when the current view key no longer belongs to this
    	// activity.
    	if (this.isMatchThisActivity() == true) {
            HmdectLog.d("onUserLeaveHint : Match Activity.");
            this.setIsDestroy(false);
    	} else {
            HmdectLog.d("onUserLeaveHint : Unmatch Activity.");
            this.setIsDestroy(true);
    	}
        super.onUserLeaveHint();
        
		// An open name dialog is dropped; the next onResume restarts from the device info query
		// anyway.
		if (mSetNameDialog != null) {
            mSetNameDialog.dismiss();
            mSetNameDialog = null;
        }
    }

    /**
     * アクティビティ対応View項目判定
     * 
     * @return true:  アクティビティ対応View
     * @return false: アクティビティ対象外View
     */
    private boolean isMatchThisActivity() {
        // True for the five view keys this activity drives, including the VIANA and push ID steps.
        boolean bRet = false;

        VIEW_KEY key = vm.getView();
        if (key == VIEW_KEY.HDCAM_CHECK_PASSWORD ||
                key == VIEW_KEY.HDCAM_CHECK_LOGIN_PASSWORD ||
                key == VIEW_KEY.HDCAM_SET_LOGIN_PASSWORD ||
                key == VIEW_KEY.HDCAM_VIANA_INFO_SETTING ||
                key == VIEW_KEY.HDCAM_REGISTRATION_ID_SETTING) {
            bRet = true;
        }

        return bRet;
    }
    
    private void goToCameraSelect() {
    	HmdectLog.d("[HD_CAMERA_LOG] goToCameraSelect()");
		// Records that setup has completed and moves the setup state from 1 to 2.
		mSecurityModelInterface.setSettingMap("HdcamInitialSettingsCompleted", true );
		mSecurityModelInterface.setHdcamInitialSettingState(2);
    	HmdectLog.d("[HD_CAMERA_LOG] HDCamera Initial Setup Completed.");
    	
    	// Cameraのデータ、登録されているBaseの数を解析してカメラ選択画面へ遷移
		mSecurityNetworkInterface.executeHdcamDisconnect();

		// A trigger type of 1 is reset to 0 once setup completes; any other value is left as it
		// is.
		if (mSecurityModelInterface.getHdcamInitSetupStartTrigerType() == 1) {
			mSecurityModelInterface.setHdcamInitSetupStartTrigerType(0);
	    	HmdectLog.d("HdcamInitSetupStartTrigerType : "+mSecurityModelInterface.getHdcamInitSetupStartTrigerType());
		}

        // With no base registered, the flow opens camera selection; otherwise it opens the home
        // security top screen.
        if (mModelInterface.getBaseInfoCount(true) == 0) {
            vm.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
        } else {
        	vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
        }
    }
    
	@Override
    protected void onDecideInput(Editable arg) {
        // OK is enabled only for 8 to 16 characters, e.g. 7 stays disabled, 8 and 16 enable it and
        // 17 disables it; null also disables it.
        boolean bEnable = false;

        if (arg != null && arg.length() >= 8 && arg.length() <= 16) {
            bEnable = true;
        }
        mOK.setEnabled(bEnable);
	}
	
	private void savePassword() {
    	ContentResolver cr = getContentResolver();
    	int hdcamNum = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
    	// Without a connected camera number nothing is stored and the error dialog is shown.
    	if (hdcamNum == -1) {
            HmdectLog.e("HD Camera numbers in the connection has not been set.");
            vm.showErrInitialDialogImmediate();
            return;
    	}
    	
        // Auto-login is stored per camera as 1 or 0 and read back when the existing-password mode
        // is shown.
        if (mAutoLoginCheckBox != null) {
			SecurityExtDeviceInfoUtility.setInt( cr, hdcamNum, "auto_login", mAutoLoginCheckBox.isChecked() ? 1 : 0 );
        }
        String encryptedPass = CryptUtil.encryptData(mEdit.getText().toString());
        if ( encryptedPass == null || encryptedPass.isEmpty()) {
        	HmdectLog.e("Encrypt Error. Encrypted password is null.");
        	encryptedPass = mEdit.getText().toString();
        }

		// Stored under login_password for the current camera number.
		SecurityExtDeviceInfoUtility.setString( cr, hdcamNum, "login_password", encryptedPass );
	}

    private void deleteAssets() {
    	// Nothing is cleared when no camera is connected (-1).
    	if ( this.mSecurityModelInterface.getCurrentConnectedHdcamNumber() == -1 ) {
        	HmdectLog.d("[HD_CAMERA_LOG][deleteAssets] HD Camera disconnected.");
        	return;
        }
    	this.mSecurityModelInterface.clearHdcamAssets(this.mSecurityModelInterface.getCurrentConnectedHdcamNumber());
    }
    /**
     * A send failure is only printed; the callers go on to show their dialogs whether or not the
     * request was sent.
     */
    private void sendRequestDeregistration() {
        try {
			ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_DEREGIST_SMARTPHONE, null);
        } catch (ExtDeviceNetworkException e) {
			e.printStackTrace();
        }
    }

	@Override
	public void refleshView() {
		
	}

	@Override
	public void setToast() {
		
	}
}
