/*
 * Lets the user pick one of four smart switch modes, held as 0 to 3, and sends the choice to the
 * device in an HTTP request. onCreate reads the current mode from the shared settings map,
 * onResume shows it on the radio buttons, and tapping a row updates mSwitchMode and the radios
 * together. Pressing OK with mode 1 or 2 can first show a notice dialog with a check box; the
 * dialog's button saves the check state and then sends the request. The response comes through
 * notifyHttpRequest and is handled on mHandler. On success the mode is written back to the
 * settings map and the view manager's back action runs.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingDeviceSwitchModeSelectActivity extends BaseDeviceSettingActivity implements View.OnClickListener {
    /**
     * Dialog kind passed to showCustomDialog and matched again in adjustCustomDialog and
     * onCustomDialogClick, so all three must use the same value.
     */
    private static final int DIALOG_KIND_SHOW_CHECK = 1;
    /**
     * Set with setSettingReqCode before sending and matched in refleshViewReal to recognise the
     * mode-change response.
     */
    private static final int REQ_CODE_SET_SWITCH_MODE = 730;
    /**
     * Assigned only when adjustShowCheckDialog inflates the notice dialog, so it stays null until
     * that dialog has been built once.
     */
    private CheckBox mCheckBox = null;
    /**
     * Mode codes follow the radio order: 0 manual, 1 occupancy, 2 vacancy, 3 custom.
     */
    private int mSwitchMode;
    private int mDontShowAgain = 1;

    private RadioButton mManualRadio, mOccupancyRadio, mVacancyRadio, mCustomRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarVisible(false, true);
        setActionBarTitle(R.string.setting_device_setting);
        setActionBarSubTitle(getResources().getString(R.string.smart_switch));
        setContentView(R.layout.switch_setting_mode);
        LinearLayout manualLayout = (LinearLayout)findViewById(R.id.layout_switch_mode_manual);
        LinearLayout occupancyLayout = (LinearLayout)findViewById(R.id.layout_switch_mode_occupancy);
        LinearLayout vacancyLayout = (LinearLayout)findViewById(R.id.layout_switch_mode_vacancy);
        LinearLayout customLayout = (LinearLayout)findViewById(R.id.layout_switch_mode_custom);
        mManualRadio = (RadioButton)manualLayout.findViewById(R.id.switch_mode_manual_radio);
        mOccupancyRadio = (RadioButton)occupancyLayout.findViewById(R.id.switch_mode_occupancy_radio);
        mVacancyRadio = (RadioButton)vacancyLayout.findViewById(R.id.switch_mode_vacancy_radio);
        mCustomRadio = (RadioButton)customLayout.findViewById(R.id.switch_mode_custom_radio);

        Button okBtn = (Button)findViewById(R.id.ok);
        ImageButton occupancyHelp = (ImageButton)findViewById(R.id.occupancy_help_btn);
        ImageButton vacancyHelp = (ImageButton)findViewById(R.id.vacancy_help_btn);

        okBtn.setOnClickListener(this);
        manualLayout.setOnClickListener(this);
        occupancyLayout.setOnClickListener(this);
        vacancyLayout.setOnClickListener(this);
        customLayout.setOnClickListener(this);
        occupancyHelp.setOnClickListener(this);
        vacancyHelp.setOnClickListener(this);

        // The settings map entry must hold an Integer, because the cast and unboxing fail on
        // anything else, including null.
        mSwitchMode = (Integer) mSecurityModelInterface.getSettingMap("mode");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreate and again on every return to this screen, for example from
        // the custom screen, so the radios are redrawn from mSwitchMode each time; a value outside
        // 0 to 3 leaves them as they are.
        switch (mSwitchMode) {
        case 0:
            changeRadio(true, false, false, false);
            break;
        case 1:
            changeRadio(false, true, false, false);
            break;
        case 2:
            changeRadio(false, false, true, false);
            break;
        case 3:
            changeRadio(false, false, false, true);
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View view) {
        if (isClickEvent()) {
            switch (view.getId()) {
            case R.id.ok:
                // Only occupancy and vacancy can bring up the notice; manual and custom go
                // straight to sendHttpRequest.
                if ((mSwitchMode == 1) || (mSwitchMode == 2)) {
                    mDontShowAgain = SecuritySettingsUtility.getInt(this.getContentResolver(), "smart_switch_mode_checked");
                    // A stored 1, saved when the user ticked the check box, skips the dialog, and
                    // the request is sent at once.
                    if (mDontShowAgain == Integer.parseInt("0")) {
                        showCustomDialog((new ViewManager.DialogParameter((DIALOG_KIND_SHOW_CHECK),
                                R.string.dialog_title_notice, -1,
                                new ViewManager.DialogBtnParameter(R.string.ok))));
                        // This break skips sendHttpRequest here, because onCustomDialogClick sends
                        // it once the dialog button is pressed; without it the request would go
                        // out twice.
                        break;
                    }
                }
                sendHttpRequest();
                break;
            case R.id.occupancy_help_btn:
                // The button's view id serves as the dialog kind, and adjustCustomDialog has no
                // case for these help dialogs, so they are shown unadjusted.
                showCustomDialog((new ViewManager.DialogParameter(view.getId(), R.string.mode_occupancy,
                        R.string.switch_mode_occupancy_help_message,
                        new ViewManager.DialogBtnParameter(R.string.ok))));
                break;
            case R.id.vacancy_help_btn:
                showCustomDialog((new ViewManager.DialogParameter(view.getId(), R.string.mode_vacancy,
                        R.string.switch_mode_vacancy_help_message,
                        new ViewManager.DialogBtnParameter(R.string.ok))));
                break;                
            case R.id.layout_switch_mode_manual:
                mSwitchMode = 0;
                changeRadio(true, false, false, false);
                break;
            case R.id.layout_switch_mode_occupancy:
                mSwitchMode = 1;
                changeRadio(false, true, false, false);
                break;
            case R.id.layout_switch_mode_vacancy:
                mSwitchMode = 2;
                changeRadio(false, false, true, false);
                break;
            case R.id.layout_switch_mode_custom:
                mSwitchMode = 3;
                changeRadio(false, false, false, true);
                // Besides selecting custom, this opens the custom settings screen, which stores
                // the motion sensor values that sendHttpRequest adds for mode 3.
                vm.setView(VIEW_KEY.SETTING_SMARTSWITCH_MODE_SET_CUSTOM);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Every caller passes exactly one true, so one radio ends up checked and the other three are
     * cleared.
     */
    private void changeRadio(boolean manual, boolean occupancy, boolean vacancy, boolean custom) {
        mManualRadio.setChecked(manual);
        mOccupancyRadio.setChecked(occupancy);
        mVacancyRadio.setChecked(vacancy);
        mCustomRadio.setChecked(custom);
    }

    /**
     * Builds the request body from the settings map and mSwitchMode and stores it under
     * RequestData, so it is in place before setHttpRequest is called.
     */
    private void sendHttpRequest() {
        int deviceKind = (Integer) mSecurityModelInterface.getSettingMap("deviceKind");
        int deviceNo = (Integer) mSecurityModelInterface.getSettingMap("deviceNo");
        // All four values are read and unboxed even when only the mode is sent, so each key must
        // hold an Integer.
        int onMotionSensor = (Integer) mSecurityModelInterface.getSettingMap("autoOnByMotionSensor");
        int offMotionSensor = (Integer) mSecurityModelInterface.getSettingMap("autoOffByMotionSensor");
        try {
            JSONObject data = new JSONObject();
            mSecurityModelInterface.setSettingReqCode(REQ_CODE_SET_SWITCH_MODE);
            data.put("deviceKind", deviceKind);
            data.put("deviceNo", deviceNo);
            data.put("mode", mSwitchMode);
            // For example, mode 1 sends only deviceKind, deviceNo and mode, while mode 3 also
            // sends both motion sensor values.
            if(mSwitchMode == 3){
                data.put("autoOnByMotionSensor", onMotionSensor);
                data.put("autoOffByMotionSensor", offMotionSensor);
            }
            mSecurityModelInterface.setSettingMap("RequestData", data);
            setHttpRequest();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, final VIEW_ITEM viewItem) {
        // Posting to mHandler moves the handling off the caller's thread and onto the handler's
        // thread, where the views are updated.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    refleshViewReal(reqCode, reqResult, jObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null body counts as ERR_DATA, and otherwise the body's result field is used; a body
     * without that field only prints a stack trace and returns, with no dialog.
     */
    private void refleshViewReal(int reqCode, int reqResult, JSONObject obj) throws JSONException { // UIの更新
        int resResult = SecurityJsonInterface.SUCCESS;
        if (obj != null) {
            try {
                resResult = obj.getInt("result");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        } else {
            resResult = SecurityJsonInterface.ERR_DATA;
        }
        switch (reqCode) {
        case REQ_CODE_SET_SWITCH_MODE:
            if (resResult == SecurityJsonInterface.SUCCESS) {
                // The settings map gets the new mode only after a successful response, so a
                // failure leaves the stored mode unchanged.
                mSecurityModelInterface.setSettingMap("mode", mSwitchMode);
                vm.otherPress(VIEW_ITEM.BACK);
            } else {
                HmdectLog.e("invalid response received:" + resResult);
                // Any other result, including ERR_DATA from a null body, shows an error dialog and
                // stays on this screen with the selection kept, so the user can press OK again.
                showCustomDialog(new ViewManager.DialogParameter(R.string.error,
                        R.string.setting_error_setting_change, new ViewManager.DialogBtnParameter(R.string.ok)));
            }
            break;
        default:
            HmdectLog.e("invalid case:" + reqCode);
            break;
        }
    }

    @Override
    public void adjustCustomDialog(int kind, AlertDialog.Builder adb) {
        // Only the notice dialog gets a custom view; every other kind passes through untouched.
        switch (kind) {
        case DIALOG_KIND_SHOW_CHECK:
            adjustShowCheckDialog(kind, adb);
            break;
        default:
            break;
        }
    }
    /**
     * Replaces the dialog content with an inflated layout holding the message and a visible check
     * box, and keeps the box in mCheckBox so onCustomDialogClick can read it.
     */
    private void adjustShowCheckDialog(int kind, AlertDialog.Builder adb) {
        LayoutInflater inflater;
        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog, null);
        StringBuilder msg = new StringBuilder();
        msg.append(getString(R.string.switch_mode_help_message));
        ((TextView)view.findViewById(R.id.dialog_message)).setText(msg);
        mCheckBox = (CheckBox)view.findViewById(R.id.dialog_check);
        mCheckBox.setVisibility(View.VISIBLE);

        adb.setView(view);
    }
    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int kind,
            ViewManager.DialogBtnParameter btnPram) {
        // The button index is ignored: any press of the notice dialog's button saves the check
        // state and sends the request.
        switch (kind) {
        case DIALOG_KIND_SHOW_CHECK:
            if (mCheckBox != null) {
                // A ticked box stores 1 under the key that onClick reads, so the next OK for mode
                // 1 or 2 skips the notice.
                int checkedValue = (mCheckBox.isChecked())? 1 : 0;
                SecuritySettingsUtility.setInt(this.getContentResolver(), "smart_switch_mode_checked", checkedValue);
            }
            sendHttpRequest();
            break;
        default:
            break;
        }
    }
}
