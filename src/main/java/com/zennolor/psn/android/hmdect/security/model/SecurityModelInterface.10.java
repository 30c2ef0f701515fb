package com.zennolor.psn.android.hmdect.security.model;
import android.content.ContentResolver;
import android.content.Context;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.DisplayNodesUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityDeviceActionInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.notification.IF_SecurityNotifyListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * セキュアモデルからの窓口クラス
 */
public class SecurityModelInterface implements IF_SecurityNotifyListener {

	/** センサー通知データ */
	private DeviceActionInfoData mNotifyDataSensor;

	/** 通知データ更新の排他用オブジェクト */
	private final Object mNotifySyncObject = new Object();

	/** カメラ異常イベントで表示するダイアログの抑止フラグ **/
	private boolean m_isDispCameraAlert = false;

	/** 自動ログイン 要求フラグ */
	private boolean mbAutoLogin = false;

	/** 取得したアクセスポイントのMac Addr */
	private String mAccessPointMacAddr = null;

	/**
	 * 初期設定が完了した後にデバイス画面へ自動遷移するための動作フラグ
	 */
	private boolean m_InitialToDeviceProfiles = false;

	/**
	 * 以前のログイン結果を保持するためのメンバ
	 */
	private int mOldLoginResult = 0;

	private boolean mbReserveVianaDisconnect = false;

	/**
	 * Holds OK until a call result is set.
	 */
	private CALL_RET_VAL mCallReturnValue = CALL_RET_VAL.OK;

	/**
	 * 基地局名アルファベット順ソート
	 *
	 */
	public static class HubNameComparator implements Comparator<BaseUnitData> {
		public int compare(BaseUnitData lhs, BaseUnitData rhs) {
			// A null rhs sorts lhs first. Null names count as "", so unnamed hubs sort before
			// named ones.
			if(rhs == null){
				return -1;
			}

			String lhsHubName = lhs.getName();
			String rhsHubName = rhs.getName();

			if (lhsHubName == null) lhsHubName = "";
			if (rhsHubName == null) rhsHubName = "";

			// Lowercasing with Locale.US makes the order case-insensitive and independent of the
			// device locale. For example "Hub a" and "hub B" compare as "hub a" < "hub b".
			String lhsHubNameLowerCase = lhsHubName.toLowerCase(Locale.US);
			String rhsHubNameLowerCase = rhsHubName.toLowerCase(Locale.US);

			return lhsHubNameLowerCase.compareTo(rhsHubNameLowerCase);
		}

	}

