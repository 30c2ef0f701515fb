/*
 * Stand-in for the web engine behind a WebView (Robolectric's loads nothing): opens the page the WebView last
 * loaded over the network (the stand-ins behind the hosts file) and hands each redirect to the page's
 * WebViewClient, as the engine does; the first one the client takes over ends the walk.
 */
package com.zennolor.psn.android.hmdect.device;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpURLConnection;
import java.net.URL;

public final class WebPages {

    private WebPages() {
    }

    /** Follows the WebView's page; true when its client took over a redirect. */
    public static boolean follow(WebView web) throws Exception {
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl();
        for (int i = 0; i < 5 && url != null; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            int code = c.getResponseCode();
            String location = c.getHeaderField("Location");
            c.disconnect();
            if (code / 100 != 3 || location == null) {
                client.onPageFinished(web, url);
                return false;
            }
            if (client.shouldOverrideUrlLoading(web, location)) {
                return true;
            }
            url = location;
        }
        return false;
    }
}
