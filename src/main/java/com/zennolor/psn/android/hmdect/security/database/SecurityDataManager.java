package com.zennolor.psn.android.hmdect.security.database;

import android.net.Uri;

import java.util.HashSet;

/**
 * Class that handles the information of the Hub.
 */
public class SecurityDataManager {

    /**
     * Tag string for log output; its value is the same text as the outer class name, so log lines
     * can be filtered by that name.
     */
    public static final String PACKAGE_LOG_TAG = "SecurityDataManager";
    /**
     * AUTHORITY_BASE
     */
    public static final String AUTHORITY_BASE = "hmdect.";

    /**
     * A compile-time constant, so javac copies its value into each class that reads it; changing
     * it only takes effect in classes that are recompiled afterwards.
     */
    public static final boolean DBG = false;

    /**
     * Settings holds the table definitions of the security settings database.
     */
    public static final class Settings {

        /**
         * CONTENT_URI
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + Settings.AUTHORITY + "/" + Settings.DATABASE_NAME);

        /**
         * AUTHORITY
         */
        public static final String AUTHORITY = AUTHORITY_BASE + Settings.DATABASE_NAME;

        /**
         * DATABASE_NAME
         */
        public static final String DATABASE_NAME = "securitysettings";

        /**
         * DATABASE_SUFFIX
         */
        public static final String DATABASE_SUFFIX = ".db";

        /**
         * DATABASE_VERSION
         */
        public static final int DATABASE_VERSION = 38;

        /**
         * VALID_TABLE_NAMES
         */
        public static final HashSet<String> VALID_TABLE_NAMES = new HashSet<String>();

        // For valid table name.
        static {
            VALID_TABLE_NAMES.add(SecuritySettings.TABLE_NAME);
            VALID_TABLE_NAMES.add(SecurityBaseInfo.TABLE_NAME);
            // The table names are added in a different order from the class declarations, which
            // does not matter because a HashSet keeps no order.
            VALID_TABLE_NAMES.add(SecurityDeviceActionInfo.TABLE_NAME);
            VALID_TABLE_NAMES.add(DisplayedNodes.TABLE_NAME);
            VALID_TABLE_NAMES.add(SecurityExtDeviceInfo.TABLE_NAME);
            // A new nested table class is not in this set unless another add line is written here
            // for its TABLE_NAME.
            VALID_TABLE_NAMES.add(SecurityExtWirelessApInfo.TABLE_NAME);
        }

        /**
         * SecuritySettings implements the management of information in the hub.
         */
        public static final class SecuritySettings {

            /**
             * KEY and VALUE name the two data columns of the generalsettings table, whose
             * COLUMN_LIST is _id, key, value. Most string constants below are not column names but
             * text stored in the KEY column, and the matching *_DEFAULT_VALUE constants are text
             * for the VALUE column.
             */
            public static final String KEY = "key";
            /**
             * Because the VALUE column is text, every default in DEFAULT_VALUE_ITEMS is a String,
             * including numbers and flags such as "0", "1" and "-1".
             */
            public static final String VALUE = "value";
            /**
             * The default for this key is the string "-1", derived further down from
             * MULTI_HUB_AVAILABILITY_DEFAULT_INT_VALUE; in KEY_ITEMS the key sits at index 29.
             */
            public static final String MULTI_HUB_AVAILABILITY = "multi_hub_availability";
            /**
             * First entry of KEY_ITEMS (index 0), paired with the empty-string default at index 0
             * of DEFAULT_VALUE_ITEMS.
             */
            public static final String REGISTRATION_ID = "registration_id";
            public static final String REGISTRATION_ID_DEFAULT_VALUE = "";
            /**
             * The default for this key, FIRMWARE_UPDATE_DISPLAY_DEFAULT_VALUE ("0"), is declared
             * further down next to DEVICE_UPDATE_DISPLAY rather than beside the key.
             */
            public static final String FIRMWARE_UPDATE_DISPLAY = "firmware_update_diplay";

            /**
             * Stored key for the temperature unit; code should refer to this constant rather than
             * retype the string, since the row only matches this exact text. It sits at index 2 of
             * KEY_ITEMS, paired with "C".
             */
            public static final String TEMPERATURE_UNIT = "ｔemperature_unit";
            public static final String TEMPERATURE_UNIT_DEFAULT_VALUE = "C";
            /**
             * SMART_CONTROL_CHECKED =
             * "smart_control_checked"<br>
             * done to check smart control settings on the main menu screen
             */
            public static final String SMART_CONTROL_CHECKED = "smart_control_checked";
            /**
             * SMART_CONTROL_CHECKED_DEFAULT_VALUE =
             * "0"<br>
             * Initial state of smart control confirmation on the main menu
             * screen(not done checking)
             */
            public static final String SMART_CONTROL_CHECKED_DEFAULT_VALUE = "0";

            /**
             * Sort settings are stored as digit strings, here "2"; the digits are not interpreted
             * in this class, so their meaning is set by the code that reads them.
             */
            public static final String RECORDING_DATE_LIST_SORT_KIND = "recording_date_list_sort_kind";
            public static final String RECORDING_DATE_LIST_SORT_KIND_DEFAULT_VALUE = "2";

            /**
             * Default "1", at index 7 of KEY_ITEMS and DEFAULT_VALUE_ITEMS.
             */
            public static final String RECORDING_LIST_SORT_KEY = "recording_list_sort_key";
            public static final String RECORDING_LIST_SORT_KEY_DEFAULT_VALUE = "1";

            /**
             * Default "2", at index 8 of both arrays.
             */
            public static final String RECORDING_LIST_SORT_TYPE = "recording_list_sort_type";
            public static final String RECORDING_LIST_SORT_TYPE_DEFAULT_VALUE = "2";

            /**
             * Unlike the neighbouring sort defaults, this default is the word "operationDate"
             * rather than a digit string, so a reader that parses it with Integer.parseInt would
             * get a NumberFormatException.
             */
            public static final String INDOORCAMERA_LOG_SORT_KEY = "indoorcamera_log_sort_key";
            public static final String INDOORCAMERA_LOG_SORT_KEY_DEFAULT_VALUE = "operationDate";

            /**
             * Default "1", at index 10 of both arrays.
             */
            public static final String INDOORCAMERA_LOG_SORT_TYPE = "indoorcamera_log_sort_type";
            public static final String INDOORCAMERA_LOG_SORT_TYPE_DEFAULT_VALUE = "1";

            /**
             * The text "viana_id" also names a column in SecurityBaseInfo and
             * SecurityExtDeviceInfo; here it is a row key in generalsettings, not a column name.
             */
            public static final String VIANA_ID = "viana_id";
            public static final String VIANA_ID_DEFAULT_VALUE = "";

            /**
             * Same situation as VIANA_ID: "certificate" is also a column name in two other tables,
             * but here it is a row key whose default is empty.
             */
            public static final String CERTIFICATE = "certificate";
            public static final String CERTIFICATE_DEFAULT_VALUE = "";

            /**
             * Flag-style key whose default "0" is entry 12 of DEFAULT_VALUE_ITEMS.
             */
            public static final String CAMERA_MUTE = "camera_mute";
            public static final String CAMERA_MUTE_DEFAULT_VALUE = "0";
            /**
             * Default "0", paired at index 11, one slot before CAMERA_MUTE, since the array order
             * differs from the declaration order here.
             */
            public static final String CONFIRM_VIANA_CONNECT = "confirm_viana_connect";
            public static final String CONFIRM_VIANA_CONNECT_DEFAULT_VALUE = "0";

            /**
             * Unlike most flag keys in this class, this one starts at "1" (index 13).
             */
            public static final String NETWORK_UPNP = "network_upnp";
            public static final String NETWORK_UPNP_DEFAULT_VALUE = "1";

            // Launch Multi Trigger
            public static final String LAUNCHED_MULTI_TRIGGER = "launch_multi_trigger";

            /**
             * NOTYET ("0") and DONE ("1") are the two values defined for the
             * LAUNCHED_MULTI_TRIGGER row.
             */
            public static final String LAUNCHED_MULTI_TRIGGER_NOTYET = "0";

            public static final String LAUNCHED_MULTI_TRIGGER_DONE = "1";

            /**
             * The default equals LAUNCHED_MULTI_TRIGGER_DONE, so a row still holding its default
             * reads the same as one set to DONE, not NOTYET.
             */
            public static final String LAUNCHED_MULTI_TRIGGER_DEFAULT_VALUE = "1";

