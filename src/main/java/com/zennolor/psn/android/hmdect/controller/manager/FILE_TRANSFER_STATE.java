package com.zennolor.psn.android.hmdect.controller.manager;

/**
 * データを送信する際の状態遷移を表すEnum
 */
public enum FILE_TRANSFER_STATE {
	/**
	 * No transfer running. The phonebook picture phase has no START state of its own.
	 */
	TS_IDLE,
	TS_PHONEBOOK_START, // 電話帳転送開始
	TS_PHONEBOOK, // 電話帳転送中
	TS_PHONEBOOK_END, // 電話帳転送終了
	TS_PHONEBOOK_PICTURE, // 電話帳内画像転送中
	TS_PHONEBOOK_PICTURE_END, // 電話帳内画像転送終了
	TS_WALLPAPER_START, // 待受画像転送開始
	TS_WALLPAPER, // 待受画像転送中
	TS_WALLPAPER_END, // 待受画像転送終了
	TS_RINGTONE_START, // 着信音転送開始
	TS_RINGTONE, // 着信音転送中
	TS_RINGTONE_END, // 着信音転送終了
}
