package com.zennolor.psn.android.hmdect.security.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtWirelessApInfoUtility;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.UpnpSearchUtil;
import com.zennolor.psn.android.hmdect.security.notification.IF_SecurityNotifyListener;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

/**
 * <p><strong>モデル管理インタフェース</strong></p><br>
 * モデル管理のインタフェースを提供する。<br>
 *
 * <!-- start model annotation -->
 * <p><strong>Implements</strong><ul>
 * <li>{@link com.zennolor.psn.android.hmdect.security.notification.IF_SecurityNotifyListener}</li></ul></p>
 * <!-- end model annotation -->
 *
 */
public class SecurityModelInterface implements IF_SecurityNotifyListener {

    /** VIEW_KEYの切替テーブル */
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;

    /**
     * Search times, picked by getUpnpSearchTime from the remaining search count: the earlier
     * searches get the shorter times.
     */
    private static final int[] UPNP_EXT_DEVICE_SEARCH_TIME_TABLE = new int[]{5, 5, 10, 10, 10};

    /** サムネイル参照高さ */
    private static final BigDecimal THUMBNAIL_REFERENCE_HEIGHT = new BigDecimal(100);
    /** ショートカットメニュー座標（Y座標） */
    private int mSC_CoordinateY = -1;

    /** for H レスポンスから取得したユーザーID */
    private int mUserID_H = 0x00;
    /** for H レスポンスから取得したロケーションID */
    private int mlocationID_H = 0x00;

    /** サーモスタットが任意端末リストを送信済かどうかのフラグ */
    private boolean mThermostatSendDeviceListFlg = false;

    /** 接続中のHDカメラの番号 */
    private int mConnectedHdcamNumber = -1;

    /** 最後に接続したHDカメラの番号 */
    private int mLastHdcamNumberConntected;

    /** HDカメラの検索のためのUpnpSearchUtil */
    private final UpnpSearchUtil mUpnpSearchUtil = new UpnpSearchUtil();

    /** Upnpサーチ回数 */
    private int mUpnpSearchCnt = -1;
    
    /** バックグラウンド用のUpnpサーチオブジェクト */
    private final UpnpSearchUtil mUpnpBackgroundSearchUtil = new UpnpSearchUtil();

    /** ベースユニットデータ削除時のHub端末（HDカメラ）削除許可フラグ */
    private boolean mHubListDeregistrationFlag = false;

    /**
     * Digest認証用パラメータ
     */
    public static class DigestAuthParameters {
        /**
         * All five fields go into the MD5 input as they are; a null field becomes the text "null"
         * rather than an error.
         */
        public String method;
        public String nonce;
        public String realm;
        public String uri;
        public String userName;
    }
    
    /**
     * SCメニューのY座標を取得する.
     * 
     * @return SCメニューのY座標
     */
    public int getShortcutMenuCoordinateY() {
        return mSC_CoordinateY;
    }

    /**
     * SCメニューのY座標を設定する.
     * 
     * @param y SCメニューのY座標
     */
    public void setShortcutMenuCoordinateY(final int y) {
        this.mSC_CoordinateY = y;
    }

    /**
     * Hub端末リストデータ削除処理中であるかを取得する。
     * 
     * @return true：Hub端末リストデータ削除許可中, false：Hub端末リストデータ削除禁止中
     */
    public boolean isHubListDeregistering() {
        return mHubListDeregistrationFlag;
    }
    
    /**
     * Hub端末リストデータ削除許可フラグを設定する。
     * 
     * @param isDeregistering true：Hub端末リストデータ削除許可, false：Hub端末リストデータ削除禁止
     */
    public void setHubListDeregistering(final boolean isDeregistering) {
        this.mHubListDeregistrationFlag = isDeregistering;
    }
    
    /**
     * ユーザーIDを取得する.
     * 
     * @return ユーザーID
     */
    public int getUserIdFromH() {
        return mUserID_H;
    }
    
    /**
     * ユーザーIDを設定する.
     * 
     * @param userid 設定するユーザーID
     */
    public void setUserIdFromH(final int userid) {
        this.mUserID_H = userid;
    }

    /**
     * ロケーションIDを取得する.
     * 
     * @return ロケーションID
     */
    public int getLocationIdFromH() {
        return mlocationID_H;
    }

