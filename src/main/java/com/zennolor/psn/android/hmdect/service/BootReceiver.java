/*
 * Decides, from boot-completed, connectivity-change and Wi-Fi network-state broadcasts, whether to
 * start the phone service, pass the Wi-Fi state to the model, or shut the process down. The static
 * startService flag records a service start made from this class and lasts only as long as the
 * process. The persisted setting NeedFirstWiFiConnectDetection links a boot without Wi-Fi to the
 * next Wi-Fi connect: boot sets it to 1, and the first connected broadcast clears it and makes the
 * deferred auto-start decision. onReceive must store the context and resolver before any helper
 * runs, because each helper reads them from the fields.
 */
package com.zennolor.psn.android.hmdect.service;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.zennolor.psn.android.hmdect.Factory;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_AndroidSystem;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;

/**
 * アプリケーション起動処理 。
 *
 *
 */
public class BootReceiver extends BroadcastReceiver {

    /**
     * タグ
     */
    private static final String TAG = "BootReceiver";

    /**
     * アプリケーション起動フラグ(アプリケーション起動済みの場合、true)
     */
    private static Boolean startService = false;

    /**
     * コンテキストインスタンス
     */
    private Context mContext;
    
    /**
     * コンテンツプロバイダーインスタンス
     */
    private ContentResolver mContentResolver;
    
    /**
     * TRUE
     */
    private final int DB_TRUE = 1;
    
    /**
     * FALSE
     */
    private final int DB_FALSE = 0;

    /*
     * (非 Javadoc)
     * 
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");

        // Both fields are overwritten on every broadcast, and the private helpers below read the
        // settings store and start or stop the program through them.
        mContext = context;

        mContentResolver = context.getContentResolver();
        
        String action = intent.getAction();

        // Boot and connectivity are checked with separate ifs, but the action strings differ, so
        // at most one of the three branches runs per broadcast.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // 端末再起動時
            execBootCompleted();
        }

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            Log.d(TAG, "CONNECTIVITY_ACTION start");

            // Read before the started-system check, but only used in the non-mobile branch below.
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

            // Nothing is reported until the system has been started; before that, only the Wi-Fi
            // network-state branch can start or stop the program.
            if (Factory.isStartSystem()) {
                // A mobile connection takes precedence: the model is told Wi-Fi is off even if
                // this broadcast carries a connected Wi-Fi network.
                if (SecurityNetworkInterface.getInstance().checkConnectMobile()) {
                    // モバイル接続時、Wifi OFF通知
                    ModelInterface.getInstance().wifiStateChanged(false);
                } else {
                    // Only a connected Wi-Fi network is reported here; a disconnect on a
                    // non-mobile network sends nothing from this branch.
                    if (networkInfo.isConnected() && ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                        ModelInterface.getInstance().wifiStateChanged(true);
                    }
                }
            }

            Log.d(TAG, "CONNECTIVITY_ACTION end");

        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            execWifiStateChanged(intent);
        }
    }

    /**
     * 端末再起動時
     */
    private void execBootCompleted() {
        Log.d(TAG, "ACTION_BOOT_COMPLETED start");

        // The Wi-Fi state comes from the model, not from the boot intent, which carries no network
        // info.
        boolean result = ModelInterface.getInstance().isWifiConnected();
        if (result) {
            // WiFi接続されている場合
            setNeedDetect(false);
            
            // The EULA flag defaults to 0, so a missing setting counts as not agreed and blocks
            // auto-start.
            int eulaAgreed = GeneralSettingsUtility.getInt(mContentResolver, "eulaagreed", DB_FALSE);
            int flg = GeneralSettingsUtility.getInt(mContentResolver, "applicationautobootenabled");
            // Auto-start needs both settings equal to 1; for example autoboot 1 with EULA 0 goes
            // to exitProgram.
            if ((flg == DB_TRUE) && (eulaAgreed == DB_TRUE)) {
                // 自動起動設定がON
                Log.d(TAG, "ACTION_BOOT_COMPLETED プログラム起動(WiFi接続、自動起動設定ON)");

                startProgram();
            } else {
                // 自動起動設定がOFF
                Log.d(TAG, "ACTION_BOOT_COMPLETED プログラム停止(WiFi接続、自動起動設定OFF)");

                exitProgram();
            }
        } else {
            // With no Wi-Fi, a service already started in this process only clears the detection
            // flag; otherwise the flag is set to 1 so the next Wi-Fi connect makes the start
            // decision.
            if (startService) {
                setNeedDetect(false);

                Log.d(TAG, "ACTION_BOOT_COMPLETED 処理なし(WiFi切断、サービスあり)");
            } else {
                // WiFi切断されている場合
                setNeedDetect(true);

                Log.d(TAG, "ACTION_BOOT_COMPLETED プログラム停止(WiFi切断、サービスなし)");
                
                // startService is false on this path, so exitProgram kills the process after a
                // short pause.
                exitProgram();
            }
        }

        Log.d(TAG, "ACTION_BOOT_COMPLETED end");
    }

