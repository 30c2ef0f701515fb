/*
 * Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services base library,
 * not served by any registry). Members the app calls only.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    /** Google Play services is available. */
    public static final int SUCCESS = 0;
}
