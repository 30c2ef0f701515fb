package com.zennolor.psn.android.hmdect.datamanager.test;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo.WirelessApInfoData;
import com.zennolor.psn.android.hmdect.datamanager.utility.WirelessApInfoUtility;

import java.util.List;

/**
 * Each test seeds the table through addWirelessApInfo, queries one base index, empties the table
 * with allClear, and only then reports, so no test depends on rows left behind by another.
 */
public class WirelessApInfoUtilityTest extends UtilityTest {

    /* 従来ケース */

    // 正常系
    // 複数レコードが存在して対象レコードが0以外の場合
    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedPlural1() {
        // 事前準備：任意個数のレコードをDBに登録（同一データを許容）
        int rowCntTheory = 1;
        // Three rows with base indexes 1, 2 and 3, one row each; querying index 1 must return
        // exactly that one row.
        WirelessApInfoData wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 1;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_1";
        wirelessApData.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        // A fresh instance per row means the next row's fields are never written into the object
        // already passed to the previous add call.
        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 2;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_2";
        wirelessApData.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 3;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_3";
        wirelessApData.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        // 実行
        List<WirelessApInfoData> wirelessApList = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(
                getContext().getContentResolver(), 1);

        // Clearing runs before size() is read, so the table is emptied even if the query returned
        // null and the size call then throws.
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        // The expected and actual counts are passed as strings built by concatenating with "",
        // alongside the result of the assertion.
        setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedPlural1",
                "" + rowCntTheory, "" + wirelessApList.size(),
                assertEqualInt(rowCntTheory, wirelessApList.size()));
    }

    // 正常系
    // 複数レコードが存在し最後から2番目のレコードを取得する
    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedPlural2() {
        // 事前準備：任意個数のレコードをDBに登録（同一データを許容）
        int rowCntTheory = 1;
        // Same three-row seed; index 2 lies between the lowest and highest stored base index.
        WirelessApInfoData wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 1;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_1";
        wirelessApData.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 2;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_2";
        wirelessApData.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 3;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_3";
        wirelessApData.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        // 実行
        List<WirelessApInfoData> wirelessApList = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(
                getContext().getContentResolver(), 2);

        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedPlural2",
                "" + rowCntTheory, "" + wirelessApList.size(),
                assertEqualInt(rowCntTheory, wirelessApList.size()));
    }

    // 正常系
    // 複数レコードが存在し最後のレコードを取得する
    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedPlural3() {
        // 事前準備：任意個数のレコードをDBに登録（同一データを許容）
        int rowCntTheory = 1;
        // Same three-row seed; index 3 is the highest stored base index, so this checks that the
        // upper boundary still matches.
        WirelessApInfoData wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 1;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_1";
        wirelessApData.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 2;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_2";
        wirelessApData.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 3;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_3";
        wirelessApData.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        // 実行
        List<WirelessApInfoData> wirelessApList = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(
                getContext().getContentResolver(), 3);

        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedPlural3",
                "" + rowCntTheory, "" + wirelessApList.size(),
                assertEqualInt(rowCntTheory, wirelessApList.size()));
    }

    // 正常系
    // 複数レコードが存在し最後のレコードより一つ先のレコードを取得する
    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedPlural4() {
        // 事前準備：任意個数のレコードをDBに登録（同一データを許容）
        int rowCntTheory = 0;
        // Index 4 is one past the highest stored base index, so no row matches.
        WirelessApInfoData wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 1;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_1";
        wirelessApData.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 2;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_2";
        wirelessApData.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 3;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_3";
        wirelessApData.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        // 実行
        List<WirelessApInfoData> wirelessApList = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(
                getContext().getContentResolver(), 4);

        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        // A query with no match is expected to give null rather than an empty list, so the check
        // is assertEqualNull. rowCntTheory 0 only fills the expected text, and "" + null shows
        // "null" as the actual value.
        setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedPlural4",
                "" + rowCntTheory, "" + wirelessApList,
                assertEqualNull(wirelessApList));
    }

    // 準正常系
    // 登録されていないbase_indexを指定した場合
    // →レコードが無いのと同義
    public void testGetWirelessApInfoFromBaseIndex_SemiNormal_DBModifiedPlural() {
        // 事前準備：任意個数のレコードをDBに登録（同一データを許容）
        int rowCntTheory = 0;
        // Index 100 is far outside the stored 1 to 3, which this test treats the same as having no
        // records at all.
        WirelessApInfoData wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 1;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_1";
        wirelessApData.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 2;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_2";
        wirelessApData.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 3;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_3";
        wirelessApData.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        // 実行
        List<WirelessApInfoData> wirelessApList = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(
                getContext().getContentResolver(), 100);

        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        setOutputString("testGetWirelessApInfoFromBaseIndex_SemiNormal_DBModifiedPlural",
                "" + rowCntTheory, "" + wirelessApList,
                assertEqualNull(wirelessApList));
    }

    /* 同一SSID/MACケース */

    // 正常系
    // 複数レコードが存在してbase_indexと同じ値を持つSSID/MACが存在して
    // 対象レコードが0以外の場合、SSID/MACの重複を考慮して1件がテストに引っかかる想定
    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedComplex1() {
        // 事前準備：任意個数のレコードをDBに登録（同一データを許容）
        int rowCntTheory = 1;
        // Five rows: indexes 1, 2 and 3, then two more copies of the index 2 row. Querying index 1
        // must still return one row, so the duplicates under another index must not leak into the
        // result.
        WirelessApInfoData wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 1;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_1";
        wirelessApData.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 2;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_2";
        wirelessApData.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 3;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_3";
        wirelessApData.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        // These two rows repeat the index 2 row field for field; the tests expect them to be
        // stored as separate records, not merged.
        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 2;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_2";
        wirelessApData.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 2;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_2";
        wirelessApData.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        // 実行
        List<WirelessApInfoData> wirelessApList = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(
                getContext().getContentResolver(), 1);

        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedComplex1",
                "" + rowCntTheory, "" + wirelessApList.size(),
                assertEqualInt(rowCntTheory, wirelessApList.size()));
    }

    // 正常系
    // 複数レコードが存在してbase_indexと同じ値を持つSSID/MACが存在して
    // 最後から2番目の複数レコードを取得しようとする場合
    // SSID/MACの重複を考慮して3件テストに引っかかる想定
    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedComplex2() {
        // 事前準備：任意個数のレコードをDBに登録（同一データを許容）
        int rowCntTheory = 3;
        // Same five-row seed; index 2 now has three identical rows and all three must come back,
        // so the query must not collapse rows with equal SSID and MAC.
        WirelessApInfoData wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 1;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_1";
        wirelessApData.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 2;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_2";
        wirelessApData.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 3;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_3";
        wirelessApData.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 2;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_2";
        wirelessApData.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 2;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_2";
        wirelessApData.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        // 実行
        List<WirelessApInfoData> wirelessApList = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(
                getContext().getContentResolver(), 2);

        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedComplex2",
                "" + rowCntTheory, "" + wirelessApList.size(),
                assertEqualInt(rowCntTheory, wirelessApList.size()));
    }

    // 正常系
    // 複数レコードが存在してbase_indexと同じ値を持つSSID/MACが存在して
    // かつ最後のレコードを取得しようとする場合
    // SSID/MACの重複を考慮しても1件しかテストに引っかからない想定
    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedComplex3() {
        // 事前準備：任意個数のレコードをDBに登録（同一データを許容）
        int rowCntTheory = 1;
        // Same five-row seed; index 3 was added before the later index 2 copies, and the query
        // must still return only its single row.
        WirelessApInfoData wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 1;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_1";
        wirelessApData.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 2;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_2";
        wirelessApData.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 3;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_3";
        wirelessApData.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 2;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_2";
        wirelessApData.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 2;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_2";
        wirelessApData.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        // 実行
        List<WirelessApInfoData> wirelessApList = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(
                getContext().getContentResolver(), 3);

        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedComplex3",
                "" + rowCntTheory, "" + wirelessApList.size(),
                assertEqualInt(rowCntTheory, wirelessApList.size()));
    }
}