            /**
             * Key at index 16 of KEY_ITEMS.
             */
            public static final String TUTORIAL_CHECKED = "tutorial_checked";

            /**
             * Starts at "1", while SHORTCUT_MENU_TUTORIAL_CHECKED below starts at "0".
             */
            public static final String TUTORIAL_CHECKED_DEFAULT_VALUE = "1";
            /**
             * SHORTCUT_MENU =
             * "shortcut_menu"<br>
             * Setting of shortcut display on the main menu screen
             */
            public static final String SHORTCUT_MENU = "shortcut_menu";
            /**
             * SHORTCUT_MENU_OFF =
             * "0"<br>
             * Shortcut display off
             */
            public static final String SHORTCUT_MENU_OFF = "0";
            /**
             * SHORTCUT_MENU_RIGHT =
             * "1"<br>
             * Shortcut display on the right side of the main menu screen
             */
            public static final String SHORTCUT_MENU_RIGHT = "1";
            /**
             * SHORTCUT_MENU_LEFT =
             * "2"<br>
             * Shortcut display on the left side of the main menu screen
             */
            public static final String SHORTCUT_MENU_LEFT = "2";
            /**
             * SHORTCUT_MENU_DEFAULT_VALUE =
             * "1"<br>
             * Shortcut display on the right side of the main menu screen
             */
            public static final String SHORTCUT_MENU_DEFAULT_VALUE = "1";

            /**
             * Key at index 18, next to SHORTCUT_MENU at index 17.
             */
            public static final String SHORTCUT_MENU_TUTORIAL_CHECKED = "shortcut_menu_tutorial_checked";

            /**
             * Default "0"; compare TUTORIAL_CHECKED_DEFAULT_VALUE, which is "1".
             */
            public static final String SHORTCUT_MENU_TUTORIAL_CHECKED_DEFAULT_VALUE = "0";

            /**
             * Key at index 14 of KEY_ITEMS.
             */
            public static final String DISPLAY_STATUS_ICON = "display_status_icon";

            /**
             * Default "1".
             */
            public static final String DISPLAY_STATUS_ICON_DEFAULT_VALUE = "1";

            /**
             * The MAC address is kept as text in the VALUE column, with an empty default;
             * SecurityBaseInfo has its own OWN_MAC_ADDRESS column for a separate value.
             */
            public static final String SMARTPHONE_MAC_ADDRESS = "smartphone_mac_address";

            /**
             * Empty default, paired at index 20.
             */
            public static final String SMARTPHONE_MAC_ADDRESS_DEFAULT_VALUE = "";

            /**
             * Key at index 19; its default (below) equals TOP_MENU_INFO_DONE ("1"), so an
             * untouched row reads as already shown.
             */
            public static final String TOP_MENU_INFO = "top_menu_info";

            /**
             * TOP_MENU_INFO_DEFAULT_VALUE =
             * "1"<br>
             * Initial values of the indication on the main menu screen<br>
             * Default value is 1, considered to have been displayed
             */
            public static final String TOP_MENU_INFO_DEFAULT_VALUE = "1";
            /**
             * TOP_MENU_INFO_NOTYET =
             * "0"<br>
             * Not displayed on the main menu screen(considered it does not
             * display)
             */
            public static final String TOP_MENU_INFO_NOTYET = "0";
            /**
             * TOP_MENU_INFO_DONE =
             * "1"<br>
             * Has been displayed on the main menu screen(Consider it has
             * been displayed)
             */
            public static final String TOP_MENU_INFO_DONE = "1";

            /**
             * The two default names below drop the word NOTICE used in the key names:
             * PROFILE_MOTIONLIGHT_CHECKED_DEFAULT_VALUE pairs with this key at index 21.
             */
            public static final String PROFILE_MOTIONLIGHT_NOTICE_CHECKED = "profile_motionlight_notice_checked";
            public static final String PROFILE_MOTIONLIGHT_CHECKED_DEFAULT_VALUE = "0";
            /**
             * Its default, SMARTCONTROL_MOTIONLIGHT_DEFAULT_VALUE, pairs with this key at index
             * 22.
             */
            public static final String SMARTCONTROL_MOTIONLIGHT_NOTICE_CHECKED = "smartcontrol_motionlight_notice_checked";
            public static final String SMARTCONTROL_MOTIONLIGHT_DEFAULT_VALUE = "0";

            /**
             * Key at index 23, default "0".
             */
            public static final String KAKIN_TUTORIAL_CHECKED = "kakin_tutorial_checked";
            public static final String KAKIN_TUTORIAL_CHECKED_DEFAULT_VALUE = "0";

            /**
             * Key at index 24, default "0".
             */
            public static final String KAKIN_CONFIRM_DIALOG_CHECKED = "kakin_confirm_dialog_checked";
            public static final String KAKIN_CONFIRM_DIALOG_CHECKED_DEFAULT_VALUE = "0";

            /**
             * For this key "0" means SHOW and "1" means HIDE, the reverse of flags where "1" means
             * on; the default "0" is SHOW.
             */
            public static final String DEVICE_UPDATE_DISPLAY = "device_update_display";

            /**
             * Default for FIRMWARE_UPDATE_DISPLAY (index 1), declared here rather than beside that
             * key.
             */
            public static final String FIRMWARE_UPDATE_DISPLAY_DEFAULT_VALUE = "0";

            public static final String DEVICE_UPDATE_DISPLAY_SHOW = "0";

            public static final String DEVICE_UPDATE_DISPLAY_HIDE = "1";

            public static final String DEVICE_UPDATE_DISPLAY_DEFAULT_VALUE = "0";

            /**
             * Key at index 26, default "0".
             */
            public static final String KAKIN_REMOTE_ACCESS_MODE = "kakin_remote_access_mode";
            public static final String KAKIN_REMOTE_ACCESS_MODE_DEFAULT_VALUE = "0";

            /**
             * Key at index 27, default "0".
             */
            public static final String MENU_MIMAMORI_CHECKED = "menu_mimamori_checked";
            public static final String MENU_MIMAMORI_CHECKED_DEFAULT_VALUE = "0";

            /**
             * This setting keeps both an int default and a string default derived from it, so the
             * two forms cannot drift apart.
             */
            public static final String MULTI_HUB_DESCRIPTION_CHECKED = "multi_hub_description_checked";
            /**
             * The int form of the default, 0; the string form below is built from it.
             */
            public static final int MULTI_HUB_DESCRIPTION_CHECKED_DEFAULT_INT_VALUE = 0;

            /**
             * String.valueOf(0) gives "0". This is not a compile-time constant, so it is set
             * during class initialization in textual order; DEFAULT_VALUE_ITEMS is declared later
             * and therefore sees "0", not null.
             */
            public static final String MULTI_HUB_DESCRIPTION_CHECKED_DEFAULT_VALUE = String.valueOf(MULTI_HUB_DESCRIPTION_CHECKED_DEFAULT_INT_VALUE);

            /**
             * if this settings,system will show smart switch mode.
             */
            public static final String SMART_SWITCH_MODE_CHECKED = "smart_switch_mode_checked";
            /**
             * Default "0", at index 30.
             */
            public static final String SMART_SWITCH_MODE_CHECKED_DEFAULT_VALUE = "0";

            /**
             * This Constants used to define default int value of MULTI_HUB_AVAILABILITY
             */
            public static final int MULTI_HUB_AVAILABILITY_DEFAULT_INT_VALUE = -1;

            /**
             * This Constants used to define default value of MULTI_HUB_AVAILABILITY
             */
            public static final String MULTI_HUB_AVAILABILITY_DEFAULT_VALUE = String.valueOf(MULTI_HUB_AVAILABILITY_DEFAULT_INT_VALUE);

            /**
             * This Consntants used to store the data of forwarding place when
             * user want to change their forwarding place to HD Cam in Expand
             * your system dialog.
             */
            public static final String HDCAM_EXPAND_YOUR_SYSTEM_FORWARDING_PLACE = "hdcam_expand_your_system_forwarding_place";

            /**
             * This Consntants used to store the default value of the data of
             * forwarding place when user want to change their forwarding place
             * to HD Cam in Expand your system dialog.
             */
            public static final int HDCAM_EXPAND_YOUR_SYSTEM_FORWARDING_PLACE_DEFAULT_INT_VALUE = -1;

