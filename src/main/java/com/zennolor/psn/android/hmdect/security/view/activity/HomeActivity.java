package com.zennolor.psn.android.hmdect.security.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.HomeDialog;
import java.util.List;
import java.util.Timer;

/**
 * Home screen activity. Holds the constants and state fields used by the home
 * screen: buttons, arm-state views, dialogs, device lists and connection flags.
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
     * Field initializers run when the activity object is constructed, before any lifecycle
     * callback, so this reference is already set when the first callback runs.
     */
    private SecurityNotification mSecurityNotification = SecurityNotification.getInstance();

    /** Camera button */
    private HomeButtonWrapper mButtonCamera;
    /** Control button */
    private HomeButtonWrapper mButtonControl;
    /** Sensor button */
    private HomeButtonWrapper mButtonSensor;
    /** Smart control button */
    private HomeButtonWrapper mButtonSmartControl;
    /** Phone button */
    private HomeButtonWrapper mButtonPhone;

    private CameraDialog mCameraDialog;
    private AlertDialog mCancelAutoLogin;
    private AlertDialog mDerCheck;
    private AlertDialog mDeregNoConnectionCheck;
    private AlertDialog mDialogCheckNetwork;
    private AlertDialog mDialogSelect;
    private AlertDialog mFailedToDeregRemotelyDialog;
    private ListPopupWindow mHubListMenu;
    private AlertDialog mUpdateErrorDialog;

    private TextView mTextHomeArm;
    private TextView mTextOutArm;
    private TextView mTextDisArm;
    private ImageView mImageHomeArm;
    private ImageView mImageOutArm;
    private ImageView mImageDisArm;

    /**
     * These flags start false for each new activity instance, which is the same as the Java
     * default.
     */
    private boolean mIsConnectCamera = false;
    private boolean mIsConnectSensor = false;
    private boolean mIsConnectControl = false;
    private boolean mIsConnectHdCamera = false;

    private boolean mIsSendCamera = false;

    /**
     * This stays null until a timer is assigned to it.
     */
    private Timer mExitDelayTimer = null;

    /**
     * These are blank finals, so every constructor must assign each one exactly once. They are
     * instance fields rather than static, so each activity object holds its own values.
     */
    public final int AFTER_LOGIN_DO_NOT;
    public final int AFTER_LOGIN_CONTINUE_STARTUP;
    public final int AFTER_LOGIN_NOTIFY_STARTUP;
    public final int AFTER_LOGIN_DISCONNECT_STARTUP;

    /** Dialog */
    private Dialog dialog;

    /** Deregistration flag */
    private boolean mDeregistrationflg;

    /** Update dialog */
    private Dialog mUpdateDialog;

    private boolean m_isFirstRefleshView;

    private boolean m_isCameraView;

    private List<String> mListDevice;
    private List<Integer> mListDeviceImage;
    private List<String> mListDeviceModel;

    private HomeDialog mHomeDialog;
    private boolean mDeviceUpdateNotDisplayChecked;
    private boolean mSwitchingHubOnTop;
    /**
     * This has package access rather than private, so other classes in this package can read and
     * set it.
     */
    boolean isExchangeVianaInfo;
    private AlertDialog mUPnPDisableDlg;
    private AlertDialog mHDcameraUPnPDisableDlg;
    private AlertDialog mHDcameraCompleteDlg;

    /**
     * This is not final, despite its constant-style name, so it holds 0 until something assigns
     * it.
     */
    private int FW_UPDATE_PROGRESS_MAX;

}