    /**
     * ロケーションIDを設定する.
     * 
     * @param locationid 設定するロケーションID
     */
    public void setLocationIdFromH(final int locationid) {
        this.mlocationID_H = locationid;
    }

    /**
     * サーモスタットが任意端末リストを送信済か取得する.
     * 
     * @return true:送信済, false:未送信
     */
    public boolean isThermostatSendDeviceList() {
        return mThermostatSendDeviceListFlg;
    }

    /**
     * サーモスタットが任意端末リストの送信を行ったことを設定する.
     * 
     * @param flg true:送信した, false:未送信
     */
    public void setThermostatSendDeviceList(final boolean flg) {
        this.mThermostatSendDeviceListFlg = flg;
    }
    
    /**
     * HDカメラのHTTP認証に用いるパスワードを取得する。(Digest認証用パラメータ)
     * 
     * @return パスワード
     * @throws UnsupportedEncodingException エンコードエラー
     * @throws NoSuchAlgorithmException 指定したアルゴリズムが存在しない
     */
    private static String getDigestPassword() throws UnsupportedEncodingException,
                                             NoSuchAlgorithmException,
                                             IllegalArgumentException {
        // MACアドレスをUS-ASCIIでエンコードする
        ModelInterface modelInterface = ModelInterface.getInstance();
        String ownMacAddress = modelInterface.getOwnMacAddress();
        // Example: "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff" (12 chars), then 24 hex chars of its
        // ASCII codes ("6161..."), then a 32-char MD5 hex string.
        ownMacAddress = ownMacAddress.replaceAll(":", "").toLowerCase(Locale.US);
        // US-ASCIIでエンコード
        byte[] resultString = ownMacAddress.getBytes("US-ASCII");
        // HEX文字列に変換
        String ascii = SecurityModelInterface.convertToHex(resultString);

        // MD5でハッシュ化
        String encodedPassword = SecurityModelInterface.convertToMd5(ascii);

        return encodedPassword;
    }

    /**
     * Digest認証のレスポンスパラメータを取得する。
     * 指定するパラメータはDigestAuthParametersから取得する。
     * 
     * @param authParam Digest認証用パラメータ
     * @return レスポンスパラメータ
     */
    public static String getDigestResponse(final DigestAuthParameters authParam) {
        // Stays null on any failure below, so callers must handle a null response.
        String result = null;

        // Response = MD5(MD5(user:realm:password):nonce:MD5(method:uri)), the Digest form without
        // qop, cnonce or nc.
        try {
            // ユーザ名：レルム：パスワード を MD5 のハッシュ値にする
            String hashAUP = SecurityModelInterface.convertToMd5(authParam.userName + ":"
                                                      + authParam.realm + ":"
                                                      + getDigestPassword());

            // メソッド名：URI を　MD5 のハッシュ値にする
            String hashGMU = SecurityModelInterface.convertToMd5(authParam.method + ":" + authParam.uri);

            // A1：nonce：A2 を MD5 のハッシュ値にする
            result = SecurityModelInterface.convertToMd5(hashAUP + ":" + authParam.nonce + ":" + hashGMU);

        } catch (NoSuchAlgorithmException nase) {
            nase.printStackTrace();
            HmdectLog.e("Specified algorithm is not available.");
            return result;
        } catch (IllegalArgumentException iae) {
            // Reached when the own MAC address is empty after removing colons, since convertToHex
            // rejects empty input.
            iae.printStackTrace();
            HmdectLog.e("Source is null.");
            return result;
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            HmdectLog.e("Character code is not supported. Failed to encode.");
            return result;
        }

        return result;
    }

    /**
     * 引数の文字列に対してMD5処理を行う。
     * 
     * @param source MD5処理対象文字列
     * @return MD5処理と文字列変換済み文字列
     * @throws NoSuchAlgorithmException 指定したアルゴリズムが存在しない
     * @throws IllegalArgumentException sourceが null または空の場合
     */
    public static String convertToMd5(final String source) throws NoSuchAlgorithmException, IllegalArgumentException {

        // Null or empty input is rejected rather than hashed, so a digest of "" is never produced.
        if (source == null || source.isEmpty()) {
            throw new IllegalArgumentException("You must input String.");
        }

        // 16進数表現の文字列（小文字）に変換して返す
        MessageDigest digest;
        digest = MessageDigest.getInstance("MD5");
        // Uses the platform default charset (UTF-8 on Android); all-ASCII input gives the same
        // bytes under any ASCII-compatible charset.
        byte[] b1 = source.getBytes();
        digest.update(b1);
        byte[] b2 = digest.digest();
        String result = SecurityModelInterface.convertToHex(b2);

        return result;
    }

