/*
 * Holds the state of one fan-type plug device: a label, area number, raw JSON payload, device
 * number, kind and name, fan status, ventilation amount and a filter-warning flag. The action-id
 * constructor derives the label through the SecurityModelInterface singleton. getFanIcon and
 * isFanError read mDeviceKind and mFanStatus, so those must be set before either is called.
 */
package com.zennolor.psn.android.hmdect.security.model;

import com.zennolor.psn.android.hmdect.R;

import org.json.JSONObject;

public class FanControllerData {

    private String mLabel = null;

    /**
     * Starts at -1, and clear() puts it back to -1.
     */
    private int    mAreaNo = -1;

    private JSONObject mJsonData;

    /** Plug device number						プラグ機器番号 */
    private int mDeviceNo;
    /** Plug device categorization				プラグ機器分類 */
    private int mDeviceKind;
    /** Plug device name						プラグ機器名 */
    private String mDeviceName;

    private int mFanStatus;

    private int mVentilationAmount;

    /**
     * Starts false, and clear() does not reset it.
     */
    private boolean mIsIgnoreFilterWarning = false;



    /**
     * Resets only label, area, JSON, kind and name; device number, fan status, ventilation amount
     * and the filter-warning flag keep their values. The name becomes "" rather than null.
     */
    public void clear(){
        mLabel = null;

        mAreaNo = -1;

        mJsonData = null;

        mDeviceKind = 0;
        mDeviceName = "";
    }

    public FanControllerData() {
    }

    public FanControllerData( int actionId ) {
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        // The label comes from two lookups: the action id gives a sort value, and that sort value
        // gives the label text.
        int svalue = smi.getSwitchStatusSortValue(actionId);
        String l = smi.getSwitchStatusLabel(svalue);
        setLabel(l);
        // The payload starts empty, so it stays null until setJsonData is called.
        setJsonData(null);

    }

    public void setLabel( String label ) {
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getAreaNo() {
        return mAreaNo;
    }

    public void setAreaNo(int mAreaNo) {
        this.mAreaNo = mAreaNo;
    }

    public JSONObject getJsonData() {
        return mJsonData;
    }

    public void setJsonData(JSONObject plug) {
        this.mJsonData = plug;
    }

    /**
     * @return the mDeviceNo
     */
    public int getDeviceNo() {
        return mDeviceNo;
    }

    /**
     * @param deviceNo the mDeviceNo to set
     */
    public void setDeviceNo(int deviceNo) {
        this.mDeviceNo = deviceNo;
    }

    /**
     * @return the mDeviceKind
     */
    public int getDeviceKind() {
        return mDeviceKind;
    }

    /**
     * @param mDeviceKind the mDeviceKind to set
     */
    public void setDeviceKind(int mDeviceKind) {
        this.mDeviceKind = mDeviceKind;
    }

    /**
     * @return the mDeviceName
     */
    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * @param mDeviceName the mDeviceName to set
     */
    public void setDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    public int getFanStatus() {
        return mFanStatus;
    }

    public void setFanStatus(int mFanStatus) {
        this.mFanStatus = mFanStatus;
    }

    public int getVentilationAmount() {
        return mVentilationAmount;
    }

    public void setVentilationAmount(int mVentilationAmount) {
        this.mVentilationAmount = mVentilationAmount;
    }

    public boolean isIgnoreFilterWarning() {
        return mIsIgnoreFilterWarning;
    }

    public void setIgnoreFilterWarning( boolean isIgnoreFilterWarning ) {
        this.mIsIgnoreFilterWarning = isIgnoreFilterWarning;
    }

    /***
     * Get fan icon
     *
     * ファンアイコンを取得する
     *
     * @return  icon ID
     *          アイコンID
     */
    public int getFanIcon() {
        int id;
        // Only kinds 25 and 26 get their own drawable; 22, 23 and every other kind, including the
        // default 0, get title_fan. For example, kind 26 gives title_damperclose and kind 40 gives
        // title_fan.
        switch (mDeviceKind) {
            case 25:
                id = R.drawable.title_rangefood;
                break;
            case 26:
                id = R.drawable.title_damperclose;
                break;
            case 22:
            case 23:
                id = R.drawable.title_fan;
                break;
            default:
                id = R.drawable.title_fan;
                break;
        }
        return id;
    }


    /**
     * Check if it is fan error
     *
     * ファンエラ有無を確認する
     *
     * @return error is exist
     *         エラー有無
     */
    public boolean isFanError() {
        // The seven listed codes are exactly -7 through -1, so any status in that range counts as
        // an error. For example, -3 gives true, while 0, positive values and -8 give false.
        return -2 == mFanStatus ||
                -1 == mFanStatus ||
                -7 == mFanStatus ||
                -4 == mFanStatus ||
                -6 == mFanStatus ||
                -5 == mFanStatus ||
                -3 == mFanStatus;
    }

}
