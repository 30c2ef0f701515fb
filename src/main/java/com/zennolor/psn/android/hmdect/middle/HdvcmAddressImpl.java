package com.zennolor.psn.android.hmdect.middle;

/**
 * Implementation of HdvcmAddress.
 */
public final class HdvcmAddressImpl implements HdvcmAddress {
    /**
     * True only when this wrapper must free the native object. The single-argument constructor
     * leaves it false.
     */
    private boolean ownPtr = false;
    /**
     * Address of the native instance. It is fixed for the life of this object and passed to every
     * native call.
     */
    protected final long nativePtr;

    /**
     * This constructor does not take ownership. The native object is freed elsewhere and must
     * outlive this wrapper.
     */
    protected HdvcmAddressImpl(long ptr) {
        nativePtr = ptr;
        ownPtr = false;
    }

    /**
     * With ownPtr true, finalize() deletes the native object, so no other owner may free it too.
     */
    protected HdvcmAddressImpl(long nativePtr, boolean ownPtr) {
        this.nativePtr = nativePtr;
        this.ownPtr = ownPtr;
    }

    /*
     * Releases the native instance if this object owns it.
     *
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        // finalize runs at most once per object, on a GC thread. An owned pointer is therefore
        // deleted once, at an unspecified time after the wrapper becomes unreachable.
        if (ownPtr) {
            delete(nativePtr);
        }
        super.finalize();
    }

    /*
     * @see HdvcmAddress#getDisplayName()
     */
    @Override
    public String getDisplayName() {
        String displayName = getDisplayName(nativePtr);
        return displayName;
    }

    /*
     * @see HdvcmAddress#getUserName()
     */
    @Override
    public String getUserName() {
        String username = getUserName(nativePtr);
        return username;
    }

    /*
     * @see HdvcmAddress#toString()
     */
    @Override
    public String toString() {
        String addressString = toString(nativePtr);
        return addressString;
    }

    /*
     * @see HdvcmAddress#setDisplayName(java.lang.String)
     */
    @Override
    public void setDisplayName(String name) {
        setDisplayName(nativePtr, name);
    }

    /*
     * @see HdvcmAddress#asStringUriOnly()
     */
    @Override
    public String asStringUriOnly() {
        // Delegates to toUri, which returns the URI without the display-name field.
        String displayName = toUri(nativePtr);
        return displayName;
    }

    /**
     * Create an instance of HdvcmAddress from the address as a string.<br>
     *
     * @return pointer to the new instance.
     */
    private native long newHdvcmAddressImpl(String address, String name);

    /**
     * Delete a pointer to the instance of the native process.<br>
     *
     * @param aPtr
     *            pointer to the instance of the native process.
     */
    private native void delete(long aPtr);

    /**
     * Return display name.<br>
     *
     * @param aPtr
     *            pointer to the instance of the native process.
     * @return String which indicates display name.
     */
    private native String getDisplayName(long aPtr);

    /**
     * Return user name.<br>
     *
     * @param aPtr
     *            pointer to the instance of the native process.
     * @return String which indicates user name.
     */
    private native String getUserName(long aPtr);

    /**
     * Return the string expression of HdvcmAddress.<br>
     *
     * @param aPtr
     *            pointer to the instance of the native process.
     * @return String which indicates HdvcmAddress.
     */
    private native String toString(long aPtr);

    /**
     * Execute setDisplayName() of the native process.<br>
     *
     * @param aPtr
     *            pointer to the instance of the native process.
     * @param name
     *            String indicating display name to set.
     */
    private native void setDisplayName(long aPtr, String name);

    /**
     * Return the string expression of HdvcmAddress, without any display-name
     * field.
     * <p>
     * This is the entire string of the URI.
     *
     * @param aPtr
     *            pointer to the instance of the native process.
     * @return String which indicates HdvcmAddress.
     */
    private native String toUri(long aPtr);
}
