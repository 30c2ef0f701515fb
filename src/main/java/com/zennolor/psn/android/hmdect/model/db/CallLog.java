/*
 * Reads, groups, inserts, updates and deletes call log rows through CallLogUtility, naming columns
 * as plain strings. Reads run a filtered query ordered newest first and fold adjacent matching
 * rows into one CallLogData that holds several ids. Later updates and deletes turn those ids back
 * into an "_id IN (...)" clause through whereId. The constructor links each status to its stored
 * integer type in both directions. setContext must run before any method that reaches the content
 * resolver, and mLastCallLog holds the entry whose duration updateCallLogTime rewrites.
 */
package com.zennolor.psn.android.hmdect.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;

import com.zennolor.psn.android.hmdect.datamanager.provider.telephony.CallerInfo;
import com.zennolor.psn.android.hmdect.datamanager.utility.CallLogUtility;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.model.CALL_LOG_STATUS;
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CallLog
{
	private Context mContext;
	/**
	 * Selection clause per status, filled in the constructor; a status never put here yields null
	 * from get.
	 */
	private Map<CALL_LOG_STATUS,String> mSelections = new EnumMap<CALL_LOG_STATUS,String>(CALL_LOG_STATUS.class );
	/**
	 * Maps a stored type code to its status; codes other than 1, 2, 3 and 5 yield null.
	 */
	private SparseArray<CALL_LOG_STATUS> mTypes = new SparseArray<CALL_LOG_STATUS>();
	private IF_Contacts mIfContacts = new IF_Contacts();
	/**
	 * Entry whose duration updateCallLogTime rewrites; set by setLastCallLog, or by insertCallLog
	 * when the inserted data asks to be kept.
	 */
	private CallLogData	mLastCallLog = null;

	/**
	 * Returns an empty list when the cursor is null or has no rows. Only adjacent rows merge:
	 * numbers 1, 1, 2, 1 of one type give three entries, the first holding two ids.
	 */
	public List<CallLogData>	getCallLogData( CALL_LOG_STATUS status )
	{
		List<CallLogData>	dataList = new ArrayList<CallLogData>();

       final Cursor c = CallLogUtility.query(
        		mContext.getContentResolver(),
				new String[] {
						"_id",
            			"number",
            			"date",
            			"duration",
            			"type",
            			"new",
            			"name",
            			"numbertype",
            			"numberlabel",
            			"lookup_uri",
            			"matched_number",
            			"normalized_number",
            			"photo_id",
            			"formatted_number",
            			"callerid",
				},
            	mSelections.get(status),
           		null,
           		"date DESC"
        	);

		if ( c != null )
		{
			if ( c.getCount() <= 0 )
			{
				c.close();
			}
			else
			{
				// The do-while reads the current row before advancing, so the cursor must first be
				// placed on row one.
				c.moveToFirst();
				CallLogData data = null;
				// These start values never decide anything, because data == null already forces
				// the first row to open a new entry.
				String beforeNumber = "";
				String beforeCallId = "";
				CALL_LOG_STATUS beforeType = CALL_LOG_STATUS.NON;
				do
				{
					final long		id = c.getLong(c.getColumnIndex("_id"));
					final String	num = c.getString(c.getColumnIndex("number"));
					final long		date = c.getLong(c.getColumnIndex("date"));
					final int		time = c.getInt(c.getColumnIndex("duration"));
					final CALL_LOG_STATUS	type = getStatus( c.getInt(c.getColumnIndex("type")), c.getInt(c.getColumnIndex("new")));
					final String	callerId = c.getString(c.getColumnIndex("callerid"));

					// Consecutive rows with the same number, type and caller id are merged into one entry
					if (
							(data == null)
							|| beforeNumber.equals(num) == false
							|| isPredefinedCallIdChanged( beforeCallId, callerId )
							|| (beforeType != type)
						)
					{
						// A finished group is added only when the next one starts, so the last
						// group needs the add after the loop.
						if ( data != null )
						{
							dataList.add(data);
						}

						beforeNumber = num;
						beforeCallId = callerId;
						beforeType = type;
						data = new CallLogData( id, num, type, date, time, callerId );

						// Name, photo and number details come only from the first, newest row of a
						// group; merged rows add just id, type, date, duration and caller id.
						data.setName(c.getString(c.getColumnIndex("name")));
						data.setPhotoId(c.getInt(c.getColumnIndex("photo_id")));
						data.setNumberType(c.getInt(c.getColumnIndex("numbertype")));
						data.setNumberLabel(c.getString(c.getColumnIndex("numberlabel")));
						data.setLookupUri(c.getString(c.getColumnIndex("lookup_uri")));
						data.setMatchedNumber(c.getString(c.getColumnIndex("matched_number")));
						data.setNormalizedNumber(c.getString(c.getColumnIndex("normalized_number")));
						data.setFormattedNumber(c.getString(c.getColumnIndex("formatted_number")));
					}
					else
					{
						data.setAppendData( id, type, date, time, callerId );
					}

				} while (c.moveToNext());
				if ( data != null ) dataList.add(data);

				c.close();
			}

		}
		return dataList;
	}

	/**
	 * MISSED_CALL covers codes 3 and 5, and INCOMING_CALL includes both missed codes besides 1.
	 */
	public CallLog()
	{
		mSelections.put( CALL_LOG_STATUS.NON, "");
		mSelections.put( CALL_LOG_STATUS.OUTGOING_CALL, "type IN (2)");
		mSelections.put( CALL_LOG_STATUS.INCOMING_CALL, "type IN (1, 3, 5)");
		mSelections.put( CALL_LOG_STATUS.MISSED_CALL, "type IN (3, 5)");
		mSelections.put( CALL_LOG_STATUS.MISSED_CALL_CHECKED, "type IN (5)");
		mSelections.put( CALL_LOG_STATUS.MISSED_CALL_NOT_CHECKED, "type IN (3)");

		mTypes.put( 2, CALL_LOG_STATUS.OUTGOING_CALL );
		mTypes.put( 1, CALL_LOG_STATUS.INCOMING_CALL );
		mTypes.put( 3, CALL_LOG_STATUS.MISSED_CALL_NOT_CHECKED );
		mTypes.put( 5, CALL_LOG_STATUS.MISSED_CALL_CHECKED );
	}
	/**
	 * Adds a type 1 row at the current time with duration 10000 and caller id abcde; the B and C
	 * helpers use types 2 and 3 with duration 1000.
	 */
	private void createDebugDataA( final String num )
	{
		CallLogUtility.addCall(null, mContext, num, DataManager.CallLog.CallLogInfo.PRESENTATION_ALLOWED, 1,
				System.currentTimeMillis(), 10000, "abcde");
	}
	private void createDebugDataB( final String num )
	{
		CallLogUtility.addCall(null, mContext, num, DataManager.CallLog.CallLogInfo.PRESENTATION_ALLOWED, 2,
				System.currentTimeMillis(), 1000, "abcde");
	}
	private void createDebugDataC( final String num )
	{
		CallLogUtility.addCall(null, mContext, num, DataManager.CallLog.CallLogInfo.PRESENTATION_ALLOWED, 3,
				System.currentTimeMillis(), 1000, "abcde");
	}
	/**
	 * Wipes the whole log with a null selection, then adds 30 rounds of numbers 1, 2 and 3 plus
	 * two type 3 rows for number 4.
	 */
	public void createTestCallLog()
	{
		CallLogUtility.delete(mContext.getContentResolver(), null, null );
		for ( int index = 0; index < 30; index++ )
		{
			createDebugDataA("1");
			createDebugDataB("2");
			createDebugDataC("3");
		}
		createDebugDataC("4");
		createDebugDataC("4");
	}
	/**
	 * Also hands the context to the contacts lookup that getCallLogRealData uses.
	 */
	public void setContext( final Context context )
	{
		mContext = context;
		mIfContacts.setContext(mContext);
	}
	public String getPreviousDial()
	{
		return CallLogUtility.getLastOutgoingCall(mContext);
	}
	/**
	 * Differing caller ids split a group only when at least one is a predefined label; null counts
	 * as empty. Example: abcde then xyz stays merged, abcde then OutOfArea splits.
	 */
	private boolean isPredefinedCallIdChanged( final String CallId1, final String CallId2 )
	{
		String comp1 = CallId1;
		String comp2 = CallId2;
		boolean ret = false;
		if ( comp1 == null ) comp1 = "";
		if ( comp2 == null ) comp2 = "";
		if ( comp1.equals(comp2) == false )
		{
			if ( isPredefinedCallId(comp1) || isPredefinedCallId(comp2) )
			{
				ret = true;
			}
		}
		return ret;
	}
	/**
	 * True only for an exact, case-sensitive match with one of the eight labels.
	 */
	private boolean isPredefinedCallId( final String CallId )
	{
		boolean ret = false;
		if ( CallId != null )
		{
			if ( CallId.equals("PrivateCaller") ) ret = true;
			else if ( CallId.equals("OutOfArea") ) ret = true;
			else if ( CallId.equals("LongDistance") ) ret = true;
			else if ( CallId.equals("CoinPhone") ) ret = true;
			else if ( CallId.equals("International") ) ret = true;
			else if ( CallId.equals("CallerBlocked") ) ret = true;
			else if ( CallId.equals("Unavailable") ) ret = true;
			else if ( CallId.equals("Name_No.") ) ret = true;
		}
		return ret;
	}
	/**
	 * Refreshes read's cached contact columns from the contacts lookup and returns the same
	 * object. When no contact matches, a blank CallLogData is compared instead, so differing
	 * cached columns take the blank's values.
	 */
	public CallLogData getCallLogRealData( final CallLogData read )
	{
		CallLogData data = read;
		CallLogData getData = mIfContacts.getContactsData(data.getDialNumber());
		if ( getData == null )
		{
			data.setContactsId(-1L);
			getData = new CallLogData( 0L, "", null, 0L, 0, "" );
		}
		// Only columns whose value differs go into values, so an unchanged entry triggers no
		// database write.
		ContentValues values = new ContentValues();
		if ( data.getName().equals( getData.getName() ) == false )
		{
			values.put("name", getData.getName());
			data.setName(getData.getName());
		}
		if ( data.getPhotoId() != getData.getPhotoId() )
		{
			values.put("photo_id", Long.valueOf(getData.getPhotoId()));
			data.setPhotoId(getData.getPhotoId());
		}
		if ( data.getNumberType() != getData.getNumberType() )
		{
			values.put("numbertype", Integer.valueOf(getData.getNumberType()));
			data.setNumberType(getData.getNumberType());
		}
		if ( data.getNumberLabel().equals( getData.getNumberLabel() ) == false )
		{
			values.put("numberlabel", getData.getNumberLabel());
			data.setNumberLabel(getData.getNumberLabel());
		}
		if ( data.getLookupUri().equals( getData.getLookupUri() ) == false )
		{
			values.put("lookup_uri", getData.getLookupUri());
			data.setLookupUri(getData.getLookupUri());
		}
		if ( data.getMatchedNumber().equals( getData.getMatchedNumber() ) == false )
		{
			values.put("matched_number", getData.getMatchedNumber());
			data.setMatchedNumber(getData.getMatchedNumber());
		}
		if ( data.getNormalizedNumber().equals( getData.getNormalizedNumber() ) == false )
		{
			values.put("normalized_number", getData.getNormalizedNumber());
			data.setNormalizedNumber(getData.getNormalizedNumber());
		}
		if ( data.getFormattedNumber().equals( getData.getFormattedNumber() ) == false )
		{
			values.put("formatted_number", getData.getFormattedNumber());
			data.setFormattedNumber(getData.getFormattedNumber());
		}
		data.setContactsId(getData.getContactsId());
		// The write reaches every id of the group except -1 through whereId, and setUpdateFlgOn
		// marks the entry as changed.
		if ( values.size() > 0 )
		{
			final int updateCount = CallLogUtility.update(mContext.getContentResolver(), values, whereId(data), null);

			String debugStr = "UPDATED:" + updateCount + " Data:";

			Set<String> key = values.keySet();
			for ( String getKey : key )
			{
				debugStr += "KEY[" + getKey + "]VALUE[" + values.getAsString(getKey) + "]\n";
			}
	        Log.d( "CallLog", debugStr );

			data.setUpdateFlgOn();
		}

		return data;
	}
	/**
	 * Returns null for codes other than 1, 2, 3 and 5.
	 */
	private CALL_LOG_STATUS getStatus(final  int type, final int newFlg )
	{
		CALL_LOG_STATUS status = null;
		status = mTypes.get(type);
		return status;
	}
	/**
	 * Only the first status is checked; when it is unchecked-missed, every id in the group is
	 * rewritten to type 5, the checked code.
	 */
	public void setCallLogChecked( final CallLogData data )
	{
		if ( data.getStatus(0) == CALL_LOG_STATUS.MISSED_CALL_NOT_CHECKED && data.getCount() > 0 )
		{
			ContentValues values = new ContentValues();
			values.put("type", Integer.valueOf(5));
			CallLogUtility.update(mContext.getContentResolver(), values, whereId(data), null);
		}
	}

    /**
     * Returns PRESENTATION_ALLOWED for any number.
     */
    private int getPresentation( final String destNumber )
    {
        return DataManager.CallLog.CallLogInfo.PRESENTATION_ALLOWED;
    }

	/**
	 * Writes one new row from the first entry of readData, stamped with the current time rather
	 * than its stored date. Only outgoing and the two missed-call statuses are written; any other
	 * status returns without inserting.
	 */
	public void insertCallLog( final CallLogData readData )
	{

		final CallerInfo ci = null;

		if ( readData.getCount() > 0 )
		{
			int status = -1;
			switch ( readData.getStatus(0) )
			{
			case OUTGOING_CALL:
				status = 2;
				break;
			case MISSED_CALL_CHECKED:
				status = 5;
				break;
			case MISSED_CALL_NOT_CHECKED:
				status = 3;
				break;
			default:
				return;
			}

			final Uri uri = CallLogUtility.addCall(
									ci,
									mContext,
									readData.getDialNumber(),
									getPresentation(readData.getDialNumber()),
									status,
									System.currentTimeMillis(),
									readData.getTime(0),
									readData.getCallerId(0));

			// インサートデータをデータベースから取得
			final Cursor c = CallLogUtility.query( mContext.getContentResolver(), uri, new String[]{"_id"}, null, null, "date DESC" );

			if ( c != null )
			{
				if ( c.getCount() <= 0 )
				{
					c.close();
				}
				else
				{
					c.moveToFirst();
					// Putting the new row's id at index 0 lets getCallLogRealData and later
					// whereId updates reach the inserted row.
					readData.setId( 0, c.getLong( c.getColumnIndex("_id") ) );
					getCallLogRealData( readData );
					// Keeping it here lets updateCallLogTime later set the call's duration.
					if ( readData.isLastCallLogSave() ) mLastCallLog = readData;
					c.close();
				}
			}
		}
	}
	public void clearLastCallLog()
	{
		mLastCallLog = null;
	}
	public void setLastCallLog( final CallLogData data )
	{
		mLastCallLog = data;
	}
	/**
	 * Does nothing without a last entry, and writes only when time differs from the first stored
	 * duration. The cached duration is not changed, so each later call compares with the original
	 * value.
	 */
	public void updateCallLogTime( final int time )
	{
		if ( mLastCallLog != null )
		{
			final ContentValues values = new ContentValues();
			if ( mLastCallLog.getTime(0) != time )
			{
				values.put( "duration", Integer.valueOf(time) );
			}
			if ( values.size() > 0 )
			{
				CallLogUtility.update(
						mContext.getContentResolver(),
						values,
						whereId(mLastCallLog),
						null);
			}
		}
	}

	/**
	 * MISSED_CALL, NON and any status without a case return without writing; otherwise every id in
	 * data gets the code, for example INCOMING_CALL writes 1.
	 */
	public void updateCallLogStatus( final CallLogData data, final CALL_LOG_STATUS status )
	{
		if ( data != null && data.getCount() > 0 )
		{
			final ContentValues values = new ContentValues();

			int type = -1;
			switch ( status )
			{
			case OUTGOING_CALL:
				type = 2;
				break;
			case INCOMING_CALL:
				type = 1;
				break;
			case MISSED_CALL_CHECKED:
				type = 5;
				break;
			case MISSED_CALL_NOT_CHECKED:
				type = 3;
				break;
			default:
				return;
			}

			values.put( "type", Integer.valueOf(type) );
			CallLogUtility.update(
					mContext.getContentResolver(),
					values,
					whereId(data),
					null);
		}
	}

	/**
	 * Every row of the group gets the same dial number.
	 */
	public void updateCallLogDial( final CallLogData data )
	{
		if ( data != null && data.getCount() > 0 )
		{
			final ContentValues values = new ContentValues();
			values.put( "number", data.getDialNumber() );
			CallLogUtility.update(
					mContext.getContentResolver(),
					values,
					whereId(data),
					null);
		}
	}

	/**
	 * Joins all ids except -1; ids 7, -1, 9 give "_id IN (7, 9)". With no usable id the result is
	 * an empty string.
	 */
	private String whereId( final CallLogData data )
	{
		String where = "";

		for ( int index = 0; index < data.getCount(); index++ )
		{
			final long id = data.getId( index );
			if ( id != -1L )
			{
				if ( where == "" ) where = String.valueOf(id);
				else where = where + ", " + String.valueOf(id);
			}
		}

		if ( where != "" ) where = "_id IN (" + where + ")";

		return where;
	}

	/**
	 * Bulk delete by the status's selection; NON passes an empty string.
	 */
	public void deleteCallLog( final CALL_LOG_STATUS status )
	{
		CallLogUtility.delete(mContext.getContentResolver(), mSelections.get(status), null);
	}
	/**
	 * Removes every row of the group that has a usable id.
	 */
	public void deleteCallLog( final CallLogData data )
	{
		CallLogUtility.delete(mContext.getContentResolver(), whereId(data), null);
	}

	/**
	 * Clears the new flag on all rows that have it set, whatever their type.
	 */
	public void updateAllNewOff()
	{
		ContentValues values = new ContentValues();
		values.put("new", Integer.valueOf(0));
		CallLogUtility.update(mContext.getContentResolver(), values, "new = 1", null);
	}

	/**
	 * Counts type 3 rows still flagged new; returns 0 when the cursor is null or empty.
	 */
	public int getNewMissedCallCount()
	{
		int count = 0;

		Cursor c = CallLogUtility.query(
				mContext.getContentResolver(),
				new String[]{"_id"},
				"type IN (3) AND new = 1",
				null,
				null);

		if ( c != null )
		{
			if ( c.getCount() <= 0 )
			{
				c.close();
			}
			else
			{
				c.moveToFirst();
				count = c.getCount();
				c.close();
			}
		}
		return count;
	}
}
