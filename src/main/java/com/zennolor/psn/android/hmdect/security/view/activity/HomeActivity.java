/*
 * Runs the home screen of a security app: it builds the arm-mode and device buttons, decides on
 * each start and resume whether to log in to the hub, connect through Viana, resume a firmware
 * update or follow a pending notification, and redraws the screen from the replies. Requests go
 * out through sendHttpRequest, which records a view key in the shared view manager vm and presses
 * HTTP_REQUEST. Replies come back through notifyHttpRequest or the Viana callbacks and are routed
 * by the current view key into refleshViewReal. Most state lives in singleton model interfaces,
 * such as the next-view-after-login code, the connection state and the setting map, which many
 * methods read and reset, so the order of those calls matters. After a home refresh,
 * checkStartupDialog shows at most one pending notice, and doCustomDialogEvent chains to the next
 * one when a notice closes.
 */
package com.zennolor.psn.android.hmdect.security.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.notify.PhoneNotification;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.database.DisplayNodesUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityDeviceActionInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.security.model.HomeInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.view.activity.demo.DemoActivity;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.HomeDialog;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.activity.VideoActivity;
import com.zennolor.psn.android.hmdect.view.activity.VideoAttributeActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import com.zennolor.psn.android.loguploadlib.LoguploadLibJNI;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;
import com.zennolor.psn.android.hmdect.security.model.LocationId;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen activity. Holds the constants and state fields used by the home
 * screen: buttons, arm-state views, dialogs, device lists and connection flags.
 * <p>
 * HomeActivity画面クラス
 * <p>
 * Home screen of the security app: options menu, menu actions, the back key,
 * connection-change handling and the deregistration dialogs.
 * <p>
 * ホーム画面のActivity
 */
public class HomeActivity extends SecurityBaseActivity implements View.OnClickListener, DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener {
    /**
     * What's New Dialog
     */
    private static final int DIALOG_KIND_WHAT_NEW = 1;
    /**
     * Hub Alarm Dialog
     */
    private static final int DIALOG_KIND_HUB_ALARM = 2;
    /**
     * Limit Notification Dialog
     */
    private static final int DIALOG_KIND_LIMIT_NOTIFICATION = 3;
    /**
     * SD Alert Dialog
     */
    private static final int DIALOG_KIND_SD_ALERT = 4;
    /**
     * Glassbreak Explanation Dialog
     */
    private static final int DIALOG_KIND_GLASSBREAK_EXPLAIN = 5;
    /**
     * Garage Notice Dialog
     */
    private static final int DIALOG_KIND_GARAGE_NOTICE = 6;
    /**
     * Device Update Dialog
     */
    private static final int DIALOG_KIND_DEVICE_UPDATE = 7;

    /**
     * Multi Location Monitoring Disabled Dialog
     */
    private static final int DIALOG_KIND_MULTI_LOCATION_MONITORING_DISABLED = 8;

    /**
     * Dimmer Auto Change Dialog.
     */
    private static final int DIALOG_KIND_DIMMER_AUTO_CHANGE = 9;

    /**
     * HD Camera Registered Dialog.
     */
    private static final int DIALOG_KIND_HDCAMERA_REGISTERED = 10;

    /**
     * Integrate HD Camera Dialog
     */
    private static final int DIALOG_KIND_INTEGRATE_HDCAMERA = 12;

    /** Delay while the device is in use */
    private static final int DELAY_DEVICE_IS_IN_USE = 2000; // 2000 ms (2s)

    /**
     * 通知
     */
	// The instance of notification function.
    private SecurityNotification mSecurityNotification = SecurityNotification.getInstance();

    /** Camera button */
	private HomeButtonWrapper mButtonCamera;	/// カメラ
    /** Control button */
	private HomeButtonWrapper mButtonControl;	/// コントロール
    /** Sensor button */
	private HomeButtonWrapper mButtonSensor;	/// センサ
    /** Smart control button */
    /**
     * 画面通知のスマートリモコンアイテムのボタン有効/無効
     */
	private HomeButtonWrapper mButtonSmartControl;	/// SmartControl
    /** Phone button */
	private HomeButtonWrapper mButtonPhone;		/// 通話

    /**
     * The one camera fragment dialog on screen. showCameraDialogFragment replaces it, and
     * removeFragmentDialog dismisses it and sets it back to null; showHdcamConnectingDialog
     * compares its id to avoid reopening the same dialog.
     */
    private CameraDialog mCameraDialog;
    /**
     * Auto-login cancel confirmation. It is rebuilt on every menu selection and dismissed in
     * onPause if it is still showing.
     */
    private AlertDialog mCancelAutoLogin;
    /**
     * Deregistration confirmation shown when the hub is connected. The negative button dismisses
     * it through this reference.
     */
    private AlertDialog mDerCheck;
    /**
     * Deregistration confirmation shown when the hub is not connected. Its cancel listener sets
     * this back to null, and the negative button cancels it through this reference.
     */
    private AlertDialog mDeregNoConnectionCheck;
    /**
     * Connection-aborted error from onClick. onPause and eventChangeBaseStarted dismiss it and
     * clear it, and onClick dismisses an earlier one before it builds a new one.
     */
    private AlertDialog mDialogCheckNetwork;
    /**
     * ダイアログ(選択)
     */
	// The dialog.
    private AlertDialog mDialogSelect;
    /**
     * Single instance of the remote-deregistration failure dialog. Its dismiss listener sets it
     * back to null, so a new one can be built only after the old one has closed.
     */
    private AlertDialog mFailedToDeregRemotelyDialog;
    /**
     * Hub selection pulldown. It is non-null only while showing: the dismiss listener,
     * closePulldown and showPulldown all clear it.
     */
    private ListPopupWindow mHubListMenu;
    /**
     * Firmware update error dialog. It is built only while null and cleared by
     * closeUpdateErrDialog, so repeated error reports show one dialog.
     */
    private AlertDialog mUpdateErrorDialog;

	/**
	 * Arm-mode labels. armModeDispChange colors the active mode with hmdect_text_gray and the rest
	 * with Color.GRAY; changeLogoutHomeDisp grays all three.
	 */
	private TextView mTextHomeArm;
	private TextView mTextOutArm;
	private TextView mTextDisArm;
	/// 警備ボタン
	private ImageView mImageHomeArm;	/// 在宅警備
	/**
	 * armModeDispChange swaps these images between their plain, _act and _gray drawables to mark
	 * the current arm mode.
	 */
	private ImageView mImageOutArm;		/// 外出警備
	private ImageView mImageDisArm;		/// 警備解除

    /**
     * カメラ有効
     */
	// The flag that camera is connected or not.
    private boolean mIsConnectCamera = false;
    /**
     * センサー有効
     */
	// The flag that sensor is connected or not.
    private boolean mIsConnectSensor = false;
    /**
     * スマートコントロール有効
     */
	// The flag that control is connected or not.
    private boolean mIsConnectControl = false;
    /**
     * HDカメラ表示有効
     */
	// The flag that hdcamera is connected or not.
    private boolean mIsConnectHdCamera = false;

    /**
     * Set by switchCameraMenu when an unchecked camera notification should open a single camera
     * image. onClickHomeItem then requests camera list info instead of opening the plain camera
     * list or selector.
     */
    private boolean mIsSendCamera = false;

    /**
     * 終了時のカウントダウン用
     */
	// Timer cancelled when the exit delay dialog is closed.
    private Timer mExitDelayTimer = null;

    /**
     * They are instance fields rather than static, so each activity object holds its own values.
     */
	/** 登録完了後の対応無し */
	public final int AFTER_LOGIN_DO_NOT = 0;
	/** 登録完了後、そのまま起動を継続する */
	public final int AFTER_LOGIN_CONTINUE_STARTUP = -1;
	/** 登録完了後、起動時の案内を表示する */
	public final int AFTER_LOGIN_NOTIFY_STARTUP = -2;
	/** 登録完了後、切断して起動する */
	public final int AFTER_LOGIN_DISCONNECT_STARTUP = -3;

    /** Dialog */
	private Dialog dialog = null;

    /** Deregistration flag */
	private boolean mDeregistrationflg = false;

    /** Update dialog */
	private Dialog mUpdateDialog = null;

	/** Homeタブが初回表示かどうか */
	private boolean m_isFirstRefleshView = false;

	/** カメラ画面から戻ったか */
    /**
     * 現在カメラ一覧画面を表示しているかどうか
     */
	private boolean m_isCameraView = false;

	/** 接続機器の名称一覧 */
	private List<String> mListDevice = new ArrayList<String>();
	/** 接続機器のイメージ一覧 */
	private List<Integer> mListDeviceImage = new ArrayList<Integer>();
	/** 接続機器の型番一覧 */
	private List<String> mListDeviceModel = new ArrayList<String>();

	/** home画面で使用するダイアログ */
	private HomeDialog mHomeDialog = null;
	/**
	 * Mirrors the checkbox in the device update dialog. onCustomDialogClick for kind 7 reads it
	 * and stores device_update_display = 1, whichever button was pressed.
	 */
	private boolean mDeviceUpdateNotDisplayChecked = false;
    /**
     * Hub切り替え中かどうか
     */
	private boolean mSwitchingHubOnTop = false;
	/**
	 * Becomes true when sendRequestExchangeVianaInfo runs. While it is true,
	 * isNeedExchangeVianaInfoHdcam reports no exchange, so sendAdditionalRequest moves on to the
	 * push id step.
	 */
	boolean isExchangeVianaInfo = false;
	/**
	 * Each of these three dialogs is built only while its field is null, and its cancel listener
	 * clears the field. A repeated call during display therefore does nothing.
	 */
	private AlertDialog mUPnPDisableDlg = null;
	private AlertDialog mHDcameraUPnPDisableDlg = null;
	private AlertDialog mHDcameraCompleteDlg = null;

    /**
     * This is not final, despite its constant-style name.
     */
	private int FW_UPDATE_PROGRESS_MAX = 180;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before the initial-state check, so the log-upload id is set even when the home
		// layout is not built below.
		setKikiId();

		// The home layout is built only after initial setup and when more than HD cameras alone
		// are registered. Otherwise the view fields stay null and onResume sends the user to the
		// initial or camera-select screen.
		if(!(mModelInterface.isInitial()) && !(mSecurityModelInterface.isRegisteredHdcamOnly())) {
			addTitleLayoutChangeListener();
			setActionBarHome();
			
			/// 2台以上でないとプルダウンは表示しない
			if ( mModelInterface.getBaseInfoCount(true) >= 2 ) {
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
			// Each wrapper gets this activity as its click listener, so every home button click
			// arrives in onClick(View) with the layout's id.
			mButtonCamera = new HomeButtonWrapper(this, layout_camera, this);
			mButtonCamera.setViews((LinearLayout)findViewById(R.id.layoutCameraIcon),
					(ImageView) findViewById(R.id.imageViewCamera),
					(ImageView) findViewById(R.id.imageViewCameraAct),
					findViewById(R.id.viewCamera),
					(ImageView) findViewById(R.id.imageViewCameraWave),
					(TextView) findViewById(R.id.textViewCameraTitle),
					(TextView) findViewById(R.id.textViewCameraMsg));
			// When only arm changes are allowed, the enabled and disabled resources are both gray.
			// The camera button looks disabled while staying clickable, so onClick can show the
			// camera-unavailable dialog.
			if(mSecurityModelInterface.getEnvOnlyChangeArm()) {
				mButtonCamera.setResources(R.color.hmdect_text_disable, R.drawable.top_camera_gray,
						R.color.hmdect_text_disable, R.drawable.top_camera_gray);
			} else {
				mButtonCamera.setResources(R.color.hmdect_text_camera, R.drawable.top_camera,
			
											R.color.hmdect_text_disable, R.drawable.top_camera_gray);
			}
			mButtonCamera.setEnabled(true);
			
			// センサ
			final FrameLayout layout_sensor = (FrameLayout) findViewById(R.id.layoutSensor);
			mButtonSensor = new HomeButtonWrapper(this, layout_sensor, this);
			mButtonSensor.setViews((LinearLayout)findViewById(R.id.layoutSensorIcon),
					(ImageView) findViewById(R.id.imageViewSensor),
					(ImageView) findViewById(R.id.imageViewSensorAct),
					findViewById(R.id.viewSensor),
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
					findViewById(R.id.viewPlug),
					(ImageView) findViewById(R.id.imageViewPlugWave),
					(TextView) findViewById(R.id.textViewControlTitle),
					(TextView) findViewById(R.id.textViewControlMsg));
			mButtonControl.setResources(R.color.hmdect_text_plug, R.drawable.top_control,
										R.color.hmdect_text_disable, R.drawable.top_control_gray);
			mButtonControl.setEnabled(true);
			
			// 通話
			final FrameLayout layout_phone = (FrameLayout) findViewById(R.id.layoutPhone);
			mButtonPhone = new HomeButtonWrapper(this, layout_phone, this);
			// The phone and smart-control buttons have no icon layout, activity image, wave or
			// message view, so null is passed for those. This class only calls setEnabled or
			// setGrayOut on them, never the animation or message setters.
			mButtonPhone.setViews(null,
					(ImageView) findViewById(R.id.imageViewPhone),
					null,
					findViewById(R.id.viewPhone),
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
					findViewById(R.id.viewSmartControl),
					null,
					(TextView) findViewById(R.id.textViewSmartControlTitle),
					null);
			mButtonSmartControl.setResources(R.color.hmdect_text_smart_control, R.drawable.top_homecontrol,
											 R.color.hmdect_text_disable, R.drawable.top_homecontrol_gray);
			mButtonSmartControl.setEnabled(true);

			
			// セットアップボタン
			final FrameLayout layout_setup = (FrameLayout) findViewById(R.id.layoutSetup);
			// The setup wrapper is not stored; constructing it is enough to route the setup
			// layout's clicks to onClick.
			new HomeButtonWrapper(this, layout_setup, this);
			
			mImageHomeArm = (ImageView) findViewById(R.id.imageViewHomearm);
			mImageOutArm = (ImageView) findViewById(R.id.imageViewOutarm);
			mImageDisArm = (ImageView) findViewById(R.id.imageViewDisarm);
			mTextHomeArm = (TextView) findViewById(R.id.textViewHomearm);
			mTextOutArm = (TextView) findViewById(R.id.textViewOutarm);
			mTextDisArm = (TextView) findViewById(R.id.textViewDisarm);
			
			// 接続制御
			if (mSecurityModelInterface.getBaseConnect() == 0) {
				if (!mSecurityNetworkInterface.isNetworkConnect()) {
					// ネットワーク未接続
					// 切断のまま何もしない
					HmdectLog.i("ネットワーク未接続");
					
				} else if (mSecurityNetworkInterface.getInsideHome()) {
					// 内側ネットワークに接続
					HmdectLog.i("宅内ネットワークに接続");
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
			
			// These three lists run in parallel and hold 18 entries each. adjustWhatNewDialog
			// indexes all three with deviceNumber - 1, so device number 3 reads index 2 in each
			// list. They must keep the same order and length.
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
		    // HD camera firmware update flags are reset on every creation, so a new home screen
		    // starts with no update in progress.
		    mSecurityModelInterface.setHdcamFirmwareUpdating(false);
			// When the hub reports function 8, the arm controls are grayed and the camera, phone
			// and smart-control buttons are disabled. The same check recurs in
			// changeLogoutHomeDisp, armModeDispChange, switchPhoneMenu and onClick.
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
			// Turns on the activity's custom options menu; onPrepareCustomOptionsMenu below adds
			// the badge to it.
			setCustomOptionsMenuEnabled(true);
		}
	}
	
	
	@Override
	protected void onStart() {
		// Drops any leftover camera fragment dialog before the base class starts.
		removeFragmentDialog(true);
		super.onStart();
			
		if (SecurityModelInterface.getInstance().isStartToRegister() ||
				(mModelInterface.isInitial()) || (mSecurityModelInterface.isRegisteredHdcamOnly())) {
			// 登録開始時・初期状態では何もしない
		} else {
			// A setting state of 1 or lower means the hub password was never entered. Returning
			// here also skips switchPhoneMenu.
			int inputPassword = mSecurityModelInterface.getInitialSettingState();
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
				// The flag is consumed once: it is set to false before HOME_FIRMWARE_UPDATE_START
				// is sent, so a later onStart does not start the update again. The wait timer
				// starts first, so it is already running when the request leaves.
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

					// showProgressDialog shows no dialog for this key, so the update start runs
					// without a spinner.
					sendHttpRequest(VIEW_KEY.HOME_FIRMWARE_UPDATE_START, true);
					return;
				}
				// The startup login runs once per app start. When checkLogin leaves the state at
				// 5, startUpApp stays false here, and onResume sets it after refreshing the
				// screen.
				if(!mSecurityModelInterface.isStartUpApp()) {	
					HmdectLog.d("onStart: StartUpApp");
					if (SecurityConstant.DBG_SKIP_VIANA_INFO_SETTING) {
						if (isBaseConnected()) {
							sendHttpRequest(VIEW_KEY.HOME_BASE_SETTING_CHECK, true);
						} else {
							mSecurityModelInterface.setStartUpApp(true);
						}
					} else {
						checkLogin();
						if(mSecurityModelInterface.getBaseConnect() != 5) {
							mSecurityModelInterface.setStartUpApp(true);
						}
					}
				}
				switchPhoneMenu();
			}
		}
	}

    @Override
    protected void onResume() {
        // Captured before super.onResume and used below together with getActivityResult to detect
        // a successful camera login.
        boolean cameraConnect = isActivityResult();
        super.onResume();

        if (isFinishing()) {
            HmdectLog.d("Do nothing when finishing.");
            return;
        }

        // ExpandYourSystemバッジ表示状態の設定
        if (isExpandYourSystemShowable() && mSecurityModelInterface.getHdcamExpandYourSystemShowBadge()) {
        	setCustomOptionMenuBadge(R.drawable.new_info);
        } else {
    		setCustomOptionMenuBadge(0);
        }

        // A notification for another hub switches hubs and stops here. Hub number 0 means no
        // switch. eventChangeBaseStarted later runs most of the rest of this routing for the new
        // hub.
        if (mSecurityModelInterface.isFromNotify()) {
            int currentBaseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
            DeviceActionInfoData notifyData = mSecurityModelInterface.getNotifyDataForListener();
            if (notifyData != null) {
                int nextBaseNuber = notifyData.getBaseIndex();
                if (nextBaseNuber != 0 && currentBaseNumber != nextBaseNuber) {
                    mSwitchingHubOnTop = true;
                    ViewManager.getInstance().setSelectBaseId(nextBaseNuber);
                    ViewManager.getInstance().softKeyPress(VIEW_ITEM.SELECT_BASE_ITEM);
                    return;
                }
            }
        }

        // The progress dialog is left open while an HD camera connection is running, so the
        // connecting dialog stays visible.
        if (mSwitchingHubOnTop || mSecurityModelInterface.isFromNotify()) {
            // プログレスダイアログ消去
            if (!mSecurityNetworkInterface.isHdcamConnecting()) {
                vm.closeProgressDialog();
            }
        }

        if (vm.getResetStateMachine() != null) {
            vm.getResetStateMachine().execute(2);
        }

        // Closes any list screens left open above the home screen.
        vm.finishListActivity();

        // HDCam registration launch
        if (mSecurityModelInterface.isStartToRegister()) {
            mSecurityModelInterface.setStartToRegister(false);
            vm.softKeyPress(VIEW_ITEM.INITIAL_HDCAM);
        } else if (mModelInterface.isInitial()) {
            vm.softKeyPress(VIEW_ITEM.INITIAL);
        } else if (mSecurityModelInterface.isFromNotify() && checkHdcamNotifyState()) {
            mSecurityModelInterface.setIsFromNotify(false);
        } else if (cameraConnect && (getActivityResult() == HDCAM_NOTIFY_CODE.SUCCESS_LOGIN)) {
            // カメラログイン成功時は何もしない
        }else if (mSecurityModelInterface.isRegisteredHdcamOnly()) {
            // HDカメラのみ登録済みの場合は、機器選択画面に遷移する
            vm.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
            return;
        } else {
            // HDカメラとの接続を切断する
            mSecurityNetworkInterface.executeHdcamDisconnect();
            if (mSecurityModelInterface.isFirmwareUpdating()) {
                // ファームウェアアップデート再開
                vm.showHmdectFirmwareUpdatingProgressDialog();
                vm.softKeyPress(VIEW_ITEM.START_FW_UPDATE_CONFRIM);
                mSecurityModelInterface.setStartVianaConnect(false);
            } else {
                // While the lock screen is up, the method returns before any login or dialog work,
                // and flags stay untouched so the next resume repeats this routing.
                KeyguardManager keyguard = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                if(keyguard.inKeyguardRestrictedInputMode()) {
                    // ロック画面の場合以降の処理を終了
                    return;
                }
                mSecurityModelInterface.setInitialToDeviceProfiles(false);

                // 本体設定変更通知時はVIANA接続にはいかない
                if (mSecurityModelInterface.getEnvOnlyChangeArm() || !mSecurityModelInterface.isFromNotify() ||
                        mSecurityModelInterface.isNotifyScreenOffDuring() ||
                        mSecurityModelInterface.getBaseConnect() != 1) {
                    // Read before firstRefleshView, which can reset -7 to 0, so the -6/-7 test
                    // below uses the value on entry.
                    int viewID = mSecurityModelInterface.getNextViewItemAfterLogin();
                    firstRefleshView();
                    if(mSecurityModelInterface.isStartUpApp() != true){
                        mSecurityModelInterface.setStartUpApp(true);
                    }
                    CameraRequestData.getInstance().allDataClear();
                    CameraResponseData.getInstance().allDataClear();
                    setActionBarHome(mSecurityModelInterface.getBaseConnect());
                    // After deregistration codes -6 and -7 no welcome or completion dialog is
                    // shown.
                    if (viewID != -6 && viewID != -7){
                        // 初回ログイン完了ダイアログの確認フラグチェック
                        int secOnlyInfoChecked = GeneralSettingsUtility.getInt(getContentResolver(), "seconlyinfochecked", 0);
                        if (secOnlyInfoChecked == 0) {
                            // Arm-only mode, a relay-capable country code and function 8 each
                            // force UPnP to count as on. The warning appears only when none of
                            // them apply and the stored network_upnp value is not 1.
                            int upnp = SecuritySettingsUtility.getInt(getContentResolver(), "network_upnp");
                            if (mSecurityModelInterface.getEnvOnlyChangeArm()) {
                                upnp = Integer.valueOf("1");
                            }
                            // 中継通信が可能な接続国コードの場合はUPnP設定に関わらず接続可能とする。
                            if (mSecurityModelInterface.isCountryCodeForRelayConnection()) {
                            	// UPnPを使用不可にしてもリレー通信で接続可能とする。
                            	upnp = Integer.valueOf("1");
                            }
                            // 基地局が機能8に対応している場合はUPnPを有効とみなす。
                            if (mSecurityModelInterface.getBaseEnableFunctions(8))	{
                            	upnp = Integer.valueOf("1");
                            }
                            // UPnP使用チェック
                            if ( upnp != Integer.valueOf("1").intValue() ) {
                                // UPnPが無効の場合は、非推奨ダイアログ表示処理へ分岐
                                showUPnPDisableDlg();
                            } else{
                            	// The camera integration prompt replaces the welcome dialog when
                            	// an HD camera is registered, this is not right after hub
                            	// registration, the HD camera environment is on, and the hub SSID
                            	// matches the camera SSID.
                            	if(mSecurityModelInterface.isRegisteredHdcamExists() && !mSecurityModelInterface.isAfterHubRegistration() && mSecurityModelInterface.getEnvHdcamra() && mSecurityNetworkInterface.isHubSSIDMatchWithHdCameraSSID()) {
                            		// Hub-HDカメラ連携ダイアログを表示する
                            		showDialogLogIntegrateHDcamera(true);
                            	}else {
                            	    // 初回ログイン完了ダイアログを表示する
                                	showCompleteInitialDlg();
                                	// Cleared here because the welcome dialog is being shown now;
                                	// doCustomDialogEvent case 12 checks this flag to show the
                                	// dialog after the integration prompt.
                                	mSecurityModelInterface.setAfterHubRegistration(false);
                            	}
                            }
                        } else {
                        	//HDカメラの初期設定が完了した時
	                        Boolean isHDcameraInitCompleted = (Boolean) mSecurityModelInterface.getSettingMap("HdcamInitialSettingsCompleted");
	                        // Only reached once the welcome dialog has been closed. The HD camera
	                        // completion dialog takes priority over the Viana connection, which
	                        // showHDcameraCompleteDlg may start itself when closed.
	                        if (isHDcameraInitCompleted != null && isHDcameraInitCompleted) {
	                            // HDカメラの初期設定完了ダイアログを表示する
	                            showHDcamInitialSettingsCompleteDialog();
	                        }else if ((!mSecurityModelInterface.getEnvOnlyChangeArm()) && mSecurityModelInterface.isStartVianaConnect() && (mSecurityModelInterface.getBaseConnect() == 1)) {
	                            // VIANA接続処理を実行する
	                            connectFirstVianaNetwork();
	                        }
                        }
                        // Both flags are reset on every pass through this branch, so a later
                        // resume does not repeat the Viana connection or reuse old request data.
                        mSecurityModelInterface.setStartVianaConnect(false);
                        mSecurityModelInterface.resetData();
                    }
                    // Returns so the Viana prompt in the else branch never runs after a home
                    // refresh.
                    return;
                } else {
                    // 次にログイン画面に入るとVIANA接続にいかないようにするためフラグをfalseにしておく
                    mSecurityModelInterface.setIsFromNotify(false);
                    // -2 makes the later login result (case 200) and the home refresh (case 40)
                    // run the notification follow-up.
                    mSecurityModelInterface.setNextViewItemAfterLogin(-2);
                    // VIANA接続の確認ダイアログを表示するかの設定値をチェック
                    if (SecuritySettingsUtility.getInt(getContentResolver(),
                            "confirm_viana_connect", 0) == Integer.valueOf("0").intValue()) {
                        // VIANA接続確認ダイアログを表示し、ユーザーの選択に応じて処理する。
                        vm.showConfirmVianaDialog();
                    } else {
                        // VIANA接続中ダイアログを表示
                        vm.showProgressDialogForViana();
                        // VIANA接続処理画面に遷移
                        vm.softKeyPress(VIEW_ITEM.VIANA_CONNECT);
                    }

                    // Reset here too, so a later resume does not start another Viana connection.
                    mSecurityModelInterface.setStartVianaConnect(false);
                }
            }
        }
    }

