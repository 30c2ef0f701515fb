/*
 * Shows and edits the general settings of a connected base unit: on creation it wires the toggle
 * rows and menu titles, greys out home-only items when away from home, and sends a get-settings
 * request. Each HTTP completion reaches notifyHttpRequest, which hands it to refleshViewReal on
 * mHandler. That method routes by request code to fill the LED, SD card, firmware and hub ID/plan
 * views, to pick a firmware screen, or to show plan fetch errors. onClick either blocks home-only
 * items with a notice dialog or navigates, toggles local settings, or starts further requests.
 * mWasGetPricePlan and mIsTapExclamationMark are shared by the click path and the response path;
 * they decide whether plan data is refreshed and how fetch failures are shown.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setting General Activity Class
 */
public class SettingGeneralActivity extends BaseDeviceSettingActivity implements View.OnClickListener
{
    /** SDカード：正常時   JSON情報取得用 */
    private static final int SDCARD_OK = 0;

    /** SDカード：未接続時 */
    private static final int NO_SDCARD = 201;

    /** SDカード：異常時   JSON情報取得用 */
    private static final int SDCARD_ERROR = 204;

    /**
     * Ids assigned with setId to the three toggle buttons in onCreate, so onClick can tell them
     * apart even though each toggle comes from the same child id inside its own row layout.
     */
    public static final int AUTO_LAUNCH          = 0; /* 着信時アプリ自動起動 */

    public static final int LED_FOR_BASE_UNIT    = 2; /* 本体照明の点灯 */

    public static final int CONNECTION_STATUS_ICON = 3; /* ステータスアイコンの表示 */

    public static final int TRUE = 0;
    
    /** dialog種別：LMS　システムエラー */
    private static final int DIALOG_KIND_LMS_SYSTEM_ERROR     = 1; 
    
    /** dialog種別：支払い延滞 */
    private static final int DIALOG_KIND_PAYMENT_OVERDUE      = 2;
 
    /** dialog種別：権限なし */
    private static final int DIALOG_KIND_UNAVAILABLE_FUNC     = 3;
    
    /**
     * Landline call handling choice dialog, kept so that an earlier instance can be cancelled
     * before a new one is shown.
     */
    private AlertDialog mDialogSelect;

    /**
     * Divisor for the SD card figures; 1024*1024 = 1048576, so a capacity of 31457280 is shown as
     * 30.00 GB.
     */
    private int TO_GIGABYTE = 1024*1024;
    /** 着信アプリ自動起動設定 */
    private ToggleButton    mAutoLaunch         = null;
    /** 本体照明OFF/ON */
    private ToggleButton    mLEDForBaseUnit     = null;
    /**
     * Toggle for the connection status icon; onClick reads its checked state back and passes it to
     * switchConnectionStatusIcon.
     */
    private ToggleButton    mStatusIcon     = null;
    /**
     * SD card usage text and bar; the bar is hidden and the text left-aligned whenever no capacity
     * can be shown.
     */
    private TextView        mSdcardMemory       = null;
    private ProgressBar     mSDcardBar          = null;
    /** ファームウェアアップデート対応　(有無)*/
    private boolean         mIsFirmwareUpdate   = false;
    /**
     * Receives four lines of firmware versions built from the first firmwareVer entry of the
     * settings reply.
     */
    private TextView        mFirmwareVersionInfo = null;
    /**
     * Device update flag; it is only overwritten when a reply carries nodeupdate, otherwise the
     * previous value stays.
     */
    private boolean         mIsDeviceUpdate     = false;
    private TextView        titleAutoLaunch = null;
    private TextView        mTitleFirmwareUpdate = null;
    private TextView        mTitleQuickAccess = null;
    private ImageView       mHubIdNoneIcon = null;
    private ImageView       mServicePlanNoneIcon = null;
    private TextView        mHubId = null;
    /**
     * Hub ID for the clipboard; it starts empty and is set from contractHubId by either response
     * path, so copyProductKey does nothing until a reply arrives.
     */
    private String          mProductKey = new String();
    private TextView        mServicePlanText = null;

    /** HTTPリクエスト完了通知処理で排他処理するため */
    private boolean mWasGetPricePlan   = false;

