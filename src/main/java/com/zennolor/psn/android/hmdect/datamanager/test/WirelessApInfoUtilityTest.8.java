package com.zennolor.psn.android.hmdect.datamanager.test;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo.WirelessApInfoData;
import com.zennolor.psn.android.hmdect.datamanager.utility.WirelessApInfoUtility;

import java.util.List;

/**
 * Tests for WirelessApInfoUtility.getWirelessApInfoFromID. Each test seeds the table through
 * addWirelessApInfo, queries one ID, empties the table with allClear and then reports through
 * setOutputString. A test reads only rows it inserted itself, as long as the previous test reached
 * its allClear.
 */
public class WirelessApInfoUtilityTest extends UtilityTest {
	/**
	 * Only three rows, with base indexes 1 to 3, are inserted before querying ID 100.
	 */
	public void testGetWirelessApInfoFromID_Normal_DBModified8() {
		// This value is only printed in the output line. The actual check is assertEqualNull, so a
		// lookup with no match must return null, not an empty list.
		int expected = 0;
		WirelessApInfoData sample1 = new WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "ExampleWifiAccessPoint_1";
		sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

		WirelessApInfoData sample2 = new WirelessApInfoData();
		sample2.mBaseIndex = 2;
		sample2.mSsid = "ExampleWifiAccessPoint_2";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

		WirelessApInfoData sample3 = new WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "ExampleWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		// The list is read before allClear runs, and the assertion uses it after the table is
		// emptied.
		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 100);

