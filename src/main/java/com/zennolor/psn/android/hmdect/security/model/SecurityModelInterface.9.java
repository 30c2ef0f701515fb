package com.zennolor.psn.android.hmdect.security.model;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateFormat;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogModelInterface;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Timer;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_TimerListener;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.notification.IF_SecurityNotifyListener;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds shared security-screen state and forwards notify intents to the registered
 * SecurityOtherEventListener as SECURITY_NOTIFY_EVENT values.
 */
public class SecurityModelInterface implements IF_SecurityNotifyListener{

    /**
     * Wraps each id as {"vianaID": id} in list order. An entry whose put fails is skipped and the
     * rest are still added.
     */
    public JSONArray getVianaIdListJSONArrayFormat(){
        List<String> array = getVianaIdList();
        JSONArray jsonArray = new JSONArray();
        for(int i=0; i < array.size(); i++){
            final JSONObject dataInfo = new JSONObject();
            try {
                dataInfo.put("vianaID", array.get(i));
                jsonArray.put(dataInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonArray;
    }

    public boolean getEnvMimamori() {
        // True only when base function 8 is off, the place is not excluded for billing, and base
        // function 32 is on.
        return !SecurityModelInterface.getInstance().getBaseEnableFunctions(8) && !checkKakinUnSupportedPlace()? getBaseEnableFunctions(32): false;
    }

    public boolean getEnvAmazonAlexa() {
        boolean bRet = false;

        // Needs base function 8192 and a forwarding place equal to the code of AREA_CODE.E. Either
        // condition alone gives false.
        bRet = (SecurityModelInterface.getInstance().getBaseEnableFunctions(8192));
        if (bRet) {
            bRet = (getForwardingPlace() == AREA_CODE.E.getCode());
        }
        
        return bRet;
    }
    // 通知受信フラグ
    private boolean m_isFromNotify = false;
    public boolean isFromNotify() {
        return m_isFromNotify;
    }
    public void setIsFromNotify(boolean m_isFromNotify) {
        this.m_isFromNotify = m_isFromNotify;
    }

    //Push通知を受信したか否か
    private boolean mFromPush = false;

    public boolean isFromPush() {
        return mFromPush;
    }

    public void setFromPush(boolean fromPush) {
        mFromPush = fromPush;
    }

    //HDCAM SDカード容量逼迫情報を受信したかどうか
    private boolean mRcvHdcamSdNearlyFullPush = false;

    public boolean isHdcamRecvSdNearlyFullPush() { return mRcvHdcamSdNearlyFullPush; }

    public void setHdcamRecvSdNearlyFullPush(boolean isHdcamRecvSdNearlyFullPush) {
        HmdectLog.i("isHdcamRecvSdNearlyFullPush:" + isHdcamRecvSdNearlyFullPush);
        mRcvHdcamSdNearlyFullPush = isHdcamRecvSdNearlyFullPush;
    }

    // 通知中の画面OFF判定
    private boolean m_isNotifyScreenOffDuring = false;
    public boolean isNotifyScreenOffDuring() {
        return m_isNotifyScreenOffDuring;
    }
    public void setIsNotifyScreenOffDuring(boolean m_isNotifyScreenOffDuring) {
        this.m_isNotifyScreenOffDuring = m_isNotifyScreenOffDuring;
    }

    // NotifyListener
    private String mNotifyListener = null;

    public String getNotifyListener() {
        return mNotifyListener;
    }

    public void setNotifyListener(String data) {
        mNotifyListener = data;
    }

    public DeviceActionInfoData getNotifyDataForListener() {
        return mNotifyDataForListener;
    }

    public void setNotifyDataForListener(DeviceActionInfoData data) {
        mNotifyDataForListener = data;
    }

    private DeviceActionInfoData mNotifyDataCamera;
    private DeviceActionInfoData mNotifyDataSensor;
    private DeviceActionInfoData mNotifyDataPlug;
    private DeviceActionInfoData mNotifyDataOther;
    private DeviceActionInfoData mNotifyDataForListener;
    /**
     * Guards the camera, sensor, plug and other slots, which are read and written from different
     * threads.
     */
    private final Object mNotifySyncObject = new Object();

    public DeviceActionInfoData getNotifyDataCamera() {
        synchronized (mNotifySyncObject) {
            return  mNotifyDataCamera;
        }
    }
    /**
     * Only this getter returns a copy; camera, plug and other return the stored instance. The copy
     * is taken under the lock so that a concurrent setNotifyData cannot swap the record while it
     * is being copied.
     */
    public DeviceActionInfoData getNotifyDataSensor() {
        synchronized (mNotifySyncObject) {
            //センサ通知データはコピーを返す
            DeviceActionInfoData notifyInfo = new DeviceActionInfoData(mNotifyDataSensor);
            return  notifyInfo;
        }
    }
    public DeviceActionInfoData getNotifyDataPlug() {
        synchronized (mNotifySyncObject) {
            return  mNotifyDataPlug;
        }
    }

    public DeviceActionInfoData getNotifyDataOther() {
        synchronized (mNotifySyncObject) {
            return  mNotifyDataOther;
        }
    }

    /**
     * Routes a record into one slot by its key, and each slot keeps only the latest record of its
     * kind. A null record, a null key or an unrecognised key changes nothing. Sensor records with
     * state 7 or 8 go to the camera slot, so getNotifyDataCamera can return a record whose key is
     * "sensor".
     */
    public void setNotifyData(DeviceActionInfoData mNotifyData) {
        synchronized (mNotifySyncObject) {
            if ( mNotifyData != null ){
                String key = mNotifyData.getKey();
                if ( key != null ) {
                    if (key.equals("camera")) {
                        mNotifyDataCamera = mNotifyData;
                    }
                    if (key.equals("sensor")) {
                        //状態7,8の通知はカメラ側のデータとする
                        int state = mNotifyData.getState();
                        // States 7 and 8 are handled as camera data, per the comment above, and
                        // replace any earlier camera record.
                        if ((state == 7)
                                || (state == 8)) {
                            mNotifyDataCamera = mNotifyData;
                        } else {
                            mNotifyDataSensor = mNotifyData;
                        }
                    }
                    if (key.equals("plug")) {
                        mNotifyDataPlug = mNotifyData;
                    }
                    if (key.equals("other")) {
                        mNotifyDataOther = mNotifyData;
                    }
                }
            }
        }
    }

    // HomeInfoData
    private HomeInfoData mHomeInfoData = null;
    public HomeInfoData getHomeInfoData() {
        return mHomeInfoData;
    }
    public void setHomeInfoData(HomeInfoData mHomeInfoData) {
        this.mHomeInfoData = mHomeInfoData;
    }

    // CountryIdList
    private List<Integer> mCountryIdList = new ArrayList<Integer>();
    public List<Integer> getCountryIdList() {
        return mCountryIdList;
    }
    public void setCountryIdList(List<Integer> mCountryIdList) {
        this.mCountryIdList = mCountryIdList;
    }

    // LocationId
    private LocationId mLocationId = new LocationId();
    /**
     * bAll chooses between every known location id and only the enabled ones.
     */
    public List<Integer> getLocationIdList(boolean bAll) {
        List<Integer> ret;

        if(bAll){
            ret = mLocationId.getIdList();
        }else{
            ret = mLocationId.getEnableIdList();
        }

        return ret;
    }
    /**
     * Replaces only the enabled subset; the full id list is left unchanged.
     */
    public void setLocationIdList(List<Integer> mLocationIdList) {
        this.mLocationId.setEnableIdList(mLocationIdList);
    }

    // for Switch CameraNo
    private int mCameraDeviceNo = 0;

    public int getCameraDeviceNo() {
        return mCameraDeviceNo;
    }

    public void setCameraDeviceNo(int mCameraDeviceNo) {
        this.mCameraDeviceNo = mCameraDeviceNo;
    }

    // for update button
    private boolean mbShowUpdate = false;
    public void setShowUpdate(boolean bShow) {
        this.mbShowUpdate = bShow;
    }
    public boolean getShowUpdate() {
        return mbShowUpdate;
    }

    // for quick access
    private boolean mbShowQuickAccess = false;
    public void setShowQuickAccess(boolean bShow) {
        HmdectLog.d("setQuickAccess:" + bShow);
        this.mbShowQuickAccess = bShow;
    }
    public boolean getShowQuickAccess() {
        return mbShowQuickAccess;
    }

    // for pop up dialog
    private boolean mShowedDeviceUpdateDialog = false;
    public void setShowedDeviceUpdateDialog(boolean showed){
        mShowedDeviceUpdateDialog = showed;
    }
    public boolean isShowedDeviceUpdateDialog(){
        return mShowedDeviceUpdateDialog;
    }
    public boolean isLocationIdValid(int code){
        boolean valid = mLocationId.isValid(code);
        return valid;
    }
    public String getLocationName(int code){
        return mLocationId.getName(code);
    }

    // for Sensor Alert
    private SensorAlertData mSensorAlertData = null;
    public SensorAlertData getSensorAlertData() {
        return mSensorAlertData;
    }
    public void setSensorAlertData(SensorAlertData mSensorAlertData) {
        this.mSensorAlertData = mSensorAlertData;
    }
    private boolean m_isDispSensorAlert = false;
    public boolean isDispSensorAlert() {
        return m_isDispSensorAlert;
    }
    public void setIsDispSensorAlert(boolean m_isDispSensorAlert) {
        this.m_isDispSensorAlert = m_isDispSensorAlert;
    }
    private boolean m_isDispSensorToAlertStop = true;
    public boolean isDispSensorToAlertStop() {
        return m_isDispSensorToAlertStop;
    }
    public void setIsDispSensorToAlertStop(boolean m_isDispSensorToAlertStop) {
        this.m_isDispSensorToAlertStop = m_isDispSensorToAlertStop;
    }

    @Override
    public void sendNotify(Intent intent) {
        SECURITY_NOTIFY_EVENT event = null;
        // Actions that match none of these are dropped. Matching actions are also dropped while no
        // other-event listener is registered.
        if ( intent.getAction().equals("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_HOME_INTENT_ACTION") ){
            event = SECURITY_NOTIFY_EVENT.HOME;
        } else if (intent.getAction().equals("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_CAMERA_LIST_INTENT_ACTION")) {
            event = SECURITY_NOTIFY_EVENT.CAMERA_LIST;
        } else if (intent.getAction().equals("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_CAMERA_INTENT_ACTION")) {
            event = SECURITY_NOTIFY_EVENT.CAMERA;
        } else if (intent.getAction().equals("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_SENSOR_INTENT_ACTION")) {
            event = SECURITY_NOTIFY_EVENT.SENSOR;
        } else if (intent.getAction().equals("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_MIMAMORI_INTENT_ACTION")) {
            event = SECURITY_NOTIFY_EVENT.MIMAMORI;
        } else if (intent.getAction().equals("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_HDCAM_INTENT_ACTION")) {
            event = SECURITY_NOTIFY_EVENT.HDCAM;
        }
        if ((event != null) && (mOtherListener != null)) {
            mOtherListener.securityNotifyEventSend(event);
        }
    }

    // 家電ログイン結果
    public void setLoginResult(int result) {
        mLoginResult = result;
    }

    public int getLoginResult() {
        return mLoginResult;
    }

    private SecurityOtherEventListener mOtherListener = null;
    /**
     * -1 until a login result is stored; mNextViewID is likewise -1 until a view is set.
     */
    private int mLoginResult = -1;
    private int mNextViewID = -1;

    public void setNextViewItemAfterLogin(int viewID) {
        HmdectLog.d("setNextViewItemAfterLogin("+viewID+")");
        mNextViewID = viewID;
    }

    public int getNextViewItemAfterLogin() {
        HmdectLog.d("getNextViewItemAfterLogin():" + mNextViewID);
        return mNextViewID;
    }

    public void setSecurityOtherEventListener(SecurityOtherEventListener mOtherListener) {
        this.mOtherListener = mOtherListener;
    }

    private int mBaseConnectType = 0;
    public void setBaseConnect(int connect) {
        HmdectLog.d("[BaseConnect-SET]connectType is " + connect);
        mBaseConnectType = connect;
    }
    public int getBaseConnect() {
        HmdectLog.d("[BaseConnect-GET]connectType is " + mBaseConnectType);
        return mBaseConnectType;
    }
    // 0:未接続 1:接続中(宅外) 2:接続済み(宅外) 3:接続中(宅内) 4:接続済み(宅内)
    public int getHdcamConnectState() {

        int connectState = 0;

        //接続中のHDCAMがいない場合
        if (getCurrentConnectedHdcamNumber() == -1) {
            HmdectLog.d("[HdcamConnect-GET]connectState is " + connectState);
            return connectState;
        }

        SecurityNetworkInterface securityNetworkInterface = SecurityNetworkInterface.getInstance();

        //接続中で、内外チェック中
        boolean isConnecting = securityNetworkInterface.isHdcamConnecting();
        //接続中
        boolean isConnected = securityNetworkInterface.isHdcamConnected();
        //内外判定
        boolean isInsideHome = false;
        // If the device is not connected, the inside check throws and isInsideHome stays false.
        // The state then resolves to 1, 2 or 0, never 3 or 4.
        try {
            isInsideHome = securityNetworkInterface.isHdcamInsideHome();
        } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
            // 何もしない(宅外扱い)
        }

        if (isConnecting) {
            if (isInsideHome) {
                connectState = 3;
            } else {
                connectState = 1;
            }

        } else {
            if (isConnected) {
                if (isInsideHome) {
                    connectState = 4;
                } else {
                    connectState = 2;
                }

            } else {
                connectState = 0;
            }
        }
        HmdectLog.d("[HdcamConnect-GET]connectState is " + connectState);
        return connectState;
    }

    public boolean isBaseConnect() {
        boolean bRet = false;
        int connect = getBaseConnect();
        // Only connect types 2, 3 and 5 count as connected; 0, 1, 4 and any other value do not.
        if ( (connect == 5) ||
                (connect == 2) ||
                (connect == 3) ) {
            bRet = true;
        }
        return bRet;
    }

    // HMDECTが最前面にいるかどうか
    public boolean isHmdectTopActivity(boolean isIgnoreNonOperation) {
        boolean bReturn = false;

        // SDK 21以降はisAppForeground()で判定する
        if (Build.VERSION.SDK_INT > 20) {
            bReturn = isAppForeground();

            return bReturn;
        }

        ModelInterface mi = ModelInterface.getInstance();
        Context con = mi.getAppContext();

        if (con == null) {
            HmdectLog.d("context is null!");
            return bReturn;
        }

        ActivityManager manager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for up to three tasks but inspects only the first, which is the one in front.
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(3);

        ActivityManager.RunningTaskInfo info0 = list.get(0);

        String topActivity = info0.topActivity.getClassName();

        HmdectLog.d("TopActivity:" + topActivity);

        // 最上位がHMDECTの場合
        if (topActivity.startsWith("com.zennolor.psn.android.hmdect")) {
            bReturn = true;
        }
        else if (isIgnoreNonOperation) {
            if (topActivity.startsWith("com.zennolor.psn.android.hmdect")) {
                bReturn = true;
            }
        }

        return bReturn;
    }

    private IF_Timer mNonOperationTimer;

    private boolean m_isNonOperationTimeOut = false;
    public void setIsNonOperationTimeOut(boolean m_isNonOperationTimeOut) {
        this.m_isNonOperationTimeOut = m_isNonOperationTimeOut;
    }

    /**
     * 3 * 60 * 1000 = 180,000 ms, or 3 minutes. The int product fits easily before it is widened
     * to long.
     */
    private long NON_OPERATION_SETUP_INTERVAL = 3 * 60 * 1000;
    private long NON_OPERATION_CALLLOG_INTERVAL = 3 * 60 * 1000;
    /**
     * 2 * 60 * 60 * 1000 = 7,200,000 ms, well inside int range.
     */
    private long NON_OPERATION_OTHER_INTERVAL = 2 * 60 * 60 * 1000; // 2h

    // 無操作タイマー開始＆更新
    public synchronized void startNonOperationTimer() {

        // タイムアウト済みならダイアログを表示する
        if (m_isNonOperationTimeOut) {
            // Clearing the flag first means the next call restarts the timer normally instead of
            // showing the dialog again.
            m_isNonOperationTimeOut = false;
            showNonOperationTimeoutDialog();
        } else {
            // 一度タイマーを止める
            clearNonOperationTimer();

            NON_OPERATION_TIMER_TYPE type = ViewManager.getInstance().getNonOperationTimerType();

            // タイマー無効状態なら何もしない
            if (NON_OPERATION_TIMER_TYPE.NONE == type) {
                return;
            }

            long interval;
            // Inside the home only SETUP and CALL_LOG arm a timer; outside only SETUP and OTHER
            // do. Any other type returns with the timer already stopped.
            if (SecurityNetworkInterface.getInstance().getInsideHome()) {
                if (NON_OPERATION_TIMER_TYPE.SETUP == type) {
                    interval = NON_OPERATION_SETUP_INTERVAL;
                }
                else if (NON_OPERATION_TIMER_TYPE.CALL_LOG == type) {
                    interval = NON_OPERATION_CALLLOG_INTERVAL;
                }
                else {
                    return;
                }
            }
            else {
                if (NON_OPERATION_TIMER_TYPE.SETUP == type) {
                    interval = NON_OPERATION_SETUP_INTERVAL;
                }
                else if (NON_OPERATION_TIMER_TYPE.OTHER == type){
                    interval = NON_OPERATION_OTHER_INTERVAL;
                }
                else {
                    return;
                }
            }

            SecurityResourceControl src = SecurityResourceControl.getInstance();
            CallLogModelInterface callLog = CallLogModelInterface.getInstance();
            // The timer is armed only while the security or the call log resource lock is held.
            // Without either lock the method returns and no timer runs.
            if (src.isResourceLock()) {
                //インターバル維持
                HmdectLog.d("ResourceLock(): Security");
            } else if (callLog.isResourceLock()) {
                //インターバル維持
                HmdectLog.d("ResourceLock(): CallLog");
            } else {
                HmdectLog.d("ResourceLock(): Non");
                return;
            }

            // Always null here, because the timer was cleared above and this method is
            // synchronized.
            if (mNonOperationTimer == null) {
                mNonOperationTimer = new IF_Timer(TIMER_TYPE.NON_OPERATION_TIMER, interval, interval);

                m_isNonOperationTimeOut = false;
                HmdectLog.d("startNonOperationTimer: timerStart");
                mNonOperationTimer.timerStart(new IF_TimerListener() {
                    @Override
                    public void sendEndTimer(TIMER_TYPE type, boolean is_success) {
                        HmdectLog.d("startNonOperationTimer: timeOut");
                        // 一度タイマーを止める
                        clearNonOperationTimer();

                        // The flag keeps the timeout from showing the dialog twice. It stays set
                        // until the next startNonOperationTimer call consumes it.
                        if (!m_isNonOperationTimeOut) {
                            m_isNonOperationTimeOut = true;
                            showNonOperationTimeoutDialog();
                        }
                    }
                });
                // タイマー更新イベントを１回流しておく
                ViewManager.getInstance().softKeyPress(VIEW_ITEM.UPDATE_NON_OPERATION_TIMER);
            }
        }
    }
    // 無操作タイマー停止
    public synchronized void clearNonOperationTimer() {
        // タイマーがあれば停止
        if (mNonOperationTimer != null) {
            HmdectLog.d("clearNonOperationTimer: timerStop");
            mNonOperationTimer.timerStop();
            mNonOperationTimer = null;
        }
    }
    // 無操作タイムアウト表示
    public void showNonOperationTimeoutDialog() {
        // Dialog 3 is used inside the home and 4 outside, matching the two interval sets in
        // startNonOperationTimer.
        if (SecurityNetworkInterface.getInstance().getInsideHome()) {
            ViewManager.getInstance().showCommonErrDialog(3, null);
        } else {
            ViewManager.getInstance().showCommonErrDialog(4, null);
        }
    }

    // 基地局接続チェック用インフォメーション情報
    private boolean mbCheckWiFiInfo = false;
    private String mSSID = null;
    private String mMacAddress = null;
    private boolean mIsOpenEncrypt = false; // true:暗号化なし
    private int mSecurityEncrypt = 0;
    private int mEncrypt = 128;
    private String mPassword = null;

    private boolean mbDHCP = true;
    private String mIPAddr = null;
    private String mGateway = null;
    private String mSubnetMask = null;
    private String mDNS1 = null;
    private String mDNS2 = null;

    private int mTotalPage=0;

    private String mInitialIPAddr = null;
    private String mInitialGateway = null;
    private String mInitialDNS1 = null;
    private String mInitialDNS2 = null;

    public void setCheckWiFiInfo(boolean bCheck) {
        mbCheckWiFiInfo = bCheck;
    }

    public boolean getCheckWiFiInfo() {
        return mbCheckWiFiInfo;
    }

    public void setSSID(String ssid) {
        mSSID = ssid;
    }

    public String getSSID() {
        return mSSID;
    }

    public void setMacAddress(String macaddress) {
        mMacAddress = macaddress;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setIsOpenEncryption(boolean encrypt) {
        mIsOpenEncrypt = encrypt;
    }

    public boolean getIsOpenEncryption() {
        return mIsOpenEncrypt;
    }

    public void setSecurityEncryption(int encrypt) {
        mSecurityEncrypt = encrypt;
    }

    public int getSecurityEncryption() {
        return mSecurityEncrypt;
    }

    public void setEncryption(int encrypt) {
        mEncrypt = encrypt;
    }

    public int getEncryption() {
        return mEncrypt;
    }

    public void setPassword(String pass) {
        mPassword = pass;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setBaseInfoDHCP(boolean bDHCP) {
        mbDHCP = bDHCP;
    }

    public boolean getBaseInfoDHCP() {
        return mbDHCP;
    }

    public void setIPAddr(String IPAddr) {
        mIPAddr = IPAddr;
    }

    public String getIPAddr() {
        return mIPAddr;
    }

    public void setGateway(String Gateway) {
        mGateway = Gateway;
    }

    public String getGateway() {
        return mGateway;
    }

    public void setSubnetMask(String SubnetMask) {
        mSubnetMask = SubnetMask;
    }

    public String getSubnetMask() {
        return mSubnetMask;
    }

    public void setDNS1(String DNS1) {
        mDNS1 = DNS1;
    }

    public String getDNS1() {
        return mDNS1;
    }

    public void setDNS2(String DNS2) {
        mDNS2 = DNS2;
    }

    public String getDNS2() {
        return mDNS2;
    }

    public void setTotalPage(int total){
        mTotalPage = total;
    }

    public int getTotalPage(){
        return mTotalPage;
    }

    public void setInitialIPAddress(String ipAddr) {
        mInitialIPAddr = ipAddr;
    }

    public void setInitialGateway(String Gateway) {
        mInitialGateway = Gateway;
    }

    public void setInitialDNS1(String DNS1) {
        mInitialDNS1 = DNS1;
    }

    public void setInitialDNS2(String DNS2) {
        mInitialDNS2 = DNS2;
    }

    public String getInitialIPAddress() {
        return mInitialIPAddr;
    }

    public String getInitialGateway() {
        return mInitialGateway;
    }

    public String getInitialDNS1() {
        return mInitialDNS1;
    }

    public String getInitialDNS2() {
        return mInitialDNS2;
    }

    public static boolean is24HourDisplay() {
        Context context = ModelInterface.getInstance().getAppContext();
        // Without a context this falls back to 24-hour display.
        if (context == null) {
            return true;
        }

        return DateFormat.is24HourFormat(context);
    }

    public static String date2DisplayString(Date date, boolean reliability_of_time) {
        String display_string = null;
        Context context = ModelInterface.getInstance().getAppContext();

        // Without a context this returns an empty string, never null.
        if (context == null) {
            HmdectLog.e("date2DisplayString context is null");
            return new String();
        }

        java.text.DateFormat date_fmt = DateFormat.getDateFormat(context);
        java.text.DateFormat time_fmt = DateFormat.getTimeFormat(context);

        // The date and the time are joined with one space, each in the device's locale format.
        display_string = date_fmt.format(date) + " " + time_fmt.format(date);

        // 時刻が信頼できない場合は数字などを#で伏せる
        if (!reliability_of_time) {
            // Replaces every character except '-', '(', ')', '/', ':', ',', '.' and whitespace
            // with '#', so digits and AM/PM letters are hidden but the layout stays. For example,
            // "12:34 PM" becomes "##:## ##".
            display_string = display_string.replaceAll("[^-()/:,\\.\\s]", "#");
        }

        return display_string;
    }

    /**
     * Treats the time as reliable, so nothing is masked.
     */
    public static String date2DisplayString(Date date) {
        return date2DisplayString(date,true);
    }
}
