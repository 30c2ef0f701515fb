package com.zennolor.psn.android.hmdect.middle;

public class HandsetInfo {
    /**
     * These fields are static, so every new HandsetInfo overwrites the name and address shared by
     * all instances.
     */
    private static String sHandsetName;
    private static String sMachineAddress;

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
