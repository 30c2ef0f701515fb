/*
 * Builds the device settings menu and turns each tap into navigation. onCreate fits the menu to
 * the environment: rows are greyed when the phone is outside the home, and the Alexa, Mimamori,
 * Germany and base-function checks show or hide optional rows. On a tap, onClick either navigates
 * directly, shows a not-available dialog, or records a target view and sends a resource-control
 * request behind a progress dialog. That progress dialog is closed on pause, on removeDialog, and
 * on one failure case in notifyHttpRequest.
 */
package com.zennolor.psn.android.hmdect.security.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.BaseDeviceSettingActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSettingActivity extends BaseDeviceSettingActivity implements
        View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarSetup();

        setContentView(R.layout.device_setting_activity);
        
        TextView setting_arm_disarm = (TextView) findViewById(R.id.device_setting_arm_disarm);
        LinearLayout setting_mimamori_settings = (LinearLayout) findViewById(R.id.device_setting_mimamori_settings);
        TextView setting_statusbar_notification = (TextView) findViewById(R.id.device_setting_statusbar_notification);
        TextView setting_general = (TextView) findViewById(R.id.device_setting_general);
        TextView setting_deviceregistration = (TextView) findViewById(R.id.device_setting_device_registration);
        TextView setting_device_setting = (TextView) findViewById(R.id.device_settings);
        TextView setting_wifi_setting = (TextView) findViewById(R.id.device_setting_wifi_setting);
        LinearLayout setting_amazon_echo = (LinearLayout) findViewById(R.id.layout_amazon_echo_settings);
        TextView setting_telephone_setting = (TextView) findViewById(R.id.device_setting_telephone_setting);
        TextView setting_answering_device = (TextView) findViewById(R.id.device_setting_answering_device);
        TextView setting_reset = (TextView) findViewById(R.id.device_setting_reset);         
        
        
        // Outside the home these four rows are only recoloured, not disabled. Their listeners are
        // still set below, and onClick shows the not-available dialog for them instead.
        if (!mSecurityNetworkInterface.getInsideHome()) {
            
        	int colorDisable = getResources().getColor(R.color.hmdect_text_disable);
        	
        	setting_wifi_setting.setTextColor(colorDisable);
        	setting_telephone_setting.setTextColor(colorDisable);
        	setting_answering_device.setTextColor(colorDisable);
        	setting_reset.setTextColor(colorDisable);

        }
        
        setting_arm_disarm.setOnClickListener(this);
        setting_statusbar_notification.setOnClickListener(this);
        setting_general.setOnClickListener(this);
        setting_deviceregistration.setOnClickListener(this);
        setting_device_setting.setOnClickListener(this);
        setting_wifi_setting.setOnClickListener(this);
        // The Alexa row's listener goes on its inner text view, which is found inside the row
        // layout.
        if(mSecurityModelInterface.getEnvAmazonAlexa()) {
            setting_amazon_echo.setVisibility(View.VISIBLE);
            setting_amazon_echo.findViewById(R.id.device_setting_amazon_echo_setting).setOnClickListener(this);
        } 
        setting_telephone_setting.setOnClickListener(this);
        setting_answering_device.setOnClickListener(this);
        setting_reset.setOnClickListener(this);

        if (mSecurityModelInterface.getEnvMimamori()) {
            setting_mimamori_settings.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.mimamori)).setText(mSecurityModelInterface.getFamilyCareString(R.string.family_care_settings));
            // The Mimamori row is tappable only on a premium plan or when the forwarding place
            // equals the NE area code. Otherwise it is greyed and disabled, so it receives no
            // clicks.
            if(mSecurityModelInterface.isPremiumPlan() || mSecurityModelInterface.getForwardingPlace() == AREA_CODE.NE.getCode()) {
                ((TextView) findViewById(R.id.mimamori)).setOnClickListener(this);
            } else {
                ((TextView) findViewById(R.id.mimamori)).setTextColor(this.getResources().getColor(R.color.hmdect_text_disable));
                ((TextView) findViewById(R.id.mimamori)).setEnabled(false);
            }
        }

        // For a German country code, the contract number row and its divider are shown and the row
        // is made clickable.
        if (mSecurityModelInterface.isCountryCodeGermany()) {
            View layout = findViewById(R.id.device_setting_contract_number);
            layout.setOnClickListener(this);
            layout.setVisibility(View.VISIBLE);
            View divider = findViewById(R.id.divider_device_setting_contract_number);
            divider.setVisibility(View.VISIBLE);
        }
        // When base function 8 is enabled, the arm/disarm, telephone and answering device groups
        // and the status bar notification row are hidden. Their listeners were already set above.
        if (mSecurityModelInterface.getBaseEnableFunctions(8)) {
            LinearLayout layout1_1 = (LinearLayout) findViewById(R.id.layout_arm_disarm_settings);
            LinearLayout layout1_2 = (LinearLayout) findViewById(R.id.layout_telephone_settings);
            LinearLayout layout1_3 = (LinearLayout) findViewById(R.id.layout_answering_device_settings);
            
            layout1_1.setVisibility(View.GONE);
            layout1_2.setVisibility(View.GONE);
            layout1_3.setVisibility(View.GONE);
            
        	setting_statusbar_notification.setVisibility(View.GONE);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        showShortcutMenuTutorial();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any progress dialog still open from a request sent by onClick.
        vm.closeProgressDialog();
    }

    @Override
    public void onClick(View v) {
        // Stays null for taps that navigate directly, show a dialog or match no case; only a
        // non-null value reaches the request at the end.
        VIEW_ITEM iView = null;
        switch (v.getId()) {
        case R.id.device_setting_arm_disarm:
            iView = VIEW_ITEM.START_DEVICE_SETTING_ARM_DISARM;
            break;
            
        case R.id.device_setting_statusbar_notification:
            iView = VIEW_ITEM.START_DEVICE_SETTING_STATUSBAR_NOTIFICATION;
            break;
            
        case R.id.device_setting_wifi_setting:
            // Example: outside the home getInsideHome returns false, so the dialog is shown and
            // break leaves the switch with iView null, sending no request. Inside the home the
            // view manager navigates and return skips the request.
            if (!mSecurityNetworkInterface.getInsideHome()) {
                showCustomDialog(new ViewManager.DialogParameter(R.string.dialog_title_notice,
                        R.string.setting_error_not_available, new ViewManager.DialogBtnParameter(R.string.ok)));
                break;
            } else {
                vm.softKeyPress(VIEW_ITEM.START_DEVICE_SETTING_WIFI_SETTING);        
            }
            return;
            
        case R.id.device_setting_general:
        	iView = VIEW_ITEM.START_DEVICE_SETTING_GENERAL;
            break;

        case R.id.device_setting_device_registration:
            // Device registration goes straight to its view, with no request and no progress
            // dialog.
            vm.setView(VIEW_KEY.SETTING_DEVICEREGISTRATION);
            return;

        case R.id.device_settings:
            iView = VIEW_ITEM.START_DEVICE_SETTING_DEVICE_SETTING;
            // The device list cache is cleared before the request for the device settings view is
            // sent.
            mSecurityModelInterface.setDeviceListCache(null);
            break;
            
        case R.id.device_setting_amazon_echo_setting:
            iView = VIEW_ITEM.SETTING_AMAZON_ALEXA_TOP;
            break;

        case R.id.device_setting_telephone_setting:
            if (!mSecurityNetworkInterface.getInsideHome()) {
                showCustomDialog(new ViewManager.DialogParameter(R.string.dialog_title_notice,
                        R.string.setting_error_not_available, new ViewManager.DialogBtnParameter(R.string.ok)));
                break;
            } else {
                vm.softKeyPress(VIEW_ITEM.START_TELEPHONE_MENU);
            }
            return;
            
        case R.id.device_setting_answering_device:
            if (!mSecurityNetworkInterface.getInsideHome()) {
                showCustomDialog(new ViewManager.DialogParameter(R.string.dialog_title_notice,
                        R.string.setting_error_not_available, new ViewManager.DialogBtnParameter(R.string.ok)));
                break;
            } else {
                vm.softKeyPress(VIEW_ITEM.START_ANSWERING_DEVICE);
            }
            return;
            
        case R.id.mimamori:
            iView = VIEW_ITEM.SETTING_MIMAMORI_DISP;
            break;
    
        case R.id.device_setting_contract_number:
            iView = VIEW_ITEM.START_DEVICE_SETTING_CONTRACT_NUMBER_BEFORE_CHECK_FW_UPDATE;
            break;

        // Unlike the other inside-home rows, reset goes through the resource-control request
        // rather than direct navigation.
        case R.id.device_setting_reset:
            if (!mSecurityNetworkInterface.getInsideHome()) {
                showCustomDialog(new ViewManager.DialogParameter(R.string.dialog_title_notice,
                        R.string.setting_error_not_available, new ViewManager.DialogBtnParameter(R.string.ok)));
                break;
            } else {
                iView = VIEW_ITEM.START_DEVICE_SETTING_RESET;
            }
            break;
            
        default:
            break;
        }
        
        if(iView != null) {
            try {
                // The progress dialog is shown before the request is sent, so it is already up
                // when any response arrives. 5 is passed along with the target view.
                vm.showProgressDialog();
                mSecurityResourceControl.requestSecurityResourceControl(5, iView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyHttpRequest(int mReqKind, int mReqResult,
            JSONObject jObj, VIEW_ITEM mViewItem) {
        // Only failures are handled here: a non-200 result or a null body. Of those, only a failed
        // DEVICE_GET_SETTINGS for the contract-number item closes the progress dialog; successful
        // results do nothing in this method.
        if (!((mReqResult == 200) && (jObj != null))) {
            if(mReqKind == SecurityJsonInterface.DEVICE_GET_SETTINGS) {
                if( mViewItem == VIEW_ITEM.START_DEVICE_SETTING_CONTRACT_NUMBER_BEFORE_CHECK_FW_UPDATE) {
                    vm.closeProgressDialog();
                }
            }
        }
    }

    /**
     * Does nothing, because the menu is built once in onCreate.
     */
    @Override
    public void refleshView() {
    }
    
    @Override
    public void removeDialog() {
        super.removeDialog();
        // Dismissing a dialog also closes the progress dialog.
        vm.closeProgressDialog();
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back is handed to the view manager and true is returned, so the superclass never
            // sees it; other keys go to the superclass.
            vm.otherPress(VIEW_ITEM.BACK);
            return true;
        default:
            ret = super.onKeyUp(keyCode, event);
            break;
        }
        
        return ret;
    }
}
