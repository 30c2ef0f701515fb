package com.zennolor.psn.android.hmdect.model;

/**
 * Answering machine operation kind
 * 
 */
public enum TAM_KIND {
	/**
	 * If ordinal() or values() is used, reordering or inserting constants changes those numbers.
	 */
	NONE,
	CONNECTING,			// Connecting
	NEW_PLAY,				// Play new
	ALL_PLAY,				// Play all
	ALL_ERASE,			// Erase all
	ANSWER_ON,		// Answer on
	ANSWER_OFF,		// Answer off
	SKIP,					// Skip
	REPEAT,				// Repeat
	STOP,					// Stop
	ERASE,					// Erase
	PAUSE_ERASE,					// Pause/Erase
	PAUSE_ERASE_RELEASE,			// Pause/Erase Release
	PAUSE_ERASE_CALLED,				// Pause/Erase Called
	PAUSE_RELEASE_CALLED,			// Pause/Release Called
	/**
	 * Distinct from ANSWER_ON and ANSWER_OFF despite sharing their comments.
	 */
	SECURITY_ANSWER_ON_OFF,			// Answer on/off
	SECURITY_ANSWER_ON,				// Answer on
	SECURITY_ANSWER_OFF,			// Answer off
	SECURITY_RECORD_GREETING,		// Greeting Record
	SECURITY_PLAY_GREETING,			// Greeting Playback
	SECURITY_DELETE_GREETING,		// Greeting Delete
	SECURITY_CHECK_GREETING,		// Greeting Check
	SECURITY_PRE_RECORDED,			// Pre-recorded Greeting
	SECURITY_STOP_GREETING			// Greeting Stop
}
