package com.zennolor.psn.android.hmdect.datamanager.utility;

import android.net.Uri;

import java.util.HashSet;

/**
 * Holds only constants for two content providers, "settings" and "calllog": authorities, URIs,
 * table and column names, and default values.
 */
public class DataManager {

    /** The debug flag */
    public static final boolean DBG = false;

    /**
     * Tag used for log output.
     */
    public static final String PACKAGE_LOG_TAG = "DataManager";

    /**
     * Prefix of every provider authority: "hmdect." + "settings" gives "hmdect.settings", and
     * "hmdect." + "calllog" gives "hmdect.calllog". Changing it changes every CONTENT_URI below.
     */
    public static final String AUTHORITY_BASE = "hmdect.";

    /**
     * Sets nothing. Every member is static, so an instance carries no state.
     */
    public DataManager() {
    }

    public static final class Settings {

        /** The database name */
        public static final String DATABASE_NAME = "settings";

        /** The database suffix */
        public static final String DATABASE_SUFFIX = ".db";

        /** The database version */
        public static final int DATABASE_VERSION = 7;

        /** The provider authority **/
        public static final String AUTHORITY = 
            AUTHORITY_BASE + DATABASE_NAME;

        /** The access URI to this database */
        public static final Uri CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/settings");

        /** The valid table names in the database */
        public static final HashSet<String> VALID_TABLE_NAMES = new HashSet<String>();
        static {
            // The nested TABLE_NAME fields are initialised with string literals, so the compiler
            // inlines them here and no nested class has to be loaded first. A table class not
            // added to this block is absent from the set.
            VALID_TABLE_NAMES.add(DataManager.Settings.GeneralSettings.TABLE_NAME);
            VALID_TABLE_NAMES.add(DataManager.Settings.BaseInfo.TABLE_NAME);
            VALID_TABLE_NAMES.add(DataManager.Settings.HandsetInfo.TABLE_NAME);
            VALID_TABLE_NAMES.add(DataManager.Settings.ExportInfo.TABLE_NAME);
            VALID_TABLE_NAMES.add(DataManager.Settings.WirelessApInfo.TABLE_NAME);
        }

        /**
         * The scheme of the general settings table.
         *
         */
        public static final class GeneralSettings {

            /**
             * The table name.
             */
            public static final String TABLE_NAME = "generalsettings";

            /**
             * The _ID column name.
             */
            public static final String _ID = "_id";

            /**
             * The key column name
             */
            public static final String KEY = "key";

            /**
             * The value column name
             */
            public static final String VALUE = "value";

            /**
             * The access URI to this database
             */
            public static final Uri CONTENT_URI =
                Uri.parse("content://" + AUTHORITY + "/settings/" + TABLE_NAME);

            /**
             * The column list.
             */
            public static final String[] COLUMN_LIST = {_ID, KEY, VALUE};

            //
            // Key string and key value
            //

            // The key string of Extension ringtone URI
            public static final String EXTENSION_RINGTONE_URI = "extensionringtoneuri";
            // The value string of Extension ringtone URI
            public static final String EXTENSION_RINGTONE_URI_DEFAULT_VALUE = "";

            // The key string of External ringtone URI
            public static final String EXTERNAL_RINGTONE_URI = "externalringtoneuri";
            // The value string of External ringtone URI
            public static final String EXTERNAL_RINGTONE_URI_DEFAULT_VALUE = "";

            // The key string of Ear speaker volume
            public static final String EAR_SPEAKER_VOLUME = "earspeakervolume";
            // The value string of Ear speaker volume
            public static final String EAR_SPEAKER_VOLUME_DEFAULT_VALUE = "4";

            // The key string of Speaker volume 
            public static final String SPEAKER_VOLUME = "speakervolume";
            // The value string of Speaker volume
            public static final String SPEAKER_VOLUME_DEFAULT_VALUE = "4";

            // The key string of Wired headset volume
            public static final String WIRED_HEADSET_VOLUME = "wiredheadsetvolume";
            // The value string of Wired headset volume
            public static final String WIRED_HEADSET_VOLUME_DEFAULT_VALUE = "4";

            // The key string of Bluetooth headset volume
            public static final String BLUETOOTH_HEADSET_VOLUME = "bluetoothheadsetvolume";
            // The value string of Bluetooth headset volume
            public static final String BLUETOOTH_HEADSET_VOLUME_DEFAULT_VALUE = "7";

            // The key string of Incoming notify enabled
            public static final String INCOMING_NOTIFY_ENABLED = "incomingnotifyenabled";
            // The value string of Incoming notify enabled
            public static final String INCOMING_NOTIFY_ENABLED_DEFAULT_VALUE = "1";

