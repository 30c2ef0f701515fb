/*
 * Holds one device's kind, area number, device number and name, either parsed from a JSON object
 * by the constructor or set field by field on an empty instance through the setters.
 */
package com.zennolor.psn.android.hmdect.security.model;

import org.json.JSONException;
import org.json.JSONObject;

public class KeychainRemoteSmartButtonPlugData {
    
    private int mDeviceKind;
    private int mDeviceAreaNo;
    private int mDeviceNo;
    private String mDeviceName;

    /**
     * A missing or mistyped deviceKind, deviceNo or deviceName key makes org.json throw
     * JSONException. deviceAreaNo instead goes through SecurityModelInterface.getInt with 31, the
     * same value as LocationId.LOCATION_ID_NONE.
     */
    public KeychainRemoteSmartButtonPlugData(JSONObject obj) throws JSONException {
    	mDeviceKind = obj.getInt("deviceKind");
    	mDeviceAreaNo = SecurityModelInterface.getInt(obj, "deviceAreaNo", 31);
    	mDeviceNo = obj.getInt("deviceNo");
    	mDeviceName = obj.getString("deviceName");
    }

    public KeychainRemoteSmartButtonPlugData() {
    }
    
	public void setDeviceKind(int deviceKind) {
		this.mDeviceKind = deviceKind;
	}
	public int getDeviceKind() {
		return mDeviceKind;
	}
	public void setDeviceAreaNo(int deviceAreaNo) {
		this.mDeviceAreaNo = deviceAreaNo;
	}
	public int getDeviceAreaNo() {
		return mDeviceAreaNo;
	}
	public void setDeviceNo(int deviceNo) {
		this.mDeviceNo = deviceNo;
	}
	public int getDeviceNo() {
		return mDeviceNo;
	}
	public void setDeviceName(String deviceName) {
		this.mDeviceName = deviceName;
	}
	public String getDeviceName() {
		return mDeviceName;
	}
}
