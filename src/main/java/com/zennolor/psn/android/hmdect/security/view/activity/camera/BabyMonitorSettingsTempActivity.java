/*
 * Shows and edits the baby monitor's temperature alert: the on/off flag temperatureAlert and the
 * limits temperatureUpperLimit and temperatureLowerLimit in mRequestData.mBabyMonitorSettingSet.
 * Toggling the alert or confirming a limit in a number-picker dialog writes that JSON object,
 * shows a please-wait dialog and sends it through vm.softKeyPress. The Celsius/Fahrenheit choice
 * lives in mCharUnit and is only saved locally through SecuritySettingsUtility, so changing it
 * redraws without a request. Picker ranges are built from the current display values so that the
 * lower limit stays below the upper one.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import java.util.ArrayList;

import org.json.JSONException;

public class BabyMonitorSettingsTempActivity extends BaseCameraActivity implements View.OnClickListener, DialogInterface.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Filled by makePickerStrings with the values shown in the current picker. The show methods
     * look up the initial selection in it, so it must be rebuilt before indexOf runs.
     */
    ArrayList<String> mPickerStringsArray;// ピッカー用の文字列格納配列
    private ImageView mTempOnSwitch;
    private ImageView mTempUnitSwitch;
    private Button mLowerTempButton;
    private Button mUpperTempButton;
    private TextView mDetectionRange;
    private TextView mUpperLimit;
    private TextView mLowerLimit;
    /**
     * Original text colors of the detection range label, captured before the first redraw and
     * reapplied to every label and button when the alert is on.
     */
    ColorStateList mTextColor;

    /**
     * {@inheritDoc}
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar();

        setContentView(R.layout.baby_monitor_settings_temp);

        mTempOnSwitch = (ImageView) findViewById(R.id.switch_temp_on);
        mTempUnitSwitch = (ImageView) findViewById(R.id.switch_temp_unit);
        mLowerTempButton = (Button) findViewById(R.id.lower_temp);
        mUpperTempButton = (Button) findViewById(R.id.upper_temp);
        mDetectionRange = (TextView) findViewById(R.id.detection_range_text);
        mUpperLimit = (TextView) findViewById(R.id.upper_limit_text);
        mLowerLimit = (TextView) findViewById(R.id.lower_limit_text);

        mTempOnSwitch.setOnClickListener(this);
        mTempUnitSwitch.setOnClickListener(this);
        mLowerTempButton.setOnClickListener(this);
        mUpperTempButton.setOnClickListener(this);
        // Must run before refleshViewReal, which applies mTextColor when the alert is on.
        mTextColor = mDetectionRange.getTextColors();
        refleshViewReal();
    }

    @Override
    public void onClick(View v) {
        if (!isClickEvent()) {
            return;
        }
        try {
            switch (v.getId()) {
                case R.id.switch_temp_on:
                    // Flips the alert flag and sends the whole settings set; the view is not
                    // redrawn here.
                    if (mRequestData.mBabyMonitorSettingSet.getBoolean("temperatureAlert")) {
                        mRequestData.mBabyMonitorSettingSet.put("temperatureAlert", false);
                    } else {
                        mRequestData.mBabyMonitorSettingSet.put("temperatureAlert", true);
                    }
                    showDialogFragment(CameraDialog.PLEASE_WAIT);
                    vm.softKeyPress(VIEW_ITEM.BABY_MONITOR_SETTING_SET_KEEP);
                    break;
                case R.id.switch_temp_unit:
                    // The unit is a display preference: it is saved locally and the buttons are
                    // redrawn, with no request sent to the device.
                    if (mCharUnit.equals(getString(R.string.temp_f))) {
                        mCharUnit = getString(R.string.temp_c);
                    } else {
                        mCharUnit = getString(R.string.temp_f);
                    }
                    SecuritySettingsUtility.setString(this.getContentResolver(), "\uff54emperature_unit", mCharUnit);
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see DialogInterface.OnClickListener#onClick(DialogInterface, int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        try {
            // Clearing the picker's focus commits any value still being typed into its text field
            // before getPickerValueString reads it.
            final AlertDialog pickerDlg = (AlertDialog) this.mCameraDialog.getDialog();
            if (pickerDlg != null) {
                final NumberPicker picker = (NumberPicker) pickerDlg.findViewById(R.id.number_picker);
                if (picker != null) {
                    picker.clearFocus();
                }
            }
            // Dialog ids 6 and 7 store the picked value as it is for the upper and lower limits.
            // Ids 8 and 9 first convert the picked Fahrenheit value with convFtoC. Each value
            // passes through float2FixFloat before it is put.
            switch(this.mCameraDialog.getDialogId()) {
                case 6:
                    float fVal = Integer.parseInt(mCameraDialog.getPickerValueString());
                    int convVal = float2FixFloat(fVal);
                    mRequestData.mBabyMonitorSettingSet.put("temperatureUpperLimit", convVal);
                    break;
                case 7:
                    fVal = Integer.parseInt(mCameraDialog.getPickerValueString());
                    convVal = float2FixFloat(fVal);
                    mRequestData.mBabyMonitorSettingSet.put("temperatureLowerLimit", convVal);
                    break;
                case 8:
                    fVal = Integer.parseInt(mCameraDialog.getPickerValueString());
                    fVal = convFtoC(fVal);
                    convVal = float2FixFloat(fVal);
                    mRequestData.mBabyMonitorSettingSet.put("temperatureUpperLimit", convVal);
                    break;
                case 9:
                    fVal = Integer.parseInt(mCameraDialog.getPickerValueString());
                    fVal = convFtoC(fVal);
                    convVal = float2FixFloat(fVal);
                    mRequestData.mBabyMonitorSettingSet.put("temperatureLowerLimit", convVal);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Redraws and sends the set even when the dialog id matched no case or the JSON write
        // failed.
        refleshViewReal();

        showDialogFragment(CameraDialog.PLEASE_WAIT);
        vm.softKeyPress(VIEW_ITEM.BABY_MONITOR_SETTING_SET_KEEP);
    }

    public void showDialogFragmentLowerLimit() {
        removeDialog();
        int lower;
        int dispLower;
        int dispUpper;

        this.mCameraDialog = CameraDialog.newInstance();

        // The lowest choice is 0 in Celsius or convCtoF(0) in Fahrenheit.
        if (mCharUnit.equals(getString(R.string.temp_f))) {
            this.mCameraDialog.setDialogId(CameraDialog.TEMP_LOWER_F);
            lower = convCtoF(0);
        } else {
            this.mCameraDialog.setDialogId(CameraDialog.TEMP_LOWER_C);
            lower = 0;

        }

        dispUpper = dispTempUpper();
        dispLower = dispTempLower();

        // Clamps the preselected value into the list, which ends at dispUpper - 1. Example in
        // Celsius with display limits 18 and 25: the list is "0" to "24", dispLower stays 18 and
        // its index is 18. A stored lower of 30 would be pulled down to 24.
        dispLower = Math.max(lower, Math.min(dispLower, (dispUpper - 1)));

        // ピッカーに渡す文字列をセット
        this.mCameraDialog.setPickerStrings(makePickerStrings(lower, dispUpper));

        this.mCameraDialog.setPickerValue(mPickerStringsArray.indexOf(String.valueOf(dispLower)));

        this.mCameraDialog.show(getFragmentManager(), "dialog");

    }

    public void showDialogFragmentUpperLimit() {
        removeDialog();
        int upper;

        this.mCameraDialog = CameraDialog.newInstance();

        if (mCharUnit.equals(getString(R.string.temp_f))) {
            this.mCameraDialog.setDialogId(CameraDialog.TEMP_UPPER_F);
            // The Fahrenheit top comes from convCtoF; the Celsius top is 40.
            upper = convCtoF(10240);
        } else {
            this.mCameraDialog.setDialogId(CameraDialog.TEMP_UPPER_C);
            upper = 40;
        }
        // ピッカーに渡す文字列をセット
        this.mCameraDialog.setPickerStrings(makePickerStrings( dispTempLower() + 1,upper+1));

        // The list runs from one above the lower limit up to and including the top, because
        // makePickerStrings excludes its second bound. With a display lower of 18 in Celsius the
        // choices are "19" to "40", and a current upper of 25 sits at index 6.
        String stringTemp = String.valueOf(dispTempUpper());

        this.mCameraDialog.setPickerValue(mPickerStringsArray.indexOf(stringTemp));

        this.mCameraDialog.show(getFragmentManager(), "dialog");

    }

    @Override
    public void refleshViewReal() {
        removeDialog();
        boolean temperatureAlert;

        try {
            // If the flag cannot be read, the redraw stops here and leaves every control as it
            // was, including the unit image and the button labels.
            temperatureAlert = mRequestData.mBabyMonitorSettingSet.getBoolean("temperatureAlert");
        } catch (JSONException e) {
            e.printStackTrace();

            return;
        }

        // With the alert off, both limit buttons are disabled so the limits cannot be edited, and
        // all text takes the disabled color.
        if (temperatureAlert) {
            mLowerTempButton.setEnabled(true);
            mUpperTempButton.setEnabled(true);
            mDetectionRange.setTextColor(mTextColor);
            mUpperLimit.setTextColor(mTextColor);
            mLowerLimit.setTextColor(mTextColor);
            mLowerTempButton.setTextColor(mTextColor);
            mUpperTempButton.setTextColor(mTextColor);
            mTempOnSwitch.setImageResource(R.drawable.bt_on);
        } else {
            mLowerTempButton.setEnabled(false);
            mUpperTempButton.setEnabled(false);
            mDetectionRange.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
            mUpperLimit.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
            mLowerLimit.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
            mLowerTempButton.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
            mUpperTempButton.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
            mTempOnSwitch.setImageResource(R.drawable.bt_off);
        }

        if (mCharUnit.equals(getString(R.string.temp_f))) {
            mTempUnitSwitch.setImageResource(R.drawable.temp_f);
        } else {
            mTempUnitSwitch.setImageResource(R.drawable.temp_c);
        }
        // Labels show the display values with the unit string appended.
        mLowerTempButton.setText(String.valueOf(dispTempLower()) + mCharUnit);
        mUpperTempButton.setText(String.valueOf(dispTempUpper()) + mCharUnit);

    }

    /**
     * Returns the strings of every integer from lower up to but not including upper, and keeps the
     * same values in mPickerStringsArray. For example, (18, 22) gives "18", "19", "20" and "21".
     * An upper not above lower yields an empty array.
     */
    public String[] makePickerStrings(int lower, int upper) {

        // ピッカーにセットするための配列を初期化
        mPickerStringsArray = new ArrayList<String>();
        for (int i = lower; i < upper; i++) {
            mPickerStringsArray.add(String.valueOf(lower));
            lower++;
        }
        String[] pickerStrings = new String[mPickerStringsArray.size()];
        int i = 0;
        for (String str : mPickerStringsArray) {
            pickerStrings[i] = str;
            i++;
        }
        return pickerStrings;
    }

    /**
     * Converts the stored lower limit through convTempDisp and parses it as an integer; returns 0
     * if the key cannot be read.
     */
    public int dispTempLower() {
        int dispLower = 0;
        try {
            String lower = mRequestData.mBabyMonitorSettingSet.getString("temperatureLowerLimit");
            dispLower = Integer.parseInt(convTempDisp(lower));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dispLower;

    }

    /**
     * Works like dispTempLower for the upper limit, but raises it by one when both display values
     * are equal, so the upper choice stays above the lower. For example, if both are 20 the upper
     * shows as 21.
     */
    public int dispTempUpper() {
        int dispUpper = 0;
        try {

            String upper = mRequestData.mBabyMonitorSettingSet.getString("temperatureUpperLimit");
            dispUpper = Integer.parseInt(convTempDisp(upper));
            if (dispTempLower() == dispUpper) {
                dispUpper++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dispUpper;

    }

    /*
     * Action BarをViewから設定する。
     *
     * @param void
     *
     * @return void
     */
    public void setActionBar() {
        // Same action bar choice as the sound screen: the camera settings title and bracketed
        // device name on the temperature view, and the device settings title with the device kind
        // otherwise.
        if (vm.getView() == VIEW_KEY.BABY_MONITOR_SETTINGS_TEMP) {
            setActionBarCameraSettings();
            setActionBarTitle(R.string.indoor_camera_setting);
            try {
                String name = "[ " + mRequestData.mSelectCamera.getString("deviceName") + " ]";
                setActionBarSubTitle(name);
                setActionBarSubTilteSize(17);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setActionBarVisible(false, true);
            setActionBarTitle(R.string.setting_device_setting);

            String deviceKindStr = (String) mSecurityModelInterface.getSettingMap("SelectDeviceKindStr");
            setActionBarSubTitle(deviceKindStr);
        }
    }

}
