/*
 * Send button that follows the number of selected handsets reported by HandsetListAdapter, except
 * in views where its state is left alone.
 */
package com.zennolor.psn.android.hmdect.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.psn.android.hmdect.view.activity.HandsetListAdapter;
import com.zennolor.psn.android.hmdect.view.manager.DataTransfarType;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

public class DataTransferSendButton extends ActionButton implements
        HandsetListAdapter.OnChangedListener {

    private Context mContext;

    public DataTransferSendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onChange(int contNo) {
        DataTransfarType dataTransfarType = ViewManager.getInstance()
                .getCurrentDataTransferType();
        VIEW_KEY currrentView = ViewManager.getInstance().getView();

        // Contacts on the handset selection view, and ringtone or wallpaper on the progress view,
        // leave the button unchanged.
        if ((dataTransfarType == DataTransfarType.CONTACTS && currrentView == VIEW_KEY.SELECT_HANDSET)
                || (dataTransfarType == DataTransfarType.RINGTONE && currrentView == VIEW_KEY.SEND_PROGRESS)
                || (dataTransfarType == DataTransfarType.WALLPAPER && currrentView == VIEW_KEY.SEND_PROGRESS)) {
            return;
        }

        if (contNo != 0) {
            if (!isEnabled()) {
                setEnabled(true);
            }
        } else {
            // With zero handsets the label stays visible but the button is disabled, instead of
            // being blanked.
            setEnabled(ActionButton.ButtonType.GLEY);
        }
    }
}
