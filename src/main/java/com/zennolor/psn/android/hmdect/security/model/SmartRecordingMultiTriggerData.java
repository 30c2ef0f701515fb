/*
 * A lazily created singleton that holds a template list of the four scenario kinds that can be
 * added, the list of scenarios already added, and a static table from scenario kind to icon
 * resource. The first getInstance call builds the templates and the icon table; the icon lookups
 * used by SmartRecordingData depend on that table. makeWeekStr turns the seven-bit weekday mask
 * into localized, comma-joined day names.
 */
package com.zennolor.psn.android.hmdect.security.model;

import android.content.Context;
import android.util.SparseIntArray;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartRecordingMultiTriggerData {
	
	/**
	 * Keys are kinds 1, 4, 5 and 6 for normal icons, and each kind plus 10 for the gray icon.
	 */
	private static SparseIntArray sMapIcon;
	private List<SmartRecordingData> mListSmartRecordingDataAvailable;
	private List<SmartRecordingData> mListAllSmartRecordingAdded;
	
	private static SmartRecordingMultiTriggerData sInstance;
	
	private SmartRecordingMultiTriggerData() {
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance and build the table
	 * once.
	 */
	public static synchronized SmartRecordingMultiTriggerData getInstance() {
		if(sInstance == null){
			sInstance = new SmartRecordingMultiTriggerData();
			sInstance.initListScenarioAvailable();
			initMapIconAndType();
		}
		return sInstance;
	}
	
	/**
	 * Clears the list of added smart recording scenarios.
	 */
	public void clearSmartRecording(){
		// The setter stores the caller's list by reference, so this also empties that list. The
		// getter then returns null until a new list is set.
		if(mListAllSmartRecordingAdded != null){
			mListAllSmartRecordingAdded.clear();
			mListAllSmartRecordingAdded = null;
		}
	}
	
	public List<SmartRecordingData> getListSmartRecordingDataAvailable() {
		return mListSmartRecordingDataAvailable;
	}

	public List<SmartRecordingData> getListAllSmartRecordingScenarioAdded() {
		return mListAllSmartRecordingAdded;
	}

	public void setListAllSmartRecordingScenarioAdded(
			List<SmartRecordingData> listScenario) {
		mListAllSmartRecordingAdded = listScenario;
	}
	
	/**
	 * Public and static; calling it again replaces the whole table with a fresh one.
	 */
	public static void initMapIconAndType() {
		sMapIcon = new SparseIntArray();
		sMapIcon.put(SmartRecordingData.TYPE_SCHEDULE, R.drawable.hdcam_mt_schedule);
		sMapIcon.put(SmartRecordingData.TYPE_MOTION, R.drawable.mt_hdcam_non_alert);
		sMapIcon.put(SmartRecordingData.TYPE_TEMPERATURE, R.drawable.hdcam_mt_temp);
		sMapIcon.put(SmartRecordingData.TYPE_SOUND, R.drawable.hdcam_mt_sensor);

		// disable icon
		sMapIcon.put(SmartRecordingData.TYPE_SCHEDULE + 10, R.drawable.hdcam_mt_schedule_gray);
		sMapIcon.put(SmartRecordingData.TYPE_MOTION + 10, R.drawable.mt_hdcam_non_alert_gray);
		sMapIcon.put(SmartRecordingData.TYPE_TEMPERATURE + 10, R.drawable.hdcam_mt_temp_gray);
		sMapIcon.put(SmartRecordingData.TYPE_SOUND + 10, R.drawable.hdcam_mt_sensor_gray);
	}
	
	public static int getIconIdByScenarioKind(int scenarioKind) {
		return sMapIcon.get(scenarioKind, -1);
	}

	/**
	 * Adds ID_ADD_ITEM (10) to match the +10 keys used for gray icons.
	 */
	public static int getGrayIconIdByScenarioKind(int scenarioKind) {
		return sMapIcon.get(scenarioKind + SmartRecordingData.ID_ADD_ITEM, -1);
	}
	
	/**
	 * Bit 0x01 is Sunday through bit 0x40 for Saturday. 127 gives the "every day" text, and 0
	 * gives an empty string. Example: 0x22 gives the Monday and Friday abbreviations joined by a
	 * comma. Bits above 0x40 are ignored.
	 */
	public static String makeWeekStr(int repeat) {
		Context context = ModelInterface.getInstance().getAppContext();
		String weekStr = "";

		// 127: every day of the week
		if (repeat == 127) {
			weekStr = context.getString(R.string.everyday);
		} else {
			StringBuilder sb = new StringBuilder();
			if ((repeat & 0x01) != 0) {
				sb.append(context.getString(R.string.sunday_omit));
			}
			if ((repeat & 0x02) != 0) {
				if (sb.length() > 0)
					sb.append(",");
				sb.append(context.getString(R.string.monday_omit));
			}
			if ((repeat & 0x04) != 0) {
				if (sb.length() > 0)
					sb.append(",");
				sb.append(context.getString(R.string.tuesday_omit));
			}
			if ((repeat & 0x08) != 0) {
				if (sb.length() > 0)
					sb.append(",");
				sb.append(context.getString(R.string.wednesday_omit));
			}
			if ((repeat & 0x10) != 0) {
				if (sb.length() > 0)
					sb.append(",");
				sb.append(context.getString(R.string.thursday_omit));
			}
			if ((repeat & 0x20) != 0) {
				if (sb.length() > 0)
					sb.append(",");
				sb.append(context.getString(R.string.friday_omit));
			}
			if ((repeat & 0x40) != 0) {
				if (sb.length() > 0)
					sb.append(",");
				sb.append(context.getString(R.string.saturday_omit));
			}
			weekStr = sb.toString();
		}
		return weekStr;
	}
	
	/**
	 * Builds four templates from mostly empty JSON, so the constructor defaults apply: a schedule
	 * at 00:00 for 180 s, and motion, sound and temperature sensors that are all-day, 08:00 to
	 * 17:00, for 60 s. A non-empty list is kept as is.
	 */
	private void initListScenarioAvailable() {

		if (mListSmartRecordingDataAvailable == null
				|| mListSmartRecordingDataAvailable.size() < 1) {
			mListSmartRecordingDataAvailable = new ArrayList<SmartRecordingData>(); 
			try {
				JSONObject temp ;
				temp = new JSONObject();
				temp.put("scenarioKind", 1);
				mListSmartRecordingDataAvailable.add(new SmartRecordingData(temp));
				
				temp = new JSONObject();
				temp.put("scenarioKind", 3);
				temp.put("triggeredSensorKind", SmartRecordingData.TYPE_MOTION);
				mListSmartRecordingDataAvailable.add(new SmartRecordingData(temp));
				
				temp = new JSONObject();
				temp.put("scenarioKind", 3);
				temp.put("triggeredSensorKind", SmartRecordingData.TYPE_SOUND);
				mListSmartRecordingDataAvailable.add(new SmartRecordingData(temp));
				
				temp = new JSONObject();
				temp.put("scenarioKind", 3);
				temp.put("triggeredSensorKind", SmartRecordingData.TYPE_TEMPERATURE);
				mListSmartRecordingDataAvailable.add(new SmartRecordingData(temp));
			} catch (JSONException e) {
				HmdectLog.e(e.getMessage());
			}
		}
	}

}
