/*
 * Layout for the transfer progress screen, holding a title, a time-estimate subtitle and a handset
 * list. Callers first pass in the transfer list with addList. attachAdapter then builds a
 * DecorateHandsetListAdapter over that list, and after that updateStatus forwards each handset's
 * status. setTitle counts transfer targets in the same list and uses DataTransferEstimator to show
 * the expected minutes. The title views are bound in onFinishInflate, so the title methods work
 * only after inflation.
 */
package com.zennolor.psn.android.hmdect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PsInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PsInfoForTransfer;
import com.zennolor.psn.android.hmdect.view.activity.DecorateHandsetListAdapter;
import com.zennolor.psn.android.hmdect.view.activity.HandsetListAdapter;
import com.zennolor.psn.android.hmdect.view.manager.DataTransfarType;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.List;

public class DataTransferStatusLayout extends LinearLayout {
    public static final int ID = R.id.layout_progress;

    private ListView mHandsetList;
    private TextView mTextViewTitle;
    private TextView mTextSubTitle;
    private DecorateHandsetListAdapter mHandsetListAdapter;
    private List<PsInfoForTransfer> mPsInfoForTransferList;
    private int mCurrentIndex;
    private Context mContext;

    public DataTransferStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize();
    }

    /**
     * A row click toggles that row's sending checkbox, but only when the row has one and it is
     * visible.
     */
    private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            CheckBox checkbox = (CheckBox) view
                    .findViewById(R.id.checkbox_sending);

            if (null == checkbox || checkbox.getVisibility() != VISIBLE) {
                return;
            }

            if (checkbox.isChecked()) {
                checkbox.setChecked(false);
            } else {
                checkbox.setChecked(true);
            }
        }
    };

    private void initialize() {
    }

    @Override
    protected void onFinishInflate() {
        mTextViewTitle = (TextView) findViewById(R.id.title_progress);
        mTextSubTitle = (TextView) findViewById(R.id.title_take_times);
    }

    /**
     * Stores the reference, not a copy; setTitle and attachAdapter both read this same list.
     */
    public void addList(List<PsInfoForTransfer> psInfoForTransferList) {
        mPsInfoForTransferList = psInfoForTransferList;
    }

    /**
     * Throws IllegalStateException unless addList was called first. Each call replaces the adapter
     * and registers the click handler again.
     */
    public void attachAdapter(List<HandsetListAdapter.OnChangedListener> listener,
            boolean isPrevSelect, boolean isEnableCheckbox,
            boolean isEnableImageView, boolean isGleyoutReady) {
        if (null == mPsInfoForTransferList) {
            throw new IllegalStateException("no list data");
        }
        
        mHandsetList = (ListView) findViewById(R.id.list_handset);
        mHandsetList.setOnItemClickListener(mListener);
        mHandsetListAdapter = new DecorateHandsetListAdapter(getContext(),
                mPsInfoForTransferList, listener, isPrevSelect,
                isEnableCheckbox, isEnableImageView, isGleyoutReady);
        mHandsetList.setAdapter(mHandsetListAdapter);
    }

    /**
     * Counts the entries flagged as transfer targets, and for CONTACTS subtracts one without going
     * below zero. The estimate is computed only for the send-progress title; other titles get 0,
     * which hides the subtitle. For example, a contacts transfer with 3 targets passes 2 handsets
     * to the estimator.
     */
    public void setTitle(int resId) {
        int countHandset = 0;
        int takeTimes = 0;

        if (null != mPsInfoForTransferList) {
            for (PsInfoForTransfer info : mPsInfoForTransferList) {
                if (info.isTransferTarget()) {
                    countHandset++;
                }
            }
        }

        DataTransfarType transferType = ViewManager.getInstance()
                .getCurrentDataTransferType();

        if (transferType == DataTransfarType.CONTACTS) {
            if (countHandset > 0) {
                countHandset--;
            }
        }

        if (R.string.title_send_progress == resId) {
            DataTransferEstimator estimator = new DataTransferEstimator(
                    transferType, countHandset);
            takeTimes = estimator.getTime();
        }

        setTitle(resId, takeTimes);
    }

    /**
     * Zero or negative times hide the subtitle. A time of 1 uses the singular minute string, and
     * larger values fill the plural format, so 4 gives the minutes string formatted with 4.
     */
    public void setTitle(int resId, int takeTimes) {
        mTextViewTitle.setText(resId);

        if (takeTimes <= 0) {
            mTextSubTitle.setVisibility(GONE);
        } else {
            String takeTimeString;
            if (takeTimes == 1) {
                takeTimeString = mContext.getResources().getString(
                        R.string.dialog_message_export_minute);
            } else {
                takeTimeString = String.format(
                        mContext.getResources().getString(
                                R.string.dialog_message_export_minutes),
                        takeTimes);
            }
            mTextSubTitle.setText(takeTimeString);
            mTextSubTitle.setVisibility(VISIBLE);
        }
    }

    public String getTitle() {
        return (String) mTextViewTitle.getText();
    }

    /**
     * Ignored until attachAdapter has run, and while the adapter has no rows.
     */
    public void updateStatus(final String psNumber, final DataTransferStatusView.SendStatus status) {
        if (mHandsetListAdapter != null) {
            int size = mHandsetListAdapter.getCount();
            if (size != 0) {
                mHandsetListAdapter.setStatus(psNumber, status);
            }
        }
    }

    /**
     * Requires attachAdapter to have run; reads the adapter entry at mCurrentIndex.
     */
    public PsInfo getCurrentHandset() {
        return mHandsetListAdapter.getPsInfoForTransfer(mCurrentIndex);
    }

    /**
     * Always reports false.
     */
    public static boolean needRetry() {
        return false;
    }
}