            /**
             * This Consntants used to get default value of the data of
             * forwarding place when user want to change their forwarding place
             * to HD Cam in Expand your system dialog.
             */
            public static final String HDCAM_EXPAND_YOUR_SYSTEM_FORWARDING_PLACE_DEFAULT_VALUE = String
                    .valueOf(HDCAM_EXPAND_YOUR_SYSTEM_FORWARDING_PLACE_DEFAULT_INT_VALUE);

            /**
             * This Consntants used to store the value of if showing the
             * badge around dashboard of main menu.
             */
            public static final String HDCAM_EXPAND_YOUR_SYSTEM_SHOW_BADGE = "hdcam_expand_your_system_show_badge";

            /**
             * This Consntants used to store the default value of if showing the
             * badge around dashboard of main menu.
             */
            public static final int HDCAM_EXPAND_YOUR_SYSTEM_SHOW_BADGE_DEFAULT_INT_VALUE = 1;

            /**
             * This Consntants used to get default value of if showing the badge
             * around dashboard of main menu.
             */
            public static final String HDCAM_EXPAND_YOUR_SYSTEM_SHOW_BADGE_DEFAULT_VALUE = String
                    .valueOf(HDCAM_EXPAND_YOUR_SYSTEM_SHOW_BADGE_DEFAULT_INT_VALUE);

            /**
             * Stored under its own key with an empty default, unlike TEMPERATURE_UNIT whose
             * default is "C".
             */
            public static final String E_FAN_DUMPER_TEMPERATURE_UNIT = "e_fan_dumper_temperature_unit";
            public static final String E_FAN_DUMPER_TEMPERATURE_UNIT_DEFAULT_VALUE = "";

            /**
             * Also empty by default, at index 33 of KEY_ITEMS, one slot before
             * E_FAN_DUMPER_TEMPERATURE_UNIT, which is the reverse of their declaration order.
             */
            public static final String HDCAM_TEMPERATURE_UNIT = "hdcam_temperature_unit";
            public static final String HDCAM_TEMPERATURE_UNIT_DEFAULT_VALUE = "";

            /**
             * This values shows if Security App has shown dialog that asked user whether to display the UI related with HD Camera <br>
             * If IS_SHOW_INTERM_HDCAM_AVAILABLE_DIALOG_SHOW_VALUE, App will show dialog for adjuster.
             */
            public static final String IS_SHOW_INTERM_HDCAM_AVAILABLE_DIALOG = "is_show_interm_hdcam_dialog";
            /**
             * Value meaning the dialog is to be shown.
             */
            public static final String IS_SHOW_INTERM_HDCAM_AVAILABLE_DIALOG_SHOW_VALUE = "0";
            /**
             * Value meaning the dialog is not to be shown.
             */
            public static final String IS_SHOW_INTERM_HDCAM_AVAILABLE_DIALOG_HIDE_VALUE = "1";
            /**
             * Default value of IS_SHOW_INTERM_HDCAM_AVAILABLE_DIALOG.
             */
            public static final String IS_SHOW_INTERM_HDCAM_AVAILABLE_DIALOG_DEFAULT_VALUE = "0";

            /**
             * This Constants shows if user do redisplay EULA when user repower on the APP.
             */
            public static final String REDISPLAY_EULA = "redisplayeula";
            /**
             * This Constants shows if user do redisplay EULA when user repower on the APP. This value means redisplay required.
             */
            public static final String EULA_REDISPLAY_REQUIRED = "0";
            /**
             * This Constants shows if user do redisplay EULA when user repower on the APP.
             */
            public static final String EULA_REDISPLAY_NOT_REQUIRED = "1";
            /**
             * Default value of REDISPLAY_EULA, meaning redisplay not required.
             */
            public static final String REDISPLAY_EULA_DEFAULT_VALUE = EULA_REDISPLAY_NOT_REQUIRED;

            /**
             * This constant shows if Agreed date is not sended to server. By this mean, user need send request if there is record with this value;
             */
            public static final String EULA_AGREED_DATE_NOT_SENDED_VALUE = "0";
            /**
             * This constant shows if Agreed date is sended to server.
             */
            public static final String EULA_AGREED_DATE_SENDED_VALUE = "1";

            /**
             * This constants show the key of whether Agreed date is sended.
             */
            public static final String EULA_AGREED_DATE_SENDED = "eulaAgreedDateSended";

            /**
             * This constants show the key of Agreed date.
             */
            public static final String EULA_AGREED_DATE = "eulaAgreedDate";

            /**
             * This constants shows the default date record
             */
            public static final String EULA_AGREED_DATE_DEFAULT_VALUE = "";

            /**
             * Thirty-nine setting keys, matched by position with DEFAULT_VALUE_ITEMS: index 2 is
             * TEMPERATURE_UNIT paired with "C", and index 17 is SHORTCUT_MENU paired with "1".
             * Inserting or removing a key without the same change at the same index there shifts
             * every later pair. IS_SHOW_INTERM_HDCAM_AVAILABLE_DIALOG at index 35 is written
             * unqualified and resolves to the same constant of this class.
             */
            public static final String[] KEY_ITEMS = {
                SecuritySettings.REGISTRATION_ID,
                SecuritySettings.FIRMWARE_UPDATE_DISPLAY,
                SecuritySettings.TEMPERATURE_UNIT,
                SecuritySettings.VIANA_ID,
                SecuritySettings.CERTIFICATE,
                SecuritySettings.SMART_CONTROL_CHECKED,
                SecuritySettings.RECORDING_DATE_LIST_SORT_KIND,
                SecuritySettings.RECORDING_LIST_SORT_KEY,
                SecuritySettings.RECORDING_LIST_SORT_TYPE,
                SecuritySettings.INDOORCAMERA_LOG_SORT_KEY,
                SecuritySettings.INDOORCAMERA_LOG_SORT_TYPE,
                SecuritySettings.CONFIRM_VIANA_CONNECT,
                SecuritySettings.CAMERA_MUTE,
                SecuritySettings.NETWORK_UPNP,
                SecuritySettings.DISPLAY_STATUS_ICON,
                SecuritySettings.LAUNCHED_MULTI_TRIGGER,
                SecuritySettings.TUTORIAL_CHECKED,
                SecuritySettings.SHORTCUT_MENU,
                SecuritySettings.SHORTCUT_MENU_TUTORIAL_CHECKED,
                SecuritySettings.TOP_MENU_INFO,
                SecuritySettings.SMARTPHONE_MAC_ADDRESS,
                SecuritySettings.PROFILE_MOTIONLIGHT_NOTICE_CHECKED,
                SecuritySettings.SMARTCONTROL_MOTIONLIGHT_NOTICE_CHECKED,
                SecuritySettings.KAKIN_TUTORIAL_CHECKED,
                SecuritySettings.KAKIN_CONFIRM_DIALOG_CHECKED,
                SecuritySettings.DEVICE_UPDATE_DISPLAY,
                SecuritySettings.KAKIN_REMOTE_ACCESS_MODE,
                SecuritySettings.MENU_MIMAMORI_CHECKED,
                SecuritySettings.MULTI_HUB_DESCRIPTION_CHECKED,
                SecuritySettings.MULTI_HUB_AVAILABILITY,
                SecuritySettings.SMART_SWITCH_MODE_CHECKED,
                SecuritySettings.HDCAM_EXPAND_YOUR_SYSTEM_FORWARDING_PLACE,
                SecuritySettings.HDCAM_EXPAND_YOUR_SYSTEM_SHOW_BADGE,
                SecuritySettings.HDCAM_TEMPERATURE_UNIT,
                SecuritySettings.E_FAN_DUMPER_TEMPERATURE_UNIT,
                IS_SHOW_INTERM_HDCAM_AVAILABLE_DIALOG,
                SecuritySettings.REDISPLAY_EULA,
                SecuritySettings.EULA_AGREED_DATE,
                SecuritySettings.EULA_AGREED_DATE_SENDED
            };

