package com.zennolor.psn.android.hmdect.middle;

import android.util.SparseIntArray;

import com.zennolor.psn.android.hmdect.R;

/**
 * Error Code Definitions that are used in Application Layer.
 */
public interface ApplicationErrorCode {

    /**
     * The default error code that doesn't has applicable error resources.
     */
    public static final int INTERNAL_ERROR = 0x00008214;

    /**
     * media stream timeout error.
     */
    public static final int INTERNAL_ERROR_MEDIASTREAM_TIMEOUT = 0x00008215;

    /**
     * No connection to the server.
     */
    public static final int ERROR_SERVER_CONNECTION_FAILURE_QUIT = 0x00008216;

    /**
     * Contact address book is full.
     */
    public static final int ERROR_HISTORY_FULL_CONTACT = 0x00008228;

    /**
     * Contact address book is full.
     */
    public static final int ERROR_ADDRESS_FULL_CONTACT = 0x0000861A;

    /**
     * The new terminal number is too short.
     */
    public static final int ERROR_ADDRESS_NEW_TERMINAL_NUMBER_TOO_SHORT = 0x0000861B;

    /**
     * The name of contact entry is not entered.
     */
    public static final int ERROR_ADDRESS_PLEASE_ENTER_NAME_FOR_SITE = 0x0000861C;

    /**
     * The edited terminal number is too short.
     */
    public static final int ERROR_ADDRESS_EDIT_TERMINAL_NUMBER_TOO_SHORT = 0x00008688;

    /**
     * The address book does not have any entries.
     */
    public static final int ERROR_ADDRESS_NO_CONTACT = 0x000086EC;

    /**
     * The imported CSV file does not have any available contact entries.
     */
    public static final int ERROR_ADDRESS_INVALID_CONTACT_FORMAT = 0x000086ED;

    /**
     * Failure to delete the selected contact entry from the address book.
     */
    public static final int ERROR_ADDRESS_DELETE_CONTACT_FAILURE = 0x000086F6;

    /**
     * Failure to access to the backup contact data file by export/import.
     */
    public static final int ERROR_ADDRESS_EXPORT_ACCESS_FAILURE = 0x0000870A;

    /**
     * Failure to write the selected data to the file by export.
     */
    public static final int ERROR_ADDRESS_EXPORT_WRITE_FAILURE = 0x0000870B;

    /**
     * The service cannot be used as the service is expired.
     */
    public static final int ERROR_SERVICE_EXPIRE = 0x00008930;

    /**
     * Service out.
     */
    public static final int ERROR_SERVICE_OUT = 0x00008931;

    /**
     * Network connection failure.
     */
    public static final int ERROR_OUTGOING_NETWORK_CONNECTION_FAILURE = 0x00008932;

    /**
     * Registration or terminal ID is invalid.
     */
    public static final int ERROR_OUTGOING_UNREGISTERED = 0x00008933;

    /**
     * The environment of the other side is incompatible.
     */
    public static final int ERROR_ENV_INCOMPATIBLE_OUT_SIDE = 0x00008934;

    /**
     * The environment of the own side is incompatible.
     */
    public static final int ERROR_ENV_INCOMPATIBLE_IN_SIDE = 0x0000893C;

    /**
     * SIP authentication failed.
     */
    public static final int ERROR_SIP_AUTH_FAILURE = 0x00008936;

    /**
     * No response from the VCM server when attempting to register.
     */
    public static final int ERROR_NO_SIP_RESPONSE = 0x00008937;

    /**
     * The sip error response was received from the VCM server.
     */
    public static final int ERROR_SIP_ERROR_RESPONSE = 0x00008938;

    /**
     * Registration for SIP service failed.
     */
    public static final int ERROR_UNREGISTERED_SERVICE = 0x00008939;

    /**
     * Outgoing loop back.
     */
    public static final int ERROR_OUTGOING_LOOPBACK = 0x0000893B;

    /**
     * No response to the INVITE.
     */
    public static final int ERROR_NO_RESPONSE_WHEN_INVITE = 0x0000893D;

    /**
     * The own side is not registered.
     */
    public static final int ERROR_UNREGISTERED_IN_SIDE = 0x0000893E;

