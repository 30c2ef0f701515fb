package com.zennolor.psn.android.hmdect.model;

/**
 * Tone type
 */

public enum TONE_TYPE {
	/**
	 * Inserting a constant shifts the ordinals of the entries after it.
	 */
	LANDLINE_RINGER_TONE,	// External call ringtone
	INTERCOM_RINGER_TONE,	// Intercom ringtone
	INT_RING_BACK_TONE,		// Intercom ring-back tone
	BUSY_TONE,				// Busy tone
    INTERRUPT_TONE,			// Interruption sound
    HOLD_ALARM,				// Hold alarm
    VOICE_QUALITY_ALARM,	// Voice quality alarm
    OUS_ALARM,				// Out of service alert
    SENSOR_ALARM,   // Sensor alarm
    INDOOR_CAMERA_ALARM   // Indoor Camera alarm
}
