package com.zennolor.psn.android.hmdect.security.model;

import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.util.SparseIntArray;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.notification.IF_SecurityNotifyListener;
import java.util.ArrayList;
import java.util.List;

public class SecurityModelInterface implements IF_SecurityNotifyListener {

	private boolean mExitMantenance = false;
	
	/**
	 * The down tables are keyed by the current bitrate and chosen per resolution. The _High
	 * variants are used when isHighRateError is true.
	 */
	private SparseIntArray mHdcamBitrateTableFhd_High;
	private SparseIntArray mHdcamBitrateTableFhd;
	private SparseIntArray mHdcamBitrateTableHd_High;
	private SparseIntArray mHdcamBitrateTableHd;
	private SparseIntArray mHdcamBitrateTableSd_High;
	private SparseIntArray mHdcamBitrateTableSd;
	private SparseIntArray mHdcamBitrateTableWvga_High;
	private SparseIntArray mHdcamBitrateTableWvga;

	/**
	 * The up tables are keyed by the current bitrate and chosen per resolution.
	 */
	private SparseIntArray mHdcamBitrateTableFhdUp;
	private SparseIntArray mHdcamBitrateTableHdUp;
	private SparseIntArray mHdcamBitrateTableSdUp;
	private SparseIntArray mHdcamBitrateTableWvgaUp;

	/**
	 * The width is compared as a decimal string. Widths 720 and 640 share a default of 1000, and
	 * any other width gives -1.
	 */
	public int getHdcamDefaultBitrateForResolution() {
		int defaultBitrare;
		SecurityNetworkInterface smi = SecurityNetworkInterface.getInstance();
		HmdectLog.d("Width = " + smi.getWidth());
		String width = String.valueOf(smi.getWidth());
		if (width == null) {
			HmdectLog.w("width is null.");
			defaultBitrare = -1;
		} else if ("1920".equals(width)) {
			defaultBitrare = 3000;
		} else if ("1280".equals(width)) {
			defaultBitrare = 2000;
		} else if ("720".equals(width)) {
			defaultBitrare = 1000;
		} else if ("640".equals(width)) {
			defaultBitrare = 1000;
		} else {
			defaultBitrare = -1;
			HmdectLog.w("Invalid resolution.");
		}

		HmdectLog.d("width:" + width + " defaultBitrare:" + defaultBitrare);
		return defaultBitrare;
	}
	
	/**
	 * Thresholds depend on both the bitrate mode and the current rate. An unknown mode keeps the
	 * result at 1.
	 */
	public int getHdcamBitrateErrorCountThresholds(int nowBitrate) {
		int bitrateErrorCountThresholdsResult = 1;
		HmdectLog.d("nowBitrate = "+ nowBitrate);
		
		switch (getHdcamBitRateMode()) {
		case 1:
			bitrateErrorCountThresholdsResult = getHdcamBitrateErrorCountThresholdsMode1(nowBitrate);
			break;
		case 2:
			bitrateErrorCountThresholdsResult = getHdcamBitrateErrorCountThresholdsMode2(nowBitrate);
			break;
		case 3:
			bitrateErrorCountThresholdsResult = getHdcamBitrateErrorCountThresholdsMode3(nowBitrate);
			break;
		default:
			HmdectLog.w("Invalid case.");
			break;
		}
			
		HmdectLog.d("nowBitrate:" + nowBitrate
							+ " bitrateErrorCountThresholdsResult:" + bitrateErrorCountThresholdsResult);

		return bitrateErrorCountThresholdsResult;
	}

	private int getHdcamBitrateErrorCountThresholdsMode1(int nowBitrate) {
		int bitrateErrorCountThresholdsResult = 1;
		
		// A second bitrate is one below 3000 that is not the resolution default, so this branch
		// has no 3000 case. With width 1920 (default 3000), 1000 is second and gives 8; with width
		// 720 (default 1000), 1000 is the default and gives 4.
		if (!isSecondBitrate(nowBitrate)) {
			if (3000 <= nowBitrate) {
				bitrateErrorCountThresholdsResult = 1;
			} else if (2000 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 2;
			} else if (1000 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 4;
			} else if (512 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 2;
			} else if (256 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 2;
			} else if (128 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 2;
			} else {
				HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
			}
		} else {
			if (2000 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 2;
			} else if (1000 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 8;
			} else if (512 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 4;
			} else if (256 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 4;
			} else if (128 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 4;
			} else {
				HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
			}
		}

		return bitrateErrorCountThresholdsResult;
	}
	
