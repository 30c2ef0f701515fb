/*
 * Holds a multiple-operation settings response: the scene count and limits, the scene list, and
 * the device kinds that can be targeted. The JSON constructor parses a full response once.
 * updateSceneList later replaces only the scene total and the scene list from a newer response,
 * leaving the limits and device kinds as they were. AmazonAlexaModelInterface builds instances
 * from the stored getMultipleReq response and reads getTargetDeviceskindList for the configurable
 * device kinds.
 */
package com.zennolor.psn.android.hmdect.security.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AmazonAlexa複数操作設定情報(シーン一覧、操作対象機器種別)一式を格納
 *
 */
public class AmazonAlexaMultipleOperationsData {

    /**
     * レスポンスデータキー
     */
    public static final String KEY_SCENE_TOTAL = "sceneTotal";
    public static final String KEY_SCENE_MAX = "sceneMax";
    public static final String KEY_TARGET_DEVICE_MAX = "targetDeviceMax";
    public static final String KEY_SCENE_LIST = "sceneList";
    /**
     * レスポンスデータキー (targetDevices関連)
     */
    private static final String KEY_IS_INDOOR_CAMERA = "isIndoorCamera";
    private static final String KEY_TARGET_DEVICES = "targetDevices";
    private static final String KEY_DEVICE_KIND = "deviceKind";

    private int mSceneTotal = 0;
    private int mSceneMax = 0;
    private int mTargetDeviceMax = 0;
    /**
     * Both lists start empty rather than null, so the getters return empty lists when the response
     * has no arrays.
     */
    private List<AmazonAlexaSceneData> mSceneList = new ArrayList<AmazonAlexaSceneData>();
    private List<Integer> mTargetDeviceskindList = new ArrayList<Integer>();

    /**
     * Constructor
     */
    public AmazonAlexaMultipleOperationsData() {
        super();
    }

    /**
     * Constructor
     *
     * @param jsonObject
     *            JSONObject
     */
    public AmazonAlexaMultipleOperationsData(JSONObject jsonObject) {
        this();
        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            // Each count falls back to 0 when its key is missing.
            mSceneTotal = data.optInt(KEY_SCENE_TOTAL, 0);
            mSceneMax = data.optInt(KEY_SCENE_MAX, 0);
            mTargetDeviceMax = data.optInt(KEY_TARGET_DEVICE_MAX, 0);

            // Scenes are added in response order. An element that is not an object gives
            // optJSONObject null, which is passed to AmazonAlexaSceneData as is.
            JSONArray scenes = data.optJSONArray(KEY_SCENE_LIST);
            if (scenes != null) {
                int scenesSize = scenes.length();
                for (int i = 0; i < scenesSize; i++) {
                    AmazonAlexaSceneData sceneData = new AmazonAlexaSceneData(scenes.optJSONObject(i));
                    mSceneList.add(sceneData);
                }
                // Device kinds are read only inside the scene-list branch, so a response without
                // "sceneList" leaves mTargetDeviceskindList empty.
                try {
                    // getJSONArray throws when "targetDevices" is missing, and getInt throws on an
                    // entry without "deviceKind". The catch ends parsing there but keeps earlier
                    // kinds: [{deviceKind:3},{},{deviceKind:5}] yields [3].
                    JSONArray targetDevices = data.getJSONArray(KEY_TARGET_DEVICES);
                    if (targetDevices != null) {
                        int targetDevicesSize = targetDevices.length();
                        for (int i = 0; i < targetDevicesSize; i++) {
                            mTargetDeviceskindList.add(targetDevices.getJSONObject(i).getInt(KEY_DEVICE_KIND));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @return the mSceneTotal
     */
    public int getSceneTotal() {
        return mSceneTotal;
    }

    /**
     * @param sceneTotal
     *            the mSceneTotal to set
     */
    public void setSceneTotal(int sceneTotal) {
        this.mSceneTotal = sceneTotal;
    }

    /**
     * @return the mSceneMax
     */
    public int getSceneMax() {
        return mSceneMax;
    }

    /**
     * @param sceneMax
     *            the mSceneMax to set
     */
    public void setSceneMax(int sceneMax) {
        this.mSceneMax = sceneMax;
    }

    /**
     * @return the mTargetDeviceMax
     */
    public int getTargetDeviceMax() {
        return mTargetDeviceMax;
    }

    /**
     * @param targetDeviceMax
     *            the mTargetDeviceMax to set
     */
    public void setTargetDeviceMax(int targetDeviceMax) {
        this.mTargetDeviceMax = targetDeviceMax;
    }

    /**
     * @return the mSceneList
     */
    public List<AmazonAlexaSceneData> getSceneList() {
        return mSceneList;
    }

    /**
     * @param sceneList
     *            the mSceneList to set
     */
    public void setSceneList(List<AmazonAlexaSceneData> sceneList) {
        this.mSceneList = sceneList;
    }

    /**
     * @return the mTargetDeviceskindList
     */
    public List<Integer> getTargetDeviceskindList() {
        // The live list is returned, so changes a caller makes to it show up in this object.
        return mTargetDeviceskindList;
    }


    /**
     * updateSceneList レスポンスからシーン総数とシーンリストを更新
     *
     * @param jsonObject
     *            JSONObject
     */
    public void updateSceneList(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            // optInt without a default gives 0 when "sceneTotal" is missing.
            setSceneTotal(data.optInt(KEY_SCENE_TOTAL));

            JSONArray scenes = data.optJSONArray(KEY_SCENE_LIST);
            // Without a "sceneList" array the current list is kept. With one, it is swapped for a
            // freshly built list, even an empty one, and the old list object itself is not
            // modified.
            if (scenes != null) {
                int scenesSize = scenes.length();
                List<AmazonAlexaSceneData> sceneDataList = new ArrayList<AmazonAlexaSceneData>();
                for (int i = 0; i < scenesSize; i++) {
                    AmazonAlexaSceneData sceneData = new AmazonAlexaSceneData(scenes.optJSONObject(i));
                    sceneDataList.add(sceneData);
                }
                setSceneList(sceneDataList);
            }
        }
    }

}
