/*
 * Exercises GeneralSettingsUtility's typed getters and setters for strings, ints and Uris against
 * settings reached through the context's ContentResolver. Nearly every case follows the same
 * steps: write a known value, make the call under test, write the setting's default back, then
 * record the case name, expected value, actual value and a comparison result through
 * setOutputString. The settings persist between cases, so they share state. The DBInitialize cases
 * read a value without writing first, so they only see the default if every earlier case restored
 * its setting. Cases are named by method, then Normal, SemiNormal or Defect, then the store's
 * state and the kind of bad input.
 */
package com.zennolor.psn.android.hmdect.datamanager.test;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.zennolor.psn.android.hmdect.datamanager.log.Logger;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;

/**
 * Each public test method takes no arguments and returns nothing. Pass or fail is reported through
 * setOutputString and the assertEqual helpers of UtilityTest, not by a return value.
 */
public class GeneralSettingsUtilityTest extends UtilityTest {
    
    /**
     * Used only by the Logger.e calls in the null-resolver getUri case, to tag which exception
     * type was caught.
     */
    private static final String LOG_TAG = "GeneralSettingsUtilityTest";
    
    /**
     * The context is handed to the base class through setContext. The cases later get a context
     * back through getContext() or the mContext field and call getContentResolver() on it, so this
     * constructor must receive a usable context before any case runs.
     */
    public GeneralSettingsUtilityTest(Context context) { 
        super.setContext(context);  
    }
    
    /*******************************************************************************
     *                                                                             *
     *          Normal,   DB Initialize                                            *
     *                                                                             *
     ******************************************************************************/
    public void testGetString_Normal_DBInitialize() {
        
        // The empty string is the starting value of areacode that this case assumes. Each string
        // case writes "" back to areacode after its call, so this read sees "" only if those
        // restores have run.
        String expectedValue = "";
        // Overwritten by the getString call below, so the null start value never reaches the
        // comparison.
        String actualValue = null;
        
        // No write comes first, so the result reflects whatever areacode holds when this case
        // starts.
        actualValue = GeneralSettingsUtility.getString(getContext().getContentResolver(), "areacode");
        // The comparison result goes in as an argument next to both values, so the outcome is
        // recorded alongside what was expected and what came back.
        setOutputString("testGetString_Normal_DBInitialize", expectedValue, actualValue, assertEqualString(expectedValue, actualValue));
    }
    
    /*******************************************************************************
     *                                                                             *
     *          Normal,   DB Modify                                                *
     *                                                                             *
     ******************************************************************************/
    public void testGetString_Normal_DBModifyAtNormal() {

        // In Java this literal is the four characters D, quote, quote, E. The round trip therefore
        // checks that embedded double-quote characters come back unchanged.
        String expectedValue = "D\"\"E";
        String actualValue = null;
        
        // The write must happen before the read so that the read sees this value and not the
        // default.
        GeneralSettingsUtility.setString(getContext().getContentResolver(), "areacode", expectedValue);
        // Reading between the write and the restore is what makes the comparison meaningful.
        // Moving it after the next line would return "" and fail the case.
        actualValue = GeneralSettingsUtility.getString(getContext().getContentResolver(), "areacode");
        // The default is restored before the result is recorded, so later cases that read the
        // initial value still see "".
        GeneralSettingsUtility.setString(getContext().getContentResolver(), "areacode", "");
        // assertEqualString compares the literal written above with what getString returned, so
        // any change in quoting or escaping inside the store shows up here.
        setOutputString("testGetString_Normal_DBModifyAtNormal", expectedValue, actualValue, assertEqualString(expectedValue, actualValue));
    }
    
    /*******************************************************************************
     *                                                                             *
     *          (boundary value)    
     *          Normal,   DB Modify                                                *
     *                                                                             *
     ******************************************************************************/
    public void testGetString_Normal_DBModifyAtNormalMaxLength() {

        // The loops append the literal 100 * 10 = 1000 times, so the stored length is 1000 times
        // the literal's length. Nothing is compared here. The case only shows that writing and
        // reading a value this long return without an exception. This case writes the empty string
        // back to areacode afterwards.
        String modifyValue = "";
        
        // The outer loop runs 100 times and the inner loop 10 times, for 1000 concatenations in
        // all. Each concatenation copies the growing string, so the cost rises with the square of
        // the final length.
        for(int i=0; i<100; i++) {
            for(int j=0; j<10; j++) {
                modifyValue += "0123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789";
            }
        }
        
        // This single write stores the whole concatenated value. If setString throws on it, the
        // read and the restore below are skipped, and areacode keeps whatever was stored last.
        GeneralSettingsUtility.setString(getContext().getContentResolver(), "areacode", modifyValue);
        // Boundary-Value Test
        GeneralSettingsUtility.getString(getContext().getContentResolver(), "areacode");
        // Writes "" back so that the long value does not leak into later areacode cases.
        GeneralSettingsUtility.setString(getContext().getContentResolver(), "areacode", "");
    }
    
    /*******************************************************************************
     *                                                                             *
     *          SemiNormal,   DB Modify at null                                    *
     *                                                                             *
     ******************************************************************************/
    public void testGetString_SemiNormal_DBModifyAtNull() {

        // The case expects getString to return null after null has been stored, not the empty
        // string.
        String expectedValue = null;
        // Starts as "" so that, for display, the starting value differs from the expected null.
        // The getString call below replaces it in any case.
        String actualValue = "";
        
        // null is passed as the value, and the case does not check setString's boolean result
        // here. Only the read-back is compared.
        GeneralSettingsUtility.setString(getContext().getContentResolver(), "areacode", expectedValue);
        // Reads the same key that was just set to null, before the restore puts "" back.
        actualValue = GeneralSettingsUtility.getString(getContext().getContentResolver(), "areacode");
        GeneralSettingsUtility.setString(getContext().getContentResolver(), "areacode", "");
        // assertEqualNull takes only the actual value. expectedValue is passed to setOutputString
        // just so the report shows what was expected.
        setOutputString("testGetString_SemiNormal_DBModifyAtNull", expectedValue, actualValue, assertEqualNull(actualValue));
    }
    
    /*******************************************************************************
     *                                                                             *
     *          Defect,   DB Exist at Normal,   Reference non-exist column         *
     *                                                                             *
     ******************************************************************************/
    public void testGetString_Defect_DBModifyAtNormal_RefNonExistColumn() {

        // The case expects null when the key does not match any setting.
        String expectedValue = null;
        String actualValue = null;
        
        // A real value is stored under the valid key first. A correct read of areacode would then
        // be non-null, so a null result can only come from the unknown key.
        GeneralSettingsUtility.setString(getContext().getContentResolver(), "areacode", "DE");
        // "areacodenone" differs from the valid key only by its suffix. The case expects getString
        // to return null for it rather than the value stored under areacode.
        actualValue = GeneralSettingsUtility.getString(getContext().getContentResolver(), "areacodenone");
        // Restores areacode even though the read used a different key, because the write two lines
        // up changed areacode.
        GeneralSettingsUtility.setString(getContext().getContentResolver(), "areacode", "");
        setOutputString("testGetString_Defect_DBModifyAtNormal_RefNonExistColumn", expectedValue, actualValue, assertEqualNull(actualValue));
    }

