/*
 * Stand-in for the platform's media player reading a movie file (Robolectric's ShadowMediaPlayer, which needs the
 * media's length given): a file the app hands it by path or URI is read as an MP4 file, its length from the movie header
 * (mvhd: duration / time scale) and its picture size from the video track's header (tkhd width and height); a file
 * that is missing or not a movie throws IOException, as the platform's setDataSource does. Playing, pausing and
 * seeking are ShadowMediaPlayer's (the position follows the device clock).
 */
package com.zennolor.psn.android.hmdect.device.shadows;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaPlayer.class)
public class ShadowMoviePlayer extends ShadowMediaPlayer {

    private int mWidth;
    private int mHeight;

    @Implementation
    protected void setDataSource(String path) throws IOException {
        take(DataSource.toDataSource(path), path, () -> Files.readAllBytes(Paths.get(path)));
        super.setDataSource(path);
    }

    /** A movie the app names by URI, e.g. one of its own resources (android.resource://package/id). */
    @Implementation
    protected void setDataSource(Context context, Uri uri) throws IOException {
        take(DataSource.toDataSource(context, uri), uri, () -> {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return in.readAllBytes();
            }
        });
        super.setDataSource(context, uri);
    }

    private interface Bytes {
        byte[] read() throws IOException;
    }

    private void take(DataSource source, Object name, Bytes bytes) throws IOException {
        int[] movie; // duration ms, width, height
        try {
            movie = read(ByteBuffer.wrap(bytes.read()), new int[3]);
        } catch (IOException | RuntimeException e) {
            throw new IOException("not a movie: " + name, e);
        }
        if (movie[0] <= 0) {
            throw new IOException("not a movie: " + name);
        }
        addMediaInfo(source, new MediaInfo(movie[0], 0));
        mWidth = movie[1];
        mHeight = movie[2];
    }

    @Implementation
    protected int getVideoWidth() {
        super.getVideoWidth(); // the state check
        return mWidth;
    }

    @Implementation
    protected int getVideoHeight() {
        super.getVideoHeight();
        return mHeight;
    }

    /** Walks the boxes from b's position to its limit, into moov and trak; fills duration ms, width, height. */
    private static int[] read(ByteBuffer b, int[] movie) {
        while (b.remaining() >= 8) {
            int start = b.position();
            int size = b.getInt();
            String type = new String(new byte[] {b.get(), b.get(), b.get(), b.get()}, java.nio.charset.StandardCharsets.US_ASCII);
            int end = size == 0 ? b.limit() : start + size;
            if (size != 0 && size < 8 || end > b.limit()) {
                break;
            }
            if (type.equals("moov") || type.equals("trak")) {
                read(b.duplicate().position(start + 8).limit(end), movie);
            } else if (type.equals("mvhd") && b.get(start + 8) == 0) {
                long timescale = b.getInt(start + 20) & 0xffffffffL;
                movie[0] = timescale == 0 ? 0 : (int) ((b.getInt(start + 24) & 0xffffffffL) * 1000 / timescale);
            } else if (type.equals("tkhd") && movie[1] == 0) {
                movie[1] = b.getInt(end - 8) >>> 16; // 16.16 fixed point
                movie[2] = b.getInt(end - 4) >>> 16;
            }
            b.position(end);
        }
        return movie;
    }
}
