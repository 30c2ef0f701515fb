package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;

public class SecurityStateSetting extends SecurityBaseController {

    private boolean mIsSendRequestDeregistHdCamera;

    /**
     * Shared singleton instance, looked up once when each controller instance is constructed.
     */
    protected SecurityResourceControl mSecurityResourceControl = SecurityResourceControl.getInstance();

    private boolean mIsExitApp = false;
}
