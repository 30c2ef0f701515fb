/*
 * Holds one device's setting entry (kind, area number, number, name and sensor behavior), either
 * parsed from JSON or built with setters. ListFanComparator orders entries by the position
 * convIndex gives each device kind, then by device number within the same kind.
 */
package com.zennolor.psn.android.hmdect.security.model;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setting information class.
 * <P>
 * Manages setting information model data.
 * </P>
 *  
 */
public class SettingData {

    SecurityModelInterface mSecurityModelInterface = SecurityModelInterface.getInstance();
    
    private int mDeviceKind;
    private int mDeviceAreaNo;
    private int mDeviceNo;
    private String mDeviceName;
    private int mSensorBehavior;

	// Maps a device kind to its sort position in the fan list
	public static int convIndex(int kind) {
		int retVal;
		// Kind 22 and any unlisted kind map to 0, while kinds 25, 23 and 26 map to 1, 2 and 3. For
		// example, kind 23 sorts after kind 25 because 2 > 1.
		switch (kind) {
		case SensorData.SENSOR_TYPE_VENTILATION_FAN:
			retVal = 0;
			break;
		case 25:
			retVal = 1;
			break;
		case 23:
			retVal = 2;
			break;
		case 26:
			retVal = 3;
			break;
		default:
			retVal = 0;
			break;
		}
		return retVal;
    }

	public static class ListFanComparator implements Comparator<SettingData> {
		@Override
		public int compare(SettingData a, SettingData b) {
			// Entries of the same kind compare by ascending device number. Different kinds that
			// share a convIndex position, such as 22 and an unlisted kind, compare equal, so their
			// device numbers are not consulted.
			int kindA = a.getDeviceKind();
			int kindB = b.getDeviceKind();
			if (kindA == kindB) {
				return a.getDeviceNo() - b.getDeviceNo();
			} else {
				return convIndex(kindA) - convIndex(kindB);
			}
		}
	}

    public SettingData() {
    }
    
    /**
     * deviceKind, deviceNo, deviceName and sensorBehavior are required, or JSONException is
     * thrown. deviceAreaNo goes through SecurityModelInterface.getInt with 31, the
     * LOCATION_ID_NONE value.
     */
    public SettingData(JSONObject obj) throws JSONException {
    	mDeviceKind = obj.getInt("deviceKind");
    	mDeviceAreaNo = SecurityModelInterface.getInt(obj, "deviceAreaNo", 31);
    	mDeviceNo = obj.getInt("deviceNo");
    	mDeviceName = obj.getString("deviceName");
    	mSensorBehavior = obj.getInt("sensorBehavior");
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
	public void setSensorBehavior(int sensorBehavior) {
		this.mSensorBehavior = sensorBehavior;
	}
	public int getSensorBehavior() {
		return mSensorBehavior;
	}

}
