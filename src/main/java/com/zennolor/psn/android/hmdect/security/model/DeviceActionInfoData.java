package com.zennolor.psn.android.hmdect.security.model;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

 /**
 *Device action information
 *
 *デバイスアクション情報データ
 */
public class DeviceActionInfoData implements Serializable {
    /**
     * Base index
     * ベースインデックス
     */
    private int mBaseIndex;

    /**
     * key
     */
    private String mKey;

    /**
     * Device status
     *
     * デバイス状態
     */
    private int mState;

    /**
     * Action time
     *
     * アクション時刻
     */
    private String mTime;

    /**
     * Device number
     *
     * デバイス番号
     */
    private int mDeviceNo;

    /**
     * Device classification
     *
     * デバイス分類
     */
    private int mDeviceKind;

    /**
     * Device name
     *
     * デバイス名称
     */
    private String mDeviceName;

    /**
     * Device installation location
     *
     * デバイス設置場所
     */
    private int mDeviceAreaNo;

    /**
     * Temperature
     *
     * 温度
     */
    private int mTemperature;

    /**
     * Intent listener
     *
     * インテントリスナー
     */
    private String mIntentLisner;

    /**
     * Update flag of camera status
     *
     * カメラステータスの更新フラグ
     */
    private boolean mIsCamera;

    /**
     * Update flag of sensor status
     *
     * センサーステータスの更新フラグ
     */
    private boolean mIsSensor;

    /**
     * Upper limit thermometer
     *
     * 温度計上限
     */
    private int mTempUpper;

    /**
     * Lower limit thermometer
     *
     * 温度計下限
     */
    private int mTempLower;

    /**
     * HD camera flag
     *
     * HDカメラフラグ
     */
    private boolean mHdcam;

    /**
     * HD base existence
     *
     * HDベース存在
     */
    private boolean mBaseExists;

    /**
     * Base MAC address
     *
     * ベースMACアドレス
     */
    private String mBaseMac;

    /**
     * Base name
     *
     * ベース名称
     */
    private String mBaseName;

    /**
     * Device MAC address of HD camera
     *
     * HDカメラのデバイスMACアドレス
     */
    private String mDeviceMac;

    /**
     * Unique HD camera numbers
     *
     * HDカメラの固有番号
     */
    private int mHdcamNumber;

    /**
     * Common json parameters
     *
     * json共通パラメータ
     */
    public static final String JSON_STATE = "state";
    /**
     * The state and time keys are read by the camera, sensor, plug and other parsers. The device
     * number key is read by all of them except the plug parser.
     */
    public static final String JSON_TIME = "time";
    public static final String JSON_DEVICE_NO = "deviceNo";

    /**
     * Device-specific parameters
     *
     * デバイス固有パラメータ
     */
    public static final String JSON_DEVICE_KIND = "deviceKind";
    /**
     * deviceName and deviceAreaNo are read only by setSensorData, and deviceKind by setSensorData
     * and setOtherData. The three temperature keys are read only by setCameraData.
     */
    public static final String JSON_DEVICE_NAME = "deviceName";
    public static final String JSON_AREA_NO = "deviceAreaNo";
    public static final String JSON_TEMPERTURE = "temperature";
    public static final String JSON_TEMP_UPPER = "tempU";
    public static final String JSON_TEMP_LOWER = "tempL";

    /**
     * HDcam-linked parameters
     *
     * HDカメラ関連パラメータ
     */
    public static final String JSON_NAME = "name";
    /**
     * These keys are read only by setHdcamDeviceData. They fill the same name, kind and area
     * fields as the device-specific keys, so whichever parser runs last wins.
     */
    public static final String JSON_KIND = "kind";
    public static final String JSON_LOCATION = "location";
    public static final String JSON_MAC = "mac";

