/*
 * Keeps a temporary store of contacts in the export-info content provider, reached through one
 * shared instance built from the first context given to getInstance. saveTemporary turns each
 * contact into an export row with up to six numbered phone columns, and retrieveTemporaryList
 * reads the rows back into contacts sorted by name. updateTemporary and deleteTemporary change or
 * remove rows matched by lookup key. onChange from the list adapter writes contacts back only when
 * the checked name or photo count differs from the last stored counts. The flags mSaveTemp and
 * mQueryAll let settempDbSave(false) stop a running save or read between rows.
 */
package com.zennolor.psn.android.hmdect.model.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.datamanager.utility.ExportInfoUtility;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.view.activity.ContactsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TemporaryContacts extends ExportInfoUtility implements ContactsListAdapter.OnChangedListener{

	/**
	 * Positions in TEMPORARY_PROJECTION; queryAll reads columns by these indexes, so the array and
	 * the indexes must change together.
	 */
	private static final int COLUMN_INDEX_ID = 0;
	private static final int COLUMN_INDEX_NAME = 1;
	private static final int COLUMN_INDEX_NUMBER1 = 2;
	private static final int COLUMN_INDEX_NUMBER2 = 3;
	private static final int COLUMN_INDEX_NUMBER3 = 4;
	private static final int COLUMN_INDEX_NUMBER4 = 5;
	private static final int COLUMN_INDEX_NUMBER5 = 6;
	private static final int COLUMN_INDEX_NUMBER6 = 7;
	private static final int COLUMN_ICON_URI = 8;
	private static final int COLUMN_ICON_SEND_ENABLED = 9;
	private static final int COLUMN_SEND_ENABLED = 10;
	private static final int COLUMN_LOOKUP_KEY = 11;
	
	/**
	 * Integer flags stored in the send-enabled columns; isEnableValue treats only 1 as enabled.
	 */
	private static final int DB_VALUE_DISABLED = 0;
	private static final int DB_VALUE_ENABLED = 1;

	/**
	 * Static, yet overwritten from the max_personal_phone_number resource when the single instance
	 * is built.
	 */
	private static int MAX_PERSONAL_PHONE_NUMBER = 6;
	private static final String SORT_ORDER = "name COLLATE LOCALIZED ASC";

	private static final String[] TEMPORARY_PROJECTION =
		{
			"_id",
			"name",
			"number1",
			"number2",
			"number3",
			"number4",
			"number5",
			"number6",
			"iconuri",
			"iconsendenabled",
			"sendenabled",
			"lookup_key"
		};

	/**
	 * Column keys number1 to number6 in order; updateContentValues pairs them with a contact's
	 * numbers by list position.
	 */
	private List<String> mPhoneNumberKeyList;

	private static TemporaryContacts mTemporaryContacts;

	private Context mContext;
	private int mPhotoNumberCount = 0;
	private int mDisplayNameCount = 0;

	private TemporaryContacts(Context context) {
		mPhoneNumberKeyList = new ArrayList<String>();
		mContext = context;

		MAX_PERSONAL_PHONE_NUMBER = mContext.getResources().getInteger(R.integer.max_personal_phone_number);
		mPhoneNumberKeyList.add("number1");
		mPhoneNumberKeyList.add("number2");
		mPhoneNumberKeyList.add("number3");
		mPhoneNumberKeyList.add("number4");
		mPhoneNumberKeyList.add("number5");
		mPhoneNumberKeyList.add("number6");
	}

	/**
	 * Creates the instance on the first call only, so later contexts are ignored and the first one
	 * serves every query. A null context throws even when the instance already exists.
	 */
	public static final synchronized TemporaryContacts getInstance(Context ctx) {
		if (null == ctx) {
			throw new IllegalArgumentException("need context.");
		}

		if (null == mTemporaryContacts) {
			mTemporaryContacts = new TemporaryContacts(ctx);
		}
		return mTemporaryContacts;
	}

	/**
	 * Reports whether any export row has the contact's lookup key. It answers true when the
	 * resolver, lookup key or cursor is null, so saveTemporary then skips that contact rather than
	 * inserting it.
	 */
	public boolean contains(IF_Contacts.Contact contact) {
		boolean isContains = true;

		ContentResolver cr = mContext.getContentResolver();

		String selection = "lookup_key=?";
		String lookupKey = contact.getLookupKey();
		String []selectionArgs = {lookupKey};

		if (null == cr || null == lookupKey) {
			return isContains;
		}
		Cursor c = cr.query(
					DataManager.Settings.ExportInfo.CONTENT_URI,
					null,
					selection,
					selectionArgs,
					SORT_ORDER);
		if (null == c) {
			return isContains;
		}

		if (0 == c.getCount()) {
			isContains = false;
		}

		if (null != c) {
			c.close();
		}
		return isContains;
	}
	
	/**
	 * Cleared by settempDbSave(false) to stop saveTemporary before its next contact.
	 */
	private boolean mSaveTemp = false;

	/**
	 * Inserts one row per contact that passes validate; with contains true, each contact is first
	 * checked by lookup key, at one query per contact, and skipped if already stored.
	 */
	public void saveTemporary(List<IF_Contacts.Contact> contacts, boolean contains) {
		// Set here, so a cancel issued before the call has no effect; only one made while the loop
		// runs stops it.
		mSaveTemp = true;
		ContentResolver cr = mContext.getContentResolver();

		int phoneIndex;

		for (IF_Contacts.Contact contact : contacts) {
			if(!mSaveTemp)  break;
			boolean isContained = false;
			if (contains) {
				isContained = contains(contact);
			}
			if (!isContained) {
				DataManager.Settings.ExportInfo.ExportInfoData data = new DataManager.Settings.ExportInfo.ExportInfoData();
				data.mName = contact.getDisplayName();
				data.mIconSendEnabled = contact.isPhotoChecked() ? DB_VALUE_ENABLED : DB_VALUE_DISABLED;
				data.mSendEnabled = contact.isDisplayNameChecked() ? DB_VALUE_ENABLED : DB_VALUE_DISABLED;
				data.mIconUri = contact.getPhotoUri();
				data.mLookupKey = contact.getLookupKey();
				List<String> numbers = contact.getPhoneNumberList();
				phoneIndex = 0;
				// Numbers fill number1 to number6 by list position; a null leaves its column unset
				// but still uses the slot, and entries past the sixth are dropped. For example [a,
				// null, b] gives number1=a and number3=b.
				for (String num : numbers) {
					switch (phoneIndex) {
					case 0:
						if (null != num) {
							data.mNumber1 = num;
						}
						phoneIndex++;
						break;
					case 1:
						if (null != num) {
							data.mNumber2 = num;
						}
						phoneIndex++;
						break;
					case 2:
						if (null != num) {
							data.mNumber3 = num;
						}
						phoneIndex++;
						break;
					case 3:
						if (null != num) {
							data.mNumber4 = num;
						}
						phoneIndex++;
						break;
					case 4:
						if (null != num) {
							data.mNumber5 = num;
						}
						phoneIndex++;
						break;
					case 5:
						if (null != num) {
							data.mNumber6 = num;
						}
						phoneIndex++;
						break;
					default:
						break;
					}
				}
				// Contacts with no non-null number are not stored.
				if (validate(data)) {
					addExportInfo(cr, data);
				}
			}
		}
		mSaveTemp = false;
	}

	/**
	 * True when at least one of the six number fields is non-null.
	 */
	public boolean validate(DataManager.Settings.ExportInfo.ExportInfoData data) {
		boolean isValid = false;
		if (data.mNumber1 != null) {
			isValid = true;
		} else if (data.mNumber2 != null) {
			isValid = true;
		} else if (data.mNumber3 != null) {
			isValid = true;
		} else if (data.mNumber4 != null) {
			isValid = true;
		} else if (data.mNumber5 != null) {
			isValid = true;
		} else if (data.mNumber6 != null) {
			isValid = true;
		}

		return isValid;
	}

	/**
	 * Returns null rather than an empty list when nothing is stored or the read is cancelled.
	 */
	public List<IF_Contacts.Contact> retrieveTemporaryList() {
		ContentResolver cr = mContext.getContentResolver();
		List<IF_Contacts.Contact> cList = queryAll(cr);
		return cList;
	}

	/**
	 * Deletes by each contact's lookup key and returns the sum of the counts
	 * ExportInfoUtility.delete reports.
	 */
	public int deleteTemporary(List<IF_Contacts.Contact> contacts) {
		int delCount = 0;
		ContentResolver cr = mContext.getContentResolver();
		for (IF_Contacts.Contact export : contacts) {
			int result = ExportInfoUtility.delete(
						cr,
						"lookup_key=?",
						new String[]{export.getLookupKey()}
					);
			delCount += result;
		}
		return delCount;
	}
	
	/**
	 * Passes a null selection and arguments and ignores the returned count.
	 */
	public void deleteTemporary() {
		ContentResolver cr = mContext.getContentResolver();
		ExportInfoUtility.delete(
						cr,
						null,
						null
						);
	}

	/**
	 * Cleared by settempDbSave(false) to abandon queryAll between rows.
	 */
	private boolean mQueryAll = false;

	/**
	 * Returns null when the resolver or cursor is null, when there are no rows, or when cancelled;
	 * otherwise one contact per row in name order.
	 */
	private List<IF_Contacts.Contact> queryAll(ContentResolver cr) {
		mQueryAll = true;
		List<IF_Contacts.Contact> cList = null;
		if (null == cr) {
			return cList;
		}

		Cursor c = cr.query(
					DataManager.Settings.ExportInfo.CONTENT_URI,
					TEMPORARY_PROJECTION,
					null,
					null,
					SORT_ORDER
				);
		if (null == c) {
			return cList;
		}

		if (false == c.moveToFirst()) {
			c.close();
			return cList;
		}

		cList = new ArrayList<IF_Contacts.Contact>();
		do {
			//stop if the retrieval was cancelled
			if(!mQueryAll) {
				cList = null;
				break;
			}

			IF_Contacts.Contact contact = new IF_Contacts.Contact();
			contact.setLookupKey(c.getString(COLUMN_LOOKUP_KEY));
			contact.setDisplayName(c.getString(COLUMN_INDEX_NAME));

			List<String> numberList = new ArrayList<String>();
			// Null number columns are dropped, so the list is packed: a row with only number3 set
			// yields a one-element list, and a later updateTemporary writes that number to
			// number1.
			for (int i = COLUMN_INDEX_NUMBER1; i <= COLUMN_INDEX_NUMBER6; i++) {
				String number = c.getString(i);
				if (number != null) {
					numberList.add(number);
				}
			}
			contact.setPhoneNumber(numberList);

			contact.setPhotoUri(c.getString(COLUMN_ICON_URI));
			contact.setIsDisplayNameChecked(isEnableValue(c.getString(COLUMN_SEND_ENABLED)));
			contact.setIsPhotoChecked(isEnableValue(c.getString(COLUMN_ICON_SEND_ENABLED)));
			cList.add(contact);
		} while (c.moveToNext());
		if (null != c) {
			c.close();
		}
		mQueryAll = false;
		return cList;
	}

	/**
	 * Parses the stored flag; a null or non-numeric value makes parseInt throw
	 * NumberFormatException.
	 */
	private boolean isEnableValue(String value) {
		int val = Integer.parseInt(value);
		if (DB_VALUE_ENABLED == val) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares the adapter's checked counts with the last seen ones, stores the new values and
	 * rewrites the given contacts only if either changed. Example: with 2 names and 1 photo
	 * stored, a call with 2 and 1 does nothing, while 3 and 1 updates the rows.
	 */
	@Override
	public void onChange(int checkedDisplayNameCount, int checkedPhotoCount,
			List<IF_Contacts.Contact> contacts) {
		boolean isDatabseChanged = false;

		if(mDisplayNameCount != checkedDisplayNameCount)
		{
			mDisplayNameCount = checkedDisplayNameCount;
			isDatabseChanged = true;
		}

		if(mPhotoNumberCount != checkedPhotoCount)
		{
			mPhotoNumberCount = checkedPhotoCount;
			isDatabseChanged = true;
		}

		if(isDatabseChanged)
		{
			updateTemporary(contacts);
		}
	}

	/**
	 * Wraps the single contact in a list so the same count check applies.
	 */
	@Override
	public void onChange(int checkedDisplayNameCount, int checkedPhotoCount,
			IF_Contacts.Contact contact) {
		List<IF_Contacts.Contact> contacts = new ArrayList<IF_Contacts.Contact>();
		contacts.add(contact);
		onChange(checkedDisplayNameCount, checkedPhotoCount, contacts);
	}
	
	/**
	 * Count-only notification; nothing is stored or written.
	 */
	@Override
	public void onChange(int checkedDisplayNameCount, int checkedPhotoCount){
		
	}
	/**
	 * ContentValue Set
	 * @param cv
	 * @param key
	 * @param value
	 */
	private void updateContentValue(ContentValues cv, String key, String value) {
    	if(null != cv){
	    	cv.put(key, value);
    	}
    }

	/**
	 * Pairs keys with values by position and stops at the shorter list, so columns without a value
	 * keep their stored data: with three numbers, number1 to number3 are set and number4 to
	 * number6 are left untouched. A null or empty list writes no number columns.
	 */
	private void updateContentValues(ContentValues cv, List<String> keyList, List<String> dataList) {
		if (null == keyList || 0 == keyList.size() ||
			null == dataList || 0 == dataList.size()) {
			return;
		}
		int count = 0;
		for (String key : keyList) {
			String data;
			try {
				data = dataList.get(count);
			} catch (IndexOutOfBoundsException e) {
				return;
			}
			updateContentValue(cv, key, data);
			count++;
		}
	}

	/**
	 * TemporaryContacts Update
	 * @param contacts
	 */
	public List<Boolean> updateTemporary(List<IF_Contacts.Contact> contacts){
		// Returns null for a null list; otherwise one entry per contact, true only when exactly
		// one row matched its lookup key.
		if(null == contacts){
			return null;
		}
        ContentResolver cr =mContext.getContentResolver();
        List<Boolean> updateResultList = new ArrayList<Boolean>();

        try{
	        for(IF_Contacts.Contact destContact : contacts){
	        	ContentValues cv = new ContentValues();

				List<String> destNumbers = destContact.getPhoneNumberList();

				updateContentValues(cv, mPhoneNumberKeyList, destNumbers);

	        	updateContentValue(cv, "name", destContact.getDisplayName());
				updateContentValue(cv, "iconuri", destContact.getPhotoUri());

				// Both check states are written for every contact, whatever the counts that
				// triggered the update.
				cv.put("sendenabled", destContact.isDisplayNameChecked());
				cv.put("iconsendenabled", destContact.isPhotoChecked());

				String selection = "lookup_key=?";
	    		String [] selectionArgs = {destContact.getLookupKey()};

				int updateCoulmn = cr.update(DataManager.Settings.ExportInfo.CONTENT_URI, cv, selection, selectionArgs);

				if(1 == updateCoulmn){
					updateResultList.add(true);
				}
				else{
					updateResultList.add(false);
				}
	        }
        }
        catch(NullPointerException e){
        	// Each caught exception is rethrown as a new one of the same type whose message is the
        	// original's toString().
        	throw new NullPointerException(e.toString());
        }catch(IllegalArgumentException e){
        	throw new IllegalArgumentException(e.toString());
        }catch(SQLiteException e){
        	throw new SQLiteException(e.toString());
        }
		return updateResultList;
	}

	/**
	 * false cancels a running save or read; true only re-arms the flags, which both loops set for
	 * themselves at start anyway.
	 */
	public void settempDbSave(boolean cancelFlag){
		mQueryAll = cancelFlag;
		mSaveTemp = cancelFlag;
	}

	/**
	 * Seeds the baseline counts that onChange compares against.
	 */
	public void setPhotoNumberCount(int count){
		mPhotoNumberCount = count;
	}

	public void setdisplayNameCount(int count){
		mDisplayNameCount =count;
	}
}