		// Cleanup runs before the assertion is evaluated, so a failed check still leaves an empty
		// table. If the query itself throws, this line is not reached and the rows remain for
		// later tests.
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		setOutputString("testGetWirelessApInfoFromID_Normal_DBModified8", expected+"", result+"", assertEqualNull(result));

	}

	public void testGetWirelessApInfoFromID_Normal_DBModifiedComplex1() {
		int expected = 1;
		WirelessApInfoData sample1 = new WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "ExampleWifiAccessPoint_1";
		sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

		WirelessApInfoData sample2 = new WirelessApInfoData();
		sample2.mBaseIndex = 2;
		sample2.mSsid = "ExampleWifiAccessPoint_2";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

		WirelessApInfoData sample3 = new WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "ExampleWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		// Samples 4 and 5 repeat sample 2 field for field. The Complex tests therefore run against
		// five rows, three of which share base index 2 with the same SSID and MAC.
		WirelessApInfoData sample4 = new WirelessApInfoData();
		sample4.mBaseIndex = 2;
		sample4.mSsid = "ExampleWifiAccessPoint_2";
		sample4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample4);

		WirelessApInfoData sample5 = new WirelessApInfoData();
		sample5.mBaseIndex = 2;
		sample5.mSsid = "ExampleWifiAccessPoint_2";
		sample5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample5);

		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 1);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// size() is called directly on the result. A null result ends this test with an exception
		// instead of a reported mismatch, after allClear has already run.
		setOutputString("testGetWirelessApInfoFromID_Normal_DBModifiedComplex1", expected+"", result.size()+"", assertEqualInt(expected, result.size()));

	}

	public void testGetWirelessApInfoFromID_Normal_DBModifiedComplex2() {
		int expected = 1;
		WirelessApInfoData sample1 = new WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "ExampleWifiAccessPoint_1";
		sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

		WirelessApInfoData sample2 = new WirelessApInfoData();
		sample2.mBaseIndex = 2;
		sample2.mSsid = "ExampleWifiAccessPoint_2";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

		WirelessApInfoData sample3 = new WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "ExampleWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		WirelessApInfoData sample4 = new WirelessApInfoData();
		sample4.mBaseIndex = 2;
		sample4.mSsid = "ExampleWifiAccessPoint_2";
		sample4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample4);

		WirelessApInfoData sample5 = new WirelessApInfoData();
		sample5.mBaseIndex = 2;
		sample5.mSsid = "ExampleWifiAccessPoint_2";
		sample5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample5);

		// Querying 2 must give exactly one element, even though three inserted rows carry base
		// index 2.
		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 2);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		setOutputString("testGetWirelessApInfoFromID_Normal_DBModifiedComplex2", expected+"", result.size()+"", assertEqualInt(expected, result.size()));

	}

	public void testGetWirelessApInfoFromID_Normal_DBModifiedComplex3() {
		int expected = 1;
		WirelessApInfoData sample1 = new WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "ExampleWifiAccessPoint_1";
		sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

		WirelessApInfoData sample2 = new WirelessApInfoData();
		sample2.mBaseIndex = 2;
		sample2.mSsid = "ExampleWifiAccessPoint_2";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

		WirelessApInfoData sample3 = new WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "ExampleWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		WirelessApInfoData sample4 = new WirelessApInfoData();
		sample4.mBaseIndex = 2;
		sample4.mSsid = "ExampleWifiAccessPoint_2";
		sample4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample4);

		WirelessApInfoData sample5 = new WirelessApInfoData();
		sample5.mBaseIndex = 2;
		sample5.mSsid = "ExampleWifiAccessPoint_2";
		sample5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample5);

		// The argument 5 equals the number of rows inserted, and no row has base index 5, yet
		// exactly one element is expected.
		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 5);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		setOutputString("testGetWirelessApInfoFromID_Normal_DBModifiedComplex3", expected+"", result.size()+"", assertEqualInt(expected, result.size()));

	}

	public void testGetWirelessApInfoFromID_Normal_DBModifiedComplex4() {
		int expected = 1;
		WirelessApInfoData sample1 = new WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "ExampleWifiAccessPoint_1";
		sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

		WirelessApInfoData sample2 = new WirelessApInfoData();
		sample2.mBaseIndex = 2;
		sample2.mSsid = "ExampleWifiAccessPoint_2";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

		WirelessApInfoData sample3 = new WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "ExampleWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		WirelessApInfoData sample4 = new WirelessApInfoData();
		sample4.mBaseIndex = 2;
		sample4.mSsid = "ExampleWifiAccessPoint_2";
		sample4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample4);

		WirelessApInfoData sample5 = new WirelessApInfoData();
		sample5.mBaseIndex = 2;
		sample5.mSsid = "ExampleWifiAccessPoint_2";
		sample5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample5);

		// Only five rows are inserted and none has base index 8, yet exactly one element is
		// expected. This expectation therefore does not follow from the rows added in this method
		// alone.
		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 8);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		setOutputString("testGetWirelessApInfoFromID_Normal_DBModifiedComplex4", expected+"", result.size()+"", assertEqualInt(expected, result.size()));

	}

	public void testGetWirelessApInfoFromID_Normal_DBModifiedComplex5() {
		int expected = 0;
		WirelessApInfoData sample1 = new WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "ExampleWifiAccessPoint_1";
		sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

		WirelessApInfoData sample2 = new WirelessApInfoData();
		sample2.mBaseIndex = 2;
		sample2.mSsid = "ExampleWifiAccessPoint_2";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

		WirelessApInfoData sample3 = new WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "ExampleWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		WirelessApInfoData sample4 = new WirelessApInfoData();
		sample4.mBaseIndex = 2;
		sample4.mSsid = "ExampleWifiAccessPoint_2";
		sample4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample4);

		WirelessApInfoData sample5 = new WirelessApInfoData();
		sample5.mBaseIndex = 2;
		sample5.mSsid = "ExampleWifiAccessPoint_2";
		sample5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample5);

		// This is the same null expectation as the test with three rows: adding duplicate rows
		// must not make ID 100 match.
		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 100);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// The assertion is on null, so expected = 0 above appears only in the printed output.
		setOutputString("testGetWirelessApInfoFromID_Normal_DBModifiedComplex5", expected+"", result+"", assertEqualNull(result));

	}

	/**
	 * Three rows are registered with base index 100. Elsewhere in this class, querying 100 is
	 * expected to find nothing, so those rows are stored, but the query here is for 1.
	 */
	public void testGetWirelessApInfoFromID_Normal_DBModified_RegistBaseIndexInvalid1() {
		int expected = 1;
		WirelessApInfoData sample1 = new WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "ExampleWifiAccessPoint_1";
		sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

		WirelessApInfoData sample2 = new WirelessApInfoData();
		sample2.mBaseIndex = 100;
		sample2.mSsid = "ExampleWifiAccessPoint_2";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

		WirelessApInfoData sample3 = new WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "ExampleWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		WirelessApInfoData sample4 = new WirelessApInfoData();
		sample4.mBaseIndex = 100;
		sample4.mSsid = "ExampleWifiAccessPoint_2";
		sample4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample4);

		WirelessApInfoData sample5 = new WirelessApInfoData();
		sample5.mBaseIndex = 100;
		sample5.mSsid = "ExampleWifiAccessPoint_2";
		sample5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample5);

		// Exactly one element is expected for 1, and only sample 1 has base index 1. The rows with
		// base index 100 must not add to this count.
		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 1);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		setOutputString("testGetWirelessApInfoFromID_Normal_DBModified_RegistBaseIndexInvalid1", expected+"", result.size()+"", assertEqualInt(expected, result.size()));

	}

}
