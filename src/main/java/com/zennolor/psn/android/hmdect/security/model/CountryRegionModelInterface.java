/*
 * Works out which entry of a fixed Country and Region list fits the device, and answers lookups by
 * list position for device availability and the display-name string resource. The constructor
 * fills four lookup tables, so position lookups work straight away. setContext must succeed before
 * the SIM and locale can be read, and before getCountryRegionStringList is called.
 * getCurrentLocale goes from the SIM MCC to one or more country codes and then to a list position,
 * and uses the system locale's country only when no MCC can be read. Position 47 stands for any
 * country outside the tables. In unit-test mode the MCC and locale country come from protected
 * fields instead of the platform.
 */
package com.zennolor.psn.android.hmdect.security.model;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;

import java.util.HashMap;
import java.util.Locale;

/**
 * Positions 0 to 46 are the named entries, BAS_INDEX (46) is the building automation entry, and
 * LAST_NUMBER_ON_THE_COUNTRY_REGION_LIST (47) is the catch-all "other" entry returned whenever a
 * lookup fails.
 */
public class CountryRegionModelInterface {

	/**
	 * Current availability target. Both Hub and Camera.
	 */
	public static final int TARGET_HUB_CAMERA = 0;

	/**
	 * Current availability target. Hub only.
	 */
	public static final int TARGET_HUB = 2;

	/**
	 * Current availability target. Camera only.
	 */
	public static final int TARGET_CAMERA = 1;

	/**
	 * The number of data does not exist
	 */
	public static final int NOT_EXIST = -1;
	
	/**
	 * The number of last item in CountryRegion list.
	 */
	public static final int LAST_NUMBER_ON_THE_COUNTRY_REGION_LIST = 47;
	
	/**
	 * The number of BAS item in CountryRegion list.
	 */
	public static final int BAS_INDEX = 46;

	/**
	 * Constant string of default country.
	 */
	protected static final String DEFAULT_COUNTRY = "US";
	/**
	 * Null until setContext gets a non-null value; every platform read and the string list depend
	 * on it.
	 */
	private Context mContext = null;
	/**
	 * MCC (three digits) to a country code, or to several codes joined by commas where the first
	 * one is the fallback, e.g. "234" to "GB,GG,IM,JE".
	 */
	private HashMap<String, String> mMccMap = null;
	/**
	 * Country code (plus "BAS") to list position; positions must match the array order in
	 * getCountryRegionStringList.
	 */
	private HashMap<String, Integer> mDisplayOrderMap = null;
	/**
	 * List position to one of the TARGET_* values; it has keys 0 to 47.
	 */
	private HashMap<Integer, Integer> mTargetMap = null;
	/**
	 * List position to string resource id; it has keys 0 to 46 only, so position 47 has no entry
	 * here.
	 */
	private HashMap<Integer, Integer> mTargetStringMap = null;

	// for unit test
	protected String mMcc = null;
	/**
	 * Returned by getLocaleCountry in place of the system locale when mIsUnitTest is true; mMcc
	 * does the same for getMcc.
	 */
	protected String mLocaleCountry = null;
	/**
	 * When true, getMcc and getLocaleCountry return the preset fields as they are, even null, and
	 * skip the context and platform calls.
	 */
	protected boolean mIsUnitTest = false;

	// CountryRegionModelInterface instance.
	public CountryRegionModelInterface() {
		// Tables are built here, so position lookups need no context; only the SIM and locale
		// reads and the string list need setContext.
		initMap();
	}

	/**
	 * Set context for CountryRegionModelInterface.
	 * 
	 * @param context The context instance.
	 * @return True if the context was set, false if it is null.
	 */
	public boolean setContext(Context context) {
		// A null argument leaves any context set earlier in place.
		if (context == null) {
			return false;
		}
		mContext = context;
		return true;
	}
	
	/**
	 * get context
	 * 
	 * @return context The context instance.
	 */
	private Context getContext() {
		return mContext;
	}

