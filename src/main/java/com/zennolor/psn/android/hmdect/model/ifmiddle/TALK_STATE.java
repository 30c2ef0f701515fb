package com.zennolor.psn.android.hmdect.model.ifmiddle;

/**
 * Kind of call in progress: line call, intercom or conference.
 */
public enum TALK_STATE {
	PSTN,
	// Talk PSTN
	INTERCOM,
	// Talk Intercom
	CONF,
	// TAlk Conference
}