            // The key string of SMS notify enabled
            public static final String SMS_NOTIFY_ENABLED = "smsnotifyenabled";
            // The value string of SMS notify enabled
            public static final String SMS_NOTIFY_ENABLED_DEFAULT_VALUE = "1";

            // The key string of SMS from notify enabled
            public static final String SMS_FROM_NOTIFY_ENABLED = "smsfromnotifyenabled";
            // The value string of SMS from notify enabled
            public static final String SMS_FROM_NOTIFY_ENABLED_DEFAULT_VALUE = "1";

            // The key string of Gmail notify enabled
            public static final String GMAIL_NOTIFY_ENABLED = "gmailnotifyenabled";
            // The value string of gmail notify enabled
            public static final String GMAIL_NOTIFY_ENABLED_DEFAULT_VALUE = "1";

            // The key string of Missed call display enabled
            public static final String MISSED_CALL_DISPLAY_ENABLED = "missedcalldisplayenabled";
            // The value string of Missed call display enabled
            public static final String MISSED_CALL_DISPLAY_ENABLED_DEFAULT_VALUE = "1";

            // The key string of TAM display enabled
            public static final String TAM_DISPLAY_ENABLED = "tamdisplayenabled";
            // The value string of TAM display enabled
            public static final String TAM_DISPLAY_ENABLED_DEFAULT_VALUE = "1";

            // The key string of Voicemail display enabled
            public static final String VOICE_MAIL_DISPLAY = "voicemaildisplay";
            // The value string of Voicemail display enabled
            public static final String VOICE_MAIL_DISPLAY_DEFAULT_VALUE = "1";

            // The key string of Application auto boot enabled
            public static final String APPLICATION_AUTO_BOOT_ENABLED = "applicationautobootenabled";
            // The value string of Application auto boot enabled
            public static final String APPLICATION_AUTO_BOOT_ENABLED_DEFAULT_VALUE = "1";

            // The key string of Wi-Fi talk abort executed
            public static final String WIFI_TALK_ABORT_EXEC = "wifitalkabortexec";
            // The value string of Wi-Fi talk abort executed
            public static final String WIFI_TALK_ABORT_EXEC_DEFAULT_VALUE = "0";

            // The key string of Connect New AP executed
            public static final String CONNECT_NEW_AP_EXEC = "connectnewapexec";
            // The value string of Connect New AP executed
            public static final String CONNECT_NEW_AP_EXEC_DEFAULT_VALUE = "1";

            // The key string of Voice quality alarm enabled
            public static final String VOICE_QUALITY_ALARM_ENABLED = "voicequalityalarmenabled";
            // The value string of Voice quality alarm enabled
            public static final String VOICE_QUALITY_ALARM_ENABLED_DEFAULT_VALUE = "0";

            // The key string of User selected base
            public static final String USER_SELECTED_BASE_NUMBER = "userselectedbasenumber";
            //The integer value of User selected base
            public static final int USER_SELECTED_BASE_NUMBER_DEFAULT_INT_VALUE = 0;
            //The value string of User selected base
            public static final String USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE = 
                String.valueOf(USER_SELECTED_BASE_NUMBER_DEFAULT_INT_VALUE);

            // The key string of Current connected base
            public static final String CURRENT_CONNECTED_BASE_NUMBER = "currentconnectedbasenumber";
            // The value string of Current connected base
            public static final String CURRENT_CONNECTED_BASE_NUMBER_DEFAULT_VALUE = "0";

            // The key string of Initial register completed
            public static final String INITIAL_REGISTER_COMPLETED = "initialregistercompleted";
            //The value string ofInitial register completed
            public static final String INITIAL_REGISTER_COMPLETED_DEFAULT_VALUE = "0";

            // The key string of TAM access enabled
            public static final String TAM_ACCESS_ENABLED = "tamaccessenabled";
            //The value string of TAM access enabled
            public static final String TAM_ACCESS_ENABLED_DEFAULT_VALUE = "1";

            // The key string of Redialnum max 19 enabled
            public static final String REDIAL_NUM_MAX_19_ENABLED = "redialnummax19enabled";
            // The value string of Redialnum max 19 enabled
            public static final String REDIAL_NUM_MAX_19_ENABLED_DEFAULT_VALUE = "0";

            // The key string of Exit checkbox enabled
            public static final String EXIT_CHECKBOX_ENABLED = "exitcheckboxenabled";
            // The value string of Exit checkbox enabled
            public static final String EXIT_CHECKBOX_ENABLED_DEFAULT_VALUE = "1";

