/*
 * Shows the camera selection list: DECT cameras and HD cameras from the hub's JSON response are
 * merged with HD cameras stored in the local database, and tapping an item starts the matching
 * viewing or registration flow. Each onResume resets the HD camera connection, shows any pending
 * setup or firmware dialog and syncs the house mode. It then loads the list, either from the
 * "cameraList" entry of the settings map or by asking the hub, or it replays a camera tap that was
 * deferred until a remote login finished. Hub replies arrive in notifyHttpRequest, which caches
 * them under "cameraList" and passes them to refleshViewReal to rebuild mListCameraItem. Progress
 * of an HD camera connection comes back through notifyHdcamConnect, which chains the info exchange
 * and push ID requests before opening the camera view.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.security.model.SmartRecordingMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectAdapter.CameraItem;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.loguploadlib.LoguploadLibJNI;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own item click listener for the list. Its camera state lives in the base
 * class fields it reads (mResponseData, mRequestData, mCameraDialog, mIsShowFirmwareUpdateDialog).
 */
public class CameraSelectActivity extends BaseCameraActivity
                implements AdapterView.OnItemClickListener
{

    protected ListView mListCamera;
    protected CameraSelectAdapter mListCameraAdapter;
    /**
     * Working list that refleshViewReal clears and refills on every refresh before handing it to
     * the adapter. hdCameraConnectedCheck and updateListCameraItem search it by MAC address.
     */
    protected List<CameraItem> mListCameraItem = new ArrayList<CameraItem>();

    /**
     * Snapshot of the HD camera records (device kind 1) read from the database. makeHDCameraItems
     * and onPrepareOptionsMenu read it again, and hdCameraConnectedFromDB and
     * hdCameraRegisterateUpdate iterate over it, so those two rely on the latest read.
     */
    private List<SecurityExtDeviceInfoData> mListHdcamListFromDb;

    /**
     * Set on SUCCESS_LOGIN so that the next onResume skips reconnecting and reloading once.
     * onResume clears it again.
     */
    private boolean mIsSkipThisActivity = false;

    /**
     * Kept so that a still-visible connection error dialog is dismissed before a new one is built,
     * which stops the dialogs from stacking on repeated taps.
     */
    private AlertDialog mDialogCheckNetwork;

    /**
     *  Java doc for checking the flag.
     *  its true once the exchange viana information request has been sent.
     */
    boolean isExchangeVianaInfo = false;

    /**
     * 0 means no tap is pending. 2 or 3 records the type of the list item tapped while a remote
     * login was started, and mSelectCameraPos holds its position. dectCameraSend uses both and
     * resets them to 0.
     */
    private int mCameraType = 0;
    private int mSelectCameraPos = 0;

    /**
     * Watchdog for the firmware download dialog. It is cancelled by
     * closeHdcamFirmwareUpdateDialog, onUserLeaveHint and onDestroy.
     */
    private Timer mFirmwareUpdateTimer;

    /**
     * Name of the first unregistered HD camera found in a hub response. It is only filled while
     * empty, so once set it keeps that name across later refreshes and drives the "camera
     * available" dialog in refleshViewReal.
     */
    private String mFirstHdcamInListName;

    /**
     * True when checkHdcamNotify was called while the activity was paused, so that onResume runs
     * the check again.
     */
    private boolean isCheckHdcamNotify;
    /**
     * Lazily computed result of isExpandYourSystemShowable. null means it has not been computed
     * yet; after the first call it is never recomputed for this instance.
     */
    private Boolean mIsExpandYourSystemShowable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HmdectLog.i("onCreate");
        super.onCreate(savedInstanceState);

        // Registers the identifier pair with the log upload library before any UI is built. A
        // failure is only logged.
        setKikiId();

        setActionBarHdCamera();

        setContentView(R.layout.camera_select);

        // The adapter starts with an empty list and is filled later through refleshItemList when
        // refleshViewReal runs.
        mListCameraAdapter = new CameraSelectAdapter(this, new ArrayList<CameraItem>());
        mListCamera = (ListView)findViewById(R.id.lv_list_camera);
        mListCamera.setOnItemClickListener(this);
        mListCamera.setAdapter(mListCameraAdapter);
        mListCamera.setDividerHeight(0);
        mListCamera.setHeaderDividersEnabled(false);
        mListCamera.setFooterDividersEnabled(false);

        // A new HD camera connection is only initialised when none is already in progress, so an
        // ongoing connection is not reset.
        if (!mSecurityNetworkInterface.isHdcamConnecting()) {
            initHdcamConnect();
        }

        // The cached DECT camera list is restored here. On Android's org.json, putting a null
        // value removes the key, so the restored copy carries no "request" marker.
        JSONObject jObjCache = mSecurityModelInterface.getDectCameraCache();
        if (jObjCache != null) {
            try {
                jObjCache.put("request", null);
            } catch (JSONException e) {
                e.printStackTrace();
                vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "cash set error.");
            }
        }

        // jObjCache is stored even when it is null, so prepareCameraList later sees whatever the
        // cache held at creation time.
        mSecurityModelInterface.setSettingMap("cameraList", jObjCache);

        // The custom menu is only enabled when the expand-your-system entry can be shown. That
        // result is cached in mIsExpandYourSystemShowable from here on.
        if (isExpandYourSystemShowable()) {
            setCustomOptionsMenuEnabled(true);
        }

        vm.setVianaConnectDialogRedraw(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The shared request, response and smart recording singletons are cleared on each start,
        // so data from a previously shown camera screen does not carry over into this list.
        CameraRequestData.getInstance().allDataClear();
        CameraResponseData.getInstance().allDataClear();
        SmartRecordingMultiTriggerData.getInstance().clearSmartRecording();
    }

    @Override
    public void onResume() {
        HmdectLog.i("onResume");
        super.onResume();

        // If a registration was requested, the flag is consumed and the flow jumps straight to HD
        // camera initial setup, skipping the refresh below.
        if(mSecurityModelInterface.isStartToRegister()) {
            mSecurityModelInterface.setStartToRegister(false);
            vm.softKeyPress(VIEW_ITEM.INITIAL_HDCAM);
        }
        else if (vm.isVianaConnectDialogRedraw()) {
            vm.setVianaConnectDialogRedraw(false);
        }
        else {
            // The badge follows the stored "show badge" flag, but only while the expand entry is
            // showable. Otherwise it is cleared with 0.
            if (isExpandYourSystemShowable() && mSecurityModelInterface.getHdcamExpandYourSystemShowBadge()) {
                setCustomOptionMenuBadge(R.drawable.new_info);
            }
            else {
                setCustomOptionMenuBadge(0);
            }

            if (mIsSkipThisActivity) {
                // ForeGround -> BackGround ->ForeGround. (display native camera)
                HmdectLog.i("Skip CameraSelectActivity.");
                mIsSkipThisActivity = false;
            }
            else {
                //After Camera Activity go Back, connection is lost.
                initHdcamConnect();
                // The HD camera is marked disconnected unless a connection from outside the home
                // is in progress, so such a connection is left in place.
                if (!mSecurityNetworkInterface.isConnectingToHdcamOutSideHome()) {
                    mSecurityModelInterface.setDisconnectedHdcam();
                }
                // Any interim (not yet completed) HD camera registration is dropped on each normal
                // resume.
                mSecurityModelInterface.deleteIntermRegistration();
                // When the activity is finishing, the method returns here and skips the tutorial,
                // the house mode sync and the list load.
                if (!isFinishing()) {
                    showInitialSettingsCompleteDialog();

                    showFirmwareUpdateExecuteDialog();
                }
                else {
                    return;
                }

                if (isHubRegistered()) {
                    showShortcutMenuTutorial();
                }

                // sync HouseMode
                if (mModelInterface.getBaseInfoCount(true) > 0) {
                    // House mode is 1 when the phone is inside the home and 2 otherwise. Example:
                    // getInsideHome() false gives 2, and changeHouseMode(2) is only sent if the
                    // network interface does not already report 2.
                    int houseMode = mSecurityNetworkInterface.getInsideHome() ? 1 : 2;
                    // Is already has same HouseMode? -- judge for check only.
                    if (mSecurityNetworkInterface.getHouseMode() != houseMode) {
                        mSecurityNetworkInterface.changeHouseMode(houseMode);
                    }
                }

                // A non-zero mCameraType means a tap on a camera item started a remote login. The
                // list is then not reloaded, and dectCameraSend replays that tap instead.
                if (mCameraType == 0) {
                    prepareCameraList();
                } else {
                    // viana -> dect.
                    dectCameraSend();
                }
                // A notification-triggered start is checked once and its flag cleared. A check
                // that was deferred earlier while paused (isCheckHdcamNotify) is then retried.
                if(mSecurityModelInterface.isFromNotify()){
                    checkHdcamNotify();
                }

                mSecurityModelInterface.setIsFromNotify(false);
                if(isCheckHdcamNotify){
                    checkHdcamNotify();
                }
            }
        }
    }

    /*
	 * ダイアログ表示要求通知処理
	 */
    private void showInitialSettingsCompleteDialog() {
        // Runs only once per completed setup: the "HdcamInitialSettingsCompleted" flag is set to
        // false below, whatever path the checks take.
        Boolean isInitCompleted = null;
        isInitCompleted = (Boolean) mSecurityModelInterface.getSettingMap("HdcamInitialSettingsCompleted");
        if (isInitCompleted != null && isInitCompleted == true) {
            Integer upnpSetting = null;
            Integer initialSettingCameraNumber = null;
            boolean isUpnpError = false;
            boolean isRelay = false;
            try {
                // The setup results are read first and then cleared from the settings map, so a
                // later resume does not see the same results again.
                upnpSetting = (Integer) mSecurityModelInterface.getSettingMap("UpnpSetting");
                initialSettingCameraNumber = (Integer) mSecurityModelInterface.getSettingMap("InitialSettingHdcamNumber");

                mSecurityModelInterface.setSettingMap("UpnpSetting", null);
                mSecurityModelInterface.setSettingMap("InitialSettingHdcamNumber", null);

                Boolean isUpnpSettingReceived = (Boolean) mSecurityModelInterface.getSettingMap("UPnPSettingReceived");
                // A UPnP error is only flagged when a UPnP result was actually received and it is
                // non-null and not 1. Example: received true with UpnpSetting 0 gives isUpnpError
                // true; received null gives false whatever the setting is.
                if ((isUpnpSettingReceived != null) && (isUpnpSettingReceived == true)) {
                    if (upnpSetting != null && 1 != upnpSetting) {
                        isUpnpError = true;
                    }
                } else {
                    isUpnpError = false;
                }

                mSecurityModelInterface.setSettingMap("UPnPSettingReceived", null);

                // The camera counts as relay-capable if either country code check passes for the
                // camera number from setup. A relay-capable camera suppresses the UPnP warning
                // below.
                isRelay = mSecurityModelInterface.isHdcamCountryCodeForRelayConnection(initialSettingCameraNumber);
                if (!isRelay) {
                    isRelay = mSecurityModelInterface.isHdcamCountryCodeForRelayAndUpnpConnection(initialSettingCameraNumber);
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // The catches only print the stack trace, so a bad cast leaves isUpnpError and isRelay
            // at whatever values they had reached. One of the two dialogs is still shown.
            mSecurityModelInterface.setSettingMap("HdcamInitialSettingsCompleted", false);
            // Example: isUpnpError true and isRelay false shows HDCAM_UPNP_OFF. Confirming it
            // (onClick or onKey) then shows the completion dialog, so the user sees both.
            if (isUpnpError == true && isRelay == false) {
                // UPnPエラーダイアログ 表示処理を行う。
                showDialogFragment(CameraDialog.HDCAM_UPNP_OFF);
            } else {
                // 設定完了ダイアログ 表示処理を行う。
                showDialogFragment(CameraDialog.HDCAM_COMPLED_INITIAL_SETTINGS);
            }
        }
    }

    protected boolean isHubRegistered() {
        // A hub counts as registered when getBaseInfoCount(true) returns at least one base.
        int num = mModelInterface.getBaseInfoCount(true);
        return num > 0;
    }

    private void showFirmwareUpdateExecuteDialog() {
        // ファームウェア アップデート ダイアログ表示
        boolean isFirmwareUpdating = mSecurityModelInterface.isHdcamFirmwareUpdating();
        // The dialog and its watchdog are only started when an update is running and the dialog is
        // not already flagged as shown, which avoids a second timer on repeated resumes.
        if (isFirmwareUpdating== true && !mIsShowFirmwareUpdateDialog) {
            showDialogFragment(CameraDialog.HDCAM_FIRMWARE_DOWNLOAD);
            mFirmwareUpdateTimer = new Timer();
            // The task runs on the Timer's own thread after 900000 ms (15 minutes). It only acts
            // if no dialog or the firmware download dialog is current, and then records the update
            // as failed through the firmware error notify state.
            mFirmwareUpdateTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if(mCameraDialog == null || mCameraDialog.getDialogId() == CameraDialog.HDCAM_FIRMWARE_DOWNLOAD){
                        removeDialog();
                        mIsShowFirmwareUpdateDialog = false;
                        mSecurityModelInterface.setHdcamFirmwareUpdating(false);
                        mSecurityModelInterface.setHdcamFirmwareUpdateNotify(SecurityNotification.CAMERA_STATE_HDCAM_FIRMWARE_UP_ERROR);
                    }
                }
            }, 900000);
            // Setting the flag lets closeHdcamFirmwareUpdateDialog know there is a dialog and a
            // timer to clean up.
            mIsShowFirmwareUpdateDialog = true;
        }
    }

    private void showMaxResistredErrorDialog()
    {
        AlertDialog errorDialog;

        // The dialog is not cancelable and its key listener consumes BACK, so only the OK button
        // closes it.
        errorDialog = new AlertDialog.Builder(this)
        .setTitle(R.string.warning)
        .setMessage(R.string.hdcam_setup_max_registered)
        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing.
            }
        })
        .setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                boolean ret = false;

                // Only KEYCODE_BACK returns true. Any other key returns false and is handled by
                // the default dialog processing.
                switch(keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    ret = true;
                    //$FALL-THROUGH$
                default:
                    break;
                }
                return ret;
            }
        })
        .setCancelable(false)
        .create();

        errorDialog.show();
    }

    /**
     * Java doc for show prov wifi connect error dialog.
     */
    private void showProvHdcamOutsideAccessErrDialog() {
        AlertDialog errorDialog;

        // Both the OK button and the BACK key send the user to the home security top screen, so
        // the dialog cannot be left any other way.
        errorDialog = new AlertDialog.Builder(this)
        .setTitle(R.string.warning)
        .setMessage(R.string.hdcam_connect_home_wifi_to_regist)
        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
            }
        })
        .setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                boolean ret = false;

                switch(keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                    ret = true;

                    //$FALL-THROUGH$
                default:
                    break;
                }
                return ret;
            }
        })
        .setCancelable(false)
        .create();

        errorDialog.show();
    }

    private int mSelectedItem;
    private void showRemoteAccessModeDialog() {
        // Any current dialog is removed first because mCameraDialog is replaced with the new
        // instance.
        removeDialog();
        String[] item_list = {
                getString(R.string.kakin_remote_access_mode_udp)
                ,getString(R.string.kakin_remote_access_mode_tcp)
        };
        mCameraDialog = CameraDialog.newInstance();
        // The mode at open time is kept in mSelectedItem, so onClick can tell whether the user
        // changed it. Checked positions 0 and 1 follow the order of item_list.
        mSelectedItem = mSecurityModelInterface.getRemoteAccessMode();
        mCameraDialog.setCheckedPos(mSelectedItem);
        mCameraDialog.setCharList(item_list);
        mCameraDialog.setDialogId(CameraDialog.HDCAM_REMOTE_ACCESS_MODE);
        mCameraDialog.show(getFragmentManager(), "dialog");
    }

    protected void prepareCameraList() {
        // Three cases. With a cached list and no base connection, the cache is shown. With a base
        // connection, the hub is asked and the reply arrives in notifyHttpRequest. With neither,
        // refleshViewReal(null) lists only the HD cameras stored in the database.
        JSONObject jObj = getListCameraInSettingMap();
        if (jObj != null && !isBaseConnected()) {
            // The cached list is copied into the live response only when that response has no
            // "data" yet, because selectDectCamera reads the DECT cameraArray from mLiveInfoGet.
            if (mResponseData.mLiveInfoGet.isNull("data")) {
                mResponseData.mLiveInfoGet = jObj;
            }
            refleshViewReal(jObj);
        }
        else if (isBaseConnected()) {
            vm.showProgressDialog();
            // A hub that supports HD cameras is asked for all camera types; otherwise only the
            // DECT camera info is requested.
            if (mSecurityModelInterface.getEnvHdcamra()) {
                // display all type camera(DECT Camera and HDCAM)
                HmdectLog.d("Connecting Hub is supported HDCamera.");
                vm.softKeyPress(VIEW_ITEM.GET_ALL_CAMERA_LIST);
            }
            else {
                HmdectLog.d("Connecting Hub is unsupported HDCamera.");
                vm.softKeyPress(VIEW_ITEM.GET_DECT_CAMERA_INFO);
            }
        }
        else {
            refleshViewReal(null);
        }
    }

    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult,
            final JSONObject jObj, VIEW_ITEM viewItem) {

        // The reply is handled in a Runnable posted to mHandler, so the list and dialogs are
        // updated on that handler's thread and not on the caller's.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (reqCode == SecurityJsonInterface.CAMERA_GET_ALL_DEVICE_LIST) {
                    // Replies that are not 200, or that carry no JSON, are ignored here and the
                    // list is not refreshed.
                    if (reqResult == 200) {
                        if (jObj != null) {
                            try {
                                // The reply is tagged with its request code and then copied by
                                // re-parsing its text, so the cached "cameraList" entry is an
                                // independent object from the one passed to refleshViewReal.
                                jObj.put("request", SecurityJsonInterface.CAMERA_GET_ALL_DEVICE_LIST);
                                JSONObject objectPutToMap = new JSONObject(jObj.toString());
                                mSecurityModelInterface.setSettingMap("cameraList", objectPutToMap);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Response error. : Request 356. ");
                            }
                            // The refresh runs even when caching failed, after the error dialog
                            // was requested.
                            refleshViewReal(jObj);
                        }
                    }
                } else if (reqCode == SecurityJsonInterface.CAMERA_GET_LIB_IMG) {
                    if (reqResult == 200) {
                        if (jObj != null) {
                            try {
                                // get DECT Camera.
                                jObj.put("request", SecurityJsonInterface.CAMERA_GET_LIB_IMG);
                                JSONObject objectPutToMap = new JSONObject(jObj.toString());
                                mSecurityModelInterface.setSettingMap("cameraList", objectPutToMap);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Response error. : Request 301. ");
                            }
                            refleshViewReal(jObj);
                        }
                    }
                }else if (reqCode == 1) {
                    HmdectLog.d("notifyHttpRequest. reqCode = SecurityJsonInterface.SECURITY_REQ_LOGIN");
                    dectCameraSend();
                }
            }

        });
    }

    public void dectCameraSend() {
        // Replays the tap saved by onItemClick: type 2 opens the camera list screen, type 3 opens
        // one DECT camera. Any other value is only logged.
        switch (mCameraType) {
        case 2:
            vm.softKeyPress(VIEW_ITEM.START_CAMERA_LIST);
            break;
        case 3:
            // mSelectCameraPos is the list position saved at tap time. It is resolved against the
            // adapter's current items, and the camera opens only if its status is not -1.
            CameraItem item = (CameraItem)mListCameraAdapter.getItem(mSelectCameraPos);
            if (item.getDeviceStatus() != -1) {
                selectDectCamera(item.getListSoftkey());
            } 
            break;
        default: 
            HmdectLog.i("eventReqVianaConnectCallback illegal type = " + mCameraType);
            break;
        }
        // Both values are reset so that the next onResume loads the list normally.
        mCameraType = 0;
        mSelectCameraPos = 0;
    }


    private void refleshViewReal(JSONObject jObj) {
        // An open firmware dialog is closed or kept before the list is rebuilt.
        commonRefleshViewReal();

        // Order matters: the list is rebuilt from empty with DECT items first. databaseUpDate
        // stores the hub's names first, so makeHDCameraItems lists them when it reads the DB.
        mListCameraItem.clear();
        createDectCameraList(jObj);

        databaseUpDate(jObj);

        makeHDCameraItems(jObj);

        // invalidateOptionsMenu makes onPrepareOptionsMenu run again, which re-reads the database
        // to decide whether deregistration is offered.
        mListCameraAdapter.refleshItemList(mListCameraItem);
        invalidateOptionsMenu();

        // The progress dialog shown by prepareCameraList is closed here after the list is rebuilt.
        vm.closeProgressDialog();

        // Show the dialog for an HD camera available for registration. (only when started from home)
        if (mFirstHdcamInListName != null && !mFirstHdcamInListName.isEmpty()
                && mSecurityModelInterface.isActivityStartedFromHome() && (mSecurityModelInterface.isShowHdcamIntermAvailableDialog() == true)
                && !isPaused()) {
            // The dialog is shown only when a name was found and the screen was started from home,
            // is allowed to show this dialog and is not paused.
            mCameraDialog = CameraDialog.newInstance();
            mCameraDialog.setMessage(mFirstHdcamInListName);
            mCameraDialog.setDialogId(CameraDialog.HDCAM_INTERM_HDCAM_EXIST_DIALOG);
            mCameraDialog.show(getFragmentManager(), "INTERM_HDCAM_EXIST_DIALOG");
        }
    }

    private void databaseUpDate(JSONObject jObj) {
        // A null response or a non-zero "result" leaves the database unchanged.
        if (jObj != null) {
            // Only MACs already stored in the DB get their name updated there.
            if (jObj.optInt("result") == 0) {
                JSONArray jsonCametaList;
                try {
                    jsonCametaList = jObj.getJSONObject("data").optJSONArray("hdCameraArray");
                    if(jsonCametaList != null) {
                        for (int i = 0; i < jsonCametaList.length();i++) {
                            SecurityExtDeviceInfoData data = new SecurityExtDeviceInfoData();
                            JSONObject jsonCamera = jsonCametaList.getJSONObject(i);
                            data.macAddress = jsonCamera.optString("mac");
                            // Each MAC in "hdCameraArray" is looked up in the database. For known
                            // MACs the model updates the stored IP address and device name from
                            // the hub's entry.
                            if (SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromMacAddress(getContentResolver(), data.macAddress) != null) {
                                mSecurityModelInterface.updateHdCameraDeviceName(jsonCamera.optString("mac"),jsonCamera.optString("ipAddress"),jsonCamera.optString("deviceName"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void commonRefleshViewReal() {
        // HDカメラファームウェア アップデート ダイアログ非表示
        closeHdcamFirmwareUpdateDialog();
    }

    /**
     * HDカメラファームウェア アップデート ダイアログ非表示
     *
     */
    protected void closeHdcamFirmwareUpdateDialog() {
        // Cleanup happens when the dialog is flagged and the update has ended or another dialog
        // replaced it. Example: the update has finished but the firmware dialog is still current,
        // so it is removed, the flag is cleared and the timer is cancelled before it can fire.
        if (mIsShowFirmwareUpdateDialog
                && (!mSecurityModelInterface.isHdcamFirmwareUpdating() || mCameraDialog == null || mCameraDialog.getDialogId() != CameraDialog.HDCAM_FIRMWARE_DOWNLOAD)) {

            // Only the firmware download dialog is removed. Another dialog that replaced it stays
            // open while the flag and timer are still reset.
            if (mCameraDialog != null && mCameraDialog.getDialogId() == CameraDialog.HDCAM_FIRMWARE_DOWNLOAD){
                removeDialog();
            }
            mIsShowFirmwareUpdateDialog = false;
            if(mFirmwareUpdateTimer != null){
                mFirmwareUpdateTimer.cancel();
                mFirmwareUpdateTimer = null;
            }
        }
    }

    /**
     * Adds the DECT camera items and returns their count.
     */
    private int createDectCameraList(JSONObject jObj) {
        // A null response or a non-zero "result" adds no DECT items and returns 0.
        if (jObj == null) {
            return 0;
        }
        try {
            int resResult = jObj.getInt("result");
            if (resResult != 0) {
                return 0;
            }

            JSONObject jsonData = jObj.getJSONObject("data");
            JSONArray jsonCametaList = jsonData.optJSONArray("cameraArray");

            int dectCameraCount = 0;
            // Each entry of "cameraArray" becomes an item that keeps its array index i. Items
            // whose number is 0 are skipped and not counted.
            for (int i = 0; i < jsonCametaList.length(); i++) {
                JSONObject jsonCamera = jsonCametaList.getJSONObject(i);
                int devNo = jsonCamera.optInt("deviceNo");

                String devName = jsonCamera.optString("deviceName");
                int devStatus = jsonCamera.optInt("deviceStatus");
                CameraItem item = CameraSelectAdapter.createDectCamItem(devNo, devName, devStatus, i);
                if (item.getNumber() != 0) {
                    mListCameraItem.add(item);
                    dectCameraCount++;
                }
            }

            // The heading and the quad view entry are only appended when at least one DECT camera
            // was added. They come after the camera items in mListCameraItem.
            if(dectCameraCount < 1) {
                return dectCameraCount;
            }

            // 見出し（Camera）
            CameraItem cameraLabel = new CameraSelectAdapter.CameraItem(1, 0, -1, ModelInterface.getInstance().getAppContext().getString(R.string.setting_device_kind_camera),
                    0, -1, false, null, null, 0,false,0);
            mListCameraItem.add(cameraLabel);

            // ４画面マルチ
            CameraItem quadView = new CameraSelectAdapter.CameraItem(2, 0, R.drawable.sal_quad_view, ModelInterface.getInstance().getAppContext().getString(R.string.setting_quick_access_4screen),
                    0, -1, false, null, null, 0,false,0);
            mListCameraItem.add(quadView);

            return dectCameraCount;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    protected void makeHDCameraItemsFromDB(List<CameraItem> listCameraItem) {
        // HDカメラの情報をsqliteから取得する。
        List<SecurityExtDeviceInfoData> hdcamList = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromDeviceKind(getContentResolver(), 1, false);
        // A null result from the database returns before any item is added or the adapter is
        // sorted.
        if (hdcamList == null) { // hd-camera is not exist.
            return;
        }

        // HDカメラの数分ループ
        for (SecurityExtDeviceInfoData data : hdcamList) {
            // リストカメラItemを全て作成する。
            CameraItem item = CameraSelectAdapter.createHdcamItem(data, false, true);
            listCameraItem.add(item);

            HmdectLog.d("HD camera data " + dataToString(data));
        }

        // The adapter's sort is called after all items are added, not once per item.
        mListCameraAdapter.sort();
    }

    private void makeHDCameraItems(JSONObject jObj) {
        // hdcamList gathers the database records. hdcamListFromJson gathers hub MACs whose
        // database record is tied to a base (baseNumber not -1); hdCameraRegisterateUpdate later
        // uses it.
        List<SecurityExtDeviceInfoData> hdcamList = new ArrayList<SecurityExtDeviceInfoData>();
        List<SecurityExtDeviceInfoData> hdcamListFromJson = new ArrayList<SecurityExtDeviceInfoData>();

        // HDカメラの情報をsqliteから取得する。
        mListHdcamListFromDb = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromDeviceKind(getContentResolver(), 1, false);
        if (mListHdcamListFromDb  != null) {
            hdcamList.addAll(mListHdcamListFromDb );
        }
        // The number of stored HD cameras is the base from which list_softkey values of
        // hub-reported cameras are computed.
        int softkey = hdcamList.size();

        if (hdcamList != null && !hdcamList.isEmpty()) {
            //始めに、sqliteに登録してあるカメラの分ループ
            for (SecurityExtDeviceInfoData data : hdcamList) {
                // sqliteのカメラ情報でリストカメラItemを作成する。
                CameraItem item = CameraSelectAdapter.createHdcamItem(data, false, true);
                // Database cameras are added first, so the MAC checks and merges below find them
                // in mListCameraItem.
                mListCameraItem.add(item);

                HmdectLog.d("HD camera data " + dataToString(data));
            }
        }

        if (jObj != null) {
            if (jObj.optInt("result") == 0) {
                JSONArray jsonCametaList;
                try {
                    jsonCametaList = jObj.getJSONObject("data").optJSONArray("hdCameraArray");
                    if(jsonCametaList != null) {
                        for (int i = 0; i < jsonCametaList.length();i++) {
                            SecurityExtDeviceInfoData data = new SecurityExtDeviceInfoData();
                            JSONObject jsonCamera = jsonCametaList.getJSONObject(i);

                            // set Data.
                            // sqliteに同じ情報があるかチェックを行う。
                            data.macAddress = jsonCamera.optString("mac");
                            // A MAC already in the list is a stored camera. If its record is tied
                            // to a base, it is only noted in hdcamListFromJson and skipped. If the
                            // record's baseNumber is -1, its assets are cleared and a fresh item
                            // is built below, which then merges onto the stored item.
                            if (hdCameraConnectedCheck(data.macAddress)) {
                                SecurityExtDeviceInfoData dataFromDB = hdCameraConnectedFromDB(data.macAddress);
                                if ((dataFromDB).baseNumber != -1) {
                                    hdcamListFromJson.add(data);
                                    continue;
                                } else {
                                    mSecurityModelInterface.clearHdcamAssets(dataFromDB.number);
                                }
                            }
                            data.ipAddress = jsonCamera.optString("ipAddress");
                            // -2 is the number used for cameras reported by the hub that the
                            // database entry is not used for. The item's number comes from
                            // createHdcamItem.
                            data.number = -2;
                            data.deviceName = jsonCamera.optString("deviceName");
                            if (data.deviceName == null || data.deviceName.isEmpty()) {
                                data.deviceName = getString(R.string.hdcam_hd_camera);
                            }
                            data.baseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
                            // Example: two stored cameras, hub entry index 0 with deviceNo 3 gives
                            // 2 + 0 + 3 + 1 = 6.
                            data.list_softkey = softkey + i + jsonCamera.optInt("deviceNo") + 1 ;
                            data.device_no = jsonCamera.optInt("deviceNo");

                            // リストカメラItemを作成する。
                            CameraItem item = CameraSelectAdapter.createHdcamItem(data, false, false);
                            // Items whose number is 0 are dropped. Otherwise the first surviving
                            // name is remembered for the availability dialog.
                            if (item.getNumber() != 0) {

                                if (mFirstHdcamInListName == null || mFirstHdcamInListName.isEmpty()) {
                                    mFirstHdcamInListName = item.getName();
                                }

                                // An item whose MAC already appears in the list updates that entry
                                // in place instead of adding a duplicate row.
                                if (!updateListCameraItem(item)) {
                                    mListCameraItem.add(item);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reconciliation with the database runs only with a base connection and at least one
        // stored HD camera.
        if (isBaseConnected()
                && mListHdcamListFromDb != null && !mListHdcamListFromDb.isEmpty()) {
            hdCameraRegisterateUpdate(hdcamListFromJson);
        }
    }
    private boolean hdCameraConnectedCheck(String mac) {
        // Only type 5 items are compared, by MAC address ignoring case. The search stops at the
        // first match.
        boolean isConnected = false;

        Iterator<CameraItem> iterator = mListCameraItem.iterator();
        while (iterator.hasNext()) {
            CameraItem item = iterator.next();

            if (item.getType() == 5) {
                //mac address check
                if (item.getMacAddress().compareToIgnoreCase(mac) == 0) {
                    isConnected = true;
                    break;
                }
            }
        }
        return isConnected;
    }

    private SecurityExtDeviceInfoData hdCameraConnectedFromDB(String mac) {
        // Returns the first snapshot record whose MAC matches ignoring case. When none matches it
        // returns a new empty record, so callers never receive null.
        Iterator<SecurityExtDeviceInfoData> iterator = mListHdcamListFromDb.iterator();
        SecurityExtDeviceInfoData data;
        while (iterator.hasNext()) {
            data = iterator.next();
            //mac address check
            if (data.macAddress.compareToIgnoreCase(mac) == 0) {
                return data;
            }
        }
        data = new SecurityExtDeviceInfoData();
        return data;
    }

    /**
     * Java doc for hd camera regist info update.
     *
     * @param hdcamListFromJson
     */
    private void hdCameraRegisterateUpdate(List<SecurityExtDeviceInfoData> hdcamListFromJson) {
        // For each stored camera not marked -2, it checks whether its MAC contains any MAC that
        // the hub reported for a base-tied record.
        Iterator<SecurityExtDeviceInfoData> iterator = mListHdcamListFromDb.iterator();

        boolean isSame;
        SecurityExtDeviceInfoData jdonData;
        while (iterator.hasNext()) {
            SecurityExtDeviceInfoData dbData = iterator.next();
            isSame = false;
            if (dbData.baseNumber == -2) {
                continue;
            } else {
                Iterator<SecurityExtDeviceInfoData> iteratorJson = hdcamListFromJson.iterator();
                while (iteratorJson.hasNext()) {
                    jdonData = iteratorJson.next();
                    if (dbData.macAddress.contains(jdonData.macAddress)) {
                        isSame = true;
                    }
                }
                if (isSame == false) {
                    // IF DB Data != Json Data
                    if (dbData.baseNumber != -1) {
                        if (dbData.baseNumber == mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper()) { // 登録しているベースと接続しているベースが一致している場合。
                            dbData.baseNumber = -1;
                            SecurityExtDeviceInfoUtility.setSecurityExtDeviceInfo(getContentResolver(), dbData.deviceKind, dbData.baseNumber, dbData.number, dbData);

                            // update data
                            CameraItem item = CameraSelectAdapter.createHdcamItem(dbData, false, true);
                            updateListCameraItem(item);
                        }
                    }
                }
            }
        }
    }

    private boolean updateListCameraItem(CameraItem newItem) {
        // The first type 5 item with the same MAC (ignoring case) takes the new item's data. The
        // return value tells the caller whether it still has to append newItem.
        boolean isUpdated = false;

        Iterator<CameraItem> iterator = mListCameraItem.iterator();
        while (iterator.hasNext()) {
            CameraItem item = iterator.next();

            if (item.getType() == 5) {
                //mac address check
                if (item.getMacAddress().compareToIgnoreCase(newItem.getMacAddress()) == 0) {
                    item.update(newItem);
                    isUpdated = true;
                    break;
                }
            }
        }

        return isUpdated;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        HmdectLog.i("onPrepareOptionsMenu");

        boolean hubExists = isHubRegistered();

        // Add-hub is only offered when no base is registered.
        if (mModelInterface.getBaseInfoCount(true) == 0) {
            menu.findItem(R.id.action_add_hub).setVisible(true);
        }

        menu.findItem(R.id.action_add_hd_camera).setVisible(true);

        // The snapshot is re-read here because this method runs after each invalidateOptionsMenu.
        // Deregistration is shown only when at least one HD camera is stored.
        mListHdcamListFromDb = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromDeviceKind(getContentResolver(), 1, false);
        if (mListHdcamListFromDb != null && mListHdcamListFromDb.size() > 0) {
            menu.findItem(R.id.action_deregistration_from_hd_camera).setVisible(true);
        }

        menu.findItem(R.id.action_mobile_volume).setVisible(true);

        // Apart from the expand and remote access entries, this method only switches items on and
        // never hides them. The guide, support, exit and EU terms entries need no registered hub.
        if (!hubExists) {
            menu.findItem(R.id.users_guide).setVisible(true);
            menu.findItem(R.id.customer_support).setVisible(true);
            menu.findItem(R.id.action_exit).setVisible(true);
            if(mSecurityModelInterface.checkedConnectionDevicesIsEu())
            {
                menu.findItem(R.id.terms_of_use_privacy_notice).setVisible(true);
            }
        }

        menu.findItem(R.id.action_expand_your_system).setVisible(isExpandYourSystemShowable());

        // Remote access mode is offered when the stored HD cameras need relay, or relay and UPnP
        // connection.
        if (mSecurityModelInterface.isHdcamerasForRelayConnection() || mSecurityModelInterface.isHdcamerasForRelayAndUpnpConnection()) {
            menu.findItem(R.id.action_remote_access_mode).setVisible(true);
        } else {
            menu.findItem(R.id.action_remote_access_mode).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    private boolean isExpandYourSystemShowable() {
        // The cached answer is reused, so a hub registered while this activity is alive does not
        // change it.
        if (mIsExpandYourSystemShowable != null) {
            return mIsExpandYourSystemShowable;
        }

        // Any registered hub hides the entry.
        boolean hasHab = mModelInterface.getBaseInfoCount(true) > 0;
        if (hasHab) {
            mIsExpandYourSystemShowable = false;
            return false;
        }

        // If the forwarding place is not set, hide menu item.
        int expandYourSystemForwardingPlaceValue = mSecurityModelInterface.getHdcamExpandYourSystemForwardingPlace();

        AREA_CODE expandYourSystemForwardingPlace = null;
        if (expandYourSystemForwardingPlaceValue != -1) {
            // convert from DB value.
            for (AREA_CODE areaCode : AREA_CODE.values()) {
                if (areaCode.getCode() == expandYourSystemForwardingPlaceValue) {
                    expandYourSystemForwardingPlace = areaCode;
                    break;
                }
            }
        }

        if (expandYourSystemForwardingPlace != null) {
            // The entry is shown only when the forwarding place appears in the list of showable
            // areas.
            List<AREA_CODE> expandYourSystemShowable = loadExpandYourSystemShowable();
            for (AREA_CODE showable : expandYourSystemShowable) {
                if (showable == expandYourSystemForwardingPlace) {
                    mIsExpandYourSystemShowable = true;
                    return true;
                }
            }
        }

        mIsExpandYourSystemShowable = false;
        return false;
    }

    @Override
    protected BaseActivity.MenuWrapper onPrepareCustomOptionsMenu(Menu menu) {
        // The badge shown in the custom menu follows the same stored flag that onResume uses for
        // setCustomOptionMenuBadge.
        BaseActivity.MenuWrapper menuWrapper = super.onPrepareCustomOptionsMenu(menu);

        BaseActivity.MenuItemWrapper expandYourSystem = menuWrapper.findMenuItem(R.id.action_expand_your_system);
        if (mSecurityModelInterface.getHdcamExpandYourSystemShowBadge()) {
            expandYourSystem.iconRightResId = R.drawable.new_info;
        } else {
            expandYourSystem.iconRightResId = 0;
        }

        return menuWrapper;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        HmdectLog.i("onOptionsItemSelected");
        // Cases ending in return skip the base class handler. Cases ending in break still pass the
        // item to super.onOptionsItemSelected, whose result is returned.
        boolean ret = true;

        switch (item.getItemId()) {
            case R.id.action_expand_your_system:
                vm.setView(VIEW_KEY.HDCAM_EXPAND_YOUR_SYSTEM);
                break;

            case R.id.action_add_hub:
                vm.softKeyPress(VIEW_ITEM.INITIAL_HUB);
                break;

            case R.id.action_add_hd_camera:
                // The setup trigger type is stored before HD camera setup starts, so the setup can
                // tell it was started from this menu.
                mSecurityModelInterface.setHdcamInitSetupStartTrigerType(1);
                vm.softKeyPress(VIEW_ITEM.INITIAL_HDCAM);
                break;

            case R.id.action_deregistration_from_hd_camera:
                // setViewkeyBack is called before the deregistration screen is opened.
                vm.setViewkeyBack();
                vm.softKeyPress(VIEW_ITEM.HDCAM_DEREGISTRATION);
                return ret;

            case R.id.action_mobile_volume:
                showDialogCameraVolume();
                return ret;

            case R.id.action_remote_access_mode:
                 showRemoteAccessModeDialog();
                 return ret;

            case R.id.users_guide: {
                Uri uriGuide = Uri.parse(getString(R.string.hdcam_website_url));
                Intent users_guide = new Intent(Intent.ACTION_VIEW, uriGuide);
                startActivity(users_guide);
                return ret;
            }

            // The terms dialog case breaks out of the switch, so the item is also passed to the
            // base class handler.
            case R.id.terms_of_use_privacy_notice: {
                showDialogTouPn();
            }
            break;

            case R.id.action_exit:
                HmdectLog.i("Exit menu key processing execution start.");
                vm.setViewKey(VIEW_KEY.BACK_HMDECT);
                vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT_FOR_HDCAM);
                break;

            default:
                break;
        }

        ret = super.onOptionsItemSelected(item);

        return ret;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HmdectLog.i("onItemClick");
        // Taps pass only when isClickEvent allows them.
        if (isClickEvent()) {
            HmdectLog.d("Item click position=" + position);
            // Type 2 opens the camera list and type 3 opens one DECT camera. Inside the home both
            // need a base connection. Outside, getBaseConnect() 3 allows it directly; otherwise a
            // remote login is started and the tap is saved for dectCameraSend.
            CameraItem item = (CameraItem)mListCameraAdapter.getItem(position);
            switch(item.getType()) {
            case 2: {
                if (mSecurityNetworkInterface.getInsideHome()) {
                    // Request connect
                    if(isBaseConnected()) {
                        // connect base
                        vm.softKeyPress(VIEW_ITEM.START_CAMERA_LIST);
                    }
                } else {
                    // Request connect
                    if (mSecurityModelInterface.getBaseConnect() == 3) {
                        // connect base
                        vm.softKeyPress(VIEW_ITEM.START_CAMERA_LIST);
                    } else {
                        if (!mSecurityNetworkInterface.isNetworkConnect()) {
                            // An earlier error dialog still on screen is dismissed, so repeated
                            // taps leave one dialog.
                            if(mDialogCheckNetwork != null
                                && mDialogCheckNetwork.isShowing()) {
                                mDialogCheckNetwork.dismiss();
                            }
                            mDialogCheckNetwork = new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.error))
                            .setMessage(getString(R.string.connection_aborted))
                            .setPositiveButton(getString(R.string.ok), null)
                            .create();
                            mDialogCheckNetwork.show();
                        } else {
                            // The pending type is stored before login starts; it is replayed by
                            // onResume or by notifyHttpRequest for request code 1.
                            mCameraType = 2;
                            executeVianaLogin(-9);
                        }
                    }
                }
                break;
            }
            case 3: {
                if (mSecurityNetworkInterface.getInsideHome()) {
                    // Request connect
                    if(isBaseConnected()) {
                        // connect base
                        if (item.getDeviceStatus() != -1) {
                            // The list softkey is used as the index into the response's
                            // cameraArray, and a camera with status -1 is not opened.
                            selectDectCamera(item.getListSoftkey());
                        } 
                    }
                } else {
                    // Request connect
                    if (mSecurityModelInterface.getBaseConnect() == 3) {
                        // connect base
                        if (item.getDeviceStatus() != -1) {
                            selectDectCamera(item.getListSoftkey());
                        } 
                    } else {
                        if (!mSecurityNetworkInterface.isNetworkConnect()) {
                            if(mDialogCheckNetwork != null
                                && mDialogCheckNetwork.isShowing()) {
                                mDialogCheckNetwork.dismiss();
                            }
                            mDialogCheckNetwork = new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.error))
                            .setMessage(getString(R.string.connection_aborted))
                            .setPositiveButton(getString(R.string.ok), null)
                            .create();
                            mDialogCheckNetwork.show();
                        } else {
                            mCameraType = 3;
                            // The tapped position is kept so dectCameraSend can find the same item
                            // after the login.
                            mSelectCameraPos = position;
                            executeVianaLogin(-9);
                        }
                    }
                }
                break;
            }
            // Type 5 items are HD cameras identified by MAC address. Every path here first needs a
            // network connection.
            case 5: {
                if (!mSecurityNetworkInterface.isNetworkConnect()) {
                    if(mDialogCheckNetwork != null
                        && mDialogCheckNetwork.isShowing()) {
                        mDialogCheckNetwork.dismiss();
                    }
                    mDialogCheckNetwork = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.connection_aborted))
                    .setPositiveButton(getString(R.string.ok), null)
                    .create();
                    mDialogCheckNetwork.show();
                } else {
                    // disconnect prev camera.
                    isExchangeVianaInfo = false;
                    // The previous HD camera session and any interim registration are dropped
                    // before another camera is connected.
                    mSecurityModelInterface.deleteIntermRegistration();
                    mSecurityModelInterface.setDisconnectedHdcam();
                    // The current list is cached as the DECT camera cache, which onCreate restores
                    // into "cameraList".
                    JSONObject jObj = getListCameraInSettingMap();
                    if (jObj != null) {
                        mSecurityModelInterface.setDectCameraCache(jObj);
                    }
                    mSecurityModelInterface.setSettingMap("getNumber", item.getNumber());
                    // An unregistered camera can only be added while fewer than the maximum are
                    // stored and the phone is inside the home. It is then inserted as an interim
                    // record, and the returned number (-1 on failure) is what gets connected.
                    if (!item.isDBRegistred()) {
                        if (isMaxRegistredHdcam()) {
                            showMaxResistredErrorDialog();
                        } else {
                            if (!mSecurityNetworkInterface.getInsideHome()) {
                                showProvHdcamOutsideAccessErrDialog();
                            }
                            else {
                                // 複数カメラ登録完了するまでmActiveHdcamNumberを固定する
                                int number = mSecurityModelInterface.insertInterimRegistrationHdcam(
                                        item.getMacAddress(),
                                        item.getIpAddress(),
                                        item.getBaseDeviceNumber());
                                if (number == -1) {
                                    // DB Insert faild.
                                    HmdectLog.e("DB Insert faild.");
                                } else {
                                    HmdectLog.d("onItemClick Interim registration");
                                    connectHdCamera(number);
                                }
                            }
                        }
                    } else { // DB has camera data.
                        // For a stored camera, the record only decides which line is logged.
                        // connectHdCamera is called with the item's number in every case, even
                        // when the record is null.
                        SecurityExtDeviceInfoData data = mSecurityModelInterface.getHdcamData(item.getNumber());
                        if (data != null) {
                            if (data.baseNumber == -1) {
                                // HDカメラの通常登録されているときの動作。
                                HmdectLog.d("onItemClick Normal");
                                // HD camera is normal registration.
                            } else {
                                // HDカメラの登録処理を行うときの動作。
                                HmdectLog.d("onItemClick Registration");
                                // HD camera is registration needs.
                            }
                        } else {
                            HmdectLog.d("onItemClick Null");
                        }
                        // HDカメラ映像表示開始
                        connectHdCamera(item.getNumber());
                    }

                }
                break;
            }
            default:
                // do nothing. : case Title
                break;
            }
        }
    }

    private boolean isMaxRegistredHdcam(){
        // Direct and hub-tied cameras share one limit. Example: 20 direct plus 12 hub cameras
        // gives 32, which is full.
        int directRegisteredHdcamNum = mSecurityModelInterface.getHdcamInfoHubNotExistsCount();
        HmdectLog.d("[HD_CAMERA_LOG]Direct Registerted HDCAM = " + directRegisteredHdcamNum);
        int hubRegisteredHdcamNum = mSecurityModelInterface.getHdcamInfoHubExistsCount();
        HmdectLog.d("[HD_CAMERA_LOG]Hub Registerted HDCAM = " + hubRegisteredHdcamNum);
        return (directRegisteredHdcamNum + hubRegisteredHdcamNum) >= 32;
    }

    @Override
    protected void notifyHdcamConnect(SecurityBaseActivity.HDCAM_NOTIFY_CODE code) {
        HmdectLog.d("notifyHdcamConnect code:" + code);

        // The base class sees each code first; the cases below add this screen's follow-up steps.
        super.notifyHdcamConnect(code);

        switch(code) {
            case SUCCESS_AUTO_LOGIN:
            sendAdditionalRequest(code);
            break;

        // The login success flag makes the next onResume skip the reload when the native camera
        // screen returns.
        case SUCCESS_LOGIN:
            // for native camera regist
            mIsSkipThisActivity = true;
            sendAdditionalRequest(code);
            break;

        case SUCCESS_EXCHANGE_VIANA_INFO:
            HmdectLog.d("Exchange viana info success.");
            // After a successful exchange the camera is marked registered. isExchangeVianaInfo is
            // already true, so sendAdditionalRequest moves on to the push ID check.
            int number = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
            mSecurityModelInterface.stateUpdateToRegistered(number);
            sendAdditionalRequest(code);
            break;

        case SUCCESS_SET_PUSH_ID:
            HmdectLog.d("[HD_CAMERA_LOG]SET PUSH ID SUCCESS.");
            // The push registration state is saved before the camera view opens.
            SecurityNotification.getInstance().saveRegistrationID(ModelInterface.getInstance().getAppContext(), 1, 2);

            vm.softKeyPress(VIEW_ITEM.HD_CAMERA_DISP);
            break;

        case ERROR_OTHER:
        case ERROR_LOGIN_FAILD:
            closeProgressDialog();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HD Camera connect error. ErrorCode=" + code);
            break;

        case ERROR_UPNP:
            closeProgressDialog();
            showDialogFragment(CameraDialog.HDCAM_UPNP_ERROR);
            break;

        case ERROR_DIGEST_AUTH_MAX_REGISTERED:
            closeProgressDialog();
            showDialogFragment(CameraDialog.HDCAM_DIGEST_AUTH_MAX_REGISTERED);  //再ログインエラー(最大登録ダイアログ)の場合
            break;

        // This code gets no handling here; the progress dialog is left as it is.
        case ERROR_AUTO_LOGIN_NOT_ALLOWING_RETRY:
            break;

        case ERROR_BACK_TO_THE_TOP:
            closeProgressDialog();
            // Without a registered hub, this error only closes the progress dialog and stays on
            // this screen.
            if(isHubRegistered()){
                vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
            }
            break;

        case ERROR_DEREGISTERED_BY_OTHER:
            mSecurityModelInterface.setDisconnectedHdcam();
            showDialogFragment(CameraDialog.HDCAM_DEREGISTERED_BY_OTHER);
            break;

        default:
            closeProgressDialog();
            break;
        }
    }

    @Override
    public void refleshViewReal() {
        // This no-argument refresh does not rebuild the list. It only handles the firmware dialog
        // and a pending push notification.
        commonRefleshViewReal();
        if (mSecurityModelInterface.isFromPush()) {
            checkHdcamNotify();
        }
    }

    private void sendAdditionalRequest(SecurityBaseActivity.HDCAM_NOTIFY_CODE code) {

        HmdectLog.i("HDCAM_NOTIFY_CODE" + code);

        // Steps run in a fixed order: the info exchange first, then the push ID, then the camera
        // display. Each success code in notifyHdcamConnect calls this again, so one connection
        // walks through the needed steps until none is left.
        if (isNeedExchangeVianaInfoHdcam()) {
            HmdectLog.i("isNeedExchangeVianaInfoHdcam:true");
            sendRequestExchangeVianaInfo();
        } else if (isNeedSendRegistrationidHdcam()) {
            HmdectLog.i("isNeedSendRegistrationidHdcam:true");
            sendRequestSetPushId();
        } else {
            HmdectLog.i("not send request.");
            vm.softKeyPress(VIEW_ITEM.HD_CAMERA_DISP);
        }
    }

    private boolean isNeedExchangeVianaInfoHdcam() {
        boolean result = false;
        int number = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
        HmdectLog.d("currentConnectHdcamNum:" + number);

        // 開発用にスキップできる
        if(SecurityConstant.DBG_SKIP_VIANA_INFO_SETTING){
            HmdectLog.d("VIANA_INFO_SETTING SKIP");
        }else{
            // Without acquired device info the exchange is skipped and only an error is logged.
            // Otherwise it is needed for an interim registration that has not been sent in this
            // session.
            if (!mSecurityModelInterface.isGetDeviceVianaInfo()) {
                HmdectLog.e("Viana id not acquired.");
            }
            else if (mSecurityModelInterface.isHdcamIntermRegistration(number) && !isExchangeVianaInfo) {
                result = true;
            }
        }
        return result;
    }

    private boolean isNeedSendRegistrationidHdcam() {
        HmdectLog.d("[HD_CAMERA_LOG]currentConnectHdcamNum = " + mSecurityModelInterface.getCurrentConnectedHdcamNumber());
        // The "set_registration_id" value of the connected camera defaults to 0, and 0 means the
        // push ID still has to be sent.
        int setRegid = SecurityExtDeviceInfoUtility.getInt(
                getContentResolver(),
                mSecurityModelInterface.getCurrentConnectedHdcamNumber(), "set_registration_id", 0);
        HmdectLog.d("[HD_CAMERA_LOG]setRegid = " + setRegid);
        return setRegid == 0;
    }

    private void sendRequestExchangeVianaInfo() {
        HmdectLog.d("sendRequestExchangeVianaInfo");
        // The flag is set before sending, so a later success callback for the same connection does
        // not send the exchange again. onItemClick resets it for each new HD camera tap.
        isExchangeVianaInfo = true;
        try {
            String vianaId = SecuritySettingsUtility.getString(
                    mModelInterface.getAppContext().getContentResolver(),
                    "viana_id",
                    "");
            String certificate = SecuritySettingsUtility.getString(
                    mModelInterface.getAppContext().getContentResolver(),
                    "certificate",
                    "");

            JSONObject data = new JSONObject();
            data.put("vianaID", vianaId);
            data.put("cert", certificate);

            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_EXCHANGE_VIANA_INFO, data);
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Request Send error. : " + "Exchange viana info." + "(ExtDeviceNetworkException)");
        } catch (JSONException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Request Send error. : " + "Exchange viana info." + "(JSONException)");
        }
    }

    private void sendRequestSetPushId() {
        HmdectLog.d("[HD_CAMERA_LOG]sendRequestSetPushId");
        try {
            JSONObject param = new JSONObject();

            // The push ID held in memory is preferred; the stored one is read only when that is
            // null.
            String pushId = SecurityNotification.getInstance().getResistrationID();
            if (pushId == null) {
                pushId = SecurityNotification.getInstance().getResistrationIdByDB(ModelInterface.getInstance().getAppContext());
            }

            param.put("pushID", pushId);
            param.put("phoneType", 1);
            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_SET_PUSH_ID, param);

        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Request Send error. : " + "Update PUSH ID." + "(ExtDeviceNetworkException)");
        } catch (JSONException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Request Send error. : " + "Update PUSH ID." + "(JSONException)");
        }
    }

    @Override
    public void eventReqVianaConnectCallback(int result, int errFactor) {
        HmdectLog.i("result =" + result + " errFactor=" + errFactor);

        // Target 1 covers a setup with a hub. Target -1 and any other value take the second
        // branch, where a pending "connect after disconnect" reservation can start a connection
        // from outside the home.
        if (mSecurityNetworkInterface.getVianaTarget() == 1) { // HUBあり

            switch (mSecurityNetworkInterface.getVianaConnectState()) {
            case 0:                   // none.
            case 4:
                // With no reservation set, the base class handles state 0 or 4. A set reservation
                // is cleared first, so it starts the connection only once.
                Boolean isConnectReservation = (Boolean) mSecurityModelInterface.getSettingMap("HdcamIsAfterDisconnectingConnect");
                if (isConnectReservation == null || isConnectReservation == false) {
                    super.eventReqVianaConnectCallback(result, errFactor);
                    return;
                }
                mSecurityModelInterface.setSettingMap("HdcamIsAfterDisconnectingConnect", false);
                HmdectLog.i("Outside house connection start.");
                vm.softKeyPress(VIEW_ITEM.HDCAM_VIANA_CONNECT);
                break;

            case 2:          //Connect
                        ContentResolver cr = getContentResolver();
                        // 自動接続なので現在の接続先ベースを設定する。
                        int baseIndex = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
                        // For an automatic connection, the user-selected base becomes the current
                        // connected base before logging in.
                        mSecurityModelInterface.setCurrentConnectedBaseNumberWrapper(baseIndex);

                if (mSecurityModelInterface.getAutoLoginInfo()) {
                    // Auto login
                    try {
                        HmdectLog.d("[AutoLogin]Login Request...");
                        // The stored login password of that base is sent as request data and the
                        // login screen flow is started. A JSON failure only closes the progress
                        // dialog.
                        String password = SecurityBaseInfoUtility.getString(cr, baseIndex, "login_password",
                                "");

                        JSONObject sendData = new JSONObject();
                        sendData.put("loginPassword", password);
                        mSecurityModelInterface.setSettingRequestData(sendData);

                        vm.setViewKey(VIEW_KEY.HOME_REQUEST_LOGIN);
                        vm.softKeyPress(VIEW_ITEM.START_LOGIN);
                    } catch (JSONException e) {
                        vm.closeProgressDialog();
                        HmdectLog.e("auto login err");
                    }
                } else {
                            // Non-auto login
                    vm.closeProgressDialog();
                    // When the app is not on top or the screen is off, the login is deferred by
                    // setting the next item after login to 0, and the login screen is not opened.
                    if (!mSecurityModelInterface.isHmdectTopActivity(false)
                            || (vm.getScreenState() == false)) {
                        mSecurityModelInterface.setNextViewItemAfterLogin(0);
                        HmdectLog.d("wait background [to login]");
                    } else {
                        HmdectLog.d("To Login-Activity");
                        vm.setView(VIEW_KEY.HOME_LOGIN);   //login
                    }
                }
                break;
            default:
                super.eventReqVianaConnectCallback(result, errFactor);
                break;
            }
        } else {
            if (mSecurityNetworkInterface.getVianaTarget() == -1) { // HDCAMのみ登録
                HmdectLog.d("Viana Target is NONE.");
                if (mSecurityNetworkInterface.getVianaConnectState() == 0) {
                    Boolean isConnectReservation = (Boolean) mSecurityModelInterface.getSettingMap("HdcamIsAfterDisconnectingConnect");
                    if (isConnectReservation != null && isConnectReservation) { // connect reservation.
                        mSecurityModelInterface.setSettingMap("HdcamIsAfterDisconnectingConnect", false);
                        HmdectLog.i("Outside house connection start.");
                        vm.softKeyPress(VIEW_ITEM.HDCAM_VIANA_CONNECT);
                        return;
                    }
                }
            }

            // -1 is a connection failure: the HD camera is marked disconnected, the error is shown
            // and the connection state is initialised again.
            if (result == -1) {
                // connect failure.
                mSecurityModelInterface.setDisconnectedHdcam();
                vm.showErrNetworkAccessDialogImmediate(errFactor);
                initHdcamConnect();
            } else {
                // -2 is a failed disconnect. It is only logged and processing continues as a
                // success.
                if (result == -2) {
                    // disconnect error. (Almost no influence.)
                    HmdectLog.i("Disconnect failure.");
                    // continue connect HDCAM process.
                }

                switch(mSecurityNetworkInterface.getVianaConnectState()) {
                case 2:
                    // -3 as the next item after login is a marker. It is reset to -1 and the app
                    // exits, instead of opening the HD camera selection screen.
                    if (mSecurityModelInterface.getNextViewItemAfterLogin() == -3) {
                        // 促進完了後にViana切断の準備ができた。
                        mSecurityModelInterface.setNextViewItemAfterLogin(-1);
                        HmdectLog.i("Viana completed but disconnect.");
                        vm.setViewKey(VIEW_KEY.DISCONNECT_HMDECT);
                        vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT_FOR_HDCAM);
                    } else {
                        // hdcam viana連携時の場合
                        vm.softKeyPress(VIEW_ITEM.HDCAM_HD_CAMERA_SELECT);
                    }
                    break;
                default:
                    vm.closeProgressDialog();
                    break;
                }
            }
        }
    }

    @Override
    public void eventNotifyVianaDisconnect(int errFactor) {
        HmdectLog.i(" errFactor=" + errFactor);
        // Code 4 removes the dialog and shows a toast that another user is using the system. Other
        // codes go to the base class.
        if (errFactor == 4) {
            vm.removeDialog();
            vm.toastShowOtherUserUses();
        } else {
            super.eventNotifyVianaDisconnect(errFactor);
        }
    }

    private void selectDectCamera(int position) {
        JSONArray itemArray;
        try {
            // The wait dialog is shown before the JSON lookup, so it is already visible if the
            // lookup throws.
            vm.showDialogCameraActivity(CameraDialog.PLEASE_WAIT);

            // The camera is read from mLiveInfoGet, which prepareCameraList may have filled from
            // the cache. position indexes into its cameraArray, and isIndoorCamera picks the
            // screen.
            itemArray = mResponseData.mLiveInfoGet.getJSONObject("data").getJSONArray("cameraArray");
            mRequestData.setDevice(itemArray.getJSONObject(position).getInt("deviceNo"));
            mRequestData.mSelectCameraNum = position;
            if (itemArray.getJSONObject(position).getBoolean("isIndoorCamera")) {
                vm.softKeyPress(VIEW_ITEM.DIRECT_BABY_MONITOR_DISP);
            } else {
                vm.softKeyPress(VIEW_ITEM.DIRECT_OUTDOOR_CAMERA_DISP);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Confirming the UPnP warning leads to the completion dialog, so both messages appear in
        // turn.
        if (mCameraDialog != null && mCameraDialog.getDialogId() == CameraDialog.HDCAM_UPNP_OFF) {
            showDialogFragment(CameraDialog.HDCAM_COMPLED_INITIAL_SETTINGS);
        }

        if (mCameraDialog != null && mCameraDialog.getDialogId() == CameraDialog.HDCAM_REMOTE_ACCESS_MODE) {
            // The chosen mode is saved every time. When it differs from the mode at open time, the
            // hub session is disconnected and the app exits, but only with a hub registered, the
            // viana connection up and a relay connection active.
            int pos = mCameraDialog.getCheckedPos();
            mSecurityModelInterface.setRemoteAccessMode(pos);
            if (mSelectedItem != pos) {
                if (mModelInterface.getBaseInfoCount(true) == 0
                        || mSecurityNetworkInterface.getVianaConnected() == false || mSecurityNetworkInterface.isRelayConnected() == false) return;

                vm.showProgressDialog();
                vm.setViewKey(VIEW_KEY.DISCONNECT_HMDECT);
                vm.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A key on the UPnP warning also leads to the completion dialog, as a button press does,
        // before the base class handles the key.
        if (mCameraDialog != null && mCameraDialog.getDialogId() == CameraDialog.HDCAM_UPNP_OFF) {
            showDialogFragment(CameraDialog.HDCAM_COMPLED_INITIAL_SETTINGS);
        }

        return super.onKey(dialog, keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean ret = false;
        // When isClickEvent rejects the event the key is not handled and false is returned. For
        // BACK, a base connection state of 1 also turns quick access off and requests a viana
        // connection before going to the top screen.
        if(isClickEvent()) {

            switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
            {
                if (mSecurityModelInterface.getBaseConnect() == 1) {
                    mSecurityModelInterface.setShowQuickAccess(false);
                    mSecurityModelInterface.setStartVianaConnect(true);
                }
                vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                ret = true;
            } break;

            default:
                ret = super.onKeyUp(keyCode, event);
                break;
            }
        }

        return ret;

    }

    @Override
    public void checkHdcamNotify(){

        // While paused the check is only recorded, and onResume runs it again.
        if(isPaused()) {
            HmdectLog.d("checkHdcamNotify isPaused:true");
            isCheckHdcamNotify = true;
        }else {
            isCheckHdcamNotify = false;

            boolean execute = false;
            // A push start is consumed once and always connects. Otherwise only the notify states
            // listed below connect.
            if (mSecurityModelInterface.isFromPush()) {
                // to clear flag.
                mSecurityModelInterface.setFromPush(false);
                execute = true;
            }

            DeviceActionInfoData notifyData = mSecurityModelInterface.getNotifyDataForListener();
            HmdectLog.i("checkHdcamNotify notifyState:" + notifyData.getState());

                if (execute == false) {
                    switch (notifyData.getState()) {
                    case -7:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case SecurityNotification.CAMERA_STATE_HDCAM_MOTION:
                    case SecurityNotification.CAMERA_STATE_HDCAM_TEMP:
                    case SecurityNotification.CAMERA_STATE_HDCAM_SOUND:
                    case SecurityNotification.CAMERA_STATE_HDCAM_MANUAL_START:
                    case SecurityNotification.CAMERA_STATE_HDCAM_SCHEDULE_START:
                    case SecurityNotification.CAMERA_STATE_HDCAM_SENSOR_START:
                    case SecurityNotification.CAMERA_STATE_HDCAM_FAILURE_OTHER:
                    case SecurityNotification.CAMERA_STATE_HDCAM_SHUTTER_OPEN:
                    case SecurityNotification.CAMERA_STATE_HDCAM_SHUTTER_CLOSE:
                        execute = true;
                        break;
                    }
                }

            if (execute) {
                // The SD-near-full state is excluded even after a push. Every other state connects
                // to the camera number carried by the notification.
                if (notifyData.getState() == SecurityNotification.CAMERA_STATE_HDCAM_SD_NEAR_FULL) {
                    // none.
                }
                else {
                    connectHdCamera(notifyData.getHdcamNumber() );
                }
            }
        }
    }

    private JSONObject getListCameraInSettingMap()
    {
        // Returns a copy made by re-parsing the cached text, or null when nothing is cached.
        // Callers such as prepareCameraList can store or change it without altering the cache.
        JSONObject jsonInMap = null;
        JSONObject obj = null;
        try {
            jsonInMap = (JSONObject) mSecurityModelInterface.getSettingMap("cameraList");
            if (jsonInMap != null) {
                obj = new JSONObject(jsonInMap.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    protected void onUserLeaveHint() {
        HmdectLog.i("[onUserLeaveHint");
        // Leaving the app cancels the watchdog, so it cannot mark the update as failed while in
        // the background. mIsShowFirmwareUpdateDialog stays as it was.
        if(mFirmwareUpdateTimer != null){
            mFirmwareUpdateTimer.cancel();
            mFirmwareUpdateTimer = null;
        }
        super.onUserLeaveHint();
    }

    @Override
    protected void onDestroy() {
        // The watchdog is cancelled so its task cannot run after the activity is destroyed.
        if(mFirmwareUpdateTimer != null){
            mFirmwareUpdateTimer.cancel();
            mFirmwareUpdateTimer = null;
        }
        super.onDestroy();
    }

    protected String dataToString(SecurityExtDeviceInfoData data)
    {
        // Builds a single log line of every field of one record. A null record gives an empty
        // string.
        StringBuilder dataStr = new StringBuilder();

        if (data == null) {
            return "";
        }

        dataStr.append("[id = " + data.id + "]");
        dataStr.append("[number = " + data.number + "]");
        dataStr.append("[baseNumber = " + data.baseNumber + "]");
        dataStr.append("[deviceName = " + data.deviceName + "]");
        dataStr.append("[deviceKind = " + data.deviceKind + "]");
        dataStr.append("[locationId = " + data.locationId + "]");
        dataStr.append("[ipAddress = " + data.ipAddress + "]");
        dataStr.append("[macAddress = " + data.macAddress + "]");
        dataStr.append("[vianaId = " + data.vianaId + "]");
        // secrets are masked, this string is written to the log.
        dataStr.append("[certificate = " + (data.certificate == null ? "null" : "****") + "]");
        dataStr.append("[autoLogin = " + data.autoLogin + "]");
        dataStr.append("[loginPassword = " + (data.loginPassword == null ? "null" : "****") + "]");
        dataStr.append("[initialSettingState = " + data.initialSettingState + "]");
        dataStr.append("[mtuSetting = " + data.mtuSetting + "]");
        dataStr.append("[fastReconnect = " + data.fastReconnect + "]");
        dataStr.append("[remoteAddress = " + data.remoteAddress + "]");
        dataStr.append("[remotePort1 = " + data.remotePort1 + "]");
        dataStr.append("[remotePort2 = " + data.remotePort2 + "]");
        dataStr.append("[remotePort3 = " + data.remotePort3 + "]");
        dataStr.append("[local_port_1 = " + data.local_port_1 + "]");
        dataStr.append("[local_port_2 = " + data.local_port_2 + "]");
        dataStr.append("[local_port_3 = " + data.local_port_3 + "]");
        dataStr.append("[setRegistrationId = " + data.setRegistrationId + "]");
        dataStr.append("[firmwareUpdateDisplay = " + data.firmwareUpdateDisplay + "]");
        dataStr.append("[userName = " + data.userName + "]");
        dataStr.append("[list_softkey = " + data.list_softkey + "]");
        dataStr.append("[forwardingPlace = " + data.forwardingPlace + "]");
        dataStr.append("[smartphone_name = " + data.smartphone_name + "]");
        dataStr.append("[device_no = " + data.device_no + "]");
        dataStr.append("[bitrate_display = " + data.bitrate_display + "]");

        return dataStr.toString();
    }

    /**
     * set Kiki_ID
     */
    private void setKikiId() {
        // A return value of 1 means success. Any other value is only logged as an error and
        // creation continues.
        int ret = 0;
        ret = new LoguploadLibJNI().setKikiIdIf("9999999999999999", "9999999999999999");
        if (ret != 1) {
            HmdectLog.e("LoguploadLibJNI().setKikiIdIf ERROR");
        } else {
            HmdectLog.i("Logupload setKikiId end");
        }
    }
}
