package com.zennolor.psn.android.hmdect.datamanager.test;

import android.content.Context;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.HandsetInfo.HandsetInfoData;
import com.zennolor.psn.android.hmdect.datamanager.utility.HandsetInfoUtility;

/**
 * <Pre>
 * 端末情報ツール部品のテストクラス.
 * </Pre>
 */
public class HandsetInfoUtilityTest extends UtilityTest {

    /** クラス名定数とログ出力名. */
    private static final String LOG_TAG = "HandsetInfoUtilityTest";

    /**
     * <Pre>
     * 端末情報ツール部品のテストクラスを初期化するコンストラクタ.
     * </Pre>
     * 
     * @param context
     *            アプリケーションコンテキスト.
     */
    public HandsetInfoUtilityTest(Context context) {

        // Every test method calls getContext().getContentResolver() to reach the data, so all of
        // them rely on the context stored here; the constructor is the only place this class sets
        // it.
        setContext(context);

    }

    /**
     * getStringメソッドのテスト. → 正常系 ⇒ DB状態が初期化状態 ⇒ レコードが存在する
     * getStringメソッドで、指定したDB情報の取得を行う. DB情報が文字列型の場合は該当データを文字列で返すので、その差異を判断する. 結果、期待値も文字列で値を保持しているので、期待値との比較によるテスト、
     * 差異結果の比較によるテストを行う. また、DB情報は初期化状態であり、DB情報は空文字となるので、それが返却されてくることが期待される.
     */
    public void testGetString_Normal_DBInitialize() {
        // Nothing is written before the read, so the result is whatever earlier cases left in the
        // name column of record (1,1). Because the other string cases reset that column to an
        // empty string after they finish, an empty string is the expected value here.
        String expectedParam = "";
        String actualParam = "";
        boolean result = false;

        // The argument order used throughout is resolver, base index, extension number, column
        // name; here both keys are 1 and the column is "name".
        actualParam = HandsetInfoUtility.getString(getContext().getContentResolver(), 1, 1, "name");

        // The comparison outcome is kept as a boolean so it can be reported together with both
        // values by setOutputString at the end of the method.
        result = assertEqualString(expectedParam, actualParam);

        setOutputString("testGetString_Normal_DBInitialize", expectedParam, actualParam, result);

    }

    /**
     * getStringメソッドのテスト. → 正常系 ⇒ DB状態が正常に変更された状態 ⇒ レコードが存在する
     * getStringメソッドで、指定したDB情報の取得を行う. DB情報が文字列型の場合は該当データを文字列で返すので、その差異を判断する. 結果、期待値も文字列で値を保持しているので、期待値との比較によるテスト、
     * 差異結果の比較によるテストを行う.
     */
    public void testGetString_Normal_DBModifyAtNormal() {
        // A round trip: a sample name is written with setString under keys (1,1), read back with
        // getString under the same keys and column, and the two strings must be equal.
        String expectedParam = "Yamada Hanako";
        String actualParam = "";
        boolean result = false;

        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name",
                expectedParam);

        actualParam = HandsetInfoUtility.getString(getContext().getContentResolver(), 1, 1, "name");

        result = assertEqualString(expectedParam, actualParam);

        // The reset runs after actualParam has already captured the read value, so it cannot
        // change the comparison; it only returns the column to the empty string that the
        // initial-state case expects.
        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name", "");

