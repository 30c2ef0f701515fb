package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamDeregistrationSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingDateListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingPlayActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.smartrecording.SmartRecordingConfigureTriggerActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State controller for HD-CAM screens. It sends camera requests through ExtDeviceNetworkInterface
 * and turns error results from camera responses into dialogs, toasts or retries. Request and
 * response data live in shared singletons, so clearing them here affects every holder.
 */
public class SecurityStateHdCamera extends SecurityBaseController {

    /** TIMER_TYPE用のswitchテーブル */
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifandroid$TIMER_TYPE;

    /** ExtDeviceNetworkInterfaceへのアクセスを集約 */
    private ExtDeviceNetworkInterface mExtDeviceNetworkInterface = ExtDeviceNetworkInterface.getInstance();

    /** リクエスト用データ */
    private CameraRequestData mRequestData = CameraRequestData.getInstance();
    
    /** レスポンス用データ */
    private CameraResponseData mResponseData = CameraResponseData.getInstance();
    
    /**
     * 全削除フラグ<p>
     * 全削除処理に使用する
     */
    private boolean mIsDeleteAll = false;

    /**
     * HD-CAMロックフラグ<p>
     * meaning:<p>
     *     true  :HD-CAMロックを解除する必要あり<p>
     *     false :HD-CAMロックを解除する必要なし<p>
     */
    private boolean mIsReleaseHdcamLock = false;
    
    /** ストリーミング開始に失敗した回数 **/
    private int mStartStreamingTimes;

    /** ストリーミング開始エラー受信フラグ **/
    private boolean mIsRcvErrLiveStart;

