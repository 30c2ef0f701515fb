/*
 * Drives the multi-trigger smart control screens: it chooses and sends the HTTP request for the
 * current view, turns each response into model lists, keeps cached scenario counts current and
 * routes Back and Home navigation. For the main multi-trigger view, eventHttpRequest needs the
 * security resource lock first. Without it, the method requests the lock with the HTTP_REQUEST
 * item and returns, and eventSecurityResourceControlCallback presses that item again once the lock
 * is granted. eventHttpRequestCallback then clears the fetch flag, rejects failed responses and,
 * for REQ_RESULT replies, rebuilds the action node, unregistered trigger node and sensor lists in
 * the model before notifying the view manager. mScenarioTotal and mScenarioMax are filled by
 * getTargetDevice and then copied into the selected device's data, so that parse must run before
 * the copy. Leaving for Home releases the lock if it is held.
 */
package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.LocationId;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerScenarioEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerScenarioListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerSensorListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerThermostatEditActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * トリガ設定画面
 */
public class SecurityStateSmartControlMultiTrigger extends SecurityBaseController {

    /** シナリオ管理数MAX */
    private static final int SCENARIO_MAX = 50;

    /** シナリオ総数 */
    private int mScenarioTotal = 0;

    /** シナリオMaX設定 */
    private int mScenarioMax = SCENARIO_MAX;

    /**
     * 排他制御リソース
     */
    protected SecurityResourceControl mSecurityResourceControl = SecurityResourceControl.getInstance();

    /**
     * Identifies this controller as the SMART_CONTROL_MULTI_TRIGGER state, so the state machine
     * sends this class the events for every multi-trigger screen.
     */
    @Override
    public SECURITY_STATE_KEY getState() {
        return SECURITY_STATE_KEY.SMART_CONTROL_MULTI_TRIGGER;
    }

