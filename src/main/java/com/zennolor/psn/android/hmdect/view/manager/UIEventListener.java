package com.zennolor.psn.android.hmdect.view.manager;

/**
 * UIイベントを受け取るためのListener
 */
public interface UIEventListener {

    /**
     * 画面のボタン操作のイベントを受け付けるためのListener
     * @param item 押されたキーのID
     */
    public void uiEventSend(VIEW_ITEM item);

    /**
     * Httpのイベントを受け付けるためのListener
     * @param evt イベントID
     */
    public void httpEventSend(VIEW_ITEM evt);
}
