/*
 * Shows this phone's clock, refreshed every second, beside the time held in the camera's device
 * profile. It also lets the user push the phone's time to the camera or pick which listed
 * smartphone the profile names. onCreateView takes the profile from the model, fixes the display
 * format, starts the one-second timer on mHandler and requests the smartphone list, whose response
 * notifyWebAPICallback passes to refreshView. A change from either button is sent as a set
 * request, followed by a read of all camera settings that replaces the model's profile and then by
 * a fresh list request. mJsonObjResponseData is shared: the callback overwrites it with each
 * response and refreshView reads it.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.HdcamDeviceProfileData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles time settings of the base unit
 */
public class HdcamDateSettingFragment extends BaseHdcamFragment implements View.OnClickListener {

    /**
     * Time is displayed in a 24-hour format
     */
    private static final int TIME_24H = 0;
    /**
     * 12 hour clock, the displayed time string ends with the AM/PM marker
     */
    private static final int TIME_AMPM_TYPE_A = 1;
    /**
     * 12 hour clock, the displayed time string ends with a digit
     */
    private static final int TIME_AMPM_TYPE_B = 2;
    /**
     * Value represent for the smartphone identification number of none
     */
    private static final int SMARTPHONE_NONE_INDEX = -1;
    
    /**
     * The execution waiting time(milli second)
     */
    private final int DELAY_TIME_MILISECOND = 1000;
    
    /**
     * Timer update TimeText
     */
    private Runnable mSetTime = null;
    
    /**
     * Current set TextView in Connect HDcam
     */
    private TextView mHdcamTime = null;
    
    /**
     * Current set TextView in Smartphone
     */
    private TextView mSmartphoneTime = null;
    
    
    /**
     * Time adjustment button
     */
    private Button mAdjustment = null;
    
    /**
     * Smartphone selection button
     */
    private Button mSmartphone = null;
    
    
    /**
     * Hdcam device profile data
     */
    private HdcamDeviceProfileData mDeviceProfile;

    /**
     * JSONObject for response status data
     */
    private JSONObject mJsonObjResponseData;
    
    /**
     * Smart Phone list
     */
    private String[] mPhonenamelist;
    /**
     * Mac Address list
     */
    private ArrayList<String> mMacAddressList;
    
    /**
     * Time hdcam shows the time
     */
    private int mTimeType = TIME_24H;
    
    /**
     * Current smart phone index
     */
    private int mCurrentSmartPhoneIndex;
    
    /**
     * Smartphone selection dialog
     */
    private CameraDialog mDialogSmartPhone;
    
    /**
     * Constructor
     */
    public HdcamDateSettingFragment() {
        super();
    }

    /**
     * Create new instance
     * @return new instance
     */
    public static HdcamDateSettingFragment newInstance() {
        return new HdcamDateSettingFragment();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        //Inflate layout
        View view = inflater.inflate(R.layout.hdcam_date_setting_activity, container, false);

        //Create UI format for display device information
        mHdcamTime = (TextView) view.findViewById(R.id.hdcam_base_unit_time);
        mSmartphoneTime = (TextView) view.findViewById(R.id.hdcam_smartphone_time);
        mAdjustment = (Button) view.findViewById(R.id.hdcam_adjustment);
        mSmartphone = (Button) view.findViewById(R.id.hdcam_smartphone);
        mAdjustment.setOnClickListener(this);
        mSmartphone.setOnClickListener(this);
        
        // Updating information
        mDeviceProfile = ((HdcamDeviceProfileData)this.mSecurityModelInterface.getSettingMap("HdcamDeviceProfile")).clone();

        // The format is chosen once from the display string of the current time, so mTimeType
        // stays fixed while this view exists.
        String timeFormat = SecurityModelInterface.date2DisplayString(getTime());
        mTimeType  = decideTimeType(timeFormat);
        
        // Starts the phone clock; the first tick comes one second later, so mSmartphoneTime keeps
        // its layout text until then.
        timenow();
        
        //Send HTTP request for the device profile
        sendHttpRequest(ExtDeviceNetworkInterface.HDCAM_JSON_GET_SMARTPHONE_LIST, null);
        
        mHdcamSettingActivity.setActionBarTimeAdjustment();
        
        return view;
    }
    
    @Override
    public void onResume() {
        // refreshView does nothing until a response has been stored; after that it redraws from
        // whichever response arrived last.
        super.onResume();
        //Update current view
        refreshView();
    }
    
    /*
     * Display current time
     */
    public void timenow() {
        // The runnable reposts itself after each update, so it keeps running until onDestroyView
        // removes all callbacks from mHandler.
        mSetTime = new Runnable() {
            @Override
            public void run() {
                
                String nowTime = makeTime(getTime());

                mSmartphoneTime.setText(nowTime);
                
                // Execute again after 1 second from here
                mHandler.postDelayed(this, DELAY_TIME_MILISECOND);
            }
        };
        // The literal 1000 matches DELAY_TIME_MILISECOND.
        mHandler.postDelayed(mSetTime, 1000);
    }
    
    
    @Override
    public void onDestroyView() {
        // Clearing with a null token drops every pending post on mHandler, which stops the clock
        // runnable before its TextView goes away; any other messages queued on the same handler
        // are dropped too.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /*
     * Get current time
     */
    private String getTime() {
        // Time.month is zero-based, hence the +1, and the hour runs 0 to 23, so 2:05:09 PM is
        // written as 14:05:09 before date2DisplayString turns it into display text.
        Time time = new Time();
        time.setToNow();
        return String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d:%02d", time.year,
                time.month + 1, time.monthDay, time.hour, time.minute, time.second);
    }
    
