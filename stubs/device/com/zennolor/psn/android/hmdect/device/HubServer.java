/*
 * Stand-in for the hub's HTTP side (the CGI endpoints that security/network/RequestManager posts to), on
 * 127.0.0.1 at System property hmdect.hub.port (default 58080). Wire format as the code sends it: POST, body
 * "sipnum=<id>[@<viana id>]&request=<JSON {request, inHouse, data}>", Content-type application/json. An execute
 * (devm_request.cgi) is answered {"result":0} and its full answer is kept for the confirm (devm_confirm_result.cgi)
 * of the same request code, which returns {"result":n,"data":{...}} from HubModel.
 */
package com.zennolor.psn.android.hmdect.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class HubServer implements HttpHandler {

    private final HubModel mModel;
    private final Map<Integer, JSONObject> mPending = new HashMap<Integer, JSONObject>();
    private HttpServer mServer;
    private final List<HttpServer> mMoreServers = new ArrayList<HttpServer>();
    private String mLastSipnum;

    public HubServer(HubModel model) {
        mModel = model;
    }

    public void start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/cgi-bin/", this);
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
        server.createContext("/cgi-bin/", this);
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

    public synchronized String getLastSipnum() {
        return mLastSipnum;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            if (!mModel.isOnline()) {
                send(ex, 503, "{\"result\":2}");
                return;
            }
            String path = ex.getRequestURI().getPath();
            String body = read(ex.getRequestBody());
            JSONObject request = parse(body);
            int code = request != null ? request.optInt("request", -1) : -1;
            JSONObject data = request != null ? request.optJSONObject("data") : null;
            JSONObject reply;
            synchronized (this) {
                if (path.endsWith("/devm_request.cgi")) {
                    JSONObject full = mModel.answer(code, data);
                    mPending.put(code, full);
                    reply = new JSONObject(full.toString());
                    reply.put("result", 0);
                } else if (path.endsWith("/devm_confirm_result.cgi")) {
                    reply = mPending.remove(code);
                    if (reply == null) {
                        reply = mModel.answer(code, data);
                    }
                } else if (path.endsWith("/devm_ap_setting_done.cgi")) {
                    reply = mModel.answer(code, data);
                    mModel.joinConfiguredAp();
                } else if (path.endsWith("/devm_keepalive.cgi") || path.endsWith("/devm_reconnect.cgi")
                        || path.endsWith("/devm_ap_setting_done.cgi") || path.endsWith("/devm_download.cgi")) {
                    reply = mModel.answer(code, data);
                } else if (path.endsWith("/devm_cancel.cgi") || path.endsWith("/devm_abort.cgi")) {
                    mPending.clear();
                    reply = new JSONObject().put("result", 0);
                } else {
                    send(ex, 404, "{\"result\":2}");
                    return;
                }
            }
            Object binary = reply.optJSONObject("data") != null ? reply.getJSONObject("data").opt("binary") : null;
            if (path.endsWith("/devm_download.cgi") && binary instanceof byte[]) { // a file part, as bytes
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(200, ((byte[]) binary).length);
                OutputStream os = ex.getResponseBody();
                os.write((byte[]) binary);
                os.close();
                return;
            }
            send(ex, 200, reply.toString());
        } catch (JSONException e) {
            send(ex, 500, "{\"result\":10002}");
        }
    }

    /** Body "sipnum=...&request={...}"; the JSON is sent as is (not URL-encoded). */
    private JSONObject parse(String body) throws JSONException {
        int at = body.indexOf("&request=");
        String sipnum = at >= 0 ? body.substring(0, at) : body;
        if (sipnum.startsWith("sipnum=")) {
            synchronized (this) {
                mLastSipnum = sipnum.substring("sipnum=".length());
            }
        }
        if (at < 0) {
            return null;
        }
        return new JSONObject(body.substring(at + "&request=".length()));
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