    /**
     * Instances are Serializable, so changing this value makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    // Constructor
    // コンストラクター
    public DeviceActionInfoData() {
        // Camera update flag is False
        // カメラの更新フラグはFalse
        this.setCamera(false);
    }

    /**
     * @param temp Object
     * it creates object from parameter object
     *
     * @param temp オブジェクト
     * 引数のオブジェクトから生成します
     */
    public DeviceActionInfoData(DeviceActionInfoData temp) {
        // Camera update flag is False(Invalid data)
        // カメラの更新フラグはFalse(無効データ)
        this();
        // A null source leaves the new object in its default state, with the camera flag false.
        if (temp != null) {
            // Set information from parameter structure member
            // 引数の構造メンバからパラメータ情報を設定する
            this.mBaseIndex   = temp.mBaseIndex;
            // This is a field-by-field copy, so a new field must be added here or copies will lose
            // it. The String fields are shared, and strings are immutable, so one copy cannot
            // change the other.
            this.mKey         = temp.mKey;
            this.mState       = temp.mState;
            this.mTime        = temp.mTime;
            this.mDeviceNo    = temp.mDeviceNo;
            this.mDeviceKind  = temp.mDeviceKind;
            this.mDeviceName  = temp.mDeviceName;
            this.mDeviceAreaNo = temp.mDeviceAreaNo;
            this.mTemperature = temp.mTemperature;
            this.mIntentLisner = temp.mIntentLisner;
            this.mIsCamera    = temp.mIsCamera;
            this.mIsSensor    = temp.mIsSensor;
            this.mTempUpper = temp.mTempUpper;
            this.mTempLower = temp.mTempLower;
            this.mHdcam = temp.mHdcam;
            this.mBaseExists = temp.mBaseExists;
            this.mBaseMac = temp.mBaseMac;
            this.mBaseName = temp.mBaseName;
            this.mDeviceMac = temp.mDeviceMac;
            this.mHdcamNumber = temp.mHdcamNumber;
        }
    }

    //--------------------------------------------------------------------------------
    // Get the base index
    //--------------------------------------------------------------------------------
    //    @return  base index
    //             ベースインデックス

    public int getBaseIndex() {

        return mBaseIndex;
    }

    //--------------------------------------------------------------------------------
    // Set the base index
    //--------------------------------------------------------------------------------
    //    @param  mBaseIndex  base index
    //                        ベースインデックス
    //
    public void setBaseIndex(int mBaseIndex) {

        this.mBaseIndex = mBaseIndex;
    }

    //--------------------------------------------------------------------------------
    // Get the key
    //--------------------------------------------------------------------------------
    //    @return  key
    //             キー

    public String getKey() {

        return mKey;
    }

    //--------------------------------------------------------------------------------
    // Setting key
    //--------------------------------------------------------------------------------
    //    @param   key   key parameter
    //                   キーのパラメータ
    //
    public void setKey( String key ) {

        mKey = key;
    }

    //--------------------------------------------------------------------------------
    // Get the device status
    //--------------------------------------------------------------------------------
    //    @return  Device status
    //             デバイス状態

    public int  getState()  {

        return mState;
    }


    //--------------------------------------------------------------------------------
    // Set the device status
    //--------------------------------------------------------------------------------
    //    @param  mState  Device status
    //                    デバイス状態
    //
    public void setState( int mState ) {

        this.mState = mState;
    }


    //--------------------------------------------------------------------------------
    // Get the operating time
    //--------------------------------------------------------------------------------
    //    @return  operating time
    //             動作時刻

    public String getTime() {

        return mTime;
    }


    //--------------------------------------------------------------------------------
    // Setting operation time
    //--------------------------------------------------------------------------------
    //    @param  mTime  operating time
    //                   動作時刻
    //
    public void setTime( String mTime ) {

        this.mTime = mTime;
    }


    //--------------------------------------------------------------------------------
    // Get the device number
    //--------------------------------------------------------------------------------
    //    @return  device number
    //             デバイス番号

    public int getDeviceNo() {

        return mDeviceNo;
    }


    //--------------------------------------------------------------------------------
    // Set the device number
    //--------------------------------------------------------------------------------
    //    @param  mDeviceNo  device number
    //                       デバイス番号
    //
    public void setDeviceNo( int mDeviceNo ) {

        this.mDeviceNo = mDeviceNo;
    }


