/*
 * Exercises CallLogUtility against the device call log through the content resolver. Each test
 * first deletes every row with the selection "_id<>?" and argument "0", so no test depends on
 * another or on earlier data. It then adds calls with addCall, reads them back with query or
 * getLastOutgoingCall, and compares the result to an expected value. Results accumulate in the
 * inherited mResult through setOutputString, to be written out later by outputResult.
 */
package com.zennolor.psn.android.hmdect.datamanager.test;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.CallLog.Calls;

import com.zennolor.psn.android.hmdect.datamanager.provider.telephony.CallerInfo;
import com.zennolor.psn.android.hmdect.datamanager.utility.CallLogUtility;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.CallLog.CallLogInfo;

/**
 * Must be built with a Context, because every test reaches the content resolver through
 * getContext.
 */
public class CallLogUtilityTest extends UtilityTest {
    private static final String LOG_TAG = "CallLogUtilityTest";
    
    public CallLogUtilityTest(Context context) {
        super.setContext(context);
    }
    
    /**
     * After clearing, the table is expected to hold zero rows.
     */
    public void testCallLogTable_Initialize() {
        
        // Initialize the CallLog Table.
        CallLogUtility.delete(getContext().getContentResolver(), "_id<>?", new String[] { "0" });
        
        // Create expected data.
        int expected = 0;
        
        // Get data from the callLog table.
        int actual = 0;
        // The same "_id<>?" selection with "0" that clears the table is reused to read back every
        // row whose _id is not 0.
        Cursor tableData = CallLogUtility.query(getContext().getContentResolver(),
                new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER,
                        CallLog.Calls.DATE, CallLog.Calls.DURATION,
                        CallLog.Calls.TYPE }, "_id<>?",
                new String[] { "0" }, null);
        
        // A null cursor leaves actual at 0.
        if (tableData != null) {
            if (tableData.getCount() > 0) {
                // The getCount guard keeps the do-while from counting a row in an empty cursor,
                // and moveToFirst positions the cursor before the body's first pass, so actual
                // ends up equal to the row count.
                tableData.moveToFirst();
                
                do {
                    ++actual;
                } while (tableData.moveToNext());
            }
            // Close the cursor.
            tableData.close();
        }
        
