/*
 * Wraps a SurfaceView for video display. When the view is a GLSurfaceView, a nested Renderer draws
 * through static native methods keyed by a native work handle and the current adapter. init must
 * run before the other methods: it registers surface, activity-state and touch listeners and, for
 * GL views, creates the Renderer and a RenderHandler on the main looper. A nonzero adapter from
 * setAdapter starts timed render requests, and zero stops them. requestCapture queues a pixel read
 * on the GL thread and retries a few times when the frame looks black.
 */
package com.zennolor.psn.android.hdvcm.mediacont.video.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zennolor.psn.android.hdvcm.mediacont.Log;

import java.lang.ref.WeakReference;
import java.nio.IntBuffer;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AndroidVideoView {

    /** @brief VideoWindow handling listener */
    public interface VideoViewListener {
        /**
         * Raised from surfaceChanged, so it can arrive more than once for one surface, once after
         * each size or format change.
         */
        public void onVideoRenderingSurfaceReady(final AndroidVideoView view, SurfaceView renderingView);
        public void onVideoRenderingSurfaceDestroyed(final AndroidVideoView view);
        public void onVideoRenderingSurfaceTap(final AndroidVideoView view);
    }

    /**
     * Called from doCapture on the GL thread when a frame looks black. Returning true means
     * another capture has been arranged and the current frame is dropped; false means the current
     * frame is delivered anyway.
     */
    public interface OnCaptureFailureListener {
        public boolean onRetryRequest(OnCaptureListener callback,
                                      OnCaptureFailureListener ErrorCb);
    }


    private SurfaceView mRenderingView      = null;
    private boolean     mUseGLRendering     = false;
    private VideoViewListener mListener      = null;
    private Renderer    mRenderer           = null;
    private RenderHandler   mRenderHandler  = null;
    /**
     * Records whether a nonzero adapter is set, so a resumed activity restarts rendering only if
     * it was rendering before. It is read and written while holding the RenderHandler monitor.
     */
    private boolean     mRendering          = false;
    /**
     * Frames per second for timed render requests; 30 gives 1000 / 30 = 33 ms between requests in
     * RenderHandler.
     */
    private final int   mRenderingRate      = 30;

    /**
     * Counts black-frame retries for the current requestCapture, which resets it to 0.
     */
    private int mCaptureRetry;
    /**
     * The post-increment test admits counts 0, 1 and 2, so up to three retries can follow the
     * first attempt.
     */
    private final int MaxCaptureRetry = 2;

    public AndroidVideoView(final SurfaceView renderingSurface) {
        mRenderingView  = renderingSurface;
        // Only a GLSurfaceView gets a Renderer and RenderHandler in init; any other view leaves
        // both null.
        mUseGLRendering = (renderingSurface instanceof GLSurfaceView);
        mListener       = null;
    }

    @Override
    protected void finalize() throws Throwable{
        Log.d("AndroidVideoView#finalize : hash= ", this.hashCode());
        super.finalize();
    }

    public void init() {
        ((GL2JNIView)mRenderingView).setActivityStateChangeListener(new GL2JNIView.ActivityStateChangeListener() {
            // Stops the timed requests but leaves mRendering set, so onActivityResumed can tell
            // that rendering should restart.
            public void onActivityPaused() {
                if (mRenderHandler != null) {
                    synchronized (mRenderHandler) {
                        if (mRendering) {
                            Log.d("AndroidVideoView#onActivityPaused : pause rendering");
                            mRenderHandler.stop();
                        }
                    }
                }
            }
            public void onActivityResumed() {
                if (mRenderHandler != null) {
                    synchronized (mRenderHandler) {
                        if (mRendering) {
                            Log.d("AndroidVideoView#onActivityResumed : restart rendering");
                            mRenderHandler.start(mRenderingRate);
                        }
                    }
                }
            }
        });

        mRenderingView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
                Log.d("AndroidVideoView : surfaceChanged");
                if (mListener != null) {
                    mListener.onVideoRenderingSurfaceReady(AndroidVideoView.this, mRenderingView);
                }
            }

            @Override
            public void surfaceCreated(final SurfaceHolder holder) {
                Log.d("AndroidVideoView : surfaceCreated");
            }

            @Override
            public void surfaceDestroyed(final SurfaceHolder holder) {
                Log.d("AndroidVideoView : surfaceDestroyed");
                if (mListener != null) {
                    mListener.onVideoRenderingSurfaceDestroyed(AndroidVideoView.this);
                }
                // Frees the native work handle on the UI thread; the next onSurfaceCreated on the
                // GL thread creates a new one.
                if (mRenderer != null) {
                    mRenderer.onSurfaceDestroyed();
                }
            }
        });

        if (mUseGLRendering) {
            mRenderer = new Renderer();
            ((GLSurfaceView)mRenderingView).setRenderer(mRenderer);
            ((GLSurfaceView)mRenderingView).setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            mRenderHandler = new RenderHandler(Looper.getMainLooper(), mRenderer, (GLSurfaceView)mRenderingView);
        }
        ((GL2JNIView)mRenderingView).setTouchEventListener(new GL2JNIView.TouchEventListener() {
            @Override
            public void onTap(final GL2JNIView.TouchPoint touch) {
                if (mListener != null) {
                    mListener.onVideoRenderingSurfaceTap(AndroidVideoView.this);
                }
            }

            @Override
            public void onMove(final GL2JNIView.TouchMove move) {
                // Pan and pinch reach native code only while a nonzero adapter is set;
                // Renderer.move and pinch check that under the lock.
                mRenderer.move(move.dx, move.dy);
            }

            @Override
            public void onPinch(final GL2JNIView.TouchPinch pinch, final float ratio) {
                mRenderer.pinch(pinch.middle.x, pinch.middle.y, ratio);
            }
        });
    }

    public void release() {
    }

    public void setListener(final VideoViewListener l) {
        mListener = l;
    }

    /**
     * Stores the new adapter under the renderer lock and returns the previous one. For example,
     * going from 5 to 0 returns 5, clears mRendering and stops render requests.
     */
    public int setAdapter(int adapter) {
        Log.d("AndroidVideoView#setAdapter : adapter="+adapter);
        int old = mRenderer.setAdapter(adapter);
        if (mRenderHandler != null) {
            synchronized (mRenderHandler) {
                if (adapter != 0){
                    mRendering = true;
                }
                else {
                    mRendering = false;
                }
                if (mRendering) {
                    Log.d("AndroidVideoView#setAdapter : start rendering");
                    mRenderHandler.start(mRenderingRate);
                }
                else {
                    Log.d("AndroidVideoView#setAdapter : stop rendering");
                    mRenderHandler.stop();
                }
            }
        }

        return old;
    }
	
    public void requestRender() {
        ((GLSurfaceView)mRenderingView).requestRender();
    }

    /**
     * Takes the same ReentrantLock that draw, move, pinch and surface callbacks hold, so the
     * caller's work cannot interleave with them. Each lockRenderer needs a matching unlockRenderer
     * on the same thread.
     */
    public void lockRenderer() {
        mRenderer.lock();
    }

    public void unlockRenderer() {
        mRenderer.unlock();
    }

    // Native methods
    static private native int surfaceCreated(int glWork);
    /**
     * These native calls take the work handle glWork that surfaceCreated returns. Renderer passes
     * it back on every call and sets it to 0 after surfaceDestroyed.
     */
    static private native void surfaceChanged(int glWork, int adapter);
    static private native void surfaceDestroyed(int glWork);
    static private native void renderingChanged(int glWork, int adapter, int enable);
    static private native void drawFrame(int glWork, int adapter, int width, int height);
    static private native void move(int glWork, int adapter, float dx, float dy);
    static private native void pinch(int glWork, int adapter, float x, float y, float ratio);

    /**
     * Posts self-rescheduling REQUEST_RENDER messages. It holds the renderer and view through weak
     * references, and stops rescheduling once the view has been collected.
     */
    static private class RenderHandler extends Handler {
        private static final int REQUEST_RENDER = 1;
        private boolean mContinuous = false;
        private int     mFrameRate = 0;
        private int     mDelay = 0;
        private WeakReference<Renderer> mRenderer = null;
        private WeakReference<GLSurfaceView> mRenderingView = null;

        public RenderHandler(Looper looper, Renderer renderer, GLSurfaceView renderingView) {
            super(looper);
            mRenderer = new WeakReference<Renderer>(renderer);
            mRenderingView = new WeakReference<GLSurfaceView>(renderingView);
        }
        public void start(final int framerate) {
            synchronized (this) {
                // A second start while already running is ignored, as is any rate of 0 or below,
                // so only one message chain exists at a time.
                if ((framerate > 0) && (!mContinuous)) {
                    mFrameRate = framerate;
                    mDelay = 1000 / framerate;
                    mContinuous = true;
                    sendMessageDelayed(obtainMessage(REQUEST_RENDER), mDelay);
                    mRenderer.get().onRenderingChanged(true);
                }
            }
        }

        public void stop() {
            synchronized (this) {
                // Removing queued messages ends the chain. A message already being handled sees
                // mContinuous false and does not reschedule, because both run under this monitor.
                if (mContinuous) {
                    mContinuous = false;
                    removeMessages(REQUEST_RENDER);
                    mRenderer.get().onRenderingChanged(false);
                }
            }
        }

        // This method runs in main UI thread
        @Override
        public void handleMessage(Message msg)
        {
            synchronized (this) {
                GLSurfaceView view = mRenderingView.get();
                if (view != null) {
                    view.requestRender();
                    if (mContinuous) {
                        sendMessageDelayed(obtainMessage(REQUEST_RENDER), mDelay);
                    }
                }
            }
        }
    }

    /**
     * Holds the native work handle, the current adapter and the surface size. Every native call is
     * guarded by one ReentrantLock, because the GL thread, the UI thread and lockRenderer callers
     * all reach this object.
     */
    static class Renderer implements GLSurfaceView.Renderer {
        private int mGLWork = 0;
        private int mAdapter = 0;
        private int mWidth;
        private int mHeight;
        private float mScale = 1.0f;

        private ReentrantLock mLock = new ReentrantLock();
        /**
         * Saved in onSurfaceChanged so that capture, which runs on the GL thread through
         * queueEvent, can read pixels; capture does nothing while it is null.
         */
        private GL10 mgl;
        /**
         * Bound to the looper of the thread that constructs the Renderer, which is the thread
         * running init; capture results are posted there.
         */
        private Handler mHandler = new Handler();

	
        public Renderer() {
            mGLWork = 0;
            mAdapter = 0;
        }

        public void lock() {
            mLock.lock();
        }

        public void unlock() {
            mLock.unlock();
        }

        public int setAdapter(int adapter) {
            Log.d("AndroidVideoView.Renderer#setAdapter : adapter="+adapter+" thread="+this+Thread.currentThread().getName());
            lock();
            int old = mAdapter;
            mAdapter = adapter;
            unlock();
            return old;
        }

        public void move(final float dx, final float dy) {
            lock();
            if (mAdapter != 0) {
                AndroidVideoView.move(mGLWork, mAdapter, dx, dy);
            }
            unlock();
        }

        public void pinch(final float x, final float y, final float ratio) {
            lock();
            if (mAdapter != 0) {
                AndroidVideoView.pinch(mGLWork, mAdapter, x, y, ratio);
            }
            unlock();
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // called In rendering thread (GLThread)
            lock();
            AndroidVideoView.drawFrame(mGLWork, mAdapter, mWidth, mHeight);
            unlock();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Log.d("AndroidVideoView.Renderer#onSurfaceChanged");
            lock();
            mWidth  = width;
            mHeight = height;
            mgl = gl;
            AndroidVideoView.surfaceChanged(mGLWork, mAdapter);
            unlock();
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // called In rendering thread (GLThread)
            lock();
            Log.d("AndroidVideoView.Renderer#onSurfaceCreated : thread="+this+Thread.currentThread().getName());
            // A nonzero handle here means onSurfaceDestroyed has not run since the last creation.
            // The old handle is passed into surfaceCreated and replaced by its result.
            if (mGLWork != 0) {
                Log.w("AndroidVideoView.Renderer#onSurfaceCreated : multiple call");
            }
            mGLWork = AndroidVideoView.surfaceCreated(mGLWork);
            unlock();
        }

        public void onSurfaceDestroyed() {
            // called In main UI Thread
            Log.d("AndroidVideoView.Renderer#onSurfaceDestroyed");
            lock();
            AndroidVideoView.surfaceDestroyed(mGLWork);
            mGLWork = 0;
            unlock();
        }

        public void onRenderingChanged(boolean enable) {
            // called In main UI Thread
            Log.d("AndroidVideoView.Renderer#onRenderingChanged");
            lock();
            AndroidVideoView.renderingChanged(mGLWork, mAdapter, enable?1:0);
            unlock();
        }

        /**
         * Must run on the GL thread, as requestCapture and the retries arrange through queueEvent,
         * since it reads the current framebuffer. With no saved GL10 it returns without calling
         * either listener. The lock is held across doCapture, and ReentrantLock lets the same
         * thread lock again.
         */
        public void capture(final OnCaptureListener callback,
                            final OnCaptureFailureListener ErrorCb) {
            lock();
            if (mgl != null) {
                if (callback == null) {
                    throw new NullPointerException("OnCaptureListener must not be null.");
                }
                doCapture(callback, ErrorCb);
            }
            unlock();
        }

        private void doCapture(final OnCaptureListener callback,
                               final OnCaptureFailureListener ErrorCb) {
// Directly capture from rendering thread
            mgl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 4);
            // glReadPixels writes RGBA bytes, one pixel per int, starting at the front of this
            // array.
            final int[] pixelArray = new int[mWidth * mHeight * 4];
            final IntBuffer pixelBuffer = IntBuffer.wrap(pixelArray);
            pixelBuffer.position(0);
            mgl.glReadPixels(0, 0, mWidth, mHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);

            // The frame counts as black only when each of the first eight ints equals the fixed
            // value below; any mismatch counts as a real frame.
            boolean lookingFirst8 = false;
            for (int i = 0; i < 8; i++ ) {
                if (pixelArray[i] != -16777216) {
                    lookingFirst8 = true;
                    break;
                }
            }
            if (!lookingFirst8) {
                Log.d("doCapture:Detect BlackScreen");
                // true means a retry was queued, so this frame is dropped. false means the retries
                // are used up, and this frame is delivered anyway.
                if (!ErrorCb.onRetryRequest(callback, ErrorCb)) {
                    Log.d("doCapture:Retry Failure" );
                } else {
                    return;
                }
            } else {
                Log.d("doCapture:Successful");
            }
            final Bitmap bmp = createBitmap(pixelArray, mWidth, mHeight, Bitmap.Config.ARGB_8888);
            // The bitmap is recycled as soon as onCapture returns, so a listener must copy it to
            // keep the pixels.
            mHandler.post(new Runnable() {
                public void run() {
                    callback.onCapture(bmp);
                    bmp.recycle();
                }
            });
        }

