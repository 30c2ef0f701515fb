package com.zennolor.psn.android.hmdect.middle;

/**
 * Payload type interface.
 */
public interface PayloadType {
}
