/*
 * Runs the in-call screen. It shows one of four states: incoming ring, calling or talking, closed
 * or busy, or waiting while a call is on hold. Lifecycle callbacks, refleshView and
 * clearSpeakerEnabledTimer all call selectView. selectView posts selectViewReal to mHandler.
 * selectViewReal reads the key from vm.getView(), fetches a CallInfo from mCallInterface or
 * vm.getCloseCallInfo(), fills the status text, name, number and photo, sets the button icons and
 * enabled flags, then calls setVisibility to show one button panel and refreshes the options menu.
 * Button clicks and menu items are turned into vm.softKeyPress calls. Picking a contact goes
 * through onActivityResult and an optional number-choice dialog.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.TELEPHONE_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.DISCONNECTED_REASON;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PsInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TALK_STATE;
import com.zennolor.psn.android.hmdect.view.manager.INCOMING_BUSY_KIND;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import java.util.List;

/**
 * The activity is its own click listener, so every button registered in onCreate is handled by the
 * single id switch in onClick.
 */
public class PhoneActivity extends BaseActivity implements OnClickListener {

    // 通話画面操作用タイトルバー
    private ImageView            mImage;
    /**
     * Status line for the call. It holds a fixed message such as incoming, calling, blocked or
     * busy, or the hh:mm:ss elapsed time written by setTime.
     */
    private TextView             mMessage;

    // ステータス表示用コントロール
    private TextView             mMessageName;      // 接続先名
    /**
     * Second text line. For a PSTN call it holds the formatted number. For a conference it holds
     * the second handset's name.
     */
    private TextView             mMessageNumber;    // 数字列送出状態

    // 通話用コントロール
    private LinearLayout         mTalking;
    /**
     * Bar shown only in the PHONE_LOCK_HOLDING state; setVisibility hides it in every other state.
     */
    private LinearLayout         mHolding;

    /**
     * setVisibility shows at most one of these five button panels at a time. The choice depends on
     * the view key and, while calling or talking, on the call's talk state: PSTN and CONF share
     * the line panel.
     */
    private LinearLayout         mLineView;             // LineView親レイアウト
    private LinearLayout         mIntercomView;         // IntercomView親レイアウト
    private LinearLayout         mIncomingView;         // IncomingView親レイアウト
    private LinearLayout         mClosingView;          // ClosingView親レイアウト
    private LinearLayout         mHoldingView;          // HoldingView親レイアウト

    // LineView,通話中用ボタン
    private Button               mLineEnd;             // エンドコールボタン
    private Button               mLineDialer;          // ダイヤルボタン
    /**
     * Each button is paired with an ImageView and a TextView. selectViewReal and
     * setMuteButtonImage change the icon and label through these, while the Button itself only
     * gets a background and an enabled flag.
     */
    private ImageView            mImageLineDialer;
    private TextView             mTextLineDialer;

    private Button               mLineSpeaker;         // スピーカボタン
    private ImageView            mImageLineSpeaker;
    private TextView             mTextLineSpeaker;

    private Button               mLineMute;            // ミュートボタン
    private ImageView            mImageLineMute;
    private TextView             mTextLineMute;

    private Button               mLineHold;            // ホールドボタン
    /**
     * Its icon, mImageLineFr, is swapped in selectViewReal according to
     * mModelInterface.isRecall().
     */
    private Button               mLineFr;              // FL/RCLボタン
    private ImageView            mImageLineFr;

    // IntercomView, 通話中用ボタン
    private Button               mIntercomEnd;         // エンドコールボタン

    private Button               mIntercomSpeaker;     // スピーカボタン
    private ImageView            mImageIntercomSpeaker;
    private TextView             mTextIntercomSpeaker;

    /**
     * Its look is set through setLed in the INTERCOM branch of selectViewReal.
     */
    private Button               mIntercomCall;        // コール/カンファレンス追加ボタン
    private ImageView            mImageIntercomCall;
    private TextView             mTextIntercomCall;

    private Button               mIntercomMute;        // ミュートボタン
    private ImageView            mImageIntercomMute;
    private TextView             mTextIntercomMute;

    // IncomingView, 着信用ボタン
    private Button               mIncomingEnd;        // 着信OFFボタン
    private ImageView            mImageIncomingEnd;
    private TextView             mTextIncomingEnd;

    private Button               mIncomingCall;        // コールボタン
    private ImageView            mImageIncomingCall;
    private TextView             mTextIncomingCall;

    // ClosingView, 通話切断待ち、ビジー状態用ボタン
    private Button               mClosingEnd;          // エンドコールボタン
    private Button               mClosingCall;         // コールボタン
    private ImageView            mImageClosingCall;
    private TextView             mTextClosingCall;

    // HoldingView, ホールド用ボタン
    private Button               mHoldingCall;         // コールボタン
    private ImageView            mImageHoldingCall;
    private TextView             mTextHoldingCall;

    /**
     * Non-null only between createProximityWakeLock and removeProximityWakeLock. The null check in
     * each method makes acquiring and releasing happen once per pair.
     */
    private WakeLock             mProxiWakeLock;
    /**
     * Passed as the level flags to PowerManager.newWakeLock when the proximity lock is created.
     */
    private static final int     PROXIMITY_SCREEN_OFF_WAKE_LOCK = 32;
    private static final String  PROXIMITY_SCREEN_OFF_WAKE_LOCK_TAG = "ProximityScreenOffWakeLock";  //$NON-NLS-1$
    /**
     * Upper bound for the release loop in removeProximityWakeLock. The loop runs at most 20 times
     * and stops earlier once isHeld() reports false.
     */
    private static final int     PROXIMITY_SCREEN_OFF_RELEASE_MAX_CNT = 20;

    /**
     * Non-null while a number-choice dialog has been built and has not yet been answered or
     * cancelled. onResume shows it again after the activity comes back to the front.
     */
    private AlertDialog          mDialogSelectNumber;
    /**
     * Entries behind the choice dialog, in the same order as its labels, so a clicked item index
     * selects the matching CallLogData.
     */
    private List<CallLogData>    mSelectNumberData;

    /**
     * Last key drawn by selectViewReal. onCreate and onResume set it to START_DIAL, which no case
     * of selectViewReal handles, so the next drawn key always counts as a change and resets
     * mPstnState.
     */
    private VIEW_KEY             previousViewKey;

