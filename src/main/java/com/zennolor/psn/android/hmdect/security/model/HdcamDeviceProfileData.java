package com.zennolor.psn.android.hmdect.security.model;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HDcam device profile data
 */

public class HdcamDeviceProfileData implements Cloneable {
    /**
     * This pattern, the string built in getTimeFromCurrentTimeVal and the substring offsets in
     * setTimeValueFromDateTime must all agree on this layout.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    //デバイスプロファイル
    private String cameraName;
    private boolean isLedEnable;
    private int locationId;

    //日時調整
    private int timeYear;

    private int timeMonth;
    private int timeDay;
    private int timeHour;
    private int timeMinute;
    private int timeSecond;
    private int timeZone;

    //マスター・スマートフォン名
    private  String mSmartPhone;

    /**
     * To create an HDcamDeviceProfileData
     *
     * @param obj  Data
     */
    public HdcamDeviceProfileData( JSONObject obj){
        // A null object is replaced by an empty one, so the lookups below still run and every
        // field gets its fallback value.
        JSONObject jo = obj;
         if(jo == null){
            jo = new JSONObject();
        }
        locationId = SecurityModelInterface.getInt( jo, "locationNumber", 31 );
        cameraName = SecurityModelInterface.getString( jo, "cameraName", "" );
        isLedEnable = SecurityModelInterface.getBoolean( jo, "isLEDEnable" ,true );
        timeYear = SecurityModelInterface.getInt( jo, "setTimeYear", 2016 );
        timeMonth = SecurityModelInterface.getInt( jo, "setTimeMonth",1 );
        timeDay = SecurityModelInterface.getInt( jo, "setTimeDay", 1 );
        timeHour = SecurityModelInterface.getInt( jo, "setTimeHour", 23 );
        timeMinute = SecurityModelInterface.getInt( jo, "setTimeMinute", 59 );
        timeSecond = SecurityModelInterface.getInt( jo, "setTimeSecond", 59 );
        timeZone = SecurityModelInterface.getInt( jo, "setTimezone", 540 );
        mSmartPhone = SecurityModelInterface.getString( jo, "masterSmartphone", "" );
        getTimeFromCurrentTimeVal();
    }

    /**
     * Only location and name are set, leaving LED false, every time field 0 and the smartphone
     * name null. cameraName must not be null, because getCameraName calls equals on it.
     */
    public HdcamDeviceProfileData(int locationId, String cameraName){
        this.locationId = locationId;
        this.cameraName = cameraName;
    }

    /**
     * Gets the JSON Data of device profile
     *
     * デバイスプロファイルのJson Dataを取得
     *
     * @return jObj  A list of device profile data
     *              　デバイスプロファイルデータのリスト
     */
    public JSONObject getJsonDeviceProfile(){

        // Only location, name and LED go into this object; time and master smartphone have their
        // own builders. The stored name is sent as is, even when empty.
        JSONObject jObj = new JSONObject();
            try {

                jObj.put( "locationNumber", locationId );
                jObj.put( "cameraName", cameraName );
                jObj.put( "isLEDEnable", isLedEnable );

            } catch ( JSONException jsone ) {
                jsone.printStackTrace();
            }
            return jObj;
    }


    /**
     * Get the Json Data of Time Adjustment
     *
     * 時刻調整のJson Dataを取得
     *
     * @return jObj  List of time adjustments
     *              　時刻調整のリスト
     */
    public JSONObject getJsonTimeAdjustment(){
        // All seven time values are sent, including seconds and time zone, unlike the string from
        // getTimeFromCurrentTimeVal.
        JSONObject jObj = new JSONObject();

        try {
            jObj.put( "setTimeYear", timeYear );
            jObj.put( "setTimeMonth", timeMonth );
            jObj.put( "setTimeDay", timeDay );
            jObj.put( "setTimeHour", timeHour );
            jObj.put( "setTimeMinute", timeMinute );
            jObj.put( "setTimeSecond", timeSecond );
            jObj.put( "setTimezone", timeZone );
        } catch ( JSONException jsone ) {
            jsone.printStackTrace();
        }
        return jObj;
    }

