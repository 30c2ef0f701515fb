package com.zennolor.psn.android.hmdect.security.model;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.notification.IF_SecurityNotifyListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Holds in-memory state for the smart plug, switch and fan screens, plus per-base settings kept in
 * the content-provider store. Methods without a base number act on the currently connected base.
 */
public class SecurityModelInterface implements IF_SecurityNotifyListener {

	private List<SmartPlugData> mPlugListGroup = null;

	private List<SmartPlugData> mPlugListIndivisual = null;

	// 表示対象のスマートプラグ一覧（コンシューマー向け）
	private List<SmartPlugData> mPlugListUsage = null;

	// 表示対象のスマートプラグ一覧（警報設定）
	private List<SmartPlugData> mPlugListAlert = null;

	private int mPlugListMode;

	private SparseIntArray mPlugStatusSortValue = new SparseIntArray();

	// スマートプラグ状態
	private int[] mPlugStatusList;

	//スマートプラグコントロール
	private JSONObject mPlugRequestData;

	//スマートプラグリクエストコード
	private int mPlugRequestCode;

	//スマートプラグON/OFF（スマートプラグ折りたたみ時のON/OFF）
	private boolean mPlugPower;

	//スマートプラグリクエストキャンセルフラグ
	private boolean mPlugCancel;

	//スマートプラグ送信失敗フラグ
	private boolean mPlugSetFailed = false;

	// グループのスマートスイッチ一覧
	private List<SmartSwitchData> mSwitchListGroup = null;

	// 個別のスマートスイッチ一覧
	private List<SmartSwitchData> mSwitchListIndivisual = null;

	 private int mSwitchListMode;

	// スマートスイッチステータス表示順
	private SparseIntArray mSwitchStatusSortValue = new SparseIntArray();

	// スマートスイッチ調光レベル
	private int mSwitchDimmerValue;

	// 制御できるファン一覧
	private List<FanControllerData> mFanListControl = null;

	// ステータス表示できるファン一覧
	private List<FanControllerData> mFanListStatus = null;

	// ファンの総個数
	 private int mTotalFanAmount;

	 private int mFanListMode;
	
    // デバイスリスト要求のレスポンス保存
	 private JSONObject mDeviceListCache = null;
	 
   // デバイスリスト要求中フラグ
	 private boolean mSmartControlGettingList = false;
    // 設定セットの保持設定値
	 private Map<String, Object> mSettingMap = new HashMap<String, Object>();
	 private JSONObject mSettingRequestData = null;
	 /**
	  * -1 until a save number is set.
	  */
	 private int mSettingsaveNo = -1;

	 //センサー機能
	 private SensorData mSensorData = null;
	 
    //ホーム情報取得要求
	 private JSONObject mHomeRequestData;
   //アプリ起動判定
	 private boolean m_isStartUpApp = false;
	 
   //ベース毎の認証バージョンキャッシュ
	 private SparseIntArray mBaseAuthVersion = new SparseIntArray();
	 private String mMyVianaID = null;

   //ベース毎のauth_id送信済みキャッシュ
	 private SparseBooleanArray mSendAuthID = new SparseBooleanArray();

   //国設定
   @SuppressLint("UseSparseArrays")
   private Map<Integer, Integer> mMapPlaceFromCountry = new HashMap<Integer, Integer>();

   //起動時のViana接続監視
   private boolean mbCheckStartVianaConnect = true;
	
    public void setPlugListMode(int plugListMode) {
        this.mPlugListMode = plugListMode;
    }

    public int getPlugListMode() {
        return mPlugListMode;
    }
	
	public List<SmartPlugData> getPlugListGroup() {
		return mPlugListGroup;
	}

	public void setPlugListGroup(List<SmartPlugData> plugListGroup) {
		this.mPlugListGroup = plugListGroup;
	}
	
	public List<SmartPlugData> getPlugListIndivisual() {
		return mPlugListIndivisual;
	}

	public void setPlugListIndivisual(List<SmartPlugData> plugListGroup) {
		this.mPlugListIndivisual = plugListGroup;
	}

    public List<SmartPlugData> getPlugListUsage() {
        return mPlugListUsage;
    }

    public void setPlugListUsage(List<SmartPlugData> plugListUsage) {
        this.mPlugListUsage = plugListUsage;
    }

