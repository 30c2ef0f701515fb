/*
 * Holds one unit's name, IP and MAC strings, an id and three flags. Both constructors start a unit
 * as available and not selectable. The first takes an id and leaves acceptance false; the second
 * takes acceptance and leaves the id at -1. After construction only the name and the selectable
 * and available flags change, and available can only be switched off.
 */
package com.zennolor.psn.android.hmdect.model.ifmiddle;

public class BaseUnitData {
	private String mName = null;
	private String mIpAddress = null;
	private String mMacAddress = null;
	private boolean mAvailable = false;
	private boolean mSelectable = false;
	private boolean mAccept = false;
	/**
	 * -1 stays for units built by the second constructor, which takes no id.
	 */
	private int mId = -1;
	
	public BaseUnitData(String unitname, String ipaddr, String macaddr, int base_id){
		
		mId = base_id;
		mName = unitname;
		mIpAddress = ipaddr;
		mMacAddress = macaddr;
		mAvailable = true;
		mSelectable = false;
		mAccept = false;
	}
	
	public BaseUnitData(String unitname, String ipaddr, String macaddr, boolean accept){
		
		mName = unitname;
		mIpAddress = ipaddr;
		mMacAddress = macaddr;
		mAvailable = true;
		mSelectable = false;
		mAccept = accept;
	}

	/**
	 * IDを取得する
	 * @return int
	 */
	public int getId(){
		return mId;
	}
	
	/**
	 * 名前を取得する
	 * @return String
	 */
	public String getName(){
		return mName;
	}
	
	/**
	 * 名前を設定する
	 */
	public void setName( String aUnitName ){
		mName = aUnitName;
	}
	/**
	 * IPアドレスを取得する
	 * @return String
	 */
	public String getIpAddress(){
		return mIpAddress;
	}
	
	/**
	 * MACアドレスを取得する
	 * @return String
	 */
	public String getMacAddress(){
		return mMacAddress;
	}
	/**
	 * 有効か否かを取得する
	 * @return boolean 有効ならtrue
	 */
	public boolean isAvailable(){
		return mAvailable;
	}
	/**
	 * 選択可能か否かを取得する
	 * @return boolean 有効ならtrue
	 */
	public boolean isSelectable(){
		return mSelectable;
	}
	
	/**
	 * 有効性を無効に
	 */
	public void setAvailableOff(){
		mAvailable = false;
		return;
	}
	
	/**
	 * 選択可能かを設定する
	 */
	public void setSelectable( boolean flg ){
		mSelectable = flg;
		return;
	}
	
	/**
	 * 接続可能かを返す
	 */
	public boolean isAcceptable(){
		return mAccept;
	}
	
}
