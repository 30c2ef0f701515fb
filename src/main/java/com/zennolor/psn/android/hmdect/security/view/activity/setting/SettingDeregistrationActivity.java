/*
 * Shows one entry per device category and lets the user pick a category of registered devices to
 * deregister. onResume grays out and disables every entry, then requests the device list.
 * notifyHttpRequest hands each successful response to refleshViewReal on mHandler. refleshViewReal
 * re-enables the entries whose device kinds appear in the list and shows or hides the category
 * rows. Picking an entry stores its kind code under "SelectDeviceKind" and moves to the selection
 * screen. The thermostat entry instead runs a chain: confirm dialog, resource-control request 5,
 * account-info delete, resource-control request 6, and finally BACK once the delete has succeeded.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener of every enabled entry, so all taps arrive in onClick
 * below. The model, view manager, handler and resource-control objects it uses come from the base
 * class.
 */
public class SettingDeregistrationActivity
    extends BaseDeviceSettingActivity implements View.OnClickListener
{

    /**
     * Entry views for each category; onResume leaves each one gray and unclickable until a
     * device-list response enables it.
     */
    private TextView mCamera;

    private TextView mWindowDoor;

    private TextView mMotionSensor;

    private TextView mSmartPlug;

    private TextView mTelephone;

    private TextView mSiren;

    private TextView mKcr;

    private TextView mGlassBreakSensor;

    private TextView mWaterLeakSensor;

    private TextView mKeypad;

    private TextView mBub;

    private TextView mGarageOtherDoor;

    private TextView mMotionLight;

    private TextView mHDCamera;

    private TextView mSmartSwitch;

    private TextView mThermo;

    private TextView mAntenna;

    private TextView mFan;

    /**
     * Rows that wrap some entries; refleshViewReal sets their visibility from the registered node
     * kinds, release checks or environment flags.
     */
    private LinearLayout mKeypadLayout;

    private LinearLayout mSirenLayout;

    private LinearLayout mGlassBreakSensorLayout;

    private LinearLayout mWaterLeakSensorLayout;

    private LinearLayout mKcrLayout;

    private LinearLayout mBubLayout;

    private LinearLayout mGarageOtherDoorLayout;

    private LinearLayout mMotionLightLayout;

    private LinearLayout mHDCameraLayout;

    private LinearLayout mSmartSwitchLayout;

    private LinearLayout mThermoLayout;

    private LinearLayout mAntennaLayout;

    private LinearLayout mFanLayout;

    /**
     * Starts false and becomes true only when the thermostat account delete reports SUCCESS; while
     * it is false, a code-6 response does not leave the screen.
     */
    private boolean isThermoDelete;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setActionBarTitle(R.string.setting_deregistration);
        this.setContentView(R.layout.setting_deregistration_activity);

        // The lookups must follow setContentView, because findViewById searches the layout
        // inflated there; an id missing from that layout would leave the field null and fail on
        // first use in onResume.
        this.mCamera = (TextView)this.findViewById(R.id.selecet_camera);
        this.mWindowDoor = (TextView)this.findViewById(R.id.selecet_window_door_sensor);
        this.mMotionSensor = (TextView)this.findViewById(R.id.selecet_motion_sensor);
        this.mSmartPlug = (TextView)this.findViewById(R.id.selecet_smart_plug);
        this.mTelephone = (TextView)this.findViewById(R.id.selecet_telephone);
        this.mSiren = (TextView)this.findViewById(R.id.selecet_siren);
        this.mKcr = (TextView)this.findViewById(R.id.selecet_kcr);
        this.mGlassBreakSensor = (TextView)this.findViewById(R.id.selecet_glassbreaksensor);
        this.mWaterLeakSensor = (TextView)this.findViewById(R.id.selecet_waterleaksensor);
        this.mKeypad = (TextView)this.findViewById(R.id.selecet_keypad);
        this.mBub = (TextView)this.findViewById(R.id.selecet_bub);
        this.mGarageOtherDoor = (TextView)this.findViewById(R.id.select_garage_otherdoor);
        this.mMotionLight = (TextView)this.findViewById(R.id.select_motionlight);
        this.mHDCamera = (TextView)this.findViewById(R.id.selecet_hdcamera);

        this.mSirenLayout = (LinearLayout)this.findViewById(R.id.selecet_siren_layout);
        this.mGlassBreakSensorLayout = (LinearLayout)this.findViewById(R.id.selecet_glassbreaksensor_layout);
        this.mWaterLeakSensorLayout = (LinearLayout)this.findViewById(R.id.selecet_waterleaksensor_layout);
        this.mKeypadLayout = (LinearLayout)this.findViewById(R.id.selecet_keypad_layout);
        this.mKcrLayout = (LinearLayout)this.findViewById(R.id.selecet_kcr_layout);
        this.mBubLayout = (LinearLayout)this.findViewById(R.id.selecet_bub_layout);
        this.mGarageOtherDoorLayout = (LinearLayout)this.findViewById(R.id.select_garage_otherdoor_layout);
        this.mMotionLightLayout = (LinearLayout)this.findViewById(R.id.select_motionlight_layout);
        this.mHDCameraLayout = (LinearLayout)this.findViewById(R.id.selecet_hdcamera_layout);

        this.mThermo = (TextView)this.findViewById(R.id.selecet_thermo);
        this.mThermoLayout = (LinearLayout)this.findViewById(R.id.selecet_thermo_layout);

        this.mSmartSwitch = (TextView)this.findViewById(R.id.select_smartswitch);
        this.mSmartSwitchLayout = (LinearLayout)this.findViewById(R.id.select_smartswitch_layout);

        this.mAntennaLayout = (LinearLayout)this.findViewById(R.id.select_antenna_layout);
        this.mAntenna = (TextView)this.findViewById(R.id.select_antenna);

        this.mFan = (TextView)this.findViewById(R.id.select_fan);
        this.mFanLayout = (LinearLayout)this.findViewById(R.id.select_fan_layout);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A single resolved color value, applied to every entry below as its disabled look.
        int mGrayOutColorId = this.getResources().getColor(R.color.hmdect_text_disable);

        // Every entry is reset on each resume, so only kinds present in the next device-list
        // response end up enabled; a category deregistered elsewhere will not stay clickable.
        this.mCamera.setOnClickListener(null);
        this.mSmartPlug.setOnClickListener(null);
        this.mWindowDoor.setOnClickListener(null);
        this.mMotionSensor.setOnClickListener(null);
        this.mTelephone.setOnClickListener(null);
        this.mSiren.setOnClickListener(null);
        this.mKcr.setOnClickListener(null);
        this.mGlassBreakSensor.setOnClickListener(null);
        this.mWaterLeakSensor.setOnClickListener(null);
        this.mKeypad.setOnClickListener(null);
        this.mBub.setOnClickListener(null);
        this.mGarageOtherDoor.setOnClickListener(null);
        this.mMotionLight.setOnClickListener(null);
        this.mThermo.setOnClickListener(null);
        this.mSmartSwitch.setOnClickListener(null);
        this.mHDCamera.setOnClickListener(null);

        this.mCamera.setTextColor(mGrayOutColorId);
        this.mSmartPlug.setTextColor(mGrayOutColorId);
        this.mWindowDoor.setTextColor(mGrayOutColorId);
        this.mMotionSensor.setTextColor(mGrayOutColorId);
        this.mTelephone.setTextColor(mGrayOutColorId);
        this.mSiren.setTextColor(mGrayOutColorId);
        this.mKcr.setTextColor(mGrayOutColorId);
        this.mGlassBreakSensor.setTextColor(mGrayOutColorId);
        this.mWaterLeakSensor.setTextColor(mGrayOutColorId);
        this.mKeypad.setTextColor(mGrayOutColorId);
        this.mBub.setTextColor(mGrayOutColorId);
        this.mGarageOtherDoor.setTextColor(mGrayOutColorId);
        this.mMotionLight.setTextColor(mGrayOutColorId);
        this.mThermo.setTextColor(mGrayOutColorId);
        this.mSmartSwitch.setTextColor(mGrayOutColorId);
        this.mHDCamera.setTextColor(mGrayOutColorId);

        // This must come after setOnClickListener(null): the platform's setOnClickListener makes a
        // view clickable even when the listener is null, so reversing the order would leave the
        // entries clickable.
        this.mCamera.setClickable(false);
        this.mSmartPlug.setClickable(false);
        this.mWindowDoor.setClickable(false);
        this.mMotionSensor.setClickable(false);
        this.mTelephone.setClickable(false);
        this.mSiren.setClickable(false);
        this.mKcr.setClickable(false);
        this.mGlassBreakSensor.setClickable(false);
        this.mWaterLeakSensor.setClickable(false);
        this.mKeypad.setClickable(false);
        this.mBub.setClickable(false);
        this.mGarageOtherDoor.setClickable(false);
        this.mMotionLight.setClickable(false);
        this.mSmartSwitch.setClickable(false);
        this.mThermo.setClickable(false);
        this.mHDCamera.setClickable(false);

        this.mAntenna.setOnClickListener(null);
        this.mAntenna.setTextColor(mGrayOutColorId);
        this.mAntenna.setClickable(false);

        this.mFan.setOnClickListener(null);
        this.mFan.setTextColor(mGrayOutColorId);
        this.mFan.setClickable(false);

        // The request code is stored in the model before the HTTP_REQUEST key press; the list that
        // comes back is read by the default branch of refleshViewReal from data.devices.
        this.mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST);
        this.vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
    }

    @Override
    public void onClick(View v)
    {
        // Maps the tapped entry's view id to the device-kind code stored for the next screen; for
        // example, the window/door entry stores 4. Several device-list kinds share one entry (4
        // and 5 both enable window/door), but a tap stores only the one code written here.
        int id = v.getId();
        int deviceKind;
        switch (id) {
            case R.id.selecet_camera:
                deviceKind = 2;
                break;
            case R.id.selecet_hdcamera:
                deviceKind = 132;
                break;
            case R.id.selecet_window_door_sensor:
                deviceKind = 4;
                break;
            case R.id.selecet_motion_sensor:
                deviceKind = 6;
                break;
            case R.id.selecet_smart_plug:
                deviceKind = 3;
                break;
            case R.id.selecet_telephone:
                deviceKind = 7;
                break;
            case R.id.selecet_siren:
                deviceKind = 12;
                break;
            case R.id.selecet_waterleaksensor:
                deviceKind = 10;
                break;
            case R.id.selecet_glassbreaksensor:
                deviceKind = 11;
                break;
            case R.id.selecet_keypad:
                deviceKind = 8;
                break;
            case R.id.selecet_kcr:
                deviceKind = 9;
                break;
            case R.id.selecet_bub:
                deviceKind = 13;
                break;
            case R.id.select_garage_otherdoor:
                deviceKind = 16;
                break;
            case R.id.select_motionlight:
                deviceKind = 18;
                break;
            case R.id.selecet_thermo:
                // The thermostat skips the settings map entirely; only the OK button starts
                // resource-control request 5, and the cancel button has no listener, so it just
                // closes the dialog.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.thermostat)
                        .setMessage(R.string.setting_deregistration_check)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(android.content.DialogInterface dialog, int which)
                            {
                                try {
                                    // A JSONException from the request is only printed, so the
                                    // user gets no feedback and the chain stops here.
                                    mSecurityResourceControl.requestSecurityResourceControl(5, VIEW_ITEM.DEREGISTRATION);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton(R.string.cancel,null)
                        .create();
                // Touching outside the dialog does not dismiss it; the user has to choose OK or
                // cancel.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Returns early so the code below never runs for the thermostat.
                return;
            case R.id.select_smartswitch:
                deviceKind = 21;
                break;
            case R.id.select_antenna:
                deviceKind = 14;
                break;
            case R.id.select_fan:
                deviceKind = 22;
                break;
            default:
                // An unknown id is logged and nothing is stored or navigated.
                HmdectLog.e("invalid case:" + id);
                return;
        }
        // The selected kind goes into the shared settings map before the navigation key, so the
        // next screen can read it.
        this.mSecurityModelInterface.setSettingMap("SelectDeviceKind", deviceKind);
        this.vm.softKeyPress(VIEW_ITEM.START_DEVICE_SETTING_DEREGISTRATION_SELECT);
    }

    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, VIEW_ITEM viewItem) {
        // Work is posted to mHandler so the view updates run on that handler's thread. Anything
        // other than status 200 with a body is dropped without a message.
        this.mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (reqResult == 200 && jObj != null)
                {
                    try
                    {
                        // A JSONException here, such as a body with no "result" field, is only
                        // printed, and the screen keeps its current state.
                        refleshViewReal(reqCode, reqResult, jObj);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void refleshViewReal(final int reqCode, final int reqResult, final JSONObject obj) throws JSONException
    {
        // Read before the switch, so every response, including the thermostat chain codes, must
        // carry an integer "result" or the whole update aborts with JSONException.
        int resResult = obj.getInt("result");

        JSONObject data;
        JSONArray devices;
        JSONObject device;
        int nodeKind;
        ArrayList<Integer> regList;
        switch (reqCode)
        {

            // Code 5 is the number the thermostat dialog passes to requestSecurityResourceControl.
            // When a response with this code arrives, the account-info delete request is sent,
            // carrying serverId and deviceKind.
            case 5:
                JSONObject sendData = new JSONObject();
                try {
                    sendData.put("serverId", 2);
                    sendData.put("deviceKind", 131);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The request data and code are set in the model before HTTP_REQUEST is pressed,
                // matching the order used in onResume.
                this.mSecurityModelInterface.setSettingRequestData(sendData);
                this.mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_DEL);
                this.vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                break;
            case 6:
                // Leaves the screen only after a successful delete; after a failed one the notice
                // dialog stays up instead.
                if(isThermoDelete){
                    this.vm.otherPress(VIEW_ITEM.BACK);
                }
                break;

            case SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_DEL:
                try {
                    // Request 6 is issued whatever the delete result was. isThermoDelete is then
                    // set in this same call, so the flag is already final when the code-6 response
                    // is handled.
                    mSecurityResourceControl.requestSecurityResourceControl(6, VIEW_ITEM.DEREGISTRATION);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(resResult == SecurityJsonInterface.SUCCESS){
                    isThermoDelete = true;
                    // On success, the collaboration token is cleared and the home info marks the
                    // thermostat as unregistered, so the thermostat entry stays gray after the
                    // next list refresh.
                    CollaborationModelInterface cmi = CollaborationModelInterface.getInstance();
                    cmi.clearToken();
                    this.mSecurityModelInterface.getHomeInfoData().setIsRegistThermo(false);
                }else{
                    isThermoDelete = false;
                    // The notice uses the custom dialog path, so its button presses come back
                    // through onCustomDialogClick.
                    showCustomDialog(new ViewManager.DialogParameter(R.string.dialog_title_notice, R.string.thermostat_no_access_msg, new ViewManager.DialogBtnParameter(R.string.ok)));
                }
                break;
            default:

                if (resResult == SecurityJsonInterface.SUCCESS) {
                    data = obj.getJSONObject("data");


                    if (data == null) {
                        HmdectLog.e("data is null");
                        break;
                    } else {
                        devices = data.getJSONArray("devices");
                        // The raw device array is kept in the settings map for later screens
                        // before the entries are updated.
                        this.mSecurityModelInterface.setSettingMap("devices", devices);
                        nodeKind = 0;
                        int mTextColorId;
                        // regList collects one node kind per recognised device; duplicates are
                        // kept, and the visibility checks after the loop only test membership.
                        regList = new ArrayList<Integer>();
                        for (int i = 0; i < devices.length(); i++) {
                            device = devices.getJSONObject(i);
                            int deviceKind = device.getInt("deviceKind");

                            // Every enabled entry gets the same gray text color; only its listener
                            // and clickable flag differ from the disabled state.
                            mTextColorId = this.getResources().getColor(R.color.hmdect_text_gray);
                            switch (deviceKind) {
                                // Kind 1 sets nodeKind 6 and then falls through, so it also
                                // enables the telephone entry. Kind 7 assigns no nodeKind, so it
                                // records whatever value the previous device left, or 0 on the
                                // first device.
                                case 1:
                                    nodeKind = 6;
                                    // falls through to the telephone entry
                                case 7:
                                    mTelephone.setTextColor(mTextColorId);
                                    mTelephone.setOnClickListener(this);
                                    mTelephone.setClickable(true);
                                    break;
                                case 2:
                                    mCamera.setTextColor(mTextColorId);
                                    mCamera.setOnClickListener(this);
                                    mCamera.setClickable(true);
                                    // The indoor flag is read only for camera kind 2 and picks
                                    // node kind 1 (indoor) or 2 (outdoor). A device without
                                    // "isIndoorCamera" throws and aborts the whole update.
                                    boolean isIndoor = devices.getJSONObject(i).getBoolean("isIndoorCamera");
                                    if(isIndoor){
                                        nodeKind = 1;
                                    }else{
                                        nodeKind = 2;
                                    }
                                    break;
                                case 3:
                                    mSmartPlug.setTextColor(mTextColorId);
                                    mSmartPlug.setOnClickListener(this);
                                    mSmartPlug.setClickable(true);
                                    nodeKind = 5;
                                    break;
                                case 4:
                                case 5:
                                    mWindowDoor.setTextColor(mTextColorId);
                                    mWindowDoor.setOnClickListener(this);
                                    mWindowDoor.setClickable(true);
                                    nodeKind = 3;
                                    break;
                                case 6:
                                    mMotionSensor.setTextColor(mTextColorId);
                                    mMotionSensor.setOnClickListener(this);
                                    mMotionSensor.setClickable(true);
                                    nodeKind = 4;
                                    break;
                                // For version-gated kinds, the entry is enabled only on a new
                                // enough interface, but the node kind is always recorded. The row
                                // can therefore become visible while its entry stays gray.
                                case 8:
                                    // Example: a siren (kind 12) on an interface older than
                                    // VERSION_NEW_NODE_201502 adds node 11 to regList, so the
                                    // siren row is shown below, yet mSiren stays disabled.
                                    if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201503) {
                                        mKeypad.setTextColor(mTextColorId);
                                        mKeypad.setOnClickListener(this);
                                        mKeypad.setClickable(true);
                                    }
                                    nodeKind = 7;
                                    break;
                                case 9:
                                    if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201503) {
                                        mKcr.setTextColor(mTextColorId);
                                        mKcr.setOnClickListener(this);
                                        mKcr.setClickable(true);
                                    }
                                    nodeKind = 10;
                                    break;
                                case 10:
                                    if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201502) {
                                        mWaterLeakSensor.setTextColor(mTextColorId);
                                        mWaterLeakSensor.setOnClickListener(this);
                                        mWaterLeakSensor.setClickable(true);
                                    }
                                    nodeKind = 8;
                                    break;
                                case 11:
                                    if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201502) {
                                        mGlassBreakSensor.setTextColor(mTextColorId);
                                        mGlassBreakSensor.setOnClickListener(this);
                                        mGlassBreakSensor.setClickable(true);
                                    }
                                    nodeKind = 9;
                                    break;
                                case 12:
                                    if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201502) {
                                        mSiren.setTextColor(mTextColorId);
                                        mSiren.setOnClickListener(this);
                                        mSiren.setClickable(true);
                                    }
                                    nodeKind = 11;
                                    break;
                                case 13:
                                    if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201503) {
                                        mBub.setTextColor(mTextColorId);
                                        mBub.setOnClickListener(this);
                                        mBub.setClickable(true);
                                    }
                                    nodeKind = 12;
                                    break;
                                case 16:
                                case 17:
                                    if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201510) {
                                        mGarageOtherDoor.setTextColor(mTextColorId);
                                        mGarageOtherDoor.setOnClickListener(this);
                                        mGarageOtherDoor.setClickable(true);
                                    }
                                    nodeKind = 13;
                                    break;
                                case 18:
                                    if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201510) {
                                        mMotionLight.setTextColor(mTextColorId);
                                        mMotionLight.setOnClickListener(this);
                                        mMotionLight.setClickable(true);
                                    }
                                    nodeKind = 14;
                                    break;
                                // Kinds 20 and 21 both enable the same smart-switch entry and
                                // differ only in the node kind recorded, 15 or 16.
                                case 20:
                                    if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201603) {
                                        mSmartSwitch.setTextColor(mTextColorId);
                                        mSmartSwitch.setOnClickListener(this);
                                        mSmartSwitch.setClickable(true);
                                    }
                                    nodeKind = 15;
                                    break;
                                case 21:
                                    if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201603) {
                                        mSmartSwitch.setTextColor(mTextColorId);
                                        mSmartSwitch.setOnClickListener(this);
                                        mSmartSwitch.setClickable(true);
                                    }
                                    nodeKind = 16;
                                    break;
                                case 132:
                                    mHDCamera.setTextColor(mTextColorId);
                                    mHDCamera.setOnClickListener(this);
                                    mHDCamera.setClickable(true);
                                    nodeKind = 18;
                                    break;
                                case 14:
                                    if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201608) {
                                        mAntenna.setTextColor(mTextColorId);
                                        mAntenna.setOnClickListener(this);
                                        mAntenna.setClickable(true);
                                    }
                                    nodeKind = 17;
                                    break;
                                // All four fan kinds enable the one fan entry and record the same
                                // node kind, 22.
                                case 22:
                                case 23:
                                case 25:
                                case 26:
                                    mFan.setTextColor(mTextColorId);
                                    mFan.setOnClickListener(this);
                                    mFan.setClickable(true);
                                    nodeKind = 22;
                                    break;
                                default:
                                    HmdectLog.e("invalid case:" + deviceKind);
                                    // continue skips the regList.add below, so unknown kinds
                                    // neither enable an entry nor affect row visibility.
                                    continue;
                            }
                            regList.add(nodeKind);
                        }

                        // The antenna row depends only on the hub capability or the release check;
                        // regList is not consulted for it.
                        if (this.mSecurityModelInterface
                                .existsHubHavingFunction(8)) {
                            this.mAntennaLayout.setVisibility(View.VISIBLE);
                        } else if (this.checkReleasedDevice(17,
                                SecurityConstant.VERSION_NEW_NODE_201608)) {
                            this.mAntennaLayout.setVisibility(View.VISIBLE);
                        } else {
                            this.mAntennaLayout.setVisibility(View.GONE);
                        }

                        // Siren, glass-break and water-leak rows are explicitly hidden when
                        // neither check passes, so these three always reflect the latest response.
                        if (regList.contains(11)
                                || this.checkReleasedDevice(11,
                                        SecurityConstant.VERSION_NEW_NODE_201502)) {
                            this.mSirenLayout.setVisibility(View.VISIBLE);
                        } else {
                            this.mSirenLayout.setVisibility(View.GONE);
                        }
                        if (regList.contains(9)
                                || this
                                        .checkReleasedDevice(9,
                                                SecurityConstant.VERSION_NEW_NODE_201502)) {
                            this.mGlassBreakSensorLayout.setVisibility(View.VISIBLE);
                        } else {
                            this.mGlassBreakSensorLayout.setVisibility(View.GONE);
                        }
                        if (regList.contains(8)
                                || this
                                        .checkReleasedDevice(8,
                                                SecurityConstant.VERSION_NEW_NODE_201502)) {
                            this.mWaterLeakSensorLayout.setVisibility(View.VISIBLE);
                        } else {
                            this.mWaterLeakSensorLayout.setVisibility(View.GONE);
                        }
                        // From here down, most rows are only ever made visible in this method;
                        // when the checks fail, they keep whatever visibility the layout or an
                        // earlier response gave them.
                        if (regList.contains(10)
                                || this.checkReleasedDevice(10,
                                        SecurityConstant.VERSION_NEW_NODE_201503)) {
                            this.mKcrLayout.setVisibility(View.VISIBLE);
                        }
                        if (regList.contains(7)
                                || this.checkReleasedDevice(7,
                                        SecurityConstant.VERSION_NEW_NODE_201503)) {
                            this.mKeypadLayout.setVisibility(View.VISIBLE);
                        }
                        if (regList.contains(12)
                                || this.checkReleasedDevice(12,
                                        SecurityConstant.VERSION_NEW_NODE_201503)) {
                            this.mBubLayout.setVisibility(View.VISIBLE);
                        }
                        if (regList.contains(13)
                                || this.checkReleasedDevice(13,
                                        SecurityConstant.VERSION_NEW_NODE_201510)) {
                            this.mGarageOtherDoorLayout.setVisibility(View.VISIBLE);
                        }
                        if (regList.contains(14)
                                || this.checkReleasedDevice(14,
                                        SecurityConstant.VERSION_NEW_NODE_201510)) {
                            this.mMotionLightLayout.setVisibility(View.VISIBLE);
                        }

                        // The thermostat row follows an environment flag, not the device list. Its
                        // entry is enabled only while the home info says a thermostat is
                        // registered.
                        if (this.mSecurityModelInterface.getEnvHwc()) {
                            this.mThermoLayout.setVisibility(View.VISIBLE);
                            SecurityModelInterface smi = SecurityModelInterface.getInstance();
                            if (smi.getHomeInfoData().isRegistThermo()) {
                                mTextColorId = this.getResources().getColor(R.color.hmdect_text_gray);
                                mThermo.setOnClickListener(this);
                                mThermo.setTextColor(mTextColorId);
                                mThermo.setClickable(true);
                            }
                        }

                        // Either smart-switch node kind, 16 or 15, or its release check shows the
                        // same row.
                        if (regList.contains(16)
                                || this.checkReleasedDevice(16,
                                        SecurityConstant.VERSION_NEW_NODE_201603)) {
                            this.mSmartSwitchLayout.setVisibility(View.VISIBLE);
                        } else if (regList.contains(15)
                                || this.checkReleasedDevice(15,
                                        SecurityConstant.VERSION_NEW_NODE_201603)) {
                            this.mSmartSwitchLayout.setVisibility(View.VISIBLE);
                        }

                        // The HD camera row is shown when node 18 is registered, or when both the
                        // HD camera environment flag and its release flag are set.
                        if (regList.contains(18)
                                || (this.mSecurityModelInterface.getEnvHdcamra() && this.mSecurityModelInterface
                                        .isReleasedHdcamra())) {
                            this.mHDCameraLayout.setVisibility(View.VISIBLE);
                        }

                        // The fan row needs both a fan node kind in regList and the fan
                        // environment flag; if either is missing, the row is hidden.
                        if ((this.isEnableFan1(regList) || this.isEnableFan2(regList))
                                && this.mSecurityModelInterface.getEnvFan()) {
                            this.mFanLayout.setVisibility(View.VISIBLE);
                        } else {
                            this.mFanLayout.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
                else
                {
                    // A non-SUCCESS result is only logged, and the entries stay in the disabled
                    // state that onResume set.
                    HmdectLog.e("invalid response received:" + resResult);
                }
                break;
        }
    }

    /**
     * Checks whether the registration list contains a fan.
     *
     * @param regList Registration list
     * @return True if a fan node is registered
     */
    private boolean isEnableFan1(ArrayList<Integer> regList) {
        // Fan devices are always recorded as node kind 22 in refleshViewReal, so this membership
        // test is enough to detect any of them.
        return regList.contains(22);
    }

    /**
     * Checks whether the registration list contains any fan-related node.
     *
     * @param regList Registration list
     * @return True if one of the fan-related nodes is registered
     */
    private boolean isEnableFan2(ArrayList<Integer> regList) {
        return regList.contains(22)
                || regList.contains(23)
                || regList.contains(25)
                || regList.contains(26);
    }

    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int kind, ViewManager.DialogBtnParameter btnPram) {
        HmdectLog.v("kind:" + kind + ", which:" + which);
        // A negative-button press sends the user to the home-security top screen, and the base
        // class then handles the click as usual.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            this.vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
        }
        super.onCustomDialogClick(dialog, which, kind, btnPram);
    }

}