    /**
     * 配列データを16進数に変換する。
     * 
     * @param sourceBytes 変換対象のバイト配列データ
     * @return 16進数に変換した文字列データ
     * @throws IllegalArgumentException sourceBytesが null または空の場合
     */
    public static String convertToHex(final byte[] sourceBytes) throws IllegalArgumentException {
        if (sourceBytes == null || sourceBytes.length == 0) {
            throw new IllegalArgumentException("You must input String.");
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sourceBytes.length; i++) {
            // %02x prints a negative byte as its unsigned value, e.g. -1 as "ff", so every byte
            // gives exactly two chars; 16 MD5 bytes give 32 chars.
            sb.append(String.format("%02x", sourceBytes[i]));
        }
        return sb.toString().toLowerCase(Locale.US);
    }

    /**
     * 接続しているHDカメラの番号を返す
     * 
     * @return 接続しているHDカメラの番号を返す
     */
    public int getCurrentConnectedHdcamNumber() {
        HmdectLog.d("HD camera in the connection is " + mConnectedHdcamNumber + ".");
        return mConnectedHdcamNumber;
    }

    /**
     * 最後に接続したHDカメラの番号を返す
     * 
     * @return 最後に接続したHDカメラの番号を返す
     */
    public int getLastHdcamNumberConntected() {
        HmdectLog.d("HD camera in the connection is " + mConnectedHdcamNumber + ".");
        return mLastHdcamNumberConntected;
    }

    /**
     * 接続しているHDカメラの番号を設定する
     * 
     * @param hdcamNumber 設定するHDカメラの番号
     */
    public void setCurrentConnectedHdcamNumber(final int hdcamNumber) {
        // -1 is the "not connected" value; it goes through setDisconnectedHdcam so the network
        // connecting flag is cleared too.
        if (hdcamNumber == -1) {
            // HDカメラを未接続
            setDisconnectedHdcam();
        } else {
            // 上記以外の場合のみ上書き
            this.mConnectedHdcamNumber = hdcamNumber;
            // Only a real number updates the last-connected number, so it keeps the previous
            // camera after a disconnect.
            this.mLastHdcamNumberConntected = hdcamNumber;
            HmdectLog.i("Set the number of HD cameras in connection to " + mConnectedHdcamNumber + ".");
        }
    }

    /**
     * HDカメラを未接続にする.
     */
    public void setDisconnectedHdcam() {
        // The last-connected number is left unchanged here.
        mConnectedHdcamNumber = -1;
        SecurityNetworkInterface.getInstance().setHdcamConnecting(false);
        // ログ出力
        HmdectLog.i("HD camera disconnected.");
    }

    /**
     * 接続中のHDカメラのデータを取得する
     * 
     * @return 接続中のHDカメラのデータを返す（未接続の場合 null）
     */
    public SecurityExtDeviceInfoData getCurrentConnectedHdcamData() {

        SecurityExtDeviceInfoData ret = null;
        int number = getCurrentConnectedHdcamNumber();

        // -1 returns null without a database query.
        if (number == -1) {
            // 未接続
            ret = null;
        } else {
            // 接続済の場合
            ModelInterface mi = ModelInterface.getInstance();
            ret = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromId(
                                             mi.getAppContext().getContentResolver(),
                                             getCurrentConnectedHdcamNumber());
        }

        return ret;
    }

    /**
     * 指定した番号のHDカメラのデータを取得する
     * 
     * @param number HDカメラの番号
     * @return 指定した番号のHDカメラのデータを返す（番号が -1 の場合 null）
     */
    public SecurityExtDeviceInfoData getHdcamData(final int number) {

        SecurityExtDeviceInfoData ret = null;

        // -1 returns null without a database query; any other number is looked up as given.
        if (number == -1) {
            // 未接続
            ret = null;
        } else {
            // 指定されたhdcamの番号から情報を取得
            ModelInterface mi = ModelInterface.getInstance();
            ret = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromId(
                    mi.getAppContext().getContentResolver(), number);
        }

        return ret;
    }

