/*
 * Stand-in for the UPnP middleware's native side (libupnp-jni: org.evdelix.upnpmwlib.LibUpnp's natives UpnpInit,
 * UpnpFinish, UpnpSearchAsync, UpnpDownloadXmlDoc). An M-SEARCH "finds" the HD camera stand-in on loopback (its
 * description location, when StandIns runs one) and ends with the search-timeout callback, as the library does;
 * a download fetches a description over HTTP from 127.0.0.1 only.
 */
package com.zennolor.psn.android.hmdect.device.shadows;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.evdelix.upnpmwlib.LibUpnp;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.zennolor.psn.android.hmdect.device.HdcamServer;
import com.zennolor.psn.android.hmdect.device.HubServer;
import com.zennolor.psn.android.hmdect.device.StandIns;

@Implements(LibUpnp.class)
public class ShadowLibUpnp {

    @RealObject
    private LibUpnp mReal;

    @Implementation
    protected int UpnpInit(String ifName, int destPort) {
        return 0;
    }

    @Implementation
    protected int UpnpFinish() {
        return 0;
    }

    @Implementation
    protected int UpnpSearchAsync(int MX, String target, String callBackIP) {
        final HdcamServer camera = StandIns.getHdcamServer();
        // the callbacks enter the object's monitor, which sendMSearch() releases while it waits
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    ReflectionHelpers.callInstanceMethod(mReal, "OnDiscoverySearchResult",
                            ClassParameter.from(String.class, camera.getLocation()));
                }
                ReflectionHelpers.callInstanceMethod(mReal, "OnDiscoverySearchTimeout");
            }
        }, "UpnpSearch");
        t.start();
        return 0;
    }

    @Implementation
    protected String UpnpDownloadXmlDoc(String url) {
        try {
            URL u = new URL(url);
            if (!"127.0.0.1".equals(u.getHost())) {
                return null;
            }
            HttpURLConnection con = (HttpURLConnection) u.openConnection();
            try {
                if (con.getResponseCode() != 200) {
                    return null;
                }
                return HubServer.read(con.getInputStream());
            } finally {
                con.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
