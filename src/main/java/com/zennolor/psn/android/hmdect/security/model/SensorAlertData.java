/*
 * Holds one sensor alert (alert kind, device number, kind, name and area number) along with the
 * JSON key names used to read it. setSensorAlertData fills every field from the nested "data"
 * object of a message. clear resets the ints to -1 and the name to null, whereas a fresh instance
 * starts with zeros and a null name.
 */
package com.zennolor.psn.android.hmdect.security.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorAlertData {
	public final static	String JSON_DATA					= "data";
	public final static	String JSON_ALERT_KIND				= "alertKind";
	public final static String JSON_DEVICE_NO				= "deviceNo";
	public final static String JSON_DEVICE_NAME				= "deviceName";
	public final static String JSON_DEVICE_KIND				= "deviceKind";	
	public final static String JSON_AREA_NO					= "deviceAreaNo";
    /**
     * Values expected in mAlertKind; clear's -1 matches none of them.
     */
    public final static int ALERT_KIND_NONE            = 0;// Nothing
    public final static int ALERT_KIND_ENTRY_DELAY     = 1;// Device put into pool
    public final static int ALERT_KIND_ALERT           = 2;// Device put into alert
	
	private int mAlertKind;		// alert type 0: nothing, 1: put into pool, 2: executed alert
	private int mDeviceNo;		// device No.
	private int mDeviceKind;	// Device type
	private String mDeviceName;	// Device name
	private int mDeviceAreaNo;	// Type of device installation location
	
	public int getAlertKind() {
		return mAlertKind;
	}
	public void setAlertKind(int mAlertKind) {
		this.mAlertKind = mAlertKind;
	}
	public int getDeviceNo() {
		return mDeviceNo;
	}
	public void setDeviceNo(int mDeviceNo) {
		this.mDeviceNo = mDeviceNo;
	}
	public int getDeviceKind() {
		return mDeviceKind;
	}
	public void setDeviceKind(int mDeviceKind) {
		this.mDeviceKind = mDeviceKind;
	}
	public String getDeviceName() {
		return mDeviceName;
	}
	public void setDeviceName(String mDeviceName) {
		this.mDeviceName = mDeviceName;
	}
	public int getDeviceAreaNo() {
		return mDeviceAreaNo;
	}
	public void setDeviceAreaNo(int mDeviceAreaNo) {
		this.mDeviceAreaNo = mDeviceAreaNo;
	}
	
	/**
	 * A null jsonObj returns with no change. Otherwise the "data" object must hold all five keys
	 * with the right types. A missing key throws JSONException after the earlier setters have
	 * already run, so with deviceName absent, for example, alert kind and device number are
	 * already updated.
	 */
	public void setSensorAlertData(JSONObject jsonObj) throws JSONException{
		JSONObject jsonData;
		if ( jsonObj != null ){
			jsonData = jsonObj.getJSONObject(JSON_DATA);
			setAlertKind(jsonData.getInt(JSON_ALERT_KIND));
			setDeviceNo(jsonData.getInt(JSON_DEVICE_NO));
			setDeviceName(jsonData.getString(JSON_DEVICE_NAME));
			setDeviceKind(jsonData.getInt(JSON_DEVICE_KIND));
			setDeviceAreaNo(jsonData.getInt(JSON_AREA_NO));
		}
		return;
		
	}
	
	/**
	 * Marks the object empty with -1, which lies outside the ALERT_KIND values 0 to 2, rather than
	 * the 0 a new instance holds.
	 */
	public void clear() {
		mAlertKind   = -1;
		mDeviceNo    = -1;
		mDeviceKind  = -1;
		mDeviceName  = null;
		mDeviceAreaNo= -1;
		
	}
}
