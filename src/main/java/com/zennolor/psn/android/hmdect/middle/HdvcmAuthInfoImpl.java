/*
 * Wraps a native authentication record built from a user name and password, and owns its handle
 * until finalization deletes it.
 */
package com.zennolor.psn.android.hmdect.middle;

import android.text.TextUtils;

/**
 * ChallengeデータをスタックへのIFとなるクラス.<br>
 * HdvcmAuthInfoImplクラスのインスタンス生成で使用する<br>
 * 
 * @category VoipFramework
 */
public final class HdvcmAuthInfoImpl implements HdvcmAuthInfo {
    /**
     * コンストラクタ.
     * 
     * @param userName ユーザー名
     * @param password パスワード
     * @throws HdvcmCoreException セッション生成の失敗
     */
    protected HdvcmAuthInfoImpl(String userName, String password) throws HdvcmCoreException {
        // A null or empty user name is refused before any native call; the password is passed on
        // unchecked.
        if (TextUtils.isEmpty(userName)) {
            throw new HdvcmCoreException("bad authinfo: username");
        }

        nativePtr = newHdvcmAuthInfo(userName, password);
        // A 0 handle means native creation failed, so no object is produced.
        if (0 == nativePtr) {
            throw new HdvcmCoreException("bad authinfo");
        }
    }

    /**
     * 保持しているHdvcmAuthInfoをデリートする.
     */
    @Override
    protected void finalize() throws Throwable {
        delete(nativePtr);
        super.finalize();
    }

    /** HdvcmAuthInfoImpl演算子 */
    protected final long nativePtr;

    /**
     * HdvcmAuthInfo生成.
     */
    private native long newHdvcmAuthInfo(String userName, String password);

    /**
     * HdvcmAuthInfoデリート.
     */
    private native void delete(long nativePtr);
}
