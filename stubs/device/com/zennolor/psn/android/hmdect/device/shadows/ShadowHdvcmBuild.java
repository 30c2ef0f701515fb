/*
 * Stand-in for the native of HdvcmBuild (libhdvcm_android.so): the host has no ARM NEON unit.
 */
package com.zennolor.psn.android.hmdect.device.shadows;

import com.zennolor.psn.android.hmdect.middle.HdvcmBuild;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HdvcmBuild.class)
public class ShadowHdvcmBuild {

    @Implementation
    protected static boolean nativeHasNeon() {
        return false;
    }
}
