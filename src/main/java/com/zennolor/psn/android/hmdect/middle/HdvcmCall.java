package com.zennolor.psn.android.hmdect.middle;

/**
 * コールへのIFとなるクラス.<br>
 * HdvcmCallImplクラスで使用する<br>
 * 
 * @category VoipFramework
 */
public interface HdvcmCall {

    /**
     * コールの状態遷移を表す列挙型
     */
    public static enum State {
        /** 各ステート */
        IDLE(0, "Idle"), // 00:待機
        /**
         * The int values must equal the state codes from the native layer. fromInt matches on
         * these values, not on ordinal.
         */
        INCOMING_RECEIVED(1, "IncomingReceived"), // 01:着信
        OUTGOING_INIT(2, "OutgoingInit"), // 02:発信開始
        OUTGOING_PROGRESS(3, "OutgoingProgress"), // 03:発信中
        OUTGOING_RINGING(4, "OutgoingRinging"), // 04:通知中
        OUTGOING_EARLY_MEDIA(5, "OutgoingEarlyMedia"), // 05:情報受信
        CONNECTED(6, "Connected"), // 06:接続
        STREAMS_RUNNING(7, "StreamsRunning"), // 07:リソースreserv
        PAUSING(8, "Pausing"), // 08:一時停止
        PAUSED(9, "Paused"), // 09:一時停止
        RESUMING(10, "Resuming"), // 10:再開中
        REFERED(11, "Refered"), // 11:REFER受信
        ERROR(12, "Error"), // 12:エラー
        CALL_END(13, "CallEnd"), // 13:終了
        PAUSED_BY_REMOTE(14, "PausedByRemote"), // 14:相手側によるPAUSED状態
        CALL_UPDATED_BY_REMOTE(15, "CallUpdatedByRemote"), // 15:INVITE受信
        CALL_INCOMING_EARLY_MEDIA(16, "CallIncomingEarlyMedia"), // 16:INVITE受信中
        CALL_UPDATED(17, "CallUpdated"), // 17:UPDATE送信中
        CALL_RELEASED(18, "CallReleased"), // 18:リソース開放
        CALL_INFO_COMPLETE(19, "CallInfoComplete"); // 19:情報取得完了

        /** 値 */
        private final int mValue;
        /** 文字列 */
        private final String mStringValue;

        /**
         * コールの状態
         * 
         * @param aValue
         *            Native層取得の状態
         * @param aStringValue
         *            状態の文字列
         */
        private State(int aValue, String aStringValue) {
            mValue = aValue;
            mStringValue = aStringValue;
        }

        /**
         * 状態の変換
         * 
         * @param aValue
         *            取得状態
         * @return 変換状態
         */
        public static State fromInt(int aValue) {
            // Linear search over the values. An unknown code throws IllegalArgumentException
            // instead of returning null, so getState callers see the exception.
            State[] array = State.values();
            for (State state : array) {
                if (state.mValue == aValue) {
                    return state;
                }
            }
            throw new IllegalArgumentException("state not found [" + aValue + "]");
        }
    };

    /**
     * コール切断理由を表す列挙型
     */
    public static enum CancelReason {
        /**
         * Only mValue links an entry to a native reason code. NON is 35534, not 0, and
         * HdvcmCallImpl maps 0 to NON separately.
         */
        NON(35534, "none"), // 理由なし
        CALL_BLOCK(35530, "call block"), // コールブロック
        STOP_HOLD_ALERM(35531, "stop hold alerm"), // 保留アラーム停止
        RESTRICT(35532, "restrict"), // 通話制限
        HOLD(35533, "hold"), // HOLD
        BUSY(35142, "busy"); // 話中

        /** 値 */
        protected final int mValue;
        /** 文字列 */
        private final String mStringValue;

        /**
         * 切断理由の保持
         * 
         * @param aValue
         *            Native層取得の理由
         * @param aStringValue
         *            理由の文字列
         */
        private CancelReason(int aValue, String aStringValue) {
            mValue = aValue;
            mStringValue = aStringValue;
        }