    /**
     * 引数のベースユニット（親機）番号に紐づくHDカメラを削除する.
     * 
     * @param selectedBaseNumber ベースユニット番号
     */
    public void deleteHDcamRegistrationMode(final int selectedBaseNumber) {
        // HDカメラを検索
        
        List<SecurityExtDeviceInfoData> list;
        ModelInterface modelInterface = ModelInterface.getInstance();

        list = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromDeviceKind(
                                           modelInterface.getAppContext().getContentResolver(),
                                           1,
                                           true);

        if (list != null) {

            for (SecurityExtDeviceInfoData data : list) {

                // Each matching camera is cleared on its own, so the initial-state and folder
                // checks in clearHdcamAssets run after every removal.
                if (data.baseNumber == selectedBaseNumber) {
                    this.clearHdcamAssets(data.number);
                }
            }
        }
    }

    /**
     * ベースユニットデータを元にHDカメラデータを取得する
     * @param hubMacAddress MACアドレス
     * @param deviceNo 端末番号
     * @return ベースユニットデータに紐づくHDカメラデータを返す（無い場合はnull）
     */
    public SecurityExtDeviceInfoData getHdcamDataFromBaseData(final String hubMacAddress,
            final int deviceNo) {

        SecurityExtDeviceInfoData data = null;
        
        ModelInterface modelInterface = ModelInterface.getInstance();
        
        if (hubMacAddress != null) {
            
            int selectedBaseNumber = -1;

            // ベースユニット情報からマッチするHDカメラのベースユニット番号を取得する
            List<BaseUnitData> listTemp = modelInterface.getBaseInfos(true);
                    
            // No break, so if several base units share the MAC the last one in the list wins.
            for (BaseUnitData base : listTemp) {
                if (hubMacAddress.equals(base.getMacAddress())) {
                    selectedBaseNumber = base.getId();
                }
            }

            // ベースユニット情報が存在しない場合
            if (selectedBaseNumber == -1) {
                HmdectLog.d("Base Unit is not found."); 
                return null;
            }

            // HDカメラデータの内、ベースユニット番号に紐づくHDカメラの情報を取得する
            List<SecurityExtDeviceInfoData> dataListTemp =
                    SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfo(
                                                 modelInterface.getAppContext().getContentResolver());
            if (dataListTemp == null) {
                HmdectLog.d("HD Camera list is null."); 
                return null;
            }

            for (SecurityExtDeviceInfoData info : dataListTemp) {
                if (info != null) {
                    // The first record with the same base number and device number wins.
                    if (selectedBaseNumber == info.baseNumber
                      && deviceNo == info.device_no) {

                        data = info;
                        break;
                    }
                }
            }
        } else {
            HmdectLog.d("hubMacAddress is null."); 
        }

        return data;
    }

    /**
     *　接続中のHDカメラのデータを更新する。
     *  
     * @param data 更新データ
     * @return true:成功, false:失敗
     */
    public boolean setCurrentConnectedHdcamData(final SecurityExtDeviceInfoData data) {

        boolean ret = false;
        int number = getCurrentConnectedHdcamNumber();

        // Updates are allowed only for the connected camera and only when the record's number
        // matches it.
        if (number == -1) {
            // 未接続
            HmdectLog.e("Database update failed. [HD Camera disconnected]");
            ret = false;
        } else if (number != data.number) {
            // 接続中のHDカメラの番号と不一致
            HmdectLog.e("Database update failed. [Number mismatch]");
            ret = false;
        } else {
            // データ更新を実行
            ModelInterface mi = ModelInterface.getInstance();
            // The record is keyed by the base number and number taken from the data itself.
            ret = SecurityExtDeviceInfoUtility.setSecurityExtDeviceInfo(
                                             mi.getAppContext().getContentResolver(),
                                             1,
                                             data.baseNumber,
                                             data.number,
                                             data);
        }

        return ret;
    }

    /**
     * 親機に紐づいていない登録済HDカメラの数を取得する.
     * 
     * @return 親機に紐づいていない登録済HDカメラの数
     */
    public int getHdcamInfoHubNotExistsCount() {

        ModelInterface mi = ModelInterface.getInstance();
        // false selects cameras not linked to a base unit.
        int count = SecurityExtDeviceInfoUtility.getCount(
                                               mi.getAppContext().getContentResolver(),
                                               false,
                                               1);

        // ログ出力
        HmdectLog.d("HD Camera Count = " + count);

        return count;
    }

