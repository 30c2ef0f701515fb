/*
 * Stand-in for the display surface and GPU behind GLSurfaceView (the video views of the cameras): when the view is
 * attached its surface comes up (surfaceChanged to the holder's callbacks, the renderer's onSurfaceCreated and
 * onSurfaceChanged on the GL thread), each requestRender draws one frame on the GL thread, and the GL10 handed to the
 * renderer reads back (glReadPixels) the frame that ShadowAndroidVideoView's drawFrame last drew for its work handle.
 */
package com.zennolor.psn.android.hmdect.device.shadows;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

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