        /**
         * 切断理由の変換
         * 
         * @param aValue
         *            切断理由
         * @return 変換切断理由
         */
        public static CancelReason fromInt(int aValue) {
            CancelReason[] array = CancelReason.values();
            for (CancelReason state : array) {
                if (state.mValue == aValue) {
                    return state;
                }
            }
            // Unknown codes map to NON instead of throwing, unlike State.fromInt.
            return CancelReason.NON;
        }
    };

    /**
     * コールメディアストリーム状態を表す列挙型
     */
    public static enum MediastreamState {
        /**
         * Values must equal the native media stream codes. Unknown values throw below.
         */
        MIC_OPEN_ERROR(0, "Mic open error"), // マイクオープンエラー
        CAMERA_OPEN_ERROR(1, "Camera open error"); // カメラオープンエラー

        /** 値 */
        protected final int mValue;
        /** 文字列 */
        private final String mStringValue;

        /**
         * メディアストリーム状態の保持
         * 
         * @param aValue
         *            Native層取得の状態
         * @param aStringValue
         *            状態の文字列
         */
        private MediastreamState(int aValue, String aStringValue) {
            mValue = aValue;
            mStringValue = aStringValue;
        }

        /**
         * メディアストリーム状態の変換
         * 
         * @param aValue
         *            状態情報
         * @return メディアストリーム状態
         */
        public static MediastreamState fromInt(int aValue) {
            MediastreamState[] array = MediastreamState.values();
            for (MediastreamState state : array) {
                if (state.mValue == aValue) {
                    return state;
                }
            }
            throw new IllegalArgumentException("value not found [" + aValue + "]");
        }
    };

    /**
     * ラインタイプを表す列挙型
     */
    public static enum LineType {
        /**
         * The string, not the int, is passed to the native layer by HdvcmCallImpl. These strings
         * must match the native spelling exactly, including case ("ring" but "Intercom").
         */
        RING(0, "ring"),
        NO_RING(1, "no-ring"),
        INTERCOM(2, "Intercom"),
        START_HOLD_ALARM(3, "StartHoldAlarm");

        /** 設定状態番号 */
        public final int mValue;
        /** 設定状態文字 */
        public final String mStringValue;

        /**
         * ラインタイプの保持
         * 
         * @param aValue 状態
         * @param aStringValue 状態文字
         */
        private LineType(int aValue, String aStringValue) {
            mValue = aValue;
            mStringValue = aStringValue;
        }

        /**
         * ラインタイプの文字を返す
         * 
         * @return ラインタイプ文字
         */
        public String getString() {
            return mStringValue;
        }
    };

    /**
     * オーディオモードの設定
     * 
     * @param aSpeakerOn true=スピーカONを示す false=スピーカOFFを示す
     */
    public void setAudioMode(boolean aSpeakerOn);
    
    /**
     * コールの種類を取得.
     * 
     * @return CallDirection インカミングなのかアウトゴーイングなのか
     */
    public CallDirection getDirection();

    /**
     * リモートコールを取得.
     * 
     * @return HdvcmAddress リモートUA部分のSipAddress
     */
    public HdvcmAddress getRemoteAddress();

    /**
     * コールの状態を取得.
     * 
     * @return State コールの状態
     */
    public State getState();

    /**
     * 現在のコール設定を取得.
     * 
     * @return HdvcmCallParams コール設定
     */
    public HdvcmCallParams getCurrentParamsCopy();

    /**
     * コールの接続時間を取得.（秒）
     * 
     * @return int 接続時間（秒）
     */
    public int getDuration();

    /**
     * カメラの有効化.
     * 
     * @param enabled
     *            true=有効
     */
    public void enableCamera(boolean enabled);

    /**
     * カメラ有効状態を取得.
     * 
     * @return boolean true=有効
     */
    public boolean cameraEnabled();

    /**
     * 切断理由を取得
     * 
     * @return CancelReason 切断の理由
     */
    public CancelReason getCancelReason();

    /**
     * エコーキャンセラの有効化
     * 
     * @param enabled
     *            エコーキャンセラ有効状態
     */
    public void enableEchoCancellation(boolean enabled);

    /**
     * ラインタイプの取得
     *
     * @return ラインタイプ
     */
    public LineType getLineType();

    /**
     * ラインタイプの変更
     * 
     * @param lineType 変更するラインタイプ
     */
    public void setLineType(LineType lineType);
}
