/*
 * Abstract base screen for the security activities. It drops clicks that come too close together,
 * restarts the model's non-operation timer on user input (at most once every 5 seconds across all
 * instances), and keeps a shortcut popup menu that an AsyncMenu task shows or rebuilds shortly
 * after focus or configuration changes. It also asks before a VIANA remote connection or login and
 * runs the HD camera connection flow. The camera results come from web API replies, login
 * callbacks, UPnP search results and the login screen's activity result. All of them end in
 * notifyHdcamConnect, which resets connection state on errors and picks the error dialog.
 */
package com.zennolor.psn.android.hmdect.security.view.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.database.DisplayNodesUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.ExtDeviceInfoData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectStartActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamLoginActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting.HdcamSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.thermostat.ThermostatRegistMsgActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.oauth.ThermostatOAuthActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAutoLoginPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCameraLoginPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingChangeArmPinActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingContractNumberActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceNameActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingEnterActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingLoginPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSensorAlertEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitCheckPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.WifiPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.WifiSettingStaticInfoActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceGreetingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneAreaCodeActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneCallBlockEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneHubPinActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneNumberEditActivity;
import com.zennolor.psn.android.hmdect.security.view.dialog.ShortcutMenuPopupWindow;
import com.zennolor.psn.android.hmdect.security.view.dialog.ShortcutMenuPopupWindowListener;
import com.zennolor.psn.android.hmdect.view.activity.ACTIVITY_REQUEST_CODE;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;
import com.zennolor.psn.android.hmdect.view.activity.PhoneActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses inherit vm, mSecurityModelInterface, mSecurityNetworkInterface and the other model
 * handles from BaseActivity. They act as the ShortcutMenuPopupWindow listener so that popup
 * touches and interaction reach this activity.
 */