	/**
	 * Get MCC information of current SIM card.
	 * 
	 * @return MCC of current SIM card.
	 */
	private String getMcc() {
		// An empty string is the "no MCC" result on every failure path, which makes
		// getCurrentLocale fall back to the locale country.
		String mcc = "";
		// For unit test
		if (mIsUnitTest) {
			// mMcc may be null here; getCurrentLocale treats null the same as empty.
			return mMcc;
		}

		if (getContext() == null) {
			HmdectLog.e("Context instance is null.");
			return mcc;
		}

		//Get MCC
		TelephonyManager tm = (TelephonyManager) getContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		if (null == tm) {
			HmdectLog.e("TelephonyManager instance does not get.");
			return mcc;
		}
		
		// The SIM operator string is the MCC followed by the MNC, e.g. "310260" gives MCC "310".
		String simOperator = tm.getSimOperator();
		if (null == simOperator) {
			HmdectLog.w("SIM does not insert.");
			return mcc;
		}
		// Strings shorter than 3 or longer than 6 characters are rejected; a 3-character string is
		// taken whole as the MCC.
		if ((simOperator.length() < 3) || (simOperator.length() > 6)) {
			HmdectLog.w("SimOperator string is not validate.");
			return mcc;
		}
		//Parsed MCC code from SimOperator.
		mcc = simOperator.substring(0, 3);
		return mcc;
	}

	/**
	 * Get Country information of the locale.
	 * 
	 * @return Country of this locale.
	 */
	private String getLocaleCountry() {
		String country = "";
		// For unit test
		if (mIsUnitTest) {
			return mLocaleCountry;
		}

		// The context is not used to read the locale below, but a missing context still gives an
		// empty country and so position 47.
		if (getContext() == null) {
			HmdectLog.e("Context instance is null.");
			return country;
		}

		//Get locale country
		Locale locale = Resources.getSystem().getConfiguration().locale;
		if (null == locale) {
			HmdectLog.e("Locale instance does not get.");
			return country;
		}
		// Comes from the system configuration, not the app's own resources; a locale with no
		// country gives "", which maps to position 47.
		country = locale.getCountry();
		return country;
	}

	/**
	 * Get current locale region order for Country and Region List.
	 * 
	 * @return current locale order of Country and Region List.
	 */
	public int getCurrentLocale() {
		// Both values are read up front, because the locale country is needed to choose among
		// several codes sharing one MCC.
		String mcc = getMcc();
		String localeCountry = getLocaleCountry();
		String localeStr = "";
		// A readable MCC takes priority: the locale is used only to choose among the MCC's codes,
		// or when there is no MCC at all.
		if ((null != mcc) && (!"".equals(mcc))) {

			if (mMccMap.containsKey(mcc)) {
				localeStr = mMccMap.get(mcc);
			} else {
				// An unknown MCC returns 47 at once without looking at the locale, e.g. MCC "440"
				// gives 47 even when the locale country is "US".
				return LAST_NUMBER_ON_THE_COUNTRY_REGION_LIST;
			}

			// More than two characters means a comma-joined list, since single entries are
			// two-letter codes.
			if (localeStr.length() > 2) {
				// More than one locale with registered MCC.
				// Check current locales assigned to registered MCC.
				String[] localeArray = localeStr.split(",");
				String decideCountry = "";
				// Codes in one entry are distinct, so at most one can match the locale country.
				for (String country : localeArray) {
					if (country.equals(localeCountry)) {
						decideCountry = country;
					}
				}
				if (decideCountry.equals("")) {
					// No code matches the locale, so the first code in the entry is used.
					decideCountry = localeArray[0];
				}
				return getDisplayOrderFromLocaleString(decideCountry);
			} else {
				// There is only one locale with registered MCC.
				return getDisplayOrderFromLocaleString(localeStr);
			}
		} else {
			// Check local setting
			return getDisplayOrderFromLocaleString(localeCountry);
		}
	}
	
	/**
	 * Get display order from locale string.
	 * 
	 * @param locale The string of current locale.
	 * @return the number of the displayed order on Country and Region List.
	 */
	private int getDisplayOrderFromLocaleString(String locale) {
		// Null, empty or unlisted codes all give 47, the "other" position.
		if ((null != locale) && (!"".equals(locale))) {
			if (mDisplayOrderMap.containsKey(locale)) {
				return mDisplayOrderMap.get(locale);
			}
		}
		return LAST_NUMBER_ON_THE_COUNTRY_REGION_LIST;
	}

