/*
 * Holds the Amazon Alexa account link state, the hub and server protocol versions, the user id and
 * the login URL, filled through setters or from a response JSON object. The JSON constructor reads
 * the top-level "result" and the "data" object. The JSON setters each read one string from "data"
 * and keep the old value when it is missing. AmazonAlexaModelInterface builds one from the stored
 * setAccount response, and compares the two versions against its own in checkVersion.
 */
package com.zennolor.psn.android.hmdect.security.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AmazonAlexaアカウント設定
 */
public class AmazonAlexaAccountData {
    /**
     * 連結解除中
     */
    public static final int UN_REGISTERED = 0;
    /**
     * 連結中
     */
    public static final int REGISTERED = 1;

    /**
     * Alexaプロトコルバージョンの既定値
     */
    public static final int DEF_ALEXA_VERSION_HUB = 100;
    public static final int DEF_ALEXA_VERSION_SRV = 100;

    /**
     * レスポンスデータキー
     */
    public static final String KEY_ALEXA_VERSION_HUB = "alexaVersionHub";
    public static final String KEY_ALEXA_VERSION_SRV = "alexaVersionSrv";
    public static final String KEY_LOGIN_URL = "loginUrl";

    /**
     * リクエストデータキー
     */
    public static final String KEY_STATE = "clientId";
    public static final String KEY_AUTH_CODE = "authCode";
    public static final String KEY_LOGIN_PASSWORD = "loginPassword";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_ALEXA_VERSION_SMP = "alexaVersionSmp";

    /**
     * These defaults (unlinked, version 100 on both sides, empty user id, no URL) are what the
     * no-argument constructor leaves, and what delAmazonAlexaAllData restores by creating a new
     * instance.
     */
    private int mAccountState = UN_REGISTERED;
    private int mVersionHub = DEF_ALEXA_VERSION_HUB;
    private int mVersionSrv = DEF_ALEXA_VERSION_SRV;
    private String mUserId = "";
    private String mLoginUrl = null;

    /**
     * Constructor
     */
    public AmazonAlexaAccountData() {
    }

    /**
     * Constructor
     *
     * @param jsonObject
     *            JSONObject
     */
    public AmazonAlexaAccountData(JSONObject jsonObject) {
        this();
        if (jsonObject != null) {
            // optInt returns 0 when "result" is missing or not numeric, so a response without it
            // counts as linked.
            int resResult = jsonObject.optInt("result");
            JSONObject data = jsonObject.optJSONObject("data");
            // Only result 0 marks the account linked; any other code, such as 1 or -1, leaves it
            // unlinked.
            if (0 == resResult) {
                setAccountRegistered();
            } else {
                setAccountUnRegistered();
            }
            // An absent "data" object or absent version keys fall back to 100.
            if (data != null) {
                mVersionHub = data.optInt(KEY_ALEXA_VERSION_HUB, DEF_ALEXA_VERSION_HUB);
                mVersionSrv = data.optInt(KEY_ALEXA_VERSION_SRV, DEF_ALEXA_VERSION_SRV);
            }
            // User id and login URL are reset, not parsed, here; only the setters fill them.
            mUserId = "";
            mLoginUrl = null;
        }
    }

    /**
     * mAccountStateを連結解除中にする
     */
    public void setAccountUnRegistered() {
        mAccountState = UN_REGISTERED;
    }

    /**
     * mAccountStateを連結中にする
     */
    public void setAccountRegistered() {
        mAccountState = REGISTERED;
    }

    /**
     * @return the mAccountState
     */
    public int getAccountState() {
        return mAccountState;
    }

    /**
     * UserIdの設定
     *
     * @param UserId
     *            UserId
     */
    public void setUserId(String UserId) {
        this.mUserId = UserId;
    }

    /**
     * UserIdの設定
     *
     * @param jsonObject
     *            JSONObject
     */
    public void setUserId(JSONObject jsonObject) {
        try {
            // getJSONObject and getString throw JSONException when "data" or "userId" is missing.
            // The exception is caught and printed, so mUserId keeps its previous value.
            this.mUserId = jsonObject.getJSONObject("data").getString(KEY_USER_ID);
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * ユーザーIDの取得
     *
     * @return the mUserId
     */
    public String getUserId() {
        return mUserId;
    }

    /**
     * LoginUrlの設定
     *
     * @param LoginUrl
     *            LoginUrl
     */
    public void setLoginUrl(String LoginUrl) {
        this.mLoginUrl = LoginUrl;
    }

    /**
     * LoginUrlの設定
     *
     * @param jsonObject
     *            JSONObject
     */
    public void setLoginUrl(JSONObject jsonObject) {
        try {
            // As with the user id, a missing "data" or "loginUrl" is caught and leaves mLoginUrl
            // unchanged.
            this.mLoginUrl = jsonObject.getJSONObject("data").getString(KEY_LOGIN_URL);
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * ログインURLの取得
     *
     * @return the mLoginUrl
     */
    public String getLoginUrl() {
        return mLoginUrl;
    }

    /**
     * @param versionHub
     *            the versionHub to set
     */
    public void setVersionHub(int versionHub) {
        mVersionHub = versionHub;
    }

    /**
     * @return the versionHub
     */
    public int getVersionHub() {
        return mVersionHub;
    }

    /**
     * @param versionSrv
     *            the versionSrv to set
     */
    public void setVersionSrv(int versionSrv) {
        mVersionSrv = versionSrv;
    }

    /**
     * @return the versionSrv
     */
    public int getVersionSrv() {
        return mVersionSrv;
    }

}
