/*
 * Edits the two motion sensor options for the custom switch mode and hands them back through the
 * shared settings map, where the mode select screen reads them when sending mode 3. onCreate
 * copies both values into fields, the toggle and a single-choice dialog change only those fields,
 * and OK writes both back to the map and then runs the back action.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

public class SettingDeviceSwitchModeSetCustomActivity extends BaseDeviceSettingActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView mOnMotionValue;
    private ToggleButton mOffMotionBtn;
    
    /**
     * Auto-on value: 0 off, 1 always, 2 night only, matching the texts in refleshViewReal.
     */
    private int mOnMotionSetting;
    /**
     * Auto-off value: 1 means on, and any other value shows the toggle unchecked.
     */
    private int mOffMotionSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarVisible(false, true);
        setActionBarTitle(R.string.setting_device_setting);
        setActionBarSubTitle(getResources().getString(R.string.smart_switch));
        setContentView(R.layout.switch_setting_mode_set_custom);
        
        LinearLayout onMotionLayout = (LinearLayout)findViewById(R.id.layout_auto_on_motion_sensor);
        mOnMotionValue = (TextView)findViewById(R.id.auto_on_motion_sensor_value);
        mOffMotionBtn = (ToggleButton)findViewById(R.id.switch_auto_off_motion_sensor);
        
        Button okBtn = (Button)findViewById(R.id.ok);
        
        onMotionLayout.setOnClickListener(this);
        mOffMotionBtn.setOnCheckedChangeListener(this);
        okBtn.setOnClickListener(this);
        
        mOnMotionSetting = (Integer)mSecurityModelInterface.getSettingMap("autoOnByMotionSensor");
        mOffMotionSetting = (Integer)mSecurityModelInterface.getSettingMap("autoOffByMotionSensor");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        refleshViewReal();
    }
    
    /**
     * Redraws both controls from the fields; it runs on resume and after the dialog's OK, and an
     * auto-on value outside 0 to 2 leaves the old text in place.
     */
    public void refleshViewReal(){
        switch(mOnMotionSetting){
        case 0:
            mOnMotionValue.setText(R.string.off);
            break;
        case 1:
            mOnMotionValue.setText(R.string.setting_always);
            break;
        case 2:
            mOnMotionValue.setText(R.string.setting_night_only);
            break;
        }
        
        boolean offChecked = (mOffMotionSetting == 1)? true: false;
        // The change listener is already registered, so if the toggle's state changes here
        // onCheckedChanged writes 0 or 1 back into mOffMotionSetting.
        mOffMotionBtn.setChecked(offChecked);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch(viewId){
        case R.id.ok:
            // The settings map changes only here, so leaving the screen any other way sends none
            // of the edits back.
            mSecurityModelInterface.setSettingMap("autoOnByMotionSensor", mOnMotionSetting);
            mSecurityModelInterface.setSettingMap("autoOffByMotionSensor", mOffMotionSetting);
            vm.otherPress(VIEW_ITEM.BACK);
            break;
        case R.id.layout_auto_on_motion_sensor:
            motionSensorSetting();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.switch_auto_off_motion_sensor:
            mOffMotionSetting = (isChecked) ? 1 : 0; 
            break;
        default:
            break;
        }
    }
    
    /**
     * The list order differs from the stored codes: position 0 is always (1), 1 is night only (2)
     * and 2 is off (0), so a stored 0 preselects position 2.
     */
    private void motionSensorSetting(){
        Resources res = getResources();
        CharSequence[] motionSensorList = { res.getString(R.string.setting_always), res.getString(R.string.setting_night_only), res.getString(R.string.off) };

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        int initPositon = 0;
        switch (mOnMotionSetting) {
        case 0:
            initPositon = 2;
            break;
        case 1:
            initPositon = 0;
            break;
        case 2:
            initPositon = 1;
            break;
        default:
            break;
        }
        alertDialog.setTitle(res.getString(R.string.switch_motion_sensor));
        // Tapping an item changes mOnMotionSetting at once, so the value at opening is kept for
        // cancel to restore.
        final int settingValBack = mOnMotionSetting;
        alertDialog.setSingleChoiceItems(motionSensorList, (initPositon), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case 0:
                    mOnMotionSetting = 1;
                    break;
                case 1:
                    mOnMotionSetting = 2;
                    break;
                case 2:
                    mOnMotionSetting = 0;
                    break;
                default:
                    break;
                }
            }
        });
        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The item click has already set the value, so OK only redraws the screen.
                refleshViewReal();
            }
        });

        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling, for example with Back, undoes any item taps by restoring the saved
                // value, and the text on screen is not redrawn.
                dialog.dismiss();
                mOnMotionSetting = settingValBack;
            }
        });
        alertDialog.show();
    }
}
