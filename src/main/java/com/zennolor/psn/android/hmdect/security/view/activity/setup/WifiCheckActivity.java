/*
 * Shows a progress bar while the app waits for access-point notification during base-unit setup,
 * then decides from the base units it found whether to advance or scan again. onCreate clears the
 * Wi-Fi check flag and sends NOTIFY_AP_INFO. refleshView compares the stored target MAC address
 * with each base unit once the scan timer has stopped while the notification timer is still
 * running. The back key is blocked for some setup trigger types, an association error can retry
 * against the soft AP, and leaving the app ends setup and returns to the home-security top screen.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.List;

/**
 * 無線LANチェック画面のActivityクラス.
 *
 */
public class WifiCheckActivity extends BaseActivity implements View.OnClickListener {

    /** プログレスバー. */
    private ProgressBar mProgressBar = null;

    /** プログレスバー更新用の１秒タイマー. */
    private static final int TIMER_SCHEDULE = 1 * 1000;

    /** 表示状態の時間。. */
    private int mDispTime = 0;

    /** ハンドラ. */
    private Handler mHandler = new Handler();

    /** プログレスバー表示処理. */
    private Runnable mSetProgressBar = null;

    /**
     * onCreateイベント.
     * 
     * @param savedInstanceState 保存データ
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarSetupBase();
        setActionBarTitle(R.string.first_register_setup);

        // 画面表示前処理
        setContentView(R.layout.wifi_check);

        // プログレスバー
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        // フラグ初期化
        mSecurityModelInterface.setCheckWiFiInfo(false);

        // 【通知】Scan success
        vm.softKeyPress(VIEW_ITEM.NOTIFY_AP_INFO);

    }

    /**
     * View更新処理.
     */
    @Override
    public void refleshView() {

        //マルチステップ接続時の次画面遷移処理
        if (!mModelInterface.isTimerStart(TIMER_TYPE.SCAN) && mModelInterface.isTimerStart(TIMER_TYPE.NOTIFY_AP_INFO_TIMER)) {
            // There is no early break, so once any unit matches the result stays true. The MAC
            // comparison ignores letter case, and an empty list leaves the result false, which
            // leads to RESCAN.
            List<BaseUnitData> baseUnitList =  mCallInterface.getBaseUnitList();
            boolean foundTargetBaseUnit = false;
            String targetMacAddress = mSecurityModelInterface.getMacAddress();
            for(int i = 0, len = baseUnitList.size(); i< len; i++) {
                BaseUnitData baseUnitInfo = baseUnitList.get(i);
                if(targetMacAddress.equalsIgnoreCase(baseUnitInfo.getMacAddress())) {
                    foundTargetBaseUnit = true;
                }
            }
            //Set the result
            if(foundTargetBaseUnit) {
                HmdectLog.i("Target hub found. Goes next screen.");
                // The progress indicator is turned off before moving to the add step.
                vm.setProgressBar(false);
                vm.softKeyPress(VIEW_ITEM.SEARCH_ADD);
            } else {
                HmdectLog.d("Target hub not found. Continues scanning.");
                vm.softKeyPress(VIEW_ITEM.RESCAN);
            }
            // Returning here skips the warning that is logged when the timers are in any other
            // combination.
            return;
        }
        // マルチステップ接続でないケース
        HmdectLog.w("Timers beyond expectations");
    }

    /**
     * プログレスバー 表示処理.
     */
    @Override
    public void setProgressBar() {

        // The count restarts at 1 on every call, so a repeated setup shows the bar from the
        // beginning.
        mDispTime = 1;

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Each tick adds one step, so the bar fills over roughly 179 seconds of ticks.
        progressBar.setMax(179);
        progressBar.incrementProgressBy(0);

        // プログレスバー表示処理
        mSetProgressBar = new Runnable() {
            @Override
            public void run() {

                // Wifi接続タイマーの状態により振り分け
                if (mModelInterface.isTimerStart(TIMER_TYPE.NOTIFY_AP_INFO_TIMER)) {
                    // 接続中
                    mProgressBar.setProgress(mDispTime);

                    // Example: the first tick, about 1 second in, shows 1 and then increments;
                    // after 10 ticks the bar shows 10. When the notification timer stops, the bar
                    // jumps to 179 and the runnable stops reposting itself.
                    mDispTime++;

                    // 1秒後に実行（Runnableインターフェースをポスト）
                    mHandler.postDelayed(this, TIMER_SCHEDULE);

                } else {
                    // タイムアウト
                    mProgressBar.setProgress(179);
                }
            }
        };

        // 1秒後に実行（Runnableインターフェースをポスト）
        mHandler.postDelayed(mSetProgressBar, TIMER_SCHEDULE);

    }

