package com.zennolor.psn.android.hmdect.middle;

public class HandsetInfo {
    /**
     * These fields belong to each instance, so every HandsetInfo keeps its own name and address.
     */
    private String sHandsetName;
    private String sMachineAddress;

    /**
     * Constructor.
     *
     * @param name The display name of the handset.
     * @param address The machine address of the handset.
     */
    public HandsetInfo (String name, String address) {
        sHandsetName = name;
        sMachineAddress = address;
    }
}