            // The key string of Area code
            public static final String AREA_CODE = "areacode";
            // The value string of Area code
            public static final String AREA_CODE_DEFAULT_VALUE = "";

            // The key string of NeedFirstWiFiConnectDetection
            public static final String NEED_FIRST_WIFI_CONNECT_DETECTION = "NeedFirstWiFiConnectDetection";
            /**
             * Entry 25 (index 24) of the paired key and default arrays. Unlike the other keys,
             * this key string keeps its capitals. Java string comparison is case-sensitive, so it
             * must be written exactly like this wherever it is compared.
             */
            public static final String NEED_FIRST_WIFI_CONNECT_DETECTION_DEFAULT_VALUE = "0";

            /**
             * The default "0" equals REJECTED_ABOUT_EULA, so a fresh store reads as not agreed
             * until "1" (AGREED_ABOUT_EULA) is written. AGREED_ABOUT_EULA and REJECTED_ABOUT_EULA
             * are values for this key, not keys themselves, so they are not listed in KEY_ITEMS.
             */
            public static final String EULA_AGREED = "eulaagreed";
            public static final String EULA_AGREED_DEFAULT_VALUE = "0";
            public static final String AGREED_ABOUT_EULA = "1";
            public static final String REJECTED_ABOUT_EULA = "0";
            /**
             * This is the last entry, index 26, of both KEY_ITEMS and DEFAULT_VALUE_ITEMS. The two
             * arrays are paired by position, with 27 entries each. A new key must be appended to
             * KEY_ITEMS and its default to DEFAULT_VALUE_ITEMS at the same index. Otherwise every
             * later default lines up with the wrong key.
             */
            public static final String SEC_ONLY_INFO_CHECKED = "seconlyinfochecked";
            /**
             * Starts at "0", like the other flag keys whose default is off.
             */
            public static final String SEC_ONLY_INFO_CHECKED_DEFAULT_VALUE = "0";

            /**
             * The key strings corresponding to the column items. 
             */
            public static final String[] KEY_ITEMS = {EXTENSION_RINGTONE_URI, EXTERNAL_RINGTONE_URI,
                EAR_SPEAKER_VOLUME, SPEAKER_VOLUME, WIRED_HEADSET_VOLUME, BLUETOOTH_HEADSET_VOLUME, 
                INCOMING_NOTIFY_ENABLED, SMS_NOTIFY_ENABLED, SMS_FROM_NOTIFY_ENABLED, 
                GMAIL_NOTIFY_ENABLED, MISSED_CALL_DISPLAY_ENABLED, TAM_DISPLAY_ENABLED, 
                VOICE_MAIL_DISPLAY, APPLICATION_AUTO_BOOT_ENABLED, WIFI_TALK_ABORT_EXEC, 
                CONNECT_NEW_AP_EXEC, VOICE_QUALITY_ALARM_ENABLED, USER_SELECTED_BASE_NUMBER, 
                CURRENT_CONNECTED_BASE_NUMBER, INITIAL_REGISTER_COMPLETED, TAM_ACCESS_ENABLED, 
                REDIAL_NUM_MAX_19_ENABLED, EXIT_CHECKBOX_ENABLED, AREA_CODE, 
                NEED_FIRST_WIFI_CONNECT_DETECTION, EULA_AGREED, SEC_ONLY_INFO_CHECKED};

            /**
             * The default values corresponding to the column items. 
             * This array corresponds to the KEY_ITEMS.
             */
            public static final String[] DEFAULT_VALUE_ITEMS = {
                EXTENSION_RINGTONE_URI_DEFAULT_VALUE, EXTERNAL_RINGTONE_URI_DEFAULT_VALUE,
                EAR_SPEAKER_VOLUME_DEFAULT_VALUE, SPEAKER_VOLUME_DEFAULT_VALUE, 
                WIRED_HEADSET_VOLUME_DEFAULT_VALUE, BLUETOOTH_HEADSET_VOLUME_DEFAULT_VALUE, 
                INCOMING_NOTIFY_ENABLED_DEFAULT_VALUE, SMS_NOTIFY_ENABLED_DEFAULT_VALUE, 
                SMS_FROM_NOTIFY_ENABLED_DEFAULT_VALUE, GMAIL_NOTIFY_ENABLED_DEFAULT_VALUE, 
                MISSED_CALL_DISPLAY_ENABLED_DEFAULT_VALUE, TAM_DISPLAY_ENABLED_DEFAULT_VALUE, 
                VOICE_MAIL_DISPLAY_DEFAULT_VALUE, APPLICATION_AUTO_BOOT_ENABLED_DEFAULT_VALUE, 
                WIFI_TALK_ABORT_EXEC_DEFAULT_VALUE, CONNECT_NEW_AP_EXEC_DEFAULT_VALUE, 
                VOICE_QUALITY_ALARM_ENABLED_DEFAULT_VALUE, USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE, 
                CURRENT_CONNECTED_BASE_NUMBER_DEFAULT_VALUE, INITIAL_REGISTER_COMPLETED_DEFAULT_VALUE, 
                TAM_ACCESS_ENABLED_DEFAULT_VALUE, REDIAL_NUM_MAX_19_ENABLED_DEFAULT_VALUE, 
                EXIT_CHECKBOX_ENABLED_DEFAULT_VALUE, AREA_CODE_DEFAULT_VALUE, 
                NEED_FIRST_WIFI_CONNECT_DETECTION_DEFAULT_VALUE, EULA_AGREED_DEFAULT_VALUE,
                SEC_ONLY_INFO_CHECKED_DEFAULT_VALUE};

        }