    /**
     * On the incoming screen, volume keys are sent to vm as VOLUME_UP or VOLUME_DOWN presses and
     * consumed. Back is swallowed on every screen. All other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Starts as true so that Back, whose case only breaks, is reported as consumed.
        boolean isConsumed = true;
        boolean isVolumeKey = false;
        VIEW_KEY viewKey = vm.getView();
        if (viewKey == VIEW_KEY.PHONE_INCOMING) {
            switch (keyCode) {
                // ボリュームアップ
                case KeyEvent.KEYCODE_VOLUME_UP:
                    vm.otherPress(VIEW_ITEM.VOLUME_UP);
                    isVolumeKey = true;
                    break;

                // ボリュームダウン
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    vm.otherPress(VIEW_ITEM.VOLUME_DOWN);
                    isVolumeKey = true;
                    break;
                default:
                    break;
            }
        }

        // Returning here keeps forwarded volume keys from reaching super.onKeyDown.
        if (isVolumeKey) {
            return isConsumed;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 「戻る」キーを無効化
                break;
            default:
                isConsumed = super.onKeyDown(keyCode, event);
                break;
        }
        return isConsumed;
    }

    /**
     * Mirrors onKeyDown so that key-up events for Back, and for volume keys on the incoming
     * screen, are consumed rather than passed on.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        VIEW_KEY viewKey = vm.getView();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 「戻る」キーを無効化
                break;
            // There is no break after this if. On any view other than PHONE_INCOMING, VOLUME_UP
            // falls into the VOLUME_DOWN check, which also fails, and then into default, so
            // super.onKeyUp handles it.
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (viewKey == VIEW_KEY.PHONE_INCOMING) {
                    break;
                }
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (viewKey == VIEW_KEY.PHONE_INCOMING) {
                    break;
                }
            default:
                return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    /**
     * Activityが生成される際に呼び出されます。
     * @param savedInstanceState 保存された状態
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarPhone();
        // setFlags with the same value as flag and mask sets only that one bit and leaves the
        // window's other flags unchanged.
        Window win = getWindow();
        // スクリーンロック対応ウィンドウ生成
        win.setFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // 画面を設定
        setContentView(R.layout.phone);

        // Only logs the lock state here. Lock-dependent behaviour, such as hiding the contacts
        // menu item, is decided later in onPrepareOptionsMenu.
        if (mModelInterface.isLocked()) {
            debugLog(new Throwable(), "Screen Lock"); //$NON-NLS-1$
        }

        // タイトルバーの作成
        mImage = (ImageView) findViewById(R.id.image);
        mMessage = (TextView) findViewById(R.id.message);

        // ステータス表示用コントロールの作成
        mMessageName = (TextView) findViewById(R.id.messageName);
        mMessageNumber = (TextView) findViewById(R.id.messageNumber);

        // 通話用コントロールの作成
        mTalking = (LinearLayout) findViewById(R.id.phone_talking);
        mHolding = (LinearLayout) findViewById(R.id.phone_hold_text);

        // ボタンセットを囲むレイアウト
        mLineView = (LinearLayout) findViewById(R.id.phone_pstn);
        mIntercomView = (LinearLayout) findViewById(R.id.phone_intercom);
        mIncomingView = (LinearLayout) findViewById(R.id.phone_incoming);
        mClosingView = (LinearLayout) findViewById(R.id.phone_closing);
        mHoldingView = (LinearLayout) findViewById(R.id.phone_holding);

        // LineView,通話中用ボタン
        mLineEnd = (Button)findViewById(R.id.line_end);
        mLineDialer = (Button)findViewById(R.id.line_dialer);
        mImageLineDialer = (ImageView)findViewById(R.id.image_line_dialer);
        mTextLineDialer = (TextView)findViewById(R.id.text_line_dialer);
        mLineSpeaker = (Button)findViewById(R.id.line_speaker);
        mImageLineSpeaker = (ImageView)findViewById(R.id.image_line_speaker);
        mTextLineSpeaker = (TextView)findViewById(R.id.text_line_speaker);
        mLineMute = (Button)findViewById(R.id.line_mute);
        mImageLineMute = (ImageView)findViewById(R.id.image_line_mute);
        mTextLineMute = (TextView)findViewById(R.id.text_line_mute);
        mLineHold = (Button)findViewById(R.id.line_hold);
        mLineFr = (Button)findViewById(R.id.line_fr);
        mImageLineFr = (ImageView)findViewById(R.id.image_line_fr);

        // IntercomView,通話中用ボタン
        mIntercomEnd = (Button)findViewById(R.id.intercom_end);
        mIntercomSpeaker = (Button)findViewById(R.id.intercom_speaker);
        mImageIntercomSpeaker = (ImageView)findViewById(R.id.image_intercom_speaker);
        mTextIntercomSpeaker = (TextView)findViewById(R.id.text_intercom_speaker);
        mIntercomCall = (Button)findViewById(R.id.intercom_call);
        mImageIntercomCall = (ImageView)findViewById(R.id.image_intercom_call);
        mTextIntercomCall = (TextView)findViewById(R.id.text_intercom_call);
        mIntercomMute = (Button)findViewById(R.id.intercom_mute);
        mImageIntercomMute = (ImageView)findViewById(R.id.image_intercom_mute);
        mTextIntercomMute = (TextView)findViewById(R.id.text_intercom_mute);

        // IncomingView,通話中用ボタン
        mIncomingEnd = (Button)findViewById(R.id.incoming_end);
        mImageIncomingEnd = (ImageView)findViewById(R.id.image_incoming_end);
        mTextIncomingEnd = (TextView)findViewById(R.id.text_incoming_end);
        mIncomingCall = (Button)findViewById(R.id.incoming_call);
        mImageIncomingCall = (ImageView)findViewById(R.id.image_incoming_call);
        mTextIncomingCall = (TextView)findViewById(R.id.text_incoming_call);

        // ClosingView,通話中用ボタン
        mClosingEnd = (Button)findViewById(R.id.closing_end);
        mClosingCall = (Button)findViewById(R.id.closing_call);
        mImageClosingCall = (ImageView)findViewById(R.id.image_closing_call);
        mTextClosingCall = (TextView)findViewById(R.id.text_closing_call);

        // HoldingView,通話中用ボタン
        mHoldingCall = (Button)findViewById(R.id.holding_call);
        mImageHoldingCall = (ImageView)findViewById(R.id.image_holding_call);
        mTextHoldingCall = (TextView)findViewById(R.id.text_holding_call);

        // LineView,通話中用ボタン
        mLineEnd.setOnClickListener(this);
        mLineDialer.setOnClickListener(this);
        mLineSpeaker.setOnClickListener(this);
        mLineMute.setOnClickListener(this);
        mLineHold.setOnClickListener(this);
        mLineFr.setOnClickListener(this);

        // IntercomView,通話中用ボタン
        mIntercomEnd.setOnClickListener(this);
        mIntercomSpeaker.setOnClickListener(this);
        mIntercomCall.setOnClickListener(this);
        mIntercomMute.setOnClickListener(this);

        // IncomingView,通話中用ボタン
        mIncomingEnd.setOnClickListener(this);
        mIncomingCall.setOnClickListener(this);

        // ClosingView,通話中用ボタン
        mClosingEnd.setOnClickListener(this);
        mClosingCall.setOnClickListener(this);

        // HoldingView,通話中用ボタン
        mHoldingCall.setOnClickListener(this);

        // START_DIAL makes the first drawn key differ from previousViewKey, so selectViewReal
        // resets mPstnState to IDLE on the first draw.
        previousViewKey = VIEW_KEY.START_DIAL;

        setIsDestroy(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When vm.getActivity() names another activity class, only vm.setView is called with the
        // current key. The call-info refresh, the redraw and the dialog re-show in the else branch
        // are skipped.
        if (!vm.getActivity().equals(this.getClass())) {
            // 別Activity画面から戻ってきた場合(画面切り替え未完了)
            vm.setView(vm.getView());
        } else {
            // Picks the call whose contact id is refreshed. Closing and busy screens describe the
            // call that has just ended, kept in vm.getCloseCallInfo(). Other screens use the PSTN
            // call at index 0.
            CallInfo info = null;
            if (vm.getView() == VIEW_KEY.PHONE_CLOSING
                    || vm.getView() == VIEW_KEY.PHONE_BUSY) {
                // 前回の通話情報
                info = vm.getCloseCallInfo();
            } else {
                // 本体の現在の通話情報
                info = mCallInterface.getPstnCallInfo(0);
            }
            // The contact id is looked up from the destination number and stored on this CallInfo
            // object. setRemoteInfoNumber passes a CallInfo's getContactsId() to getViewName and
            // the photo lookup.
            if ((info != null) && info.isOutgoingNumberInd() == false) {
                info.setContactsId(
                    mModelInterface.getContactId(info.getDestNumber()));
            }
            selectView(vm.getView());
            // A number-choice dialog that was still open when the activity paused is shown again
            // instead of being lost.
            if (mDialogSelectNumber != null) {
                mDialogSelectNumber.show();
            }

            // selectView only posts selectViewReal to mHandler. If mHandler runs the posted task
            // after onResume returns, it compares against START_DIAL and so resets mPstnState.
            previousViewKey = VIEW_KEY.START_DIAL;
        }
    }

    @Override
    protected void onPause() {
        viewTimeLog("onPause             :START"); //$NON-NLS-1$
        super.onPause();
        if (vm.getView() == VIEW_KEY.PHONE_LOCK_HOLDING) {
            // 最終通話切断→ホールド中の場合、WakeLockを解除する
            vm.wakeLockOff();
        }
        viewTimeLog("onPause             :END  "); //$NON-NLS-1$
    }

    @Override
    protected void onStop() {
        viewTimeLog("onStop              :START"); //$NON-NLS-1$
        super.onStop();
        viewTimeLog("onStop              :END  "); //$NON-NLS-1$
    }

    @Override
    protected void onDestroy() {
        // Cleanup order: run the base teardown, cancel any pending number dialog, release the
        // proximity lock and turn sensor detection back on, then finish a contact picker that may
        // still be open.
        viewTimeLog("onDestroy           :START"); //$NON-NLS-1$
        super.onDestroy();
        cancelDialogSelectNumber();
        // ProximityScreenOffWakeLockが有効であれば解除する
        removeProximityWakeLock();
        viewTimeLog("onDestroy           :END  "); //$NON-NLS-1$
        closeActivityForResult();
    }
    /**
     * Handles the contact picker started from onOptionsItemSelected. The picked contact's dialable
     * numbers decide the result. No numbers shows a toast. One number is used at once. Several
     * numbers open a choice dialog, for example two labelled items for a contact with two numbers.
     */
    @Override
    protected void onActivityResult(final int requestCode,
        final int resultCode, final Intent data) {

        clearActivityRequestCode();
        ACTIVITY_REQUEST_CODE requestCodeSub
            = ACTIVITY_REQUEST_CODE.valueOf(requestCode);
        switch (requestCodeSub) {
            case PICK_CONTACT_SELECT:
                // A cancelled picker returns a result other than RESULT_OK, so nothing is selected
                // and no toast is shown.
                if (resultCode == RESULT_OK) {
                    List<CallLogData> selectData
                            = mModelInterface.selectContactsDial(data.getData());
                    if (selectData == null || selectData.size() == 0) {
                        vm.toastShow(R.string.no_number);
                    } else if (selectData.size() == 1) {
                        // The chosen number is stored with vm before the SELECT_CONTACTS press, so
                        // that press finds the data in place. The choice dialog's onClick uses the
                        // same order.
                        vm.setCallLogData(selectData.get(0));
                        vm.softKeyPress(VIEW_ITEM.SELECT_CONTACTS);
                    } else {
                        // 選択肢を連絡帳から選択させる
                        createDialogSelectNumber(selectData);
                        // Back or a touch outside cancels the dialog. Its OnCancelListener then
                        // clears mDialogSelectNumber, so onResume will not show it again.
                        mDialogSelectNumber.setCancelable(true);
                        mDialogSelectNumber.setCanceledOnTouchOutside(true);
                        mDialogSelectNumber.show();
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void closeActivityForResult() {
        // Finishes the contact picker started with PICK_CONTACT_SELECT, if one is running, before
        // the base class does its own cleanup.
        finishActivity(ACTIVITY_REQUEST_CODE.PICK_CONTACT_SELECT.getIntValue());
        super.closeActivityForResult();
    }
    /**
     * 表示中のダイアログを消去します。
     */
    @Override
    public void removeDialog() {
        cancelDialogSelectNumber();
        vm.closeFirmwareUpdateDialog();
    }

    /**
     * Acquires the proximity wake lock, registers the proximity listener and sets proximity
     * detection to false, but only when no lock is held yet. If getSystemService returns null,
     * nothing changes and a later call tries again.
     */
    private void createProximityWakeLock() {
        if (mProxiWakeLock == null) {
            PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pManager != null) {
                mProxiWakeLock =
                        pManager.newWakeLock(PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                                PROXIMITY_SCREEN_OFF_WAKE_LOCK_TAG);
                mProxiWakeLock.acquire();
                mModelInterface.registerProximitySensorListener();
                mModelInterface.setProximitySensorDetection(false);
                debugLog(new Throwable(), "TEST:mProxiWakeLock.acquire()"); //$NON-NLS-1$
                debugLog(new Throwable(), "TEST:create Proximity WakeLock"); //$NON-NLS-1$
            }
        }
    }

    /**
     * Undoes createProximityWakeLock. It releases while isHeld() is true, at most
     * PROXIMITY_SCREEN_OFF_RELEASE_MAX_CNT times, then drops the reference and sets detection back
     * to true. When the field is already null a call does nothing, so onDestroy and each
     * non-calling view can call it freely.
     */
    private void removeProximityWakeLock() {
        if (mProxiWakeLock != null) {
            for (int i = 0; ((i < PROXIMITY_SCREEN_OFF_RELEASE_MAX_CNT) && mProxiWakeLock.isHeld()); i++) {
                mProxiWakeLock.release();
                debugLog(new Throwable(), "TEST:mProxiWakeLock.release()"); //$NON-NLS-1$
            }
            mProxiWakeLock = null;
            mModelInterface.setProximitySensorDetection(true);
            debugLog(new Throwable(), "TEST:remove Proximity WakeLock"); //$NON-NLS-1$
        }
    }

    /**
     * Builds, but does not show, a dialog listing each number as its type label plus a space plus
     * the number. A mobile entry with number "555 0100" would read like "Mobile 555 0100". A null
     * or empty list returns at once and leaves both fields unchanged.
     */
    private void createDialogSelectNumber(final List<CallLogData> callLogData) {

        if (callLogData == null || callLogData.size() == 0) {
            return;
        }

        mSelectNumberData = callLogData;
        final CharSequence[] listData = new CharSequence[callLogData.size()];

        int index = 0;
        for (CallLogData data : callLogData) {
            String label = (String) Phone.getTypeLabel(getResources(),
                data.getNumberType(), data.getNumberLabel());
            String number = data.getDialNumber();
            listData[index++] = label + " " + number; //$NON-NLS-1$
        }

        mDialogSelectNumber = new AlertDialog.Builder(this)
            .setTitle(getString(R.string.dialog_title_select_number))
            .setItems(listData, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog,
                final int item) {
                // Cleared before the item is handled, so the dialog is not shown again in onResume
                // once a choice has been made.
                mDialogSelectNumber = null;
                // Guards the index against the stored list before it is used.
                if ((item < mSelectNumberData.size())) {
                    CallLogData data = mSelectNumberData.get(item);
                    vm.setCallLogData(data);
                    vm.softKeyPress(VIEW_ITEM.SELECT_CONTACTS);
                }
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                // Compares identity, so cancelling an older dialog never clears the field when it
                // already points to a newer one.
                if (mDialogSelectNumber == dialog) {
                    mDialogSelectNumber = null;
                }
            }
        }).create();

    }

    /**
     * cancel() also fires the dialog's OnCancelListener. The field is set to null here as well, so
     * it is null once this method returns.
     */
    private void cancelDialogSelectNumber() {
        if (mDialogSelectNumber != null) {
            mDialogSelectNumber.cancel();
            mDialogSelectNumber = null;
        }
    }

    // ----------------------------------------------------------------------
    // viewIFで実装すべきメソッド群
    // ----------------------------------------------------------------------
    @Override
    public void refleshView() {
        // Redraws whatever key vm currently holds. Rendering still goes through the posted
        // selectView path.
        debugLog(new Throwable(), "refleshView"); //$NON-NLS-1$
        selectView(vm.getView());
    }

    @Override
    public void setDialog() {
        debugLog(new Throwable(), "setDialog"); //$NON-NLS-1$
    }

    @Override
    public void setToast() {
        debugLog(new Throwable(), "setToast"); //$NON-NLS-1$
    }

    @Override
    public void setIns() {
        // 表示中のダイアログを削除
        cancelDialogBase();
    }

    /**
     * Closes the base class's progress dialog and its firmware-updating progress dialog.
     */
    private void cancelDialogBase() {
        closeProgressDialog();
        closeFirmwareUpdatingProgressDialog();
    }

    /**
     * Writes the call time into mMessage on mHandler. It only acts on the talking and closing
     * screens, and not while a call-waiting view or an incoming-busy overlay is shown, so their
     * messages are not overwritten.
     */
    @Override
    public void setTime() {
        // 通話時間表示
        debugLog(new Throwable(), "setTime"); //$NON-NLS-1$
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!(vm.isCwView() || vm.getIncomingBusyKind() != INCOMING_BUSY_KIND.NON)) {
                    VIEW_KEY key = vm.getView();
                    // 表示更新
                    if (VIEW_KEY.PHONE_TALKING == key
                        || VIEW_KEY.PHONE_CLOSING == key) {
                        // A talking screen whose timer has not started yet shows "calling" instead
                        // of 00:00:00.
                        if (!vm.isTalkTimerRunning() && VIEW_KEY.PHONE_TALKING == key) {
                            // 通話開始時はCallingを表示
                            mMessage.setText(R.string.message_calling);
                        } else {
                            // Splits seconds into hours, minutes and seconds. For 3725 seconds, h
                            // = 1, m = (3725 - 3600) / 60 = 2 and s = 3725 - 3600 - 120 = 5,
                            // giving "01:02:05". %02d is only a minimum width, so 360000 seconds
                            // prints "100:00:00".
                            int t = vm.getSeconds();
                            int h = t / 3600;
                            int m = (t - 3600 * h) / 60;
                            int s = t - 3600 * h - 60 * m;
                            String str = String.format("%02d:%02d:%02d", h, m, s); //$NON-NLS-1$
                            mMessage.setText(str);
                        }
                    }
                }
            }
        });
    }

    // ----------------------------------------------------------------------

    @Override
    public void onClick(final View v) {
        // Turns each button id into a soft-key press on vm. Mute, end and speaker share one case
        // for the line and intercom panels, and the closing and holding call buttons send the same
        // TALK press as the intercom call button.
        int id = v.getId();
        switch (id) {
            // ** 着信 **//
            case R.id.incoming_call: {
                vm.softKeyPress(VIEW_ITEM.ANSWER);
                break;
            }
            case R.id.incoming_end: {
                vm.softKeyPress(VIEW_ITEM.REJECT);
                break;
            }

            // ** 通話 **//
            // PSTN, INTERCOM共通
            case R.id.intercom_mute:
            case R.id.line_mute: {
                vm.softKeyPress(VIEW_ITEM.MUTE);
                break;
            }
            // PSTN, INTERCOM共通
            case R.id.intercom_end:
            case R.id.line_end: {
                vm.softKeyPress(VIEW_ITEM.DISCONNECT);
                break;
            }

            // PSTN, INTERCOM共通
            case R.id.intercom_call:
            case R.id.closing_call:
            case R.id.holding_call: {
                vm.softKeyPress(VIEW_ITEM.TALK);
                break;
            }
            case R.id.line_dialer: {
                vm.softKeyPress(VIEW_ITEM.KEYPAD);
                viewTimeLog("DIALPAD             :PRESS"); //$NON-NLS-1$
                break;
            }
            case R.id.line_speaker:
            case R.id.intercom_speaker: {
                // With a Bluetooth headset detected, the base class's output-device dialog lets
                // the user choose. Otherwise the press toggles RECEIVER or SPEAKER based on the
                // current speaker state and starts the speaker-enable timer. When that timer is
                // cleared, clearSpeakerEnabledTimer redraws the buttons.
                if (mModelInterface.isDetectBluetoothHeadset()) {
                    createDialogChoiceOutputDevice();
                    mDialogChoiceOutputDevice.show();
                } else {
                    if (mModelInterface.isSpeakerOn()) {
                        vm.softKeyPress(VIEW_ITEM.RECEIVER);
                    } else {
                        vm.softKeyPress(VIEW_ITEM.SPEAKER);
                    }
                    startSpeakerEnabledTimer();
                }
                break;
            }
            case R.id.line_hold: {       // TalkViewのみ
                vm.softKeyPress(VIEW_ITEM.HOLD);
                break;
            }
            case R.id.line_fr: {         // TalkViewのみ
                vm.softKeyPress(VIEW_ITEM.RECALL_FLASH);
                break;
            }
            case R.id.closing_end: {
                vm.softKeyPress(VIEW_ITEM.CLOSE);
                break;
            }
            // Ids with no case are only logged; no press is sent.
            default :
                errorLog(new Throwable(), "Illegal view id: id=" + id); //$NON-NLS-1$
        }
    }

    // ** メニューボタン **//

    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Maps menu items to soft-key presses. The contacts item instead opens the system contact
        // picker, whose result arrives in onActivityResult under PICK_CONTACT_SELECT.
        debugLog(new Throwable(), "onOptionsItemSelected"); //$NON-NLS-1$
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.action_intercom:
                vm.softKeyPress(VIEW_ITEM.INTERCOM);
                break;
            case R.id.action_conference:
                vm.softKeyPress(VIEW_ITEM.CONFERENCE);
                break;
            case R.id.action_stop_conference:
                vm.softKeyPress(VIEW_ITEM.STOP_CONFERENCE);
                break;
            case R.id.action_contacts:
                Intent intentPickLog = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
                setIsDestroy(false);
                startActivityForResult(intentPickLog, ACTIVITY_REQUEST_CODE.PICK_CONTACT_SELECT);
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Decides which menu items appear. Every item stays hidden unless the view is
        // PHONE_TALKING and at least one call exists. Intercom and contacts appear for a PSTN
        // talk, and contacts only while the device is unlocked. Conference appears when PSTN is on
        // hold, the call is intercom and isOwner() is true. Stop-conference appears for an owned
        // CONF call.
        debugLog(new Throwable(), "onPrepareOptionsMenu"); //$NON-NLS-1$
        super.onPrepareOptionsMenu(menu);
        boolean intercomVisible = false;
        boolean contactsVisible = false;
        boolean conferenceVisible = false;
        boolean stopConferenceVisible = false;

        VIEW_KEY viewKey = vm.getView();
        // The count check runs before getCallInfo(0), so index 0 is only read when at least one
        // call is listed.
        if (viewKey == VIEW_KEY.PHONE_TALKING
            && mCallInterface.getCountCallInfo() > 0) {
            CallInfo info = mCallInterface.getCallInfo(0);
            if (info != null) {
                if (info.getTalkState() == TALK_STATE.PSTN) {
                    intercomVisible = true;
                } else {
                    intercomVisible = false;
                }
                // ロック時は連絡帳メニューを表示しない
                if (!mModelInterface.isLocked()) {
                    if (info.getTalkState() == TALK_STATE.PSTN) {
                        contactsVisible = true;
                    } else {
                        contactsVisible = false;
                    }
                }
                if (mCallInterface.getPstnState() == PSTN_STATE.HOLD
                    && info.getTalkState() == TALK_STATE.INTERCOM
                    && isOwner()) {

                    conferenceVisible = true;

                } else {
                    conferenceVisible = false;
                }
                if (info.getTalkState() == TALK_STATE.CONF
                    && info.isOwnerFlag()) {
                    stopConferenceVisible = true;
                } else {
                    stopConferenceVisible = false;
                }
            }
        }

        menu.findItem(R.id.action_intercom).setVisible(intercomVisible);
        menu.findItem(R.id.action_contacts).setVisible(contactsVisible);
        menu.findItem(R.id.action_conference).setVisible(conferenceVisible);
        menu.findItem(R.id.action_stop_conference).setVisible(stopConferenceVisible);

        // Returning true lets the menu be displayed with the visibility chosen above.
        return true;
    }

    /**
     * Sets the icon and label colour on the pair passed in. The backgrounds of both the line and
     * the intercom mute buttons are set on every call, so the two stay in the same muted or
     * unmuted look whichever panel is visible.
     */
    private void setMuteButtonImage(final ImageView image, final TextView text) {
        if (mModelInterface.isMicMutedForUser()) {
            image.setImageResource(R.drawable.draw_02_060);
            text.setTextColor(getResources().getColor(R.color.white));
            mLineMute.setBackgroundResource(R.drawable.draw_02_066);
            mIntercomMute.setBackgroundResource(R.drawable.draw_02_066);
        } else {
            image.setImageResource(R.drawable.draw_02_059);
            text.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
            mLineMute.setBackgroundResource(R.drawable.selector_02_065_3);
            mIntercomMute.setBackgroundResource(R.drawable.draw_02_038_3);
        }
    }

    /**
     * ビューを変更します。
     * @param key ビュー
     */
    private void selectView(final VIEW_KEY key) {
        // Rendering is not done here. It is posted to mHandler, so every path that redraws the
        // screen, including lifecycle callbacks and timer callbacks, goes through the handler
        // queue in posting order.
        DebugLog.d(new Throwable(), "selectView called. key:" + key); //$NON-NLS-1$
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                selectViewReal(key);
            }
         });
    }

    /**
     * ビューを変更します。
     * @param key ビュー
     */
    private void selectViewReal(final VIEW_KEY key) {

        // mPstnState goes back to IDLE only when the key differs from the last drawn one.
        // Redrawing the same key, for example after a setTime or speaker-timer refresh, keeps it.
        if (previousViewKey != key) {
            previousViewKey = key;
            mPstnState = PSTN_STATE.IDLE;
        }

        switch (key) {

            /* ============================ */
            /* 着信画面                     */
            /* ============================ */
            case PHONE_INCOMING: {
                // The ring screen releases any proximity lock left over from a previous calling or
                // talking view.
                removeProximityWakeLock();

                CallInfo incomingInfo = mCallInterface.getCallInfo(0);
                // Without call info this returns before the window flags, the visibility and the
                // menu are touched, so the previous screen stays as it was.
                if (incomingInfo == null) {
                    debugLog(new Throwable(), "incoming call info is null"); //$NON-NLS-1$
                    return;
                }
                // スリープ解除
                // 現在の画面をスリープさせないフラグを立てる
                getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
                setVolumeControlStream(AudioManager.STREAM_RING); // リング音のみ音量調整可能に変更

                setRemoteInfoIncoming(incomingInfo);
                // 接続先情報SET
                setRemoteInfoNumber(incomingInfo);

                // An intercom call offers "decline" on the end button. Any other talk state offers
                // "ring off".
                switch (incomingInfo.getTalkState()) {
                    case INTERCOM:
                        mImageIncomingEnd.setImageResource(R.drawable.draw_02_050_2);
                        mTextIncomingEnd.setText(R.string.decline);
                        break;
                    default:
                        mImageIncomingEnd.setImageResource(R.drawable.draw_02_050_4);
                        mTextIncomingEnd.setText(R.string.ring_off);
                        break;
                }

                // Answering is allowed only while the telephone state is IDLE. Otherwise the
                // answer button gets a grey background, icon and 0xff888888 text, and is disabled.
                if (mModelInterface.getTelephoneState()
                    == TELEPHONE_STATE.IDLE) {
                    mIncomingCall.setBackgroundResource(R.drawable.selector_02_051_1);
                    mImageIncomingCall.setImageResource(R.drawable.draw_02_051_2_1);
                    mTextIncomingCall.setTextColor(COLOR_WHITE);
                    mIncomingCall.setEnabled(true);
                } else {
                    mIncomingCall.setBackgroundResource(R.drawable.draw_02_051_1_2);
                    mImageIncomingCall.setImageResource(R.drawable.draw_02_051_2_2);
                    mTextIncomingCall.setTextColor(0xff888888);
                    mIncomingCall.setEnabled(false);
                }
                setVisibility(key, incomingInfo);
                break;
            }

            /* ==============================*/
            /* 発信中/通話中                  */
            /* ==============================*/
            case PHONE_CALLING:
            case PHONE_CALLING_PRE:
            case PHONE_TALKING: {
                // Calling, pre-calling and talking screens all hold the proximity lock.
                // createProximityWakeLock acquires it only once however often the view is redrawn.
                createProximityWakeLock();

                CallInfo info = mCallInterface.getCallInfo(0);
                if (info == null) {
                    debugLog(new Throwable(), "TEST calling/talking call info is null"); //$NON-NLS-1$
                    return;
                }
                // スリープ設定
                // 現在の画面をスリープさせないフラグを消す
                getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
                setVolumeControlStream(AudioManager.STREAM_VOICE_CALL); // 通話音のみ音量調整可能に変更

                // The status lines describe a different call when an incoming-busy overlay is
                // active. INCOMING shows the second PSTN call at index 1. CLOSING shows the call
                // that just ended. NON shows the current call.
                switch (vm.getIncomingBusyKind()) {
                    case INCOMING: // 着信中
                        CallInfo incomingBusyInfo = mCallInterface.getPstnCallInfo(1);
                        setRemoteInfoIncoming(incomingBusyInfo);
                        setRemoteInfoNumber(incomingBusyInfo);
                        break;
                    case CLOSING: // 通話切断中
                        CallInfo incomingBusyCloseInfo = vm.getCloseCallInfo();
                        setRemoteInfoClose(incomingBusyCloseInfo);
                        setRemoteInfoNumber(incomingBusyCloseInfo);
                        break;
                    case NON:
                    default:
                        setRemoteInfoTalk(info);
                        setRemoteInfoNumber(info);
                        break;
                }

                if (mModelInterface.isRecall()) {
                    mImageLineFr.setImageResource(R.drawable.draw_02_062);
                } else {
                    mImageLineFr.setImageResource(R.drawable.draw_02_063);
                }

                // Button setup depends on the talk state of call 0. In each branch, dialer, mute,
                // hold and FR are enabled only on PHONE_TALKING, so calling and pre-calling
                // screens show them disabled. Speaker buttons follow isSpeakerEnabled.
                switch (info.getTalkState()) {
                    case PSTN:
                        mImageLineDialer.setImageResource(R.drawable.draw_02_053);
                        mLineDialer.setBackgroundResource(R.drawable.selector_02_065_1);
                        mTextLineDialer.setTextColor(getResources().getColor(R.color.hmdect_text_gray));

                        setMuteButtonImage(mImageLineMute, mTextLineMute);

                        setSpeakerButtonImage(mImageLineSpeaker, mTextLineSpeaker);
                        mLineSpeaker.setEnabled(isSpeakerEnabled);
                        if (vm.getView() == VIEW_KEY.PHONE_TALKING) {
                            mLineDialer.setEnabled(true);
                            mLineMute.setEnabled(true);
                            mLineHold.setEnabled(true);
                            mLineFr.setEnabled(true);
                        } else {
                            mLineDialer.setEnabled(false);
                            mLineMute.setEnabled(false);
                            mLineHold.setEnabled(false);
                            mLineFr.setEnabled(false);
                        }
                        break;

                    case INTERCOM:
                        setSpeakerButtonImage(mImageIntercomSpeaker, mTextIntercomSpeaker);
                        mIntercomSpeaker.setEnabled(isSpeakerEnabled);
                        // Outside talking, the intercom mute button is disabled, its background
                        // reset to the unmuted drawable and its icon and label hidden, so a muted
                        // look cannot linger.
                        if (vm.getView() == VIEW_KEY.PHONE_TALKING) {
                            setMuteButtonImage(mImageIntercomMute, mTextIntercomMute);
                            mIntercomMute.setEnabled(true);
                            mImageIntercomMute.setVisibility(View.VISIBLE);
                            mTextIntercomMute.setVisibility(View.VISIBLE);
                        } else {
                            // 通話中以外はミュートボタンを無効化
                            mIntercomMute.setEnabled(false);
                            mIntercomMute.setBackgroundResource(R.drawable.draw_02_038_3);
                            mImageIntercomMute.setVisibility(View.INVISIBLE);
                            mTextIntercomMute.setVisibility(View.INVISIBLE);
                        }
                        setLed(mIntercomCall, mImageIntercomCall, mTextIntercomCall);
                        break;

                    case CONF:
                        // In a conference the dialer is always disabled and greyed, whatever the
                        // view key.
                        mLineDialer.setEnabled(false);
                        mImageLineDialer.setImageResource(R.drawable.draw_02_054);
                        mLineDialer.setBackgroundResource(R.drawable.draw_02_067);
                        mTextLineDialer.setTextColor(0xff888888);

                        setMuteButtonImage(mImageLineMute, mTextLineMute);

                        setSpeakerButtonImage(mImageLineSpeaker, mTextLineSpeaker);
                        mLineSpeaker.setEnabled(isSpeakerEnabled);
                        if (vm.getView() == VIEW_KEY.PHONE_TALKING) {
                            mLineMute.setEnabled(true);
                            mLineHold.setEnabled(true);
                            mLineFr.setEnabled(true);
                        } else {
                            mLineMute.setEnabled(false);
                            mLineHold.setEnabled(false);
                            mLineFr.setEnabled(false);
                        }
                        break;

                    // Unknown talk states return before the DTMF check, setVisibility and the menu
                    // refresh.
                    default:
                        errorLog(new Throwable(),
                            "[selectView]Illegal Arguments: talkState=" + info.getTalkState()); //$NON-NLS-1$
                        return;
                }

                // DTMF disableの場合はダイヤルボタンを無効化
                if (!vm.isDtmfSend()) {
                    mLineDialer.setEnabled(false);
                    mLineFr.setEnabled(false);
                }
                setVisibility(key, info);
                break;
            }

            /* ============================ */
            /* 通話切断済(切断中/ビジー)    */
            /* ============================ */
            case PHONE_CLOSING:
            case PHONE_BUSY: {
                // Closing and busy screens describe the ended call kept by vm, not call 0. If it
                // is missing, the screen is left unchanged.
                CallInfo closeInfo = vm.getCloseCallInfo();
                if (closeInfo == null) {
                    debugLog(new Throwable(), "TEST closing/busy call info is null"); //$NON-NLS-1$
                    return;
                }
                // スリープ設定
                // 現在の画面をスリープさせないフラグを消す
                getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

                setVolumeControlStream(AudioManager.STREAM_RING); // リング音のみ音量調整可能に変更

                setRemoteInfoClose(closeInfo);
                // 接続先情報SET
                setRemoteInfoNumber(closeInfo);

                // The closing panel's call button is set up through setLed, the same helper used
                // for the intercom and holding call buttons.
                setLed(mClosingCall, mImageClosingCall, mTextClosingCall);

                setVisibility(key, closeInfo);
                break;
            }

            /* ================ */
            /* ホールド解除待ち */
            /* ================ */
            case PHONE_LOCK_HOLDING: {

                // The hold-waiting screen has no call to describe. It releases the proximity lock
                // and passes null, which the PHONE_LOCK_HOLDING case of setVisibility never reads.
                removeProximityWakeLock();
                setLed(mHoldingCall, mImageHoldingCall, mTextHoldingCall);

                setVisibility(key, null);
                break;
            }

            default:
                errorLog(new Throwable(), "Illegal Arguments Error: key=" + key); //$NON-NLS-1$
                return;
        }
        // メニューキーのリセット
        invalidateOptionsMenu();
    }

    /**
     * Shows the contact's photo, or the default image. A photo id of -1 means no photo. Otherwise
     * the Data row with that id is queried for column data15, the blob column of
     * ContactsContract.Data, and decoded into a bitmap. An empty cursor or a null blob falls
     * through to the default image.
     */
    private void setContactsImageResource(final long contactId) {
        long photoId = mModelInterface.getContactPhotoId(contactId);
        if (photoId != -1) {
            // contactデータが存在する場合、画像を取得し、表示する
            try{
                // 写真読み込み
                Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, Integer.parseInt(String.valueOf(photoId)));
                String[] projection = {"data15"}; //$NON-NLS-1$
                Cursor c = getContentResolver().query(uri, projection, null, null, null);
                byte[] photoData = null;
                if (c != null && c.moveToFirst()) {
                    photoData = c.getBlob(0);
                }
                // The cursor is closed whether or not a row was found, before the bitmap is
                // decoded.
                if (c != null) {
                    c.close();
                }

                if (photoData != null) {
                    Bitmap imgBitmap = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
                    mImage.setImageBitmap(imgBitmap);
                    return;
                }
            } catch (NumberFormatException e){
                mImage.setImageResource(R.drawable.draw_02_070);
                errorLog(new Throwable(), "Illegal Arguments Error: photoId=" + photoId + " String.valueOf(photoId)="+ String.valueOf(photoId)); //$NON-NLS-1$
                return;
            }
        }
        // デフォルト画像を表示する
        mImage.setImageResource(R.drawable.draw_02_070);
    }

    /**
     * Chooses the caller image from the talk state. PSTN uses the contact photo, taking the
     * call-waiting contact id while the call-waiting view is shown. INTERCOM uses one of two
     * drawables. CONF uses a fixed drawable. An unknown state is logged and leaves mImage
     * unchanged.
     */
    private void setImageResource(final CallInfo info) {
        int id;
        switch (info.getTalkState()) {
            case PSTN:
                setContactsImageResource(vm.isCwView() ? info.getCallWaitingContactId() : info.getContactsId());
                return;
            case INTERCOM:
                // The alternate intercom image is used only when the TAM access flag is set and
                // the ring screen is not showing.
                if (info.isTamAccessFlag() && vm.getView() != VIEW_KEY.PHONE_INCOMING) {
                    id = R.drawable.draw_02_072;
                } else {
                    id = R.drawable.draw_02_068;
                }
                break;
            case CONF:
                id = R.drawable.draw_02_069;
                break;
            default:
                errorLog(new Throwable(),
                    "[setImageResource]Illegal Arguments: talkState=" + info.getTalkState()); //$NON-NLS-1$
                return;
        }
        // 通話先の画像表示、または、HOME画像表示
        mImage.setImageResource(id);
    }

    /**
     * Returns the handset's display name, or an empty string when mCallInterface has no PsInfo for
     * that number.
     */
    private String getPsInfoName(final String number) {
        PsInfo psInfo = mCallInterface.getPsInfo(number);
        return psInfo == null ?
            "" : psInfo.getViewPsName(this); //$NON-NLS-1$
    }

    /**
     * Sets the ring-screen message by priority: blocked call first, then hold alarm, then plain
     * incoming. A null info leaves mMessage unchanged.
     */
    private void setRemoteInfoIncoming(final CallInfo info) {
        if (info != null) {
            if (info.isCallBlockedFlag()) {
                mMessage.setText(R.string.message_call_block);
            } else if (info.isHoldAlarmFlag()) {
                mMessage.setText(R.string.message_recall);
            } else {
                mMessage.setText(R.string.message_incoming);
            }
        }
    }

    private void setRemoteInfoClose(final CallInfo info) {
        // The busy screen always shows the busy text, whatever disconnect reason the call carries.
        // The reason is only consulted on the closing screen.
        if (vm.getView() == VIEW_KEY.PHONE_BUSY) {
            mMessage.setText(R.string.error_string_19);
        } else {
            switch (info.getDisconnectedReason()) {
                case BUSY:
                    mMessage.setText(R.string.error_string_19);
                    break;
                case RISTRICTED:
                    mMessage.setText(R.string.message_restricted);
                    break;
                case HOLD:
                    mMessage.setText(R.string.message_hold);
                    break;
                case CALL_BLOCK:// 拒否が使用されている場合を想定した処置
                    mMessage.setText(R.string.message_call_block);
                    break;
                case STOP_HOLD_ALERM:
                    mMessage.setText(R.string.message_stop_hold_alerm);
                    break;
                case NON:
                default:
                    // With no special reason, the elapsed time is shown. When this is reached
                    // through the CLOSING busy overlay inside the talking view, setTime's own
                    // guard skips the update, because the busy kind is not NON.
                    setTime();
                    break;
            }
        }
    }

    /**
     * Sets the status line for calling and talking screens. The call-waiting text has priority,
     * then "calling" for PHONE_CALLING, then a blank line for PHONE_CALLING_PRE.
     */
    private void setRemoteInfoTalk(final CallInfo info) {
        if (vm.isCwView()) {
            mMessage.setText(R.string.call_waiting);
        } else if (vm.getView() == VIEW_KEY.PHONE_CALLING) {
            mMessage.setText(R.string.message_calling);
        } else if (vm.getView() == VIEW_KEY.PHONE_CALLING_PRE) {
            mMessage.setText(""); //$NON-NLS-1$
        } else if (mMessage.getText().equals(getString(R.string.message_calling))) {
            // 初回表示時のみ処理する
            // 時間表示処理が表示してしまうため、ここで表示を消去する
            mMessage.setText(""); //$NON-NLS-1$
        }
    }

    /**
     * Fills the name and number lines and the caller image. Both lines are blanked first, so any
     * branch that sets nothing leaves them empty.
     */
    private void setRemoteInfoNumber(final CallInfo info) {

        mMessageName.setText(""); //$NON-NLS-1$
        mMessageNumber.setText(""); //$NON-NLS-1$

        if (vm.isCwView()) {
            if (info.isCallWaitingBlockedFlag()) {
                mImage.setImageResource(R.drawable.draw_02_070);
                mMessageName.setText(R.string.caller_blocked);
                mMessageNumber.setText(""); //$NON-NLS-1$
            } else {
                // キャッチホンイメージセット
                setImageResource(info);

                // キャッチホン情報表示
                String number = info.getCallWaitingNumber();
                // Underscores become spaces unless the text is exactly "Name_No.". For example
                // "012_345" becomes "012 345". A null number is passed on to getViewNumber as
                // null.
                if (number != null) {
                    if (!number.equals("Name_No.")) { //$NON-NLS-1$
                        number = number.replaceAll("_", " "); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
                mMessageName.setText(mModelInterface.getViewName(
                    info.getCallWaitingContactId(), info.getCallWaitingName()));
                mMessageNumber.setText(mModelInterface.getViewNumber(
                    number, info.getCallWaitingName()));
            }
        } else if ((vm.getView() == VIEW_KEY.PHONE_CLOSING
            || vm.getIncomingBusyKind() == INCOMING_BUSY_KIND.CLOSING)
                && (info.getDisconnectedReason()
                    == DISCONNECTED_REASON.CALL_BLOCK)) {
            mImage.setImageResource(R.drawable.draw_02_070);
            mMessageName.setText(""); //$NON-NLS-1$
            mMessageNumber.setText(""); //$NON-NLS-1$
        } else {
            switch (info.getTalkState()) {
                case PSTN:
                    // A blocked PSTN call returns before setImageResource, so mImage keeps
                    // whatever image it already had.
                    if (info.isCallBlockedFlag()) {
                        mMessageName.setText(""); //$NON-NLS-1$
                        mMessageNumber.setText(""); //$NON-NLS-1$
                        return;
                    }
                    String number = info.getDestNumber();
                    if (number != null) {
                        if (!number.equals("Name_No.")) { //$NON-NLS-1$
                            number = number.replaceAll("_", " "); //$NON-NLS-1$ //$NON-NLS-2$
                        }
                    }
                    mMessageName.setText(mModelInterface.getViewName(info.getContactsId(), info.getDestName()));
                    mMessageNumber.setText(mModelInterface.getViewNumber(number, info.getDestName()));
                    break;
                case INTERCOM:
                    List<String> intercomNumbers = info.getDialHandsetNumber();
                    // Only the first handset number is used for the intercom name. An empty list
                    // leaves the name blank.
                    if (intercomNumbers.size() >= 1) {
                        mMessageName.setText(getPsInfoName(intercomNumbers.get(0)));
                    } else {
                        mMessageName.setText(""); //$NON-NLS-1$
                    }
                    mMessageNumber.setText(""); //$NON-NLS-1$
                    break;
                case CONF:
                    mMessageName.setText(""); //$NON-NLS-1$
                    mMessageNumber.setText(""); //$NON-NLS-1$
                    List<String> confNumbers = info.getDialHandsetNumber();
                    if (confNumbers != null) {
                        // Two handsets put one name on each line. One handset fills only the first
                        // line. No handsets shows the generic conference text. A null list leaves
                        // both lines blank.
                        String[] confName = { "", "" }; //$NON-NLS-1$ //$NON-NLS-2$
                        if (confNumbers.size() >= 2) {
                            confName[0] = getPsInfoName(confNumbers.get(0));
                            confName[1] = getPsInfoName(confNumbers.get(1));
                        } else if (confNumbers.size() >= 1) {
                            confName[0] = getPsInfoName(confNumbers.get(0));
                        } else {
                            confName[0] = getString(R.string.conference);
                        }
                        mMessageName.setText(confName[0]);
                        mMessageNumber.setText(confName[1]);
                    }
                    break;
                default:
                    // An unknown talk state returns before setImageResource, after setting the
                    // default image and logging.
                    mImage.setImageResource(R.drawable.draw_02_070);
                    mMessageName.setText(""); //$NON-NLS-1$
                    mMessageNumber.setText(""); //$NON-NLS-1$
                    errorLog(new Throwable(), "[setRemoteInfo]Illegal Arguments: talkState=" + info.getTalkState()); //$NON-NLS-1$
                    return;
            }
            setImageResource(info);
        }
    }

    /**
     * Every part starts INVISIBLE, and each case switches on only its own parts. INVISIBLE still
     * keeps each hidden panel's space in the layout. A null info on the calling or closing keys,
     * or an unknown key or talk state, returns before any view is touched, so the previous
     * visibility stays.
     */
    private void setVisibility(final VIEW_KEY key, final CallInfo info) {
        // supportbar
        int vis_talking = View.INVISIBLE;
        int vis_holding = View.INVISIBLE;

        // Buttons
        int vis_line = View.INVISIBLE;
        int vis_intercom = View.INVISIBLE;
        int vis_incoming = View.INVISIBLE;
        int vis_closing = View.INVISIBLE;
        int vis_holding_call = View.INVISIBLE;

        switch (key) {

            case PHONE_INCOMING:
                vis_talking = View.VISIBLE;
                vis_incoming = View.VISIBLE;
                break;

            case PHONE_CALLING:
            case PHONE_CALLING_PRE:
            case PHONE_TALKING:
                if (info != null) {
                    vis_talking = View.VISIBLE;
                    switch (info.getTalkState()) {
                        case PSTN:
                        case CONF:
                            vis_line = View.VISIBLE;
                            break;
                        case INTERCOM:
                            vis_intercom = View.VISIBLE;
                            break;
                        default:
                            errorLog(new Throwable(),
                                "[setVisibility]Illegal Arguments: talkState=" + info.getTalkState()); //$NON-NLS-1$
                            return;
                    }
                } else {
                    return;
                }
                break;

            case PHONE_CLOSING:
            case PHONE_BUSY:
                if (info != null) {
                    vis_talking = View.VISIBLE;
                    // A call ended as CALL_BLOCK shows the status bar without the closing panel,
                    // so no end or call button is offered.
                    if (info
                            .getDisconnectedReason()
                            != DISCONNECTED_REASON.CALL_BLOCK) {
                        vis_closing = View.VISIBLE;
                    }
                } else {
                    return;
                }

                break;

            // The hold-waiting state shows the holding bar and the holding call panel without the
            // talking bar, and never reads info.
            case PHONE_LOCK_HOLDING:
                vis_holding = View.VISIBLE;
                vis_holding_call = View.VISIBLE;
                break;

            default:
                errorLog(new Throwable(), "Illegal Arguments Error: key=" + key); //$NON-NLS-1$
                return;
        }

        mTalking.setVisibility(vis_talking);
        mHolding.setVisibility(vis_holding);

        mLineView.setVisibility(vis_line);
        mIntercomView.setVisibility(vis_intercom);
        mIncomingView.setVisibility(vis_incoming);
        mClosingView.setVisibility(vis_closing);
        mHoldingView.setVisibility(vis_holding_call);
    }

    /**
     * After the base class clears its speaker timer, the current view is redrawn, so the speaker
     * buttons pick up the isSpeakerEnabled value that selectViewReal reads.
     */
    @Override
    protected void clearSpeakerEnabledTimer() {
        super.clearSpeakerEnabledTimer();
        selectView(vm.getView());
    }

}
