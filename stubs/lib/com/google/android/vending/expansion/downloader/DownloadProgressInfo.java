/*
 * Stand-in for the Google Play expansion file downloader library
 * (com.google.android.vending.expansion.downloader, not served by any registry). Members the app
 * calls only. See impl/DownloaderService for what the stand-in service does.
 */
package com.google.android.vending.expansion.downloader;

/** Progress of a running download. The stand-in service never downloads, so it sends none. */
public class DownloadProgressInfo {
}