            /**
             * Thirty-nine defaults, in the same order as KEY_ITEMS. This array must stay below the
             * String.valueOf fields: static fields that are not compile-time constants are
             * initialized in textual order, so placing it above them would store null at those
             * slots, for example index 29, which now holds "-1" for MULTI_HUB_AVAILABILITY.
             */
            public static final String[] DEFAULT_VALUE_ITEMS = {
                SecuritySettings.REGISTRATION_ID_DEFAULT_VALUE,
                SecuritySettings.FIRMWARE_UPDATE_DISPLAY_DEFAULT_VALUE,
                SecuritySettings.TEMPERATURE_UNIT_DEFAULT_VALUE,
                SecuritySettings.VIANA_ID_DEFAULT_VALUE,
                SecuritySettings.CERTIFICATE_DEFAULT_VALUE,
                SecuritySettings.SMART_CONTROL_CHECKED_DEFAULT_VALUE,
                SecuritySettings.RECORDING_DATE_LIST_SORT_KIND_DEFAULT_VALUE,
                SecuritySettings.RECORDING_LIST_SORT_KEY_DEFAULT_VALUE,
                SecuritySettings.RECORDING_LIST_SORT_TYPE_DEFAULT_VALUE,
                SecuritySettings.INDOORCAMERA_LOG_SORT_KEY_DEFAULT_VALUE,
                SecuritySettings.INDOORCAMERA_LOG_SORT_TYPE_DEFAULT_VALUE,
                SecuritySettings.CONFIRM_VIANA_CONNECT_DEFAULT_VALUE,
                SecuritySettings.CAMERA_MUTE_DEFAULT_VALUE,
                SecuritySettings.NETWORK_UPNP_DEFAULT_VALUE,
                SecuritySettings.DISPLAY_STATUS_ICON_DEFAULT_VALUE,
                SecuritySettings.LAUNCHED_MULTI_TRIGGER_DEFAULT_VALUE,
                SecuritySettings.TUTORIAL_CHECKED_DEFAULT_VALUE,
                SecuritySettings.SHORTCUT_MENU_DEFAULT_VALUE,
                SecuritySettings.SHORTCUT_MENU_TUTORIAL_CHECKED_DEFAULT_VALUE,
                SecuritySettings.TOP_MENU_INFO_DEFAULT_VALUE,
                SecuritySettings.SMARTPHONE_MAC_ADDRESS_DEFAULT_VALUE,
                SecuritySettings.PROFILE_MOTIONLIGHT_CHECKED_DEFAULT_VALUE,
                SecuritySettings.SMARTCONTROL_MOTIONLIGHT_DEFAULT_VALUE,
                SecuritySettings.KAKIN_TUTORIAL_CHECKED_DEFAULT_VALUE,
                SecuritySettings.KAKIN_CONFIRM_DIALOG_CHECKED_DEFAULT_VALUE,
                SecuritySettings.DEVICE_UPDATE_DISPLAY_DEFAULT_VALUE,
                SecuritySettings.KAKIN_REMOTE_ACCESS_MODE_DEFAULT_VALUE,
                SecuritySettings.MENU_MIMAMORI_CHECKED_DEFAULT_VALUE,
                SecuritySettings.MULTI_HUB_DESCRIPTION_CHECKED_DEFAULT_VALUE,
                SecuritySettings.MULTI_HUB_AVAILABILITY_DEFAULT_VALUE,
                SecuritySettings.SMART_SWITCH_MODE_CHECKED_DEFAULT_VALUE,
                SecuritySettings.HDCAM_EXPAND_YOUR_SYSTEM_FORWARDING_PLACE_DEFAULT_VALUE,
                SecuritySettings.HDCAM_EXPAND_YOUR_SYSTEM_SHOW_BADGE_DEFAULT_VALUE,
                SecuritySettings.HDCAM_TEMPERATURE_UNIT_DEFAULT_VALUE,
                SecuritySettings.E_FAN_DUMPER_TEMPERATURE_UNIT_DEFAULT_VALUE,
                SecuritySettings.IS_SHOW_INTERM_HDCAM_AVAILABLE_DIALOG_DEFAULT_VALUE,
                SecuritySettings.REDISPLAY_EULA_DEFAULT_VALUE,
                SecuritySettings.EULA_AGREED_DATE_DEFAULT_VALUE,
                SecuritySettings.EULA_AGREED_DATE_SENDED_VALUE
            };

            public static final String TABLE_NAME = "generalsettings";

            /**
             * Each table class declares its own _ID with the same text "_id", listed first in its
             * COLUMN_LIST.
             */
            public static final String _ID = "_id";

            /**
             * CONTENT_URI.
             */
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + DATABASE_NAME + "/" + TABLE_NAME);

            /**
             * columns of table.
             */
            public static final String[] COLUMN_LIST = {
                _ID, KEY, VALUE
            };
        }

        /**
         * SecurityBaseInfo implements the management of information in the hub.
         */
        public static final class SecurityBaseInfo {

            /**
             * The column is named "number" although the constant is INDEX. Its default is a long
             * 1, while SecurityBaseInfoData.mIndex is an int starting at 1; BASEINFO_START_ID and
             * BASEINFO_END_ID below give the bounds 1 and 99 for these values.
             */
            public static final String INDEX = "number";
            public static final long INDEX_DEFAULT_VALUE = 1;

            /**
             * Integer flag column, default 0.
             */
            public static final String SET_REGISTRATION_ID = "set_registration_id";
            public static final int SET_REGISTRATION_ID_DEFAULT_VALUE = 0;

            /**
             * Default 1 here, whereas SecurityExtDeviceInfo's AUTO_LOGIN column defaults to 0.
             */
            public static final String AUTO_LOGIN = "auto_login";
            public static final int AUTO_LOGIN_DEFAULT_VALUE = 1;

            /**
             * Text column with an empty default; the holder field mLoginPassword starts at the
             * same empty string.
             */
            public static final String LOGIN_PASSWORD = "login_password";
            public static final String LOGIN_PASSWORD_DEFAULT_VALUE = "";

            /**
             * Integer column, default 0.
             */
            public static final String ONCE_LOGGED = "once_logged";
            public static final int ONCE_LOGGED_DEFAULT_VALUE = 0;

            /**
             * Same column name as in SecurityExtDeviceInfo and the same text as a generalsettings
             * key; here it is a column of the baseinfo table.
             */
            public static final String VIANA_ID = "viana_id";
            public static final String VIANA_ID_DEFAULT_VALUE = "";

            /**
             * The constant is FORWARDING_PLACE but the column is named "region";
             * SecurityExtDeviceInfo uses the column name "forwarding_place" for its field of the
             * same name. Both default to 37, and the holder fields repeat 37 as a literal.
             */
            public static final String FORWARDING_PLACE = "region";
            public static final int FORWARDING_PLACE_DEFAULT_VALUE = 37;

            /**
             * Integer column, default 0.
             */
            public static final String QUICK_ACCESS_SETTING = "quick_access_setting";
            public static final int QUICK_ACCESS_SETTING_DEFAULT_VALUE = 0;

            /**
             * Integer column, default 0, mirrored by mQuickAccessCameraId.
             */
            public static final String QUICK_ACCESS_CAMERA_ID = "quick_access_camera_id";
            public static final int QUICK_ACCESS_CAMERA_ID_DEFAULT_VALUE = 0;

            /**
             * Declared here but listed last in COLUMN_LIST and last among the holder fields.
             */
            public static final String PAYMENT_OVERDUE_DISP = "payment_overdue_disp";

            /**
             * Default 0.
             */
            public static final int PAYMENT_OVERDUE_DISP_DEFAULT_VALUE = 0;

            /**
             * Five name columns numbered 1 to 5, all sharing the one empty default below; the
             * TELEPHONE_NUMBER columns use the same suffixes.
             */
            public static final String TELEPHONE_NAME_1 = "telephone_name_1";
            public static final String TELEPHONE_NAME_2 = "telephone_name_2";
            public static final String TELEPHONE_NAME_3 = "telephone_name_3";
            public static final String TELEPHONE_NAME_4 = "telephone_name_4";
            public static final String TELEPHONE_NAME_5 = "telephone_name_5";
            /**
             * One default shared by all five name columns.
             */
            public static final String TELEPHONE_NAME_DEFAULT_VALUE = "";

            /**
             * Five number columns numbered 1 to 5; they appear in COLUMN_LIST after
             * OWN_MAC_ADDRESS, not next to the name columns.
             */
            public static final String TELEPHONE_NUMBER_1 = "telephone_number_1";
            public static final String TELEPHONE_NUMBER_2 = "telephone_number_2";
            public static final String TELEPHONE_NUMBER_3 = "telephone_number_3";
            public static final String TELEPHONE_NUMBER_4 = "telephone_number_4";
            public static final String TELEPHONE_NUMBER_5 = "telephone_number_5";
            /**
             * One empty default shared by all five number columns.
             */
            public static final String TELEPHONE_NUMBER_DEFAULT_VALUE = "";

