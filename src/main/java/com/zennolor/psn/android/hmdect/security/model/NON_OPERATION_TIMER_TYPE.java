/*
 * Non-operation timer kinds: none, setup, call log or other.
 */
package com.zennolor.psn.android.hmdect.security.model;

public enum NON_OPERATION_TIMER_TYPE {
	NONE,
	SETUP,
	CALL_LOG,
	OTHER
}