    public List<SmartPlugData> getPlugListAlert() {
        return mPlugListAlert;
    }

    public void setPlugListAlert(List<SmartPlugData> plugListAlert) {
        this.mPlugListAlert = plugListAlert;
    }

    /**
	 * スマートプラグステータス表示順取得
	 *
	 * @param statusType
	 *            ステータス種別
	 * @return 表示順
	 */
	public int getPlugStatusSortValue(int statusType) {
		// SparseIntArray returns 0 for a type that was never put, so an unknown type sorts the
		// same as a type mapped to 0.
		return mPlugStatusSortValue.get(statusType);
	}

    /**
     * スマートプラグステータス表示名取得
     *
     * @param statusType
     *            ステータス種別
     * @return 表示名
     */
    public String getPlugStatusLabel(int statusType) {
        String label = null;
        switch (statusType) {
            case 0:
                label = MyApplication.getInstance()
                        .getString(R.string.ready);
                break;

            case 1:
                label = MyApplication.getInstance()
                        .getString(R.string.out_of_range);
                break;

            case 2:
                label = MyApplication.getInstance()
                        .getString(R.string.power_failure);
                break;

            default:
                HmdectLog.e("value(=" + statusType + ") is invalied. return null.");
                break;
        }

        return label;
	}
	
	/**
	 * スマートプラグステータス取得
	 * 
	 * @return ステータス
	 */
	public int[] getmPlugStatusList() {
		// Returns the held array itself, so changes made by a caller are seen by every other
		// reader.
		return mPlugStatusList;
	}
	
	/**
	 * スマートプラグコントロールレスポンス保持
	 * @param data
	 */
	public void setPlugRequestData( JSONObject data ) {
		mPlugRequestData = data;
	}
	
	/**
	 * スマートプラグコントロールレスポンス取得
	 * @return data
	 */
	public JSONObject getPlugRequestData() {
		return mPlugRequestData;
	}
	
	/**
	 * スマートプラグコントロールリクエストコード取得
	 * @return requestcode
	 */
	public int getPlugRequestCode() {
		return mPlugRequestCode;
	}
	
	/**
	 * スマートプラグコントロールリクエストコード保持
	 * @param requestcode
	 */
	public void setPlugRequestCode(int requestcode) {
		mPlugRequestCode = requestcode;
	}

	
	/**
	 * スマートプラグコントロールリクエスト（折りたたみ時ON）取得
	 * @return power
	 */
	public boolean isPlugPower() {
		return mPlugPower;
	}

	/**
	 * スマートプラグコントロールリクエスト（折りたたみ時ON）設定
	 * @param power
	 */
	public void setPlugPower(boolean power) {
		this.mPlugPower = power;
	}

	public List<SmartSwitchData> getSwitchListGroup() {
		return mSwitchListGroup;
	}

	public void setSwitchListGroup(List<SmartSwitchData> switchListGroup) {
		this.mSwitchListGroup = switchListGroup;
	}

	public List<SmartSwitchData> getSwitchListIndivisual() {
		return mSwitchListIndivisual;
	}

	public void setSwitchListIndivisual(List<SmartSwitchData> switchListIndivisual) {
		this.mSwitchListIndivisual = switchListIndivisual;
	}

	/**
	 * スマートスイッチステータス表示順取得
	 *
	 * @param statusType
	 *            ステータス種別
	 * @return 表示順
	 */
	public int getSwitchStatusSortValue(int statusType) {
		// SparseIntArray returns 0 for a type that was never put, so an unknown type sorts the
		// same as a type mapped to 0.
		return mSwitchStatusSortValue.get(statusType);
	}

	/**
	 * スマートスイッチステータス表示名取得
	 *
	 * @param statusType
	 *            ステータス種別
	 * @return 表示名
	 */
	public String getSwitchStatusLabel(int statusType) {
		String label = null;
		switch (statusType) {
			case 0:
				label = MyApplication.getInstance()
						.getString(R.string.ready);
				break;

			case 1:
				label = MyApplication.getInstance()
						.getString(R.string.out_of_range);
				break;

			case 2:
				label = MyApplication.getInstance()
						.getString(R.string.device_defect);
				break;

			default:
				HmdectLog.e("value(=" + statusType + ") is invalied. return null.");
				break;
		}

		return label;
	}

