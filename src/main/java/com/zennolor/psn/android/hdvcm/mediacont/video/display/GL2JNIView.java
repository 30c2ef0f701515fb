/*
 * onTouchEvent keeps three values across the events of one touch sequence: the last single-finger
 * position, the last two-finger spacing and a flag that a gesture has begun. ACTION_DOWN resets
 * the position and the flag. Moves and pinches update them, and ACTION_UP reports a tap only if
 * the flag is still clear. Pause and resume first run the GLSurfaceView behaviour and then tell
 * the optional state listener. Every callback runs on the thread that delivers the touch or
 * lifecycle call.
 */
package com.zennolor.psn.android.hdvcm.mediacont.video.display;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * GLSurfaceView for video rendering with an OpenGL ES 2.0 context. It tells a listener when the
 * activity pauses or resumes it, and turns touches into taps, one-finger moves and two-finger
 * pinches. Coordinates are view pixels.
 */
public class GL2JNIView extends GLSurfaceView {

    /** Told when the owning activity pauses or resumes this view. */
    public interface ActivityStateChangeListener {
        void onActivityPaused();
        void onActivityResumed();
    }

    /** Told of the gestures on this view. */
    public interface TouchEventListener {
        void onTap(TouchPoint touch);
        void onMove(TouchMove move);
        /** ratio is the finger distance now divided by the distance at the previous report. */
        void onPinch(TouchPinch pinch, float ratio);
    }

    public static class TouchPoint {
        public final float x;
        public final float y;

        public TouchPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /** Movement since the previous report. */
    public static class TouchMove {
        public final float dx;
        public final float dy;

        public TouchMove(float dx, float dy) {
            this.dx = dx;
            this.dy = dy;
        }
    }

    /** Pinch centred on the point between the two fingers. */
    public static class TouchPinch {
        public final TouchPoint middle;

        public TouchPinch(TouchPoint middle) {
            this.middle = middle;
        }
    }

    private ActivityStateChangeListener mStateListener = null;
    private TouchEventListener mTouchListener = null;
    /**
     * The distance in pixels a lone finger must move on either axis, measured from the down point,
     * before the first move is reported. Below it, the touch can still end as a tap.
     */
    private final int mTouchSlop;
    private float mLastX;
    private float mLastY;
    /**
     * The finger spacing at the last pinch step. It is 0 after a finger lifts, so the next
     * two-finger move only records a new spacing and reports nothing.
     */
    private float mLastDistance;
    /**
     * Set when a second finger lands or a move or pinch is seen. Once set, later moves skip the
     * slop check and the final ACTION_UP is not a tap.
     */
    private boolean mGesture;

    public GL2JNIView(Context context) {
        this(context, null);
    }

    public GL2JNIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Selects an OpenGL ES 2.0 context. GLSurfaceView requires this before a renderer is set.
        setEGLContextClientVersion(2);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setActivityStateChangeListener(ActivityStateChangeListener listener) {
        mStateListener = listener;
    }

    public void setTouchEventListener(TouchEventListener listener) {
        mTouchListener = listener;
    }

    @Override
    public void onPause() {
        // The GL thread is paused by super before the listener hears of it. onResume below
        // restarts it before the listener is told.
        super.onPause();
        if (mStateListener != null) {
            mStateListener.onActivityPaused();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mStateListener != null) {
            mStateListener.onActivityResumed();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mLastX = event.getX();
            mLastY = event.getY();
            mGesture = false;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // Only the arrival of the second finger starts a pinch baseline. A third finger leaves
            // the stored spacing as it was.
            if (event.getPointerCount() == 2) {
                mLastDistance = distance(event);
                mGesture = true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (event.getPointerCount() >= 2) {
                float dist = distance(event);
                // A step is skipped when either spacing is 0, which avoids a division by zero
                // right after a finger lifted, but the new spacing is still stored. Example:
                // spacing 100 then 150 reports ratio 1.5, and a further 120 reports 0.8.
                if (mLastDistance > 0 && dist > 0 && mTouchListener != null) {
                    TouchPoint middle = new TouchPoint((event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2);
                    mTouchListener.onPinch(new TouchPinch(middle), dist / mLastDistance);
                }
                mLastDistance = dist;
                mGesture = true;
            } else {
                float dx = event.getX() - mLastX;
                float dy = event.getY() - mLastY;
                // Deltas are taken from the down point until the slop is passed, so small drifts
                // add up. Example with slop 8: moves reaching dx 5 and then dx 9 report nothing
                // and then dx 9. After that, each move reports the step from the previous report.
                if (mGesture || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    if (mTouchListener != null) {
                        mTouchListener.onMove(new TouchMove(dx, dy));
                    }
                    mLastX = event.getX();
                    mLastY = event.getY();
                    mGesture = true;
                }
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // The finger left on the view continues as a move from its own position.
            int remaining = (event.getActionIndex() == 0) ? 1 : 0;
            mLastX = event.getX(remaining);
            mLastY = event.getY(remaining);
            // Clearing the spacing makes a later second finger start a fresh baseline instead of
            // comparing with the spacing from before the lift.
            mLastDistance = 0;
            break;
        case MotionEvent.ACTION_UP:
            // The flag stays set after a pinch or move, so lifting the last finger then is never a
            // tap.
            if (!mGesture && mTouchListener != null) {
                mTouchListener.onTap(new TouchPoint(event.getX(), event.getY()));
            }
            break;
        default:
            break;
        }
        // Every event is consumed, so the view keeps getting the rest of each touch sequence after
        // ACTION_DOWN.
        return true;
    }

    /**
     * Uses pointers 0 and 1 only. A third finger does not change the spacing or the pinch centre.
     */
    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
