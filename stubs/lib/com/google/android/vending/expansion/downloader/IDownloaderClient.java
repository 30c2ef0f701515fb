/*
 * Stand-in for the Google Play expansion file downloader library
 * (com.google.android.vending.expansion.downloader, not served by any registry). Members the app
 * calls only. See impl/DownloaderService for what the stand-in service does.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/** Implemented by the activity or model that follows a download. */
public interface IDownloaderClient {
    void onServiceConnected(Messenger m);

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(DownloadProgressInfo progress);
}
