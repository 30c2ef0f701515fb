/*
 * Shows the base unit's clock next to a live smartphone clock and lets the user either push the
 * phone's time to the base unit or choose a synchronized smartphone for the base unit to follow.
 * onCreate wires the views, sends the first request through setHttpRequest, fixes the display
 * style once and starts a one-second ticker on mTimeHandler. Each button stores mSetType and
 * mSendId, builds the request body with makeRequestData and sends a new request. notifyHttpRequest
 * passes every reply to refleshViewReal on mHandler's thread, where a reply without "data" counts
 * as an acknowledgement and a reply with "data" fills the base unit time and the phone list.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that sets time setting on setting device menu.
 */
public class SettingTimeSettingActivity extends BaseDeviceSettingActivity implements
        View.OnClickListener {

    /**
     * The "data" object from the last reply that carried one.
     */
    private JSONObject mJsonData = null;

    /**
     * Phone names shown in the picker dialog; index i matches mIdlist[i]. Stays null until a reply
     * with a non-empty list arrives, and onClick depends on that null.
     */
    private String[] mPhonenamelist = null;

    /**
     * Phone ids parallel to mPhonenamelist; an entry's id is sent when its name is confirmed.
     */
    private int[] mIdlist = null;

    /**
     * THIS_TIME_SETTING for the adjustment button, DEVICE_MATCH_TIMESETTING after a phone is
     * confirmed; refleshViewReal checks it against 0 to decide whether to copy the phone clock.
     */
    private int mSetType = THIS_TIME_SETTING;

    private final int TIMESETTING = THIS_TIME_SETTING;

    private static final int TIME_24H = 0;

    private static final int TIME_AMPM_TYPE_A = 1;

    private static final int TIME_AMPM_TYPE_B = 2;

    /**
     * Phone id put into every request body; 0 until a phone list has been received.
     */
    private int mSendId = 0;

    /**
     * Index preselected in the picker dialog; it is updated on every tap in the list, so it moves
     * even if the dialog is then cancelled.
     */
    private int whichDevice = 0;

    /**
     * Delay in milliseconds between clock ticks.
     */
    private final int SECOND = 1000;

    /**
     * Handler used only by the clock, so onDestroy can remove all of its pending ticks at once.
     */
    private Handler mTimeHandler = new Handler();

    private Runnable mSetTime = null;

    private TextView mBaseUnitTime = null;

    private TextView mSmartphoneTime = null;

    private Button mAdjustment = null;

    private Button mSmartphone = null;

    /**
     * Last formatted current time, overwritten by each getTime call.
     */
    private String mNow = null;

    /**
     * Name chosen in the dialog; it is shown on the button only after OK.
     */
    private String result_item = null;

    /**
     * Id chosen in the dialog; it becomes mSendId only after OK.
     */
    private int result_id = 0;

    /**
     * Index of the currently synchronized phone within the arrays, or 0 when it cannot be found.
     */
    private int mDefault = 0;

    protected SecurityJsonInterface instance = null;

    /**
     * Display style chosen once in onCreate and used by makeTime on every tick.
     */
    private int mTimeType = TIME_24H;

    public static final int THIS_TIME_SETTING = 0x00;

    public static final int DEVICE_MATCH_TIMESETTING = 0x01;

    public static final int TO_MINUTES = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets actionbar title.
        setActionBarTitle(R.string.setting_time_setting);

        setContentView(R.layout.setting_time_setting_activity);

        mBaseUnitTime = (TextView)findViewById(R.id.base_unit_time);
        mSmartphoneTime = (TextView)findViewById(R.id.smartphone_time);

        mAdjustment = (Button)findViewById(R.id.adjustment);
        mSmartphone = (Button)findViewById(R.id.smartphone);

        // Sets smartphone current time.
        mSmartphoneTime.setText(mNow);
        mAdjustment.setOnClickListener(this);
        mSmartphone.setOnClickListener(this);

        instance = new SecurityJsonInterface();

        // Skips the request and the clock when the activity is already finishing.
        if (!isFinishing()) {
            // Request view manager to get time of GW.
            setHttpRequest();

            // Formats the current time once to learn whether and where the locale shows an AM/PM
            // marker.
            String timeFormat = SecurityModelInterface.date2DisplayString(getTime());
            mTimeType = decideTimeType(timeFormat);

            // Clock processing
            timenow();
        }
    }

    @Override
    public void onDestroy() {
        // Without this, the clock runnable keeps posting itself after the activity is gone.
        mTimeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void notifyHttpRequest(int requestID, int httpStatus, JSONObject jData, VIEW_ITEM item) {
        super.notifyHttpRequest(requestID, httpStatus, jData, item);
        final int reqResult = httpStatus;
        final JSONObject jObj = jData;

        // Hands the reply to mHandler so view updates happen on that handler's thread; the final
        // copies are what the runnable captures.
        mHandler.post(new Runnable() {
            public void run() {
                refleshViewReal(reqResult, jObj);
            }
        });
    }

    /**
     * Reflesh screen(this value is not called from {@link BaseActivity BaseActivity}).
     */
    private void refleshViewReal(int httpStatus, JSONObject jData) {

        // This result code is only logged; success or failure is decided by httpStatus and the
        // keys present.
        int resResult = SecurityJsonInterface.ERR_DATA;

        if (jData != null) {
            try {
                resResult = jData.getInt("result");
                // A non-200 status returns before any view changes, even when "result" could be
                // read.
                if (httpStatus != 200) {
                    return;
                }
            } catch (JSONException e) {
                // If "result" is not exist, response code is erroneous.
                return;
            }
        } else {
            // If json data is null, response code is erroneous.
            return;
        }

        HmdectLog.d("httpStatus:" + httpStatus);
        HmdectLog.d("resResult:" + resResult);

        // A reply without "data" is an acknowledgement. Only the adjustment type copies the phone
        // clock text into the base unit field; a device match leaves that field as it was.
        if (!jData.has("data")) {

            if (mSetType == 0) {
                // Sets smartphone current time to base unit time.
                mBaseUnitTime.setText(mSmartphoneTime.getText());
            }
            HmdectLog.d("623受信結果");

        } else {

            try {

                HmdectLog.d("622受信結果");
                mJsonData = jData.getJSONObject("data");
                // The base unit's time arrives without seconds, so a zero seconds field is
                // appended before formatting.
                String baseUnitTime = mJsonData.getString("time");

                // Sets base unit time.
                mBaseUnitTime
                        .setText(SecurityModelInterface.date2DisplayString(baseUnitTime + ":00"));

                JSONArray SyncronizedPhoneList = mJsonData.getJSONArray("syncronizedPhoneList");

                // If the list is empty, the button reads "none" and is made non-clickable, and the
                // arrays keep whatever they held before (null if never filled).
                if (SyncronizedPhoneList.length() != 0) {
                    mPhonenamelist = new String[SyncronizedPhoneList.length()];
                    mIdlist = new int[SyncronizedPhoneList.length()];

                    for (int i = 0; i < SyncronizedPhoneList.length(); i++) {
                        JSONObject Syncronized = SyncronizedPhoneList.getJSONObject(i);
                        mPhonenamelist[i] = Syncronized.getString("phone");

                        // A phone with an empty name is listed under the generic smartphone label.
                        if (mPhonenamelist[i].isEmpty()) {
                            mPhonenamelist[i] = getString(R.string.setting_device_kind_smartphone);
                        }

                        mIdlist[i] = Syncronized.getInt("id");
                    }

                    mDefault = 0;
                    // Gets synchronized smartphone id.
                    int currentID = mJsonData.optInt("syncronizedPhone", mIdlist[mDefault]);

                    for (int i = 0; i < mIdlist.length; i++) {
                        if (currentID == mIdlist[i]) {
                            mDefault = i;
                            break;
                        }
                    }

                    // Lines the pending choice, the send id and the dialog index up with the
                    // current phone, so pressing OK without changing the selection resends the
                    // same id.
                    result_item = mPhonenamelist[mDefault];
                    mSmartphone.setText(result_item);
                    result_id = mIdlist[mDefault];
                    mSendId = result_id;
                    whichDevice = mDefault;
                } else {// When the smart phone is not having the record which is
                        // synchronized
                    mSmartphone.setText(R.string.setting_time_setting_none);
                    mSmartphone.setClickable(false);
                }

            } catch (JSONException e) {
                // A missing key stops processing at that point; values set before the failure stay
                // in place.
                HmdectLog.e("e is " + e);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {

        // Both branches store the request body before setHttpRequest runs, because that request
        // uses the body held by the model.
        switch (v.getId()) {
            // Adjustment time processing
            case R.id.adjustment:
                // The adjustment sends the most recently confirmed phone id together with the
                // adjustment type.
                mSetType = THIS_TIME_SETTING;

                makeRequestData();
                vm.setViewKey(VIEW_KEY.SETTING_TIME_SETTING_REFLESH);

                // Request view manager to get time of GW.
                setHttpRequest();

                break;

            // Processing of specific selection
            case R.id.smartphone:
                // No dialog opens until a reply with a non-empty phone list has filled both
                // arrays.
                if (mPhonenamelist == null || mIdlist == null) {
                    break;
                }
                AlertDialog.Builder checkDlg = new AlertDialog.Builder(this);

                checkDlg.setTitle(R.string.setting_time_setting_select_smartphone);

                // Tapping a row only records a pending choice; mSendId and the button text change
                // only when OK is pressed.
                checkDlg.setSingleChoiceItems(mPhonenamelist, whichDevice,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result_item = mPhonenamelist[which];
                                result_id = mIdlist[which];
                                whichDevice = which;

                            }
                        });

                checkDlg.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        mSmartphone.setText(result_item);

                        // The type stays as a device match until the adjustment button resets it.
                        mSetType = DEVICE_MATCH_TIMESETTING;
                        mSendId = result_id;

                        makeRequestData();
                        vm.setViewKey(VIEW_KEY.SETTING_TIME_SETTING_REFLESH);

                        // Request view manager to get time of GW.
                        setHttpRequest();
                    }

                });
                checkDlg.create().show();
                break;

            default:
                break;
        }
    }

    /**
     * Makes HTTP request data.
     */
    private void makeRequestData() {

        JSONObject sendData = new JSONObject();

        try {
            // On JSONException the empty object created above is still stored as the request body.
            sendData = instance.getTimeRequest(mSetType, mSendId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mSecurityModelInterface.setSettingRequestData(sendData);
    }

    /**
     * Gets current time and refresh time display per second.
     */
    public void timenow() {

        // The runnable reposts itself after each update, so the first tick comes one second after
        // timenow is called.
        mSetTime = new Runnable() {
            public void run() {
                String nowTime = makeTime(getTime());
                mSmartphoneTime.setText(nowTime);
                mTimeHandler.postDelayed(this, SECOND);
            }
        };

        mTimeHandler.postDelayed(mSetTime, SECOND);
    }

    /**
     * Gets time of current.
     * 
     * @return Time of current
     */
    private String getTime() {
        // Time.month counts from 0, so 1 is added; for example 0 becomes "01". As a side effect
        // the call also updates mNow.
        Time time = new Time();
        time.setToNow();
        mNow = String.format("%04d-%02d-%02d %02d:%02d:%02d",
                time.year,
                time.month + 1,
                time.monthDay,
                time.hour,
                time.minute,
                time.second);
        return mNow;
    }

    /**
     * Decides time type.
     * 
     * @param time String of the time.
     */
    private int decideTimeType(String time) {
        // The device's 24-hour setting takes priority. Otherwise a string that ends in a digit has
        // no trailing marker (TYPE_B), and one that ends in anything else has a trailing marker
        // (TYPE_A).
        if (SecurityModelInterface.is24HourDisplay()) {
            return TIME_24H;
        } else {
            // Checks number of the last of string.
            if (time.substring(time.length() - 1).matches("^[0-9]+$")) {
                return TIME_AMPM_TYPE_B;
            } else {
                return TIME_AMPM_TYPE_A;
            }
        }
    }

    /**
     * Makes time string.
     * 
     * @param defaultTime
     * @return Time string
     */
    private String makeTime(String defaultTime) {

        String time = SecurityModelInterface.date2DisplayString(defaultTime);
        String _time = SecurityModelInterface.date2DisplayString(defaultTime);

        switch (mTimeType) {
            case TIME_24H:
                time = _time;
                break;
            case TIME_AMPM_TYPE_A:
                // Counts trailing characters up to the last digit. For "10:05:07 PM" (11 chars),
                // find reaches 4 at '7', drops back to 3, so ampm is " PM" and ti is "10:05:07",
                // and the two are joined again. If the string has no digit, find ends at its
                // length.
                int find;
                char[] chrTime = time.toCharArray();
                // Checks sum of the last character length until number appears.
                for (find = 1; find < chrTime.length; find++) {
                    if (String.valueOf(chrTime[chrTime.length - find]).matches("^[0-9]+$")) {
                        // Back to number of "find".
                        find--;
                        break;
                    }
                }
                String ampm = _time.substring(time.length() - find);
                String ti = _time.substring(0, time.length() - find);
                time = connectString(ti, ampm);
                break;
            case TIME_AMPM_TYPE_B:
                time = _time;
                break;
        }

        return time;
    }

    /**
     * Returns connected String.
     * 
     * @param str1 Beginning of String
     * @param str2 End of String
     * @return Connected String
     */
    private String connectString(String str1, String str2) {
        // Plain concatenation of str1 followed by str2.
        StringBuilder sb = new StringBuilder();
        sb.append(str1);
        sb.append(str2);

        return new String(sb);
    }
}
