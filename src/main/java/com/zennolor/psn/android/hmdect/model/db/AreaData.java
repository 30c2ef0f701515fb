/*
 * Record pairing an AREA_CODE with the Oper and Recall flags that Area returns for it; all fields
 * are set only in the constructor.
 */
package com.zennolor.psn.android.hmdect.model.db;

/**
  * @brief    : AreaData class.
  */
public class AreaData {

    private AREA_CODE mCode;
    private boolean mOper;
    private boolean mRecall;

    public AreaData(AREA_CODE code, boolean oper, boolean recall) {
        mCode = code;
        mOper = oper;
        mRecall = recall;
    }

    public AREA_CODE getCode() {
        return mCode;
    }

    public boolean isOper() {
        return mOper;
    }

    public boolean isRecall() {
        return mRecall;
    }
}
