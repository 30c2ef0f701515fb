/*
 * Wraps WirelessApInfoUtility to read, add, update and clear stored wireless access point records,
 * converting rows between WirelessApInfoData and WirelessApData. Every method goes through
 * mContext's content resolver, so setContext must be called before any other method. Records are
 * looked up by base index, MAC address or SSID. The deprecated paths treat ids 1 to
 * MAX_WIRELESS_AP_NUMBER as fixed slots and reuse an empty or same-SSID slot when adding. The
 * IfNothing methods insert a record only when no row already has the same SSID, base index and MAC
 * address.
 */
package com.zennolor.psn.android.hmdect.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.datamanager.utility.WirelessApInfoUtility;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.WirelessApData;

import java.util.ArrayList;
import java.util.List;

public class WirelessAp{

	private String TAG = "WirelessAp";
	/**
	 * Number of fixed slots, ids 1 to 10, that the deprecated slot methods walk.
	 */
	public static final int MAX_WIRELESS_AP_NUMBER = 10;

	/**
	 * Null until setContext is called.
	 */
	Context mContext = null;

	public void setContext(Context context) {
		mContext = context;
	}

	@Deprecated
	public List<WirelessApData> getWirelessApInfos(){
		List<WirelessApData> wirelessApDatas = new ArrayList<WirelessApData>() ;
		for(int i = 0; i < MAX_WIRELESS_AP_NUMBER; ++i){
			List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> wirelessApInfoDatas
				= WirelessApInfoUtility.getWirelessApInfoFromID(mContext.getContentResolver(), i+1);
			if (null != wirelessApInfoDatas) {
				DataManager.Settings.WirelessApInfo.WirelessApInfoData wirelessApInfoData = wirelessApInfoDatas.get(0); 
				if(null != wirelessApInfoData){
					WirelessApData wirelessApData
					= new WirelessApData(
							i+1,
							wirelessApInfoData.mSsid,
							wirelessApInfoData.mMacAddress,
							wirelessApInfoData.mBaseIndex);  
					wirelessApDatas.add(wirelessApData);
				}
			}
		}
		return wirelessApDatas;
	}

	/**
	 * Returns an empty list, never null, when the utility returns null for the base index; ids
	 * come from the rows, not from position.
	 */
	public List<WirelessApData> getWirelessApInfos(int baseNumber){

		//Get Data from DB
		List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> wirelessApInfoList;
		wirelessApInfoList = WirelessApInfoUtility.getWirelessApInfoFromBaseIndex(
				mContext.getContentResolver(), baseNumber);

		List<WirelessApData> ret = new ArrayList<WirelessApData>();
		if(null != wirelessApInfoList ){
			int size = wirelessApInfoList.size();
			for(int i=0; i<size;i++){
				DataManager.Settings.WirelessApInfo.WirelessApInfoData ap = wirelessApInfoList.get(i);
				WirelessApData apData = new WirelessApData(
						ap.mId,
						ap.mSsid,
						ap.mMacAddress,
						ap.mBaseIndex
						);
				ret.add(apData);
			}
		}else{
			return ret;
		}

		return ret;
	}

	/**
	 * An exception from the lookup is logged and yields an empty list; null rows are skipped.
	 */
	public List<WirelessApData> getWirelessApInfofromMacAddress(String strMacAddress){
		List<WirelessApData> wirelessApDatas = new ArrayList<WirelessApData>() ;

		List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> wirelessApInfoDatas = null;

		try {
			wirelessApInfoDatas
			= WirelessApInfoUtility.getWirelessApInfoFromMacAddress(
					mContext.getContentResolver(), strMacAddress
					);
		} catch (Exception e) {
			Log.d(TAG, "getWirelessApInfofromMacAddress():Exception  " +e.getMessage() );
		}
		if (null != wirelessApInfoDatas) {
			for (int i = 0; i< wirelessApInfoDatas.size(); i++) {
				DataManager.Settings.WirelessApInfo.WirelessApInfoData wirelessApInfoData = wirelessApInfoDatas.get(i);
				if(null != wirelessApInfoData){
					WirelessApData wirelessApData
					= new WirelessApData(
							wirelessApInfoData.mId,
							wirelessApInfoData.mSsid,
							wirelessApInfoData.mMacAddress,
							wirelessApInfoData.mBaseIndex);
					wirelessApDatas.add(wirelessApData);
				}
			}
		}
		return wirelessApDatas;
	}

