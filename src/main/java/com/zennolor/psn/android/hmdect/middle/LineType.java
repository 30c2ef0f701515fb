package com.zennolor.psn.android.hmdect.middle;

/**
 * 回線種別を表す列挙型。
 */
public enum LineType {
    /** PSTN回線の呼。 */
    PSTN,
    /** 内線同士の通信を行う呼。 */
    INT
}
