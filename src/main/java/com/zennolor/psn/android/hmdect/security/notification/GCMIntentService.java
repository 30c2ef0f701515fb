/*
 * Turns push messages into status-bar notifications, toasts, stored history rows and, when the app
 * is in front, screen changes. onHandleIntent sends messages whose JSON has a device object with a
 * mac to the HD camera path. Any other message must carry a hub MAC that matches a stored base,
 * and each of its top-level JSON keys is handed to the camera, sensor, plug or other handler. The
 * handlers fill the shared notification fields and most of them end in showNotification, which
 * sends the notification, plays the tone, shows the toast and saves history. After all keys are
 * handled, the text left in mNotifyMsg, together with screen, keyguard, foreground and network
 * state, decides whether switchActivity or switchHdcamActivity changes the current view.
 */
package com.zennolor.psn.android.hmdect.security.notification;

import android.app.IntentService;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.PowerManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.BaseInfoUtility;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.model.TONE_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityBaseController;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SensorAlertData;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.text.ParseException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles push messages one at a time on the IntentService worker thread. Every exit path calls
 * GCMBroadcastReceiver.completeWakefulIntent so the wake lock held for the delivery is released.
 * The fields below are reused by every message this instance handles. Only mNotifyData,
 * mNotifyListenerIF, mBaseIndex and mNotifyMsg are reassigned at the start of each message.
 * mTicker, mDbKey, mIcon and mNotificationId keep whatever an earlier message left, unless a
 * handler overwrites them. m_isPlayAlert is cleared after each notification is shown.
 */
public class GCMIntentService extends IntentService {
    /** Message. */
    private static final String EXTRA_MESSAGE = "message";
    /** Model IF */
    private ModelInterface mModelInterface = ModelInterface.getInstance();
    /** モデルクラスインスタンス */
    private SecurityModelInterface mSecurityModelInterface = SecurityModelInterface.getInstance();
    /** 通信クラスインスタンス. */
    private SecurityNetworkInterface mSecurityNetworkInterface = SecurityNetworkInterface.getInstance();
    /** Notification */
    private SecurityNotification mSecurityNotification = SecurityNotification.getInstance();
    /** マネージャー */
    private SecurityControlManager mSecurityControlManager = SecurityControlManager.getInstance();
    /** View Manager. */
    private ViewManager mViewManager = ViewManager.getInstance();
    /** 通知ID. */
    private int mNotificationId = 500;
    /** 表示メッセージ */
    private String mNotifyMsg = "";
    /** ステータスバーに表示されるテキスト */
    private String mTicker = null;
    /** Notifyタップ時のインテントアクション */
    private String mNotifyListenerIF = null;
    /** Notifyタップ時のデータ受け渡し */
    private DeviceActionInfoData mNotifyData = null;
    /** Notifyデータ受信履歴登録用キー */
    private String mDbKey = null;
    /** アラートNotify判定 */
    private boolean m_isPlayAlert = false;
    /** ベース番号 */
    private int mBaseIndex = 0;
    /** アイコン表示タイプ */
    private int mIcon;

	/**
	 * コンストラクタ.
	 */
	public GCMIntentService() {
		// The name is passed to IntentService, which uses it for its worker thread, so messages
		// are handled one at a time off the main thread.
		super("GCMIntentService");
	}

