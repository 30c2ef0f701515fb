package com.zennolor.psn.android.hmdect.datamanager.test;

import android.content.Context;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.datamanager.utility.WirelessApInfoUtility;

/**
 * Tests for WirelessApInfoUtility.addWirelessApInfo. Every test writes through the content
 * resolver of the supplied context, so it changes the real stored access point records. Each test
 * removes what it added before it reports, so the next test starts from an empty store.
 */
public class WirelessApInfoUtilityTest extends UtilityTest {
    private static final String LOG_TAG = "WirelessApInfoUtilityTest";

    /**
     * The context must be set before any test runs, because every test reaches the store through
     * getContext().getContentResolver().
     */
    public WirelessApInfoUtilityTest(Context context) {
        super.setContext(context);
    }
    
    /**
     * 追加テスト(正常系：DB登録【初期】)
     */
    public void testAddWirelessApInfo_Normal_DBInitialize() {
        // Adds a single record at base index 1 to an empty store and expects true. Cleanup clears
        // only index 1, so this test assumes nothing else is stored. Cleanup runs before the
        // result is reported, so the store is reset whether or not the values match. The label
        // passed to setOutputString repeats the method name and must be kept in step with it.
        boolean expected;
        boolean actual;
        
        //実データ用意
        DataManager.Settings.WirelessApInfo.WirelessApInfoData initialData = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        initialData.mBaseIndex = 1;
        initialData.mSsid = DataManager.Settings.WirelessApInfo.SSID_DEFAULT_VALUE;
        initialData.mMacAddress = DataManager.Settings.WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data.mBaseIndex = 1;
        data.mSsid = "SampleWifiAccessPoint";
        data.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        
        //期待値設定
        expected = true;
        
        //実テスト
        actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data);
        
