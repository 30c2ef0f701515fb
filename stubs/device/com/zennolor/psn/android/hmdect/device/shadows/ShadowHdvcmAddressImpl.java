/*
 * Stand-in for the natives of HdvcmAddressImpl (a SIP address of the native middleware): reads and
 * writes a BaseUnit.Address.
 */
package com.zennolor.psn.android.hmdect.device.shadows;

import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.middle.HdvcmAddressImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Handles resolve through BaseUnit.fromHandle; one not holding a BaseUnit.Address gives null
 * names, empty toString and toUri, and an ignored setDisplayName.
 */
@Implements(HdvcmAddressImpl.class)
public class ShadowHdvcmAddressImpl {

    private static BaseUnit.Address address(long aPtr) {
        Object o = BaseUnit.fromHandle(aPtr);
        return o instanceof BaseUnit.Address ? (BaseUnit.Address) o : null;
    }

    @Implementation
    protected long newHdvcmAddressImpl(String address, String name) {
        return BaseUnit.newAddress(address, name);
    }

    @Implementation
    protected String getDisplayName(long aPtr) {
        BaseUnit.Address a = address(aPtr);
        return a == null ? null : a.display;
    }

    @Implementation
    protected String getUserName(long aPtr) {
        BaseUnit.Address a = address(aPtr);
        return a == null ? null : a.user;
    }

    @Implementation
    protected String toString(long aPtr) {
        BaseUnit.Address a = address(aPtr);
        return a == null ? "" : a.toString();
    }

    @Implementation
    protected void setDisplayName(long aPtr, String name) {
        BaseUnit.Address a = address(aPtr);
        if (a != null) {
            a.display = name;
        }
    }

    @Implementation
    protected String toUri(long aPtr) {
        BaseUnit.Address a = address(aPtr);
        return a == null ? "" : a.toUri();
    }
}