    /**
     * 親機に紐づいていないHDカメラが1台以上登録されているかを確認する。
     * 
     * @return true:登録有り, false:登録なし
     */
    public boolean isRegisteredHdcamExists() {
        boolean ret = false;

        final int hdcamCount = getHdcamInfoHubNotExistsCount();

        if (hdcamCount > 0) {
            ret = true;
        }

        return ret;
    }

    /**
     * 親機に紐づく登録済HDカメラの数を取得する.
     * 
     * @return 親機に紐づく登録済HDカメラの数
     */
    public int getHdcamInfoHubExistsCount() {

        ModelInterface mi = ModelInterface.getInstance();
        // true selects cameras linked to a base unit.
        int count = SecurityExtDeviceInfoUtility.getCount(
                                               mi.getAppContext().getContentResolver(),
                                               true,
                                               1);

        // ログ出力
        HmdectLog.d("HD Camera Count = " + count);

        return count;
    }

    /**
     * HDカメラに紐づくベースユニットが登録されているかを確認する。
     * 
     * @return true : HDカメラに紐づくベースユニットが登録あり
     *         false : HDカメラに紐づくベースユニットが未登録
     */
    public boolean isRegisteredBaseUnitViaHdcamExists() {

        boolean ret = false;

        final int hdcamCount = getHdcamInfoHubExistsCount();

        if (hdcamCount > 0) {
            ret = true;
        }

        return ret;
    }

    /**
     * HDカメラのみ登録状態であるかを確認する.
     * 
     * @return true : HDカメラのみ登録状態
     *         false :　HDカメラのみの登録状態ではない
     */
    public boolean isRegisteredHdcamOnly() {
        boolean ret = false;
        ModelInterface ifModel = ModelInterface.getInstance();

        // ベースユニットが存在しない && 1台以上のHDカメラが登録済の場合
        if (ifModel.getBaseInfoCount(true) == 0
         && isRegisteredHdcamExists()) {

            ret = true;
        }

        return ret;
    }

    /**
     * 保持しているExtDeviceのLocationフィールド値をリストで取得する.
     * 
     * @return 取得したExtDeviceのLocationフィールド値のリスト
     */
    public List<String> getExtDeviceLocations() {
        return mUpnpSearchUtil.getExtDeviceLocations();
    }

    /**
     * 引数のExtDeviceのLocationフィールド値のリストを保持する.
     * 
     * @param locationList String型のExtDeviceのLocationフィールド値
     */
    public void setExtDeviceLocations(List<String> locationList) {
        mUpnpSearchUtil.setExtDeviceLocations(locationList);
    }

    /**
     * 保持しているUpnp検索済みの外部デバイスを取得する.
     * 
     * @param regex 端末MACアドレスの正規表現
     * @return 取得したUpnp検索済みの外部デバイス
     */
    public ExtDeviceInfoData getUpnpSearchedExtDevice(final String regex) {
        return mUpnpSearchUtil.getUpnpSearchedExtDevice(regex);
    }

    /**
     * 引数のUpnp検索済みの外部デバイスを保持する.
     * 
     * @param list 検索済み外部デバイス
     */
    public void setUpnpSearchedExtDeviceis(List<ExtDeviceInfoData> list) {
        mUpnpSearchUtil.setUpnpSearchedExtDeviceis(list);
    }

    /**
     * UPnP検索対象のパラメータを設定する。
     * 
     * @param param 設定するパラメータ
     */
    public void setUpnpSearchTarget(final ExtDeviceInfoData param) {

        mUpnpSearchUtil.setUpnpSearchTarget(param);
    }

    /**
     * UPnP検索対象のパラメータを取得する。
     * 
     * @return UPnP検索対象のパラメータ
     */
    public ExtDeviceInfoData getUpnpSearchTarget() {
        return mUpnpSearchUtil.getUpnpSearchTarget();
    }

    /**
     * UPnP検索回数カウントを初期化する.
     */
    public void initUpnpSearchCnt() {
        // -1 is the "not counting" state that updateUpnpSearchCnt and getUpnpSearchTime both test
        // for.
        mUpnpSearchCnt = -1;
    }

    /**
     * UPnP検索回数カウントを更新する(デクリメント).
     */
    public void updateUpnpSearchCnt() {

        // -1 means counting is off and is never decremented; a count of 0 goes to -1 here and then
        // stays there.
        if (mUpnpSearchCnt != -1) {
            mUpnpSearchCnt--;
        }
    }