        /**
         * The scheme of the base info table.
         *
         */
        public static final class BaseInfo {

            /**
             * The table name.
             */
            public static final String TABLE_NAME = "baseinfo";

            /**
             * The _ID column name
             */
            public static final String _ID = "_id";

            /**
             * The number column name
             */
            public static final String INDEX = "number";

            /**
             * The name column name
             */
            public static final String NAME = "name";

            /**
             * The type column name
             */
            public static final String TYPE = "type";

            /**
             * The version column name
             */
            public static final String VERSION = "version";

            /**
             * The ipaddress column name
             */
            public static final String IP_ADDRESS = "ipaddress";

            /**
             * The macaddress column name
             */
            public static final String MAC_ADDRESS = "macaddress";

            /**
             * The ownextensionnumber column name
             */
            public static final String OWN_EXTENSION_NUMBER = "ownextensionnumber";

            /**
             * The ownname column name
             */
            public static final String OWN_NAME = "ownname";

            /**
             * The access URI to this database
             */
            public static final Uri CONTENT_URI =
                Uri.parse("content://" + AUTHORITY + "/settings/" + TABLE_NAME);

            /**
             * The column list.
             */
            public static final String[] COLUMN_LIST = {_ID, INDEX, NAME, TYPE, VERSION,
                IP_ADDRESS, MAC_ADDRESS, OWN_EXTENSION_NUMBER, OWN_NAME};

            /** 
             * The baseinfo id start
             */
            public static final int BASEINFO_START_ID = 1;

            /** 
             * The baseinfo id end
             */
            public static final int BASEINFO_END_ID = 99;

            /** 
             * The baseinfo default number
             */
            public static final long INDEX_DEFAULT_VALUE = 1;

            /** 
             * The baseinfo default value of OwnExtensionNumber
             */
            public static final long OWN_EXTENSION_NUMBER_DEFAULT_VALUE = 21;

            /** 
             * The baseinfo default info
             */
            public static final String NAME_DEFAULT_VALUE = "";
            /**
             * These empty strings seed the BaseInfoData fields, so a new instance never holds null
             * in its text fields.
             */
            public static final String TYPE_DEFAULT_VALUE = "";
            public static final String VERSION_DEFAULT_VALUE = "";
            public static final String IP_ADDRESS_DEFAULT_VALUE = "";
            public static final String MAC_ADDRESS_DEFAULT_VALUE = "";
            public static final String OWN_NAME_DEFAULT_VALUE = "";

            /**
             * The baseinfo data of Basestation
             */
            public static class BaseInfoData {
                /**
                 * Index 1 equals BASEINFO_START_ID, the first of the base ids 1 to 99. The (int)
                 * cast narrows a long and would silently wrap a value outside the int range.
                 */
                public int mIndex = (int)INDEX_DEFAULT_VALUE;
                /**
                 * Text fields start as "" rather than null.
                 */
                public String mName = NAME_DEFAULT_VALUE;
                public String mType = TYPE_DEFAULT_VALUE;
                public String mVersion = VERSION_DEFAULT_VALUE;
                public String mIpAddress = IP_ADDRESS_DEFAULT_VALUE;
                public String mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
                /**
                 * 21 equals HandsetInfo.HANDSETINFO_SMARTPHONE_HANDSET_START_ID, the first of the
                 * smartphone handset ids 21 to 24.
                 */
                public int mOwnExtensionNumber = (int) OWN_EXTENSION_NUMBER_DEFAULT_VALUE;
                public String mOwnName = OWN_NAME_DEFAULT_VALUE;

            }
        }