            /**
             * Text column, empty default.
             */
            public static final String CERTIFICATE = "certificate";
            public static final String CERTIFICATE_DEFAULT_VALUE = "";

            /**
             * Default 1 here, while SecurityExtDeviceInfo's MTU_SETTING defaults to 0.
             */
            public static final String MTU_SETTING = "mtu_setting";
            /**
             * Mirrored by the literal 1 in mMtuSetting.
             */
            public static final int MTU_SETTING_DEFAULT_VALUE = 1;

            /**
             * Integer column, default 0. SecurityExtDeviceInfo defines named states for its own
             * column of this name, but this class defines none.
             */
            public static final String INITIAL_SETTING_STATE = "initial_setting_state";
            public static final int INITIAL_SETTING_STATE_DEFAULT_VALUE = 0;

            /**
             * Text column, empty default.
             */
            public static final String OWN_MAC_ADDRESS = "own_mac_address";
            public static final String OWN_MAC_ADDRESS_DEFAULT_VALUE = "";

            /**
             * Default 100, mirrored by the literal 100 in the holder field mInferfaceVersion.
             */
            public static final String DATA_INTERFACE_VERSION = "data_interface_version";
            public static final int DATA_INTERFACE_VERSION_DEFAULT_VALUE = 100;

            /**
             * Integer column, default 0.
             */
            public static final String FAST_RECONNECT = "fast_reconnect";
            public static final int FAST_RECONNECT_DEFAULT_VALUE = 0;

            /**
             * Text column, empty default.
             */
            public static final String REMOTE_ADDRESS = "remote_address";
            public static final String REMOTE_ADDRESS_DEFAULT_VALUE = "";

            /**
             * Three remote port columns sharing REMOTE_PORT_DEFAULT_VALUE, whereas
             * SecurityExtDeviceInfo gives each port its own default constant.
             */
            public static final String REMOTE_PORT_1 = "remote_port_1";
            public static final String REMOTE_PORT_2 = "remote_port_2";
            public static final String REMOTE_PORT_3 = "remote_port_3";
            public static final int REMOTE_PORT_DEFAULT_VALUE = 0;

            /**
             * Three local port columns sharing LOCAL_PORT_DEFAULT_VALUE (0).
             */
            public static final String LOCAL_PORT_1 = "local_port_1";
            public static final String LOCAL_PORT_2 = "local_port_2";
            public static final String LOCAL_PORT_3 = "local_port_3";
            public static final int LOCAL_PORT_DEFAULT_VALUE = 0;

            /**
             * Integer column, default 0.
             */
            public static final String AUTH_VERSION = "auth_version";
            public static final int AUTH_VERSION_DEFAULT_VALUE = 0;

            /**
             * Integer column, default 0, mirrored by mSendAuthID.
             */
            public static final String SEND_AUTH_ID = "send_auth_id";
            public static final int SEND_AUTH_ID_DEFAULT_VALUE = 0;

            /**
             * Integer column, default 0.
             */
            public static final String ENABLE_FUNCTIONS = "enable_functions";
            public static final int ENABLE_FUNCTIONS_DEFAULT_VALUE = 0;

            /**
             * Text column with an empty default; REFRESH_TOKEN_FOR_H below follows the same
             * pattern.
             */
            public static final String ACCESS_TOKEN_FOR_H = "access_token_for_h";
            public static final String ACCESS_TOKEN_FOR_H_DEFAULT_VALUE = "";
            /**
             * Text column, empty default.
             */
            public static final String REFRESH_TOKEN_FOR_H = "refresh_token_for_h";
            public static final String REFRESH_TOKEN_FOR_H_DEFAULT_VALUE = "";
            /**
             * Its default, -1, is the only negative default among this table's integer columns, so
             * 0 is not the unset value for this one.
             */
            public static final String SERVICE_PLAN = "service_plan";
            /**
             * Mirrored by the literal -1 in mServicePlan.
             */
            public static final int SERVICE_PLAN_DEFAULT_VALUE = -1;

            // Start ID for base information.
            public static final int BASEINFO_START_ID = 1;
            // End ID for base information.
            public static final int BASEINFO_END_ID = 99;

            /**
             * Inlined into VALID_TABLE_NAMES and into this class's CONTENT_URI, ending in
             * /securitysettings/baseinfo.
             */
            public static final String TABLE_NAME = "baseinfo";
            /**
             * Same "_id" text as the other tables.
             */
            public static final String _ID = "_id";

            /**
             * CONTENT_URI.
             */
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + DATABASE_NAME + "/" + TABLE_NAME);

            /**
             * columns of table.
             */
            public static final String[] COLUMN_LIST = {
                _ID, INDEX, SET_REGISTRATION_ID, AUTO_LOGIN, LOGIN_PASSWORD, ONCE_LOGGED, VIANA_ID,
                FORWARDING_PLACE, QUICK_ACCESS_SETTING, QUICK_ACCESS_CAMERA_ID,
                TELEPHONE_NAME_1, TELEPHONE_NAME_2, TELEPHONE_NAME_3, TELEPHONE_NAME_4,
                TELEPHONE_NAME_5, CERTIFICATE, MTU_SETTING, INITIAL_SETTING_STATE,
                OWN_MAC_ADDRESS, TELEPHONE_NUMBER_1, TELEPHONE_NUMBER_2, TELEPHONE_NUMBER_3,
                TELEPHONE_NUMBER_4, TELEPHONE_NUMBER_5, DATA_INTERFACE_VERSION,
                FAST_RECONNECT, REMOTE_ADDRESS, REMOTE_PORT_1, REMOTE_PORT_2,
                REMOTE_PORT_3, LOCAL_PORT_1, LOCAL_PORT_2, LOCAL_PORT_3, AUTH_VERSION,
                SEND_AUTH_ID, ENABLE_FUNCTIONS,
                ACCESS_TOKEN_FOR_H, REFRESH_TOKEN_FOR_H, SERVICE_PLAN, PAYMENT_OVERDUE_DISP
            };

