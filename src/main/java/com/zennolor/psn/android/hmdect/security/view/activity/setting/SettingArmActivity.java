/*
 * Shows the alert, entry delay and exit delay timers and volumes, an away siren switch and a
 * per-device sensor behavior, and sends each change to the server. On create it stores a GET
 * request code on mSecurityModelInterface and calls setHttpRequest. The response comes back
 * through notifyHttpRequest and is handed to refleshViewReal on mHandler, which fills the header
 * controls and builds the device list. Taps open custom dialogs built in adjustCustomDialog and
 * committed in onCustomDialogClick or a button listener. Each committed change goes out through
 * refleshArmInfo as a full settings payload.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.model.SettingData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles both header button taps and list row taps itself. mSecurityModelInterface,
 * setHttpRequest, vm, mHandler and the custom dialog calls are inherited and not declared here.
 */
public class SettingArmActivity extends BaseDeviceSettingActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /** リスト表示用アダプター */
    private SettingArmAdapter mAdapter = null;
    /** リスト表示用データ */
    private ArrayList<HashMap<String, String>> mArmList = new ArrayList<HashMap<String, String>>();
    /**
     * Devices shown in the list, in display order. Index i here matches row i of mArmList and list
     * position i + 1, because the header takes position 0.
     */
    private ArrayList<SettingData> mArmInfoList = new ArrayList<SettingData>();
    /**
     * Row map of the last tapped device. It is set in onItemClick and read by
     * adjustSensorBehaviorDialog for the dialog title and the current behavior text.
     */
    private HashMap<String, String> mClickMap;
    private ViewGroup mHeaderAlertSettings;
    private ListView mListview;
    /** リストが表示されていないときの表示 */
    private TextView mListNoItemView;
    /** 警告タイマー */
    private Button mAlertTimerBtn;
    /** 警告音 */
    private ImageButton mAlertVolumeBtn;
    /** 玄関チャイム鳴動ヘルプ */
    private ImageButton mEntryDelayhelpBtn;
    /** 玄関チャイム鳴動時間設定 */
    private Button mEntryDelayTimerBtn;
    /** 玄関チャイム鳴動音量 */
    private ImageButton mEntryDelayAlertVolumeBtn;
    /** 退出時警報遅延ヘルプ */
    private ImageButton mExitDelayhelpBtn;
    /** 退出時警報遅延設定 */
    private Button mExitDelayTimerBtn;
    /** 退出時警報音量 */
    private ImageButton mExitDelayAlertVolumeBtn;
    /** 不在時サイレン有効設定 */
    private ToggleButton mToggleButtonAwaySiren;
    /** 不在時サイレン有効設定Layout */
    private RelativeLayout mRelativeAwaySiren;
    /**
     * Minute and second pickers of the timer dialog built most recently. One pair serves all three
     * timers, so onCustomDialogClick reads them according to the dialog kind.
     */
    private NumberPicker mAlertTimerPicker;
    private NumberPicker mAlertTimerSecPicker;
    /**
     * Kind and number of the last tapped device, copied into the devices entry that refleshArmInfo
     * sends for a behavior change.
     */
    private int mDeviceKind;
    private int mDeviceNo;
    /**
     * Index of the tapped row in mArmList and mArmInfoList, which is the list position minus one.
     */
    private int mPosition;
    /**
     * Sensor behavior of the tapped device as an index into sensorbehaviorStrs: 0, 1 or 2.
     */
    private int mSensorBehavior;
    /**
     * Choice held while the behavior dialog is open. It is copied into mSensorBehavior only when
     * the dialog is confirmed with a different value.
     */
    private int mTmpSensorBehavior;
    /**
     * Alert timer split into minutes and seconds. The server value in seconds is minutes * 60 +
     * seconds, so the defaults 3 and 0 mean 180.
     */
    private int mAlertTimer = 3;
    private int mAlertTimerSec = 0;
    /**
     * Stored volume levels range from 0 to 6. Each mTmp copy holds the level being previewed in an
     * open volume dialog and is copied back only by that dialog's positive button.
     */
    private int mAlertVolume;
    private int mTmpAlertVolume;
    /**
     * Entry delay timer, split and recombined in the same minutes * 60 + seconds way as the alert
     * timer.
     */
    private int mEntryDelayTimer = 3;
    private int mEntryDelayTimerSec = 0;
    private int mEntryDelayAlertVolume;
    private int mTmpEntryDelayAlertVolume;
    /**
     * Exit delay timer. It is read from a response and sent only on the out-arm screen.
     */
    private int mExitDelayTimer = 3;
    private int mExitDelayTimerSec = 0;
    private int mExitDelayAlertVolume;
    private int mTmpExitDelayAlertVolume;
    /**
     * Labels for the three sensor behaviors, indexed by behavior value. They are filled in
     * onCreate and also used to map a row's text back to its value.
     */
    private String[] sensorbehaviorStrs = new String[3];
    /** siren flag値：siren機能無し */
    private static final int SIREN_ALERT_NOT_EXIST = -1;
    /** siren flag値：siren機能がない */
    private static final int SIREN_ALERT_NOT_SIREN = 0;
    /** siren flag値：siren機能あり、有効にチェックがついている */
    private static final int SIREN_ALERT_ENABLE = 1;
    /** siren flag値：siren機能あり、無効にチェックがついている */
    private static final int SIREN_ALERT_DISABLE = 2;
    /** siren有効・無効フラグ((get api発行時に保持しておく必要あり)) */
    private int mIsSiren = SIREN_ALERT_NOT_SIREN;

    /**
     * Builds the header, wires listeners, chooses the out-arm or home-arm screen from vm.getView()
     * and sends the first GET request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_arm_activity);

        // リストを有効化
        mListview = (ListView)findViewById(R.id.arm_list_view);
        // リストに表示するHeaderのLayout定義
        mHeaderAlertSettings = (ViewGroup)getLayoutInflater().inflate(R.layout.header_setting_arm_view, mListview, false);
        // リストにHeaderを追加
        mListview.addHeaderView(mHeaderAlertSettings);

        // Headerのラベルを制御できるようにする
        LinearLayout alertLayout = (LinearLayout)mHeaderAlertSettings.findViewById(R.id.alert_settings_label);
        // Both labels use the same id inside different header sections, so each one is looked up
        // within its own layout.
        TextView alertLabel = (TextView)alertLayout.findViewById(R.id.statusbar_notification_label);
        LinearLayout enableLayout = (LinearLayout)mHeaderAlertSettings.findViewById(R.id.enable_settings_label);
        TextView enableLabel = (TextView)enableLayout.findViewById(R.id.statusbar_notification_label);

        // 警告設定用ボタンオブジェクト指定
        mAlertTimerBtn = (Button)mHeaderAlertSettings.findViewById(R.id.alert_timer);
        mAlertVolumeBtn = (ImageButton)mHeaderAlertSettings.findViewById(R.id.alert_volume);
        mEntryDelayhelpBtn = (ImageButton)mHeaderAlertSettings.findViewById(R.id.entry_delay_help);
        mEntryDelayTimerBtn = (Button)mHeaderAlertSettings.findViewById(R.id.entry_delay_timer);
        mEntryDelayAlertVolumeBtn = (ImageButton)mHeaderAlertSettings.findViewById(R.id.entry_delay_alert_volume);
        // The siren row is made visible here. refleshViewReal hides it again when the server
        // reports no siren flag or the base lacks the siren function.
        mHeaderAlertSettings.findViewById(R.id.relative_away_siren).setVisibility(View.VISIBLE);
        mToggleButtonAwaySiren = (ToggleButton)mHeaderAlertSettings.findViewById(R.id.togglebutton_setting_siren);
        mRelativeAwaySiren = (RelativeLayout)mHeaderAlertSettings.findViewById(R.id.relative_away_siren);
        mToggleButtonAwaySiren.setOnClickListener(this);

        // Exit delay controls are looked up only on the out-arm screen. On the home-arm screen
        // these fields stay null and their listeners below are never set.
        if (vm.getView() == VIEW_KEY.SETTING_OUT_ARM) {
            // 退出時設定のみ
            mExitDelayhelpBtn = (ImageButton)mHeaderAlertSettings.findViewById(R.id.exit_delay_help);
            mExitDelayTimerBtn = (Button)mHeaderAlertSettings.findViewById(R.id.exit_delay_timer);
            mExitDelayAlertVolumeBtn = (ImageButton)mHeaderAlertSettings.findViewById(R.id.exit_delay_alert_volume);
        }
        // リストが表示されないときの表示オブジェクト指定
        mListNoItemView = (TextView)findViewById(R.id.no_item_text);
        // Hidden until a response yields an empty device list.
        mListNoItemView.setVisibility(View.GONE);

        // ラベル設定
        if (null != alertLabel) {
            alertLabel.setText(R.string.alert_settings_label);
        }
        if (null != enableLabel) {
            enableLabel.setText(R.string.enable_settings_label);
        }

        // Headerのアイコン押下時動作定義
        mAlertTimerBtn.setOnClickListener(this);
        mAlertVolumeBtn.setOnClickListener(this);
        mEntryDelayhelpBtn.setOnClickListener(this);
        mEntryDelayTimerBtn.setOnClickListener(this);
        mEntryDelayAlertVolumeBtn.setOnClickListener(this);

        // Headerのアイコン押下時動作定義
        if (vm.getView() == VIEW_KEY.SETTING_OUT_ARM) {
            // 退出時設定のみ
            mExitDelayhelpBtn.setOnClickListener(this);
            mExitDelayTimerBtn.setOnClickListener(this);
            mExitDelayAlertVolumeBtn.setOnClickListener(this);
        }
        // リストのアイテムをクリックしたときの処理定義
        mListview.setOnItemClickListener(this);

        /* ナンバーピッカー生成 */
        mAlertTimerPicker = new NumberPicker(this);
        /* リスト表示用オブジェクト生成 */
        mArmList = new ArrayList<HashMap<String, String>>();

        // refleshViewReal checks for the GET code stored here before treating a response as
        // settings data.
        if (vm.getView() == VIEW_KEY.SETTING_OUT_ARM) {
            setActionBarTitle(R.string.setting_out_arm_settings);
            // 退出時設定のみ
            mHeaderAlertSettings.findViewById(R.id.out_arm_alarm).setVisibility(View.VISIBLE);
            mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.DEVICE_GET_OUTARM_INFO);
        } else {
            setActionBarTitle(R.string.setting_home_arm_settings);
            mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.DEVICE_GET_HOMEARM_INFO);
        }

        // Index 1 joins two strings: the enable label, then " (", the entry delay label and ")".
        // adjustSensorBehaviorDialog compares trimmed row text against these exact strings.
        sensorbehaviorStrs[0] = getString(R.string.sensor_enable);
        sensorbehaviorStrs[1] = getString(R.string.sensor_enable) + " (" + getString(R.string.sensor_entry_delay) + ")";
        sensorbehaviorStrs[2] = getString(R.string.sensor_disable);

        // The GET request is skipped when the activity is already finishing.
        if (!isFinishing()) {
            // 設定値取得コマンドを送信
            setHttpRequest();
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android. widget.AdapterView ,
     * android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Headerタップ時は対象アイテムが無いため無視
        if (position < 1 || position - 1 >= mArmInfoList.size()) {
            // Position 0 is the header, and positions past the device list have no data. With two
            // devices, only positions 1 and 2 pass this check.
            return;
        }
        // mClickMap, mDeviceKind and mDeviceNo must be set before showCustomDialog, because the
        // dialog builder and the later save both read them.
        mPosition = position - 1;
        mClickMap = mArmList.get(mPosition);
        // Itemを選択した時の処理
        SettingData data = mArmInfoList.get(mPosition);
        mDeviceKind = data.getDeviceKind();
        mDeviceNo = data.getDeviceNo();

        // The list view id doubles as the dialog kind, which routes adjustCustomDialog and
        // onCustomDialogClick to the behavior branch.
        showCustomDialog(new ViewManager.DialogParameter(R.id.arm_list_view, -1, -1, //
                new ViewManager.DialogBtnParameter(R.string.ok)));
    }

    /**
     * Headerアイコンタップ時処理
     * @param ivid タップされたView
     */
    @Override
    public void onClick(View ivid) {
        // The tapped view's id is passed on as the dialog kind, so adjustCustomDialog and
        // onCustomDialogClick can tell which setting the dialog edits.
        int ivResId = ivid.getId();

        ViewManager.DialogBtnParameter dbp = new ViewManager.DialogBtnParameter(R.string.ok);

        switch (ivResId) {
        case R.id.exit_delay_help:
            showCustomDialog(new ViewManager.DialogParameter(ivResId, R.string.setting_exit_delay, R.string.dialog_message_exit_delay, dbp));
            break;
        case R.id.exit_delay_timer:
            showCustomDialog(new ViewManager.DialogParameter(ivResId, R.string.setting_exit_delay_timer, -1, dbp));
            break;
        case R.id.exit_delay_alert_volume:
            // Volume dialogs get no button parameter. They commit through the positive button
            // inside the layout built by adjustAlertVolumeDialog.
            showCustomDialog(new ViewManager.DialogParameter(ivResId, R.string.setting_exit_delay_alert_volume, -1));
            break;
        case R.id.entry_delay_help:
            showCustomDialog(new ViewManager.DialogParameter(ivResId, R.string.setting_entry_delay, R.string.dialog_message_entry_delay, dbp));
            break;
        case R.id.entry_delay_timer:
            showCustomDialog(new ViewManager.DialogParameter(ivResId, R.string.setting_entry_delay_timer, -1, dbp));
            break;
        case R.id.entry_delay_alert_volume:
            showCustomDialog(new ViewManager.DialogParameter(ivResId, R.string.setting_entry_delay_alert_volume, -1));
            break;
        case R.id.alert_timer:
            showCustomDialog(new ViewManager.DialogParameter(ivResId, R.string.setting_alert_timer, -1, dbp));
            break;
        case R.id.alert_volume:
            showCustomDialog(new ViewManager.DialogParameter(ivResId, R.string.setting_alert_volume, -1));
            break;
            // siren有効無効設定
        case R.id.togglebutton_setting_siren:
            // チェック時の値を設定
            if (mToggleButtonAwaySiren.isChecked()) {
                // sirenが有効
                mIsSiren = SIREN_ALERT_ENABLE;
            } else {
                // sirenが無効
                mIsSiren = SIREN_ALERT_DISABLE;
            }
            // The toggle saves at once, without a dialog. mIsSiren becomes 1 or 2, and
            // refleshArmInfo sends it along with all the other settings.
            refleshArmInfo(R.id.togglebutton_setting_siren);
            break;
        default:
            break;
        }
    }

    /**
     * Commits the dialog identified by dkind. Each branch skips the request when the value is
     * unchanged. Otherwise it updates the field and the button, then sends through refleshArmInfo.
     * The base handler runs in every case.
     */
    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int dkind, ViewManager.DialogBtnParameter btnPram) {

        // Clearing focus makes a value still being typed into a picker's text field take effect
        // before getValue is read below.
        if (null != mAlertTimerPicker) {
            mAlertTimerPicker.clearFocus();
        }
        if (null != mAlertTimerSecPicker) {
            mAlertTimerSecPicker.clearFocus();
        }

        String timeMin = getString(R.string.setting_min);
        String timeSec = getString(R.string.setting_sec);
        int tmp;
        int tmpSec;
        switch (dkind) {
        case R.id.exit_delay_timer:
            /* OKボタンが押された時の処理 */
            tmp = mAlertTimerPicker.getValue();
            tmpSec = mAlertTimerSecPicker.getValue();
            // An unchanged time leaves the button text alone and sends no request.
            if ((mExitDelayTimer == tmp) && (mExitDelayTimerSec == tmpSec)) {
                break;
            }
            mExitDelayTimer = tmp;
            mExitDelayTimerSec = tmpSec;
            // Button text is minutes, the minute label, a line break, seconds and the second
            // label. For 2 and 30 that gives "2", the minute label, a newline, "30" and the second
            // label.
            mExitDelayTimerBtn.setText(new StringBuilder(String.valueOf(mExitDelayTimer)) //
                    .append(timeMin) //
                    .append("\n") //
                    .append(mExitDelayTimerSec) //
                    .append(timeSec) //
                    .toString());
            refleshArmInfo(dkind);
            break;
        case R.id.entry_delay_timer:
            /* OKボタンが押された時の処理 */
            tmp = mAlertTimerPicker.getValue();
            tmpSec = mAlertTimerSecPicker.getValue();
            if ((mEntryDelayTimer == tmp) && (mEntryDelayTimerSec == tmpSec)) {
                break;
            }
            mEntryDelayTimer = tmp;
            mEntryDelayTimerSec = tmpSec;
            mEntryDelayTimerBtn.setText(new StringBuilder(String.valueOf(mEntryDelayTimer)) //
                    .append(timeMin) //
                    .append("\n") //
                    .append(mEntryDelayTimerSec) //
                    .append(timeSec) //
                    .toString());
            refleshArmInfo(dkind);
            break;
        case R.id.alert_timer:
            /* OKボタンが押された時の処理 */
            tmp = mAlertTimerPicker.getValue();
            tmpSec = mAlertTimerSecPicker.getValue();
            // The alert timer cannot be zero. A choice of 0 min 0 sec is raised to 0 min 1 sec
            // before the comparison, so it is stored and sent as 1 second. The entry and exit
            // timers have no such floor.
            if ((tmp == 0) && (tmpSec == 0)) {
                tmpSec = 1;
            }
            if ((mAlertTimer == tmp) && (mAlertTimerSec == tmpSec)) {
                break;
            }
            mAlertTimer = tmp;
            mAlertTimerSec = tmpSec;
            mAlertTimerBtn.setText(new StringBuilder(String.valueOf(mAlertTimer)) //
                    .append(timeMin) //
                    .append("\n") //
                    .append(mAlertTimerSec) //
                    .append(timeSec) //
                    .toString());
            refleshArmInfo(dkind);
            break;
        // リストのアイテムタップ時
        case R.id.arm_list_view:
            // Only a changed choice is saved. The row's text is replaced and the adapter notified,
            // then refleshArmInfo sends a devices entry for this one device.
            if (mSensorBehavior == mTmpSensorBehavior) {
                break;
            }
            mSensorBehavior = mTmpSensorBehavior;
            HashMap<String, String> map = mArmList.get(mPosition);
            map.put("SensorBehavior", makeSensorBehavior(mSensorBehavior));
            // The put above already changed this map in place, and set stores the same object back
            // at the same index.
            mArmList.set(mPosition, map);
            mAdapter.notifyDataSetChanged();
            refleshArmInfo(dkind);
            break;
        default:
            HmdectLog.e("invalid dialog kind:" + dkind);
            break;
        }

        super.onCustomDialogClick(dialog, which, dkind, btnPram);
    }

    /**
     * Fills the builder for the dialog kind before it is shown. The three timers share a number
     * picker layout, the three volumes share a volume layout, and the list kind gets a
     * single-choice list.
     */
    @Override
    public void adjustCustomDialog(int dkind, AlertDialog.Builder adb) {
        switch (dkind) {
        case R.id.exit_delay_timer:
        case R.id.entry_delay_timer:
        case R.id.alert_timer:
            // 警告タイマー設定
            adjustAlertTimerDialog(dkind, adb);
            break;
        case R.id.exit_delay_alert_volume:
        case R.id.entry_delay_alert_volume:
        case R.id.alert_volume:
            // 警告音量設定
            adjustAlertVolumeDialog(dkind, adb);
            break;
        // リストのアイテムタップ時
        case R.id.arm_list_view:
            adjustSensorBehaviorDialog(adb);
            break;
        default:
            HmdectLog.e("invalid dialog kind:" + dkind);
            break;
        }
    }

    /**
     * タイマー設定ダイアログを設定する
     */
    private void adjustAlertTimerDialog(int dkind, AlertDialog.Builder adb) {

        /* ナンバーピッカー生成 */
        LayoutInflater inflater = //
                (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // A fresh layout is inflated on each call and the picker fields are repointed to it, so
        // onCustomDialogClick reads the pickers of the dialog built last.
        View view = inflater.inflate(R.layout.dialog_number_picker, null);

        mAlertTimerPicker = (NumberPicker)view.findViewById(R.id.number_picker_min);
        mAlertTimerSecPicker = (NumberPicker)view.findViewById(R.id.number_picker_sec);
        // 分の文字列
        TextView text = (TextView)view.findViewById(R.id.number_picker_min_text);

        // Minutes 0 to 29 and seconds 0 to 59 cap a timer chosen here at 29 * 60 + 59 = 1799
        // seconds.
        mAlertTimerPicker.setMinValue(0);
        mAlertTimerPicker.setMaxValue(29);
        mAlertTimerSecPicker.setMinValue(0);
        mAlertTimerSecPicker.setMaxValue(59);

        // Both pickers start at the stored value of the timer being edited, so confirming without
        // a change hits the unchanged check in onCustomDialogClick.
        switch (dkind) {
        case R.id.exit_delay_timer:
            mAlertTimerPicker.setValue(mExitDelayTimer);
            mAlertTimerSecPicker.setValue(mExitDelayTimerSec);
            break;
        case R.id.entry_delay_timer:
            mAlertTimerPicker.setValue(mEntryDelayTimer);
            mAlertTimerSecPicker.setValue(mEntryDelayTimerSec);
            break;
        case R.id.alert_timer:
            mAlertTimerPicker.setValue(mAlertTimer);
            mAlertTimerSecPicker.setValue(mAlertTimerSec);
            break;
        default:
            break;
        }

        text.setText(R.string.setting_min);

        adb.setView(view);
    }

    /**
     * 音量設定ダイアログを設定する
     */
    private void adjustAlertVolumeDialog(final int dkind, AlertDialog.Builder adb) {
        // Builds the volume dialog around a pending copy of the level. Plus and minus change only
        // the mTmp value and play a preview, and only the layout's own positive button copies it
        // to the stored level and saves.
        LayoutInflater inflater = //
        (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

        final View view = inflater.inflate(R.layout.dialog_alert_volume, null);

        // 決定ボタン
        Button btn = (Button)view.findViewById(R.id.positive_button);
        // Only a level that differs from the stored one updates the header button's image level
        // and is saved. closeAlert runs in every case.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (dkind) {
                case R.id.exit_delay_alert_volume:
                    // 警報遅延有効
                    if (mExitDelayAlertVolume != mTmpExitDelayAlertVolume) {
                        mExitDelayAlertVolume = mTmpExitDelayAlertVolume;
                        mExitDelayAlertVolumeBtn.setImageLevel(mExitDelayAlertVolume);
                        refleshArmInfo(dkind);
                    }
                    break;
                case R.id.entry_delay_alert_volume:
                    // 玄関チャイム
                    if (mEntryDelayAlertVolume != mTmpEntryDelayAlertVolume) {
                        mEntryDelayAlertVolume = mTmpEntryDelayAlertVolume;
                        mEntryDelayAlertVolumeBtn.setImageLevel(mEntryDelayAlertVolume);
                        refleshArmInfo(dkind);
                    }
                    break;
                case R.id.alert_volume:
                    if (mAlertVolume != mTmpAlertVolume) {
                        mAlertVolume = mTmpAlertVolume;
                        mAlertVolumeBtn.setImageLevel(mAlertVolume);
                        refleshArmInfo(dkind);
                    }
                    break;
                default:
                    break;
                }
                closeAlert();
            }
        });

        // 音量＋ボタン
        ImageButton imgbtn = (ImageButton)view.findViewById(R.id.volume_plus);
        // Raises the pending level by one, up to 6, previews it and redraws the icon. At 6 the tap
        // does nothing. The preview kind passed is 1 for the alert, 0 for the entry delay and 2
        // for any other kind.
        imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dkind == R.id.alert_volume) {
                    if (mTmpAlertVolume != 6) {
                        mTmpAlertVolume++;
                        // 仮状態で変数を変えてダイアログにイメージを表示
                        trialListening(mTmpAlertVolume, 1);
                        setVolumeIcon(view, mTmpAlertVolume);
                    }
                } else if (dkind == R.id.entry_delay_alert_volume) {
                    if (mTmpEntryDelayAlertVolume != 6) {
                        mTmpEntryDelayAlertVolume++;
                        // 仮状態で変数を変えてダイアログにイメージを表示
                        trialListening(mTmpEntryDelayAlertVolume, 0);
                        setVolumeIcon(view, mTmpEntryDelayAlertVolume);
                    }
                } else {
                    if (mTmpExitDelayAlertVolume != 6) {
                        mTmpExitDelayAlertVolume++;
                        // 仮状態で変数を変えてダイアログにイメージを表示
                        trialListening(mTmpExitDelayAlertVolume, 2);
                        setVolumeIcon(view, mTmpExitDelayAlertVolume);
                    }
                }
            }
        });

        // 音量－ボタン
        imgbtn = (ImageButton)view.findViewById(R.id.volume_minus);
        // Lowers the pending level by one, down to 0, with the same preview kinds as the plus
        // button. Going from 1 to 0 shows the off icon, and at 0 the tap does nothing.
        imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dkind == R.id.alert_volume) {
                    if (mTmpAlertVolume != 0) {
                        mTmpAlertVolume--;
                        // 仮状態で変数を変えてダイアログにイメージを表示
                        trialListening(mTmpAlertVolume, 1);
                        setVolumeIcon(view, mTmpAlertVolume);
                    }
                } else if (dkind == R.id.entry_delay_alert_volume) {
                    if (mTmpEntryDelayAlertVolume != 0) {
                        mTmpEntryDelayAlertVolume--;
                        // 仮状態で変数を変えてダイアログにイメージを表示
                        trialListening(mTmpEntryDelayAlertVolume, 0);
                        setVolumeIcon(view, mTmpEntryDelayAlertVolume);
                    }
                } else {
                    if (mTmpExitDelayAlertVolume != 0) {
                        mTmpExitDelayAlertVolume--;
                        // 仮状態で変数を変えてダイアログにイメージを表示
                        trialListening(mTmpExitDelayAlertVolume, 2);
                        setVolumeIcon(view, mTmpExitDelayAlertVolume);
                    }
                }
            }
        });

        // When the dialog opens, the icon shows the stored level of the setting being edited.
        if (dkind == R.id.alert_volume) {
            setVolumeIcon(view, mAlertVolume);
        } else if (dkind == R.id.entry_delay_alert_volume) {
            setVolumeIcon(view, mEntryDelayAlertVolume);
        } else {
            setVolumeIcon(view, mExitDelayAlertVolume);
        }
        // All three pending levels are reset to the stored ones on each build. A preview left
        // without pressing the positive button therefore does not carry over to the next opening.
        mTmpAlertVolume = mAlertVolume;
        mTmpEntryDelayAlertVolume = mEntryDelayAlertVolume;
        mTmpExitDelayAlertVolume = mExitDelayAlertVolume;
        adb.setView(view);
    }

    // リストのアイテムタップ時
    private void adjustSensorBehaviorDialog(AlertDialog.Builder adb) {
        // The title is the row's Name, which may include the location prefix added in
        // refleshViewReal.
        adb.setTitle(mClickMap.get("Name"));
        // The current behavior is recovered from the row text rather than from mArmInfoList. Text
        // equal to label 0 or label 1 maps to that value, and anything else maps to 2.
        String sensorBehaviorStr = mClickMap.get("SensorBehavior").trim();

        if (sensorBehaviorStr.equals(sensorbehaviorStrs[0])) {
            mSensorBehavior = 0;
        } else if (sensorBehaviorStr.equals(sensorbehaviorStrs[1])) {
            mSensorBehavior = 1;
        } else {
            mSensorBehavior = 2;
        }
        // The pending choice starts at the current one, so confirming without picking leaves
        // nothing to save.
        mTmpSensorBehavior = mSensorBehavior;

        // Each tap only records the index. The save happens in onCustomDialogClick.
        adb.setSingleChoiceItems(sensorbehaviorStrs, mTmpSensorBehavior, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mTmpSensorBehavior = which;
            }
        });
    }

    /**
     * @param view
     * @param mSectionId
     */
    private void setVolumeIcon(View view, int mSectionId) {
        // Levels 0 to 6 map to the off icon and icons 01 to 06. Any other level shows the
        // volset_03 icon.
        ImageView iView = (ImageView)view.findViewById(R.id.volume_icon);
        switch (mSectionId) {
        case 0:
            iView.setBackgroundResource(R.drawable.volset_off);
            break;
        case 1:
            iView.setBackgroundResource(R.drawable.volset_01);
            break;
        case 2:
            iView.setBackgroundResource(R.drawable.volset_02);
            break;
        case 3:
            iView.setBackgroundResource(R.drawable.volset_03);
            break;
        case 4:
            iView.setBackgroundResource(R.drawable.volset_04);
            break;
        case 5:
            iView.setBackgroundResource(R.drawable.volset_05);
            break;
        case 6:
            iView.setBackgroundResource(R.drawable.volset_06);
            break;
        default:
            iView.setBackgroundResource(R.drawable.volset_03);
            break;
        }
        iView.refreshDrawableState();
    }

    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult, JSONObject jObj, VIEW_ITEM viewItem) {
        // The base handler runs first on the calling thread. The screen update is posted to
        // mHandler, and only a 200 status with a non-null body reaches refleshViewReal. A
        // JSONException there is printed and not rethrown.
        super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
        final JSONObject obj = jObj;

        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (reqResult == 200 && obj != null) {
                    try {
                        refleshViewReal(reqResult, obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return;
    }

    /**
     * Applies a settings response. It checks the body's result field, then, only if the stored
     * request code is one of the two GET codes, fills the header from data and builds the device
     * list.
     */
    private void refleshViewReal(int reqResult, JSONObject obj) throws JSONException {
        JSONObject data;
        JSONArray devices;
        String deviceName;
        String time_min;
        String time_sec;
        int resResult = obj.getInt("result");
        if (resResult == SecurityJsonInterface.SUCCESS) {
            // The code read here is the one currently stored on mSecurityModelInterface, not the
            // code of this response. Once refleshArmInfo or trialListening stores a SET or listen
            // code, responses skip this whole block.
            int reqCode = mSecurityModelInterface.getSettingReqCode();
            if (reqCode == SecurityJsonInterface.DEVICE_GET_HOMEARM_INFO //
                    || reqCode == SecurityJsonInterface.DEVICE_GET_OUTARM_INFO) {

                // Timers arrive in seconds and are split. An alertTimer of 185 gives 185 / 60 = 3
                // minutes and 185 % 60 = 5 seconds.
                data = obj.getJSONObject("data");
                // 警告タイマー(分)
                mAlertTimer = data.getInt("alertTimer") / 60;

                // 警告タイマー(秒)
                mAlertTimerSec = data.getInt("alertTimer") % 60;

                // This is the same floor as the alert timer dialog. A server value of 0 is shown
                // as 0 min 1 sec, and the next save sends 1.
                if ((mAlertTimer == 0) && (mAlertTimerSec == 0)) {
                    mAlertTimerSec = 1;
                }

                // A missing sirenAlert field becomes -1, and refleshArmInfo then omits the field.
                // Values 0 or -1 hide the siren row. Values 1 or 2 set the toggle, checked only
                // for 1, and show the row only if the base reports the siren function.
                mIsSiren = data.optInt("sirenAlert", SIREN_ALERT_NOT_EXIST);
                // 不在時サイレン有効設定
                if ((mIsSiren == SIREN_ALERT_NOT_SIREN) || (mIsSiren == SIREN_ALERT_NOT_EXIST)) {
                    // サイレン有効・無効フラグが存在しない
                    mRelativeAwaySiren.setVisibility(View.GONE);
                } else {
                    // サイレン有効・無効フラグが存在する
                    // UI更新
                    mToggleButtonAwaySiren.setChecked(mIsSiren == SIREN_ALERT_ENABLE);

                    // サイレン機能がベースにある場合のみ表示
                    if (mSecurityModelInterface.getBaseEnableFunctions(SecurityConstant.FLAG_FUNCTIONS_SIREN_OFF)) {
                        // サイレン機能がベースにある
                        mRelativeAwaySiren.setVisibility(View.VISIBLE);
                    } else {
                        // サイレン機能がベースに無い
                        mRelativeAwaySiren.setVisibility(View.GONE);
                    }
                }

                // 警告音
                mAlertVolume = data.getInt("alertVolume");
                // The volume number is used directly as the button's drawable level.
                mAlertVolumeBtn.setImageLevel(mAlertVolume);
                // 玄関チャイム鳴動時間 秒
                mEntryDelayTimer = data.getInt("entryDelayTimer") / 60;
                mEntryDelayTimerSec = data.getInt("entryDelayTimer") % 60;
                // 玄関チャイム鳴動音量
                mEntryDelayAlertVolume = data.getInt("entryDelayAlertVolume");
                mEntryDelayAlertVolumeBtn.setImageLevel(mEntryDelayAlertVolume);

                // These keys are read only on the out-arm screen, so a home-arm response without
                // them does not raise the JSONException that getInt throws for a missing key.
                if (vm.getView() == VIEW_KEY.SETTING_OUT_ARM) {
                    // 警報遅延時間 秒
                    mExitDelayTimer = data.getInt("exitDelayTimer") / 60;
                    mExitDelayTimerSec = data.getInt("exitDelayTimer") % 60;
                    // 警報遅延音量
                    mExitDelayAlertVolume = data.getInt("exitDelayAlertVolume");
                    mExitDelayAlertVolumeBtn.setImageLevel(mExitDelayAlertVolume);
                }

                time_min = getString(R.string.setting_min);
                time_sec = getString(R.string.setting_sec);

                // 警告タイマーの設定
                mAlertTimerBtn.setText(new StringBuilder(String.valueOf(mAlertTimer)) //
                        .append(time_min) //
                        .append("\n") //
                        .append(mAlertTimerSec) //
                        .append(time_sec) //
                        .toString());

                // 玄関チャイム鳴動時間の設定
                mEntryDelayTimerBtn.setText(new StringBuilder(String.valueOf(mEntryDelayTimer)) //
                        .append(time_min) //
                        .append("\n") //
                        .append(mEntryDelayTimerSec) //
                        .append(time_sec) //
                        .toString());
                // 警報遅延時間の設定
                if (vm.getView() == VIEW_KEY.SETTING_OUT_ARM) {
                    mExitDelayTimerBtn.setText(new StringBuilder(String.valueOf(mExitDelayTimer)) //
                            .append(time_min) //
                            .append("\n") //
                            .append(mExitDelayTimerSec) //
                            .append(time_sec) //
                            .toString());
                }

                devices = data.getJSONArray("devices");

                // Devices are grouped in the order of the location id list. For each location,
                // every device of that area is collected, sorted by device number and appended, so
                // a device whose area is not in the list never appears.
                List<Integer> locationIdList = mSecurityModelInterface.getLocationIdList(true);
                for (int i = 0; i < locationIdList.size(); i++) {
                    Integer location = locationIdList.get(i);
                    ArrayList<SettingData> list = null;
                    for (int j = 0; j < devices.length(); j++) {
                        JSONObject deviceInfo = devices.getJSONObject(j);
                        int deviceAreaNo = deviceInfo.getInt("deviceAreaNo");
                        if (deviceAreaNo == location) {
                            switch (deviceInfo.getInt("deviceKind")) {
                            default:
                                // デバイスについて
                                break;
                            }
                        } else {
                            // 設定されている部屋情報でない場合は無視
                            continue;
                        }

                        // The list is created only when a device matches, so a location with no
                        // devices appends nothing.
                        if (list == null) {
                            list = new ArrayList<SettingData>();
                        }
                        try {
                            // A device whose SettingData cannot be built is skipped with a short
                            // toast, and the remaining devices still load.
                            list.add(new SettingData(deviceInfo));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            vm.toastShowShort("invalid json data is included");
                            continue;
                        }
                    }
                    if (null != list) {
                        // Sorting happens per location, so device numbers ascend within each area
                        // but not across the whole list.
                        Collections.sort(list, new SettingDataComparator());
                        mArmInfoList.addAll(list);
                    }
                }
                // Builds one row map per device in the same order, which keeps row index and
                // mArmInfoList index aligned for onItemClick.
                for (int j = 0; j < mArmInfoList.size(); j++) {
                    HashMap<String, String> map = new HashMap<String, String>();

                    // デバイスアイコンの設定
                    int deviceKind_int = mArmInfoList.get(j).getDeviceKind();
                    deviceName = mArmInfoList.get(j).getDeviceName();
                    // A device of kind 132 with a null or empty name is labelled with the camera
                    // string instead.
                    if ((deviceKind_int == 132)//
                            && ((deviceName == null) || deviceName.isEmpty())) {
                        deviceName = getString(R.string.hdcam_hd_camera);

                    }
                    int deviceAreaNo = mArmInfoList.get(j).getDeviceAreaNo();
                    // Every area number except 31 gets the location name, " : " and a line break
                    // in front. Location "Kitchen" and device "Door" give "Kitchen : " + newline +
                    // "Door".
                    if (deviceAreaNo != 31) {
                        deviceName = new StringBuilder(String.valueOf(mSecurityModelInterface.getLocationName(deviceAreaNo)))//
                                .append(" : ").append("\n").append(deviceName).toString();
                    }
                    map.put("Name", deviceName);

                    int sensorBehavior = mArmInfoList.get(j).getSensorBehavior();
                    // The row stores the label text, not the number, and
                    // adjustSensorBehaviorDialog maps it back.
                    map.put("SensorBehavior", makeSensorBehavior(sensorBehavior));

                    String deviceKind = String.valueOf(deviceKind_int);
                    // The device kind is kept as a string under "device" in the map handed to
                    // SettingArmAdapter.
                    map.put("device", deviceKind);

                    mArmList.add(map);
                }

                // With no devices, the placeholder text is shown and no adapter is set, so
                // mAdapter stays null.
                if (mArmInfoList.size() <= 0) {
                    mListNoItemView.setVisibility(View.VISIBLE);
                } else {
                    mAdapter = new SettingArmAdapter(getApplicationContext(), mArmList);
                    mListview.setAdapter(mAdapter);
                }
            }
        } else {
            HmdectLog.e("invalid response received:" + resResult);
        }
    }

    /**
     * Sends all current settings as one request: each timer in seconds, each volume and the siren
     * flag unless it is -1. On the out-arm screen it adds the exit values and the SET_OUTARM code,
     * otherwise it uses the SET_HOMEARM code, then calls setHttpRequest. The request data and code
     * must be stored before that call.
     */
    private void refleshArmInfo(int dkind) {
        try {
            JSONArray devices = null;
            // Only a behavior change carries a devices array, holding just the tapped device. For
            // every other change devices stays null.
            if (dkind == R.id.arm_list_view) {
                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("deviceKind", mDeviceKind);
                deviceInfo.put("deviceNo", mDeviceNo);
                deviceInfo.put("sensorBehavior", mSensorBehavior);
                devices = new JSONArray();
                devices.put(deviceInfo);
            }
            JSONObject data = new JSONObject();
            // siren有効・無効フラグが存在する場合のみ送信
            if (mIsSiren != SIREN_ALERT_NOT_EXIST) {
                data.put("sirenAlert", mIsSiren);
            }
            // A timer of 3 min 5 sec is sent as 3 * 60 + 5 = 185.
            data.put("alertTimer", (mAlertTimer * 60) + mAlertTimerSec);
            data.put("alertVolume", mAlertVolume);
            data.put("entryDelayTimer", (mEntryDelayTimer * 60) + mEntryDelayTimerSec);
            data.put("entryDelayAlertVolume", mEntryDelayAlertVolume);
            if (vm.getView() == VIEW_KEY.SETTING_OUT_ARM) {
                data.put("exitDelayTimer", (mExitDelayTimer * 60) + mExitDelayTimerSec);
                data.put("exitDelayAlertVolume", mExitDelayAlertVolume);
                // Settingに使用するコマンド(警備)を設定
                mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.DEVICE_SET_OUTARM_INFO);
            } else {
                // Settingに使用するコマンド(幕)を設定
                mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.DEVICE_SET_HOMEARM_INFO);
            }
            // On Android's org.json, putting a null value removes the key, so saves other than a
            // behavior change carry no devices field.
            data.put("devices", devices);

            mSecurityModelInterface.setSettingRequestData(data);

            // 設定値送信コマンドを送信
            setHttpRequest();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a preview of a volume level. It stores alertVolume and alertKind as the request
     * body together with the listen code and sends them, replacing whatever code and data were
     * stored before.
     */
    private void trialListening(final int param, final int kind) {
        try {
            JSONObject data = new JSONObject();
            data.put("alertVolume", param);
            data.put("alertKind", kind);
            // リクエストボディを設定
            mSecurityModelInterface.setSettingRequestData(data);
            // 試聴コマンドを設定
            mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.DEVICE_LISTEN_ALERT);

            // 試聴コマンドを送信
            setHttpRequest();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Values 0 and 1 choose their own labels. Every other value, including 2, gives the label at
     * index 2.
     */
    private String makeSensorBehavior(int sensorBehavior) {
        return (sensorBehavior == 0) ? sensorbehaviorStrs[0] : (sensorBehavior == 1) ? sensorbehaviorStrs[1] : sensorbehaviorStrs[2];
    }

    /**
     * Orders devices by ascending device number, so numbers 5, 2 and 9 sort to 2, 5 and 9. Equal
     * numbers compare as 0, and since Collections.sort is stable they keep their JSON order.
     */
    private class SettingDataComparator implements Comparator<SettingData> {
        @Override
        public int compare(SettingData lhs, SettingData rhs) {
            return (lhs.getDeviceNo() > rhs.getDeviceNo()) ? 1 : (lhs.getDeviceNo() == rhs.getDeviceNo()) ? 0 : -1;
        }
    }

}
