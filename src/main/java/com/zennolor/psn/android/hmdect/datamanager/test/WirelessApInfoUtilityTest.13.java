package com.zennolor.psn.android.hmdect.datamanager.test;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo.WirelessApInfoData;
import com.zennolor.psn.android.hmdect.datamanager.utility.WirelessApInfoUtility;

import java.util.List;

/**
 * Tests for WirelessApInfoUtility.getWirelessApInfoFromMacAddress. Each test seeds rows through
 * addWirelessApInfo, queries one MAC, then calls allClear so rows left by one test do not inflate
 * the counts another test expects. Results go to setOutputString as test name, expected value,
 * actual value and assertion outcome.
 */
public class WirelessApInfoUtilityTest extends UtilityTest{
	//getWirelessApInfoFromMacAddress
	/**
	 * @Test : query records by MAC address
	 * @Description : normal operation
	 */
	public void testGetWirelessApInfoFromMacAddress_Normal_DBModifiedPlural4(){
		// No seeded row carries the CC MAC, so nothing matches. The lookup is expected to return
		// null for a miss, not an empty list. The expected value 0 is only printed, because the
		// check is assertEqualNull.
		int number = 0;

		WirelessApInfoData wirelessApInfoData1 = new WirelessApInfoData();
		wirelessApInfoData1.mBaseIndex = 1;
		wirelessApInfoData1.mSsid = "PanasonicWifiAccessPoint_1";
		wirelessApInfoData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData1);
		WirelessApInfoData wirelessApInfoData2 = new WirelessApInfoData();
		wirelessApInfoData2.mBaseIndex = 2;
		wirelessApInfoData2.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApInfoData2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData2);
		WirelessApInfoData wirelessApInfoData3 = new WirelessApInfoData();
		wirelessApInfoData3.mBaseIndex = 3;
		wirelessApInfoData3.mSsid = "PanasonicWifiAccessPoint_3";
		wirelessApInfoData3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
	    WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData3);


	    // The query has to run before allClear, which empties the table this lookup reads.
	    List<WirelessApInfoData> wirelessApResultList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(getContext().getContentResolver(), "CC:CC:CC:CC:CC:CC:CC:CC");

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// String concatenation turns a null list into the text "null", so reporting a miss does
		// not throw here.
		setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModifiedPlural4" , ""+number, ""+wirelessApResultList, assertEqualNull(wirelessApResultList));
	}

	/**
	 * @Test query records by MAC address
	 * @Description semi-normal operation
	 */
	public void testGetWirelessApInfoFromMacAddress_SemiNormal_DBModifiedPlural1(){
		// The stored FF MAC is a prefix of the queried value, which carries a "none" suffix.
		// Expecting null here pins the lookup to whole-value matching, so a prefix or LIKE-style
		// match would fail this test.
		int number = 0;

		WirelessApInfoData wirelessApInfoData1 = new WirelessApInfoData();
		wirelessApInfoData1.mBaseIndex = 1;
		wirelessApInfoData1.mSsid = "PanasonicWifiAccessPoint_1";
		wirelessApInfoData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData1);
		WirelessApInfoData wirelessApInfoData2 = new WirelessApInfoData();
		wirelessApInfoData2.mBaseIndex = 2;
		wirelessApInfoData2.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApInfoData2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData2);
		WirelessApInfoData wirelessApInfoData3 = new WirelessApInfoData();
		wirelessApInfoData3.mBaseIndex = 3;
		wirelessApInfoData3.mSsid = "PanasonicWifiAccessPoint_3";
		wirelessApInfoData3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
	    WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData3);


	    List<WirelessApInfoData> wirelessApResultList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(getContext().getContentResolver(), "FF:FF:FF:FF:FF:FF:FF:FFnone");

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		setOutputString("testGetWirelessApInfoFromMacAddress_SemiNormal_DBModifiedPlural1" , ""+number, ""+wirelessApResultList, assertEqualNull(wirelessApResultList));
	}

	/**
	 * @Test query records by MAC address
	 * @Description semi-normal operation
	 */
	public void testGetWirelessApInfoFromMacAddress_SemiNormal_DBModifiedPlural2(){
		int number = 7;

		WirelessApInfoData wirelessApInfoData1 = new WirelessApInfoData();
		wirelessApInfoData1.mBaseIndex = 1;
		wirelessApInfoData1.mSsid = "PanasonicWifiAccessPoint_1";
		wirelessApInfoData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData1);
		WirelessApInfoData wirelessApInfoData2 = new WirelessApInfoData();
		wirelessApInfoData2.mBaseIndex = 2;
		wirelessApInfoData2.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApInfoData2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData2);
		WirelessApInfoData wirelessApInfoData3 = new WirelessApInfoData();
		wirelessApInfoData3.mBaseIndex = 3;
		wirelessApInfoData3.mSsid = "PanasonicWifiAccessPoint_3";
		wirelessApInfoData3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
	    WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData3);


	    List<WirelessApInfoData> wirelessApResultList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(getContext().getContentResolver(), "");

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// size() is called on the result directly, so this test throws instead of reporting a
		// failure if the empty-MAC query returns null.
		setOutputString("testGetWirelessApInfoFromMacAddress_SemiNormal_DBModifiedPlural2" , ""+number, ""+wirelessApResultList.size(), assertEqualInt(number, wirelessApResultList.size()));
	}

	/**
	 * @Test query records by MAC address
	 * @Description complex operation
	 */
	public void testGetWirelessApInfoFromMacAddress_Normal_DBModifiedComplex1(){
		// Only row 1 holds the FF MAC, so one match is expected even after the copies of row 2
		// have been added.
		int number = 1;

		WirelessApInfoData wirelessApInfoData1 = new WirelessApInfoData();
		wirelessApInfoData1.mBaseIndex = 1;
		wirelessApInfoData1.mSsid = "PanasonicWifiAccessPoint_1";
		wirelessApInfoData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData1);
		WirelessApInfoData wirelessApInfoData2 = new WirelessApInfoData();
		wirelessApInfoData2.mBaseIndex = 2;
		wirelessApInfoData2.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApInfoData2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData2);
		WirelessApInfoData wirelessApInfoData3 = new WirelessApInfoData();
		wirelessApInfoData3.mBaseIndex = 3;
		wirelessApInfoData3.mSsid = "PanasonicWifiAccessPoint_3";
		wirelessApInfoData3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
	    WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData3);

		// Rows 4 and 5 repeat row 2 field for field. These tests expect each add to create its own
		// row rather than replace the matching one, and the expected counts below depend on that.
		WirelessApInfoData wirelessApInfoData4 = new WirelessApInfoData();
		wirelessApInfoData4.mBaseIndex = 2;
		wirelessApInfoData4.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApInfoData4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData4);
		WirelessApInfoData wirelessApInfoData5 = new WirelessApInfoData();
		wirelessApInfoData5.mBaseIndex = 2;
		wirelessApInfoData5.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApInfoData5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
	    WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData5);

	    List<WirelessApInfoData> wirelessApResultList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(getContext().getContentResolver(), "FF:FF:FF:FF:FF:FF:FF:FF");

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModifiedComplex1" , ""+number, ""+wirelessApResultList.size(), assertEqualInt(number, wirelessApResultList.size()));
	}

	/**
	 * @Test query records by MAC address
	 * @Description complex operation
	 */
	public void testGetWirelessApInfoFromMacAddress_Normal_DBModifiedComplex2(){
		// The EE MAC is stored by rows 2, 4 and 5, so the expected count is 1 + 2 duplicates = 3.
		// Duplicate rows must come back as separate entries, not merged into one.
		int number = 3;

		WirelessApInfoData wirelessApInfoData1 = new WirelessApInfoData();
		wirelessApInfoData1.mBaseIndex = 1;
		wirelessApInfoData1.mSsid = "PanasonicWifiAccessPoint_1";
		wirelessApInfoData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData1);
		WirelessApInfoData wirelessApInfoData2 = new WirelessApInfoData();
		wirelessApInfoData2.mBaseIndex = 2;
		wirelessApInfoData2.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApInfoData2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData2);
		WirelessApInfoData wirelessApInfoData3 = new WirelessApInfoData();
		wirelessApInfoData3.mBaseIndex = 3;
		wirelessApInfoData3.mSsid = "PanasonicWifiAccessPoint_3";
		wirelessApInfoData3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
	    WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData3);

		WirelessApInfoData wirelessApInfoData4 = new WirelessApInfoData();
		wirelessApInfoData4.mBaseIndex = 2;
		wirelessApInfoData4.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApInfoData4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData4);
		WirelessApInfoData wirelessApInfoData5 = new WirelessApInfoData();
		wirelessApInfoData5.mBaseIndex = 2;
		wirelessApInfoData5.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApInfoData5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
	    WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData5);

	    List<WirelessApInfoData> wirelessApResultList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(getContext().getContentResolver(), "EE:EE:EE:EE:EE:EE:EE:EE");

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModifiedComplex2" , ""+number, ""+wirelessApResultList.size(), assertEqualInt(number, wirelessApResultList.size()));
	}

	/**
	 * @Test query records by MAC address
	 * @Description complex operation
	 */
	public void testGetWirelessApInfoFromMacAddress_Normal_DBModifiedComplex3(){
		// DD appears only in row 3, so the copies of row 2 must not leak into the result. The
		// expected count stays 1.
		int number = 1;

		WirelessApInfoData wirelessApInfoData1 = new WirelessApInfoData();
		wirelessApInfoData1.mBaseIndex = 1;
		wirelessApInfoData1.mSsid = "PanasonicWifiAccessPoint_1";
		wirelessApInfoData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData1);
		WirelessApInfoData wirelessApInfoData2 = new WirelessApInfoData();
		wirelessApInfoData2.mBaseIndex = 2;
		wirelessApInfoData2.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApInfoData2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData2);
		WirelessApInfoData wirelessApInfoData3 = new WirelessApInfoData();
		wirelessApInfoData3.mBaseIndex = 3;
		wirelessApInfoData3.mSsid = "PanasonicWifiAccessPoint_3";
		wirelessApInfoData3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
	    WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData3);

		WirelessApInfoData wirelessApInfoData4 = new WirelessApInfoData();
		wirelessApInfoData4.mBaseIndex = 2;
		wirelessApInfoData4.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApInfoData4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData4);
		WirelessApInfoData wirelessApInfoData5 = new WirelessApInfoData();
		wirelessApInfoData5.mBaseIndex = 2;
		wirelessApInfoData5.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApInfoData5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
	    WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData5);

	    List<WirelessApInfoData> wirelessApResultList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(getContext().getContentResolver(), "DD:DD:DD:DD:DD:DD:DD:DD");

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModifiedComplex3" , ""+number, ""+wirelessApResultList.size(), assertEqualInt(number, wirelessApResultList.size()));
	}

	/**
	 * @Test query records by MAC address
	 * @Description complex operation
	 */
	public void testGetWirelessApInfoFromMacAddress_Normal_DBModifiedComplex4(){
		// This is the same whole-value miss as the semi-normal case, now with duplicate rows
		// present. Null is still expected, so the duplicates must not turn a miss into a partial
		// match.
		int number = 0;

		WirelessApInfoData wirelessApInfoData1 = new WirelessApInfoData();
		wirelessApInfoData1.mBaseIndex = 1;
		wirelessApInfoData1.mSsid = "PanasonicWifiAccessPoint_1";
		wirelessApInfoData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData1);
		WirelessApInfoData wirelessApInfoData2 = new WirelessApInfoData();
		wirelessApInfoData2.mBaseIndex = 2;
		wirelessApInfoData2.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApInfoData2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData2);
		WirelessApInfoData wirelessApInfoData3 = new WirelessApInfoData();
		wirelessApInfoData3.mBaseIndex = 3;
		wirelessApInfoData3.mSsid = "PanasonicWifiAccessPoint_3";
		wirelessApInfoData3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
	    WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData3);

		WirelessApInfoData wirelessApInfoData4 = new WirelessApInfoData();
		wirelessApInfoData4.mBaseIndex = 2;
		wirelessApInfoData4.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApInfoData4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData4);
		WirelessApInfoData wirelessApInfoData5 = new WirelessApInfoData();
		wirelessApInfoData5.mBaseIndex = 2;
		wirelessApInfoData5.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApInfoData5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
	    WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData5);

	    List<WirelessApInfoData> wirelessApResultList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(getContext().getContentResolver(), "FF:FF:FF:FF:FF:FF:FF:FFnone");

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModifiedComplex4" , ""+number, ""+wirelessApResultList, assertEqualNull(wirelessApResultList));
	}

	/**
	 * @Test query records by MAC address
	 * @Description complex operation
	 */
	public void testGetWirelessApInfoFromMacAddress_Normal_DBModifiedComplex5(){
		// An empty MAC is expected to return every seeded row: rows 1 to 3 plus the two copies of
		// row 2, giving 3 + 2 = 5.
		int number = 5;

		WirelessApInfoData wirelessApInfoData1 = new WirelessApInfoData();
		wirelessApInfoData1.mBaseIndex = 1;
		wirelessApInfoData1.mSsid = "PanasonicWifiAccessPoint_1";
		wirelessApInfoData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData1);
		WirelessApInfoData wirelessApInfoData2 = new WirelessApInfoData();
		wirelessApInfoData2.mBaseIndex = 2;
		wirelessApInfoData2.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApInfoData2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData2);
		WirelessApInfoData wirelessApInfoData3 = new WirelessApInfoData();
		wirelessApInfoData3.mBaseIndex = 3;
		wirelessApInfoData3.mSsid = "PanasonicWifiAccessPoint_3";
		wirelessApInfoData3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
	    WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData3);

		WirelessApInfoData wirelessApInfoData4 = new WirelessApInfoData();
		wirelessApInfoData4.mBaseIndex = 2;
		wirelessApInfoData4.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApInfoData4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData4);
		WirelessApInfoData wirelessApInfoData5 = new WirelessApInfoData();
		wirelessApInfoData5.mBaseIndex = 2;
		wirelessApInfoData5.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApInfoData5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
	    WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApInfoData5);

	    List<WirelessApInfoData> wirelessApResultList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(getContext().getContentResolver(), "");

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModifiedComplex5" , ""+number, ""+wirelessApResultList.size(), assertEqualInt(number, wirelessApResultList.size()));
	}
}
