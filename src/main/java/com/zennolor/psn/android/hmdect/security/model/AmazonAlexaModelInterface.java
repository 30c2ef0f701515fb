package com.zennolor.psn.android.hmdect.security.model;

import java.util.List;

import org.json.JSONObject;

/**
 * AlexaModelInterface class Interface class to hold data to communicate Amazon Alexa function to hGW
 */
public class AmazonAlexaModelInterface {

    /**
     * Singleton Object
     */
    private static AmazonAlexaModelInterface instance = null;

    /**
     * Amazon Alexaサーバのシーン新規登録時のシーン番号
     */
    public static final int VALUE_SCENE_SCENE_NO_NEW = 0;

    /**
     * 連携先サービスID（Amazon Alexa）
     */
    public static final int SERVER_ID_AMAZON_ALEXA = 4;

    /**
     * 操作設定種別(hub arm/disarm)
     */
    public static final int DEVICE_SETTING_KIND_HUB_ARM = 0;
    /**
     * 操作設定種別(プラグオン/オフ)
     */
    public static final int DEVICE_SETTING_KIND_PLUG_ON_OFF = 1;
    /**
     * 操作設定種別(センサーのステータス)
     */
    public static final int DEVICE_SETTING_KIND_SENSOR_STATUS = 2;

    /**
     * 操作設定種別(hub arm/disarm)の設定値(Arm at Home)
     */
    public static final int DEVICE_SETTING_VALUE_ARM_AT_HOME = 0;
    /**
     * 操作設定種別(hub arm/disarm)の設定値(Arm Away)
     */
    public static final int DEVICE_SETTING_VALUE_ARM_AWAY = 1;

    /**
     * 操作設定種別(プラグオン/オフ)の設定値(ON)
     */
    public static final int DEVICE_SETTING_VALUE_ON = 1;
    /**
     * 操作設定種別(プラグオン/オフ)、センサーのステータス設定値(OFF)
     */
    public static final int DEVICE_SETTING_VALUE_OFF = 0;

    /**
     * ワンタッチ機能(Disarm)情報番号（Disarm不可、無効）
     */
    public static final int DISARM_DISABLE = 2;
    /**
     * ワンタッチ機能(Disarm)情報番号（Disarm可、PIN番号）
     */
    public static final int DISARM_ENABLE_PIN_NUMBER = 1;
    /**
     * ワンタッチ機能(Disarm)情報番号（Disarm可、PIN番号なし）
     */
    public static final int DISARM_ENABLE = 0;

    /**
     * 操作可能な機器種別（ベースユニット）
     */
    public static final int DEVICE_KIND_BASE_UNIT = 0;

    /**
     * 操作可能な機器種別（スマートプラグ）
     */
    public static final int DEVICE_KIND_SMART_PLUG = 3;
    /**
     * 操作可能な機器種別（ウインドウ）
     */
    public static final int DEVICE_KIND_WINDOW = 4;
    /**
     * 操作可能な機器種別（ドア）
     */
    public static final int DEVICE_KIND_DOOR = 5;

    /**
     * アップデート対象なし
     */
    public static final int RESULT_UPDATE_NONE = 0x00;
    /**
     * アップデート対象(アプリ)
     */
    public static final int RESULT_UPDATE_APP = 0x01;
    /**
     * アップデート対象(HUB)
     */
    public static final int RESULT_UPDATE_HUB = 0x02;
    /**
     * アップデート対象(アプリ、HUB)
     */
    public static final int RESULT_UPDATE_BOTH = 0x03;

    /**
     * 複数操作設定機能対応 アプリ側バージョン
     */
    public static final int ALEXA_VERSION_SMP = 100;
    /**
     * ワンタッチ機能対応 hubバージョン
     */
    public static final int ALEXA_DISARM_ENABLE_VERSION = 101;

