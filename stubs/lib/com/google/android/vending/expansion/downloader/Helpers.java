/*
 * Stand-in for the Google Play expansion file downloader library
 * (com.google.android.vending.expansion.downloader, not served by any registry). Members the app
 * calls only. See impl/DownloaderService for what the stand-in service does.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;

/** File helpers for expansion files, which live in the app's OBB directory. */
public class Helpers {

    /** Full path of an expansion file with the given name. */
    public static String generateSaveFileName(Context c, String fileName) {
        return c.getObbDir() + File.separator + fileName;
    }

    /**
     * True when the file exists with exactly fileSize bytes. A file of another size counts as
     * missing and is deleted when deleteFileOnMismatch is set.
     */
    public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        File file = new File(generateSaveFileName(c, fileName));
        if (file.exists()) {
            if (file.length() == fileSize) {
                return true;
            }
            if (deleteFileOnMismatch) {
                file.delete();
            }
        }
        return false;
    }
}
