/*
 * Turns push state codes for cameras, sensors, plugs and hub events into Android status-bar
 * notifications and in-app toasts, and tracks the push registration ID and whether it has been
 * sent to each base and camera. One shared instance, built when the class loads, holds the lookup
 * tables: a priority map per device category and a key-to-drawable map used by the icon methods.
 * The methods line up as a pipeline. recieveContinue drops a repeat of the same category and state
 * within five seconds. getMessage, getNotificationID and getNotifyIcon or getHdcamNotifyIcon then
 * pick the text, slot and icon, and sendNotification or showNotifyToast display the result.
 * Notification IDs encode a category slot plus the base index times 10000, and the cancel methods
 * use the same arithmetic. The registration ID lives both in memory and in the settings database,
 * and a per-base and per-camera set_registration_id flag is kept in step by
 * checkUpdateRegistrationID and saveRegistrationID.
 */
package com.zennolor.psn.android.hmdect.security.notification;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompat.BigTextStyle;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.BaseInfo.BaseInfoData;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData;
import com.zennolor.psn.android.hmdect.security.database.SecurityDeviceActionInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知クラス
 */
public class SecurityNotification {

    /**
     * recieveContinue never discards a push under these keys, so repeats of them are always
     * delivered; no other method in this class reads them.
     */
    public static final String KEY_BASE_UNIT = "baseUnit";
    public static final String KEY_APS = "aps";
    public static final String KEY_DEVICE = "device";
    public static final String KEY_HUB = "hub";

    /**
     * getMessage, getNotificationID and getNotifyIcon compare these category keys with equals(). A
     * key that matches none of them gives an empty message, the OTHER notification slot and the
     * default camera icon. The key passed in must be non-null, because equals is called on it.
     */
    public static final String KEY_OTHER = "other";
    public static final String KEY_CAMERA = "camera";
    public static final String KEY_SENSOR = "sensor";
    public static final String KEY_PLUG = "plug";
    public static final String KEY_HUB_ALARM = "hubAlarm";

    public static final String NOTIFY_KIND_HDCAM = "hdcam";
    public static final String NOTIFY_KIND_NONE = "none";

    /**
     * These are lookup keys into mNotifyIconIds, not drawable IDs. ICON_SOUND's key is "sensor",
     * so sound alerts use the notify_sensor drawable. getHdcamIcon sorts the four HD camera keys
     * into a plain pair and an alert pair and chooses within each pair by registration status.
     */
    public static final String ICON_ERROR = "error";
    public static final String ICON_SOUND = "sensor";
    public static final String ICON_TEMP = "temp";
    public static final String ICON_HDCAM = "hdcam_notify_hdcam_non_darkblue";
    public static final String ICON_HDCAM_ALERT = "hdcam_notify_hdcam_alert_darkblue";
    public static final String ICON_HDCAM_CHECK = "hdcam_notify_hdcam_darkblue";
    public static final String ICON_HDCAM_CHECK_ALERT = "hdcam_notify_hdcam_alert";

    /**
     * A notification ID is a category slot (100 to 600) plus the base index times this offset. For
     * example, an arm alert for base 3 is 200 + 3 * 10000 = 30200. Slots stay distinct across
     * bases because every slot is below 10000.
     */
    public static final int NOTIFICATION_ID_BASE_INDEX_OFFSET = 10000;
    public static final int NOTIFICATION_ID_DEVICE_ERROR = 100;
    public static final int NOTIFICATION_ID_ARM_ALERT = 200;
    public static final int NOTIFICATION_ID_SMART_PLUG = 300;
    public static final int NOTIFICATION_ID_INDOOR_CAMERA = 400;
    public static final int NOTIFICATION_ID_OTHER = 500;
    public static final int NOTIFICATION_ID_MIMAMORI = 600;

    /**
     * Camera state codes as carried in a push. getMessage, getNotifyIcon and the camera priority
     * map switch on them, and getHdcamNotifyIcon handles the range from 10001 up.
     */
    public static final int CAMERA_STATE_NORMAL = 0;
    public static final int CAMERA_STATE_MANUAL_REC = 1;
    public static final int CAMERA_STATE_SCHEDULE_REC = 2;
    public static final int CAMERA_STATE_SENSOR_REC = 3;
    public static final int CAMERA_STATE_SOUND = 4;
    public static final int CAMERA_STATE_TEMPERATURE = 5;
    public static final int CAMERA_STATE_COLD_ALERT = 6;
    public static final int CAMERA_STATE_HDCAMERA_MANUAL_REC = 7;
    public static final int CAMERA_STATE_HDCAMERA_SCHEDULE_REC = 8;
    public static final int CAMERA_STATE_HDCAMERA_SENSOR_REC = 9;
    public static final int CAMERA_STATE_HDCAMERA_SOUND = 10;
    public static final int CAMERA_STATE_HDCAMERA_TEMPERATURE = 11;
    public static final int CAMERA_STATE_NO_LINK = -1;
    public static final int CAMERA_STATE_DEVICE_NG = -2;
    public static final int CAMERA_STATE_REC_FAILURE = -3;
    public static final int CAMERA_STATE_HDCAMERA_NO_LINK = -4;
    public static final int CAMERA_STATE_HDCAMERA_REC_FAILURE_OTHER = -7;

    public static final int CAMERA_STATE_HDCAM_MOTION = 10001;
    public static final int CAMERA_STATE_HDCAM_TEMP = 10002;
    public static final int CAMERA_STATE_HDCAM_SOUND = 10003;
    public static final int CAMERA_STATE_HDCAM_MANUAL_START = 10004;
    public static final int CAMERA_STATE_HDCAM_SCHEDULE_START = 10005;
    public static final int CAMERA_STATE_HDCAM_SENSOR_START = 10006;
    public static final int CAMERA_STATE_HDCAM_FAILURE_NO_SD = 10007;
    public static final int CAMERA_STATE_HDCAM_FAILURE_OTHER = 10008;
    public static final int CAMERA_STATE_HDCAM_FAILURE_SD_ERROR = 10009;
    public static final int CAMERA_STATE_HDCAM_SHUTTER_OPEN = 10010;
    public static final int CAMERA_STATE_HDCAM_SHUTTER_CLOSE = 10011;
    public static final int CAMERA_STATE_HDCAM_FIRMWARE_UP_ERROR = 10012;
    public static final int CAMERA_STATE_HDCAM_SD_NEAR_FULL = 10013;
    /* ファームウェア更新成功 */
    public static final int CAMERA_STATE_HDCAM_FIRMWARE_UP_SUCCESS = 10014;
    /* SDカードアクセスエラー（動画再生時） */
    public static final int CAMERA_STATE_HDCAM_SD_ACCESS_ERROR = 10015;
    /* その他 */
    public static final int CAMERA_STATE_HDCAM_OTHER = 19999;


    /**
     * Sensor state codes. Most detection codes have an _ENTRY_DELAY partner one higher. getMessage
     * gives all of those one shared entry-delay text, and getNotificationID leaves them in the
     * OTHER slot. The three negative codes are the ones routed to the DEVICE_ERROR slot.
     */
    public static final int SENSOR_STATE_NORMAL = 0;
    public static final int SENSOR_STATE_WINDOW = 1;
    public static final int SENSOR_STATE_WINDOW_ENTRY_DELAY = 2;
    public static final int SENSOR_STATE_DOOR = 3;
    public static final int SENSOR_STATE_DOOR_ENTRY_DELAY = 4;
    public static final int SENSOR_STATE_MOTION = 5;
    public static final int SENSOR_STATE_MOTION_ENTRY_DELAY = 6;
    public static final int SENSOR_STATE_CAMERA_MOTION = 7;
    public static final int SENSOR_STATE_CAMERA_MOTION_ENTRY_DELAY = 8;
    public static final int SENSOR_STATE_GLASS_BREAK = 9;
    public static final int SENSOR_STATE_GLASS_BREAK_ENTRY_DELAY = 10;
    public static final int SENSOR_STATE_WATER_LEAK = 11;
    public static final int SENSOR_STATE_BUB_POWER_OUTAGE = 12;
    public static final int SENSOR_STATE_BUB_POWER_RECOVERY = 13;
    public static final int SENSOR_STATE_KCR_ALERT_CALL = 14;
    public static final int SENSOR_STATE_GARAGE_SENSOR = 16;
    public static final int SENSOR_STATE_GARAGE_SENSOR_ENTRY_DELAY = 17;
    public static final int SENSOR_STATE_GARAGE_SENSOR_OPEN = 18;
    public static final int SENSOR_STATE_MOTION_LIGHT = 19;
    public static final int SENSOR_STATE_MOTION_LIGHT_ENTRY_DELAY = 20;
    public static final int SENSOR_STATE_OTHER_DOOR = 21;//その他ドア センサ検知
    public static final int SENSOR_STATE_OTHER_DOOR_ENTRY_DELAY = 22;
    public static final int SENSOR_STATE_DIMMER_SWITCH = 23;
    public static final int SENSOR_STATE_DIMMER_SWITCH_ENTRY_DELAY = 24;
    public static final int SENSOR_STATE_ONOFF_SWITCH = 25;
    public static final int SENSOR_STATE_ONOFF_SWITCH_ENTRY_DELAY = 26;
    public static final int SENSOR_STATE_HD_CAMERA_MOTION = 29;
    public static final int SENSOR_STATE_HD_CAMERA_MOTION_ENTRY_DELAY = 30;
    public static final int SENSOR_STATE_TEMP_UP_AUTO_DIMMER_CONTROL = 35;//点灯絞込温度センサ検知
    public static final int SENSOR_STATE_MIMAMORI_ALERT = 1000;//みまもりセンサー アラート
    public static final int SENSOR_STATE_MIMAMORI_NOT_ALERT = 1001;//みまもりセンサー ノットアラート
    public static final int SENSOR_STATE_DEVICE_DEFECT = -3;
    public static final int SENSOR_STATE_LOW_BATTERY = -2;
    public static final int SENSOR_STATE_NO_LINK = -1;

    /**
     * Plug and fan codes share the plug key, so a fan fault arrives as KEY_PLUG with one of the
     * negative FAN values. Both -3 and -7 produce the malfunction text.
     */
    public static final int PLUG_STATE_NORMAL = 0;
    public static final int PLUG_STATE_POWER_FAILED = 1;
    public static final int PLUG_STATE_SET_FAILED = 2;
    public static final int PLUG_STATE_NO_LINK = -1;
    public static final int FAN_STATE_DEVICE_DEFECT = -3;
    public static final int FAN_STATE_MALFUNCTION = -7;
    public static final int FAN_STATE_DEVICE_MISMATCH = -8;
    public static final int FAN_STATE_FILTER_EXCHANGE = -9;
    public static final int FAN_STATE_FILTER_CLEAN = -10;