    /**
     * APIレスポンス受信時のエラーチェック<p>
     * @param data APIレスポンスデータ
     * @return エラーとして処理した場合true、それ以外はfalse
     */
    private boolean checkError(final WebAPIData data) {
        boolean result = false;
        try {
            // Responses in the "hdcam_brickcom" group, responses on the deregistration view, and
            // IDs 10023 and 10105 skip every check, so for them this method always returns false.
            if (!data.checkGroup("hdcam_brickcom")) {
                if (mViewManager.getView() != VIEW_KEY.HDCAM_DEREGISTRATION
                        && data.getId() != 10023
                        && data.getId() != 10105) {
                    JSONObject jObj = data.getResponseToJSONObject();
                    if (jObj == null) {
                        mViewManager.removeDialog();
                        mViewManager.showCommonErrDialog(1,
                                "HTTP Request Responce Error (Result Null) : ID = " + data.getId());
                        result = true;
                    } else {
                        // ロック解除要否判定
                        mIsReleaseHdcamLock = checkNeedReleaseLock(data);

                        switch (jObj.getInt("result")) {
                        case 0:
                        case 1:
                            break;
                        // 602 is accepted while the port forwarding setting is active. Otherwise
                        // it falls through and is handled exactly like 701.
                        case 602:
                            // ポートフォワーディング設定時はエラーとしない
                            if (SecurityModelInterface.getInstance().isHdcamPortForwardingSetting()) {
                                break;
                            }
                            // fall through
                        case 701:
                            if (data.getId() == 10127) {
                                mViewManager.removeDialog();
                                mViewManager.showDialogCameraActivity(1062);
                                mResponseData.setTemporaryTalk(false);
                                mViewManager.notifyWebAPICallback(data);
                                result = true;
                            } else if (data.getId() == 10300) {
                                mViewManager.removeDialog();
                                mViewManager.showDialogCameraActivity(1062);
                                result = true;
                            } else if (data.getId() == 10125) {
                                mViewManager.removeDialog();
                                mViewManager.toastBottomVideoView(R.string.other_user_accessing);
                                result = true;
                            } else if (data.getId() == 10126) {
                                mViewManager.removeDialog();
                                mResponseData.setTemporaryTalk(false);
                                mViewManager.notifyWebAPICallback(data);
                                result = true;
                            } else {
                                String msg = "HTTP Request Responce Error : ID = " + data.getId() + " , result = "
                                        + jObj.getInt("result");
                                //エラー
                                mViewManager.showCommonErrDialog(32, msg);
                                result = true;
                            }
                            break;
                        case 632:
                            mViewManager.showDialogCameraActivity(1033);
                            result = true;
                            break;
                        case 700:
                            //別Userがライブ視聴/録画再生中
                            mViewManager.toastBottomVideoView(R.string.other_user_accessing);
                            mViewManager.notifyWebAPICallback(data);
                            result = true;
                            break;
                        case 710:
                            {
                                int reqCode = data.getId();
                                switch (reqCode) {
                                case 10100:     //ライブ開始
                                case 10103:     //録画再生開始
                                    // 一般設定画面・サムネイル画面以外の場合のみストリーミングを再開する
                                    if (mViewManager.getView() != VIEW_KEY.SETTING_HDCAM_GENERAL
                                            && mViewManager.getView() != VIEW_KEY.HDCAM_THUMBNAIL) {
                                        // The retry is given up and an error dialog shown only
                                        // once the failure count is above 2. At 0, 1 or 2 the
                                        // start is tried again.
                                        if (mStartStreamingTimes > 2) {
                                            mViewManager.showCommonErrDialog(32, "Streaming error");
                                        } else {
                                            try {
                                                if (SecurityNetworkInterface.getInstance().isHdcamInsideHome()) {
                                                    if (reqCode == 10100) {
                                                        mViewManager.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
                                                    } else if (reqCode == 10103) {
                                                        mViewManager.softKeyPress(VIEW_ITEM.HDCAM_REC_PLAY_START);
                                                    }
                                                } else {
                                                    //宅外の場合はKeepAliveを停止してVPQを再要求する
                                                    mSecurityNetworkInterface.stopVideoKeepAlive();
                                                    mSecurityNetworkInterface.vpqRequest();
                                                }
                                            } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        result = true;
                                    } else {
                                        mViewManager.toastBottomVideoView(R.string.other_user_accessing);
                                        mViewManager.notifyWebAPICallback(data);
                                        result = true;
                                    }
                                    break;
                                case 10101:
                                    result = true;
                                    break;
                                case 10104:
                                    // For 10104 a 710 result is deliberately not treated as an
                                    // error, so the caller goes on with normal handling.
                                    result = false;
                                    break;
                                default:
                                    // For any other request, camera state and stream info are
                                    // re-queried. The live-start error flag is raised so later
                                    // handling can tell this path happened.
                                    getCameraState();
                                    getStreamInfo();
                                    mIsRcvErrLiveStart = true;
                                    result = true;
                                    break;
                                }
                                break;
                            }
                        case 720:
                            mViewManager.removeDialog();
                            mViewManager.showDialogCameraActivity(1001);
                            result = true;
                            break;
                        case 721:
                            // A 721 on 10310 is not an error. It falls out with result still false
                            // and shows no dialog.
                            if (data.getId() != 10310) {
                                if (mIsReleaseHdcamLock) {
                                    doReleaseHdcamLock();
                                }
                                mViewManager.showDialogCameraActivity(1004);
                                result = true;
                            }
                            break;
                        case 722:
                        case 723:
                            if (mIsReleaseHdcamLock) {
                                //ロック解除
                                doReleaseHdcamLock();
                            }
                            mViewManager.removeDialog();
                            mViewManager.showDialogCameraActivity(1003);
                            result = true;
                            break;
                        case 724:
                            if (mIsReleaseHdcamLock) {
                                doReleaseHdcamLock();
                            }
                            mViewManager.removeDialog();
                            mViewManager.showDialogCameraActivity(1002);
                            result = true;
                            break;
                        case 725:
                            if (mIsReleaseHdcamLock) {
                                doReleaseHdcamLock();
                            }
                            mViewManager.removeDialog();
                            mViewManager.showDialogCameraActivity(1005);
                            result = true;
                            break;
                        case 726:
                            mViewManager.removeDialog();
                            switch(data.getId()){
                            case 10107:
                                mViewManager.toastBottomVideoView(R.string.other_user_accessing);
                                break;

                            case 10108:
                                mViewManager.toastBottomVideoView(R.string.hdcam_cannot_stop_recording);
                                break;

                            default:
                                //do nothing
                                break;
                            }
                            result = true;
                            break;
                        case 730:
                        case 731:
                            mViewManager.removeDialog();
                            mViewManager.showDialogCameraActivity(29);
                            result = true;
                            break;
                        default:
                            String msg = "HTTP Request Responce Error : ID = " + data.getId() + " , result = "
                                    + jObj.getInt("result");
                            mViewManager.showCommonErrDialog(32, msg);
                            result = true;
                            break;
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // JSONの解析に失敗したとき
            e.printStackTrace();
            String msg = "HTTP Request Responce Error : ID = " + data.getId();
            mViewManager.showCommonErrDialog(1, msg);
        }

        return result;
    }

    /**
     * 受信したレスポンスデータによりロック解除が必要な条件に合うかどうか<p>
     * @param data レスポンスのイベントデータ
     * @return true : ロック解除が必要な条件に適合する<p>
     *         false: ロック解除が必要な条件に適合しない<p>
     */
    private boolean checkNeedReleaseLock(WebAPIData data) {

        boolean ret = false;

        // A lock release is needed only on HdcamActivity, only for the 10109 and 10110 responses,
        // and only while a lock is held.
        if (mViewManager.getActivity() == HdcamActivity.class) {
            int reqCode = data.getId();
            switch (reqCode) {
            case 10109:
            case 10110:
                if (mSecurityModelInterface.isHdcamLocking()) {
                    ret = true;
                }
                break;
            default:
                // do nothing
                break;
            }
        }

        return ret;
    }

    /**
     * ロック解除<p>
     */
    private void doReleaseHdcamLock() {

        HmdectLog.w("[HD_CAMERA_LOG] HDCAM lock release.");

        try {
            // The locking flag is cleared only after the cancel request is sent without an
            // exception. If sending fails, the flag stays set.
            mExtDeviceNetworkInterface.jsonCancelHDCamera();
            mSecurityModelInterface.setIsHdcamLocking(false);
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
        }
    }

    /**
     * 録画一覧で読み込んだ録画データをレスポンスデータとマージする
     * @param data APIレスポンスデータ
     */
    private void mergeRecordingListToResponseData(WebAPIData data) {

        // "isReflesh" is read as spelled. When it is true the whole response replaces the held
        // list. When it is false or absent, the new entries are appended to the held list.
        boolean mIsFromBeginning = mRequestData.mRecordListGet.optBoolean("isReflesh");

        if (mIsFromBeginning) {
            mResponseData.mRecordListGet = data.getResponseToJSONObject();
        } else {
            try {
                JSONArray arrayFromHDcam;
                JSONArray arrayFromResponseData;

                arrayFromHDcam = getArrayRecordingFromResult(data.getResponseToJSONObject());
                // org.json hands back the array stored inside the held object, not a copy. Putting
                // items into it therefore changes mResponseData.mRecordListGet in place.
                arrayFromResponseData = getArrayRecordingFromResult(mResponseData.mRecordListGet);

                for (int i = 0; i < arrayFromHDcam.length(); i++) {
                    arrayFromResponseData.put(arrayFromHDcam.get(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
    * 録画ﾌｧｲﾙ一覧の記録結果格納ﾌﾟﾛﾊﾟﾃｨの取得
    * @param obj 取得対象のオブジェクト
    * @return 取得結果
    */
    private JSONArray getArrayRecordingFromResult(final JSONObject obj) {

        // A null object or a missing "data" yields an empty array. If "data" exists but has no
        // "Recoding" key, optJSONArray returns null instead.
        JSONArray arrayToReturn = new JSONArray();

        if (obj != null) {
            JSONObject jObj = obj.optJSONObject("data");
            if (jObj != null) {
                arrayToReturn = jObj.optJSONArray("Recoding");
            }
        }
        return arrayToReturn;
    }

    /**
     * 音声コントロールAPIの選択モード状態設定<p>
     */
    private void setAudioControl() {

        int nMuteVal = SecuritySettingsUtility.getInt(
        		mModelInterface.getAppContext().getContentResolver(), "camera_mute");
        // Audio mode 3 is used when camera_mute is 1 or the general settings view is showing.
        // Every other case uses mode 2.
        if (nMuteVal == 1
                || mViewManager.getView() == VIEW_KEY.SETTING_HDCAM_GENERAL) {
            // ミュート設定中、または一般設定画面表示中の場合
            mSecurityNetworkInterface.setAudioControl(3);
        } else {
            // 上記以外の場合
            mSecurityNetworkInterface.setAudioControl(2);
        }
    }

    /**************************************************************************
     * eventTimerCamera メソッド
     *
     * ==処理概要==<br>
     * HD-CAM関連のタイマイベント発生時の処理
     *
     * ==引数==<br>
     * @param eventKey : タイマキー
     *
     * ==戻り値==<br>
     * @return 遷移先
     **************************************************************************
     */
    @Override
    public SECURITY_STATE_KEY eventTimerCamera(final TIMER_TYPE eventKey) {

        SECURITY_STATE_KEY ret = SECURITY_STATE_KEY.NOT_CHANGE;

        // 接続中のHD-CAMがない場合は処理しない
        if (mSecurityModelInterface.getCurrentConnectedHdcamNumber() == -1) {
            return ret;
        }

        // Case labels are the values looked up in the switch table for the timer's ordinal, not
        // the ordinals themselves.
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifandroid$TIMER_TYPE()[eventKey.ordinal()]) {
        // These streaming and state timers run even while a cancel is busy. Only the recording
        // list and delete timers below are held back.
        case 40:
        case 63:
            if (SecurityNetworkInterface.getInstance().isPlaying()) {
                mViewManager.eventNotifyRelayTimers(TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER);
            }
            break;
        case 43:
            getCameraState();
            break;
        case 57:
            getStreamInfo();
            break;
        default:
            break;
        }

        // キャンセル処理のビジー中は以降の処理を行わない
        if (mExtDeviceNetworkInterface.isBusyCancelFlg()) {
            return ret;
        }

        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifandroid$TIMER_TYPE()[eventKey.ordinal()]) {
        case 44:
            getRecordingDateFolder(); // 日付フォルダ一覧の取得
            break;

        case 45:
            getResultRecordingDateFolder(); // 日付フォルダ一覧の取得結果取得
            break;

        case 46:
            doRemoveAllRecordingDateFolder(); // 日付フォルダの全削除
            break;

        case 47:
            doRemoveIndivRecordingDateFolder(); // 日付フォルダの削除
            break;

        case 48:
            getResultRemoveRecordingFolder(); // 日付フォルダの削除結果取得
            break;

        case 49:
            getRecordingList(); // 個別ファイル一覧の取得
            break;

        case 50:
            getResultRecordingList(); // 個別ファイル一覧の取得結果取得
            break;

        case 51:
            doRemoveAllRecordingList(); // 個別ファイルの全削除
            break;

        case 52:
            doRemoveIndivRecordingList(); // 個別ファイルの削除
            break;

        case 53:
            getResultRemoveRecordingList(); // 個別ファイルの削除結果取得
            break;

        default:
            break;
        }

        // The state never changes on a timer event.
        return ret;
    }

    /**
     * カメラ状態の取得要求を送信する
     */
    @Override
    protected void getCameraState() {
        // ファーム更新中は処理を実行しない
        if (mSecurityModelInterface.isHdcamFirmwareUpdating()) {
            HmdectLog.d("During the firmware update. Request Code:10307");
        } else {
            sendJsonRequest(10307, null);
        }
    }

    /**
     * ストリーミング情報の取得要求を送信する<p>
     */
    protected void getStreamInfo() {
        // ファーム更新中は処理を実行しない
        if (mSecurityModelInterface.isHdcamFirmwareUpdating()) {
            HmdectLog.d("During the firmware update. Request Code:10106");
        } else {
            sendJsonRequest(10106, null);
        }
    }

    /**
     * 録画日付フォルダ一覧の取得要求を送信する<p>
     */
    protected void getRecordingDateFolder() {
        sendJsonRequest(10109,
                        mRequestData.mRecordListDateGet);
    }

    /**
     * 録画日付フォルダ一覧の取得結果取得
     */
    protected void getResultRecordingDateFolder() {
        sendJsonRequest(10110, null);
    }

    /**
     * 録画日付フォルダの全削除
     */
    protected void doRemoveAllRecordingDateFolder() {
        // The delete-all flag must be set before the request is sent, because later handling of
        // the result reads it.
        mIsDeleteAll = true;
        sendJsonRequest(10112, null);
    }

    /**
     * 録画日付フォルダの削除
     * 録画一覧画面・録画再生画面からの処理時は全削除として扱う
     */
    protected void doRemoveIndivRecordingDateFolder() {
        // From the recording list or playback views, deleting a date folder counts as delete-all.
        // From any other view it is an individual delete.
        if ((mViewManager.getView() == VIEW_KEY.HDCAM_RECORDING_LIST)
                || (mViewManager.getView() == VIEW_KEY.HDCAM_REC_PLAY)) {
            mIsDeleteAll = true;
        } else {
            mIsDeleteAll = false;
        }
        sendJsonRequest(10113, mRequestData.mRecordListAtDateDel);
    }

    /**
     * 録画日付フォルダの削除結果取得
     */
    protected void getResultRemoveRecordingFolder() {
        sendJsonRequest(10114, null);
    }

    /**
     * 録画ファイル一覧の取得要求を送信する
     */
    protected void getRecordingList() {
        sendJsonRequest(10116, mRequestData.mRecordListGet);
    }

    /**
     * 録画ファイル一覧の取得結果取得
     */
    protected void getResultRecordingList() {
        sendJsonRequest(10117, null);
    }

    /**
     * 録画ファイルの全削除
     */
    protected void doRemoveAllRecordingList() {
        mIsDeleteAll = true;
        // This sends the same request code and data as the individual date-folder delete. Only the
        // delete-all flag differs.
        sendJsonRequest(10113, mRequestData.mRecordListAtDateDel);
    }

    /**
     * 録画ファイルの個別削除
     */
    protected void doRemoveIndivRecordingList() {
        mIsDeleteAll = false;
        sendJsonRequest(10120, mRequestData.mRecordFileDel);
    }

    /**
     * 録画ファイルの削除結果取得
     */
    protected void getResultRemoveRecordingList() {
        sendJsonRequest(10121, null);
    }

    /**
     * HD-CAM 再生コントロール
     */
    protected void doPlayBackControl() {
        sendJsonRequest(10104, mRequestData.mHdcamRecPlayCtrl);
    }

    /**
     * JSON形式電文送信処理
     * @param reqCode リクエストコード
     * @param reqData リクエストデータ
     */

    private void sendJsonRequest(final int reqCode, final JSONObject reqData) {
        // A send failure shows error dialog 32 and returns nothing. Callers cannot tell the
        // request was not sent.
        try {
            HmdectLog.d("[HD_CAMERA_LOG]SEND(json) " + "RequestCode:" + reqCode);
            mExtDeviceNetworkInterface.jsonRequestHDCamera(reqCode, reqData);
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            String msg = "HTTP Request Responce Error : reqCode = " + reqCode;
            mViewManager.showCommonErrDialog(32, msg);
        }
        return;
    }

    /**
     * Properties形式電文送信処理
     * @param reqCode リクエストコード
     * @param reqData リクエストデータ
     */
    private void sendPropertiesRequest(final int reqCode, final Properties reqData) {
        try {
            HmdectLog.d("[HD_CAMERA_LOG]SEND(Properties) " + "RequestCode:" + reqCode);
            mExtDeviceNetworkInterface.propertiesRequestHDCamera(reqCode, reqData);
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            String msg = "HTTP Request Responce Error : reqCode = " + reqCode;
            mViewManager.showCommonErrDialog(32, msg);
        }
        return;
    }

    /**************************************************************************
     * eventUiStartHome メソッド
     *
     * ==処理概要==<br>
     * ホームイベント処理
     *
     * ==引数==<br>
     *   - なし<br>
     *
     * ==戻り値==<br>
     * @return 次の状態(KEY)
     **************************************************************************
     */
    @Override
    public SECURITY_STATE_KEY eventUiStartHome() {

        // HD-CAMリクエスト用のデータを全てクリア
        CameraRequestData.getInstance().allDataClear();

        // HD-CAMレスポンス用のデータを全てクリア
        CameraResponseData.getInstance().allDataClear();

        // その他共通の後処理を行う
        return super.eventUiStartHome();
    }

    /**************************************************************************
     * eventTelephoneStateRinging メソッド
     *
     * ==処理概要==<br>
     * 着信イベント処理
     *
     * ==引数==<br>
     *   - なし<br>
     *
     * ==戻り値==<br>
     * @return 次の状態(KEY)
     **************************************************************************
     */
    @Override
    public SECURITY_STATE_KEY eventTelephoneStateRinging() {

        SECURITY_STATE_KEY ret = SECURITY_STATE_KEY.NOT_CHANGE;

        // This acts only while an HD-CAM is connected or connecting. Otherwise the state stays
        // NOT_CHANGE.
        if (mSecurityNetworkInterface.isHdcamConnected()
                || mSecurityNetworkInterface.isHdcamConnecting()) {
            // HD-CAM接続中・接続完了の場合

            // 映像を停止する
            mSecurityNetworkInterface.stopVideo();
            // Video is stopped locally before 10101 is sent to the camera.
            sendJsonRequest(10101, null);
            // ビデオリスト画面をクローズ
            if (mViewManager.isStartedStartActivity()) {
                mViewManager.finishListActivity();
                mViewManager.finishStartActivity();
            }

            // Follow-up cleanup depends on the foreground activity. The smart recording
            // configuration, recording list, playback and deregistration activities get none.
            Class<?> activity = mViewManager.getActivity();
            if (activity == HdcamActivity.class) {
                mSecurityNetworkInterface.executeHdcamDisconnect();
            } else if (activity == SmartRecordingConfigureTriggerActivity.class) {
                // スマートレコーディング設定中は追加処理しない。
            } else if (activity == HdcamRecordingDateListActivity.class) {
                sendJsonRequest(10124, null);
                //カメラ状態更新タイマの停止
                mModelInterface.stopTimer(TIMER_TYPE.CAMERA_STATE_UPDATE);
                // 保持している カメラ毎個別設定レスポンスデータをクリア
                mResponseData.setHdcamIndividualSettingResponseData(null);
            } else if( (activity == HdcamRecordingListActivity.class)
                    || (activity == HdcamRecordingPlayActivity.class)
                    || (activity == HdcamDeregistrationSelectActivity.class)) {
                // 録画一覧画面、録画再生画面、登録解除選択画面の場合は追加処理しない。
            } else {
                //カメラ状態更新タイマの停止
                mModelInterface.stopTimer(TIMER_TYPE.CAMERA_STATE_UPDATE);
                // 保持している カメラ毎個別設定レスポンスデータをクリア
                mResponseData.setHdcamIndividualSettingResponseData(null);
            }

            // カメラが1つも登録されていない場合は、画面をクローズする
            if (mModelInterface.getBaseInfoCount(true) == 0) {
                mViewManager.killHdcamActivity();
                ret = SECURITY_STATE_KEY.CAMERA_LIST;
            } else {
                ret = SECURITY_STATE_KEY.HOME;
            }

        }
        return ret;
    }

    /**************************************************************************
     * eventVpqRequestCallback メソッド
     *
     * ==処理概要==<br>
     * VPQ接続完了のコールバック時
     *
     * ==引数==<br>
     * @param reqResult : リクエスト結果
     *
     * ==戻り値==<br>
     * @return 遷移先
     **************************************************************************
     */
    @Override
    public SECURITY_STATE_KEY eventVpqRequestCallback(final int reqResult) {
        // reqResult is not checked. Live start or playback start is pressed whatever the VPQ
        // result was.
        if (mViewManager.getView() == VIEW_KEY.HD_CAMERA) {
            //HD-CAM画面表示中の場合はライブを開始する
            mViewManager.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
        } else {
            //それ以外の場合は録画再生を開始する
            mViewManager.softKeyPress(VIEW_ITEM.HDCAM_REC_PLAY_START);
        }

        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * ライブ視聴時間制限タイマーをキャンセルします
     */
    private void stopRelayTimer() {
        // Both the remaining-time timer and the first-call timer must be stopped. Stopping only
        // one leaves the other able to fire.
        mModelInterface.stopTimer(TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER);//残り時間タイマーを停止する
        mModelInterface.stopTimer(TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER_FIRST);//初回呼び出し用タイマーを停止する
    }

	/**
     * bitrate変更APIリクエストを送信する
     */
    private void sendBitrateRequestForRelayConnect() {
        // This defaults to inside-home, so if the check throws, no bitrate change is sent.
        boolean isInsideHome = true;
        try {
            isInsideHome = mSecurityNetworkInterface.isHdcamInsideHome();
        } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
            e.printStackTrace();
        }
		//ホーム外＆Vianaに接続されている＆relay接続中のみbitrateを変更を行う
        if (!isInsideHome
                && mSecurityNetworkInterface.getVianaConnected()
                && mSecurityNetworkInterface.isRelayConnectedForHdcam()) {
			//接続種別2の場合の処理(128kbpsに変更)
           if (mSecurityNetworkInterface.getConnectionType() == 2) {
			    int bitrate = 128;
				sendSetTemporaryMaxBitrateRequest(bitrate);
			//接続種別1の場合の処理(512kbpsに変更)
		   } else if(mSecurityNetworkInterface.getConnectionType() == 1) {
			    int bitrate = 512;
				sendSetTemporaryMaxBitrateRequest(bitrate);
           }
        }
	}

	/**
     * bitrate変更APIリクエストを送信する
     * @param bitrate 変更値
     */
    private void sendSetTemporaryMaxBitrateRequest(int bitrate) {
        HmdectLog.i("sendSetTemporaryMaxBitrateRequest bitrate:" + bitrate);
        try {
			// The body has the form {"maxBitrate": 128}.
			JSONObject data = new JSONObject();
            data.put("maxBitrate", bitrate);
            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(10128,
                    data);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
        }
    }
}
