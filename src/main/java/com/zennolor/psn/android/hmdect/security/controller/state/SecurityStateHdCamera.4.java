package com.zennolor.psn.android.hmdect.security.controller.state;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamDeregistrationSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingDateListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingPlayActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.smartrecording.SmartRecordingConfigureTriggerActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import java.util.Properties;
import org.json.JSONException;
import org.json.JSONObject;

public class SecurityStateHdCamera extends SecurityBaseController {
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;
    private SecurityJsonInterface mSecurityJsonInterface = SecurityJsonInterface.getInstance();
    private ExtDeviceNetworkInterface mExtDeviceNetworkInterface = ExtDeviceNetworkInterface.getInstance();
    private CameraRequestData mRequestData = CameraRequestData.getInstance();
    private CameraResponseData mResponseData = CameraResponseData.getInstance();
    /**
     * Counts start requests from live view and from recording playback. It is reset only when the
     * play view opens, so live starts keep adding up, and the count is only logged.
     */
    private int mStartStreamingTimes;

    /**********************************************************************************************/
    /* Override interfaces to be implemented */
    /**********************************************************************************************/
    @Override
    public SECURITY_STATE_KEY getState() {
        return SECURITY_STATE_KEY.HD_CAMERA;
    }

    /**
     * Back navigation depends on which activity is in front. Every branch stays in this state and
     * changes only the screen.
     */
    @Override
    public SECURITY_STATE_KEY eventUiBack() {
        Class<?> activity = mViewManager.getActivity();
        if (activity == HdcamActivity.class) {
            // The camera view is finished before the disconnect is sent.
            mViewManager.softKeyPress(VIEW_ITEM.CAMERA_FINISH);
            mSecurityNetworkInterface.executeHdcamDisconnect();
        } else if (activity == SmartRecordingConfigureTriggerActivity.class) {
            mViewManager.setView(VIEW_KEY.SMART_RECORDING_LIST);
        } else if (activity == HdcamRecordingDateListActivity.class) {
            mViewManager.softKeyPress(VIEW_ITEM.HDCAM_RECORDING_LIST_FINISH);
        } else if (activity == HdcamRecordingListActivity.class) {
            mViewManager.setView(VIEW_KEY.HDCAM_RECORDING_DATE_LIST);
        } else if (activity == HdcamRecordingPlayActivity.class) {
            mViewManager.setView(VIEW_KEY.HDCAM_RECORDING_LIST);
        } else if (activity == HdcamDeregistrationSelectActivity.class) {
            VIEW_KEY key = mViewManager.getViewkeyBack();
            switch (key) {
            default:
                // When getBaseInfoCount(true) is zero the user goes to the camera-select top
                // screen instead of the camera list, whatever key back returns.
                if (mModelInterface.getBaseInfoCount(true) == 0) {
                    mViewManager.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
                } else {
                    mViewManager.softKeyPress(VIEW_ITEM.CAMERA_SELECT);
                }
                break;
            }
        } else {
            mViewManager.softKeyPress(VIEW_ITEM.HD_CAMERA_DISP);
        }

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Handles camera view items. It returns HOME or HD_CAMERA for the two screen-leaving items and
     * NOT_CHANGE otherwise. A JSONException from building a request shows the common error dialog,
     * and the state stays the same.
     */
    @Override
    public SECURITY_STATE_KEY eventUiCamera(VIEW_ITEM item) {
        try {
            // Case labels are the VIEW_ITEM switch table indices.
            switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM()[item.ordinal()]) {
            case 185:
                mStartStreamingTimes = mStartStreamingTimes + 1;
                HmdectLog.d("CAMERA_LIST_START_LIVE times: " + mStartStreamingTimes);
                sendJsonRequest(10100, mSecurityJsonInterface
                        .makeJObjHdcamLiveStart());
                break;

            case 186:
                sendJsonRequest(10101, null);
                // The relay timer started with playback is stopped together with the stop request,
                // so it does not keep running after streaming ends.
                stopRelayTimer();
                break;

            case 187:
                mViewManager.setView(VIEW_KEY.START_HOME);
                return SECURITY_STATE_KEY.HOME;

            case 188:
                // Leaving the camera view stops both periodic HD camera updates so they do not
                // keep polling in the background.
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_CAMERA_INFO_UPDATE);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_CAMERA_STATE_UPDATE);
                break;

            case 193:
            {
                JSONObject jObj = new JSONObject();
                // The payload values are fixed. Building it can throw JSONException, which is
                // caught below.
                jObj.put("triggerDeviceKind", 255);
                jObj.put("recordingTime", 900);
                sendJsonRequest(10107, jObj);
                // Calls the state-update handler right away instead of waiting for a timer tick.
                // The matching stop request stops that same timer.
                eventTimerCamera(TIMER_TYPE.HDCAM_CAMERA_STATE_UPDATE);
                break;
            }
            case 194:
                sendJsonRequest(10108, null);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_CAMERA_STATE_UPDATE);
                break;

