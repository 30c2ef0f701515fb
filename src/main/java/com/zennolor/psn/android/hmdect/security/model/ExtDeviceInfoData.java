package com.zennolor.psn.android.hmdect.security.model;

/**
 * Plain holder for a model number, MAC address, IP address and ready flag. Values are stored
 * exactly as given, without checks.
 */
public class ExtDeviceInfoData {
    private String modelNo;
    private String macAddr;
    private String ipAddr;
    private boolean ready;

    /**
     * Leaves all strings null and ready false until the setters are called.
     */
    public ExtDeviceInfoData() {
    }

    public ExtDeviceInfoData( String model, String mac, String ip, boolean rdy ){
        modelNo = model;
        macAddr = mac;
        ipAddr = ip;
        ready = rdy;
    }

    /**
     * @param modelNo the modelNo to set
     */
    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    /**
     * @return the modelNo
     */
    public String getModelNo() {
        return modelNo;
    }

    /**
     * @param macAddr the macAddr to set
     */
    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    /**
     * @return the macAddr
     */
    public String getMacAddr() {
        return macAddr;
    }

    /**
     * @param ipAddr the ipAddr to set
     */
    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    /**
     * @return the ipAddr
     */
    public String getIpAddr() {
        return ipAddr;
    }

    /**
     * @param ready the ready to set
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * @return the ready
     */
    public boolean getReady() {
        return ready;
    }
}
