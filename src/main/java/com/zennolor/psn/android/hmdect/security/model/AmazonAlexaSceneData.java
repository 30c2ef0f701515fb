/*
 * Holds one scene: its number, name, declared device count and list of device entries, built
 * either empty or from JSON whose targetDeviceList elements each become an
 * AmazonAlexaOperationData. addOperationData and delOperationData reset mTargetDeviceTotal to the
 * list size. The JSON constructor and the setters store whatever count or list they are given.
 * Adding rejects an entry whose device number is already listed, and rejects a second window/door
 * sensor even when its number differs.
 */
package com.zennolor.psn.android.hmdect.security.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AmazonAlexaSceneData {

    public static final String KEY_SCENE_NO             = "sceneNo";
    public static final String KEY_SCENE_NAME           = "sceneName";
    public static final String KEY_TARGET_DEVICE_TOTAL  = "targetDeviceTotal";
    public static final String KEY_TARGET_DEVICE_LIST   = "targetDeviceList";
    /**
     * Return codes of addOperationData.
     */
    public static final int RESULT_SUCCESS              = 0;
    public static final int RESULT_ERR_OVERLAP          = 1;

    // シーン情報
    private int                             mSceneNo;               // シーンNO
    private String                          mSceneName;             // シーン名
    private int                             mTargetDeviceTotal;     // 対象機器総数
    private List<AmazonAlexaOperationData>  mOperationDataList;     // 対象機器情報

    public AmazonAlexaSceneData(){
        mSceneNo            = 0;                                // ***** シーンNO
        mSceneName          = "";                               // ***** シーン名
        mTargetDeviceTotal  = 0;                                // ***** 対象機器総数
        mOperationDataList  = new ArrayList<>();                // ***** 対象機器情報リスト
    }

    /**
     * A null object leaves the defaults. The total is read from the JSON and is not checked
     * against the list length. A non-object element comes back null from optJSONObject, so it
     * still adds an entry with all-default fields.
     */
    public AmazonAlexaSceneData(JSONObject jsonData){
        this();

        if(jsonData != null){
            mSceneNo            = jsonData.optInt(KEY_SCENE_NO, 0);
            mSceneName          = jsonData.optString(KEY_SCENE_NAME, "");
            mTargetDeviceTotal  = jsonData.optInt(KEY_TARGET_DEVICE_TOTAL, 0);

            JSONArray jsonArrayOperationData = jsonData.optJSONArray(KEY_TARGET_DEVICE_LIST);
            if(jsonArrayOperationData != null){
                int opSize = jsonArrayOperationData.length();
                for(int i = 0; i < opSize; i++){
                    JSONObject jsonOperationData = jsonArrayOperationData.optJSONObject(i);
                    AmazonAlexaOperationData operationData = new AmazonAlexaOperationData(jsonOperationData);
                    this.mOperationDataList.add(operationData);
                }
            }
        }
    }

    public int getSceneNo() {
        return mSceneNo;
    }

    public void setSceneNo(int sceneNo) {
        this.mSceneNo = sceneNo;
    }

    public String getSceneName() {
        return mSceneName;
    }

    public void setSceneName(String sceneName) {
        this.mSceneName = sceneName;
    }

    public int getTargetDeviceTotal() {
        return mTargetDeviceTotal;
    }

    public void setTargetDeviceTotal(int targetDeviceTotal) {
        this.mTargetDeviceTotal = targetDeviceTotal;
    }

    public List<AmazonAlexaOperationData> getOperationDataList() {
        return mOperationDataList;
    }

    /**
     * Replaces the list reference without recomputing mTargetDeviceTotal.
     */
    public void setOperationDataList(List<AmazonAlexaOperationData> operationDataList) {
        this.mOperationDataList = operationDataList;
    }

    /**
     * Returns the first entry whose device number matches, or null when none does. Sensors built
     * from JSON all carry number 120, so a lookup of 120 finds the first of them.
     */
    public AmazonAlexaOperationData getOperationData(int deviceId){
        AmazonAlexaOperationData operationData = null;

        for(AmazonAlexaOperationData data : getOperationDataList()){
            if(deviceId == data.getDeviceNo()){
                operationData = data;
                break;
            }
        }

        return operationData;
    }

    /**
     * The total is recomputed from the list size only when the add succeeds. A rejected entry
     * leaves both the list and the total unchanged.
     */
    public int addOperationData(AmazonAlexaOperationData operationData){
        int addStatus = RESULT_SUCCESS;
        // 対象機器の重複チェック
        if(checkDeviceOverlapErr(operationData)){
            addStatus = RESULT_ERR_OVERLAP;
        }else{
            mOperationDataList.add(operationData);
            mTargetDeviceTotal = mOperationDataList.size();
            addStatus = RESULT_SUCCESS;
        }

        return addStatus;
    }

    /**
     * AmazonAlexaOperationData does not override equals, so remove only takes out this same
     * instance. When the instance is absent, the list is unchanged but the total is still reset to
     * the list size.
     */
    public void delOperationData(AmazonAlexaOperationData operationData){
        mOperationDataList.remove(operationData);
        mTargetDeviceTotal = mOperationDataList.size();
    }

    // 対象機器の重複チェック
    private boolean checkDeviceOverlapErr(AmazonAlexaOperationData operationData){
        int checkDeviceKind = operationData.getDeviceKind();
        // Starts as true so that only the branch where the number is not found can clear it.
        boolean errStatus = true;

        if(getOperationData(operationData.getDeviceNo()) == null){
            // 機器の種別が窓センか確認
            if((checkDeviceKind == 4) || (checkDeviceKind == 5)){
                int currentDeviceKind;
                errStatus = false;
                // 追加するものが窓センなので、すでに登録されている機器に窓センが存在するか確認
                for(AmazonAlexaOperationData currentOperationData : getOperationDataList()){
                    currentDeviceKind = currentOperationData.getDeviceKind();
                    if((currentDeviceKind == 4)|| (currentDeviceKind == 5)){
                        errStatus = true;
                        break;      
                    }
                }
            }else{
                errStatus = false;
            }
        }
        
        return errStatus;
    }

}
