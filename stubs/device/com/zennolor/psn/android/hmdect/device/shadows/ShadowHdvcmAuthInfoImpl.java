/*
 * Stand-in for the natives of HdvcmAuthInfoImpl (SIP credentials of the native middleware): keeps the
 * user and password in a BaseUnit.AuthInfo.
 */
package com.zennolor.psn.android.hmdect.device.shadows;

import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.middle.HdvcmAuthInfoImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HdvcmAuthInfoImpl.class)
public class ShadowHdvcmAuthInfoImpl {

    @Implementation
    protected long newHdvcmAuthInfo(String userName, String password) {
        BaseUnit.AuthInfo a = new BaseUnit.AuthInfo();
        a.user = userName;
        a.password = password;
        return BaseUnit.newHandle(a);
    }
}
