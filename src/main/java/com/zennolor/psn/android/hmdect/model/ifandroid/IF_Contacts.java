/*
 * Looks up Android contacts and exports them as files for transfer. It matches a dialled number to
 * a contact by exact digits or by a shared trailing run of digits. It also reads a contact's name,
 * ringtone, photo and number type, and adds a number to an existing contact. It gathers contacts
 * with their numbers under limits taken from resources, and appends each one as a vCard-style
 * block to a text file in the app's files directory. It saves contact photos and deletes the
 * generated files. setContext must run first, because it fills the static context and resource
 * strings that the instance methods and the static Contact class share.
 */
package com.zennolor.psn.android.hmdect.model.ifandroid;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.HdvcmManager;
import com.zennolor.psn.android.hmdect.middle.Log;
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.Bitmap16;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Most instance lookups return a default (NO_CONTACTS, -1, "" or null) when no context is set or
 * no row matches. Several other methods dereference mContext without checking it.
 */
public class IF_Contacts {
	
	/**
	 * setLookupKey truncates lookup keys longer than this to their first 25 characters before it
	 * appends the photo suffix, which keeps photo file names bounded.
	 */
	static final private int PHOTO_FILE_NAME_MAX = 25;
	/**
	 * checkPhotoPrefix uses this prefix so that cleanup also removes image files named this way.
	 */
	static final private String PREFIX_IMAGE_FILE = "IMG-";

	
	/**
	 * This field is static, so setContext on any instance replaces the context for every instance
	 * and for the static helpers, including the nested Contact methods.
	 */
	private static Context mContext = null;
	
	// Contacts
    public static final int NO_CONTACTS = -1;
    
    // Member
    private int mMaxContacts;				// for Contacts
    /**
     * Caps how many numbers are read for one contact, in both getPhoneNumberList and
     * getContactInfo.
     */
    private int mMaxPersonalPhoneNumber;
    /**
     * Points to the text file last opened by toFile, and getPath returns its path. It is reset to
     * null when closing the stream fails.
     */
    private static File mFile;				// for Contacts
    /**
     * getContactsValue sets this to true and checks it on every contact row. When it is cleared
     * through setContactsValue during that loop, the collected list is dropped and an empty one is
     * returned.
     */
    private boolean mContactsValue = false; // for Contacts
    
    /**
     * Filled by setContext from resources, and null before that. The file name is used both when
     * writing in toFile and when deleting in deleteFile, deleteFiles and deletePrivateFiles.
     */
    private static String sContactsTxtFileName;	// for Contacts. from resource
    /**
     * Static so that the static nested Contact can append it in setLookupKey. checkPhotoSuffix
     * also uses it to recognise photo files for deletion.
     */
    private static String sContactsPhotoSuffix;		// for Contacts. from resource
    /**
     * Only deleteFiles compares file names against this. deletePrivateFiles does not.
     */
    private static String sContactsPhotoFileList;
        
    // root directory for photo files
    private static String sRootDir;
    
    /**
     * getPhotoFileExtension returns this value unchanged.
     */
    private static String sPhotoFileExtension;
    
    // for TIME DEBUG
    private boolean IS_TIME_DEBUG = false;
    /**
     * Writes nothing unless IS_TIME_DEBUG is true. Because that field starts false, the calls in
     * getContactId have no effect by default.
     */
    private void timeLog(String logStr) {
        if (IS_TIME_DEBUG) {
            Log.d(new Throwable(), new Object[]{"TIME_DEBUG " + logStr + ":" + System.currentTimeMillis()});
        }
    }

    
	private IF_AndroidSystem mIfAndroidSystem = new IF_AndroidSystem();

    /**
     * Upper bound of the 5–7 digit band in which getContactId accepts a suffix match only under
     * extra conditions. A match longer than 7 digits is accepted directly.
     */
    private static final int HMINT_DIGIT = 7;
    /**
     * getContactId requires at least this many trailing digits: it is the length of the search
     * pattern's suffix and the smallest overlap it accepts.
     */
    private static final int LMINT_DIGIT = 5;
    
    public IF_Contacts() {
    	
    }

	/**
	 * Must run before any other method. It stores the context, passes it on to the system helper,
	 * and loads the contact limits and the file-name strings from resources. Calling it again
	 * replaces all of them for every instance.
	 */
	public void setContext(Context context) {
		
		mContext = context;
		mIfAndroidSystem.setContext(context);
		
		Resources resources = mContext.getResources();
		
	    mMaxContacts = resources.getInteger(R.integer.max_contacts);
	    mMaxPersonalPhoneNumber = resources.getInteger(R.integer.max_personal_phone_number);
	    
	    sContactsTxtFileName = resources.getString(R.string.contacts_text_file_name);
	    sContactsPhotoSuffix = resources.getString(R.string.contacts_photo_suffix);
	    sContactsPhotoFileList = resources.getString(R.string.photo_file_list);
	    sPhotoFileExtension = resources.getString(R.string.photo_file_extenstion);
	}
    
    /**
     * Returns the aggregate contact id of the best match. getName, getRingTone, getPhotoId and
     * getNumberType expect this kind of id.
     */
    public long getContactId(String inputNumber) {
        return getContactId(inputNumber, true);
    }
    
    /**
     * Returns the _ID of the matching phone data row instead. getContactsData(String) uses it to
     * fetch that exact row.
     */
    public long getId(String inputNumber) {
        return getContactId(inputNumber, false);
    }
    
