/*
 * Shows and edits the HD camera's temperature-detection settings: an on/off switch, a
 * Celsius/Fahrenheit display unit, and lower and upper limits chosen in a number-picker dialog.
 * Each edit to the camera is posted as a "Function" JSON object through the set-all-settings
 * request, and a progress dialog is shown. When notifyWebAPICallback reports the set, it requests
 * all settings again. When that read arrives, refleshViewReal redraws the screen from
 * mCameraResponseData. The unit is never sent to the camera; it is stored locally and reread on
 * every redraw. Fahrenheit picks are converted to Celsius and split into a whole part and a
 * hundredths part before sending.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for its own switches and buttons and as the button listener of the shared
 * picker dialog, whose id tells onClick(DialogInterface, int) which limit and unit are being
 * edited.
 */
public class HdcamTempSettingFragment extends BaseHdcamFragment implements View.OnClickListener, DialogInterface.OnClickListener {

    private ImageView mTempOnSwitch;
    private ImageView mTempUnitSwitch;
    private Button mLowerTempButton;
    private Button mUpperTempButton;
    private TextView mDetectionRange;
    private TextView mUpperLimit;
    private TextView mLowerLimit;
    /**
     * Original colours of the range label, kept so the enabled state can restore them after the
     * disabled colour has been applied.
     */
    private ColorStateList mTextColor;
    // Dialog
    private CameraDialog mCameraDialog = CameraDialog.newInstance();
    /**
     * Picker values as strings from the last makePickerStrings call; the show-dialog methods look
     * up the current value's index in it, so it must be rebuilt before that lookup.
     */
    private ArrayList<String> mPickerStringsArray;

    public static HdcamTempSettingFragment newInstance() {
        return new HdcamTempSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hdcam_setting_temp, container, false);

        mTempOnSwitch = (ImageView) view.findViewById(R.id.switch_temp_on);
        mTempUnitSwitch = (ImageView) view.findViewById(R.id.switch_temp_unit);
        mLowerTempButton = (Button) view.findViewById(R.id.lower_temp);
        mUpperTempButton = (Button) view.findViewById(R.id.upper_temp);

        mDetectionRange = (TextView) view.findViewById(R.id.detection_range_text);
        mUpperLimit = (TextView) view.findViewById(R.id.upper_limit_text);
        mLowerLimit = (TextView) view.findViewById(R.id.lower_limit_text);

        mTempOnSwitch.setOnClickListener(this);
        mTempUnitSwitch.setOnClickListener(this);
        mLowerTempButton.setOnClickListener(this);
        mUpperTempButton.setOnClickListener(this);
        mTextColor = mDetectionRange.getTextColors();
        // Draws the switch states, unit icon and limit texts from the already loaded settings
        // before the view is returned.
        refleshViewReal();

        // Set Action Bar
        mHdcamSettingActivity.setActionBarTemperature();