    //--------------------------------------------------------------------------------
    // Set the device classification
    //--------------------------------------------------------------------------------
    //    @param  mDeviceKind  device classification
    //                         デバイス分類
    //
    public void setDeviceKind( int mDeviceKind ) {

        this.mDeviceKind = mDeviceKind;
    }

    //--------------------------------------------------------------------------------
    // Get the device classification
    //--------------------------------------------------------------------------------
    //    @return  device classification
    //             デバイス分類

    public int getDeviceKind() {

        return mDeviceKind;
    }


    //--------------------------------------------------------------------------------
    // Get the name of the device
    //--------------------------------------------------------------------------------
    //    @return     device name
    //                デバイス名

    public String getDeviceName() {

        return mDeviceName;
    }


    //--------------------------------------------------------------------------------
    // Set the name of the device
    //--------------------------------------------------------------------------------
    //    @param         mDeviceName  device name
    //                                デバイス名
    //
    public void setDeviceName( String mDeviceName ) {

        this.mDeviceName = mDeviceName;
    }


    //--------------------------------------------------------------------------------
    // Get the device installation location number
    //--------------------------------------------------------------------------------
    //    @return  device installation location number
    //             デバイス設置場所番号

    public int getDeviceAreaNo() {

        return mDeviceAreaNo;
    }


    //--------------------------------------------------------------------------------
    // Set device installed location number
    //--------------------------------------------------------------------------------
    //    @param  mDeviceAreaNo  device installed location number
    //                          デバイス設置場所番号
    //
    public void setDeviceAreaNo( int mDeviceAreaNo ) {

        this.mDeviceAreaNo = mDeviceAreaNo;
    }


    //--------------------------------------------------------------------------------
    // Get the temperature of the device
    //--------------------------------------------------------------------------------
    //    @return     temperature of the device
    //                デバイス温度

    public int getTemperature() {

        return mTemperature;
    }


    //--------------------------------------------------------------------------------
    // Set the temperature of the device
    //--------------------------------------------------------------------------------
    //    @param      mTemperature  temperature of the device
    //                              デバイス温度
    //
    public void setTemperature( int mTemperature ) {

        this.mTemperature = mTemperature;
    }


    //--------------------------------------------------------------------------------
    // Get the intent listener name (included in each notification)
    //--------------------------------------------------------------------------------
    //    @return      intent listener name (included in each notification)
    //                 インテントリスナー名（各通知に含まれる）

    public String getIntentLisner() {
        return mIntentLisner;
    }


    //--------------------------------------------------------------------------------
    // Intent listener name (included in each notification)
    //--------------------------------------------------------------------------------
    //    @param           mIntentLisner  Intent listener name (included in each notification)
    //                                    インテントリスナー名（各通知に含まれる）
    //
    public void setIntentLisner( String mIntentLisner ) {

        this.mIntentLisner = mIntentLisner;
    }


    //--------------------------------------------------------------------------------
    // Confirm if you are a camera device
    //--------------------------------------------------------------------------------
    //    @return         status of camera device
    //                       カメラデバイスかの状態

    public boolean isCamera() {

        return mIsCamera;
    }


    //--------------------------------------------------------------------------------
    // Sets the camera flags
    //--------------------------------------------------------------------------------
    //    @param      mIsCamera  status of camera device
    //                           カメラデバイスかの状態
    //
    public void setCamera( boolean mIsCamera ) {

        this.mIsCamera = mIsCamera;
    }


    //--------------------------------------------------------------------------------
    // Confirm if you are a sensor device
    //--------------------------------------------------------------------------------
    //    @return     status of sensor device
    //                センサーデバイスかの状態

    public boolean isSensor() {

        return mIsSensor;
    }


    //--------------------------------------------------------------------------------
    // Setting sensor flag
    //--------------------------------------------------------------------------------
    //    @param        mIsSensor  Sensor flags
    //                             センサーフラグ
    //
    public void setSensor( boolean mIsSensor ) {

        this.mIsSensor = mIsSensor;
    }


    /**
     * Get the upper value on thermostat
     *
     * サーモメーター上限値を取得
     *
     * @return  thermostat upper limit value
     *          サーモメーター上限値
     */
    public int getTempUpper() {
        return mTempUpper;
    }


