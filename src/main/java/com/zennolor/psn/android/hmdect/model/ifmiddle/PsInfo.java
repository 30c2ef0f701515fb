/*
 * Holds one handset entry. It keeps a number string and a name string, which the constructor never
 * leaves null, a Wi-Fi capability bit mask, and data-transfer display state: icon id, send status,
 * completed and total counts, and a target flag. equals and hashCode use only the name and number,
 * so changing the Wi-Fi or transfer fields does not change how entries match in lists or sets.
 * Number helpers parse the number string to decide whether the entry is a smartphone and to strip
 * leading zeros for display. getViewPsName builds a localized default name from that display
 * number when the name is empty.
 */
package com.zennolor.psn.android.hmdect.model.ifmiddle;

import android.content.Context;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.view.DataTransferStatusView;

public class PsInfo {
    private static final String TAG = "PsInfo";

    /**
     * Numbers above 6 count as smartphones in isSmartphone; 6 and below are handsets.
     */
    private static final int MAX_HANDSET_NUMBER = 6;

    /** PS Wi-Fi: for PS Talk */
    protected static final int WIFI_TALK = 1;
    /** PS Wi-Fi: for Data Transfer */
    protected static final int WIFI_DATA_TRAMSFER = 2;

    protected String mExtNumber = "";
    protected String mExtName = "";
    /**
     * Bit mask tested by isWifiTalk (bit value 1) and isWifiDataTransfer (bit value 2); e.g. 3
     * means both.
     */
    protected int mExtWifi;

    protected int mTypeIconId;
    protected DataTransferStatusView.SendStatus mSendStatus;
    /**
     * Completed and total transfer counts; both start at 0 unless set through the long constructor
     * or the setters.
     */
    protected int mTransComp = 0;
    protected int mTransAll = 0;

    protected boolean mTransferTarget;

    public DataTransferStatusView.SendStatus getSendStatus() {
        return this.mSendStatus;
    }

    public void setSendStatus(DataTransferStatusView.SendStatus newStatus) {
        this.mSendStatus = newStatus;
    }

    /**
     * A null number or name leaves the "" default in place, so the getters and the equals calls on
     * this side see non-null strings.
     */
    public PsInfo(String extNumber, String extName, int extWifi) {
        if (extNumber != null) {
            this.mExtNumber = extNumber;
        }
        if (extName != null) {
            this.mExtName = extName;
        }
        this.mExtWifi = extWifi;
    }

    public PsInfo(String extNumber, String extName, int extWifi, int typeIcoId,
            DataTransferStatusView.SendStatus sendStatus, int transComp, int transAll) {
        // Chains to the short constructor so the same null handling applies before the transfer
        // fields are set.
        this(extNumber, extName, extWifi);
        this.mTypeIconId = typeIcoId;
        this.mSendStatus = sendStatus;
        this.mTransComp = transComp;
        this.mTransAll = transAll;
    }

    public void setPsNumber(String inNumber) {
        // Unlike the constructor, this stores null as given, and a null number would make equals
        // throw on mExtNumber.equals, so a non-null value is expected here.
        this.mExtNumber = inNumber;
    }

    public String getPsNumber() {
        return mExtNumber;
    }

    /**
     * Returns 0 when the number does not parse, e.g. "" or "A1".
     */
    public int getPsNumberInt() {
        int num = 0;
        try {
            num = Integer.parseInt(mExtNumber);
        } catch (NumberFormatException e) {
            // nop
        }
        return num;
    }

    public void setPsName(String inName) {
        this.mExtName = inName;
    }

    public String getPsName() {
        return mExtName;
    }

    public void setPsWifi(int inWifi) {
        this.mExtWifi = inWifi;
    }

    public int getPsWifi() {
        return mExtWifi;
    }

    public boolean isWifiTalk() {
        // Masks out the talk bit, e.g. wifi 3 gives 3 & 1 = 1, so true, and wifi 2 gives 0, so
        // false.
        return (WIFI_TALK == (mExtWifi & WIFI_TALK));
    }

    public boolean isWifiDataTransfer() {
        // E.g. wifi 3 gives 3 & 2 = 2, so true, and wifi 1 gives 0, so false.
        return (WIFI_DATA_TRAMSFER == (mExtWifi & WIFI_DATA_TRAMSFER));
    }

    public boolean isSmartphone() {
        // Unlike getPsNumberInt, a non-numeric number throws NumberFormatException here; "7" gives
        // true and "6" gives false.
        int num = Integer.parseInt(getPsNumber());
        return ((num > MAX_HANDSET_NUMBER) ? true : false);
    }

    public void setSelectable(boolean selectable) {
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean isSelectable() {
        return false;
    }

    public int getTypeIconId() {
        return mTypeIconId;
    }

    public void setTypeIconId(int typeIcoId) {
        this.mTypeIconId = typeIcoId;
    }

    public int getTransComp() {
        return mTransComp;
    }

    public void setTransComp(int tansComp) {
        this.mTransComp = tansComp;
    }

    public int getTransAll() {
        return mTransAll;
    }

    public void setTransAll(int transAll) {
        this.mTransAll = transAll;
    }

    public boolean isTransferTarget() {
        return mTransferTarget;
    }

    public void setTransferTarget(boolean transferTarget) {
        this.mTransferTarget = transferTarget;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match is required, so a subclass instance never equals a plain PsInfo
        // even with the same name and number.
        if (getClass() != obj.getClass()) {
            return false;
        }
        PsInfo other = (PsInfo) obj;

        // The name is compared first and the number second; both must match, and the Wi-Fi and
        // transfer fields are ignored, matching the fields used in hashCode.
        String flagName = other.getPsName();
        boolean retEqual = mExtName.equals(flagName);
        if (!retEqual) {
            return false;
        }

        String flagNumber = other.getPsNumber();
        if (!mExtNumber.equals(flagNumber)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, name then number, with the usual 31
        // multiplier, and treats null as 0.
        int result = (mExtName == null) ? 0 : mExtName.hashCode();
        result = 31 * result + ((mExtNumber == null) ? 0 : mExtNumber.hashCode());
        return result;
    }

    /**
     * Get PS number for View
     */
    public String getViewPsNumber() {

        String pcNo;
        try {
            // Parsing and formatting again removes leading zeros, e.g. "03" becomes "3"; text that
            // does not parse is returned unchanged.
            int viewPcNo = Integer.parseInt(getPsNumber());
            pcNo = String.valueOf(viewPcNo);
        } catch (NumberFormatException ex) {
            pcNo = getPsNumber();
        }
        return pcNo;
    }

    /**
     * Get PS name for View
     */
    public String getViewPsName(Context context) {
        final String s = getPsName();
        // A null or empty name is shown as the default_handset_name resource filled with the
        // display number, e.g. number "03" is formatted with "3".
        if (s == null || s.length() == 0) {
            // Empty handset name: use the default name with the number
            String viewNumber = getViewPsNumber();
            return context.getString(R.string.default_handset_name,
                                                    viewNumber);
        } else {
            return s;
        }
    }

}
