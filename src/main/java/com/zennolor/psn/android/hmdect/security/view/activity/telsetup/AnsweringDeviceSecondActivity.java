/*
 * Shows the second level of the answering-device menu as one of three lists (greeting, new message
 * alert, or answering-device settings), picked by the first-level item id that
 * mSecurityModelInterface holds. The rows are built from JSON replies kept in the
 * TelephoneResponseData singleton. refleshView defers the rebuild to mHandler, and the rebuild
 * returns early until the needed reply has arrived. Row taps drive the base unit through vm soft
 * keys, open confirmation or choice dialogs, or send a single-key JSON through eventHttpRequest.
 * That call raises a sending flag, which onResume checks to decide whether the progress dialog
 * stays open.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.TAM_KIND;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.TelephoneData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneRequestData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneResponseData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity;
import com.zennolor.psn.android.hmdect.security.view.dialog.DialogTimeout;
import com.zennolor.psn.android.hmdect.security.view.dialog.ItemPickerDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各着信応答メニューの2階層目アクティビティクラスです。
 * 
 */
public class AnsweringDeviceSecondActivity extends SecurityBaseActivity implements
        AdapterView.OnItemClickListener, android.content.DialogInterface.OnClickListener {

    /** 対応した各着信応答メニューのリスト */
    private ListView mListAnsweringInfo;

    /** 対応した各着信応答メニューのアダプター */
    private AnsweringDeviceSecondAdapter mAdapter;

    /** 各着信応答メニューのデータ */
    List<TelephoneData> mDataList;

    /** リクエストデータ */
    protected TelephoneRequestData mTelephoneRequestData = TelephoneRequestData.getInstance();

    /**
     * The activity's own onClick(DialogInterface, int) reads the picker value from this instance,
     * so showDialogRingCount must show this same instance for the ring count to reach the request.
     */
    protected ItemPickerDialog mItemPickerDialog = ItemPickerDialog.newInstance();

    // Settings 取得
    /** 単一着信 */
    private int mRingCount;

    /** 留守時間 */
    private int mRecordingTime;

    /** リモートコード */
    private String mRemoteCode;

    /** 案内メッセージ */
    private int mVoicePrompt;

    /** 留守番応答 */
    private boolean mAnsweringDevice;

    /** BaseUnitBeep 取得 */
    private boolean mBaseUnitBeep;

    /** 録音ダイアログ */
    private AlertDialog mDialogRequestSend;

    /** 事前録音ダイアログ */
    private AlertDialog mDialogPreRecord;

    /** 留守時間ダイアログのタイトル */
    private String mChgRecTimeDialogTitle;

    /** onCreate直後であるかを示す変数 */
    private Boolean mCreate = false;

    /*
     * (非 Javadoc)
     * 
     * @see com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity#
     * onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class runs first, so mHandler, vm and the model and network interfaces are
        // available to the code below.
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden while this list screen is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        this.setActionBarSetupBase();
        this.setActionBarTitle(R.string.answering_device_menu_title);
        // 各着信応答メニュー2階層目画面を表示
        this.setContentView(R.layout.answering_device_second);

        // 各着信応答メニューリストを取得
        this.mListAnsweringInfo = (ListView) this.findViewById(R.id.list_answering_device_second);

        // Taps on list rows go to this activity's onItemClick, which branches on the same
        // first-level id as the rebuild.
        this.mListAnsweringInfo.setOnItemClickListener(this);

        // mCreate stays true until the posted rebuild actually runs, so an onResume that comes
        // before it skips the sending-flag check and leaves the progress dialog alone.
        mCreate = true;
        HmdectLog.d("onCreate mCreate true");
        this.refleshView();
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.zennolor.psn.android.hmdect.security.view.activity.
     * SecurityBaseActivity#refleshView()
     */
    @Override
    public void refleshView() {
        // The rebuild is not run inline; it is posted to mHandler and runs later as its own
        // message, so callers only schedule it.
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                refleshViewReal();
            }
        });
    }

    /**
     * 画面の表示内容を更新します。
     * 
     */
    private void refleshViewReal() {

        // Every rebuild attempt clears the flag, even one that returns early below because its
        // reply is still missing.
        mCreate = false;
        HmdectLog.d("onCreate mCreate false");

        // Local variable holding the response singleton; it is not a field despite its prefix.
        TelephoneResponseData mTelephoneResponseData = TelephoneResponseData.getInstance();

        // 押された項目による処理分岐
        switch (this.mSecurityModelInterface.getAnsweringDeviceSecondTouch()) {
        // グリーティングメニューが押された場合
        case R.string.answering_device_menu_greeting:
            this.setActionBarTitle(R.string.answering_device_menu_greeting);
            this.adapterDataSetGreeting();
            break;

        // 新着メッセージアラートメニューが押された場合
        case R.string.answering_device_menu_new_msg_alert:
            // When no "data" object has arrived yet, the method returns and leaves the list and
            // the progress dialog as they are; a later refleshView after the reply arrives fills
            // the list.
            if (mTelephoneResponseData.mBaseUnitBeepGet.isNull("data")) {
                HmdectLog.d("refleshViewReal mBaseUnitBeepGet please Wait 継続");
                return;
            } else {
                HmdectLog.d("refleshViewReal mBaseUnitBeepGet please Wait Close");
                // The progress dialog is closed only once the reply is present, just before the
                // rows are built from it.
                vm.closeProgressDialog();
                // 各着信応答メニュー2階層目のタイトルを設定
                this.setActionBarTitle(R.string.answering_device_menu_new_msg_alert);
                this.adapterDataSetNewMsgAlert();
            }
            break;

        // 留守録設定メニューが押された場合
        case R.string.answering_device_menu_settings:
            // Same wait-or-build rule as the alert branch, applied to the settings reply.
            if (mTelephoneResponseData.mSettingsGet.isNull("data")) {
                HmdectLog.d("refleshViewReal mSettingsGet please Wait 継続");
                return;
            } else {
                HmdectLog.d("refleshViewReal mSettingsGet please Wait Close");
                // Closes the wait dialog that was shown while the settings reply was pending.
                vm.closeProgressDialog();
                // 各着信応答メニュー2階層目のタイトルを設定
                this.setActionBarTitle(R.string.answering_device_menu_settings);
                this.adapterDataSetSettings();
            }
            break;

        // An unknown first-level id returns before any adapter is created, so the list keeps
        // whatever it showed before.
        default:
            return;

        }

        // アダプターの作成
        this.mAdapter = new AnsweringDeviceSecondAdapter(this.getApplicationContext(),
                this.mDataList);

        // アダプターをセット
        this.mListAnsweringInfo.setAdapter(this.mAdapter);

        // 各着信応答メニューリストを表示
        this.mListAnsweringInfo.setVisibility(View.VISIBLE);
    }

    /**
     * 録音ダイアログ（録音確認）を表示します。
     * 
     */
    private void showDialogRecordRequestSend(int daialog) {
        // daialog picks the message text. 2 means record now and 4 means reset greeting; any other
        // value leaves the message empty. Only 2 is passed within this class.
        AlertDialog dialog;

        String msg = "";
        switch (daialog) {
        case 2:
            msg = getString(R.string.dialog_message_record_now);
            break;
        case 4:
            msg = getString(R.string.dialog_message_reset_greeting);
            break;
        }

        dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.greeting_menu_record_greeting))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    /*
                     * (非 Javadoc)
                     * @see android.content.DialogInterface.OnClickListener#onClick(android.content
                     * .DialogInterface, int)
                     */
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK sends the TAM soft key; onItemClick has already set the security TAM
                        // state and the TAM kind, so the key acts as record greeting.
                        vm.softKeyPress(VIEW_ITEM.TAM);
                    }
                })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            /*
                             * (非 Javadoc)
                             * @see
                             * android.content.DialogInterface.OnClickListener#onClick(android.
                             * content.DialogInterface, int)
                             */
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Cancel only closes the dialog, and no soft key is sent.
                                dialog.cancel();
                            }
                        }).create();

        // The reference is kept so setIns can cancel the dialog from outside.
        mDialogRequestSend = dialog;
        dialog.show();

    }

    /**
     * 録音ダイアログを消します。
     * 
     */
    private void cancelDialogRecordRequestSend() {
        // The null check makes repeated calls harmless, and clearing the field stops a closed
        // dialog from being cancelled twice.
        if (mDialogRequestSend != null) {
            mDialogRequestSend.cancel();
            mDialogRequestSend = null;
        }
    }

    /**
     * 事前録音ダイアログを表示します。
     * 
     */
    private void showDialogPreRecord() {
        AlertDialog dialog;

        dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.greeting_menu_pre_recorded))
                .setMessage(getString(R.string.dialog_message_reset_greeting))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    /*
                     * (非 Javadoc)
                     * @see android.content.DialogInterface.OnClickListener#onClick(android.content
                     * .DialogInterface, int)
                     */
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The back key is marked invalid, the TAM key is sent, and then the
                        // progress dialog is shown while the base unit handles the pre-recorded
                        // greeting.
                        vm.setSecurityTamBackKeyInvalid(true);
                        vm.softKeyPress(VIEW_ITEM.TAM);
                        vm.showProgressDialog();
                    }
                })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            /*
                             * (非 Javadoc)
                             * @see
                             * android.content.DialogInterface.OnClickListener#onClick(android.
                             * content.DialogInterface, int)
                             */
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        }).create();

        // Kept for cancelDialogPreRecord, which setIns calls.
        mDialogPreRecord = dialog;
        dialog.show();

    }

    /**
     * 事前録音ダイアログを消します。
     * 
     */
    private void cancelDialogPreRecord() {
        // Same null-guarded cancel-and-clear pattern as the record dialog.
        if (mDialogPreRecord != null) {
            mDialogPreRecord.cancel();
            mDialogPreRecord = null;
        }
    }

    /**
     * The notice cannot be cancelled by the user; DialogTimeout closes it after 2000 ms.
     */
    @Override
    public void showDialogFinish() {
        // Uses the pre-recorded title and message, so it acts as the completion notice for that
        // flow.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.greeting_menu_pre_recorded))
                .setMessage(getString(R.string.dialog_message_pre_recorded)).setCancelable(false).create();
        dialog.show();
        DialogTimeout.setTimeout(dialog, 2000L);
    }

    /**
     * Greetingメニューのリストデータ生成
     * 
     */
    private void adapterDataSetGreeting() {

        this.mDataList = this.mSecurityModelInterface.getListAnsweringDevice();

        // リストデータのインスタンス生成
        this.mDataList = new ArrayList<TelephoneData>();

        // 伝言録音画面を設定
        TelephoneData data1 = new TelephoneData(this, R.string.greeting_menu_record_greeting);
        // The three rows are the record, check and pre-recorded greeting ids, in that order, and
        // onItemClick switches on exactly these ids.
        this.mDataList.add(data1);

        // 伝言確認画面を設定
        TelephoneData data2 = new TelephoneData(this, R.string.greeting_menu_check_greeting);
        this.mDataList.add(data2);

        // 事前録音メッセージを設定
        TelephoneData data3 = new TelephoneData(this, R.string.greeting_menu_pre_recorded);
        this.mDataList.add(data3);

        // The freshly built list is handed back to the model through setListTelephoneSetTelLine.
        this.mSecurityModelInterface.setListTelephoneSetTelLine(this.mDataList);
    }

    /**
     * Settingsメニューのリストデータ生成
     * 
     */
    private void adapterDataSetSettings() {
        // Builds the settings rows from the settings reply. Fields keep their previous values when
        // the reply has no "data" object.
        TelephoneResponseData mTelephoneResponseData = TelephoneResponseData.getInstance();

        // リストデータ取得
        this.mDataList = this.mSecurityModelInterface.getListAnsDevSetting();

        // リストデータのインスタンス生成
        this.mDataList = new ArrayList<TelephoneData>();

        // Missing keys fall back to ringCount 1, recordingTime 1, voicePrompt 0 and
        // answeringDevice false; remoteCode falls back to the optString default.
        JSONObject jobj = mTelephoneResponseData.mSettingsGet.optJSONObject("data");
        if (jobj != null) {
            this.mRingCount = jobj.optInt("ringCount", 1);
            this.mRecordingTime = jobj.optInt("recordingTime", 1);
            this.mRemoteCode = jobj.optString("remoteCode");
            this.mVoicePrompt = jobj.optInt("voicePrompt", 0);
            this.mAnsweringDevice = jobj.optBoolean("answeringDevice", false);
        }
        // Called after the values have been copied into fields, so the rows below are built from
        // the fields rather than from the reply.
        mTelephoneResponseData.DataClearSettingsGet();

        // 単一着信を設定
        TelephoneData data1 = new TelephoneData(this, R.string.settings_menu_ring_count);
        // The base unit counts rings from 1, while the model and picker count from 0; ringCount 3
        // is stored as picker index 2.
        this.mSecurityModelInterface.setRingCount(this.mRingCount - 1);
        List<String> count = new ArrayList<String>();
        count.add(this.getString(R.string.dialog_radio_messeage_toll_saver));
        count.add(this.getString(R.string.dialog_radio_messeage_2rings));
        count.add(this.getString(R.string.dialog_radio_messeage_3rings));
        count.add(this.getString(R.string.dialog_radio_messeage_4rings));
        count.add(this.getString(R.string.dialog_radio_messeage_5rings));
        count.add(this.getString(R.string.dialog_radio_messeage_6rings));
        count.add(this.getString(R.string.dialog_radio_messeage_7rings));
        count.add(this.getString(R.string.dialog_radio_messeage_8rings));
        count.add(this.getString(R.string.dialog_radio_messeage_9rings));
        // ringCount picks the label by position, so 1 shows the toll-saver text and 4 shows the
        // 4-rings text. The list has nine entries, so the index is only valid for ringCount from 1
        // to 9.
        data1.setTextBox(count.get(this.mRingCount - 1));
        this.mDataList.add(data1);

        // 留守時間を設定
        TelephoneData data2 = new TelephoneData(this, R.string.settings_menu_recording_time);
        // Base unit codes 1, 2 and 3 become 0, 1 and 2; any other code becomes -1, and -1 is what
        // the model then stores.
        int smartRecTime = this.convertRecTimeBaseunitToSmartphones(this.mRecordingTime);
        this.mSecurityModelInterface.setRecordingTime(smartRecTime);
        String strRecordintTime;
        // Index 0 shows the 1-minute label and 1 shows the 3-minute label. Both 2 and the -1
        // produced for an unknown code fall to the greeting-only label.
        switch (smartRecTime) {
        case 0:
            strRecordintTime = getString(R.string.dialog_radio_messeage_1min);
            break;
        case 1:
            strRecordintTime = getString(R.string.dialog_radio_messeage_3min);
            break;
        default:
            strRecordintTime = getString(R.string.dialog_radio_messeage_greeting_only);
        }
        data2.setTextBox(strRecordintTime);
        this.mDataList.add(data2);

        // リモートコードを設定
        TelephoneData data3 = new TelephoneData(this, R.string.settings_menu_remote_code);
        // The remote code is shown as row text and also stored in the model.
        data3.setTextBox(this.mRemoteCode);
        this.mSecurityModelInterface.setAnsweringDeviceRemoteCode(this.mRemoteCode);
        this.mDataList.add(data3);

        // The model gets the voice prompt number even when the row is hidden, so its value is
        // always taken from the latest reply.
        this.mSecurityModelInterface.setVoicePrompt(this.mVoicePrompt);
        // 選択可能な言語が1つだけの場合は案内メッセージ項目を表示しない
        if (this.getVisibleVoicePrompt()) {
            // 案内メッセージを設定
            TelephoneData data4 = new TelephoneData(this, R.string.settings_menu_voice_prompt);
            // A prompt number outside the area's language list is shown as the first language.
            String strVoicePrompt = this.getSelectedVoicePromptName(this.mVoicePrompt);
            data4.setTextBox(strVoicePrompt);
            this.mDataList.add(data4);
        }
        // 留守録設定を設定
        TelephoneData data5 = new TelephoneData(this, R.string.setting_answering_device);
        // The answering-device on/off state is shown as a switch rather than as text.
        data5.setSwitch(this.mAnsweringDevice);
        this.mDataList.add(data5);

        // The built settings rows are handed back to the model.
        this.mSecurityModelInterface.setListAnsDevSetting(this.mDataList);
    }

    /**
     * 留守録設定画面で選択可能な案内メッセージ言語リストを取得します。
     * 
     * @return 選択可能な案内メッセージ言語リスト
     */
    private String[] getSelectableLanguageNames() {
        // Every language label is loaded, and the country code then decides which ones are offered
        // and in what order.
        String english = getString(R.string.dialog_radio_messeage_english);
        String espanol = getString(R.string.dialog_radio_messeage_espanol);
        String francais = getString(R.string.dialog_radio_messeage_francais);
        String portugues = getString(R.string.dialog_radio_messeage_portugues);
        String german = getString(R.string.dialog_radio_messeage_german);
        String italian = getString(R.string.dialog_radio_messeage_italian);
        String greek = getString(R.string.dialog_radio_messeage_greek);
        String turkish = getString(R.string.dialog_radio_messeage_turkish);
        String dutch = getString(R.string.dialog_radio_messeage_dutch);
        String czech = getString(R.string.dialog_radio_messeage_czech);
        String slovekia = getString(R.string.dialog_radio_messeage_slovakia);
        String polish = getString(R.string.dialog_radio_messeage_polish);
        String hungarian = getString(R.string.dialog_radio_messeage_hungarian);
        String russian = getString(R.string.dialog_radio_messeage_russian);

        // 国の取得
        int area = mSecurityModelInterface.getForwardingPlaceAlsoCountry();

        // A label's position in the returned array is the voicePrompt number sent to the base
        // unit. For the USA, 0 is English and 1 is Español.
        String[] ss;
        if (area == AREA_CODE.USA.getCode()) {
            ss = new String[] {
                    english,
                    espanol,
            };
        } else if (area == AREA_CODE.C.getCode()) {
            ss = new String[] {
                    english,
                    francais,
            };
        } else if (area == AREA_CODE.AG.getCode()) {
            ss = new String[] {
                    espanol,
            };
        } else if (area == AREA_CODE.SP.getCode()) {
            ss = new String[] {
                    espanol,
            };
        } else if (area == AREA_CODE.ME.getCode()) {
            ss = new String[] {
                    espanol,
            };
        } else if (area == AREA_CODE.LC.getCode()) {
            ss = new String[] {
                    espanol,
            };
        } else if (area == AREA_CODE.G.getCode()) {
            ss = new String[] {
                    german,
            };
        } else if (area == AREA_CODE.AR.getCode()) {
            ss = new String[] {
                    german,
            };
        } else if (area == AREA_CODE.PR.getCode()) {
            ss = new String[] {
                    german,
            };
        } else if (area == AREA_CODE.JT.getCode()) {
            ss = new String[] {
                    italian,
            };
        } else if (area == AREA_CODE.GR.getCode()) {
            ss = new String[] {
                    greek,
            };
        } else if (area == AREA_CODE.TR.getCode()) {
            ss = new String[] {
                    turkish,
            };
        } else if (area == AREA_CODE.SL.getCode()) {
            // SL and SL1 offer the same three languages.
            ss = new String[] {
                    german,
                    francais,
                    italian,
            };
        } else if (area == AREA_CODE.SL1.getCode()) {
            ss = new String[] {
                    german,
                    francais,
                    italian,
            };
        } else if (area == AREA_CODE.FR.getCode()) {
            ss = new String[] {
                    francais,
            };
        } else if (area == AREA_CODE.TU.getCode()) {
            ss = new String[] {
                    francais,
            };
        } else if (area == AREA_CODE.NL.getCode()) {
            ss = new String[] {
                    dutch,
            };
        } else if (area == AREA_CODE.BL.getCode()) {
            ss = new String[] {
                    dutch,
                    francais,
            };
        } else if (area == AREA_CODE.CE.getCode()) {
            ss = new String[] {
                    czech,
            };
        } else if (area == AREA_CODE.SK.getCode()) {
            ss = new String[] {
                    slovekia,
            };
        } else if (area == AREA_CODE.FX.getCode()) {
            // FX offers the longest list, five languages, so its prompt numbers run from 0 to 4.
            ss = new String[] {
                    english,
                    czech,
                    slovekia,
                    polish,
                    hungarian,
            };
        } else if (area == AREA_CODE.PD.getCode()) {
            ss = new String[] {
                    polish,
                    hungarian,
            };
        } else if (area == AREA_CODE.HG.getCode()) {
            ss = new String[] {
                    hungarian,
            };
        } else if (area == AREA_CODE.RU.getCode()) {
            ss = new String[] {
                    russian,
            };
        } else if (area == AREA_CODE.UA.getCode()) {
            ss = new String[] {
                    russian,
            };
        } else if (area == AREA_CODE.UC.getCode()) {
            ss = new String[] {
                    russian,
            };
        } else if (area == AREA_CODE.CA.getCode()) {
            ss = new String[] {
                    russian,
            };
        } else if (area == AREA_CODE.LA.getCode()) {
            ss = new String[] {
                    espanol,
                    portugues,
            };
        } else if (area == AREA_CODE.LB.getCode()) {
            ss = new String[] {
                    portugues,
            };
        } else {
            // それ以外の地域では、英語のみ設定可能
            ss = new String[] {
                    english,
            };
        }

        // Areas that match no branch get a one-entry array, and getVisibleVoicePrompt then hides
        // the row for them.
        return ss;
    }

    /**
     * 留守録設定画面における案内メッセージ言語の表示名を取得します。
     * 
     * @param selected 選択されている案内メッセージ番号
     * @return 表示名
     */
    private String getSelectedVoicePromptName(int selected) {
        String[] names = this.getSelectableLanguageNames();
        // The index is clamped to 0 when out of range. For example, selected 3 with two names
        // shows names[0], and selected -1 also shows names[0].
        return names[(selected < 0 || names.length <= selected) ? 0 : selected];
    }

    /**
     * 留守録設定画面で案内メッセージ項目を表示するかどうかを判定します。
     * 
     * @return 表示する場合はtrue、表示しない場合はfalse
     */
    private boolean getVisibleVoicePrompt() {
        String[] names = this.getSelectableLanguageNames();
        // The prompt row appears only when the area offers at least two languages; one-language
        // areas such as FR or RU hide it.
        return names.length > 1;
    }

    /**
     * 新着メッセージアラートメニューのリストデータ生成
     * 
     */
    private void adapterDataSetNewMsgAlert() {
        // Builds the two new-message-alert rows; the base-beep switch reflects the stored reply.
        TelephoneResponseData mTelephoneResponseData = TelephoneResponseData.getInstance();

        // BaseUnitBeep 取得
        JSONObject jobj = mTelephoneResponseData.mBaseUnitBeepGet.optJSONObject("data");
        if (jobj != null) {
            // A missing key reads as false, and a missing "data" object keeps the previous field
            // value.
            this.mBaseUnitBeep = jobj.optBoolean("baseUnitBeep", false);
        }

        // リストデータ取得
        this.mDataList = this.mSecurityModelInterface.getListAnsDevNewMsgAlert();

        // リストデータのインスタンス生成
        this.mDataList = new ArrayList<TelephoneData>();

        // 新着メッセージアラートリストを設定
        TelephoneData data1 = new TelephoneData(this, R.string.new_msg_alert_title_outgoing_call);
        // The outgoing-call row has no text or switch; tapping it opens the detail screen.
        this.mDataList.add(data1);

        // 新着メッセージアラートリストを設定
        TelephoneData data2 = new TelephoneData(this, R.string.new_msg_alert_title_base_unit_beep);
        // The base-unit beep row shows the on/off state from the reply.
        data2.setSwitch(this.mBaseUnitBeep);
        this.mDataList.add(data2);

        // The built alert rows are handed back to the model.
        this.mSecurityModelInterface.setListAnsDevNewMsgAlert(this.mDataList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mAdapter is set only by a completed rebuild, and the row's id decides the action below.
        TelephoneData data = (TelephoneData) this.mAdapter.getItem(position);
        if (data != null) {
            // 選択された各着信応答メニュー2階層目の項目による処理分岐
            switch (this.mSecurityModelInterface.getAnsweringDeviceSecondTouch()) {
            // グリーティングメニュー2階層目が押された場合
            case R.string.answering_device_menu_greeting:
                switch (data.getId()) {
                case R.string.greeting_menu_record_greeting:
                    // ベースのTAMの状態を設定
                    this.vm.setSecurityTam(R.string.greeting_menu_record_greeting);
                    // The TAM kind is set before the confirmation dialog so that its OK button
                    // sends the TAM key as record greeting.
                    this.mModelInterface.setTamKind(TAM_KIND.SECURITY_RECORD_GREETING);

                    // Value 2 selects the record-now message.
                    showDialogRecordRequestSend(2);
                    break;
                case R.string.greeting_menu_check_greeting:
                    // ベースのTAMの状態を設定
                    this.vm.setSecurityTam(R.string.greeting_menu_check_greeting);
                    // Check greeting needs no confirmation; the TAM key is sent right away.
                    this.vm.softKeyPress(VIEW_ITEM.TAM);
                    break;
                case R.string.greeting_menu_pre_recorded:
                    // ベースのTAMの状態を設定
                    this.vm.setSecurityTam(R.string.greeting_menu_pre_recorded);

                    // Pre-recorded greeting asks first; its OK button sends the key and shows
                    // progress.
                    showDialogPreRecord();
                    break;

                default:
                    break;
                }

                break;

            // 新着メッセージアラートメニュー2階層目が押された場合
            case R.string.answering_device_menu_new_msg_alert:
                // Neither row id is checked here, so tapping either alert row opens the
                // outgoing-call detail screen and requests its data.
                TelephoneResponseData mTelephoneResponseData = TelephoneResponseData.getInstance();

                // 発信者情報詳細メニューの画面へ遷移
                this.vm.softKeyPress(VIEW_ITEM.START_ANS_DEV_NEW_MSG_ALERT_OUTGOING_DETAIL);

                // 次の画面に渡すためデータをクリアする
                mSecurityModelInterface.setAnsweringDeviceOutgoingName("");
                // Name and number are cleared so the next screen does not show stale values before
                // the reply arrives.
                mSecurityModelInterface.setAnsweringDeviceOutgoingNumber("");

                // 発信先情報をクリアして取得を要求
                mTelephoneResponseData.DataClearOutgoingCallGet();
                try {
                    // The sending flag is set inside eventHttpRequest. A JSONException is
                    // swallowed here, so the detail screen is still open with empty fields.
                    this.eventHttpRequest(SecurityJsonInterface.TEL_SETUP_OUT_GOING_CALL_GET, null);
                } catch (JSONException e) {
                }

                break;

            // 留守録設定メニュー2階層目が押された場合
            case R.string.answering_device_menu_settings:
                // The remote-code row opens the edit screen and the ring-count row opens the
                // picker. Any other row goes to the list dialog, which fills its items only for
                // the recording-time and voice-prompt ids.
                int dataId = data.getId();
                // リモートコード
                if (R.string.settings_menu_remote_code == dataId) {
                    mSecurityModelInterface
                            .setTelephoneMenuSecondTouch(R.string.settings_menu_remote_code);
                    // The touched id is stored first so that the edit screen started by the soft
                    // key can tell which item it edits.
                    this.vm.softKeyPress(VIEW_ITEM.START_ANS_DEV_EDIT);
                } else {

                    // The tapped row position is stored in the model before either dialog opens.
                    this.mSecurityModelInterface.setPositionList(position);
                    // 単一着信
                    if (R.string.settings_menu_ring_count == dataId) {
                        showDialogRingCount();
                    } else {
                        // 案内メッセージ
                        // 留守時間
                        this.requestCallBackDeviceMenuSettingsShowDialog(dataId);
                    }
                }
                break;

            }
        }
    }

    @Override
    public void setIns() {
        // Cancels both confirmation dialogs if they are open; both calls are no-ops when nothing
        // is showing.
        this.cancelDialogRecordRequestSend();
        this.cancelDialogPreRecord();
    }

    public void showDialogRingCount() {
        // Runs before the picker is configured and shown.
        this.removeDialog();
        mItemPickerDialog.setPickerStrings(makePickerStrings());
        // The picker starts at the model's 0-based ring index that adapterDataSetSettings stored.
        mItemPickerDialog.setPickerValue(mSecurityModelInterface.getRingCount());
        mItemPickerDialog.show(getFragmentManager(), "dialog");
    }

    public String[] makePickerStrings() {
        String strings[];
        int areaCode = mSecurityModelInterface.getForwardingPlaceAlsoCountry();
        if (areaCode == AREA_CODE.FR.getCode()) {
            // The picker entries come from one of four arrays chosen by country code: FR, then
            // TU/CE/SK/FX, then E/EX/AL/NZ/AZ/HK/HM, then every other area.
            strings = getResources().getStringArray(R.array.radio_button_ring_count_5);
        } else if (areaCode == AREA_CODE.TU.getCode() || areaCode == AREA_CODE.CE.getCode()
                || areaCode == AREA_CODE.SK.getCode() || areaCode == AREA_CODE.FX.getCode()) {
            strings = getResources().getStringArray(R.array.radio_button_ring_count_6);
        } else if (areaCode == AREA_CODE.E.getCode() || areaCode == AREA_CODE.EX.getCode()
                || areaCode == AREA_CODE.AL.getCode() || areaCode == AREA_CODE.NZ.getCode()
                || areaCode == AREA_CODE.AZ.getCode() || areaCode == AREA_CODE.HK.getCode()
                || areaCode == AREA_CODE.HM.getCode()) {
            strings = getResources().getStringArray(R.array.radio_button_ring_count_9);
        } else {
            strings = getResources().getStringArray(R.array.radio_button_ring_count_7);
        }
        return strings;
    }

    /**
     * TAMパラメータ設定 Dialog表示（案内メッセージ ・ 留守時間）
     */
    public void requestCallBackDeviceMenuSettingsShowDialog(final int dataId) {
        // selectChecked -1 leaves no item preselected, which happens for any id other than the two
        // handled ones.
        String title = "";
        final String[] itemList;
        AlertDialog alert;

        int selectChecked = -1;

        switch (dataId) {
        case R.string.settings_menu_recording_time:
            // 留守時間
            title = getString(R.string.settings_menu_recording_time);
            mChgRecTimeDialogTitle = title;
            itemList = getResources().getStringArray(R.array.radio_button_recording_time);
            // The model holds the smartphone-side index 0 to 2, so the matching radio item is
            // preselected.
            selectChecked = mSecurityModelInterface.getRecordingTime();
            break;

        case R.string.settings_menu_voice_prompt:
            // 案内メッセージ
            title = getString(R.string.settings_menu_voice_prompt);
            itemList = this.getSelectableLanguageNames();
            selectChecked = mSecurityModelInterface.getVoicePrompt();
            break;

        default:
            itemList = null;
            break;
        }
        alert = new AlertDialog.Builder(this).setTitle(title)
                .setSingleChoiceItems(itemList, selectChecked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        switch (dataId) {
                        case R.string.settings_menu_recording_time:
                            mSecurityModelInterface.setRecordingTime(whichButton);
                            break;

                        case R.string.settings_menu_voice_prompt:
                            mSecurityModelInterface.setVoicePrompt(whichButton);
                            break;
                        }

                    }
                }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject dataObj = new JSONObject();
                        try {
                            int sendWhich;
                            switch (dataId) {
                            case R.string.settings_menu_recording_time:
                                // The list index is converted back to a base unit code. Picking
                                // the third item (index 2) gives code 3, which is greeting only
                                // and needs an extra confirmation.
                                sendWhich = convertRecTimeSmartphonesToBaseunit(mSecurityModelInterface.getRecordingTime());
                                if (sendWhich == 3) {
                                    // Returns without sending; showDialogGreetingOnly sends
                                    // recordingTime 3 only if its OK button is pressed.
                                    showDialogGreetingOnly(sendWhich);
                                    return;
                                } else {
                                    dataObj.put("recordingTime", sendWhich);
                                }
                                break;

                            case R.string.settings_menu_voice_prompt:
                                sendWhich = mSecurityModelInterface.getVoicePrompt();
                                // The voice prompt index is sent unchanged, because the language
                                // list order defines the numbers.
                                dataObj.put("voicePrompt", sendWhich);
                                break;

                            }
                            // The request body is kept in the shared request singleton, then the
                            // progress dialog is shown before sending.
                            mTelephoneRequestData.mSettingsSet = dataObj;
                            vm.showProgressDialog();
                            eventHttpRequest(SecurityJsonInterface.TEL_SETUP_SETTINGS_SET, mTelephoneRequestData.mSettingsSet);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).create();
        alert.show();
    }

    /**
     * 各着信応答メニューデータをhttpリクエストします。
     * 
     * @param reqCode リクエストコード
     * @param jObj 各着信応答メニューデータ
     */
    public void eventHttpRequest(int reqCode, JSONObject jObj) throws JSONException {
        // The sending flag is set before the request goes out, and onResume keeps the progress
        // dialog open while the flag is true.
        this.mSecurityModelInterface.setAnsDevHttpSending(true);
        // The first argument is always 0 and the last always null when called from this class.
        this.mSecurityNetworkInterface.requestHttpItem(0, reqCode, jObj, null);
    }

    /** 録音時間可変ダイアログ */
    private void showDialogGreetingOnly(final int selectItem) {
        AlertDialog dialog;

        // The title reuses the recording-time title saved when the list dialog was opened.
        dialog = new AlertDialog.Builder(this).setTitle(mChgRecTimeDialogTitle)
                .setMessage(getString(R.string.settings_menu_change_recording_time))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    /*
                     * (非 Javadoc)
                     * @see android.content.DialogInterface.OnClickListener#onClick(android.content
                     * .DialogInterface, int)
                     */
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog is shown before the settings request goes out.
                        vm.showProgressDialog();

                        // 録音時間
                        JSONObject dataObj = new JSONObject();
                        try {
                            // selectItem is the base unit code (3) passed in from the list dialog.
                            dataObj.put("recordingTime", selectItem);
                            mTelephoneRequestData.mSettingsSet = dataObj;
                            vm.showProgressDialog();
                            eventHttpRequest(SecurityJsonInterface.TEL_SETUP_SETTINGS_SET, mTelephoneRequestData.mSettingsSet);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            /*
                             * (非 Javadoc)
                             * @see
                             * android.content.DialogInterface.OnClickListener#onClick(android.
                             * content.DialogInterface, int)
                             */
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Cancelling sends nothing, but the model keeps the greeting-only
                                // index chosen in the list dialog.
                                dialog.cancel();
                            }
                        }).create();
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On resumes other than the first one after onCreate, a request that is still sending
        // keeps the progress dialog open; otherwise the dialog is closed.
        if (!mCreate) {
            if (mSecurityModelInterface.getAnsDevHttpSending()) {
                HmdectLog.d("onResume mSettingsGet please Wait 継続");
                // This early return also skips clearSecurityTam below.
                return;
            } else {
                HmdectLog.d("onResume please Wait Close");
                vm.closeProgressDialog();
            }
        }
        // The security TAM state set by greeting-menu taps is cleared on resume, unless a request
        // is still sending.
        vm.clearSecurityTam();
    }

    /*
     * ベースユニット3種→スマホ3種
     */
    private int convertRecTimeBaseunitToSmartphones(int baseunit) {
        // Maps base unit codes 1, 2 and 3 to 0, 1 and 2; any other code yields -1.
        int smartphone = -1;

        switch (baseunit) {
        case 1:
            smartphone = 0;
            break;
        case 2:
            smartphone = 1;
            break;
        case 3:
            smartphone = 2;
            break;
        }

        return smartphone;
    }

    /*
     * スマホ3種→ベースユニット3種
     */
    private int convertRecTimeSmartphonesToBaseunit(int smartphone) {
        // Inverse of the mapping above: 0, 1 and 2 become 1, 2 and 3; any other value yields -1,
        // which is sent as recordingTime.
        int baseunit = -1;

        switch (smartphone) {
        case 0:
            baseunit = 1;
            break;
        case 1:
            baseunit = 2;
            break;
        case 2:
            baseunit = 3;
            break;
        }

        return baseunit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Handles OK from the ring-count picker; the progress dialog is shown before the request
        // is built.
        this.vm.showProgressDialog();

        JSONObject dataObj = new JSONObject();
        try {
            // The 0-based picker index is turned back into the base unit's 1-based count; index 2
            // is sent as ringCount 3.
            int sendWhich = mItemPickerDialog.getPickerValue() + 1;
            dataObj.put("ringCount", sendWhich);
            mTelephoneRequestData.mSettingsSet = dataObj;
            eventHttpRequest(SecurityJsonInterface.TEL_SETUP_SETTINGS_SET, mTelephoneRequestData.mSettingsSet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
