/*
 * Holds one smart-control entry: a device, an optional daily schedule with start and end times,
 * and an optional linked sensor with a link time. The JSON constructor reads the fields and resets
 * the sensor fields to unset values when linking is off. It then splits the "HH:MM" schedule
 * strings into hour and minute integers and picks an AM, PM or 24-hour display state. The hour,
 * minute and second fields are the working state, and refreshScheduleStart and refreshScheduleEnd
 * rebuild the "HH:MM" strings and display strings from them. Outside the constructor, those fields
 * are written only by setScheduleStartVal, setScheduleEndVal and setScheduleTimeBySec, each ending
 * in a refresh; setScheduleTimeBySec and getScheduleTimeBySec convert between an end time and a
 * duration in seconds from the start.
 */
package com.zennolor.psn.android.hmdect.security.model;

import android.widget.TextView;

import com.zennolor.psn.android.hmdect.security.HmdectLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartControlData {

	// スマートコントロールの設定情報
	/**
	 * 0：AM（0:00～11:59）
	 */
	public static final int DAY_STATE_AM = 0;
	/**
	 * 1：PM（12:00～23:59）
	 */
	public static final int DAY_STATE_PM = 1;
	/**
	 * 2：24表記（0:00～23:59)
	 */
	public static final int DAY_STATE_24 = 2;

    /**
     * デバイスの種類
     */
    private int mDeviceKind;

    /**
     * 屋内カメラであるか否か
     */
    private boolean mIsIndoorCamera;
    
    /**
     * デバイスの設置エリア
     */
    private int mDeviceAreaNo;

    /**
     * デバイス種別ごとのデバイス固有番号
     */
    private int mDeviceNo;

    /**
     * デバイスのニックネーム
     */
    private String mDeviceName;

    /**
     * スケジュール機能の設定値（true:ON、false:OFF）
     */
    private boolean mScheduleSetting;

    /**
     * スケジュールの開始時刻：HH:MM固定
     */
    private String mScheduleStart;
    
    /**
     * スケジュールの開始時刻（表示用）
     */
    private String mConvertedScheduleStart;
    /**
     * スケジュールの開始時
     */
    private int mScheduleStartHourVal;
    /**
     * スケジュールの開始分
     */
    private int mScheduleStartMinuteVal;
    /**
     * スケジュールの開始秒
     */
    private int mScheduleStartSecVal;
    /**
     * スケジュールの開始時刻の表示時刻状態
     */
    private int mScheduleStartDayState;

    /**
     * スケジュールの終了時刻：HH:MM固定
     */
    private String mScheduleEnd;

    /**
     * スケジュールの終了時刻（表示用）
     */
    private String mConvertedScheduleEnd;
    /**
     * スケジュールの終了時
     */
    private int mScheduleEndHourVal;
    /**
     * スケジュールの終了分
     */
    private int mScheduleEndMinuteVal;
    /**
     * スケジュールの終了秒
     */
    private int mScheduleEndSecVal;
    /**
     * スケジュールの終了時刻の表示時刻状態
     */
    private int mScheduleEndDayState;

    /**
     * 連動設定の設定値（true:ON、false:OFF）
     */
    private boolean mLinkSetting;

    /**
     * 連動センサの種類
     */
    private int mSensorKind;

    /**
     * 連動センサの設置エリア
     */
    private int mSensorAreaNo;

    /**
     * 連動センサの個体番号
     */
    private int mSensorNo;

    /**
     * 連動センサの名称
     */
    private String mSensorName;

    /**
     * 連動時間
     */
    private int mLinkTime;

    // コンストラクタ（連動センサ情報から生成）
    public SmartControlData(int sensorKind, int sensorAreaNo, int sensorNo, String sensorName) {
    	// Builds an entry from linked-sensor data alone, and no refresh runs. The device fields
    	// keep Java defaults (0, false, null), the schedule strings and converted display strings
    	// stay null, and the hour, minute and second fields stay 0.
    	this.mSensorKind = sensorKind;
    	this.mSensorAreaNo = sensorAreaNo;
    	this.mSensorNo = sensorNo;
    	this.mSensorName = sensorName;
    }

    // コンストラクタ（JSONから生成）
    public SmartControlData(JSONObject jSmartControl) throws JSONException {
        // org.json getInt and getString throw JSONException when a key is missing or can't be
        // converted, so deviceKind, deviceNo, deviceName, scheduleStart and scheduleEnd must be
        // present. The other keys go through SecurityModelInterface helpers that are passed a
        // default, with 31 as the unset area and -1 as the unset sensor kind and number.
        this.mDeviceKind = jSmartControl.getInt("deviceKind");
        this.mIsIndoorCamera = SecurityModelInterface.getBoolean(jSmartControl, "isIndoorCamera", false);
        this.mDeviceAreaNo = SecurityModelInterface.getInt(jSmartControl, "deviceAreaNo", 31);
        this.mDeviceNo = jSmartControl.getInt("deviceNo");
        this.mDeviceName = jSmartControl.getString("deviceName");
		this.mScheduleSetting = SecurityModelInterface.getBoolean(jSmartControl, "scheduleSetting", false);
		this.mScheduleStart = jSmartControl.getString("scheduleStart");
		this.mScheduleEnd = jSmartControl.getString("scheduleEnd");
		this.mLinkSetting = SecurityModelInterface.getBoolean(jSmartControl, "linkSetting", false);

		this.mSensorKind = SecurityModelInterface.getInt(jSmartControl, "sensorKind", -1);
        this.mSensorAreaNo = SecurityModelInterface.getInt(jSmartControl, "sensorAreaNo", 31);
        this.mSensorNo = SecurityModelInterface.getInt(jSmartControl, "sensorNo", -1);
        this.mSensorName = SecurityModelInterface.getString(jSmartControl, "sensorName", "");
        this.mLinkTime = SecurityModelInterface.getInt(jSmartControl, "linkTime", DEFAULT_LINK_TIME);
        // 連動設定がOFFの場合は連動センサ情報を未設定の値に戻す
		if (!this.mLinkSetting) {
			if (this.mDeviceKind == 2) {
				this.mSensorNo = this.mDeviceNo;
				// 屋内カメラ時には4、それ以外の時には3
				this.mSensorKind = this.mIsIndoorCamera ? 4 : 3;
			}
			// The sensor fields finish here at their unset values: kind -1, area 31, number -1, an
			// empty name and the default link time of 60. These match the defaults passed when
			// reading the JSON.
			this.mSensorKind = -1;
			this.mSensorAreaNo = 31;
			this.mSensorNo = -1;
			this.mSensorName = "";
			this.mLinkTime = DEFAULT_LINK_TIME;
		}
		
		// デバイス種別3で連動センサ名がデバイス名と同じ場合はブランクにしておく
		if (this.mDeviceKind == 3 &&
				this.mSensorName.equals(this.mDeviceName)) {
			this.mSensorName = "";
		}
		
        // 無効な連動センサの設置エリアは31にする
		SecurityModelInterface smi = SecurityModelInterface.getInstance();
        // An area number that isLocationIdValid rejects becomes 31, the same value used for an
        // unset area, so getSensorAreaNo returns either an accepted location or 31.
        this.mSensorAreaNo  =
        		smi.isLocationIdValid(this.mSensorAreaNo) ? this.mSensorAreaNo : 31;
		
		// スケジュールの値を分解
		this.mScheduleStartHourVal = Integer.valueOf(this.mScheduleStart.substring(0, 2));
		this.mScheduleStartMinuteVal = Integer.valueOf(this.mScheduleStart.substring(3, 5));
		this.mScheduleStartSecVal = 0;
		this.mConvertedScheduleStart = this.mScheduleStart;
		this.mScheduleEndHourVal = Integer.valueOf(this.mScheduleEnd.substring(0, 2));
		this.mScheduleEndMinuteVal = Integer.valueOf(this.mScheduleEnd.substring(3, 5));
		this.mScheduleEndSecVal = 0;
		this.mConvertedScheduleEnd = this.mScheduleEnd;
		
		// スケジュールの時刻状態を求める
		mScheduleStartDayState = DAY_STATE_AM;
		mScheduleEndDayState = DAY_STATE_AM;
		// The 24-hour state is set only here. The refresh methods recompute AM or PM only when the
		// state is not DAY_STATE_24, so once chosen it stays.
		if (SecurityModelInterface.is24HourDisplay()) {
			mScheduleStartDayState = DAY_STATE_24;
			mScheduleEndDayState = DAY_STATE_24;
		}

		// 状態変更処理をかける
		refreshScheduleStart();
		refreshScheduleEnd();
	}

    public void checkScheduleTime(String key) {
    }

    // deviceAreaNoのセッター・ゲッター
    /**
     * スマートコントロールアイテムのエリア番号を設定する
     * @param deviceAreaNo スマートコントロールアイテムのエリア番号
     */
    public void setDeviceAreaNo(int deviceAreaNo){
        this.mDeviceAreaNo = deviceAreaNo;
    }
    /**
     * スマートコントロールアイテムのエリア番号を取得する
     * @return deviceAreaNo スマートコントロールアイテムのエリア番号
     */
    public int getDeviceAreaNo(){
        return this.mDeviceAreaNo;
    }
    // deviceKindのセッター・ゲッター
    /**
     * デバイスの種類を設定する
     * @param deviceKind デバイスの種類
     */
    public void setDeviceKind(int deviceKind){
        this.mDeviceKind = deviceKind;
    }
    /**
     * デバイスの種類を取得する。
     * @return deviceKind デバイスの種類
     */
    public int getDeviceKind(){
        return this.mDeviceKind;
    }

    // deviceNoのセッター・ゲッター
    /**
     * デバイス種別ごとのデバイス固有番号を設定する
     * @param deviceNo デバイス種別ごとのデバイス固有番号
     */
    public void setDeviceNo(int deviceNo){
        this.mDeviceNo = deviceNo;
    }
    /**
     * デバイス種別ごとのデバイス固有番号を取得する
     * @return deviceNo デバイス種別ごとのデバイス固有番号
     */
    public int getDeviceNo(){
        return this.mDeviceNo;
    }
    // deviceNameのセッター・ゲッター
    /**
     * デバイスのニックネームを設定する
     * @param deviceName デバイスのニックネーム
     */
    public void setDeviceName(String deviceName){
        this.mDeviceName = deviceName;
    }
    /**
     * デバイスのニックネームを取得する
     * @return deviceName デバイスのニックネーム
     */
    public String getDeviceName(){
        return this.mDeviceName;
    }
    // scheduleSettingのセッター・ゲッター
    /**
     * スケジュールの設定値(true:ON,false:OFF)を設定する
     * @param scheduleSetting スケジュールの設定値
     */
    public void setScheduleSetting(boolean scheduleSetting){
        this.mScheduleSetting = scheduleSetting;
    }
    /**
     * スケジュールの設定値(true:ON,false:OFF)を取得する
     * @return scheduleSetting スケジュールの設定値
     */
    public boolean getScheduleSetting(){
        return this.mScheduleSetting;
    }
    // scheduleStartのセッター・ゲッター
    /**
     * スケジュールの開始時刻：HH:MMを設定する
     * @param scheduleStart スケジュールの開始時刻
     */
    public void setScheduleStart(String scheduleStart){
        // Only the string changes here; the hour and minute fields and the converted display
        // string keep their old values. The next refreshScheduleStart, run by setScheduleStartVal,
        // rebuilds this string from those fields.
        this.mScheduleStart = scheduleStart;
    }
    /**
     * スケジュールの開始時刻(HH:MM)を取得する
     * @return scheduleStart スケジュールの開始時刻
     */
    public String getScheduleStart(){
        return this.mScheduleStart;
    }
    // scheduleEndのセッター・ゲッター
    /**
     * スケジュールの終了時刻(HH:MM)を設定する
     * @param scheduleEnd スケジュールの終了時刻
     */
    public void setScheduleEnd(String scheduleEnd){
        // As with the start, the end hour, minute and display string are not updated from this
        // string.
        this.mScheduleEnd = scheduleEnd;
    }
    /**
     * スケジュールの終了時刻(HH:MM)を取得する
     * @return scheduleEnd スケジュールの終了時刻
     */
    public String getScheduleEnd(){
        return this.mScheduleEnd;
    }
    // linkSettingのセッター・ゲッター
    /**
     * 連動設定の設定値（true:ON、false:OFF）を設定する
     * @param linkSetting 連動設定の設定値
     */
    public void setLinkSetting(boolean linkSetting){
        this.mLinkSetting = linkSetting;
    }
    /**
     * 連動設定の設定値（true:ON、false:OFF）を取得する
     * @return linkSetting 連動設定の設定値
     */
    public boolean getLinkSetting(){
        return this.mLinkSetting;
    }

    // sensorKindのセッター・ゲッター
    /**
     * 連動センサ種別
     */
    public void setSensorKind(int sensorKind){
        this.mSensorKind = sensorKind;
    }
    /**
     * 連動センサ種別
     */
    public int getSensorKind(){
        return this.mSensorKind;
    }

    // sensorAreaNoのセッター・ゲッター
    /**
     * 連動センサの設置エリア。未設定時は31
     */
    public void setSensorAreaNo(int sensorAreaNo){
        this.mSensorAreaNo = sensorAreaNo;
    }
    /**
     * 連動センサの設置エリア。未設定時は31
     */
    public int getSensorAreaNo(){
        return this.mSensorAreaNo;
    }

    // sensorNoのセッター・ゲッター
    /**
     * 連動センサ個体番号
     */
    public void setSensorNo(int sensorNo){
        this.mSensorNo = sensorNo;
    }
    /** 
     * 連動センサ個体番号
     */
    public int getSensorNo(){
        return this.mSensorNo;
    }

    // sensorName用のセッター・ゲッター
    /**
     * 連動センサ名，未設定時は空文字
     */
    public void setSensorName(String sensorName){
        this.mSensorName = sensorName;
    }
    /**
     * 連動センサ名，未設定時は空文字
     */
    public String getSensorName(){
        return this.mSensorName;
    }

    // linkTime用のセッター・ゲッター
    /**
     * 連動時間
     */
    public void setLinkTime(int linkTime){
        this.mLinkTime = linkTime;
    }
    /**
     * 連動時間
     */
    public int getLinkTime(){
        return this.mLinkTime;
    }

    /**
     * スケジュールの開始時刻「時」「分」「秒」を設定する
     */
    public void setScheduleStartVal(int hour, int minute, int sec) {
        // The old duration must be read before the start fields change, since getScheduleTimeBySec
        // uses them. For device kind 2 the end then moves by the same amount: 09:00 to 10:00 (3600
        // seconds) with a new start of 09:30 gives setScheduleTimeBySec(3600) and an end of 10:30.
        // Other device kinds keep their end, so the duration changes.
        int difference = getScheduleTimeBySec(); // 変更前の開始から終了までの秒数
        this.mScheduleStartHourVal = hour;
        this.mScheduleStartMinuteVal = minute;
        this.mScheduleStartSecVal = sec;
        // 状態変更処理をかける
        refreshScheduleStart();
        
        // デバイス種別2の場合、スケジュールの長さを保つよう終了時刻を調整
        if(this.mDeviceKind == 2) {
            setScheduleTimeBySec(difference);
        }
    }
    /**
     * スケジュールの開始時刻「時」を取得する
     * @return mScheduleStartHourVal スケジュールの開始時刻「時」
     */
    public int getScheduleStartHourVal(){
        return this.mScheduleStartHourVal;
    }
    public int getScheduleStartMinuteVal(){
        return this.mScheduleStartMinuteVal;
    }
    public int getScheduleStartSecVal(){
        return this.mScheduleStartSecVal;
    }
    public String getConvertedScheduleStart() {
    	return this.mConvertedScheduleStart;
    }

    /**
     * スケジュールの終了時刻「時」「分」「秒」を設定する
     */
    public void setScheduleEndVal(int hour, int minute, int sec) {
        // The start is never adjusted here; the duration becomes whatever getScheduleTimeBySec
        // computes from the new end.
        this.mScheduleEndHourVal = hour;
        this.mScheduleEndMinuteVal = minute;
        this.mScheduleEndSecVal = sec;
        // 状態変更処理をかける
        refreshScheduleEnd();
    }
    /**
     * スケジュールの終了時刻「時」を取得する
     */
    public int getScheduleEndHourVal(){
        return this.mScheduleEndHourVal;
    }
    public int getScheduleEndMinuteVal(){
        return this.mScheduleEndMinuteVal;
    }
    public int getScheduleEndSecVal(){
        return this.mScheduleEndSecVal;
    }
    public String getConvertedScheduleEnd() {
    	return this.mConvertedScheduleEnd;
    }

    /**
     * エリア名と名称をテキストビューに表示する（長い名称は末尾を省略する）
     */
    public static void setNameInfo(
	    TextView textView,
	    String areaName,
		String name) {

    	// 名称修正
    	String disp = "";
 	    // A name over 20 characters keeps its first 17 and gets the three-character "・・・" suffix,
 	    // so a 25-character name shows as exactly 20. Both strings must be non-null, since
 	    // length() is called on them.
 	    if (areaName.length() > TEXT_LENGTH_MAX) {
 	        areaName = areaName.substring(0, (TEXT_LENGTH_MAX - 3)) + "・・・";
    	}
 	    if (name.length() > TEXT_LENGTH_MAX) {
 	    	name = name.substring(0, (TEXT_LENGTH_MAX - 3)) + "・・・";
    	}
    	// With no area name, the text is the name plus a trailing newline, so it still contains a
    	// line break as in the two-line area-and-name form.
    	if (areaName.isEmpty()) {
 			disp = name + "\n";
 		} else {
 		    disp = areaName + "\n" + name;
 		}
 
 	    // 描画
    	textView.setText(disp);
    }

	private static final boolean USE_DEBUG_LOG = false;

	/**
	 * Maximum shown length of an area name or name in setNameInfo, counting the three-character
	 * suffix added when truncating.
	 */
	private static final int TEXT_LENGTH_MAX = 20; // 表示名の最大文字数
	// 連動時間のデフォルト値
	private static final int DEFAULT_LINK_TIME = 60;

    /**
	 * 開始時刻に秒数を足して終了時刻を設定する
	 */
	public void setScheduleTimeBySec(int sec) {
		HmdectLog.d("sec                  :" + sec);

		// 秒の上限の範囲外の場合
		if (mScheduleStartSecVal + sec > 59) {
			mScheduleEndSecVal = (mScheduleStartSecVal + sec) % 60;
			int addMin = (mScheduleStartSecVal + sec) / 60;

			// 分の上限の範囲外の場合
			if (mScheduleStartMinuteVal + addMin > 59) {
				mScheduleEndMinuteVal = (mScheduleStartMinuteVal + addMin) % 60;
				int addHour = (mScheduleStartMinuteVal + addMin) / 60;

				// 時の上限の範囲外の場合
				if (mScheduleEndDayState == DAY_STATE_24 && mScheduleStartHourVal + addHour > 23) {
					mScheduleEndHourVal = (mScheduleStartHourVal + addHour) % 24;
				} else if (mScheduleEndDayState == DAY_STATE_AM && mScheduleStartHourVal + addHour > 11) {
					mScheduleEndDayState = DAY_STATE_PM;
					mScheduleEndHourVal = (mScheduleStartHourVal + addHour) % 24;
				} else if (mScheduleEndDayState == DAY_STATE_PM && mScheduleStartHourVal + addHour > 23) {
					mScheduleEndDayState = DAY_STATE_AM;
					mScheduleEndHourVal = mScheduleStartHourVal + addHour - 24;
				} else {
					mScheduleEndHourVal = mScheduleStartHourVal + addHour;
				}
			} else {
				mScheduleEndMinuteVal = mScheduleStartMinuteVal + addMin;
				mScheduleEndHourVal = mScheduleStartHourVal;
			}
		} else {
			mScheduleEndSecVal = mScheduleStartSecVal + sec;
			mScheduleEndMinuteVal = mScheduleStartMinuteVal;
			mScheduleEndHourVal = mScheduleStartHourVal;
		}
		// 終了の状態を更新
		refreshScheduleEnd();
	}

    /**
     * スケジュールの開始時刻から終了時刻までの秒数を算出する
     */
	public int getScheduleTimeBySec() {
		// Times become seconds since midnight, and a negative difference counts as crossing
		// midnight, so a day is added. For 22:00 to 06:00 this gives 21600 - 79200 + 86400 = 28800
		// seconds, or 8 hours; equal times give 0, never 86400.
		int start = mScheduleStartHourVal * 60 * 60 + mScheduleStartMinuteVal * 60+ mScheduleStartSecVal;
		int end = mScheduleEndHourVal * 60 * 60 + mScheduleEndMinuteVal * 60 + mScheduleEndSecVal;
		int aDay = 24 * 60 * 60;
		if ((end - start) < 0) {// 終了が開始より前の場合は日をまたぐものとして1日足す
			return (end - start) + aDay;
		} else {
			return end - start;
		}
	}
    /**
     * 指定時刻を開始時刻（isStartEnd が true）または終了時刻（false）として、
     * 開始時刻から終了時刻までの秒数を算出する
     */
	public int getScheduleTimeBySec(int hour, int min, int sec, boolean isStartEnd) {
		int start = 0;
		int end = 0;
		// Measures the duration a candidate time would give without changing any field. True puts
		// the given time in place of the start, false in place of the end, with the same midnight
		// wrap as the no-argument version.
		if (isStartEnd) {
			start = hour * 60 * 60 + min * 60 + sec;
			end = mScheduleEndHourVal * 60 * 60 + mScheduleEndMinuteVal * 60 + mScheduleEndSecVal;
		} else {
			start = mScheduleStartHourVal * 60 * 60 + mScheduleStartMinuteVal * 60 + mScheduleStartSecVal;
			end = hour * 60 * 60 + min * 60 + sec;
		}

		int aDay = 24 * 60 * 60;
		if ((end - start) < 0) {// 終了が開始より前の場合は日をまたぐものとして1日足す
			return (end - start) + aDay;
		} else {
			return end - start;
		}
	}

	// 開始時刻の表示時刻状態の再設定
	private void refreshScheduleStart() {
		
	    // 24時間表記ではない場合、表示時刻状態を求める
		if(mScheduleStartDayState != DAY_STATE_24) {
	        mScheduleStartDayState = (mScheduleStartHourVal>=12 && mScheduleStartMinuteVal!=0) ? DAY_STATE_PM : DAY_STATE_AM;
    	}

        // 時、分から HH:MM の文字列を作る
        this.mScheduleStart = String.format("%02d:%02d", mScheduleStartHourVal, mScheduleStartMinuteVal);
    	// The "HH:MM" string drops the seconds field, so a start of 10:20:45 is stored as "10:20".
    	// In AM or PM state the display string comes from
    	// SecurityModelInterface.time2DisplayString; in the 24-hour state it equals the "HH:MM"
    	// string.
    	if(mScheduleStartDayState != DAY_STATE_24) {
    		this.mConvertedScheduleStart = SecurityModelInterface.time2DisplayString(mScheduleStart);
        } else {
        	this.mConvertedScheduleStart = this.mScheduleStart;
        }
	}

	// 終了時刻の表示時刻状態の再設定
	private void refreshScheduleEnd() {
	    // 24時間表記ではない場合、表示時刻状態を求める
		if(mScheduleEndDayState != DAY_STATE_24) {
	        mScheduleEndDayState = (mScheduleEndHourVal>=12 && mScheduleEndMinuteVal!=0) ? DAY_STATE_PM : DAY_STATE_AM;
    	}
		
        // 時、分から HH:MM の文字列を作る
        this.mScheduleEnd = String.format("%02d:%02d", mScheduleEndHourVal, mScheduleEndMinuteVal);
    	// Same conversion as for the start, applied to the end fields; setScheduleEndVal and
    	// setScheduleTimeBySec both rely on it to keep mScheduleEnd and mConvertedScheduleEnd in
    	// step with the integers.
    	if(mScheduleEndDayState != DAY_STATE_24) {
    		this.mConvertedScheduleEnd = SecurityModelInterface.time2DisplayString(mScheduleEnd);
        } else {
        	this.mConvertedScheduleEnd = this.mScheduleEnd;
        }
	}
}
