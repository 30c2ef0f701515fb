/*
 * Stand-in for com.zennolor.avc.cng.imageapp.HttpcSwitch (the HTTPc library's switch, not served
 * by any registry). Members the app calls only.
 *
 * HTTPc carries the HTTP of an HTTPcDefaultHttpClient over the P2P path that the P2P library set
 * up: from the local address/port to the remote address/port. Mode 0 is direct HTTP, mode 1 is
 * the tunnel. In this stand-in the tunnel is a plain TCP connection to the destination
 * address/port (the peer's port as P2pmwlibJNI reported it); the source address/port is only kept.
 */
package com.zennolor.avc.cng.imageapp;

import org.apache.http.HttpHost;

public class HttpcSwitch {

    public static class HTTPcSwitcher {

        private static HTTPcSwitcher sInstance;

        private int mMode = 0;
        private String mSrcAddress;
        private int mSrcPort;
        private String mDstAddress;
        private int mDstPort;
        private int mMtu = 1280;

        private HTTPcSwitcher() {
        }

        public static synchronized HTTPcSwitcher getInstance() {
            if (sInstance == null) {
                sInstance = new HTTPcSwitcher();
            }
            return sInstance;
        }

        /** Current mode: 0 direct, 1 tunnel. */
        public synchronized int isMode() {
            return mMode;
        }

        /** True while the tunnel is on. */
        public synchronized boolean isHttpcState() {
            return mMode == 1;
        }

        /** Sets (or with a null address clears) the local end. Returns 0, or -1 for a bad port. */
        public synchronized int setSrcAddress(String address, int port) {
            if (port < 0 || port > 65535) {
                return -1;
            }
            mSrcAddress = address;
            mSrcPort = (address != null) ? port : 0;
            return 0;
        }

        /** Sets (or with a null address clears) the remote end. Returns 0, or -1 for a bad port. */
        public synchronized int setDstAddress(String address, int port) {
            if (port < 0 || port > 65535) {
                return -1;
            }
            mDstAddress = address;
            mDstPort = (address != null) ? port : 0;
            return 0;
        }

        /**
         * Switches to mode 0 (direct) or 1 (tunnel). Returns 0 on success, -1 for an unknown mode
         * or for mode 1 without a remote end.
         */
        public synchronized int execute(int mode) {
            if (mode == 0) {
                mMode = 0;
                return 0;
            }
            if (mode == 1 && mDstAddress != null && mDstPort > 0) {
                mMode = 1;
                return 0;
            }
            return -1;
        }

        /**
         * Sets the tunnel packet size.
         *
         * @throws IllegalStateException when the tunnel is off
         * @throws IllegalArgumentException for a size outside 576 to 1500
         */
        public synchronized void setMtu(int mtu) {
            if (mMode != 1) {
                throw new IllegalStateException("HTTPc is not in tunnel mode");
            }
            if (mtu < 576 || mtu > 1500) {
                throw new IllegalArgumentException("MTU out of range: " + mtu);
            }
            mMtu = mtu;
        }

        /** Where a connection for the given scheme goes while the tunnel is on, else null. */
        synchronized HttpHost tunnelTarget(String scheme) {
            if (mMode == 1 && mDstAddress != null && mDstPort > 0) {
                return new HttpHost(mDstAddress, mDstPort, scheme);
            }
            return null;
        }
    }
}
