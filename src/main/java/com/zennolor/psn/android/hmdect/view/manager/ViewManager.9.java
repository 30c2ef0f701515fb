package com.zennolor.psn.android.hmdect.view.manager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityBaseController;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.HubListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.SensorAlertActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BaseCameraActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectStartActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingDateListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.sensor.SensorPSTNLogActivity;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Routes screen changes, dialogs and refreshes to the current activity, and remembers which
 * dialogs should be visible so that the review methods can show them again.
 */
public class ViewManager {

    /** VIEW_KEYの序数からswitch用の値への変換テーブル */
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;

    /**
     * Every UI request is sent to this activity. When it is null, most calls only update the flags
     * below and show nothing.
     */
    private BaseActivity currentActivity = null;

    /** 共通イベントリスナーのリスト */
    private List<UIEventListener> mListeners = new ArrayList<UIEventListener>();

    /** 通信中プログレスダイアログ表示か否か */
    private boolean m_isProgressDialog = false;

    /** ファームウェア自動更新進捗状況プログレスダイアログ表示か否か */
    private boolean m_isFirmwareUpdatingProgressDialog = false;

    /** ファームウェア手動更新用ファイル送信進捗状況プログレスダイアログ表示か否か */
    private boolean m_isFirmwareSendingProgressDialog = false;

    /** ファームウェア自動更新確認ダイアログ表示か否か */
    private boolean m_isFirmwareUpdateDialog = false;

    /** ファームウェア更新ビジータグダイアログ表示か否か */
    private boolean m_isFirmwareUpdateBusyDialog = false;

    /** SDカード未挿入ダイアログ表示か否か */
    private boolean m_isNoSdCardDialog = false;

    /** メモリ空き容量不足ダイアログ表示か否か */
    private boolean m_isMemoryFullDialog = false;

    /**
     * A Handler created with no arguments binds to the looper of the thread that constructed this
     * manager, and every posted UI call below runs on that thread.
     */
    Handler mHandler = new Handler();

    /** 録画中画面管理リスト */
    private List<Activity> mListRecordActivity = new ArrayList<>();

