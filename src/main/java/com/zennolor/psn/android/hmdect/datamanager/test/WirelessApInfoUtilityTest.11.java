package com.zennolor.psn.android.hmdect.datamanager.test;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.datamanager.utility.WirelessApInfoUtility;

import java.util.List;

/**
 * Tests that add wireless access point records, change the stored set, and check the results
 * of looking them up by SSID.
 */
public class WirelessApInfoUtilityTest extends UtilityTest {

    /**
    * test getWirelessApInfoFromSsid TestMethod
    * @category normal test
    * @expected
    *     <li>data3 is returned</li>
    * @result
     * Return the list to which the data that corresponds to SSID was added
    */
   public void testGetWirelessApInfoFromSsid_Normal_DBModifiedComplex3() {

       // Only data3 carries the SSID ending in _3, so exactly one entry is expected. The three
       // records sharing the _2 SSID must not leak into this result.
       int expected = 1;

       /* Set */
       DataManager.Settings.WirelessApInfo.WirelessApInfoData data1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       // Every count in this class assumes the store holds only the records added in the same
       // method. Each test calls allClear right after its lookup, before reporting, so the next
       // test starts from an empty set. If a lookup throws, that clear is skipped and later counts
       // would include the leftover records.
       data1.mBaseIndex = 1;
       data1.mSsid = "PanasonicWifiAccessPoint_1";
       data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data2.mBaseIndex = 2;
       data2.mSsid = "PanasonicWifiAccessPoint_2";
       data2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data3.mBaseIndex = 3;
       data3.mSsid = "PanasonicWifiAccessPoint_3";
       data3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data4 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data4.mBaseIndex = 2;
       data4.mSsid = "PanasonicWifiAccessPoint_2";
       data4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       // data4 and data5 repeat data2 field for field. The counts expected by these tests only
       // hold if exact duplicates are stored as separate records rather than merged or rejected.
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data4);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data5 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data5.mBaseIndex = 2;
       data5.mSsid = "PanasonicWifiAccessPoint_2";
       data5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data5);

       /* Test */
       List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> list =
           WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext().getContentResolver(), "PanasonicWifiAccessPoint_3");

       /* UnSet */
       WirelessApInfoUtility.allClear(getContext().getContentResolver());

       /* Result output */
       setOutputString(
               "testGetWirelessApInfoFromSsid_Normal_DBModifiedComplex3",
               String.valueOf(expected),
               String.valueOf(list.size()),
               assertEqualInt(expected, list.size()));
   }

   /**
    * test getWirelessApInfoFromSsid TestMethod
    * @category normal test
    * @expected
    *     <li>null is returned</li>
    * @result
     * Return the list to which the data that corresponds to SSID was added
    */
   public void testGetWirelessApInfoFromSsid_Normal_DBModifiedComplex4() {

       // No stored record has the queried SSID, and this test expects the lookup to return null
       // rather than an empty list. That is why the list itself is passed to String.valueOf and
       // assertEqualNull instead of calling list.size(), which would throw on null.
       int expected = 0;

       /* Set */
       DataManager.Settings.WirelessApInfo.WirelessApInfoData data1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data1.mBaseIndex = 1;
       data1.mSsid = "PanasonicWifiAccessPoint_1";
       data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data2.mBaseIndex = 2;
       data2.mSsid = "PanasonicWifiAccessPoint_2";
       data2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data3.mBaseIndex = 3;
       data3.mSsid = "PanasonicWifiAccessPoint_3";
       data3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data4 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data4.mBaseIndex = 2;
       data4.mSsid = "PanasonicWifiAccessPoint_2";
       data4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data4);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data5 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data5.mBaseIndex = 2;
       data5.mSsid = "PanasonicWifiAccessPoint_2";
       data5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data5);

       /* Test */
       List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> list =
           WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext().getContentResolver(), "PanasonicWifiAccessPoint_555");

       /* UnSet */
       WirelessApInfoUtility.allClear(getContext().getContentResolver());

       /* Result output */
       setOutputString(
               "testGetWirelessApInfoFromSsid_Normal_DBModifiedComplex4",
               String.valueOf(expected),
               String.valueOf(list),
               assertEqualNull(list));
   }

   /**
    * test getWirelessApInfoFromSsid TestMethod
    * @category normal test
    * @expected
    *     <li>5 is returned</li>
    * @result
     * Return the list to which the data that corresponds to SSID was added
    */
   public void testGetWirelessApInfoFromSsid_Normal_DBModifiedComplex5() {

       // All five records have non-empty SSIDs, yet a lookup with an empty string is expected to
       // return all 5. An empty SSID acts as "match every record" rather than "match records whose
       // SSID is empty".
       int expected = 5;

       /* Set */
       DataManager.Settings.WirelessApInfo.WirelessApInfoData data1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data1.mBaseIndex = 1;
       data1.mSsid = "PanasonicWifiAccessPoint_1";
       data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data2.mBaseIndex = 2;
       data2.mSsid = "PanasonicWifiAccessPoint_2";
       data2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data3.mBaseIndex = 3;
       data3.mSsid = "PanasonicWifiAccessPoint_3";
       data3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data4 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data4.mBaseIndex = 2;
       data4.mSsid = "PanasonicWifiAccessPoint_2";
       data4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data4);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data5 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data5.mBaseIndex = 2;
       data5.mSsid = "PanasonicWifiAccessPoint_2";
       data5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data5);

       /* Test */
       List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> list =
           WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext().getContentResolver(), "");

       /* UnSet */
       WirelessApInfoUtility.allClear(getContext().getContentResolver());

       /* Result output */
       setOutputString(
               "testGetWirelessApInfoFromSsid_Normal_DBModifiedComplex5",
               String.valueOf(expected),
               String.valueOf(list.size()),
               assertEqualInt(expected, list.size()));
   }

   /**
    * test getWirelessApInfoFromSsid TestMethod
    * @category normal test
    * @expected
    *     <li>data1 is returned</li>
    * @result
     * Return the list to which the data that corresponds to SSID was added
    */
   public void testGetWirelessApInfoFromSsid_Normal_DBModified_RegistBaseIndexInvalid1() {

       // Three of the five records (data2, data4, data5) have an empty SSID. A lookup for the _1
       // SSID is still expected to return only data1, so empty-SSID records must not match a named
       // query.
       int expected = 1;

       /* Set */
       DataManager.Settings.WirelessApInfo.WirelessApInfoData data1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data1.mBaseIndex = 1;
       data1.mSsid = "PanasonicWifiAccessPoint_1";
       data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data2.mBaseIndex = 2;
       // This record keeps a normal base index but stores an empty SSID. The same pattern is
       // repeated in data4 and data5.
       data2.mSsid = "";
       data2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data3.mBaseIndex = 3;
       data3.mSsid = "PanasonicWifiAccessPoint_3";
       data3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data4 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data4.mBaseIndex = 2;
       data4.mSsid = "";
       data4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data4);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data5 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data5.mBaseIndex = 2;
       data5.mSsid = "";
       data5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data5);

       /* Test */
       List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> list =
           WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext().getContentResolver(), "PanasonicWifiAccessPoint_1");

       /* UnSet */
       WirelessApInfoUtility.allClear(getContext().getContentResolver());

       /* Result output */
       setOutputString(
               "testGetWirelessApInfoFromSsid_Normal_DBModified_RegistBaseIndexInvalid1",
               String.valueOf(expected),
               String.valueOf(list.size()),
               assertEqualInt(expected, list.size()));
   }

   /**
    * test getWirelessApInfoFromSsid TestMethod
    * @category normal test
    * @expected
    *     <li>8 is returned</li>
    * @result
     * Return the list to which the data that corresponds to SSID was added
    */
   public void testGetWirelessApInfoFromSsid_Normal_DBModified_RegistBaseIndexInvalid2() {

       // Same five records as the previous test, three of them with an empty SSID, queried with an
       // empty string. The expected size is the fixed value asserted here, so changing how
       // empty-SSID records are stored or matched will change this count.
       int expected = 8;

       /* Set */
       DataManager.Settings.WirelessApInfo.WirelessApInfoData data1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data1.mBaseIndex = 1;
       data1.mSsid = "PanasonicWifiAccessPoint_1";
       data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data2.mBaseIndex = 2;
       data2.mSsid = "";
       data2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data3.mBaseIndex = 3;
       data3.mSsid = "PanasonicWifiAccessPoint_3";
       data3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data4 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data4.mBaseIndex = 2;
       data4.mSsid = "";
       data4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data4);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data5 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data5.mBaseIndex = 2;
       data5.mSsid = "";
       data5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data5);

       /* Test */
       List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> list =
           WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext().getContentResolver(), "");

       /* UnSet */
       WirelessApInfoUtility.allClear(getContext().getContentResolver());

       /* Result output */
       setOutputString(
               "testGetWirelessApInfoFromSsid_Normal_DBModified_RegistBaseIndexInvalid2",
               String.valueOf(expected),
               String.valueOf(list.size()),
               assertEqualInt(expected, list.size()));
   }

   /**
    * test getWirelessApInfoFromSsid TestMethod
    * @category normal test
    * @expected
    *     <li>1 is returned</li>
    * @result
     * Return the list to which the data that corresponds to SSID was added
    */
   public void testGetWirelessApInfoFromSsid_Normal_DBModified_ExistInterspace1() {

       // The four _2 records all share base index 1 and carry identical MAC strings. A shared base
       // index must not collapse them into one record. The expected 1 for the _3 lookup also means
       // data3 must survive both clear calls below.
       int expected = 1;

       /* Set */

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data1.mBaseIndex = 1;
       data1.mSsid = "PanasonicWifiAccessPoint_2";
       data1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data2.mBaseIndex = 1;
       data2.mSsid = "PanasonicWifiAccessPoint_2";
       data2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data3.mBaseIndex = 3;
       data3.mSsid = "PanasonicWifiAccessPoint_3";
       data3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data4 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data4.mBaseIndex = 1;
       data4.mSsid = "PanasonicWifiAccessPoint_2";
       data4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data4);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data5 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data5.mBaseIndex = 1;
       data5.mSsid = "PanasonicWifiAccessPoint_2";
       data5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data5);

       // The two clear calls run only after all five adds, so they remove entries that sit between
       // records still stored. The lookup must keep working across the resulting gaps. The
       // expected counts in this test and the next imply that the two cleared entries are both _2
       // records and that data3 is untouched. Reordering the adds or changing the cleared
       // arguments would change which record is removed.
       WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
       WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);

       /* Test */
       List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> list =
           WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext().getContentResolver(), "PanasonicWifiAccessPoint_3");

       /* UnSet */
       WirelessApInfoUtility.allClear(getContext().getContentResolver());

       /* Result output */
       setOutputString(
               "testGetWirelessApInfoFromSsid_Normal_DBModified_ExistInterspace1",
               String.valueOf(expected),
               String.valueOf(list.size()),
               assertEqualInt(expected, list.size()));
   }

   /**
    * test getWirelessApInfoFromSsid TestMethod
    * @category normal test
    * @expected
    *     <li>2 is returned</li>
    * @result
     * Return the list to which the data that corresponds to SSID was added
    */
   public void testGetWirelessApInfoFromSsid_Normal_DBModified_ExistInterspace2() {

       // Worked count: four records with the _2 SSID are added, and the two clear calls remove two
       // of them, leaving 4 - 2 = 2. The _3 record in between must not be counted, and its
       // presence must not hide the _2 record stored after the gaps.
       int expected = 2;

       /* Set */

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data1.mBaseIndex = 1;
       data1.mSsid = "PanasonicWifiAccessPoint_2";
       data1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data2.mBaseIndex = 1;
       data2.mSsid = "PanasonicWifiAccessPoint_2";
       data2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data3.mBaseIndex = 3;
       data3.mSsid = "PanasonicWifiAccessPoint_3";
       data3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data4 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data4.mBaseIndex = 1;
       data4.mSsid = "PanasonicWifiAccessPoint_2";
       data4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data4);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data5 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data5.mBaseIndex = 1;
       data5.mSsid = "PanasonicWifiAccessPoint_2";
       data5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data5);

       // Same clear sequence as the previous test, run after all adds. The expected 2 depends on
       // both cleared entries being _2 records, so the insertion order of data1 to data5 must stay
       // as written.
       WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
       WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);

       /* Test */
       List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> list =
           WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext().getContentResolver(), "PanasonicWifiAccessPoint_2");

       /* UnSet */
       WirelessApInfoUtility.allClear(getContext().getContentResolver());

       /* Result output */
       setOutputString(
               "testGetWirelessApInfoFromSsid_Normal_DBModified_ExistInterspace2",
               String.valueOf(expected),
               String.valueOf(list.size()),
               assertEqualInt(expected, list.size()));
   }

}
