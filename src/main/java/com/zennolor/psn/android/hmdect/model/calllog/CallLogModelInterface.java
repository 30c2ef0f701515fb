/*
 * Drives the call-log screen's traffic with the base through one shared instance that sends HTTP
 * requests via RequestManager and receives their replies in eventHttpRequestCallback. A small
 * state machine in m_StateLock tracks the call-log resource on the base. A read request moves NONE
 * to GETTING, a successful reply moves it to LOCKED and starts the non-operation timer, and a
 * release request moves it through RELEASING back to NONE when its reply arrives. A successful
 * delete is followed by a fresh CALLER_SET_READ so the list reloads, and read replies are stored
 * in CallLogResponseData before the call-log tab is shown.
 */
package com.zennolor.psn.android.hmdect.model.calllog;

import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.RequestManager;
import com.zennolor.psn.android.hmdect.security.network.SecurityBaseNetworkListener;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief  : CallLog model interface class.
 */
public class CallLogModelInterface implements SecurityBaseNetworkListener {
    protected RequestManager mRequestManager = RequestManager.getInstance();
    protected ViewManager vm = ViewManager.getInstance();
    protected SecurityJsonInterface mSecurityJsonInterface = SecurityJsonInterface.getInstance();
    private static CallLogModelInterface mInstance = null;
    /**
     * Indices to delete, set by a caller through setListBbicIndex before
     * eventHttpRequestDeteleCallLog; the list is kept by reference, not copied.
     */
    private List<Integer> mListBbicIndex = null;
    private String mCallLogSelectNumber;
    private String mCallLogSelectName;

    /**
     * Lifecycle of the call-log resource on the base; only LOCKED counts as held for
     * isResourceLock.
     */
    private static enum STATE_RESOURCE {
        NONE,
        GETTING,    // get resource
        LOCKED,     // lock resource
        RELEASING   // release resource
    };
    /**
     * Read by isResourceLock and changed by the send methods and by eventHttpRequestCallback.
     */
    private STATE_RESOURCE m_StateLock = STATE_RESOURCE.NONE;

    protected SecurityModelInterface mSecurityModelInterface = SecurityModelInterface.getInstance();

