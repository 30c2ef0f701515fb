/*
 * Stand-in for com.android.vending.expansion.zipfile.ZipResourceFile (Google Play expansion zip
 * file library, not served by any registry). Members the app calls only; reading is handed to
 * java.util.zip.
 */
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {

    private final ZipFile mZipFile;

    /** Opens the zip file; it stays open for later reads. */
    public ZipResourceFile(String zipFileName) throws IOException {
        mZipFile = new ZipFile(zipFileName);
    }

    /** Stream of the named entry, or null when the file has no such entry. */
    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntry entry = mZipFile.getEntry(assetPath);
        return (entry != null) ? mZipFile.getInputStream(entry) : null;
    }
}
