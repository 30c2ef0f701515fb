package com.zennolor.psn.android.hdvcm.mediacont.video.display;

/**
 * OpenGL ES drawing of decoded video frames, done by the native media library.
 * Handles are native pointers passed as int. init returns the shader handle to pass to render and
 * release; 0 means none.
 */
public class OpenGLESDisplay {
    public static native int init(int display, int width, int height, int shader);
    public static native void render(int display, int width, int height, int shader);
    public static native void release(int shader);
}