        /**
         * The scheme of the handset info table.
         *
         */
        public static final class HandsetInfo {

            /**
             * The table name.
             */
            public static final String TABLE_NAME = "handsetinfo";

            /**
             * The _ID column name
             */
            public static final String _ID = "_id";

            /**
             * The BASE_INDEX column name
             */
            public static final String BASE_INDEX = "baseindex";

            /**
             * The EXTENSION_NUMBER column name
             */
            public static final String EXTENSION_NUMBER = "extensionnumber";

            /**
             * The NAME column name
             */
            public static final String NAME = "name";

            /**
             * The NOTIFY_ENABLED column name
             */
            public static final String NOTIFY_ENABLED = "notifyenabled";

            /**
             * The WIFI_ENABLED column name
             */
            public static final String WIFI_ENABLED = "wifi_enabled";

            /**
             * The access URI to this database
             */
            public static final Uri CONTENT_URI =
                Uri.parse("content://" + AUTHORITY + "/settings/" + TABLE_NAME);

            /**
             * The column list.
             */
            public static final String[] COLUMN_LIST = {_ID, BASE_INDEX, 
                EXTENSION_NUMBER, NAME, WIFI_ENABLED, NOTIFY_ENABLED};

            /** 
             * The default value of ExtensionNumber
             */
            public static final long EXTENSION_NUMBER_DEFAULT_VALUE = 1;
            /**
             * These defaults are declared as long, while the HandsetInfoData fields are int. The
             * casts there are lossless only while the values stay within the int range.
             */
            public static final String NAME_DEFAULT_VALUE = "";
            public static final long WIFI_ENABLED_DEFAULT_VALUE = 0;;
            public static final long NOTIFY_ENABLED_DEFAULT_VALUE = 0;
            /**
             * Default base index 1 equals HANDSETINFO_BASE_START_ID, inside the base range 1 to 4.
             */
            public static final long BASE_INDEX_DEFAULT_VALUE = 1;
            /**
             * The handsetinfo id start
             */
            public static final int HANDSETINFO_SMARTPHONE_HANDSET_START_ID = 21;
            /**
             * The handsetinfo id end
             */
            public static final int HANDSETINFO_SMARTPHONE_HANDSET_END_ID = 24;
            /**
             * The handsetinfo id start
             */
            public static final int HANDSETINFO_DECT_HANDSET_START_ID = 1;
            /**
             * The handsetinfo id end
             */
            public static final int HANDSETINFO_DECT_HANDSET_END_ID = 6;
            /**
             * The handsetinfo id start
             */
            public static final int HANDSETINFO_BASE_START_ID = 1;
            /**
             * The handsetinfo id end
             */
            public static final int HANDSETINFO_BASE_END_ID = 4;

            /**
             * The handsetinfo data of Handset
             */
            public static class HandsetInfoData {
                /**
                 * Starts at 1, within HANDSETINFO_BASE_START_ID..HANDSETINFO_BASE_END_ID (1 to 4).
                 */
                public int mBaseIndex = (int) BASE_INDEX_DEFAULT_VALUE;
                /**
                 * Starts at 1, which is HANDSETINFO_DECT_HANDSET_START_ID (range 1 to 6), not in
                 * the smartphone range 21 to 24.
                 */
                public int mExtensionNumber = (int) EXTENSION_NUMBER_DEFAULT_VALUE;
                public String mName = NAME_DEFAULT_VALUE;
                /**
                 * Starts at 0, the same as NOTIFY_ENABLED_DEFAULT_VALUE.
                 */
                public int mNotifyEnabled = (int)NOTIFY_ENABLED_DEFAULT_VALUE;
            }
        }

        /**
         * The scheme of the ExportInfo table.
         */
        public static final class ExportInfo {

            /**
             * The table name.
             */
            public static final String TABLE_NAME = "exportinfo";

            /**
             * The _ID column name
             */
            public static final String _ID = "_id";

            /**
             * The NAME column name
             */
            public static final String NAME = "name";

            /**
             * The NUMBER1 column name
             */
            public static final String NUMBER1 = "number1";

            /**
             * The NUMBER2 column name
             */
            public static final String NUMBER2 = "number2";

            /**
             * The NUMBER3 column name
             */
            public static final String NUMBER3 = "number3";
            
            /**
             * The NUMBER4 column name
             */
            public static final String NUMBER4 = "number4";
            
            /**
             * The NUMBER5 column name
             */
            public static final String NUMBER5 = "number5";
            
            /**
             * The NUMBER6 column name
             */
            public static final String NUMBER6 = "number6";
            
