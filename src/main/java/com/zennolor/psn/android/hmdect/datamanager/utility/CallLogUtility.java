package com.zennolor.psn.android.hmdect.datamanager.utility;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zennolor.psn.android.hmdect.datamanager.log.Logger;
import com.zennolor.psn.android.hmdect.datamanager.provider.telephony.CallerInfo;

/** Utility method class for the calls table of the call log provider.<br>
 * Every method goes through the ContentResolver to DataManager.CallLog.CallLogInfo.CONTENT_URI. */
public class CallLogUtility
{
    /** Class log tag */
    public static final String CLASS_LOG_TAG = "CallLogUtility";

    /** Adds one call to the call log and returns the URI of the new row.<br>
     * A presentation code from 10 to 14 replaces the number with its negated string form
     * (for example PRESENTATION_PRIVATE_CALLER gives "-10"). Any other code keeps the number.
     * When ci is not null, its cached name, number type and label are stored with the row.
     * The row is flagged new. */
    public static Uri addCall(CallerInfo ci, Context context, String number,
                              int presentation, int callType, long start, int duration, String callerId)
    {
        String logNumber = number;
        if (presentation == DataManager.CallLog.CallLogInfo.PRESENTATION_PRIVATE_CALLER)
        {
            logNumber = DataManager.CallLog.CallLogInfo.PRIVATE_CALLER;
        }
        else if (presentation == DataManager.CallLog.CallLogInfo.PRESENTATION_OUT_OF_AREA)
        {
            logNumber = DataManager.CallLog.CallLogInfo.OUT_OF_AREA;
        }
        else if (presentation == DataManager.CallLog.CallLogInfo.PRESENTATION_LONG_DISTANCE)
        {
            logNumber = DataManager.CallLog.CallLogInfo.LONG_DISTANCE;
        }
        else if (presentation == DataManager.CallLog.CallLogInfo.PRESENTATION_COIN_PHONE)
        {
            logNumber = DataManager.CallLog.CallLogInfo.COIN_PHONE;
        }
        else if (presentation == DataManager.CallLog.CallLogInfo.PRESENTATION_INTERNATIONAL)
        {
            logNumber = DataManager.CallLog.CallLogInfo.INTERNATIONAL;
        }

        ContentValues values = new ContentValues();
        values.put(DataManager.CallLog.CallLogInfo.NUMBER, logNumber);
        values.put(DataManager.CallLog.CallLogInfo.TYPE, Integer.valueOf(callType));
        values.put(DataManager.CallLog.CallLogInfo.DATE, Long.valueOf(start));
        values.put(DataManager.CallLog.CallLogInfo.DURATION, Integer.valueOf(duration));
        values.put(DataManager.CallLog.CallLogInfo.NEW, Integer.valueOf(1));
        values.put(DataManager.CallLog.CallLogInfo.CALLERID, callerId);
        if (ci != null)
        {
            values.put(DataManager.CallLog.CallLogInfo.CACHED_NAME, ci.name);
            values.put(DataManager.CallLog.CallLogInfo.CACHED_NUMBER_TYPE, Integer.valueOf(ci.numberType));
            values.put(DataManager.CallLog.CallLogInfo.CACHED_NUMBER_LABEL, ci.phoneLabel);
        }

        Uri result = context.getContentResolver().insert(DataManager.CallLog.CallLogInfo.CONTENT_URI, values);
        Logger.milestone(CLASS_LOG_TAG, "addCall " + result);
        return result;
    }

    /** Queries the calls table. */
    public static Cursor query(ContentResolver cr, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder)
    {
        return query(cr, DataManager.CallLog.CallLogInfo.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
    }

    /** Queries the given call log URI, for example the row URI returned by addCall. */
    public static Cursor query(ContentResolver cr, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder)
    {
        return cr.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /** Deletes the matching rows and returns their count. An empty or null where deletes every row. */
    public static int delete(ContentResolver cr, String where, String[] selectionArgs)
    {
        return cr.delete(DataManager.CallLog.CallLogInfo.CONTENT_URI, where, selectionArgs);
    }

    /** Updates the matching rows and returns their count. */
    public static int update(ContentResolver cr, ContentValues values, String where, String[] selectionArgs)
    {
        return cr.update(DataManager.CallLog.CallLogInfo.CONTENT_URI, values, where, selectionArgs);
    }

    /** Returns the number of the newest outgoing call, or "" when there is none. Rows with the same
     * date are ordered by _id, so the one added last counts as the newest. */
    public static String getLastOutgoingCall(Context context)
    {
        String result = "";
        Cursor cursor = query(context.getContentResolver(),
                              new String[] {DataManager.CallLog.CallLogInfo.NUMBER},
                              DataManager.CallLog.CallLogInfo.TYPE + " = ?",
                              new String[] {String.valueOf(DataManager.CallLog.CallLogInfo.OUTGOING_TYPE)},
                              DataManager.CallLog.CallLogInfo.DATE + " DESC, " + DataManager.CallLog.CallLogInfo._ID + " DESC");
        if (cursor != null)
        {
            if (cursor.moveToFirst() && cursor.getString(0) != null)
            {
                result = cursor.getString(0);
            }
            cursor.close();
        }
        return result;
    }
}