    /**
     * decide time type
     * @return TIME_24H, TIME_AMPM_TYPE_A or TIME_AMPM_TYPE_B
     */
    private int decideTimeType(String format) {

        int timeType = TIME_24H;        
        
        // In 12-hour display the last character of the formatted time decides the type: "2:05 PM"
        // ends in 'M' and gives TIME_AMPM_TYPE_A, while a string ending in a digit gives
        // TIME_AMPM_TYPE_B. In 24-hour display the type stays TIME_24H.
        if(!SecurityModelInterface.is24HourDisplay()) {
            if(format.substring(format.length() - 1).matches("^[0-9]+$")) {
                timeType = TIME_AMPM_TYPE_B;
            } else {
                timeType = TIME_AMPM_TYPE_A;
            }
        }
        return timeType;
    }

    /*
     * separate 12hour & 24hour time
     */
    private String makeTime(String defaultTime) {
        String time = SecurityModelInterface.date2DisplayString(defaultTime);
        String _time = SecurityModelInterface.date2DisplayString(defaultTime);
        // TIME_24H and TIME_AMPM_TYPE_B return the display string as produced; only
        // TIME_AMPM_TYPE_A is split and rejoined.
        switch (mTimeType) {
            case TIME_24H:
            case TIME_AMPM_TYPE_B:
                break;
           case TIME_AMPM_TYPE_A:
               int find;
               char[] chrTime = time.toCharArray();
               // Count the trailing non-digit characters (the AM/PM marker)
               for(find = 1 ; find<chrTime.length ; ++find) {
                   if(String.valueOf(chrTime[chrTime.length - find]).matches("^[0-9]+$")) {
                       find--;
                       break;
                   }
               }
               // find ends as the count of trailing non-digits. For "2:05 PM" the loop checks 'M',
               // 'P' and the space, meets '5' at find 4 and steps back to 3, giving ampm " PM" and
               // ti "2:05". If no digit is met, the loop stops at the string length, making ti
               // empty and ampm the whole string.
               String ampm = _time.substring(time.length() - find);
               String ti = _time.substring(0, time.length() - find);
               time = connectString(ti, ampm);
               break;
               
           default:
               break;
        }
        return time;
    }
    
    /*
     * connect two string
     * @param String(firstStr, secondStr)
     * @return String(conectedStr)
     */
    private String connectString(String firstStr, String secondStr) {
        // Joins the two parts in order with no separator, so any space must already be in one of
        // them.
        StringBuilder sb = new StringBuilder();
        
        sb.append(firstStr);
        sb.append(secondStr);
        String conectedStr = new String(sb);
        
        return conectedStr;
    }