    private void viewSensorCallingLogActivity () {
        final BaseActivity activity = currentActivity;
        if (null != activity){
            // ダイアログ削除
            activity.removeDialog();
            // 次画面へ切り替え
            Intent intent = new Intent(activity.getApplicationContext(), SensorPSTNLogActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
            // SensorPSTNLogActivity in the task, so that instance is brought to the front.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // finish()フラグセット
            activity.setIsDestroy(true);
            activity.setIsHmdectDestroy(true);
            activity.startActivity(intent);
        }
    }

    private void viewSensorAlertActivity () {
        final BaseActivity activity = currentActivity;
        if (null != activity){
            // ダイアログ削除
            activity.removeDialog();
            // 次画面へ切り替え
            Intent intent = new Intent(activity.getApplicationContext(), SensorAlertActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // finish()フラグセット
            activity.setIsDestroy(true);
            activity.setIsHmdectDestroy(true);
            activity.startActivity(intent);
        }
    }


    private void viewActivity (final Class<?> cls) {
        final BaseActivity activity = currentActivity;
        if (null != activity){
            // ダイアログ削除
            activity.removeDialog();
            Intent intent = new Intent(activity.getApplicationContext(), cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Unlike the sensor transitions, this does not set the finish flag and only marks the
            // move as an HMDECT transition.
            activity.setIsDestroy(false);
            // HMDECT間遷移の場合
            activity.setIsHmdectDestroy(true);
            activity.startActivity(intent);
        }
    }

    private void viewSelectHubActivity (VIEW_KEY oldKey) {
        final BaseActivity activity = currentActivity;

        if (null != activity){
            // ダイアログ削除
            activity.removeDialog();
            Intent intent = new Intent(activity.getApplicationContext(), HubListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The extra is true only when the previous screen maps to StartActivity.
            intent.putExtra(
                    "prompt_description",
                    convKEYtoClass(oldKey) == StartActivity.class);
            activity.setIsDestroy(false);
            // startActivity
            activity.setIsHmdectDestroy(true);
            activity.startActivity(intent);
        }
    }

    /**
     * 登録解除時の端末一覧画面へ変移する。
     */
    private void viewDeregistrationHubListActivity() {
        final BaseActivity activity = currentActivity;

        if (null != activity){
            // ダイアログ削除
            activity.removeDialog();
            Intent intent = new Intent(activity.getApplicationContext(), HubListActivity.class);
            // A launch_mode of 1 separates the deregistration list from the ordinary hub
            // selection, which puts no launch_mode extra.
            intent.putExtra("launch_mode", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.setIsDestroy(false);
            // startActivity
            activity.setIsHmdectDestroy(true);
            activity.startActivity(intent);
        }
    }

    private void viewStartSelectCameraActivity () {
        final BaseActivity activity = currentActivity;
        if (null != activity){
            // Any screen other than CameraSelectStartActivity is finished before the restart.
            if(!activity.getClass().equals(CameraSelectStartActivity.class)) {
                // 次画面へ切り替え
                activity.finish();
            }
            else {
                // 切り替え先画面が自身である場合、終了せずに戻る。ただし共通エラー表示時は継続
                if (!isCommonErrorDialogStack()) {
                    return;
                }
            }
            // ダイアログ削除
            activity.removeDialog();
            Intent intent = new Intent(activity.getApplicationContext(), CameraSelectStartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Unlike the other transitions, this one marks the activity for destruction and does
            // not set the HMDECT transition flag, so closeProgressDialogForAllStop can still close
            // the progress dialog.
            activity.setIsDestroy(true);
            activity.setIsHmdectDestroy(false);
            activity.startActivity(intent);
        }
    }

    public void removeDialog () {
        final BaseActivity activity = currentActivity;
        if (null != activity){
            // Activityダイアログ削除
            activity.removeDialog();
            // Only non-camera screens get their progress dialog closed along with the other
            // dialogs.
            if (!(activity instanceof BaseCameraActivity)) {
                // ProgressDialogも閉じる
                // (BaseCameraActivityの場合は、一部のダイアログのみ表示状態を保って残す必要があるため閉じない)
                closeProgressDialog();
            }
        }
    }

    /**
     * カメラ用ダイアログの表示
     * @param id
     */
    public void showDialogCameraActivity(final int id) {
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            if (!(activity instanceof BaseCameraActivity)) {
                // 表示不可能時
                HmdectLog.e("showDialogCameraActivity Current activity is not instance of BaseCameraActivity!");
            }
            else {
                final BaseCameraActivity baseCameraActivity = (BaseCameraActivity)activity;
                // The worker thread only posts to mHandler, so the dialog is shown on the looper
                // thread that created this manager. The activity is captured before posting, so a
                // later change of currentActivity does not redirect the call.
                new Thread (new Runnable () {
                    public void run () {
                        mHandler.post (new Runnable () {
                            public void run () {
                                baseCameraActivity.showDialogFragment(id);
                            }}
                        );
                    }
                }).start ();
            }
        }
    }

    /**
     * 現在の画面のステータスを再描画する。一時的に変更された値のみを表示するメソッドであり、現在の画面状態によって処理を分けるわけではない。
     */
    public void refleshViewTemp() {
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.refleshViewTemp();
                        }}
                    );
                }
            }).start ();
        }
    }

    /**
     * カメラ動作状況を更新する
     */
    public void refleshViewCameraState() {
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.refleshViewCameraState();
                        }}
                    );
                }
            }).start ();
        }
    }

    /**
     * TagIdでダイアログを取得する(FragmentManagerを経由してFragmentDialogを取得)
     */
    public CameraDialog getCameraDialog(int id) {
        final Activity activity = currentActivity;
        if (null == activity) {
            return null;
        }
        else {
            // The fragment tag is "dialog" followed by the id, so id 3 gives "dialog3". This
            // returns null when there is no activity or no fragment has that tag, and the cast
            // throws if the tagged fragment is not a CameraDialog.
            String dialogTagId = "dialog" + id;
            CameraDialog fragmentDialog = (CameraDialog) activity.getFragmentManager().findFragmentByTag(dialogTagId);
            if (fragmentDialog == null) {
                // ダイアログがnullの場合
                return null;
            }
            else {
                return fragmentDialog;
            }
        }
    }

    /**
     * 同じ画面の場合はHDCAM録画日付一覧のみ再描画し、異なる画面の場合は現在の画面にfinish要求を設定して画面遷移する。
     * @param key
     */
    public void setViewAfterFinish(VIEW_KEY key){
        // When the key is unchanged, only HdcamRecordingDateListActivity is refreshed and every
        // other screen is left as it is.
        if (getView() == key ) {
            // 同じView名の場合
            if (currentActivity instanceof HdcamRecordingDateListActivity) {
                //HDCAM録画日付一覧の場合のみ画面を更新する。
                currentActivity.refleshView();
            }
        }
        else {
            // 異なるView名の場合
            setFinishOnPause(true);
            setView(key);
        }
    }

	/**
	 * 現在のカメラ画面に、onPause時にfinishしてActivityを削除するかのフラグを設定する。
	 * @param flg
	 */
    public void setFinishOnPause(boolean flg) {
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            // The cast throws ClassCastException when the current activity is not a
            // BaseCameraActivity.
            BaseCameraActivity baseCameraActivity = (BaseCameraActivity) activity;
            baseCameraActivity.setFinishOnPause(flg);
        }
    }

    /**
     * 録画中画面管理リスト取得
     * @return
     */
    public List<Activity> getListRecordActivity() {
        // This returns the live list itself, so changes made by callers are seen here.
        return mListRecordActivity;
    }

    public void toastBottomVideoView(final int resId) {
        if (null != currentActivity) {
            // As in setFinishOnPause, the current activity must be a BaseCameraActivity or this
            // cast throws.
            final BaseCameraActivity baseCameraActivity = (BaseCameraActivity)currentActivity;
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            // Unlike the other posted calls, the string is resolved through
                            // currentActivity when the runnable runs, not through the activity
                            // captured at call time.
                            baseCameraActivity.toastBottomVideoView(currentActivity.getString(resId));
                        }}
                    );
                }
            }).start ();
        }
    }

    public void refleshView(){
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.refleshView();
                        }}
                    );
                }
            }).start ();
        }
    }

    public void eventReqVianaConnectCallback(final int result, final int errFactor) {
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.eventReqVianaConnectCallback(result, errFactor);
                        }}
                    );
                }
            }).start ();
        }
    }

    public void eventNotifyVianaDisconnect(final int errFactor){
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.eventNotifyVianaDisconnect(errFactor);
                        }}
                    );
                }
            }).start ();
        }
    }

    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, final VIEW_ITEM viewItem) {
        final BaseActivity activity = currentActivity;
        if(null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
                        }}
                    );
                }
            }).start ();
        }
    }

    /* Webサーバアクセス結果通知 */
    public void notifyWebAPICallback(final WebAPIData data) {
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            // This call posts straight to mHandler without the intermediate thread used by the
            // other notifications.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.notifyWebAPICallback(data);
                }
            });
        }
    }

    private void uiEventSend(VIEW_ITEM item) {
        // Listeners must not add or remove entries from mListeners during this loop, because
        // ArrayList iteration would throw ConcurrentModificationException.
        for(UIEventListener listener : mListeners) {
            listener.uiEventSend(item);
        }
    }

    public void httpEventSend(VIEW_ITEM item) {
        for(UIEventListener listener : mListeners) {
            listener.httpEventSend(item);
        }
    }

    /*
	=====================
	ProgressDialog管理
	=====================
	 */

    public void showProgressDialog () {
        SecurityModelInterface sec = SecurityModelInterface.getInstance ();
        // The generic progress dialog is suppressed while firmware is updating. The overload with
        // arguments does not make this check.
        if(sec.isFirmwareUpdating()) {
            // ファームウェア更新中
            return;
        }
        showProgressDialog(-1, -1);
    }

    public void showProgressDialogForViana() {
        // The -2 title argument sets this call apart from the plain -1, -1 dialog, and the redraw
        // flag is set right after it.
        showProgressDialog(-2, -1);
        setVianaConnectDialogRedraw(true);
    }

    public void showDeregistrationProgressDialogViaViana() {
        showProgressDialog(-3, -1);
    }


    public void showProgressDialog (final int titleResourceId, final int msgResID) {
        HmdectLog.trace("show Progress");
        // The flag is set even when there is no current activity, so reviewProgressDialog can show
        // the dialog again on the next activity.
        m_isProgressDialog = true;
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.showProgressDialog(titleResourceId, msgResID);
                        }}
                    );
                }
            }).start ();
        }
    }

    public void reviewProgressDialog() {
        // This re-shows the dialog through the no-argument overload, so it uses -1, -1 and is
        // skipped while a firmware update is running.
        if(m_isProgressDialog) {
            showProgressDialog();
        }
    }

    public void closeProgressDialog () {
        HmdectLog.trace("close Progress");
        m_isProgressDialog = false;
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.closeProgressDialog();
                        }}
                    );
                }
            }).start ();
        }
    }

    /**
     * 現在の画面がHMDECT間遷移で破棄中でなく、HMDECTの状態がINITIALでない場合(または現在の画面がない場合)にプログレスを閉じる。
     */
    public void closeProgressDialogForAllStop() {
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            // HMDECT間遷移で破棄中の場合は閉じない
            if (activity.isHmdectDestory()) {
                return;
            }

            // HMDECT に接続中か判定
            SecurityControlManager securityManager = SecurityControlManager.getInstance();
            SecurityBaseController sbc = securityManager.getSecurityCurrentState();
            // sbc is dereferenced directly, so the security manager must always return a non-null
            // current state.
            if (SECURITY_STATE_KEY.INITIAL == sbc.getState()) { // HMDECTに未接続時
                return;
            }
        }
        // This is also reached when there is no current activity, which clears m_isProgressDialog.
        closeProgressDialog();
    }

	/*
	=================
	プログレスバー管理
	=================
	 */

    public void setProgressBar(boolean bDisp) {

        final BaseActivity activity = currentActivity;
        // Unlike the dialog methods, this runs directly on the calling thread instead of posting
        // through mHandler.
        if (null != activity) {
            if(bDisp) {
                activity.setProgressBar();
            } else {
                activity.cancelProgressBar();
            }
        }
    }

	/*
	=====================================
	ファームウェア更新中プログレス管理
	=====================================
	 */

    public void showFirmwareUpdatingProgressDialog (final BaseActivity.UpdatingDialogType dialogType) {
        // Closing all three firmware dialogs first keeps at most one firmware dialog flag set at a
        // time.
        closeFirmwareUpdateBusyDialog();
        closeFirmwareUpdateDialog();
        closeFirmwareUpdatingProgressDialog();

        // Any dialog type other than SENDING is recorded as the updating progress.
        if(dialogType == BaseActivity.UpdatingDialogType.SENDING) {
            m_isFirmwareSendingProgressDialog = true;
        } else {
            m_isFirmwareUpdatingProgressDialog = true;
        }
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.showFirmwareUpdatingProgressDialog(dialogType);
                        }}
                    );
                }
            }).start ();
        }
    }

    public void reviewFirmwareUpdatingProgressDialog() {
        // Showing SENDING first clears both flags and sets only the sending flag, so the UPDATING
        // check that follows is then false and at most one dialog is re-shown.
        if(m_isFirmwareSendingProgressDialog) {
            showFirmwareUpdatingProgressDialog(BaseActivity.UpdatingDialogType.SENDING);
        }
        if(m_isFirmwareUpdatingProgressDialog) {
            showFirmwareUpdatingProgressDialog(BaseActivity.UpdatingDialogType.UPDATING);
        }
    }

    /**
     * Returns true only when a sending or updating flag was set and there is a current activity.
     * Both flags are cleared in every case, including when false is returned.
     */
    public boolean closeFirmwareUpdatingProgressDialog () {
        boolean result = false;
        if (m_isFirmwareSendingProgressDialog) {
            result = true;
        }
        if (m_isFirmwareUpdatingProgressDialog) {
            result = true;
        }
        m_isFirmwareSendingProgressDialog = false;
        m_isFirmwareUpdatingProgressDialog = false;
        final BaseActivity activity = currentActivity;
        if (null == activity) {
            return false;
        } else {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.closeFirmwareUpdatingProgressDialog();
                        }}
                    );
                }
            }).start ();
            return result;
        }
    }

	/*
	=========================================
	ファームウェア自動更新確認ダイアログ管理
	=========================================
	 */
    public void startFirmwareUpdateConfirmation() {
        // getExternalFilesDir returns null when external storage is unavailable. In that case no
        // confirmation dialog is shown and m_isFirmwareUpdateDialog stays unchanged.
        boolean isExternal = MyApplication.getInstance().getExternalFilesDir (null) != null;

        if (isExternal) {
            // 外部ストレージへ書き込み可能の場合
            showFirmwareUpdateDialog();
        }
    }

    public void showFirmwareUpdateDialog () {
        m_isFirmwareUpdateDialog = true;

        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.showFirmwareUpdateDialog();
                        }}
                    );
                }
            }).start ();
        }
    }

    public void reviewFirmwareUpdateDialog() {
        if(m_isFirmwareUpdateDialog) {
            showFirmwareUpdateDialog();
        }
    }

    /**
     * Returns true only when the confirmation flag was set and there is a current activity. The
     * flag is cleared either way.
     */
    public boolean closeFirmwareUpdateDialog () {
        boolean result = false;
        if (m_isFirmwareUpdateDialog) {
            result = true;
        }
        m_isFirmwareUpdateDialog = false;

        final BaseActivity activity = currentActivity;
        if (null == activity) {
            return false;
        } else {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.closeFirmwareUpdateDialog();
                        }}
                    );
                }
            }).start ();
            return result;
        }
    }

	/*
	===================================
	ファームウェアビジータグダイアログ管理
	===================================
	 */

    public void showFirmwareUpdateBusyDialog () {
        // 進捗状況プログレスダイアログと確認ダイアログは閉じる
        closeFirmwareUpdateBusyDialog();
        closeFirmwareUpdateDialog();
        closeFirmwareUpdatingProgressDialog();

        m_isFirmwareUpdateBusyDialog = true;
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.showFirmwareUpdateBusyDialog();
                        }}
                    );
                }
            }).start ();
        }
    }

    public void reviewFirmwareUpdateBusyDialog() {
        if(m_isFirmwareUpdateBusyDialog) {
            showFirmwareUpdateBusyDialog();
        }
    }

    /**
     * Returns true only when the busy flag was set and there is a current activity. The flag is
     * cleared either way.
     */
    public boolean closeFirmwareUpdateBusyDialog () {
        boolean result = false;
        if (m_isFirmwareUpdateBusyDialog) {
            result = true;
        }
        m_isFirmwareUpdateBusyDialog = false;
        final BaseActivity activity = currentActivity;
        if (null == activity) {
            return false;
        } else {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.closeFirmwareUpdateBusyDialog();
                        }}
                    );
                }
            }).start ();
            return result;
        }
    }


	/*
	=====================
	出力先選択ダイアログ管理
	=====================
	 */

    public void closeChoiceOutputDeviceDialog () {
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.removeDialogChoiceOutputDevice();
                        }}
                    );
                }
            }).start ();
        }
    }

	/*
	=====================
	SDカードエラーダイアログ管理
	=====================
	 */

    public void showNoSdCardDialog() {
        m_isNoSdCardDialog = true;
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.showNoSdCardDialog();
                        }}
                    );
                }
            }).start ();
        }
    }

    public void showMemoryFullDialog() {
        m_isMemoryFullDialog = true;
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            new Thread (new Runnable () {
                public void run () {
                    mHandler.post (new Runnable () {
                        public void run () {
                            activity.showMemoryFullDialog();
                        }}
                    );
                }
            }).start ();
        }
    }

    /**
     * ログイン前のエラーダイアログを表示するメソッド
     */
    public void showInitializeNotFoundAPDialog(VIEW_KEY view){

        ModelInterface modelIf = ModelInterface.getInstance();
        Context context = modelIf.getAppContext();

        String bodyA = context.getString(R.string.first_setting_not_found);
        String bodyB = context.getString(R.string.first_setting_confirm);
        String bodyC = context.getString(R.string.connect_not_found);


        // In HDCAM initial setup, the HDCAM texts replace bodyA and bodyC, and bodyB is left out.
        if (SecurityModelInterface.getInstance().isHdcamInitial ()) {
            bodyA = context.getString(R.string.hdcam_first_setting_not_found);
            bodyC = context.getString(R.string.hdcam_connect_not_found);
        }
        StringBuilder buf = new StringBuilder();
        buf.append(bodyA);
        buf.append("\n\n");
        if (!SecurityModelInterface.getInstance().isHdcamInitial ()) {
            buf.append(bodyB);
            buf.append("\n");
        }
        buf.append(bodyC);
        String dialodText = buf.toString();
        showAldert(new DialogParameter(R.string.warning, dialodText, view));
    }

    /**
     * ログイン前のエラーダイアログを表示するメソッド
     */
    public void showInitializeSoftAPErrDialog(VIEW_KEY view){

        if (SecurityModelInterface.getInstance().isHdcamInitial()) {
            showAldert(new DialogParameter(R.string.warning, R.string.hdcam_connect_found_units, view));
        }
        else {
            showAldert(new DialogParameter(R.string.warning, R.string.connect_found_units, view));
        }
    }
        /**
         * ログイン前のエラーダイアログを表示するメソッド
         */
    public void showInitializeWifiErrDialog(VIEW_KEY view){
        if (SecurityModelInterface.getInstance().isHdcamInitial()) {
            showAldert(new DialogParameter(R.string.warning, R.string.hdcam_connect_associate_err, view));
        }
        else {
            showAldert(new DialogParameter(R.string.warning, R.string.connect_associate_err, view));
        }
    }

    /**
     * ApInfo送信エラーのエラーダイアログを表示するメソッド
     */
    public void showInitializeTimeoutNotifyApInfoDialog(VIEW_KEY view) {
        if (SecurityModelInterface.getInstance().isHdcamInitial()) {
            showAldert(new DialogParameter(R.string.warning, R.string.hdcam_connect_associate_err, view));
        }
        else {
            showAldert(new DialogParameter(R.string.warning, R.string.connect_associate_err, view));
        }
    }

    /**
     * アウトオブレンジ状態で接続ボタンを押した際のエラーダイアログを表示するメソッド
     */
    public void showInitializeOutOfRangeErrDialog(){


        ModelInterface modelIf = ModelInterface.getInstance();
        Context context = modelIf.getAppContext();

        String bodyA = context.getString(R.string.first_setting_setup_failed);
        String bodyB = context.getString(R.string.first_setting_confirm);
        String bodyC = context.getString(R.string.connect_err);

        if(SecurityModelInterface.getInstance().isHdcamInitial()) {
            bodyC = context.getString(R.string.hdcam_connect_err);
        }
        else if ((SecurityModelInterface.getInstance().getSelectedCountryRegionListNumber() == 46) || (SecurityModelInterface.getInstance().getBaseEnableFunctions(8)))
        {
            bodyC = context.getString(R.string.l_connect_not_found);
        }

        // bodyB is always included here, unlike showInitializeNotFoundAPDialog, giving bodyA, a
        // blank line, bodyB, a newline, then bodyC.
        String dialodText = bodyA + "\n\n" + bodyB + "\n" + bodyC;

        // HDCAM系画面の場合はHDCAM検索画面、それ以外はBase検索画面へ戻す
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[getView().ordinal()]) {
            case 251:
            case 252:
            case 253:
            case 254:
            case 255:
            case 256:
            case 257:
            case 258:
            case 259:
            case 260:
            case 261:
            case 262:
            case 263:
            case 264:
            case 265:
            case 266:
            case 267:
                showAldert(new DialogParameter(R.string.warning, dialodText, VIEW_KEY.HDCAM_SEARCH_FIRST));
                break;
            default:
                showAldert(new DialogParameter(R.string.warning, dialodText, VIEW_KEY.BASE_SEARCH_FIRST));
                break;
        }

    }

    public void showErrNetworkAccessDialog(int errFactor) {
        // ネットワークアクセスエラー発生時の処理
        if (SecurityNetworkInterface.getInstance().isVianaCancel()) {
            // Viana::requestConnect()の<Cancel>処理時は<ネットワークエラー>ダイアログを表示したくないので何も表示しない。
            SecurityModelInterface.getInstance().disconnectVianaForErrDlg();
        }
        else {
            // 本来の<ネットワークエラー>ダイアログを表示
            AbstractMap.SimpleImmutableEntry<Integer, String> entry = getDialogIdFromFactor(errFactor);
            showCommonErrDialog(entry.getKey(), entry.getValue());
        }
    }
}
