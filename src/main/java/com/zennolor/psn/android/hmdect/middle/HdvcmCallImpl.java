/*
 * Wraps a native call handle. Each method passes nativePtr to a native function and converts the
 * result to the interface's Java types: ints become State and CancelReason, a string becomes
 * LineType, and handles become address and params wrappers. Two wrappers are equal, and hash
 * alike, exactly when they hold the same handle. The finalizer deletes the handle.
 */
package com.zennolor.psn.android.hmdect.middle;

/**
 * コールへのIFとなるクラス.<br>
 * HdvcmCallImplクラスで使用する<br>
 * 
 * @category VoipFramework
 */
public final class HdvcmCallImpl implements HdvcmCall {

    /** HdvcmCall演算子 */
    protected final long nativePtr;

    /**
     * コンストラクタ.
     * 
     * @param aNativePtr 親の演算子
     */
    private HdvcmCallImpl(long aNativePtr) {
        // The constructor is private, so no Java code outside this class can create one; the
        // handle is stored as given.
        nativePtr = aNativePtr;
    }

    @Override
    public void setAudioMode(boolean aSpeakerOn) {
        // 0:スピーカ, 1:受話口
        int mode = aSpeakerOn ? 0 : 1;
        setAudioMode(nativePtr, mode);
    }

    /**
     * HdvcmCallImpl.Close処理.
     */
    @Override
    protected void finalize() throws Throwable {
        Log.d("HdvcmCall.finalize called.");
        // Deletes the native call when this wrapper is garbage-collected.
        delete(nativePtr);
        super.finalize();
    }

    /**
     * コールの種類を取得.
     * 
     * @return CallDirection インカミングなのかアウトゴーイングなのか
     */
    @Override
    public CallDirection getDirection() {
        boolean result = isIncoming(nativePtr);
        return result ? CallDirection.INCOMING : CallDirection.OUTGOING;
    }

    /**
     * リモートコールを取得.
     * 
     * @return HdvcmAddress リモートUA部分のSipAddress
     */
    @Override
    public HdvcmAddress getRemoteAddress() {
        long ptr = getRemoteAddress(nativePtr);
        // A 0 handle means no remote address and gives null.
        return 0L != ptr ? new HdvcmAddressImpl(ptr) : null;
    }

    /**
     * コールの状態を取得.
     * 
     * @return State コールの状態
     */
    @Override
    public State getState() {
        // fromInt throws IllegalArgumentException for a code outside 0 to 19.
        State state = State.fromInt(getState(nativePtr));
        return state;
    }

    /**
     * 現在のコール設定を取得.
     * 
     * @return HdvcmCallParams コール設定
     */
    @Override
    public HdvcmCallParams getCurrentParamsCopy() {
        // The returned handle is wrapped as is; that wrapper's finalizer deletes it, so each call
        // gets its own copy to own.
        HdvcmCallParamsImpl currentparamsCopy = new HdvcmCallParamsImpl(getCurrentParamsCopy(nativePtr));
        return currentparamsCopy;
    }

    /**
     * カメラの有効化.
     * 
     * @param enabled
     *            true=有効
     */
    @Override
    public void enableCamera(boolean enabled) {
        // カメライベント切り替え
        Log.d("sakalog: HdvcmCallImpl enableCamera() enabled="+enabled);
        enableCamera(nativePtr, enabled);
    }

    /**
     * カメラ有効状態を取得.
     * 
     * @return boolean true=有効
     */
    @Override
    public boolean cameraEnabled() {
        boolean enabled = cameraEnabled(nativePtr);
        return enabled;
    }

    /**
     * equals.
     * 
     * @param call コール演算子のターゲット
     * @return true=同値 false=異なる値
     */
    @Override
    public boolean equals(Object call) {
        if (this == call) { // 自身と同じ場合true
            return true;
        }
        if (call == null) { // 当該ターゲットがnullの場合false
            return false;
        }
        if (!(call instanceof HdvcmCallImpl)) { // 当該ターゲットがHdvcmCallImplのインスタンスではない場合false
            return false;
        }
        HdvcmCallImpl other = (HdvcmCallImpl) call;

        // Identity is the native handle alone, so separate wrappers for one native call compare
        // equal, consistent with hashCode.
        if ((this.nativePtr != other.nativePtr)) { // ネイティブポインタが異なる場合false
            return false;
        } else
            return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 17;
        // Folds the 64-bit handle into 32 bits by XOR of its halves. Example: handle 0x100000002 →
        // 1 ^ 2 = 3, so the result is 31*17 + 3 = 530.
        result = prime * result + (int) (nativePtr ^ (nativePtr >>> 32));
        return result;
    }

    @Override
    public void enableEchoCancellation(boolean enabled) {
        enableEchoCancellation(nativePtr, enabled);

    }

    /**
     * コールの接続時間を取得.（秒）
     * 
     * @return int 接続時間（秒）
     */
    @Override
    public int getDuration() {
        int duration = getDuration(nativePtr);
        return duration;
    }

    /**
     * 切断理由を取得
     * 
     * @return CancelReason 切断の理由
     */
    @Override
    public CancelReason getCancelReason() {
        int reasonCode = getCancelReason(nativePtr);
        // 0 maps straight to NON, and any other code not listed in CancelReason also falls back to
        // NON inside fromInt.
        CancelReason cancelReason = (0 == reasonCode) ? CancelReason.NON : CancelReason.fromInt(reasonCode);
        return cancelReason;
    }

    /**
     * HdvcmCallImplの文字列取得.
     */
    @Override
    public String toString() {
        String string = "Call " + nativePtr;
        return string;
    }

    /**
     * ラインタイプの取得
     * 
     * @return ラインタイプ
     */
    public LineType getLineType() {
        // The native text is compared with each LineType's string in turn, and text that matches
        // none of them gives null.
        String lineType = getLineType(nativePtr);
        
        /* ラインタイプを返す */
        return lineType.equals(LineType.RING.getString()) ? LineType.RING :
               lineType.equals(LineType.NO_RING.getString()) ? LineType.NO_RING :
               lineType.equals(LineType.INTERCOM.getString()) ? LineType.INTERCOM :
               lineType.equals(LineType.START_HOLD_ALARM.getString()) ? LineType.START_HOLD_ALARM : null;
    }

    /**
     * ラインタイプの変更
     * 
     * @param lineType 変更するラインタイプ
     */
    public void setLineType(LineType lineType) {
        /* 引数チェック */
        if (lineType != null && !lineType.getString().isEmpty()) {
            // Sends the same text that getLineType matches on; a null type or an empty string is
            // only logged.
            setLineType(nativePtr, lineType.getString());
        } else {
            Log.d("sakalog: HdvcmCallImpl setLineType() failed. invalid parameter.");
        }
    }

    private native void enableCamera(long nativePtr, boolean enabled);

    private native boolean cameraEnabled(long nativePtr);

    private native boolean isIncoming(long nativePtr);

    private native long getRemoteAddress(long nativePtr);

    private native int getState(long nativePtr);

    private native long getCurrentParamsCopy(long nativePtr);

    private native void delete(long nativePtr);

    private native void enableEchoCancellation(long nativePtr, boolean enabled);

    private native int getDuration(long nativePtr);

    private native int getCancelReason(long nativePtr);

    private native void setAudioMode(long nativePtr, int mode);

    private native String getLineType(long nativePtr);

    private native void setLineType(long nativePtr, String lineType);
}