    /**
     * WiFiステータス変更
     * @param intent Intent
     */
    private void execWifiStateChanged(Intent intent) {
        Log.d(TAG, "NETWORK_STATE_CHANGED_ACTION start");

        // This broadcast's network info comes from the Wi-Fi manager's extra, not the connectivity
        // one.
        NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (networkInfo.isConnected()) {
            // WiFi接続時
            Log.d(TAG, "NETWORK_STATE_CHANGED_ACTION connect end");

            // Example: boot with Wi-Fi off stored 1 and the process was killed; the next connected
            // broadcast finds 1, clears it, and starts the service if autoboot and EULA are both
            // 1.
            if (isNeedDetect()) {
                // 検知必要フラグがON(検知動作から発動)
                setNeedDetect(false);

                // Same two-setting check as at boot, so both entry points apply the same
                // auto-start rule.
                int eulaAgreed = GeneralSettingsUtility.getInt(mContentResolver, "eulaagreed", DB_FALSE);
                int flg = GeneralSettingsUtility.getInt(mContentResolver, "applicationautobootenabled");
                if ((flg == DB_TRUE) && (eulaAgreed == DB_TRUE)) {
                    // 自動起動設定がON
                    Log.d(TAG, "NETWORK_STATE_CHANGED_ACTION プログラム起動(WiFi ON、検知必要、自動起動設定ON)");

                    startProgram();
                } else {
                    // 自動起動設定がOFF
                    Log.d(TAG, "NETWORK_STATE_CHANGED_ACTION プログラム停止(WiFi ON、検知必要、自動起動設定OFF)");

                    exitProgram();
                }
            } else {
                // Once the system is running, a connect is always forwarded, whatever the
                // auto-start setting.
                if (Factory.isStartSystem()) {
                    // アプリ起動済みの場合、Actionを投げる
                    Log.d(TAG, "NETWORK_STATE_CHANGED_ACTION 親機登録(WiFi ON、検知不要、Activity ON)");
                    ModelInterface.getInstance().wifiStateChanged(true);
                } else {
                    // アプリ起動済みでない場合
                    int flg = GeneralSettingsUtility.getInt(mContentResolver, "applicationautobootenabled");
                    // Unlike the two auto-start checks above, this branch reads only the autoboot
                    // setting and not the EULA flag.
                    if (flg == DB_TRUE) {
                        // 自動起動設定がONの場合
                        if (startService) {
                            // 既に起動している場合
                            Log.d(TAG, "NETWORK_STATE_CHANGED_ACTION 親機登録(WiFi ON、検知不要、Activity OFF、自動起動ON、サービスあり)");
                            // A service started from this class still gets connect notices even
                            // while the system is not reported as started.
                            ModelInterface.getInstance().wifiStateChanged(true);
                        } else if (Factory.isStartProcessing()) {
                            // 起動中の場合
                            Log.d(TAG,"NETWORK_STATE_CHANGED_ACTION なにもしない(WiFi ON、検知不要、Activity StartProcessing、自動起動ON、サービスなし)");
                        } else {
                            // 起動してない場合
                            Log.d(TAG, "NETWORK_STATE_CHANGED_ACTION プログラム停止(WiFi ON、検知不要、Activity OFF、自動起動ON、サービスなし)");
                            
                            exitProgram();
                        }
                    } else {
                        // A start already in progress is left alone in both autoboot cases, so a
                        // connect broadcast never kills a starting program.
                        if (Factory.isStartProcessing()) {
                            // 自動起動設定がOFFの場合で、起動中の場合
                            Log.d(TAG,"NETWORK_STATE_CHANGED_ACTION なにもしない(WiFi ON、検知不要、Activity StartProcessing、自動起動OFF)");
                        } else {
                            // 自動起動設定がOFFの場合で、未起動の場合
                            Log.d(TAG,"NETWORK_STATE_CHANGED_ACTION プログラム停止(WiFi ON、検知不要、Activity OFF、自動起動OFF)");
                            
                            exitProgram();
                        }
                    }
                }
            }
        } else {
            // WiFi切断時
            Log.d(TAG, "NETWORK_STATE_CHANGED_ACTION disconnect end");

            // Disconnects follow the same order of checks as connects: started system, then
            // service flag, then start in progress, else exit.
            if (Factory.isStartSystem()) {
                // アプリ起動済みの場合、Actionを投げる
                Log.d(TAG, "NETWORK_STATE_CHANGED_ACTION Wifi OFF通知(WiFi OFF、Activity ON)");
                ModelInterface.getInstance().wifiStateChanged(false);
            } else {
                if (startService) {
                    // サービスが起動している場合
                    Log.d(TAG,
                            "NETWORK_STATE_CHANGED_ACTION  Wifi OFF通知(WiFi OFF、Activity OFF、サービス起動あり)");
                    ModelInterface.getInstance().wifiStateChanged(false);
                } else if (Factory.isStartProcessing()) {
                    // サービス起動なし、アクティビティ初期化処理中
                    Log.d(TAG,
                            "NETWORK_STATE_CHANGED_ACTION なにもしない(WiFi OFF、Activity StartProcessing、サービス起動なし)");
                } else {
                    // サービスが起動していない場合
                    Log.d(TAG,
                            "NETWORK_STATE_CHANGED_ACTION プログラム停止(WiFi OFF、Activity OFF、サービス起動なし)");
                    
                    // Neither the system nor a service is running, so a Wi-Fi loss ends the
                    // process.
                    exitProgram();
                }
            }
        }

        Log.d(TAG, "NETWORK_STATE_CHANGED_ACTION end");
    }

