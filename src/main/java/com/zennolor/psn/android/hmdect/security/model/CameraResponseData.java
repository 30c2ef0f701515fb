/*
 * Keeps the latest reply to each camera command in one shared object: every field holds one reply
 * as a JSONObject or Properties, read and replaced through plain accessors. allDataClear resets
 * the replies to empty holders (null for the two voice-start entries and the device info) and sets
 * the half-duplex talk flag back to true. Storing the individual setting response is the one
 * setter with a side effect: it reads the camera name, location number and MTU from the nested
 * "data" sections and writes them into the record of the currently connected device through
 * SecurityModelInterface. The getHdcamSetting readers walk that same nesting and return null at
 * the first missing level.
 */
package com.zennolor.psn.android.hmdect.security.model;

import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraResponseData {

	/**
	 * Created when the class loads, so every caller of getInstance shares this one object and sees
	 * the same stored replies.
	 */
	private static volatile CameraResponseData instance = new CameraResponseData();

	// resopnse contents for str_recordinging_play
	public JSONObject mRecordingPlay;
	/**
	 * Reset to 0 by allDataClear and otherwise changed only through setResult.
	 */
	public int mResult;
	
	/**
	 * liveinfo get
	 */
	public JSONObject mLiveInfoGet;
	/**
	 * live info start
	 */
	public JSONObject mLiveStart;
	/**
	 * live info end
	 */
	public JSONObject mLiveEnd;
	/**
	 * Recording interval
	 */
	public JSONObject mRecordGet;
	/**
	 * Speaker volume set
	 */
	public JSONObject mCameraSpeakerSet;
	/**
	 * Speaker volume get
	 */
	public JSONObject mCameraSpeakerGet;
	/**
	 * voice start
	 */
	public JSONObject mCameraVoiceStart;
	/**
	 * voice stop
	 */
	public JSONObject mCameraVoiceStop;
	/**
	 * manual recording start
	 */
	public JSONObject mRecordManualStart;
	/**
	 * manual recording end
	 */
	public JSONObject mRecordManualEnd;
	/**
	 * camera state get
	 */
	public JSONObject mCameraStateGet;
	/**
	 * recording list get
	 */
	public JSONObject mRecordListGet;
	/**
	 * Recording file protect
	 */
	public JSONObject mRecordFileProtect;
	/**
	 * Recording file download
	 */
	public JSONObject mRecordFileDownlord;
	/**
	 * Recording file delete
	 */
	public JSONObject mRecordFileDel;
	/**
	 * Recording file delete all
	 */
	public JSONObject mRecordFileDelAll;
	/**
	 * camera setting get
	 */
	public JSONObject mCameraSettingGet;
	/**
	 * camera setting set
	 */
	public JSONObject mCameraSettingSet;
	/**
	 * baby monitor room temperature get
	 */
	public JSONObject mBabyMonitorTempGet;
	/**
	 * baby monitor room temperature set
	 */
	public JSONObject mBabyMonitorTempSet;
	/**
	 * baby monitor music start
	 */
	public JSONObject mBabyMonitorSongStart;
	/**
	 * baby monitor music stop
	 */
	public JSONObject mBabyMonitorSongStop;
	/**
	 * baby monitor alerm log
	 */
	public JSONObject mBabyMonitorHistory;
	/**
	 * baby monitor alerm stop
	 */
	public JSONObject mBabyMonitorAlertStop;
	
	// setting
	/**
	 * camera common setting
	 */
	public JSONObject mCameraCommonSettingGet;
	/**
	 * camera common setting
	 */
	public JSONObject mCameraCommonSettingSet;
	/**
	 * Baby Monitor setting get
	 */
	public JSONObject mBabyMonitorSettingGet;
	/**
	 * Baby Monitor setting set
	 */
	public JSONObject mBabyMonitorSettingSet;
	
	/**
	 * video list date get
	 */
	public JSONObject mRecordListDateGet;
	/**
	 * video list date at get
	 */
	public JSONObject mRecordListAtDateGet;
	
	// HDCAM
	/**
	 * Voice start
	 */
	public Properties mHdcamCameraVoiceStart;
	
	/**
	 * HDCAM video status get
	 */
	public JSONObject mHdcamGetStatus;
	
	/**
	 * HDCAM video record setting
	 */
	public Properties mHdcamVideoRecord;
	/**
	 * HDCAM video recoeding & setting profile
	 */
	private Properties mHdcamVideoSettingCamProfile;
	/**
	 * HDCAM video recoeding & setting channel
	 */
	private Properties mHdcamVideoSettingChannel;
	/**
	 * HDCAM video recoeding & setting video rec
	 */
	private Properties mHdcamVideoSettingVideoRecord;
	
	/**
	 * HDCAM individual setting response data
	 */
	private JSONObject mHdcamIndividualSettingResponseData;
	
	/**
	 * HDCAM voice mode
	 */
	private boolean mTalkModeHalfDuplex;
	
	/**
	 * Set temporary talk Flag
	 */
	private boolean mIsTemporaryTalk;
	
	/**
	 * HDCAM get device info
	 */
	private Properties mHdcamDeviceInfo;
	
	/**
	 * All data clear.
	 */
	private CameraResponseData() {
		// Running the reset here means a new instance starts with empty JSONObject and Properties
		// holders instead of null fields, apart from the entries that allDataClear sets to null.
		allDataClear();
	}

	/**
	 * Returns the shared instance and builds a new one only when the static field holds null.
	 */
	public static CameraResponseData getInstance() {
		if (instance == null) {
			instance = new CameraResponseData();
		}
		return instance;
	}

	/**
	 * Resets every reply holder and the half-duplex flag, but leaves mIsTemporaryTalk untouched,
	 * so that flag keeps its value across a clear; it is false only from Java's default on first
	 * construction.
	 */
	public void allDataClear() {
		mResult = 0;

		mRecordingPlay = new JSONObject();

		mLiveInfoGet = new JSONObject();

		mLiveStart = new JSONObject();

		mLiveEnd = new JSONObject();

		mRecordGet = new JSONObject();

		mCameraSpeakerGet = new JSONObject();

		mCameraSpeakerSet = new JSONObject();

		// Unlike its neighbours, this reply becomes null rather than an empty object, so a caller
		// of getmCameraVoiceStart must check for null until a reply has been stored.
		mCameraVoiceStart = null;

		mCameraVoiceStop = new JSONObject();

		mRecordManualStart = new JSONObject();

		mRecordManualEnd = new JSONObject();

		mCameraStateGet = new JSONObject();

		mRecordListGet = new JSONObject();

		mRecordFileProtect = new JSONObject();

		mRecordFileDownlord = new JSONObject();

		mRecordFileDel = new JSONObject();

		mRecordFileDelAll = new JSONObject();

		mCameraSettingGet = new JSONObject();

		mCameraSettingSet = new JSONObject();

		mBabyMonitorTempGet = new JSONObject();

		mBabyMonitorTempSet = new JSONObject();

		mBabyMonitorSongStart = new JSONObject();

		mBabyMonitorSongStop = new JSONObject();

		mBabyMonitorHistory = new JSONObject();

		mBabyMonitorAlertStop = new JSONObject();
		
		mCameraCommonSettingGet = new JSONObject();
		mCameraCommonSettingSet = new JSONObject();
		mBabyMonitorSettingGet = new JSONObject();
		mBabyMonitorSettingSet = new JSONObject();
		
		mRecordListDateGet = new JSONObject();
		mRecordListAtDateGet = new JSONObject();
		
		// Also null after a clear, so getHdcamCameraVoiceStart returns null until
		// setHdcamCameraVoiceStart is called.
		mHdcamCameraVoiceStart = null;
		
		mHdcamGetStatus = new JSONObject();
		
		mHdcamVideoRecord = new Properties();
		
		// These private fields are set through their setters, which only assign, so the effect is
		// the same as direct assignment.
		setHdcamVideoSettingCamProfile(new Properties());
		setHdcamVideoSettingChannel(new Properties());
		setHdcamVideoSettingVideoRecord(new Properties());
		
		mHdcamIndividualSettingResponseData = new JSONObject();
		
		// Half-duplex is the talk mode after every clear, including the one run by the
		// constructor.
		mTalkModeHalfDuplex = true;
		
		// Device info stays null until setHdcamDeviceInfo stores a value.
		setHdcamDeviceInfo(null);
		
	}

	/**
	 * Each getter returns the stored object itself, so a caller that changes it changes the shared
	 * reply that every other caller reads.
	 */
	public JSONObject getmLiveInfoGet() {
		return mLiveInfoGet;
	}

	public void setmLiveInfoGet(JSONObject mLiveInfoGet) {
		this.mLiveInfoGet = mLiveInfoGet;
	}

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
	 * Returns the stored int, which is 0 after allDataClear.
	 */
	public int getResult() {
		return this.mResult;
	}

	public void setResult(int Result) {
		this.mResult = Result;
	}

	public JSONObject getRecordingPlay() {
		return this.mRecordingPlay;
	}

	public void setRecordingPlay(JSONObject RecordingPlay) {
		this.mRecordingPlay = RecordingPlay;
	}
	
	/**
	 * May return null; see allDataClear.
	 */
	public Properties getHdcamCameraVoiceStart() {
		return mHdcamCameraVoiceStart;
	}

	public void setHdcamCameraVoiceStart(Properties hdcamCameraVoiceStart) {
		this.mHdcamCameraVoiceStart = hdcamCameraVoiceStart;
	}

	public JSONObject getHdcamGetStatus() {
		return mHdcamGetStatus;
	}

	public void setHdcamGetStatus(JSONObject hdcamGetStatus) {
		this.mHdcamGetStatus = hdcamGetStatus;
	}

	public Properties getHdcamVideoRecord() {
		return mHdcamVideoRecord;
	}

	public void setHdcamVideoRecord(Properties hdcamVideoRecord) {
		this.mHdcamVideoRecord = hdcamVideoRecord;
	}

	public Properties getHdcamVideoSettingCamProfile() {
		return mHdcamVideoSettingCamProfile;
	}

	public void setHdcamVideoSettingCamProfile(
			Properties mHdcamVideoSettingCamProfile) {
		this.mHdcamVideoSettingCamProfile = mHdcamVideoSettingCamProfile;
	}
	
	public Properties getHdcamVideoSettingChannel() {
		return mHdcamVideoSettingChannel;
	}

	public void setHdcamVideoSettingChannel(Properties mHdcamVideoSettingChannel) {
		this.mHdcamVideoSettingChannel = mHdcamVideoSettingChannel;
	}

	public Properties getHdcamVideoSettingVideoRecord() {
		return mHdcamVideoSettingVideoRecord;
	}

	public void setHdcamVideoSettingVideoRecord(
			Properties mHdcamVideoSettingVideoRecord) {
		this.mHdcamVideoSettingVideoRecord = mHdcamVideoSettingVideoRecord;
	}

	public JSONObject getHdcamIndividualSettingResponseData() {
		return mHdcamIndividualSettingResponseData;
	}

	/**
	 * The new response has to be stored before updateDataBase runs, because that method reads the
	 * Profile and Network sections back through the getters on this field. Passing null still runs
	 * the update: both sections are then null, so the connected device record is written back
	 * unchanged.
	 */
	public void setHdcamIndividualSettingResponseData(JSONObject response) {
		this.mHdcamIndividualSettingResponseData = response;
		
		// DBの更新
		updateDataBase();
	}
	
	/**
	 * DBの更新
	 */
	private void updateDataBase() {
		// Writes the camera name, location number and MTU from the stored response into the
		// connected device record, then saves that record.
		JSONObject mJsonProfile = getHdcamSettingProfile();
		
		// 接続機器を取得
		SecurityModelInterface mSecurityModelInterface = SecurityModelInterface.getInstance();
		// Null when no connected device record is available; in that case the method does nothing.
		SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData mDBData = mSecurityModelInterface
				.getCurrentConnectedHdcamData();

		JSONObject mJsonNetwork = getHdcamSettingNetwork();

		if(mDBData != null){
			// camera name and location number
			if(mJsonProfile != null){
				// Each field has its own try block, so one missing key does not stop the others.
				// For example, with {"data":{"Profile":{"cameraName":"Door"}}} the name is
				// updated, getInt throws for locationNumber, "Location ID update error." is
				// logged, and locationId keeps its old value.
				try {
					mDBData.deviceName = mJsonProfile.getString("cameraName");
				} catch (JSONException e) {
					e.printStackTrace();
					HmdectLog.e("Device Name update error.");
				}
				try {
					// Throws JSONException when locationNumber is absent or cannot be read as an
					// int; the record field is then left as it was.
					mDBData.locationId = mJsonProfile.getInt("locationNumber");
				} catch (JSONException e) {
					e.printStackTrace();
					HmdectLog.e("Location ID update error.");
				}
			}
			
			// mtu setting
			if(mJsonNetwork != null){
				// Runs only when a Network section exists; a missing mtuSetting is logged and the
				// record keeps its previous MTU.
				try {
					mDBData.mtuSetting = mJsonNetwork.getInt("mtuSetting");
				} catch (JSONException e) {
					e.printStackTrace();
					HmdectLog.e("MTU Setting error.");
				}
			}
			
			// record import db
			boolean ret = mSecurityModelInterface
					.setCurrentConnectedHdcamData(mDBData);
			
			// A failed save is only logged: nothing is retried or thrown, and the new response
			// stays stored in memory.
			if(!ret){
				HmdectLog.e("DB update error.");
			}
		}
	}
	
	/**
	 * optJSONObject returns null when "data" is absent or is not an object, so callers get null
	 * instead of an exception.
	 */
	public JSONObject getHdcamSettingData(){
		return (mHdcamIndividualSettingResponseData == null) ? null : mHdcamIndividualSettingResponseData.optJSONObject("data");
	}
	
	public JSONObject getHdcamSettingProfile() {
		// Calls getHdcamSettingData twice and reads the same field each time. For example, with
		// {"data":{"Network":{"mtuSetting":1400}}} this method returns null, while
		// getHdcamSettingNetwork returns {"mtuSetting":1400}.
		return (getHdcamSettingData() == null) ? null : getHdcamSettingData().optJSONObject("Profile");
	}

	public JSONObject getHdcamSettingFunction() {
		return (getHdcamSettingData() == null) ? null : getHdcamSettingData().optJSONObject("Function");
	}

	public JSONObject getHdcamSettingNetwork() {
		return (getHdcamSettingData() == null) ? null : getHdcamSettingData().optJSONObject("Network");
	}

	public JSONObject getHdcamSettingOther() {
		return (getHdcamSettingData() == null) ? null : getHdcamSettingData().optJSONObject("Other");
	}
	
	/**
	 * get voice flag
	 * @return
	 */
	public boolean isTalkModeHalfDuplex(){
		// True after every allDataClear unless setTalkModeHalfDuplex changed it since.
		return this.mTalkModeHalfDuplex;
	}
	
	/**
	 * set voice mode flag
	 */
	public void setTalkModeHalfDuplex(boolean mode){
		this.mTalkModeHalfDuplex = mode;
	}
	
	/**
	 * Get Temporary talk flag
	 * @return
	 */
	public boolean isTemporaryTalk() {
		// False on first construction and not reset by allDataClear, so a value set here survives
		// a clear.
		return mIsTemporaryTalk;
	}

	/**
	 * Set Temporary talk flag
	 * @param mIsTemporaryTalk
	 */
	public void setTemporaryTalk(boolean mIsTemporaryTalk) {
		this.mIsTemporaryTalk = mIsTemporaryTalk;
	}
	
	public Properties getHdcamDeviceInfo() {
		return mHdcamDeviceInfo;
	}

	/**
	 * allDataClear calls this with null, so device info is discarded on every reset.
	 */
	public void setHdcamDeviceInfo(Properties mHdcamDeviceInfo) {
		this.mHdcamDeviceInfo = mHdcamDeviceInfo;
	}
}