        setOutputString("testGetString_Normal_DBModifyAtNormal", expectedParam, actualParam, result);

    }

    /**
     * getStringメソッドのテスト. → 準正常系 ⇒ DB状態が正常に変更された状態 ⇒ レコードが存在しない
     * getStringメソッドで、指定したDB情報の取得を行う. DB情報が文字列型の場合は該当データを文字列で返すので、その差異を判断する. 結果、想定ではnullが返ってくるので、null判定を行う.
     * また、データは変更済みなので動作確認をするとき都合が悪くなるので、一度「名前」情報を「""」にしてDBレコードのリセットを行う.
     */
    public void testGetString_SemiNormal_DBModifyAtInvalidData1() {
        // The record (1,1) is first given a non-empty name so that data certainly exists, then the
        // read asks for base index 0 with extension number 1; no record matches that key, so null
        // is expected.
        String expectedParam = null;
        String actualParam = "";
        boolean result = false;

        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name",
                "Yamada Hanako");

        // Only the base index differs from the written record: extension number 1 and column
        // "name" are the same as in the write, so a null result points to the base-index lookup
        // alone.
        actualParam = HandsetInfoUtility.getString(getContext().getContentResolver(), 0, 1, "name");

        // assertEqualNull inspects actualParam only; expectedParam stays null purely so it can be
        // reported alongside the actual value.
        result = assertEqualNull(actualParam);

        // The name is reset to an empty string so later cases that read without writing first
        // still find the initial state.
        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name", "");

        setOutputString("testGetString_SemiNormal_DBModifyAtInvalidData1", expectedParam,
                actualParam, result);

    }

    /**
     * getStringメソッドのテスト. → 準正常系 ⇒ DB状態が正常に変更された状態 ⇒ レコードが存在しない
     * getStringメソッドで、指定したDB情報の取得を行う. DB情報が文字列型の場合は該当データを文字列で返すので、その差異を判断する. 結果、想定ではnullが返ってくるので、null判定を行う.
     * また、データは変更済みなので動作確認をするとき都合が悪くなるので、一度「名前」情報を「""」にしてDBレコードのリセットを行う.
     */
    public void testGetString_SemiNormal_DBModifyAtInvalidData2() {
        // Mirror of the previous case with the other key changed: base index stays 1 while
        // extension number 0 is requested, so again no record matches and null is expected.
        String expectedParam = null;
        String actualParam = "";
        boolean result = false;

        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name",
                "Yamada Hanako");

        // The write used extension number 1, so asking for 0 with the same base index and column
        // isolates the extension-number part of the lookup.
        actualParam = HandsetInfoUtility.getString(getContext().getContentResolver(), 1, 0, "name");

        result = assertEqualNull(actualParam);

        // Restores the empty name so this case leaves record (1,1) as it found it.
        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name", "");

        setOutputString("testGetString_SemiNormal_DBModifyAtInvalidData2", expectedParam,
                actualParam, result);

    }

    /**
     * getStringメソッドのテスト. → 準正常系 ⇒ DB状態が正常に変更された状態 ⇒ 取得項目のカラムが存在しない情報を指定
     * getStringメソッドで、指定したDB情報の取得を行う. DB情報が文字列型の場合は該当データを文字列で返すので、その差異を判断する. 結果、想定ではnullが返ってくるので、null判定を行う.
     * また、データは変更済みなので動作確認をするとき都合が悪くなるので、一度「名前」情報を「""」にしてDBレコードのリセットを行う.
     */
    public void testGetString_SemiNormal_DBModifyAtNonExistColumn() {
        // The keys (1,1) do match the record written just before, but the column requested is
        // "namenone", which is not the "name" column; the expected result is null rather than an
        // empty string or the stored name.
        String expectedParam = null;
        String actualParam = "";
        boolean result = false;

        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name",
                "Yamada Hanako");

        // Base index, extension number and resolver are identical to the successful round-trip
        // case, so only the column name can account for a null here.
        actualParam = HandsetInfoUtility.getString(getContext().getContentResolver(), 1, 1,
                "namenone");

        result = assertEqualNull(actualParam);

        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name", "");

        setOutputString("testGetString_SemiNormal_DBModifyAtNonExistColumn", expectedParam,
                actualParam, result);

    }

    /**
     * getStringメソッドのテスト. → 準正常系 ⇒ DB状態が正常に変更された状態 ⇒ Nullデータが設定されたときの値取得 getStringメソッドで、指定したDB情報の取得を行う.
     * DB情報が文字列型の場合は該当データを文字列で返すので、その差異を判断する. 結果、想定ではnullが返ってくるので、null判定を行う.
     * また、データは変更済みなので動作確認をするとき都合が悪くなるので、一度「名前」情報を「""」にしてDBレコードのリセットを行う.
     */
    public void testGetString_SemiNormal_DBModifyAtDontCare() {
        // Stores null into the name column and reads it back; the expected value is null, not an
        // empty string, so the read must keep the two apart.
        String expectedParam = null;
        String actualParam = "";
        boolean result = false;

        // Writing null uses the same setString call as a normal value; a null value is passed
        // straight through as the last argument.
        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name", null);

        actualParam = HandsetInfoUtility.getString(getContext().getContentResolver(), 1, 1, "name");

        result = assertEqualNull(actualParam);

        // Without this reset the stored null would be what the next reader of the name column
        // sees, and the initial-state case expects an empty string there.
        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name", "");

        setOutputString("testGetString_SemiNormal_DBModifyAtDontCare", expectedParam, actualParam,
                result);

    }

    /**
     * getStringメソッドのテスト. → 異常系 ⇒ DB状態が正常に変更された状態 ⇒ ContentResolverが参照不正 getStringメソッドで、指定したDB情報の取得を行う.
     * ContentResolverが不正なので、結果をnullが返却されてくることが期待されるので、null判定を行う.
     */
    public void testGetString_Defect_DBModifyAtNormal_RefContentResolver() {
        // Data is written with the real resolver so a record exists, then getString is called with
        // a null resolver; null is the expected result, so the call must return rather than fail
        // outright for the comparison to run.
        String expectedParam = null;
        String actualParam = "";
        boolean result = false;

        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name",
                "Yamada Hanako");

        // Keys and column are the valid ones used elsewhere, so the null resolver is the only
        // difference from the round-trip case.
        actualParam = HandsetInfoUtility.getString(null, 1, 1, "name");

        result = assertEqualNull(actualParam);

        // The reset must go through the real resolver again; the null resolver above could not
        // reach the data.
        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name", "");

        setOutputString("testGetString_Defect_DBModifyAtNormal_RefContentResolver", expectedParam,
                actualParam, result);

    }

    /**
     * getStringメソッドのテスト. → 異常系 ⇒ DB状態が正常に変更された状態 ⇒ カラム情報がnull getStringメソッドで、指定したDB情報の取得を行う.
     * ContexResolverは正常だが、指定カラムが不正なので、結果をnullが返却されてくることが期待されるので、null判定を行う.
     */
    public void testGetString_Defect_DBModifyAtNormal_RefColumnNull() {
        // With a valid resolver and keys (1,1), getString is given a null column name after a
        // sample name has been stored; null is expected.
        String expectedParam = null;
        String actualParam = "";
        boolean result = false;

        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name",
                "Yamada Hanako");

        // Everything except the column argument matches the successful read, so a null result
        // comes from the null column.
        actualParam = HandsetInfoUtility.getString(getContext().getContentResolver(), 1, 1, null);

        result = assertEqualNull(actualParam);

        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name", "");

        setOutputString("testGetString_Defect_DBModifyAtNormal_RefColumnNull", expectedParam,
                actualParam, result);

    }

    /**
     * getIntメソッドのテスト. → 正常系 ⇒ DB状態が初期化状態 ⇒ レコードが存在する
     * getIntメソッドで、指定したDB情報の取得を行う. DB情報が数値型の場合は該当データを数値で返すので、その差異を判断する. 結果、期待値も数値で値を保持しているので、期待値との比較によるテスト、
     * 差異結果の比較によるテストを行う. また、DB情報は初期化状態であり、0が返却されてくることが期待される.
     */
    public void testGetInt_Normal_DBInitialize() {
        // No value is written first: the notifyenabled column of record (1,1) is read as other
        // integer cases leave it after resetting it to 0, so 0 is expected.
        int expectedParam = 0;
        int actualParam = -1;
        boolean result = false;

        actualParam = HandsetInfoUtility.getInt(getContext().getContentResolver(), 1, 1,
                "notifyenabled");

        // assertEqualInt compares the two primitive ints and returns the outcome as a boolean.
        result = assertEqualInt(expectedParam, actualParam);

        // Both ints are turned into text with String.valueOf because setOutputString takes the
        // expected and actual values as strings.
        setOutputString("testGetInt_Normal_DBInitialize", String.valueOf(expectedParam),
                String.valueOf(actualParam), result);

    }

    /**
     * getIntメソッドのテスト. → 正常系 ⇒ DB状態が正常に変更された状態 ⇒ レコードが存在する
     * getIntメソッドで、指定したDB情報の取得を行う. DB情報が数値型の場合は該当データを数値で返すので、その差異を判断する. 結果、期待値も数値で値を保持しているので、期待値との比較によるテスト、
     * 差異結果の比較によるテストを行う.
     */
    public void testGetInt_Normal_DBModifyAtNormal() {
        // Writes 5 and reads it back under the same keys and column. The value 5 differs from both
        // the reset value 0 and the failure value -1, so a match shows the stored value really
        // came back.
        int expectedParam = 5;
        int actualParam = -1;
        boolean result = false;

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled",
                expectedParam);

        actualParam = HandsetInfoUtility.getInt(getContext().getContentResolver(), 1, 1,
                "notifyenabled");

        result = assertEqualInt(expectedParam, actualParam);

        // Puts notifyenabled back to 0, the value the initial-state read expects.
        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled",
                0);

        setOutputString("testGetInt_Normal_DBModifyAtNormal", String.valueOf(expectedParam),
                String.valueOf(actualParam), result);

    }

    /**
     * getIntメソッドのテスト. → 準正常系 ⇒ DB状態が正常に変更された状態 ⇒ レコードが存在しない(ベースインデックス)
     * getIntメソッドで、未登録のベースインデックスを指定して取得を行う. -1が返却されてくることが期待されるので、期待値との比較によるテストを行う.
     */
    public void testGetInt_SemiNormal_DBModifyAtInvalidData1() {
        // Base index 0 is requested for a column whose record (1,1) holds 5; no record matches
        // that key, so the expected result is -1.
        int expectedParam = -1;
        int actualParam = -1;
        boolean result = false;

        // Storing 5 first means the record holds something other than -1, so a -1 result here
        // cannot simply be the value read from record (1,1).
        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled",
                5);

        actualParam = HandsetInfoUtility.getInt(getContext().getContentResolver(), 0, 1,
                "notifyenabled");

        result = assertEqualInt(expectedParam, actualParam);

        // Restores 0 so later integer cases start from the initial state.
        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled",
                0);

        setOutputString("testGetInt_SemiNormal_DBModifyAtInvalidData1",
                String.valueOf(expectedParam), String.valueOf(actualParam), result);

    }

    /**
     * getIntメソッドのテスト. → 準正常系 ⇒ DB状態が正常に変更された状態 ⇒ レコードが存在しない(内線番号)
     * getIntメソッドで、未登録の内線番号を指定して取得を行う. -1が返却されてくることが期待されるので、期待値との比較によるテストを行う.
     */
    public void testGetInt_SemiNormal_DBModifyAtInvalidData2() {
        // Same as the base-index case, but extension number 0 is requested with base index 1; -1
        // is expected because no record matches.
        int expectedParam = -1;
        int actualParam = -1;
        boolean result = false;

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled",
                5);

        // Only the extension-number argument differs from the write, which isolates that key in
        // the lookup.
        actualParam = HandsetInfoUtility.getInt(getContext().getContentResolver(), 1, 0,
                "notifyenabled");

        result = assertEqualInt(expectedParam, actualParam);

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled",
                0);

        setOutputString("testGetInt_SemiNormal_DBModifyAtInvalidData2",
                String.valueOf(expectedParam), String.valueOf(actualParam), result);

    }

    /**
     * getIntメソッドのテスト. → 準正常系 ⇒ DB状態が正常に変更された状態 ⇒ 取得項目のカラムが存在しない
     * getIntメソッドで、存在しないカラムを指定して取得を行う. -1が返却されてくることが期待されるので、期待値との比較によるテストを行う.
     */
    public void testGetInt_SemiNormal_DBModifyAtNonExistColumn() {
        // The keys match the record that now holds 5, but the column requested is
        // "notifyenablednone", which is not the written column; -1 is expected.
        int expectedParam = -1;
        int actualParam = -1;
        boolean result = false;

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled",
                5);

        // With resolver and keys unchanged from the successful read, the column name alone
        // accounts for a -1 result.
        actualParam = HandsetInfoUtility.getInt(getContext().getContentResolver(), 1, 1,
                "notifyenablednone");

        result = assertEqualInt(expectedParam, actualParam);

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled",
                0);

        setOutputString("testGetInt_SemiNormal_DBModifyAtNonExistColumn",
                String.valueOf(expectedParam), String.valueOf(actualParam), result);

    }

    /**
     * getIntメソッドのテスト. → 準正常系 ⇒ DB状態が正常に変更された状態 ⇒ Nullデータ(-1)が設定されたときの値取得 getIntメソッドで、指定したDB情報の取得を行う.
     * DB情報が数値型の場合は該当データを数値で返すので、その差異を判断する. 設定した-1がそのまま返却されることが期待される.
     */
    public void testGetInt_SemiNormal_DBModifyAtDontCare() {
        // Stores -1 as an ordinary value and reads it back; the expected value is the same -1, so
        // the stored value must come back unchanged.
        int expectedParam = -1;
        int actualParam = -1;
        boolean result = false;

        // expectedParam (-1) is used as the value to write, so the write and the comparison always
        // use the same number.
        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled",
                expectedParam);

        actualParam = HandsetInfoUtility.getInt(getContext().getContentResolver(), 1, 1,
                "notifyenabled");

        result = assertEqualInt(expectedParam, actualParam);

        // Resets notifyenabled to 0 so the -1 stored above does not reach later cases.
        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled",
                0);

        setOutputString("testGetInt_SemiNormal_DBModifyAtDontCare", String.valueOf(expectedParam),
                String.valueOf(actualParam), result);

    }

    /**
     * getIntメソッドのテスト. → 異常系 ⇒ DB状態が正常に変更された状態 ⇒ ContentResolverが参照不正 getIntメソッドで、指定したDB情報の取得を行う.
     * DB情報が数値型の場合は該当データを数値で返すので、その差異を判断する. 結果、期待値も数値で値を保持しているので、期待値との比較によるテスト、 差異結果の比較によるテストを行う.
     * 予想では-1が返ってくることが期待されるので、そのテストを期待値、差異値にて行う.
     */
    public void testGetInt_Defect_DBModifyAtNormal_RefContentResolver() {
        // A value of 5 is stored with the real resolver, then getInt is called with a null
        // resolver; -1 is expected, so the call must return a value for the comparison to happen.
        int expectedParam = -1;
        int actualParam = -1;
        boolean result = false;

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled",
                5);

        actualParam = HandsetInfoUtility.getInt(null, 1, 1, "notifyenabled");

        // A match requires -1; the stored 5 would show the null resolver had somehow reached the
        // data.
        result = assertEqualInt(expectedParam, actualParam);

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled",
                0);

        setOutputString("testGetInt_Defect_DBModifyAtNormal_RefContentResolver",
                String.valueOf(expectedParam), String.valueOf(actualParam), result);

    }

    /**
     * getIntメソッドのテスト. → 異常系 ⇒ DB状態が正常に変更された状態 ⇒ カラム情報がnull getIntメソッドで、指定したDB情報の取得を行う.
     * DB情報が数値型の場合は該当データを数値で返すので、その差異を判断する. 結果、期待値も数値で値を保持しているので、期待値との比較によるテスト、 差異結果の比較によるテストを行う.
     * また、ContexResolverは正常だが、指定カラムが不正なので、-1が返却されてくる.
     */
    public void testGetInt_Defect_DBModifyAtNormal_RefColumnNull() {
        // Valid resolver and keys (1,1) with a null column name; -1 is expected after 5 has been
        // stored.
        int expectedParam = -1;
        int actualParam = -1;
        boolean result = false;

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled",
                5);

        // Only the column argument differs from the successful read, so a -1 comes from the null
        // column.
        actualParam = HandsetInfoUtility.getInt(getContext().getContentResolver(), 1, 1, null);

        result = assertEqualInt(expectedParam, actualParam);

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled",
                0);

        setOutputString("testGetInt_Defect_DBModifyAtNormal_RefColumnNull",
                String.valueOf(expectedParam), String.valueOf(actualParam), result);

    }

    /**
     * getHandsetInfoメソッドのテスト. → 正常系 ⇒ DB状態が初期化状態 ⇒ レコードが存在する
     * getHandsetInfoメソッドで、指定したDB情報の取得を行う. DB情報が構造体型のデータの場合は該当データを構造体で返すので、HandsetInfoで定義された内容と比較して、その差異を判断する.
     * 結果、期待値及び差異結果も構造体で値を保持しているので、期待値との比較によるテスト、 差異結果の比較によるテストを行う.
     * また、DB情報は初期化状態であり、初期値の構造体と同じ内容が返却されてくることが期待される.
     */
    public void testGetHandsetInfo_Normal_DBInitialize() {
        // The expected value is a HandsetInfoData built with its default field values, and record
        // (1,1) is read without writing first, so the case passes only if earlier cases restored
        // the record with such a default object. The instance first assigned to actualParam is
        // replaced by the object getHandsetInfo returns.
        HandsetInfoData expectedParam = new HandsetInfoData();
        HandsetInfoData actualParam = new HandsetInfoData();
        boolean result = false;

        actualParam = HandsetInfoUtility.getHandsetInfo(getContext().getContentResolver(), 1, 1);

        // assertEqualHandsetInfoData compares the two data objects and returns a boolean outcome.
        result = assertEqualHandsetInfoData(expectedParam, actualParam);

        // String.valueOf on the data objects yields their toString text, or "null" when a
        // reference is null.
        setOutputString("testGetHandsetInfo_Normal_DBInitialize", String.valueOf(expectedParam),
                String.valueOf(actualParam), result);

    }

    /**
     * getHandsetInfoメソッドのテスト. → 正常系 ⇒ DB状態が正常に変更された状態 ⇒ レコードが存在する
     * getHandsetInfoメソッドで、指定したDB情報の取得を行う. DB情報が構造体型のデータの場合は該当データを構造体で返すので、HandsetInfoで定義された内容と比較して、その差異を判断する.
     * 結果、期待値及び差異結果も構造体で値を保持しているので、期待値との比較によるテスト、 差異結果の比較によるテストを行う.
     */
    public void testGetHandsetInfo_Normal_DBModifyAtNormal() {
        // All four fields are filled so that base index and extension number match the keys (1,1)
        // the record is written and read under; the name is a sample string and notifyenabled is
        // 1. The object is written with setHandsetInfo, read back with getHandsetInfo and compared
        // with what was written.
        HandsetInfoData expectedParam = new HandsetInfoData();
        HandsetInfoData actualParam = new HandsetInfoData();
        boolean result = false;

        expectedParam.mBaseIndex = 1;
        expectedParam.mExtensionNumber = 1;
        expectedParam.mName = "Yamada Hanako";
        expectedParam.mNotifyEnabled = 1;

        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1, expectedParam);

        actualParam = HandsetInfoUtility.getHandsetInfo(getContext().getContentResolver(), 1, 1);

        result = assertEqualHandsetInfoData(expectedParam, actualParam);

        // A freshly constructed HandsetInfoData carries default values; writing it returns record
        // (1,1) to the state the initial-state read compares against.
        HandsetInfoData modifyParam = new HandsetInfoData();

        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1, modifyParam);

        setOutputString("testGetHandsetInfo_Normal_DBModifyAtNormal", String.valueOf(expectedParam),
                String.valueOf(actualParam), result);

    }

    /**
     * getHandsetInfoメソッドのテスト. → 準正常系 ⇒ DB状態が正常に変更された状態 ⇒ レコードが存在しない
     * getHandsetInfoメソッドで、指定したDB情報の取得を行う. DB情報が構造体型のデータの場合は該当データを構造体で返すので、HandsetInfoで定義された内容と比較して、その差異を判断する.
     * 結果、想定ではnullが返ってくるので、null判定を行う.
     */
    public void testGetHandsetInfo_SemiNormal_DBModifyAtNonExistRecord() {
        // Full data is written to record (1,1), then the read asks for base index 0 with extension
        // number 1; no record matches, so a null data object is expected.
        HandsetInfoData expectedParam = new HandsetInfoData();
        HandsetInfoData actualParam = new HandsetInfoData();
        boolean result = false;

        expectedParam.mBaseIndex = 1;
        expectedParam.mExtensionNumber = 1;
        expectedParam.mName = "Yamada Hanako";
        expectedParam.mNotifyEnabled = 1;

        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1, expectedParam);

        // Only the base-index key differs from the write, so a null result points to the record
        // lookup by that key.
        actualParam = HandsetInfoUtility.getHandsetInfo(getContext().getContentResolver(), 0, 1);

        // assertEqualNull checks actualParam only; the filled expectedParam is not compared and
        // serves only as reported text.
        result = assertEqualNull(actualParam);

        HandsetInfoData modifyParam = new HandsetInfoData();

        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1, modifyParam);

        // When the read returned null, String.valueOf renders it as the text "null".
        setOutputString("testGetHandsetInfo_SemiNormal_DBModifyAtNonExistRecord",
                String.valueOf(expectedParam), String.valueOf(actualParam), result);

    }

    /**
     * getHandsetInfoメソッドのテスト. → 準正常系 ⇒ DB状態が正常に変更された状態 ⇒ NULLデータが含まれる状態
     * getHandsetInfoメソッドで、指定したDB情報の取得を行う. DB情報が構造体型のデータの場合は該当データを構造体で返すので、HandsetInfoで定義された内容と比較して、その差異を判断する.
     * 設定した値と同じ値を返してくることが期待されるので、期待値と差異結果との比較を行う.
     */
    public void testGetHandsetInfo_SemiNormal_DBModifyAtIncludeNullData() {
        // Steps match the normal round-trip case: the four fields are filled, written to (1,1),
        // read back under the same keys and compared field data against field data; the comparison
        // must succeed.
        HandsetInfoData expectedParam = new HandsetInfoData();
        HandsetInfoData actualParam = new HandsetInfoData();
        boolean result = false;

        expectedParam.mBaseIndex = 1;
        expectedParam.mExtensionNumber = 1;
        expectedParam.mName = "Yamada Hanako";
        expectedParam.mNotifyEnabled = 1;

        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1, expectedParam);

        actualParam = HandsetInfoUtility.getHandsetInfo(getContext().getContentResolver(), 1, 1);

        result = assertEqualHandsetInfoData(expectedParam, actualParam);

        HandsetInfoData modifyParam = new HandsetInfoData();

        // Writing a default HandsetInfoData restores record (1,1) for later cases.
        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1, modifyParam);

        setOutputString("testGetHandsetInfo_SemiNormal_DBModifyAtIncludeNullData",
                String.valueOf(expectedParam), String.valueOf(actualParam), result);

    }

    /**
     * getHandsetInfoメソッドのテスト. → 異常系 ⇒ DB状態が正常に変更された状態 ⇒ ContentResolverが参照不正
     * getHandsetInfoメソッドで、指定したDB情報の取得を行う. DB情報が構造体型のデータの場合は該当データを構造体で返すので、HandsetInfoで定義された内容と比較して、その差異を判断する.
     * まず指定のベースIndex、内線番号で情報を指定するがContentResolverが不正なので、戻り値はnullが返されてくる.
     * このことを期待しているので、null判定によるテストを行う.
     */
    public void testGetHandsetInfo_Defect_DBModifyAtNormal_RefContentResolver() {
        // Full data is written with the real resolver, then getHandsetInfo is called with a null
        // resolver and keys (1,1); null is expected.
        HandsetInfoData expectedParam = new HandsetInfoData();
        HandsetInfoData actualParam = new HandsetInfoData();
        boolean result = false;

        expectedParam.mBaseIndex = 1;
        expectedParam.mExtensionNumber = 1;
        expectedParam.mName = "Yamada Hanako";
        expectedParam.mNotifyEnabled = 1;

        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1, expectedParam);

        // Keys are the valid ones used in the round trip, so the null resolver is the only cause a
        // null result can have here.
        actualParam = HandsetInfoUtility.getHandsetInfo(null, 1, 1);

        result = assertEqualNull(actualParam);

        HandsetInfoData modifyParam = new HandsetInfoData();

        // The restore uses the real resolver, since the null one above cannot reach the data.
        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1, modifyParam);

        setOutputString("testGetHandsetInfo_Defect_DBModifyAtNormal_RefContentResolver",
                String.valueOf(expectedParam), String.valueOf(actualParam), result);

    }

    /**
     * setStringメソッドのテスト. → 正常系 ⇒ DB状態が初期化状態 ⇒ レコードが存在する
     * setStringメソッドで、「名前」カラムにおいて、DBデータの状態が初期化状態なので、変更することを行う. 結果、期待値と差異結果の比較を行う.
     * 正常に更新されることが期待されるので、期待値との比較によるテスト、差異結果の比較によるテストを行う.
     */
    public void testSetString_Normal_DBInitialize() {
        // Calls setString on record (1,1) with no write before it and expects true. No reset
        // follows, so the record keeps the sample name after this case.
        boolean expectedParam = true;
        boolean actualParam = false;
        boolean result = false;

        // setString reports success as a boolean; that return value, not the stored text, is what
        // this case compares.
        actualParam = HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name",
                "Yamada Hanako");

        result = assertEqualBoolean(expectedParam, actualParam);

        setOutputString("testSetString_Normal_DBInitialize", String.valueOf(expectedParam),
                String.valueOf(actualParam), result);

    }

    /**
     * setStringメソッドのテスト. → 正常系 ⇒ DB状態が正常に変更された状態 ⇒ レコードが存在する
     * setStringメソッドで、「名前」カラムにおいて、DBデータの状態が変更状態になっているので、異なる内容に変更することを行う. ここでは、変更前と同じ値をテストしているが、まず同じ値で変更することを行う.
     * 結果、期待値と差異結果の比較を行う.
     */
    public void testSetString_Normal_DBModifyAtNormal() {
        // The same sample name is written twice, and only the second call's result is checked:
        // writing a value equal to the one already stored must still report true.
        boolean expectedParam = true;
        boolean actualParam = false;
        boolean result = false;

        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name",
                "Yamada Hanako");

        actualParam = HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name",
                "Yamada Hanako");

        result = assertEqualBoolean(expectedParam, actualParam);

        // Resets the name to an empty string so the initial-state read stays valid for later
        // cases.
        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name", "");

        setOutputString("testSetString_Normal_DBModifyAtNormal", String.valueOf(expectedParam),
                String.valueOf(actualParam), result);

    }

    /**
     * setStringメソッドのテスト. → 正常系 ⇒ DB状態が正常に変更された状態 ⇒ データがnull ⇒ レコードが存在する
     * setStringメソッドで、「名前」カラムにおいて、DBデータの状態が変更状態になっているので、データを「null」にする. 結果、期待値と差異結果の比較を行う.
     * 正常に更新がされることが期待されるので、期待値と差異結果の比較によるテストを行う.
     */
    public void testSetString_Normal_DBModifyAtNull() {
        // After a sample name is stored, null is written to the same column; setString is expected
        // to report true for a null value.
        boolean expectedParam = true;
        boolean actualParam = false;
        boolean result = false;

        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name",
                "Yamada Hanako");

        actualParam = HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name",
                null);

        result = assertEqualBoolean(expectedParam, actualParam);

        // Replaces the stored null with an empty string, since later readers expect an empty name.
        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name", "");

        setOutputString("testSetString_Normal_DBModifyAtNull", String.valueOf(expectedParam),
                String.valueOf(actualParam), result);

    }

    /**
     * setStringメソッドのテスト. → 正常系 ⇒ DB状態が正常に変更された状態 ⇒ データがnullから変更 ⇒ レコードが存在する
     * setStringメソッドで、「名前」カラムにおいて、DBデータの状態がnullが設定されているので、その状態で変更処理を行う.
     * 結果、期待値と差異結果の比較を行う. 正常に更新がされることが期待されるので、期待値と差異結果の比較によるテストを行う.
     */
    public void testSetString_Normal_DBModifyAtNormalFromNull() {
        // The column is set to null first, then a different sample name is written; the second
        // call, starting from a null value, must report true.
        boolean expectedParam = true;
        boolean actualParam = false;
        boolean result = false;

        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name", null);

        actualParam = HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name",
                "Kawano Jirou");

        result = assertEqualBoolean(expectedParam, actualParam);

        // Returns the name to an empty string after the null and the new name written above.
        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name", "");

        setOutputString("testSetString_Normal_DBModifyAtNormalFromNull", String.valueOf(expectedParam),
                String.valueOf(actualParam), result);

    }

    /**
     * setStringメソッドのテスト. → 準正常系 ⇒ DB状態が正常に変更された状態 ⇒ レコードが存在しない
     * setStringメソッドで、「名前」カラムにおいて、DBデータの状態が変更状態になっているが、ベースインデックスを未登録のものに変更する.
     * 結果、期待値と差異結果で更新されていない情報を差異結果とするが、false処理を期待しているので、期待値と差異結果の比較によるテストを行う.
     */
    public void testSetString_SemiNormal_DBModifyAtNonExistRecord1() {
        // Writes to base index 0 with extension number 1 while only record (1,1) was written
        // before; no record matches, so false is expected. actualParam starts as true, the
        // opposite of the expected value.
        boolean expectedParam = false;
        boolean actualParam = true;
        boolean result = false;

        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name",
                "Yamada Hanako");

        // Extension number, column and value are ordinary, so only the unknown base index can make
        // the call report false.
        actualParam = HandsetInfoUtility.setString(getContext().getContentResolver(), 0, 1, "name",
                "Kawano Jirou");

        result = assertEqualBoolean(expectedParam, actualParam);

        // The reset targets (1,1), the record actually changed by the setup write.
        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name", "");

        setOutputString("testSetString_SemiNormal_DBModifyAtNonExistRecord1",
                String.valueOf(expectedParam), String.valueOf(actualParam), result);

    }

    /**
     * setStringメソッドのテスト. → 準正常系 ⇒ DB状態が正常に変更された状態 ⇒ レコードが存在しない
     * setStringメソッドで、「名前」カラムにおいて、DBデータの状態が変更状態になっているが、内線番号を未登録のものに変更する.
     * 結果、期待値と差異結果で更新されていない情報を差異結果とするが、false処理を期待しているので、期待値と差異結果の比較によるテストを行う.
     */
    public void testSetString_SemiNormal_DBModifyAtNonExistRecord2() {
        // Same as the base-index case, but extension number 0 is used with base index 1; setString
        // is expected to report false because no record matches.
        boolean expectedParam = false;
        boolean actualParam = true;
        boolean result = false;

        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name",
                "Yamada Hanako");

        // Only the extension-number key differs from the setup write.
        actualParam = HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 0, "name",
                "Kawano Jirou");

        result = assertEqualBoolean(expectedParam, actualParam);

        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name", "");

        setOutputString("testSetString_SemiNormal_DBModifyAtNonExistRecord2",
                String.valueOf(expectedParam), String.valueOf(actualParam), result);

    }

    /**
     * setStringメソッドのテスト. → 異常系 ⇒ DB状態が正常に変更された状態 ⇒ ContentResolverがnull
     * setStringメソッドで、「名前」カラムにおいて、DBデータの状態が変更状態になっているが、ContentResolverにnullを設定して変更処理を行う.
     * false処理を期待しているので、期待値と差異結果の比較によるテストを行う.
     */
    public void testSetString_Defect_DBModifyAtRefColumnNull() {
        // After a normal write, setString is called with a null resolver and valid keys and
        // column; false is expected.
        boolean expectedParam = false;
        boolean actualParam = true;
        boolean result = false;

        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name",
                "Yamada Hanako");

        // The column is "name" and the keys are (1,1), so the null resolver is the only invalid
        // argument.
        actualParam = HandsetInfoUtility.setString(null, 1, 1, "name", "Kawano Jirou");

        result = assertEqualBoolean(expectedParam, actualParam);

        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name", "");

        setOutputString("testSetString_Defect_DBModifyAtRefColumnNull", String.valueOf(expectedParam),
                String.valueOf(actualParam), result);

    }

    /**
     * setStringメソッドのテスト. → 異常系 ⇒ DB状態が正常に変更された状態 ⇒ カラムがnull
     * setStringメソッドで、DBデータの状態が変更状態になっているが、カラム情報にnullを設定して変更処理を行う.
     * false処理を期待しているので、期待値と差異結果の比較によるテストを行う.
     */
    public void testSetString_Defect_DBModifyAtRefContentResolverl() {
        // After a normal write, setString is called with a valid resolver and keys (1,1) but a
        // null column name; false is expected.
        boolean expectedParam = false;
        boolean actualParam = true;
        boolean result = false;

        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name",
                "Yamada Hanako");

        // The value passed is an ordinary name, so the null column is the only invalid argument.
        actualParam = HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, null,
                "Kawano Jirou");

        result = assertEqualBoolean(expectedParam, actualParam);

        HandsetInfoUtility.setString(getContext().getContentResolver(), 1, 1, "name", "");

        setOutputString("testSetString_Defect_DBModifyAtRefContentResolverl",
                String.valueOf(expectedParam), String.valueOf(actualParam), result);

    }

    /**
     * setIntメソッドのテスト. → 正常系 ⇒ DB状態が初期化状態 ⇒ レコードが存在する
     * setIntメソッドで、「通知有効」カラムにおいて、DBデータの状態が初期化状態なので、変更することを行う. 結果、期待値と差異結果の比較を行う.
     * 正常に更新されることが期待されるので、期待値との比較によるテスト、差異結果の比較によるテストを行う.
     */
    public void testSetInt_Normal_DBInitialize() {
        // Writes 1 to notifyenabled of record (1,1) with no write before it and expects true. No
        // reset follows, so the record keeps 1 after this case.
        boolean expectedParam = true;
        boolean actualParam = false;
        boolean result = false;

        // setInt returns a boolean success flag, which is what gets compared.
        actualParam = HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1,
                "notifyenabled", 1);

        result = assertEqualBoolean(expectedParam, actualParam);

        setOutputString("testSetInt_Normal_DBInitialize", String.valueOf(expectedParam),
                String.valueOf(actualParam), result);

    }

    /**
     * setIntメソッドのテスト. → 正常系 ⇒ DB状態が正常に変更された状態 ⇒ レコードが存在する
     * setIntメソッドで、「通知有効」カラムにおいて、DBデータの状態が変更状態になっているので、異なる内容に変更することを行う.
     * ここでは、変更前と同じ値をテストしているが、まず同じ値で変更することを行う. 結果、期待値と差異結果の比較を行う.
     */
    public void testSetInt_Normal_DBModifyAtNormal() {
        // Writes 1 twice; only the second call is checked, so storing a value equal to the current
        // one must still report true.
        boolean expectedParam = true;
        boolean actualParam = false;
        boolean result = false;

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled", 1);

        actualParam = HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1,
                "notifyenabled", 1);

        result = assertEqualBoolean(expectedParam, actualParam);

        // Restores notifyenabled to 0 for later cases.
        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled", 0);

        setOutputString("testSetInt_Normal_DBModifyAtNormal", String.valueOf(expectedParam),
                String.valueOf(actualParam), result);

    }

    /**
     * setIntメソッドのテスト. → 正常系 ⇒ DB状態が正常に変更された状態 ⇒ データがnull(-1) ⇒ レコードが存在する
     * setIntメソッドで、「通知有効」カラムにおいて、DBデータの状態が変更状態になっているので、データを「-1」にする.
     * 正常に更新がされることが期待されるので、期待値と差異結果の比較によるテストを行う.
     */
    public void testSetInt_Normal_DBModifyAtNull() {
        // After storing 1, the value -1 is written; setInt is expected to accept it and report
        // true.
        boolean expectedParam = true;
        boolean actualParam = false;
        boolean result = false;

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled", 1);

        actualParam = HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1,
                "notifyenabled", -1);

        result = assertEqualBoolean(expectedParam, actualParam);

        // Resets to 0 so the -1 written above does not reach later cases.
        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled", 0);

        setOutputString("testSetInt_Normal_DBModifyAtNull", String.valueOf(expectedParam),
                String.valueOf(actualParam), result);

    }

    /**
     * setIntメソッドのテスト. → 正常系 ⇒ DB状態が正常に変更された状態 ⇒ データがnull(-1)から変更 ⇒ レコードが存在する
     * setIntメソッドで、「通知有効」カラムにおいて、DBデータに「-1」が設定されている状態で変更処理を行う.
     * 正常に更新がされることが期待されるので、期待値と差異結果の比較によるテストを行う.
     */
    public void testSetInt_Normal_DBModifyAtNormalFromNull() {
        // Starts from a stored -1 and writes 0; that second write must report true.
        boolean expectedParam = true;
        boolean actualParam = false;
        boolean result = false;

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled", -1);

        actualParam = HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1,
                "notifyenabled", 0);

        result = assertEqualBoolean(expectedParam, actualParam);

        // Writes 0 again; the value equals what the checked call already stored, so this step only
        // keeps the reset pattern shared with the other cases.
        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled", 0);

        setOutputString("testSetInt_Normal_DBModifyAtNormalFromNull", String.valueOf(expectedParam),
                String.valueOf(actualParam), result);

    }

    /**
     * setIntメソッドのテスト. → 準正常系 ⇒ DB状態が正常に変更された状態 ⇒ レコードが存在しない
     * setIntメソッドで、「通知有効」カラムにおいて、DBデータの状態が変更状態になっているが、ベースインデックスを未登録のものに変更する.
     * 結果、期待値と差異結果で更新されていない情報を差異結果とするが、false処理を期待しているので、期待値と差異結果の比較によるテストを行う.
     */
    public void testSetInt_SemiNormal_DBModifyAtNonExistRecord1() {
        // After writing 1 to (1,1), setInt targets base index 0 with extension number 1; no record
        // matches, so false is expected. actualParam starts as true, the opposite of the expected
        // value.
        boolean expectedParam = false;
        boolean actualParam = true;
        boolean result = false;

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled", 1);

        // Only the base-index key differs from the setup write.
        actualParam = HandsetInfoUtility.setInt(getContext().getContentResolver(), 0, 1,
                "notifyenabled", 0);

        result = assertEqualBoolean(expectedParam, actualParam);

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled", 0);

        setOutputString("testSetInt_SemiNormal_DBModifyAtNonExistRecord1",
                String.valueOf(expectedParam), String.valueOf(actualParam), result);

    }

    /**
     * setIntメソッドのテスト. → 準正常系 ⇒ DB状態が正常に変更された状態 ⇒ レコードが存在しない
     * setIntメソッドで、「通知有効」カラムにおいて、DBデータの状態が変更状態になっているが、内線番号を未登録のものに変更する.
     * 結果、期待値と差異結果で更新されていない情報を差異結果とするが、false処理を期待しているので、期待値と差異結果の比較によるテストを行う.
     */
    public void testSetInt_SemiNormal_DBModifyAtNonExistRecord2() {
        // Same as the base-index case, but extension number 0 is used with base index 1; false is
        // expected.
        boolean expectedParam = false;
        boolean actualParam = true;
        boolean result = false;

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled", 1);

        // Only the extension-number key differs from the setup write.
        actualParam = HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 0,
                "notifyenabled", 0);

        result = assertEqualBoolean(expectedParam, actualParam);

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled", 0);

        setOutputString("testSetInt_SemiNormal_DBModifyAtNonExistRecord2",
                String.valueOf(expectedParam), String.valueOf(actualParam), result);

    }

    /**
     * setIntメソッドのテスト. → 異常系 ⇒ DB状態が正常に変更された状態 ⇒ ContentResolverがnull
     * setIntメソッドで、「通知有効」カラムにおいて、DBデータの状態が変更状態になっているが、ContentResolverにnullを設定して変更処理を行う.
     * false処理を期待しているので、期待値と差異結果の比較によるテストを行う.
     */
    public void testSetInt_Defect_DBModifyAtRefColumnNull() {
        // After a normal write, setInt is called with a null resolver and otherwise valid
        // arguments; false is expected.
        boolean expectedParam = false;
        boolean actualParam = true;
        boolean result = false;

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled", 1);

        // The keys (1,1), the column and the value 0 are all ordinary, leaving the null resolver
        // as the only invalid argument.
        actualParam = HandsetInfoUtility.setInt(null, 1, 1, "notifyenabled", 0);

        result = assertEqualBoolean(expectedParam, actualParam);

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled", 0);

        setOutputString("testSetInt_Defect_DBModifyAtRefColumnNull", String.valueOf(expectedParam),
                String.valueOf(actualParam), result);

    }

    /**
     * setIntメソッドのテスト. → 異常系 ⇒ DB状態が正常に変更された状態 ⇒ カラムがnull
     * setIntメソッドで、DBデータの状態が変更状態になっているが、カラム情報にnullを設定して変更処理を行う.
     * false処理を期待しているので、期待値と差異結果の比較によるテストを行う.
     */
    public void testSetInt_Defect_DBModifyAtRefContentResolverl() {
        // After a normal write, setInt is called with a valid resolver and keys (1,1) but a null
        // column name; false is expected.
        boolean expectedParam = false;
        boolean actualParam = true;
        boolean result = false;

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled", 1);

        // The value 0 is ordinary, so the null column is the only invalid argument.
        actualParam = HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, null, 0);

        result = assertEqualBoolean(expectedParam, actualParam);

        HandsetInfoUtility.setInt(getContext().getContentResolver(), 1, 1, "notifyenabled", 0);

        setOutputString("testSetInt_Defect_DBModifyAtRefContentResolverl",
                String.valueOf(expectedParam), String.valueOf(actualParam), result);

    }

    /**
     * setHandsetInfoメソッドのテスト. → 正常系 ⇒ DB状態が初期化状態 ⇒ レコードが存在する
     * setHandsetInfoメソッドで、「ベースインデックス」、「内線番号」、「名前」、「通知有効」カラムにおいて、 全てDB値を更新することになるが、更新情報を指定することで、
     * その値に変更する.
     * 正常に更新されることが期待されるので、期待値と差異結果の比較によるテストを行う.
     */
    public void testSetHandsetInfo_Normal_DBInitialize() {
        // Fills all four fields of a HandsetInfoData, with base index and extension number equal
        // to the keys (1,1), and writes it without any prior write; true is expected. No restore
        // follows, so record (1,1) keeps this data.
        boolean expectedParam = true;
        HandsetInfoData modifyHandsetInfoData = new HandsetInfoData();
        boolean actualParam = false;
        boolean result = false;

        modifyHandsetInfoData.mBaseIndex = 1;
        modifyHandsetInfoData.mExtensionNumber = 1;
        modifyHandsetInfoData.mName = "Yamada Hanako";
        modifyHandsetInfoData.mNotifyEnabled = 1;

        // The keys are passed separately from the object; here the fields and the key arguments
        // agree.
        actualParam = HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1,
                modifyHandsetInfoData);

        result = assertEqualBoolean(expectedParam, actualParam);

        setOutputString("testSetHandsetInfo_Normal_DBInitialize", String.valueOf(expectedParam),
                String.valueOf(actualParam), result);

    }

    /**
     * setHandsetInfoメソッドのテスト. → 正常系 ⇒ DB状態が正常に変更された状態 ⇒ レコードが存在する
     * setHandsetInfoメソッドで、「ベースインデックス」、「内線番号」、「名前」、「通知有効」カラムにおいて、 すでにDB値を更新しているので、さらに値を更新する.
     * 正常に更新されることが期待されるので、期待値と差異結果の比較によるテストを行う.
     */
    public void testSetHandsetInfo_Normal_DBModifyAtNormal() {
        // Writes full data to (1,1), then changes only the name on the same object and writes
        // again; the second write must report true.
        boolean expectedParam = true;
        boolean actualParam = false;
        boolean result = false;

        HandsetInfoData modifyHandsetInfoData = new HandsetInfoData();

        modifyHandsetInfoData.mBaseIndex = 1;
        modifyHandsetInfoData.mExtensionNumber = 1;
        modifyHandsetInfoData.mName = "Yamada Hanako";
        modifyHandsetInfoData.mNotifyEnabled = 1;

        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1,
                modifyHandsetInfoData);

        // Reusing the same object means the second write differs from the first only in the name
        // field.
        modifyHandsetInfoData.mName = "Kawano Jirou";

        actualParam = HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1,
                modifyHandsetInfoData);

        result = assertEqualBoolean(expectedParam, actualParam);

        // A freshly constructed HandsetInfoData holds defaults; writing it returns the record to
        // its initial state.
        HandsetInfoData restoreHandsetInfoData = new HandsetInfoData();

        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1,
                restoreHandsetInfoData);

        setOutputString("testSetHandsetInfo_Normal_DBModifyAtNormal", String
                .valueOf(expectedParam), String.valueOf(actualParam), result);

    }

    /**
     * setHandsetInfoメソッドのテスト. → 準正常系 ⇒ DB状態が正常に変更された状態 ⇒ レコードが存在しない
     * setHandsetInfoメソッドで、「ベースインデックス」、「内線番号」、「名前」、「通知有効」カラムにおいて、
     * レコードが存在しないベースインデックスを指定する. 更新すべきレコードが存在しないので、更新されないことが期待されるので、 期待値と差異結果の比較を行い、テストの結果が期待値通りに動作していることを判断する.
     */
    public void testSetHandsetInfo_SemiNormal_DBModifyAtNonExistRecord1() {
        // After full data is written to (1,1), the same object with a changed name is written
        // under base index 0; no record matches, so false is expected.
        boolean expectedParam = false;
        HandsetInfoData modifyHandsetInfoData = new HandsetInfoData();
        boolean actualParam = false;
        boolean result = false;

        modifyHandsetInfoData.mBaseIndex = 1;
        modifyHandsetInfoData.mExtensionNumber = 1;
        modifyHandsetInfoData.mName = "Yamada Hanako";
        modifyHandsetInfoData.mNotifyEnabled = 1;

        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1,
                modifyHandsetInfoData);

        modifyHandsetInfoData.mName = "Kawano Jirou";

        // The object still carries base index 1 in its own field while the key argument is 0; the
        // expected false follows from the key argument.
        actualParam = HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 0, 1,
                modifyHandsetInfoData);

        result = assertEqualBoolean(expectedParam, actualParam);

        HandsetInfoData restoreHandsetInfoData = new HandsetInfoData();

        // Restores record (1,1), the record the setup write changed.
        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1,
                restoreHandsetInfoData);

        setOutputString("testSetHandsetInfo_SemiNormal_DBModifyAtNonExistRecord1", String
                .valueOf(expectedParam), String.valueOf(actualParam), result);

    }

    /**
     * setHandsetInfoメソッドのテスト. → 準正常系 ⇒ DB状態が正常に変更された状態 ⇒ レコードが存在しない
     * setHandsetInfoメソッドで、「ベースインデックス」、「内線番号」、「名前」、「通知有効」カラムにおいて、
     * レコードが存在しない内線番号を指定する. 更新すべきレコードが存在しないので、更新されないことが期待されるので、 期待値と差異結果の比較を行い、テストの結果が期待値通りに動作していることを判断する.
     */
    public void testSetHandsetInfo_SemiNormal_DBModifyAtNonExistRecord2() {
        // Same as the base-index case but extension number 0 is passed as the key with base index
        // 1; false is expected.
        boolean expectedParam = false;
        HandsetInfoData modifyHandsetInfoData = new HandsetInfoData();
        boolean actualParam = false;
        boolean result = false;

        modifyHandsetInfoData.mBaseIndex = 1;
        modifyHandsetInfoData.mExtensionNumber = 1;
        modifyHandsetInfoData.mName = "Yamada Hanako";
        modifyHandsetInfoData.mNotifyEnabled = 1;

        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1,
                modifyHandsetInfoData);

        modifyHandsetInfoData.mName = "Kawano Jirou";

        // The data object's own extension field stays 1; only the key argument is 0.
        actualParam = HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 0,
                modifyHandsetInfoData);

        result = assertEqualBoolean(expectedParam, actualParam);

        HandsetInfoData restoreHandsetInfoData = new HandsetInfoData();

        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1,
                restoreHandsetInfoData);

        setOutputString("testSetHandsetInfo_SemiNormal_DBModifyAtNonExistRecord2", String
                .valueOf(expectedParam), String.valueOf(actualParam), result);

    }

    /**
     * setHandsetInfoメソッドのテスト. → 準正常系 ⇒ DB状態が正常に変更された状態 ⇒ NULLデータを含んでいる状態
     * setHandsetInfoメソッドで、「ベースインデックス」、「内線番号」、「名前」、「通知有効」カラムにおいて、
     * 登録済みのレコードに対して名前を変更した情報で更新を行う. 結果が「true」となることを期待値として、
     * 期待値と差異結果の比較を行い、テストの結果が期待値通りに動作していることを判断する.
     */
    public void testSetHandsetInfo_SemiNormal_DBModifyAtIncludeNullData() {
        // Writes full data to (1,1), changes the name, and writes again under the same keys; true
        // is expected. The steps match the normal update case.
        boolean expectedParam = true;
        HandsetInfoData modifyHandsetInfoData = new HandsetInfoData();
        boolean actualParam = false;
        boolean result = false;

        modifyHandsetInfoData.mBaseIndex = 1;
        modifyHandsetInfoData.mExtensionNumber = 1;
        modifyHandsetInfoData.mName = "Yamada Hanako";
        modifyHandsetInfoData.mNotifyEnabled = 1;

        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1,
                modifyHandsetInfoData);

        modifyHandsetInfoData.mName = "Kawano Jirou";

        // Same keys and resolver as the first write, so this second call updates an existing
        // record.
        actualParam = HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1,
                modifyHandsetInfoData);

        result = assertEqualBoolean(expectedParam, actualParam);

        HandsetInfoData restoreHandsetInfoData = new HandsetInfoData();

        // Writing a default HandsetInfoData restores the record for later cases.
        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1,
                restoreHandsetInfoData);

        setOutputString("testSetHandsetInfo_SemiNormal_DBModifyAtIncludeNullData", String
                .valueOf(expectedParam), String.valueOf(actualParam), result);

    }

    /**
     * setHandsetInfoメソッドのテスト. → 異常系 ⇒ DB状態が正常に変更された状態 ⇒ ContentResolverが参照不正
     * setHandsetInfoメソッドで、「ベースインデックス」、「内線番号」、「名前」、「通知有効」カラムにおいて、
     * 全てDB値を更新することになるが、ContentResolverを不正なものを指定するので、結果は「false」となることが期待される.
     * その結果、期待値と差異結果の比較をすることで、期待値と差異結果の比較によるテストを行う.
     */
    public void testSetHandsetInfo_Defect_DBModifyAtNormal_RefContentResolver() {
        // After a normal write, setHandsetInfo is called with a null resolver, keys (1,1) and a
        // filled data object; false is expected.
        boolean expectedParam = false;
        HandsetInfoData modifyHandsetInfoData = new HandsetInfoData();
        boolean actualParam = false;
        boolean result = false;

        modifyHandsetInfoData.mBaseIndex = 1;
        modifyHandsetInfoData.mExtensionNumber = 1;
        modifyHandsetInfoData.mName = "Yamada Hanako";
        modifyHandsetInfoData.mNotifyEnabled = 1;

        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1,
                modifyHandsetInfoData);

        modifyHandsetInfoData.mName = "Kawano Jirou";

        // The data object and keys are valid, leaving the null resolver as the only invalid
        // argument.
        actualParam = HandsetInfoUtility.setHandsetInfo(null, 1, 1, modifyHandsetInfoData);

        result = assertEqualBoolean(expectedParam, actualParam);

        HandsetInfoData restoreHandsetInfoData = new HandsetInfoData();

        // The restore goes through the real resolver, since the null one cannot reach the data.
        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1,
                restoreHandsetInfoData);

        setOutputString("testSetHandsetInfo_Defect_DBModifyAtNormal_RefContentResolver", String
                .valueOf(expectedParam), String.valueOf(actualParam), result);

    }

    /**
     * setHandsetInfoメソッドのテスト. → 異常系 ⇒ DB状態が正常に変更された状態 ⇒ 変更情報がnull
     * setHandsetInfoメソッドで、「ベースインデックス」、「内線番号」、「名前」、「通知有効」カラムにおいて、
     * 全てDB値を更新することになるが、変更情報自体に不正なnullを設定する. その結果、期待値と差異結果の比較をすることで、期待値と差異結果の比較によるテストを行う.
     */
    public void testSetHandsetInfo_Defect_DBModifyAtNormal_ModifyDataNull() {
        // After a normal write to (1,1), setHandsetInfo is called with a valid resolver and keys
        // but a null data object; false is expected.
        boolean expectedParam = false;
        HandsetInfoData modifyHandsetInfoData = new HandsetInfoData();
        boolean actualParam = false;
        boolean result = false;

        modifyHandsetInfoData.mBaseIndex = 1;
        modifyHandsetInfoData.mExtensionNumber = 1;
        modifyHandsetInfoData.mName = "Yamada Hanako";
        modifyHandsetInfoData.mNotifyEnabled = 1;

        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1,
                modifyHandsetInfoData);

        modifyHandsetInfoData.mName = "Kawano Jirou";

        // Resolver and keys are the ones that succeed elsewhere, so the null data argument is the
        // only cause a false result can have.
        actualParam = HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1,
                null);

        result = assertEqualBoolean(expectedParam, actualParam);

        HandsetInfoData restoreHandsetInfoData = new HandsetInfoData();

        // Writing a default HandsetInfoData restores record (1,1) after the setup write.
        HandsetInfoUtility.setHandsetInfo(getContext().getContentResolver(), 1, 1,
                restoreHandsetInfoData);

        setOutputString("testSetHandsetInfo_Defect_DBModifyAtNormal_ModifyDataNull", String
                .valueOf(expectedParam), String.valueOf(actualParam), result);

    }

}
