/*
 * Holds build switches, feature bit masks, interface version numbers and fixed access-point
 * settings as static constants of a final class. Every field except DBG_SKIP_VIANA_INFO_SETTING
 * and DBG_SKIP_NOTIFY is static final and set from a constant expression. The compiler therefore
 * copies those values into the code that reads them, and a change takes effect only when that code
 * is rebuilt. The two non-final fields are read at run time and can be reassigned. Some flags are
 * derived from others, so editing a source flag changes them as well.
 */
package com.zennolor.psn.android.hmdect.security;

public final class SecurityConstant {

	/**
	 * A bit mask of enabled functions. 0x7EFB has every FLAG_FUNCTIONS_* bit below set and leaves
	 * 0x0004 and 0x0100 clear. For example, 0x7EFB & FLAG_FUNCTIONS_RELAY (0x0010) gives 0x0010,
	 * so that function counts as enabled.
	 */
	public static final int MY_ENABLE_FUNCTIONS = 0x7EFB;

	public static final boolean ENABLE_RTP_ENCRYPTION = true;

	// for debug
	public static final boolean DBG_KEEP_ALIVE_STOP = false;

	public static final boolean DBG_LOG = false;
	public static final boolean DBG_CONFIRM_SKIP_NOTIFY = false;
	public static final boolean DBG_SKIP_NON_OPERATION_TIMER = false;
	public static final boolean DBG_READ_CAMERA_SPEED_AUTO_SETTING = false;
	public static final boolean CAMERA_SPEED_AUTO_SETTING = true;
	public static final boolean DBG_VIANA_SETTING = false;
	public static final boolean DBG_EMULATOR_REQUEST = false;
	public static final boolean DBG_SPECIFY_RELAY_STREAMING = false;
	public static final boolean DBG_ENABLE_KAKIN_FORCE = false;
	public static final boolean DBG_ENABLE_COLLABO_H = false;
	public static final boolean DBG_USE_SANDBOX_COLLABO_H = false;
	public static final boolean DBG_SKIP_INITIALIZE = false;
	public static final String DBG_VIANA_KIKI_ID = "2456964570744565";
	public static final boolean DBG_SHOW_ERROR_MSG = false;
	public static final boolean DBG_USE_EMULATOR = false;
	public static final boolean DBG_EMULATOR_REQUEST_CGI = false;
	public static final boolean DBG_EMULATOR_REQUEST_JAVA = false;
	public static final boolean USE_TCP_RELAY_STREAMING = false;
	/**
	 * Evaluates to false with the values here (!false && false). It becomes true only when
	 * DBG_SPECIFY_RELAY_STREAMING is true and DBG_KEEP_ALIVE_STOP stays false.
	 */
	public static final boolean USE_TCP_RELAY_ONLY_CGI = !DBG_KEEP_ALIVE_STOP && DBG_SPECIFY_RELAY_STREAMING;
	public static final boolean DEBUG_SKIP_HUB_REGISTRABLE_HDCAN_CHECK = false;
	public static boolean DBG_SKIP_VIANA_INFO_SETTING = false;

	public static boolean DBG_SKIP_NOTIFY = false;

	// for emulator
	public static final String DBG_EMULATOR_IPADDR = "192.168.11.36";
	public static final int DBG_EMULATOR_HTTP_REQUEST_PORT = 8080;
	public static final boolean DBG_EMULATOR_FORCE_OUTHOME = false;

	// flag version
	public static final int FLAG_FUNCTIONS_KAKIN = 0x0001;
	/**
	 * Each flag is one distinct bit, so flags combine with | and are tested with &. They are
	 * listed out of bit order.
	 */
	public static final int FLAG_FUNCTIONS_COLLABO_H = 0x0002;
	public static final int FLAG_FUNCTIONS_RELAY = 0x0010;
	public static final int FLAG_FUNCTIONS_KAKIN_PLAN = 0x0080;
	public static final int FLAG_FUNCTIONS_COLLABO_L = 0x0008;
	public static final int FLAG_FUNCTIONS_HD_CAMERA = 0x0040;
	public static final int FLAG_FUNCTIONS_MIMAMORI = 0x0020;
	public static final int FLAG_FUNCTIONS_VENTILATION_FAN = 0x0200;
	public static final int FLAG_FUNCTIONS_FORCE_FIRMUPDATE = 0x0400;
	public static final int FLAG_FUNCTIONS_SIREN_OFF = 0x0800;
	public static final int FLAG_FUNCTIONS_RECORDING_WITH_SOUND_US_C = 0x1000;
	public static final int FLAG_FUNCTIONS_AMAZON_ALEXA = 0x2000;
	public static final int FLAG_FUNCTIONS_FAN_PHASE2 = 0x4000;

	// Version 
	public static final int VERSION_BEFORE_APP_VERSIONING = 100;
	/**
	 * Values rise with each later entry, so ordering comparisons between them hold.
	 * APP_INTERFACE_VERSION equals VERSION_NEW_NODE_201608 at 350.
	 */
	public static final int VERSION_NEW_NODE_201501 = 200;
	public static final int VERSION_NEW_NODE_201502 = 300;
	public static final int VERSION_NEW_NODE_201503 = 310;
	public static final int VERSION_NEW_NODE_201504 = 320;
	public static final int VERSION_NEW_NODE_201510 = 330;
	public static final int VERSION_NEW_NODE_201603 = 340;
	public static final int VERSION_NEW_NODE_201604 = 345;
	public static final int VERSION_NEW_NODE_201608 = 350;
	public static final int APP_INTERFACE_VERSION = 350;

	public static final int TARGET_BBIC1_VERSION_FOR_GERMANY = 426;

	// Hub auth version
	public static final int AUTH_VERSION_NONE = 0;
	/**
	 * CURRENT_AUTH_VERSION below aliases this value, so it evaluates to 1.
	 */
	public static final int AUTH_VERSION_1 = 1;
	
	//Current auth version 
	public static final int CURRENT_AUTH_VERSION = AUTH_VERSION_1 ;

	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

	// Push Type
	public static final int PUSH_TYPE = 1;
	 public static final boolean ENABLE_MULTI_HUB = true;
	 /**
	  * Always the negation of ENABLE_MULTI_HUB, so it is false while multi-hub is enabled.
	  */
	 public static final boolean DISABLE_EUROPE_MARKET = !ENABLE_MULTI_HUB;

	// Mainte Mode
	// HM Mainte Mode
	public static final String SOFTAP_SSID1 = "PanasonicHNB600";
	public static final String SOFTAP_SSID2 = "KX-HNB600_Panasonic";
	// Home Network Mode
	public static final String SOFTAP_SSID3 = "HOME_NETWORK_Panasonic";
	// Setting Mode
	public static final String SOFTAP_SSID4 = "Panasonic_Hub";

	public static final String SOFTAP_PASS = "00000000";

	public static final boolean HUB_REGISTRATION = true;

	public static final boolean ENABLE_FAN1 = true;

	// SERVER ID
	public static final int SERVER_ID_H = 2;

	// HD Camera
	public static final boolean HDCAM_DEBUG_SCHEME_FLAG = false;
	public static final boolean BIT_RATE_DISPLAY = false;
	public static final String HDCAM_SOFTAP_SSID = "KX-HNC800_Panasonic";
	public static final String HDCAM_SOFTAP_IP_ADDRESS = "192.168.20.1";
	public static final String HDCAM_SOFTAP_PASS = "00000000";
	public static final int HDCAM_APP_INTERFACE_VERSION = 100;
	public static final boolean FAST_VIANA_RECONNECT = true;

	public static final boolean LOG_UPLOAD_FLG = true ;

}
