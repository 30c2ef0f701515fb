/*
 * Drives the HD camera screens as one state of a security controller, turning UI events, timer
 * ticks and Web API replies into camera requests, view changes and a returned SECURITY_STATE_KEY.
 * eventUiCamera and eventTimerCamera send JSON or Properties requests through the shared
 * ExtDeviceNetworkInterface. eventWebAPICallback runs checkError first, which turns failed results
 * into dialogs, toasts or retries, and then routes each reply by its request id. Recording-folder
 * and file work runs as a request step, a result-poll step and a cancel step, and a busy-cancel
 * flag on the network interface stops late replies and timer ticks from continuing it. The
 * CameraRequestData and CameraResponseData singletons and flags such as mIsDeleteAll and
 * mStartStreamingTimes carry state from each request to the handling of its reply.
 */
package com.zennolor.psn.android.hmdect.security.controller.state;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.StreamManager;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamDeregistrationSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingDateListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingPlayActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.smartrecording.SmartRecordingConfigureTriggerActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import java.util.Iterator;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Security controller state for HD camera handling.
 * <p>
 * Handles Web API responses while the HD camera state is active. Each response is routed by its
 * request id, and the state key returned tells the caller whether to switch state.
 * <p>
 * State controller for HD-CAM screens. It sends camera requests through ExtDeviceNetworkInterface
 * and turns error results from camera responses into dialogs, toasts or retries. Request and
 * response data live in shared singletons, so clearing them here affects every holder.
 */
public class SecurityStateHdCamera extends SecurityBaseController {

	/** result: Error (Now recording) */
    private static final int HDCAM_RESULT_ERR_NOW_RECORDING = 730;

    /** result: Error (Other file exists) */
    private static final int HDCAM_RESULT_ERR_EXIST_OTHER_FILE = 731;
    
    /**
     * Shared JSON builder; only case 185 of eventUiCamera uses it, to build the body of the
     * live-start request.
     */
    private SecurityJsonInterface mSecurityJsonInterface = SecurityJsonInterface
            .getInstance();

    /**
     * Set when an error was received while starting the live stream
     */
    /** ストリーミング開始エラー受信フラグ **/
    private boolean mIsRcvErrLiveStart;
    /**
     * Local instance
     */
    /** ExtDeviceNetworkInterfaceへのアクセスを集約 */
    private ExtDeviceNetworkInterface mExtDeviceNetworkInterface = ExtDeviceNetworkInterface
            .getInstance();

    /**
     * Record request data
     */
    /** リクエスト用データ */
    private CameraRequestData mRequestData = CameraRequestData.getInstance();
    /**
     * Response data
     */
    /** レスポンス用データ */
    private CameraResponseData mResponseData = CameraResponseData.getInstance();
    /**
     * Count of streaming start attempts
     */
    /** ストリーミング開始に失敗した回数 **/
    private int mStartStreamingTimes;

    /**
     * checkError retries only while mStartStreamingTimes is not above this value, and the counter
     * is raised before each start request. Counts of 1 and 2 therefore still retry, and the
     * streaming error dialog appears once the count reaches 3.
     */
    private static final int MAX_AUTO_RETRY_STREAMING_ERROR = 2;
    /**
     * Is delete all recording
     */
    /**
     * 全削除フラグ<p>
     * 全削除処理に使用する
     */
    private boolean mIsDeleteAll = false;

    /**
     * HD-CAMロックフラグ<p>
     * meaning:<p>
     *     true  :HD-CAMロックを解除する必要あり<p>
     *     false :HD-CAMロックを解除する必要なし<p>
     */
    private boolean mIsReleaseHdcamLock = false;

	/** 録画日付一覧取得要求の１回あたりの取得要求数 */
    private static final int GET_REC_DATE_LIST_NUM = 100;

    /**
     * Cached result of VIEW_ITEM.switchTable(), indexed by VIEW_ITEM ordinal and built on first
     * use by viewItemSwitchTable(). The numbers in the case labels of eventUiCamera, and in the
     * STOP_RECORD and START_TALK reply cases, are values read from this table.
     */
    private static int[] viewItemSwitchTable;
    /**
     * Cached result of VIEW_KEY.switchTable(), indexed by VIEW_KEY ordinal and built on first use
     * by viewKeySwitchTable(). Only the GET_CAMERA_ALL_SETTINGS reply reads it, to pick its case
     * 271 branch.
     */
    private static int[] viewKeySwitchTable;

    /**********************************************************************************************/
    /* Override interfaces to be implemented */
    /**********************************************************************************************/
    @Override
    public SECURITY_STATE_KEY getState() {
        // eventUiCamera case 240 also returns this key, which keeps the controller in this state.
        return SECURITY_STATE_KEY.HD_CAMERA;
    }

    /**
     * Back handling picks the target from the class of the foreground activity. Class objects are
     * compared with ==, so only the exact class matches and subclasses fall to the final else. The
     * method always returns NOT_CHANGE; any state change happens later, through the soft key or
     * view it triggers.
     */
    @Override
    public SECURITY_STATE_KEY eventUiBack() {
        Class<?> activity = mViewManager.getActivity();
        if (activity == HdcamActivity.class) {
            mViewManager.softKeyPress(VIEW_ITEM.CAMERA_FINISH);
            // The finish key is pressed first, then the camera session is disconnected, so the
            // live screen is closed before the connection ends.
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
            // This switch has only a default branch, so every back view key takes the same path,
            // and the target depends only on how many cameras are registered.
            switch (key) {
            default:
                // Zero registered cameras (count taken with true) returns to the top camera-select
                // start screen; one or more returns to the ordinary camera select.
                if (mModelInterface.getBaseInfoCount(true) == 0) {
                    mViewManager.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
                } else {
                    mViewManager.softKeyPress(VIEW_ITEM.CAMERA_SELECT);
                }
                break;
            }
        } else {
            // Every activity not named above falls back to the HD camera display key.
            mViewManager.softKeyPress(VIEW_ITEM.HD_CAMERA_DISP);
        }

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventUiCamera(VIEW_ITEM item) {
        // Each VIEW_ITEM is mapped through the cached switch table, and the number read there
        // picks the case. Most cases only send one request; replies arrive later in
        // eventWebAPICallback. JSONException can come only from the put calls in cases 193, 302,
        // 309 and 319, and it shows common error dialog 1 with the item name. The result is
        // NOT_CHANGE except for cases 187 (HOME) and 240 (HD_CAMERA).
        try {
            // Case labels are the VIEW_ITEM switch table indices.
            switch (viewItemSwitchTable()[item.ordinal()]) {
            case 185:
                // The counter is raised before the live-start request. The START_LIVE_STREAM reply
                // resets it to 0, and checkError compares it with MAX_AUTO_RETRY_STREAMING_ERROR
                // when the reply is a streaming error.
                mStartStreamingTimes = mStartStreamingTimes + 1;
                HmdectLog.d("CAMERA_LIST_START_LIVE times: " + mStartStreamingTimes);
                sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_START_LIVE_STREAM, mSecurityJsonInterface
                        .makeJObjHdcamLiveStart());
                break;

            case 186:
                // Stopping live streaming also cancels both relay time-limit timers, so no limit
                // notice fires after the stream has ended.
                sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_STOP_LIVE_STREAM, null);
                stopRelayTimer();
                break;

            case 187:
                // The home view is set before HOME is returned, so the screen and the state switch
                // together.
                mViewManager.setView(VIEW_KEY.START_HOME);
                return SECURITY_STATE_KEY.HOME;

            case 188:
                // Stops both HD camera polling timers, info and state, without sending any
                // request.
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_CAMERA_INFO_UPDATE);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_CAMERA_STATE_UPDATE);
                break;