    /**
     * Finds the phone row that best matches a number. The provider query narrows the candidates
     * with a LIKE pattern built from the last five digits. The loop then prefers an exact match of
     * the stripped digits and otherwise keeps the row with the longest accepted trailing overlap.
     * The second parameter chooses whether the contact id or the data row id is returned, and
     * NO_CONTACTS is returned when nothing qualifies.
     */
    public long getContactId(String inputNumber, boolean isContactId) {
        timeLog("START");
        
        long rtn = NO_CONTACTS;
        if (mContext == null) {
            timeLog("END2 ");
            return rtn;
        } else if(inputNumber == null){
            timeLog("END3 ");
            return rtn;
        }
        
        // Keeps only digits, * and #. For example, "+81 (3) 1234-5678" becomes "81312345678".
        // Input that is empty after stripping returns NO_CONTACTS without querying.
        String REGEX = "[^0-9*#]";
        String input = inputNumber.replaceAll(REGEX, "");
        if(input.equals("")) return rtn;
         
        ContentResolver cr = mContext.getContentResolver();
        
        int targetLength = input.length();
        // Searches on at most the last five characters. For example, "81312345678" gives "45678",
        // and a three-digit input uses all three.
        targetLength = (input.length() >= LMINT_DIGIT) ? LMINT_DIGIT : input.length();
        String searchStr = input.substring(input.length() - targetLength);
        String removeStr = "";
        // Separating each character with % lets stored numbers that contain spaces or dashes
        // between the digits still match. For example, "45678" gives a pattern like %4%5%6%7%8%.
        // The pattern only narrows the candidates, and the loop below decides.
        String[] strArray = searchStr.split("");
        for(int i=0; i<strArray.length; i++) {
            removeStr += "%" + strArray[i];
        }
        removeStr += "%";
        
        String selection = "mimetype='vnd.android.cursor.item/phone_v2' AND data1 LIKE '" + removeStr + "'";
        
        // Rows come sorted by display name. An exact match stops at the first such row, and a
        // suffix match replaces the current best only when it is strictly longer, so the earliest
        // name in sort order wins ties.
        Cursor c = cr.query(
                ContactsContract.Data.CONTENT_URI, 
                null, 
                selection, 
                null, 
                DEFAULT_SORT_ORDER);
        
        if(c == null) {
            timeLog("END5 ");
            return rtn;
        } else if (!c.moveToFirst()){
            c.close();
            timeLog("END4 ");
            return rtn;
        }
        
        // Length of the longest accepted trailing match so far. Zero means that no suffix
        // candidate has been accepted yet.
        int maxMatchCnt = 0;
        
        do {
            String str = c.getString(c.getColumnIndex(Data.DATA1));
            
            // Inside a do-while, continue jumps to the moveToNext condition, so a row without a
            // usable number is skipped rather than repeated.
            if(str == null) continue;
            str = str.replaceAll(REGEX, "");
            if(str.equals("")) continue;
            
            // An exact match of the stripped digits ends the search at once, whatever suffix match
            // was recorded earlier.
            if(input.equals(str)) {
                if(isContactId) {
                    rtn = c.getLong(c.getColumnIndex(Data.CONTACT_ID));
                } else {
                    rtn = c.getLong(c.getColumnIndex(Data._ID));
                }
                break;
            }
            
            // Inputs shorter than five digits can only match exactly. They never take the suffix
            // path.
            if(input.length() >= LMINT_DIGIT) {
                
                // This guard keeps loopCnt within both strings. A later candidate must share
                // maxMatchCnt + 1 trailing characters, and both numbers must be longer than the
                // current best for that to be possible.
                if( (maxMatchCnt < input.length()) && (maxMatchCnt < str.length()) ) {
                    
                    int loopCnt = 0;
                    // The first candidate is tested on its last five characters. Each later one
                    // must beat the best by at least one character before getMatchedLength
                    // measures the full overlap.
                    if(maxMatchCnt == 0) {
                        loopCnt = LMINT_DIGIT;
                    } else {
                        loopCnt = maxMatchCnt + 1;
                    }
                    
                    String str4 = str.substring(str.length() - loopCnt);
                    String input2 = input.substring(input.length() - loopCnt); 
                    
                    if(str4.equals(input2)) {
                        
                        // Because the last loopCnt characters are already known to be equal,
                        // matchCnt is at least loopCnt, which means at least five here.
                        int matchCnt = getMatchedLength(input, str, loopCnt);
                        
                        if(matchCnt > maxMatchCnt) {
                            
                            //  短縮番号はHMINTDIGIT以上の桁数か確認する 
                            if( (matchCnt < LMINT_DIGIT) || (matchCnt > HMINT_DIGIT) ) {
                                maxMatchCnt = matchCnt;
                                if(isContactId) {
                                    rtn = c.getLong(c.getColumnIndex(Data.CONTACT_ID));
                                } else {
                                    rtn = c.getLong(c.getColumnIndex(Data._ID));
                                }
                            } else {
                                // For a 5–7 digit overlap, the shorter of the two numbers decides.
                                // When it is itself 5–7 digits long, it must match in full. For
                                // example, input 12345 against 0312345 is accepted with 5, but
                                // 9912345 against 8812345 is rejected because only 5 of 7 match.
                                String minNumber = (input.length() < str.length()) ? input : str;
                                
                                if( ( (minNumber.length() >= LMINT_DIGIT) && (minNumber.length() <= HMINT_DIGIT) ) ) {
                                    if(minNumber.length() == matchCnt) {
                                        maxMatchCnt = matchCnt;
                                        if(isContactId) {
                                            rtn = c.getLong(c.getColumnIndex(Data.CONTACT_ID));
                                        } else {
                                            rtn = c.getLong(c.getColumnIndex(Data._ID));
                                        }
                                    }
                                } else if(matchCnt >= HMINT_DIGIT) {
                                    maxMatchCnt = matchCnt;
                                    if(isContactId) {
                                        rtn = c.getLong(c.getColumnIndex(Data.CONTACT_ID));
                                    } else {
                                        rtn = c.getLong(c.getColumnIndex(Data._ID));
                                    }
                                }
                            }
                        }
                    }
                    
                }
                
            }
            
        } while (c.moveToNext());
        
        // The cursor is closed on every path that got past moveToFirst, including the early break
        // on an exact match.
        c.close();
        
        timeLog("END  ");
        return rtn;
    }
    
    /**
     * Counts how many trailing characters two strings share, assuming the last matchStartCnt
     * already agree. It grows the compared suffix by one character at a time and returns the
     * length before the first difference. If no difference is found up to the shorter length, it
     * returns that shorter length. For example, "0312345678" and "0912345678" with start 5 differ
     * first at 9 characters, so the result is 8.
     */
    private int getMatchedLength(String str, String str2, int matchStartCnt) {
        
        int loopCnt = 0;
        boolean matchFlag = true;
        int minLength = (str.length() < str2.length()) ? str.length() : str2.length();
        
        for(int i = matchStartCnt + 1; i <= minLength; i++) {
            String str1_1 = str.substring(str.length() - i);
            String str2_1 = str2.substring(str2.length() - i);
            
            if(!str1_1.equals(str2_1)) {
                matchFlag = false;
                loopCnt = i - 1;
                break;
            }
        }
        
        if(matchFlag) {
            minLength = (str.length() < str2.length()) ? str.length() : str2.length();
            loopCnt = minLength;
        }
        
        return loopCnt;
    }
    
    /**
     * Returns the display name from the first phone row of the given contact id. It returns ""
     * when there is no context, no row, or a null name, so callers never receive null.
     */
    public String getName(long idInput) {
        
        String rtn = "";
        if (mContext == null) {
            return rtn;
        }
        
        ContentResolver cr = mContext.getContentResolver();
        
        Cursor c = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
                null, 
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", 
                new String[]{String.valueOf(idInput)}, 
                null);
        
