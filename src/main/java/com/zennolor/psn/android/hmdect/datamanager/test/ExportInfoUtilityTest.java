/*
 * Exercises the static export-settings helpers of ExportInfoUtility against the content provider
 * reached through the context's ContentResolver, grouped by helper into normal, semi-normal and
 * defect cases. Nearly every test fills an ExportInfoData row, inserts it with addExportInfo,
 * calls the helper under test, removes the row with deleteExportInfo or allDeleteExportInfo, and
 * then passes the method tag, expected text, actual text and assertion outcome to setOutputString
 * from the base class. All tests share one provider table, so the DBInitialize cases see an empty
 * table only if earlier tests removed what they inserted. The defect cases pass a null resolver,
 * name, column or data object and check the value each helper returns instead.
 */
package com.zennolor.psn.android.hmdect.datamanager.test;

import android.content.Context;
import android.net.Uri;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.datamanager.utility.ExportInfoUtility;

/**
 * 連動設定DBアクセス（ExportInfoUtility）のテストクラス<br>
 * 
 * TEST内容<br>
 * 1.正常系テスト（Normal）<br>
 * 2.準正常系テスト（SemiNormal）<br>
 * 3.異常系テスト（Defect）<br>
 *  
 */
public class ExportInfoUtilityTest extends UtilityTest {
    /**
     * Built from the class's simple name rather than a literal, so the tag follows the class if it
     * is renamed.
     */
    private final static String LOG_TAG =
            ExportInfoUtilityTest.class.getSimpleName();

    /**
     * コンストラクタ。
     * 
     * @param ctx コンテキスト
     */
    public ExportInfoUtilityTest(Context ctx) {
        // Stores the context in the base class; every test gets its ContentResolver from
        // getContext(), so no test can run until this has been set.
        setContext(ctx);
    }

    /**
     * Runs getNumber for a name that has no row in the table and asserts a null result. The exp
     * string only feeds the report text; the pass or fail outcome comes from assertEqualNull
     * alone.
     */
    public void testGetNumber_Normal_DBInitialize() {
        final int paramNumberId = 1;
        final String paramName = "Matsushita Tarou";
        final String tagMethod = "testGetNumber_Normal_DBInitialize";
        final String exp = "";

        // The second argument is the number slot to read and the third is the row's name, so this
        // call looks up slot 1 of the row with that name.
        String result = ExportInfoUtility.getNumber(getContext().getContentResolver(), paramNumberId, paramName);

        // The assertion helper's result is passed straight into setOutputString, so the report and
        // the outcome are produced in one call.
        setOutputString(tagMethod, exp, result, assertEqualNull(result));
    }

    /**
     * Inserts a row with all six numbers distinct and asserts that slot id 1 returns exactly the
     * mNumber1 value. Because each slot holds a different value, a lookup that read the wrong
     * column would fail the string comparison.
     */
    public void testGetNumber_Normal_DBModifyAtNormal1() {
        final int paramNumberId = 1;
        // The fixture fills every field, including the icon URI and both enable flags, so the
        // inserted row is fully populated and only the slot id changes between the six slot tests.
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetNumber_Normal_DBModifyAtNormal1";
        // The expected value is read from the fixture itself, so changing the test number in the
        // data keeps the expectation in step.
        final String exp = cond.mNumber1;

        // Insert, read and delete run in this order: the row must exist when getNumber runs, and
        // it is removed before the report so the next test that expects an empty table does not
        // see it.
        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        String result = ExportInfoUtility.getNumber(getContext().getContentResolver(), paramNumberId, cond.mName);
        // The row is deleted by name, which removes every row with that name, so a row left over
        // from an earlier run under the same name is cleared as well.
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        // assertEqualString compares the expected and returned text; the report receives both
        // strings so a mismatch shows which slot value came back.
        setOutputString(tagMethod, exp, result, assertEqualString(exp, result));
    }

    /**
     * Same steps as the slot 1 test with slot id 2; the assertion expects mNumber2, so the id is
     * mapped to the second number column.
     */
    public void testGetNumber_Normal_DBModifyAtNormal2() {
        final int paramNumberId = 2;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetNumber_Normal_DBModifyAtNormal2";
        final String exp = cond.mNumber2;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        String result = ExportInfoUtility.getNumber(getContext().getContentResolver(), paramNumberId, cond.mName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result, assertEqualString(exp, result));
    }

    /**
     * Slot id 3 is expected to return mNumber3. With six distinct values, this pins the mapping
     * for the middle of the range.
     */
    public void testGetNumber_Normal_DBModifyAtNormal3() {
        final int paramNumberId = 3;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetNumber_Normal_DBModifyAtNormal3";
        final String exp = cond.mNumber3;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        String result = ExportInfoUtility.getNumber(getContext().getContentResolver(), paramNumberId, cond.mName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result, assertEqualString(exp, result));
    }

    /**
     * Slot id 4 is expected to return mNumber4; the fixture is identical to the other slot tests
     * so only the id varies.
     */
    public void testGetNumber_Normal_DBModifyAtNormal4() {
        final int paramNumberId = 4;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetNumber_Normal_DBModifyAtNormal4";
        final String exp = cond.mNumber4;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        String result = ExportInfoUtility.getNumber(getContext().getContentResolver(), paramNumberId, cond.mName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result, assertEqualString(exp, result));
    }

    /**
     * Slot id 5 is expected to return mNumber5 from the same fully populated row.
     */
    public void testGetNumber_Normal_DBModifyAtNormal5() {
        final int paramNumberId = 5;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetNumber_Normal_DBModifyAtNormal5";
        final String exp = cond.mNumber5;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        String result = ExportInfoUtility.getNumber(getContext().getContentResolver(), paramNumberId, cond.mName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result, assertEqualString(exp, result));
    }

    /**
     * Slot id 6, the top of the accepted range, is expected to return mNumber6. Together with the
     * id 0 case below, this bounds the valid ids to 1 through 6.
     */
    public void testGetNumber_Normal_DBModifyAtNormal6() {
        final int paramNumberId = 6;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetNumber_Normal_DBModifyAtNormal6";
        final String exp = cond.mNumber6;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        String result = ExportInfoUtility.getNumber(getContext().getContentResolver(), paramNumberId, cond.mName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result, assertEqualString(exp, result));
    }

    /**
     * Uses slot id 0, one below the first valid slot, against a fully populated row and asserts
     * null, so an out-of-range id must yield no number even when the name matches.
     */
    public void testGetNumber_SemiNormal_DBModifyAtNoExistColumn() {
        final int paramNumberId = 0;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetNumber_SemiNormal_DBModifyAtNoExistColumn";
        final String exp = cond.mNumber1;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        String result = ExportInfoUtility.getNumber(getContext().getContentResolver(), paramNumberId, cond.mName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result, assertEqualNull(result));
    }

    /**
     * Stores an empty string in slot 1 and expects the empty string back, not null, so an empty
     * stored number is returned as text.
     */
    public void testGetNumber_SemiNormal_DBModifyAtEmpty() {
        final int paramNumberId = 1;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        // Only slot 1 is empty; the other slots still hold values, so a lookup that fell through
        // to another slot would return a non-empty number and fail.
        cond.mNumber1 = "";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetNumber_SemiNormal_DBModifyAtEmpty";
        final String exp = cond.mNumber1;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        String result = ExportInfoUtility.getNumber(getContext().getContentResolver(), paramNumberId, cond.mName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result, assertEqualString(exp, result));
    }

    /**
     * Stores null in slot 1 and asserts a null result, which separates this case from the
     * empty-string case above it.
     */
    public void testGetNumber_SemiNormal_DBModifyAtNull() {
        final int paramNumberId = 1;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = null;
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetNumber_SemiNormal_DBModifyAtNull";
        final String exp = cond.mNumber1;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        String result = ExportInfoUtility.getNumber(getContext().getContentResolver(), paramNumberId, cond.mName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result, assertEqualNull(result));
    }

