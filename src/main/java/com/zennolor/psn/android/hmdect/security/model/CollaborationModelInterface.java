/*
 * Connects the app to a thermostat cloud web API through OAuth, and caches what that API returns.
 * The flow starts with getUrlForAuthorizationCode for the login page. checkAuthorizationCode
 * captures the code from the redirect, and apiGetAccessTokenFromCode exchanges it for tokens.
 * Every api* method builds a WebAPIData with an operation ID and hands it to
 * SecurityNetworkInterface, then returns at once. Replies come back through analyzeResponse, which
 * routes on that ID, caches account, location and device JSON, and chains follow-up requests. The
 * usual order is token, then account info (its userID is needed for later calls), then locations,
 * devices and device info. The nested FanUtil and ThermostatUtil wrap copies of one device's JSON
 * for screens that show and edit fan mode and setpoints.
 */
package com.zennolor.psn.android.hmdect.security.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.control.thermostat.ThermostatRegistMsgActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.oauth.ThermostatOAuthActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance holds the tokens, the cached responses, the selected device ID and a pending
 * setpoint payload, so every screen reads and changes the same state.
 */
public class CollaborationModelInterface {

	/**
	 * Group tag stamped on every request built here; analyzeResponse ignores any WebAPIData whose
	 * group does not match it.
	 */
	public static final String TAG_HONEYWELL = "Honeywell";

	private static final String HOST_HONEYWELL = "tccna.honeywell.com";
	private static final String HOST_HONEYWELL_SB = "qtccna.honeywell.com";

	private static final String BASE_ADDRESS = "https://" + HOST_HONEYWELL + "/WebAPI/";
	private static final String AUTHORIZATION_ENDPOINT = "https://" + HOST_HONEYWELL + "/Auth/Oauth/Authorize";
	private static final String TOKEN_ENDPOINT = "https://" + HOST_HONEYWELL + "/Auth/Oauth/Token";
	private static final String CLIENT_ID = "YOUR_CLIENT_ID";
	private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

	private static final String BASE_ADDRESS_SB = "https://" + HOST_HONEYWELL_SB + "/sandbox/WebAPI/";
	private static final String AUTHORIZATION_ENDPOINT_SB = "https://" + HOST_HONEYWELL_SB + "/sandbox/Auth/OAuth/Authorize";
	private static final String TOKEN_ENDPOINT_SB = "https://" + HOST_HONEYWELL_SB + "/sandbox/Auth/OAuth/Token";
	private static final String CLIENT_ID_SB = "YOUR_CLIENT_ID";
	private static final String CLIENT_SECRET_SB = "YOUR_CLIENT_SECRET";

	/**
	 * The request methods take every URL from this API_* group. The Basic credential built in the
	 * constructor comes from CLIENT_ID and CLIENT_SECRET, while the authorize URL carries
	 * OAUTH_CLIENT_ID.
	 */
	private static final String API_HOST = "tccna.honeywell.com";
	private static final String API_BASE_ADDRESS = "https://tccna.honeywell.com/WebAPI/";
	private static final String API_AUTHORIZATION_ENDPOINT = "https://" + API_HOST + "/Auth/Oauth/Authorize";
	private static final String API_TOKEN_ENDPOINT = "https://" + API_HOST + "/Auth/Oauth/Token";
	private static final String OAUTH_CLIENT_ID = "YOUR_CLIENT_ID";
	private static final String OAUTH_CLIENT_SECRET = "YOUR_CLIENT_SECRET";
	private static final String OAUTH_REDIRECT_URI = "https://wp.oauth-redirect.example/hauth-production-redirect";
	private static final String OAUTH_REDIRECT_URI_SB = "https://wps.oauth-redirect.example/hauth-sandbox-redirect";
	/**
	 * One value serves as the redirect_uri in the authorize URL and in the code exchange, and as
	 * the prefix checkAuthorizationCode matches, so all three stay consistent.
	 */
	private static final String API_OAUTH_REDIRECT_URI = OAUTH_REDIRECT_URI;

	private static final String API_ACCOUNT_INFO = API_BASE_ADDRESS + "api/accountInfo";
	private static final String API_ACCESS_CONTROL_LIST = API_BASE_ADDRESS + "api/accessControlList";
	private static final String API_LOCATIONS = API_BASE_ADDRESS + "api/locations";
	private static final String API_DEVICE_LIST = API_BASE_ADDRESS + "api/devices";
	/**
	 * Templates with %d are filled by String.format(Locale.US, ...), so the ID is written in ASCII
	 * digits whatever the device locale is; deviceId 123 gives ".../api/devices/123".
	 */
	private static final String API_DEVICE_INFO = API_BASE_ADDRESS + "api/devices/%d";
	private static final String API_THERMOSTAT_MODE = API_BASE_ADDRESS + "api/devices/%d/thermostat/changeableValues/mode";
	private static final String API_THERMOSTAT_COOL_SETPOINT = API_BASE_ADDRESS + "api/devices/%d/thermostat/changeableValues/coolSetpoint";
	private static final String API_THERMOSTAT_HEAT_SETPOINT = API_BASE_ADDRESS + "api/devices/%d/thermostat/changeableValues/heatSetpoint";
	private static final String API_FAN_CHANGEABLE = API_BASE_ADDRESS + "api/devices/%d/fan/changeableValues";
	private static final String API_THERMOSTAT_CHANGEABLE = API_BASE_ADDRESS + "api/devices/%d/thermostat/changeableValues";

	// param
	public static final String NAME_GRANT_TYPE = "grant_type";
	/**
	 * Used as the grant_type value in the code exchange, not as a parameter name.
	 */
	public static final String NAME_AUTHORIZATION_CODE = "authorization_code";
	public static final String NAME_CODE = "code";
	public static final String NAME_CLIENT_ID = "client_id";
	public static final String NAME_REDIRECT_URI = "redirect_uri";
	public static final String NAME_REFRESH_TOKEN = "refresh_token";
	public static final String NAME_RESPONSE_TYPE = "response_type";
	public static final String NAME_SCOPE = "scope";
	public static final String NAME_OAUTH_TYPE = "oauth_type";
	public static final String NAME_USER_ID = "userId";
	public static final String NAME_LOCATION_ID = "locationId";
	public static final String NAME_TOKEN_TYPE = "token_type";
	public static final String NAME_EXPIRES_IN = "expires_in";
	public static final String NAME_ACCESS_TOKEN = "access_token";
	/**
	 * Prefix of the Authorization header on ordinary API calls, followed by a space and the access
	 * token.
	 */
	public static final String NAME_BEARER = "Bearer";
	/**
	 * Serves twice: as the HTTP auth scheme on token requests and as the scope value in the
	 * authorize URL.
	 */
	public static final String NAME_BASIC = "Basic";
	public static final String NAME_ALL_DATA = "allData";
	public static final String NAME_DEVICES = "devices";
	public static final String NAME_NOT_AVAILABLE = "NotAvailable";
	public static final String NAME_MEASURED = "Measured";
	public static final String NAME_CELSIUS = "Celsius";
	/**
	 * NAME_TEMPORARY and NAME_HOLD are not used by the methods in this class; they appear to be
	 * status strings meant for setpoint objects such as those built by makeSetpointObj.
	 */
	public static final String NAME_TEMPORARY = "Temporary";
	public static final String NAME_HOLD = "Hold";
	public static final String NAME_ON = "On";
	public static final String NAME_OFF = "Off";
	public static final String NAME_CIRCULATE = "Circulate";
	public static final String NAME_FOLLOW_SCHEDULE = "FollowSchedule";
	public static final String NAME_URL = "url";
	public static final String NAME_HEAT = "Heat";
	/**
	 * Mode names are compared with equals in sendThermoData but with equalsIgnoreCase in the Util
	 * classes, so the spelling here matters for the former.
	 */
	public static final String NAME_EMHEAT = "EmergencyHeat";
	public static final String NAME_COOL = "Cool";
	public static final String NAME_AUTO = "Auto";
	/**
	 * AutoCool and AutoHeat come from the server; the Util classes fold both into NAME_AUTO for
	 * display, and outgoing requests turn Auto back into AutoCool.
	 */
	public static final String NAME_AUTOHEAT = "AutoHeat";
	public static final String NAME_AUTOCOOL = "AutoCool";
	public static final String NAME_VACATIONHOLD = "VacationHold";
	public static final String NAME_SCHEDULED = "Scheduled";

	// Authorization_Code
	private final String mBasicAuthorization;
	/**
	 * Set by checkAuthorizationCode and cleared by setToken, setTokenFromDB and resetToken, so a
	 * code is exchanged at most once.
	 */
	private String mAuthCode;

	/**
	 * An empty string means "not loaded". getAccessToken and getRefreshToken then fall back to the
	 * stored copy held by SecurityModelInterface.
	 */
	private String mAccessToken = "";
	private String mRefreshToken = "";

	/**
	 * Response caches filled by analyzeResponse. Most start as empty JSON so readers need no null
	 * check, but the device list stays null until a location is chosen or fetched.
	 */
	private JSONObject mResponseAccessToken = new JSONObject();
	private JSONObject mResponseAccountInfo = new JSONObject();
	private JSONArray mResponseLocationList = new JSONArray();
	private JSONObject mResponseLocationInfo = new JSONObject();
	private JSONArray mResponseDeviceList = null;
	private JSONObject mResponseDeviceInfo = new JSONObject();
	/**
	 * Device whose setpoints sendThermoData writes and whose name getCurrentDeviceName looks up;
	 * resetToken sets it back to 0.
	 */
	private int mCurrentDeviceId;


	/**
	 * Holds one of the RESULT_CODE_* values; this class only stores it, and callers set and read
	 * it.
	 */
	private int mAuthResult = RESULT_CODE_NONE;
	/**
	 * Pending setpoint payload and the mode it belongs to, stored by setSendThermoData and sent
	 * and cleared by sendThermoData.
	 */
	private JSONObject mSendThermostatData = new JSONObject();
	/**
	 * Stays null when nothing is pending; sendThermoData then skips the request and only stops the
	 * timer.
	 */
	private String mSendThermostatMode;