	public void setSwitchListMode(int switchListMode) {
		this.mSwitchListMode = switchListMode;
	}

	public int getSwitchListMode() {
		return mSwitchListMode;
	}

	/**
	 * スマートスイッチ調光レベル設定
	 *
	 * @param dimmerValue
	 *            調光レベル
	 */
	public void setSwitchDimmer(int dimmerValue) {
		mSwitchDimmerValue = dimmerValue;
	}

	/**
	 * スマートスイッチ調光レベル取得
	 *
	 * @return 調光レベル
	 */
	public int getSwitchDimmer() {
		return mSwitchDimmerValue;
	}

	public List<FanControllerData> getFanListControl() {
		return mFanListControl;
	}

	public void setFanListControl( List<FanControllerData> FanListControlList) {
		this.mFanListControl = FanListControlList;
	}

	public List<FanControllerData> getFanListStatus() {
		return mFanListStatus;
	}

	public void setFanListStatus( List<FanControllerData> FanListStatusList) {
		this.mFanListStatus = FanListStatusList;
	}

	public void setTotalFanAmout(int fanAmount) {
		this.mTotalFanAmount = fanAmount;
	}

	public int getTotalFanAmount() {
		return mTotalFanAmount;
	}

	public void setFanListMode(int fanlistmode) {
		mFanListMode = fanlistmode;
	}

	public int getFanListMode() {
		return mFanListMode;
	}

	/**
	 * メンテナンスモードフラグを取得する
	 * 
	 * @return Boolean メンテナンスモードフラグ
	 */
	public boolean isMantenanceMode() {
		// A missing key counts as false. A stored value that is not a Boolean throws
		// ClassCastException here.
		return getSettingMap("maintenance_mode") == null ? false : (Boolean)getSettingMap("maintenance_mode");
	}

	/**
	 * 設定リクエスト情報の取得
	 *
	 */
	public JSONObject getSettingRequestData() {
		return mSettingRequestData;
	}
	
	/**
	 * 設定リクエスト情報の設定
	 * 
	 * @param settingdata 設定リクエスト情報
	 */
	public void setSettingRequestData( JSONObject settingdata ) {
		mSettingRequestData = settingdata; 
	}

	/**
	 * 設定セット用のセーブナンバーの取得
	 * 
	 * @return セーブナンバー
	 */
	public int getSettingsaveNo() {
		return mSettingsaveNo;
	}

	/**
	 * 設定セット用のセーブナンバーの設定
	 * 
	 * @param settingsaveNo セーブナンバー
	 */
	public void setSettingNo( int settingsaveNo ) {
		mSettingsaveNo = settingsaveNo; 
	}

	/**
	 * 設定セットの保持設定値の取得
	 * 
	 * @param key 保持キー
	 */
	public Object getSettingMap( String key ) {
		return mSettingMap.get(key);
	}

	/**
	 * 設定セットの保持設定値の設定
	 * 
	 * @param key   保持キー
	 * @param value 値
	 */
	public void setSettingMap( String key , Object value) {
		mSettingMap.put(key, value);
	}

	/**
	 * 設定セットの保持クリア
	 */
	public void clearSettingMap() {
		mSettingMap.clear();
	}



	/**
	 * デバイスリスト要求の保持値の取得
	 * 
	 * @return リクエスト結果
	 */
	public JSONObject getDeviceListCache() {
		return mDeviceListCache;
	}

	/**
	 * デバイスリスト要求の保持値の設定
	 * 
	 * @param value リクエスト結果
	 */
	public void setDeviceListCache(JSONObject value) {
		mDeviceListCache = value;
	}

	/**
	 * デバイスリスト要求中のかどうか
	 * 
	 * @return リクエスト中フラグ
	 */
	public boolean getSmartControlGettingList() {
		return mSmartControlGettingList;
	}

	/**
	 * デバイスリスト要求中の設定
	 * 
	 * @param nowGetting リクエストフラグ
	 */
	public void setSmartControlGettingList(boolean nowGetting) {
		mSmartControlGettingList = nowGetting;
	}

	/**
	 * スマートプラグリクエスト中止フラグを取得する
	 * 
	 * @return mPlugCancel スマートプラグリクエスト中止
	 */
	public boolean isPlugCancel() {
		return mPlugCancel;
	}

