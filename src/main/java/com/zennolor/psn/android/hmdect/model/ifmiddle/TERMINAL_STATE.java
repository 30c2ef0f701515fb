package com.zennolor.psn.android.hmdect.model.ifmiddle;

/**
 * Service state: OUS is out of service, INS in service.
 */
public enum TERMINAL_STATE {
	OUS,
	// Out of service
	INS,
	// In Service
}
