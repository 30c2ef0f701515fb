/*
 * Adds a message-waiting flag on top of the Progress contract.
 */
package com.zennolor.psn.android.hmdect.middle;

public interface Message extends Progress {
	public boolean isMessageWaiting();
}