        //テスト後処理
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 1);
        
        //結果出力
        setOutputString("testAddWirelessApInfo_Normal_DBInitialize", 
                        new StringBuilder(String.valueOf(expected)).toString(), 
                        new StringBuilder(String.valueOf(actual)).toString(), 
                        assertEqualBoolean(expected, actual) );
    }
    
    /**
     * 追加テスト(正常系：DB変更有【正常値】＿その1)
     */
    public void testAddWirelessApInfo_Normal_DBModifyAtNormal1() {
        // Fills base indexes 1 and 2, then expects the add at index 3 to succeed. allClear is used
        // instead of clear because three indexes are written.
        boolean expected;
        boolean actual;
        
        //実データ用意
        DataManager.Settings.WirelessApInfo.WirelessApInfoData initialData = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        initialData.mBaseIndex = 1;
        initialData.mSsid = DataManager.Settings.WirelessApInfo.SSID_DEFAULT_VALUE;
        initialData.mMacAddress = DataManager.Settings.WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data1.mBaseIndex = 1;
        data1.mSsid = "SampleWifiAccessPoint_1";
        data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data2.mBaseIndex = 2;
        data2.mSsid = "SampleWifiAccessPoint_2";
        data2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data3.mBaseIndex = 3;
        data3.mSsid = "SampleWifiAccessPoint_3";
        data3.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";
        
        //期待値設定
        expected = true;
        
        //初期設定
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
        // Setup return values are ignored. A failed setup add does not fail the test by itself;
        // only the tested add is compared.
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
        
        //実テスト
        actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);
        
        //テスト後処理
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        //結果出力
        setOutputString("testAddWirelessApInfo_Normal_DBModifyAtNormal1", 
                        new StringBuilder(String.valueOf(expected)).toString(), 
                        new StringBuilder(String.valueOf(actual)).toString(), 
                        assertEqualBoolean(expected, actual) );
    }
    
    /**
     * 追加テスト(正常系：DB変更有【正常値】＿その2)
     */
    public void testAddWirelessApInfo_Normal_DBModifyAtNormal2() {
        // Fills indexes 1 to 3 and clears index 2. Then data4 is added at index 3, which is still
        // occupied. Expecting true means add must accept a record for a base index that already
        // holds data, not only for the freed slot.
        boolean expected;
        boolean actual;
        
        //実データ用意
        DataManager.Settings.WirelessApInfo.WirelessApInfoData initialData = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        initialData.mBaseIndex = 1;
        initialData.mSsid = DataManager.Settings.WirelessApInfo.SSID_DEFAULT_VALUE;
        initialData.mMacAddress = DataManager.Settings.WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data1.mBaseIndex = 1;
        data1.mSsid = "SampleWifiAccessPoint_1";
        data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data2.mBaseIndex = 2;
        data2.mSsid = "SampleWifiAccessPoint_2";
        data2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data3.mBaseIndex = 3;
        data3.mSsid = "SampleWifiAccessPoint_3";
        data3.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data4 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        // data4 has the same index, SSID and MAC as data3 on purpose, so the tested add is an
        // exact duplicate of a stored record.
        data4.mBaseIndex = 3;
        data4.mSsid = "SampleWifiAccessPoint_3";
        data4.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";
        
        //期待値設定
        expected = true;
        
        //初期設定
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);
        
        //2の位置にあるものを削除
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
        
        //実テスト
        actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data4);
        
        //テスト後処理
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        //結果出力
        setOutputString("testAddWirelessApInfo_Normal_DBModifyAtNormal2", 
                        new StringBuilder(String.valueOf(expected)).toString(), 
                        new StringBuilder(String.valueOf(actual)).toString(), 
                        assertEqualBoolean(expected, actual) );
    }
    
    /**
     * 追加テスト(正常系：DB変更有【正常値】＿その3)
     */
    public void testAddWirelessApInfo_Normal_DBModifyAtNormal3() {
        // Adds records at 1 and 2, clears 2, then adds a new record at 2. Expecting true means a
        // cleared index can be written again.
        boolean expected;
        boolean actual;
        
        //実データ用意
        DataManager.Settings.WirelessApInfo.WirelessApInfoData initialData = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        initialData.mBaseIndex = 1;
        initialData.mSsid = DataManager.Settings.WirelessApInfo.SSID_DEFAULT_VALUE;
        initialData.mMacAddress = DataManager.Settings.WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data1.mBaseIndex = 1;
        data1.mSsid = "SampleWifiAccessPoint_1";
        data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data2.mBaseIndex = 2;
        data2.mSsid = "SampleWifiAccessPoint_2";
        data2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        // data3 shares base index 2 and SSID with data2 but has a different MAC, so the slot is
        // refilled with changed content.
        data3.mBaseIndex = 2;
        data3.mSsid = "SampleWifiAccessPoint_2";
        data3.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";
        
        //期待値設定
        expected = true;
        
        //初期設定
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
        
        //2の位置にあるものを削除
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
        
        //実テスト
        actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);
        
        //テスト後処理
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        //結果出力
        setOutputString("testAddWirelessApInfo_Normal_DBModifyAtNormal3", 
                        new StringBuilder(String.valueOf(expected)).toString(), 
                        new StringBuilder(String.valueOf(actual)).toString(), 
                        assertEqualBoolean(expected, actual) );
    }
    
    /**
     * 追加テスト(準正常系：DB変更有【正常値】＿その1)
     */
    public void testAddWirelessApInfo_SemiNormal_DBModifyAtNormal1() {
        // data2 and data3 set only mBaseIndex. Their SSID and MAC keep whatever the
        // WirelessApInfoData constructor leaves. The add is still expected to return true.
        boolean expected;
        boolean actual;
        
        //実データ用意
        DataManager.Settings.WirelessApInfo.WirelessApInfoData initialData = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        initialData.mBaseIndex = 1;
        initialData.mSsid = DataManager.Settings.WirelessApInfo.SSID_DEFAULT_VALUE;
        initialData.mMacAddress = DataManager.Settings.WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data1.mBaseIndex = 1;
        data1.mSsid = "SampleWifiAccessPoint_1";
        data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data2.mBaseIndex = 2;
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data3.mBaseIndex = 3;
        
        //期待値設定
        expected = true;
        
        //初期設定
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
        
        //実テスト
        actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);
        
        //テスト後処理
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        //結果出力
        setOutputString("testAddWirelessApInfo_SemiNormal_DBModifyAtNormal1", 
                        new StringBuilder(String.valueOf(expected)).toString(), 
                        new StringBuilder(String.valueOf(actual)).toString(), 
                        assertEqualBoolean(expected, actual) );
    }
    
    /**
     * 追加テスト(準正常系：DB変更有【正常値】＿その2)
     */
    public void testAddWirelessApInfo_SemiNormal_DBModifyAtNormal2() {
        // data2 and data3 carry an explicit null SSID and null MAC. Expecting true means null
        // fields must neither make the add fail nor throw. If it threw, allClear would be skipped
        // and records would stay in the store.
        boolean expected;
        boolean actual;
        
        //実データ用意
        DataManager.Settings.WirelessApInfo.WirelessApInfoData initialData = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        initialData.mBaseIndex = 1;
        initialData.mSsid = DataManager.Settings.WirelessApInfo.SSID_DEFAULT_VALUE;
        initialData.mMacAddress = DataManager.Settings.WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data1.mBaseIndex = 1;
        data1.mSsid = "SampleWifiAccessPoint_1";
        data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data2.mBaseIndex = 2;
        data2.mSsid = null;
        data2.mMacAddress = null;
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data3.mBaseIndex = 3;
        data3.mSsid = null;
        data3.mMacAddress = null;
        
        //期待値設定
        expected = true;
        
        //初期設定
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
        
        //実テスト
        actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);
        
        //テスト後処理
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        //結果出力
        setOutputString("testAddWirelessApInfo_SemiNormal_DBModifyAtNormal2", 
                        new StringBuilder(String.valueOf(expected)).toString(), 
                        new StringBuilder(String.valueOf(actual)).toString(), 
                        assertEqualBoolean(expected, actual) );
    }
    
    /**
     * 追加テスト(準正常系：DB変更有【正常値】＿その3)
     */
    public void testAddWirelessApInfo_SemiNormal_DBModifyAtNormal3() {
        // Uses base index -2 for both the setup record and the tested record. Expecting true means
        // a negative index is accepted, and so is a second record at that same negative index.
        boolean expected;
        boolean actual;
        
        //実データ用意
        DataManager.Settings.WirelessApInfo.WirelessApInfoData initialData = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        initialData.mBaseIndex = 1;
        initialData.mSsid = DataManager.Settings.WirelessApInfo.SSID_DEFAULT_VALUE;
        initialData.mMacAddress = DataManager.Settings.WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data1.mBaseIndex = 1;
        data1.mSsid = "SampleWifiAccessPoint_1";
        data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        // Negative base index on purpose; this is the out-of-range value under test.
        data2.mBaseIndex = -2;
        data2.mSsid = "SampleWifiAccessPoint_2";
        data2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data3.mBaseIndex = -2;
        data3.mSsid = "SampleWifiAccessPoint_2";
        data3.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";
        
        //期待値設定
        expected = true;
        
        //初期設定
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
        
        //実テスト
        actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);
        
        //テスト後処理
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        //結果出力
        setOutputString("testAddWirelessApInfo_SemiNormal_DBModifyAtNormal3", 
                        new StringBuilder(String.valueOf(expected)).toString(), 
                        new StringBuilder(String.valueOf(actual)).toString(), 
                        assertEqualBoolean(expected, actual) );
    }
    
    /**
     * 追加テスト(準正常系：DB変更有【正常値】＿その4)
     */
    public void testAddWirelessApInfo_SemiNormal_DBModifyAtNormal4() {
        // Passes a null record and expects false. The add must report null by returning false
        // rather than throwing. Otherwise this method ends before allClear, leaving data1 and
        // data2 stored for later tests.
        boolean expected;
        boolean actual;
        
        //実データ用意
        DataManager.Settings.WirelessApInfo.WirelessApInfoData initialData = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        initialData.mBaseIndex = 1;
        initialData.mSsid = DataManager.Settings.WirelessApInfo.SSID_DEFAULT_VALUE;
        initialData.mMacAddress = DataManager.Settings.WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data1.mBaseIndex = 1;
        data1.mSsid = "SampleWifiAccessPoint_1";
        data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data2.mBaseIndex = -2;
        data2.mSsid = "SampleWifiAccessPoint_2";
        data2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
        // Null on purpose; this is the input under test.
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data3 = null;
        
        //期待値設定
        expected = false;
        
        //初期設定
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
        
        //実テスト
        actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);
        
        //テスト後処理
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        //結果出力
        setOutputString("testAddWirelessApInfo_SemiNormal_DBModifyAtNormal4", 
                        new StringBuilder(String.valueOf(expected)).toString(), 
                        new StringBuilder(String.valueOf(actual)).toString(), 
                        assertEqualBoolean(expected, actual) );
    }
}
