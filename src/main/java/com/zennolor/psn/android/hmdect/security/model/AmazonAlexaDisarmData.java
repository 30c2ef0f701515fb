/*
 * Holds the one-touch disarm mode number and PIN, read from a response's "data" object or set
 * directly. The mode uses the AmazonAlexaModelInterface values: 0 disarm without a PIN, 1 disarm
 * with a PIN, 2 disabled.
 */
package com.zennolor.psn.android.hmdect.security.model;

import org.json.JSONObject;

/**
 * AmazonAlexaワンタッチ機能(disarm)設定
 */
public class AmazonAlexaDisarmData {
    /**
     * レスポンスデータキー
     */
    public static final String KEY_DISARM_NO = "disarmNo";
    /**
     * リクエストデータキー
     */
    public static final String KEY_PIN_NUMBER = "pinNumber";

    /**
     * Defaults are disabled (2) with an empty PIN, and the JSON constructor keeps them when the
     * response or its "data" object is null.
     */
    private int mDisarmNo = AmazonAlexaModelInterface.DISARM_DISABLE;
    private String mPinNumber = "";

    /**
     * Constructor
     */
    public AmazonAlexaDisarmData() {
    }

    /**
     * Constructor
     *
     * @param jsonObject
     *            JSONObject
     */
    public AmazonAlexaDisarmData(JSONObject jsonObject) {

        this();
        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                // Each key falls back on its own, so a "data" object holding only disarmNo 1 gives
                // mode 1 with an empty PIN.
                mDisarmNo = data.optInt(KEY_DISARM_NO, AmazonAlexaModelInterface.DISARM_DISABLE);
                mPinNumber = data.optString(KEY_PIN_NUMBER, "");
            }
        }
    }

    /**
     * @return the mDisarmNo
     */
    public int getDisarmNo() {
        return mDisarmNo;
    }

    /**
     * @param disarmNo
     *            the mDisarmNo to set
     */
    public void setDisarmNo(int disarmNo) {
        this.mDisarmNo = disarmNo;
    }

    /**
     * @return the mPinNumber
     */
    public String getPinNumber() {
        return mPinNumber;
    }

    /**
     * @param pinNumber
     *            the mPinNumber to set
     */
    public void setPinNumber(String pinNumber) {
        this.mPinNumber = pinNumber;
    }
}
