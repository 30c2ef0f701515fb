package com.zennolor.psn.android.hmdect.security.view.dialog;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes a shown dialog after a fixed time.
 */
public class DialogTimeout {

    /**
     * Dismisses the dialog on the main thread once timeout milliseconds have passed, if it is
     * still showing then.
     */
    public static void setTimeout(final AlertDialog dialog, long timeout) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, timeout);
    }
}
