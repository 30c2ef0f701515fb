/*
 * Exposes a native UPnP library through a singleton that is built eagerly at class initialization.
 * The constructor loads "upnp-jni" and calls UpnpInit. sendMSearch starts an asynchronous search
 * and then waits on the instance monitor. While it waits, OnDiscoverySearchResult adds locations
 * to mFoundLocations, and OnDiscoverySearchTimeout sets mFinished and wakes the waiter. All of
 * these methods synchronize on the one instance, and wait releases the monitor, which lets the
 * callbacks run while the search waits. downloadXmlDoc then fetches the XML description for each
 * location.
 */
package org.evdelix.upnpmwlib;

import android.util.Log;

import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * libUpnpのJNIラッパークラス
 */
public class LibUpnp {

    private static final String TAG = "LibUpnp";

    /// シングルトンインスタンス
    private static final LibUpnp sInstance = new LibUpnp();

    /// 検索結果の終了通知
    private boolean mFinished = false;

    /// 見つかったデバイスのリスト
    private HashSet<String> mFoundLocations;

    /// WiFi IPアドレスを取得
    private SecurityNetworkInterface mSecurityNetworkInterface = SecurityNetworkInterface.getInstance();

    /**
     * private コンストラクタ
     */
    private LibUpnp() {
        System.loadLibrary("upnp-jni");
        UpnpInit(null, 0);
    }

    /**
     * インスタンス取得メソッド
     *
     * @return LibUpnpクラスのインスタンス
     */
    public static LibUpnp getInstance() {
        Log.v(TAG, "getInstance()");
        return sInstance;
    }

    /**
     * デバイスを検索して見つかったデバイスのロケーション(location)を返す
     *
     * @param MX
     *            最長待受時間 (秒）
     * @param target
     *            ST (Search Target)ヘッダーに設定する文字列
     * @return 見つかったデバイスのロケーションの配列（XML記述ファイルのURL文字列の配列）
     */
    public synchronized String[] sendMSearch(int MX, String target) {
        if (target == null) {
            Log.w(TAG, "target is null");
            return null;
        }

        // A non-null set marks a search in progress; because wait releases the lock, a second
        // caller can reach this point while the first is still waiting.
        if (mFoundLocations != null) {
            Log.w(TAG, "Previous sendMSearch() is not finished");
            return null;
        }
        // Reset before each search so that a finish flag left by the previous search does not end
        // this one at once.
        mFinished = false;
        mFoundLocations = new HashSet<String>();

        String ipaddress = mSecurityNetworkInterface.getIPAddress();
        if (ipaddress == null) {
            Log.e(TAG, "does not get Wi-Fi IP Address");
            // Cleared on every failure path so that the next call is not rejected as an unfinished
            // search.
            mFoundLocations = null;
            return null;
        }

        // The Wi-Fi address is passed as the callback IP for the native search; any nonzero return
        // aborts the search.
        int err = UpnpSearchAsync(MX, target, ipaddress);
        if (err != 0) {
            Log.e(TAG, "sendMSearch() returns " + err);
            mFoundLocations = null;
            return null;
        }

        Log.v(TAG, "Wait");
        // The loop re-checks the flag after each wake-up, so spurious wake-ups do not end the
        // wait; an interrupt is ignored and waiting resumes.
        while (!mFinished) {
            try {
                sInstance.wait();
                Log.v(TAG, "wake up");
            } catch (InterruptedException e) {
            }
        }
        Log.v(TAG, "done");

        // The HashSet keeps a location reported twice only once, and the array order is
        // unspecified.
        String[] locations = mFoundLocations.toArray(new String[mFoundLocations.size()]);
        // Clearing the set ends the search, so the next sendMSearch call is allowed.
        mFoundLocations = null;

        return locations;
    }

    /**
     * Failed downloads are skipped, so the result can be shorter than the input and its indexes
     * need not line up with locations; null input gives null, and an empty array gives an empty
     * array.
     */
    public synchronized String[] downloadXmlDoc(String[] locations) {
        if (locations == null) {
            return null;
        }

        ArrayList<String> xmldocs = new ArrayList<String>();
        for (int i = 0; i < locations.length; i++) {
            String xmldoc = UpnpDownloadXmlDoc(locations[i]);
            if (xmldoc == null) {
                Log.e(TAG, String.format("UpnpDownloadXmlDoc(location = \"%s\") failed", locations[i]));
                continue;
            }
            xmldocs.add(xmldoc);
        }

        return xmldocs.toArray(new String[xmldocs.size()]);
    }

    /**
     * Assumes a search is in progress; outside one, mFoundLocations is null and add throws
     * NullPointerException.
     */
    private synchronized void OnDiscoverySearchResult(String location) {
        Log.v(TAG, String.format("OnDiscoverySearchResult(location = %s)", location));

        mFoundLocations.add(location);
    }

    /**
     * Setting the flag before notifyAll lets the waiting loop in sendMSearch exit once it takes
     * the lock back.
     */
    private synchronized void OnDiscoverySearchTimeout() {
        Log.v(TAG, "OnDiscoverySearchTimeout()");

        mFinished = true;
        sInstance.notifyAll();
    }

    private native int UpnpInit(String ifName, int destPort);

    private native int UpnpFinish();

    private native int UpnpSearchAsync(int MX, String target, String callBackIP);

    private native String UpnpDownloadXmlDoc(String url);

}
