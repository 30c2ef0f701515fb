/*
 * Supplies every screen of the app with shared lifecycle handling, dialog management, action-bar
 * styling and input helpers on top of Activity. Each lifecycle pass registers this instance with
 * the ViewManager singleton held in vm. Other code uses vm to route key presses (otherPress,
 * softKeyPress) and view changes (setView). onResume also replays pending error and firmware
 * dialogs and re-shows the VIANA connecting progress. onStop runs appInterrupt and onUserLeaveHint
 * checks the app-switch flags; either can reset the app state machine through startHomeInBack once
 * the app has left the foreground. Dialogs are kept in fields (mProgressDialog, mAlert and the
 * firmware dialogs) so each show call can first close or reuse the previous one, while many public
 * methods are empty hooks that concrete screens override.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.BadTokenException;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.controller.manager.ControllManager;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.BaseInfo.BaseInfoData;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.model.CALL_LOG_STATUS;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.model.db.CallLog;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Timer;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_TimerListener;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface.ExtDeviceNotConnectedException;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectStartActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.fan.FanControllerActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.control.smartswitch.SmartSwitchActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.plug.SmartPlugActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingThermostatLocationListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitCheckPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.NotificationAlertDialog;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.ErrorView;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager.DialogBtnParameter;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager.DialogParameter;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 概要 : 全アクティビティ共通の基底抽象クラス.
 */
public abstract class BaseActivity extends Activity {

    /** カメラ画面のActionBarサブタイトル文字サイズ. */
    public static final int ACTION_BAR_CAMERA_SUBTITLE_TEXT_SIZE = 17;
    /** カメラ画面のActionBarタイトル文字サイズ. */
    public static final int ACTION_BAR_CAMERA_TITLE_TEXT_SIZE = 14;
    /** プルダウン矢印:非表示. */
    public static final int ACTION_BAR_PULLDOWN_GONE = 0;
    /** プルダウン矢印:プルダウン展開中. */
    public static final int ACTION_BAR_PULLDOWN_SHOWN = 1;
    /** プルダウン矢印:プルダウン格納中. */
    public static final int ACTION_BAR_PULLDOWN_HIDDEN = 2;
    /** 黒. */
    protected static final int COLOR_BLACK = Color.BLACK;
    /** 灰. */
    protected static final int COLOR_GRAY = Color.GRAY;
    /** 白. */
    protected static final int COLOR_WHITE = Color.rgb(242, 242, 242);

    /** デバッグ有効フラグ. */
    private final boolean DBG = true;
    /** ログタグ. */
    private final String TAG = getClass().getSimpleName();
    /** 時間ログ出力有効フラグ. */
    private boolean TIME_LOG_DEBUG = false;

    /** インテントレシーバ. */
    protected BroadcastReceiver mIntentReceiver;
    /** セキュリティモデルインターフェース. */
    protected SecurityModelInterface mSecurityModelInterface = SecurityModelInterface.getInstance();
    /** セキュリティリソース管理. */
    protected SecurityResourceControl mSecurityResourceControl = SecurityResourceControl.getInstance();
    /** セキュリティネットワークインターフェース. */
    protected SecurityNetworkInterface mSecurityNetworkInterface = SecurityNetworkInterface.getInstance();
    /** セキュリティ制御マネージャ. */
    protected SecurityControlManager mSecurityControlManager = SecurityControlManager.getInstance();
    /** onStop状態. */
    private boolean mIsStopped = false;
    /** onPause状態. */
    private boolean mIsPaused = false;
    /** トップ画面からの登録解除か. */
    protected boolean mIsDeregFromTop = false;

    /**
     * デバッグログ出力.
     */
    protected void debugLog(final Throwable t, final String str) {
        // Each log helper passes the class's simple name as the tag, so entries name the concrete
        // subclass rather than BaseActivity; the Throwable the caller creates is handed to
        // DebugLog unchanged.
        DebugLog.d(TAG, t, str);
    }

    /**
     * 情報ログ出力.
     */
    protected void infoLog(final Throwable t, final String str) {
        DebugLog.i(TAG, t, str);
    }

    /**
     * エラーログ出力.
     */
    protected void errorLog(final Throwable t, final String str) {
        DebugLog.e(TAG, t, str);
    }

    /**
     * 処理時間計測用ログ出力.
     */
    protected void viewTimeLog(final String message) {
        if (TIME_LOG_DEBUG) {
            // Each entry ends with the wall-clock time in milliseconds, so two entries can be
            // subtracted to time a step; for example 1500 and 1740 give 240 ms.
            DebugLog.d(TAG, "[TIME_LOG]" + message + ":" + System.currentTimeMillis());
        }
    }

    /**
     * アクティビティの生成.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        debugLog(new Throwable(), "onCreate");

        // EULAの同意フラグを設定
        if (1 != GeneralSettingsUtility.getInt(getContentResolver(), "eulaagreed", 0)) {
           // The value is written only when it is not already 1, so repeated creates of any screen
           // do not rewrite the setting; a missing value reads as the default 0 and is then stored
           // as 1.
           GeneralSettingsUtility.setInt(getContentResolver(), "eulaagreed", 1);
        }

        // super.onCreate runs before the ViewManager is pointed at this activity, so from here on
        // the manager refers to the most recently created screen.
        super.onCreate(savedInstanceState);
        final ViewManager vm = ViewManager.getInstance();
        vm.setActivity(this);

        // ActionBarカスタムレイアウトの設定
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        // The action bar becomes a pure custom view: home, up, title and logo are switched off,
        // and R.layout.title_hmdect supplies the views that the later lookups by id (icon, title,
        // subtitle, arrow, options button) expect to find.
        final ActionBar abar = getActionBar();
        if (abar != null) {
            abar.setDisplayShowCustomEnabled(true);
            abar.setDisplayHomeAsUpEnabled(false);
            abar.setDisplayShowHomeEnabled(false);
            abar.setDisplayShowTitleEnabled(false);
            abar.setDisplayUseLogoEnabled(false);
            abar.setCustomView(R.layout.title_hmdect);
        } else {
            HmdectLog.e("ActionBar is null");
        }

        // Starts with the pulldown arrow hidden. mTitlePullDownShowingDirection also starts at
        // GONE, so this call changes no stored state; it only hides the arrow, runs closePulldown
        // and clears the bar's click listener.
        setActionBarPulldownVisibility(ACTION_BAR_PULLDOWN_GONE);

        // スクリーンロック時にキャッチするReceiverを登録
        vm.setScreenReceiver();
        
        // HOMEボタンを押した時にキャッチするReceiverを登録
        vm.setHomeButtonReceiver();

        // タイトルのデフォルト文字サイズを保持
        final TextView titleView = findActionBarTitle();
        if (titleView != null) {
            // This size is the baseline that adjustTitleWidth resets to before shrinking, so it
            // has to be read before any shrink is applied; it stays 0 if the custom view has no
            // title view.
            mTitleDefaultTextSize = titleView.getTextSize();
        }

        // Forces the overflow menu button to appear even on devices that report a hardware menu
        // key.
        showActionMenu();
    }

    /**
     * アクティビティスタート時呼び出し.
     */
    @Override
    protected void onStart() {
        debugLog(new Throwable(), "onStart");

        // The non-operation timer is started each time any screen starts, before the platform
        // callback runs.
        mSecurityModelInterface.startNonOperationTimer();

        // mIsStopped is cleared only after super.onStart and is set again in onStop; isStopped
        // reports it to other code.
        super.onStart();

        // activityが復帰したことを記録
        mIsStopped = false;

    }

    /**
     * アクティビティリスタート時呼び出し.
     */
    @Override
    protected void onRestart() {
        debugLog(new Throwable(), "onRestart");
        super.onRestart();
    }

    /**
     * アクティビティリジューム時呼び出し.
     */
    @Override
    protected void onResume() {
        debugLog(new Throwable(), "onResume");
        // vm.setActivity is repeated here because onCreate alone would leave the manager pointing
        // at a newer screen after that screen has finished and this one has come back to the
        // front.
        super.onResume();
        final ViewManager vm = ViewManager.getInstance();
        vm.setActivity(this);

        // エラー情報レビュー (共通処理)
        vm.startErrorReview();

        // アップデートダイアログ表示 (共通処理)
        vm.reviewFirmwareUpdateDialog();

        // アップデート進捗中ダイアログ表示 (共通処理)
        vm.reviewFirmwareUpdatingProgressDialog();

        // アップデート不可ダイアログ表示  (共通処理)
        vm.reviewFirmwareUpdateBusyDialog();

        // リジューム直後の着信状態を記憶
        mPstnState = PSTN_STATE.IDLE;

        // activityが復帰したことを記録
        mIsPaused = false;

        // Earlier in this method mPstnState was reset to IDLE, so the next setLed call repaints
        // from the current PSTN state, and mIsPaused was cleared so showProgressDialog accepts
        // requests again. Setting the other-app flag to false here is what lets onUserLeaveHint
        // treat a later exit as an app switch.
        setIsUseOtherApp(false);

        // VIANA接続中の場合は接続中ダイアログを再表示する
        if (mSecurityNetworkInterface.getVianaConnectState() == SecurityNetworkInterface.VIANA_CONNECTING) {
            // Runs only while a VIANA connection is in progress. Target value 2 re-shows the
            // subclass's HDCAM connecting dialog; any other target re-shows the generic VIANA
            // progress dialog.
            switch (mSecurityNetworkInterface.getVianaTarget()) {
            case 2:
                boolean homeFlg = false;
                try {
                    // If the external device is not connected, homeFlg stays false and the dialog
                    // is shown with isHomeProcess false.
                    homeFlg = mSecurityNetworkInterface.isHdcamInsideHome();
                } catch (ExtDeviceNotConnectedException e) {
                    e.printStackTrace();
                }
                showHdcamConnectingDialog(homeFlg);
                break;
            default:
                // ハブ登録解除画面以外ではプログレスダイアログを再表示する
                if ((1 == mSecurityModelInterface.getBaseConnect()) && (VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB != vm.getView())) {
                    // The generic dialog is shown again only when getBaseConnect returns 1 and the
                    // current view is not the hub deregistration view.
                    HmdectLog.i("VIANA connection request. Redisplay the Progress dialog.");
                    vm.showProgressDialogForViana();
                }
                break;
            }
        }
    }

    /**
     * アクティビティポーズ時呼び出し.
     */
    @Override
    protected void onPause() {
        debugLog(new Throwable(), "onPause");
        super.onPause();

        // activityが停止したことを記録
        mIsPaused = true;

        // The progress dialog is dismissed on every pause, and showProgressDialog refuses to show
        // one while paused, so this activity's progress dialog is not left up in the background;
        // onResume re-creates the VIANA one when needed.
        closeProgressDialog();

    }

    /**
     * アクティビティストップ時呼び出し.
     */
    @Override
    protected void onStop() {
        debugLog(new Throwable(), "onStop");
        // appInterrupt runs on every stop, after mIsStopped is set, and decides whether the app
        // was left and its state must be reset.
        super.onStop();

        // activityが停止したことを記録
        mIsStopped = true;

        // アプリ中断チェック
        appInterrupt();

    }

    /**
     * 終了.
     */
    @Override
    protected void onDestroy() {
        debugLog(new Throwable(), "onDestroy");
        // The LED timer is stopped without touching any views because they are being torn down.
        // The ViewManager then forgets this activity, and the output-device dialog is dismissed so
        // its window does not outlive the activity.
        forceStopTimerLed();
        vm.clearActivity(this);
        removeDialogChoiceOutputDevice();

        super.onDestroy();
    }

    /**
     * ホームキーを押下した際のイベント処理.
     */
    @Override
    protected void onUserLeaveHint() {
        debugLog(new Throwable(), "onUserLeaveHint");

        // Two independent flags choose the path. When mIsHmdectDestroy is set (default false),
        // nothing happens if isUseOtherApp is true or the app is still in front; otherwise
        // startHomeInBack resets the state. Without it, mIsDestroy (default true) makes the screen
        // finish when the user leaves.
        if (isHmdectDestory()) {
            // HMDECT用Activityからの遷移時
            if (!isUseOtherApp()) {
                if (isTopMyApp()) {
                    // アプリ内で画面遷移の場合
                    HmdectLog.d("アプリ内で画面遷移中です");
                } else {
                    // アプリ切り替わりをキャッチ
                    HmdectLog.i("アプリ切り替わりをキャッチしました");
                    startHomeInBack();
                }
            }
        } else if (isDestory()) {
            finish();
        }
        // super is called after the app-specific handling in every branch.
        super.onUserLeaveHint();
    }

    /**
     * ActivityがDestroyになるかを判定.
     */
    private boolean mIsDestroy = true;

    /**
     * ActivityがDestroyになるかを判定.
     */
    public void setIsDestroy(final boolean flg) {
        // Defaults to true, so onUserLeaveHint finishes the screen unless setIsDestroy(false) is
        // called or setIsHmdectDestroy(true) sends it down the app-switch branch;
        // removeCommonErrDialog also reads this flag.
        mIsDestroy = flg;
    }

    /**
     * ActivityがDestroyになるかを判定.
     */
    public boolean isDestory() {
        return mIsDestroy;
    }

    /**
     * HMDect画面用ActivityがDestroyになるかを判定.
     */
    private boolean mIsHmdectDestroy = false;

    /**
     * HMDect画面用ActivityがDestroyになるかを判定.
     */
    public void setIsHmdectDestroy(final boolean flg) {
        // When true, onUserLeaveHint takes the app-switch branch instead of the finish branch,
        // whatever mIsDestroy holds.
        mIsHmdectDestroy = flg;
    }

    /**
     * HMDect画面用ActivityがDestroyになるかを判定.
     */
    public boolean isHmdectDestory() {
        return mIsHmdectDestroy;
    }

    /**
     * ステータス判定.
     */
    public boolean isStopped() {
        // True from onStop until the next onStart.
        return mIsStopped;
    }

    /**
     * ステータス判定.
     */
    public boolean isPaused() {
        // True from onPause until the next onResume; showProgressDialog returns early while it is
        // set.
        return mIsPaused;
    }

    /**
     * カテゴリ別httpリクエストのレスポンスを受け取るための共通インターフェース<br>
     * リクエストを発行したactivityとレスポンスを受け取るactivityが同じ場合にのみ利用可能<br>
     * @param requestCode リクエスト種別
     * @param resultCode リクエスト結果
     * @param responseObj レスポンスデータ
     * @param viewItem 画面項目
     */
    public void notifyHttpRequest(final int requestCode, final int resultCode, final JSONObject responseObj, final VIEW_ITEM viewItem) {
    }

    /**
     * WebAPIの実行結果に応じて変更処理を行う.
     */
    public void notifyWebAPICallback(final WebAPIData webApiData) {}

    /**
     * 現在の室温アイコンを変更.
     */
    public void refleshViewTemp() {
        return;
    }

    /**
     * カメラ状態をリフレッシュ.
     */
    public void refleshViewCameraState() {
        return;
    }

    /**
     * OUS時にファームウェア更新ダイアログを閉じる.
     */
    public void setOus() {
        // Closes the dialog through vm rather than through this class's own
        // closeFirmwareUpdateDialog.
        vm.closeFirmwareUpdateDialog();
        return;
    }

    /**
     * リクエストコードをクリアする.
     */
    public void closeActivityForResult() {
        // Puts mActivityRequestCode back to NONE, the same value startActivityForResult stores
        // when it is given NONE or null.
        clearActivityRequestCode();
        return;
    }

    /**
     * ダイアログ削除処理. 各サブクラスで個別実装する。
     */
    public void removeDialog() {
        return;
    }

    /**
     * タイマーの設定.
     */
    public void setTime() {
        return;
    }

