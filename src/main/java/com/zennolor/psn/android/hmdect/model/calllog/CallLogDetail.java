/*
 * Holds one call record of a log group: an index, a display date string, the same time in epoch
 * milliseconds and an incoming type.
 */
package com.zennolor.psn.android.hmdect.model.calllog;

import android.text.format.DateUtils;

public class CallLogDetail {
    private int mBbicIdx;
    private String mIncomingDate;
    private long mIncomingDateLong;
    private int mIncomingType;

    /**
     * リスト詳細情報をセットします。
     */
    public void CallLogDetailListSet(int bbicIndex, String incomingDate, int incomingType) {
        // Sets index, date string and type but not the millisecond time, which getTimeAgo reads
        // and which stays 0 until setIncomingDateLong is called.
        setBbicIdx(bbicIndex);
        setIncomingDate(incomingDate);
        setIncomingType(incomingType);
    }

    public void setBbicIdx(int idx) {
        mBbicIdx = idx;
    }

    public int getBbicIdx() {
        return mBbicIdx;
    }

    public void setIncomingType(int type) {
        mIncomingType = type;
    }

    public int getIncomingType() {
        return mIncomingType;
    }

    public void setIncomingDate(String date) {
        mIncomingDate = date;
    }

    public String getIncomingDate() {
        return mIncomingDate;
    }

    public void setIncomingDateLong(long date) {
        mIncomingDateLong = date;
    }

    public long getIncomingDateLong() {
        return mIncomingDateLong;
    }

    /**
     * リスト表示用の時間取得
     *
     * @return 表示用の文字列
     */
    public String getTimeAgo() {
        // Formats the millisecond time relative to now, with minute resolution and abbreviated
        // relative wording.
        return (String) DateUtils.getRelativeTimeSpanString(mIncomingDateLong,
                System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE);
    }
}