	/**
	 * スマートプラグリクエスト中止フラグを設定する
	 * 
	 * @param plugChange スマートプラグリクエスト中止フラグ
	 */
	public void setPlugCancel(boolean plugChange) {
		this.mPlugCancel = plugChange;
	}

	/**
	 * スマートプラグ送信失敗フラグを取得する
	 * 
	 * @return mPlugSetFailed スマートプラグ送信失敗フラグ
	 */
	public boolean isPlugSetFailed() {
		return mPlugSetFailed;
	}

	/**
	 * スマートプラグ送信失敗フラグを設定する
	 * 
	 * @param plugSetFailed スマートプラグ送信失敗フラグ
	 */
	public void setPlugSetFailed(boolean plugSetFailed) {
		this.mPlugSetFailed = plugSetFailed;
	}

	/**
	 * センサー設定値取得
	 * 
	 * @return mSensorData
	 */
	public SensorData getSensorData() {
		return mSensorData;
	}

	/**
	 * センサー設定値設定
	 * @param data
	 */
	public void setSensorData( SensorData data ) {
		mSensorData = data;
	}

    /**
     * ホーム情報取得要求の取得
     * 
     * @return リクエスト結果
     */
    public JSONObject getHomeRequestData() {
        return mHomeRequestData;
    }

    /**
     * ホーム情報取得要求の設定
     * 
     * @param homeRequestData リクエスト結果
     */
    public void setHomeRequestData(JSONObject homeRequestData) {
        this.mHomeRequestData = homeRequestData;
    }

    /**
     * アプリ起動判定の取得
     * 
     */
	public boolean isStartUpApp() {
		return m_isStartUpApp;
	}
	
	/**
	 * アプリ起動判定の設定
	 * @param bFlg アプリ起動判定
	 */
	public void setStartUpApp(boolean bFlg){
		m_isStartUpApp = bFlg;
	}

	/**
	 * 起動時のViana接続監視
	 */
	public boolean isStartVianaConnect() {
		HmdectLog.i("自動VIANA接続監視：" + mbCheckStartVianaConnect);
		return mbCheckStartVianaConnect;
	}
	/**
	 * 起動時のViana接続監視
	 */
	public void setStartVianaConnect(boolean bConnect) {
		mbCheckStartVianaConnect = bConnect;
	}

	public static boolean isEnableNewAuthVersion() {
		return true;
	}

	public int getAvailableNewAuthVersion() {
		return getAvailableNewAuthVersion(getCurrentConnectedBaseNumberWrapper());
	}

	/**
	 * Returns 0 until this base's auth_id is marked sent, then the stored base version capped at
	 * 1: a stored 3 gives 1, and a stored 0 gives 0. The early return never fires while
	 * isEnableNewAuthVersion returns true.
	 */
	public int getAvailableNewAuthVersion(int baseNumber) {
		int version = 0;
		if (!isEnableNewAuthVersion()) {
			return version;
		}

		// auth_id送信済みか取得
		boolean bSendAuthID = getSendAuthID(baseNumber);
		if (bSendAuthID) {
			int baseVer = getBaseAuthVersion(baseNumber);
			version = Math.min(1, baseVer);
		}
		return version;
	}