	/* (non-Javadoc)
	 * @see android.app.IntentService#onHandleIntent(android.content.Intent)
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
	    // Only JSON and parse failures are caught here; after either one, control falls through to
	    // the final completeWakefulIntent call at the end of the method.
	    try {
	        HmdectLog.d("onHandleIntent intent=" + intent);

	        //HD camera(1)
	        if (isExtDevice(intent)) {
	            // HD camera messages are handled before checkMessage, so they do not depend on
	            // isGetBaseInfo and do not need a hub MAC in baseUnit.
	            onHandleExtDeviceIntent(intent);
	            // Each early exit releases the wakeful delivery itself, because the return skips
	            // the final release at the end of the method.
	            GCMBroadcastReceiver.completeWakefulIntent(intent);
	            return;
	        }

	        // 通知受信チェック
	        if (!checkMessage(intent)) {
	            // Also reached when the selected base has no stored own MAC, because checkMessage
	            // runs isGetBaseInfo first.
	            GCMBroadcastReceiver.completeWakefulIntent(intent);
	            return;
	        }
	        Bundle extras = intent.getExtras();

	        // 取得した通知文字列をJSONオブジェクトに変換
	        String message = extras.getString(EXTRA_MESSAGE);
	        // checkMessage has already rejected a null message extra, so this parse fails only on
	        // malformed JSON, and a missing baseUnit on the next line throws the same
	        // JSONException.
	        JSONObject jObj = new JSONObject(message);

	        // 取得したJSONオブジェクトの各種項目を取得する
	        // ベース情報
	        String macAddress = jObj.getString("baseUnit");
	        // getBaseIndex returns 0 when no stored base MAC matches, and 0 is treated as an
	        // unknown hub, so the whole message is dropped.
	        int baseIndex = getBaseIndex(macAddress);
	        if (baseIndex == 0) {
	            GCMBroadcastReceiver.completeWakefulIntent(intent);
	            return;
	        }

	        // データ通知
            mNotifyData = new DeviceActionInfoData();
            // Per-message fields are reset before any handler runs, so if every key is skipped,
            // mNotifyMsg stays empty and the view logic after the loop does not run.
            mNotifyMsg = "";
            mNotifyListenerIF = "com.zennolor.psn.android.hmdect.security.notification.NOTIFY_HOME_INTENT_ACTION";
            mBaseIndex = baseIndex;
            // The base index stored here is what setHdcamNotifyFromHub later uses to look up the
            // hub's base info.
            mNotifyData.setBaseIndex(baseIndex);

            // ベース情報取得
            DataManager.Settings.BaseInfo.BaseInfoData baseInfo = mModelInterface.getBaseInfo(baseIndex);

            // Keys are handled one after another and each handled key overwrites the shared
            // fields, so the view logic after the loop sees the text, key and state of the last
            // handled key.
            Iterator<?> it = jObj.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                // 受信対象外の通知はスキップする
                if (mSecurityNotification.recieveContinue(key, jObj)) {
                    continue;
                }

                // 通知アイテム
                mNotifyData.setKey(key);
                // The key is stored before the branch, so a key other than the four handled ones
                // still replaces the stored key even though no handler runs for it.
                if (key.equals("camera")) {
                    //CameraNotify(Recording)取得
                    setCameraNotify(jObj, key, baseInfo);

                } else if (key.equals("sensor")) {
                    JSONObject sensorDate = jObj.getJSONObject("sensor");
                    // A sensor object without deviceKind throws here, which ends the whole message
                    // at the JSONException catch and leaves the remaining keys unhandled.
                    int deviceKind = sensorDate.getInt("deviceKind");
                    // A sensor payload with a fan device kind goes to setPlugNotify, which renames
                    // the key to plug so that the plug icon, text and history slot are used.
                    if (mSecurityModelInterface.isDeviceKindFan(deviceKind)) {
                        //プラグをセットする
                        setPlugNotify(jObj, key, baseInfo);
                    } else {
                        //SensorNotify取得
                        setSensorNotify(jObj, key, baseInfo);
                    }

                } else if (key.equals("plug")) {
                    //PlugNotify取得
                    setPlugNotify(jObj, key, baseInfo);

                } else if (key.equals("other")) {
                    //OtherNotify取得
                    setOtherNotify(jObj, key, baseInfo);

                }
            }

            // mNotifyMsg is cleared at the start of each message, so this test sees only text
            // set by this message.
            if (!mNotifyMsg.isEmpty()) {
                //表示メッセージが存在した場合
                PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
                // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is
                // acquired. ON_AFTER_RELEASE keeps it lit for a while after the immediate release,
                // so no lock is held past this block.
                if (pm.isScreenOn() == false) {
                    PowerManager.WakeLock wakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "Your App Tag");
                    wakelock.acquire();
                    wakelock.release();
                }

                // When the app process is not in front, the view key EXIT is recorded and no
                // screen is changed; the notification already sent is then the only output.
                if (mSecurityNotification.checkRunningAppProcess() == false) {
                    //Activityを起動しない
                    //(バックグラウンドの場合はAndoridOSが以下のようなPUSH Notificationを出力してくれる)
                    GCMBroadcastReceiver.completeWakefulIntent(intent);
                    /* Out of active process. */
                    mSecurityModelInterface.setNotifyRecivedViewkey(VIEW_KEY.EXIT);
                    return;
                }

                KeyguardManager keyguard = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
                // Screen state is read again after the wake-up above. If the screen is still off
                // or the keyguard restricts input, the listener action and data are kept in the
                // model with the screen-off flag, to be acted on later instead of now.
                if (!pm.isScreenOn() || keyguard.inKeyguardRestrictedInputMode()){
                    //スクリーンOFFまたはスクリーンロックONの場合は表示済のNotifyにしたがう
                    //スクリーンOFF延長フラグを立て、再開後に起動する
                    mSecurityModelInterface.setIsNotifyScreenOffDuring(true);
                    mSecurityModelInterface.setNotifyListener(mNotifyListenerIF);
                    mSecurityModelInterface.setNotifyDataForListener(mNotifyData);
                    GCMBroadcastReceiver.completeWakefulIntent(intent);
                    return;
                }

                //NotifyがきたBase配下のカメラに対しても、Viana或いはHDCamが接続できる環境にあるのかどうかで分ける
                // インターネットに接続されているか
                if (!mSecurityNetworkInterface.isNetworkConnect()
                        || mSecurityNetworkInterface.getInsideHome()
                        || mSecurityModelInterface.getBaseConnect() == 3) {
                    //不達Hub || 在宅モード || ローカルにつながっている場合は画面操作する(無条件)

                    //関係する場合のみ遷移させる
                    boolean isCurrentHub = (baseIndex == mSecurityModelInterface.getUserSelectedBaseNumberWrapper())? true: false;
                    // Only the base the user has selected drives a screen change. For example, a
                    // message for base 2 while base 1 is selected only leaves the notification
                    // behind.
                    if (isCurrentHub == true) {
                        /* Current activity action. */
                        switchActivity();
                    }
                } else if (mSecurityNetworkInterface.isHdcamConnecting() || mSecurityNetworkInterface.isHdcamConnected()) {
                    //HDCAMの操作中は操作しない
                    GCMBroadcastReceiver.completeWakefulIntent(intent);
                    // While an HD camera session is connecting or connected, the current view is
                    // left as it is.
                    return;

                } else { // VIANA接続されている場合
                    //関係する場合のみ遷移させる
                    if (checkHdcamNotifyFromHub()) {
                        /* 
                         * HDcam相当の通知は外出中でも 
                         * 選択中のHubであれば処理する。
                         */
                        boolean isCurrentHub = (baseIndex == mSecurityModelInterface.getUserSelectedBaseNumberWrapper())? true: false;
                        // HD camera style events named by checkHdcamNotifyFromHub change the view
                        // even on the remote connection, but only for the selected base, and they
                        // return before the login step below.
                        if (isCurrentHub == true) {
                            /* Current activity action. */
                            switchActivity();
                        }
                        GCMBroadcastReceiver.completeWakefulIntent(intent);
                        return;
                    }

                    // On the remote connection, every other message is ignored for screen purposes
                    // when getEnvOnlyChangeArm is set or when it comes from a base other than the
                    // selected one.
                    if (mSecurityModelInterface.getEnvOnlyChangeArm() || 
                        (baseIndex != mSecurityModelInterface.getUserSelectedBaseNumberWrapper())) {
                        GCMBroadcastReceiver.completeWakefulIntent(intent);
                        return;
                    }

                    // An error dialog already on the common error stack blocks the login below, so
                    // a second error flow is not started on top of it.
                    if (mViewManager.isCommonErrorDialogStack()) {
                        GCMBroadcastReceiver.completeWakefulIntent(intent);
                        return;
                    }
                    // Otherwise the view manager runs executeVianaLogin; the displayed
                    // notification carries the rest.
                    mViewManager.executeVianaLogin(-2);
                }
	        }


        } catch (JSONException e) {
            // The stack trace is printed and control falls through to the final release below;
            // handlers that ran before the failure have already shown and saved their
            // notifications.
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The normal path ends here, so each path through the method releases the delivery once.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
	}

    /**
     * CameraNotify(Recording)取得
     * @param jsonObj JSONObject.
     * @param key     JKEY
     * @param baseInfo DB情報
     * @throws JSONException
     */
    private void setCameraNotify(JSONObject jsonObj, String key, DataManager.Settings.BaseInfo.BaseInfoData baseInfo) throws JSONException {

        //カメラ項目データ
        JSONObject data = jsonObj.getJSONObject(key);
        // The state read next is taken from mNotifyData after the camera object has been stored in
        // it, so this call must come first.
        mNotifyData.setCameraData(data);

        int state = mNotifyData.getState();
        // When no base info was found, 0 is used as the base index for the notification id.
        int baseIndex = (baseInfo != null)? baseInfo.mIndex: 0;

        // ステータスバー
        //  メッセージ：表示文字列のIDを保持（取得後、パッケージ名(R.string)より文字列変換が必須）
        //  アイコン：アイコンのIDを保持（パッケージ名(R.drawable)変換が必須、複数バージョンで表示の色が切り替わる）
        //  通知ＩＤ：同一IDの場合、表示しているステータスバーの内容を変更する
        mDbKey = key;
        mIcon = mSecurityNotification.getNotifyIcon(key, state);
        mNotificationId = mSecurityNotification.getNotificationID(key, state, baseIndex);
        // The text set here is what onHandleIntent later tests for emptiness to decide whether any
        // view change is attempted.
        mNotifyMsg = mSecurityNotification.getMessage(key, state);

        // 録画通知、または状態4,5の場合はカメラ用のインテントアクションをセット
        if((mSecurityNotification.checkStateCameraRec(mNotifyData.getState()) == true) ||
                (state == 4) || (state == 5)) {
            // Hub-reported HD camera events keep the home action here; setHdcamNotifyFromHub may
            // still set the camera action for its recording states.
            if (!mNotifyData.isHdcamFromHub()) {
                mNotifyListenerIF = "com.zennolor.psn.android.hmdect.security.notification.NOTIFY_CAMERA_INTENT_ACTION";
            }
        }

        // 状態4,5,6の通知の場合、カメラアラート表示をOFF
        if((state == 4) || (state == 5) || (state == 6)) {
            // States 4, 5 and 6 clear the model's camera alert display flag before the
            // notification is shown.
            mSecurityModelInterface.setIsDispCameraAlert(false);
        }
        //HDcam用処理(sdAlert含む)
        setHdcamNotifyFromHub();

        //ステータスバーに表示
        showNotification();
    }

    /**
     * SensorNotify取得
     * @param jsonObj JSONObject.
     * @param key     JKEY
     * @param baseInfo DB情報
     * @throws JSONException
     */
    private void setSensorNotify(JSONObject jsonObj, String key, DataManager.Settings.BaseInfo.BaseInfoData baseInfo) throws JSONException {

        //センサー項目データ
        JSONObject data = jsonObj.getJSONObject(key);
        // The sensor object is stored first, because the state used for the icon, id and text is
        // read back from mNotifyData.
        mNotifyData.setSensorData(data);

        int state = mNotifyData.getState();
        int baseIndex = (baseInfo != null)? baseInfo.mIndex: 0;

        // ステータスバー
        //  メッセージ：表示文字列のIDを保持（取得後、パッケージ名(R.string)より文字列変換が必須）
        //  アイコン：アイコンのIDを保持（パッケージ名(R.drawable)変換が必須、複数バージョンで表示の色が切り替わる）
        //  通知ＩＤ：同一IDの場合、表示しているステータスバーの内容を変更する
        mDbKey = key;
        mIcon = mSecurityNotification.getNotifyIcon(key, state);
        mNotificationId = mSecurityNotification.getNotificationID(key, state, baseIndex);
        mNotifyMsg = mSecurityNotification.getMessage(key, state);

        // アラートの場合のみアラート音を鳴らす
        if(state > 0) {
            // Only positive sensor states count as alerts. Zero or negative states leave
            // m_isPlayAlert false and keep whatever ticker and listener action were already in the
            // fields.
            m_isPlayAlert = true;
            // A null ticker means that alert notifications show no ticker text; the tone set above
            // marks them instead.
            mTicker  = null;
            if ((state == SecurityNotification.SENSOR_STATE_CAMERA_MOTION) || (state == SecurityNotification.SENSOR_STATE_CAMERA_MOTION_ENTRY_DELAY)) {
                mNotifyListenerIF = "com.zennolor.psn.android.hmdect.security.notification.NOTIFY_CAMERA_INTENT_ACTION";

            } else if ((state == SecurityNotification.SENSOR_STATE_MIMAMORI_ALERT) || (state == SecurityNotification.SENSOR_STATE_MIMAMORI_NOT_ALERT)) {
                mNotifyListenerIF = "com.zennolor.psn.android.hmdect.security.notification.NOTIFY_MIMAMORI_INTENT_ACTION";

            } else if (state == SecurityNotification.SENSOR_STATE_TEMP_UP_AUTO_DIMMER_CONTROL) {
                // The auto-dimmer state is the one positive state with no tone. Its text is used
                // as the ticker, it is saved under its own history key, and tapping it opens home.
                m_isPlayAlert = false;
                mTicker  = mNotifyMsg;
                mDbKey = "autoDimmerAlert";
                mNotifyListenerIF = "com.zennolor.psn.android.hmdect.security.notification.NOTIFY_HOME_INTENT_ACTION";

            } else {
                // Every other positive sensor state opens the sensor screen when tapped.
                mNotifyListenerIF = "com.zennolor.psn.android.hmdect.security.notification.NOTIFY_SENSOR_INTENT_ACTION";
            }
        }
        //HDcam用処理
        setHdcamNotifyFromHub();

        showNotification();
    }

    /**
     * PlugNotify取得
     * @param jsonObj JSONObject.
     * @param key     JKEY
     * @param baseInfo DB情報
     * @throws JSONException
     */
    private void setPlugNotify(JSONObject jsonObj, String key, DataManager.Settings.BaseInfo.BaseInfoData baseInfo) throws JSONException {
        //Plug項目データ
        JSONObject data = jsonObj.getJSONObject(key);
        // The state comes straight from the object's state field and is stored before the fan
        // remap below, so mNotifyData holds the original value until it is overwritten.
        int state = data.getInt("state");
        int baseIndex = (baseInfo != null)? baseInfo.mIndex: 0;
        mNotifyData.setState(state);

        // The key is sensor only when called from onHandleIntent's fan branch. There the
        // deviceKind test below always holds, so the sensor data is stored and the key becomes
        // plug.
        if ("sensor".equals(key)) {
            JSONObject sensorData = jsonObj.getJSONObject("sensor");
            int deviceKind = sensorData.getInt("deviceKind");
            if (mSecurityModelInterface.isDeviceKindFan(deviceKind)) {
                key = "plug";
                mNotifyData.setSensorData(sensorData);
                // One fan state is replaced by another before the icon, id and text lookups, and
                // the new value is written back so that history and screens see the same state as
                // the notification.
                if (state == 0xfffffffd) {
                    state = 0xfffffff9;
                    mNotifyData.setState(state);
                }
            }
        }

        // ステータスバー
        //  メッセージ：表示文字列のIDを保持（取得後、パッケージ名(R.string)より文字列変換が必須）
        //  アイコン：アイコンのIDを保持（パッケージ名(R.drawable)変換が必須、複数バージョンで表示の色が切り替わる）
        //  通知ＩＤ：同一IDの場合、表示しているステータスバーの内容を変更する
        mDbKey = key;
        mIcon = mSecurityNotification.getNotifyIcon(key, state);
        mNotificationId = mSecurityNotification.getNotificationID(key, state, baseIndex);
        mNotifyMsg = mSecurityNotification.getMessage(key, state);

        //状態2の場合はステータスバーにメッセージを表示
        if(state == 0x00000002) {
            // Only state 2 sets a ticker; any other state keeps the ticker that an earlier handler
            // or message left.
            mTicker  = mNotifyMsg;
        }

        showNotification();
    }

    /**
     * OtherNotify取得
     * @param jsonObj JSONObject.
     * @param key     JKEY
     * @param baseInfo DB情報
     * @throws JSONException
     */
    private void setOtherNotify(JSONObject jsonObj, String key, DataManager.Settings.BaseInfo.BaseInfoData baseInfo) throws JSONException, ParseException {
        //Other状態情報データ
        JSONObject data = jsonObj.getJSONObject(key);
        // Throws if the other object has no state field, which ends the message at the caller's
        // JSONException catch.
        int state = data.getInt("state");
        int baseIndex = (baseInfo != null)? baseInfo.mIndex: 0;
        mNotifyData.setState(state);

        // ステータスバー
        //  メッセージ：表示文字列のIDを保持（取得後、パッケージ名(R.string)より文字列変換が必須）
        //  アイコン：アイコンのIDを保持（パッケージ名(R.drawable)変換が必須、複数バージョンで表示の色が切り替わる）
        //  通知ＩＤ：同一IDの場合、表示しているステータスバーの内容を変更する
        mDbKey = null;
        // mDbKey is null by default for other messages, so nothing is saved to history and
        // showErrorDialog switches on the raw state, unless a branch below names a key.
        mIcon = mSecurityNotification.getNotifyIcon(key, state);
        mNotificationId = mSecurityNotification.getNotificationID(key, state, baseIndex);
        mNotifyMsg = mSecurityNotification.getMessage(key, state);
        // The text becomes the ticker by default; the OK and NG states below clear it again.
        mTicker = mNotifyMsg;

        //正常以外はメッセージがあれば表示する
        if(state == 0x00000014) {
            //OK通知
            mTicker = null;

        } else if(state == 0x0000001e) {
            //NG通知
            mTicker = null;

        } else if(state == 0x00000028) {
            //学習モード通知
            mDbKey = key;

        } else if(state == 0x00000032) {
            //デバイス登録情報通知
            int deviceKind = data.getInt("deviceKind");
            // Kind and number are kept in mNotifyData so that saveNotifyData and switchActivity
            // can act on the registered device.
            int deviceNo   = data.getInt("deviceNo");
            mNotifyData.setDeviceKind(deviceKind);
            mNotifyData.setDeviceNo(deviceNo);
            // A device kind not matched by these tests leaves mDbKey null, so that registration is
            // not written to history.
            if (deviceKind == SecurityModelInterface.DEVICE_KIND_GLASSBREAK) {
                // 窓センサ用処理
                mDbKey = "glassAlert";
            }

            if (deviceKind == SecurityModelInterface.DEVICE_KIND_GARAGE) {
                // ガレージモニター用処理
                mDbKey = "garageAlert";
            }

            if (deviceKind == SecurityModelInterface.DEVICE_KIND_HD_CAMERA) {
                // HDCAM複数台登録アクティビティ判定用情報dbKey
                mDbKey = "hdCameraRegisteredAlert";
            }

        } else if(state == 0x0000003c) {
            //SD-Card通知、フラグ更新だけで構わない
            mDbKey = "sdAlert";

        } else if(state == 0x00000046) {
            //ペアリング通知
            //トーストを出さない
            return;

        } else if(state == 0x00000033) {
            // 0x33 equals the 51 tested later. With this key and the HD camera kind forced below,
            // setHdcamNotifyFromHub and switchHdcamActivity recognise it on the camera linking
            // screen.
            mDbKey = "hdCameraRegisteredAlert";
            mNotifyData.setDeviceKind(SecurityModelInterface.DEVICE_KIND_HD_CAMERA);
        }

        //HDcam用処理(sdAlert含む)
        setHdcamNotifyFromHub();
        //ステータスバーに表示
        //トーストメッセージ表示
        showNotification();

        //FTS(HDCamError)、AlertNotify両方表示した場合
        //AlertNotifyが表示されないため、here.
        showErrorDialog();
    }

    /**
     * Raises error dialogs for other-key messages and for the HD camera path, and only while the
     * app is in front. With no history key, states 1 and 2 map to common error dialogs 6 and 2;
     * with the other key, only state 0x28 shows dialog 14.
     */
    private void showErrorDialog() {
        if (mSecurityNotification.checkRunningAppProcess() == false) {
            return;
        }

        if (mDbKey == null) {
            switch(mNotifyData.getState()) {
            case 1:
                // The network thread is paused for state 1 before the dialog is chosen; state 2
                // does not pause it.
                mSecurityNetworkInterface.pauseThread();
                // On a live remote connection, a progress dialog is shown and the error dialog is
                // reserved before the disconnect is requested, so it appears after the connection
                // closes; otherwise it is shown at once.
                if (mSecurityNetworkInterface.getVianaConnected() == true) {
                    /* Close connection. */
                    mViewManager.showProgressDialog();
                    mViewManager.reserveShowCommonErrDialog(6, null);
                    mSecurityNetworkInterface.notifyDisconnectNetwork();
                } else {
                    mViewManager.showCommonErrDialog(6, null);
                }
                break;

            case 2:
                if (mSecurityNetworkInterface.getVianaConnected() == true) {
                    mViewManager.showProgressDialog();
                    mViewManager.reserveShowCommonErrDialog(2, "PUSH Notification");
                    mSecurityNetworkInterface.notifyDisconnectNetwork();
                } else {
                    mViewManager.showCommonErrDialog(2, "PUSH Notification");
                }
                break;

            default:
                break;
            }

        } else {
            // setOtherNotify sets mDbKey to other only for state 0x28, so this is the
            // learning-mode case and shows dialog 14.
            if (mDbKey.equals("other")) {
                if (mNotifyData.getState() == 0x00000028) {
                    mViewManager.showCommonErrDialog(14, null);
                }
            }
        }
    }

    /**
     * Called only from the HD camera path, after showNotification and showErrorDialog, and only
     * while the app is in front; it picks an SD card error dialog by camera state.
     */
    private void showNotifyDialog() {
        if (mSecurityNotification.checkRunningAppProcess() == false) {
            return;
        }

        switch (mNotifyData.getState()) {
        case SecurityNotification.CAMERA_STATE_HDCAM_FAILURE_NO_SD: /* HDCAM_FAILURE_NO_SD GCM */
            // The missing-SD dialog is held back while the HD camera relay dialog is on screen,
            // and only logged.
            if (mViewManager.isShowHdcamRelayDialog() == true) {
                HmdectLog.i("HDCAM_FAILURE_NO_SD in Relay Dialog showing.");
            } else {
                mViewManager.showCommonErrDialogImmediate(30, "[HDCAM]SD Card Error. : NOT INSERTED");
            }
            break;
        case SecurityNotification.CAMERA_STATE_HDCAM_FAILURE_SD_ERROR: /* HDCAM_FAILURE_SD GCM */
        // The SD failure state and the SD access error state share dialog 31.
        case SecurityNotification.CAMERA_STATE_HDCAM_SD_ACCESS_ERROR: /* HDCAM_FAILURE_SD_ALERT */
            mViewManager.showCommonErrDialogImmediate(31, "[HDCAM]SD Card Error. : NG");
            break;
        default:
            /* Abort the process. */
            break;
        }
    }

    /**
     * Viewの切替.
     */
    private void switchActivity() {
        SecurityBaseController securityCurrent = mSecurityControlManager.getSecurityCurrentState();
        SECURITY_STATE_KEY state = securityCurrent.getState();
        VIEW_KEY viewKey = mViewManager.getView();
        HmdectLog.d("[switchActivity] SECURITY_STATE_KEY : " + state + ", VIEW_KEY : " + viewKey);
        // The current view key is recorded before any branch, so even discarded notifications
        // leave the view they arrived on in the model.
        mSecurityModelInterface.setNotifyRecivedViewkey(viewKey);

        //FW更新中の通知は破棄
        if (mSecurityModelInterface.isFirmwareUpdating()) {
            // During a firmware update, only an other-key firmware-failed state is acted on, by
            // pressing the stop-confirm item; every other notification is discarded.
            if ( (mDbKey == null) &&
                 (mNotifyData.getState() == SecurityNotification.OTHER_STATE_FIRMWARE_UPDATE_FAILED) ) {
                HmdectLog.i("[FW_Update]Failed通知受信");
                mViewManager.softKeyPress(VIEW_ITEM.STOP_FW_UPDATE_CONFRIM);
            } else {
                HmdectLog.i("[FW_Update]Notify受信->破棄");
            }

        } else if(mSecurityModelInterface.getBaseConnect() == 4) {
            HmdectLog.i("宅内切断中の為、処理しない");

        /** SD異常通知受信時は処理しない */
        } else if ((mDbKey != null) && (mDbKey.equals("sdAlert") == true)) {
        } else {
            //屋外カメラ、ベビーモニター
            if (state == SECURITY_STATE_KEY.OUTDOOR_BABY_CAMERA &&
                    (viewKey == VIEW_KEY.OUTDOOR_CAMERA || viewKey == VIEW_KEY.BABY_MONITOR)) {
                //動体検知撮影、静音検知撮影判定
                if (mNotifyData.isSensor() && (mNotifyData.getState() == SecurityNotification.SENSOR_STATE_CAMERA_MOTION  || mNotifyData.getState() == SecurityNotification.SENSOR_STATE_CAMERA_MOTION_ENTRY_DELAY)) {
                    //カメラ撮影通知
                    mViewManager.softKeyPress(VIEW_ITEM.CAMERA_MOTION_PUSH);
                }
                //室内カメラ用処理 屋外カメラ、ベビーモニターにいる場合
                if(showIndoorCameraAlertDialog() || checkCameraState()) {
                    // ダイアログを表示中
                    return;
                }
            }
            //SensorAlertの場合
            if (state == SECURITY_STATE_KEY.SENSOR_ALERT &&
                    viewKey == VIEW_KEY.SENSOR_ALERT) {

                // A null key with state 20 comes only from an other message, because every other
                // handler sets a key. On the sensor alert screen it resets the alert kind and
                // redraws.
                if (mDbKey ==null && mNotifyData.getState() == 20) {
                    //SensorAlert画面中にStart通知を受信した場合、状態リセット
                    SensorAlertData sensorAlertData = mSecurityModelInterface.getSensorAlertData();
                    // The alert data is fetched, its kind set to 0 and written back, and then the
                    // view is set to the sensor alert screen again before the refresh, so it
                    // redraws in the reset state.
                    sensorAlertData.setAlertKind(0);
                    mSecurityModelInterface.setSensorAlertData(sensorAlertData);
                    mViewManager.setView(VIEW_KEY.SENSOR_ALERT);
                    mViewManager.refleshView();
                } else {
                    // その他通知時は無視する
                }
            } else

            //HOMEの場合
            if (state == SECURITY_STATE_KEY.HOME &&
                    (viewKey == VIEW_KEY.START_HOME || viewKey == VIEW_KEY.HOME_ARM_MODE_SETTING)){

                // On home, camera states 1 to 6 open the camera list for the camera's device
                // number, but only when streaming is enabled.
                if (mDbKey != null && mDbKey.equals("camera")) {
                     switch(mNotifyData.getState()) {
                    /* 録画停止 */
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        /* Priority of camera list. */
                        if (mSecurityNetworkInterface.isEnableCameraStreaming() == true) {
                            /* Corresponding camera start-setting. */
                            mSecurityModelInterface.setCameraDeviceNo(mNotifyData.getDeviceNo());
                            mViewManager.setView(VIEW_KEY.HOME_CAMERA_LIST_GETINFO);
                            mViewManager.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                        }
                        // Returns even when streaming is off, so these states never reach the home
                        // refresh at the end of this branch.
                        return;
                    /* -7      屋外カメラ接続有効化(有線) */
                    case -7:
                    /* 動体検知録画、静音検知録画 */
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        /* 連写(動体) */
                    case 11:
                        // getHdcamNumberByDeviceNo returns -1 when no HD camera has this device
                        // number; the data is then only logged and no screen is opened.
                        int hdcamNum = mSecurityModelInterface.getHdcamNumberByDeviceNo(mNotifyData.getDeviceNo());
                        if (hdcamNum != -1) {
                            mNotifyData.setHdcamNumber(hdcamNum);
                            //HDCAMDetailActivity起動なのでNotifyDataをセットする
                            mSecurityModelInterface.setNotifyDataForListener(mNotifyData);
                            // The from-push flag and the listener data tell the home refresh to
                            // move on to the camera detail screen for this camera.
                            mSecurityModelInterface.setFromPush(true);
                            mViewManager.refleshViewHome(false);
                        } else {
                            HmdectLog.i("[switchActivity] HD camera is interim registration.");
                        }
                        return;
                    default:
                        /* 対象外のパターン */
                        break;
                    }
                }

                // Sensor states above 0 choose between the camera list, HD camera detail, no move
                // at all, or the sensor alert screen.
                if (mDbKey != null && mDbKey.equals("sensor") && mNotifyData.getState() > 0) {
                    /* センサアラートかつ正常以外 */
                    if((mNotifyData.getState() == SecurityNotification.SENSOR_STATE_CAMERA_MOTION) || (mNotifyData.getState() == SecurityNotification.SENSOR_STATE_CAMERA_MOTION_ENTRY_DELAY)) {
                        //カメラ撮影通知の場合はカメラアクティビティへ
                        if (mSecurityNetworkInterface.isEnableCameraStreaming() == true) {
                            /* Corresponding sensor. */
                            mSecurityModelInterface.setCameraDeviceNo(mNotifyData.getDeviceNo());
                            // The camera list screen is selected first and then an HTTP request is
                            // triggered from it.
                            mViewManager.setView(VIEW_KEY.HOME_CAMERA_LIST_GETINFO);
                            mViewManager.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                        }
                        return;
                    } else if (mNotifyData.getState() == SecurityNotification.SENSOR_STATE_HD_CAMERA_MOTION || mNotifyData.getState() == SecurityNotification.SENSOR_STATE_HD_CAMERA_MOTION_ENTRY_DELAY ) {
                        int hdcamNum = mSecurityModelInterface.getHdcamNumberByDeviceNo(mNotifyData.getDeviceNo());
                        if (hdcamNum != -1) {
                            mNotifyData.setHdcamNumber(hdcamNum);
                            mSecurityModelInterface.setNotifyDataForListener(mNotifyData);
                            mSecurityModelInterface.setFromPush(true);
                            mViewManager.refleshViewHome(false);
                        } else {
                            HmdectLog.i("[switchActivity] HD camera is interim registration.");
                        }
                        return;
                    /* 以下の状態はセンサアラート画面へ遷移しない */
                    } else if (mNotifyData.getState() == SecurityNotification.SENSOR_STATE_BUB_POWER_OUTAGE
                            || mNotifyData.getState() == SecurityNotification.SENSOR_STATE_BUB_POWER_RECOVERY
                            || mNotifyData.getState() == SecurityNotification.SENSOR_STATE_GARAGE_SENSOR_OPEN
                            || mNotifyData.getState() == SecurityNotification.SENSOR_STATE_MIMAMORI_ALERT
                            || mNotifyData.getState() == SecurityNotification.SENSOR_STATE_MIMAMORI_NOT_ALERT) {
                        /* Do nothing. */
                    } else {
                        /* Get sensor state. */
                        mViewManager.softKeyPress(VIEW_ITEM.START_SENSOR_ALERT);
                        // Any remaining positive sensor state opens the sensor alert flow and
                        // returns before the home refresh.
                        return;
                    }

                }
                // Reached by camera states outside the switch, sensor states that do not move, and
                // all other messages. The argument to refleshViewHome is true only for state 51
                // with the HD camera kind, or for state 20 with no key off the arm mode setting
                // screen.
                if(mNotifyData.getState() == 51 && mNotifyData.getDeviceKind() == SecurityModelInterface.DEVICE_KIND_HD_CAMERA) {
                    mViewManager.refleshViewHome(true);
                } else if (mNotifyData.getState() == SecurityNotification.OTHER_STATE_DEVICE_REGIST) {
                    mViewManager.setView(VIEW_KEY.DEVICE_REGISTERED);
                } else if (mDbKey == null && mNotifyData.getState() == 20 && viewKey != VIEW_KEY.HOME_ARM_MODE_SETTING) {
                    /* センサシステムの状態変化通知 */
                    mViewManager.refleshViewHome(true);
                } else {
                    /* その他の通知 */
                    mViewManager.refleshViewHome(false);
                }
            } else

            //カメラセレクトの場合
            if (state == SECURITY_STATE_KEY.CAMERA_LIST &&
                    (viewKey == VIEW_KEY.START_CAMERA_SELECT_HOME || viewKey == VIEW_KEY.CAMERA_SELECT)){

                // On the camera list, camera states 1 to 6 change nothing, while states -7 and 7
                // to 11 open the HD camera detail when the camera is known.
                if (mDbKey != null && mDbKey.equals("camera")) {
                    switch(mNotifyData.getState()) {
                    /* 録画停止 */
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        /* Do nothing. */
                        break;
                    /* -7      屋外カメラ接続有効化(有線) */
                    case -7:
                    /* 動体検知録画、静音検知録画 */
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        /* 連写(動体) */
                    case 11:
                        int hdcamNum = mSecurityModelInterface.getHdcamNumberByDeviceNo(mNotifyData.getDeviceNo());
                        if (hdcamNum != -1) {
                            mNotifyData.setHdcamNumber(hdcamNum);
                            //HDCAMDetailActivity起動なのでNotifyDataをセットする
                            mSecurityModelInterface.setNotifyDataForListener(mNotifyData);
                            mSecurityModelInterface.setFromPush(true);
                            mViewManager.refleshView();
                        } else {
                            HmdectLog.i("[switchActivity] HD camera is interim registration.");
                        }
                        return;
                    default:
                        /* 対象外のパターン */
                        break;
                    }
                }
                // Sensor HD camera motion states also open the detail from the camera list, with
                // the same -1 check as above.
                if (mDbKey != null && mDbKey.equals("sensor")) {
                    if (mNotifyData.getState() == SecurityNotification.SENSOR_STATE_HD_CAMERA_MOTION || mNotifyData.getState() == SecurityNotification.SENSOR_STATE_HD_CAMERA_MOTION_ENTRY_DELAY ) {
                        int hdcamNum = mSecurityModelInterface.getHdcamNumberByDeviceNo(mNotifyData.getDeviceNo());
                        if (hdcamNum != -1) {
                            mNotifyData.setHdcamNumber(hdcamNum);
                            mSecurityModelInterface.setNotifyDataForListener(mNotifyData);
                            mSecurityModelInterface.setFromPush(true);
                            mViewManager.refleshView();
                        } else {
                            HmdectLog.i("[switchActivity] HD camera is interim registration.");
                        }
                    }
                }
            }
        }
    }


    /**
     * Notificationより受信したデータを保存する.
     */
    private void saveNotifyData() {
        // With no key nothing is saved, so other-key messages without a specific key never reach
        // history.
        if(mDbKey == null) {
            return;
        }

        HmdectLog.d("[saveNotifyData] baseIndex : " + mBaseIndex + ", DbKey : " + mDbKey);
        // Notificationより受信したデータをDBから取得する
        SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData data = mSecurityNotification.getNotifyData(this, mBaseIndex, mDbKey);
        if (data == null) {
            // データの取得に失敗した場合は何もしない
            return;
        }
        // The new record copies only state, device number, time and device kind from mNotifyData.
        int notifyState = mNotifyData.getState();
        // 新規受信したデータを作成する
        DeviceActionInfoData notifyRecvData = new DeviceActionInfoData();
        notifyRecvData.setState(notifyState);
        notifyRecvData.setDeviceNo(mNotifyData.getDeviceNo());
        notifyRecvData.setTime(mNotifyData.getTime());
        notifyRecvData.setDeviceKind(mNotifyData.getDeviceKind());

        // DBを更新するかどうかを判定(優先度で判断する)
        boolean isUpdate = false;
        boolean isMultipleNotify = false;
        int notifyDataPriority = 0;//優先度
        int dbDataPriority     = 0;//優先度
        // Only camera, sensor and plug keys get priorities; any other key leaves both at 0, so it
        // is saved only when a fixed key rule below sets isUpdate.
        if (mDbKey.equals("camera")) {
            /* カメラデータ */
            notifyDataPriority = mSecurityNotification.getCameraNotifyPriority(notifyState);
            dbDataPriority     = mSecurityNotification.getCameraNotifyPriority(data.mState);
            // Two recording states from different device numbers are flagged as multiple, and the
            // flag is passed through to saveNotifyData.
            if ((mSecurityNotification.checkStateCameraRec(notifyState) == true) &&
                (mSecurityNotification.checkStateCameraRec(data.mState) == true)) {
                /* Multiple camera recording for notify. */
                if (mNotifyData.getDeviceNo() != data.mDeviceNo) {
                    isMultipleNotify = true;
                }
            }
        } else if (mDbKey.equals("sensor")) {
            /* センサデータ */
            notifyDataPriority = mSecurityNotification.getSensorNotifyPriority(notifyState);
            dbDataPriority     = mSecurityNotification.getSensorNotifyPriority(data.mState);
        } else if (mDbKey.equals("plug")) {
            /* プラグ(スマートプラグ)データ */
            notifyDataPriority = mSecurityNotification.getPlugNotifyPriority(notifyState);
            dbDataPriority     = mSecurityNotification.getPlugNotifyPriority(data.mState);
        }
        // A priority of 0 for the new state means it is not ranked, and the record is not saved
        // under the priority rule.
        if (notifyDataPriority == 0) {
            /* invalid state. */
            isUpdate = false;
        } else {
            // A stored row with mCheckFlag 1 is replaced by any ranked state, whatever its
            // priority.
            if (data.mCheckFlag == 1) {
                /* 未確認データが存在する */
                isUpdate = true;
            } else if (notifyDataPriority >= dbDataPriority) {
                // Otherwise equal or higher priority wins. For example, new 5 against stored 5
                // saves; new 3 against stored 5 keeps the stored row.
                isUpdate = true;
            }
        }

        //優先度判定はOtherには適用されないためDBは更新する
        //学習が終わった場合は毎回更新する
        if (( mDbKey.equals("other")) && (notifyState == 0x00000028)) {
            // The other key is saved only for the learning state 0x28; other other states have
            // priority 0 and are not saved.
            isUpdate = true;
        }

        //SD Card Notificationの場合
        if ((mDbKey.equals("sdAlert"))) {
            // The fixed keys below bypass the priority rule and are written whenever a stored row
            // was found.
            isUpdate = true;
        }

        // 窓センサはフラグ更新だけで構わない
        if (mDbKey.equals("glassAlert")) {
            isUpdate = true;
        }

        // ガレージモニターはフラグ更新だけで構わない
        if (mDbKey.equals("garageAlert")) {
             isUpdate = true;
        }

        // 自動消灯はフラグ更新だけで構わない
        if (mDbKey.equals("autoDimmerAlert")) {
            isUpdate = true;
        }
        /* new devices added notification */
        if (mDbKey.equals("hdCameraRegisteredAlert")) {
            isUpdate = true;
        }
        if (isUpdate == true) {
            // Saving goes through SecurityNotification with the selected or hub base index from
            // mBaseIndex.
            mSecurityNotification.saveNotifyData(this, mBaseIndex, mDbKey, notifyRecvData, isMultipleNotify);
        }
    }


   /**
    *  カメラ状態チェック.
    *  @return NGポップアップを表示した場合:true
    */
   private boolean checkCameraState(){
       // Used from switchActivity on the outdoor and baby camera screens; returns true after
       // asking for the NG popup.
       boolean isShowPopup = false;
       if (mNotifyData.isCamera()){
           // Only camera states -1 and -2 raise the NG popup.
           if (mNotifyData.getState() == -1 || mNotifyData.getState() == -2){
                /* switch call(activity). */
               mViewManager.softKeyPress(VIEW_ITEM.CAMERA_STATE_NG_PUSH);
               isShowPopup = true;
           }
       }
       return isShowPopup;
   }


   /**
    * 室内カメラのアラートダイアログを表示.
    * @return ダイアログを表示した場合:true
    */
   private boolean showIndoorCameraAlertDialog() {
       // Any camera notification raises the alert dialog and returns true, which makes
       // switchActivity return early.
       boolean isShowDialog = false;
       // 室内カメラ
       if (mNotifyData.isCamera()) {
           isShowDialog = true;
           mViewManager.showNotificationAlertDialog();
       }
       return isShowDialog;
   }

    /**
     * 初期設定済(基本情報取得済)状態を確認する.
     *
     * @return 基本情報を取得済の場合:true
     */
    private boolean isGetBaseInfo() {
        // Besides the check, this sets the current connected base to the user's selected base, so
        // each checkMessage call updates that model value.
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        ModelInterface mi = ModelInterface.getInstance();
        boolean ret = false;
        int baseIndex = smi.getUserSelectedBaseNumberWrapper();
        smi.setCurrentConnectedBaseNumberWrapper(baseIndex);

       // The default is an empty string, so a base with no stored own MAC counts as not set up and
       // the message is discarded.
       String macAddr = SecurityBaseInfoUtility.getString(mi.getAppContext().getContentResolver(),
                baseIndex, "own_mac_address", "");

        if (macAddr != null && !macAddr.equals("")) {
            // 初期設定済
            HmdectLog.d("初期設定:済");
            ret = true;
        } else {
            // 未設定
            HmdectLog.d("初期設定:未");
            ret = false;
        }
        return ret;
    }

    /**
     * The order matters: the data is given to the model, the notification is sent, the tone is
     * played, the toast is shown and the history is saved, all from the same fields.
     */
    private void showNotification() {
        // ステータスバーに表示
        // トーストメッセージ表示
        HmdectLog.d("NotifyMsg:" + mNotifyMsg);
        mSecurityModelInterface.setNotifyData(mNotifyData);
        mSecurityNotification.sendNotification(this, mNotificationId, mIcon, mNotifyMsg, mTicker,
                mNotifyListenerIF, mNotifyData);
        //アラート音
        //トーストメッセージ表示前に鳴らす
        if (m_isPlayAlert == true) {
            // The tone plays only when isModeInCommunication returns 1. The alert flag is cleared
            // either way, so it never carries over to the next notification.
            if (mModelInterface.isModeInCommunication() == 1) {
                mModelInterface.playTone(TONE_TYPE.SENSOR_ALARM, null, null);
            }
            m_isPlayAlert = false;
        }
        //トースト表示
        mSecurityNotification.showNotifyToast(this, mIcon, mNotifyMsg, mNotifyData);
        // 受信データの保存
        saveNotifyData();
    }

    /**
     * GCM受信チェック.
     *
     * @param intent
     *            Intent(Notificationメッセージ)
     * @return true:受信可能、false:受信不可
     */
    private boolean checkMessage(Intent intent) {
        // 通知受信チェック
        Bundle extras = intent.getExtras();
        // getMessageType tells normal messages apart from other message types that reach the same
        // receiver.
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        boolean result = false;
        // The base check comes before the payload checks, so any hub message is dropped while the
        // selected base has no stored own MAC.
        if (!isGetBaseInfo()) {
            HmdectLog.i("破棄");
            return false;
        }
        if (extras.isEmpty()) { // has effect of unparcelling Bundle
            HmdectLog.d("extras.isEmpty");
        } else if (!GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            HmdectLog.d("messageType: " + messageType + ",body:" + extras.toString());
        } else {
            String message = extras.getString(EXTRA_MESSAGE);
            if (message == null) {
                HmdectLog.d("message is null");
            } else {
                HmdectLog.d("messageType: " + messageType + ",body:" + extras.toString());
                result = true;
            }
        }
        return result;
    }


    /***
     * ベース番号を取得.
     *
     * @param macAddress
     *            受信データから取得したMACアドレス
     * @return ベース番号 (該当なしの場合は0)
     */
    private int getBaseIndex(String macAddress) {
        int baseIndex = 0;
        if (macAddress != null) {
            // Every character that is not a letter or digit becomes a LIKE wildcard, and the
            // string is wrapped in wildcards. For example, ab-12 becomes %ab%12%, so stored values
            // with any separator, or none, match.
            String s = "%" + macAddress.replaceAll("[^0-9a-zA-Z]", "%") + "%";
            Cursor c = BaseInfoUtility.query(getContentResolver(),
                    new String[] { "number" },
                    "macaddress LIKE ?",
                    new String[] { s },
                    null);

            // A null cursor leaves the result at 0, the value callers treat as an unknown base.
            if (c != null) {
                if (c.moveToFirst() && c.getCount() > 0) {
                    // Every matching row is visited and each overwrites the result, so with
                    // several matches the last row's number is returned.
                    for (int i = 0; i < c.getCount(); i++) {
                        baseIndex = c.getInt(0);
                        c.moveToNext();
                    }
                }
                c.close();
            }
        }

        return baseIndex;
    }

    private JSONObject getMessageObject(Intent intent) {
        JSONObject object = null;
        // getExtras must not be null here, as getString is called on it directly; a missing
        // message extra returns null.
        String message = intent.getExtras().getString(EXTRA_MESSAGE);
        if (message == null) {
            HmdectLog.d("message is null.");
        } else {
            try {
                // Malformed JSON prints a trace and returns null, so callers only test for null.
                object = new JSONObject(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /************************* HD camera (1) ************************/

    private boolean isExtDevice(Intent intent) {
        // A message goes to the external device path only when it is a normal message with text
        // and its JSON has device.mac.
        if (checkMessageExtDevice(intent)) {
            if (hasDeviceMac(intent)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Performs the same payload checks as checkMessage but without the base set-up check, so
     * external device messages pass even when no base is set up.
     */
    private boolean checkMessageExtDevice(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        boolean result = false;
        if (extras.isEmpty()) { // has effect of unparcelling Bundle
            HmdectLog.d("extras.isEmpty");
        } else {
            HmdectLog.d("extras:" + extras.toString());
            if (!GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Ignore any message types other than normal GCM messages.
                HmdectLog.d("messageType: " + messageType + ",body:" + extras.toString());
            } else {
                String message = extras.getString(EXTRA_MESSAGE);
                if (message == null) {
                    HmdectLog.d("message is null");
                } else {
                    HmdectLog.d("message:" + message);
                    HmdectLog.d("messageType: " + messageType + ",body:" + extras.toString());
                    result = true;
                }
            }
        }
        return result;
    }

    private boolean hasDeviceMac(Intent intent) {
        try {
            // The message is parsed again here and once more in onHandleExtDeviceIntent; only the
            // presence of mac is tested, not its value.
            JSONObject jObj = getMessageObject(intent);
            if (jObj != null) {
                if (jObj.has("device")) {
                    JSONObject jsonObj = jObj.getJSONObject("device");
                    if (jsonObj.has("mac")) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            HmdectLog.e("Initial setting : Unregistered(JSONException)");
        }
        return false;
    }

    // 外部デバイス通知 kindでcase分岐
    private void onHandleExtDeviceIntent(Intent intent) {
        // A missing device object or kind throws, and the message is then dropped after the trace.
        JSONObject jObj = getMessageObject(intent);
        if (jObj != null) {
            try {
                JSONObject jsonObj = jObj.getJSONObject("device");
                // check kind
                int kind = jsonObj.getInt("kind");
                // Only kind 1 is handled; any other kind is logged and dropped.
                switch(kind) {
                case 1: // HD Camera
                    onHandleHdcamIntent(intent, jObj);
                    break;
                default:
                    /* Abort the process. */
                    HmdectLog.e("invalid Kind.");
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void onHandleHdcamIntent(Intent intent, JSONObject jObj) throws JSONException {
            // optString returns an empty string rather than null when mac is missing, so the
            // lookup below runs with that empty value.
            String hdcamMacAddress = jObj.getJSONObject("device").optString("mac");
            // Only a camera stored with initialSettingState 2 is handled; other cameras are only
            // logged.
            if (isHdcamRegistered(hdcamMacAddress)) {
                mNotifyData = new DeviceActionInfoData();
                mNotifyMsg = "";
                mNotifyListenerIF = "com.zennolor.psn.android.hmdect.security.notification.NOTIFY_HOME_INTENT_ACTION";
                // History for this path is saved under the user's selected base, not under the hub
                // base found below.
                mBaseIndex = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();

                // 0 means the camera is not tied to a hub or the hub is unknown, and then no base
                // info is loaded.
                int baseIndex = getBaseIndexHdcam(jObj);
                boolean baseExists = (baseIndex != 0)? true: false;
                DataManager.Settings.BaseInfo.BaseInfoData baseInfo = null;
                if (baseExists) {
                    baseInfo = mModelInterface.getBaseInfo(baseIndex);
                }

                // Database: Hdcam info
                SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData hdcamData = null;
                hdcamData = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromMacAddress(
                        mModelInterface.getAppContext().getContentResolver(), hdcamMacAddress);

                Iterator<?> it = jObj.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    // Keys rejected by recieveContinue are skipped, as in the hub path.
                    if(mSecurityNotification.recieveContinue(key, jObj)) {
                        continue;
                    }

                    // Only the camera key produces a notification. The dialog calls follow
                    // showNotification, so they see the fields it used.
                    if (setHdcamNotifyData(jObj, key, baseExists, baseIndex, baseInfo, hdcamData)) {
                        // set DB at showNotification()
                        showNotification();
                        showErrorDialog();
                        showNotifyDialog();
                    }
                }

                if (!mNotifyMsg.isEmpty()) {
                    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    if (pm.isScreenOn() == false) {
                        PowerManager.WakeLock wakelock = pm.newWakeLock(
                                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
                                "Your App Tag");
                        wakelock.acquire();
                        wakelock.release();
                    }

                    // アプリがフォアグラウンドでない場合は何もしない
                    if (mSecurityNotification.checkRunningAppProcess() == false) {
                        // No release call is needed here, because onHandleIntent releases the
                        // delivery after this method returns.
                        return;
                    }

                    KeyguardManager keyguard = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
                    // As in the hub path, the listener action and data are kept for later while
                    // the screen is off or locked.
                    if (!pm.isScreenOn() || keyguard.inKeyguardRestrictedInputMode()){
                        mSecurityModelInterface.setIsNotifyScreenOffDuring(true);
                        mSecurityModelInterface.setNotifyListener(mNotifyListenerIF);
                        mSecurityModelInterface.setNotifyDataForListener(mNotifyData);
                        return;
                    }
                    switchHdcamActivity();
                }
            } else {

                HmdectLog.i("Unregistered");

            }
    }

    private boolean isHdcamRegistered(String hdcamMacAddress) {
        boolean result = false;
        if (hdcamMacAddress == null) {
            HmdectLog.d("MAC Address is null.");
        } else {
            SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data
                = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromMacAddress(
                    mModelInterface.getAppContext().getContentResolver(), hdcamMacAddress);
            if (data == null) { // Unregistered HDCAM
                HmdectLog.d("Data not found from database. MACAddress:" + hdcamMacAddress);
            } else {
                // Any stored initialSettingState other than 2 counts as unregistered.
                if (data.initialSettingState == 2) {
                    result = true;
                    HmdectLog.d("Initial setting : Registered");
                } else {
                    HmdectLog.d("Initial setting : Unregistered");
                }
            }
        }
        return result;
    }

    private int getBaseIndexHdcam(JSONObject jObj) {
        int baseIndex = 0;
        try {
            // A missing device mac, hub object or hub mac throws and returns 0.
            String deviceMacAddress = jObj.getJSONObject("device").getString("mac");
            ModelInterface mi = ModelInterface.getInstance();
            // Reached only after isHdcamRegistered found a row for the same MAC in
            // onHandleHdcamIntent.
            SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data
                = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromMacAddress(
                        mi.getAppContext().getContentResolver(), deviceMacAddress);

            // baseNumber -1 leaves the result at 0, so the hub MAC is not read.
            if (data.baseNumber != -1) {
                // get the MAC address of the Hub to which the HDCAM is registered.
                String hubMacAddress = jObj.getJSONObject("hub").getString("mac");

                // 12桁の場合はコロン区切りの形式に変換する
                if (hubMacAddress != null && hubMacAddress.length() == 12) {
                    // Colons are inserted at 10, 8, 6, 4 and 2, going down so that earlier
                    // positions do not shift. For example, 0123456789ab becomes 01:23:45:67:89:ab.
                    StringBuilder sb = new StringBuilder(hubMacAddress);
                    for (int i = 5; i > 0; i--) {
                        sb.insert(i * 2, ":");
                    }
                    hubMacAddress = sb.toString();
                }

                baseIndex = getBaseIndex(hubMacAddress);
            }
        } catch (JSONException e) {
            HmdectLog.d("MAC Address of the Hub not found.");
        }

        return baseIndex;
    }

    private boolean setHdcamNotifyData(JSONObject jObj, String key, boolean baseExists, int baseIndex,
            DataManager.Settings.BaseInfo.BaseInfoData baseInfo,
            SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData hdcamData) {
        boolean result = false;
        // Keys other than camera return false, so they produce no notification or dialogs.
        if (key.equals("camera")) {
            try {
                mNotifyData.setHdcam(true);
                mNotifyData.setKey(key);
                mNotifyData.setHdcamDeviceData(jObj.getJSONObject("device"), hdcamData);
                // Hub data is set only when a hub base was found; otherwise the camera is reported
                // without a hub.
                if (baseExists) {
                    // Hubに接続しているHDCAMの通知
                        String baseMac = jObj.getJSONObject("hub").getString("mac");
                        mNotifyData.setBaseData(baseMac, baseIndex, baseInfo.mName);
                }
                // The camera object is stored after the device data, and the state read next comes
                // from it.
                mNotifyData.setCameraData(jObj.getJSONObject(key));

                int state = mNotifyData.getState();
                // For the listed recording and failure states, the device number is replaced by
                // the HD camera number so that later screens open the right camera.
                switch (state) {
                case SecurityNotification.CAMERA_STATE_HDCAM_MOTION:
                case SecurityNotification.CAMERA_STATE_HDCAM_TEMP:
                case SecurityNotification.CAMERA_STATE_HDCAM_SOUND:
                case SecurityNotification.CAMERA_STATE_HDCAM_MANUAL_START:
                case SecurityNotification.CAMERA_STATE_HDCAM_SCHEDULE_START:
                case SecurityNotification.CAMERA_STATE_HDCAM_SENSOR_START:
                case SecurityNotification.CAMERA_STATE_HDCAM_FAILURE_OTHER:
                    HmdectLog.d("HD camera launcher. camera number is " + mNotifyData.getHdcamNumber());
                    mNotifyData.setDeviceNo(mNotifyData.getHdcamNumber());
                    break;
                default:
                    // Abort the process.
                    break;
                }

                mDbKey = key;
                // The icon lookup also depends on whether a hub base exists, unlike the hub path's
                // getNotifyIcon.
                mIcon = mSecurityNotification.getHdcamNotifyIcon(key, state, baseExists);
                mNotificationId = mSecurityNotification.getNotificationID(key, state, baseIndex);
                mNotifyMsg = mSecurityNotification.getMessage(key, state);
                setHdcamCameraNotify(state);
                result = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    // HDCAM通知のインテントアクションとティッカーを設定
    private void setHdcamCameraNotify(int state) throws JSONException {
        //録画通知、または対象の状態の場合はHDCAM用のインテントアクションをセット
        if((mSecurityNotification.checkStateCameraRec(mNotifyData.getState()) == true)
         || (state == SecurityNotification.CAMERA_STATE_HDCAM_FAILURE_OTHER)
         || (state == SecurityNotification.CAMERA_STATE_HDCAM_MOTION)
         || (state == SecurityNotification.CAMERA_STATE_HDCAM_SOUND)
         || (state == SecurityNotification.CAMERA_STATE_HDCAM_TEMP)
         || (state == SecurityNotification.CAMERA_STATE_HDCAM_SHUTTER_OPEN)
         || (state == SecurityNotification.CAMERA_STATE_HDCAM_SHUTTER_CLOSE)
         || (state == SecurityNotification.CAMERA_STATE_HDCAM_SD_NEAR_FULL)) {
            // Recording states and the listed HD camera states open the HD camera screen when
            // tapped; other states keep the home action set earlier.
            mNotifyListenerIF = "com.zennolor.psn.android.hmdect.security.notification.NOTIFY_HDCAM_INTENT_ACTION";
        }
        if(state == SecurityNotification.CAMERA_STATE_HDCAM_SD_NEAR_FULL) {
            // The SD nearly full state also sets a model flag besides the notification.
            mSecurityModelInterface.setHdcamRecvSdNearlyFullPush(true);
        }
        //対象の状態の場合はステータスバーにメッセージを表示
        if ((state == SecurityNotification.CAMERA_STATE_HDCAM_FIRMWARE_UP_ERROR)
          || (state == SecurityNotification.CAMERA_STATE_HDCAM_SD_NEAR_FULL)
          || (state == SecurityNotification.CAMERA_STATE_HDCAM_SD_ACCESS_ERROR)) {
            // Only these three states show their text as the ticker; other states keep the ticker
            // left by earlier messages.
            mTicker  = mNotifyMsg;
        }
    }


    private void switchHdcamActivity() {
        SecurityBaseController securityCurrent = mSecurityControlManager.getSecurityCurrentState();
        SECURITY_STATE_KEY state = securityCurrent.getState();
        VIEW_KEY viewKey = mViewManager.getView();
        // Foreground is checked again here because setHdcamNotifyFromHub calls this method without
        // the checks in onHandleHdcamIntent.
        boolean isForeGround = mSecurityNotification.checkRunningAppProcess();
        HmdectLog.d("[switchHdcamActivity] SECURITY_STATE_KEY : " + state + ", VIEW_KEY : " + viewKey + " isForeGround:" + isForeGround);
        if (isForeGround == false) {
            mSecurityModelInterface.setNotifyRecivedViewkey(VIEW_KEY.EXIT);
            return;
        }
        mSecurityModelInterface.setNotifyRecivedViewkey(viewKey);

        if (state == SECURITY_STATE_KEY.CAMERA_LIST &&
                (viewKey == VIEW_KEY.START_CAMERA_SELECT_HOME || viewKey == VIEW_KEY.CAMERA_SELECT)){
            int notifyState = mNotifyData.getState();
            // Firmware results on the camera list store the result, clear the updating flag and
            // redraw without the from-push flag, then return before the checks below.
            if ((notifyState == SecurityNotification.CAMERA_STATE_HDCAM_FIRMWARE_UP_SUCCESS) ||
                    (notifyState == SecurityNotification.CAMERA_STATE_HDCAM_FIRMWARE_UP_ERROR)) {
                /* Back to the camera list for firmware updating. */
                mSecurityModelInterface.setHdcamFirmwareUpdateNotify(notifyState);
                mSecurityModelInterface.setNotifyDataForListener(mNotifyData);
                mSecurityModelInterface.setFromPush(false);
                mSecurityModelInterface.setHdcamFirmwareUpdating(false);
                mViewManager.refleshView();
                return;
            }
        }


        // The other listed HD camera states on the camera list redraw with the from-push flag and
        // the listener data set.
        if (state == SECURITY_STATE_KEY.CAMERA_LIST &&
                (viewKey == VIEW_KEY.START_CAMERA_SELECT_HOME || viewKey == VIEW_KEY.CAMERA_SELECT)){
            switch(mNotifyData.getState()) {
            case SecurityNotification.CAMERA_STATE_HDCAM_MOTION:
            case SecurityNotification.CAMERA_STATE_HDCAM_TEMP:
            case SecurityNotification.CAMERA_STATE_HDCAM_SOUND:
            case SecurityNotification.CAMERA_STATE_HDCAM_MANUAL_START:
            case SecurityNotification.CAMERA_STATE_HDCAM_SCHEDULE_START:
            case SecurityNotification.CAMERA_STATE_HDCAM_SENSOR_START:
            case SecurityNotification.CAMERA_STATE_HDCAM_FAILURE_OTHER:
            case SecurityNotification.CAMERA_STATE_HDCAM_SHUTTER_OPEN:
            case SecurityNotification.CAMERA_STATE_HDCAM_SHUTTER_CLOSE:
            case SecurityNotification.CAMERA_STATE_HDCAM_SD_NEAR_FULL:
                HmdectLog.i("Go to HdcamActivity. Via the CameraSelectStartActivity.");
                mSecurityModelInterface.setNotifyDataForListener(mNotifyData);
                mSecurityModelInterface.setFromPush(true);
                mViewManager.refleshView();
                return;
            default:
                /* invalid related state. */
                break;
            }
        }

        if (state == SECURITY_STATE_KEY.HOME &&
                (viewKey == VIEW_KEY.START_HOME || viewKey == VIEW_KEY.HOME_ARM_MODE_SETTING)){
            // Home handles a wider set than the camera list, including both firmware results, and
            // redraws home with the from-push flag set.
            switch(mNotifyData.getState()) {
            case SecurityNotification.CAMERA_STATE_HDCAM_MOTION:
            case SecurityNotification.CAMERA_STATE_HDCAM_TEMP:
            case SecurityNotification.CAMERA_STATE_HDCAM_SOUND:
            case SecurityNotification.CAMERA_STATE_HDCAM_MANUAL_START:
            case SecurityNotification.CAMERA_STATE_HDCAM_SCHEDULE_START:
            case SecurityNotification.CAMERA_STATE_HDCAM_SENSOR_START:
            case SecurityNotification.CAMERA_STATE_HDCAM_FAILURE_OTHER:
            case SecurityNotification.CAMERA_STATE_HDCAM_SHUTTER_OPEN:
            case SecurityNotification.CAMERA_STATE_HDCAM_SHUTTER_CLOSE:
            case SecurityNotification.CAMERA_STATE_HDCAM_FIRMWARE_UP_ERROR:
            case SecurityNotification.CAMERA_STATE_HDCAM_SD_NEAR_FULL:
            case SecurityNotification.CAMERA_STATE_HDCAM_FIRMWARE_UP_SUCCESS:
                HmdectLog.i("Go to HdcamActivity. Via the HomeActivity.");
                mSecurityModelInterface.setNotifyDataForListener(mNotifyData);
                mSecurityModelInterface.setFromPush(true);
                mViewManager.refleshViewHome(false);
                return;
            default:
                break;
            }
        }

        // On the camera linking screen, a new HD camera registration sets the push data. Only
        // state 51 or the registration state also presses the item that returns to the top screen.
        if (mNotifyData.getDeviceKind() == SecurityModelInterface.DEVICE_KIND_HD_CAMERA
                && mViewManager.getView() == VIEW_KEY.SETTING_CAMERA_LINKING
                && mDbKey == "hdCameraRegisteredAlert") {
            // 通知を表示
            mSecurityModelInterface.setNotifyDataForListener(mNotifyData);
            mSecurityModelInterface.setFromPush(true);
            // ホームへボタン押下
            if (mNotifyData.getState() == SecurityNotification.OTHER_STATE_DEVICE_REGIST
                    || mNotifyData.getState() == 51) {
                mViewManager.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
            }
            return;
        }
    }

    private void setHdcamNotifyFromHub() {
        // Called from the hub-path handlers. A new HD camera registration seen on the camera
        // linking screen goes straight to switchHdcamActivity and skips the rest.
        if (mNotifyData.getDeviceKind() == SecurityModelInterface.DEVICE_KIND_HD_CAMERA
                && mViewManager.getView() == VIEW_KEY.SETTING_CAMERA_LINKING
                && mDbKey == "hdCameraRegisteredAlert"
                && (mNotifyData.getState() == SecurityNotification.OTHER_STATE_DEVICE_REGIST
                    || mNotifyData.getState() == 51)) {
            //HDCAMの場合
            switchHdcamActivity();
            return;
        }
        // Only hub-reported HD camera events go on; events under the sensor key are excluded as
        // well.
        if (mNotifyData.isHdcamFromHub() == false) {
            HmdectLog.d("isHdcamFromHub:false");
            return;
        } else if (mNotifyData.getKey().equals("sensor")){
            HmdectLog.d("key:sensor");
            return;
        }

        //HDCAMの場合
        SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData hdcamData = null;
        // Hub情報取得
        DataManager.Settings.BaseInfo.BaseInfoData baseData = ModelInterface.getInstance().getBaseInfo(mNotifyData.getBaseIndex());
        // Missing base info leaves hdcamData null, and the fallback area number and name below are
        // used.
        if (baseData != null) {
            // Hubに該当する、HDCAMの情報
            SecurityModelInterface smi = SecurityModelInterface.getInstance();
            // The camera is looked up by the hub's MAC and the notification's device number.
            hdcamData = smi.getHdcamDataFromBaseData(baseData.mMacAddress, mNotifyData.getDeviceNo());
        }
        if (hdcamData == null) {
            // With no stored camera, area 31 and the generic HD camera name from resources are
            // used.
            mNotifyData.setDeviceAreaNo(31);
            mNotifyData.setDeviceName(MyApplication.getInstance().getString(R.string.hdcam_hd_camera));
        } else {
            mNotifyData.setDeviceAreaNo(hdcamData.locationId);
            mNotifyData.setDeviceName(hdcamData.deviceName);
        }

        //カメラNotifyの場合はNotify通知でアクティビティを起動する
        if (mDbKey != null && mDbKey.equals("camera")) {
            // Camera states -7 and 7 to 11 switch the tap action to the camera screen.
            switch(mNotifyData.getState()) {
            /* -7      屋外カメラ接続有効化(有線) */
            case -7:
            /* 動体検知、音、外部センサ、タイマー */
            case  7:
            case  8:
            case  9:
            case 10:
            /* 連写(動体) */
            case 11:
                mNotifyListenerIF = "com.zennolor.psn.android.hmdect.security.notification.NOTIFY_CAMERA_INTENT_ACTION";
                break;
            default:
                break;
            }
        }

    }
    /**
     * Returns true for camera states -7 and 7 to 11 and for the two sensor HD camera motion
     * states, and false for everything else. onHandleIntent uses it to change the view for these
     * events on the remote connection.
     */
    private boolean checkHdcamNotifyFromHub() {
        boolean result = true;

        //カメラNotifyの場合はNotify通知でアクティビティを起動する
        if (mDbKey != null && mDbKey.equals("camera")) {
            switch(mNotifyData.getState()) {
            /* -7      屋外カメラ接続有効化(有線) */
            case -7:
            /* 動体検知、音、外部センサ、タイマー */
            case  7:
            case  8:
            case  9:
            case 10:
            /* 連写(動体) */
            case 11:
                return result;
            default:
                break;
            }
        }

        //センサNotify(状態29,30)の場合も対象とする
        if (mDbKey != null && mDbKey.equals("sensor")) {
            switch(mNotifyData.getState()) {
            case SecurityNotification.SENSOR_STATE_HD_CAMERA_MOTION:
            case SecurityNotification.SENSOR_STATE_HD_CAMERA_MOTION_ENTRY_DELAY:
                return result;
            default:
                break;
            }
        }
        return false;
    }
    /**********************************************************************/
}