    /**
     * Set the thermostat upper limit value
     *
     * サーモメーター上限値を設定
     *
     * @param mTempUpper  thermostat upper limit value
     *                    サーモメーター上限値
     */
    public void setTempUpper( int mTempUpper ) {
        this.mTempUpper = mTempUpper;
    }


    /**
     * Get the thermostat lower limit value
     *
     * サーモメーター下限値を取得
     *
     * @return thermostat lower limit value
     *         サーモメーター下限値
     */
    public int getTempLower() {
        return mTempLower;
    }


    /**
     * Set the thermostat lower limit value
     *
     * サーモメーター下限値を設定
     *
     * @param mTempLower thermostat lower limit value
     *                   サーモメーター下限値
     */
    public void setTempLower( int mTempLower ) {
        this.mTempLower = mTempLower;
    }


    /**
     * Gets the HD camera flags
     *
     * HDカメラフラグを取得
     *
     * @return HD camera flags
     *         HDカメラフラグ
     */
    public boolean isHdcam() {
        return this.mHdcam;
    }


    /**
     * Setting the HD camera flags
     *
     * HDカメラフラグを設定
     *
     * @param hdcam HD camera flags
     *              HDカメラフラグ
     */
    public void setHdcam( boolean hdcam ) {
        this.mHdcam = hdcam;
    }


    /**
     * Get whether the base exists
     *
     * ベース存在有無を取得
     *
     * @return base exists/not
     *         ベース存在有無
     */
    public boolean isBaseExists() {
        return this.mBaseExists;
    }


    /**
     * Set whether the base exists
     *
     * ベース存在有無を設定
     *
     * @param baseExists base exists/not
     *                   ベース存在有無
     */
    public void setBaseExists( boolean baseExists ) {
        this.mBaseExists = baseExists;
    }


    /**
     * Get the base MAC address
     *
     * ベースMACアドレスを取得
     *
     * @return base MAC address
     *         ベースのMACアドレス
     */
    public String getBaseMac() {
        return this.mBaseMac;
    }


    /**
     * Configure the base MAC address
     *
     * ベースMACアドレスを設定
     *
     * @param baseMac base MAC address
     *                ベースのMACアドレス
     */
    public void setBaseMac( String baseMac ) {
        this.mBaseMac = baseMac;
    }


    /**
     * Get the base name
     *
     * ベース名を取得
     *
     * @return base name
     *         ベース名
     */
    public String getBaseName() {
        return this.mBaseName;
    }


    /**
     * Set the base name
     *
     * ベース名を設定
     *
     * @param baseName base name
     *                 ベース名
     */
    public void setBaseName( String baseName ) {
        this.mBaseName = baseName;
    }


    /**
     * Get the device MAC address
     *
     * デバイスMACアドレスを取得
     *
     * @return device MAC address
     *         デバイスMACアドレス
     */
    public String getDeviceMac() {
        return this.mDeviceMac;
    }


    /**
     * Set the device MAC address
     *
     * デバイスMACアドレスを設定
     *
     * @param deviceMac device MAC address
     *                  デバイスMACアドレス
     */
    public void setDeviceMac( String deviceMac ) {
        this.mDeviceMac = deviceMac;
    }

    /**
     * Get the unique device number
     *
     * デバイス固有番号を取得
     *
     * @return unique device numbers
     *         デバイス固有番号
     */
    public int getHdcamNumber() {
        return this.mHdcamNumber;
    }


    /**
     * To set the device-specific number
     *
     * デバイス固有番号を設定
     *
     * @param hdcamNumber unique device numbers
     *                    デバイス固有番号
     */
    public void setHdcamNumber( int hdcamNumber ) {
        this.mHdcamNumber = hdcamNumber;
    }