    /**
     * mMultipleOperationData : シーンデータ、アクセサリデータ
     */
    private AmazonAlexaMultipleOperationsData mMultipleOperationsData = null;
    /**
     * mCurrentSceneData : 現在選択されているシーンデータ
     */
    private AmazonAlexaSceneData mCurrentSceneData = null;
    /**
     * mCurrentOperationData : 現在選択されている設定値
     */
    private AmazonAlexaOperationData mCurrentOperationData = null;
    /**
     * mDisarmData : ワンタッチ機能(Disarm)設定データ
     */
    private AmazonAlexaDisarmData mDisarmData = null;
    /**
     * mAccountData : アカウント設定データ
     */
    private AmazonAlexaAccountData mAccountData = null;
    /**
     * レスポンス情報(getMultipleReq)
     */
    private JSONObject mResponseMultipleOperationJson = null;
    /**
     * レスポンス情報(setDisarm)
     */
    private JSONObject mResponseDisarmJson = null;
    /**
     * レスポンス情報(setAccount)
     */
    private JSONObject mResponseAccountJson;

    /**
     * Constructor
     */
    private AmazonAlexaModelInterface() {
        super();
        // Default disarm and account objects exist from the start, so checkVersion and the getters
        // work before any response arrives.
        mDisarmData = new AmazonAlexaDisarmData();
        mAccountData = new AmazonAlexaAccountData();
    }

    /**
     * getInstance Get instance
     *
     * @return Static instance of the class
     */
    public synchronized static AmazonAlexaModelInterface getInstance() {
        // Created lazily; the synchronized method guarantees a single instance across threads.
        if (null != instance) {
            return instance;
        } else {
            instance = new AmazonAlexaModelInterface();
            return instance;
        }
    }

    /**
     * @return the mResponseJson(getMultipleReq)
     */
    public AmazonAlexaMultipleOperationsData getMultipleOperationsDataFromResponse() {
        // Each call parses the stored response into a new object, so edits to the returned object
        // are not kept here; null until a response is set.
        return (mResponseMultipleOperationJson == null) ? null : new AmazonAlexaMultipleOperationsData(mResponseMultipleOperationJson);
    }

    /**
     * @param responseMultipleOperationJson
     *            the responseMultipleOperationJson(getMultipleReq) to set
     */
    public void setResponseMultipleOperationJson(JSONObject responseMultipleOperationJson) {
        this.mResponseMultipleOperationJson = responseMultipleOperationJson;
    }

    /**
     * @return the mMultipleOperationsData
     */
    public AmazonAlexaMultipleOperationsData getMultipleOperationsData() {
        return mMultipleOperationsData;
    }

    /**
     * @param multipleOperationsData
     *            the mMultipleOperationsData to set
     */
    public void setMultipleOperationsData(AmazonAlexaMultipleOperationsData multipleOperationsData) {
        this.mMultipleOperationsData = multipleOperationsData;
    }

    /**
     * @return the mCurrentSceneData
     */
    public AmazonAlexaSceneData getCurrentSceneData() {
        return mCurrentSceneData;
    }

    /**
     * @param currentSceneData
     *            the mCurrentSceneData to set
     */
    public void setCurrentSceneData(AmazonAlexaSceneData currentSceneData) {
        // Changing the scene clears the selected operation, so none from the previous scene stays
        // selected.
        setCurrentOperationData(null);
        this.mCurrentSceneData = currentSceneData;
    }

    /**
     * @return the mCurrentOperationData
     */
    public AmazonAlexaOperationData getCurrentOperationData() {
        return mCurrentOperationData;
    }

    /**
     * @param currentOperationData
     *            the mCurrentOperationData to set
     */
    public void setCurrentOperationData(AmazonAlexaOperationData currentOperationData) {
        this.mCurrentOperationData = currentOperationData;
    }

    /**
     * createNewSceneData(Amazon Alexa) 新規シーンデータを作成
     *
     * @param sceneName
     *            シーン名称
     * @return 新規シーンデータ
     */
    public AmazonAlexaSceneData createNewSceneData(String sceneName) {
        AmazonAlexaSceneData sceneData = new AmazonAlexaSceneData();
        // Scene number 0 marks the scene as new to the Amazon Alexa server.
        sceneData.setSceneNo(VALUE_SCENE_SCENE_NO_NEW);
        sceneData.setSceneName(sceneName);
        return sceneData;
    }

