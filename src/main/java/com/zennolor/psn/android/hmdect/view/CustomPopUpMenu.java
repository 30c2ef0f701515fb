/*
 * PopupMenu that keeps its own visibility flag and forwards every dismissal to a
 * CustomDialogMenuListener.
 */
package com.zennolor.psn.android.hmdect.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

public class CustomPopUpMenu extends PopupMenu implements
        PopupMenu.OnDismissListener {
    private CustomDialogMenuListener mCustomDialogMenuListener;
    private boolean mIsVisible = false;

    /**
     * Registers itself as the dismiss listener; replacing it through setOnDismissListener would
     * stop both the flag reset and the forwarding.
     */
    public CustomPopUpMenu(Context context, View anchor) {
        super(context, anchor);
        setOnDismissListener(this);
    }

    public void show() {
        mIsVisible = true;
        super.show();
    }

    public void dismiss() {
        mIsVisible = false;
        super.dismiss();
    }

    @Override
    public void onDismiss(PopupMenu popupMenu) {
        mIsVisible = false;
        if (null != mCustomDialogMenuListener) {
            mCustomDialogMenuListener.onDismisCustomDialogMenu();
        }
    }

    public void setOnDissMissListener(
            CustomDialogMenuListener customDialogMenuListener) {
        mCustomDialogMenuListener = customDialogMenuListener;
    }

    public boolean isPopUpMenuVisible() {
        return mIsVisible;
    }
}
