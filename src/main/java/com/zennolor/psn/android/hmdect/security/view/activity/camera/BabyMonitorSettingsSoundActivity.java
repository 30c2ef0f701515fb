/*
 * Shows and edits the baby monitor's sound detection setting. The setting is the integer
 * soundSensitivity in mRequestData.mBabyMonitorSettingSet, where 0 means off and 1, 2 and 3 mean
 * low, normal and high. Tapping the on/off image or picking a radio button writes the new value
 * into that shared JSON object, shows a please-wait dialog and sends the set through
 * vm.softKeyPress. refleshViewReal redraws every control from the stored value and keeps the last
 * nonzero level in mSound, so turning sound off and on again restores that level. The radio
 * listener is detached while redrawing so that checks made in code do not send a second request.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;

import org.json.JSONException;

public class BabyMonitorSettingsSoundActivity extends BaseCameraActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    private ImageView mSoundOnSwitch;
    private TextView mCheckSoundTxt;

    private RadioGroup mSoundRadioGp;
    private RadioButton mHighRaido;
    private RadioButton mNormalRaido;
    private RadioButton mLowRaido;
    /**
     * Last nonzero sensitivity seen, reused when the switch turns sound back on; it starts at 2
     * (normal) until refleshViewReal reads a stored nonzero level.
     */
    private int mSound;
    /**
     * Set when the switch turns sound on, so the next redraw shows the lullaby notice once and
     * then clears the flag.
     */
    private boolean mOffToON;

    /**
     * {@inheritDoc}
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar();

        setContentView(R.layout.baby_monitor_settings_sound);

        mSoundOnSwitch = (ImageView) findViewById(R.id.switch_sound_on);
        mCheckSoundTxt = (TextView) findViewById(R.id.baby_sound_check_sound_text);
        mSoundRadioGp = (RadioGroup) findViewById(R.id.baby_sound_radioGroup);
        mHighRaido = (RadioButton) findViewById(R.id.baby_sound_high_radio);
        mNormalRaido = (RadioButton) findViewById(R.id.baby_sound_normal_radio);
        mLowRaido = (RadioButton) findViewById(R.id.baby_sound_low_radio);

        mSoundOnSwitch.setOnClickListener(this);
        mSoundRadioGp.setOnCheckedChangeListener(this);
        mSound = 2;
        mOffToON = false;
        refleshViewReal();
    }

    @Override
    public void onClick(View v) {
        if (!isClickEvent()) {
            return;
        }
        try {
            // The current level decides the direction: 0 turns sound on at mSound (e.g. mSound 3
            // writes 3), and any nonzero value writes 0. Only the JSON value changes here before
            // the request is sent; the view is not redrawn in this method.
            int sound = mRequestData.mBabyMonitorSettingSet.getInt("soundSensitivity");
            switch (v.getId()) {
                case R.id.switch_sound_on:
                    if (sound == 0) {
                        mRequestData.mBabyMonitorSettingSet.put("soundSensitivity", mSound);
                        mOffToON = true;
                    } else {
                        mRequestData.mBabyMonitorSettingSet.put("soundSensitivity", 0);
                    }
                    showDialogFragment(CameraDialog.PLEASE_WAIT);
                    vm.softKeyPress(VIEW_ITEM.BABY_MONITOR_SETTING_SET_KEEP);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Writes mSound or 0 from the checked state and redraws at once, without showing the wait
        // dialog or sending the request.
        try {
            switch (v.getId()) {
                case R.id.switch_sound_on:
                    if (isChecked) {
                        mRequestData.mBabyMonitorSettingSet.put("soundSensitivity", mSound);
                    } else {
                        mRequestData.mBabyMonitorSettingSet.put("soundSensitivity", 0);
                    }
                    refleshViewReal();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            // Maps the checked button to the stored level: high 3, normal 2, low 1. An unmatched
            // id leaves the value as it is but still sends the request.
            switch (checkedId) {
                case R.id.baby_sound_high_radio:
                    mRequestData.mBabyMonitorSettingSet.put("soundSensitivity", 3);
                    break;
                case R.id.baby_sound_normal_radio:
                    mRequestData.mBabyMonitorSettingSet.put("soundSensitivity", 2);
                    break;
                case R.id.baby_sound_low_radio:
                    mRequestData.mBabyMonitorSettingSet.put("soundSensitivity", 1);
                    break;
                default:
                    break;
            }
            showDialogFragment(CameraDialog.PLEASE_WAIT);
            vm.softKeyPress(VIEW_ITEM.BABY_MONITOR_SETTING_SET_KEEP);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refleshViewReal() {
        removeDialog();
        // Detached so that the check and clearCheck calls below do not fire onCheckedChanged,
        // which would write the value again and send another request. It is reattached at the end,
        // also after a JSON failure.
        mSoundRadioGp.setOnCheckedChangeListener(null);

        try {
            int sound = mRequestData.mBabyMonitorSettingSet.getInt("soundSensitivity");

            // Level 0 greys out and disables the label and all three radios and clears the
            // selection, so no level shows while sound is off.
            if (sound == 0) {
                mSoundOnSwitch.setImageResource(R.drawable.bt_off);
                mCheckSoundTxt.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
                mHighRaido.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
                mNormalRaido.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
                mLowRaido.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
                mCheckSoundTxt.setEnabled(false);
                mHighRaido.setEnabled(false);
                mNormalRaido.setEnabled(false);
                mLowRaido.setEnabled(false);
                mSoundRadioGp.clearCheck();
            } else {
                mSoundOnSwitch.setImageResource(R.drawable.bt_on);
                mCheckSoundTxt.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
                mHighRaido.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
                mNormalRaido.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
                mLowRaido.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
                mCheckSoundTxt.setEnabled(true);
                mHighRaido.setEnabled(true);
                mNormalRaido.setEnabled(true);
                mLowRaido.setEnabled(true);
                // Shown only on the redraw that follows an off-to-on tap, then cleared so later
                // redraws skip it.
                if (mOffToON) {
                    showDialogFragment(CameraDialog.NOT_AVAILABLE_LULLABY);
                    mOffToON = false;
                }

                // Remembered so the on/off switch can restore this level; e.g. a stored 1 makes
                // the next switch-on write 1.
                mSound = sound;
            }

            // Selects the radio for levels 1 to 3; 0 and any other value leave the group as set
            // above.
            switch (sound) {
                case 1:
                    mSoundRadioGp.check(R.id.baby_sound_low_radio);
                    break;
                case 2:
                    mSoundRadioGp.check(R.id.baby_sound_normal_radio);
                    break;
                case 3:
                    mSoundRadioGp.check(R.id.baby_sound_high_radio);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSoundRadioGp.setOnCheckedChangeListener(this);
    }

    /*
     * Action BarをViewから設定する。
     *
     * @param void
     *
     * @return void
     */
    public void setActionBar() {
        // On the sound settings view the bar shows the camera settings title and the selected
        // camera's deviceName in brackets at size 17. Otherwise it shows the device settings title
        // with the device kind string from the settings map.
        if (vm.getView() == VIEW_KEY.BABY_MONITOR_SETTINGS_SOUND) {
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