    /**
     * True when the plan fetch was started by tapping a warning icon; a failed result then opens
     * an error dialog instead of only showing fallback text.
     */
    private boolean mIsTapExclamationMark = false;

    /**
     * Builds the screen and then sends the initial settings request; the views looked up here must
     * be set before any reply is handled, since refleshViewReal writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setActionBarTitle(R.string.setting_general);

        setContentView(R.layout.setting_general_activity);

        // Entries that open other screens are plain TextViews clicked directly; onClick routes
        // their clicks by layout id.
        final TextView titleLoginPassword = (TextView) findViewById(R.id.login_password);
        final TextView titleAutomaticLogin = (TextView) findViewById(R.id.automatic_login);
        final TextView mSmartphoneTabletName = (TextView) findViewById(R.id.smartphone_tablet_name);

        final LinearLayout autoLaunchLayout = (LinearLayout)findViewById(R.id.auto_launch);
        // All three toggle rows use the same child ids, so each lookup is scoped to its own row
        // layout.
        mAutoLaunch = (ToggleButton) autoLaunchLayout.findViewById(R.id.button_setting_statusbar_notification);
        titleAutoLaunch = (TextView)autoLaunchLayout.findViewById(R.id.text_setting_statusbar_notification_item);
        titleAutoLaunch.setText(R.string.auto_launch);

        final LinearLayout ledForBaseUnitLayout = (LinearLayout)findViewById(R.id.led_for_base_unit);
        mLEDForBaseUnit = (ToggleButton) ledForBaseUnitLayout.findViewById(R.id.button_setting_statusbar_notification);
        final TextView titleLEDForBaseUnit = (TextView) ledForBaseUnitLayout.findViewById(R.id.text_setting_statusbar_notification_item);
        titleLEDForBaseUnit.setText(R.string.setting_led_for_base_unit);

        final LinearLayout statusIconLayout = (LinearLayout)findViewById(R.id.connection_status_icon);
        mStatusIcon = (ToggleButton) statusIconLayout.findViewById(R.id.button_setting_statusbar_notification);
        final TextView titleStatusIcon = (TextView) statusIconLayout.findViewById(R.id.text_setting_statusbar_notification_item);
        titleStatusIcon.setText(R.string.display_status_icon);
        final ImageView iconStatusIcon = (ImageView) statusIconLayout.findViewById(R.id.icon_setting_statusbar_notification_item);
        iconStatusIcon.setImageResource(R.drawable.status_login);

        final TextView titleFirmwareTimeSetting = (TextView) findViewById(R.id.time_setting);
        mTitleQuickAccess = (TextView) findViewById(R.id.quick_access);
        mTitleFirmwareUpdate = (TextView) findViewById(R.id.firmware_update);
        mFirmwareVersionInfo = (TextView) findViewById(R.id.firmware_version);

        TextView appVersionInfo = (TextView) findViewById(R.id.app_version);
        mHubIdNoneIcon = (ImageView) findViewById(R.id.hub_id_none);
        mServicePlanNoneIcon = (ImageView) findViewById(R.id.service_plan_none);
        mHubId = (TextView) findViewById(R.id.hub_id_text);
        mServicePlanText = (TextView) findViewById(R.id.service_plan_text);

        mAutoLaunch.setOnClickListener(this);
        // setId replaces the layout id with AUTO_LAUNCH (0), LED_FOR_BASE_UNIT (2) or
        // CONNECTION_STATUS_ICON (3); onClick matches on these values.
        mAutoLaunch.setId(AUTO_LAUNCH);
        mLEDForBaseUnit.setOnClickListener(this);
        mLEDForBaseUnit.setId(LED_FOR_BASE_UNIT);
        mStatusIcon.setOnClickListener(this);
        mStatusIcon.setId(CONNECTION_STATUS_ICON);
        
        titleLoginPassword.setOnClickListener(this);
        titleAutomaticLogin.setOnClickListener(this);
        
        // Only the automatic login row and its divider are hidden; the row's click listener stays
        // set.
        if(mSecurityModelInterface.getEnvOnlyChangeArm()){
            // onlychange ARM用の以下は非表示とする。
            titleAutomaticLogin.setVisibility(View.GONE);

            final View divider = findViewById(R.id.divider_automatic_Login);
            divider.setVisibility(View.GONE);

        }
        mSmartphoneTabletName.setOnClickListener(this);

        mTitleFirmwareUpdate.setOnClickListener(this);
        titleFirmwareTimeSetting.setOnClickListener(this);
        mTitleQuickAccess.setOnClickListener(this);
        findViewById(R.id.id_shortcut_menu).setOnClickListener(this);

        PackageManager pm = this.getApplicationContext().getPackageManager();

        String versionName = null;
        // If the package lookup fails, versionName stays null and the version text is set from
        // that null.
        try {
            //端末にインストールされているアプリのバージョンを取得
            PackageInfo packageInfo = pm.getPackageInfo(this.getApplicationContext().getPackageName(),0);
            versionName    = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        appVersionInfo.setText(versionName);

        // 着信アプリ自動起動
        mAutoLaunch.setChecked(mModelInterface.isApplicationAutoBootEnabled());

        // SDカード容量
        mSDcardBar = (ProgressBar) findViewById(R.id.sdcard_bar);
        mSdcardMemory = (TextView) findViewById(R.id.sdcard_text);
        // The status icon toggle is set from the stored preference here, while the LED toggle
        // waits for the settings reply.
        mStatusIcon.setChecked(mSecurityModelInterface.isConnectionStatusIconEnabled());

        // Hub ID and plan rows appear only with the kakin environment and a forwarding place other
        // than NE; checkKakinUnSupportedPlace can hide them again, and the hub ID row then loses
        // its copy listener. The warning icons get listeners in either case.
        if(mSecurityModelInterface.getEnvKakin()
                && mSecurityModelInterface.getForwardingPlace() != AREA_CODE.NE.getCode()){
           LinearLayout hubIdLayout =  (LinearLayout) findViewById(R.id.hub_id_layout);
           hubIdLayout.setVisibility(View.VISIBLE);
           hubIdLayout.setOnClickListener(this);
           LinearLayout servicePlanLayout =  (LinearLayout) findViewById(R.id.service_plan_layout);
           servicePlanLayout.setVisibility(View.VISIBLE);
            if(mSecurityModelInterface.checkKakinUnSupportedPlace()){
                hubIdLayout.setVisibility(View.GONE);
                hubIdLayout.setOnClickListener(null);
                servicePlanLayout.setVisibility(View.GONE);
            }

            mHubIdNoneIcon.setOnClickListener(this);
            mServicePlanNoneIcon.setOnClickListener(this);
        }
        // 宅外の場合は宅内専用の設定を無効表示にする
        if(mSecurityNetworkInterface.getInsideHome() == false ){
            // Home-only rows are greyed out; the toggles are made invisible rather than disabled,
            // and the row layouts take the clicks so onClick can show the not-available notice.
            final int color = getResources().getColor(R.color.hmdect_text_disable);

            titleLoginPassword.setTextColor(color);

            titleAutoLaunch.setTextColor(color);
            autoLaunchLayout.setOnClickListener(this);
            mAutoLaunch.setVisibility(View.INVISIBLE);

            titleLEDForBaseUnit.setTextColor(color);
            ledForBaseUnitLayout.setOnClickListener(this);
            mLEDForBaseUnit.setVisibility(View.INVISIBLE);

            titleFirmwareTimeSetting.setTextColor(color);
            mTitleFirmwareUpdate.setTextColor(color);
        }
        // When base function flag 8 is set, the quick access entry and its divider are removed.
        if (mSecurityModelInterface.getBaseEnableFunctions(8) == true) {
            mTitleQuickAccess.setVisibility(View.GONE);
            final View divider = findViewById(R.id.divider_quick_access);
            divider.setVisibility(View.GONE);
        }

        // The settings request code is set before setHttpRequest is called; a reply whose code is
        // neither 655 nor FIRMUPDATE_FORCE_CONFIRM is handled by the last branch of
        // refleshViewReal.
        if (!this.isFinishing())
        {
            mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.DEVICE_GET_SETTINGS);
            setHttpRequest();
        }
    }

    /**
     * Runs on every resume, including right after onCreate, so inside home the auto-launch row
     * follows the current enableOwnNumber value; outside home the greyed state from onCreate is
     * left as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mSecurityNetworkInterface.getInsideHome() == true) {
            if (mModelInterface.enableOwnNumber() == false) {
                titleAutoLaunch.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
                mAutoLaunch.setVisibility(View.INVISIBLE);
            } else {
                titleAutoLaunch.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
                mAutoLaunch.setVisibility(View.VISIBLE);
            }
        }
        
    }

    /**
     * SDcard容量管理
     * 
     */
    private void sdcardVeiw(int SdCapacity, int SdUsage) {

        // The bar uses the raw values, so its fill is usage over capacity; for example 15728640 of
        // 31457280 fills half. The text uses the scaled values instead.
        mSDcardBar.setMax(SdCapacity);
        mSDcardBar.setProgress(SdUsage);

        double sdcardC = (double) SdCapacity / TO_GIGABYTE;
        double sdcardU = (double) SdUsage / TO_GIGABYTE;

        HmdectLog.d("[sdcardVeiw] SdCapacity →" + sdcardC);
        HmdectLog.d("[sdcardVeiw] SdUsage →" + sdcardU);

        // Locale.US keeps a dot as the decimal separator; with the figures above the text reads
        // 15.00 GB/ 30.00 GB.
        String afterU = String.format(Locale.US, "%.2f", sdcardU);
        String afterC = String.format(Locale.US, "%.2f", sdcardC);

        mSdcardMemory.setText(new StringBuilder().append(afterU).append(" GB/ ").append(afterC).append(" GB").toString());
        mSDcardBar.setVisibility(View.VISIBLE);
        // Right alignment goes with the visible bar; the no-card and error cases in
        // refleshViewReal switch back to left alignment and hide the bar.
        mSdcardMemory.setGravity(android.view.Gravity.RIGHT);
    }