    /**
     * Not supported: no HDCOM.
     */
    public static final int ERROR_NOT_SUPPORT_NO_HDCOM = 0x0000893F;

    /**
     * Not supported: version.
     */
    public static final int ERROR_NOT_SUPPORT_VERSION = 0x00008940;

    /**
     * Not supported: codec.
     */
    public static final int ERROR_NOT_SUPPORT_CODEC = 0x00008941;

    /**
     * The caller does not support audio encryption but audio encryption is set
     * to ON.
     */
    public static final int ERROR_MISMATCH_ENCRYPTION_OUTSIDE_OFF = 0x00008942;

    /**
     * The caller supports audio encryption but the audio encryption is set to
     * OFF.
     */
    public static final int ERROR_MISMATCH_ENCRYPTION_OUTSIDE_ON = 0x00008943;

    /**
     * The encryption key does not match the encryption key of the caller. The
     * setting of the audio encryption in the phone is set to ON.
     */
    public static final int ERROR_MISMATCH_ENCRYPTION_KEY = 0x00008944;

    /**
     * Connection failure.
     */
    public static final int ERROR_CONNECTION_FAILURE = 0x00008945;

    /**
     * The other party is in the conversation.
     */
    public static final int ERROR_BUSY = 0x00008946;

    /**
     * The other party rejected the IP telephony.
     */
    public static final int ERROR_DECLINED = 0x00008AC0;

    /**
     * The encryption key is too short.
     */
    public static final int ERROR_ENCRYPTION_KEY_TOO_SHORT = 0x00008EA8;

    /**
     * The session timed out.
     */
    public static final int ERROR_SESSION_TIME_OUT = 0x00008AC6;

    /**
     * The details when an outgoing call is disconnected by own side.
     */
    public static final int ERROR_OUTGOING_DISCONNECT_OWN = 0x00008AC3;

    /**
     * The details when an incoming call is disconnected.
     */
    public static final int ERROR_INCOMING_DISCONNECT_OWN = 0x00008AC4;

    /**
     * The details when an incoming call is disconnected.
     */
    public static final int ERROR_INCOMING_DISCONNECT_OUTSIDE = 0x00008AC5;

    /**
     * The details when a call of the cancelled conversation status is
     * disconnected.
     */
    public static final int ERROR_TALKING_DISCONNECT = 0x00008AC1;

    /**
     * The details when a call of the cancelled conversation status is
     * disconnected.
     */
    public static final int ERROR_TALKING_DISCONNECTED = 0x00008AC2;

    /**
     * The details when an incoming call is disconnected.
     */
    public static final int ERROR_INCALL_TIME_OUT = 0x00008AC7;

    /**
     * The details when an incoming call is disconnected.
     */
    public static final int ERROR_INCOMINGCALL_TIME_OUT = 0x00008AC8;

    /**
     * The details when a outgoing call is disconnect from MBC side.*/
    public static final int ERROR_ABORT_REQUEST_FROM_MEDIA_CONTROLLER = 0x00008AC9;

    /**
     * The details when an incoming call is disconnected.
     */
    public static final int INFO_DISCONNECT_REASON_CALL_BLOCK = 0x00008ACA;

    /**
     * The details when an incoming call is disconnected.
     */
    public static final int INFO_DISCONNECT_REASON_STOP_HOLD_ALARM = 0x00008ACB;

    /**
     * The details when an incoming call is disconnected.
     */
    public static final int INFO_DISCONNECT_REASON_RESTRICT = 0x00008ACC;

    /**
     * The details when an incoming call is disconnected.
     */
    public static final int INFO_DISCONNECT_REASON_HOLD = 0x00008ACD;

    /**
     * The details when an incoming call is disconnected.
     */
    public static final int INFO_DISCONNECT_REASON_NONE = 0x00008ACE;

    /**
     * SIP initialization failed.
     */
    public static final int ERROR_SIP_INIT_OTHER = 0x00008B74;

    /**
     * SIP initialization failed as the port is in use.
     */
    public static final int ERROR_SIP_INIT_PORT_IN_USE = 0x00008B75;

    /**
     * The confirm service requires
     * {@code ERROR_CONFIRMSERVICE_SHORT_REGISTRATION_ID}. ERRNO:366121
     */
    public static final int ERROR_CONFIRMSERVICE_SHORT_REGISTRATION_ID = 0x00059629;