    /**
    * Stores camera information
     *
     * カメラ情報を保存
     *
    * @param jObj camera information
     *                   カメラ情報
    *
    * @throws JSONException
    */
    public void setCameraData( JSONObject jObj ) throws JSONException {

        String key = "";

        if ( jObj != null ) {
            // Only the listed keys are applied. Unknown keys are ignored and missing keys keep
            // their previous values, so this merges into the existing data rather than replacing
            // it.
            for ( Iterator<?> i = jObj.keys(); i.hasNext(); ) {
                key = (String)i.next();
                if ( key.equals(JSON_STATE) ) {
                    // getInt and getString throw JSONException when a value cannot be converted.
                    // Fields set earlier in the loop keep their new values and the camera flag is
                    // left unchanged.
                    setState( jObj.getInt(JSON_STATE) );
                } else if ( key.equals(JSON_TIME) ) {
                    setTime( jObj.getString(JSON_TIME) );
                } else if ( key.equals(JSON_DEVICE_NO) ) {
                    setDeviceNo( jObj.getInt(JSON_DEVICE_NO) );
                } else if ( key.equals(JSON_TEMPERTURE) ) {
                    setTemperature( jObj.getInt(JSON_TEMPERTURE) );
                } else if ( key.equals(JSON_TEMP_UPPER) ) {
                    setTempUpper( jObj.getInt(JSON_TEMP_UPPER) );
                } else if ( key.equals(JSON_TEMP_LOWER) ){
                    setTempLower( jObj.getInt(JSON_TEMP_LOWER) );
                }
            }
            // The flag is set for any non-null object, even an empty one.
            this.setCamera(true);
        } else {
            // A null object clears only the flag; fields from earlier calls are kept.
            this.setCamera(false);
        }
    }


    /**
    * Save the sensor information.
     *
     * センサー情報を保存
     *
    * @param jObj sensor information
     *                    センサー情報
    *
    * @throws JSONException
    */
    public void setSensorData( JSONObject jObj ) throws JSONException {
        String key = "";
        if ( jObj != null ) {
            for ( Iterator<?> i = jObj.keys(); i.hasNext(); ) {
                key = (String)i.next();
                if ( key.equals(JSON_STATE) ) {
                    setState( jObj.getInt(JSON_STATE) );
                } else if ( key.equals(JSON_TIME) ) {
                    setTime( jObj.getString(JSON_TIME) );
                } else if ( key.equals(JSON_DEVICE_NO) ) {
                    setDeviceNo( jObj.getInt(JSON_DEVICE_NO) );
                } else if ( key.equals(JSON_DEVICE_NAME) ) {
                    setDeviceName( jObj.getString(JSON_DEVICE_NAME) );
                } else if ( key.equals(JSON_DEVICE_KIND) ) {
                    setDeviceKind( jObj.getInt(JSON_DEVICE_KIND) );
                } else if ( key.equals(JSON_AREA_NO) ) {
                    setDeviceAreaNo( jObj.getInt(JSON_AREA_NO) );
                }
            }
            // This is read after the loop, so it holds the state from this object if present,
            // otherwise the one already stored.
            int state = getState();
            // Handling of HD camera's non-configured cases (HD camera's non-configured cases are devices name is empty)
            // HDカメラの未設定場合の対応 (HDカメラの未設定場合はデバイス名が空となる)
            if ( ( state == 29 ) || ( state == 30 ) ) {
                // A device name must already be set, by this object or an earlier call, because a
                // null name throws here. For states 29 and 30 an empty name becomes the localized
                // default camera name.
                if ( getDeviceName().equals("") ){
                    setDeviceName( ModelInterface.getInstance().getAppContext().getString(R.string.hdcam_hd_camera));
                }
            }
            // As with the camera flag, any non-null object marks sensor data present, whatever
            // keys it held.
            this.setSensor(true);
        } else {
            this.setSensor(false);
        }
    }


    /**
    * Storing plug information.
     *
     * プラグ情報を保存
     *
    * @param jObj plug information
     *                    プラグ情報
    *
    * @throws JSONException
    */
    public void setPlugData( JSONObject jObj ) throws JSONException {

        String key = "";

        // Plug data reads only state and time and never changes the camera or sensor flags. A null
        // object changes nothing.
        if ( jObj != null ) {
            for ( Iterator<?> i = jObj.keys(); i.hasNext(); ) {
                key = (String)i.next();
                if ( key.equals(JSON_STATE) ) {
                    setState( jObj.getInt(JSON_STATE) );
                } else if ( key.equals(JSON_TIME) ) {
                    setTime( jObj.getString(JSON_TIME) );
                }
            }
        }
    }


