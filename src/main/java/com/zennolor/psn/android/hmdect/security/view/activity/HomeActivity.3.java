package com.zennolor.psn.android.hmdect.security.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.HomeDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends SecurityBaseActivity
             implements View.OnClickListener, DialogInterface.OnClickListener, DialogInterface.OnKeyListener {

	
	/// 警備ボタン
	private ImageView mImageHomeArm;	/// 在宅警備
	private ImageView mImageOutArm;		/// 外出警備
	private ImageView mImageDisArm;		/// 警備解除
	private TextView mTextHomeArm;
	private TextView mTextOutArm;
	private TextView mTextDisArm;

	private HomeButtonWrapper mButtonCamera;	/// カメラ
	private HomeButtonWrapper mButtonSensor;	/// センサ
	private HomeButtonWrapper mButtonControl;	/// コントロール
	private HomeButtonWrapper mButtonPhone;		/// 通話
	private HomeButtonWrapper mButtonSmartControl;	/// SmartControl
	
	
	/** 登録完了後の対応無し */
	public final int AFTER_LOGIN_DO_NOT = 0;
	/** 登録完了後、そのまま起動を継続する */
	public final int AFTER_LOGIN_CONTINUE_STARTUP = -1;
	/** 登録完了後、起動時の案内を表示する */
	public final int AFTER_LOGIN_NOTIFY_STARTUP = -2;
	/** 登録完了後、切断して起動する */
	public final int AFTER_LOGIN_DISCONNECT_STARTUP = -3;

	/** Homeタブが初回表示かどうか */
	private boolean m_isFirstRefleshView = false;
	private Dialog dialog = null;
	private boolean mDeregistrationflg = false;
	/** カメラ画面から戻ったか */
	private boolean m_isCameraView = false;

	/** 接続機器の名称一覧 */
	private List<String> mListDevice = new ArrayList<String>();
	/** 接続機器の型番一覧 */
	private List<String> mListDeviceModel = new ArrayList<String>();
	/** 接続機器のイメージ一覧 */
	private List<Integer> mListDeviceImage = new ArrayList<Integer>();

	/** home画面で使用するダイアログ */
	private HomeDialog mHomeDialog = null;
	
	private boolean mDeviceUpdateNotDisplayChecked = false;

	private boolean mSwitchingHubOnTop = false;

	boolean isExchangeVianaInfo = false;

	private AlertDialog mUPnPDisableDlg = null;

	private Dialog mUpdateDialog = null;

	private int FW_UPDATE_PROGRESS_MAX = 180;

	private AlertDialog mHDcameraUPnPDisableDlg = null;

	private AlertDialog mHDcameraCompleteDlg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setKikiId();

		// The home views are built only when the state is not initial and the base does not have
		// only an HD camera registered. Otherwise no layout is set and every view field stays
		// null, which is why onStart skips its work in the same cases.
		if(!(mModelInterface.isInitial()) && !(mSecurityModelInterface.isRegisteredHdcamOnly())) {
			addTitleLayoutChangeListener();
			setActionBarHome();
			
			/// 2台以上でないとプルダウンは表示しない
			if ( mModelInterface.getBaseInfoCount(true) >= 2 ) {
				// The pulldown is shown only when two or more bases are registered.
				setActionBarPulldownVisibility(2);
			}
	
			setContentView(R.layout.home);
			
			// 在宅警備
			final LinearLayout linear_homearm = (LinearLayout) findViewById(R.id.layoutHomearm);
			linear_homearm.setOnClickListener(this);
			// 外出警備
			final LinearLayout linear_outarm = (LinearLayout) findViewById(R.id.layoutOutarm);
			linear_outarm.setOnClickListener(this);
			// 警備解除
			final LinearLayout linear_disarm = (LinearLayout) findViewById(R.id.layoutDisarm);
			linear_disarm.setOnClickListener(this);
			
			// カメラ
			final FrameLayout layout_camera = (FrameLayout) findViewById(R.id.layoutCamera);
			mButtonCamera = new HomeButtonWrapper(this, layout_camera, this);
			mButtonCamera.setViews((LinearLayout)findViewById(R.id.layoutCameraIcon),
					(ImageView) findViewById(R.id.imageViewCamera),
					(ImageView) findViewById(R.id.imageViewCameraAct),
					(View) findViewById(R.id.viewCamera),
					(ImageView) findViewById(R.id.imageViewCameraWave),
					(TextView) findViewById(R.id.textViewCameraTitle),
					(TextView) findViewById(R.id.textViewCameraMsg));
			// In this mode the enabled and disabled resources are both gray, so the camera button
			// looks disabled in either state.
			if(mSecurityModelInterface.getEnvOnlyChangeArm()) {
				mButtonCamera.setResources(R.color.hmdect_text_disable, R.drawable.top_camera_gray,
						R.color.hmdect_text_disable, R.drawable.top_camera_gray);
			} else {
				mButtonCamera.setResources(R.color.hmdect_text_camera, R.drawable.top_camera,
			
											R.color.hmdect_text_disable, R.drawable.top_camera_gray);
			}
			// The button is enabled here and may be disabled again further down by the base
			// function check.
			mButtonCamera.setEnabled(true);
			
			// センサ
			final FrameLayout layout_sensor = (FrameLayout) findViewById(R.id.layoutSensor);
			mButtonSensor = new HomeButtonWrapper(this, layout_sensor, this);
			mButtonSensor.setViews((LinearLayout)findViewById(R.id.layoutSensorIcon),
					(ImageView) findViewById(R.id.imageViewSensor),
					(ImageView) findViewById(R.id.imageViewSensorAct),
					(View) findViewById(R.id.viewSensor),
					(ImageView) findViewById(R.id.imageViewSensorWave),
					(TextView) findViewById(R.id.textViewSensorTitle),
					(TextView) findViewById(R.id.textViewSensorMsg));
			mButtonSensor.setResources(R.color.hmdect_text_sensor, R.drawable.top_sensor,
										R.color.hmdect_text_disable, R.drawable.top_sensor_gray);
			mButtonSensor.setEnabled(true);
			
			// プラグボタン
			final FrameLayout layout_plug = (FrameLayout) findViewById(R.id.layoutPlug);
			mButtonControl = new HomeButtonWrapper(this, layout_plug, this);
			mButtonControl.setViews((LinearLayout)findViewById(R.id.layoutControlIcon),
					(ImageView) findViewById(R.id.imageViewControl),
					(ImageView) findViewById(R.id.imageViewControlAct),
					(View) findViewById(R.id.viewPlug),
					(ImageView) findViewById(R.id.imageViewPlugWave),
					(TextView) findViewById(R.id.textViewControlTitle),
					(TextView) findViewById(R.id.textViewControlMsg));
			mButtonControl.setResources(R.color.hmdect_text_plug, R.drawable.top_control,
										R.color.hmdect_text_disable, R.drawable.top_control_gray);
			mButtonControl.setEnabled(true);
			
			// 通話
			final FrameLayout layout_phone = (FrameLayout) findViewById(R.id.layoutPhone);
			mButtonPhone = new HomeButtonWrapper(this, layout_phone, this);
			// Phone and SmartControl have no icon layout, activity image, wave or message view, so
			// null is passed for those slots.
			mButtonPhone.setViews(null,
					(ImageView) findViewById(R.id.imageViewPhone),
					null,
					(View) findViewById(R.id.viewPhone),
					null,
					(TextView) findViewById(R.id.textViewPhoneTitle),
					null);
			mButtonPhone.setResources(R.color.hmdect_text_phone, R.drawable.top_phone,
										R.color.hmdect_text_disable, R.drawable.top_phone_gray);
			mButtonPhone.setEnabled(true);
			
			// SmartControl
			final FrameLayout layout_smart_control = (FrameLayout) findViewById(R.id.layoutSmartControl);
			
			mButtonSmartControl = new HomeButtonWrapper(this, layout_smart_control, this);
			mButtonSmartControl.setViews(null,
					(ImageView) findViewById(R.id.imageViewSmartControl),
					null,
					(View) findViewById(R.id.viewSmartControl),
					null,
					(TextView) findViewById(R.id.textViewSmartControlTitle),
					null);
			mButtonSmartControl.setResources(R.color.hmdect_text_smart_control, R.drawable.top_homecontrol,
											 R.color.hmdect_text_disable, R.drawable.top_homecontrol_gray);
			mButtonSmartControl.setEnabled(true);

			
			// セットアップボタン
			final FrameLayout layout_setup = (FrameLayout) findViewById(R.id.layoutSetup);
			// This wrapper is not stored, and nothing later in this class refers to it.
			new HomeButtonWrapper(this, layout_setup, this);
			
			mImageHomeArm = (ImageView) findViewById(R.id.imageViewHomearm);
			mImageOutArm = (ImageView) findViewById(R.id.imageViewOutarm);
			mImageDisArm = (ImageView) findViewById(R.id.imageViewDisarm);
			mTextHomeArm = (TextView) findViewById(R.id.textViewHomearm);
			mTextOutArm = (TextView) findViewById(R.id.textViewOutarm);
			mTextDisArm = (TextView) findViewById(R.id.textViewDisarm);
			
			// 接続制御
			if (mSecurityModelInterface.getBaseConnect() == 0) {
				// A connection is chosen only while getBaseConnect() is 0. With no network it
				// stays 0, but resetNetwork and the access point MAC are still updated with that
				// value.
				if (!mSecurityNetworkInterface.isNetworkConnect()) {
					// ネットワーク未接続
					// 切断のまま何もしない
					HmdectLog.i("ネットワーク未接続");
					
				} else if (mSecurityNetworkInterface.getInsideHome()) {
					// 内側ネットワークに接続
					HmdectLog.i("宅内ネットワークに接続");
					// An in-home network sets 4. Any other connected network sets 1.
					mSecurityModelInterface.setBaseConnect(4);
					
				} else {
					// 外側ネットワークに接続
					// インターネット接続
					HmdectLog.i("宅外ネットワークに接続");
					mSecurityModelInterface.setBaseConnect(1);
				}
				mSecurityNetworkInterface.resetNetwork(mSecurityModelInterface.getBaseConnect());
				mSecurityModelInterface.setAccessPointMacAddr(mSecurityNetworkInterface.getAccessPointBSSID());
			}
			
			// mListDevice, mListDeviceModel and mListDeviceImage are parallel lists read by the
			// same index, so each must hold 18 entries in the same order. For example, index 17 is
			// the HD camera in all three. Adding or removing a device means changing all three at
			// the same position.
			mListDevice.add(getString(R.string.first_update_outdoor_camera));
		    mListDevice.add(getString(R.string.first_update_indoor_camera));
		    mListDevice.add(getString(R.string.setting_device_kind_window_door_sensor));
		    mListDevice.add(getString(R.string.setting_device_kind_motion_sensor));
		    mListDevice.add(getString(R.string.setting_device_kind_smart_plug));
		    mListDevice.add(getString(R.string.first_update_dect_handset));
		    mListDevice.add(getString(R.string.setting_device_kind_keypad));
		    mListDevice.add(getString(R.string.setting_device_kind_water_leak));
		    mListDevice.add(getString(R.string.setting_device_kind_glass_break));
		    mListDevice.add(getString(R.string.setting_device_kind_keychain_remote));
		    mListDevice.add(getString(R.string.setting_device_kind_siren));
		    mListDevice.add(getString(R.string.setting_device_kind_battery_box));
		    mListDevice.add(getString(R.string.setting_device_kind_garage_otherdoor_sensor));
		    mListDevice.add(getString(R.string.setting_device_kind_outdoor_motion_light));
		    mListDevice.add(getString(R.string.setting_device_kind_onoff_switch));
		    mListDevice.add(getString(R.string.setting_device_kind_dimmer_switch));
		    // This literal entry keeps index 16 aligned with the repeater entries in the model and
		    // image lists.
		    mListDevice.add("used REPEATER");
		    mListDevice.add(getString(R.string.hdcam_hd_camera));
		    
		    mListDeviceModel.add(getString(R.string.first_update_outdoor_camera_num));
		    mListDeviceModel.add(getString(R.string.first_update_indoor_camera_num));
		    mListDeviceModel.add(getString(R.string.first_update_window_door_num));
		    mListDeviceModel.add(getString(R.string.first_update_motion_num));
		    mListDeviceModel.add(getString(R.string.first_update_smart_plug_num));
		    mListDeviceModel.add(getString(R.string.first_update_dect_handset_num));
		    mListDeviceModel.add(getString(R.string.first_update_keypad_num));
		    mListDeviceModel.add(getString(R.string.first_update_water_num));
		    mListDeviceModel.add(getString(R.string.first_update_glass_num));
		    mListDeviceModel.add(getString(R.string.first_update_keychain_remote_num));
		    mListDeviceModel.add(getString(R.string.first_update_siren_num));
		    mListDeviceModel.add(getString(R.string.first_update_bub_num));
		    mListDeviceModel.add(getString(R.string.first_update_garage_num));
		    mListDeviceModel.add(getString(R.string.first_update_outdoor_motion_light_num));
		    mListDeviceModel.add(getString(R.string.first_update_onoff_switch_num));
		    mListDeviceModel.add(getString(R.string.first_update_dimmer_switch_num));
		    mListDeviceModel.add("used REPEATER");
		    mListDeviceModel.add(getString(R.string.first_update_hd_camera_num));
		    
		    mListDeviceImage.add(R.drawable.sal_camera);
		    mListDeviceImage.add(R.drawable.sal_camera);
		    mListDeviceImage.add(R.drawable.sal_window);
		    mListDeviceImage.add(R.drawable.sal_motion);
		    mListDeviceImage.add(R.drawable.top_plug);
		    mListDeviceImage.add(R.drawable.top_phone);
		    mListDeviceImage.add(R.drawable.sal_akp);
		    mListDeviceImage.add(R.drawable.sal_waterleak);
		    mListDeviceImage.add(R.drawable.sal_glassbreak);
		    mListDeviceImage.add(R.drawable.sal_kcr);
		    mListDeviceImage.add(R.drawable.sal_siren);
		    mListDeviceImage.add(R.drawable.sal_bub);
		    mListDeviceImage.add(R.drawable.sal_garagesensor);
		    mListDeviceImage.add(R.drawable.sal_sensorlight);
		    mListDeviceImage.add(R.drawable.sal_smartswitch_3);
		    mListDeviceImage.add(R.drawable.sal_smartswitch_3);
		    mListDeviceImage.add(R.drawable.sal_camera);
		    mListDeviceImage.add(R.drawable.sal_hdcam_lightblue);
		    // HDカメラのファームウェア更新通知用の状態をここで初期化しておく
		    mSecurityModelInterface.setHdcamFirmwareUpdateNotify(999);
		    mSecurityModelInterface.setHdcamFirmwareUpdating(false);
			// With this function flag set, only the arm images and text colors turn gray. The arm
			// layouts keep their click listeners. Camera, phone and SmartControl are disabled,
			// while sensor and control stay enabled.
			if (mSecurityModelInterface.getBaseEnableFunctions(8)) {
				mImageHomeArm.setImageResource(R.drawable.top_homearm_gray);
				mImageOutArm.setImageResource(R.drawable.top_outarm_gray);
				mImageDisArm.setImageResource(R.drawable.top_disarm_gray);
				mTextHomeArm.setTextColor(Color.GRAY);
				mTextOutArm.setTextColor(Color.GRAY);
				mTextDisArm.setTextColor(Color.GRAY);
				mButtonCamera.setEnabled(false);
				mButtonPhone.setEnabled(false);
				mButtonSmartControl.setEnabled(false);
			}
			setCustomOptionsMenuEnabled(true);
		}
	}
	
	
	@Override
	protected void onStart() {
		removeFragmentDialog(true);
		super.onStart();
			
		// These skip conditions mirror the onCreate guard, because the home views do not exist in
		// these states.
		if (SecurityModelInterface.getInstance().isStartToRegister() ||
				(mModelInterface.isInitial()) || (mSecurityModelInterface.isRegisteredHdcamOnly())) {
			// 登録開始時・初期状態では何もしない
		} else {
			int inputPassword = mSecurityModelInterface.getInitialSettingState();
			// A state of 1 or less means the base password has not been entered. In that case the
			// method returns before switchPhoneMenu.
			if (inputPassword <= 1) {
				// Passwordを入れてない場合,なにもしない
				HmdectLog.d("Not input Base-Password");
				return;
			} else if(mSecurityModelInterface.isFirmwareUpdating()) {
				// FW更新中
				// FW更新中の為、処理を実行しない。
				HmdectLog.i("[FW_Update] executing...");
				return;
			} else {
				// A missing setting comes back as null and is treated as false.
				Boolean isRunFirmWareUpdate = (Boolean) mSecurityModelInterface.getSettingMap("IsRunFirmWareUpdate");
				HmdectLog.i("[onStart] KEY_ISRUNFIRMWAREUPDATE is " + isRunFirmWareUpdate);
				if(isRunFirmWareUpdate != null && isRunFirmWareUpdate) {
					//FW更新開始
					//更新待ちタイマに登録
					mModelInterface.startTimer(TIMER_TYPE.SETTING_WAIT_FW_END);
					HmdectLog.d("[FW_Update] SETTING_WAIT_FW_END start time is "
							+ mModelInterface.isTimerStart(TIMER_TYPE.SETTING_WAIT_FW_END));
					HmdectLog.i("[FW_Update]開始");

					mSecurityModelInterface.setSettingMap("IsRunFirmWareUpdate", false);

					// This path returns without running the startup check or switchPhoneMenu.
					sendHttpRequest(VIEW_KEY.HOME_FIRMWARE_UPDATE_START, true);
					return;
				}
				// The startup check runs only while isStartUpApp() is false, and setting it true
				// stops it from repeating on later starts.
				if(!mSecurityModelInterface.isStartUpApp()) {	
					HmdectLog.d("onStart: StartUpApp");
					if (SecurityConstant.DBG_SKIP_VIANA_INFO_SETTING) {
						// When the base is connected, the flag is left false here. It is set true
						// only when the base is not connected.
						if (isBaseConnected()) {
							sendHttpRequest(VIEW_KEY.HOME_BASE_SETTING_CHECK, true);
						} else {
							mSecurityModelInterface.setStartUpApp(true);
						}
					} else {
						checkLogin();
						// While the connection is 5, the flag stays false, so checkLogin runs
						// again on the next onStart.
						if(mSecurityModelInterface.getBaseConnect() != 5) {
							mSecurityModelInterface.setStartUpApp(true);
						}
					}
				}
				// This runs on every start that gets past the password and firmware checks,
				// including starts after startup has finished.
				switchPhoneMenu();
			}
		}
	}
	
}
