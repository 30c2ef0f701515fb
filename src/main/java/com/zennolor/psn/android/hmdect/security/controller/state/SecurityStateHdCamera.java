package com.zennolor.psn.android.hmdect.security.controller.state;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;

/**
 * Security controller state for HD camera handling.
 */
public class SecurityStateHdCamera extends SecurityBaseController {

	/** result: Error (Now recording) */
    private static final int HDCAM_RESULT_ERR_NOW_RECORDING = 730;

    /** result: Error (Other file exists) */
    private static final int HDCAM_RESULT_ERR_EXIST_OTHER_FILE = 731;
    
    private SecurityJsonInterface mSecurityJsonInterface = SecurityJsonInterface
            .getInstance();

    /**
     * Starts false by Java default, the same starting value the flags below set explicitly.
     */
    private boolean mIsRcvErrLiveStart;
    private ExtDeviceNetworkInterface mExtDeviceNetworkInterface = ExtDeviceNetworkInterface
            .getInstance();

    /**
     * Both model references are taken from getInstance() once, when this state is constructed, and
     * later code in this class reads these fields rather than fetching again.
     */
    private CameraRequestData mRequestData = CameraRequestData.getInstance();
    private CameraResponseData mResponseData = CameraResponseData.getInstance();
    /**
     * Starts at zero, the Java default for an int field.
     */
    private int mStartStreamingTimes;

    private static final int MAX_AUTO_RETRY_STREAMING_ERROR = 2;
    private boolean mIsDeleteAll = false;

    private boolean mIsReleaseHdcamLock = false;

	/** 録画日付一覧取得要求の１回あたりの取得要求数 */
    private static final int GET_REC_DATE_LIST_NUM = 100;
}
