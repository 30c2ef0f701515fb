/*
 * Stand-in for the Google Play expansion file downloader library
 * (com.google.android.vending.expansion.downloader, not served by any registry). Members the app
 * calls only. See impl/DownloaderService for what the stand-in service does.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/** Requests a client sends to the downloader service. */
public interface IDownloaderService {
    /** Flag for setDownloadFlags: allow downloading over a cellular network. */
    int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

    void requestContinueDownload();

    void setDownloadFlags(int flags);

    /** Tells the service where to send state and progress reports. */
    void onClientUpdated(Messenger clientMessenger);
}