    /**
     * The confirm service requires
     * {@code ERROR_CONFIRMSERVICE_INVALID_REGISTRATION_ID}. ERRNO:366143
     */
    public static final int ERROR_CONFIRMSERVICE_INVALID_REGISTRATION_ID = 0x0005963F;

    /**
     * The confirm service requires
     * {@code ERROR_CONFIRMSERVICE_REGISTERED_FREE_ALREADY}. ERRNO:366144
     */
    public static final int ERROR_CONFIRMSERVICE_REGISTERED_FREE_ALREADY = 0x00059640;

    /**
     * The confirm service requires
     * {@code ERROR_CONFIRMSERVICE_REGISTERD_NON_FREE_ALREADY}. ERRNO:366145
     */
    public static final int ERROR_CONFIRMSERVICE_REGISTERD_NON_FREE_ALREADY = 0x00059641;

    /**
     * The confirm service requires
     * {@code ERROR_CONFIRMSERVICE_CONFIRM_LIFE_TIME}. ERRNO:366146
     */
    public static final int ERROR_CONFIRMSERVICE_CONFIRM_LIFE_TIME = 0x00059642;

    /**
     * The registration or terminal ID is invalid.
     */
    public static final int ERROR_COMMON_NOT_FOUND_REGISTRATION_KEY = 0x00059718;

    /**
     * If Reregister ID is shorter than the definition. ERRNO:366320
     */
    public static final int ERROR_REREGISTER_SHORT_TERMINAL_NUMBER = 0x000596F0;

    /**
     * If Reregister ID is invalid. ERRNO:366350
     */
    public static final int ERROR_REREGISTER_INVALID_TERMINAL_NUMBER = 0x0005970E;

    /**
     * If Reregister ID is ALREADY exisit on DB.
     */
    public static final int ERROR_REREGISTER_ALREADY_EXIST_MAC_ADDRESS = 0x0005971B;

    /**
     * The same MAC address is received. ERRNO:366265
     */
    public static final int ERROR_COMMON_ALREADY_EXIST_MAC_ADDRESS = 0x000596B9;

    /**
     * The server is unchecked during the MAC address registration.
     * ERRNO:366150
     */
    public static final int ERROR_COMMON_INTERRUPTED_CONNECTION = 0x00059646;

    /**
     * The server is unchecked during the MAC address registration.
     * ERRNO:366151
     */
    public static final int ERROR_COMMON_INVALID_MAC_ADDRESS = 0x00059647;

    /**
     * The server is unchecked during the MAC address registration.
     * ERRNO:366152
     */
    public static final int ERROR_COMMON_SERVER_UNAVAILABLE_MAX_ACCOUNT = 0x00059648;

    /**
     * The server is unchecked during the MAC address registration.
     * ERRNO:366153
     */
    public static final int ERROR_COMMON_SERVER_UNAVALIABLE_KMS_ACCESS = 0x00059649;

    /**
     * The server is unchecked during the MAC address registration.
     * ERRNO:366154
     */
    public static final int ERROR_COMMON_SERVER_UNAVALIABLE_DATABASE = 0x0005964A;

    /**
     * The server is unchecked during the MAC address registration.
     * ERRNO:366155
     */
    public static final int ERROR_COMMON_UNEXPECTED_SERVER_RESPONSE = 0x0005964B;

    /**
     * The server is unchecked during the MAC address registration.
     * ERRNO:366156
     */
    public static final int ERROR_COMMON_SERVER_CONNECTION_FAILURE = 0x0005964C;

    /**
     * The server is unchecked during the MAC address registration.
     * ERRNO:366157
     */
    public static final int ERROR_COMMON_NETWORK_CONNECTION_FAILURE = 0x0005964D;

    /**
     * If my mac address exists in Terminal ID. ERRNO:366221
     */
    public static final int ERROR_GETNUMBER_SERVER_UNAVAILABLE_MAX_TERMINAL_ID = 0x0005968D;

    /**
     * An invalid registration ID is received. ERRNO:366263
     */
    public static final int ERROR_COMMON_INVALID_REGISTRATION_ID = 0x000596B7;

