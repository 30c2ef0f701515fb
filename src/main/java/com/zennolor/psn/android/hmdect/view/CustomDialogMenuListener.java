/*
 * Callback run after a CustomPopUpMenu is dismissed.
 */
package com.zennolor.psn.android.hmdect.view;

public interface CustomDialogMenuListener {
    void onDismisCustomDialogMenu();
}