// We need to flip vertically the image because on Android the pixel are read from the framebuffer
// in the order Top-Left,...Bottom-Right while OpenGL is reading them in the opposite order

        private static Bitmap createBitmap(final int []pixelArray, final int width, final int height, Bitmap.Config config) {
            Paint filter = new Paint(Paint.FILTER_BITMAP_FLAG);
            // A fixed 4x5 color matrix is applied to each pixel as it is drawn.
            filter.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[] {0,0,1,0,0,0,1,0,0,0,1,0,0,0,0,0,0,0,1,0})));
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            Matrix matrix = new Matrix();
            // Rows flip about the horizontal axis. With height 480, a point at y = 0 is scaled to
            // 0 and then moved to 480; a point at y = 480 goes to -480 and then to 0.
            matrix.postScale(1, -1);
            matrix.postTranslate(0, height);
            canvas.concat(matrix);
            // Reads width ints per row from the start of the array, so only the first width *
            // height entries are used.
            canvas.drawBitmap(pixelArray, 0, width, 0, 0, width, height, false, filter);
            return bitmap;
        }
    }

    public interface OnCaptureListener {
        public void onCapture(final Bitmap bitmap);
    }

    /**
     * Listener for every capture that requestCapture starts. Set it through setOnCaptureListener
     * first, since capture throws NullPointerException for a null listener.
     */
    OnCaptureListener mOnCaptureListener;
    OnCaptureFailureListener mOnCaptureFailureListener;
    public void setOnCaptureListener(OnCaptureListener l) {
        mOnCaptureListener = l;
    }

    public void requestCapture() {
        // A new failure listener is made for each request. Each retry waits 34 ms on a new thread,
        // about one frame at 30 fps, then queues another capture on the GL thread with the same
        // callbacks.
        mOnCaptureFailureListener = new OnCaptureFailureListener() {
                public boolean onRetryRequest(final OnCaptureListener callback,
                                              final OnCaptureFailureListener ErrorCb) {
                    boolean retry = false;

                    // The post-increment compares the old count: counts 0, 1 and 2 retry, and 3
                    // refuses.
                    if (mCaptureRetry++ <= MaxCaptureRetry) {
                        retry = true;
                        new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(34);
                                    } catch (InterruptedException e) {
                                    }
                                    ((GLSurfaceView)mRenderingView).queueEvent(new Runnable() {
                                            public void run() {
                                                mRenderer.capture(callback,ErrorCb);
                                            }
                                        });
                                }
                            }).start();
                    }
                    return retry;
                }
            };
        // Reset before queueing, so this request's retries start from zero.
        mCaptureRetry = 0;
        ((GLSurfaceView)mRenderingView).queueEvent(new Runnable() {
                public void run() {
                    mRenderer.capture(mOnCaptureListener, mOnCaptureFailureListener);
                }
            });
    }
}
