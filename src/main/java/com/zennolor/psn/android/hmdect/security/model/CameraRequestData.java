/*
 * Keeps one shared set of JSON request bodies, one field per camera command, for other code to
 * fill in and send. The constructor links it to the shared response holder and then resets the
 * request fields through allDataClear. setDevice finds the chosen camera in the stored live-info
 * response and writes its device kind and number into most bodies, so it only has an effect after
 * that response is in place and must run again after any clear. Accessors expose or replace each
 * body, and small helpers read or change the selected camera's bitrate and pick a download chunk
 * size.
 */
package com.zennolor.psn.android.hmdect.security.model;

import android.annotation.SuppressLint;

import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class CameraRequestData {
    
    /**
     * Created eagerly when the class loads, so the constructor, and with it the lookup of the
     * response holder, runs before the first getInstance call.
     */
    private static volatile CameraRequestData instance = new CameraRequestData();
    public int mSelectCameraNum;
    
    /**
     * Holds the response whose live-info data setDevice reads its camera list from;
     * setmResponseData can swap it for another holder.
     */
    CameraResponseData mResponseData;
    
    /**
     * Set by setDevice to the matching element of the response's camera array, not to a copy, so
     * keys put here also change that response data. It stays null until a match is found, and
     * allDataClear leaves it as it is.
     */
    public JSONObject mSelectCamera;
    
    /**
     * The request bodies below are rebuilt by allDataClear, and setDevice adds device keys to most
     * of them; the rest are filled by their callers.
     */
    public JSONObject mLiveInfoGet;
    
    public JSONObject mLiveStart;
    public JSONObject mLiveEnd;
    public JSONObject mRecordGet;
    public JSONObject mCameraSpeakerGet;
    public JSONObject mCameraSpeakerSet;
    public JSONObject mCameraVoiceStart;
    public JSONObject mCameraVoiceStop;
    public JSONObject mRecordManualStart;
    public JSONObject mRecordManualEnd;
    public JSONObject mCameraStateGet;
    public JSONObject mRecordListGet;
    public JSONObject mRecordFileProtect;
    public JSONObject mRecordFileDownlord;
    public JSONObject mHdcamRecordPlay;
    public JSONObject mHdcamRecPlayCtrl;
    public JSONObject mRecordFileDel;

    public JSONObject mRecordFileDelAll;

    public JSONObject mCameraSettingGet;
    public JSONObject mCameraSettingSet;
    public JSONObject mBabyMonitorTempGet;
    public JSONObject mBabyMonitorTempSet;
    public JSONObject mBabyMonitorSongStart;
    public JSONObject mBabyMonitorSongStop;

    public JSONObject mBabyMonitorHistory;
    public JSONObject mBabyMonitorAlertStop;

    public JSONObject mCameraCommonSettingGet;
    public JSONObject mCameraCommonSettingSet;

    public JSONObject mBabyMonitorSettingGet;
    public JSONObject mBabyMonitorSettingSet;

    public JSONObject mRecordListDateGet;
    public JSONObject mRecordListAtDateDel;

    /**
     * A Properties object rather than JSON, so callers add string entries instead of typed JSON
     * values.
     */
    public Properties mHdcamVideoSettingSet;

    /**
     * 200*1024 = 204800 and 100*1024 = 102400; getDownloadSize returns one or the other.
     */
    public static final int SPLIT_SIZE_INSIDE = 200*1024;
    public static final int SPLIT_SIZE_OUTSIDE = 100*1024;

    /**
     * The field already holds an object from class load, so the null branch only builds one if the
     * field is null; the check is not synchronized.
     */
    public static CameraRequestData getInstance() {
        if (instance == null) {
            instance = new CameraRequestData();
        }
        return instance;
    }

    /**
     * The response holder is fetched before the bodies are built, so setDevice can read from it as
     * soon as the object exists.
     */
    private CameraRequestData(){
        mResponseData = CameraResponseData.getInstance();
        allDataClear();
    }
    
    /**
     * Replaces each request field with a new empty object, or with null for the live info, live
     * end, delete-all, history and common-setting-get bodies. Any device keys that setDevice wrote
     * are lost, so it must be called again before device-specific requests are sent. Callers that
     * kept the old objects will not see later changes made here.
     */
    @SuppressLint("UseSparseArrays")
    public void allDataClear(){
        // Fields left null here must be given an object through their setters before keys can be
        // put on them; setDevice never writes to them.
        mLiveInfoGet = null;
        
        mLiveStart = new JSONObject();
        
        mLiveEnd = null;
        mRecordGet = new JSONObject();
        mCameraSpeakerGet = new JSONObject();
        mCameraSpeakerSet = new JSONObject();
        mCameraVoiceStart = new JSONObject();
        mCameraVoiceStop = new JSONObject();
        mRecordManualStart = new JSONObject();
        mRecordManualEnd = new JSONObject();
        mCameraStateGet = new JSONObject();
        mRecordListGet = new JSONObject();
        mRecordFileProtect = new JSONObject();
        mRecordFileDownlord = new JSONObject();
        mHdcamRecordPlay = new JSONObject();
        mHdcamRecPlayCtrl = new JSONObject();
        mRecordFileDel = new JSONObject();

        mRecordFileDelAll = null;

        mCameraSettingGet = new JSONObject();
        mCameraSettingSet = new JSONObject();
        mBabyMonitorTempGet = new JSONObject();
        mBabyMonitorTempSet = new JSONObject();
        mBabyMonitorSongStart = new JSONObject();
        mBabyMonitorSongStop = new JSONObject();
        mBabyMonitorHistory = null;
        mBabyMonitorAlertStop = new JSONObject();
        mCameraCommonSettingGet = null;
        mCameraCommonSettingSet = new JSONObject();
        mBabyMonitorSettingGet = new JSONObject();
        mBabyMonitorSettingSet = new JSONObject();
        mRecordListDateGet = new JSONObject();
        mRecordListAtDateDel = new JSONObject();
        mHdcamVideoSettingSet = new Properties();

        try {
            // The song-start body begins with lullabyNo -1. setDevice only adds deviceKind and
            // deviceNo beside it, so this value stays until a caller replaces it.
            mBabyMonitorSongStart.put("lullabyNo", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * For example, true gives 204800 and false gives 102400.
     */
    public static int getDownloadSize(boolean isIn) {
        return (isIn) ? SPLIT_SIZE_INSIDE : SPLIT_SIZE_OUTSIDE;
    }

    /**
     * Reads data.cameraArray from the stored live-info response and checks each element's deviceNo
     * against the id. For id 3 and the array [{deviceNo:1},{deviceNo:3}], the second element
     * matches. mLiveStart then gets {"camera":{"deviceKind":2,"deviceNo":3}}, and most other
     * bodies get deviceKind 2 and deviceNo 3 at their top level. If nothing matches, nothing
     * changes and the earlier selection stays. If the response's live info is null, the call
     * throws a NullPointerException, which is not caught here.
     */
    public void setDevice(int cameraDeviceId){
        try {
            JSONArray cameaArray = mResponseData.mLiveInfoGet.getJSONObject("data").getJSONArray("cameraArray");
            // The loop does not stop at a match, so when two elements share a deviceNo the last
            // one wins and overwrites the keys the earlier one wrote.
            for (int i=0;i<cameaArray.length();i++){
                JSONObject camera = cameaArray.getJSONObject(i);
                if (camera.getInt("deviceNo")== cameraDeviceId){
                    mSelectCamera = camera;
                    // This writes into the response's own camera object, since mSelectCamera
                    // refers to it.
                    mSelectCamera.put("deviceKind", 2);

                    JSONObject deviceData = new JSONObject();
                    deviceData.put("deviceKind", 2);
                    deviceData.put("deviceNo", camera.getInt("deviceNo"));
                    // Live start is the only body where the device keys sit in a nested "camera"
                    // object rather than at the top level.
                    mLiveStart.put("camera",deviceData);
                    mRecordGet.put("deviceKind", 2);
                    mRecordGet.put("deviceNo", camera.getInt("deviceNo"));
                    mCameraSpeakerGet.put("deviceKind", 2);
                    mCameraSpeakerGet.put("deviceNo", camera.getInt("deviceNo"));
                    mCameraSpeakerSet.put("deviceKind", 2);
                    mCameraSpeakerSet.put("deviceNo", camera.getInt("deviceNo"));

                    mCameraVoiceStart.put("deviceKind", 2);
                    mCameraVoiceStart.put("deviceNo", camera.getInt("deviceNo"));
                    mCameraVoiceStop.put("deviceKind", 2);
                    mCameraVoiceStop.put("deviceNo", camera.getInt("deviceNo"));

                    mRecordManualStart.put("deviceKind", 2);
                    mRecordManualStart.put("deviceNo", camera.getInt("deviceNo"));
                    mRecordManualEnd.put("deviceKind", 2);
                    mRecordManualEnd.put("deviceNo", camera.getInt("deviceNo"));
                    mCameraSettingGet.put("deviceKind", 2);
                    mCameraSettingGet.put("deviceNo", camera.getInt("deviceNo"));
                    mCameraSettingSet.put("deviceKind", 2);
                    mCameraSettingSet.put("deviceNo", camera.getInt("deviceNo"));
                    mBabyMonitorTempGet.put("deviceKind", 2);
                    mBabyMonitorTempGet.put("deviceNo", camera.getInt("deviceNo"));
                    mBabyMonitorTempSet.put("deviceKind", 2);
                    mBabyMonitorTempSet.put("deviceNo", camera.getInt("deviceNo"));

                    mBabyMonitorSongStart.put("deviceKind", 2);
                    mBabyMonitorSongStart.put("deviceNo", camera.getInt("deviceNo"));
                    mBabyMonitorSongStop.put("deviceKind", 2);
                    mBabyMonitorSongStop.put("deviceNo", camera.getInt("deviceNo"));
                    mBabyMonitorSongStop.put("deviceKind", 2);
                    mBabyMonitorSongStop.put("deviceNo", camera.getInt("deviceNo"));
                    mBabyMonitorAlertStop.put("deviceKind", 2);
                    mBabyMonitorAlertStop.put("deviceNo", camera.getInt("deviceNo"));

                    mBabyMonitorSettingGet.put("deviceKind", 2);
                    mBabyMonitorSettingGet.put("deviceNo", camera.getInt("deviceNo"));
                    mBabyMonitorSettingSet.put("deviceKind", 2);
                    mBabyMonitorSettingSet.put("deviceNo", camera.getInt("deviceNo"));

                }
            }
        } catch (JSONException e) {
            // A missing data or cameraArray key, or a deviceNo that is not an int, ends the whole
            // walk here. Bodies already updated before the failure keep their new keys.
            e.printStackTrace();
        }
    }

    public CameraResponseData getmResponseData() {
        return mResponseData;
    }

    /**
     * Only stores the new holder; the next setDevice call reads its live info, and current request
     * bodies are left as they are.
     */
    public void setmResponseData(CameraResponseData mResponseData) {
        this.mResponseData = mResponseData;
    }


    public JSONObject getmSelectCamera() {
        return mSelectCamera;
    }

    public void setmSelectCamera(JSONObject mSelectCamera) {
        this.mSelectCamera = mSelectCamera;
    }

    public JSONObject getmLiveInfoGet() {
        return mLiveInfoGet;
    }

    public void setmLiveInfoGet(JSONObject mLiveInfoGet) {
        this.mLiveInfoGet = mLiveInfoGet;
    }

    /**
     * setDevice puts the nested camera entry into whatever object this field holds at that moment.
     * Passing null makes a later setDevice throw a NullPointerException, and a new object lacks
     * the entry until setDevice runs again.
     */
    public JSONObject getmLiveStart() {
        return mLiveStart;
    }

    public void setmLiveStart(JSONObject mLiveStart) {
        this.mLiveStart = mLiveStart;
    }

    public JSONObject getmLiveEnd() {
        return mLiveEnd;
    }

    public void setmLiveEnd(JSONObject mLiveEnd) {
        this.mLiveEnd = mLiveEnd;
    }

    public JSONObject getmRecordGet() {
        return mRecordGet;
    }

    public void setmRecordGet(JSONObject mRecordGet) {
        this.mRecordGet = mRecordGet;
    }

    public JSONObject getmCameraSpeakerGet() {
        return mCameraSpeakerGet;
    }

    public void setmCameraSpeakerGet(JSONObject mCameraSpeakerGet) {
        this.mCameraSpeakerGet = mCameraSpeakerGet;
    }

    public JSONObject getmCameraSpeakerSet() {
        return mCameraSpeakerSet;
    }

    public void setmCameraSpeakerSet(JSONObject mCameraSpeakerSet) {
        this.mCameraSpeakerSet = mCameraSpeakerSet;
    }

    public JSONObject getmCameraVoiceStart() {
        return mCameraVoiceStart;
    }

    public void setmCameraVoiceStart(JSONObject mCameraVoiceStart) {
        this.mCameraVoiceStart = mCameraVoiceStart;
    }

    public JSONObject getmCameraVoiceStop() {
        return mCameraVoiceStop;
    }

    public void setmCameraVoiceStop(JSONObject mCameraVoiceStop) {
        this.mCameraVoiceStop = mCameraVoiceStop;
    }

    public JSONObject getmRecordManualStart() {
        return mRecordManualStart;
    }

    public void setmRecordManualStart(JSONObject mRecordManualStart) {
        this.mRecordManualStart = mRecordManualStart;
    }

    public JSONObject getmRecordManualEnd() {
        return mRecordManualEnd;
    }

    public void setmRecordManualEnd(JSONObject mRecordManualEnd) {
        this.mRecordManualEnd = mRecordManualEnd;
    }

    public JSONObject getmCameraStateGet() {
        return mCameraStateGet;
    }

    public void setmCameraStateGet(JSONObject mCameraStateGet) {
        this.mCameraStateGet = mCameraStateGet;
    }

    public JSONObject getmRecordListGet() {
        return mRecordListGet;
    }

    public void setmRecordListGet(JSONObject mRecordListGet) {
        this.mRecordListGet = mRecordListGet;
    }

    public JSONObject getmRecordFileProtect() {
        return mRecordFileProtect;
    }

    public void setmRecordFileProtect(JSONObject mRecordFileProtect) {
        this.mRecordFileProtect = mRecordFileProtect;
    }

    public JSONObject getmRecordFileDownlord() {
        return mRecordFileDownlord;
    }

    public void setmRecordFileDownlord(JSONObject mRecordFileDownlord) {
        this.mRecordFileDownlord = mRecordFileDownlord;
    }

    public JSONObject getHdcamRecordPlay() {
        return mHdcamRecordPlay;
    }

    public void setHdcamRecordPlay(JSONObject requestData) {
        mHdcamRecordPlay = requestData;
    }

    public JSONObject getHdcamRecPlayCtrl() {
        return mHdcamRecPlayCtrl;
    }

    public void setHdcamRecPlayCtrl(JSONObject requestData) {
        mHdcamRecPlayCtrl = requestData;
    }

    public JSONObject getmRecordFileDel() {
        return mRecordFileDel;
    }

    public void setmRecordFileDel(JSONObject mRecordFileDel) {
        this.mRecordFileDel = mRecordFileDel;
    }

    public JSONObject getmRecordFileDelAll() {
        return mRecordFileDelAll;
    }

    public void setmRecordFileDelAll(JSONObject mRecordFileDelAll) {
        this.mRecordFileDelAll = mRecordFileDelAll;
    }

    public JSONObject getmCameraSettingGet() {
        return mCameraSettingGet;
    }

    public void setmCameraSettingGet(JSONObject mCameraSettingGet) {
        this.mCameraSettingGet = mCameraSettingGet;
    }

    public JSONObject getmCameraSettingSet() {
        return mCameraSettingSet;
    }

    public void setmCameraSettingSet(JSONObject mCameraSettingSet) {
        this.mCameraSettingSet = mCameraSettingSet;
    }

    public JSONObject getmBabyMonitorTempGet() {
        return mBabyMonitorTempGet;
    }

    public void setmBabyMonitorTempGet(JSONObject mBabyMonitorTempGet) {
        this.mBabyMonitorTempGet = mBabyMonitorTempGet;
    }

    public JSONObject getmBabyMonitorTempSet() {
        return mBabyMonitorTempSet;
    }

    public void setmBabyMonitorTempSet(JSONObject mBabyMonitorTempSet) {
        this.mBabyMonitorTempSet = mBabyMonitorTempSet;
    }

    public JSONObject getmBabyMonitorSongStart() {
        return mBabyMonitorSongStart;
    }

    public void setmBabyMonitorSongStart(JSONObject mBabyMonitorSongStart) {
        this.mBabyMonitorSongStart = mBabyMonitorSongStart;
    }

    public JSONObject getmBabyMonitorSongStop() {
        return mBabyMonitorSongStop;
    }

    public void setmBabyMonitorSongStop(JSONObject mBabyMonitorSongStop) {
        this.mBabyMonitorSongStop = mBabyMonitorSongStop;
    }

    public JSONObject getmBabyMonitorHistory() {
        return mBabyMonitorHistory;
    }

    public void setmBabyMonitorHistory(JSONObject mBabyMonitorHistory) {
        this.mBabyMonitorHistory = mBabyMonitorHistory;
    }

    public JSONObject getmBabyMonitorAlertStop() {
        return mBabyMonitorAlertStop;
    }

    public void setmBabyMonitorAlertStop(JSONObject mBabyMonitorAlertStop) {
        this.mBabyMonitorAlertStop = mBabyMonitorAlertStop;
    }

    public JSONObject getmCameraCommonSettingGet() {
        return mCameraCommonSettingGet;
    }

    public void setmCameraCommonSettingGet(JSONObject mCameraCommonSettingGet) {
        this.mCameraCommonSettingGet = mCameraCommonSettingGet;
    }

    public JSONObject getmCameraCommonSettingSet() {
        return mCameraCommonSettingSet;
    }

    public void setmCameraCommonSettingSet(JSONObject mCameraCommonSettingSet) {
        this.mCameraCommonSettingSet = mCameraCommonSettingSet;
    }

    public JSONObject getmBabyMonitorSettingGet() {
        return mBabyMonitorSettingGet;
    }

    public void setmBabyMonitorSettingGet(JSONObject mBabyMonitorSettingGet) {
        this.mBabyMonitorSettingGet = mBabyMonitorSettingGet;
    }

    public JSONObject getmBabyMonitorSettingSet() {
        return mBabyMonitorSettingSet;
    }

    public void setmBabyMonitorSettingSet(JSONObject mBabyMonitorSettingSet) {
        this.mBabyMonitorSettingSet = mBabyMonitorSettingSet;
    }

    /**
     * Only overwrites a bitrate key that already exists. With no camera selected, or with no
     * bitrate key, nothing happens. Because mSelectCamera is the response's array element, the new
     * value also shows in the response data.
     */
    public void setSelectCameraBitrate(int bitRate){
        if (mSelectCamera != null && mSelectCamera.has("bitrate")) {
            try {
                mSelectCamera.put("bitrate", bitRate);
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Uses org.json's getInt, which also turns numeric strings into ints: "1500" gives 1500, while
     * a value such as "abc" throws, which is logged and falls through to 0.
     */
    public int getSelectCameraBitrate(){
        if (mSelectCamera != null && mSelectCamera.has("bitrate")) {
            try {
                return mSelectCamera.getInt("bitrate");
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
        }
        // A result of 0 here cannot be told apart from a stored bitrate of 0; it also covers no
        // selected camera and a missing key.
        return 0;
    }
}
