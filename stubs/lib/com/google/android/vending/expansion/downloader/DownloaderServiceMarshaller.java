/*
 * Stand-in for the Google Play expansion file downloader library
 * (com.google.android.vending.expansion.downloader, not served by any registry). Members the app
 * calls only. See impl/DownloaderService for what the stand-in service does.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/** Service side messages, and the proxy a client uses to send them. */
public class DownloaderServiceMarshaller {

    /** Client to service: report to msg.replyTo from now on. */
    public static final int MSG_REQUEST_CLIENT_UPDATE = 1;
    /** Client to service: set the download flags to arg1. */
    public static final int MSG_SET_DOWNLOAD_FLAGS = 2;
    /** Client to service: continue (retry) the download. */
    public static final int MSG_REQUEST_CONTINUE_DOWNLOAD = 3;

    public static IDownloaderService CreateProxy(Messenger msg) {
        return new Proxy(msg);
    }

    private static class Proxy implements IDownloaderService {
        private final Messenger mMsg;

        Proxy(Messenger msg) {
            mMsg = msg;
        }

        private void send(Message m) {
            try {
                mMsg.send(m);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void requestContinueDownload() {
            send(Message.obtain(null, MSG_REQUEST_CONTINUE_DOWNLOAD));
        }

        @Override
        public void setDownloadFlags(int flags) {
            send(Message.obtain(null, MSG_SET_DOWNLOAD_FLAGS, flags, 0));
        }

        @Override
        public void onClientUpdated(Messenger clientMessenger) {
            Message m = Message.obtain(null, MSG_REQUEST_CLIENT_UPDATE);
            m.replyTo = clientMessenger;
            send(m);
        }
    }
}