    /*******************************************************************************
     *                                                                             *
     *          Defect,   DB Exist at Normal,   Null content resolver              *
     *                                                                             *
     ******************************************************************************/
    public void testGetString_Defect_DBModifyAtNormal_RefContentResolver() {

        // The case expects a null ContentResolver to produce a null result.
        String expectedValue = null;
        String actualValue = null;
        
        // Stores a non-empty value first, so a null result cannot be explained by an empty stored
        // value.
        GeneralSettingsUtility.setString(getContext().getContentResolver(), "areacode", "DE");
        // getString is expected to return null here rather than throw. If it threw, the restore
        // and the recording below would both be skipped and areacode would stay at DE.
        actualValue = GeneralSettingsUtility.getString(null, "areacode");
        GeneralSettingsUtility.setString(getContext().getContentResolver(), "areacode", "");
        // Uses assertEqualNull on the actual value, as in the other null-expecting string cases.
        setOutputString("testGetString_Defect_DBModifyAtNormal_RefContentResolver", expectedValue, actualValue, assertEqualNull(actualValue));
    }

    /*******************************************************************************
     *                                                                             *
     *          Defect,   DB Exist at Normal,   Reference null column              *
     *                                                                             *
     ******************************************************************************/
    public void testGetString_Defect_DBModifyAtNormal_RefColumnNull() {

        // A null key is expected to give a null result, just like an unknown key or a null
        // resolver.
        String expectedValue = null;
        String actualValue = null;
        
        // DE is written under the valid key so that the null result can only come from the null
        // key passed below.
        GeneralSettingsUtility.setString(getContext().getContentResolver(), "areacode", "DE");
        // Passes null as the key. As with the null resolver, an exception here would skip the
        // restore, leaving areacode at DE for the next case.
        actualValue = GeneralSettingsUtility.getString(getContext().getContentResolver(), null);
        GeneralSettingsUtility.setString(getContext().getContentResolver(), "areacode", "");
        setOutputString("testGetString_Defect_DBModifyAtNormal_RefColumnNull", expectedValue, actualValue, assertEqualNull(actualValue));
    }

