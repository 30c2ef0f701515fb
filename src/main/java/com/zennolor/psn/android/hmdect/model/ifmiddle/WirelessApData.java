package com.zennolor.psn.android.hmdect.model.ifmiddle;

/**
 * List up information related to the wireless access point
 */
public class WirelessApData {
	// ID of the access point.
	private int mId;
	// SSID
	private String mSsid;
	// Mac Address
	private String mMacAddress;
	// Base unit number.
	private int mBaseNumber;
	// Display been available.
	private boolean mAvailable;
	// Display been selected.
	private boolean mSelectable;

	/**
	 * Constructor that is used to initialize the wireless access point.
	 * @param id	Access point ID
	 * @param ssid	SSID
	 * @param mac	MAC Address
	 * @param base	Base Unit Number
	 */
	public WirelessApData(int id, String ssid, String mac, int base) {
		// Arguments are stored as given; a null SSID or MAC address is not rejected.
		mId = id;
		mSsid = ssid;
		mMacAddress = mac;
		mBaseNumber = base;
		// Initialize display flag.
		mAvailable = true;
		// A new entry cannot be selected until setSelectable(true) is called.
		mSelectable = false;
	}

	/**
	 * Return ID of the access point.
	 */
	public int getId() {
		return mId;
	}

	/**
	 * Set the ID of the access point.
	 * @param id ID of the access point.
	 */
	public void setId(int id) {
		this.mId = id;
	}

	/**
	 * Return SSID.
	 */
	public String getSsid() {
		return mSsid;
	}

	/**
	 * Set the SSID.
	 * @param ssid SSID
	 */
	public void setSsid(String ssid) {
		this.mSsid = ssid;
	}

	/**
	 * Return MAC Address.
	 */
	public String getMacAddress() {
		return mMacAddress;
	}

	/**
	 * Set the MAC Address.
	 * @param macAddress MAC Address
	 */
	public void setMacAddress(String macAddress) {
		this.mMacAddress = macAddress;
	}

	/**
	 * Return the base number.
	 */
	public int getBaseNumber() {
		return mBaseNumber;
	}

	/**
	 * Set the base number.
	 * @param base base number.
	 */
	public void setBaseNumber(int base) {
		this.mBaseNumber = base;
	}

	/**
	 * Is the wireless access point been available.
	 * @return true: Available, false:unavailable
	 */
	public boolean isAvailable() {
		return this.mAvailable;
	}

	/**
	 * Is the wireless access point been selectable.
	 * @return true: Selectable, false:Unselectable
	 */
	public boolean isSelectable() {
		return this.mSelectable;
	}

	/**
	 * This is a method used to change the flag to manage the access point
	 * availability to unavailable.
	 */
	public void setAvailableOff() {
		// One-way change: no method sets availability back to true, so an entry switched off stays
		// unavailable.
		mAvailable = false;
	}

	/**
	 * Change the flag that manages whether or not the wireless access point been selectable.
	 * @param selectable true: Selectable, false:Unselectable
	 */
	public void setSelectable(boolean selectable) {
		this.mSelectable = selectable;
	}
}