            case 195:
                sendJsonRequest(10125, null);
                break;

            case 196:
                sendJsonRequest(10126, null);
                break;

            case 229:
                sendJsonRequest(10202, null);
                break;

            case 240:
                // This stops CAMERA_STATE_UPDATE, not the HDCAM_ state timer that the other cases
                // control.
                mModelInterface.stopTimer(TIMER_TYPE.CAMERA_STATE_UPDATE);
                mViewManager.setView(VIEW_KEY.HD_CAMERA);
                mViewManager.finishActivity();
                // Clears the cached individual-setting response so the HD camera screen does not
                // show data left from the closed screen.
                mResponseData.setHdcamIndividualSettingResponseData(null);
                return SECURITY_STATE_KEY.HD_CAMERA;

            case 241:
                sendJsonRequest(10125, null);
                break;

            case 242:
                sendJsonRequest(10126, null);
                break;

                /* Recording data control */
            case 302:
                // Retry state is cleared before every fresh recording request, so retries left by
                // an earlier or cancelled request do not count against this one.
                mExtDeviceNetworkInterface.resetRetryParam();
                // The request count is set back to 100 on every new fetch, overwriting whatever a
                // previous fetch left in the shared request object.
                mRequestData.mRecordListDateGet.put("getNumber", 100);
                getRecordingDateFolder();
                break;

            case 303:
                mExtDeviceNetworkInterface.resetRetryParam();
                getResultRecordingDateFolder();
                break;

