/*
 * Wraps BaseInfoUtility calls against the content resolver of a context that must be set with
 * setContext before any other method, since each one dereferences mContext. Reads turn stored
 * BaseInfoData rows into BaseUnitData objects carrying name, IP address, MAC address and index.
 * Writes build ContentValues and report success as at least one affected row. In the list without
 * a filter, rows without a MAC address are given a display name of the base string followed by
 * their index.
 */
package com.zennolor.psn.android.hmdect.model.db;

import android.content.ContentValues;
import android.content.Context;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.BaseInfoUtility;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.BaseInfo.BaseInfoData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;

import java.util.ArrayList;
import java.util.List;

/**
  * @brief    : BaseInfo use class 
  */
public class BaseInfoSetting {
    public static final int MAX_BASE_NUMBER_FREE = 1;
    /**
     * Total number of base slots; getBaseInfoCount subtracts the registered count from it.
     */
    public static final int MAX_BASE_NUMBER = 99;
    public static final int MAX_BASE_NUMBER_PREMIUM = 4;
    
    Context mContext = null;
    
    /**
     * Set context
     * @param context Context
     */
    public void setContext(Context context) {
        mContext = context;
    }
    
    /**
     * Get BaseInfo data
     * @param index BaseInfo index
     * @return BaseInfo data
     */
    public BaseInfoData getBaseInfo(int index) {
        return BaseInfoUtility.getBaseInfo(mContext.getContentResolver(), index);
    }
    
    /**
     * Get Base unit data
     * @param index BaseUnit index
     * @return BaseUnitData
     */
    public BaseUnitData getBaseUnit(int index) {
        // Returns null when getBaseInfo finds no row, otherwise copies four fields into a new
        // BaseUnitData.
        BaseInfoData info = getBaseInfo(index);
        BaseUnitData data = null;
        if (null != info) {
            data = new BaseUnitData(info.mName, info.mIpAddress, info.mMacAddress, info.mIndex);
        }
        return data;
    }
    
    /**
     * Set BaseInfo data
     * @param data data
     * @param index index
     * @return result
     */
    public boolean setBaseInfo(BaseInfoData data, int index) {
        return BaseInfoUtility.setBaseInfo(mContext.getContentResolver(), index, data);
    }
    
    /**
     * Clear BaseInfo data
     * @param index BaseInfo index
     * @return result
     */
    public boolean clearBaseInfo(int index) {
        // Resets the row to empty strings and an own extension number of 21 instead of deleting
        // it, so the slot stays in the table.
        ContentValues values = new ContentValues();
        values.put("name", "");
        values.put("type", "");
        values.put("version", "");
        values.put("ipaddress", "");
        values.put("macaddress", "");
        values.put("ownextensionnumber", Long.valueOf(21L));
        values.put("ownname", "");
        
        // Matches by _id, whereas updateBaseInfo and updateOwnExtensionNumber match by the number
        // column, so callers must pass the matching kind of index.
        int affected = BaseInfoUtility.update(
                mContext.getContentResolver(),
                values,
                "_id=?",
                new String[] { Integer.toString(index) });
        return affected > 0;
    }
    
    /**
     * Clear all BaseInfo.
     */
    public void clearAllBaseInfo() {
        BaseInfoUtility.clearAllBaseInfo(mContext.getContentResolver());
    }
    
    /**
     * Get all base info
     * @return list of base unit data
     */
    public List<BaseUnitData> getBaseInfos() {
        List<BaseUnitData> list = new ArrayList<BaseUnitData>();
        
        BaseInfoData[] infos = BaseInfoUtility.getBaseInfoList(mContext.getContentResolver());
        for (int i = 0; i < infos.length; i++) {
            BaseInfoData info = infos[i];
            
            // A null or empty MAC marks an unregistered slot; if the base string is "Base" and the
            // index is 3, the name becomes "Base 3", written into the array entry itself before
            // copying.
            if (info.mMacAddress == null || info.mMacAddress.isEmpty()) {
                // Unregistered base gets a default name
                info.mName = mContext.getString(R.string.base) + " " + Integer.toString(info.mIndex);
            }
            BaseUnitData data = new BaseUnitData(info.mName, info.mIpAddress, info.mMacAddress, info.mIndex);
            list.add(data);
        }
        
        return list;
    }
    
    public List<BaseUnitData> getBaseInfos(boolean bRegist) {
        ArrayList<BaseUnitData> ret = new ArrayList<BaseUnitData>();
        // Filters on registration state inside BaseInfoUtility and keeps stored names as they are,
        // without the default naming applied by the no-argument version.
        BaseInfoData[] infos = BaseInfoUtility.getBaseInfoList(mContext.getContentResolver(), bRegist);
        for (int i = 0; i < infos.length; i++) {
            BaseInfoData info = infos[i];
            BaseUnitData data = new BaseUnitData(info.mName, info.mIpAddress, info.mMacAddress, info.mIndex);
            ret.add(data);
        }
        
        return ret;
    }
    
    public boolean updateBaseInfo(int index, String newBaseName, String newIpAddress, String newOwnName) {
        
        // Only non-null arguments are written, so passing null leaves that column unchanged; with
        // all three null the values set is empty.
        ContentValues updateValues = new ContentValues();
        if (null != newBaseName) {
            updateValues.put("name", newBaseName);
        }
        if (null != newIpAddress) {
            updateValues.put("ipaddress", newIpAddress);
        }
        if (null != newOwnName) {
            updateValues.put("ownname", newOwnName);
        }
        
        int affectedColumn = BaseInfoUtility.update(
                mContext.getContentResolver(),
                updateValues,
                "number=?",
                new String[] { Integer.toString(index) });
        
        // True when at least one row with a matching number was updated.
        return affectedColumn > 0;
    }
    
    public boolean updateOwnExtensionNumber(int index, int ownExtensionNumber) {
        ContentValues updateValues = new ContentValues();
        updateValues.put("ownextensionnumber", Integer.valueOf(ownExtensionNumber));

        // Matches the row by the number column, like updateBaseInfo.
        int affectedColumn = BaseInfoUtility.update(
                mContext.getContentResolver(),
                updateValues,
                "number=?",
                new String[] { Integer.toString(index) });

        return affectedColumn > 0;
    }
    
    /**
     * The utility's count is returned as is when registered is true; otherwise it is subtracted
     * from MAX_BASE_NUMBER, so a count of 3 gives 96.
     */
    public int getBaseInfoCount(boolean registered) {
        int baseCount = BaseInfoUtility.getBaseInfoCount(mContext.getContentResolver());
        if (!registered) {
            baseCount = MAX_BASE_NUMBER - baseCount;
        }
        return baseCount;
    }
}
