/*
 * Edits the Amazon Alexa disarm setting: disarm number 2 for "disable", or 0 or 1 for "enable",
 * depending on whether a PIN is stored. onCreate wires clicks for the PIN field, both radio
 * buttons and the OK and cancel buttons, and takes the disarm data from the model singleton.
 * onResume and each radio click redraw the radios from that data's disarm number. OK builds the
 * request from the checked radio and the stored PIN. notifyHttpRequest then returns to the top
 * view key on success, and clears all stored Alexa data on most failures.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaDisarmData;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * アマゾンアレクサ解除方法設定画面
 */
public class SettingAmazonAlexaDisarmActivity extends BaseDeviceSettingActivity implements View.OnClickListener {

    private TextView mTextDisarmPinNumber;
    private TextView mTextDisarmPinNumberInput;
    private RadioButton mButtonDisable;
    private RadioButton mButtonEnable;
    private AmazonAlexaDisarmData mDisarmData;
    private AmazonAlexaModelInterface mAmazonAlexaModelInterface;

    /**
     * 起動時処理.
     *
     * @param savedInstanceState セーブ情報
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //-------------------------------------------------------
        // 初期処理
        //-------------------------------------------------------
        //--super.onCreate
        super.onCreate(savedInstanceState);

        //--アクションバーを設定
        setActionBarAmazonEchoDisarmOperation();

        //--レイアウト
        setContentView(R.layout.setting_amazon_alexa_disarm_activity);

        //-------------------------------------------------------
        // コンポーネント構築
        //-------------------------------------------------------
        //-- PIN番号
        mTextDisarmPinNumber = (TextView)findViewById(R.id.text_amazon_disarm_pin_number);

        //-- 入力欄
        mTextDisarmPinNumberInput = (TextView) findViewById(R.id.text_amazon_disarm_pin_number_input);
        // The PIN field is tapped like a button to request the PIN view key; it is disabled while
        // "disable" is checked.
        mTextDisarmPinNumberInput.setOnClickListener(this);

        //-- しない
        mButtonDisable = (RadioButton) findViewById(R.id.radio_amazon_disarm_disable);
        mButtonDisable.setOnClickListener(this);

        //-- する
        mButtonEnable = (RadioButton) findViewById(R.id.radio_amazon_disarm_enable);
        mButtonEnable.setOnClickListener(this);

        //--ボタン
        Button buttonCancel = (Button) findViewById(R.id.cancel);
        buttonCancel.setOnClickListener(this);

        Button buttonOk = (Button)findViewById(R.id.ok);
        buttonOk.setOnClickListener(this);
        // mDisarmData must be set before onResume, since refleshView reads it straight away.
        mAmazonAlexaModelInterface = AmazonAlexaModelInterface.getInstance();
        mDisarmData = mAmazonAlexaModelInterface.getDisarmData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refleshView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refleshView(){
        super.refleshView();
        // Only disarm number 2 maps to "disable"; 0, 1 or any other value shows "enable" with the
        // stored PIN.
        if(mDisarmData.getDisarmNo() == 2) {
            checkedRadioButton(R.id.radio_amazon_disarm_disable);
        } else {
            checkedRadioButton(R.id.radio_amazon_disarm_enable);
        }
    }

    /**
     * クリック時処理
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.text_amazon_disarm_pin_number_input:
                // PIN番号
                vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_DISARM_PIN);
                break;
            case R.id.radio_amazon_disarm_disable:
                // しない
                mDisarmData.setDisarmNo(2);
                refleshView();
                break;
            // Choosing "enable" records 0 here; sendRequest decides between 0 and 1 from the
            // stored PIN.
            case R.id.radio_amazon_disarm_enable:
                // する
                mDisarmData.setDisarmNo(0);
                refleshView();
                break;
            // Cancel sends nothing, but earlier radio clicks have already changed mDisarmData's
            // disarm number.
            case R.id.cancel:
                vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_TOP);
                break;
            case R.id.ok:
                // 設定
                sendRequest();
                break;
        }
    }

    @Override
    public void notifyHttpRequest(int reqCode, int reqResult, JSONObject jsonResult, VIEW_ITEM target) {
        super.notifyHttpRequest(reqCode, reqResult, jsonResult, target);

        // Only an HTTP 200 with a body is checked further; anything else clears all stored Alexa
        // data and shows the common error with the status code.
        if (reqResult == 200 && jsonResult != null) {

            try {
                // If "result" is missing or not an int, the JSONException is only logged and
                // handling goes on to the request-code switch as on success.
                int resResult = jsonResult.getInt("result");
                // The unregistered-account code gets its own dialog and leaves stored data alone;
                // every other non-success code clears all Alexa data before the common error
                // dialog.
                if(resResult == SecurityJsonInterface.ERR_AMAZON_ALEXA_NO_ACCOUNT_REG){
                    showAccountLoadErrorDialog();
                    return;
                }
                if (resResult != SecurityJsonInterface.SUCCESS) {
                    HmdectLog.e("JSON RESULT:" + resResult);
                    mAmazonAlexaModelInterface.delAmazonAlexaAllData();
                    vm.showCommonErrDialog(1, null);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (reqCode) {
                case SecurityJsonInterface.AMAZON_ALEXA_SET_DISARM:
                    vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_TOP);
                    break;
                default:
                    break;
            }
        } else {
            // HTTP通信エラー
            mAmazonAlexaModelInterface.delAmazonAlexaAllData();
            vm.showCommonErrDialog(1, "HTTP Status Error:" + reqResult);
        }
    }

    /**
     * ラジオボタンにチェックを入れます.
     *
     * @param id  チェック対象となるid
     */
    private void checkedRadioButton(int id) {
        // Both are cleared first so that, for either known id, exactly one ends up checked; any
        // other id leaves both unchecked.
        mButtonEnable.setChecked(false);
        mButtonDisable.setChecked(false);

        switch (id) {
            case R.id.radio_amazon_disarm_disable:
                mButtonDisable.setChecked(true);
                // With "disable" checked, the PIN label and field are greyed out and cannot be
                // tapped.
                mTextDisarmPinNumber.setEnabled(false);
                mTextDisarmPinNumberInput.setEnabled(false);
                break;
            case R.id.radio_amazon_disarm_enable:
                mButtonEnable.setChecked(true);
                mTextDisarmPinNumber.setEnabled(true);
                mTextDisarmPinNumberInput.setEnabled(true);
                mTextDisarmPinNumberInput.setText(mDisarmData.getPinNumber());
                break;
        }
    }

