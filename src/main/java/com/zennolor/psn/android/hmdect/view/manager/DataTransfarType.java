/*
 * Names the three kinds of data transfer: contacts, wallpaper and ringtone.
 */
package com.zennolor.psn.android.hmdect.view.manager;

/**
 * 電話帳、壁紙、着信音のデータ転送の種別を定義します
 */
public enum DataTransfarType {
	CONTACTS,
	WALLPAPER,
	RINGTONE,
}
