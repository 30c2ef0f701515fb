package com.zennolor.psn.android.hmdect.security.controller.state;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingPlayActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import java.util.Iterator;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles Web API responses while the HD camera state is active. Each response is routed by its
 * request id, and the state key returned tells the caller whether to switch state.
 */
public class SecurityStateHdCamera extends SecurityBaseController {
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;

    /**
     * Set when an error was received while starting the live stream
     */
    private boolean mIsRcvErrLiveStart;

    /**
     * Count of streaming start attempts
     */
    private int mStartStreamingTimes;

    /**
     * Local instance
     */
    private ExtDeviceNetworkInterface mExtDeviceNetworkInterface = ExtDeviceNetworkInterface
            .getInstance();

    /**
     * Record request data
     */
    private CameraRequestData mRequestData = CameraRequestData.getInstance();
    /**
     * Response data
     */
    private CameraResponseData mResponseData = CameraResponseData.getInstance();

    /**
     * Is delete all recording
     */
    private boolean mIsDeleteAll = false;

    /**
     * Receiver Web API callback
     */
    @Override
    public SECURITY_STATE_KEY eventWebAPICallback(WebAPIData data) {
        // Stays NOT_CHANGE on every path except a handled 10023 response, including the early
        // returns and the caught exceptions below.
        SECURITY_STATE_KEY state = SECURITY_STATE_KEY.NOT_CHANGE;
        int requestCode = data.getId();
        HmdectLog.d("[HD_CAMERA_LOG] RECV RequestCode=" + requestCode);
        // The base class sees every response, including 10313 and ones that fail checkError,
        // before any filtering here.
        super.eventWebAPICallback(data);
        try {
            SecurityControlManager scm = SecurityControlManager.getInstance();
            // 10313 is dropped after the base call and is not error-checked. Nothing in the view
            // is notified.
            if (requestCode == 10313) {
                return state;
            } else {
                // A response that fails checkError never reaches the switch, so no view callback
                // or refresh happens for it.
                if (checkError(data)) {
                    HmdectLog.w("[HD_CAMERA_LOG] Response check error.");
                    return state;
                }
            }
            switch (requestCode) {
                case 10015:
                    // The whole 10015 response, including the view callback, is ignored while an
                    // HD camera connection is in progress.
                    if (!mSecurityNetworkInterface.isHdcamConnecting()) {
                        JSONObject jObj = data.getResponseToJSONObject();
                        // A missing "result" defaults to 2, so only an explicit 0 stores the
                        // firmware-update flag. The view is notified whatever the result.
                        int result = jObj.optInt("result", 2);
                        if (result == 0) {
                            // A missing "data" or "firmupdate" throws JSONException. The catch
                            // below then skips the view callback.
                            JSONObject jData = jObj.getJSONObject("data");
                            boolean isFirmUpdate = jData.getBoolean("firmupdate");
                            mSecurityModelInterface.setSettingMap(
                                    "HdcamIsFirmwareUpdate", isFirmUpdate);
                        }
                        mViewManager.notifyWebAPICallback(data);
                    }
                    break;
                case 10019:
                    if (mViewManager.getView() == VIEW_KEY.SETTING_HDCAM_GENERAL) {
                        mViewManager.notifyWebAPICallback(data);
                    } else {
                        mViewManager.refleshView();
                    }
                    break;
                case 10023:
                    state = SECURITY_STATE_KEY.CAMERA_LIST;
                    mSecurityModelInterface.setIsShowSdcardErrDialog(false);
                    mViewManager.notifyWebAPICallback(data);
                    break;
                case 10100:
                    // Each successful stream start resets the attempt counter.
                    mStartStreamingTimes = 0;
                    if (mViewManager.getView() == VIEW_KEY.HD_CAMERA) {
                        sendBitrateRequestForRelayConnect();
                        // Start timerCameraInfoUpdate
                        eventTimerCamera(TIMER_TYPE.HDCAM_CAMERA_INFO_UPDATE);
                        // Start timerHdcamGetVideoStatus Timer
                        eventTimerCamera(TIMER_TYPE.HDCAM_CAMERA_STATE_UPDATE);
                        // The selected camera is replaced by this response's data only in the
                        // HD_CAMERA view. deviceStatus is forced to 0 on it.
                        mRequestData.mSelectCamera = data.getResponseToJSONObject().getJSONObject(
                                "data");
                        mRequestData.mSelectCamera.put("deviceStatus", 0);
                    }
                    updateDataBase(requestCode, data);
                    // Crypt data is replaced unless a relay connection exists with a connection
                    // type other than 2. In that case it is updated in place. It is set before
                    // startVideo.
                    if (mSecurityNetworkInterface.isRelayConnectedForHdcam()) {
                        if (mSecurityNetworkInterface.getConnectionType() == 2) {
                            mSecurityNetworkInterface.setCryptForHDcam(data.getResponseToJSONObject());
                        } else {
                            mSecurityNetworkInterface.updateCryptForHDcam(
                                    data.getResponseToJSONObject());
                        }
                    } else {
                        mSecurityNetworkInterface.setCryptForHDcam(data.getResponseToJSONObject());
                    }

                    boolean ret = false;
                    // With no "data" object, ret stays false and the start-failure path below
                    // runs. A missing port or size key instead throws JSONException and skips that
                    // path.
                    JSONObject jData2 = data.getResponseToJSONObject().optJSONObject("data");
                    if (jData2 != null) {
                        ret = mSecurityNetworkInterface.startVideo(
                                jData2.getInt("videoPort"),
                                jData2.getInt("soundPort"),
                                false,
                                jData2.getInt("height"),
                                jData2.getInt("width"),
                                jData2.getInt("framerate"),
                                1,
                                1, 1);
                    }
                    // On failure the camera request is cancelled and an error dialog is reserved.
                    // The return skips the relay timer and the view callbacks.
                    if (!ret) {
                        mExtDeviceNetworkInterface.jsonCancelHDCamera();
                        mViewManager.reserveShowCommonErrDialog(
                                32,
                                "StartVideo Error:1 screen");
                        return state;
                    } else {
                        if (mViewManager.getView() == VIEW_KEY.HD_CAMERA
                                || mViewManager.getView() == VIEW_KEY.SETTING_HDCAM_GENERAL) {
                            // Audio control is set only after the video has started, and only in
                            // these two views.
                            setAudioControl();
                        }
                    }
                    mSecurityModelInterface.startHdcamRelayTimer();
                    mViewManager.notifyWebAPICallback(data);
                    mViewManager.refleshView();
                    break;
                case 10104:
                    mViewManager.notifyWebAPICallback(data);
                    break;
                case 10103:
                    mSecurityNetworkInterface.setCryptForHDcam(data.getResponseToJSONObject());
                    mStartStreamingTimes = 0;
                    data.getResponseToJSONObject().optJSONObject("data");
                    mSecurityNetworkInterface.setAudioControl(2);
                    mModelInterface.startTimer(TIMER_TYPE.HDCAM_CAMERA_STATE_UPDATE);
                    mViewManager.notifyWebAPICallback(data);

                    break;
                case 10101:
                    mSecurityModelInterface.setIsShowSdcardErrDialog(false);
                    mViewManager.notifyWebAPICallback(data);
                    break;
                case 10106:
                    if (mViewManager.getView() == VIEW_KEY.HD_CAMERA
                            || mViewManager.getView() == VIEW_KEY.HDCAM_REC_PLAY) {
                        // The info timer is restarted before the body is parsed, so polling
                        // continues even when "data" is absent.
                        mModelInterface.startTimer(TIMER_TYPE.HDCAM_CAMERA_INFO_UPDATE);
                    }
                    JSONObject jObj = data.getResponseToJSONObject();
                    if (jObj != null) {
                        JSONObject jData = jObj.optJSONObject("data");
                        if (jData != null) {
                            int status = jData.getInt("status");
                            // Status 3 replaces any open dialog with dialog 1020.
                            if (status == 3) {
                                mViewManager.removeDialog();
                                mViewManager.showDialogCameraActivity(1020);
                            }
                            if (mRequestData.mSelectCamera != null) {
                                // Each key in the response overwrites the same key on the selected
                                // camera. Keys not in the response keep their old values.
                                Iterator<String> keyIterator = jData.keys();
                                while (keyIterator.hasNext()) {
                                    String key = keyIterator.next();
                                    mRequestData.mSelectCamera.put(key, jData.get(key));
                                }
                            }
                            mViewManager.refleshViewCameraState();
                            mViewManager.notifyWebAPICallback(data);

                            // A dialog left from a live-start error is closed once a status
                            // response arrives.
                            if (mIsRcvErrLiveStart) {
                                mViewManager.removeDialog();
                                mIsRcvErrLiveStart = false;
                            }
                        }
                    }
                    break;
                case 10107:
                    mSecurityModelInterface.setIsShowSdcardErrDialog(true);
                    // Marks recording as started with its elapsed time at 0, before the view is
                    // notified.
                    mRequestData.mSelectCamera.put("recordStatus", 1);
                    mRequestData.mSelectCamera.put("recordTime", 0);
                    HmdectLog.i("Hdcamera start recording");
                    mViewManager.notifyWebAPICallback(data);
                    break;
                case 10108:
                    mResponseData.mRecordManualEnd = data.getResponseToJSONObject();
                    mRequestData.mSelectCamera.put("recordStatus", 0);
                    // The view is notified only when the current item falls on case 194. Otherwise
                    // only the stored data changes.
                    switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM()[scm.mItem.ordinal()]) {
                        case 194:
                            mViewManager.notifyWebAPICallback(data);
                            break;
                        default:
                            break;
                    }
                    break;
                case 10109:
                    // While the busy-cancel flag is set, recording-list responses are dropped.
                    // 10111, 10118, 10115 and 10122 clear it.
                    if (!mExtDeviceNetworkInterface.isBusyCancelFlg()) {
                        mViewManager.softKeyPress(VIEW_ITEM.HDCAM_REC_GET_DATE_RESULT);
                    }
                    break;
                case 10110:
                    if (!mExtDeviceNetworkInterface.isBusyCancelFlg()) {
                        HmdectLog.d("[HDCAM] Recording List (Date) GET SUCCESS.");
                        mResponseData.mRecordListDateGet = data.getResponseToJSONObject();
                        if (mViewManager.getView() == VIEW_KEY.HDCAM_RECORDING_LIST
                                || mViewManager.getView() == VIEW_KEY.HDCAM_REC_PLAY) {
                            eventUiHdcamGetRecDateList();
                        }
                        mViewManager.refleshView();
                    }
                    break;
                case 10111:
                    mExtDeviceNetworkInterface.setBusyCancelFlg(false);
                    mViewManager.removeDialog();
                    break;
                case 10117:
                    if (!mExtDeviceNetworkInterface.isBusyCancelFlg()) {
                        HmdectLog.d("[HDCAM] Recording List (File) GET SUCCESS.");
                        mergeRecordingListToResponseData(data);
                        mViewManager.setView(VIEW_KEY.HDCAM_RECORDING_LIST);
                    }
                    break;
                case 10112:
                case 10113:
                    if (!mExtDeviceNetworkInterface.isBusyCancelFlg()) {
                        mViewManager.softKeyPress(VIEW_ITEM.HDCAM_REC_DELETE_DATE_RESULT);
                    }
                    break;
                case 10114:
                    if (!mExtDeviceNetworkInterface.isBusyCancelFlg()) {
                        // After a delete-all, the cached date list is cleared, and in the list
                        // view the file list is cleared too. The date list is then requested
                        // again.
                        if (mIsDeleteAll) {
                            mResponseData.mRecordListDateGet = null;
                            if (mViewManager.getView() == VIEW_KEY.HDCAM_RECORDING_LIST) {
                                mResponseData.mRecordListGet = null;
                                try {
                                    // This blocks the callback thread for 500 ms before the date
                                    // list is requested again.
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Cleared before the new request, so the next 10114 or 10121 takes the
                            // normal path.
                            mIsDeleteAll = false;
                            mViewManager.softKeyPress(VIEW_ITEM.HDCAM_REC_GET_DATE_LIST);
                        } else {
                            mViewManager.refleshView();
                        }
                    }
                    break;
                case 10118:
                    mViewManager.removeDialog();
                    mExtDeviceNetworkInterface.setBusyCancelFlg(false);
                    break;
                case 10116:
                    if (!mExtDeviceNetworkInterface.isBusyCancelFlg()) {
                        mViewManager.softKeyPress(VIEW_ITEM.HDCAM_REC_GET_LIST_RESULT);
                    }
                    break;
                case 10121:
                    if (!mExtDeviceNetworkInterface.isBusyCancelFlg()) {
                        if (mIsDeleteAll) {
                            mViewManager.softKeyPress(VIEW_ITEM.HDCAM_REC_GET_DATE_LIST);
                        } else {
                            // Expects mRecordListGet to hold a "data" object. The array key is
                            // read as "Recoding".
                            JSONArray dispArray = mResponseData.mRecordListGet.getJSONObject("data")
                                    .optJSONArray("Recoding");
                            // An empty or absent list returns to the date list. A non-empty list
                            // reopens the list view from the play activity, or refreshes the view
                            // otherwise.
                            if (dispArray != null && dispArray.length() != 0) {
                                if (mViewManager.getActivity() ==
                                        HdcamRecordingPlayActivity.class) {
                                    mViewManager.setView(VIEW_KEY.HDCAM_RECORDING_LIST);
                                } else {
                                    mViewManager.refleshView();
                                }
                            } else {
                                mViewManager.softKeyPress(VIEW_ITEM.HDCAM_REC_GET_DATE_LIST);
                            }
                        }
                    }
                    break;
                case 10119:
                case 10120:
                    if (!mExtDeviceNetworkInterface.isBusyCancelFlg()) {
                        HmdectLog.d("[HDCAM] Recording List Remove SUCCESS.");
                        mViewManager.softKeyPress(VIEW_ITEM.HDCAM_REC_DELETE_RESULT);
                    }
                    break;
                case 100003:
                    mResponseData.mHdcamVideoRecord = data.getResponseToProperties();
                    if (mResponseData.mHdcamVideoRecord != null) {
                        mViewManager.notifyWebAPICallback(data);
                    }
                    break;
                case 100012:
                    mResponseData.setHdcamVideoSettingChannel(data.getResponseToProperties());
                    mViewManager.notifyWebAPICallback(data);
                    break;
                // Responses with id -1 are ignored.
                case -1:
                    break;
                case 10125:
                    mResponseData.mHdcamCameraVoiceStart = data.getResponseToProperties();
                    switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM()[scm.mItem.ordinal()]) {
                        // Case 196 stores the voice-start response without notifying the view.
                        // Every other item is notified.
                        case 196:
                            break;
                        default:
                            mViewManager.notifyWebAPICallback(data);
                            break;
                    }
                    break;
                case 10126:
                    mResponseData.mHdcamCameraVoiceStart = null;
                    mViewManager.notifyWebAPICallback(data);
                    break;
                case 10127:
                    mResponseData.setTalkModeHalfDuplex(false);
                    mResponseData.setTemporaryTalk(true);
                    mViewManager.notifyWebAPICallback(data);
                    break;
                case 10128:
                    mViewManager.notifyWebAPICallback(data);
                    break;
                case 10115:
                    mExtDeviceNetworkInterface.setBusyCancelFlg(false);
                    // Clears the busy-cancel flag and then requests the date folders again, so
                    // their responses are not dropped.
                    getRecordingDateFolder();
                    break;
                case 10122:
                    mExtDeviceNetworkInterface.setBusyCancelFlg(false);
                    // Clears the busy-cancel flag and then requests the recording list again.
                    getRecordingList();
                    break;
                case 10202:
                    mViewManager.removeDialog();
                    mViewManager.notifyWebAPICallback(data);
                    break;
                case 10123:
                    mSecurityModelInterface.setIsHdcamLocking(true);
                    mViewManager.setViewAfterFinish(VIEW_KEY.HDCAM_RECORDING_DATE_LIST);
                    break;
                case 10124:
                    mSecurityModelInterface.setIsHdcamLocking(false);
                    break;
                case 10301:
                    mResponseData.setHdcamIndividualSettingResponseData(
                            data.getResponseToJSONObject());
                    updateDataBase(requestCode, data);
                    switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getView()
                            .ordinal()]) {
                        case 271:
                            // For view case 271, live start is triggered with a fresh attempt
                            // count before the view is notified.
                            mStartStreamingTimes = 0;
                            mViewManager.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
                            mViewManager.notifyWebAPICallback(data);
                            break;
                        default:
                            mViewManager.notifyWebAPICallback(data);
                            break;
                    }
                    break;
                case 10307:
                    if (mViewManager.getView() == VIEW_KEY.HD_CAMERA
                            || mViewManager.getView() == VIEW_KEY.HDCAM_REC_PLAY) {
                        mModelInterface.startTimer(TIMER_TYPE.HDCAM_CAMERA_STATE_UPDATE);
                    }
                    mResponseData.mHdcamGetStatus = data.getResponseToJSONObject();
                    if (mResponseData.mHdcamGetStatus != null) {
                        JSONObject jData = mResponseData.mHdcamGetStatus.optJSONObject("data");
                        if (jData != null) {
                            if (mRequestData.mSelectCamera != null) {
                                Iterator<String> keyIterator = jData.keys();
                                while (keyIterator.hasNext()) {
                                    String key = keyIterator.next();
                                    mRequestData.mSelectCamera.put(key, jData.get(key));
                                }
                            }
                            mViewManager.refleshViewCameraState();
                            if (mViewManager.getView() == VIEW_KEY.SETTING_HDCAM_GENERAL) {
                                mViewManager.notifyWebAPICallback(data);
                            } else {
                                // A missing "sdStatus" or "isRecordingStandby" throws
                                // JSONException, which skips the rest of this case.
                                int sdStatus = jData.getInt("sdStatus");
                                boolean isStandbyRecord = jData.getBoolean("isRecordingStandby");
                                HmdectLog.i("Status: isStandbyRecord: " +
                                        isStandbyRecord + " - sdStatus: " + sdStatus);
                                // The SD error dialog is one-shot. Showing it clears the flag, and
                                // it only shows again after the flag is set back to true. In
                                // HD_CAMERA it shows only during standby recording.
                                if (sdStatus == 3) {
                                    if (mViewManager.getView() == VIEW_KEY.HDCAM_REC_PLAY) {
                                        mSecurityModelInterface.setIsShowSdcardErrDialog(false);
                                        mViewManager.showDialogCameraActivity(1020);
                                    } else if (mViewManager.getView() == VIEW_KEY.HD_CAMERA){
                                        if (isStandbyRecord &&
                                                    mSecurityModelInterface.isShowSdcardErrDialog()) {
                                            mSecurityModelInterface.setIsShowSdcardErrDialog(false);
                                            mViewManager.showDialogCameraActivity(1020);
                                        }
                                    }
                                }
                                // Once standby recording stops, the SD error dialog is re-armed.
                                if (!isStandbyRecord) {
                                    mSecurityModelInterface.setIsShowSdcardErrDialog(true);
                                }
                                // The nearly-full push flag is consumed once. Only sdStatus 1 or 2
                                // sends a 100003 "get" request.
                                if (mSecurityModelInterface.isHdcamRecvSdNearlyFullPush()) {
                                    mSecurityModelInterface.setHdcamRecvSdNearlyFullPush(false);
                                    if (sdStatus == 1 || sdStatus == 2) {
                                        Properties properties = new Properties();
                                        properties.setProperty("action", "get");
                                        sendPropertiesRequest(
                                                100003, properties);
                                    }
                                }
                                // Camera state is refreshed again after the dialog handling above.
                                mViewManager.refleshViewCameraState();
                                mViewManager.notifyWebAPICallback(data);
                            }
                        }
                    }
                    break;
                case 10007:
                case 10013:
                case 10017:
                case 10020:
                case 10021:
                case 10105:
                case 10300:
                case 10306:
                case 10308:
                case 10309:
                case 10310:
                case 10311:
                case 10312:
                case 10500:
                case 100004:
                case 100005:
                case 100006:
                case 100007:
                case 100008:
                case 100009:
                case 100010:
                case 100011:
                case 100013:
                case 100014:
                case 100015:
                case 100016:
                case 100017:
                    mViewManager.notifyWebAPICallback(data);
                    break;
                default:
                    // Any id not listed above only refreshes the current view.
                    mViewManager.refleshView();
                    break;
            }
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return state;
    }


}