	private int getHdcamBitrateErrorCountThresholdsMode2(int nowBitrate) {
		// The starting value of 25 is returned for any bitrate not listed.
		int bitrateErrorCountThresholdsResult = 25;
		
		if (!isSecondBitrate(nowBitrate)) {
			if (3000 <= nowBitrate) {
				bitrateErrorCountThresholdsResult = 25;
			} else if (2000 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 12;
			} else if (1000 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 6;
			} else if (512 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 3;
			} else if (256 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 3;
			} else if (128 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 3;
			} else {
				HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
			}
		} else {
			if (2000 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 24;
			} else if (1000 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 12;
			} else if (512 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 6;
			} else if (256 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 6;
			} else if (128 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 6;
			} else {
				HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
			}
		}
		return bitrateErrorCountThresholdsResult;
	}

	private int getHdcamBitrateErrorCountThresholdsMode3(int nowBitrate) {
		// The starting value of 15 is returned for any bitrate not listed.
		int bitrateErrorCountThresholdsResult = 15;

		if (!isSecondBitrate(nowBitrate)) {
			if (3000 <= nowBitrate) {
				bitrateErrorCountThresholdsResult = 15;
			} else if (2000 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 8;
			} else if (1000 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 4;
			} else if (512 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 2;
			} else if (256 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 2;
			} else if (128 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 2;
			} else {
				HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
			}
		} else {
			if (2000 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 16;
			} else if (1000 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 8;
			} else if (512 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 4;
			} else if (256 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 4;
			} else if (128 == nowBitrate) {
				bitrateErrorCountThresholdsResult = 4;
			} else {
				HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
			}
		}
		return bitrateErrorCountThresholdsResult;
	}

	// True when the bitrate is below the maximum and differs from the resolution's default
	private boolean isSecondBitrate(int nowBitrate) {
		// With width 1280 the default is 2000, so 2000 is not second but 1000 and 512 are. An
		// unknown width gives a default of -1, so every rate below 3000 counts as second.
		return nowBitrate < 3000 && getHdcamDefaultBitrateForResolution() != nowBitrate;
	}

	/**
	 * An unknown mode keeps the result at 40.
	 */
	public int getHdcamBitrateSuccessCountThresholds(int nowBitrate) {
		int result = 40;
		HmdectLog.d("nowBitrate = "+ nowBitrate);

		switch (getHdcamBitRateMode()) {
		case 1:
			result = getHdcamBitrateSuccessCountThresholdsMode1(nowBitrate);
			break;
		case 2:
			result = getHdcamBitrateSuccessCountThresholdsMode2(nowBitrate);
			break;
		case 3:
			result = getHdcamBitrateSuccessCountThresholdsMode3(nowBitrate);
			break;
		default:
			HmdectLog.w("Invalid case.");
			break;
		}

		HmdectLog.d("nowBitrate:" + nowBitrate
				+ " bitrateSuccessCountThresholdsResult:" + result);

		return result;
	}

	/**
	 * There is no case for 3000 or above, so those rates get 40 and a warning.
	 */
	private int getHdcamBitrateSuccessCountThresholdsMode1(int nowBitrate) {
		int result = 40;

		if (2000 == nowBitrate) {
			result = 40;
		} else if (1000 == nowBitrate) {
			result = 8;
		} else if (512 == nowBitrate) {
			result = 2;
		} else if (256 == nowBitrate) {
			result = 2;
		} else if (128 == nowBitrate) {
			result = 1;
		} else {
			HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
		}

		return result;
	}

	private int getHdcamBitrateSuccessCountThresholdsMode2(int nowBitrate) {
		int result = 12;

		if (2000 == nowBitrate) {
			result = 12;
		} else if (1000 == nowBitrate) {
			result = 6;
		} else if (512 == nowBitrate) {
			result = 3;
		} else if (256 == nowBitrate) {
			result = 3;
		} else if (128 == nowBitrate) {
			result = 1;
		} else {
			HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
		}

		return result;
	}

	private int getHdcamBitrateSuccessCountThresholdsMode3(int nowBitrate) {
		int result = 8;

		if (2000 == nowBitrate) {
			result = 8;
		} else if (1000 == nowBitrate) {
			result = 4;
		} else if (512 == nowBitrate) {
			result = 2;
		} else if (256 == nowBitrate) {
			result = 2;
		} else if (128 == nowBitrate) {
			result = 1;
		} else {
			HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
		}

		return result;
	}

