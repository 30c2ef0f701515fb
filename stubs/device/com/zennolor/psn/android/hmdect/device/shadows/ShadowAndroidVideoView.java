/*
 * Stand-in for the natives of AndroidVideoView (the OpenGL video renderer of the native media library):
 * surfaceCreated hands out a work handle; drawing, resizing, moving and pinching draw nothing (defaults).
 */
package com.zennolor.psn.android.hmdect.device.shadows;

import com.zennolor.psn.android.hdvcm.mediacont.video.display.AndroidVideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidVideoView.class)
public class ShadowAndroidVideoView {

    private static int sNextWork = 1;

    @Implementation
    protected static synchronized int surfaceCreated(int glWork) {
        return glWork != 0 ? glWork : sNextWork++;
    }
}
