/*
 * Stand-in for the natives of HdvcmRemoteStateImpl (a state notification from the base unit, made by the
 * native middleware): event type and body of the BaseUnit.RemoteState behind the handle. The app parses
 * the body itself.
 */
package com.zennolor.psn.android.hmdect.device.shadows;

import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.middle.HdvcmRemoteStateImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HdvcmRemoteStateImpl.class)
public class ShadowHdvcmRemoteStateImpl {

    private static BaseUnit.RemoteState state(long nativePtr) {
        Object o = BaseUnit.fromHandle(nativePtr);
        return o instanceof BaseUnit.RemoteState ? (BaseUnit.RemoteState) o : new BaseUnit.RemoteState("", "");
    }

    @Implementation
    protected String getEventType(long nativePtr) {
        return state(nativePtr).event;
    }

    @Implementation
    protected String getBodyMsg(long nativePtr) {
        return state(nativePtr).body;
    }
}
