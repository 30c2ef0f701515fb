/*
 * Lets the user view and change a water leak sensor's alert duration and alert volume, reading
 * both values from the server and sending them back. onCreate sets the model's request code to the
 * get code and sends a request. notifyHttpRequest posts the response to mHandler, and
 * refleshViewReal fills the fields only while that code is still current. Dialog choices update
 * the fields, and makeRequestData sends duration and volume together. The request code lives in
 * mSecurityModelInterface and is shared: each set or trial-listen request overwrites it, so later
 * responses are only checked for success.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager.DialogBtnParameter;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager.DialogParameter;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingDeviceWaterLeakSensorActivity extends BaseDeviceSettingActivity implements OnClickListener {

    /**
     * Highest volume step; together with MIN_VOLUME it bounds the plus and minus buttons, and
     * setVolumeIcon has one drawable for each value from 0 to 6.
     */
    private static final int MAX_VOLUME = 6;

    private static final int MIN_VOLUME = 0;

    /**
     * Minutes part of the alert duration, shown as 3 until the server's value arrives; the picker
     * allows 0 to 29.
     */
    private int mAlertTimer = 3;

    /**
     * Seconds part of the alert duration; the picker allows 0 to 59.
     */
    private int mAlertTimerSec = 0;

    private Button mAlertTimerBtn;

    private ImageButton mAlertVolumeBtn;

    private NumberPicker mAlertTimerPicker;

    private NumberPicker mAlertTimerSecPicker;

    /**
     * Confirmed volume, either read from the server or accepted with the volume dialog's OK
     * button; this is the value sent as AlertVolume.
     */
    private int mAlertVolume;

    /**
     * Working volume while the volume dialog is open; the dialog resets it from mAlertVolume each
     * time, so plus and minus presses are dropped unless OK is pressed.
     */
    private int mTmpAlertVolume;

    private Button mOk;

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarVisible(false, true);
        setActionBarTitle(R.string.setting_device_setting);
        setActionBarSubTitle(R.string.setting_device_kind_water_leak);

        setContentView(R.layout.setting_device_waterleak_activity);

        mOk = (Button)findViewById(R.id.ok);
        mAlertTimerBtn = (Button)findViewById(R.id.alert_timer);
        mAlertVolumeBtn = (ImageButton)findViewById(R.id.alert_volume);

        mOk.setOnClickListener(this);
        mAlertTimerBtn.setOnClickListener(this);
        mAlertVolumeBtn.setOnClickListener(this);

        // This picker is not added to any layout here; adjustAlertTimerDialog replaces it with the
        // picker from the dialog layout before its value is read.
        mAlertTimerPicker = new NumberPicker(this);
        // The get code must be set before setHttpRequest so that refleshViewReal treats the reply
        // as the current settings and fills the fields.
        mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_GET_WATERLEAK_COMMON);

        if (!isFinishing()) {
            setHttpRequest();
        }

    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        // Only the timer dialog uses this button parameter; the volume dialog has its own OK
        // button in its layout.
        DialogBtnParameter dbp = new DialogBtnParameter(R.string.ok);

        switch (viewId) {
            case R.id.ok:
                vm.softKeyPress(VIEW_ITEM.BACK);
                break;

            case R.id.alert_timer:
                // The OK button given by dbp routes the press to onCustomDialogClick, which reads
                // the two pickers.
                showCustomDialog(new DialogParameter(viewId, R.string.setting_alert_timer, -1, dbp));
                break;

            case R.id.alert_volume:
                // No button parameter is passed, so the dialog's only confirmation is
                // positive_button, wired in adjustAlertVolumeDialog.
                showCustomDialog(new DialogParameter(viewId, R.string.setting_alert_volume, -1));
                break;

            default:
                HmdectLog.e("invalid case:" + viewId);
                break;
        }

    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int kind, DialogBtnParameter btnPram) {

        // Clearing focus makes a picker accept a value typed into its text field, so the getValue
        // calls below see it.
        if (null != mAlertTimerPicker) {
            mAlertTimerPicker.clearFocus();
        }

        if (null != mAlertTimerSecPicker) {
            mAlertTimerSecPicker.clearFocus();
        }

        String timeMin = getString(R.string.setting_min);
        String timeSec = getString(R.string.setting_sec);

        switch (kind) {
            case R.id.alert_timer:

                int tmp = mAlertTimerPicker.getValue();
                int tmpSec = mAlertTimerSecPicker.getValue();

                // A zero duration is not allowed: 0 min 0 s is stored as 0 min 1 s.
                if ((tmp == 0) && (tmpSec == 0)) {
                    tmpSec = 1;
                }

                // A request is sent only on change; picking 3 min 0 s when 3 min 0 s is already
                // set sends nothing.
                if ((mAlertTimer != tmp) || (mAlertTimerSec != tmpSec)) {
                    mAlertTimer = tmp;
                    mAlertTimerSec = tmpSec;
                    // The button shows minutes and seconds on two lines, for example "3 min" above
                    // "5 sec" with the localized unit strings.
                    mAlertTimerBtn.setText(new StringBuilder(String.valueOf(mAlertTimer)).append(timeMin).append("\n")
                            .append(mAlertTimerSec).append(timeSec).toString());
                    makeRequestData(kind, SecurityJsonInterface.CONNECT_SET_WATERLEAK_COMMON);
                }
                break;

            default:
                HmdectLog.e("invalid dialog kind:" + kind);
                break;
        }

        super.onCustomDialogClick(dialog, which, kind, btnPram);
    }

    /**
     * ダイアログカスタマイズ
     * 
     */
    @Override
    public void adjustCustomDialog(int kind, AlertDialog.Builder adb) {

        switch (kind) {
            case R.id.alert_timer:
                adjustAlertTimerDialog(kind, adb);
                break;

            case R.id.alert_volume:
                adjustAlertVolumeDialog(kind, adb);
                break;

            default:
                HmdectLog.e("invalid dialog kind:" + kind);
                break;

        }
    }

    /**
     * Builds the timer dialog from dialog_number_picker and stores its two pickers in the fields,
     * so onCustomDialogClick reads the pickers of the dialog that was last built.
     */
    private void adjustAlertTimerDialog(final int kind, AlertDialog.Builder adb) {

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_number_picker, null);

        mAlertTimerPicker = (NumberPicker)view.findViewById(R.id.number_picker_min);
        mAlertTimerSecPicker = (NumberPicker)view.findViewById(R.id.number_picker_sec);
        TextView text = (TextView)view.findViewById(R.id.number_picker_min_text);

        // With these ranges the longest duration is 29 min 59 s, which is 1799 seconds.
        mAlertTimerPicker.setMinValue(0);
        mAlertTimerPicker.setMaxValue(29);
        mAlertTimerSecPicker.setMinValue(0);
        mAlertTimerSecPicker.setMaxValue(59);

        switch (kind) {
            case R.id.alert_timer:
                mAlertTimerPicker.setValue(mAlertTimer);
                mAlertTimerSecPicker.setValue(mAlertTimerSec);
                break;

            default:
                break;
        }

        text.setText(R.string.setting_min);

        adb.setView(view);

    }

    /**
     * Builds the volume dialog; plus and minus change only mTmpAlertVolume, and the OK button
     * commits it and sends the settings.
     */
    private void adjustAlertVolumeDialog(final int kind, AlertDialog.Builder adb) {

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_alert_volume, null);

        Button ok = (Button)view.findViewById(R.id.positive_button);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (kind) {
                    case R.id.alert_volume:
                        // Only a changed volume is sent; makeRequestData also sends the current
                        // duration.
                        if (mAlertVolume != mTmpAlertVolume) {
                            mAlertVolume = mTmpAlertVolume;
                            makeRequestData(kind, SecurityJsonInterface.CONNECT_SET_WATERLEAK_COMMON);
                        }
                        break;
                    default:
                        break;
                }

                closeAlert();

            }
        });

        ImageButton plus = (ImageButton)view.findViewById(R.id.volume_plus);
        plus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stepping stops at 6 going up and at 0 going down.
                if ((kind == R.id.alert_volume) && (mTmpAlertVolume < MAX_VOLUME)) {
                    mTmpAlertVolume++;
                    // Each step asks the device to play the alert at the new volume, which also
                    // switches the model's request code to DEVICE_LISTEN_ALERT.
                    trialListening(mTmpAlertVolume, 1);
                    setVolumeIcon(view, mTmpAlertVolume);
                }

            }
        });

        ImageButton minus = (ImageButton)view.findViewById(R.id.volume_minus);
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((kind == R.id.alert_volume) && (mTmpAlertVolume > MIN_VOLUME)) {
                    mTmpAlertVolume--;
                    trialListening(mTmpAlertVolume, 1);
                    setVolumeIcon(view, mTmpAlertVolume);
                }

            }
        });

        // The icon starts from the confirmed volume, matching the reset of mTmpAlertVolume below.
        if (kind == R.id.alert_volume) {
            setVolumeIcon(view, mAlertVolume);
        }

        mTmpAlertVolume = mAlertVolume;
        adb.setView(view);

    }

    /**
     * Finds volume_icon in the dialog view and sets the drawable for levels 0 to 6; any other
     * value shows the level 3 drawable.
     */
    private void setVolumeIcon(View view, int volume) {
        ImageView volumeIcon = (ImageView)view.findViewById(R.id.volume_icon);
        switch (volume) {
            case 0:
                volumeIcon.setBackgroundResource(R.drawable.volset_off);
                break;
            case 1:
                volumeIcon.setBackgroundResource(R.drawable.volset_01);
                break;
            case 2:
                volumeIcon.setBackgroundResource(R.drawable.volset_02);
                break;
            case 3:
                volumeIcon.setBackgroundResource(R.drawable.volset_03);
                break;
            case 4:
                volumeIcon.setBackgroundResource(R.drawable.volset_04);
                break;
            case 5:
                volumeIcon.setBackgroundResource(R.drawable.volset_05);
                break;
            case 6:
                volumeIcon.setBackgroundResource(R.drawable.volset_06);
                break;

            default:
                volumeIcon.setBackgroundResource(R.drawable.volset_03);
                break;
        }

        volumeIcon.refreshDrawableState();
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, VIEW_ITEM viewItem) {
        super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
        // The response is handled through mHandler, so the view updates in refleshViewReal run
        // there and not on the calling thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only an HTTP 200 reply with a body is read here; a JSONException from a missing
                // key is caught and printed, and the views stay as they were.
                if ((reqResult == 200) && (jObj != null)) {
                    try {
                        refleshViewReal(reqResult, jObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void refleshViewReal(final int reqResult, final JSONObject obj) throws JSONException {
        int resResult = obj.getInt("result");

        if (resResult == SecurityJsonInterface.SUCCESS) {
            // Data is applied only for the initial get request; replies to set or trial-listen
            // requests are only checked for success.
            if (mSecurityModelInterface.getSettingReqCode() == SecurityJsonInterface.CONNECT_GET_WATERLEAK_COMMON) {
                JSONObject data = obj.getJSONObject("data");
                // AlertDuration is in seconds: 185 gives 3 min and 5 s.
                mAlertTimer = data.getInt("AlertDuration") / 60;
                mAlertTimerSec = data.getInt("AlertDuration") % 60;
                mAlertVolume = data.getInt("AlertVolume");
                String time = getString(R.string.setting_min);
                String timeSec = getString(R.string.setting_sec);
                mAlertTimerBtn.setText(new StringBuilder(String.valueOf(mAlertTimer)).append(time).append("\n")
                        .append(mAlertTimerSec).append(timeSec).toString());
            }
        } else {
            HmdectLog.e("invalid response received:" + resResult);
            // Any non-success result shows the setting-change error dialog, including a failure of
            // the initial get.
            showCustomDialog(new DialogParameter(R.string.error, R.string.setting_error_setting_change,
                    new DialogBtnParameter(R.string.ok)));
        }
    }

    /**
     * Packs the current duration and volume into one request, so changing either setting always
     * sends both values.
     */
    private void makeRequestData(int kind, int state) {

        switch (state) {
            case SecurityJsonInterface.CONNECT_SET_WATERLEAK_COMMON:
                JSONObject data;
                try {
                    data = new JSONObject();

                    // Converts back to seconds: 3 min 5 s is sent as 185.
                    data.put("AlertDuration", mAlertTimer * 60 + mAlertTimerSec);
                    data.put("AlertVolume", mAlertVolume);
                    // The code and data are stored in the model before setHttpRequest, which sends
                    // the request.
                    mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_SET_WATERLEAK_COMMON);
                    mSecurityModelInterface.setSettingRequestData(data);

                    setHttpRequest();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Asks the device to play an alert at the given volume, using the same model request path as
     * the settings and overwriting its request code and data.
     */
    private void trialListening(int volume, int alertKind) {

        JSONObject data;
        try {
            data = new JSONObject();

            data.put("alertVolume", volume);
            data.put("alertKind", alertKind);
            mSecurityModelInterface.setSettingRequestData(data);
            mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.DEVICE_LISTEN_ALERT);
            setHttpRequest();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
