/*
 * Stand-in for the natives of HdvcmProxyConfigImpl (the SIP registration settings of the native
 * middleware): the settings live in a BaseUnit.ProxyConfig; done() applies them at the base unit.
 */
package com.zennolor.psn.android.hmdect.device.shadows;

import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.middle.HdvcmProxyConfigImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * For a handle not holding a BaseUnit.ProxyConfig, the natives use a throwaway new config, so
 * settings are lost; setProxy always returns 0.
 */
@Implements(HdvcmProxyConfigImpl.class)
public class ShadowHdvcmProxyConfigImpl {

    private static BaseUnit.ProxyConfig cfg(long nativePtr) {
        Object o = BaseUnit.fromHandle(nativePtr);
        return o instanceof BaseUnit.ProxyConfig ? (BaseUnit.ProxyConfig) o : new BaseUnit.ProxyConfig();
    }

    @Implementation
    protected long newHdvcmProxyConfig() {
        return BaseUnit.newProxyConfig();
    }

    @Implementation
    protected int setProxy(long nativePtr, String proxy) {
        cfg(nativePtr).proxy = proxy;
        return 0;
    }

    @Implementation
    protected void setIdentity(long nativePtr, String identity) {
        cfg(nativePtr).identity = identity;
    }

    @Implementation
    protected String getIdentity(long nativePtr) {
        return cfg(nativePtr).identity;
    }

    @Implementation
    protected void enableRegister(long nativePtr, boolean enable) {
        cfg(nativePtr).register = enable;
    }

    @Implementation
    protected void done(long nativePtr) {
        BaseUnit.proxyDone(nativePtr);
    }

    @Implementation
    protected boolean isRegistered(long nativePtr) {
        return BaseUnit.isRegistered(nativePtr);
    }
}
