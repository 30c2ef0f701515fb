/*
 * ImageView with three custom drawable states, sending, end error and end OK, so a state-list
 * drawable can pick the status icon. Each setter changes its flag and refreshes the drawable state
 * only when the value differs. onCreateDrawableState then merges in every flag that is set.
 */
package com.zennolor.psn.android.hmdect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.zennolor.psn.android.hmdect.R;

public class DataTransferStatusImageView extends ImageView {
    private static final String TAG = "DataTransferStatusImageView";

    /**
     * Attribute arrays merged into the drawable state; each holds one custom state attribute.
     */
    private static final int[] SENDING_STATE_SET = { R.attr.state_sending };
    private static final int[] END_ERROR_STATE_SET = { R.attr.state_end_error };
    private static final int[] END_OK_STATE_SET = { R.attr.state_end_ok };

    private boolean mIsSending;
    private boolean mIsEndError;
    private boolean mIsEndOk;

    public DataTransferStatusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        Log.d(TAG, "onCreateDrawableState called.");
        // Asks for three extra slots, one per custom state, because mergeDrawableStates writes
        // into this array and needs room for all three states set at once.
        final int[] drawableState = super
                .onCreateDrawableState(extraSpace + 3);
        if (isEndError()) {
            Log.d(TAG, "onCreateDrawableState mIsEndError=" + mIsEndError);
            mergeDrawableStates(drawableState, END_ERROR_STATE_SET);
        }
        if (isEndOk()) {
            mergeDrawableStates(drawableState, END_OK_STATE_SET);
        }
        if (isSending()) {
            mergeDrawableStates(drawableState, SENDING_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow called.");
        // Refreshes on attach so the drawable matches flags set before the view joined a window.
        refreshDrawableState();
    }

    public boolean isEndError() {
        return mIsEndError;
    }

    public void setEndError(boolean isEndError) {
        if (mIsEndError != isEndError) {
            mIsEndError = isEndError;
            refreshDrawableState();
        }
    }

    public boolean isEndOk() {
        return mIsEndOk;
    }

    public void setEndOk(boolean isEndOk) {
        if (mIsEndOk != isEndOk) {
            mIsEndOk = isEndOk;
            refreshDrawableState();
        }
    }

    public boolean isSending() {
        return mIsSending;
    }

    public void setSending(boolean isSending) {
        if (mIsSending != isSending) {
            mIsSending = isSending;
            refreshDrawableState();
        }
    }
}
