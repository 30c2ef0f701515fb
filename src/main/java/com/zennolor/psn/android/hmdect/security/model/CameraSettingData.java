package com.zennolor.psn.android.hmdect.security.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-camera entry built from one device object of a camera list. An int field holding -1 means
 * the value was not supplied.
 */
public class CameraSettingData {
	
	/*
	端末情報
	 */
	/* [true:available |false:unavailable] */
	private boolean mAvailable = true;

	private boolean mSelectable = false;

	private int mDeviceKind = -1;

	private int mDeviceNo = -1;

	private String mDeviceName = null;

	private int mDeviceStatus = -1;

	private int mRecordStatus = -1;

	private int mRecordTime = -1;

	private int mVideoPort = -1;

	private int mSoundPort = -1;

	/**
	 * Constructor
	 * 
	 * @param jObj
	 * @throws NumberFormatException
	 * @throws JSONException
	 */
	public CameraSettingData(JSONObject jObj) throws NumberFormatException, JSONException {
		// Numeric fields arrive as JSON strings and are parsed here. A missing key throws
		// JSONException, and non-numeric text throws NumberFormatException; either aborts
		// construction. The video port is not read from JSON and stays -1 until setVideoPort is
		// called.
		setDeviceKind(Integer.valueOf(jObj.getString("deviceKind")));
		setDeviceNo(Integer.valueOf(jObj.getString("deviceNo")));
		setDeviceName(jObj.getString("deviceName"));
		setDeviceStatus(Integer.valueOf(jObj.getString("deviceStatus")));
		setRecordStatus(Integer.valueOf(jObj.getString("recordStatus")));
		setRecordTime(Integer.valueOf(jObj.getString("recordTime")));
		// Sound port is fixed.
		setSoundPort(60102);
		
	}
	
	/**
	 * Constructor
	 */
	public CameraSettingData() {
	}

	/**
	 * get state
	 * 
	 * @return
	 */
	public boolean isAvailable() {
		return mAvailable;
	}

	/**
	 * Avaliable Off
	 */
	public void setAvailableOff() {
		// Nothing here sets availability back to true, so once turned off it stays off for this
		// object's lifetime.
		mAvailable = false;
	}

	/**
	 * Selected setting
	 * 
	 * @param flg
	 */
	public void setSelectable(boolean flg) {
		mSelectable = flg;
	}

	/**
	 * <PRE>
	 * Selected?
	 * </PRE>
	 * @return
	 */
	public boolean isSelectable() {
		return mSelectable;
	}

	/**
	 * set for DeviceKind
	 * 
	 * @param deviceKind
	 */
	public void setDeviceKind(int deviceKind) {
		mDeviceKind = deviceKind;
	}

	/**
	 * set for DeviceNo
	 * 
	 * @param deviceNo
	 */
	public void setDeviceNo(int deviceNo) {
		mDeviceNo = deviceNo;
	}

	/**
	 * set for DeviceName
	 * 
	 * @param deviceName
	 */
	public void setDeviceName(String deviceName) {
		mDeviceName = deviceName;
	}

	/**
	 * set for DeviceStatus
	 * 
	 * @param deviceStatus
	 */
	public void setDeviceStatus(int deviceStatus) {
		mDeviceStatus = deviceStatus;
	}

	/**
	 * set for RecordStatus
	 * 
	 * @param recordStatus
	 */
	public void setRecordStatus(int recordStatus) {
		mRecordStatus = recordStatus;
	}

	/**
	 * set for RecordTime
	 * 
	 * @param recordTime
	 */
	public void setRecordTime(int recordTime) {
		mRecordTime = recordTime;
	}

	/**
	 * set for VideoPort
	 *
	 * @param videoPort
	 */
	public void setVideoPort(int videoPort) {
		this.mVideoPort = videoPort;
	}

	/**
	 * set for SoundPort
	 *
	 * @param soundPort
	 */
	public void setSoundPort(int soundPort) {
		this.mSoundPort = soundPort;
	}

	/**
	 * get for DeviceKind
	 * 
	 * @return
	 */
	public int getDeviceKind() {
		return mDeviceKind;
	}

	/**
	 * get for DeviceNo
	 * 
	 * @return
	 */
	public int getDeviceNo() {
		return mDeviceNo;
	}

	/**
	 * get for DeviceName
	 * 
	 * @return
	 */
	public String getDeviceName() {
		return mDeviceName;
	}

	/**
	 * get for DeviceStatus
	 * 
	 * @return
	 */
	public int getDeviceStatus() {
		return mDeviceStatus;
	}

	/**
	 * get for RecordStatus
	 * 
	 * @return
	 */
	public int getRecordStatus() {
		return mRecordStatus;
	}

	/**
	 * get for RecordTime
	 * 
	 * @return
	 */
	public int getRecordTime() {
		return mRecordTime;
	}

	/**
	 * get for VideoPort
	 *
	 * @return
	 */
	public int getVideoPort() {
		return mVideoPort;
	}

	/**
	 * getfor SoundPort
	 *
	 * @return
	 */
	public int getSoundPort() {
		return mSoundPort;
	}

	/**
	 * clear this object
	 */
	public void clear() {
		mDeviceKind = -1;
		mDeviceNo = -1;
		mDeviceName = null;
		mDeviceStatus = -1;
		mRecordStatus = -1;
		mRecordTime = -1;
	}
}