    /**
     * Only sends a request and always returns NOT_CHANGE; the result comes back later through
     * eventHttpRequestCallback, which holds all response handling. The request code comes from the
     * current view and, for most views, from a code the screen stored in the model beforehand.
     */
    @Override
    public SECURITY_STATE_KEY eventHttpRequest() throws JSONException {
        HmdectLog.d("eventHttpRequest");
        // Every request built here goes out as REQ_EXECUTE; the request code starts at
        // SOFTAP_APSCAN and is replaced in each view branch that sets one.
        int reqType = SecurityNetworkInterface.REQ_EXECUTE;
        int reqCode = SecurityJsonInterface.SOFTAP_APSCAN;
        JSONObject jsonObj = null;
        switch (mViewManager.getView()) {
        // The info view sends the setting request data prepared in the model under the sensor list
        // setting code.
        case SMART_CONTROL_INFO:
            reqCode = SecurityJsonInterface.DEVICE_SET_SENSOR_LIST;
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case SMART_CONTROL_MULTI_TRIGGER:
            HmdectLog.d("view:SMART_CONTROL_MULTI_TRIGGER");
            // The progress dialog is shown before the lock check, so it stays visible while the
            // lock is requested; the lock callback removes it if another user holds the resource.
            mViewManager.showProgressDialog();
            // The main view sends nothing until the resource lock is held. The lock request
            // carries VIEW_ITEM.HTTP_REQUEST, which the lock callback presses again on success, so
            // this method runs again with the lock held and moves past this check.
            if (!mSecurityResourceControl.isResourceLock()) {
                // 排他取得後に再度リクエストする
                mSecurityResourceControl.requestSecurityResourceControl(
                        SecurityJsonInterface.SECURITY_RESOURCE_GET, VIEW_ITEM.HTTP_REQUEST);
                return SECURITY_STATE_KEY.NOT_CHANGE;
            }
            // The screen stores the wanted main-view request code in the model before triggering
            // the request; the switch below only copies it and attaches a body where one is
            // needed.
            int requestCode = mSecurityModelInterface.getMultiTriggerMainReqCode();
            switch (requestCode) {
            case SecurityJsonInterface.DEVICE_GET_ACTIVE_NODE_LIST:
                reqCode = SecurityJsonInterface.DEVICE_GET_ACTIVE_NODE_LIST;
                // Marks a list fetch as running; the callback clears the flag for this code and
                // for the other list codes it names.
                mSecurityModelInterface.setSmartControlGettingList(true);
                break;
            case SecurityJsonInterface.DEVICE_DELETE_ACTIVE_NODE:
                reqCode = SecurityJsonInterface.DEVICE_DELETE_ACTIVE_NODE;
                // Deleting a node sends the prepared setting data and is also flagged as a list
                // fetch, because the callback treats its reply like a fresh active node list.
                jsonObj = mSecurityModelInterface.getSettingRequestData();
                mSecurityModelInterface.setSmartControlGettingList(true);
                break;
            case SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST:
                reqCode = SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST;
                break;
            case SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_GET:
                reqCode = SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_GET;
                break;
            case SecurityJsonInterface.THERMOSTAT_DEVICE_LIST_SET:
                reqCode = SecurityJsonInterface.THERMOSTAT_DEVICE_LIST_SET;
                jsonObj = mSecurityModelInterface.getSettingRequestData();
                break;
            default:
                break;
            }
            break;
        // The scenario list view uses the code stored for it; delete, update and the two
        // thermostat scenario codes carry the prepared setting data, and any other code is sent
        // without a body.
        case SMART_CONTROL_MULTI_TRIGGER_SCENARIO_LIST:
            reqCode = mSecurityModelInterface.getMultiTriggerScenarioReqCode();
            if (reqCode == SecurityJsonInterface.DEVICE_DELETE_SCENARIO) {
                jsonObj = mSecurityModelInterface.getSettingRequestData();
            } else if (reqCode == SecurityJsonInterface.DEVICE_UPDATE_SCENARIO) {
                jsonObj = mSecurityModelInterface.getSettingRequestData();
            } else if (reqCode == SecurityJsonInterface.THERMOSTAT_SCENARIO_SET) {
                jsonObj = mSecurityModelInterface.getSettingRequestData();
            } else if (reqCode == SecurityJsonInterface.THERMOSTAT_SCENARIO_DEL) {
                jsonObj = mSecurityModelInterface.getSettingRequestData();
            }
            // Set for every code in this view, not only for the ones that carry a body.
            mSecurityModelInterface.setSmartControlGettingList(true);
            break;
        case SMART_CONTROL_MULTI_TRIGGER_SCENARIO_EDIT:
            // The edit view sends a body only for a scenario update or a thermostat scenario set;
            // other stored codes go without one.
            reqCode = mSecurityModelInterface.getMultiTriggerEditReqCode();
            if (reqCode == SecurityJsonInterface.DEVICE_UPDATE_SCENARIO) {
                jsonObj = mSecurityModelInterface.getSettingRequestData();
            } else if (reqCode == SecurityJsonInterface.THERMOSTAT_SCENARIO_SET) {
                jsonObj = mSecurityModelInterface.getSettingRequestData();
            }
            break;
        case SMART_CONTROL_MULTI_TRIGGER_SENSOR_LIST:
            // The sensor list view always asks for the device cache list, whose reply
            // makeSensorData turns into the sensor list.
            reqCode = SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST;
            break;
        // Any other view sends no request.
        default:
            return SECURITY_STATE_KEY.NOT_CHANGE;
        }
        HmdectLog.d("reqCode:" + reqCode);
        // jsonObj stays null for codes that have no request body.
        mSecurityNetworkInterface.requestHttpItem(reqType, reqCode, jsonObj, null);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Handles the reply to every request sent from this state. Failures notify the view and stop
     * there. Successful REQ_RESULT replies update the model first and then notify. The state never
     * changes here.
     */
    @Override
    public SECURITY_STATE_KEY eventHttpRequestCallback(int httpStatus, int reqType, int reqCode, JSONObject data, VIEW_ITEM event) {
        HmdectLog.d("httpStatus:" + httpStatus);
        // For THERMOSTAT_ACCOUNT_INFO_GET the progress dialog is not closed here, so it stays up
        // after this reply.
        if (reqCode != SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_GET) {
            mViewManager.closeProgressDialog();
        }
        switch(reqCode) {
        case SecurityJsonInterface.DEVICE_GET_SENSOR_LIST:
        case SecurityJsonInterface.DEVICE_GET_ACTIVE_NODE_LIST:
        case SecurityJsonInterface.DEVICE_DELETE_ACTIVE_NODE:
        case SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST:
            // Ends the list fetch flagged in eventHttpRequest for these codes, on success and on
            // failure alike.
            mSecurityModelInterface.setSmartControlGettingList(false);
            break;
        default:
            break;
        }
        // A transport failure shows the communication error dialog and notifies the view with
        // status -1 and null data, the same signal sent for a missing body below.
        if(httpStatus != 200) {
            mViewManager.showCustomDialog(new ViewManager.DialogParameter(R.string.setting_error,
                    R.string.setting_communication_error,
                    new ViewManager.DialogBtnParameter(R.string.ok)));
            mViewManager.notifyHttpRequest(reqCode, -1, null, event);
            return SECURITY_STATE_KEY.NOT_CHANGE;
        } else {
            // Starts as ERR_FATAL, so a reply without a usable result counts as a failure.
            // JSONObject.get throws when "result" is absent; the catch only logs, which leaves
            // ERR_FATAL in place.
            int resResult = SecurityJsonInterface.ERR_FATAL;
            if (data != null) {
                try {
                    if (data.get("result") != null) {
                        resResult = data.getInt("result");
                        HmdectLog.d("Responce Result:" + resResult);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An application-level error is passed on with the real status and the response
                // body, so the view can read the error details.
                if (resResult != SecurityJsonInterface.SUCCESS) {
                    mViewManager.notifyHttpRequest(reqCode, httpStatus, data, event);
                    return SECURITY_STATE_KEY.NOT_CHANGE;
                }
            } else {
                HmdectLog.d("Responce Data is Null!!");
                mViewManager.notifyHttpRequest(reqCode, -1, null, event);
                return SECURITY_STATE_KEY.NOT_CHANGE;
            }
            // Only REQ_RESULT replies change the model; any other reply type goes straight to the
            // final notify.
            if (reqType == SecurityNetworkInterface.REQ_RESULT) {
                if (reqCode == SecurityJsonInterface.DEVICE_GET_ACTIVE_NODE_LIST
                        || reqCode == SecurityJsonInterface.DEVICE_DELETE_ACTIVE_NODE) {
                    // 取得したデータを保持
                    mSecurityModelInterface.setSettingMap("SmartControlNode", data);
                    // Order matters: makeUnRegistNodeData, through getTargetDevice, sets
                    // mScenarioTotal and mScenarioMax, and the lines below copy those values into
                    // the selected device's data.
                    makeActionNodeData(data);
                    makeUnRegistNodeData(data);
                    // SmartControlData holds the data of the device the user selected; it may be
                    // absent, and then the counts are not copied.
                    SmartControlMultiTriggerData multitriggerData = (SmartControlMultiTriggerData)mSecurityModelInterface.getSettingMap("SmartControlData");
                    if (multitriggerData != null) {
                        multitriggerData.setScenarioMax(mScenarioMax);
                        multitriggerData.setScenarioTotal(mScenarioTotal);
                    }
                }
                if (reqCode == SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST) {
                    // The raw cache reply is kept in the model before it is split into sensor
                    // entries.
                    mSecurityModelInterface.setDeviceListCache(data);
                    makeSensorData(data);
                }
                // After a scenario is added or removed, the counts are adjusted in the cached node
                // list rather than fetched again from the server.
                if (reqCode == SecurityJsonInterface.DEVICE_UPDATE_SCENARIO
                        || reqCode == SecurityJsonInterface.DEVICE_DELETE_SCENARIO
                        || reqCode == SecurityJsonInterface.THERMOSTAT_SCENARIO_SET
                        || reqCode == SecurityJsonInterface.THERMOSTAT_SCENARIO_DEL) {
                    // 0 leaves the counts untouched, 1 adds one scenario and any other non-zero
                    // value removes one. Example: scenarioTotal 3 becomes 4 with mode 1 and 2 with
                    // mode 2; a total of 0 with mode 2 stays 0.
                    int actMode = mSecurityModelInterface.getScenarioUpDateMode();
                    if (actMode != 0) {
                        // シナリオ状態更新
                        SmartControlMultiTriggerData targetDeviceData = (SmartControlMultiTriggerData)mSecurityModelInterface.getSettingMap("SmartControlData");
                        // Each missing piece of cached data ends the update early, but the view is
                        // still notified with the successful reply.
                        if (targetDeviceData == null) {
                            HmdectLog.e("MutitriggerData is null.");
                            mViewManager.notifyHttpRequest(reqCode, httpStatus, data, event);
                            return SECURITY_STATE_KEY.NOT_CHANGE;
                        }
                        // シナリオ取得済みデータ取得
                        JSONObject nodeData = (JSONObject)mSecurityModelInterface.getSettingMap("SmartControlNode");
                        if (nodeData == null) {
                            HmdectLog.e("nodeData is null.");
                            mViewManager.notifyHttpRequest(reqCode, httpStatus, data, event);
                            return SECURITY_STATE_KEY.NOT_CHANGE;
                        }
                        // The cached node reply keeps its counts and device list under "data", the
                        // same layout getTargetDevice reads.
                        JSONObject jobj = nodeData.optJSONObject("data");
                        if (jobj == null) {
                            HmdectLog.e("data is null");
                            mViewManager.notifyHttpRequest(reqCode, httpStatus, data, event);
                            return SECURITY_STATE_KEY.NOT_CHANGE;
                        }
                        int scenarioNum = 0;
                        int scenarioTotal = 0;
                        try {
                            // scenario数の更新
                            scenarioTotal = jobj.getInt("scenarioTotal");
                            if (actMode == 1) {
                                scenarioTotal += 1;
                            } else {
                                if (scenarioTotal > 0) {
                                    scenarioTotal -= 1;
                                }
                            }
                            // The new total goes back into the cached JSON, which is later passed
                            // to makeUnRegistNodeData.
                            jobj.put("scenarioTotal", scenarioTotal);
                            JSONArray regDeviceList = jobj.getJSONArray("deviceList");
                            // With no devices there is nothing to match, so the model counts are
                            // left as they were.
                            if (regDeviceList.length() < 1) {
                                HmdectLog.d("data is null");
                                mViewManager.notifyHttpRequest(reqCode, httpStatus, data, event);
                                return SECURITY_STATE_KEY.NOT_CHANGE;
                            }
                            // Only the first device whose number matches the selected device is
                            // changed. If none matches, scenarioNum stays 0 and that 0 is what
                            // gets written to the selected device's data below.
                            for (int j = 0; j < regDeviceList.length(); j++) {
                                JSONObject regData = (JSONObject) regDeviceList.get(j);

                                int deviceNo = regData.getInt("deviceNo");
                                if (deviceNo == targetDeviceData.getDeviceNo()) {
                                    // 対象デバイスのシナリオ数を更新
                                    scenarioNum = regData.getInt("scenarioNum");
                                    if (actMode == 1) {
                                        scenarioNum += 1;
                                    } else {
                                        if (scenarioNum > 0) {
                                            scenarioNum -= 1;
                                        }
                                    }
                                    regData.put("scenarioNum", scenarioNum);
                                    break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mViewManager.notifyHttpRequest(reqCode, httpStatus, data, event);
                            return SECURITY_STATE_KEY.NOT_CHANGE;
                        }
                        // 更新後データをセット
                        makeUnRegistNodeData(nodeData);
                        // makeUnRegistNodeData has just rebuilt the unregistered list from the
                        // adjusted JSON. A device whose count fell from 1 to 0 reappears in that
                        // list, and one that rose from 0 to 1 drops out.
                        SmartControlMultiTriggerData multitriggerData = (SmartControlMultiTriggerData)mSecurityModelInterface.getSettingMap("SmartControlData");
                        if (multitriggerData != null) {
                            multitriggerData.setScenarioTotal(scenarioTotal);
                            multitriggerData.setScenarioNum(scenarioNum);
                        }
                    }
                }
            }
            // Every successful reply ends here, whether or not it changed the model.
            mViewManager.notifyHttpRequest(reqCode, httpStatus, data, event);
            return SECURITY_STATE_KEY.NOT_CHANGE;
        }
    }

    /**
     * Returns true when the lock reply was handled. SUCCESS presses the item saved with the lock
     * request, which is HTTP_REQUEST when the request came from eventHttpRequest; ERR_OTHER_USE
     * shows a toast; anything else, a non-200 status or a null body returns false.
     */
    @Override
    public boolean eventSecurityResourceControlCallback(int httpStatus, int reqType, int reqCode, JSONObject data, VIEW_ITEM event) {
        if ((httpStatus == 200)
                && (data != null)) {
            // optInt returns 0 when "result" is missing, so such a reply is handled as whichever
            // case matches 0.
            int result = data.optInt("result");
            switch(result) {
            case SecurityJsonInterface.SUCCESS:
                // The release request from eventUiStartHome passes no item, so a successful reply
                // with a null item is only logged.
                if (event == null) {
                    HmdectLog.d("viewItem NULL\uff01\uff01\uff01");
                    return false;
                }
                mViewManager.softKeyPress(event);
                return true;
            case SecurityJsonInterface.ERR_OTHER_USE:
                // 他のユーザが使用中の場合、トーストを表示
                mViewManager.removeDialog();
                mViewManager.toastShowOtherUserUses();
                // Only the main multi-trigger view backs out, since it cannot load without the
                // lock; other views stay.
                if (mViewManager.getView() == VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER) {
                    mViewManager.softKeyPress(VIEW_ITEM.BACK);
                }
                return true;
            default:
                return false;
            }
        }
        return false;
    }

    /**
     * Runs before the base class moves to Home, so the lock is released while this state is still
     * current.
     */
    @Override
    public SECURITY_STATE_KEY eventUiStartHome() {
        try {
            // 対象画面を終了する場合、排他解除(リソース解放を含む)
            if ((mViewManager.getView() != VIEW_KEY.INITIAL_HMDECT)
                    && (mSecurityResourceControl.isResourceLock())) {
                mSecurityResourceControl.requestSecurityResourceControl(
                        SecurityJsonInterface.SECURITY_RESOURCE_RELEASE, null);
            }
        } catch (JSONException e) {
            // A failure while building the release request is only logged, and the move to Home
            // still happens.
            e.printStackTrace();
        }
        return super.eventUiStartHome();
    }

    /**
     * Maps the current activity to the view one step back; only the main multi-trigger activity
     * leaves this state, going to HOME. Any other activity goes to the START_HOME view while the
     * state stays SMART_CONTROL_MULTI_TRIGGER.
     */
    @Override
    public SECURITY_STATE_KEY eventUiBack() {
        SECURITY_STATE_KEY stateKey = SECURITY_STATE_KEY.SMART_CONTROL_MULTI_TRIGGER;
        // イベントより遷移先を変更する
        VIEW_KEY viewKey = VIEW_KEY.START_HOME;
        // Scenario edit returns to the scenario list, and the scenario list returns to the main
        // view.
        if (mViewManager.getActivity() == SmartControlMultiTriggerScenarioEditActivity.class) {
            viewKey = VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER_SCENARIO_LIST;
        } else if (mViewManager.getActivity() == SmartControlMultiTriggerScenarioListActivity.class) {
            viewKey = VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER;
        } else if (mViewManager.getActivity() == SmartControlMultiTriggerActivity.class) {
            // 対象のステート遷移次のステート、対象のViewKeyをセットする。
            stateKey = SECURITY_STATE_KEY.HOME;
            viewKey = VIEW_KEY.START_HOME;
        } else if (mViewManager.getActivity() == SmartControlMultiTriggerSensorListActivity.class) {
            // The sensor list returns to the scenario list, and thermostat editing returns to
            // scenario editing.
            viewKey = VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER_SCENARIO_LIST;
        } else if (mViewManager.getActivity() == SmartControlMultiTriggerThermostatEditActivity.class) {
            viewKey = VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER_SCENARIO_EDIT;
        }
        // The target view is set before the state key is returned, for every branch.
        mViewManager.setView(viewKey);
        return stateKey;
    }

    /**
     * Both items fetch a scenario list through sendRequest, using the setting request data from
     * the model singleton: one for device scenarios and one for thermostat scenarios. Other items
     * are ignored, and the state never changes.
     */
    @Override
    public SECURITY_STATE_KEY eventUiSmartControlMultiTrigger(VIEW_ITEM viewItem) {
        JSONObject requestData = null;
        switch(viewItem) {
        case GET_MULTI_TRIGGER_SCENARIO:
            requestData = SecurityModelInterface.getInstance().getSettingRequestData();
            sendRequest(SecurityJsonInterface.DEVICE_GET_SCENARIO_LIST,
                    requestData);
            break;
        case GET_MULTI_TRIGGER_THERMOSTAT_SCENARIO:
            requestData = SecurityModelInterface.getInstance().getSettingRequestData();
            sendRequest(SecurityJsonInterface.THERMOSTAT_SCENARIO_LIST_GET,
                    requestData);
            break;
        default:
            break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * アクションノードセットする
     * @param jObj
     */
    private void makeActionNodeData (JSONObject jObj) {
        JSONObject dataObj = null;
        JSONObject jobj = null;
        SmartControlMultiTriggerData addData = null;
        List<SmartControlMultiTriggerData> nodeList = null;
        try {
            if (jObj == null) {
                HmdectLog.d("jObj is null");
                return;
            }
            // The list the model returns is cleared before any check, so each early exit below
            // leaves it without entries from the earlier reply.
            List<SmartControlMultiTriggerData> dataList = mSecurityModelInterface.getAllActionNodeList();
            if (dataList != null) {
                dataList.clear();
            }
            // getInt throws if "result" is missing; the catch at the end only logs.
            int responceResult = jObj.getInt("result");
            if (responceResult != SecurityJsonInterface.SUCCESS) {
                HmdectLog.d("invalid response received:" + responceResult);
                return;
            }
            dataObj = jObj.optJSONObject("data");
            if (dataObj == null) {
                HmdectLog.d("data is null");
                return;
            }
            if (dataObj.has("deviceList") == false) {
                HmdectLog.e("deviceList is emp");
                return;
            }
            JSONArray regDeviceList = dataObj.getJSONArray("deviceList");
            // Only cameras, smart plugs, motion lights, dimmer switches, on/off switches and HD
            // cameras become action nodes. Example: a reply listing only one door sensor builds an
            // empty list and returns without storing it.
            if (regDeviceList.length() >= 1) {
                nodeList = new ArrayList<SmartControlMultiTriggerData>();
                for (int i = 0; i < regDeviceList.length(); i++) {
                    jobj = (JSONObject) regDeviceList.get(i);
                    int deviceKind = jobj.getInt("deviceKind");
                    switch (deviceKind) {
                    case SecurityModelInterface.DEVICE_KIND_CAMERA:
                    case SecurityModelInterface.DEVICE_KIND_SMART_PLUG:
                    case SecurityModelInterface.DEVICE_KIND_MOTIONLIGHT:
                    case SecurityModelInterface.DEVICE_KIND_DIMMER_SWITCH:
                    case SecurityModelInterface.DEVICE_KIND_ONOFF_SWITCH:
                    case SecurityModelInterface.DEVICE_KIND_HD_CAMERA:
                        addData = new SmartControlMultiTriggerData(jobj);
                        nodeList.add(addData);
                        break;
                    default:
                        break;
                    }
                }
                // 対象デバイスがないので終了
                if (nodeList.isEmpty()) {
                    HmdectLog.d("nodeList is null");
                    return;
                }
                // 対象リスト保持
                mSecurityModelInterface.setActionNodeList(nodeList);
            } else {
                // An empty device list stores nothing, so the list cleared above stays empty.
                HmdectLog.w("deviceList is zero");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 未登録トリガーノードリストセット
     * @param jObj
     */
    private void makeUnRegistNodeData (JSONObject jObj) {
        JSONObject dataObj = null;
        List<SmartControlMultiTriggerData> nodeList = null;
        try {
            if (jObj == null) {
                HmdectLog.d("jObj is null");
                return;
            }
            // Cleared first, as in makeActionNodeData, so a reply with no unregistered devices
            // leaves the list empty.
            List<SmartControlMultiTriggerData> dataList = mSecurityModelInterface.getUnRegScenarioNodeList();
            if (dataList != null) {
                dataList.clear();
            }
            int responceResult = jObj.getInt("result");
            if (responceResult != SecurityJsonInterface.SUCCESS) {
                HmdectLog.d("invalid response received:" + responceResult);
                return;
            }
            dataObj = jObj.optJSONObject("data");
            if (dataObj == null) {
                HmdectLog.d("data is null");
                return;
            }
            // 未登録トリガーノード取得
            nodeList = getTargetDevice(jObj);
            if (nodeList == null || nodeList.isEmpty()) {
                // 対象デバイスがないので終了
                HmdectLog.d("nodeList is null");
                return;
            }
            // 対象リスト保持
            mSecurityModelInterface.setUnRegScenarioNodeList(nodeList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登録されていないトリガー先デバイス情報のみ取得
     * @param jobj 取得済みデバイス情報
     * @return
     */
    private List<SmartControlMultiTriggerData> getTargetDevice (JSONObject jobj) {
        // Returns null for a null reply, a missing total or device list, or an empty device list;
        // otherwise returns a sorted list that may be empty.
        List<SmartControlMultiTriggerData> ret = null;
        HmdectLog.v("Start.");
        if (jobj == null) {
            HmdectLog.e("jobj is null");
            return ret;
        }
        JSONObject jobjBK = null;
        SmartControlMultiTriggerData addData = null;
        try {
            jobjBK = jobj.optJSONObject("data");
            if (jobjBK.has("scenarioTotal") == false || jobjBK.has("deviceList") == false) {
                HmdectLog.e("deviceList is emp");
                return ret;
            }
            // The scenario fields are set before the device list is checked. scenarioMax keeps its
            // earlier value when the reply has none. Example: scenarioTotal 7 with no scenarioMax
            // on the first call gives mScenarioTotal 7 and mScenarioMax 50.
            mScenarioTotal = jobjBK.getInt("scenarioTotal");
            if (jobjBK.has("scenarioMax") == true) {
                mScenarioMax = jobjBK.getInt("scenarioMax");
            }
            JSONArray regDeviceList = jobjBK.getJSONArray("deviceList");
            if (regDeviceList.length() < 1) {
                HmdectLog.e("deviceList is zero");
                return ret;
            }
            // デバイス情報をセットしていく
            ret = new ArrayList<SmartControlMultiTriggerData>();
            for (int i = 0; i < regDeviceList.length(); i++) {
                // The parameter is reused to hold each device entry in turn.
                jobj = (JSONObject) regDeviceList.get(i);
                int deviceKind = jobj.getInt("deviceKind");
                // Dimmer and on/off switches are action nodes but are left out here, so they never
                // appear as unregistered trigger targets.
                switch (deviceKind) {
                case SecurityModelInterface.DEVICE_KIND_CAMERA:
                case SecurityModelInterface.DEVICE_KIND_SMART_PLUG:
                case SecurityModelInterface.DEVICE_KIND_MOTIONLIGHT:
                case SecurityModelInterface.DEVICE_KIND_HD_CAMERA:
                    int scenarioNum = jobj.getInt("scenarioNum");
                    // Only devices with no scenario yet are listed. Example: a plug with
                    // scenarioNum 2 is skipped, and a camera with 0 is added with the current
                    // total and max.
                    if (scenarioNum <= 0) {
                        addData = new SmartControlMultiTriggerData(jobj);
                        addData.setScenarioMax(mScenarioMax);
                        addData.setScenarioTotal(mScenarioTotal);
                        ret.add(addData);
                    }
                    break;
                default:
                    break;
                }
            }
            // If a JSONException is thrown earlier, the entries added so far are returned
            // unsorted.
            ret = sortAreaName(ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HmdectLog.v("End.");
        return ret;
    }

    /**
     * 地域名ソート
     * @param list 未ソートリスト
     * @return
     */
    private List<SmartControlMultiTriggerData> sortAreaName(List<SmartControlMultiTriggerData> list) {
        // Sorts a copy, so the caller's list keeps its order. For each position i the inner loop
        // swaps in any later entry whose key sorts before it, so after pass i that position holds
        // the smallest remaining key. An empty list makes the outer bound -1, so nothing runs.
        List<SmartControlMultiTriggerData> retValues = new ArrayList<SmartControlMultiTriggerData>(list);
        Collator collator =Collator.getInstance(Locale.getDefault());
        for(int i=0;i<list.size()-1;i++) {
            for(int j=i+1;j<list.size();j++) {
                int areaNoA = retValues.get(i).getDeviceAreaNo();
                int areaNoB = retValues.get(j).getDeviceAreaNo();
                String nameA;
                String nameB;
                // Each key is the area name followed by the device name; devices with no area use
                // the location_other string as their area name. Keys are rebuilt on every
                // comparison.
                if (areaNoA == LocationId.LOCATION_ID_NONE) {
                    nameA = ModelInterface.getInstance().getAppContext().getResources().getString(R.string.location_other)
                            + retValues.get(i).getDeviceName();
                } else {
                    nameA = mSecurityModelInterface.getLocationName(areaNoA)
                            + retValues.get(i).getDeviceName();
                }
                if (areaNoB == LocationId.LOCATION_ID_NONE) {
                    nameB = ModelInterface.getInstance().getAppContext().getResources().getString(R.string.location_other)
                            + retValues.get(j).getDeviceName();
                } else {
                    nameB = mSecurityModelInterface.getLocationName(areaNoB)
                            + retValues.get(j).getDeviceName();
                }
                // Collator compares the keys by the device's default locale rather than by raw
                // character codes. Example: key "Kitchen" followed by key "Garage" compares above
                // 0 and is swapped.
                if (collator.compare(nameA, nameB)>0) {
                    Collections.swap(retValues,i,j);
                }
            }
        }
        // The sorted order is then changed only by moving hub and no-area entries to the end.
        return moveLastNoneId(retValues);
    }

    /**
     * 地域名「その他」は最後に移す
     * @param listData ソート対象リスト
     * @return
     */
    private List<SmartControlMultiTriggerData> moveLastNoneId(List<SmartControlMultiTriggerData> listData) {
        // Splits the entries into three lists and joins them: regular areas first, then hub
        // entries, then entries with no area. Each group keeps its input order. Example: [hub A,
        // kitchen B, none C, attic D] becomes [kitchen B, attic D, hub A, none C].
        List<SmartControlMultiTriggerData> listRetValue = new ArrayList<SmartControlMultiTriggerData>();
        List<SmartControlMultiTriggerData> listHub = new ArrayList<SmartControlMultiTriggerData>();
        List<SmartControlMultiTriggerData> listOther = new ArrayList<SmartControlMultiTriggerData>();

        for(SmartControlMultiTriggerData data : listData) {
            // 地域ID = 255の Hub をグループにする
            if (data.getDeviceAreaNo() == LocationId.LOCATION_ID_HUB) {
                listHub.add(data);
            } else if (data.getDeviceAreaNo() == LocationId.LOCATION_ID_NONE) {
                listOther.add(data);
            } else {
                listRetValue.add(data);
            }
        }
        listRetValue.addAll(listHub);
        listRetValue.addAll(listOther);
        return listRetValue;
    }

    /**
     * センサー情報をセットする
     * @param jObj
     */
    private void makeSensorData(JSONObject jObj) {
        JSONObject dataObj = null;
        JSONObject jobj = null;
        SmartControlMultiTriggerData addData = null;
        List<SmartControlMultiTriggerData> sensorList = null;
        try {
            // The list the model returns is cleared before the reply is checked, so any failure
            // below leaves it empty.
            List<SmartControlMultiTriggerData> dataList = mSecurityModelInterface.getSensorList();
            if (dataList != null) {
                dataList.clear();
            }
            int responceResult = jObj.getInt("result");
            if (responceResult != SecurityJsonInterface.SUCCESS) {
                HmdectLog.e("invalid response received:" + responceResult);
                return;
            }

            dataObj = jObj.optJSONObject("data");
            if (dataObj == null) {
                HmdectLog.d("data is null");
                return;
            }
            // getJSONArray throws if "devices" is missing; the catch only logs, leaving the sensor
            // list cleared.
            JSONArray coopList = dataObj.getJSONArray("devices");
            if(coopList.length() >= 1) {
                sensorList = new ArrayList<SmartControlMultiTriggerData>();
                for(int i=0;i<coopList.length();i++){
                    jobj = (JSONObject)coopList.get(i);

                    // センサー情報を取得
                    int deviceKind = jobj.getInt("deviceKind");
                    int sensorNo= jobj.getInt("deviceNo");
                    String sensorName = jobj.getString("deviceName");
                    int sensorAreaNo;
                    // A battery box takes its area from the device it is connected to: a connected
                    // kind of 255 means no area, the base unit means the hub area, and any other
                    // kind uses the connected device's area number.
                    if (deviceKind == SecurityModelInterface.DEVICE_KIND_BATT_BOX) {
                        // 接続先デバイス種別から地域IDを決める
                        int connectKind = jobj.getInt("connectedDeviceKind");
                        if (connectKind == 255) {
                            sensorAreaNo = LocationId.LOCATION_ID_NONE;
                        } else if (connectKind == SecurityModelInterface.DEVICE_KIND_BASE_UNIT) {
                            sensorAreaNo = LocationId.LOCATION_ID_HUB;
                        } else {
                            sensorAreaNo = jobj.getInt("connectedDeviceAreaNo");
                        }
                    } else {
                        sensorAreaNo = jobj.getInt("deviceAreaNo");
                    }
                    // Each device kind becomes one or more sensor entries with a fixed sensor kind
                    // number; kinds not listed are skipped. Example: an indoor camera and a door
                    // sensor give four entries.
                    switch (deviceKind) {
                    case SecurityModelInterface.DEVICE_KIND_CAMERA:
                        // optBoolean returns false when the flag is absent, so such a camera is
                        // listed as an ordinary one.
                        boolean isIndoorCamera = jobj.optBoolean("isIndoorCamera", false);
                        if (isIndoorCamera) {
                            // 屋内カメラは3種類のセンサーとして登録する
                            addData = new SmartControlMultiTriggerData(jobj);
                            addData.setSensorNo(sensorNo);
                            addData.setSensorKind(4);
                            addData.setSensorName(sensorName);
                            addData.setSensorAreaNo(sensorAreaNo);
                            sensorList.add(addData);
                            addData = new SmartControlMultiTriggerData(jobj);
                            addData.setSensorNo(sensorNo);
                            addData.setSensorKind(6);
                            addData.setSensorName(sensorName);
                            addData.setSensorAreaNo(sensorAreaNo);
                            sensorList.add(addData);
                            addData = new SmartControlMultiTriggerData(jobj);
                            addData.setSensorNo(sensorNo);
                            addData.setSensorKind(5);
                            addData.setSensorName(sensorName);
                            addData.setSensorAreaNo(sensorAreaNo);
                            sensorList.add(addData);
                        } else {
                            // 通常カメラ
                            addData = new SmartControlMultiTriggerData(jobj);
                            addData.setSensorNo(sensorNo);
                            addData.setSensorKind(3);
                            addData.setSensorName(sensorName);
                            addData.setSensorAreaNo(sensorAreaNo);
                            sensorList.add(addData);
                        }
                        break;
                    case SecurityModelInterface.DEVICE_KIND_WINDOW:
                        addData = new SmartControlMultiTriggerData(jobj);
                        addData.setSensorNo(sensorNo);
                        addData.setSensorKind(0);
                        addData.setSensorName(sensorName);
                        addData.setSensorAreaNo(sensorAreaNo);
                        sensorList.add(addData);
                        break;
                    case SecurityModelInterface.DEVICE_KIND_DOOR:
                        addData = new SmartControlMultiTriggerData(jobj);
                        addData.setSensorNo(sensorNo);
                        addData.setSensorKind(1);
                        addData.setSensorName(sensorName);
                        addData.setSensorAreaNo(sensorAreaNo);
                        sensorList.add(addData);
                        break;
                    case SecurityModelInterface.DEVICE_KIND_MOTION:
                        addData = new SmartControlMultiTriggerData(jobj);
                        addData.setSensorNo(sensorNo);
                        addData.setSensorKind(2);
                        addData.setSensorName(sensorName);
                        addData.setSensorAreaNo(sensorAreaNo);
                        sensorList.add(addData);
                        break;
                    case SecurityModelInterface.DEVICE_KIND_WATERLEAK:
                        addData = new SmartControlMultiTriggerData(jobj);
                        addData.setSensorNo(sensorNo);
                        addData.setSensorKind(9);
                        addData.setSensorName(sensorName);
                        addData.setSensorAreaNo(sensorAreaNo);
                        sensorList.add(addData);
                        break;
                    case SecurityModelInterface.DEVICE_KIND_GLASSBREAK:
                        addData = new SmartControlMultiTriggerData(jobj);
                        addData.setSensorNo(sensorNo);
                        addData.setSensorKind(8);
                        addData.setSensorName(sensorName);
                        addData.setSensorAreaNo(sensorAreaNo);
                        sensorList.add(addData);
                        break;
                    case SecurityModelInterface.DEVICE_KIND_BATT_BOX:
                        addData = new SmartControlMultiTriggerData(jobj);
                        addData.setSensorNo(sensorNo);
                        addData.setSensorKind(10);
                        addData.setSensorName(sensorName);
                        addData.setSensorAreaNo(sensorAreaNo);
                        sensorList.add(addData);
                        break;
                    case SecurityModelInterface.DEVICE_KIND_GARAGE:
                        addData = new SmartControlMultiTriggerData(jobj);
                        addData.setSensorNo(sensorNo);
                        addData.setSensorKind(11);
                        addData.setSensorName(sensorName);
                        addData.setSensorAreaNo(sensorAreaNo);
                        sensorList.add(addData);
                        break;
                    case SecurityModelInterface.DEVICE_KIND_OTHER_DOOR:
                        addData = new SmartControlMultiTriggerData(jobj);
                        addData.setSensorNo(sensorNo);
                        addData.setSensorKind(12);
                        addData.setSensorName(sensorName);
                        addData.setSensorAreaNo(sensorAreaNo);
                        sensorList.add(addData);
                        break;
                    case SecurityModelInterface.DEVICE_KIND_MOTIONLIGHT:
                        addData = new SmartControlMultiTriggerData(jobj);
                        addData.setSensorNo(sensorNo);
                        addData.setSensorKind(13);
                        addData.setSensorName(sensorName);
                        addData.setSensorAreaNo(sensorAreaNo);
                        sensorList.add(addData);
                        break;
                    case SecurityModelInterface.DEVICE_KIND_DIMMER_SWITCH:
                        addData = new SmartControlMultiTriggerData(jobj);
                        addData.setSensorNo(sensorNo);
                        addData.setSensorKind(16);
                        addData.setSensorName(sensorName);
                        addData.setSensorAreaNo(sensorAreaNo);
                        sensorList.add(addData);
                        break;
                    case SecurityModelInterface.DEVICE_KIND_ONOFF_SWITCH:
                        addData = new SmartControlMultiTriggerData(jobj);
                        addData.setSensorNo(sensorNo);
                        addData.setSensorKind(17);
                        addData.setSensorName(sensorName);
                        addData.setSensorAreaNo(sensorAreaNo);
                        sensorList.add(addData);
                        break;
                    case SecurityModelInterface.DEVICE_KIND_HD_CAMERA:
                        // Without a "sensorKind" field the first HD camera entry uses 18; the two
                        // entries after it always use 20 and then 19.
                        int sensorKind = jobj.optInt("sensorKind", 18);

                        addData = new SmartControlMultiTriggerData(jobj);
                        addData.setSensorNo(sensorNo);
                        addData.setSensorKind(sensorKind);
                        // HD camera entries take their name from the data object built from the
                        // entry, not from the deviceName field read above.
                        addData.setSensorName(addData.getDeviceName());
                        addData.setSensorAreaNo(sensorAreaNo);
                        sensorList.add(addData);

                        addData = new SmartControlMultiTriggerData(jobj);
                        addData.setSensorNo(sensorNo);
                        addData.setSensorKind(20);
                        addData.setSensorName(addData.getDeviceName());
                        addData.setSensorAreaNo(sensorAreaNo);
                        sensorList.add(addData);

                        addData = new SmartControlMultiTriggerData(jobj);
                        addData.setSensorNo(sensorNo);
                        addData.setSensorKind(19);
                        addData.setSensorName(addData.getDeviceName());
                        addData.setSensorAreaNo(sensorAreaNo);
                        sensorList.add(addData);
                        break;
                    default:
                        break;
                    }
                }
                // The list is sorted before being stored in the model.
                sensorList = sortAreaNameComplement(sensorList);
                // センサーリスト保持
                mSecurityModelInterface.setSensorList(sensorList);
            } else {
                // No devices means the sensor list stays empty.
                HmdectLog.e("coopList is emp");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the WebAPI result to the view manager unchanged and stays in this state.
     */
    @Override
    public SECURITY_STATE_KEY eventWebAPICallback(WebAPIData data) {
        HmdectLog.d("[WebAPI] eventWebAPICallback");
        mViewManager.notifyWebAPICallback(data);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
}
