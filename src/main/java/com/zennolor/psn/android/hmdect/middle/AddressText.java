package com.zennolor.psn.android.hmdect.middle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Destination of an outgoing call: the dialled text plus the name shown for it, the line type and
 * the handset number. HdvcmManager.newOutgoingCall reads it through HdvcmManager.AddressType.
 */
public class AddressText extends TextView implements HdvcmManager.AddressType {

    private String mDisplayedName;
    private LineType mLineType;
    private String mHandsetNumber;

    public AddressText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDisplayedName(String s) {
        mDisplayedName = s;
    }

    @Override
    public String getDisplayedName() {
        return mDisplayedName;
    }

    public void setLineType(LineType lineType) {
        mLineType = lineType;
    }

    public void setHandsetNumber(String handsetNumber) {
        mHandsetNumber = handsetNumber;
    }
}
