/*
 * Edits two garage settings kept in the shared setting request data: whether the door-left-open
 * alert is on, and the standby time in minutes. refleshViewReal copies that data into mSendData
 * and into the views on every resume and after every reply posted through mHandler. Turning the
 * toggle off writes false and shows a warning alert. Turning it on, or confirming a value in the
 * minute picker dialog, writes the change back and triggers an HTTP request through vm.
 * sendCanselSettingData sets the alert back to on.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Garage door left open alert setting screen.
 */
public class SettingStatusbarNotificationGarageSensorActivity extends BaseDeviceSettingActivity implements View.OnClickListener {
    /** notification row (garage sensor) */
    private LinearLayout mLayoutNotification;
    /** notification toggle (garage sensor) */
    private ToggleButton mButtonNotification;
    /** setting data to send */
    private JSONObject mSendData = null;
    /** open time row */
    private LinearLayout mLayoutGarageOpenTime;
    /** open time value text */
    private TextView mTimeUntillNotification;
    /** open time picker (min) */
    private NumberPicker mOpenTimeMin;
    /** open time (min) */
    private int mOpenTime = 5;
    
    /**
     * The toggle and its label are looked up inside mLayoutNotification rather than the whole
     * window. Both the toggle and the open-time row use this activity as their click listener.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.setting_garage_door_left_open_alert);
        setContentView(R.layout.setting_statusbar_notification_garage_sensor_activity);
        // notification row (garage sensor)
        mLayoutNotification = (LinearLayout) findViewById(R.id.garage_sensor_notification);
        TextView tvNotification = (TextView) mLayoutNotification.findViewById(R.id.text_setting_statusbar_notification_item);
        tvNotification.setText(R.string.setting_garage_notification);
        mButtonNotification = (ToggleButton) mLayoutNotification.findViewById(R.id.button_setting_statusbar_notification);
        mButtonNotification.setOnClickListener(this);
        // open time row
        mLayoutGarageOpenTime = (LinearLayout) findViewById(R.id.layout_garage_open_time);
        mLayoutGarageOpenTime.setOnClickListener(this);
        mTimeUntillNotification = (TextView) findViewById(R.id.layout_garage_open_time_value);
    }
    
    
    /**
     * Resuming only reloads the views from the stored data; no request is sent here.
     */
    @Override
    public void onResume(){
        super.onResume();
        refleshViewReal();
    }