    /**
     * Get the Json Data of Master-smartphones
     *
     * マスタースマートフォンのJson Dataを取得
     *
     * @return jObj smartphone　スマートフォン
     */
    public JSONObject getJsonMasterSmartPhone(){
        JSONObject jObj = new JSONObject();

        try {
            // With org.json, putting a null value removes the key, so a null smartphone name
            // yields an empty object.
            jObj.put( "masterSmartphone", mSmartPhone );
        } catch ( JSONException jsone ) {
            jsone.printStackTrace();
        }
        return jObj;
    }

    /**
     * Get location ID
     *
     * ロケーションIDを取得
     *
     * @return locationId of the device profile data
     * 　デバイスプロファイルデータのlocationId
     */
    public int getLocationId(){
        return locationId;
    }

    /**
     * Setting location ID
     *
     * ロケーションIDを設定する
     *
     * @param locationId Location ID
     *                   ロケーションID
     */
    public void setLocationId(int locationId){
        this.locationId = locationId;
    }


    /**
     * Get the camera name of the device profile data (default name when empty)
     *
     * デバイスプロファイルデータの名前を取得します
     *
     * @return camera name
     *         カメラ名
     */
    public String getCameraName(){
        // Only the returned value is defaulted. The field stays empty, and getJsonDeviceProfile
        // still sends the empty name.
        if(cameraName.equals("")){
            return ModelInterface.getInstance().getAppContext().getString( R.string.hdcam_hd_camera );
        }
         return cameraName;
    }


    /**
     * Sets the device profile data name
     *
     * デバイスプロファイルデータに名前を設定する
     *
     * @param cameraName　Camera name
     *                    カメラ名
      **/
    public void setCameraName( String cameraName ){
        this.cameraName = cameraName;
    }


    /**
     * Get the status of the LED
     *
     * LEDの状態を取得する
     *
     * @return true/false
     */
    public boolean isLedEnable(){
        return isLedEnable;
    }

    /**
     * Setting the LED state
     *
     * LEDの状態を設定する
     *
     * @param isLedEnable  Turn on the LED
     *                    LEDの点灯
     */
    public void setLedEnable(boolean isLedEnable){
        this.isLedEnable = isLedEnable;
    }


    /**
     * Get the year
     *
     * 年を取得する
     *
     * @return timeYear  year
     *                   年
     */
    public int getTimeYear() {
        return timeYear;
    }

    /**
     * Set the year
     *
     * 年を設定する
     *
     * @param timeYear year
     *                  年
     */
    public void setTimeYear( int timeYear ) {
        this.timeYear = timeYear;
    }


    /**
     * Get the month
     *
     *月を取得する
     *
     *  @return timeMonth  month
     *                   月
     */
    public int getTimeMonth() {
        return timeMonth;
    }

    /**
     * Set the month
     *
     *月を設定する
     *
     * @param timeMonth　month
     *                 月
     */
    public void setTimeMonth( int timeMonth ) {
        this.timeMonth = timeMonth;
    }


    /**
     * Get the day
     *
     * 日付を取得する
     *
     * @return timeDay  day
     *                   日
     */
    public int getTimeDay() {
        return timeDay;
    }

    /**
     * Set the date
     *
     * 日付を設定する
     *
     * @param timeDay
     */
    public void setTimeDay( int timeDay ) {
        this.timeDay = timeDay;
    }


    /**
     * Get the hour
     *
     * 時間を取得する
     *
     * @return timeHour  hour
     *                    時間
     */
    public int getTimeHour() {
        return timeHour;
    }

    /**
     * Set the hour
     *
     * 時間を設定する
     *
     * @param timeHour hour
     *                 時間
     */
    public void setTimeHour( int timeHour ) {
        this.timeHour = timeHour;
    }


    /**
     * Get the minutes
     *
     * 分を取得する
     *
     * @return timeMinute  分
     *                      分
     */
    public int getTimeMinute() {
        return timeMinute;
    }

    /**
     * Set the minutes
     * @param timeMinute  分
     *                    分
     */
    public void setTimeMinute( int timeMinute ) {
        this.timeMinute = timeMinute;
    }


    /**
     * Get the seconds
     *
     * 秒を取得する
     *
     * @return timeSecond seconds
     * 　　　　　　　　　　　　　　秒
     */
    public int getTimeSecond() {
        return timeSecond;
    }