        return view;
    }

    @Override
    public void onClick(View view) {
        // Clicks are handled only when isClickEvent returns true; otherwise the tap is dropped.
        if (isClickEvent()) {
            switch (view.getId()) {
                // Temperature
                case R.id.switch_temp_on:
                    JSONObject jsonObjectFunction = mCameraResponseData.getHdcamSettingFunction();
                    try {
                        // getBoolean throws JSONException if the key is absent, which goes to the
                        // communication error dialog and sends nothing.
                        boolean isTempeDetEnable = jsonObjectFunction.getBoolean("isTempeDetEnable");
                        boolean setIsTempeDetEnable;
                        if (isTempeDetEnable == false) {
                            setIsTempeDetEnable = true;
                        } else {
                            setIsTempeDetEnable = false;
                        }
                        // Only the toggled key is wrapped in "Function", so the request carries
                        // the new on/off value and no other settings.
                        JSONObject jsonObjectFunctionSend = new JSONObject();
                        jsonObjectFunctionSend.put("isTempeDetEnable", setIsTempeDetEnable);
                        HmdectLog.d("Set isTempeDetEnable = " + setIsTempeDetEnable);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Function", jsonObjectFunctionSend);
                        ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS, jsonObject);
                        // Reached only if the request call did not throw; the dialog is closed
                        // after the follow-up settings read in notifyWebAPICallback.
                        showProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Request error. : JSONException. ");
                    } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
                        e.printStackTrace();
                        mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP Request error. : ExtDeviceNetworkException. ");
                    }

                    break;
                case R.id.switch_temp_unit:
                    // Anything other than the Fahrenheit string becomes Fahrenheit, so an unset
                    // unit (read as an empty string) switches to Fahrenheit on the first tap.
                    if (mCharUnit.equals(getString(R.string.temp_f))) {
                        mCharUnit = getString(R.string.temp_c);
                    } else {
                        mCharUnit = getString(R.string.temp_f);
                    }
                    // Stored locally with no camera request, because refleshViewReal rereads the
                    // unit from this setting on every redraw.
                    SecuritySettingsUtility.setString(
                            mHdcamSettingActivity.getContentResolver(),
                            "hdcam_temperature_unit",
                            mCharUnit);
                    refleshViewReal();
                    break;
                case R.id.upper_temp:
                    showDialogFragmentUpperLimit();
                    break;
                case R.id.lower_temp:
                    showDialogFragmentLowerLimit();
                    break;
                default:
                    break;
                }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        try {
            // Clearing focus makes the NumberPicker commit any value typed into its text field
            // before the picker value is read.
            AlertDialog pickerDlg = (AlertDialog) mCameraDialog.getDialog();
            if (pickerDlg != null) {
                NumberPicker picker = (NumberPicker) pickerDlg.findViewById(R.id.number_picker);
                if (picker != null) {
                    picker.clearFocus();
                }
            }
            // whichButton is not checked, and a dialog id outside the four cases still sends an
            // empty "Function" object.
            JSONObject jsonObjectFunction = new JSONObject();
            switch (mCameraDialog.getDialogId()) {
                case 6:
                    // A Celsius pick is already a whole degree, so it goes in the "Up" key and the
                    // hundredths key is 0.
                    int upperLimitUpCel = Integer.parseInt(mCameraDialog.getPickerValueString());
                    jsonObjectFunction.put("tempeUpperLimitUp", upperLimitUpCel);
                    jsonObjectFunction.put("tempeUpperLimitDown", 0);
                    HmdectLog.d("Set tempeUpperLimitUp = " + upperLimitUpCel);
                    HmdectLog.d("Set tempeUpperLimitDown = " + 0);
                    break;
                case 7:
                    int lowerLimitUpCel = Integer.parseInt(mCameraDialog.getPickerValueString());
                    jsonObjectFunction.put("tempeLowerLimitUp", lowerLimitUpCel);
                    jsonObjectFunction.put("tempeLowerLimitDown", 0);
                    HmdectLog.d("Set tempeLowerLimitUp = " + lowerLimitUpCel);
                    HmdectLog.d("Set tempeLowerLimitDown = " + 0);
                    break;
                case 8:
                    // The Fahrenheit pick is converted to Celsius and cut to two decimals without
                    // rounding up; if convFtoC(70) returned 21.111…, this gives 21.11, sent as 21
                    // and 11.
                    BigDecimal upperLimitUpDec = new BigDecimal(convFtoC(Integer.parseInt(mCameraDialog.getPickerValueString()))).setScale(2, BigDecimal.ROUND_DOWN);
                    int upperLimitUpInt = getIntegerPartByBigdecimal(upperLimitUpDec);
                    int upperLimitUpDecimalPart = getDecimalPartByBigdecimal(upperLimitUpDec);
                    jsonObjectFunction.put("tempeUpperLimitUp", upperLimitUpInt);
                    jsonObjectFunction.put("tempeUpperLimitDown", upperLimitUpDecimalPart);
                    HmdectLog.d("Set tempeUpperLimitUp = " + upperLimitUpInt);
                    HmdectLog.d("Set tempeUpperLimitDown = " + upperLimitUpDecimalPart);

                    break;
                case 9:
                    BigDecimal lowerLimitUpDec = new BigDecimal(convFtoC(Integer.parseInt(mCameraDialog.getPickerValueString()))).setScale(2, BigDecimal.ROUND_DOWN);
                    int lowerLimitUpInt = getIntegerPartByBigdecimal(lowerLimitUpDec);
                    int lowerLimitUpDecimalPart = getDecimalPartByBigdecimal(lowerLimitUpDec);
                    jsonObjectFunction.put("tempeLowerLimitUp", lowerLimitUpInt);
                    jsonObjectFunction.put("tempeLowerLimitDown", lowerLimitUpDecimalPart);
                    HmdectLog.d("Set tempeLowerLimitUp = " + lowerLimitUpInt);
                    HmdectLog.d("Set tempeLowerLimitDown = " + lowerLimitUpDecimalPart);

                    break;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Function", jsonObjectFunction);
            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS, jsonObject);
            showProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Request error. : JSONException. ");
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
            mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP Request error. : ExtDeviceNetworkException. ");
        }
    }

    /**
     * intValue drops the fraction toward zero, so 21.11 gives 21 and -1.11 gives -1.
     */
    private int getIntegerPartByBigdecimal(BigDecimal num) {
        return num.intValue();
    }

    /**
     * Hundredths keep the sign of the number: 21.11 gives 0.11 × 100 = 11, and -1.11 gives -11.
     */
    private int getDecimalPartByBigdecimal(BigDecimal num) {
        int intgerPartInt = num.intValue();
        BigDecimal intgerPart = new BigDecimal(intgerPartInt);
        return num.subtract(intgerPart).multiply(new BigDecimal(100)).intValue();
    }

    /**
     * 温度下限を選択するダイアログを表示する。
     */
    public void showDialogFragmentLowerLimit() {
        // Any open progress dialog is closed before the picker is shown.
        dismissProgressDialog();
        int lower;

        // The lowest pickable value is 0 °C, or convCtoF(0) when Fahrenheit is displayed.
        if (mCharUnit.equals(getString(R.string.temp_f))) {
            mCameraDialog.setDialogId(CameraDialog.TEMP_LOWER_F);
            lower = convCtoF(0.0F);
        } else {
            mCameraDialog.setDialogId(CameraDialog.TEMP_LOWER_C);
            lower = 0;
        }
        // Set Picker information
        float dispUpperFloat = Float.parseFloat(dispTempUpperLimitStr());
        float dispLowerFloat = Float.parseFloat(dispTempLowerLimitStr());

        int dispUpper = Math.round(dispUpperFloat);
        int dispLower = Math.round(dispLowerFloat);
        // The preselected value is clamped to the range lower..dispUpper-1; in Celsius with upper
        // 30 and lower 35 it becomes max(0, min(35, 29)) = 29.
        dispLower = Math.max(lower, Math.min(dispLower, dispUpper - 1));

        // Offers lower through dispUpper-1, because makePickerStrings excludes its upper bound;
        // with dispUpper 30 that is "0" to "29".
        mCameraDialog.setPickerStrings(makePickerStrings(lower, dispUpper));
        // If the value is not in the list, indexOf returns -1 and that index is passed on as is.
        mCameraDialog.setPickerValue(mPickerStringsArray.indexOf(String.valueOf(dispLower)));

        mCameraDialog.show(getFragmentManager(), "dialog");
    }

    /**
     * 温度上限を選択するダイアログを表示する。
     */
    private void showDialogFragmentUpperLimit() {
        dismissProgressDialog();
        int upper;
        if (mCharUnit.equals(getString(R.string.temp_f))) {
            mCameraDialog.setDialogId(CameraDialog.TEMP_UPPER_F);
            // The highest pickable value is 40 °C, or convCtoF(40) when Fahrenheit is displayed.
            upper = convCtoF(40.0F);
        } else {
            mCameraDialog.setDialogId(CameraDialog.TEMP_UPPER_C);
            upper = 40;
        }
        // Set Picker information
        float dispUpperFloat = Float.parseFloat(dispTempUpperLimitStr());
        float dispLowerFloat = Float.parseFloat(dispTempLowerLimitStr());

        int dispUpper = Math.round(dispUpperFloat);
        int dispLower = Math.round(dispLowerFloat);

        // Offers dispLower+1 through upper inclusive; with lower 10 °C that is "11" to "40".
        mCameraDialog.setPickerStrings(makePickerStrings(dispLower+1, upper+1));
        String stringTemp = String.valueOf(dispUpper);
        // The current upper limit is preselected without clamping, so a value outside the list
        // gives index -1.
        mCameraDialog.setPickerValue(mPickerStringsArray.indexOf(stringTemp));

        mCameraDialog.show(getFragmentManager(), "dialog");
    }

    private void refleshViewReal() {
        dismissProgressDialog();
        // With no stored unit the empty default is used, which every check below treats as not
        // Fahrenheit, so Celsius is shown.
        mCharUnit = SecuritySettingsUtility.getString(
                mHdcamSettingActivity.getContentResolver(),
                "hdcam_temperature_unit",
                "");
        boolean isTempDetectionEnable = false;
        try {
            isTempDetectionEnable = mCameraResponseData.getHdcamSettingFunction().getBoolean("isTempeDetEnable");
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing or unreadable detection flag leaves every view in its previous state.
            return;
        }
        // Detection on enables both limit buttons and restores the original colours; detection off
        // disables them and greys all labels.
        if (isTempDetectionEnable == true) {
            mLowerTempButton.setEnabled(true);
            mUpperTempButton.setEnabled(true);

            mDetectionRange.setTextColor(mTextColor);
            mUpperLimit.setTextColor(mTextColor);
            mLowerLimit.setTextColor(mTextColor);
            mLowerTempButton.setTextColor(mTextColor);
            mUpperTempButton.setTextColor(mTextColor);

            mTempOnSwitch.setImageResource(R.drawable.hdcam_bt_on);

        } else {
            mLowerTempButton.setEnabled(false);
            mUpperTempButton.setEnabled(false);

            mDetectionRange.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
            mUpperLimit.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
            mLowerLimit.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
            mLowerTempButton.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
            mUpperTempButton.setTextColor(getResources().getColor(R.color.hmdect_text_disable));

            mTempOnSwitch.setImageResource(R.drawable.hdcam_bt_off);

        }
        if (mCharUnit.equals(getString(R.string.temp_f))) {
            mTempUnitSwitch.setImageResource(R.drawable.hdcam_temp_f);
        } else {
            mTempUnitSwitch.setImageResource(R.drawable.hdcam_temp_c);
        }

        // The lower limit is shown as reported, with the unit text appended.
        mLowerTempButton.setText(String.valueOf(dispTempLowerLimitStr()) + mCharUnit);
        String lowerStr = dispTempLowerLimitStr();
        String upperStr = dispTempUpperLimitStr();
        // When the lower limit is not below the upper one, the upper button shows lower+1 instead;
        // for example, lower "25" and upper "20" display "26". Integer.parseInt needs whole-number
        // strings here.
        if (!lowerStr.isEmpty() && !upperStr.isEmpty()
                && Integer.parseInt(lowerStr) >= Integer.parseInt(upperStr)) {
            int uperTemp = Integer.parseInt(lowerStr) + 1;
            mUpperTempButton.setText(String.valueOf(uperTemp) + mCharUnit);
        } else {
            mUpperTempButton.setText(String.valueOf(dispTempUpperLimitStr()) + mCharUnit);
        }
    }

    private String[] makePickerStrings(int lower, int upper) {
        mPickerStringsArray = new ArrayList<String>();
        // i and lower both advance each pass, so the loop runs upper minus the starting lower
        // times and adds lower, lower+1 … upper-1; it adds nothing when upper ≤ lower.
        for (int i = lower; i < upper; i++) {
            mPickerStringsArray.add(String.valueOf(lower));
            lower++;
        }

        // Copies the list into the array form that the dialog's setPickerStrings takes, keeping
        // the list for later index lookups.
        String[] pickerStrings = new String[mPickerStringsArray.size()];
        int pos = 0;
        for (String obj : mPickerStringsArray) {
            pickerStrings[pos] = obj;
            pos++;
        }
        return pickerStrings;
    }

    /**
     * ビューに表示する温度下限を取得する。
     * @return  表示用の温度下限の文字列<br>
     *          設定値がない場合は空文字
     */
    private String dispTempLowerLimitStr() {
        // The stored limit goes through convTempDisp only when it is non-empty; otherwise the
        // empty string is passed on to callers.
        String lowerLimit = getHdcamSettingTempeLowerLimit();

        if (!lowerLimit.isEmpty()) {
            return convTempDisp(lowerLimit);
        }
        else
        {
            return "";
        }
    }

    private String dispTempUpperLimitStr() {
        // Same as the lower-limit method, but for the stored upper limit.
        String upperLimit = getHdcamSettingTempeUpperLimit();

        if (!upperLimit.isEmpty()) {
            return convTempDisp(upperLimit);
        }
        else
        {
            return "";
        }
    }

    @Override
    public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
        // Back navigation returns to the sensor settings screen.
        return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SENSOR_SETTING;
    }

    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        try {
            // A completed set triggers a full settings read, and only that read's completion
            // redraws the screen, so the view always reflects what the camera reports.
            switch (data.getId()) {
                case ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS:
                    // The read request has no body, so null is passed.
                    ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS, null);
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS:
                    // refleshViewReal already dismisses the progress dialog; the second dismiss
                    // comes after the redraw.
                    refleshViewReal();
                    dismissProgressDialog();
                    break;
            }
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
            // The error text includes the callback id, so the log shows which step of the
            // set-then-read chain failed.
            mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP Request error. : ExtDeviceNetworkException. data.getId() = " + data.getId());
        }
    }
}
