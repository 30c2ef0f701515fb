/*
 * Stand-in for the phone's media provider (authority media), which Robolectric lacks: the pictures of the
 * gallery, each a file in external storage, answered as MediaStore.Images rows (_id, _data) for the URI that
 * a share from the gallery hands over (content://media/external/images/media/N); and the gallery's crop screen
 * (com.android.camera.action.CROP): crop() cuts the picture as the intent asks. The phone's ringtones are files in
 * external storage's Ringtones folder (short MP4 sounds), named by their file URI (ringtone(N)), as the ringtone
 * picker returns them.
 * Called by the launcher (one picture) and by tests.
 */
package com.zennolor.psn.android.hmdect.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

public class DeviceGallery extends ContentProvider {

    private static final List<String> sPictures = new ArrayList<String>();

    private static final String[] RINGTONES = {"Chime", "Marimba", "Old phone"};

    /** Registers the provider with an empty gallery. */
    public static synchronized void install() {
        sPictures.clear();
        Robolectric.setupContentProvider(DeviceGallery.class, MediaStore.AUTHORITY);
    }

    /** The phone's ringtone n (1, 2, ...): a sound of n + 2 seconds, an MP4 header; null if the phone has no ringtone n. */
    public static synchronized Uri ringtone(int n) throws IOException {
        if (n < 1 || n > RINGTONES.length) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        dir.mkdirs();
        File file = new File(dir, RINGTONES[n - 1] + ".m4a");
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(140);
        b.putInt(24).put("ftypM4A ".getBytes()).putInt(0).put("M4A isom".getBytes());
        b.putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()); // the movie header: its time scale, its length
        b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt((n + 2) * 1000).putInt(0x00010000).putShort((short) 0x0100);
        b.put(new byte[10]).putInt(0x00010000).put(new byte[12]).putInt(0x00010000).put(new byte[12]).putInt(0x40000000);
        b.put(new byte[24]).putInt(1);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(b.array());
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }

    /** Takes a picture of that size (a JPEG in external storage); returns its content URI. */
    public static synchronized Uri takePicture(String name, int width, int height) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        sPictures.add(file.getAbsolutePath());
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sPictures.size());
    }

    /**
     * The crop screen's answer to a crop intent: the picture it names cut to the aspect asked (aspectX:aspectY,
     * the middle of the picture), saved as PNG to the file of its output extra.
     */
    public static synchronized void crop(Intent intent) throws IOException {
        Bitmap picture = BitmapFactory.decodeFile(sPictures.get(Integer.parseInt(intent.getData().getLastPathSegment()) - 1));
        int ax = intent.getIntExtra("aspectX", 1);
        int ay = intent.getIntExtra("aspectY", 1);
        int w = Math.min(picture.getWidth(), picture.getHeight() * ax / ay);
        int h = w * ay / ax;
        Bitmap cut = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
        FileOutputStream out = new FileOutputStream(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try {
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String[] cols = projection != null ? projection : new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        MatrixCursor cursor = new MatrixCursor(cols);
        for (int i = 0; i < sPictures.size(); i++) {
            if (uri.getLastPathSegment().equals(String.valueOf(i + 1)) || uri.getLastPathSegment().equals("media")) {
                Object[] row = new Object[cols.length];
                for (int c = 0; c < cols.length; c++) {
                    row[c] = MediaStore.Images.Media.DATA.equals(cols[c]) ? sPictures.get(i)
                            : MediaStore.Images.Media._ID.equals(cols[c]) ? Long.valueOf(i + 1) : null;
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
