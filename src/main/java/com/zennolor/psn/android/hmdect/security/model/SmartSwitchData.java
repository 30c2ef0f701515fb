/*
 * Holds one smart switch's state: its label, area and device numbers, power, status, brightness,
 * device kind and name, and the raw JSON record. The category constructor resolves the label
 * through SecurityModelInterface, from switch sort value to label text. clear resets the label,
 * area, JSON, kind and name, and leaves device number, power, status and brightness unchanged.
 */
package com.zennolor.psn.android.hmdect.security.model;

import org.json.JSONObject;

/**
 * Data class of smart switch 
 */
public class SmartSwitchData {
	private String mLabel = null;
	/**
	 * -1 means no area has been set; clear restores this value.
	 */
	private int mAreaNo = -1;
	private int mDeviceNo;
	private boolean mIsPower;
	private int mStatus;
	private JSONObject mJsonData;
	private int mBrightness;
	private int mDeviceKind;
	/**
	 * Null until it is set, or until clear sets it to an empty string.
	 */
	private String mDeviceName;
	
	public SmartSwitchData() {
		
	}
	
	public SmartSwitchData(int categoryId) {
		SecurityModelInterface smi = SecurityModelInterface.getInstance();
		int labelId = smi.getSwitchStatusSortValue(categoryId);
		String label = smi.getSwitchStatusLabel(labelId);
		setLabel(label);
		setJsonData(null);
	}
	
	public void clear() {
		mLabel = null;
		mAreaNo = -1;
		mJsonData = null;
		mDeviceKind = 0;
		mDeviceName = "";
	}
	
	public void setLabel(String label) {
		mLabel = label;
	}
	
	public String getLabel() {
		return mLabel;
	}
	
	public int getAreaNo() {
		return mAreaNo;
	}
	
	public void setAreaNo(int areaNo) {
		mAreaNo = areaNo;
	}
	
	public JSONObject getJsonData() {
		return mJsonData;
	}
	
	public void setJsonData(JSONObject plug) {
		mJsonData = plug;
	}
	
	public int getDeviceNo() {
		return mDeviceNo;
	}
	
	public void setDeviceNo(int deviceNo) {
		mDeviceNo = deviceNo;
	}
	
	public boolean getIsPower() {
		return mIsPower;
	}
	
	public void setIsPower(boolean isPower) {
		mIsPower = isPower;
	}
	
	public int getDeviceStatus() {
		return mStatus;
	}
	
	public void setDeviceStatus(int status) {
		mStatus = status;
	}
	
	public int getBrightness() {
		return mBrightness;
	}
	
	public void setBrightness(int status) {
		mBrightness = status;
	}
	
	public int getDeviceKind() {
		return mDeviceKind;
	}
	
	public void setDeviceKind(int kind) {
		mDeviceKind = kind;
	}
	
	public String getDeviceName() {
		return mDeviceName;
	}
	
	public void setDeviceName(String name) {
		mDeviceName = name;
	}
}
