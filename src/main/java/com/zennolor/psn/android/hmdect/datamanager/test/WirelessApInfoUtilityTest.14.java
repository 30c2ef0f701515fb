package com.zennolor.psn.android.hmdect.datamanager.test;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.datamanager.utility.WirelessApInfoUtility;

import java.util.List;

/**
 * Tests WirelessApInfoUtility against the store reached through getContext().getContentResolver().
 * Each test adds its own rows and ends with allClear, so it starts from whatever the previous test
 * left behind. A test that skipped allClear would shift the counts of every test after it.
 */
public class WirelessApInfoUtilityTest extends UtilityTest{

	/**
	 * Five rows are added, and three of them are identical (base index 2, empty SSID, same
	 * address). Only sample1 carries the queried address, so the expected count of 1 holds
	 * whatever the store does with the repeated rows.
	 */
	public void testGetWirelessApInfoFromMacAddress_Normal_DBModified_RegistBaseIndexInvalid1(){
		int expected = 1;
		
		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "ExampleWifiAccessPoint_1";
		sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample2.mBaseIndex = 2;
		sample2.mSsid = "";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "ExampleWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample4 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		// This row has the same base index, SSID and address as sample2. The repeat is deliberate.
		sample4.mBaseIndex = 2;
		sample4.mSsid = "";
		sample4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample4);
		
		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample5 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample5.mBaseIndex = 2;
		sample5.mSsid = "";
		sample5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample5);

		// The lookup runs before allClear, so it still sees the rows added above.
		List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(
				getContext().getContentResolver(), "FF:FF:FF:FF:FF:FF:FF:FF");
		
		// Cleanup comes before setOutputString, so the store is emptied even if the comparison
		// fails.
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		// setOutputString takes the test name, the expected and actual values as text, and the
		// comparison result.
		setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModified_RegistBaseIndexInvalid1",
				String.valueOf(expected), String.valueOf(result.size()), assertEqualInt(expected, result.size()));
	}
	
	/**
	 * This test has the same layout as the one above, but the three repeated rows have an empty
	 * MAC address and the query asks for the empty address.
	 */
	public void testGetWirelessApInfoFromMacAddress_Normal_DBModified_RegistBaseIndexInvalid2(){
		int expected = 8;
		
		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "ExampleWifiAccessPoint_1";
		sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample2.mBaseIndex = 2;
		sample2.mSsid = "";
		// An empty string, not null, is stored as the address.
		sample2.mMacAddress = "";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "ExampleWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample4 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample4.mBaseIndex = 2;
		sample4.mSsid = "";
		sample4.mMacAddress = "";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample4);
		
		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample5 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample5.mBaseIndex = 2;
		sample5.mSsid = "";
		sample5.mMacAddress = "";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample5);

		List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(
				getContext().getContentResolver(), "");
		
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModified_RegistBaseIndexInvalid2",
				String.valueOf(expected), String.valueOf(result.size()), assertEqualInt(expected, result.size()));
	}
	
	/**
	 * Tests lookup after clear calls have left gaps among the stored rows.
	 */
	public void testGetWirelessApInfoFromMacAddress_Normal_DBModified_ExistInterspace1(){
		int expected = 1;
		
		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "ExampleWifiAccessPoint_2";
		sample1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample2.mBaseIndex = 1;
		sample2.mSsid = "ExampleWifiAccessPoint_2";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "ExampleWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample4 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample4.mBaseIndex = 1;
		sample4.mSsid = "ExampleWifiAccessPoint_2";
		sample4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample4);
		
		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample5 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample5.mBaseIndex = 1;
		sample5.mSsid = "ExampleWifiAccessPoint_2";
		sample5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample5);

		// Both clear calls run before the lookup, so the query sees the store with its gaps.
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);

		// Only sample3 has this address. It has base index 3 and is the third row added, so
		// neither clear(..., 2) nor clear(..., 4) can match it by either number, and the expected
		// count is 1.
		List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(
				getContext().getContentResolver(), "DD:DD:DD:DD:DD:DD:DD:DD");
		
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModified_ExistInterspace1",
				String.valueOf(expected), String.valueOf(result.size()), assertEqualInt(expected, result.size()));
	}
	
	/**
	 * The rows are the same as in the test above. This one looks up the address shared by the four
	 * base-index-1 rows.
	 */
	public void testGetWirelessApInfoFromMacAddress_Normal_DBModified_ExistInterspace2(){
		int expected = 2;
		
		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "ExampleWifiAccessPoint_2";
		sample1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample2.mBaseIndex = 1;
		sample2.mSsid = "ExampleWifiAccessPoint_2";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "ExampleWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample4 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample4.mBaseIndex = 1;
		sample4.mSsid = "ExampleWifiAccessPoint_2";
		sample4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample4);
		
		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample5 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample5.mBaseIndex = 1;
		sample5.mSsid = "ExampleWifiAccessPoint_2";
		sample5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample5);

		// None of the rows has base index 2 or 4, yet the expected count is 2 of the four matching
		// rows. That count holds only if these two clears remove two of those rows without
		// matching them by base index.
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);

		List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(
				getContext().getContentResolver(), "EE:EE:EE:EE:EE:EE:EE:EE");
		
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModified_ExistInterspace2",
				String.valueOf(expected), String.valueOf(result.size()), assertEqualInt(expected, result.size()));
	}
	
	/**
	 * The two distinct EE rows use base indexes 1 and 5, neither of which is a number passed to
	 * clear. The lookup asks for the single DD row.
	 */
	public void testGetWirelessApInfoFromMacAddress_Normal_DBModified_ExistInterspace3(){
		int expected = 1;
		
		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "ExampleWifiAccessPoint_2";
		sample1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample2.mBaseIndex = 5;
		sample2.mSsid = "ExampleWifiAccessPoint_5";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "ExampleWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample4 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample4.mBaseIndex = 5;
		sample4.mSsid = "ExampleWifiAccessPoint_5";
		sample4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample4);
		
		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample5 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample5.mBaseIndex = 1;
		sample5.mSsid = "ExampleWifiAccessPoint_2";
		sample5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample5);

		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);

		List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(
				getContext().getContentResolver(), "DD:DD:DD:DD:DD:DD:DD:DD");
		
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModified_ExistInterspace3",
				String.valueOf(expected), String.valueOf(result.size()), assertEqualInt(expected, result.size()));
	}
	
	/**
	 * Here the second and fourth rows added also have base index 2. The expected 2 therefore holds
	 * whether clear matches on base index or on the order in which rows were added.
	 */
	public void testGetWirelessApInfoFromMacAddress_Normal_DBModified_ExistInterspace4(){
		int expected = 2;
		
		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "ExampleWifiAccessPoint_2";
		sample1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample2.mBaseIndex = 2;
		sample2.mSsid = "ExampleWifiAccessPoint_5";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "ExampleWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample4 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample4.mBaseIndex = 2;
		sample4.mSsid = "ExampleWifiAccessPoint_5";
		sample4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample4);
		
		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample5 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample5.mBaseIndex = 1;
		sample5.mSsid = "ExampleWifiAccessPoint_2";
		sample5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample5);

		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);

		List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(
				getContext().getContentResolver(), "EE:EE:EE:EE:EE:EE:EE:EE");
		
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModified_ExistInterspace4",
				String.valueOf(expected), String.valueOf(result.size()), assertEqualInt(expected, result.size()));
	}
	
	/**
	 * Passes a null ContentResolver to the lookup. The check is that the result is null rather
	 * than a list.
	 */
	public void testGetWirelessApInfoFromMacAddress_Defect_DBModified_ExistInterspace(){
		int expected = 0;
		
		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "ExampleWifiAccessPoint_2";
		sample1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample2.mBaseIndex = 2;
		sample2.mSsid = "ExampleWifiAccessPoint_2";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "ExampleWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample4 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample4.mBaseIndex = 2;
		sample4.mSsid = "ExampleWifiAccessPoint_2";
		sample4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample4);
		
		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample5 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample5.mBaseIndex = 1;
		sample5.mSsid = "ExampleWifiAccessPoint_2";
		sample5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample5);

		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);

		List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(
				null, "EE:EE:EE:EE:EE:EE:EE:EE");
		
		// allClear uses the real resolver, so the rows added above are still removed.
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		// The result is turned into text by concatenation, which gives "null" for a null list,
		// whereas result.size() would throw.
		setOutputString("testGetWirelessApInfoFromMacAddress_Defect_DBModified_ExistInterspace",
				String.valueOf(expected), result+"", assertEqualNull(result));
	}
}