    /**
     * The original terminal ID has ended up with the invalid one.
     */
    public static final int ERROR_COMMON_INVALID_TERMINAL_NUMBER = 0x000596BA;

    /**
     * If the hash for new terminal Id exists on SR.
     */
    public static final int ERROR_REGISTERNEW_ALERADY_EXIST_TERMINAL_NUMBER = 0x000596BB;

    /**
     * The SS certificate license is not available or invalid.
     */
    public static final int ERROR_COMMON_UNAVARABLE_LICENSE = 0x000596BC;

    /**
     * All the SIP accounts are allocated and no more SIP account is
     * permittable.
     */
    public static final int ERROR_COMMON_SERVER_UNAVALIABLE_SIP_ACCESS = 0x000596BD;

    /**
     * The CAPTCHA URL acquisition is failure.
     */
    public static final int ERROR_GETCAPTCHA_UNEXPECTED_SERVER_RESPONSE = 0x0000903A;

    /**
     * The CAPTCHA URL acquisition is failure.
     */
    public static final int ERROR_GETCAPTCHA_SERVER_CONNECTION_FAILURE = 0x00009039;

    /**
     * The CAPTCHA URL acquisition is failure.
     */
    public static final int ERROR_GETCAPTCHA_NETWORK_CONNECTION_FAILURE = 0x00009038;

    /**
     * The CAPTCHA URL is invalid.
     */
    public static final int ERROR_DISPLAYCAPTCHA_INVALID_CAPTCHA_URL = 0x00009423;

    /**
     * The CAPTCHA display is failure.
     */
    public static final int ERROR_DISPLAYCAPTCHA_NETWORK_CONNECTION_FAILURE = 0x00009424;

    /**
     * The CAPTCHA display is failure.
     */
    public static final int ERROR_DISPLAYCAPTCHA_SERVER_CONNECTION_FAILURE = 0x00009425;

    /**
     * The CAPTCHA display is failure.
     */
    public static final int ERROR_DISPLAYCAPTCHA_UNEXPECTED_SERVER_RESPONSE = 0x00009426;

    /**
     * CAPTCHA's value is too short.
     */
    public static final int ERROR_LOGIN_SHORT_CAPTCHA = 0x00009056;

    /**
     * The entered CAPTCHA is invalid.
     */
    public static final int ERROR_LOGIN_INVALID_CAPTCHA = 0x00009057;

    /**
     * An older version of the UI programs is still used.
     */
    public static final int ERROR_LOGIN_NOT_SUPPORT = 0x00009060;

    /**
     * The system information acquisition is failure.
     */
    public static final int ERROR_CANNOT_GET_SYSTEM_INFO = 0x00009061;

    /**
     * No available MAC address.
     */
    public static final int ERROR_COMMON_NO_MAC_ADDRESS = 0x00008FE8;

    /**
     * The invalid activation key
     */
    public static final int ERROR_RELEASE_INVALID_REGISTRATION_KEY = 0x00008FE9;

    /**
     * No corresonding terminal number can be found.
     */
    public static final int ERROR_RELEASE_NO_TERMINAL_NUMBER = 0x00008FEA;

    /**
     * No valid activation key or terminal number.
     */
    public static final int ERROR_RELEASE_NO_ACTIVATION_KEY_NO_MOBILEHDCOM = 0x00008FEB;

    /**
     * A free registration has already been made.
     */
    public static final int ERROR_EXTENDCONFIRMSERVICE_REGISTERD_FREE_ALREADY = 0x00008F84;

    /**
     * The maximum time has been reached from the first registration to the free
     * contract.
     */
    public static final int ERROR_EXTENDCONFIRMSERVICE_CONFIRM_LIFE_TIME = 0x00008F85;

    /**
     * No MAC address not yet registered in MOBILEHDCOM 367100.
     */
    public static final int ERROR_EXTENDTIME_NO_MAC_ADDRESS_MOBILEHDCOM = 0x000599FC;

    /**
     * No available Free License.
     */
    public static final int ERROR_EXTENDTIME_FREE_LICENSE_USED = 0x000599FD;

    /**
     * over liftime
     */
    public static final int ERROR_EXTENDTIME_OVER_LIFE_TIME = 0x000599FE;

