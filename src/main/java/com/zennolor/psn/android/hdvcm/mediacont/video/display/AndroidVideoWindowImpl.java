/*
 * Connects a SurfaceView to video display, either as a plain Surface or through OpenGL ES drawing
 * by OpenGLESDisplay. init registers a SurfaceHolder callback that tracks surface changes and
 * notifies the listener; on GL views it also frees shader state on surface loss and installs a
 * Renderer that draws only on request. A display pointer given to setOpenGLESDisplay is drawn in
 * onDrawFrame, under a lock shared with lockRenderer callers. release removes the callback and
 * frees the shader state.
 */
package com.zennolor.psn.android.hdvcm.mediacont.video.display;

import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zennolor.psn.android.hdvcm.mediacont.Log;

import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AndroidVideoWindowImpl {

    /** @brief VideoWindow handling listener */
    public interface VideoWindowListener {
        public void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl window, SurfaceView renderingView);
        public void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl window);
    }

    private SurfaceView mVideoRenderingView = null;
    /**
     * Fixed in the constructor: a GLSurfaceView takes the Renderer path, and any other view takes
     * the plain Surface path.
     */
    private boolean     useGLrendering = false;
    private VideoWindowListener mListener = null;
    private Renderer    renderer;
	/**
	 * Latest surface from surfaceChanged for non-GL views, null after surfaceDestroyed; written
	 * under this object's monitor.
	 */
	private Surface mSurface    = null;
    /**
     * Kept so that init and release can remove exactly the callback that was added.
     */
    private SurfaceHolder.Callback mHolderCallback = null;
	
	@Override
	protected void finalize() throws Throwable{
		Log.d("@@@ AndroidVideoWindowImpl finalize. hash= ", this.hashCode());
		super.finalize();
	}
	
    public AndroidVideoWindowImpl(final SurfaceView renderingSurface) {
        mVideoRenderingView = renderingSurface;
        useGLrendering = (renderingSurface instanceof GLSurfaceView);
        mSurface    = null;
        mListener   = null;
    }

    public void init() {

        // Removing the earlier callback lets init run again without each surface event reaching
        // the listener twice.
        if (mHolderCallback != null) {
            mVideoRenderingView.getHolder().removeCallback(mHolderCallback);
        }
        mHolderCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
                Log.i("gstreamer", "Video display surface is being changed.");
                if (!useGLrendering) {
                    synchronized(AndroidVideoWindowImpl.this) {
                        mSurface = holder.getSurface();
                    }
                }
                if (mListener != null) {
                    mListener.onVideoRenderingSurfaceReady(AndroidVideoWindowImpl.this, mVideoRenderingView);
                }
                Log.w("gstreamer", "Video display surface changed");
            }

            @Override
            public void surfaceCreated(final SurfaceHolder holder) {
                Log.w("gstreamer", "Video display surface created");
            }

            @Override
            public void surfaceDestroyed(final SurfaceHolder holder) {
                if (!useGLrendering) {
                    synchronized(AndroidVideoWindowImpl.this) {
                        mSurface = null;
                    }
                }
                if (mListener != null) {
                    mListener.onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl.this);
                }
                // Frees the shader state when the surface is lost; onSurfaceChanged builds it
                // again for the next surface.
                if (useGLrendering) {
                    renderer.onRelease();
                }
                Log.d("gstreamer", "Video display surface destroyed");
            }
        };
        mVideoRenderingView.getHolder().addCallback(mHolderCallback);

        if (useGLrendering) {
            renderer = new Renderer();
            ((GLSurfaceView)mVideoRenderingView).setRenderer(renderer);
            ((GLSurfaceView)mVideoRenderingView).setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }

    /**
     * Unregisters the holder callback and frees the renderer's shader state; the Renderer stays
     * installed on the view.
     */
    public void release() {
        if (mHolderCallback != null) {
            mVideoRenderingView.getHolder().removeCallback(mHolderCallback);
            mHolderCallback = null;
        }
        if (renderer != null) {
            renderer.onRelease();
        }
    }

    public void setListener(final VideoWindowListener l) {
        mListener = l;
    }

    /**
     * Logs a mismatch for GL views but still returns the holder's current Surface.
     */
    public Surface getSurface() {
        if (useGLrendering){
            Log.e("gstreamer", "View class does not match Video display filter used (you must use a non-GL View)");
        }
        return mVideoRenderingView.getHolder().getSurface();
    }

    /**
     * Logs a mismatch for non-GL views; the renderer exists only when init ran on a GL view.
     */
    public void setOpenGLESDisplay(int ptr) {
        if (!useGLrendering){
            Log.e("gstreamer", "View class does not match Video display filter used (you must use a GL View)");
        }
        renderer.setOpenGLESDisplay(ptr);
        Log.d("gstreamer", "setOpenGLESDisplay");
    }
	
    public void requestRender() {
        ((GLSurfaceView)mVideoRenderingView).requestRender();
    }

    /**
     * Maps rotation codes to degrees: 1 gives 90, 2 gives 180, 3 gives 270, and 0 or any other
     * value gives 0.
     */
    public static int rotationToAngle(int r) {
        switch (r) {
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Takes the lock that onDrawFrame, onSurfaceChanged and onRelease hold, so the caller's work
     * cannot overlap a draw. Pair it with unlockRenderer on the same thread.
     */
    public void lockRenderer() {
        renderer.lock();
    }

    public void unlockRenderer() {
        renderer.unlock();
    }

    private static class Renderer implements GLSurfaceView.Renderer {
        /**
         * Handle from OpenGLESDisplay.init; it is 0 before the first surface change and after
         * onRelease.
         */
        int shaderPtr = 0;
        int width;
        int height;
        private ReentrantLock mLock = new ReentrantLock();
        /**
         * Display pointer from setOpenGLESDisplay; 0 means no frame is drawn.
         */
        int ptr = 0;
	
        public Renderer() {
            shaderPtr = 0;
        }

        public void lock() {
            mLock.lock();
        }

        public void unlock() {
            mLock.unlock();
        }

        public void setOpenGLESDisplay(int ptr) {
            Log.d("AndroidVideoWindowImpl.Renderer#setOpenGLESDisplay enter. ptr=" + ptr + " " + this + Thread.currentThread().getName());
            lock();
            this.ptr = ptr;
            unlock();
            Log.d("AndroidVideoWindowImpl.Renderer#setOpenGLESDisplay leave. " + this + Thread.currentThread().getName());
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            lock();
            // With no display set the frame is skipped, and the lock is released on this branch as
            // well.
            if (ptr == 0) {
                unlock();
            }
            else {
                OpenGLESDisplay.render(ptr, width, height, shaderPtr);
                unlock();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Log.d("AndroidVideoWindowImpl.Renderer#onSurfaceChanged enter. shader=" + shaderPtr + " " + this + Thread.currentThread().getName());

            lock();
            this.width = width;
            this.height = height;
            // The previous handle is passed back in, and the result of init replaces it.
            shaderPtr = OpenGLESDisplay.init(0, width, height, shaderPtr);
            unlock();
            Log.d("AndroidVideoWindowImpl.Renderer#onSurfaceChanged leave. shader=" + shaderPtr + " " + this + Thread.currentThread().getName());
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Log.d("AndroidVideoWindowImpl.Renderer#onSurfaceCreated. " + this + Thread.currentThread().getName());
        }
	 
        public void onRelease() {
            Log.d("AndroidVideoWindowImpl.Renderer#onRelease enter. shader=" + shaderPtr + " " + this + Thread.currentThread().getName());
            lock();
            // After this shaderPtr is 0, so a second call, for example from both surfaceDestroyed
            // and release, passes 0.
            OpenGLESDisplay.release(shaderPtr);
            shaderPtr = 0;
            unlock();
            Log.d("AndroidVideoWindowImpl.Renderer#onRelease leave. " + this + Thread.currentThread().getName());
        }
    }
}
