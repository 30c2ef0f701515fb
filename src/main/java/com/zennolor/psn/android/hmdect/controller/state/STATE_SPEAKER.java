/*
 * Three speaker states: an initial value, then on or off.
 */
package com.zennolor.psn.android.hmdect.controller.state;

public enum STATE_SPEAKER {
	INIT,
	SPEAKER_ON,
	SPEAKER_OFF,
}