    private CallLogModelInterface(){
        mInstance = null;
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls get the same
     * object.
     */
    public static synchronized CallLogModelInterface getInstance(){
        if (mInstance == null) {
            mInstance = new CallLogModelInterface();
        }
        return mInstance;
    }

    /**
     * GETTING does not count, so this returns true only after a read reply has succeeded.
     */
    public synchronized boolean isResourceLock() {
        boolean isBlock = false;
        if (STATE_RESOURCE.LOCKED == m_StateLock) {
            isBlock = true;
        }
        return isBlock;
    }

    /**
     * Only a held or pending resource is released; in NONE or RELEASING the call is ignored, so
     * repeated calls send one release request until its reply resets the state.
     */
    public void eventHttpRequestCallLogResourceRelease() {
        switch (m_StateLock) {
        case LOCKED:
        case GETTING:
            m_StateLock = STATE_RESOURCE.RELEASING;
            eventHttpRequest(0, SecurityJsonInterface.CALL_LOG_RESOURCE_RELEASE, null);
            mSecurityModelInterface.clearNonOperationTimer();
            break;
        default:
            // do nothing
            break;
        }
    }

    /**
     * NONE becomes GETTING and falls through to send the read; LOCKED takes the default branch and
     * re-reads without a state change; RELEASING and GETTING send nothing, so a read never
     * overlaps a release or another first read.
     */
    public void eventHttpRequestGetResourceAndCallLog() {
        switch (m_StateLock) {
        case NONE:
            m_StateLock = STATE_RESOURCE.GETTING;
            // Through
        default:
            eventHttpRequest(0, SecurityJsonInterface.CALLER_SET_READ, null);
            break;
        case RELEASING:
        case GETTING:
            // Through
            break;
        }
    }

    /**
     * For CALLER_DEL_LIST with indices [3, 7] this sends {"bbicIndexs":[3,7]} and records
     * {"data":{"bbicIndexs":[3,7]}} in CallLogRequestData; a null or empty list, or any other
     * reqCode, sends a null body.
     */
    public void eventHttpRequestDeteleCallLog(int reqCode) {
        JSONObject sendObj = null;
        JSONObject dataObj = null;
        JSONArray bbicIdxList = null;
        List<Integer> bbicList = null;
        CallLogRequestData mReqData = CallLogRequestData.getInstance();
        try {
            switch (reqCode) {
            case SecurityJsonInterface.CALLER_DEL_LIST:
                bbicIdxList = new JSONArray();
                bbicList = new ArrayList<Integer>();
                bbicList = getListBbicIndex();
                if(null!=bbicList){
                    if (bbicList.size() > 0) {
                        dataObj = new JSONObject();
                        sendObj = new JSONObject();
                        for (int count = 0, max = bbicList.size(); count < max; count++) {
                            bbicIdxList.put(bbicList.get(count));
                        }
                        dataObj.put("bbicIndexs", bbicIdxList);
                        sendObj.put("data",dataObj);
                    }
                }
                break;
            default:
                // Through
                break;
            }
            vm.showProgressDialog();
            // Overwrites the previously recorded delete request, with null when no body was built.
            mReqData.mCallLogDel = sendObj;
            eventHttpRequest(0, reqCode, dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single send path: the progress dialog opens before each request and is closed here only when
     * the request cannot be built; otherwise closing is left to the reply handling.
     */
    private void eventHttpRequest(int reqType,
            int reqCode,
            JSONObject jObj) {
        HmdectLog.d("[CallLog] SEND reqCode:" + reqCode);
        try {
            vm.showProgressDialog();
            // Passing this routes the reply to eventHttpRequestCallback.
            mRequestManager.requestHttpItemWithCallback(reqType, reqCode, jObj, this);
        } catch (JSONException e) {
            e.printStackTrace();
            vm.closeProgressDialog();
        }
    }

    @Override
    public void eventHttpRequestCallback(int reqResult, int reqType, int reqCode, JSONObject jObj,
            VIEW_ITEM viewItem) {
        HmdectLog.d("[CallLog] RECV reqCode:" + reqCode);
        
        // A release reply resets the state to NONE before any error check, so even a failed
        // release frees the local state.
        if (SecurityJsonInterface.CALL_LOG_RESOURCE_RELEASE == reqCode) {
            m_StateLock = STATE_RESOURCE.NONE;
            mSecurityModelInterface.clearNonOperationTimer();
            vm.closeProgressDialog();
        } else if (checkRequestError(reqResult, reqType, reqCode, jObj, viewItem)) {
            if (SecurityJsonInterface.CALLER_SET_READ == reqCode) {
                CallLogResponseData mCallLogResponseData = CallLogResponseData.getInstance();
                mCallLogResponseData.DataClearmCallLogGet();
                vm.refleshView();
            }
            if (STATE_RESOURCE.GETTING == m_StateLock) {
                m_StateLock = STATE_RESOURCE.NONE;
            }
            vm.closeProgressDialog();
            HmdectLog.d("[CallLog] ERROR");
        } else if (SecurityJsonInterface.CALLER_DEL_LIST == reqCode
                || SecurityJsonInterface.CALLER_DEL_ALLLIST == reqCode) {
            eventHttpRequest(0, SecurityJsonInterface.CALLER_SET_READ, null);
        } else {
            // changed to lock state here, instead of GETTING state.
            if (STATE_RESOURCE.NONE == m_StateLock
                    || STATE_RESOURCE.GETTING == m_StateLock) {
                m_StateLock = STATE_RESOURCE.LOCKED;
                mSecurityModelInterface.startNonOperationTimer();
            }
            CallLogResponseData mCallLogResponseData = CallLogResponseData.getInstance();
            // The reply object is stored as is for the call-log tab to render.
            mCallLogResponseData.mCallLogGet = jObj;
            vm.tabPress(VIEW_ITEM.TAB_CALL_LOG);
        }
    }

    /**
     * Returns true when the reply must not be used: a non-200 status, a null body, or a listed
     * error in the body's result field; ERR_OTHER_USE also shows a toast and ERR_RESOURCES_FREED
     * also clears the non-operation timer.
     */
    private boolean checkRequestError(final int reqResult, final int reqType, final int reqCode,
            final JSONObject jObj, final VIEW_ITEM viewItem) {
        boolean isError = false;
        int result = 0;
        if (200 != reqResult) {
            HmdectLog.e("HTTP Status Error:" + reqResult);
            isError = true;
        } else {
            if (null == jObj) {
                HmdectLog.e("JSONObject is null!");
                isError = true;
            } else {
                // optInt yields 0 when result is absent, which falls to the success branch unless
                // a listed constant is 0.
                result = jObj.optInt("result");
                HmdectLog.d("A result of the response: " + String.valueOf(result));
                switch (result) {
                case SecurityJsonInterface.ERR_BUSY:
                case SecurityJsonInterface.ERR_FAILUER:
                case SecurityJsonInterface.ERR_SEQUENCE:
                case SecurityJsonInterface.ERR_DATA:
                case SecurityJsonInterface.ERR_FATAL:
                    HmdectLog.e("result error:" + result);
                    isError = true;
                    break;
                case SecurityJsonInterface.ERR_OTHER_USE:
                    vm.toastShowOtherUserUses();
                    isError = true;
                    break;
                case SecurityJsonInterface.ERR_RESOURCES_FREED:
                    mSecurityModelInterface.clearNonOperationTimer();
                    isError = true;
                    break;
                default:
                    // success
                    break;
                }
            }
        }
        return isError;
    }

    public List<Integer> getListBbicIndex() {
        return mListBbicIndex;
    }

    public void setListBbicIndex(final List<Integer> listBbicIndex) {
        mListBbicIndex = listBbicIndex;
    }

    public String getCallLogSelectNumber() {
        return mCallLogSelectNumber;
    }

    public void setCallLogSelectNumber(String callLogSelectNumber) {
        mCallLogSelectNumber = callLogSelectNumber;
    }
    
    public String getCallLogSelectName() {
        return mCallLogSelectName;
    }

    public void setCallLogSelectName(String callLogSelectName) {
        mCallLogSelectName = callLogSelectName;
    }
}