    /**
     * @return the mDisarmData
     */
    public AmazonAlexaDisarmData getDisarmData() {
        return mDisarmData;
    }

    /**
     * @param disarmData
     *            the mDisarmData to set
     */
    public void setDisarmData(AmazonAlexaDisarmData disarmData) {
        this.mDisarmData = disarmData;
    }

    /**
     * @return the mResponseJson(setDisarm)
     */
    public AmazonAlexaDisarmData getResponseDisarmJson() {
        // Builds a fresh object from the stored setDisarm response on each call; it is separate
        // from mDisarmData.
        return (mResponseDisarmJson == null) ? null : new AmazonAlexaDisarmData(mResponseDisarmJson);
    }

    /**
     * @param responseDisarmJson
     *            the mResponseDisarmJson(setDisarm) to set
     */
    public void setResponseDisarmJson(JSONObject responseDisarmJson) {
        this.mResponseDisarmJson = responseDisarmJson;
    }

    /**
     * @return the mResponseJson(setAccount)
     */
    public AmazonAlexaAccountData getResponseAcoountJson() {
        // Builds a fresh object from the stored setAccount response on each call; it is separate
        // from mAccountData.
        return (mResponseAccountJson == null) ? null : new AmazonAlexaAccountData(mResponseAccountJson);
    }

    /**
     * @param responseAccountJson
     *            the mResponseAccountJson(setAccount) to set
     */
    public void setResponseAcoountJson(JSONObject responseAccountJson) {
        this.mResponseAccountJson = responseAccountJson;
    }

    /**
     * @param accountData
     *            the mAccountData to set
     */
    public void setAccountData(AmazonAlexaAccountData accountData) {
        this.mAccountData = accountData;
    }

    /**
     * @return the mAccountData
     */
    public AmazonAlexaAccountData getAccountData() {
        return mAccountData;
    }

    /**
     * 操作設定可能な機器種別リストを取得
     *
     * @return List<Integer> 設定可能な機器種別リスト
     */
    public List<Integer> getConfigurableDeviceKindList() {
        // Requires setMultipleOperationsData to have been called with a non-null value; the
        // returned list is the live one held by that object.
        return mMultipleOperationsData.getTargetDeviceskindList();
    }

    /**
     * delAmazonAlexaAllData Amazon Alexaで使用するすべてのデータを破棄
     */
    public void delAmazonAlexaAllData() {
        // The stored setAccount response is cleared too, so getResponseAcoountJson returns null
        // until a new response is set.
        mResponseMultipleOperationJson = null;
        mResponseAccountJson = null;
        mMultipleOperationsData = null;
        mCurrentSceneData = null;
        mCurrentOperationData = null;
        mResponseDisarmJson = null;
        // Disarm and account data are reset to fresh defaults rather than null, so their getters
        // keep returning objects.
        mDisarmData = new AmazonAlexaDisarmData();
        mAccountData = new AmazonAlexaAccountData();
    }

    /**
     * バージョンチェック(アンドロイドアプリとHUBとのバージョンチェック)
     *
     * @return アップデート対象(RESULT_UPDATE_APP、RESULT_UPDATE_HUBの論理和)
     */
    public int checkVersion() {
        // Bit flags: 0 means none, 1 the app, 2 the hub, 3 both. With app 100: hub 101 gives 1;
        // hub 99 gives 2; hub 101 and server 102 gives 3.
        int ret = 0;
        // アプリvs HUB、サーバ
        if (ALEXA_VERSION_SMP < mAccountData.getVersionHub() || (ALEXA_VERSION_SMP < mAccountData.getVersionSrv())) {
            ret |= RESULT_UPDATE_APP;
        }
        // HUBvsアプリ、サーバ
        if (ALEXA_VERSION_SMP > mAccountData.getVersionHub() || (mAccountData.getVersionSrv() > mAccountData.getVersionHub())) {
            ret |= RESULT_UPDATE_HUB;
        }
        return ret;
    }

}