            /**
             * Plain holder with one public field for each COLUMN_LIST column except _ID. Each
             * field's starting value copies the matching *_DEFAULT_VALUE constant as a literal, so
             * editing a constant does not change the holder unless the literal here is edited too.
             */
            public static class SecurityBaseInfoData {
                /**
                 * An int, although INDEX_DEFAULT_VALUE is a long; the value 1 fits either type.
                 */
                public int mIndex = 1;
                public int mSetRegistrationId = 0;
                public int mAutoLogin = 1;
                public String mLoginPassword = "";
                public int mOnceLogged = 0;
                public String mVianaId = "";
                /**
                 * Literal copy of FORWARDING_PLACE_DEFAULT_VALUE (37).
                 */
                public int mForwardingPlace = 37;
                public int mQuickAccessSetting = 0;
                public int mQuickAccessCameraId = 0;
                public String mTelephoneName1 = "";
                public String mTelephoneName2 = "";
                public String mTelephoneName3 = "";
                public String mTelephoneName4 = "";
                public String mTelephoneName5 = "";
                public String mCertificate = "";
                /**
                 * Literal copy of MTU_SETTING_DEFAULT_VALUE (1).
                 */
                public int mMtuSetting = 1;
                public int mInitialSettingState = 0;
                public String mOwnMacAddress = "";
                public String mTelephoneNumber1 = "";
                public String mTelephoneNumber2 = "";
                public String mTelephoneNumber3 = "";
                public String mTelephoneNumber4 = "";
                public String mTelephoneNumber5 = "";
                /**
                 * Field for DATA_INTERFACE_VERSION, starting at its default 100.
                 */
                public int mInferfaceVersion = 100;
                public int mFastReconnect = 0;
                public String mRemoteAddress = "";
                public int mRemotePort1 = 0;
                public int mRemotePort2 = 0;
                public int mRemotePort3 = 0;
                public int mLocalPort1 = 0;
                public int mLocalPort2 = 0;
                public int mLocalPort3 = 0;
                public int mAuthVersion = 0;
                public int mSendAuthID = 0;
                public int mEnableFunctions = 0;
                public String mAccessTokenForH = "";
                public String mRefreshTokenForH = "";
                /**
                 * Literal copy of SERVICE_PLAN_DEFAULT_VALUE (-1).
                 */
                public int mServicePlan = -1;
                /**
                 * Last field, matching the last entry of COLUMN_LIST.
                 */
                public int mPaymentOverdueDisp = 0;
            }
        }

        /**
         * SecurityExtDeviceInfo implements the management of information in the hub.
         */
        public static final class SecurityExtDeviceInfo {
            /**
             * Integer column with default -1, mirrored by the holder field number.
             */
            public static final String NUMBER = "number";
            public static final int NUMBER_DEFAULT_VALUE = -1;

            /**
             * Two distinct sentinels: the default -2 differs from BASE_NUMBER_NONE (-1), so a
             * holder still at its starting value does not read as NONE. BASE_NUMBER_START_ID and
             * BASE_NUMBER_END_ID give the bounds 1 and 99.
             */
            public static final String BASE_NUMBER = "base_number";
            public static final int BASE_NUMBER_DEFAULT_VALUE = -2;
            public static final int BASE_NUMBER_NONE = -1;

            public static final String DEVICE_NAME = "device_name";
            public static final String DEVICE_NAME_DEFAULT_VALUE = "";

            /**
             * Default -1; DEVICE_KIND_HDCAM (1) is the only kind value named in this class.
             */
            public static final String DEVICE_KIND = "device_kind";
            public static final int DEVICE_KIND_DEFAULT_VALUE = -1;
            public static final int DEVICE_KIND_HDCAM = 1;

            /**
             * Integer column, default -1.
             */
            public static final String LOCATION_ID = "location_id";
            public static final int LOCATION_ID_DEFAULT_VALUE = -1;

            /**
             * Text column, empty default.
             */
            public static final String IP_ADDRESS = "ip_address";
            public static final String IP_ADDRESS_DEFAULT_VALUE = "";

            /**
             * Text column, empty default; the wireless AP table has its own column with the same
             * name.
             */
            public static final String MAC_ADDRESS = "mac_address";
            public static final String MAC_ADDRESS_DEFAULT_VALUE = "";

            public static final String VIANA_ID = "viana_id";
            public static final String VIANA_ID_DEFAULT_VALUE = "";

            public static final String CERTIFICATE = "certificate";
            public static final String CERTIFICATE_DEFAULT_VALUE = "";

            /**
             * Default equals AUTO_LOGIN_OFF (0); AUTO_LOGIN_ON is 1.
             */
            public static final String AUTO_LOGIN = "auto_login";
            public static final int AUTO_LOGIN_DEFAULT_VALUE = 0;
            public static final int AUTO_LOGIN_OFF = 0;
            public static final int AUTO_LOGIN_ON = 1;

            /**
             * Text column, empty default.
             */
            public static final String LOGIN_PASSWORD = "login_password";
            public static final String LOGIN_PASSWORD_DEFAULT_VALUE = "";

            /**
             * States 0 to 3: NO_SET, PW_INPUT_WAIT, COMPLETE and INTERIM_REGISTRATION. The default
             * equals NO_SET.
             */
            public static final String INITIAL_SETTING_STATE = "initial_setting_state";
            public static final int INITIAL_SETTING_STATE_DEFAULT_VALUE = 0;
            public static final int INITIAL_SETTING_STATE_NO_SET = 0;
            public static final int INITIAL_SETTING_STATE_PW_INPUT_WAIT = 1;
            public static final int INITIAL_SETTING_STATE_COMPLETE = 2;
            public static final int INITIAL_SETTING_STATE_INTERIM_REGISTRATION = 3;

            /**
             * Default 0, unlike SecurityBaseInfo's MTU_SETTING default of 1.
             */
            public static final String MTU_SETTING = "mtu_setting";
            public static final int MTU_SETTING_DEFAULT_VALUE = 0;

            /**
             * Default equals FAST_RECONNECT_DISABLE (0); ENABLE is 1.
             */
            public static final String FAST_RECONNECT = "fast_reconnect";
            public static final int FAST_RECONNECT_DEFAULT_VALUE = 0;
            public static final int FAST_RECONNECT_DISABLE = 0;
            public static final int FAST_RECONNECT_ENABLE = 1;

            /**
             * Text column, empty default.
             */
            public static final String REMOTE_ADDRESS = "remote_address";
            public static final String REMOTE_ADDRESS_DEFAULT_VALUE = "";

            /**
             * Each of the three remote ports has its own default constant, all 0.
             */
            public static final String REMOTE_PORT_1 = "remote_port_1";
            public static final int REMOTE_PORT_1_DEFAULT_VALUE = 0;

            public static final String REMOTE_PORT_2 = "remote_port_2";
            public static final int REMOTE_PORT_2_DEFAULT_VALUE = 0;

            public static final String REMOTE_PORT_3 = "remote_port_3";
            public static final int REMOTE_PORT_3_DEFAULT_VALUE = 0;

            /**
             * Local ports follow the same pattern: three columns with separate 0 defaults. The
             * holder fields use snake_case names (local_port_1 and so on).
             */
            public static final String LOCAL_PORT_1 = "local_port_1";
            public static final int LOCAL_PORT_1_DEFAULT_VALUE = 0;

            public static final String LOCAL_PORT_2 = "local_port_2";
            public static final int LOCAL_PORT_2_DEFAULT_VALUE = 0;

            public static final String LOCAL_PORT_3 = "local_port_3";
            public static final int LOCAL_PORT_3_DEFAULT_VALUE = 0;

            /**
             * Default equals SET_REGISTRATION_ID_UNSENT (0); SEND is 1.
             */
            public static final String SET_REGISTRATION_ID = "set_registration_id";
            public static final int SET_REGISTRATION_ID_DEFAULT_VALUE = 0;
            public static final int SET_REGISTRATION_ID_UNSENT = 0;
            public static final int SET_REGISTRATION_ID_SEND = 1;

            /**
             * The values are strings: "0" means ENABLE and "1" means DISABLE, and the default "0"
             * equals ENABLE. The holder field firmwareUpdateDisplay is therefore a String, unlike
             * the int flags around it.
             */
            public static final String FIRMWARE_UPDATE_DISPLAY = "firmware_update_display";
            public static final String FIRMWARE_UPDATE_DISPLAY_DEFAULT_VALUE = "0";
            public static final String FIRMWARE_UPDATE_DISPLAY_ENABLE = "0";
            public static final String FIRMWARE_UPDATE_DISPLAY_DISABLE = "1";

            /**
             * Text column, empty default.
             */
            public static final String USER_NAME = "user_name";
            public static final String USER_NAME_DEFAULT_VALUE = "";
            /**
             * Integer column, default 0, held in the snake_case field list_softkey.
             */
            public static final String LIST_SOFTKEY = "list_softkey";
            public static final int LIST_SOFTKEY_DEFAULT_VALUE = 0;

            /**
             * Its default constant is named SMART_PHONE_NAME_DEFAULT_VALUE; the default is empty.
             */
            public static final String SMARTPHONE_NAME = "smartphone_name";
            public static final String SMART_PHONE_NAME_DEFAULT_VALUE = "";

            /**
             * The column name here is "forwarding_place", while SecurityBaseInfo stores the same
             * idea under "region"; both default to 37.
             */
            public static final String FORWARDING_PLACE = "forwarding_place";
            public static final int FORWARDING_PLACE_DEFAULT_VALUE = 37;

            /**
             * Integer column, default 0; SecurityDeviceActionInfo also has a "device_no" column.
             */
            public static final String DEVICE_NO = "device_no";
            public static final int DEVICE_NO_DEFAULT_VALUE = 0;

            /**
             * Integer column, default 0.
             */
            public static final String BITRATE_DISPLAY = "bitrate_display";
            public static final int BITRATE_DISPLAY_DEFAULT_VALUE = 0;

            /**
             * Inlined into VALID_TABLE_NAMES and CONTENT_URI (…/securitysettings/extdeviceinfo).
             * ID_DEFAULT_VALUE (-1) below is the starting value of the holder's id field, so an id
             * of -1 means the holder was not filled from a row. HDCAM_DEVICE_CNT_START_ID and
             * HDCAM_DEVICE_CNT_END_ID give the bounds 1 and 32.
             */
            public static final String TABLE_NAME = "extdeviceinfo";
            public static final String _ID = "_id";
            public static final int ID_DEFAULT_VALUE = -1;

            // Start ID for each device.
            public static final int HDCAM_DEVICE_CNT_START_ID = 1;
            // End ID for hdcam device.
            public static final int HDCAM_DEVICE_CNT_END_ID = 32;

            // Start ID for base information.
            public static final int BASE_NUMBER_START_ID = 1;
            // End ID for base information.
            public static final int BASE_NUMBER_END_ID = 99;

            /**
             * CONTENT_URI.
             */
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + DATABASE_NAME + "/" + TABLE_NAME);

            /**
             * columns of table.
             */
            public static final String[] COLUMN_LIST = {
                _ID, NUMBER, BASE_NUMBER, DEVICE_NAME, DEVICE_KIND, LOCATION_ID,
                IP_ADDRESS, MAC_ADDRESS, VIANA_ID, CERTIFICATE, AUTO_LOGIN,
                LOGIN_PASSWORD, INITIAL_SETTING_STATE, MTU_SETTING, FAST_RECONNECT,
                REMOTE_ADDRESS, REMOTE_PORT_1, REMOTE_PORT_2, REMOTE_PORT_3, LOCAL_PORT_1,
                LOCAL_PORT_2, LOCAL_PORT_3, SET_REGISTRATION_ID, FIRMWARE_UPDATE_DISPLAY,
                USER_NAME, LIST_SOFTKEY, FORWARDING_PLACE, SMARTPHONE_NAME, DEVICE_NO,
                BITRATE_DISPLAY
            };

            /**
             * Holder with one public field for each of the 30 COLUMN_LIST entries, including id
             * for _ID. Field names mix camelCase and snake_case; starting values are literal
             * copies of the defaults above.
             */
            public static class SecurityExtDeviceInfoData {
                public int id = -1;
                public int number = -1;
                /**
                 * -2 matches BASE_NUMBER_DEFAULT_VALUE, not BASE_NUMBER_NONE.
                 */
                public int baseNumber = -2;
                public String deviceName = "";
                public int deviceKind = -1;
                public int locationId = -1;
                public String ipAddress = "";
                public String macAddress = "";
                public String vianaId = "";
                public String certificate = "";
                public int autoLogin = 0;
                public String loginPassword = "";
                public int initialSettingState = 0;
                public int mtuSetting = 0;
                public int fastReconnect = 0;
                public String remoteAddress = "";
                public int remotePort1 = 0;
                public int remotePort2 = 0;
                public int remotePort3 = 0;
                public int local_port_1 = 0;
                public int local_port_2 = 0;
                public int local_port_3 = 0;
                public int setRegistrationId = 0;
                /**
                 * A String "0", which equals FIRMWARE_UPDATE_DISPLAY_ENABLE.
                 */
                public String firmwareUpdateDisplay = "0";
                public String userName = "";
                public int list_softkey = 0;
                /**
                 * Literal copy of FORWARDING_PLACE_DEFAULT_VALUE (37).
                 */
                public int forwardingPlace = 37;
                public String smartphone_name = "";
                public int device_no = 0;
                public int bitrate_display = 0;
            }
        }

        /**
         * SecurityExtWirelessApInfo implements the management of information
         * in the hub.
         */
        public static final class SecurityExtWirelessApInfo {
            /**
             * Integer column, default -1; this table's COLUMN_LIST has five entries: _id, number,
             * ap_number, ssid, mac_address.
             */
            public static final String NUMBER = "number";
            public static final int NUMBER_DEFAULT_VALUE = -1;

            /**
             * Default -1. HDCAM_AP_CNT_START_ID and HDCAM_AP_CNT_END_ID give the bounds 1 and 10.
             */
            public static final String AP_NUMBER = "ap_number";
            public static final int AP_NUMBER_DEFAULT_VALUE = -1;

            /**
             * Text column, empty default.
             */
            public static final String SSID = "ssid";
            public static final String SSID_DEFAULT_VALUE = "";

            public static final String MAC_ADDRESS = "mac_address";
            public static final String MAC_ADDRESS_DEFAULT_VALUE = "";

            /**
             * Inlined into VALID_TABLE_NAMES and CONTENT_URI
             * (…/securitysettings/extwirelessapinfo). The device and base-number bounds declared
             * below repeat the values in SecurityExtDeviceInfo (1–32 and 1–99) as separate
             * constants, so changing one class leaves the other unchanged.
             */
            public static final String TABLE_NAME = "extwirelessapinfo";
            public static final String _ID = "_id";
            /**
             * Starting value of the holder's id field.
             */
            public static final int ID_DEFAULT_VALUE = -1;

            // Start ID for each device.
            public static final int HDCAM_DEVICE_CNT_START_ID = 1;
            // End ID for hdcam device.
            public static final int HDCAM_DEVICE_CNT_END_ID = 32;

            // Start ID for access point.
            public static final int HDCAM_AP_CNT_START_ID = 1;
            // End ID for access point.
            public static final int HDCAM_AP_CNT_END_ID = 10;

            // Start ID for base information.
            public static final int BASE_NUMBER_START_ID = 1;
            // End ID for base information.
            public static final int BASE_NUMBER_END_ID = 99;

            /**
             * CONTENT_URI.
             */
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + DATABASE_NAME + "/" + TABLE_NAME);

            /**
             * columns of table.
             */
            public static final String[] COLUMN_LIST = {
                _ID, NUMBER, AP_NUMBER, SSID, MAC_ADDRESS
            };

            /**
             * Holder with five fields for the five columns, including id; the integers start at -1
             * and the strings at empty.
             */
            public static class SecurityExtWirelessApInfoData {
                public int id = -1;
                public int number = -1;
                public int apNumber = -1;
                public String ssid = "";
                public String macAddress = "";
            }
        }

        /**
         * SecurityDeviceActionInfo implements the management of information in the hub.
         */
        public static final class SecurityDeviceActionInfo {
            /**
             * The constant is BASE_INDEX but the column is "base_number". Its default is 1 and
             * BASE_INDEX_INVALID_VALUE is 0; both are longs, while the holder's mBaseIndex is an
             * int starting at 1.
             */
            public static final String BASE_INDEX = "base_number";
            public static final long BASE_INDEX_DEFAULT_VALUE = 1;
            public static final long BASE_INDEX_INVALID_VALUE = 0;

            /**
             * Text column; KEY_NAMES below lists the ten key strings defined in this class.
             */
            public static final String KEY = "key";
            public static final String KEY_DEFAULT_VALUE = "";

            /**
             * Integer column, default 0.
             */
            public static final String STATE = "state";
            public static final int STATE_DEFAULT_VALUE = 0;

            /**
             * Stored as text with an empty default, not as a number.
             */
            public static final String TIME = "time";
            public static final String TIME_DEFAULT_VALUE = "";

            /**
             * Default 1, mirrored by mCheckFlag.
             */
            public static final String CHECK_FLAG = "check_flag";
            public static final int CHECK_FLAG_DEFAULT_VALUE = 1;

            /**
             * Integer column, default 0.
             */
            public static final String DEVICE_NO = "device_no";
            public static final int DEVICE_NO_DEFAULT_VALUE = 0;

            /**
             * The only column name written in upper case; SQLite matches column names
             * case-insensitively. Default 0.
             */
            public static final String MULTIPLE_NOTIFY = "MULTIPLE_NOTIFY";
            public static final int MULTIPLE_NOTIFY_DEFAULT_VALUE = 0;
            /**
             * Inlined into VALID_TABLE_NAMES and CONTENT_URI
             * (…/securitysettings/deviceactioninfo).
             */
            public static final String TABLE_NAME = "deviceactioninfo";

            /**
             * Same "_id" text as the other tables; the holder below has no field for it.
             */
            public static final String _ID = "_id";

            /**
             * CONTENT_URI.
             */
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + DATABASE_NAME + "/" + TABLE_NAME);

            /**
             * columns of table.
             */
            public static final String[] COLUMN_LIST = {
                _ID, BASE_INDEX, KEY, STATE, TIME, CHECK_FLAG, DEVICE_NO, MULTIPLE_NOTIFY
            };

            /**
             * Key name when camera moved.
             */
            public static final String KEY_NAME_CAMERA = "camera";

            /**
             * Key name when distance sensor detected.
             */
            public static final String KEY_NAME_SENSOR = "sensor";

            /**
             * Key name when plug on/off.
             */
            public static final String KEY_NAME_PLUG = "plug";

            /**
             * Key name for other devices.
             */
            public static final String KEY_NAME_OTHER = "other";

            /**
             * Key name when alarm is launched.
             */
            public static final String KEY_NAME_HUB_ALARM = "hubAlarm";

            /**
             * This key use for notification function. <br>
             * Define a key names 要素１.<br>
             */
            public static final String KEY_NAME_SD_ALERT = "sdAlert";
            /**
             * This key use for notification function. <br>
             * Define a key names 要素２.<br>
             */
            public static final String KEY_NAME_GLASS_ALERT = "glassAlert";

            /**
             * This key use for notification function.<br>
             * Define a key names 要素３. <br>
             */
            public static final String KEY_NAME_GARAGE_ALERT = "garageAlert";
            /**
             * This key use for notification function.<br>
             * Define a key names 要素 for Automatic dimmer switch alert.
             */
            public static final String KEY_NAME_AUTO_DIMMER_ALERT = "autoDimmerAlert";

            /**
             * This key use for notification function.<br>
             * Define a key names 要素 for HD Camera registered alert.
             */
            public static final String KEY_NAME_HD_CAMERA_REGISTERED_ALERT = "hdCameraRegisteredAlert";
            /**
             * KEY_NAMES
             */
            public static final String[] KEY_NAMES = {
                KEY_NAME_CAMERA, KEY_NAME_SENSOR, KEY_NAME_PLUG, KEY_NAME_OTHER,
                KEY_NAME_HUB_ALARM, KEY_NAME_SD_ALERT, KEY_NAME_GLASS_ALERT, KEY_NAME_GARAGE_ALERT, KEY_NAME_AUTO_DIMMER_ALERT, KEY_NAME_HD_CAMERA_REGISTERED_ALERT
            };
            /**
             * Holder with seven fields, one per COLUMN_LIST entry except _ID, each starting at a
             * literal copy of the matching default.
             */
            public static class SecurityDeviceActionInfoData {
                public int mBaseIndex = 1;
                public String mKey = "";
                public int mState = 0;
                public String mTime = "";
                public int mCheckFlag = 1;
                public int mDeviceNo = 0;
                public int mMultipleNotify = 0;
            }
        }

        /**
         * This class is the table management class for the main menu screen.
         */
        public static final class DisplayedNodes {
            /**
             * _ID
             */
            public static final String _ID = "_id";
            /**
             * DEVICE
             */
            public static final String DEVICE = "device";
            /**
             * STATUS
             */
            public static final String STATUS = "status";
            /**
             * COUNTRY
             */
            public static final String COUNTRY = "country";
            /**
             * RESERVE
             */
            public static final String RESERVE = "reserve";

            /**
             * Inlined into VALID_TABLE_NAMES and CONTENT_URI. NOT, FST and REL take 0 to 2.
             * DEVICE_IDS lists the 18 device constants 1 to 18 in ascending order. countryCode has
             * 82 entries: positions 0 to 79 hold their own index, position 80 holds 134 and
             * position 81 holds 140. releaseList holds one row of 32 ints, six 1s followed by 26
             * 0s, so only row index 0 exists. DisplayedNodesData has five int fields, all starting
             * at 0, one for each COLUMN_LIST entry.
             */
            public static final String TABLE_NAME = "displayed_nodes";
            /**
             * CONTENT_URI
             */
            public static final Uri CONTENT_URI = Uri.parse("content://" +
                                                            AUTHORITY + "/" + DATABASE_NAME + "/" + TABLE_NAME);

            /**
             * COLUMN_LIST
             */
            public static final String[] COLUMN_LIST = {
                _ID, DEVICE, STATUS, COUNTRY, RESERVE
            };

            /*--- public constant ---*/
            /**
             * NOT
             */
            public static final int NOT = 0;
            /**
             * FST
             */
            public static final int FST = 1;
            /**
             * REL
             */
            public static final int REL = 2;
            /**
             * INDOOR_CAMERA
             */
            public static final int INDOOR_CAMERA = 1;
            /**
             * OUTDOOR_CAMERA
             */
            public static final int OUTDOOR_CAMERA = 2;
            /**
             * WINDOW_SENSOR
             */
            public static final int WINDOW_SENSOR = 3;
            /**
             * MOTION_SENSOR
             */
            public static final int MOTION_SENSOR = 4;
            /**
             * SMART_PLUG
             */
            public static final int SMART_PLUG = 5;
            /**
             * DECT_HANDSET
             */
            public static final int DECT_HANDSET = 6;
            /**
             * KEY_PAD
             */
            public static final int KEY_PAD = 7;
            /**
             * WATER_LEAK_SENSOR
             */
            public static final int WATER_LEAK_SENSOR = 8;
            /**
             * GLASS_BREAK_SENSOR
             */
            public static final int GLASS_BREAK_SENSOR = 9;
            /**
             * KEYCHAIN_REMOTE
             */
            public static final int KEYCHAIN_REMOTE = 10;
            /**
             * SIREN
             */
            public static final int SIREN = 11;
            /**
             * BATTERY_BOX
             */
            public static final int BATTERY_BOX = 12;
            /**
             * GARAGE
             */
            public static final int GARAGE = 13;

            /**
             * MOTION_LIGHT
             */
            public static final int MOTION_LIGHT = 14;

            /**
             * DIMMER_SWITCH
             */
            public static final int DIMMER_SWITCH = 15;

            /**
             * On/Off accessory.
             */
            public static final int ONOFF_SWITCH = 16;
            /**
             * HD camera repeator.
             */
            public static final int REPEATER = 17;

            /**
             * HD camera.
             */
            public static final int HD_CAMERA = 18;

            /**
             * DEVICE_IDS
             */
            public static final int[] DEVICE_IDS = {
                INDOOR_CAMERA,
                OUTDOOR_CAMERA,
                WINDOW_SENSOR,
                MOTION_SENSOR,
                SMART_PLUG,
                DECT_HANDSET,
                KEY_PAD,
                WATER_LEAK_SENSOR,
                GLASS_BREAK_SENSOR,
                KEYCHAIN_REMOTE,
                SIREN,
                BATTERY_BOX,
                GARAGE,
                MOTION_LIGHT,
                DIMMER_SWITCH,
                ONOFF_SWITCH,
                REPEATER,
                HD_CAMERA
            };
            /**
             * countryCode is the associative table for the country code and the
             * release version number.
             */
            public static final int[] countryCode = {
                0,
                1,
                2,
                3,
                4,
                5,
                6,
                7,
                8,
                9,
                10,
                11,
                12,
                13,
                14,
                15,
                16,
                17,
                18,
                19,
                20,
                21,
                22,
                23,
                24,
                25,
                26,
                27,
                28,
                29,
                30,
                31,
                32,
                33,
                34,
                35,
                36,
                37,
                38,
                39,
                40,
                41,
                42,
                43,
                44,
                45,
                46,
                47,
                48,
                49,
                50,
                51,
                52,
                53,
                54,
                55,
                56,
                57,
                58,
                59,
                60,
                61,
                62,
                63,
                64,
                65,
                66,
                67,
                68,
                69,
                70,
                71,
                72,
                73,
                74,
                75,
                76,
                77,
                78,
                79,
                134,
                140
            };
            /**
             * releaseList[country code number][device number] <br>
             * Reference of device number: FST, REL, INDOOR_CAMERA,
             * OUTDOOR_CAMERA, WINDOW_SENSOR, ... <br>
             * Value of country code number: releaseIndex <br>
             * Meaning of value: 1 = SMS index 2 = Display 3 = Display when
             * hardware detected
             */
            public static final int[][] releaseList = {{
                                                           1,
                                                           1,
                                                           1,
                                                           1,
                                                           1,
                                                           1,
                                                           0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                                           0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                                           0, 0, 0, 0, 0, 0
                                                       }
            };
            /**
             * Save the electrical table information.
             */
            public static class DisplayedNodesData {

                /**
                 * mIndex
                 */
                public int mIndex = 0;
                /**
                 * mDevice
                 */
                public int mDevice = 0;
                /**
                 * mStatus
                 */
                public int mStatus = 0;
                /**
                 * mCountry
                 */
                public int mCountry = 0;
                /**
                 * mReserve
                 */
                public int mReserve = 0;
            }
        }
    }
}