    /**
     * State codes under the other key. Beyond text and icon, only DEVICE_REGIST is treated
     * specially: cancelRegisteredNotify removes the OTHER-slot notification only while a
     * registration was the last state posted there for that base.
     */
    public static final int OTHER_STATE_OTHER_ACCESS = 1;
    public static final int OTHER_STATE_INTERRUPTION = 2;
    public static final int OTHER_STATE_FIRMWARE_UPDATE_FAILED = 11;
    public static final int OTHER_STATE_ARM_MODE_CHENGED = 20;
    public static final int OTHER_STATE_CLOCK_RECOVERY = 30;
    public static final int OTHER_STATE_NOTIFICATION_LIMIT = 40;
    public static final int OTHER_STATE_DEVICE_REGIST = 50;
    public static final int OTHER_STATE_DEVICE_REGIST_ERROR = 51;
    public static final int OTHER_STATE_SD_MEMORY_ALERT = 60;
    public static final int OTHER_STATE_KAKIN_SERVICE_EXPIRED = 70;

    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Registration ID held in memory. It is null until setResistrationID succeeds or
     * checkUpdateRegistrationID adopts the stored ID. A registration that throws leaves it
     * unchanged.
     */
    private String mRegid = null;
    /**
     * Built eagerly when the class loads. The constructor's own write of null runs before this
     * initializer stores its result, so afterwards the field holds the instance.
     */
    private static SecurityNotification mInstance = new SecurityNotification();
    /**
     * Holds the running registration task. onPostExecute clears it, so it is non-null only while a
     * registration is in flight.
     */
    private AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Per-category priority maps, filled once in the constructor and read through the
     * get*NotifyPriority methods. A code with no entry reads as 0.
     */
    private SparseIntArray mCameraNotifyPriorityList;
    private SparseIntArray mSensorNotifyPriorityList;
    private SparseIntArray mPlugNotifyPriorityList;
    /**
     * Created on the thread that first builds the instance and bound to that thread's Looper.
     * showNotifyToast posts its toast through this handler, so the toast is shown on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Static, but filled by the constructor. Every lookup unboxes the stored Integer, so callers
     * may only ask for keys that were put here.
     */
    private static HashMap<String, Integer> mNotifyIconIds;
    /* カメラ用送信種別：親機 */
    public static final int SEND_REGISTRATION_ID_TARGET_TYPE_HUB = 1;
    /* カメラ用送信種別：カメラ */
    public static final int SEND_REGISTRATION_ID_TARGET_TYPE_HDCAM = 2;
    /* 同一プッシュが複数回送られた場合の一纏め用タイマー */
    private Map<String, Timer> mMapReceiveTimer = new HashMap<String, Timer>();
    /* 親機ごとの最後の「その他」通知の状態 */
    private static SparseIntArray sLastOtherNotifyState = new SparseIntArray();

    /**
     * Fills the three priority maps and the icon table. SparseIntArray.append falls back to a
     * sorted insert when a key is not above all existing keys, so the unordered appends below
     * still give correct lookups.
     */
    private SecurityNotification() {

        mInstance = null;

        mCameraNotifyPriorityList = new SparseIntArray();
        mCameraNotifyPriorityList.append(CAMERA_STATE_REC_FAILURE, 3);
        mCameraNotifyPriorityList.append(CAMERA_STATE_DEVICE_NG, 2);
        mCameraNotifyPriorityList.append(CAMERA_STATE_NO_LINK, 1);
        mCameraNotifyPriorityList.append(CAMERA_STATE_MANUAL_REC, 3);
        mCameraNotifyPriorityList.append(CAMERA_STATE_SCHEDULE_REC, 3);
        mCameraNotifyPriorityList.append(CAMERA_STATE_SENSOR_REC, 3);
        mCameraNotifyPriorityList.append(CAMERA_STATE_SOUND, 4);
        mCameraNotifyPriorityList.append(CAMERA_STATE_TEMPERATURE, 4);
        // COLD_ALERT is the one camera code set to 0, which is also what an unmapped camera code
        // reads as.
        mCameraNotifyPriorityList.append(CAMERA_STATE_COLD_ALERT, 0);
        mCameraNotifyPriorityList.append(CAMERA_STATE_HDCAMERA_SOUND, 4);
        mCameraNotifyPriorityList.append(CAMERA_STATE_HDCAMERA_TEMPERATURE, 4);
        mCameraNotifyPriorityList.append(CAMERA_STATE_HDCAMERA_MANUAL_REC, 3);
        mCameraNotifyPriorityList.append(CAMERA_STATE_HDCAMERA_SCHEDULE_REC, 3);
        mCameraNotifyPriorityList.append(CAMERA_STATE_HDCAMERA_SENSOR_REC, 3);
        mCameraNotifyPriorityList.append(CAMERA_STATE_HDCAMERA_NO_LINK, 1);
        mCameraNotifyPriorityList.append(CAMERA_STATE_HDCAMERA_REC_FAILURE_OTHER, 3);
        mCameraNotifyPriorityList.append(CAMERA_STATE_HDCAM_SOUND, 4);
        mCameraNotifyPriorityList.append(CAMERA_STATE_HDCAM_TEMP, 4);
        mCameraNotifyPriorityList.append(CAMERA_STATE_HDCAM_MANUAL_START, 3);
        mCameraNotifyPriorityList.append(CAMERA_STATE_HDCAM_SCHEDULE_START, 3);
        mCameraNotifyPriorityList.append(CAMERA_STATE_HDCAM_SENSOR_START, 3);
        mCameraNotifyPriorityList.append(CAMERA_STATE_HDCAM_FAILURE_OTHER, 3);

        // Every _ENTRY_DELAY code is mapped to 0. That is the same value an unlisted sensor code
        // reads as, for example TEMP_UP_AUTO_DIMMER_CONTROL.
        mSensorNotifyPriorityList = new SparseIntArray();
        mSensorNotifyPriorityList.append(SENSOR_STATE_DEVICE_DEFECT, 3);
        mSensorNotifyPriorityList.append(SENSOR_STATE_LOW_BATTERY, 2);
        mSensorNotifyPriorityList.append(SENSOR_STATE_NO_LINK, 1);
        mSensorNotifyPriorityList.append(SENSOR_STATE_DOOR, 4);
        mSensorNotifyPriorityList.append(SENSOR_STATE_DOOR_ENTRY_DELAY, 0);
        mSensorNotifyPriorityList.append(SENSOR_STATE_WINDOW, 4);
        mSensorNotifyPriorityList.append(SENSOR_STATE_WINDOW_ENTRY_DELAY, 0);
        mSensorNotifyPriorityList.append(SENSOR_STATE_MOTION, 4);
        mSensorNotifyPriorityList.append(SENSOR_STATE_MOTION_ENTRY_DELAY, 0);
        mSensorNotifyPriorityList.append(SENSOR_STATE_CAMERA_MOTION, 4);
        mSensorNotifyPriorityList.append(SENSOR_STATE_CAMERA_MOTION_ENTRY_DELAY, 0);
        mSensorNotifyPriorityList.append(SENSOR_STATE_GLASS_BREAK, 4);
        mSensorNotifyPriorityList.append(SENSOR_STATE_GLASS_BREAK_ENTRY_DELAY, 0);
        mSensorNotifyPriorityList.append(SENSOR_STATE_WATER_LEAK, 4);
        mSensorNotifyPriorityList.append(SENSOR_STATE_BUB_POWER_OUTAGE, 4);
        mSensorNotifyPriorityList.append(SENSOR_STATE_BUB_POWER_RECOVERY, 4);
        mSensorNotifyPriorityList.append(SENSOR_STATE_KCR_ALERT_CALL, 4);
        mSensorNotifyPriorityList.append(SENSOR_STATE_GARAGE_SENSOR, 4);
        mSensorNotifyPriorityList.append(SENSOR_STATE_GARAGE_SENSOR_ENTRY_DELAY, 0);
        mSensorNotifyPriorityList.append(SENSOR_STATE_GARAGE_SENSOR_OPEN, 4);
        mSensorNotifyPriorityList.append(SENSOR_STATE_MOTION_LIGHT, 4);
        mSensorNotifyPriorityList.append(SENSOR_STATE_MOTION_LIGHT_ENTRY_DELAY, 0);
        mSensorNotifyPriorityList.append(SENSOR_STATE_OTHER_DOOR, 4);
        mSensorNotifyPriorityList.append(SENSOR_STATE_OTHER_DOOR_ENTRY_DELAY, 0);
        mSensorNotifyPriorityList.append(SENSOR_STATE_DIMMER_SWITCH, 4);
        mSensorNotifyPriorityList.append(SENSOR_STATE_DIMMER_SWITCH_ENTRY_DELAY, 0);
        mSensorNotifyPriorityList.append(SENSOR_STATE_ONOFF_SWITCH, 4);
        mSensorNotifyPriorityList.append(SENSOR_STATE_ONOFF_SWITCH_ENTRY_DELAY, 0);
        mSensorNotifyPriorityList.append(SENSOR_STATE_MIMAMORI_ALERT, 4);
        mSensorNotifyPriorityList.append(SENSOR_STATE_MIMAMORI_NOT_ALERT, 4);
        mSensorNotifyPriorityList.append(SENSOR_STATE_HD_CAMERA_MOTION, 4);
        mSensorNotifyPriorityList.append(SENSOR_STATE_HD_CAMERA_MOTION_ENTRY_DELAY, 0);

        // Plug and fan codes share one map because they share the plug key in getMessage and
        // getNotifyIcon.
        mPlugNotifyPriorityList = new SparseIntArray();
        mPlugNotifyPriorityList.append(PLUG_STATE_NO_LINK, 1);
        mPlugNotifyPriorityList.append(PLUG_STATE_POWER_FAILED, 3);
        mPlugNotifyPriorityList.append(PLUG_STATE_SET_FAILED, 2);
        mPlugNotifyPriorityList.append(FAN_STATE_DEVICE_DEFECT, 4);
        mPlugNotifyPriorityList.append(FAN_STATE_MALFUNCTION, 4);
        mPlugNotifyPriorityList.append(FAN_STATE_DEVICE_MISMATCH, 2);
        mPlugNotifyPriorityList.append(FAN_STATE_FILTER_EXCHANGE, 3);
        mPlugNotifyPriorityList.append(FAN_STATE_FILTER_CLEAN, 3);

        // The keys are the ICON_* constants plus literal names used by the icon switches below.
        // The garage, garageLeftOpen and otherDoor keys all resolve to the same drawable.
        mNotifyIconIds = new HashMap<String, Integer>();
        mNotifyIconIds.put(SecurityNotification.ICON_ERROR, R.drawable.notify_error);
        mNotifyIconIds.put(SecurityNotification.ICON_SOUND, R.drawable.notify_sensor);
        mNotifyIconIds.put(SecurityNotification.ICON_TEMP, R.drawable.notify_temp);
        mNotifyIconIds.put("camera", R.drawable.notify_camera);
        mNotifyIconIds.put("window", R.drawable.notify_window_open);
        mNotifyIconIds.put("door", R.drawable.notify_door);
        mNotifyIconIds.put("motion", R.drawable.notify_motion);
        mNotifyIconIds.put("cameraalert", R.drawable.notify_camera_alert_1);
        mNotifyIconIds.put("entrydelay", R.drawable.notify_entrydelay);
        mNotifyIconIds.put("plug", R.drawable.notify_plug);
        mNotifyIconIds.put("update", R.drawable.notify_update);
        mNotifyIconIds.put("arm", R.drawable.notify_arm);
        mNotifyIconIds.put("cold", R.drawable.notify_temp_coldalert);
        mNotifyIconIds.put("glassbreak", R.drawable.notify_glassbreak);
        mNotifyIconIds.put("waterleak", R.drawable.notify_waterleak);
        mNotifyIconIds.put("batteryBox", R.drawable.notify_bub);
        mNotifyIconIds.put("regist", R.drawable.notify_node_add);
        mNotifyIconIds.put("alertCall", R.drawable.notify_kcr);
        mNotifyIconIds.put("garage", R.drawable.notify_garagesensor);
        mNotifyIconIds.put("garageLeftOpen", R.drawable.notify_garagesensor);
        mNotifyIconIds.put("motionLight", R.drawable.notify_sensorlight_alert);
        mNotifyIconIds.put("otherDoor", R.drawable.notify_garagesensor);
        mNotifyIconIds.put("smartswitch", R.drawable.notify_smartswitch_alert);
        mNotifyIconIds.put("mimamori", R.drawable.notify_familycare);
        mNotifyIconIds.put("dimmerchange", R.drawable.notify_smartswitch_y);
        mNotifyIconIds.put("hdcam_notify_hdcam_alert", R.drawable.hdcam_notify_hdcam_alert);
        mNotifyIconIds.put("hdcam_notify_hdcam_alert_darkblue", R.drawable.hdcam_notify_hdcam_alert_darkblue);
        mNotifyIconIds.put("hdcam_notify_hdcam_darkblue", R.drawable.hdcam_notify_hdcam_darkblue);
        mNotifyIconIds.put("hdcam_notify_hdcam_non_darkblue", R.drawable.hdcam_notify_hdcam_non_darkblue);

    }

