/*
 * Lets the user switch three keypad options (arm status display, talking notification, key tone)
 * and sends them to the server. The toggles are wired in onCreate and loaded from the shared
 * settings map in onResume, and each toggle change is copied into the three boolean fields through
 * onCheckedChanged. Pressing OK builds a JSON request from those fields plus the device kind and
 * number, then starts the HTTP call. notifyHttpRequest hands the reply to the UI handler, and only
 * a successful result writes the fields back to the settings map and leaves the screen.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingDeviceKeypadSettingActivity extends BaseDeviceSettingActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Container of the keypad rows; it is made visible again on every onResume.
     */
    private LinearLayout mKeypadSetting;

    /** Show Arm Status Switch */
    private ToggleButton mBtnShowArmStatus;

    /** Talking Notification Switch */
    private ToggleButton mBtnTalkingNotifcation;

    /** Key Tone Switch */
    private ToggleButton mBtnKeyTone;

    private Button mOk;

    /**
     * Working copies of the three switches. These values are what gets sent and, after a
     * successful reply, saved; they change only through onResume and onCheckedChanged.
     */
    private boolean ShowArm;
    private boolean TTSSetting;
    private boolean KeyTone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarVisible(false, true);
        setActionBarTitle(R.string.setting_device_setting);

        // the visibility of layouts is set in each cases at onResume to handle
        // back key.
        setContentView(R.layout.setting_device_keypad_setting_activity);

        mKeypadSetting = (LinearLayout) findViewById(R.id.keypad_setting);
        mBtnShowArmStatus = (ToggleButton) findViewById(R.id.button_show_arm_status);
        mBtnTalkingNotifcation = (ToggleButton) findViewById(R.id.button_talking_notification);
        mBtnKeyTone = (ToggleButton) findViewById(R.id.button_key_tone);

        mOk = (Button) findViewById(R.id.ok);

        // Listeners are registered before any setChecked call, so the later setChecked calls in
        // onStart and onResume also pass through onCheckedChanged and keep the fields in step with
        // the toggles.
        mBtnShowArmStatus.setOnCheckedChangeListener(this);
        mBtnTalkingNotifcation.setOnCheckedChangeListener(this);
        mBtnKeyTone.setOnCheckedChangeListener(this);

        mOk.setOnClickListener(this);
        // For the FR, TW and C forwarding places the talking-notification row is hidden, though
        // its value is still loaded and sent.
        int countryCode = mSecurityModelInterface.getForwardingPlace();
        if (countryCode == AREA_CODE.FR.getCode()
                || countryCode == AREA_CODE.TW.getCode()
                || countryCode == AREA_CODE.C.getCode()) {
            findViewById(R.id.layout_talking_notification).setVisibility(
                    View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first entry after a keypad get, the view key moves on to the keypad screen, so
        // this branch runs once. The all-on values set here are replaced by the stored ones in
        // onResume, which Android calls after onStart.
        if (vm.getView() == VIEW_KEY.SETTING_DEVICE_KEYPAD_GET) {
            vm.setViewKey(VIEW_KEY.SETTING_DEVICE_KEYPAD);
            mBtnShowArmStatus.setChecked(true);
            mBtnTalkingNotifcation.setChecked(true);
            mBtnKeyTone.setChecked(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarSubTitle(R.string.setting_keypad_settings);
        mKeypadSetting.setVisibility(View.VISIBLE);

        // The settings map must hold Boolean values under these keys; a null would throw when
        // unboxed.
        ShowArm = (Boolean) mSecurityModelInterface
                .getSettingMap("ShowArm");
        TTSSetting = (Boolean) mSecurityModelInterface
                .getSettingMap("TTSSetting");
        KeyTone = (Boolean) mSecurityModelInterface
                .getSettingMap("KeyTone");

        /* ToggleBtnsettings */
        mBtnShowArmStatus.setChecked(ShowArm);
        mBtnTalkingNotifcation.setChecked(TTSSetting);
        mBtnKeyTone.setChecked(KeyTone);

        mBtnShowArmStatus.setVisibility(View.VISIBLE);
        mBtnTalkingNotifcation.setVisibility(View.VISIBLE);
        mBtnKeyTone.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // OK sends the current field values; nothing is stored locally until the server
            // answers with success.
            case R.id.ok:

                // Set Setting Request Data
                makeRequestData(SecurityJsonInterface.CONNECT_SET_KEYPAD_INFO);
                break;
            default:
                HmdectLog.e("invalid case:" + id);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();

        // The toggle's id selects which field it mirrors; any other id is only logged.
        switch (id) {
            case R.id.button_show_arm_status:
                ShowArm = isChecked;
                break;
            case R.id.button_talking_notification:
                TTSSetting = isChecked;
                break;
            case R.id.button_key_tone:
                KeyTone = isChecked;
                break;
            default:
                HmdectLog.e("ToggleBtn invalid case:" + id);
                break;
        }

    }

    /**
     * request data
     * 
     * @param state
     *            (int)current status
     */
    private void makeRequestData(int state) {
        HmdectLog.d("makeRequestData_state_" + state);
        // Set Setting Request Data

        int deviceKind = (Integer) mSecurityModelInterface
                .getSettingMap("deviceKind");
        int deviceNo = (Integer) mSecurityModelInterface
                .getSettingMap("deviceNo");
        JSONObject sendData = null;
        sendData = new JSONObject();
        try {

            switch (state) {
                case SecurityJsonInterface.CONNECT_SET_KEYPAD_INFO:
                    // request code for sending the keypad setting
                    mSecurityModelInterface
                            .setSettingReqCode(SecurityJsonInterface.CONNECT_SET_KEYPAD_INFO);
                    sendData.put("deviceKind", deviceKind);
                    sendData.put("deviceNo", deviceNo);
                    sendData.put("ShowArm", ShowArm);
                    sendData.put(
                            "TTSSetting",
                            TTSSetting);
                    sendData.put("KeyTone", KeyTone);

                    break;
                // A get state returns before anything is stored or sent.
                case SecurityJsonInterface.CONNECT_GET_KEYPAD_INFO:
                    return;
                default:
                    break;
            }
            // sendData is created above, so this check always passes; the request data is handed
            // to the model before setHttpRequest starts the call.
            if (sendData != null) {
                mSecurityModelInterface.setSettingRequestData(sendData);
                setHttpRequest();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult,
            final JSONObject jObj, VIEW_ITEM view_item) {
        super.notifyHttpRequest(reqCode, reqResult, jObj, view_item);
        // The reply is handled through mHandler so the dialog and view changes run on its thread.
        // Responses other than HTTP 200 with a body only close the progress dialog.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                vm.closeProgressDialog();
                if (reqResult == 200 && jObj != null) {
                    try {
                        refleshViewReal(reqCode, reqResult, jObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * callback method which has to be executed only in Main Thread(UI Thread)
     * 
     * @param reqCode
     *            (int)request code
     * @param reqResult
     *            (int)acquisition result
     * @param obj
     *            (JSONobject)
     */
    private void refleshViewReal(final int reqCode, final int reqResult,
            JSONObject obj) throws JSONException {
        // ERR_DATA is the fallback when obj is null; a body without an integer result returns
        // early after the stack trace.
        int resResult = SecurityJsonInterface.ERR_DATA;
        if (obj != null) {
            try {
                resResult = obj.getInt("result");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }

        HmdectLog.d("httpStatus:" + reqResult);
        HmdectLog.d("resResult:" + resResult);
        // A get reply returns here; set replies and unknown codes go on to the result check.
        switch (reqCode) {
            case SecurityJsonInterface.CONNECT_SET_KEYPAD_INFO:
                break;
            case SecurityJsonInterface.CONNECT_GET_KEYPAD_INFO:
                return;
            default:
                HmdectLog.e("invalid case:" + reqCode);
                break;
        }
        resResult = obj.getInt("result");
        // On success the sent values become the stored ones, the view key is set back to the
        // keypad screen, the back key is simulated to leave, and the device list cache is set to
        // null.
        if (resResult == SecurityJsonInterface.SUCCESS) {
            mSecurityModelInterface.setSettingMap("ShowArm",
                    ShowArm);
            mSecurityModelInterface.setSettingMap("TTSSetting",
                    TTSSetting);
            mSecurityModelInterface.setSettingMap("KeyTone",
                    KeyTone);
            vm.setViewKey(VIEW_KEY.SETTING_DEVICE_KEYPAD);
            vm.softKeyPress(VIEW_ITEM.BACK);
            mSecurityModelInterface.setDeviceListCache(null);
        } else {
            // On failure the fields keep the user's choices, the settings map is left untouched,
            // and an error dialog is shown.
            HmdectLog.e("invalid response received:" + resResult);
            showCustomDialog(new ViewManager.DialogParameter(
                    R.string.error,
                    R.string.setting_error_setting_change,
                    new ViewManager.DialogBtnParameter(R.string.ok)));
        }

    }
}