	/**
	 * The cache is updated only after the store write succeeds, so a failed write leaves both the
	 * store and the cache unchanged.
	 */
	public void setSendAuthID(boolean bSend) {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNum = getCurrentConnectedBaseNumberWrapper();
		try {
			SecurityBaseInfoUtility.setInt(mi.getAppContext().getContentResolver(), baseNum, "send_auth_id", (bSend ? 1 : 0));
			mSendAuthID.put(baseNum, bSend);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean getSendAuthID() {
		return getSendAuthID(getCurrentConnectedBaseNumberWrapper());
	}

	/**
	 * The cache is checked first. On a miss, the stored send_auth_id is read, where 0 or missing
	 * means false, and then cached. If the read throws, false is returned without caching, so a
	 * later call retries the store.
	 */
	public boolean getSendAuthID(int baseNum) {
		boolean bSend = false;
		if (mSendAuthID.indexOfKey(baseNum) >= 0) {
			bSend = mSendAuthID.get(baseNum);
		} else {
			ModelInterface mi = ModelInterface.getInstance();
			try {
				int send = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNum, "send_auth_id", 0);
				bSend = (send != 0);
				mSendAuthID.put(baseNum, bSend);
			} catch (Exception e) {
				e.printStackTrace();
				return bSend;
			}
			bSend = mSendAuthID.get(baseNum);
		}
		return bSend;
	}


	/**
	 * Only raises the stored version. A raise also clears the sent flag, so auth_id has to be sent
	 * again for the new version. The cache takes the passed value whether or not the store was
	 * written.
	 */
	public void updateBaseAuthVersion(int version) {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNum = getCurrentConnectedBaseNumberWrapper();
		try {
			int oldVer = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNum, "auth_version", 0);
			if (oldVer < version){
				SecurityBaseInfoUtility.setInt(mi.getAppContext().getContentResolver(), baseNum, "auth_version", version);

				// 未送信に戻す
				setSendAuthID(false);
			}
			// キャッシュ設定
			mBaseAuthVersion.put(baseNum, version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setBaseAuthVersion(int version) {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNum = getCurrentConnectedBaseNumberWrapper();
		try {
			SecurityBaseInfoUtility.setInt(mi.getAppContext().getContentResolver(), baseNum, "auth_version", version);

			// キャッシュ設定
			mBaseAuthVersion.put(baseNum, version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getBaseAuthVersion() {
		return getBaseAuthVersion(getCurrentConnectedBaseNumberWrapper());
	}

	/**
	 * A cached -1 means not cached, so the store is read and its value kept. A missing stored
	 * value reads as 0. If the read throws, -1 is returned and nothing is cached, so the next call
	 * tries the store again.
	 */
	public int getBaseAuthVersion(int baseNum) {
		ModelInterface mi = ModelInterface.getInstance();
		int version = mBaseAuthVersion.get(baseNum, -1);
		if (version <= -1) {
			try {
				version = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNum, "auth_version", 0);
				mBaseAuthVersion.put(baseNum, version);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return version;
	}

	/**
	 * After clearing, the next auth reads go back to the per-base store.
	 */
	public void clearAuthCache() {
		mBaseAuthVersion.clear();
		mSendAuthID.clear();
	}

	/**
	 * Once set, the value is never read from the store again, even when it is the stored default.
	 * A throwing read returns a new empty string and leaves the field null, so the next call
	 * retries.
	 */
	public String getMyVianaID() {
		if (mMyVianaID != null) {
			return mMyVianaID;
		}

		ModelInterface mi = ModelInterface.getInstance();
		try {
			mMyVianaID = SecuritySettingsUtility.getString(mi.getAppContext().getContentResolver(), "viana_id", "");
		} catch (Exception e) {
			e.printStackTrace();
			return new String();
		}
		return mMyVianaID;
	}

	public void setBaseEnableFunctions(int functions) {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNum = getCurrentConnectedBaseNumberWrapper();
		try {
			SecurityBaseInfoUtility.setInt(mi.getAppContext().getContentResolver(), baseNum, "enable_functions", functions);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getBaseEnableFunctions() {
		int baseNum = getCurrentConnectedBaseNumberWrapper();
		return getBaseEnableFunctionsWithBaseNumber(baseNum);
	}

	public int getBaseEnableFunctionsWithBaseNumber(int baseNum) {
		ModelInterface mi = ModelInterface.getInstance();
		int functions = 0;
		try {
			functions = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNum, "enable_functions", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 0 both when nothing is stored and when the read fails, so every category check is then
		// false.
		return functions;
	}

	/**
	 * True when any bit of category is set. For example, functions 0b0110 with category 0b0011
	 * gives 0b0010, which is true, so a multi-bit category does not need all of its bits.
	 */
	public boolean getBaseEnableFunctions(int category) {
		int functions = getBaseEnableFunctions();
		return (functions & category) != 0;
	}

	/**
	 * In maintenance mode the bits come from the home info data instead of the per-base store.
	 */
	public boolean getBaseEnableFunctionForMainternanceMode(int category) {
		if (isMantenanceMode()) {
			int functions = getHomeInfoData().getBaseEnableFunctions();
			return (functions & category) != 0;
		}
		else {
			return getBaseEnableFunctions(category);
		}
	}

	public int getMyEnableFunctions() {
		return 32507;
	}

	/**
	 * There are two fallbacks: the AREA_CODE.USA code if the store read throws, and 37 if the base
	 * has no stored region.
	 */
	public int getForwardingPlace() {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNum = getCurrentConnectedBaseNumberWrapper();
		// This value survives only when the store read throws.
		int forwarding_place = AREA_CODE.USA.getCode();
		try {
			forwarding_place = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNum, "region", 37);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return forwarding_place;
	}
	
	public int getForwardingPlace(int baseNumber) {
		ModelInterface mi = ModelInterface.getInstance();
		// This value survives only when the store read throws.
		int forwarding_place = AREA_CODE.USA.getCode();
		try {
			forwarding_place = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNumber, "region", 37);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return forwarding_place;
	}

	/**
	 * HDcam Expand your Systemで選択された国を設定する
	 *
	 * @param areaCode
	 */
	public void setHdcamExpandYourSystemForwardingPlace( int areaCode ) {
		HmdectLog.d( "setHdcamExpandYourSystemForwardingPlace(" + areaCode + ")" );
		ModelInterface mi = ModelInterface.getInstance();

		try {
			SecuritySettingsUtility.setInt(mi.getAppContext().getContentResolver(), "hdcam_expand_your_system_forwarding_place", areaCode );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * HDcam Expand your Systemで選択された国を解除する
	 *
	 */
	public void clearHdcamExpandYourSystemForwardingPlace() {
		HmdectLog.d( "clearHdcamExpandYourSystemForwardingPlace()" );
		ModelInterface mi = ModelInterface.getInstance();

		try {
			// Writes -1, the same value the getter treats as no country selected.
			SecuritySettingsUtility.setInt( mi.getAppContext().getContentResolver(), "hdcam_expand_your_system_forwarding_place", -1 );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * HDcam Expand your Systemで選択された国を取得する
	 *
	 */
	public int getHdcamExpandYourSystemForwardingPlace() {
		ModelInterface mi = ModelInterface.getInstance();
		int areaCode = -1;

		try {
			areaCode = SecuritySettingsUtility.getInt( mi.getAppContext().getContentResolver(), "hdcam_expand_your_system_forwarding_place", -1 );
		} catch( Exception e ) {
			e.printStackTrace();
		}

		HmdectLog.d( "getHdcamExpandYourSystemForwardingPlace(): " + areaCode );
		return areaCode;
	}

	/**
	 * HDcam Expand your System バッジ表示設定
	 *
	 */
	public void setHdcamExpandYourSystemShowBadge( boolean bShow ) {
		ModelInterface mi = ModelInterface.getInstance();

		try {
			SecuritySettingsUtility.setInt(mi.getAppContext().getContentResolver(), "hdcam_expand_your_system_show_badge", ( bShow ? 1 : 0 ) );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * HDcam Expand your System バッジ表示設定取得
	 *
	 */
	public boolean getHdcamExpandYourSystemShowBadge() {
		// Defaults to showing the badge. Only a stored 0 hides it, and any other value shows it.
		ModelInterface mi = ModelInterface.getInstance();
		int iShowBadge = 1;

		try {
			iShowBadge = SecuritySettingsUtility.getInt(mi.getAppContext().getContentResolver(), "hdcam_expand_your_system_show_badge", 1 );
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ( (iShowBadge==0) ? false : true );
	}
	
	/**
	 * The selected country is used only for the area codes listed in isCountrySetting, and only
	 * when it has an entry in mMapPlaceFromCountry. Every other path falls back to the stored
	 * forwarding place of the connected base.
	 */
	public int getForwardingPlaceAlsoCountry() {
		int ret = AREA_CODE.USA.getCode();
		
		if ( isCountrySetting() ) {
			HomeInfoData hidata = getHomeInfoData();
			if ( hidata != null ) {
				int selectedCountry = hidata.getSelectedCountry();
				// 選択国に対応する転送先がなければ設定済みの転送先を使う
				if( !mMapPlaceFromCountry.containsKey(selectedCountry)) {
					ret =  getForwardingPlace();
				} else {
					ret = mMapPlaceFromCountry.get(selectedCountry).intValue();
				}
			} else {
				ret =  getForwardingPlace();
			}
		} else {
			ret =  getForwardingPlace();
		}
		
		return ret;
	}

	/**
	 * リージョン設定取得
	 * @return	int 0の場合　地域がUS,Canada等の共通設定の国、1の場合　それ以外
	 */
	public int getForwardingRegion() {
		// Uses the same area list as isForwardingRegionUsa, so the two must be changed together.
		// The result is 0 exactly when isForwardingRegionUsa(getForwardingPlace()) is true.
		int iArea = getForwardingPlace();

		if( iArea == AREA_CODE.USA.getCode()
		 || iArea == AREA_CODE.C.getCode()
		 || iArea == AREA_CODE.AG.getCode()
		 || iArea == AREA_CODE.LA.getCode()
		 || iArea == AREA_CODE.ME.getCode()
		 || iArea == AREA_CODE.LB.getCode()
		 || iArea == AREA_CODE.US2.getCode()
		 || iArea == AREA_CODE.C2.getCode()
		 || iArea == AREA_CODE.US3.getCode()
		 || iArea == AREA_CODE.LC.getCode() ) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * 国設定対象国か
	 * 
	 * @return true 国設定対象国, false 国設定非対象国
	 */
	public boolean isCountrySetting() {
		boolean ret = false;
		int	areaCode = getForwardingPlace();
		if ((areaCode == AREA_CODE.FX.getCode())
				|| (areaCode == AREA_CODE.NBL.getCode())
				|| (areaCode == AREA_CODE.HM.getCode())
				|| (areaCode == AREA_CODE.AZ.getCode())) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Keep this list in step with the one in getForwardingRegion.
	 */
	public boolean isForwardingRegionUsa(int forwardingRegion) {
		if( (forwardingRegion == AREA_CODE.USA.getCode())
		 || (forwardingRegion == AREA_CODE.C.getCode())
		 || (forwardingRegion == AREA_CODE.AG.getCode())
		 || (forwardingRegion == AREA_CODE.LA.getCode())
		 || (forwardingRegion == AREA_CODE.ME.getCode())
		 || (forwardingRegion == AREA_CODE.LB.getCode())
		 || (forwardingRegion == AREA_CODE.US2.getCode())
		 || (forwardingRegion == AREA_CODE.C2.getCode())
		 || (forwardingRegion == AREA_CODE.US3.getCode())
		 || (forwardingRegion == AREA_CODE.LC.getCode()) ) {
			return true;
		} else {
			return false;
		}
	}

	public void setForwardingPlace(int place) {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNum = getCurrentConnectedBaseNumberWrapper();
		try {
			SecurityBaseInfoUtility.setInt(mi.getAppContext().getContentResolver(), baseNum, "region", place);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 国コードがドイツかどうかを判定する
	 * 
	 * @return true ドイツ
	 */
	public boolean isCountryCodeGermany() {
		// This goes through getForwardingPlaceAlsoCountry, so a mapped selected country can decide
		// the result over the stored region.
		int code = getForwardingPlaceAlsoCountry();	
		if ( code == AREA_CODE.G.getCode() ) {
			return true;
		}
		return false;
	}

	/**
	 * 契約先電話番号取得
	 * 
	 * @return	契約先電話番号
	 */
	public String getContractCompanyTelNo() {
		// Returns an empty string, not null, outside Germany.
		ModelInterface mi = ModelInterface.getInstance();
		Resources res = mi.getAppContext().getResources();
		String ret = new String();
		if ( isCountryCodeGermany() ) {
			ret = res.getString(R.string.contract_company_telno_g);
		}
		return ret;
	}

	/**
	 * 契約先会社名取得
	 * 
	 * @return	契約先会社名
	 */
	public String getContractCompanyName() {
		// Returns an empty string, not null, outside Germany.
		ModelInterface mi = ModelInterface.getInstance();
		Resources res = mi.getAppContext().getResources();
		String ret = new String();
		if ( isCountryCodeGermany() ) {
			ret = res.getString(R.string.contract_company_name_g);
		}
		return ret;
	}

	/**
	 * アーム切替のみ許可する環境か判定
	 * @return	boolean trueの場合　ドイツかつ課金環境でない
	 */
	public boolean getEnvOnlyChangeArm() {
		// True only for Germany when getEnvKakin is false.
		return (isCountryCodeGermany() && !getEnvKakin());
	}
}
