package com.zennolor.psn.android.hmdect.security.model;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtWirelessApInfoUtility;
import com.zennolor.psn.android.hmdect.security.notification.IF_SecurityNotifyListener;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

public class SecurityModelInterface implements
        IF_SecurityNotifyListener
{
    /** HD camera live view thumbnail. */
    public Bitmap getHdcamThumbnail(String macAddress)
    {
        // Returns null when no file path is resolved or the file does not exist.
        // BitmapFactory.decodeFile also returns null for a file it cannot decode.
        File file = getHdcamThumbnailFile(macAddress);
        if (file == null || !file.exists()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        return bitmap;
    }


    /** HD camera live view thumbnail delete.  */
    public boolean deleteHdcamThumbnail(String macAddress) {
        boolean deleteResult = false;
        File file = getHdcamThumbnailFile(macAddress);
        // A missing file counts as already deleted, so this returns true.
        if (file == null || !file.exists()) {
            return true;
        }
        HmdectLog.d("Delete HD Camera thumbnail file. macaddress = " + macAddress);
        deleteResult = file.delete();
        return deleteResult;
    }


    /** HD camera live view thumbnail folder delete.  */
    private boolean deleteHdcamThumbnailFolder() {
        boolean deleteResult = false;
        File folder = getHdcamThumbnailFolder();
        // File.delete removes a directory only when it is empty, so this returns false while
        // thumbnails remain inside.
        if (!folder.exists()) {
            return true;
        }
        HmdectLog.d("Delete HD Camera thumbnail folder.");
        deleteResult = folder.delete();
        return deleteResult;
    }


    /** HD camera Title Icon. */
    public int getHdcamTitleIcon(int number) {
        ContentResolver contentResolver
            = ModelInterface.getInstance().getAppContext().getContentResolver();
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data
            = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfo(contentResolver, number);

        // -1 means "no icon". It is returned when there is no record or the device kind is not an
        // HD camera. A base number of -1 selects the unregistered variant of the icon.
        int resId = -1;
        if (data != null) {
            // 機器種別 1:HDカメラ
            if (data.deviceKind == 1) {
                if (data.baseNumber == -1) {
                    resId = R.drawable.hdcam_title_hdcam_non;
                }
                else {
                    resId = R.drawable.hdcam_title_hdcam;
                }
            }
        }
        return resId;
    }


    public void setDectCameraCache(JSONObject json) {
        // The reference is stored as given, and null is accepted. Later changes to the object are
        // visible through getDectCameraCache.
        dectCameraCache = json;
    }


    public JSONObject getDectCameraCache() {
        return dectCameraCache;
    }
    private JSONObject dectCameraCache;


    // アプリ起動不可状態
    private boolean mIsHdcamLocking = false;

    public boolean isHdcamLocking() {
        return mIsHdcamLocking;
    }

    public void setIsHdcamLocking(boolean tempLock) {
        mIsHdcamLocking = tempLock;
    }

    /**
     * アプリが、フォアグランドか判断する
     * @retrun true:フォアグランド false:バックグランド
     */
    public boolean checkAppForeground() {
        Context appContext = ModelInterface.getInstance().getAppContext();
        // Without an application context there is no way to query the keyguard, so the app is
        // reported as not in the foreground.
        if (appContext == null) {
            HmdectLog.d("context is null!");
            return false;
        }

        KeyguardManager keyguardManager =
            (KeyguardManager)appContext.getSystemService(Context.KEYGUARD_SERVICE);

        // スクリーンロックしているかチェック
        boolean checkScreenLock = !keyguardManager.inKeyguardRestrictedInputMode();

        // アプリがフォアグランドでいるかチェック
        boolean checkForegrond = SecurityNotification.getInstance().checkRunningAppProcess();

        // The app counts as foreground only when the screen is unlocked and the process is in the
        // foreground. If either check fails, the result is false.
        boolean ret = checkScreenLock && checkForegrond;

        HmdectLog.d("checkAppForeground(), " + ret);
        return ret;
    }


    // HD camera初期設定の開始トリッガー種別
    private int mHdcamInitSetupStartTrigerType = 0;

    /**
     * 初期設定の開始トリッガー種別取得
     * @return トリッガー種別
     */
    public int getHdcamInitSetupStartTrigerType() {
        return mHdcamInitSetupStartTrigerType;
    }

    /**
     * 初期設定の開始トリッガー種別設定
     * @param type
     */
    public void setHdcamInitSetupStartTrigerType(int type) {
        mHdcamInitSetupStartTrigerType = type;
    }

    // 高速再接続フラグを設定する
    public void setHdcamFastReconnect(boolean isfast) {
        try {
            // Any failure, including a missing context, is swallowed, so the flag may silently
            // stay unchanged.
            ContentResolver contentResolver = ModelInterface.getInstance().getAppContext().getContentResolver();
            int number = getCurrentConnectedHdcamNumber();
            // The flag is stored as 1 or 0.
            SecurityExtDeviceInfoUtility.setInt(contentResolver, number, "fast_reconnect", isfast ? 1 : 0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean getHdcamFastReconnect() {
        int value = 0;
        try {
            Context context = ModelInterface.getInstance().getAppContext();
            ContentResolver contentResolver = context.getContentResolver();
            int number = getCurrentConnectedHdcamNumber();
            value = SecurityExtDeviceInfoUtility.getInt(contentResolver, number, "fast_reconnect", 0);
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (SQLiteException e) {
            e.printStackTrace();
        }
        catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // Only a stored 1 reads as true. A missing value and every caught failure both give false.
        return value == 1;
    }

    //Set the remote address.
    public void setHdcamRemoteAddressAndPorts(String extAddress, int[] extPorts, int[] localPorts) {
        Context context = ModelInterface.getInstance().getAppContext();
        ContentResolver contentResolver = context.getContentResolver();
        int baseNumber = getCurrentConnectedHdcamNumber();
        // Null inputs become an empty address and zero ports, so passing null clears the stored
        // values instead of leaving them untouched.
        if (extAddress == null) {
            extAddress = "";
        }
        if (extPorts == null) {
            extPorts = new int[] {0, 0, 0};
        }
        if (localPorts == null) {
            localPorts = new int[] {0, 0, 0};
        }
        try {
            SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData record = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfo(contentResolver, baseNumber);
            if (record != null) {
                record.remoteAddress = extAddress;
                // Port arrays shorter than three elements throw here, inside the try, so nothing
                // is written and the stored record keeps its old values.
                record.remotePort1 = extPorts[0];
                record.remotePort2 = extPorts[1];
                record.remotePort3 = extPorts[2];
                record.local_port_1 = localPorts[0];
                record.local_port_2 = localPorts[1];
                record.local_port_3 = localPorts[2];
                // The connected camera's number is passed in the record-number position, the same
                // slot insertInterimRegistrationHdcam fills with data.number, so the row that was
                // just read is the one rewritten.
                SecurityExtDeviceInfoUtility.setSecurityExtDeviceInfo(contentResolver, record.deviceKind, record.baseNumber, baseNumber, record);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Get the MTU setting.
    public int getHdcamMtuSetting() {
        // The 1 survives only when one of the caught exceptions is thrown; a successful read
        // returns the stored value, or 0 when no value is stored.
        int ret = 1; // MTU
        try {
            Context context = ModelInterface.getInstance().getAppContext();
            ContentResolver contentResolver = context.getContentResolver();
            int number = getCurrentConnectedHdcamNumber();
            ret = SecurityExtDeviceInfoUtility.getInt(contentResolver, number, "mtu_setting", 0);
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (SQLiteException e) {
            e.printStackTrace();
        }
        catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return ret;
    }

    //Get the remote address.
    public String getHdcamRemoteAddress() {
        // An empty string is returned both when no address is stored and when the read fails.
        String extAddress = "";
        try {
            Context context = ModelInterface.getInstance().getAppContext();
            ContentResolver contentResolver = context.getContentResolver();
            int baseNumber = getCurrentConnectedHdcamNumber();
            extAddress = SecurityExtDeviceInfoUtility.getString(contentResolver,
                    baseNumber,
                    "remote_address",
                    "");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return extAddress;
    }

    //Get the remote ports.
    public int[] getHdcamRemotePorts() {
        // The default-constructed record supplies the ports whenever the lookup throws. If the
        // lookup returns null, the record is replaced the same way below.
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData record = new SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData();
        try {
            ContentResolver contentResolver = ModelInterface.getInstance().getAppContext().getContentResolver();
            int baseNumber = getCurrentConnectedHdcamNumber();
            record = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfo(contentResolver, baseNumber);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (record == null) {
            record = new SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData();
        }
        // The ports are returned in slot order 1, 2, 3, so the array always has three elements.
        int[] ports = new int[] {record.remotePort1, record.remotePort2, record.remotePort3};
        return ports;
    }

    //Get the local ports.
    public int[] getHdcamLocalPorts() {
        // Same fallback as getHdcamRemotePorts. The three local ports come from a default record
        // when the lookup fails or returns null.
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData record = new SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData();
        try {
            ContentResolver contentResolver = ModelInterface.getInstance().getAppContext().getContentResolver();
            int baseNumber = getCurrentConnectedHdcamNumber();
            record = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfo(contentResolver, baseNumber);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (record == null) {
            record = new SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData();
        }
        int[] ports = new int[] {record.local_port_1, record.local_port_2, record.local_port_3};
        return ports;
    }

    /**
     * フラグ View再起動
     */
    private boolean mIsViewRestartFlg = false;

    public boolean isViewRestartFlg() {
        return mIsViewRestartFlg;
    }

    public void setIsViewRestartFlg(boolean resaFlg) {
        mIsViewRestartFlg = resaFlg;
    }

    /**
     *
     * 本体へのHDカメラ登録状態チェック
     * @return 本体に登録済みの場合、true
     */
    public boolean isRegisteredHdcamToBaseUnit() {
        boolean result = false;
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData hdCamData = getCurrentConnectedHdcamData();
        if (hdCamData == null) {
            return false;
        }
        // Both -1 and -2 mean the camera is not registered to a base unit. Any other base number
        // counts as registered.
        if (hdCamData.baseNumber != -1
            && hdCamData.baseNumber != -2) {
            result = true;
        }
        return result;
    }

    /**
     * 本体へのHDカメラ仮登録
     * param macAddress 登録したい機器のMacアドレス
     * param ipAddress 登録したい機器のIPアドレス
     * param baseDeviceNumber 仮登録をする子機番号
     * @return int 失敗時:-1, 新規追加成功時:レコード番号,
     * 既存 update成功時:その機器のレコード番号
     */
    public int insertInterimRegistrationHdcam(String macAddress, String ipAddress, int baseDeviceNumber) {
        // Stays -1 unless the insert returns a record or the update succeeds.
        int interimRegiStrationResultIndex = -1;
        ModelInterface modelInterface = ModelInterface.getInstance();
        SecurityModelInterface securityModelInterface = SecurityModelInterface.getInstance();
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data =
                new SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData();

        // DB登録用データ生成
        data.deviceName = modelInterface.getAppContext().getString(R.string.hdcam_hd_camera);
        data.deviceKind = 1;
        data.baseNumber = securityModelInterface.getUserSelectedBaseNumberWrapper();
        data.macAddress = macAddress;
        data.locationId = 31;
        data.device_no = baseDeviceNumber; //本体と接続している子機の登録番号設定
        // A null or empty address leaves the ipAddress field at the value set by the record's
        // constructor.
        if(ipAddress != null && !ipAddress.isEmpty() && !ipAddress.equals("")) {
            data.ipAddress = ipAddress; //IPアドレスは任意
        }
        // 初期設定状態 3:仮登録
        data.initialSettingState = 3;

        // MACアドレスをチェックしてDBに適切な処理を行う
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData checkMacAddress =
            SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromMacAddress(modelInterface.getAppContext().getContentResolver(),macAddress);

        // The MAC address is the key, so registering the same camera again overwrites its record
        // instead of adding a second one.
        if (checkMacAddress == null) {
            // insert処理
            HmdectLog.i("New Mac Address. Insert.");
            SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData extDeviceInfodata =
                SecurityExtDeviceInfoUtility.addSecurityExtDeviceInfo(
                    modelInterface.getAppContext().getContentResolver(),
                    data.deviceKind,
                    data.baseNumber,
                    data);
            if(extDeviceInfodata != null ) {
                //登録したHdCameraのレコード番号取得
                interimRegiStrationResultIndex = extDeviceInfodata.number;
            }

        } else {
            // update処理
            HmdectLog.i("Mac Address Exist. Update.");
            // Copying the existing record number makes the update below target that row.
            data.number = checkMacAddress.number;
            boolean ret = SecurityExtDeviceInfoUtility.setSecurityExtDeviceInfo(
                    modelInterface.getAppContext().getContentResolver(),
                    data.deviceKind,
                    data.baseNumber,
                    data.number,
                    data);
            if (ret) {
                // The remembered Wi-Fi entries are cleared only after the update succeeds, so a
                // re-registered camera starts with no stored access points.
                SecurityExtWirelessApInfoUtility.clear(modelInterface.getAppContext().getContentResolver(), data.number);
                interimRegiStrationResultIndex = checkMacAddress.number;
            }
        }

        return interimRegiStrationResultIndex;
    }

    /**
     * HD Camera Name set
     * param macAddress 設定したいHdcameraのMacアドレス
     * param ipAddress HdcameraのIPアドレス
     * param mDeviceName カメラ名
     */
    public void updateHdCameraDeviceName(String macAddress, String ipAddress, String mDeviceName){
        ModelInterface modelInterface = ModelInterface.getInstance();
        //Macアドレスからレコードを取得する
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData checkMacAddress =
                SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromMacAddress(modelInterface.getAppContext().getContentResolver(),macAddress);
        //もらったカメラ名を突っ込む
        checkMacAddress.deviceName = mDeviceName == null || mDeviceName.isEmpty() ? getString(R.string.hdcam_hd_camera) : mDeviceName;
        //DBに反映させる
        SecurityExtDeviceInfoUtility.setSecurityExtDeviceInfo(
                modelInterface.getAppContext().getContentResolver(),
                checkMacAddress.deviceKind,
                checkMacAddress.baseNumber,
                checkMacAddress.number,
                checkMacAddress);
    }

    /**
     * HdCamera State Update
     * param number 登録したHdcamのレコード番号
     */
    public void stateUpdateToRegistered( int number){
        HmdectLog.i("stateUpdateToRegistered number:" + number);

        // A number of -1 is the "no camera" value that insertInterimRegistrationHdcam returns on
        // failure.
        if(number == -1) {
            HmdectLog.e("HD camera is not connected.");
        } else {
            //stateを登録済み(2)にする
            boolean ret = SecurityExtDeviceInfoUtility.setInt(
                    ModelInterface.getInstance().getAppContext().getContentResolver(),
                    getCurrentConnectedHdcamNumber(),
                    "initial_setting_state",
                    2);
            if (!ret) {
                HmdectLog.e("Update error.");
            }
            addCurrentWifiToDatabase(number);
        }
    }

    /**
     * HdCameraが本体に仮登録済みかの判定用
     * param 仮登録済みの確認を行うHdCameraのレコード番号
     * @return true:仮登録済み
     */
    public boolean isHdcamIntermRegistration(int hdcamNumber) {
        boolean isInterm = false;

        // A number of -1 means no camera, so the database is not read and the result is false.
        if(hdcamNumber != -1){
            int intermState= SecurityExtDeviceInfoUtility.getInt(
                    ModelInterface.getInstance().getAppContext().getContentResolver(),
                    hdcamNumber,
                    "initial_setting_state");

            if(intermState == 3) {
                isInterm = true;
            }
        }

        return isInterm;
    }

    /**
     * 仮登録情報削除処理
     */
    public void deleteIntermRegistration(){
        ModelInterface modelInterface = ModelInterface.getInstance();
        //全Hdcameraレコードの取得
        List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> list
                = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromDeviceKind(
                modelInterface.getAppContext().getContentResolver(),
                1,
                true);

        if (list != null) {
            Iterator<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> iterator = list.iterator();
            while (iterator.hasNext()) {
                SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data = iterator.next();
                // Only records in the interim state (3) are reset. Fully registered cameras in the
                // same list are left untouched.
                if (data.initialSettingState == 3) {
                    boolean flg = SecurityExtDeviceInfoUtility.initSecurityExtDeviceInfo(
                            modelInterface.getAppContext().getContentResolver(),
                            1,
                            data.number);
                    //仮登録状態の削除
                    if (flg) {
                        HmdectLog.d("Interm registration HD camera delete OK");
                    } else {
                        HmdectLog.e("Interm registration HD camera delete NG");
                    }
                }
            }
        }
    }


    /**
     * Records the phone's current SSID and access point MAC address against the camera record,
     * unless an identical entry already exists.
     */
    public void addCurrentWifiToDatabase(int hdcamNumber) {
        //現在のWifi情報取得
        ModelInterface modelInterface = ModelInterface.getInstance();
        String currentSsid = modelInterface.getWirelessSsid();
        String currentMacAddress = modelInterface.getWirelessMacAddress();
        HmdectLog.i("connected SSID:" + currentSsid +
                " MAC Address:" + currentMacAddress);

        // Nothing is stored when the SSID is null or empty, or when the camera number is -1.
        if(currentSsid == null || currentSsid.isEmpty()) {
            HmdectLog.w("SSID is empty.");

        } else if (hdcamNumber == -1) {
            HmdectLog.w("Not connected to any Hdcam number, dont't update extWirelessApInfo table");

        } else {
            // HDカメラに登録されているスマホのWifi情報をDBから取得
            List<SecurityDataManager.Settings.SecurityExtWirelessApInfo.SecurityExtWirelessApInfoData> listWifiInfo = SecurityExtWirelessApInfoUtility.getSecurityExtWirelessApInfo(modelInterface.getAppContext().getContentResolver(), hdcamNumber);

            //現在接続中のWifi情報をListから探してあれば再登録は行わない
            boolean isExistCurrentWifiInfo = false;
            if (listWifiInfo != null) {
                for (SecurityDataManager.Settings.SecurityExtWirelessApInfo.SecurityExtWirelessApInfoData item : listWifiInfo) {
                    HmdectLog.d( " item index: " + item.number + " ssid: " + item.ssid + " mac: " + item.macAddress);
                    // All three of SSID, MAC address and camera number must match for an entry to
                    // count as present. A partial match still adds a new row.
                    if (currentSsid.equals(item.ssid)
                            && currentMacAddress.equals(item.macAddress)
                            && hdcamNumber == item.number) {
                        HmdectLog.d ( " current Wifi has exist in extWirelessApInfo table");
                        isExistCurrentWifiInfo = true;
                        break;
                    }
                }
            }

            if (!isExistCurrentWifiInfo) {
                // 現在接続中のWifi情報を登録する
                HmdectLog.d( " Add wifi info to extWirelessApInfo table, hdcamnum: " + hdcamNumber + " ssid: " + currentSsid + " mac: " + currentMacAddress);
                SecurityDataManager.Settings.SecurityExtWirelessApInfo.SecurityExtWirelessApInfoData apData = new SecurityDataManager.Settings.SecurityExtWirelessApInfo.SecurityExtWirelessApInfoData();
                apData.number = hdcamNumber;
                apData.ssid = currentSsid;
                apData.macAddress = currentMacAddress;

                SecurityDataManager.Settings.SecurityExtWirelessApInfo.SecurityExtWirelessApInfoData ret = SecurityExtWirelessApInfoUtility.addSecurityExtWirelessApInfo(modelInterface.getAppContext().getContentResolver(),hdcamNumber, apData);
                if (ret == null) {
                    HmdectLog.e("Add error.");
                }
            }
        }
    }

    /**
     * DoMによるインターネット接続待ち受けの合計回数
     */
    private int mTotalTimeDoMSearch = 0;

    /**
     * DoMによるインターネット接続待ち受けの合計回数をリセットする
     */
    public void resetTotalTimesDoMSearch() {
        mTotalTimeDoMSearch = 0;
    }

    /**
     * DoMによるインターネット接続待ち受けの合計回数を取得する
     */
    public int getTotalTimesDoMSearch() {
        return mTotalTimeDoMSearch;
    }

    /**
     * DoMによるインターネット接続待ち受けの回数を+1する
     */
    public void increaseTotalTimesDoMSearch() {
        mTotalTimeDoMSearch += 1;
    }


    /**
     * DoMによるインターネット接続待ち受け回数が規定値(4)以上か判定する
     * @return true:超えている false:超えていない
     */
    public boolean isDoMSearchExcess() {
        boolean rt = false;

        // The check includes the limit, so it turns true after the fourth increase and stays true
        // until resetTotalTimesDoMSearch is called.
        if (mTotalTimeDoMSearch >= 4) {
            rt = true;
        }

        return rt;
    }


    /**
     * 現在のアプリバージョンのversionNameを取得
     * @return ver_name
     */
    public String getVersionName() {
        ModelInterface mDm = ModelInterface.getInstance();
        PackageManager pm = mDm.getAppContext().getPackageManager();
        // Stays null when the package manager cannot find this package.
        String verName = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(mDm.getAppContext().getPackageName(), 0);
            verName = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * HUB地域グループHDカメラ選択画面からの遷移状態
     * 0:遷移は無い状態
     * 1:遷移してきた状態
     * 2:遷移してきたが、「戻る」ボタンを押した状態
     */
    private int mSelectedCountryRegionState = 0;

    /**
     * HUB地域グループHDカメラ選択画面からの遷移状態を設定する。
     * @param SelectedCountryRegionState 0:HUB地域グループHDカメラ選択画面からの、を遷移は無い状態
     *          1:HUB地域グループHDカメラ選択画面からの、を遷移してきた状態
     *          2:HUB地域グループHDカメラ選択画面からの、を遷移してきたが、「戻る」ボタンを押した状態
     */
    public void setSelectedCountryRegion(int SelectedCountryRegionState) {
        HmdectLog.d("setSelectedCountryRegion, " + SelectedCountryRegionState);
        this.mSelectedCountryRegionState = SelectedCountryRegionState;
    }
    /**
     * mSelectedCountryRegionState の値を取得する
     */
    public int getSelectedCountryRegion() {
        HmdectLog.d("getSelectedCountryRegion, " + this.mSelectedCountryRegionState);
        return mSelectedCountryRegionState;
    }
    /**
     * mSelectedCountryRegionState が 1(遷移してきた状態) か判断する
     */
    public boolean isFromHubHdcamSelectScreen() {
        HmdectLog.d("isFromHubHdcamSelectScreen, " + this.mSelectedCountryRegionState);
        // Only the values 1 and 2 are recognised. Any other value makes both this check and
        // isFromHubHdcamSelectScreenWithBack false.
        return (1 == this.mSelectedCountryRegionState ? true : false);
    }
    /**
     * mSelectedCountryRegionState が 2(遷移してきたが「戻る」を押した状態) か判断する
     */
    public boolean isFromHubHdcamSelectScreenWithBack() {
        HmdectLog.d("isFromHubHdcamSelectScreenWithBack, " + this.mSelectedCountryRegionState);
        return (2 == this.mSelectedCountryRegionState ? true : false);
    }


    /**
     * HUB地域グループHDカメラ選択画面で、選択したかどうかのフラグ
     */
    private boolean mIsSelectedCountryRegion = false;

    /**
     * HUB地域グループを選択したかを設定する
     * @param isSelectedCountryRegion
     */
    public void setSelectedCountryRegion(boolean isSelectedCountryRegion) {
        this.mIsSelectedCountryRegion = isSelectedCountryRegion;
    }
    /**
     * mIsSelectedCountryRegion の値を調べる
     * @return true:選択した false:選択していない
     */
    public boolean isSelectedCountryRegion() {
        return mIsSelectedCountryRegion;
    }

    /** 国地域グループ選択リスト選択の最終選択値。初期値は47 */
    private int mSelectedCountryRegion = 47;

    /**
     * 国地域グループ選択リスト選択の最終選択値を設定する。
     * @param SelectedCountryRegion 国地域グループ選択リスト選択の最終選択値
     */
    public void setSelectedCountryRegionListNumber(int SelectedCountryRegion) {
        this.mSelectedCountryRegion = SelectedCountryRegion;
    }
    /**
     * 国地域グループ選択リスト選択の最終選択値を取得する。
     * @return 国地域グループ選択リスト選択の最終選択値
     */
    public int getSelectedCountryRegionListNumber() {
        return mSelectedCountryRegion;
    }

    /**
     * ポートフォワーディング初回設定フラグ
     */
    private boolean mIsPortForwardingFirstSetting = false;
    /**
     * ポートフォワーディング設定フラグ
     */
    private boolean mIsPortForwardingSetting = false;

    /**
     * ポートフォワーディング初回設定フラグをtrueにする
     */
    public void portForwardingSettingIsFirstSetting() {
        HmdectLog.d("portForwardingSettingIsFirstSetting");
        mIsPortForwardingFirstSetting = true;
    }
    /**
     * ポートフォワーディング初回設定フラグをfalseにする
     */
    public void portForwardingSettingIsNotFirstSetting() {
        HmdectLog.d("portForwardingSettingIsNotFirstSetting");
        mIsPortForwardingFirstSetting = false;
    }
    /**
     * ポートフォワーディング初回設定フラグの値を取得する
     * @ret true:初回設定 false:初回設定ではない
     */
    public boolean getPortForwardingSettingIsFirstSetting() {
        HmdectLog.d("getPortForwardingSettingIsFirstSetting:" + mIsPortForwardingFirstSetting);
        return mIsPortForwardingFirstSetting;
    }
    public void setHdcamPortForwardingSetting(boolean value) {
        HmdectLog.d("setHdcamPortForwardingSetting("+ value +")");
        mIsPortForwardingSetting = value;
    }
    public boolean isHdcamPortForwardingSetting() {
        HmdectLog.d("isHdcamPortForwardingSetting("+ mIsPortForwardingSetting +")");
        return mIsPortForwardingSetting;
    }

    /**
     * HDカメラ：ライブビューキャッシュサイズの指定
     * @param argWidth       現在の解像度の幅
     * @param nowFramerate   現在のフレームレート
     */
    public int getHdcamSettingSampleBuffer(int argWidth, int nowFramerate) {
        // The returned size depends only on argWidth. For example, 720 or 640 gives 200, 1920 or
        // 1280 gives 400, and an unlisted width such as 800 keeps the default of 400.
        int result = 400;
        HmdectLog.d("argWidth = " + argWidth + " , nowFramerate = " + nowFramerate);
        int width = 400;
        String widthString = String.valueOf(argWidth);

        if (widthString == null) {
            HmdectLog.w("width is null.");
        }
        else if ("1920".equals(widthString)) {
            width = 400;
        }
        else if ("1280".equals(widthString)) {
            width = 400;
        }
        else if ("720".equals(widthString)) {
            width = 200;
        }
        else if ("640".equals(widthString)) {
            width = 200;
        }
        else {
            HmdectLog.w("Invalid resolution.");
        }

        if (nowFramerate != Integer.parseInt("15")) {
            Integer.parseInt("10");
        }

        result = width;
        HmdectLog.d("width:" + widthString + " nowFramerate:" + nowFramerate + " sampleBuffer:" + result);
        return result;
    }

}