            case 193:
            {
                // Fixed start-record body: triggerDeviceKind 255 and recordingTime 900. After
                // sending it, the state-update timer handler is run at once, so a status poll does
                // not wait for the next tick.
                JSONObject jObj = new JSONObject();
                jObj.put("triggerDeviceKind", 255);
                jObj.put("recordingTime", 900);
                sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_START_RECORD, jObj);
                eventTimerCamera(TIMER_TYPE.HDCAM_CAMERA_STATE_UPDATE);
                break;
            }
            case 194:
                // Stop recording also stops the state-polling timer. The STOP_RECORD reply then
                // sets recordStatus to 0 in mSelectCamera.
                sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_STOP_RECORD, null);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_CAMERA_STATE_UPDATE);
                break;

            case 195:
                // Cases 195 and 241 send the same start-talk request, and 196 and 242 the same
                // stop-talk request. The START_TALK reply skips the view notification when the
                // current item maps to 196.
                sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_START_TALK, null);
                break;

            case 196:
                sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_STOP_TALK, null);
                break;

            case 229:
                sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_STOP_ALERT, null);
                break;

            case 240:
                // Case 240 stops the camera state timer, shows the HD camera view, finishes the
                // current activity and drops the cached per-camera settings response before
                // staying in HD_CAMERA.
                mModelInterface.stopTimer(TIMER_TYPE.CAMERA_STATE_UPDATE);
                mViewManager.setView(VIEW_KEY.HD_CAMERA);
                mViewManager.finishActivity();
                mResponseData.setHdcamIndividualSettingResponseData(null);
                return SECURITY_STATE_KEY.HD_CAMERA;

            case 241:
                sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_START_TALK, null);
                break;

            case 242:
                sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_STOP_TALK, null);
                break;

                /* Recording data control */
            case 302:
                // Starts a fresh date-folder fetch. Retry parameters are reset first, and
                // getNumber is set to GET_REC_DATE_LIST_NUM (100) in the shared request object
                // that getRecordingDateFolder sends. The acknowledgement reply then presses the
                // result key, which reaches case 303.
                mExtDeviceNetworkInterface.resetRetryParam();
                mRequestData.mRecordListDateGet.put("getNumber", GET_REC_DATE_LIST_NUM);
                getRecordingDateFolder();
                break;

            case 303:
                // Second step of the date-folder fetch: asks for the result. Its reply fills
                // mResponseData.mRecordListDateGet.
                mExtDeviceNetworkInterface.resetRetryParam();
                getResultRecordingDateFolder();
                break;

            case 304: {
                // The busy-cancel flag is set first, so replies and timer ticks already in flight
                // are ignored; the callback checks isBusyCancelFlg and eventTimerCamera returns
                // early. Both date-list timers are then stopped and the cancel is sent. The flag
                // is cleared only when the cancel reply arrives.
                mExtDeviceNetworkInterface.setBusyCancelFlg(true);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_GET_RC_DT_LST_INT);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_GET_RSLT_RC_DT_LST_INT);
                sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_GET_CANCEL_RC_DT_LST, null);
                break;
            }

            case 305:
                // Delete-all of date folders; doRemoveAllRecordingDateFolder sets mIsDeleteAll so
                // the later result reply clears the caches and re-fetches the date list.
                mExtDeviceNetworkInterface.resetRetryParam();
                doRemoveAllRecordingDateFolder();
                break;

            // Single date-folder delete. Whether it is treated as delete-all depends on the
            // current view; see doRemoveIndivRecordingDateFolder.
            case 306:
                mExtDeviceNetworkInterface.resetRetryParam();
                doRemoveIndivRecordingDateFolder();
                break;

            // Polls the result of a date-folder delete. The reply branches on mIsDeleteAll.
            case 307:
                mExtDeviceNetworkInterface.resetRetryParam();
                getResultRemoveRecordingFolder();
                break;

            case 308: {
                // Cancels a folder delete, following the same order as case 304. The cancel reply
                // clears the busy flag and fetches the date folders again with the previous
                // request object.
                mExtDeviceNetworkInterface.setBusyCancelFlg(true);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_RMV_ALL_RC_DT_LST_INT);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_RMV_INDIV_RC_DT_LST_INT);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_GET_RSLT_RMV_RC_DT_LST_INT);
                sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_CANCEL_REMOVE_RC_FLDR, null);
                break;
            }

            case 309:
                mExtDeviceNetworkInterface.resetRetryParam();
                // File-list fetch, with getNumber fixed at 100 in the shared mRecordListGet. The
                // same object's isReflesh value later decides whether the result replaces or
                // extends the cached list.
                mRequestData.mRecordListGet.put("getNumber", 100);
                getRecordingList();
                break;

            case 310:
                mExtDeviceNetworkInterface.resetRetryParam();
                // Polls the file-list result. Its reply is merged by
                // mergeRecordingListToResponseData and opens the recording list view.
                getResultRecordingList();
                break;

            case 311: {
                // Cancels a file-list fetch. The cancel reply removes the progress dialog and
                // clears the busy flag.
                mExtDeviceNetworkInterface.setBusyCancelFlg(true);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_GET_RC_LST_INT);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_GET_RSLT_RC_LST_INT);
                sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_CANCEL_GET_RC_LIST, null);
                break;
            }

            case 312:
                mExtDeviceNetworkInterface.resetRetryParam();
                // Delete-all of recording files; the method marks mIsDeleteAll before sending.
                doRemoveAllRecordingList();
                break;

            case 313:
                mExtDeviceNetworkInterface.resetRetryParam();
                // Single-file delete; clears mIsDeleteAll so the result reply refreshes or leaves
                // the list instead of re-fetching dates.
                doRemoveIndivRecordingList();
                break;

            case 314:
                mExtDeviceNetworkInterface.resetRetryParam();
                // Polls the file-delete result. Its reply branches on mIsDeleteAll and on whether
                // any entries remain.
                getResultRemoveRecordingList();
                break;

            case 315: {
                // Cancels a file delete. The cancel reply clears the busy flag and fetches the
                // file list again.
                mExtDeviceNetworkInterface.setBusyCancelFlg(true);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_RMV_ALL_RC_LIST_INT);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_RMV_INDIV_RC_LIST_INT);
                mModelInterface.stopTimer(TIMER_TYPE.HDCAM_GET_RSLT_RMV_RC_LST_INT);
                sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_CANCEL_RMV_RC_LIST, null);
                break;
            }

            case 316:
                // Lock request. Its reply sets the locking flag and opens the date-list view after
                // the current activity finishes.
                sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_GET_LOCK_RC_LIST, null);
                break;

            case 317:
                // The lock release is sent and the display key pressed without waiting for the
                // reply; the RELEASE_LOCK reply only clears the locking flag.
                sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_RELEASE_LOCK_RC_LIST, null);
                mViewManager.softKeyPress(VIEW_ITEM.HD_CAMERA_DISP);
                break;

                /* Playback */
            case 318:
                // Opening playback resets the streaming counter, so play-start retries in
                // checkError count from zero.
                mViewManager.setView(VIEW_KEY.HDCAM_REC_PLAY);
                mStartStreamingTimes = 0;
                break;

            case 319: {
                // Play start raises the same counter as live start. It writes this phone's IP
                // address and its video and audio ports into the shared play request before
                // sending. Unlike live start, the relay timer starts right after sending, not
                // after the reply.
                mStartStreamingTimes = mStartStreamingTimes + 1;
                HmdectLog.d("CAMERA_LIST_START_LIVE times: " + mStartStreamingTimes);
                SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
                mRequestData.mHdcamRecordPlay.put("IPAddress", sni.getIPAddress());
                mRequestData.mHdcamRecordPlay.put("videoPort", sni.getDeviceVideoPort());
                mRequestData.mHdcamRecordPlay.put("soundPort", sni.getDeviceAudioPort());
                sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_START_PLAY, mRequestData.mHdcamRecordPlay);
                mSecurityModelInterface.startHdcamRelayTimer();
                break;
            }

            case 320: {
                // The play-control body is mHdcamRecPlayCtrl as the screen filled it; this case
                // adds nothing.
                doPlayBackControl();
                break;
            }
            case 321:
                // Stops playback and cancels the relay time-limit timers, matching case 186 for
                // live.
                sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_STOP_PLAY, null);
                stopRelayTimer();
                break;

            case 322:
                mViewManager.setView(VIEW_KEY.HDCAM_RECORDING_LIST);
                break;

            case 329: {
                // Cases 329 to 343 all send the same shared Properties object
                // mHdcamVideoSettingSet; only the request code differs. The screen must fill that
                // object before pressing the key.
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_BRIGHTNESS, obj);
                break;
            }
            case 330: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_RESOLUTION, obj);
                break;
            }
            case 331: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_FRAME_RATE, obj);
                break;
            }
            case 332: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_OVERWRITE, obj);
                break;
            }
            case 334: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_ANTI_FLICKER, obj);
                break;
            }
            case 335: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_GET_CAM_PROFILE, obj);
                break;
            }
            case 336: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_GET_CHANNELS, obj);
                break;
            }
            case 337: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_GET_VIDEO_RECORD, obj);
                break;
            }
            case 341: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(ExtDeviceNetworkInterface.HDCAM_BRICKCOM_GET_SPEAKER_VOLUME, obj);
                break;
            }
            case 342: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(ExtDeviceNetworkInterface.HDCAM_BRICKCOM_SET_SPEAKER_VOLUM, obj);
                break;
            }
            case 343: {
                Properties obj = CameraRequestData.getInstance().mHdcamVideoSettingSet;
                sendPropertiesRequest(ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_HLS, obj);
                break;
            }

            case 349:
                // Temporary talk. Its reply sets temporary talk on and half duplex off; checkError
                // turns temporary talk off again on control-unavailable errors.
                sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_START_TEMPORARY_TALK, null);
                break;

            case 355:
                // Status request, which getCameraState skips while a firmware update is running.
                getCameraState();
                break;

            case 356:
                // UI-only step: tells the view that video started, with no request.
                mViewManager.updateUIStartVideoSuccess();
                break;

            default:
                // Items not mapped to any case are only logged.
                HmdectLog.i("Invalid case.");
                break; // Do nothing.
            }
        } catch (JSONException e) {
            // The stack trace is printed and a common error dialog 1 is shown with the item that
            // failed.
            e.printStackTrace();
            mViewManager.showCommonErrDialog(1,
                                             "eventUiCamera() error. VIEW_ITEM : " + item);
        }

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Copies the camera name and location from the reply into the stored record of the connected
     * HD camera and saves it. Each field sits in its own try, so a missing name does not stop the
     * location update. The record is saved even if both reads failed, keeping the old values.
     */
    private void updateDataBase(int requestCode, WebAPIData data) {
        JSONObject jObj = data.getResponseToJSONObject();
        // With no parseable reply, the step is logged and nothing is stored.
        if (jObj == null) {
            HmdectLog.e("JSONObject is null.");
            return;
        }

        jObj = jObj.optJSONObject("data");
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData hdcam = mSecurityModelInterface.getCurrentConnectedHdcamData();
        // Nothing is updated when the reply has no "data" object or no HD camera is recorded as
        // connected.
        if ((jObj != null) && (hdcam != null)) {
            // These defaults equal the live-start keys, so any other request code reads deviceName
            // and deviceAreaNo too.
            String keyName = "deviceName";
            String keyArea = "deviceAreaNo";

            switch (requestCode) {
            case ExtDeviceNetworkInterface.HDCAM_JSON_START_LIVE_STREAM:
                keyName = "deviceName";
                keyArea = "deviceAreaNo";
                break;

            // The all-settings reply keeps these fields one level deeper, under data.Profile, and
            // names them cameraName and locationNumber.
            case ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS:
                keyName = "cameraName";
                keyArea = "locationNumber";
                jObj = jObj.optJSONObject("Profile");
                break;

            default:
                break;
            }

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

            // A false return from the save is only logged; the caller goes on.
            boolean ret = mSecurityModelInterface.setCurrentConnectedHdcamData(hdcam);
            if (!ret) {
                HmdectLog.e("DB update error.");
            }
        }
    }

    /**
     * Receiver Web API callback
     */
    @Override
    public SECURITY_STATE_KEY eventWebAPICallback(WebAPIData data) {
        // Every reply first goes to the base handler, and keep-alive replies stop there without an
        // error check. If checkError returns true, the error was already shown and the reply is
        // dropped. Otherwise the request id picks the handling below. The result is NOT_CHANGE
        // except for LOGOUT, which returns CAMERA_LIST. Network and JSON exceptions are only
        // printed and the state so far is returned.
        SECURITY_STATE_KEY state = SECURITY_STATE_KEY.NOT_CHANGE;
        int requestCode = data.getId();
        HmdectLog.d("[HD_CAMERA_LOG] RECV RequestCode=" + requestCode);
        super.eventWebAPICallback(data);
        try {
            SecurityControlManager scm = SecurityControlManager.getInstance();
            if (requestCode == ExtDeviceNetworkInterface.HDCAM_JSON_KEEP_ALIVE) {
                return state;
            } else {
                if (checkError(data)) {
                    HmdectLog.w("[HD_CAMERA_LOG] Response check error.");
                    return state;
                }
            }
            switch (requestCode) {
                case ExtDeviceNetworkInterface.HDCAM_JSON_GET_DEVICE_INFO:
                    // Device info is handled only when no connection is in progress. A missing
                    // result field counts as a failure. On success, data.firmupdate is stored
                    // under "HdcamIsFirmwareUpdate". The view is notified whether or not the
                    // result was a success.
                    if (!mSecurityNetworkInterface.isHdcamConnecting()) {
                        JSONObject jObj = data.getResponseToJSONObject();
                        int result = jObj.optInt("result", ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_FAILUER);
                        if (result == ExtDeviceNetworkInterface.HDCAM_RESULT_SUCCESS) {
                            JSONObject jData = jObj.getJSONObject("data");
                            boolean isFirmUpdate = jData.getBoolean("firmupdate");
                            mSecurityModelInterface.setSettingMap(
                                    "HdcamIsFirmwareUpdate", isFirmUpdate);
                        }
                        mViewManager.notifyWebAPICallback(data);
                    }
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_CREATE_LOGIN_PASSWORD:
                    // The password reply goes to the general-settings screen when it is shown; any
                    // other view is just refreshed.
                    if (mViewManager.getView() == VIEW_KEY.SETTING_HDCAM_GENERAL) {
                        mViewManager.notifyWebAPICallback(data);
                    } else {
                        mViewManager.refleshView();
                    }
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_LOGOUT:
                    // Logout moves to the camera list state and turns off the SD-card error dialog
                    // flag.
                    state = SECURITY_STATE_KEY.CAMERA_LIST;
                    mSecurityModelInterface.setIsShowSdcardErrDialog(false);
                    mViewManager.notifyWebAPICallback(data);
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_START_LIVE_STREAM:
                    // A successful live start resets the retry counter. In the HD camera view it
                    // also adjusts the relay bitrate, runs both polling handlers at once, and
                    // takes the reply's data object as mSelectCamera with deviceStatus 0. Later
                    // status and stream-info replies merge into that object.
                    mStartStreamingTimes = 0;
                    if (mViewManager.getView() == VIEW_KEY.HD_CAMERA) {
                        sendBitrateRequestForRelayConnect();
                        // Start timerCameraInfoUpdate
                        eventTimerCamera(TIMER_TYPE.HDCAM_CAMERA_INFO_UPDATE);
                        // Start timerHdcamGetVideoStatus Timer
                        eventTimerCamera(TIMER_TYPE.HDCAM_CAMERA_STATE_UPDATE);
                        mRequestData.mSelectCamera = data.getResponseToJSONObject().getJSONObject(
                                "data");
                        mRequestData.mSelectCamera.put("deviceStatus", 0);
                    }
                    updateDataBase(requestCode, data);
                    // Crypto setup depends on the connection: relay with connection type 2 uses
                    // set, relay with any other type uses update, and no relay uses set.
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

                    // If the reply has no data object, ret stays false and the error path below
                    // runs. A missing port, size or framerate key throws JSONException, which the
                    // outer catch only prints, so no video starts and no dialog appears.
                    boolean ret = false;
                    JSONObject jData2 = data.getResponseToJSONObject().optJSONObject("data");
                    if (jData2 != null) {
                        ret = mSecurityNetworkInterface.startVideo(
                                jData2.getInt("videoPort"),
                                jData2.getInt("soundPort"),
                                false,
                                jData2.getInt("height"),
                                jData2.getInt("width"),
                                jData2.getInt("framerate"),
                                StreamManager.AUDIO_CODEC_AAC,
                                StreamManager.ECHO_CANCEL_ENABLE, StreamManager.STREAM_TYPE_HD);
                    }
                    // When video fails to start, the camera request is cancelled and error dialog
                    // 32 is reserved. The early return skips the relay timer, the notification and
                    // the refresh.
                    if (!ret) {
                        mExtDeviceNetworkInterface.jsonCancelHDCamera();
                        mViewManager.reserveShowCommonErrDialog(
                                32,
                                "StartVideo Error:1 screen");
                        return state;
                    } else {
                        // Audio mode is applied only on the live view or the general-settings
                        // view; setAudioControl mutes on the latter.
                        if (mViewManager.getView() == VIEW_KEY.HD_CAMERA
                                || mViewManager.getView() == VIEW_KEY.SETTING_HDCAM_GENERAL) {
                            setAudioControl();
                        }
                    }
                    // The relay timer starts only after video is running.
                    mSecurityModelInterface.startHdcamRelayTimer();
                    mViewManager.notifyWebAPICallback(data);
                    mViewManager.refleshView();
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_PLAYBACK_CONTROL:
                    mViewManager.notifyWebAPICallback(data);
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_START_PLAY:
                    // The play start always uses set for crypto, with no relay check. It resets
                    // the retry counter, listens to audio and starts the state-polling timer
                    // before notifying.
                    mSecurityNetworkInterface.setCryptForHDcam(data.getResponseToJSONObject());
                    mStartStreamingTimes = 0;
                    data.getResponseToJSONObject().optJSONObject("data");
                    mSecurityNetworkInterface.setAudioControl(StreamManager.AUDIO_CTRL_LISTENING);
                    mModelInterface.startTimer(TIMER_TYPE.HDCAM_CAMERA_STATE_UPDATE);
                    mViewManager.notifyWebAPICallback(data);

                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_STOP_LIVE_STREAM:
                    // Stopping live turns the SD-card error dialog flag off until the next record
                    // start or non-standby status sets it again.
                    mSecurityModelInterface.setIsShowSdcardErrDialog(false);
                    mViewManager.notifyWebAPICallback(data);
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_GET_STREAM_INFO:
                    // The info timer is restarted only in the live and playback views, so polling
                    // stops once another view is shown.
                    if (mViewManager.getView() == VIEW_KEY.HD_CAMERA
                            || mViewManager.getView() == VIEW_KEY.HDCAM_REC_PLAY) {
                        mModelInterface.startTimer(TIMER_TYPE.HDCAM_CAMERA_INFO_UPDATE);
                    }
                    JSONObject jObj = data.getResponseToJSONObject();
                    if (jObj != null) {
                        JSONObject jData = jObj.optJSONObject("data");
                        if (jData != null) {
                            // Status 3 closes the open dialog and shows camera dialog 1020. A
                            // missing status key throws JSONException and skips the rest.
                            int status = jData.getInt("status");
                            if (status == 3) {
                                mViewManager.removeDialog();
                                mViewManager.showDialogCameraActivity(1020);
                            }
                            // Each key of the reply overwrites the same key in mSelectCamera, and
                            // keys missing from the reply keep their old values. The merge is
                            // skipped if no live start has set mSelectCamera.
                            if (mRequestData.mSelectCamera != null) {
                                Iterator<String> keyIterator = jData.keys();
                                while (keyIterator.hasNext()) {
                                    String key = keyIterator.next();
                                    mRequestData.mSelectCamera.put(key, jData.get(key));
                                }
                            }
                            mViewManager.refleshViewCameraState();
                            mViewManager.notifyWebAPICallback(data);

                            // Closes the dialog left open after a streaming error on a request
                            // other than a start or stop; checkError set this flag for that case.
                            if (mIsRcvErrLiveStart) {
                                mViewManager.removeDialog();
                                mIsRcvErrLiveStart = false;
                            }
                        }
                    }
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_START_RECORD:
                    // A record start re-arms the SD-card error dialog flag and sets recordStatus 1
                    // and recordTime 0 in mSelectCamera.
                    mSecurityModelInterface.setIsShowSdcardErrDialog(true);
                    mRequestData.mSelectCamera.put("recordStatus", 1);
                    mRequestData.mSelectCamera.put("recordTime", 0);
                    HmdectLog.i("Hdcamera start recording");
                    mViewManager.notifyWebAPICallback(data);
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_STOP_RECORD:
                    // The stop reply is stored in full. The view is notified only when the last
                    // item from SecurityControlManager maps to 194, the index eventUiCamera uses
                    // to send stop record.
                    mResponseData.mRecordManualEnd = data.getResponseToJSONObject();
                    mRequestData.mSelectCamera.put("recordStatus", 0);
                    switch (viewItemSwitchTable()[scm.mItem.ordinal()]) {
                        case 194:
                            mViewManager.notifyWebAPICallback(data);
                            break;
                        default:
                            break;
                    }
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_GET_RC_DT_LST:
                    // The acknowledgement of the date-list request presses the result key, unless
                    // a cancel is busy; this starts the second step.
                    if (!mExtDeviceNetworkInterface.isBusyCancelFlg()) {
                        mViewManager.softKeyPress(VIEW_ITEM.HDCAM_REC_GET_DATE_RESULT);
                    }
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_GET_RSLT_RC_DT_LST:
                    // Stores the date list. In the recording-list and playback views it also calls
                    // eventUiHdcamGetRecDateList. It is skipped while a cancel is busy.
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
                case ExtDeviceNetworkInterface.HDCAM_JSON_GET_CANCEL_RC_DT_LST:
                    // The cancel finished, so the busy flag is cleared and the progress dialog
                    // removed.
                    mExtDeviceNetworkInterface.setBusyCancelFlg(false);
                    mViewManager.removeDialog();
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_GET_RSLT_RC_LIST:
                    if (!mExtDeviceNetworkInterface.isBusyCancelFlg()) {
                        HmdectLog.d("[HDCAM] Recording List (File) GET SUCCESS.");
                        // Merges or replaces the file list according to isReflesh, then shows the
                        // list view; skipped while a cancel is busy.
                        mergeRecordingListToResponseData(data);
                        mViewManager.setView(VIEW_KEY.HDCAM_RECORDING_LIST);
                    }
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_REMOVE_ALL_RC_DT_FLDR:
                case ExtDeviceNetworkInterface.HDCAM_JSON_REMOVE_INDIV_RC_DT_FLDR:
                    // Both date-folder delete acknowledgements press the same delete-result key.
                    if (!mExtDeviceNetworkInterface.isBusyCancelFlg()) {
                        mViewManager.softKeyPress(VIEW_ITEM.HDCAM_REC_DELETE_DATE_RESULT);
                    }
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_GET_RSLT_RM_RC_DT_FLDR:
                    if (!mExtDeviceNetworkInterface.isBusyCancelFlg()) {
                        // After a delete-all, the date-list cache is cleared, and in the
                        // recording-list view the file-list cache too. This thread then pauses 500
                        // ms. The flag is reset and the date list is fetched again. A single
                        // delete only refreshes.
                        if (mIsDeleteAll) {
                            mResponseData.mRecordListDateGet = null;
                            if (mViewManager.getView() == VIEW_KEY.HDCAM_RECORDING_LIST) {
                                mResponseData.mRecordListGet = null;
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            mIsDeleteAll = false;
                            mViewManager.softKeyPress(VIEW_ITEM.HDCAM_REC_GET_DATE_LIST);
                        } else {
                            mViewManager.refleshView();
                        }
                    }
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_CANCEL_GET_RC_LIST:
                    // Unlike the date-list cancel, this removes the dialog before clearing the
                    // busy flag.
                    mViewManager.removeDialog();
                    mExtDeviceNetworkInterface.setBusyCancelFlg(false);
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_GET_RC_LIST:
                    if (!mExtDeviceNetworkInterface.isBusyCancelFlg()) {
                        // The file-list acknowledgement presses the result key, which reaches case
                        // 310.
                        mViewManager.softKeyPress(VIEW_ITEM.HDCAM_REC_GET_LIST_RESULT);
                    }
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_GET_RSLT_RMV_RC_LIST:
                    if (!mExtDeviceNetworkInterface.isBusyCancelFlg()) {
                        // After a delete-all, the date list is fetched again. Otherwise the cached
                        // "Recoding" array decides: if entries remain, playback goes back to the
                        // list and other views refresh; if it is empty or missing, the date list
                        // is fetched again.
                        if (mIsDeleteAll) {
                            mViewManager.softKeyPress(VIEW_ITEM.HDCAM_REC_GET_DATE_LIST);
                        } else {
                            JSONArray dispArray = mResponseData.mRecordListGet.getJSONObject("data")
                                    .optJSONArray("Recoding");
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
                case ExtDeviceNetworkInterface.HDCAM_JSON_RMV_ALL_RC_LIST:
                case ExtDeviceNetworkInterface.HDCAM_JSON_RMV_INDIV_RC_LIST:
                    // Both file-delete acknowledgements press the same delete-result key.
                    if (!mExtDeviceNetworkInterface.isBusyCancelFlg()) {
                        HmdectLog.d("[HDCAM] Recording List Remove SUCCESS.");
                        mViewManager.softKeyPress(VIEW_ITEM.HDCAM_REC_DELETE_RESULT);
                    }
                    break;
                case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_GET_VIDEO_RECORD:
                    // The video-record properties are parsed and stored. The view is notified only
                    // if parsing gave a non-null result. A GET_STATUS reply sends this request
                    // after a nearly-full push.
                    mResponseData.mHdcamVideoRecord = data.getResponseToProperties();
                    if (mResponseData.mHdcamVideoRecord != null) {
                        mViewManager.notifyWebAPICallback(data);
                    }
                    break;
                case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_GET_CHANNELS:
                    // Stores the channel properties through the setter and always notifies.
                    mResponseData.setHdcamVideoSettingChannel(data.getResponseToProperties());
                    mViewManager.notifyWebAPICallback(data);
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_CANCEL_ABORT:
                    // Listed so that abort replies neither refresh nor notify, which the default
                    // branch would do.
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_START_TALK:
                    // The start-talk reply is kept as Properties. No notification is sent when the
                    // last item maps to 196, the stop-talk index.
                    mResponseData.mHdcamCameraVoiceStart = data.getResponseToProperties();
                    switch (viewItemSwitchTable()[scm.mItem.ordinal()]) {
                        case 196:
                            break;
                        default:
                            mViewManager.notifyWebAPICallback(data);
                            break;
                    }
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_STOP_TALK:
                    // Clears the stored start-talk reply, so later code sees that no talk is
                    // active.
                    mResponseData.mHdcamCameraVoiceStart = null;
                    mViewManager.notifyWebAPICallback(data);
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_START_TEMPORARY_TALK:
                    // Temporary talk is flagged on and half duplex off.
                    mResponseData.setTalkModeHalfDuplex(false);
                    mResponseData.setTemporaryTalk(true);
                    mViewManager.notifyWebAPICallback(data);
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_SET_TEMP_MAX_BITRATE:
                    mViewManager.notifyWebAPICallback(data);
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_CANCEL_REMOVE_RC_FLDR:
                    // After the folder-delete cancel, the busy flag is cleared first, so the
                    // re-fetch and its timer ticks are not ignored.
                    mExtDeviceNetworkInterface.setBusyCancelFlg(false);
                    getRecordingDateFolder();
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_CANCEL_RMV_RC_LIST:
                    // Same order for the file-delete cancel: the flag is cleared, then the file
                    // list is fetched again with the last mRecordListGet.
                    mExtDeviceNetworkInterface.setBusyCancelFlg(false);
                    getRecordingList();
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_STOP_ALERT:
                    mViewManager.removeDialog();
                    mViewManager.notifyWebAPICallback(data);
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_GET_LOCK_RC_LIST:
                    // Lock held; checkNeedReleaseLock reads this flag when an SD error arrives.
                    mSecurityModelInterface.setIsHdcamLocking(true);
                    mViewManager.setViewAfterFinish(VIEW_KEY.HDCAM_RECORDING_DATE_LIST);
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_RELEASE_LOCK_RC_LIST:
                    // Clears the locking flag once the release is confirmed.
                    mSecurityModelInterface.setIsHdcamLocking(false);
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS:
                    // The settings reply is stored, the name and location are taken from
                    // data.Profile, and in the view mapped to 271 live streaming is started with a
                    // fresh retry counter.
                    mResponseData.setHdcamIndividualSettingResponseData(
                            data.getResponseToJSONObject());
                    updateDataBase(requestCode, data);
                    switch (viewKeySwitchTable()[mViewManager.getView()
                            .ordinal()]) {
                        case 271:
                            mStartStreamingTimes = 0;
                            mViewManager.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
                            mViewManager.notifyWebAPICallback(data);
                            break;
                        default:
                            mViewManager.notifyWebAPICallback(data);
                            break;
                    }
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_GET_STATUS:
                    // The state timer is re-armed only in the live and playback views. The reply
                    // is stored and merged into mSelectCamera the same way as stream info.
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
                            // The general-settings screen only gets the notification; SD checks
                            // run only in the other views.
                            if (mViewManager.getView() == VIEW_KEY.SETTING_HDCAM_GENERAL) {
                                mViewManager.notifyWebAPICallback(data);
                            } else {
                                int sdStatus = jData.getInt("sdStatus");
                                boolean isStandbyRecord = jData.getBoolean("isRecordingStandby");
                                HmdectLog.i("Status: isStandbyRecord: " +
                                        isStandbyRecord + " - sdStatus: " + sdStatus);
                                // sdStatus 3 in playback always shows dialog 1020. In live view it
                                // shows only while recording is on standby and the flag is set,
                                // and the flag is then cleared. Example: two standby replies with
                                // status 3 show the dialog once. A later non-standby reply re-arms
                                // it.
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
                                if (!isStandbyRecord) {
                                    mSecurityModelInterface.setIsShowSdcardErrDialog(true);
                                }
                                // A pending nearly-full push is used up once here. For sdStatus 1
                                // or 2 it sends a Properties get (action=get) whose reply is
                                // handled in the GET_VIDEO_RECORD case.
                                if (mSecurityModelInterface.isHdcamRecvSdNearlyFullPush()) {
                                    mSecurityModelInterface.setHdcamRecvSdNearlyFullPush(false);
                                    if (sdStatus == 1 || sdStatus == 2) {
                                        Properties properties = new Properties();
                                        properties.setProperty("action", "get");
                                        sendPropertiesRequest(
                                                ExtDeviceNetworkInterface.HDCAM_BRICKCOM_GET_VIDEO_RECORD, properties);
                                    }
                                }
                                mViewManager.refleshViewCameraState();
                                mViewManager.notifyWebAPICallback(data);
                            }
                        }
                    }
                    break;
                // These replies need no handling here beyond passing them to the current screen.
                case ExtDeviceNetworkInterface.HDCAM_JSON_DEREGIST_SMARTPHONE:
                case ExtDeviceNetworkInterface.HDCAM_JSON_GET_WIFI_INFO:
                case ExtDeviceNetworkInterface.HDCAM_JSON_CHECK_LOGIN_PASSWORD:
                case ExtDeviceNetworkInterface.HDCAM_JSON_GET_SMARTPHONE_LIST:
                case ExtDeviceNetworkInterface.HDCAM_JSON_DEREGISTRATION_SMARTPHONE:
                case ExtDeviceNetworkInterface.HDCAM_JSON_STOP_PLAY:
                case ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS:
                case ExtDeviceNetworkInterface.HDCAM_JSON_RESET_SETTING:
                case ExtDeviceNetworkInterface.HDCAM_JSON_GET_SENSOR_LOG:
                case ExtDeviceNetworkInterface.HDCAM_JSON_DELETE_SENSOR_LOG:
                case ExtDeviceNetworkInterface.HDCAM_JSON_SMART_RECORDING_SET:
                case ExtDeviceNetworkInterface.HDCAM_JSON_SMART_RECORDING_GET:
                case ExtDeviceNetworkInterface.HDCAM_JSON_SMART_RECORDING_DELETE:
                case ExtDeviceNetworkInterface.HDCAM_JSON_REQUEST_UPDATE_FIRMWARE:
                case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_BRIGHTNESS:
                case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_RESOLUTION:
                case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_FRAME_RATE:
                case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_OVERWRITE:
                case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_UPSIDE_DOWN:
                case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_ANTI_FLICKER:
                case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_WDR:
                case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_GET_CAM_PROFILE:
                case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_GET_VIDEO_RECORD:
                case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_VIDEO_SETTING_HLS:
                case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_GET_DEVICE_INFO:
                case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_GET_SPEAKER_VOLUME:
                case ExtDeviceNetworkInterface.HDCAM_BRICKCOM_SET_SPEAKER_VOLUM:
                    mViewManager.notifyWebAPICallback(data);
                    break;
                default:
                    // Ids not listed only refresh the view.
                    mViewManager.refleshView();
                    break;
            }
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            // Exceptions end handling quietly; the state set so far, NOT_CHANGE unless logout was
            // reached, is still returned.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return state;
    }

    /** TIMER_TYPE用のswitchテーブル */
    private static int[] timerTypeSwitchTable;

    /**
     * APIレスポンス受信時のエラーチェック<p>
     * @param data APIレスポンスデータ
     * @return エラーとして処理した場合true、それ以外はfalse
     */
    private boolean checkError(final WebAPIData data) {
        // Returns true when the reply was handled as an error, so the callback drops it. Replies
        // for which checkGroup("hdcam_brickcom") is true are never checked. Neither are replies in
        // the deregistration view, nor logout or stop-play replies. A null body shows common
        // dialog 1 and counts as an error. Otherwise the lock-release need is computed first, then
        // the result code is switched on.
        boolean result = false;
        try {
            if (!data.checkGroup("hdcam_brickcom")) {
                if (mViewManager.getView() != VIEW_KEY.HDCAM_DEREGISTRATION
                        && data.getId() != ExtDeviceNetworkInterface.HDCAM_JSON_LOGOUT
                        && data.getId() != ExtDeviceNetworkInterface.HDCAM_JSON_STOP_PLAY) {
                    JSONObject jObj = data.getResponseToJSONObject();
                    if (jObj == null) {
                        mViewManager.removeDialog();
                        mViewManager.showCommonErrDialog(1,
                                "HTTP Request Responce Error (Result Null) : ID = " + data.getId());
                        result = true;
                    } else {
                        // ロック解除要否判定
                        mIsReleaseHdcamLock = checkNeedReleaseLock(data);

                        // A missing result key throws JSONException. The catch shows dialog 1 but
                        // leaves result false, so the callback still handles the reply.
                        switch (jObj.getInt("result")) {
                        // Busy counts as success here; the callback handles the reply normally.
                        case ExtDeviceNetworkInterface.HDCAM_RESULT_SUCCESS:
                        case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_BUSY:
                            break;
                        // Not having a static IP is not an error when port forwarding is
                        // configured. Otherwise it falls through and is treated like unavailable
                        // control.
                        case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_NOT_STATIC_IP:
                            // ポートフォワーディング設定時はエラーとしない
                            if (SecurityModelInterface.getInstance().isHdcamPortForwardingSetting()) {
                                break;
                            }
                            // fall through
                        case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_UNAVAILABLE_CONTROL:
                            // Temporary talk and settings-set both show camera dialog 1062, and
                            // temporary talk also turns temporary mode off and notifies. Start
                            // talk shows a toast. Stop talk turns temporary mode off and notifies.
                            // Any other request shows error dialog 32 with its id and result code.
                            if (data.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_START_TEMPORARY_TALK) {
                                mViewManager.removeDialog();
                                mViewManager.showDialogCameraActivity(1062);
                                mResponseData.setTemporaryTalk(false);
                                mViewManager.notifyWebAPICallback(data);
                                result = true;
                            } else if (data.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS) {
                                mViewManager.removeDialog();
                                mViewManager.showDialogCameraActivity(1062);
                                result = true;
                            } else if (data.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_START_TALK) {
                                mViewManager.removeDialog();
                                mViewManager.toastBottomVideoView(R.string.other_user_accessing);
                                result = true;
                            } else if (data.getId() == ExtDeviceNetworkInterface.HDCAM_JSON_STOP_TALK) {
                                mViewManager.removeDialog();
                                mResponseData.setTemporaryTalk(false);
                                mViewManager.notifyWebAPICallback(data);
                                result = true;
                            } else {
                                String msg = "HTTP Request Responce Error : ID = " + data.getId() + " , result = "
                                        + jObj.getInt("result");
                                //エラー
                                mViewManager.showCommonErrDialog(32, msg);
                                result = true;
                            }
                            break;
                        case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_SMART_RECORDING_CURRENTLY_RUNNING:
                            // Smart recording already running shows camera dialog 1033.
                            mViewManager.showDialogCameraActivity(1033);
                            result = true;
                            break;
                        case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_STREAMING_MAX_LIMIT:
                            //別Userがライブ視聴/録画再生中
                            mViewManager.toastBottomVideoView(R.string.other_user_accessing);
                            mViewManager.notifyWebAPICallback(data);
                            result = true;
                            break;
                        case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_STREAMING_OTHER:
                            {
                                int reqCode = data.getId();
                                switch (reqCode) {
                                // For live or play start outside the general and thumbnail views,
                                // the request is retried while the counter allows. Inside the home
                                // network the start key is pressed again. Outside, keep-alive
                                // stops and vpqRequest runs, and eventVpqRequestCallback later
                                // presses the start key. A not-connected exception is only
                                // printed.
                                case ExtDeviceNetworkInterface.HDCAM_JSON_START_LIVE_STREAM:     //ライブ開始
                                case ExtDeviceNetworkInterface.HDCAM_JSON_START_PLAY:     //録画再生開始
                                    // 一般設定画面・サムネイル画面以外の場合のみストリーミングを再開する
                                    if (mViewManager.getView() != VIEW_KEY.SETTING_HDCAM_GENERAL
                                            && mViewManager.getView() != VIEW_KEY.HDCAM_THUMBNAIL) {
                                        if (mStartStreamingTimes > MAX_AUTO_RETRY_STREAMING_ERROR) {
                                            mViewManager.showCommonErrDialog(32, "Streaming error");
                                        } else {
                                            try {
                                                if (SecurityNetworkInterface.getInstance().isHdcamInsideHome()) {
                                                    if (reqCode == ExtDeviceNetworkInterface.HDCAM_JSON_START_LIVE_STREAM) {
                                                        mViewManager.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
                                                    } else if (reqCode == ExtDeviceNetworkInterface.HDCAM_JSON_START_PLAY) {
                                                        mViewManager.softKeyPress(VIEW_ITEM.HDCAM_REC_PLAY_START);
                                                    }
                                                } else {
                                                    //宅外の場合はKeepAliveを停止してVPQを再要求する
                                                    mSecurityNetworkInterface.stopVideoKeepAlive();
                                                    mSecurityNetworkInterface.vpqRequest();
                                                }
                                            } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        result = true;
                                    } else {
                                        // In the general or thumbnail views no retry happens; a
                                        // toast is shown and the screen is notified.
                                        mViewManager.toastBottomVideoView(R.string.other_user_accessing);
                                        mViewManager.notifyWebAPICallback(data);
                                        result = true;
                                    }
                                    break;
                                case ExtDeviceNetworkInterface.HDCAM_JSON_STOP_LIVE_STREAM:
                                    // A streaming error on stop-live is dropped without a message.
                                    result = true;
                                    break;
                                case ExtDeviceNetworkInterface.HDCAM_JSON_PLAYBACK_CONTROL:
                                    // A playback-control error is not treated as one; the callback
                                    // handles the reply.
                                    result = false;
                                    break;
                                default:
                                    // For any other request, fresh state and stream info are
                                    // requested. mIsRcvErrLiveStart makes the stream-info reply
                                    // close the open dialog.
                                    getCameraState();
                                    getStreamInfo();
                                    mIsRcvErrLiveStart = true;
                                    result = true;
                                    break;
                                }
                                break;
                            }
                        case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_SD_FULL:
                            // A full SD card closes the current dialog and shows camera dialog
                            // 1001.
                            mViewManager.removeDialog();
                            mViewManager.showDialogCameraActivity(1001);
                            result = true;
                            break;
                        case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_SD_DISCONNECTED:
                            // SD disconnected is ignored for smart-recording set, so that reply
                            // reaches the callback. Other requests release a held lock if needed
                            // and show dialog 1004.
                            if (data.getId() != ExtDeviceNetworkInterface.HDCAM_JSON_SMART_RECORDING_SET) {
                                if (mIsReleaseHdcamLock) {
                                    doReleaseHdcamLock();
                                }
                                mViewManager.showDialogCameraActivity(1004);
                                result = true;
                            }
                            break;
                        case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_SD_WRITING_ERROR:
                        case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_SD_READING_ERROR:
                            // Write and read errors share one path: the lock is released when
                            // needed, then camera dialog 1003 is shown.
                            if (mIsReleaseHdcamLock) {
                                //ロック解除
                                doReleaseHdcamLock();
                            }
                            mViewManager.removeDialog();
                            mViewManager.showDialogCameraActivity(1003);
                            result = true;
                            break;
                        case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_SD_WRITE_PROTECT:
                            // Write protection releases the lock when needed and shows camera
                            // dialog 1002.
                            if (mIsReleaseHdcamLock) {
                                doReleaseHdcamLock();
                            }
                            mViewManager.removeDialog();
                            mViewManager.showDialogCameraActivity(1002);
                            result = true;
                            break;
                        case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_SD_ABNORMAL:
                            // An abnormal SD card releases the lock when needed and shows camera
                            // dialog 1005.
                            if (mIsReleaseHdcamLock) {
                                doReleaseHdcamLock();
                            }
                            mViewManager.removeDialog();
                            mViewManager.showDialogCameraActivity(1005);
                            result = true;
                            break;
                        case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_SD_USED_BY_OTHER_USER:
                            mViewManager.removeDialog();
                            // Only record start and stop get a toast here; other requests just
                            // lose their dialog. All count as errors.
                            switch(data.getId()){
                            case ExtDeviceNetworkInterface.HDCAM_JSON_START_RECORD:
                                mViewManager.toastBottomVideoView(R.string.other_user_accessing);
                                break;

                            case ExtDeviceNetworkInterface.HDCAM_JSON_STOP_RECORD:
                                mViewManager.toastBottomVideoView(R.string.hdcam_cannot_stop_recording);
                                break;

                            default:
                                //do nothing
                                break;
                            }
                            result = true;
                            break;
                        // These two local codes, 730 and 731, share camera dialog 29.
                        case HDCAM_RESULT_ERR_NOW_RECORDING:
                        case HDCAM_RESULT_ERR_EXIST_OTHER_FILE:
                            mViewManager.removeDialog();
                            mViewManager.showDialogCameraActivity(29);
                            result = true;
                            break;
                        default:
                            // Unknown result codes show error dialog 32 with the request id and
                            // result.
                            String msg = "HTTP Request Responce Error : ID = " + data.getId() + " , result = "
                                    + jObj.getInt("result");
                            mViewManager.showCommonErrDialog(32, msg);
                            result = true;
                            break;
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // JSONの解析に失敗したとき
            e.printStackTrace();
            // Dialog 1 here reports only the request id, since the result could not be read.
            String msg = "HTTP Request Responce Error : ID = " + data.getId();
            mViewManager.showCommonErrDialog(1, msg);
        }

        return result;
    }

    /**
     * 受信したレスポンスデータによりロック解除が必要な条件に合うかどうか<p>
     * @param data レスポンスのイベントデータ
     * @return true : ロック解除が必要な条件に適合する<p>
     *         false: ロック解除が必要な条件に適合しない<p>
     */
    private boolean checkNeedReleaseLock(WebAPIData data) {

        // True only when the HD camera activity is in front, the reply is a date-list request or
        // result, and the locking flag is set. Only these SD-error replies trigger
        // doReleaseHdcamLock.
        boolean ret = false;

        if (mViewManager.getActivity() == HdcamActivity.class) {
            int reqCode = data.getId();
            switch (reqCode) {
            case ExtDeviceNetworkInterface.HDCAM_JSON_GET_RC_DT_LST:
            case ExtDeviceNetworkInterface.HDCAM_JSON_GET_RSLT_RC_DT_LST:
                if (mSecurityModelInterface.isHdcamLocking()) {
                    ret = true;
                }
                break;
            default:
                // do nothing
                break;
            }
        }

        return ret;
    }

    /**
     * ロック解除<p>
     */
    private void doReleaseHdcamLock() {

        HmdectLog.w("[HD_CAMERA_LOG] HDCAM lock release.");

        try {
            // The locking flag is cleared only after the cancel call returns. If cancel throws,
            // the flag stays true.
            mExtDeviceNetworkInterface.jsonCancelHDCamera();
            mSecurityModelInterface.setIsHdcamLocking(false);
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
        }
    }

    /**
     * 録画一覧で読み込んだ録画データをレスポンスデータとマージする
     * @param data APIレスポンスデータ
     */
    private void mergeRecordingListToResponseData(WebAPIData data) {

        // When isReflesh is true in the last file-list request, the reply replaces the cache. When
        // it is false, each entry of the new "Recoding" array is appended to the cached array in
        // place. Example: a cache of 100 entries plus a reply of 40 holds 140.
        boolean mIsFromBeginning = mRequestData.mRecordListGet.optBoolean("isReflesh");

        if (mIsFromBeginning) {
            mResponseData.mRecordListGet = data.getResponseToJSONObject();
        } else {
            try {
                JSONArray arrayFromHDcam;
                JSONArray arrayFromResponseData;

                arrayFromHDcam = getArrayRecordingFromResult(data.getResponseToJSONObject());
                arrayFromResponseData = getArrayRecordingFromResult(mResponseData.mRecordListGet);

                for (int i = 0; i < arrayFromHDcam.length(); i++) {
                    // The appended array is the one held inside mResponseData.mRecordListGet, so
                    // adding to it updates the cache directly without storing it back.
                    arrayFromResponseData.put(arrayFromHDcam.get(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
    * 録画ﾌｧｲﾙ一覧の記録結果格納ﾌﾟﾛﾊﾟﾃｨの取得
    * @param obj 取得対象のオブジェクト
    * @return 取得結果
    */
    private JSONArray getArrayRecordingFromResult(final JSONObject obj) {

        // The empty array is returned when the object or its "data" is missing. If "data" exists
        // but has no "Recoding" array, optJSONArray gives null instead.
        JSONArray arrayToReturn = new JSONArray();

        if (obj != null) {
            JSONObject jObj = obj.optJSONObject("data");
            if (jObj != null) {
                arrayToReturn = jObj.optJSONArray("Recoding");
            }
        }
        return arrayToReturn;
    }

    /**
     * 音声コントロールAPIの選択モード状態設定<p>
     */
    private void setAudioControl() {

        int nMuteVal = SecuritySettingsUtility.getInt(
        		mModelInterface.getAppContext().getContentResolver(), "camera_mute");
        // Audio is muted when the stored camera_mute setting is 1 or the general-settings screen
        // is shown, and set to listening otherwise.
        if (nMuteVal == 1
                || mViewManager.getView() == VIEW_KEY.SETTING_HDCAM_GENERAL) {
            // ミュート設定中、または一般設定画面表示中の場合
            mSecurityNetworkInterface.setAudioControl(StreamManager.AUDIO_CTRL_MUTE);
        } else {
            // 上記以外の場合
            mSecurityNetworkInterface.setAudioControl(StreamManager.AUDIO_CTRL_LISTENING);
        }
    }

    /**************************************************************************
     * eventTimerCamera メソッド
     *
     * ==処理概要==<br>
     * HD-CAM関連のタイマイベント発生時の処理
     *
     * ==引数==<br>
     * @param eventKey : タイマキー
     *
     * ==戻り値==<br>
     * @return 遷移先
     **************************************************************************
     */
    @Override
    public SECURITY_STATE_KEY eventTimerCamera(final TIMER_TYPE eventKey) {

        // Nothing runs when no HD camera is connected (number -1). The timer table maps each
        // ordinal to ordinal + 1, so case 40 matches the TIMER_TYPE with ordinal 39. Polling and
        // relay timers run before the busy-cancel check. The recording steps run only after it, so
        // a pending cancel stops them. The result is always NOT_CHANGE.
        SECURITY_STATE_KEY ret = SECURITY_STATE_KEY.NOT_CHANGE;

        // 接続中のHD-CAMがない場合は処理しない
        if (mSecurityModelInterface.getCurrentConnectedHdcamNumber() == -1) {
            return ret;
        }

        switch (timerTypeSwitchTable()[eventKey.ordinal()]) {
        case 40:
        case 63:
            // The relay limit notice is passed on only while a stream is playing.
            if (SecurityNetworkInterface.getInstance().isPlaying()) {
                mViewManager.eventNotifyRelayTimers(TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER);
            }
            break;
        case 43:
            getCameraState();
            break;
        case 57:
            getStreamInfo();
            break;
        default:
            break;
        }

        // キャンセル処理のビジー中は以降の処理を行わない
        if (mExtDeviceNetworkInterface.isBusyCancelFlg()) {
            return ret;
        }

        switch (timerTypeSwitchTable()[eventKey.ordinal()]) {
        // Both switches use the same index, so a timer matched in the first switch falls to
        // default in the second and sends nothing more.
        case 44:
            getRecordingDateFolder(); // 日付フォルダ一覧の取得
            break;

        case 45:
            getResultRecordingDateFolder(); // 日付フォルダ一覧の取得結果取得
            break;

        case 46:
            doRemoveAllRecordingDateFolder(); // 日付フォルダの全削除
            break;

        case 47:
            doRemoveIndivRecordingDateFolder(); // 日付フォルダの削除
            break;

        case 48:
            getResultRemoveRecordingFolder(); // 日付フォルダの削除結果取得
            break;

        case 49:
            getRecordingList(); // 個別ファイル一覧の取得
            break;

        case 50:
            getResultRecordingList(); // 個別ファイル一覧の取得結果取得
            break;

        case 51:
            doRemoveAllRecordingList(); // 個別ファイルの全削除
            break;

        case 52:
            doRemoveIndivRecordingList(); // 個別ファイルの削除
            break;

        case 53:
            getResultRemoveRecordingList(); // 個別ファイルの削除結果取得
            break;

        default:
            break;
        }

        return ret;
    }

    /**
     * カメラ状態の取得要求を送信する
     */
    @Override
    protected void getCameraState() {
        // ファーム更新中は処理を実行しない
        if (mSecurityModelInterface.isHdcamFirmwareUpdating()) {
            // During a firmware update only a log line is written, so polling sends nothing.
            HmdectLog.d("During the firmware update. Request Code:10307");
        } else {
            sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_GET_STATUS, null);
        }
    }

    /**
     * ストリーミング情報の取得要求を送信する<p>
     */
    protected void getStreamInfo() {
        // ファーム更新中は処理を実行しない
        if (mSecurityModelInterface.isHdcamFirmwareUpdating()) {
            // The same firmware guard applies to stream-info requests.
            HmdectLog.d("During the firmware update. Request Code:10106");
        } else {
            sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_GET_STREAM_INFO, null);
        }
    }

    /**
     * 録画日付フォルダ一覧の取得要求を送信する<p>
     */
    protected void getRecordingDateFolder() {
        // Sends the shared date-list request object; case 302 sets its getNumber before the first
        // call.
        sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_GET_RC_DT_LST,
                        mRequestData.mRecordListDateGet);
    }

    /**
     * 録画日付フォルダ一覧の取得結果取得
     */
    protected void getResultRecordingDateFolder() {
        sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_GET_RSLT_RC_DT_LST, null);
    }

    /**
     * 録画日付フォルダの全削除
     */
    protected void doRemoveAllRecordingDateFolder() {
        // The flag is set before sending, because the result reply reads it to choose between
        // re-fetching and refreshing.
        mIsDeleteAll = true;
        sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_REMOVE_ALL_RC_DT_FLDR, null);
    }

    /**
     * 録画日付フォルダの削除
     * 録画一覧画面・録画再生画面からの処理時は全削除として扱う
     */
    protected void doRemoveIndivRecordingDateFolder() {
        // A folder delete from the recording-list or playback view is marked as delete-all, so the
        // result reply clears both caches and re-fetches dates. From other views it only
        // refreshes.
        if ((mViewManager.getView() == VIEW_KEY.HDCAM_RECORDING_LIST)
                || (mViewManager.getView() == VIEW_KEY.HDCAM_REC_PLAY)) {
            mIsDeleteAll = true;
        } else {
            mIsDeleteAll = false;
        }
        sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_REMOVE_INDIV_RC_DT_FLDR, mRequestData.mRecordListAtDateDel);
    }

    /**
     * 録画日付フォルダの削除結果取得
     */
    protected void getResultRemoveRecordingFolder() {
        // Result poll for either folder-delete kind; the branch chosen depends on mIsDeleteAll.
        sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_GET_RSLT_RM_RC_DT_FLDR, null);
    }

    /**
     * 録画ファイル一覧の取得要求を送信する
     */
    protected void getRecordingList() {
        // Sends mRecordListGet as prepared; case 309 sets its getNumber.
        sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_GET_RC_LIST, mRequestData.mRecordListGet);
    }

    /**
     * 録画ファイル一覧の取得結果取得
     */
    protected void getResultRecordingList() {
        sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_GET_RSLT_RC_LIST, null);
    }

    /**
     * 録画ファイルの全削除
     */
    protected void doRemoveAllRecordingList() {
        // Marks delete-all before sending, so the file-delete result re-fetches the date list.
        mIsDeleteAll = true;
        sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_REMOVE_INDIV_RC_DT_FLDR, mRequestData.mRecordListAtDateDel);
    }

    /**
     * 録画ファイルの個別削除
     */
    protected void doRemoveIndivRecordingList() {
        // Sends mRecordFileDel with delete-all off, so the result keeps or leaves the current
        // list.
        mIsDeleteAll = false;
        sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_RMV_INDIV_RC_LIST, mRequestData.mRecordFileDel);
    }

    /**
     * 録画ファイルの削除結果取得
     */
    protected void getResultRemoveRecordingList() {
        // Result poll for file deletes.
        sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_GET_RSLT_RMV_RC_LIST, null);
    }

    /**
     * HD-CAM 再生コントロール
     */
    protected void doPlayBackControl() {
        sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_PLAYBACK_CONTROL, mRequestData.mHdcamRecPlayCtrl);
    }

    /**
     * JSON形式電文送信処理
     * @param reqCode リクエストコード
     * @param reqData リクエストデータ
     */

    private void sendJsonRequest(final int reqCode, final JSONObject reqData) {
        // Logs and sends the request; a null body sends the request with no data. Network failures
        // show error dialog 32 with the code and are not passed up, so callers go on as if the
        // request was sent.
        try {
            HmdectLog.d("[HD_CAMERA_LOG]SEND(json) " + "RequestCode:" + reqCode);
            mExtDeviceNetworkInterface.jsonRequestHDCamera(reqCode, reqData);
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            String msg = "HTTP Request Responce Error : reqCode = " + reqCode;
            mViewManager.showCommonErrDialog(32, msg);
        }
        return;
    }

    /**
     * Properties形式電文送信処理
     * @param reqCode リクエストコード
     * @param reqData リクエストデータ
     */
    private void sendPropertiesRequest(final int reqCode, final Properties reqData) {
        // Same flow as sendJsonRequest for Properties bodies, with the same dialog 32 on failure.
        try {
            HmdectLog.d("[HD_CAMERA_LOG]SEND(Properties) " + "RequestCode:" + reqCode);
            mExtDeviceNetworkInterface.propertiesRequestHDCamera(reqCode, reqData);
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            String msg = "HTTP Request Responce Error : reqCode = " + reqCode;
            mViewManager.showCommonErrDialog(32, msg);
        }
        return;
    }

    /**************************************************************************
     * eventUiStartHome メソッド
     *
     * ==処理概要==<br>
     * ホームイベント処理
     *
     * ==引数==<br>
     *   - なし<br>
     *
     * ==戻り値==<br>
     * @return 次の状態(KEY)
     **************************************************************************
     */
    @Override
    public SECURITY_STATE_KEY eventUiStartHome() {

        // HD-CAMリクエスト用のデータを全てクリア
        CameraRequestData.getInstance().allDataClear();

        // HD-CAMレスポンス用のデータを全てクリア
        CameraResponseData.getInstance().allDataClear();

        // その他共通の後処理を行う
        return super.eventUiStartHome();
    }

    /**************************************************************************
     * eventTelephoneStateRinging メソッド
     *
     * ==処理概要==<br>
     * 着信イベント処理
     *
     * ==引数==<br>
     *   - なし<br>
     *
     * ==戻り値==<br>
     * @return 次の状態(KEY)
     **************************************************************************
     */
    @Override
    public SECURITY_STATE_KEY eventTelephoneStateRinging() {

        // Runs only while an HD camera is connected or connecting; otherwise NOT_CHANGE is
        // returned. It stops video and live streaming, closes the list and start activities if
        // open, and cleans up by foreground activity. It returns CAMERA_LIST after closing the HD
        // camera activity when no camera is registered, and HOME otherwise.
        SECURITY_STATE_KEY ret = SECURITY_STATE_KEY.NOT_CHANGE;

        if (mSecurityNetworkInterface.isHdcamConnected()
                || mSecurityNetworkInterface.isHdcamConnecting()) {
            // HD-CAM接続中・接続完了の場合

            // 映像を停止する
            mSecurityNetworkInterface.stopVideo();
            sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_STOP_LIVE_STREAM, null);
            // ビデオリスト画面をクローズ
            if (mViewManager.isStartedStartActivity()) {
                mViewManager.finishListActivity();
                mViewManager.finishStartActivity();
            }

            // The activity is read after the list and start activities were closed, so it names
            // whatever remains in front.
            Class<?> activity = mViewManager.getActivity();
            if (activity == HdcamActivity.class) {
                mSecurityNetworkInterface.executeHdcamDisconnect();
            } else if (activity == SmartRecordingConfigureTriggerActivity.class) {
                // スマートレコーディング設定中は追加処理しない。
            } else if (activity == HdcamRecordingDateListActivity.class) {
                // Leaving the date-list screen releases the recording lock, stops state polling
                // and drops the cached per-camera settings.
                sendJsonRequest(ExtDeviceNetworkInterface.HDCAM_JSON_RELEASE_LOCK_RC_LIST, null);
                //カメラ状態更新タイマの停止
                mModelInterface.stopTimer(TIMER_TYPE.CAMERA_STATE_UPDATE);
                // 保持している カメラ毎個別設定レスポンスデータをクリア
                mResponseData.setHdcamIndividualSettingResponseData(null);
            } else if( (activity == HdcamRecordingListActivity.class)
                    || (activity == HdcamRecordingPlayActivity.class)
                    || (activity == HdcamDeregistrationSelectActivity.class)) {
                // 録画一覧画面、録画再生画面、登録解除選択画面の場合は追加処理しない。
            } else {
                //カメラ状態更新タイマの停止
                mModelInterface.stopTimer(TIMER_TYPE.CAMERA_STATE_UPDATE);
                // 保持している カメラ毎個別設定レスポンスデータをクリア
                mResponseData.setHdcamIndividualSettingResponseData(null);
            }

            // カメラが1つも登録されていない場合は、画面をクローズする
            if (mModelInterface.getBaseInfoCount(true) == 0) {
                // With no camera registered, the HD camera activity is closed, since there is
                // nothing left to return to.
                mViewManager.killHdcamActivity();
                ret = SECURITY_STATE_KEY.CAMERA_LIST;
            } else {
                ret = SECURITY_STATE_KEY.HOME;
            }

        }
        return ret;
    }

    /**************************************************************************
     * eventVpqRequestCallback メソッド
     *
     * ==処理概要==<br>
     * VPQ接続完了のコールバック時
     *
     * ==引数==<br>
     * @param reqResult : リクエスト結果
     *
     * ==戻り値==<br>
     * @return 遷移先
     **************************************************************************
     */
    @Override
    public SECURITY_STATE_KEY eventVpqRequestCallback(final int reqResult) {
        // reqResult is not read. The live view restarts live streaming, and every other view
        // restarts playback, which completes the retry that checkError started outside the home
        // network.
        if (mViewManager.getView() == VIEW_KEY.HD_CAMERA) {
            //HD-CAM画面表示中の場合はライブを開始する
            mViewManager.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
        } else {
            //それ以外の場合は録画再生を開始する
            mViewManager.softKeyPress(VIEW_ITEM.HDCAM_REC_PLAY_START);
        }

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * ライブ視聴時間制限タイマーをキャンセルします
     */
    private void stopRelayTimer() {
        // Both relay limit timers are stopped: the remaining-time timer and the first-call timer.
        mModelInterface.stopTimer(TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER);//残り時間タイマーを停止する
        mModelInterface.stopTimer(TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER_FIRST);//初回呼び出し用タイマーを停止する
    }

	/**
     * bitrate変更APIリクエストを送信する
     */
    private void sendBitrateRequestForRelayConnect() {
        // Defaults to inside home, so if the check throws, no bitrate change is sent.
        boolean isInsideHome = true;
        try {
            isInsideHome = mSecurityNetworkInterface.isHdcamInsideHome();
        } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
            e.printStackTrace();
        }
		//ホーム外＆Vianaに接続されている＆relay接続中のみbitrateを変更を行う
        if (!isInsideHome
                && mSecurityNetworkInterface.getVianaConnected()
                && mSecurityNetworkInterface.isRelayConnectedForHdcam()) {
			//接続種別2の場合の処理(128kbpsに変更)
           if (mSecurityNetworkInterface.getConnectionType() == 2) {
			    // Outside home, with the relay connected and getVianaConnected true, connection
			    // type 2 sends 128 and type 1 sends 512. Any other type sends nothing.
			    int bitrate = 128;
				sendSetTemporaryMaxBitrateRequest(bitrate);
			//接続種別1の場合の処理(512kbpsに変更)
		   } else if(mSecurityNetworkInterface.getConnectionType() == 1) {
			    int bitrate = 512;
				sendSetTemporaryMaxBitrateRequest(bitrate);
           }
        }
	}

	/**
     * bitrate変更APIリクエストを送信する
     * @param bitrate 変更値
     */
    private void sendSetTemporaryMaxBitrateRequest(int bitrate) {
        // Sent straight through the singleton, not through sendJsonRequest, so failures are only
        // printed and no dialog appears.
        HmdectLog.i("sendSetTemporaryMaxBitrateRequest bitrate:" + bitrate);
        try {
			JSONObject data = new JSONObject();
            data.put("maxBitrate", bitrate);
            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_SET_TEMP_MAX_BITRATE,
                    data);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the table once and caches it in the static field. Later calls return the same array.
     */
    static int[] viewItemSwitchTable() {
        if (viewItemSwitchTable != null) {
            return viewItemSwitchTable;
        }
        viewItemSwitchTable = VIEW_ITEM.switchTable();
        return viewItemSwitchTable;
    }

    /**
     * Same lazy caching for the VIEW_KEY table used by the all-settings reply.
     */
    static int[] viewKeySwitchTable() {
        if (viewKeySwitchTable != null) {
            return viewKeySwitchTable;
        }
        viewKeySwitchTable = VIEW_KEY.switchTable();
        return viewKeySwitchTable;
    }

    static int[] timerTypeSwitchTable() {
        if (timerTypeSwitchTable != null) {
            return timerTypeSwitchTable;
        }
        // Example: with 70 timer types, the table has 70 slots and slot 0 holds 1. A case label is
        // therefore always one more than the matching ordinal.
        int[] table = new int[TIMER_TYPE.values().length];
        for (TIMER_TYPE e : TIMER_TYPE.values()) {
            table[e.ordinal()] = e.ordinal() + 1;
        }
        timerTypeSwitchTable = table;
        return timerTypeSwitchTable;
    }
}