	/**
	 * Get availability information of a target device from a country.
	 * 
	 * @param index The number in Country and Region list.
	 * @return Target device(s) which are available for the country. It should
	 *         be one of TARGET_HUB_CAMERA, TARGET_CAMERA or TARGET_HUB.
	 */
	public int getTargetDevices(Integer index) {
		// Null or unmapped positions default to TARGET_HUB_CAMERA; e.g. 43 gives TARGET_CAMERA,
		// and 18 gives TARGET_HUB.
		if ((null != index) && (mTargetMap.containsKey(index))) {
			return mTargetMap.get(index);
		}
		return TARGET_HUB_CAMERA;
	}

	/**
	 * Get a string resource id from specified country.
	 * 
	 * @param index The number in Country and Region list.
	 * @return The string resource id of the country.
	 */
	public int getCountryRegionName(Integer index) {
		// Covers 0 to 46; 47 and any other value give NOT_EXIST (-1), even though the string list
		// has an entry at 47.
		if ((null != index) && (mTargetStringMap.containsKey(index))) {
			return mTargetStringMap.get(index);
		}
		return NOT_EXIST;
	}

	/**
	 * Initialize HashMaps for this class's method.
	 */
	private void initMap() {
		// MCCs 310 to 316 all lead to "US", and 234 and 235 both lead to "GB" when no other code
		// matches the locale.
		mMccMap = new HashMap<String, String>();
		mMccMap.put("505", "AU");
		mMccMap.put("232", "AT");
		mMccMap.put("206", "BE");
		mMccMap.put("284", "BG");
		mMccMap.put("302", "CA");
		mMccMap.put("730", "CL");
		mMccMap.put("732", "CO");
		mMccMap.put("219", "HR");
		mMccMap.put("230", "CZ");
		mMccMap.put("238", "DK");
		mMccMap.put("602", "EG");
		mMccMap.put("248", "EE");
		mMccMap.put("244", "FI");
		mMccMap.put("208", "FR");
		mMccMap.put("262", "DE");
		mMccMap.put("202", "GR");
		mMccMap.put("454", "HK");
		mMccMap.put("216", "HU");
		mMccMap.put("510", "ID");
		mMccMap.put("272", "IE");
		mMccMap.put("425", "IL");
		mMccMap.put("222", "IT");
		mMccMap.put("419", "KW");
		mMccMap.put("247", "LV");
		mMccMap.put("246", "LT");
		mMccMap.put("502", "MY");
		mMccMap.put("334", "MX");
		mMccMap.put("204", "NL");
		mMccMap.put("530", "NZ");
		mMccMap.put("242", "NO");
		mMccMap.put("714", "PA");
		mMccMap.put("260", "PL");
		mMccMap.put("268", "PT");
		mMccMap.put("226", "RO");
		mMccMap.put("420", "SA");
		mMccMap.put("525", "SG");
		mMccMap.put("231", "SK");
		mMccMap.put("293", "SI");
		mMccMap.put("655", "ZA");
		mMccMap.put("214", "ES");
		mMccMap.put("240", "SE");
		mMccMap.put("228", "CH");
		mMccMap.put("466", "TW");
		mMccMap.put("520", "TH");
		mMccMap.put("234", "GB,GG,IM,JE");
		mMccMap.put("235", "GB");
		mMccMap.put("310", "US,BM,GU,MP");
		mMccMap.put("311", "US,GU");
		mMccMap.put("312", "US");
		mMccMap.put("313", "US");
		mMccMap.put("314", "US");
		mMccMap.put("315", "US");
		mMccMap.put("316", "US");

		// These positions must stay in step with mTargetMap, mTargetStringMap and the array in
		// getCountryRegionStringList; moving one without the others pairs names with the wrong
		// availability.
		mDisplayOrderMap = new HashMap<String, Integer>();
		mDisplayOrderMap.put("AU", 0);
		mDisplayOrderMap.put("AT", 1);
		mDisplayOrderMap.put("BE", 2);
		mDisplayOrderMap.put("BG", 3);
		mDisplayOrderMap.put("CA", 4);
		mDisplayOrderMap.put("CL", 5);
		mDisplayOrderMap.put("CO", 6);
		mDisplayOrderMap.put("HR", 7);
		mDisplayOrderMap.put("CZ", 8);
		mDisplayOrderMap.put("DK", 9);
		mDisplayOrderMap.put("EG", 10);
		mDisplayOrderMap.put("EE", 11);
		mDisplayOrderMap.put("FI", 12);
		mDisplayOrderMap.put("FR", 13);
		mDisplayOrderMap.put("DE", 14);
		mDisplayOrderMap.put("GR", 15);
		mDisplayOrderMap.put("HK", 16);
		mDisplayOrderMap.put("HU", 17);
		mDisplayOrderMap.put("ID", 18);
		mDisplayOrderMap.put("IE", 19);
		mDisplayOrderMap.put("IL", 20);
		mDisplayOrderMap.put("IT", 21);
		mDisplayOrderMap.put("KW", 22);
		mDisplayOrderMap.put("LV", 23);
		mDisplayOrderMap.put("LT", 24);
		mDisplayOrderMap.put("MY", 25);
		mDisplayOrderMap.put("MX", 26);
		mDisplayOrderMap.put("NL", 27);
		mDisplayOrderMap.put("NZ", 28);
		mDisplayOrderMap.put("NO", 29);
		mDisplayOrderMap.put("PA", 30);
		mDisplayOrderMap.put("PL", 31);
		mDisplayOrderMap.put("PT", 32);
		mDisplayOrderMap.put("RO", 33);
		mDisplayOrderMap.put("SA", 34);
		mDisplayOrderMap.put("SG", 35);
		mDisplayOrderMap.put("SK", 36);
		mDisplayOrderMap.put("SI", 37);
		mDisplayOrderMap.put("ZA", 38);
		mDisplayOrderMap.put("ES", 39);
		mDisplayOrderMap.put("SE", 40);
		mDisplayOrderMap.put("CH", 41);
		mDisplayOrderMap.put("TW", 42);
		mDisplayOrderMap.put("TH", 43);
		mDisplayOrderMap.put("GB", 44);
		mDisplayOrderMap.put("US", 45);
		mDisplayOrderMap.put("BAS", 46);

		// Keys run from 0 to 47; the out-of-order puts for 46 and 45 make no difference in a
		// HashMap.
		mTargetMap = new HashMap<Integer, Integer>();
		mTargetMap.put(0, TARGET_HUB);
		mTargetMap.put(1, TARGET_HUB);
		mTargetMap.put(2, TARGET_HUB_CAMERA);
		mTargetMap.put(3, TARGET_HUB_CAMERA);
		mTargetMap.put(4, TARGET_HUB_CAMERA);
		mTargetMap.put(5, TARGET_HUB);
		mTargetMap.put(6, TARGET_HUB);
		mTargetMap.put(7, TARGET_HUB_CAMERA);
		mTargetMap.put(8, TARGET_HUB_CAMERA);
		mTargetMap.put(9, TARGET_HUB_CAMERA);
		mTargetMap.put(10, TARGET_HUB);
		mTargetMap.put(11, TARGET_HUB_CAMERA);
		mTargetMap.put(12, TARGET_HUB_CAMERA);
		mTargetMap.put(13, TARGET_HUB_CAMERA);
		mTargetMap.put(14, TARGET_HUB_CAMERA);
		mTargetMap.put(15, TARGET_HUB_CAMERA);
		mTargetMap.put(16, TARGET_HUB_CAMERA);
		mTargetMap.put(17, TARGET_HUB_CAMERA);
		mTargetMap.put(18, TARGET_HUB);
		mTargetMap.put(19, TARGET_HUB_CAMERA);
		mTargetMap.put(20, TARGET_HUB);
		mTargetMap.put(21, TARGET_HUB_CAMERA);
		mTargetMap.put(22, TARGET_HUB);
		mTargetMap.put(23, TARGET_HUB_CAMERA);
		mTargetMap.put(24, TARGET_HUB_CAMERA);
		mTargetMap.put(25, TARGET_HUB);
		mTargetMap.put(26, TARGET_HUB);
		mTargetMap.put(27, TARGET_HUB_CAMERA);
		mTargetMap.put(28, TARGET_HUB_CAMERA);
		mTargetMap.put(29, TARGET_HUB_CAMERA);
		mTargetMap.put(30, TARGET_HUB);
		mTargetMap.put(31, TARGET_HUB_CAMERA);
		mTargetMap.put(32, TARGET_HUB_CAMERA);
		mTargetMap.put(33, TARGET_HUB_CAMERA);
		mTargetMap.put(34, TARGET_HUB);
		mTargetMap.put(35, TARGET_HUB);
		mTargetMap.put(36, TARGET_HUB_CAMERA);
		mTargetMap.put(37, TARGET_HUB_CAMERA);
		mTargetMap.put(38, TARGET_HUB);
		mTargetMap.put(39, TARGET_HUB_CAMERA);
		mTargetMap.put(40, TARGET_HUB_CAMERA);
		mTargetMap.put(41, TARGET_HUB_CAMERA);
		mTargetMap.put(42, TARGET_HUB);
		mTargetMap.put(43, TARGET_CAMERA);
		mTargetMap.put(44, TARGET_HUB_CAMERA);
		mTargetMap.put(46, TARGET_HUB);
		mTargetMap.put(45, TARGET_HUB_CAMERA);
		mTargetMap.put(47, TARGET_HUB_CAMERA);
		
		// No entry for 47; the "other" name comes only from getCountryRegionStringList.
		mTargetStringMap = new HashMap<Integer, Integer>();
		mTargetStringMap.put(0, R.string.country_region_australia);
		mTargetStringMap.put(1, R.string.country_region_austria);
		mTargetStringMap.put(2, R.string.country_region_belgium);
		mTargetStringMap.put(3, R.string.country_region_bulgaria);
		mTargetStringMap.put(4, R.string.country_region_canada);
		mTargetStringMap.put(5, R.string.country_region_chile);
		mTargetStringMap.put(6, R.string.country_region_colombia);
		mTargetStringMap.put(7, R.string.country_region_croatia);
		mTargetStringMap.put(8, R.string.country_region_czech_republic);
		mTargetStringMap.put(9, R.string.country_region_denmark);
		mTargetStringMap.put(10, R.string.country_region_egypt);
		mTargetStringMap.put(11, R.string.country_region_estonia);
		mTargetStringMap.put(12, R.string.country_region_finland);
		mTargetStringMap.put(13, R.string.country_region_france);
		mTargetStringMap.put(14, R.string.country_region_germany);
		mTargetStringMap.put(15, R.string.country_region_greece);
		mTargetStringMap.put(16, R.string.country_region_hong_kong);
		mTargetStringMap.put(17, R.string.country_region_hungary);
		mTargetStringMap.put(18, R.string.country_region_indonesia);
		mTargetStringMap.put(19, R.string.country_region_ireland);
		mTargetStringMap.put(20, R.string.country_region_israel);
		mTargetStringMap.put(21, R.string.country_region_italy);
		mTargetStringMap.put(22, R.string.country_region_kuwait);
		mTargetStringMap.put(23, R.string.country_region_latvia);
		mTargetStringMap.put(24, R.string.country_region_lithuania);
		mTargetStringMap.put(25, R.string.country_region_malaysia);
		mTargetStringMap.put(26, R.string.country_region_mexico);
		mTargetStringMap.put(27, R.string.country_region_netherlands);
		mTargetStringMap.put(28, R.string.country_region_new_zealand);
		mTargetStringMap.put(29, R.string.country_region_norway);
		mTargetStringMap.put(30, R.string.country_region_panama);
		mTargetStringMap.put(31, R.string.country_region_poland);
		mTargetStringMap.put(32, R.string.country_region_portugal);
		mTargetStringMap.put(33, R.string.country_region_romania);
		mTargetStringMap.put(34, R.string.country_region_saudi_arabia);
		mTargetStringMap.put(35, R.string.country_region_singapore);
		mTargetStringMap.put(36, R.string.country_region_slovakia);
		mTargetStringMap.put(37, R.string.country_region_slovenia);
		mTargetStringMap.put(38, R.string.country_region_south_africa);
		mTargetStringMap.put(39, R.string.country_region_spain);
		mTargetStringMap.put(40, R.string.country_region_sweden);
		mTargetStringMap.put(41, R.string.country_region_switzerland);
		mTargetStringMap.put(42, R.string.country_region_taiwan);
		mTargetStringMap.put(43, R.string.country_region_thailand);
		mTargetStringMap.put(44, R.string.country_region_united_kingdom);
		mTargetStringMap.put(45, R.string.country_region_united_states);
		mTargetStringMap.put(46, R.string.building_automation_system);
	}
	