	/**
	 * Each step down in bitrate doubles the interval, from 400 at 2000 to 6400 at 128. Rates of
	 * 3000 and above, and unexpected rates, keep 300.
	 */
	public int getHdcamBitrateErrorCheckInterval(int nowBitrate) {
		int bitrateCheckIntervalResult = 300;
		HmdectLog.d("nowBitrate = "+ nowBitrate);

		if (3000 <= nowBitrate) {
			bitrateCheckIntervalResult = 300;		//keep the default value
		} else if (2000 == nowBitrate) {
			bitrateCheckIntervalResult = 400;
		} else if (1000 == nowBitrate) {
			bitrateCheckIntervalResult = 800;
		} else if (512 == nowBitrate) {
			bitrateCheckIntervalResult = 1600;
		} else if (256 == nowBitrate) {
			bitrateCheckIntervalResult = 3200;
		} else if (128 == nowBitrate) {
			bitrateCheckIntervalResult = 6400;
		} else {
			HmdectLog.w("unexpected bitrate. bitrate = " + nowBitrate);
		}
		HmdectLog.d("nowBitrate:" + nowBitrate
				+ " bitrateCheckIntervalResult:" + bitrateCheckIntervalResult);

		return bitrateCheckIntervalResult;
	}

	/**
	 * Get the lower bitrate from the table for the current resolution.
	 * Return -1 if the table has no entry for the bitrate or the resolution is unknown.
	 */
	public int getHdcamDownBitrate(int nowBitrate, boolean isHighRateError) {
		int downBitrate = -1;

		String width = String.valueOf(SecurityNetworkInterface.getInstance().getWidth());
		// Bitrates at or above 3000 are clamped to 3000 so the exact-key table lookup still finds
		// the top entry; a current rate of 4000 is looked up as 3000.
		nowBitrate = (nowBitrate >= 3000) ?
				3000 : nowBitrate;
		
		if (width == null) {
			HmdectLog.w("width is null.");
		} else if ("1920".equals(width)) {
			downBitrate = (isHighRateError) ? 
							mHdcamBitrateTableFhd_High.get(nowBitrate, -1) : 
							mHdcamBitrateTableFhd.get(nowBitrate, -1);
		} else if ("1280".equals(width)) {
			downBitrate = (isHighRateError) ? 
							mHdcamBitrateTableHd_High.get(nowBitrate, -1) : 
							mHdcamBitrateTableHd.get(nowBitrate, -1);
		} else if ("720".equals(width)) {
			downBitrate = (isHighRateError) ? 
							mHdcamBitrateTableSd_High.get(nowBitrate, -1) : 
							mHdcamBitrateTableSd.get(nowBitrate, -1);
		} else if ("640".equals(width)) {
			downBitrate = (isHighRateError) ? 
							mHdcamBitrateTableWvga_High.get(nowBitrate, -1) : 
							mHdcamBitrateTableWvga.get(nowBitrate, -1);
		} else {
			HmdectLog.w("Invalid resolution.");
		}

		HmdectLog.d("width:" + width + " nowBitrate:" + nowBitrate
				+ " isHighRateError:" + isHighRateError
				+ " downBitrate:" + downBitrate);

		return downBitrate;
	}

	/**
	 * Unlike the down lookup, the current rate is not clamped, so it must match a table key
	 * exactly. The table result, including -1 when nothing matches, goes through
	 * convertBitrateForTcpRelayConnect before it is returned.
	 */
	public int getHdcamUpBitrate(int nowBitrate) {
		int upBitrate = -1;

		String width = String.valueOf(SecurityNetworkInterface.getInstance().getWidth());

		if (width == null) {
			HmdectLog.w("width is null.");
		} else if ("1920".equals(width)) {
			upBitrate = mHdcamBitrateTableFhdUp.get(nowBitrate, -1);
		} else if ("1280".equals(width)) {
			upBitrate = mHdcamBitrateTableHdUp.get(nowBitrate, -1);
		} else if ("720".equals(width)) {
			upBitrate = mHdcamBitrateTableSdUp.get(nowBitrate, -1);
		} else if ("640".equals(width)) {
			upBitrate = mHdcamBitrateTableWvgaUp.get(nowBitrate, -1);
		} else {
			HmdectLog.w("Invalid resolution.");
		}

		int tmprate = upBitrate;
		upBitrate = convertBitrateForTcpRelayConnect(tmprate);

		HmdectLog.d("width:" + width + " nowBitrate:" + nowBitrate + " upBitrate:" + upBitrate);

		return upBitrate;
	}

	public boolean isHdcamCountryCodeForRelayConnection(int number) {
		boolean retBool = false;
		int code = getHdcamForwardingPlace(number);

		retBool = isHdcamerasForwardingPlaceForRelayConnection(code);

		return retBool;
	}