            /**
             * The ICON_URI column name
             */
            public static final String ICON_URI = "iconuri";
            
            /**
             * The ICON_SEND_ENABLED column name
             */
            public static final String ICON_SEND_ENABLED = "iconsendenabled";
            
            /**
             * The SEND_ENABLED column name
             */
            public static final String SEND_ENABLED = "sendenabled";
            
            /**
             * The LOOKUP_KEY column name
             */
            public static final String LOOKUP_KEY = "lookup_key";

            /**
             * The access URI to this database
             */
            public static final Uri CONTENT_URI =
                Uri.parse("content://" + AUTHORITY + "/settings/" + TABLE_NAME);

            /**
             * The column list.
             */
            public static final String[] COLUMN_LIST = {_ID, NAME, NUMBER1, NUMBER2, 
                NUMBER3, NUMBER4, NUMBER5, NUMBER6, ICON_URI, ICON_SEND_ENABLED, SEND_ENABLED, LOOKUP_KEY};

            /** 
             * The default value of name
             */
            public static final String NAME_DEFAULT_VALUE = "";

            /** 
             * The default value of number1
             */
            public static final String NUMBER1_DEFAULT_VALUE = "";

            /** 
             * The default value of number2
             */
            public static final String NUMBER2_DEFAULT_VALUE = "";

            /** 
             * The default value of number3
             */
            public static final String NUMBER3_DEFAULT_VALUE = "";
            
            /** 
             * The default value of number4
             */
            public static final String NUMBER4_DEFAULT_VALUE = "";
            
            /** 
             * The default value of number5
             */
            public static final String NUMBER5_DEFAULT_VALUE = "";
            
            /** 
             * The default value of number6
             */
            public static final String NUMBER6_DEFAULT_VALUE = "";
            
            /** 
             * The default value of iconuri
             */
            public static final String ICON_URI_DEFAULT_VALUE = "";
            
            /** 
             * The default value of iconsendenabled
             */
            public static final long ICON_SEND_ENABLED_URI_DEFAULT_VALUE = 1;
            
            /** 
             * The default value of sendenabled
             */
            public static final long SEND_URI_DEFAULT_VALUE = 1;
            
            /** 
             * The default value of lookup_key
             */
            public static final String LOOKUP_KEY_DEFAULT_VALUE = "";

            /**
             * The number data column start, which represents the start position of
             * number data columns.
             */
            public static final int NUMBER_DATA_COLUMN_START = 1;

            /**
             * The number data column end, which represents the end position of 
             * number data columns.
             */
            public static final int NUMBER_DATA_COLUMN_END = 6;

            /**
             * The exportinfo data
             */
            public static class ExportInfoData {
                /**
                 * No field has an initialiser, so a new instance holds null in every text field.
                 * This differs from the ExportInfo text defaults, which are all "".
                 */
                public String mName;
                public String mNumber1;
                public String mNumber2;
                public String mNumber3;
                public String mNumber4;
                public String mNumber5;
                public String mNumber6;
                public String mIconUri;
                /**
                 * These two ints start at 0, whereas the column defaults
                 * ICON_SEND_ENABLED_URI_DEFAULT_VALUE and SEND_URI_DEFAULT_VALUE are 1. They must
                 * be set explicitly to match the table defaults.
                 */
                public int mIconSendEnabled;
                public int mSendEnabled;
                public String mLookupKey;
            }
        }

        /**
         * The scheme of the Wireless Ap table.
         *
         */
        public static final class WirelessApInfo {

            /**
             * The table name.
             */
            public static final String TABLE_NAME = "wirelessapinfo";

            /**
             * The _ID column name
             */
            public static final String _ID = "_id";

            /**
             * The BASE_INDEX column name
             */
            public static final String BASE_INDEX = "baseindex";

            /**
             * The SSID column name
             */
            public static final String SSID = "ssid";

            /**
             * The macaddress column name
             */
            public static final String MAC_ADDRESS = "macaddress";

            /**
             * The access URI to this database
             */
            public static final Uri CONTENT_URI =
                Uri.parse("content://" + AUTHORITY + "/settings/" + TABLE_NAME);

            /**
             * The column list.
             */
            public static final String[] COLUMN_LIST = {_ID, BASE_INDEX, SSID, MAC_ADDRESS};

            /** 
             * The Wireless Ap id start
             */
            public static final int WIRELESS_AP_DATA_START_ID = 1;

            /** 
             * The Wireless Ap id end
             */
            public static final int WIRELESS_AP_DATA_END_ID = 10;

            /** 
             * The default value of Wireless Ap id
             */
            public static final int ID_DEFAULT_VALUE = -1;