    /**
     * reqCode, reqResult and the body are ignored: every reply, successful or not, triggers a
     * reload from the setting request data.
     */
    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, final VIEW_ITEM viewItem){
        mHandler.post(new Runnable() {
            public void run(){
                refleshViewReal();
            }
        });
    }
    
    /**
     * Updates the view from the current setting data.
     */
    private void refleshViewReal(){
        // mSendData is replaced on each refresh, so later edits start from the data current at the
        // last reload.
        JSONObject jsonData = mSecurityModelInterface.getSettingRequestData();
        mSendData = jsonData;
        // notification switch (garage sensor)
        if(jsonData.has( "garageDoorOpenAlert")){
            boolean switchInit = SecurityModelInterface.getBoolean( jsonData, "garageDoorOpenAlert", false);
            selectButtonStatus(switchInit, mButtonNotification);
        }
        // open time (garage sensor)
        if(jsonData.has( "garageStandbyTime")){
            try {
                mOpenTime = jsonData.getInt( "garageStandbyTime");
                // For example, a stored 10 shows as "10" followed by the setting_min text.
                String min = mOpenTime + getResources().getString(R.string.setting_min);
                mTimeUntillNotification.setText(min);
            } catch (JSONException e) {
            	e.printStackTrace();
            }
            
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        // notification switch (garage sensor)
        case R.id.button_setting_statusbar_notification:
            notificationChangeState(mButtonNotification);
            break;
            // open time
        case R.id.layout_garage_open_time:
            // The dialog kind R.id.layout_garage_open_time is what routes adjustCustomDialog and
            // onCustomDialogClick into their open-time cases.
            showCustomDialog(new ViewManager.DialogParameter(R.id.layout_garage_open_time, R.string.setting_garage_time_until_notification, -1, new ViewManager.DialogBtnParameter( R.string.ok)));
            break;
        default:
            break;
        }
    }

    @Override
    public void sendCanselSettingData() {
        // This relies on mSendData having been set by refleshViewReal, which onResume calls. The
        // toggle is switched on without sending a request from here.
        super.sendCanselSettingData();
        // turn the notification (garage sensor) back on
        try {
            mSendData.put( "garageDoorOpenAlert", true);
        } catch (JSONException e) {
        	e.printStackTrace();
        }
        selectButtonStatus(true, mButtonNotification);
    }

    /**
     * Handles a change of the notification switch.
     * @param toggleButton
     */
    private void notificationChangeState(final ToggleButton toggleButton) {
        // A ToggleButton flips its checked state before the click listener runs, so unchecked here
        // means the user has just turned the alert off.
        if (!toggleButton.isChecked()) {
            // OFF
            try {
                mSendData.put( "garageDoorOpenAlert", false);
            } catch (JSONException e) {
            	e.printStackTrace();
            }
            // On the OFF path the change is only saved with setSettingRequestData; no HTTP request
            // is made here before the warning alert is shown.
            mSecurityModelInterface.setSettingRequestData(mSendData);
            // show warning before sending
            vm.showSettingAlert(new ViewManager.DialogParameter(R.string.warning, R.string.setting_warnig_message, VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION_GARAGE_SENSOR, true));
        } else {
            // ON
            try {
                // On the ON path the change is saved and the request is sent right away, with no
                // warning.
                mSendData.put( "garageDoorOpenAlert", true);
                mSecurityModelInterface.setSettingRequestData(mSendData);
                // Http request
                vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
            } catch (JSONException e) {
            	e.printStackTrace();
            }
        }
    }

    /**
     * Sets the button state and background.
     * @param buttonState
     * @param buttonStatus
     */
    private void selectButtonStatus(final boolean buttonState, final ToggleButton buttonStatus) {
        // The background drawable is set along with the checked state so the toggle's look matches
        // it. setChecked does not fire OnClickListener, so this causes no new request.
        if (buttonState) {
            // ON
            buttonStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));
            buttonStatus.setChecked(true);
        } else {
            // OFF
            buttonStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));
            buttonStatus.setChecked(false);
        }
    }

    @Override
    public void adjustCustomDialog(final int kind, final AlertDialog.Builder adb) {
        
        switch (kind) {
        // open time
        case R.id.layout_garage_open_time:
            // inflate the picker layout
            LayoutInflater layout = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE);
            // The picker view is inflated fresh for each dialog, and mOpenTimeMin is reassigned to
            // point at it.
            View dialogView = layout.inflate(R.layout.dialog_number_picker, null);
            // minute picker
            mOpenTimeMin = (NumberPicker) dialogView.findViewById(R.id.number_picker_min);
            // 1-60 min
            mOpenTimeMin.setMaxValue(60);
            mOpenTimeMin.setMinValue(1);
            // The range is set before the value so that the stored minutes are placed within
            // 1..60.
            mOpenTimeMin.setValue(mOpenTime);
            // Only minutes are chosen, so the seconds picker and its label are hidden.
            NumberPicker secPicker = (NumberPicker) dialogView.findViewById(R.id.number_picker_sec);
            secPicker.setVisibility(View.GONE);
            TextView secText = (TextView) dialogView.findViewById(R.id.number_picker_sec_text);
            secText.setVisibility(View.GONE);
            adb.setView(dialogView);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCustomDialogClick(final DialogInterface dialog, final int which, final int kind, final ViewManager.DialogBtnParameter btnPram) {
        super.onCustomDialogClick(dialog, which, kind, btnPram);
        switch(kind) {
        case R.id.layout_garage_open_time:
            // This reads the picker from the last adjustCustomDialog call. The time text is not
            // updated here; it changes when the reply triggers refleshViewReal, for example
            // picking 10 sends 10 and then shows "10" plus the unit.
            mOpenTime = mOpenTimeMin.getValue();
            try {
                mSendData.put( "garageStandbyTime", mOpenTime);
            } catch (JSONException e) {
            	e.printStackTrace();
            }
            mSecurityModelInterface.setSettingRequestData(mSendData);
            // Http request
            vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
            break;
        default:
            break;
        }
    }
    
    @Override
    public void accessCustomDialog(final int kind, final AlertDialog ad) {
        // close when touched outside
        ad.setCanceledOnTouchOutside(true);
    }
}
