/*
 * Stand-in for the natives of HdvcmCallImpl (one call of the native middleware): reads and writes the
 * BaseUnit.Call behind the handle.
 */
package com.zennolor.psn.android.hmdect.device.shadows;

import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.middle.HdvcmCallImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Handles resolve through BaseUnit.fromHandle; for one not holding a BaseUnit.Call the natives use
 * a new Call, so writes are lost and reads come from that new object; getLineType turns null into
 * empty.
 */
@Implements(HdvcmCallImpl.class)
public class ShadowHdvcmCallImpl {

    private static BaseUnit.Call call(long nativePtr) {
        Object o = BaseUnit.fromHandle(nativePtr);
        return o instanceof BaseUnit.Call ? (BaseUnit.Call) o : new BaseUnit.Call();
    }

    @Implementation
    protected boolean isIncoming(long nativePtr) {
        return call(nativePtr).incoming;
    }

    @Implementation
    protected long getRemoteAddress(long nativePtr) {
        return BaseUnit.callRemoteAddress(nativePtr);
    }

    @Implementation
    protected int getState(long nativePtr) {
        // HdvcmCall.State codes run 0..19 in declaration order
        return call(nativePtr).state.ordinal();
    }

    @Implementation
    protected long getCurrentParamsCopy(long nativePtr) {
        return BaseUnit.newHandle(new Object());
    }

    @Implementation
    protected int getDuration(long nativePtr) {
        return BaseUnit.callDuration(nativePtr);
    }

    @Implementation
    protected int getCancelReason(long nativePtr) {
        return call(nativePtr).cancelReason;
    }

    @Implementation
    protected void setAudioMode(long nativePtr, int mode) {
        call(nativePtr).audioMode = mode;
    }

    @Implementation
    protected String getLineType(long nativePtr) {
        String lineType = call(nativePtr).lineType;
        return lineType == null ? "" : lineType;
    }

    @Implementation
    protected void setLineType(long nativePtr, String lineType) {
        call(nativePtr).lineType = lineType;
    }

    @Implementation
    protected void enableCamera(long nativePtr, boolean enabled) {
        call(nativePtr).camera = enabled;
    }

    @Implementation
    protected boolean cameraEnabled(long nativePtr) {
        return call(nativePtr).camera;
    }
}