    /**
     * リクエストを送信します.
     *
     */
    protected void sendRequest() {
        JSONObject jsonRequest = new JSONObject();
        try {
            // The request follows the radio state, not mDisarmData's number: "disable" sends
            // disarmNo 2; "enable" sends 0 when the stored PIN is empty, or 1 plus pinNumber when
            // it is not. The PIN must be non-null, since isEmpty is called on it.
            if (mButtonDisable.isChecked()) {
                // しない
                jsonRequest.put("disarmNo", 2);
            } else {
                String pinNumber = mDisarmData.getPinNumber();
                if(pinNumber.isEmpty()) {
                    // PIN番号なし
                    jsonRequest.put("disarmNo", 0);
                } else {
                    jsonRequest.put("disarmNo", 1);
                    jsonRequest.put("pinNumber", mDisarmData.getPinNumber());
                }
            }
            // notifyHttpRequest acts on a reply with this request code by requesting the top view
            // key; a JSONException from put is only logged and nothing is sent.
            sendHttpRequest(SecurityJsonInterface.AMAZON_ALEXA_SET_DISARM, jsonRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showAccountLoadErrorDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.echo_error))
                .setMessage(getString(R.string.echo_account_invalid))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_TOP);
                    }
                }).create();
        // Outside taps do not close the dialog, so OK is the way back to the top view key; the
        // back key can still cancel it, because the dialog stays cancelable by default.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
