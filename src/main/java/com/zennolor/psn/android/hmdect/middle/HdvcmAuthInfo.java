package com.zennolor.psn.android.hmdect.middle;

/**
 * ChallengeデータをスタックへのIFとなるクラス.<br>
 * HdvcmAuthInfoクラスのインスタンス生成で使用する<br>
 */
public interface HdvcmAuthInfo {
}
