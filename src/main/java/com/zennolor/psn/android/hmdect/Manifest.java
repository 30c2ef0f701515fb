/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.zennolor.psn.android.hmdect;

public final class Manifest {
    public static final class permission {
        public final static java.lang.String C2D_MESSAGE="com.zennolor.psn.android.hmdect.permission.C2D_MESSAGE";
    }
}
