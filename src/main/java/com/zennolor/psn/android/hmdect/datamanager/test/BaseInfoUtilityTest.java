/*
 * Exercises BaseInfoUtility's string, integer and whole-record reads and writes against record 1
 * of the base-info store, reached through the ContentResolver of the context given to the
 * constructor. The cases cover normal values, record id 0 (which the tests treat as a record that
 * does not exist), an unknown column, stored nulls, and a null resolver, column key or data
 * object. Each test follows the same order: seed record 1, call the method under test, write the
 * touched field back to its shared default ("" for name, 21 for ownextensionnumber, a freshly
 * constructed BaseInfoData for the whole record), then pass the test name, the expected and actual
 * values, and the assertion verdict to setOutputString. Because every test uses the same record,
 * the tests that read defaults pass only while record 1 still holds those defaults.
 */
package com.zennolor.psn.android.hmdect.datamanager.test;

import android.content.Context;

import com.zennolor.psn.android.hmdect.datamanager.utility.BaseInfoUtility;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;

/**
 * Test methods take no arguments and return nothing. Each check goes through a UtilityTest
 * assertEqual helper whose boolean result is handed to setOutputString, and setOutputString also
 * accepts literal true and false.
 */
public class BaseInfoUtilityTest extends UtilityTest {

	// ログタグ
    private static final String LOG_TAG = "BaseInfoUtilityTest";

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
	public BaseInfoUtilityTest(Context context) {

        // スーパークラスのコンストラクタをコールします
        super();

        // プロパティを編集します
        super.setContext(context);
        // Every test gets its ContentResolver from the context stored here, so this context must
        // be set before any test method runs.
        return;
	}
	
	/**
     * DB：正常動作、未変更
     * <br><br>
     * 基本情報設定設定、既定値のDBに対し文字列情報を取得する
     * 
     */
    public void testGetString_Normal_DBInitialize() {
    	// Expects the empty string because that is the value every string test writes back as
    	// cleanup. This case passes only while name in record 1 is still in that reset state.
    	String result1 = "";
    	// Record id 1 is the one record all the tests seed and reset.
    	String result2 = BaseInfoUtility.getString(super.getContext().getContentResolver(), 1, "name");
    	setOutputString("testGetString_Normal_DBInitialize", result1, result2, super.assertEqualString(result1, result2));
        return;
    }
    
