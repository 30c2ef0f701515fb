/*
 * Runs the sensor screens of the security feature as one state of a controller, choosing which
 * HTTP request to send from the current view. eventHttpRequest shows a progress dialog and sends
 * the request for that view. eventHttpRequestCallback checks the reply and passes it to the view
 * manager. The sensor-condition screen, and an empty MIMAMORI log, first ask
 * SecurityResourceControl for a shared resource lock. eventSecurityResourceControlCallback then
 * sends the follow-up fetch, and the reply to that fetch releases the lock. Only eventUiBack
 * changes the state; the HTTP events always return NOT_CHANGE.
 */
package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.SensorData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.sensor.SensorActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.sensor.SensorInfoActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.sensor.SensorPSTNLogActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecurityStateSensor extends SecurityBaseController {

    /**
     * A singleton, so the lock taken here is the same one that is released later in
     * eventHttpRequestCallback.
     */
    protected SecurityResourceControl mSecurityResourceControl = SecurityResourceControl
            .getInstance();

    public SecurityStateSensor() {
    }

    @Override
    public SECURITY_STATE_KEY getState() {
        return SECURITY_STATE_KEY.SENSOR;
    }

    @Override
    public SECURITY_STATE_KEY eventHttpRequest() throws JSONException {
        // Stays null for every view except record info, which needs the device kind and number as
        // its request body.
        JSONObject jsonObj = null;
        int reqCode = 0;
        int reqType = SecurityNetworkInterface.REQ_EXECUTE;

        mViewManager.showProgressDialog();
        switch (mViewManager.getView()) {
            case SENSOR:
                reqCode = SecurityJsonInterface.SENSOR_GET_ALERTLOGS_INFO;
                break;
            case SENSOR_RECORD_INFO:
                SensorData sensorData = mSecurityModelInterface.getSensorData();
                if (null == sensorData) {
                    // reqCode is still 0 here, so the view gets code 0 with result -1 as a failure
                    // report, and no network call is made.
                    mViewManager.notifyHttpRequest(reqCode, -1, null, null);
                    return SECURITY_STATE_KEY.NOT_CHANGE;
                }
                reqCode = SecurityJsonInterface.SENSOR_GET_RECORD_INFO;
                jsonObj = mJsonInterface.makeJObjDeviceInfo(sensorData.getDeviceKind(),
                        sensorData.getDeviceNo());
                break;
            case SENSOR_PSTN_CALLING_LOG:
                reqCode = SecurityJsonInterface.SENSOR_GET_PSTN_INFO;
                break;
            case SENSOR_CONDITION:
                try {
                    // This screen does not fetch directly. It asks for the resource lock, and the
                    // sensor-info request is sent later, when eventSecurityResourceControlCallback
                    // receives START_SENSOR.
                    mSecurityResourceControl.requestSecurityResourceControl(
                            SecurityJsonInterface.SECURITY_RESOURCE_GET,
                            VIEW_ITEM.START_SENSOR);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return SECURITY_STATE_KEY.NOT_CHANGE;
            case MIMAMORI_LOG:
                reqCode = SecurityJsonInterface.MIMAMORI_LOG_GET;
                break;
            default:
                return SECURITY_STATE_KEY.NOT_CHANGE;
        }
        mSecurityNetworkInterface.requestHttpItem(reqType, reqCode, jsonObj, null);

        return SECURITY_STATE_KEY.NOT_CHANGE;

    }

    @Override
    public SECURITY_STATE_KEY eventHttpRequestCallback(int reqResult,
            int reqType, int reqCode, JSONObject jObj, VIEW_ITEM itemId) {
        // MIMAMORI_LOG_GET keeps the dialog open because an empty log can lead on to a lock
        // request and MIMAMORI_GET; each exit path for that code closes the dialog itself.
        if (SecurityJsonInterface.MIMAMORI_LOG_GET != reqCode) {
            mViewManager.closeProgressDialog();
        }
        try {
            // A reply counts as a success only with HTTP 200, a non-null body and result equal to
            // SUCCESS. A missing "result" key throws JSONException, which is handled the same way
            // as a failure.
            if (reqResult != 200
                    || jObj == null || jObj.getInt("result") != SecurityJsonInterface.SUCCESS) {
                HmdectLog.e("Callback error");
                if (SecurityJsonInterface.MIMAMORI_LOG_GET == reqCode) {
                    mViewManager.closeProgressDialog();
                }
                return SECURITY_STATE_KEY.NOT_CHANGE;
            }
        } catch (JSONException e) {
            HmdectLog.e("JSON error");
            if (SecurityJsonInterface.MIMAMORI_LOG_GET == reqCode) {
                mViewManager.closeProgressDialog();
            }
            return SECURITY_STATE_KEY.NOT_CHANGE;
        }
        switch (reqCode) {
            case SecurityJsonInterface.SENSOR_GET_INFO:
            case SecurityJsonInterface.MIMAMORI_GET:
                // Both codes answer requests made while the lock was held, so the lock is released
                // before the data goes to the view.
                try {
                    mViewManager.closeProgressDialog();
                    mSecurityResourceControl.requestSecurityResourceControl(
                            SecurityJsonInterface.SECURITY_RESOURCE_RELEASE,
                            null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, itemId);
                break;
            case SecurityJsonInterface.MIMAMORI_LOG_GET:
                try {
                    JSONArray mimamoriLogs = jObj.getJSONObject("data").getJSONArray(
                            "mimamoriLogs");
                    // An empty log takes the lock for SETTING_MIMAMORI_GET and returns with the
                    // dialog still showing. The lock callback then sends MIMAMORI_GET. If the lock
                    // is already held or logs exist, the log reply is shown as is. A missing
                    // "data" or "mimamoriLogs" key is printed and the reply is still forwarded.
                    if (0 == mimamoriLogs.length() && !mSecurityResourceControl.isResourceLock()) {
                        mSecurityResourceControl.requestSecurityResourceControl(
                                SecurityJsonInterface.SECURITY_RESOURCE_GET,
                                VIEW_ITEM.SETTING_MIMAMORI_GET);
                        return SECURITY_STATE_KEY.NOT_CHANGE;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mViewManager.closeProgressDialog();
                mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, itemId);
                break;
            default:
                mViewManager.notifyHttpRequest(reqCode, reqResult, jObj, itemId);
                break;
        }

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public boolean eventSecurityResourceControlCallback(int reqResult, int reqType, int reqCode,
            JSONObject jObj, VIEW_ITEM itemId) {
        // Release replies need no follow-up.
        if (SecurityJsonInterface.SECURITY_RESOURCE_RELEASE != reqCode) {
            try {
                int resJson = jObj.getInt("result");
                // 100: the resource is in use by another user
                if (SecurityJsonInterface.ERR_OTHER_USE == resJson && (VIEW_ITEM.START_DEVICE_SETTING_DEVICE_SETTING == itemId ||
                        VIEW_ITEM.SETTING_MIMAMORI_GET == itemId ||
                        VIEW_ITEM.START_SENSOR == itemId)) {
                    mViewManager.removeDialog();
                    mViewManager.toastShowOtherUserUses();
                } else {
                    // For example, START_SENSOR with SUCCESS matches neither inner branch and goes
                    // on to the SENSOR_GET_INFO request below, whose reply releases the lock.
                    if (SecurityJsonInterface.SUCCESS == resJson) {
                        if (VIEW_ITEM.START_DEVICE_SETTING_DEVICE_SETTING == itemId) {
                            mViewManager.softKeyPress(itemId);
                            return true;
                        }
                        else if (VIEW_ITEM.SETTING_MIMAMORI_GET == itemId) {
                            // The reply to MIMAMORI_GET is handled in eventHttpRequestCallback,
                            // which closes the dialog and releases the lock.
                            sendRequest(SecurityJsonInterface.MIMAMORI_GET, null);
                            return true;
                        }
                    }
                    mSecurityNetworkInterface.requestHttpItem(
                            SecurityNetworkInterface.REQ_EXECUTE,
                            SecurityJsonInterface.SENSOR_GET_INFO,
                            null,
                            null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Returns true on every path, including JSON errors.
        return true;
    }

    @Override
    public SECURITY_STATE_KEY eventUiBack() {
        SECURITY_STATE_KEY state;

        // The PSTN log screen goes back to the stored previous view, and the sensor info screen
        // goes back to sensor condition; both stay in SENSOR. Any other activity, SensorActivity
        // included, goes to the home view and the HOME state.
        if (SensorPSTNLogActivity.class == mViewManager.getActivity()) {
            mViewManager.setView(mViewManager.getViewkeyBack());
            state = SECURITY_STATE_KEY.SENSOR;
        } else if (SensorActivity.class != mViewManager.getActivity()
                && SensorInfoActivity.class == mViewManager.getActivity()) {
            mViewManager.setView(VIEW_KEY.SENSOR_CONDITION);
            state = SECURITY_STATE_KEY.SENSOR;
        } else {
            mViewManager.setView(VIEW_KEY.START_HOME);
            state = SECURITY_STATE_KEY.HOME;
        }

        return state;
    }
}
