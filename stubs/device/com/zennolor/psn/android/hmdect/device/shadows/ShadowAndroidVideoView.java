/*
 * Stand-in for the natives of AndroidVideoView (the OpenGL video renderer of the native media library):
 * surfaceCreated hands out a work handle; drawFrame draws the current frame of the adapter's media stream
 * (BaseUnit; adapter = stream id + 1, set by the stream start) into that work handle's frame buffer, black when
 * the stream is not running; ShadowVideoGLSurfaceView's GL reads it back. Resizing, moving, pinching do nothing.
 */
package com.zennolor.psn.android.hmdect.device.shadows;

import com.zennolor.psn.android.hdvcm.mediacont.video.display.AndroidVideoView;
import com.zennolor.psn.android.hmdect.device.BaseUnit;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidVideoView.class)
public class ShadowAndroidVideoView {

    private static int sNextWork = 1;
    private static final Map<Integer, int[]> sFrames = new HashMap<Integer, int[]>();
    private static int sFramesDrawn;

    @Implementation
    protected static synchronized int surfaceCreated(int glWork) {
        return glWork != 0 ? glWork : sNextWork++;
    }

    @Implementation
    protected static synchronized void surfaceDestroyed(int glWork) {
        sFrames.remove(glWork);
    }

    @Implementation
    protected static synchronized void drawFrame(int glWork, int adapter, int width, int height) {
        int[] frame = new int[Math.max(0, width * height * 4)];
        int frameNo = adapter != 0 ? BaseUnit.decodedFrames() : 0;
        boolean running = adapter != 0 && BaseUnit.isStreamActive(adapter - 1);
        for (int i = 0; i < frame.length; i++) {
            // RGBA as glReadPixels gives it: a moving gradient while the stream runs, black otherwise
            frame[i] = running ? 0xFF000000 | ((i / Math.max(1, width) + frameNo) & 0xFF) << 8 | (i % Math.max(1, width)) & 0xFF
                    | 0x40 << 16 : 0xFF000000;
        }
        sFrames.put(glWork, frame);
        if (running) {
            sFramesDrawn++;
        }
    }

    /** The frame drawn last for this work handle (null before the first). */
    static synchronized int[] frame(int glWork) {
        return sFrames.get(glWork);
    }

    /** Frames of a running stream drawn so far (tests: frames arrive). */
    public static synchronized int framesDrawn() {
        return sFramesDrawn;
    }
}
