/*
 * Collects a login password, checks it against the connected base unit over HTTP, and on success
 * turns automatic login on. OK stays disabled until the text is 8 to 16 characters long. Pressing
 * OK stores the request data in the security model, keeps the entered password and starts the
 * request. The asynchronous result comes back through notifyHttpRequest and is handled on the UI
 * handler. Only a successful result writes the password and the auto-login flag to the base-info
 * store for the connected base number.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * 自動ログイン画面
 */
public class SettingAutoLoginPasswordActivity extends BaseDeviceSettingActivity
            implements View.OnClickListener {

    /**
     * Input type read from the field before any change. Both visibility modes are built from it,
     * so toggling never accumulates flags.
     */
    private int mDefaultIType;
    private EditText mPassword = null;
    private Button mCancel = null;
    private CheckBox mPasswordcheckbox = null;
    private Button mOK = null;
    /**
     * Password last sent by makeRequestData. It is written to the store only after the server
     * reports success.
     */
    private String mNewPassword = "";

    /**
     * パスワード誤りダイアログ判別フラグ
     */
    private static final int DIALOG_KIND_INCORRECT_PASSWPRD = 1;
    /**
     * Value written to the "auto_login" key to mean on. The automatic-login screen treats 1 as on
     * and 0 as off.
     */
    static final private int AUTO_LOGIN_ON = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarSetupBase();
        setActionBarTitle(R.string.login);
        setContentView(R.layout.setting_aut_login_password_activity);
        // パスワード
        mPassword = (EditText) findViewById(R.id.password);
        mPassword.addTextChangedListener(mTextWatcherListener);
        // OKボタン
        mOK = (Button) findViewById(R.id.ok);
        // キャンセルボタン
        mCancel = (Button) findViewById(R.id.cancel);
        // 表示チェックボタン
        mPasswordcheckbox = (CheckBox) findViewById(R.id.passwordcheckbox);
        // The box starts checked and the input type below starts visible, so the password is shown
        // by default.
        mPasswordcheckbox.setChecked(true);

        // ボタンリスナー登録
        mOK.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mPasswordcheckbox.setOnClickListener(this);

        // OK starts disabled because the field starts empty. onDecideInput enables it once the
        // length is valid.
        mOK.setEnabled(false);

        //インプットタイプを設定
        mDefaultIType = mPassword.getInputType();
        mPassword.setInputType(mDefaultIType | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel:
            vm.setView(VIEW_KEY.SETTING_AUTOMATIC_LOGIN);
            break;
        case R.id.ok:
            // パスワードをチェック
            makeRequestData(mPassword.getText().toString());
            vm.showProgressDialog();
            vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
            break;
        case R.id.passwordcheckbox:
            if (mPasswordcheckbox.isChecked()) {
                // 文字の表示/非表示の処理
                mPassword.setInputType(mDefaultIType | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                // Unchecked hides the characters. Either way, the variation is combined with the
                // saved default type.
                mPassword.setInputType(mDefaultIType | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Puts the cursor back at the end of the text after the input type changes.
            mPassword.setSelection(mPassword.getText().length());
            break;
        default:
            break;
        }
    }

    /**
     * リクエストデータ作成
     * @param sendpass パスワード
     */
    private void makeRequestData(String sendpass) {
        // If put throws, the exception is printed and an empty object is still sent. mNewPassword
        // still records the password.
        JSONObject sendData = new JSONObject();
        try {
            sendData.put("loginPassword", sendpass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSecurityModelInterface.setSettingRequestData(sendData);
        mNewPassword = sendpass;
    }
    // HTTPリクエスト結果通知
    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult,
            final JSONObject jObj, VIEW_ITEM viewItem) {
        // The progress dialog is closed here, but the result is handled on the UI handler because
        // the callback thread may differ.
        vm.closeProgressDialog();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refleshViewReal(reqResult,jObj);
            }
        });
    }

    /**
     * If jObj is null, resResult stays ERR_DATA, so an HTTP 200 with no body shows the
     * incorrect-password dialog. If "result" is missing, the method returns without any dialog. A
     * non-200 status does nothing after the progress dialog closes.
     */
    private void refleshViewReal(int reqResult, JSONObject mJsonSettingData) {

        int resResult = SecurityJsonInterface.ERR_DATA;
        //Jsonから取得
        if(mJsonSettingData != null){
            try {
                resResult = mJsonSettingData.getInt("result");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }

        HmdectLog.d("httpStatus:" + reqResult);
        HmdectLog.d("resResult:" + resResult);

        if( reqResult == HttpURLConnection.HTTP_OK ) {
            if(resResult == SecurityJsonInterface.SUCCESS) {
                // 取得したパスワードをDBへ登録
                SecurityBaseInfoUtility.setString(this.getContentResolver(),
                        mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "login_password", mNewPassword);
                // 自動ログインをONに設定
                SecurityBaseInfoUtility.setInt(this.getContentResolver(),
                        mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "auto_login", AUTO_LOGIN_ON);
                // BACK returns to the previous screen, where the automatic-login screen re-reads
                // the flag in onResume.
                vm.softKeyPress(VIEW_ITEM.BACK);
            } else {
                showCustomDialog(new ViewManager.DialogParameter(
                        DIALOG_KIND_INCORRECT_PASSWPRD,
                        R.string.warning,
                        R.string.setting_auto_login_erro_messeage,
                        new ViewManager.DialogBtnParameter(R.string.ok)));
            }
        }
    }

    /**
     * カスタムAlertDialog 押下時、カスタムAlertDialogが持つ
     * {@code DialogBtnParameter} を元に処理を実行する
     *
     * @param dialog
     *            Callback on click of custom AlertDialog
     * @param which
     *            Callback on click of custom AlertDialog
     * @param kind
     *            ダイアログ種別
     * @param Btn
     *            Callback on click of custom AlertDialog
     */
    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which,
            final int kind, final ViewManager.DialogBtnParameter Btn) {

        // Dismissing the incorrect-password dialog leaves this screen as well, instead of allowing
        // another attempt.
        switch ( kind ) {
        case DIALOG_KIND_INCORRECT_PASSWPRD:
            vm.softKeyPress(VIEW_ITEM.BACK);
            break;
        default:
            break;
        }
    }

    /**
     * カスタムAlertDialog 押下時のBACKキー処理追加
     *
     * @param dialog
     *            Callback on click of custom AlertDialog
     *            {@code DialogBtnParameter} information
     * @param keyCode
     *            Callback on click of custom AlertDialog
     *            {@code DialogBtnParameter} information
     * @param event
     *            Callback on click of custom AlertDialog
     *            {@code DialogBtnParameter} information
     */
    @Override
    protected boolean onCustomDialogBackKey(DialogInterface dialog,
            int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
            keyCode == KeyEvent.KEYCODE_BACK) {
                vm.softKeyPress(VIEW_ITEM.BACK);
        }
        // Returning false lets the dialog's normal back handling continue after the BACK key
        // press.
        return false;
    }

    @Override
    protected void onDecideInput(Editable s) {
        if (s != null) {
            // Both bounds are inclusive. For example, 7 characters disables OK, 8 or 16 enable it,
            // and 17 disables it. A null value also disables it.
            if (s.length() >= 8 && s.length() <= 16) {
                mOK.setEnabled(true);
                return;
            }
        }
        mOK.setEnabled(false);
        return;
    }
}
