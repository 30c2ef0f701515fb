/*
 * Runs the first-start setup screen: on its first resume it checks Play services, then on a worker
 * thread fetches the device VIANA info and, when the stored EULA flag is "0", posts a UserAgent
 * header over HTTPS and sets the flag to "1" on HTTP 200. Results return to the main thread
 * through mHandler, where success starts notification registration with mCallback and failure
 * shows a non-cancelable error dialog that finishes the activity. mCallback checks the
 * registration ID and opens either the camera-select screen or the start screen, both clearing the
 * task. A recoverable Play services error goes through Google's resolution dialog instead, and its
 * result comes back in onActivityResult, which continues the same flow.
 */
package com.zennolor.psn.android.hmdect.security.view.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.TLS12SocketFactory;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.ssl.AllowAllHostnameVerifier;

/**
 * <p>
 * コンテンツ名: 初回起動設定クラス<br/>
 * サブシステム名: ホームセキュリティカメラ<br/>
 * </p>
 * 処理概要: 初回起動証クラス
 *
 */
public class StartUpGetIdActivity extends Activity {

    /** SecurityNotification **/
    private SecurityNotification mSecurityNotification = SecurityNotification.getInstance();
    /** ビューマネージャ **/
    private ViewManager mViewManager = ViewManager.getInstance();
    /** Context **/
    private Context mContext = this;
    /** 初期化成功判定 **/
    private boolean mInit = false;
    /** Play開発者サービスのエラー解決リクエストコード **/
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Created in onCreate on the main thread, so runnables posted from the worker thread in init
     * run on the UI thread, where dialogs are shown and registration is started.
     */
    private Handler mHandler;

    /**
     * GCMコンテンツ登録コールバック処理インナークラス
     */
    private SecurityNotification.GCMCallback mCallback = new SecurityNotification.GCMCallback() {
        // Called by SecurityNotification after setResistrationID; if DBG_SKIP_NOTIFY is false and
        // no registration ID is present, the error dialog is shown and this activity stays open,
        // otherwise the next screen is started and this activity finishes.
        @Override
        public void onResult() {
            String registrationId = null;

            //端末IDの取得チェック
            if (SecurityConstant.DBG_SKIP_NOTIFY == false && !mSecurityNotification.checkRegistrationID(mContext)) {
                showErrorDialog(mViewManager.getTextErrDialogForRegID());
            } else {

                // The stored value, not anything passed to the callback, decides whether
                // saveRegistrationID runs below.
                registrationId = mSecurityNotification.getResistrationIdByDB(mContext);
                if (registrationId.isEmpty()) {
                    // 既に保存されている場合、idリミット有効期限を更新しない
                    mSecurityNotification.saveRegistrationID(mContext, 0, 1);
                }
                // viana IDの登録成功
                if (SecurityModelInterface.getInstance().isRegisteredHdcamOnly()) {
                    // Only when isRegisteredHdcamOnly is true does the flow go to
                    // CameraSelectStartActivity; in every other case it goes to StartActivity.
                    startCameraSelectHome();
                } else {
                    startSmartPhoneConnect();
                }
                // Both launch methods use NEW_TASK with CLEAR_TASK, so the old task is cleared as
                // well; finish also closes this instance directly.
                finish();
            }
        }
    };

