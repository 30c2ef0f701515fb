package com.zennolor.psn.android.hmdect.middle;

/**
 * コールのパラメータへのIFとなるクラス.<br>
 * HdvcmCallImplクラスで使用する<br>
 * 
 * @category VoipFramework
 */
public interface HdvcmCallParams {
    /**
     * 暗号化デフォルトの取得.
     * 
     * @return MediaEncryption 暗号のタイプ
     */
    public HdvcmCore.MediaEncryption getMediaEncryption();

    /**
     * ダウンロード帯域取得.
     * 
     * @return float ( 戻り値は 実際の k/bps値)
     */
    public float getDownloadFps();

    /**
     * ネットワーク帯域取得.
     * 
     * @return int ( 戻り値は 実際のk/bps値)
     */
    public int getBandwidth();

    /**
     *視聴終端ばらメーター値を取得
     * 視聴端末がない場合指定されない可能性あり
     * 
     * @return String 視聴終端ばらメーター値
     */
    public String getTerminatedName();

    /**
     * 現在のコールウィンドウのセット.
     * 
     * @param wid ウィンドウID
     */
    public void setVideoWindow(Object wid);

    /**
     * コールの後、要求するTAMコマンドをセットする.
     * 
     * @param commandType 要求するTAM要求コマンド
     */
    public void setTamCommand(HdvcmManager.CommandType commandType);

    /**
     * コールのフラッシュ利用をセットする.
     * 
     * @param enabled
     *            true=有効
     */
    public void enableFlash(boolean enabled);
}
