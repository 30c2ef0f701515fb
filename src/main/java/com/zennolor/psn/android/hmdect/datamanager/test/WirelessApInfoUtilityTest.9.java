package com.zennolor.psn.android.hmdect.datamanager.test;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo.WirelessApInfoData;
import com.zennolor.psn.android.hmdect.datamanager.utility.WirelessApInfoUtility;

import java.util.List;

/**
 * Tests for WirelessApInfoUtility against the test context's content resolver. Every test that
 * adds rows ends with allClear. The ID lookups assume the store starts in that cleared state, so
 * their expected counts hold only when each test leaves it that way.
 */
public class WirelessApInfoUtilityTest extends UtilityTest {

	
	/**
	 * Two of the records below carry base index 100. The lookup of ID 5 is still expected to
	 * return exactly one row.
	 */
	public void testGetWirelessApInfoFromID_Normal_DBModified_RegistBaseIndexInvalid2(){
		int expect = 1;
		WirelessApInfoData adDate1 = new WirelessApInfoData();
		adDate1.mBaseIndex = 1;
		adDate1.mSsid = "PanasonicWifiAccessPoint_1";
		adDate1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate1);
		
		WirelessApInfoData adDate2 = new WirelessApInfoData();
		adDate2.mBaseIndex = 100;
		adDate2.mSsid = "PanasonicWifiAccessPoint_2";
		adDate2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate2);
		
		WirelessApInfoData adDate3 = new WirelessApInfoData();
		adDate3.mBaseIndex = 3;
		adDate3.mSsid = "PanasonicWifiAccessPoint_3";
		adDate3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate3);
		
		WirelessApInfoData adDate4 = new WirelessApInfoData();
		adDate4.mBaseIndex = 100;
		adDate4.mSsid = "PanasonicWifiAccessPoint_2";
		adDate4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		// adDate4 and adDate5 repeat adDate2 field for field. The duplicates are added on purpose,
		// and the count for ID 5 must still come out as one.
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate4);
		
		WirelessApInfoData adDate5 = new WirelessApInfoData();
		adDate5.mBaseIndex = 100;
		adDate5.mSsid = "PanasonicWifiAccessPoint_2";
		adDate5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate5);
		
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 5);
		// allClear runs before the assertion arguments are evaluated, so the store is reset even
		// when the assertion fails. The size is then read from the list returned before the reset.
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		setOutputString("testGetWirelessApInfoFromID_Normal_DBModified_RegistBaseIndexInvalid2",
						Integer.toString(expect),
						Integer.valueOf((datalist.size())).toString(),
						assertEqualInt(expect, datalist.size()));
	}
	
	/**
	 * Four of the five records are identical with base index 1, so the lookup cannot tell rows
	 * apart by content.
	 */
	public void testGetWirelessApInfoFromID_Normal_DBModified_ExistInterspace1(){
		int expect = 1;
		WirelessApInfoData adDate1 = new WirelessApInfoData();
		adDate1.mBaseIndex = 1;
		adDate1.mSsid = "PanasonicWifiAccessPoint_2";
		adDate1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate1);
		
		WirelessApInfoData adDate2 = new WirelessApInfoData();
		adDate2.mBaseIndex = 1;
		adDate2.mSsid = "PanasonicWifiAccessPoint_2";
		adDate2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate2);
		
		WirelessApInfoData adDate3 = new WirelessApInfoData();
		adDate3.mBaseIndex = 3;
		adDate3.mSsid = "PanasonicWifiAccessPoint_3";
		adDate3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate3);
		
		WirelessApInfoData adDate4 = new WirelessApInfoData();
		adDate4.mBaseIndex = 1;
		adDate4.mSsid = "PanasonicWifiAccessPoint_2";
		adDate4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate4);
		
		WirelessApInfoData adDate5 = new WirelessApInfoData();
		adDate5.mBaseIndex = 1;
		adDate5.mSsid = "PanasonicWifiAccessPoint_2";
		adDate5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate5);
		// Clearing IDs 2 and 4 leaves gaps. The Interspace tests look up an ID beside a gap (3 or
		// 1) or one that was cleared (2).
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 3);
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		setOutputString("testGetWirelessApInfoFromID_Normal_DBModified_ExistInterspace1",
						Integer.toString(expect),
						Integer.valueOf((datalist.size())).toString(),
						assertEqualInt(expect, datalist.size()));
	}
	
	public void testGetWirelessApInfoFromID_Normal_DBModified_ExistInterspace2(){
		int expect = 1;
		WirelessApInfoData adDate1 = new WirelessApInfoData();
		adDate1.mBaseIndex = 1;
		adDate1.mSsid = "PanasonicWifiAccessPoint_2";
		adDate1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate1);
		
		WirelessApInfoData adDate2 = new WirelessApInfoData();
		adDate2.mBaseIndex = 1;
		adDate2.mSsid = "PanasonicWifiAccessPoint_2";
		adDate2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate2);
		
		WirelessApInfoData adDate3 = new WirelessApInfoData();
		adDate3.mBaseIndex = 3;
		adDate3.mSsid = "PanasonicWifiAccessPoint_3";
		adDate3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate3);
		
		WirelessApInfoData adDate4 = new WirelessApInfoData();
		adDate4.mBaseIndex = 1;
		adDate4.mSsid = "PanasonicWifiAccessPoint_2";
		adDate4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate4);
		
		WirelessApInfoData adDate5 = new WirelessApInfoData();
		adDate5.mBaseIndex = 1;
		adDate5.mSsid = "PanasonicWifiAccessPoint_2";
		adDate5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate5);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);
		// ID 1 sits before the first cleared ID and is expected to return one row.
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 1);
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		setOutputString("testGetWirelessApInfoFromID_Normal_DBModified_ExistInterspace2",
						Integer.toString(expect),
						Integer.valueOf((datalist.size())).toString(),
						assertEqualInt(expect, datalist.size()));
	}
	
	public void testGetWirelessApInfoFromID_Normal_DBModified_ExistInterspace3(){
		int expect = 1;
		WirelessApInfoData adDate1 = new WirelessApInfoData();
		adDate1.mBaseIndex = 1;
		adDate1.mSsid = "PanasonicWifiAccessPoint_2";
		adDate1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate1);
		
		WirelessApInfoData adDate2 = new WirelessApInfoData();
		adDate2.mBaseIndex = 1;
		adDate2.mSsid = "PanasonicWifiAccessPoint_2";
		adDate2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate2);
		
		WirelessApInfoData adDate3 = new WirelessApInfoData();
		adDate3.mBaseIndex = 3;
		adDate3.mSsid = "PanasonicWifiAccessPoint_3";
		adDate3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate3);
		
		WirelessApInfoData adDate4 = new WirelessApInfoData();
		adDate4.mBaseIndex = 1;
		adDate4.mSsid = "PanasonicWifiAccessPoint_2";
		adDate4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate4);
		
		WirelessApInfoData adDate5 = new WirelessApInfoData();
		adDate5.mBaseIndex = 1;
		adDate5.mSsid = "PanasonicWifiAccessPoint_2";
		adDate5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate5);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);
		// ID 2 was cleared just above, yet one row is still expected for it. A cleared ID must
		// keep its entry rather than disappear from the lookup.
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		setOutputString("testGetWirelessApInfoFromID_Normal_DBModified_ExistInterspace3",
						Integer.toString(expect),
						Integer.valueOf((datalist.size())).toString(),
						assertEqualInt(expect, datalist.size()));
	}
	
	public void testGetWirelessApInfoFromID_Normal_DBModified_ExistInterspace4(){
		int expect = 1;
		WirelessApInfoData adDate1 = new WirelessApInfoData();
		adDate1.mBaseIndex = 1;
		adDate1.mSsid = "PanasonicWifiAccessPoint_2";
		adDate1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate1);
		
		WirelessApInfoData adDate2 = new WirelessApInfoData();
		adDate2.mBaseIndex = 2;
		adDate2.mSsid = "PanasonicWifiAccessPoint_2";
		adDate2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate2);
		
		WirelessApInfoData adDate3 = new WirelessApInfoData();
		adDate3.mBaseIndex = 3;
		adDate3.mSsid = "PanasonicWifiAccessPoint_3";
		adDate3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate3);
		
		WirelessApInfoData adDate4 = new WirelessApInfoData();
		adDate4.mBaseIndex = 2;
		adDate4.mSsid = "PanasonicWifiAccessPoint_2";
		adDate4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate4);
		
		WirelessApInfoData adDate5 = new WirelessApInfoData();
		adDate5.mBaseIndex = 1;
		adDate5.mSsid = "PanasonicWifiAccessPoint_2";
		adDate5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate5);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);
		// Same lookup as ExistInterspace3, but here two of the added records carry base index 2.
		// The result for the cleared ID is expected not to change.
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		setOutputString("testGetWirelessApInfoFromID_Normal_DBModified_ExistInterspace4",
						Integer.toString(expect),
						Integer.valueOf((datalist.size())).toString(),
						assertEqualInt(expect, datalist.size()));
	}
	
	public void testGetWirelessApInfoFromID_Defect_DBModified_ExistInterspace(){
		int expect = 0;
		WirelessApInfoData adDate1 = new WirelessApInfoData();
		adDate1.mBaseIndex = 1;
		adDate1.mSsid = "PanasonicWifiAccessPoint_2";
		adDate1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate1);
		
		WirelessApInfoData adDate2 = new WirelessApInfoData();
		adDate2.mBaseIndex = 2;
		adDate2.mSsid = "PanasonicWifiAccessPoint_2";
		adDate2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate2);
		
		WirelessApInfoData adDate3 = new WirelessApInfoData();
		adDate3.mBaseIndex = 3;
		adDate3.mSsid = "PanasonicWifiAccessPoint_3";
		adDate3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate3);
		
		WirelessApInfoData adDate4 = new WirelessApInfoData();
		adDate4.mBaseIndex = 2;
		adDate4.mSsid = "PanasonicWifiAccessPoint_2";
		adDate4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate4);
		
		WirelessApInfoData adDate5 = new WirelessApInfoData();
		adDate5.mBaseIndex = 1;
		adDate5.mSsid = "PanasonicWifiAccessPoint_2";
		adDate5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate5);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);
		// A null resolver must give a null list rather than throw. expect is only printed; the
		// check that counts is assertEqualNull.
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromID(null, 1);
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		// String concatenation prints "null" for a null list, where calling size() would throw.
		setOutputString("testGetWirelessApInfoFromID_Defect_DBModified_ExistInterspace",
						Integer.toString(expect),
						datalist + "",
						assertEqualNull(datalist));
	}
	/**
	 * Right after allClear, no row matches a named SSID. The lookup is expected to return null,
	 * not an empty list.
	 */
	public void testGetWirelessApInfoFromSsid_Normal_DBInitialize1(){
		int expect = 0;
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext().getContentResolver(), "PanasonicWifiAccessPoint_1");
		setOutputString("testGetWirelessApInfoFromSsid_Normal_DBInitialize1",
						Integer.toString(expect),
						datalist + "",
						assertEqualNull(datalist));
	}
	
	public void testGetWirelessApInfoFromSsid_Normal_DBInitialize2(){
		int expect = 10;
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		// Ten matches are expected for an empty SSID right after allClear. This count is tied to
		// the state allClear leaves, so it changes if that state does.
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext().getContentResolver(), "");
		setOutputString("testGetWirelessApInfoFromSsid_Normal_DBInitialize2",
						Integer.toString(expect),
						Integer.valueOf((datalist.size())).toString(),
						assertEqualInt(expect, datalist.size()));
	}
	
	public void testGetWirelessApInfoFromSsid_Normal_DBInitialize3(){
		int expect = 0;
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		// A null SSID is expected to give a null list, the same result as no match.
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext().getContentResolver(), null);
		setOutputString("testGetWirelessApInfoFromSsid_Normal_DBInitialize3",
						Integer.toString(expect),
						datalist + "",
						assertEqualNull(datalist));
	}
	
	public void testGetWirelessApInfoFromSsid_Normal_DBModified1(){
		int expect = 1;
		WirelessApInfoData adDate1 = new WirelessApInfoData();
		adDate1.mBaseIndex = 1;
		adDate1.mSsid = "PanasonicWifiAccessPoint_1";
		adDate1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate1);
		// The row added just above must be found by its SSID. allClear then removes it before the
		// assertion runs.
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext().getContentResolver(), "PanasonicWifiAccessPoint_1");
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		setOutputString("testGetWirelessApInfoFromSsid_Normal_DBModified1",
						Integer.toString(expect),
						Integer.valueOf((datalist.size())).toString(),
						assertEqualInt(expect, datalist.size()));
	}
}
