package com.zennolor.psn.android.hmdect.datamanager.test;

import static com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;
import static com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo.SSID_DEFAULT_VALUE;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo.WirelessApInfoData;
import com.zennolor.psn.android.hmdect.datamanager.utility.WirelessApInfoUtility;

/**
 * Tests for WirelessApInfoUtility that run against the content resolver of the test context. Each
 * test adds rows, then clears them, then reports the expected and actual results through
 * setOutputString.
 */
public class WirelessApInfoUtilityTest extends UtilityTest {

	/**
	 * Fills ten entries with indexes 1 to 10 and expects the eleventh add to return false. The
	 * results of the first ten adds are not checked, so the test relies on all ten having been
	 * stored.
	 */
	public void testAddWirelessApInfo_SemiNormal_DBModifyAtNormal5()
	{
		
		boolean expected = false;
		
		WirelessApInfoData initialData = new WirelessApInfoData();
		initialData.mBaseIndex = 1;
		initialData.mSsid = SSID_DEFAULT_VALUE;
		initialData.mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
		
		WirelessApInfoData wirelessApdata1 = new WirelessApInfoData();
		wirelessApdata1.mBaseIndex = 1;
		// The SSID is built from the base index, so index 1 gives "PanasonicWifiAccessPoint_1" and
		// index 11 gives "PanasonicWifiAccessPoint_11".
		wirelessApdata1.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata1.mBaseIndex);
		wirelessApdata1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
	
