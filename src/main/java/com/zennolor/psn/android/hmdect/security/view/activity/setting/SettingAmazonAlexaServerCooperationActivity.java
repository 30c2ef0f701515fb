/*
 * Links the user's account to the server. onResume requests a login URL, sending the client id,
 * and the reply is stored in the account data. Login first checks the email and password on the
 * device. A worker thread then calls AmazonAlexaAuthserver.getAuthCode with the stored URL, and
 * the outcome is posted back through mHandler. That step requires the returned state to equal
 * getMyVianaID, then sends the code to the server. A successful reply switches to
 * SETTING_AMAZON_ALEXA_SERVER_COOPERATION_UNLINK, and every error dialog clears the password
 * field.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.AmazonAlexaAuthserver;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaAccountData;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * アカウントリンク画面アクティビティ
 */
public class SettingAmazonAlexaServerCooperationActivity extends BaseDeviceSettingActivity
                                                implements View.OnClickListener {

	/** 成功 */
	private static final int SUCCESS = 0;
	
	/** HttpリクエストID:ログインURL取得要求 */
	private static final int REQUEST_GET_LOGIN_URL = 0;
	
	/** HttpリクエストID:認証コード設定要求 */
	private static final int REQUEST_SET_AUTH_CODE = 1;

	/** AmazonAlexaモデル */
    private AmazonAlexaModelInterface mAmazonAlexaModelInterface = AmazonAlexaModelInterface.getInstance();
	
	/** アカウント情報 */
	private AmazonAlexaAccountData mAccountData = mAmazonAlexaModelInterface.getAccountData();
	
	/** 認証サーバ */
	private AmazonAlexaAuthserver mAuthserver = new AmazonAlexaAuthserver();

    /** ログイン認証コード */
	private String mAuthCode = null;
	
	/** パスワードチェックボックス */
	private CheckBox mCheckboxPassword = null;

	/** IDテキスト */
    private EditText mTextId = null;
    
	/** パスワードテキスト */
    private EditText mTextPassword = null;

	/** ID/パスワード入力エラー:無効なID/パスワードが不正 */
    private static final int ERR_ID_PASSWORD_INVALID = 100;    
    
	/** ID/パスワード入力エラー:URL不正 */
    private static final int ERR_URL_INVALID = 200;    
    
	/** ID/パスワード入力エラー:認証エラー */
    private static final int ERR_AUTHENTICATION = 400;    

	/** ID/パスワード入力エラー:その他のエラー */
    private static final int ERR_OTHER = 500;    

	/** ID/パスワード入力エラー:IDが未入力 */
    private static final int ERR_ID_BLANK = 600;    
    
	/** ID/パスワード入力エラー:パスワードの未入力 */
    private static final int ERR_PASSWORD_BLANK = 700;
    
	/** 認証コード取得結果 */
    private int mGetAuthCodeResult;

	/**
     * 画面生成コールバック
     *
     * @param savedInstanceState
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        setActionBarAmazonEchoServerCooperation();
        
        setContentView(R.layout.setting_amazon_alexa_server_cooperation_activity);

		// ログインボタン
        Button buttonLogin = (Button)findViewById(R.id.button_login);
        buttonLogin.setOnClickListener(this);

        // 同意して登録ボタン
        Button buttonRegister = (Button)findViewById(R.id.button_register);
        buttonRegister.setOnClickListener(this);

        // パスワード表示・非表示チェックボタン
        mCheckboxPassword = (CheckBox)findViewById(R.id.checkbox_password);
        mCheckboxPassword.setOnClickListener(this);

        // ID
        mTextId = (EditText)findViewById(R.id.text_id);

        // パスワード
        mTextPassword = (EditText)findViewById(R.id.text_password);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
        // The URL is requested on every resume, including a return from the browser opened by the
        // register button.
        sendRequest(REQUEST_GET_LOGIN_URL);

		refleshView();
	}

	
	/**
	 * 一時停止コールバック
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	

	/**
	 * 終了コールバック
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * 画面更新処理
	 */
	@Override
	public void refleshView() {
		super.refleshView();
	}

	
	/**
	 * クリックイベント処理
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {
        int id = view.getId();
        
        switch(id){
	        // ログインボタン
	        case R.id.button_login:
	            getAuthCode();
	        break;

	        // 同意して登録ボタン
	        case R.id.button_register:
	        	// The account creation URL comes from a string resource and opens in whatever app
	        	// handles ACTION_VIEW.
	        	Uri uri = Uri.parse(getString(R.string.echo_account_create_url));
	        	Intent registerIntent = new Intent(Intent.ACTION_VIEW, uri);
	        	startActivity(registerIntent);
	        break;
	        
	        // パスワード表示・非表示チェックボタン
	        case R.id.checkbox_password:
	        	if(mCheckboxPassword.isChecked()){
	        		// The checked state adds the visible-password variation so the characters
	        		// show; unchecked goes back to masked input.
	        		mTextPassword.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	        	} else {
	        		mTextPassword.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
	        	}
        		// This puts the cursor back at the end of the text after the input type changes.
        		mTextPassword.setSelection(mTextPassword.getText().length());
	        break;
        }
	}
	

	/**
	 * リクエストのレスポンスコールバック
	 * 
	 * @param reqCode, reqResult, jsonObject, viewItem
	 */
	@Override
	public void notifyHttpRequest(int reqCode, int reqResult,
			JSONObject jsonObject, VIEW_ITEM viewItem) {
		super.notifyHttpRequest(reqCode, reqResult, jsonObject, viewItem);

		if(reqResult == 200 && jsonObject != null){
				try {
					// One result field serves both request kinds; SUCCESS is 0.
					int result = jsonObject.getInt("result");

					switch (reqCode) {
					// Amazon Echoログインページ取得要求(要求時)
					case SecurityJsonInterface.AMAZON_ALEXA_GET_LOGIN_URL:
						if (result == SUCCESS) {
							// The login URL is taken from the reply and read later by the worker
							// thread. A failure clears all model data and shows the common error.
							mAccountData.setLoginUrl(jsonObject);
						} else 
						{
							mAmazonAlexaModelInterface.delAmazonAlexaAllData();
							vm.showCommonErrDialog(1, null);
							return;
						}
						break;

					// Amazon Echo認証コード設定要求(ログイン実行時)
					case SecurityJsonInterface.AMAZON_ALEXA_SET_AUTHCODE:
						if (result == SUCCESS) {
							vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_SERVER_COOPERATION_UNLINK);
						} else {
							HmdectLog.e("JSON RESULT:" + result);
							// A failed auth-code reply always shows the generic login error,
							// whatever its result value.
							showAccountLinkErrorDialog(ERR_OTHER);
						}
						break;
					}
					
				} catch ( JSONException e ){
					// If "result" is missing, the exception is printed and the view is still
					// refreshed.
					e.printStackTrace();
				}

				// 画面更新
				refleshView();
				
		} else {
			// A non-200 status or a null body clears all model data and shows the status code.
			mAmazonAlexaModelInterface.delAmazonAlexaAllData();
			vm.showCommonErrDialog(1, "HTTP Status Error:" + reqResult);
		}
		
	}

	/**
	 * Amazon Echoログインページ取得要求、Amazon Echo認証コード設定要求送信
	 * 
	 * @param request
	 */
    protected void sendRequest(int request) {
		// An unknown request value sends nothing.
		JSONObject data = new JSONObject();
		
		try {
	        switch(request) {
	        case REQUEST_GET_LOGIN_URL:	// Amazon Echoログインページ取得要求
				data.put("serverId",
						4);
				// The client id sent here is the same value that getAuthCodeReturn compares with
				// the auth server's state.
				data.put("clientId",
						mSecurityModelInterface.getMyVianaID());
				sendHttpRequest(SecurityJsonInterface.AMAZON_ALEXA_GET_LOGIN_URL, data);
	        	break;
	        	
	        case REQUEST_SET_AUTH_CODE:	// Amazon Echo認証コード設定要求
				data.put("serverId",
						4);
				data.put("authCode",
						mAuthCode);
				sendHttpRequest(SecurityJsonInterface.AMAZON_ALEXA_SET_AUTHCODE, data);
	        	break;
	        }

		} catch ( JSONException e ){
			e.printStackTrace();
		}
	}
	
	/**
	 * アカウントリンクエラー表示
	 */
	private void showAccountLinkErrorDialog(int errCode) {
		String errMessage;
		
		// パスワードクリア
		mTextPassword.setText("");

		// 100 maps to the invalid-email message, 400 to wrong credentials, and 600 and 700 to the
		// blank-field messages. Any other value, including ERR_URL_INVALID (200) and ERR_OTHER
		// (500), gets the generic login error.
		switch(errCode){
		case ERR_PASSWORD_BLANK:	// パスワード未入力
			errMessage = getString(R.string.echo_password_left_blank);
			break;
		case ERR_ID_BLANK:	// ID未入力
			errMessage = getString(R.string.echo_email_left_blank);
			break;
		case ERR_ID_PASSWORD_INVALID:	// ID/パスワード入力エラー(無効なID/パスワード)
			errMessage = getString(R.string.echo_email_invalid);
			break;
		case ERR_AUTHENTICATION:	// 認証エラー
			errMessage = getString(R.string.echo_email_or_password_incorrect_valid);
			break;
		default:	// その他のエラー
			errMessage = getString(R.string.echo_account_login_error);
			break;
		}
	
        AlertDialog dialog = new AlertDialog.Builder(this)
                                  .setTitle(getString(R.string.echo_error))
                                  .setMessage(errMessage)
                                  .setPositiveButton(getString(R.string.ok),
                                		  new DialogInterface.OnClickListener() {
	                                      @Override
	                                      public void onClick(DialogInterface dialog, int which) {
	                                    	  dialog.dismiss();
	                                      }
	                                  })
                                  .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
	}
	
	/**
	 * 認証コード取得
	 */
	private void getAuthCode() {
		// Each attempt resets the code and presets the result to ERR_OTHER. mAuthCode is passed
		// into getAuthCode and is replaced by the server-issued code only after the state check.
		mAuthCode = new String("authCode");
		mGetAuthCodeResult = ERR_OTHER;

		// ログイン中
		vm.showProgressDialog();

		// The worker thread uses these same validated values.
		final String mailAddress = mTextId.getText().toString().trim();
		final String password = mTextPassword.getText().toString();

		// The email is checked before the password, and the first failure closes the progress
		// dialog and shows its message. With both fields empty, the user sees the blank-email
		// message.
		int result = CheckMailAddressAvailable(mailAddress);
		if(result != SUCCESS) {
			vm.closeProgressDialog();
			showAccountLinkErrorDialog(result);
		} else {
			result = CheckPasswordAvailable(password);
			if(result != SUCCESS) {
				vm.closeProgressDialog();
				showAccountLinkErrorDialog(result);
			} else {
				// The auth server call runs off the calling thread. Its result is written to
				// mGetAuthCodeResult and read in getAuthCodeReturn after the post.
				new Thread(new Runnable() {
		            public void run() {
				    	// 認証コード取得
		            	mGetAuthCodeResult = mAuthserver.getAuthCode(
		            			mAccountData.getLoginUrl(), 
								mailAddress, 
								password, 
								mAuthCode,
								"");
						// Posting through mHandler moves the dialogs and the next request out of
						// the worker thread.
						mHandler.post(new Runnable() {
		                    @Override
		                   public void run() {
		                    	getAuthCodeReturn();
		                   }
						});
		            }
				}).start();
			}
		}
	}
	
	/**
	 * 認証コード取得スレッド実行終了
	 */
	private void getAuthCodeReturn() {
		// A failing code from the auth server goes through the same error mapping as the local
		// checks.
		if(mGetAuthCodeResult != SUCCESS){	// 認証コード取得失敗
			// ログイン完了
	    	vm.closeProgressDialog();
	    	showAccountLinkErrorDialog(mGetAuthCodeResult);
	    	return;
	    	
    	} else if(!mSecurityModelInterface.getMyVianaID().equals(mAuthserver.getState())){
			// ログイン完了
	    	vm.closeProgressDialog();
	    	showAccountLinkErrorDialog(ERR_OTHER);
	    	return;
	    	
		}
		
		// 認証コード
		mAuthCode = mAuthserver.getAuthcode();
		
       	// サーバへ認証コード設定送信
       	sendRequest(REQUEST_SET_AUTH_CODE);
	}

	/**
	 * メールアドレス妥当性チェック
	 * 
	 * @param mailAddress
	 */ 
    private int CheckMailAddressAvailable(String mailAddress) {
   		// The result starts as invalid. An empty address gives the blank error; 1 to 254
   		// characters that match the pattern give SUCCESS; 255 or more stay invalid. The caller has
   		// already trimmed the address.
   		int result = ERR_ID_PASSWORD_INVALID;
   		
    	// 未入力はID未入力エラー、255文字以上は不正
		if(mailAddress.length() == 0) {
			result = ERR_ID_BLANK;
		} else if(mailAddress.length() <= 254) {
			String mailFormat = "^[a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}\\.]+@[a-zA-Z0-9\\-\\.]+(\\.[a-zA-Z0-9]+)+$";
	    	
		    if(mailAddress.matches(mailFormat)) {
		    	result = SUCCESS;
		    }
		}
		
    	return result;
    }
 	
    /**
     * パスワード妥当性チェック
     * 
     * @param Password
     */
    private int CheckPasswordAvailable(String Password) {
    	int Result = SUCCESS;
    	
   		// Only emptiness is checked; the password is not trimmed, so a password of spaces passes.
   		if(Password.length() == 0) {
    		Result = ERR_PASSWORD_BLANK;
    	}
		
    	return Result;
    }
    
}
