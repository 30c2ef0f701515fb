/*
 * Holds one HTTP exchange as a mutable record. Callers fill in the request settings (method, URL,
 * headers, body, timeouts, port, scheme, TLS socket factory and hostname verifier), and the
 * response code, message, headers, body and content metadata are stored back through the setters
 * once the request has run. The getResponseTo* methods then decode the stored body as text, as a
 * JSON object or as a properties list. Each instance also carries an id and a group matched by
 * checkGroup, a try counter, a lazily created retry helper and a free-form extended-data map. No
 * method synchronizes, so sharing one instance between threads needs outside locking.
 */
package com.zennolor.psn.android.hmdect.security.model;

import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.network.WebApiRetryBase;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAPIData {

    /**
     * NONE is the request method that the shorter constructors store until setRequestMethod is
     * called.
     */
    public enum Method {
        NONE,
        GET,
        POST,
        PUT
    }
    
    /**
     * AUTO is the starting value of mSchema until setSchema is called.
     */
    public enum Scheme {
        AUTO,
        HTTP,
        HTTPS
    }
    
    /**
     * Result codes are negative, so they cannot collide with HTTP status codes, which are
     * positive.
     */
    public static final int RESULT_NETWORK_ERROR = -1;
    public static final int RESULT_URL_ERROR     = -2;
    public static final int RESULT_METHOD_ERROR  = -3;
    public static final int RESULT_OPEN_ERROR    = -4;
    public static final int RESULT_HEADER_ERROR  = -5;
    public static final int RESULT_TIMEOUT_ERROR = -6;
    public static final int RESULT_SEND_ERROR    = -7;
    public static final int RESULT_RECEIVE_ERROR = -8;

    public static final String HTTP_HEADER_HOST = "Host";
    public static final String HTTP_HEADER_CONNECTION = "Connection";
    public static final String HTTP_HEADER_AUTHORIZATION = "Authorization";
    public static final String HTTP_HEADER_CONTENT_TYPE = "Content-type";
    public static final String HTTP_HEADER_CONTENT_LENGTH = "Content-Length";
    public static final String HTTP_HEADER_ACCEPT = "Accept";

    public static final String CONTENT_TYPE_TEXT_HTML = "text/html";
    public static final String CONTENT_TYPE_APP_FORM_URLENCODED = "application/x-www-form-urlencoded";
    public static final String CONTENT_TYPE_APP_JSON = "application/json";
    public static final String CONNECTION_CLOSE = "close";
    
    /**
     * Key under which a retry handler can be stored in the extended-data map through
     * setExtendedData.
     */
    public static final String EXTENDED_KEY_RETRY_HANDLER = "retryHandler";

    public static final int HTTP_PORT = 80;
    public static final int HTTPS_PORT = 443;
    
    public static final String DEFAULT_GROUP = "";
    public static final int DEFAULT_ID = 0;
    public static final int DEFAULT_CONNECT_TIME_OUT = 15000;
    public static final int DEFAULT_READ_TIME_OUT = 10000;
    public static final int DEFAULT_SOCKET_TIME_OUT = 10000;
    public static final int FAST_CONNECTION_TIME_OUT = 4000;
    /**
     * A port of -1 means no explicit port, and mPort keeps it until setPort is called.
     */
    public static final int DEFAULT_PORT = -1;
    
    public static final int HDCAM_INSIDE_CONNECTION_TIME_OUT     = 13000;
    public static final int HDCAM_OUTSIDE_CONNECTION_TIME_OUT     = 15000;
    public static final int HDCAM_POLLING_CGI_TIME_OUT            = 5000;
    public static final int HDCAM_CANCEL_CGI_TIME_OUT               = 2000;
    
    private int mId = DEFAULT_ID;
    private String mGroup = DEFAULT_GROUP;
    private int mConnectTimeOut = DEFAULT_CONNECT_TIME_OUT;
    private int mReadTimeOut = DEFAULT_READ_TIME_OUT;
    private int mSocketTimeOut = DEFAULT_SOCKET_TIME_OUT;
    private int mPort = DEFAULT_PORT;
    private Scheme mSchema = Scheme.AUTO;
    private int mMtu = 1280;
    private boolean mInsideHome = true;
    /**
     * Starts at 0 and is only raised by incrementTryCnt; nothing in this class resets it, so a
     * reused instance keeps counting.
     */
    private int mTryCnt = 0;
    /**
     * Created eagerly, so the extended-data methods never meet a null map. HashMap accepts null
     * values, so a null from getExtendedData cannot tell a missing key from a stored null;
     * isContainsExtendedData can.
     */
    private Map<String, Object> mExtendedData = new HashMap<String, Object>();
    private Method mRequestMethod = Method.NONE;
    private String mRequestUrl = null;
    private Map<String, String> mRequestHeaders = null;
    private byte[] mRequestBody = null;
    
    private WebApiRetryBase mWebAPIRetry;
    private SSLSocketFactory mSSLSocketFactory;
    private HostnameVerifier mHostnameVerifier;
    
    /**
     * The response fields start at sentinels (-1 for code and length, null for the rest), so a
     * reader can tell an exchange whose response was never stored.
     */
    private int mResponseCode = -1;
    private String mResponseMessage = null;
    private Map<String, List<String>> mResponseHeaders = null;
    private byte[] mResponseBody = null;
    private String mContentType = null;
    private String mContentEncoding = null;
    private int mContentLength = -1;

    /**
     * A null group is replaced by DEFAULT_GROUP, so mGroup starts non-null. setGroup does not
     * repeat this check, which is why checkGroup still copes with null. The method and url are
     * stored unchecked, and the shorter constructors pass Method.NONE and a null URL.
     */
    public WebAPIData(int id, String group, Method method, String url) {
        super();
        mId = id;
        mGroup = group;
        if (mGroup == null) {
            mGroup = DEFAULT_GROUP;
        }
        mRequestMethod = method;
        mRequestUrl = url;
    }

    public WebAPIData(int id, String group) {
        this(id, group, Method.NONE, null);
    }
    
    public WebAPIData(int id) {
        this(id, DEFAULT_GROUP, Method.NONE, null);
    }

    public WebAPIData(int id, String group, Method method) {
        this(id, group, method, null);
    }

    public void setGroup(String group) {
        mGroup = group;
    }

    public String getGroup() {
        return mGroup;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getId() {
        return mId;
    }

    public void setConnectTimeOut(int connectTimeOut) {
        mConnectTimeOut = connectTimeOut;
    }

    public int getConnectTimeOut() {
        return mConnectTimeOut;
    }

    public void setReadTimeOut(int readTimeOut) {
        this.mReadTimeOut = readTimeOut;
    }

    public int getReadTimeOut() {
        return mReadTimeOut;
    }

    public void setSocketTimeOut(int socketTimeOut) {
        this.mSocketTimeOut = socketTimeOut;
    }

    public int getSocketTimeOut() {
        return mSocketTimeOut;
    }

    public void setPort(int port) {
        mPort = port;
    }

    public int getPort() {
        return mPort;
    }

    public void setSchema(Scheme schema) {
        this.mSchema = schema;
    }

    public Scheme getSchema() {
        return mSchema;
    }

    public void setMtu(int mtu) {
        mMtu = mtu;
    }

    public int getMtu() {
        return mMtu;
    }
    
    /**
     * Creates a default WebApiRetryBase on the first call and keeps it, so later calls return the
     * same object. After setWebAPIRetry(null), the next call creates a fresh one.
     */
    public WebApiRetryBase getWebAPIRetry() {
        if (mWebAPIRetry == null) {
            mWebAPIRetry = new WebApiRetryBase();
        }
        return mWebAPIRetry;
    }

    public void setWebAPIRetry(WebApiRetryBase mWebAPIRetry) {
        this.mWebAPIRetry = mWebAPIRetry;
    }

    /**
     * This is a plain read-then-write, so two threads calling it at once can lose a count.
     */
    public void incrementTryCnt(){
        this.mTryCnt = this.mTryCnt + 1;
    }
    
    public int getTryCnt() {
        return this.mTryCnt;
    }
    
    public boolean isInsideHome() {
        return mInsideHome;
    }

    public void setInsideHome(boolean insideHome) {
        mInsideHome = insideHome;
    }

    public boolean isContainsExtendedData(String key) {
        return mExtendedData.containsKey(key);
    }
    
    public Object getExtendedData(String key) {
        return mExtendedData.get(key);
    }
    
    public void setExtendedData(String key, Object data) {
        mExtendedData.put(key, data);
    }
    
    public void clearExtendedData() {
        mExtendedData.clear();
    }

    public void setRequestMethod(Method requestMethod) {
        mRequestMethod = requestMethod;
    }

    public Method getRequestMethod() {
        return mRequestMethod;
    }

    public void setRequestUrl(String requestUrl) {
        mRequestUrl = requestUrl;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        mRequestHeaders = requestHeaders;
    }

    public Map<String, String> getRequestHeaders() {
        return mRequestHeaders;
    }

    public void setRequestBody(byte[] requestBody) {
        mRequestBody = requestBody;
    }

    public byte[] getRequestBody() {
        return mRequestBody;
    }

    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        mSSLSocketFactory = sslSocketFactory;
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return mSSLSocketFactory;
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        mHostnameVerifier = hostnameVerifier;
    }

    public HostnameVerifier getHostnameVerifier() {
        return mHostnameVerifier;
    }
    
    public void setResponseCode(int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public void setResponseMessage(String responseMessage) {
        mResponseMessage = responseMessage;
    }

    public String getResponseMessage() {
        return mResponseMessage;
    }

    public void setResponseHeaders(Map<String, List<String>> responseHeaders) {
        mResponseHeaders = responseHeaders;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return mResponseHeaders;
    }

    public void setResponseBody(byte[] responseBody) {
        mResponseBody = responseBody;
    }

    public byte[] getResponseBody() {
        return mResponseBody;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentEncoding(String contentEncoding) {
        mContentEncoding = contentEncoding;
    }

    public String getContentEncoding() {
        return mContentEncoding;
    }

    public void setContentLength(int contentLength) {
        mContentLength = contentLength;
    }

    public int getContentLength() {
        return mContentLength;
    }
    
    /**
     * Returns null when no header map is set or the name is null. Otherwise the lookup follows the
     * key rules of the supplied map. With a HashMap, as ParallelRequestSender passes, it is
     * case-sensitive: "Content-Type" does not find a header stored under HTTP_HEADER_CONTENT_TYPE
     * ("Content-type").
     */
    public String getRequestHeaderValue(String name) {
        String val;
        if ((mRequestHeaders == null) || (name == null)) {
            val = null; 
        } else {
            val = mRequestHeaders.get(name);
        }
        return val;
    }
    
    /**
     * Builds one line per header as the name, " : ", then each value followed by a space. For
     * example, {"Server": ["a", "b"]} gives "Server : a b \n". A null or empty map gives "", and a
     * null key is written as "null". The line order follows the map's iteration order.
     */
    public String getResponseHeaderString() {
        StringBuilder sb = new StringBuilder();
        if ((mResponseHeaders != null) && (mResponseHeaders.size() > 0)) {
            Set<Map.Entry<String, List<String>>> entrySet = mResponseHeaders.entrySet();
            if (entrySet != null) {
                Iterator<Map.Entry<String, List<String>>> iterEntry = entrySet.iterator();
                if (iterEntry != null) {
                    while (iterEntry.hasNext()) {
                        Map.Entry<String, List<String>> entry = iterEntry.next();
                        String keyName = entry.getKey();
                        sb.append(keyName).append(" : ");
                        List<String> values = entry.getValue();
                        // A null value list still yields the "name : " prefix and its newline.
                        if (values != null) {
                            Iterator<String> iter = values.iterator();
                            if (iter != null) {
                                while (iter.hasNext()) {
                                    String val = iter.next();
                                    sb.append(val).append(" ");
                                }
                            }
                        }
                        sb.append("\n");
                    }
                }
            }
        }
        return sb.toString();
    }
    
    /**
     * A null group and an empty group count as the same default group, so (null, "") gives true.
     * Otherwise the match is exact and case-sensitive: group "a" against mGroup "a" gives true,
     * "A" against "a" gives false, and a null argument against a non-empty mGroup gives false.
     */
    public boolean checkGroup(String group) {
        boolean checkGroupResult = false;
        if (((group == null) || (group.isEmpty())) && ((mGroup == null) || (mGroup.isEmpty()))) {
            checkGroupResult = true;
        } else {
            checkGroupResult = (group != null) && group.equals(mGroup);
        }
        return checkGroupResult;
    }
    
    /**
     * Decodes the body with the named charset. If the body is null or the charset is unknown, it
     * only logs and returns the empty string, so a caller cannot tell a failure from an empty
     * body.
     */
    public String getResponseToString(String charsetName) {
        String s = new String();
        try {
            s = new String(mResponseBody, charsetName);
        } catch(NullPointerException e) {
            HmdectLog.d("mResponseBody is null.");
        } catch (UnsupportedEncodingException e) {
            HmdectLog.d(charsetName + " is unsupported encoding.");
        }
        return s;
    }

    /**
     * Always decodes as UTF-8, whatever mContentEncoding holds. Returns null for a null body, and
     * also for text that is not a JSON object, such as a JSON array or an empty body, both of
     * which throw JSONException.
     */
    public JSONObject getResponseToJSONObject() {
        JSONObject jobj = null;
        try {
            jobj = new JSONObject(new String(mResponseBody, "UTF-8"));
        } catch(NullPointerException e) {
            HmdectLog.d("mResponseBody is null.");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj;
    }
    
    /**
     * Reads the UTF-8 body in java.util.Properties text format (key=value or key:value lines).
     * Returns null on any failure, including a null body, and an empty Properties for an empty
     * body.
     */
    public Properties getResponseToProperties() {
        Properties properties = new Properties();
        StringReader sr = null;
        try {
            sr = new StringReader(new String(mResponseBody, "UTF-8"));
            properties.load(sr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            properties = null;
        } catch (IOException e) {
            e.printStackTrace();
            properties = null;
        } catch(NullPointerException e) {
            HmdectLog.d("mResponseBody is null.");
            properties = null;
        }
        return properties;
    }
}
