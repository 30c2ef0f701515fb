package com.zennolor.psn.android.hmdect.controller.state;
import com.zennolor.psn.android.hmdect.controller.manager.FILE_TRANSFER_STATE;
import com.zennolor.psn.android.hmdect.model.DIAL_KEY;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.RING_PATTERN;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.HashMap;

/**
 * Common base of the state controllers: call-info constants, the firmware
 * check timing enum, and the shared controller fields.
 */
public abstract class BaseController {

    private final String TAG;
    
    private final boolean DBG;

    /**
     * Per instance and starting idle, unlike the shared firmware check flag.
     */
    protected FILE_TRANSFER_STATE mFileTransferState = FILE_TRANSFER_STATE.TS_IDLE;

    /** ViewManager */
    protected ViewManager mViewManager = ViewManager.getInstance();
    
    /** ModelInterface */
    protected ModelInterface mModelInterface = ModelInterface.getInstance();
    
    /** CallInterface */
    protected CallInterface mCallInterface = ModelInterface.getInstance().getCallInterface();
    /**
     * Empty per instance; a second put for the same VIEW_ITEM replaces the earlier key.
     */
    private HashMap<VIEW_ITEM, DIAL_KEY> mKeyMap = new HashMap<>();
    
    /**
     * Null until a pattern is first stored.
     */
    private RING_PATTERN mLastPattern;
    
    private CALL_POOL_TYPE mCallPoolType;
    private CallInfo mCallPoolInfo;
    
    /**
     * Codes 0 to 4 must stay distinct.
     */
    private static final int LINE_CALLINFO = 0;
    private static final int INTERCOM_CALLINFO = 1;
    private static final int TAM_CALLINFO = 2;
    private static final int BARGEIN_CALLINFO = 3;
    private static final int UNHOLD_CALLINFO = 4;

    /**
     * Static, so every controller shares one value, which starts at APP_STARTUP.
     */
    protected static FirmVersionCheckTiming sFirmwareVersionCheckFlag = FirmVersionCheckTiming.APP_STARTUP;
    
    protected enum FirmVersionCheckTiming {
        APP_STARTUP,
        REGISTERED,
        FIRM_CHECKED
    }

}
