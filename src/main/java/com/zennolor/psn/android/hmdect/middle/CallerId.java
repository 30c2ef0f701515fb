package com.zennolor.psn.android.hmdect.middle;

/**
 * This class is used to generate the information of the incoming or outgoing
 * call.
 *
 */
public class CallerId {
    /**
     * Both getters always return null, so callers must handle a null name and a null number.
     */
    public String getName()
    {
        return null;
    }
    public String getNumber()
    {
        return null;
    }


}