	/**
	 * If the read throws, the USA code set above is returned.
	 */
	public int getHdcamForwardingPlace(int number) {
		int code = AREA_CODE.USA.getCode();

		try {
			code = SecurityExtDeviceInfoUtility.getInt(ModelInterface.getInstance().getAppContext()
						.getContentResolver(), number,
						"forwarding_place",
						37);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return code;
	}
	
	/**
	 * The name is stored against the currently connected camera number. A failed save is logged
	 * and an exception is only printed, so callers get no signal.
	 */
	public void saveSmartPhoneNameByHdcamNumber(String smartPhoneName) {
		try {
			boolean result = SecurityExtDeviceInfoUtility.setString(ModelInterface.getInstance().getAppContext()
							.getContentResolver(), getCurrentConnectedHdcamNumber(),
							"smartphone_name",
							smartPhoneName);
			if (!result) {
				HmdectLog.e("Save to failure. smartphoneName:" + smartPhoneName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Falls back to the device model when the stored name is missing or empty, or when the read
	 * throws.
	 */
	public String getSmartPhoneNameByHdcam() {
		String smartPhoneName = "";
		try {
			smartPhoneName = SecurityExtDeviceInfoUtility.getString(ModelInterface.getInstance().getAppContext()
					.getContentResolver(), getCurrentConnectedHdcamNumber(),
					"smartphone_name");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (smartPhoneName == null || smartPhoneName.isEmpty()) {
			smartPhoneName = Build.MODEL;
		}

		return smartPhoneName;
	}

	public void setHdcamForwardingPlace(int number, int forwardingPlace) {
		boolean result = false;
		try {
			result = SecurityExtDeviceInfoUtility.setInt(ModelInterface.getInstance().getAppContext()
					.getContentResolver(), number,
					"forwarding_place",
					forwardingPlace);
			HmdectLog.i("Save " + result + " hdcam num: " + number + " forwardingPlace:" + forwardingPlace);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean mIsShowSdcardErrDialog;
	/**
	 * The bitrate mode starts at 1 for each instance.
	 */
	private int mBitRateMode = 1;

	public boolean isShowSdcardErrDialog() {
		return mIsShowSdcardErrDialog;
	}

	public void setIsShowSdcardErrDialog(boolean isShowSdcardErrDialog) {
		HmdectLog.d("setIsShowSdcardErrDialog: " + isShowSdcardErrDialog);
		mIsShowSdcardErrDialog = isShowSdcardErrDialog;
	}

	public int getHdcamBitRateMode() {
		return mBitRateMode;
	}
	/**
	 * Cycles the mode 1 to 2 to 3 and back to 1. Any other value resets it to 1.
	 */
	public int incrementHdcamBitRateMode() {
		HmdectLog.d("incrementBitRateMode BitRateMode:" + mBitRateMode);
		switch (mBitRateMode) {
		case 1:
			mBitRateMode = 2;
			break;
		case 2:
			mBitRateMode = 3;
			break;
		case 3:
			mBitRateMode = 1;
			break;
		default:
			mBitRateMode = 1;
			break;
		}
		HmdectLog.d("incrementBitRateMode New BitRateMode:" + mBitRateMode);
		return mBitRateMode;
	}

	/**
	 * An unknown mode gives an empty name.
	 */
	public String getHdcamBitRateModeName() {
		HmdectLog.d("incrementBitRateMode BitRateMode:" + mBitRateMode);
		String name = "";
		switch (mBitRateMode) {
		case 1:
			name = "1.Smooth";
			break;
		case 2:
			name = "2.Quality";
			break;
		case 3:
			name = "3.Quality_Hith threshold";
			break;
		default:
			HmdectLog.w("Invalid case.");
			break;
		}
		return name;
	}

	/**
	 * Mode 3 tolerates more packet errors, 5.0, than modes 1 and 2, which use 2.0.
	 */
	public float getPacketErrorThreshold() {
		if (getHdcamBitRateMode() == 3) {
			return 5.0f;
		} else {
			return 2.0f;
		}
	}

	public float getPacketSuccessThreshold() {
		return 1.0f;
	}

	/**
	 * Mode 0 lists all five names, mode 1 the first four, and mode 2 only the last. Any other mode
	 * lists the first two. A new list is built on each call.
	 */
	public List<String> getSoftApList(int getMode) {
		List<String> softApList = new ArrayList<String>();
		switch (getMode) {
			case 0:
				softApList.add("PanasonicHNB600");
				softApList.add("KX-HNB600_Panasonic");
				softApList.add("HOME_NETWORK_Panasonic");
				softApList.add("Panasonic_Hub");
				softApList.add("KX-HNC800_Panasonic");
				break;
			case 1:
				softApList.add("PanasonicHNB600");
				softApList.add("KX-HNB600_Panasonic");
				softApList.add("HOME_NETWORK_Panasonic");
				softApList.add("Panasonic_Hub");
				break;
			case 2:
				softApList.add("KX-HNC800_Panasonic");
				break;
			default:
				softApList.add("PanasonicHNB600");
				softApList.add("KX-HNB600_Panasonic");
				break;
		}
		return softApList;
	}

	/**
	 * Membership is an exact, case-sensitive match against the list for that mode.
	 */
	public boolean isSoftAp(int getMode, String ssid) {
		List<String> softApList = getSoftApList(getMode);
		return softApList.contains(ssid);
	}
	
	public void setExitMantenance(boolean exitMantenance) {
		mExitMantenance = exitMantenance;
	}
	
	public boolean isExitMantenance() {
		return mExitMantenance;
	}
		
	/**
	 * Device kind 1 is counted, and a null result from the query counts as zero.
	 */
	public int getNumberHdcameraRegistered() {
		List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> hdcamListFromDb = SecurityExtDeviceInfoUtility
				.getSecurityExtDeviceInfoFromDeviceKind(ModelInterface.getInstance().getAppContext().getContentResolver(), 1, false);

		return (hdcamListFromDb != null) ? hdcamListFromDb.size() : 0;
	}

	public String getHdcamTemperatureUnit() {
		return SecuritySettingsUtility.getString(
				ModelInterface.getInstance().getAppContext().getContentResolver(),
				"hdcam_temperature_unit", "");
	}
	
	public String getString(int res) {
		return ModelInterface.getInstance().getAppContext().getString(res);
	}

	public boolean isHubConnected() {
		// The hub counts as connected when at least one base info entry exists.
		return ModelInterface.getInstance().getBaseInfoCount(true) != 0;
	}

	// Sets the HD camera temperature unit only if none is registered yet
	public void setTemperatureType(int forwardingPlace) {
		if (!"".equals(getHdcamTemperatureUnit())) {
			HmdectLog.d("Temperature units registered, not setTemperatureTypeForFirstRegist");
			return;
		}
		String tempChar;
		// Only the USA code gets Fahrenheit. Every other place gets Celsius.
		if (forwardingPlace == AREA_CODE.USA.getCode()) {
			tempChar = getString(R.string.temp_f);
		} else {
			tempChar = getString(R.string.temp_c);
		}
		boolean result = false;
		// Only these three exception types are caught, and result stays false when one is thrown.
		// Any other exception reaches the caller.
		try {
			result = SecuritySettingsUtility.setString(
					ModelInterface.getInstance().getAppContext().getContentResolver(),
					"hdcam_temperature_unit", tempChar);
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		HmdectLog.d("setTemperatureTypeForFirstRegist. Type " + tempChar + " result: " + result);
	}

	/**
	 * Fahrenheit is the default when no unit has been stored.
	 */
	public String getFanDumperTemperatureUnit() {
		return SecuritySettingsUtility.getString(ModelInterface.getInstance().getAppContext().getContentResolver(),
				"e_fan_dumper_temperature_unit", getString(R.string.temp_f));
	}

	public void setFanDumperTemperatureUnit(boolean isTempF) {
		String tempChar = getString(isTempF ? R.string.temp_f : R.string.temp_c);
		try {
			SecuritySettingsUtility.setString(ModelInterface.getInstance().getAppContext().getContentResolver(),
					"e_fan_dumper_temperature_unit", tempChar);
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing the unit to an empty string lets setTemperatureType write a unit again, because it
	 * only writes when the stored unit is empty.
	 */
	private boolean resetTemperatureTypeToDefault() {
		return SecuritySettingsUtility.setString(ModelInterface.getInstance().getAppContext().getContentResolver(),
				"hdcam_temperature_unit", "");
	}

	/**
	 * Returns -1 when the list is null, when no entry matches, or when a caught exception occurs.
	 * The first entry matching both the user-selected base and the device number wins.
	 */
	public int getHdcamNumberByDeviceNo(int deviceNo) {
		int number = -1;
		try {
			List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> dataList = SecurityExtDeviceInfoUtility
					.getSecurityExtDeviceInfoFromDeviceKind(ModelInterface.getInstance().getAppContext().getContentResolver(),
							1, false);
			if (dataList == null) {
				return number;
			}

			for (SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data : dataList) {
				if (data.baseNumber == getUserSelectedBaseNumberWrapper()
						&& data.device_no == deviceNo) {
					number = data.number;
					break;
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (CursorIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return number;
	}
}