            /** 
             * The default value of Wireless Ap BaseIndex
             */
            public static final long BASE_INDEX_DEFAULT_VALUE = 0;

            /** 
             * The default value of Wireless Ap SSID 
             */
            public static final String SSID_DEFAULT_VALUE = null;

            /** 
             * The default value of Wireless Ap MacAddress
             */
            public static final String MAC_ADDRESS_DEFAULT_VALUE = null;

            /**
             * The wireless Ap table data 
             */
            public static class WirelessApInfoData {
                /**
                 * -1 lies outside WIRELESS_AP_DATA_START_ID..WIRELESS_AP_DATA_END_ID (1 to 10), so
                 * it marks a record with no id assigned yet.
                 */
                public int mId = ID_DEFAULT_VALUE;
                /**
                 * The default base index here is 0, whereas HandsetInfo defaults its base index to
                 * 1.
                 */
                public int mBaseIndex = (int) BASE_INDEX_DEFAULT_VALUE;
                /**
                 * SSID and MAC address default to null, not "" as in the other tables, so a reader
                 * must check for null before using them.
                 */
                public String mSsid = SSID_DEFAULT_VALUE;
                public String mMacAddress = MAC_ADDRESS_DEFAULT_VALUE;
            }
        }
    }

    public static final class CallLog {

        /** The database name */
        public static final String DATABASE_NAME = "calllog";

        /** The database suffix */
        public static final String DATABASE_SUFFIX = ".db";

        /** The database version */
        public static final int DATABASE_VERSION = 1;

        /** The provider authority **/
        public static final String AUTHORITY = 
            AUTHORITY_BASE + DataManager.CallLog.DATABASE_NAME;

        /** The access URI to this database **/
        public static final Uri CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/" + DATABASE_NAME);

        /** The valid table names in the database */
        public static final HashSet<String> VALID_TABLE_NAMES = new HashSet<String>();
        static {
            // "calls" is the only table in this database. Any further table class must be added to
            // this block to appear in the set.
            VALID_TABLE_NAMES.add(DataManager.CallLog.CallLogInfo.TABLE_NAME);
        }

        /**
         * The scheme of the call log table.
         *
         */
        public static final class CallLogInfo {

            /**
             * The table name.
             */
            public static final String TABLE_NAME = "calls";

            /**
             * The _ID column name.
             */
            public static final String _ID = "_id";

            /**
             * The _DATA column name.
             */
            public static final String _DATA = "_data";

            /**
             * The NUMBER column name
             */
            public static final String NUMBER = "number";

            /**
             * The TYPE column name
             */
            public static final String TYPE = "type";

            /**
             * The DATE column name
             */
            public static final String DATE = "date";

            /**
             * The DURATION column name
             */
            public static final String DURATION = "duration";

            /**
             * The NEW column name
             */
            public static final String NEW = "new";

            /**
             * The CACHED_NAME column name
             */
            public static final String CACHED_NAME = "name";

            /**
             * The CACHED_NUMBER_TYPE column name
             */
            public static final String CACHED_NUMBER_TYPE = "numbertype";

            /**
             * The CACHED_NUMBER_LABEL column name
             */
            public static final String CACHED_NUMBER_LABEL = "numberlabel";

            /**
             * The access URI to this database
             */
            public static final Uri CONTENT_URI =
                Uri.parse("content://" + AUTHORITY + "/" + DATABASE_NAME + "/" + TABLE_NAME);

            /**
             * The Entry default sort order.
             */
            public static final String DEFAULT_SORT_ORDER = "date DESC";

            /**
             * The query parameter key that allows voicemails.
             * <P>Type: BOOLEAN</P>
             *
             */
            public static final String ALLOW_VOICEMAILS_PARAM_KEY =
                "allow_voicemails";

            /**
             * The VOICEMAIL_URI column name
             */
            public static final String VOICEMAIL_URI = "voicemail_uri";

            /**
             * The value for the {@link #TYPE} field for incoming calls.
             */
            public static final int INCOMING_TYPE = 1;

            /**
             * The value for the {@link #TYPE} field for outgoing calls.
             */
            public static final int OUTGOING_TYPE = 2;

            /**
             * The value for the {@link #TYPE} field for missed calls.
             */
            public static final int MISSED_TYPE = 3;

            /**
             * The value for the {@link #TYPE} field for voicemails.
             */
            public static final int VOICEMAIL_TYPE = 4;

            /**
             * A further value for the {@link #TYPE} field.
             */
            public static final int MISSED_CONF_TYPE = 5;

