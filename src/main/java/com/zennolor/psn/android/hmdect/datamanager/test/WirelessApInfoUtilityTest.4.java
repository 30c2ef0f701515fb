package com.zennolor.psn.android.hmdect.datamanager.test;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo.WirelessApInfoData;
import com.zennolor.psn.android.hmdect.datamanager.utility.WirelessApInfoUtility;

import java.util.List;

/**
 * Each test drives WirelessApInfoUtility through the test context's ContentResolver. Expected
 * value, actual value and the comparison result are passed to setOutputString from UtilityTest.
 * Tests that insert rows end with allClear, so the next test does not see their rows.
 */
public class WirelessApInfoUtilityTest extends UtilityTest {

	/**
	 * WirelessApInfoUtility#clear 正常系.
	 * <p/>
	 * 3件挿入後、baseIndex 3 の clear で true が返ってくるはず。
	 */
	public void testClear_Normal_DBModifyAtNormal3() {
		// 期待値
		boolean expected = true;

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

		// Rows at indexes 1 to 3 are seeded before clear runs, so the result is compared against a
		// non-empty store.
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);

		// 実行
		actual = WirelessApInfoUtility.clear(getContext().getContentResolver(), 3);

		// allClear runs before the result is recorded, so the store is reset whatever the outcome.
		// Later tests such as DBModified1 insert without clearing first and rely on this.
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

		// Rows 1 to 3 exist, but index 0 lies below the accepted range, so false is expected.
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

		// Index 10 is never inserted, yet true is expected. Index 11 and index 0 both expect
		// false. So clear's result follows the accepted index range 1 to 10, not whether a row
		// exists at that index.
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

		// Index 11 is one past 10, the highest index the previous test expects clear to accept.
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

		boolean actual;
		WirelessApInfoData defaultValue = new WirelessApInfoData();
		defaultValue.mBaseIndex = 1;
		defaultValue.mSsid = DataManager.Settings.WirelessApInfo.SSID_DEFAULT_VALUE;
		defaultValue.mMacAddress = DataManager.Settings.WirelessApInfo.MAC_ADDRESS_DEFAULT_VALUE;

		WirelessApInfoData data1 = new WirelessApInfoData();
		data1.mBaseIndex = 1;
		data1.mSsid = "PanasonicWifiAccessPoint_1";
		data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";

		// data2 keeps its field defaults and is inserted as is. Clearing index 2 is still expected
		// to return true.
		WirelessApInfoData data2 = new WirelessApInfoData();

		WirelessApInfoData data3 = new WirelessApInfoData();
		data3.mBaseIndex = 3;
		data3.mSsid = "PanasonicWifiAccessPoint_3";
		data3.mMacAddress = "DD:DD:FF:FF:FF:FF:FF:FF";

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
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

		// The rows are inserted through the real resolver so that only the null argument differs.
		// A null resolver is expected to make clear return false, not throw.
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
		// data3 reuses data1's MAC address. The test neither checks nor depends on duplicates
		// being rejected.
		data3.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data2);
		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data3);

		// 実行
		actual = WirelessApInfoUtility.clear(null, 2);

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

		// expected is 0 only for the printed output. The real check is assertEqualNull, and "" +
		// actual prints "null" when nothing is found.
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

		// After allClear, index 0 is expected to return a list of 10 entries, while indexes 1 to 5
		// expect null. actual.size() is called directly, so a null result would end this test with
		// a NullPointerException instead of a recorded mismatch.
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

		// 100 is far outside the index range, so null is expected on a cleared store.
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

		// The store is not cleared before the insert. This relies on the preceding tests having
		// called allClear.
		List<WirelessApInfoData> actual;

		WirelessApInfoData data1 = new WirelessApInfoData();
		data1.mBaseIndex = 1;
		data1.mSsid = "PanasonicWifiAccessPoint_1";
		data1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";

		WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), data1);

		// 実行
		actual = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext().getContentResolver(), 1);

		// The count compared below is read from the list returned before allClear ran.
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

		// Only index 1 is inserted, so asking for index 2 is expected to give null, not an empty
		// list.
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

		// A negative index is expected to give null even with a row present at index 1.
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

}
