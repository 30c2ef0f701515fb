package com.zennolor.psn.android.hmdect.datamanager.test;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.datamanager.utility.WirelessApInfoUtility;

import java.util.List;

/**
 * Exercises WirelessApInfoUtility against the content resolver of the test context. Each test
 * passes setOutputString its name, the expected value as text, the actual value as text and the
 * outcome of an assertEqualInt or assertEqualNull comparison. Tests that insert rows call allClear
 * after the query. The DBInitialize tests call allClear first and leave whatever the query
 * produced.
 */
public class WirelessApInfoUtilityTest extends UtilityTest {

    /**
     * 機能名:getWirelessApInfoFromBaseIndex　
     * テスト種別：正常系テスト
     * テスト内容：指定したベースステーションのIDのアクセスポイント情報が取得できる
     * テスト方法：1,2,3のアクセスポイント情報を登録、ベースステーションのID 2と4のアクセスポイント情報を消去、基地局のID 2を指定して取得する
     * 確認項目：引数のベースステーションのIDのアクセスポイント情報が消去されていること
     */

    public void testGetWirelessApInfoFromBaseIndex_Normal_DBModified_ExistInterspace4() {
        // This number is used only in the printed expected column. Pass or fail is decided by
        // assertEqualNull(result), not by comparing against it.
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
        // Base index 2 is inserted a second time, and base index 1 again below, so the table holds
        // two rows for each of these indexes. clear(2) has to remove both rows for index 2. If it
        // removed only one, the query below would still find a row.
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample4);

        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample5 = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample5.mBaseIndex = 1; //ベースステーションID 1
        sample5.mSsid = "PanasonicWifiAccessPoint_2"; //（SSIDを決定）　
        sample5.mMacAddress = "EE:EE:EE:EE:EE:EE:EE:EE";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample5);

        // Indexes 1 and 3 keep their rows, so the query for 2 must not be answered with rows from
        // other base indexes.
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 2); //基地局ID 2 のアクセスポイント情報を削除する。
        // Base index 4 has no rows, so this call clears an index that is absent. Its return value
        // is not checked, and the test goes on to the query either way.
        WirelessApInfoUtility.clear(getContext().getContentResolver(), 4); //基地局ID 4のアクセスポイント情報を削除する。

        // Both index-2 rows have been removed, so the expected result for index 2 is null.
        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(getContext()
                .getContentResolver(), 2); //テスト対象API getWirelessApInfoFromBaseIndex (第1引数：ContentResolverオブジェクト　第2引数：基地局のID　） 
        //登録しているアクセスポイント情報一覧を全て表示削除する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        // Cleanup has already run, but result was obtained before it. result + "" prints "null"
        // when the query returned null.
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
        // As in the test above, this number is only printed. The test passes only when
        // assertEqualNull(result) holds.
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

        // Base index 1 still has two rows here (sample1 and sample5). The expected null is
        // therefore tied to the null ContentResolver, not to missing data. A null return is
        // expected, not an exception.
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
        // After allClear no row exists for base index 1, yet one entry is expected. The comments
        // in the later tests state that getWirelessApInfoFromID creates an entry when none exists.
        // Across these tests, IDs 1, 2, 3 and 10 are expected to give one entry, while 0, 11, 100
        // and -100 are expected to give null.
        int expected = 1;//期待する結果

        //アクセスポイント情報を初期化する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext()
                .getContentResolver(), 1); //テスト対象API getWirelessApInfoFromID (第1引数：ContentResolverオブジェクト　第2引数：基地局のID　） 
        // result.size() throws NullPointerException if the query returned null. In that case the
        // test ends with an exception instead of a reported result.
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
        // 10 is the highest ID these tests expect to be created on demand. The next test uses 11
        // and expects null.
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
        // Null is expected even though the table is empty. So 11 lies outside the IDs for which an
        // entry is created on demand.
        int expected = 0;//期待する結果

        //存在しない場合に作成されるので、一度存在しない状態にして再度取得する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());

        //存在しない状態に再度取得を行う
        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext()
                .getContentResolver(), 11); //テスト対象API getWirelessApInfoFromID (第1引数：ContentResolverオブジェクト　第2引数：基地局のID(11) 
        // result + "" turns a null result into the text "null" for the actual column.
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
        // 0 is below 1, the lowest ID for which these tests expect an entry, so null is expected.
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
        // 100 is far beyond 10, the highest ID expected to give an entry.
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
        // Only base index 1 is inserted. The query for 1 is expected to return exactly that one
        // entry.
        int expected = 1;//期待する結果

        //データベースにアクセスポイント情報を挿入する
        DataManager.Settings.WirelessApInfo.WirelessApInfoData sample = new DataManager.Settings.WirelessApInfo.WirelessApInfoData(); //（サンプルデータを作成）
        sample.mBaseIndex = 1; //ベースステーションID 1
        sample.mSsid = "PanasonicWifiAccessPoint_1"; //（SSIDを決定）　
        sample.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
        WirelessApInfoUtility.addWirelessApInfo(getContext().getContentResolver(), sample);

        // The query runs before allClear, so the inserted row is still present when it is read.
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
        // Only base index 1 is inserted, but index 2 is queried. The expected single entry relies
        // on the same on-demand creation as the DBInitialize tests.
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
        // A row exists for base index 1, yet -100 is expected to give null. A negative ID neither
        // matches that row nor causes one to be created.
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
        // Rows for 1, 2 and 3 are all present. The query for 1 must return only its own row: one
        // entry, not three.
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
        // Querying 2 among the three inserted rows must likewise return only the row for index 2.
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
        // Same rule for index 3, the last row inserted.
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
        // 10 is not among the inserted indexes. As in the DBInitialize4 test, one entry is
        // expected from on-demand creation, and the rows for 1 to 3 must not change that count.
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

        // The query runs before allClear. Any entry created on demand for 10 is removed together
        // with the inserted rows.
        List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> result = WirelessApInfoUtility.getWirelessApInfoFromID(getContext()
                .getContentResolver(), 10); //テスト対象API getWirelessApInfoFromID (第1引数：ContentResolverオブジェクト　第2引数：基地局のID(10) 
        //後始末　登録しているアクセスポイント情報一覧を全て表示削除する。
        WirelessApInfoUtility.allClear(getContext().getContentResolver());
        setOutputString("testGetWirelessApInfoFromID_Normal_DBModified7",
                new StringBuilder(String.valueOf(expected)).toString(), new StringBuilder(String.valueOf(result
                        .size())).toString(), assertEqualInt(expected, result.size()));
    }

}
