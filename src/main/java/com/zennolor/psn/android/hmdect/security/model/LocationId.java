/*
 * Builds localized names for location IDs 0 to 31 and keeps two lists of IDs, both ordered by
 * those names: every ID, and the IDs currently enabled. createListLocationName fills a name list
 * whose positions are the IDs, plus a collator-sorted copy. The constructor and setEnableIdList
 * turn the sorted names back into IDs with indexOf. setEnableIdList decodes bitmask ints into the
 * enabled set, which isValid then checks, while getName looks a name up directly by ID.
 */
package com.zennolor.psn.android.hmdect.security.model;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.MyApplication;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LocationId {

    /**
     * Each ID equals the index of its name in mListLocationName, so IDs 0 to 24 and 31 have names
     * here. 255 lies beyond the list, and getName returns an empty string for it.
     */
    public static final int LOCATION_ID_FIRST_FLOOR = 0;
    public static final int LOCATION_ID_SECOND_FLOOR = 1;
    public static final int LOCATION_ID_THIRD_FLOOR = 2;
    public static final int LOCATION_ID_BASEMENT = 3;
    public static final int LOCATION_ID_LIVING_ROOM = 4;
    public static final int LOCATION_ID_KITCHEN = 5;
    public static final int LOCATION_ID_BED_ROOM1 = 6;
    public static final int LOCATION_ID_BED_ROOM2 = 7;
    public static final int LOCATION_ID_BED_ROOM3 = 8;
    public static final int LOCATION_ID_OFFICE = 9;
    public static final int LOCATION_ID_STUDY = 10;
    public static final int LOCATION_ID_BATHROOM = 11;
    public static final int LOCATION_ID_CORRIDOR = 12;
    public static final int LOCATION_ID_STAIRS = 13;
    public static final int LOCATION_ID_ENTRANCE = 14;
    public static final int LOCATION_ID_BACKDOOR = 15;
    public static final int LOCATION_ID_GARDEN = 16;
    public static final int LOCATION_ID_GARAGE = 17;
    public static final int LOCATION_ID_WAREHOUSE = 18;
    public static final int LOCATION_ID_GRANDPARENTS_ROOM = 19;
    public static final int LOCATION_ID_PARENTS_ROOM = 20;
    public static final int LOCATION_ID_FATHERS_ROOM = 21;
    public static final int LOCATION_ID_MOTHERS_ROOM = 22;
    public static final int LOCATION_ID_CHILDS_ROOM = 23;
    public static final int LOCATION_ID_CHILDRENS_ROOM = 24;
    public static final int LOCATION_ID_HUB = 255;
    
    /**
     * Its name is added after sorting, so it sits at the end of the sorted list. setEnableIdList
     * enables it whatever bit 7 of the fourth mask holds.
     */
    public static final int LOCATION_ID_NONE = 31;
    
    /**
     * Position equals location ID: entries 0 to 30 come from resources in order, and entry 31 is
     * appended last.
     */
    private List<String> mListLocationName;
    /**
     * The same names in Collator order with entry 31 appended; both ID lists follow this order.
     */
    private List<String> mListSortLocationName;
    
    /**
     * IDs in sorted-name order, set only by the constructor.
     */
    private ArrayList<Integer> mIdList;
    /**
     * Starts as a copy of all IDs; setEnableIdList replaces it with the decoded subset, still in
     * sorted-name order.
     */
    private ArrayList<Integer> mEnableIdList;
    
    /**
     * indexOf returns the first match, so if two names read the same, both entries map to the
     * lower ID and the higher ID never appears.
     */
    LocationId() {
    	createListLocationName();
    	mIdList = new ArrayList<Integer>();
    	mEnableIdList = new ArrayList<Integer>();
    	for (String key: mListSortLocationName) {
    		int id = mListLocationName.indexOf(key);
    		mIdList.add(id);
    		mEnableIdList.add(id);
    	}
    }
    
    /**
     * Rebuilds both name lists from the current resources and default locale but does not touch
     * the ID lists. The constructor and setEnableIdList map the new sorted names back to IDs
     * themselves.
     */
    public void createListLocationName() {
        MyApplication mApp = MyApplication.getInstance();
        mListLocationName = new ArrayList<String>();
        
        mListLocationName.add(mApp.getString(R.string.location_name_0));
        mListLocationName.add(mApp.getString(R.string.location_name_1));
        mListLocationName.add(mApp.getString(R.string.location_name_2));
        mListLocationName.add(mApp.getString(R.string.location_name_3));
        mListLocationName.add(mApp.getString(R.string.location_name_4));
        mListLocationName.add(mApp.getString(R.string.location_name_5));
        mListLocationName.add(mApp.getString(R.string.location_name_6));
        mListLocationName.add(mApp.getString(R.string.location_name_7));
        mListLocationName.add(mApp.getString(R.string.location_name_8));
        mListLocationName.add(mApp.getString(R.string.location_name_9));
        mListLocationName.add(mApp.getString(R.string.location_name_10));
        mListLocationName.add(mApp.getString(R.string.location_name_11));
        mListLocationName.add(mApp.getString(R.string.location_name_12));
        mListLocationName.add(mApp.getString(R.string.location_name_13));
        mListLocationName.add(mApp.getString(R.string.location_name_14));
        mListLocationName.add(mApp.getString(R.string.location_name_15));
        mListLocationName.add(mApp.getString(R.string.location_name_16));
        mListLocationName.add(mApp.getString(R.string.location_name_17));
        mListLocationName.add(mApp.getString(R.string.location_name_18));
        mListLocationName.add(mApp.getString(R.string.location_name_19));
        mListLocationName.add(mApp.getString(R.string.location_name_20));
        mListLocationName.add(mApp.getString(R.string.location_name_21));
        mListLocationName.add(mApp.getString(R.string.location_name_22));
        mListLocationName.add(mApp.getString(R.string.location_name_23));
        mListLocationName.add(mApp.getString(R.string.location_name_24));
        mListLocationName.add(mApp.getString(R.string.location_name_25));
        mListLocationName.add(mApp.getString(R.string.location_name_26));
        mListLocationName.add(mApp.getString(R.string.location_name_27));
        mListLocationName.add(mApp.getString(R.string.location_name_28));
        mListLocationName.add(mApp.getString(R.string.location_name_29));
        mListLocationName.add(mApp.getString(R.string.location_name_30));
        
        // Sort
        mListSortLocationName = new ArrayList<String>(mListLocationName);
        // A Collator for the default locale orders names by that language's rules rather than by
        // char codes.
        Collator collator = Collator.getInstance(Locale.getDefault());
        Collections.sort(mListSortLocationName, collator);
        
        // "None" is always appended last, after the sorted names; blank names are dropped
        mListLocationName.add(mApp.getString(R.string.location_name_31));
        mListSortLocationName.add(mApp.getString(R.string.location_name_31));
        // List.remove(Object) removes only the first entry equal to the empty string.
        mListSortLocationName.remove("");
    }
    
    /**
     * Gets ID list.
     *
     * @return ID list
     */
    public List<Integer> getIdList() {
    	// Returns the live list, not a copy, so changes made by callers alter this object's state.
    	return mIdList;
    }
    
    /**
     * Gets Enable ID list.
     *
     * @return enable ID list
     */
    public List<Integer> getEnableIdList() {
    	// Also the live list. setEnableIdList replaces it rather than editing it, so a reference
    	// taken earlier keeps the old IDs.
    	return mEnableIdList;
    }
    
    /**
     * Sets Enable ID list.
     *
     * @param enableIdList the enable ID list
     */
    public void setEnableIdList(List<Integer>enableIdList) {
    	// A null argument leaves everything unchanged.
    	if (enableIdList != null) {
    		ArrayList<Integer> idList = new ArrayList<Integer>();
    		int id0 = 0, id1 = 0, id2 = 0, id3 = 0;
    		int result = 0;
    		// Each of up to four ints is a mask for eight IDs. A shorter list throws at the first
    		// missing index and the later masks stay 0, so an empty list enables only ID 31.
    		try {
        		id0 = enableIdList.get(0); 
        		id1 = enableIdList.get(1);
        		id2 = enableIdList.get(2);
        		id3 = enableIdList.get(3);
    		} catch (IndexOutOfBoundsException e) {
    			;
    		}
    		// Only bits 0 to 7 of each int are read, and bit i of element k enables ID k*8+i. For
    		// example, [0x05, 0x00, 0x01, 0x80] gives IDs 0, 2, 16 and 31.
    		for (int i=0;i<8;i++) {
    			result = id0 & (0x01 << i);
    			if (result != 0) {
    				idList.add(i);
    			}
    		}
    		for (int i=0;i<8;i++) {
    			result = id1 & (0x01 << i);
    			if (result != 0) {
    				idList.add(i+8);
    			}
    		}
    		for (int i=0;i<8;i++) {
    			result = id2 & (0x01 << i);
    			if (result != 0) {
    				idList.add(i+16);
    			}
    		}
    		for (int i=0;i<8;i++) {
    			result = id3 & (0x01 << i);
    			if (result != 0) {
    				idList.add(i+24);
    			}
    			else {
    				// Bit 7 of the fourth mask is ID 31. Both branches add it, so it is enabled
    				// even when the bit is clear.
    				if (i==7) {
        				idList.add(i+24);
    				}
    			}
    		}
        	// Names are rebuilt before filtering, and the filter walks the sorted names, so
        	// mEnableIdList keeps sorted-name order rather than bit order.
        	createListLocationName();
        	mEnableIdList = new ArrayList<Integer>();
        	for (String key: mListSortLocationName) {
        		int id = mListLocationName.indexOf(key);
        		if (idList.contains(id)) {
        			mEnableIdList.add(id);
        		}
        	}
    	}
    }
    
    /**
     * Is location ID enable id list.
     *
     * @param locationId the location ID
     * @return true or false
     */
    public boolean isValid(int locationId) {
    	boolean isValid = false;
    	List<Integer> idList = getEnableIdList();
    	// A linear scan of the enabled list, comparing the unboxed values.
    	for (int id : idList) {
    		if (locationId == id) {
    			isValid = true;
    			break;
    		}
    	}
    	return isValid;
    }
    
    /**
     * Gets name by locationId.
     * @param locationId the location ID
     *
     * @return name 
     */
    public String getName(int locationId) {
        String tmp = "";
        // The range 0 to 31 matches the 32 entries of mListLocationName; any other ID, including
        // LOCATION_ID_HUB, yields an empty string.
        if (0 <= locationId && locationId <= 31) {
        	tmp = mListLocationName.get(locationId);
            if (tmp == null) {
                tmp = "";
            }
        }
        return tmp;
    }
}
