/*
 * Callbacks the popup sends for forwarded outside touches and for any touch-down on its tab.
 */
package com.zennolor.psn.android.hmdect.security.view.dialog;

import android.view.MotionEvent;

public interface ShortcutMenuPopupWindowListener {
    public void onShortcutMenuTouch(MotionEvent event);
    public void onShortcutMenuUserInteraction();
}
