/*
 * Resolves per-area capability flags from a fixed table of AreaData built at construction.
 * setAreaCode maps a numeric code to its table entry and stores that entry's label in the areacode
 * setting through the content resolver. isOper and isRecall read the setting back, match it
 * against the labels and return the entry's flags. Unknown codes and unmatched settings fall back
 * to the first table entry, EX.
 */
package com.zennolor.psn.android.hmdect.model.db;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.model.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
  * @brief    : Area class.
  */
public class Area {

    private String TAG = "Area";
    /**
     * Lookup table; its order matters because index 0 is the fallback for every failed match.
     */
    private List<AreaData> mDatas = new ArrayList<AreaData>();
    /**
     * Kept only in memory; the flags come from the stored setting, not from this field.
     */
    private int mAreaCode;
    private ContentResolver mCr = null;

    public Area() {
        // Defaults to the application's resolver so lookups work before setContext is called.
        mCr = MyApplication.getInstance().getContentResolver();
        createList();
    }

    public void setContext(Context context) {
        mCr = context.getContentResolver();
    }

    /**
     * For an unknown code, say 8, mAreaCode keeps 8 while the stored label becomes "EX" from the
     * fallback entry.
     */
    public void setAreaCode(int areaCode) {
        Log.d(TAG, "setAreaCode = " + areaCode);
        mAreaCode = areaCode;
        AreaData data = matchAreaData(areaCode);
        GeneralSettingsUtility.setString(mCr,
                "areacode", data.getCode().toString());
    }

    public int getAreaCode() {
        return mAreaCode;
    }

    public boolean isOper() {
        return getAreaData().isOper();
    }

    public boolean isRecall() {
        return getAreaData().isRecall();
    }

    /**
     * Compares the stored label with each entry's label; with a null resolver, or a label absent
     * from the table such as "CE", entry 0 is returned.
     */
    private AreaData getAreaData() {

        if (null != mCr) {
            String code = GeneralSettingsUtility.getString(mCr,
                    "areacode");
            for (AreaData data : mDatas) {
                if (data.getCode().toString().equals(code)) {
                    return data;
                }
            }
            Log.d(TAG, "getAreaData() return default value.");
        }

        return mDatas.get(0);
    }

    /**
     * Matches on the numeric code; for example 37 yields the USA entry.
     */
    private AreaData matchAreaData(int areaCode) {
        for (AreaData data : mDatas) {
            if (data.getCode().getCode() == areaCode) {
                return data;
            }
        }
        Log.e(TAG, "unmatch areaCode = " + areaCode);
        return mDatas.get(0);
    }

    /**
     * Only codes listed here resolve; enum constants left out, such as CE or HM, fall back to EX,
     * which must stay first because both lookups fall back to index 0.
     */
    private void createList() {
        // AreaData(AREA_CODE, Oper, Recall)
        mDatas.add(new AreaData(AREA_CODE.EX, false, true));
        mDatas.add(new AreaData(AREA_CODE.E, false, true));
        mDatas.add(new AreaData(AREA_CODE.G, false, true));
        mDatas.add(new AreaData(AREA_CODE.SP, false, true));
        mDatas.add(new AreaData(AREA_CODE.JT, false, true));
        mDatas.add(new AreaData(AREA_CODE.FR, false, true));
        mDatas.add(new AreaData(AREA_CODE.NE, false, true));
        mDatas.add(new AreaData(AREA_CODE.BL, false, true));
        mDatas.add(new AreaData(AREA_CODE.SL, false, true));
        mDatas.add(new AreaData(AREA_CODE.AR, false, true));
        mDatas.add(new AreaData(AREA_CODE.NL, false, true));
        mDatas.add(new AreaData(AREA_CODE.GR, false, true));
        mDatas.add(new AreaData(AREA_CODE.TR, false, true));
        mDatas.add(new AreaData(AREA_CODE.AL, false, true));
        mDatas.add(new AreaData(AREA_CODE.NZ, false, true));
        mDatas.add(new AreaData(AREA_CODE.ML, false, true));
        mDatas.add(new AreaData(AREA_CODE.CX, false, true));
        mDatas.add(new AreaData(AREA_CODE.SA, false, true));    
        mDatas.add(new AreaData(AREA_CODE.TU, false, true));
        // USA and C are the only entries with Oper set, and both have Recall cleared; LA through
        // AG below have both flags off.
        mDatas.add(new AreaData(AREA_CODE.USA, true, false));
        mDatas.add(new AreaData(AREA_CODE.C, true, false));
        mDatas.add(new AreaData(AREA_CODE.LA, false, false));
        mDatas.add(new AreaData(AREA_CODE.LB, false, false));
        mDatas.add(new AreaData(AREA_CODE.LC, false, false));
        mDatas.add(new AreaData(AREA_CODE.ME, false, false));
        mDatas.add(new AreaData(AREA_CODE.AG, false, false));
        mDatas.add(new AreaData(AREA_CODE.RU, false, true));
        mDatas.add(new AreaData(AREA_CODE.UA, false, true));
        mDatas.add(new AreaData(AREA_CODE.CA, false, true));
        mDatas.add(new AreaData(AREA_CODE.FX, false, true));
        mDatas.add(new AreaData(AREA_CODE.PD, false, true));
        mDatas.add(new AreaData(AREA_CODE.HG, false, true));
        mDatas.add(new AreaData(AREA_CODE.HK, false, true));
        mDatas.add(new AreaData(AREA_CODE.TW, false, true));
        mDatas.add(new AreaData(AREA_CODE.MB, false, true));
        mDatas.add(new AreaData(AREA_CODE.BX, false, true));

    }
}
