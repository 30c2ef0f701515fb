package com.zennolor.psn.android.hmdect.middle;

/**
 * PayloadType interface implementation class.
 */
public final class PayloadTypeImpl implements PayloadType {

    // NOTE : This instance variable is used by native JNI code.
    protected final long nativePtr;

    /**
     * Holds the native pointer only; this class never frees it.
     */
    protected PayloadTypeImpl(long _nativePtr) {
        nativePtr = _nativePtr;
    }

}