        // Output the test results.
        setOutputString("testCallLogTable_Initialize",
                new StringBuilder(String.valueOf(expected)).toString(),
                new StringBuilder(String.valueOf(actual)).toString(),
                assertEqualInt(expected, actual));
    }
    
    /**
     * Adds two incoming calls and one outgoing call to an empty log, so three rows are expected
     * back.
     */
    public void testCallLog_AddCall() {
        
        // Initialize the CallLog Table.
        CallLogUtility.delete(getContext().getContentResolver(), "_id<>?", new String[] { "0" });
        
        // Create expected data.
        int expected = 3;
        
        // add some calls.
        int actual = 0;
        // call 1.
        CallerInfo ci = new CallerInfo();
        // Every addCall in this test therefore receives a null CallerInfo together with a null
        // caller id.
        ci = null;
        String callerid = null;
        String number_1 = "012012345678";
        int presentation_1 = CallLogInfo.PRESENTATION_ALLOWED;
        int callType_1 = Calls.INCOMING_TYPE;
        int start_1 = 1;
        int duration_1 = 1000;
        CallLogUtility.addCall(ci, getContext(), number_1, presentation_1, callType_1, start_1, duration_1, callerid);
        
        // call 2.
        String number_2 = "0925558741";
        int presentation_2 = CallLogInfo.PRESENTATION_ALLOWED;
        int callType_2 = Calls.OUTGOING_TYPE;
        int start_2 = 1;
        int duration_2 = 6000;
        CallLogUtility.addCall(ci, getContext(), number_2, presentation_2, callType_2, start_2, duration_2, callerid);
        
        // call 3.
        String number_3 = "08065415273";
        int presentation_3 = CallLogInfo.PRESENTATION_ALLOWED;
        int callType_3 = Calls.INCOMING_TYPE;
        int start_3 = 1;
        int duration_3 = 500;
        CallLogUtility.addCall(ci, getContext(), number_3, presentation_3, callType_3, start_3, duration_3, callerid);
        
        // Get data from the callLog table.
        Cursor tableData = CallLogUtility.query(getContext().getContentResolver(),
                new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER,
                        CallLog.Calls.DATE, CallLog.Calls.DURATION,
                        CallLog.Calls.TYPE }, "_id<>?",
                new String[] { "0" }, null);
        
        // Each row's columns are echoed into the report so that a failing count can be inspected.
        if (tableData != null) {
            if (tableData.getCount() > 0) {
                tableData.moveToFirst();
                
                do {
                    ++actual;
                    // The separator line marks where each row's dump begins in the report.
                    setOutputString("==================================================");
                    setOutputString("_id : " + tableData.getString(0));
                    setOutputString("number : " + tableData.getString(1));
                    setOutputString("date : " + tableData.getString(2));
                    setOutputString("duration : " + tableData.getString(3));
                    setOutputString("type : " + tableData.getString(4));
                } while (tableData.moveToNext());
                
            }
            // Close the cursor.
            tableData.close();
        }
        
        // Output the test results.
        setOutputString("testCallLog_AddCall",
                new StringBuilder(String.valueOf(expected)).toString(),
                new StringBuilder(String.valueOf(actual)).toString(),
                assertEqualInt(expected, actual));
    }
    
    /**
     * Adds five calls, two incoming, one outgoing and two missed, and then reads back only one
     * type.
     */
    public void testCallLog_Getter_SelectType() {
        
        // Initialize the CallLog Table.
        CallLogUtility.delete(getContext().getContentResolver(), "_id<>?", new String[] { "0" });
        
        // Create expected data.
        int expected = 2;
        
        // add some calls.
        int actual = 0;
        // call 1.
        CallerInfo ci = new CallerInfo();
        ci = null;
        String callerid = null;
        String number_1 = "012012345678";
        int presentation_1 = CallLogInfo.PRESENTATION_ALLOWED;
        int callType_1 = Calls.INCOMING_TYPE;
        int start_1 = 1;
        int duration_1 = 1000;
        CallLogUtility.addCall(ci, getContext(), number_1, presentation_1, callType_1, start_1, duration_1, callerid);
        
        // call 2.
        String number_2 = "0925558741";
        int presentation_2 = CallLogInfo.PRESENTATION_ALLOWED;
        int callType_2 = Calls.OUTGOING_TYPE;
        int start_2 = 1;
        int duration_2 = 6000;
        CallLogUtility.addCall(ci, getContext(), number_2, presentation_2, callType_2, start_2, duration_2, callerid);
        
        // call 3.
        String number_3 = "08065415273";
        int presentation_3 = CallLogInfo.PRESENTATION_ALLOWED;
        int callType_3 = Calls.INCOMING_TYPE;
        int start_3 = 1;
        int duration_3 = 500;
        CallLogUtility.addCall(ci, getContext(), number_3, presentation_3, callType_3, start_3, duration_3, callerid);
        
        // call 4.
        String number_4 = "0925564512";
        int presentation_4 = CallLogInfo.PRESENTATION_ALLOWED;
        int callType_4 = Calls.MISSED_TYPE;
        int start_4 = 1;
        int duration_4 = 1000;
        CallLogUtility.addCall(ci, getContext(), number_4, presentation_4, callType_4, start_4, duration_4, callerid);
        
        // call 5.
        String number_5 = "6543219875555";
        int presentation_5 = CallLogInfo.PRESENTATION_ALLOWED;
        int callType_5 = Calls.MISSED_TYPE;
        int start_5 = 1;
        int duration_5 = 1000;
        CallLogUtility.addCall(ci, getContext(), number_5, presentation_5, callType_5, start_5, duration_5, callerid);
        
        // Get data from the callLog table.
        Cursor tableData = CallLogUtility.query(getContext().getContentResolver(),
                new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER,
                        CallLog.Calls.DATE, CallLog.Calls.DURATION }, "type= ?",
                new String[] { "1" }, null);
        
        // The query matched type = "1", which is the value of Calls.INCOMING_TYPE, so only calls 1
        // and 3 qualify and actual should reach 2.
        if (tableData != null) {
            if (tableData.getCount() > 0) {
                tableData.moveToFirst();
                
                do {
                    ++actual;
                    setOutputString("==================================================");
                    setOutputString("_id : " + tableData.getString(0));
                    setOutputString("number : " + tableData.getString(1));
                    setOutputString("date : " + tableData.getString(2));
                    setOutputString("duration : " + tableData.getString(3));
                } while (tableData.moveToNext());
                
            }
            // Close the cursor.
            tableData.close();
        }
        
        // Output the test results.
        setOutputString("testCallLog_Getter_SelectType",
                new StringBuilder(String.valueOf(expected)).toString(),
                new StringBuilder(String.valueOf(actual)).toString(),
                assertEqualInt(expected, actual));
    }
    
    /**
     * On an empty log, getLastOutgoingCall is expected to return an empty string. A null result
     * compares unequal rather than throwing, because the comparison calls equals on expected.
     */
    public void testCallLog_Get_Last_DBInit() {
        
        // Initialize the CallLog Table.
        CallLogUtility.delete(getContext().getContentResolver(), "_id<>?", new String[] { "0" });
        
        // Create expected data.
        String expected = "";
        
        // Get data from the callLog table.
        CallerInfo ci = new CallerInfo();
        String actual = CallLogUtility.getLastOutgoingCall(getContext());
        
        // Output the test results.
        setOutputString("testCallLog_Get_Last_DBInit",
                expected,
                actual,
                assertEqualString(expected, actual));
    }
    
    /**
     * Call 2 is the only OUTGOING_TYPE entry among the five, and its number is expected itself, so
     * that number must come back.
     */
    public void testCallLog_Get_Last() {
        
        // Initialize the CallLog Table.
        CallLogUtility.delete(getContext().getContentResolver(), "_id<>?", new String[] { "0" });
        
        // Create expected data.
        String expected = "0925558741";
        
        // add some calls.
        String actual = "";
        // call 1.
        CallerInfo ci = new CallerInfo();
        ci = null;
        String callerid = null;
        String number_1 = "012012345678";
        int presentation_1 = CallLogInfo.PRESENTATION_ALLOWED;
        int callType_1 = Calls.INCOMING_TYPE;
        int start_1 = 1;
        int duration_1 = 1000;
        CallLogUtility.addCall(ci, getContext(), number_1, presentation_1, callType_1, start_1, duration_1, callerid);
        
        // call 2.
        String number_2 = expected;
        int presentation_2 = CallLogInfo.PRESENTATION_ALLOWED;
        int callType_2 = Calls.OUTGOING_TYPE;
        int start_2 = 1;
        int duration_2 = 6000;
        // All calls share start 1, but because only one outgoing call exists, the result does not
        // depend on how entries with equal times are ordered.
        CallLogUtility.addCall(ci, getContext(), number_2, presentation_2, callType_2, start_2, duration_2, callerid);
        
        // call 3.
        String number_3 = "08065415273";
        int presentation_3 = CallLogInfo.PRESENTATION_ALLOWED;
        int callType_3 = Calls.INCOMING_TYPE;
        int start_3 = 1;
        int duration_3 = 500;
        CallLogUtility.addCall(ci, getContext(), number_3, presentation_3, callType_3, start_3, duration_3, callerid);
        
        // call 4.
        String number_4 = "0925564512";
        int presentation_4 = CallLogInfo.PRESENTATION_ALLOWED;
        int callType_4 = Calls.MISSED_TYPE;
        int start_4 = 1;
        int duration_4 = 1000;
        CallLogUtility.addCall(ci, getContext(), number_4, presentation_4, callType_4, start_4, duration_4, callerid);
        
        // call 5.
        String number_5 = "6543219875555";
        int presentation_5 = CallLogInfo.PRESENTATION_ALLOWED;
        int callType_5 = Calls.MISSED_TYPE;
        int start_5 = 1;
        int duration_5 = 1000;
        CallLogUtility.addCall(ci, getContext(), number_5, presentation_5, callType_5, start_5, duration_5, callerid);
        
        // Get data from the callLog table.
        actual = CallLogUtility.getLastOutgoingCall(getContext());
        
        // Output the test results.
        setOutputString("testCallLog_Get_Last",
                expected,
                actual,
                assertEqualString(expected, actual));
    }
}