		WirelessApInfoData wirelessApdata2 = new WirelessApInfoData();
		wirelessApdata2.mBaseIndex = 2;
		wirelessApdata2.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata2.mBaseIndex);
		wirelessApdata2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
		
		WirelessApInfoData wirelessApdata3 = new WirelessApInfoData();
		wirelessApdata3.mBaseIndex = 3;
		wirelessApdata3.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata3.mBaseIndex);
		wirelessApdata3.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		
		WirelessApInfoData wirelessApdata4 = new WirelessApInfoData();
		wirelessApdata4.mBaseIndex = 4;
		wirelessApdata4.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata4.mBaseIndex);
		wirelessApdata4.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
		
		WirelessApInfoData wirelessApdata5 = new WirelessApInfoData();
		wirelessApdata5.mBaseIndex = 5;
		wirelessApdata5.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata5.mBaseIndex);
		wirelessApdata5.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		
		WirelessApInfoData wirelessApdata6 = new WirelessApInfoData();
		wirelessApdata6.mBaseIndex = 6;
		wirelessApdata6.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata6.mBaseIndex);
		wirelessApdata6.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
		
		WirelessApInfoData wirelessApdata7 = new WirelessApInfoData();
		wirelessApdata7.mBaseIndex = 7;
		wirelessApdata7.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata7.mBaseIndex);
		wirelessApdata7.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		
		WirelessApInfoData wirelessApdata8 = new WirelessApInfoData();
		wirelessApdata8.mBaseIndex = 8;
		wirelessApdata8.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata8.mBaseIndex);
		wirelessApdata8.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
		
		WirelessApInfoData wirelessApdata9 = new WirelessApInfoData();
		wirelessApdata9.mBaseIndex = 9;
		wirelessApdata9.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata9.mBaseIndex);
		wirelessApdata9.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		
		WirelessApInfoData wirelessApdata10 = new WirelessApInfoData();
		wirelessApdata10.mBaseIndex = 10;
		wirelessApdata10.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata10.mBaseIndex);
		wirelessApdata10.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
		
		WirelessApInfoData wirelessApdata11 = new WirelessApInfoData();
		wirelessApdata11.mBaseIndex = 11;
		wirelessApdata11.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata11.mBaseIndex);
		// The eleventh entry uses an index and a MAC address that none of the first ten use.
		wirelessApdata11.mMacAddress = "DA:DA:DA:FF:FF:FF:FF:FF";
		
		// 初期登録
 		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata1);
 		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata2);
 		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata3);
 		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata4);
 		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata5);
 		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata6);
 		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata7);
 		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata8);
 		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata9);
 		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata10);
 		// 11番目にデータ追加してみる
		boolean actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata11);

		// The table is emptied before the result is reported, so later tests do not start with
		// these ten rows. If any add throws, this cleanup does not run.
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		
		// The boolean values are turned into strings for the report, and assertEqualBoolean is
		// evaluated before the output is written.
		setOutputString("testAddWirelessApInfo_SemiNormal_DBModifyAtNormal5", 
		              (new StringBuilder()).append(expected).toString(),
		              (new StringBuilder()).append(actual).toString(),
		              assertEqualBoolean(expected, actual));
	}
	
	
	
	/**
	 * Expects add to return false when it is given no content resolver and no data.
	 */
	public void testAddWirelessApInfo_Defect_RefContentResolverNull()
	{
		
		boolean expected = false;
		
		WirelessApInfoData initialData = new WirelessApInfoData();
		initialData.mBaseIndex = 1;
		initialData.mSsid = SSID_DEFAULT_VALUE;
		initialData.mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
		
		WirelessApInfoData wirelessApdata1 = new WirelessApInfoData();
		wirelessApdata1.mBaseIndex = 1;
		wirelessApdata1.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata1.mBaseIndex);
		wirelessApdata1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
	
		WirelessApInfoData wirelessApdata2 = new WirelessApInfoData();
		// A negative base index. The result of adding this entry is ignored; only the call with
		// null arguments is asserted.
		wirelessApdata2.mBaseIndex = -2;
		wirelessApdata2.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApdata2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
		
		WirelessApInfoData wirelessApdata3 = null;

		// 初期登録
 		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata1);
 		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata2);
		// Both the resolver and the data are null here, so a false result could come from either
		// null check; the result alone does not show which one returned false.
		boolean actual = WirelessApInfoUtility.addWirelessApInfo(null, wirelessApdata3);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		
		setOutputString("testAddWirelessApInfo_Defect_RefContentResolverNull", 
		              (new StringBuilder()).append(expected).toString(),
		              (new StringBuilder()).append(actual).toString(),
		              assertEqualBoolean(expected, actual));
		
	}
	
	/**
	 * Expects add to return false for null data, even after two rows have already been added.
	 */
	public void testAddWirelessApInfo_Defect_RefValueIsNull()
	{
		
		boolean expected = false;
		
		WirelessApInfoData initialData = new WirelessApInfoData();
		initialData.mBaseIndex = 1;
		initialData.mSsid = SSID_DEFAULT_VALUE;
		initialData.mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
		
		WirelessApInfoData wirelessApdata1 = new WirelessApInfoData();
		wirelessApdata1.mBaseIndex = 1;
		wirelessApdata1.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata1.mBaseIndex);
		wirelessApdata1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
	
		WirelessApInfoData wirelessApdata2 = new WirelessApInfoData();
		wirelessApdata2.mBaseIndex = -2;
		wirelessApdata2.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApdata2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
		
		// 初期登録
 		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata1);
 		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata2);
		// A valid resolver with null data isolates the data null check; the test expects false.
		boolean actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), null);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		
		setOutputString("testAddWirelessApInfo_Defect_RefValueIsNull", 
		              (new StringBuilder()).append(expected).toString(),
		              (new StringBuilder()).append(actual).toString(),
		              assertEqualBoolean(expected, actual));
		
	}

	// １件挿入
	public void testAddWirelessApInfoAll_Normal_DBInitialize()
	{

		boolean expected = true;
		
		WirelessApInfoData initialData = new WirelessApInfoData();
		initialData.mBaseIndex = 1;
		initialData.mSsid = SSID_DEFAULT_VALUE;
		initialData.mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
		
		WirelessApInfoData wirelessApdata1 = new WirelessApInfoData();
		wirelessApdata1.mBaseIndex = 1;
		wirelessApdata1.mSsid = "PanasonicWifiAccessPoint";
		wirelessApdata1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
	
		// Uses the overload that takes the index, SSID and MAC address as separate arguments
		// instead of a WirelessApInfoData object.
		boolean actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata1.mBaseIndex, wirelessApdata1.mSsid, wirelessApdata1.mMacAddress);

		// Only index 1 was added in this test, so clearing that single index leaves the table
		// empty. allClear is not needed here.
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 1);
		
        // Outputs
        
		setOutputString("testAddWirelessApInfoAll_Normal_DBInitialize", 
                (new StringBuilder()).append(expected).toString(),
                (new StringBuilder()).append(actual).toString(),
                assertEqualBoolean(expected, actual));	

	}
	
	// ３件挿入
	public void testAddWirelessApInfoAll_Normal_DBModifyAtNormal1()
	{

		boolean expected = true;
		
		WirelessApInfoData initialData = new WirelessApInfoData();
		initialData.mBaseIndex = 1;
		initialData.mSsid = SSID_DEFAULT_VALUE;
		initialData.mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
		
		WirelessApInfoData wirelessApdata1 = new WirelessApInfoData();
		wirelessApdata1.mBaseIndex = 1;
		wirelessApdata1.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata1.mBaseIndex);
		wirelessApdata1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
	
		WirelessApInfoData wirelessApdata2 = new WirelessApInfoData();
		wirelessApdata2.mBaseIndex = 2;
		wirelessApdata2.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata2.mBaseIndex);
		wirelessApdata2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
		
		WirelessApInfoData wirelessApdata3 = new WirelessApInfoData();
		wirelessApdata3.mBaseIndex = 3;
		wirelessApdata3.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata3.mBaseIndex);
		wirelessApdata3.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";
		

		
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata1.mBaseIndex, wirelessApdata1.mSsid, wirelessApdata1.mMacAddress);

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata2.mBaseIndex, wirelessApdata2.mSsid, wirelessApdata2.mMacAddress);

		// Three distinct indexes are added, but only the result of the third add is asserted.
		boolean actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata3.mBaseIndex, wirelessApdata3.mSsid, wirelessApdata3.mMacAddress);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		
        // Outputs
        
		setOutputString("testAddWirelessApInfoAll_Normal_DBModifyAtNormal1", 
                (new StringBuilder()).append(expected).toString(),
                (new StringBuilder()).append(actual).toString(),
                assertEqualBoolean(expected, actual));	

	}
	
	// ３件挿入後、2件目を消去して3件目を再登録
	public void testAddWirelessApInfoAll_Normal_DBModifyAtNormal2()
	{

		boolean expected = true;
		
		WirelessApInfoData initialData = new WirelessApInfoData();
		initialData.mBaseIndex = 1;
		initialData.mSsid = SSID_DEFAULT_VALUE;
		initialData.mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
		
		WirelessApInfoData wirelessApdata1 = new WirelessApInfoData();
		wirelessApdata1.mBaseIndex = 1;
		wirelessApdata1.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata1.mBaseIndex);
		wirelessApdata1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
	
		WirelessApInfoData wirelessApdata2 = new WirelessApInfoData();
		wirelessApdata2.mBaseIndex = 2;
		wirelessApdata2.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata2.mBaseIndex);
		wirelessApdata2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
		
		WirelessApInfoData wirelessApdata3 = new WirelessApInfoData();
		wirelessApdata3.mBaseIndex = 3;
		wirelessApdata3.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata3.mBaseIndex);
		wirelessApdata3.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";
		
		WirelessApInfoData wirelessApdata4 = new WirelessApInfoData();
		wirelessApdata4.mBaseIndex = 3;
		wirelessApdata4.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata4.mBaseIndex);
		wirelessApdata4.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";
		

		
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata1.mBaseIndex, wirelessApdata1.mSsid, wirelessApdata1.mMacAddress);

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata2.mBaseIndex, wirelessApdata2.mSsid, wirelessApdata2.mMacAddress);

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata3.mBaseIndex, wirelessApdata3.mSsid, wirelessApdata3.mMacAddress);

		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		
		// Index 3 is still stored here, since only index 2 was cleared, so this test expects
		// adding an index that already exists to return true.
		boolean actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata4.mBaseIndex, wirelessApdata4.mSsid, wirelessApdata4.mMacAddress);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		
        // Outputs
        
		setOutputString("testAddWirelessApInfoAll_Normal_DBModifyAtNormal2", 
                (new StringBuilder()).append(expected).toString(),
                (new StringBuilder()).append(actual).toString(),
                assertEqualBoolean(expected, actual));	

	}
	
	// ２件挿入後、2件目を消去して再登録
	public void testAddWirelessApInfoAll_Normal_DBModifyAtNormal3()
	{

		boolean expected = true;
		
		WirelessApInfoData initialData = new WirelessApInfoData();
		initialData.mBaseIndex = 1;
		initialData.mSsid = SSID_DEFAULT_VALUE;
		initialData.mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
		
		WirelessApInfoData wirelessApdata1 = new WirelessApInfoData();
		wirelessApdata1.mBaseIndex = 1;
		wirelessApdata1.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata1.mBaseIndex);
		wirelessApdata1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
	
		WirelessApInfoData wirelessApdata2 = new WirelessApInfoData();
		wirelessApdata2.mBaseIndex = 2;
		wirelessApdata2.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata2.mBaseIndex);
		wirelessApdata2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
		
		WirelessApInfoData wirelessApdata3 = new WirelessApInfoData();
		wirelessApdata3.mBaseIndex = 2;
		wirelessApdata3.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata3.mBaseIndex);
		wirelessApdata3.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";

		
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata1.mBaseIndex, wirelessApdata1.mSsid, wirelessApdata1.mMacAddress);

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata2.mBaseIndex, wirelessApdata2.mSsid, wirelessApdata2.mMacAddress);

		// Removes index 2 so that the next add reuses a freed index with a different MAC address.
		// The test expects it to succeed.
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		
		boolean actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata3.mBaseIndex, wirelessApdata3.mSsid, wirelessApdata3.mMacAddress);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		
        // Outputs
        
		setOutputString("testAddWirelessApInfoAll_Normal_DBModifyAtNormal3", 
                (new StringBuilder()).append(expected).toString(),
                (new StringBuilder()).append(actual).toString(),
                assertEqualBoolean(expected, actual));	

	}
	
	// SSIDとMACアドレス未設定のデータを挿入
	public void testAddWirelessApInfoAll_SemiNormal_DBModifyAtNormal1()
	{

		boolean expected = true;
		
		WirelessApInfoData initialData = new WirelessApInfoData();
		initialData.mBaseIndex = 1;
		initialData.mSsid = SSID_DEFAULT_VALUE;
		initialData.mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
		
		WirelessApInfoData wirelessApdata1 = new WirelessApInfoData();
		wirelessApdata1.mBaseIndex = 1;
		wirelessApdata1.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata1.mBaseIndex);
		wirelessApdata1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
	
		WirelessApInfoData wirelessApdata2 = new WirelessApInfoData();
		// Only the base index is set for this entry and the next one. The SSID and MAC address
		// keep whatever the WirelessApInfoData constructor gives them, and the test expects the
		// add to succeed anyway.
		wirelessApdata2.mBaseIndex = 2;
		
		WirelessApInfoData wirelessApdata3 = new WirelessApInfoData();
		wirelessApdata3.mBaseIndex = 3;


		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata1.mBaseIndex, wirelessApdata1.mSsid, wirelessApdata1.mMacAddress);

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata2.mBaseIndex, wirelessApdata2.mSsid, wirelessApdata2.mMacAddress);

		boolean actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata3.mBaseIndex, wirelessApdata3.mSsid, wirelessApdata3.mMacAddress);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		
        // Outputs
        
		setOutputString("testAddWirelessApInfoAll_SemiNormal_DBModifyAtNormal1", 
                (new StringBuilder()).append(expected).toString(),
                (new StringBuilder()).append(actual).toString(),
                assertEqualBoolean(expected, actual));	

	}
	
}