        if(c == null) {
            return rtn;
        } else if (!c.moveToFirst()){
            c.close();
            return rtn;
        }

        rtn = c.getString(c.getColumnIndex("display_name"));
        c.close();
        
        if(rtn == null) {
            rtn = "";
        }
        
        return rtn;
    }
    
    /**
     * Reads custom_ringtone from the first phone row of the contact. It returns null when there is
     * no context, no row, no ringtone set, an unreadable column, or an empty URI string.
     */
    public Uri getRingTone(long idInput) {
        
    	Uri uri = null;
        if (mContext == null) {
            return uri;
        }
        
        ContentResolver cr = mContext.getContentResolver();
        
        Cursor c = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
                null, 
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", 
                new String[]{String.valueOf(idInput)}, 
                null);
        
        if(c == null) {
            return uri;
        } else if (!c.moveToFirst()){
            c.close();
            return uri;
        }

        uri = null;
        try {
        	
        	String customRingTone = c.getString(c.getColumnIndex("custom_ringtone"));

        	if (customRingTone != null) {
    			uri = Uri.parse(customRingTone);
        	}
        } catch (Exception e) {
        	// the table may have no "custom_ringtone" column
        	c.close();
        	return uri;
        }
        
        c.close();
        
        // An empty ringtone string parses to an empty Uri, which is turned into null, so callers
        // only have to check for null.
        if ((uri == null) || (uri.toString().length() == 0)) {
        	uri = null;
        }
        
        return uri;
    }
    
    /**
     * Returns the photo_id of the contact's first phone row, or -1 when there is no context or no
     * row.
     */
    public long getPhotoId(long idInput) {
        
        long rtn = -1;
        if (mContext == null) {
            return rtn;
        }
        
        ContentResolver cr = mContext.getContentResolver();
        
        Cursor c = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
                null, 
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", 
                new String[]{String.valueOf(idInput)}, 
                null);
        
        if(c == null) {
            return rtn;
        } else if (!c.moveToFirst()){
            c.close();
            return rtn;
        }

        rtn = c.getLong(c.getColumnIndex("photo_id"));
        c.close();
        
        return rtn;
    }
    
    /**
     * Reads data2 from the first phone row. For phone rows this column holds Phone.TYPE, such as
     * mobile or home. It returns -1 when there is no context or no row.
     */
    public int getNumberType(long idInput) {
        
        int rtn = -1;
        if (mContext == null) {
            return rtn;
        }
        
        ContentResolver cr = mContext.getContentResolver();
        
        Cursor c = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
                null, 
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", 
                new String[]{String.valueOf(idInput)}, 
                null);
        
        if(c == null) {
            return rtn;
        } else if (!c.moveToFirst()){
            c.close();
            return rtn;
        }

        rtn = c.getInt(c.getColumnIndex("data2"));
        c.close();
        
        return rtn;
    }
    
    /**
     * Builds call-log data for a number. Caller labels such as anonymous or CallerBlocked return
     * null without a lookup. Otherwise getId finds the matching phone data row, and that row is
     * read by _ID. When nothing matched, the id is NO_CONTACTS and the query finds no row, so null
     * is returned.
     */
    public CallLogData getContactsData(String numInput) {
        
        if (mContext == null) return null;
        
        String input = numInput;
        if (input.equals("anonymous") || input.equals("PrivateCaller") || input.equals("OutOfArea")) {
          return null;
        } else if ( input.equals("LongDistance") || input.equals("CoinPhone") || input.equals("International") ) {
          return null;
        } else if ( input.equals("CallerBlocked") || input.equals("Unavailable") ||input.equals("Name_No.") ) {
          return null;
        }
        
        CallLogData d = null;
        long id = getId(numInput);
        
        ContentResolver cr = mContext.getContentResolver();
        
        Cursor c = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
                null, 
                ContactsContract.CommonDataKinds.Phone._ID + "=?", 
                new String[]{String.valueOf(id)}, 
                null);
        
        
        // setCallLogData leaves the cursor open, so it is closed here after the list is built.
        List<CallLogData> l = setCallLogData(c);
        
        if (c != null) {
            c.close();
        }
        
        if(l == null) {
            return null;
        } else if (l.size() == 0){
            return null;
        }
        
        d = l.get(0);
        return d;
    }
    
    /**
     * Used by getContactId so that ties between suffix matches are broken by name order.
     */
    private static final String DEFAULT_SORT_ORDER = "display_name COLLATE LOCALIZED ASC";
    /**
     * Reads number, type, name, photo id and contact id for every phone row and skips rows with an
     * empty number. Returns null when there are no rows. The formatted number keeps digits only,
     * unlike getContactId, which also keeps * and #. Requires setContext.
     */
    public List<CallLogData> getContactsData() {
        
        // Unlike the lookup methods above, this has no null-context check and relies on setContext
        // having run.
        ContentResolver cr= mContext.getContentResolver();

        Cursor c = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
                new String[]{
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.PHOTO_ID,
                        ContactsContract.Data.CONTACT_ID
                        }, 
                null, 
                null, 
                null);
        
        if(c == null) {
            return null;
        } else if (!c.moveToFirst()){
            c.close();
            return null;
        }
        
        List<CallLogData> list = new ArrayList<CallLogData>();
            
        do {
            String number = c.getString(c.getColumnIndex(Phone.NUMBER));
            if(number == null || number.equals("")) continue;
            
            CallLogData d = new CallLogData(0, number, null, 0, 0, "");
            d.setContactsId(c.getLong(c.getColumnIndex(Data.CONTACT_ID)));
            d.setName(c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
            d.setNumberType(c.getInt(c.getColumnIndex(Phone.TYPE)));
            d.setPhotoId(c.getLong(c.getColumnIndex(Data.PHOTO_ID)));
            d.setMatchedNumber(number);
            d.setNormalizedNumber(number);
            String REGEX = "[^0-9]";
    		String input = number.replaceAll(REGEX, "");
            d.setFormattedNumber(input);
            
            list.add(d);
        } while (c.moveToNext());
        c.close();
        return list;
        
    }

    /**
     * Turns each phone row with a non-empty number into a CallLogData record, with name, type,
     * label, photo id, lookup URI, digits-only number and contact id. It returns null for a null
     * or empty cursor. The cursor stays open for the caller to close. Callers query with a null
     * projection so that every column read here exists.
     */
    private List<CallLogData> setCallLogData(Cursor cursor) {
        
    	List<CallLogData> list = null;
        if( (cursor == null) || (!cursor.moveToFirst()) ){
            return list;
        }
        
        list = new ArrayList<CallLogData>();
        
        do {
            String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
            if( (number == null) || (number.equals("")) ) {
            	continue;
            }
            
            CallLogData d = new CallLogData(0, number, null, 0, 0, "");
            d.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
            d.setNumberType(cursor.getInt(cursor.getColumnIndex(Phone.TYPE)));
            d.setNumberLabel(cursor.getString(cursor.getColumnIndex(Phone.LABEL)));
            d.setPhotoId(cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.PHOTO_ID)));
            
            String lookupKey = cursor.getString(cursor.getColumnIndex(Contacts.LOOKUP_KEY));
            
            // Contacts.getLookupUri combines the row's lookup key with the value d.getId(0)
            // returns. The resulting URI string is stored for later lookups of this contact.
            Uri photoHiUri = Contacts.getLookupUri(d.getId(0), lookupKey);
            d.setLookupUri(photoHiUri.toString());

            d.setMatchedNumber(number);
            d.setNormalizedNumber(number);
            String REGEX = "[^0-9]";
    		String input = number.replaceAll(REGEX, "");
            // Strips everything except digits. For example, "+1 (555) 010-2000" becomes
            // "15550102000". getContactId, by contrast, also keeps * and #.
            d.setFormattedNumber(input);
            d.setContactsId(cursor.getLong(cursor.getColumnIndex(Data.CONTACT_ID)));
            
            list.add(d);
        } while (cursor.moveToNext());
    	
    	return list;
    }
    
    /**
     * Adds the record's dial number as a new mobile phone row to an existing contact. The contact
     * id is the last segment of uri. The number goes into the data directory of the first raw
     * contact found for that contact. It returns quietly when the record, the number or the raw
     * contact is missing.
     */
    public void updateContactsAdd(Uri uri, CallLogData d) {
        
    	// If no number to add, return
        if(d == null) return;

        String dNumber = d.getDialNumber();
        if(dNumber == null || dNumber.equals("")) return;
        
        long conId = android.content.ContentUris.parseId(uri);

        ContentResolver cr = mContext.getContentResolver();
        Cursor c = cr.query(
                ContactsContract.RawContacts.CONTENT_URI, 
                new String[] { 
                        ContactsContract.RawContacts._ID, 
                        ContactsContract.RawContacts.CONTACT_ID 
                    },
                    ContactsContract.RawContacts.CONTACT_ID + "=?",
                    new String[]{String.valueOf(conId)},
                    null);
        
        if(c == null) {
        	return;
        } else if (c.getCount() <= 0){
            if (c != null) c.close();
            return;
        } 
        
        if (!c.moveToFirst()){
        	c.close();
        	return;
        }
        
        // Column 0 of the projection is RawContacts._ID. When a contact joins several raw
        // contacts, the number goes to whichever raw contact the provider returns first.
        int id = c.getInt(0);
        c.close();
        
        Uri ContentUri = ContactsContract.RawContacts.CONTENT_URI;
        Uri insertUri = Uri.withAppendedPath(ContentUri, String.valueOf(id));
        if(insertUri == null) return;
        
        // The insert goes to raw_contacts/<id>/data, so the provider links the new row to that raw
        // contact without a RAW_CONTACT_ID value.
        insertUri = Uri.withAppendedPath(insertUri, ContactsContract.RawContacts.Data.CONTENT_DIRECTORY);
        if(insertUri == null) return;
        
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        // Marking the row super-primary makes the new number the contact's default.
        // getPhoneNumberList and getContactInfo sort numbers by this flag, so it will be listed
        // first.
        values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1);
        values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        values.put(Phone.NUMBER, d.getDialNumber());
        cr.insert(insertUri, values);

        return;
    }
    
    /**
     * Returns the phone rows for the contact that muri points to. It reads display name and _ID
     * from muri's first row and then queries phone rows, by name when one exists and otherwise by
     * contact id. It returns null when muri has no row or no phone row yields a number.
     */
    public List<CallLogData> selectContactsDial(Uri muri) {
        
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(muri, null, null, null, null);
        
        List<CallLogData> list = null;
        if( (cursor == null) || (cursor.getCount() <= 0) ){
            if (cursor != null) cursor.close();
            return list;
        } else if (!cursor.moveToFirst()){
        	cursor.close();
        	return list;
        }
        
        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        
        cursor.close();
        
        Cursor cursor2 = null;
        
        // Matching on display name also returns the numbers of any other contact with exactly the
        // same name. Matching by contact id is used only when the name is null.
        if (name == null) {
        	cursor2 = cr.query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        			null,
        			Phone.CONTACT_ID + "=?",
        			new String[]{ id },
        			null);
        } else {
        	cursor2 = cr.query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        			null,
        			Phone.DISPLAY_NAME + "=?",
        			new String[]{ name },
        			null);
        	
        }

	    list = setCallLogData(cursor2);
		
	    if (cursor2 != null) {
	        cursor2.close();
	    }
	    
	    if(list == null) {
	        return null;
	    } else if (list.size() == 0){
	        return null;
	    }
        
        return list;
    }
   
    /**
     * Counts aggregate contacts with a minimal projection. It returns 0 when the query yields no
     * cursor, and the finally block closes the cursor even if getCount throws.
     */
    public int getCount() {
        
        ContentResolver cr = mContext.getContentResolver();
	
        String[] projection = new String[] {
                ContactsContract.Contacts._ID, 
                ContactsContract.Contacts.LOOKUP_KEY
            };
        
        Cursor cursor = null;
        int ret = 0;
        try {
            cursor = cr.query(
                ContactsContract.Contacts.CONTENT_URI, 
                projection, 
                null, 
                null, 
                null);
            if (cursor != null) {
                ret = cursor.getCount();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * Counts phone numbers with each contact capped at six. Rows are sorted by lookup key so that
     * each contact's rows are adjacent, and count accumulates per key and is added to the total
     * when the key changes. For example, keys A, A, A, B give 3 + 1 = 4, and eight rows under one
     * key add only 6.
     */
    public int getPhonenumberCount() {

        com.zennolor.psn.android.hmdect.middle.Log.d("NXNX","***** read CommonDataKinds.Phone ******");
        ContentResolver cr = mContext.getContentResolver();
        String str = "";
        int count = 0;
        int totalcount = 0;
        Cursor StarredCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
                                        new String[]{
                                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                                            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        },
                                        Phone.HAS_PHONE_NUMBER + " = 1", 
                                        null, 
                                        ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + " ASC");
        try {
            if(StarredCur != null) {
                while(StarredCur.moveToNext()) {
                    
                    String lookupKey = StarredCur.getString( StarredCur.getColumnIndex(Phone.LOOKUP_KEY));
                    
                    // The first row always differs from the initial "", so an empty count of 0 is
                    // flushed before the first real group starts.
                    if (! str.equals(lookupKey)) {
                        str = lookupKey;
                        totalcount += count;
                        count = 0;
                    }
                    
                    // at most 6 numbers are counted per contact
                    if( count < 6) {
                        count++;
                    }
                }
                
                // The last group has no following key change to flush it, so it is added here.
                totalcount += count;
            }
            
            com.zennolor.psn.android.hmdect.middle.Log.d("NXNX","total numbers = " + totalcount);
        }finally {  
            if( StarredCur != null )
                StarredCur.close();
        }
        return totalcount;
    }
    
    
    /**
     * Collects contacts in name order for export. Each contact gets up to mMaxPersonalPhoneNumber
     * numbers and is kept only if its numbers still fit under mMaxContacts in total.
     * phoneNumberCount counts the numbers kept. totalPhoneNumberCount counts every number found,
     * including those of contacts left out. Contacts without numbers are skipped. The flag is set
     * at the start and cleared at the end.
     */
    public ContactsValue getContactsValue() {

        mContactsValue = true;
        
        ContentResolver cr = mContext.getContentResolver();
        
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
                
        String[] projection = new String[] {
                ContactsContract.Contacts._ID, 
                ContactsContract.Contacts.LOOKUP_KEY, 
                ContactsContract.Contacts.DISPLAY_NAME, 
                ContactsContract.Contacts.PHOTO_ID
            };
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
        
        Cursor cur = cr.query(uri, projection, selection, selectionArgs, sortOrder);
        
        List<Contact> contactList = new ArrayList<Contact>();
        int phoneNumberCount = 0;
        int totalPhoneNumberCount = 0;
        if (cur != null) {
            if (cur.moveToFirst()) {
                int i = 0;
                do {
                    // Clearing the flag through setContactsValue during the loop discards the
                    // contacts gathered so far. The two counters are still returned with what they
                    // had reached.
                    if (mContactsValue == false) {
                        contactList = new ArrayList<Contact>();
                        break;
                    }
                    
                    Contact contact = new Contact();
                    contact.setContactId(cur.getLong(0));
                    contact.setLookupKey(cur.getString(1));
                    contact.setDisplayName(cur.getString(2));
                    
                    List<String> phoneNumberList = getPhoneNumberList(contact.getContactId(), contact.getLookupKey());
                                        
                    if ((phoneNumberList.size() != 0)) {
                        int phoneSize = phoneNumberList.size();
                        totalPhoneNumberCount += phoneSize;
                        // The limit counts numbers, not contacts. For example, with a limit of 10
                        // and i at 8, a contact with three numbers is skipped, but a later contact
                        // with two numbers is still added, so the loop does not stop at the first
                        // overflow.
                        if( ( (i + phoneSize) <= mMaxContacts) ) { 
                            contact.setPhoneNumber(phoneNumberList);
                            phoneNumberCount += phoneSize;
                            // Builds a data URI from PHOTO_ID. When that column reads as 0, the
                            // URI ends in data/0, which getBitmapByDataUri treats as having no
                            // photo.
                            contact.setPhotoUri(getPhotoUri(cur.getLong(3)));
                            contact.setIsDisplayNameChecked(true);
                            // The photo is marked for export only when PHOTO_ID is non-null.
                            // toFile writes a PHOTO line only when this flag is set.
                            if (cur.getString(3) != null) {
                                contact.setIsPhotoChecked(true);
                            }
                            contactList.add(contact);
                            i += phoneSize;
                        }
                    }                    
                    
                } while (cur.moveToNext());
            }
        }
        if (cur != null) {
            cur.close();
        }
        
        ContactsValue value = new ContactsValue();
        value.contactList = contactList;
        value.phoneNumberCount = phoneNumberCount;
        value.totalPhoneNumberCount = totalPhoneNumberCount;
        mContactsValue = false;
        return value;
    }
    
    /**
     * Returns a contact's numbers with the super-primary number first. Each number is trimmed by
     * adjustPhoneNumber, and at most mMaxPersonalPhoneNumber numbers are returned. Resolving the
     * lookup URI first gives the contact's current id, which may differ from the id that was
     * passed in.
     */
    private List<String> getPhoneNumberList(long contactId, String lookupKey) {
    
        ContentResolver cr = mContext.getContentResolver();
        
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Phone.NUMBER
            };
        
        List<String> phoneNumber = new ArrayList<String>();
        Cursor cur = null;
        
        try {
        	Uri lookupUri = Contacts.getLookupUri(contactId, lookupKey);
        	Uri permanentContactUri = Contacts.lookupContact(cr, lookupUri);
        	long newContactId = ContentUris.parseId(permanentContactUri);
        	
            cur = cr.query(Phone.CONTENT_URI, 
                    projection, 
                    Phone.CONTACT_ID + "=? AND " + Phone.HAS_PHONE_NUMBER + "=?", 
                    new String[]{ String.valueOf(newContactId), "1" }, 
                    Phone.IS_SUPER_PRIMARY + " DESC");
            if (cur != null) {
                if (cur.moveToFirst()) {
                    int i = 0;
                    do {
                        // The limit is checked before each row is read, so a limit of 0 yields an
                        // empty list. Rows with a null number are skipped and do not count toward
                        // the limit.
                        if (mMaxPersonalPhoneNumber == i) {
                            break;
                        }
                        String number = adjustPhoneNumber(cur.getString(0));
                        if (number != null) {
                            phoneNumber.add(number);
                            i++;
                        }
                    } while (cur.moveToNext());
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        
        return phoneNumber;
    }
    
    /**
     * Loads a photo from a data-row URI, such as the ones getPhotoUri builds, by decoding the
     * PHOTO blob of its first row. It returns null for a null URI, for the data/0 URI that stands
     * for a missing photo, or when there is no blob. It is static but still needs the static
     * context from setContext.
     */
    public static Bitmap getBitmapByDataUri(String photoUriStr) {
        Bitmap bmp = null;
        if (photoUriStr == null || "content://com.android.contacts/data/0".equals(photoUriStr)) {
            return bmp;
        } 
    
        Uri uri = Uri.parse(photoUriStr);
        ContentResolver cr = mContext.getContentResolver();
        
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Photo.PHOTO
            };
        String sortOrder = Photo.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
        
        Cursor cur = null;
        byte[] data = null;

        try {
            cur = cr.query(uri, projection, null, null, sortOrder);
            if (cur != null) {
                if (cur.moveToFirst()) {          
                    data = cur.getBlob(0);
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        android.util.Log.d("TEST", "getBitmapByDataUri called. dataUriString=" + photoUriStr);
        if (data != null) {
            // The bitmap decoder returns null for bytes it cannot decode, so callers such as
            // savePhoto must check the result.
            bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        
        return bmp;
    }
    
    /**
     * Decodes a contact photo from a lookup URI built from the given id and lookupKey. It tries
     * the platform thumbnail stream first and then this class's own helper without the
     * high-resolution option. The helper is skipped when lookupKey is null. An id of NO_CONTACTS
     * returns null at once.
     */
    public static Bitmap getBitmapByPhotoId(long photoId, String lookupKey) {
        Bitmap bmp = null;        
        if (NO_CONTACTS == photoId) {
            return bmp;
        }
        
        ContentResolver cr = mContext.getContentResolver();
    	Uri lookupUri = Contacts.getLookupUri(photoId, lookupKey);
        InputStream input = Contacts.openContactPhotoInputStream(cr, lookupUri);
        if (input == null) {
        	if (lookupKey == null) {
        		return bmp;
        	}
        	input = openContactPhotoInputStream(cr, lookupUri, false);
        }
        bmp = BitmapFactory.decodeStream(input);
        
        return bmp;
    }
    
    public static String getPhotoUri(long photoId) {

        
        Uri uri = ContentUris.withAppendedId(Data.CONTENT_URI, Integer.parseInt(String.valueOf(photoId)));
             
        
        return uri.toString();
    }
    
    /**
     * Opens a stream over a contact's photo. It first resolves the URI to the current contact.
     * When preferHighres is true, it tries the display photo through an asset file descriptor.
     * Otherwise, or when that fails, it reads the thumbnail blob from the contact's photo
     * directory. It returns null when there is no photo, and the caller owns any stream it
     * returns.
     */
    public static InputStream openContactPhotoInputStream(ContentResolver cr, Uri contactUri, boolean preferHighres) {
    	
    	InputStream ret = null;
    	
    	Uri lookupContactUri = Contacts.lookupContact(cr, contactUri);
    	
        if (preferHighres) {
            Uri displayPhotoUri = Uri.withAppendedPath(lookupContactUri, Contacts.Photo.DISPLAY_PHOTO);
            try {
                AssetFileDescriptor fd = cr.openAssetFileDescriptor(displayPhotoUri, "r");
                return fd.createInputStream();
    		} catch (IOException e) {
    			// fall back to the thumbnail photo
    		}
    	}
    	
        Uri photoUri = Uri.withAppendedPath(lookupContactUri, Contacts.Photo.CONTENT_DIRECTORY);
    	if (photoUri == null) {
    		return ret;
    	}

    	Cursor cursor = cr.query(photoUri, new String[] {Contacts.Photo.PHOTO}, null, null, null);
    	if (cursor == null) {
    		return ret;
    	}
    	
        try {
        	// Only the first row of the photo directory is read.
        	if(cursor.moveToNext()) {
        		byte[] data = cursor.getBlob(0);
        		if (data != null) {
        			ret = new ByteArrayInputStream(data);
        		}
        	}
        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
    	}
        
    	return ret;
    }
    
    
	/**
	 * Builds a Contact from a contact URI: id, lookup key, display name and a photo URI from the
	 * PHOTO_ID column, then up to mMaxPersonalPhoneNumber trimmed numbers, super-primary first.
	 * Its photo id is set to the contact id, not to PHOTO_ID. When the URI has no row, the id
	 * stays NO_CONTACTS and the number query uses that id.
	 */
	public Contact getContactInfo(Uri contactUri) {
    	
    	Contact contact = new Contact();
    	long contactId =  NO_CONTACTS;
    	String lookupKey = null;
        String displayName = null;
    	String photoUri = null;
        long photoId =  NO_CONTACTS;
        ContentResolver cr = mContext.getContentResolver();
        
        // Query for contact information
        Cursor cursor = cr.query(
                contactUri, 
                new String[] {
                    Contacts._ID, 
                    Contacts.LOOKUP_KEY, 
                    Contacts.DISPLAY_NAME, 
                    Contacts.PHOTO_ID
                }, 
                null, 
                null, 
                Photo.DISPLAY_NAME + " COLLATE LOCALIZED ASC"
            );
        
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {          
                    contactId = cursor.getLong(0);
                    contact.setContactId(contactId);
                    photoId = contactId;
                    contact.setPhotoId(photoId);
                    lookupKey = cursor.getString(1);
                    contact.setLookupKey(lookupKey);
                    displayName = cursor.getString(2);
                    contact.setDisplayName(displayName);
                    photoUri = getPhotoUri(cursor.getLong(3));
                    contact.setPhotoUri(photoUri);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Query for phone numbers
        cursor = cr.query(
                Phone.CONTENT_URI, 
                new String[] {
                    Phone.NUMBER 
                }, 
                Phone.CONTACT_ID + "=" + contactId, 
                null, 
                Phone.IS_SUPER_PRIMARY + " DESC"
            );
        try {
            
            // When the phone query returns no cursor, the contact's lookup URI is queried for
            // numbers instead.
            if (null == cursor) {
                final Uri lookupUri = Contacts.getLookupUri(contactId, lookupKey);
                cursor = cr.query(
                        lookupUri, 
                        new String[]{
                            Phone.NUMBER, 
                        }, 
                        null, 
                        null, 
                        Phone.IS_SUPER_PRIMARY + " DESC"
                    );
            }
            if (cursor != null) {
                int i = 0;
                List<String> phoneNumber = new ArrayList<String>();
                
                // A fresh cursor sits before the first row, so moveToNext reads the first row
                // first.
                while (cursor.moveToNext()) {
                    if (mMaxPersonalPhoneNumber == i) {
                        break;
                    }
                    
                    String number = adjustPhoneNumber(cursor.getString(0));
                    if (number != null) {
                        phoneNumber.add(number);
                        Log.d(new Throwable(), new Object[]{"number" + i + "=" + number});
                        i++;
                    }
                }
                contact.setPhoneNumber(phoneNumber);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contact;
    }
    
    
    
    /**
     * Compares two strings case-insensitively and treats null and "" as equal. For example, null
     * and "" give true, "abc" and "ABC" give true, and "" and "a" give false.
     */
    private static boolean compareString(String str1, String str2) {

        boolean ret = false;
        
        boolean isStr1Empty = TextUtils.isEmpty(str1);
        boolean isStr2Empty = TextUtils.isEmpty(str2);
        
        if (((isStr1Empty == true) && (isStr2Empty == false))
                || ((isStr1Empty == false) && (isStr2Empty == true))) {
            return ret;            
        } else if ((isStr1Empty == true) && (isStr2Empty == true)) {
            ret = true;
            return ret;
        }
               
        if (str1.equalsIgnoreCase(str2)) {
            ret = true;
            return ret;
        }
                
        return ret;
    }
    
    /**
     * Cuts a number to the max_phone_length resource and passes null through. For example, with a
     * limit of 24, a 30-character value keeps its first 24 characters. The resource is read on
     * every call, so it needs a context.
     */
    private String adjustPhoneNumber (String target) {
        
        String ret;
        
        if (target == null) {
            ret = null;
        } else {
            int maxLength = mContext.getResources().getInteger(R.integer.max_phone_length);
            if (target.length() > maxLength) {
                ret = target.substring(0, maxLength);
            } else {
                ret = target;
            }
        } 
        
        return ret;
    }

    /**
     * Result of getContactsValue. Being a non-static inner class, every instance is tied to an
     * IF_Contacts instance.
     */
    public class ContactsValue {
        public List<Contact> contactList;
        public int phoneNumberCount;
        public int totalPhoneNumberCount;
    }
    
    /**
     * One contact prepared for transfer. It holds lookup key, name, numbers and photo data, with
     * flags for photo selection and transfer state. It writes its vCard-style block with toFile
     * and its photo file with savePhoto, and both use the outer class's static context and
     * resource strings.
     */
    public static class Contact implements HdvcmManager.DataTransferObject{
        
        private String mLookupKey;
        private String mPhotoUri;
        private String mDisplayName;
        private long mContactId;
        private List<String> mPhoneNumberList;
        private long mPhotoId;
        /**
         * Derived by setLookupKey, so it changes whenever the lookup key is set.
         */
        private String mPhotoFileName;
        private boolean mIsDisplayNameChecked;
        private boolean mIsPhotoChecked;
        /**
         * Set through setTransfered and read by isTransfered.
         */
        private boolean mPhotoFileTransferd = false;
        
        public String getDisplayName() {
            return mDisplayName;
        }
        public void setDisplayName(String name) {
            mDisplayName = name;
        }
        public List<String> getPhoneNumberList() {
            return mPhoneNumberList;
        }
        public void setPhoneNumber(List<String> number) {
            mPhoneNumberList = number;
        }
        public boolean isAvailable() {
            return false;
        }
        public boolean isSelectable() {
            return false;
        }
        public void setSelectable(boolean flag) {
        }
        public boolean isDisplayNameChecked() {
            return mIsDisplayNameChecked;
        }
        public void setIsDisplayNameChecked(boolean flag) {
            mIsDisplayNameChecked = flag;
        }
        public boolean isPhotoChecked() {
            return mIsPhotoChecked;
        }
        public void setIsPhotoChecked(boolean flag) {
            mIsPhotoChecked = flag;
        }
        public String getPhotoFileName() {
            return mPhotoFileName;
        }
        public void setPhotoFileName(String photoFileName) {
            mPhotoFileName = photoFileName;
        }
        public boolean isPhotoFileTransferdFlag() {
            return mPhotoFileTransferd;
        }
        public void setPhotoFileTransferdFlag(boolean flag) {
            mPhotoFileTransferd = flag;
        }
        
        /**
         * Two contacts are equal when lookup key, display name and the ordered list of numbers all
         * compare equal under compareString. Ids, photo fields and flags are ignored. A null
         * number list equals only another null list, never an empty one.
         */
        @Override
        public boolean equals(Object obj) {
            
            boolean ret = true;
            
            if (this == obj) {
                return ret;
            }
            if (obj == null) {
                ret = false;
                return ret;
            }
            if (getClass() != obj.getClass()) {
                ret = false;
                return ret;
            }
            
            Contact smcObj = (Contact)obj;
            
            String targetString = smcObj.getLookupKey();
            if (!compareString(mLookupKey, targetString)){
                ret = false;
                return ret;
            }
            
            targetString = smcObj.getDisplayName();
            if (!compareString(mDisplayName, targetString)){
                ret = false;
                return ret;
            }
            
            List<String> list1 = smcObj.getPhoneNumberList();
            List<String> list2 = mPhoneNumberList;
            
            if ((list1 == null && list2 != null)
                    || (list1 != null && list2 == null) ) {
                ret = false;
                return ret;
            } else if (list1 == null && list2 == null) {
                return ret;
            }
            
            int count1 = list1.size();
            int count2 = list2.size();
            
            if (count1 != count2) {
                ret = false;
                return ret;
            } else if (count1 == 0 && count2 == 0){
                return ret;
            } 
            
            // Both lists have the same size at this point, so it2 never runs out before it1.
            Iterator<String> it1 = list1.iterator();
            Iterator<String> it2 = list2.iterator();
            
            String str1;
            String str2;
            
            while (it1.hasNext() == true) {
                str1 = it1.next();
                str2 = it2.next();
                if (compareString(str1, str2) == false){
                    ret = false;
                    return ret;                    
                }
            }
            
            return ret;        
        }
        /**
         * @return Returns the photoId.
         */
        public long getPhotoId() {
            return mPhotoId;
        }
        
        /**
         * @param photoId
         *            The photoId to set.
         */
        public void setPhotoId(long photoId) {
            mPhotoId = photoId;
        }
        /**
         * @return Returns the contactId.
         */
        public long getContactId() {
            return mContactId;
        }
        /**
         * @param contactId
         *            The contactId to set.
         */
        public void setContactId(long contactId) {
            mContactId = contactId;
        }
        
        /**
         * Decodes the photo URI through getBitmapByDataUri, so the result is null when there is no
         * photo.
         */
        public Bitmap createPhotoBitmap() {
            return getBitmapByDataUri(mPhotoUri);
        }
        
        /**
         * Writes the contact's photo to the files directory under mPhotoFileName. The bitmap is
         * scaled to 72x72 without filtering and converted through Bitmap16. It returns false
         * without writing when there is no decodable photo, so setLookupKey must have set the file
         * name first.
         */
        public boolean savePhoto() throws IOException, FileNotFoundException {
        	boolean ret = false;
            String fileName = mPhotoFileName;
            
            Bitmap bm = createPhotoBitmap();
            if (bm != null) {
          	  Bitmap16 bmp16 = new Bitmap16();
              bm = Bitmap.createScaledBitmap(bm, 72, 72, false);
              bmp16.loadBufferedImage(bm);
              File file = new File(mContext.getFilesDir(), fileName);
              String path = file.getPath();
              bmp16.saveForDectHandset(path, bm, false);
              ret = true;
            }
            return ret;
        }
        
        public String getLookupKey() {
            return mLookupKey;
        }
        /**
         * The key must not be null, since its length is read. The photo file name is derived here:
         * a 30-character key keeps its first 25 characters and gains the suffix, while shorter
         * keys keep all of their characters.
         */
        public void setLookupKey(String key) {
            
            mLookupKey = key;
            
            if (mLookupKey.length() > PHOTO_FILE_NAME_MAX) {
                mPhotoFileName = mLookupKey.substring(0, PHOTO_FILE_NAME_MAX) + sContactsPhotoSuffix;
            } else {
                mPhotoFileName = mLookupKey + sContactsPhotoSuffix;
            }
        }
        
        public void setPhotoUri(String uri) {
            mPhotoUri = uri;
        }
        
        public String getPhotoUri() {
            return mPhotoUri;
        }
        
        /**
         * Only contacts with at least one number are written by toFile.
         */
        public boolean validate() {
            
            if (mPhoneNumberList == null || mPhoneNumberList.size() == 0) {
                return false;
            }
            return true;
        }
        
        
        /**
         * Appends one block to the shared contacts text file: BEGIN:VCARD, a PHOTO line when the
         * photo is checked, FN, one TEL line per number, END:VCARD, then a blank line. Because the
         * file is opened for append, every call adds a block, and deleteFile removes the whole
         * file. It also records sRootDir and mFile for getRootDir and getPath.
         */
        public void toFile() throws IOException {
       
            if (!validate()) {
                return;
            }
            
            File rootDir = mContext.getFilesDir();
            
            if (rootDir == null) {
                return;
            }
            
            sRootDir = rootDir.getPath();
            
            FileOutputStream fos = null;
            try {
                mFile = new File(sRootDir, sContactsTxtFileName);
                // Makes sure the files directory exists before the stream opens the file inside
                // it.
                mFile.getParentFile().mkdir();
                fos = new FileOutputStream(mFile, true);
                // getBytes without arguments encodes with the platform default charset, and names
                // are written in that encoding.
                fos.write("BEGIN:VCARD\n".getBytes());
                
                // write photo
                if ((mPhotoFileName != null) && (mIsPhotoChecked)) {
                    fos.write(("PHOTO:" + mPhotoFileName + "\n").getBytes());
                }
                
                // write name
                if (mDisplayName != null) {
                    fos.write(("FN:" + mDisplayName + "\n").getBytes());
                }

                // write phone number
                Iterator<String> it = mPhoneNumberList.iterator();
                while (it.hasNext()) {
                    fos.write(("TEL:" + it.next() + "\n").getBytes());
                }
                
                fos.write("END:VCARD\n".getBytes());
                
                fos.write("\n".getBytes());
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException io) {
                    	io.printStackTrace();
                        mFile = null;
                    }
                }
            }
        }
        
        /**
         * Deletes the whole shared text file, removing every contact's block at once and not just
         * this contact's.
         */
        public void deleteFile() {
            File rootDir = mContext.getFilesDir();
            File file = new File(rootDir, sContactsTxtFileName);
            file.delete();
        }

		/**
		 * Joins sRootDir with the photo file name. sRootDir is set only by toFile, so toFile must
		 * run before this path is used.
		 */
		@Override
		public String getDataTransferAbsolutePath() {
			return IF_Contacts.getRootDir() + "/" + getPhotoFileName();
		}

		@Override
		public boolean isTransfered() {
			return isPhotoFileTransferdFlag();
		}

		@Override
		public void setTransfered(boolean transfered) {
			setPhotoFileTransferdFlag(transfered);
		}

		/**
		 * A contact is a transfer target when its photo is checked. getContactsValue sets that
		 * only for contacts with a PHOTO_ID.
		 */
		@Override
		public boolean isTarget() {
			return isPhotoChecked();
		}
    }
      
    /**
     * Passing false while getContactsValue is looping makes it return an empty contact list.
     */
    public void setContactsValue(boolean contactsValue) {
        
        mContactsValue = contactsValue;
        
    }
    
    private static boolean checkPhotoPrefix(String name) {
        boolean ret = name.startsWith(PREFIX_IMAGE_FILE);
        return ret;
    }
    
    private static boolean checkPhotoSuffix(String name) {
        boolean ret = name.endsWith(sContactsPhotoSuffix);
        return ret;
    }
    
    /**
     * Deletes the generated files from the app files directory through deleteFiles.
     */
    public void cleanup() {
        
        File rootDir = mContext.getFilesDir();

        deleteFiles(rootDir);
    }
    
    /**
     * Deletes through the context's own list of private files. It removes names with the image
     * prefix or the photo suffix and the contacts text file. Unlike deleteFiles, it leaves the
     * photo file list in place.
     */
    public void deletePrivateFiles() {
        
        String[] files = mContext.fileList();
        for (String name : files) {
            if (checkPhotoPrefix(name) || checkPhotoSuffix(name)) {
                mContext.deleteFile(name);
            }
            
            if (sContactsTxtFileName.equals(name)) {
                mContext.deleteFile(name);
            }
        }
    }
    
    /**
     * Deletes only plain files directly inside rootDir: image-prefixed or photo-suffixed files,
     * the contacts text file and the photo file list. Subdirectories are left as they are. A null
     * directory does nothing.
     */
    public void deleteFiles(File rootDir) {
        if (rootDir == null) {
            return;
        }
        
        File[] files = rootDir.listFiles();
        for (File file : files) {
            if (!file.isDirectory()) {
                String name = file.getName();
                if (checkPhotoPrefix(name) || checkPhotoSuffix(name)) {
                    file.delete();
                } else if (name.equals(sContactsTxtFileName) || name.equals(sContactsPhotoFileList)) {
                    file.delete();
                }
            }
        }
    }
    
    /**
     * Returns the path of the text file last opened by toFile. It returns null before the first
     * toFile call or after closing the file failed.
     */
    public String getPath() {
        String ret = null;
        if (mFile != null) {
            ret = mFile.getPath();
        }
        return ret;
    }
    
    /**
     * Null until a Contact's toFile has run, since that is the only place it is set.
     */
    public static String getRootDir() {
        return sRootDir;
    }

    public String getPhotoFileExtension() {
        return sPhotoFileExtension;
    }
    
   
}