            case 304: {
                // Each cancel sets the busy-cancel flag and stops the polling timers of that
                // operation before sending the cancel request, so no timer fires another get or
                // remove after it.
                mExtDeviceNetworkInterface.setBusyCancelFlg(true);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_GET_RC_DT_LST_INT);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_GET_RSLT_RC_DT_LST_INT);
                sendJsonRequest(10111, null);
                break;
            }

            case 305:
                mExtDeviceNetworkInterface.resetRetryParam();
                doRemoveAllRecordingDateFolder();
                break;

            case 306:
                mExtDeviceNetworkInterface.resetRetryParam();
                doRemoveIndivRecordingDateFolder();
                break;

            case 307:
                mExtDeviceNetworkInterface.resetRetryParam();
                getResultRemoveRecordingFolder();
                break;

            case 308: {
                mExtDeviceNetworkInterface.setBusyCancelFlg(true);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_RMV_ALL_RC_DT_LST_INT);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_RMV_INDIV_RC_DT_LST_INT);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_GET_RSLT_RMV_RC_DT_LST_INT);
                sendJsonRequest(10115, null);
                break;
            }

            case 309:
                mExtDeviceNetworkInterface.resetRetryParam();
                mRequestData.mRecordListGet.put("getNumber", 100);
                getRecordingList();
                break;

            case 310:
                mExtDeviceNetworkInterface.resetRetryParam();
                getResultRecordingList();
                break;

            case 311: {
                mExtDeviceNetworkInterface.setBusyCancelFlg(true);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_GET_RC_LST_INT);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_GET_RSLT_RC_LST_INT);
                sendJsonRequest(10118, null);
                break;
            }

            case 312:
                mExtDeviceNetworkInterface.resetRetryParam();
                doRemoveAllRecordingList();
                break;

            case 313:
                mExtDeviceNetworkInterface.resetRetryParam();
                doRemoveIndivRecordingList();
                break;

            case 314:
                mExtDeviceNetworkInterface.resetRetryParam();
                getResultRemoveRecordingList();
                break;

            case 315: {
                mExtDeviceNetworkInterface.setBusyCancelFlg(true);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_RMV_ALL_RC_LIST_INT);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_RMV_INDIV_RC_LIST_INT);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_GET_RSLT_RMV_RC_LST_INT);
                sendJsonRequest(10122, null);
                break;
            }

            case 316:
                sendJsonRequest(10123, null);
                break;

            case 317:
                sendJsonRequest(10124, null);
                mViewManager.softKeyPress(VIEW_ITEM.HD_CAMERA_DISP);
                break;

                /* Playback */
            case 318:
                mViewManager.setView(VIEW_KEY.HDCAM_REC_PLAY);
                // Starting from zero here makes the count cover only the starts made in this play
                // session.
                mStartStreamingTimes = 0;
                break;

            case 319: {
                mStartStreamingTimes = mStartStreamingTimes + 1;
                HmdectLog.d("CAMERA_LIST_START_LIVE times: " + mStartStreamingTimes);
                SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
                // The address and ports are read fresh at send time, because the shared play
                // request object keeps whatever values it held last. The relay timer starts only
                // after the request is sent.
                mRequestData.mHdcamRecordPlay.put("IPAddress", sni.getIPAddress());
                mRequestData.mHdcamRecordPlay.put("videoPort", sni.getDeviceVideoPort());
                mRequestData.mHdcamRecordPlay.put("soundPort", sni.getDeviceAudioPort());
                sendJsonRequest(10103, mRequestData.mHdcamRecordPlay);
                mSecurityModelInterface.startHdcamRelayTimer();
                break;
            }

            case 320: {
                doPlayBackControl();
                break;
            }
            case 321:
                sendJsonRequest(10105, null);
                stopRelayTimer();
                break;

            case 322:
                mViewManager.setView(VIEW_KEY.HDCAM_RECORDING_LIST);
                break;

            case 329: {
                // All the video setting cases send the same shared mHdcamVideoSettingSet and
                // differ only in the request code. The screen must fill the object before raising
                // the item.
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(100004, obj);
                break;
            }
            case 330: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(100005, obj);
                break;
            }
            case 331: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(100006, obj);
                break;
            }
            case 332: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(100007, obj);
                break;
            }
            case 334: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(100009, obj);
                break;
            }
            case 335: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(100011, obj);
                break;
            }
            case 336: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(100012, obj);
                break;
            }
            case 337: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(100013, obj);
                break;
            }
            case 341: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(100016, obj);
                break;
            }
            case 342: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(100017, obj);
                break;
            }
            case 343: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(100014, obj);
                break;
            }

            case 349:
                sendJsonRequest(10127, null);
                break;

            case 355:
                getCameraState();
                break;

            case 356:
                mViewManager.updateUIStartVideoSuccess();
                break;

            default:
                HmdectLog.i("Invalid case.");
                break; // Do nothing.
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mViewManager.showCommonErrDialog(1,
                                             "eventUiCamera() error. VIEW_ITEM : " + item);
        }

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Copies the device name and location from a response into the stored record of the connected
     * HD camera. It does nothing if the response, its "data" object or the connected camera record
     * is null.
     */
    private void updateDataBase(int requestCode, WebAPIData data) {
        JSONObject jObj = data.getResponseToJSONObject();
        if (jObj == null) {
            HmdectLog.e("JSONObject is null.");
            return;
        }

        jObj = jObj.optJSONObject("data");
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData hdcam = mSecurityModelInterface.getCurrentConnectedHdcamData();
        if ((jObj != null) && (hdcam != null)) {
            String keyName = "deviceName";
            String keyArea = "deviceAreaNo";

            switch (requestCode) {
            // These are the same keys as the defaults and are listed so this code is explicit.
            case 10100:
                keyName = "deviceName";
                keyArea = "deviceAreaNo";
                break;

            case 10301:
                keyName = "cameraName";
                keyArea = "locationNumber";
                // Responses to 10301 keep the fields one level down, under "Profile", and use
                // different key names. Every other code reads the defaults from "data".
                jObj = jObj.optJSONObject("Profile");
                break;

            default:
                break;
            }

            // Each field is read on its own, so a missing or mistyped name still lets the location
            // update go through. The record is written back even if both reads fail.
            try {
                hdcam.deviceName = jObj.getString(keyName);
            } catch (JSONException e) {
                e.printStackTrace();
                HmdectLog.e("Device Name update error.");
            }

            try {
                hdcam.locationId = jObj.getInt(keyArea);
            } catch (JSONException e) {
                e.printStackTrace();
                HmdectLog.e("Location ID update error.");
            }

            boolean ret = mSecurityModelInterface.setCurrentConnectedHdcamData(hdcam);
            if (!ret) {
                HmdectLog.e("DB update error.");
            }
        }
    }
}
