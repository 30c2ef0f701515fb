/*
 * Handles the security controller's sensor-alert state. The current view decides which HTTP
 * request is sent. The callback stores alert data or refreshes the view. Back switches to the
 * alert-stop view. All three event handlers return NOT_CHANGE, so none of them moves the
 * controller out of this state.
 */
package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * センサーアラート警報中に遷移する.
 */
public class SecurityStateSensorAlert extends SecurityBaseController
{

    /**
     * (non-Javadoc)
     * @see com.zennolor.psn.android.hmdect.security.controller.state.SecurityBaseController#getState()
     */
    @Override
    public SECURITY_STATE_KEY getState()
    {
        return SECURITY_STATE_KEY.SENSOR_ALERT;
    }

    /**
     * (non-Javadoc)
     * @see com.zennolor.psn.android.hmdect.security.controller.state.SecurityBaseController#eventHttpRequest()
     */
    @Override
    public SECURITY_STATE_KEY eventHttpRequest() throws JSONException
    {
        int reqType = SecurityNetworkInterface.REQ_EXECUTE;
        // Only the SENSOR_ALERT and SENSOR_ALERT_STOP views send a request; any other view sends
        // nothing and the method still returns NOT_CHANGE.
        switch (mViewManager.getView())
        {
        case SENSOR_ALERT:
            mSecurityNetworkInterface.requestHttpItem(reqType, SecurityJsonInterface.SENSOR_GET_REPORT_INFO,
                                                      null, null);
            break;
        case SENSOR_ALERT_STOP:
            mSecurityNetworkInterface.requestHttpItem(reqType,
                                                      SecurityJsonInterface.SENSOR_STOP_REPORT_INFO,
                                                      null, null);
            break;
        default:
            break;
        }

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * (non-Javadoc)
     * @see com.zennolor.psn.android.hmdect.security.controller.state.SecurityBaseController#eventHttpRequestCallback(int, int, int, org.json.JSONObject, com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM)
     */
    @Override
    public SECURITY_STATE_KEY eventHttpRequestCallback(int reqResult, int reqType, int reqCode, JSONObject jObj, VIEW_ITEM viewItem)
    {
        try
        {
            // The reqResult and reqType values are not checked here; handling depends only on the
            // request code.
            switch (reqCode)
            {
            case SecurityJsonInterface.SENSOR_STOP_REPORT_INFO:
                mViewManager.refleshView();
                break;
            case SecurityJsonInterface.SENSOR_GET_REPORT_INFO:
                // The JSON is stored in the alert model before the refresh so the redrawn view
                // shows the new data; if parsing throws, the refresh is skipped.
                mSecurityModelInterface.getSensorAlertData().setSensorAlertData(jObj);
                mViewManager.refleshView();
                break;
            default:
                break;
            }
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
            // On a JSON error the view is told about the request with result -1 and no data
            // instead of being refreshed.
            mViewManager.notifyHttpRequest(reqCode, -1, null, viewItem);
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * (non-Javadoc)
     * @see com.zennolor.psn.android.hmdect.security.controller.state.SecurityBaseController#eventUiBack()
     */
    @Override
    public SECURITY_STATE_KEY eventUiBack()
    {
        // Back does not leave the alert; it switches to the stop view, so a later eventHttpRequest
        // sends the stop request.
        mViewManager.setView(VIEW_KEY.SENSOR_ALERT_STOP);
        mViewManager.refleshView();

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
}