    public void testGetInt_Normal_DBInitialize() {
        
        // Integer.parseInt("4") is just 4, the starting earspeakervolume this case assumes. Each
        // earspeakervolume case writes 4 back after its call.
        int expectedValue = Integer.parseInt("4");
        int actualValue = -1;
        
        // Reads without writing first, so the result depends on earlier cases having restored
        // earspeakervolume to 4.
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "earspeakervolume");
        // Adding "" turns each int into a String for setOutputString. assertEqualInt compares the
        // ints themselves.
        setOutputString("testGetInt_Normal_DBInitialize", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBModifyAtNormal() {

        // 6 differs from the default 4, so a getInt that ignored the write and returned the
        // default would fail.
        int expectedValue = 6;
        int actualValue = -1;
        
        // Write, read, restore, in that order. Reading after the restore would return 4 and fail
        // the case.
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "earspeakervolume", expectedValue);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "earspeakervolume");
        // Restores the default before recording, so testGetInt_Normal_DBInitialize still sees 4
        // whatever order the cases run in.
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "earspeakervolume", 
                Integer.parseInt("4"));
        setOutputString("testGetInt_Normal_DBModifyAtNormal", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_SemiNormal_DBModifyAtNull() {

        // The case expects getInt to return -1 when the stored value is null. The unknown-key,
        // null-resolver and null-key cases expect -1 too, so a -1 result alone does not show which
        // path was taken.
        int expectedValue = -1;
        // Starts equal to the expected value, but the getInt call overwrites it before the
        // comparison, so the start value cannot make the case pass on its own.
        int actualValue = -1;
        
        // null is written to an int setting through setString, since the int setter is always
        // called here with a number.
        GeneralSettingsUtility.setString(getContext().getContentResolver(), "earspeakervolume", null);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "earspeakervolume");
        // Writes 4 back through setInt, replacing the null stored above.
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "earspeakervolume", 
                Integer.parseInt("4"));
        setOutputString("testGetInt_SemiNormal_DBModifyAtNull", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_SemiNormal_DBModifyAtInvalidData() {

        // -100 is outside any range the other earspeakervolume cases use. The case expects getInt
        // to return it unchanged, so no range check or clamping on read is expected.
        int expectedValue = -100;
        int actualValue = -1;
        
        // setInt is given the negative value directly. Its boolean result is not checked in this
        // case.
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "earspeakervolume", expectedValue);
        // Reads back the value written just above, before the restore puts 4 back.
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "earspeakervolume");
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "earspeakervolume", 
                Integer.parseInt("4"));
        setOutputString("testGetInt_SemiNormal_DBModifyAtInvalidData", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }
    
    /*******************************************************************************
     *                                                                             *
     *          Defect,   DB Exist at Normal,   Reference non-exist column         *
     *                                                                             *
     ******************************************************************************/
    public void testGetInt_Defect_DBModifyAtNormal_RefNonExistColumn() {

        // -1 is the value expected for an unknown key, the same value used for a stored null.
        int expectedValue = -1;
        int actualValue = -1;
        
        // Sets the real key to 6, so a lookup that fell back to the valid key would return 6, not
        // -1.
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "earspeakervolume", 
                6);
        // Reads with "earspeakervolumenone", a key the case treats as unknown.
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "earspeakervolumenone");
        // Restores earspeakervolume because the write above changed it, even though the read used
        // another key.
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "earspeakervolume", 
                Integer.parseInt("4"));
        setOutputString("testGetInt_Defect_DBModifyAtNormal_RefNonExistColumn", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }
    /*******************************************************************************
     *                                                                             *
     *          Defect,   DB Exist at Normal,   Null content resolver              *
     *                                                                             *
     ******************************************************************************/
    public void testGetInt_Defect_DBModifyAtNormal_RefContentResolver() {

        // A null resolver is expected to give -1.
        int expectedValue = -1;
        int actualValue = -1;
        
        // Sets earspeakervolume to 6 first, as in the unknown-key case, so a result of 6 or 4
        // would show the lookup had reached the store.
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "earspeakervolume", 
                6);
        // getInt is expected to return -1 rather than throw. If it threw, the restore and
        // recording would be skipped and the volume would stay at 6.
        actualValue = GeneralSettingsUtility.getInt(null, "earspeakervolume");
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "earspeakervolume", 
                Integer.parseInt("4"));
        setOutputString("testGetInt_Defect_DBModifyAtNormal_RefContentResolver", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    /*******************************************************************************
     *                                                                             *
     *          Defect,   DB Exist at Normal,   Reference null column              *
     *                                                                             *
     ******************************************************************************/
    public void testGetInt_Defect_DBModifyAtNormal_RefColumnNull() {

        // A null key is expected to give -1.
        int expectedValue = -1;
        int actualValue = -1;
        
        // Stores 6 first, so a null key that fell back to earspeakervolume would produce 6 and
        // fail the case.
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "earspeakervolume", 
                6);
        // Passes null as the key. The case expects -1 and no exception.
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), null);
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "earspeakervolume", 
                Integer.parseInt("4"));
        setOutputString("testGetInt_Defect_DBModifyAtNormal_RefColumnNull", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBInitialize_SpeakerVolume() {

        // speakervolume is expected to start at 4, the same default as earspeakervolume.
        int expectedValue = Integer.parseInt("4");
        int actualValue = -1;

        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "speakervolume");
        setOutputString("testGetInt_Normal_DBInitialize_SpeakerVolume", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBModifyAtNormal_SpeakerVolume() {
        
        // Writes 6 and expects 6 back, then restores 4. This is the same pattern as the
        // earspeakervolume modify case, applied to another key.
        int expectedValue = 6;
        int actualValue = -1;
        
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "speakervolume", expectedValue);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "speakervolume");
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "speakervolume", 
                Integer.parseInt("4"));
        setOutputString("testGetInt_Normal_DBModifyAtNormal_SpeakerVolume", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBInitialize_WiredHeadsetVolume() {
        
        // wiredheadsetvolume is expected to start at 4.
        int expectedValue = Integer.parseInt("4");
        int actualValue = -1;

        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "wiredheadsetvolume");
        setOutputString("testGetInt_Normal_DBInitialize_WiredHeadsetVolume", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBModifyAtNormal_WiredHeadsetVolume() {
        
        // 6 is written and read back, then 4 is written back so the initialize case for this key
        // still holds.
        int expectedValue = 6;
        int actualValue = -1;

        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "wiredheadsetvolume", expectedValue);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "wiredheadsetvolume");
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "wiredheadsetvolume", 
                Integer.parseInt("4"));
        setOutputString("testGetInt_Normal_DBModifyAtNormal_WiredHeadsetVolume", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBInitialize_BluetoothHeadsetVolume() {

        // bluetoothheadsetvolume is expected to start at 7, unlike the other volume keys, which
        // start at 4.
        int expectedValue = Integer.parseInt("7");
        int actualValue = -1;

        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "bluetoothheadsetvolume");
        setOutputString("testGetInt_Normal_DBInitialize_BluetoothHeadsetVolume", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBModifyAtNormal_BluetoothHeadsetVolume() {
        
        // 6 is written here, and 7 is written back afterward, matching the default this key's
        // initialize case expects.
        int expectedValue = 6;
        int actualValue = -1;

        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "bluetoothheadsetvolume", expectedValue);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "bluetoothheadsetvolume");
        // Restores 7, not 4, because this key's default differs from the other volume keys.
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "bluetoothheadsetvolume", Integer.parseInt("7"));
        setOutputString("testGetInt_Normal_DBModifyAtNormal_BluetoothHeadsetVolume", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBInitialize_IncomingNotifyEnabled() {

        // incomingnotifyenabled is expected to start at 1.
        int expectedValue = Integer.parseInt("1");
        int actualValue = -1;

        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "incomingnotifyenabled");
        setOutputString("testGetInt_Normal_DBInitialize_IncomingNotifyEnabled", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBModifyAtNormal_IncomingNotifyEnabled() {
        
        // Writes 0, the opposite of the default, so a read that ignored the write would return 1
        // and fail.
        int expectedValue = 0;
        int actualValue = -1;

        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "incomingnotifyenabled", expectedValue);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "incomingnotifyenabled");
        // Puts 1 back so the initialize case for this key still sees its default.
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "incomingnotifyenabled", Integer.parseInt("1"));
        setOutputString("testGetInt_Normal_DBModifyAtNormal_IncomingNotifyEnabled", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBInitialize_SmsNotifyEnabled() {

        // smsnotifyenabled is expected to start at 1.
        int expectedValue = Integer.parseInt("1");
        int actualValue = -1;

        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "smsnotifyenabled");
        setOutputString("testGetInt_Normal_DBInitialize_SmsNotifyEnabled", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBModifyAtNormal_SmsNotifyEnabled() {
        
        // The same 0-then-restore-1 pattern as incomingnotifyenabled.
        int expectedValue = 0;
        int actualValue = -1;

        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "smsnotifyenabled", expectedValue);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "smsnotifyenabled");
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "smsnotifyenabled", Integer.parseInt("1"));
        setOutputString("testGetInt_Normal_DBModifyAtNormal_SmsNotifyEnabled", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));        
    }

    public void testGetInt_Normal_DBInitialize_SmsFromNotifyEnabled() {

        // smsfromnotifyenabled is expected to start at 1.
        int expectedValue = Integer.parseInt("1");
        int actualValue = -1;

        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "smsfromnotifyenabled");
        setOutputString("testGetInt_Normal_DBInitialize_SmsFromNotifyEnabled", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBModifyAtNormal_SmsFromNotifyEnabled() {
        
        // Writes 0, reads it back, then restores 1 before recording.
        int expectedValue = 0;
        int actualValue = -1;

        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "smsfromnotifyenabled", expectedValue);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "smsfromnotifyenabled");
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "smsfromnotifyenabled", Integer.parseInt("1"));
        setOutputString("testGetInt_Normal_DBModifyAtNormal_SmsFromNotifyEnabled", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }


    public void testGetInt_Normal_DBInitialize_GmailNotifyEnabled() {
        
        // gmailnotifyenabled is expected to start at 1.
        int expectedValue = Integer.parseInt("1");
        int actualValue = -1;

        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "gmailnotifyenabled");
        setOutputString("testGetInt_Normal_DBInitialize_GmailNotifyEnabled", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBModifyAtNormal_GmailNotifyEnabled() {
        
        // Writes 0 and restores 1, so the default-reading case for this key is not disturbed.
        int expectedValue = 0;
        int actualValue = -1;

        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "gmailnotifyenabled", expectedValue);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "gmailnotifyenabled");
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "gmailnotifyenabled", Integer.parseInt("1"));
        setOutputString("testGetInt_Normal_DBModifyAtNormal_GmailNotifyEnabled", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBInitialize_MissedCallDisplayEnabled() {

        // missedcalldisplayenabled is expected to start at 1.
        int expectedValue = Integer.parseInt("1");
        int actualValue = -1;

        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "missedcalldisplayenabled");
        setOutputString("testGetInt_Normal_DBInitialize_MissedCallDisplayEnabled", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBModifyAtNormal_MissedCallDisplayEnabled() {
        
        // Writes 0 and expects 0 back, then restores 1.
        int expectedValue = 0;
        int actualValue = -1;

        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "missedcalldisplayenabled", expectedValue);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "missedcalldisplayenabled");
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "missedcalldisplayenabled", Integer.parseInt("1"));
        setOutputString("testGetInt_Normal_DBModifyAtNormal_MissedCallDisplayEnabled", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBInitialize_TamDisplayEnabled() {
        
        // tamdisplayenabled is expected to start at 1.
        int expectedValue = Integer.parseInt("1");
        int actualValue = -1;

        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "tamdisplayenabled");
        setOutputString("testGetInt_Normal_DBInitialize_TamDisplayEnabled", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBModifyAtNormal_TamDisplayEnabled() {
        
        // The same write-0, read, restore-1 sequence as the other flag keys.
        int expectedValue = 0;
        int actualValue = -1;

        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "tamdisplayenabled", expectedValue);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "tamdisplayenabled");
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "tamdisplayenabled", Integer.parseInt("1"));
        setOutputString("testGetInt_Normal_DBModifyAtNormal_TamDisplayEnabled", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBInitialize_VoiceMailDisplay() {

        // voicemaildisplay is expected to start at 1.
        int expectedValue = Integer.parseInt("1");
        int actualValue = -1;

        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "voicemaildisplay");
        setOutputString("testGetInt_Normal_DBInitialize_VoiceMailDisplay", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBModifyAtNormal_VoiceMailDisplay() {
        
        // Writes 0, reads it back, then restores 1.
        int expectedValue = 0;
        int actualValue = -1;

        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "voicemaildisplay", expectedValue);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "voicemaildisplay");
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "voicemaildisplay", Integer.parseInt("1"));
        setOutputString("testGetInt_Normal_DBModifyAtNormal_VoiceMailDisplay", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBInitialize_ApplicationAutoBootEnabled() {
        
        // applicationautobootenabled is expected to start at 1.
        int expectedValue = Integer.parseInt("1");
        int actualValue = -1;

        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "applicationautobootenabled");
        setOutputString("testGetInt_Normal_DBInitialize_ApplicationAutoBootEnabled", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBModifyAtNormal_ApplicationAutoBootEnabled() {
        
        // Writes 0 and restores 1 after reading.
        int expectedValue = 0;
        int actualValue = -1;

        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "applicationautobootenabled", expectedValue);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "applicationautobootenabled");
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "applicationautobootenabled", Integer.parseInt("1"));
        setOutputString("testGetInt_Normal_DBModifyAtNormal_ApplicationAutoBootEnabled", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }


    public void testGetInt_Normal_DBInitialize_WifiTalkAbortExec() {

        // wifitalkabortexec is expected to start at 0, unlike the flag keys above, which start at
        // 1.
        int expectedValue = Integer.parseInt("0");
        int actualValue = -1;

        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "wifitalkabortexec");
        setOutputString("testGetInt_Normal_DBInitialize_WifiTalkAbortExec", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBModifyAtNormal_WifiTalkAbortExec() {

        // Because the default here is 0, the case writes 1 so that the written value differs from
        // the default, then restores 0.
        int expectedValue = 1;
        int actualValue = -1;

        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "wifitalkabortexec", expectedValue);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "wifitalkabortexec");
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "wifitalkabortexec", Integer.parseInt("0"));
        setOutputString("testGetInt_Normal_DBModifyAtNormal_WifiTalkAbortExec", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBInitialize_ConnectNewAPExec() {

        // connectnewapexec is expected to start at 1.
        int expectedValue = Integer.parseInt("1");
        int actualValue = -1;

        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "connectnewapexec");
        setOutputString("testGetInt_Normal_DBInitialize_ConnectNewAPExec", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBModifyAtNormal_ConnectNewAPExec() {

        // Writes 0, reads it back, and restores 1.
        int expectedValue = 0;
        int actualValue = -1;

        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "connectnewapexec", expectedValue);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "connectnewapexec");
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "connectnewapexec", Integer.parseInt("1"));
        setOutputString("testGetInt_Normal_DBModifyAtNormal_ConnectNewAPExec", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBInitialize_VoiceQualityAlarmEnabled() {

        // voicequalityalarmenabled is expected to start at 0.
        int expectedValue = Integer.parseInt("0");
        int actualValue = -1;

        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "voicequalityalarmenabled");
        setOutputString("testGetInt_Normal_DBInitialize_VoiceQualityAlarmEnabled", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBModifyAtNormal_VoiceQualityAlarmEnabled() {

        // Writes 1, the opposite of its default 0, then restores 0.
        int expectedValue = 1;
        int actualValue = -1;

        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "voicequalityalarmenabled", expectedValue);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "voicequalityalarmenabled");
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "voicequalityalarmenabled", Integer.parseInt("0"));
        setOutputString("testGetInt_Normal_DBModifyAtNormal_VoiceQualityAlarmEnabled", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }


    public void testGetInt_Normal_DBInitialize_UserSelectedBaseNumber() {

        // The expected default comes from a String constant in
        // DataManager.Settings.GeneralSettings, parsed to int. If that constant were not numeric,
        // parseInt would throw NumberFormatException before any read took place.
        int expectedValue = Integer.parseInt(DataManager.Settings.GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE);
        int actualValue = -1;

        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "userselectedbasenumber");
        setOutputString("testGetInt_Normal_DBInitialize_UserSelectedBaseNumber", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBModifyAtNormal_UserSelectedBaseNumber() {

        // 2 is written and read back. The restore parses the same constant as the initialize case,
        // so both cases agree on the default.
        int expectedValue = 2;
        int actualValue = -1;

        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "userselectedbasenumber", expectedValue);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "userselectedbasenumber");
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "userselectedbasenumber", Integer.parseInt(DataManager.Settings.GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE));
        setOutputString("testGetInt_Normal_DBModifyAtNormal_UserSelectedBaseNumber", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBInitialize_CurrentConnectedBaseNumber() {

        // currentconnectedbasenumber is expected to start at 0.
        int expectedValue = Integer.parseInt("0");
        int actualValue = -1;

        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "currentconnectedbasenumber");
        setOutputString("testGetInt_Normal_DBInitialize_CurrentConnectedBaseNumber", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBModifyAtNormal_CurrentConnectedBaseNumber() {

        // Writes 2, reads it back, then restores 0.
        int expectedValue = 2;
        int actualValue = -1;

        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "currentconnectedbasenumber", expectedValue);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "currentconnectedbasenumber");
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "currentconnectedbasenumber", Integer.parseInt("0"));
        setOutputString("testGetInt_Normal_DBModifyAtNormal_CurrentConnectedBaseNumber", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBInitialize_InitialRegisterCompleted() {

        // initialregistercompleted is expected to start at 0.
        int expectedValue = Integer.parseInt("0");
        int actualValue = -1;

        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "initialregistercompleted");
        setOutputString("testGetInt_Normal_DBInitialize_InitialRegisterCompleted", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBModifyAtNormal_InitialRegisterCompleted() {

        // Writes 2 to a key whose default is 0 and expects 2 back, so getInt is not expected to
        // limit the value to 0 or 1.
        int expectedValue = 2;
        int actualValue = -1;

        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "initialregistercompleted", expectedValue);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "initialregistercompleted");
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "initialregistercompleted", Integer.parseInt("0"));
        setOutputString("testGetInt_Normal_DBModifyAtNormal_InitialRegisterCompleted", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBInitialize_TamAccessEnabled() {

        // tamaccessenabled is expected to start at 1.
        int expectedValue = Integer.parseInt("1");
        int actualValue = -1;

        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "tamaccessenabled");
        setOutputString("testGetInt_Normal_DBInitialize_TamAccessEnabled", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

    public void testGetInt_Normal_DBModifyAtNormal_TamAccessEnabled() {

        // Writes 2 to a key whose default is 1 and expects 2 back unchanged, then restores 1.
        int expectedValue = 2;
        int actualValue = -1;

        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "tamaccessenabled", expectedValue);
        actualValue = GeneralSettingsUtility.getInt(getContext().getContentResolver(), "tamaccessenabled");
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "tamaccessenabled", Integer.parseInt("1"));
        setOutputString("testGetInt_Normal_DBModifyAtNormal_TamAccessEnabled", expectedValue + "", actualValue + "", assertEqualInt(expectedValue, actualValue));
    }

	/**
	 * The Uri cases use extensionringtoneuri. Each one writes Uri.parse("") back after its call,
	 * and that value is also the starting value this case expects.
	 */
	public void testGetUri_Normal_DBInitialize() {
        Uri actualValue = null;
	    // The expected value is a Uri built from the empty string. assertEqualUri compares it with
	    // what getUri returns.
	    Uri expected = Uri.parse("");
	    // 空状態でのメソッド呼び出しでデフォルト設定値が返却される
	    actualValue = GeneralSettingsUtility.getUri(getContext().getContentResolver(),
	            "extensionringtoneuri");
	    // Adding "" calls the Uri's toString for the report. A null Uri appears as "null".
	    setOutputString("testGetUri_Normal_DBInitialize", expected + "", actualValue + "",
                assertEqualUri(expected, actualValue));
	}

	public void testGetUri_Normal_DBModifyAtNormal() {
        Uri actualValue = null;
	    // A content-scheme Uri is written and expected back. assertEqualUri decides whether the
	    // returned Uri matches.
	    Uri expected = Uri.parse("content://tgdect/music");
	    // まずは設定値を設定
	    GeneralSettingsUtility.setUri(getContext().getContentResolver(),
	            "extensionringtoneuri", expected);
        // 設定値が取得できることを確認
	    actualValue = GeneralSettingsUtility.getUri(getContext().getContentResolver(),
	            "extensionringtoneuri");
        // 元に戻しておく
	    GeneralSettingsUtility.setUri(getContext().getContentResolver(),
	            "extensionringtoneuri", Uri.parse(""));
	    // The restore to Uri.parse("") happens before recording, so later getUri cases start from
	    // the empty default.
	    setOutputString("testGetUri_Normal_DBModifyAtNormal", expected + "", actualValue + "",
                assertEqualUri(expected, actualValue));
	}

	public void testGetUri_SemiNormal_DBModifyAtNull() {
        Uri actualValue = null;
	    // The case expects getUri to return null when the stored value is null.
	    Uri expected = null;
	    // NULLを設定
	    GeneralSettingsUtility.setString(getContext().getContentResolver(),
	            "extensionringtoneuri", null);
        // 値を取得
	    actualValue = GeneralSettingsUtility.getUri(getContext().getContentResolver(),
	            "extensionringtoneuri");
        // 元に戻しておく
	    GeneralSettingsUtility.setUri(getContext().getContentResolver(),
	            "extensionringtoneuri", Uri.parse(""));
	    // Only the actual value is passed to assertEqualNull. expected is supplied to
	    // setOutputString for display.
	    setOutputString("testGetUri_SemiNormal_DBModifyAtNull", expected + "", actualValue + "",
                assertEqualNull(actualValue));
	}
	
	public void testGetUri_SemiNormal_DBModifyAtInvalidData() {
        Uri actualValue = null;
	    // Uri.parse does not validate its input, so a scheme-less word still yields a Uri. The
	    // case expects getUri to parse the stored "EIGHT" the same way rather than return null.
	    Uri expected = Uri.parse("EIGHT");
	    // "EIGHT"を設定
	    GeneralSettingsUtility.setString(getContext().getContentResolver(),
	            "extensionringtoneuri", "EIGHT");
        // 値を取得
	    actualValue = GeneralSettingsUtility.getUri(getContext().getContentResolver(),
	            "extensionringtoneuri");
        // 元に戻しておく
	    GeneralSettingsUtility.setUri(getContext().getContentResolver(),
	            "extensionringtoneuri", Uri.parse(""));
	    // assertEqualUri compares two Uris built from the same string, so the case passes only if
	    // getUri parses the stored text as is.
	    setOutputString("testGetUri_SemiNormal_DBModifyAtInvalidData", expected + "", actualValue + "",
                assertEqualUri(expected, actualValue));
	}

	public void testGetUri_Defect_DBModifyAtNormal_RefNonExistColumn() {
        Uri actualValue = null;
	    // An unknown key is expected to give a null Uri.
	    Uri expected = null;
	    
        // まずは設定値を設定
        GeneralSettingsUtility.setUri(getContext().getContentResolver(),
                "extensionringtoneuri", Uri.parse("content://tgdect/music"));
	    // 存在しないcolumn名でコール
	    actualValue = GeneralSettingsUtility.getUri(getContext().getContentResolver(),
	            "extensionringtoneurinone");
        // 元に戻しておく
	    GeneralSettingsUtility.setUri(getContext().getContentResolver(),
	            "extensionringtoneuri", Uri.parse(""));
	    // A non-null Uri was stored under the valid key first, so a null result comes from the
	    // unknown key.
	    setOutputString("testGetUri_Defect_DBModifyAtNormal_RefNonExistColumn", expected + "", actualValue + "",
                assertEqualNull(actualValue));
	}

	/**
	 * No expected value or setOutputString call appears in this case. It calls getUri with a null
	 * resolver, discards the result, and logs the exception if one of the three listed types is
	 * thrown.
	 */
	public void testGetUri_Defect_DBModifyAtNormal_RefContentResolver() {
	    // まずは設定値を設定
	    GeneralSettingsUtility.setUri(getContext().getContentResolver(),
	            "extensionringtoneuri", Uri.parse("content://tgdect/music"));
	    
	    // Only NullPointerException, IllegalArgumentException and SQLiteException are caught. Any
	    // other exception leaves the method and skips the restore below, so extensionringtoneuri
	    // would keep the content Uri.
	    try {
    	    // NULLのContentResolverを設定
    	    GeneralSettingsUtility.getUri(null,
    	            "extensionringtoneuri");
	    } catch (NullPointerException e) {
	        // Logs rather than fails, so the case ends normally whichever of the three exceptions
	        // getUri raises.
	        Logger.e(LOG_TAG, "NullPointerException " + e.toString());
        } catch (IllegalArgumentException e) {
            Logger.e(LOG_TAG, "IllegalArgumentException " + e.toString());
        } catch (SQLiteException e) {
            Logger.e(LOG_TAG, "SQLiteException " + e.toString());
        }

	    // 元に戻しておく
   	    GeneralSettingsUtility.setUri(getContext().getContentResolver(),
   	            "extensionringtoneuri", Uri.parse(""));
	}

	public void testGetUri_Defect_DBModifyAtNormal_RefColumnNull() {
        Uri actualValue = null;
	    // A null key is expected to give a null Uri.
	    Uri expected = null;
	    
        // まずは設定値を設定
        GeneralSettingsUtility.setUri(getContext().getContentResolver(),
                "extensionringtoneuri", Uri.parse("content://tgdect/music"));
        // column名NULLでコール
        actualValue = GeneralSettingsUtility.getUri(getContext().getContentResolver(), null);
        // 元に戻しておく
	    GeneralSettingsUtility.setUri(getContext().getContentResolver(),
	            "extensionringtoneuri", Uri.parse(""));
	    // Recorded after the restore, as in the other Uri cases.
	    setOutputString("testGetUri_Defect_DBModifyAtNormal_RefColumnNull", expected + "", actualValue + "",
                assertEqualNull(actualValue));
	}

    /**
     * The setString cases check the boolean that setString returns rather than reading the value
     * back.
     */
    public void testSetString_Normal_DBInitialize() {
        
        boolean expectedValue = true;
        boolean actualValue = false;
        
        // These cases use the mContext field directly instead of getContext(), unlike the getter
        // cases. The first write sets areacode to "" to stand in for the initial state.
        GeneralSettingsUtility.setString(mContext.getContentResolver(), "areacode", "");
        // The case expects true from writing a plain value over the empty default.
        actualValue = GeneralSettingsUtility.setString(mContext.getContentResolver(), "areacode", "DE");
        GeneralSettingsUtility.setString(mContext.getContentResolver(), "areacode", "");
        setOutputString("testSetString_Normal_DBInitialize", String.valueOf(expectedValue), String.valueOf(actualValue), assertEqualBoolean(expectedValue, actualValue));
    }

    public void testSetString_Normal_DBModifyAtNormal() {

        boolean expectedValue = true;
        boolean actualValue = false;
        
        GeneralSettingsUtility.setString(mContext.getContentResolver(), "areacode", "DE");
        // Writes FR over an existing DE and expects true, so overwriting a non-empty value is
        // expected to succeed.
        actualValue = GeneralSettingsUtility.setString(mContext.getContentResolver(), "areacode", "FR");
        GeneralSettingsUtility.setString(mContext.getContentResolver(), "areacode", "");
        setOutputString("testSetString_Normal_DBModifyAtNormal", String.valueOf(expectedValue), String.valueOf(actualValue), assertEqualBoolean(expectedValue, actualValue));
    }

    public void testSetString_SemiNormal_DBModifyAtInvalidData() {

        boolean expectedValue = true;
        boolean actualValue = false;
        
        GeneralSettingsUtility.setString(mContext.getContentResolver(), "areacode", "");
        // Storing null through setString is expected to return true. The Uri setter case with a
        // null value expects false instead.
        actualValue = GeneralSettingsUtility.setString(mContext.getContentResolver(), "areacode", null);
        // Puts "" back after the null write, so later string cases start from the empty default.
        GeneralSettingsUtility.setString(mContext.getContentResolver(), "areacode", "");
        setOutputString("testSetString_SemiNormal_DBModifyAtInvalidData", String.valueOf(expectedValue), String.valueOf(actualValue), assertEqualBoolean(expectedValue, actualValue));
    }

    /*******************************************************************************
     *                                                                             *
     *          Defect,   DB Exist at Normal,   Reference non-exist column         *
     *                                                                             *
     ******************************************************************************/
    public void testSetString_Defect_DBModifyAtNormal_RefNonExistColumn() {

        // An unknown key is expected to make setString return false.
        boolean expectedValue = false;
        boolean actualValue = true;
        
        GeneralSettingsUtility.setString(getContext().getContentResolver(), "areacode", "");
        // The write to the unknown key is the call under test. The valid key is reset on both
        // sides of it.
        actualValue = GeneralSettingsUtility.setString(getContext().getContentResolver(), "areacodenone", "DE");
        GeneralSettingsUtility.setString(getContext().getContentResolver(), "areacode", "");
        setOutputString("testSetString_Defect_DBModifyAtNormal_RefNonExistColumn", String.valueOf(expectedValue), String.valueOf(actualValue), assertEqualBoolean(expectedValue, actualValue));
    }

    /*******************************************************************************
     *                                                                             *
     *          Defect,   DB Exist at Normal,   Null content resolver              *
     *                                                                             *
     ******************************************************************************/
    public void testSetString_Defect_DBModifyAtNormal_RefContentResolver() {

        // A null resolver is expected to make setString return false instead of throwing.
        boolean expectedValue = false;
        boolean actualValue = true;
        
        GeneralSettingsUtility.setString(getContext().getContentResolver(), "areacode", "DE");
        // If this call threw, the restore and the recording would be skipped and areacode would
        // stay at DE.
        actualValue = GeneralSettingsUtility.setString(null, "areacode", "FR");
        GeneralSettingsUtility.setString(getContext().getContentResolver(), "areacode", "");
        setOutputString("testSetString_Defect_DBModifyAtNormal_RefContentResolver", String.valueOf(expectedValue), String.valueOf(actualValue), assertEqualBoolean(expectedValue, actualValue));
    }

    /*******************************************************************************
     *                                                                             *
     *          Defect,   DB Exist at Normal,   Reference null column              *
     *                                                                             *
     ******************************************************************************/
    public void testSetString_Defect_DBModifyAtNormal_RefColumnNull() {

        // A null key is expected to make setString return false.
        boolean expectedValue = false;
        boolean actualValue = true;
        
        GeneralSettingsUtility.setString(getContext().getContentResolver(), "areacode", "DE");
        // DE is stored under areacode first, so the restore below is needed whatever this call
        // returns.
        actualValue = GeneralSettingsUtility.setString(getContext().getContentResolver(), null, "FR");
        GeneralSettingsUtility.setString(getContext().getContentResolver(), "areacode", "");
        setOutputString("testSetString_Defect_DBModifyAtNormal_RefColumnNull", String.valueOf(expectedValue), String.valueOf(actualValue), assertEqualBoolean(expectedValue, actualValue));
    }

    /*******************************************************************************
     *                                                                             *
     *          Normal,   DB Initialize                                            *
     *                                                                             *
     ******************************************************************************/
    public void testSetInt_Normal_DBInitialize() {
        
        // The setInt cases check setInt's boolean result. A successful write is expected to return
        // true.
        boolean expectedValue = true;
        boolean actualValue = false;
        
        // Writes the default first, so the call under test starts from a known value of 4.
        GeneralSettingsUtility.setInt(mContext.getContentResolver(), "earspeakervolume", Integer.parseInt("4"));
        // Writing 6 over 4 is expected to return true.
        actualValue = GeneralSettingsUtility.setInt(mContext.getContentResolver(), "earspeakervolume", 6);
        GeneralSettingsUtility.setInt(mContext.getContentResolver(), "earspeakervolume", Integer.parseInt("4"));
        setOutputString("testSetInt_Normal_DBInitialize", String.valueOf(expectedValue), String.valueOf(actualValue), assertEqualBoolean(expectedValue, actualValue));
    }

    /*******************************************************************************
     *                                                                             *
     *          Normal,   DB Modify at normal                                      *
     *                                                                             *
     ******************************************************************************/
    public void testSetInt_Normal_DBModifyAtNormal() {

        boolean expectedValue = true;
        boolean actualValue = false;
        
        // Starts from 6, so this case writes over a non-default value.
        GeneralSettingsUtility.setInt(mContext.getContentResolver(), "earspeakervolume", 6);
        // Writing 2 over 6 is expected to return true, and 4 is then restored.
        actualValue = GeneralSettingsUtility.setInt(mContext.getContentResolver(), "earspeakervolume", 2);
        GeneralSettingsUtility.setInt(mContext.getContentResolver(), "earspeakervolume", Integer.parseInt("4"));
        setOutputString("testSetInt_Normal_DBModifyAtNormal", String.valueOf(expectedValue), String.valueOf(actualValue), assertEqualBoolean(expectedValue, actualValue));
    }

    /*******************************************************************************
     *                                                                             *
     *          SemiNormal,   DB Modify at invalid data                            *
     *                                                                             *
     ******************************************************************************/
    public void testSetInt_SemiNormal_DBModifyAtInvalidData() {

        boolean expectedValue = true;
        boolean actualValue = false;
        
        GeneralSettingsUtility.setInt(mContext.getContentResolver(), "earspeakervolume", Integer.parseInt("4"));
        // Writing -1 is expected to return true, so setInt is not expected to reject negative
        // values.
        actualValue = GeneralSettingsUtility.setInt(mContext.getContentResolver(), "earspeakervolume", -1);
        GeneralSettingsUtility.setInt(mContext.getContentResolver(), "earspeakervolume", Integer.parseInt("4"));
        setOutputString("testSetInt_SemiNormal_DBModifyAtInvalidData", String.valueOf(expectedValue), String.valueOf(actualValue), assertEqualBoolean(expectedValue, actualValue));
    }

    /*
     *  Invalid data at “don’t care” range
     */

    /*******************************************************************************
     *                                                                             *
     *          SemiNormal,   DB Modify at invalid data,   "Don't care" range      *
     *                                                                             *
     ******************************************************************************/
    public void testSetInt_SemiNormal_DBModifyAtInvalidDataWithDontCareRange1() {

        // The don't-care cases first put an invalid value in place, then check that a valid write
        // still succeeds.
        boolean expectedValue = true;
        boolean actualValue = false;
        
        // Starts from -1, so the write under test replaces a negative stored value.
        GeneralSettingsUtility.setInt(mContext.getContentResolver(), "earspeakervolume", -1);
        // Writing 4 over -1 is expected to return true.
        actualValue = GeneralSettingsUtility.setInt(mContext.getContentResolver(), "earspeakervolume", 4);
        GeneralSettingsUtility.setInt(mContext.getContentResolver(), "earspeakervolume", Integer.parseInt("4"));
        setOutputString("testSetInt_SemiNormal_DBModifyAtInvalidDataWithDontCareRange1", String.valueOf(expectedValue), String.valueOf(actualValue), assertEqualBoolean(expectedValue, actualValue));
    }

    /*******************************************************************************
     *                                                                             *
     *          SemiNormal,   DB Modify at invalid data,   "Don't care" range      *
     *                                                                             *
     ******************************************************************************/
    public void testSetInt_SemiNormal_DBModifyAtInvalidDataWithDontCareRange2() {

        boolean expectedValue = true;
        boolean actualValue = false;
        
        // Starts from -1 again, this time writing 0.
        GeneralSettingsUtility.setInt(mContext.getContentResolver(), "earspeakervolume", -1);
        // Writing 0 over -1 is expected to return true, so 0 is treated as a valid value to write.
        actualValue = GeneralSettingsUtility.setInt(mContext.getContentResolver(), "earspeakervolume", 0);
        GeneralSettingsUtility.setInt(mContext.getContentResolver(), "earspeakervolume", Integer.parseInt("4"));
        setOutputString("testSetInt_SemiNormal_DBModifyAtInvalidDataWithDontCareRange2", String.valueOf(expectedValue), String.valueOf(actualValue), assertEqualBoolean(expectedValue, actualValue));
    }

    /*******************************************************************************
     *                                                                             *
     *          SemiNormal,   DB Modify at invalid data,   "Don't care" range      *
     *                                                                             *
     ******************************************************************************/
    public void testSetInt_SemiNormal_DBModifyAtInvalidDataWithDontCareRange3() {

        boolean expectedValue = true;
        boolean actualValue = false;
        
        // Stores null through setString first, so the next setInt writes over a null.
        GeneralSettingsUtility.setString(mContext.getContentResolver(), "earspeakervolume", null);
        // Writing 2 over a stored null is expected to return true.
        actualValue = GeneralSettingsUtility.setInt(mContext.getContentResolver(), "earspeakervolume", 2);
        GeneralSettingsUtility.setInt(mContext.getContentResolver(), "earspeakervolume", Integer.parseInt("4"));
        setOutputString("testSetInt_SemiNormal_DBModifyAtInvalidDataWithDontCareRange3", String.valueOf(expectedValue), String.valueOf(actualValue), assertEqualBoolean(expectedValue, actualValue));
    }

    /*******************************************************************************
     *                                                                             *
     *          Defect,   DB Exist at Normal,   Reference non-exist column         *
     *                                                                             *
     ******************************************************************************/
    public void testSetInt_Defect_DBModifyAtNormal_RefNonExistColumn() {

        // An unknown key is expected to make setInt return false.
        boolean expectedValue = false;
        boolean actualValue = true;
        
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "earspeakervolume", 
                Integer.parseInt("4"));
        // Writes 6 to "earspeakervolumenone". The valid key was set to 4 beforehand and is set to
        // 4 again afterward.
        actualValue = GeneralSettingsUtility.setInt(getContext().getContentResolver(), "earspeakervolumenone", 
                6);
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "earspeakervolume", 
                Integer.parseInt("4"));
        setOutputString("testSetInt_Defect_DBModifyAtNormal_RefNonExistColumn", String.valueOf(expectedValue), String.valueOf(actualValue), assertEqualBoolean(expectedValue, actualValue));
    }

    /*******************************************************************************
     *                                                                             *
     *          Defect,   DB Exist at Normal,   Null content resolver              *
     *                                                                             *
     ******************************************************************************/
    public void testSetInt_Defect_DBModifyAtNormal_RefContentResolver() {

        // A null resolver is expected to make setInt return false rather than throw.
        boolean expectedValue = false;
        boolean actualValue = true;
        
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "earspeakervolume", 6);
        // If this threw, earspeakervolume would stay at the 6 written above, because the restore
        // would be skipped.
        actualValue = GeneralSettingsUtility.setInt(null, "earspeakervolume", 2);
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "earspeakervolume", Integer.parseInt("4"));
        setOutputString("testSetInt_Defect_DBModifyAtNormal_RefContentResolver", String.valueOf(expectedValue), String.valueOf(actualValue), assertEqualBoolean(expectedValue, actualValue));
    }

    /*******************************************************************************
     *                                                                             *
     *          Defect,   DB Exist at Normal,   Reference null column              *
     *                                                                             *
     ******************************************************************************/
    public void testSetInt_Defect_DBModifyAtNormal_RefColumnNull() {

        // A null key is expected to make setInt return false.
        boolean expectedValue = false;
        boolean actualValue = true;
        
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "earspeakervolume", 6);
        // Passes null as the key, with 6 already stored under earspeakervolume. The restore below
        // puts 4 back.
        actualValue = GeneralSettingsUtility.setInt(getContext().getContentResolver(), null, 2);
        GeneralSettingsUtility.setInt(getContext().getContentResolver(), "earspeakervolume", Integer.parseInt("4"));
        setOutputString("testSetInt_Defect_DBModifyAtNormal_RefColumnNull", String.valueOf(expectedValue), String.valueOf(actualValue), assertEqualBoolean(expectedValue, actualValue));
    }

	/**
	 * The setUri cases check setUri's boolean result. Writing any non-null Uri to the valid key is
	 * expected to return true.
	 */
	public void testSetUri_Normal_DBInitialize() {
	    boolean actualValue = false;
	    boolean expected = true;
	    // This Uri is the value written by the call under test. The empty Uri written just before
	    // stands in for the initial state.
	    Uri tempUri = Uri.parse("content://xxx/yyy");
	    
	    // とりあえずの設定
	    GeneralSettingsUtility.setUri(mContext.getContentResolver(),
                "extensionringtoneuri", Uri.parse(""));
	    
	    // テストメソッドコール
	    actualValue = GeneralSettingsUtility.setUri(mContext.getContentResolver(),
	            "extensionringtoneuri", tempUri);
	    
	    // 元に戻しておく
	    GeneralSettingsUtility.setUri(mContext.getContentResolver(),
	            "extensionringtoneuri", Uri.parse(""));

        setOutputString("testSetUri_Normal_DBInitialize", String.valueOf(expected),
                String.valueOf(actualValue), assertEqualBoolean(expected, actualValue));
	}

	/**
	 * Writes one Uri over another and expects true.
	 */
	public void testSetUri_Normal_DBModifyAtNormal() {
	    boolean actualValue = false;
	    boolean expected = true;
	    Uri tempUri = Uri.parse("content://xxx/yyy");
	    // A second, different Uri, so the call under test replaces a non-empty stored value.
	    Uri tempUri2 = Uri.parse("content://tgdect/mnt/music");
	    
	    // とりあえずの設定
	    GeneralSettingsUtility.setUri(mContext.getContentResolver(),
	            "extensionringtoneuri", tempUri);
	    
	    // テストメソッドコール
	    actualValue = GeneralSettingsUtility.setUri(mContext.getContentResolver(),
	            "extensionringtoneuri", tempUri2);
	    
	    // 元に戻しておく
	    GeneralSettingsUtility.setUri(mContext.getContentResolver(),
	            "extensionringtoneuri", Uri.parse(""));
	    
        setOutputString("testSetUri_Normal_DBModifyAtNormal", String.valueOf(expected),
                String.valueOf(actualValue), assertEqualBoolean(expected, actualValue));
	}

	public void testSetUri_SemiNormal_DBModifyAtInvalidData() {
	    boolean actualValue = false;
	    // setUri with a null value is expected to return false. setString with null, by contrast,
	    // is expected to return true.
	    boolean expected = false;
	  
	    // とりあえずの設定
        GeneralSettingsUtility.setUri(mContext.getContentResolver(),
                "extensionringtoneuri", Uri.parse(""));
	    
	    // テストメソッドコール
	    // value=null の設定は失敗することを確認
	    actualValue = GeneralSettingsUtility.setUri(mContext.getContentResolver(),
	            "extensionringtoneuri", null);
	    
	    // 元に戻しておく
	    GeneralSettingsUtility.setUri(mContext.getContentResolver(),
	            "extensionringtoneuri", Uri.parse(""));

        setOutputString("testSetUri_SemiNormal_DBModifyAtInvalidData", String.valueOf(expected),
                String.valueOf(actualValue), assertEqualBoolean(expected, actualValue));
	}

	/**
	 * Checks that a non-null Uri can still be written after a null write was attempted.
	 */
	public void testSetUri_SemiNormal_DBModifyAtInvalidData_NullCheck() {
	    boolean actualValue = false;
	    // The write of tempUri2 after the null attempt is expected to return true.
	    boolean expected = true;
	    Uri tempUri2 = Uri.parse("content://tgdect/mnt/music");
	    
        // とりあえずの設定
	    // 再設定の場合にnullの場合は、再設定できることの確認を行う
        GeneralSettingsUtility.setUri(mContext.getContentResolver(),
                "extensionringtoneuri", null);
	    
	    // テストメソッドコール
	    actualValue = GeneralSettingsUtility.setUri(mContext.getContentResolver(),
	            "extensionringtoneuri", tempUri2);
	    
	    // 元に戻しておく
	    GeneralSettingsUtility.setUri(mContext.getContentResolver(),
	            "extensionringtoneuri", Uri.parse(""));
	    
        setOutputString("testSetUri_SemiNormal_DBModifyAtInvalidData_NullCheck", String.valueOf(expected),
                String.valueOf(actualValue), assertEqualBoolean(expected, actualValue));
	}

	public void testSetUri_Defect_DBModifyAtNormal_RefNonExistColumn() {
	    boolean actualValue = false;
	    // An unknown key is expected to make setUri return false.
	    boolean expected = false;
	    // This Uri is written only under the unknown key. The valid key holds the empty Uri before
	    // and after.
	    Uri tempUri = Uri.parse("content://xxx/yyy");
	    
	    // とりあえずの設定
	    GeneralSettingsUtility.setUri(getContext().getContentResolver(),
                "extensionringtoneuri", Uri.parse(""));
	    
	    // テストメソッドコール
	    actualValue = GeneralSettingsUtility.setUri(getContext().getContentResolver(),
	            "extensionringtoneurinone", tempUri);
	    
	    // 元に戻しておく
	    GeneralSettingsUtility.setUri(getContext().getContentResolver(),
	            "extensionringtoneuri", Uri.parse(""));
	    
        setOutputString("testSetUri_Defect_DBModifyAtNormal_RefNonExistColumn", String.valueOf(expected),
                String.valueOf(actualValue), assertEqualBoolean(expected, actualValue));
	}

	public void testSetUri_Defect_DBModifyAtNormal_RefContentResolver() {
	    boolean actualValue = false;
	    // A null resolver is expected to make setUri return false.
	    boolean expected = false;
	    Uri tempUri = Uri.parse("content://xxx/yyy");
	    Uri tempUri2 = Uri.parse("content://tgdect/mnt/music");
	    
	    // とりあえずの設定
	    GeneralSettingsUtility.setUri(getContext().getContentResolver(),
                "extensionringtoneuri", tempUri);
	    
	    // テストメソッドコール
	    actualValue = GeneralSettingsUtility.setUri(null,
	            "extensionringtoneuri", tempUri2);
	    
	    // 元に戻しておく
	    GeneralSettingsUtility.setUri(getContext().getContentResolver(),
	            "extensionringtoneuri", Uri.parse(""));
	    
        setOutputString("testSetUri_Defect_DBModifyAtNormal_RefContentResolver", String.valueOf(expected),
                String.valueOf(actualValue), assertEqualBoolean(expected, actualValue));
	}

	public void testSetUri_Defect_DBModifyAtNormal_RefColumnNull() {
	    boolean actualValue = false;
	    // A null key is expected to make setUri return false.
	    boolean expected = false;
	    Uri tempUri = Uri.parse("content://xxx/yyy");
	    Uri tempUri2 = Uri.parse("content://tgdect/mnt/music");
	    
	    // とりあえずの設定
	    GeneralSettingsUtility.setUri(getContext().getContentResolver(),
                "extensionringtoneuri", tempUri);
	    
	    // テストメソッドコール
	    actualValue = GeneralSettingsUtility.setUri(getContext().getContentResolver(),
	            null, tempUri2);
	    
	    // 元に戻しておく
	    GeneralSettingsUtility.setUri(getContext().getContentResolver(),
	            "extensionringtoneuri", Uri.parse(""));
	    
        // Recorded after the restore, like every other recorded Uri case.
        setOutputString("testSetUri_Defect_DBModifyAtNormal_RefColumnNull", String.valueOf(expected),
                String.valueOf(actualValue), assertEqualBoolean(expected, actualValue));
	}
}
