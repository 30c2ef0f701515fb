package com.zennolor.psn.android.hmdect.datamanager.test;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo.WirelessApInfoData;
import com.zennolor.psn.android.hmdect.datamanager.utility.WirelessApInfoUtility;

import java.util.List;

/**
 * Tests for WirelessApInfoUtility that run against the context's real content resolver. Each test
 * ends with allClear so that rows added in one test are not seen by the next. Results go to
 * setOutputString along with the expected and actual values.
 */
public class WirelessApInfoUtilityTest extends UtilityTest {

    /**
     * BaseIndexが飛び飛びで、その間に3のデータが存在する。
     */
    public void testGetWirelessApInfoFromSsid_Normal_DBModified_ExistInterspace3() {
        // Rows go to base index 1, 3 and 5, which leaves gaps at 2 and 4. Only the row at index 3
        // carries the _3 SSID, so the expected count is one.
        int expect = 1;
        WirelessApInfoData data1 = new WirelessApInfoData();
        data1.mBaseIndex = 1;
        data1.mSsid = "PanasonicWifiAccessPoint_2";
        data1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
        WirelessApInfoData data2 = new WirelessApInfoData();
        data2.mBaseIndex = 5;
        data2.mSsid = "PanasonicWifiAccessPoint_5";
        data2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
        WirelessApInfoData data3 = new WirelessApInfoData();
        data3.mBaseIndex = 3;
        data3.mSsid = "PanasonicWifiAccessPoint_3";
        data3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);
        // These writes to base index 5 and 1 repeat the earlier data exactly. The count of one for
        // the _3 SSID holds whether a repeated add overwrites the slot or appends a row.
        WirelessApInfoData data4 = new WirelessApInfoData();
        data4.mBaseIndex = 5;
        data4.mSsid = "PanasonicWifiAccessPoint_5";
        data4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data4);
        WirelessApInfoData data5 = new WirelessApInfoData();
        data5.mBaseIndex = 1;
        data5.mSsid = "PanasonicWifiAccessPoint_2";
        data5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data5);
        // Clearing 2 and 4 hits the empty gaps. The lookup must still find the row at index 3 that
        // sits between them.
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);

        // This test expects a list, not null, because size() is called on the result.
        List<WirelessApInfoData> dataList = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext()
                        .getContentResolver(), "PanasonicWifiAccessPoint_3");
        // allClear runs before the result is checked, so the next test starts from a cleared table
        // whatever the outcome.
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromSsid_Normal_DBModified_ExistInterspace3",
                        String.valueOf(expect), String.valueOf(dataList.size()),
                        assertEqualInt(expect, dataList.size()));
    }

    /**
     * BaseIndexが飛び飛びで、削除済みのSSIDを指定する。
     */
    public void testGetWirelessApInfoFromSsid_Normal_DBModified_ExistInterspace4() {
        // expect only goes into the report. The actual check is that the lookup returns null
        // rather than an empty list when nothing matches.
        int expect = 0;
        WirelessApInfoData data1 = new WirelessApInfoData();
        data1.mBaseIndex = 1;
        data1.mSsid = "PanasonicWifiAccessPoint_2";
        data1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
        WirelessApInfoData data2 = new WirelessApInfoData();
        data2.mBaseIndex = 2;
        data2.mSsid = "PanasonicWifiAccessPoint_5";
        data2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
        WirelessApInfoData data3 = new WirelessApInfoData();
        data3.mBaseIndex = 3;
        data3.mSsid = "PanasonicWifiAccessPoint_3";
        data3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);
        WirelessApInfoData data4 = new WirelessApInfoData();
        data4.mBaseIndex = 2;
        data4.mSsid = "PanasonicWifiAccessPoint_5";
        data4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data4);
        WirelessApInfoData data5 = new WirelessApInfoData();
        data5.mBaseIndex = 1;
        data5.mSsid = "PanasonicWifiAccessPoint_2";
        data5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data5);
        // Both writes of the _5 SSID went to base index 2, so clearing 2 removes it. That SSID
        // must then no longer be found.
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);

        List<WirelessApInfoData> dataList = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext()
                        .getContentResolver(), "PanasonicWifiAccessPoint_5");
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromSsid_Normal_DBModified_ExistInterspace4",
                        String.valueOf(expect), "" + dataList, assertEqualNull(dataList));
    }

    /**
     * DBの一部削除 ・BaseIndexが飛び飛び。ContentResolverにnullを指定。
     */
    public void testGetWirelessApInfoFromSsid_Defect_DBModified_ExistInterspace() {
        int expect = 0;
        WirelessApInfoData data1 = new WirelessApInfoData();
        data1.mBaseIndex = 1;
        data1.mSsid = "PanasonicWifiAccessPoint_2";
        data1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
        WirelessApInfoData data2 = new WirelessApInfoData();
        data2.mBaseIndex = 2;
        data2.mSsid = "PanasonicWifiAccessPoint_2";
        data2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
        WirelessApInfoData data3 = new WirelessApInfoData();
        data3.mBaseIndex = 3;
        data3.mSsid = "PanasonicWifiAccessPoint_3";
        data3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);
        WirelessApInfoData data4 = new WirelessApInfoData();
        data4.mBaseIndex = 2;
        data4.mSsid = "PanasonicWifiAccessPoint_2";
        data4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data4);
        WirelessApInfoData data5 = new WirelessApInfoData();
        data5.mBaseIndex = 1;
        data5.mSsid = "PanasonicWifiAccessPoint_2";
        data5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data5);
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);

        // A null resolver must give null instead of throwing. The rows added above go through the
        // real resolver and do not change this result.
        List<WirelessApInfoData> dataList = WirelessApInfoUtility.getWirelessApInfoFromSsid(null,
                        "PanasonicWifiAccessPoint_2");
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromSsid_Defect_DBModified_ExistInterspace",
                        String.valueOf(expect), "" + dataList, assertEqualNull(dataList));
    }

    /**
     * DB登録なし
     */
    public void testGetWirelessApInfoFromMacAddress_Normal_DBInitialize1() {
        // After allClear, looking up a MAC that no row holds is expected to give null.
        int expect = 0;

        // DB全削除
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        // 無線AP情報取得
        List<WirelessApInfoData> dataList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(getContext()
                        .getContentResolver(), "FF:FF:FF:FF:FF:FF:FF:FF");
        setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBInitialize1",
                        String.valueOf(expect), "" + dataList, assertEqualNull(dataList));
    }

    /**
     * DB登録10件
     */
    public void testGetWirelessApInfoFromMacAddress_Normal_DBInitialize2() {
        // An empty MAC string is expected to match ten entries right after allClear. The count
        // assumes allClear leaves ten entries with an empty MAC, not an empty table.
        int expect = 10;

        // DB全削除
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        // 無線AP情報取得
        List<WirelessApInfoData> dataList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(getContext()
                        .getContentResolver(), "");
        setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBInitialize2",
                        String.valueOf(expect), String.valueOf(dataList.size()),
                        assertEqualInt(expect, dataList.size()));
    }

    /**
     * DB登録10件
     */
    public void testGetWirelessApInfoFromMacAddress_Normal_DBInitialize3() {
        // Same check as the previous test, run after a second allClear. It shows the count of ten
        // comes back each time the table is cleared.
        int expect = 10;

        // DB全削除
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        // 無線AP情報取得
        List<WirelessApInfoData> dataList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(getContext()
                        .getContentResolver(), "");
        setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBInitialize3",
                        String.valueOf(expect), String.valueOf(dataList.size()),
                        assertEqualInt(expect, dataList.size()));
    }
    
    /**
     * 設定1件
     */
    public void testGetWirelessApInfoFromMacAddress_Normal_DBModified1() {
        // There is no allClear at the start. The test relies on the previous test having left the
        // table cleared.
        int expect = 1;
        
        WirelessApInfoData data = new WirelessApInfoData();
        data.mBaseIndex = 1;
        data.mSsid = "PanasonicWifiAccessPoint_1";
        data.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data);
        
        // 無線AP情報取得
        List<WirelessApInfoData> dataList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(
                                            getContext().getContentResolver(), "FF:FF:FF:FF:FF:FF:FF:FF");
        // Clearing before the result is reported keeps this row out of the next test.
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModified1",
                        String.valueOf(expect), String.valueOf(dataList.size()),
                        assertEqualInt(expect, dataList.size()));
    }
    
    /**
     * 設定済みMACアドレス指定（設定でき無いMAC値）
     */
    public void testGetWirelessApInfoFromMacAddress_Normal_DBModified2() {
        // The query is the stored MAC with extra characters appended. Expecting null shows the
        // match is on the whole value, not on a prefix of the query.
        int expect = 0;
        
        WirelessApInfoData data = new WirelessApInfoData();
        data.mBaseIndex = 1;
        data.mSsid = "PanasonicWifiAccessPoint_1";
        data.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data);
        
        // 無線AP情報取得
        List<WirelessApInfoData> dataList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(
                                            getContext().getContentResolver(), "FF:FF:FF:FF:FF:FF:FF:FFnone");
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModified2",
                        String.valueOf(expect), "" + dataList, assertEqualNull(dataList));
    }
    
    /*
     * 設定済みMACアドレス指定（""指定）
     */
    public void testGetWirelessApInfoFromMacAddress_Normal_DBModified3() {
        // 10 − 1 = 9. Writing a MAC into base index 1 takes one of the ten empty entries, so the
        // add fills an existing slot rather than adding an eleventh row.
        int expect = 9;
        
        WirelessApInfoData data = new WirelessApInfoData();
        data.mBaseIndex = 1;
        data.mSsid = "PanasonicWifiAccessPoint_1";
        data.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data);
        
        // 無線AP情報取得
        List<WirelessApInfoData> dataList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(
                                            getContext().getContentResolver(), "");
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModified3",
                        String.valueOf(expect), String.valueOf(dataList.size()), 
                                        assertEqualInt(expect, dataList.size()));
    }
    
    /*
     * 設定済みMACアドレス指定（複数設定時1）
     */
    public void testGetWirelessApInfoFromMacAddress_Normal_DBModifiedPlural1() {
        // Three rows with distinct MACs at base index 1, 2 and 3. Each plural test queries one MAC
        // and expects only that row back.
        int expect = 1;
        
        WirelessApInfoData data1 = new WirelessApInfoData();
        data1.mBaseIndex = 1;
        data1.mSsid = "PanasonicWifiAccessPoint_1";
        data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
        
        WirelessApInfoData data2 = new WirelessApInfoData();
        data2.mBaseIndex = 2;
        data2.mSsid = "PanasonicWifiAccessPoint_2";
        data2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
        
        WirelessApInfoData data3 = new WirelessApInfoData();
        data3.mBaseIndex = 3;
        data3.mSsid = "PanasonicWifiAccessPoint_3";
        data3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);
        
        // 無線AP情報取得
        List<WirelessApInfoData> dataList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(
                                            getContext().getContentResolver(), "FF:FF:FF:FF:FF:FF:FF:FF");
        // The table is cleared before the check so the three rows do not carry into the next
        // plural test, which adds the same indexes again.
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModifiedPlural1",
                        String.valueOf(expect), String.valueOf(dataList.size()),
                        assertEqualInt(expect, dataList.size()));
    }
    
    /*
     * 設定済みMACアドレス指定（複数設定時2）
     */
    public void testGetWirelessApInfoFromMacAddress_Normal_DBModifiedPlural2() {
        int expect = 1;
        
        WirelessApInfoData data1 = new WirelessApInfoData();
        data1.mBaseIndex = 1;
        data1.mSsid = "PanasonicWifiAccessPoint_1";
        data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
        
        WirelessApInfoData data2 = new WirelessApInfoData();
        data2.mBaseIndex = 2;
        data2.mSsid = "PanasonicWifiAccessPoint_2";
        data2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
        
        WirelessApInfoData data3 = new WirelessApInfoData();
        data3.mBaseIndex = 3;
        data3.mSsid = "PanasonicWifiAccessPoint_3";
        data3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);
        
        // 無線AP情報取得
        List<WirelessApInfoData> dataList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(
                                            getContext().getContentResolver(), "EE:EE:EE:EE:EE:EE:EE:EE");
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModifiedPlural2",
                        String.valueOf(expect), String.valueOf(dataList.size()),
                        assertEqualInt(expect, dataList.size()));
    }
    
    /*
     * 設定済みMACアドレス指定（複数設定時3）
     */
    public void testGetWirelessApInfoFromMacAddress_Normal_DBModifiedPlural3() {
        int expect = 1;
        
        WirelessApInfoData data1 = new WirelessApInfoData();
        data1.mBaseIndex = 1;
        data1.mSsid = "PanasonicWifiAccessPoint_1";
        data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
        
        WirelessApInfoData data2 = new WirelessApInfoData();
        data2.mBaseIndex = 2;
        data2.mSsid = "PanasonicWifiAccessPoint_2";
        data2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
        
        WirelessApInfoData data3 = new WirelessApInfoData();
        data3.mBaseIndex = 3;
        data3.mSsid = "PanasonicWifiAccessPoint_3";
        data3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);
        
        // 無線AP情報取得
        List<WirelessApInfoData> dataList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(
                                            getContext().getContentResolver(), "DD:DD:DD:DD:DD:DD:DD:DD");
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModifiedPlural3",
                        String.valueOf(expect), String.valueOf(dataList.size()),
                        assertEqualInt(expect, dataList.size()));
    }
}