    /**
     * アプリケーション立ち上げ(サービスのみ)
     */
    private void startProgram() {
        // The service is told to start through the string extra "type" set to "start".
        Intent i = new Intent(mContext, PhoneService.class);

        i.putExtra("type", "start");
        mContext.startService(i);

        // Set after the start request, and read by exitProgram and the Wi-Fi branches to tell a
        // service-backed process from a bare one.
        startService = true;
    }

    /**
     * アプリケーション終了
     */
    private void exitProgram() {
        // A process with a service is shut down through the system interface with the current
        // context; otherwise the process itself is killed.
        if (startService) {
            // サービスが、起動している場合
            Log.e(TAG, "サービスありプログラム停止");

            IF_AndroidSystem mIfAndroidSystem = new IF_AndroidSystem();
            mIfAndroidSystem.setContext(mContext);
            mIfAndroidSystem.exitSystem();
        } else {
            // サービスが、起動していない場合
            Log.d(TAG, "サービスなしプログラム停止");

            try {
                // If the sleep is interrupted, the stack trace is printed and the kill still
                // follows.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Killing the process also clears the static startService flag, since it lives only in
            // memory.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 初回接続のWiFi検知の必要有無を取得(DBから取得)
     * 
     * @return 初回接続のWiFi検知の必要有無(必要な場合はtrue)
     */
    private boolean isNeedDetect() {

        // Only a stored value of exactly 1 counts as needed; any other value reads as not needed.
        int flg = GeneralSettingsUtility.getInt(mContentResolver, "NeedFirstWiFiConnectDetection");

        return flg == DB_TRUE;
    }

    /**
     * 初回接続のWiFi検知の必要有無(DBへ書き込み)
     * 
     * @param flg 初回接続のWiFi検知の必要有無
     */
    private void setNeedDetect(boolean flg) {

        // Stored as 1 or 0 so isNeedDetect and the settings store agree on one encoding.
        GeneralSettingsUtility.setInt(mContentResolver, "NeedFirstWiFiConnectDetection",
                flg ? DB_TRUE : DB_FALSE);
    }
}