    /**
     * ダイアログ表示.
     * 
     */
    @Override
    public void setDialog() {

    }

    /**
     * プログレスバー 中断処理.
     */
    @Override
    public void cancelProgressBar() {

        // 再実行対象を削除
        mHandler.removeCallbacks(mSetProgressBar);
        // The reference is dropped after its callbacks are removed from the handler.
        mSetProgressBar = null;

    }

    /**
     * ダイアログのtoast表示.
     * 
     */
    @Override
    public void setToast() {
    }

    /**
     * 使い方表示. 無線LANチェック画面では更新不要.
     */
    @Override
    public void setIns() {
        // Viewの更新不要
    }

    /**
     * ボタンのハンドリング処理.
     * 
     * @param v ボタンID
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * キーの押下処理.
     * @param keyCode キーコード
     * @param event イベント
     * @return true：正常、false：異常
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        HmdectLog.d("[HD_CAMERA_LOG]onKeyUp");

        // ＨＤカメラ単独有効化の場合の判断
        // ── バックキー押下時の処理.
        if ((mSecurityModelInterface.getHdcamInitSetupStartTrigerType() == 0)
                || (mSecurityModelInterface.getHdcamInitSetupStartTrigerType() == 1)
                || (mSecurityModelInterface.getHdcamInitSetupStartTrigerType() == 3)) {
            // For trigger types 0, 1 and 3 the back key is swallowed; every other key, or any
            // other type, goes to the base handling.
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * ダイアログのOKボタン押下時の処理.
     * 
     * @param message ダイアログ情報
     * @param dialog ダイアログ
     * @param which OKボタン
     */
    @Override
    public void onClickAlertDialog(ViewManager.DialogParameter message, DialogInterface dialog, int which) {

        // Only the association-error dialog gets special handling; every other dialog goes
        // straight to the base handling.
        if (message.messageResourceId == R.string.connect_associate_err) {
            if (message.nextViewKey == VIEW_KEY.WIFI_PASSWORD) {
                // 【リトライ】パスワード画面
                vm.showProgressDialog();

                // The stored soft-AP info is cleared and the receiver registered before the
                // connect call, with register mode 4 set to match the mode argument passed below.
                mSecurityNetworkInterface.deleteSoftAPInfo();

                mSecurityNetworkInterface.registerReceiver();
                mSecurityNetworkInterface.setRegisterMode(4);

                mSecurityNetworkInterface.connectAccessPoint(mSecurityModelInterface.getSoftApSSID(),
                        "00000000", 4, null, null, null,
                        null);
                // Returning skips the base dialog handling, so the retry replaces the default OK
                // action.
                return;
            } else {
                // 【OK】接続失敗ダイアログ→選択アクセスポイント画面
                mSecurityNetworkInterface.deleteSoftAPInfo();
            }
        }
        // For the association error with another next view, this runs after the soft-AP info has
        // been cleared.
        super.onClickAlertDialog(message, dialog, which);

    }

    /**
     * ＨＤｃａｍの初期設定を終了させる.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // 無線LANチェック画面でＨＯＭキーかキーを押下されたらＨＤｃａｍの初期設定を終了させる。
        if (vm.getView() == VIEW_KEY.WIFI_CHECK) {
            // This runs only while the current view is WIFI_CHECK. It clears the soft-AP info and
            // switches the connection back to the stored SSID before leaving the setup screens for
            // the home-security top screen.
            mSecurityNetworkInterface.deleteSoftAPInfo();
            mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID());

            vm.clearActivity(this);
            vm.otherPress(VIEW_ITEM.START_HOMESECURITY_TOP);
        }
    }
}