    /**
     * キー押下のフック.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {

        debugLog(new Throwable(), "onKeyUp");

        // Key releases are mapped to VIEW_ITEM values and forwarded to the ViewManager. The super
        // call at the end runs for every key, BACK included, so the platform handling still
        // follows the forwarded press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // BACKキー検出
            vm.otherPress(VIEW_ITEM.BACK);

        } else if (keyCode == KeyEvent.KEYCODE_POWER) {
            // POWERキー検出
            debugLog(new Throwable(), "POWER");
            vm.otherPress(VIEW_ITEM.POWER);


        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            // HOMEキー検出
            vm.otherPress(VIEW_ITEM.HOME);

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // ボリューム+キー検出
            vm.otherPress(VIEW_ITEM.VOLUME_UP);

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // ボリューム-キー検出
            vm.otherPress(VIEW_ITEM.VOLUME_DOWN);

        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // invalidateOptionsMenu runs first, which rebuilds a custom popup that is already
            // open. Then, when the custom options button is visible, the key toggles that popup:
            // an open one is dismissed and a closed one is shown.
            invalidateOptionsMenu();
            if (isCustomOptionsMenuEnabled()) {
                if (mOptionsMenu != null && mOptionsMenu.isShowing()) {
                    mOptionsMenu.dismiss();
                } else {
                    showCustomOptionsMenu();
                }
            }

        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * テスト用メニュー作成.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        debugLog(new Throwable(), "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu);
        boolean ret = false;
        final MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.action, menu);
            ret = true;
        }
        // The menu is always inflated, but returning false while the custom options button is
        // visible stops the platform from showing its own menu. showCustomOptionsMenu calls this
        // method directly on a PopupMenu's Menu to reuse the same items.
        if (isCustomOptionsMenuEnabled()) {
            ret = false;
        }
        return ret;
    }

    /**
     * テスト用メニュー表示制御.
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        debugLog(new Throwable(), "onPrepareOptionsMenu");

        // Both test items are hidden on every prepare, for the platform menu and for the custom
        // popup alike; findItem finds them because onCreateOptionsMenu inflated R.menu.action into
        // the same menu.
        final MenuItem menuItemDebug = menu.findItem(R.id.action_debug);
        menuItemDebug.setVisible(false);
        final MenuItem menuItemTestVoiceQualityAlarm = menu.findItem(R.id.action_test_voice_quality_alarm);
        menuItemTestVoiceQualityAlarm.setVisible(false);
        super.onPrepareOptionsMenu(menu);
        // Returns false while the custom menu is enabled, suppressing the platform menu in the
        // same way onCreateOptionsMenu does.
        return !isCustomOptionsMenuEnabled();
    }

    /**
     * テスト用メニュー項目選択.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        debugLog(new Throwable(), "onOptionsItemSelected");

        super.onOptionsItemSelected(item);

        // Every item id returns true, including ids this switch does not handle; the two test ids
        // write or delete call-log entries through CallLog.
        switch (item.getItemId()) {
        case R.id.action_test_insert_log:
            // テスト用：通話ログ作成
            final CallLog insertLog = new CallLog();
            insertLog.setContext(this);
            insertLog.createTestCallLog();
            break;
        case R.id.action_test_delete_log:
            // テスト用:通話ログ消去
            final CallLog deleteLog = new CallLog();
            deleteLog.setContext(this);
            // One delete call per call-log status, four statuses in all.
            deleteLog.deleteCallLog(CALL_LOG_STATUS.INCOMING_CALL);
            deleteLog.deleteCallLog(CALL_LOG_STATUS.OUTGOING_CALL);
            deleteLog.deleteCallLog(CALL_LOG_STATUS.MISSED_CALL_CHECKED);
            deleteLog.deleteCallLog(CALL_LOG_STATUS.MISSED_CALL_NOT_CHECKED);
            break;
        default:
            break;

        }
        return true;
    }



    /**
     * 画像付きTOAST表示.
     */
    @SuppressWarnings("deprecation")
    protected void viewToast(final String str) {

        // Builds a centred toast with the launcher icon on each side of 24sp text on a white
        // background.
        final ImageView img1 = new ImageView(this);
        final ImageView img2 = new ImageView(this);
        img1.setImageResource(R.drawable.ic_launcher);
        img2.setImageResource(R.drawable.ic_launcher);

        final TextView text = new TextView(this);
        text.setTextSize(24);
        text.setText(str);
        text.setBackgroundColor(Color.WHITE);

        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(img1);
        layout.addView(text);
        layout.addView(img2);

        final Toast toast = new Toast(this);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** 着信ランプ点滅周期:125[ms]. */
    private static final int LED_INTERVAL_INCOMING = 125;
    /** 保留ランプ点滅周期:500[ms] */
    private static final int LED_INTERVAL_HOLD = 500;
    /** 着信ランプタイマ.  */
    private IF_Timer mIfTimerLed;
    /** ランプ点滅状態(ON/OFF). */
    private boolean mIsLedOn;
    /** PSTN通話状態. */
    protected PSTN_STATE mPstnState = PSTN_STATE.IDLE;

    /**
     * 自機器が通話の当事者か否か.
     */
    protected boolean isOwner() {
        // Compares the handset number that owns the current call with this device's own number;
        // setLed and isShowCommonErrDialog use it to tell a local call from another handset's.
        if (mCallInterface.getOwnerHandsetNumber() == mModelInterface.getOwnNumber()) {
            return true;
         }
        return false;
     }

    /**
     * 着信ランプと発着ランプの点灯状態を設定する.
     * PSTN状態に従いLED点灯状態を設定する。
     */
    protected void setLed(final Button imageButton, final ImageView led, final TextView text) {

        // The UI is repainted only when the state is IDLE or differs from the last state stored in
        // mPstnState. Repeated calls in an unchanged non-IDLE state are ignored, so an INCOM blink
        // timer keeps running instead of being restarted. Example: the sequence INCOM, INCOM, IDLE
        // repaints on the first and third calls only.
        final PSTN_STATE state = mCallInterface.getPstnState();
        if (state == PSTN_STATE.IDLE || state != mPstnState) {
            // 着信ランプタイマを解除しLEDを消灯
            mPstnState = state;
            // Any running blink timer is stopped before the new state is drawn, so at most one LED
            // timer exists at a time.
            stopTimerLed(imageButton, led);

            switch (mPstnState) {
            // OUS and IDLE both show the plain call button with the LED off.
            case OUS:
            case IDLE:
                // 着信ランプ消灯, 発着信ランプ消灯
                imageButton.setBackgroundResource(R.drawable.selector_02_039);
                led.setImageResource(R.drawable.draw_02_042);

                text.setText(R.string.dial_call);

                break;
            case TALK:
                // 自機が通話中なら通常表示, それ以外は使用中表示

                if (isOwner()) {
                    // In TALK, only the call owner sees the normal button; other handsets see the
                    // in-use look.
                    imageButton.setBackgroundResource(R.drawable.selector_02_039);
                    led.setImageResource(R.drawable.draw_02_042);
                    text.setText(R.string.dial_call);
                 } else {
                     imageButton.setBackgroundResource(R.drawable.selector_02_046);
                     led.setImageResource(R.drawable.draw_02_044);
                     text.setText(R.string.dial_in_use);
                 }
                break;
            case INCOM:
                // 着信ランプ高速点滅
                startTimerLed(imageButton, led
                        , R.drawable.selector_02_045
                        , R.drawable.draw_02_042
                        , LED_INTERVAL_INCOMING
                        );

                // Incoming blinks with the 125 ms interval and hold with 500 ms; each blink
                // alternates between the resting images and the pair passed to startTimerLed.
                text.setText(R.string.incoming);

                break;
            case HOLD:
                // 着信ランプ低速点滅
                if (isOwner()) {
                    // On hold, the owner's button blinks with the incoming background and other
                    // handsets' with the in-use background; the LED image passed is the same in
                    // both cases.
                    startTimerLed(imageButton, led
                            , R.drawable.selector_02_045
                            , R.drawable.draw_02_042
                            , LED_INTERVAL_HOLD
                            );
                    text.setText(R.string.message_hold);
                 } else {
                     startTimerLed(imageButton, led
                             , R.drawable.selector_02_046
                             , R.drawable.draw_02_042
                             , LED_INTERVAL_HOLD
                             );
                     text.setText(R.string.dial_in_use);
                 }

                break;
            case TAM:
                // 使用中表示

                imageButton.setBackgroundResource(R.drawable.selector_02_046);
                led.setImageResource(R.drawable.draw_02_044);
                text.setText(R.string.dial_in_use);

                break;
            default:
                // Any other state is only logged; the display stays as stopTimerLed left it.
                errorLog(new Throwable(), "Illegal Arguments: pstnState=" + mCallInterface.getPstnState());
                break;
            }
        }
    }

    /**
     * インディケータの点滅タイマを開始する.
     */
    private void startTimerLed(final Button imageButton, final ImageView led
            , final int backResId, final int foreResId, final int interval) {

        // A new IF_Timer replaces mIfTimerLed, which setLed stops first through stopTimerLed. The
        // listener ignores callbacks for other timer types or with a false result.
        mIfTimerLed = new IF_Timer(TIMER_TYPE.LED, interval, interval);
        mIfTimerLed.timerStart(new IF_TimerListener() {

            @Override
            public void sendEndTimer(final TIMER_TYPE timerType, final boolean result) {

                if (timerType != TIMER_TYPE.LED || !result) {
                    return;
                }

                // UIスレッドで処理する
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 非同期処理の影響でmIfTimerLedがnullになる可能性があるため、ここでnull参照を排除する
                        if (mIfTimerLed != null) {
                            // Each accepted tick flips mIsLedOn: when lit it restores the resting
                            // images (selector_02_039, draw_02_042), otherwise it applies the
                            // given images. The work is posted through mHandler so the views are
                            // changed on the handler's thread.
                            if (mIsLedOn) {
                                imageButton.setBackgroundResource(R.drawable.selector_02_039);
                                led.setImageResource(R.drawable.draw_02_042);
                                mIsLedOn = false;
                            } else {
                                imageButton.setBackgroundResource(backResId);
                                led.setImageResource(foreResId);
                                mIsLedOn = true;
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * インディケータの点滅タイマを解除し、インディケータを消灯する.
     */
    private void stopTimerLed(final Button imageButton, final ImageView led) {
        // mIsLedOn is cleared even when no timer runs, so the next blink always starts with the
        // lit step.
        mIsLedOn = false;
        if (mIfTimerLed == null) {
            return;
        }
        mIfTimerLed.timerStop();
        mIfTimerLed = null;
        // The resting images are restored only when a timer was actually stopped.
        imageButton.setBackgroundResource(R.drawable.selector_02_039);
        led.setImageResource(R.drawable.draw_02_042);

        return;
    }

    /**
     * 強制的に着信点滅タイマを停止する.
     */
    private void forceStopTimerLed() {
        // Unlike stopTimerLed, this touches no views, which is why onDestroy uses it.
        mIsLedOn = false;
        if (mIfTimerLed == null) {
            return;
        }
        mIfTimerLed.timerStop();
        mIfTimerLed = null;

        return;
    }

    /** モデルインターフェース. */
    protected ModelInterface mModelInterface = ModelInterface.getInstance();
    /** 通話管理クラスインタフェース. */
    protected CallInterface mCallInterface = ModelInterface.getInstance().getCallInterface();
    /** UI領域用Handler. */
    protected Handler mHandler = new Handler();
    /** プログレスダイアログ. */
    protected Dialog mProgressDialog = null;
    /** プログレスダイアログのタイトル. */
    protected int mProgressTitleId = 0;
    /** スピーカ出力の直後のボタン操作禁止 trueのときSpeakerボタンをON/OFFを切り替え可能. */
    protected boolean isSpeakerEnabled = true;
    /** スピーカ出力の直後のボタン操作禁止タイマ値. */
    private static final long SPEAKER_ENABLED_TIMER_INTERVAL = 300;
    /** スピーカ出力の直後のボタン操作禁止タイマ. */
    private IF_Timer mSpeakerEnabledTimer;

    /**
     * プログレスダイアログを表示する.
     * titleResourceId: -1=タイトルなし, -2=VIANA接続中, -3=ハブ登録解除中
     */
    @SuppressLint("InflateParams")
    public void showProgressDialog(final int titleResourceId, final int msgResID) {

        // Requests made while the activity is finishing or paused are dropped, not queued.
        if (isFinishing()) {
            HmdectLog.d("isFinishing:true");
            return;
        }
        if (isPaused()) {
            HmdectLog.d("isPaused:true");
            return;
        }

        // With a dialog already up, the same title code only restarts its limit timer; two calls
        // with -1 keep one dialog and start one fresh timer. A different code closes the old
        // dialog, which also stops its timers, before the new one is built.
        if (mProgressDialog != null) {
            // すでにプログレスダイアログが表示されている場合
            if (titleResourceId == mProgressTitleId) {
                // 同じダイアログならタイマーリセットのみ
                HmdectLog.d("isShowing");
                startProgressTimer(titleResourceId);
                return;
            }
            closeProgressDialog();
        }

        // Codes -2 (VIANA connect) and -3 (hub deregistration) share the communicating layout with
        // a cancel button; -3 shows the connecting message under the deregistration title, -2
        // hides the message.
        if (titleResourceId == -2 || titleResourceId == -3) {
            HmdectLog.d("showProgressDialog(DialogParameter.VIANA, " + msgResID + ")");
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            final View dialogView = getLayoutInflater().inflate(R.layout.progress_now_communicating, null);
            final TextView message = (TextView) dialogView.findViewById(R.id.message);

            if (titleResourceId == -3) {
                // ハブ登録解除中ダイアログ
                builder.setTitle(R.string.deregistration_from_hub);
                message.setText(R.string.message_progress_connecting);
                message.setVisibility(View.VISIBLE);
            } else {
                // Viana接続用ダイアログ
                builder.setTitle(R.string.title_connecting_to_hub);
                message.setVisibility(View.GONE);

            }
            builder.setView(dialogView);


            // 複数ハブ登録時は接続先HUB名称をダイアログに表示
            final TextView hubname = (TextView) dialogView.findViewById(R.id.name);
            // The hub name line appears only when more than one hub is registered and the selected
            // hub's record has a non-empty name, shown in square brackets, so a hub named Home
            // shows [Home].
            final int baseInfoCount = mModelInterface.getBaseInfoCount(true);
            if (baseInfoCount <= 1) {
                hubname.setVisibility(View.GONE);
            } else {
                final int selectBaseNum = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
                final BaseInfoData baseInfoData = mModelInterface.getBaseInfo(selectBaseNum);
                if (baseInfoData != null && ! TextUtils.isEmpty(baseInfoData.mName)) {
                    hubname.setText(String.format("[%s]", baseInfoData.mName));
                    hubname.setVisibility(View.VISIBLE);
                } else {
                    hubname.setVisibility(View.GONE);
                }
            }

            final ImageView progressAnime = (ImageView) dialogView.findViewById(R.id.progress);
            // The layout's progress image must hold an AnimationDrawable, and it is started before
            // the dialog is shown.
            final AnimationDrawable animation = (AnimationDrawable) progressAnime.getDrawable();
            animation.start();

            final Button cancelButton = (Button) dialogView.findViewById(R.id.button_cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The button disables itself before asking for cancellation, so a second tap
                    // cannot send another vianaCancel; the dialog itself stays up until
                    // closeProgressDialog or a new dialog replaces it.
                    v.setEnabled(false);
                    mSecurityNetworkInterface.vianaCancel();
                }
            });

            // Neither back nor an outside touch cancels this dialog.
            builder.setCancelable(false);

            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            mProgressDialog = dialog;
        } else {
            // All other codes use the please-wait layout: -1 removes the title area, any other
            // value is used as a string resource id for the title, and msgResID -1 keeps the
            // layout's default text.
            mProgressDialog = new Dialog(this);
            if (titleResourceId == -1) {
                mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } else {
                mProgressDialog.setTitle(titleResourceId);
            }
            mProgressDialog.setContentView(R.layout.dialog_progress_please_wait);
            if (msgResID != -1) {
                final TextView text = (TextView) mProgressDialog.findViewById(R.id.dialogtext);
                text.setText(msgResID);
            }
            mProgressDialog.setCanceledOnTouchOutside(false);
            // Back key events are consumed so back cannot dismiss the dialog; other keys pass
            // through.
            mProgressDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
        // The code is stored before show so that a later call with the same code is recognised as
        // the same dialog.
        mProgressTitleId = titleResourceId;
        mProgressDialog.show();
        // プログレスダイアログ表示開始のタイマー起動
        startProgressTimer(titleResourceId);
    }

    /** プログレスダイアログが表示中かを返す. */
    public boolean isProgressDialogShowing() {
        // Returns false when no dialog object is held.
        return mProgressDialog == null ? false : mProgressDialog.isShowing();
    }

    /** プログレスダイアログを閉じる. */
    public void closeProgressDialog() {
        // Only when a dialog exists does this dismiss it, clear the field and stop the limit
        // timers; with none, running timers are left alone.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
            // プログレスダイアログ表示開始のタイマー解除
            endProgressTimer();
        }
    }

    /** プログレスダイアログ表示開始のタイマー起動. */
    protected void startProgressTimer(final int titleResourceId) {
        // 既存のタイマーを停止
        endProgressTimer();

        // タイマーの種別判定
        if (-1 == titleResourceId || -3 == titleResourceId) {
            // 接続先に応じたタイマーを起動
            if (!mSecurityNetworkInterface.isHdcamConnecting() && !mSecurityNetworkInterface.isHdcamConnected()) {
                // Codes -1 and -3 start one limit timer. With no HDCAM connecting or connected,
                // the inside-home or outside-home progress timer is chosen by getInsideHome;
                // otherwise the HDCAM pair is chosen by isHdcamInsideHome. Code -2 starts none,
                // and so does any other code such as a title resource id, though the old timers
                // were still stopped first.
                if (mSecurityNetworkInterface.getInsideHome()) {
                    mModelInterface.startTimer(TIMER_TYPE.LIMIT_PROGRESS_BAR_TIMER_IN);
                } else {
                    mModelInterface.startTimer(TIMER_TYPE.LIMIT_PROGRESS_BAR_TIMER_OUT);
                }
            } else {
                // HDCAM接続用タイマ
                boolean isInside = true;
                try {
                    // isInside starts true, so a not-connected exception leads to the inside-home
                    // HDCAM timer.
                    isInside = mSecurityNetworkInterface.isHdcamInsideHome();
                } catch (ExtDeviceNotConnectedException e) {
                    e.printStackTrace();
                }
                if (isInside) {
                    mModelInterface.startTimer(TIMER_TYPE.HDCAM_LIMIT_PROGRESS_BAR_TIMER_IN);
                } else {
                    mModelInterface.startTimer(TIMER_TYPE.HDCAM_LIMIT_PROGRESS_BAR_TIMER_OUT);
                }
            }
        } else if (-2 == titleResourceId) {
            // VIANA接続中はタイマー無し
            HmdectLog.d("VIANA do not use timer");
        }
    }

    /** プログレスダイアログ表示開始のタイマー終了. */
    protected void endProgressTimer() {
        // 各タイマーが起動していた場合、停止する
        mModelInterface.stopTimer(TIMER_TYPE.LIMIT_PROGRESS_BAR_TIMER_IN);
        // All four limit timer types are stopped whichever one was started.
        mModelInterface.stopTimer(TIMER_TYPE.LIMIT_PROGRESS_BAR_TIMER_OUT);
        mModelInterface.stopTimer(TIMER_TYPE.HDCAM_LIMIT_PROGRESS_BAR_TIMER_IN);
        mModelInterface.stopTimer(TIMER_TYPE.HDCAM_LIMIT_PROGRESS_BAR_TIMER_OUT);

    }

    /**
     * プログレスバー表示.
     */
    public void setProgressBar() {
        return;
    }

    /**
     * プログレスバーのキャンセル.
     */
    public void cancelProgressBar() {
        return;
    }


    /** ファームウェアアップデート中ダイアログ表示種別. */
    public enum UpdatingDialogType {
        /** Sending:データ送信中 */
        SENDING,
        /** UPDATING:更新中. */
        UPDATING
    }
    /** アップデート中ダイアログ. */
    protected Dialog mFirmwareUpdatingProgressDialog;
    /** ファームウェアアップデート中ダイアログを表示する. */
    public void showFirmwareUpdatingProgressDialog(final UpdatingDialogType dialogType) {
        // A new dialog is built only when none is showing. While one is up, calls are ignored even
        // when they ask for the other type, so switching from SENDING to UPDATING needs
        // closeFirmwareUpdatingProgressDialog first.
        if (mFirmwareUpdatingProgressDialog == null || !mFirmwareUpdatingProgressDialog.isShowing()) {
            mFirmwareUpdatingProgressDialog = new Dialog(this);
            mFirmwareUpdatingProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            switch (dialogType) {
            case SENDING:
                Log.d(TAG, "Formware Updating S3: \"Sending\" dialog is shown.");
                mFirmwareUpdatingProgressDialog.setContentView(R.layout.dialog_progress_firmware_sending);
                break;
            case UPDATING:
                Log.d(TAG, "Formware Updating S4: \"Updating\" dialog is shown.");
                mFirmwareUpdatingProgressDialog.setContentView(R.layout.dialog_progress_firmware_updating);
                break;
            default:
                debugLog(new Throwable(), "showFirmwareUpdatingProgressDialog() invalid parameter. dialogType=" + dialogType);
            }

            mFirmwareUpdatingProgressDialog.setCanceledOnTouchOutside(false);
            // Neither a touch nor back can cancel it; it stays until
            // closeFirmwareUpdatingProgressDialog.
            mFirmwareUpdatingProgressDialog.setCancelable(false);

            mFirmwareUpdatingProgressDialog.show();
        }
        return;
    }
    /** アップデート中ダイアログを閉じる. */
    public void closeFirmwareUpdatingProgressDialog() {
        if (mFirmwareUpdatingProgressDialog != null) {
            mFirmwareUpdatingProgressDialog.dismiss();
            mFirmwareUpdatingProgressDialog = null;
        }
        return;
    }



    /** 更新確認ダイアログ. */
    protected AlertDialog mDialogFirmwareUpdate;

    /** 更新確認ダイアログを表示する. */
    public void showFirmwareUpdateDialog() {
        // A dialog that is still showing is kept and not rebuilt; one that was dismissed by its
        // buttons is rebuilt on the next call.
        if (mDialogFirmwareUpdate == null || !mDialogFirmwareUpdate.isShowing()) {
            Log.d(TAG, "Formware Updating S2: Firmware updating confirmation  dialog is shown.");
            mDialogFirmwareUpdate = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_title_firmware_update))
                    .setMessage(getString(R.string.dialog_message_firmware_update))

                    .setNegativeButton(getString(R.string.cancel)
                            , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            vm.closeFirmwareUpdateDialog();
                        }
                    })

                    .setPositiveButton(getString(R.string.dialog_button_update), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Update forwards the DIALOG_FW_UPDATE soft key to the ViewManager;
                            // the AlertDialog dismisses itself after any button click.
                            vm.softKeyPress(VIEW_ITEM.DIALOG_FW_UPDATE);
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener()
                    {
                        @Override
                        public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                            switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                // Only the release of back closes it through vm, and false is
                                // returned so the platform's own back handling also runs.
                                if (event.getAction() == KeyEvent.ACTION_UP) {
                                    vm.closeFirmwareUpdateDialog();
                                }
                                break;
                            default:
                            }
                            return false;
                        }
                    })

            .create();
            // Outside touches are ignored, but back still cancels the dialog because it stays
            // cancelable.
            mDialogFirmwareUpdate.setCanceledOnTouchOutside(false);
            mDialogFirmwareUpdate.show();
        }
        return;
    }
    /** 更新確認ダイアログを閉じる. */
    public void closeFirmwareUpdateDialog() {
        // Clearing the field makes the next showFirmwareUpdateDialog build a fresh dialog.
        if (mDialogFirmwareUpdate != null) {
            mDialogFirmwareUpdate.dismiss();
            mDialogFirmwareUpdate = null;
        }
        return;
    }

    /** アップデート不可ダイアログ. */
    protected AlertDialog mDialogFirmwareBusyUpdate;

    /** アップデート不可ダイアログを表示する. */
    public void showFirmwareUpdateBusyDialog() {

        if (mDialogFirmwareBusyUpdate == null || !mDialogFirmwareBusyUpdate.isShowing()) {
            mDialogFirmwareBusyUpdate = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_title))
                    .setMessage(getString(R.string.dialog_message_firmware_update_fail))

                    .setPositiveButton(getString(R.string.ok)
                            , new DialogInterface.OnClickListener() {
                        // OK needs no action of its own; the dialog dismisses itself on click,
                        // while mDialogFirmwareBusyUpdate keeps the reference until
                        // closeFirmwareUpdateBusyDialog runs.
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                        }

                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener()
                    {
                        @Override
                        public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                            switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                if (event.getAction() == KeyEvent.ACTION_UP) {
                                    closeFirmwareUpdateBusyDialog();
                                }
                                break;
                            default:
                            }
                            return false;
                        }
                    })

            .create();
            mDialogFirmwareBusyUpdate.setCanceledOnTouchOutside(false);
            mDialogFirmwareBusyUpdate.show();
        }
        return;
    }

    /** アップデート不可ダイアログを閉じる. */
    public void closeFirmwareUpdateBusyDialog() {
        if (mDialogFirmwareBusyUpdate != null) {
            mDialogFirmwareBusyUpdate.dismiss();
            mDialogFirmwareBusyUpdate = null;
        }
        return;
    }

    /** 出力先選択ダイアログ. */
    protected AlertDialog mDialogChoiceOutputDevice;

    /** 出力先選択ダイアログを生成する. */
    protected void createDialogChoiceOutputDevice() {

        // The three labels are matched back by their text in the click handler, and their order
        // fixes the selected index: 0 Bluetooth, 1 receiver, 2 speaker.
        final CharSequence[] items = {
                getString(R.string.bluetooth)
                ,
                getString(R.string.receiver_headset)
                ,
                getString(R.string.speaker)
                ,
        };
        // 出力先選択状態
        int selected;

        // Any earlier dialog is dismissed first so only one instance is held.
        removeDialogChoiceOutputDevice();

        // Bluetooth takes precedence over the speaker flag; with a Bluetooth headset and the
        // speaker on, index 0 is preselected.
        if (mModelInterface.isBluetoothHeadset()) {
            selected = 0;

        } else if (! mModelInterface.isSpeakerOn()) {
            selected = 1;
        } else {
            selected = 2;
        }

        // The dialog is built and stored here but not shown by this method.
        mDialogChoiceOutputDevice = new AlertDialog.Builder(this)
        .setTitle(getString(R.string.audio_output))
        .setSingleChoiceItems(items, selected,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int item) {
                      // The tapped label is compared with the resource strings rather than the
                      // index, then the matching soft key goes to the ViewManager and the dialog
                      // is removed.
                      if (items[item].equals(getString(R.string.bluetooth))) {
                          vm.softKeyPress(VIEW_ITEM.BLUETOOTH);
                      } else if (items[item].equals(getString(R.string.receiver_headset))) {
                          vm.softKeyPress(VIEW_ITEM.RECEIVER);
                      } else if (items[item].equals(getString(R.string.speaker))) {
                          vm.softKeyPress(VIEW_ITEM.SPEAKER);

                      }
                      removeDialogChoiceOutputDevice();
                  }
            })
            .setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                   }
                 })
            .create();
    }

    /** 出力先選択ダイアログ削除. */
    public void removeDialogChoiceOutputDevice() {
        // Does nothing when no dialog is held; it runs from onDestroy and before each new output
        // dialog is built.
        if (mDialogChoiceOutputDevice != null) {
            mDialogChoiceOutputDevice.dismiss();
            mDialogChoiceOutputDevice = null;
        }

       return;
    }

    /** スピーカ出力の直後のボタン操作禁止タイマ開始 */
    protected void startSpeakerEnabledTimer() {

        // スピーカON/OFFボタン操作不可とする。
        isSpeakerEnabled = false;

        // Speaker switching is blocked at once. A running timer is stopped and replaced, so rapid
        // taps keep the block until 300 ms after the last one.
        if (mSpeakerEnabledTimer != null) {
            mSpeakerEnabledTimer.timerStop();
            mSpeakerEnabledTimer = null;
        }

        mSpeakerEnabledTimer = new IF_Timer(TIMER_TYPE.UI_1SHOT, SPEAKER_ENABLED_TIMER_INTERVAL, SPEAKER_ENABLED_TIMER_INTERVAL);
        mSpeakerEnabledTimer.timerStart(new IF_TimerListener() {
            @Override
            public void sendEndTimer(final TIMER_TYPE timerType, final boolean result) {
                // The listener re-enables switching whatever the result flag says.
                clearSpeakerEnabledTimer();
            }
        });
    }
    /** スピーカ出力の直後のボタン操作禁止 - タイマ解除 */
    protected void clearSpeakerEnabledTimer() {

        // スピーカON/OFFボタン操作可とする。
        isSpeakerEnabled = true;

        if (mSpeakerEnabledTimer != null) {
            mSpeakerEnabledTimer.timerStop();
            mSpeakerEnabledTimer = null;
        }
    }

    /**
     * Bluetooth shows its own icon and label without changing the text colour; otherwise the
     * speaker label is coloured by whether the speaker is on.
     */
    protected void setSpeakerButtonImage(final ImageView imageButton, final TextView imageText) {
        boolean isBluetoothHeadset = mModelInterface.isBluetoothHeadset();
        if (isBluetoothHeadset) {
            // Bluetooth
            imageButton.setImageResource(R.drawable.draw_02_057);
            imageText.setText(R.string.bluetooth);
        } else {
            // Receiver, Speaker
            boolean isSpeakerOn = mModelInterface.isSpeakerOn();
            if (isSpeakerOn) {
                imageButton.setImageResource(R.drawable.draw_02_056);
                imageText.setText(R.string.speaker);
                imageText.setTextColor(getResources().getColor(R.color.hmdect_text_phone));
            } else {
                imageButton.setImageResource(R.drawable.draw_02_055);
                imageText.setText(R.string.speaker);
                imageText.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
            }
        }

    }

    protected void setButtonStateForIp(final Button btn, final String ip) {
        try {
            final InetAddress inetAddr = InetAddress.getByName(ip);
            if (inetAddr != null && inetAddr.getHostAddress() != null) {
                btn.setEnabled(true);
            } else {
                btn.setEnabled(false);
            }
        } catch (Exception e) {
            btn.setEnabled(false);
        }
    }

    /**SDカード未挿入エラーダイアログ*/
    protected AlertDialog mNoSdCardDialog;
    /**SDカード未挿入エラーダイアログ表示.*/
    public void showNoSdCardDialog() {
        // Not rebuilt while one is showing. OK clears the data transfer resource, requests the
        // top-of-more screen and moves to START_MORE.
        if ((mNoSdCardDialog == null) || (!mNoSdCardDialog.isShowing())) {
            final AlertDialog.Builder alertDialogBuilder;
            alertDialogBuilder = new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_message_sd_none)
                    .setMessage(R.string.dialog_message_sd_inserted)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {

                            // SDカード未挿入エラーダイアログで「OK」ボタンを選択した場合
                            ViewManager.getInstance().clearDataTransferResource();
                            ViewManager.getInstance().setTopOfMoreRequired(true);

                            // メニュートップへ遷移
                            vm.setView(VIEW_KEY.START_MORE);
                        }
                    });
            mNoSdCardDialog = alertDialogBuilder.create();
            mNoSdCardDialog.setCanceledOnTouchOutside(false);
            mNoSdCardDialog.show();
        }
    }
    /***アラートダイアログ*/
    protected AlertDialog mAlert;
    /***アラートダイアログ種別*/
    private int mAlertKind;

    /***アラートダイアログ表示.*/
    public void showAlert(final DialogParameter dialogParameter) {
        // The previous alert is closed first, which also cancels the finish-dialog timer; mAlert
        // then holds the new one and mAlertKind records its kind for isAlertShowing and
        // closeAlert(kind).
        closeAlert();
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(dialogParameter.titleResourceId);
        // Free text is used only when the resource id is -1 and text is present; otherwise the
        // resource id is used.
        if (dialogParameter.messageResourceId == -1
                && dialogParameter.messageText != null) {
            alertDialogBuilder.setMessage(dialogParameter.messageText);
        } else {
            alertDialogBuilder.setMessage(dialogParameter.messageResourceId);
        }
        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                onClickAlertDialog(dialogParameter, dialog, which);
            }
        });
        // A key listener is added only when moving from the HDCAM AP search view to
        // HDCAM_SEARCH_FIRST, or for error_string_08. Any key release then runs the OK handler
        // with the key code passed as the button index, and the false return leaves back to cancel
        // the dialog as usual.
        if ((dialogParameter.nextViewKey == VIEW_KEY.HDCAM_SEARCH_FIRST && vm.getView() == VIEW_KEY.HDCAM_SEARCH_AP)
                || dialogParameter.messageResourceId == R.string.error_string_08) {

            alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        onClickAlertDialog(dialogParameter, dialog, keyCode);
                    }
                    return false;
                }
            });
        }

        mAlertKind = dialogParameter.kind;
        mAlert = alertDialogBuilder.create();
        mAlert.setCanceledOnTouchOutside(false);
        try {
            // A BadTokenException, raised when the window token is no longer valid, is logged
            // instead of ending the app.
            mAlert.show();
        } catch (BadTokenException e) {
            HmdectLog.e(e.getMessage());
        }
    }

    /**アラートダイアログのOKボタン押下時*/
    public void onClickAlertDialog(final DialogParameter dialogParameter, final DialogInterface dialog, final int which) {
        // In maintenance mode the message decides: e_no_fan or other_user_accessing end
        // maintenance through vm and return before any view change; error_string_08 flags exit,
        // goes to the top screen and still reaches the nextViewKey step; any other message flags
        // exit, stops both SoftAP maintenance timers and sends BACK on the device-select view
        // after a failed setup that is not headed for BASE_SEARCH_FIRST.
        if (mSecurityModelInterface.isMantenanceMode()) {
            if (dialogParameter.messageResourceId == R.string.e_no_fan || dialogParameter.messageResourceId == R.string.other_user_accessing) {
                vm.softKeyPress(VIEW_ITEM.FINISH_MAINTENANCE_MODE_NO_FAN);
                return;
            } else if (dialogParameter.messageResourceId == R.string.error_string_08) {
                mSecurityModelInterface.setExitMantenance(true);
                vm.softKeyPress(VIEW_ITEM.FINISH_MAINTENANCE_MODE_TO_TOP_SCREEN);
            } else {
                mSecurityModelInterface.setExitMantenance(true);
                mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_MODE);
                mModelInterface.stopTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_RANGE_CHECK);

                if (vm.getView() == VIEW_KEY.SETTING_DEVICE_SELECT
                        && dialogParameter.nextViewKey != VIEW_KEY.BASE_SEARCH_FIRST
                        && dialogParameter.titleResourceId == R.string.first_setting_setup_failed) {
                    vm.otherPress(VIEW_ITEM.BACK);
                }
            }
        }

        // Unless returned early above, a non-null nextViewKey switches the view, first requesting
        // top-of-more when clearFlg is set.
        if (dialogParameter.nextViewKey != null) {
            if (dialogParameter.clearFlg) {
                // メニュー戻遷移時、top of more画面を表示する
                ViewManager.getInstance().setTopOfMoreRequired(true);
            }
            vm.setView(dialogParameter.nextViewKey);
        }
    }

    /** アラートダイアログ表示. */
    public void showAlertDialog(final DialogParameter dialogParameter) {
        closeAlert();
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(dialogParameter.titleResourceId);
        if (dialogParameter.messageResourceId == -1
                && dialogParameter.messageText != null) {
            alertDialogBuilder.setMessage(dialogParameter.messageText);
        } else {
            alertDialogBuilder.setMessage(dialogParameter.messageResourceId);
        }
        // スマートプラグ・スマートスイッチ・ファン画面ではキャンセルボタンとする
        int btnMsgId = R.string.ok;
        // On the smart plug, smart switch and fan screens the single button reads Cancel instead
        // of OK; vm.getActivity is compared against those screen classes.
        if (vm.getActivity().equals(SmartPlugActivity.class) || vm.getActivity().equals(SmartSwitchActivity.class) || vm.getActivity().equals(FanControllerActivity.class)) {
            btnMsgId = R.string.cancel;
        }
        alertDialogBuilder.setNegativeButton(btnMsgId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                final SecurityModelInterface mSmi = SecurityModelInterface.getInstance();
                if (dialogParameter.clearFlg) {
                    // メニュー戻遷移時、top of more画面を表示する
                    ViewManager.getInstance().setTopOfMoreRequired(true);
                }
                // On those screens the button cancels a pending request. The update timer stops,
                // the alert closes and the cancel flag is set. When isPlugCancel reports it, a new
                // request is built with a fixed per-screen request code and only the areaNo of the
                // previous request data. It is then sent via HTTP_REQUEST while a progress dialog
                // shows.
                if (vm.getActivity().equals(SmartPlugActivity.class)
                        || vm.getActivity().equals(SmartSwitchActivity.class)
                        || vm.getActivity().equals(FanControllerActivity.class)
                        ) {
                    // タイムアウト時の要求キャンセル
                    // タイムアウト用タイマを解除
                    mModelInterface.stopTimer(TIMER_TYPE.SMART_PLUG_UPDATE);
                    // ダイアログを閉じる
                    closeAlert();
                    // キャンセル判定を設定する
                    mSmi.setPlugCancel(true);
                    // ボタンタップされたかどうかを判定
                    if (mSecurityModelInterface.isPlugCancel()) {
                        // リクエストコードの設定
                        int requestCode = 0;
                        if (vm.getActivity().equals(SmartPlugActivity.class)) {
                            requestCode = 506;
                        } else if (vm.getActivity().equals(SmartSwitchActivity.class)) {
                            requestCode = 513;
                        } else {
                            requestCode = 747;
                        }
                        mSecurityModelInterface.setPlugRequestCode(requestCode);
                        // リクエストパラメータの生成
                        final JSONObject obj = new JSONObject();
                        try {
                            // If the stored request data has no areaNo, the JSONException is
                            // printed and an empty object is stored and sent.
                            obj.put("areaNo", mSecurityModelInterface.getPlugRequestData().getInt("areaNo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mSecurityModelInterface.setPlugRequestData(obj);
                        // HTTPリクエスト
                        vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                        // プログレスダイアログ表示
                        vm.showProgressDialog();
                    }
                } else {
                    if (dialogParameter.nextViewKey != null) {
                        // On other screens a non-null nextViewKey switches the view, and the
                        // thermostat location list finishes itself first.
                        if (vm.getActivity().equals(SettingThermostatLocationListActivity.class)) {
                            finish();
                        }
                        vm.setView(dialogParameter.nextViewKey);
                    }
                }
            }
        });
        alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                // Every key event is consumed by returning true, so back never cancels this
                // dialog; a back release only moves on when the current view is HDCAM_SEARCH_ADD
                // and a next view is set.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialogParameter.nextViewKey != null) {
                        if (vm.getView() == VIEW_KEY.HDCAM_SEARCH_ADD) {
                            vm.setView(dialogParameter.nextViewKey);
                        }
                    }
                }
                return true;
            }
        });
        mAlertKind = dialogParameter.kind;
        mAlert = alertDialogBuilder.create();
        mAlert.setCanceledOnTouchOutside(false);
        mAlert.show();
    }


    /**
     * カスタムダイアログ表示.
     * firstBtn:Negativeボタン, secondBtn:Neutralボタン, thirdBtn:Positiveボタン
     */
    public void showCustomDialog(final DialogParameter dialogParameter) {
        closeAlert();
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // -1 means no title; the message uses the resource id unless it is -1, then the free text
        // if there is any.
        if (dialogParameter.titleResourceId != -1) {
            alertDialogBuilder.setTitle(dialogParameter.titleResourceId);
        }

        if (dialogParameter.messageResourceId != -1) {
            alertDialogBuilder.setMessage(dialogParameter.messageResourceId);
        } else {
            if (dialogParameter.messageText != null) {
                alertDialogBuilder.setMessage(dialogParameter.messageText);
            }
        }

        // firstBtn maps to the negative button, secondBtn to neutral and thirdBtn to positive; a
        // null parameter or a btnStrId of -1 leaves that button out. Each click goes to
        // onCustomDialogClick with the dialog kind and that button's parameters.
        if (dialogParameter.firstBtn != null) {
            if (dialogParameter.firstBtn.btnStrId != -1) {
                alertDialogBuilder.setNegativeButton(dialogParameter.firstBtn.btnStrId
                        , new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(final DialogInterface dialog, final int which) {
                         onCustomDialogClick(dialog, which, dialogParameter.kind, dialogParameter.firstBtn);
                     }
                 });
            }
        }


        if (dialogParameter.secondBtn != null) {
            if (dialogParameter.secondBtn.btnStrId != -1) {
                alertDialogBuilder.setNeutralButton(dialogParameter.secondBtn.btnStrId
                        , new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(final DialogInterface dialog, final int which) {
                         onCustomDialogClick(dialog, which, dialogParameter.kind, dialogParameter.secondBtn);
                     }
                 });
            }
        }


        if (dialogParameter.thirdBtn != null) {
            if (dialogParameter.thirdBtn.btnStrId != -1) {
                alertDialogBuilder.setPositiveButton(dialogParameter.thirdBtn.btnStrId
                        , new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(final DialogInterface dialog, final int which) {
                         onCustomDialogClick(dialog, which, dialogParameter.kind, dialogParameter.thirdBtn);
                     }
                 });
            }
        }

        // adjustCustomDialog runs after the buttons are set and before create, so overrides can
        // still change the builder; accessCustomDialog runs after show, once the dialog's views
        // exist.
        adjustCustomDialog(dialogParameter.kind, alertDialogBuilder);

        alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                // The key listener defers to onCustomDialogBackKey, which returns false here, so
                // back cancels the dialog and onCustomDialogCancel receives the kind.
                return onCustomDialogBackKey(dialog, keyCode, event);
            }
        });

        alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                onCustomDialogCancel(dialog, dialogParameter.kind);
            }
        });

        // alertDialogの設定 (共通処理)
        mAlertKind = dialogParameter.kind;
        mAlert = alertDialogBuilder.create();
        mAlert.setCanceledOnTouchOutside(false);
        mAlert.show();

        accessCustomDialog(dialogParameter.kind, mAlert);

    }

    /** カスタムダイアログのボタンタップ時イベント処理. */
    public void onCustomDialogClick(final DialogInterface dialog, final int which, final int kind, final DialogBtnParameter btnPram) {
        // A button with no viewKey does nothing beyond the dialog's own dismiss.
        if (btnPram.viewKey != null) {
            if (btnPram.clearFlg) {
                // メニュー戻遷移時、top of more画面を表示する
                ViewManager.getInstance().setTopOfMoreRequired(true);
            }
            vm.setView(btnPram.viewKey);
        }
    }

    /** カスタムダイアログのキーイベント処理. 処理済みの場合true. */
    protected boolean onCustomDialogBackKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // Returning true from an override consumes the key and stops the cancellation.
        return false;
    }

    /** カスタムダイアログの処理に合わせてダイアログを調整する. */
    public void adjustCustomDialog(final int kind, final AlertDialog.Builder adb) {

    }

    /** カスタムダイアログ作成後の処理. */
    public void accessCustomDialog(final int kind, final AlertDialog ad) {

    }

    /** カスタムダイアログのキャンセル時のイベント処理. */
    public void onCustomDialogCancel(final DialogInterface dialog, final int kind) {

    }

    /** 指定時間経過後にダイアログを閉じて画面遷移するタイマ. */
    protected CountDownTimer mTimerFinishDialog;
    /** 指定時間経過後にダイアログを閉じて画面遷移するタイマの開始. */
    public void startTimerFinishDialog(final int msec) {
        // Any earlier timer is cancelled first. Only onFinish does work: after msec milliseconds
        // the alert is closed and the deregistration settings view is shown. closeAlert also stops
        // this timer, so closing the alert early cancels the move.
        stopTimerFinishDialog();
        mTimerFinishDialog = new CountDownTimer(msec, msec - 1) {
            @Override
            // interval毎に呼ばれる
            public void onTick(final long millisUntilFinished) {
            }
            @Override
            // 指定時間に到達すると呼ばれる
            public void onFinish() {
                closeAlert();
                vm.setView(VIEW_KEY.SETTING_DEREGISTRATION);
            }
        }.start();
    }
    /** 指定時間経過後にダイアログを閉じて画面遷移するタイマの停止. */
    public void stopTimerFinishDialog() {
        if (mTimerFinishDialog != null) {
            mTimerFinishDialog.cancel();
            mTimerFinishDialog = null;
        }
    }

    /** 共通エラーダイアログ. */
    protected CommonErrDialog mCommonErrDialog;

    /** 共通エラーダイアログ
    * @param dialogId 表示するダイアログのID
    * @param debugMessage 表示するダイアログのdebugメッセージ
    */
    public void showCommonErrDialog(final int dialogId, final String debugMessage) {
        // When the ViewManager reports a pending HDCAM deregistration failure, that dialog is
        // shown instead and the common-error stack is reset, so dialogId is not shown at all.
        if (vm.isShowHdcamDeregistrationFailDialog()) {
            vm.showHdcamDeregistrationFailDialog();
            vm.resetCommonErrDlgStack();
        } else {

            HmdectLog.d(debugMessage);
            int id = dialogId;
            // 宅外の場合は宅外用の接続エラーに置き換える
            if (id == 1 && !mSecurityNetworkInterface.getInsideHome()) {
                // Dialog id 1 becomes 17 when getInsideHome is false; other ids pass through
                // unchanged.
                id = 17;
            }
            // When allowed, the fragment is added under the tag commonErrDialog, which
            // isShowCommonErrDialog looks up to block duplicates. commitAllowingStateLoss lets the
            // commit run even after the activity state was saved. The next view item after login
            // is then set to -3 and quick access is enabled.
            if (isShowCommonErrDialog(id)) {
                // Dialogのインスタンス生成
                mCommonErrDialog = CommonErrDialog.newInstance();
                mCommonErrDialog.setDialogId(id);
                mCommonErrDialog.setDebugMessage(debugMessage);
                // Fragment へ DialogFragment を追加
                final FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(mCommonErrDialog, "commonErrDialog");
                ft.commitAllowingStateLoss();
                mSecurityModelInterface.setNextViewItemAfterLogin(-3);

                mSecurityModelInterface.setShowQuickAccess(true);
            }
        }
    }

    /** 共通エラーダイアログ表示可判定
    *
    * @param dialogId 表示しようとしているダイアログのID
    * @return 表示可能な場合true
    */
    public boolean isShowCommonErrDialog(final int dialogId) {
        // 'commonErrDialog'のインスタンスがすでにあるかを判定する
        boolean isShow = true;
        // An existing commonErrDialog fragment blocks a new one, with one exception: this
        // activity's own dialog showing id 25 is dismissed to make way. A found fragment with no
        // matching field also blocks.
        final Fragment prev = getFragmentManager().findFragmentByTag("commonErrDialog");
        if (prev != null) {
            if (mCommonErrDialog != null) {
                if (mCommonErrDialog.getShowsDialog() && mCommonErrDialog.getDialogId() == 25) {
                    mCommonErrDialog.dismiss();
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        // During an incoming ring or TAM, or a call this handset owns, no dialog is shown. Id 11
        // on the hub password check screen sends INITIAL instead. While the reset state machine is
        // suspended, an instance is created only to run finishApp and is never added.
        if (mCallInterface.getPstnState() == PSTN_STATE.INCOM || mCallInterface.getPstnState() == PSTN_STATE.TAM) {
            HmdectLog.d("PSTN_STATE:" + mCallInterface.getPstnState());
            isShow = false;
        } else if (mCallInterface.getPstnState() == PSTN_STATE.TALK && isOwner() && mCallInterface.getPstnState() != PSTN_STATE.HOLD) {
            HmdectLog.d("PSTN_STATE:Owner");
            isShow = false;
        } else if (dialogId == 11 && (getClass().equals(BaseUnitCheckPasswordActivity.class))) {
            mSecurityControlManager.uiEventSend(VIEW_ITEM.INITIAL);
            HmdectLog.d("go initial setting");
            isShow = false;
        } else if (vm.getResetStateSuspend()) {
            // Suspend中はダイアログを表示せずアプリ終了処理を行う
            mCommonErrDialog = CommonErrDialog.newInstance();
            mCommonErrDialog.setDialogId(dialogId);
            mCommonErrDialog.finishApp();
            vm.resetCommonErrDlgStack();
            isShow = false;
            HmdectLog.d("Suspend中の為、エラーダイアログは表示せず処理する");
        }
        return isShow;
    }

    /**
     * 通知アラートダイアログ.
     */
    protected NotificationAlertDialog mNotificationAlertDialog;

    /** 通知アラートダイアログ表示.
    *
    */
    public void showNotificationAlertDialog() {
        // A fresh instance is created on every call, and isShowDialog decides whether anything is
        // shown; if so, any earlier notification dialog found by tag is dismissed before the new
        // one is added.
        mNotificationAlertDialog = NotificationAlertDialog.newInstance();
        if (!mNotificationAlertDialog.isShowDialog()) {
            return;
        }
        closeNotificationAlertDialog();

        mNotificationAlertDialog.setDialogId();

        // Fragment へ DialogFragment を追加
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(mNotificationAlertDialog, "notificationAlertDialog");
        ft.commitAllowingStateLoss();
    }

    /***通知アラートダイアログのタグ*/
    private static final String NOTIFICATION_ALERT_DIALOG_TAG = "notificationAlertDialog";

    /***通知アラートダイアログ閉じる*/
    public void closeNotificationAlertDialog() {
        // The fragment is looked up by tag rather than through mNotificationAlertDialog, because
        // showNotificationAlertDialog has already replaced that field with the new instance when
        // it calls this.
        final Fragment fragment = getFragmentManager().findFragmentByTag(NOTIFICATION_ALERT_DIALOG_TAG);
        if (fragment != null && fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    /***アラートダイアログ閉じる*/
    public void closeAlert() {
        // Also stops the finish-dialog timer, so no pending move to the deregistration view
        // survives a manual close.
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }

        // ダイアログを閉じたらダイアログタイマも停止
        stopTimerFinishDialog();
    }
    /***アラートダイアログ表示種別チェック.*/
    public boolean isAlertShowing(final int kind) {
        // True only when the current alert has the given kind and is on screen; mAlertKind keeps
        // the last kind even after closeAlert, so the null and showing checks matter.
        return (mAlertKind == kind) && (mAlert != null) && (mAlert.isShowing());
    }
    /***指定種別のアラートダイアログ閉じる.*/
    public void closeAlert(final int kind) {
        if (mAlertKind == kind) {
            // mAlertKind is not cleared on close, so a kind match can find mAlert already null,
            // which closeAlert handles.
            closeAlert();
        }
    }
    /***SDカード未挿入エラーダイアログ閉じる*/
    public void closeNoSdCardDialog() {
        if (mNoSdCardDialog != null) {
            mNoSdCardDialog.dismiss();
            mNoSdCardDialog = null;
        }
    }

    /**(共通部品)メモリ不足エラーダイアログ*/
    protected AlertDialog mMemoryFullDialog;
    /**(共通部品)メモリ不足エラーダイアログ表示.*/
    public void showMemoryFullDialog() {
        if ((mMemoryFullDialog == null) || (!mMemoryFullDialog.isShowing())) {
            final AlertDialog.Builder alertDialogBuilder;
            // The message is error_string_27, a newline and the E5_08 error text in parentheses.
            // OK clears the data transfer resource and moves to START_MORE without the top-of-more
            // request the SD-card dialog makes.
            alertDialogBuilder = new AlertDialog.Builder(this)
                    .setTitle(R.string.error_string_17)
                    .setMessage(new StringBuilder(getString(R.string.error_string_27)).append("\n")
                            .append("(").append(ErrorView.getString(ERROR_CODE.E5_08)).append(")").toString())
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {

                            // メモリーフルエラーダイアログで「OK」ボタンを選択した場合
                            ViewManager.getInstance().clearDataTransferResource();

                            // メニュートップへ遷移
                            vm.setView(VIEW_KEY.START_MORE);
                        }
                    });
            mMemoryFullDialog = alertDialogBuilder.create();
            mMemoryFullDialog.setCanceledOnTouchOutside(false);
            mMemoryFullDialog.show();
        }
    }
    /**(共通部品)メモリ不足エラーダイアログ閉じる*/
    public void closeMemoryFullDialog() {
        if (mMemoryFullDialog != null) {
            mMemoryFullDialog.dismiss();
            mMemoryFullDialog = null;
        }
    }

    /**	アクティビティからスタートしたViewのリクエストコード*/
    protected ACTIVITY_REQUEST_CODE mActivityRequestCode = ACTIVITY_REQUEST_CODE.NONE;
    /***アクティビティからスタートしたViewのリクエストコードを保持し、Viewをスタートする.
     * @param intent スタートするView
     * @param reqCode  アクティビティからスタートしたViewのリクエストコード
     */
    public void startActivityForResult(final Intent intent, final ACTIVITY_REQUEST_CODE reqCode) {
        // A null or NONE code logs an error, stores NONE and starts nothing. Otherwise the code is
        // stored and its int value passed on, so onActivityResult receives getIntValue() as its
        // requestCode.
        if (reqCode == null || reqCode == ACTIVITY_REQUEST_CODE.NONE) {
            errorLog(new Throwable(), "startActivityForResult: mActivityRequestCode is none");
            mActivityRequestCode = ACTIVITY_REQUEST_CODE.NONE;
        } else {
            mActivityRequestCode = reqCode;
            debugLog(new Throwable(), "startActivityForResult: mActivityRequestCode=" + mActivityRequestCode);
            super.startActivityForResult(intent, reqCode.getIntValue());
        }
    }
    /**	アクティビティからスタートしたViewのリクエストコードをクリアする.*/
    protected void clearActivityRequestCode() {
        mActivityRequestCode = ACTIVITY_REQUEST_CODE.NONE;
        debugLog(new Throwable(), "clearActivityRequestCode: mActivityRequestCode=" + mActivityRequestCode);
    }
    /**	アクティビティからスタートしたViewのリクエストコードを返す.*/
    public ACTIVITY_REQUEST_CODE getActivityRequestCode() {
        debugLog(new Throwable(), "getActivityRequestCode: mActivityRequestCode=" + mActivityRequestCode);
        // A null field reads as NONE.
        return (mActivityRequestCode == null) ? ACTIVITY_REQUEST_CODE.NONE : mActivityRequestCode;
    }



    /* Viana接続完了通知 */
    public void eventReqVianaConnectCallback(final int result, final int errFactor) {
        // ホーム画面の場合は終了
        if (vm.getView() == VIEW_KEY.START_HOME) {
            // On the home view this activity finishes, but the rest of the method still runs.
            finish();
        }

        // For an HDCAM target outside the INITIAL security state, the progress dialog closes. Only
        // when the app is in the foreground does the view then move, to the camera-select home
        // when no hub is registered or to CAMERA_SELECT after finishing otherwise.
        if (mSecurityNetworkInterface.getVianaTarget() == SecurityNetworkInterface.VIANA_TARGET_HDCAM) {
            // HDCAM接続の場合
            if (mSecurityControlManager.getSecurityCurrentState().getState() != SECURITY_STATE_KEY.INITIAL) {
                vm.closeProgressDialog();
                if (mSecurityModelInterface.checkAppForeground()) {
                    if (mModelInterface.getBaseInfoCount(true) == 0) {
                        vm.setView(VIEW_KEY.START_CAMERA_SELECT_HOME);
                    } else {
                        vm.setViewAfterFinish(VIEW_KEY.CAMERA_SELECT);
                    }
                }
            }
        } else {

            // Viana切断完了時は親機を再探査する
            final int connect = mSecurityNetworkInterface.getVianaConnectState();
            // For other targets, VIANA connect state 0 or 4 together with base connect 4 triggers
            // a hub re-search and a Wi-Fi state change notice. After that every view except camera
            // linking returns home, unless the security state is INITIAL.
            if ((connect == 0 || connect == 4)
                    && mSecurityModelInterface.getBaseConnect() == 4) {
                HmdectLog.d("Viana切断完了受信 -> 親機再探査");
                mSecurityModelInterface.reSearchBase();
                ControllManager.getInstance().wifiStateChanged(true);
            }

            // カメラ連携画面以外はホーム画面へ遷移
            if (vm.getView() != VIEW_KEY.SETTING_CAMERA_LINKING) {
                if (mSecurityControlManager.getSecurityCurrentState().getState() != SECURITY_STATE_KEY.INITIAL) {
                    vm.softKeyPressHome();
                }
            }


        }
    }

    /* Viana切断通知 */
    public void eventNotifyVianaDisconnect(final int errFactor) {
        // プログレスダイアログを閉じてネットワークエラーダイアログを表示
        vm.closeProgressDialog();
        // Progress closes before the network error dialog opens, so both are not on screen
        // together.
        vm.showErrNetworkAccessDialog(errFactor);
    }

    /* Viana接続状態変更通知 */
    public void eventNotifyChangeBaseConnect(final int beforeDisconnect, final int afterConnect) {
        HmdectLog.i("connect is " + afterConnect);
    }

    /**
     * 「呼び出し音」設定値取得のコールバック受信処理. 必要なActivityでoverrideする。
     */
    public void requestCallBackSettingAnswerOnOffGet() {
        return;
    }

    /**
     * チェック状態変更時.
     */
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        return;
    }

    /**
     * 終了ダイアログ表示. 必要なActivityでoverrideする。
     */
    public void showDialogFinish() {
        return;
    }


    /**
     * ActionBarアイコンを取得.
     */
    private ImageView findActionBarIcon() {
        // Each finder returns null when there is no action bar or custom view; the set methods
        // below check for null before using the result.
        final ActionBar abar = getActionBar();
        if (abar != null) {
            final View view = abar.getCustomView();
            if (view != null) {
                return (ImageView) view.findViewById(R.id.imageIcon);
            }
        }
        return null;
    }

    /**
     * ActionBarタイトルを取得.
     */
    private TextView findActionBarTitle() {
        final ActionBar abar = getActionBar();
        if (abar != null) {
            final View view = abar.getCustomView();
            if (view != null) {
                return (TextView) view.findViewById(R.id.textTitle);
            }
        }
        return null;
    }

    /**
     * ActionBarサブタイトルを取得.
     */
    private TextView findActionBarSubTitle() {
        final ActionBar abar = getActionBar();
        if (abar != null) {
            final View view = abar.getCustomView();
            if (view != null) {
                return (TextView) view.findViewById(R.id.textSubTitle);
            }
        }
        return null;
    }


    /**
     * 背景画像を設定.
     */
    public void setActionBarBackground(final int resId) {
        final ActionBar abar = getActionBar();
        if (abar != null) {
            final View view = abar.getCustomView();
            if (view != null) {
                // A resId of 0 removes the background, which is what the per-screen setters pass
                // for plain screens.
                view.setBackgroundResource(resId);
            }
        }
    }

    /**
    * アクションバーの中身(View)を取得.
     * @return アクションバーの中身(View)
    */
    public View getActionBarContentView() {
        final ActionBar actionBar = getActionBar();
        return (actionBar != null) ? actionBar.getCustomView() : null;
    }

    /**
     * 背景色を設定.
     */
    public void setActionBarBackgroundColor(final int col) {
        final ActionBar abar = getActionBar();
        if (abar != null) {
            final View view = abar.getCustomView();
            if (view != null) {
                view.setBackgroundColor(col);
            }
        }
    }

    /**
     * ActionBarアイコンを設定.
     */
    public void setActionBarIcon(final int resIcon) {
        final ImageView iv = findActionBarIcon();
        if (iv != null) {
            iv.setImageResource(resIcon);
        }
    }

    /**
     * ActionBarのタイトルを設定.
     */
    public void setActionBarTitle(final int resTitle) {
        final TextView tv = findActionBarTitle();
        if (tv != null) {
            tv.setText(resTitle);
        }
    }

    /**
     * ActionBarのタイトルを設定.
     */
    public void setActionBarTitle(final String textTitle) {
        final TextView tv = findActionBarTitle();
        if (tv != null) {
            tv.setText(textTitle);
        }
    }

    /**
     * ActionBarのサブタイトルを設定.
     */
    public void setActionBarSubTitle(final int resSubTitle) {
        final TextView tv = findActionBarSubTitle();
        if (tv != null) {
            tv.setText(resSubTitle);
        }
    }

    /**
     * ActionBarのサブタイトルを設定.
     */
    public void setActionBarSubTitle(final String textSubTitle) {
        final TextView tv = findActionBarSubTitle();
        if (tv != null) {
            tv.setText(textSubTitle);
        }
    }

    /**
     * ActionBarのタイトルカラーを設定.
     */
    public void setActionBarTitleColor(final int colTitle) {
        final TextView tv = findActionBarTitle();
        if (tv != null) {
            tv.setTextColor(colTitle);
        }
    }

    /**
     * ActionBarのサブタイトルカラーを設定.
     */
    public void setActionBarSubTitleColor(final int colSubTitle) {
        final TextView tv = findActionBarSubTitle();
        if (tv != null) {
            tv.setTextColor(colSubTitle);
        }
    }


    /**
     * ActionBarのアイコン・サブタイトルの表示/非表示を切り替え.
     */
    public void setActionBarVisible(final boolean visibleIcon, final boolean visibleSubTitle) {

        // アイコン枠の表示/非表示
        final ImageView iv = findActionBarIcon();
        if (iv != null) {
            // A hidden icon gives the title and subtitle 10 px of left padding and a shown icon
            // gives 0; the right padding is 10 either way.
            iv.setVisibility(visibleIcon ? View.VISIBLE : View.GONE);
        }
        final int paddingLeft = visibleIcon ? 0 : 10;

        // サブタイトルの表示/非表示
        final TextView tv = findActionBarSubTitle();
        if (tv != null) {
            tv.setVisibility(visibleSubTitle ? View.VISIBLE : View.GONE);
            tv.setPadding(paddingLeft, 0, 10, 0);
        }

        // メインタイトルの1行/2行制御
        final TextView mainTv = findActionBarTitle();
        if (mainTv != null) {
            mainTv.setPadding(paddingLeft, 0, 10, 0);
            // With a subtitle the title is kept to one line; without one it may wrap to two.
            if (visibleSubTitle) {
                mainTv.setSingleLine(true);
                mainTv.setMaxLines(1);
            } else {
                mainTv.setSingleLine(false);
                mainTv.setMaxLines(2);
            }
        }
    }

    /** プルダウン格納中の矢印のresId. */
    private int mTitlePullDownHiddenResId = R.drawable.pulldown_down_bk;

    /** プルダウン展開中の矢印のresId. */
    private int mTitlePullDownShownResId = R.drawable.pulldown_up_bk;

    /** プルダウン表示状態.  */
    private int mTitlePullDownShowingDirection = ACTION_BAR_PULLDOWN_GONE;

    /** タイトルバープルダウン矢印の表示状態を設定します.  */
    public void setActionBarPulldownVisibility(final int visibility) {

        // The arrow and click listener follow the requested value. GONE hides the arrow, clears
        // the listener and closes the pulldown. SHOWN and HIDDEN show the arrow with the up or
        // down image and make a tap on the bar open the pulldown.
        final View view = getActionBarContentView();
        ImageView arrowIcon = null;
        if (view != null) {
            arrowIcon = (ImageView) view.findViewById(R.id.button_arrow);
        }

        if (arrowIcon != null) {
            // 矢印の表示/非表示
            if (visibility == ACTION_BAR_PULLDOWN_GONE) {
                arrowIcon.setVisibility(View.GONE);
                closePulldown();

                setActionBarOnClickListener(null);
            } else {
                // pulldown/pullup表示
                arrowIcon.setVisibility(View.VISIBLE);

                setActionBarOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        // A tap does nothing unless the stored state is HIDDEN.
                        if (getActionBarArrowVisibility() == ACTION_BAR_PULLDOWN_HIDDEN) {
                            setActionBarPulldownVisibility(ACTION_BAR_PULLDOWN_SHOWN);
                        }
                    }
                });

                if (visibility == ACTION_BAR_PULLDOWN_SHOWN) {
                    // pullUp表示
                    arrowIcon.setBackgroundResource(mTitlePullDownShownResId);
                } else if (visibility == ACTION_BAR_PULLDOWN_HIDDEN) {
                    // pullDown表示
                    arrowIcon.setBackgroundResource(mTitlePullDownHiddenResId);

                }
            }
        }

        // The open and close hooks run only when the state changes, and the new value is stored
        // even when the arrow view was not found; an unknown value is stored without calling
        // either hook.
        if (mTitlePullDownShowingDirection != visibility) {
            // 変更がある場合のみ処理
            switch(visibility) {
            case ACTION_BAR_PULLDOWN_GONE:
            case ACTION_BAR_PULLDOWN_HIDDEN:
                closePulldown();
                break;
            case ACTION_BAR_PULLDOWN_SHOWN:
                showPulldown();
                break;
            default:
                break;
            }
            mTitlePullDownShowingDirection = visibility;
        }
    }

    /** プルダウンの矢印表示状態を取得します.  */
    public int getActionBarArrowVisibility() {
        return mTitlePullDownShowingDirection;
    }

    /** プルダウンに表示するLayoutを閉じます.  */
    public void closePulldown() {}

    /** プルダウンに表示するLayoutを表示します.  */
    public void showPulldown() {}

    /** ActionBar にOnClickListenerを設定します.  */
    public void setActionBarOnClickListener(final View.OnClickListener listener) {
        final ActionBar abar = getActionBar();
        if (abar != null) {
            final View view = abar.getCustomView();
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }

    }

    /** 物理MENUキーの有無に関わらずオーバーフローメニューを表示させる. */
    private void showActionMenu() {
        // Sets the platform's private sHasPermanentMenuKey to false through reflection so the
        // action bar shows an overflow button; if the field does not exist on this platform
        // version, the exception is printed and nothing changes.
        final ViewConfiguration config = ViewConfiguration.get(this);
        try {
            final Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (null != menuKeyField) {
                menuKeyField.setAccessible(true);

                try {
                    menuKeyField.setBoolean(config, false);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }


    /** アクションバー表示. */
    public void showActionBar() {
        final ActionBar abar = getActionBar();
        if (abar != null) {
            abar.show();
        }
    }

    /** アクションバー非表示. */
    public void hideActionBar() {
        final ActionBar abar = getActionBar();
        if (abar != null) {
            abar.hide();
        }
    }


    /** ActionBarのホーム画面表示. */
    public void setActionBarHome() {
        // Passes baseConnectType 1, which falls into the default branch and gives the
        // not-connected look.
        setActionBarHome(1);
    }


    /**
     * ActionBarのホーム画面表示.
     * titleの-1はハブ名表示、0はタイトルなし
     */
    public void setActionBarHome(final int baseConnectType) {
        final int col = getResources().getColor(R.color.white);
        setActionBarTitleColor(col);

        int homeTextResId;
        // Type 5 (Wi-Fi) and type 3 (remote) set white arrows and a background image, plus either
        // the hub name when getBaseEnableFunctions(8) is true or an icon and fixed title
        // otherwise. Any other value greys the title, clears the icon and uses black arrows, with
        // a background only when several hubs are registered.
        final boolean isMultiHub = mModelInterface.getBaseInfoCount(true) > 1;
        switch (baseConnectType) {
        case 5:
            // WiFi接続時
            if (mSecurityModelInterface.getBaseEnableFunctions(8)) {
                setActionBarVisible(false, false);
                homeTextResId = -1; // ハブ名をテキストに設定する
            } else {
                setActionBarVisible(true, false);
                setActionBarIcon(R.drawable.mh_home);
                homeTextResId = R.string.top_title_wifi_connected;
            }
            setActionBarBackground(R.drawable.login_haikei);
            mTitlePullDownHiddenResId = R.drawable.pulldown_down_wh;
            mTitlePullDownShownResId = R.drawable.pulldown_up_wh;
            break;
        case 3:
            // リモート接続時
            if (mSecurityModelInterface.getBaseEnableFunctions(8)) {
                setActionBarVisible(false, false);
                homeTextResId = -1; // ハブ名をテキストに設定する
            } else {
                setActionBarVisible(true, false);
                setActionBarIcon(R.drawable.mh_office);
                homeTextResId = R.string.top_title_remotely_connected;
            }
            setActionBarBackground(R.drawable.login_haikei_out);
            mTitlePullDownHiddenResId = R.drawable.pulldown_down_wh;
            mTitlePullDownShownResId = R.drawable.pulldown_up_wh;
            break;
        default: // 未接続
        {
            setActionBarVisible(false, false);
            // setActionBarIcon(0) clears the icon image; the icon view was already hidden by
            // setActionBarVisible.
            setActionBarTitleColor(getResources().getColor(R.color.hmdect_text_disable));
            setActionBarIcon(0);
            homeTextResId = 0;

            if (!isMultiHub) {
                setActionBarBackground(0);
            } else {
                setActionBarBackground(R.drawable.login_haikei_off);
            }
            mTitlePullDownHiddenResId = R.drawable.pulldown_down_bk;
            mTitlePullDownShownResId = R.drawable.pulldown_up_bk;
        }
            break;
        }

        // With one hub or none, homeTextResId -1 shows the selected hub's name, 0 clears the
        // title, any other value is a string id, and the arrow is hidden. With several hubs the
        // selected hub's name is shown and the arrow keeps its state, redrawn with the arrow
        // images just chosen.
        if (!isMultiHub) {
            if (homeTextResId != 0) {
                if (homeTextResId == -1) {
                    final int selectBaseNum = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
                    final BaseInfoData baseInfoData = mModelInterface.getBaseInfo(selectBaseNum);
                    setActionBarTitle(baseInfoData.mName);
                } else {
                    setActionBarTitle(homeTextResId);
                }
            } else {
                setActionBarTitle((String) null);
            }
            setActionBarPulldownVisibility(ACTION_BAR_PULLDOWN_GONE);
        } else {
            // 複数ハブ登録時は接続中のハブ名を表示
            final int selectBaseNum = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
            final BaseInfoData baseInfoData = mModelInterface.getBaseInfo(selectBaseNum);
            setActionBarTitle(baseInfoData.mName);
            setActionBarPulldownVisibility(getActionBarArrowVisibility());
        }

        // Runs after the title text is set, since the shrink depends on the text width.
        adjustTitleWidth();
    }

    /** タイトルの自動伸縮サイズ変更. */
    protected void addTitleLayoutChangeListener() {
        // The listener fires on layout changes of the title and icon views, so the title is fitted
        // again whenever either resizes.
        final View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, final int l, final int t, final int r, final int b, final int oldl, final int oldt, final int oldr, final int oldb) {
                adjustTitleWidth();
            }
        };

        {
            final View titleView = findActionBarTitle();
            if (titleView != null) {
                titleView.addOnLayoutChangeListener(listener);
            }
        }
        {
            final View iconView = findActionBarIcon();
            if (iconView != null) {
                iconView.addOnLayoutChangeListener(listener);
            }
        }
    }

    /** タイトルの自動伸縮サイズ変更. */
    protected void adjustTitleWidth() {
        final View actionBarView = getActionBarContentView();
        if (actionBarView != null) {
            // Before the first layout the width is 0, so the work is posted to run after layout;
            // it reposts each time until a positive width appears.
            if (actionBarView.getWidth() <= 0) {
                // Viewのサイズが反映されていない場合があるため再度呼び出しを実行
                actionBarView.post(new Runnable() {
                    @Override
                    public void run() {
                        adjustTitleWidth();
                    }
                });
            } else {

                //================================================
                // ActionBar領域幅と、アイコンViewの合計幅
                final View titleArea = actionBarView.findViewById(R.id.action_bar);
                // The room for the title is the action_bar area minus its padding, minus the
                // icon's width and margins when the icon is not GONE, minus the title's padding
                // and margins. Example: 720 px wide, 10+10 padding, a 48 px icon with 8+8 margins
                // and 10+10 title padding leave 720-20-64-20 = 616 px.
                final int actionBarViewWidth = titleArea.getWidth();
                final int actionBarViewPaddingLeft = titleArea.getPaddingLeft();
                final int actionBarViewPaddingRight = titleArea.getPaddingRight();

                int iconAreaWidth = 0;
                final View icon = findActionBarIcon();
                if (icon.getVisibility() != View.GONE) {
                    final int iconWidth = icon.getWidth();
                    final LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
                    final int iconViewMarginLeft = iconLayoutParams.leftMargin;
                    final int iconMarginRight = iconLayoutParams.rightMargin;

                    iconAreaWidth = iconWidth + iconViewMarginLeft + iconMarginRight;
                }

                //================================================
                // Titleテキストの描画獲得サイズの取得
                final TextView titleView = findActionBarTitle();
                final String titleText = titleView.getText().toString();
                final int titleLeftPadding = titleView.getPaddingLeft();
                final int titleRightPadding = titleView.getPaddingRight();
                final ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
                final int titleMarginLeft = titleLayoutParams.leftMargin;
                final int titleMarginRight = titleLayoutParams.rightMargin;

                // 文字サイズをリセットしておかないと, 文字サイズの拡大を要求される場合に対処できない
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleDefaultTextSize);

                // Titleテキストの領域獲得幅の計算
                float titleWidthExpandableLimit = actionBarViewWidth - actionBarViewPaddingLeft - actionBarViewPaddingRight;
                titleWidthExpandableLimit -= (float) iconAreaWidth;
                titleWidthExpandableLimit -= (float) (titleLeftPadding + titleRightPadding + titleMarginLeft + titleMarginRight);

                // When no room is left, the title keeps the default size that was just restored.
                if (titleWidthExpandableLimit <= 0) {
                    // 表示領域がない場合は処理をスキップ
                    return;
                }

                // Titleテキストと同じ条件で, 実際のテキストの描画時の幅を計算する
                final TextPaint paint = titleView.getPaint();
                final Rect textBounds = new Rect();
                // The text is measured with the title's own paint at the default size, so the
                // ratio applies to that size. Continuing the example, 770 px of text at a 50 px
                // default gives 50 × 616 / 770 = 40 px; text 600 px wide keeps 50 px, so the size
                // only shrinks and never grows past the default.
                paint.getTextBounds(titleText, 0, titleText.length(), textBounds);
                final float textWidth = textBounds.width();

                float newTextSize;
                if (textWidth > titleWidthExpandableLimit) {
                    // 文字列幅を獲得可能描画幅に合わせる
                    newTextSize = mTitleDefaultTextSize * (titleWidthExpandableLimit / textWidth);
                } else {
                    newTextSize = mTitleDefaultTextSize;
                }

                // タイトルのサイズを変更
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
                // One line with no ellipsis, so the scaled text is shown whole instead of being
                // cut.
                titleView.setSingleLine();
                titleView.setEllipsize(null);
                titleView.invalidate();
            }
        }
    }
    /** タイトルのデフォルトのフォントサイズ. */
    private float mTitleDefaultTextSize;

    /** ActionBarのカメラ画像表示.*/
    public void setActionBarCamera() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        // Each per-screen setter follows one pattern: background (0 for none, or a colour or
        // drawable resource), icon and subtitle visibility through setActionBarVisible, an
        // optional icon, a title colour from resources, then the title text. None of them calls
        // adjustTitleWidth directly.
        setActionBarVisible(true, false);
        setActionBarIcon(R.drawable.title_camera);
        final int col = getResources().getColor(R.color.hmdect_text_camera);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.camera);
    }

    /** ActionBarのカメラ設定表示.*/
    public void setActionBarCameraSettingsCommon() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(true, false);
        final int col = getResources().getColor(R.color.hmdect_text_camera);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.camera_setting);
    }

    /** ActionBarのカメラ設定表示.*/
    public void setActionBarCameraSettings() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(false, true);
        int col = getResources().getColor(R.color.hmdect_text_camera);
        setActionBarTitleColor(col);
        setActionBarTitle("");
        // Title and subtitle are both left empty here with the same camera colour.
        col = getResources().getColor(R.color.hmdect_text_camera);
        setActionBarSubTitleColor(col);
        setActionBarSubTitle("");
    }

    /** ActionBarの録画リスト画像表示.*/
    public void setActionBarRecordingList() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(true, false);
        setActionBarIcon(R.drawable.title_recordinglist);
        final int col = getResources().getColor(R.color.hmdect_text_camera);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.recording_list);
    }

    /** ActionBarの録画再生表示.*/
    public void setActionBarRecordingPlay() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(true, false);
        final int col = getResources().getColor(R.color.hmdect_text_camera);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.movie);
    }

    /** ActionBarのセンサ表示.*/
    public void setActionBarSensor() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(true, false);
        setActionBarIcon(R.drawable.title_sensoralert);
        final int col = getResources().getColor(R.color.hmdect_text_sensor);
        setActionBarTitleColor(col);

        // 機能有無に応じてラベルを切り替える
        if (mSecurityModelInterface.getBaseEnableFunctions(8)) {
            // The label depends on getBaseEnableFunctions(8): sensors when true, sensor otherwise.
            setActionBarTitle(R.string.sensors);
        } else {
            setActionBarTitle(R.string.sensor);
        }
    }

    /** サブタイトル表示.（共通用）*/
    public void setActionBarSensorThreeSelection(final int titleId) {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(false, false);
        final int col = getResources().getColor(R.color.hmdect_text_sensor);
        setActionBarTitleColor(col);
        setActionBarTitle(titleId);
    }

    /** サブタイトル表示.（センサ情報用）*/
    public void setActionBarSensorInfo() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(false, false);
        final int col = getResources().getColor(R.color.hmdect_text_sensor);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.sensor_event_log);
    }

    /** サブタイトル表示.（PSTN用）*/
    public void setActionBarSensorPSTN() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(false, false);
        final int col = getResources().getColor(R.color.hmdect_text_sensor);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.sensor_calling_log);
    }

    /** サブタイトル表示.（アラート情報用）*/
    public void setActionBarSensorAlert() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(false, false);
        final int col = getResources().getColor(R.color.hmdect_text_sensor);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.sensor_alert);
    }

    /** ActionBarのプラグ画像表示.*/
    public void setActionBarPlug() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(true, false);
        setActionBarIcon(R.drawable.title_plug);
        final int col = getResources().getColor(R.color.hmdect_text_plug);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.plug);
    }

    /** ActionBarのアラートログ表示.*/
    public void setActionBarPlugAlert() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(false, false);
        final int col = getResources().getColor(R.color.hmdect_text_plug);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.alert_log);
    }

    /** ActionBarの電力ログ表示.*/
    public void setActionBarPlugPower() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(false, false);
        final int col = getResources().getColor(R.color.hmdect_text_plug);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.power_usage_log);
    }

    /** ActionBarのスマートスイッチ画像表示.*/
    public void setActionBarSmartSwitch() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(true, false);
        setActionBarIcon(R.drawable.title_smartswitch);
        final int col = getResources().getColor(R.color.hmdect_text_plug);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.smart_switch);
    }

    /** ActionBarの明るさ表示.*/
    public void setActionBarSmartSwitchDimmer() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(false, true);
        final int col = getResources().getColor(R.color.hmdect_text_plug);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.brightness);
        setActionBarSubTitleColor(col);
        setActionBarSubTitle("");
    }

    /** ActionBarのコントロール画像表示.*/
    public void setActionBarControl() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(true, false);
        setActionBarIcon(R.drawable.title_control);
        final int col = getResources().getColor(R.color.hmdect_text_plug);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.controlled_devices);
    }

    /** ActionBarのサーモスタット画像表示.*/
    public void setActionBarThermostat() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(true, false);
        setActionBarIcon(R.drawable.title_thermostat);
        final int col = getResources().getColor(R.color.hmdect_text_plug);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.thermostat);
    }

    /** ActionBarのファン画像表示.*/
    public void setActionBarFan() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(true, false);
        setActionBarIcon(R.drawable.title_fan);
        final int col = getResources().getColor(R.color.hmdect_text_plug);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.e_fan);
    }

    /** ActionBarの電話画像表示.*/
    public void setActionBarPhone() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(true, false);
        setActionBarIcon(R.drawable.title_dial);
        final int col = getResources().getColor(R.color.hmdect_text_phone);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.phone);
    }

    /** ActionBarのオートメーション画像表示.*/
    public void setActionBarSmartControl() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(true, false);
        setActionBarIcon(R.drawable.title_homecontrol);
        final int col = getResources().getColor(R.color.hmdect_text_smart_control);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.setting_autmation);
    }

    /** ActionBarのオートメーション表示.*/
    public void setActionBarSmartControlBase() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(false, true);
        final int col = getResources().getColor(R.color.hmdect_text_smart_control);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.setting_autmation);
        setActionBarSubTitleColor(col);
        setActionBarSubTitle("");
    }

    /** ActionBarの設定画像表示.*/
    public void setActionBarSetup() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(true, false);
        setActionBarIcon(R.drawable.title_homearmsetting);
        final int col = getResources().getColor(R.color.hmdect_text_setup);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.settings);
    }


    /** ActionBarの設定表示.*/
    public void setActionBarSetupBase() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(false, false);
        final int col = getResources().getColor(R.color.hmdect_text_setup);
        setActionBarTitleColor(col);
        setActionBarTitle("");
        setActionBarSubTitleColor(col);
        setActionBarSubTitle("");
    }

    /** ActionBarの2行表示.*/
    public void setActionBarSetup2Lines() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(false, true);
        final int col = getResources().getColor(R.color.hmdect_text_setup);
        setActionBarTitleColor(col);
        setActionBarTitle("");
        setActionBarSubTitleColor(col);
        setActionBarSubTitle("");
    }


    /*** サブタイトルサイズ変更.
     *
     * @param sizeTextSubTitle　サブタイトルサイズ(dp)
     * */
    public void setActionBarSubTilteSize(final int sizeTextSubTitle) {
        final ActionBar abar = getActionBar();
        final TextView txView = (TextView) abar.getCustomView().findViewById(R.id.textSubTitle);

        // The size is in dp, so 17 on a screen with a density of 2 is drawn at 34 px.
        txView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeTextSubTitle);
    }

    /** ActionBarのタイトル表示（HUB一覧画面共通用）*/
    public void setActionBarHubList(final int resTitle) {
        setActionBarBackground(0);
        setActionBarVisible(false, false);
        setActionBarIcon(0);
        final int col = getResources().getColor(R.color.hmdect_text_setup);
        setActionBarTitleColor(col);
        setActionBarTitle(resTitle);
    }

    /** ActionBarのタイトル表示（Expand Your System 画面共通用）*/
    public void setActionBarExpandYourSystem(final int resTitle) {
        // A colour resource id passed to setBackgroundResource gives the HDCAM screens a flat
        // colour background.
        setActionBarBackground(R.color.hmdect_action_bar_hdcam);
        setActionBarVisible(false, false);
        setActionBarIcon(0);
        final int col = getResources().getColor(R.color.hmdect_text_gray);
        setActionBarTitleColor(col);
        setActionBarTitle(resTitle);
    }

    /** ActionBarのHDカム画像表示.*/
    public void setActionBarHdCamera() {
        setActionBarBackground(R.color.hmdect_action_bar_hdcam);
        setActionBarVisible(true, false);
        setActionBarIcon(R.drawable.hdcam_title_hdcam_non);
        final int col = getResources().getColor(R.color.hmdect_text_gray);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.camera);
    }

    /** ActionBarのHDカム録画リスト画像表示.*/
    public void setActionBarHDCameraRecordingList() {
        setActionBarBackground(R.color.hmdect_action_bar_hdcam);
        setActionBarVisible(true, false);
        setActionBarIcon(R.drawable.hdcam_title_recording_list);
        final int col = getResources().getColor(R.color.hmdect_text_gray);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.hdcam_videos);
    }


    /** ActionBarのHDカム録画リスト選択消去表示.*/
    public void setActionBarHdCamRecordingListDeleteSelectedItem() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(false, false);

        //アイコン不要
        int col = getResources().getColor(R.color.hmdect_text_gray);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.erase_selected_items);

        //背景設定(テキスト描画後でないと表示されない)
        setActionBarBackground(R.color.hmdect_action_bar_hdcam);
    }


    /** ActionBarのHDカメラ画像表示.*/
    public void setActionBarHDCamera() {
        setActionBarBackground(R.color.hmdect_action_bar_hdcam);
        setActionBarVisible(true, false);
        setActionBarIcon(R.drawable.hdcam_title_hdcam_non);
        final int col = getResources().getColor(R.color.hmdect_text_gray);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.hdcam_hd_camera);
    }

    /** ActionBarのサムネイル設定表示.*/
    public void setActionBarThumbnail() {
        /*
         * titleバー設定
         */
        setActionBarBackground(R.color.hmdect_action_bar_hdcam);
        setActionBarVisible(false, false);
        final int col = getResources().getColor(R.color.hmdect_text_gray);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.hdcam_set_thumbnail);
    }
    /** サブタイトル表示.（HDCamセンサログ）*/
    public void setActionBarHDCamSensorLog() {
        /*
         * titleバー設定
         */
        setActionBarBackground(R.color.hmdect_action_bar_hdcam);
        setActionBarVisible(true, false);
        final int col = getResources().getColor(R.color.hmdect_text_gray);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.hdcam_setting_sensor_log);
    }
    /** ActionBarのHDカム録画再生表示.*/
    public void setActionBarHdcamRecordingPlay() {
        setActionBarBackground(R.color.hmdect_action_bar_hdcam);
        setActionBarVisible(true, false);
        final int col = getResources().getColor(R.color.hmdect_text_gray);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.movie);
    }
    /** ActionBarのHDカムログイン表示.*/
    public void setActionBarLoginHdCamera() {
        setActionBarBackground(R.color.hmdect_action_bar_hdcam);
        setActionBarVisible(true, false);
        final int col = getResources().getColor(R.color.hmdect_text_gray);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.login);
    }


    /** サブタイトル表示.(Amazon Alexa)*/
    public void setActionBarAmazonEcho() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(false, false);
        final int col = getResources().getColor(R.color.hmdect_text_setup);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.echo_amazon_alexa);
    }
    /** サブタイトル表示.(Echo シーン)*/
    public void setActionBarAmazonEchoScenes() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(false, false);
        final int col = getResources().getColor(R.color.hmdect_text_setup);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.echo_scenes);
    }
    /** サブタイトル表示.(Echo シーン名)*/
    public void setActionBarAmazonEchoSceneName() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(false, false);
        final int col = getResources().getColor(R.color.hmdect_text_setup);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.echo_scene_name);
    }
    /** サブタイトル表示.(Echo 対象デバイス選択)*/
    public void setActionBarAmazonEchoTargetDevice() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(false, false);
        final int col = getResources().getColor(R.color.hmdect_text_setup);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.echo_target_devices);
    }
    /** サブタイトル表示.(Echo 解除動作選択)*/
    public void setActionBarAmazonEchoDisarmOperation() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(false, false);
        final int col = getResources().getColor(R.color.hmdect_text_setup);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.echo_disarm_operation);
    }
    /** サブタイトル表示.(Echo サーバー連携)*/
    public void setActionBarAmazonEchoServerCooperation() {
        /*
         * titleバー設定
         */
        setActionBarBackground(0);
        setActionBarVisible(false, false);
        final int col = getResources().getColor(R.color.hmdect_text_setup);
        setActionBarTitleColor(col);
        setActionBarTitle(R.string.echo_server_cooperation);
    }

    /** HMDECTアップデート中ダイアログ表示.  */
    public void showHmdectFirmwareUpdatingProgressDialog() {

    }

    /** HMDECTアップデート中ダイアログを閉じる. */
    public void closeHmdectFirmwareUpdatingProgressDialog(final boolean cancel) {

    }

    /** アップデート中プログレスバーの再描画. */
    public void redrawHmdectFirmwareUpdateProgress() {

    }

    /** アップデートエラーダイアログを表示する. */
    public void showUpdateErrDialog() {

    }

    /** アップデートエラーダイアログを閉じる. */
    public void closeUpdateErrDialog() {

    }

    /** HomeActivity表示更新.
     * @param isGetData データ取得を行うか
     */
    public void refleshViewHome(final boolean isGetData) {

    }

    /** HomeActivity再起動. */
    public void restartHome() {

    }

    /** HMDECTアプリ自体が他アプリ操作画面に切り替わっているか判定. */
    private boolean mIsUseOtherApp = true;
    /** HMDECTアプリ自体が他アプリ操作画面に切り替わっているか取得. */
    public boolean isUseOtherApp() {
        // Starts true and is set false in every onResume; while it is true, onUserLeaveHint skips
        // the app-switch reset.
        return mIsUseOtherApp;
    }
    /** HMDECTアプリ自体が他アプリ操作画面に切り替わっているか設定. */
    public void setIsUseOtherApp(final boolean useOtherApp) {
        mIsUseOtherApp = useOtherApp;
    }

    /** 登録解除完了ダイアログ*/
    private AlertDialog mDeregEndDialog;
    /** 自デバイスの登録解除完了ダイアログ表示. */
    public void showDeregistrationMyDeviceEndDialog() {
        if ( (mDeregEndDialog == null) || (!mDeregEndDialog.isShowing()) ) {
            // The hub password check screen shows no dialog: with hubs still registered it goes to
            // the top (when the view is DEREGISTRATION_MYDEVICE_START_GO_HOME) or back, and with
            // none it returns to initial setup. Other screens close progress, clear the next view
            // item and show a completion dialog titled with the telephone kind, or once with the
            // hub-deregistration title when mIsDeregFromTop is set.
            if (getClass().equals(BaseUnitCheckPasswordActivity.class)) {
                final int baseInfoCount = mModelInterface.getBaseInfoCount(true);
                if (baseInfoCount > 0) {
                    if (vm.getView() == VIEW_KEY.DEREGISTRATION_MYDEVICE_START_GO_HOME) {
                        mSecurityControlManager.uiEventSend(VIEW_ITEM.START_HOMESECURITY_TOP);
                    } else {
                        mSecurityControlManager.uiEventSend(VIEW_ITEM.BACK);
                    }
                } else {
                    mSecurityControlManager.uiEventSend(VIEW_ITEM.INITIAL);
                }
            } else {
                closeProgressDialog();

                mSecurityModelInterface.setNextViewItemAfterLogin(0);

                int messageResourceId = R.string.setting_device_kind_telephone;

                if (mIsDeregFromTop) {
                    messageResourceId = R.string.deregistration_from_hub;
                    mIsDeregFromTop = false;
                }

                final AlertDialog.Builder alertDialogBuilder;
                alertDialogBuilder = new AlertDialog.Builder(this)
                        .setTitle(messageResourceId)
                        .setMessage(R.string.setting_completed)
                        .setPositiveButton(R.string.ok, null);

                mDeregEndDialog =  alertDialogBuilder.create();
                mDeregEndDialog.setOnDismissListener(new OnDismissListener() {
                   @Override
                   public void onDismiss(final DialogInterface dialog) {
                       // On dismiss the deregistering flags are cleared. With no hubs left the app
                       // goes to initial setup, also marking initial when no HDCAM exists;
                       // otherwise a preferred hub is picked when none is selected (number 0) and
                       // the home-security top opens.
                       mSecurityModelInterface.setHubListDeregistering(false);
                       mSecurityModelInterface.setSettingMap("HubListDeregistrationNoBack", null);

                       if (mModelInterface.getBaseInfoCount(true) == 0) {
                           // ハブ未登録時

                           if (!SecurityModelInterface.getInstance().isRegisteredHdcamExists()) {
                               mModelInterface.setInitial(true);

                               mSecurityControlManager.uiEventSend(VIEW_ITEM.INITIAL);
                           } else {
                               // HDCAMのみの場合
                               mSecurityControlManager.uiEventSend(VIEW_ITEM.INITIAL);
                           }

                       } else {

                           if (mSecurityModelInterface.getUserSelectedBaseNumberWrapper() == 0) {
                               mSecurityModelInterface.setAutoPreferredUserSelectedBaseNumber();
                           }

                           vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                       }
                   }
                });
                mDeregEndDialog.setCanceledOnTouchOutside(false);
                mDeregEndDialog.show();
            }
        }
    }

    /** アプリがバックグラウンドへ移った場合の状態リセット処理. */
    private void startHomeInBack() {
        HmdectLog.i("[BASE] startHomeInBack");

        // The reset state machine is created anew and run from step 0, then quick access and the
        // hub-rebooting flag are cleared; the device update dialog flag is cleared in every case.
        vm.setResetStateMachine();
        vm.getResetStateMachine().execute(0);

        mSecurityModelInterface.setShowQuickAccess(false);
        mSecurityModelInterface.setIsHubRebootingInCountry(false);


        // ファームウェア更新状態の場合は次回FWアップデートを再確認させる
        if (mSecurityModelInterface.getBaseConnect() == 5) {
            // When getBaseConnect returns 5, the update display flags are cleared so the firmware
            // update check is made again next time.
            HmdectLog.i("[FW_Update]ホームキー押下されたので次回FWアップデートチェック");
            mSecurityModelInterface.isHmdectTopActivity(true);
            mSecurityModelInterface.setShowUpdate(false);
        }
        mSecurityModelInterface.setShowedDeviceUpdateDialog(false);
    }

    /** アプリ中断の場合. */
    private void appInterrupt() {
        // Nothing happens for phone screens or while the app is still in front. Otherwise a reset
        // needs all of: this is StartActivity or the manager's current screen is not; when only
        // HDCAMs are registered, the same test with CameraSelectStartActivity; no reset machine
        // yet or one whose state is not 0; and forceOpposeStartInBack returning false.
        if (vm.isPhoneActivities() || isTopMyApp()) {
            // 電話画面表示中またはアプリが前面にある場合は何もしない
            return;
        }

        HmdectLog.i("[BASE] getClass:" + getClass() + " getActivity:" + vm.getActivity());

        if (getClass() == StartActivity.class || vm.getActivity() != StartActivity.class) {
            if (!SecurityModelInterface.getInstance().isRegisteredHdcamOnly() || (getClass() == CameraSelectStartActivity.class || vm.getActivity() != CameraSelectStartActivity.class)) {
                if (vm.getResetStateMachine() == null || vm.getResetStateMachine().mState != 0) {
                    if (!forceOpposeStartInBack()) {
                        startHomeInBack();
                    }
                }
            }
        }
    }

    /** 中断時の状態リセット処理を抑止する場合はtrueを返すようoverrideする. */
    public boolean forceOpposeStartInBack() {
        return false;
    }

    /**
     * フォアグランド判定.
     */
    public boolean isTopMyApp() {
        boolean visible = false;
        // From API 21 (above KITKAT_WATCH) the model's foreground flag is used; older versions
        // read the base activity of the top running task and compare its package with the app's.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            visible = mSecurityModelInterface.isAppForeground();
        } else {
            final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            final List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            final String topActivity = taskInfo.get(0).baseActivity.getPackageName();
            if (topActivity.equals("com.zennolor.psn.android.hmdect")) {
                visible = true;
            } else {
                HmdectLog.d("[BASE] [" + getClass().getSimpleName() + "]TopApp:" + topActivity);
            }
        }

        return visible;
    }

    /** Viana接続確認ダイアログ表示 */
    public void showConfirmVianaDialog() {
        return;
    }
    public void closeConfirmVianaDialog() {
        return;
    }

    /** Vianaログインを実行する. */
    public void executeVianaLogin(final int nextViewItem) {
        return;
    }

    /** CommonErrDialog削除*/
    public void removeCommonErrDialog() {
        // The dismiss is skipped when mIsDestroy is true or the activity is finishing; mIsDestroy
        // defaults to true, so it runs only on screens that called setIsDestroy(false).
        if (mCommonErrDialog != null && !isDestory() && !isFinishing()) {
            mCommonErrDialog.dismiss();
        }
    }
    /** 他ユーザーにより登録解除されたことを示すダイアログ表示 */
    public void showDeregisteredByOtherUserDialog() {
        HmdectLog.i("showDeregisteredByOtherUserDialog()");
        if ((mDeregEndDialog == null) || (!mDeregEndDialog.isShowing()) ) {
            // Follows showDeregistrationMyDeviceEndDialog: the password screen navigates without a
            // dialog. Other screens show an error dialog whose dismiss sends INITIAL or the
            // camera-select top when no hub remains, and otherwise switches to the auto-preferred
            // hub.
            if (getClass() == BaseUnitCheckPasswordActivity.class) {
                final int baseInfoCount = mModelInterface.getBaseInfoCount(true);
                if (baseInfoCount > 0) {
                    mSecurityControlManager.uiEventSend(VIEW_ITEM.BACK);
                } else {
                    mSecurityControlManager.uiEventSend(VIEW_ITEM.INITIAL);
                }
            } else {
                final AlertDialog.Builder alertDialogBuilder;
                alertDialogBuilder = new AlertDialog.Builder(this)
                        .setTitle(R.string.error)
                        .setMessage(R.string.deregistered_by_other_user)
                        .setPositiveButton(R.string.ok, null);

                mDeregEndDialog =  alertDialogBuilder.create();
                mDeregEndDialog.setOnDismissListener(new OnDismissListener() {
                   @Override
                   public void onDismiss(final DialogInterface dialog) {

                       if (mModelInterface.getBaseInfoCount(true) == 0) {
                           // ハブ未登録時
                           if (!mSecurityModelInterface.isRegisteredHdcamExists()) {
                               mModelInterface.setInitial(true);
                               mSecurityControlManager.uiEventSend(VIEW_ITEM.INITIAL);
                           } else {
                               // HDCAMのみの場合
                               vm.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
                           }
                       } else {
                           // The next hub number is read before onSwitchToAutoPreferredHub runs,
                           // then it is selected and applied through SELECT_BASE_ITEM while a
                           // progress dialog shows.
                           final int nextBaseNumber = mSecurityModelInterface.getAutoPreferredUserSelectedBaseNumber();
                           vm.showProgressDialog();
                           onSwitchToAutoPreferredHub();
                           vm.setSelectBaseId(nextBaseNumber);
                           vm.softKeyPress(VIEW_ITEM.SELECT_BASE_ITEM);
                       }
                   }

                });
                mDeregEndDialog.setCanceledOnTouchOutside(false);
                mDeregEndDialog.show();
            }
        }

    }

    /** Hubを切り替える際に必要な処理を行う. */
    protected void onSwitchToAutoPreferredHub() {
    }

    /** 「携帯電話端末名」入力用EditTextを生成する. */
    protected EditText createEditMobilename() {
        final EditText editMobilename = new EditText(this);

        setupEditTextForMobileName(editMobilename, null);
        // The text size becomes 1.5 times the EditText's default, for example 32 px becomes 48 px.
        editMobilename.setTextSize(TypedValue.COMPLEX_UNIT_PX, editMobilename.getTextSize() * 1.5f);

        return editMobilename;
    }

    /**
     * 警戒モードのVIANA接続完了通知. Activityでoverride.
     */
    public void eventArmModeReqVianaConnectCallback(final int connectType, final int hmDectAlertCode
            , final JSONObject jObj) {
        return;
    }

    /*** 「携帯電話端末名」設定用のダイアログを表示する. */
    protected void setMobileDeviceName() {
        final EditText editMobilename = createEditMobilename();
        new AlertDialog.Builder(BaseActivity.this)
        .setTitle(R.string.setting_set_mobile_name)
        .setMessage(R.string.setting_set_mobile_name_message)
        .setView(editMobilename)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
             @Override
             public void onClick(final DialogInterface dialog, final int whichButton) {

                 // An empty entry falls back to the device model cut to its first 10 characters.
                 // The result is then cut to 20 UTF-8 bytes by shortenStrings, so ten 3-byte
                 // characters keep only six.
                 String mobilePhoneName = editMobilename.getText().toString();
                 if (mobilePhoneName.equals("")) {
                     if (Build.MODEL.length() > 10) {
                         mobilePhoneName = Build.MODEL.substring(0, 10);
                     } else {
                         mobilePhoneName = Build.MODEL;
                     }
                 }
                 mobilePhoneName = shortenStrings(mobilePhoneName, 20);
                 vm.setMobileName(mobilePhoneName);

                 // 接続中ハブの登録情報にも反映する
                 int iBaseId = mModelInterface.getCurrentConnectedBaseNumber();
                 // The name is also stored on the connected hub's record when one exists, and
                 // setOwnNameRegistered(false) marks it as not yet registered.
                 BaseInfoData data = mModelInterface.getBaseInfo(iBaseId);
                 if(data != null){
                     data.mOwnName = mobilePhoneName;
                     mModelInterface.setBaseInfo(data, iBaseId);
                 }
                 mCallInterface.setOwnNameRegistered(false);
             }
         })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
             @Override
             public void onClick(final DialogInterface dialog, final int whichButton) {
                   // Cancel
             }
        }).show();
    }

    /*** 「携帯電話端末名」の入力セットアップ.
     * @param editMobileName EditText元
     * @param defaultName    デフォルトのモバイル端末名
     */
    protected void setupEditTextForMobileName(final EditText editMobileName, String defaultName) {

        // Filter 設定（" は弾く、長さは10文字制限）
        final InputFilter[] inputFilter = new InputFilter[] { new InputFilter() {
            // Returns null to accept the typed or pasted text unchanged, or a copy of it with
            // every double quote removed. Example: pasting a"b inserts ab. The LengthFilter after
            // it in the array then applies the 10-character limit.
            @Override
            public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {

                CharSequence charcode = null;
                String doubleQuate;
                //"が含まれる場合、フィルタリングを適応
                for (int i = start; i < end; i++) {
                    // The loop scans only the inserted range from start to end. At the first quote
                    // it builds a copy without any quote and stops; with no quote charcode stays
                    // null.
                    doubleQuate = source.toString().substring(i, i + 1);
                    if (doubleQuate.equals("\"")) {
                        if (source instanceof Spanned) {
                                // Spanned input is copied into a SpannableStringBuilder so its
                                // spans survive; after each deletion both j and the end are pulled
                                // back by one so the next character is not skipped.
                                SpannableStringBuilder builder = new SpannableStringBuilder(source, start, end);
                            for (int j = 0, termination = end - start;
                                    j < termination; ++j) {
                                    if (builder.charAt(j) == '\"') {
                                      builder.delete(j, j + 1);
                                      --j;
                                      --termination;
                                    }
                                }
                            charcode = builder;
                        } else {
                            String sourceString = source.subSequence(start, end).toString();
                            sourceString = sourceString.replace("\"", "");
                            charcode = sourceString;
                        }
                        break;
                    }
                }
                return charcode;
            }
        }, new InputFilter.LengthFilter(10) };

        // The quote filter runs before the 10-character LengthFilter, so removed quotes do not
        // count toward the limit.
        editMobileName.setFilters(inputFilter);
        editMobileName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // 初期はオーナ名が存在する場合はオーナ名, 無ければ10文字制限の機種名をセット
        int baseId = mModelInterface.getCurrentConnectedBaseNumber();
        BaseInfoData data = mModelInterface.getBaseInfo(baseId);

        // A null default means the connected hub's own name, or, if that is missing or empty, the
        // model name cut to 10 characters; a non-null value, even an empty one, is used as given.
        if (defaultName == null) {
            if (data != null) {
                defaultName = data.mOwnName;
            }
            if (defaultName == null || defaultName.isEmpty()) {
                if (Build.MODEL.length() > 10) {
                    defaultName = Build.MODEL.substring(0, 10);
                } else {
                    defaultName = Build.MODEL;
                }
            }
        }

        editMobileName.setText(defaultName);

        // カーソル位置を右端に指定する
        if (defaultName != null) {
            // The cursor is placed after the last character.
            editMobileName.setSelection(editMobileName.length());
        }
    }

    /*** 「ハブ名入力用」のEditTextセットアップ.
     * @param editHubName EditText元
     * @param defaultHubName    デフォルトのハブ名
     */
    protected void setupEditTextForHubName(final EditText editHubName, final String defaultHubName) {

        // Filter 設定 長さは20文字制限
        final InputFilter[] inputFilter = new InputFilter[] {
                new InputFilter.LengthFilter(20)
        };

        // Hub names are limited to 20 characters with no character filtering.
        editHubName.setFilters(inputFilter);
        editHubName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        editHubName.setText(defaultHubName);

        // カーソル位置を右端に指定する
        if (defaultHubName != null) {
            editHubName.setSelection(editHubName.length());
        }
    }

    /***
     * 同一名称のハブが登録済みか判定.
     * @param baseNumber 変更対象のハブ番号（これと一致する既存ハブ名を無視するために用いる）
     * @param newName    HUB名前
     */
    public boolean alreadyExistsForName(final int baseNumber, final String newName) {
        // Entries with the same id as baseNumber, or with a null or empty name, are skipped; the
        // comparison is case-sensitive, so Home and home count as different names.
        final List<BaseUnitData> baseInfoList = mModelInterface.getBaseInfos(true);
        final int size = baseInfoList.size();
        for (int i = 0; i < size; i++) {
            final BaseUnitData baseInfo = baseInfoList.get(i);

            final String hubName = baseInfo.getName();
            if (baseInfo.getId() != baseNumber && hubName != null && hubName.length() > 0 && hubName.equals(newName)) {
                return true;
            }
        }
        return false;
    }

    /** ハブ切り替え開始通知. */
    public void eventChangeBaseStarted(final boolean result) {
    }

    /** ハブ接続失敗通知. */
    public void eventHubConnectionFailed() {
    }

    /** 登録解除完了通知. */
    public void eventNotifyDeregistrationCompleted(final boolean result) {
    }

    /** UPnP検索結果通知. */
    public void eventNotifyUPnPSearchResult(final boolean result) {
        return;
    }

    /**
     * HdcamLoginActivityを表示する.
     */
    public void eventShowHdcamLoginActivity() {
        return;
    }

    public void eventHdcamLoginCallback(final int HdcamAlertCode) {
        return;
    }

    /** HDCAM通信共通エラー処理 */
    public void eventHdcamCommonErrorCallback(final int resultCode) {
        return;
    }

    /** 中継タイマー通知受信処理. */
    public void eventNotifyRelayTimers(final TIMER_TYPE timerType) {
        return;
    }

    /** HDCAM通信処理中ダイアログの確認. */
    public boolean checkHdcamConnectingDialog() {
        return false;
    }

    /**
     * ログインパスワード入力バリデーション.
     */
    protected boolean validateLoginPassword(final String str) {
        // Accepts 8 to 16 characters with at least one ASCII letter, at least one digit and
        // nothing else. abc12345 passes; abcdefgh fails (no digit), abc-1234 fails (a hyphen),
        // abc123 fails (too short).
        if (str == null) {
            return false;
        }

        final int len = str.length();
        if (len < PASSCHECK_LOWLENGTH) {
            return false;
        }
        if (len > PASSCHECK_MAXLENGTH) {
            return false;
        }

        // 英字と数字を最低一文字ずつ含み、英数字以外を含まないこと
        final Pattern pString = Pattern.compile(PASSCHECK_STRING);
        final Pattern pInt = Pattern.compile(PASSCHECK_INT);
        final Pattern pNot = Pattern.compile(PASSCHECK_NOT);
        if (!pString.matcher(str).find()) {
            return false;
        }
        if (!pInt.matcher(str).find()) {
            return false;
        }
        if (pNot.matcher(str).find()) {
            return false;
        }
        return true;
    }

    /** ログインパスワード入力バリデーション. */
    protected static final int PASSCHECK_LOWLENGTH = 8;
    /** ログインパスワード入力バリデーション. */
    protected static final int PASSCHECK_MAXLENGTH = 16;
    /** ログインパスワード入力バリデーション. */
    protected static final String PASSCHECK_STRING = "[a-zA-Z]";
    /** ログインパスワード入力バリデーション. */
    protected static final String PASSCHECK_INT = "[0-9]";
    /** ログインパスワード入力バリデーション. */
    protected static final String PASSCHECK_NOT = "[^a-zA-Z0-9]";

    /**
     * EditTextからのイベントを取得します。(共通).
     */
    protected TextWatcher mTextWatcherListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            // NOP
        }
        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // NOP
        }
        @Override
        public void afterTextChanged(final Editable arg) {
            // Every text change ends in onDecideInput, which is empty in the base class; the
            // watcher has an effect only once it is added to an EditText.
            onDecideInput(arg);
        }
    };
    /** EditTextの入力確定時の処理. 継承先で実装する. */
    protected void onDecideInput(final Editable arg) {

    }

    /** 名前の最大長. */
    protected final int MAXNAMELENGTH = 10;
    /** ハブ名の最大長. */
    protected final int MAX_HUB_NAME_LENGTH = 20;
    /** 指定のバイト数(UTF-8)内に収まるよう文字列を切り詰める. */
    protected String shortenStrings(final String strSrc, final int maxSize) {
        // A null input returns null.
        if (strSrc == null) {
            return null;
        }
        int size = 0;
        final int totalSrc = strSrc.length();

        String shortStr = strSrc;
        for (int i = 0; i < totalSrc; i++) {
            int charSize;
            // charCount is 2 for a surrogate pair, so i += charLen - 1 moves past both halves of
            // that character.
            final int charLen = Character.charCount(strSrc.codePointAt(i));
            try {
                // Each code point is encoded on its own, so size is the UTF-8 byte length of the
                // prefix kept so far. UTF-8 is always supported in Java, so the catch branch does
                // not run in practice.
                charSize = strSrc.substring(i, i + charLen).getBytes("UTF-8").length;
            } catch (UnsupportedEncodingException e) {
                charSize = 0;
                e.printStackTrace();
            }
            // Stops before the first character that would push the total past maxSize. Example
            // with maxSize 7: a (1 byte), é (2) and あ (3) total 6, and a following あ would make 9,
            // so the first three characters are returned.
            if ((size + charSize) > maxSize) {
                shortStr = strSrc.substring(0, i);
                break;
            } else {
                size = size + charSize;
                i += charLen - 1;
            }
        }

        return shortStr;
    }

    /**
     * 外部ブラウザ起動に使用する.
     */
    public boolean startBrowser(final String url) {

        // Returns false instead of throwing when no activity can handle the URI or a
        // NullPointerException arises, as Uri.parse does for a null url.
        boolean isSuccess = false;
        try {
            final Uri uri = Uri.parse(url);
            final Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            isSuccess = true;

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * デバイス情報取得完了受信.
     */
    public void eventNotifyDeviceInfoFinish() {

    }

    /**
     * HDCAM登録完了受信.
     */
    public void eventNotifyRegistHdcamFinish() {

    }

    /**
     * HDCAM通信処理中ダイアログを表示する. 個別実装.
     */
    public void showHdcamConnectingDialog(final boolean isHomeProcess) {
    }

    /**
     * 登録済みのHDCAMに接続する場合の確認ダイアログ.
     */
    public void showHdcamConfirmVianaDialog() {
        return;
    }

    /**
     * ブラックスクリーンメッセージ表示.
     */
    public void showHdcamBlackScreenMsg() {
        return;
    }

    /**
     * ブラックスクリーンメッセージ非表示.
     */
    public void hideHdcamBlackScreenMsg() {
        return;
    }

    /**
     * カスタムオプションメニューの有効無効.
     *
     * @return 有効の場合はtrue、無効の場合はfalse
     */
    protected boolean isCustomOptionsMenuEnabled() {
        // The custom menu counts as enabled exactly when the action bar's options_menu view is
        // VISIBLE.
        final View optionsMenuButton = getActionBarContentView().findViewById(R.id.options_menu);
        return optionsMenuButton.getVisibility() == View.VISIBLE;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void invalidateOptionsMenu() {
        // A custom popup that is showing is rebuilt after the platform invalidation, so item
        // changes made in onPrepareOptionsMenu appear at once.
        super.invalidateOptionsMenu();

        if (isCustomOptionsMenuShowing()) {
            // 表示中のカスタムオプションメニューをDismissして、再度Show
            dismissCustomOptionsMenu();
            showCustomOptionsMenu();
        }
    }

    /**
     * カスタムオプションメニューの表示状態の取得.
     *
     * @return 表示されている場合はtrue、そうでない場合はfalse
     */
    public boolean isCustomOptionsMenuShowing() {
        return mOptionsMenu != null && mOptionsMenu.isShowing();
    }

    /**
     * カスタムオプションメニューをDismiss.
     */
    public void dismissCustomOptionsMenu() {
        if (mOptionsMenu != null && mOptionsMenu.isShowing()) {
            mOptionsMenu.dismiss();
        }
    }

    public static final class MenuItemWrapper {
        /**
         * iconRightResId defaults to 0, which sets no background on the row's right icon.
         */
        public int iconRightResId;
        public MenuItem menuItem;

        protected MenuItemWrapper() {
        }
    }

    public static final class MenuWrapper {
        private ArrayList<MenuItemWrapper> mMenuItemList;

        /**
         * Wraps every item of the menu in order, visible or not; OptionsMenuAdapter drops the
         * hidden ones later.
         */
        MenuWrapper(final Menu menu) {
            mMenuItemList = new ArrayList<>();

            final int menuItemCount = menu.size();

            for (int i = 0; i < menuItemCount; i++) {
                final MenuItemWrapper wrapper = new MenuItemWrapper();
                wrapper.menuItem = menu.getItem(i);
                mMenuItemList.add(wrapper);
            }
        }

        /**
         * A linear search by item id that returns null when no item matches.
         */
        public MenuItemWrapper findMenuItem(final int id) {
            for (MenuItemWrapper menuItem : mMenuItemList) {
                if (menuItem.menuItem.getItemId() == id) {
                    return menuItem;
                }
            }
            return null;
        }

        ArrayList<MenuItemWrapper> getMenuItemList() {
            return mMenuItemList;
        }
    }

    /**
     * カスタムオプションメニュー表示用のラッパーを生成して返す.
     *
     * @param menu
     * @return メニューのラッパーオブジェクト
     */
    protected MenuWrapper onPrepareCustomOptionsMenu(final Menu menu) {
        // An override can set iconRightResId on the wrapped items before they are shown.
        return new MenuWrapper(menu);
    }

    /**
     * カスタムオプションメニューの有効無効の指定.
     */
    protected void setCustomOptionsMenuEnabled(final boolean enable) {
        // Showing the button also makes a tap open the popup; hiding it leaves the old listener
        // set, but a GONE view cannot be tapped.
        final View optionsMenuButton = getActionBarContentView().findViewById(R.id.options_menu);
        if (optionsMenuButton != null) {
            if (enable) {
                optionsMenuButton.setVisibility(View.VISIBLE);
                optionsMenuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        showCustomOptionsMenu();
                    }
                });
            } else {
                optionsMenuButton.setVisibility(View.GONE);
            }
        }
    }

    /** カスタムオプションメニューの画像バッジを変更.  */
    protected void setCustomOptionMenuBadge(final int resId) {
        final View actionView = getActionBarContentView();
        if (actionView != null) {
            final ImageView optionsMenuBadge = (ImageView) actionView.findViewById(R.id.options_menu_overlay_icon);
            if (optionsMenuBadge != null) {
                optionsMenuBadge.setImageResource(resId);
            }
        }
    }

    private ListPopupWindow mOptionsMenu;

    /**
     * カスタムオプションメニューを表示.
     */
    protected void showCustomOptionsMenu() {
        // The popup is built only when none is showing. A throwaway PopupMenu supplies a Menu
        // anchored to the options button, filled by the same onCreateOptionsMenu and
        // onPrepareOptionsMenu calls the platform uses, then wrapped and handed to a
        // ListPopupWindow.
        if (!isCustomOptionsMenuShowing()) {
            final View optionsMenuButton = getActionBarContentView().findViewById(R.id.options_menu);

            final PopupMenu popupMenu = new PopupMenu(this, optionsMenuButton);
            final Menu menu = popupMenu.getMenu();
            onCreateOptionsMenu(menu);
            onPrepareOptionsMenu(menu);

            final MenuWrapper menuWrapper = onPrepareCustomOptionsMenu(menu);

            mOptionsMenu = new ListPopupWindow(this);
            final OptionsMenuAdapter adapter = new OptionsMenuAdapter(this, menuWrapper);
            mOptionsMenu.setAdapter(adapter);
            mOptionsMenu.setAnchorView(optionsMenuButton);
            mOptionsMenu.setModal(true);
            mOptionsMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mOptionsMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                    // The adapter's item id is the menu item id, so the click is mapped back
                    // through findMenuItem and sent to onOptionsItemSelected; closeOptionsMenu
                    // then dismisses the popup.
                    BaseActivity.this.onOptionsItemSelected(menuWrapper.findMenuItem((int)id).menuItem);
                    BaseActivity.this.closeOptionsMenu();
                }
            });

            final Resources res = getResources();
            // The width is the widest measured row, capped at the larger of half the screen and
            // the platform's config_prefDialogWidth. Example: a 1080 px screen gives 540; a 400 px
            // row is used as is, while a 700 px row is cut to 540 unless the platform dimension is
            // larger.
            final int popupMaxWidth = Math.max(res.getDisplayMetrics().widthPixels / 2,
                    getDimension("config_prefDialogWidth", 0));
            final int measuredWidth = adapter.measureContentWidth();
            mOptionsMenu.setContentWidth(Math.min(popupMaxWidth, measuredWidth));

            mOptionsMenu.show();
        }
    }

    private int getDimension(final String id, final int defaultValue) {
        // A blank id, or a name the platform does not define, returns the default: getIdentifier
        // yields 0 for unknown names, and getDimensionPixelSize then throws NotFoundException,
        // which is caught.
        if (id != null && id.length() != 0) {
            final Resources res = getResources();
            try {
                return res.getDimensionPixelSize(res.getIdentifier(id, "dimen", "android"));
            } catch (Resources.NotFoundException e) {
            }
        }
        return defaultValue;
    }

    @Override
    public void closeOptionsMenu() {
        // Dismisses the custom popup as well as the platform menu.
        super.closeOptionsMenu();
        if (mOptionsMenu != null) {
            mOptionsMenu.dismiss();
        }
    }

    /** アセットの定義から表示可能な地域コード一覧を取得する. */
    protected List<AREA_CODE> loadExpandYourSystemShowable() {
        final ArrayList<AREA_CODE> ret = new ArrayList<>();
        try {
            // Only top-level keys of expand_your_system.json that equal an AREA_CODE constant's
            // toString() are kept, and other keys are skipped. A missing or unreadable asset
            // yields an empty string, then a JSONException and an empty list.
            final JSONObject wholeData = new JSONObject(loadAsset("expand_your_system.json"));
            final Iterator<String> keyIterator = wholeData.keys();
            while (keyIterator.hasNext()) {
                final String key = keyIterator.next();
                AREA_CODE forwardingPlace = null;
                for (AREA_CODE areaCode : AREA_CODE.values()) {
                    if (areaCode.toString().equals(key)) {
                        forwardingPlace = areaCode;
                        break;
                    }
                }
                if (forwardingPlace != null) {
                    ret.add(forwardingPlace);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /** アセットファイルを文字列として読み込む. 読み込みエラー時は読めた分までを返す. */
    protected String loadAsset(final String name) {
        final AssetManager assetManager = getAssets();
        BufferedReader br = null;
        final StringBuilder sb = new StringBuilder();
        try {
            // Each line is followed by a newline, the last one included, and the reader decodes
            // with the default charset.
            br = new BufferedReader(new InputStreamReader(assetManager.open(name)));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            // 読み込めた分を返す
        } finally {
            // The reader is closed on every path; a failure to open leaves it null, which close
            // skips.
            close(br);
        }
        return sb.toString();
    }

    private static void close(final Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static final class OptionsMenuAdapter extends BaseAdapter {
        List<MenuItemWrapper> mMenuItems;
        Activity mActivity;
        private ViewGroup mMeasureParent;

        public OptionsMenuAdapter(final Activity activity, final MenuWrapper menuItems) {
            // Only items visible when the adapter is built are kept, so positions count visible
            // items alone.
            mMenuItems = new ArrayList<>();
            mActivity = activity;

            final List<MenuItemWrapper> menuItemList = menuItems.getMenuItemList();
            int menuItemCount = menuItemList.size();

            for (int i = 0; i < menuItemCount; i++) {
                final MenuItemWrapper menuItem = menuItemList.get(i);
                if (menuItem.menuItem.isVisible()) {
                    mMenuItems.add(menuItem);
                }
            }
        }

        @Override
        public int getCount() {
            return mMenuItems.size();
        }

        @Override
        public MenuItemWrapper getItem(final int position) {
            return mMenuItems.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return getItem(position).menuItem.getItemId();
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // A row is inflated only when no recycled view is passed in; the title mirrors the
            // item's enabled state.
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(R.layout.options_menu_item, parent, false);
            }
            final MenuItemWrapper item = getItem(position);
            if (item != null) {
                final TextView title = (TextView) convertView.findViewById(R.id.title);
                title.setText(item.menuItem.getTitle());
                title.setEnabled(item.menuItem.isEnabled());

                ImageView iconRight = (ImageView) convertView.findViewById(R.id.icon_right);
                iconRight.setBackgroundResource(item.iconRightResId);
            }
            return convertView;
        }

        public int measureContentWidth() {
            // Menu item views may consist of different combinations of
            // View objects depending on what kind of menu item it is.
            // Iterate the adapter's objects, have the adapter return
            // views for each object, and measure each separately.
            int maxWidth = 0;
            int itemType = 0;
            View itemView = null;

            // Each row is measured with unspecified width and height, so its natural width is
            // taken. BaseAdapter reports a single view type, so one row view is reused for every
            // item, parented to a FrameLayout kept for measuring.
            final int widthMeasureSpec =
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            final int heightMeasureSpec =
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            final int itemCount = getCount();
            for (int i = 0; i < itemCount; i++) {
                final int positionType = getItemViewType(i);
                if (positionType != itemType) {
                    itemType = positionType;
                    itemView = null;
                }
                if (mMeasureParent == null) {
                    mMeasureParent = new FrameLayout(mActivity);
                }
                itemView = getView(i, itemView, mMeasureParent);
                itemView.measure(widthMeasureSpec, heightMeasureSpec);
                final int itemWidth = itemView.getMeasuredWidth();
                if (itemWidth > maxWidth) {
                    maxWidth = itemWidth;
                }
            }

            return maxWidth;
        }
    }

    /** 動画開始成功時のUI更新. */
    public void updateUIStartVideoSuccess() {

    }

    /** 画面管理. */
    protected ViewManager vm = ViewManager.getInstance();

    /**
     * Every concrete screen has to implement these four methods.
     */
    public abstract void refleshView();

    public abstract void setDialog();

    public abstract void setIns();

    public abstract void setToast();

}
