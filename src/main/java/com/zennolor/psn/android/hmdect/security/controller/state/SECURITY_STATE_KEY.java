package com.zennolor.psn.android.hmdect.security.controller.state;

/**
 * Each controller's getState() returns one of these. Events return NOT_CHANGE to keep the current
 * state instead of naming a new one.
 */
public enum SECURITY_STATE_KEY {
	/** No state change */
	NOT_CHANGE,
	/** Initial */
	INITIAL,
	/** HOME */
	HOME,
	/** Camera */
	CAMERA_LIST,
	/** Outdoor/Baby Camera */
	OUTDOOR_BABY_CAMERA,
	/** Camera Rec List */
	REC_LIST,
	/** Sensor */
	SENSOR,
	/** sensor_alert */
	SENSOR_ALERT,
	/** Smart Plug */
	SMART_PLUG,
	/** Smart Control */
	SMART_CONTROL,
	/** Smart Control Multi Trigger */
	SMART_CONTROL_MULTI_TRIGGER,
	/** Setting */
	SETTING,
	/** Phone Setting */
	PHONE_SETTING,
	/** Answering Device */
	ANSWERING_DEVICE,
	/** Phone */
	PHONE,
	/** HD Camera */
	HD_CAMERA
}
