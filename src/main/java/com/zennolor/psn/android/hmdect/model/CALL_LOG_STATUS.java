package com.zennolor.psn.android.hmdect.model;

/**
 * <p>Call state enum<br>
 * 履歴状態時のEnum<br>
 * 履歴状態はこのEnumにセットされる<br>
 * </p>
 * 
 *
 */
public enum CALL_LOG_STATUS {
	/** No Data */
	NON,
	/** Outgoing call<br>発信 */
	OUTGOING_CALL,
	/** Incoming call<br>着信(着信していなければ無い) */
	INCOMING_CALL,
	/** Missed call<br>不在着信(後に確認されているかどうかの状態になる) */
	MISSED_CALL,
	/** Missed call(checked)<br>不在着信(確認済み) */
	MISSED_CALL_CHECKED,
	/** Missed call(not checked)<br>不在着信(未確認) */
	MISSED_CALL_NOT_CHECKED,
	/** Missed call(Block)<br>着信拒否 */
	MISSED_CALL_BLOCK
}
