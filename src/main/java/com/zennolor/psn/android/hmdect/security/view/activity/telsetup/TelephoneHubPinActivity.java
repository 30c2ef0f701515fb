/*
 * Changes the hub PIN in three steps: enter the current PIN, enter a new PIN, then confirm it. The
 * current PIN is sent first, and on success the activity finishes and reopens at the new-PIN step.
 * On confirm, the new PIN is sent only if both entries match. sendHttpRequest sets
 * mSendHttpRequest and shows progress; refleshView later posts refleshViewReal, which reads the
 * result from the shared TelephoneResponseData singleton. Depending on the result it moves to the
 * next step, shows a dialog, or starts a timer that goes back. onDecideInput keeps only digits and
 * '*' and enables OK only at the required length.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.TelephoneRequestData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneResponseData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.BaseDeviceSettingActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager.DialogBtnParameter;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager.DialogParameter;
import org.json.JSONException;
import org.json.JSONObject;

public class TelephoneHubPinActivity extends BaseDeviceSettingActivity implements View.OnClickListener {
    /**
     * Set only after a successful PIN change; while it is non-null, onClick ignores every tap, and
     * onPause cancels it.
     */
    protected CountDownTimer	mCountDownTimer = null;
    /**
     * Set by EventSenderHideKeyboard just before it injects a Back key, so that onKeyUp swallows
     * that one Back instead of leaving the screen.
     */
    protected boolean 	mIsHideKeyboard = false;
    private TextView mStateText 			= null;
    private EditText mPassword 				= null;
    private Button mCancel 					= null;
    private Button mOK 						= null;
    private String mCurrentPassword 		= null;
    private String mNewPassword 			= null;
    
    /**
     * True from sendHttpRequest until refleshViewReal handles the reply; blocks clicks meanwhile
     * and makes refleshViewReal ignore refreshes that have no request pending.
     */
    private boolean mSendHttpRequest 	= false;
    private int mInputState 				= INPUT_STATE_CURRENT;
	protected TelephoneRequestData 		mTelephoneRequestData 		= TelephoneRequestData.getInstance();
	protected TelephoneResponseData 	mTelephoneResponseData 		= TelephoneResponseData.getInstance();
    
    private static final int INPUT_STATE_CURRENT 		= 0;
    private static final int INPUT_STATE_NEW 			= 1;
    private static final int INPUT_STATE_CONFIRM 		= 2;
    
    private static final int DIALOG_KIND_INCORRECT_PIN 	= 1;
    private static final int DIALOG_KIND_CONFIRM_UNMATCH = 2;
    private static final int DIALOG_KIND_CONFIRM_ERROR 	= 3;

    /**
     * Required PIN length; in the current-PIN step a leading '*' raises it to 5.
     */
    private static final int PASSCHECK_MIN_LENGTH = 4; 

    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setActionBarTitle(R.string.telephone_menu_hub_pin);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.setting_change_arm_pin_activity);

		mPassword = (EditText) findViewById(R.id.password);
		mPassword.addTextChangedListener(mTextWatcherListener);
        mOK = (Button) findViewById(R.id.ok);
        mCancel = (Button) findViewById(R.id.cancel);
        
        mStateText = (TextView) findViewById(R.id.state_text);
        
        // Opening with START_TELEPHONE_HUB_PIN starts at the current PIN; any other view key, such
        // as START_TELEPHONE_HUB_PIN_NEW after verification, starts at the new PIN.
        if(vm.getView() == VIEW_KEY.START_TELEPHONE_HUB_PIN) {
            mInputState = INPUT_STATE_CURRENT;
        } else {
            mInputState = INPUT_STATE_NEW;
        }
        updateInputState(mInputState);

        mOK.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        mPassword.setInputType(
                android.text.InputType.TYPE_CLASS_TEXT | 
                android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // setRawInputType replaces the input type without changing the text transformation, so the
        // password masking from the line above is kept.
        mPassword.setRawInputType(Configuration.KEYBOARD_12KEY);        
    }
    
    /**
     * onPause
     */
    @Override
    public void onPause() {
    	super.onPause();
    	
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	mPassword.clearFocus();
    	
        // Cancelling stops onFinish from pressing Back after the screen has paused.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
    
    /**
     * 親機バックキーチェック処理
     *  
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        
        // バック処理対象外
        if(keyCode == KeyEvent.KEYCODE_BACK && mIsHideKeyboard) {
            mIsHideKeyboard = false;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }

        return ret;
    }
    
    /**
     * onClick
     */
    @Override
    public void onClick(View view) {

        // Ignores taps while a request is pending or while the success countdown runs.
        if(mCountDownTimer != null || mSendHttpRequest) {
            return ;
        }
        switch(view.getId()) {
            case R.id.ok :
                switch(mInputState) {
                    case INPUT_STATE_CURRENT :
                        mCurrentPassword = mPassword.getText().toString();
                        // Builds mTelephoneRequestData.mBaseUnitPinSet from mCurrentPassword; the
                        // next line sends that object.
                        makeRequestData(mInputState);
                        try {
							sendHttpRequest(SecurityJsonInterface.TEL_SETUP_BASE_UNIT_PIN_SET, mTelephoneRequestData.mBaseUnitPinSet);	
						} catch (JSONException e) {
							error(e);
						}
                        break;
                    	
                    case INPUT_STATE_NEW :
                        mNewPassword = mPassword.getText().toString();
                        // The new PIN is only held locally; no request is sent until it is
                        // confirmed.
                        mInputState = INPUT_STATE_CONFIRM;
                        updateInputState(mInputState);
                        break;
                    
                    case INPUT_STATE_CONFIRM :
                        // E.g. new "1234" and confirm "1243" shows the mismatch dialog, whose
                        // button returns to the new-PIN step.
                        if(mNewPassword.equals(mPassword.getText().toString())) {
                            makeRequestData(mInputState);
							try {
								sendHttpRequest(SecurityJsonInterface.TEL_SETUP_BASE_UNIT_PIN_SET, mTelephoneRequestData.mBaseUnitPinSet);
							} catch (JSONException e) {
								error(e);
							}	
                        } else {
                            showCustomDialog(new DialogParameter(DIALOG_KIND_CONFIRM_UNMATCH ,R.string.telephone_menu_hub_pin ,R.string.telephone_menu_new_pin_dont_match, new DialogBtnParameter(R.string.ok)));
                        }
                        break;
                        
                    default :
                    	break;
                }
                break;
                
            case R.id.cancel :
                // A non-empty field is only cleared; on an empty field, confirm steps back to
                // new-PIN and the other steps leave for the telephone menu.
                if(mPassword.getText().toString().isEmpty()) {
                    switch(mInputState) {
                        case INPUT_STATE_CONFIRM :
                            mInputState = INPUT_STATE_NEW;
                            updateInputState(mInputState);
                            break;

                        default :
                            vm.setView(VIEW_KEY.START_TELEPHONE_MENU);
                            break;
                    }
                } else {
                    mPassword.setText("");
                }
                break;

            default:
            	break;
        }
    }

    /**
     * updateInputState
     * 
     * @param state
     */
    private void updateInputState(int state) {
        switch(state) {
            case INPUT_STATE_CURRENT :
                mStateText.setText(R.string.telephone_menu_enter_current_pin);
                break;
                
            case INPUT_STATE_NEW :
                mStateText.setText(R.string.telephone_menu_enter_new_pin);
                break;
                
            case INPUT_STATE_CONFIRM :
                mStateText.setText(R.string.telephone_menu_confirm_new_pin);
                break;
                
            default :
            	break;
        }
        // Every step change clears the field, so each step starts empty.
        mPassword.setText("");
    }

    /**
     * makeRequestData
     * 
     * @param state
     */
    private void makeRequestData(int state) {
        JSONObject sendData = new JSONObject();
        
        // pinNoKind is 0 when checking the current PIN and 1 when setting the new one; the new-PIN
        // step builds nothing and leaves the previous request data in place.
        switch(state) {
            case INPUT_STATE_CURRENT :
                try {
					// The held base-unit PIN response is cleared before each new request, because
					// refleshViewReal reads its result from that same object.
					mTelephoneResponseData.DataClearBaseUnitPinSet();
                    sendData.put("pinNo", mCurrentPassword);
					sendData.put("pinNoKind", 0);
					mTelephoneRequestData.mBaseUnitPinSet = sendData;
				} catch (JSONException e) {
					e.printStackTrace();
				}
                break;
                
            case INPUT_STATE_CONFIRM :
                try {
					mTelephoneResponseData.DataClearBaseUnitPinSet();
                    sendData.put("pinNo", mNewPassword);
					sendData.put("pinNoKind", 1);
					mTelephoneRequestData.mBaseUnitPinSet = sendData;
				} catch (JSONException e) {
					e.printStackTrace();
				}
                break;
                
            default :
            	break;
        }
    }

    /**
     * refreshView
     */
	@Override	
	public void refleshView() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					TelephoneHubPinActivity.this.refleshViewReal();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * refleshViewReal
	 * @throws JSONException 
	 */
	private void refleshViewReal() throws JSONException {

		// Progress is closed on every refresh, whether or not a request is pending.
		vm.closeProgressDialog();
		
        if(mSendHttpRequest) {
            mSendHttpRequest = false;
            int resResult;
            try {
            	// If the result cannot be read, the error is only logged; the flag is already
            	// false, so the user can press OK again.
            	resResult = mTelephoneResponseData.mBaseUnitPinSet.getInt("result");
			} catch (JSONException e1) {
				e1.printStackTrace();
				return;
			}

            if(resResult == SecurityJsonInterface.SUCCESS) {
                switch(mInputState) {
                	// 現在のPIN入力完了後、次の新PIN画面に遷移する
                    case INPUT_STATE_CURRENT :
                        // The replacement activity starts at INPUT_STATE_NEW because onCreate sees
                        // a view key other than START_TELEPHONE_HUB_PIN.
                        finish();
                        vm.setView(VIEW_KEY.START_TELEPHONE_HUB_PIN_NEW);
                        break;
                        
                    case INPUT_STATE_CONFIRM :
                    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    	mPassword.clearFocus();
                        vm.toastShowLong(R.string.setting_login_password_accept);
                        // タイマー処理 表示後、1秒毎に更新
                        mCountDownTimer = new CountDownTimer(4000, 1000) {					
            		    	@Override
            		    	public void onTick(long millisUntilFinished) {
            		    	}
            		    	
            		    	@Override
            		    	public void onFinish() {
            		    		vm.softKeyPress(VIEW_ITEM.BACK);
            		    	}       	
                        }.start();
                        break;

                    default:
                    	break;
                }
            } else if(resResult == SecurityJsonInterface.ERR_PIN) {
                switch(mInputState) {
                    case INPUT_STATE_CURRENT :
                        showCustomDialog(new DialogParameter(DIALOG_KIND_INCORRECT_PIN ,R.string.telephone_menu_hub_pin ,R.string.telephone_menu_current_pin_dont_match, new DialogBtnParameter(R.string.ok)));
                        break;
                        
                    case INPUT_STATE_NEW:
                    case INPUT_STATE_CONFIRM :
                        showCustomDialog(new DialogParameter(DIALOG_KIND_CONFIRM_UNMATCH ,R.string.telephone_menu_hub_pin ,R.string.telephone_menu_new_pin_dont_match, new DialogBtnParameter(R.string.ok)));
                        break;
                        
                    default :
                    	break;
                }
            } else {
				// Any other result code shows a generic error, and its button leads back to the
				// telephone menu.
				showCustomDialog(new DialogParameter(DIALOG_KIND_CONFIRM_ERROR ,R.string.telephone_menu_hub_pin ,R.string.setting_error_setting_change, new DialogBtnParameter(R.string.ok)));
            }
        }
    }


    
    /**
     * カスタムダイアログのボタンが押された際の処理
     * 
     * @param dialog
     * @param which
     * @param kind
     * @param btnPram
     */
    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int kind, DialogBtnParameter btnPram) {
        // Incorrect PIN restarts the flow at the current-PIN step, a mismatch returns to the
        // new-PIN step with an empty field, and an error opens the telephone menu.
        switch(kind) {
            case DIALOG_KIND_INCORRECT_PIN :
               finish();
               vm.setView(VIEW_KEY.START_TELEPHONE_HUB_PIN);
               break;
                
            case DIALOG_KIND_CONFIRM_UNMATCH :
                mInputState = INPUT_STATE_NEW;
                updateInputState(mInputState);
                break;
                
            case DIALOG_KIND_CONFIRM_ERROR :
            	vm.setView(VIEW_KEY.START_TELEPHONE_MENU);
                break;
                
            default:
            	break;
        }
    }
    
    /**
     * onCustomDialogCancel
     * 
     * @param dialog
     * @param kind
     */
    @Override
    public void onCustomDialogCancel(DialogInterface dialog, int kind) {
        // Cancelling a dialog is treated as pressing its button, with which 0 and no button
        // parameter.
        onCustomDialogClick(dialog, 0, kind, null);
    }

    /**
     * sendHttpRequest
     * 
     * @param reqCode
     * @param jObj
     * @throws JSONException
     */
	@Override	
    protected void sendHttpRequest(int reqCode, JSONObject jObj)  throws JSONException {
        // キーボードを非表示
        new EventSenderHideKeyboard().execute();

        // The flag is set before the request so that the later refresh is handled as its reply.
        mSendHttpRequest = true;
        vm.showProgressDialog();
		mSecurityNetworkInterface.requestHttpItem(0, reqCode, jObj, null);
    }
    
	/**
	 * error
	 * 
	 * @param Exception e
	 */
	private void error(Exception e) {
		closeProgressDialog();
		e.printStackTrace();
	}
	
   /***********************************************************************************************
    * class name 
    *     EventSenderHideKeyboard
    * outline
    *     キーボード非表示送信クラス
    **********************************************************************************************/
    public class EventSenderHideKeyboard extends AsyncTask<Object, Object, Object> {

        /**
         * doInBackground
         * 
         * @param params
         * @return
          */
        @Override
        protected Object doInBackground(Object... params) {
            // Instrumentation.sendKeyDownUpSync may not run on the main thread, which is why this
            // key injection runs in an AsyncTask; the flag is set first so that onKeyUp consumes
            // the key.
            mIsHideKeyboard = true;
            // KeyEventの送信
            // キーボードを非表示にするだけなので戻るキーで良い
            Instrumentation instrumentation = new Instrumentation();
            instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
            
            return null;
        }
                
    }
    @Override
    protected void onDecideInput(Editable s) {
        // Null input disables OK.
        if (s == null) {
        	mOK.setEnabled(false);
        } else {
        int checkLength = PASSCHECK_MIN_LENGTH;
        String src =s.toString();
        // In the current-PIN step a leading '*' allows one more character, e.g. "*1234" is five
        // characters and accepted.
        if (mInputState == INPUT_STATE_CURRENT && src.indexOf("*") == 0) {
			checkLength ++;
		}
        // Strips everything except digits and '*', e.g. "12a3" becomes "123".
        String resString = s.toString().replaceAll("[^0-9*]", "");

        // 上限を超える場合は末尾切り捨て
        if (resString.length() > checkLength) {
            // Cuts the text to the limit, e.g. "123456" with a limit of 4 becomes "1234".
            resString = resString.substring(0, checkLength);
        }

        // 変換の必要がある場合は置き換え
        if (!src.equals(resString)) {
            CharSequence changeString = resString.subSequence(0, resString.length());
            // The Editable is rewritten in place only when filtering changed it.
            s.replace(0, src.length(), changeString);
        }
        
        // After the cut the length can't exceed checkLength, so OK is enabled only at exactly that
        // length, e.g. 3 digits disabled and 4 enabled.
        mOK.setEnabled((s.length() < checkLength) ? false : true);
        }
    }
}
