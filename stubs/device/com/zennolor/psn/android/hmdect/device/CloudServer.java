/*
 * Stand-in for the servers the code names outside the home: the EULA/ID server that StartUpGetIdActivity posts to
 * (/setup/devif/getAddress), the thermostat web API and its OAuth token endpoint (CollaborationModelInterface via
 * WebAPIManager: /Auth/Oauth/Token, /WebAPI/api/...), and the voice-assistant account-link auth server that
 * AmazonAlexaAuthserver's native call reaches (/alexa/auth). Plain HTTP on 127.0.0.1 at System property
 * hmdect.cloud.port (default 58090); a setting points the code at it (see StandIns). Answers only what the code asks.
 */
package com.zennolor.psn.android.hmdect.device;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Serves loopback HTTP requests, and HTTPS ones through listen, for a device-ID registration path,
 * an account-link login, an OAuth authorize and token pair, and a thermostat web API. All of these
 * go through one handler under one lock. The token path hands out numbered codes and tokens. The
 * web API path accepts only the newest access token, then reads or changes the thermostat and fan
 * JSON held in memory, so changes show in later reads and in getThermostat. start must run before
 * getPort, and stop closes every listener.
 */
public class CloudServer implements HttpHandler {

    private static final int THERMOSTAT_ID = 1001;
    private static final int LOCATION_ID = 1;

    private final HubModel mHub;
    private final List<String> mEulaAgents = new ArrayList<String>();
    private final JSONObject mThermostat;
    private final JSONObject mFan;
    private HttpServer mServer;
    private final List<HttpServer> mMoreServers = new ArrayList<HttpServer>();
    private String mAlexaUser = System.getProperty("hmdect.alexa.user", "user@example.com");
    private String mAlexaPassword = System.getProperty("hmdect.alexa.password", "alexa1234");
    private String mAccessToken;
    private String mAuthCode;
    private int mTokens;

