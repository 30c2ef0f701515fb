/*
 * Exercises the WirelessApInfoUtility API against the store behind
 * getContext().getContentResolver(): both addWirelessApInfo overloads, clear, allClear, and the
 * lookups by base index, ID, SSID and MAC address. Most tests seed records, make one call under
 * test, and empty the store with allClear. Only then do they report through setOutputString,
 * passing the outcome of an assertEqual helper from UtilityTest. All tests share the store, so the
 * expected counts assume the previous test left it cleared; a test that throws before its cleanup
 * shifts later counts. Read together, the expected values treat the store as ten numbered rows:
 * adds fill them in order, clear(n) empties one, and an unmatched lookup reports null.
 */
package com.zennolor.psn.android.hmdect.datamanager.test;

import static com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;
import static com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo.SSID_DEFAULT_VALUE;

import android.content.Context;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo.WirelessApInfoData;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.datamanager.utility.WirelessApInfoUtility;

import java.util.List;

/**
 * Tests for WirelessApInfoUtility.addWirelessApInfo. Every test writes through the content
 * resolver of the supplied context, so it changes the real stored access point records. Each test
 * removes what it added before it reports, so the next test starts from an empty store.
 * <p>
 * Tests for WirelessApInfoUtility that run against the content resolver of the test context. Each
 * test adds rows, then clears them, then reports the expected and actual results through
 * setOutputString.
 * <p>
 * Test methods for the wireless access point information utility: adding entries,
 * clearing entries and recording the outcome of each check.
 * <p>
 * Each test drives WirelessApInfoUtility through the test context's ContentResolver. Expected
 * value, actual value and the comparison result are passed to setOutputString from UtilityTest.
 * Tests that insert rows end with allClear, so the next test does not see their rows.
 * <p>
 * Each test seeds the table through addWirelessApInfo, queries one base index, empties the table
 * with allClear, and only then reports, so no test depends on rows left behind by another.
 * <p>
 * Exercises WirelessApInfoUtility against the content resolver of the test context. Each test
 * passes setOutputString its name, the expected value as text, the actual value as text and the
 * outcome of an assertEqualInt or assertEqualNull comparison. Tests that insert rows call allClear
 * after the query. The DBInitialize tests call allClear first and leave whatever the query
 * produced.
 * <p>
 * Tests for WirelessApInfoUtility against the test context's content resolver. Every test that
 * adds rows ends with allClear. The ID lookups assume the store starts in that cleared state, so
 * their expected counts hold only when each test leaves it that way.
 * <p>
 * Each test seeds rows with addWirelessApInfo, runs one lookup, then calls allClear before it
 * checks anything. So a failed check still leaves the table empty for the next test. If an add or
 * the lookup itself throws, allClear is skipped, and the leftover rows change the counts in later
 * tests.
 * <p>
 * Tests that add wireless access point records, change the stored set, and check the results
 * of looking them up by SSID.
 * <p>
 * Tests for WirelessApInfoUtility that run against the context's real content resolver. Each test
 * ends with allClear so that rows added in one test are not seen by the next. Results go to
 * setOutputString along with the expected and actual values.
 * <p>
 * Tests WirelessApInfoUtility against the store reached through getContext().getContentResolver().
 * Each test adds its own rows and ends with allClear, so it starts from whatever the previous test
 * left behind. A test that skipped allClear would shift the counts of every test after it.
 */
public class WirelessApInfoUtilityTest extends UtilityTest {
    private static final String LOG_TAG = "WirelessApInfoUtilityTest";

    /**
     * Hands the context to UtilityTest. Every test fetches the resolver again through
     * getContext().getContentResolver() at each call instead of caching it. So the context given
     * here decides which store all seeding, lookups and cleanup touch, and it must be supplied
     * before any test method runs.
     */
    public WirelessApInfoUtilityTest(Context context) {
        super.setContext(context);
    }
    
    /**
     * 追加テスト(正常系：DB登録【初期】)
     */
    public void testAddWirelessApInfo_Normal_DBInitialize() {
        // Checks the object overload of addWirelessApInfo on a store the test assumes holds no
        // added rows: one record is added and true is expected. actual is assigned only from the
        // add under test, so the reported boolean is that single call's result.
        boolean expected;
        boolean actual;
        
        //実データ用意
        DataManager.Settings.WirelessApInfo.WirelessApInfoData initialData = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        initialData.mBaseIndex = 1;
        initialData.mSsid = DataManager.Settings.WirelessApInfo.SSID_DEFAULT_VALUE;
        initialData.mMacAddress = DataManager.Settings.WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;
        // This is the only record written. Its base index 1 matches the argument later passed to
        // clear, which this test uses in place of allClear. Read the way the other tests read
        // clear, clear(resolver, 1) empties exactly the row this first add filled, and that leaves
        // the store the way the next test expects.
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
        // Checks the third add into a store that already holds two rows. The two seed adds discard
        // their return values, so a failed seed is never reported on its own. It shows only if it
        // changes the outcome of the checked add of data3.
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
        // Base indexes 1, 2 and 3 go with three different MAC patterns and three different SSIDs,
        // so the checked add does not repeat any value already seeded.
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
        // This is the second seed add. After it two rows hold data, and the add of data3 below is
        // the third.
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
        // Checks an add after a gap has been made. Three rows are added, clear(resolver, 2)
        // empties the middle one, and then data4 is added. True is expected whether the add reuses
        // the emptied row or takes the next unused one, because the test never looks at where the
        // record lands.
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
        // data4 repeats data3 field for field: base index 3, the _3 SSID and the same MAC. The
        // checked add therefore also stores an exact duplicate of a record that is still present.
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data4 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data4.mBaseIndex = 3;
        data4.mSsid = "SampleWifiAccessPoint_3";
        data4.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";
        
        //期待値設定
        expected = true;
        
        //初期設定
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
        // This is the third seed add. clear(resolver, 2) comes only after it, so the gap opens
        // between two filled rows rather than at the end.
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
        // Checks that a base index can be added again after its row was cleared. Records with base
        // indexes 1 and 2 are added, the second row is emptied, and data3 with base index 2 and a
        // new MAC is added. The expected true means an emptied base index can be registered again.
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
        // data3 has the same base index and SSID as data2 but a different MAC, so the checked
        // record is not an exact copy of the one that was cleared.
        data3.mBaseIndex = 2;
        data3.mSsid = "SampleWifiAccessPoint_2";
        data3.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";
        
        //期待値設定
        expected = true;
        
        //初期設定
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
        // This is the second seed add. Because only two rows are filled, clear(resolver, 2) next
        // empties the last filled row, so the gap sits at the end rather than in the middle as in
        // the previous case.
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
        // Semi-normal case: data2 and data3 set only mBaseIndex, so their SSID and MAC stay at
        // whatever WirelessApInfoData initialises them to. The third add is still expected to
        // return true, which means an add must not require those fields to be filled in.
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
        // No SSID or MAC assignment follows this line. The record reaches the add with only its
        // base index set.
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        data3.mBaseIndex = 3;
        
        //期待値設定
        expected = true;
        
        //初期設定
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
        // This second seed add already passes a record that has only a base index. Its result is
        // not checked, so only the third add's outcome shows whether such records are accepted.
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
        // Same as the previous case, but mSsid and mMacAddress are set to null explicitly, so the
        // add must accept null text fields. True is expected for the third add.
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
        // The seed record carries an explicit null SSID and MAC. If the add threw here instead of
        // returning, the test would stop before allClear and leave data1 in the store for the
        // tests that follow.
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
        // Checks negative and repeated base indexes. data2 and data3 both use -2, and data3
        // differs from data2 only in its MAC. True is expected, so an add must not reject a base
        // index below 1 or one that is already stored.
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
        // This seed row uses the negative base index. Its add result is ignored, so only data3
        // shows whether -2 is accepted.
        data2.mBaseIndex = -2;
        data2.mSsid = "SampleWifiAccessPoint_2";
        data2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
        // data3 repeats data2's base index and SSID. Its MAC differs, so the two records are not
        // identical.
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
        // Passes a null record to the object overload while two valid rows are already stored.
        // False is expected, so a null record must be refused through the return value rather than
        // an exception, and the refusal cannot be put down to an empty store.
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
        // Here the record under test is itself null, unlike the earlier semi-normal cases, which
        // passed a record with null fields.
        DataManager.Settings.WirelessApInfo.WirelessApInfoData data3 = null;
        
        //期待値設定
        expected = false;
        
        //初期設定
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
        // This second seed add uses base index -2, which the previous case expects to be accepted,
        // so the store holds two rows when the null record is tried.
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

	/**
	 * Fills base indexes 1 to 10 and then adds an eleventh record, expecting false. This is one of
	 * two tests that encode a limit of ten stored records. It relies on the store holding no added
	 * rows at the start, because leftovers from an earlier test would make one of the ten seed
	 * adds hit the limit first.
	 */
	public void testAddWirelessApInfo_SemiNormal_DBModifyAtNormal5()
	{
		
		// false is the expected outcome of the eleventh add. The ten adds before it are not
		// compared with anything.
		boolean expected = false;
		
		WirelessApInfoData initialData = new WirelessApInfoData();
		initialData.mBaseIndex = 1;
		initialData.mSsid = SSID_DEFAULT_VALUE;
		initialData.mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
		
		WirelessApInfoData wirelessApdata1 = new WirelessApInfoData();
		wirelessApdata1.mBaseIndex = 1;
		// Each SSID is the sample prefix followed by the base index as text. Base index 1 gives a
		// name ending in _1 and base index 11 one ending in _11, so every record in this test has
		// a distinct SSID.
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
		// The eleventh record uses a MAC pattern that no other record here has, and its SSID and
		// base index are new as well. So the expected false cannot come from a duplicate value;
		// the only new factor is the count.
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
 		// This is the tenth and last seed add. None of the ten seed results is checked, so the
 		// test takes for granted that all ten succeeded and filled the store.
 		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata10);
 		// 11番目にデータ追加してみる
		boolean actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata11);

