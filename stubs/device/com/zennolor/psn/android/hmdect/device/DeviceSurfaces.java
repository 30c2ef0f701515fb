/*
 * Stand-in for the window system's side of a plain SurfaceView (a GL view's shadow does its own): while the
 * SurfaceView's activity is in front its surface is there (surfaceCreated, then surfaceChanged with the view's size,
 * to the callbacks added to its holder, with a holder whose surface is valid); when the activity goes to the
 * background or away, it goes (surfaceDestroyed). Called by the launcher and by tests as screens change.
 */
package com.zennolor.psn.android.hmdect.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.shadows.ShadowSurfaceView;

public final class DeviceSurfaces {

    private static final Map<SurfaceView, SurfaceHolder> sShown = new WeakHashMap<>();

    private DeviceSurfaces() {
    }

    /** The surfaces of the activity's plain SurfaceViews come up (front) or go (not in front). */
    public static void show(Activity activity, boolean front) {
        for (SurfaceView v : surfaceViews(activity.getWindow().getDecorView(), new ArrayList<SurfaceView>())) {
            ShadowSurfaceView.FakeSurfaceHolder views = shadowOf(v).getFakeSurfaceHolder();
            if (front && !sShown.containsKey(v)) {
                final Surface surface = ImageReader.newInstance(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
                        PixelFormat.RGBA_8888, 2).getSurface(); // a surface that takes frames
                SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
                    @Override
                    public Surface getSurface() {
                        return surface;
                    }
                };
                sShown.put(v, holder);
                for (SurfaceHolder.Callback c : new ArrayList<>(views.getCallbacks())) {
                    c.surfaceCreated(holder);
                }
                for (SurfaceHolder.Callback c : new ArrayList<>(views.getCallbacks())) {
                    c.surfaceChanged(holder, PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
                }
            } else if (!front && sShown.containsKey(v)) {
                SurfaceHolder holder = sShown.remove(v);
                for (SurfaceHolder.Callback c : new ArrayList<>(views.getCallbacks())) {
                    c.surfaceDestroyed(holder);
                }
                holder.getSurface().release();
            }
        }
    }

    private static ArrayList<SurfaceView> surfaceViews(View v, ArrayList<SurfaceView> found) {
        if (v instanceof SurfaceView && !(v instanceof GLSurfaceView) && v.isShown()) {
            found.add((SurfaceView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                surfaceViews(((ViewGroup) v).getChildAt(i), found);
            }
        }
        return found;
    }
}
