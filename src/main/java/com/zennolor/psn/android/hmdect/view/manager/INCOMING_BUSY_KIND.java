package com.zennolor.psn.android.hmdect.view.manager;

/**
 * 着信時のビジー状態の種別を示します。
 */

public enum INCOMING_BUSY_KIND {
	NON,				// なし
	INCOMING,			// 着信中
	CLOSING,			// 着信終了中
}
