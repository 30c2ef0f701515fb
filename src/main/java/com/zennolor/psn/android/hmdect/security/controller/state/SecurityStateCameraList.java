/*
 * Acts as the camera-list state of a security state machine: it turns UI events, HTTP and web API
 * callbacks, and timer ticks into requests to the base and into view changes, and returns the next
 * state key. Live view runs as a chain: an optional live-info fetch, then a start request, then
 * the video stream and its timers. Stopping sends a stop request, and its response is routed by
 * the control manager's mItem to home, a restart, common settings or the recording list. Camera
 * state is polled: each CAMERA_STATE_UPDATE tick requests state, and each response re-arms the
 * timer unless stopUpdateTimers has set mStopGetState. Request and response bodies are kept in the
 * shared CameraRequestData and CameraResponseData singletons.
 */
package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.StreamManager;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecurityStateCameraList extends SecurityBaseController {
    /**
     * Request bodies sent by this state, such as mLiveStart, mLiveEnd, the common-setting bodies
     * and the record-date-list body, are read from and written into this shared instance.
     */
    public CameraRequestData mRequestData = CameraRequestData.getInstance();
    /**
     * Responses are cached here. The isNull("data") check on mLiveInfoGet decides whether a
     * live-info fetch must come before starting live.
     */
    public CameraResponseData mResponseData = CameraResponseData.getInstance();
    
    /**
     * Set by stopUpdateTimers and cleared only when a CAMERA_STATE_UPDATE tick fires. It stops a
     * state response that arrives after a stop from re-arming the polling timer, and it stops the
     * decode-count check from acting.
     */
    private boolean mStopGetState = false;
	/**
	 * Set when checkError sees ERR_LIVE_START. The next camera-state response handled on the
	 * CAMERA_LIST view removes the dialog and clears the flag.
	 */
	private boolean mIsRcvErrLiveStart;
    @Override
    public SECURITY_STATE_KEY getState() {
        return SECURITY_STATE_KEY.CAMERA_LIST;
    }
    
    /**
     * Clears the shared request and response data before the base class switches home, so no
     * cached live info or responses carry over to a later camera session.
     */
    @Override
    public SECURITY_STATE_KEY eventUiStartHome() {
        CameraRequestData.getInstance().allDataClear();
        CameraResponseData.getInstance().allDataClear();
        return super.eventUiStartHome();
    }
    
    /**
     * The back key never changes state here; it only redirects the view. With zero base infos,
     * leaving deregistration goes to the start camera-select top instead of the camera select
     * screen.
     */
    @Override
    public SECURITY_STATE_KEY eventUiBack() {
        switch (mViewManager.getView()) {
        case HDCAM_DEREGISTRATION:
            if (mModelInterface.getBaseInfoCount(true) == 0) {
                mViewManager.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
            } else {
                mViewManager.softKeyPress(VIEW_ITEM.CAMERA_SELECT);
            }
            break;
        case HDCAM_EXPAND_YOUR_SYSTEM:
            mViewManager.otherPress(VIEW_ITEM.START_HOMESECURITY_TOP);
            break;
        default:
            break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
    
    /**
     * Dispatches camera UI items. Items that only send a request return NOT_CHANGE and finish
     * their work in eventHttpRequestCallback. Items that open the outdoor, baby-monitor or HD
     * camera screens return the matching state key at once.
     */
    @Override
    public SECURITY_STATE_KEY eventUiCamera(VIEW_ITEM item) {
        switch (item) {
        case CAMERA_LIST_START_LIVE:
            // With no cached live info and interface version 300 not enabled, live info is fetched
            // first, and its response starts live through requestStartLive. Otherwise the start
            // request is sent directly; under version 300 its response can carry the cameraArray
            // itself.
            if (mResponseData.mLiveInfoGet.isNull("data") && !mSecurityModelInterface.isEnableInterfaceVersion(300)) {
                sendRequest(SecurityJsonInterface.CAMERA_GET_LIB_IMG, mRequestData.mLiveInfoGet);
            } else {
                setDataLiveStart(mRequestData.mLiveStart, true);
                sendRequest(SecurityJsonInterface.CAMERA_START_LIB, mRequestData.mLiveStart);
            }
            break;
        case CAMERA_LIST_STOP_LIVE:
            sendRequest(SecurityJsonInterface.CAMERA_STOP_LIB, mRequestData.mLiveEnd);
            break;
        // Only the stop request is sent here. The CAMERA_STOP_LIB response then picks the
        // CAMERA_SELECT screen or the home state.
        case CAMERA_TO_HOME:
            stopUpdateTimers();
            sendRequest(SecurityJsonInterface.CAMERA_STOP_LIB, mRequestData.mLiveEnd);
            break;
        case OUTDOOR_CAMERA_DISP:{
            // When recording with sound is disabled, the screen opens only after the
            // resource-control request succeeds. Its callback then presses
            // CAMERA_LIST_PREPARE_FOR_START_LIVE. The other path stops polling and video, then
            // presses start-live directly.
            if(mSecurityModelInterface.isDisableRecordingWithSound()){
                sendCheckGetResourceAndLock();
                mViewManager.setViewAfterFinish(VIEW_KEY.OUTDOOR_CAMERA);
                return SECURITY_STATE_KEY.OUTDOOR_BABY_CAMERA;
            }
            stopUpdateTimers();
            mSecurityNetworkInterface.stopVideo();
            mViewManager.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
            mViewManager.setViewAfterFinish(VIEW_KEY.OUTDOOR_CAMERA);
            return SECURITY_STATE_KEY.OUTDOOR_BABY_CAMERA;
        }
        case DIRECT_OUTDOOR_CAMERA_DISP:
            return changeScreenCamera(item);
        case BABY_MONITOR_DISP:{
            if(mSecurityModelInterface.isDisableRecordingWithSound()){
                sendCheckGetResourceAndLock();
                mViewManager.setViewAfterFinish(VIEW_KEY.BABY_MONITOR);
                return SECURITY_STATE_KEY.OUTDOOR_BABY_CAMERA;
            }
            stopUpdateTimers();
            mSecurityNetworkInterface.stopVideo();
            mViewManager.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
            mViewManager.setViewAfterFinish(VIEW_KEY.BABY_MONITOR);
            return SECURITY_STATE_KEY.OUTDOOR_BABY_CAMERA;
        }
        case DIRECT_BABY_MONITOR_DISP:
            return changeScreenCamera(item);
        // Returns to CAMERA_SELECT if it is still on the activity stack and otherwise reopens
        // CAMERA_LIST. It then releases the security resource with no follow-up item, so the
        // release callback presses nothing.
        case OPERATION_LIMIT_RELEASE:
            if (mViewManager.checkStackActivity(VIEW_KEY.CAMERA_SELECT)) {
                mViewManager.setView(VIEW_KEY.CAMERA_SELECT);
            } else {
                mViewManager.setViewAfterFinish(VIEW_KEY.CAMERA_LIST);
            }
            try {
                SecurityResourceControl.getInstance().requestSecurityResourceControl(
                        SecurityJsonInterface.SECURITY_RESOURCE_RELEASE, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        // The view is refreshed right after restarting the video so it shows the restarted stream.
        case STREAM_RESTART:
            mSecurityNetworkInterface.restartVideo();
            mViewManager.refleshView();
            break;
        // Asks for the resource with CAMERA_COMMON_SETTING_GET as the follow-up item. On SUCCESS,
        // eventSecurityResourceControlCallback presses that item, which stops live; the stop
        // response then requests the common settings.
        case CAMERA_COMMON_SETTING_DISP:
            try {
                SecurityResourceControl.getInstance().requestSecurityResourceControl(
                        SecurityJsonInterface.SECURITY_RESOURCE_GET, VIEW_ITEM.CAMERA_COMMON_SETTING_GET);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case CAMERA_COMMON_SETTING_GET: // Common Setting Screen Request from Item Screen(="Go TO Common Setting Screen").
            stopUpdateTimers();
            sendRequest(SecurityJsonInterface.CAMERA_STOP_LIB, mRequestData.mLiveEnd);
            break;
        case CAMERA_COMMON_SETTING_SET: // Send request of Common Setting items.
            sendRequest(SecurityJsonInterface.CAMERA_SET_COMMON_SETTING, mRequestData.mCameraCommonSettingSet);
            break;
        case RECORDING_LIST_DISP: // request record list.
            // The same request order is used here: the recording-list start response sends a stop,
            // and the stop response builds the date-list request.
            mViewManager.showDialogCameraActivity(1);
            sendRequest(SecurityJsonInterface.CAMERA_RECORDING_LIST_START, null);
            break;
        case CAMERA_STATE_NG_PUSH:
            cameraStateNgPush();
            break;
        case CAMERA_START_RELAY_TIMER:
            startRelayTimer();
            break;
        // Unlike CAMERA_LIST_STOP_LIVE, this also stops the video locally. The stop response for
        // this item only refreshes the view.
        case CAMERA_LIMIT_STOP_LIVE:
            stopUpdateTimers();
            mSecurityNetworkInterface.stopVideo();
            sendRequest(SecurityJsonInterface.CAMERA_STOP_LIB, mRequestData.mLiveEnd);
            break;
        case CAMERA_START_DECODE_COUNT_TIMER:
            startDecodeSuccessCountTimer();
            break;
        // Only the state-update timer is stopped here, and the relay and decode timers keep
        // running. The cached HD camera individual settings are cleared so the HD camera screen
        // does not show stale values.
        case HD_CAMERA_DISP:
            mModelInterface.stopTimer(TIMER_TYPE.CAMERA_STATE_UPDATE);
            mViewManager.setView(VIEW_KEY.HD_CAMERA);
            mResponseData.setHdcamIndividualSettingResponseData(null);
            return SECURITY_STATE_KEY.HD_CAMERA;
        case GET_DECT_CAMERA_INFO:
            sendRequest(SecurityJsonInterface.CAMERA_GET_LIB_IMG, mRequestData.mLiveInfoGet);
            break;
        default:
            break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
    
    /**
     * Every response first passes through checkError. When that returns true, mKey is returned,
     * and checkError always sets mKey to NOT_CHANGE before returning. Any JSONException thrown
     * while reading a response is printed and the method returns NOT_CHANGE.
     */
    @Override
    public SECURITY_STATE_KEY eventHttpRequestCallback(int reqResult,
            int reqType, int reqCode, JSONObject jObj, VIEW_ITEM viewItem) {
        try {
            debugLogCamera("RECV", reqCode, jObj);
            SecurityControlManager scm = SecurityControlManager.getInstance();
            
            // check error.
            if (checkError(reqCode, jObj)) {
                return mKey;
            }
            
            switch (reqCode) {
            case SecurityJsonInterface.SECURITY_REQ_LOGIN:
                int loginResult = jObj.getInt("result");
                SecurityModelInterface.getInstance().setLoginResult(loginResult);
                // Defaults to 100 when the login response has no data object or no
                // dataInterfaceVer, and that value is stored as the interface version.
                int interfaceVer = 100;
                JSONObject jData = jObj.optJSONObject("data");
                if (jData != null && jData.has("dataInterfaceVer")) {
                    interfaceVer = jData.getInt("dataInterfaceVer");
                }
                mSecurityModelInterface.setInterfaceVersion(interfaceVer);
                mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
                break;
            case SecurityJsonInterface.CAMERA_GET_LIB_IMG:
                mResponseData.mLiveInfoGet = jObj;
                // The live-info response starts live only while the camera list is on screen; any
                // other view just gets the response.
                if(mViewManager.getView() == VIEW_KEY.CAMERA_LIST){
                    requestStartLive();
                }else{
                    mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
                }
                break;
            case SecurityJsonInterface.CAMERA_START_LIB:
                boolean doRefresh = false;
                // Under version 300, a start response with a cameraArray also fills the empty
                // live-info cache. Parsing jObj.toString() stores a separate object, so later
                // changes to mLiveStart do not alter mLiveInfoGet. doRefresh makes the failure
                // path still redraw the list with the new cameras.
                if (mSecurityModelInterface.isEnableInterfaceVersion(300)) {
                    // cameraArray received at live_start request.
                    JSONObject data = jObj.optJSONObject("data");
                    if (data != null && data.has("cameraArray") && mResponseData.mLiveInfoGet.isNull("data")) {
                        mResponseData.mLiveInfoGet = new JSONObject(jObj.toString());
                        doRefresh = true;
                    }
                }
                mResponseData.mLiveStart = jObj;
                JSONObject data = (JSONObject) jObj.get("data");
                cameraSpeedSet(data, true);
                // Calling the timer handler directly clears mStopGetState and sends one state
                // request at once, which starts the polling loop.
                eventTimerCamera(TIMER_TYPE.CAMERA_STATE_UPDATE);
                startRelayTimer();
                int videoPort = data.getInt("videoPort");
                boolean ret = mSecurityNetworkInterface.startVideo(videoPort, StreamManager.PORT_NONE, true);
                // If the stream cannot start, the session is torn down: timers are stopped, the
                // login flag is cleared, HTTP requests are stopped, and a common error dialog is
                // queued. The state stays the same.
                if (!ret) {
                    if(doRefresh){
                        mViewManager.refleshView();
                    }
                    stopUpdateTimers();
                    mSecurityNetworkInterface.setLogIn(false);
                    mSecurityNetworkInterface.stopHttpRequest();
                    mViewManager.reserveShowCommonErrDialog(1,
                            "StartVideo Error:4 screen");
                    return SECURITY_STATE_KEY.NOT_CHANGE;
                }
                mViewManager.refleshView();
                break;
            case SecurityJsonInterface.CAMERA_STOP_LIB:
                // scm.mItem selects what follows a stop. For example, mItem CAMERA_FINISH sends a
                // new start request, while CAMERA_TO_HOME with no CAMERA_SELECT activity on the
                // stack moves to HOME.
                switch (scm.mItem) {
                case CAMERA_TO_HOME:
                    if (mViewManager.checkStackActivity(VIEW_KEY.CAMERA_SELECT)) {
                        mViewManager.setView(VIEW_KEY.CAMERA_SELECT);
                    } else {
                        mViewManager.setView(VIEW_KEY.START_HOME);
                        return SECURITY_STATE_KEY.HOME;
                    }
                    break;
                case CAMERA_FINISH:
                    setDataLiveStart(mRequestData.mLiveStart, true);
                    sendRequest(SecurityJsonInterface.CAMERA_START_LIB, mRequestData.mLiveStart);
                    break;
                case CAMERA_COMMON_SETTING_GET: // Common Setting Screen Request from Item Screen(="Go TO Common Setting Screen").
                    sendRequest(SecurityJsonInterface.CAMERA_GET_COMMON_SETTING,
                            mRequestData.mCameraCommonSettingGet);
                    break;

                case RECORDING_LIST_DISP:
                    mViewManager.setViewAfterFinish(VIEW_KEY.RECORDING_DATE_LIST);
                    // The sort kind comes from settings and defaults to 1 when none is stored. The
                    // request asks for the first 100 entries and a refresh.
                    int sortKind = SecuritySettingsUtility.getInt(
                            ModelInterface.getInstance().getAppContext().getContentResolver(), "recording_date_list_sort_kind",1);
                    mRequestData.mRecordListDateGet.put("isGetFirst", true);
                    mRequestData.mRecordListDateGet.put("getNumber", 100);
                    mRequestData.mRecordListDateGet.put("sortKind", sortKind);
                    mRequestData.mRecordListDateGet.put("isReflesh", true);
                    sendRequest(SecurityJsonInterface.CAMERA_GET_REC_DATE_LIST, mRequestData.mRecordListDateGet);

                    // The cached date-list response is reset to an empty recordList before
                    // switching, so the list screen starts empty until the new response arrives.
                    mResponseData.mRecordListDateGet.put("data", new JSONObject());
                    mResponseData.mRecordListDateGet.getJSONObject("data").put("recordList", new JSONArray());

                    // request stop live video
                    stopUpdateTimers();
                    mSecurityNetworkInterface.stopVideo();
                    return SECURITY_STATE_KEY.REC_LIST;
                case CAMERA_LIMIT_STOP_LIVE:
                    mViewManager.refleshView();
                    break;
                default:
                    break;
                }
                break;
            case SecurityJsonInterface.CAMERA_GET_CAMERA_STATE:
                // State responses are ignored on any other view, and the polling timer is then not
                // re-armed, so polling ends when the list leaves the screen.
                if(mViewManager.getView() == VIEW_KEY.CAMERA_LIST){ // camera list.
                    if (!mStopGetState) {
                        mModelInterface.startTimer(TIMER_TYPE.CAMERA_STATE_UPDATE);
                    }
                    saveCameraStateGet(jObj);
                    mViewManager.refleshViewCameraState();

                    // remove dialog from checkError(mResult == 1000)
                    if(mIsRcvErrLiveStart){
                        mViewManager.removeDialog();
                        mIsRcvErrLiveStart = false;
                    }
                }
                break;
            case SecurityJsonInterface.CAMERA_GET_COMMON_SETTING:
                mResponseData.mCameraCommonSettingGet = jObj;
                // The received settings data becomes the body of the next set request, so the
                // settings screen edits a copy that starts from the current values.
                mRequestData.mCameraCommonSettingSet = jObj.getJSONObject("data");
                mViewManager.setViewAfterFinish(VIEW_KEY.CAMERA_LIST_SETTING);
                break;
            case SecurityJsonInterface.CAMERA_SET_COMMON_SETTING:
                 mViewManager.refleshView();
                 break;
            case SecurityJsonInterface.CAMERA_STOP_MANUAL_REC:
                mResponseData.mRecordManualEnd = jObj;
                // set recordStatus 0
                mRequestData.mSelectCamera.put("recordStatus", 0);
                mViewManager.toastShowShort(mResponseData.mRecordManualEnd
                        .optJSONObject("data").optString("filename"));
                sendRequest(SecurityJsonInterface.CAMERA_STOP_LIB, mRequestData.mLiveEnd);
                break;
            case SecurityJsonInterface.CAMERA_RECORDING_LIST_START:
                sendRequest(SecurityJsonInterface.CAMERA_STOP_LIB, mRequestData.mLiveEnd);
                break;
            case SecurityJsonInterface.CAMERA_GET_ALL_DEVICE_LIST:
                // The all-device-list response replaces the live-info cache, the same field the
                // start-live path checks.
                mResponseData.mLiveInfoGet = jObj;
                mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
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
     * Returns true when the response was fully handled here and the caller must stop. A false
     * result lets normal processing go on. For example, ERR_DATA on CAMERA_GET_CAMERA_STATE
     * re-arms polling and returns true, while ERR_DATA on CAMERA_START_LIB returns false and
     * reaches the normal switch. A missing result field returns false.
     */
    public boolean checkError(int reqCode, JSONObject jObj) {
        boolean ret = true;
        mKey = SECURITY_STATE_KEY.NOT_CHANGE;
        try {
            mResponseData.mResult = jObj.getInt("result");
            switch (mResponseData.mResult) {
            case SecurityJsonInterface.ERR_OTHER_USE:
                mViewManager.refleshView();
                mViewManager.toastBottomVideoView(R.string.other_user_accessing);
                break;
            // Under version 300, an error response that still carries a cameraArray is copied into
            // both the live-info and live-start caches. The live-info copy gets result SUCCESS so
            // it reads as a normal live-info response. A state request is then sent, and the flag
            // makes its response remove the error dialog.
            case SecurityJsonInterface.ERR_LIVE_START:
                if (mSecurityModelInterface.isEnableInterfaceVersion(300)){
                    JSONObject data = jObj.optJSONObject("data");
                    if (data != null && data.has("cameraArray")) {
                        // cameraArray received at live_info_get request and live_start request(response is same).
                        mResponseData.mLiveInfoGet = new JSONObject(jObj.toString());
                        mResponseData.mLiveStart = new JSONObject(jObj.toString());
                        mResponseData.mLiveInfoGet.put("result", SecurityJsonInterface.SUCCESS);
                        mViewManager.refleshView();
                    }
                }
                getCameraState();
                mIsRcvErrLiveStart = true;
                break;
            case SecurityJsonInterface.ERR_SEQUENCE:
            case SecurityJsonInterface.ERR_DATA:
                // Only camera-state requests are absorbed here, by restarting the poll. Other
                // requests with these codes fall through to the normal switch.
                if (reqCode == SecurityJsonInterface.CAMERA_GET_CAMERA_STATE) {
                    mModelInterface.startTimer(TIMER_TYPE.CAMERA_STATE_UPDATE);
                    return true;
                }
                ret = false;
                break;
            default:
                ret = false;
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Sends one start request for the first camera in the cached cameraArray whose deviceStatus
     * equals CAMERA_STATUS_OK, then returns. For example, in an array of three where only the
     * second matches, one request is sent and the loop stops. With no match, or an empty array,
     * the list is only refreshed. A missing data object or cameraArray is caught and logged.
     */
    public void requestStartLive() {
        try {
            JSONArray itemArray = mResponseData.mLiveInfoGet.getJSONObject("data").getJSONArray("cameraArray");
            // start live if any camera has deviceStatus 2
            for (int i = 0; i < itemArray.length(); i++) {
                if (itemArray.getJSONObject(i).getInt("deviceStatus") == SecurityModelInterface.CAMERA_STATUS_OK) {
                    setDataLiveStart(mRequestData.mLiveStart, true);
                    sendRequest(SecurityJsonInterface.CAMERA_START_LIB, mRequestData.mLiveStart);
                    return;
                }
            }
            mViewManager.refleshView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The base handler runs first. Each device-info and exchange result is saved under the
     * currently connected HD camera number.
     */
    @Override
    public SECURITY_STATE_KEY eventWebAPICallback(WebAPIData data) {
        HmdectLog.d("[CAMERA_LIST] RECV RequestCode=" + data.getId());
        super.eventWebAPICallback(data);
        switch (data.getId()) {
        case ExtDeviceNetworkInterface.HDCAM_JSON_SET_PUSH_ID:
            SecurityNotification.getInstance().saveRegistrationID(
                    ModelInterface.getInstance().getAppContext(), 1,
                    SecurityNotification.SEND_REGISTRATION_ID_TARGET_TYPE_HDCAM);
            mViewManager.notifyWebAPICallback(data);
            break;
        case ExtDeviceNetworkInterface.HDCAM_JSON_GET_DEVICE_INFO: {
            JSONObject json = data.getResponseToJSONObject();
            // A null response saves nothing. A response without data.forwardingPlace saves 0.
            if (json != null) {
                int forwardingPlace = 0;
                try {
                    forwardingPlace = json.getJSONObject("data")
                            .getInt("forwardingPlace");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSecurityModelInterface.setHdcamForwardingPlace(mSecurityModelInterface.getCurrentConnectedHdcamNumber(), forwardingPlace);
            }
            break;
        }
        case ExtDeviceNetworkInterface.HDCAM_JSON_EXCHANGE_VIANA_INFO: {
            JSONObject jObj = data.getResponseToJSONObject();
            // A null response returns without notifying the view. Any non-null response notifies
            // the view, but the IDs are stored only when result is 0.
            if (jObj == null) {
                return SECURITY_STATE_KEY.NOT_CHANGE;
            }
            try {
                int result = jObj.getInt("result");
                if (result == 0) {
                    JSONObject jData = jObj.getJSONObject("data");
                    if (jData != null) {
                        int hdcamNum = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
                        String vianaId = jData.getString("vianaID");
                        // vianaID and cert are stored per HD camera number as viana_id and
                        // certificate, and each save result is logged.
                        boolean saveResult = SecurityExtDeviceInfoUtility.setString(
                                mModelInterface.getAppContext().getContentResolver(),
                                hdcamNum, "viana_id", vianaId);
                        HmdectLog.i("Save results of VIANA_ID : " + saveResult );

                        String cert = jData.getString("cert");
                        saveResult = SecurityExtDeviceInfoUtility.setString(
                        		mModelInterface.getAppContext().getContentResolver(), hdcamNum,
                                "certificate", cert);
                        HmdectLog.i("Save results of CERTIFICATE : " + saveResult );

                        HmdectLog.d("Certificate is " + cert);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
            mViewManager.notifyWebAPICallback(data);
            break;
        case ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS:
            // After the individual settings are cached, start-live is pressed so the stream begins
            // with them loaded.
            mResponseData.setHdcamIndividualSettingResponseData(data.getResponseToJSONObject());
            mViewManager.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
            break;
        default:
            break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
    
    /**
     * The initial and disconnected states both re-initialise with the view's context before
     * connecting to the base unit. Any other state is only logged.
     */
    @Override
    public SECURITY_STATE_KEY eventVianaConnect() {
        switch (mSecurityNetworkInterface.getVianaConnectState()) {
        case SecurityNetworkInterface.VIANA_INITIAL:
            HmdectLog.i("eventVianaConnect VIANA_INITIAL -> vianaConnect");
            mSecurityNetworkInterface.setVianaInitialize(
                    mViewManager.getContext());
            mSecurityNetworkInterface.vianaConnect(SecurityNetworkInterface.VIANA_TARGET_BASE_UNIT);
            break;
        case SecurityNetworkInterface.VIANA_DISCONNECTED:
            HmdectLog.i("eventVianaConnect VIANA_DISCONNECTED -> vianaConnect");
            mSecurityNetworkInterface.setVianaInitialize(
                    mViewManager.getContext());
            mSecurityNetworkInterface.vianaConnect(SecurityNetworkInterface.VIANA_TARGET_BASE_UNIT);
            break;
        default:
            HmdectLog.e("ConnectState mismatch! -> "
                    + mSecurityNetworkInterface.getVianaConnectState());
            break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
    
    /**
     * The login body is the shared setting request data with dataInterfaceVer 350 and the current
     * connection type added. If either put fails, the error is logged and the login is still sent.
     */
    @Override
    public SECURITY_STATE_KEY eventAccountLogin() {
        JSONObject jsonObj = SecurityModelInterface.getInstance().getSettingRequestData();
        try {
            jsonObj.put("dataInterfaceVer", 350);
            int type = mSecurityNetworkInterface.getConnectionType();
            jsonObj.put("connectionType", type);
        } catch (JSONException e) {
            HmdectLog.e("Interface Version put error...");
        }
        sendRequest(SecurityJsonInterface.SECURITY_REQ_LOGIN, jsonObj);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
    
    /**
     * Returns true only for an HTTP 200 response with a body whose result is ERR_OTHER_USE or
     * SUCCESS. On SUCCESS a non-null viewItem is pressed as a soft key, so the action that waited
     * on the resource goes ahead. Any other result, status or null body returns false.
     */
    @Override
    public boolean eventSecurityResourceControlCallback(int reqResult,
            int reqType, int reqCode, JSONObject jObj, VIEW_ITEM viewItem) {
        boolean ret = false;
        try {
            debugLogCamera("RECV", reqCode, jObj);
            if (200 == reqResult && jObj != null) {
                int jsonResult = jObj.getInt("result");
                if (SecurityJsonInterface.ERR_OTHER_USE == jsonResult) {
                    mViewManager.removeDialog();
                    mViewManager.toastBottomVideoView(R.string.other_user_accessing);
                    ret = true;
                } else if (jsonResult == SecurityJsonInterface.SUCCESS) {
                    if (viewItem != null) {
                        mViewManager.softKeyPress(viewItem);
                    }
                    ret = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    @Override
    public SECURITY_STATE_KEY eventTimerCamera(TIMER_TYPE type) {
        switch(type){
        case CAMERA_STATE_UPDATE:
            mStopGetState = false;
            getCameraState();
            break;
        case RELAY_LIMIT_STREAMING_TIMER:
            if(!mViewManager.showRelayLimitDialog()){
                startRelayTimer();
            } else{
                mViewManager.softKeyPress(VIEW_ITEM.CAMERA_LIMIT_STOP_LIVE);
            }
            break;
        case DECODE_SUCCESS_COUNT_CHECK_TIMER:
            // The decode-count check acts only when the country-code check is true. A count of
            // zero or less shows camera dialog 35 and is not re-armed; a positive count re-arms
            // the check.
            if(!mSecurityModelInterface.isCountryCodeGermany()){
                return SECURITY_STATE_KEY.NOT_CHANGE;
            }
            if(!mStopGetState){
                int count = mSecurityNetworkInterface.getVideoDecodeSuccessCount();
                HmdectLog.d("[CAMERA_LOG] [" + getClass().getSimpleName() + "] getVideoDecodeSuccessCount="+count);
                if(count <= 0){
                    mViewManager.showDialogCameraActivity(35);
                } else{
                    startDecodeSuccessCountTimer();
                }
            }
            break;
        default:
            break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
    
    /**
     * Both timers need the connection to be connected and relayed. The decode-count timer also
     * needs connection type 1, so with type 0 only the relay-limit timer starts.
     */
    protected void startRelayTimer(){
        if (mSecurityNetworkInterface.getVianaConnected() && mSecurityNetworkInterface.isRelayConnected()){
            mModelInterface.startTimer(TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER);
            if(mSecurityNetworkInterface.getConnectionType() == 1){
                mModelInterface.startTimer(TIMER_TYPE.DECODE_SUCCESS_COUNT_CHECK_TIMER);
            }
        }
    }
    
    protected void startDecodeSuccessCountTimer(){
        if (mSecurityNetworkInterface.getVianaConnected() && mSecurityNetworkInterface.isRelayConnected()){
            if(mSecurityNetworkInterface.getConnectionType() == 1){
                mModelInterface.startTimer(TIMER_TYPE.DECODE_SUCCESS_COUNT_CHECK_TIMER);
            }
        }
    }
    
    /**
     * Setting the flag before stopping the timers keeps a state response that is already in flight
     * from restarting polling.
     */
    protected void stopUpdateTimers(){
        mStopGetState = true;
        mModelInterface.stopTimer(TIMER_TYPE.CAMERA_STATE_UPDATE);
        mModelInterface.stopTimer(TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER);
        mModelInterface.stopTimer(TIMER_TYPE.DECODE_SUCCESS_COUNT_CHECK_TIMER);
    }
    
    @Override
    public void eventIncoming() {
        super.eventIncoming();
        stopUpdateTimers();
        mSecurityNetworkInterface.stopVideo();
        // An incoming call also sends a stop request. Call-log and TAM notifications below only
        // stop timers and video locally, and TAM also turns the speaker on.
        sendRequest(SecurityJsonInterface.CAMERA_STOP_LIB, mRequestData.mLiveEnd);
    }
    
    @Override
    public void eventNotifyCallLog() {
        super.eventNotifyCallLog();
        stopUpdateTimers();
        mSecurityNetworkInterface.stopVideo();
    }
    
    @Override
    public void eventNotifyTam() {
        super.eventNotifyTam();
        stopUpdateTimers();
        mSecurityNetworkInterface.stopVideo();
        mModelInterface.setSpeakerOn(true);
    }
    
    /**
     * Only the camera list view is shown; the state stays the same.
     */
    @Override
    public SECURITY_STATE_KEY eventUiStartCameraList() {
        mViewManager.setView(VIEW_KEY.CAMERA_LIST);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
    
    /**
     * distribute to focus request when camera screen open.
     */
    private void sendCheckGetResourceAndLock(){
        try {
            SecurityResourceControl.getInstance().requestSecurityResourceControl(
                    SecurityJsonInterface.SECURITY_RESOURCE_GET, VIEW_ITEM.CAMERA_LIST_PREPARE_FOR_START_LIVE);
        } catch (JSONException e) {
            HmdectLog.e(e.getMessage());
        }
    }
    /**
     * change the other camera screen without closing current screen.
     */
    private SECURITY_STATE_KEY changeScreenCamera(VIEW_ITEM item){
        // Unlike OUTDOOR_CAMERA_DISP and BABY_MONITOR_DISP, this path neither stops timers nor
        // stops the video before switching screens.
        if(mSecurityModelInterface.isDisableRecordingWithSound()){
            sendCheckGetResourceAndLock();
        } else{
            mViewManager.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
        }
        if(item == VIEW_ITEM.DIRECT_BABY_MONITOR_DISP){
            mViewManager.setViewAfterFinish(VIEW_KEY.BABY_MONITOR);
        } else{
            mViewManager.setViewAfterFinish(VIEW_KEY.OUTDOOR_CAMERA);
        }
        return SECURITY_STATE_KEY.OUTDOOR_BABY_CAMERA;
    }

    @Override
    public SECURITY_STATE_KEY eventTelephoneStateRinging() {
        SECURITY_STATE_KEY ret = SECURITY_STATE_KEY.NOT_CHANGE;

        // Nothing happens unless an HD camera is connected or connecting. Outside the home, a
        // reset state machine runs. At home with zero base infos the HD camera activity is killed;
        // otherwise the start activity is finished and the state becomes HOME.
        if (mSecurityNetworkInterface.isHdcamConnected() || mSecurityNetworkInterface.isHdcamConnecting()) {
            if (mSecurityNetworkInterface.isConnectingToHdcamOutSideHome()) {
                mViewManager.setResetStateMachine();
                mViewManager.getResetStateMachine().execute(0);
            } else {
                if (mViewManager.isStartedStartActivity()) {
                    mViewManager.finishListActivity();
                    mViewManager.finishStartActivity();
                }
                if (mModelInterface.getBaseInfoCount(true) == 0) {
                    mViewManager.killHdcamActivity();
                } else {
                    mViewManager.finishStartActivity();
                    ret = SECURITY_STATE_KEY.HOME;
                }
            }
        }

        return ret;
    }

    @Override
    public SECURITY_STATE_KEY eventUiMaintenanceModeFanProfiles(VIEW_ITEM item) {
        JSONObject requestData = new JSONObject();
        try {
            switch (item) {
                case FINISH_MAINTENANCE_MODE_TO_TOP_SCREEN:
                    requestData.put("mode", 1);
                    // The exit-maintenance request is sent with mode 1 and expects no result.
                    // Follow-up handling and finishing every list activity except the current one
                    // happen right away, without waiting for a reply.
                    mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXE_NO_RESULT, SecurityJsonInterface.SOFTAP_EXIT_MAINTENANCE, requestData, null);
                    eventAfterRequestFinishMaintenanceMode(false);
                    mViewManager.finishListActivityExceptClass(mViewManager.getActivity());
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
}