    /**
     * The abstract class for converting error code to resource Id.
     */
    static abstract class ResourceId {
        /**
         * Maps each application error code to a string resource id. It is filled once in the
         * static initializer, and the shown code only reads it afterwards.
         */
        private static SparseIntArray sValues;
        static {
            // SparseIntArray keeps its keys sorted and stores int keys without boxing. append is
            // fastest when the key is larger than any key already present. Several keys here are
            // smaller than an earlier one, and those fall back to a sorted insert, so the order of
            // these calls does not change lookups.
            sValues = new SparseIntArray();
            // This maps to the same string that fromCode returns for unmapped codes, so an
            // explicit INTERNAL_ERROR and an unknown code show the same message.
            sValues.append(INTERNAL_ERROR, R.string.err_internal_error);
            // The media stream timeout has its own string, separate from the generic internal
            // error.
            sValues.append(INTERNAL_ERROR_MEDIASTREAM_TIMEOUT, R.string.err_internal_error_mediastream_timeout);
            // This is a different message from ERROR_COMMON_SERVER_CONNECTION_FAILURE, which uses
            // err_server_connection_failure.
            sValues.append(ERROR_SERVER_CONNECTION_FAILURE_QUIT,R.string.err_server_connection_failure_quit);
            // History-full and address-book-full share err_full_contact, so the shown message
            // cannot tell the two conditions apart.
            sValues.append(ERROR_HISTORY_FULL_CONTACT,
                    R.string.err_full_contact);
            sValues.append(ERROR_ADDRESS_FULL_CONTACT,
                    R.string.err_full_contact);
            // New and edited terminal numbers that are too short share
            // msg_terminal_id_should_seven_digits.
            sValues.append(ERROR_ADDRESS_NEW_TERMINAL_NUMBER_TOO_SHORT,
                    R.string.msg_terminal_id_should_seven_digits);
            sValues.append(ERROR_ADDRESS_PLEASE_ENTER_NAME_FOR_SITE,
                    R.string.msg_please_enter_name_for_site);

            sValues.append(ERROR_ADDRESS_EDIT_TERMINAL_NUMBER_TOO_SHORT,
                    R.string.msg_terminal_id_should_seven_digits);
            sValues.append(ERROR_ADDRESS_NO_CONTACT,
                    R.string.err_no_contact);
            sValues.append(ERROR_ADDRESS_INVALID_CONTACT_FORMAT,
                    R.string.err_invalid_contact_format);
            sValues.append(ERROR_ADDRESS_DELETE_CONTACT_FAILURE,
                    R.string.err_delete_contact_failure);
            // Export access failures and export write failures share one message.
            sValues.append(ERROR_ADDRESS_EXPORT_ACCESS_FAILURE,
                    R.string.err_access_contact_failure);
            sValues.append(ERROR_ADDRESS_EXPORT_WRITE_FAILURE,
                    R.string.err_access_contact_failure);
            sValues.append(ERROR_SERVICE_EXPIRE,
                    R.string.err_service_expire);
            // The service-out condition has its own string, separate from ERROR_SERVICE_EXPIRE.
            sValues.append(ERROR_SERVICE_OUT, R.string.err_service_out);
            // This shares err_network_connection_failure with
            // ERROR_COMMON_NETWORK_CONNECTION_FAILURE.
            sValues.append(ERROR_OUTGOING_NETWORK_CONNECTION_FAILURE,
                    R.string.err_network_connection_failure);
            // Several codes resolve to err_connection_failure: this one, the next four,
            // ERROR_ENV_INCOMPATIBLE_IN_SIDE, ERROR_NO_RESPONSE_WHEN_INVITE,
            // ERROR_UNREGISTERED_IN_SIDE and ERROR_CONNECTION_FAILURE. Once only the resource id
            // is kept, the exact code cannot be recovered.
            sValues.append(ERROR_OUTGOING_UNREGISTERED,
                    R.string.err_connection_failure);
            sValues.append(ERROR_ENV_INCOMPATIBLE_OUT_SIDE,
                    R.string.err_connection_failure);
            sValues.append(ERROR_SIP_AUTH_FAILURE,
                    R.string.err_connection_failure);
            sValues.append(ERROR_NO_SIP_RESPONSE,
                    R.string.err_connection_failure);
            sValues.append(ERROR_SIP_ERROR_RESPONSE,
                    R.string.err_connection_failure);
            // Unlike the registration failures above, this one resolves to err_outgoing_failure.
            sValues.append(ERROR_UNREGISTERED_SERVICE,
                    R.string.err_outgoing_failure);
            // A loopback call asks the user to confirm the outgoing address rather than reporting
            // a connection failure.
            sValues.append(ERROR_OUTGOING_LOOPBACK,
                    R.string.err_confirm_outgoing_address);

            sValues.append(ERROR_ENV_INCOMPATIBLE_IN_SIDE,
                    R.string.err_connection_failure);

            sValues.append(ERROR_NO_RESPONSE_WHEN_INVITE,
                    R.string.err_connection_failure);

            sValues.append(ERROR_UNREGISTERED_IN_SIDE,
                    R.string.err_connection_failure);

            // All three not-supported codes share err_not_supported.
            sValues.append(ERROR_NOT_SUPPORT_NO_HDCOM,
                    R.string.err_not_supported);
            sValues.append(ERROR_NOT_SUPPORT_VERSION,
                    R.string.err_not_supported);
            sValues.append(ERROR_NOT_SUPPORT_CODEC,
                    R.string.err_not_supported);
            // The encryption-on and encryption-off mismatches share one configuration message. A
            // key mismatch has its own string.
            sValues.append(ERROR_MISMATCH_ENCRYPTION_OUTSIDE_OFF,
                    R.string.err_mismatch_encryption_configuration);
            sValues.append(ERROR_MISMATCH_ENCRYPTION_OUTSIDE_ON,
                    R.string.err_mismatch_encryption_configuration);
            sValues.append(ERROR_MISMATCH_ENCRYPTION_KEY,
                    R.string.err_mismatch_encryption_key);

            sValues.append(ERROR_CONNECTION_FAILURE,
                    R.string.err_connection_failure);
            // Busy and declined each have their own string.
            sValues.append(ERROR_BUSY, R.string.err_busy);
            sValues.append(ERROR_DECLINED,
                    R.string.err_declined);
            // msg_disconnect is used for the talking, outgoing-own and incoming-own disconnects.
            // msg_disconnected is used for the remaining disconnect and timeout cases. The
            // exception is ERROR_INCALL_TIME_OUT, which uses err_no_response.
            sValues.append(ERROR_TALKING_DISCONNECT,
                    R.string.msg_disconnect);
            sValues.append(ERROR_TALKING_DISCONNECTED,
                    R.string.msg_disconnected);
            sValues.append(ERROR_OUTGOING_DISCONNECT_OWN,
                    R.string.msg_disconnect);
            sValues.append(ERROR_INCOMING_DISCONNECT_OWN,
                    R.string.msg_disconnect);
            sValues.append(ERROR_INCOMING_DISCONNECT_OUTSIDE,
                    R.string.msg_disconnected);

            sValues.append(ERROR_SESSION_TIME_OUT,
                    R.string.msg_disconnected);
            sValues.append(ERROR_INCALL_TIME_OUT,
                    R.string.err_no_response);
            sValues.append(ERROR_INCOMINGCALL_TIME_OUT,
                    R.string.msg_disconnected);

            sValues.append(ERROR_ABORT_REQUEST_FROM_MEDIA_CONTROLLER,
                    R.string.msg_disconnected);
            // A too-short encryption key asks the user to confirm the key. It does not share the
            // mismatch messages above.
            sValues.append(ERROR_ENCRYPTION_KEY_TOO_SHORT,
                    R.string.err_confirm_encryption_key);

            sValues.append(ERROR_CONFIRMSERVICE_REGISTERED_FREE_ALREADY,
                    R.string.err_registered_free_already);
            sValues.append(ERROR_EXTENDCONFIRMSERVICE_CONFIRM_LIFE_TIME,
                    R.string.err_confirm_lifetime);
            // err_unexpected_server_response is the shared message for this code and for many
            // server-side codes below.
            sValues.append(ERROR_RELEASE_INVALID_REGISTRATION_KEY,
                    R.string.err_unexpected_server_response);
            // Three conditions show err_cancelled_contract: a release with no terminal number, no
            // MAC address, and ERROR_EXTENDTIME_NO_MAC_ADDRESS_MOBILEHDCOM.
            sValues.append(ERROR_RELEASE_NO_TERMINAL_NUMBER,
                    R.string.err_cancelled_contract);
            sValues.append(ERROR_COMMON_NO_MAC_ADDRESS,
                    R.string.err_cancelled_contract);
            // The three CAPTCHA acquisition failures reuse the same retry messages as the matching
            // CAPTCHA display failures further down.
            sValues.append(ERROR_GETCAPTCHA_NETWORK_CONNECTION_FAILURE,
                    R.string.err_confirm_retry_in_network_connection_failure);
            sValues.append(ERROR_GETCAPTCHA_SERVER_CONNECTION_FAILURE,
                    R.string.err_confirm_retry_in_server_unavailable);
            sValues.append(ERROR_GETCAPTCHA_UNEXPECTED_SERVER_RESPONSE,
                    R.string.err_confirm_retry_in_receiving_unexpected_server_response);

            // Too-short and invalid CAPTCHA input share err_invalid_input.
            sValues.append(ERROR_LOGIN_SHORT_CAPTCHA,
                    R.string.err_invalid_input);
            sValues.append(ERROR_LOGIN_INVALID_CAPTCHA,
                    R.string.err_invalid_input);

            // A login rejected as unsupported shows the compatibility message.
            sValues.append(ERROR_LOGIN_NOT_SUPPORT,
                    R.string.err_not_compatible);
            sValues.append(ERROR_CANNOT_GET_SYSTEM_INFO,
                    R.string.err_cannot_get_system_info);
            // An invalid CAPTCHA URL is shown the same way as an unexpected server response during
            // CAPTCHA display.
            sValues.append(
                    ERROR_DISPLAYCAPTCHA_INVALID_CAPTCHA_URL,
                    R.string.err_confirm_retry_in_receiving_unexpected_server_response);
            sValues.append(
                    ERROR_DISPLAYCAPTCHA_NETWORK_CONNECTION_FAILURE,
                    R.string.err_confirm_retry_in_network_connection_failure);
            sValues.append(
                    ERROR_DISPLAYCAPTCHA_SERVER_CONNECTION_FAILURE,
                    R.string.err_confirm_retry_in_server_unavailable);
            sValues.append(
                    ERROR_DISPLAYCAPTCHA_UNEXPECTED_SERVER_RESPONSE,
                    R.string.err_confirm_retry_in_receiving_unexpected_server_response);
            // Short and invalid registration ids share err_invalid_registration_id.
            sValues.append(ERROR_CONFIRMSERVICE_SHORT_REGISTRATION_ID,
                    R.string.err_invalid_registration_id);
            sValues.append(ERROR_CONFIRMSERVICE_INVALID_REGISTRATION_ID,
                    R.string.err_invalid_registration_id);
            sValues.append(ERROR_EXTENDCONFIRMSERVICE_REGISTERD_FREE_ALREADY,
                    R.string.err_registered_free_already);
            sValues.append(ERROR_CONFIRMSERVICE_REGISTERD_NON_FREE_ALREADY,
                    R.string.err_registered_non_free_already);
            sValues.append(ERROR_CONFIRMSERVICE_CONFIRM_LIFE_TIME,
                    R.string.err_confirm_lifetime);
            // An interrupted connection has its own string, separate from the server and network
            // connection failures.
            sValues.append(ERROR_COMMON_INTERRUPTED_CONNECTION,
                    R.string.err_interrupted_connection);
            sValues.append(ERROR_COMMON_INVALID_MAC_ADDRESS,
                    R.string.err_unexpected_server_response);
            // Five codes resolve to err_server_unavailable: max account, KMS access, database, max
            // terminal ID and SIP access.
            sValues.append(ERROR_COMMON_SERVER_UNAVAILABLE_MAX_ACCOUNT,
                    R.string.err_server_unavailable);
            sValues.append(ERROR_COMMON_SERVER_UNAVALIABLE_KMS_ACCESS,
                    R.string.err_server_unavailable);
            sValues.append(ERROR_COMMON_SERVER_UNAVALIABLE_DATABASE,
                    R.string.err_server_unavailable);
            sValues.append(ERROR_COMMON_UNEXPECTED_SERVER_RESPONSE,
                    R.string.err_unexpected_server_response);
            // Server connection failure and network connection failure keep separate strings.
            sValues.append(ERROR_COMMON_SERVER_CONNECTION_FAILURE,
                    R.string.err_server_connection_failure);
            sValues.append(ERROR_COMMON_NETWORK_CONNECTION_FAILURE,
                    R.string.err_network_connection_failure);
            sValues.append(ERROR_GETNUMBER_SERVER_UNAVAILABLE_MAX_TERMINAL_ID,
                    R.string.err_server_unavailable);
            sValues.append(ERROR_COMMON_INVALID_REGISTRATION_ID,
                    R.string.err_unexpected_server_response);
            sValues.append(ERROR_COMMON_ALREADY_EXIST_MAC_ADDRESS,
                    R.string.err_unexpected_server_response);
            sValues.append(ERROR_COMMON_INVALID_TERMINAL_NUMBER,
                    R.string.err_unexpected_server_response);
            // A license problem has its own string rather than the generic server messages.
            sValues.append(ERROR_COMMON_UNAVARABLE_LICENSE,
                    R.string.err_unavailable_license);
            sValues.append(ERROR_COMMON_SERVER_UNAVALIABLE_SIP_ACCESS,
                    R.string.err_server_unavailable);

            sValues.append(ERROR_REGISTERNEW_ALERADY_EXIST_TERMINAL_NUMBER,
                    R.string.err_unexpected_server_response);
            // Short and invalid reregister terminal numbers share err_invalid_connection_no.
            sValues.append(ERROR_REREGISTER_SHORT_TERMINAL_NUMBER,
                    R.string.err_invalid_connection_no);
            // Reregistering an existing MAC address shows err_registered_non_free_already, the
            // same string as ERROR_CONFIRMSERVICE_REGISTERD_NON_FREE_ALREADY.
            sValues.append(ERROR_REREGISTER_ALREADY_EXIST_MAC_ADDRESS,
                    R.string.err_registered_non_free_already);
            sValues.append(ERROR_REREGISTER_INVALID_TERMINAL_NUMBER,
                    R.string.err_invalid_connection_no);
            sValues.append(ERROR_COMMON_NOT_FOUND_REGISTRATION_KEY,
                    R.string.err_unexpected_server_response);
            sValues.append(ERROR_EXTENDTIME_NO_MAC_ADDRESS_MOBILEHDCOM,
                    R.string.err_cancelled_contract);
            sValues.append(ERROR_EXTENDTIME_FREE_LICENSE_USED,
                    R.string.err_unexpected_server_response);
            sValues.append(ERROR_EXTENDTIME_OVER_LIFE_TIME,
                    R.string.err_unexpected_server_response);

        }