    /**
     * DB：正常動作、変更後
     * <br><br>
     * DBを変更し、その内容が正しく取得されることを確認する
     * 
     */
    public void testGetString_Normal_DBModifyAtNormal() {
    	String result1 = "Sample User A";
    	// The read must come before the cleanup write on the next line. Otherwise result2 would
    	// see "" instead of the value just stored.
    	BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", result1);
    	String result2 = BaseInfoUtility.getString(super.getContext().getContentResolver(), 1, "name"); 
    	// DB項目を未設定に戻す
    	BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "");
    	// The verdict compares the written value with the value read back, so a round trip that
    	// changes the text in any way fails.
    	setOutputString("testGetString_Normal_DBModifyAtNormal", result1, result2, super.assertEqualString(result1, result2));
        return;
    }
    
    /**
     * DB：準正常動作、変更後(null)
     * <br><br>
     * 変更されたDBにnull対象IDで取得しnullが正常にリターンされることを確認する
     * 
     */
    public void testGetString_SemiNormal_DBModifyAtNull() {
        String result1 = null;
        // The seed goes to record 1, but the read below targets record 0. Null is therefore
        // expected even though a value was just written.
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "Sample User A");
        String result2 = BaseInfoUtility.getString(super.getContext().getContentResolver(), 0, "name");
        // DB項目を未設定に戻す
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "");
        // Only result2 is checked; result1 is passed only so the report shows the expected null
        // next to the actual value.
        setOutputString("testGetString_SemiNormal_DBModifyAtNull", result1, result2, super.assertEqualNull(result2));
        return;
    }
    
    /**
     * DB：準正常動作、変更後（存在しないカラム）
     * <br><br>
     * 変更されたDBに存在しないカラムで取得しnullが正常にリターンされることを確認する
     * 
     */
    public void testGetString_SemiNormal_DBModifyAtNonExistColumn() {
        String result1 = null;
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "Sample User A");
        // The record exists and holds a value; only the column name namenone is unknown, so a null
        // here comes from the column lookup, not from a missing row.
        String result2 = BaseInfoUtility.getString(super.getContext().getContentResolver(), 1, "namenone");
        // DB項目を未設定に戻す
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "");
        setOutputString("testGetString_SemiNormal_DBModifyAtNonExistColumn", result1, result2, super.assertEqualNull(result2));
        return;
    }
    
    /**
     * DB：準正常動作、変更後（NULLを取得）
     * <br><br>
     * 変更されたDBがNULLの場合に、取得しnullが正常にリターンされることを確認する
     * 
     */
    public void testGetString_SemiNormal_DBModifyAtDontCare() {
        String result1 = null;
        // Writes null into name so the read exercises a stored null, rather than a missing record
        // or an unknown column.
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", null);
        String result2 = BaseInfoUtility.getString(super.getContext().getContentResolver(), 1, "name");
        // DB項目を未設定に戻す
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "");
        setOutputString("testGetString_SemiNormal_DBModifyAtDontCare", result1, result2, super.assertEqualNull(result2));
        return;
    }
    
    /**
     * 異常動作、変更後（ContentResolverがnull
     * <br><br>
     * 変更されたDBに対し、ContentResolverがnullの場合、nullが正常にリターンされることを確認する
     * 
     */
    public void testGetString_Defect_DBModifyAtNormal_RefContentResolver() {
        String result1 = null;
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "Sample User A");
        // Only the read gets the null resolver. Seeding and cleanup still use the real one, so
        // record 1 is left in its default state.
        String result2 = BaseInfoUtility.getString(null, 1, "name");
        // DB項目を未設定に戻す
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "");
        setOutputString("testGetString_Defect_DBModifyAtNormal_RefContentResolver", result1, result2, super.assertEqualNull(result2));
        return;
    }
    
    /**
     * 異常動作、変更後（KEYがnull
     * <br><br>
     * 変更されたDBに対し、KEYがnullの場合、nullが正常にリターンされることを確認する
     * 
     */
    public void testGetString_Defect_DBModifyAtNormal_RefColumnNull() {
        String result1 = null;
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "Sample User A");
        // A null column key with a valid resolver and record id is expected to give null, the same
        // result as an unknown column.
        String result2 = BaseInfoUtility.getString(super.getContext().getContentResolver(), 1, null);
        // DB項目を未設定に戻す
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "");
        setOutputString("testGetString_Defect_DBModifyAtNormal_RefColumnNull", result1, result2, super.assertEqualNull(result2));
        return;
    }
    
    /**
     * DB：正常動作、未変更
     * <br><br>
     * 基本情報設定設定、既定値のDBに対し整数情報を取得する
     * 
     */
    public void testGetInt_Normal_DBInitialize() {
    	// 21 is the value every integer test writes back as cleanup, so this passes only while
    	// ownextensionnumber still holds it.
    	int result1 = 21;
    	int result2 = BaseInfoUtility.getInt(super.getContext().getContentResolver(), 1, "ownextensionnumber");
    	// Prefixing with "" turns the ints into strings for the report; the verdict itself
    	// compares the int values.
    	setOutputString("testGetInt_Normal_DBInitialize", "" + result1, "" + result2, super.assertEqualInt(result1, result2));
        return;
    }
    
    /**
     * DB：正常動作、変更後
     * <br><br>
     * DBを変更し、その内容が正しく取得されることを確認する
     * 
     */
    public void testGetInt_Normal_DBModifyAtNormal() {
    	int result1 = 23;
    	// 23 differs from the default 21, so a read that ignored the write and returned the stored
    	// default would fail.
    	BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", result1);
    	int result2 = BaseInfoUtility.getInt(super.getContext().getContentResolver(), 1, "ownextensionnumber"); 
    	// DB項目を未設定に戻す
    	BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 21);
    	setOutputString("testGetInt_Normal_DBModifyAtNormal", "" + result1, "" + result2, super.assertEqualInt(result1, result2));
        return;
    }
    
    /**
     * DB：準正常動作、変更後(null)
     * <br><br>
     * 変更されたDBにnull対象IDで取得し-1が正常にリターンされることを確認する
     * 
     */
    public void testGetInt_SemiNormal_DBModifyAtNull() {
        // For integers, -1 is the expected failure result for a record that cannot be found. It is
        // distinct from the 0 expected for a stored null in
        // testGetInt_SemiNormal_DBModifyAtDontCare2.
        int result1 = -1;
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 22);
        // Record 0 is read after record 1 was seeded with 22. A result of 22 would mean the id was
        // ignored.
        int result2 = BaseInfoUtility.getInt(super.getContext().getContentResolver(), 0, "ownextensionnumber");
        // DB項目を未設定に戻す
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 21);
        setOutputString("testGetInt_SemiNormal_DBModifyAtNull", "" + result1, "" + result2, super.assertEqualInt(result1, result2));
        return;
    }
    
    /**
     * DB：準正常動作、変更後（存在しないカラム）
     * <br><br>
     * 変更されたDBに存在しないカラムで取得し-1が正常にリターンされることを確認する
     * 
     */
    public void testGetInt_SemiNormal_DBModifyAtNonExistColumn() {
        int result1 = -1;
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 22);
        // ownextensionnumbernone is an unknown column on an existing record, so the expected -1
        // comes from the column lookup.
        int result2 = BaseInfoUtility.getInt(super.getContext().getContentResolver(), 1, "ownextensionnumbernone");
        // DB項目を未設定に戻す
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 21);
        setOutputString("testGetInt_SemiNormal_DBModifyAtNonExistColumn", "" + result1, "" + result2, super.assertEqualInt(result1, result2));
        return;
    }
    
    /**
     * DB：準正常動作、変更後（０を取得）
     * <br><br>
     * 変更されたDBが０の場合に、０が正常にリターンされることを確認する
     * 
     */
    public void testGetInt_SemiNormal_DBModifyAtDontCare1() {
        // A real zero is written here, so a pass shows that a stored 0 is returned as 0 and not
        // mistaken for the -1 failure value.
        int result1 = 0;
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 0);
        int result2 = BaseInfoUtility.getInt(super.getContext().getContentResolver(), 1, "ownextensionnumber");
        // DB項目を未設定に戻す
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 21);
        setOutputString("testGetInt_SemiNormal_DBModifyAtDontCare1", "" + result1, "" + result2, super.assertEqualInt(result1, result2));
        return;
    }
    
    /**
     * DB：準正常動作、変更後（NULLを取得）
     * <br><br>
     * 変更されたDBがNULLの場合に、０が正常にリターンされることを確認する
     * 
     */
    public void testGetInt_SemiNormal_DBModifyAtDontCare2() {
        int result1 = 0;
        // setString is used because setInt takes a primitive int and cannot store null. Reading
        // that null as an int is expected to give 0, not -1.
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "ownextensionnumber", null);
        int result2 = BaseInfoUtility.getInt(super.getContext().getContentResolver(), 1, "ownextensionnumber");
        // DB項目を未設定に戻す
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 21);
        // 0 is expected in both this case and DontCare1, so this check cannot tell a stored null
        // apart from a stored zero.
        setOutputString("testGetInt_SemiNormal_DBModifyAtDontCare2", "" + result1, "" + result2, super.assertEqualInt(result1, result2));
        return;
    }
    
    /**
     * 異常動作、変更後（ContentResolverがnull
     * <br><br>
     * 変更されたDBに対し、ContentResolverがnullの場合、-1が正常にリターンされることを確認する
     * 
     */
    public void testGetInt_Defect_DBModifyAtNormal_RefContentResolver() {
    	int result1 = -1;
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 22);
        // Seeding and cleanup use the real resolver; only the read gets null, and it is expected
        // to give the failure value -1.
        int result2 = BaseInfoUtility.getInt(null, 1, "ownextensionnumber");
        // DB項目を未設定に戻す
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 21);
        setOutputString("testGetInt_Defect_DBModifyAtNormal_RefContentResolver", "" + result1, "" + result2, super.assertEqualInt(result1, result2));
        return;
    }
    
    /**
     * 異常動作、変更後（KEYがnull
     * <br><br>
     * 変更されたDBに対し、KEYがnullの場合、-1が正常にリターンされることを確認する
     * 
     */
    public void testGetInt_Defect_DBModifyAtNormal_RefColumnNull() {
        int result1 = -1;
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 22);
        // A null column key on an existing record is expected to give -1, the same as an unknown
        // column.
        int result2 = BaseInfoUtility.getInt(super.getContext().getContentResolver(), 1, null);
        // DB項目を未設定に戻す
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 21);
        setOutputString("testGetInt_Defect_DBModifyAtNormal_RefColumnNull", "" + result1, "" + result2, super.assertEqualInt(result1, result2));
        return;
    }
    
    /**
     * DB：正常動作、未変更
     * <br><br>
     * 基本情報設定設定、既定値のDBに対し基本情報を取得する
     * 
     */
    public void testGetBaseInfo_Normal_DBInitialize() {
    	// A freshly constructed BaseInfoData is the expected default record. The whole-record
    	// tests write the same kind of object back as cleanup, so this passes only while record 1
    	// is in that state.
    	DataManager.Settings.BaseInfo.BaseInfoData result1 = new DataManager.Settings.BaseInfo.BaseInfoData();
    	DataManager.Settings.BaseInfo.BaseInfoData result2 = BaseInfoUtility.getBaseInfo(super.getContext().getContentResolver(), 1);
    	// The "" + object concatenation prints each BaseInfoData through its toString, and a null
    	// result prints as "null".
    	setOutputString("testGetBaseInfo_Normal_DBInitialize", "" + result1, "" + result2, super.assertEqualBaseInfoData(result1, result2));
        return;
    }
    
    /**
     * DB：正常動作、変更後
     * <br><br>
     * DBを変更し、その内容が正しく取得されることを確認する
     * 
     */
    public void testGetBaseInfo_Normal_DBModifyAtNormal() {
    	DataManager.Settings.BaseInfo.BaseInfoData result1 = new DataManager.Settings.BaseInfo.BaseInfoData();
    	// mIndex matches the record id 1 used in the set and get calls below, so the object read
    	// back can agree with result1 on every field.
    	result1.mIndex = 1;
    	result1.mName = "First floor";
    	result1.mType = "TG-DECT 12345";
    	result1.mVersion = "5554";
    	result1.mIpAddress = "192.168.102.155";
    	result1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
    	result1.mOwnExtensionNumber = 22;
    	result1.mOwnName = "Sample Owner";
    	BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, result1);
    	// Read before the cleanup write on the next lines; reading afterward would return the
    	// default object instead of result1.
    	DataManager.Settings.BaseInfo.BaseInfoData result2 = BaseInfoUtility.getBaseInfo(super.getContext().getContentResolver(), 1);
    	// DB項目を未設定に戻す
    	DataManager.Settings.BaseInfo.BaseInfoData backup = new DataManager.Settings.BaseInfo.BaseInfoData(); 
    	// Cleanup writes a whole default BaseInfoData rather than single columns, which resets
    	// every field of record 1 in one call.
    	BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, backup);
    	setOutputString("testGetBaseInfo_Normal_DBModifyAtNormal", "" + result1, "" + result2, super.assertEqualBaseInfoData(result1, result2));
        return;
    }
    
    /**
     * DB：準正常動作、変更後(存在しないレコード)
     * <br><br>
     * 存在しないレコードIDで取得しnullが正常にリターンされることを確認する
     * 
     */
    public void testGetBaseInfo_SemiNormal_DBModifyAtNonExistRecord() {
    	DataManager.Settings.BaseInfo.BaseInfoData result1 = new DataManager.Settings.BaseInfo.BaseInfoData();
    	result1.mIndex = 1;
    	result1.mName = "First floor";
    	result1.mType = "TG-DECT 12345";
    	result1.mVersion = "5554";
    	result1.mIpAddress = "192.168.102.155";
    	result1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
    	result1.mOwnExtensionNumber = 22;
    	result1.mOwnName = "Sample Owner";
    	BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, result1);
    	// Record 1 is seeded, but record 0 is read. A missing record is expected to come back as a
    	// null object, not as an empty BaseInfoData.
    	DataManager.Settings.BaseInfo.BaseInfoData result2 = BaseInfoUtility.getBaseInfo(super.getContext().getContentResolver(), 0);
    	// DB項目を未設定に戻す
    	DataManager.Settings.BaseInfo.BaseInfoData backup = new DataManager.Settings.BaseInfo.BaseInfoData(); 
    	BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, backup);
    	setOutputString("testGetBaseInfo_SemiNormal_DBModifyAtNonExistRecord", "" + result1, "" + result2, super.assertEqualNull(result2));
        return;
    }
    
    /**
     * DB：準正常動作、変更後(nullデータ付)
     * <br><br>
     * 変更されたDBのnullデータを含む場合、變更対象外項目が正常に取得されることを確認する
     * 
     */
    public void testGetBaseInfo_SemiNormal_DBModifyAtIncludeNullData() {
    	DataManager.Settings.BaseInfo.BaseInfoData result1 = new DataManager.Settings.BaseInfo.BaseInfoData();
    	result1.mIndex = 1;
    	// Only mName is null. The read shows whether a null field comes back as null while the
    	// other seven fields keep their values.
    	result1.mName = null;
    	result1.mType = "TG-DECT 12345";
    	result1.mVersion = "5554";
    	result1.mIpAddress = "192.168.102.155";
    	result1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
    	result1.mOwnExtensionNumber = 22;
    	result1.mOwnName = "Sample Owner";
    	BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, result1);
    	DataManager.Settings.BaseInfo.BaseInfoData result2 = BaseInfoUtility.getBaseInfo(super.getContext().getContentResolver(), 1);
    	// DB項目を未設定に戻す
    	DataManager.Settings.BaseInfo.BaseInfoData backup = new DataManager.Settings.BaseInfo.BaseInfoData();
    	BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, backup);
    	// This is a reference comparison: it is true when both names are null. In that case mName
    	// is skipped and the remaining fields are compared one by one, because calling equals on
    	// result1's null mName would throw.
    	if(result1.mName == result2.mName){
    		if( result1.mIndex == result2.mIndex &&
    			result1.mType.equals(result2.mType) &&
    			result1.mVersion.equals(result2.mVersion) &&
    			result1.mIpAddress.equals(result2.mIpAddress) &&
    			result1.mMacAddress.equals(result2.mMacAddress) &&
    			result1.mOwnExtensionNumber == result2.mOwnExtensionNumber &&
    			result1.mOwnName.equals(result2.mOwnName)){
    			setOutputString("testGetBaseInfo_SemiNormal_DBModifyAtIncludeNullData", "" + result1, "" + result2, true );
    		} else {
    			// Reached when the names match but any other field differs, for example if the
    			// stored 22 came back as a different extension number.
    			setOutputString("testGetBaseInfo_SemiNormal_DBModifyAtIncludeNullData", "" + result1, "" + result2, false);
    		}
    	} else {
    		// If the names differ by reference (for example, a non-null name came back), the
    		// whole-object helper decides the verdict instead.
    		setOutputString("testGetBaseInfo_SemiNormal_DBModifyAtIncludeNullData", "" + result1, "" + result2, super.assertEqualBaseInfoData(result1, result2));
    	}
        return;
    }
    
    /**
     * 異常動作、変更後（ContentResolverがnull
     * <br><br>
     * 変更されたDBに対し、ContentResolverがnullの場合、nullが正常にリターンされることを確認する
     * 
     */
    public void testGetBaseInfo_Defect_DBModifyAtNormal_RefContentResolver() {
    	DataManager.Settings.BaseInfo.BaseInfoData result1 = new DataManager.Settings.BaseInfo.BaseInfoData();
    	result1.mIndex = 1;
    	result1.mName = "First floor";
    	result1.mType = "TG-DECT 12345";
    	result1.mVersion = "5554";
    	result1.mIpAddress = "192.168.102.155";
    	result1.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
    	result1.mOwnExtensionNumber = 22;
    	result1.mOwnName = "Sample Owner";
    	BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, result1);
    	// A null resolver on the read alone is expected to give a null object, even though record
    	// 1 holds data written just before.
    	DataManager.Settings.BaseInfo.BaseInfoData result2 = BaseInfoUtility.getBaseInfo(null, 1);
    	// DB項目を未設定に戻す
    	DataManager.Settings.BaseInfo.BaseInfoData backup = new DataManager.Settings.BaseInfo.BaseInfoData();
    	BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, backup);
    	setOutputString("testGetBaseInfo_Defect_DBModifyAtNormal_RefContentResolver", "" + result1, "" + result2, super.assertEqualNull(result2));
        return;
    }
    
    /**
     * DB：正常動作、未変更
     * <br><br>
     * 基本情報設定設定、既定値のDBに対し文字列情報をセットする
     * 
     */
    public void testSetString_Normal_DBInitialize() {
    	boolean result1 = true;
    	// No cleanup write follows, so name keeps "Sample User A" after this test runs.
    	boolean result2 = BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "Sample User A");
    	setOutputString("testSetString_Normal_DBInitialize", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * DB：正常動作、変更後
     * <br><br>
     * DBを変更し、その内容が正しく変更されることを確認する
     * 
     */
    public void testSetString_Normal_DBModifyAtNormal() {
    	boolean result1 = true;
    	// Name is first set to "", so the write under test changes a known value.
    	BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "");
    	boolean result2 = BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "Sample User A"); 
    	// DB項目を未設定に戻す
    	BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "");
    	setOutputString("testSetString_Normal_DBModifyAtNormal", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * DB：正常動作、nullを変更後
     * <br><br>
     * nullに変更されたDBに取得しnullが正常にセットされることを確認する
     * 
     */
    public void testSetString_Normal_DBModifyAtNull(){
    	boolean result1 = true;
    	BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "");
    	// Writing null into name is expected to succeed, the same as writing text.
    	boolean result2 = BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", null);
        // DB項目を未設定に戻す
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "");
    	setOutputString("testSetString_Normal_DBModifyAtNull", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * DB：準正常動作、変更後（存在しないカラムに対し変更）
     * <br><br>
     * 変更されたDBに存在しないカラムに対し変更した場合、falseがリターンされることを確認する
     * 
     */
    public void testSetString_SemiNormal_DBModifyAtInvalidColumn() {
        boolean result1 = false;
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "");
        // The unknown column namenone makes the write fail and return false, even though record 1
        // and the resolver are valid.
        boolean result2 = BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "namenone", "Sample User B");
        // DB項目を未設定に戻す
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "");
        setOutputString("testSetString_SemiNormal_DBModifyAtInvalidColumn", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * DB：準正常動作、null変更後
     * <br><br>
     * 変更されたDB値がNULLを変更した場合、変更に成功しtrueがリターンされることを確認する
     * 
     */
    public void testSetString_Normal_DBModifyAtNormalFromNull() {
        boolean result1 = true;
        // Seeds name with null first, so the write under test replaces a stored null.
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", null);
        boolean result2 = BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "Sample User B");
        // DB項目を未設定に戻す
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "");
        setOutputString("testSetString_Normal_DBModifyAtNormalFromNull", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * DB：準正常動作、変更後（存在しないレコードに対し変更）
     * <br><br>
     * 変更されたDBに存在しないRecが変更された場合、falseがリターンされることを確認する
     * 
     */
    public void testSetString_SemiNormal_DBModifyAtNonExistRecord() {
        boolean result1 = false;
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "");
        // Record id 0 counts as a missing record, so the write is expected to return false rather
        // than create a row.
        boolean result2 = BaseInfoUtility.setString(super.getContext().getContentResolver(), 0, "name", "Sample User B");
        // DB項目を未設定に戻す
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "");
        setOutputString("testSetString_SemiNormal_DBModifyAtNonExistRecord", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * 異常動作、変更後（ContentResolverがnull
     * <br><br>
     * 変更されたDBに対し、ContentResolverがnullの場合、falseが正常にリターンされることを確認する
     * 
     */
    public void testSetString_Defect_DBModifyAtRefColumnNull() {
        boolean result1 = false;
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "");
        // The resolver is null while the key "name" and record id 1 are valid, so false can only
        // come from the missing resolver.
        boolean result2 = BaseInfoUtility.setString(null, 1, "name", "Sample User B");
        // DB項目を未設定に戻す
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "");
        setOutputString("testSetString_Defect_DBModifyAtRefColumnNull", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * 異常動作、変更後（KEYがnull
     * <br><br>
     * 変更されたDBに対し、KEYがnullの場合、falseが正常にリターンされることを確認する
     * 
     */
    public void testSetString_Defect_DBModifyAtRefContentResolverl() {
        boolean result1 = false;
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "");
        // The key is null while the resolver and record id are valid, so false comes from the
        // missing column key.
        boolean result2 = BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, null, "Sample User B");
        // DB項目を未設定に戻す
        BaseInfoUtility.setString(super.getContext().getContentResolver(), 1, "name", "");
        setOutputString("testSetString_Defect_DBModifyAtRefContentResolverl", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * DB：正常動作、未変更
     * <br><br>
     * 基本情報設定設定、既定値のDBに対し整数値をセットする
     * 
     */
    public void testSetInt_Normal_DBInitialize() {
    	boolean result1 = true;
    	// No cleanup write follows, so ownextensionnumber keeps 1 after this test, not the default
    	// 21.
    	boolean result2 = BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 1);
    	setOutputString("testSetInt_Normal_DBInitialize", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * DB：正常動作、変更後
     * <br><br>
     * DBを変更し、その内容が正しくセットされることを確認する
     * 
     */
    public void testSetInt_Normal_DBModifyAtNormal() {
    	boolean result1 = true;
    	BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 1);
    	// The same value 1 is written twice. The second write is expected to return true, so
    	// success must not depend on the value actually changing.
    	boolean result2 = BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 1); 
    	// DB項目を未設定に戻す
    	BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 21);
    	setOutputString("testSetInt_Normal_DBModifyAtNormal", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * DB：正常動作、nullを変更後
     * <br><br>
     * nullに変更されたDBに取得し-1が正常にセットされることを確認する
     * 
     */
    public void testSetInt_Normal_DBModifyAtNull(){
    	boolean result1 = true;
    	BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 1);
    	// -1 is written as an ordinary value and is expected to succeed, even though getInt
    	// returns -1 as its failure result.
    	boolean result2 = BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", -1);
        // DB項目を未設定に戻す
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 21);
    	setOutputString("testSetInt_Normal_DBModifyAtNull", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * DB：準正常動作、null変更後
     * <br><br>
     * 変更されたDB値がNULLを変更した場合、変更に成功しtrueがリターンされることを確認する
     * 
     */
    public void testSetInt_Normal_DBModifyAtNormalFromNull() {
        boolean result1 = true;
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", -1);
        // Replaces the -1 seeded above with 0. The write is expected to succeed whatever value it
        // replaces.
        boolean result2 = BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 0);
        // DB項目を未設定に戻す
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 21);
        setOutputString("testSetInt_Normal_DBModifyAtNormalFromNull", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * DB：準正常動作、変更後（存在しないレコードに対し変更）
     * <br><br>
     * 変更されたDBに存在しないRecが変更された場合、falseがリターンされることを確認する
     * 
     */
    public void testSetInt_SemiNormal_DBModifyAtNonExistRecord1() {
        boolean result1 = false;
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 1);
        // Record id 0 counts as missing, so writing 0 there is expected to return false.
        boolean result2 = BaseInfoUtility.setInt(super.getContext().getContentResolver(), 0, "ownextensionnumber", 0);
        // DB項目を未設定に戻す
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 21);
        setOutputString("testSetInt_SemiNormal_DBModifyAtNonExistRecord1", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * 異常動作、変更後（ContentResolverがnull
     * <br><br>
     * 変更されたDBに対し、ContentResolverがnullの場合、falseが正常にリターンされることを確認する
     * 
     */
    public void testSetInt_Defect_DBModifyAtRefColumnNull() {
        boolean result1 = false;
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 1);
        // Passes a null resolver with a valid column and record id. Cleanup then uses the real
        // resolver to write back 21.
        boolean result2 = BaseInfoUtility.setInt(null, 1, "ownextensionnumber", 0);
        // DB項目を未設定に戻す
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 21);
        setOutputString("testSetInt_Defect_DBModifyAtRefColumnNull", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * 異常動作、変更後（KEYがnull
     * <br><br>
     * 変更されたDBに対し、KEYがnullの場合、falseが正常にリターンされることを確認する
     * 
     */
    public void testSetInt_Defect_DBModifyAtRefContentResolverl() {
        boolean result1 = false;
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 21);
        // The seed above already wrote the default 21. The write under test uses a null column key
        // and is expected to return false.
        boolean result2 = BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, null, 0);
        // DB項目を未設定に戻す
        BaseInfoUtility.setInt(super.getContext().getContentResolver(), 1, "ownextensionnumber", 21);
        setOutputString("testSetInt_Defect_DBModifyAtRefContentResolverl", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * DB：正常動作、未変更
     * <br><br>
     * 基本情報設定設定、既定値のDBに対し基本情報をセットする
     * 
     */
    public void testSetBaseInfo_Normal_DBInitialize() {
    	boolean result1 = true;
    	DataManager.Settings.BaseInfo.BaseInfoData des = new DataManager.Settings.BaseInfo.BaseInfoData();
    	des.mIndex = 1;
    	des.mName = "First floor";
    	des.mType = "TG-DECT 12345";
    	des.mVersion = "5554";
    	des.mIpAddress = "192.168.102.155";
    	des.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
    	des.mOwnExtensionNumber = 22;
    	des.mOwnName = "Sample User A";
    	// No cleanup write follows, so record 1 keeps these values after this test instead of a
    	// default BaseInfoData.
    	boolean result2 = BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, des);
    	setOutputString("testSetBaseInfo_Normal_DBInitialize", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * DB：正常動作、変更後
     * <br><br>
     * DBが更新されることを確認する
     * 
     */
    public void testSetBaseInfo_Normal_DBModifyAtNormal() {
    	boolean result1 = true;
    	DataManager.Settings.BaseInfo.BaseInfoData des = new DataManager.Settings.BaseInfo.BaseInfoData();
    	des.mIndex = 1;
    	des.mName = "First floor";
    	des.mType = "TG-DECT 12345";
    	des.mVersion = "5554";
    	des.mIpAddress = "192.168.102.155";
    	des.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
    	des.mOwnExtensionNumber = 22;
    	des.mOwnName = "Sample User A";
    	// The first write fills the record. Only mName changes before the second write, so the
    	// call under test updates a record that already holds data.
    	BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, des);
    	des.mName = "Sample User B";
    	// The same des object is passed both times; its mName now holds "Sample User B" for this
    	// write.
    	boolean result2 = BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, des);
    	// DB項目を未設定に戻す
    	DataManager.Settings.BaseInfo.BaseInfoData backup = new DataManager.Settings.BaseInfo.BaseInfoData(); 
    	BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, backup);
    	setOutputString("testSetBaseInfo_Normal_DBModifyAtNormal", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * DB：準正常動作、変更後（存在しないレコードに対し変更）
     * <br><br>
     * 変更されたDBに存在しないRecが変更された場合、Setに失敗しfalseがリターンされることを確認する
     * 
     */
    public void testSetBaseInfo_SemiNormal_DBModifyAtNonExistRecord() {
        boolean result1 = false;
    	DataManager.Settings.BaseInfo.BaseInfoData des = new DataManager.Settings.BaseInfo.BaseInfoData();
    	des.mIndex = 1;
    	des.mName = "First floor";
    	des.mType = "TG-DECT 12345";
    	des.mVersion = "5554";
    	des.mIpAddress = "192.168.102.155";
    	des.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
    	des.mOwnExtensionNumber = 22;
    	des.mOwnName = "Sample User A";
    	BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, des);
    	des.mName = "Sample User B";
    	// The same data aimed at record 0 is expected to fail with false, while record 1 keeps the
    	// values written just before.
    	boolean result2 = BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 0, des);
    	// DB項目を未設定に戻す
    	DataManager.Settings.BaseInfo.BaseInfoData backup = new DataManager.Settings.BaseInfo.BaseInfoData(); 
    	BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, backup);
        setOutputString("testSetBaseInfo_SemiNormal_DBModifyAtNonExistRecord", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * DB：準正常動作、変更後
     * <br><br>
     * 変更されたDBの各項目が正常に更新されることを確認する
     * 
     */
    public void testSetBaseInfo_SemiNormal_DBModifyAtIncludeNullData() {
    	boolean result1 = true;
    	DataManager.Settings.BaseInfo.BaseInfoData des = new DataManager.Settings.BaseInfo.BaseInfoData();
    	des.mIndex = 1;
    	des.mName = "First floor";
    	des.mType = "TG-DECT 12345";
    	des.mVersion = "5554";
    	des.mIpAddress = "192.168.102.155";
    	des.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
    	des.mOwnExtensionNumber = 22;
    	des.mOwnName = "Sample User A";
    	BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, des);
    	des.mName = "Sample User B";
    	// Every field of des is non-null here, so this write is a plain update of mName from
    	// "First floor" to "Sample User B".
    	boolean result2 = BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, des);
    	// DB項目を未設定に戻す
    	DataManager.Settings.BaseInfo.BaseInfoData backup = new DataManager.Settings.BaseInfo.BaseInfoData(); 
    	BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, backup);
    	setOutputString("testSetBaseInfo_SemiNormal_DBModifyAtIncludeNullData", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * 異常動作、変更後（ContentResolverがnull
     * <br><br>
     * 変更されたDBに対し、ContentResolverがnullの場合、falseが正常にリターンされることを確認する
     * 
     */
    public void testSetBaseInfo_Defect_DBModifyAtNormal_RefContentResolver() {
    	boolean result1 = false;
    	DataManager.Settings.BaseInfo.BaseInfoData des = new DataManager.Settings.BaseInfo.BaseInfoData();
    	des.mIndex = 1;
    	des.mName = "First floor";
    	des.mType = "TG-DECT 12345";
    	des.mVersion = "5554";
    	des.mIpAddress = "192.168.102.155";
    	des.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
    	des.mOwnExtensionNumber = 22;
    	des.mOwnName = "Sample User A";
    	BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, des);
    	des.mName = "Sample User B";
    	// A null resolver with valid data and record id is expected to return false. Record 1 then
    	// still holds the first write until cleanup.
    	boolean result2 = BaseInfoUtility.setBaseInfo(null, 1, des);
    	// DB項目を未設定に戻す
    	DataManager.Settings.BaseInfo.BaseInfoData backup = new DataManager.Settings.BaseInfo.BaseInfoData(); 
    	BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, backup);
        setOutputString("testSetBaseInfo_Defect_DBModifyAtNormal_RefContentResolver", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
    
    /**
     * 異常動作、変更後（ModifyDataがnull
     * <br><br>
     * 変更データがnull時、falseが正常にリターンされることを確認する
     * 
     */
    public void testSetBaseInfo_Defect_DBModifyAtNormal_ModifyDataNull() {
    	boolean result1 = false;
    	DataManager.Settings.BaseInfo.BaseInfoData des = new DataManager.Settings.BaseInfo.BaseInfoData();
    	des.mIndex = 1;
    	des.mName = "First floor";
    	des.mType = "TG-DECT 12345";
    	des.mVersion = "5554";
    	des.mIpAddress = "192.168.102.155";
    	des.mMacAddress = "FF:FF:FF:FF:FF:FF:FF:FF";
    	des.mOwnExtensionNumber = 22;
    	des.mOwnName = "Sample User A";
    	BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, des);
    	des.mName = "Sample User B";
    	// A null data object with a valid resolver and record id 1 is expected to return false.
    	boolean result2 =BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, null);
    	// DB項目を未設定に戻す
    	DataManager.Settings.BaseInfo.BaseInfoData backup = new DataManager.Settings.BaseInfo.BaseInfoData(); 
    	// Cleanup runs whatever the write under test returned, so record 1 is reset even when the
    	// null-data call succeeds.
    	BaseInfoUtility.setBaseInfo(super.getContext().getContentResolver(), 1, backup);
        setOutputString("testSetBaseInfo_Defect_DBModifyAtNormal_ModifyDataNull", "" + result1, "" + result2, super.assertEqualBoolean(result1, result2));
        return;
    }
}