	/**
	 * 時刻の値としてフォーマットされていない文字列を各言語ごとの形式に変換する<br>
	 * 時刻の信頼性がない場合は区切り文字以外を“#”に置き換える<br>
	 * 解析できない場合は現在時刻を信頼性なしとして扱う
	 *
	 * @param dateStr
	 *            時刻("yyyy-MM-dd HH:mm:ss"形式の文字列)
	 * @param reliabilityOfTime
	 *            時刻の信頼性(falseの場合は“#”で表示する)
	 * @return 各言語ごとにフォーマットされた時刻
	 */
	public static String date2DisplayString(final String dateStr, boolean reliabilityOfTime) {
		Date date = null;

		try {
			// A new formatter is built on each call because SimpleDateFormat is not thread-safe
			// and this method is static. Locale.US keeps the expected digits fixed whatever the
			// device language.
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US); // パース時はフォーマット固定とする
			// Any text after a complete "yyyy-MM-dd HH:mm:ss" prefix is ignored by parse(), so
			// such input still counts as reliable.
			date = sdfDate.parse(dateStr);
		} catch (ParseException e) {
			HmdectLog.e("date2DisplayString parse error : " + dateStr);
			// On a parse failure the current time is shown, masked by '#' because
			// reliabilityOfTime is forced to false.
			date = new Date();
			reliabilityOfTime = false;
		}
		return date2DisplayString(date, reliabilityOfTime);
	}

	/**
	 * 時刻の値としてフォーマットされていない文字列を各言語ごとの形式に変換する
	 *
	 * @param dateStr
	 *            時刻("yyyy-MM-dd HH:mm:ss"形式の文字列)
	 * @return 各言語ごとにフォーマットされた時刻
	 */
	public static String date2DisplayString(final String dateStr) {
		return date2DisplayString(dateStr, true);
	}

	/**
	 * 日付の値としてフォーマットされていない文字列を各言語ごとの形式に変換する<br>
	 * 時刻の信頼性がない場合は区切り文字以外を“#”に置き換える<br>
	 * 解析できない場合は現在日付を信頼性なしとして扱う
	 *
	 * @param dateStr
	 *            日付("yyyy-MM-dd"形式の文字列)
	 * @param reliabilityOfTime
	 *            時刻の信頼性(falseの場合は“#”で表示する)
	 * @return 各言語ごとにフォーマットされた日付
	 */
	public static String dateOnly2DisplayString(final String dateStr, boolean reliabilityOfTime) {
		Date date = null;

		try {
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US); // パース時はフォーマット固定とする
			date = sdfDate.parse(dateStr);
		} catch (ParseException e) {
			HmdectLog.e("date2DisplayString parse error : " + dateStr);
			date = new Date();
			reliabilityOfTime = false;
		}
		return dateOnly2DisplayString(date, reliabilityOfTime);
	}

	/**
	 *  日付の値としてフォーマットされていない文字列を各言語ごとの日付形式に変換する<br>
	 *  時刻の信頼性がない場合は区切り文字以外を“#”に置き換える<br>
	 *  解析できない場合は現在日付を信頼性なしとして扱う
	 *
	 * @param dateStr 日付("dd-MM-yyyy"形式の文字列)
	 * @param reliabilityOfTime 時刻の信頼性(falseの場合は“#”で表示する)
	 * @return 各言語ごとにフォーマットされた日付
	 */
	public static String dateMonthYear2DisplayString(final String dateStr, boolean reliabilityOfTime) {
		Date date = null;

		try {
			SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US); // パース時はフォーマット固定とする
			date = sdfDate.parse(dateStr);
		} catch (ParseException e) {
			HmdectLog.e("date2DisplayString parse error : " + dateStr);
			date = new Date();
			reliabilityOfTime = false;
		}
		return dateOnly2DisplayString(date, reliabilityOfTime);
	}

	/**
	 *  時刻の値としてフォーマットされていない文字列を各言語ごとの形式に変換する<br>
	 *  時刻の信頼性がない場合は区切り文字以外を“#”に置き換える<br>
	 *  解析できない場合は現在時刻を信頼性なしとして扱う
	 *
	 * @param dateTime 時刻("dd-MM-yyyy HH:mm:ss"形式の文字列)
	 * @param reliabilityOfTime 時刻の信頼性(falseの場合は“#”で表示する)
	 * @return 各言語ごとにフォーマットされた時刻
	 */
	public static String timeDateMonthYear2DisplayString(final String dateTime, boolean reliabilityOfTime) {
		Date date = null;

		try {
			SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US); // パース時はフォーマット固定とする
			date = sdfDate.parse(dateTime);
		} catch (ParseException e) {
			HmdectLog.e("date2DisplayString parse error : " + dateTime);
			date = new Date();
			reliabilityOfTime = false;
		}

		return date2DisplayString(date, reliabilityOfTime);
	}

	/**
	 * 日付を各言語ごとの日付形式に変換する<br>
	 * 時刻の信頼性がない場合は区切り文字以外を“#”に置き換える
	 *
	 * @param date
	 *            日付
	 * @param reliabilityOfTime
	 *            時刻の信頼性(falseの場合は“#”で表示する)
	 * @return 各言語ごとにフォーマットされた日付
	 */
	public static String dateOnly2DisplayString(final Date date, boolean reliabilityOfTime) {
		String displaDateStr = "";

		Context context = ModelInterface.getInstance().getAppContext();
		// Without an application context the result is an empty string, whatever the reliability
		// flag.
		if (context == null) {
			HmdectLog.e("date2DisplayString context is null");
			displaDateStr = new String();
		} else {
			java.text.DateFormat fmtDate = android.text.format.DateFormat.getDateFormat(context);
			displaDateStr = "";
			displaDateStr += fmtDate.format(date);

			if (reliabilityOfTime == false) {
				// Every character except '-', '(', ')', '/', ':', ',', '.' and whitespace becomes
				// '#', so letters such as month names are masked too. For example "12/31/2020"
				// becomes "##/##/####", and "Dec 31, 2020" becomes "### ##, ####".
				displaDateStr = displaDateStr.replaceAll("[^-()/:,\\.\\s]", "#");
			}
		}
		return displaDateStr;
	}

	/**
	 * 時刻を各言語ごとの時刻形式に変換する<br>
	 * 時刻の信頼性がない場合は区切り文字以外を“#”に置き換える
	 *
	 * @param time
	 *            時刻(Date型)
	 * @param reliabilityOfTime
	 *            時刻の信頼性(falseの場合は“#”で表示する)
	 * @return 各言語ごとにフォーマットされた時刻
	 */
	public static String time2DisplayString(Date time, boolean reliabilityOfTime) {
		String displaTimeStr = "";

		Context context = ModelInterface.getInstance().getAppContext();
		if (context == null) {
			HmdectLog.e("time2DisplayString context is null");
			displaTimeStr = new String();
		} else {
			java.text.DateFormat fmtTime = android.text.format.DateFormat.getTimeFormat(context);
			displaTimeStr = fmtTime.format(time);

			if (reliabilityOfTime == false) {
				displaTimeStr = displaTimeStr.replaceAll("[^-()/:,\\.\\s]", "#");
			}
		}
		return displaTimeStr;
	}

	/**
	 * 時刻を各言語ごとの時刻形式に変換する
	 *
	 * @param time
	 *            時刻(Date型)
	 * @return 各言語ごとにフォーマットされた時刻
	 */
	public static String time2DisplayString(Date time) {
		return time2DisplayString(time, true);
	}

	/**
	 * 時刻の値としてフォーマットされていない文字列を各言語ごとの時刻形式に変換する<br>
	 * 時刻の信頼性がない場合は区切り文字以外を“#”に置き換える<br>
	 * 解析できない場合は現在時刻を信頼性なしとして扱う
	 *
	 * @param timeStr
	 *            時刻(HH:mm形式の文字列)
	 * @param reliabilityOfTime
	 *            時刻の信頼性(falseの場合は“#”で表示する)
	 * @return 各言語ごとにフォーマットされた時刻
	 */
	public static String time2DisplayString(final String timeStr, boolean reliabilityOfTime) {
		Date date = null;

		try {
			SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.US); // パース時はフォーマット固定とする
			// "HH:mm" alone yields a Date on 1970-01-01 in the default time zone. Only the time
			// part is displayed.
			date = sdfTime.parse(timeStr);
		} catch (ParseException e) {
			HmdectLog.e("time2DisplayString parse error : " + timeStr);
			date = new Date();
			reliabilityOfTime = false;
		}

		return time2DisplayString(date, reliabilityOfTime);
	}

	/**
	 * 時刻の値としてフォーマットされていない文字列を各言語ごとの時刻形式に変換する
	 *
	 * @param timeStr
	 *            時刻(HH:mm形式の文字列)
	 * @return 各言語ごとにフォーマットされた時刻
	 */
	public static String time2DisplayString(final String timeStr) {
		return time2DisplayString(timeStr, true);
	}

	/**
	 *  日時の値としてフォーマットされていない文字列を各言語ごとの時刻形式に変換する<br>
	 *  時刻の信頼性がない場合は区切り文字以外を“#”に置き換える<br>
	 *  解析できない場合は現在時刻を信頼性なしとして扱う
	 *
	 * @param dateStr 時刻("yyyy-MM-dd HH:mm:ss"形式の文字列)
	 * @param reliabilityOfTime 時刻の信頼性(falseの場合は“#”で表示する)
	 * @return 各言語ごとにフォーマットされた時刻
	 */
	public static String date2DisplayTimeString(final String dateStr, boolean reliabilityOfTime) {
		Date date = null;

		try {
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US); // パース時はフォーマット固定とする
			date = sdfDate.parse(dateStr);
		} catch (ParseException e) {
			HmdectLog.e("date2DisplayTimeString parse error : " + dateStr);
			date = new Date();
			reliabilityOfTime = false;
		}

		return time2DisplayString(date, reliabilityOfTime);
	}

	/**
	 * 日時の値としてフォーマットされていない文字列を各言語ごとの時刻形式に変換する
	 *
	 * @param dateStr
	 *            時刻("yyyy-MM-dd HH:mm:ss"形式の文字列)
	 * @return 各言語ごとにフォーマットされた時刻
	 */
	public static String date2DisplayTimeString(final String dateStr) {
		return date2DisplayTimeString(dateStr, true);
	}

	/**
	 * 時刻の値としてフォーマットされていない文字列をDate型に変換する<br>
	 * 解析できない場合は現在時刻を返す
	 *
	 * @param dateStr
	 *            時刻("yyyy-MM-dd HH:mm:ss"形式の文字列)
	 * @return 入力値のDate
	 */
	public static Date timeString2DateClass(final String dateStr) {
		// Unlike the display helpers, a parse failure returns the current time with no flag, so
		// callers cannot tell it from a real value.
		Date date = null;

		try {
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US); // パース時はフォーマット固定とする
			date = sdfDate.parse(dateStr);
		} catch (ParseException e) {
			HmdectLog.e("timeString2DateClass parse error : " + dateStr);
			date = new Date();
		}

		return date;
	}

	public boolean isDispCameraAlert() {
		return m_isDispCameraAlert;
	}

	public void setIsDispCameraAlert(boolean m_isDispCameraAlert) {
		this.m_isDispCameraAlert = m_isDispCameraAlert;
	}

	public void initDataBaseSecuritySettings() {
		ModelInterface mi = ModelInterface.getInstance();
		Context context = mi.getAppContext();
		SecuritySettingsUtility.initSecuritySettings(context.getContentResolver());
	}

	/**
	 * 全基地局の基地局情報とデバイス動作情報のDBを初期化し、認証キャッシュをクリアする
	 */
	public void initDataBaseSecurityBaseInfo() {
		ModelInterface mi = ModelInterface.getInstance();
		Context context = mi.getAppContext();
		SecurityBaseInfoUtility.initAllSecurityBaseInfo(context.getContentResolver());
		SecurityDeviceActionInfoUtility.initAllSecurityDeviceActionInfo(context.getContentResolver());
		// The auth cache is cleared after the DB rows, so nothing cached outlives the reset hub
		// data.
		clearAuthCache();
	}

	public void initDataBaseSecurityBaseInfo(int baseNumber) {
		ModelInterface mi = ModelInterface.getInstance();
		Context context = mi.getAppContext();
		SecurityBaseInfoUtility.initSecurityBaseInfo(context.getContentResolver(), baseNumber);
		SecurityDeviceActionInfoUtility.initSecurityDeviceActionInfo(context.getContentResolver(), baseNumber);
		// 機能フラグ129を持つ基地局がなくなった場合はマルチハブ利用可否を無効にする
		if(!existsHubHavingFunction(129)
				&& getMultiHubAvailability() == 1) {
			setMultiHubAvailability(0);
		}
		clearAuthCache();
	}

	/**
	 * 選択基地局の初期設定状態を取得する
	 *
	 * @return 初期設定状態
	 */
	public int getInitialSettingState() {
		int baseNum = getUserSelectedBaseNumberWrapper();
		return getInitialSettingState(baseNum);
	}

	public int getInitialSettingState(int baseNo) {
		ModelInterface mi = ModelInterface.getInstance();

		// This also sets the current connected hub to baseNo, so a read changes the state later
		// connected-hub lookups see.
		setCurrentConnectedBaseNumberWrapper(baseNo);

		int ret = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNo,
					"initial_setting_state", 0);

		return ret;
	}

	/**
	 * 初期設定状態を設定する
	 *
	 * @param initialSettingState
	 *            初期設定状態
	 */
	public void setInitialSettingState(int initialSettingState) {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNo = getUserSelectedBaseNumberWrapper();

		// The hub number is set as connected first, so the write goes to the selected hub. If it
		// is 0, the fallback still gives the selected number.
		setCurrentConnectedBaseNumberWrapper(baseNo);
		SecurityBaseInfoUtility.setInt(mi.getAppContext().getContentResolver(),
				getCurrentConnectedBaseNumberWrapper(),
				"initial_setting_state", initialSettingState);
	}

	public int getHdcamInitialSettingState() {
		int ret = 0;
		int deviceNo = getCurrentConnectedHdcamNumber();
		// With no connected HD camera the state reads as 0.
		if (deviceNo != -1) {
			ModelInterface mi = ModelInterface.getInstance();
			ret = SecurityExtDeviceInfoUtility.getInt(mi.getAppContext().getContentResolver(), deviceNo,
					"initial_setting_state", 0);
		}
		return ret;
	}

	/**
	 * HDCAM初期設定状態を設定する<br>
	 * HDCAMが接続されていない場合はExceptionを投げる
	 *
	 * @param state
	 */
	public void setHdcamInitialSettingState(int state) {
		// -1 means no HD camera is connected. A failed DB write below is only logged, not thrown.
		if (getCurrentConnectedHdcamNumber() == -1) {
			throw new IllegalStateException("HD camera is not connected.");
		}

		ModelInterface mi = ModelInterface.getInstance();
		boolean ret = SecurityExtDeviceInfoUtility.setInt(mi.getAppContext().getContentResolver(),
				getCurrentConnectedHdcamNumber(), "initial_setting_state", state);

		if (!ret) {
			HmdectLog.e("[DB] Update error.");
		}
	}

	/** HDCAMファームウェア更新通知の値 */
	private int mJsonPushNotification;

	/**
	 * HDCAMファームウェア更新通知の値を設定する
	 *
	 * @param notPushCall
	 */
	public void setHdcamFirmwareUpdateNotify(int notPushCall) {
		mJsonPushNotification = notPushCall;
	}

	/**
	 * HDCAMファームウェア更新通知の値を取得する
	 *
	 * @return
	 */
	public int getHdcamFirmwareUpdateNotify() {
		return mJsonPushNotification;
	}

	/**
	 * HDCAMファームウェア更新中かどうか
	 */
	private boolean mIsFirmwareUpdating;

	public void setHdcamFirmwareUpdating(boolean isUpdate) {
		mIsFirmwareUpdating = isUpdate;
	}

	public boolean isHdcamFirmwareUpdating() {
		return mIsFirmwareUpdating;
	}

	/**
	 * HDCAM環境が有効かどうかを判断する
	 *
	 * @return 有効なら真
	 */
	public boolean getEnvHdcamra() {
		boolean isEnv = false;

		// 機能フラグ8が有効な場合は対象外とする
		boolean isAssistant = getInstance().getBaseEnableFunctions(8);
		// Function flag 8 excludes the HD camera even when flag 64 is set.
		if (isAssistant) {
			return false;
		}

		isEnv = getBaseEnableFunctions(64);

		return isEnv;
	}

	/**
	 * HDCAMがリリース済みデバイスに含まれるかを判定する
	 *
	 * @return 含まれていればtrue
	 */
	public boolean isReleasedHdcamra() {
		boolean isReleased = false;
		List<Integer> vignetarr = DisplayNodesUtility.getReleasedDevices();

		// contains() boxes 18 to an Integer, so this matches by value, not by index.
		isReleased = vignetarr.contains(18);
		return isReleased;
	}

	/**
	 * 換気扇が有効かどうかを判断する<br>
	 * EWC設定があり、機能フラグ0x200または0x4000が有効な場合にtrueとする
	 *
	 * @return 有効ならtrue
	 */
	public boolean getEnvFan() {
		boolean isEnv = false;

		if (isEWCSetting()) {
			// 0x00000200 または 0x00004000
			if (getBaseEnableFunctions(512) || getBaseEnableFunctions(16384)) {
				isEnv = true;
			}
		}
		return isEnv;
	}

	/**
	 * 通知データのセット<br>
	 * アラートデータからセンサーの通知データを作成し、デバイス種別とアラート種別に応じた状態を設定する
	 *
	 * @param alertData
	 */
	public void setNofyDataFromAlertData(SensorAlertData alertData) {
		synchronized (mNotifySyncObject) {
			if (alertData != null) {
				// One instance is reused for every alert. It is created on first use with the
				// sensor flag set and an empty time, and each later call overwrites its device
				// fields. Readers should hold mNotifySyncObject too.
				if (mNotifyDataSensor == null) {
					mNotifyDataSensor = new DeviceActionInfoData();
					mNotifyDataSensor.setSensor(true);
					mNotifyDataSensor.setTime(new String());
				}

				int kind = alertData.getAlertKind();
				// デバイス状態用のNotifyデータに設定
				mNotifyDataSensor.setDeviceNo(alertData.getDeviceNo());
				mNotifyDataSensor.setDeviceKind(alertData.getDeviceKind());
				mNotifyDataSensor.setDeviceName(alertData.getDeviceName());
				mNotifyDataSensor.setDeviceAreaNo(alertData.getDeviceAreaNo());
				if (kind == 1) {
					switch (alertData.getDeviceKind()) {
					case 2:
						mNotifyDataSensor.setState(8);
						break;
					case 4:
						mNotifyDataSensor.setState(2);
						break;
					case 5:
						mNotifyDataSensor.setState(4);
						break;
					case 6:
						mNotifyDataSensor.setState(6);
						break;
					case 9:
						mNotifyDataSensor.setState(14);
						break;
					case 11:
						mNotifyDataSensor.setState(10);
						break;
					case 16:
						mNotifyDataSensor.setState(17);
						break;
					case 17:
						mNotifyDataSensor.setState(22);
						break;
					case 18:
						mNotifyDataSensor.setState(20);
						break;
					case 20:
						mNotifyDataSensor.setState(24);
						break;
					case 21:
						mNotifyDataSensor.setState(26);
						break;
					case 132:
						mNotifyDataSensor.setState(30);
						break;
					default:
						break;
					}
				} else {
					switch (alertData.getDeviceKind()) {
					case 2:
						mNotifyDataSensor.setState(7);
						break;
					case 4:
						mNotifyDataSensor.setState(1);
						break;
					case 5:
						mNotifyDataSensor.setState(3);
						break;
					case 6:
						mNotifyDataSensor.setState(5);
						break;
					case 10:
						mNotifyDataSensor.setState(11);
						break;
					case 11:
						mNotifyDataSensor.setState(9);
						break;
					case 16:
						mNotifyDataSensor.setState(16);
						break;
					case 17:
						mNotifyDataSensor.setState(21);
						break;
					case 18:
						mNotifyDataSensor.setState(19);
						break;
					case 20:
						mNotifyDataSensor.setState(23);
						break;
					case 21:
						mNotifyDataSensor.setState(25);
						break;
					case 132:
						mNotifyDataSensor.setState(29);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * MTU設定値を設定する
	 *
	 * @param mtuSetting
	 */
	public void setMtuSetting(int mtuSetting) {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNum = getCurrentConnectedBaseNumberWrapper();
		try {
			SecurityBaseInfoUtility.setInt(mi.getAppContext().getContentResolver(), baseNum,
					"mtu_setting", mtuSetting);
		} catch (Exception e) {
			// A failed write is only printed, so the stored MTU stays as it was.
			e.printStackTrace();
		}
	}

	/**
	 * MTU設定値を取得する
	 *
	 * @return MTU設定値
	 */
	public int getMtuSetting() {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNum = getCurrentConnectedBaseNumberWrapper();
		// Both the default and the fallback on any exception are 1, which mtuSetting2Byte maps to
		// 1280 bytes.
		int ret = 1;
		try {
			ret = SecurityBaseInfoUtility.getInt(mi.getAppContext().getContentResolver(), baseNum,
					"mtu_setting", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 選択されているMTU設定値をバイト数に変換する<br>
	 * 0は576byte、2は1500byte、それ以外は1280byteとする
	 *
	 * @param mtuSetting
	 * @return
	 */
	public int mtuSetting2Byte(int mtuSetting) {
		int byteSetting = 0;
		if (mtuSetting == 0) {
			byteSetting = 576;
		} else if (mtuSetting == 2) {
			byteSetting = 1500;
		} else {
			// Every value other than 0 and 2 ends up here, including out-of-range ones.
			byteSetting = 1280;
		}
		return byteSetting;
	}

	public void setReqAutoLogin(boolean bLogin) {
		mbAutoLogin = bLogin;
	}

	public boolean getReqAutoLogin() {
		return mbAutoLogin;
	}

	public void setAccessPointMacAddr(String MacAddr) {
		mAccessPointMacAddr = MacAddr;
	}

	public String getAccessPointMacAddr() {
		return mAccessPointMacAddr;
	}

	public boolean getAutoLoginInfo() {
		int ret = 0;
		ModelInterface mi = ModelInterface.getInstance();
		ContentResolver cr = mi.getAppContext().getContentResolver();
		// Reading the flag also sets the current connected hub to the selected one. A hub with no
		// stored value counts as auto-login on (default 1).
		int baseNo = getUserSelectedBaseNumberWrapper();
		setCurrentConnectedBaseNumberWrapper(baseNo);

		ret = SecurityBaseInfoUtility.getInt(cr, baseNo, "auto_login", 1);
		HmdectLog.i("[AutoLogin]Getting is " + ret);

		return ret == 1;
	}

	public void setAutoLoginInfo(boolean bAuto) {
		ModelInterface mi = ModelInterface.getInstance();
		ContentResolver cr = mi.getAppContext().getContentResolver();
		int baseNo = getUserSelectedBaseNumberWrapper();
		setCurrentConnectedBaseNumberWrapper(baseNo);

		int ret;
		if (bAuto) {
			ret = 1;
		} else {
			ret = 0;
		}
		SecurityBaseInfoUtility.setInt(cr, baseNo, "auto_login", ret);
		HmdectLog.d("[AutoLogin]Setting is " + ret);
	}

	/**
	 * 自端末のVIANA IDとハッシュ情報が取得済みなら true
	 */
	public boolean isGetDeviceVianaInfo() {
		// Both values are checked even after one is missing, so each missing item is logged.
		boolean bRet = true;
		ModelInterface mi = ModelInterface.getInstance();
		ContentResolver cr = mi.getAppContext().getContentResolver();

		String vianaId = SecuritySettingsUtility.getString(cr, "viana_id", "");
		String certificate = SecuritySettingsUtility.getString(cr, "certificate", "");

		if (vianaId == null || vianaId.equals("")) {
			HmdectLog.i("自端末VIANA ID未取得状態");
			bRet = false;
		}

		if (certificate == null || certificate.equals("")) {
			HmdectLog.i("自端末ハッシュ情報未取得状態");
			bRet = false;
		}

		return bRet;
	}

	/**
	 * Vianaを行うための自端末のVIANA ID取得
	 *
	 * @return true:成功
	 */
	public boolean getDeviceVianaInfo() {
		boolean bRet = false;

		// 通信開始処理
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();

		// Without a network connection nothing is requested and false is returned. Initialization
		// must come before the ID request.
		if (sni.isNetworkConnect()) {
			HmdectLog.i("vianaID getting...");
			sni.setVianaInitialize(ModelInterface.getInstance().getAppContext());
			bRet = sni.getPhoneVianaID();
		}

		if (bRet) {
			HmdectLog.i("vianaID get Success!");
		} else {
			HmdectLog.i("vianaID get Failed!");
		}

		return bRet;
	}

	/**
	 * 基地局再検索を呼び出すラッパー
	 */
	public void reSearchBase() {
		// 選択基地局のMacアドレスで基地局を再検索する
		ModelInterface mi = ModelInterface.getInstance();

		int selectBaseNo = getUserSelectedBaseNumberWrapper();
		setCurrentConnectedBaseNumberWrapper(selectBaseNo);
		DataManager.Settings.BaseInfo.BaseInfoData baseInfo = mi.getBaseInfo(selectBaseNo);
		if (baseInfo != null) {
			HmdectLog.i("[FW_Update] ReSearch");
			// 0 means no connected hub, so getCurrentConnectedBaseNumberWrapper falls back to the
			// selected hub while the search runs. The search uses the selected hub's MAC address.
			// Without stored base info nothing happens.
			setCurrentConnectedBaseNumberWrapper(0);
			mi.setExecutedSearchFromMacAddr(true);
			// 基地局検索前にタイマーを開始する
			mi.startTimer(TIMER_TYPE.SCAN);
			mi.getCallInterface().searchBaseUnit(null, baseInfo.mMacAddress);
		}
	}

	/**
	 * 設定値とデバイス一覧キャッシュをリセットする
	 */
	public void resetData() {
		clearSettingMap(); // 設定値クリア
		// null drops the device-list cache.
		setDeviceListCache(null);
	}

	/**
	 * 選択基地局No.を取得する
	 *
	 * @return 基地局No.
	 */
	public int getUserSelectedBaseNumberWrapper() {
		ModelInterface mi = ModelInterface.getInstance();
		int baseNum = mi.getUserSelectedBaseNumber();
		HmdectLog.i("base num is " + baseNum);
		return baseNum;
	}

	/**
	 * 接続基地局No.を取得する 0の場合は選択基地局No.を返す
	 *
	 * @return 基地局No.
	 */
	public int getCurrentConnectedBaseNumberWrapper() {
		ModelInterface mi = ModelInterface.getInstance();
		int con = mi.getCurrentConnectedBaseNumber();

		// 0 is treated as unset.
		if (con == 0) { // 0のときはUserSelectedBaseNumber
			con = getUserSelectedBaseNumberWrapper();
		}
		return con;
	}

	/**
	 * 現在接続されている基地局のNoを設定する
	 *
	 * @param num
	 *            設定する基地局No.
	 */
	public void setCurrentConnectedBaseNumberWrapper(int num) {
		ModelInterface mi = ModelInterface.getInstance();
		mi.setCurrentConnectedBaseNumber(num);
	}

	/**
	 * 基地局名のアルファベット順で先頭の基地局を選択基地局に設定する
	 */
	public void setAutoPreferredUserSelectedBaseNumber() {
		ModelInterface modelInterface = ModelInterface.getInstance();

		List<BaseUnitData> listBaseInfos = modelInterface.getBaseInfos(true);

		// 基地局名前のアルファベット順にソート
		Comparator<BaseUnitData> comparator = new HubNameComparator();
		// This sorts the list returned by getBaseInfos in place.
		Collections.sort(listBaseInfos, comparator);

		// With no hubs the selected hub is left unchanged.
		if (listBaseInfos.size() != 0) {
			int newNumber = 0;
			newNumber = listBaseInfos.get(0).getId();
			// 優先基地局の設定
			modelInterface.setUserSelectedBaseNumber(newNumber);
		}
	}

	public int getAutoPreferredUserSelectedBaseNumber() {
		ModelInterface modelInterface = ModelInterface.getInstance();

		List<BaseUnitData> listBaseInfos = modelInterface.getBaseInfos(true);

		// 基地局名前のアルファベット順にソート
		Comparator<BaseUnitData> comparator = new HubNameComparator();
		Collections.sort(listBaseInfos, comparator);

		if (listBaseInfos.size() != 0) {
			return listBaseInfos.get(0).getId();
		}

		// 0 is returned when there are no hubs.
		return 0;
	}

	public void setOldLoginResult(int oldCode) {
		mOldLoginResult = oldCode;
	}

	public int getOldLoginResult() {
		return mOldLoginResult;
	}

	/**
	 *
	 * @param moveTo
	 *            true:デバイス画面へ自動遷移させる場合
	 */
	public void setInitialToDeviceProfiles(boolean moveTo) {
		m_InitialToDeviceProfiles = moveTo;
	}

	public boolean getInitialToDeviceProfiles() {
		return m_InitialToDeviceProfiles;
	}

	/**
	 * VIANA切断予約フラグを設定する
	 *
	 * @param ret
	 *            - 予約する場合はtrue
	 */
	public void setReserveVianaDisconnect(boolean ret) {
		mbReserveVianaDisconnect = ret;
	}

	public boolean getReserveVianaDisconnect() {
		return mbReserveVianaDisconnect;
	}

	public void setCallReturnValue(CALL_RET_VAL retval) {
		mCallReturnValue = retval;
	}

	public CALL_RET_VAL getCallReturnValue() {
		return mCallReturnValue;
	}

	public void setConnectionStatusIconEnabled(boolean flg) {
		HmdectLog.d("setConnectionStatusIconEnabled() flg=" + flg);

		ModelInterface mi = ModelInterface.getInstance();
		ContentResolver cr = mi.getAppContext().getContentResolver();
		// Stored as 1 for enabled and 0 for disabled.
		int value = flg ? 1 : 0;
		SecuritySettingsUtility.setInt(cr, "display_status_icon", value);
	}
}