    /**
     * UPnP検索回数カウントを取得する.
     * 
     * @return UPnP検索回数カウント
     */
    public int getUpnpSearchCnt() {
        return mUpnpSearchCnt;
    }

    /**
     * UPnP検索回数カウントを設定する。
     * 
     * @param count 設定する値
     */
    public void setUpnpSearchCnt(final int count) {
        mUpnpSearchCnt = count;
    }

    /**
     * UPnP検索時間の取得を行う。
     * 
     * @return UPnP検索時間
     */
    public int getUpnpSearchTime() {
        // Count -1 (off), 0, or anything above the table length falls back to the first entry.
        int ret = UPNP_EXT_DEVICE_SEARCH_TIME_TABLE[0];

        if ((mUpnpSearchCnt > 0) && (mUpnpSearchCnt <= UPNP_EXT_DEVICE_SEARCH_TIME_TABLE.length)) {
            // The counter runs down, so the table is read from its start: count 5 gives index 0
            // (5), count 3 gives index 2 (10), count 1 gives index 4 (10).
            int idx = UPNP_EXT_DEVICE_SEARCH_TIME_TABLE.length - mUpnpSearchCnt;
            ret = UPNP_EXT_DEVICE_SEARCH_TIME_TABLE[idx];
        }

        return ret;
    }

    /**
     * デバイス発見のための、M-SEARCHパケットを送信する.<br>
     * （送信結果を、一定時間後にコールバックメソッドのonUpnpSearchResultにて通知する）
     * 
     * @param searchTarget 探索対象を定義する文字列
     * @param searchTime 探索時間
     * @return true:探索は成功する可能性あり, false:エラーのため、探索は実施しない
     */
    public boolean doMsearch(String searchTarget, int searchTime) {

        return mUpnpSearchUtil.doMsearch(searchTarget,
                                         searchTime);
    }

    /**
     * デバイスから詳細情報を取得する処理を行う.
     * 
     * @param extDeviceLocations 外部デバイスのリスト
     * @param callback コールバックインタフェース
     * @return true:処理が実行された, false:エラーのため、処理を実行しなかった
     */
    public boolean doHttpGetSetupExtDeviceInfo(List<String> extDeviceLocations, UpnpSearchUtil.UpnpSearchResult callback) {

        return mUpnpSearchUtil.doHttpGetSetupExtDeviceInfo(extDeviceLocations,
                                                           callback);
    }

    /**
     * Upnpリクエストを使って、指定したデバイスを検索する。<br>
     * 
     * @param extDeviceType 外部デバイス種別
     * @param mac MACアドレス
     * @param searchTime 検索時間
     * @return true:処理が実行された, false:エラーのため、処理を実行しなかった
     */
    public boolean upnpSearchTarget(final String extDeviceType,
                                    final String mac,
                                    final int searchTime) {

        return mUpnpSearchUtil.upnpSearchTarget(extDeviceType,
                                                mac,
                                                searchTime,
                                                // 検索結果のリスナの実装
                                     new UpnpSearchUtil.UpnpSearchResult() {
                                                                @Override
                                                                public void onUpnpSearchResult(
                                                                  final UpnpSearchUtil sender,
                                                                  final boolean result) {
                                                                      // ViewManagerを取得
                                                                      ViewManager vm = ViewManager.getInstance();

                                                                      if (result) {
                                                                          // 検索成功時はViewManagerへ
                                                                          // 検索成功イベントを通知
                                                                          vm.softKeyPress(
                                                                                   VIEW_ITEM.UPNP_DEVICE_SEARCH_RESULT_SUCCESS);
                                                                      } else {
                                                                          // 検索失敗時はViewManagerへ
                                                                          // 検索失敗イベントを通知
                                                                          vm.softKeyPress(
                                                                                   VIEW_ITEM.UPNP_DEVICE_SEARCH_RESULT_FAILED);
                                                                      }
                                                                      
                                                                  }
                                             });
    }

    /**
     * バックグラウンド用のUpnpサーチUtilを返す。
     * 
     * @return バックグラウンド用のUpnpサーチUtil
     */
    public UpnpSearchUtil getUpnpBackgroundSearchUtil() {
        return this.mUpnpBackgroundSearchUtil;
    }
    
