/*
 * Lets the user edit six port numbers (A to F) and an enable/disable choice for a camera's port
 * forwarding, then saves them to the camera. refleshView fills the fields from pending values in
 * the settings map, falling back to the camera's cached network JSON. Tapping a field stores its
 * text and switches to an edit screen. OK validates the fields, then sendHttpRequest sends a SET
 * request. When that succeeds, the callback flips mIsGetHdcamAllSetting and calls sendHttpRequest
 * again to re-read all settings. Only after that GET succeeds does the screen confirm the save
 * and, two seconds later, return to WIFI_SETTING.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click and checked-change listener, so onClick and onCheckedChanged tell their
 * sources apart only by view id.
 */
public class HdcamSettingPortForwardingFragment extends BaseHdcamFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	// 画面遷移までの待ち時間
	private static final int DELAY_CHANGE_SCREEN_TIME = 2000;

	/**
	 * Settings-map keys for the pending edited value of each field, in A to F order; index 0 is A,
	 * and setFirstInputPort writes entries 1 to 5 by index.
	 */
	private static final String[] PORT_NAMES = { "userPortAEdit",
												 "userPortBEdit",
												 "userPortCEdit",
												 "userPortDEdit",
												 "userPortEEdit",
												 "userPortFEdit" };
	/**
	 * Number of port fields; it sizes the arrays and bounds the loops below, so it must match the
	 * length of PORT_NAMES.
	 */
	private static final int PORT_MAX = 6;
	
	/**
	 * Factory used instead of arguments; the fragment needs no Bundle because all its state comes
	 * from the model and the view.
	 */
	public static HdcamSettingPortForwardingFragment newInstance() {
		return new HdcamSettingPortForwardingFragment();
	}


	/**
	 * Binds every view and registers this fragment as listener; values are not filled here but in
	 * onResume through refleshView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.setting_port_forwarding_fragment, container, false);
		// ポート番号の編集画面に移動するためのTextView
		mEditPortA = (TextView)view.findViewById(R.id.edit_a_port_forward_fragment);
		mEditPortB = (TextView)view.findViewById(R.id.edit_b_port_forward_fragment);
		mEditPortC = (TextView)view.findViewById(R.id.edit_c_port_forward_fragment);
		mTextPortA = (TextView)view.findViewById(R.id.text_a_port_forward_fragment);
		mTextPortB = (TextView)view.findViewById(R.id.text_b_port_forward_fragment);
		mTextPortC = (TextView)view.findViewById(R.id.text_c_port_forward_fragment);
		mEditPortD = (TextView)view.findViewById(R.id.edit_d_port_forward_fragment);
		mEditPortE = (TextView)view.findViewById(R.id.edit_e_port_forward_fragment);
		mEditPortF = (TextView)view.findViewById(R.id.edit_f_port_forward_fragment);
		mTextPortD = (TextView)view.findViewById(R.id.text_d_port_forward_fragment);
		mTextPortE = (TextView)view.findViewById(R.id.text_e_port_forward_fragment);
		mTextPortF = (TextView)view.findViewById(R.id.text_f_port_forward_fragment);
		// Port転送のEnable/Disable用
		mRadioGroup = (RadioGroup)view.findViewById(R.id.radiogroup_port_forward_fragment);
		mDisable = (RadioButton)view.findViewById(R.id.disable_port_forward_fragment);
		mEnable = (RadioButton)view.findViewById(R.id.enable_port_forward_fragment);
		// OK用
		mOk = (Button)view.findViewById(R.id.ok_port_forward_fragment);
		
		// With this listener in place, the setChecked calls in refleshView can reach
		// onCheckedChanged, which copies the choice into the settings map.
		mRadioGroup.setOnCheckedChangeListener(this);
		mEditPortA.setOnClickListener(this);
		mEditPortB.setOnClickListener(this);
		mEditPortC.setOnClickListener(this);
		mEditPortD.setOnClickListener(this);
		mEditPortE.setOnClickListener(this);
		mEditPortF.setOnClickListener(this);
		mOk.setOnClickListener(this);

		// ActionBarの設定
		mHdcamSettingActivity.setActionBarPortForwarding();;
		
		return view;
	}

	/**
	 * Marks the port-forwarding screen as active in the model before redrawing; onDestroy clears
	 * the same flag.
	 */
	@Override
	public void onResume() {
		super.onResume();
		SecurityModelInterface.getInstance().setHdcamPortForwardingSetting(true);
		// Viewの値変更処理
		refleshView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		SecurityModelInterface.getInstance().setHdcamPortForwardingSetting(false);
	}
	
	/**
	 * 
	 * 再描画
	 * 
	 */
	public void refleshView() {
		// 設定値がMapにあれば取得
		JSONObject jObj = mCameraResponseData.getHdcamSettingNetwork();
		// A null network object means no camera settings are cached; then nothing is redrawn and
		// the fields keep their current text.
		if(jObj != null) {
			// Port番号を取得
			int portA = jObj.optInt("userPortA");
			int portB = jObj.optInt("userPortB");
			int portC = jObj.optInt("userPortC");
			int portD = jObj.optInt("userPortD");
			int portE = jObj.optInt("userPortE");
			int portF = jObj.optInt("userPortF");
			
			// ポートの初回入力か判定して強制代入
			if(isFirstInput() == true) {
				setFirstInputPort();
			}

			// 入力編集をしていたPort番号を取得
			String portAEdit = (String)mSecurityModelInterface.getSettingMap("userPortAEdit");
			String portBEdit = (String)mSecurityModelInterface.getSettingMap("userPortBEdit");
			String portCEdit = (String)mSecurityModelInterface.getSettingMap("userPortCEdit");
			String portDEdit = (String)mSecurityModelInterface.getSettingMap("userPortDEdit");
			String portEEdit = (String)mSecurityModelInterface.getSettingMap("userPortEEdit");
			String portFEdit = (String)mSecurityModelInterface.getSettingMap("userPortFEdit");
			
			// 初回か2回目以降かを分岐
			// A
			if(portAEdit == null || portAEdit.isEmpty()) {
				// A 0 or portA
				mEditPortA.setText(portA == 0 ? "" : String.valueOf(portA));
			} else {
				mEditPortA.setText(portAEdit);
			}
			// B
			if(portBEdit == null || portBEdit.isEmpty()) {
				// B 0 or portB
				mEditPortB.setText(portB == 0 ? "" : String.valueOf(portB));
			} else {
				mEditPortB.setText(portBEdit);
			}
			// C
			if(portCEdit == null || portCEdit.isEmpty()) {
				// C 0 or portc
				mEditPortC.setText(portC == 0 ? "" : String.valueOf(portC));
			} else {
				mEditPortC.setText(portCEdit);
			}
			// D
			if(portDEdit == null || portDEdit.isEmpty()) {
				// D 0 or portD
				mEditPortD.setText(portD == 0 ? "" : String.valueOf(portD));
			} else {
				mEditPortD.setText(portDEdit);
			}
			// E
			if(portEEdit == null || portEEdit.isEmpty()) {
				// E 0 or portE
				mEditPortE.setText(portE == 0 ? "" : String.valueOf(portE));
			} else {
				mEditPortE.setText(portEEdit);
			}
			// F
			if(portFEdit == null || portFEdit.isEmpty()) {
				// F 0 or portF
				mEditPortF.setText(portF == 0 ? "" : String.valueOf(portF));
			} else {
				mEditPortF.setText(portFEdit);
			}
			
			// Port転送の有効/無効設定
			boolean isEnablePortForwarding;
			// The user's last radio choice, stored by onCheckedChanged, overrides the camera's
			// flag. Without a stored choice, a missing camera flag reads as false.
			if (mSecurityModelInterface.getSettingMap("isEnPortforwarding") == null) {
				isEnablePortForwarding = jObj.optBoolean("isEnPortforwarding");
			} else {
				isEnablePortForwarding = (Boolean)mSecurityModelInterface.getSettingMap("isEnPortforwarding");
			}
			// This reads the field texts through isPortDataExistInEditView, so it has to come
			// after all six setText calls above.
			setEnablePortForwarding(isEnablePortForwarding);
		    mDisable.setChecked(!isEnablePortForwarding);
		    mEnable.setChecked(isEnablePortForwarding);
		}
	}

	/**
	 * 内部データ作成
	 * 
	 * @return SETTING_DATA_OK
	 * 		   ERR_PORT_WRONG
	 * 		   ERR_BLANK
	 * 		   ERR_SAME
	 */
	private int makeJsonData() {
		// The checks run in a fixed order: blanks first, then the range, then duplicates. Only
		// input that passes all three reaches setRequestData.
		int result = SETTING_DATA_OK;
		// Viewから取得
		String portA = mEditPortA.getText().toString();
		String portB = mEditPortB.getText().toString();
		String portC = mEditPortC.getText().toString();
		String portD = mEditPortD.getText().toString();
		String portE = mEditPortE.getText().toString();
		String portF = mEditPortF.getText().toString();
		
		// 入力が正しくあるかチェック
		// 空欄が存在
		if(portA.isEmpty() || portB.isEmpty() || portC.isEmpty() || portD.isEmpty() || portE.isEmpty() || portF.isEmpty()) {
			result = ERR_BLANK;
		} else {
			// Viewの値を数値変換
			int numPortA = Integer.parseInt(portA);
			int numPortB = Integer.parseInt(portB);
			int numPortC = Integer.parseInt(portC);
			int numPortD = Integer.parseInt(portD);
			int numPortE = Integer.parseInt(portE);
			int numPortF = Integer.parseInt(portF);
			// 足切り
			if(MIN_NUM <= numPortA && MAX_NUM >= numPortA
					&& MIN_NUM <= numPortB && MAX_NUM >= numPortB
					&& MIN_NUM <= numPortC && MAX_NUM >= numPortC
					&& MIN_NUM <= numPortD && MAX_NUM >= numPortD
					&& MIN_NUM <= numPortE && MAX_NUM >= numPortE
					&& MIN_NUM <= numPortF && MAX_NUM >= numPortF) {
				// 同一チェック
				if(checkDuplicateData() == true) {
					result = ERR_SAME;
				} else {
					// Viewの値をもとに内部データの作成
					setRequestData();
				}
			} else {
				result = ERR_PORT_WRONG;
			}
		}
		return result;
	}

	/**
	 *  HTTPリクエスト実行
	 */
	private void sendHttpRequest() {
		// The flag picks the request. It is false after OK, so a SET is sent. It is true after a
		// successful SET, so a GET re-reads all settings.
		if(mIsGetHdcamAllSetting == true) {
			try {
				//カメラに登録されている情報取得
				ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS, null);
				// ProgressDialogを表示
				showProgressDialog();
			} catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
				e.printStackTrace();
				mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP status error. ExtDeviceNetworkException = " + e);
			}
		} else {
			JSONObject jsonNetworkObj = new JSONObject();
			JSONObject sendJsonDataWithNetwork = new JSONObject();
			
			boolean isEnPortForwarding = mEnable.isChecked();
			try {
				JSONObject networkData = CameraResponseData.getInstance().getHdcamSettingNetwork();
				// getBoolean throws JSONException when the key is missing. The catch below then
				// shows a communication error and sends nothing.
				boolean isHdCameraDhcp = networkData.getBoolean("isBaseUnitDhcp");
				// 「無効」かつDHCPがONの場合、ポートデータを送らない
				if((isEnPortForwarding == false) && (isHdCameraDhcp == true)) {
					// JSONObject.put with a null value removes the mapping, so in this case the
					// SET body is an empty object.
					jsonNetworkObj.put("data", null);
				} else {
					// 空欄または「無効」の場合は0を入れる
					// Viewの値を数値変換
					int numPortA = 0;
					int numPortB = 0;
					int numPortC = 0;
					int numPortD = 0;
					int numPortE = 0;
					int numPortF = 0;
					
					// Viewから取得
					String portA = mEditPortA.getText().toString();
					String portB = mEditPortB.getText().toString();
					String portC = mEditPortC.getText().toString();
					String portD = mEditPortD.getText().toString();
					String portE = mEditPortE.getText().toString();
					String portF = mEditPortF.getText().toString();
					
					// Fields are parsed only when forwarding is enabled. When it is disabled with
					// DHCP off, every port is sent as 0. Disabled input never went through
					// makeJsonData, so its text is not parsed here.
					if(!portA.isEmpty() && isEnPortForwarding == true){
						numPortA = Integer.parseInt(portA);
					}
					if(!portB.isEmpty() && isEnPortForwarding == true){
						numPortB = Integer.parseInt(portB);
					}
					if(!portC.isEmpty() && isEnPortForwarding == true){
						numPortC = Integer.parseInt(portC);
					}
					if(!portD.isEmpty() && isEnPortForwarding == true){
						numPortD = Integer.parseInt(portD);
					}
					if(!portE.isEmpty() && isEnPortForwarding == true){
						numPortE = Integer.parseInt(portE);
					}
					if(!portF.isEmpty() && isEnPortForwarding == true){
						numPortF = Integer.parseInt(portF);
					}

					// The keys match those that refleshView reads from the camera's network JSON,
					// under a "Network" wrapper added below.
					sendJsonDataWithNetwork.put("userPortA", numPortA);
					sendJsonDataWithNetwork.put("userPortB", numPortB);
					sendJsonDataWithNetwork.put("userPortC", numPortC);
					sendJsonDataWithNetwork.put("userPortD", numPortD);
					sendJsonDataWithNetwork.put("userPortE", numPortE);
					sendJsonDataWithNetwork.put("userPortF", numPortF);
					sendJsonDataWithNetwork.put("isEnPortforwarding", isEnPortForwarding);

					// JSONデータ確定
					jsonNetworkObj.put("Network", sendJsonDataWithNetwork);
				}

				//カメラのネットワーク情報設定
				ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS, jsonNetworkObj);
				// ProgressDialogを表示
				showProgressDialog();
			} catch (JSONException e) {
				e.printStackTrace();
				mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP status error. JSONException = " + e);
			} catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
				e.printStackTrace();
				mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP status error. ExtDeviceNetworkException = " + e);
			}
		}
	}

	@Override
	public void notifyWebAPICallback(WebAPIData retResult) {
		super.notifyWebAPICallback(retResult);
		
		// カメラ未接続の場合は処理しない
		int selectedHdCamNum = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
		// A value of -1 means no camera is connected. Every response is then ignored, including
		// any progress dialog left showing.
		if(selectedHdCamNum == -1) {
			return;
		}

		switch (retResult.getId()) {
		case ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS:
			JSONObject jObjSet = retResult.getResponseToJSONObject();
			if (jObjSet != null) {
				// JSONObject内部のresult部分を取得
				try {
					int resultSet = jObjSet.getInt("result");
					// Result 0 means the SET was accepted. Switching the flag makes the next
					// sendHttpRequest send a GET, which shows the progress dialog again.
					if(resultSet == 0) {
						mIsGetHdcamAllSetting = true;
						// Http処理を実行（再度Http処理を行う）
						sendHttpRequest();
					} else {
						// 設定エラー(602)
						if(resultSet == ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_NOT_STATIC_IP) {
							dismissProgressDialog();
							mViewManager.toastShowShort(R.string.setting_static_error);
						} else {
							// エラー |・ω・`)  
							mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP status error.");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP status error. JSONException = " + e);
				}
			}
			break;
		case ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS:
			JSONObject jObjGet = retResult.getResponseToJSONObject();
			// JSONObjectのnullチェック
			if(jObjGet != null) {
				try {
					// JSONObject内部のresult部分を取得
					if(jObjGet.getInt("result") == 0) {
						// OKボタンを押された場合、保存成功のToastを表示
						if(mIsButtonOKIsClicked == true) {
							// ProgressDialogの解除
							dismissProgressDialog();
							// 保存成功ToastとDelay処理の起動
							mViewManager.toastShowShort(R.string.setting_completed);
							// The toast stays visible for DELAY_CHANGE_SCREEN_TIME (2000 ms)
							// before the screen moves back to WIFI_SETTING through mHandler.
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.WIFI_SETTING);
								}
							}, DELAY_CHANGE_SCREEN_TIME);
						}
					} else {// resultが正常でない場合
						// エラー |・ω・`)  
						mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP status error");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP status error. JSONException = " + e);
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each field tap switches to that port's edit screen and then stores the field's text
		// under the plain key, such as "userPortA". refleshView reads the separate "userPortAEdit"
		// keys.
		switch(v.getId()) {
		case R.id.edit_a_port_forward_fragment:
			changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.EDIT_PORT_FORWARD_A);
			// 遷移先で必要になるViewの値を共有変数に代入
			mSecurityModelInterface.setSettingMap("userPortA", mEditPortA.getText().toString());
			break;
		case R.id.edit_d_port_forward_fragment:
			changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.EDIT_PORT_FORWARD_D);
			// 遷移先で必要になるViewの値を共有変数に代入
			mSecurityModelInterface.setSettingMap("userPortD", mEditPortD.getText().toString());
			break;
		case R.id.edit_b_port_forward_fragment:
			changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.EDIT_PORT_FORWARD_B);
			// 遷移先で必要になるViewの値を共有変数に代入
			mSecurityModelInterface.setSettingMap("userPortB", mEditPortB.getText().toString());
			break;
		case R.id.edit_e_port_forward_fragment:
			changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.EDIT_PORT_FORWARD_E);
			// 遷移先で必要になるViewの値を共有変数に代入
			mSecurityModelInterface.setSettingMap("userPortE", mEditPortE.getText().toString());
			break;
		case R.id.edit_c_port_forward_fragment:
			changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.EDIT_PORT_FORWARD_C);
			// 遷移先で必要になるViewの値を共有変数に代入
			mSecurityModelInterface.setSettingMap("userPortC", mEditPortC.getText().toString());
			break;
		case R.id.edit_f_port_forward_fragment:
			changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.EDIT_PORT_FORWARD_F);
			// 遷移先で必要になるViewの値を共有変数に代入
			mSecurityModelInterface.setSettingMap("userPortF", mEditPortF.getText().toString());
			break;
		case R.id.ok_port_forward_fragment:
			// The OK press is recorded, and the flag is reset so that the save always starts with
			// a SET, even after an earlier save finished.
			mIsButtonOKIsClicked = true;
			mIsGetHdcamAllSetting = false;
			// 「無効」ボタンが押された場合、処理なしでHTTPリクエスト送信
			if(mDisable.isChecked()) {
				// Http処理を実行
				sendHttpRequest();
			} else {
				// Each error shows a toast and sends nothing; only SETTING_DATA_OK goes on to the
				// request.
				switch(makeJsonData()) {
				case SETTING_DATA_OK:
					// Http処理を実行
					sendHttpRequest();
					break;
				case ERR_PORT_WRONG:
					mViewManager.toastShowShort(R.string.setting_port_forwarding_port_erorr_wrong);
					break;
				case ERR_BLANK:
					mViewManager.toastShowShort(R.string.setting_port_forwarding_port_erorr_blank);
					break;
				case ERR_SAME:
					mViewManager.toastShowShort(R.string.setting_port_forwarding_port_erorr_same);
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The choice is stored in the settings map so that refleshView restores it when the user
		// returns from an edit screen, instead of using the camera's value.
		switch (checkedId) {
		case R.id.disable_port_forward_fragment:
			setEnablePortForwarding(false);
			mSecurityModelInterface.setSettingMap("isEnPortforwarding", false);
			break;
		case R.id.enable_port_forward_fragment:
			setEnablePortForwarding(true);
			mSecurityModelInterface.setSettingMap("isEnPortforwarding", true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Port転送の有効/無効設定
	 * @param isEnable true=有効, false=無効
	 */
	private void setEnablePortForwarding(boolean isEnable) {
		// The lists exist only so that the six edit fields and six labels can be changed in loops.
		List<TextView> editPortList = new ArrayList<TextView>();
		editPortList.add(mEditPortA);
		editPortList.add(mEditPortB);
		editPortList.add(mEditPortC);
		editPortList.add(mEditPortD);
		editPortList.add(mEditPortE);
		editPortList.add(mEditPortF);
		
		List<TextView> textPortList = new ArrayList<TextView>();
		textPortList.add(mTextPortA);
		textPortList.add(mTextPortB);
		textPortList.add(mTextPortC);
		textPortList.add(mTextPortD);
		textPortList.add(mTextPortE);
		textPortList.add(mTextPortF);
		
		if (isEnable == true) {
			// Port番号が設定されている場合と、されていない場合の処理にわける
			if (isPortDataExistInEditView()) {
				for (TextView text : editPortList) {
					text.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
					text.setEnabled(true);
				}
				for (TextView text : textPortList) {
					text.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
					text.setEnabled(true);
				}
			} else {
				// With forwarding enabled but every field empty, only port A is enabled. The user
				// must set A first, and setFirstInputPort then fills B to F from it.
				for (TextView text : editPortList) {
					text.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
					text.setEnabled(false);
				}
				for (TextView text : textPortList) {
					text.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
					text.setEnabled(false);
				}
				mEditPortA.setEnabled(true);
				mTextPortA.setEnabled(true);
			}
		} else {
			// When disabled, all twelve views are disabled. The edit fields switch to white text
			// while the labels stay gray.
			for (TextView text : editPortList) {
				text.setTextColor(getResources().getColor(R.color.white));
				text.setEnabled(false);
			}
			for (TextView text : textPortList) {
				text.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
				text.setEnabled(false);
			}
		}
	}
	
	/**
	 * リクエストデータ作成
	 */
	private void setRequestData() {
		// This builds the same "Network" object as the enabled branch of sendHttpRequest and
		// stores it in the model with setSettingRequestData. A JSONException here is only printed,
		// and then nothing is stored.
		try {
			boolean isEnPortForwarding = mEnable.isChecked();
			
			// Viewの値をもとに内部データを作成し、Modelの共有変数に代入。
			// 空欄または「無効」の場合は0を入れる
			// Viewの値を数値変換
			int numPortA = 0;
			int numPortB = 0;
			int numPortC = 0;
			int numPortD = 0;
			int numPortE = 0;
			int numPortF = 0;
			
			// Viewから取得
			String portA = mEditPortA.getText().toString();
			String portB = mEditPortB.getText().toString();
			String portC = mEditPortC.getText().toString();
			String portD = mEditPortD.getText().toString();
			String portE = mEditPortE.getText().toString();
			String portF = mEditPortF.getText().toString();
			
			// As in sendHttpRequest, a port is parsed only when its field is non-empty and
			// forwarding is enabled; otherwise it stays 0.
			if(!portA.isEmpty() && isEnPortForwarding == true){
				numPortA = Integer.parseInt(portA);
			}
			if(!portB.isEmpty() && isEnPortForwarding == true){
				numPortB = Integer.parseInt(portB);
			}
			if(!portC.isEmpty() && isEnPortForwarding == true){
				numPortC = Integer.parseInt(portC);
			}
			if(!portD.isEmpty() && isEnPortForwarding == true){
				numPortD = Integer.parseInt(portD);
			}
			if(!portE.isEmpty() && isEnPortForwarding == true){
				numPortE = Integer.parseInt(portE);
			}
			if(!portF.isEmpty() && isEnPortForwarding == true){
				numPortF = Integer.parseInt(portF);
			}
			
			JSONObject sendJsonData = new JSONObject();
			JSONObject sendJsonDataWithNetwork = new JSONObject();

			
			sendJsonDataWithNetwork.put("userPortA", numPortA);
			sendJsonDataWithNetwork.put("userPortB", numPortB);
			sendJsonDataWithNetwork.put("userPortC", numPortC);
			sendJsonDataWithNetwork.put("userPortD", numPortD);
			sendJsonDataWithNetwork.put("userPortE", numPortE);
			sendJsonDataWithNetwork.put("userPortF", numPortF);
			sendJsonDataWithNetwork.put("isEnPortforwarding", isEnPortForwarding);
			
			sendJsonData.put("Network", sendJsonDataWithNetwork);
			// 共有変数に代入
			mSecurityModelInterface.setSettingRequestData(sendJsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
		// Clearing the map drops all pending edits and the stored radio choice, so the next visit
		// shows the camera's values again.
		mSecurityModelInterface.clearSettingMap();
		// WIFI_SETTING is returned as the screen to go back to.
		return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.WIFI_SETTING;
	}
	
	/**
	 * 各ポートのEditViewにポートのデータが入っているかチェック
	 * @return true=ポートのデータがある, false=ポートのデータが無い
	 */
	private boolean isPortDataExistInEditView() {
		// The result becomes true if any one of the six fields holds text, not only when all of
		// them do.
		boolean result = false;
		String[] prots = new String[6];
		prots[0] = (String)mEditPortA.getText();
		prots[1] = (String)mEditPortB.getText();
		prots[2] = (String)mEditPortC.getText();
		prots[3] = (String)mEditPortD.getText();
		prots[4] = (String)mEditPortE.getText();
		prots[5] = (String)mEditPortF.getText();
		
		for (int portNum = 0; portNum < PORT_MAX; ++portNum) {
			if(prots[portNum] != null && !prots[portNum].isEmpty()) {
				result = true;
			}
		}
		
		// As a side effect, this records in the model whether the port setting counts as a first
		// setting. isFirstInput reads that flag later.
		if (result) {
			// これ以降は遷移する事にデフォルトのポート番号ではなく、DBのポート番号を入れる
			mSecurityModelInterface.portForwardingSettingIsNotFirstSetting();
		} else {
			// これ以降は遷移する事にデフォルトのポート番号を入れる
			mSecurityModelInterface.portForwardingSettingIsFirstSetting();
		}
		
		return result;
	}
	
	/**
	 * The result is true only when the model says this is a first setting, A has a pending edit,
	 * and B to F have none. That is the state right after the user entered port A alone.
	 */
	private boolean isFirstInput() {
		boolean result = false;
		
		// 本Fragmentを初めて起動した場合
		if(mSecurityModelInterface.getPortForwardingSettingIsFirstSetting() == true) {
			String portAEdit = (String)mSecurityModelInterface.getSettingMap("userPortAEdit");
			String portBEdit = (String)mSecurityModelInterface.getSettingMap("userPortBEdit");
			String portCEdit = (String)mSecurityModelInterface.getSettingMap("userPortCEdit");
			String portDEdit = (String)mSecurityModelInterface.getSettingMap("userPortDEdit");
			String portEEdit = (String)mSecurityModelInterface.getSettingMap("userPortEEdit");
			String portFEdit = (String)mSecurityModelInterface.getSettingMap("userPortFEdit");
			
			// Aに入力あり && B〜Fに入力無し
			if(portAEdit != null && !portAEdit.isEmpty()) {
				if(portBEdit == null || portBEdit.isEmpty()) {
					if(portCEdit == null || portCEdit.isEmpty()) {
						if(portDEdit == null || portDEdit.isEmpty()) {
							if(portEEdit == null || portEEdit.isEmpty()) {
								if(portFEdit == null || portFEdit.isEmpty()) {
									// 上の全条件を満たす場合、フラグたて
									result = true;
								}
							}	
						}
					}
				}
			}
		}
		return result;
	}
	
	private void setFirstInputPort() {
		// Only A comes from the settings map; each later port is the previous one plus one.
		int[] port = new int[PORT_MAX];
		// 初期値A
		port[0] = Integer.parseInt((String)mSecurityModelInterface.getSettingMap("userPortAEdit"));
		// A以外 => A++
		for (int portNum = 1; portNum < PORT_MAX; ++portNum) {
			port[portNum] = port[portNum-1] + 1;
			// Values above 63000 wrap to 62000, which keeps every port inside the validation
			// range. For example, A = 62998 gives B 62999, C 63000, D 62000, E 62001 and F 62002.
			if(port[portNum] > 63000) {
				port[portNum] = 62000;
			}
			// Only indices 1 to 5 are written, so the pending A value is left unchanged.
			mSecurityModelInterface.setSettingMap(PORT_NAMES[portNum], String.valueOf(port[portNum]));
		}
	}
	
	/**
	 * The result is true if any field text equals the text of an earlier field. For example, A
	 * "62000" and E "62000" give true, while six distinct texts give false.
	 */
	private boolean checkDuplicateData() {
		boolean result = false;
		String[] portNames = new String[6];
		portNames[0] = mEditPortA.getText().toString();
		portNames[1] = mEditPortB.getText().toString();
		portNames[2] = mEditPortC.getText().toString();
		portNames[3] = mEditPortD.getText().toString();
		portNames[4] = mEditPortE.getText().toString();
		portNames[5] = mEditPortF.getText().toString();
		List<String> ports = new ArrayList<String>();
		ports.add(portNames[0]); // 初期追加
		// Port番号が同じデータが無いかチェック
		for(int i = 1; i < PORT_MAX; ++i) {
			// 同じデータがある
			if(ports.contains(portNames[i])) {
				result = true;
			}
			// Each text is added after it is checked, so a field is compared only with the fields
			// before it.
			ports.add(portNames[i]);
		}
		
		return result;
	}

	/**
	 * Android re-creates fragments through a public no-argument constructor, so this one must
	 * stay.
	 */
	public HdcamSettingPortForwardingFragment() {
	}
	
	/**
	 * The view fields stay null until onCreateView binds them; every method that reads them
	 * assumes the view exists.
	 */
	private TextView mEditPortA = null;
	private TextView mEditPortB = null;
	private TextView mEditPortC = null;
	/**
	 * The mTextPort labels are only recolored and enabled or disabled; their text is never read or
	 * set here.
	 */
	private TextView mTextPortA = null;
	private TextView mTextPortB = null;
	private TextView mTextPortC = null;
	
	private TextView mEditPortD = null;
	private TextView mEditPortE = null;
	private TextView mEditPortF = null;
	private TextView mTextPortD = null;
	private TextView mTextPortE = null;
	private TextView mTextPortF = null;
	
	private RadioGroup mRadioGroup = null;
	private RadioButton mDisable = null;
	private RadioButton mEnable = null;
	
	private Button mOk = null;
	
	// checkData用の戻り値
	private final int SETTING_DATA_OK = 0;
	private final int ERR_PORT_WRONG = 1;
	private final int ERR_BLANK = 2;
	private final int ERR_SAME = 3;
	
	// MinMAX用
	private final int MIN_NUM = 62000;
	/**
	 * This bound is inclusive, as is MIN_NUM. setFirstInputPort uses the same 62000 and 63000 as
	 * literal numbers rather than these fields.
	 */
	private final int MAX_NUM = 63000;
	
	// RequestData用
	private boolean mIsGetHdcamAllSetting = false;
	
	// OKボタンを押したかのフラグ
	private boolean mIsButtonOKIsClicked = false;
}
