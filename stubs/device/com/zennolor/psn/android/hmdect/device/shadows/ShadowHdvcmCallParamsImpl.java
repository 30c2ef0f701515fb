/*
 * Stand-in for the natives of HdvcmCallParamsImpl (call parameters of the native middleware). Nothing
 * the app reads needs a value: shadowing the class makes its natives return Robolectric's defaults
 * (media encryption 0 = NONE, no bandwidth, no name) instead of failing to link.
 */
package com.zennolor.psn.android.hmdect.device.shadows;

import com.zennolor.psn.android.hmdect.middle.HdvcmCallParamsImpl;

import org.robolectric.annotation.Implements;

@Implements(HdvcmCallParamsImpl.class)
public class ShadowHdvcmCallParamsImpl {
}