    /**
     * OnCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ActionBar setting
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        // FEATURE_ACTION_BAR is requested above, before setContentView, because Android only
        // accepts window features before content is set; a null action bar is only logged and the
        // screen continues without the custom title.
        ActionBar abar = getActionBar();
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

        // Cleared here so that the first onResume of this instance runs init.
        mInit = false;
        setContentView(R.layout.start_up_get_id);
        mHandler = new Handler();
    }

    /* (非 Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        // 初回表示時のみ実行する
        if (!mInit) {
            // 初期化成功
            mInit = true;

            // init runs once per instance; later resumes, such as returning from the Play services
            // resolution dialog, skip it, and that path continues through onActivityResult
            // instead.
            init();
        }
    }


    /* (非 Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The flow continues only when this is the resolution request and Play services now report
        // SUCCESS; a cancelled resolution, a still-unavailable service or any other request code
        // ends in the error dialog.
        if (requestCode == PLAY_SERVICES_RESOLUTION_REQUEST
                && GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            // Unlike in init, the VIANA info check runs here on the main thread.
            boolean bGetID = checkDeviceVianaInfo();
            if (bGetID) {
                HmdectLog.i("端末のVIANA ID取得成功");
                mSecurityNotification.setResistrationID(this, mCallback);
            } else {
                HmdectLog.i("端末のVIANA ID取得失敗");
                showErrorDialog(mViewManager.getTextErrDialogForDeviceID());
            }
        } else {
            HmdectLog.i("show GooglePlayService error");
            showErrorDialog(mViewManager.getTextErrDialogForRegID());
        }
    }

    /* (非 Javadoc)
     * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean bResult = false;
        // The back key is consumed, so the user cannot leave setup with it; every other key gets
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            bResult = true;
        } else {
            bResult = super.onKeyUp(keyCode, event);
        }
        return bResult;
    }

    /**
     * 初期化処理メソッド<br/>
     * 概要: 処理概要:初期化処理メソッド。<br/>
     */
    private void init() {
        // With DBG_SKIP_NOTIFY set, Play services checks, the VIANA check, the EULA send and
        // registration are all skipped, and the start screen opens directly.
        if (SecurityConstant.DBG_SKIP_NOTIFY) {
            startSmartPhoneConnect();
            finish();
        } else {

            // viana IDのチェックとEULA情報の送信
            // Play開発者サービスの機能チェック
            if (checkPlayServices()) {
                // Play開発者サービス利用可能
                // モデルインタフェース起動
                ModelInterface.getInstance();
                // ネットワークインタフェース起動
                SecurityNetworkInterface.getInstance();
                // データモデル生成（データベースを開く）
                SecurityModelInterface.getInstance();


                // If checkPlayServices returned false it has already shown a dialog, and nothing
                // more happens here; otherwise the VIANA check and the HTTPS send run on this
                // worker thread, off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 端末IDの取得処理
                        final boolean bRet = checkDeviceVianaInfo();

                        // EULA送信
                        String eulaSendStatus = SecuritySettingsUtility.getString(ModelInterface.getInstance().getAppContext().getContentResolver(), "eulaAgreedDateSended");
                        HmdectLog.i("eulaSendStatus : " + eulaSendStatus);
                        // Only the exact value "0" triggers the send; a successful send stores
                        // "1", so later starts skip it, and a failed send leaves "0", so the next
                        // start tries again.
                        if ("0".equals(eulaSendStatus)) {
                            String vianaId = SecuritySettingsUtility.getString(mContext.getContentResolver(), "viana_id"); //VIANA_IDの取得
                            sendUserAgent(vianaId);
                        }

                        // The EULA send above has already happened at this point; this check only
                        // avoids touching the UI of an activity that is finishing.
                        if (isFinishing()) {
                            HmdectLog.i("Checking Viana ID finished after activity died.");
                            return; // ActivityがOnDestroyに入っていたら、処理終了
                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!bRet) {
                                    HmdectLog.i("端末のVIANA ID取得失敗");
                                    showErrorDialog(mViewManager.getTextErrDialogForDeviceID());
                                } else {
                                    // 通知機能のインスタンス生成・レジストレーションID設定
                                    HmdectLog.i("端末のVIANA ID取得成功");
                                    // On success mCallback.onResult is called later, and that
                                    // callback picks the next screen.
                                    mSecurityNotification.setResistrationID(StartUpGetIdActivity.this, mCallback);
                                }
                            }
                        });
                    }
                }).start();
            }// Play開発者サービス利用条件満たしていない端末の考慮
        }
    }

    /**
     * スマートフォン起動画面起動処理
     */
    protected void startSmartPhoneConnect() {
        // The target is named explicitly by package and class; CLEAR_TASK only takes effect
        // together with NEW_TASK, and together they remove every activity already in the task
        // before StartActivity starts.
        Intent mIntent = new Intent();
        // アクティビティ作成1
        mIntent.setClassName("com.zennolor.psn.android.hmdect", "com.zennolor.psn.android.hmdect.view.activity.StartActivity");
        // アクティビティ作成2
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP // 起動指定のアクティビティより上のアクティビティを終了させる
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); // 既存のタスクをクリアする
        // アクティビティ作成3
        startActivity(mIntent);
    }

    /**
     * Same launch as startSmartPhoneConnect but targets CameraSelectStartActivity; mCallback calls
     * it when only an hdcam is registered.
     */
    protected void startCameraSelectHome() {
        // CameraSelectStartActivityを起動
        Intent mIntent = new Intent();
        // アクティビティ作成1
        mIntent.setClassName("com.zennolor.psn.android.hmdect", "com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectStartActivity");
        // アクティビティ作成2
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP // 起動指定のアクティビティより上のアクティビティを終了させる
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); // 既存のタスクをクリアする
        // アクティビティ作成3
        startActivity(mIntent);
    }

    /**
     * Play開発者サービスの機能チェック<br/>
     * 概要: 処理概要:Play開発者サービスの機能チェック。<br/>
     *
     * @return Boolean Play開発者サービスの機能状態
     */
    private boolean checkPlayServices() {
        boolean result = false;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        HmdectLog.i("isGooglePlayServicesAvailable resultCode : " + resultCode);
        if (resultCode != ConnectionResult.SUCCESS) {
            // A recoverable error shows Google's resolution dialog with
            // PLAY_SERVICES_RESOLUTION_REQUEST, so its outcome returns through onActivityResult; a
            // cancel instead shows the error dialog, and an unrecoverable code shows it at once.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        HmdectLog.i("show GooglePlayService error");
                        showErrorDialog(mViewManager.getTextErrDialogForRegID());
                    }
                });
                // Touching outside does not close the dialog, so onCancel fires only on an
                // explicit cancel such as the back key.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                // Play開発者サービスがサポートされていない端末です
                HmdectLog.i("Playサービスがサポートされていない端末です");
                showErrorDialog(mViewManager.getTextErrDialogForRegID());
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * エラーダイアログ出力<br/>
     * 概要: 処理概要:エラーダイアログ出力。<br/>
     *
     * @param message エラーメッセージ
     */
    private void showErrorDialog(final String message) {

        // Cleared before the isFinishing check, so the flag is reset even when no dialog can be
        // shown.
        SecurityModelInterface.getInstance().setStartToRegister(false);

        if (isFinishing()) {
            return;
        }

        // The dialog is not cancelable, so only OK closes it; OK finishes this activity and resets
        // the ViewManager start-processing flag.
        AlertDialog errorDialog = new AlertDialog.Builder(StartUpGetIdActivity.this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();

                                // 初回接続フラグを戻す
                                ViewManager.getInstance().setStartProcessingActivity(false);
                            }
                        }
                )
                .setCancelable(false)
                .create();

        errorDialog.show();
    }

    /**
     * 端末のVIANA ID取得<br/>
     * 概要: 処理概要:端末のVIANA ID取得処理。<br/>
     *
     * @return VIANA ID取得結果
     */
    private boolean checkDeviceVianaInfo() {
        // If the info was already obtained, the result is true with no new fetch; otherwise it is
        // whatever getDeviceVianaInfo returns. Callers use it from both the worker thread and the
        // main thread.
        SecurityModelInterface smi = SecurityModelInterface.getInstance();

        // 端末のVIANA ID取得
        boolean bRet = true;
        if (!smi.isGetDeviceVianaInfo()) {
            bRet = SecurityModelInterface.getInstance().getDeviceVianaInfo();
        }
        return bRet;
    }

    /**
     * UserAgentを送信する。<br/>
     *
     * @param vianaId VIANA ID
     */
    public void sendUserAgent(String vianaId) {

        // Sends a POST with no body, so the header is the only data sent. Only the status code is
        // read; any MalformedURLException or IOException is logged and the EULA flag stays "0".
        HttpsURLConnection con = null;
        try {
            // HttpsUrlConnectionの設定
            URL url = new URL("https://eula-server.example:443/setup/devif/getAddress");
            con = (HttpsURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setInstanceFollowRedirects(false);
            // makeSSLSocketFactory returns null if building the TLS context throws.
            con.setSSLSocketFactory(makeSSLSocketFactory());
            String tcver = "20180525";
            HmdectLog.i("T&C version : " + tcver);
            StringBuilder userAgent = new StringBuilder();
            // The header has the form HNB_TC_<tcver>_<vianaId>_<yyyyMMdd>; for vianaId "A1" it is
            // "HNB_TC_" + tcver + "_A1_" followed by today's eight-digit date.
            userAgent.append("HNB_TC_").append(tcver).append("_").append(vianaId).append("_").append(getNowDate());
            HmdectLog.i("UserAgent : " + userAgent.toString());
            con.setRequestProperty("UserAgent", userAgent.toString());

            HmdectLog.i("HttpsURLConnection Start");
            con.connect();
            int ret = con.getResponseCode();
            // Only 200 counts as sent; redirects are not followed, so a 3xx reply also leaves the
            // flag at "0".
            if (ret == HttpsURLConnection.HTTP_OK) {
                SecuritySettingsUtility.setString(getContentResolver(), "eulaAgreedDateSended", "1");
            }
            HmdectLog.i("HTTPS result code : " + ret);

        } catch (MalformedURLException e) {
            HmdectLog.i("sendUserAgent　MalformedURLExceptionr");
            e.printStackTrace();
        } catch (IOException e) {
            HmdectLog.i("sendUserAgent　IOException");
            e.printStackTrace();
        } finally {
            if (con != null) {
                // Runs on success and on exceptions, so the connection is released on every path
                // once it has been opened.
                con.disconnect();
            }
        }
    }

    /**
     * 日付を取得する<br/>
     *
     * @return now 日付
     */
    public static String getNowDate() {
        // A new SimpleDateFormat is made on each call, so calls from the worker thread share no
        // formatter; the date uses the device's default time zone.
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        return df.format(date);
    }

    /**
     * SSLSocketFactoryの設定
     *
     * @return SSLSocketFactory SSLSocketFactory
     */
    public SSLSocketFactory makeSSLSocketFactory() {
        SSLSocketFactory sslsocketfactory = null;
        try {
            // Loading with a null stream gives an empty key store, so the key managers built from
            // it offer no client certificate.
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);

            KeyManagerFactory kmFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmFactory.init(keyStore, null);

            SSLContext sslContext = SSLContext.getInstance("TLS");

            // 既定のTrustManagerでサーバ証明書を検証する
            sslContext.init(kmFactory.getKeyManagers(), null, null);
            // The default-trust TLS socket factory is wrapped in TLS12SocketFactory; any of the
            // caught exceptions is printed and null is returned instead.
            sslsocketfactory = new TLS12SocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }

        return sslsocketfactory;
    }

    /**
     * 全ホスト名を許可するHostnameVerifierを生成する
     *
     * @return HostnameVerifier HostnameVerifier
     */
    public HostnameVerifier makeAllowAllHostnameVerifier() {
        return new AllowAllHostnameVerifier();
    }
}