	public static final int RESULT_CODE_NONE = -1; // 未認証
	public static final int RESULT_CODE_FAILED = 0; // 認証失敗
	public static final int RESULT_CODE_SUCCESS = 1; // 認証成功
	public static final int RESULT_CODE_CANCEL = 2; // 認証キャンセル

	// response data
	public static final String JSON_KEY_STATUS = "status";
	public static final String JSON_KEY_NEXT_TIME = "nextTime";
	public static final String JSON_KEY_FAN_RUNNING = "fanRunning";
	public static final String JSON_KEY_IS_LOCATION_OWNER = "isLocationOwner";
	public static final String JSON_KEY_USER_ID = "userID";
	public static final String JSON_KEY_USER_NAME = "username";
	public static final String JSON_KEY_LOCATION_ID = "locationID";
	public static final String JSON_KEY_INDOOR_TEMP = "indoorTemperature";
	public static final String JSON_KEY_INDOOR_HUMIDITY = "indoorHumidity";
	public static final String JSON_KEY_DEADBAND = "deadband";
	public static final String JSON_KEY_MIN_HEAT_SETPOINT = "minHeatSetpoint";
	public static final String JSON_KEY_MAX_HEAT_SETPOINT = "maxHeatSetpoint";
	public static final String JSON_KEY_MIN_COOL_SETPOINT = "minCoolSetpoint";
	public static final String JSON_KEY_MAX_COOL_SETPOINT = "maxCoolSetpoint";
	public static final String JSON_KEY_VACATION_HOLDDAYS = "vacationHoldDays";
	public static final String JSON_KEY_SCHEDULE_HEAT_SP = "scheduleHeatSp";
	public static final String JSON_KEY_SCHEDULE_COOL_SP = "scheduleCoolSp";
	public static final String JSON_KEY_INDOOR_TEMP_STATUS = "indoorTemperatureStatus";
	public static final String JSON_KEY_INDOOR_HUMIDITY_STATUS = "indoorHumidityStatus";
	public static final String JSON_KEY_ALLOW_MODE = "allowedModes";
	public static final String JSON_KEY_CHANGEABLE_VALUES = "changeableValues";
	public static final String JSON_KEY_UNITS = "units";
	public static final String JSON_KEY_HEAT_SETPOINT = "heatSetpoint";
	public static final String JSON_KEY_COOL_SETPOINT = "coolSetpoint";
	public static final String JSON_KEY_SCHEDULE_CAPABLE = "scheduleCapable";
	public static final String JSON_KEY_THERMOSTAT = "thermostat";
	public static final String JSON_KEY_FAN = "fan";
	public static final String JSON_KEY_MODE = "mode";
	public static final String JSON_KEY_VALUE = "value";
	/**
	 * Device list entries are keyed "deviceID", while access control list entries use the separate
	 * literal "deviceId" in analyzeResponse.
	 */
	public static final String JSON_KEY_DEVICE_ID = "deviceID";
	public static final String JSON_KEY_NAME = "name";

	// HTTP Response
	public static final int RESPONSE_BAD_REQUEST = 400; // 無効なリクエスト
	public static final int RESPONSE_NOT_FOUND = 404;
	public static final int RESPONSE_OK = 200; // 正常に完了、リストやアカウント情報等
	public static final int RESPONSE_CREATED = 201; // 送信完了
	public static final int RESPONSE_NO_CONTENT = 204; //成功
	public static final int RESPONSE_UNAUTHORIZED = 401; // 無効トークン

	// Operation ID
	public static final int ID_IVALID = -1;
	public static final int ID_GET_ACCESS_TOKEN_FROM_CODE = 1;
	public static final int ID_UPDATE_ACCESS_TOKEN = 2;
	public static final int ID_GET_ACCOUNT_INFO = 3;
	public static final int ID_GET_ACCESS_CONTROL_LIST = 4;
	public static final int ID_PUT_ACCESS_CONTROL_LIST = 5;
	public static final int ID_GET_LOCATION_LIST = 6;
	public static final int ID_GET_DEVICE_LIST = 7;
	public static final int ID_GET_DEVICE_INFO = 8;
	public static final int ID_SET_THERMOSTAT_MODE = 9;
	public static final int ID_SET_THERMOSTAT_COOL_SETPOINT = 10;
	public static final int ID_SET_THERMOSTAT_HEAT_SETPOINT = 11;
	public static final int ID_SET_FAN_MODE = 12;
	public static final int ID_SET_THERMOSTAT_CHANGEABLE = 13;
	public static final int ID_GET_LOCATION_INFO = 14;

	// Singleton
	private static CollaborationModelInterface sInstance;

	private CollaborationModelInterface() {
		String basic = CLIENT_ID + ":" + CLIENT_SECRET;
		// NO_WRAP stops Base64 from adding a line break, which would otherwise end up inside the
		// Authorization header value.
		mBasicAuthorization = Base64.encodeToString(basic.getBytes(), Base64.NO_WRAP);
	}

	/**
	 * Synchronized so two threads calling it at the same time cannot create two instances.
	 */
	public synchronized static CollaborationModelInterface getInstance() {
		if (sInstance == null) {
			sInstance = new CollaborationModelInterface();
		}
		return sInstance;
	}

	/**
	 * Each operation has one expected status code: reads and token calls need 200, writes to a
	 * device need 201, the access-list PUT needs 204, and any other ID (such as
	 * ID_GET_LOCATION_INFO) falls to 200. For example, ID_SET_FAN_MODE answered with 200 counts as
	 * a failure.
	 */
	public static boolean isSuccess(WebAPIData data) {
		int resCode = data.getResponseCode();
		boolean result = true;
		switch (data.getId()) {
		case ID_GET_ACCESS_TOKEN_FROM_CODE:
		case ID_UPDATE_ACCESS_TOKEN:
		case ID_GET_ACCOUNT_INFO:
		case ID_GET_ACCESS_CONTROL_LIST:
		case ID_GET_LOCATION_LIST:
		case ID_GET_DEVICE_LIST:
		case ID_GET_DEVICE_INFO:
			if (resCode != RESPONSE_OK) {
				result = false;
			}
			break;
		case ID_SET_THERMOSTAT_MODE:
		case ID_SET_THERMOSTAT_COOL_SETPOINT:
		case ID_SET_THERMOSTAT_HEAT_SETPOINT:
		case ID_SET_FAN_MODE:
		case ID_SET_THERMOSTAT_CHANGEABLE:
			if (resCode != RESPONSE_CREATED) {
				result = false;
			}
			break;
		case ID_PUT_ACCESS_CONTROL_LIST:
			if (resCode != RESPONSE_NO_CONTENT) {
				result = false;
			}
			break;
		default:
			if (resCode != RESPONSE_OK) {
				result = false;
			}
			break;
		}
		return result;
	}

	/**
	 * Never returns null: it gives the "thermostat" object of the cached device info, or a new
	 * empty object when that key is missing.
	 */
	public JSONObject getDataThermostat() {
		JSONObject result = null;
		JSONObject jobj = getDataDeviceInfo();
		if (jobj != null) {
			result = jobj.optJSONObject(CollaborationModelInterface.JSON_KEY_THERMOSTAT);
		}
		if (result == null) {
			result = new JSONObject();
		}
		return result;
	}

	/**
	 * Same fallback as getDataThermostat, but for the "fan" sub-object.
	 */
	public JSONObject getDataFan() {
		JSONObject result = null;
		JSONObject jobj = getDataDeviceInfo();
		if (jobj != null) {
			result = jobj.optJSONObject(CollaborationModelInterface.JSON_KEY_FAN);
		}
		if (result == null) {
			result = new JSONObject();
		}
		return result;
	}

	/**
	 * Holds whatever was stored last, either a parsed ID_GET_DEVICE_INFO reply or an entry chosen
	 * by getDataDeviceInfo(int).
	 */
	public JSONObject getDataDeviceInfo() {
		return mResponseDeviceInfo;
	}

