package com.zennolor.psn.android.hmdect.datamanager.test;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo.WirelessApInfoData;
import com.zennolor.psn.android.hmdect.datamanager.utility.WirelessApInfoUtility;

import java.util.List;

/**
 * Tests for WirelessApInfoUtility.getWirelessApInfoFromBaseIndex. Each test adds rows, queries one
 * base index, then calls allClear, so every test relies on starting from an empty table.
 * setOutputString receives the test name, the expected text, the actual text and the assertion
 * result, in that order.
 */
public class WirelessApInfoUtilityTest extends UtilityTest {

    // Normal test: base indices 1, 2, 3, 2, 2 registered.
    // argument: a base index one greater than the largest registered base index
    // return: null
    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedComplex4() {
        // The 0 is only printed as the expected text. The real check is assertEqualNull, because a
        // base index with no rows must give null rather than an empty list.
        int valueEqual = 0;
        
        // Add wireless access point info: index 1
        WirelessApInfoData addData1 = new WirelessApInfoData();
        addData1.mBaseIndex = 1;
        addData1.mSsid = "PanasonicWifiAccessPoint_1";
        addData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData1);
        
        // Add wireless access point info: index 2
        WirelessApInfoData addData2 = new WirelessApInfoData();
        addData2.mBaseIndex = 2;
        addData2.mSsid = "PanasonicWifiAccessPoint_2";
        addData2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData2);
        
        // Add wireless access point info: index 3
        WirelessApInfoData addData3 = new WirelessApInfoData();
        addData3.mBaseIndex = 3;
        addData3.mSsid = "PanasonicWifiAccessPoint_3";
        addData3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData3);
        
        // Add wireless access point info: index 2
        WirelessApInfoData addData4 = new WirelessApInfoData();
        // This repeats addData2 exactly. The query for 4 must return null whether duplicate rows
        // are kept or merged.
        addData4.mBaseIndex = 2;
        addData4.mSsid = "PanasonicWifiAccessPoint_2";
        addData4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData4);
        
        // Add wireless access point info: index 2
        WirelessApInfoData addData5 = new WirelessApInfoData();
        addData5.mBaseIndex = 2;
        addData5.mSsid = "PanasonicWifiAccessPoint_2";
        addData5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData5);

        //Execution
        List<WirelessApInfoData> returnValue = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext().getContentResolver(), 4);
        // The table is cleared after the query but before the result is reported, so it is emptied
        // for the next test whatever the outcome.
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        // String concatenation prints a null result as "null". Calling size() here would throw,
        // which is why the null cases report the list itself.
        setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedComplex4",
                Integer.toString(valueEqual),
                "" + returnValue,
                assertEqualNull(returnValue));

    }

    // Normal test: base indices 1, 2, 3, 2, 2 registered.
    // argument: a base index far greater than the largest registered base index
    // return: null
    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedComplex5() {
        // As in the test above, 0 is only the printed expectation; the query for 100 must give
        // null.
        int valueEqual = 0;
        
        // Add wireless access point info: index 1
        WirelessApInfoData addData1 = new WirelessApInfoData();
        addData1.mBaseIndex = 1;
        addData1.mSsid = "PanasonicWifiAccessPoint_1";
        addData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData1);
        
        // Add wireless access point info: index 2
        WirelessApInfoData addData2 = new WirelessApInfoData();
        addData2.mBaseIndex = 2;
        addData2.mSsid = "PanasonicWifiAccessPoint_2";
        addData2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData2);
        
        // Add wireless access point info: index 3
        WirelessApInfoData addData3 = new WirelessApInfoData();
        addData3.mBaseIndex = 3;
        addData3.mSsid = "PanasonicWifiAccessPoint_3";
        addData3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData3);
        
        // Add wireless access point info: index 2
        WirelessApInfoData addData4 = new WirelessApInfoData();
        addData4.mBaseIndex = 2;
        addData4.mSsid = "PanasonicWifiAccessPoint_2";
        addData4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData4);
        
        // Add wireless access point info: index 2
        WirelessApInfoData addData5 = new WirelessApInfoData();
        addData5.mBaseIndex = 2;
        addData5.mSsid = "PanasonicWifiAccessPoint_2";
        addData5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData5);

        //Execution
        List<WirelessApInfoData> returnValue = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext().getContentResolver(), 100);
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedComplex5",
                Integer.toString(valueEqual),
                "" + returnValue,
                assertEqualNull(returnValue));

    }

    // Normal test: base indices 1, 100, 3, 100, 100 registered.
    // argument: the smallest registered base index
    // return: the number of base info which matches to database base index 
    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModified_RegistBaseIndexInvalid1() {
        // Only addData1 has base index 1, so exactly 1 of the 5 rows must match. The rows with 3
        // and 100 must not.
        int valueEqual = 1;
        
        // Add wireless access point info: index 1
        WirelessApInfoData addData1 = new WirelessApInfoData();
        addData1.mBaseIndex = 1;
        addData1.mSsid = "PanasonicWifiAccessPoint_1";
        addData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData1);
        
        // Add wireless access point info: index 100
        WirelessApInfoData addData2 = new WirelessApInfoData();
        // 100 is stored like any other index. If add rejected it, the count of 3 expected in
        // _RegistBaseIndexInvalid2 could not be reached.
        addData2.mBaseIndex = 100;
        addData2.mSsid = "PanasonicWifiAccessPoint_2";
        addData2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData2);
        
        // Add wireless access point info: index 3
        WirelessApInfoData addData3 = new WirelessApInfoData();
        addData3.mBaseIndex = 3;
        addData3.mSsid = "PanasonicWifiAccessPoint_3";
        addData3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData3);
        
        // Add wireless access point info: index 100
        WirelessApInfoData addData4 = new WirelessApInfoData();
        addData4.mBaseIndex = 100;
        addData4.mSsid = "PanasonicWifiAccessPoint_2";
        addData4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData4);
        
        // Add wireless access point info: index 100
        WirelessApInfoData addData5 = new WirelessApInfoData();
        addData5.mBaseIndex = 100;
        addData5.mSsid = "PanasonicWifiAccessPoint_2";
        addData5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData5);

        //Execution
        List<WirelessApInfoData> returnValue = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext().getContentResolver(), 1);
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        // size() is called without a null check, so this test assumes a non-null list whenever at
        // least one row matches.
        setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModified_RegistBaseIndexInvalid1",
                Integer.toString(valueEqual),
                Integer.toString(returnValue.size()),
                assertEqualInt(valueEqual, returnValue.size()));

    }

    // Normal test: base indices 1, 100, 3, 100, 100 registered.
    // argument: the largest registered base index
    // return: the number of base info which matches to database base index 
    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModified_RegistBaseIndexInvalid2() {
        // 3 counts addData2, addData4 and addData5, which all have base index 100. Each identical
        // add must become its own row for the count to reach 3.
        int valueEqual = 3;
        
        // Add wireless access point info: index 1
        WirelessApInfoData addData1 = new WirelessApInfoData();
        addData1.mBaseIndex = 1;
        addData1.mSsid = "PanasonicWifiAccessPoint_1";
        addData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData1);
        
        // Add wireless access point info: index 100
        WirelessApInfoData addData2 = new WirelessApInfoData();
        addData2.mBaseIndex = 100;
        addData2.mSsid = "PanasonicWifiAccessPoint_2";
        addData2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData2);
        
        // Add wireless access point info: index 3
        WirelessApInfoData addData3 = new WirelessApInfoData();
        addData3.mBaseIndex = 3;
        addData3.mSsid = "PanasonicWifiAccessPoint_3";
        addData3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData3);
        
        // Add wireless access point info: index 100
        WirelessApInfoData addData4 = new WirelessApInfoData();
        addData4.mBaseIndex = 100;
        addData4.mSsid = "PanasonicWifiAccessPoint_2";
        addData4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData4);
        
        // Add wireless access point info: index 100
        WirelessApInfoData addData5 = new WirelessApInfoData();
        addData5.mBaseIndex = 100;
        addData5.mSsid = "PanasonicWifiAccessPoint_2";
        addData5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData5);

        //Execution
        List<WirelessApInfoData> returnValue = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext().getContentResolver(), 100);
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModified_RegistBaseIndexInvalid2",
                Integer.toString(valueEqual),
                Integer.toString(returnValue.size()),
                assertEqualInt(valueEqual, returnValue.size()));

    }

    // Normal test: base indices 1, 1, 3, 1, 1 registered, then two entries cleared.
    // argument: the largest registered base index
    // return: the number of base info which matches to database base index 
    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModified_ExistInterspace1() {
        // Only the third added row has base index 3, and neither clear call below removes it, so 1
        // row remains.
        int valueEqual = 1;
        
        // Add wireless access point info: index 1
        WirelessApInfoData addData1 = new WirelessApInfoData();
        addData1.mBaseIndex = 1;
        addData1.mSsid = "PanasonicWifiAccessPoint_2";
        addData1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData1);
        
        // Add wireless access point info: index 1
        WirelessApInfoData addData2 = new WirelessApInfoData();
        addData2.mBaseIndex = 1;
        addData2.mSsid = "PanasonicWifiAccessPoint_2";
        addData2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData2);
        
        // Add wireless access point info: index 3
        WirelessApInfoData addData3 = new WirelessApInfoData();
        addData3.mBaseIndex = 3;
        addData3.mSsid = "PanasonicWifiAccessPoint_3";
        addData3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData3);
        
        // Add wireless access point info: index 1
        WirelessApInfoData addData4 = new WirelessApInfoData();
        addData4.mBaseIndex = 1;
        addData4.mSsid = "PanasonicWifiAccessPoint_2";
        addData4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData4);
        
        // Add wireless access point info: index 1
        WirelessApInfoData addData5 = new WirelessApInfoData();
        addData5.mBaseIndex = 1;
        addData5.mSsid = "PanasonicWifiAccessPoint_2";
        addData5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData5);

        //Deletion
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);

        //Execution
        List<WirelessApInfoData> returnValue = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext().getContentResolver(), 3);
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModified_ExistInterspace1",
                Integer.toString(valueEqual),
                Integer.toString(returnValue.size()),
                assertEqualInt(valueEqual, returnValue.size()));

    }

    // Normal test: base indices 1, 1, 3, 1, 1 registered, then two entries cleared.
    // argument: the smallest registered base index
    // return: the number of base info which matches to database base index 
    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModified_ExistInterspace2() {
        // 2 = the four rows added with base index 1, minus the second and fourth rows removed by
        // the clear calls.
        int valueEqual = 2;
        
        // Add wireless access point info: index 1
        WirelessApInfoData addData1 = new WirelessApInfoData();
        addData1.mBaseIndex = 1;
        addData1.mSsid = "PanasonicWifiAccessPoint_2";
        addData1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData1);
        
        // Add wireless access point info: index 1
        WirelessApInfoData addData2 = new WirelessApInfoData();
        addData2.mBaseIndex = 1;
        addData2.mSsid = "PanasonicWifiAccessPoint_2";
        addData2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData2);
        
        // Add wireless access point info: index 3
        WirelessApInfoData addData3 = new WirelessApInfoData();
        addData3.mBaseIndex = 3;
        addData3.mSsid = "PanasonicWifiAccessPoint_3";
        addData3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData3);
        
        // Add wireless access point info: index 1
        WirelessApInfoData addData4 = new WirelessApInfoData();
        addData4.mBaseIndex = 1;
        addData4.mSsid = "PanasonicWifiAccessPoint_2";
        addData4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData4);
        
        // Add wireless access point info: index 1
        WirelessApInfoData addData5 = new WirelessApInfoData();
        addData5.mBaseIndex = 1;
        addData5.mSsid = "PanasonicWifiAccessPoint_2";
        addData5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData5);

        //Deletion
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);

        //Execution
        List<WirelessApInfoData> returnValue = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext().getContentResolver(), 1);
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModified_ExistInterspace2",
                Integer.toString(valueEqual),
                Integer.toString(returnValue.size()),
                assertEqualInt(valueEqual, returnValue.size()));

    }

    // Normal test: base indices 1, 1, 3, 1, 1 registered, then two entries cleared.
    // argument: a base index between the registered ones that was never registered
    // return: null
    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModified_ExistInterspace3() {
        // Base index 2 was never added. The clear call with 2 below must not make the query for 2
        // return anything, so null is expected.
        int valueEqual = 0;
        
        // Add wireless access point info: index 1
        WirelessApInfoData addData1 = new WirelessApInfoData();
        addData1.mBaseIndex = 1;
        addData1.mSsid = "PanasonicWifiAccessPoint_2";
        addData1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData1);
        
        // Add wireless access point info: index 1
        WirelessApInfoData addData2 = new WirelessApInfoData();
        addData2.mBaseIndex = 1;
        addData2.mSsid = "PanasonicWifiAccessPoint_2";
        addData2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData2);
        
        // Add wireless access point info: index 3
        WirelessApInfoData addData3 = new WirelessApInfoData();
        addData3.mBaseIndex = 3;
        addData3.mSsid = "PanasonicWifiAccessPoint_3";
        addData3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData3);
        
        // Add wireless access point info: index 1
        WirelessApInfoData addData4 = new WirelessApInfoData();
        addData4.mBaseIndex = 1;
        addData4.mSsid = "PanasonicWifiAccessPoint_2";
        addData4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData4);
        
        // Add wireless access point info: index 1
        WirelessApInfoData addData5 = new WirelessApInfoData();
        addData5.mBaseIndex = 1;
        addData5.mSsid = "PanasonicWifiAccessPoint_2";
        addData5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData5);

        //Deletion
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);

        //Execution
        List<WirelessApInfoData> returnValue = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext().getContentResolver(), 2);
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModified_ExistInterspace3",
                Integer.toString(valueEqual),
                "" + returnValue,
                assertEqualNull(returnValue));

    }
}