    /**
     * 現在の画面がHDカメラの初期設定中の画面であるかを判定する。
     * 
     * @return true:HDカメラ初期設定中の画面, false:それ以外
     */
    public boolean isHdcamInitial() {
        boolean ret = true;

        // 画面情報を取得
        ViewManager viewManager = ViewManager.getInstance();

        // Views mapping to one of the listed values keep ret true; every other view gives false.
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[viewManager.getView()
                .ordinal()]) {
        case 251:
        case 252:
        case 253:
        case 254:
        case 255:
        case 256:
        case 257:
        case 258:
        case 259:
        case 260:
        case 261:
        case 262:
        case 263:
        case 264:
        case 265:
        case 266:
        case 267:
        case 290:
        case 291:
            break;

        default:
            ret = false;
            break;
        }

        return ret;
    }

    /**
     * HDカメラのマスタデータを削除し、ネットワーク接続も切断する。
     */
    public void initHdcam() {

        HmdectLog.i("Initialize HD camera.");

        ModelInterface mi = ModelInterface.getInstance();

        // マスタデータ削除
        int number = getCurrentConnectedHdcamNumber();

        // Stored data is cleared only when a camera is connected, but the network disconnect below
        // runs in either case.
        if (number != -1) {
            clearHdcamAssets(number);
        }

        // ネットワーク切断
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        sni.executeHdcamDisconnect();

        // クリア終了後に、HDカメラ以外の外部デバイスのデータ状態を見て、初期状態をセットするかを判定
        if (mi.getBaseInfoCount(true) <= 0 &&
            !isRegisteredHdcamExists()) {
            // ベースユニットもHDカメラも登録状態ではない場合、初期状態にセット
            mi.setInitial(true);
        }
    }

    /**
     * HDカメラで取得したマスタデータを設定項目に合わせてクリア（削除）する。
     *  
     * @param number HDカメラ番号
     */
    public void clearHdcamAssets(final int number) {

        HmdectLog.i("clear HD camera DB. Number=" + number);

        ModelInterface mi = ModelInterface.getInstance();

        // Read before the record is initialised below, since the thumbnail file name needs its MAC
        // address.
        SecurityExtDeviceInfoData data =
                SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromId(
                                   mi.getAppContext().getContentResolver(), number);

        // 抹消するHDカメラ情報のサムネイルを削除する。
        if (data != null) {
            this.deleteHdcamThumbnail(data.macAddress);
        }

        // マスタデータ初期化
        SecurityExtDeviceInfoUtility.initSecurityExtDeviceInfo(
                                          mi.getAppContext().getContentResolver(),
                                          1,
                                          number);

        SecurityExtWirelessApInfoUtility.clear(
                                    ModelInterface.getInstance().getAppContext().getContentResolver(),
                                    number);

        // 親機に紐づかないHDカメラも親機に紐づくHDカメラも登録されていない場合は、内部ストレージのサムネイルフォルダを消す
        if (!this.isRegisteredHdcamExists() &&
            !this.isRegisteredBaseUnitViaHdcamExists()) {
            deleteHdcamThumbnailFolder();

            // ベースユニットが存在しない場合、初期状態にセット
            if (mi.getBaseInfoCount(true) <= 0) {
                mi.setInitial(true);
            }
            
            // 外部デバイスが未登録なので、"温度単位"のタイプをデフォルト値に戻す
            this.resetTemperatureTypeToDefault();
        }
        
        // HDカメラの未登録処理にて、HDカメラ転送先情報を消す
        if (this.getHdcamInfoHubNotExistsCount() == 0) {
            this.clearHdcamExpandYourSystemForwardingPlace();
        }
    }

    /**
     * 本アプリのファイル保存用ディレクトリを取得する。
     * 
     * @return 本アプリのファイル保存用ディレクトリの絶対パス
     */
    public String getInternalStoragePath() {
        ModelInterface mi = ModelInterface.getInstance();

        return mi.getAppContext().getFilesDir().getAbsolutePath();
    }

    /**
     * サムネイル格納ディレクトリを取得する。
     * 
     * @return サムネイル格納ディレクトリ
     */
    private File getHdcamThumbnailFolder() {
        String path = getInternalStoragePath();
        File folder = new File(path, "HDCameraThumbnail");

        return folder;
    }

    /**
     * 指定したMACアドレスからサムネイルファイルを取得する。
     * 
     * @param macAddress 取得対象のMACアドレス
     * @return macAddressに紐づくファイル(サムネイルフォルダが存在しない場合はnull)
     */
    private File getHdcamThumbnailFile(final String macAddress) {
        File ret = null;

        File dir = getHdcamThumbnailFolder();

        // Does not create the folder; saveHdcamThumbnail creates it first.
        if (dir.exists()) {
            // フォルダが存在する場合

            // サムネイル用ファイル名を決定
            final String FORMAT = "jpg";
            // One file per MAC, named "thumbnail" + MAC + ".jpg"; the MAC is used as is, so saving
            // and deleting must pass it in the same format.
            String fileName = "thumbnail" + macAddress + "." + FORMAT;

            // ファイル取得
            ret = new File(dir, fileName);

        } else {
            // フォルダが存在しない場合
            HmdectLog.d("HD Camera Thumbnail folder not exist.");
        }

        return ret;
    }

    /**
     * Bitmapを受け取ってサムネイルに適したサイズに変換する。
     * 
     * @param bitmap 変換する画像
     * @param matrix 設定するMatrix(out)
     */
    private void setResizedMatrix(final Bitmap bitmap,
                                  final Matrix matrix) {

        // サイズ指定
        BigDecimal bitmapHeight = 
                new BigDecimal(bitmap.getHeight());

        // Ratio is 100 / height, rounded half up to 2 decimals: height 720 gives 0.14, so the
        // thumbnail is about 101 px high.
        BigDecimal resizeRatio = THUMBNAIL_REFERENCE_HEIGHT
                                  .divide(bitmapHeight,
                                          2,
                                          BigDecimal.ROUND_HALF_UP);

        // 補正後のサイズでbitmap画像の変換を行う
        final float compareNumber = 1.0f;
        float resizeRatioFloat = resizeRatio.floatValue();
        // Only shrinks: a source 100 px high or less gets ratio 1.00 or more and the matrix is
        // left unchanged.
        if (resizeRatioFloat < compareNumber) {
            // 補正サイズで元画像を変換。
            matrix.postScale(resizeRatioFloat,
                             resizeRatioFloat);
        }
    }

    /**
     * スナップショット画像を内部ストレージに保存する。
     * 
     * @param bitmap 保存する画像
     * @return 0:成功, 1:画像の書き込みに失敗, -2:保存を実施できなかった
     */
    public int saveHdcamThumbnail(final Bitmap bitmap) {

        HmdectLog.i("saveHdcamThumbnail");

        // "-2":保存未実施
        int ret = -2;

        // -2 means nothing was written.
        if (bitmap == null) {
            HmdectLog.e("Bitmap is null!");
            return ret;
        }

        // 画像保存用ストリーム
        FileOutputStream fos = null;
        try {
            File folder = getHdcamThumbnailFolder();

            if (!folder.exists()) {
                HmdectLog.d("HD Camera Thumbnail folder not exist. Make directory.");
                // The mkdir result is not checked; a failure shows up as a null file below.
                folder.mkdir();
            }

            // 元サイズを判断し、指定の大きさになるよう、マトリックスのサイズを設定し、
            // それを補正サイズとする
            Matrix matrix = new Matrix();
            // The matrix stays unchanged when no shrinking is needed.
            this.setResizedMatrix(bitmap, matrix);
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();

            // 補正サイズで元画像を変換。
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

            // The file name comes from the currently connected camera's MAC address, so a camera
            // must be connected when saving.
            File file = getHdcamThumbnailFile(this.getCurrentConnectedHdcamData().macAddress);
            // Null when the folder does not exist, e.g. when mkdir above failed; the result then
            // stays -2.
            if (file == null) {
                // ファイル取得に失敗した場合は"-2"のまま返す
                return ret;
            }

            // 画像ファイルに保存
            fos = new FileOutputStream(file);
            // Quality 100; opening the stream truncates any earlier thumbnail for the same MAC, so
            // each save replaces it.
            boolean result = resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            if (result) {
                ret = 0;
            } else {
                // Bitmapの書き込みに失敗した場合は"1"
                ret = 1;
            }

        } catch (FileNotFoundException e) {
            // ファイル作成に失敗した場合は"-2"のまま返す
            e.printStackTrace();

        } finally {
            // Closed in finally so the stream is released on every path; a close error is only
            // logged and does not change the result.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }
}
