/*
 * Runs the live-view screen of one selected camera, either an outdoor camera or a baby monitor, as
 * a state of the security state machine. eventUiCamera turns UI items into JSON requests through
 * sendRequest, and eventHttpRequestCallback handles each response. The response handler stores
 * results in the shared CameraRequestData and CameraResponseData objects and often sends a
 * follow-up request, choosing it from SecurityControlManager's mItem. Screens that need exclusive
 * access first go through SecurityResourceControl, and eventSecurityResourceControlCallback then
 * presses the paired item that sends the real request. Camera-state polling, the relay streaming
 * limit and the decode check run on timers, and stopUpdateTimers halts all three.
 */
package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.StreamManager;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import org.json.JSONException;
import org.json.JSONObject;

public class SecurityStateOutdoorBabyCamera extends SecurityBaseController {
    /**
     * Request bodies passed to sendRequest. mSelectCamera is the selected camera's JSON, and
     * response handlers write lullabyNo and recordStatus into it so that later UI events can
     * branch on them.
     */
    public CameraRequestData mRequestData = CameraRequestData.getInstance();
    /**
     * Stored responses. A non-null mCameraVoiceStart means a voice talk is running, and
     * mCameraStateGet's data object carries the alertKind that the view shows.
     */
    public CameraResponseData mResponseData = CameraResponseData.getInstance();

    /**
     * Set by checkError on ERR_CAMERA_OPE_NG or ERR_LIVE_START right after it asks for the camera
     * state; the next camera-state response removes the open dialog and clears this flag.
     */
    private boolean mIsRcvErrLiveStart;
    /**
     * True after stopUpdateTimers. While it is set, a camera-state response does not re-arm
     * CAMERA_STATE_UPDATE and the decode check does nothing. It is cleared only when
     * eventTimerCamera handles CAMERA_STATE_UPDATE, which the live-start response also calls
     * directly.
     */
    private boolean mStopGetState = false;

    @Override
    public SECURITY_STATE_KEY getState() {
        return SECURITY_STATE_KEY.OUTDOOR_BABY_CAMERA;
    }

    @Override
    public SECURITY_STATE_KEY eventUiStartHome() {
        // Both shared data objects are cleared before leaving for home, so a later camera session
        // does not start with this session's live info, settings or selected-camera flags.
        CameraRequestData.getInstance().allDataClear();
        CameraResponseData.getInstance().allDataClear();
        return super.eventUiStartHome();
    }