    public CloudServer(HubModel hub) {
        mHub = hub;
        try {
            mThermostat = new JSONObject()
                    .put("units", "Celsius")
                    .put("indoorTemperature", 21.0)
                    .put("indoorHumidity", 45.0)
                    .put("indoorTemperatureStatus", "Measured")
                    .put("indoorHumidityStatus", "Measured")
                    .put("deadband", 2.0)
                    .put("minHeatSetpoint", 5.0).put("maxHeatSetpoint", 30.0)
                    .put("minCoolSetpoint", 10.0).put("maxCoolSetpoint", 35.0)
                    .put("scheduleHeatSp", 20.0).put("scheduleCoolSp", 25.0)
                    .put("scheduleCapable", true)
                    .put("allowedModes", new JSONArray().put("Heat").put("Cool").put("Off").put("Auto"))
                    .put("changeableValues", new JSONObject()
                            .put("mode", "Heat")
                            .put("heatSetpoint", new JSONObject().put("value", 20.0).put("status", "Scheduled")
                                    .put("nextTime", "2026-01-01T06:00:00"))
                            .put("coolSetpoint", new JSONObject().put("value", 25.0).put("status", "Scheduled")
                                    .put("nextTime", "2026-01-01T06:00:00")));
            mFan = new JSONObject()
                    .put("allowedModes", new JSONArray().put("On").put("Auto").put("Circulate"))
                    .put("fanRunning", false)
                    .put("changeableValues", new JSONObject().put("mode", "Auto"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    /**
     * A further listener on a loopback address and port, with TLS when context is not null (for the URLs the
     * code builds with fixed ports: http 80 / https 443).
     */
    public void listen(InetSocketAddress address, SSLContext context) throws IOException {
        HttpServer server;
        if (context != null) {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(context));
            server = https;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", this);
        server.start();
        mMoreServers.add(server);
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
        for (HttpServer server : mMoreServers) {
            server.stop(0);
        }
        mMoreServers.clear();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** "User-Agent"s that the EULA/ID server received. */
    public synchronized List<String> getEulaAgents() {
        return new ArrayList<String>(mEulaAgents);
    }

    public synchronized JSONObject getThermostat() {
        return mThermostat;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        String body = HubServer.read(ex.getRequestBody());
        try {
            synchronized (this) {
                if (path.equals("/setup/devif/getAddress")) {
                    String agent = ex.getRequestHeaders().getFirst("UserAgent");
                    mEulaAgents.add(agent);
                    HubServer.send(ex, agent != null ? 200 : 400, "{}");
                } else if (path.equals("/alexa/auth")) {
                    alexaAuth(ex, body);
                } else if (path.endsWith("/Auth/Oauth/Authorize") || path.endsWith("/Auth/OAuth/Authorize")) {
                    // the account's sign-in page, signed in: back to the redirect URI with a code of this server
                    Map<String, String> query = form(ex.getRequestURI().getRawQuery());
                    // Unlike a real OAuth authorization endpoint, this one checks no client or
                    // redirect URI and shows no login. It redirects at once with the next numbered
                    // code, and only the latest code is kept.
                    mAuthCode = "code" + (mTokens + 1);
                    ex.getResponseHeaders().set("Location", query.get("redirect_uri") + "?code=" + mAuthCode);
                    ex.sendResponseHeaders(302, -1);
                    ex.close();
                } else if (path.endsWith("/Auth/Oauth/Token") || path.endsWith("/Auth/OAuth/Token")) {
                    Map<String, String> in = form(body);
                    boolean byCode = "authorization_code".equals(in.get("grant_type"));
                    if (byCode ? mAuthCode == null || !mAuthCode.equals(in.get("code"))
                            : !("refresh" + mTokens).equals(in.get("refresh_token"))) {
                        HubServer.send(ex, 400, "{}");
                        return;
                    }
                    mAuthCode = null;
                    // Tokens here never expire, whatever expires_in says. Each new grant makes all
                    // earlier access and refresh tokens invalid, because only the latest of each
                    // is compared.
                    mAccessToken = "token" + (++mTokens);
                    HubServer.send(ex, 200, new JSONObject()
                            .put("access_token", mAccessToken)
                            .put("refresh_token", "refresh" + mTokens)
                            .put("token_type", "Bearer")
                            .put("expires_in", 1799).toString());
                } else if (path.contains("/WebAPI/api/")) {
                    String auth = ex.getRequestHeaders().getFirst("Authorization");
                    // This accepts any Authorization header that ends with the current token,
                    // without checking for a Bearer scheme.
                    if (mAccessToken == null || auth == null || !auth.endsWith(mAccessToken)) {
                        HubServer.send(ex, 401, "{}");
                    } else {
                        String api = path.substring(path.indexOf("/WebAPI/api/") + "/WebAPI/api/".length());
                        String location = form(String.valueOf(ex.getRequestURI().getRawQuery())).get("locationId");
                        webApi(ex, api.equals("locations") && location != null ? api + "/" + location : api, method,
                                body);
                    }
                } else {
                    HubServer.send(ex, 404, "{}");
                }
            }
        } catch (JSONException e) {
            HubServer.send(ex, 400, "{}");
        }
    }

    /** Account-link login: form or JSON "id"/"pwd"(+"state"); answers an authorization code and the state. */
    private void alexaAuth(HttpExchange ex, String body) throws IOException, JSONException {
        Map<String, String> form = form(body);
        String state = form.get("state");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null && form(query).containsKey("state")) {
            state = form(query).get("state");
        }
        if (mAlexaUser.equals(form.get("id")) && mAlexaPassword.equals(form.get("pwd"))) {
            HubServer.send(ex, 200, new JSONObject().put("result", 0)
                    .put("authcode", mHub.issueAlexaAuthCode())
                    .put("state", state == null ? "" : state).toString());
        } else {
            HubServer.send(ex, 401, new JSONObject().put("result", 1).toString());
        }
    }

    private void webApi(HttpExchange ex, String api, String method, String body) throws IOException, JSONException {
        JSONObject device = new JSONObject()
                .put("deviceID", THERMOSTAT_ID)
                .put("name", "Thermostat")
                .put("thermostat", mThermostat)
                .put("fan", mFan);
        if (api.equals("accountInfo")) {
            HubServer.send(ex, 200, new JSONObject().put("userID", 1).put("username", mAlexaUser).toString());
        } else if (api.equals("accessControlList")) {
            // A PUT to the access list is accepted without reading its body and changes nothing
            // that later reads return.
            if ("PUT".equals(method)) { // done, no content (as the code checks)
                ex.sendResponseHeaders(204, -1);
                ex.close();
                return;
            }
            HubServer.send(ex, 200, new JSONArray()
                    .put(new JSONObject().put("deviceId", THERMOSTAT_ID).put("accessConfirmed", true)).toString());
        } else if (api.equals("locations")) {
            HubServer.send(ex, 200, new JSONArray().put(location(device)).toString());
        } else if (api.equals("locations/" + LOCATION_ID)) {
            HubServer.send(ex, 200, location(device).toString());
        } else if (api.equals("devices")) {
            HubServer.send(ex, 200, new JSONArray().put(device).toString());
        } else if (api.equals("devices/" + THERMOSTAT_ID)) {
            HubServer.send(ex, 200, device.toString());
        } else if (api.startsWith("devices/" + THERMOSTAT_ID + "/")) {
            String rest = api.substring(("devices/" + THERMOSTAT_ID + "/").length());
            JSONObject target = rest.startsWith("fan") ? mFan : mThermostat;
            JSONObject values = target.getJSONObject("changeableValues");
            // A change body is stored as sent, with no check against allowedModes or the setpoint
            // limits.
            JSONObject in = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
            if (body.trim().startsWith("\"")) { // a bare JSON string (the mode)
                in.put("value", body.trim().replace("\"", ""));
            }
            if (rest.endsWith("/changeableValues")) {
                Iterator<String> keys = in.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    values.put(k, in.get(k));
                }
            } else {
                String name = rest.substring(rest.lastIndexOf('/') + 1);
                Object value = in.has("value") ? in.get("value") : in.opt(name);
                if (value == null) {
                    HubServer.send(ex, 400, "{}");
                    return;
                }
                if (values.optJSONObject(name) != null) {
                    Iterator<String> keys = in.keys(); // value, status, nextTime
                    while (keys.hasNext()) {
                        String k = keys.next();
                        values.getJSONObject(name).put(k, in.get(k));
                    }
                } else {
                    values.put(name, value);
                }
            }
            HubServer.send(ex, 201, "{}"); // a change sent: created
        } else {
            HubServer.send(ex, 404, "{}");
        }
    }

    private static JSONObject location(JSONObject device) throws JSONException {
        return new JSONObject()
                .put("locationID", LOCATION_ID)
                .put("name", "Home")
                .put("isLocationOwner", true)
                .put("devices", new JSONArray().put(device));
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (text.trim().startsWith("{")) {
            try {
                JSONObject o = new JSONObject(text);
                Iterator<String> keys = o.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    map.put(k, o.optString(k));
                }
            } catch (JSONException e) {
                // not JSON: nothing
            }
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
