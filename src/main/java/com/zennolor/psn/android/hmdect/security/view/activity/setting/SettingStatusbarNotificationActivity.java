/*
 * Shows and edits a device's status-bar notification switches, and only moves a switch into the
 * OFF state when a matching device is registered. onCreate binds every row, hides the toggles and
 * sends a request. The first 200 response stores its "data" object and paints the toggles from it.
 * It then switches the view key to SETTING_STATUSBAR_NOTIFICATION_ONDEVICE and sends a second
 * request. That second response fills the device flags that grey out rows and that decide which
 * toggles may be switched OFF. Later clicks change mSendSettingData and either send it at once
 * (ON) or after a warning dialog (OFF), while sendCanselSettingData undoes a pending OFF.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings screen for the per-event notification toggles. It is its own click listener for every
 * toggle and for the garage title. It relies on inherited members (mSecurityModelInterface,
 * mModelInterface, vm, mHandler, checkReleasedDevice and the HTTP request plumbing), which are not
 * declared in this class.
 */
public class SettingStatusbarNotificationActivity extends BaseDeviceSettingActivity implements View.OnClickListener{
    
    /**
     * These constants do three jobs. Each is given to a row's view with setId so onClick can
     * switch on it. Each is also passed to setSettingNo so that cancelState knows which key to
     * restore. MISSED_CALL through VOICE_MAIL change only local model values and never reach the
     * request data.
     */
    public static final int MISSED_CALL = 0;
    public static final int ANWSERRING_SYSTEM = 1;
    public static final int VOICE_MAIL = 2;
    public static final int ARM_ALERT = 3;
    public static final int ENTRY_DELAY = 4;
    public static final int CAMERA_RECORD = 5;
    public static final int TEMPERATURE = 6;
    public static final int SOUND = 7;
    public static final int POWER_FAILURE = 8;
    public static final int DEVICE_ERROR = 9;
    public static final int ARM_MODE_CHANGE = 10;
    public static final int CLOCK_RECOVERY = 11;
    public static final int COLD_ALERT = 12;
    public static final int WATER_LEAK_ALERT = 13;
    public static final int POWER_OUTAGE = 14;
    public static final int GARAGE_OPEN_ALERT = 15;
    public static final int MIMAMORI = 16;
    
    /**
     * The two boolean values written into mSendSettingData, so every JSON key this screen changes
     * carries a boolean: true for ON, false for OFF.
     */
    private boolean BUTTON_OFF = false;
    private boolean BUTTON_ON = true;
    
    /**
     * Device-presence flags, rebuilt by deviceCheck from the second response. They decide both
     * greying and whether OFF is allowed. Both camera flags feed camera record; the indoor flag
     * alone feeds temperature and sound; the outdoor flag alone feeds cold alert. mSensorFlg feeds
     * arm alert, entry delay and mimamori, mPlugFlg feeds power failure and mDeviceFlg feeds
     * device error. The water leak, battery box and garage flags feed their own rows.
     */
    boolean mOutCameraFlg = false;
    boolean mInCameraFlg = false;
    boolean mSensorFlg = false;
    boolean mPlugFlg = false;
    boolean mWaterLeakFlg = false;
    boolean mBatteryBoxFlg = false;
    boolean mDeviceFlg = false;
    boolean mGarageFlg = false;
    
    /**
     * The settings "data" object from the first 200 response. Every change handler writes one key
     * into it and hands it to setSettingRequestData before a request or a dialog. It stays null
     * until that first response arrives.
     */
    private JSONObject mSendSettingData = null;
    
    /**
     * Row containers. Every toggle row holds the same child ids
     * (button_setting_statusbar_notification and text_setting_statusbar_notification_item), so
     * each child must be looked up inside its own row, never on the whole activity.
     */
    private LinearLayout mlayoutMissedCall = null;
    private LinearLayout mlayoutAnsweringSystem = null;
    private LinearLayout mlayoutVoiceMail = null;
    private LinearLayout mlayoutArmAlert = null;
    private LinearLayout mlayoutEntryDelay = null;
    private LinearLayout mlayoutCamerarecord = null;
    private LinearLayout mlayoutTemperature = null;
    private LinearLayout mlayoutSound = null;
    private LinearLayout mlayoutPowerFailure = null;
    private LinearLayout mlayoutDeviceError = null;
    private LinearLayout mlayoutArmModeChange = null;
    private LinearLayout mlayoutClockRecovery = null;
    private LinearLayout mlayoutColdAlert = null;
    private LinearLayout mlayoutWaterLeakAlert = null;
    private LinearLayout mlayoutPowerOutage = null;
    /**
     * Section heading rows. Each holds a statusbar_notification_label TextView. onCreate, and
     * deviceCheck for the water leak, backup battery and garage headings, can hide them together
     * with their rows.
     */
    private LinearLayout mlayoutSystemLabel = null;
    private LinearLayout mlayoutCameraLabel = null;
    private LinearLayout mlayoutSmartPlugLabel = null;
    private LinearLayout mlayoutWaterLeakSensorLabel = null;
    private LinearLayout mlayoutBackupBatteryLabel = null;
    private LinearLayout mlayoutGarageSensorLabel = null;
    private LinearLayout mlayoutPhoneLabel = null;
    private LinearLayout mlayoutMimamoriLabel = null;
    
    
    
    /**
     * Toggles, one per row, each given an id from the constants above. Each one's checked state
     * and on/off drawable are kept in step by selectButtonStatus.
     */
    private ToggleButton mButtonBoxMissedCall = null;
    private ToggleButton mButtonBoxAnsweringSystem = null;
    private ToggleButton mButtonBoxVoiceMail = null;
    private ToggleButton mButtonArmAlert = null;
    private ToggleButton mButtonEntryDelay = null;
    private ToggleButton mButtonCamerarecord = null;
    private ToggleButton mButtonTemperature = null;
    private ToggleButton mButtonSound = null;
    private ToggleButton mButtonPowerFailure = null;
    private ToggleButton mButtonDeviceError = null;
    private ToggleButton mButtonArmModeChange = null;
    private ToggleButton mButtonClockRecovery = null;
    private ToggleButton mButtonColdAlert = null;
    private ToggleButton mButtonWatertLeakAlert = null;
    private ToggleButton mButtonPowerOutage = null;
    private ToggleButton mButtonMimamori = null;
    
    /**
     * Row titles. setblind and phoneSettingInvalidate recolour them to show a disabled row.
     * mTitleGarageOpenAlert differs: it is a top-level TextView with no toggle, and it is itself
     * the click target.
     */
    private TextView mTitleMissedCall = null;
    private TextView mTitleAnsweringSystem = null;
    private TextView mTitleVoiceMail = null;
    private TextView mTitleArmAlert = null;
    private TextView mTitleEntryDelay = null;
    private TextView mTitleCamerarecord = null;
    private TextView mTitleTemperature = null;
    private TextView mTitleSound = null;
    private TextView mTitleDeviceError = null;
    private TextView mTitlePower = null;
    private TextView mTitleArmModeChange = null;
    private TextView mTitleClockRecovery = null;
    private TextView mTitleColdAlert = null;
    private TextView mTitleWaterLeakAlert = null;
    private TextView mTitlePowerOutage = null;
    private TextView mTitleGarageOpenAlert = null;
    private TextView mTitleMimamori = null;
    
