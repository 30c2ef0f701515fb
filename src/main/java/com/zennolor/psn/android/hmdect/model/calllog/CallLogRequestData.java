/*
 * Holds the last call-log request bodies in one shared instance; CallLogModelInterface writes
 * mCallLogDel when it sends a delete. Both fields start as empty JSON objects, and the clear
 * methods reset them to fresh empty objects rather than null.
 */
package com.zennolor.psn.android.hmdect.model.calllog;

import org.json.JSONObject;

/**
 * @brief  : CallLog request JSON object
 */
public class CallLogRequestData {

    private static CallLogRequestData instance = new CallLogRequestData();
    public JSONObject mCallLogGet;
    /**
     * May hold null after a delete call that built no body.
     */
    public JSONObject mCallLogDel;
    
    public static CallLogRequestData getInstance() {
        if (instance == null){
            instance = new CallLogRequestData();
        }
        return instance;
    }
    public CallLogRequestData() {
        mCallLogGet = new JSONObject();
        mCallLogDel = new JSONObject();
    }
    
    void allDataClear() {
        mCallLogGet = new JSONObject();
        mCallLogDel = new JSONObject();
    }
    
    void DataClearmCallLogGet() {
        mCallLogGet = new JSONObject();
    }
    
    void DataClearmmCallLogDel() {
        mCallLogDel = new JSONObject();
    }
}
