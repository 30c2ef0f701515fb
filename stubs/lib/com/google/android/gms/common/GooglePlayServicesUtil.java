/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesUtil (Google Play services base
 * library, not served by any registry). Members the app calls only.
 *
 * This device stand-in has Google Play services: availability is always SUCCESS.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    /* Error codes the user can resolve: service missing, update required, disabled, invalid. */
    private static final int SERVICE_MISSING = 1;
    private static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    private static final int SERVICE_DISABLED = 3;
    private static final int SERVICE_INVALID = 9;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == SERVICE_MISSING || errorCode == SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == SERVICE_DISABLED || errorCode == SERVICE_INVALID;
    }

    /**
     * Returns a dialog telling the user about a recoverable error, or null for any other code.
     * This stand-in has no Play store to send the user to, so the dialog only informs.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        if (!isUserRecoverableError(errorCode)) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
