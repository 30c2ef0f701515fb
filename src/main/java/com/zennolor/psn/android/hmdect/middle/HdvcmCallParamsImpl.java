/*
 * Wraps a native call-parameters handle, reading encryption, download rate, bandwidth and terminal
 * name from it and passing a video window object to it. The handle is deleted when the wrapper is
 * finalized, so the wrapper owns it.
 */
package com.zennolor.psn.android.hmdect.middle;

/**
 * コールのパラメータへのIFとなるクラス.<br>
 * HdvcmCallParamsImplクラスで使用する<br>
 * 
 * @category VoipFramework
 */
public final class HdvcmCallParamsImpl implements HdvcmCallParams {

    /** HdvcmCallParams演算子 */
    protected final long nativePtr;

    /**
     * コンストラクタ.
     * 
     * @param nativePtr 親の演算子
     */
    public HdvcmCallParamsImpl(long nativePtr) {
        // The constructor is public, and the wrapper deletes the handle on finalization, so each
        // handle should be wrapped only once.
        this.nativePtr = nativePtr;
    }

    /**
     * 保持しているHdvcmCallParamsをデリートする.
     */
    @Override
    protected void finalize() throws Throwable {
        delete(nativePtr);
        super.finalize();
    }

    /**
     * 暗号化デフォルトの取得.
     * 
     * @return MediaEncryption 暗号のタイプ
     */
    @Override
    public HdvcmCore.MediaEncryption getMediaEncryption() {
        HdvcmCore.MediaEncryption mediaEncryption = HdvcmCore.MediaEncryption.fromInt(getMediaEncryption(nativePtr));
        return mediaEncryption;
    }

    /**
     * ダウンロード帯域取得.
     * 
     * @return float ( 戻り値は 実際の k/bps値)
     */
    @Override
    public float getDownloadFps() {
        float fps = getDownloadFps(nativePtr);
        return fps;
    }

    /**
     * ネットワーク帯域取得.
     * 
     * @return int ( 戻り値は 実際のk/bps値)
     */
    @Override
    public int getBandwidth() {
        int bandwidth = getBandwidth(nativePtr);
        return bandwidth;
    }

    /**
     * 視聴終端ばらメーター値を取得
     * 視聴端末がない場合指定されない可能性あり
     * 
     * @return String 視聴終端ばらメーター値
     */
    @Override
    public String getTerminatedName() {
        String name = getTerminatedName(nativePtr);
        return name;
    }

    /**
     * Synchronized on this wrapper, so concurrent window changes reach the native side one at a
     * time.
     */
    @Override
    public synchronized void setVideoWindow(Object wid) {
        setVideoWindowId(nativePtr, wid);
    }

    /**
     * Accepted but ignored, so no TAM command is stored or sent.
     */
    @Override
    public void setTamCommand(HdvcmManager.CommandType commandType) {
        // 処理なし
    }

    /**
     * Also ignored, so flash use never reaches the native side.
     */
    @Override
    public void enableFlash(boolean enabled) {
        // 処理なし
    }

    private native int getMediaEncryption(long nativePtr);

    private native float getDownloadFps(long nativePtr);

    private native int getBandwidth(long nativePtr);

    private native String getTerminatedName(long nativePtr);

    private native void setVideoWindowId(long nativePtr, Object wid);

    private native void delete(long nativePtr);
}