	/**
	* Get the String list of Country Region.
	*
	* @return CharSequence[] the String list of Country Region.
	*/
	public CharSequence[] getCountryRegionStringList(){
			// mContext is used directly here, so setContext must have succeeded first. The array
			// has 48 entries, and entry i is the name for position i: BAS_INDEX (46) is building
			// automation and 47 is telephone_country_other.
			CharSequence[] tCountryRegionStrList =
									{mContext.getString(R.string.country_region_australia),          
									mContext.getString(R.string.country_region_austria),             
									mContext.getString(R.string.country_region_belgium),             
									mContext.getString(R.string.country_region_bulgaria),            
									mContext.getString(R.string.country_region_canada),              
									mContext.getString(R.string.country_region_chile),               
									mContext.getString(R.string.country_region_colombia),            
									mContext.getString(R.string.country_region_croatia),             
									mContext.getString(R.string.country_region_czech_republic),      
									mContext.getString(R.string.country_region_denmark),             
									mContext.getString(R.string.country_region_egypt),               
									mContext.getString(R.string.country_region_estonia),             
									mContext.getString(R.string.country_region_finland),             
									mContext.getString(R.string.country_region_france),              
									mContext.getString(R.string.country_region_germany),             
									mContext.getString(R.string.country_region_greece),              
									mContext.getString(R.string.country_region_hong_kong),           
									mContext.getString(R.string.country_region_hungary),             
									mContext.getString(R.string.country_region_indonesia),           
									mContext.getString(R.string.country_region_ireland),             
									mContext.getString(R.string.country_region_israel),              
									mContext.getString(R.string.country_region_italy),               
									mContext.getString(R.string.country_region_kuwait),              
									mContext.getString(R.string.country_region_latvia),              
									mContext.getString(R.string.country_region_lithuania),           
									mContext.getString(R.string.country_region_malaysia),            
									mContext.getString(R.string.country_region_mexico),              
									mContext.getString(R.string.country_region_netherlands),         
									mContext.getString(R.string.country_region_new_zealand),         
									mContext.getString(R.string.country_region_norway),              
									mContext.getString(R.string.country_region_panama),              
									mContext.getString(R.string.country_region_poland),              
									mContext.getString(R.string.country_region_portugal),            
									mContext.getString(R.string.country_region_romania),             
									mContext.getString(R.string.country_region_saudi_arabia),        
									mContext.getString(R.string.country_region_singapore),           
									mContext.getString(R.string.country_region_slovakia),            
									mContext.getString(R.string.country_region_slovenia),            
									mContext.getString(R.string.country_region_south_africa),        
									mContext.getString(R.string.country_region_spain),               
									mContext.getString(R.string.country_region_sweden),              
									mContext.getString(R.string.country_region_switzerland),         
									mContext.getString(R.string.country_region_taiwan),              
									mContext.getString(R.string.country_region_thailand),            
									mContext.getString(R.string.country_region_united_kingdom),      
									mContext.getString(R.string.country_region_united_states),       
									mContext.getString(R.string.building_automation_system),         
									mContext.getString(R.string.telephone_country_other)};           
			// A new array is built on each call, with strings resolved in the context's current
			// configuration.
			return tCountryRegionStrList;
	}

}
