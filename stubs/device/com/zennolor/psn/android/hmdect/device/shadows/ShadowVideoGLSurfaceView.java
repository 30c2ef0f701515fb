/*
 * Stand-in for the display surface and GPU behind GLSurfaceView (the video views of the cameras): when the view is
 * attached its surface comes up (surfaceChanged to the holder's callbacks, the renderer's onSurfaceCreated and
 * onSurfaceChanged on the GL thread), each requestRender draws one frame on the GL thread, and the GL10 handed to the
 * renderer reads back (glReadPixels) the frame that ShadowAndroidVideoView's drawFrame last drew for its work handle.
 * The display (display, for the launcher's screenshot) shows that frame on the view's place, under the window, which
 * is left clear there as the window system leaves it for a surface view.
 */
package com.zennolor.psn.android.hmdect.device.shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@Implements(GLSurfaceView.class)
public class ShadowVideoGLSurfaceView extends ShadowGLSurfaceView {

    @RealObject
    private GLSurfaceView realView;

    private GL10 mGl;

    @Implementation
    protected void onAttachedToWindow() {
        realView.post(new Runnable() {
            public void run() {
                if (renderer() == null) { // no renderer set: the surface stays as it is
                    return;
                }
                final int w = realView.getWidth() > 0 ? realView.getWidth() : 640;
                final int h = realView.getHeight() > 0 ? realView.getHeight() : 480;
                getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, w, h);
                final GLSurfaceView.Renderer renderer = renderer();
                mGl = newGl(renderer);
                realView.queueEvent(new Runnable() {
                    public void run() {
                        renderer.onSurfaceCreated(mGl, null);
                        renderer.onSurfaceChanged(mGl, w, h);
                    }
                });
            }
        });
    }

    @Implementation
    protected void requestRender() {
        final GLSurfaceView.Renderer renderer = renderer();
        if (renderer != null && mGl != null) {
            realView.queueEvent(new Runnable() {
                public void run() {
                    renderer.onDrawFrame(mGl);
                }
            });
        }
    }

    /**
     * Draws what the display shows of the window: each shown video view's surface with the frame drawn last for it
     * (scaled to the view), then the window over them, clear where those views are (the view punches its hole once
     * its surface has been drawn).
     */
    public static void display(View window, Canvas canvas) {
        List<GLSurfaceView> holes = new ArrayList<GLSurfaceView>();
        for (GLSurfaceView v : glViews(window, new ArrayList<GLSurfaceView>())) {
            Bitmap frame = frameOf(v);
            if (frame != null && !(Boolean) ReflectionHelpers.getField(v, "mDrawFinished")) {
                int[] at = new int[2];
                v.getLocationInWindow(at);
                canvas.drawBitmap(frame, null, new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight()), null);
                ReflectionHelpers.setField(v, "mDrawFinished", true);
                holes.add(v);
            }
        }
        canvas.saveLayer(null, null);
        window.draw(canvas);
        canvas.restore();
        for (GLSurfaceView v : holes) {
            ReflectionHelpers.setField(v, "mDrawFinished", false);
        }
    }

    private static List<GLSurfaceView> glViews(View v, List<GLSurfaceView> found) {
        if (v instanceof GLSurfaceView && v.isShown()) {
            found.add((GLSurfaceView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                glViews(((ViewGroup) v).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The frame drawn last for the view's renderer (a video renderer with a work handle), as a picture; else null. */
    private static Bitmap frameOf(GLSurfaceView v) {
        Object renderer = ReflectionHelpers.getField(v, "mRenderer");
        int w;
        int h;
        int[] frame;
        try {
            w = (Integer) ReflectionHelpers.getField(renderer, "mWidth");
            h = (Integer) ReflectionHelpers.getField(renderer, "mHeight");
            frame = ShadowAndroidVideoView.frame((Integer) ReflectionHelpers.getField(renderer, "mGLWork"));
        } catch (RuntimeException notAVideoRenderer) {
            return null;
        }
        if (frame == null || w <= 0 || h <= 0 || frame.length < w * h) {
            return null;
        }
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = frame[(h - 1 - y) * w + x]; // GL rows bottom up, bytes R G B A (0xAABBGGRR)
                argb[y * w + x] = p & 0xFF00FF00 | (p & 0xFF) << 16 | (p >> 16) & 0xFF;
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    private GLSurfaceView.Renderer renderer() {
        return (GLSurfaceView.Renderer) ReflectionHelpers.getField(realView, "mRenderer");
    }

    /** glReadPixels answers the frame drawn last for the renderer's work handle; other calls do nothing. */
    private static GL10 newGl(final GLSurfaceView.Renderer renderer) {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if ("glReadPixels".equals(method.getName()) && args[6] instanceof IntBuffer) {
                            int work = (Integer) ReflectionHelpers.getField(renderer, "mGLWork");
                            int[] frame = ShadowAndroidVideoView.frame(work);
                            IntBuffer out = (IntBuffer) args[6];
                            int n = Math.min(out.remaining(), frame == null ? 0 : frame.length);
                            if (n > 0) {
                                out.put(frame, 0, n);
                            }
                        }
                        return null;
                    }
                });
    }
}
