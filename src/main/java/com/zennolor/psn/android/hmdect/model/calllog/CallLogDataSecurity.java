/*
 * Builds a grouped call list from a JSON response: entries under data.incomingDateList become
 * CallLogListData groups, each holding one or more CallLogDetail records. The constructor walks
 * the array in order, compares each entry only with the one just before it, and either opens a
 * group via setCallLogListData or appends a detail to the last group. Each date gets the current
 * year before parsing. The other fields are plain properties set only through setters.
 */
package com.zennolor.psn.android.hmdect.model.calllog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallLogDataSecurity {
    private ArrayList<CallLogListData> mCallerList;
    private int mIndex;
    private String mName;
    private String mNumber;
    private String mDate;
    private int mBbicIdx;
    private int mKind;

    public CallLogDataSecurity(JSONObject jObj) throws JSONException {
        mCallerList = new ArrayList<CallLogListData>();
        // A null object, a missing data object or a missing list leaves an empty, non-null caller
        // list.
        if (jObj == null) {
        	return;
        }
        JSONObject jsonData = jObj.optJSONObject("data");
        if (jsonData == null) {
            return;
        }
        JSONArray jsonCallerList = jsonData.optJSONArray("incomingDateList");
        if (jsonCallerList == null) {
        	return;
        }
        int callMax = jsonCallerList.length();
        for (int i = 0; i < callMax; i++) {
            // The first entry opens a group, since there is no previous entry to compare it with.
            if (i==0) {
                setCallLogListData(jsonCallerList.getJSONObject(i));
                continue;
            }
            // getInt and getString throw JSONException for a missing key, which ends the
            // constructor and passes to the caller.
            int incomingType = jsonCallerList.getJSONObject(i).getInt("incomingType");
            int incomingTypeBefore = jsonCallerList.getJSONObject(i-1).getInt("incomingType");
            String incomingNumber = jsonCallerList.getJSONObject(i).getString("incomingNumber");
            String incomingNumberBefore = jsonCallerList.getJSONObject(i-1).getString("incomingNumber");
            String incomingName = jsonCallerList.getJSONObject(i).getString("incomingName");
            String incomingNameBefore = jsonCallerList.getJSONObject(i-1).getString("incomingName");
            // An entry with no number but a name different from the previous one opens a new
            // group, as does an entry with no name but a different number.
            if (incomingNumber.equals("") && !incomingName.equals(incomingNameBefore)) {
                setCallLogListData(jsonCallerList.getJSONObject(i));
                continue;
            }
            if (incomingName.equals("") && !incomingNumber.equals(incomingNumberBefore)) {
                setCallLogListData(jsonCallerList.getJSONObject(i));
                continue;
            }
            // Same type and same number as the previous entry extends the last group; for example
            // types 1, 1, 2 all with number 123 give one group with two details, then a new group.
            if (incomingType == incomingTypeBefore && incomingNumber.equals(incomingNumberBefore)) {
                CallLogDetail detailElem = setCallLogDetail(jsonCallerList.getJSONObject(i));
                ArrayList<CallLogDetail> detail = mCallerList.get(mCallerList.size() - 1).getDetailList();
                detail.add(detailElem);
                continue;
            }
            // Anything else, such as a different number or type, opens a new group, so only
            // consecutive entries are merged.
            setCallLogListData(jsonCallerList.getJSONObject(i));
        }
    }

    /**
     * Opens a group whose index, name and number come from the entry and whose detail list holds
     * only that entry's detail; a missing key is printed and no group is added.
     */
    private void setCallLogListData(JSONObject jObj) {
        try {
            CallLogDetail detailElem =  setCallLogDetail(jObj);
            ArrayList<CallLogDetail> detail = new ArrayList<CallLogDetail>();
            detail.add(detailElem);
            CallLogListData callLogList = new CallLogListData();
            callLogList.CallLogListDataSet(jObj.getInt("bbicIndex"), jObj.getString("incomingName"),
                    jObj.getString("incomingNumber"), detail);
            mCallerList.add(callLogList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills a detail from one entry; once a step throws, the rest is skipped, so a bad date leaves
     * only the index set, with date fields at null and 0 and type at 0.
     */
    private CallLogDetail setCallLogDetail(JSONObject jObj) {
        CallLogDetail detailElem = new CallLogDetail();
        try {
            detailElem.setBbicIdx(jObj.getInt("bbicIndex"));
            String stringDate = convertIncomingDate(jObj.getString("incomingDate"));

            Date date = parseSimpleDateFormat(stringDate);

            // The stored string is Date.toString output, not the input format; the long value is
            // epoch milliseconds, used for relative time display.
            detailElem.setIncomingDate(date.toString());
            detailElem.setIncomingDateLong(date.getTime());
            detailElem.setIncomingType(jObj.getInt("incomingType"));
            ArrayList<CallLogDetail> detail = new ArrayList<CallLogDetail>();
            detail.add(detailElem);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return detailElem;
    }

    /**
     * Tries the full yyyy-MM-dd HH:mm:ss pattern, then the current year plus characters 4 to 18 of
     * the input, then 1 January 00:00:00 of the current year; returns null only if that last parse
     * fails.
     */
    private Date parseSimpleDateFormat(String incomingDate) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            date = sdf.parse(incomingDate);
        } catch (ParseException e) {

            try {
                int intYear = Calendar.getInstance().get(Calendar.YEAR);
                String strDate = String.valueOf(intYear);
                String strWk = incomingDate.toString();
                date = sdf.parse(strDate + strWk.substring(4,19));
            } catch (ParseException e1e) {
                Calendar cal = Calendar.getInstance();
                int intYear = cal.get( Calendar.YEAR );
                String strDate = String.valueOf(intYear);

                try {
                    date = sdf.parse(strDate + "-01-01 00:00:00");
                } catch (ParseException e1e1) {
                    ;
                }
            }
        }
        return date;
    }

    /**
     * Keeps characters 4 to 18, the -MM-dd HH:mm:ss part of a 19-character timestamp, and puts the
     * current year in front; input shorter than 19 characters throws
     * StringIndexOutOfBoundsException.
     */
    private String convertIncomingDate(String before) {

        int intYear = Calendar.getInstance().get(Calendar.YEAR);
        String strYear = String.valueOf(intYear);
        String after = strYear + before.substring(4, 19);

        return after;
    }

    /**
     * Leaves the caller list null until setCallList is called.
     */
    public CallLogDataSecurity() {
    }

    public ArrayList<CallLogListData> getCallList() {
        return mCallerList;
    }
    public void setCallList(ArrayList<CallLogListData> list) {
        mCallerList = list;
    }
    public int getIndex() {
        return mIndex;
    }
    public void setIndex(int idx) {
        mIndex = idx;
    }
    public String getName() {
        return mName;
    }
    public void setName(String name) {
        mName = name;
    }
    public String getNumber() {
        return mNumber;
    }
    public void setNumber(String number) {
        mNumber = number;
    }
    public String getDate() {
        return mDate;
    }
    public void setDate(String date) {
        mDate = date;
    }
    public int getBbicIdx() {
        return mBbicIdx;
    }
    public void setBbicIdx(int idx) {
        mBbicIdx = idx;
    }
    public int getKind() {
        return mKind;
    }
    public void setKind(int kind) {
        mKind = kind;
    }
}