public abstract class SecurityBaseActivity extends
        BaseActivity implements
        ShortcutMenuPopupWindowListener {
    /** クリック間の間隔(ミリ秒) */
    public static final long CLICK_DELAY = 1000L;
    /** 連続クリック時の処理取りやめ */
    protected long mOldClickTime;

    /** HD CAMERA Setting Result Code */
    public static final int SECURITY_RESULT_FAILED = 1;
    public static final int SECURITY_RESULT_OK = -1;
    public static final int SECURITY_RESULT_CANCELED = 0;

    /**
     * VIANA接続確認ダイアログ
     */
    protected AlertDialog mConfirmVianaDialog;

    /** USER_INTERACTION_DELAY */
    private static final long USER_INTERACTION_DELAY = 5000L;
    /** 操作時間 */
    private static long mUserInteractionTime = 0;

    /**
     * Wait in milliseconds before AsyncMenu shows or rebuilds the menu, giving the window time to
     * settle after a focus or configuration change.
     */
    private static final int SHOW_SHORTCUTMENU_DELAY = 100;
    /** ショートカットメニュー */
    private ShortcutMenuPopupWindow mShortcutMenu = null;
    /** ショートカットメニュー位置 */
    private int mPosition = 0;
    /**
     * Holds at most one pending show or refresh task. Each scheduler cancels the previous task
     * before storing a new one, so only the newest request reaches onPostExecute.
     */
    AsyncTask<Integer, Integer, Integer> mAsyncMenu = null;

    /** ログイン画面からの戻り有無 */
    private boolean mIsActivityResult;
    /** ログイン画面からの戻り結果 */
    private HDCAM_NOTIFY_CODE mActivityResult;

    /** UPnP再探索 */
    private boolean mIsUpnpSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the activity so the BaseActivity teardown treats it as destroyable, which is the
        // same flag showArmSettingTutorial re-asserts before it starts the tutorial.
        setIsHmdectDestroy(true);
        mOldClickTime = 0;
    }

    /**
     * Rebuilds the shortcut menu if its setting changed and clears the click throttle, so the
     * first tap after returning is never swallowed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        createShortcutMenu();

        mOldClickTime = 0;

        // onActivityResult only records the login screen's outcome. It is replayed here, once the
        // activity is in the foreground again and dialogs can be shown, and the flag is cleared
        // first so a second resume does not repeat it.
        if (mIsActivityResult) {
            mIsActivityResult = false;
            showProgressDialog(-1, -1);
            notifyHdcamConnect(mActivityResult);
        }

    }

    /**
     * Each focus change, gained or lost, cancels any pending menu task and schedules a plain show
     * after 100 ms. This is how a menu created in createShortcutMenu first appears.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (mAsyncMenu != null) {
            mAsyncMenu.cancel(true);
            mAsyncMenu = null;
        }

        mAsyncMenu = new AsyncMenu(SHOW_SHORTCUTMENU_DELAY, false);
        mAsyncMenu.execute();
    }

    /**
     * On rotation or a similar change, the task is scheduled with refresh set, so
     * refreshShortcutMenu discards the popup and builds one for the new window size instead of
     * reusing it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mAsyncMenu != null) {
            mAsyncMenu.cancel(true);
            mAsyncMenu = null;
        }

        mAsyncMenu = new AsyncMenu(SHOW_SHORTCUTMENU_DELAY, true);
        mAsyncMenu.execute();
    }

    @Override
    protected void onDestroy() {
        // The pending task is cancelled before the popup is dismissed, so onPostExecute cannot
        // show a menu for a destroyed window.
        super.onDestroy();
        HmdectLog.d("onDestroy");

        if (mAsyncMenu != null) {
            mAsyncMenu.cancel(true);
            mAsyncMenu = null;
        }

        if (mShortcutMenu != null) {
            mShortcutMenu.dismiss();
            mShortcutMenu = null;
        }
    }

    /**
     * クリックを全画面共通でチェックする処理です.
     * 
     * @return 処理実行有無
     */
    protected boolean isClickEvent() {
        // Example: with mOldClickTime 0 a click at time t passes and stores t. A click at t+400
        // gives 400 < 1000 and is rejected without updating the stored time, so a click at t+1000
        // passes again. Math.abs also blocks clicks when the clock moves back by less than the
        // delay.
        boolean res = true;
        long now = System.currentTimeMillis();
        long sa = Math.abs(now - mOldClickTime);
        if (sa < getClickDelay()) {
            res = false;
        } else {
            mOldClickTime = now;
        }
        return res;
    }

    /**
     * クリック間の間隔（ミリ秒）
     * 
     * @return デフォルトは1000L
     */
    protected long getClickDelay() {
        // Subclasses may override this to widen or narrow the throttle window used by
        // isClickEvent.
        return CLICK_DELAY;
    }

    /**
     * 無操作タイマースタートを行う<br>
     */
    private void startNonOperationTimer() {
        // mUserInteractionTime is static, so all security screens share one throttle. Example:
        // interaction at 0 ms restarts the timer, interaction at 3000 ms is ignored, and
        // interaction at 5000 ms restarts it again.
        long now = System.currentTimeMillis();
        long sa = now - mUserInteractionTime;
        if (sa >= USER_INTERACTION_DELAY) {
            mUserInteractionTime = now;
            mSecurityModelInterface.startNonOperationTimer();
        }
    }

    @Override
    public void onShortcutMenuUserInteraction() {
        // Touches inside the popup do not reach onUserInteraction, so the menu reports them here
        // to keep the non-operation timer alive.
        startNonOperationTimer();
    }

    @Override
    public void onShortcutMenuTouch(MotionEvent ev) {
        // Forwards the popup's touch to this window's normal dispatch, so subclass touch handling
        // and onUserInteraction also see it.
        dispatchTouchEvent(ev);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // Any interaction with the activity closes an open shortcut menu; close is used rather
        // than dismiss, so the popup object is kept for reuse.
        if (mShortcutMenu != null) {
            mShortcutMenu.close();
        }

        startNonOperationTimer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
        // Both menu entries open a URL taken from string resources in the browser, and any other
        // item is left to BaseActivity.
        case R.id.users_guide:
            // ブラウザ起動
            startBrowser(getString(R.string.users_guide_address));
            break;
        case R.id.customer_support:
            // ブラウザ起動
            startBrowser(getString(R.string.message_operating_instructions_url));
            break;
        default:
            ret = super.onOptionsItemSelected(item);
            break;
        }
        return ret;
    }

    /**
     * These three BaseActivity hooks are left empty, so security screens set up no dialogs, toasts
     * or instances through them.
     */
    @Override
    public void setDialog() {
    }

    @Override
    public void setToast() {
    }

    @Override
    public void setIns() {
    }

    /**
     * HOME状態ならHOME画面へ遷移
     * 
     * @return true=遷移
     */
    protected boolean adjustStateMismatchForHome() {
        // When the control manager reports the HOME state but the view manager shows another
        // screen, the view is switched to START_HOME and this activity finishes. The
        // firmware-update start view is exempt so an update screen is not closed. Callers should
        // stop their own work when this returns true.
        boolean ret = false;

        if (mSecurityControlManager.getSecurityCurrentState().getState() == SECURITY_STATE_KEY.HOME) {
            if ((vm.getView() != VIEW_KEY.START_HOME) &&
                    (vm.getView() != VIEW_KEY.SETTING_FIRMWARE_STARTING_UPDATE)) {
                HmdectLog.w("state HOME !!!");

                // HOME状態なのでHOMEへ遷移
                vm.setView(VIEW_KEY.START_HOME);

                finish();
                ret = true;
            }
        }

        return ret;
    }

    @Override
    public void showConfirmVianaDialog() {
        // The no-argument form from BaseActivity shows the plain connect confirmation: not a
        // deregistration, and with no extra listener.
        showConfirmVianaDialog(false, null);
    }

    /**
     * Vianaに接続して良いかを確認するダイアログを表示する.
     * 
     * @see com.zennolor.psn.android.hmdect.view.activity.BaseActivity#showConfirmVianaDialog()
     * @param deregistration
     *            ベースユニット登録解除かどうか
     * @param cancelListener
     *            ボタン押下時の処理
     */
    protected void showConfirmVianaDialog(final boolean deregistration,
            final DialogInterface.OnClickListener cancelListener) {
        // mConfirmVianaDialog is cleared only in closeConfirmVianaDialog, so a second call while
        // the dialog is open does nothing and no duplicate dialog is stacked.
        super.showConfirmVianaDialog();
        if (mConfirmVianaDialog == null) {
            // The pending target view and notification flags are read and then cleared in the
            // model. The OK path puts them back for a normal connect, so a cancel leaves nothing
            // queued to run after login.
            final int nextViewID = mSecurityModelInterface.getNextViewItemAfterLogin();
            mSecurityModelInterface.setNextViewItemAfterLogin(0);
            final boolean bFromNotify = mSecurityModelInterface.isFromNotify();
            final boolean bNotifyScreenOffDuring = mSecurityModelInterface
                    .isNotifyScreenOffDuring();

            // ダイアログのLayoutを取得
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(
                    R.layout.dialog_confirm_viana,
                    (ViewGroup) findViewById(R.id.alertdialog_layout));

            // チェックボックスの選択肢を保持する値の読込
            final CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkbox);
            // The stored setting 0 means "ask every time" and leaves the box unchecked; any other
            // stored value shows it checked.
            boolean bCheck = true;
            if (SecuritySettingsUtility.getInt(getContentResolver(),
                    "confirm_viana_connect", 0) ==
                    Integer.valueOf("0").intValue()) {
                bCheck = false;
            }
            checkBox.setChecked(bCheck);

            // AlertDialog作成
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SecurityBaseActivity.this);
            alertDialogBuilder.setTitle(R.string.title_note);
            alertDialogBuilder.setView(layout);
            // OKボタン設定
            alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    vm.closeConfirmVianaDialog();

                    vm.showProgressDialogForViana();

                    // ダイアログを表示しない設定を保存
                    int value;
                    // Storing 1 suppresses future prompts, because executeVianaLogin and
                    // showHdcamConfirmVianaConnectDIalog show this dialog only while the setting
                    // equals 0.
                    if (checkBox.isChecked()) {
                        value = 1;
                    } else {
                        value = Integer.parseInt("0");
                    }
                    SecuritySettingsUtility.setInt(getContentResolver(),
                            "confirm_viana_connect",
                            value);

                    // Deregistration does not restore the saved view. It sets the next item to -5
                    // and switches the view key to hub deregistration unless a hub-list
                    // deregistration is already running, then connects.
                    if (deregistration) {
                        vm.showDeregistrationProgressDialogViaViana();
                        mSecurityModelInterface
                                .setNextViewItemAfterLogin(-5);
                        if (!mSecurityModelInterface.isHubListDeregistering()) {
                            vm.setViewKey(VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB);
                        }
                        vm.softKeyPress(VIEW_ITEM.VIANA_CONNECT);
                    } else {
                        mSecurityModelInterface.setNextViewItemAfterLogin(nextViewID);
                        mSecurityModelInterface.setIsFromNotify(bFromNotify);
                        mSecurityModelInterface.setIsNotifyScreenOffDuring(bNotifyScreenOffDuring);
                        vm.softKeyPress(VIEW_ITEM.VIANA_CONNECT);
                    }

                    // The listener supplied by the caller runs after the OK handling as well as
                    // after cancel, so callers get told of either button.
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, which);
                    }
                }
            });
            // キャンセル設定
            alertDialogBuilder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            vm.closeConfirmVianaDialog();

                            if (!deregistration) {
                                mSecurityModelInterface.setShowQuickAccess(true);
                            }

                            if (cancelListener != null) {
                                cancelListener.onClick(dialog, which);
                            }

                            dialog.cancel();
                        }
                    });
            // システムボタン対応
            alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        vm.closeConfirmVianaDialog();

                        if (!deregistration) {
                            mSecurityModelInterface.setShowQuickAccess(true);
                        }
                    }
                    return false;
                }
            });
            mConfirmVianaDialog = alertDialogBuilder.create();
            // Taps outside are ignored so the dialog ends only through a button or the back key,
            // each of which runs the bookkeeping above.
            mConfirmVianaDialog.setCanceledOnTouchOutside(false);
            mConfirmVianaDialog.show();
        }
    }

    @Override
    public void closeConfirmVianaDialog() {
        HmdectLog.d("[FW_Update]closeConfirmVianaDialog");
        // Dismissing and nulling the reference re-enables showConfirmVianaDialog; calling this
        // with no dialog open is harmless.
        if (mConfirmVianaDialog != null) {
            mConfirmVianaDialog.dismiss();
            mConfirmVianaDialog = null;
        }
    }

    /**
     * Vianaへ接続する
     * 
     * @param viewID
     */
    @Override
    public void executeVianaLogin(int viewID) {
        // Remote login is only relevant away from home on a live network; inside the home or with
        // no network the request is dropped and viewID is not stored.
        if (mSecurityNetworkInterface.getInsideHome()) {
            // 自宅→関係ないため処理しない
            HmdectLog.i("宅内中->処理しない");
            return;
        } else if (!mSecurityNetworkInterface.isNetworkConnect()) {
            // 宅内でも宅外でもない場合
            HmdectLog.i("ネットワーク未接続中->処理しない");
            return;
        }

        // getBaseConnect values 1 and 2 go on to inspect the VIANA state, 3 is logged as already
        // connected and logged in, and any other value does nothing.
        switch (mSecurityModelInterface.getBaseConnect()) {
        case 1:
        case 2:
            switch (mSecurityNetworkInterface.getVianaConnectState()) {
            // Idle or after a server access error, viewID is stored so the screen can be opened
            // once the connection completes. The confirmation dialog is shown while the setting is
            // 0; otherwise the connection starts directly.
            case 0: // VIANA_WAIT:
            case 4: // VIANA_SERVERACCESSERROR:
                // Connectボタン押下チェック用に画面IDを保持する
                mSecurityModelInterface.setNextViewItemAfterLogin(viewID);

                // VIANA接続/ログイン確認ダイアログ表示
                if (SecuritySettingsUtility.getInt(getContentResolver(),
                        "confirm_viana_connect", 0) ==
                        Integer.valueOf("0")) {
                    HmdectLog.i("VIANA接続確認ダイアログ表示");
                    // ダイアログを表示する
                    vm.showConfirmVianaDialog();
                } else {
                    // ダイアログ表示なし
                    HmdectLog.i("VIANA接続処理へ");
                    vm.showProgressDialogForViana();
                    vm.softKeyPress(VIEW_ITEM.VIANA_CONNECT);
                }
                break;
            // A connection already in progress only has its target screen replaced, so the latest
            // request wins and no second connect is started.
            case 1: // VIANA_CONNECT:
                HmdectLog.d("VIANA接続中->接続完了後の画面遷移先のみ指定");
                // Connectボタン押下チェック用に画面IDを保持する
                // 既にConnectボタンが押下されている場合
                // Connect完了後の画面遷移先のみ指定
                mSecurityModelInterface.setNextViewItemAfterLogin(viewID);
                break;
            // Connected but not logged in: with auto login on, which is the default 1 when unset,
            // the stored password is sent as loginPassword through the START_LOGIN soft key. With
            // it off, the HOME_LOGIN view is shown so the user is prompted.
            case 2: //VIANA_LOGIN_NG
            {
                HmdectLog.i("既にVIANA接続済み・未ログイン->ログイン処理実施");
                int autoLogin = SecurityBaseInfoUtility.getInt(getContentResolver(),
                        mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
                        "auto_login", 1);
                HmdectLog.i("[AutoLogin] autoLogin is " + autoLogin);
                if (autoLogin == 1) {//自動ログインon
                    HmdectLog.d("[AutoLogin]Login Request...");
                    vm.showProgressDialog();
                    String password = SecurityBaseInfoUtility.getString(getContentResolver(),
                            mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
                            "login_password", "");
                    // If building the JSON fails, the exception is ignored and the login soft key
                    // is still pressed without new request data being set.
                    JSONObject sendData = new JSONObject();
                    try {
                        sendData.put("loginPassword", (Object) password);
                        mSecurityModelInterface.setSettingRequestData(sendData);
                    } catch (JSONException ex) {
                    }
                    vm.setViewKey(VIEW_KEY.HOME_REQUEST_LOGIN);
                    vm.softKeyPress(VIEW_ITEM.START_LOGIN);
                } else {//自動ログインoff
                    //VIANAへの接続だけを行ってホーム画面の状態に切り替わるが、
                    //ログイン処理を促すダイアログ等の表示が行われないため処理を実施
                    vm.setView(VIEW_KEY.HOME_LOGIN);
                }

                // 画面表示にログイン結果にかかわらず、処理完了後に表示される画面への遷移処理を指定
                mSecurityModelInterface.setNextViewItemAfterLogin(viewID);
            }
            break;
            // While VIANA is reconnecting, the request is neither queued nor started.
            case 3: //VIANA_RECONNECT:
                HmdectLog.i("VIANA切断中->処理しない");
                break;
            }
            break;
        case 3:
            HmdectLog.i("既にVIANA接続済み・ログイン済み");
            break;
        }
    }

    /**
     * 電話帳画面から電話番号を選択して入力を行う為のユーティリティ。<br>
     * コンタクト選択からの制御フローは以下の通り。<br>
     * getDisplayName(コンタクトUri)で表示名を取得<br>
     * getPhoneNumbers(表示名)で電話番号[]の取得<br>
     */

    /**
     * 表示名の取得<br>
     * 
     * @param contactData
     * @return 表示名
     */
    protected String getDisplayName(Uri contactData) {
        // Returns the display name from the first row of the contact query, or null when the URI
        // is null, the query returns no cursor, or it has no rows.
        String displayName = null;
        if (contactData != null) {
            ContentResolver cr = getContentResolver();
            // コンタクト情報検索クエリ
            Cursor cursor = cr.query(contactData, null, null, null, null);
            if (cursor != null) {
                // 検索結果から表示名を取得する
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndex(Contacts.DISPLAY_NAME);
                    displayName = cursor.getString(index);
                }
                cursor.close();
            }
        }
        return displayName;
    }

    /**
     * 電話番号一覧の取得<br>
     * 
     * @param displayName
     * @return 電話番号一覧
     */
    protected String[] getPhoneNumbers(String displayName) {
        // The array is sized to the row count and filled by cursor position, so each phone row for
        // the name gets its own slot. Example: a name with two numbers yields a length-2 array; no
        // match yields an empty array, never null.
        String[] phoneNumbers = new String[] {};
        ContentResolver cr = getContentResolver();
        // コンタクト情報検索クエリ
        Cursor cursor = cr.query(Phone.CONTENT_URI, null, Contacts.DISPLAY_NAME
                + "=?", new String[] { displayName }, null);
        if (cursor != null) {
            // 検索結果から電話番号一覧を取得する
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                phoneNumbers = new String[cursor.getCount()];
                do {
                    int index = cursor.getColumnIndex(Phone.NUMBER);
                    String phoneNumber = cursor.getString(index);
                    phoneNumbers[cursor.getPosition()] = phoneNumber;
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return phoneNumbers;
    }

    /**
     * 接続デバイス一覧の表示で「[ ]」をつけている機種の「[ A ]」を
     * 「 A 」に変えるメソッド
     * 
     * @param before
     *            変換前の機種名
     * @return after 変換後の機種名
     */
    public String delBrackets(String before) {
        // Example: "[ A ]" first loses "[ " to give "A ]", then loses " ]" to give "A". Every
        // occurrence in the string is removed, not just the outer pair.
        return before.replaceAll("\\[ ", "").replaceAll(" \\]", "");
    }

    /**
     * PIRセンサー感度の項目リストを作成する.
     * 
     * @return PIRセンサー感度の項目リスト
     */
    public String[] createPIRSensitivityItemList() {
        // Index 0 is High and index 4 is Off, the reverse of the numbering that
        // getPIRSensitivityName uses, where 4 is High.
        String[] item_list = {
                getString(R.string.high),
                getString(R.string.normal),
                getString(R.string.low),
                getString(R.string.ultra_low),
                getString(R.string.off)
        };

        return item_list;
    }

    /**
     * PIRセンサー感度を設定値からアプリケーション内の表示用値に変換する.
     * 設定値の順序と表示用値の順序が逆のため、変換が必要になる
     * 
     * @param PIRSensitivity
     *            PIRセンサー番号
     * @return アプリケーション内の表示用の値
     */
    public int convPIRSensitivity(int PIRSensitivity) {
        // Example: setting 0 becomes 4, which getPIRSensitivityName names High, and setting 3
        // becomes 1 (Ultra low). Any other input, 4 included, falls to the default and yields 0
        // (Off).
        int internalValue = 0;
        switch (PIRSensitivity) {
        case 0:
            internalValue = 4;
            break;
        case 1:
            internalValue = 3;
            break;
        case 2:
            internalValue = 2;
            break;
        case 3:
            internalValue = 1;
            break;
        default:
            break;
        }
        return internalValue;
    }

    /**
     * PIRセンサー感度名を取る.
     * 
     * @param PIRSensitivity
     *            PIR感度レベル
     * @return string PIR感度名
     */
    public String getPIRSensitivityName(int PIRSensitivity) {
        // Unknown levels return an empty string, not null, so callers can show the result
        // directly.
        String string = null;
        switch (PIRSensitivity) {
        case 4: // High
            string = getString(R.string.high);
            break;
        case 3: // Normal
            string = getString(R.string.normal);
            break;
        case 2: // Low
            string = getString(R.string.low);
            break;
        case 1: // Ultra low
            string = getString(R.string.ultra_low);
            break;
        case 0: // OFF
            string = getString(R.string.off);
            break;
        default:
            string = new String();
            break;
        }
        return string;
    }

    /**
     * イメージセンサー感度名が5段階になった、新しい感度選択が対応可能かが返る<br>
     * 
     * @return false=4段階、true=5段階(OFF含む)
     */
    protected boolean enableNewImageSensitivity() {
        // The five-level image scale with Off is used only when the connected unit reports
        // interface version 320 or above, as judged by the model; below that the four-level scale
        // applies.
        return mSecurityModelInterface.isEnableInterfaceVersion(320);
    }

    /**
     * 画像差分感度の項目リストを作成する.
     * 
     * @return 画像差分感度の項目リスト
     */
    public String[] createImageSensitivityItemList() {
        // Index order matches the PIR list (High first); the older scale simply lacks the trailing
        // Off entry.
        String[] item_list = null;

        if (enableNewImageSensitivity()) {
            item_list = new String[]{
                    getString(R.string.high),
                    getString(R.string.normal),
                    getString(R.string.low),
                    getString(R.string.ultra_low),
                    getString(R.string.off)
            };
        } else {
            item_list = new String[] {
                    getString(R.string.high),
                    getString(R.string.normal),
                    getString(R.string.low),
                    getString(R.string.ultra_low)
            };
        }

        return item_list;
    }

    /**
     * 画像差分感度を設定値からアプリケーション内の表示用値に変換する.
     * 設定値の順序と表示用値の順序が逆のため、変換が必要になる
     * 
     * @param ImageSensitivity
     *            画像差分感度
     * @return アプリケーション内の表示用の値
     */
    public int convImageSensitivity(int ImageSensitivity) {
        // The initial 3 is always overwritten, since every branch of both switches assigns. New
        // scale: 0 becomes 4 and 4 becomes 0, with unknown values also 0. Old scale: 0 becomes 3,
        // 2 becomes 1, and 3 or anything else becomes 0.
        int internalValue = 3;
        if (enableNewImageSensitivity()) {
            switch (ImageSensitivity) {
            case 0:
                internalValue = 4;
                break;
            case 1:
                internalValue = 3;
                break;
            case 2:
                internalValue = 2;
                break;
            case 3:
                internalValue = 1;
                break;
            case 4:
                internalValue = 0;
                break;
            default:
                internalValue = 0;
                break;
            }
        } else {
            switch (ImageSensitivity) {
            case 0:
                internalValue = 3;
                break;
            case 1:
                internalValue = 2;
                break;
            case 2:
                internalValue = 1;
                break;
            case 3:
            default:
                internalValue = 0;
                break;
            }
        }

        return internalValue;
    }

    /**
     * 画像差分感度の名前を取る.
     * 
     * @param imageSensitivity
     *            画像差分 感度レベル
     * @return string 画像差分感度の名前
     */
    public String getImageSensitivityName(int imageSensitivity) {
        // On the new scale 0 is Off. On the old scale 0 is Ultra low and 3 is High, so the same
        // number names different levels depending on the version. Unmatched values fall through to
        // an empty string.
        if (enableNewImageSensitivity()) {
            switch (imageSensitivity) {
            case 4: // High
                return getString(R.string.high);
            case 3: // Normal
                return getString(R.string.normal);
            case 2: // Low
                return getString(R.string.low);
            case 1: // Ultra low
                return getString(R.string.ultra_low);
            case 0: // OFF
                return getString(R.string.off);
            default:
                break;
            }
        } else {
            switch (imageSensitivity) {
                case 3: // High
                    return getString(R.string.high);
                case 2: // Normal
                    return getString(R.string.normal);
                case 1: // Low
                    return getString(R.string.low);
                case 0: // Ultra low
                    return getString(R.string.ultra_low);
                default:
                    break;
            }
        }

        return new String();
    }

    /**
     * PIR感度とイメージ感度の値が同じかを比較
     * 
     * @param PIRSensitivity
     *
     * @param ImageSensitivity
     *
     * @return iPIR感度とイメージ感度の値が同じ=true,違う=false
     */
    protected boolean compareSameSensorLavels(int PIRSensitivity, int ImageSensitivity) {
        // On the new scale both use the same numbering, so the values must be equal. On the old
        // scale the image level sits one below the PIR level; for example PIR 4 (High) matches
        // image 3 (High).
        boolean isSame = true;

        if (enableNewImageSensitivity()) {
            if (PIRSensitivity != ImageSensitivity) {
                isSame = false;
            }
        } else {
            if (PIRSensitivity - 1 != ImageSensitivity) {
                isSame = false;
            }
        }

        return isSame;
    }

    /**
     * 全イメージ差分エリアを有効化/無効化する.
     * 
     * @param beforeSensitivity
     *            変更前PIRセンサー感度
     * @param afterSensitivity
     *            設定後PIRセンサー感度
     * @param jObj
     *            イメージ差分エリア設定JSONオブジェクト
     */
    protected void setAllImageArea(int beforeSensitivity, int afterSensitivity, JSONObject jObj) {
        // Only on the new scale, and only when the level crosses 0: leaving a non-zero level for 0
        // turns every image area off, and leaving 0 for a non-zero level turns them all on.
        // Example: before 2, after 0 sets all to false; before 2, after 3 returns without touching
        // jObj.
        try {
            if (enableNewImageSensitivity()) {
                boolean isValid = false;
                if ((beforeSensitivity != 0) &&
                        (afterSensitivity == 0)) {
                    // 無効化
                    isValid = false;
                } else if ((beforeSensitivity == 0) &&
                        (afterSensitivity != 0)) {
                    // 有効化
                    isValid = true;
                } else {
                    // それ以外は処理不要
                    return;
                }

                // The imageAreas array is converted to booleans, each entry is overwritten, and
                // the converted array replaces the original under the same key, so its length is
                // kept.
                List<Boolean> boolList = SecurityJsonInterface.convJarrayToBool(jObj
                        .getJSONArray("imageAreas"));
                for (int i = 0, len = boolList.size(); i < len; i++) {
                    boolList.set(i, isValid);
                }
                jObj.put("imageAreas",
                        SecurityJsonInterface.convBoolToJarray(boolList));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Armセットアップのチュートリアルを表示する必要がある場合に表示する<br>
     * true->表示している<br>
     * false->表示していない<br>
     *
     * @return false=チュートリアル表示をしていない
     */
    protected boolean showArmSettingTutorial() {
        boolean isShow = false;
        // The tutorial is shown only once; the model flag is set right after launch, and it is
        // also skipped when base function 8 is enabled.
        if (mSecurityModelInterface.isTutorialChecked() == false &&
                mSecurityModelInterface.getBaseEnableFunctions(8)
                == false) {
            // Armのチュートリアル表示
            Intent intent = new Intent(getApplicationContext(), TutorialActivity.class);
            intent.putExtra("setContentView", R.layout.tutorial_arm);
            // The destroy flags are set before the new activity starts, so that moving to the
            // tutorial does not tear this screen down through the BaseActivity handling.
            setIsDestroy(false);
            setIsHmdectDestroy(true);
            startActivity(intent);
            mSecurityModelInterface.setTutorialChecked(true);
            isShow = true;
        }
        return isShow;
    }

    /**
     * ショートカットメニュー初回表示時のチュートリアルを表示する必要がある場合<br>
     * true->表示している<br>
     * false->表示していない<br>
     * @return false=チュートリアル表示をしていない
     */
    protected boolean showShortcutMenuTutorial() {
        boolean isShow = false;
        // 未表示の場合のみチュートリアル表示
        if (!mSecurityModelInterface.isShortcutMenuTutorialChecked()) {
            Intent intent = new Intent(getApplicationContext(), TutorialShortcutMenuFirstActivity.class);
            intent.putExtra("setContentView", R.layout.tutorial_shortcut_menu);
            startActivity(intent);
            mSecurityModelInterface.setShortcutMenuTutorialChecked(true);
            isShow = true;
        }
        return isShow;
    }

    /**
     * ショートカットメニューを表示する対象のActivityかチェック
     */
    private boolean isTargetActivity(Class<?> activity) {
        // With no registered base units, no screen gets the menu. Otherwise the listed start,
        // dial, edit, password, setup and login screens are excluded, mostly ones with text entry.
        // The last three checks test this activity's own type rather than the class argument.
        boolean ret = true;

        if (mModelInterface.getBaseInfoCount(true) == 0) {
            ret = false;
        } else if (activity == StartActivity.class || activity == HomeActivity.class) {
            ret = false;
        } else if (activity == DialActivity.class || activity == PhoneActivity.class) {
            ret = false;
        } else if (activity == SettingDeviceNameActivity.class ||
                activity == SettingEnterActivity.class ||
                activity == SettingSensorAlertEditActivity.class) {
            ret = false;
        } else if (activity == TelephoneEditActivity.class ||
                activity == TelephoneNumberEditActivity.class) {
            ret = false;
        } else if (activity == SettingAutoLoginPasswordActivity.class ||
                activity == SettingChangeArmPinActivity.class ||
                activity == SettingLoginPasswordActivity.class) {
            ret = false;
        } else if (activity == AnsweringDeviceEditActivity.class ||
                activity == TelephoneCallBlockEditActivity.class) {
            ret = false;
        } else if (activity == TelephoneHubPinActivity.class ||
                activity == LoginActivity.class) {
            ret = false;
        } else if (activity == WifiSettingStaticInfoActivity.class ||
                activity == WifiPasswordActivity.class ||
                activity == BaseUnitCheckPasswordActivity.class) {
            ret = false;
        } else if (activity == SensorAlertActivity.class ||
                activity == DeviceRegisteredActivity.class) {
            ret = false;
        } else if (activity == AnsweringDeviceGreetingActivity.class ||
                activity == SettingContractNumberActivity.class) {
            ret = false;
        } else if (activity == HubListActivity.class) {
            ret = false;
        } else if (activity == CameraSelectStartActivity.class ||
                activity == SettingCameraLoginPasswordActivity.class) {
            ret = false;
        } else if (activity == TelephoneAreaCodeActivity.class) {
            ret = false;
        } else if (this instanceof ThermostatRegistMsgActivity) {
            ret = false;
        } else if (this instanceof ThermostatOAuthActivity) {
            ret = false;
        } else if (this instanceof HdcamLoginActivity) {
            ret = false;
        }

        return ret;
    }

    /**
     * ショートカットメニューを生成する.(必要な場合のみ破棄して生成)
     */
    private void createShortcutMenu() {
        HmdectLog.d("[createShortcutMenu]");

        // Eligibility is judged from the view manager's current activity class, not from this
        // instance.
        if (isTargetActivity(vm.getActivity())) {
            // 現在の設定値を取得
            int position = mSecurityModelInterface.getShortcutMenuSetting();
            // A changed menu setting discards the existing popup so a new one is built for the new
            // position. The cached mPosition keeps this from happening on every resume.
            if (position != mPosition) {
                // 表示設定を変更した場合は再生成
                if (mShortcutMenu != null) {
                    mShortcutMenu.dismiss();
                    mShortcutMenu = null;
                }
                mPosition = position;
            }

            // A position of 0 means the menu is switched off, so no popup is created or shown.
            if (mPosition != 0) {
                // ショートカットメニュー未生成時は作成
                if (mShortcutMenu == null) {
                    // A freshly created popup is not shown here; it appears when
                    // onWindowFocusChanged schedules AsyncMenu. An existing popup is rescheduled
                    // directly, since focus may not change.
                    mShortcutMenu = new ShortcutMenuPopupWindow(this, false);
                    mShortcutMenu.setListener(this);
                } else {
                    if (mAsyncMenu != null) {
                        mAsyncMenu.cancel(true);
                        mAsyncMenu = null;
                    }
                    mAsyncMenu = new AsyncMenu(SHOW_SHORTCUTMENU_DELAY, false);
                    mAsyncMenu.execute();
                }
            }
        }
    }

    /**
     * ショートカットメニューを表示する.
     */
    private void showShortcutMenu() {
        HmdectLog.d("[showShortcutMenu]");

        // Eligibility is checked again at show time because the current screen may have changed
        // during the 100 ms delay.
        if (isTargetActivity(vm.getActivity())) {
            if (mPosition != 0) {
                // The visible display frame excludes areas such as the status bar and soft
                // keyboard, and it is passed with the input method manager so the popup can place
                // itself within the visible area.
                View root = findViewById(android.R.id.content);
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The popup can be null here if the menu was dismissed between scheduling and this
                // call, for example by hideShortcutMenuInFragment; the show is then abandoned.
                if (mShortcutMenu == null) {
                    HmdectLog.e("[showShortcutMenu]ShortcutMenu is null");
                    return;
                }

                // ショートカットメニュー表示
                int position = mSecurityModelInterface.getShortcutMenuCoordinateY();
                // A negative stored Y coordinate makes the show pass true for the fourth argument;
                // a saved coordinate of 0 or more passes false.
                if (position < 0) {
                    mShortcutMenu.show(root, rect, mPosition, true, imm);
                } else {
                    mShortcutMenu.show(root, rect, mPosition, false, imm);
                }
            }
        }
    }

    /**
     * ショートカットメニューを再生成して表示する.
     */
    private void refreshShortcutMenu() {
        // Unlike createShortcutMenu, this always builds a new popup and always passes true for the
        // fourth show argument, whatever Y coordinate is stored.
        if (isTargetActivity(vm.getActivity())) {
            if (mShortcutMenu != null) {
                mShortcutMenu.dismiss();
                mShortcutMenu = null;
            }

            if (mPosition != 0) {
                mShortcutMenu = new ShortcutMenuPopupWindow(this, false);
                mShortcutMenu.setListener(this);

                View root = findViewById(android.R.id.content);
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                mShortcutMenu.show(root, rect, mPosition, true, imm);
            }
        }
    }

    /**
     * 旧機種リリースの可否を確認する.
     * @param deviceId 機種番号
     * @param ifVersion インターフェースバージョン
     * @return リリース可否リリースする場合はtrue
     */
    public boolean checkReleasedDevice(int deviceId, int ifVersion) {
        // Both conditions must hold: the device must be in the released list, and the interface
        // version must be 350 or lower. Example: a listed device at version 360 returns false.
        ArrayList<Integer> releasedList = DisplayNodesUtility.getReleasedDevices();
        boolean bRet = false;
        if (releasedList.contains(deviceId) && 350 >= ifVersion) {
            bRet = true;
        }
        return bRet;
    }

    /**
     * カメラ用センサの種別（画像差分,温度,サウンド）を表す文字列を取得します。
     *
     * @param jobj センサ情報
     * @return センサ種別
     */
    protected String getStringCameraSensor(JSONObject jobj) {
        // optInt yields 0 when sensorKind is absent, and any value outside 3 to 6 returns an empty
        // string; 3 and 4 share the motion label.
        int sensor = jobj.optInt("sensorKind");
        String kString = "";

        // 3,4:画像差分
        // 5: 音
        // 6: 温度
        if (sensor == 3) {
            kString = this.getResources().getString(R.string.setting_sensor_motion);
        } else if (sensor == 4) {
            kString = this.getResources().getString(R.string.setting_sensor_motion);
        } else if (sensor == 5) {
            kString = this.getResources().getString(R.string.setting_sensor_sound);
        } else if (sensor == 6) {
            kString = this.getResources().getString(R.string.setting_sensor_temperature);
        }
        return kString;
    }

    /**
     * ベースユニットと接続状態かどうかを判定.
     *
     * @return boolean ベースユニットと接続状態:true そうでないか、未定義:false
     */
    protected boolean isBaseConnected() {
        // Connected means either inside the home with the PSTN state not OUS, or a base connection
        // value of 3 from outside. Inside the home with PSTN OUS still counts as connected if the
        // base value is 3.
        boolean bRet = true;
        if (mSecurityNetworkInterface.getInsideHome() && mCallInterface.getPstnState() != PSTN_STATE.OUS) {
            // 宅内かつサービス圏内の場合
            HmdectLog.i("Home In Connected");
            bRet = true;
        } else if (mSecurityModelInterface.getBaseConnect() == 3) {
            HmdectLog.i("Home Out Connected");
            bRet = true;
        } else {
            HmdectLog.i("Not Connected");
            bRet = false;
        }
        return bRet;
    }

    /**
     * HD CAMERA SETUP画面表示
     */
    @Override
    public void eventShowHdcamLoginActivity() {
        HmdectLog.d("Hdcam login activity start.");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // CLEAR_TOP removes any activities above an existing login screen. The result returns
        // through onActivityResult with the login request code.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setComponent(new ComponentName(mModelInterface.getAppContext(), HdcamLoginActivity.class));

        startActivityForResult(intent, ACTIVITY_REQUEST_CODE.HDCAM_LOGIN_ACTIVITY);
    }

    /**
     * HDカメラ接続
     */
    protected void connectHdCamera(int number) {

        // Interim registration is looked up before number is validated and is used only in the log
        // line.
        boolean isHdcamInternalConnect = mSecurityModelInterface.isHdcamIntermRegistration(number);
        HmdectLog.i("HD camera connection start. Number:" + number + " isHdcamIntermRegistration:" + isHdcamInternalConnect);

        // 接続エラーチェック
        if (number == -1) {
            throw new IllegalArgumentException("Illegal Number:" + number);
        }

        // 新着通知の表示状態更新
        SecurityNotification.getInstance().saveCheckFlag(SecurityBaseActivity.this,
                mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
                "camera");

        // A new attempt starts only when no camera is connecting or connected. A UPnP retry,
        // marked by a search count other than -1, bypasses this so eventNotifyUPnPSearchResult can
        // reconnect with a fresh IP address.
        if ((!mSecurityNetworkInterface.isHdcamConnecting() && !mSecurityNetworkInterface
                .isHdcamConnected()) || mSecurityModelInterface.getUpnpSearchCnt() != -1) {
            mSecurityModelInterface.setCurrentConnectedHdcamNumber(number);
            mSecurityNetworkInterface.setHdcamConnecting(true);

            // If asking whether the camera is inside the home fails with a not-connected error,
            // the code assumes it is inside and goes on with the local path.
            boolean isInsideHouse = true;
            try {
                isInsideHouse = (mSecurityNetworkInterface.isHdcamInsideHome());
            } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
                e.printStackTrace();
            }

            // Inside the home, the connecting dialog is shown, the house mode is changed to
            // in-range with mode 1, and the camera select soft key starts the local connection.
            if (isInsideHouse) {
                // 宅内の場合
                vm.showHdcamConnectingDialog(isInsideHouse);
                // 圏内に変更する
                mSecurityNetworkInterface
                        .changeHouseMode(1);
                vm.softKeyPress(VIEW_ITEM.HDCAM_HD_CAMERA_SELECT);
            } else {
                // 宅外の場合
                mSecurityModelInterface.setNextViewItemAfterLogin(-1);

                mSecurityModelInterface.setSettingMap(
                        "HdcamIsAfterDisconnectingConnect", false);

                // VIANA接続状態でダイアログを出し分け
                switch (mSecurityNetworkInterface.getVianaConnectState()) {
                case 4:
                case 0:
                    showHdcamConfirmVianaConnectDIalog();
                    break;
                case 2:
                    if (mSecurityNetworkInterface
                            .isVianaConnectedToTarget(1)) {
                        showHdcamConfirmVianaConnectDIalog();
                    }
                    break;
                default:
                    mSecurityModelInterface.setDisconnectedHdcam();
                    HmdectLog.e("Invalid case. vianaState:"
                            + mSecurityNetworkInterface.getVianaConnectState());
                    vm.closeProgressDialog();
                    break;
                }
            }
        } else {
            HmdectLog.w("Already connected.");
        }
    }

    /**
     * 宅外接続の確認ダイアログを表示、またはVIANA接続を開始する
     */
    private void showHdcamConfirmVianaConnectDIalog() {

        // The dialog is skipped when the user ticked "don't ask again" (stored value not 0) or
        // when the current view is camera deregistration; either way the connect then starts at
        // once.
        int defValue = Integer.valueOf("0");
        int confirmVianaConnect = SecuritySettingsUtility.getInt(getContentResolver(),
                "confirm_viana_connect", defValue);
        // 登録解除画面か判定
        boolean deregistration = false;
        if (vm.getView() == VIEW_KEY.HDCAM_DEREGISTRATION) {
            deregistration = true;
        }

        if (confirmVianaConnect == defValue
                && !deregistration) {
            // ダイアログ表示
            HmdectLog.i("Outside house connection confirmation dialog display.");
            vm.showHdcamConfirmVianaDialog();
        } else {
            HmdectLog.i("Outside house connection start.");
            // VIANA 接続開始
            vm.softKeyPress(VIEW_ITEM.HDCAM_VIANA_CONNECT);
        }
    }

    /**
     * HDカメラ接続状態を初期化する
     */
    protected void initHdcamConnect() {
        HmdectLog.i("initHdcamConnect");
        // Resets the single-retry flag and the UPnP retry counter, then disconnects the camera and
        // removes interim registration data. notifyHdcamConnect runs this for every error code it
        // resets on.
        mIsUpnpSearch = false;
        mSecurityModelInterface.initUpnpSearchCnt();
        SecurityNetworkInterface.getInstance().executeHdcamDisconnect();
        mSecurityModelInterface.deleteIntermRegistration();
    }

    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        HmdectLog.i("notifyWebAPICallback ReqestCode=" + data.getId());
        // Three request IDs are handled and others are ignored. A null response or a JSON error
        // becomes ERROR_OTHER. A break inside a try leaves the whole case, so a null response
        // never reaches getInt.
        switch (data.getId()) {
        case ExtDeviceNetworkInterface.HDCAM_JSON_LOGIN:// AUTO_LOGIN
            try {
                JSONObject jObj = data.getResponseToJSONObject();
                if(jObj == null){
                    notifyHdcamConnect(HDCAM_NOTIFY_CODE.ERROR_OTHER);
                    break;
                }
                int result = jObj.getInt("result");
                switch (result) {
                // Only a successful auto login clears the connecting flag here; the other results
                // leave clearing to the error path or the login screen.
                case ExtDeviceNetworkInterface.HDCAM_RESULT_SUCCESS:
                    mSecurityNetworkInterface.setHdcamConnecting(false);
                    notifyHdcamConnect(HDCAM_NOTIFY_CODE.SUCCESS_AUTO_LOGIN);
                    break;
                case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_LOGIN_ALLOWING_RETRY:
                    // A retryable login failure sets HdcamIsLoginError for the login screen to
                    // read and opens it, with no notify code; the screen's result later arrives
                    // through onActivityResult.
                    mSecurityModelInterface.setSettingMap(
                            "HdcamIsLoginError", true);
                    vm.eventShowHdcamLoginActivity();
                    break;
                case ExtDeviceNetworkInterface.HDCAM_RESULT_ERR_LOGIN_NOT_ALLOWING_RETRY:
                    notifyHdcamConnect(HDCAM_NOTIFY_CODE.ERROR_AUTO_LOGIN_NOT_ALLOWING_RETRY);
                    break;
                default:// その他
                    notifyHdcamConnect(HDCAM_NOTIFY_CODE.ERROR_LOGIN_FAILD);
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                notifyHdcamConnect(HDCAM_NOTIFY_CODE.ERROR_OTHER);
            }
            break;

        case ExtDeviceNetworkInterface.HDCAM_JSON_EXCHANGE_VIANA_INFO:// EXCHANGE_VIANA_INFO
            try {
                JSONObject jObj = data.getResponseToJSONObject();
                if(jObj == null){
                    notifyHdcamConnect(HDCAM_NOTIFY_CODE.ERROR_OTHER);
                    break;
                }
                int result = jObj.getInt("result");
                switch (result) {
                case 0:
                    // Result 0 is the only success for this request; any other value is reported
                    // as ERROR_OTHER, which also resets the connection.
                    notifyHdcamConnect(HDCAM_NOTIFY_CODE.SUCCESS_EXCHANGE_VIANA_INFO);
                    break;
                default:// その他
                    notifyHdcamConnect(HDCAM_NOTIFY_CODE.ERROR_OTHER);
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                notifyHdcamConnect(HDCAM_NOTIFY_CODE.ERROR_OTHER);
            }
            break;

        case ExtDeviceNetworkInterface.HDCAM_JSON_SET_PUSH_ID:// PUSH_ID
            try {
                JSONObject jObj = data.getResponseToJSONObject();
                if(jObj == null){
                    notifyHdcamConnect(HDCAM_NOTIFY_CODE.ERROR_OTHER);
                    break;
                }
                int result = jObj.getInt("result");
                switch (result) {
                    case 0:
                        // SUCCESS_SET_PUSH_ID is deliberately ignored by notifyHdcamConnect, so a
                        // successful push ID registration has no visible effect here.
                        notifyHdcamConnect(HDCAM_NOTIFY_CODE.SUCCESS_SET_PUSH_ID);
                        break;
                    default:// その他
                        notifyHdcamConnect(HDCAM_NOTIFY_CODE.ERROR_OTHER);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                notifyHdcamConnect(HDCAM_NOTIFY_CODE.ERROR_OTHER);
            }
            break;
        }
    }

    @Override
    public void eventHdcamLoginCallback(int result) {
        HmdectLog.i("eventHdcamLoginCallback result=" + result);
        // Maps login callback results to notify codes; values 2 and any unlisted value are
        // ignored.
        switch (result) {
        case 3:// internal error.
            notifyHdcamConnect(HDCAM_NOTIFY_CODE.ERROR_OTHER);
            break;

        case 1:// ignored upnp device
            mIsUpnpSearch = false;
            // -1 means no retry series has started, so a budget of 5 is set. This method only
            // reads the count and does not lower it; when it is no longer positive, the UPnP error
            // is reported.
            if (mSecurityModelInterface.getUpnpSearchCnt() == -1) {
                // 規定回数 DeviceSearch する
                mSecurityModelInterface.setUpnpSearchCnt(5);
            }

            HmdectLog.d("UPnP Re-search count: " + mSecurityModelInterface.getUpnpSearchCnt());
            if (mSecurityModelInterface.getUpnpSearchCnt() > 0) {
                // 再度、UPnP再探索
                hdcamUpnpDeviceSearch();
            } else {
                HmdectLog.e("UPnP exploration already.");
                // 規定回数 DeviceSearch 既にした場合、Errorにする
                notifyHdcamConnect(HDCAM_NOTIFY_CODE.ERROR_UPNP);
            }
            break;

        case 4:// digest auth retry max
            notifyHdcamConnect(HDCAM_NOTIFY_CODE.ERROR_DIGEST_AUTH_MAX_REGISTERED);
            break;

        // Success only clears the UPnP flag; no notify code is sent from this path.
        case 0:// success.
            mIsUpnpSearch = false;
            break;

        case -1:// error.
            mIsUpnpSearch = false;
            notifyHdcamConnect(HDCAM_NOTIFY_CODE.ERROR_LOGIN_FAILD);
            break;

        case 5:// unmatched ip address.
            // An IP mismatch triggers one UPnP search. If another mismatch arrives while that
            // search flag is still set, the UPnP error is reported and the flag cleared, so
            // mismatches cannot loop forever.
            if (mIsUpnpSearch) {
                HmdectLog.e("UPnP exploration already.");
                notifyHdcamConnect(HDCAM_NOTIFY_CODE.ERROR_UPNP);
                mIsUpnpSearch = false;
            } else {
                mIsUpnpSearch = true;
                hdcamUpnpDeviceSearch();
            }
            break;
        case 6:// deregistered by other
            notifyHdcamConnect(HDCAM_NOTIFY_CODE.ERROR_DEREGISTERED_BY_OTHER);
            break;
        default:
            break;
        }
    }

    @Override
    public void eventHdcamCommonErrorCallback(int result) {
        // Maps the camera common error codes 6 to 14 to their notify codes; any other value
        // becomes ERROR_COMMON_COMMUNICATION. Each of these is in the reset list of
        // notifyHdcamConnect.
        HmdectLog.i("eventHdcamLoginCallback result=" + result);
        final HDCAM_NOTIFY_CODE code;
        switch(result) {
        // 6 – Busy
            case 6:
            code = HDCAM_NOTIFY_CODE.ERROR_COMMON_BUSY;
            break;
        // 7 – Fail
            case 7:
            code = HDCAM_NOTIFY_CODE.ERROR_COMMON_FAIL;
            break;
        // 8 – Unauthorized
            case 8:
            code = HDCAM_NOTIFY_CODE.ERROR_COMMON_UNAUTHORIZED;
            break;
        // 9 – Other In Use
            case 9:
            code = HDCAM_NOTIFY_CODE.ERROR_COMMON_OTHER_IN_USE;
            break;
        // 10 – Disconnected
            case 10:
            code = HDCAM_NOTIFY_CODE.ERROR_COMMON_DISCONNECTED;
            break;
        // 11 – ResData
            case 11:
                code = HDCAM_NOTIFY_CODE.ERROR_COMMON_RES_DATA;
            break;
        // 12 – Sequence
            case 12:
                code = HDCAM_NOTIFY_CODE.ERROR_COMMON_SEQUENCE;
            break;
        // 13 – Parameter
            case 13:
                code = HDCAM_NOTIFY_CODE.ERROR_COMMON_PRAMETER;
            break;
        // 14 – Fatal
            case 14:
            code = HDCAM_NOTIFY_CODE.ERROR_COMMON_FATAL;
            break;
            default:
            code = HDCAM_NOTIFY_CODE.ERROR_COMMON_COMMUNICATION;
            break;
        }

        HmdectLog.d("eventHdcamLoginCallback code=" + code);

        notifyHdcamConnect(code);
    }

    protected void hdcamUpnpDeviceSearch() {
        HmdectLog.i("hdcamUpnpDeviceSearch");

        // The search targets the current camera's stored MAC address, since its IP address may
        // have changed. If no camera data is found, the error is only logged and no result is
        // reported.
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData xdData =
                mSecurityModelInterface.getCurrentConnectedHdcamData();
        if (xdData == null) {
            HmdectLog.e("SecurityExtDeviceInfoData is null!!");
        } else {
            // すべて、MacAddressでチェックするようにする
            ExtDeviceInfoData searchTarget = new ExtDeviceInfoData();
            searchTarget.setMacAddr(xdData.macAddress);
            HmdectLog.d("M Search target = " + searchTarget.getMacAddr());
            mSecurityModelInterface.setUpnpSearchTarget(searchTarget);
            vm.softKeyPress(VIEW_ITEM.UPNP_DEVICE_SEARCH_TARGET);
        }
    }

    @Override
    public void eventNotifyUPnPSearchResult(boolean isSucceeded) {
        // A failed search retries while the count is positive, otherwise it reports the UPnP
        // error. A successful one stores the discovered IP address, marks the camera disconnected
        // and calls connectHdCamera again with the same number.
        super.eventNotifyUPnPSearchResult(isSucceeded);
        int searchCnt = mSecurityModelInterface.getUpnpSearchCnt();
        HmdectLog.i("eventNotifyUPnPSearchResult succeeded=" + isSucceeded + " searchCnt=" + searchCnt);

        ExtDeviceInfoData searchData = mSecurityModelInterface.getUpnpSearchTarget();
        HmdectLog.d("Model=" + searchData.getModelNo() + " Mac=" + searchData.getMacAddr() + " IP=" + searchData.getIpAddr());

        if (!isSucceeded) {
            if (searchCnt > 0) {
                HmdectLog.e("UPnP Search error. UPnP retry.");
                hdcamUpnpDeviceSearch();
            } else {
                HmdectLog.e("UPnP Search error. UPnP exploration already.");
                notifyHdcamConnect(HDCAM_NOTIFY_CODE.ERROR_UPNP);
            }
        } else {
            SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData xdData =
                    mSecurityModelInterface.getCurrentConnectedHdcamData();
            if (xdData == null) {
                HmdectLog.e("DB select error.");
                notifyHdcamConnect(HDCAM_NOTIFY_CODE.ERROR_UPNP);
            } else {
                xdData.ipAddress = searchData.getIpAddr();

                mSecurityModelInterface.setCurrentConnectedHdcamData(xdData);

                int connectNumber = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
                // Marking the camera disconnected first lets connectHdCamera's guard pass, since
                // otherwise it would refuse with "Already connected".
                mSecurityModelInterface.setDisconnectedHdcam();
                connectHdCamera(connectNumber);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        HmdectLog.d("onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        // Only the HD camera login request is handled, and its outcome is stored for onResume
        // rather than acted on now. The request code is cleared for every result, whichever
        // request it belongs to.
        super.onActivityResult(requestCode, resultCode, data);

        // ログイン画面からの戻り処理
        if (requestCode == ACTIVITY_REQUEST_CODE.HDCAM_LOGIN_ACTIVITY.getIntValue()) {
            mIsActivityResult = true;
            switch (resultCode) {
                // On OK, the camera is treated as connected: the connecting flag and the UPnP flag
                // are cleared without a reset.
                case SECURITY_RESULT_OK:
                    mIsUpnpSearch = false;
                    mSecurityNetworkInterface.setHdcamConnecting(false);
                    mActivityResult = HDCAM_NOTIFY_CODE.SUCCESS_LOGIN;
                    break;
                case SECURITY_RESULT_CANCELED:
                    initHdcamConnect();
                    mActivityResult = HDCAM_NOTIFY_CODE.SUCCESS_LOGIN_CANCELED;
                    break;
                // errorDetail defaults to 1 when absent; only 2 maps to ERROR_BACK_TO_THE_TOP, and
                // every other value to ERROR_OTHER.
                case SECURITY_RESULT_FAILED:
                    initHdcamConnect();
                    int errorDetail = data.getIntExtra("errorDetail", 1);
                    if (errorDetail == 2) {
                        mActivityResult = HDCAM_NOTIFY_CODE.ERROR_BACK_TO_THE_TOP;
                    } else {
                        mActivityResult = HDCAM_NOTIFY_CODE.ERROR_OTHER;
                    }
                    break;
                default:
                    HmdectLog.e("Invalid case.");
                    mActivityResult = HDCAM_NOTIFY_CODE.ERROR_OTHER;
                    break;
            }
        }
        clearActivityRequestCode();
    }

    /**
     * HDカメラ接続結果に応じた処理を行う
     *
     */
    protected void notifyHdcamConnect(HDCAM_NOTIFY_CODE code) {
        // Runs in two passes: the first resets connection state for error codes, the second picks
        // a user-facing action. ERROR_AUTO_LOGIN_NOT_ALLOWING_RETRY, ERROR_DEREGISTERED_BY_OTHER
        // and all success codes skip the reset.
        HmdectLog.i("Notify HD Camera connection. Number=" + mSecurityModelInterface.getCurrentConnectedHdcamNumber()
                        + " HDCAM_NOTIFY_CODE="
                        + code);
        // 失敗時は接続状態を初期化
        switch (code) {
            case ERROR_OTHER:
            case ERROR_UPNP:
            case ERROR_DIGEST_AUTH:
            case ERROR_DIGEST_AUTH_MAX_REGISTERED:
            case ERROR_LOGIN_FAILD:
            case ERROR_BACK_TO_THE_TOP:
            case ERROR_COMMON_BUSY:
            case ERROR_COMMON_FAIL:
            case ERROR_COMMON_UNAUTHORIZED:
            case ERROR_COMMON_OTHER_IN_USE:
            case ERROR_COMMON_DISCONNECTED:
            case ERROR_COMMON_RES_DATA:
            case ERROR_COMMON_SEQUENCE:
            case ERROR_COMMON_PRAMETER:
            case ERROR_COMMON_FATAL:
            case ERROR_COMMON_COMMUNICATION:
                initHdcamConnect();
                break;
            default:
                break;
        }

        // Only auto-login rejection and the common errors act here; codes such as SUCCESS_LOGIN,
        // ERROR_OTHER or ERROR_UPNP fall to the default, leaving their handling to subclasses that
        // override this method.
        switch (code) {
            case SUCCESS_SET_PUSH_ID:
                // 処理しない
                break;

            case ERROR_AUTO_LOGIN_NOT_ALLOWING_RETRY:
                // 自動ログインで401エラー
                goToLogin();
                break;
            // Busy maps to the not-responding dialog; the failure group below shares the aborted
            // dialog; unauthorized and communication share the communication dialog.
            case ERROR_COMMON_BUSY:
                showHdcamErrorDialog(CameraDialog.HDCAM_COMMON_NOT_RESPONDING_ERROR);
                break;
            case ERROR_COMMON_FAIL:
            case ERROR_COMMON_DISCONNECTED:
            case ERROR_COMMON_RES_DATA:
            case ERROR_COMMON_SEQUENCE:
            case ERROR_COMMON_PRAMETER:
            case ERROR_COMMON_FATAL:
                showHdcamErrorDialog(CameraDialog.HDCAM_COMMON_ABORTED_ERROR);
                break;
            case ERROR_COMMON_UNAUTHORIZED:
            case ERROR_COMMON_COMMUNICATION:
                showHdcamErrorDialog(CameraDialog.HDCAM_COMMON_COMMUNICATION_ERROR);
                break;
            case ERROR_COMMON_OTHER_IN_USE:
                showHdcamErrorDialog(CameraDialog.HDCAM_COMMON_OTHER_IN_USE);
                break;
            default:
                break;
        }
    }

    /**
     * HD CAMERAのNotify有無をチェックする
     */
    public void checkHdcamNotify() {
    }

    /**
     * デバイス情報通知完了処理。ログイン確認を行う。
     */
    @Override
    public void eventNotifyDeviceInfoFinish() {
        HmdectLog.i("eventNotifyDeviceInfoFinish");
        // After device info arrives, the HDCAM_CHECK_LOGIN soft key starts the login check step of
        // the connection sequence.
        vm.softKeyPress(VIEW_ITEM.HDCAM_CHECK_LOGIN);
    }

    /**
     * ユーザ登録完了処理。登録完了後、デバイス情報を取得する。
     *
     */
    @Override
    public void eventNotifyRegistHdcamFinish() {

        // Requests the camera's device info after registration. A JSON or network failure is
        // routed into eventHdcamLoginCallback(-1), which reports ERROR_LOGIN_FAILD and resets the
        // connection.
        HmdectLog.i("eventNotifyRegistHdcamFinish");
        try {
            JSONObject dataJObj = SecurityJsonInterface.getInstance()
                    .makeJObjHdcamGetDeviceInfo();
            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_GET_DEVICE_INFO,
                    dataJObj);

        } catch (JSONException e) {
            e.printStackTrace();
            vm.eventHdcamLoginCallback(-1);
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
            vm.eventHdcamLoginCallback(-1);
        }
    }

    /**
     * HDカメラログイン画面へ
     */
    public void goToLogin() {
        // Turns off auto login and blanks the stored password for the current camera, so the login
        // screen cannot log in silently with the rejected credentials.
        ContentResolver cr = getContentResolver();
        int number = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
        // オートログインOFFにする。
        SecurityExtDeviceInfoUtility.setInt(cr, number, "auto_login", 0);
        SecurityExtDeviceInfoUtility.setString(cr, number, "login_password", "");
        closeProgressDialog();
        vm.eventShowHdcamLoginActivity();
    }

    /**
     * HD CAMERA詳細設定画面でメニュボタンで開閉する仕組みを実装
     */
    protected void showShortcutMenuInFragment() {
        HmdectLog.d("[showShortcutMenuInFragment]");

        // Fragment version of createShortcutMenu, used only on the HD camera settings screen.
        // Unlike createShortcutMenu, it also schedules a show for a newly created popup.
        if (vm.getActivity() == HdcamSettingActivity.class) {
            // 現在の設定値を取得
            int position = mSecurityModelInterface.getShortcutMenuSetting();
            if (position != mPosition) {
                // 表示設定を変更した場合は再生成
                if (mShortcutMenu != null) {
                    mShortcutMenu.dismiss();
                    mShortcutMenu = null;
                }
                mPosition = position;
            }

            if (mPosition != 0) {
                // ショートカットメニュー未生成時は作成
                if (mShortcutMenu == null) {
                    mShortcutMenu = new ShortcutMenuPopupWindow(this, false);
                    mShortcutMenu.setListener(this);
                } else {
                    if (mAsyncMenu != null) {
                        mAsyncMenu.cancel(true);
                        mAsyncMenu = null;
                    }
                }
                mAsyncMenu = new AsyncMenu(SHOW_SHORTCUTMENU_DELAY, false);
                mAsyncMenu.execute();
            }
        }
    }

    /**
     * HD CAMERA詳細設定画面でメニュボタンで閉じる仕組み
     */
    protected void hideShortcutMenuInFragment() {
        HmdectLog.d("[hideShortcutMenuInFragment]");
        // Dismisses and drops the popup so the next showShortcutMenuInFragment builds a new one.
        if (vm.getActivity() == HdcamSettingActivity.class) {
            if (mShortcutMenu != null) {
                mShortcutMenu.dismiss();
                mShortcutMenu = null;
            }
        }
    }

    /**
     * HDカメラのエラーダイアログを表示する
     *
     * @param id
     *
     */
    protected void showHdcamErrorDialog(int id) {
        // During initial setup, or in the camera list, HD camera or HOME states, the camera dialog
        // ID is converted to the matching common error dialog, with 26 used for unknown IDs. Other
        // states close the progress dialog and show the camera dialog with the original ID.
        HmdectLog.d("showHdcamErrorDialog id:" + id);
        SecurityControlManager securityControlManager = SecurityControlManager.getInstance();
        int dialogId = id;
        SECURITY_STATE_KEY key = securityControlManager.getSecurityCurrentState().getState();
        HmdectLog.d("showHdcamErrorDialog SECURITY_STATE_KEY:" + key);
        if (mModelInterface.isInitial()
                || key == SECURITY_STATE_KEY.CAMERA_LIST
                || key == SECURITY_STATE_KEY.HD_CAMERA
                || key == SECURITY_STATE_KEY.HOME) {
            // 上記の場合は、dialogIdを変換する。
            if (id == CameraDialog.HDCAM_COMMON_NOT_RESPONDING_ERROR) {
                dialogId = CommonErrDialog.HDCAM_NOT_RESPONDING_ERROR;
            } else if (id == CameraDialog.HDCAM_COMMON_OTHER_IN_USE) {
                dialogId = CommonErrDialog.HDCAM_OTHER_IN_USE;
            } else if (id == CameraDialog.HDCAM_COMMON_ABORTED_ERROR) {
                dialogId = CommonErrDialog.HDCAM_ABORTED_ERROR;
            } else if (id == CameraDialog.HDCAM_COMMON_COMMUNICATION_ERROR) {
                dialogId = CommonErrDialog.HDCAM_COMMUNICATION_ERROR;
            } else {
                // デフォルトdialog id
                dialogId = 26;
            }

        }
        HmdectLog.d("showHdcamErrorDialog dialogId:" + dialogId);
        if (mModelInterface.isInitial()) {
            // Initial setup takes priority over the state checks, even when the state is also one
            // of the three listed.
            vm.showInitialCommonErrDialog(dialogId, "Initial setting Common error.");
        } else if (key == SECURITY_STATE_KEY.CAMERA_LIST
                || key == SECURITY_STATE_KEY.HD_CAMERA
                || key == SECURITY_STATE_KEY.HOME) {
            vm.showCommonErrDialog(dialogId, "HTTP Request Responce Error");
        } else {
            closeProgressDialog();
            vm.showDialogCameraActivity(id);
        }
    }

    /**
     * Results of an HD camera connection step, passed to notifyHdcamConnect; the set of ERROR_
     * codes decides which ones reset the connection.
     */
    public enum HDCAM_NOTIFY_CODE {
        // setting success
        SUCCESS_AUTO_LOGIN,
        SUCCESS_LOGIN,
        SUCCESS_LOGIN_CANCELED,
        SUCCESS_EXCHANGE_VIANA_INFO,
        SUCCESS_SET_PUSH_ID,
        // setting error
        ERROR_OTHER,
        ERROR_UPNP,
        ERROR_DIGEST_AUTH,
        ERROR_DIGEST_AUTH_MAX_REGISTERED,
        ERROR_LOGIN_FAILD,
        // 自動ログインが失敗（401）
        ERROR_AUTO_LOGIN_NOT_ALLOWING_RETRY,
        ERROR_BACK_TO_THE_TOP,
        // 他のVIANAで登録解除された時のやつ
        ERROR_DEREGISTERED_BY_OTHER,
        // 共通エラー処理
        ERROR_COMMON_BUSY,
        ERROR_COMMON_FAIL,
        ERROR_COMMON_UNAUTHORIZED,
        ERROR_COMMON_OTHER_IN_USE,
        ERROR_COMMON_DISCONNECTED,
        ERROR_COMMON_RES_DATA,
        ERROR_COMMON_SEQUENCE,
        ERROR_COMMON_PRAMETER,
        ERROR_COMMON_FATAL,
        ERROR_COMMON_COMMUNICATION,
    }

    /**
     * True between onActivityResult storing a login result and onResume replaying it.
     */
    public boolean isActivityResult() {
        return mIsActivityResult;
    }

    /**
     * The last stored login screen outcome; it is not cleared after replay, so it can be stale
     * once isActivityResult is false.
     */
    public HDCAM_NOTIFY_CODE getActivityResult() {
        return mActivityResult;
    }

    /**
     * A delay-only task: the background thread sleeps, then onPostExecute runs on the UI thread
     * and either refreshes or shows the shortcut menu.
     */
    private class AsyncMenu extends AsyncTask<Integer, Integer, Integer> {
        private int mDelay = 0;
        private boolean mIsRefresh = false;

        public AsyncMenu(int delay, boolean refresh) {
            mDelay = delay;
            mIsRefresh = refresh;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // 指定時間待機
            try {
                // cancel(true) interrupts this sleep; the exception is only printed, and AsyncTask
                // then calls onCancelled instead of onPostExecute.
                Thread.sleep(mDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The cancelled check guards against a cancel that lands after the sleep ends but
            // before the UI thread callback runs.
            if (!isCancelled()) {
                // 処理終了

                if (mIsRefresh) {
                    refreshShortcutMenu();
                } else {
                    showShortcutMenu();
                }
            }
        }

        @Override
        protected void onCancelled() {
            // キャンセル時の処理
            HmdectLog.d("onCancelled");
        }
    }

    public void showDialogTouPn() {
        // Shows the terms text as a list with one line per row, which is why the list dividers are
        // removed, and it has a single OK button.
        AlertDialog.Builder touPn = new AlertDialog.Builder(this);
        List<String> stringList = readTouPn(this);
        touPn.setTitle(R.string.terms_of_use_privacy_notice);
        touPn.setAdapter(
            new ArrayAdapter<String>(this, R.layout.simple_list_item, stringList),
            null);
        touPn.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = touPn.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ListView list = ((AlertDialog) dialog).getListView();
                list.setDivider(null);
                list.setDividerHeight(0);
            }
        });
        dialog.show();
        // Outside-tap cancelling is disabled only after show, so the dialog still ends through OK
        // or the back key.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Asset file names; the EU variant is chosen when the model reports an EU connection device.
     */
    private static final String ASSET_TOU_PN = "TOU_PN";
    private static final String ASSET_TOU_PN_EU = "TOU_PN_EU";

    /**
     * Reads the whole asset line by line into memory with a 10,000,000-character buffer. Any
     * IOException yields an empty list, and the finally block closes the reader on both paths.
     */
    private List<String> readTouPn(Context context) {
        BufferedReader in = null;
        try {
            if (mSecurityModelInterface.checkedConnectionDevicesIsEu()) {
                in = new BufferedReader(new InputStreamReader(context.getAssets().open(
                        ASSET_TOU_PN_EU)), 10000000);
            } else {
                in = new BufferedReader(new InputStreamReader(context.getAssets().open(
                        ASSET_TOU_PN)), 10000000);
            }
            String line;
            List<String> list = new ArrayList<String>();
            while ((line = in.readLine()) != null) {
                list.add(line);
            }
            return list;
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<String>();
        } finally {
            closeStream(in);
        }
    }

    /**
     * A null stream is skipped, covering an asset that failed to open, and a close failure is only
     * printed so it cannot hide the method's result.
     */
    private static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
