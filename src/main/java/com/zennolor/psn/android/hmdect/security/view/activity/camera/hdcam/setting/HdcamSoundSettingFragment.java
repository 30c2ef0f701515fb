/*
 * Shows and changes the camera's sound detection on/off state and its sensitivity (1 low, 2
 * normal, 3 high). Each user change sends a "Function" settings write containing one key and shows
 * a progress dialog. notifyWebAPICallback answers the write reply with a read of all settings, and
 * on that reply redraws from the cached function settings through refleshViewReal. mOffToON
 * carries an off-to-on switch tap through to the next redraw that sees the feature enabled, which
 * shows an explanation dialog once. The radio listener is detached during redraws so that
 * programmatic checks do not send requests.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class HdcamSoundSettingFragment extends BaseHdcamFragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

    private ImageView mSoundOnSwitch ;
    private TextView mCheckSoundTxt ;
    private RadioGroup mSoundRadioGp ;
    private RadioButton mHighRaido ;
    private RadioButton mNormalRaido ;
    private RadioButton mLowRaido ;
    /**
     * True from an off-to-on switch tap until a redraw finds detection enabled and shows the
     * explanation dialog.
     */
    private boolean mOffToON ;
    /**
     * Set only by showSoundSettingDialog; the dialog click handler reads its id, so it holds the
     * last explanation dialog shown.
     */
    private CameraDialog mCameraDialog;

    /* ラジオボタン　メニュー番号 */
    private static final int MENU_ITEM_LOW = 1;      // 低いメニュー番号
    /**
     * These values are sent as "soundDetSensesitivity" and match the cases handled in
     * refleshViewReal.
     */
    private static final int MENU_ITEM_NORMAL = 2;   // 普通メニュー番号
    private static final int MENU_ITEM_HIGH = 3;     // 高いメニュー番号

    public HdcamSoundSettingFragment() {
    }

    public static HdcamSoundSettingFragment newInstance() {
        return new HdcamSoundSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hdcam_setting_sound, container, false);

        mSoundOnSwitch = (ImageView)view.findViewById(R.id.switch_sound_on);
        mCheckSoundTxt = (TextView)view.findViewById(R.id.hdcam_sound_check_sound_text);
        mSoundRadioGp = (RadioGroup)view.findViewById(R.id.hdcam_sound_radioGroup);
        mHighRaido = (RadioButton)view.findViewById(R.id.hdcam_sound_high_radio);
        mNormalRaido = (RadioButton)view.findViewById(R.id.hdcam_sound_normal_radio);
        mLowRaido = (RadioButton)view.findViewById(R.id.hdcam_sound_low_radio);

        mSoundOnSwitch.setOnClickListener(this);
        mSoundRadioGp.setOnCheckedChangeListener(this);
        // Cleared here so that the first draw of a new view never shows the explanation dialog.
        mOffToON = false;
        // ビューを更新する
        refleshViewReal();

        mHdcamSettingActivity.setActionBarSound();
        return view;
    }

    @Override
    public void onClick(View view) {
        if(isClickEvent() == false){
            // タップイベントが短すぎる時に何もせずに戻る
            return;
        }
        switch (view.getId()) {

            case R.id.switch_sound_on:     // 音検知のON/OFFスイッチ
                JSONObject obj = mCameraResponseData.getHdcamSettingFunction();
                try {
                    // getBoolean throws if the key is missing or not a boolean, which leads to the
                    // JSONException branch and an error dialog.
                    boolean keyBoardLock = obj.getBoolean("isSoundDetEnable");
                    // Sends the inverse of the cached state. For example, cached false sends true
                    // and sets mOffToON, so the redraw after the read-back shows the dialog.
                    if (!keyBoardLock) {
                        keyBoardLock = true;
                        mOffToON = true;
                    } else {
                        keyBoardLock = false;
                    }
                    JSONObject functionObj = new JSONObject();
                    functionObj.put("isSoundDetEnable", keyBoardLock);
                    HmdectLog.d("Set isSoundDetEnable = " + keyBoardLock);
                    JSONObject setting = new JSONObject();
                    setting.put("Function", functionObj);
                    ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS, setting);
                    // The dialog is shown only after the request was handed off without an
                    // exception, so the catch blocks never need to dismiss it.
                    showProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // アプリ内部エラー
                    mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Request error. : JSONException. ");
                    return;
                } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException eNS) {
                    eNS.printStackTrace();
                    // アプリ内部エラー
                    mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP Request error. : ExtDeviceNetworkException. ");
                    return;
                }
        }
    }

    public void refleshViewReal() {
        // Any redraw closes a pending progress dialog. This includes the first draw from
        // onCreateView, where none is open.
        dismissProgressDialog();
        // 変更リスナーを一時的にNULLモード
        mSoundRadioGp.setOnCheckedChangeListener(null);
        try {
            JSONObject obj = mCameraResponseData.getHdcamSettingFunction();
            boolean keyBoardLock = obj.getBoolean("isSoundDetEnable");
            if (!keyBoardLock) {
                mSoundOnSwitch.setImageResource(R.drawable.hdcam_bt_off);
                mCheckSoundTxt.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
                mHighRaido.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
                mNormalRaido.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
                mLowRaido.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
                mCheckSoundTxt.setEnabled(false);
                mHighRaido.setEnabled(false);
                mNormalRaido.setEnabled(false);
                mLowRaido.setEnabled(false);
                // The sensitivity block below still runs when detection is off. If the value is 1
                // to 3, it checks the matching, now disabled, button, so this cleared state lasts
                // only for other values.
                mSoundRadioGp.clearCheck();

            } else {
                mSoundOnSwitch.setImageResource(R.drawable.hdcam_bt_on);
                mCheckSoundTxt.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
                mHighRaido.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
                mNormalRaido.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
                mLowRaido.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
                mCheckSoundTxt.setEnabled(true);
                mHighRaido.setEnabled(true);
                mNormalRaido.setEnabled(true);
                mLowRaido.setEnabled(true);

                // The dialog appears only once the camera reports detection enabled. If the write
                // did not take effect, the flag stays set until a later redraw sees it enabled.
                if ( mOffToON ) {
                    //ONにした場合、オプション解説：ダイアログを出すする
                    showSoundSettingDialog();
                    mOffToON = false;
                }

            }
            // Values other than 1 to 3 leave the group's selection unchanged. A missing key throws
            // and skips to the catch.
            int sound = obj.getInt("soundDetSensesitivity");
            switch (sound) {
                case 1:
                    // 低い
                    mSoundRadioGp.check(R.id.hdcam_sound_low_radio);
                    break;
                case 2:
                    // 普通
                    mSoundRadioGp.check(R.id.hdcam_sound_normal_radio);
                    break;
                case 3:
                    // 高い
                    mSoundRadioGp.check(R.id.hdcam_sound_high_radio);
                    break;
            }
        } catch (JSONException e) {
            // A parse failure skips the rest of the redraw, but the listener is still restored
            // below because that call sits after the catch.
            e.printStackTrace();
        }
        //再度リスナーセット
        mSoundRadioGp.setOnCheckedChangeListener(this);
    }

    /*
     * 戻るボタン押下時
     */
    @Override
    public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
        // Back leads to the sensor settings screen without sending anything.
        return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SENSOR_SETTING;
    }

    /*
     * @see android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android.widget.RadioGroup, int)
     * @param group チェックされたラジオボタンのグループ
     * @param checkedId チェックされたラジオボタンのID
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        JSONObject setting;
        // If checkedId matches none of the three buttons, for example -1 after the group is
        // cleared, the normal value 2 is sent.
        int setSoundDetSensitivity = 2;  // 送信パラメータ
        // RadioButton設定
        switch (checkedId) {
            case R.id.hdcam_sound_high_radio:
                setSoundDetSensitivity = MENU_ITEM_HIGH;
                break;
            case R.id.hdcam_sound_normal_radio:
                setSoundDetSensitivity = MENU_ITEM_NORMAL;
                break;
            case R.id.hdcam_sound_low_radio:
                setSoundDetSensitivity = MENU_ITEM_LOW;
                break;
        }

        try {
            // JSONデータのlistをセットする。
            HmdectLog.d("Set SoundDetSensitivity = " + setSoundDetSensitivity);
            JSONObject functionObj = new JSONObject();
            setting = new JSONObject();
            // Only the sensitivity key is sent under "Function"; the on/off state is not part of
            // this write.
            functionObj.put("soundDetSensesitivity", setSoundDetSensitivity);

            setting.put("Function", functionObj);

            // JSONデータのlistをHDCAMに送信する。
            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS, setting);
            showProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            // アプリ内部エラー
            mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Request error. : JSONException. ");
            return;
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException eNS) {
            eNS.printStackTrace();
            // アプリ内部エラー
            mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP Request error. : ExtDeviceNetworkException. ");
            return;

        }
    }

    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        try{
            // The reply's "result" field is not examined here. Any reply to the write triggers the
            // read-back, and any reply to the read triggers a redraw.
            switch (data.getId()) {
                // WEBAPI実行完了
                case ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS:
                    // カメラ機能設定更新の返信を受信
                    ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS, null);
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS:
                    // カメラ機能設定変更のステータスリクエストの返信を受信
                    //ビューを更新し
                    refleshViewReal();
                    // ダイアログを消す
                    dismissProgressDialog();
                    break;
            }
        }catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
            // アプリ内部エラー
            mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP Request error. : ExtDeviceNetworkException. data.getId() = " + data.getId());
            return;
        }
    }

    /**
     * カメラ音のON時、オプション解説ダイアログを出す
     */
    private void showSoundSettingDialog(){

        // ダイアログのインスタンスを確保する。
        mCameraDialog = CameraDialog.newInstance();
        mCameraDialog.setDialogId(CameraDialog.HDCAM_SOUND_SETTING_DIALOG);
        // The explanation dialog is shown with an empty tag.
        mCameraDialog.show(getFragmentManager(), "");
    }
    /**
     * カメラダイアログボタン押下
     *
     * @param dialog インターフェースのダイアログインスタンス
     * @param whichButton 押下したボタン識別値
     */
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The progress dialog is dismissed only when the last dialog shown here was the sound
        // explanation dialog; every click is then passed on to the base class handler.
        if( mCameraDialog.getDialogId() == CameraDialog.HDCAM_SOUND_SETTING_DIALOG ){
            dismissProgressDialog();
        }
        super.onClick(dialog, whichButton);
    }

}
