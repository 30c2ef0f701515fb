/*
 * Package-private enum of seven call action kinds; NONE means no action.
 */
package com.zennolor.psn.android.hmdect.controller.state;

enum CALL_POOL_TYPE {
	NONE,
	LINE_CALL,
	INTERCOM_CALL,
	TAM_CALL,
	BARGEIN,
	UNHOLD,
	ANSWER
}