            /**
             * The SOURCE_PACKAGE column name
             */
            public static final String SOURCE_PACKAGE_FIELD = "source_package";

            /**
             * The SOURCE_PACKAGE column name
             */
            public static final String SOURCE_PACKAGE = "source_package";

            /**
             * The SOURCE_DATA column name
             */
            public static final String SOURCE_DATA = "source_data";

            /**
             * The MIME_TYPE column name
             */
            public static final String MIME_TYPE = "mime_type";

            /**
             * The GEOCODED_LOCATION column name
             */
            public static final String GEOCODED_LOCATION = "geocoded_location";

            /**
             * The CACHED_LOOKUP_URI column name
             */
            public static final String CACHED_LOOKUP_URI = "lookup_uri";

            /**
             * The CACHED_MATCHED_NUMBER column name
             */
            public static final String CACHED_MATCHED_NUMBER = "matched_number";

            /**
             * The CACHED_NORMALIZED_NUMBER column name
             */
            public static final String CACHED_NORMALIZED_NUMBER = "normalized_number";

            /**
             * The CACHED_PHOTO_ID column name
             */
            public static final String CACHED_PHOTO_ID = "photo_id";

            /**
             * The CACHED_FORMATTED_NUMBER column name
             */
            public static final String CACHED_FORMATTED_NUMBER = "formatted_number";

            /**
             * The CALLERID column name
             */
            public static final String CALLERID = "callerid";

            /**
             * The COUNTRY_ISO column name
             */
            public static final String COUNTRY_ISO = "countryiso";

            /**
             * The STATE column name
             */
            public static final String STATE = "state";

            /**
             * The IS_READ column name
             */
            public static final String IS_READ = "is_read";

            /**
             * The HAS_CONTENT column name
             */
            public static final String HAS_CONTENT = "has_content";

            public static final Uri CONTENT_URI_WITH_VOICEMAIL = CONTENT_URI
                .buildUpon()
                .appendQueryParameter(ALLOW_VOICEMAILS_PARAM_KEY, "true")
                .build();

            /**
             * Android system property names; this class holds only the names, not their values.
             */
            public static String PROPERTY_ICC_OPERATOR_ISO_COUNTRY = 
                "gsm.sim.operator.iso-country";
            /**
             * Android system property name for the network operator's country code.
             */
            public static final String PROPERTY_OPERATOR_ISO_COUNTRY = 
                "gsm.operator.iso-country";
            /**
             * Android system property name for the CDMA international dialling prefix.
             */
            public static final String PROPERTY_IDP_STRING = 
                "ro.cdma.idpstring";

            /**
             * Values for the STATE column: inbox is 0, deleted is 1, undeleted is 2.
             */
            public static int STATE_INBOX = 0;
            public static int STATE_DELETED = 1;
            public static int STATE_UNDELETED = 2;


            /**
             * The CALLERID column defaults to null rather than an empty string.
             */
            public static final String CALLERID_DEFAULT_VALUE = null;
            /**
             * Presentation codes 1 (allowed) and 2 (restricted).
             */
            public static int PRESENTATION_ALLOWED = 1;
            public static int PRESENTATION_RESTRICTED = 2;

            /**
             * Presentation codes 3 and 4 continue the sequence that starts at 1.
             */
            public static int PRESENTATION_UNKNOWN = 3;
            public static int PRESENTATION_PAYPHONE = 4;

            /**
             * Only codes 10 to 14 have a negated string form below. Codes 1 to 4 have none, and 5
             * to 9 are not used in this class.
             */
            public static int PRESENTATION_PRIVATE_CALLER = 10;
            public static int PRESENTATION_OUT_OF_AREA = 11;
            public static int PRESENTATION_LONG_DISTANCE = 12;
            public static int PRESENTATION_COIN_PHONE = 13;
            public static int PRESENTATION_INTERNATIONAL = 14;

            /**
             * Each string is the matching PRESENTATION_ code negated and written as text. For
             * example, PRESENTATION_PRIVATE_CALLER is 10, so its string is "-10". A code and its
             * string must be changed together.
             */
            public static String PRIVATE_CALLER = "-10";
            public static String OUT_OF_AREA = "-11";
            public static String LONG_DISTANCE = "-12";
            public static String COIN_PHONE = "-13";
            public static String INTERNATIONAL = "-14";

            /**
             * The normalized phone number column name for phone lookup.
             */
            public static final String PHONELOOKUP_NORMALIZED_NUMBER = "normalized_number";

            /**
             * The normalized phone number column name for contact phone number data.
             */
            public static final String PHONE_NORMALIZED_NUMBER = "data4";
        }
    }
}