	/**
	 * Same handling as the MAC lookup, keyed by SSID.
	 */
	public List<WirelessApData> getWirelessApInfofromSsid(String strSsid){
		List<WirelessApData> wirelessApDatas = new ArrayList<WirelessApData>() ;

		List<DataManager.Settings.WirelessApInfo.WirelessApInfoData> wirelessApInfoDatas = null;

		try {
			wirelessApInfoDatas
			= WirelessApInfoUtility.getWirelessApInfoFromSsid(
					mContext.getContentResolver(), strSsid
					);
		} catch (Exception e) {
			Log.d(TAG, "getWirelessApInfofromSsid():Exception  " +e.getMessage() );
		}
		if (null != wirelessApInfoDatas) {
			for (int i = 0; i< wirelessApInfoDatas.size(); i++) {
				DataManager.Settings.WirelessApInfo.WirelessApInfoData wirelessApInfoData = wirelessApInfoDatas.get(i);
				if(null != wirelessApInfoData){
					WirelessApData wirelessApData
					= new WirelessApData(
							wirelessApInfoData.mId,
							wirelessApInfoData.mSsid,
							wirelessApInfoData.mMacAddress,
							wirelessApInfoData.mBaseIndex);
					wirelessApDatas.add(wirelessApData);
				}
			}
		}
		return wirelessApDatas;
	}

	public boolean clearAllWirelessApInfo(){
		return WirelessApInfoUtility.allClear(
				mContext.getContentResolver()
				);
	}

	public boolean clearWirelessApInfo(int index){
		return WirelessApInfoUtility.clear(
				mContext.getContentResolver(),
				index
				);
	}

	/**
	 * True when the utility reports a non-zero count cleared.
	 */
	public boolean clearWirelessApInfoFromBaseNum(int iBaseIndex){

		int ret = WirelessApInfoUtility.clearByBaseIndex(
				mContext.getContentResolver(),
				iBaseIndex
				);

		return (0 == ret) ? (false) : (true);
	}

	@Deprecated
	public boolean setWirelessApInfo(WirelessApData wirelessApData){

		DataManager.Settings.WirelessApInfo.WirelessApInfoData wirelessApInfo = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		wirelessApInfo.mSsid = wirelessApData.getSsid();
		wirelessApInfo.mMacAddress = wirelessApData.getMacAddress();
		wirelessApInfo.mBaseIndex = wirelessApData.getBaseNumber();
		
		return (wirelessApData.getId() == 0 ) ? (addWirelessApInfo(wirelessApData)) :
					WirelessApInfoUtility.setWirelessApInfo(
						mContext.getContentResolver(),
						wirelessApData.getId(),
						wirelessApInfo
			);
	}

	@Deprecated
	public boolean addWirelessApInfo(WirelessApData wirelessApData){
		DataManager.Settings.WirelessApInfo.WirelessApInfoData wirelessApInfo = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
		wirelessApInfo.mSsid = wirelessApData.getSsid();
		wirelessApInfo.mMacAddress = wirelessApData.getMacAddress();
		wirelessApInfo.mBaseIndex = wirelessApData.getBaseNumber();

		boolean addSuccess = false;
		boolean removeSuccess = false;
		List<WirelessApData> wirelessApDatas = getWirelessApInfos();
		for (int i = 0; i < wirelessApDatas.size(); i++) {
			WirelessApData wirelessApBde = wirelessApDatas.get(i);
			if(null == wirelessApBde){
				break;
			}
			if(addSuccess){
				if( (wirelessApBde.getSsid() != null) && (wirelessApBde.getSsid().equals(wirelessApInfo.mSsid)) ){
					WirelessApInfoUtility.clear(mContext.getContentResolver(), i+1);
					removeSuccess = true ;
				}
			} else{
				if(wirelessApBde.getBaseNumber() == 0){
					addSuccess
					= WirelessApInfoUtility.setWirelessApInfo(mContext.getContentResolver(), i+1, wirelessApInfo);
					// A failed write ends the add at once with false.
					if(!addSuccess){
						return false;
					}
				} else if(wirelessApBde.getSsid().equals(wirelessApInfo.mSsid)){
					addSuccess
					= WirelessApInfoUtility.setWirelessApInfo(mContext.getContentResolver(), i+1, wirelessApInfo);
					if(!addSuccess){
						return false;
					}
					removeSuccess = true ;
				}
			}
			if(addSuccess && removeSuccess){
				return true;
			}
		}
		return addSuccess;
	}

