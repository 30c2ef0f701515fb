/*
 * Base class for the utility tests: it holds the Context and a growing text report. Tests compare
 * values with the boolean assert helpers, which record the outcome instead of throwing. Each
 * setOutputString call appends a line to mResult, and outputResult writes the whole report to a
 * file on external storage.
 */
package com.zennolor.psn.android.hmdect.datamanager.test;

import android.content.Context;
import android.net.Uri;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.BaseInfo.BaseInfoData;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.HandsetInfo.HandsetInfoData;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.WirelessApInfo.WirelessApInfoData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class UtilityTest {
    /**
     * Only ever appended to, never reset, so outputResult writes every line recorded since
     * construction.
     */
    protected String  mResult    = "";
    protected Context mContext = null;
    
    protected Context getContext() {
        return mContext;
    }
    
    protected void setContext(Context context) {
        mContext = context;
    }
    
    /**
     * For example, ("t", "3", "3", true) appends the line "t, 3, 3, true".
     */
    protected void setOutputString(String method, String expected, String actual, boolean result) {
        mResult += method + ", " + expected + ", "
                + actual + ", " + result + "\n";
    }

    public void setOutputString(String comment) {
        mResult += comment + "\n";
    }
    
    /**
     * Compares field by field. Both objects must be non-null, and each string field of expected
     * must be non-null, because equals is called on those fields; a null field in actual only
     * yields false.
     */
    protected boolean assertEqualBaseInfoData(BaseInfoData expected, BaseInfoData actual) {
        return   (expected.mIndex == actual.mIndex                    )
              && (expected.mName.equals(actual.mName)                 )
              && (expected.mType.equals(actual.mType)                 )
              && (expected.mVersion.equals(actual.mVersion)           )
              && (expected.mIpAddress.equals(actual.mIpAddress)       )
              && (expected.mMacAddress.equals(actual.mMacAddress)     )
              && (expected.mOwnExtensionNumber == actual.mOwnExtensionNumber)
              && (expected.mOwnName.equals(actual.mOwnName)           )
              ;
    }
    
    /**
     * Follows the same null rules as the base comparison: expected.mName must be non-null, while a
     * null actual.mName gives false.
     */
    protected boolean assertEqualHandsetInfoData(HandsetInfoData expected, HandsetInfoData actual) {
        return   (expected.mBaseIndex == actual.mBaseIndex            )
              && (expected.mExtensionNumber == actual.mExtensionNumber)
              && (expected.mName.equals(actual.mName)                )
              && (expected.mNotifyEnabled == actual.mNotifyEnabled    );
    }
    
    /**
     * Compares the string forms, so two URIs with the same text are equal; neither may be null.
     */
    protected boolean assertEqualUri(Uri expected, Uri actual) {
        return expected.toString().equals(actual.toString());
    }
    
    protected boolean assertEqualInt(int expected, int actual) {
        return expected == actual;
    }
    
    protected boolean assertEqualBoolean(boolean expected, boolean actual) {
        return expected == actual;
    }
    
    /**
     * expected must be non-null; a null actual returns false.
     */
    protected boolean assertEqualString(String expected, String actual) {
        return expected.equals(actual);
    }
    
    /**
     * There is one overload per type, so a bare null argument would not compile because it matches
     * several of them.
     */
    protected boolean assertEqualNull(BaseInfoData actual) {
        return actual == null;
    }
    
    protected boolean assertEqualNull(HandsetInfoData actual) {
        return actual == null;
    }
    
    protected boolean assertEqualNull(List<WirelessApInfoData> actual) {
        return actual == null;
    }
    
    protected boolean assertEqualNull(String actual) {
        return actual == null;
    }
    
    protected boolean assertEqualNull(Uri actual) {
        return actual == null;
    }
    
    protected boolean assertEqualNotNull(Uri actual) {
        return actual != null;
    }
    
    /**
     * A filename of "X" gives /mnt/sdcard/resultX.txt, and FileWriter replaces any existing file
     * of that name.
     */
    public void outputResult(String filename) {
        try {
            File file = new File("/mnt/sdcard/result" + filename + ".txt");
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            
            // Append the string.
            pw.append(mResult);
            // Closing flushes the buffered text. PrintWriter reports write errors through
            // checkError instead of throwing, so only opening the file can reach the catch.
            pw.close();
        } catch (IOException error) {
            // The error is printed and swallowed, and mResult keeps its contents.
            System.out.println(error);
        }
    }
}
