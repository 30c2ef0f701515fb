/*
 * Shows and edits a device's three port-forwarding ports and an on/off switch. onCreate seeds the
 * shared setting request data held by mSecurityModelInterface and sends the first request.
 * notifyHttpRequest hands each reply to refleshViewReal(int, JSONObject) on the UI thread, which
 * treats it as a load or a save depending on the current view key. The request data is the state
 * these methods share: setRequestData rebuilds it from the fields, onCheckedChanged updates only
 * its flag, onClick sends it, and refleshViewReal() redraws the screen from it after a pause.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPortForwardingActivity extends BaseDeviceSettingActivity
								implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

	/**
	 * Set in onPause and cleared in onResume, so the redraw from request data happens only when
	 * returning after a pause, never on the first resume after onCreate.
	 */
	private boolean mIsPause;
	
	/* Layout */
	private TextView mEditPortA = null;
	private TextView mEditPortB = null;
	private TextView mEditPortC = null;
	private TextView mTextPortA = null;
	private TextView mTextPortB = null;
	private TextView mTextPortC = null;
	private RadioGroup mRadioGroup = null;
	private RadioButton mDisable = null;
	private RadioButton mEnable = null;
	private Button mOk = null;
	
	/**
	 * Ports last loaded from the device; they are sent unchanged when saving with forwarding
	 * disabled, so switching it off keeps the stored ports.
	 */
	private int mOldPartA = 0;
	private int mOldPartB = 0;
	private int mOldPartC = 0;
	
	
	/**
	 * パラメータチェック：正常
	 */
	private final int SETTING_DATA_OK = 0;

	/**
	 * パラメータチェック：範囲外
	 */
	private final int ERR_PORT_WRONG = 1;

	/**
	 * パラメータチェック：空欄
	 */
	private final int ERR_BLANK = 2;
	
	/**
	 * パラメータチェック：ポートが同じ設定されている場合
	 */
	private final int ERR_SAME = 3;
		
	/**
	 * 利用可能ポート下限
	 */
	private final int LOW_NUM = 62000;
	
	/**
	 * 利用可能ポート上限
	 */
	private final int MAV_NUM = 63000;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(R.string.setting_port_forwarding);
		setContentView(R.layout.setting_port_forwarding_activity);
		
		// Layout
		mEditPortA = (TextView) findViewById(R.id.edit_a);
		mEditPortB = (TextView) findViewById(R.id.edit_b);
		mEditPortC = (TextView) findViewById(R.id.edit_c);
		mTextPortA = (TextView) findViewById(R.id.text_a);
		mTextPortB = (TextView) findViewById(R.id.text_b);
		mTextPortC = (TextView) findViewById(R.id.text_c);
		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		mDisable = (RadioButton) findViewById(R.id.disable);
		mEnable = (RadioButton) findViewById(R.id.enable);
		mOk = (Button) findViewById(R.id.ok);
		
		// Event
		mRadioGroup.setOnCheckedChangeListener(this);
		mEditPortA.setOnClickListener(this);
		mEditPortB.setOnClickListener(this);
		mEditPortC.setOnClickListener(this);
		mOk.setOnClickListener(this);
		
		mIsPause = false;


		/* 設定要求データの作成 */
		JSONObject jObj = new JSONObject();
		try {
			// Starts the request data with forwarding off and all ports 0, so it already exists if
			// refleshViewReal() runs before any reply arrives.
			jObj.put("portforwarding", false);
			jObj.put("userPortA", 0);
			jObj.put("userPortB", 0);
			jObj.put("userPortC", 0);
			mSecurityModelInterface.setSettingRequestData(jObj);
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		/* HTTPリクエスト */
		if (!isFinishing()) {
			// The first request is sent only while the activity is not already finishing.
			setHttpRequest();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mIsPause){
			refleshViewReal();
			mIsPause = false;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mIsPause = true;
	}

    /**
    * 受信通知
    * 機能：メインUI　リフレッシュ
    * 
    * @param reqCode
    *       ：　要求コード
    * @param viewItem
    *       ：　要求に対するレスポンスが有効な画面種別
    * @param reqResult
    *       ：　HTTPステータス
    * @param jObj
    *       ：　応答JSONデータ
    */
    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, final VIEW_ITEM viewItem) {
        super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
        // UIスレッドに非同期処理要求をpostする
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The handler runs this later on the UI thread, so views are touched only here and
                // never on the thread that called notifyHttpRequest.
                refleshViewReal(reqResult,jObj);
            }
        });
    }
    
	/**
	 * 受信通知後処理
	 * @param reqResult httpステータス
	 * @param jObj JSON
	 */
	private void refleshViewReal(int reqResult, JSONObject jObj) {
    	// Any result other than status 200 with a body, including 200 with a null object, ends in
    	// the common error dialog showing that status.
    	if (reqResult == 200 && jObj != null) {
    		try {
                // HTTPステータス
                int httpStatus = reqResult;
                // 取得データ内のresult
                int resResult = jObj.optInt("result");
    			// The same reply shape is read as a load or as a save depending on the current
    			// view key; onClick sets SETTING_PORT_FORWARDING_REFLESH just before each save
    			// request.
    			VIEW_KEY viewKey = vm.getView();
                HmdectLog.d("httpStatus:" + httpStatus + "/resResult:" + resResult + "/getView:" + viewKey);
                JSONObject data;
				// 画面によって処理分岐
                switch (viewKey) {
                case SETTING_PORT_FORWARDING:
                    switch (resResult) {
                    case SecurityJsonInterface.SUCCESS:
                    	data = jObj.getJSONObject("data");
                    	mOldPartA = data.getInt("userPortA");
                    	mOldPartB = data.getInt("userPortB");
                    	mOldPartC = data.getInt("userPortC");
                    	// A stored 0 means unset and shows as an empty field; otherwise the
                    	// number's text is shown, e.g. 62001 gives "62001".
                    	mEditPortA.setText(String.valueOf(mOldPartA == 0 ? "" : mOldPartA));
                    	mEditPortB.setText(String.valueOf(mOldPartB == 0 ? "" : mOldPartB));
                    	mEditPortC.setText(String.valueOf(mOldPartC == 0 ? "" : mOldPartC));

                    	// A true value checks Enable and enables the fields. Checking a radio also
                    	// fires onCheckedChanged, but the setRequestData call that follows
                    	// replaces the whole request data with the loaded ports and flag.
                    	boolean bDisable = data.optBoolean("portforwarding");
                    	if(bDisable){
                    		mEnable.setChecked(true);
                    		setGrayOut(false);
                    	}else {
                    		mDisable.setChecked(true);
                    		setGrayOut(true);
                    	}

                		/* 設定要求データの作成 */
                		setRequestData();
                		
                		break;
                    // Another user holds the settings, so the screen returns to the previous one
                    // after 2000 ms via mRunBack.
                    case SecurityJsonInterface.ERR_OTHER_USE:
						// 他のユーザーが使用中の表示
						vm.toastShowOtherUserUses();
						// 2秒後に前の画面に戻る
						mHandler.postDelayed(mRunBack, 2000);
						break;
                    default:
                        break;
                    }
                    break;
                case SETTING_PORT_FORWARDING_REFLESH:
                    switch (resResult) {
                    // Only a successful save leaves the screen; the static-address and other-user
                    // errors show a toast and keep the user here.
                    case SecurityJsonInterface.SUCCESS:
                    	vm.toastShowShort(R.string.setting_completed);
                    	mHandler.postDelayed(mRunBack, 2000);
                        break;
                    case SecurityJsonInterface.ERR_NO_STATIC:
                    	vm.toastShowShort(R.string.setting_static_error);
                    	break;
					case SecurityJsonInterface.ERR_OTHER_USE:
						// 他のユーザーが使用中の表示
						vm.toastShowOtherUserUses();
						break;
                    default:
                        break;
                    }
                    break;
                default:
                    break;
                }
			} catch (JSONException e) {
				// A missing "data" object or port key makes getJSONObject or getInt throw; the
				// error is only logged and the fields keep their previous contents.
				HmdectLog.e("error");
			}
    	} else {
			vm.showCommonErrDialog(1, "HTTP Status Error:" + reqResult);
    	}
    }


    
	/**
	 * 画面再開時の再表示処理
	 * 
	 */
    public void refleshViewReal() {
    	/* ViewをReqDataから更新 */
    	JSONObject jObj = mSecurityModelInterface.getSettingRequestData();
		// optInt yields 0 for a missing key, which is then shown as an empty field.
		int portA = jObj.optInt("userPortA");
		int portB = jObj.optInt("userPortB");
		int portC = jObj.optInt("userPortC");
		mEditPortA.setText(String.valueOf(portA == 0 ? "" : portA));
		mEditPortB.setText(String.valueOf(portB == 0 ? "" : portB));
		mEditPortC.setText(String.valueOf(portC == 0 ? "" : portC));
    	boolean bDisable = jObj.optBoolean("portforwarding");
    	if(bDisable){
    		mEnable.setChecked(true);
    		setGrayOut(false);
    	}else {
    		mDisable.setChecked(true);
    		setGrayOut(true);
    	}
    }

	/**
	 * ポートのパラメータチェック
	 * 
	 * 
	 */
	private int makeJsonData(){
		// Checks run in order (blank, range, duplicates) and the first failure decides the result;
		// e.g. 62000/63000/62500 is OK, 61999 gives ERR_PORT_WRONG, and 62001 twice gives
		// ERR_SAME. The request data is written only on OK.
		int ret = SETTING_DATA_OK;

    	String portA = mEditPortA.getText().toString();//TextView
    	String portB = mEditPortB.getText().toString();//TextView
    	String portC = mEditPortC.getText().toString();//TextView
    	//空欄チェック
    	if( (portA.isEmpty() || portB.isEmpty()) || (portC.isEmpty()) ) {
    		ret = ERR_BLANK;
    	}else {
    		// 先頭の0を切り取った数値を取得
    		int numPortA = Integer.parseInt(portA);
    		int numPortB = Integer.parseInt(portB);
    		int numPortC = Integer.parseInt(portC);
    		//範囲チェック
    		if( 
    		    (numPortA < LOW_NUM || numPortA > MAV_NUM) ||
    		    (numPortB < LOW_NUM || numPortB > MAV_NUM) ||
    		    (numPortC < LOW_NUM || numPortC > MAV_NUM)
    		  )
    		{
    			ret = ERR_PORT_WRONG;
    		}else {
    			if((numPortA == numPortB) || (numPortA == numPortC) || (numPortB == numPortC)){
    				ret = ERR_SAME;
    			}else {
    				ret = SETTING_DATA_OK;
    				setRequestData();
    			}
    		}
    	}
		return ret;
	}

	
	@Override
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.ok:
			// With forwarding disabled the field text is not validated at all; the previously
			// loaded ports go out with the flag false.
			if(mDisable.isChecked()){
				// portforwarding無効の場合
            	try {
	        		JSONObject jObj = new JSONObject();
	        		jObj.put("portforwarding", false);
	        		jObj.put("userPortA", mOldPartA);
	        		jObj.put("userPortB", mOldPartB);
	        		jObj.put("userPortC", mOldPartC);
	        		mSecurityModelInterface.setSettingRequestData(jObj);
	            	vm.setViewKey(VIEW_KEY.SETTING_PORT_FORWARDING_REFLESH);
	            	setHttpRequest();
				} catch (JSONException exception) {
					exception.printStackTrace();
				}
	    		
			}else {				
				// portforwarding有効の場合
				//パラメータチェック
	    		int checkRet = makeJsonData();
	    		switch (checkRet) {
				case SETTING_DATA_OK:
	            	vm.setViewKey(VIEW_KEY.SETTING_PORT_FORWARDING_REFLESH);
	            	setHttpRequest();
					break;
				case ERR_PORT_WRONG:
		    		// ポートの範囲は正しくない！
					vm.toastShowShort(R.string.setting_port_forwarding_port_erorr_wrong);
					break;
				case ERR_BLANK:
		    		// ポートの入力は必須で、未入力となっています
					vm.toastShowShort(R.string.setting_port_forwarding_port_erorr_blank);
					break;
				case ERR_SAME:
		    		// ポートの設定が重複しています
					vm.toastShowShort(R.string.setting_port_forwarding_port_erorr_same);
					break;

				default:
					break;
	    		}
			}
			break;
		
		case R.id.edit_a:
	    	// The port fields only react to taps and open a separate view for each port; onResume
	    	// later redraws them from the request data.
	    	vm.setView(VIEW_KEY.SETTING_PORT_FORWARDING_A);
			break;
		case R.id.edit_b:
	    	vm.setView(VIEW_KEY.SETTING_PORT_FORWARDING_B);
			break;
		case R.id.edit_c:
	    	vm.setView(VIEW_KEY.SETTING_PORT_FORWARDING_C);
			break;
			
		default:
			break;
		}
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the flag in the existing request data changes here; unlike setRequestData, the port
		// values already stored are left as they are.
		switch (checkedId) {
		case R.id.disable:
			try {
				setGrayOut(true);
	    		mSecurityModelInterface.getSettingRequestData().put("portforwarding", false);
			} catch (JSONException exception) {
				exception.printStackTrace();
			}
			break;
		case R.id.enable:
			try {
				setGrayOut(false);
	    		mSecurityModelInterface.getSettingRequestData().put("portforwarding", true);
			} catch (JSONException exception) {
				exception.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Greys out and disables, or restores, all six views together: the three port fields and their
	 * three labels. Disabled fields also stop receiving the taps handled in onClick.
	 */
	private void setGrayOut(boolean grayOut){
		List<TextView> list = new ArrayList<TextView>();
		list.add(mEditPortA);
		list.add(mEditPortB);
		list.add(mEditPortC);
		list.add(mTextPortA);
		list.add(mTextPortB);
		list.add(mTextPortC);

		if(grayOut){
			for (TextView text : list) {
				text.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
				text.setEnabled(false);
			}
		}
		else{
			for (TextView text : list) {
				text.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
				text.setEnabled(true);
			}
		}
	
	}
	
	/**
	 * Rebuilds the request data from the current field text and the Enable state, turning an empty
	 * field into 0 to match the load convention. No range check happens here, so callers needing
	 * valid ports must go through makeJsonData.
	 */
	private void setRequestData(){
    	try {
    		String portA = mEditPortA.getText().toString();//TextView
    		String portB = mEditPortB.getText().toString();//TextView
    		String portC = mEditPortC.getText().toString();//TextView
			
    		int numPortA = portA.equals("") ? 0 : Integer.parseInt(portA);
    		int numPortB = portB.equals("") ? 0 : Integer.parseInt(portB);
    		int numPortC = portC.equals("") ? 0 : Integer.parseInt(portC);
    		
    		JSONObject jObj = new JSONObject();
    		jObj.put("portforwarding", mEnable.isChecked());
    		jObj.put("userPortA", numPortA);
    		jObj.put("userPortB", numPortB);
    		jObj.put("userPortC", numPortC);
    		mSecurityModelInterface.setSettingRequestData(jObj);
    	} catch (JSONException exception) {
			exception.printStackTrace();
		}
	}
}