    /**
     * Lets the base class handle the completion first, then posts the view update to mHandler so
     * refleshViewReal runs on that handler's thread rather than the caller's; the parameters are
     * final so the Runnable can capture them.
     */
    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, final VIEW_ITEM viewItem)
    {
        super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
        mHandler.post(new Runnable() {

            @Override
            public void run() {

                refleshViewReal(reqCode, reqResult, jObj);

            }
        });
    }

    /**
     * Routes a completed request by reqCode. A JSONException from a missing field or wrong type in
     * any branch ends in the catch, which unchecks the LED toggle and leaves the other views as
     * they were.
     */
    private void refleshViewReal(int reqCode, int reqResult, JSONObject jObj) {

        try {
            // This branch reads contract data, contractHubId and servicePlan, from the data object
            // of the reply.
            if(reqCode == 655) {
                if(reqResult == 200
                    && jObj != null
                    && jObj.optJSONObject("data") != null) {

                    final JSONObject data = jObj.getJSONObject("data");
                    // result is read from the top-level object, not from data; any nonzero value
                    // is handled as a failed fetch.
                    final int result = jObj.getInt("result");
                    HmdectLog.d("mIsTapExclamationMark = " + mIsTapExclamationMark);
                    if (result != 0) {
                        // A fetch started automatically after the settings reply only shows
                        // fallback text and warning icons; a fetch started by tapping a warning
                        // icon shows a dialog instead.
                        if(!mIsTapExclamationMark){
                            mHubId.setText(getString(R.string.kakin_hub_id_get_fail));
                            mServicePlanText.setText(R.string.free_plan);
                            mHubIdNoneIcon.setVisibility(View.VISIBLE);
                            mServicePlanNoneIcon.setVisibility(View.VISIBLE);
                        } else {
                            showDialogPremiumPlanInfoGetError(result, jObj);
                        }
                    } else {
                        // An empty hub ID counts as not obtained: fallback text and both warning
                        // icons are shown, but the plan text is still written.
                        String hubid = data.optString("contractHubId", new String());
                        mProductKey = hubid;
                        if(hubid.isEmpty()){
                            hubid = getString(R.string.kakin_hub_id_get_fail);
                            mHubIdNoneIcon.setVisibility(View.VISIBLE);
                            mServicePlanNoneIcon.setVisibility(View.VISIBLE);
                        } else {
                            mHubIdNoneIcon.setVisibility(View.INVISIBLE);
                            mServicePlanNoneIcon.setVisibility(View.INVISIBLE);
                        }
                        mHubId.setText(hubid);
                        int servicePlan = data.optInt("servicePlan", 0);
                        // Only servicePlan 1 maps to premium; 0, a missing value or any other
                        // number shows the free plan.
                        int i = servicePlan == 1 ? R.string.premium_plan : R.string.free_plan;
                        mServicePlanText.setText(i);
                        // Marks the plan as fetched, so later settings replies neither overwrite
                        // these views nor start another fetch.
                        mWasGetPricePlan = true;
                    }
                } else {
                    // HTTP failure or a missing data object gets the same fallback as an automatic
                    // failure, with no dialog however the fetch was started.
                    HmdectLog.w("Request receive error. : reqCode = " + reqCode + " , reqResult = " + reqResult);
                    mHubId.setText(getString(R.string.kakin_hub_id_get_fail));
                    mServicePlanText.setText(R.string.free_plan);
                    mHubIdNoneIcon.setVisibility(View.VISIBLE);
                    mServicePlanNoneIcon.setVisibility(View.VISIBLE);
                }
            } else if (reqCode == SecurityJsonInterface.FIRMUPDATE_FORCE_CONFIRM) {
                // Nothing changes unless the status is 200 and result is 0; sdmResult then picks
                // the screen.
                if(reqResult == 200
                    && jObj != null
                    && jObj.getInt("result") == 0) {
                    final JSONObject data = jObj.getJSONObject("data");
                    // A missing sdmResult gives -1 and so the failed inquiry screen; 0 opens the
                    // no-update screen and 1 the update screen.
                    final int sdmResult = data.optInt("sdmResult", -1);
                    switch(sdmResult) {
                        case 0:
                            vm.setView(VIEW_KEY.SETTING_FIRMWARE_NOUPDATE);
                            break;
                        case 1:
                            vm.setView(VIEW_KEY.SETTING_FIRMWARE_UPDATE);
                            break;
                        default:
                            vm.setView(VIEW_KEY.SETTING_FIRMWARE_UPDATE_FAILED_INQUIRY);
                            break;
                    }
                }
            
            } else {
                // A non-200 status or a nonzero result in this branch unchecks the LED toggle.
                if (reqResult == 200
                    && jObj != null
                    && jObj.getInt("result") == 0) {
                    // Views are updated only while the view manager still reports the general
                    // settings view.
                    if (vm.getView() == VIEW_KEY.SETTING_GENERAL) { //楽観排他
                        final JSONObject data = jObj.getJSONObject("data");
                        final boolean LEDButtonState = data.getBoolean("LEDbaseUnit");
                        mLEDForBaseUnit.setChecked(LEDButtonState);

                        // SDStatus defaults to SDCARD_OK when absent, so the presence of
                        // SDCapacity then chooses between the bar and the no-card text; unknown
                        // status values leave the SD views unchanged.
                        final int sdStatus = SecurityModelInterface.getInt(data, "SDStatus", SDCARD_OK);
                        switch(sdStatus){
                            case SDCARD_OK:
                                final boolean bSD = data.has("SDCapacity");
                                HmdectLog.d("[SDカード] SdCapacity →" + bSD);
                                if (bSD == true) {
                                    sdcardVeiw(SecurityModelInterface.getInt(data, "SDCapacity", 0),
                                                SecurityModelInterface.getInt(data, "SDUsage", 0));
                                } else {
                                    mSdcardMemory.setText(R.string.setting_general_no_sdcard);
                                    mSdcardMemory.setGravity(android.view.Gravity.LEFT);
                                    mSDcardBar.setVisibility(View.GONE);
                                }
                                break;
                            case NO_SDCARD:
                                mSdcardMemory.setText(R.string.setting_general_no_sdcard);
                                mSdcardMemory.setGravity(android.view.Gravity.LEFT);
                                mSDcardBar.setVisibility(View.GONE);
                                break;
                            case SDCARD_ERROR:
                                mSdcardMemory.setText(R.string.sd_error);
                                mSdcardMemory.setGravity(android.view.Gravity.LEFT);
                                mSDcardBar.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                        // isFirmwareUpdate is required; a missing key throws into the catch and
                        // skips everything below.
                        mIsFirmwareUpdate = data.getBoolean("isFirmwareUpdate");
                        if (data.has("nodeupdate")) {
                            mIsDeviceUpdate = data.getBoolean("nodeupdate");
                        }
                        // The warning icon on the firmware title is set or cleared only inside
                        // home; outside home the title keeps the drawable it already had.
                        if (mSecurityNetworkInterface.getInsideHome() == true) {
                            if ((mIsFirmwareUpdate == true) || (mIsDeviceUpdate == true)) {
                                mTitleFirmwareUpdate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.firmware_exclamation, 0);
                            } else {
                                mTitleFirmwareUpdate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            }
                        }
                        // Only the first firmwareVer entry is shown, and its four strings go on
                        // separate lines.
                        final JSONObject FWver = data.getJSONArray("firmwareVer")
                                        .getJSONObject(0);
                        final String bbic1 = FWver.getString("bbic1");
                        final String bbic2 = FWver.getString("bbic2");
                        final String bbic3 = FWver.getString("bbic3");
                        // HNB6_ is rewritten and runs of three or more underscores then collapse
                        // to two; for example HNB6__1.0 becomes HUB(HNB600)___1.0 and then
                        // HUB(HNB600)__1.0.
                        final String ti = FWver.getString("ti").replace("HNB6_", "HUB(HNB600)__").replaceAll("_{3,}", "__");

                        mFirmwareVersionInfo.setText(bbic1 + "\n" + bbic2 + "\n" + bbic3 + "\n" + ti);
                        // Defaults to connected; a false value disables quick access, and nothing
                        // here enables it again.
                        final boolean isConnectCamera = data.optBoolean("isConnectCamera", true);
                        if (isConnectCamera == false) {
                            mTitleQuickAccess.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
                            mTitleQuickAccess.setEnabled(false);
                        }
                        
                        // Until a plan fetch succeeds, each settings reply rewrites the hub ID
                        // from its own contractHubId and resets the plan text to free.
                        if(!mWasGetPricePlan){
                            String hubid = data.optString("contractHubId", new String());
                            mProductKey = hubid;
                            if(hubid.isEmpty()){
                                hubid = getString(R.string.kakin_hub_id_get_fail);
                            } 
                            mHubId.setText(hubid);
                            mServicePlanText.setText(R.string.free_plan);
                            
                            // The automatic fetch needs both kakin environments, a supported place
                            // and a place other than NE; it clears mIsTapExclamationMark so that a
                            // failure only shows fallback text.
                            if(mSecurityModelInterface.getEnvKakin() && mSecurityModelInterface.getEnvKakinPlan() &&
                                    !mSecurityModelInterface.checkKakinUnSupportedPlace() &&
                                    mSecurityModelInterface.getForwardingPlace() != AREA_CODE.NE.getCode()){
                                vm.showProgressDialog();
                                HmdectLog.d("trigger request info. : reqCode = " + reqCode + " , result = " + reqResult);
                                mIsTapExclamationMark = false;
                                vm.softKeyPress(VIEW_ITEM.PRICE_PLAN_GET);
                            }
                        }
                    }
                } else {
                    mLEDForBaseUnit.setChecked(false);
                }
            }
        } catch (JSONException e) {
            mLEDForBaseUnit.setChecked(false);
        }
    }

    /**
     * Handles every registered click. Outside home, the home-only ids open a not-available notice
     * and return before the main switch; the toggles are invisible then, so their own clicks
     * arrive only inside home.
     */
    @Override
    public void onClick(View v) {
        if(mSecurityNetworkInterface.getInsideHome() == false ){
            switch (v.getId())
            {
            case R.id.auto_launch:
            case R.id.led_for_base_unit:
            case R.id.login_password:
            case R.id.firmware_update:
            case R.id.time_setting:
                showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_UNAVAILABLE_FUNC, R.string.dialog_title_notice, 
                        R.string.setting_error_not_available,new ViewManager.DialogBtnParameter(R.string.ok) ));
                return;
            }
        }
        switch (v.getId())
        {
            // A toggle has already flipped its checked state when the click arrives, so isChecked
            // is the new value; without an own number the stored setting is left unchanged even
            // though the toggle shows the flip.
            case AUTO_LAUNCH:
                if(mModelInterface.enableOwnNumber() == true) {
                    mModelInterface.setApplicationAutoBootEnabled(mAutoLaunch.isChecked());
                }
                break;
            case LED_FOR_BASE_UNIT:
                // The new LED state is sent to the base unit as a request rather than stored
                // locally.
                requestLEDforBaseUnit(((CompoundButton) v).isChecked());
                break;
            case CONNECTION_STATUS_ICON:
                switchConnectionStatusIcon(mStatusIcon.isChecked());
                break;
            case R.id.landline_call_handling:
                if(mModelInterface.enableOwnNumber() == true) {
                    showDialogSelectLandlineCallHandling();
                }
                break;
            case R.id.login_password:
                vm.setView(VIEW_KEY.SETTING_LOGIN_PASSWORD);
                break;
            case R.id.automatic_login:
                vm.setView(VIEW_KEY.SETTING_AUTOMATIC_LOGIN);
                break;
            case R.id.id_shortcut_menu:
                vm.setView(VIEW_KEY.SETTING_SHORTCUT_MENU);
                break;
            case R.id.time_setting:
                vm.setView(VIEW_KEY.SETTING_TIME_SETTING);
                break;
            case R.id.quick_access:
                vm.setView(VIEW_KEY.SETTING_PORT_QUICK_ACCESSMOTION);
                break;
            case R.id.smartphone_tablet_name:
                setMobileDeviceName();
                break;
            case R.id.firmware_update:
                // Priority is firmware update, then device update, then a server check when flag 8
                // and FLAG_FUNCTIONS_FORCE_FIRMUPDATE are both set, and otherwise the no-update
                // screen.
                if (mIsFirmwareUpdate == true) {
                    vm.setView(VIEW_KEY.SETTING_FIRMWARE_UPDATE);
                } else if(mIsDeviceUpdate == true) {
                    vm.setView(VIEW_KEY.SETTING_DEVICE_UPDATE_DEVICE_LIST);
                } else {
                    //ワンタップサーバに確認する
                    if (mSecurityModelInterface.getBaseEnableFunctions(8) 
                    	&& mSecurityModelInterface.getBaseEnableFunctions(SecurityConstant.FLAG_FUNCTIONS_FORCE_FIRMUPDATE)) {
                        vm.showProgressDialog();
                        // The reply is handled in the FIRMUPDATE_FORCE_CONFIRM branch of
                        // refleshViewReal, which chooses the next screen.
                        mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.FIRMUPDATE_FORCE_CONFIRM);
                        setHttpRequest();
                    } else {
                        //ベースファームウェアのアップデートはないものとして扱う
                        vm.setView(VIEW_KEY.SETTING_FIRMWARE_NOUPDATE);
                    }
                }
                break;
            case R.id.hub_id_layout:
                // Copies the hub ID only if one has been received.
                copyProductKey();
                break;
            case R.id.hub_id_none:
            case R.id.service_plan_none:
                // 契約情報取得
                if(mSecurityModelInterface.getForwardingPlace() != AREA_CODE.NE.getCode()){
                    // mIsTapExclamationMark is set before the fetch so a failed result opens an
                    // error dialog; a successful fetch also sets mWasGetPricePlan.
                    vm.showProgressDialog();
                    mIsTapExclamationMark = true;
                    vm.softKeyPress(VIEW_ITEM.PRICE_PLAN_GET);
                }
                break;
        }
    }

    /**
     * Sets the view key to SETTING_GENERAL_REFLESH, stores the LED request body and sends it; if
     * building the body throws, nothing is sent and the toggle keeps its flipped state.
     */
    private void requestLEDforBaseUnit(final boolean bCheck)
    {
        try
        {
            vm.setViewKey(VIEW_KEY.SETTING_GENERAL_REFLESH);
            final JSONObject sendObj = new SecurityJsonInterface().makeJObjLEDUnitBase(bCheck);
            mSecurityModelInterface.setSettingRequestData(sendObj);
            setHttpRequest();

        } catch (final JSONException e) {}
    }


    /**
     * 通話選択Dialog表示
     */
    public void showDialogSelectLandlineCallHandling() {
        CharSequence[] items;
        int flg;
        items = new CharSequence[] { getString(R.string.voice_quality_alarm_hold), getString(R.string.voice_quality_alarm_disconnect) };
        // Any nonzero stored value preselects the second item, so 2 also shows as the second
        // choice; choosing an item then stores exactly 0 or 1.
        flg = mModelInterface.getWifiTalkAbortExec();
        if (flg == 0) {
            flg = 0;
        }else {
            flg = 1;
        }

        // Cancels a dialog still held from an earlier call before the reference is replaced.
        if(mDialogSelect != null) {
            cancelDialogSelect();
        }

        mDialogSelect = new AlertDialog.Builder(this)
            .setTitle(getString(R.string.select))
            .setSingleChoiceItems(items, flg, new DialogInterface.OnClickListener() {

             @Override
             public void onClick(DialogInterface dialog, int item) {
                // Stores the chosen index as 0 or 1, lets buttonStateChanged react, and only then
                // closes the dialog.
                mModelInterface.setWifiTalkAbortExec(item == 0 ? 0 : 1);
                buttonStateChanged();
                dialog.cancel();
             }
          })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.cancel();
            }
          }).create();
        
        mDialogSelect.show();
    }

    /**
     * ステータスバーアイコンの表示・非表示
     * @param bCheck ON/OFF
     */
    private void switchConnectionStatusIcon(final boolean bCheck)
    {
        mSecurityModelInterface.setConnectionStatusIconEnabled(bCheck);
        mSecurityControlManager.updateCallNotification();
    }

    /**
     * Puts the hub ID on the clipboard as plain text labelled with the hub ID string; with an
     * empty key it only logs.
     */
    private void copyProductKey(){
        if(mProductKey.isEmpty()){
            HmdectLog.i("ProductKey is not found.");
            return;
        }
        ClipboardManager clipboard;
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(getString(R.string.kakin_hub_id), mProductKey);
        clipboard.setPrimaryClip(clip);
        HmdectLog.d("Copy to clipboard. -> " + clip);
    }

    /**
     * Picks the plan fetch error dialog from result: 9004 shows the overdue notice; 9000 shows the
     * system alert with the LMS code taken from jObj, where 0 is replaced by -1; any other result
     * shows the system alert with -1. A null jObj shows nothing.
     */
    private void showDialogPremiumPlanInfoGetError(int result, JSONObject jObj){
        if(jObj != null){
            int lmsSystemErrorCode = -1;
            if(result == 9000) {
                lmsSystemErrorCode = SecurityModelInterface.getLMSSystemErrorCode(jObj);
                if(lmsSystemErrorCode == 0){
                    lmsSystemErrorCode = -1;
                }
            } else if(result == 9004){
                showCustomDialog(
                        new ViewManager.DialogParameter(DIALOG_KIND_PAYMENT_OVERDUE, R.string.dialog_title_notice, 
                                R.string.kakin_payment_overdue_alert,new ViewManager.DialogBtnParameter(R.string.ok) ));
                return;
            }
            String errorDialogMessage = getString(R.string.kakin_system_alert, lmsSystemErrorCode);
            showCustomDialog(
                    new ViewManager.DialogParameter(DIALOG_KIND_LMS_SYSTEM_ERROR, R.string.error, 
                            errorDialogMessage,new ViewManager.DialogBtnParameter(R.string.ok) ));
        }
    }

    /**
     * Defers fully to the base class; no dialog kind of this class adds handling on a button
     * press.
     */
    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int kind, ViewManager.DialogBtnParameter btnPram)
    {
        super.onCustomDialogClick(dialog, which, kind, btnPram);
    }

    /**
     * The three dialog kinds named here stay cancelable; every other kind is made non-cancelable.
     */
    @Override
    public void accessCustomDialog(int kind, AlertDialog adb) {
        if (kind == DIALOG_KIND_LMS_SYSTEM_ERROR
            || kind == DIALOG_KIND_PAYMENT_OVERDUE
            || kind == DIALOG_KIND_UNAVAILABLE_FUNC) {
             return;
        }else {
            adb.setCancelable(false);
        }
    }
}