    /**
     * Follows a hub switch. It acts only when the switch came from this screen or from a
     * notification. It repeats onPause's cleanup and then onResume's routing for the new hub.
     */
    @Override
    public void eventChangeBaseStarted(boolean succeeded) {
        if (mSwitchingHubOnTop || mSecurityModelInterface.isFromNotify()) {
            // プログレスダイアログ消去
            vm.closeProgressDialog();
            // The switch is finished. m_isFirstRefleshView is cleared so firstRefleshView runs
            // again for the new hub.
            mSwitchingHubOnTop = false;
            // 機器確認ダイアログを開くフラグをオフにする
            m_isFirstRefleshView = false;
            if (mDialogCheckNetwork != null) {
                if (mDialogCheckNetwork.isShowing()) {
                    mDialogCheckNetwork.dismiss();
                }
                mDialogCheckNetwork = null;
            }
            // ファームウェアアップデート中ダイアログを消去する
            vm.closeHmdectFirmwareUpdatingProgressDialog(false);
            vm.closeUpdateErrDialog();

            if (mSecurityModelInterface.isFirmwareUpdating()) {
                // A firmware update is paused here in the same way as in onPause; the START
                // confirm below resumes it.
                vm.softKeyPress(VIEW_ITEM.PAUSE_FW_UPDATE_CONFRIM);
            }
            // 項目のGUI制御
            invalidateOptionsMenu();
            setActionBarHome(mSecurityModelInterface.getBaseConnect());

            if (vm.getResetStateMachine() != null) {
                debugLog(new Throwable(), "vm.getResetStateMachine() != null");
                vm.getResetStateMachine().execute(2);
            }

            vm.finishListActivity();

            debugLog(new Throwable(), "mModelInterface.isInitial() " + mModelInterface.isInitial());
            // Initial state after the switch goes to the setup flow, matching onResume.
            if (mModelInterface.isInitial()) {
                debugLog(new Throwable(), "mModelInterface.isInitial() == true");
                vm.softKeyPress(VIEW_ITEM.INITIAL);
            } else {

                debugLog(new Throwable(),"mSecurityModelInterface.isFirmwareUpdating() " + mSecurityModelInterface.isFirmwareUpdating());
                if (mSecurityModelInterface.isFirmwareUpdating()) {
                    debugLog(new Throwable(),"mSecurityModelInterface.isFirmwareUpdating() == true");
                    // ファームウェアアップデート再開
                    vm.showHmdectFirmwareUpdatingProgressDialog();
                    vm.softKeyPress(VIEW_ITEM.START_FW_UPDATE_CONFRIM);
                    mSecurityModelInterface.setStartVianaConnect(false);
                } else {
                    mSecurityModelInterface.setInitialToDeviceProfiles(false);

                    // 本体設定変更通知時はVIANA接続にはいかない
                    debugLog(new Throwable(),"EnvOnlyChangeArm:" + mSecurityModelInterface.getEnvOnlyChangeArm() + ", FromNotify:"
                            + mSecurityModelInterface.isFromNotify() + ", IsNotifyWhileScreenOn:"
                            + mSecurityModelInterface.isNotifyScreenOffDuring() + ", BaseConnect:"
                            + mSecurityModelInterface.getBaseConnect());

                    // Same condition as in onResume: only a notification arriving with the screen
                    // on, outside arm-only mode and with connection state 1 goes to the Viana
                    // prompt.
                    if (mSecurityModelInterface.getEnvOnlyChangeArm() || !mSecurityModelInterface.isFromNotify() ||
                            mSecurityModelInterface.isNotifyScreenOffDuring() ||
                            mSecurityModelInterface.getBaseConnect() != 1) {
                        firstRefleshView();
                        CameraRequestData.getInstance().allDataClear();
                        CameraResponseData.getInstance().allDataClear();
                        setActionBarHome(mSecurityModelInterface.getBaseConnect());

                        debugLog(new Throwable(),"EnvOnlyChangeArm:" + mSecurityModelInterface.getEnvOnlyChangeArm() + ", IsStartViaViana:"
                                + mSecurityModelInterface.isStartVianaConnect() + ", BaseConnect:"
                                + mSecurityModelInterface.getBaseConnect());

                        // A Viana connection starts only when one was requested, arm-only mode is
                        // off and the connection state is 1.
                        if ((!mSecurityModelInterface.getEnvOnlyChangeArm()) && mSecurityModelInterface.isStartVianaConnect() && (mSecurityModelInterface.getBaseConnect() == 1)) {
                            // 本体設定変更通知ではない場合で接続中の基地局が選択された場合は、VIANA接続処理を実行する。
                            connectFirstVianaNetwork();
                        }
                        mSecurityModelInterface.setStartVianaConnect(false);
                        mSecurityModelInterface.resetData();
                        // Returns so the notification branch below never runs after a home
                        // refresh.
                        return;
                    } else {
                        // 次にログイン画面に入るとVIANA接続にいかないようにするためフラグをfalseにしておく
                        mSecurityModelInterface.setIsFromNotify(false);
                        // -2 lets the later login result run the notification follow-up, as in
                        // onResume.
                        mSecurityModelInterface.setNextViewItemAfterLogin(-2);
                        debugLog(new Throwable(),"SecuritySettingsUtility.getInt(getContentResolver(), SecuritySettings.CONFIRM_VIANA_CONNECT, 0) " + SecuritySettingsUtility.getInt(getContentResolver(), "confirm_viana_connect", 0));

                        // VIANA接続の確認ダイアログを表示するかの設定値をチェック
                        if (SecuritySettingsUtility.getInt(getContentResolver(),
                                "confirm_viana_connect", 0) == Integer.valueOf("0").intValue()) {
                            vm.showConfirmVianaDialog();
                        } else {
                            vm.showProgressDialogForViana();
                            vm.softKeyPress(VIEW_ITEM.VIANA_CONNECT);
                        }

                        mSecurityModelInterface.setStartVianaConnect(false);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 通信端末設定の基地局を選択中の場合、VIANA接続処理を実行する。
     *
     * @return true：VIANA接続依頼を投げたばかり、false：依頼していない(依頼を断っている)
     */
    private boolean connectFirstVianaNetwork() {
        // Returns true only when the connection state is 1 and the Viana state is 0 or 4. In that
        // case it sets next-view -1, which the login result (case 200) or firstRefleshView turns
        // into a base setting check.
        boolean isRequested = false;
        int baseConnect = mSecurityModelInterface.getBaseConnect();
        if (baseConnect != 1) {
            HmdectLog.i("VIANA接続依頼不可:getBaseConnect=" + baseConnect);
        } else {
            int vianaConnect = mSecurityNetworkInterface.getVianaConnectState();
            if (0 == vianaConnect || 4 == vianaConnect) {
                // VIANA接続状態が0または4の場合のみVIANA接続処理へ
                HmdectLog.i("VIANA接続処理へ");
                // Set before the dialog or connection starts, so the code is in place when the
                // login reply arrives.
                mSecurityModelInterface.setNextViewItemAfterLogin(-1);
                // VIANA接続確認ダイアログのチェック有無
                if (SecuritySettingsUtility.getInt(getContentResolver(),
                        "confirm_viana_connect", 0) == Integer.valueOf("0").intValue()) {
                    // VIANA接続確認ダイアログを表示し、ユーザーの選択に応じて処理する。
                    vm.showConfirmVianaDialog();
                } else {
                    // VIANA接続中ダイアログを表示
                    vm.showProgressDialogForViana();
                    // VIANA接続処理画面に遷移
                    vm.softKeyPress(VIEW_ITEM.VIANA_CONNECT);
                }
                // Either path counts as requested, even when the user may still decline in the
                // confirmation dialog.
                isRequested = true;
            } else {
                HmdectLog.i("VIANA接続依頼不可:getVianaConnectState=" + vianaConnect);
            }
        }
        return isRequested;
    }

    /**
     * UPnPが無効の場合は、非推奨ダイアログ表示処理
     */
    private void showUPnPDisableDlg() {
        // The cached reference blocks a second warning while one is showing. Cancelling, which the
        // OK button also does, clears it and continues to the same integrate-or-welcome choice as
        // the UPnP-on branch in onResume.
        if (mUPnPDisableDlg == null) {
            AlertDialog.Builder upnpDlg = new AlertDialog.Builder(this);
            mUPnPDisableDlg = upnpDlg.create();

            upnpDlg.setTitle(R.string.dialog_title_notice);
            upnpDlg.setMessage(R.string.upnp_error_message);
            upnpDlg.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // キャンセルするだけ
                    dialog.cancel();
                }
            });
            upnpDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cleared before the next dialog opens, so a later call can show the warning
                    // again.
                    if (mUPnPDisableDlg != null) {
                        mUPnPDisableDlg.dismiss();
                        mUPnPDisableDlg = null;
                    }
                    // Same condition as in onResume: integration prompt when an HD camera is
                    // registered and its SSID matches the hub, otherwise the welcome dialog.
                    if(mSecurityModelInterface.isRegisteredHdcamExists() && !mSecurityModelInterface.isAfterHubRegistration() && mSecurityModelInterface.getEnvHdcamra() && mSecurityNetworkInterface.isHubSSIDMatchWithHdCameraSSID()) {
                		// Hub-HDカメラ連携ダイアログを表示する
                		showDialogLogIntegrateHDcamera(true);
                	}else {
                		// 初回ログイン完了ダイアログを表示する
                		showCompleteInitialDlg();
                		mSecurityModelInterface.setAfterHubRegistration(false);
                	}
                }
            });
            mUPnPDisableDlg = upnpDlg.show();
            // Outside touches do not close the warning, so the continuation in onCancel is reached
            // only through OK or back.
            mUPnPDisableDlg.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 初回ログイン完了ダイアログの表示処理
     */
    private void showCompleteInitialDlg() {
        // Guarded by the shared dialog field, which this method does not clear on OK or cancel. A
        // later call shows nothing until onStop or onClick replaces or clears that field.
        if (dialog == null) {
            // チュートリアルのチェック状況をリセットする。
            mSecurityModelInterface.setTutorialChecked(false);

            StringBuilder buf = new StringBuilder();
            buf.append(getString(R.string.first_setting_please_setup_is_complete));
            // The phone note is added only when the hub lacks function 8 and the own number is
            // disabled.
            if (false == mSecurityModelInterface.getBaseEnableFunctions(8) && false == mModelInterface.enableOwnNumber()) {
                buf.append("\n\n");
                buf.append(getString(R.string.dialog_message_phone_not_use));
            }
            dialog = new AlertDialog.Builder(this).setTitle(R.string.welcome)
                    .setMessage(buf.toString())
                    .setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeCompleteInitialDlg();
                        }

                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            closeCompleteInitialDlg();
                        }
                    }).show();

        }
    }

    /**
     * 初回ログイン完了ダイアログの表示を終了し、各種連携の状態に応じて画面遷移をさせる。
     */
    private void closeCompleteInitialDlg() {
        // 初回ログイン完了ダイアログの確認フラグをYESへ
        GeneralSettingsUtility.setInt(getContentResolver(),
                "seconlyinfochecked", 1);

        // 通信端末設定の基地局を選択中の場合、VIANA接続処理を実行する。
        if(mSecurityModelInterface.getBaseConnect() == 1){
            // With connection state 1, a Viana connection follows unless arm-only mode is on. Any
            // other state goes to checkLogin, which now passes its seconlyinfochecked guard
            // because 1 was just stored.
            if (!mSecurityModelInterface.getEnvOnlyChangeArm()) {
                connectFirstVianaNetwork();
            }
        } else {
            checkLogin();
        }
        // Cleared after the choice so a later resume does not start the connection again.
        mSecurityModelInterface.setStartVianaConnect(false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Popups are closed on pause because they are anchored to this screen.
        closePulldown();

        // Closes the custom dialogs of kinds 8 (multi-location disabled) and 12 (camera
        // integration) so they do not remain over another screen.
        closeAlert(8);

        if(mCancelAutoLogin != null && mCancelAutoLogin.isShowing()) {
            mCancelAutoLogin.dismiss();
        }
        closeAlert(12);

        // 機器確認ダイアログを開くフラグをオフにする
        m_isFirstRefleshView = false;
        // m_isFirstRefleshView is cleared just above, so the next resume runs firstRefleshView
        // again; the network error dialog is dropped.
        if (mDialogCheckNetwork != null) {
            if (mDialogCheckNetwork.isShowing()) {
                mDialogCheckNetwork.dismiss();
            }
            mDialogCheckNetwork = null;
        }
        // ファームウェアアップデート中ダイアログを消去する
        vm.closeHmdectFirmwareUpdatingProgressDialog(false);
        vm.closeUpdateErrDialog();

        // A running firmware update is paused on leaving; onResume or eventChangeBaseStarted sends
        // the START confirm again.
        if (mSecurityModelInterface.isFirmwareUpdating()) {
            vm.softKeyPress(VIEW_ITEM.PAUSE_FW_UPDATE_CONFRIM);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The notification listener is kept only while the login screen is current, so the login
        // flow can still act on the pending notification.
        if (vm.getView() != VIEW_KEY.HOME_LOGIN) {
            mSecurityModelInterface.setNotifyListener(null);
        }
        // onStop dismisses and clears the shared dialog, which lets showCompleteInitialDlg and the
        // phone-unavailable dialog be built again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Runs at most once per visit: the flag is set only after the view key check passes, and
     * onPause, eventChangeBaseStarted and the camera paths clear it again.
     */
    private void firstRefleshView() {
        HmdectLog.d("firstRefleshView  m_isFirstRefleshView:" + m_isFirstRefleshView + " isStartUpApp:" + mSecurityModelInterface.isStartUpApp());
        // アプリ起動時に一度だけ実行する
        if (!m_isFirstRefleshView) {

            VIEW_KEY viewkey = vm.getView();
            // Only these view keys allow the first refresh. Any other key returns without setting
            // the flag, so a later call can try again.
            if (viewkey == VIEW_KEY.START_HOME
                    || viewkey == VIEW_KEY.INITIAL_HMDECT
                    || viewkey == VIEW_KEY.SETTING_FIRMWARE_STARTING_UPDATE
                    || viewkey == VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB
                    || viewkey == VIEW_KEY.DEREGISTRATION_INIT) {
                // 以下で処理する
            } else {
                HmdectLog.d("firstRefleshView アプリ起動設定中  VIEW_KEY ：" + viewkey);
                return;
            }

            m_isFirstRefleshView = true;
            if (mSecurityModelInterface.getBaseEnableFunctions(8)) {
                // Plural sensor title for hubs with function 8.
                mButtonSensor.setTitle(R.string.sensors);
            } else {
                mButtonSensor.setTitle(R.string.sensor);
            }
            // ログイン成功以降に実施する処理
            int viewID = mSecurityModelInterface.getNextViewItemAfterLogin();
            // -6 follows a deregistration from another device: the hub is marked as deregistered,
            // the remote state is set to UNREGISTER, and fast-connect data and the collaboration
            // token are cleared.
            if (viewID == -6) {
                // 別端末によるトップの解除
                mIsDeregFromTop = true;
                mSecurityModelInterface.setSettingMap("DeregistrationMyDevice",
                        true);

                int baseIndex = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
                mSecurityModelInterface.setCurrentConnectedBaseNumberWrapper(baseIndex);
                mSecurityControlManager.remoteStateChanged(HdvcmRemoteState.State.UNREGISTER);
                mSecurityNetworkInterface.resetFastConnectInfo();
                CollaborationModelInterface.getInstance().resetToken();

            } else if (viewID == -7) {
                // -7 shows the failure dialog and is reset to 0, so the dialog is not shown twice.
                showFailedToDeregRemotelyDialog();
                // -7を0にリセットする
                mSecurityModelInterface.setNextViewItemAfterLogin(0);
            } else {
                // -8 is reset to 0 in the model, but the local viewID stays -8, so the return
                // further down still applies.
                if (viewID == -8) {
                    // -8を0にリセットする
                    mSecurityModelInterface.setNextViewItemAfterLogin(0);
                }

                // Pending common errors are shown only when no hub change is under way from the
                // UI. States 0, 1, 2 and 4 first switch to the logged-out look.
                if (vm.isCommonErrorDialogStack() && !mModelInterface.isUiChangeBase()) {
                    int connect = mSecurityModelInterface.getBaseConnect();
                    if (connect == 0
                            || connect == 1
                            || connect == 2
                            || connect == 4) {
                        changeLogoutHomeDisp();
                    }

                    // hubリブート中フラグがONの時、フラグOFFし、コモンエラーダイアログをクリアする
                    if (mSecurityModelInterface.getIsHubRebootingInCountry()) {
                        // During a hub reboot the stacked errors are dropped instead of shown, and
                        // the flag is cleared.
                        mSecurityModelInterface.setIsHubRebootingInCountry(false);
                        vm.resetCommonErrDlgStack();
                    } else {
                        // On the deregistration view, the deregistration failure dialog replaces
                        // the generic error.
                        if (viewkey == VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB) {
                            showFailedToDeregRemotelyDialog();
                        } else {
                            vm.executeShowCommonErrDialog();
                        }
                    }
                } else {
                    // With no pending errors, the deregistration view stops here and leaves that
                    // flow in control.
                    if (viewkey == VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB) {
                        return;
                    }
                    // エラーが無ければ処理する
                    if (mSecurityNetworkInterface.getInsideHome()) {
                        // 宅内
                        HmdectLog.d("firstRefleshView 宅内");
                    } else if (mSecurityNetworkInterface.getLogIn()) {
                        // 宅外ログイン時
                        // 宅外ログインからログイン画面に遷移していた場合には
                        // 判定を行う
                        HmdectLog.d("firstRefleshView ：宅外ログイン");
                        // An outside login that came from the login screen (-1) continues with the
                        // base setting check and stops here.
                        if (viewID == -1) {
                            HmdectLog.d("firstRefleshView ログイン画面からログイン");
                            mSecurityModelInterface.setNextViewItemAfterLogin(0);
                            sendHttpRequest(VIEW_KEY.HOME_BASE_SETTING_CHECK, true);
                            return;
                        }
                    } else {
                        // 宅外ログアウト時
                        HmdectLog.d("firstRefleshView 宅外ログアウト");
                    }
                    // Once the app has started, each first refresh re-runs the login check.
                    if (mSecurityModelInterface.isStartUpApp()) {
                        // アプリ起動後にログイン
                        checkLogin();
                    }

                    // Without a hub connection the buttons switch to the logged-out look before
                    // the remaining checks.
                    if (!isBaseConnected()) {
                        changeLogoutHomeDisp();
                    }

                    // 宅外時解除・復帰後は処理しない
                    if (viewID == -6 ||
                            viewID == -5 ||
                            viewID == -7 ||
                            viewID == -8) {
                        // Codes -6 and -7 were handled above, so only -5 and -8 stop here, -8
                        // through the local copy kept before the reset.
                        return;
                    }

                    // Records the current hub for the home screen after every check has passed.
                    mSecurityModelInterface.registCurrentHubForHomeActivity();
                }
            }
        }
    }

    // 条件により内部処理を分けたりする
    @Override
    public void restartHome() {
        // Called when the connection state becomes 5. A connected hub re-runs checkLogin only on
        // the start-home or arm-mode views; without a connection the buttons show the logged-out
        // look.
        VIEW_KEY viewkey = vm.getView();
        HmdectLog.d("restartHome VIEW_KEY ：" + viewkey);
        if (isBaseConnected()) {
            // While the reset state machine is suspended (background monitoring), nothing is
            // redrawn.
            if (vm.getResetStateSuspend()) {
                // backgroundで見守り中の為、処理しない
                HmdectLog.i("Background監視中の為処理しない");
            } else if (viewkey == VIEW_KEY.START_HOME
                    || viewkey == VIEW_KEY.HOME_ARM_MODE_SETTING) {
                checkLogin();
            }
        } else {
            changeLogoutHomeDisp();
        }
    }

    @Override
    public void refleshViewHome(boolean isGetData) {
        // true asks for fresh home data through START_HOME; the reply later arrives in
        // refleshViewReal case 40.
        if(isGetData) {
            sendHttpRequest(VIEW_KEY.START_HOME,true);
            return;
        }
        // The from-push flag is set only by checkHdcamNotify after checkHdcamNotifyState found
        // non-null notify data, so notifyData is expected to be present here. The flag is cleared
        // first so the connection is made only once.
        if (mSecurityModelInterface.isFromPush()) {
            mSecurityModelInterface.setFromPush(false);
            DeviceActionInfoData notifyData = mSecurityModelInterface.getNotifyDataForListener();
            connectHdCamera(notifyData.getHdcamNumber());
        } else {
            //PushないからViewKeyだけ設定して表示
            vm.setView(VIEW_KEY.START_HOME);
            // Posted to the handler so the redraw runs on the UI thread after the current callback
            // returns.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    refleshViewReal();
                }
            });
        }
    }

    @Override
    public void refleshView() {}


    /**
     * Shorthand for a request that actually goes to the network.
     */
    public void sendHttpRequest(VIEW_KEY key, boolean isShowProgress) {
        sendHttpRequest(key, isShowProgress, false);
    }

    public void sendHttpRequest(VIEW_KEY key, boolean isShowProgress, boolean onlyRefresh) {
        HmdectLog.d("sendHttpRequest VIEW_KEY: " + key);
        // The key is stored before the request. Replies are routed by the view key read back from
        // vm in notifyHttpRequest and refleshViewReal.
        vm.setViewKey(key);
        // A progress dialog is created only if none is open, except that an arm-mode change always
        // replaces it to show its own message.
        if (isShowProgress) {
            if (mProgressDialog == null) {
                showProgressDialog(key);
            } else {
                if (key == VIEW_KEY.HOME_ARM_MODE_SETTING) {
                    showProgressDialog(key);
                }
            }
        }
        // onlyRefresh skips the network and redraws from cached home data; checkSwitchActivity
        // passes isEnableData201() here.
        if (onlyRefresh) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    refleshViewReal();
                }
            });
        } else {
            // The view manager sends the request for the stored key.
            vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
        }
    }

    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult,
                                  final JSONObject jObj, final VIEW_ITEM viewItem) {
        // Posted so the routing and drawing run on the UI thread whatever thread delivered the
        // reply.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                VIEW_KEY viewKey = vm.getView();
                switch (viewKey) {
                    // These three keys need the raw reply fields (code, HTTP result, JSON), so
                    // they use the raw variant of refleshViewReal.
                    case HOME_DEREGISTRATION_FROM_HUB:
                    case CONTROL_DEVICES_SKIP:
                    case CONTROL_DEVICES_SKIP_THERMOSTAT_ACCOUNT_GET:
                        refleshViewReal(reqCode, reqResult, jObj, viewItem);
                        break;
                    case HOME_REQUEST_LOGIN:
                        // A failed login (non-200 or no body) while deregistering (-5) ends the
                        // deregistration: back to start-home, the progress dialog closes, the code
                        // is reset to 0 and the failure dialog is shown.
                        if ((reqResult != 200 || jObj == null)
                                && mSecurityModelInterface.getNextViewItemAfterLogin() == -5) {
                            vm.setView(VIEW_KEY.START_HOME);
                            closeProgressDialog();
                            mSecurityModelInterface
                                    .setNextViewItemAfterLogin(0);
                            showFailedToDeregRemotelyDialog();
                        }
                        refleshViewReal();
                        break;
                    default:
                        refleshViewReal();
                        break;
                }
            }
        });
    }

    /**
     * VIEW_KEYのswitch用テーブル
     */
    private static int[] viewKeySwitchTable;

    /**
     * Vianaコネクションコールバック処理
     *
     * @param result
     */
    @Override
    public void eventReqVianaConnectCallback(final int result,final int errFactor) {
    	// Viana target 2 is the HD camera path; any other target is the hub path, with a separate
    	// error and state handling.
    	HmdectLog.i("result is " + result + ". errFactor=" + errFactor);
        if(mSecurityNetworkInterface.getVianaTarget() == 2){
            // A -1 result on the camera path marks the camera as disconnected, resets its
            // connection and shows the network error at once.
            if (result == -1) {
                mSecurityModelInterface.setDisconnectedHdcam();
                initHdcamConnect();
                vm.showErrNetworkAccessDialogImmediate(errFactor);
            } else {
                // -2 is only logged; the state switch below still runs.
                if (result == -2) {
                	HmdectLog.i("Disconnect failure.");
                }
                switch (mSecurityNetworkInterface.getVianaConnectState()) {
                    // Viana state 2 on the camera path goes to HD camera selection and closes the
                    // progress dialog.
                    case 2:
                        vm.softKeyPress(VIEW_ITEM.HDCAM_HD_CAMERA_SELECT);
						vm.closeProgressDialog();
                        break;
                    default:
                    	vm.closeProgressDialog();
                        break;
                }
            }
        } else {
            // On the hub path a -1 failure during deregistration becomes the deregistration
            // failure dialog, and every other view gets the network error.
            if (result == -1) {
                mSecurityModelInterface.setNextViewItemAfterLogin(0);
				vm.closeProgressDialog();
                if( vm.getView() == VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB){
                    vm.setViewKey(VIEW_KEY.START_HOME);
                    mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", false);
                    mDeregistrationflg = false;
                    mSecurityModelInterface.setNextViewItemAfterLogin(0);
                    showFailedToDeregRemotelyDialog();
                }else{
                    vm.showErrNetworkAccessDialogImmediate(errFactor);
                }
            } else {
                // -2 is logged and the next-view code is reset, then the state switch runs as
                // usual.
                if (result == -2) {
                    HmdectLog.i("切断失敗");
                    mSecurityModelInterface.setNextViewItemAfterLogin(0);
                }
                switch (mSecurityNetworkInterface.getVianaConnectState()) {
                    case 2:
                        // If this app is not in front or the screen is off, the state machine is
                        // moved on with execute(3) before the login below.
                        if ((mSecurityModelInterface.isHmdectTopActivity(false) == false) || (vm.getScreenState() == false)) {
                            // Hmdectが最前面でない、画面が非表示の場合は、バックグラウンドへ遷移する
                            if (vm.getResetStateMachine() != null) {
                                vm.getResetStateMachine().execute(3);
                            }
                        }
                        int viewID = mSecurityModelInterface.getNextViewItemAfterLogin();
                        // -3 and -4 ask for the connection to end right away: the view key selects
                        // a full exit or a suspend, and the login is skipped.
                        if (viewID == -3) {
                            HmdectLog.i("Viana完了したが切断処理へ");
                            vm.setViewKey(VIEW_KEY.DISCONNECT_HMDECT);
                            vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
                            break;
                        } else if (viewID == -4) {
                            HmdectLog.i("Viana完了したが切断しSuspendへ");
                            vm.setViewKey(VIEW_KEY.SUSPEND_HMDECT);
                            vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
                            break;
                        }
                        ContentResolver cr = this.getContentResolver();
                        final int baseIndex = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
                        mSecurityModelInterface.setCurrentConnectedBaseNumberWrapper(baseIndex);
                        // With auto-login on, the stored password of the selected hub goes out as
                        // a login request. Its reply comes back under HOME_REQUEST_LOGIN and is
                        // handled by refleshViewReal case 200.
                        if (mSecurityModelInterface.getAutoLoginInfo()) {
                            try {
                                HmdectLog.d("[AutoLogin]Login Request...");
                                // 自動ログインされている場合
                                String password = SecurityBaseInfoUtility.getString(cr, baseIndex, "login_password", "");
                                JSONObject sendData = new JSONObject();
                                sendData.put("loginPassword", password);

                                // ログインのリクエスト
                                mSecurityModelInterface.setSettingRequestData(sendData);
                                vm.setViewKey(VIEW_KEY.HOME_REQUEST_LOGIN);
                                vm.softKeyPress(VIEW_ITEM.START_LOGIN);
                            } catch (JSONException e) {
								vm.closeProgressDialog();
                                HmdectLog.e("auto login err");
                            }
                        } else {
							vm.closeProgressDialog();
                            // Without auto-login the login screen opens only when the app is in
                            // front and the screen is on; otherwise the code is reset and the app
                            // waits in the background.
                            if ((mSecurityModelInterface.isHmdectTopActivity(false) == true) && (vm.getScreenState() == true)) {
                                // HMDectのActivityが最前面でかつ表示状態の場合のみLoginに遷移する
                                HmdectLog.d("To Login-Activity");
                                vm.setView(VIEW_KEY.HOME_LOGIN);
                            } else {
                                mSecurityModelInterface.setNextViewItemAfterLogin(0);
                                HmdectLog.d("wait background [to login]");
                            }
                        }

                        break;
                    // States 0 and 4 end a connection. If a deregistration reply was received
                    // (mDeregistrationflg), the local deregistration is finished here with code
                    // -6.
                    case 0:
                    case 4:
                        setActionBarHome();
                        if (mDeregistrationflg) {

                            mIsDeregFromTop = true;
                            mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", true);
                            mSecurityModelInterface.setNextViewItemAfterLogin(-6);
                            int baseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
                            mSecurityModelInterface.setCurrentConnectedBaseNumberWrapper(baseNumber);
                            mSecurityControlManager.remoteStateChanged(HdvcmRemoteState.State.UNREGISTER);
                            mSecurityNetworkInterface.resetFastConnectInfo();
                            CollaborationModelInterface.getInstance().resetToken();
                            mDeregistrationflg = false;

                        } else {
                            // Without that flag the deregistration view cannot continue, so its
                            // failure dialog is shown.
                            if (vm.getView() == VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB) {
                                mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", false);
                                mDeregistrationflg = false;
                                mSecurityModelInterface.setNextViewItemAfterLogin(0);
                                showFailedToDeregRemotelyDialog();
                            }
                        }
                        // -10 continues with an HD camera Viana connection. Otherwise the progress
                        // dialog closes, except while -6 is pending or a hub switch from this
                        // screen is running.
                        if (mSecurityModelInterface.getNextViewItemAfterLogin() == -10) {
                            HmdectLog.i("Connect to hdcamera GOTO_HD_CAMERA");
                            vm.softKeyPress(VIEW_ITEM.HDCAM_VIANA_CONNECT);
                        } else if (!(mSecurityModelInterface.getNextViewItemAfterLogin() == -6) && (mSwitchingHubOnTop == false)){
                            vm.closeProgressDialog();
                        }
                        break;
                    default:
                        vm.closeProgressDialog();
                        break;
                }
            }
        }
    }

	@Override
	public void setDialog() {
		super.setDialog();
    }

	@Override
	public void setToast() {
		super.setToast();
    }

	@Override
	public void setIns() {
		super.setIns();
    }
    /**
     * 通信結果反映処理
     */
    private void refleshViewReal() {
        // Redraws for the reply of the request stored under the current view key. The switch
        // values come from VIEW_KEY.switchTable(), and the log line in each case names its key.
        VIEW_KEY key = vm.getView();
        HmdectLog.d("refleshViewReal VIEW_KEY: " + key);
        // HOME画面情報取得
        HomeInfoData data = mSecurityModelInterface.getHomeInfoData();

        int viewID = mSecurityModelInterface.getNextViewItemAfterLogin();
        ContentResolver cr = this.getContentResolver();
        int baseNum = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
        try {
            switch (viewKeySwitchTable()[key.ordinal()]) {
                // Base setting check reply: stores hub settings and continues with the push
                // registration check.
                case 174:
                    HmdectLog.i("[HOME_BASE_SETTING_CHECK]");

                    // ログイン状態での基本設定確認
                    checkInitialSetting(data);

                    break;

                // Push registration reply: continues to the screen choice, without a second
                // progress dialog.
                case 175:
                    HmdectLog.i("[HOME_REGISTRATION_ID_SETTING]");

                    // HDｶﾒﾗ、カメラ、取得通知登録端末設定に分岐する
                    checkSwitchActivity(false);

                    break;

                // Viana info reply: the hub's Viana id and certificate are stored, and the base
                // setting check is sent again.
                case 173:
                    HmdectLog.i("[HOME_VIANA_INFO_SETTING]");

                    // Viana_Infoの設定
                    vianaInfoSetting(data);

                    break;

                // Home info reply. With a connection, the arm mode, button states and notification
                // messages are refreshed from it; without one the logged-out look is used.
                case 40:
                    // HOME画面情報
                    if (isBaseConnected()) {
                        // 警戒モード表示変更
                        armModeDispChange(data.getArmMode());

                        // メニュー表示変更
                        mIsConnectCamera = data.isConnectCamera();
                        mIsConnectControl = data.isConnectControls();
                        mIsConnectSensor = data.isConnectSensor();
                        mIsConnectHdCamera = data.isConnectHdCamera();
                        // A reported HD camera counts only with the HD camera environment on and
                        // released. A registered HD camera, or a hub registered through one, also
                        // makes the flag true: a report of false with a registered camera ends as
                        // true.
                        if (mIsConnectHdCamera){
                            mIsConnectHdCamera = mSecurityModelInterface.getEnvHdcamra()&&	mSecurityModelInterface.isReleasedHdcamra();
                        }
                        if(mIsConnectHdCamera==false){
                            mIsConnectHdCamera = mSecurityModelInterface.isRegisteredHdcamExists()||mSecurityModelInterface.isRegisteredBaseUnitViaHdcamExists();
                        }
                        // カメラ
                        switchCameraMenu();
                        // センサー
                        switchSensorMenu();
                        // スマートリモコン
                        switchControlMenu();
                        // 通知電話設定
                        switchPhoneMenu();

                        // スマートコントロール
                        if (mSecurityModelInterface.getBaseEnableFunctions(8)) {
                            // Smart control is disabled for hubs with function 8 and enabled
                            // otherwise.
                            mButtonSmartControl.setEnabled(false);
                        }
                        else {
                            mButtonSmartControl.setEnabled(true);
                        }

                        // 現在登録されている拠点数を登録可能な拠点最大数と比較
                        int maxBaseInfoCount = mSecurityModelInterface.getRegisterableMaxHubCount() ;
                        // More hubs than the plan allows ends the case here: the progress dialog
                        // closes, the warning opens, and the notification handling and startup
                        // dialogs below are skipped.
                        if (mModelInterface.getBaseInfoCount(true) > maxBaseInfoCount) {
                            // 拠点数オーバー
                            vm.closeProgressDialog();
                            showMultiLocationMonitoringDisabledDialog();
                            break;
                        }
                    }
                    else {
                        // ログアウト表示
                        changeLogoutHomeDisp();
                    }

                    // The DECT camera cache and camera-view flag are reset on every home refresh.
                    mSecurityModelInterface.setDectCameraCache(null);
                    m_isCameraView = false;
                    // -2 marks a refresh that follows a notification. The code is reset, and the
                    // stored listener action selects what opens next.
                    if(viewID==-2){
                        SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbDataSensor = mSecurityNotification.getNotifyData(HomeActivity.this,
                                mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "sensor");
                        mSecurityModelInterface.setNextViewItemAfterLogin(0);
                        String listener  = mSecurityModelInterface.getNotifyListener();
                        // m_isCameraView was just cleared, so a camera notification always takes
                        // this branch. It requests info for the notified camera when streaming is
                        // on.
                        if("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_CAMERA_INTENT_ACTION".equals(listener)&&(m_isCameraView == false) ){
                            vm.closeProgressDialog();
                            HmdectLog.d("checkSwitchActivity: NOTIFY_CAMERA");
                            m_isCameraView=true;
                            if (mSecurityNetworkInterface.isEnableCameraStreaming()) {
								DeviceActionInfoData notifyDataCamera = mSecurityModelInterface.getNotifyDataCamera();
                            	if (notifyDataCamera != null) {
									mSecurityModelInterface.setCameraDeviceNo(notifyDataCamera.getDeviceNo());
									// デバイス情報取得
									sendHttpRequest(VIEW_KEY.HOME_CAMERA_LIST_GETINFO, true);
								}
                            }
                            break;
                        }else if(("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_SENSOR_INTENT_ACTION".equals(listener)||"com.zennolor.psn.android.hmdect.security.notification.NOTIFY_MIMAMORI_INTENT_ACTION".equals(listener))&&(dbDataSensor != null && dbDataSensor.mCheckFlag == 0)){
                            vm.closeProgressDialog();
                            HmdectLog.d("checkSwitchActivity: NOTIFY_SENSOR");
                            // センサーアラート情報取得
                            sendHttpRequest(VIEW_KEY.HOME_SENSOR_ALERT_GETINFO,true);
                            break;
                        }else if("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_HOME_INTENT_ACTION".equals(listener)){
                            HmdectLog.d("checkSwitchActivity: NOTIFY_HOME_INTENT_ACTION");
                            DeviceActionInfoData notifyData = mSecurityModelInterface.getNotifyDataForListener();
                            // A home notification about the camera key shows the SD card error for
                            // the two SD states; other states show nothing.
                            if(notifyData.getKey().equals("camera")){
                                switch (notifyData.getState()) {
                                    case SecurityNotification.CAMERA_STATE_HDCAM_FAILURE_SD_ERROR:
                                    case SecurityNotification.CAMERA_STATE_HDCAM_SD_ACCESS_ERROR:
                                        vm.showCommonErrDialogImmediate(CommonErrDialog.HDCAM_SD_NG,"[HDCAM]SD Card Error. : NG");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    // Outside home, with Viana state 2 and logged in, a positive code is taken as
                    // the id of a button pressed before login and is run now through
                    // onClickHomeItem.
                    if(!mSecurityNetworkInterface.getInsideHome()&&
                            mSecurityNetworkInterface.getVianaConnectState() == 2 &&
							mSecurityNetworkInterface.getLogIn()&&viewID > 0){
						onClickHomeItem(viewID);
                    }else{
                        vm.closeProgressDialog();
                    }
                    // The code is cleared after every home refresh, and the startup notices are
                    // checked last.
                    mSecurityModelInterface.setNextViewItemAfterLogin(0);
                    checkStartupDialog();
                    break;
                // Login result reply.
                case 200:
                    // ログイン結果
                	int loginResult = SecurityModelInterface.getInstance().getLoginResult();
                	HmdectLog.d("loginResult:" + loginResult);
                    switch (loginResult) {
                        case SecurityJsonInterface.SUCCESS: // 成功
                            m_isCameraView = false;
                            HmdectLog.i("[LOGIN] Success!");
                            if ((mSecurityModelInterface.isHmdectTopActivity(false) == true) && (vm.getScreenState() == true)) {
                                // After a successful login in front: -1 and -2 go to the base
                                // setting check, -5 sends the deletion of this device, and a
                                // positive button id also goes to the base setting check.
                                if(viewID==-1){
                                    mSecurityModelInterface.setNextViewItemAfterLogin(0);
                                    sendHttpRequest(VIEW_KEY.HOME_BASE_SETTING_CHECK, true);
                                } else if (viewID == -2) {
                                    sendHttpRequest(VIEW_KEY.HOME_BASE_SETTING_CHECK, true);
                                }else if(viewID==-5){
                                    vm.setViewKey(VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB);
                                    try {
                                        // 自身の登録解除処理
                                        int ownNum = Integer.parseInt(String.valueOf(mModelInterface.getOwnNumber()), 16);
                                        JSONObject jsonObj = new JSONObject();
                                        jsonObj.put("deviceKind", 7);
                                        jsonObj.put("deviceNo", ownNum);
                                        mSecurityModelInterface.setSettingMap("RequestData", jsonObj);
                                        mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", true);
                                        // Set before the request so the deletion reply in the raw
                                        // refleshViewReal counts as a deregistration.
                                        mDeregistrationflg = true;
                                        vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                                        break;
                                    } catch (JSONException e) {
										vm.closeProgressDialog();
                                        mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", false);
                                        mSecurityModelInterface.setNextViewItemAfterLogin(0);
                                        showFailedToDeregRemotelyDialog();
                                        break;
                                    }
                                }else if (viewID > 0){
									sendHttpRequest(VIEW_KEY.HOME_BASE_SETTING_CHECK, true);
								}
                            } else {
                                // Login success while in the background: state is reset and the
                                // screen waits at start-home.
                                mSecurityModelInterface.setNextViewItemAfterLogin(0);
								vm.closeProgressDialog();
                                vm.setViewKey(VIEW_KEY.START_HOME);
                                HmdectLog.d("wait background [login success]");
                            }
                            break;
                        case SecurityJsonInterface.ERR_LOGIN: // パスワード誤り

                            HmdectLog.i("[LOGIN] ERR_LOGIN!");

                            // -5 is kept so notifyHttpRequest can still see that a deregistration
                            // was running and show its failure dialog.
                            if(mSecurityModelInterface.getNextViewItemAfterLogin() != -5){
                                mSecurityModelInterface.setNextViewItemAfterLogin(0);
                            }
                            vm.closeProgressDialog();
                            if ((mSecurityModelInterface.isHmdectTopActivity(false) == true) && (vm.getScreenState() == true)) {
                                // HMDectのActivityが最前面でかつ表示状態の場合のみLoginに遷移する
                                HmdectLog.d("To Login-Activity");
                                vm.setView(VIEW_KEY.HOME_LOGIN);
                            } else {
                                HmdectLog.d("wait background [login err]");
                            }
                            break;
                        case SecurityJsonInterface.ERR_ACCOUNT_LOCK: // アカウントロック

                            // An account lock clears the selected hub's auto-login flag and stored
                            // password, so the next connection asks for the password again.
                            HmdectLog.i("[LOGIN] ERR_ACCOUNT_LOCK!");
                            // 自動ログインとパスワードをクリア
                            SecurityBaseInfoUtility.setInt(cr, baseNum, "auto_login", 0);
                            SecurityBaseInfoUtility.setString(cr, baseNum, "login_password", "");

                            if(mSecurityModelInterface.getNextViewItemAfterLogin() != -5){
                                mSecurityModelInterface.setNextViewItemAfterLogin(0);
                            }
                            // アカウントロック関連
                            vm.closeProgressDialog();
                            if ((mSecurityModelInterface.isHmdectTopActivity(false) == true) && (vm.getScreenState() == true)) {
                                // HMDectのActivityが最前面でかつ表示状態の場合のみLoginに遷移する
                                HmdectLog.d("To Login-Activity");
                                vm.setView(VIEW_KEY.HOME_LOGIN);
                            } else {
                                HmdectLog.d("wait background [account lock]");
                            }
                            break;
                        default:
                            // Any other login result resets the code and, in front, shows the
                            // password error dialog.
                            mSecurityModelInterface.setNextViewItemAfterLogin(0);
							vm.closeProgressDialog();
                            if ((mSecurityModelInterface.isHmdectTopActivity(false) == true) && (vm.getScreenState() == true)) {
                                // パスワード間違い関連
                                showCustomDialog(new ViewManager.DialogParameter(R.string.warning,
                                        R.string.setting_login_password_error, new ViewManager.DialogBtnParameter(
                                        R.string.ok, null, true)));
                            } else {
                                HmdectLog.d("wait background [pass err]");
                            }

                            break;
                    }

                    break;
                // Arm-mode change reply.
                case 176:
                    // 警戒モード設定結果
                    vm.closeProgressDialog();
                    // Any result other than 100 or 800 is taken as applied: the new mode is drawn
                    // and open door or window warnings are gathered.
                    if (data.getResult() != 100 && data.getResult() != 800) {
                        armModeDispChange(data.getArmMode());
                        String notesString = "";
                        // Both a window/door and a garage/other door open gives the combined text;
                        // with an arm mode of 0 no warning is built.
                        if (data.getArmMode() != 0 && data.isWindowDoorOpen() && data.isGarageOtherDoorOpen()) {
                            notesString = getString(R.string.sensor_opened);
                        } else if (data.getArmMode() != 0 && data.isWindowDoorOpen()) {
                            notesString = getString(R.string.window_door_opened);
                        } else if (data.getArmMode() != 0 && data.isGarageOtherDoorOpen()) {
                            notesString = getString(R.string.garage_otherdoor_opened);
                        }
                        int exitDelayTime = data.getExitDelayTime();
                        // Away mode (2) with an exit delay shows the countdown dialog. The dialog
                        // closes itself after the delay only when there is no open-door note: 90
                        // seconds schedules the close at 90000 ms on a daemon timer.
                        if (data.getArmMode() == 2 && exitDelayTime > 0) {
                            createDialogExitDelay(exitDelayTime, notesString);
                            mDialogSelect.show();
                            if (notesString.isEmpty()) {
                                // 終了遅延時間経過後にダイアログを閉じる
                                mExitDelayTimer = new Timer(true);
                                mExitDelayTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        HomeActivity.this.cancelDialogSelect();
                                    }
                                }, exitDelayTime * 1000);
                            }
                        } else if (!notesString.isEmpty()) {
                            // No exit delay but open doors or windows: only the warning is shown.
                            createDialogLeftOpen(notesString);
                            mDialogSelect.show();
                        }
                    } else {
                        // Results 100 and 800 show the arm-mode error dialog.
                        createDialogSettingArmModeError();
                        mDialogSelect.show();
                    }
                    break;
                // These two keys change nothing here and leave any progress dialog open.
                case 179:
                case 180:
                    break;
                default:
                    // Any other key only closes the progress dialog.
                    vm.closeProgressDialog();
                    break;
            }
        } catch (JSONException e) {
            error(e);
        }
    }

	private void refleshViewReal(int reqCode, int reqResult,
			JSONObject jObj, VIEW_ITEM viewItem){

		// Works from the raw reply, for the three view keys that notifyHttpRequest sends here.
		switch (reqCode){
		case SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_GET:
			JSONObject jdata = null;
			try {
				// A missing body or data object leaves jdata null, and the access notice is shown
				// instead of the device list.
				jdata = (jObj != null) ? jObj.getJSONObject("data") : null;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (jdata != null) {
				int userid = jdata.optInt("userId");
				int locationid = jdata.optInt("locationId");
				// 取得データを設定
				mSecurityModelInterface.setUserIdFromH(userid);
				mSecurityModelInterface.setLocationIdFromH(locationid);

				// The user and location ids are stored before the thermostat screen opens.
				vm.softKeyPress(VIEW_ITEM.START_THERMOSTAT_DEVICES);
			} else {
				// error
				HmdectLog.e("THERMOSTAT_ACCOUNT_INFO_GET data is null");
				final ViewManager.DialogParameter param = 
							new ViewManager.DialogParameter(R.string.dialog_title_notice,
									R.string.thermostat_no_access_msg,
									new ViewManager.DialogBtnParameter(R.string.ok));
				showCustomDialog(param);
			}			

			break;

		case SecurityJsonInterface.SOFTAP_GET_INITIAL:
			{
				// 接続されている機器が1台のみの場合はその機器の画面へ遷移
				HomeInfoData data = mSecurityModelInterface.getHomeInfoData();
				int item = data.getConnectAtOneDevice();
				// A non-zero value means exactly one control device is connected: 1 and 4 also
				// mark plug notices as checked, and each value opens its own device screen; 0
				// opens the device list.
				if (item != 0) {
					VIEW_ITEM nextView = null;
					switch (item) {
					case 1:
						SecurityNotification.getInstance().saveCheckFlag(this,
								mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "plug");
						nextView = VIEW_ITEM.START_SMART_PLUG;
						break;
					case 2:
						nextView = VIEW_ITEM.START_THERMOSTAT_ACCOUNT_GET;
						break;
					case 3:
						nextView = VIEW_ITEM.START_SMART_SWITCH;
						break;
					case 4:
						SecurityNotification.getInstance().saveCheckFlag(this,
								mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "plug");
						nextView = VIEW_ITEM.START_FAN;
						break;
					default:
						break;
					}
					vm.softKeyPress(nextView);
					break;
				}
				vm.softKeyPress(VIEW_ITEM.START_CONTROL_DEVICES);
			}
			break;

		// Reply to deleting this device from the hub. Success needs HTTP 200, a body, result 0 and
		// mDeregistrationflg set; any other case shows the failure dialog.
		case SecurityJsonInterface.CONNECT_SET_DELETE_DEVICE:
			boolean mIsDeregSuccess = false;
			if (reqResult == 200 && jObj != null){
				try {
					int resResult = jObj.getInt("result");
					if (resResult == 0) { //正常時
						if(mDeregistrationflg){
							// With a live Viana session, code -6 is set and the session is closed
							// first; the disconnect callback (states 0/4) then finishes the
							// deregistration with the same flag.
							if(mSecurityNetworkInterface.getVianaInitialState()){
								mSecurityModelInterface.setNextViewItemAfterLogin(-6);
								vm.softKeyPress(VIEW_ITEM.VIANA_DISCONNECT);
							}else{
								// Without a Viana session the local deregistration finishes at
								// once, as in the callback.
								mIsDeregFromTop = true;
								mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", true);
								mSecurityModelInterface.setNextViewItemAfterLogin(-6);
								
								//ここでcurrentの情報をリセットする
								int baseIndex = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
								mSecurityModelInterface.setCurrentConnectedBaseNumberWrapper(baseIndex);
								mSecurityControlManager.remoteStateChanged(HdvcmRemoteState.State.UNREGISTER);
								
								//フラグをリセットする
								mDeregistrationflg = false;
								
								//FastConnect情報、トークンを削除する
								mSecurityNetworkInterface.resetFastConnectInfo();
								CollaborationModelInterface.getInstance().resetToken();
								
							}
							mIsDeregSuccess =true;
						}
					}
				} catch (JSONException e) {
				}
			}
			//連携解除失敗時
			if (!mIsDeregSuccess) {
				// Failure: back to start-home and the code is reset, so later flows do not take
				// this for a deregistration.
				vm.setView(VIEW_KEY.START_HOME);
				closeProgressDialog();
				mSecurityModelInterface.setNextViewItemAfterLogin(0);
				showFailedToDeregRemotelyDialog();
			}
			break;
		default:
			break;
        }
    }
	
	/**
	 * Logged-out look. With function 8 the arm images are gray and camera and smart control are
	 * disabled; otherwise the plain images are used and both buttons stay enabled. Arm labels are
	 * always gray.
	 */
	private void changeLogoutHomeDisp(){
    	//アーム
    	if(mSecurityModelInterface.getBaseEnableFunctions(8)){
    		mImageHomeArm.setImageResource(R.drawable.top_homearm_gray);
    		mImageOutArm.setImageResource(R.drawable.top_outarm_gray);
    		mImageDisArm.setImageResource(R.drawable.top_disarm_gray);
    		//cameraは非活性
    		mButtonCamera.setEnabled(false);
    		mButtonSmartControl.setEnabled(false);
    	}else{
    		mImageHomeArm.setImageResource(R.drawable.top_homearm);
    		mImageOutArm.setImageResource(R.drawable.top_outarm);
    		mImageDisArm.setImageResource(R.drawable.top_disarm);
    		mButtonCamera.setEnabled(true);
    		mButtonSmartControl.setEnabled(true);
    	}
    	
    	mTextHomeArm.setTextColor(Color.GRAY);
    	mTextOutArm.setTextColor(Color.GRAY);
    	mTextDisArm.setTextColor(Color.GRAY);
    	
		// Notification animations and messages are cleared, sensor and control are re-enabled, and
		// the phone button is set by switchPhoneMenu.
		mButtonCamera.stopAnimation();
		mButtonCamera.setMessage("");
		
		mButtonSensor.stopAnimation();
		mButtonSensor.setMessage("");
		mButtonSensor.setEnabled(true);
		
		mButtonControl.stopAnimation();
		mButtonControl.setMessage("");
		mButtonControl.setEnabled(true);

		//Phoneの活性、非活性は以下で設定
		switchPhoneMenu();
	}
	
	/**
	 * The camera is enabled when a legacy camera is connected with streaming on, or an HD camera
	 * counts as connected, and the hub lacks function 8. Any unchecked camera notification is then
	 * shown on the button.
	 */
	private void switchCameraMenu() {
		if (((mIsConnectCamera && mSecurityNetworkInterface.isEnableCameraStreaming()) 
				|| mIsConnectHdCamera)
				&& !mSecurityModelInterface.getBaseEnableFunctions(8)) {
			// カメラボタン活性
			mButtonCamera.setEnabled(true);
			mIsSendCamera = false;
			// アプリ連携による通知の取得
			SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification.getNotifyData(
					this,
					mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
					"camera");
			
			if((dbData != null) && (dbData.mCheckFlag == 0)){
				
				int state = dbData.mState;
				
				// States 1 to 6 can open a single camera image. A recording state with a
				// multiple-notify value of 1 opens the list instead, so for example state 3 with
				// multiple notify 0 sets mIsSendCamera.
				if(0 < state && state < 7) {
					int multipleNotify = dbData.mMultipleNotify;
					//REC_*、さらに、多重ではない場合にカメラ画像表示を行う
					if(!mSecurityNotification.checkStateCameraRec(state) || multipleNotify != 1){
						mIsSendCamera = true;
						mSecurityModelInterface.setCameraDeviceNo(dbData.mDeviceNo);
					}
				}
				
				mButtonCamera.startAnimation();
				mButtonCamera.setMessage(mSecurityNotification.getMessage(
						"camera", state));
			} else {
				mButtonCamera.stopAnimation();
				mButtonCamera.setMessage("");
			}
		} else {
			mButtonCamera.stopAnimation();
			mButtonCamera.setMessage("");
			// In arm-only mode the camera stays enabled, so onClick can show the unavailable
			// dialog.
			if(!mSecurityModelInterface.getEnvOnlyChangeArm()){
				// カメラボタン非活性
				mButtonCamera.setEnabled(false);
			}
		}
	}
	
	/**
	 * Sensor button enabled when a sensor is connected; any unchecked sensor notification animates
	 * the button and sets its message.
	 */
	private void switchSensorMenu() {
		if (mIsConnectSensor) {
			// センサボタン
			mButtonSensor.setEnabled(true);
			// アプリ連携による通知の取得
			SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData =
					mSecurityNotification.getNotifyData(this,
						mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
						"sensor");
			
			if((dbData != null) && (dbData.mCheckFlag == 0)){
				int state = dbData.mState;
				mButtonSensor.startAnimation();
				mButtonSensor.setMessage(mSecurityNotification.getMessage(
							"sensor", state));
			} else {
				mButtonSensor.stopAnimation();
				mButtonSensor.setMessage("");
			}

		} else {
			mButtonSensor.stopAnimation();
			mButtonSensor.setMessage("");
			// センサボタン
			mButtonSensor.setEnabled(false);
		}
	}
	
	/**
	 * Control button enabled when a control device is connected; unchecked plug notices are shown
	 * on it in the same way.
	 */
	private void switchControlMenu(){
		if(mIsConnectControl){
			// コントロールボタン活性
			mButtonControl.setEnabled(true);
			// アプリ連携による通知の取得
			SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData =
					mSecurityNotification.getNotifyData(this,
							mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
							"plug");
			
			if((dbData != null) && (dbData.mCheckFlag == 0)){
				int state = dbData.mState;
				mButtonControl.startAnimation();
				mButtonControl.setMessage(
						mSecurityNotification.getMessage("plug", state));
			} else {
				mButtonControl.stopAnimation();
				mButtonControl.setMessage("");
			}
		} else {
			mButtonControl.stopAnimation();
			mButtonControl.setMessage("");
			// コントロールボタン非活性
			mButtonControl.setEnabled(false);
		}
	}

	/**
	 * PHONEのボタン表示を切り替える
	 */
	private void switchPhoneMenu() {
		// Phone is disabled for function 8 hubs and outside the home network.
		if(mSecurityModelInterface.getBaseEnableFunctions(8)){
			mButtonPhone.setEnabled(false);
		}else{
			boolean isInsidHome = mSecurityNetworkInterface.getInsideHome();
			boolean isAvailablePhone = mModelInterface.isAvailablePhone();
			HmdectLog.i("[switchPhoneMenu] isInsidHome is " + isInsidHome
					+ ", isAvailablePhone is " + isAvailablePhone);
			if (!isInsidHome) {
				// 非活性
				mButtonPhone.setEnabled(false);
			} else {

				if (isAvailablePhone) {
					// 活性
					mButtonPhone.setEnabled(true);
				} else {
					// Inside home but with no phone available, the button is set to not gray;
					// onClick then shows the phone-not-usable dialog when connected.
					mButtonPhone.setGrayOut(false);
				}
			}
		}
	}
	
	/**
	 * The mode is written to the cached home data before the request, and the request body is
	 * {"armMode": mode}. A JSON error closes the progress dialog and sends nothing.
	 */
	private void armModeSet(int armMode){
		try {
			mSecurityModelInterface.getHomeInfoData().setArmMode(armMode);
			mSecurityModelInterface.setHomeRequestData(new JSONObject().put("armMode", armMode));
		} catch (JSONException e) {
			error(e);
			return;
		}
		sendHttpRequest(VIEW_KEY.HOME_ARM_MODE_SETTING, true);
	}
	
	/**
	 * Function 8 hubs show all three controls gray. Otherwise mode 0, 1 or 2 picks the active
	 * image and label; any other value leaves the display as it was.
	 */
	private void armModeDispChange(int armMode){
		if(mSecurityModelInterface.getBaseEnableFunctions(8)){
			mImageHomeArm.setImageResource(R.drawable.top_homearm_gray);
    		mImageOutArm.setImageResource(R.drawable.top_outarm_gray);
    		mImageDisArm.setImageResource(R.drawable.top_disarm_gray);
    		
    		mTextHomeArm.setTextColor(Color.GRAY);
    		mTextOutArm.setTextColor(Color.GRAY);
    		mTextDisArm.setTextColor(Color.GRAY);
		}else{
			int colText = this.getResources().getColor(R.color.hmdect_text_gray);
			
			switch(armMode){
				case 0:
					mImageHomeArm.setImageResource(R.drawable.top_homearm);
					mImageOutArm.setImageResource(R.drawable.top_outarm);
					mImageDisArm.setImageResource(R.drawable.top_disarm_act);	
					
		    		mTextHomeArm.setTextColor(Color.GRAY);
		    		mTextOutArm.setTextColor(Color.GRAY);
		    		mTextDisArm.setTextColor(colText);
					break;
				case 1:
					mImageHomeArm.setImageResource(R.drawable.top_homearm_act);
					mImageOutArm.setImageResource(R.drawable.top_outarm);
					mImageDisArm.setImageResource(R.drawable.top_disarm);	
					
		    		mTextHomeArm.setTextColor(colText);
		    		mTextOutArm.setTextColor(Color.GRAY);
		    		mTextDisArm.setTextColor(Color.GRAY);
					break;
				case 2:
					mImageHomeArm.setImageResource(R.drawable.top_homearm);
					mImageOutArm.setImageResource(R.drawable.top_outarm_act);
					mImageDisArm.setImageResource(R.drawable.top_disarm);
					
		    		mTextHomeArm.setTextColor(Color.GRAY);
		    		mTextOutArm.setTextColor(colText);
		    		mTextDisArm.setTextColor(Color.GRAY);
					break;
			}
			
		}
	}
	
	/**
	 * 退出遅延時間を表示するダイアログを作成する
	 * 
	 * @param exitDelayTime
	 * @param notesString
	 */
	private void createDialogExitDelay(int exitDelayTime, String notesString) {
		// Any earlier selection dialog is cancelled first, so mDialogSelect holds only the new
		// one.
		cancelDialogSelect();
		final int ONE_MINUTE = 60;
		String title, message;
		int minute, second;
		// Seconds split into minutes and seconds: 135 gives minute 2 and second 15.
		minute = exitDelayTime / ONE_MINUTE;
		second = exitDelayTime % ONE_MINUTE;
		
		if (notesString == null || notesString.isEmpty()) {
			title = getString(R.string.exit_delay);
			message = getString(R.string.exit_delay_message, minute, second);
		} else {
			title = getString(R.string.dialog_title_notice);
			message = getString(R.string.exit_delay_message, minute, second)
					  + "\n" + getString(R.string.title_note) + "\n" + notesString;
		}
		mDialogSelect = new AlertDialog.Builder(this)
				 		.setTitle(title)
				 		.setMessage(message)
				 		.setPositiveButton(getString(R.string.ok),
				 			new DialogInterface.OnClickListener() {
				 				@Override
				 				public void onClick(DialogInterface dialog, int which) {
				 					// OK also stops the pending auto-close timer before closing
				 					// the dialog.
				 					if (mExitDelayTimer != null) {
				 						mExitDelayTimer.cancel();
				 					}
				 					dialog.cancel();
				 				}
				 			}
				 		)
				 		.setCancelable(false)
				 		.create();
	}

	
	/**
	 * Warning dialog that lists the open doors or windows after an arm change.
	 */
	private void createDialogLeftOpen(String notesString) {
		cancelDialogSelect();
		mDialogSelect = new AlertDialog.Builder(this)
				 		.setTitle(getString(R.string.dialog_title_notice))
				 		.setMessage(notesString)
				 		.setPositiveButton(getString(R.string.ok),
				 			new DialogInterface.OnClickListener() {
				 				@Override
				 				public void onClick(DialogInterface dialog, int which) {
				 					dialog.cancel();
				 				}
				 			}
				 		)
				 		.setCancelable(false)
				 		.create();
	}

	/**
	 * Arm-mode error dialog, also used for the Viana arm reply.
	 */
	private void createDialogSettingArmModeError() {
		cancelDialogSelect();
			mDialogSelect = new AlertDialog.Builder(this)
	 		.setTitle(getString(R.string.error))
	 		.setMessage(getString(R.string.arm_mode_error_message))
	 		.setPositiveButton(getString(R.string.ok),
	 			new DialogInterface.OnClickListener() {
	 				@Override
	 				public void onClick(DialogInterface dialog, int which) {
	 					dialog.cancel();
	 				}
	 			}
	 		)
	 		.setCancelable(false)
	 		.create();
	}
	
	@Override
	public void onClick(View view){
		HmdectLog.d("onClick");
		// Clicks count only when isClickEvent() allows, and none count while a firmware update
		// runs.
		if (isClickEvent()) {
			if (mSecurityModelInterface.isFirmwareUpdating()) {
				HmdectLog.d("[FW_Update] ファームウェアアップデート中につきボタン無効");
				return;
			}
			
			final int viewID = view.getId();
			
			//limited用遷移
			if (mSecurityModelInterface.getEnvOnlyChangeArm() && viewID == R.id.layoutCamera) {
				showCameraIsUnavailableDialog();
				return;
			}
			
			// アームボタンは無効
			if(mSecurityModelInterface.getBaseEnableFunctions(8)){
				switch(viewID){
					case R.id.layoutHomearm:
					case R.id.layoutOutarm:
					case R.id.layoutDisarm:
						return;
				}
			}
			
			// Inside the home network without a hub connection, only the camera works, and only
			// with HD cameras registered. With a connection every button is handled, except that
			// an unavailable phone shows a notice.
			if (mSecurityNetworkInterface.getInsideHome()) {
				if(!isBaseConnected()){
					if(viewID == R.id.layoutCamera) {
						// HDカメラが登録されている場合カメラ選択に遷移
						if(mSecurityModelInterface.isRegisteredHdcamExists() || mSecurityModelInterface.isRegisteredBaseUnitViaHdcamExists()){
							vm.softKeyPress(VIEW_ITEM.CAMERA_SELECT);
						}
					}
				}else{
					if (viewID == R.id.layoutPhone && !mModelInterface.isAvailablePhone()) {
						dialog = null;
						if (dialog == null) {
							dialog = new AlertDialog.Builder(this)
							.setTitle(getString(R.string.dialog_title_notice))
							.setMessage(getString(R.string.dialog_message_phone_not_use))
							.setPositiveButton(
									getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
					}).show();
						}
					}else{
						onClickHomeItem(viewID);
					}
				}
			} else {
				// Outside home the phone button is ignored. Arm-only mode uses the Viana arm
				// handling; connection state 3 handles the click directly.
				if (viewID != R.id.layoutPhone) {
					/*Limited用処理*/
					if(mSecurityModelInterface.getEnvOnlyChangeArm()){
						onClickHomeItemModelA(viewID);
					/*通常処理*/
					}else{
						if(mSecurityModelInterface.getBaseConnect() == 3){
							onClickHomeItem(viewID);
						}else{
							// With HD cameras registered, the camera button opens camera selection
							// without logging in to the hub.
							if(viewID == R.id.layoutCamera){
								if(mSecurityModelInterface.isRegisteredHdcamExists() || mSecurityModelInterface.isRegisteredBaseUnitViaHdcamExists()){
									vm.softKeyPress(VIEW_ITEM.CAMERA_SELECT);
									return;
								}
							}
							// ネットワーク接続状態を確認
							if (mSecurityNetworkInterface.isNetworkConnect()) {
								executeVianaLogin(viewID);
							} else {
								// 前回のダイアログが表示されている場合は消す
								if(mDialogCheckNetwork != null && mDialogCheckNetwork.isShowing()){
									mDialogCheckNetwork.dismiss();
								}
								mDialogCheckNetwork = new AlertDialog.Builder(HomeActivity.this)
									.setTitle(getString(R.string.error))
									.setMessage(getString(R.string.connection_aborted))
									.setPositiveButton(getString(R.string.ok), null)
									.create();
								mDialogCheckNetwork.show();
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Does nothing until the welcome dialog has been closed. In state 5 it sends the Viana info
	 * when the hub lacks it, otherwise the base setting check; state 3 only sends the base setting
	 * check; other states send nothing.
	 */
	private void checkLogin() {
		try {
			HmdectLog.i("checkLogin Called");
			int secOnlyInfoChecked = GeneralSettingsUtility.getInt(
					getContentResolver(),
					"seconlyinfochecked", 0);
			if (secOnlyInfoChecked == 0) {
				// 初期設定後のDialogが閉じられていない->処理しない
				HmdectLog.i("初期設定後のDialogが閉じられていない->処理しない");

			} else {
				int baseNum = mSecurityModelInterface
						.getCurrentConnectedBaseNumberWrapper();
				String baseVianaId = SecurityBaseInfoUtility.getString(
						getContentResolver(), baseNum,
						"viana_id", "");
				String baseCertificate = SecurityBaseInfoUtility.getString(
						getContentResolver(), baseNum,
						"certificate", "");
				int baseConnect = mSecurityModelInterface.getBaseConnect();
				if (baseConnect == 5) {

					// A request is needed when the selected hub has no stored Viana id or no
					// certificate (an empty string).
					boolean doRequest = (false | baseVianaId.equals(""))
							| baseCertificate.equals("");
					// With the new auth version, the id must also be sent once; getSendAuthID
					// turns true in vianaInfoSetting.
					if (SecurityModelInterface.isEnableNewAuthVersion()
							&& false == mSecurityModelInterface
									.getSendAuthID()) {
						doRequest = true;
					}
					if (doRequest) {
						// The values sent come from the app-wide settings, not the per-hub record.
						String vianaId = SecuritySettingsUtility.getString(
								getContentResolver(),
								"viana_id", "");
						String certificate = SecuritySettingsUtility
								.getString(
										getContentResolver(),
										"certificate",
										"");
						// Both values must be non-null and non-empty; otherwise the base setting
						// check is sent instead.
						boolean bHasInfo = true;
						if (null == vianaId) {
							HmdectLog.e("vianaId is null!!");
							bHasInfo = false;
						} else if (vianaId.isEmpty()) {
							HmdectLog.e("vianaId is empty!!");
							bHasInfo = false;
						}
						if (null == certificate) {
							HmdectLog.e("certificate is null!!");
							bHasInfo = false;
						} else if (certificate.isEmpty()) {
							HmdectLog.e("certificate is empty!!");
							bHasInfo = false;
						}
						if (bHasInfo) {
							JSONObject reqData = new JSONObject();
							reqData.put(
									"vianaID",
									vianaId);
							reqData.put(
									"cert",
									certificate);
							// The new auth version adds authVersion 1 and uses the Viana id as
							// authID. The reply arrives as HOME_VIANA_INFO_SETTING.
							if (SecurityModelInterface
									.isEnableNewAuthVersion()) {
								reqData.put(
										"authVersion",
										1);
								reqData.put(
										"authID",
										vianaId);
							}
							mSecurityModelInterface.setHomeRequestData(reqData);
							sendHttpRequest(
									VIEW_KEY.HOME_VIANA_INFO_SETTING, true);
							// Returns so the base setting check is sent only after the Viana info
							// reply.
							return;
						}
					}
					sendHttpRequest(VIEW_KEY.HOME_BASE_SETTING_CHECK, true);
				}
				if (baseConnect == 3) {
					sendHttpRequest(VIEW_KEY.HOME_BASE_SETTING_CHECK, true);
				}
			}
		} catch (JSONException e) {
			error(e);
		}
	}

	/**
	 * Stores the hub's Viana id and certificate in the current hub record, so the next checkLogin
	 * sees them and skips this request.
	 */
	private void vianaInfoSetting(HomeInfoData softKeyResData)
			throws JSONException {
		String baseVianaId = softKeyResData.getBaseVianaId();
		SecurityBaseInfoUtility.setString(getContentResolver(),
				mSecurityModelInterface
						.getCurrentConnectedBaseNumberWrapper(),
				"viana_id", baseVianaId);

		String baseCertificate = softKeyResData.getBaseCertificate();
		SecurityBaseInfoUtility.setString(getContentResolver(),
				mSecurityModelInterface
						.getCurrentConnectedBaseNumberWrapper(),
				"certificate", baseCertificate);

		// Only the new auth version stores the auth version and marks the id as sent.
		if (SecurityModelInterface.isEnableNewAuthVersion()) {
			int baseAuthVersion = softKeyResData.getBaseAuthVersion();
			mSecurityModelInterface.setBaseAuthVersion(baseAuthVersion);
			mSecurityModelInterface.setSendAuthID(true);
		}

		sendHttpRequest(VIEW_KEY.HOME_BASE_SETTING_CHECK, true);
	}

	/**
	 * Copies the hub settings from the reply into the model before continuing with the push
	 * registration check.
	 */
	private void checkInitialSetting(HomeInfoData softKeyResData)
			throws JSONException {
		mSecurityModelInterface.setForwardingPlace(softKeyResData
				.getForwardingPlace());

		mSecurityModelInterface.setCountryIdList(softKeyResData
				.getCountryIdList());
		mSecurityModelInterface.setLocationIdList(softKeyResData
				.getLocationIdList());

		mSecurityModelInterface.setMtuSetting(softKeyResData.getMtuSetting());

		if (SecurityModelInterface.isEnableNewAuthVersion()) {
			int baseAuthVersion = softKeyResData.getBaseAuthVersion();
			mSecurityModelInterface.updateBaseAuthVersion(baseAuthVersion);
		}

		mSecurityModelInterface.setBaseEnableFunctions(softKeyResData
				.getBaseEnableFunctions());

		mSecurityModelInterface.setMultiHubAvailability(softKeyResData
				.getMultiHubAvailability());

		mSecurityModelInterface.setServicePlan(softKeyResData.getServicePlan());

		// The options menu is rebuilt, since its items depend on the forwarding place, function
		// flags and multi-hub setting just stored.
		invalidateOptionsMenu();

		checkRegistrationID();
	}
	
	private void checkRegistrationID() throws JSONException {
		HmdectLog.d("RegistrationID: "
				+ mSecurityNotification.getResistrationID());
		// A push id is sent only when notifications are on and the stored id needs updating; its
		// reply (HOME_REGISTRATION_ID_SETTING) calls checkSwitchActivity(false).
		if (!SecurityConstant.DBG_SKIP_NOTIFY
				&& mSecurityNotification
						.checkUpdateRegistrationID(HomeActivity.this)) {

			HmdectLog.d("RegistrationID: "
					+ mSecurityNotification.getResistrationID());
			JSONObject reqData = new JSONObject();
			reqData.put("pushID",
					mSecurityNotification.getResistrationID());
			reqData.put("phoneType",
					1);
			mSecurityModelInterface.setHomeRequestData(reqData);
			sendHttpRequest(VIEW_KEY.HOME_REGISTRATION_ID_SETTING, true);
		} else {
			checkSwitchActivity(true);
		}
	}

	/**
	 * Picks the first matching screen: hub count warning, quick access grid (setting 1), quick
	 * access camera (setting 2), notification follow-up, firmware update, device update, and
	 * finally the home refresh.
	 */
	public void checkSwitchActivity(boolean isShowProgress) {
		final int baseNum = mSecurityModelInterface
				.getCurrentConnectedBaseNumberWrapper();
		boolean bShowShortCut = mSecurityModelInterface.getShowQuickAccess();
		int quickAccessSetting = SecurityBaseInfoUtility.getInt(
				getContentResolver(), baseNum,
				"quick_access_setting",
				0);
		// Without camera streaming both quick access branches are skipped.
		if (false == mSecurityNetworkInterface.isEnableCameraStreaming()) {
			bShowShortCut = true;
		}
		final int maxBaseInfoCount = mSecurityModelInterface
				.getRegisterableMaxHubCount();
		int currentBaseInfoCount = super.mModelInterface
				.getBaseInfoCount(true);
		
		if (currentBaseInfoCount > maxBaseInfoCount) {
			this.vm.closeProgressDialog();
			this.showMultiLocationMonitoringDisabledDialog();
		} else if (false == bShowShortCut
				&& quickAccessSetting == 1) {
			HmdectLog.d("checkSwitchActivity: QUICK_ACCESS_4_SCREEN");
			mSecurityModelInterface.setIsFromNotify(false);
			mSecurityModelInterface.setIsNotifyScreenOffDuring(false);

			// -1 leaves no single camera selected for the grid view.
			mSecurityModelInterface.setCameraDeviceNo(-1);

			if (isBaseConnected()) {
				mSecurityModelInterface.setShowQuickAccess(true);
				sendHttpRequest(
						VIEW_KEY.HOME_CAMERA_LIST_GETINFO, true);
				// Cleared so the next home refresh runs firstRefleshView again.
				m_isFirstRefleshView = false;
			} else if (mSecurityModelInterface.getEnvOnlyChangeArm() != true) {
				executeVianaLogin(-1);
			}
		} else if (false == bShowShortCut
				&& quickAccessSetting == 2) {
			HmdectLog.d("checkSwitchActivity: QUICK_ACCESS_CAMERA");
			mSecurityModelInterface.setIsFromNotify(false);
			mSecurityModelInterface.setIsNotifyScreenOffDuring(false);
			int deviceId = SecurityBaseInfoUtility.getInt(getContentResolver(),
					baseNum, "quick_access_camera_id", 0);
			mSecurityModelInterface.setCameraDeviceNo(deviceId);

			if (isBaseConnected()) {
				mSecurityModelInterface.setShowQuickAccess(true);
				sendHttpRequest(
						VIEW_KEY.HOME_CAMERA_LIST_GETINFO, true);
				m_isFirstRefleshView = false;
			} else if (mSecurityModelInterface.getEnvOnlyChangeArm() != true) {
				executeVianaLogin(-1);
			}
		} else if ((mSecurityModelInterface.isFromNotify() || mSecurityModelInterface
				.isNotifyScreenOffDuring()) && this.checkNotify()) {

		} else if (mSecurityModelInterface.getShowUpdate() != true
				&& viewFirmwareUpdate() == true) {
			mSecurityModelInterface.setShowUpdate(true);
			mSecurityModelInterface.setIsFromNotify(false);
			mSecurityModelInterface.setIsNotifyScreenOffDuring(false);
			vm.closeProgressDialog();
			vm.setView(VIEW_KEY.SETTING_FIRMWARE_STARTING_UPDATE);

		} else if (showDeviceUpdate() == true) {

		} else {
			if (isBaseConnected()) {
				HomeInfoData data = mSecurityModelInterface.getHomeInfoData();
				// Plain home refresh; with isEnableData201() true it redraws from cached data
				// without a request.
				sendHttpRequest(VIEW_KEY.START_HOME, isShowProgress,
						data.isEnableData201());
			} else {
				changeLogoutHomeDisp();
			}
		}
	}

	public boolean checkNotify() {
		// Any non-HD-camera notification clears the from-notify flag while connected.
		if (isBaseConnected()) {

			if (!checkHdcamNotifyState()) {
				mSecurityModelInterface.setIsFromNotify(false);
			}
		}
		// With connection state 1 (and not arm-only), HD camera alerts connect to the camera
		// directly; any other notice asks for a Viana connection with -2 and still returns false,
		// so checkSwitchActivity goes on to its later branches.
		if (mSecurityModelInterface.getBaseConnect() == 1) {

			if (!mSecurityModelInterface.getEnvOnlyChangeArm()) {

				String listener = mSecurityModelInterface.getNotifyListener();
				DeviceActionInfoData data = mSecurityModelInterface
						.getNotifyDataForListener();

				if ("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_SENSOR_INTENT_ACTION"
						.equals(listener)) {
					int state = data.getState();

					// Sensor state 29 with a camera linked to the device ends any camera session
					// and connects to that camera.
					if (state == 29) {
						int hdcamNum = mSecurityModelInterface
								.getHdcamNumberByDeviceNo(data.getDeviceNo());
						if (hdcamNum != -1) {
							// セッション接続を強制切断
							SecurityNetworkInterface.getInstance()
									.executeHdcamDisconnect();
							connectHdCamera(hdcamNum);
							return true;
						}
					}
				} else if ("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_CAMERA_INTENT_ACTION"
						.equals(listener)) {
					if (data.getKey().equals("camera") == true) {
						int state = data.getState();
						switch (state) {
						// These camera states return true even when no HD camera matches the
						// device number, so nothing else opens.
						case -7:
						case 7:
						case 8:
						case 9:
						case 10:
						case 11:

							int hdcamNum = mSecurityModelInterface
									.getHdcamNumberByDeviceNo(data.getDeviceNo());
							if (hdcamNum != -1) {
								// セッション接続を強制切断
								SecurityNetworkInterface.getInstance()
										.executeHdcamDisconnect();
								connectHdCamera(hdcamNum);
							}
							return true;
						}
					}
				}

				mSecurityModelInterface
						.setNextViewItemAfterLogin(-2);
				if (Integer.valueOf("0").intValue() == SecuritySettingsUtility
						.getInt(getContentResolver(),
								"confirm_viana_connect",
								0)) {
					vm.showConfirmVianaDialog();
				} else {
					vm.showProgressDialogForViana();
					vm.softKeyPress(VIEW_ITEM.VIANA_CONNECT);
				}
			}
		} else {
			// Other connection states: the notice opens its own screen here.
			String listener = mSecurityModelInterface.getNotifyListener();

			// A notice received with the screen off is handled once: the flag is cleared, and a
			// sensor notice turns off the alert-stop display.
			if (mSecurityModelInterface.isNotifyScreenOffDuring()) {
				// 画面OFF中の通知判定
				if ("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_SENSOR_INTENT_ACTION"
						.equals(listener)) {
					mSecurityModelInterface.setIsDispSensorToAlertStop(false);
				}
				mSecurityModelInterface.setIsNotifyScreenOffDuring(false);
			}

			// A home notice only shows the SD card error for the two SD states and returns false.
			if ("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_HOME_INTENT_ACTION".equals(listener)) {
				HmdectLog.d("checkSwitchActivity: NOTIFY_HOME_INTENT_ACTION");

				DeviceActionInfoData data = mSecurityModelInterface
						.getNotifyDataForListener();
				if (data.getKey().equals(
						"camera") == true) {
					switch (data.getState()) {
					case SecurityNotification.CAMERA_STATE_HDCAM_FAILURE_SD_ERROR:
					case SecurityNotification.CAMERA_STATE_HDCAM_SD_ACCESS_ERROR:
						vm.showCommonErrDialogImmediate(
								CommonErrDialog.HDCAM_SD_NG,
								"[HDCAM]SD Card Error. : NG");
						break;
					}
				}
			} else if ("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_CAMERA_INTENT_ACTION"
					.equals(listener)) {
				// The multiple-notify value for the camera comes from the stored notification
				// record of the current hub.
				int multipleNotify = SecurityDeviceActionInfoUtility.getInt(
						getContentResolver(),
						mSecurityModelInterface
								.getCurrentConnectedBaseNumberWrapper(),
						"camera",
						"MULTIPLE_NOTIFY");

				DeviceActionInfoData data = mSecurityModelInterface
						.getNotifyDataForListener();
				if (data.getKey().equals("camera") == true) {
					int state = data.getState();
					switch (state) {
					case -7:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:

						int hdcamNum = mSecurityModelInterface
								.getHdcamNumberByDeviceNo(data.getDeviceNo());
						if (hdcamNum != -1) {
							// セッション接続を強制切断
							SecurityNetworkInterface.getInstance()
									.executeHdcamDisconnect();
							connectHdCamera(hdcamNum);
						}
						return true;
					}
				}

				// A recording state with multiple notify 1 opens the camera list; otherwise the
				// single notified camera is selected.
				if (mSecurityNotification.checkStateCameraRec(data.getState())
						&& multipleNotify == 1) {
					HmdectLog.d("checkSwitchActivity: NOTIFY_CAMERA_LIST");
				} else {
					HmdectLog.d("checkSwitchActivity: NOTIFY_CAMERA");
					m_isCameraView = true;
					mSecurityModelInterface.setCameraDeviceNo(data
							.getDeviceNo());
				}

				if (isBaseConnected()) {
					// Without streaming the method returns false and checkSwitchActivity goes on
					// to its other branches.
					if (false == mSecurityNetworkInterface
							.isEnableCameraStreaming()) {
						return false;
					}
					sendHttpRequest(
							VIEW_KEY.HOME_CAMERA_LIST_GETINFO,
							true);
				} else {
					executeVianaLogin(-1);
				}
				// Cleared so the next home refresh runs firstRefleshView again.
				m_isFirstRefleshView = false;
				return true;
			} else if ("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_SENSOR_INTENT_ACTION"
					.equals(listener)
					|| "com.zennolor.psn.android.hmdect.security.notification.NOTIFY_MIMAMORI_INTENT_ACTION"
							.equals(listener)) {
				HmdectLog.d("checkSwitchActivity: NOTIFY_SENSOR");

				DeviceActionInfoData data = mSecurityModelInterface
						.getNotifyDataForListener();
				int state = data.getState();
				// State 29 linked to an HD camera connects to it without ending the current
				// session first, unlike the state-1 branch above.
				if (state == 29) {
					int hdcamNum = mSecurityModelInterface
							.getHdcamNumberByDeviceNo(data.getDeviceNo());
					if (hdcamNum != -1) {
						connectHdCamera(hdcamNum);
						return true;
					}
				}

				if (isBaseConnected()) {
					sendHttpRequest(
							VIEW_KEY.HOME_SENSOR_ALERT_GETINFO,
							true);
				} else {
					executeVianaLogin(-1);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs one home button. The arm buttons send modes 1 (home), 2 (away) and 0 (disarm). After
	 * the switch the next-view code is always reset to 0.
	 */
	private void onClickHomeItem(int viewID) {
		switch (viewID) {
		case R.id.layoutHomearm:
			vm.closeProgressDialog();
			armModeSet(1);
			break;
		case R.id.layoutOutarm:
			vm.closeProgressDialog();
			armModeSet(2);
			break;
		case R.id.layoutDisarm:
			vm.closeProgressDialog();
			armModeSet(0);
			break;
		case R.id.layoutCamera:
			SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification
					.getNotifyData(
							HomeActivity.this,
							mSecurityModelInterface
									.getCurrentConnectedBaseNumberWrapper(),
							"camera");
			// An unchecked camera notice takes priority. States -7 and 7 to 11 map the device
			// number to an HD camera; when none matches, the normal camera handling below runs.
			// The other HD camera states pass the device number straight to connectHdCamera.
			if (dbData != null && dbData.mCheckFlag == 0) {
				switch (dbData.mState) {
				case -7:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:

					int hdcamNum = mSecurityModelInterface
							.getHdcamNumberByDeviceNo(dbData.mDeviceNo);
					if (hdcamNum != -1) {
						mButtonCamera.stopAnimation();
						mButtonCamera.setMessage("");
						connectHdCamera(hdcamNum);
						return;
					}
					break;
				case SecurityNotification.CAMERA_STATE_HDCAM_MOTION:
				case SecurityNotification.CAMERA_STATE_HDCAM_TEMP:
				case SecurityNotification.CAMERA_STATE_HDCAM_SOUND:
				case SecurityNotification.CAMERA_STATE_HDCAM_MANUAL_START:
				case SecurityNotification.CAMERA_STATE_HDCAM_SCHEDULE_START:
				case SecurityNotification.CAMERA_STATE_HDCAM_SENSOR_START:
				case SecurityNotification.CAMERA_STATE_HDCAM_FAILURE_OTHER:
					mButtonCamera.stopAnimation();
					mButtonCamera.setMessage("");
					connectHdCamera(dbData.mDeviceNo);
					return;
				}
			}

			// With HD cameras the camera selector opens, or camera list info is requested when
			// switchCameraMenu chose a single camera.
			if (mIsConnectHdCamera) {

				if (mIsSendCamera) {
					sendHttpRequest(
							VIEW_KEY.HOME_CAMERA_LIST_GETINFO, true);
				} else {
					vm.softKeyPress(VIEW_ITEM.CAMERA_SELECT);
				}
			} else {
				// With only legacy cameras the first-refresh flag is cleared and the camera list
				// opens, or the info request is sent for one camera.
				if (mIsConnectCamera) {
					m_isFirstRefleshView = false;
					if (mIsSendCamera) {
						sendHttpRequest(
								VIEW_KEY.HOME_CAMERA_LIST_GETINFO, true);
					} else {
						vm.softKeyPress(VIEW_ITEM.START_CAMERA_LIST);
					}
				} else {
					vm.closeProgressDialog();
				}
			}
			break;
		case R.id.layoutSensor:
			if (mIsConnectSensor) {
				mSecurityModelInterface.setIsDispSensorAlert(false);
				sendHttpRequest(VIEW_KEY.HOME_SENSOR_ALERT_GETINFO,
						true);
			} else {
				vm.closeProgressDialog();
			}
			break;
		case R.id.layoutPlug:
			// Exactly one connected control device opens the any-device screen; otherwise the
			// device list opens.
			if (mIsConnectControl) {
				HomeInfoData data = mSecurityModelInterface.getHomeInfoData();
				int item = data.getConnectAtOneDevice();

				if (item != 0) {
					vm.softKeyPress(VIEW_ITEM.START_CONTROL_ANY_DEVICES);
				} else {
					this.vm.softKeyPress(VIEW_ITEM.START_CONTROL_DEVICES);
				}
			} else {
				vm.closeProgressDialog();
			}
			break;
		case R.id.layoutPhone:
			vm.closeProgressDialog();
			vm.softKeyPress(VIEW_ITEM.START_DIAL);
			break;
		case R.id.layoutSmartControl:
			vm.closeProgressDialog();
			vm.softKeyPress(VIEW_ITEM.START_SMART_CONTROL);
			break;
		case R.id.layoutSetup:
			vm.closeProgressDialog();
			vm.softKeyPress(VIEW_ITEM.START_DEVICE_SETTING);
			break;
		default:
			break;
		}
		// ログイン後処理をクリア
		this.mSecurityModelInterface
				.setNextViewItemAfterLogin(0);
	}

    /**
     * True only in connection state 5 when the cached home info reports a firmware update.
     */
    public boolean viewFirmwareUpdate() {
        boolean isFirmVerUp = false;
        if (mSecurityModelInterface.getBaseConnect() == 5) {
            boolean bVerUp = mSecurityModelInterface.getHomeInfoData().isFirmupdate();
            HmdectLog.i("[FW_Update]verup is " + bVerUp);
            if (bVerUp) {
                if(mSecurityModelInterface.isCountryCodeGermany()
                        && !mSecurityModelInterface.getBaseEnableFunctions(128)){
                    isFirmVerUp = true;
                } else {
                    isFirmVerUp = true;
                }
            }
        }

        return isFirmVerUp;
    }

    /**
     * Cancels and forgets the selection dialog; calling it with none open does nothing.
     */
    private void cancelDialogSelect() {
        if (mDialogSelect != null) {
            mDialogSelect.cancel();
            mDialogSelect = null;
        }
    }

    /**
     * Closes the current dialog first, so at most one progress dialog is open. Arm-mode changes
     * show the changing-mode text; the firmware update start shows none.
     */
    public void showProgressDialog(VIEW_KEY displayKey) {
        vm.closeProgressDialog();
        if (displayKey == VIEW_KEY.HOME_ARM_MODE_SETTING) {
            vm.showProgressDialog(-1, R.string.changing_mode);
        } else if (displayKey == VIEW_KEY.HOME_FIRMWARE_UPDATE_START) {
            // none progress dialog
        } else {
            vm.showProgressDialog();
        }
    }

    /**
     * Used for JSON errors: the progress dialog is closed so the screen does not stay busy.
     */
    private void error(Exception e) {
        vm.closeProgressDialog();
        e.printStackTrace();
    }

    /**
     * Sets menu items from the hub's functions, connection data and stored settings.
     * onPrepareOptionsMenu runs again after invalidateOptionsMenu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // 使い方メニュー.
        if( !mSecurityModelInterface.getBaseEnableFunctions(8)){
            // Guide and support are only set visible when the hub lacks function 8; otherwise they
            // keep their default state from the menu resource.
            menu.findItem(R.id.users_guide).setVisible(true);
            //カスタマーサポート
            menu.findItem(R.id.customer_support).setVisible(true);
        }
        // "アクセスポイントを選択"
        menu.findItem(R.id.select_access_point).setVisible(true);
        // "アプリを連動"
        menu.findItem(R.id.integrate_hd_camera).setVisible(true);
        // "カメラとセンサーを登録　"
        menu.findItem(R.id.register_devices).setVisible(true);
        // "親機の登録解除"
        menu.findItem(R.id.deregistration_from_hub).setVisible(true);
        // "アプリを終了"
        menu.findItem(R.id.action_exit).setVisible(true);
        // "デモモード"
        menu.findItem(R.id.demo_mode_items).setVisible(true);
        // "親機を選択"
        MenuItem itemSelectHub =  menu.findItem(R.id.select_hub);
        // Hub selection is visible only when the user's selected hub allows multiple hubs.
        int userSelectedBaseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
        boolean isMultiBaseFunc = mSecurityModelInterface.getMultiHubEnabled(userSelectedBaseNumber);
        itemSelectHub.setVisible(isMultiBaseFunc);
        //自動ログインモード解除
        int baseNumber = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
        // The auto-login item is always shown but enabled only while the current hub's stored
        // auto_login is 1.
        int status = SecurityBaseInfoUtility.getInt(getContentResolver(), baseNumber, "auto_login", 0);
        boolean isBuseBase = false;
        if(status == 1){
            isBuseBase = true;
        }
        menu.findItem(R.id.cancel_auto_login).setVisible(true).setEnabled(isBuseBase);

        //------------------------------
        // アクセスポイント選択・親機の登録解除は、設定時のメニュー同様バージョンアップ中は非表示
        //------------------------------
        if (mSecurityModelInterface.isFirmwareUpdating()){
            HmdectLog.d("[FW_Update] option menu invisible");
            menu.findItem(R.id.select_access_point).setVisible(false);
            menu.findItem(R.id.deregistration_from_hub).setVisible(false);
            menu.findItem(R.id.cancel_auto_login).setVisible(false);
        }

        // "helpline"
        boolean isVisibleHelpline =
                (mSecurityModelInterface.getForwardingPlace() == AREA_CODE.E.getCode());
        // The helpline item depends only on the forwarding place being area E.
        menu.findItem(R.id.call_helpline).setVisible(isVisibleHelpline);

        if (mSecurityModelInterface.getEnvOnlyChangeArm()) {
            menu.findItem(R.id.cancel_auto_login).setVisible(false);
        }
        // Title choice: function 1 outside area NE gives the multi-location title; otherwise more
        // than one registered hub gives select hub, and a single hub gives add hub.
        if (mSecurityModelInterface.getBaseEnableFunctions(1)
                && (mSecurityModelInterface.getForwardingPlace() != AREA_CODE.NE.getCode())) {
            itemSelectHub.setTitle(R.string.multi_location_monitoring);
        } else if (mModelInterface.getBaseInfoCount(true) > 1) {
            itemSelectHub.setTitle(R.string.select_hub);
        } else {
            itemSelectHub.setTitle(R.string.add_hub);
        }
        // "アプリを連動"
        if (!mSecurityModelInterface.isRegisteredHdcamExists() || !mSecurityModelInterface.getEnvHdcamra()) {
            menu.findItem(R.id.integrate_hd_camera).setVisible(false);
        }
        menu.findItem(R.id.action_expand_your_system).setVisible(isExpandYourSystemShowable());
        
        // The terms item is only set visible here; for other devices it keeps its default.
        if(mSecurityModelInterface.checkedConnectionDevicesIsEu()) {
            menu.findItem(R.id.terms_of_use_privacy_notice).setVisible(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @SuppressLint("InflateParams")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
        case R.id.action_video:
            //ビデオトリガー
            intent = new Intent();
            intent.setClass(HomeActivity.this, VideoActivity.class);
            startActivity(intent);
            break;

        case R.id.action_attribute:
            // 属性変更トリガー
            intent = new Intent();
            intent.setClass(HomeActivity.this, VideoAttributeActivity.class);
            startActivity(intent);
            break;

        case R.id.action_expand_your_system:
            vm.setView(VIEW_KEY.EXPAND_YOUR_SYSTEM);
            break;

        // デモモード
        case R.id.demo_mode_items:
            intent = new Intent(this, DemoActivity.class);
            intent.putExtra("menu_select_id", true);
            startActivity(intent);
            break;

        // ヘルプライン
        case R.id.call_helpline:
            showDialogCallHelpline();
            break;

        // 自動ログインモードを解除.
        case R.id.cancel_auto_login:
            showCancelAutoLoginDialog();
            break;

        case R.id.select_hub:
            //親機リストへ
            vm.softKeyPress(VIEW_ITEM.SELECT_HUB);
            break;

        // アプリを連動
        case R.id.integrate_hd_camera:
            showDialogLogIntegrateHDcamera(false);
            break;

        // カメラとセンサーを登録
        case R.id.register_devices:
            if (checkConnectHub()) {
                vm.softKeyPress(VIEW_ITEM.START_REGISTRATION);
            }
            break;

        // 親機の登録解除
        case R.id.deregistration_from_hub:
            // With more than one hub the user first picks one. With one hub a connected hub gets
            // the plain confirmation, and an unconnected hub gets the dialog that can forget it
            // locally.
            if(mModelInterface.getBaseInfoCount(true) > 1){
                //複数台の場合は選択画面を表示する
                vm.softKeyPress(VIEW_ITEM.HUBLIST_DEREGISTRATION_FROM_HUB);
            }else{
                //１台のみの場合は、直接登録解除確認メッセージを表示する
                if (isBaseConnected()) {
                    showDeregistrationCheckDialog();
                } else {
                    showDeregistrationNoConnectionCheckDialog();
                }
            }
            break;

        // アクセスポイントを選択
        case R.id.select_access_point:
            vm.softKeyPress(VIEW_ITEM.START_SETTING_SELECT_STARTING_WIRELESS);
            break;

        // TermsOfUsePrivacyNoticeMenuItem
        case R.id.terms_of_use_privacy_notice:
            showDialogTouPn();
            break;

        // メニューのアプリを終了で終了.
        case R.id.action_exit:
            // exit時のダイアログ表示の設定を取得して、ポップアップ表示／非表示の設定
            if (mModelInterface.isExitDialog() &&
                        !mSecurityModelInterface.existsHubHavingFunction(8)) {
                // ポップアップ表示を行う場合の設定処理
                View dialogView =
                        LayoutInflater.from(HomeActivity.this).inflate(R.layout.dialog, null);
                TextView message = (TextView)dialogView.findViewById(R.id.dialog_message);
                final CheckBox cb = (CheckBox)dialogView.findViewById(R.id.dialog_check);
                // ダイアログメッセージの表示 
                message.setText(getString(R.string.dialog_message_exit));
                // チェックボックスの表示
                cb.setVisibility(View.VISIBLE);
                // ダイアログの表示
                new AlertDialog.Builder(HomeActivity.this)
                        .setTitle(getString(R.string.dialog_title)).setView(dialogView)
                        // OKボタン設定
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            // OKボタン押下時の処理
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // チェックボックスのオンオフ判定
                                if (cb.isChecked() == true) {
                                    // 次回からポップアップを表示しない設定
                                    mModelInterface.setExitDialog(false);
                                }
                                // viewItemを設定
                                vm.setViewKey(VIEW_KEY.EXIT_HMDECT);
                                vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
                            }
                            // NGボタン設定
                        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            // NGボタン押下時のアプリは終了しない
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();

                   // Returns here so the app does not exit before the user confirms.
                   return super.onOptionsItemSelected(item);
            }
            // viewItemを設定
            vm.setViewKey(VIEW_KEY.EXIT_HMDECT);
            vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
            break;
            
        default:

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 内容：   親機に接続されているか確認する
     * @return true：接続あり false:接続なし
     */
    private boolean checkConnectHub() {
        // Returns whether the hub is connected; when it is not, the not-connected registration
        // error is shown.
        boolean result = false;
        if (isBaseConnected()) {
            result = true;
        } else {
            showErrorDialog(R.string.not_connected_at_the_time_of_registration);
        }
        return result;
    }

    /**
     * カスタムダイアログ 表示
     * 
     * @param msgID ダイアログメッセージ
     **/
    private void showErrorDialog(int msgID) {
        showCustomDialog(new ViewManager.DialogParameter(R.string.setting_error, msgID,
                new ViewManager.DialogBtnParameter(R.string.ok)));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back is handled on key-up. A repeat press while BACK_HMDECT is current is ignored, and
        // the event is always consumed.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((vm.getView() == VIEW_KEY.BACK_HMDECT)) {
                HmdectLog.i("既にBackキー処理実行中の為処理しない");
            } else {
                HmdectLog.i("Backキー処理実行開始");
                vm.setViewKey(VIEW_KEY.BACK_HMDECT);
                vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
            }
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }
    
    /**
     * 機 能：接続状態が変更された時のハンドラ.
     * @param beforeConnect 接続前の状態
     * @param connect 接続状態
     */
    @Override
    public void eventNotifyChangeBaseConnect(int beforeConnect, int connect) {
        // Ignored when only HD cameras are registered. Otherwise the action bar shows the new
        // state: 0, 1, 2 and 4 switch to the logged-out look, 3 removes the common error, and 5
        // restarts the home flow unless a firmware update runs.
        HmdectLog.i("connect is " + connect);
        if (mSecurityModelInterface.isRegisteredHdcamOnly()) {
            return;
        }

        setActionBarHome(connect);
        switch (connect) {
            case 0:
            case 1:
            case 2:
            case 4:
                changeLogoutHomeDisp();
                break;
            case 3:
                removeCommonErrDialog();
                break;
            case 5:
                // 接続済み
                // 端末バージョンアップ中は、バージョンアップ動作が完了するまでHome画面へ遷移しないようにする
                if (!mSecurityModelInterface.isFirmwareUpdating() ) {
                    restartHome();
                }
                removeCommonErrDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 機 能: 解除確認ダイアログ表示
     */
    private void showDeregistrationCheckDialog() {
        // Confirming starts the deletion of this device on the connected hub.
        AlertDialog.Builder alertDialogBuilder =
            new AlertDialog.Builder(this).setTitle(R.string.deregistration_from_hub)
                .setMessage(R.string.setting_deregistration_check)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                                deregistrationMyDevice();
                        return;
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDerCheck.dismiss();
                        return;
                    }
                });
        mDerCheck = alertDialogBuilder.create();
        mDerCheck.setCanceledOnTouchOutside(false);
        mDerCheck.show();
    }
    
    /**
     * Deregistration when the hub was not connected: a connected hub deletes at once, inside home
     * or in arm-only mode the failure dialog opens, and otherwise the Viana connection state
     * decides.
     */
    private void connectAndDeregisterMyDevice() {
        // 未接続状態から登録解除
        boolean isBaseConnected = isBaseConnected();
        if (isBaseConnected) {
        	deregistrationMyDevice();
    
        } else if (mSecurityNetworkInterface.getInsideHome()) {
            HmdectLog.i("connectionAndDeregistrationMyDevice() isIndoor:true");
            showFailedToDeregRemotelyDialog();

        } else if (mSecurityModelInterface.getEnvOnlyChangeArm()) {
            HmdectLog.i("connectionAndDeregistrationMyDevice() EnvOnlyChangeArm:true");
            showFailedToDeregRemotelyDialog();

        } else {
            HmdectLog.i("connectionAndDeregistrationMyDevice() isIndoor:%bfalse");
            int connectionState = mSecurityNetworkInterface.getVianaConnectState();
            // With an open Viana session the deletion starts at once. Otherwise, after
            // confirmation or directly, the app connects with -5. The path runs: Viana callback
            // state 2, auto-login, login reply -5, deletion with deviceKind 7, and the reply in
            // the raw refleshViewReal.
            switch (connectionState) {
                case 2:
                    HmdectLog.i("connectionAndDeregistrationMyDevice() viana:VIANA_CONNECTED");
                    deregistrationMyDevice();
                    break;

                default:
                    HmdectLog.i("connectionAndDeregistrationMyDevice() viana:some kind of VIANA_DISCONNECTED");
                    int confirmVianaConnect =
                        SecuritySettingsUtility.getInt(getContentResolver(), "confirm_viana_connect", 0);
                    if (confirmVianaConnect == 0) {
                        // エンド設定のフラグが0なら、viana接続確認ダイアログの表示
                        showConfirmVianaDialog(true, null);

                    } else {
                        // エンド設定のフラグが0以外なら、viana接続してから登録解除処理を継続する
                        vm.showDeregistrationProgressDialogViaViana();

                        mSecurityModelInterface.setNextViewItemAfterLogin(-5);
                        vm.setViewKey(VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB);
                        vm.softKeyPress(VIEW_ITEM.VIANA_CONNECT);
                    }
                    break;
            }
        }
    }

    /**
     * 機 能: 未接続時の登録解除確認ダイアログ表示
     */
    @SuppressLint("InflateParams")
    private void showDeregistrationNoConnectionCheckDialog() {
        // The dialog's checkbox chooses between connecting first and forgetting the hub only
        // inside the app.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.deregistration_from_hub);

        View customView = getLayoutInflater().inflate(R.layout.deregistration_no_connection_check, null);
        TextView message = (TextView) customView.findViewById(R.id.message);
        message.setText(R.string.deregistration_no_connection_confirm_msg);
        message.setVisibility(View.VISIBLE);
        final CheckBox forgetHubCheck = (CheckBox) customView.findViewById(R.id.forget_hub_check);
        builder.setView(customView);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Unchecked: the connect-and-deregister flow. Checked: a local deregistration
                    // with code -6, the remote state set to UNREGISTER, fast-connect data and
                    // token cleared, and call notifications reset.
                    if (!forgetHubCheck.isChecked()) {
                        // 接続してから登録解除
                        connectAndDeregisterMyDevice();
                        break;
                    }
                    // アプリ内の親機のみ登録解除
                    vm.showProgressDialog();

                    mIsDeregFromTop = true;
                    mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", true);
                    mSecurityModelInterface.setNextViewItemAfterLogin(-6);

                    int baseIndex = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
                    mSecurityModelInterface.setCurrentConnectedBaseNumberWrapper(baseIndex);
                    mSecurityControlManager.remoteStateChanged(HdvcmRemoteState.State.UNREGISTER);

                    mSecurityNetworkInterface.resetFastConnectInfo();
                    CollaborationModelInterface.getInstance().resetToken();

                    PhoneNotification.resetCallNotification();
                    break;
                // Cancel closes the dialog, and the cancel listener clears the reference.
                default:
                    mDeregNoConnectionCheck.cancel();
                    break;
                }
            }
        };

        builder.setPositiveButton(R.string.ok, listener);
        builder.setNegativeButton(R.string.cancel, listener);
        mDeregNoConnectionCheck = builder.create();
        mDeregNoConnectionCheck.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mDeregNoConnectionCheck = null;
            }
        });

        mDeregNoConnectionCheck.setCanceledOnTouchOutside(false);
        mDeregNoConnectionCheck.show();
    }

	/**
	 * 接続エラー時のイベント
	 * @param errFactor
	 */
	@Override
	public void eventNotifyVianaDisconnect(int errFactor) {
        // errFactor 4 means the device is in use by another user: only a toast is shown. During
        // deregistration the failure dialog opens; any other view gets the network error.
        vm.closeProgressDialog();
    	if (errFactor == 4) {
    		HmdectLog.i("eventNotifyVianaDisconnect(" + errFactor + ") Device is in use.");
    		vm.toastShowOtherUserUses();
    		return;
    	}

    	VIEW_KEY viewKey = vm.getView();
    	HmdectLog.d("eventNotifyVianaDisconnect(" + errFactor + ") VIEW_KEY:" + viewKey);
        switch(viewKey) {
        case HOME_DEREGISTRATION_FROM_HUB:
            vm.setViewKey(VIEW_KEY.START_HOME);	// 表示中の進捗を抜ける
            mSecurityModelInterface.setNextViewItemAfterLogin(0);
        	showFailedToDeregRemotelyDialog();
        	break;
        default:
            vm.showErrNetworkAccessDialog(errFactor);
    	}
	}
	
    /**
     * 登録解除失敗ダイアログを表示.
     */
    @SuppressLint("InflateParams")
    private void showFailedToDeregRemotelyDialog() {
    	// Shows at most one instance. The OK handler reads the forget-hub box from the dialog
    	// itself, so the box's state at the moment of the click decides.
    	HmdectLog.d("showFailedToDeregRemotelyDialog()");

        if (mFailedToDeregRemotelyDialog == null ||
                !mFailedToDeregRemotelyDialog.isShowing()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.deregistration_from_hub);

            View customView = getLayoutInflater().inflate(R.layout.dialog_failed_to_deregister, null);
            builder.setView(customView);

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CheckBox forgetHub = (CheckBox)((AlertDialog)dialog).findViewById(R.id.forget_hub);
                    // Checked: the hub is forgotten locally, as in the no-connection dialog.
                    // Unchecked: the progress view is left by going back to start-home.
                    if (forgetHub.isChecked()) {
                        // 登録解除処理
                        vm.showProgressDialog();

                        mIsDeregFromTop = true;
                        mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", true);
                        mSecurityModelInterface.setNextViewItemAfterLogin(-6);

                        int baseIndex = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
                        mSecurityModelInterface.setCurrentConnectedBaseNumberWrapper(baseIndex);
                        mSecurityControlManager.remoteStateChanged(HdvcmRemoteState.State.UNREGISTER);
                        
                        mSecurityNetworkInterface.resetFastConnectInfo();
                        CollaborationModelInterface.getInstance().resetToken();

                        PhoneNotification.resetCallNotification();
                    } else {
                        vm.setViewKey(VIEW_KEY.START_HOME);	// 表示中の進捗を抜ける
                    }
                }
            };

            builder.setPositiveButton(R.string.ok, listener);
            // Not cancelable and no outside touch, so OK is the only way out.
            builder.setCancelable(false);
            mFailedToDeregRemotelyDialog = builder.create();
            mFailedToDeregRemotelyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mFailedToDeregRemotelyDialog = null;
                }
            });

            mFailedToDeregRemotelyDialog.setCanceledOnTouchOutside(false);
            mFailedToDeregRemotelyDialog.show();
        }
    }

    /**
     * OK turns auto-login off; the menu reads the stored flag to enable this item.
     */
    private void showCancelAutoLoginDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                .setTitle(R.string.cancel_auto_login)
                .setMessage(R.string.cancel_auto_login_msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSecurityModelInterface.setAutoLoginInfo(false);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCancelAutoLogin.dismiss();
                    }
                });
        mCancelAutoLogin = alertDialogBuilder.create();
        mCancelAutoLogin.setCanceledOnTouchOutside(false);
        mCancelAutoLogin.show();
    }

    private void deregistrationMyDevice() {
        // Only a connected hub can delete this device; otherwise the failure dialog opens.
        if (isBaseConnected()) {
            mIsDeregFromTop = true;
            vm.setViewKey(VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB);
            PhoneNotification.resetCallNotification();
            try {
                // own number digits are read as hexadecimal
                int ownNumHex = mModelInterface.getOwnNumber();
                // Example: own number 1234 becomes "1234" and parses as hex to 4660, which goes
                // out as deviceNo with deviceKind 7.
                int ownNum = Integer.parseInt(String.valueOf(ownNumHex), 16);
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("deviceKind", 7);
                jsonObj.put("deviceNo", ownNum);
                mSecurityModelInterface.setSettingMap("RequestData", jsonObj);
                mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", true);
                vm.showProgressDialog();
                // The flag makes the delete reply count as a deregistration in the raw
                // refleshViewReal.
                mDeregistrationflg = true;
                vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
            } catch (JSONException e) {
                showFailedToDeregRemotelyDialog();
            }
        }
        else {
            showFailedToDeregRemotelyDialog();
        }
    }

    @Override
    public void showUpdateErrDialog() {
        super.showUpdateErrDialog();
        // Only one error dialog at a time; OK closes it through the view manager.
        if(mUpdateErrorDialog == null){

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                    .setTitle(R.string.setting_firmware_update)
                    .setMessage(R.string.firmware_update_failed)
                    .setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            vm.closeUpdateErrDialog();
                        }
                    });
            mUpdateErrorDialog = alertDialogBuilder.create();
            mUpdateErrorDialog.setCanceledOnTouchOutside(false);
            mUpdateErrorDialog.show();
        }
    }

    @Override
    public void closeUpdateErrDialog() {
        HmdectLog.d("[FW_Update]closeUpdateErrDialog");
        if(mUpdateErrorDialog != null){
            mUpdateErrorDialog.dismiss();
            mUpdateErrorDialog = null;
        }
    }

    /**
     * Builds the body for custom dialog kinds 1, 2, 7, 8 and 12. Kinds without a case keep the
     * plain message from their DialogParameter.
     */
    @Override
    public void adjustCustomDialog(int kind, AlertDialog.Builder adb) {
        switch(kind){
            case 1:
                adjustWhatNewDialog(kind, adb);
                break;
            case 2:
                adjustHubAlarmDialog(kind, adb);
                break;
            case 7:
                adjustDeviceUpdateDialog(kind, adb);
                break;
            case 8:
                adjustMultiLocationMonitoringDisabledDialog(adb);
                break;
            case 12:
                adjustIntegrateHDcameraDialog(adb);
                break;
            default:
                break;
        }
    }

    private void showMultiLocationMonitoringDisabledDialog() {
        // Not shown again while one is open; the message is -1 because
        // adjustMultiLocationMonitoringDisabledDialog sets the body.
        if (isAlertShowing(8)) {
            return;
        }
        // ボタン
        ViewManager.DialogBtnParameter btnParam = new ViewManager.DialogBtnParameter(R.string.ok);

        // ダイアログ
        ViewManager.DialogParameter dialogParam = new ViewManager.DialogParameter(
                8,
                R.string.warning, -1, btnParam
        );
        showCustomDialog(dialogParam);
    }

    @SuppressLint("InflateParams")
    private void adjustMultiLocationMonitoringDisabledDialog(AlertDialog.Builder adb) {
        View layoutView = getLayoutInflater().inflate(R.layout.description_dialog_kakin_link, null);
        TextView alertMessage = (TextView) layoutView.findViewById(R.id.message);
        String msg = getString(R.string.multihub_kakin_deregister_alert);

        int baseEnableFunctions = mSecurityModelInterface.getBaseEnableFunctions();
        int hubFunction = 129;
        int multiHubAvailability = mSecurityModelInterface.getMultiHubAvailability();

        // The plan note and web page button appear only when both function bits of 129 (1 and 128)
        // are set and multi-hub availability is not 1. Flags 0x81 pass; 0x80 does not.
        if (((baseEnableFunctions & hubFunction) == hubFunction)
                && (multiHubAvailability != 1)) {
            msg = msg + "\n\n" + getString(R.string.multihub_freeplan_notes);
            // add button
            View btn = layoutView.findViewById(R.id.btn_goto_webpage);
            if (btn != null) {
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        startBrowser(getString(R.string.kakin_website_url));
                    }
                });
            }
        }
        alertMessage.setText(msg);
        adb.setView(layoutView);
    }

    @Override
    public void accessCustomDialog(int kind, AlertDialog ad) {
        switch (kind) {
            case 8:
                ad.setCancelable(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int kind, final ViewManager.DialogBtnParameter btnPram) {

        super.onCustomDialogClick(dialog, which, kind, btnPram);

        // Garage notice Yes starts a resource request (5) toward the arm/disarm device settings
        // and returns. On a JSON error it falls through to doCustomDialogEvent.
        if ((kind == 6)) {
            if (btnPram.btnStrId == R.string.button_yes) {
                vm.showProgressDialog();
                try {
                    mSecurityResourceControl.requestSecurityResourceControl(5,
                            VIEW_ITEM.HOME_TO_DEVICE_SETTING_ARM_DISARM);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (kind == 7) {
            // Device update: the do-not-show choice is stored on any button. Update starts the
            // resource request; otherwise the home screen redraws, and the method returns without
            // calling doCustomDialogEvent.
            if (mDeviceUpdateNotDisplayChecked) {
                SecuritySettingsUtility.setInt(ModelInterface.getInstance().getAppContext().getContentResolver(),
                        "device_update_display", Integer.parseInt("1"));
            }
            if (btnPram.btnStrId == R.string.dialog_button_update) {
                try {
                    mSecurityResourceControl.requestSecurityResourceControl(5, VIEW_ITEM.DEVICE_UPDATE_DEVICE_LIST);
                    vm.showProgressDialog();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (isBaseConnected()) {
                refleshViewHome(false);
            }
            else {
                changeLogoutHomeDisp();
            }
            return;
        }
        else if (kind == 12) {
            // Integration Yes opens its setting screen; No falls through to doCustomDialogEvent
            // case 12.
            if (btnPram.btnStrId == R.string.button_yes) {
                vm.softKeyPress(VIEW_ITEM.START_SETTING_HDCAM_INTEGRATE);
                return;
            }
        }
        else if (kind == 8) {
            // MultiLocationMonitoring無効のアラート
            if (btnPram.btnStrId == R.string.ok) {
                // OK on the multi-location warning opens the hub deregistration list without a
                // back option.
                mSecurityModelInterface.setSettingMap("HubListDeregistrationNoBack", true);
                vm.softKeyPress(VIEW_ITEM.HUBLIST_DEREGISTRATION_FROM_HUB);
            }
            return;
        }
        doCustomDialogEvent(dialog, kind, false);
    }

    @Override
    public void onCustomDialogCancel(DialogInterface dialog, int kind) {
        super.onCustomDialogCancel(dialog, kind);

        doCustomDialogEvent(dialog, kind, true);
    }

    /**
     * Closing a startup notice (kinds 1-6, 9, 10) checks for the next one. Kind 12 shows the
     * welcome dialog after hub registration. Phone errors 400/402 end the Viana session.
     */
    private void doCustomDialogEvent(DialogInterface dialog, int kind, boolean cancel) {
        switch (kind) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 9:
        case 10: {
            //  次ダイアログ表示チェック
            checkStartupDialog();
            break;
        }
        case 12: {
            //  連携先追加ポップアップ
            //  次ダイアログ表示チェック
            if (mSecurityModelInterface.isAfterHubRegistration()) {
                showCompleteInitialDlg();
                mSecurityModelInterface.setAfterHubRegistration(false);
            }
            break;
        }
        case 400:
        case 402: {
            //  電話接続エラーの時、切断処理
            vm.showProgressDialog();
            vm.softKeyPress(VIEW_ITEM.VIANA_DISCONNECT);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Dialog Limit
     *
     * @return true:dialog show false: no show
     */
    private boolean showDialogLimitNotification() {
        // An unchecked "other" notice shows the limit warning once and is marked checked right
        // away.
        Context context = this;
        boolean isShow = false;
        SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification
                .getNotifyData(context, mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
                        "other");
        if (dbData != null && dbData.mCheckFlag == 0) {
            ViewManager.DialogBtnParameter btnParam = new ViewManager.DialogBtnParameter(R.string.ok, null);
            ViewManager.DialogParameter dialogParam = new ViewManager.DialogParameter(3,
                    R.string.warning, R.string.display_notification_limit_message, btnParam);

            showCustomDialog(dialogParam);
            SecurityNotification.getInstance().saveCheckFlag(context, mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
                    "other");
            isShow = true;
        }
        return isShow;
    }

    /**
     * Dialog What's New
     *
     * @return true:dialog show false: no show
     */
    private boolean showDialogWhatNew() {
        // Shows the list of new devices for the forwarding place, unless the hub has function 8,
        // and marks that list as displayed.
        boolean isShow = false;
        int countryCode = mSecurityModelInterface.getForwardingPlace();
        HmdectLog.d("countryCode:0x" + Integer.toHexString(countryCode));
        ArrayList<Integer> listDevice = SecurityModelInterface.getListDeviceOnWhatNewDialog(countryCode);
        if (listDevice.size() > 0 && !mSecurityModelInterface.getBaseEnableFunctions(8)) {
            ViewManager.DialogBtnParameter btnParam = new ViewManager.DialogBtnParameter(R.string.ok, null, true);
            ViewManager.DialogParameter dialogParam = new ViewManager.DialogParameter(1,
                    R.string.first_update_title, -1, btnParam);

            showCustomDialog(dialogParam);
            DisplayNodesUtility.setStatusDisplayed(countryCode);
            isShow = true;
        }
        return isShow;
    }

    /**
     * Dialog What's New
     *
     * @param kind
     * @param adb
     */
    @SuppressLint("InflateParams")
    private void adjustWhatNewDialog(int kind, AlertDialog.Builder adb) {
        // Fills the dialog's three rows from the new device numbers.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutView = inflater.inflate(R.layout.dialog_whats_new_announce, null);
        LinearLayout layout1 = (LinearLayout) layoutView.findViewById(R.id.layout1);
        LinearLayout layout2 = (LinearLayout) layoutView.findViewById(R.id.layout2);
        LinearLayout layout3 = (LinearLayout) layoutView.findViewById(R.id.layout3);
        ImageView image1 = (ImageView) layoutView.findViewById(R.id.image1);
        ImageView image2 = (ImageView) layoutView.findViewById(R.id.image2);
        ImageView image3 = (ImageView) layoutView.findViewById(R.id.image3);
        TextView deviceModel1 = (TextView) layoutView.findViewById(R.id.deviceModel1);
        TextView deviceModel2 = (TextView) layoutView.findViewById(R.id.deviceModel2);
        TextView deviceModel3 = (TextView) layoutView.findViewById(R.id.deviceModel3);
        TextView device1 = (TextView) layoutView.findViewById(R.id.device1);
        TextView device2 = (TextView) layoutView.findViewById(R.id.device2);
        TextView device3 = (TextView) layoutView.findViewById(R.id.device3);
        int countryCode = mSecurityModelInterface.getForwardingPlace();
        ArrayList<Integer> listDevice = SecurityModelInterface.getListDeviceOnWhatNewDialog(countryCode);

        // Sorted from highest to lowest, and only the first three are shown: [3, 18, 5] becomes
        // [18, 5, 3], which reads list indexes 17, 4 and 2.
        Collections.sort(listDevice);
        Collections.reverse(listDevice);
        int i = 0;
        for (int deviceNum : listDevice) {
            switch (i) {
            case 0:
                try {
                    // A number outside 1 to 18 throws IndexOutOfBoundsException, which is caught;
                    // that row stays hidden.
                    device1.setText(mListDevice.get(deviceNum - 1));
                    deviceModel1.setText(mListDeviceModel.get(deviceNum - 1));
                    image1.setImageResource(mListDeviceImage.get(deviceNum - 1));
                    layout1.setVisibility(View.VISIBLE);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    device2.setText(mListDevice.get(deviceNum - 1));
                    deviceModel2.setText(mListDeviceModel.get(deviceNum - 1));
                    image2.setImageResource(mListDeviceImage.get(deviceNum - 1));
                    layout2.setVisibility(View.VISIBLE);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    device3.setText(mListDevice.get(deviceNum - 1));
                    deviceModel3.setText(mListDeviceModel.get(deviceNum - 1));
                    image3.setImageResource(mListDeviceImage.get(deviceNum - 1));
                    layout3.setVisibility(View.VISIBLE);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                break;
            }
            i++;
        }
        adb.setView(layoutView);
    }

    /**
     * Dialog Hub Alarm
     *
     * @param homeinfo
     * @return true:dialog show false: no show
     */
    private boolean showDialogHubAlarm(HomeInfoData homeinfo) {
        // Alarm status 0 means no alarm. Otherwise the alarm is shown only if its detect time is
        // newer than the one stored for this hub.
        int status = homeinfo.getAlarmStatus();
        boolean isShow = false;

        if (status == 0) {
            HmdectLog.d("No Error");
        }
        else {
            Context context = this;
            int baseIndex = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
            SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification.getNotifyData(context,
                    baseIndex, "hubAlarm");

            Date dbDate = null;
            Date reqDate = null;
            // Both times use yyyy-MM-dd HH:mm:ss. A parse error returns false with nothing shown,
            // and without a stored time the alarm counts as new.
            if( (dbData != null) && (dbData.mTime != null)  && (dbData.mTime.length() > 0) ) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                try {
                    dbDate = sdf.parse( dbData.mTime );
                    reqDate = sdf.parse( homeinfo.getAlarmDetectTime() );

                } catch (ParseException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            // An alarm whose time is not after the stored one is treated as already seen.
            if(  (dbDate != null) && (reqDate.compareTo(dbDate) <= 0 ) ){
                HmdectLog.d("Old date");
            }
            else {
                // DBを更新
                DeviceActionInfoData saveData = new DeviceActionInfoData();
                saveData.setState(status);
                saveData.setTime(homeinfo.getAlarmDetectTime());
                mSecurityNotification.saveNotifyData(getApplicationContext(), baseIndex,
                        "hubAlarm", saveData, false);

                // アラームを通知
                String val = SecuritySettingsUtility.getString(getContentResolver(),
                            "top_menu_info");
                // The first check ever only saves the alarm; checkStartupDialog then stores "1" so
                // later alarms show their dialog.
                if (val.equals("0")) {
                    //  初回起動時はダイアログ表示しない
                    HmdectLog.d("First Top Menu Information");
                }
                else {
                    HmdectLog.d("Show alarm reason");
                    // The home info is kept in the setting map for adjustHubAlarmDialog.
                    mSecurityModelInterface.setSettingMap("HomeInfoData", homeinfo);
                    ViewManager.DialogBtnParameter btnParam = new ViewManager.DialogBtnParameter(R.string.ok, null, true);
                    ViewManager.DialogParameter dialogParam = new ViewManager.DialogParameter(2,
                            R.string.warning, -1, btnParam);

                    showCustomDialog(dialogParam);
                    isShow = true;
                }
            }
        }

        return isShow;
    }

    @Override
    public void showHmdectFirmwareUpdatingProgressDialog() {

        // Built only when absent or hidden. Close and back only close the dialog through the view
        // manager.
        if (mUpdateDialog == null || !mUpdateDialog.isShowing()) {
            HmdectLog.i("[FW_Update]showProgressDialog");
            mUpdateDialog = new Dialog(this);
            mUpdateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mUpdateDialog.setContentView(R.layout.dialog_progress_firmware_updating);
            mUpdateDialog.findViewById(R.id.firmware_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HmdectLog.i("[FW_Update]Closeボタン押下");
                    vm.closeHmdectFirmwareUpdatingProgressDialog(false);
                }
            });
            mUpdateDialog.setCanceledOnTouchOutside(false);
            mUpdateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface paramDialogInterface,
                        int paramInt, KeyEvent paramKeyEvent) {
                    boolean isKey = false;
                    if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
                            && paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        HmdectLog.i("[FW_Update]Backキー押下");
                        vm.closeHmdectFirmwareUpdatingProgressDialog(false);
                        isKey = true;
                    }
                    return isKey;
                }
            });
            ProgressBar progress = (ProgressBar) mUpdateDialog.findViewById(R.id.firmware_progress);
            // The bar starts at the view manager's current counter;
            // redrawHmdectFirmwareUpdateProgress updates it.
            progress.setProgress(vm.getProgressCnt());
            progress.setMax(FW_UPDATE_PROGRESS_MAX);
            mUpdateDialog.show();
        }
    }

    @Override
    public void closeHmdectFirmwareUpdatingProgressDialog(boolean bInit) {
        HmdectLog.d("[FW_Update]closeProgressDialog");
        // The dialog is dismissed but kept; bInit also resets the shared counter to 0.
        if (mUpdateDialog != null) {
            mUpdateDialog.dismiss();
        }
        if (bInit) {
            vm.setProgressCnt(0);
        }
    }

    @Override
    public void redrawHmdectFirmwareUpdateProgress() {

        // A closed dialog is not redrawn; it shows the current count when it is reopened.
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            int count = vm.getProgressCnt();
            HmdectLog.i("[FW_Update]count is " + count + "/" + FW_UPDATE_PROGRESS_MAX);
            ProgressBar progressBar = (ProgressBar) mUpdateDialog.findViewById(R.id.firmware_progress);
            progressBar.setProgress(count);
        } else {
            HmdectLog.i("[FW_Update]意図的に閉じているので再描画しない");
        }
    }

    /**
     * Hub選択画面に表示する Hub情報のWrapperクラス
     */
    class BaseInfoWrapper extends BaseUnitData {

        /**
         * Copies name, IP, MAC and id from the hub data. toString returns the name, which is what
         * the pulldown adapter shows.
         */
        public BaseInfoWrapper(BaseUnitData src) {
            super(src.getName(), src.getIpAddress(), src.getMacAddress(), src.getId());
        }

        @Override
        public String toString() {
            return getName();
        }
    }

    @SuppressLint("InflateParams")
    private void adjustHubAlarmDialog(int kind, AlertDialog.Builder adb) {

        // Uses the HomeInfoData stored by showDialogHubAlarm.
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_hub_alarm_reason, null);

        ImageView imgNode = (ImageView) view.findViewById(R.id.img_node);
        TextView txtNodeLocation = (TextView) view.findViewById(R.id.txt_node_location);
        TextView txtNodeName = (TextView) view.findViewById(R.id.txt_node_name);
        TextView txtInstruction = (TextView) view.findViewById(R.id.txt_instruction);
        View space = view.findViewById(R.id.space);

        HomeInfoData homeinfo = (HomeInfoData) mSecurityModelInterface.getSettingMap("HomeInfoData");
        int deviceKind = homeinfo.getAlarmDeviceKind();

        // Only the glass break sensor has a reason dialog
        switch (deviceKind) {
        // Only device kind 11 has a body; any other kind returns before setView, so the dialog
        // gets no body.
        case 11:
            imgNode.setImageResource(R.drawable.sal_glassbreak);
            break;
        default:
            HmdectLog.e("Invalid deviceKind:" + deviceKind);
            return;
        }

        int deviceAreaNo = homeinfo.getAlarmDeviceAreaNo();
        // The hub gets the base unit label, no location hides the label and spacer, and any other
        // area shows its name.
        switch (deviceAreaNo) {
        case LocationId.LOCATION_ID_HUB:
            txtNodeLocation.setText(getString(R.string.base_unit) + " :");
            break;
        case LocationId.LOCATION_ID_NONE:
            txtNodeLocation.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
            break;
        default:
            txtNodeLocation.setText(mSecurityModelInterface.getLocationName(deviceAreaNo) + " :");
        }

        txtNodeName.setText(homeinfo.getAlarmDeviceName());

        int status = homeinfo.getAlarmStatus();
        // Status -1 gives the out-of-range title and text, -2 the low-battery ones; any other
        // status returns before setView.
        switch (status) {
        case -1:
            adb.setTitle(R.string.out_of_range);
            txtInstruction.setText(getString(R.string.no_link_check_msg));
            break;
        case -2:
            adb.setTitle(R.string.low_battery);
            txtInstruction.setText(getString(R.string.low_battery_check_msg));
            break;
        default:
            HmdectLog.e("Invalid alarmStatus:" + status);
            return;
        }

        adb.setView(view);
    }

    private boolean showDialogSDAlert(HomeInfoData homeinfo) {
        boolean shown = false;
        HmdectLog.d("showDialogSDAlert");
        int baseIndex = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
        SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification.getNotifyData(this,
                baseIndex, "sdAlert");
        // A checked notice is skipped. Otherwise it is marked checked whether or not the dialog is
        // shown, so the SD warning appears at most once.
        if ((dbData != null) && (dbData.mCheckFlag == 1)) {
            HmdectLog.d("Checked!");
        } else {

            if (!homeinfo.getSDNotEnough()) {
                HmdectLog.d("Free space available.");
                mSecurityNotification.saveCheckFlag(this, baseIndex, "sdAlert");
            } else {
                HmdectLog.d("SD not enough!");
                int overwriteMessage = R.string.sd_memory_alert_overwrite_off;
                if (homeinfo.getSDOverWrite()) {
                    overwriteMessage = R.string.sd_memory_alert_overwrite_on;
                }

                showCustomDialog(new ViewManager.DialogParameter(
                        4,
                        R.string.sd_memory_alert_title,
                        overwriteMessage,
                        new ViewManager.DialogBtnParameter(R.string.ok, null, true)));
                mSecurityNotification.saveCheckFlag(this, baseIndex, "sdAlert");
                shown = true;
            }
        }
        return shown;
    }

    /**
     * Shows the glass-break note once, when a glass sensor is registered; a missing record counts
     * as unchecked.
     */
    private boolean showGlassBreakExplainAlert(HomeInfoData homeinfo) {
        boolean shown = false;
        HmdectLog.d("showGlassBreakExplainAlert");
        int baseIndex = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
        SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification.getNotifyData(this,
                baseIndex, "glassAlert");
        if ((dbData == null) || (dbData.mCheckFlag != 1)) {
            if (!homeinfo.getGlassSensorRegistered()) {
                mSecurityNotification.saveCheckFlag(this, baseIndex, "glassAlert");
            } else {

                showCustomDialog(new ViewManager.DialogParameter(
                        5,
                        R.string.setting_device_kind_glass_break,
                        R.string.explain_glass_break_sensor,
                        new ViewManager.DialogBtnParameter(R.string.ok, null, true)));
                mSecurityNotification.saveCheckFlag(this, baseIndex, "glassAlert");
                shown = true;
            }
        }
        return shown;
    }

    /**
     * Shows the garage note once, when a garage sensor is registered. Its Yes button is handled as
     * kind 6 in onCustomDialogClick.
     */
    private boolean showGarageSensorNoiticeAlert(HomeInfoData homeinfo) {
        boolean shown = false;
        HmdectLog.d("showGarageSensorNoiticeAlert");
        int baseIndex = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
        SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification.getNotifyData(this,
                baseIndex, "garageAlert");
        if ((dbData == null) || (dbData.mCheckFlag != 1)) {
            if (!homeinfo.getGarageSensorRegistered()) {
                mSecurityNotification.saveCheckFlag(this, baseIndex, "garageAlert");
            } else {

                showCustomDialog(new ViewManager.DialogParameter(
                        6,
                        R.string.dialog_title_notice,
                        R.string.explain_garage_sensor,
                        new ViewManager.DialogBtnParameter(R.string.not_now, null, true),
                        new ViewManager.DialogBtnParameter(R.string.button_yes, null, true)));
                mSecurityNotification.saveCheckFlag(this, baseIndex, "garageAlert");
                shown = true;
            }
        }
        return shown;
    }

    private boolean showDimmerAutoChangeNoiticeAlert(HomeInfoData homeinfo) {
        boolean shown = false;
        HmdectLog.d("showDimmerAutoChangeNoiticeAlert");
        int baseIndex = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
        SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification.getNotifyData(this,
                baseIndex, "autoDimmerAlert");
        // Unlike the glass and garage checks, a missing record shows nothing here.
        if ((dbData != null) && (dbData.mCheckFlag != 1)) {
            showCustomDialog(new ViewManager.DialogParameter(
                    9,
                    R.string.setting_device_kind_dimmer_switch,
                    R.string.dimmer_auto_change_message,
                    new ViewManager.DialogBtnParameter(R.string.ok)));
            mSecurityNotification.saveCheckFlag(this, baseIndex, "autoDimmerAlert");
            shown = true;
        }
        return shown;
    }

    private boolean showHdCameraRegisteredAlert() {
        boolean shown = false;
        HmdectLog.d("showHdCameraRegisteredAlert");
        int baseIndex = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
        SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification.getNotifyData(this,
                baseIndex, "hdCameraRegisteredAlert");
        if ((dbData != null) && (dbData.mCheckFlag != 1)) {

            // Marked checked before the state check, so a returned-early state 50 is not shown
            // later either. State 50 needs the registered-with-hub flag, and state 51 shows the
            // error text.
            mSecurityNotification.saveCheckFlag(this, baseIndex, "hdCameraRegisteredAlert");
            int title = R.string.hdcam_hd_camera_setup;
            int message = R.string.setting_completed;

            // State 50: registered, state 51: registration error
            if (dbData.mState == 50) {
                if (!mSecurityModelInterface.getIsRegistHDCameraWithHub()) {
                    return shown;
                }
                mSecurityModelInterface.setIsRegistHDCameraWithHub(false);
            } else if (dbData.mState == 51) {
                title = R.string.error;
                message = R.string.hdcam_registration_error_message;
            }
            showCustomDialog(new ViewManager.DialogParameter(
                    10,
                    title,
                    message,
                    new ViewManager.DialogBtnParameter(R.string.ok, null, true)));
            shown = true;
        }
        return shown;
    }

    private boolean showDeviceUpdate() {
        boolean shown = true;
        HmdectLog.d("showDeviceUpdate");

        // Offered once per session: needs state 5, a device update with no firmware update
        // pending, and device_update_display still 0.
        if (mSecurityModelInterface.getBaseConnect() == 5) {

            HomeInfoData homeinfo = mSecurityModelInterface.getHomeInfoData();
            if (!homeinfo.isFirmupdate() && homeinfo.isDeviceUpdate() && !mSecurityModelInterface.isShowedDeviceUpdateDialog()) {

                int deviceUpdateDisplay = SecuritySettingsUtility.getInt(
                        ModelInterface.getInstance().getAppContext().getContentResolver(),
                        "device_update_display", Integer.parseInt("0"));
                if (deviceUpdateDisplay == Integer.parseInt("0")) {

                    vm.closeProgressDialog();

                    showCustomDialog(new ViewManager.DialogParameter(
                            7,
                            R.string.device_update,
                            -1,
                            new ViewManager.DialogBtnParameter(R.string.not_now, null, true),
                            new ViewManager.DialogBtnParameter(R.string.dialog_button_update, null, true)));

                    mSecurityModelInterface.setShowedDeviceUpdateDialog(true);
                    return shown;
                }
            }
        }

        shown = false;
        return shown;
    }

    @SuppressLint("InflateParams")
    private void adjustDeviceUpdateDialog(int kind, AlertDialog.Builder adb) {

        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_device_update, null);

        CheckBox deviceUpdateNotDisplay = (CheckBox) view.findViewById(R.id.checkbox);
        // The checkbox only updates the field; onCustomDialogClick stores it.
        deviceUpdateNotDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mDeviceUpdateNotDisplayChecked = isChecked;
            }

        });
        adb.setView(view);
    }

    private boolean checkStartupDialog() {
        boolean result = true;

        // Shows at most one startup notice per call, in this order. The limit warning comes first;
        // the hub alarm check runs next and always stores top_menu_info "1".
        if(!showDialogLimitNotification()) {
            HomeInfoData data = mSecurityModelInterface.getHomeInfoData();
            boolean showed = showDialogHubAlarm(data);

            SecuritySettingsUtility.setString(getContentResolver(),
                    "top_menu_info", "1");

            if (!showed && !showDialogWhatNew() && !showDialogSDAlert(data)
                    && !showGlassBreakExplainAlert(data)
                    && !showGarageSensorNoiticeAlert(data)
                    && !showDimmerAutoChangeNoiticeAlert(data)
                    && !showHdCameraRegisteredAlert()) {
                // With no notice shown, the payment overdue dialog or the arm tutorial follows.
                // false means nothing was shown at all.
                if (mSecurityModelInterface.isDispPaymentOverdueDialog()) {
                    showDialogFragment(1);
                } else {
                    if (showArmSettingTutorial()) {
                        return result;
                    }
                    result = false;
                }
            }
        }

        return result;
    }

    private void showDialogCallHelpline() {
        if (mSecurityModelInterface.getForwardingPlace() == AREA_CODE.E.getCode()) {
            showDialogFragment(0);
        }
    }

    /**
     * Replaces any open home dialog. When paused nothing is shown, and commitAllowingStateLoss
     * lets the transaction commit after state saving.
     */
    private void showDialogFragment(int id) {
        removeDialog();

        if (isPaused()) {
            HmdectLog.w("Already onPaused!");
        } else {
            mHomeDialog = HomeDialog.newInstance();
            mHomeDialog.setDialogId(id, this);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(mHomeDialog, "HomeDialog" + id);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (mHomeDialog != null) {
            switch (mHomeDialog.getDialogId()) {
            // Call helpline
            case 0:
                // Helpline: choice 0 calls the first number and any other choice the second;
                // spaces are removed, so "0800 123" dials "0800123".
                if(whichButton == DialogInterface.BUTTON_POSITIVE) {
                    int select = mHomeDialog.getSelectedItem();

                    String number = (select == 0 ?
                            getString(R.string.call_helpline_uk_number) :
                                getString(R.string.call_helpline_ireland_number));
                    number = number.replace(" ", "");
                    number = number.trim();
                    mModelInterface.startTelephone(number);
                }
                break;

            // Payment overdue
            case 1:
                if(whichButton == DialogInterface.BUTTON_POSITIVE) {
                    // Payment overdue: the positive button stores flag 1.
                    mSecurityModelInterface.setPaymentOverdueDispFlg(1);
                }
                break;
            }
        }
    }

    @Override
    public void removeDialog() {
        if (mHomeDialog != null) {
            mHomeDialog.dismissAllowingStateLoss();
            mHomeDialog = null;
        }
    }

    /**
     * Arm-only mode changes the arm mode through Viana; the mode is stored in the home data, and
     * the reply reads it back for its message. Other buttons show a home-Wi-Fi-only notice.
     */
    private void onClickHomeItemModelA(int viewID) {
        switch (viewID) {
        case R.id.layoutHomearm:
            vm.showProgressDialogForViana();
            mSecurityModelInterface.getHomeInfoData().setArmMode(1);
            vm.softKeyPress(VIEW_ITEM.VIANA_SET_ARM_MODE);
            break;
        case R.id.layoutOutarm:
            vm.showProgressDialogForViana();
            mSecurityModelInterface.getHomeInfoData().setArmMode(2);
            vm.softKeyPress(VIEW_ITEM.VIANA_SET_ARM_MODE);
            break;
        case R.id.layoutDisarm:
            vm.showProgressDialogForViana();
            mSecurityModelInterface.getHomeInfoData().setArmMode(0);
            vm.softKeyPress(VIEW_ITEM.VIANA_SET_ARM_MODE);
            break;
        default:
            vm.showAlertDialog(new ViewManager.DialogParameter(
                    R.string.dialog_title_notice,
                    R.string.available_only_at_home_wifi,
                    null,
                    true));
            break;
        }
        mSecurityModelInterface.setNextViewItemAfterLogin(0);
    }

    @Override
    public void eventArmModeReqVianaConnectCallback(int result, int errFactor, JSONObject jsonObj) {
        // A reply needs result 0 and a body. The JSON result picks the done message for the stored
        // mode, the arm error dialog, or a generic error; a missing "result" key falls back to
        // 10003.
        HmdectLog.i("result is " + result + ". errFactor=" + errFactor);
        vm.closeProgressDialog();
        if ((result == 0)
                && (jsonObj != null)) {
            int jResult = jsonObj.optInt("result", 10003);

            switch (jResult) {
            case SecurityJsonInterface.SUCCESS:
                int armMode = mSecurityModelInterface.getHomeInfoData().getArmMode();
                int msgId;
                switch (armMode) {
                case 1:
                    msgId = R.string.set_arm_home_done;
                    break;
                case 2:
                    msgId = R.string.set_arm_away_done;
                    break;
                default:
                    msgId = R.string.set_disarm_done;
                    break;
                }
                vm.showAlertDialog(new ViewManager.DialogParameter(
                        R.string.setting_arm_mode_change,
                        msgId,
                        null,
                        true));
                break;

            case SecurityJsonInterface.ERR_OTHER_USE:
            case SecurityJsonInterface.ERR_SETTING_ARM_MODE:
                createDialogSettingArmModeError();
                mDialogSelect.show();
                break;

            default:
                vm.showAlertDialog(new ViewManager.DialogParameter(
                        R.string.setting_arm_mode_change,
                        R.string.setting_error_setting_change,
                        null,
                        true));
                break;
            }

        } else {
            vm.showAlertDialog(new ViewManager.DialogParameter(
                    R.string.setting_arm_mode_change,
                    R.string.setting_error_setting_change,
                    null,
                    true));
        }
    }

    private void showCameraIsUnavailableDialog() {
        // OK asks for fresh home data when the hub is connected (state 5).
        AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this)
                .setTitle(getString(R.string.dialog_title_notice))
                .setMessage(getString(R.string.camera_unavailable))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mSecurityModelInterface.getBaseConnect() == 5) {
                            sendHttpRequest(VIEW_KEY.START_HOME, true);
                        }
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void showPulldown() {
        // Needs at least two hubs. A showing pulldown is replaced, and the entries are sorted by
        // hub name.
        if (mModelInterface.getBaseInfoCount(true) >= 2) {
            if ((mHubListMenu != null) && (mHubListMenu.isShowing())) {
                mHubListMenu.dismiss();
                mHubListMenu = null;
            }

            List<BaseUnitData> baseInfos = mModelInterface.getBaseInfos(true);
            ArrayList<BaseInfoWrapper> baseInfoNames = new ArrayList<BaseInfoWrapper>();

            int size = baseInfos.size();
            for (int i = 0; i < size; i++) {
                BaseUnitData baseInfo = baseInfos.get(i);
                baseInfoNames.add(new BaseInfoWrapper(baseInfo));
            }
            Collections.sort(baseInfoNames, new SecurityModelInterface.HubNameComparator());

            ListPopupWindow popup = new ListPopupWindow(this);
            mHubListMenu = popup;
            ListAdapter adapter = new ArrayAdapter<BaseInfoWrapper>(this,
                    R.layout.select_hub_list_dropdown_row,
                    android.R.id.text1,
                    baseInfoNames);
            popup.setAdapter(adapter);
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    BaseInfoWrapper item = (BaseInfoWrapper) parent.getItemAtPosition(position);
                    // Picking another hub starts a switch with mSwitchingHubOnTop set, so
                    // eventChangeBaseStarted handles it; picking the current hub only closes the
                    // list.
                    if ((item.getId() != mSecurityModelInterface.getUserSelectedBaseNumberWrapper())) {
                        vm.showProgressDialog();
                        mSwitchingHubOnTop = true;
                        vm.setSelectBaseId(item.getId());
                        vm.softKeyPress(VIEW_ITEM.SELECT_BASE_ITEM);
                    }
                    if ((mHubListMenu != null) && (mHubListMenu.isShowing())) {
                        mHubListMenu.dismiss();
                    }
                }
            });
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Restores the pulldown indicator and clears the field.
                    setActionBarPulldownVisibility(2);
                    mHubListMenu = null;
                }
            });
            popup.setAnchorView(getActionBarContentView());
            popup.setModal(true);

            popup.show();

            // Limit the list height to five rows
            if (baseInfoNames.size() > 5) {
                
                // With more than five hubs the list is capped at five rows: 5 × 48 px + 4 dividers
                // × 2 px + 16 px padding = 264 px. show() is called again so the new height
                // applies to the showing popup.
                float pulldownRowMinHeight = getResources().getDimensionPixelSize(R.dimen.pulldown_row_height);

                int dividerHeight = popup.getListView().getDividerHeight();

                int padding = 0;

                Drawable background = popup.getBackground();
                if (background != null) {
                    Rect rect = new Rect();
                    background.getPadding(rect);
                    padding = rect.top + rect.bottom;
                }

                float pulldownHeight = (pulldownRowMinHeight * 5)
                        + (dividerHeight * (5 - 1)) + padding;
                popup.setHeight((int) pulldownHeight);
                popup.show();
            }
        }
    }

    private static int[] hdcamNotifyCodeSwitchTable;

    @Override
    public void closePulldown() {
        if (null != mHubListMenu && mHubListMenu.isShowing()) {
            mHubListMenu.dismiss();
            mHubListMenu = null;
        }
    }

    /**
     * hubに接続が終わった後、自動的にhubを切替える
     */

    @Override
    protected void onSwitchToAutoPreferredHub() {
        // Marks the coming automatic hub switch as started here, so eventChangeBaseStarted acts on
        // it.
        mSwitchingHubOnTop = true;
    }

    @Override
    protected void notifyHdcamConnect(HDCAM_NOTIFY_CODE code) {
        HmdectLog.d("notifyHdcamConnect code:" + code);
        super.notifyHdcamConnect(code);
        // The table maps each code to ordinal + 1, so case n is the code with ordinal n - 1. Codes
        // 1, 2 and 4 continue the request chain, 5 finishes it, and the others show errors or
        // close dialogs; 11 does nothing.
        switch (hdcamNotifyCodeSwitchTable()[code.ordinal()]) {
            case 1:
                sendAdditionalRequest(code);
                break;
            case 2:
                sendAdditionalRequest(code);
                break;
            case 4:
                HmdectLog.d("Exchange viana info success.");
                sendAdditionalRequest(code);
                break;
            case 5:
                HmdectLog.d("[HD_CAMERA_LOG]SET PUSH ID SUCCESS.");
                // Push id accepted: it is recorded as registered and the camera screen opens.
                SecurityNotification.getInstance().saveRegistrationID(ModelInterface.getInstance().getAppContext(),
                        1, 2);
                vm.softKeyPress(VIEW_ITEM.HD_CAMERA_DISP);
                break;
            case 6:
            case 10:
                closeProgressDialog();
                vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HD Camera connect error. ErrorCode=" + code);
                break;

            case 7:
                closeProgressDialog();
                showCameraDialogFragment(CameraDialog.HDCAM_UPNP_ERROR);
                break;

            case 9:
                closeProgressDialog();
                showCameraDialogFragment(CameraDialog.HDCAM_DIGEST_AUTH_MAX_REGISTERED);
                break;

            case 12:
                closeProgressDialog();
                break;
            case 13:
                mSecurityModelInterface.setDisconnectedHdcam();
                showCameraDialogFragment(CameraDialog.HDCAM_DEREGISTERED_BY_OTHER);
                break;
            case 11:
                break;
            default:
                closeProgressDialog();
                break;
        }
    }

    /**
     * HDカメラへ必要な要求を送信し、不要であればHDカメラ画面へ遷移する
     */
    private void sendAdditionalRequest(HDCAM_NOTIFY_CODE nextViewItem) {
        HmdectLog.i("HDCAM_NOTIFY_CODE" + nextViewItem);
        // Chain order: Viana exchange, then push id, then the camera screen. Each success code
        // calls this again, and the exchange flag makes the next call move on.
        if (isNeedExchangeVianaInfoHdcam()) {
            HmdectLog.i("isNeedExchangeVianaInfoHdcam:true");
            sendRequestExchangeVianaInfo();
        } else if (isNeedSendRegistrationidHdcam()) {
            HmdectLog.i("isNeedSendRegistrationidHdcam:true");
            sendRequestSetPushId();
        } else {
            HmdectLog.i("not send request.");
            vm.softKeyPress(VIEW_ITEM.HD_CAMERA_DISP);
        }
    }

    /**
     * Exchange viana isNeedExchangeVianaInfoHdcam
     *
     * @return true : Exchange viana要求 false : Exchange vianaは必要ない
     */
    private boolean isNeedExchangeVianaInfoHdcam() {
        // An exchange is needed only when Viana info was fetched, the connected camera is in
        // interim registration, and no exchange was sent yet.
        int currentConnectHdcamNum = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
        HmdectLog.d("currentConnectHdcamNum:" + currentConnectHdcamNum);
        if (SecurityConstant.DBG_SKIP_VIANA_INFO_SETTING) {
            HmdectLog.d("VIANA_INFO_SETTING SKIP");
            return false;
        }
        if (!mSecurityModelInterface.isGetDeviceVianaInfo()) {
            HmdectLog.e("Viana id not acquired.");
            return false;
        }
        if (mSecurityModelInterface.isHdcamIntermRegistration(currentConnectHdcamNum)
                && isExchangeVianaInfo == false) {
            return true;
        }
        return false;
    }

    /**
     * registrationid isNeedSendRegistrationidHdcam
     *
     * @return true : registrationid送信要求 false : registrationid送信は必要ない
     */
    private boolean isNeedSendRegistrationidHdcam() {
        HmdectLog.d("[HD_CAMERA_LOG]currentConnectHdcamNum = " + mSecurityModelInterface.getCurrentConnectedHdcamNumber());
        // A stored 0 (the default) for the connected camera means its push id still has to be
        // sent.
        int setRegid = SecurityExtDeviceInfoUtility.getInt(getContentResolver(),
                mSecurityModelInterface.getCurrentConnectedHdcamNumber(),
                "set_registration_id", 0);
        HmdectLog.d("[HD_CAMERA_LOG]setRegid = " + setRegid);
        if (setRegid == 0) {
            return true;
        }
        return false;
    }

    /**
     * Exchange vianaを送信する
     */
    private void sendRequestExchangeVianaInfo() {
        HmdectLog.d("sendRequestExchangeVianaInfo");
        // Set before sending, so a failed send still counts as done and is not repeated.
        isExchangeVianaInfo = true;
        try {
            String vianaID = SecuritySettingsUtility.getString(
                    mModelInterface.getAppContext().getContentResolver(), "viana_id", "");
            String cert = SecuritySettingsUtility.getString(
                    mModelInterface.getAppContext().getContentResolver(), "certificate", "");

            JSONObject data = new JSONObject();
            data.put("vianaID", vianaID);
            data.put("cert", cert);
            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(
                    ExtDeviceNetworkInterface.HDCAM_JSON_EXCHANGE_VIANA_INFO, data);
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
                    "HTTP Request Send error. : Exchange viana info.(ExtDeviceNetworkException)");
        } catch (JSONException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
                    "HTTP Request Send error. : Exchange viana info.(JSONException)");
        }
    }

    /**
     * Reg idを送信する．
     */
    private void sendRequestSetPushId() {
        HmdectLog.d("[HD_CAMERA_LOG]sendRequestSetPushId");
        try {
            // Sends the current push id with phone type 1; failures show a communication error.
            JSONObject param = new JSONObject();
            param.put("pushID", SecurityNotification.getInstance().getResistrationID());
            param.put("phoneType", 1);
            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(
                    ExtDeviceNetworkInterface.HDCAM_JSON_SET_PUSH_ID, param);
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
                    "HTTP Request Send error. : Update PUSH ID.(ExtDeviceNetworkException)");
        }
        catch (JSONException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
                    "HTTP Request Send error. : Update PUSH ID.(JSONException)");
        }
    }

    @Override
    public void checkHdcamNotify() {
        // The from-push flag is set only when a connection follows, so refleshViewHome uses it
        // once.
        boolean isRequestConnect = checkHdcamNotifyState();
        // The from-push flag is set only when a connection follows.
        mSecurityModelInterface.setFromPush(isRequestConnect);
        DeviceActionInfoData notifyData = mSecurityModelInterface.getNotifyDataForListener();
        if (isRequestConnect) {
            connectHdCamera(notifyData.getHdcamNumber());
        }
    }

    /**
     * True for camera notices in the HD camera states listed and for sensor states 29 and 30;
     * false when there is no notice data.
     */
    public boolean checkHdcamNotifyState() {
        boolean retval = false;
        DeviceActionInfoData notifyData = mSecurityModelInterface.getNotifyDataForListener();
        if (notifyData != null) {
            HmdectLog.i("checkHdcamNotifyState notifyState:" + notifyData.getState());
            if (notifyData.getKey().equals("camera")) {
                switch (notifyData.getState()) {
                    case -7:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case SecurityNotification.CAMERA_STATE_HDCAM_MOTION:
                    case SecurityNotification.CAMERA_STATE_HDCAM_TEMP:
                    case SecurityNotification.CAMERA_STATE_HDCAM_SOUND:
                    case SecurityNotification.CAMERA_STATE_HDCAM_MANUAL_START:
                    case SecurityNotification.CAMERA_STATE_HDCAM_SCHEDULE_START:
                    case SecurityNotification.CAMERA_STATE_HDCAM_SENSOR_START:
                    case SecurityNotification.CAMERA_STATE_HDCAM_FAILURE_OTHER:
                    case SecurityNotification.CAMERA_STATE_HDCAM_SHUTTER_OPEN:
                    case SecurityNotification.CAMERA_STATE_HDCAM_SHUTTER_CLOSE:
                    case SecurityNotification.CAMERA_STATE_HDCAM_SD_NEAR_FULL:
                        retval = true;
                        break;
                }
            } else if (notifyData.getKey().equals("sensor")) {
                switch (notifyData.getState()) {
                    case 29:
                    case 30:
                        retval = true;
                        break;
                }
            }
        }
        return retval;
    }

    /**
     * ViewManager上でHDカメラ接続中ダイアログを表示する
     *
     * @param isInsideHome true : HOME内部処理から呼ばれた場合 false : 一覧からの接続の場合
     */
    @Override
    public void showHdcamConnectingDialog(boolean isInsideHome) {
        // Id 1 is the plain connecting dialog; from a list, id 1048 also shows "[ name ]" of the
        // camera. A dialog with the same id is not reopened.
        Bundle param = null;
        int dialogId = 1;
        if (!isInsideHome) {
            vm.setVianaConnectDialogRedraw(true);
            SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data = mSecurityModelInterface.getCurrentConnectedHdcamData();
            String message = "";
            if (data != null) {
                message = "[ " + data.deviceName + " ]";
            }
            param = new Bundle();
            param.putString("message", message);
            dialogId = 1048;
        }
        if(mCameraDialog == null || mCameraDialog.getDialogId() != dialogId) {
            showCameraDialogFragment(dialogId);
        }
    }

    /**
     * Hdcamの接続処理中の画面表示
     *
     * @param dialogId
     */
    public void showCameraDialogFragment(int dialogId) {
        // Replaces any camera dialog; the please-wait dialog also starts the progress timer.
        removeFragmentDialog(true);
        mCameraDialog = CameraDialog.newInstance();
        mCameraDialog.setDialogId(dialogId);
        mCameraDialog.show(getFragmentManager(), "dialog" + dialogId);
        
        if (dialogId == CameraDialog.PLEASE_WAIT) {
            startProgressTimer(-1);
        }
    }

    @Override
    public void closeProgressDialog() {
        // While -10 is pending and the Viana state is 1, only the progress timer stops and the
        // connecting dialog stays.
        super.closeProgressDialog();
        if ((mSecurityModelInterface.getNextViewItemAfterLogin() == -10)
                && (mSecurityNetworkInterface.getVianaConnectState() == 1)) {
            removeFragmentDialog(false);
        } else {
            removeFragmentDialog(true);
        }
    }

    /**
     * false only stops the timer and keeps the dialog. A NullPointerException clears the reference
     * so the next call starts clean.
     */
    public void removeFragmentDialog(boolean isCloseHdcamConnecting) {
        // NullPointerException が発生しても処理を継続する
        try {
            if (mCameraDialog != null) {
                if (mCameraDialog.getDialogId() == CameraDialog.PLEASE_WAIT) {
                    endProgressTimer();
                }
                if (isCloseHdcamConnecting) {
                    mCameraDialog.dismiss();
                    mCameraDialog = null;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            mCameraDialog = null;
        }
    }

    // Viana連動要求の表示
    private void showDialogLogIntegrateHDcamera(boolean isRegister) {
        // The flag tells doCustomDialogEvent case 12 whether the welcome dialog should follow.
        mSecurityModelInterface.setAfterHubRegistration(isRegister);
        showCustomDialog(new ViewManager.DialogParameter(12, R.string.hdcam_integrate_hdcam, -1,
                new ViewManager.DialogBtnParameter(R.string.button_no, null, true), new ViewManager.DialogBtnParameter(R.string.button_yes, null, true)));
    }

    /**
     * Viana連動要求の表示
     */
    private void adjustIntegrateHDcameraDialog(AlertDialog.Builder adb) {
        LinearLayout view = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        // Padding is 10 dp converted by screen density: 20 px at density 2.0.
        final float dpscale = getResources().getDisplayMetrics().density;

        TextView message = new TextView(this);
        message.setPadding((int) (10 * dpscale), (int) (10 * dpscale), (int) (10 * dpscale), (int) (10 * dpscale));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        message.setText(R.string.hdcam_integrate_hub_and_hdcam);

        ImageView img = new ImageView(this);
        img.setPadding((int) (10 * dpscale), (int) (10 * dpscale), (int) (10 * dpscale), (int) (10 * dpscale));
        img.setImageResource(R.drawable.hd_is_hub_mini);

        view.addView(message, layoutParams);
        view.addView(img, layoutParams);
        adb.setView(view);
    }

    @Override
    public void showHdcamConfirmVianaDialog() {
        showCameraDialogFragment(CameraDialog.HDCAM_VIANA_CONFIRM);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    private void showHDcamInitialSettingsCompleteDialog() {
        // Reads and clears the UPnP result and camera number. The warning appears when the UPnP
        // setting was received with a value other than 1, unless the camera's country allows relay
        // connections. A cast or null error keeps the defaults and shows only the completion
        // dialog.
        boolean isWarnUpnpMsg = false;
        boolean isOmitUpnpDialog = false;

        try {
            Integer numberUpnpResult = (Integer) mSecurityModelInterface.getSettingMap("UpnpSetting");
            Integer numberSettingHdcam = (Integer) mSecurityModelInterface.getSettingMap("InitialSettingHdcamNumber");
            mSecurityModelInterface.setSettingMap("UpnpSetting", null);
            mSecurityModelInterface.setSettingMap("InitialSettingHdcamNumber", null);

            Boolean isGetUpnpSetting = (Boolean) mSecurityModelInterface.getSettingMap("UPnPSettingReceived");
            if (isGetUpnpSetting != null && isGetUpnpSetting) {
                if (numberUpnpResult != null && 1 != numberUpnpResult.intValue()) {
                    isWarnUpnpMsg = true;
                } else {
                    isWarnUpnpMsg = false;
                }
            }
            mSecurityModelInterface.setSettingMap("UPnPSettingReceived", null);

            isOmitUpnpDialog = mSecurityModelInterface.isHdcamCountryCodeForRelayConnection(numberSettingHdcam);
            if (!isOmitUpnpDialog) {
                isOmitUpnpDialog = mSecurityModelInterface.isHdcamCountryCodeForRelayAndUpnpConnection(numberSettingHdcam);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Cleared before any dialog, so onResume does not show this again.
        mSecurityModelInterface.setSettingMap("HdcamInitialSettingsCompleted", false);
        if (!isWarnUpnpMsg || isOmitUpnpDialog) {
            showHDcameraCompleteDlg();
        } else {
            showHDcameraUPnPDisableDlg();
        }
    }

    private void showHDcameraUPnPDisableDlg() {
        // Closing the warning in any way leads to the completion dialog.
        if (mHDcameraUPnPDisableDlg == null) {
            AlertDialog.Builder upnpDlg = new AlertDialog.Builder(this);

            upnpDlg.setTitle(R.string.dialog_title_notice);
            upnpDlg.setMessage(R.string.upnp_error_message);

            upnpDlg.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogUpnp, int which) {
                    dialogUpnp.cancel();
                }
            });

            upnpDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogUpnp) {
                    if (mHDcameraUPnPDisableDlg != null) {
                        mHDcameraUPnPDisableDlg.dismiss();
                        mHDcameraUPnPDisableDlg = null;
                    }
                    showHDcameraCompleteDlg();
                }
            });

            mHDcameraUPnPDisableDlg = upnpDlg.show();
            mHDcameraUPnPDisableDlg.setCanceledOnTouchOutside(false);
        }
    }

    private void showHDcameraCompleteDlg() {

        // Closing it may start the first Viana connection, under the same conditions as elsewhere.
        if (mHDcameraCompleteDlg == null) {
            String message = getString(R.string.first_setting_please_setup_is_complete);
            mHDcameraCompleteDlg = new AlertDialog.Builder(this).setTitle(R.string.hdcam_hd_camera_setup).setMessage("" + message)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (mHDcameraCompleteDlg != null) {
                                mHDcameraCompleteDlg.dismiss();
                                mHDcameraCompleteDlg = null;
                            }
                            if (!mSecurityModelInterface.getEnvOnlyChangeArm() && mSecurityModelInterface.isStartVianaConnect()
                                    && mSecurityModelInterface.getBaseConnect() == 1) {
                                connectFirstVianaNetwork();
                            }
                        }
                    }).show();
        }
    }

    /**
     * expand your system を表示するかを判断する
     *
     * @return true: 表示する false: 表示しない
     */
    private boolean isExpandYourSystemShowable() {
        // Hidden for function 8 hubs. Otherwise the forwarding place (-1 means none) is matched to
        // an AREA_CODE and looked up in the allowed list.
        AREA_CODE expandYourSystemForwardingPlace = null;

        if (SecurityModelInterface.getInstance().getBaseEnableFunctions(8)) {
            return false;
        }

        // 変換テーブルを使ってコード値の表示を取得し機能可能かを判断する
        int forwardingPlace = mSecurityModelInterface.getForwardingPlaceAlsoCountry();
        if (forwardingPlace != -1) {
            for (AREA_CODE areaCode : AREA_CODE.values()) {
                if (areaCode.getCode() == forwardingPlace) {
                    expandYourSystemForwardingPlace = areaCode;
                    break;
                }
            }
        }
        if (expandYourSystemForwardingPlace != null) {
            List<AREA_CODE> expandYourSystemShowable = loadExpandYourSystemShowable();
            for (AREA_CODE showable : expandYourSystemShowable) {
                if (showable == expandYourSystemForwardingPlace) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    protected BaseActivity.MenuWrapper onPrepareCustomOptionsMenu(Menu menu) {
        // Adds the new-info icon to the Expand Your System item when the model asks for a badge.
        BaseActivity.MenuWrapper menuWrapper = super.onPrepareCustomOptionsMenu(menu);
        BaseActivity.MenuItemWrapper menuItemWrapper = menuWrapper.findMenuItem(R.id.action_expand_your_system);

        if (mSecurityModelInterface.getHdcamExpandYourSystemShowBadge()) { // badge表示判定
            menuItemWrapper.iconRightResId = R.drawable.new_info;
        }
        else {
            menuItemWrapper.iconRightResId = 0;
        }

        return menuWrapper;
    }
    
    /**
     * Logupload 機種差分対応
     */
    private void  setKikiId(){
        // Passes a fixed id and key to the log-upload library. Result 1 counts as success; any
        // other value is only logged, and creation continues.
        LoguploadLibJNI loguploadLibJNI = new LoguploadLibJNI();
        String dummyKikiId = "9999999999999999";
        String dummyKikiIdKey = "9999999999999999";
        int setKikiIdResult = loguploadLibJNI.setKikiIdIf(dummyKikiId, dummyKikiIdKey);
        if (setKikiIdResult != 1) {
            HmdectLog.e("LoguploadLibJNI().setKikiIdIf ERROR");

        } else {
            HmdectLog.i("Logupload setKikiId end");
        }
    }

    /**
     * Built once from VIEW_KEY.switchTable() and cached for refleshViewReal.
     */
    static int[] viewKeySwitchTable() {
        if (viewKeySwitchTable != null) {
            return viewKeySwitchTable;
        }
        viewKeySwitchTable = VIEW_KEY.switchTable();
        return viewKeySwitchTable;
    }

    /**
     * Each code maps to its ordinal + 1, so 0 never matches a case. Example: ordinal 3 gives case
     * 4.
     */
    static int[] hdcamNotifyCodeSwitchTable() {
        if (hdcamNotifyCodeSwitchTable != null) {
            return hdcamNotifyCodeSwitchTable;
        }
        int[] table = new int[SecurityBaseActivity.HDCAM_NOTIFY_CODE.values().length];
        for (SecurityBaseActivity.HDCAM_NOTIFY_CODE e : SecurityBaseActivity.HDCAM_NOTIFY_CODE.values()) {
            table[e.ordinal()] = e.ordinal() + 1;
        }
        hdcamNotifyCodeSwitchTable = table;
        return hdcamNotifyCodeSwitchTable;
    }

}
