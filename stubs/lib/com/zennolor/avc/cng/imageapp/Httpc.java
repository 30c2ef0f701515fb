/*
 * Stand-in for com.zennolor.avc.cng.imageapp.Httpc (the HTTPc library's HTTP classes, not served
 * by any registry). Members the app calls only. The requests are real: httpclient does the work.
 * While HttpcSwitch.HTTPcSwitcher is in tunnel mode, an HTTPcDefaultHttpClient connects to the
 * switcher's destination address/port instead of the request's host; the request itself (path,
 * Host header) is unchanged.
 */
package com.zennolor.avc.cng.imageapp;

import com.zennolor.avc.cng.imageapp.HttpcSwitch.HTTPcSwitcher;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class Httpc {

    public static class HTTPcDefaultHttpClient extends DefaultHttpClient {

        public HTTPcDefaultHttpClient(ClientConnectionManager conman, HttpParams params) {
            super(conman, params);
        }

        @Override
        protected HttpRoutePlanner createHttpRoutePlanner() {
            final HttpRoutePlanner direct = new DefaultHttpRoutePlanner(getConnectionManager().getSchemeRegistry());
            return new HttpRoutePlanner() {
                @Override
                public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context)
                        throws HttpException {
                    HttpHost tunnel = HTTPcSwitcher.getInstance().tunnelTarget(target.getSchemeName());
                    return direct.determineRoute((tunnel != null) ? tunnel : target, request, context);
                }
            };
        }

        /** Closes this client's connections. */
        public void shutdown() {
            getConnectionManager().shutdown();
        }
    }

    public static class HTTPcHttpGet extends HttpGet {

        public HTTPcHttpGet(String uri) {
            super(uri);
        }
    }
}