    /**
    * Stores information of other devices.
     *
     * その他のデバイス情報を保存します
     *
    * @param jObj other information
     *                     その他の情報
    *
    * @throws JSONException
    */
    public void setOtherData( JSONObject jObj ) throws JSONException {
        String key = "";

        // This reads state, time, device number and kind only. The flags are untouched and a null
        // object changes nothing.
        if ( jObj != null ) {
            for ( Iterator<?> i = jObj.keys(); i.hasNext(); ) {
                key = (String)i.next();
                if ( key.equals(JSON_STATE) ) {
                    setState( jObj.getInt(JSON_STATE) );
                } else if ( key.equals(JSON_TIME) ) {
                    setTime( jObj.getString(JSON_TIME) );
                } else if( key.equals(JSON_DEVICE_NO) ) {
                    setDeviceNo( jObj.getInt(JSON_DEVICE_NO) );
                } else if ( key.equals(JSON_DEVICE_KIND) ) {
                    setDeviceKind( jObj.getInt(JSON_DEVICE_KIND) );
                }
            }
        }
    }

    /**
    * Stores HD camera device information
     *
     * HDカメラのデバイス情報を保存します
     *
    * @param jObj HD cameras use the device information
     *              HDカメラ使用のデバイス情報
    *
    * @param extDevInfoData HD camera device information
     *                        HDカメラデバイス情報
    * @throws JSONException
    */

    public void setHdcamDeviceData( JSONObject jObj,
            SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData extDevInfoData ) throws JSONException {

        String key = "";

        // With a null object nothing changes, including the HD camera number.
        if ( jObj != null ) {

            for ( Iterator<?> i = jObj.keys(); i.hasNext(); ) {

                key = (String)i.next();

                if ( key.equals( JSON_NAME )){

                    setDeviceName( jObj.getString( JSON_NAME ) );

                } else if ( key.equals( JSON_KIND )) {

                    setDeviceKind( jObj.getInt( JSON_KIND ));

                } else if ( key.equals( JSON_LOCATION )) {

                    setDeviceAreaNo( jObj.getInt( JSON_LOCATION ));

                } else if ( key.equals( JSON_MAC )) {

                    setDeviceMac( jObj.getString( JSON_MAC ));
                }
            }

            // This is the same default as in setSensorData but applied for any state. The name
            // must be non-null here.
            if ( getDeviceName().equals("") ) {
                setDeviceName( ModelInterface.getInstance().getAppContext().getString(R.string.hdcam_hd_camera));
            }
            // extDevInfoData is dereferenced whenever jObj is non-null, so it must not be null
            // then. Its number is taken even if the object had no keys.
            setHdcamNumber( extDevInfoData.number);
        }
    }

    /**
     * Set base data
     *
     * ベースデータを設定する
     *
     * @param mac mac address
     *            MACアドレス
     * @param number base number
     *               ベース番号
     * @param name base name
     *              ベース名
     * @throws JSONException
     */
    public void setBaseData(String mac, int number, String name) throws JSONException {

        // This marks the base as present. Nothing in this method clears it; only
        // setBaseExists(false) undoes it.
        setBaseExists( true );
        setBaseMac( mac );
        setBaseIndex( number );
        setBaseName( name );
    }

    /**
     * Check whether the device kind and state pair is an HD camera event relayed from the hub
     *
     * @return true if it matches
     */
    public boolean isHdcamFromHub() {
        boolean ret = false;

        // Only device kinds 0 and 132 can match; any other kind returns false whatever the state.
        switch ( this.getDeviceKind() ) {
            
            case 0:
                switch ( this.getState() ) {
                    case -7:
                    case -4:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        ret = true;
                        break;
                        
                    default:
                        break;
                }
                break;
            // Kind 132 accepts the same states as kind 0, plus 29, 30 and 51.
            case 132:
                switch ( this.getState() ) {
                    case -7:
                    case -4:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 29:
                    case 30:
                    case 51:
                        ret = true;
                        break;
                    default:
                        break;
                }
                break;
        }
        return ret;
    }
}
