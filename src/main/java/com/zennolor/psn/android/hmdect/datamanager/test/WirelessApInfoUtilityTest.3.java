package com.zennolor.psn.android.hmdect.datamanager.test;

import static com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;
import static com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo.SSID_DEFAULT_VALUE;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo.WirelessApInfoData;
import com.zennolor.psn.android.hmdect.datamanager.utility.WirelessApInfoUtility;

/*
 * Test methods for the wireless access point information utility: adding entries,
 * clearing entries and recording the outcome of each check.
 */
public class WirelessApInfoUtilityTest extends UtilityTest {

    /*
     * テストケース	：testAddWirelessApInfoAll_SemiNormal_DBModifyAtNormal2
     * 結果予想		：true
     * 目的			：複数登録追加
	 * 条件			：シーケンス正常系
	 * 前処理		：なし
     */
    public void testAddWirelessApInfoAll_SemiNormal_DBModifyAtNormal2() {
        // Only the return value of the last add is compared. The earlier calls' results are
        // ignored, so a failing earlier add does not fail this test.
        boolean expected = true;
        
        // 不定値用データ
        WirelessApInfoData emptyData = new WirelessApInfoData();
        emptyData.mBaseIndex = 1;
        emptyData.mSsid = SSID_DEFAULT_VALUE;
        emptyData.mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
        // １件目
        WirelessApInfoData insertData1 = new WirelessApInfoData();
        insertData1.mBaseIndex = 1;
        insertData1.mSsid = "ExampleWifiAccessPoint_1";
        insertData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        // ２件目
        WirelessApInfoData insertData2 = new WirelessApInfoData();
        insertData2.mBaseIndex = 2;
        // Null SSID and MAC for indices 2 and 3. Only the return value of the third add is
        // checked, so a failure at index 2 would not show up in the result.
        insertData2.mSsid = null;
        insertData2.mMacAddress = null;
        // ３件目
        WirelessApInfoData insertData3 = new WirelessApInfoData();
        insertData3.mBaseIndex = 3;
        insertData3.mSsid = null;
        insertData3.mMacAddress = null;
		
        // 登録実施
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData1.mBaseIndex, insertData1.mSsid, insertData1.mMacAddress);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData2.mBaseIndex, insertData2.mSsid, insertData2.mMacAddress);
        boolean result = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData3.mBaseIndex, insertData3.mSsid, insertData3.mMacAddress);
        
        // 後処理
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        // The result is captured before allClear runs, so the clean-up cannot change it. Expected
        // and actual values are turned into strings by concatenating them with an empty string.
        setOutputString("testAddWirelessApInfoAll_SemiNormal_DBModifyAtNormal2", expected + "", result + "", assertEqualBoolean(expected, result));
    }

    /*
     * テストケース	：testAddWirelessApInfoAll_SemiNormal_DBModifyAtNormal3
     * 結果予想		：true
     * 目的			：複数登録追加
	 * 条件			：シーケンス正常系
	 * 前処理		：なし
     */
    public void testAddWirelessApInfoAll_SemiNormal_DBModifyAtNormal3() {
        // True is expected for a second add that reuses a negative index already stored.
        boolean expected = true;
        
        // 不定値用データ
        WirelessApInfoData emptyData = new WirelessApInfoData();
        emptyData.mBaseIndex = 1;
        emptyData.mSsid = SSID_DEFAULT_VALUE;
        emptyData.mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
        // １件目
        WirelessApInfoData insertData1 = new WirelessApInfoData();
        insertData1.mBaseIndex = 1;
        insertData1.mSsid = "ExampleWifiAccessPoint_1";
        insertData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        // ２件目
        WirelessApInfoData insertData2 = new WirelessApInfoData();
        // Negative index -2. The expected value of true means this test assumes negative indices
        // are not rejected.
        insertData2.mBaseIndex = -2;
        insertData2.mSsid = "ExampleWifiAccessPoint_2";
        insertData2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
        // ３件目
        WirelessApInfoData insertData3 = new WirelessApInfoData();
        // Same index and SSID as the second entry, and only the MAC differs. The test expects this
        // duplicate-index add to return true.
        insertData3.mBaseIndex = -2;
        insertData3.mSsid = "ExampleWifiAccessPoint_2";
        insertData3.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";
		
        // 登録実施
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData1.mBaseIndex, insertData1.mSsid, insertData1.mMacAddress);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData2.mBaseIndex, insertData2.mSsid, insertData2.mMacAddress);
        boolean result = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData3.mBaseIndex, insertData3.mSsid, insertData3.mMacAddress);
        
        // 後処理
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        setOutputString("testAddWirelessApInfoAll_SemiNormal_DBModifyAtNormal3", expected + "", result + "", assertEqualBoolean(expected, result));
    }

    /*
     * テストケース	：testAddWirelessApInfoAll_SemiNormal_DBModifyAtNormal5
     * 結果予想		：false
     * 目的			：複数登録追加
	 * 条件			：シーケンス正常系
	 * 前処理		：なし
     */
    public void testAddWirelessApInfoAll_SemiNormal_DBModifyAtNormal5() {
        // False is expected because the eleventh add should be refused. The ten adds before it are
        // set-up, and their results are not checked.
        boolean expected = false;
        
        // 不定値用データ
        WirelessApInfoData emptyData = new WirelessApInfoData();
        emptyData.mBaseIndex = 1;
        emptyData.mSsid = SSID_DEFAULT_VALUE;
        emptyData.mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
        // １件目
        WirelessApInfoData insertData1 = new WirelessApInfoData();
        insertData1.mBaseIndex = 1;
        insertData1.mSsid = "ExampleWifiAccessPoint_1";
        insertData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        // ２件目
        WirelessApInfoData insertData2 = new WirelessApInfoData();
        insertData2.mBaseIndex = 2;
        insertData2.mSsid = "ExampleWifiAccessPoint_2";
        insertData2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
        // ３件目
        WirelessApInfoData insertData3 = new WirelessApInfoData();
        insertData3.mBaseIndex = 3;
        insertData3.mSsid = "ExampleWifiAccessPoint_3";
        insertData3.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        // ４件目
        WirelessApInfoData insertData4 = new WirelessApInfoData();
        insertData4.mBaseIndex = 4;
        insertData4.mSsid = "ExampleWifiAccessPoint_4";
        insertData4.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
        // ５件目
        WirelessApInfoData insertData5 = new WirelessApInfoData();
        insertData5.mBaseIndex = 5;
        insertData5.mSsid = "ExampleWifiAccessPoint_5";
        insertData5.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        // ６件目
        WirelessApInfoData insertData6 = new WirelessApInfoData();
        insertData6.mBaseIndex = 6;
        insertData6.mSsid = "ExampleWifiAccessPoint_6";
        insertData6.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
        // ７件目
        WirelessApInfoData insertData7 = new WirelessApInfoData();
        insertData7.mBaseIndex = 7;
        insertData7.mSsid = "ExampleWifiAccessPoint_7";
        insertData7.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        // ８件目
        WirelessApInfoData insertData8 = new WirelessApInfoData();
        insertData8.mBaseIndex = 8;
        insertData8.mSsid = "ExampleWifiAccessPoint_8";
        insertData8.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
        // ９件目
        WirelessApInfoData insertData9 = new WirelessApInfoData();
        insertData9.mBaseIndex = 9;
        insertData9.mSsid = "ExampleWifiAccessPoint_9";
        insertData9.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        // １０件目
        WirelessApInfoData insertData10 = new WirelessApInfoData();
        insertData10.mBaseIndex = 10;
        insertData10.mSsid = "ExampleWifiAccessPoint_10";
        insertData10.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
        // １１件目
        WirelessApInfoData insertData11 = new WirelessApInfoData();
        // Index 11 is one past the ten entries added before it. Dropping any earlier entry would
        // change which rule the last call tests.
        insertData11.mBaseIndex = 11;
        insertData11.mSsid = "ExampleWifiAccessPoint_11";
        insertData11.mMacAddress = "DA:DA:DA:FF:FF:FF:FF:FF";
		
        // 登録実施
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData1.mBaseIndex, insertData1.mSsid, insertData1.mMacAddress);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData2.mBaseIndex, insertData2.mSsid, insertData2.mMacAddress);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData3.mBaseIndex, insertData3.mSsid, insertData3.mMacAddress);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData4.mBaseIndex, insertData4.mSsid, insertData4.mMacAddress);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData5.mBaseIndex, insertData5.mSsid, insertData5.mMacAddress);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData6.mBaseIndex, insertData6.mSsid, insertData6.mMacAddress);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData7.mBaseIndex, insertData7.mSsid, insertData7.mMacAddress);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData8.mBaseIndex, insertData8.mSsid, insertData8.mMacAddress);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData9.mBaseIndex, insertData9.mSsid, insertData9.mMacAddress);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData10.mBaseIndex, insertData10.mSsid, insertData10.mMacAddress);
        // Only this eleventh call's return value is checked. The test expects false here, after
        // indices 1 to 10 have been added in order, so the limit on stored entries or on the index
        // range decides the outcome.
        boolean result = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData11.mBaseIndex, insertData11.mSsid, insertData11.mMacAddress);
        
        // 後処理
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        setOutputString("testAddWirelessApInfoAll_SemiNormal_DBModifyAtNormal5", expected + "", result + "", assertEqualBoolean(expected, result));
    }

    /*
     * テストケース	：testAddWirelessApInfoAll_Defect_RefContentResolverNull
     * 結果予想		：false
     * 目的			：引数のContentResolverがnull
	 * 条件			：シーケンス異常系
	 * 前処理		：なし
     */
    public void testAddWirelessApInfoAll_Defect_RefContentResolverNull() {
        // False is expected only for the call with the null resolver. The rows added before it are
        // removed by allClear.
        boolean expected = false;
        
        // 不定値用データ
        WirelessApInfoData emptyData = new WirelessApInfoData();
        emptyData.mBaseIndex = 1;
        emptyData.mSsid = SSID_DEFAULT_VALUE;
        emptyData.mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
        // １件目
        WirelessApInfoData insertData1 = new WirelessApInfoData();
        insertData1.mBaseIndex = 1;
        insertData1.mSsid = "ExampleWifiAccessPoint_1";
        insertData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        // ２件目
        WirelessApInfoData insertData2 = new WirelessApInfoData();
        insertData2.mBaseIndex = 2;
        insertData2.mSsid = "ExampleWifiAccessPoint_2";
        insertData2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
        // ３件目
        WirelessApInfoData insertData3 = new WirelessApInfoData();
        insertData3.mBaseIndex = 3;
        insertData3.mSsid = "ExampleWifiAccessPoint_3";
        insertData3.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		
        // 登録実施
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData1.mBaseIndex, insertData1.mSsid, insertData1.mMacAddress);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData2.mBaseIndex, insertData2.mSsid, insertData2.mMacAddress);
        // The first two adds use the real resolver, so rows 1 and 2 exist when this call gets a
        // null resolver. The test expects false here, not an exception.
        boolean result = WirelessApInfoUtility.addWirelessApInfo(null, insertData3.mBaseIndex, insertData3.mSsid, insertData3.mMacAddress);
        
        // 後処理
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        setOutputString("testAddWirelessApInfoAll_Defect_RefContentResolverNull", expected + "", result + "", assertEqualBoolean(expected, result));
    }

    /*
     * テストケース	：testAddWirelessApInfoAll_Defect_RefValueIsNull
     * 結果予想		：true
     * 目的			：引数にnull
	 * 条件			：シーケンス異常系
	 * 前処理		：なし
     */
    public void testAddWirelessApInfoAll_Defect_RefValueIsNull() {
        // True is expected when the SSID and MAC are both null.
        boolean expected = true;
        
        // 不定値用データ
        WirelessApInfoData emptyData = new WirelessApInfoData();
        emptyData.mBaseIndex = 1;
        emptyData.mSsid = SSID_DEFAULT_VALUE;
        emptyData.mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
        // １件目
        WirelessApInfoData insertData1 = new WirelessApInfoData();
        insertData1.mBaseIndex = 1;
        insertData1.mSsid = "ExampleWifiAccessPoint_1";
        insertData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        // ２件目
        WirelessApInfoData insertData2 = new WirelessApInfoData();
        insertData2.mBaseIndex = 2;
        insertData2.mSsid = "ExampleWifiAccessPoint_2";
        insertData2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
        // ３件目
        WirelessApInfoData insertData3 = new WirelessApInfoData();
        insertData3.mBaseIndex = 3;
        insertData3.mSsid = "ExampleWifiAccessPoint_3";
        insertData3.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		
        // 登録実施
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData1.mBaseIndex, insertData1.mSsid, insertData1.mMacAddress);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData2.mBaseIndex, insertData2.mSsid, insertData2.mMacAddress);
        // Nulls are passed directly instead of through insertData3, whose SSID and MAC fields stay
        // non-null. The test expects the add to succeed with both values missing.
        boolean result = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData3.mBaseIndex, null, null);
        
        // 後処理
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        setOutputString("testAddWirelessApInfoAll_Defect_RefValueIsNull", expected + "", result + "", assertEqualBoolean(expected, result));
    }

    /*
     * テストケース	：testClear_Normal_DBInitialize
     * 結果予想		：true
     * 目的			：ＤＢ初期値でのテーブル削除
	 * 条件			：シーケンス正常系
	 * 前処理		：なし
     */
    public void testClear_Normal_DBInitialize() {
        // True is expected even though this test adds no rows before clearing.
        boolean expected = true;
        
        // Nothing is added first. This test depends on earlier tests having called allClear, and
        // it expects clearing index 1 on that table to return true.
        boolean result = WirelessApInfoUtility.clear(getContext().getContentResolver(), 1);
        
        setOutputString("testClear_Normal_DBInitialize", expected + "", result + "", assertEqualBoolean(expected, result));
    }

    /*
     * テストケース	：testClear_Normal_DBModifyAtNormal1
     * 結果予想		：true
     * 目的			：３件登録後の削除
	 * 条件			：シーケンス正常系
	 * 前処理		：なし
     */
    public void testClear_Normal_DBModifyAtNormal1() {
        // True is expected for clearing the first of three entries added through the data-object
        // overload.
        boolean expected = true;
        
        // 不定値用データ
        WirelessApInfoData emptyData = new WirelessApInfoData();
        emptyData.mBaseIndex = 1;
        emptyData.mSsid = SSID_DEFAULT_VALUE;
        emptyData.mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
        // １件目
        WirelessApInfoData insertData1 = new WirelessApInfoData();
        insertData1.mBaseIndex = 1;
        insertData1.mSsid = "ExampleWifiAccessPoint_1";
        insertData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        // ２件目
        WirelessApInfoData insertData2 = new WirelessApInfoData();
        insertData2.mBaseIndex = 2;
        insertData2.mSsid = "ExampleWifiAccessPoint_2";
        insertData2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
        // ３件目
        WirelessApInfoData insertData3 = new WirelessApInfoData();
        insertData3.mBaseIndex = 3;
        insertData3.mSsid = "ExampleWifiAccessPoint_3";
        insertData3.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";
		
        // 登録実施
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData1);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData2);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData3);

        // 削除実施
        boolean result = WirelessApInfoUtility.clear(getContext().getContentResolver(), 1);
        
        // This removes rows 2 and 3, which are left after clearing index 1. No test clears the
        // table at the start, so each test must leave it empty.
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        setOutputString("testClear_Normal_DBModifyAtNormal1", expected + "", result + "", assertEqualBoolean(expected, result));
    }

    /*
     * テストケース	：testClear_Normal_DBModifyAtNormal2
     * 結果予想		：true
     * 目的			：３件登録後の削除
	 * 条件			：シーケンス正常系
	 * 前処理		：なし
     */
    public void testClear_Normal_DBModifyAtNormal2() {
        // True is expected for clearing an index that lies between two stored entries, not at the
        // start of the table.
        boolean expected = true;
        
        // 不定値用データ
        WirelessApInfoData emptyData = new WirelessApInfoData();
        emptyData.mBaseIndex = 1;
        emptyData.mSsid = SSID_DEFAULT_VALUE;
        emptyData.mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
        // １件目
        WirelessApInfoData insertData1 = new WirelessApInfoData();
        insertData1.mBaseIndex = 1;
        insertData1.mSsid = "ExampleWifiAccessPoint_1";
        insertData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        // ２件目
        WirelessApInfoData insertData2 = new WirelessApInfoData();
        insertData2.mBaseIndex = 2;
        insertData2.mSsid = "ExampleWifiAccessPoint_2";
        insertData2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
        // ３件目
        WirelessApInfoData insertData3 = new WirelessApInfoData();
        insertData3.mBaseIndex = 3;
        insertData3.mSsid = "ExampleWifiAccessPoint_3";
        insertData3.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";
		
        // 登録実施
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData1);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData2);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData3);

        // 削除実施(２件目を削除)
        boolean result = WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
        
        // clear(2) removes only the middle entry. This call removes entries 1 and 3 so that later
        // tests start from an empty table.
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        setOutputString("testClear_Normal_DBModifyAtNormal2", expected + "", result + "", assertEqualBoolean(expected, result));
    }

}
