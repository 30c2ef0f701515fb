package com.zennolor.psn.android.hmdect.datamanager.test;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo.WirelessApInfoData;
import com.zennolor.psn.android.hmdect.datamanager.utility.WirelessApInfoUtility;

import java.util.List;

/**
 * Each test seeds rows with addWirelessApInfo, runs one lookup, then calls allClear before it
 * checks anything. So a failed check still leaves the table empty for the next test. If an add or
 * the lookup itself throws, allClear is skipped, and the leftover rows change the counts in later
 * tests.
 */
public class WirelessApInfoUtilityTest extends UtilityTest {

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
		// This value is only written to the output string. The actual check is assertEqualNull, so
		// a lookup with no matching SSID must return null, not an empty list.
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
		// The expected size of 9 is larger than the single row this test adds. So for an empty
		// SSID the count does not follow from this test's seeding alone, and changes to stored
		// rows elsewhere move this number.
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
		// size() is called without a null check. This test therefore also requires the lookup to
		// return a list, not null, for an empty SSID.
		ansNum = result.size();

		// The counts are compared as ints. The expected and actual values are passed as strings
		// only for the output record.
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
		int expected = 1;
		// 設定
		WirelessApInfoData sample1 = new WirelessApInfoData();
		// Three rows with distinct SSIDs are seeded. Each Plural lookup for one of them should
		// therefore find exactly one row.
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
		// Looks up the middle of the three seeded rows, so a match is needed regardless of
		// insertion position.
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
		// Looks up the last row added, so the most recent insert must already be visible to the
		// query.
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
		// "_4" follows the seeded naming pattern but was never added. The lookup must still return
		// null rather than an empty list.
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
		// Same rows as the Plural tests; "_555" matches none of the three seeded SSIDs, so null is
		// required.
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
		// With three seeded rows the expected count is 7. As with the single-row empty-SSID case,
		// the number is not derived from the rows added here.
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
		// An empty SSID must yield a non-null list here, unlike the no-match cases, which must
		// yield null.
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
		// Only sample1 carries the "_1" SSID, so the three "_2" rows must not affect this lookup
		// and the size stays 1.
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
		// sample4 and sample5 repeat sample2's base index, SSID and MAC exactly. addWirelessApInfo
		// must store each repeat as its own row, because the Complex tests count them separately.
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
		// Three rows carry the "_2" SSID: sample2, sample4 and sample5. So the lookup must return
		// one entry per stored row, not one per distinct SSID.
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
}