    /**
     * Returns the instance built by the static initializer. The null branch builds a replacement,
     * which also rebuilds the shared icon table.
     */
    public static SecurityNotification getInstance() {

        if (mInstance == null) {

            mInstance = new SecurityNotification();
        }

        return mInstance;
    }

    /**
     * onResult is called on the main thread once a registration attempt ends, whether or not it
     * produced an ID.
     */
    public interface GCMCallback {

        public void onResult();
    }

    /**
     * GCMからのRegistrationID発行
     *
     * @param context
     * @param callback
     */
    public void setResistrationID(Context context, GCMCallback callback) {

        // Each call starts a new task and overwrites mRegisterTask. The final copies let the
        // anonymous task capture the arguments.
        final Context finalContext = context;
        final GCMCallback finalCallback = callback;

        mRegisterTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                // The GCM register call blocks on the network, which is why it runs in
                // doInBackground and not on the caller's thread.
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(finalContext);

                try {

                    mRegid = gcm.register("YOUR_GCM_SENDER_ID");

                } catch(IOException e) {

                    // On IOException mRegid keeps whatever it held before. Callers therefore learn
                    // the outcome by reading getResistrationID or calling checkRegistrationID
                    // after the callback.
                    e.printStackTrace();
                }

                HmdectLog.d("RegistrationID: "+mRegid);

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // Runs on the main thread. The callback is invoked without a null check, so
                // callers must pass one.
                mRegisterTask = null;
                finalCallback.onResult();
            }
        };

        // Starts the task on AsyncTask's default executor. The three nulls fill the unused
        // varargs.
        mRegisterTask.execute(null, null, null);
    }

    /**
     * RegistrationIDの取得
     */
    public String getResistrationID() {

        // Returns only the in-memory value; getResistrationIdByDB reads the persisted one.
        return mRegid;
    }

    /**
     * RegistrationIDの取得（DB）
     */
    public String getResistrationIdByDB(Context context) {
        String regId;
        // Reads the app-wide setting, not a per-base value. An absent entry falls back to the
        // empty default given here.
        regId = SecuritySettingsUtility.getString(context.getContentResolver(),
                "registration_id",
                "");
        HmdectLog.d("getResistrationIdByDB : " + regId);
        return regId;
    }

    /**
     * RegistrationIDのチェック
     *
     * @param Context
     * @return  true ：RegistrationID存在可
     */
    public boolean checkRegistrationID(Context context) {
        boolean result = true;
        // True when the in-memory ID is non-empty; otherwise the stored ID decides. For example,
        // mRegid null with a stored "" gives false.
        if (mRegid == null || mRegid.isEmpty()) {
            result = getResistrationIdByDB(context).isEmpty() ? false : true;
        }
        return result;
    }

    /**
     * 端末内のregistration_idと比較して、更新が必要かの判断を行う。
     * @param context 呼び出し元のコンテキスト
     * @return true:更新可。false:更新不可。
     */
    public boolean checkUpdateRegistrationID(Context context) {
        boolean result = true;
        SecurityModelInterface smi = SecurityModelInterface.getInstance();
        // Flag for the currently connected base, defaulting to 0. Per saveRegistrationID's
        // parameter docs, 0 means the ID has not yet been sent.
        int setRegId = SecurityBaseInfoUtility.getInt(context.getContentResolver(),
                smi.getCurrentConnectedBaseNumberWrapper(),
                "set_registration_id", 0);
        String nowRegId = SecuritySettingsUtility.getString(context.getContentResolver(),
                "registration_id", "");
        // With no ID in memory, the stored ID is adopted and true is returned only when it is
        // non-empty and the current base flag is 0. Any other combination returns false.
        if (mRegid == null || mRegid.isEmpty()) {
            if ((setRegId == 0) && (!nowRegId.isEmpty())) {
                mRegid = nowRegId;
            } else {
                result = false;
            }
        } else {
            // An in-memory ID that differs from the stored one resets the flag to 0 on every base
            // and every extended device, and the method returns true. This branch does not write
            // the ID itself; saveRegistrationID does.
            if (!mRegid.equals(nowRegId)) {
                // 現在のregistrationIDと、端末内のregistrationIDが異なる場合は、PUSH送信可状態へ。
                SecurityBaseInfoUtility.setIntToAll(context.getContentResolver(),
                        "set_registration_id", 0);
                SecurityExtDeviceInfoUtility.setIntToAll(context.getContentResolver(),
                        "set_registration_id", 0);
            } else if ((setRegId == 0) && (!nowRegId.isEmpty())) {
                mRegid = nowRegId;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * RegistrationIDの保存
     *
     * @param context 呼び出し元のコンテキスト
     * @param setRegistrationIdState HUBへのRegistrationID送信結果状態 : 0:未送信
     * @param sendRegidTargetType Registration送信対象 : 1:親機  2:カメラ
     */
    public void saveRegistrationID(Context context, int setRegistrationIdState, int sendRegidTargetType) {

        boolean bRet = false;
        boolean bRetHdcam = false;

        // Nothing is written unless mRegid is non-empty. When it is, the ID is stored first and
        // the flags second.
        if (mRegid != null && !mRegid.isEmpty()) {

            bRet = SecuritySettingsUtility.setString(context.getContentResolver(), "registration_id", mRegid);
            HmdectLog.i("Save the REGISTRATION_ID -> " + bRet);

            // State 0 resets every base and every extended device. Any other state is written only
            // for the current base or the current HD camera.
            if (setRegistrationIdState == 0) {
                bRet = SecurityBaseInfoUtility.setIntToAll(context.getContentResolver(), "set_registration_id", 0);
                bRetHdcam = SecurityExtDeviceInfoUtility.setIntToAll(context.getContentResolver(), "set_registration_id", 0);
            } else {
                SecurityModelInterface smi = SecurityModelInterface.getInstance();
                // Any target type other than 1 takes the camera branch, so type 2 is never tested
                // explicitly.
                if (sendRegidTargetType == SEND_REGISTRATION_ID_TARGET_TYPE_HUB) {
                    bRet = SecurityBaseInfoUtility.setInt(context.getContentResolver(),
                            smi.getCurrentConnectedBaseNumberWrapper(),
                            "set_registration_id", setRegistrationIdState);
                } else {
                    bRetHdcam = SecurityExtDeviceInfoUtility.setInt(context.getContentResolver(),
                            smi.getCurrentConnectedHdcamNumber(),
                            "set_registration_id", setRegistrationIdState);
                }
            }
            // bRet reports the flag write when the reset or the base branch ran. In the camera
            // branch it still holds the result of the settings write.
            HmdectLog.i("Save the SET_REGISTRATION_ID -> " + bRet);
            HmdectLog.d("Save the SET_REGISTRATION_ID(HDCAM) -> " + bRetHdcam);

        } else {

            HmdectLog.e("Regid is " + mRegid);
        }
    }

    /**
     * GCMからのPUSH通知のメッセージ取得
     *
     * @param state 通知種別キー
     * @param code  状態値
     * @return 表示するメッセージ
     */
    public String getMessage(String state, int code) {

        // The message starts empty, so an unknown key, an unlisted code or a NORMAL state returns
        // "" rather than null.
        String message = "";
        if (state.equals(KEY_CAMERA)) {

            switch (code) {

                case CAMERA_STATE_NO_LINK:
                    message = MyApplication.getInstance().getString(R.string.out_of_range);
                    break;

                case CAMERA_STATE_DEVICE_NG:
                    message = MyApplication.getInstance().getString(R.string.device_defect);
                    break;

                case CAMERA_STATE_REC_FAILURE:
                    message = MyApplication.getInstance().getString(R.string.camera_record_failure);
                    break;

                // Every legacy and HD camera recording code, whether a start or in progress,
                // shares one text. checkStateCameraRec tests the same nine codes.
                case CAMERA_STATE_HDCAMERA_MANUAL_REC:
                case CAMERA_STATE_HDCAMERA_SCHEDULE_REC:
                case CAMERA_STATE_HDCAMERA_SENSOR_REC:
                case CAMERA_STATE_HDCAM_MANUAL_START:
                case CAMERA_STATE_HDCAM_SCHEDULE_START:
                case CAMERA_STATE_HDCAM_SENSOR_START:
                case CAMERA_STATE_MANUAL_REC:
                case CAMERA_STATE_SCHEDULE_REC:
                case CAMERA_STATE_SENSOR_REC:
                    message = MyApplication.getInstance().getString(R.string.setting_camera_record);
                    break;

                case CAMERA_STATE_HDCAMERA_NO_LINK:
                    message = MyApplication.getInstance().getString(R.string.out_of_range);
                    break;

                case CAMERA_STATE_HDCAM_FAILURE_NO_SD:
                    message = MyApplication.getInstance().getString(R.string.hdcam_notify_no_sd);
                    break;

                // Codes -7 and 10008 share the generic record-failure text with -3.
                case CAMERA_STATE_HDCAMERA_REC_FAILURE_OTHER:
                case CAMERA_STATE_HDCAM_FAILURE_OTHER:
                    message = MyApplication.getInstance().getString(R.string.camera_record_failure);
                    break;

                case CAMERA_STATE_SOUND:
                    message = MyApplication.getInstance().getString(R.string.sound_detection_alert_indoor);
                    break;

                case CAMERA_STATE_HDCAMERA_SOUND:
                    message = MyApplication.getInstance().getString(R.string.hdcam_sound_detection_alert);
                    break;

                case CAMERA_STATE_HDCAM_SOUND:
                    message = MyApplication.getInstance().getString(R.string.hdcam_notify_sound);
                    break;

                case CAMERA_STATE_TEMPERATURE:
                    message = MyApplication.getInstance().getString(R.string.temperature_alert);
                    break;

                case CAMERA_STATE_HDCAMERA_TEMPERATURE:
                    message = MyApplication.getInstance().getString(R.string.hdcam_temperature_alert_hd);
                    break;

                case CAMERA_STATE_HDCAM_TEMP:
                    message = MyApplication.getInstance().getString(R.string.hdcam_notify_temp);
                    break;

                case CAMERA_STATE_HDCAM_MOTION:
                    message = MyApplication.getInstance().getString(R.string.hdcam_motion_detection);
                    break;

                case CAMERA_STATE_COLD_ALERT:

                    message = MyApplication.getInstance().getString(R.string.cold_alert);
                    break;

                case CAMERA_STATE_HDCAM_FAILURE_SD_ERROR:
                case CAMERA_STATE_HDCAM_SD_ACCESS_ERROR:
                    message = MyApplication.getInstance().getString(R.string.hdcam_notify_sd_error);
                    break;

                case CAMERA_STATE_HDCAM_SHUTTER_OPEN:
                    message = MyApplication.getInstance().getString(R.string.hdcam_notify_shutter_open);
                    break;

                case CAMERA_STATE_HDCAM_SHUTTER_CLOSE:
                    message = MyApplication.getInstance().getString(R.string.hdcam_notify_shutter_close);
                    break;

                case CAMERA_STATE_HDCAM_FIRMWARE_UP_ERROR:
                    message = MyApplication.getInstance().getString(R.string.firmware_update_failed);
                    break;

                case CAMERA_STATE_HDCAM_SD_NEAR_FULL:
                    message = MyApplication.getInstance().getString(R.string.sd_memory_alert);
                    break;

                case CAMERA_STATE_HDCAM_FIRMWARE_UP_SUCCESS:
                    message = MyApplication.getInstance().getString(R.string.hdcam_update_success);
                    break;

                // The catch-all 19999 code reuses the device-defect text.
                case CAMERA_STATE_HDCAM_OTHER:
                    message = MyApplication.getInstance().getString(R.string.device_defect);
                    break;

                case CAMERA_STATE_NORMAL:
                default:
                    break;
            }

        } else if (state.equals(KEY_SENSOR)) {

            switch (code) {

                case SENSOR_STATE_NO_LINK:
                    message = MyApplication.getInstance().getString(R.string.out_of_range);
                    break;

                case SENSOR_STATE_LOW_BATTERY:
                    message = MyApplication.getInstance().getString(R.string.low_battery);
                    break;

                case SENSOR_STATE_DEVICE_DEFECT:
                    message = MyApplication.getInstance().getString(R.string.device_defect);
                    break;

                // getFamilyCareString returns the string resource ID that getString then loads, so
                // the two mimamori codes can resolve to a different resource than the one passed
                // in.
                case SENSOR_STATE_MIMAMORI_ALERT:
                    message = MyApplication.getInstance().getString(SecurityModelInterface.getInstance().getFamilyCareString(R.string.family_care_notify_detected));
                    break;

                case SENSOR_STATE_MIMAMORI_NOT_ALERT:
                    message = MyApplication.getInstance().getString(SecurityModelInterface.getInstance().getFamilyCareString(R.string.family_care_notify_undetected));
                    break;

                case SENSOR_STATE_WINDOW:
                    message = MyApplication.getInstance().getString(R.string.window_sensor_alert);
                    break;

                case SENSOR_STATE_DOOR:
                    message = MyApplication.getInstance().getString(R.string.door_sensor_alert);
                    break;

                case SENSOR_STATE_OTHER_DOOR:
                    message = MyApplication.getInstance().getString(R.string.garage_sensor_alert);
                    break;

                case SENSOR_STATE_MOTION:
                    message = MyApplication.getInstance().getString(R.string.motion_sensor_alert);
                    break;

                case SENSOR_STATE_GARAGE_SENSOR:
                    message = MyApplication.getInstance().getString(R.string.garage_sensor_alert);
                    break;

                case SENSOR_STATE_GARAGE_SENSOR_OPEN:
                    message = MyApplication.getInstance().getString(R.string.garage_sensor_standby_alert);
                    break;

                case SENSOR_STATE_MOTION_LIGHT:
                    message = MyApplication.getInstance().getString(R.string.motion_light_sensor_alert);
                    break;

                case SENSOR_STATE_CAMERA_MOTION:
                    message = MyApplication.getInstance().getString(R.string.camera_motion_sensor_alert);
                    break;

                case SENSOR_STATE_GLASS_BREAK:
                    message = MyApplication.getInstance().getString(R.string.glass_break_sensor_alert);
                    break;

                case SENSOR_STATE_WATER_LEAK:
                    message = MyApplication.getInstance().getString(R.string.water_leak_sensor_alert);
                    break;

                case SENSOR_STATE_BUB_POWER_OUTAGE:
                    message = MyApplication.getInstance().getString(R.string.battery_box_power_outage);
                    break;

                case SENSOR_STATE_BUB_POWER_RECOVERY:
                    message = MyApplication.getInstance().getString(R.string.battery_box_power_recovery);
                    break;

                case SENSOR_STATE_KCR_ALERT_CALL:
                    message = MyApplication.getInstance().getString(R.string.alert_call);
                    break;

                case SENSOR_STATE_DIMMER_SWITCH:
                    message = MyApplication.getInstance().getString(R.string.dimmer_switch_sensor_alert);
                    break;

                case SENSOR_STATE_ONOFF_SWITCH:
                    message = MyApplication.getInstance().getString(R.string.on_off_switch_sensor_alert);
                    break;

                case SENSOR_STATE_HD_CAMERA_MOTION:
                    message = MyApplication.getInstance().getString(R.string.hdcam_notify_motion_sensor_alert);
                    break;

                case SENSOR_STATE_NORMAL:
                    break;

                // The default label sits with the entry-delay group, so any sensor code not
                // listed, such as 15 or 27, shows the entry-delay text. A switch does not depend
                // on case order, so TEMP_UP_AUTO_DIMMER_CONTROL below still gets its own text.
                case SENSOR_STATE_WINDOW_ENTRY_DELAY:
                case SENSOR_STATE_DOOR_ENTRY_DELAY:
                case SENSOR_STATE_MOTION_ENTRY_DELAY:
                case SENSOR_STATE_CAMERA_MOTION_ENTRY_DELAY:
                case SENSOR_STATE_GLASS_BREAK_ENTRY_DELAY:
                case SENSOR_STATE_GARAGE_SENSOR_ENTRY_DELAY:
                case SENSOR_STATE_MOTION_LIGHT_ENTRY_DELAY:
                case SENSOR_STATE_OTHER_DOOR_ENTRY_DELAY:
                case SENSOR_STATE_DIMMER_SWITCH_ENTRY_DELAY:
                case SENSOR_STATE_ONOFF_SWITCH_ENTRY_DELAY:
                case SENSOR_STATE_HD_CAMERA_MOTION_ENTRY_DELAY:
                default:
                    message = MyApplication.getInstance().getString(R.string.entry_delay_start);
                    break;

                case SENSOR_STATE_TEMP_UP_AUTO_DIMMER_CONTROL:
                    message = MyApplication.getInstance().getString(R.string.dimmer_auto_change);
                    break;
            }

        } else if (state.equals(KEY_PLUG)) {

            // Plug codes with no case, including PLUG_STATE_NORMAL, leave the message empty.
            switch (code) {

                case PLUG_STATE_NO_LINK:
                    message = MyApplication.getInstance().getString(R.string.out_of_range);
                    break;

                case PLUG_STATE_POWER_FAILED:
                    message = MyApplication.getInstance().getString(R.string.power_failure_alert);
                    break;

                case PLUG_STATE_SET_FAILED:
                    message = MyApplication.getInstance().getString(R.string.failed_to_set);
                    break;

                case FAN_STATE_DEVICE_DEFECT:
                case FAN_STATE_MALFUNCTION:
                    message = MyApplication.getInstance().getString(R.string.e_malfunction);
                    break;

                case FAN_STATE_DEVICE_MISMATCH:
                    message = MyApplication.getInstance().getString(R.string.e_device_mismatch);
                    break;

                case FAN_STATE_FILTER_EXCHANGE:
                    message = MyApplication.getInstance().getString(R.string.e_filter_exchange);
                    break;

                case FAN_STATE_FILTER_CLEAN:
                    message = MyApplication.getInstance().getString(R.string.e_filter_cleaning);
                    break;
            }

        } else if (state.equals(KEY_OTHER)) {

            // Codes under the other key that have no case here leave the message empty.
            switch (code) {

                case OTHER_STATE_OTHER_ACCESS:
                    message = MyApplication.getInstance().getString(R.string.other_user_accessing);
                    break;

                case OTHER_STATE_INTERRUPTION:
                    message = MyApplication.getInstance().getString(R.string.notify_hub_busy);
                    break;

                case OTHER_STATE_FIRMWARE_UPDATE_FAILED:
                    message = MyApplication.getInstance().getString(R.string.firmware_update_failed);
                    break;

                case OTHER_STATE_NOTIFICATION_LIMIT:
                    message = MyApplication.getInstance().getString(R.string.notification_limit);
                    break;

                case OTHER_STATE_CLOCK_RECOVERY:
                    message = MyApplication.getInstance().getString(R.string.hub_recovered_from_power_failure);
                    break;

                case OTHER_STATE_SD_MEMORY_ALERT:
                    message = MyApplication.getInstance().getString(R.string.sd_memory_alert);
                    break;

                case OTHER_STATE_ARM_MODE_CHENGED:
                    message = MyApplication.getInstance().getString(R.string.arm_mode_was_changed);
                    break;

                case OTHER_STATE_DEVICE_REGIST:
                    message = MyApplication.getInstance().getString(R.string.setting_device_registered);
                    break;

                case OTHER_STATE_DEVICE_REGIST_ERROR:
                    message = MyApplication.getInstance().getString(R.string.registration_error);
                    break;
            }
        }
        return message;
    }

    /**
     * GCMからのPUSH通知に対する割り当てられた固有ID（通知エリアにユニークな値）
     *
     * @param state 通知種別キー
     * @param code  状態値
     * @return 通知エリアの固有ID
     */
    public int getNotificationID(String state, int code) {
        // Uses base index 0, so the returned ID equals the bare slot value.
        return getNotificationID(state, code, 0);
    }

    /**
     * GCMからのPUSH通知に対する割り当てられた固有ID（通知エリアにユニークな値）
     *
     * @param state      通知種別キー
     * @param code       状態値
     * @param baseNumber 親機index値
     * @return 通知エリアの固有ID
     */
    public int getNotificationID(String state, int code, int baseNumber) {

        // Starts at the OTHER slot, which every unlisted code and every unmatched key keeps. For
        // example, camera COLD_ALERT and every entry-delay sensor code land in 500.
        int notificationId = NOTIFICATION_ID_OTHER;
        if (state.equals(KEY_CAMERA)) {
            switch (code) {
                case CAMERA_STATE_NO_LINK:
                case CAMERA_STATE_DEVICE_NG:
                // The HD camera SD-near-full code shares the device-error slot with link loss and
                // defects. Because a notification posted under an existing ID replaces it, the
                // later event of these three overwrites the earlier in the status bar.
                case CAMERA_STATE_HDCAM_SD_NEAR_FULL:
                    notificationId = NOTIFICATION_ID_DEVICE_ERROR;
                    break;

                case CAMERA_STATE_HDCAM_MOTION:
                    notificationId = NOTIFICATION_ID_ARM_ALERT;
                    break;

                case CAMERA_STATE_SOUND:
                case CAMERA_STATE_TEMPERATURE:
                case CAMERA_STATE_HDCAM_SOUND:
                case CAMERA_STATE_HDCAM_TEMP:
                    notificationId = NOTIFICATION_ID_INDOOR_CAMERA;
                    break;

                case CAMERA_STATE_COLD_ALERT:
                default:
                    break;
            }

        } else if (state.equals(KEY_SENSOR)) {

            switch (code) {

                case SENSOR_STATE_NO_LINK:
                case SENSOR_STATE_LOW_BATTERY:
                case SENSOR_STATE_DEVICE_DEFECT:
                    notificationId = NOTIFICATION_ID_DEVICE_ERROR;
                    break;

                case SENSOR_STATE_MIMAMORI_ALERT:
                case SENSOR_STATE_MIMAMORI_NOT_ALERT:
                    notificationId = NOTIFICATION_ID_MIMAMORI;
                    break;

                case SENSOR_STATE_WINDOW:
                case SENSOR_STATE_DOOR:
                case SENSOR_STATE_MOTION:
                case SENSOR_STATE_CAMERA_MOTION:
                case SENSOR_STATE_GLASS_BREAK:
                case SENSOR_STATE_WATER_LEAK:
                case SENSOR_STATE_KCR_ALERT_CALL:
                case SENSOR_STATE_GARAGE_SENSOR:
                case SENSOR_STATE_GARAGE_SENSOR_OPEN:
                case SENSOR_STATE_MOTION_LIGHT:
                case SENSOR_STATE_OTHER_DOOR:
                case SENSOR_STATE_DIMMER_SWITCH:
                case SENSOR_STATE_ONOFF_SWITCH:
                case SENSOR_STATE_HD_CAMERA_MOTION:
                // TEMP_UP_AUTO_DIMMER_CONTROL is grouped with the detection codes in the arm-alert
                // slot.
                case SENSOR_STATE_TEMP_UP_AUTO_DIMMER_CONTROL:
                    notificationId = NOTIFICATION_ID_ARM_ALERT;
                    break;

                case SENSOR_STATE_NORMAL:
                case SENSOR_STATE_GARAGE_SENSOR_ENTRY_DELAY:
                case SENSOR_STATE_OTHER_DOOR_ENTRY_DELAY:
                case SENSOR_STATE_WINDOW_ENTRY_DELAY:
                case SENSOR_STATE_DOOR_ENTRY_DELAY:
                case SENSOR_STATE_MOTION_ENTRY_DELAY:
                case SENSOR_STATE_CAMERA_MOTION_ENTRY_DELAY:
                case SENSOR_STATE_GLASS_BREAK_ENTRY_DELAY:
                case SENSOR_STATE_MOTION_LIGHT_ENTRY_DELAY:
                case SENSOR_STATE_DIMMER_SWITCH_ENTRY_DELAY:
                case SENSOR_STATE_ONOFF_SWITCH_ENTRY_DELAY:
                case SENSOR_STATE_HD_CAMERA_MOTION_ENTRY_DELAY:

                default:
                    break;
            }

        } else if (state.equals(KEY_PLUG)) {

            switch (code) {

                case PLUG_STATE_NO_LINK:
                case FAN_STATE_DEVICE_DEFECT:
                case FAN_STATE_MALFUNCTION:
                case FAN_STATE_DEVICE_MISMATCH:
                    notificationId = NOTIFICATION_ID_DEVICE_ERROR;
                    break;

                // FILTER_EXCHANGE and FILTER_CLEAN are not listed, so they fall to the OTHER slot
                // even though getNotifyIcon gives them the error icon.
                case PLUG_STATE_POWER_FAILED:
                case PLUG_STATE_SET_FAILED:
                    notificationId = NOTIFICATION_ID_SMART_PLUG;
                    break;

                default:
                    break;
            }
        }
        // Worked example: sensor door code 3 for base 2 gives 200 + 2 * 10000 = 20200.
        // stopNotification cancels using the same formula.
        return notificationId + baseNumber * NOTIFICATION_ID_BASE_INDEX_OFFSET;
    }

    /**
     * Defaults to the notify_camera drawable. The NORMAL codes, unlisted plug and other codes, and
     * unknown keys keep that default. The camera default branch resolves the "camera" key to the
     * same drawable.
     */
    public int getNotifyIcon(String state, int code) {
        int iconresid = R.drawable.notify_camera;
        if (state.equals(KEY_CAMERA)) {
            switch (code) {
                case CAMERA_STATE_NO_LINK:
                case CAMERA_STATE_DEVICE_NG:
                case CAMERA_STATE_REC_FAILURE:
                case CAMERA_STATE_HDCAMERA_NO_LINK:
                case CAMERA_STATE_HDCAMERA_REC_FAILURE_OTHER:
                    iconresid = mNotifyIconIds.get(SecurityNotification.ICON_ERROR);
                    break;

                case CAMERA_STATE_HDCAMERA_MANUAL_REC:
                case CAMERA_STATE_HDCAMERA_SCHEDULE_REC:
                case CAMERA_STATE_HDCAMERA_SENSOR_REC:
                    // These three HD camera recording codes use the registered-style alert icon
                    // directly instead of going through getHdcamIcon.
                    iconresid = mNotifyIconIds.get(SecurityNotification.ICON_HDCAM_CHECK_ALERT);
                    break;

                case CAMERA_STATE_SOUND:
                case CAMERA_STATE_HDCAMERA_SOUND:
                    iconresid = mNotifyIconIds.get(SecurityNotification.ICON_SOUND);
                    break;

                case CAMERA_STATE_TEMPERATURE:
                case CAMERA_STATE_HDCAMERA_TEMPERATURE:
                    iconresid = mNotifyIconIds.get(ICON_TEMP);
                    break;

                case CAMERA_STATE_COLD_ALERT:
                    iconresid = mNotifyIconIds.get("cold");
                    break;

                case CAMERA_STATE_NORMAL:
                    break;

                default:
                    iconresid = mNotifyIconIds.get("camera");
                    break;
            }

        } else if (state.equals(KEY_SENSOR)) {

            switch (code) {

                case SENSOR_STATE_NORMAL:
                    break;

                case SENSOR_STATE_WINDOW:
                    iconresid = mNotifyIconIds.get("window");
                    break;

                case SENSOR_STATE_WINDOW_ENTRY_DELAY:
                case SENSOR_STATE_DOOR_ENTRY_DELAY:
                case SENSOR_STATE_MOTION_ENTRY_DELAY:
                case SENSOR_STATE_GLASS_BREAK_ENTRY_DELAY:
                case SENSOR_STATE_CAMERA_MOTION_ENTRY_DELAY:
                case SENSOR_STATE_GARAGE_SENSOR_ENTRY_DELAY:
                case SENSOR_STATE_MOTION_LIGHT_ENTRY_DELAY:
                case SENSOR_STATE_OTHER_DOOR_ENTRY_DELAY:
                case SENSOR_STATE_DIMMER_SWITCH_ENTRY_DELAY:
                case SENSOR_STATE_ONOFF_SWITCH_ENTRY_DELAY:
                // As in getMessage, default is grouped with the entry delays, so an unknown sensor
                // code gets the entry-delay icon.
                default:
                    iconresid = mNotifyIconIds.get("entrydelay");
                    break;

                case SENSOR_STATE_NO_LINK:
                case SENSOR_STATE_LOW_BATTERY:
                case SENSOR_STATE_DEVICE_DEFECT:
                    iconresid = mNotifyIconIds.get(ICON_ERROR);
                    break;

                case SENSOR_STATE_MIMAMORI_ALERT:
                case SENSOR_STATE_MIMAMORI_NOT_ALERT:
                    iconresid = mNotifyIconIds.get("mimamori");
                    break;

                case SENSOR_STATE_DOOR:
                    iconresid = mNotifyIconIds.get("door");
                    break;

                case SENSOR_STATE_MOTION:
                    iconresid = mNotifyIconIds.get("motion");
                    break;

                case SENSOR_STATE_CAMERA_MOTION:
                    iconresid = mNotifyIconIds.get("cameraalert");
                    break;

                case SENSOR_STATE_GLASS_BREAK:
                    iconresid = mNotifyIconIds.get("glassbreak");
                    break;

                case SENSOR_STATE_WATER_LEAK:
                    iconresid = mNotifyIconIds.get("waterleak");
                    break;

                case SENSOR_STATE_BUB_POWER_OUTAGE:
                case SENSOR_STATE_BUB_POWER_RECOVERY:
                    iconresid = mNotifyIconIds.get("batteryBox");
                    break;

                case SENSOR_STATE_KCR_ALERT_CALL:
                    iconresid = mNotifyIconIds.get("alertCall");
                    break;

                case SENSOR_STATE_GARAGE_SENSOR:
                    iconresid = mNotifyIconIds.get("garage");
                    break;

                case SENSOR_STATE_GARAGE_SENSOR_OPEN:
                    iconresid = mNotifyIconIds.get("garageLeftOpen");
                    break;

                case SENSOR_STATE_MOTION_LIGHT:
                    iconresid = mNotifyIconIds.get("motionLight");
                    break;

                case SENSOR_STATE_OTHER_DOOR:
                    iconresid = mNotifyIconIds.get("otherDoor");
                    break;

                case SENSOR_STATE_DIMMER_SWITCH:
                case SENSOR_STATE_ONOFF_SWITCH:
                    iconresid = mNotifyIconIds.get("smartswitch");
                    break;

                // The HD camera motion entry-delay code is the one entry-delay code that gets a
                // camera alert icon instead of the entry-delay icon.
                case SENSOR_STATE_HD_CAMERA_MOTION:
                case SENSOR_STATE_HD_CAMERA_MOTION_ENTRY_DELAY:
                    iconresid = mNotifyIconIds.get(SecurityNotification.ICON_HDCAM_CHECK_ALERT);
                    break;

                case SENSOR_STATE_TEMP_UP_AUTO_DIMMER_CONTROL:
                    iconresid = mNotifyIconIds.get("dimmerchange");
                    break;
            }

        } else if (state.equals(KEY_PLUG)) {

            switch (code) {

                case PLUG_STATE_NO_LINK:
                case FAN_STATE_DEVICE_DEFECT:
                case FAN_STATE_MALFUNCTION:
                case FAN_STATE_DEVICE_MISMATCH:
                case FAN_STATE_FILTER_EXCHANGE:
                case FAN_STATE_FILTER_CLEAN:
                    iconresid = mNotifyIconIds.get(ICON_ERROR);
                    break;

                case PLUG_STATE_POWER_FAILED:
                    iconresid = mNotifyIconIds.get("plug");
                    break;

                case PLUG_STATE_SET_FAILED:
                    iconresid = mNotifyIconIds.get("plug");
                    break;
            }

        } else if (state.equals(KEY_OTHER)) {

            // Most codes under the other key use the error icon. Arm-mode change, clock recovery
            // and device registration each have their own icon.
            switch (code) {

                case OTHER_STATE_OTHER_ACCESS:
                    iconresid = mNotifyIconIds.get(ICON_ERROR);
                    break;

                case OTHER_STATE_INTERRUPTION:
                    iconresid = mNotifyIconIds.get(ICON_ERROR);
                    break;

                case OTHER_STATE_FIRMWARE_UPDATE_FAILED:
                    iconresid = mNotifyIconIds.get(ICON_ERROR);
                    break;

                case OTHER_STATE_ARM_MODE_CHENGED:
                    iconresid = mNotifyIconIds.get("arm");
                    break;

                case OTHER_STATE_CLOCK_RECOVERY:
                    iconresid = mNotifyIconIds.get("update");
                    break;

                case OTHER_STATE_SD_MEMORY_ALERT:
                    iconresid = mNotifyIconIds.get(ICON_ERROR);
                    break;

                case OTHER_STATE_NOTIFICATION_LIMIT:
                    iconresid = mNotifyIconIds.get(ICON_ERROR);
                    break;

                case OTHER_STATE_DEVICE_REGIST:
                    iconresid = mNotifyIconIds.get("regist");
                    break;

                case OTHER_STATE_DEVICE_REGIST_ERROR:
                    iconresid = mNotifyIconIds.get(ICON_ERROR);
                    break;
            }
        }
        return iconresid;
    }

    /**
     * SparseIntArray.get returns 0 for a code with no entry. An unknown code therefore compares
     * equal to the codes mapped to 0: entry delays and cold alert.
     */
    public int getCameraNotifyPriority(int code) {

        return mCameraNotifyPriorityList.get(code);
    }

    public int getSensorNotifyPriority(int code) {

        return mSensorNotifyPriorityList.get(code);
    }

    public int getPlugNotifyPriority(int code) {

        return mPlugNotifyPriorityList.get(code);
    }

    /**
     * デバイスアクション相当のデータを一件取得する
     *
     * @param context Context
     * @param baseIndex BaseIndex番号
     * @param key key値 (KEY_CAMERA、KEY_SENSOR、KEY_OTHER、KEY_PLUG)
     * @return state 状態変化時間など、デバイスアクション相当のデバイス状態
     */
    public SecurityDeviceActionInfoData getNotifyData(Context context,
                                                      int baseIndex,
                                                      String key) {
        // Looks up the stored action row by base index and category key.
        SecurityDeviceActionInfoData dbData
                = SecurityDeviceActionInfoUtility.getSecurityDeviceActionInfo(
                context.getContentResolver(), baseIndex, key);

        return dbData;
    }

    /**
     * デバイスアクション相当のデータをDBに追加する
     *
     * @param context Context
     * @param baseIndex BaseIndex番号
     * @param key key値 (KEY_CAMERA、KEY_SENSOR、KEY_OTHER、KEY_PLUG)
     * @param data state 状態変化時間など、デバイスアクション相当のデバイス状態
     */
    public void saveNotifyData(Context context, int baseIndex, String key, DeviceActionInfoData data,
                               boolean isMultipleNotify) {

        // Each save writes check_flag 0, marking the row unchecked until saveCheckFlag sets it to
        // 1. isMultipleNotify is stored as 1 or 0.
        SecurityDeviceActionInfoData notifyData = new SecurityDeviceActionInfoData();
        notifyData.mBaseIndex = baseIndex;
        notifyData.mKey = key;
        notifyData.mState = data.getState();
        notifyData.mTime = data.getTime();
        notifyData.mCheckFlag = 0;
        notifyData.mDeviceNo = data.getDeviceNo();
        notifyData.mMultipleNotify = isMultipleNotify ? 1 : 0;

        SecurityDeviceActionInfoUtility.setSecurityDeviceActionInfo(
                context.getContentResolver(),
                notifyData.mBaseIndex,
                notifyData.mKey,
                notifyData
        );
    }

    /**
     * 状態変化チェックフラグを更新する
     *
     * @param context Context
     * @param baseIndex BaseIndex番号
     * @param key key値 (KEY_CAMERA、KEY_SENSOR、KEY_OTHER、KEY_PLUG)
     */
    public void saveCheckFlag(Context context, int baseIndex, String key) {
        // Sets check_flag to 1 and clears MULTIPLE_NOTIFY in two separate writes, undoing both
        // values saveNotifyData set.
        SecurityDeviceActionInfoUtility.setInt(
                context.getContentResolver(),
                baseIndex,
                key,
                "check_flag",
                1
        );
        SecurityDeviceActionInfoUtility.setInt(
                context.getContentResolver(),
                baseIndex,
                key,
                "MULTIPLE_NOTIFY",
                0
        );
    }

    /**
     * ステータス値が録画関係かをチェックする
     *
     * @param code ステータス値
     * @return true:録画関連, false:録画関連以外
     */
    public boolean checkStateCameraRec(int code) {
        // Covers manual, schedule and sensor recording across the legacy codes, the HD-camera
        // codes and the HD-cam start codes. These are the nine codes that share the recording text
        // in getMessage; failure and no-link codes return false.
        return (code == CAMERA_STATE_MANUAL_REC) || (code == CAMERA_STATE_SCHEDULE_REC) || (code == CAMERA_STATE_SENSOR_REC)
                || (code == CAMERA_STATE_HDCAMERA_MANUAL_REC) || (code == CAMERA_STATE_HDCAMERA_SCHEDULE_REC) || (code == CAMERA_STATE_HDCAMERA_SENSOR_REC)
                || (code == CAMERA_STATE_HDCAM_MANUAL_START) || (code == CAMERA_STATE_HDCAM_SCHEDULE_START) || (code == CAMERA_STATE_HDCAM_SENSOR_START);
    }

    public boolean checkRunningAppProcess() {
        boolean check = true;
        // SDK_INT above 20 means API 21 and later, where the foreground flag from
        // SecurityModelInterface decides. Earlier releases ask ActivityManager for the single top
        // task.
        if (Build.VERSION.SDK_INT > 20) {
            SecurityModelInterface smi = SecurityModelInterface.getInstance();
            check = smi.isAppForeground();
        } else {
            ActivityManager am = (ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskinfo;
            taskinfo = am.getRunningTasks(1);
            // Starts false, so a null or empty task list reports not in front. Only the top task's
            // package is compared with this app's package.
            check = false;
            if (taskinfo != null) {
                for (Iterator<ActivityManager.RunningTaskInfo> iterator = taskinfo.iterator(); iterator.hasNext(); ) {
                    ActivityManager.RunningTaskInfo info = iterator.next();
                    if (info.topActivity.getPackageName().equals(MyApplication.getInstance().getPackageName())) {
                        check = true;
                        break;
                    }
                }
            }

        }
        return check;
    }


    /**
     * Stop notification for each types.
     * @param context
     */
    public static void stopNotification(Context context) {
        // Clears every base's last OTHER state, then cancels the six slots for base indexes 1
        // through 98.
        sLastOtherNotifyState.clear();
        for (int i = 1; i < 99; i++) {
            stopNotification(MyApplication.getInstance(), i);
        }
    }

    /**
     * Stop notification for each base.
     * @param context application context
     * @param baseNumber index of Base
     */
    public static void stopNotification(Context context, int baseNumber) {
        // Cancels the six category slots for one base using the same arithmetic as
        // getNotificationID. It then forgets that base's last OTHER state, so
        // cancelRegisteredNotify no longer matches it.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID_DEVICE_ERROR + (NOTIFICATION_ID_BASE_INDEX_OFFSET * baseNumber));
        manager.cancel(NOTIFICATION_ID_ARM_ALERT + (NOTIFICATION_ID_BASE_INDEX_OFFSET * baseNumber));
        manager.cancel(NOTIFICATION_ID_SMART_PLUG + (NOTIFICATION_ID_BASE_INDEX_OFFSET * baseNumber));
        manager.cancel(NOTIFICATION_ID_INDOOR_CAMERA + (NOTIFICATION_ID_BASE_INDEX_OFFSET * baseNumber));
        manager.cancel(NOTIFICATION_ID_OTHER + (NOTIFICATION_ID_BASE_INDEX_OFFSET * baseNumber));
        manager.cancel(NOTIFICATION_ID_MIMAMORI + (NOTIFICATION_ID_BASE_INDEX_OFFSET * baseNumber));
        sLastOtherNotifyState.delete(baseNumber);
    }

    public void cancelRegisteredNotify(int baseNumber) {
        // Integer.MIN_VALUE is the default for a base with no record and never equals
        // DEVICE_REGIST. Nothing is cancelled unless the last OTHER-slot post for that base was a
        // registration.
        if (sLastOtherNotifyState.get(baseNumber, Integer.MIN_VALUE) == OTHER_STATE_DEVICE_REGIST) {
            NotificationManager manager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(NOTIFICATION_ID_OTHER + (NOTIFICATION_ID_BASE_INDEX_OFFSET * baseNumber));
        }
    }

    /**
     * Builds and posts one notification under notificationId. The text layout depends on whether
     * the event comes from an HD camera, how many bases exist and whether this base has a MAC
     * address. Vibration and lights use system defaults, sound is set separately, and auto-cancel
     * removes the entry when it is tapped.
     */
    public void sendNotification(Context context,
                                 int notificationId,
                                 int resourceId,
                                 String msgShort,
                                 String msgLong,
                                 String receiver,
                                 DeviceActionInfoData data) {
        HmdectLog.d("[sendNotification] mNotificationId : " + notificationId + ", mNotifyMsg : " + msgShort);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(resourceId)
                .setContentTitle(MyApplication.getInstance().getString(R.string.app_name))
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setTicker(msgLong).setAutoCancel(true);

        // 音の設定
        String retUri = "android.resource://" + context.getPackageName() +
                            "/" + R.raw.notify_se;
        // The android.resource URI of the form package/resourceId lets the notification play the
        // raw sound bundled in the app.
        Uri notifySound = Uri.parse(retUri);
        mBuilder.setSound(notifySound, AudioManager.STREAM_NOTIFICATION);

        ModelInterface model = ModelInterface.getInstance();
        int baseInfoListSize = model.getBaseInfoCount(true);
        int baseIndex = data.getBaseIndex();
        BaseInfoData baseInfoData = model.getBaseInfo(baseIndex);
        // A base counts as registered only when its MAC address is non-empty. A missing
        // BaseInfoData also counts as unregistered.
        boolean isRegistered = (baseInfoData != null && baseInfoData.mMacAddress != null && baseInfoData.mMacAddress.length() > 0);
        if (data.isHdcam() || data.isHdcamFromHub()) {
            // HD camera events skip the registration check, so they are posted even for an
            // unregistered base.
            setHdcamNotifyText(mBuilder, data, msgShort, baseInfoListSize, baseInfoData);
        } else {
            // With exactly one registered base, the message itself is the content. With several,
            // the base name becomes the content and the message moves to the sub text: for
            // example, two bases show the base name with the alert text beneath it.
            if (isRegistered && baseInfoListSize == 1) {
                // BigTextStyle shows the full text when the notification is expanded, while the
                // content text is the collapsed single line.
                mBuilder.setStyle(new BigTextStyle().bigText(msgShort));
                mBuilder.setContentText(msgShort);
                // Sensor events other than the two mimamori codes add the location and device name
                // as sub text, shortened by the two-argument helper.
                if (data.getKey().equals(KEY_SENSOR) &&
                        data.getState() != SecurityNotification.SENSOR_STATE_MIMAMORI_ALERT &&
                        data.getState() != SecurityNotification.SENSOR_STATE_MIMAMORI_NOT_ALERT) {
                    String infoStr = createLocationAndDeviceNameStr(data.getDeviceAreaNo(), data.getDeviceName());
                    mBuilder.setSubText(infoStr);
                }
            } else if (isRegistered) {
                String baseName = baseInfoData.mName;
                mBuilder.setStyle(new BigTextStyle().bigText(baseName));
                mBuilder.setContentText(baseName);
                mBuilder.setSubText(msgShort);
            } else {
                // An unregistered base posts nothing and leaves sLastOtherNotifyState untouched.
                return;
            }
        }

        Intent listerIntent = new Intent(receiver);
        // The event object travels as the NotifyData extra to whatever receiver action the caller
        // names.
        listerIntent.putExtra("NotifyData", data);
        // PendingIntents are matched by the Intent's action and the request code; extras are
        // ignored. The notification ID is the request code, so each notification ID has its own
        // PendingIntent. With FLAG_UPDATE_CURRENT its "NotifyData" extra is replaced when that
        // notification ID is posted again.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, listerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);

        NotificationManager mNotificationManager
                = ( NotificationManager ) context.getSystemService( Context.NOTIFICATION_SERVICE );
        // Records the state only for OTHER-slot IDs. For example, 20500 % 10000 = 500, so the
        // state is stored under base 20500 / 10000 = 2.
        if (notificationId % NOTIFICATION_ID_BASE_INDEX_OFFSET == NOTIFICATION_ID_OTHER) {
            sLastOtherNotifyState.put(notificationId / NOTIFICATION_ID_BASE_INDEX_OFFSET, data.getState());
        }

        // Posting under an ID that is already shown replaces it, so each slot per base shows only
        // its latest event.
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    @SuppressLint("InflateParams")
    public void showNotifyToast(final Context context, int resourceId, String msgLong, DeviceActionInfoData data) {
        // Returns without showing anything when the app is not in front, the screen is off, the
        // keyguard is up, or the connection check fails.
        if (!isForeground(data)) {
            return ;
        }

        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        // Inflated with a null parent because a toast view has none; the matching lint warning is
        // suppressed on the method.
        final View layout = inflater.inflate(R.layout.notify_toast_layout, null);

        ImageView image = (ImageView) layout.findViewById(R.id.image);
        image.setImageResource(resourceId);

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msgLong);

        TextView hubName = (TextView) layout.findViewById(R.id.hub_name);
        String baseName = null;
        if (data != null) {
            String key = data.getKey();
            // Sensor events other than the two mimamori codes show the shortened location and
            // device name on a second line.
            if (key.equals(KEY_SENSOR) &&
                    data.getState() != SecurityNotification.SENSOR_STATE_MIMAMORI_ALERT &&
                    data.getState() != SecurityNotification.SENSOR_STATE_MIMAMORI_NOT_ALERT) {
                String infoStr = createLocationAndDeviceNameStr(data.getDeviceAreaNo(), data.getDeviceName());
                TextView textName = (TextView) layout.findViewById(R.id.text_name);
                textName.setText(infoStr);
                textName.setVisibility(View.VISIBLE);
            }
            int baseIndex = data.getBaseIndex();
            int baseInfoListSize = ModelInterface.getInstance().getBaseInfoCount(true);

            BaseInfoData baseInfoData = ModelInterface.getInstance().getBaseInfo(baseIndex);
            boolean isRegistered = (baseInfoData != null && baseInfoData.mMacAddress != null && baseInfoData.mMacAddress.length() > 0);
            // For HD camera events the two text views swap roles. The main line shows the
            // shortened location and device name, and the second line shows the message,
            // overwriting any sensor text set above.
            if (data.isHdcam()) {
                text.setText(createLocationAndDeviceNameStr(
                        data.getDeviceAreaNo(), data.getDeviceName(), true));
                TextView textName = (TextView) layout.findViewById(R.id.text_name);
                textName.setText(msgLong);
                textName.setVisibility(View.VISIBLE);

                // Events sent by the camera take the base name from the event data, and only when
                // two or more bases exist.
                if (baseInfoListSize >= 2) {
                    baseName = data.getBaseName();
                }
            } else if (data.isHdcamFromHub()) {
                TextView textName = (TextView) layout.findViewById(R.id.text_name);
                textName.setVisibility(View.VISIBLE);
                text.setText(createLocationAndDeviceNameStr(
                        data.getDeviceAreaNo(), data.getDeviceName(), true));
                textName.setText(msgLong);
                // Events relayed by a hub take the base name from the base record instead, when
                // there are two or more bases and the record exists.
                if (baseInfoListSize >= 2 && baseInfoData != null) {
                    baseName = baseInfoData.mName;
                }
            } else {
                // Ordinary events from an unregistered base show no toast. Registered ones add the
                // base name unless there is exactly one base. baseInfoData is non-null at that
                // point because isRegistered required it.
                if (!isRegistered) {
                    return ;
                }
                if (baseInfoListSize != 1) {
                    baseName = baseInfoData.mName;
                }
            }
        }

        // Without a base name the hub line is set to GONE, so it takes no space in the layout.
        if (baseName != null) {
            hubName.setText(baseName);
            hubName.setVisibility(View.VISIBLE);
        } else {
            hubName.setVisibility(View.GONE);
        }

        // The worker thread only posts to mHandler, so the toast is created and shown on the
        // handler's thread. makeText is given null text because the custom view replaces it.
        new Thread(new Runnable() {
            public void run() {
                mHandler.post(new Runnable() {
                    public void run() {
                        final Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        // TOP together with FILL_HORIZONTAL stretches the toast across the top
                        // edge of the screen at zero offset.
                        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                        toast.show();
                    }
                });
            }
        }).start();
    }

    /**
     * Fires 5000 ms after timerStart and removes its key from mMapReceiveTimer, which lets the
     * next push with that key through. It locks the same map as recieveContinue.
     */
    class ReceiveTimerTask extends TimerTask {
        public String mType;

        @Override
        public void run() {
            synchronized (mMapReceiveTimer) {
                mMapReceiveTimer.remove(mType);
            }
        }
    }

    /**
     * Returns true to discard a push whose category and state match one seen within the last five
     * seconds, and each repeat restarts the window. For example, sensor state 3 at t=0 is
     * delivered, again at t=2 is discarded and extends the window to t=7, and again at t=8 is
     * delivered.
     */
    public boolean recieveContinue(String state, JSONObject notifyData) {
        boolean discard = false;
        try {
            if (state.equals(KEY_BASE_UNIT) ||
                    state.equals(KEY_APS) ||
                    state.equals(KEY_DEVICE) ||
                    state.equals(KEY_HUB)) {
                    discard = false;
            } else {
                // The payload must hold an object under the state key with a state field. A
                // missing object or field throws JSONException, and the push is then kept.
                JSONObject sub = notifyData.getJSONObject(state);
                String stateNum = sub.getString("state");
                // The dedup key joins category and state, for example sensor with state 3 gives
                // sensor3, so different states in one category are tracked separately.
                String type = state + stateNum;
                synchronized (mMapReceiveTimer) {
                    if (mMapReceiveTimer.containsKey(type)) {
                        // The old Timer is cancelled before a new one replaces it in the map, so
                        // the old removal task does not drop the newer entry.
                        mMapReceiveTimer.get(type).cancel();
                        timerStart(type);
                        discard = true;
                    } else {
                        timerStart(type);
                        discard = false;
                    }
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
            discard = false;
        }
        return discard;
    }

    /**
     * Each call creates its own Timer, and with it a background thread, scheduled once for 5000
     * ms. The map entry is what recieveContinue tests.
     */
    public void timerStart(String type) {
        ReceiveTimerTask task = new ReceiveTimerTask();
        task.mType = type;
        Timer timer = new Timer();
        timer.schedule(task, 5000);
        synchronized (mMapReceiveTimer) {
            mMapReceiveTimer.put(type, timer);
        }
    }

    /**
     * True only when the app is in front, the screen is on and the keyguard is not restricting
     * input. Past those checks, HD camera events always pass; other events pass only when
     * getBaseConnect returns 5 or 3.
     */
    public boolean isForeground(DeviceActionInfoData data) {

        SecurityModelInterface model = SecurityModelInterface.getInstance();
        ModelInterface modelif = ModelInterface.getInstance();

        // All three of these checks must hold before data or the connection status is looked at.
        if (checkRunningAppProcess()) {
            PowerManager pm = (PowerManager) modelif.getAppContext().getSystemService(Context.POWER_SERVICE);
            if (pm.isScreenOn()) {
                KeyguardManager km = (KeyguardManager)modelif.getAppContext().
                        getSystemService(Context.KEYGUARD_SERVICE);
                if (!km.inKeyguardRestrictedInputMode()) {
                    if (data.isHdcam()) {
                        return true;
                    }
                    int isLogin = model.getBaseConnect();
                    if (isLogin == 5
                        || isLogin == 3) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds "location : device" text. When omitted is true, a device name of 11 or more
     * characters drops the location entirely, and a location longer than 10 characters is cut
     * down. For example, location "EntranceHall" with device "Door" gives "Entranc... : Door";
     * with omitted false the full location is kept.
     */
    private String createLocationAndDeviceNameStr(int locationNo, String deviceName, boolean omitted) {
        String locationAndNameStr = "";

        // A null device name yields an empty string, and the location is skipped too.
        if (deviceName == null) {
            return locationAndNameStr;
        }

        String locationName = "";
        if (!omitted || deviceName.length() < 11) {
            // 31は場所未登録
            if (locationNo != 31) {
                locationName = SecurityModelInterface.getInstance().getLocationName(locationNo);
            }
            if (omitted && locationName.length() > 10) {
                // Seven characters plus three dots keeps the shortened location at exactly 10
                // characters.
                locationName = locationName.substring(0,7) + "...";
            }
            if (locationName.length() > 0) {
                // The separator is added only when a location name exists, so location 31 or an
                // empty name leaves just the device name.
                locationName += " : ";
            }
        }
        locationAndNameStr = locationName + deviceName;
        return locationAndNameStr;
    }

    /**
     * Passes omitted as true, so callers of this form always get the shortened text.
     */
    private String createLocationAndDeviceNameStr(int locationNo, String deviceName) {
        return createLocationAndDeviceNameStr(locationNo, deviceName, true);
    }

    /**
     * Starts from the plain HD camera icon for the given registration status; a non-camera key or
     * an unlisted code keeps it, and unlisted camera codes are also logged. For example, MOTION
     * gives the hdcam_notify_hdcam_alert drawable when registered and
     * hdcam_notify_hdcam_alert_darkblue when not.
     */
    public int getHdcamNotifyIcon(String state, int code, boolean isRegistered) {
        int iconresid = getHdcamIcon(isRegistered, SecurityNotification.ICON_HDCAM);
        if (state.equals(SecurityNotification.KEY_CAMERA)) {
            switch (code) {
                case SecurityNotification.CAMERA_STATE_HDCAM_SOUND:
                    iconresid = mNotifyIconIds.get(SecurityNotification.ICON_SOUND);
                    break;
                case SecurityNotification.CAMERA_STATE_HDCAM_TEMP:
                    iconresid = mNotifyIconIds.get(SecurityNotification.ICON_TEMP);
                    break;
                case SecurityNotification.CAMERA_STATE_HDCAM_FIRMWARE_UP_SUCCESS:
                    iconresid = getHdcamIcon(isRegistered, SecurityNotification.ICON_HDCAM);
                    break;
                case SecurityNotification.CAMERA_STATE_HDCAM_FIRMWARE_UP_ERROR:
                    iconresid = mNotifyIconIds.get(ICON_ERROR);
                    break;
                case SecurityNotification.CAMERA_STATE_HDCAM_SD_NEAR_FULL:
                    iconresid = mNotifyIconIds.get(ICON_ERROR);
                    break;
                case SecurityNotification.CAMERA_STATE_HDCAM_FAILURE_NO_SD:
                    iconresid = mNotifyIconIds.get(ICON_ERROR);
                    break;
                case SecurityNotification.CAMERA_STATE_HDCAM_FAILURE_OTHER:
                    iconresid = mNotifyIconIds.get(ICON_ERROR);
                    break;
                case SecurityNotification.CAMERA_STATE_HDCAM_FAILURE_SD_ERROR:
                    iconresid = mNotifyIconIds.get(ICON_ERROR);
                    break;
                case SecurityNotification.CAMERA_STATE_HDCAM_SHUTTER_OPEN:
                    iconresid = getHdcamIcon(isRegistered, SecurityNotification.ICON_HDCAM);
                    break;
                case SecurityNotification.CAMERA_STATE_HDCAM_SHUTTER_CLOSE:
                    iconresid = getHdcamIcon(isRegistered, SecurityNotification.ICON_HDCAM);
                    break;
                case SecurityNotification.CAMERA_STATE_HDCAM_SD_ACCESS_ERROR:
                    iconresid = mNotifyIconIds.get(ICON_ERROR);
                    break;
                case SecurityNotification.CAMERA_STATE_HDCAM_MOTION:
                case SecurityNotification.CAMERA_STATE_HDCAM_MANUAL_START:
                case SecurityNotification.CAMERA_STATE_HDCAM_SCHEDULE_START:
                case SecurityNotification.CAMERA_STATE_HDCAM_SENSOR_START:
                    iconresid = getHdcamIcon(isRegistered, SecurityNotification.ICON_HDCAM_ALERT);
                    break;
                case SecurityNotification.CAMERA_STATE_HDCAM_OTHER:
                    iconresid = mNotifyIconIds.get(ICON_ERROR);
                    break;
                default:
                    HmdectLog.e("Invalid case.");
                    break;
            }
        }
        return iconresid;
    }

    /**
     * Compares type by reference. That matches only because callers pass these same constants and
     * string literals are interned. An equal string built at runtime, or any other type, returns
     * -1, which is not a drawable ID.
     */
    private int getHdcamIcon(boolean isRegistered, String type) {

        if (type == SecurityNotification.ICON_HDCAM ||
            type == SecurityNotification.ICON_HDCAM_CHECK) {
            if (isRegistered) {
                return mNotifyIconIds.get(SecurityNotification.ICON_HDCAM_CHECK);
            } else {
                return mNotifyIconIds.get(SecurityNotification.ICON_HDCAM);
            }
        } else if (type == SecurityNotification.ICON_HDCAM_ALERT ||
                        type == SecurityNotification.ICON_HDCAM_CHECK_ALERT) {
            if (isRegistered) {
                return mNotifyIconIds.get(SecurityNotification.ICON_HDCAM_CHECK_ALERT);
            } else {
                return mNotifyIconIds.get(SecurityNotification.ICON_HDCAM_ALERT);
            }
        }
        return -1;
    }

    /**
     * By default the content is the shortened location and device name, and the sub text is the
     * message. For an event relayed by a hub, when there are two or more bases, a base record and
     * a release other than ICE_CREAM_SANDWICH, the base name becomes the content and the location
     * line moves to the sub text.
     */
    private void setHdcamNotifyText(NotificationCompat.Builder mBuilder, DeviceActionInfoData data,
                                    String msgShort, int baseInfoListSize, BaseInfoData baseInfoData) {
        String contentText = createLocationAndDeviceNameStr(data.getDeviceAreaNo(), data.getDeviceName(), true);
        String subText = msgShort;
        if (!data.isHdcam() && data.isHdcamFromHub()) {
            // There are multiple Hubs.
            if (baseInfoListSize >= 2
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH
                                    && baseInfoData != null) {
                subText = contentText;
                contentText = baseInfoData.mName;
            }
        }
        // A null content, such as a base name that is null, skips both the big text and the
        // content text.
        if (contentText != null) {
            mBuilder.setStyle(new BigTextStyle().bigText(contentText));
            mBuilder.setContentText(contentText);
        }
        // Sub text is applied only on JELLY_BEAN and later, and only when it is non-null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && subText != null) {
            mBuilder.setSubText(subText);
        }
    }
}
