/*
 * Two stateless static helpers: one formats the Wi-Fi IPv4 address as dotted text, the other
 * returns the uppercase hex MD5 digest of a string.
 */
package com.zennolor.psn.android.hmdect.middle;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Utility {

	/** Get own IP address from Receiver
	 * @param context
	 * @return IP address in dotted notation
	 */
	public static String getIpAdder(Context context){

		String strIPAddess="";

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo connectionInfo = wifiManager.getConnectionInfo();
		int ipAddress = connectionInfo.getIpAddress();
		// Masking with 0xff after the arithmetic shift drops sign bits, so the top octet stays in
		// 0..255.
		strIPAddess = String.valueOf( ipAddress >> 0 & 0xff ) + "."
					+ String.valueOf( ipAddress >> 8 & 0xff )  + "."
					+ String.valueOf( ipAddress >> 16 & 0xff)  + "."
					+ String.valueOf( ipAddress >> 24 & 0xff);
		Log.v("getIpAdder : IP Address =", strIPAddess);

		return strIPAddess;
	}

	/** MD5 Authentication By defined logic
	 * @param input
	 * @return md5 applied string
	 */
	public static String md5(String input){

		try{

			Log.d( "MD5", "input received" );

			MessageDigest md5=MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the digest of non-ASCII input depends
			// on it.
			md5.update(input.getBytes());
			byte[] r=md5.digest();

			StringBuffer output=new StringBuffer();

			for(int i=0;i<r.length;i++){
				// A byte of 0x0A gives "a", which is padded to "0A", so the result is always 32
				// characters.
				String tmp = Integer.toHexString(r[i]&0xff);
				if(tmp.length()==1){
					output.append("0");
				}
				output.append( tmp.toUpperCase( Locale.ENGLISH ) );
			}
			return output.toString();

		}
		catch (NoSuchAlgorithmException e){e.printStackTrace();}

		// Reached only when the runtime offers no MD5 algorithm.
		return "";
	}

}
