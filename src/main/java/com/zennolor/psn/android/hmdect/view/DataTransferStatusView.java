/*
 * Row view for one handset in the transfer list, holding a sending checkbox, status, type and
 * summary icons, and a summary text. setStatus chooses which of these are visible from the
 * SendStatus value.
 */
package com.zennolor.psn.android.hmdect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;

public class DataTransferStatusView extends LinearLayout {
    private CheckBox mCheckBoxSending;
    private ImageView mImageViewStatus;
    private ImageView mImageViewType;
    private ImageView mImageViewSummary;
    private TextView mTextViewItemName;
    private TextView mTextViewSummary;
    private SendStatus mSendStatus;

    /**
     * Transfer states of a row. Each carries a number and a lower-case label, and toString returns
     * the label, so END_OK prints end_ok.
     */
    public static enum SendStatus {
        READY(0, "ready"), SENDING(1, "sending"), END_NG(2, "end_ng"), END_OK(3, "end_ok"), RE_SEND(
                4, "re_send");

        private String mLabel;
        private int mValue;

        private SendStatus(int value, String label) {
            mLabel = label;
            mValue = value;
        }

        @Override
        public String toString() {
            return mLabel;
        }
    }

    /**
     * Callback that receives a row's new SendStatus.
     */
    public static interface OnSendStatusChangedListener {
        void onChanged(SendStatus status);
    }

    public DataTransferStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Binds the child views by id after inflation; the setters below rely on these views being
     * found.
     */
    @Override
    protected void onFinishInflate() {
        mCheckBoxSending = (CheckBox) findViewById(R.id.checkbox_sending);
        mImageViewStatus = (ImageView) findViewById(R.id.view_icon_status);
        mImageViewType = (ImageView) findViewById(R.id.view_icon_type);
        mImageViewSummary = (ImageView) findViewById(R.id.view_icon_detail);
        mTextViewSummary = (TextView) findViewById(R.id.text_summary);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the row keeps its space when the summary is hidden.
     */
    public void setSummaryEnable(boolean enable) {
        if (enable) {
            mImageViewSummary.setVisibility(VISIBLE);
            mTextViewSummary.setVisibility(VISIBLE);
        } else {
            mImageViewSummary.setVisibility(INVISIBLE);
            mTextViewSummary.setVisibility(INVISIBLE);
        }
    }

    public void setImageType(int resId) {
        mImageViewType.setBackgroundResource(resId);
    }

    /**
     * READY shows the checkbox and hides the status icon. Every other state hides the checkbox and
     * leaves the status icon's visibility as it was. SENDING hides the summary icon and text, and
     * all other states show them.
     */
    public void setStatus(SendStatus sendStatus) {
        mSendStatus = sendStatus;

        if (mSendStatus == SendStatus.READY) {
            mCheckBoxSending.setVisibility(VISIBLE);
            mImageViewStatus.setVisibility(INVISIBLE);
        } else {
            mCheckBoxSending.setVisibility(INVISIBLE);
        }

        if (mSendStatus == SendStatus.SENDING) {
            setSummaryEnable(false);
        } else {
            setSummaryEnable(true);
        }
    }

}