    /**
     * Set the seconds
     *
     * 秒を設定する
     *
     * @param timeSecond seconds
     * 　　　　　　　　　　　　　　秒
     */
    public void setTimeSecond( int timeSecond ) {
        this.timeSecond = timeSecond;
    }


    /**
     * Get time zone
     *
     * タイムゾーンを取得する
     *
     * @return timeZone  timezone
     *                    タイムゾーン
     */
    public int getTimeZone() {
        return timeZone;
    }

    /**
     * Set a time zone
     *
     * タイムゾーンを設定する
     *
     * @param timeZone
     */
    public void setTimeZone( int timeZone ) {
        this.timeZone = timeZone;
    }

    /**
     * Set the time values from a "yyyy-MM-dd HH:mm:ss" string; parsing stops silently at the first invalid part
     *
     * @param datatime date time string
     */
    public void setTimeValueFromDateTime( String datatime ) {
        try {
            // The fixed offsets assume "yyyy-MM-dd HH:mm:ss", so "2016-01-02 03:04:05" gives 2016,
            // 1, 2, 3, 4, 5. Parts read before a failure keep their new values and later parts
            // keep the old ones. A null or short string stops at the first bad part, and the time
            // zone is never changed.
            timeYear = Integer.valueOf( datatime.substring( 0, 4 ) );
            timeMonth = Integer.valueOf( datatime.substring( 5, 7 ) );
            timeDay = Integer.valueOf( datatime.substring( 8, 10 ) );
            timeHour = Integer.valueOf( datatime.substring( 11, 13 ) );
            timeMinute = Integer.valueOf( datatime.substring( 14, 16 ) );
            timeSecond = Integer.valueOf( datatime.substring( 17, 19 ) );
        } catch ( Exception e ) {}
    }

    /**
     * Build a date time string from the time adjustment values (seconds are fixed to 00)
     *
     * 時刻調整でセットされている値から時刻文字列を作成する
     *
     * @return String date time, empty on parse error
     *                　時刻
     */
    public String getTimeFromCurrentTimeVal() {
        SimpleDateFormat formatter = null;
        StringBuilder timeBuffer = new StringBuilder();

        // Parts are not zero-padded, so 2016, 1, 1, 23, 59 builds "2016-1-1 23:59:00", which the
        // parser accepts. Seconds are always 00, whatever timeSecond holds.
        timeBuffer.append( timeYear + "-" );
        timeBuffer.append( timeMonth + "-" );
        timeBuffer.append( timeDay + " " );
        timeBuffer.append( timeHour + ":" );
        timeBuffer.append( timeMinute + ":" + "00");

        formatter = new SimpleDateFormat( DATE_FORMAT, Locale.US );

        String setDate = "";

        try {
            String target = timeBuffer.toString();
            // Parsing is lenient, so out-of-range values roll over; for example, month 13 of 2016
            // becomes January 2017.
            Date getDate = formatter.parse( target );
            // Parse and format both use the default zone, so the result is the same wall-clock
            // time, zero-padded as "2016-01-01 23:59:00". The timeZone field plays no part.
            formatter.setTimeZone( TimeZone.getDefault() );
            setDate = formatter.format( getDate );
        } catch ( ParseException pe ) {
            HmdectLog.e( pe.getMessage() );
        }
        return setDate.toString();
    }

    /**
     * Get smartphones
     *
     * スマートフォンを取得する
     *
     * @return String master smartphone name
     * 　　　　　　　　　　　　　マスタースマートフォン名
     */
    public String getSmartPhone(){
        return mSmartPhone;
    }

    /**
     * Smartphone setup
     *
     * スマートフォンを設定する
     *
     * @param mSmartPhone　スマートフォン
     */
    public void setSmartPhone( String mSmartPhone ){
        this.mSmartPhone = mSmartPhone;
    }

    @Override
    public HdcamDeviceProfileData clone(){
        try {
            // A field copy is enough because every field is a primitive or an immutable String.
            return (HdcamDeviceProfileData) super.clone();
        } catch ( CloneNotSupportedException cnse ){
            // This cannot be reached while the class implements Cloneable.
            throw new InternalError( cnse.toString() );
        }
    }
}
