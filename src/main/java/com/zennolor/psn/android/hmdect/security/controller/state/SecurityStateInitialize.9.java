package com.zennolor.psn.android.hmdect.security.controller.state;

public class SecurityStateInitialize extends SecurityBaseController {
    /**
     * Non-static inner class, so each instance needs an enclosing SecurityStateInitialize.
     */
    private class WiFiConnectUtil {

    }

}