    /**
     * Refresh current view data
     */
    private void refreshView() {
        //Only when response data is available
        if (mJsonObjResponseData != null) {
            //Dismiss progressbar dialog
            dismissProgressDialog();

            try {
                //Get response status from server
                JSONObject objData = mJsonObjResponseData.getJSONObject("data");
                // Name and MAC lists are filled in step, so an index into one addresses the same
                // phone in the other; a phone without "macAddress" gets the empty string from
                // optString.
                JSONArray deviceInfo = objData.getJSONArray("phone");
                mPhonenamelist = new String[deviceInfo.length()];
                mMacAddressList = new ArrayList<String>();
                for (int i = 0; i < deviceInfo.length(); i++) {
                    JSONObject objSmartPhone = deviceInfo.getJSONObject(i);
                    mPhonenamelist[i] = objSmartPhone.getString("name");
                    mMacAddressList.add(objSmartPhone.optString("macAddress"));
                }
                //find current index of smart phone device
                mCurrentSmartPhoneIndex = mMacAddressList.indexOf(mDeviceProfile.getSmartPhone());
                // indexOf returns the first equal MAC, or -1 (SMARTPHONE_NONE_INDEX) when the
                // profile's smartphone is not in the list, in which case the button shows the none
                // text.
                if (mCurrentSmartPhoneIndex == SMARTPHONE_NONE_INDEX) {
                    mSmartphone.setText(R.string.setting_time_setting_none);
                } else {
                    mSmartphone.setText(mPhonenamelist[mCurrentSmartPhoneIndex]);
                }
            } catch (JSONException e) {
                HmdectLog.e(e.getMessage());
                // A parse failure leaves the lists as far as they were filled and shows an error,
                // but the base-unit time below is still drawn.
                mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
                        "HTTP Request error. Response is not success");
            }

            // The base-unit time comes from the profile, not the clock, so it changes only when
            // refreshView runs again.
            mHdcamTime.setText(makeTime(mDeviceProfile.getTimeFromCurrentTimeVal()));
        }
    }

    /**
     * Send HTTP request
     * 
     * @param type Request type
     * @param object Profile data to send, or null
     */
    private void sendHttpRequest(int type, JSONObject object) {
        try {
            JSONObject objData = null;
            // With no profile the request body is null; otherwise the profile is wrapped as
            // {"Profile": object}.
            if (object != null) {
                objData = new JSONObject();
                objData.put("Profile", object);
            }
            
            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(type, objData);
            // The progress dialog is shown only after the request call returns without throwing;
            // each error path dismisses it and reports a failure instead.
            showProgressDialog();
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            // Dismiss progressbar dialog
            dismissProgressDialog();
            mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,
                    "HTTP Request error. Response is not success");
        } catch (JSONException e) {
            // Dismiss progressbar dialog
            dismissProgressDialog();
            mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
                    "HTTP Request error. Response is not success");
        }
    }


    /**
     * WebAPI Response Callback
     * 
     * @param data WebAPI response data
     */
    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        // Get data response from Web server
        mJsonObjResponseData = data.getResponseToJSONObject();
        // The response is stored before any check, so refreshView on a later resume reads this
        // response whatever its id or result.
        if (mJsonObjResponseData == null) {
            // Dismiss progressbar dialog
            dismissProgressDialog();
            //If HTTP request failed
            mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
                    "HTTP Request error. Response is not success");
        } else {
            try {
                // A missing "result" key throws JSONException and lands in the error branch below.
                int result = mJsonObjResponseData.getInt("result");
                // if result != 0, http error occur
                if (result != 0) {
                    // Dismiss progressbar dialog
                    dismissProgressDialog();
                    mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,
                            "HTTP Request error. Response is not success");
                    // Returning here skips super.notifyWebAPICallback, which is reached only on
                    // success or after a JSON error.
                    return;
                }


                // Requests chain: a set is followed by reading all camera settings, that read
                // replaces the model's profile and asks for the list again, and the list response
                // redraws the view.
                switch (data.getId()) {
                    // Device profile received
                    case ExtDeviceNetworkInterface.HDCAM_JSON_GET_SMARTPHONE_LIST:
                        refreshView();
                        break;

                    case ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS:
                        // Request the next step with no parameter
                        sendHttpRequest(ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS, null);
                        break;

                    case ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS:
                        // A fresh profile is built from mCameraResponseData and stored in the
                        // model, so later edits start from what the camera reported.
                        mDeviceProfile = new HdcamDeviceProfileData(mCameraResponseData.getHdcamSettingProfile());
                        mSecurityModelInterface.setSettingMap("HdcamDeviceProfile", mDeviceProfile);
                        sendHttpRequest(ExtDeviceNetworkInterface.HDCAM_JSON_GET_SMARTPHONE_LIST, null);
                        break;

                    default:
                        // Do nothing
                        break;
                }
            } catch (JSONException e1) {
                HmdectLog.e(e1.getMessage());

                // Dismiss progressbar dialog
                dismissProgressDialog();
                mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
                        "HTTP Request error. Response is not success");
            }

            // Call super class event
            super.notifyWebAPICallback(data);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hdcam_adjustment:
                // Writes the phone's current time string into the profile, then sends only the
                // time-adjustment JSON built from it.
                mDeviceProfile.setTimeValueFromDateTime(getTime());
                
                sendHttpRequest(ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS, mDeviceProfile.getJsonTimeAdjustment());
                
                break;
            case R.id.hdcam_smartphone:
                // A new dialog is made on each tap; the current phone is pre-checked only when it
                // was found in the list.
                mDialogSmartPhone = CameraDialog.newInstance();
                mDialogSmartPhone.setDialogId(CameraDialog.HDCAM_LIST_SMART_PHONE);
                if(mCurrentSmartPhoneIndex != SMARTPHONE_NONE_INDEX) {
                    mDialogSmartPhone.setCheckedPos(mCurrentSmartPhoneIndex);
                }
                // mPhonenamelist is assigned only in refreshView, after a list response has been
                // parsed.
                mDialogSmartPhone.setCharList(this.mPhonenamelist);
                mDialogSmartPhone.show(getFragmentManager(), "");
                break;
            default:
                break;
        }
        
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Handle the confirmed smartphone selection
        if (mDialogSmartPhone.getDialogId() == CameraDialog.HDCAM_LIST_SMART_PHONE) {
            // The checked position indexes mMacAddressList, which parallels the names shown, so
            // the chosen phone's MAC goes into the profile before the master-smartphone JSON is
            // sent. mDialogSmartPhone is set only by the smartphone button, which must have run
            // first.
            if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                mDeviceProfile.setSmartPhone(mMacAddressList.get(mDialogSmartPhone.getCheckedPos()));
                sendHttpRequest(ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS, mDeviceProfile.getJsonMasterSmartPhone());
            }
        }
        // The base class handler runs for every button, the negative one included.
        super.onClick(dialog, whichButton);
    }

    @Override
    public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
        // Back navigation goes to the node-detail screen.
        return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.NODE_DETAIL;
    }
}
