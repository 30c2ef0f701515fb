/*
 * Wraps a native proxy configuration: each public method forwards to a private native method with
 * nativePtr, which tells the native side which object to act on. An instance either borrows an
 * existing native object or creates its own, fills in identity, proxy address and registration
 * flag, and frees it in finalize.
 */
package com.zennolor.psn.android.hmdect.middle;

import android.text.TextUtils;

/**
 * HdvcmProxyConfig Interface Implementation Class.
 */
public final class HdvcmProxyConfigImpl implements HdvcmProxyConfig {

    // NOTE : This instance variable is used by native JNI code.
    protected final long nativePtr;
    private boolean ownPtr = false;

    /**
     * Borrows a native object created elsewhere; with ownPtr false, finalize never deletes it.
     */
    protected HdvcmProxyConfigImpl(long _nativePtr) {
        nativePtr = _nativePtr;
        ownPtr = false;
    }

    /**
     * Steps run in order: create the native object, set the identity, then the proxy, then the
     * registration flag; a rejected proxy address throws HdvcmCoreException before enableRegister
     * runs.
     */
    protected HdvcmProxyConfigImpl(String identity, String proxy, String route, boolean isRegister) throws HdvcmCoreException {
        Log.d("HdvcmProxyConfigImpl() (A) :  identity = ", identity, "  proxy = ", proxy, "  route = ", route, "  enableRegister = ", isRegister);

        nativePtr = newHdvcmProxyConfig();
        // Ownership is claimed as soon as the native object exists, so finalize frees it even if
        // setIdentity or setProxy throws.
        ownPtr = true;
        setIdentity(identity);
        setProxy(proxy);
        enableRegister(isRegister);
    }

    @Override
    protected void finalize() throws Throwable {
        // Only a native object this wrapper created is deleted here.
        if (ownPtr) {
            delete(nativePtr);
        }
        super.finalize();
    }

    @Override
    public void updateRegister() {
        updateRegister(nativePtr);
    }

    @Override
    public void enableRegister(boolean isRegister) {
        enableRegister(nativePtr, isRegister);
    }

    @Override
    public void done() {
        done(nativePtr);
    }

    @Override
    public void edit() {
        edit(nativePtr);
    }
    private native long newHdvcmProxyConfig();
    private native void delete(long nativePtr);

    private native boolean isRegistered(long nativePtr);
    private native int setProxy(long nativePtr, String proxy);
    private native void setIdentity(long nativePtr, String identity);
    private native String getIdentity(long nativePtr);
    private native void enableRegister(long nativePtr, boolean enable);
    private native void done(long nativePtr);
    private native void edit(long nativePtr);
    private native void updateRegister(long nativePtr);

    @Override
    public void setIdentity(String identity) {
        setIdentity(nativePtr, identity);
    }

    @Override
    public void setProxy(String address) throws HdvcmCoreException {
        // A null or empty address, or one starting with "sip::", is rejected before the native
        // call; a nonzero native result code then raises the same exception, so code 0 passes and
        // any other code throws.
        if (TextUtils.isEmpty(address) || address.startsWith("sip::")) {
            throw new HdvcmCoreException("bad proxy config: address [" + address + "]");
        }
        int code = setProxy(nativePtr, address);
        if (code != 0) {
            throw new HdvcmCoreException("bad proxy config: address [" + address + "]");
        }

    }

    @Override
    public String getIdentity() {
        String identity = getIdentity(nativePtr);
        return identity;
    }

    @Override
    public boolean isRegistered() {
        boolean result = isRegistered(nativePtr);
        return result;
    }
}
