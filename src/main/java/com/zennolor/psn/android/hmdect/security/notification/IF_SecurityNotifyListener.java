/*
 * Declares the intent action strings that tag security notifications, and the callback through
 * which SecurityNotificationReceiver hands a notification to whatever registered for one of those
 * actions.
 */
package com.zennolor.psn.android.hmdect.security.notification;

import android.content.Intent;

public interface IF_SecurityNotifyListener {

	public final static String NOTIFY_HOME_INTENT_ACTION = "com.zennolor.psn.android.hmdect.security.notification.NOTIFY_HOME_INTENT_ACTION";
	public final static String NOTIFY_SENSOR_INTENT_ACTION = "com.zennolor.psn.android.hmdect.security.notification.NOTIFY_SENSOR_INTENT_ACTION";
	public final static String NOTIFY_CAMERA_INTENT_ACTION = "com.zennolor.psn.android.hmdect.security.notification.NOTIFY_CAMERA_INTENT_ACTION";
    public final static String NOTIFY_CAMERA_LIST_INTENT_ACTION = "com.zennolor.psn.android.hmdect.security.notification.NOTIFY_CAMERA_LIST_INTENT_ACTION";
	public final static String NOTIFY_HDCAM_INTENT_ACTION = "com.zennolor.psn.android.hmdect.security.notification.NOTIFY_HDCAM_INTENT_ACTION";
	public final static String NOTIFY_MIMAMORI_INTENT_ACTION = "com.zennolor.psn.android.hmdect.security.notification.NOTIFY_MIMAMORI_INTENT_ACTION";
	
	/**
	 * Runs through the receiver's Handler once an Activity exists; the intent passed in may carry
	 * a different action than the one registered, such as the home action after rewriting.
	 */
	public void sendNotify(Intent intent);
}
