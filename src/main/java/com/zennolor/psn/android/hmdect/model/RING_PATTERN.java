package com.zennolor.psn.android.hmdect.model;

/**
 * Ringtone pattern
 */
public enum RING_PATTERN {
    NORMAL, // Normal
    STEP_UP_RINGER, // step-up ringtone
    STEP_UP_RINGER_TEL // step-up ringtone, telephone
}