    /**
     * view作成
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // super.onCreate runs first so the inherited members used below are ready, and
        // setContentView has to come before any findViewById call or the lookups find nothing.
        super.onCreate( savedInstanceState );
        
        setActionBarTitle(R.string.setting_statusbar_notification);
        
        setContentView(R.layout.setting_statusbar_notification_activity);
        
        // Same pattern for every toggle row: find the row, then find its toggle and title inside
        // it, because the child ids repeat across rows.
        mlayoutMissedCall = (LinearLayout) findViewById(R.id.missed_call_layout);
        mButtonBoxMissedCall = (ToggleButton)mlayoutMissedCall.findViewById(R.id.button_setting_statusbar_notification);
        mTitleMissedCall = (TextView)mlayoutMissedCall.findViewById(R.id.text_setting_statusbar_notification_item);
        
        mlayoutAnsweringSystem = (LinearLayout) findViewById(R.id.answering_system_layout);
        mButtonBoxAnsweringSystem = (ToggleButton) mlayoutAnsweringSystem.findViewById(R.id.button_setting_statusbar_notification);
        mTitleAnsweringSystem = (TextView)mlayoutAnsweringSystem.findViewById(R.id.text_setting_statusbar_notification_item);
        
        mlayoutVoiceMail = (LinearLayout) findViewById(R.id.voice_mail_layout);
        mButtonBoxVoiceMail = (ToggleButton) mlayoutVoiceMail.findViewById(R.id.button_setting_statusbar_notification);
        mTitleVoiceMail = (TextView)mlayoutVoiceMail.findViewById(R.id.text_setting_statusbar_notification_item);
        
        mlayoutArmAlert = (LinearLayout) findViewById(R.id.arm_alert_layout);
        mButtonArmAlert = (ToggleButton) mlayoutArmAlert.findViewById(R.id.button_setting_statusbar_notification);
        mTitleArmAlert = (TextView)mlayoutArmAlert.findViewById(R.id.text_setting_statusbar_notification_item);
        
        mlayoutEntryDelay = (LinearLayout) findViewById(R.id.entry_delay_layout);
        mButtonEntryDelay = (ToggleButton) mlayoutEntryDelay.findViewById(R.id.button_setting_statusbar_notification);
        mTitleEntryDelay = (TextView)mlayoutEntryDelay.findViewById(R.id.text_setting_statusbar_notification_item);
        
        // The mimamori row is bound whatever happens, but it is made visible and clickable only
        // when getEnvMimamori() is true. After this point the class uses this row's visibility as
        // the switch for the whole feature, in createView, deviceCheck and buttonVisible.
        mlayoutMimamoriLabel = (LinearLayout) findViewById(R.id.mimamori_layout);
        mButtonMimamori = (ToggleButton) mlayoutMimamoriLabel.findViewById(R.id.button_setting_statusbar_notification);
        mTitleMimamori = (TextView)mlayoutMimamoriLabel.findViewById(R.id.text_setting_statusbar_notification_item);
        if( mSecurityModelInterface.getEnvMimamori() ) {
            mlayoutMimamoriLabel.setVisibility(View.VISIBLE);
            mButtonMimamori.setOnClickListener(this);
            mButtonMimamori.setId(MIMAMORI);
        }
        
        mlayoutCamerarecord = (LinearLayout) findViewById(R.id.camera_record_layout);
        mButtonCamerarecord = (ToggleButton) mlayoutCamerarecord.findViewById(R.id.button_setting_statusbar_notification);
        mTitleCamerarecord = (TextView)mlayoutCamerarecord.findViewById(R.id.text_setting_statusbar_notification_item);
        
        mlayoutTemperature = (LinearLayout) findViewById(R.id.temperature_layout);
        mButtonTemperature = (ToggleButton) mlayoutTemperature.findViewById(R.id.button_setting_statusbar_notification);
        mTitleTemperature = (TextView)mlayoutTemperature.findViewById(R.id.text_setting_statusbar_notification_item);
        
        mlayoutSound = (LinearLayout) findViewById(R.id.sound_layout);
        mButtonSound = (ToggleButton) mlayoutSound.findViewById(R.id.button_setting_statusbar_notification);
        mTitleSound = (TextView)mlayoutSound.findViewById(R.id.text_setting_statusbar_notification_item);
        
        // The "power failure" row lives in overcurrent_layout, and its value is read and written
        // under the JSON key "overCurrent".
        mlayoutPowerFailure = (LinearLayout) findViewById(R.id.overcurrent_layout);
        mButtonPowerFailure = (ToggleButton) mlayoutPowerFailure.findViewById(R.id.button_setting_statusbar_notification);
        mTitlePower = (TextView)mlayoutPowerFailure.findViewById(R.id.text_setting_statusbar_notification_item);

        mlayoutDeviceError = (LinearLayout) findViewById(R.id.device_error_layout);
        mButtonDeviceError = (ToggleButton) mlayoutDeviceError.findViewById(R.id.button_setting_statusbar_notification);
        mTitleDeviceError = (TextView)mlayoutDeviceError.findViewById(R.id.text_setting_statusbar_notification_item);

        mlayoutArmModeChange = (LinearLayout) findViewById(R.id.arm_mode_change_layout);
        mButtonArmModeChange = (ToggleButton) mlayoutArmModeChange.findViewById(R.id.button_setting_statusbar_notification);
        mTitleArmModeChange = (TextView)mlayoutArmModeChange.findViewById(R.id.text_setting_statusbar_notification_item);

        mlayoutClockRecovery = (LinearLayout) findViewById(R.id.clock_recovery);
        mButtonClockRecovery = (ToggleButton) mlayoutClockRecovery.findViewById(R.id.button_setting_statusbar_notification);
        mTitleClockRecovery = (TextView)mlayoutClockRecovery.findViewById(R.id.text_setting_statusbar_notification_item);
        
        mlayoutColdAlert = (LinearLayout) findViewById(R.id.cold_alert);
        mButtonColdAlert = (ToggleButton) mlayoutColdAlert.findViewById(R.id.button_setting_statusbar_notification);
        mTitleColdAlert = (TextView)mlayoutColdAlert.findViewById(R.id.text_setting_statusbar_notification_item);

        mlayoutWaterLeakAlert = (LinearLayout) findViewById(R.id.water_Leak_alert);
        mButtonWatertLeakAlert = (ToggleButton) mlayoutWaterLeakAlert.findViewById(R.id.button_setting_statusbar_notification);
        mTitleWaterLeakAlert = (TextView)mlayoutWaterLeakAlert.findViewById(R.id.text_setting_statusbar_notification_item);
        
        mlayoutPowerOutage = (LinearLayout) findViewById(R.id.layout_power_outage);
        mButtonPowerOutage = (ToggleButton) mlayoutPowerOutage.findViewById(R.id.button_setting_statusbar_notification);
        mTitlePowerOutage = (TextView)mlayoutPowerOutage.findViewById(R.id.text_setting_statusbar_notification_item);
        
        // The garage entry is a plain TextView with no toggle. Clicking it opens a separate garage
        // sensor screen rather than flipping a value.
        mTitleGarageOpenAlert = (TextView) findViewById(R.id.layout_garage_open_alert);
        
        // Each heading's TextView is held only in a local variable because the text is set once
        // below. Later code only shows or hides the heading layouts.
        mlayoutSystemLabel = (LinearLayout) findViewById(R.id.system_label);
        TextView systemlLabel = (TextView)mlayoutSystemLabel.findViewById(R.id.statusbar_notification_label);
        mlayoutCameraLabel = (LinearLayout) findViewById(R.id.camera_label);
        TextView cameralLabel = (TextView)mlayoutCameraLabel.findViewById(R.id.statusbar_notification_label);
        mlayoutSmartPlugLabel = (LinearLayout) findViewById(R.id.smart_plug_label);
        TextView smartPlugLabel = (TextView)mlayoutSmartPlugLabel.findViewById(R.id.statusbar_notification_label);
        mlayoutWaterLeakSensorLabel = (LinearLayout) findViewById(R.id.water_leak_sensor_label);
        TextView waterLeakSensorLabel = (TextView)mlayoutWaterLeakSensorLabel.findViewById(R.id.statusbar_notification_label);
        mlayoutBackupBatteryLabel = (LinearLayout) findViewById(R.id.backup_battery_label);
        TextView backupBatteryLabel = (TextView)mlayoutBackupBatteryLabel.findViewById(R.id.statusbar_notification_label);
        mlayoutGarageSensorLabel = (LinearLayout) findViewById(R.id.garage_sensor_label);
        TextView garageLabel = (TextView)mlayoutGarageSensorLabel.findViewById(R.id.statusbar_notification_label);
        mlayoutPhoneLabel = (LinearLayout) findViewById(R.id.phone_label);
        TextView phoneLabel = (TextView)mlayoutPhoneLabel.findViewById(R.id.statusbar_notification_label);
        
        mTitleMissedCall.setText(R.string.setting_missed_call);
        mTitleAnsweringSystem.setText(R.string.setting_anwsering_system);
        mTitleVoiceMail.setText(R.string.setting_voice_mail);
        mTitleArmAlert.setText(R.string.setting_arm_alert);
        mTitleEntryDelay.setText(R.string.setting_entry_delay_start);
        mTitleCamerarecord.setText(R.string.setting_camera_record);
        mTitleTemperature.setText(R.string.hdcam_notification_setting_temperature);
        mTitleSound.setText(R.string.hdcam_notification_setting_sound);
        mTitlePower.setText(R.string.setting_power);
        mTitleDeviceError.setText(R.string.setting_device_error);
        mTitleArmModeChange.setText(R.string.setting_arm_mode_change);
        mTitleClockRecovery.setText(R.string.setting_clock_recovery);
        mTitleColdAlert.setText(R.string.setting_cold_alert);
        mTitleWaterLeakAlert.setText(R.string.setting_water_leak_alert);
        mTitlePowerOutage.setText(R.string.setting_power_outage_notification);
        mTitleGarageOpenAlert.setText(R.string.setting_garage_door_left_open_alert);
        // Unlike the other titles, the mimamori title is not a fixed resource. Its text comes from
        // getFamilyCareString applied to R.string.family_care.
        mTitleMimamori.setText(mSecurityModelInterface.getFamilyCareString(R.string.family_care));
        
        systemlLabel.setText(R.string.system_label);
        cameralLabel.setText(R.string.camera);
        smartPlugLabel.setText(R.string.plug);
        waterLeakSensorLabel.setText(R.string.setting_device_kind_water_leak);
        backupBatteryLabel.setText(R.string.setting_device_kind_battery_box);
        phoneLabel.setText(R.string.phone);
        garageLabel.setText(R.string.setting_device_kind_garage_otherdoor_sensor);
        
        // setId replaces the shared child id with a distinct constant so onClick can tell the rows
        // apart. It must run after the lookups above, because those lookups use the shared id.
        mButtonBoxMissedCall.setOnClickListener(this);
        mButtonBoxMissedCall.setId(MISSED_CALL);
        
        mButtonBoxAnsweringSystem.setOnClickListener(this);
        mButtonBoxAnsweringSystem.setId(ANWSERRING_SYSTEM);

        mButtonBoxVoiceMail.setOnClickListener(this);
        mButtonBoxVoiceMail.setId(VOICE_MAIL);
        
        mButtonArmAlert.setOnClickListener(this);
        mButtonArmAlert.setId(ARM_ALERT);
        
        mButtonEntryDelay.setOnClickListener(this);
        mButtonEntryDelay.setId(ENTRY_DELAY);
        
        mButtonCamerarecord.setOnClickListener(this);
        mButtonCamerarecord.setId(CAMERA_RECORD);
        
        mButtonTemperature.setOnClickListener(this);
        mButtonTemperature.setId(TEMPERATURE);
        
        mButtonSound.setOnClickListener(this);
        mButtonSound.setId(SOUND);
        
        mButtonPowerFailure.setOnClickListener(this);
        mButtonPowerFailure.setId(POWER_FAILURE);
        
        mButtonDeviceError.setOnClickListener(this);
        mButtonDeviceError.setId(DEVICE_ERROR);
        
        mButtonArmModeChange.setOnClickListener(this);
        mButtonArmModeChange.setId(ARM_MODE_CHANGE);
        
        mButtonClockRecovery.setOnClickListener(this);
        mButtonClockRecovery.setId(CLOCK_RECOVERY);
        
        mButtonColdAlert.setOnClickListener(this);
        mButtonColdAlert.setId(COLD_ALERT);
        
        mButtonWatertLeakAlert.setOnClickListener(this);
        mButtonWatertLeakAlert.setId(WATER_LEAK_ALERT);
        
        mButtonPowerOutage.setOnClickListener(this);
        mButtonPowerOutage.setId(POWER_OUTAGE);
        
        // Listener and id go on the title itself, because this row has no toggle to click.
        mTitleGarageOpenAlert.setOnClickListener(this);
        mTitleGarageOpenAlert.setId(GARAGE_OPEN_ALERT);
        
        // When getBaseEnableFunctions(8) is true, the alarm, camera, backup battery, garage and
        // phone rows and headings are removed. Left in place are the system-level rows: power
        // failure, device error, clock recovery, water leak and, if enabled, mimamori.
        if( mSecurityModelInterface.getBaseEnableFunctions( 8 ) ) {
            
            mlayoutArmAlert.setVisibility(View.GONE);
            mlayoutArmModeChange.setVisibility(View.GONE);
            mlayoutEntryDelay.setVisibility(View.GONE);
            mlayoutCameraLabel.setVisibility(View.GONE);
            mlayoutCamerarecord.setVisibility(View.GONE);
            mlayoutTemperature.setVisibility(View.GONE);
            mlayoutSound.setVisibility(View.GONE);
            mlayoutColdAlert.setVisibility(View.GONE);
            mlayoutBackupBatteryLabel.setVisibility(View.GONE);
            mlayoutPowerOutage.setVisibility(View.GONE);
            mlayoutGarageSensorLabel.setVisibility(View.GONE);
            mTitleGarageOpenAlert.setVisibility(View.GONE);
            mlayoutPhoneLabel.setVisibility(View.GONE);
            
            mlayoutMissedCall.setVisibility(View.GONE);
            mlayoutAnsweringSystem.setVisibility(View.GONE);
            mlayoutVoiceMail.setVisibility(View.GONE);
            
        }
        
        // All toggles start invisible so nothing can be clicked before mSendSettingData and the
        // device flags exist. The ONDEVICE branch of createView shows them again.
        buttonVisible(false);
        
        // No request is sent if the activity is already finishing. The response is delivered
        // through notifyHttpRequest.
        if( !isFinishing() ) {
            vm.softKeyPress( VIEW_ITEM.HTTP_REQUEST );
        }
    }
    
    /**
     * 設定詳細のHTTPコールバック
     * 
     * @param reqCode
     * @param reqResult
     * @param jObj
     * @param viewItem
     */
    @Override
    public void notifyHttpRequest( final int reqCode, final int reqResult, final JSONObject jObj, VIEW_ITEM viewItem ) {
        // The response is handled later on mHandler's thread instead of the caller's thread. Only
        // the HTTP status and the body go on to refleshViewReal.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refleshViewReal( reqResult, jObj );
            }
        });
    }
    
    /**
     * 設定情報を再表示
     * 
     * @param reqResult
     * @param jsonSettingData
     */
    private void refleshViewReal( int reqResult, JSONObject jsonSettingData ) {
        
        // Stays ERR_DATA when there is no body. A body without an int "result" throws, disables
        // the device toggles and stops here before createView.
        int resResult = SecurityJsonInterface.ERR_DATA;
        
        try {
            if( jsonSettingData != null ) {
                resResult = jsonSettingData.getInt( "result" );
            }
        } catch (JSONException e) {
            errorCommunication();
            e.printStackTrace();
            return;
        }

        HmdectLog.d( "httpStatus:" + reqResult );
        HmdectLog.d( "resResult:" + resResult );

        // The branch is chosen by the HTTP status: 200 goes on to createView, and any other status
        // disables the twelve device toggles and leaves the screen as it was.
        switch ( reqResult ) {
        case 200:
            createView( jsonSettingData );
            break;
        default:
            errorCommunication();
            break;
        }
    }
    
    /**
     * Chooses its work from the key returned by vm.getView(). With SETTING_STATUSBAR_NOTIFICATION
     * it stores the settings and starts the device request. With REFLESH or REFLESH_CANCEL it
     * repaints from the stored data. With ONDEVICE it applies the device list and returns early.
     * Any other key leaves jsonData null, so every toggle is painted OFF.
     */
    private void createView( JSONObject jsonSettingData ) {

        try {
            JSONObject jsonData = null;
            
            if ( vm.getView() == VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION ) {

              // A null body here (for example a 200 with no body) disables the device toggles,
              // because there is nothing to store.
              if ( jsonSettingData == null ) {
                  errorCommunication();
                  return;
              }
              // Order matters. The data is kept locally and in the model first, then the key moves
              // to ONDEVICE, so the response to the request fired next is routed to the device
              // branch. This call then goes on to paint the toggles from jsonData.
              jsonData = jsonSettingData.getJSONObject( "data" );
              mSendSettingData = jsonData;
              mSecurityModelInterface.setSettingRequestData( jsonData );
              vm.setViewKey( VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_ONDEVICE );
              vm.softKeyPress( VIEW_ITEM.HTTP_REQUEST );
            }else if ( vm.getView() == VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH ) {
                // After an ON change, the request data stored by the change handler is read back
                // and repainted.
                jsonData = mSecurityModelInterface.getSettingRequestData();
            }else if(vm.getView() == VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH_CANCEL){
                // After a cancelled OFF, the stored data is read, and cancelState writes true back
                // into mSendSettingData for the setting number saved when the dialog opened.
                jsonData = mSecurityModelInterface.getSettingRequestData();
                int cancelNo = mSecurityModelInterface.getSettingsaveNo();
                cancelState(cancelNo);
            } else if( vm.getView() == VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_ONDEVICE ){

                if ( jsonSettingData == null ) {
                    errorCommunication();
                    return;
                }
                
                // The toggles are shown before deviceCheck runs because deviceCheck then hides
                // unsupported ones again through setblind. Reversing the two calls would make
                // greyed rows clickable.
                buttonVisible(true);
                
                // Without an own number, the three phone toggles stay invisible and their texts
                // are greyed. Otherwise they are the only toggles shown here, since
                // buttonVisible(true) leaves them alone.
                if( !mModelInterface.enableOwnNumber()){
                    phoneSettingInvalidate();
                }else{
                    mButtonBoxMissedCall.setVisibility(View.VISIBLE);
                    mButtonBoxAnsweringSystem.setVisibility(View.VISIBLE);
                    mButtonBoxVoiceMail.setVisibility(View.VISIBLE);
                }
                // getJSONObject throws when "data" is missing. The catch below then disables the
                // device toggles, and the key stays ONDEVICE.
                JSONObject deviseData = jsonSettingData.getJSONObject( "data" );
                deviceCheck( deviseData );
                
                // The key goes back to SETTING_STATUSBAR_NOTIFICATION and the method returns
                // without painting, because the toggles were already painted from the first
                // response.
                vm.setViewKey( VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION );
                return;
                
            }
            
            // Each missing key reads as false (OFF). Several keys do not match the labels:
            // temperature is "thermoAlert", sound is "Sound" with a capital S, and power failure
            // is "overCurrent".
            boolean armAlert = SecurityModelInterface.getBoolean( jsonData, "armAlert", false );
            boolean entryDelay = SecurityModelInterface.getBoolean( jsonData, "entryDelay", false );
            boolean cameraRecord = SecurityModelInterface.getBoolean( jsonData, "cameraRecord", false );
            boolean Temperature = SecurityModelInterface.getBoolean( jsonData, "thermoAlert", false );
            boolean Sound = SecurityModelInterface.getBoolean( jsonData, "Sound", false );
            boolean powerFailure = SecurityModelInterface.getBoolean( jsonData, "overCurrent", false );
            boolean deviceError = SecurityModelInterface.getBoolean( jsonData, "deviceError", false );
            boolean armModeChange = SecurityModelInterface.getBoolean( jsonData, "armModeChange", false );
            boolean ClockRecovery = SecurityModelInterface.getBoolean( jsonData, "clockRecovery", false );
            boolean ColdAlert = SecurityModelInterface.getBoolean( jsonData, "coldAlert", false );
            boolean WaterLeakAlert = SecurityModelInterface.getBoolean( jsonData, "waterLeakAlert", false );
            boolean PowerOutage = SecurityModelInterface.getBoolean( jsonData, "powerOutage", false );
            // The mimamori value is read only while its row is visible, so a hidden row never
            // affects anything.
            boolean mimamori = false;
            if( mlayoutMimamoriLabel.getVisibility() == View.VISIBLE ) {
                mimamori = SecurityModelInterface.getBoolean( jsonData, "mimamori", false );
            }
            
            /*
             * 不在着信通知
             */
            selectButtonStatus(mModelInterface.getMissedCallDisplayEnabled(),mButtonBoxMissedCall);
            /*
             * 留守電録音通知
             */
            selectButtonStatus(mModelInterface.getTamDisplayEnabled(),mButtonBoxAnsweringSystem);
            
            
            // The three phone toggles take their state from mModelInterface, not from the
            // response, because their handlers store them there and send no request.
            selectButtonStatus(mModelInterface.getVoiceMailDisplay(),mButtonBoxVoiceMail);
            
            selectButtonStatus(armAlert,mButtonArmAlert);
            
            selectButtonStatus(entryDelay,mButtonEntryDelay);
            
            selectButtonStatus(cameraRecord,mButtonCamerarecord);
            
            selectButtonStatus(Temperature, mButtonTemperature);
            
            selectButtonStatus(Sound, mButtonSound);
            
            selectButtonStatus(powerFailure, mButtonPowerFailure);
            
            selectButtonStatus(deviceError, mButtonDeviceError);
            
            selectButtonStatus(armModeChange, mButtonArmModeChange);
            
            selectButtonStatus(ClockRecovery, mButtonClockRecovery);
            
            selectButtonStatus(ColdAlert, mButtonColdAlert);
            
            selectButtonStatus(WaterLeakAlert, mButtonWatertLeakAlert);
            
            selectButtonStatus(PowerOutage, mButtonPowerOutage);
            
            if( mlayoutMimamoriLabel.getVisibility() == View.VISIBLE ) {
                selectButtonStatus( mimamori, mButtonMimamori );
            }
            /** IF VER 3.0 */
            if( mSecurityModelInterface.getInterfaceVersion() < SecurityConstant.VERSION_NEW_NODE_201502 ) {
                // Interfaces older than VERSION_NEW_NODE_201502 cannot report water leak alerts,
                // so the row is greyed and its toggle hidden whatever the data says. onClick also
                // ignores it.
                setblind( false, mTitleWaterLeakAlert, mButtonWatertLeakAlert);
            }
            /** IF VER 3.1 */
            if( mSecurityModelInterface.getInterfaceVersion() < SecurityConstant.VERSION_NEW_NODE_201503 ) {
                // Same rule for power outage with VERSION_NEW_NODE_201503.
                setblind( false, mTitlePowerOutage, mButtonPowerOutage);
            }
            /** IF VER 3.3 */
            if( mSecurityModelInterface.getInterfaceVersion() < SecurityConstant.VERSION_NEW_NODE_201510 ) {
                // Below VERSION_NEW_NODE_201510 the garage title is greyed and disabled, and
                // onClick will not open its screen.
                mTitleGarageOpenAlert.setTextColor( getResources().getColor( R.color.hmdect_text_disable ) );
                mTitleGarageOpenAlert.setEnabled( false );
            }
            // プレミアムプラン以外かつ対象地域以外はグレーアウト処理する
            if( mlayoutMimamoriLabel.getVisibility() == View.VISIBLE 
                    && ( ! mSecurityModelInterface.isPremiumPlan() ) ) {
                // Mimamori is greyed, hidden and disabled when the plan is not premium and the
                // forwarding place is not AREA_CODE.NE. The disabled state then stops deviceCheck
                // and buttonVisible from showing it again.
                if( mSecurityModelInterface.getForwardingPlace() != AREA_CODE.NE.getCode() ) {
                    setblind( false, mTitleMimamori, mButtonMimamori);
                    mButtonMimamori.setEnabled( false );
                }
            }
            
            
        } catch (JSONException e) {
            // A malformed "data" object disables the device toggles, and any toggles painted
            // before the failing line keep their new state.
            e.printStackTrace();
            errorCommunication();
            return;
        }
    }
    /**
     * Keeps the drawable and the checked flag in step. Example: true gives the bt_on background
     * with checked = true, and false gives bt_off with checked = false.
     */
    private void selectButtonStatus(boolean buttonState,ToggleButton buttonStatus){
        if(buttonState){
            buttonStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));
            buttonStatus.setChecked(true);
        } else {
            buttonStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));
            buttonStatus.setChecked(false);
        }
    }
    
    /**
     * Disables the twelve device-backed toggles after a failed or malformed response. The phone
     * and mimamori toggles are not touched, and nothing in this class enables these toggles again.
     */
    private void errorCommunication(){
        
        selectButtonDisable(mButtonArmAlert);
        selectButtonDisable(mButtonEntryDelay);
        selectButtonDisable(mButtonCamerarecord);
        selectButtonDisable(mButtonTemperature);
        selectButtonDisable(mButtonSound);
        selectButtonDisable(mButtonPowerFailure);
        selectButtonDisable(mButtonDeviceError);
        selectButtonDisable(mButtonArmModeChange);
        selectButtonDisable(mButtonClockRecovery);
        selectButtonDisable(mButtonColdAlert);
        selectButtonDisable(mButtonWatertLeakAlert);
        selectButtonDisable(mButtonPowerOutage);
    }
    /**
     * Disabling is enough to block clicks; the toggle keeps its visibility and checked state.
     */
    private void selectButtonDisable(ToggleButton buttonStatus){
         buttonStatus.setEnabled(false);
    }
    /**
     * The view id is one of the constants assigned in onCreate. By the time this runs, the toggle
     * has already flipped, so each handler reads the new state from isChecked().
     */
    @Override
    public void onClick(View Itemview) {
        
        switch (Itemview.getId()) {
        
        // The phone toggles change only while an own number is available. Without one the click
        // does nothing further, and the ToggleButton's own flip is not undone here.
        case MISSED_CALL:
            if( mModelInterface.enableOwnNumber() ){
                missedCallChangeState(mButtonBoxMissedCall);
            }
            break;
        case ANWSERRING_SYSTEM:
            if( mModelInterface.enableOwnNumber() ){
                anwserringSystemChangeState(mButtonBoxAnsweringSystem);
            }
            break;
        case VOICE_MAIL:
            if( mModelInterface.enableOwnNumber() ){
                voiceMailChangeState(mButtonBoxVoiceMail);
            }
            break;
        case ARM_ALERT:
            // The key is set to REFLESH before the handler runs, so the response to the request it
            // sends, or the dialog it opens, repaints from the stored data instead of starting the
            // device request again.
            vm.setViewKey( VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH );
            armALERTChangeState(mButtonArmAlert);
            break;
        case ENTRY_DELAY:
            vm.setViewKey( VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH );
            entryDerayChangeState(mButtonEntryDelay);
            break;
        case CAMERA_RECORD:
            vm.setViewKey( VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH );
            cameraRecordChangeState(mButtonCamerarecord);
            break;
        case TEMPERATURE:
            vm.setViewKey( VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH );
            tempreRatureChangeState(mButtonTemperature);
            break;
        case SOUND:
            vm.setViewKey( VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH );
            soundChangeState(mButtonSound);
            break;
        case POWER_FAILURE:
            vm.setViewKey( VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH );
            overCurrentChangeState(mButtonPowerFailure);
            break;
        case DEVICE_ERROR:
            vm.setViewKey( VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH );
            deviceErrorChangeState(mButtonDeviceError);
            break;
        case ARM_MODE_CHANGE:
            vm.setViewKey( VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH );
            armModeChangeChangeState(mButtonArmModeChange);
            break;
        case CLOCK_RECOVERY:
            vm.setViewKey( VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH );
            clockRecoveryChangeState(mButtonClockRecovery);
            break;
        case COLD_ALERT:
            vm.setViewKey( VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH );
            coldAlertChangeState(mButtonColdAlert);
            break;
        case WATER_LEAK_ALERT:
            // Below VERSION_NEW_NODE_201502 the click does nothing. Without a water leak device,
            // OFF is undone at once and no request or dialog follows.
            if( mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201502 ) {
                if( ! mWaterLeakFlg ) {
                    // グレーアウト時はOFFにできない
                    if( ! mButtonWatertLeakAlert.isChecked() ) {
                        mButtonWatertLeakAlert.setChecked( true );
                    }
                    break;
                }
                vm.setViewKey( VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH );
                // Water leak and power outage share switchAlertState, which takes the JSON key,
                // the minimum version and the setting number to record.
                switchAlertState( mButtonWatertLeakAlert, "waterLeakAlert", SecurityConstant.VERSION_NEW_NODE_201502, WATER_LEAK_ALERT );
            }
            break;
        case POWER_OUTAGE:
            if( mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201503 ) {
                if( ! mBatteryBoxFlg ) {
                    // グレーアウト時はOFFにできない
                    if( ! mButtonPowerOutage.isChecked() ) {
                        mButtonPowerOutage.setChecked( true );
                    }
                    break;
                }
                vm.setViewKey( VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH );
                switchAlertState( mButtonPowerOutage, "powerOutage", SecurityConstant.VERSION_NEW_NODE_201503, POWER_OUTAGE );
            }
            break;
        case GARAGE_OPEN_ALERT:
            // Opens the garage sensor screen only on a new enough interface with a garage device
            // present. Otherwise the click is ignored.
            if( mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201510 ) {
                if ( mGarageFlg ) {
                    vm.setView( VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_GARAGE_SENSOR );
                }
            }
            break;
        case MIMAMORI:
            // The mimamori id is assigned only when its row was made visible, so this case is
            // reached only then.
            vm.setViewKey( VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH );
            mimamoriChangeState( mButtonMimamori );
            break;
        default:
            break;
        
        }
        
    }
    
    /**
     * Stores the new checked state in mModelInterface and repaints its drawable. No request is
     * sent, and createView later reads this value back through getMissedCallDisplayEnabled.
     */
    private void missedCallChangeState(ToggleButton toggleButton){
        mModelInterface.setMissedCallDisplayEnabled(mButtonBoxMissedCall.isChecked());
        selectButtonStatus(mButtonBoxMissedCall.isChecked(), mButtonBoxMissedCall);
    }
    
    /**
     * Same local-only pattern for the answering system toggle, backed by get/setTamDisplayEnabled.
     */
    private void anwserringSystemChangeState(ToggleButton toggleButton){
        
        mModelInterface.setTamDisplayEnabled(mButtonBoxAnsweringSystem.isChecked());
        selectButtonStatus(mButtonBoxAnsweringSystem.isChecked(), mButtonBoxAnsweringSystem);
        
    }
    
    /**
     * Same local-only pattern for the voice mail toggle, backed by get/setVoiceMailDisplay.
     */
    private void voiceMailChangeState(ToggleButton toggleButton){
        
        mModelInterface.setVoiceMailDisplay(mButtonBoxVoiceMail.isChecked());
        selectButtonStatus(mButtonBoxVoiceMail.isChecked(), mButtonBoxVoiceMail);
        
    }
    
    /**
     * This pattern is shared by most handlers. Turning ON writes true, stores the data and sends
     * it at once. Turning OFF without the required device reverts the toggle. Turning OFF with it
     * writes false, stores the data, records the setting number and waits for the warning dialog.
     * Example: no sensor registered, the user unchecks arm alert, and the handler sets it checked
     * again with no request.
     */
    private void armALERTChangeState(ToggleButton toggleButton){
        
        if( ! toggleButton.isChecked() ) {
            
            if( ! mSensorFlg) {
                // Only the checked state is restored. The drawable was not changed on this path,
                // so it still shows ON.
                toggleButton.setChecked(true);
            }
            else {
                try {
                    mSendSettingData.put("armAlert", BUTTON_OFF);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSecurityModelInterface.setSettingRequestData(mSendSettingData);
                // The recorded number is what cancelState later uses to decide which key to reset
                // to true if the dialog is cancelled.
                mSecurityModelInterface.setSettingNo(ARM_ALERT);
                // The dialog carries the REFLESH key. Whatever the dialog does next (sending or
                // cancelling) is outside this method; a cancel comes back through
                // sendCanselSettingData.
                vm.showSettingAlert( new ViewManager.DialogParameter( R.string.warning, R.string.setting_warnig_message, VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH, true ) );
            }
        }
        else {
            
            try {
                mSendSettingData.put("armAlert", BUTTON_ON);
                mSecurityModelInterface.setSettingRequestData(mSendSettingData);
                vm.softKeyPress( VIEW_ITEM.HTTP_REQUEST );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    private void cameraRecordChangeState(ToggleButton toggleButton){
        
        if( ! toggleButton.isChecked() ) {
            
            // Camera recording may be turned OFF when either an indoor or an outdoor camera is
            // registered, and is reverted only when neither is.
            if( ( ! mOutCameraFlg ) && ( ! mInCameraFlg ) ) {
                toggleButton.setChecked(true);
            }
            else {
                try {
                    mSendSettingData.put("cameraRecord", BUTTON_OFF);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSecurityModelInterface.setSettingRequestData(mSendSettingData);
                mSecurityModelInterface.setSettingNo(CAMERA_RECORD);
                vm.showSettingAlert( new ViewManager.DialogParameter( R.string.warning, R.string.setting_warnig_message, VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH, true ) );
            }
        }
        else {
            
            try {
                mSendSettingData.put("cameraRecord", BUTTON_ON);
                mSecurityModelInterface.setSettingRequestData(mSendSettingData);
                vm.softKeyPress( VIEW_ITEM.HTTP_REQUEST );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    private void entryDerayChangeState(ToggleButton toggleButton){
        
        if( ! toggleButton.isChecked() ) {
            
            if( ! mSensorFlg) {
                toggleButton.setChecked(true);
            }
            else {
                try {
                    mSendSettingData.put("entryDelay", BUTTON_OFF);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSecurityModelInterface.setSettingRequestData(mSendSettingData);
                mSecurityModelInterface.setSettingNo(ENTRY_DELAY);
                vm.showSettingAlert( new ViewManager.DialogParameter( R.string.warning, R.string.setting_warnig_message, VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH, true ) );
            }
        }
        else {
            
            try {
                mSendSettingData.put("entryDelay", BUTTON_ON);
                mSecurityModelInterface.setSettingRequestData(mSendSettingData);
                vm.softKeyPress( VIEW_ITEM.HTTP_REQUEST );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Temperature depends on an indoor camera only (the indoor flag), and is written under
     * "thermoAlert".
     */
    private void tempreRatureChangeState(ToggleButton toggleButton){
        
        if( ! toggleButton.isChecked() ) {
            
            if( ! mInCameraFlg) {
                toggleButton.setChecked(true);
            }
            else {
                try {
                    mSendSettingData.put("thermoAlert", BUTTON_OFF);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSecurityModelInterface.setSettingRequestData(mSendSettingData);
                mSecurityModelInterface.setSettingNo(TEMPERATURE);
                vm.showSettingAlert( new ViewManager.DialogParameter( R.string.warning, R.string.setting_warnig_message, VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH, true ) );
                
            }
        }
        else {
            try {
                mSendSettingData.put("thermoAlert", BUTTON_ON);
                mSecurityModelInterface.setSettingRequestData(mSendSettingData);
                vm.softKeyPress( VIEW_ITEM.HTTP_REQUEST );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Sound also depends on the indoor flag only, and is written under the key "Sound".
     */
    private void soundChangeState(ToggleButton toggleButton){
        
        if( ! toggleButton.isChecked() ) {
            
            if( ! mInCameraFlg) {
                toggleButton.setChecked(true);
            }
            else {
                try {
                    mSendSettingData.put("Sound", BUTTON_OFF);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSecurityModelInterface.setSettingRequestData(mSendSettingData);
                mSecurityModelInterface.setSettingNo(SOUND);
                vm.showSettingAlert( new ViewManager.DialogParameter( R.string.warning, R.string.setting_warnig_message, VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH, true ) );
            }
        }
        else {
            
            try {
                mSendSettingData.put("Sound", BUTTON_ON);
                mSecurityModelInterface.setSettingRequestData(mSendSettingData);
                vm.softKeyPress( VIEW_ITEM.HTTP_REQUEST );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Power failure may be turned OFF only when a plug device (mPlugFlg) is registered, and is
     * written under "overCurrent".
     */
    private void overCurrentChangeState(ToggleButton toggleButton){
        if( ! toggleButton.isChecked() ) {
            
            if( ! mPlugFlg) {
                toggleButton.setChecked(true);
            }
            else {
                try {
                    mSendSettingData.put("overCurrent", BUTTON_OFF);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSecurityModelInterface.setSettingRequestData(mSendSettingData);
                mSecurityModelInterface.setSettingNo(POWER_FAILURE);
                vm.showSettingAlert( new ViewManager.DialogParameter( R.string.warning, R.string.setting_warnig_message, VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH, true ) );
            }
        }
        else {
            
            try {
                mSendSettingData.put("overCurrent", BUTTON_ON);
                mSecurityModelInterface.setSettingRequestData(mSendSettingData);
                vm.softKeyPress( VIEW_ITEM.HTTP_REQUEST );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Device error needs any registered device kind listed in deviceCheck's switch.
     */
    private void deviceErrorChangeState(ToggleButton toggleButton){
        if( ! toggleButton.isChecked() ) {
            
            if( ! mDeviceFlg) {
                toggleButton.setChecked(true);
            }
            else {
                try {
                    mSendSettingData.put("deviceError", BUTTON_OFF);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSecurityModelInterface.setSettingRequestData(mSendSettingData);
                mSecurityModelInterface.setSettingNo(DEVICE_ERROR);
                vm.showSettingAlert( new ViewManager.DialogParameter( R.string.warning, R.string.setting_warnig_message, VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH, true ) );
            }
        }
        else {
            
            try {
                mSendSettingData.put("deviceError", BUTTON_ON);
                mSecurityModelInterface.setSettingRequestData(mSendSettingData);
                vm.softKeyPress( VIEW_ITEM.HTTP_REQUEST );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Arm mode change has no device check. OFF always goes through the warning dialog, and ON is
     * sent at once.
     */
    private void armModeChangeChangeState(ToggleButton toggleButton){
        if( ! toggleButton.isChecked() ) {
            
            try {
                mSendSettingData.put("armModeChange", BUTTON_OFF);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mSecurityModelInterface.setSettingRequestData(mSendSettingData);
            mSecurityModelInterface.setSettingNo(ARM_MODE_CHANGE);
            vm.showSettingAlert( new ViewManager.DialogParameter( R.string.warning, R.string.setting_warnig_message, VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH, true ) );
        }
        else {
            
            try {
                mSendSettingData.put("armModeChange", BUTTON_ON);
                mSecurityModelInterface.setSettingRequestData(mSendSettingData);
                vm.softKeyPress( VIEW_ITEM.HTTP_REQUEST );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Clock recovery also has no device check, with the same OFF-via-dialog and ON-at-once flow.
     */
    private void clockRecoveryChangeState(ToggleButton toggleButton){
        if( ! toggleButton.isChecked() ) {
            
            try {
                mSendSettingData.put("clockRecovery", BUTTON_OFF);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mSecurityModelInterface.setSettingRequestData(mSendSettingData);
            mSecurityModelInterface.setSettingNo(CLOCK_RECOVERY);
            vm.showSettingAlert( new ViewManager.DialogParameter( R.string.warning, R.string.setting_warnig_message, VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH, true ) );

        }
        else {
            
            try {
                mSendSettingData.put("clockRecovery", BUTTON_ON);
                mSecurityModelInterface.setSettingRequestData(mSendSettingData);
                vm.softKeyPress( VIEW_ITEM.HTTP_REQUEST );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Cold alert depends on the outdoor camera flag only.
     */
    private void coldAlertChangeState(ToggleButton toggleButton){
        if( ! toggleButton.isChecked() ) {
            
            if( ! mOutCameraFlg) {
                toggleButton.setChecked(true);
            }
            else {
                try {
                    mSendSettingData.put("coldAlert", BUTTON_OFF);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSecurityModelInterface.setSettingRequestData(mSendSettingData);
                mSecurityModelInterface.setSettingNo(COLD_ALERT);
                vm.showSettingAlert( new ViewManager.DialogParameter( R.string.warning, R.string.setting_warnig_message, VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH, true ) );

            }
        }
        else {
            
            try {
                mSendSettingData.put("coldAlert", BUTTON_ON);
                mSecurityModelInterface.setSettingRequestData(mSendSettingData);
                vm.softKeyPress( VIEW_ITEM.HTTP_REQUEST );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Shared ON/OFF flow for version-gated alerts. lineNumber is the setting number recorded for
     * cancelState. Below the given version nothing happens. In the ON branch the data is stored
     * and sent even if put throws, unlike the other handlers, which skip both steps.
     */
    private void switchAlertState( ToggleButton toggleButton, String jsonKey, int version, int lineNumber ) {
        
        if( mSecurityModelInterface.getInterfaceVersion() >= version ) {
            if( ! toggleButton.isChecked() ) {
                
                try {
                    mSendSettingData.put( jsonKey, BUTTON_OFF);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSecurityModelInterface.setSettingRequestData( mSendSettingData);
                mSecurityModelInterface.setSettingNo( lineNumber );
                vm.showSettingAlert( new ViewManager.DialogParameter( R.string.warning, R.string.setting_warnig_message, VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH, true ) );
            }
            else {
                try {
                    mSendSettingData.put( jsonKey, BUTTON_ON);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSecurityModelInterface.setSettingRequestData( mSendSettingData);
                vm.softKeyPress( VIEW_ITEM.HTTP_REQUEST );
            }
        }
    }
    
    /**
     * Mimamori OFF needs mSensorFlg, the same flag used for arm alert and entry delay.
     */
    private void mimamoriChangeState( ToggleButton toggleButton ){
        if( ! toggleButton.isChecked() ) {
            
            if( ! mSensorFlg ) {
                toggleButton.setChecked( true );
            }
            else {
                
                try {
                    mSendSettingData.put( "mimamori", BUTTON_OFF);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSecurityModelInterface.setSettingRequestData( mSendSettingData );
                mSecurityModelInterface.setSettingNo( MIMAMORI );
                vm.showSettingAlert( new ViewManager.DialogParameter( R.string.warning, R.string.setting_warnig_message, VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH, true ) );
            }
        }
        else {
            try {
                mSendSettingData.put( "mimamori", BUTTON_ON);
                mSecurityModelInterface.setSettingRequestData( mSendSettingData);
                vm.softKeyPress( VIEW_ITEM.HTTP_REQUEST );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 項目を活性／非活性状態とする
     * 
     * @param bBlind 活性状態にする場合true
     * @param view  
     * @param button 
     */
    private void setblind( boolean bBlind, TextView view, ToggleButton button ) {
        
        // Despite the name, true makes the row active: gray text and a visible toggle. false makes
        // it inactive: disabled text colour and an INVISIBLE toggle, which keeps the layout space
        // and blocks clicks. Example: setblind(false, mTitleColdAlert, mButtonColdAlert) leaves
        // the cold alert row greyed and untouchable.
        if( ! bBlind ) {
            
            view.setTextColor( getResources().getColor( R.color.hmdect_text_disable ) );
            button.setVisibility( View.INVISIBLE );
        }
        else {
            
            view.setTextColor( getResources().getColor( R.color.hmdect_text_gray ) );
            button.setVisibility( View.VISIBLE );
        }
        
        
    }
    
    /**
     * Called when a pending OFF is cancelled. The REFLESH_CANCEL key makes createView(null) read
     * the stored data and restore the recorded setting, so the null argument is never read on that
     * path.
     */
    @Override
    public void sendCanselSettingData( ){
        super.sendCanselSettingData();
        vm.setViewKey( VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_REFLESH_CANCEL );
        createView( null );
    }
    
    /**
     * Writes true back for the setting recorded by setSettingNo, since only OFF changes wait on
     * the dialog. Phone settings and unknown numbers hit default and change nothing.
     */
    private void cancelState( int cancelNo ){
        
        switch( cancelNo ){
        case ARM_ALERT:
            try {
                mSendSettingData.put("armAlert", BUTTON_ON);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            break;
        case ENTRY_DELAY:
            try {
                mSendSettingData.put("entryDelay", BUTTON_ON);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            break;
        case CAMERA_RECORD:
            try {
                mSendSettingData.put("cameraRecord", BUTTON_ON);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            break;
        case TEMPERATURE:
            try {
                mSendSettingData.put("thermoAlert", BUTTON_ON);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            break;
        case SOUND:
            try {
                mSendSettingData.put("Sound", BUTTON_ON);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            break;
        case POWER_FAILURE:
            try {
                mSendSettingData.put("overCurrent", BUTTON_ON);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            break;
        case DEVICE_ERROR:
            try {
                mSendSettingData.put("deviceError", BUTTON_ON);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            break;
        case ARM_MODE_CHANGE:
            try {
                mSendSettingData.put("armModeChange", BUTTON_ON);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            break;
        case CLOCK_RECOVERY:
            try {
                mSendSettingData.put("clockRecovery", BUTTON_ON);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            break;
        case COLD_ALERT:
            try {
                mSendSettingData.put("coldAlert", BUTTON_ON);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            break;
        case WATER_LEAK_ALERT:
            try {
                mSendSettingData.put("waterLeakAlert", BUTTON_ON);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            break;
        case POWER_OUTAGE:
            try {
                mSendSettingData.put("powerOutage", BUTTON_ON);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            break;
        case MIMAMORI:
            try {
                mSendSettingData.put("mimamori", BUTTON_ON);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            break;
        default:
            return;
        }
    }
    
    /**
     * Rebuilds every device flag from the "devices" array, then greys or activates the rows that
     * depend on them. For water leak, battery box and garage, it may hide the row and heading
     * entirely.
     */
    private void deviceCheck( JSONObject deviceJsonData ) {
        
        // Every flag is cleared first so a device removed since the last response no longer
        // counts.
        mOutCameraFlg = false;
        mInCameraFlg = false;
        mSensorFlg = false;
        mPlugFlg = false;
        mWaterLeakFlg = false;
        mBatteryBoxFlg = false;
        mDeviceFlg = false;
        mGarageFlg = false;
        
        if ( deviceJsonData != null ) {
            
            try {
                int kind = 0;
                // A missing "devices" array, or a missing field on any entry, jumps to the catch.
                // Flags set by earlier entries are kept and the rest stay false.
                JSONArray devices = deviceJsonData.getJSONArray( "devices" );
                    for ( int i = 0; i < devices.length(); i++ ) {
                        
                        JSONObject jObj = devices.getJSONObject( i );
                    
                        kind = jObj.getInt( "deviceKind" );
                        
                        // Kinds are matched as listed; any other kind sets no flag. Example:
                        // entries with kind 0x0002 (isIndoorCamera true) and kind 0x0003 set
                        // mInCameraFlg, mSensorFlg, mDeviceFlg and mPlugFlg, leaving mOutCameraFlg
                        // false, so cold alert is greyed while temperature and sound stay active.
                        switch ( kind ) {
                        
                        case 0x0002:
                            // isIndoorCamera must be present on kind 0x0002 entries, or getBoolean
                            // throws and ends the loop.
                            if ( jObj.getBoolean( "isIndoorCamera" ) == true ) {
                                mInCameraFlg = true;
                            }
                            else {
                                mOutCameraFlg = true;
                            }
                            mSensorFlg = true;
                            mDeviceFlg = true;
                            break;
                            
                        case 0x0003:
                            mPlugFlg = true;
                            mDeviceFlg = true;
                            break;
                            
                        case 0x0004:
                        case 0x0005:
                        case 0x0006:
                        case 0x000B:
                            mSensorFlg = true;
                            mDeviceFlg = true;
                            break;
                            
                        case 0x0008:
                        case 0x0009:
                        case 0x000C:
                            mDeviceFlg = true;
                            break;
                            
                        case 0x000A:
                            mWaterLeakFlg = true;
                            mDeviceFlg = true;
                            break;
                            
                        case 0x000D:
                            mBatteryBoxFlg = true;
                            mDeviceFlg = true;
                            break;
                            
                        case 0x0010:
                        case 0x0011:
                            mGarageFlg = true;
                            mSensorFlg = true;
                            mDeviceFlg = true;
                            break;
                            
                        case 0x0012:
                            mSensorFlg = true;
                            mDeviceFlg = true;
                            break;
                            
                        case 0x0014:
                        case 0x0015:
                            mSensorFlg = true;
                            mDeviceFlg = true;
                            break;
                            
                        case 0x0016:
                        case 0x0017:
                        case 0x0019:
                        case 0x001A:
                            mDeviceFlg = true;
                            break;
                            
                        case 0x0084:
                            mInCameraFlg = true;
                            mSensorFlg = true;
                            mDeviceFlg = true;
                            break;
                            
                        default:
                            break;
                        }
                    }
            }
            catch ( JSONException e ) {
                e.printStackTrace();
            }
        }
        
        /**
         * カメラの接続確認
         */
        setblind( mOutCameraFlg || mInCameraFlg , mTitleCamerarecord, mButtonCamerarecord);
        // The camera record row above is active with either camera, while temperature and sound
        // here follow the indoor camera flag alone.
        setblind( mInCameraFlg , mTitleTemperature, mButtonTemperature);
        setblind( mInCameraFlg, mTitleSound, mButtonSound);
        
        
        setblind( mOutCameraFlg, mTitleColdAlert, mButtonColdAlert);
        

        
        /**
         * センサーの接続確認
         */
        setblind( mSensorFlg, mTitleArmAlert, mButtonArmAlert);
        // Arm alert, just above, and entry delay both follow mSensorFlg.
        setblind( mSensorFlg, mTitleEntryDelay, mButtonEntryDelay);
        
        
        /**
         * プラグの接続確認
         */
        setblind( mPlugFlg, mTitlePower, mButtonPowerFailure);

        
        /**
         * 浸水センサの接続確認
         */
        setblind( mWaterLeakFlg && mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201502, mTitleWaterLeakAlert, mButtonWatertLeakAlert);
        // The water leak row above is active only with both a water leak device and a new enough
        // interface. With no such device, the row and its heading disappear when
        // checkReleasedDevice(8, ...) returns false.
        if( !mWaterLeakFlg ) {
            /** 適合デバイス登録解除チェック */
            if ( !this.checkReleasedDevice( 8, SecurityConstant.VERSION_NEW_NODE_201502 ) ) {
                mlayoutWaterLeakAlert.setVisibility( View.GONE );
                mlayoutWaterLeakSensorLabel.setVisibility( View.GONE );
            }
        }
        
        /**
         * 電池BOXの接続確認
         */
        setblind( mBatteryBoxFlg && mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201503, mTitlePowerOutage, mButtonPowerOutage);
        // The power outage row above follows the same rule with mBatteryBoxFlg and
        // VERSION_NEW_NODE_201503. When there is no battery box, checkReleasedDevice(12, ...)
        // decides whether the row and heading are removed.
        if( !mBatteryBoxFlg ) {
            // 電池BOXがない場合のみチェックする
            if ( !this.checkReleasedDevice( 12, SecurityConstant.VERSION_NEW_NODE_201503 ) ) {
                mlayoutPowerOutage.setVisibility( View.GONE );
                mlayoutBackupBatteryLabel.setVisibility( View.GONE );
            }
        }
        
        /**
         * デバイスの接続確認
         */
        setblind( mDeviceFlg, mTitleDeviceError, mButtonDeviceError);
        
        /**
         * ゲート、ガレージドアセンサの接続確認
         */
        if ( mGarageFlg ) {
            // With a garage device present, the title is clickable and drawn in the active colour.
            // onClick still requires VERSION_NEW_NODE_201510 before it opens the screen.
            mTitleGarageOpenAlert.setTextColor( getResources().getColor( R.color.hmdect_text_gray ) );
            mTitleGarageOpenAlert.setEnabled( true );
        }
        else {
            // Without a garage device, the title is disabled. If checkReleasedDevice(13, ...)
            // returns false, the heading and title are removed altogether.
            mTitleGarageOpenAlert.setTextColor( getResources().getColor( R.color.hmdect_text_disable ) );
            mTitleGarageOpenAlert.setEnabled( false );
            /** 適合デバイス登録解除チェック */
            if ( !this.checkReleasedDevice( 13, SecurityConstant.VERSION_NEW_NODE_201510 ) ) {
                mlayoutGarageSensorLabel.setVisibility( View.GONE );
                mTitleGarageOpenAlert.setVisibility( View.GONE );
            }
        }
        
        // Mimamori follows mSensorFlg only while its row is visible and its toggle enabled, so a
        // toggle disabled by the plan check in createView stays hidden.
        if( mlayoutMimamoriLabel.getVisibility() == View.VISIBLE ) {
            if( mButtonMimamori.isEnabled() ) {
                setblind( mSensorFlg, mTitleMimamori, mButtonMimamori );
            }
        }
    }
    
    /**
     * Greys the three phone rows' titles and their home-only notes. The toggles themselves stay
     * invisible from buttonVisible(false), and onClick also ignores them without an own number.
     */
    private void phoneSettingInvalidate(){
        // The value is a colour int from getColor, despite its Id-like name, and is passed
        // straight to setTextColor.
        int mGrayOutColorId = getResources().getColor( R.color.hmdect_text_disable );
        
        TextView missedHomeOnly = (TextView) mlayoutMissedCall.findViewById(R.id.text_setting_statusbar_notification_home_only);
        TextView missedAnsweringSystem = (TextView) mlayoutAnsweringSystem.findViewById(R.id.text_setting_statusbar_notification_home_only);
        TextView missedVoiceMail = (TextView) mlayoutVoiceMail.findViewById(R.id.text_setting_statusbar_notification_home_only);
        
        mTitleMissedCall.setTextColor(mGrayOutColorId);
        mTitleAnsweringSystem.setTextColor(mGrayOutColorId);
        mTitleVoiceMail.setTextColor(mGrayOutColorId);
        missedHomeOnly.setTextColor(mGrayOutColorId);
        missedAnsweringSystem.setTextColor(mGrayOutColorId);
        missedVoiceMail.setTextColor(mGrayOutColorId);
        
    }
    /**
     * true shows the device toggles but never the three phone toggles, which createView handles
     * separately. It shows mimamori only if its row is visible and its toggle still enabled. false
     * hides every toggle, the phone ones included.
     */
    private void buttonVisible(boolean btnState){
        if(btnState){
            mButtonArmAlert.setVisibility(View.VISIBLE);
            mButtonEntryDelay.setVisibility(View.VISIBLE);
            mButtonCamerarecord.setVisibility(View.VISIBLE);
            mButtonTemperature.setVisibility(View.VISIBLE);
            mButtonSound.setVisibility(View.VISIBLE);
            mButtonPowerFailure.setVisibility(View.VISIBLE);
            mButtonDeviceError.setVisibility(View.VISIBLE);
            mButtonArmModeChange.setVisibility(View.VISIBLE);
            mButtonClockRecovery.setVisibility(View.VISIBLE);
            mButtonColdAlert.setVisibility(View.VISIBLE);
            mButtonWatertLeakAlert.setVisibility(View.VISIBLE);
            mButtonPowerOutage.setVisibility(View.VISIBLE);
            if( mlayoutMimamoriLabel.getVisibility() == View.VISIBLE ) {
                if( mButtonMimamori.isEnabled() ) {
                    mButtonMimamori.setVisibility( View.VISIBLE );
                }
            }
        }
        else{
            mButtonBoxMissedCall.setVisibility(View.INVISIBLE);
            mButtonBoxAnsweringSystem.setVisibility(View.INVISIBLE);
            mButtonBoxVoiceMail.setVisibility(View.INVISIBLE);
            mButtonArmAlert.setVisibility(View.INVISIBLE);
            mButtonEntryDelay.setVisibility(View.INVISIBLE);
            mButtonCamerarecord.setVisibility(View.INVISIBLE);
            mButtonTemperature.setVisibility(View.INVISIBLE);
            mButtonSound.setVisibility(View.INVISIBLE);
            mButtonPowerFailure.setVisibility(View.INVISIBLE);
            mButtonDeviceError.setVisibility(View.INVISIBLE);
            mButtonArmModeChange.setVisibility(View.INVISIBLE);
            mButtonClockRecovery.setVisibility(View.INVISIBLE);
            mButtonColdAlert.setVisibility(View.INVISIBLE);
            mButtonWatertLeakAlert.setVisibility(View.INVISIBLE);
            mButtonPowerOutage.setVisibility(View.INVISIBLE);
            if( mlayoutMimamoriLabel.getVisibility() == View.VISIBLE ) {
                mButtonMimamori.setVisibility( View.INVISIBLE );
            }
        }
        
    }
    
}