	@Deprecated
	public boolean changeWirelessApInfo(int iBaseIndex){

		WirelessApData apData = new WirelessApData(
				0,
				ModelInterface.getInstance().getWirelessSsid(),
				ModelInterface.getInstance().getWirelessMacAddress(),
				iBaseIndex);
		return changeWirelessApInfo(iBaseIndex, apData);
	}

	@Deprecated
	public boolean changeWirelessApInfo(int iBaseIndex, WirelessApData wirelessApData){
		boolean bRet = false;
		// Rejects a null record or a null or empty SSID. Otherwise sets the MAC and base index on
		// every row with that SSID, and falls back to the slot-based add when no row matched.
		if(wirelessApData == null
				|| wirelessApData.getSsid() == null
				|| wirelessApData.getSsid().isEmpty()){
			return bRet;
		}

		ContentValues values = new ContentValues();
		values.put("macaddress", wirelessApData.getMacAddress());
		values.put("baseindex", iBaseIndex);
		int iUpdateColumn = WirelessApInfoUtility.update(
				mContext.getContentResolver(), values,
				"ssid=?", new String[]{wirelessApData.getSsid()});
		if(iUpdateColumn > 0){
			bRet = true;
		}else{
			bRet = addWirelessApInfo(wirelessApData);
		}

		return bRet;
	}

	/**
	 * Inserts a row only when the query finds none with the same SSID, base number and MAC.
	 * Returns true only when that insert reports success, so an existing row gives false.
	 */
	public boolean addWirelessApInfoIfNothingForSecurity(WirelessApData wirelessApData){

		boolean isDataChanged = false;
		//SELECT [column_name] FROM [table_name] WHERE ssid=? AND baseindex=? AND macaddress=?;
		String selection = String.format("%s=? AND %s=? AND %s=?",
				"ssid",
				"baseindex",
				"macaddress"
				);
		String ssid = wirelessApData.getSsid();
		String baseindex = String.valueOf(wirelessApData.getBaseNumber());
		String macaddress = wirelessApData.getMacAddress();

		Cursor cursor = WirelessApInfoUtility.query(
				mContext.getContentResolver(),
				new String[]{"_id"},
				selection,
				new String[]{ssid, baseindex , macaddress},
				null
				);
		// Any of the three tests counts as no match; the cursor stays open until after the insert.
		if(cursor == null || cursor.moveToFirst() == false || cursor.getCount() == 0){
				DataManager.Settings.WirelessApInfo.WirelessApInfoData data = new DataManager.Settings.WirelessApInfo.WirelessApInfoData();
				data.mBaseIndex = wirelessApData.getBaseNumber();
				data.mMacAddress = macaddress;
				data.mSsid = ssid;
				isDataChanged = WirelessApInfoUtility.addWirelessApInfo(mContext.getContentResolver(), data);
		}
		if(cursor != null){
			cursor.close();
		}

		return isDataChanged;
	}


	/**
	 * Uses the SSID and MAC currently reported by ModelInterface for the given base.
	 */
	public boolean addWirelessApInfoIfNothing(int iBaseIndex){

		WirelessApData apData = new WirelessApData(
				0,
				ModelInterface.getInstance().getWirelessSsid(),
				ModelInterface.getInstance().getWirelessMacAddress(),
				iBaseIndex
				);

		return addWirelessApInfoIfNothingForSecurity(apData);

	}

	@Deprecated
	public boolean addWirelessApInfoIfNothing(int iBaseIndex, WirelessApData wirelessApData){
		boolean isDataChanged = false;

		//SELECT [column_name] FROM [table_name] WHERE ssid=? AND baseindex=? AND macaddress=?;
		String selection = String.format("%s=? AND %s=? AND %s=?",
				"ssid",
				"baseindex",
				"macaddress"
				);
		String ssid = wirelessApData.getSsid();
		String baseindex = String.valueOf(iBaseIndex);
		String macaddress = wirelessApData.getMacAddress();

		Cursor cursor = WirelessApInfoUtility.query(
				mContext.getContentResolver(),
				new String[]{"_id"},
				selection,
				new String[]{ssid, baseindex , macaddress},
				null
				);
		if(cursor == null || cursor.moveToFirst() == false){
				isDataChanged = addWirelessApInfo(wirelessApData);
		}
		if(cursor != null){
			cursor.close();
		}

		return isDataChanged;
	}

	/**
	 * Count of saved records for that base number, as reported by the utility.
	 */
	public int getSavedWirelessApCount(int baseNumber){
		int iSavedWirelessApNum
		= WirelessApInfoUtility.getWirelessApInfoCount(
				mContext.getContentResolver(),
				baseNumber
			);
		return iSavedWirelessApNum;
	}

}