    /**
     * Nearly every item only sends a request or changes the view and returns NOT_CHANGE.
     * CAMERA_FINISH is the only item that returns another state (CAMERA_LIST). The effects of each
     * request show up later in eventHttpRequestCallback.
     */
    @Override
    public SECURITY_STATE_KEY eventUiCamera(VIEW_ITEM item){
        switch (item) {
            case CAMERA_LIST_START_LIVE:
                setDataLiveStart(mRequestData.mLiveStart, false);
                sendRequest(SecurityJsonInterface.CAMERA_START_LIB, mRequestData.mLiveStart);
                break;

            case CAMERA_LIST_STOP_LIVE:
                sendRequest(SecurityJsonInterface.CAMERA_STOP_LIB, mRequestData.mLiveEnd);
                break;

            // Resource pattern used by every *_DISP item: the resource is requested with the
            // matching *_GET item. On SUCCESS, eventSecurityResourceControlCallback presses that
            // item, so this method runs again with CAMERA_VOLUME_GET and the speaker request is
            // sent.
            case CAMERA_VOLUME_DISP:
                try {
                    SecurityResourceControl.getInstance().requestSecurityResourceControl(
                            SecurityJsonInterface.SECURITY_RESOURCE_GET, VIEW_ITEM.CAMERA_VOLUME_GET);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case CAMERA_VOLUME_GET:
                sendRequest(SecurityJsonInterface.CAMERA_GET_BABY_SPEAKER, mRequestData.mCameraSpeakerGet);
                break;

            case CAMERA_VOLUME_SET:
                sendRequest(SecurityJsonInterface.CAMERA_SET_BABY_SPEAKER, mRequestData.mCameraSpeakerSet);
                break;

            case CAMERA_MOVIE_START:
                try {
                    // Blocks the calling thread for one second before the manual recording
                    // request. If the thread is interrupted, the wait ends early and the request
                    // is still sent.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Unintended InterruptedException
                    // do nothing.
                }
                sendRequest(SecurityJsonInterface.CAMERA_START_MANUAL_REC, mRequestData.mRecordManualStart);
                break;

            case CAMERA_MOVIE_END:
                sendRequest(SecurityJsonInterface.CAMERA_STOP_MANUAL_REC, mRequestData.mRecordManualEnd);
                break;

            case CAMERA_VOICE_START:
                // stop the lullaby first if one is playing
                if (mRequestData.mSelectCamera.optInt("lullabyNo") >= 0) {
                    // CAMERA_STOP_BABY_SONG writes lullabyNo -1 on success, so any value of 0 or
                    // more means a song is on. A missing key also reads as 0 through optInt and
                    // takes this branch. When the stop response arrives with mItem
                    // CAMERA_VOICE_START, the handler sends CAMERA_START_SPEAK, so starting a talk
                    // becomes two requests.
                    sendRequest(SecurityJsonInterface.CAMERA_STOP_BABY_SONG, mRequestData.mBabyMonitorSongStop);
                } else {
                    sendRequest(SecurityJsonInterface.CAMERA_START_SPEAK, mRequestData.mCameraVoiceStart);
                }
                break;

            case CAMERA_VOICE_END:
                sendRequest(SecurityJsonInterface.CAMERA_STOP_SPEAK, mRequestData.mCameraVoiceStop);
                break;

            case OPERATION_LIMIT_RELEASE:
                try {
                    SecurityResourceControl.getInstance().requestSecurityResourceControl(
                            SecurityJsonInterface.SECURITY_RESOURCE_RELEASE, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case STREAM_RESTART:
                // Restarting the stream polls the state once, restarts video and then reapplies
                // the mute preference, because the audio setting is not carried over by
                // restartVideo here.
                getCameraState();
                mSecurityNetworkInterface.restartVideo();
                setAudioControl();
                mViewManager.refleshView();
                break;

            case CAMERA_FINISH:
                // Stops polling and relay timers and drops the live info's data, then hands
                // control to CAMERA_LIST directly; no live-end request is sent from this branch.
                stopUpdateTimers();
                mResponseData.mLiveInfoGet.remove("data");
                return SECURITY_STATE_KEY.CAMERA_LIST;

            case OUTDOOR_CAMERA_SETTING_DISP:
                try {
                    SecurityResourceControl.getInstance().requestSecurityResourceControl(
                            SecurityJsonInterface.SECURITY_RESOURCE_GET,
                            VIEW_ITEM.OUTDOOR_CAMERA_SETTING_GET);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case OUTDOOR_CAMERA_SETTING_GET:
                sendRequest(SecurityJsonInterface.CAMERA_GET_OUTDOOR_INFO, mRequestData.mCameraSettingGet);
                break;

            case OUTDOOR_CAMERA_SETTING_SET:
            case OUTDOOR_CAMERA_SETTING_SET_KEEP:
                // SET and SET_KEEP send the same body; the response handler tells them apart by
                // mItem, finishing the activity for SET and only refreshing for SET_KEEP.
                sendRequest(SecurityJsonInterface.CAMERA_SET_OUTDOOR_INFO, mRequestData.mCameraSettingSet);
                break;

            case OUTDOOR_CAMERA_BACK:
                mViewManager.setViewAfterFinish(VIEW_KEY.OUTDOOR_CAMERA);
                try {
                    // The settings-get response stopped video, so releasing the resource with
                    // CAMERA_LIST_START_LIVE makes the success callback press live start and bring
                    // the stream back on return.
                    SecurityResourceControl.getInstance().requestSecurityResourceControl(
                            SecurityJsonInterface.SECURITY_RESOURCE_RELEASE,
                            VIEW_ITEM.CAMERA_LIST_START_LIVE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case BABY_MONITOR_SETTING_SET_KEEP:
            case BABY_MONITOR_SETTING_SET:
                sendRequest(SecurityJsonInterface.CAMERA_SET_BABY_INFO, mRequestData.mBabyMonitorSettingSet);
                break;

            case BABY_MONITOR_SETTING_DISP:
                try {
                    SecurityResourceControl.getInstance().requestSecurityResourceControl(
                            SecurityJsonInterface.SECURITY_RESOURCE_GET,
                            VIEW_ITEM.BABY_MONITOR_SETTING_GET);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case BABY_MONITOR_SETTING_GET:
                if (mRequestData.mSelectCamera.optInt("lullabyNo") >= 0) {
                    sendRequest(SecurityJsonInterface.CAMERA_STOP_BABY_SONG, mRequestData.mBabyMonitorSongStop);
                } else {
                    sendRequest(SecurityJsonInterface.CAMERA_GET_BABY_INFO, mRequestData.mBabyMonitorSettingGet);
                }
                break;

            case BABY_MONITOR_BACK:
                mViewManager.setViewAfterFinish(VIEW_KEY.BABY_MONITOR);
                try {
                    SecurityResourceControl.getInstance().requestSecurityResourceControl(
                            SecurityJsonInterface.SECURITY_RESOURCE_RELEASE,
                            VIEW_ITEM.CAMERA_LIST_START_LIVE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case BABY_MONITOR_BACK_SENS:
                mViewManager.setViewAfterFinish(VIEW_KEY.BABY_MONITOR);
                try {
                    // Unlike BABY_MONITOR_BACK, no resource is released here; after a one-second
                    // blocking wait, live start is pressed directly.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Unintended InterruptedException
                    // do nothing.
                }
                mViewManager.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
                break;

            case OUTDOOR_CAMERA_AUDIO_RECORDING_SET:
                final JSONObject audioRecording = new JSONObject();
                try {
                    // Copies three fields of the outdoor settings body. If a key is missing,
                    // getInt throws, the exception is printed and the request is still sent with
                    // only the keys put before it.
                    audioRecording.put("deviceKind",
                            mRequestData.mCameraSettingSet.getInt("deviceKind"));
                    audioRecording.put("deviceNo",
                            mRequestData.mCameraSettingSet.getInt("deviceNo"));
                    audioRecording.put("recordwithSound",
                            mRequestData.mCameraSettingSet.getInt("recordwithSound"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendRequest(SecurityJsonInterface.CAMERA_SET_AUDIO_RECORDING, audioRecording);
                break;
            case BABY_MONITOR_AUDIO_RECORDING_SET:
                final JSONObject babyMonitorAudioRecording = new JSONObject();
                try {
                    // Same three fields as the outdoor case, but taken from the baby monitor
                    // settings body.
                    babyMonitorAudioRecording.put("deviceKind",
                            mRequestData.mBabyMonitorSettingSet.getInt("deviceKind"));
                    babyMonitorAudioRecording.put("deviceNo",
                            mRequestData.mBabyMonitorSettingSet.getInt("deviceNo"));
                    babyMonitorAudioRecording.put("recordwithSound",
                            mRequestData.mBabyMonitorSettingSet.getInt("recordwithSound"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendRequest(SecurityJsonInterface.CAMERA_SET_AUDIO_RECORDING, babyMonitorAudioRecording);
                break;

            case BABY_MONITOR_SENSOR_LOG_DISP:
            case BABY_MONITOR_SENSOR_LOG_GET:
                // end the voice talk first if it is running
                if (mResponseData.mCameraVoiceStart != null) {
                    // When the talk's stop response arrives with mItem still set to this item, the
                    // handler presses the same item again. With mCameraVoiceStart now null, this
                    // method then sends the sensor-list request.
                    sendRequest(SecurityJsonInterface.CAMERA_STOP_SPEAK, mRequestData.mCameraVoiceStop);
                } else {
                    sendRequest(SecurityJsonInterface.CAMERA_GET_BABY_SENSOR_LIST, mRequestData.mBabyMonitorHistory);
                }
                break;

            case BABY_MONITOR_MELODY_START:
                sendRequest(SecurityJsonInterface.CAMERA_START_BABY_SONG, mRequestData.mBabyMonitorSongStart);
                break;

            case BABY_MONITOR_MELODY_STOP:
                sendRequest(SecurityJsonInterface.CAMERA_STOP_BABY_SONG, mRequestData.mBabyMonitorSongStop);
                break;

            case CAMERA_STATE_NG_PUSH:
                cameraStateNgPush();
                break;

            case CAMERA_MOTION_PUSH:
                // set Alert State to Camera State Data
                try {
                    // Maps the notification's sensor state to alertKind: 2 for camera motion and 1
                    // for motion during entry delay; other states leave it unchanged. ALERT_STOP's
                    // response later sets it to 0. Without a data object, getJSONObject throws and
                    // the view is refreshed unchanged.
                    switch (mSecurityModelInterface.getNotifyDataSensor().getState()) {
                        case SecurityNotification.SENSOR_STATE_CAMERA_MOTION:
                            mResponseData.mCameraStateGet.getJSONObject("data")
                                    .put("alertKind", 2);
                            break;

                        case SecurityNotification.SENSOR_STATE_CAMERA_MOTION_ENTRY_DELAY:
                            mResponseData.mCameraStateGet.getJSONObject("data")
                                    .put("alertKind", 1);
                            break;

                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mViewManager.refleshViewCameraState();
                break;

            case ALERT_STOP:
                sendRequest(SecurityJsonInterface.SENSOR_STOP_REPORT_INFO, null);
                break;

            case DEVICE_PROFILES_DISP:
                // Stops timers and video before the live-end request; the CAMERA_STOP_LIB response
                // with mItem DEVICE_PROFILES_DISP then opens device settings.
                stopUpdateTimers();
                mSecurityNetworkInterface.stopVideo();
                sendRequest(SecurityJsonInterface.CAMERA_STOP_LIB, mRequestData.mLiveEnd);
                break;

            case CAMERA_STOP_UPDATE_TIMERS:
                stopUpdateTimers();
                break;

            case CAMERA_START_RELAY_TIMER:
                startRelayTimer();
                break;

            case CAMERA_LIMIT_STOP_LIVE:
                // Same teardown as DEVICE_PROFILES_DISP, but the live-end response only refreshes
                // the view. This item is pressed when the relay limit dialog is cancelled.
                stopUpdateTimers();
                mSecurityNetworkInterface.stopVideo();
                sendRequest(SecurityJsonInterface.CAMERA_STOP_LIB, mRequestData.mLiveEnd);
                break;

            case CAMERA_START_DECODE_COUNT_TIMER:
                startDecodeSuccessCountTimer();
                break;

            case CAMERA_LIST_PREPARE_FOR_START_LIVE:
                // isIndoorCamera defaults to true when missing, so such a camera gets the baby
                // info request. Both branches send mCameraSettingGet. Their responses check for
                // this item to decide whether recording with sound must be forced on before live
                // starts.
                if (mRequestData.mSelectCamera.optBoolean("isIndoorCamera", true)) {
                    sendRequest(SecurityJsonInterface.CAMERA_GET_BABY_INFO, mRequestData.mCameraSettingGet);
                } else {
                    sendRequest(SecurityJsonInterface.CAMERA_GET_OUTDOOR_INFO, mRequestData.mCameraSettingGet);
                }
                break;

            default:
                return SECURITY_STATE_KEY.NOT_CHANGE;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * The error check runs first, and a handled error returns mKey, which checkError always resets
     * to NOT_CHANGE. A JSONException anywhere in the switch stops handling at that point and falls
     * to NOT_CHANGE. The only other result is CAMERA_LIST, from a talk stop while mItem is
     * CAMERA_FINISH.
     */
    @Override
    public SECURITY_STATE_KEY eventHttpRequestCallback(int reqResult, int reqType, int reqCode,
                                                       JSONObject jObj, VIEW_ITEM viewItem) {
        try {
            debugLogCamera("RECV", reqCode, jObj);

            SecurityControlManager scm = SecurityControlManager.getInstance();
            if (checkError(reqCode, jObj)) {
                return mKey;
            }

            JSONObject jData = null;
            switch (reqCode) {
                case SecurityJsonInterface.CAMERA_START_LIB: // live start
                    jData = jObj.optJSONObject("data");
                    // Live info is kept only when data holds cameraArray. It is a copy made by a
                    // toString and parse round trip, so later edits to mLiveInfoGet do not touch
                    // mLiveStart.
                    if ((jData != null)
                            && jData.has("cameraArray")) {
                        mResponseData.mLiveInfoGet = new JSONObject(jObj.toString());
                        mRequestData.setDevice(mRequestData.mSelectCamera
                                .optInt("deviceNo"));
                    }
                    mResponseData.mLiveStart = jObj;
                    cameraSpeedSet(jData, true);

                    // Calling the timer handler directly clears mStopGetState and fetches the
                    // state at once instead of waiting for a first tick. Polling then continues
                    // through the CAMERA_GET_CAMERA_STATE responses.
                    eventTimerCamera(TIMER_TYPE.CAMERA_STATE_UPDATE);
                    startRelayTimer();

                    // ret stays false when data is absent, so a response without data takes the
                    // same failure path as a failed startVideo. getInt throws if either port is
                    // missing.
                    boolean ret = false; // Check Native-Playback
                    if ( null != jData ) {
                        ret = mSecurityNetworkInterface.startVideo(jData.getInt("videoPort"), jData.getInt("soundPort"), false);
                    }

                    if(!ret){
                        // On failure the session is torn down: timers stop, the network interface
                        // is marked logged out, pending HTTP requests stop, an error dialog is
                        // queued, and the view is not refreshed.
                        stopUpdateTimers();
                        mSecurityNetworkInterface.setLogIn(false);
                        mSecurityNetworkInterface.stopHttpRequest();
                        mViewManager.reserveShowCommonErrDialog(
                                1, "StartVideo Error:1 screen");
                        return SECURITY_STATE_KEY.NOT_CHANGE;
                    }
                    setAudioControl();
                    // A freshly started stream has no talk running, so the talk flag is cleared to
                    // keep the sensor-log and limit handling from trying to stop one.
                    mResponseData.mCameraVoiceStart = null;
                    mViewManager.refleshView();
                    break;

                case SecurityJsonInterface.CAMERA_STOP_LIB: // live end
                    // The next step depends on mItem. The two DISP items restart live right after
                    // it ends, DEVICE_PROFILES_DISP moves on to device settings, and every other
                    // item, CAMERA_LIMIT_STOP_LIVE included, only refreshes.
                    switch (scm.mItem) {
                        case OUTDOOR_CAMERA_DISP:
                        case BABY_MONITOR_DISP:
                            setDataLiveStart(mRequestData.mLiveStart, false);
                            sendRequest(SecurityJsonInterface.CAMERA_START_LIB, mRequestData.mLiveStart);
                            break;
                        case DEVICE_PROFILES_DISP:
                            mViewManager.setFinishOnPause(true);
                            mViewManager.softKeyPress(VIEW_ITEM.START_DEVICE_SETTING_DEVICE_SETTING);
                            break;
                        case CAMERA_LIMIT_STOP_LIVE:
                            mViewManager.refleshView();
                            break;
                        default:
                            mViewManager.refleshView();
                            break;
                    }
                    break;

                case SecurityJsonInterface.CAMERA_GET_BABY_SPEAKER: // camera speaker get
                    mResponseData.mCameraSpeakerGet = jObj;
                    // The response's own data object becomes the set body, with device ids added
                    // from the selected camera. Because it is not copied, these puts also appear
                    // inside mCameraSpeakerGet.
                    mRequestData.mCameraSpeakerSet = jObj.getJSONObject("data");
                    mRequestData.mCameraSpeakerSet.put("deviceNo",
                            mRequestData.mSelectCamera.getInt("deviceNo"));
                    mRequestData.mCameraSpeakerSet.put("deviceKind",
                            mRequestData.mSelectCamera.getInt("deviceKind"));
                    mViewManager.showDialogCameraActivity(11);
                    break;

                case SecurityJsonInterface.CAMERA_SET_BABY_SPEAKER: // camera speaker set
                    // The resource is released with no item, so the success callback returns true
                    // without pressing anything further.
                    mViewManager.removeDialog();
                    try {
                        SecurityResourceControl.getInstance().requestSecurityResourceControl(
                                SecurityJsonInterface.SECURITY_RESOURCE_RELEASE, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case SecurityJsonInterface.CAMERA_START_SPEAK: // camera voice start
                    mResponseData.mCameraVoiceStart = jObj;
                    mViewManager.refleshView();
                    break;

                case SecurityJsonInterface.CAMERA_STOP_SPEAK: // camera voice end
                    // The talk flag is cleared before the branch so that any re-pressed sensor-log
                    // item goes straight to the sensor-list request.
                    mResponseData.mCameraVoiceStart = null;

                    switch (scm.mItem) {
                        case CAMERA_FINISH:
                            sendRequest(SecurityJsonInterface.CAMERA_STOP_LIB, mRequestData.mLiveEnd);
                            return SECURITY_STATE_KEY.CAMERA_LIST;
                        case CAMERA_VOICE_END:
                            mViewManager.refleshView();
                            break;
                        case BABY_MONITOR_SENSOR_LOG_DISP:
                        case BABY_MONITOR_SENSOR_LOG_GET:
                            mViewManager.softKeyPress(scm.mItem);
                            break;
                        default:
                            break;
                    }
                    break;

                case SecurityJsonInterface.CAMERA_START_MANUAL_REC: // camera movie start
                    mResponseData.mRecordManualStart = jObj;
                    // The selected camera is marked as recording with its time reset to 0, and the
                    // view reads both values on refresh.
                    mRequestData.mSelectCamera.put("recordStatus", 1);
                    mRequestData.mSelectCamera.put("recordTime", 0);
                    mViewManager.refleshView();
                    break;

                case SecurityJsonInterface.CAMERA_STOP_MANUAL_REC: // camera movie end
                    mResponseData.mRecordManualEnd = jObj;
                    mRequestData.mSelectCamera.put("recordStatus", 0);

                    switch (scm.mItem) {
                        case CAMERA_MOVIE_END:
                            mViewManager.refleshView();
                            break;
                        default:
                            break;
                    }
                    break;

                case SecurityJsonInterface.CAMERA_GET_CAMERA_STATE: // camera state get

                    // Each state response re-arms CAMERA_STATE_UPDATE, whose tick requests the
                    // state again, so polling runs one response at a time. Once stopUpdateTimers
                    // has set mStopGetState, a response still in flight is saved but does not
                    // restart the loop.
                    if( mStopGetState == false) {
                        mModelInterface.startTimer(TIMER_TYPE.CAMERA_STATE_UPDATE);
                    }
                    saveCameraStateGet(jObj);
                    mViewManager.refleshViewCameraState();
                    if ( true == mIsRcvErrLiveStart ) {
                        mViewManager.removeDialog();
                        mIsRcvErrLiveStart = false;
                    }
                    break;

                case SecurityJsonInterface.CAMERA_GET_OUTDOOR_INFO: // // camera setting get
                    // When recording without sound is disabled and the request came from
                    // CAMERA_LIST_PREPARE_FOR_START_LIVE, the settings screen is not opened.
                    // sendRecodingWithSound instead ensures recording with sound is on and then
                    // leads on to live start.
                    if (mSecurityModelInterface.isDisableRecordingWithSound() &&
                            SecurityControlManager.getInstance().mItem == VIEW_ITEM.CAMERA_LIST_PREPARE_FOR_START_LIVE) {
                        sendRecodingWithSound(jObj);
                        break;
                    }
                    final String responsString = jObj.getJSONObject("data").toString();

                    mResponseData.mCameraSettingGet = jObj;
                    // The set body is a parsed copy of the response's data, so edits on the
                    // settings screen leave mCameraSettingGet as received. Device ids from the
                    // selected camera are added, and the stream stops before the settings view
                    // opens.
                    mRequestData.mCameraSettingSet = new JSONObject(responsString);
                    mRequestData.mCameraSettingSet.put("deviceNo",
                            mRequestData.mSelectCamera.getInt("deviceNo"));
                    mRequestData.mCameraSettingSet.put("deviceKind",
                            mRequestData.mSelectCamera.getInt("deviceKind"));

                    stopUpdateTimers();
                    mSecurityNetworkInterface.stopVideo();
                    mViewManager.setViewAfterFinish(VIEW_KEY.OUTDOOR_CAMERA_SETTINGS_MAIN);
                    break;

                case SecurityJsonInterface.CAMERA_SET_OUTDOOR_INFO: // // camera setting set
                    if (VIEW_ITEM.OUTDOOR_CAMERA_SETTING_SET == scm.mItem) {
                        mViewManager.finishActivity();
                    } else if (VIEW_ITEM.OUTDOOR_CAMERA_SETTING_SET_KEEP == scm.mItem) {
                        mViewManager.refleshView();
                    }
                    break;

                case SecurityJsonInterface.CAMERA_START_BABY_SONG: // baby monitor song start
                    // The requested song number is copied into the selected camera, so later
                    // voice-start and settings-get events know they must stop the song first.
                    mRequestData.mSelectCamera.put("lullabyNo",
                            mRequestData.mBabyMonitorSongStart.getInt("lullabyNo"));
                    mViewManager.refleshView();
                    break;

                case SecurityJsonInterface.CAMERA_STOP_BABY_SONG: // baby monitor song stop
                    // -1 marks that no song is playing. The branch below continues whichever chain
                    // sent the stop: the voice talk or the baby settings get.
                    mRequestData.mSelectCamera.put("lullabyNo", -1);

                    if (VIEW_ITEM.CAMERA_VOICE_START == scm.mItem) {
                        sendRequest(SecurityJsonInterface.CAMERA_START_SPEAK, mRequestData.mCameraVoiceStart);
                    } else if (VIEW_ITEM.BABY_MONITOR_SETTING_GET == scm.mItem) {
                        sendRequest(SecurityJsonInterface.CAMERA_GET_BABY_INFO, mRequestData.mBabyMonitorSettingGet);
                    } else {
                        mViewManager.refleshView();
                    }
                    break;

                case SecurityJsonInterface.CAMERA_GET_BABY_SENSOR_LIST: // baby monitor history
                    mResponseData.mBabyMonitorHistory = jObj;

                    // Opened from DISP, the stream stops and the log screen opens; otherwise the
                    // list is only refreshed in place.
                    if (scm.mItem == VIEW_ITEM.BABY_MONITOR_SENSOR_LOG_DISP) {
                        stopUpdateTimers();
                        mSecurityNetworkInterface.stopVideo();
                        mViewManager.setViewAfterFinish(VIEW_KEY.BABY_MONITOR_SENSOR_LOG);
                    } else {
                        mViewManager.refleshView();
                    }
                    break;

                case SecurityJsonInterface.CAMERA_GET_BABY_INFO:// // baby monitor setting get
                    if (mSecurityModelInterface.isDisableRecordingWithSound() &&
                            SecurityControlManager.getInstance().mItem == VIEW_ITEM.CAMERA_LIST_PREPARE_FOR_START_LIVE) {
                        sendRecodingWithSound(jObj);
                        break;
                    }
                    // Same flow as the outdoor settings get, using the baby monitor bodies and
                    // settings view.
                    final String responseString = jObj.getJSONObject("data").toString();

                    mResponseData.mBabyMonitorSettingGet = jObj;
                    mRequestData.mBabyMonitorSettingSet = new JSONObject(responseString);
                    mRequestData.mBabyMonitorSettingSet.put("deviceNo",
                            mRequestData.mSelectCamera.getInt("deviceNo"));
                    mRequestData.mBabyMonitorSettingSet.put("deviceKind",
                            mRequestData.mSelectCamera.getInt("deviceKind"));

                    stopUpdateTimers();
                    mSecurityNetworkInterface.stopVideo();
                    mViewManager.setViewAfterFinish(VIEW_KEY.BABY_MONITOR_SETTINGS_MAIN);
                    break;

                case SecurityJsonInterface.CAMERA_SET_BABY_INFO: // // baby monitor setting set
                    if (VIEW_ITEM.BABY_MONITOR_SETTING_SET == scm.mItem) {
                        mViewManager.finishActivity();
                    } else if (VIEW_ITEM.BABY_MONITOR_SETTING_SET_KEEP == scm.mItem) {
                        mViewManager.refleshView();
                    }
                    break;

                case SecurityJsonInterface.SENSOR_STOP_REPORT_INFO: // alert stop
                    // alertKind 0 clears the alert that CAMERA_MOTION_PUSH set.
                    mResponseData.mCameraStateGet.getJSONObject("data").put("alertKind", 0);
                    mViewManager.removeDialog();
                    mViewManager.refleshViewCameraState();
                    break;

                case SecurityJsonInterface.CAMERA_SET_AUDIO_RECORDING:
                    // When recording without sound is disabled and the request did not come from
                    // one of the two user audio-recording items, it was the forced switch from
                    // sendRecodingWithSound. Releasing the resource with CAMERA_LIST_START_LIVE
                    // then starts live.
                    if (mSecurityModelInterface.isDisableRecordingWithSound() && !(
                            SecurityControlManager.getInstance().mItem == VIEW_ITEM.BABY_MONITOR_AUDIO_RECORDING_SET
                                    || SecurityControlManager.getInstance().mItem == VIEW_ITEM.OUTDOOR_CAMERA_AUDIO_RECORDING_SET)) {
                        SecurityResourceControl.getInstance().requestSecurityResourceControl(
                                SecurityJsonInterface.SECURITY_RESOURCE_RELEASE, VIEW_ITEM.CAMERA_LIST_START_LIVE);
                        break;
                    }
                    mViewManager.refleshView();
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * recordwithSound defaults to 1 when missing. Example: data {"recordwithSound":0} sends
     * {"deviceKind":k,"deviceNo":n,"recordwithSound":1}, and its response, with mItem still
     * PREPARE, releases the resource and starts live. Device ids always come from
     * mCameraSettingSet. If that body lacks them, getInt throws, the message is logged and nothing
     * is sent.
     */
    private void sendRecodingWithSound(JSONObject jObj) {
        try {
            final int recordingOn = jObj.getJSONObject("data").optInt("recordwithSound", 1);
            if (1 == recordingOn) {
                SecurityResourceControl.getInstance().requestSecurityResourceControl(
                        SecurityJsonInterface.SECURITY_RESOURCE_RELEASE,
                        VIEW_ITEM.CAMERA_LIST_START_LIVE);
            } else {
                final JSONObject audioRecordingForUsC = new JSONObject();
                audioRecordingForUsC.put("deviceKind", mRequestData.mCameraSettingSet.getInt("deviceKind"));
                audioRecordingForUsC.put("deviceNo", mRequestData.mCameraSettingSet.getInt("deviceNo"));
                audioRecordingForUsC.put("recordwithSound", 1);
                sendRequest(SecurityJsonInterface.CAMERA_SET_AUDIO_RECORDING, audioRecordingForUsC);
            }
        } catch (JSONException e1) {
            HmdectLog.e(e1.getMessage());
        }
    }

    /**
     * Returns true only for HTTP 200 with result ERR_OTHER_USE or SUCCESS. A non-200 status, a
     * null body, any other result or a JSONException gives false.
     */
    @Override
    public boolean eventSecurityResourceControlCallback(int reqResult, int reqType, int reqCode,
                                                        JSONObject jObj, final VIEW_ITEM viewItem) {
        boolean ret = false;
        try {
            debugLogCamera("RECV", reqCode, jObj);

            if (200 == reqResult) {
                if (jObj == null) {
                    return ret;
                }
                int jsonResult = jObj.getInt("result");
                // resource is used by another user
                if (SecurityJsonInterface.ERR_OTHER_USE == jsonResult) {
                    HmdectLog.d("viewItem :" + viewItem);
                    // During the prepare step another user's hold does not block live start; live
                    // start is pressed anyway, skipping the recording check. In every other case
                    // the dialog closes and a toast reports the other user.
                    if ((SecurityJsonInterface.SECURITY_RESOURCE_GET == reqCode
                            || SecurityJsonInterface.SECURITY_RESOURCE_RELEASE == reqCode)
                            && VIEW_ITEM.CAMERA_LIST_PREPARE_FOR_START_LIVE == viewItem) {
                        mViewManager.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
                    } else {
                        mViewManager.removeDialog();
                        mViewManager.toastBottomVideoView(R.string.other_user_accessing);
                    }
                    ret = true;
                } else if (SecurityJsonInterface.SUCCESS == jsonResult) {
                    // A null item, as sent after a speaker set or an operation limit release, ends
                    // the flow here. Otherwise the item is pressed, which sends the request the
                    // resource was taken for.
                    if (null == viewItem) {
                        ret = true;
                    } else {
                        mViewManager.softKeyPress(viewItem);
                        ret = true;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public SECURITY_STATE_KEY eventTimerCamera( TIMER_TYPE type ) {
        switch( type ) {
        case CAMERA_STATE_UPDATE:
            mStopGetState = false;
            getCameraState();
            break;
        case RELAY_LIMIT_STREAMING_TIMER: {
            // If the limit dialog is not cancelled, the limit timer is re-armed for another
            // period. If it is cancelled, the talk flag clears and CAMERA_LIMIT_STOP_LIVE stops
            // timers and video and sends live end.
            final boolean is_canceled = mViewManager.showRelayLimitDialog();
            if (false == is_canceled) {
                startRelayTimer();
            } else {
                mResponseData.mCameraVoiceStart = null;
                mViewManager.softKeyPress(VIEW_ITEM.CAMERA_LIMIT_STOP_LIVE);
            }
            break;
        }
        case DECODE_SUCCESS_COUNT_CHECK_TIMER: {
            // The decode check runs only when isCountryCodeGermany is true and polling has not
            // been stopped. A count of 0 or less shows dialog 35 and ends the check; a positive
            // count re-arms it through startDecodeSuccessCountTimer.
            if (!mSecurityModelInterface.isCountryCodeGermany()) {
                return SECURITY_STATE_KEY.NOT_CHANGE;
            }
            if ( mStopGetState == false) {
                final int count = mSecurityNetworkInterface.getVideoDecodeSuccessCount();
                HmdectLog.d("[CAMERA_LOG] [" + getClass().getSimpleName() + "] getVideoDecodeSuccessCount=" + count);
                if (count <= 0) {
                    mViewManager.showDialogCameraActivity(35);
                } else {
                    startDecodeSuccessCountTimer();
                }
            }
            break;
        }
        default:
            break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Returns true when the response's result was handled here, and the caller then does nothing
     * more. Example: result 203 removes the open dialog, shows dialog 15 and returns true. A body
     * without result prints the exception and returns false, so the caller processes it normally.
     */
    public boolean checkError( int reqCode, JSONObject jObj ) {
        mKey = SECURITY_STATE_KEY.NOT_CHANGE;

        try {
            int result = 0;
            result = jObj.getInt( "result" );

            switch( result ) {
            case SecurityJsonInterface.ERR_OTHER_USE:
                mViewManager.refleshView();
                mViewManager.toastBottomVideoView(R.string.other_user_accessing);
                if (reqCode == SecurityJsonInterface.CAMERA_START_BABY_SONG) { // baby monitor song start fail
                    // A failed song start resets lullabyNo to -1, so later voice or settings
                    // events do not send a stop for a song that never began.
                    mRequestData.mSelectCamera.put("lullabyNo", -1);
                }
                return true;
            case 200:
                mViewManager.removeDialog();
                mViewManager.showDialogCameraActivity(22);
                return true;
            case 201:
                mViewManager.removeDialog();
                mViewManager.showDialogCameraActivity(24);
                return true;
            case 202:
                mViewManager.removeDialog();
                mViewManager.showDialogCameraActivity(21);
                return true;
            case 203:
                mViewManager.removeDialog();
                mViewManager.showDialogCameraActivity(15);
                return true;
            case 204:
                mViewManager.removeDialog();
                mViewManager.showDialogCameraActivity(23);
                return true;
            case SecurityJsonInterface.ERR_CAMERA_OPE_NG:
            case SecurityJsonInterface.ERR_LIVE_START:
                // The state request is sent and the flag is set; the next camera-state response
                // removes the dialog that is showing.
                getCameraState();
                mIsRcvErrLiveStart = true;
                return true;
            case SecurityJsonInterface.ERR_SEQUENCE:
            case SecurityJsonInterface.ERR_DATA:
                // For a state request these errors only re-arm polling so the loop keeps running.
                // For any other request they break out and return false, so the response handler
                // processes them.
                if ( reqCode == SecurityJsonInterface.CAMERA_GET_CAMERA_STATE ) {
                    mModelInterface.startTimer( TIMER_TYPE.CAMERA_STATE_UPDATE );
                    return true;
                }
                break;
            default:
                break;
            }
        } catch( JSONException e ) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The brightness and area settings views always mute. Every other view reads "camera_mute": 1
     * mutes, and any other value selects listening.
     */
    public void setAudioControl() {
        final VIEW_KEY key = mViewManager.getView();

        if ( ( key != VIEW_KEY.OUTDOOR_CAMERA_SETTINGS_BRIGHT )
                && ( key != VIEW_KEY.OUTDOOR_CAMERA_SETTINGS_AREA ) ) {
            int value = SecuritySettingsUtility.getInt(mModelInterface.getAppContext().getContentResolver(), "camera_mute");
            if (1 == value) {
                mSecurityNetworkInterface.setAudioControl(StreamManager.AUDIO_CTRL_MUTE);
            } else {
                mSecurityNetworkInterface.setAudioControl(StreamManager.AUDIO_CTRL_LISTENING);
            }
        } else {
            mSecurityNetworkInterface.setAudioControl( StreamManager.AUDIO_CTRL_MUTE );
        }
    }

    protected void startRelayTimer() {
        // Both the relay limit and the decode check need getVianaConnected and isRelayConnected to
        // be true; the decode check also needs connection type 1.
        if ( true == mSecurityNetworkInterface.getVianaConnected() && true == mSecurityNetworkInterface.isRelayConnected() ) {
            mModelInterface.startTimer( TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER );
            if ( 1 == mSecurityNetworkInterface.getConnectionType() ) {
                mModelInterface.startTimer( TIMER_TYPE.DECODE_SUCCESS_COUNT_CHECK_TIMER );
            }
        }
    }

    protected void startDecodeSuccessCountTimer() {
        // Uses the same conditions as startRelayTimer but arms only the decode check. The check
        // re-arms itself through this method after each positive count.
        if ( true == mSecurityNetworkInterface.getVianaConnected() && true == mSecurityNetworkInterface.isRelayConnected() &&
                1 == mSecurityNetworkInterface.getConnectionType() ) {
            mModelInterface.startTimer( TIMER_TYPE.DECODE_SUCCESS_COUNT_CHECK_TIMER );
        }
    }

    protected void stopUpdateTimers() {
        // The flag is set before the timers stop, so a state response already in flight cannot
        // restart polling.
        mStopGetState = true;
        mModelInterface.stopTimer( TIMER_TYPE.CAMERA_STATE_UPDATE );
        mModelInterface.stopTimer( TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER );
        mModelInterface.stopTimer( TIMER_TYPE.DECODE_SUCCESS_COUNT_CHECK_TIMER );
    }

    @Override
    public void eventIncoming() {
        // An incoming call tears down the stream and requests live end; the CAMERA_STOP_LIB
        // response then acts on whatever mItem holds.
        super.eventIncoming();
        stopUpdateTimers();
        mSecurityNetworkInterface.stopVideo();
        sendRequest(SecurityJsonInterface.CAMERA_STOP_LIB, mRequestData.mLiveEnd);
    }

    @Override
    public void eventNotifyCallLog() {
        // Stops polling and video without sending a live-end request.
        super.eventNotifyCallLog();
        stopUpdateTimers();
        mSecurityNetworkInterface.stopVideo();
    }

    @Override
    public void eventNotifyTam() {
        // Same as the call-log event, and the speaker is also turned on.
        super.eventNotifyTam();
        stopUpdateTimers();
        mSecurityNetworkInterface.stopVideo();
        mModelInterface.setSpeakerOn(true);
    }

    @Override
    public SECURITY_STATE_KEY eventTelephoneStateRinging() {
        final SECURITY_STATE_KEY ret = SECURITY_STATE_KEY.NOT_CHANGE;
        // kill home when incoming call
        mSecurityModelInterface.setSettingMap( "killActivity", true );
        mViewManager.setResetStateMachine();
        mViewManager.getResetStateMachine().execute(0);
        mSecurityModelInterface.setShowQuickAccess( false );
        mSecurityModelInterface.setIsHubRebootingInCountry( false );
        // When getBaseConnect returns 5, the top-activity flag is set and the update display is
        // turned off, after the log line.
        if (mSecurityModelInterface.getBaseConnect() == 5){
            HmdectLog.i("[FW_Update]ホームキー押下されたので次回FWアップデートチェック");
            mSecurityModelInterface.isHmdectTopActivity(true);
            mSecurityModelInterface.setShowUpdate( false );
        }
        mSecurityModelInterface.setShowedDeviceUpdateDialog( false );
        return ret;
    }
}
