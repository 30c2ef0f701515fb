/*
 * Shared holder for call-log replies: CallLogModelInterface stores a successful read reply in
 * mCallLogGet and empties it with DataClearmCallLogGet when a read fails. Fields start as empty
 * JSON objects and each clear method replaces its fields with new empty objects, so a cleared
 * field is empty, not null.
 */
package com.zennolor.psn.android.hmdect.model.calllog;

import org.json.JSONObject;

/**
 * @brief  : CallLog response JSON object
 */
public class CallLogResponseData {

    private static CallLogResponseData instance = new CallLogResponseData();
    public JSONObject mCallLogResourceRelease;
    public JSONObject mCallLogGet;
    public JSONObject mCallLogDel;
    public static CallLogResponseData getInstance() {
        if (instance == null) {
            instance = new CallLogResponseData();
        }
        return instance;
    }
    public CallLogResponseData(){
        mCallLogResourceRelease = new JSONObject();
        mCallLogGet = new JSONObject();
        mCallLogDel = new JSONObject();
    }
    
    void allDataClear() {
        mCallLogResourceRelease = new JSONObject();
        mCallLogGet = new JSONObject();
        mCallLogDel = new JSONObject();
    }
    
    public void DataClearCallLogResourceRelease() {
        mCallLogResourceRelease = new JSONObject();
    }
    public void DataClearmCallLogGet() {
        mCallLogGet = new JSONObject();
    }
    
    public void DataClearmmCallLogDel() {
        mCallLogDel = new JSONObject();
    }
}
