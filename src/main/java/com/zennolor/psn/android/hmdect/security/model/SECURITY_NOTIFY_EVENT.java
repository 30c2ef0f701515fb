/*
 * The six security notify events, HOME through HDCAM, passed to listeners.
 */
package com.zennolor.psn.android.hmdect.security.model;

public enum SECURITY_NOTIFY_EVENT {
	HOME,
	CAMERA_LIST,
	CAMERA,
	SENSOR,
	MIMAMORI,
	HDCAM
}
