/*
 * Stand-in for the native account-link call of middle/AmazonAlexaAuthserver (nativegetAuthCodeFromPanaAuthServer):
 * posts the user's id and password to the login URL the hub answered (code 1211; loopback only, served by
 * CloudServer) and hands back the authorization code and state the server returns. 0 is success.
 */
package com.zennolor.psn.android.hmdect.device.shadows;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.zennolor.psn.android.hmdect.device.HubServer;
import com.zennolor.psn.android.hmdect.middle.AmazonAlexaAuthserver;

@Implements(AmazonAlexaAuthserver.class)
public class ShadowAmazonAlexaAuthserver {

    /** result when the server cannot be reached or refuses */
    private static final int ERR_CONNECT = -1;

    @Implementation
    protected int nativegetAuthCodeFromPanaAuthServer(String uri, String id, String pwd,
            AmazonAlexaAuthserver.SendReceiveObject sendReceiveObject) {
        try {
            URL url = new URL(uri);
            if (!"127.0.0.1".equals(url.getHost())) {
                return ERR_CONNECT;
            }
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            try {
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                byte[] body = ("id=" + URLEncoder.encode(id, "UTF-8") + "&pwd=" + URLEncoder.encode(pwd, "UTF-8"))
                        .getBytes("UTF-8");
                OutputStream os = con.getOutputStream();
                os.write(body);
                os.close();
                int status = con.getResponseCode();
                JSONObject reply = new JSONObject(HubServer.read(
                        status == 200 ? con.getInputStream() : con.getErrorStream()));
                if (status != 200) {
                    return reply.optInt("result", ERR_CONNECT);
                }
                sendReceiveObject.setAuthcode(reply.getString("authcode"));
                sendReceiveObject.setState(reply.getString("state"));
                return reply.getInt("result");
            } finally {
                con.disconnect();
            }
        } catch (IOException e) {
            return ERR_CONNECT;
        } catch (JSONException e) {
            return ERR_CONNECT;
        }
    }
}
