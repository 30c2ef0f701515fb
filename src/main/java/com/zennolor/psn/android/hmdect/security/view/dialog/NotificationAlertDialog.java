/*
 * Shows one alert dialog for a camera notification: sound, temperature or cold. The host calls
 * isShowDialog first; it reads the camera notification data from the shared
 * SecurityModelInterface, stores it, and decides whether the alert may appear. setDialogId then
 * maps that stored data to a dialog id, and onCreateDialog builds the title, message or
 * temperature layout for that id. Once the dialog is shown, showDialogAfter marks the camera alert
 * as displayed, starts the alarm tone and a close timer for temperature and sound alerts, and
 * saves the check flag. onDismiss stops the tone and the timer.
 */
package com.zennolor.psn.android.hmdect.security.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.RING_PATTERN;
import com.zennolor.psn.android.hmdect.model.TONE_TYPE;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityBaseController;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BaseCameraActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.json.JSONException;

/**
 * 通知アラートダイアログ
 *
 * notification alert dialog
 */
public class NotificationAlertDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /** dialog id 該当画面表示時 , dialog id at the time of the relevant screen display*/
    public static final int TEMP_ALERT          = 1;

    /** dialog id 該当画面表示時 , dialog id at the time of the relevant screen display*/
    public static final int SOUND_ALERT          = 2;

    /** dialog id 該当画面表示時 , dialog id at the time of the relevant screen display*/
    public static final int COLD_ALERT          = 3;

    /** View管理 */
    private ViewManager mViewManager = ViewManager.getInstance();

    /** インスタンス取得 */
    private ModelInterface  mModelInterface = ModelInterface.getInstance();

    /** インスタンス取得 */
    private SecurityModelInterface mSecurityModelInterface = SecurityModelInterface.getInstance();

    /** インスタンス取得 */
    private SecurityControlManager  mSecurityControlManager = SecurityControlManager.getInstance();

    /** アラート通知データ */
    private DeviceActionInfoData mNotifyData;

    /** アラートダイアログ ID */
    private int mDialogId;

    /** 室温 */
    private int mTemperature;

    /** 警告の上限温度 */
    private int mTempU;

    /** 警告の下限温度 */
    private int mTempL;

    /** ダイアログ */
    private Dialog mDialog = null;

    /** 通知タイマー */
    private CountDownTimer mTimer = null;

    /** 温度単位 */
    private String mCharUnit;

    /**
     * インスタンス作成（インスタンス作成の一元管理）
     *
     *  Instance creation , instance creation
     *
     * @return A NotificationAlertDialog object
     */
    public static NotificationAlertDialog newInstance() {
        // The arguments bundle stays empty; the dialog id and the notification data live only in
        // fields, so they are set by method calls after creation.
        NotificationAlertDialog alertDialogFragment = new NotificationAlertDialog();
        Bundle b = new Bundle();
        alertDialogFragment.setArguments(b);
        return alertDialogFragment;
    }

    /**
     * ダイアログIDの設定
     *
     *  Setting dialog ID
     */
    public void setDialogId() {

        // mNotifyData is assigned only in isShowDialog, so that must run first; otherwise
        // mDialogId keeps its old value (0 on a new instance), which matches no case in
        // onCreateDialog.
        if(mNotifyData != null){
            // 通知データの状態 (4:音, 5:温度, 6:寒さ) , notification state (4: sound, 5: temperature, 6: cold)
            switch(mNotifyData.getState()){
                case 4:
                    mDialogId = SOUND_ALERT;
                    break;
                // Only state 5 copies the current, upper and lower temperatures; for states 4 and
                // 6 those fields keep whatever they held before.
                case 5:
                    mDialogId = TEMP_ALERT;
                    mTemperature = mNotifyData.getTemperature();
                    mTempU = mNotifyData.getTempUpper();
                    mTempL = mNotifyData.getTempLower();
                    break;
                case 6:
                    mDialogId = COLD_ALERT;
                    break;
                // Any other state leaves mDialogId unchanged.
                default:
                    break;
            }
        }
    }

    public int getDialogId() {
        return mDialogId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String title = "";
        String message = "";
        View layout = null;

        switch(mDialogId){
            case COLD_ALERT:
                title = getString(R.string.cold_alert);
                message = getString(R.string.cold_alert_message);
                break;
            case SOUND_ALERT:
                title = getString(R.string.sound_detection_alert);
                message = getString(R.string.sound_detection_alert_message);
                break;
            case TEMP_ALERT:


                // Reads the unit setting with an empty default. A stored "C" is replaced by the
                // temp_f string when the forwarding place equals the USA area code, and by temp_c
                // otherwise; any other stored value is used as the suffix as it stands.
                mCharUnit = SecuritySettingsUtility.getString(getActivity().getContentResolver(),
                                                                 "\uff54emperature_unit", "");
                if(mCharUnit.equals("C")){

                    if(mSecurityModelInterface.getForwardingPlace() == AREA_CODE.USA.getCode() ){
                        mCharUnit = getString(R.string.temp_f);
                    }else {
                        mCharUnit = getString(R.string.temp_c);
                    }
                }

                title = getString(R.string.temperature_alert);

                // getTemperature calls equals on mCharUnit, which starts as null, so these calls
                // must stay after the unit lookup above.
                String temperature = getTemperature(mTemperature);
                String tempU = getTemperature(mTempU);
                String tempL = getTemperature(mTempL);

                //警告ダイアログレイアウトを取得
                layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_temperature_alert, null);
                TextView tempDisp = (TextView)layout.findViewById(R.id.temperature);
                tempDisp.setText(temperature);
                TextView tempUpperDisp = (TextView)layout.findViewById(R.id.tempUpper);
                tempUpperDisp.setText(tempU);
                TextView tempLowerDisp = (TextView)layout.findViewById(R.id.tempLower);
                tempLowerDisp.setText(tempL);
                break;
            default:
                break;
        }

        // Only the temperature case inflates a layout; the other cases show their text through
        // setMessage, so a dialog never gets both.
        if(layout != null){
            builder.setView(layout);
        }else{
            builder.setMessage(message);
        }

        builder.setTitle(title);
        builder.setPositiveButton(getString(R.string.ok), this);
        mDialog = builder.create();

        if (mDialog != null) {
            // Post-show work runs from the show callback rather than at build time, so the
            // displayed flag and the tone start only once the dialog is actually on screen.
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {

                    showDialogAfter();
                }
            });

            mDialog.setCanceledOnTouchOutside(false);
        }

        return mDialog;
    }

    /**
     * Returns false when a camera alert is already displayed, when there is no camera notification
     * data, or when its key is not "camera". As a side effect it stores mNotifyData for
     * setDialogId. Only in the OUTDOOR_BABY_CAMERA state are the device and view checks applied;
     * any other state shows the alert.
     */
    public boolean isShowDialog()
    {
        boolean isShow = false;

        //警告アラートが表示済の場合は表示しない
        if( mSecurityModelInterface.isDispCameraAlert() ){
            return isShow;
        }

    //  ベビーモニター画面 , the baby monitor screen
    //    室温、音量の警告が再生中のカメラと同じカメラから発した時
    //    when the temperature or sound alert comes from the camera being played

    //  屋外子機監視カメラ画面 , outdoor child device monitoring camera screen
    //    再生中の子機と同じ子機の警告が発信された時
    //    when the alert comes from the device being played

        //カメラの警告データを取得
        mNotifyData = mSecurityModelInterface.getNotifyDataCamera();
        if(mNotifyData == null){ return isShow; }
        if (!mNotifyData.getKey().equals("camera")) { return isShow; }
        //現在のViewがベビーモニター/屋外監視カメラのいずれであるか、のステートを取得
        SecurityBaseController securityCurrent = mSecurityControlManager.getSecurityCurrentState();
        if(securityCurrent.getState() == SECURITY_STATE_KEY.OUTDOOR_BABY_CAMERA) {
            try {
                // ステートを通知データと比較 (4:音, 5:温度, 6:寒さ)
                CameraRequestData mRequestData = CameraRequestData.getInstance();
                // Because && binds tighter than ||, there are three separate rejections: a
                // different device number; the outdoor camera view with a state other than 6; or
                // the baby monitor view with a state other than 4 or 5. For example, the baby
                // monitor view, the same device and state 6 match the third clause, so the alert
                // is not shown.
                if( (mNotifyData.getDeviceNo() != mRequestData.mSelectCamera.getInt("deviceNo")) ||
                    (mViewManager.getView() == VIEW_KEY.OUTDOOR_CAMERA) && (mNotifyData.getState() != 6) ||
                    (mViewManager.getView() == VIEW_KEY.BABY_MONITOR) && (mNotifyData.getState() != 4 && mNotifyData.getState() != 5)
                  ){
                    return isShow;
                }

            } catch (JSONException e) {
                // If the selected camera has no readable "deviceNo", the alert is not shown.
                e.printStackTrace();
                return isShow;
            }
        }
        isShow = true;

        return isShow;
    }

    /**
     * ダイアログ表示後処理
     *
     *  Dialog post-display processing
     */
    public void showDialogAfter() {

        //表示済にする
        mSecurityModelInterface.setIsDispCameraAlert(true);

        // A cold alert plays no tone and starts no timer; it only sets the displayed flag and
        // saves the check flag.
        if(mDialogId == TEMP_ALERT || mDialogId == SOUND_ALERT){
            //通知音す開始
            mModelInterface.playTone(TONE_TYPE.INDOOR_CAMERA_ALARM, null, RING_PATTERN.NORMAL);

            //通知音を3分たったら自動的にアラートダイアログを閉じる
            mTimer = new CountDownTimer(180000, 100000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    mViewManager.closeNotificationAlertDialog();
                }
            };
            // タイマースタート
            mTimer.start();
        }
        //アラートチェックフラグを保存
        SecurityNotification.getInstance().saveCheckFlag( mViewManager.getContext(),  mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
                                                          "camera" );
    }

    @Override
    public void onDismiss(DialogInterface dialog){

        //デバッグログ出力
        HmdectLog.d("[" + "CAMERA_LOG" + "] " + "[" + this.getClass().getSimpleName() + "]" + " DialogId:"+ mDialogId);
        // The tone is stopped for every dialog id, including a cold alert that never started one.
        super.onDismiss(dialog);

        //通知音を停止
        mModelInterface.stopTone();

        //タイマーを停止
        if( mTimer != null){
            mTimer.cancel();
            // The field is cleared so that a later dismiss skips the cancel.
            mTimer = null;
        }
    }

    /**
     * ＯＫボタン処理
     *
     *  OK button processing
     */
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

        //ProgressDialogを非表示
        ViewManager.getInstance().closeProgressDialog();
        // AlertDialog dismisses itself after a button press, so this handler only closes the
        // progress dialog and clears the non-operation timeout flag; onDismiss then stops the tone
        // and the timer.
        SecurityModelInterface.getInstance().setIsNonOperationTimeOut(false);
    }

    /* ############# utility ############# */
    /*
     * 温度文字列を返す
     */
    public String getTemperature(int temperature){
        // A unit of "C" is first swapped for the temp_f string. If the unit then equals the temp_c
        // string, the value goes through fixFloat2Float, is rounded with Math.round and gets the
        // unit appended. Any other unit sends the value through convCtoF before the unit is
        // appended.
        String temperatureText;
        if (mCharUnit.equals("C")) {
            mCharUnit = getString(R.string.temp_f);
        }
        String temp = String.valueOf(temperature);
        if (mCharUnit.equals(getString(R.string.temp_c))) {
            int tempVal = Integer.parseInt(temp);
            float tempFloat = BaseCameraActivity.fixFloat2Float(tempVal);
            temperatureText = String.valueOf(Math.round(tempFloat)) + mCharUnit;
        } else {
            int cTemp = BaseCameraActivity.convCtoF(Integer.parseInt(temp));
            temperatureText = String.valueOf(cTemp) + mCharUnit;
        }
        return temperatureText;
    }
}