	/**
	 * Searches the cached device list by deviceID. A match becomes the new cached device info, so
	 * later getDataThermostat and getDataFan calls read that entry. With no list or no match it
	 * returns null and leaves the cache unchanged. optInt defaults to 0, so an entry without an ID
	 * matches deviceId 0.
	 */
	public JSONObject getDataDeviceInfo(int deviceId) {
		JSONArray jarray = getDataDeviceList();
		if (jarray != null) {
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jobj = jarray.optJSONObject(i);
				if (jobj != null) {
					int id = jobj.optInt(JSON_KEY_DEVICE_ID);
					if (id == deviceId) {
						mResponseDeviceInfo = jobj;
						return mResponseDeviceInfo;
					}
				}
			}
		}
		return null;
	}

	public JSONArray getDataDeviceList() {
		return mResponseDeviceList;
	}

	/**
	 * Chooses a location from the owner-filtered list by locationID, caches it, and takes its
	 * "devices" array as the device list. For example, with [{locationID:5, devices:[...]}],
	 * passing 5 sets the list to that array. With no match both caches stay as they were; if the
	 * location has no "devices" key, the list becomes null.
	 */
	public void setDataDeviceList(int locationId) {
		JSONArray jarray = getDataLocationList();
		if (jarray == null) {
			return;
		}
		for(int i = 0; i < jarray.length(); i++) {
			JSONObject jobj = jarray.optJSONObject(i);
			if (jobj != null) {
				int id = jobj.optInt(JSON_KEY_LOCATION_ID);
				if (id == locationId) {
					mResponseLocationInfo = jobj;
					mResponseDeviceList = mResponseLocationInfo.optJSONArray(NAME_DEVICES);
					return;
				}
			}
		}
	}

	/**
	 * A null list makes getCurrentDeviceName return "" and getDataDeviceInfo(int) return null
	 * until a list is set again.
	 */
	public void clearDataDeviceList() {
		mResponseDeviceList = null;
	}

	public void setCurrentDeviceId(int deviceId) {
		mCurrentDeviceId = deviceId;
	}

	public int getCurrentDeviceId() {
		return mCurrentDeviceId;
	}

	/**
	 * Matches against mCurrentDeviceId, so setCurrentDeviceId and a device list must both be in
	 * place; in every other case the result is an empty string.
	 */
	public String getCurrentDeviceName() {
		JSONArray jarray = getDataDeviceList();
		if (jarray == null) {
			return new String();
		}
		for(int i = 0; i < jarray.length(); i++) {
			JSONObject jobj = jarray.optJSONObject(i);
			if (jobj != null) {
				int id = jobj.optInt(JSON_KEY_DEVICE_ID);
				if (id == getCurrentDeviceId()) {
					return jobj.optString(JSON_KEY_NAME, new String());
				}
			}
		}
		return new String();
	}

	public JSONArray getDataLocationList() {
		return mResponseLocationList;
	}

	public JSONObject getDataLocationInfo() {
		return mResponseLocationInfo;
	}

	/**
	 * Returns a name only when the cached location's ID equals the location ID stored in
	 * SecurityModelInterface, so a stale cache from another location yields "".
	 */
	public String getCurrentLocationName() {
		JSONObject jobj = getDataLocationInfo();
		if (jobj != null) {
			SecurityModelInterface smi = SecurityModelInterface.getInstance();
			int id = jobj.optInt(JSON_KEY_LOCATION_ID);
			if (id == smi.getLocationIdFromH()) {
				return jobj.optString(JSON_KEY_NAME, new String());
			}
		}
		return new String();
	}

	/**
	 * -1 is the "no account yet" marker; it appears before account info arrives and after
	 * resetToken, and enableUserId and the userId-based requests test for it.
	 */
	public int getUserId() {
		return (mResponseAccountInfo != null) ? mResponseAccountInfo.optInt(JSON_KEY_USER_ID, -1) : -1;
	}

	public String getUserName() {
		return (mResponseAccountInfo != null) ? mResponseAccountInfo.optString(JSON_KEY_USER_NAME, new String()) : new String();
	}

	public JSONObject getAccountInfo() {
		return mResponseAccountInfo;
	}


	/**
	 * A new process or a resetToken leaves the field empty, so it reloads from storage. If storage
	 * is empty too, the field stays "" and the load is retried on the next call.
	 */
	private String getRefreshToken() {
		if (mRefreshToken.equals("")) {
			mRefreshToken = loadRefreshToken();
		}
		return mRefreshToken;
	}

	private String getAccessToken() {
		if (mAccessToken.equals("")) {
			mAccessToken = loadAccessToken();
		}
		return mAccessToken;
	}

	/**
	 * Updates only the in-memory tokens; saving them is left to saveTokenToDB. Clearing the code
	 * prevents a second exchange of the same one.
	 */
	private void setToken(String accessToken, String refreshToken) {
		mAccessToken = accessToken;
		mRefreshToken = refreshToken;

		mAuthCode = null;
	}

	/**
	 * Overwrites whatever is in memory with the stored pair, discarding tokens that were set but
	 * never saved.
	 */
	public void setTokenFromDB() {
		mAccessToken = loadAccessToken();
		mRefreshToken = loadRefreshToken();

		mAuthCode = null;
	}

	public void saveTokenToDB() {
		saveAccessToken(mAccessToken);
		saveRefreshToken(mRefreshToken);
	}

	/**
	 * Erases both stored tokens and then every in-memory cache; analyzeResponse calls it when a
	 * refresh is rejected with 400, which leaves the account unlinked.
	 */
	public void clearToken() {
		HmdectLog.d("[Collabo] clearToken");
		saveAccessToken("");
		saveRefreshToken("");
		resetToken();
	}

	/**
	 * Clears memory only, so stored tokens survive and the lazy getters reload them on the next
	 * request. The response caches and the current device are emptied as well.
	 */
	public void resetToken() {
		HmdectLog.d("[Collabo] resetToken");
		mAccessToken = "";
		mRefreshToken = "";

		mAuthCode = null;

		mResponseAccessToken = new JSONObject();
		mResponseAccountInfo = new JSONObject();
		mResponseLocationList = new JSONArray();
		mResponseLocationInfo = new JSONObject();
		mResponseDeviceList = null;
		mResponseDeviceInfo = new JSONObject();
		mCurrentDeviceId = 0;
	}

	// H DB
	private String loadRefreshToken() {
		SecurityModelInterface smi = SecurityModelInterface.getInstance();
		return smi.getRefreshTokenFromH();
	}

	private void saveRefreshToken(String token) {
		SecurityModelInterface smi = SecurityModelInterface.getInstance();
		smi.setRefreshTokenFromH(token);
	}

	private String loadAccessToken() {
		SecurityModelInterface smi = SecurityModelInterface.getInstance();
		return smi.getAccessTokenFromH();
	}

	private void saveAccessToken(String token) {
		SecurityModelInterface smi = SecurityModelInterface.getInstance();
		smi.setAccessTokenFromH(token);
	}

	public boolean enableUserId() {
		return (getUserId() != -1);
	}

	// Oauth
	public boolean enableAuthInfo() {
		return !(getRefreshToken().equals(""));
	}

	/**
	 * Builds an explicit intent to the registration message screen using the application context.
	 * setFlags replaces all flags with CLEAR_TOP, so an existing instance is brought forward and
	 * the activities above it are finished.
	 */
	public Intent createThermostatRegistMsgIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setComponent(new ComponentName(context.getApplicationContext(), ThermostatRegistMsgActivity.class));
		return intent;
	}
	
	/**
	 * Same construction as createThermostatRegistMsgIntent, but it targets the OAuth login screen.
	 */
	public Intent createAuthIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setComponent(new ComponentName(context.getApplicationContext(), ThermostatOAuthActivity.class));
		return intent;
	}

	/**
	 * Builds the authorize URL from client_id, response_type=code, redirect_uri and scope=Basic,
	 * in that order; the page the user signs in on later redirects to API_OAUTH_REDIRECT_URI with
	 * a code query parameter.
	 */
	public String getUrlForAuthorizationCode() {
		StringBuffer sb = new StringBuffer();
		sb.append(API_AUTHORIZATION_ENDPOINT);
		sb.append("?").append(NAME_CLIENT_ID).append("=").append(OAUTH_CLIENT_ID);
		sb.append("&").append(NAME_RESPONSE_TYPE).append("=").append(NAME_CODE);
		sb.append("&").append(NAME_REDIRECT_URI).append("=").append(API_OAUTH_REDIRECT_URI);
		sb.append("&").append(NAME_SCOPE).append("=").append(NAME_BASIC);
		String url = sb.toString();
		HmdectLog.d("[Collabo] getUrlForAuthorizationCode url=" + url);
		return url;
	}

	/**
	 * Returns true whenever the URL starts with the redirect URI, meaning the login flow has
	 * ended, even if no code was given. For example, "...redirect?code=abc" stores "abc" and
	 * returns true, "...redirect?error=x" clears the code and returns true, and any other URL
	 * returns false and leaves the code untouched. Callers then use isEnableAuthorizationCode to
	 * tell success from failure.
	 */
	public boolean checkAuthorizationCode(String url) {
		boolean result = false;
		if (url.startsWith(API_OAUTH_REDIRECT_URI)) {
			String code = Uri.parse(url).getQueryParameter(NAME_CODE);
			HmdectLog.d("[Collabo] checkAuthorizationCode code received=" + (code != null));
			if ((code == null) || code.isEmpty()) {
				mAuthCode = null;
			} else {
				mAuthCode = code;
			}
			result = true;
		}
		return result;
	}

	public boolean isEnableAuthorizationCode() {
		return ((mAuthCode != null) && !mAuthCode.isEmpty());
	}

	/**
	 * Returns a new String holding the code, or null when none is held or it is empty.
	 */
	public String getAuthorizationCode() {
		return (isEnableAuthorizationCode()) ? new String(mAuthCode) : null;
	}


	public int getAuthResult() {
		return mAuthResult;
	}

	public void setAuthResult(int authResult) {
		this.mAuthResult = authResult;
	}


	// APIs
	public boolean apiGetAccessTokenFromCode() {
		boolean result = false;

		HmdectLog.d("[Collabo] apiGetAccessTokenFromCode");

		if (!isEnableAuthorizationCode()) {
			HmdectLog.w("[Collabo] invalid code");
			return result;
		}

		WebAPIData data = new WebAPIData(ID_GET_ACCESS_TOKEN_FROM_CODE, TAG_HONEYWELL, WebAPIData.Method.POST, API_TOKEN_ENDPOINT);
		// The redirect URI is URL-encoded here because it is a form value inside an
		// x-www-form-urlencoded body.
		String redirectUri = URLEncoder.encode(API_OAUTH_REDIRECT_URI);
		StringBuffer sb = new StringBuffer();
		sb.append(NAME_GRANT_TYPE).append("=").append(NAME_AUTHORIZATION_CODE);
		sb.append("&").append(NAME_CODE).append("=").append(mAuthCode);
		sb.append("&").append(NAME_REDIRECT_URI).append("=").append(redirectUri);
		byte[] body;
		try {
			// getBytes(String) declares a checked exception, but UTF-8 is a charset every Java
			// platform must support, so this catch is a formality.
			body = sb.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return result;
		}
		data.setRequestBody(body);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Host", API_HOST);
		headers.put("Authorization", NAME_BASIC + " " + mBasicAuthorization);
		headers.put("Accept", "application/json");
		// Content-Length is the byte count of the encoded body, not its character count.
		headers.put("Content-Length", String.valueOf(body.length));
		headers.put("Content-type", "application/x-www-form-urlencoded");
		data.setRequestHeaders(headers);
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		sni.requestWebAPI(data);
		result = true;
		return result;
	}


	/**
	 * Sends the stored refresh token, with grant_type in both the query and the form body. A 400
	 * reply makes analyzeResponse clear all tokens, while success replaces and saves both tokens.
	 */
	public boolean apiUpdateAccessToken() {
		boolean result = false;
		HmdectLog.d("[Collabo] apiUpdateAccessToken");
		String token = getRefreshToken();
		if (token.equals("")) {
			HmdectLog.w("[Collabo] invalid refreshToken");
			return result;
		}
		WebAPIData data = new WebAPIData(ID_UPDATE_ACCESS_TOKEN, TAG_HONEYWELL, WebAPIData.Method.POST);
		StringBuffer sb = new StringBuffer();
		sb.append(API_TOKEN_ENDPOINT);
		sb.append("?").append(NAME_GRANT_TYPE).append("=").append(NAME_REFRESH_TOKEN);
		data.setRequestUrl(sb.toString());
		StringBuffer bodyBuilder = new StringBuffer();
		bodyBuilder.append(NAME_GRANT_TYPE).append("=").append(NAME_REFRESH_TOKEN);
		bodyBuilder.append("&").append(NAME_REFRESH_TOKEN).append("=").append(token);
		byte[] body;
		try {
			body = bodyBuilder.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return result;
		}
		data.setRequestBody(body);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Host", API_HOST);
		headers.put("Authorization", NAME_BASIC + " " + mBasicAuthorization);
		headers.put("Accept", "application/json");
		headers.put("Content-Length", String.valueOf(body.length));
		headers.put("Content-type", "application/x-www-form-urlencoded");
		data.setRequestHeaders(headers);
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		sni.requestWebAPI(data);
		result = true;
		return result;
	}

	/**
	 * Any call that needs a user ID depends on this reply, because analyzeResponse stores it in
	 * mResponseAccountInfo.
	 */
	public boolean apiGetAccountInfo() {
		HmdectLog.d("[Collabo] apiGetAccountInfo");
		boolean result = false;
		String token = getAccessToken();
		if (token.equals("")) {
			HmdectLog.w("[Collabo] invalid accessToken");
			return result;
		}
		WebAPIData data = new WebAPIData(ID_GET_ACCOUNT_INFO, TAG_HONEYWELL, WebAPIData.Method.GET, API_ACCOUNT_INFO);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", NAME_BEARER + " " + token);
		headers.put("Accept", "application/json");
		data.setRequestHeaders(headers);
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		sni.requestWebAPI(data);
		result = true;
		return result;
	}

	/**
	 * Needs both an access token and the userID from account info; otherwise it returns false and
	 * sends nothing. The reply may trigger apiPutAccessControlList.
	 */
	public boolean apiGetAccessControlList() {
		HmdectLog.d("[Collabo] apiGetAccessControlList");
		boolean result = false;
		String token = getAccessToken();
		if (token.equals("")) {
			HmdectLog.w("[Collabo] invalid accessToken");
			return result;
		}
		int userId = getUserId();
		if (userId == -1) {
			HmdectLog.w("[Collabo] invalid userId");
			return result;
		}
		WebAPIData data = new WebAPIData(ID_GET_ACCESS_CONTROL_LIST, TAG_HONEYWELL, WebAPIData.Method.GET);
		StringBuffer sb = new StringBuffer();
		sb.append(API_ACCESS_CONTROL_LIST);
		sb.append("?").append(NAME_USER_ID).append("=").append(userId);
		data.setRequestUrl(sb.toString());
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", NAME_BEARER + " " + token);
		headers.put("Accept", "application/json");
		data.setRequestHeaders(headers);
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		sni.requestWebAPI(data);
		result = true;
		return result;
	}

	/**
	 * Sends the given array as JSON with PUT; isSuccess expects 204 for this operation.
	 */
	public boolean apiPutAccessControlList(JSONArray jarray) {
		HmdectLog.d("[Collabo] apiPutAccessControlList");
		boolean result = false;
		String token = getAccessToken();
		if (token.equals("")) {
			HmdectLog.w("[Collabo] invalid accessToken");
			return result;
		}
		int userId = getUserId();
		if (userId == -1) {
			HmdectLog.w("[Collabo] invalid userId");
			return result;
		}
		WebAPIData data = new WebAPIData(ID_PUT_ACCESS_CONTROL_LIST, TAG_HONEYWELL, WebAPIData.Method.PUT);
		StringBuffer sb = new StringBuffer();
		sb.append(API_ACCESS_CONTROL_LIST);
		sb.append("?").append(NAME_USER_ID).append("=").append(userId);
		data.setRequestUrl(sb.toString());
		byte[] body;
		try {
			body = jarray.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return result;
		}
		data.setRequestBody(body);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", NAME_BEARER + " " + token);
		headers.put("Accept", "application/json");
		headers.put("Content-Length", String.valueOf(body.length));
		headers.put("Content-type", "application/json");
		data.setRequestHeaders(headers);
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		sni.requestWebAPI(data);
		result = true;
		return result;
	}

	/**
	 * When no user ID is known yet, it fires apiGetAccountInfo and returns false, so the caller
	 * must request the list again after that reply is handled. allData=true asks for nested device
	 * data, which setDataDeviceList later reads.
	 */
	public boolean apiGetLocationList() {
		HmdectLog.d("[Collabo] apiGetLocations");
		boolean result = false;
		String token = getAccessToken();
		if (token.equals("")) {
			HmdectLog.w("[Collabo] invalid accessToken");
			return result;
		}
		int userId = getUserId();
		if (userId == -1) {
			HmdectLog.w("[Collabo] invalid userId");
			apiGetAccountInfo();
			return result;
		}
		WebAPIData data = new WebAPIData(ID_GET_LOCATION_LIST, TAG_HONEYWELL, WebAPIData.Method.GET);
		StringBuffer sb = new StringBuffer();
		sb.append(API_LOCATIONS);
		sb.append("?").append(NAME_USER_ID).append("=").append(userId);
		sb.append("&").append(NAME_ALL_DATA).append("=").append("true");
		data.setRequestUrl(sb.toString());
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", NAME_BEARER + " " + token);
		headers.put("Accept", "application/json");
		data.setRequestHeaders(headers);
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		sni.requestWebAPI(data);
		result = true;
		return result;
	}

	/**
	 * Uses the location ID stored in SecurityModelInterface, where 0 means none is chosen. The
	 * reply is parsed as a single object whose "devices" array becomes the device list.
	 */
	public boolean apiGetLocationInfo() {
		HmdectLog.d("[Collabo] apiGetLocationInfo");
		boolean result = false;
		String token = getAccessToken();
		if (token.equals("")) {
			HmdectLog.w("[Collabo] invalid accessToken");
			return result;
		}
		SecurityModelInterface smi = SecurityModelInterface.getInstance();
		int locationId = smi.getLocationIdFromH();
		if (locationId == 0) {
			HmdectLog.w("[Collabo] locationId=0");
			return result;
		}
		WebAPIData data = new WebAPIData(ID_GET_LOCATION_INFO, TAG_HONEYWELL, WebAPIData.Method.GET);
		StringBuffer sb = new StringBuffer();
		sb.append(API_LOCATIONS);
		sb.append("?").append(NAME_LOCATION_ID).append("=").append(locationId);
		sb.append("&").append(NAME_ALL_DATA).append("=").append("true");
		data.setRequestUrl(sb.toString());
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", NAME_BEARER + " " + token);
		headers.put("Accept", "application/json");
		data.setRequestHeaders(headers);
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		sni.requestWebAPI(data);
		result = true;
		return result;
	}

	/**
	 * Unlike the location calls, it needs no user ID; the reply replaces the whole cached device
	 * list.
	 */
	public boolean apiGetDeviceList(int locationId) {
		HmdectLog.d("[Collabo] apiGetDeviceList locationId=" + locationId);
		boolean result = false;
		String token = getAccessToken();
		if (token.equals("")) {
			HmdectLog.w("[Collabo] invalid accessToken");
			return result;
		}
		WebAPIData data = new WebAPIData(ID_GET_DEVICE_LIST, TAG_HONEYWELL, WebAPIData.Method.GET);
		StringBuffer sb = new StringBuffer();
		sb.append(API_DEVICE_LIST);
		sb.append("?").append(NAME_LOCATION_ID).append("=").append(locationId);
		sb.append("&").append(NAME_ALL_DATA).append("=").append("true");
		data.setRequestUrl(sb.toString());
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", NAME_BEARER + " " + token);
		headers.put("Accept", "application/json");
		data.setRequestHeaders(headers);
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		sni.requestWebAPI(data);
		result = true;
		return result;
	}

	/**
	 * The reply replaces mResponseDeviceInfo, which getDataThermostat and getDataFan read.
	 */
	public boolean apiGetDeviceInfo(int deviceId) {
		HmdectLog.d("[Collabo] apiGetDeviceInfo deviceId=" + deviceId);
		boolean result = false;
		String token = getAccessToken();
		if (token.equals("")) {
			HmdectLog.w("[Collabo] invalid accessToken");
			return result;
		}
		WebAPIData data = new WebAPIData(ID_GET_DEVICE_INFO, TAG_HONEYWELL, WebAPIData.Method.GET);
		StringBuffer sb = new StringBuffer();
		sb.append(String.format(Locale.US, API_DEVICE_INFO, deviceId));
		sb.append("?").append(NAME_ALL_DATA).append("=").append("true");
		data.setRequestUrl(sb.toString());
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", NAME_BEARER + " " + token);
		headers.put("Accept", "application/json");
		data.setRequestHeaders(headers);
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		sni.requestWebAPI(data);
		result = true;
		return result;
	}

	/**
	 * The body is a bare JSON string, not an object. Auto (any case) is sent as AutoCool, and
	 * quotes are added if missing, so "auto" becomes "\"AutoCool\"", 10 bytes, while "Heat"
	 * becomes "\"Heat\"", 6 bytes.
	 */
	public boolean apiSetThermostatMode(int deviceId, String mode) {
		HmdectLog.d("[Collabo] apiSetThermostatMode deviceId=" + deviceId + " mode=" + mode);
		boolean result = false;
		String token = getAccessToken();
		if (token.equals("")) {
			HmdectLog.w("[Collabo] invalid accessToken");
			return result;
		}
		if (mode.equalsIgnoreCase(CollaborationModelInterface.NAME_AUTO)) {
			mode = CollaborationModelInterface.NAME_AUTOCOOL;
		}
		if (!mode.startsWith("\"")){
			mode = "\"" + mode;
		}
		if (!mode.endsWith("\"")){
			mode += "\"";
		}
		WebAPIData data = new WebAPIData(ID_SET_THERMOSTAT_MODE, TAG_HONEYWELL, WebAPIData.Method.PUT);
		StringBuffer sb = new StringBuffer();
		sb.append(String.format(Locale.US, API_THERMOSTAT_MODE, deviceId));
		data.setRequestUrl(sb.toString());
		byte[] body;
		try {
			body = mode.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return result;
		}
		data.setRequestBody(body);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", NAME_BEARER + " " + token);
		headers.put("Accept", "application/json");
		headers.put("Content-Length", String.valueOf(body.length));
		headers.put("Content-type", "application/json");
		data.setRequestHeaders(headers);
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		sni.requestWebAPI(data);
		result = true;
		return result;
	}

	/**
	 * The caller's object is sent exactly as given; setpoint objects built by
	 * ThermostatUtil.makeSetpointObj have this shape. isSuccess expects 201.
	 */
	public boolean apiSetThermostatCoolSetpoint(int deviceId, JSONObject setpoint) {
		HmdectLog.d("[Collabo] apiSetThermostatCoolSetpoint deviceId=" + deviceId + " setpoint=" + setpoint);
		boolean result = false;
		String token = getAccessToken();
		if (token.equals("")) {
			HmdectLog.w("[Collabo] invalid accessToken");
			return result;
		}
		WebAPIData data = new WebAPIData(ID_SET_THERMOSTAT_COOL_SETPOINT, TAG_HONEYWELL, WebAPIData.Method.PUT);
		StringBuffer sb = new StringBuffer();
		sb.append(String.format(Locale.US, API_THERMOSTAT_COOL_SETPOINT, deviceId));
		data.setRequestUrl(sb.toString());
		byte[] body;
		try {
			body = setpoint.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return result;
		}
		data.setRequestBody(body);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", NAME_BEARER + " " + token);
		headers.put("Accept", "application/json");
		headers.put("Content-Length", String.valueOf(body.length));
		headers.put("Content-type", "application/json");
		data.setRequestHeaders(headers);
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		sni.requestWebAPI(data);
		result = true;
		return result;
	}

	/**
	 * Mirrors apiSetThermostatCoolSetpoint but writes the heat setpoint endpoint.
	 */
	public boolean apiSetThermostatHeatSetpoint(int deviceId, JSONObject setpoint) {
		HmdectLog.d("[Collabo] apiSetThermostatHeatSetpoint deviceId=" + deviceId + " setpoint=" + setpoint);
		boolean result = false;
		String token = getAccessToken();
		if (token.equals("")) {
			HmdectLog.w("[Collabo] invalid accessToken");
			return result;
		}
		WebAPIData data = new WebAPIData(ID_SET_THERMOSTAT_HEAT_SETPOINT, TAG_HONEYWELL, WebAPIData.Method.PUT);
		StringBuffer sb = new StringBuffer();
		sb.append(String.format(Locale.US, API_THERMOSTAT_HEAT_SETPOINT, deviceId));
		data.setRequestUrl(sb.toString());
		byte[] body;
		try {
			body = setpoint.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return result;
		}
		data.setRequestBody(body);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", NAME_BEARER + " " + token);
		headers.put("Accept", "application/json");
		headers.put("Content-Length", String.valueOf(body.length));
		headers.put("Content-type", "application/json");
		data.setRequestHeaders(headers);
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		sni.requestWebAPI(data);
		result = true;
		return result;
	}

	/**
	 * Writes the whole changeable-values block in one PUT; sendThermoData uses it for Auto, where
	 * heat and cool setpoints move together.
	 */
	public boolean apiSetThermostatchangeableValues(int deviceId, JSONObject value){
		HmdectLog.d("[Collabo] apiSetThermostatHeatSetpoint deviceId=" + deviceId + " changeableValues=" + value);
		boolean result = false;
		String token = getAccessToken();
		if (token.equals("")) {
			HmdectLog.w("[Collabo] invalid accessToken");
			return result;
		}
		WebAPIData data = new WebAPIData(ID_SET_THERMOSTAT_CHANGEABLE, TAG_HONEYWELL, WebAPIData.Method.PUT);
		StringBuffer sb = new StringBuffer();
		sb.append(String.format(Locale.US, API_THERMOSTAT_CHANGEABLE, deviceId));
		data.setRequestUrl(sb.toString());
		byte[] body;
		try {
			body = value.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return result;
		}
		data.setRequestBody(body);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", NAME_BEARER + " " + token);
		headers.put("Accept", "application/json");
		headers.put("Content-Length", String.valueOf(body.length));
		headers.put("Content-type", "application/json");
		data.setRequestHeaders(headers);
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		sni.requestWebAPI(data);
		result = true;
		return result;
	}
	
	/**
	 * Wraps the mode in an object, so "On" is sent as {"mode":"On"}, which is 13 bytes.
	 * JSONException has to be caught because JSONObject.put declares it.
	 */
	public boolean apiSetFanMode(int deviceId, String mode) {
		HmdectLog.d("[Collabo] apiSetFanMode deviceId=" + deviceId + " mode=" + mode);
		boolean result = false;
		String token = getAccessToken();
		if (token.equals("")) {
			HmdectLog.w("[Collabo] invalid accessToken");
			return result;
		}
		WebAPIData data = new WebAPIData(ID_SET_FAN_MODE, TAG_HONEYWELL, WebAPIData.Method.PUT);
		StringBuffer sb = new StringBuffer();
		sb.append(String.format(Locale.US, API_FAN_CHANGEABLE, deviceId));
		data.setRequestUrl(sb.toString());
		byte[] body;
		try {
			JSONObject jobj = new JSONObject();
			jobj.put(CollaborationModelInterface.JSON_KEY_MODE, mode);
			body = jobj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return result;
        }
		data.setRequestBody(body);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", NAME_BEARER + " " + token);
		headers.put("Accept", "application/json");
		headers.put("Content-Length", String.valueOf(body.length));
		headers.put("Content-type", "application/json");
		data.setRequestHeaders(headers);
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		sni.requestWebAPI(data);
		result = true;
		return result;
	}

	/**
	 * The entry point for finished requests. It drops null data and other groups, logs the body
	 * except for token replies, and checks the status. A rejected refresh (400) clears every
	 * token. A success is then parsed according to the operation ID. It returns true only when the
	 * status matched and parsing succeeded; a parse failure keeps the earlier caches.
	 */
	public boolean analyzeResponse(WebAPIData data) {
		HmdectLog.d("[Collabo] analyzeResponse");

		boolean result = false;
		if (data == null) {
			HmdectLog.w("[Collabo] data is null");
			return result;
		}
		if (!data.checkGroup(TAG_HONEYWELL)) {
			HmdectLog.d("[Collabo] different groups");
			return result;
		}

		HmdectLog.d("[Collabo] output response strings");
		// The body is still decoded for token replies; it is only kept out of the log.
		String res = data.getResponseToString("UTF-8");
		// token responses carry credentials and are not written to the log
		if ((data.getId() != ID_GET_ACCESS_TOKEN_FROM_CODE) && (data.getId() != ID_UPDATE_ACCESS_TOKEN)) {
			HmdectLog.d(res);
		}

		if (!isSuccess(data)) {
			int code = data.getResponseCode();
			HmdectLog.d("[Collabo] http error =" + code + " " + data.getResponseMessage());
			// Only a 400 on refresh clears tokens; a 401 on other calls just returns false here.
			if ((data.getId() == ID_UPDATE_ACCESS_TOKEN) && (data.getResponseCode() == RESPONSE_BAD_REQUEST)) {
				clearToken();
			}
			return result;
		}

		try {
			switch (data.getId()) {
			case ID_GET_ACCESS_TOKEN_FROM_CODE:
				mResponseAccessToken = responseToJSONObject(data);
				// getString throws if either token is missing; the catch below then returns false
				// with the old tokens kept.
				setToken(mResponseAccessToken.getString(NAME_ACCESS_TOKEN),
						 mResponseAccessToken.getString(NAME_REFRESH_TOKEN));
				// Tokens from the code exchange are not saved here; the follow-up account request
				// uses them straight away from memory.
				apiGetAccountInfo();
				break;
			case ID_UPDATE_ACCESS_TOKEN:
				mResponseAccessToken = responseToJSONObject(data);
				setToken(mResponseAccessToken.getString(NAME_ACCESS_TOKEN),
						 mResponseAccessToken.getString(NAME_REFRESH_TOKEN));
				// Saved at once so a new process can reuse the refreshed pair.
				saveTokenToDB();
				break;
			case ID_GET_ACCOUNT_INFO:
				mResponseAccountInfo = responseToJSONObject(data);
				break;
			case ID_GET_ACCESS_CONTROL_LIST:
				// Builds a list with every device marked confirmed, and sends it only when at
				// least one entry was false or missing. For example, [{deviceId:1,
				// accessConfirmed:true}, {deviceId:2}] leads to a PUT of [{1,true}, {2,true}]; a
				// missing deviceId is sent as 0.
				JSONArray accessControlList = responseToJSONArray(data);
				JSONArray confirmList = new JSONArray();
				boolean notConfirmed = false;
				for (int i = 0; i < accessControlList.length(); i++) {
					JSONObject controlObj = accessControlList.optJSONObject(i);
					if (controlObj != null) {
						int deviceId =  controlObj.optInt("deviceId");
						boolean confirmed = controlObj.optBoolean("accessConfirmed", false);
						if (!confirmed) {
							notConfirmed = true;
						}
						JSONObject obj = new JSONObject();
						obj.put("deviceId", deviceId);
						obj.put("accessConfirmed", true);
						confirmList.put(obj);
					}
				}
				if (notConfirmed) {
					apiPutAccessControlList(confirmList);
				}
				break;
			case ID_GET_LOCATION_LIST:
				// Only locations the user owns are kept; see makeLocationsList.
				mResponseLocationList = makeLocationsList(data);
				break;
			case ID_GET_LOCATION_INFO:
				mResponseLocationInfo = responseToJSONObject(data);
				// May set the device list to null when the reply has no "devices" array.
				mResponseDeviceList = mResponseLocationInfo.optJSONArray(NAME_DEVICES);
				break;
			case ID_GET_DEVICE_LIST:
				mResponseDeviceList = responseToJSONArray(data);
				break;
			case ID_GET_DEVICE_INFO:
				mResponseDeviceInfo = responseToJSONObject(data);
				break;
			default:
				break;
			}
			result = true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * A null body is turned into JSONException so analyzeResponse handles it through the same
	 * catch as malformed JSON.
	 */
	private JSONObject responseToJSONObject(WebAPIData data) throws UnsupportedEncodingException, JSONException {
		byte[] body = data.getResponseBody();
		if (body == null) {
			throw new JSONException("no data");
		}
		return new JSONObject(new String(body, "UTF-8"));
	}

	private JSONArray responseToJSONArray(WebAPIData data) throws UnsupportedEncodingException, JSONException {
		byte[] body = data.getResponseBody();
		if (body == null) {
			throw new JSONException("no data");
		}
		return new JSONArray(new String(body, "UTF-8"));
	}

	/**
	 * Keeps only entries whose isLocationOwner is true; a missing flag counts as false.
	 * getJSONObject throws on a non-object element, which fails the whole reply and keeps the
	 * previous list.
	 */
	private JSONArray makeLocationsList(WebAPIData data) throws UnsupportedEncodingException, JSONException {
		JSONArray result = new JSONArray();
		JSONArray array = responseToJSONArray(data);
		if (array != null) {
			for (int i = 0;i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				if (obj.optBoolean(JSON_KEY_IS_LOCATION_OWNER)) {
					result.put(obj);
				}
			}
		}
		return result;
	}

	/**
	 * Collects the deviceID of each device in a location object's "devices" array; an entry
	 * without an ID adds 0. For example, {devices:[{deviceID:7}, {deviceID:9}]} gives [7, 9].
	 */
	public JSONArray getSendThermoDeviceIdArray(JSONObject jobj) {
		JSONArray devicearray = jobj.optJSONArray(NAME_DEVICES);
		JSONArray deviceIdArray = new JSONArray();
		for (int i = 0;i < devicearray.length(); i++) {
			JSONObject devicedata = devicearray.optJSONObject(i);
			if (devicedata != null) {
				int intDeviceId = devicedata.optInt(JSON_KEY_DEVICE_ID);
				deviceIdArray.put(intDeviceId);
			}
		}
		return deviceIdArray;
	}

	/**
	 * Same extraction as getSendThermoDeviceIdArray, but takes the device array directly.
	 */
	public JSONArray getSendThermoDeviceId(JSONArray jobj) {
		JSONArray deviceIdArray = new JSONArray();
		for (int i = 0;i < jobj.length(); i++) {
			JSONObject devicedata = jobj.optJSONObject(i);
			if (devicedata != null) {
				int intDeviceId = devicedata.optInt(JSON_KEY_DEVICE_ID);
				deviceIdArray.put(intDeviceId);
			}
		}
		return deviceIdArray;
	}

	/**
	 * Stores a payload to be sent later by sendThermoData. A second call before sending replaces
	 * the first, so only the latest edit goes out.
	 */
	public void setSendThermoData(JSONObject jobj, String mode) {
		HmdectLog.d("[Collabo] setSendThermoData");
		mSendThermostatMode = mode;
		mSendThermostatData = jobj;
	}

	public void clearSendThermoData() {
		// Resets the pending payload to its empty state.
		HmdectLog.d("[Collabo] setSendThermoData");
		mSendThermostatMode = null;
		mSendThermostatData = new JSONObject();
	}

	/**
	 * Chooses the endpoint from the stored mode using exact-case matching. Heat and EmergencyHeat
	 * write the heat setpoint, Cool writes the cool setpoint, and Auto writes the whole changeable
	 * block. Any other mode, such as Off, sends nothing. The payload is cleared whenever one was
	 * set, and the settings timer is stopped in every case.
	 */
	public void sendThermoData() {
		HmdectLog.d("[Collabo] sendThermoData");
		if (mSendThermostatMode != null) {
			if (mSendThermostatMode.equals(CollaborationModelInterface.NAME_HEAT) ||
					mSendThermostatMode.equals(CollaborationModelInterface.NAME_EMHEAT)) {
				apiSetThermostatHeatSetpoint(getCurrentDeviceId(), mSendThermostatData);
			} else if (mSendThermostatMode.equals(CollaborationModelInterface.NAME_COOL)) {
				apiSetThermostatCoolSetpoint(getCurrentDeviceId(), mSendThermostatData);
			} else if (mSendThermostatMode.equals(CollaborationModelInterface.NAME_AUTO)) {
				apiSetThermostatchangeableValues(getCurrentDeviceId(), mSendThermostatData);
			}
			clearSendThermoData();
		}
		ModelInterface mi = ModelInterface.getInstance();
		mi.stopTimer(TIMER_TYPE.THERMOSTAT_SETTING_TIMER);
	}


	/**
	 * Holds a private copy of a device's fan JSON and turns it into a mode list and labels for a
	 * picker.
	 */
	public static class FanUtil {
		private JSONObject mJObj = new JSONObject();
		private JSONObject mChangeableJObj = new JSONObject();
		/**
		 * Used when the JSON has no allowedModes array; a present but empty array replaces it with
		 * a zero-length list.
		 */
		private String[] mAllowedModes = new String[] {NAME_AUTO};
		/**
		 * Maps mode names to string resources; lookups are case-sensitive, so server spelling must
		 * match the NAME_* constants.
		 */
		private HashMap<String, Integer> mResIdMap = new HashMap<String, Integer>();

		private FanUtil() {
			mResIdMap.put(NAME_AUTO, R.string.thermostat_auto);
			mResIdMap.put(NAME_ON, R.string.thermostat_on);
			mResIdMap.put(NAME_CIRCULATE, R.string.thermostat_circulate);
			mResIdMap.put(NAME_FOLLOW_SCHEDULE, R.string.thermostat_follow_schedule);
		}

		/**
		 * Copies the JSON by serializing and parsing it, so edits here never touch the cached
		 * device info. A null argument keeps the defaults. When changeableValues is missing,
		 * mChangeableJObj becomes null; datacheck reports that case and should run before the mode
		 * getters.
		 */
		public FanUtil(JSONObject jobj, boolean scheduleCapable) {
			this();
			if (jobj != null) {
				try {
					mJObj = new JSONObject(jobj.toString());
					initAllowedModes(mJObj, scheduleCapable);
					mChangeableJObj = mJObj.optJSONObject(CollaborationModelInterface.JSON_KEY_CHANGEABLE_VALUES);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Reports whether allowedModes, changeableValues and a non-empty current mode are all
		 * present; it logs which one is missing.
		 */
		public boolean datacheck() {
			boolean result = false;

			// allowedModes
			JSONArray jarray = mJObj.optJSONArray(JSON_KEY_ALLOW_MODE);
			if (jarray == null) {
				HmdectLog.w("[Collabo] FanUtil get allow mode failed");
				return result;
			}

			// changeableValues
			if (mChangeableJObj == null) {
				HmdectLog.w("[Collabo] FanUtil get changeableValues failed");
				return result;
			}
			String strValue = getCurrentMode();
			if (strValue.isEmpty()) {
				HmdectLog.w("[Collabo] FanUtil get changeableValues mode failed");
				return result;
			}

			result = true;
			return result;
		}

		/**
		 * Keeps only Auto, On, Circulate and FollowSchedule (matched ignoring case, original
		 * spelling kept), and keeps FollowSchedule only when schedules are supported. For example,
		 * ["On","Auto","FollowSchedule","X"] with scheduleCapable false gives [On, Auto].
		 */
		private void initAllowedModes(JSONObject jobj, boolean scheduleCapable) {
			JSONArray jarray = jobj.optJSONArray(CollaborationModelInterface.JSON_KEY_ALLOW_MODE);
			if (jarray != null) {
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < jarray.length(); i++) {
					String mode = jarray.optString(i);
					if ((mode != null) &&
							(mode.equalsIgnoreCase(CollaborationModelInterface.NAME_AUTO) ||
							mode.equalsIgnoreCase(CollaborationModelInterface.NAME_ON) ||
							mode.equalsIgnoreCase(CollaborationModelInterface.NAME_CIRCULATE) ||
							mode.equalsIgnoreCase(CollaborationModelInterface.NAME_FOLLOW_SCHEDULE))) {
						if (!mode.equalsIgnoreCase(CollaborationModelInterface.NAME_FOLLOW_SCHEDULE) ||
								scheduleCapable) {
							list.add(mode);
						}
					}
				}
				String[] items = new String[list.size()];
				for (int i = 0; i < items.length; i++) {
					items[i] = list.get(i);
				}
				mAllowedModes = items;
			}
		}

		public boolean getFanRunnning() {
			boolean value = mJObj.optBoolean(JSON_KEY_FAN_RUNNING, false);
			return value;
		}

		public String[] getAllowedModes() {
			return mAllowedModes;
		}

		/**
		 * Fills entries from index 0 in mode order, and only for modes found in the resource map.
		 */
		public String[] getAllowedModesResourceString(Context context) {
			String[] result = new String[mAllowedModes.length];
			int index = 0;
			for (String mode : mAllowedModes) {
				Integer resId = mResIdMap.get(mode);
				if (resId != null) {
					result[index++] = context.getString(resId);
				}
			}
			return result;
		}

		/**
		 * Returns the raw mode string, or "" when there is no mode key.
		 */
		public String getCurrentMode() {
			String value = mChangeableJObj.optString(CollaborationModelInterface.JSON_KEY_MODE);
			return value;
		}

		/**
		 * 0 means no label is known for the current mode.
		 */
		public int getCurrentModeResourceId() {
			Integer result = mResIdMap.get(getCurrentMode());
			return (result != null) ? result : 0;
		}

		/**
		 * Matches ignoring case and falls back to index 0, which is the first allowed mode, when
		 * the current mode is not in the list.
		 */
		public int getCurrentModeIndex() {
			String mode = getCurrentMode();
			String[] items = getAllowedModes();
			for (int i = 0; i < items.length; i++) {
				if (mode.equalsIgnoreCase(items[i])) {
					return i;
				}
			}
			return 0;
		}
	}


	/**
	 * Holds a private copy of a thermostat's JSON and offers checks, mode lists, units and
	 * setpoint helpers. mHeatPoint and mCoolPoint are local edit values seeded by setLocalData and
	 * stepped by updateCurrentSetpoint.
	 */
	public static class ThermostatUtil {
		private JSONObject mThermoJObj = new JSONObject();
		private JSONObject mChangeableJObj = new JSONObject();
		/**
		 * Used when allowedModes is absent; "Off" is the only choice then.
		 */
		private String[] mAllowedModes = new String[] {CollaborationModelInterface.NAME_OFF};
		private HashMap<String, Integer> mResIdMap = new HashMap<String, Integer>();
		private double mHeatPoint;
		private double mCoolPoint;

		private ThermostatUtil() {
			mResIdMap.put(CollaborationModelInterface.NAME_AUTO, R.string.thermostat_auto);
			mResIdMap.put(CollaborationModelInterface.NAME_HEAT, R.string.thermostat_heat);
			mResIdMap.put(CollaborationModelInterface.NAME_COOL, R.string.thermostat_cool);
			mResIdMap.put(CollaborationModelInterface.NAME_OFF, R.string.thermostat_off);
			mResIdMap.put(CollaborationModelInterface.NAME_EMHEAT, R.string.thermostat_em_heat);
		}

		/**
		 * Copies the JSON the same way FanUtil does; a missing changeableValues leaves
		 * mChangeableJObj null until datacheck reads it again.
		 */
		public ThermostatUtil(JSONObject jobj) {
			this();
			if (jobj != null) {
				try {
					mThermoJObj = new JSONObject(jobj.toString());
					initAllowedModes(mThermoJObj);
					mChangeableJObj = mThermoJObj.optJSONObject(CollaborationModelInterface.JSON_KEY_CHANGEABLE_VALUES);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Checks that the fields the screen needs for the current mode are present. Zero counts as
		 * missing for setpoints and limits, and -1 for deadband. Auto needs both the heat and cool
		 * sets, the heat modes need the heat set, and Cool needs the cool set. Every mode except
		 * Off also needs a status and a next time.
		 */
		public boolean datacheck() {
			boolean result = false;

			// allowedModes
			JSONArray jarray = mThermoJObj.optJSONArray(JSON_KEY_ALLOW_MODE);
			if (jarray == null) {
				HmdectLog.w("[Collabo] ThermostatUtil get allow mode failed");
				return result;
			}

			// units
			String strValue = mThermoJObj.optString(JSON_KEY_UNITS);
			if (strValue.isEmpty()) {
				HmdectLog.w("[Collabo] ThermostatUtil get units failed");
				return result;
			}

			// deadband
			double doubleValue = getDeadband();
			if (doubleValue == -1) {
				HmdectLog.w("[Collabo] ThermostatUtil get deadband failed");
				return result;
			}

			// changeableValues
			mChangeableJObj = mThermoJObj.optJSONObject(CollaborationModelInterface.JSON_KEY_CHANGEABLE_VALUES);
			if (mChangeableJObj == null) {
				HmdectLog.w("[Collabo] ThermostatUtil get changeableValues failed");
				return result;
			}
			strValue = getCurrentMode();
			if (strValue.isEmpty()) {
				HmdectLog.w("[Collabo] ThermostatUtil get changeableValues mode failed");
				return result;
			}
			if (strValue.equalsIgnoreCase(CollaborationModelInterface.NAME_AUTO) ||
					strValue.equalsIgnoreCase(CollaborationModelInterface.NAME_HEAT) ||
					strValue.equalsIgnoreCase(CollaborationModelInterface.NAME_EMHEAT)) {
				doubleValue = getCurrentHeatSetpoint();
				if (doubleValue == 0) {
					HmdectLog.w("[Collabo] ThermostatUtil get changeableValues heat point failed");
					return result;
				}
				doubleValue = getMinHeatSetpoint();
				if (doubleValue == 0) {
					HmdectLog.w("[Collabo] ThermostatUtil get min heat failed");
					return result;
				}
				doubleValue = getMaxHeatSetpoint();
				if (doubleValue == 0) {
					HmdectLog.w("[Collabo] ThermostatUtil get max heat failed");
					return result;
				}
			}
			if (strValue.equalsIgnoreCase(CollaborationModelInterface.NAME_AUTO) ||
					strValue.equalsIgnoreCase(CollaborationModelInterface.NAME_COOL)) {
				doubleValue = getCurrentCoolSetpoint();
				if (doubleValue == 0) {
					HmdectLog.w("[Collabo] ThermostatUtil get changeableValues cool point failed");
					return result;
				}
				doubleValue = getMinCoolSetpoint();
				if (doubleValue == 0) {
					HmdectLog.w("[Collabo] ThermostatUtil get min cool failed");
					return result;
				}
				doubleValue = getMaxCoolSetpoint();
				if (doubleValue == 0) {
					HmdectLog.w("[Collabo] ThermostatUtil get max cool failed");
					return result;
				}
			}
			if (!strValue.equalsIgnoreCase(CollaborationModelInterface.NAME_OFF)) {
				strValue = getCurrentStatus();
				if (strValue.isEmpty()) {
					HmdectLog.w("[Collabo] ThermostatUtil get changeableValues status failed");
					return result;
				}
				strValue = getCurrentNextTime();
				if (strValue.isEmpty()) {
					HmdectLog.w("[Collabo] ThermostatUtil get changeableValues nexttime failed");
					return result;
				}
			}

			result = true;
			return result;
		}

		/**
		 * Folds AutoCool and AutoHeat into one "Auto" entry and drops modes it does not know. For
		 * example, ["Heat","AutoCool","AutoHeat","Off"] gives [Heat, Auto, Off]. The duplicate
		 * check compares exactly against "Auto".
		 */
		private void initAllowedModes(JSONObject jobj) {
			JSONArray jarray = jobj.optJSONArray(CollaborationModelInterface.JSON_KEY_ALLOW_MODE);
			if (jarray != null) {
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < jarray.length(); i++) {
					String mode = jarray.optString(i);
					if (mode != null) {
						if (mode.equalsIgnoreCase(CollaborationModelInterface.NAME_AUTOCOOL) ||
								mode.equalsIgnoreCase(CollaborationModelInterface.NAME_AUTOHEAT)) {
							if (list.contains(NAME_AUTO)) {
								continue;
							}
							mode = NAME_AUTO;
						}
						if (mode.equalsIgnoreCase(CollaborationModelInterface.NAME_AUTO) ||
								mode.equalsIgnoreCase(CollaborationModelInterface.NAME_HEAT) ||
								mode.equalsIgnoreCase(CollaborationModelInterface.NAME_COOL) ||
								mode.equalsIgnoreCase(CollaborationModelInterface.NAME_EMHEAT) ||
								mode.equalsIgnoreCase(CollaborationModelInterface.NAME_OFF)) {
							list.add(mode);
						}
					}
				}
				String[] items = new String[list.size()];
				for (int i = 0; i < items.length; i++) {
					items[i] = list.get(i);
				}
				mAllowedModes = items;
			}
		}

		/**
		 * True only when the status reads Measured (ignoring case); a missing status defaults to
		 * NotAvailable, so the result is false.
		 */
		public boolean isIndoorTempStatus() {
			return mThermoJObj.optString(JSON_KEY_INDOOR_TEMP_STATUS,
					CollaborationModelInterface.NAME_NOT_AVAILABLE)
					.equalsIgnoreCase(CollaborationModelInterface.NAME_MEASURED);
		}

		public boolean isIndoorHumidityStatus() {
			return mThermoJObj.optString(JSON_KEY_INDOOR_HUMIDITY_STATUS,
					CollaborationModelInterface.NAME_NOT_AVAILABLE)
					.equalsIgnoreCase(CollaborationModelInterface.NAME_MEASURED);
		}

		/**
		 * A missing units field counts as Celsius.
		 */
		public boolean isUnitC() {
			return mThermoJObj.optString(JSON_KEY_UNITS, CollaborationModelInterface.NAME_CELSIUS)
					.equalsIgnoreCase(CollaborationModelInterface.NAME_CELSIUS);
		}

		/**
		 * Step size for each setpoint button press: 0.5 degrees in Celsius and 1.0 otherwise.
		 */
		public double unitValue() {
			return (isUnitC()) ? 0.5 : 1.0;
		}

		/**
		 * A missing reading returns 0.0, which cannot be told apart from a real zero;
		 * isIndoorTempStatus says whether the value was measured.
		 */
		public double getCurrentTemperature() {
			double value = mThermoJObj.optDouble(JSON_KEY_INDOOR_TEMP, 0.0);
			return value;
		}

		public double getCurrentHumidity() {
			double value = mThermoJObj.optDouble(JSON_KEY_INDOOR_HUMIDITY, 0.0);
			return value;
		}

		/**
		 * -1 marks a missing deadband, while 0 is a valid value that updateCurrentSetpoint handles
		 * on its own path.
		 */
		public double getDeadband() {
			double value = mThermoJObj.optDouble(JSON_KEY_DEADBAND, -1.0);
			return value;
		}

		/**
		 * Setpoint limits default to 0.0 when absent, and datacheck treats that 0 as missing.
		 */
		public double getMinHeatSetpoint() {
			double value = mThermoJObj.optDouble(JSON_KEY_MIN_HEAT_SETPOINT, 0.0);
			return value;
		}

		public double getMaxHeatSetpoint() {
			double value = mThermoJObj.optDouble(JSON_KEY_MAX_HEAT_SETPOINT, 0.0);
			return value;
		}

		public double getMinCoolSetpoint() {
			double value = mThermoJObj.optDouble(JSON_KEY_MIN_COOL_SETPOINT, 0.0);
			return value;
		}

		public double getMaxCoolSetpoint() {
			double value = mThermoJObj.optDouble(JSON_KEY_MAX_COOL_SETPOINT, 0.0);
			return value;
		}

		public double getScheduleHeatSP() {
			double value = mThermoJObj.optDouble(JSON_KEY_SCHEDULE_HEAT_SP, 0.0);
			return value;
		}

		public double getScheduleCoolSP() {
			double value = mThermoJObj.optDouble(JSON_KEY_SCHEDULE_COOL_SP, 0.0);
			return value;
		}

		/**
		 * Defaults to true when the flag is absent.
		 */
		public boolean getScheduleCapable() {
			boolean value = mThermoJObj.optBoolean(JSON_KEY_SCHEDULE_CAPABLE, true);
			return value;
		}

		public String[] getAllowedModes() {
			return mAllowedModes;
		}

		public String[] getAllowedModesResourceString(Context context) {
			String[] result = new String[mAllowedModes.length];
			int index = 0;
			for (String mode : mAllowedModes) {
				Integer resId = mResIdMap.get(mode);
				if (resId != null) {
					result[index++] = context.getString(resId);
				}
			}
			return result;
		}

		/**
		 * Normalizes the server mode: AutoCool and AutoHeat become "Auto", Heat, Cool,
		 * EmergencyHeat and Off keep their server spelling, and anything else gives "". A raw
		 * value of "Auto" is not in the accepted set, so it also yields "". For example,
		 * "autoheat" returns "Auto".
		 */
		public String getCurrentMode() {
			String value = mChangeableJObj.optString(JSON_KEY_MODE);
			if (!value.equalsIgnoreCase(NAME_AUTOCOOL) &&
					!value.equalsIgnoreCase(NAME_AUTOHEAT) &&
					!value.equalsIgnoreCase(NAME_HEAT) &&
					!value.equalsIgnoreCase(NAME_COOL) &&
					!value.equalsIgnoreCase(NAME_EMHEAT) &&
					!value.equalsIgnoreCase(NAME_OFF)) {
				return new String();
			}
			if (value.equalsIgnoreCase(NAME_AUTOCOOL) ||
					value.equalsIgnoreCase(NAME_AUTOHEAT)) {
				value = NAME_AUTO;
			}
			return value;
		}

		public int getCurrentModeResourceId() {
			Integer result = mResIdMap.get(getCurrentMode());
			return (result != null) ? result : 0;
		}

		/**
		 * Matches ignoring case, so "Auto" finds the folded entry from initAllowedModes; when
		 * nothing matches it returns 0.
		 */
		public int getCurrentModeIndex() {
			String mode = getCurrentMode();
			String[] items = getAllowedModes();
			for (int i = 0; i < items.length; i++) {
				if (mode.equalsIgnoreCase(items[i])) {
					return i;
				}
			}
			return 0;
		}

		/**
		 * Reads changeableValues.heatSetpoint.value and falls back to 0.0 when the object or the
		 * value is missing.
		 */
		public double getCurrentHeatSetpoint() {
			JSONObject jobj = mChangeableJObj.optJSONObject(JSON_KEY_HEAT_SETPOINT);
			return (jobj != null) ? jobj.optDouble(JSON_KEY_VALUE, 0.0) : 0.0;
		}

		public double getCurrentCoolSetpoint() {
			JSONObject jobj = mChangeableJObj.optJSONObject(JSON_KEY_COOL_SETPOINT);
			return (jobj != null) ? jobj.optDouble(JSON_KEY_VALUE, 0.0) : 0.0;
		}

		/**
		 * Moves one setpoint by unitValue and clamps it to that setpoint's min or max.
		 * setLocalData must run first, or the values start from 0.
		 */
		public void updateCurrentSetpoint(boolean heat, boolean up) {
			double deadband = getDeadband();
			if (heat) {
				if (up) {
					mHeatPoint = Math.min(mHeatPoint + unitValue(), getMaxHeatSetpoint());
				} else {
					mHeatPoint = Math.max(mHeatPoint - unitValue(), getMinHeatSetpoint());
				}
			} else {
				if (up) {
					mCoolPoint = Math.min(mCoolPoint + unitValue(), getMaxCoolSetpoint());
				} else {
					mCoolPoint = Math.max(mCoolPoint - unitValue(), getMinCoolSetpoint());
				}
			}
			// In Auto, raising heat or lowering cool pushes the other point by one step when the
			// gap falls under the deadband. For example, in Celsius with heat 21.0, cool 22.0 and
			// deadband 1.5, raising heat gives 21.5, and because the gap of 0.5 is under 1.5, cool
			// moves to 22.5. The push is a single unclamped step, so the gap can remain under the
			// deadband (1.0 here).
			if (getCurrentMode().equalsIgnoreCase(NAME_AUTO)) {
				if (heat) {
					if (up) {
						if ((mHeatPoint < mCoolPoint) && ((mCoolPoint - mHeatPoint) < deadband)) {
							mCoolPoint += unitValue();
						} else if (mHeatPoint > mCoolPoint) {
							// With a zero deadband the points may meet but not cross; the other
							// point is set equal to the one that moved.
							if (deadband == 0) {
								mCoolPoint = mHeatPoint;
							}
						}
					}
				} else {
					if (!up) {
						if ((mHeatPoint < mCoolPoint) && ((mCoolPoint - mHeatPoint) < deadband)) {
							mHeatPoint -= unitValue();
						} else if (mHeatPoint > mCoolPoint) {
							if (deadband == 0) {
								mHeatPoint = mCoolPoint;
							}
						}
					}
				}
			}
		}

		/**
		 * Reads the status from the setpoint object that matches the mode. Heat modes use
		 * heatSetpoint, Cool uses coolSetpoint, and Auto tries heat first and then cool. If that
		 * yields nothing, it falls back to the status at the top level of changeableValues.
		 */
		public String getCurrentStatus() {
			JSONObject jobj = null;
			String value = "";

			String strValue = getCurrentMode();
			if (strValue.equalsIgnoreCase(CollaborationModelInterface.NAME_AUTO) ||
					strValue.equalsIgnoreCase(CollaborationModelInterface.NAME_HEAT) ||
					strValue.equalsIgnoreCase(CollaborationModelInterface.NAME_EMHEAT)) {
				jobj = mChangeableJObj.optJSONObject(CollaborationModelInterface.JSON_KEY_HEAT_SETPOINT);
			}
			if ((jobj == null) && (strValue.equalsIgnoreCase(CollaborationModelInterface.NAME_AUTO) ||
					strValue.equalsIgnoreCase(CollaborationModelInterface.NAME_COOL))) {
				jobj = mChangeableJObj.optJSONObject(CollaborationModelInterface.JSON_KEY_COOL_SETPOINT);
			}
			if (jobj != null) {
				value = jobj.optString(JSON_KEY_STATUS, "");
			}
			if (value.isEmpty()) {
				value = mChangeableJObj.optString(JSON_KEY_STATUS, "");
			}
			return value;
		}

		/**
		 * Uses the same object choice and fallback as getCurrentStatus, but for nextTime.
		 */
		public String getCurrentNextTime() {
			JSONObject jobj = null;
			String value = "";

			String strValue = getCurrentMode();
			if (strValue.equalsIgnoreCase(CollaborationModelInterface.NAME_AUTO) ||
					strValue.equalsIgnoreCase(CollaborationModelInterface.NAME_HEAT) ||
					strValue.equalsIgnoreCase(CollaborationModelInterface.NAME_EMHEAT)) {
				jobj = mChangeableJObj.optJSONObject(CollaborationModelInterface.JSON_KEY_HEAT_SETPOINT);
			}
			if ((jobj == null) && (strValue.equalsIgnoreCase(CollaborationModelInterface.NAME_AUTO) ||
					strValue.equalsIgnoreCase(CollaborationModelInterface.NAME_COOL))) {
				jobj = mChangeableJObj.optJSONObject(CollaborationModelInterface.JSON_KEY_COOL_SETPOINT);
			}
			if (jobj != null) {
				value = jobj.optString(JSON_KEY_NEXT_TIME, "");
			}
			if (value.isEmpty()) {
				value = mChangeableJObj.optString(JSON_KEY_NEXT_TIME, "");
			}
			return value;
		}

		/**
		 * Builds {value, status, nextTime}, for example {value:21.5, status:"Temporary",
		 * nextTime:...}. JSONObject.put rejects NaN or infinite numbers, and after the catch an
		 * empty object is returned.
		 */
		public JSONObject makeSetpointObj(double value, String status, String nextTime) {
			JSONObject jobj = new JSONObject();
			try {
				jobj.put(JSON_KEY_VALUE, value);
				jobj.put(JSON_KEY_STATUS, status);
				jobj.put(JSON_KEY_NEXT_TIME, nextTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jobj;
		}
		public String getVacationHolddays() {
			String value = mChangeableJObj.optString(JSON_KEY_VACATION_HOLDDAYS, new String());
			return value;
		}

		/**
		 * Builds an object holding only "value", for requests that carry no status or next time.
		 */
		public JSONObject makeSetpointValueObj(double value) {
			JSONObject jobj = new JSONObject();
			try {
				jobj.put(JSON_KEY_VALUE, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jobj;
		}

		/**
		 * Builds a full changeable-values block for apiSetThermostatchangeableValues. It sends
		 * Auto back as AutoCool and copies the current vacationHoldDays. Passing null for heat or
		 * cool leaves that key out, because JSONObject.put with a null value removes the key.
		 */
		public JSONObject makeChangeableValuesObj(JSONObject heatjobj, JSONObject cooljobj, String status, String nextTime) {
			JSONObject jobj = new JSONObject();
			try {
				String mode = getCurrentMode();
				if (mode.equalsIgnoreCase(NAME_AUTO)) {
					mode = NAME_AUTOCOOL;
				}
				jobj.put(JSON_KEY_MODE, mode);
				jobj.put(JSON_KEY_HEAT_SETPOINT, heatjobj);
				jobj.put(JSON_KEY_COOL_SETPOINT, cooljobj);
				jobj.put(JSON_KEY_STATUS, status);
				jobj.put(JSON_KEY_NEXT_TIME, nextTime);
				jobj.put(JSON_KEY_VACATION_HOLDDAYS, getVacationHolddays());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jobj;
		}

		/**
		 * Seeds the local edit values from the server setpoints; missing values become 0.0.
		 */
		public void setLocalData() {
			setHeatPoint(getCurrentHeatSetpoint());
			setCoolPoint(getCurrentCoolSetpoint());
		}

		public double getHeatPoint() {
			return mHeatPoint;
		}

		public void setHeatPoint(double setpoint) {
			mHeatPoint = setpoint;
		}

		public double getCoolPoint() {
			return mCoolPoint;
		}

		public void setCoolPoint(double setpoint) {
			mCoolPoint = setpoint;
		}
	}
}
