/*
 * Callback through which one SECURITY_NOTIFY_EVENT value reaches an implementer.
 */
package com.zennolor.psn.android.hmdect.security.model;

public interface SecurityOtherEventListener {
	void securityNotifyEventSend(SECURITY_NOTIFY_EVENT event);
}
