package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;

public class SecurityStateHome extends SecurityBaseController {

    /**
     * These fields are filled from getInstance() once, when this state object is created, not on
     * each use.
     */
    private SecurityNotification mSecurityNotification = SecurityNotification.getInstance();

    // valiable
    public CameraRequestData mRequestData = CameraRequestData.getInstance();
    public CameraResponseData mResponseData = CameraResponseData.getInstance();

    // Upgrade manager
    private FirmWareUpdateManager mUpdateMgr = null;
}
