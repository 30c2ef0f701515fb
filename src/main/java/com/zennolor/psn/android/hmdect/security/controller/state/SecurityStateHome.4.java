package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.controller.manager.ControllManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitSearchFirstActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecurityStateHome extends SecurityBaseController {

    
    private SecurityNotification mSecurityNotification = SecurityNotification.getInstance();
    
    /** HTTPリクエストデータクラス */
    public CameraRequestData mRequestData = CameraRequestData.getInstance();
    /** HTTPレスポンスデータクラス */
    public CameraResponseData mResponseData = CameraResponseData.getInstance();
    
    /**
     * FW Update リクエストスレッド.
     */
    private FirmWareUpdateManager mUpdateMgr = null;
    
    public SECURITY_STATE_KEY changeScreenCamera(JSONObject jObj) throws JSONException {
        SECURITY_STATE_KEY nextState = SECURITY_STATE_KEY.NOT_CHANGE;
        mResponseData.mLiveInfoGet = jObj;
        boolean bCameraCheck = false;
        // A missing "data" object or "cameraArray" throws JSONException to the caller. An empty
        // array counts as having no camera.
        JSONArray itemArray = mResponseData.mLiveInfoGet.getJSONObject("data").getJSONArray("cameraArray");
        for (int i = 0; i < itemArray.length(); i++) {
            // Any entry whose deviceNo is not 0 counts as a registered camera. An entry without
            // deviceNo throws JSONException.
            if (itemArray.getJSONObject(i).getInt("deviceNo") != 0) {
                bCameraCheck = true;
                break;
            }
        }

        // With no camera, quick access is turned off for the connected base and request 201 is
        // sent with no body. Only the view key moves to START_HOME, and the state does not change.
        if (!bCameraCheck) {
            SecurityBaseInfoUtility.setInt(
                                            mModelInterface.getAppContext().getContentResolver(),
                                            mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
                                            "quick_access_setting",
                                            0);
            sendRequest(201, null);
            mViewManager.setViewKey(VIEW_KEY.START_HOME);
            nextState = SECURITY_STATE_KEY.NOT_CHANGE;
        } else {

            // The selection is cleared first, so the null check below sees only what this
            // setDevice call selects and never a camera left from an earlier call.
            mRequestData.mSelectCamera = null;
            mRequestData.setDevice(mSecurityModelInterface.getCameraDeviceNo());

            if (mRequestData.mSelectCamera != null) {
                if (mSecurityModelInterface.isDisableRecordingWithSound()) {
                    try {
                    	SecurityResourceControl.getInstance()
    						.requestSecurityResourceControl(5,
													    		VIEW_ITEM.CAMERA_LIST_PREPARE_FOR_START_LIVE);
						// optBoolean defaults to true, so a camera without "isIndoorCamera" opens
						// the baby monitor here. The branch below uses getBoolean, which throws
						// instead.
						if (mRequestData.mSelectCamera.optBoolean("isIndoorCamera", true)) {
                            setView(VIEW_KEY.BABY_MONITOR);
						} else {
						setView(VIEW_KEY.OUTDOOR_CAMERA);
						}
					} catch (JSONException e) {
				    	HmdectLog.e(e.getMessage());
					}
				} else {
					// The live start data is filled in before request 302 sends it.
					setDataLiveStart(mRequestData.mLiveStart, false);
					sendRequest(302, mRequestData.mLiveStart);

					if (mRequestData.mSelectCamera.getBoolean("isIndoorCamera")) {
						setView(VIEW_KEY.BABY_MONITOR);
					} else {
						setView(VIEW_KEY.OUTDOOR_CAMERA);
					}
				}
				// Both views lead to the same state, whichever one was shown.
				nextState = SECURITY_STATE_KEY.OUTDOOR_BABY_CAMERA;
			} else {
				// The saved camera was not found. If it is the quick access camera, quick access
				// is turned off so it is not offered again.
				int iCameraDeviceNo = SecurityBaseInfoUtility.getInt(
						mModelInterface.getAppContext().getContentResolver(),
						mSecurityModelInterface
								.getCurrentConnectedBaseNumberWrapper(),
						"quick_access_camera_id",
						0);
				if (iCameraDeviceNo == mSecurityModelInterface
						.getCameraDeviceNo()) {
					SecurityBaseInfoUtility
					.setInt(mModelInterface.getAppContext()
							.getContentResolver(), mSecurityModelInterface
							.getCurrentConnectedBaseNumberWrapper(),
							"quick_access_setting",
							0);
				}
				setView(VIEW_KEY.CAMERA_LIST);
				nextState = SECURITY_STATE_KEY.CAMERA_LIST;
			}
        }
        return nextState;
    }

	/**
	 * 画面表示
	 * 
	 * @param viewkey 対象画面キー
	 */
	private void setView(VIEW_KEY viewkey) {
		mSecurityModelInterface.setShowQuickAccess(true);
		mSecurityModelInterface.setIsFromNotify(false);
		mSecurityModelInterface.setIsNotifyScreenOffDuring(false);
		mSecurityModelInterface.setNextViewItemAfterLogin(0);
		mViewManager.setView(viewkey);
	}

    @Override
    public void sendRequest(int iRequestCode, JSONObject jReqData) {
        // A JSONException is only printed, so callers get no sign that the request failed.
        try {
            mSecurityNetworkInterface.requestHttpItem(0, iRequestCode, jReqData, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public void sendRequest(int iType, int iRequestCode, JSONObject jReqData) {
        try {
            mSecurityNetworkInterface.requestHttpItem(iType, iRequestCode, jReqData, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public SECURITY_STATE_KEY eventUiBack() {
        // From BaseUnitSearchFirstActivity, back goes to hub selection, and the wifi state change
        // fires only when the model is not initial. Any activity other than StartActivity is sent
        // to START_HOME, and StartActivity is left as it is.
        if (mViewManager.getActivity() == BaseUnitSearchFirstActivity.class) {
            HmdectLog.i("State Mismatch:" + mViewManager.getActivity());
                mViewManager.setView(VIEW_KEY.SELECT_HUB);
                if (!mModelInterface.isInitial()) {
                    ControllManager.getInstance().wifiStateChanged(true);
                }
        } else {
            // StartActivity以外の場合
            if (mViewManager.getActivity() != StartActivity.class) {
                HmdectLog.i("State Mismatch:" + mViewManager.getActivity());
                mViewManager.setView(VIEW_KEY.START_HOME);
            }
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
    
    @Override
    public SECURITY_STATE_KEY eventVianaConnect() {
        // Only connect states 0 and 4 reinitialise and connect. Any other state is logged and
        // nothing else happens.
        switch (mSecurityNetworkInterface.getVianaConnectState()) {
        case 0:
            HmdectLog.i("eventVianaConnect VIANA_INITIAL -> vianaConnect");
            // VIANA初期化
            mSecurityNetworkInterface.setVianaInitialize(mViewManager.getContext());
            // VIANA接続処理
            mSecurityNetworkInterface.vianaConnect(1);
            break;
        case 4:
            HmdectLog.i("eventVianaConnect VIANA_DISCONNECTED -> vianaConnect");
            // VIANA初期化
            mSecurityNetworkInterface.setVianaInitialize(mViewManager.getContext());
            // VIANA接続処理
            mSecurityNetworkInterface.vianaConnect(1);
            break;
        default:
            HmdectLog.e("ConnectState mismatch! -> " + mSecurityNetworkInterface.getVianaConnectState());
            break;
        }

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
    
    @Override
    public SECURITY_STATE_KEY eventVianaSetArmMode() {
        int ConnectState = mSecurityNetworkInterface.getVianaConnectState();
        // Same states as the connect event, but any other state still completes the arm mode
        // request, through the callback with -1.
        switch (ConnectState) {
        case 0:
            HmdectLog.i("eventVianaConnect VIANA_INITIAL -> vianaSetArmMode");
            // VIANA初期化
            mSecurityNetworkInterface.setVianaInitialize(mViewManager.getContext());
            // VIANA在宅警備設定
            mSecurityNetworkInterface.vianaSetArmMode();
            break;
        case 4:
            HmdectLog.i("eventVianaConnect VIANA_DISCONNECTED -> vianaSetArmMode");
            // VIANA初期化
            mSecurityNetworkInterface.setVianaInitialize(mViewManager.getContext());
            // VIANA在宅警備設定
            mSecurityNetworkInterface.vianaSetArmMode();
            break;
        default:
            HmdectLog.e("Connect State mismatch! -> " + ConnectState);
            super.eventArmModeReqVianaCallback(
                    -1,
                    0,
                    null);
            break;
        }

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventVianaSetArmModeRetry() {
        int ConnectState = mSecurityNetworkInterface.getVianaConnectState();
        // A retry does not reinitialise, unlike the first arm mode request.
        switch (ConnectState) {
        case 0:
            HmdectLog.i("eventVianaSetArmModeRetry VIANA_INITIAL -> vianaSetArmModeRetry");
            // リトライ処理
            mSecurityNetworkInterface.vianaSetArmModeRetry();
            break;
        case 4:
            HmdectLog.i("eventVianaSetArmModeRetry VIANA_DISCONNECTED -> vianaSetArmModeRetry");
            // リトライ処理
            mSecurityNetworkInterface.vianaSetArmModeRetry();
            break;
        default:
            HmdectLog.e("Connect State mismatch! -> " + ConnectState);
            super.eventArmModeReqVianaCallback(
                    -1,
                    0,
                    null);
            break;
        }

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventNotifyChangeBaseConnect(int iBeforeBaseState, int iAfterBaseState) {
        //本体の通信状態を更新
        if(this.mSecurityModelInterface.isFirmwareUpdating() && mUpdateMgr != null){
            if(iAfterBaseState == 5){
                mUpdateMgr.setConnectBase(true);
            }else{
                mUpdateMgr.setConnectBase(false);
            }
        }
        // The base handling runs whether or not the manager was told.
        return super.eventNotifyChangeBaseConnect(iBeforeBaseState, iAfterBaseState);
    }
    
    @Override
    public SECURITY_STATE_KEY eventStartUpdateConfirm() {
        if(mUpdateMgr != null){
            mUpdateMgr.setResume(true);
        }
        
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
    
    @Override
    public SECURITY_STATE_KEY eventPauseUpdateConfirm() {
        if(mUpdateMgr != null){
            mUpdateMgr.setResume(false);
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventStopUpdateConfirm() {
        try {
			// This has three outcomes. While updating with base state 5, the manager is kept and
			// HTTP requests continue. While updating with any other base state, the update fails
			// and the base is searched again. When not updating, the manager is torn down.
			if(mUpdateMgr != null){
				if(mSecurityModelInterface.isFirmwareUpdating()){
					if(mSecurityModelInterface.getBaseConnect() == 5){
						HmdectLog.i("[FW_Update]周辺機器情報取得へ");
			            mSecurityNetworkInterface.pauseThread();
						// The result is set to false before the requests resume.
						mUpdateMgr.mbFirmWareUpdateResult = false;
						mViewManager.setViewKey(VIEW_KEY.START_HOME);
						eventHttpRequest();
					}else{
						HmdectLog.i("[FW_Update]失敗");
						toastShowLong(R.string.setting_general_farmware_update_failed);
						mViewManager.refleshViewHome(false);
						// オブジェクトをクローズ
						mUpdateMgr.close();
						mUpdateMgr.interrupt();
						mUpdateMgr = null;
						// Only the failure path searches for the base again and signals a wifi
						// change.
						mSecurityModelInterface.reSearchBase();
						ControllManager.getInstance().wifiStateChanged(true);
					}
				}else{
					HmdectLog.i("[FW_Update]終了");
					mViewManager.refleshViewHome(false);
					// オブジェクトをクローズ
					mUpdateMgr.close();
					mUpdateMgr.interrupt();
					mUpdateMgr = null;
				}
			}
		} catch (JSONException e) {
			// A JSONException gets the same teardown as a finished update.
			HmdectLog.i("[FW_Update]終了");
			mViewManager.refleshViewHome(false);
			// オブジェクトをクローズ
			mUpdateMgr.close();
			mUpdateMgr.interrupt();
			mUpdateMgr = null;
		}
        
	  return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventTimerSettingWaitFirmWareEnd() {
        HmdectLog.i("[FW_Update]FW Update タイマー満了 -> アプリ終了へ");
        if(mUpdateMgr != null){
            // Timer expiry is handed to the manager. With no manager it does nothing.
            mUpdateMgr.setTimeOut();
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventStartDeviceUpdateNodeList() {
        setView(VIEW_KEY.HOME_DEVICE_UPDATE_DEVICE_LIST);
        return SECURITY_STATE_KEY.SETTING;
	}

    /**
     * アップデート失敗時はエラーダイアログ、それ以外はトースト表示
     */
    private void toastShowLong(int id) {
        HmdectLog.trace("[FW_Update]toast showing");
        // The update failed string shows the error dialog instead of a toast.
        if (id == R.string.setting_general_farmware_update_failed) {
            mViewManager.showUpdateErrDialog();
        } else {
            mViewManager.toastShowLong(id);
        }
    }

    @Override
    public SECURITY_STATE_KEY eventUiMaintenanceModeFanProfiles(VIEW_ITEM item) {
        try {
            JSONObject requestData = new JSONObject();
            switch (item) {
            case MAINTENANCE_MODE_FAN_PROFILES_SET_STANDARD:
                // Only the standard fan profile sends anything: mode 1 with request type 8, code
                // 115. It then ends maintenance mode with false. Other items do nothing.
                requestData.put("mode", 1);
                mSecurityNetworkInterface.requestHttpItem(
                                                           8,
                                                           115,
                                                           requestData, null);
                eventAfterRequestFinishMaintenanceMode(false);
                break;
            default:
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }
    
    /**
     * センサー画面表示
     */
    public void setViewSensor() {
        // Outside mimamori mode the sensor screen always opens. Otherwise a known notification
        // action picks the screen, and an unknown one falls back to the stored "sensor" record.
        if (!mSecurityModelInterface.getEnvMimamori()) {
            setView(VIEW_KEY.SENSOR);
        } else {
            String listener = mSecurityModelInterface.getNotifyListener();
            if ("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_SENSOR_INTENT_ACTION".equals(listener)) {
                setView(VIEW_KEY.SENSOR_CONDITION);
            } else if ("com.zennolor.psn.android.hmdect.security.notification.NOTIFY_MIMAMORI_INTENT_ACTION".equals(listener)) {
                setView(VIEW_KEY.MIMAMORI_LOG);
            } else {
                SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification.getNotifyData(ModelInterface.getInstance().getAppContext(),
                        mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "sensor");
                if (dbData == null) {
                    // DBなし
                    setView(VIEW_KEY.SENSOR_CONDITION);
                } else {
                    // A check flag of 1 opens the condition screen whatever the state is.
                    if (dbData.mCheckFlag == 1) {
                        setView(VIEW_KEY.SENSOR_CONDITION);
                    } else {
                        // 通知状態に応じて表示画面を切り替える
                        switch (dbData.mState) {
                        // These states open the sensor screen, and 1000 and 1001 open the mimamori
                        // log. Any other state, including one not listed, opens the condition
                        // screen.
                        case 1:
                        case 3:
                        case 5:
                        case 7:
                        case 16:
                        case 19:
                        case 21:
                        case 23:
                        case 25:
                        case 29:
                            setView(VIEW_KEY.SENSOR);
                            break;
                        case 1000:
                        case 1001:
                            setView(VIEW_KEY.MIMAMORI_LOG);
                            break;
                        default:
                            setView(VIEW_KEY.SENSOR_CONDITION);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public SECURITY_STATE_KEY eventWebAPICallback(WebAPIData data) {
        HmdectLog.d("[HOME] RECV RequestCode=" + data.getId());
        // The base handler runs first for every ID. Only 10010 also saves the registration ID and
        // notifies the view.
        super.eventWebAPICallback(data);
        switch (data.getId()) {
        case 10010:
            SecurityNotification.getInstance().saveRegistrationID(ModelInterface.getInstance().getAppContext(), 1, 2);
            // 画面の通知更新
            mViewManager.notifyWebAPICallback(data);
            break;
        default:
            break;
        }
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    @Override
    public SECURITY_STATE_KEY eventUiCamera(VIEW_ITEM item) {
        SECURITY_STATE_KEY nextState = SECURITY_STATE_KEY.NOT_CHANGE;
        switch (item) {
        case CAMERA_LIST_GO_HDCAM_SETTING:
            // カメラステータス取得停止
            mModelInterface.stopTimer(TIMER_TYPE.CAMERA_STATE_UPDATE);
            // Live停止
            mSecurityNetworkInterface.stopVideo();
            // 画面表示
            mViewManager.setView(VIEW_KEY.HD_CAMERA);
            nextState = SECURITY_STATE_KEY.HD_CAMERA;
            // HDカメラのデータを初期化
            mResponseData.setHdcamIndividualSettingResponseData(null);
            break;
        default:
            break;
        }
        return nextState;
    }
}
