package com.zennolor.psn.android.hmdect.notify;

import android.content.Intent;

/**
 * NotificationReceiver matches listeners by these action strings. The int constants are used as
 * notification ids in PhoneNotification, so each must stay distinct or one notification replaces
 * another.
 */
public interface IF_NotifyListener {
	// Notification: No Notify
	static final public String NOTIFY_NO_NOTIFY_INTENT_ACTION = "com.zennolor.psn.android.hmdect.notify.NOTIFY_NO_NOTIFY_INTENT_ACTION";
	// Notification: No TAM Message
	static final public String NOTIFY_NO_TAM_INTENT_ACTION = "com.zennolor.psn.android.hmdect.notify.NOTIFY_NO_TAM_INTENT_ACTION";
	// VM Message Intent
	static final public String NOTIFY_VM_MESSAGE_INTENT_ACTION = "com.zennolor.psn.android.hmdect.notify.NOTIFY_VM_MESSAGE_INTENT_ACTION";
	// Missed Calls Intent
	static final public String NOTIFY_MISSED_CALLS_INTENT_ACTION = "com.zennolor.psn.android.hmdect.notify.NOTIFY_MISSED_CALLS_INTENT_ACTION";
	// call state
	static final public int NOTIFY_NO_NOTIFY = 1;
	// TAM
	static final public int NOTIFY_NO_TAM = 2;
	// Voice Mail
	static final public int NOTIFY_VM_MESSAGE = 3;
	// Missed Calls
	static final public int NOTIFY_MISSED_CALLS = 4;

	/**
	 * method to notify
	 * @param intent Intent
	 */
	public void sendNotify(Intent intent);
}