		// Runs before setOutputString, so the ten filled rows are emptied even when the comparison
		// fails. If any add above threw, this line is never reached and the rows stay in the
		// store.
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		
		// (new StringBuilder()).append(expected).toString() produces the same text as
		// String.valueOf(expected), here false. Only the fourth argument, the assertEqualBoolean
		// outcome, decides pass or fail.
		setOutputString("testAddWirelessApInfo_SemiNormal_DBModifyAtNormal5", 
		              (new StringBuilder()).append(expected).toString(),
		              (new StringBuilder()).append(actual).toString(),
		              assertEqualBoolean(expected, actual));
	}
	
	
	
	/**
	 * Calls the add with a null ContentResolver and a null record together, expecting false.
	 * Because both arguments are null, a false result does not show which one caused the refusal.
	 * The two seed adds before it use the real resolver.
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
		// This seed record uses base index -2, which the semi-normal cases expect to be accepted.
		// The store therefore holds two rows when the null-resolver call is made.
		wirelessApdata2.mBaseIndex = -2;
		wirelessApdata2.mSsid = "PanasonicWifiAccessPoint_2";
		wirelessApdata2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
		
		// The record is null too. The four-argument ContentResolver-null case further down passes
		// valid values instead, so that case isolates the resolver.
		WirelessApInfoData wirelessApdata3 = null;

		// 初期登録
 		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata1);
 		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata2);
		// Only this call receives the null resolver. The seeds before it and the allClear after it
		// use the real one, so the cleanup still reaches the store.
		boolean actual = WirelessApInfoUtility.addWirelessApInfo(null, wirelessApdata3);

		// Cleanup removes the two rows seeded above. The rejected call is expected to have added
		// nothing.
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		
		setOutputString("testAddWirelessApInfo_Defect_RefContentResolverNull", 
		              (new StringBuilder()).append(expected).toString(),
		              (new StringBuilder()).append(actual).toString(),
		              assertEqualBoolean(expected, actual));
		
	}
	
	/**
	 * Passes a null record with the real resolver after two valid seed adds, expecting false.
	 * Unlike the previous test the resolver is valid here, so the refusal can only come from the
	 * null record.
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
		// Only the record is null. The resolver is the same one the seeds and the cleanup use.
		boolean actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), null);

		// Runs whatever the add returned, so a test that reports a failure still leaves the two
		// seeded rows removed.
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		
		setOutputString("testAddWirelessApInfo_Defect_RefValueIsNull", 
		              (new StringBuilder()).append(expected).toString(),
		              (new StringBuilder()).append(actual).toString(),
		              assertEqualBoolean(expected, actual));
		
	}

	// １件挿入
	public void testAddWirelessApInfoAll_Normal_DBInitialize()
	{

		// Covers the four-argument overload, which takes base index, SSID and MAC as separate
		// values instead of a record object. The first add into a store with no added rows is
		// expected to return true.
		boolean expected = true;
		
		WirelessApInfoData initialData = new WirelessApInfoData();
		initialData.mBaseIndex = 1;
		initialData.mSsid = SSID_DEFAULT_VALUE;
		initialData.mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
		
		WirelessApInfoData wirelessApdata1 = new WirelessApInfoData();
		wirelessApdata1.mBaseIndex = 1;
		wirelessApdata1.mSsid = "PanasonicWifiAccessPoint";
		wirelessApdata1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
	
		// Unpacks wirelessApdata1 field by field, so this overload receives base index 1, the SSID
		// and the MAC but never the record object itself.
		boolean actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata1.mBaseIndex, wirelessApdata1.mSsid, wirelessApdata1.mMacAddress);

		// Cleanup uses clear(resolver, 1) instead of allClear, as the object-overload initial case
		// does. Under the row reading the other tests use, this leaves the store without added
		// rows only if this add filled row 1.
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

		// Four-argument counterpart of the three-add case. Base indexes 1 and 2 are seeded, and
		// the add of base index 3 is the one compared with true.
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
		

		
		// First seed call. Its boolean is dropped, as is the second one's, so a failure here
		// surfaces only through its effect on the checked third add.
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata1.mBaseIndex, wirelessApdata1.mSsid, wirelessApdata1.mMacAddress);

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata2.mBaseIndex, wirelessApdata2.mSsid, wirelessApdata2.mMacAddress);

		// Only this third call's result is kept and compared with expected.
		boolean actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata3.mBaseIndex, wirelessApdata3.mSsid, wirelessApdata3.mMacAddress);

		// allClear empties all three rows before the report, so the next test starts from the same
		// store as this one did.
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

		// Four-argument counterpart of the gap case. Three rows are added, the middle one is
		// emptied with clear(resolver, 2), and then a record identical to the third is added
		// again; true is expected.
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
		
		// wirelessApdata4 repeats wirelessApdata3 exactly: base index 3, the SSID ending in _3,
		// and the same MAC.
		WirelessApInfoData wirelessApdata4 = new WirelessApInfoData();
		wirelessApdata4.mBaseIndex = 3;
		wirelessApdata4.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata4.mBaseIndex);
		wirelessApdata4.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";
		

		
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata1.mBaseIndex, wirelessApdata1.mSsid, wirelessApdata1.mMacAddress);

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata2.mBaseIndex, wirelessApdata2.mSsid, wirelessApdata2.mMacAddress);

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata3.mBaseIndex, wirelessApdata3.mSsid, wirelessApdata3.mMacAddress);

		// Empties row 2 between the seeds and the checked add, so the add happens with a gap in
		// the middle of the filled rows.
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		
		// The checked call passes a duplicate of a record still stored in row 3, so true here
		// means the overload accepts an exact repeat.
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

		// Four-argument counterpart of re-adding a cleared base index. Two rows are added, row 2
		// is emptied, and base index 2 is added again with the same SSID but a different MAC; true
		// is expected.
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
		// Base index 2 repeats wirelessApdata2's value on purpose, so the checked add targets the
		// base index whose row is about to be cleared.
		wirelessApdata3.mBaseIndex = 2;
		wirelessApdata3.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata3.mBaseIndex);
		wirelessApdata3.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";

		
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata1.mBaseIndex, wirelessApdata1.mSsid, wirelessApdata1.mMacAddress);

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata2.mBaseIndex, wirelessApdata2.mSsid, wirelessApdata2.mMacAddress);

		// With only two rows filled, this empties the last one, so the re-add targets base index 2
		// right after its own row was cleared.
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		
		// The checked add. Its record differs from the cleared one only in the MAC.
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

		// Four-argument semi-normal case: wirelessApdata2 and wirelessApdata3 set only mBaseIndex.
		// The SSID and MAC passed to the add are therefore the field defaults of
		// WirelessApInfoData, and the third add is still expected to return true.
		boolean expected = true;
		
		WirelessApInfoData initialData = new WirelessApInfoData();
		initialData.mBaseIndex = 1;
		initialData.mSsid = SSID_DEFAULT_VALUE;
		initialData.mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
		
		WirelessApInfoData wirelessApdata1 = new WirelessApInfoData();
		wirelessApdata1.mBaseIndex = 1;
		wirelessApdata1.mSsid = "PanasonicWifiAccessPoint_" + String.valueOf(wirelessApdata1.mBaseIndex);
		wirelessApdata1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
	
		// From here on, the SSID and MAC arguments come from fields that this test never assigns.
		WirelessApInfoData wirelessApdata2 = new WirelessApInfoData();
		wirelessApdata2.mBaseIndex = 2;
		
		WirelessApInfoData wirelessApdata3 = new WirelessApInfoData();
		wirelessApdata3.mBaseIndex = 3;


		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata1.mBaseIndex, wirelessApdata1.mSsid, wirelessApdata1.mMacAddress);

		// Second call, already with default SSID and MAC. Its result is dropped, so only the third
		// call reports whether such values are accepted.
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata2.mBaseIndex, wirelessApdata2.mSsid, wirelessApdata2.mMacAddress);

		// The compared add. Like the previous one, it sends only a real base index, 3, and default
		// text fields.
		boolean actual = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApdata3.mBaseIndex, wirelessApdata3.mSsid, wirelessApdata3.mMacAddress);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		
        // Outputs
        
		setOutputString("testAddWirelessApInfoAll_SemiNormal_DBModifyAtNormal1", 
                (new StringBuilder()).append(expected).toString(),
                (new StringBuilder()).append(actual).toString(),
                assertEqualBoolean(expected, actual));	

	}

    /*
     * テストケース	：testAddWirelessApInfoAll_SemiNormal_DBModifyAtNormal2
     * 結果予想		：true
     * 目的			：複数登録追加
	 * 条件			：シーケンス正常系
	 * 前処理		：なし
     */
    public void testAddWirelessApInfoAll_SemiNormal_DBModifyAtNormal2() {
        // Passes a null SSID and a null MAC to the four-argument overload in the second and third
        // adds, after one fully set first record. The third add is expected to return true.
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
        // These two nulls reach the add below as separate arguments rather than inside a record.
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
        // Only this result is compared. The two calls above must not throw on null arguments, or
        // allClear is skipped.
        boolean result = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData3.mBaseIndex, insertData3.mSsid, insertData3.mMacAddress);
        
        // 後処理
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        // expected + "" and result + "" give the same true or false text as the StringBuilder form
        // used in the earlier tests. assertEqualBoolean on the two booleans decides the outcome.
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
        // Four-argument form of the negative base index case. insertData2 and insertData3 both use
        // -2 and differ only in MAC, and the add of the second of them is expected to succeed.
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
        // A negative base index goes through the separate-values overload here. Its add result is
        // ignored.
        insertData2.mBaseIndex = -2;
        insertData2.mSsid = "ExampleWifiAccessPoint_2";
        insertData2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";
        // ３件目
        WirelessApInfoData insertData3 = new WirelessApInfoData();
        insertData3.mBaseIndex = -2;
        insertData3.mSsid = "ExampleWifiAccessPoint_2";
        insertData3.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";
		
        // 登録実施
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData1.mBaseIndex, insertData1.mSsid, insertData1.mMacAddress);
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData2.mBaseIndex, insertData2.mSsid, insertData2.mMacAddress);
        // Second add with base index -2. True here means the overload accepts a negative base
        // index that is already stored.
        boolean result = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData3.mBaseIndex, insertData3.mSsid, insertData3.mMacAddress);
        
        // 後処理
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        // Reported after allClear, so a failed check still leaves the store emptied for the next
        // test.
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
        // Four-argument form of the limit case: ten adds with base indexes 1 to 10, then an
        // eleventh that is expected to return false. Like its object-overload twin, it depends on
        // the store holding no added rows at the start.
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
        insertData11.mBaseIndex = 11;
        insertData11.mSsid = "ExampleWifiAccessPoint_11";
        // The eleventh record has a MAC pattern that none of the first ten uses, plus a new SSID
        // and a new base index, so only the count sets it apart.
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
        // The only checked add. The ten calls above are unchecked and are assumed to have filled
        // the store.
        boolean result = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData11.mBaseIndex, insertData11.mSsid, insertData11.mMacAddress);
        
        // 後処理
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        // false is expected. If true came back, the eleventh record would already have been
        // removed by the allClear above, so the store is the same either way.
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
        // Passes a null ContentResolver to the four-argument overload with a valid base index,
        // SSID and MAC, expecting false. Since the values are valid, the refusal can only come
        // from the missing resolver.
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
        // Only this call gets null for the resolver. The two seed rows were written through the
        // real resolver, and allClear below still uses it.
        boolean result = WirelessApInfoUtility.addWirelessApInfo(null, insertData3.mBaseIndex, insertData3.mSsid, insertData3.mMacAddress);
        
        // 後処理
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        // The report reads result, the boolean returned by the null-resolver call, and not either
        // of the seed results.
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
        // Passes a null SSID and a null MAC with a valid base index to the four-argument overload
        // after two seed adds. True is expected, whereas the object overload's null-record case
        // expects false.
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
        // The nulls are literals in the call. Only insertData3's base index reaches the add.
        boolean result = WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), insertData3.mBaseIndex, null, null);
        
        // 後処理
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        // expected is true here, the opposite of the object overload's null case, so a change that
        // makes either overload refuse null text fields turns this report into a failure.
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
        // Calls clear(resolver, 1) with nothing added first and expects true. So clear must report
        // success for row 1 even when that row holds no added record.
        boolean expected = true;
        
        // This test adds nothing, and this clear is its only change to the store, so no allClear
        // follows.
        boolean result = WirelessApInfoUtility.clear(getContext().getContentResolver(), 1);
        
        // The two boolean operands are also printed as text, so the report shows true and false
        // verbatim.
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
        // Seeds three records, then clears row 1 and expects true. allClear afterwards removes the
        // two rows that clear left behind.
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
        
        // Runs after the checked clear, so rows 2 and 3 are removed before the result is reported.
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        // result is the boolean from clear(resolver, 1). The allClear call above does not touch
        // it.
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
        // Same seeding as the previous case, but the middle row 2 is cleared; true is expected.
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
        
        // Removes rows 1 and 3, which remain after row 2 was cleared.
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        
        // Reports the clear of row 2, so a false here points at clearing a row that sits between
        // two filled ones.
        setOutputString("testClear_Normal_DBModifyAtNormal2", expected + "", result + "", assertEqualBoolean(expected, result));
    }

	/**
	 * WirelessApInfoUtility#clear 正常系.
	 * <p/>
	 * 3件挿入後、baseIndex 3 の clear で true が返ってくるはず。
	 */
	public void testClear_Normal_DBModifyAtNormal3() {
		// 期待値
		boolean expected = true;

		// Seeds three records and clears row 3, the last one filled, expecting true.
		boolean actual;
		WirelessApInfoData defaultValue = new WirelessApInfoData();
		defaultValue.mBaseIndex = 1;
		defaultValue.mSsid = DataManager.Settings.WirelessApInfo.SSID_DEFAULT_VALUE;
		defaultValue.mMacAddress = DataManager.Settings.WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;

		WirelessApInfoData data1 = new WirelessApInfoData();
		data1.mBaseIndex = 1;
		data1.mSsid = "PanasonicWifiAccessPoint_1";
		data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";

		WirelessApInfoData data2 = new WirelessApInfoData();
		data2.mBaseIndex = 2;
		data2.mSsid = "PanasonicWifiAccessPoint_2";
		data2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";

		WirelessApInfoData data3 = new WirelessApInfoData();
		data3.mBaseIndex = 3;
		data3.mSsid = "PanasonicWifiAccessPoint_3";
		data3.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);

		// 実行
		actual = WirelessApInfoUtility.clear(getContext().getContentResolver(), 3);

		// Empties rows 1 and 2, which the checked clear left in place.
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 結果出力
		setOutputString("testClear_Normal_DBModifyAtNormal3", "" + expected, "" + actual,
				assertEqualBoolean(expected, actual));
	}

	/**
	 * WirelessApInfoUtility#clear 準正常系.
	 * <p/>
	 * 存在しない baseIndexで clear を行うので false が返ってくるはず。
	 */
	public void testClear_SemiNormal_DBModifyAtNormal1() {
		// 期待値
		boolean expected = false;

		// Seeds three records and calls clear with 0, expecting false. The expectations number
		// rows from 1, so 0 is outside the range.
		boolean actual;
		WirelessApInfoData defaultValue = new WirelessApInfoData();
		defaultValue.mBaseIndex = 1;
		defaultValue.mSsid = DataManager.Settings.WirelessApInfo.SSID_DEFAULT_VALUE;
		defaultValue.mMacAddress = DataManager.Settings.WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;

		WirelessApInfoData data1 = new WirelessApInfoData();
		data1.mBaseIndex = 1;
		data1.mSsid = "PanasonicWifiAccessPoint_1";
		data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";

		WirelessApInfoData data2 = new WirelessApInfoData();
		data2.mBaseIndex = 2;
		data2.mSsid = "PanasonicWifiAccessPoint_2";
		data2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";

		WirelessApInfoData data3 = new WirelessApInfoData();
		data3.mBaseIndex = 3;
		data3.mSsid = "PanasonicWifiAccessPoint_3";
		data3.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);

		// 実行
		actual = WirelessApInfoUtility.clear(getContext().getContentResolver(), 0);

		// Cleanup runs even after the refused clear and removes all three seeded rows.
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 結果出力
		setOutputString("testClear_SemiNormal_DBModifyAtNormal1", "" + expected, "" + actual,
				assertEqualBoolean(expected, actual));
	}

	/**
	 * WirelessApInfoUtility#clear 準正常系.
	 * <p/>
	 * baseIndex 10 で clear を行うと true が返ってくるはず。
	 */
	public void testClear_SemiNormal_DBModifyAtNormal2() {
		// 期待値
		boolean expected = true;

		// Seeds three records and clears row 10, expecting true even though only rows 1 to 3 were
		// filled. 10 is the top of the range the expectations use, so an existing but unfilled row
		// counts as cleared.
		boolean actual;
		WirelessApInfoData defaultValue = new WirelessApInfoData();
		defaultValue.mBaseIndex = 1;
		defaultValue.mSsid = DataManager.Settings.WirelessApInfo.SSID_DEFAULT_VALUE;
		defaultValue.mMacAddress = DataManager.Settings.WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;

		WirelessApInfoData data1 = new WirelessApInfoData();
		data1.mBaseIndex = 1;
		data1.mSsid = "PanasonicWifiAccessPoint_1";
		data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";

		WirelessApInfoData data2 = new WirelessApInfoData();
		data2.mBaseIndex = 2;
		data2.mSsid = "PanasonicWifiAccessPoint_2";
		data2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";

		WirelessApInfoData data3 = new WirelessApInfoData();
		data3.mBaseIndex = 3;
		data3.mSsid = "PanasonicWifiAccessPoint_3";
		data3.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);

		// 実行
		actual = WirelessApInfoUtility.clear(getContext().getContentResolver(), 10);

		// Removes the three seeded rows. The clear of row 10 did not touch them.
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 結果出力
		setOutputString("testClear_SemiNormal_DBModifyAtNormal2", "" + expected, "" + actual,
				assertEqualBoolean(expected, actual));
	}

	/**
	 * WirelessApInfoUtility#clear 準正常系.
	 * <p/>
	 * 存在しない baseIndexで clear を行うので false が返ってくるはず。
	 */
	public void testClear_SemiNormal_DBModifyAtNormal3() {
		// 期待値
		boolean expected = false;

		// Seeds three records and clears row 11, expecting false. 11 is one past the ten-row
		// range, the same boundary at which the limit tests expect an eleventh add to fail.
		boolean actual;
		WirelessApInfoData defaultValue = new WirelessApInfoData();
		defaultValue.mBaseIndex = 1;
		defaultValue.mSsid = DataManager.Settings.WirelessApInfo.SSID_DEFAULT_VALUE;
		defaultValue.mMacAddress = DataManager.Settings.WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;

		WirelessApInfoData data1 = new WirelessApInfoData();
		data1.mBaseIndex = 1;
		data1.mSsid = "PanasonicWifiAccessPoint_1";
		data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";

		WirelessApInfoData data2 = new WirelessApInfoData();
		data2.mBaseIndex = 2;
		data2.mSsid = "PanasonicWifiAccessPoint_2";
		data2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";

		WirelessApInfoData data3 = new WirelessApInfoData();
		data3.mBaseIndex = 3;
		data3.mSsid = "PanasonicWifiAccessPoint_3";
		data3.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);

		// 実行
		actual = WirelessApInfoUtility.clear(getContext().getContentResolver(), 11);

		// Cleanup after the refused clear, removing all three seeded rows.
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 結果出力
		setOutputString("testClear_SemiNormal_DBModifyAtNormal3", "" + expected, "" + actual,
				assertEqualBoolean(expected, actual));
	}

	/**
	 * WirelessApInfoUtility#clear 準正常系.
	 * <p/>
	 * 値が未設定のデータも挿入した状態で baseIndex 2 の clear を行うと true が返ってくるはず。
	 */
	public void testClear_SemiNormal_DBModifyAtNormal4() {
		// 期待値
		boolean expected = true;

		// Seeds three records in which the middle one, data2, has no field assigned at all. Row 2
		// is then cleared and true is expected.
		boolean actual;
		WirelessApInfoData defaultValue = new WirelessApInfoData();
		defaultValue.mBaseIndex = 1;
		defaultValue.mSsid = DataManager.Settings.WirelessApInfo.SSID_DEFAULT_VALUE;
		defaultValue.mMacAddress = DataManager.Settings.WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;

		WirelessApInfoData data1 = new WirelessApInfoData();
		data1.mBaseIndex = 1;
		data1.mSsid = "PanasonicWifiAccessPoint_1";
		data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";

		// No fields are set on data2, so base index, SSID and MAC all keep the defaults of
		// WirelessApInfoData. The add below passes it as the second record, between data1 and
		// data3.
		WirelessApInfoData data2 = new WirelessApInfoData();

		WirelessApInfoData data3 = new WirelessApInfoData();
		data3.mBaseIndex = 3;
		data3.mSsid = "PanasonicWifiAccessPoint_3";
		data3.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
		// The add of the default record is not checked. The test then clears row 2, where this
		// record is expected to sit.
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);

		// 実行
		actual = WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 結果出力
		setOutputString("testClear_SemiNormal_DBModifyAtNormal4", "" + expected, "" + actual,
						assertEqualBoolean(expected, actual));
	}

	/**
	 * WirelessApInfoUtility#clear 異常系.
	 * <p/>
	 * ContentResolver オブジェクトが null の場合、false が返ってくるはず。
	 */
	public void testClear_Defect_RefContentResolverNull() {
		// 期待値
		boolean expected = false;

		// Passes a null ContentResolver to clear after three seed adds, expecting false. The
		// allClear that follows uses the real resolver, so the three seeded rows are still
		// removed.
		boolean actual;
		WirelessApInfoData defaultValue = new WirelessApInfoData();
		defaultValue.mBaseIndex = 1;
		defaultValue.mSsid = DataManager.Settings.WirelessApInfo.SSID_DEFAULT_VALUE;
		defaultValue.mMacAddress = DataManager.Settings.WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;

		WirelessApInfoData data1 = new WirelessApInfoData();
		data1.mBaseIndex = 1;
		data1.mSsid = "PanasonicWifiAccessPoint_1";
		data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";

		WirelessApInfoData data2 = new WirelessApInfoData();
		data2.mBaseIndex = 2;
		data2.mSsid = "PanasonicWifiAccessPoint_2";
		data2.mMacAddress = "EE:EE:FF:FF:FF:FF:FF:FF";

		WirelessApInfoData data3 = new WirelessApInfoData();
		data3.mBaseIndex = 3;
		data3.mSsid = "PanasonicWifiAccessPoint_3";
		data3.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);

		// 実行
		actual = WirelessApInfoUtility.clear(null, 2);

		// Needed because the checked clear is expected to refuse and leave all three seeded rows
		// in place.
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 結果出力
		setOutputString("testClear_Defect_RefContentResolverNull", "" + expected, "" + actual,
				assertEqualBoolean(expected, actual));
	}

	/**
	 * WirelessApInfoUtility#getWirelessApInfoFromBaseIndex(ContentResolver resolver, int baseIndex) 正常系.
	 * <p/>
	 * DB が初期化された状態なので NULL が返ってくるはず。
	 */
	public void testGetWirelessApInfoFromBaseIndex_Normal_DBInitialize1() {
		// 期待値
		int expected = 0;

		// Empties the store first and looks up base index 1, expecting null. expected holds 0 only
		// as report text. Pass or fail comes from assertEqualNull, and "" + actual prints null
		// when nothing is found.
		List<WirelessApInfoData> actual;

		// DBの初期化
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 実行
		actual = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext().getContentResolver(), 1);

		// 結果出力
		setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBInitialize1", "" + expected, "" + actual,
				assertEqualNull(actual));
	}

	/**
	 * WirelessApInfoUtility#getWirelessApInfoFromBaseIndex(ContentResolver resolver, int baseIndex) 正常系.
	 * <p/>
	 * DB が初期化された状態なので NULL が返ってくるはず。
	 */
	public void testGetWirelessApInfoFromBaseIndex_Normal_DBInitialize2() {
		// 期待値
		int expected = 0;

		// Same as the base index 1 case, but with base index 2. Nothing is added after allClear,
		// so null is expected.
		List<WirelessApInfoData> actual;

		// DBの初期化
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 実行
		actual = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext().getContentResolver(), 2);

		// 結果出力
		setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBInitialize2", "" + expected, "" + actual,
				assertEqualNull(actual));
	}

	/**
	 * WirelessApInfoUtility#getWirelessApInfoFromBaseIndex(ContentResolver resolver, int baseIndex) 正常系.
	 * <p/>
	 * DB が初期化された状態なので NULL が返ってくるはず。
	 */
	public void testGetWirelessApInfoFromBaseIndex_Normal_DBInitialize3() {
		// 期待値
		int expected = 0;

		// Base index 3 on a store emptied by allClear; null is expected.
		List<WirelessApInfoData> actual;

		// DBの初期化
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 実行
		actual = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext().getContentResolver(), 3);

		// 結果出力
		setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBInitialize3", "" + expected, "" + actual,
				assertEqualNull(actual));
	}

	/**
	 * WirelessApInfoUtility#getWirelessApInfoFromBaseIndex(ContentResolver resolver, int baseIndex) 正常系.
	 * <p/>
	 * DB が初期化された状態なので NULL が返ってくるはず。
	 */
	public void testGetWirelessApInfoFromBaseIndex_Normal_DBInitialize4() {
		// 期待値
		int expected = 0;

		// Base index 4 on an emptied store; null is expected. The DBInitialize lookups add
		// nothing, so they run no cleanup after the query.
		List<WirelessApInfoData> actual;

		// DBの初期化
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 実行
		actual = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext().getContentResolver(), 4);

		// 結果出力
		setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBInitialize4", "" + expected, "" + actual,
				assertEqualNull(actual));
	}


	/**
	 * WirelessApInfoUtility#getWirelessApInfoFromBaseIndex(ContentResolver resolver, int baseIndex) 準正常系.
	 * <p/>
	 * DB が初期化された状態なので NULL が返ってくるはず。
	 */
	public void testGetWirelessApInfoFromBaseIndex_SemiNormal_DBInitialize5() {
		// 期待値
		int expected = 0;

		// Base index 5 on an emptied store, labelled semi-normal. Null is expected, as for base
		// indexes 1 to 4.
		List<WirelessApInfoData> actual;

		// DBの初期化
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 実行
		actual = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext().getContentResolver(), 5);

		// 結果出力
		setOutputString("testGetWirelessApInfoFromBaseIndex_SemiNormal_DBInitialize5", "" + expected, "" + actual,
				assertEqualNull(actual));
	}

	/**
	 * WirelessApInfoUtility#getWirelessApInfoFromBaseIndex(ContentResolver resolver, int baseIndex) 準正常系.
	 * <p/>
	 * baseIndex 0 を指定し、DB の情報が初期化されていた場合、10件返ってくるはず。
	 */
	public void testGetWirelessApInfoFromBaseIndex_SemiNormal_DBInitialize0() {
		// 期待値
		int expected = 10;

		// Looks up base index 0 on an emptied store and expects all ten rows back. So the test
		// assumes that every row allClear leaves behind matches base index 0. size() is read
		// without a null check, so a null result would end the test with a NullPointerException
		// before anything is reported.
		List<WirelessApInfoData> actual;

		// DBの初期化
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 実行
		actual = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext().getContentResolver(), 0);

		// 結果出力
		setOutputString("testGetWirelessApInfoFromBaseIndex_SemiNormal_DBInitialize0", "" + expected,
				"" + actual.size(), assertEqualInt(expected, actual.size()));
	}

	/**
	 * WirelessApInfoUtility#getWirelessApInfoFromBaseIndex(ContentResolver resolver, int baseIndex) 準正常系.
	 * <p/>
	 * 異常な baseIndex が指定し、DB の情報が初期化されていた場合、NULL が返ってくるはず。
	 */
	public void testGetWirelessApInfoFromBaseIndex_SemiNormal_DBInitialize100() {
		// 期待値
		int expected = 0;

		// Base index 100 on an emptied store. Null is expected, as for any base index that no row
		// carries.
		List<WirelessApInfoData> actual;

		// DBの初期化
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 実行
		actual = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext().getContentResolver(), 100);

		// 結果出力
		setOutputString("testGetWirelessApInfoFromBaseIndex_SemiNormal_DBInitialize100", "" + expected, "" + actual,
				assertEqualNull(actual));
	}


	/**
	 * WirelessApInfoUtility#getWirelessApInfoFromBaseIndex(ContentResolver resolver, int baseIndex) 正常系.
	 * <p/>
	 * DB に挿入されたベースインデックスを取得し、1件返ってくるはず。
	 */
	public void testGetWirelessApInfoFromBaseIndex_Normal_DBModified1() {
		// 期待値
		int expected = 1;

		// Adds one record with base index 1 and expects exactly one row for base index 1.
		List<WirelessApInfoData> actual;

		WirelessApInfoData data1 = new WirelessApInfoData();
		data1.mBaseIndex = 1;
		data1.mSsid = "PanasonicWifiAccessPoint_1";
		data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);

		// 実行
		actual = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext().getContentResolver(), 1);

		// The list is obtained before this call and is only read afterwards, so actual.size()
		// reports what the lookup returned while the record was still stored.
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 結果出力
		setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModified1", "" + expected, "" + actual.size(),
				assertEqualInt(expected, actual.size()));
	}

	/**
	 * WirelessApInfoUtility#getWirelessApInfoFromBaseIndex(ContentResolver resolver, int baseIndex) 正常系.
	 * <p/>
	 * 挿入されていない baseIndex が指定された場合、NULL が返ってくるはず。
	 */
	public void testGetWirelessApInfoFromBaseIndex_Normal_DBModified2() {
		// 期待値
		int expected = 0;

		// Adds one record with base index 1 and looks up base index 2. Null is expected because no
		// row carries that base index.
		List<WirelessApInfoData> actual;

		WirelessApInfoData data1 = new WirelessApInfoData();
		data1.mBaseIndex = 1;
		data1.mSsid = "PanasonicWifiAccessPoint_1";
		data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);

		// 実行
		actual = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext().getContentResolver(), 2);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 結果出力
		setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModified2", "" + expected, "" + actual,
				assertEqualNull(actual));
	}

	/**
	 * WirelessApInfoUtility#getWirelessApInfoFromBaseIndex(ContentResolver resolver, int baseIndex) 準正常系.
	 * <p/>
	 * 一件挿入後に異常な baseIndex が指定された場合、NULL が返ってくるはず。
	 */
	public void testGetWirelessApInfoFromBaseIndex_SemiNormal_DBModified() {
		// 期待値
		int expected = 0;

		// Adds one record with base index 1 and looks up base index -100, expecting null. The add
		// tests accept negative base indexes, but none was stored here.
		List<WirelessApInfoData> actual;
		WirelessApInfoData data1 = new WirelessApInfoData();
		data1.mBaseIndex = 1;
		data1.mSsid = "PanasonicWifiAccessPoint_1";
		data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);

		// 実行
		actual = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext().getContentResolver(), -100);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 結果出力
		setOutputString("testGetWirelessApInfoFromBaseIndex_SemiNormal_DBModified", "" + expected, "" + actual,
				assertEqualNull(actual));
	}

    /* 従来ケース */

    // 正常系
    // 複数レコードが存在して対象レコードが0以外の場合
    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedPlural1() {
        // 事前準備：任意個数のレコードをDBに登録（同一データを許容）
        int rowCntTheory = 1;
        // Seeds base indexes 1, 2 and 3 and looks up 1, expecting one row. rowCntTheory holds that
        // count and feeds both the report text and assertEqualInt.
        WirelessApInfoData wirelessApData = new WirelessApInfoData();
        wirelessApData.mBaseIndex = 1;
        wirelessApData.mSsid = "PanasonicWifiAccessPoint_1";
        wirelessApData.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), wirelessApData);

        // The variable is pointed at a new object before each record is filled in, so the
        // assignments below never change an object that was already passed to addWirelessApInfo.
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

        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        // rowCntTheory is used twice: printed as text, and as the expected side of assertEqualInt
        // against the list size.
        setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedPlural1",
                "" + rowCntTheory, "" + wirelessApList.size(),
                assertEqualInt(rowCntTheory, wirelessApList.size()));
    }

    // 正常系
    // 複数レコードが存在し最後から2番目のレコードを取得する
    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedPlural2() {
        // 事前準備：任意個数のレコードをDBに登録（同一データを許容）
        int rowCntTheory = 1;
        // Same three records. Base index 2, the second of three, is expected to match one row.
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
        // Same three records. Base index 3, the last one added, is expected to match one row.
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
        // Same three records. Base index 4, one past the largest added, is expected to return
        // null. rowCntTheory is 0 only for the report; the check is assertEqualNull.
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

        // The list is printed through "" + wirelessApList, so a pass shows null beside the
        // expected 0.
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
        // Same three records. Base index 100 was never added, so null is expected.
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
        // Seeds base indexes 1, 2, 3, 2, 2, where the last two are exact copies of the second
        // record, and looks up 1. Only the first row carries base index 1, so one row is expected.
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

        // The fourth and fifth records repeat the base index 2 record field for field, which gives
        // three identical rows.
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
        // Same five records. Base index 2 is expected to return all three rows that carry it, so
        // the lookup must not merge duplicates.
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
        // Same five records. Base index 3 appears once, in the third row, so one row is expected.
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

    // Normal test: base indices 1, 2, 3, 2, 2 registered.
    // argument: a base index one greater than the largest registered base index
    // return: null
    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedComplex4() {
        // Same five records with base indexes 1, 2, 3, 2, 2. Base index 4 appears in no row, so
        // null is expected. valueEqual is report text only.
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
        List<WirelessApInfoData> returnValue = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext().getContentResolver(), 4);
        // Cleanup comes straight after the query and before the report. This keeps the five seeded
        // rows out of the next test even if the report step fails.
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        // Integer.toString(valueEqual) prints 0 next to the null from "" + returnValue.
        // assertEqualNull on the list decides the result.
        setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedComplex4",
                Integer.toString(valueEqual),
                "" + returnValue,
                assertEqualNull(returnValue));

    }

    // Normal test: base indices 1, 2, 3, 2, 2 registered.
    // argument: a base index far greater than the largest registered base index
    // return: null
    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModifiedComplex5() {
        // Same five records. Base index 100 is far beyond any that was added, and null is
        // expected.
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
        // Seeds base indexes 1, 100, 3, 100, 100 and looks up 1, expecting one row. On an emptied
        // store base index 100 had no row, but here it is stored through an add like any other
        // value.
        int valueEqual = 1;
        
        // Add wireless access point info: index 1
        WirelessApInfoData addData1 = new WirelessApInfoData();
        addData1.mBaseIndex = 1;
        addData1.mSsid = "PanasonicWifiAccessPoint_1";
        addData1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), addData1);
        
        // Add wireless access point info: index 100
        WirelessApInfoData addData2 = new WirelessApInfoData();
        // Base index 100 lies outside 1 to 10, the range the ID and clear cases use. The add tests
        // expect such values to be accepted.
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

        // Integer.toString(returnValue.size()) dereferences the list, so this report relies on the
        // lookup returning a list for base index 1.
        setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModified_RegistBaseIndexInvalid1",
                Integer.toString(valueEqual),
                Integer.toString(returnValue.size()),
                assertEqualInt(valueEqual, returnValue.size()));

    }

    // Normal test: base indices 1, 100, 3, 100, 100 registered.
    // argument: the largest registered base index
    // return: the number of base info which matches to database base index 
    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModified_RegistBaseIndexInvalid2() {
        // Same five records. Base index 100 is expected to return the three rows added with it, so
        // a base index outside 1 to 10 must be stored and matched exactly as given.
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
        // Seeds base indexes 1, 1, 3, 1, 1, then clears rows 2 and 4. Base index 3 sits in row 3,
        // which is not cleared, so one row is expected.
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
        // The expected counts read these clear arguments as row numbers, not base indexes. Rows 2
        // and 4 both hold base index 1 here, and no record uses base index 4.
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
        // Same seeding and clears. Four rows held base index 1, and two of them were rows 2 and 4,
        // so 4 - 2 = 2 rows are expected.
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
        // After these two calls, rows 1, 3 and 5 keep their records, with base indexes 1, 3 and 1.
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
        // Same seeding and clears. Base index 2 was never added, so null is expected.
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

        // The list is printed through "" + returnValue, so null is what a passing run shows.
        setOutputString("testGetWirelessApInfoFromBaseIndex_Normal_DBModified_ExistInterspace3",
                Integer.toString(valueEqual),
                "" + returnValue,
                assertEqualNull(returnValue));

    }

    /**
     * 機能名:getWirelessApInfoFromBaseIndex　
     * テスト種別：正常系テスト
     * テスト内容：指定したベースステーションのIDのアクセスポイント情報が取得できる
     * テスト方法：1,2,3のアクセスポイント情報を登録、ベースステーションのID 2と4のアクセスポイント情報を消去、基地局のID 2を指定して取得する
     * 確認項目：引数のベースステーションのIDのアクセスポイント情報が消去されていること
     */

    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModified_ExistInterspace4() {
        // Seeds base indexes 1, 2, 3, 2, 1 and clears rows 2 and 4, which are exactly the two rows
        // with base index 2. Base index 2 is then expected to return null.
        int expected = 0;//期待する結果

        //データベースに無線アクセスポイント情報データを挿入する
        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample1.mBaseIndex = 1; //ベースステーションID 1
        sample1.mSsid = "PanasonicWifiAccessPoint_2"; //（SSIDを決定）　
        sample1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample2.mBaseIndex = 2; //ベースステーションID 2
        sample2.mSsid = "PanasonicWifiAccessPoint_2"; //（SSIDを決定）　
        sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample3.mBaseIndex = 3; //ベースステーションID 3
        sample3.mSsid = "PanasonicWifiAccessPoint_3"; //（SSIDを決定）　
        sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample4 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample4.mBaseIndex = 2; //ベースステーションID 2
        sample4.mSsid = "PanasonicWifiAccessPoint_2"; //（SSIDを決定）　
        sample4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample4);

        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample5 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample5.mBaseIndex = 1; //ベースステーションID 1
        sample5.mSsid = "PanasonicWifiAccessPoint_2"; //（SSIDを決定）　
        sample5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample5);

        WirelessApInfoUtility.clear(getContext().getContentResolver(), 2); //基地局ID 2 のアクセスポイント情報を削除する。
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 4); //基地局ID 4のアクセスポイント情報を削除する。

        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext()
                .getContentResolver(), 2); //テスト対象API getWirelessApInfoFromBaseIndex (第1引数：ContentResolverオブジェクト　第2引数：基地局のID　） 
        //登録しているアクセスポイント情報一覧を全て表示削除する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        setOutputString(
                "testGetWirelessApInfoFromBaseIndex_Normal_DBModified_ExistInterspace4", new StringBuilder(
                        String.valueOf(expected)).toString(), result + "", assertEqualNull(result));
    }

    /**
     * 機能名：getWirelessApInfoFromBaseIndex
     * テスト種別：異常系テスト
     * テスト内容：データベースが変更されており、ContentResolverにnullを指定して取得する
     * テスト方法：1,2,3のアクセスポイント情報を登録、ベースステーションのID 2と4のアクセスポイント情報を消去、ContentResolverにnullを指定、基地局のID　に1を指定して取得する
     * 確認項目：取得結果がnullであること
     */
    public void testGetWirelessApInfoFromBaseIndex_Defect_DBModified_ExistInterspace() {
        // Same seeding and clears as the previous case, then looks up base index 1 with a null
        // ContentResolver, expecting null. allClear afterwards still uses the real resolver.
        int expected = 0;//期待する結果

        //データベースに無線アクセスポイント情報データを挿入する
        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample1.mBaseIndex = 1; //ベースステーションID 1
        sample1.mSsid = "PanasonicWifiAccessPoint_2"; //（SSIDを決定）　
        sample1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample2.mBaseIndex = 2; //ベースステーションID 2
        sample2.mSsid = "PanasonicWifiAccessPoint_2"; //（SSIDを決定）　
        sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample3.mBaseIndex = 3; //ベースステーションID 3
        sample3.mSsid = "PanasonicWifiAccessPoint_3"; //（SSIDを決定）　
        sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample4 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample4.mBaseIndex = 2; //ベースステーションID 2
        sample4.mSsid = "PanasonicWifiAccessPoint_2"; //（SSIDを決定）　
        sample4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample4);

        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample5 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample5.mBaseIndex = 1; //ベースステーションID 1
        sample5.mSsid = "PanasonicWifiAccessPoint_2"; //（SSIDを決定）　
        sample5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample5);

        WirelessApInfoUtility.clear(getContext().getContentResolver(), 2); //基地局ID 2 のアクセスポイント情報を削除する。
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 4); //基地局ID 4のアクセスポイント情報を削除する。

        // Only the lookup gets null. The store still holds rows 1, 3 and 5 until the next line
        // removes them.
        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(null, 1); //テスト対象API getWirelessApInfoFromBaseIndex (第1引数：ContentResolverオブジェクト(null)　第2引数：基地局のID(1) 
        //登録しているアクセスポイント情報一覧を全て表示削除する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        setOutputString("testGetWirelessApInfoFromBaseIndex_Defect_DBModified_ExistInterspace",
                new StringBuilder(String.valueOf(expected)).toString(), result + "", assertEqualNull(result));
    }

    /**
     * 機能名：getWirelessApInfoFromID(ID1)
     * テスト種別：正常系テスト
     * テスト内容：指定したIDでデータベースからアクセスポイント情報を取得出来る。
     * テスト方法：アクセスポイント情報を初期化、基地局IDに1を指定してアクセスポイント情報を取得する。
     * 確認項目：取得結果が1件であること
     */
    public void testGetWirelessApInfoFromID_Normal_DBInitialize1() {
        // Empties the store and looks up ID 1, expecting one row even though nothing was added. So
        // the test assumes the rows left by allClear can still be found by ID.
        int expected = 1;//期待する結果

        //アクセスポイント情報を初期化する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        // result.size() is read in the report without a null check, so this test relies on ID 1
        // returning a list.
        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext()
                .getContentResolver(), 1); //テスト対象API getWirelessApInfoFromID (第1引数：ContentResolverオブジェクト　第2引数：基地局のID　） 
        // No allClear follows the lookup, because this test added nothing and the store is already
        // in the state allClear leaves.
        setOutputString("testGetWirelessApInfoFromID_Normal_DBInitialize1",
                new StringBuilder(String.valueOf(expected)).toString(), new StringBuilder(String.valueOf(result
                        .size())).toString(), assertEqualInt(expected, result.size()));
    }

    /**
     * 機能名：getWirelessApInfoFromID(ID2)
     * テスト種別：正常系テスト
     * テスト内容：指定したIDでデータベースからアクセスポイント情報を取得出来る。
     * テスト方法：アクセスポイント情報を初期化、基地局IDに2を指定してアクセスポイント情報を取得する。
     * 確認項目：取得結果が1件であること
     */
    public void testGetWirelessApInfoFromID_Normal_DBInitialize2() {
        // ID 2 on an emptied store; one row is expected, as for ID 1.
        int expected = 1;//期待する結果

        //アクセスポイント情報を初期化する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext()
                .getContentResolver(), 2); //テスト対象API getWirelessApInfoFromID (第1引数：ContentResolverオブジェクト　第2引数：基地局のID(2) 
        setOutputString("testGetWirelessApInfoFromID_Normal_DBInitialize2",
                new StringBuilder(String.valueOf(expected)).toString(), new StringBuilder(String.valueOf(result
                        .size())).toString(), assertEqualInt(expected, result.size()));
    }

    /**
     * 機能名：getWirelessApInfoFromID(ID3)
     * テスト種別：正常系テスト
     * テスト内容：指定したIDでデータベースからアクセスポイント情報を取得出来る。
     * テスト方法：アクセスポイント情報を初期化、基地局IDに3を指定してアクセスポイント情報を取得する。
     * 確認項目：取得結果が1件であること
     */
    public void testGetWirelessApInfoFromID_Normal_DBInitialize3() {
        // ID 3 on an emptied store; one row is expected.
        int expected = 1;//期待する結果

        //アクセスポイント情報を初期化する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext()
                .getContentResolver(), 3); //テスト対象API getWirelessApInfoFromID (第1引数：ContentResolverオブジェクト　第2引数：基地局のID(3) 
        setOutputString("testGetWirelessApInfoFromID_Normal_DBInitialize3",
                new StringBuilder(String.valueOf(expected)).toString(), new StringBuilder(String.valueOf(result
                        .size())).toString(), assertEqualInt(expected, result.size()));
    }

    /**
     * 機能名：getWirelessApInfoFromID(ID4)
     * テスト種別：正常系テスト
     * テスト内容：指定したIDで存在しない場合、初期データが取れる。
     * テスト方法：アクセスポイント情報を初期化、基地局IDに10を指定してアクセスポイント情報を取得する。
     * 確認項目：取得結果が1件であること
     */
    public void testGetWirelessApInfoFromID_Normal_DBInitialize4() {
        // ID 10, the top of the range the expectations use, on an emptied store; one row is
        // expected.
        int expected = 1;//期待する結果

        //アクセスポイント情報を初期化する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext()
                .getContentResolver(), 10); //テスト対象API getWirelessApInfoFromID (第1引数：ContentResolverオブジェクト　第2引数：基地局のID(10) 
        setOutputString("testGetWirelessApInfoFromID_Normal_DBInitialize4",
                new StringBuilder(String.valueOf(expected)).toString(), new StringBuilder(String.valueOf(result
                        .size())).toString(), assertEqualInt(expected, result.size()));
    }

    /**
     * 機能名：getWirelessApInfoFromID(ID5)
     * テスト種別：準正常系テスト
     * テスト内容：指定したIDで存在しない場合、初期化した後、再度取得した場合null件が取得できる。
     * テスト方法：アクセスポイント情報を初期化、基地局IDに11を指定してアクセスポイント情報を取得する。
     * 確認項目：取得結果がnull件であること
     */
    public void testGetWirelessApInfoFromID_SemiNormal_DBInitialize5() {
        // ID 11, one past the top of the range, on an emptied store. Null is expected, which
        // assertEqualNull checks while expected prints 0.
        int expected = 0;//期待する結果

        //存在しない場合に作成されるので、一度存在しない状態にして再度取得する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        //存在しない状態に再度取得を行う
        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext()
                .getContentResolver(), 11); //テスト対象API getWirelessApInfoFromID (第1引数：ContentResolverオブジェクト　第2引数：基地局のID(11) 
        // result + "" prints null on a pass. Unlike the ID 1 to 10 cases, no size() call is made
        // here, so a null result is reported rather than thrown.
        setOutputString("testGetWirelessApInfoFromID_SemiNormal_DBInitialize5",
                new StringBuilder(String.valueOf(expected)).toString(), result + "", assertEqualNull(result));
    }

    /**
     * 機能名：getWirelessApInfoFromID(ID6)
     * テスト種別：準正常系テスト
     * テスト内容：指定したIDで存在しない場合、初期化した後、再度取得した場合null件が取得できる。
     * テスト方法：アクセスポイント情報を初期化、基地局IDに0を指定してアクセスポイント情報を取得する。
     * 確認項目：取得結果がnull件であること
     */
    public void testGetWirelessApInfoFromID_SemiNormal_DBInitialize0() {
        // ID 0, just below the range that starts at 1; null is expected.
        int expected = 0;//期待する結果

        //存在しない場合に作成されるので、一度存在しない状態にして再度取得する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        //存在しない状態に再度取得を行う
        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext()
                .getContentResolver(), 0); //テスト対象API getWirelessApInfoFromID (第1引数：ContentResolverオブジェクト　第2引数：基地局のID(0) 
        setOutputString("testGetWirelessApInfoFromID_SemiNormal_DBInitialize0",
                new StringBuilder(String.valueOf(expected)).toString(), result + "", assertEqualNull(result));

    }

    /**
     * 機能名：getWirelessApInfoFromID(ID7)
     * テスト種別：準正常系テスト
     * テスト内容：指定したIDで存在しない場合、初期化した後、再度取得した場合null件が取得できる。
     * テスト方法：アクセスポイント情報を初期化、基地局IDに100を指定してアクセスポイント情報を取得する。
     * 確認項目：取得結果がnull件であること
     */
    public void testGetWirelessApInfoFromID_SemiNormal_DBInitialize100() {
        // ID 100, far above the range; null is expected.
        int expected = 0;//期待する結果

        //存在しない場合に作成されるので、一度存在しない状態にして再度取得する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        //存在しない状態に再度取得を行う
        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext()
                .getContentResolver(), 100); //テスト対象API getWirelessApInfoFromID (第1引数：ContentResolverオブジェクト　第2引数：基地局のID(100) 
        setOutputString("testGetWirelessApInfoFromID_SemiNormal_DBInitialize100",
                new StringBuilder(String.valueOf(expected)).toString(), result + "", assertEqualNull(result));
    }

    /**
     * 機能名：getWirelessApInfoFromID(ID8)
     * テスト種別：正常系テスト
     * テスト内容：指定したIDでデータベースからアクセスポイント情報を取得出来る。
     * テスト方法：アクセスポイント情報を変更、基地局IDに1を指定してアクセスポイント情報を取得する。
     * 確認項目：取得結果が1件であること
     */
    public void testGetWirelessApInfoFromID_Normal_DBModified1() {
        // Adds one record with base index 1 and looks up ID 1, expecting one row: the row that add
        // filled.
        int expected = 1;//期待する結果

        //データベースにアクセスポイント情報を挿入する
        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample.mBaseIndex = 1; //ベースステーションID 1
        sample.mSsid = "PanasonicWifiAccessPoint_1"; //（SSIDを決定）　
        sample.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample);

        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext()
                .getContentResolver(), 1); //テスト対象API getWirelessApInfoFromID (第1引数：ContentResolverオブジェクト　第2引数：基地局のID(1) 
        //後始末　登録しているアクセスポイント情報一覧を全て表示削除する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromID_Normal_DBModified1",
                new StringBuilder(String.valueOf(expected)).toString(), new StringBuilder(String.valueOf(result
                        .size())).toString(), assertEqualInt(expected, result.size()));
    }

    /**
     * 機能名：getWirelessApInfoFromID(ID9)
     * テスト種別：正常系テスト
     * テスト内容：指定したIDでデータベースからアクセスポイント情報を取得出来る。
     * テスト方法：アクセスポイント情報を変更、基地局IDに2を指定してアクセスポイント情報を取得する。
     * 確認項目：取得結果が1件であること
     */
    public void testGetWirelessApInfoFromID_Normal_DBModified2() {
        // Adds one record with base index 1 and looks up ID 2, expecting one row even though the
        // add filled only the first. The test therefore treats ID 2 as an existing row whatever it
        // holds.
        int expected = 1;//期待する結果

        //データベースにアクセスポイント情報を挿入する
        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample.mBaseIndex = 1; //ベースステーションID 1
        sample.mSsid = "PanasonicWifiAccessPoint_1"; //（SSIDを決定）　
        sample.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample);

        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext()
                .getContentResolver(), 2); //テスト対象API getWirelessApInfoFromID (第1引数：ContentResolverオブジェクト　第2引数：基地局のID(2) 
        //後始末　登録しているアクセスポイント情報一覧を全て表示削除する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromID_Normal_DBModified2",
                new StringBuilder(String.valueOf(expected)).toString(), new StringBuilder(String.valueOf(result
                        .size())).toString(), assertEqualInt(expected, result.size()));
    }

    /**
     * 機能名：getWirelessApInfoFromID(ID10)
     * テスト種別：正常系テスト
     * テスト内容：指定したIDでデータベースからアクセスポイント情報を取得出来ない。
     * テスト方法：アクセスポイント情報を変更、基地局IDに-100を指定してアクセスポイント情報を取得する。
     * 確認項目：取得結果がnull件であること
     */
    public void testGetWirelessApInfoFromID_Normal_DBModified3() {
        // Adds one record and looks up ID -100, expecting null. A negative ID lies outside the
        // range in the same way 0 and 11 do.
        int expected = 0;//期待する結果

        //データベースにアクセスポイント情報を挿入する
        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample.mBaseIndex = 1; //ベースステーションID 1
        sample.mSsid = "PanasonicWifiAccessPoint_1"; //（SSIDを決定）　
        sample.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample);

        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext()
                .getContentResolver(), -100); //テスト対象API getWirelessApInfoFromID (第1引数：ContentResolverオブジェクト　第2引数：基地局のID(-100) 
        //後始末　登録しているアクセスポイント情報一覧を全て表示削除する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromID_Normal_DBModified3",
                new StringBuilder(String.valueOf(expected)).toString(), result + "", assertEqualNull(result));
    }

    /**
     * 機能名：getWirelessApInfoFromID(ID11)
     * テスト種別：正常系テスト
     * テスト内容：指定したIDでデータベースからアクセスポイント情報を取得出来る。
     * テスト方法：1,2,3のアクセスポイント情報を登録、基地局IDに1を指定してアクセスポイント情報を取得する。
     * 確認項目：取得結果が1件であること
     */
    public void testGetWirelessApInfoFromID_Normal_DBModified4() {
        // Seeds base indexes 1, 2 and 3 and looks up ID 1; one row is expected.
        int expected = 1;//期待する結果

        //データベースにデータ挿入する
        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample1.mBaseIndex = 1; //ベースステーションID 1
        sample1.mSsid = "PanasonicWifiAccessPoint_1"; //（SSIDを決定）　
        sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample2.mBaseIndex = 2; //ベースステーションID 2
        sample2.mSsid = "PanasonicWifiAccessPoint_2"; //（SSIDを決定）　
        sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample3.mBaseIndex = 3; //ベースステーションID 3
        sample3.mSsid = "PanasonicWifiAccessPoint_3"; //（SSIDを決定）　
        sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext()
                .getContentResolver(), 1); //テスト対象API getWirelessApInfoFromID (第1引数：ContentResolverオブジェクト　第2引数：基地局のID(1) 
        //後始末　登録しているアクセスポイント情報一覧を全て表示削除する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromID_Normal_DBModified4",
                new StringBuilder(String.valueOf(expected)).toString(), new StringBuilder(String.valueOf(result
                        .size())).toString(), assertEqualInt(expected, result.size()));
    }

    /**
     * 機能名：getWirelessApInfoFromID(ID12)
     * テスト種別：正常系テスト
     * テスト内容：指定したIDでデータベースからアクセスポイント情報を取得出来る。
     * テスト方法：1,2,3のアクセスポイント情報を登録、基地局IDに2を指定してアクセスポイント情報を取得する。
     * 確認項目：取得結果が1件であること
     */
    public void testGetWirelessApInfoFromID_Normal_DBModified5() {
        // Same three records; ID 2, and one row is expected.
        int expected = 1;//期待する結果

        //データベースにデータ挿入する
        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample1.mBaseIndex = 1; //ベースステーションID 1
        sample1.mSsid = "PanasonicWifiAccessPoint_1"; //（SSIDを決定）　
        sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample2.mBaseIndex = 2; //ベースステーションID 2
        sample2.mSsid = "PanasonicWifiAccessPoint_2"; //（SSIDを決定）　
        sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample3.mBaseIndex = 3; //ベースステーションID 3
        sample3.mSsid = "PanasonicWifiAccessPoint_3"; //（SSIDを決定）　
        sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext()
                .getContentResolver(), 2); //テスト対象API getWirelessApInfoFromID (第1引数：ContentResolverオブジェクト　第2引数：基地局のID(2) 
        //後始末　登録しているアクセスポイント情報一覧を全て表示削除する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromID_Normal_DBModified5",
                new StringBuilder(String.valueOf(expected)).toString(), new StringBuilder(String.valueOf(result
                        .size())).toString(), assertEqualInt(expected, result.size()));
    }

    /**
     * 機能名：getWirelessApInfoFromID(ID13)
     * テスト種別：正常系テスト
     * テスト内容：指定したIDでデータベースからアクセスポイント情報を取得出来る。
     * テスト方法：1,2,3のアクセスポイント情報を登録、基地局IDに3を指定してアクセスポイント情報を取得する。
     * 確認項目：取得結果が1件であること
     */
    public void testGetWirelessApInfoFromID_Normal_DBModified6() {
        // Same three records; ID 3, and one row is expected.
        int expected = 1;//期待する結果

        //データベースにデータ挿入する
        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample1.mBaseIndex = 1; //ベースステーションID 1
        sample1.mSsid = "PanasonicWifiAccessPoint_1"; //（SSIDを決定）　
        sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample2.mBaseIndex = 2; //ベースステーションID 2
        sample2.mSsid = "PanasonicWifiAccessPoint_2"; //（SSIDを決定）　
        sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample3.mBaseIndex = 3; //ベースステーションID 3
        sample3.mSsid = "PanasonicWifiAccessPoint_3"; //（SSIDを決定）　
        sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext()
                .getContentResolver(), 3); //テスト対象API getWirelessApInfoFromID (第1引数：ContentResolverオブジェクト　第2引数：基地局のID(3) 
        //後始末　登録しているアクセスポイント情報一覧を全て表示削除する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromID_Normal_DBModified6",
                new StringBuilder(String.valueOf(expected)).toString(), new StringBuilder(String.valueOf(result
                        .size())).toString(), assertEqualInt(expected, result.size()));
    }

    /**
     * 機能名：getWirelessApInfoFromID(ID14)
     * テスト種別：正常系テスト
     * テスト内容：指定したIDでデータベースからアクセスポイント情報を取得出来る。
     * テスト方法：1,2,3のアクセスポイント情報を登録、基地局IDに10を指定してアクセスポイント情報を取得する。
     * 確認項目：取得結果が1件であること
     */
    public void testGetWirelessApInfoFromID_Normal_DBModified7() {
        // Same three records; ID 10 is a row no add reached, and it still gives one row.
        int expected = 1;//期待する結果

        //データベースにデータ挿入する
        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample1.mBaseIndex = 1; //ベースステーションID 1
        sample1.mSsid = "PanasonicWifiAccessPoint_1"; //（SSIDを決定）　
        sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample2.mBaseIndex = 2; //ベースステーションID 2
        sample2.mSsid = "PanasonicWifiAccessPoint_2"; //（SSIDを決定）　
        sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);

        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample3 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample3.mBaseIndex = 3; //ベースステーションID 3
        sample3.mSsid = "PanasonicWifiAccessPoint_3"; //（SSIDを決定）　
        sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext()
                .getContentResolver(), 10); //テスト対象API getWirelessApInfoFromID (第1引数：ContentResolverオブジェクト　第2引数：基地局のID(10) 
        //後始末　登録しているアクセスポイント情報一覧を全て表示削除する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromID_Normal_DBModified7",
                new StringBuilder(String.valueOf(expected)).toString(), new StringBuilder(String.valueOf(result
                        .size())).toString(), assertEqualInt(expected, result.size()));
    }

	/**
	 * Seeds three records and looks up ID 100, expecting null.
	 */
	public void testGetWirelessApInfoFromID_Normal_DBModified8() {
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

		// The lookup returns before allClear, so the result reflects the three seeded rows. ID 100
		// lies outside the range either way.
		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 100);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// expected+"" prints 0 and result+"" prints null on a pass. The check itself is
		// assertEqualNull.
		setOutputString("testGetWirelessApInfoFromID_Normal_DBModified8", expected+"", result+"", assertEqualNull(result));

	}

	/**
	 * Seeds base indexes 1, 2, 3, 2, 2 and looks up ID 1, expecting one row.
	 */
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

		// result.size() is read twice, for the printed text and for assertEqualInt, so a null list
		// would throw at the first read.
		setOutputString("testGetWirelessApInfoFromID_Normal_DBModifiedComplex1", expected+"", result.size()+"", assertEqualInt(expected, result.size()));

	}

	/**
	 * Same five records. ID 2 is expected to yield one row although three rows carry base index 2,
	 * so the test expects an ID to pick a single row rather than every row with that base index.
	 */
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

		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 2);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		setOutputString("testGetWirelessApInfoFromID_Normal_DBModifiedComplex2", expected+"", result.size()+"", assertEqualInt(expected, result.size()));

	}

	/**
	 * Same five records; ID 5, the last filled row, and one row is expected.
	 */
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

		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 5);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		setOutputString("testGetWirelessApInfoFromID_Normal_DBModifiedComplex3", expected+"", result.size()+"", assertEqualInt(expected, result.size()));

	}

	/**
	 * Same five records; ID 8 lies past the five filled rows but inside the range, and one row is
	 * expected.
	 */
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

		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 8);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		setOutputString("testGetWirelessApInfoFromID_Normal_DBModifiedComplex4", expected+"", result.size()+"", assertEqualInt(expected, result.size()));

	}

	/**
	 * Five rows filled and ID 100 requested; null is expected.
	 */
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

		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 100);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		setOutputString("testGetWirelessApInfoFromID_Normal_DBModifiedComplex5", expected+"", result+"", assertEqualNull(result));

	}

	/**
	 * Seeds base indexes 1, 100, 3, 100, 100 and looks up ID 1, expecting one row. The value 100
	 * stored on other rows does not change an ID lookup.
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

		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 1);

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		setOutputString("testGetWirelessApInfoFromID_Normal_DBModified_RegistBaseIndexInvalid1", expected+"", result.size()+"", assertEqualInt(expected, result.size()));

	}

	/**
	 * Same base indexes 1, 100, 3, 100, 100. ID 5 is the fifth row, which holds base index 100,
	 * and one row is expected.
	 */
	public void testGetWirelessApInfoFromID_Normal_DBModified_RegistBaseIndexInvalid2(){
		int expect = 1;
		WirelessApInfoData adDate1 = new WirelessApInfoData();
		adDate1.mBaseIndex = 1;
		adDate1.mSsid = "PanasonicWifiAccessPoint_1";
		adDate1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate1);
		
		WirelessApInfoData adDate2 = new WirelessApInfoData();
		adDate2.mBaseIndex = 100;
		adDate2.mSsid = "PanasonicWifiAccessPoint_2";
		adDate2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate2);
		
		WirelessApInfoData adDate3 = new WirelessApInfoData();
		adDate3.mBaseIndex = 3;
		adDate3.mSsid = "PanasonicWifiAccessPoint_3";
		adDate3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate3);
		
		WirelessApInfoData adDate4 = new WirelessApInfoData();
		adDate4.mBaseIndex = 100;
		adDate4.mSsid = "PanasonicWifiAccessPoint_2";
		adDate4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate4);
		
		WirelessApInfoData adDate5 = new WirelessApInfoData();
		adDate5.mBaseIndex = 100;
		adDate5.mSsid = "PanasonicWifiAccessPoint_2";
		adDate5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate5);
		
		// The stored base index 100 in row 5 plays no part in the match the test expects; only the
		// row number 5 does.
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 5);
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		// Integer.valueOf(size).toString() produces the same text as Integer.toString(size). Both
		// sides of the report are plain decimal counts.
		setOutputString("testGetWirelessApInfoFromID_Normal_DBModified_RegistBaseIndexInvalid2",
						Integer.toString(expect),
						Integer.valueOf((datalist.size())).toString(),
						assertEqualInt(expect, datalist.size()));
	}
	
	/**
	 * Seeds base indexes 1, 1, 3, 1, 1, clears rows 2 and 4, and looks up ID 3, the row left
	 * intact; one row is expected.
	 */
	public void testGetWirelessApInfoFromID_Normal_DBModified_ExistInterspace1(){
		int expect = 1;
		WirelessApInfoData adDate1 = new WirelessApInfoData();
		adDate1.mBaseIndex = 1;
		adDate1.mSsid = "PanasonicWifiAccessPoint_2";
		adDate1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate1);
		
		WirelessApInfoData adDate2 = new WirelessApInfoData();
		adDate2.mBaseIndex = 1;
		adDate2.mSsid = "PanasonicWifiAccessPoint_2";
		adDate2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate2);
		
		WirelessApInfoData adDate3 = new WirelessApInfoData();
		adDate3.mBaseIndex = 3;
		adDate3.mSsid = "PanasonicWifiAccessPoint_3";
		adDate3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate3);
		
		WirelessApInfoData adDate4 = new WirelessApInfoData();
		adDate4.mBaseIndex = 1;
		adDate4.mSsid = "PanasonicWifiAccessPoint_2";
		adDate4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate4);
		
		WirelessApInfoData adDate5 = new WirelessApInfoData();
		adDate5.mBaseIndex = 1;
		adDate5.mSsid = "PanasonicWifiAccessPoint_2";
		adDate5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate5);
		// These clears leave rows 2 and 4 emptied. The ID cases that follow still expect those
		// rows to be found.
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 3);
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		setOutputString("testGetWirelessApInfoFromID_Normal_DBModified_ExistInterspace1",
						Integer.toString(expect),
						Integer.valueOf((datalist.size())).toString(),
						assertEqualInt(expect, datalist.size()));
	}
	
	/**
	 * Same seeding and clears. ID 1 is a row that kept its record, and one row is expected.
	 */
	public void testGetWirelessApInfoFromID_Normal_DBModified_ExistInterspace2(){
		int expect = 1;
		WirelessApInfoData adDate1 = new WirelessApInfoData();
		adDate1.mBaseIndex = 1;
		adDate1.mSsid = "PanasonicWifiAccessPoint_2";
		adDate1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate1);
		
		WirelessApInfoData adDate2 = new WirelessApInfoData();
		adDate2.mBaseIndex = 1;
		adDate2.mSsid = "PanasonicWifiAccessPoint_2";
		adDate2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate2);
		
		WirelessApInfoData adDate3 = new WirelessApInfoData();
		adDate3.mBaseIndex = 3;
		adDate3.mSsid = "PanasonicWifiAccessPoint_3";
		adDate3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate3);
		
		WirelessApInfoData adDate4 = new WirelessApInfoData();
		adDate4.mBaseIndex = 1;
		adDate4.mSsid = "PanasonicWifiAccessPoint_2";
		adDate4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate4);
		
		WirelessApInfoData adDate5 = new WirelessApInfoData();
		adDate5.mBaseIndex = 1;
		adDate5.mSsid = "PanasonicWifiAccessPoint_2";
		adDate5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate5);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 1);
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		setOutputString("testGetWirelessApInfoFromID_Normal_DBModified_ExistInterspace2",
						Integer.toString(expect),
						Integer.valueOf((datalist.size())).toString(),
						assertEqualInt(expect, datalist.size()));
	}
	
	/**
	 * Same seeding and clears. ID 2 was just cleared, yet one row is expected, so the test assumes
	 * clear leaves the row in place for an ID lookup.
	 */
	public void testGetWirelessApInfoFromID_Normal_DBModified_ExistInterspace3(){
		int expect = 1;
		WirelessApInfoData adDate1 = new WirelessApInfoData();
		adDate1.mBaseIndex = 1;
		adDate1.mSsid = "PanasonicWifiAccessPoint_2";
		adDate1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate1);
		
		WirelessApInfoData adDate2 = new WirelessApInfoData();
		adDate2.mBaseIndex = 1;
		adDate2.mSsid = "PanasonicWifiAccessPoint_2";
		adDate2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate2);
		
		WirelessApInfoData adDate3 = new WirelessApInfoData();
		adDate3.mBaseIndex = 3;
		adDate3.mSsid = "PanasonicWifiAccessPoint_3";
		adDate3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate3);
		
		WirelessApInfoData adDate4 = new WirelessApInfoData();
		adDate4.mBaseIndex = 1;
		adDate4.mSsid = "PanasonicWifiAccessPoint_2";
		adDate4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate4);
		
		WirelessApInfoData adDate5 = new WirelessApInfoData();
		adDate5.mBaseIndex = 1;
		adDate5.mSsid = "PanasonicWifiAccessPoint_2";
		adDate5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate5);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		setOutputString("testGetWirelessApInfoFromID_Normal_DBModified_ExistInterspace3",
						Integer.toString(expect),
						Integer.valueOf((datalist.size())).toString(),
						assertEqualInt(expect, datalist.size()));
	}
	
	/**
	 * Seeds base indexes 1, 2, 3, 2, 1, clears rows 2 and 4 (both with base index 2), and looks up
	 * ID 2. One row is expected, as in the previous case.
	 */
	public void testGetWirelessApInfoFromID_Normal_DBModified_ExistInterspace4(){
		int expect = 1;
		WirelessApInfoData adDate1 = new WirelessApInfoData();
		adDate1.mBaseIndex = 1;
		adDate1.mSsid = "PanasonicWifiAccessPoint_2";
		adDate1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate1);
		
		WirelessApInfoData adDate2 = new WirelessApInfoData();
		adDate2.mBaseIndex = 2;
		adDate2.mSsid = "PanasonicWifiAccessPoint_2";
		adDate2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate2);
		
		WirelessApInfoData adDate3 = new WirelessApInfoData();
		adDate3.mBaseIndex = 3;
		adDate3.mSsid = "PanasonicWifiAccessPoint_3";
		adDate3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate3);
		
		WirelessApInfoData adDate4 = new WirelessApInfoData();
		adDate4.mBaseIndex = 2;
		adDate4.mSsid = "PanasonicWifiAccessPoint_2";
		adDate4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate4);
		
		WirelessApInfoData adDate5 = new WirelessApInfoData();
		adDate5.mBaseIndex = 1;
		adDate5.mSsid = "PanasonicWifiAccessPoint_2";
		adDate5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate5);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromID(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		setOutputString("testGetWirelessApInfoFromID_Normal_DBModified_ExistInterspace4",
						Integer.toString(expect),
						Integer.valueOf((datalist.size())).toString(),
						assertEqualInt(expect, datalist.size()));
	}
	
	/**
	 * Same seeding and clears, then an ID lookup with a null ContentResolver, expecting null.
	 * Cleanup still goes through the real resolver.
	 */
	public void testGetWirelessApInfoFromID_Defect_DBModified_ExistInterspace(){
		int expect = 0;
		WirelessApInfoData adDate1 = new WirelessApInfoData();
		adDate1.mBaseIndex = 1;
		adDate1.mSsid = "PanasonicWifiAccessPoint_2";
		adDate1.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate1);
		
		WirelessApInfoData adDate2 = new WirelessApInfoData();
		adDate2.mBaseIndex = 2;
		adDate2.mSsid = "PanasonicWifiAccessPoint_2";
		adDate2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate2);
		
		WirelessApInfoData adDate3 = new WirelessApInfoData();
		adDate3.mBaseIndex = 3;
		adDate3.mSsid = "PanasonicWifiAccessPoint_3";
		adDate3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate3);
		
		WirelessApInfoData adDate4 = new WirelessApInfoData();
		adDate4.mBaseIndex = 2;
		adDate4.mSsid = "PanasonicWifiAccessPoint_2";
		adDate4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate4);
		
		WirelessApInfoData adDate5 = new WirelessApInfoData();
		adDate5.mBaseIndex = 1;
		adDate5.mSsid = "PanasonicWifiAccessPoint_2";
		adDate5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate5);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);
		// Only the lookup gets null. The adds above and the allClear below use the real resolver.
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromID(null, 1);
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		setOutputString("testGetWirelessApInfoFromID_Defect_DBModified_ExistInterspace",
						Integer.toString(expect),
						datalist + "",
						assertEqualNull(datalist));
	}
	/**
	 * Empties the store and looks up a sample SSID that no row holds, expecting null. There is no
	 * cleanup because nothing was added.
	 */
	public void testGetWirelessApInfoFromSsid_Normal_DBInitialize1(){
		int expect = 0;
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext().getContentResolver(), "PanasonicWifiAccessPoint_1");
		// datalist + "" prints null beside the expected 0. assertEqualNull decides the outcome.
		setOutputString("testGetWirelessApInfoFromSsid_Normal_DBInitialize1",
						Integer.toString(expect),
						datalist + "",
						assertEqualNull(datalist));
	}
	
	/**
	 * Empties the store and queries the empty string as SSID, expecting ten rows. This is the
	 * baseline the later empty-string SSID cases count down from as records are added.
	 */
	public void testGetWirelessApInfoFromSsid_Normal_DBInitialize2(){
		int expect = 10;
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext().getContentResolver(), "");
		setOutputString("testGetWirelessApInfoFromSsid_Normal_DBInitialize2",
						Integer.toString(expect),
						Integer.valueOf((datalist.size())).toString(),
						assertEqualInt(expect, datalist.size()));
	}
	
	/**
	 * Passes a null SSID to the lookup on an emptied store, expecting null to come back rather
	 * than an exception.
	 */
	public void testGetWirelessApInfoFromSsid_Normal_DBInitialize3(){
		int expect = 0;
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext().getContentResolver(), null);
		setOutputString("testGetWirelessApInfoFromSsid_Normal_DBInitialize3",
						Integer.toString(expect),
						datalist + "",
						assertEqualNull(datalist));
	}
	
	/**
	 * Adds one record and looks up its SSID, expecting exactly that row.
	 */
	public void testGetWirelessApInfoFromSsid_Normal_DBModified1(){
		int expect = 1;
		WirelessApInfoData adDate1 = new WirelessApInfoData();
		adDate1.mBaseIndex = 1;
		adDate1.mSsid = "PanasonicWifiAccessPoint_1";
		adDate1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), adDate1);
		List<WirelessApInfoData> datalist = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext().getContentResolver(), "PanasonicWifiAccessPoint_1");
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		setOutputString("testGetWirelessApInfoFromSsid_Normal_DBModified1",
						Integer.toString(expect),
						Integer.valueOf((datalist.size())).toString(),
						assertEqualInt(expect, datalist.size()));
	}

	/**
	 * テスト : WirelessApInfoUtility#getWirelessApInfoFromSsid() <br>
	 * 概要 : テスト実行
	 * 
	 * <pre>
	 * 【条件】
	 * SSID 一致なし
	 * 【入力値】
	 * SSID：'PanasonicWifiAccessPoint_555'
	 * 【期待値】
	 * Null
	 * </pre>
	 */
	public void testGetWirelessApInfoFromSsid_Normal_DBModified2() {
		// Adds one record and looks up an SSID that differs from it only in its trailing number,
		// expecting null. So a shared prefix does not count as a match.
		int expected = 0;
		// 設定
		WirelessApInfoData sample1 = new WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "PanasonicWifiAccessPoint_1";
		sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

		// 実行
		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext()
				.getContentResolver(), "PanasonicWifiAccessPoint_555");

		// 後処理
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 検証
		setOutputString("testGetWirelessApInfoFromSsid_Normal_DBModified2",
				String.valueOf(expected), String.valueOf(result), assertEqualNull(result));
	}

	/**
	 * テスト : WirelessApInfoUtility#getWirelessApInfoFromSsid() <br>
	 * 概要 : テスト実行
	 * 
	 * <pre>
	 * 【条件】
	 * SSID ""
	 * 【入力値】
	 * SSID：''
	 * 【期待値】
	 * size == 9
	 * </pre>
	 */
	public void testGetWirelessApInfoFromSsid_Normal_DBModified3() {
		// Adds one named record and queries the empty string, expecting 9: one fewer than the 10
		// the emptied-store case expects.
		int expected = 9;
		// 設定
		WirelessApInfoData sample1 = new WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "PanasonicWifiAccessPoint_1";
		sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);

		// 実行
		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext()
				.getContentResolver(), "");

		// 後処理
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 検証
		int ansNum = 0;
		// ansNum starts at 0 and is overwritten here. result.size() throws if the lookup returned
		// null.
		ansNum = result.size();

		setOutputString("testGetWirelessApInfoFromSsid_Normal_DBModified3", String.valueOf(expected), String
				.valueOf(ansNum), assertEqualInt(expected, ansNum));
	}

	/**
	 * テスト : WirelessApInfoUtility#getWirelessApInfoFromSsid() <br>
	 * 概要 : テスト実行
	 * 
	 * <pre>
	 * 【条件】
	 * 複数データ SSID 一致 1
	 * 【入力値】
	 * SSID："PanasonicWifiAccessPoint_1"
	 * 【期待値】
	 * size == 1
	 * </pre>
	 */
	public void testGetWirelessApInfoFromSsid_Normal_DBModifiedPlural1() {
		// Seeds three records with SSIDs ending in _1, _2 and _3, then looks up _1; one row is
		// expected.
		int expected = 1;
		// 設定
		WirelessApInfoData sample1 = new WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "PanasonicWifiAccessPoint_1";
		sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);
		WirelessApInfoData sample2 = new WirelessApInfoData();
		sample2.mBaseIndex = 2;
		sample2.mSsid = "PanasonicWifiAccessPoint_2";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);
		WirelessApInfoData sample3 = new WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "PanasonicWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		// 実行
		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext()
				.getContentResolver(), "PanasonicWifiAccessPoint_1");

		// 後処理
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 検証
		int ansNum = 0;
		ansNum = result.size();

		setOutputString("testGetWirelessApInfoFromSsid_Normal_DBModifiedPlural1", String.valueOf(expected), String
				.valueOf(ansNum), assertEqualInt(expected, ansNum));
	}

	/**
	 * テスト : WirelessApInfoUtility#getWirelessApInfoFromSsid() <br>
	 * 概要 : テスト実行
	 * 
	 * <pre>
	 * 【条件】
	 * 複数データ SSID 一致 2
	 * 【入力値】
	 * SSID："PanasonicWifiAccessPoint_2"
	 * 【期待値】
	 * size == 1
	 * </pre>
	 */
	public void testGetWirelessApInfoFromSsid_Normal_DBModifiedPlural2() {
		// Same three records; _2 gives one row.
		int expected = 1;
		// 設定
		WirelessApInfoData sample1 = new WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "PanasonicWifiAccessPoint_1";
		sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);
		WirelessApInfoData sample2 = new WirelessApInfoData();
		sample2.mBaseIndex = 2;
		sample2.mSsid = "PanasonicWifiAccessPoint_2";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);
		WirelessApInfoData sample3 = new WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "PanasonicWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		// 実行
		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext()
				.getContentResolver(), "PanasonicWifiAccessPoint_2");

		// 後処理
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 検証
		int ansNum = 0;
		ansNum = result.size();

		setOutputString("testGetWirelessApInfoFromSsid_Normal_DBModifiedPlural2", String.valueOf(expected), String
				.valueOf(ansNum), assertEqualInt(expected, ansNum));
	}

	/**
	 * テスト : WirelessApInfoUtility#getWirelessApInfoFromSsid() <br>
	 * 概要 : テスト実行
	 * 
	 * <pre>
	 * 【条件】
	 * 複数データ SSID 一致 3
	 * 【入力値】
	 * SSID："PanasonicWifiAccessPoint_3"
	 * 【期待値】
	 * size == 1
	 * </pre>
	 */
	public void testGetWirelessApInfoFromSsid_Normal_DBModifiedPlural3() {
		// Same three records; _3 gives one row.
		int expected = 1;
		// 設定
		WirelessApInfoData sample1 = new WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "PanasonicWifiAccessPoint_1";
		sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);
		WirelessApInfoData sample2 = new WirelessApInfoData();
		sample2.mBaseIndex = 2;
		sample2.mSsid = "PanasonicWifiAccessPoint_2";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);
		WirelessApInfoData sample3 = new WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "PanasonicWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		// 実行
		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext()
				.getContentResolver(), "PanasonicWifiAccessPoint_3");

		// 後処理
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 検証
		int ansNum = 0;
		ansNum = result.size();

		setOutputString("testGetWirelessApInfoFromSsid_Normal_DBModifiedPlural3", String.valueOf(expected), String
				.valueOf(ansNum), assertEqualInt(expected, ansNum));
	}

	/**
	 * テスト : WirelessApInfoUtility#getWirelessApInfoFromSsid() <br>
	 * 概要 : テスト実行
	 * 
	 * <pre>
	 * 【条件】
	 * 複数データ SSID 一致なし
	 * 【入力値】
	 * SSID："PanasonicWifiAccessPoint_4"
	 * 【期待値】
	 * Null
	 * </pre>
	 */
	public void testGetWirelessApInfoFromSsid_Normal_DBModifiedPlural4() {
		// Same three records. _4 was never added, so null is expected.
		int expected = 0;
		// 設定
		WirelessApInfoData sample1 = new WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "PanasonicWifiAccessPoint_1";
		sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);
		WirelessApInfoData sample2 = new WirelessApInfoData();
		sample2.mBaseIndex = 2;
		sample2.mSsid = "PanasonicWifiAccessPoint_2";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);
		WirelessApInfoData sample3 = new WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "PanasonicWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		// 実行
		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext()
				.getContentResolver(), "PanasonicWifiAccessPoint_4");

		// 後処理
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 検証
		setOutputString("testGetWirelessApInfoFromSsid_Normal_DBModifiedPlural4", String.valueOf(expected), String
				.valueOf(result), assertEqualNull(result));
	}

	/**
	 * テスト : WirelessApInfoUtility#getWirelessApInfoFromSsid() <br>
	 * 概要 : テスト実行
	 * 
	 * <pre>
	 * 【条件】
	 * 複数データ SSID 一致なし
	 * 【入力値】
	 * SSID："PanasonicWifiAccessPoint_555"
	 * 【期待値】
	 * null
	 * </pre>
	 */
	public void testGetWirelessApInfoFromSsid_SemiNormal_DBModifiedPlural1() {
		// Same three records. _555 is absent, so null is expected. This is the same query as the
		// single-record case, but with three rows present.
		int expected = 0;
		// 設定
		WirelessApInfoData sample1 = new WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "PanasonicWifiAccessPoint_1";
		sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);
		WirelessApInfoData sample2 = new WirelessApInfoData();
		sample2.mBaseIndex = 2;
		sample2.mSsid = "PanasonicWifiAccessPoint_2";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);
		WirelessApInfoData sample3 = new WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "PanasonicWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		// 実行
		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext()
				.getContentResolver(), "PanasonicWifiAccessPoint_555");

		// 後処理
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 検証
		setOutputString("testGetWirelessApInfoFromSsid_SemiNormal_DBModifiedPlural1", String.valueOf(expected), String
				.valueOf(result), assertEqualNull(result));
	}

	/**
	 * テスト : WirelessApInfoUtility#getWirelessApInfoFromSsid() <br>
	 * 概要 : テスト実行
	 * 
	 * <pre>
	 * 【条件】
	 * 複数データ SSID ""
	 * 【入力値】
	 * SSID：''
	 * 【期待値】
	 * 7
	 * </pre>
	 */
	public void testGetWirelessApInfoFromSsid_SemiNormal_DBModifiedPlural2() {
		// Same three records. The empty-string query is expected to return 7, three fewer than the
		// 10 of the emptied store, one fewer for each named record added.
		int expected = 7;
		// 設定
		WirelessApInfoData sample1 = new WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "PanasonicWifiAccessPoint_1";
		sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);
		WirelessApInfoData sample2 = new WirelessApInfoData();
		sample2.mBaseIndex = 2;
		sample2.mSsid = "PanasonicWifiAccessPoint_2";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);
		WirelessApInfoData sample3 = new WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "PanasonicWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);

		// 実行
		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext()
				.getContentResolver(), "");

		// 後処理
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 検証
		int ansNum = 0;
		ansNum = result.size();

		setOutputString("testGetWirelessApInfoFromSsid_SemiNormal_DBModifiedPlural2", String.valueOf(expected), String
				.valueOf(ansNum), assertEqualInt(expected, ansNum));
	}

	/**
	 * テスト : WirelessApInfoUtility#getWirelessApInfoFromSsid() <br>
	 * 概要 : テスト実行
	 * 
	 * <pre>
	 * 【条件】
	 * 複雑なデータ SSID 一致 1
	 * 【入力値】
	 * SSID："PanasonicWifiAccessPoint_1"
	 * 【期待値】
	 * 1
	 * </pre>
	 */
	public void testGetWirelessApInfoFromSsid_Normal_DBModifiedComplex1() {
		// Seeds SSIDs _1, _2, _3, _2, _2 and looks up _1, expecting one row.
		int expected = 1;
		// 設定
		WirelessApInfoData sample1 = new WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "PanasonicWifiAccessPoint_1";
		sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);
		WirelessApInfoData sample2 = new WirelessApInfoData();
		sample2.mBaseIndex = 2;
		sample2.mSsid = "PanasonicWifiAccessPoint_2";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);
		WirelessApInfoData sample3 = new WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "PanasonicWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);
		WirelessApInfoData sample4 = new WirelessApInfoData();
		sample4.mBaseIndex = 2;
		sample4.mSsid = "PanasonicWifiAccessPoint_2";
		sample4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample4);
		WirelessApInfoData sample5 = new WirelessApInfoData();
		sample5.mBaseIndex = 2;
		sample5.mSsid = "PanasonicWifiAccessPoint_2";
		sample5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample5);

		// 実行
		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext()
				.getContentResolver(), "PanasonicWifiAccessPoint_1");

		// 後処理
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 検証
		int ansNum = 0;
		ansNum = result.size();

		setOutputString("testGetWirelessApInfoFromSsid_Normal_DBModifiedComplex1", String.valueOf(expected), String
				.valueOf(ansNum), assertEqualInt(expected, ansNum));
	}

	/**
	 * テスト : WirelessApInfoUtility#getWirelessApInfoFromSsid() <br>
	 * 概要 : テスト実行
	 * 
	 * <pre>
	 * 【条件】
	 * 複雑なデータ SSID 一致 2
	 * 【入力値】
	 * SSID："PanasonicWifiAccessPoint_2"
	 * 【期待値】
	 * 3
	 * </pre>
	 */
	public void testGetWirelessApInfoFromSsid_Normal_DBModifiedComplex2() {
		// Same five records. _2 is carried by three of them and all three are expected, so
		// repeated SSIDs must come back as separate rows.
		int expected = 3;
		// 設定
		WirelessApInfoData sample1 = new WirelessApInfoData();
		sample1.mBaseIndex = 1;
		sample1.mSsid = "PanasonicWifiAccessPoint_1";
		sample1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample1);
		WirelessApInfoData sample2 = new WirelessApInfoData();
		sample2.mBaseIndex = 2;
		sample2.mSsid = "PanasonicWifiAccessPoint_2";
		sample2.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample2);
		WirelessApInfoData sample3 = new WirelessApInfoData();
		sample3.mBaseIndex = 3;
		sample3.mSsid = "PanasonicWifiAccessPoint_3";
		sample3.mMacAddress = "DD:DD:DD:DD:DD:DD:DD:DD";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample3);
		WirelessApInfoData sample4 = new WirelessApInfoData();
		sample4.mBaseIndex = 2;
		sample4.mSsid = "PanasonicWifiAccessPoint_2";
		sample4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample4);
		WirelessApInfoData sample5 = new WirelessApInfoData();
		sample5.mBaseIndex = 2;
		sample5.mSsid = "PanasonicWifiAccessPoint_2";
		sample5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample5);

		// 実行
		List<WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext()
				.getContentResolver(), "PanasonicWifiAccessPoint_2");

		// 後処理
		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		// 検証
		int ansNum = 0;
		ansNum = result.size();

		setOutputString("testGetWirelessApInfoFromSsid_Normal_DBModifiedComplex2", String.valueOf(expected), String
				.valueOf(ansNum), assertEqualInt(expected, ansNum));
	}

    /**
    * test getWirelessApInfoFromSsid TestMethod
    * @category normal test
    * @expected
    *     <li>data3 is returned</li>
    * @result
     * Return the list to which the data that corresponds to SSID was added
    */
   public void testGetWirelessApInfoFromSsid_Normal_DBModifiedComplex3() {

       // Same five records. _3 appears once, in the third row, so a single row is expected.
       int expected = 1;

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

       // Same five records. _555 matches none of them, so null is expected.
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

       // Same five records. The empty-string query is expected to return 5, following the steps of
       // the one- and three-record cases (9 and 7): one fewer than 10 per named record added.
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

       // Seeds five records in which data2, data4 and data5 carry the empty string as SSID.
       // Looking up _1 is expected to return one row, so those records must not disturb a lookup
       // by a named SSID.
       int expected = 1;

       /* Set */
       DataManager.Settings.WirelessApInfo.WirelessApInfoData data1 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data1.mBaseIndex = 1;
       data1.mSsid = "PanasonicWifiAccessPoint_1";
       data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
       WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);

       DataManager.Settings.WirelessApInfo.WirelessApInfoData data2 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
       data2.mBaseIndex = 2;
       // An empty SSID is given explicitly here, in contrast to the earlier semi-normal cases,
       // which left the field at its default.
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

       // Same five records, queried with the empty string. 8 is expected, three more than the 5 of
       // the case where all five SSIDs are named, matching the three records that have an empty
       // SSID here.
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

       // Seeds SSIDs _2, _2, _3, _2, _2, clears rows 2 and 4, then looks up _3. Row 3 was not
       // cleared, so one row is expected.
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

       // Same seeding and clears. Four rows held _2 and two of them were rows 2 and 4, so 4 - 2 =
       // 2 rows are expected.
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

    /**
     * BaseIndexが飛び飛びで、その間に3のデータが存在する。
     */
    public void testGetWirelessApInfoFromSsid_Normal_DBModified_ExistInterspace3() {
        // Seeds base indexes 1, 5, 3, 5, 1 with SSIDs _2, _5, _3, _5, _2, then clears rows 2 and
        // 4, which hold the two _5 records. _3 in row 3 is untouched, so one row is expected.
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
        // Clearing rows 2 and 4 removes both _5 records, while the _2 records in rows 1 and 5
        // remain.
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);

        List<WirelessApInfoData> dataList = WirelessApInfoUtility.getWirelessApInfoFromSsid(getContext()
                        .getContentResolver(), "PanasonicWifiAccessPoint_3");
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromSsid_Normal_DBModified_ExistInterspace3",
                        String.valueOf(expect), String.valueOf(dataList.size()),
                        assertEqualInt(expect, dataList.size()));
    }

    /**
     * BaseIndexが飛び飛びで、削除済みのSSIDを指定する。
     */
    public void testGetWirelessApInfoFromSsid_Normal_DBModified_ExistInterspace4() {
        // Seeds SSIDs _2, _5, _3, _5, _2, where _5 sits only in rows 2 and 4, clears those two
        // rows, and looks up _5, expecting null. A cleared row must no longer match its old SSID.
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
        // Seeds five records, clears rows 2 and 4, then makes an SSID lookup with a null
        // ContentResolver, expecting null.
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

        // Only this lookup gets null. Rows 1, 3 and 5 are still stored until the allClear that
        // follows.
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
        // Empties the store and looks up a MAC that no row holds, expecting null. Nothing is
        // added, so no cleanup follows.
        int expect = 0;

        // DB全削除
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        // 無線AP情報取得
        List<WirelessApInfoData> dataList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(getContext()
                        .getContentResolver(), "FF:FF:FF:FF:FF:FF:FF:FF");
        // "" + dataList prints null on a pass. The check is assertEqualNull.
        setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBInitialize1",
                        String.valueOf(expect), "" + dataList, assertEqualNull(dataList));
    }

    /**
     * DB登録10件
     */
    public void testGetWirelessApInfoFromMacAddress_Normal_DBInitialize2() {
        // Empties the store and queries the empty string as MAC, expecting ten rows. This is the
        // baseline the later empty-string MAC cases count down from.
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
        // Repeats the previous case exactly, with the same call, the same argument and the same
        // expected ten rows, reported under its own name.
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
        // Adds one record and looks up its MAC, expecting that single row.
        int expect = 1;
        
        WirelessApInfoData data = new WirelessApInfoData();
        data.mBaseIndex = 1;
        data.mSsid = "PanasonicWifiAccessPoint_1";
        data.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data);
        
        // 無線AP情報取得
        List<WirelessApInfoData> dataList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(
                                            getContext().getContentResolver(), "FF:FF:FF:FF:FF:FF:FF:FF");
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModified1",
                        String.valueOf(expect), String.valueOf(dataList.size()),
                        assertEqualInt(expect, dataList.size()));
    }
    
    /**
     * 設定済みMACアドレス指定（設定でき無いMAC値）
     */
    public void testGetWirelessApInfoFromMacAddress_Normal_DBModified2() {
        // Adds one record and queries its MAC with extra text appended, expecting null. So a
        // stored MAC that is only the start of the query must not count as a match.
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
        // Adds one record and queries the empty string, expecting 9: one fewer than the emptied
        // store's 10.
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
        // Seeds three records with distinct MACs and looks up the first one's MAC, expecting one
        // row.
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
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModifiedPlural1",
                        String.valueOf(expect), String.valueOf(dataList.size()),
                        assertEqualInt(expect, dataList.size()));
    }
    
    /*
     * 設定済みMACアドレス指定（複数設定時2）
     */
    public void testGetWirelessApInfoFromMacAddress_Normal_DBModifiedPlural2() {
        // Same three records; the second MAC, and one row is expected.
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
        // Same three records; the third MAC, and one row is expected.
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

	//getWirelessApInfoFromMacAddress
	/**
	 * @Test : query records by MAC address
	 * @Description : normal operation
	 */
	public void testGetWirelessApInfoFromMacAddress_Normal_DBModifiedPlural4(){
		// Same three records. The query uses a fourth MAC pattern that none of them has, so null
		// is expected. number is 0 only for the report.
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


	    // The query MAC matches none of the three patterns seeded above.
	    List<WirelessApInfoData> wirelessApResultList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(getContext().getContentResolver(), "CC:CC:CC:CC:CC:CC:CC:CC");

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModifiedPlural4" , ""+number, ""+wirelessApResultList, assertEqualNull(wirelessApResultList));
	}

	/**
	 * @Test query records by MAC address
	 * @Description semi-normal operation
	 */
	public void testGetWirelessApInfoFromMacAddress_SemiNormal_DBModifiedPlural1(){
		// Same three records. The first MAC with extra text appended is expected to match nothing.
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
		// Same three records. The empty-string query is expected to return 7, one fewer than 10
		// for each record added.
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

		setOutputString("testGetWirelessApInfoFromMacAddress_SemiNormal_DBModifiedPlural2" , ""+number, ""+wirelessApResultList.size(), assertEqualInt(number, wirelessApResultList.size()));
	}

	/**
	 * @Test query records by MAC address
	 * @Description complex operation
	 */
	public void testGetWirelessApInfoFromMacAddress_Normal_DBModifiedComplex1(){
		// Seeds MACs for base indexes 1, 2, 3, 2, 2, where the last two copy the second record,
		// and looks up the first MAC; one row is expected.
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

	    List<WirelessApInfoData> wirelessApResultList = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(getContext().getContentResolver(), "FF:FF:FF:FF:FF:FF:FF:FF");

		WirelessApInfoUtility.allClear(getContext().getContentResolver());

		setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModifiedComplex1" , ""+number, ""+wirelessApResultList.size(), assertEqualInt(number, wirelessApResultList.size()));
	}

	/**
	 * @Test query records by MAC address
	 * @Description complex operation
	 */
	public void testGetWirelessApInfoFromMacAddress_Normal_DBModifiedComplex2(){
		// Same five records. The MAC shared by the three base index 2 rows is expected to return
		// all three of them.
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
		// Same five records. The third MAC appears once, so one row is expected.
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
		// Same five records. The first MAC with text appended matches none of them, so null is
		// expected.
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
		// Same five records. The empty-string query is expected to return 5, ten minus the five
		// records added.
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

	/**
	 * Seeds five records in which data2, data4 and data5 have an empty SSID but a full MAC. The
	 * first MAC is expected to match one row, so an empty SSID must not affect a MAC lookup.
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
		sample4.mBaseIndex = 2;
		sample4.mSsid = "";
		sample4.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample4);
		
		DataManager.Settings.WirelessApInfo.WirelessApInfoData sample5 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		sample5.mBaseIndex = 2;
		sample5.mSsid = "";
		sample5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample5);

		List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(
				getContext().getContentResolver(), "FF:FF:FF:FF:FF:FF:FF:FF");
		
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		// result.size() is read for both the text and assertEqualInt, so this report relies on the
		// lookup returning a list.
		setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModified_RegistBaseIndexInvalid1",
				String.valueOf(expected), String.valueOf(result.size()), assertEqualInt(expected, result.size()));
	}
	
	/**
	 * Seeds five records in which sample2, sample4 and sample5 have both SSID and MAC set to the
	 * empty string, then queries the empty string as MAC. 8 is expected, three more than the 5 of
	 * the case where all records are named.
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
		// Unlike the previous case, the MAC itself is the empty string here, so these three
		// records bear on the empty-string MAC query below.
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
	 * Seeds four rows that share one MAC and a third row with another MAC, clears rows 2 and 4,
	 * and looks up the third row's MAC; one row is expected.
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

		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);

		List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(
				getContext().getContentResolver(), "DD:DD:DD:DD:DD:DD:DD:DD");
		
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModified_ExistInterspace1",
				String.valueOf(expected), String.valueOf(result.size()), assertEqualInt(expected, result.size()));
	}
	
	/**
	 * Same seeding and clears. The shared MAC was in rows 1, 2, 4 and 5, and rows 2 and 4 were
	 * cleared, so 4 - 2 = 2 rows are expected.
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

		WirelessApInfoUtility.clear(getContext().getContentResolver(), 2);
		WirelessApInfoUtility.clear(getContext().getContentResolver(), 4);

		List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(
				getContext().getContentResolver(), "EE:EE:EE:EE:EE:EE:EE:EE");
		
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		setOutputString("testGetWirelessApInfoFromMacAddress_Normal_DBModified_ExistInterspace2",
				String.valueOf(expected), String.valueOf(result.size()), assertEqualInt(expected, result.size()));
	}
	
	/**
	 * Seeds base indexes 1, 5, 3, 5, 1, all but the third sharing one MAC, clears rows 2 and 4,
	 * and looks up the third row's MAC; one row is expected.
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
	 * Seeds base indexes 1, 2, 3, 2, 1, where rows 1, 2, 4 and 5 share a MAC. Clearing rows 2 and
	 * 4 leaves rows 1 and 5, so 2 rows are expected. Unlike the SSID counterpart, the cleared
	 * value is still held by other rows, so the result is not null.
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
	 * Seeds five records, clears rows 2 and 4, then makes a MAC lookup with a null
	 * ContentResolver, expecting null. allClear afterwards uses the real resolver.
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

		// Only this lookup receives null. The shared MAC is still stored in rows 1 and 5 at this
		// point.
		List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromMacAddress(
				null, "EE:EE:EE:EE:EE:EE:EE:EE");
		
		WirelessApInfoUtility.allClear(getContext().getContentResolver());
		// result+"" prints null on a pass, and assertEqualNull decides the outcome.
		setOutputString("testGetWirelessApInfoFromMacAddress_Defect_DBModified_ExistInterspace",
				String.valueOf(expected), result+"", assertEqualNull(result));
	}
}