        /**
         * Returns the string resource id for an error code and never returns 0. Some codes have no
         * entry, such as the INFO_DISCONNECT_REASON_* values, ERROR_SIP_INIT_OTHER,
         * ERROR_SIP_INIT_PORT_IN_USE, ERROR_RELEASE_NO_ACTIVATION_KEY_NO_MOBILEHDCOM or any
         * arbitrary value like 0x1234. All of these yield R.string.err_internal_error.
         */
        public static int fromCode(int code) {
            // SparseIntArray.get returns 0 for a missing key. Android resource ids are never 0, so
            // 0 here reliably means the code is not mapped.
            int resId = sValues.get(code);
            if (resId == 0)
                resId = R.string.err_internal_error;
            return resId;

        }

        /**
         * Returns the code stored at position idx. Positions follow ascending code value, not the
         * order of the append calls. Index 0 is INTERNAL_ERROR (0x8214), and the last index is
         * ERROR_EXTENDTIME_OVER_LIFE_TIME (0x599FE). idx must be between 0 and getListCount() - 1.
         */
        public static int getKeyFromIndex(int idx) {
            assert (idx >= 0 && idx <= sValues.size() - 1);
            return sValues.keyAt(idx);
        }

        /**
         * Counts only the codes appended in the static block. Unmapped constants are not included,
         * so iterating from 0 to this count visits mapped codes only.
         */
        public static int getListCount() {
            return sValues.size();
        }
    }
}
