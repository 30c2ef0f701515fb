/*
 * One caller group in the call log: index, name, number, a list of CallLogDetail records, and
 * flags for contact match and conversion plus a photo id. compareTo orders groups by ascending
 * index.
 */
package com.zennolor.psn.android.hmdect.model.calllog;

import java.util.ArrayList;

public class CallLogListData implements Comparable<CallLogListData> {
    private int mIndex;
    private String mIncomingName;
    private String mIncomingNumber;
    /**
     * Starts as an empty list so getDetailList is non-null until setDetailList replaces it.
     */
    private ArrayList<CallLogDetail> mDetailList = new ArrayList<CallLogDetail>();
    private boolean mExistInContact;
    /**
     * Public, and also reachable through setConvContacts and isConvContacts.
     */
    public boolean mIsConvContacts = false;

    private long mPhotoId;
    /**
     * リスト情報をセットします。
     */
    public void CallLogListDataSet(int index, String incomingName, String incomingNumber,
                                   ArrayList<CallLogDetail> detail) {
        setIndex(index);
        setName(incomingName);
        setNumber(incomingNumber);
        setDetailList(detail);
    }

    public void setDetailList(ArrayList<CallLogDetail> detail) {
        // Keeps the given list object itself; getDetailList returns that same object, which is how
        // CallLogDataSecurity appends details to the last group.
        mDetailList = detail;
    }

    public ArrayList<CallLogDetail>getDetailList() {
        return mDetailList;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setName(String name) {
        mIncomingName = name;
    }

    public String getName() {
        return mIncomingName;
    }

    public void setNumber(String number) {
        mIncomingNumber = number;
    }

    public String getNumber() {
        return mIncomingNumber;
    }

    public long getPhotoId() {
        return mPhotoId;
    }

    public void setPhotoId(long id) {
        mPhotoId = id;
    }
    /**
     * インデックスの昇順に比較して返す
     *
     * @param another CallLogListData
     * @return 比較結果
     */
    @Override
    public int compareTo(CallLogListData another) {
        // Subtracting indexes gives ascending order; for example index 3 against 7 returns -4, so
        // 3 sorts first.
        return this.mIndex - another.mIndex;
    }

    public void setExistInContact (boolean exist) {
        mExistInContact = exist;
    }

    public boolean existInContact () {
        return mExistInContact;
    }

    public void setConvContacts (boolean flg) {
        mIsConvContacts = flg;
    }

    public boolean isConvContacts () {
        return mIsConvContacts;
    }
}
