package com.zennolor.psn.android.hmdect.middle;

/**
 * The base class of the address on VCM.<br>
 * An address HdvcmAddress has both display name and local name/user
 * name.
 *
 */
public interface HdvcmAddress {

	/**
	 * Return display name.<br>
	 * This is physically same as the name parameter in a URI.
	 *
	 * @return String which indicates display name.
	 */
	public String getDisplayName();

	/**
	 * Return user name.<br>
	 * This is the part of user account information and directory-name
	 * including a number.
	 *
	 * @return String which indicates user name.
	 */
	public String getUserName();

	/**
	 * Return the string expression of HdvcmAddress.<br>
	 * This is the entire string of the URI.
	 *
	 * @return String which indicates HdvcmAddress.
	 */
	public String toString();

	/**
	 * Set display name.
	 *
	 * @param displayName String indicating display name to set.
	 */
	public void setDisplayName(String displayName);

	/**
	 * Return the string expression of HdvcmAddress, without any display-name
	 * field.
	 * <p>
	 * This is the entire string of the URI.
	 *
	 * @return String which indicates HdvcmAddress.
	 */
	String asStringUriOnly();
}
