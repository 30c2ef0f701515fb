/*
 * Holds one smart plug's state for display: its label, area and device numbers, power and status
 * values, on/off counts, the raw JSON record, and flags for availability, selection and the
 * no-item placeholder. The category constructor resolves the label through SecurityModelInterface
 * in two steps: category to sort value, then sort value to label text. getTimer reads the timer
 * fields from the stored JSON record. clear restores the defaults for most fields but leaves
 * device number, power and status unchanged.
 */
package com.zennolor.psn.android.hmdect.security.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data class of smart plug 
 */
public class SmartPlugData {
	private String mLabel = null;
	/**
	 * -1 means no area has been set; clear restores this value.
	 */
	private int mAreaNo = -1;
	private int mDeviceNo;
	private boolean mIsPower;
	private int mStatus;
	/**
	 * -1 means the count has not been set; the same applies to mOffCount, and clear restores both.
	 */
	private int mOnCount = -1;
	private int mOffCount = -1;
	private JSONObject mJsonData;
	/**
	 * Starts true. Only setAvailableOff turns it false, and only clear turns it back to true.
	 */
	private boolean mAvailable = true;
	private boolean mSelectable = false;
	private boolean mNoItem = false;
	
	public SmartPlugData() {
		
	}
	
	/**
	 * The label comes from the sort value mapped to the category, not from the category id
	 * directly. The JSON record starts null, so call setJsonData before getTimer.
	 */
	public SmartPlugData(int categoryId) {
		SecurityModelInterface smi = SecurityModelInterface.getInstance();
		int labelId = smi.getPlugStatusSortValue(categoryId);
		String label = smi.getPlugStatusLabel(labelId);
		setLabel(label);
		setJsonData(null);
		setNoItem(false);
	}
	
	public void clear() {
		mLabel = null;
		mAreaNo = -1;
		mOnCount = -1;
		mOffCount = -1;
		mJsonData = null;
		mAvailable = true;
		mSelectable = false;
		mNoItem = false;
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
	
	public int getOnCount() {
		return mOnCount;
	}
	
	public void setOnCount(int count) {
		mOnCount = count;
	}
	
	public int getOffCount() {
		return mOffCount;
	}
	
	public void setOffCount(int count) {
		mOffCount = count;
	}
	
	public JSONObject getJsonData() {
		return mJsonData;
	}
	
	public void setJsonData(JSONObject plug) {
		mJsonData = plug;
	}
	
	/**
	 * Returns an empty string when timerSetting is false or when any timer key is missing, because
	 * the caught JSONException falls through to the empty default. Otherwise the result is the two
	 * display times in parentheses, joined by a full-width wave dash. The catch handles only
	 * JSONException, so mJsonData must be non-null.
	 */
	public String getTimer() {
		String timer = "";
		try {
			if (mJsonData.getBoolean("timerSetting")) {
				String startTime = SecurityModelInterface.time2DisplayString(mJsonData.getString("timerStart"));
				String endTime = SecurityModelInterface.time2DisplayString(mJsonData.getString("timerEnd"));
				timer = "(" + startTime + " \uff5e " + endTime + ")";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return timer;
	}
	
	public boolean isAvailable() {
		return mAvailable;
	}
	
	public boolean isSelectable() {
		return mSelectable;
	}
	
	public void setAvailableOff() {
		mAvailable = false;
	}
	
	public void setSelectable(boolean flg) {
		mSelectable = flg;
	}
	
	public boolean isNoItem() {
		return mNoItem;
	}
	
	public void setNoItem(boolean noItem) {
		mNoItem = noItem;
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
}