    /**
     * Inserts a normal row but queries a name with a suffix appended, so no row matches and a null
     * result is asserted even though the table is not empty.
     */
    public void testGetNumber_SemiNormal_DBModifyAtNonExistName() {
        final int paramNumberId = 1;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetNumber_SemiNormal_DBModifyAtNonExistName";
        final String exp = cond.mNumber1;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        // The suffix is appended only for the lookup; the cleanup below still deletes by the
        // original name, so the inserted row is still removed.
        String result = ExportInfoUtility.getNumber(getContext().getContentResolver(), paramNumberId, cond.mName
                + " none");
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result, assertEqualNull(result));
    }

    /**
     * Passes a null name while a matching row exists and asserts null, so a null name must not
     * match any row.
     */
    public void testGetNumber_Defect_DBModifyAtNormal_RefColumnNull() {
        final int paramNumberId = 1;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetNumber_Defect_DBModifyAtNormal_RefColumnNull";
        final String exp = cond.mNumber1;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        String result = ExportInfoUtility.getNumber(getContext().getContentResolver(), paramNumberId, null);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result, assertEqualNull(result));
    }

    /**
     * The row is inserted through the real resolver, so the data exists; only the lookup gets a
     * null resolver, and the test asserts that this yields null.
     */
    public void testGetNumber_Defect_DBModifyAtNormal_RefContentResolver() {
        final int paramNumberId = 1;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetNumber_Defect_DBModifyAtNormal_RefContentResolver";
        final String exp = cond.mNumber1;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        // The null resolver is passed only to the call under test; setup and cleanup keep the real
        // one so the table is left clean.
        String result = ExportInfoUtility.getNumber(null, paramNumberId, cond.mName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result, assertEqualNull(result));
    }

    /**
     *
     * ###########################################################################################<br>
     * getImageUri<br>
     * <br>
     * <br>
     * ###########################################################################################<br>
     * <br>
     *
     */

    public void testGetUri_Normal_DBInitialize() {
        // Reads the icon URI for a name with no row and asserts null. The exp string is only
        // report text.
        final String paramName = "Matsushita Tarou";
        final String tagMethod = "testGetUri_Normal_DBInitialize";
        final String exp = "";

        // getImageUri takes the resolver and the row's name and returns a Uri object rather than
        // the stored string.
        Uri result = ExportInfoUtility.getImageUri(getContext().getContentResolver(), paramName);

        // The result is joined with an empty string instead of calling toString, so a null result
        // becomes the text "null" without throwing.
        setOutputString(tagMethod, exp, result + "", assertEqualNull(result));
    }

    /**
     * Stores an icon URI string and asserts that the returned Uri equals Uri.parse of that same
     * string, so the helper is expected to parse the stored text into a Uri.
     */
    public void testGetUri_Normal_DBModifyAtNormal() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetUri_Normal_DBModifyAtNormal";
        // The expected value is the stored string; it is parsed at assertion time so the
        // comparison is between two Uri objects.
        final String exp = cond.mIconUri;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        Uri result = ExportInfoUtility.getImageUri(getContext().getContentResolver(), cond.mName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        // assertEqualUri compares Uri.parse(exp) with the returned Uri, so the assertion depends
        // on Uri equality rather than string equality.
        setOutputString(tagMethod, exp, result.toString(), assertEqualUri(Uri.parse(exp), result));
    }

    /**
     * Stores an empty icon URI string and expects a Uri equal to Uri.parse of that empty string,
     * not null: an empty stored value still yields a Uri object.
     */
    public void testGetUri_SemiNormal_DBModifyAtEmpty() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetUri_SemiNormal_DBModifyAtEmpty";
        final String exp = cond.mIconUri;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        Uri result = ExportInfoUtility.getImageUri(getContext().getContentResolver(), cond.mName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result.toString(), assertEqualUri(Uri.parse(exp), result));
    }

    /**
     * Stores a null icon URI and asserts a null Uri, the counterpart of the empty-string case just
     * above.
     */
    public void testGetUri_SemiNormal_DBModifyAtNull() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = null;
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetUri_SemiNormal_DBModifyAtNull";
        final String exp = cond.mIconUri;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        Uri result = ExportInfoUtility.getImageUri(getContext().getContentResolver(), cond.mName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualNull(result));
    }

    /**
     * Queries with a suffixed name that matches no row and asserts null, while cleanup uses the
     * original name to remove the inserted row.
     */
    public void testGetUri_SemiNormal_DBModifyAtNonExistName() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetUri_SemiNormal_DBModifyAtNonExistName";
        final String exp = cond.mIconUri;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        Uri result = ExportInfoUtility.getImageUri(getContext().getContentResolver(), cond.mName + " none");
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualNull(result));
    }

    /**
     * Passes a null name while a row exists and asserts null; the row is then removed by its real
     * name.
     */
    public void testGetUri_Defect_DBModifyAtNormal_RefColumnNull() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetUri_Defect_DBModifyAtNormal_RefColumnNull";
        final String exp = cond.mIconUri;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        Uri result = ExportInfoUtility.getImageUri(getContext().getContentResolver(), null);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualNull(result));
    }

    /**
     * Only the lookup gets a null resolver; the test asserts that getImageUri returns null in that
     * case.
     */
    public void testGetUri_Defect_DBModifyAtNormal_RefContentResolver() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetUri_Defect_DBModifyAtNormal_RefContentResolver";
        final String exp = cond.mIconUri;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        Uri result = ExportInfoUtility.getImageUri(null, cond.mName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualNull(result));
    }

    /**
     *
     * ###########################################################################################<br>
     * getBoolean<br>
     * <br>
     * <br>
     * ###########################################################################################<br>
     * <br>
     *
     */

    public void testGetBoolean_Normal_DBInitialize() {
        // The column is passed as a raw column-name string; "sendenabled" is the column these
        // tests treat as the send flag.
        final String paramColumnName = "sendenabled";
        final String paramName = "Matsushita Tarou";
        final String tagMethod = "testGetBoolean_Normal_DBInitialize";
        final String exp = "";

        // getBoolean takes the resolver, the row's name and a column name. With no row present the
        // test asserts false, so a missing row reads as false.
        boolean result = ExportInfoUtility.getBoolean(getContext().getContentResolver(), paramName, paramColumnName);

        setOutputString(tagMethod, exp, result + "", assertEqualBoolean(false, result));
    }

    /**
     * Stores mSendEnabled as 1 and asserts true when reading the sendenabled column, so a stored 1
     * maps to true.
     */
    public void testGetBoolean_Normal_DBModifyAtNormal1() {
        final String paramColumnName = "sendenabled";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetBoolean_Normal_DBModifyAtNormal1";
        // The int flag is turned into text only for the report; the assertion itself compares
        // against the boolean true.
        final String exp = cond.mSendEnabled + "";

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result = ExportInfoUtility.getBoolean(getContext().getContentResolver(), cond.mName, paramColumnName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualBoolean(true, result));
    }

    /**
     * Stores mSendEnabled as 0 and asserts false, the other half of the 1-true, 0-false mapping.
     */
    public void testGetBoolean_Normal_DBModifyAtNormal2() {
        final String paramColumnName = "sendenabled";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        // The icon flag is also 0 here, but only the sendenabled column is read, so that field
        // does not affect the result.
        cond.mIconSendEnabled = 0;
        cond.mSendEnabled = 0;

        final String tagMethod = "testGetBoolean_Normal_DBModifyAtNormal2";
        final String exp = cond.mSendEnabled + "";

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result = ExportInfoUtility.getBoolean(getContext().getContentResolver(), cond.mName, paramColumnName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualBoolean(false, result));
    }

    /**
     * Names a column that does not exist and asserts false, so an unknown column must read as
     * false rather than throw.
     */
    public void testGetBoolean_SemiNormal_DBModifyAtNoExistColumn() {
        final String paramColumnName = "sendenablednone";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetBoolean_SemiNormal_DBModifyAtNoExistColumn";
        final String exp = cond.mSendEnabled + "";

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result = ExportInfoUtility.getBoolean(getContext().getContentResolver(), cond.mName, paramColumnName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualBoolean(false, result));
    }

    /**
     * Reads the send flag for a suffixed name with no row; even though the stored flag is 1, the
     * test asserts false.
     */
    public void testGetBoolean_SemiNormal_DBModifyAtNonExistName() {
        final String paramColumnName = "sendenabled";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetBoolean_SemiNormal_DBModifyAtNonExistName";
        final String exp = cond.mSendEnabled + "";

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        // The suffixed name is used only in the read; the cleanup that follows deletes by the real
        // name.
        boolean result =
                ExportInfoUtility.getBoolean(getContext().getContentResolver(), cond.mName + " none", paramColumnName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualBoolean(false, result));
    }

    /**
     * Passes a null name while a row with the flag set to 1 exists and asserts false.
     */
    public void testGetBoolean_Defect_DBModifyAtNormal_RefColumnNull() {
        final String paramColumnName = "sendenabled";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetBoolean_Defect_DBModifyAtNormal_RefColumnNull";
        final String exp = cond.mSendEnabled + "";

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result = ExportInfoUtility.getBoolean(getContext().getContentResolver(), null, paramColumnName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualBoolean(false, result));
    }

    /**
     * A null resolver is passed only to getBoolean; the test asserts false.
     */
    public void testGetBoolean_Defect_DBModifyAtNormal_RefContentResolver() {
        final String paramColumnName = "sendenabled";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetBoolean_Defect_DBModifyAtNormal_RefContentResolver";
        final String exp = cond.mSendEnabled + "";

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result = ExportInfoUtility.getBoolean(null, cond.mName, paramColumnName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualBoolean(false, result));
    }

    /**
     * Passes a null column name against a row whose flag is 1 and asserts false, covering the
     * third nullable argument of getBoolean.
     */
    public void testGetBoolean_Defect_DBModifyAtNormal_RefColumnNull2() {
        final String paramColumnName = null;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetBoolean_Defect_DBModifyAtNormal_RefColumnNull2";
        final String exp = cond.mSendEnabled + "";

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result = ExportInfoUtility.getBoolean(getContext().getContentResolver(), cond.mName, paramColumnName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualBoolean(false, result));
    }

    /**
     *
     * ###########################################################################################<br>
     * getValidNumberMax<br>
     * <br>
     * <br>
     * ###########################################################################################<br>
     * <br>
     *
     */

    public void testGetValidNumberMax_Normal_DBInitialize() {
        // Calls getValidNumberMax on a table with no rows and asserts 0. The exp text "-1" only
        // feeds the report; the outcome comes from assertEqualInt(0, result).
        final String tagMethod = "testGetValidNumberMax_Normal_DBInitialize";
        final String exp = "-1";

        // getValidNumberMax takes only the resolver and counts across all rows, not one named row.
        int result = ExportInfoUtility.getValidNumberMax(getContext().getContentResolver());

        setOutputString(tagMethod, exp, result + "", assertEqualInt(0, result));
    }

    /**
     * One row with all six numbers filled and mSendEnabled 1; the test asserts 6, so each
     * non-empty number in an enabled row counts once.
     */
    public void testGetValidNumberMax_Normal_DBModifyAtNormal1() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetValidNumberMax_Normal_DBModifyAtNormal1";
        // The report text "6" matches the value asserted below: six filled slots in one enabled
        // row.
        final String exp = "6";

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        int result = ExportInfoUtility.getValidNumberMax(getContext().getContentResolver());
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualInt(6, result));
    }

    /**
     * Five rows, all with mSendEnabled 1: rows 1 and 2 have six numbers each, rows 3 and 4 have
     * one non-empty number, and row 5 has two. The test asserts 6 + 6 + 1 + 1 + 2 = 16, so empty
     * strings are not counted and rows are summed.
     */
    public void testGetValidNumberMax_Normal_DBModifyAtNormal2() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond1 = new DataManager.Settings.ExportInfo.ExportInfoData();
        final DataManager.Settings.ExportInfo.ExportInfoData cond2 = new DataManager.Settings.ExportInfo.ExportInfoData();
        final DataManager.Settings.ExportInfo.ExportInfoData cond3 = new DataManager.Settings.ExportInfo.ExportInfoData();
        final DataManager.Settings.ExportInfo.ExportInfoData cond4 = new DataManager.Settings.ExportInfo.ExportInfoData();
        final DataManager.Settings.ExportInfo.ExportInfoData cond5 = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond1.mName = "Matsushita Tarou";
        cond1.mNumber1 = "0110123456789";
        cond1.mNumber2 = "0120123456789";
        cond1.mNumber3 = "0130123456789";
        cond1.mNumber4 = "0140123456789";
        cond1.mNumber5 = "0150123456789";
        cond1.mNumber6 = "0160123456789";
        cond1.mIconUri = "content://tgdect/export/icon/";
        cond1.mIconSendEnabled = 1;
        cond1.mSendEnabled = 1;
        cond2.mName = "Sanyou Tarou";
        cond2.mNumber1 = "0210123456789";
        cond2.mNumber2 = "0220123456789";
        cond2.mNumber3 = "0230123456789";
        cond2.mNumber4 = "0240123456789";
        cond2.mNumber5 = "0250123456789";
        cond2.mNumber6 = "0260123456789";
        // Row 2 has an empty icon URI and icon flag 0, yet all six of its numbers are counted, so
        // icon fields do not affect the count.
        cond2.mIconUri = "";
        cond2.mIconSendEnabled = 0;
        cond2.mSendEnabled = 1;
        cond3.mName = "Matsushita Jirou";
        cond3.mNumber1 = "0310123456789";
        cond3.mNumber2 = "";
        cond3.mNumber3 = "";
        cond3.mNumber4 = "";
        cond3.mNumber5 = "";
        cond3.mNumber6 = "";
        cond3.mIconUri = "content://tgdect/export/icon/";
        cond3.mIconSendEnabled = 1;
        cond3.mSendEnabled = 1;
        cond4.mName = "Sanyou Jirou";
        cond4.mNumber1 = "0410123456789";
        cond4.mNumber2 = "";
        cond4.mNumber3 = "";
        cond4.mNumber4 = "";
        cond4.mNumber5 = "";
        cond4.mNumber6 = "";
        cond4.mIconUri = "";
        cond4.mIconSendEnabled = 0;
        cond4.mSendEnabled = 1;
        // Row 5 reuses row 1's name. Both rows are counted, so the expected 16 relies on
        // addExportInfo inserting a second row with the same name rather than replacing the first.
        cond5.mName = "Matsushita Tarou";
        cond5.mNumber1 = "0510123456789";
        cond5.mNumber2 = "0520123456789";
        cond5.mNumber3 = "";
        cond5.mNumber4 = "";
        cond5.mNumber5 = "";
        cond5.mNumber6 = "";
        cond5.mIconUri = "content://tgdect/export/icon/";
        cond5.mIconSendEnabled = 1;
        cond5.mSendEnabled = 1;

        final String tagMethod = "testGetValidNumberMax_Normal_DBModifyAtNormal2";
        final String exp = "16";

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond1);
        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond2);
        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond3);
        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond4);
        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond5);
        int result = ExportInfoUtility.getValidNumberMax(getContext().getContentResolver());
        // allDeleteExportInfo is used for cleanup because the test inserted four distinct names,
        // and a per-name delete would need one call per name.
        ExportInfoUtility.allDeleteExportInfo(getContext().getContentResolver());

        setOutputString(tagMethod, exp, result + "", assertEqualInt(16, result));
    }

    /**
     * Only mNumber1 is set, to an empty string, with the send flag on; the test asserts 0, so an
     * empty first number and unset other slots add nothing.
     */
    public void testGetValidNumberMax_Normal_DBModifyAtNormal3() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "";
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetValidNumberMax_Normal_DBModifyAtNormal3";
        final String exp = "0";

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        int result = ExportInfoUtility.getValidNumberMax(getContext().getContentResolver());
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualInt(0, result));
    }

    /**
     * All six numbers are filled but mSendEnabled is 0, and the test asserts 0, so a disabled row
     * contributes no numbers at all.
     */
    public void testGetValidNumberMax_Normal_DBModifyAtNormal4() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mSendEnabled = 0;

        final String tagMethod = "testGetValidNumberMax_Normal_DBModifyAtNormal4";
        final String exp = "0";

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        int result = ExportInfoUtility.getValidNumberMax(getContext().getContentResolver());
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualInt(0, result));
    }

    /**
     * Three rows, each with six filled numbers and the send flag 0, are expected to total 0, so
     * disabled rows are excluded however many numbers they hold.
     */
    public void testGetValidNumberMax_Normal_DBModifyAtNormal5() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond1 = new DataManager.Settings.ExportInfo.ExportInfoData();
        final DataManager.Settings.ExportInfo.ExportInfoData cond2 = new DataManager.Settings.ExportInfo.ExportInfoData();
        final DataManager.Settings.ExportInfo.ExportInfoData cond3 = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond1.mName = "Matsushita Tarou";
        cond1.mNumber1 = "0110123456789";
        cond1.mNumber2 = "0120123456789";
        cond1.mNumber3 = "0130123456789";
        cond1.mNumber4 = "0140123456789";
        cond1.mNumber5 = "0150123456789";
        cond1.mNumber6 = "0160123456789";
        cond1.mSendEnabled = 0;
        // Rows 2 and 3 reuse row 1's name; the all-rows delete below removes them together
        // regardless of name.
        cond2.mName = "Matsushita Tarou";
        cond2.mNumber1 = "0210123456789";
        cond2.mNumber2 = "0220123456789";
        cond2.mNumber3 = "0230123456789";
        cond2.mNumber4 = "0240123456789";
        cond2.mNumber5 = "0250123456789";
        cond2.mNumber6 = "0260123456789";
        cond2.mSendEnabled = 0;
        cond3.mName = "Matsushita Tarou";
        cond3.mNumber1 = "0310123456789";
        cond3.mNumber2 = "0320123456789";
        cond3.mNumber3 = "0330123456789";
        cond3.mNumber4 = "0340123456789";
        cond3.mNumber5 = "0350123456789";
        cond3.mNumber6 = "0360123456789";
        cond3.mSendEnabled = 0;

        final String tagMethod = "testGetValidNumberMax_Normal_DBModifyAtNormal5";
        final String exp = "0";

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond1);
        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond2);
        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond3);
        int result = ExportInfoUtility.getValidNumberMax(getContext().getContentResolver());
        ExportInfoUtility.allDeleteExportInfo(getContext().getContentResolver());

        setOutputString(tagMethod, exp, result + "", assertEqualInt(0, result));
    }

    /**
     * Slots 3 and 4 are null and slots 1, 2, 5 and 6 are filled in an enabled row; the test
     * asserts 4, so null slots are skipped without stopping the count at the first gap.
     */
    public void testGetValidNumberMax_SemiNormal_DBModifyAtNull1() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = null;
        cond.mNumber4 = null;
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetValidNumberMax_SemiNormal_DBModifyAtNull1";
        final String exp = "4";

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        int result = ExportInfoUtility.getValidNumberMax(getContext().getContentResolver());
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualInt(4, result));
    }

    /**
     * Only mNumber1 is set, and to null; the test asserts 0 for this enabled row.
     */
    public void testGetValidNumberMax_SemiNormal_DBModifyAtNull2() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = null;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetValidNumberMax_SemiNormal_DBModifyAtNull2";
        final String exp = "0";

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        int result = ExportInfoUtility.getValidNumberMax(getContext().getContentResolver());
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualInt(0, result));
    }

    /**
     * With a null resolver the test asserts -1, which separates the failure case from a genuine
     * count of 0 on an empty table.
     */
    public void testGetValidNumberMax_Defect_DBModifyAtNormal_RefContentResolverNull() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testGetValidNumberMax_Defect_DBModifyAtNormal_RefContentResolverNull";
        // The exp text here is the flag value and only appears in the report; the assertion
        // compares against -1.
        final String exp = cond.mSendEnabled + "";

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        int result = ExportInfoUtility.getValidNumberMax(null);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualInt(-1, result));
    }

    /**
     *
     * ###########################################################################################<br>
     * setNumber<br>
     * <br>
     * <br>
     * ###########################################################################################<br>
     * <br>
     *
     */

    public void testSetNumber_Normal_DBInitialize() {
        // Calls setNumber for a name with no row and expects false, so writing to a missing row
        // reports failure.
        final int paramNumberId = 1;
        final String paramName = "Matsushita Tarou";
        final String paramNumber = "0110123456789";
        final String tagMethod = "testSetNumber_Normal_DBInitialize";
        final boolean exp = false;

        // setNumber takes the resolver, the slot id, the row's name and the new number, and
        // returns whether the write succeeded.
        boolean result =
                ExportInfoUtility.setNumber(getContext().getContentResolver(), paramNumberId, paramName, paramNumber);

        setOutputString(tagMethod, exp + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Writes a new number into slot 1 of an existing row and expects true. Only the boolean result
     * is asserted; the stored value is not read back.
     */
    public void testSetNumber_Normal_DBModifyAtNormal1() {
        final int paramNumberId = 1;
        final String paramNumber1 = "9876543210";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetNumber_Normal_DBModifyAtNormal1";
        final boolean exp = true;

        // The row must be inserted first because setNumber updates an existing row; cleanup
        // deletes it by name afterwards.
        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result =
                ExportInfoUtility.setNumber(getContext().getContentResolver(), paramNumberId, cond.mName, paramNumber1);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        // The fixture object itself is joined with an empty string as the report's expected text,
        // so the report shows whatever the data class's toString produces.
        setOutputString(tagMethod, cond + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Same write as the slot 1 case with slot id 2; true is expected.
     */
    public void testSetNumber_Normal_DBModifyAtNormal2() {
        final int paramNumberId = 2;
        final String paramNumber2 = "9876543210";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetNumber_Normal_DBModifyAtNormal2";
        final boolean exp = true;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result =
                ExportInfoUtility.setNumber(getContext().getContentResolver(), paramNumberId, cond.mName, paramNumber2);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, cond + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Slot id 3 write on an existing row; true is expected.
     */
    public void testSetNumber_Normal_DBModifyAtNormal3() {
        final int paramNumberId = 3;
        final String paramNumber3 = "9876543210";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetNumber_Normal_DBModifyAtNormal3";
        final boolean exp = true;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result =
                ExportInfoUtility.setNumber(getContext().getContentResolver(), paramNumberId, cond.mName, paramNumber3);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, cond + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Slot id 4 write; true is expected.
     */
    public void testSetNumber_Normal_DBModifyAtNormal4() {
        final int paramNumberId = 4;
        final String paramNumber4 = "9876543210";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetNumber_Normal_DBModifyAtNormal4";
        final boolean exp = true;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result =
                ExportInfoUtility.setNumber(getContext().getContentResolver(), paramNumberId, cond.mName, paramNumber4);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, cond + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Slot id 5 write; true is expected.
     */
    public void testSetNumber_Normal_DBModifyAtNormal5() {
        final int paramNumberId = 5;
        final String paramNumber5 = "9876543210";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetNumber_Normal_DBModifyAtNormal5";
        final boolean exp = true;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result =
                ExportInfoUtility.setNumber(getContext().getContentResolver(), paramNumberId, cond.mName, paramNumber5);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, cond + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Slot id 6, the last valid slot; true is expected.
     */
    public void testSetNumber_Normal_DBModifyAtNormal6() {
        final int paramNumberId = 6;
        final String paramNumber6 = "9876543210";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetNumber_Normal_DBModifyAtNormal6";
        final boolean exp = true;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result =
                ExportInfoUtility.setNumber(getContext().getContentResolver(), paramNumberId, cond.mName, paramNumber6);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, cond + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Slot id 7 is one past the last slot, and the test expects false even though the row exists,
     * so the accepted id range ends at 6.
     */
    public void testSetNumber_SemiNormal_DBModifyAtNormal7() {
        final int paramNumberId = 7;
        final String paramNumber7 = "9876543210";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetNumber_SemiNormal_DBModifyAtNormal7";
        final boolean exp = false;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result =
                ExportInfoUtility.setNumber(getContext().getContentResolver(), paramNumberId, cond.mName, paramNumber7);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, cond + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Slot id 0 is one below the first slot and is expected to return false, matching the
     * getNumber test that treats 0 as out of range.
     */
    public void testSetNumber_SemiNormal_DBModifyAtNormal0() {
        final int paramNumberId = 0;
        final String paramNumber0 = "9876543210";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetNumber_SemiNormal_DBModifyAtNormal0";
        final boolean exp = false;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result =
                ExportInfoUtility.setNumber(getContext().getContentResolver(), paramNumberId, cond.mName, paramNumber0);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, cond + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Writes into slot 4 while it holds an empty string; true is expected, so an empty slot can be
     * filled.
     */
    public void testSetNumber_Normal_DBModifyAtEmpty() {
        final int paramNumberId = 4;
        final String paramNumber4 = "9876543210";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "";
        cond.mNumber4 = "";
        cond.mNumber5 = "";
        cond.mNumber6 = "";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetNumber_Normal_DBModifyAtEmpty";
        final boolean exp = true;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result =
                ExportInfoUtility.setNumber(getContext().getContentResolver(), paramNumberId, cond.mName, paramNumber4);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, cond + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Writes into slot 4 while it is null; true is expected, so a null slot can also be filled.
     */
    public void testSetNumber_Normal_DBModifyAtNull() {
        final int paramNumberId = 4;
        final String paramNumber4 = "9876543210";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "";
        cond.mNumber4 = null;
        cond.mNumber5 = "";
        cond.mNumber6 = "";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetNumber_Normal_DBModifyAtNull";
        final boolean exp = true;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result =
                ExportInfoUtility.setNumber(getContext().getContentResolver(), paramNumberId, cond.mName, paramNumber4);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, cond + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Writes to a suffixed name that matches no row and expects false, even though a row under the
     * original name exists.
     */
    public void testSetNumber_SemiNormal_DBModifyAtNormal_RefInvalid() {
        final int paramNumberId = 4;
        final String paramNumber4 = "9876543210";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetNumber_SemiNormal_DBModifyAtNormal_RefInvalid";
        final boolean exp = false;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        // The suffix is appended without a space here, unlike the getter tests; either form
        // matches no stored row.
        boolean result =
                ExportInfoUtility.setNumber(getContext().getContentResolver(), paramNumberId, cond.mName + "none",
                        paramNumber4);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, cond + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * A null name with an existing row is expected to make setNumber return false.
     */
    public void testSetNumber_Defect_DBModifyAtNormal_RefNull() {
        final int paramNumberId = 4;
        final String paramNumber4 = "9876543210";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetNumber_Defect_DBModifyAtNormal_RefNull";
        final boolean exp = false;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result = ExportInfoUtility.setNumber(getContext().getContentResolver(), paramNumberId, null, paramNumber4);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, cond + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Only the call under test gets a null resolver; false is expected.
     */
    public void testSetNumber_Defect_DBModifyAtNormal_RefContentResolverNull() {
        final int paramNumberId = 4;
        final String paramNumber4 = "9876543210";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetNumber_Defect_DBModifyAtNormal_RefContentResolverNull";
        final boolean exp = false;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result =
                ExportInfoUtility.setNumber(null, paramNumberId, cond.mName, paramNumber4);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, cond + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     *
     * ###########################################################################################<br>
     * setImageUri<br>
     * <br>
     * <br>
     * ###########################################################################################<br>
     * <br>
     *
     */

    public void testSetImageUri_Normal_DBInitialize() {
        // Sets an icon URI for a name with no row and expects false, the same missing-row rule as
        // setNumber.
        final String paramName = "Matsushita Tarou";
        final Uri paramUri = Uri.parse("content://tgdect/export/icon/");
        final String tagMethod = "testSetImageUri_Normal_DBInitialize";
        final boolean exp = false;

        // setImageUri takes the resolver, the row's name and a Uri object to store.
        boolean result = ExportInfoUtility.setImageUri(getContext().getContentResolver(), paramName, paramUri);

        setOutputString(tagMethod, exp + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Overwrites an icon URI on an existing row; true is expected. The new value equals the old
     * one, so the result must not depend on the value changing.
     */
    public void testSetImageUri_Normal_DBModifyAtNormal() {
        final Uri paramUri = Uri.parse("content://tgdect/export/icon/");
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetImageUri_Normal_DBModifyAtNormal";
        final boolean exp = true;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result = ExportInfoUtility.setImageUri(getContext().getContentResolver(), cond.mName, paramUri);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * The row starts with an empty icon URI string and the write is expected to succeed.
     */
    public void testSetImageUri_Normal_DBModifyAtEmpy() {
        final Uri paramUri = Uri.parse("content://tgdect/export/icon/");
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetImageUri_Normal_DBModifyAtEmpy";
        final boolean exp = true;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result = ExportInfoUtility.setImageUri(getContext().getContentResolver(), cond.mName, paramUri);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * The row starts with a null icon URI and the write is expected to succeed.
     */
    public void testSetImageUri_Normal_DBModifyAtNull() {
        final Uri paramUri = Uri.parse("content://tgdect/export/icon/");
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = null;
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetImageUri_Normal_DBModifyAtNull";
        final boolean exp = true;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result = ExportInfoUtility.setImageUri(getContext().getContentResolver(), cond.mName, paramUri);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Writes a Uri parsed from an empty string and expects true, so an empty Uri is accepted as a
     * value.
     */
    public void testSetImageUri_SemiNormal_DBModifyAtNormal_InputDataEmpty() {
        final Uri paramUri = Uri.parse("");
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetImageUri_SemiNormal_DBModifyAtNormal_InputDataEmpty";
        final boolean exp = true;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result = ExportInfoUtility.setImageUri(getContext().getContentResolver(), cond.mName, paramUri);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Passes a null Uri and expects false, so a null argument is refused while an empty Uri is
     * not.
     */
    public void testSetImageUri_SemiNormal_DBModifyAtNormal_InputDataNull() {
        final Uri paramUri = null;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetImageUri_SemiNormal_DBModifyAtNormal_InputDataNull";
        final boolean exp = false;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result = ExportInfoUtility.setImageUri(getContext().getContentResolver(), cond.mName, paramUri);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Writes to a suffixed name with no matching row; false is expected.
     */
    public void testSetImageUri_SemiNormal_DBModifyAtNormal_RefInvalid() {
        final Uri paramUri = Uri.parse("content://tgdect/export/icon/");
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetImageUri_SemiNormal_DBModifyAtNormal_RefInvalid";
        final boolean exp = false;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result =
                ExportInfoUtility.setImageUri(getContext().getContentResolver(), cond.mName + "none", paramUri);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * A null name is expected to make setImageUri return false.
     */
    public void testSetImageUri_Defect_DBModifyAtNormal_RefNull() {
        final Uri paramUri = Uri.parse("content://tgdect/export/icon/");
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetImageUri_Defect_DBModifyAtNormal_RefNull";
        final boolean exp = false;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result = ExportInfoUtility.setImageUri(getContext().getContentResolver(), null, paramUri);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Only setImageUri gets a null resolver; false is expected.
     */
    public void testSetImageUri_Defect_DBModifyAtNormal_RefContentResolverNull() {
        final Uri paramUri = Uri.parse("content://tgdect/export/icon/");
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetImageUri_Defect_DBModifyAtNormal_RefContentResolverNull";
        final boolean exp = false;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result = ExportInfoUtility.setImageUri(null, cond.mName, paramUri);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     *
     * ###########################################################################################<br>
     * setBoolean<br>
     * <br>
     * <br>
     * ###########################################################################################<br>
     * <br>
     *
     */

    public void testSetBoolean_Normal_DBInitialize() {
        // Sets the send flag on a name with no row and expects false.
        final String paramColumnName = "sendenabled";
        final String paramName = "Matsushita Tarou";
        final boolean paramBoolean = false;
        final String tagMethod = "testSetBoolean_Normal_DBInitialize";
        final boolean exp = false;

        // setBoolean takes the resolver, the row's name, a column name and the new value.
        boolean result =
                ExportInfoUtility.setBoolean(getContext().getContentResolver(), paramName, paramColumnName, paramBoolean);

        setOutputString(tagMethod, exp + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Changes the send flag from 1 to false on an existing row; true is expected, so the return
     * reports the write, not the new value.
     */
    public void testSetBoolean_Normal_DBModifyAtNormal_TrueToFalse() {
        final String paramColumnName = "sendenabled";
        final boolean paramBoolean = false;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetBoolean_Normal_DBModifyAtNormal_TrueToFalse";
        // exp is the expected result of the call, not the flag being written.
        final boolean exp = true;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result =
                ExportInfoUtility.setBoolean(getContext().getContentResolver(), cond.mName, paramColumnName, paramBoolean);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Changes the send flag from 0 to true; true is expected, covering the opposite direction of
     * the previous case.
     */
    public void testSetBoolean_Normal_DBModifyAtNormal_FalseToTrue() {
        final String paramColumnName = "sendenabled";
        final boolean paramBoolean = true;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 0;

        final String tagMethod = "testSetBoolean_Normal_DBModifyAtNormal_FalseToTrue";
        final boolean exp = true;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result =
                ExportInfoUtility.setBoolean(getContext().getContentResolver(), cond.mName, paramColumnName, paramBoolean);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Names a column that does not exist and expects false.
     */
    public void testSetBoolean_SemiNormal_DBModifyAtNormal_RefInvalid1() {
        final String paramColumnName = "sendenablednone";
        final boolean paramBoolean = false;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetBoolean_SemiNormal_DBModifyAtNormal_RefInvalid1";
        final boolean exp = false;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result =
                ExportInfoUtility.setBoolean(getContext().getContentResolver(), cond.mName, paramColumnName, paramBoolean);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Writes to a suffixed name that matches no row; false is expected.
     */
    public void testSetBoolean_SemiNormal_DBModifyAtNormal_RefInvalid2() {
        final String paramColumnName = "sendenabled";
        final boolean paramBoolean = false;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetBoolean_SemiNormal_DBModifyAtNormal_RefInvalid2";
        final boolean exp = false;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result =
                ExportInfoUtility.setBoolean(getContext().getContentResolver(), cond.mName + "none", paramColumnName,
                        paramBoolean);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Writes a boolean to the "name" column and expects true, so setBoolean accepts any existing
     * column and does not limit itself to flag columns.
     */
    public void testSetBoolean_SemiNormal_DBModifyAtNormal_RefDifferentColumn() {
        final String paramColumnName = "name";
        final boolean paramBoolean = false;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetBoolean_SemiNormal_DBModifyAtNormal_RefDifferentColumn";
        // Because the name column may be changed by this write, the deletion by the original name
        // below may find no row; the test only asserts the setBoolean result.
        final boolean exp = true;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result =
                ExportInfoUtility.setBoolean(getContext().getContentResolver(), cond.mName, paramColumnName, paramBoolean);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * A null name is expected to make setBoolean return false.
     */
    public void testSetBoolean_Defect_DBModifyAtNormal_RefNull() {
        final String paramColumnName = "sendenabled";
        final boolean paramBoolean = false;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetBoolean_Defect_DBModifyAtNormal_RefNull";
        final boolean exp = false;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result =
                ExportInfoUtility.setBoolean(getContext().getContentResolver(), null, paramColumnName, paramBoolean);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     * Only setBoolean gets a null resolver; false is expected.
     */
    public void testSetBoolean_Defect_DBModifyAtNormal_RefContentResolverNull() {
        final String paramColumnName = "sendenabled";
        final boolean paramBoolean = false;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testSetBoolean_Defect_DBModifyAtNormal_RefContentResolverNull";
        final boolean exp = false;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        boolean result =
                ExportInfoUtility.setBoolean(null, cond.mName, paramColumnName, paramBoolean);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp + "", result + "", assertEqualBoolean(exp, result));
    }

    /**
     *
     * ###########################################################################################<br>
     * addExportInfo<br>
     * <br>
     * <br>
     * ###########################################################################################<br>
     * <br>
     *
     */

    public void testAddExportInfo_Normal_DBInitialize() {
        // Inserts one fully populated row into an empty table and asserts only that the returned
        // Uri is non-null.
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testAddExportInfo_Normal_DBInitialize";
        // The exp text is a fixed label because the returned Uri cannot be predicted; the
        // assertion checks only that a Uri came back.
        final String exp = "cannot estimate";

        Uri result = ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualNotNull(result));
    }

    /**
     * Fills only the name, two numbers and both flags; the insert is still expected to return a
     * Uri, so unset fields do not block it.
     */
    public void testAddExportInfo_Normal_DBModifyAtNormal2() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mIconSendEnabled = 0;
        cond.mSendEnabled = 1;

        final String tagMethod = "testAddExportInfo_Normal_DBModifyAtNormal2";
        final String exp = "cannot estimate";

        Uri result = ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualNotNull(result));
    }

    /**
     * Inserts a data object with no field set and still expects a Uri, so a default-constructed
     * object can be stored.
     */
    public void testAddExportInfo_Normal_DBInitialize_InputEmptyData1() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();

        final String tagMethod = "testAddExportInfo_Normal_DBInitialize_InputEmptyData1";
        final String exp = "cannot estimate";

        Uri result = ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        // The all-rows delete is used because the inserted row's name is whatever the default
        // object holds and cannot be targeted by name here.
        ExportInfoUtility.allDeleteExportInfo(getContext().getContentResolver());

        setOutputString(tagMethod, exp, result + "", assertEqualNotNull(result));
    }

    /**
     * Every text field is an empty string; a Uri is still expected.
     */
    public void testAddExportInfo_Normal_DBInitialize_InputEmptyData2() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "";
        cond.mNumber1 = "";
        cond.mNumber2 = "";
        cond.mNumber3 = "";
        cond.mNumber4 = "";
        cond.mNumber5 = "";
        cond.mNumber6 = "";
        cond.mIconUri = "";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testAddExportInfo_Normal_DBInitialize_InputEmptyData2";
        final String exp = "cannot estimate";

        Uri result = ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        // Cleanup deletes by the empty name, which the delete tests below show matches rows stored
        // with an empty name.
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualNotNull(result));
    }

    /**
     * Inserts a second row while another row already exists and asserts that the second insert
     * also returns a Uri.
     */
    public void testAddExportInfo_Normal_DBModifyAtNormal1() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond1 = new DataManager.Settings.ExportInfo.ExportInfoData();
        final DataManager.Settings.ExportInfo.ExportInfoData cond2 = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond1.mName = "Matsushita Tarou";
        cond1.mNumber1 = "0110123456789";
        cond1.mNumber2 = "0120123456789";
        cond1.mNumber3 = "0130123456789";
        cond1.mNumber4 = "0140123456789";
        cond1.mNumber5 = "0150123456789";
        cond1.mNumber6 = "0160123456789";
        cond1.mIconUri = "content://tgdect/export/icon/";
        cond1.mIconSendEnabled = 1;
        cond1.mSendEnabled = 1;
        cond2.mName = "Matsushita Jirou";
        cond2.mNumber1 = "0210123456789";
        cond2.mNumber2 = "0220123456789";
        cond2.mNumber3 = "0230123456789";
        cond2.mNumber4 = "0240123456789";
        cond2.mNumber5 = "0250123456789";
        cond2.mNumber6 = "0260123456789";
        cond2.mIconUri = "content://tgdect/export/icon/";
        cond2.mIconSendEnabled = 1;
        cond2.mSendEnabled = 1;

        final String tagMethod = "testAddExportInfo_Normal_DBModifyAtNormal1";
        final String exp = "cannot estimate";

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond1);
        Uri result = ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond2);
        // Both rows were inserted under different names, so two deletes are needed to leave the
        // table empty.
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond1.mName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond2.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualNotNull(result));
    }

    /**
     * A null resolver is passed only to addExportInfo and a null Uri is asserted.
     */
    public void testAddExportInfo_Defect_DBInitialize_RefContentResolverNull() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "";
        cond.mNumber1 = "";
        cond.mNumber2 = "";
        cond.mNumber3 = "";
        cond.mNumber4 = "";
        cond.mNumber5 = "";
        cond.mNumber6 = "";
        cond.mIconUri = "";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testAddExportInfo_Defect_DBInitialize_RefContentResolverNull";
        final String exp = "cannot estimate";

        Uri result = ExportInfoUtility.addExportInfo(null, cond);
        // Cleanup still runs with the real resolver and the empty name, so the table stays empty
        // if the insert did store a row.
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualNull(result));
    }

    /**
     * Passes a null data object and asserts a null Uri.
     */
    public void testAddExportInfo_Defect_DBInitialize_InputNullData() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = null;

        final String tagMethod = "testAddExportInfo_Defect_DBInitialize_InputNullData";
        final String exp = "cannot estimate";

        // No cleanup follows this call, so the test relies on a null data object storing no row.
        Uri result = ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);

        setOutputString(tagMethod, exp, result + "", assertEqualNull(result));
    }

    /**
     *
     * ###########################################################################################<br>
     * addExportInfo（全項目指定）<br>
     * <br>
     * <br>
     * ###########################################################################################<br>
     * <br>
     *
     */

    public void testAddExportInfoAll_Normal_DBInitialize() {
        // Uses the overload that takes each column as a separate argument; the int flags are
        // turned into booleans by comparing with 1.
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testAddExportInfoAll_Normal_DBInitialize";
        final String exp = "cannot estimate";

        // mLookupKey is passed as the data object leaves it, since none of these tests assigns it.
        Uri result = ExportInfoUtility.addExportInfo(getContext().getContentResolver(),
                cond.mName, cond.mNumber1, cond.mNumber2, cond.mNumber3, cond.mNumber4,
                cond.mNumber5, cond.mNumber6, cond.mIconUri,
                cond.mIconSendEnabled == 1, cond.mSendEnabled == 1, cond.mLookupKey);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualNotNull(result));
    }

    /**
     * Only the name, two numbers and flags are set, so the remaining number and icon arguments are
     * whatever the data object defaults to; a Uri is still expected.
     */
    public void testAddExportInfoAll_Normal_DBInitialize2() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testAddExportInfoAll_Normal_DBInitialize2";
        final String exp = "cannot estimate";

        Uri result = ExportInfoUtility.addExportInfo(getContext().getContentResolver(),
                cond.mName, cond.mNumber1, cond.mNumber2, cond.mNumber3, cond.mNumber4,
                cond.mNumber5, cond.mNumber6, cond.mIconUri,
                cond.mIconSendEnabled == 1, cond.mSendEnabled == 1, cond.mLookupKey);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualNotNull(result));
    }

    /**
     * Every argument comes from a default-constructed object; a non-null Uri is expected.
     */
    public void testAddExportInfoAll_SemiNormal_DBInitialize_InputEmptyData1() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();

        final String tagMethod = "testAddExportInfoAll_SemiNormal_DBInitialize_InputEmptyData1";
        final String exp = "cannot estimate";

        Uri result = ExportInfoUtility.addExportInfo(getContext().getContentResolver(),
                cond.mName, cond.mNumber1, cond.mNumber2, cond.mNumber3, cond.mNumber4,
                cond.mNumber5, cond.mNumber6, cond.mIconUri,
                cond.mIconSendEnabled == 1, cond.mSendEnabled == 1, cond.mLookupKey);
        // The default name cannot be targeted by name, so all rows are removed.
        ExportInfoUtility.allDeleteExportInfo(getContext().getContentResolver());

        setOutputString(tagMethod, exp, result + "", assertEqualNotNull(result));
    }

    /**
     * All text arguments are empty strings; a Uri is expected.
     */
    public void testAddExportInfoAll_Normal_DBInitialize_InputEmptyData2() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "";
        cond.mNumber1 = "";
        cond.mNumber2 = "";
        cond.mNumber3 = "";
        cond.mNumber4 = "";
        cond.mNumber5 = "";
        cond.mNumber6 = "";
        cond.mIconUri = "";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testAddExportInfoAll_Normal_DBInitialize_InputEmptyData2";
        final String exp = "cannot estimate";

        Uri result = ExportInfoUtility.addExportInfo(getContext().getContentResolver(),
                cond.mName, cond.mNumber1, cond.mNumber2, cond.mNumber3, cond.mNumber4,
                cond.mNumber5, cond.mNumber6, cond.mIconUri,
                cond.mIconSendEnabled == 1, cond.mSendEnabled == 1, cond.mLookupKey);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualNotNull(result));
    }

    /**
     * Inserts two rows with different names through the per-column overload and asserts that the
     * second insert returns a Uri.
     */
    public void testAddExportInfoAll_Normal_DBModifyAtNormal() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond1 = new DataManager.Settings.ExportInfo.ExportInfoData();
        final DataManager.Settings.ExportInfo.ExportInfoData cond2 = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond1.mName = "Matsushita Tarou";
        cond1.mNumber1 = "0110123456789";
        cond1.mNumber2 = "0120123456789";
        cond1.mNumber3 = "0130123456789";
        cond1.mNumber4 = "0140123456789";
        cond1.mNumber5 = "0150123456789";
        cond1.mNumber6 = "0160123456789";
        cond1.mIconUri = "content://tgdect/export/icon/";
        cond1.mIconSendEnabled = 1;
        cond1.mSendEnabled = 1;
        cond2.mName = "Matsushita Jirou";
        cond2.mNumber1 = "0210123456789";
        cond2.mNumber2 = "0220123456789";
        cond2.mNumber3 = "0230123456789";
        cond2.mNumber4 = "0240123456789";
        cond2.mNumber5 = "0250123456789";
        cond2.mNumber6 = "0260123456789";
        cond2.mIconUri = "content://tgdect/export/icon/";
        cond2.mIconSendEnabled = 1;
        cond2.mSendEnabled = 1;

        final String tagMethod = "testAddExportInfoAll_Normal_DBModifyAtNormal";
        final String exp = "cannot estimate";

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(),
                cond1.mName, cond1.mNumber1, cond1.mNumber2, cond1.mNumber3, cond1.mNumber4,
                cond1.mNumber5, cond1.mNumber6, cond1.mIconUri, cond1.mIconSendEnabled == 1,
                cond1.mSendEnabled == 1, cond1.mLookupKey);
        Uri result = ExportInfoUtility.addExportInfo(getContext().getContentResolver(),
                cond2.mName, cond2.mNumber1, cond2.mNumber2, cond2.mNumber3, cond2.mNumber4,
                cond2.mNumber5, cond2.mNumber6, cond2.mIconUri, cond2.mIconSendEnabled == 1,
                cond2.mSendEnabled == 1, cond2.mLookupKey);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond1.mName);
        ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), cond2.mName);

        setOutputString(tagMethod, exp, result + "", assertEqualNotNull(result));
    }

    /**
     * Only the insert gets a null resolver, and a null Uri is asserted; cleanup then clears the
     * whole table.
     */
    public void testAddExportInfoAll_Defect_DBInitialize_RefContentResolverNull() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "";
        cond.mNumber1 = "";
        cond.mNumber2 = "";
        cond.mNumber3 = "";
        cond.mNumber4 = "";
        cond.mNumber5 = "";
        cond.mNumber6 = "";
        cond.mIconUri = "";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testAddExportInfoAll_Defect_DBInitialize_RefContentResolverNull";
        final String exp = "cannot estimate";

        Uri result = ExportInfoUtility.addExportInfo(null,
                cond.mName, cond.mNumber1, cond.mNumber2, cond.mNumber3, cond.mNumber4,
                cond.mNumber5, cond.mNumber6, cond.mIconUri,
                cond.mIconSendEnabled == 1, cond.mSendEnabled == 1, cond.mLookupKey);
        ExportInfoUtility.allDeleteExportInfo(getContext().getContentResolver());

        setOutputString(tagMethod, exp, result + "", assertEqualNull(result));
    }

    /**
     *
     * ###########################################################################################<br>
     * deleteExportInfo<br>
     * <br>
     * <br>
     * ###########################################################################################<br>
     * <br>
     *
     */

    public void testDeleteExportInfo_Normal_DBInitialize() {
        // Deletes a name from an empty table and asserts a count of 0, so the return value is the
        // number of rows removed.
        final String param = "Matsushita Tarou";
        final String tagMethod = "testDeleteExportInfo_Normal_DBInitialize";
        final int exp = 0;

        int result = ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), param);

        setOutputString(tagMethod, exp + "", result + "", assertEqualInt(exp, result));
    }

    /**
     * Inserts one row and deletes it by name; the count 1 is asserted. No separate cleanup is
     * needed because the call under test removes the row.
     */
    public void testDeleteExportInfo_Normal_DBModifyAtNormal() {
        final String param = "Matsushita Tarou";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = param;
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testDeleteExportInfo_Normal_DBModifyAtNormal";
        final int exp = 1;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        int result = ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), param);

        setOutputString(tagMethod, exp + "", result + "", assertEqualInt(exp, result));
    }

    /**
     * Deletes by an empty name after storing a row with an empty name and asserts 1, so an empty
     * name matches like any other value.
     */
    public void testDeleteExportInfo_SemiNormal_DBModifyAtIdentifiedDataIsEmpty() {
        final String param = "";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = param;
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testDeleteExportInfo_Normal_DBModifyAtIdentifiedDataIsEmpty";
        final int exp = 1;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        int result = ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), param);
        // The all-rows delete runs afterwards in case the empty-name delete left anything behind.
        ExportInfoUtility.allDeleteExportInfo(getContext().getContentResolver());

        setOutputString(tagMethod, exp + "", result + "", assertEqualInt(exp, result));
    }

    /**
     * Stores a row with a null name and deletes by null; 0 is asserted, so a null name matches no
     * row, unlike the empty name.
     */
    public void testDeleteExportInfo_SemiNormal_DBModifyAtIdentifiedDataIsNull() {
        final String param = null;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = param;
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testDeleteExportInfo_Normal_DBModifyAtIdentifiedDataIsNull";
        final int exp = 0;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        int result = ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), param);
        ExportInfoUtility.allDeleteExportInfo(getContext().getContentResolver());

        setOutputString(tagMethod, exp + "", result + "", assertEqualInt(exp, result));
    }

    /**
     * Inserts two identical rows under one name and asserts that a single delete by that name
     * removes both, giving 2.
     */
    public void testDeleteExportInfo_SemiNormal_DBModifyAtNormal_SameDataInput() {
        final String param = "Matsushita Tarou";
        final DataManager.Settings.ExportInfo.ExportInfoData cond1 = new DataManager.Settings.ExportInfo.ExportInfoData();
        final DataManager.Settings.ExportInfo.ExportInfoData cond2 = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond1.mName = param;
        cond1.mNumber1 = "0110123456789";
        cond1.mNumber2 = "0120123456789";
        cond1.mNumber3 = "0130123456789";
        cond1.mNumber4 = "0140123456789";
        cond1.mNumber5 = "0150123456789";
        cond1.mNumber6 = "0160123456789";
        cond1.mIconUri = "content://tgdect/export/icon/";
        cond1.mIconSendEnabled = 1;
        cond1.mSendEnabled = 1;
        cond2.mName = param;
        cond2.mNumber1 = "0110123456789";
        cond2.mNumber2 = "0120123456789";
        cond2.mNumber3 = "0130123456789";
        cond2.mNumber4 = "0140123456789";
        cond2.mNumber5 = "0150123456789";
        cond2.mNumber6 = "0160123456789";
        cond2.mIconUri = "content://tgdect/export/icon/";
        cond2.mIconSendEnabled = 1;
        cond2.mSendEnabled = 1;

        final String tagMethod = "testDeleteExportInfo_Normal_DBModifyAtNormal_SameDataInput";
        final int exp = 2;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond1);
        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond2);
        int result = ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), param);
        ExportInfoUtility.allDeleteExportInfo(getContext().getContentResolver());

        setOutputString(tagMethod, exp + "", result + "", assertEqualInt(exp, result));
    }

    /**
     * Two rows with the same empty name are removed by one delete, and the count 2 is asserted.
     */
    public void testDeleteExportInfo_SemiNormal_DBModifyAtIdentifiedDataIsEmpty_SameDataInput() {
        final String param = "";
        final DataManager.Settings.ExportInfo.ExportInfoData cond1 = new DataManager.Settings.ExportInfo.ExportInfoData();
        final DataManager.Settings.ExportInfo.ExportInfoData cond2 = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond1.mName = param;
        cond1.mNumber1 = "0110123456789";
        cond1.mNumber2 = "0120123456789";
        cond1.mNumber3 = "0130123456789";
        cond1.mNumber4 = "0140123456789";
        cond1.mNumber5 = "0150123456789";
        cond1.mNumber6 = "0160123456789";
        cond1.mIconUri = "content://tgdect/export/icon/";
        cond1.mIconSendEnabled = 1;
        cond1.mSendEnabled = 1;
        cond2.mName = param;
        cond2.mNumber1 = "0110123456789";
        cond2.mNumber2 = "0120123456789";
        cond2.mNumber3 = "0130123456789";
        cond2.mNumber4 = "0140123456789";
        cond2.mNumber5 = "0150123456789";
        cond2.mNumber6 = "0160123456789";
        cond2.mIconUri = "content://tgdect/export/icon/";
        cond2.mIconSendEnabled = 1;
        cond2.mSendEnabled = 1;

        final String tagMethod = "testDeleteExportInfo_Normal_DBModifyAtIdentifiedDataIsEmpty_SameDataInput";
        final int exp = 2;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond1);
        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond2);
        int result = ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), param);
        ExportInfoUtility.allDeleteExportInfo(getContext().getContentResolver());

        setOutputString(tagMethod, exp + "", result + "", assertEqualInt(exp, result));
    }

    /**
     * Two rows with a null name are stored; deleting by null is asserted to remove 0, and the
     * all-rows delete then removes them.
     */
    public void testDeleteExportInfo_SemiNormal_DBModifyAtIdentifiedDataIsNull_SameDataInput() {
        final String param = null;
        final DataManager.Settings.ExportInfo.ExportInfoData cond1 = new DataManager.Settings.ExportInfo.ExportInfoData();
        final DataManager.Settings.ExportInfo.ExportInfoData cond2 = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond1.mName = param;
        cond1.mNumber1 = "0110123456789";
        cond1.mNumber2 = "0120123456789";
        cond1.mNumber3 = "0130123456789";
        cond1.mNumber4 = "0140123456789";
        cond1.mNumber5 = "0150123456789";
        cond1.mNumber6 = "0160123456789";
        cond1.mIconUri = "content://tgdect/export/icon/";
        cond1.mIconSendEnabled = 1;
        cond1.mSendEnabled = 1;
        cond2.mName = param;
        cond2.mNumber1 = "0110123456789";
        cond2.mNumber2 = "0120123456789";
        cond2.mNumber3 = "0130123456789";
        cond2.mNumber4 = "0140123456789";
        cond2.mNumber5 = "0150123456789";
        cond2.mNumber6 = "0160123456789";
        cond2.mIconUri = "content://tgdect/export/icon/";
        cond2.mIconSendEnabled = 1;
        cond2.mSendEnabled = 1;

        final String tagMethod = "testDeleteExportInfo_SemiNormal_DBModifyAtIdentifiedDataIsNull_SameDataInput";
        final int exp = 0;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond1);
        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond2);
        int result = ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), param);
        ExportInfoUtility.allDeleteExportInfo(getContext().getContentResolver());

        setOutputString(tagMethod, exp + "", result + "", assertEqualInt(exp, result));
    }

    /**
     * Deletes a suffixed name that matches no row and asserts 0 while the real row remains until
     * the all-rows cleanup.
     */
    public void testDeleteExportInfo_Normal_DBModifyAtNormal_RefInvalid() {
        final String param = "Matsushita Tarou";
        final String identify = param + "none";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = param;
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testDeleteExportInfo_Normal_DBModifyAtNormal_RefInvalid";
        final int exp = 0;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        int result = ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), identify);
        ExportInfoUtility.allDeleteExportInfo(getContext().getContentResolver());

        setOutputString(tagMethod, exp + "", result + "", assertEqualInt(exp, result));
    }

    /**
     * Deletes with a null name while a named row exists and asserts 0.
     */
    public void testDeleteExportInfo_Defect_DBModifyAtNormal_RefNull() {
        final String identify = null;
        final String param = "Matsushita Tarou";
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = param;
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testDeleteExportInfo_Defect_DBModifyAtNormal_RefNull";
        final int exp = 0;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        int result = ExportInfoUtility.deleteExportInfo(getContext().getContentResolver(), identify);
        ExportInfoUtility.allDeleteExportInfo(getContext().getContentResolver());

        setOutputString(tagMethod, exp + "", result + "", assertEqualInt(exp, result));
    }

    /**
     * A null resolver is passed only to deleteExportInfo, and -1 is asserted, separating a failed
     * call from a delete that matched nothing.
     */
    public void testDeleteExportInfo_Defect_DBModifyAtNormal_RefContentResolverNull() {
        final String identify = "Matsushita Tarou";
        final String param = identify;
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = param;
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testDeleteExportInfo_Defect_DBModifyAtNormal_RefContentResolverNull";
        final int exp = -1;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        int result = ExportInfoUtility.deleteExportInfo(null, identify);
        ExportInfoUtility.allDeleteExportInfo(getContext().getContentResolver());

        setOutputString(tagMethod, exp + "", result + "", assertEqualInt(exp, result));
    }

    /**
     *
     * ###########################################################################################<br>
     * allDeleteExportInfo<br>
     * <br>
     * <br>
     * ###########################################################################################<br>
     * <br>
     *
     */

    public void testAllDeleteExportInfo_Normal_DBInitialize() {
        // Clears an already empty table and asserts 0, so the return value counts removed rows.
        final String tagMethod = "testAllDeleteExportInfo_Normal_DBInitialize";
        final int exp = 0;

        int result = ExportInfoUtility.allDeleteExportInfo(getContext().getContentResolver());

        setOutputString(tagMethod, exp + "", result + "", assertEqualInt(exp, result));
    }

    /**
     * One inserted row is cleared and the count 1 is asserted; the call under test is its own
     * cleanup.
     */
    public void testAllDeleteExportInfo_Normal_DBModifyAtNormal1() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testAllDeleteExportInfo_Normal_DBModifyAtNormal1";
        final int exp = 1;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        int result = ExportInfoUtility.allDeleteExportInfo(getContext().getContentResolver());

        setOutputString(tagMethod, exp + "", result + "", assertEqualInt(exp, result));
    }

    /**
     * Three rows with distinct names and icon URIs are cleared in one call and the count 3 is
     * asserted.
     */
    public void testAllDeleteExportInfo_Normal_DBModifyAtNormal2() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond1 = new DataManager.Settings.ExportInfo.ExportInfoData();
        final DataManager.Settings.ExportInfo.ExportInfoData cond2 = new DataManager.Settings.ExportInfo.ExportInfoData();
        final DataManager.Settings.ExportInfo.ExportInfoData cond3 = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond1.mName = "Matsushita Tarou";
        cond1.mNumber1 = "0110123456789";
        cond1.mNumber2 = "0120123456789";
        cond1.mNumber3 = "0130123456789";
        cond1.mNumber4 = "0140123456789";
        cond1.mNumber5 = "0150123456789";
        cond1.mNumber6 = "0160123456789";
        cond1.mIconUri = "content://tgdect/export/icon/1";
        cond1.mIconSendEnabled = 1;
        cond1.mSendEnabled = 1;
        cond2.mName = "Matsushita Jirou";
        cond2.mNumber1 = "0210123456789";
        cond2.mNumber2 = "0220123456789";
        cond2.mNumber3 = "0230123456789";
        cond2.mNumber4 = "0240123456789";
        cond2.mNumber5 = "0250123456789";
        cond2.mNumber6 = "0260123456789";
        cond2.mIconUri = "content://tgdect/export/icon/2";
        cond2.mIconSendEnabled = 1;
        cond2.mSendEnabled = 1;
        cond3.mName = "Sanyou Tarou";
        cond3.mNumber1 = "0310123456789";
        cond3.mNumber2 = "0320123456789";
        cond3.mNumber3 = "0330123456789";
        cond3.mNumber4 = "0340123456789";
        cond3.mNumber5 = "0350123456789";
        cond3.mNumber6 = "0360123456789";
        cond3.mIconUri = "content://tgdect/export/icon/3";
        cond3.mIconSendEnabled = 1;
        cond3.mSendEnabled = 1;

        final String tagMethod = "testAllDeleteExportInfo_Normal_DBModifyAtNormal2";
        final int exp = 3;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond1);
        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond2);
        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond3);
        int result = ExportInfoUtility.allDeleteExportInfo(getContext().getContentResolver());

        setOutputString(tagMethod, exp + "", result + "", assertEqualInt(exp, result));
    }

    /**
     * A default-constructed row is inserted and then cleared, with 1 asserted, so such a row is
     * stored and counted.
     */
    public void testAllDeleteExportInfo_Normal_DBModifyAtNormal3() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();

        final String tagMethod = "testAllDeleteExportInfo_Normal_DBModifyAtNormal3";
        final int exp = 1;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        int result = ExportInfoUtility.allDeleteExportInfo(getContext().getContentResolver());

        setOutputString(tagMethod, exp + "", result + "", assertEqualInt(exp, result));
    }

    /**
     * Row 3 is inserted without setting any field, between three filled rows; the test asserts 4,
     * so the unset row is stored and cleared like the others.
     */
    public void testAllDeleteExportInfo_Normal_DBModifyAtNullRecordExist() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond1 = new DataManager.Settings.ExportInfo.ExportInfoData();
        final DataManager.Settings.ExportInfo.ExportInfoData cond2 = new DataManager.Settings.ExportInfo.ExportInfoData();
        final DataManager.Settings.ExportInfo.ExportInfoData cond3 = new DataManager.Settings.ExportInfo.ExportInfoData();
        final DataManager.Settings.ExportInfo.ExportInfoData cond4 = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond1.mName = "Matsushita Tarou";
        cond1.mNumber1 = "0110123456789";
        cond1.mNumber2 = "0120123456789";
        cond1.mNumber3 = "0130123456789";
        cond1.mNumber4 = "0140123456789";
        cond1.mNumber5 = "0150123456789";
        cond1.mNumber6 = "0160123456789";
        cond1.mIconUri = "content://tgdect/export/icon/1";
        cond1.mIconSendEnabled = 1;
        cond1.mSendEnabled = 1;
        cond2.mName = "Matsushita Jirou";
        cond2.mNumber1 = "0210123456789";
        cond2.mNumber2 = "0220123456789";
        cond2.mNumber3 = "0230123456789";
        cond2.mNumber4 = "0240123456789";
        cond2.mNumber5 = "0250123456789";
        cond2.mNumber6 = "0260123456789";
        cond2.mIconUri = "content://tgdect/export/icon/2";
        cond2.mIconSendEnabled = 1;
        cond2.mSendEnabled = 1;
        cond4.mName = "Sanyou Tarou";
        cond4.mNumber1 = "0410123456789";
        cond4.mNumber2 = "0420123456789";
        cond4.mNumber3 = "0430123456789";
        cond4.mNumber4 = "0440123456789";
        cond4.mNumber5 = "0450123456789";
        cond4.mNumber6 = "0460123456789";
        cond4.mIconUri = "content://tgdect/export/icon/4";
        cond4.mIconSendEnabled = 1;
        cond4.mSendEnabled = 1;

        final String tagMethod = "testAllDeleteExportInfo_Normal_DBModifyAtNullRecordExist";
        final int exp = 4;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond1);
        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond2);
        // cond3 still holds only its default field values when it is inserted.
        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond3);
        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond4);
        int result = ExportInfoUtility.allDeleteExportInfo(getContext().getContentResolver());

        setOutputString(tagMethod, exp + "", result + "", assertEqualInt(exp, result));
    }

    /**
     * A null resolver is passed only to the clear call, and -1 is asserted.
     */
    public void testAllDeleteExportInfo_Defect_DBModifyAtNormal_RefContentResolverNull() {
        final DataManager.Settings.ExportInfo.ExportInfoData cond = new DataManager.Settings.ExportInfo.ExportInfoData();
        cond.mName = "Matsushita Tarou";
        cond.mNumber1 = "0110123456789";
        cond.mNumber2 = "0120123456789";
        cond.mNumber3 = "0130123456789";
        cond.mNumber4 = "0140123456789";
        cond.mNumber5 = "0150123456789";
        cond.mNumber6 = "0160123456789";
        cond.mIconUri = "content://tgdect/export/icon/";
        cond.mIconSendEnabled = 1;
        cond.mSendEnabled = 1;

        final String tagMethod = "testAllDeleteExportInfo_Defect_DBModifyAtNormal_RefContentResolverNull";
        final int exp = -1;

        ExportInfoUtility.addExportInfo(getContext().getContentResolver(), cond);
        int result = ExportInfoUtility.allDeleteExportInfo(null);
        // A second clear with the real resolver removes the row inserted above, so later
        // empty-table tests are not affected.
        ExportInfoUtility.allDeleteExportInfo(getContext().getContentResolver());

        setOutputString(tagMethod, exp + "", result + "", assertEqualInt(exp, result));
    }

}
