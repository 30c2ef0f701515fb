package com.zennolor.psn.android.hmdect.view.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PsInfoForTransfer;
import com.zennolor.psn.android.hmdect.security.model.NON_OPERATION_TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceGreetingActivity;
import com.zennolor.psn.android.hmdect.view.DataTransferStatusView;
import com.zennolor.psn.android.hmdect.view.SendContactsTextView;
import com.zennolor.psn.android.hmdect.view.activity.ACTIVITY_REQUEST_CODE;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import java.util.ArrayList;
import java.util.List;

public class ViewManager {
    /**
     * The switch statements below index this table by the enum ordinal and branch on the stored
     * entry. Their case labels are entries of the table, not ordinals.
     */
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;

    private String TAG = "ViewManager";

    private BaseActivity currentActivity = null;

    private boolean m_Confirm = false;
    private boolean mProgress = false;

    /**
     * This handler is created with the ViewManager, so posted work runs on the looper of the
     * thread that built it. The toast and activity calls below rely on this to reach that thread.
     */
    Handler mHandler = new Handler();

    /**
     * -1 means no id is set; clearSecurityTam restores it.
     */
    private int mSecurityTam = -1;
    private boolean mSecurityBackKeyInvalid = false;
    private boolean mSecurityStopBtnInvalid = false;
    /**
     * -1 means no error dialog is set; clearGreetingErrDialog restores it.
     */
    private int mGreetingErrDialog = -1;

    private Toast mToast;
    /**
     * -1 means no tracked toast. Toasts shown from a plain string also carry -1.
     */
    private int mToastId = -1;

    private IF_Contacts.Contact mCurrentContact;
    private List<IF_Contacts.Contact> mContactList = new ArrayList<IF_Contacts.Contact>();
    private SendContactsTextView.CountHolder mCountHolder;
    private boolean mReloadHandsetList = false;
    /**
     * Starts as END_OK, the same value clearDataTransferResource restores.
     */
    private DataTransferStatusView.SendStatus mDataTransferStatus = DataTransferStatusView.SendStatus.END_OK;
    // 記録したデータ転送画面のVIEW_ITEM
    private VIEW_ITEM mCurrentDataTransferViewItem;
    // 連絡先送信メニューの種類
    private SendContactsMenuType mCurrentSendContactsMenuType;
    public enum SendContactsMenuType {
        ADD_TO_LIST, // 「端末に送信」選択
        SEND_ALL, // 「すべて送信」選択
    }

    /**
     * Returns false for an empty list, and true as soon as one contact has its photo checked.
     */
    public boolean hasAnyContactPhoto() {
        for (IF_Contacts.Contact contact : mContactList) {
            if (contact.isPhotoChecked()) {
                return true;
            }
        }
        return false;
    }

    public void setCountHolder(SendContactsTextView.CountHolder holder) {
        mCountHolder = holder;
    }

    public SendContactsTextView.CountHolder getCountHolder() {
        return mCountHolder;
    }

    /**
     * Requires a holder from setCountHolder; with none set, this throws NullPointerException.
     */
    public void resetCountHolder() {
        mCountHolder.countDisplayName = 0;
        mCountHolder.countPhoto = 0;
    }

    /**
     * 本体端末一覧データのロードを許可するかどうか true:ロードを許可する
     */
    public void setReloadHandsetList(boolean enable) {
        Log.d("TEST", "setReloadHandsetList called. enable=" + enable);
        mReloadHandsetList = enable;
    }

    public boolean getReloadHandsetList() {
        return mReloadHandsetList;
    }
    
    /**
     * リストの現在位置を保持する.
     */
    public int firstVisibleContactPosition;
    public void setFirstVisibleContactPosition(int firstVisibleContactPosition) {
    	this.firstVisibleContactPosition = firstVisibleContactPosition;
	}
    public int yPosition;
    public void setYPosition(int yPosition) {
    	this.yPosition = yPosition;
	}
    
    public void setCurrentContact(IF_Contacts.Contact mCurrentContact) {
        this.mCurrentContact = mCurrentContact;
    }

    /**
     * 現在の連絡先のリスト内の位置を返す. 見つからない場合はリストの件数を返す.
     */
    public int findCurrentContact() {

        // -1 only when there is no current contact. A current contact that is missing from the
        // list yields the list size (for example 3 for a 3-item list), so callers must test for
        // both.
        if (mCurrentContact == null || mContactList == null) {
            return -1;
        }

        int i = 0;
        for (IF_Contacts.Contact contact : mContactList) {
            // Matching uses equals, so the first equal entry wins when the list holds duplicates.
            if (contact.equals(mCurrentContact)) {
                return i;
            }
            i++;
        }
        return i;
    }

    public void setDataTransferStatus(DataTransferStatusView.SendStatus status) {
        mDataTransferStatus = status;
    }

    public DataTransferStatusView.SendStatus getDataTransferStatus() {
        return mDataTransferStatus;
    }

    public void setCurrentSendContactsMenuType(SendContactsMenuType type) {
        mCurrentSendContactsMenuType = type;
    }

    public SendContactsMenuType getCurrentSendContactsMenuType() {
        return mCurrentSendContactsMenuType;
    }

    /** 現在の画面がデータ転送画面の場合に、指定VIEW_KEYの画面へ遷移する. <br>
     * 現在の画面がデータ転送画面以外の場合は何もしない. <br>
     */
    public void recordViewKey(VIEW_KEY value) {
        // Only the four data transfer screens below are redirected; from any other screen the key
        // is ignored.
        VIEW_KEY viewKey = getView();
        if (VIEW_KEY.ADD_TO_LIST == viewKey || VIEW_KEY.SELECT_HANDSET == viewKey
                || VIEW_KEY.SEND_PROGRESS == viewKey
                || VIEW_KEY.DATA_TRANSFER_PHONEBOOK_END == viewKey) {

            // 直接View遷移
            setView(value);
        }
    }

    /** 遷移なし・強制なしで recordSoftKeyPress を呼ぶ. <br>
     */
    public void recordSoftKeyPress(VIEW_ITEM value, boolean isTransition) {
        // isTransition is passed through unchanged; only the priority over a recorded progress
        // screen is fixed to false.
        recordSoftKeyPress(value, isTransition, false);
    }

    /** 指定VIEW_ITEMをメモリへ記録する. <br>
     * isTransition が false の場合、現在の画面がデータ転送画面の時だけ遷移する. <br>
     * 記録済みのVIEW_ITEMが進捗画面の場合は、強制指定がない限り進捗画面を表示する. <br>
     * 
     * @param value: VIEW_ITEM
     * @param isTransition
     * @param isDirectTransition 記録済みの進捗画面より指定VIEW_ITEMを優先する場合
     */
    public void recordSoftKeyPress(VIEW_ITEM value, boolean isTransition,
            boolean isDirectTransition) {
        // A null item does nothing and leaves the recorded item unchanged.
        if (value != null) {
            if (isTransition) {

                // While the recorded item is the progress screen, that screen is reshown instead
                // of value, unless the caller forces value.
                if (mCurrentDataTransferViewItem == VIEW_ITEM.SEND_PROGRESS && !isDirectTransition) {
                    setView(VIEW_KEY.SEND_PROGRESS);
                } else {
                    // 直接View遷移
                    softKeyPress(value);
                    if (value == VIEW_ITEM.SEND_PROGRESS) {
                        setView(VIEW_KEY.SEND_PROGRESS);
                    }
                }
            } else {
                // Without isTransition only the data transfer screens react; elsewhere value is
                // just recorded.
                VIEW_KEY viewKey = getView();
                if (VIEW_KEY.ADD_TO_LIST == viewKey || VIEW_KEY.SELECT_HANDSET == viewKey
                        || VIEW_KEY.SEND_PROGRESS == viewKey
                        || VIEW_KEY.DATA_TRANSFER_PHONEBOOK_END == viewKey) {

                    if (mCurrentDataTransferViewItem == VIEW_ITEM.SEND_PROGRESS
                            && !isDirectTransition) {
                        setView(VIEW_KEY.SEND_PROGRESS);
                    } else {

                        // 直接View遷移
                        softKeyPress(value);
                        if (value == VIEW_ITEM.SEND_PROGRESS) {
                            setView(VIEW_KEY.SEND_PROGRESS);
                        }
                    }
                }
            }

            // ViewItem記録
            Log.d(TAG, "recordSoftKeyPress() mCurrentDataTransferViewItem=" + value);
            // value is recorded even when the progress screen was shown instead of it. The next
            // call therefore no longer sees SEND_PROGRESS as recorded, unless value was
            // SEND_PROGRESS itself.
            mCurrentDataTransferViewItem = value;
        }
    }

    public VIEW_ITEM getRecordViewItem() {
        return mCurrentDataTransferViewItem;
    }

    public void setRecordViewItem(VIEW_ITEM item) {
        Log.d(TAG, "setRecordViewItem() mCurrentDataTransferViewItem=" + item);
        mCurrentDataTransferViewItem = item;
    }

    /** データ転送関連の処理中であるか否か判定する
     * @return true:処理中である false:処理中でない
     */
    public boolean hasDataTransferTask() {

        boolean ret = false;

        VIEW_ITEM currentView = getRecordViewItem();
        // Nothing recorded means no transfer is in progress.
        if (currentView == null) {
            Log.d(TAG, "hasDataTransferTask() " + ret + " currentView=" + currentView);
            return ret;
        }

        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM()[currentView.ordinal()]) {
            case 151:
            case 152:
                ret = true;
                break;
	        case 153:
	            ret = true;
	            break;
            default:
                break;
        }

        Log.d(TAG, "hasDataTransferTask() " + ret + " currentView=" + currentView);

        return ret;
    }

    /**
     * Psからの応答ステータスで、処理中であるものがあるかを確認する。<br>
     * 処理中のものがあれば null、全て成功なら END_OK、エラーがあれば END_NG を返す。<br>
     * 
     * @param psList
     */
    public DataTransferStatusView.SendStatus getResultSendStatus(List<PsInfoForTransfer> psList) {

        // null means not decided yet. It is returned when any Ps is still pending, and also when
        // the loop ends with neither all Ps OK nor any NG.
        DataTransferStatusView.SendStatus ret = null;

        // Psの数
        int psSize = psList.size();

        int count_end_ng = 0;
        int count_end_ok = 0;

        for (int i = 0; i < psSize; i++) {

            PsInfoForTransfer psInfoForTransfer = psList.get(i);

            DataTransferStatusView.SendStatus status = psInfoForTransfer.getSendStatus();
            // Every entry needs a non-null status, since toString is called on it.
            Log.d("TEST", "PsInfo status[" + i + "]=" + status.toString());

            // 結果正常
            if (status == DataTransferStatusView.SendStatus.END_OK) {
                count_end_ok++;
            }

            // 再送かつ非送信対象、は「Psの完了（NG）」としてNGとする
            if (status == DataTransferStatusView.SendStatus.RE_SEND
                    && (psInfoForTransfer.isTransferTarget() == false)) {
                count_end_ng++;
            }

            // 完了（NG）
            if (status == DataTransferStatusView.SendStatus.END_NG) {
                count_end_ng++;
            }

            // 電話帳画面で1つでも再送信が入った場合
            if (status == DataTransferStatusView.SendStatus.RE_SEND
                    && getView() == VIEW_KEY.DATA_TRANSFER_PHONEBOOK_END 
                    && getCurrentDataTransferType() == DataTransfarType.CONTACTS
                    && psInfoForTransfer.isTransferTarget() == true) {
                count_end_ng++;
            }
            
            // 進捗画面の場合、連絡先以外で、再送信がはいったらNG
            if (status == DataTransferStatusView.SendStatus.RE_SEND
                    && getView() == VIEW_KEY.SEND_PROGRESS 
                    && getCurrentDataTransferType() != DataTransfarType.CONTACTS) {
                count_end_ng++;
            }
            
            // 未結果の中身で、1つでもあるとことで、すべての結果行へ
            if (status == DataTransferStatusView.SendStatus.READY || status == DataTransferStatusView.SendStatus.SENDING || (status == DataTransferStatusView.SendStatus.RE_SEND
            		&& psInfoForTransfer.isTransferTarget() == true)) {

                // まだ送信中や準備中のものがあれば、
                // 結果は何も見にいかない状態とする
                return ret;

            }
        }

        // 全て送信成功と考える(結果は最後へ)
        if (count_end_ok == psSize) {
            ret = DataTransferStatusView.SendStatus.END_OK;

        }
        // 送信エラーがある場合(結果は最後へ)
        else if (count_end_ng > 0) {
            ret = DataTransferStatusView.SendStatus.END_NG;
        }

        return ret;
    }

    /** 送信対象の端末があるかチェックする
     * @param psList
     * @return True：有
     */
    public boolean hasAnyPsInfoTransferTarget(List<PsInfoForTransfer> psList) {

        // Returns false for an empty list.
        boolean ret = false;
        for (PsInfoForTransfer ps : psList) {
            if (ps.isTransferTarget()) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * 端末に送信画面にて、選択されている連絡先の電話番号数を保持しておく.<br>
     */
    private int totalContactsPhoneNumber = 0;

    public int getTotalContactsPhoneNumber() {
        return totalContactsPhoneNumber;
    }

    public void setTotalContactsPhoneNumber(int totalContactsPhoneNumber) {
        this.totalContactsPhoneNumber = totalContactsPhoneNumber;
    }


    /**
     * データ転送に関する設定や画面を初期化する.<br>
     * 初期化処理は以下について.<br>
     * ・転送フラグ<br>
     * ・本体端末リストの状態<br>
     * ・記録した画面<br>
     * 
     */
    public void clearDataTransferResource() {

        // 基本状態にする
        setCurrentSendContactsMenuType(SendContactsMenuType.ADD_TO_LIST);
        // Reload and status go back to their starting values. Clearing the recorded item below
        // makes hasDataTransferTask return false from here on.
        setReloadHandsetList(false);
        setDataTransferStatus(DataTransferStatusView.SendStatus.END_OK);

        // 転送フラグの初期化
        ModelInterface.getInstance().deleteDataTransferResources();

        // 記録したViewItemの初期化
        setRecordViewItem(null);

    }

    private boolean mTopOfMoreRequired = false;

    /**
     * その他の先頭画面へ戻る必要があるか否か<br>
     */
    public boolean isTopOfMoreRequired() {
        return mTopOfMoreRequired;
    }

    /**
     * その他の先頭画面へ戻る必要があるか否かを設定する
     * 
     * @param isTopOfMoreRequired
     */
    public void setTopOfMoreRequired(boolean isTopOfMoreRequired) {
        this.mTopOfMoreRequired = isTopOfMoreRequired;
    }

    /**
     * 確認ダイアログ表示中であるか否かを返す
     * 
     * @return 確認表示中は true を返す
     */
    public boolean isConfirm() {
        Log.d(TAG, "isConfirm() = " + m_Confirm);
        return m_Confirm;
    }

    /**
     * 確認ダイアログ表示設定を行う
     * 
     * @param mConfirm
     *            確認ダイアログ表示中は true を設定する
     */
    public void setConfirm(boolean mConfirm) {
        Log.d(TAG, "setConfirm() = " + mConfirm);
        this.m_Confirm = mConfirm;
    }

    /**
     * 処理中ダイアログ表示中であるか否かを返す
     * 
     * @return 表示中ダイアログ表示中は true を返す
     */
    public boolean isProgress() {
        Log.d(TAG, "isProgress() = " + mProgress);
        return mProgress;
    }

    /**
     * 処理中ダイアログ表示設定を行う
     * 
     * @param mProgress
     *            処理中ダイアログ表示中は true を設定する
     */
    public void setProgress(boolean mProgress) {
        Log.d(TAG, "setProgress() = " + mProgress);
        this.mProgress = mProgress;
    }

    public void startWallPaperSend(Uri photoUri) {
        if (currentActivity != null) {
            // Exact class match, so a subclass of DialActivity is not handled.
            if (currentActivity.getClass().equals(DialActivity.class)) {
                ((DialActivity) currentActivity).startGallarySend(photoUri);
            }
        }
    }

    public void closeActivityForResult() {
        if (currentActivity != null) {
            currentActivity.closeActivityForResult();
        }
    }

    public ACTIVITY_REQUEST_CODE getActivityRequestCode() {
        // With no activity the result is NONE.
        if (currentActivity == null)
            return ACTIVITY_REQUEST_CODE.NONE;
        return currentActivity.getActivityRequestCode();
    }

    public boolean isDestroy() {

        // No activity counts as destroyed.
        if (currentActivity == null)
            return true;
        return currentActivity.isDestory();
    }

    public void Quit() {
        // Captured as finals for use inside the dialog listeners.
        final ViewManager mViewManager = ViewManager.getInstance();
        final ModelInterface mModelInterface = ModelInterface.getInstance();
        if (currentActivity != null) {
            // Only StartActivity handles quit; on any other screen the call does nothing.
            if (currentActivity.getClass().equals(StartActivity.class)) {
                LayoutInflater inflater = LayoutInflater.from(currentActivity);
                View dialogView = inflater.inflate(R.layout.dialog, null);
                TextView msg = (TextView) dialogView.findViewById(R.id.dialog_message);
                final CheckBox cb = (CheckBox) dialogView.findViewById(R.id.dialog_check);
                // The confirmation appears only while the exit dialog is enabled; otherwise exit
                // happens at once.
                if (mModelInterface.isExitDialog()) {
                    msg.setText(MyApplication.getInstance().getString(R.string.dialog_message_exit));
                    cb.setVisibility(View.VISIBLE);
                    new AlertDialog.Builder(currentActivity)
                            .setTitle(MyApplication.getInstance().getString(R.string.dialog_title))
                            .setView(dialogView)
                            .setPositiveButton(
                                    MyApplication.getInstance().getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 終了処理

                                            if (cb.isChecked()) {
                                                // Ticking the box turns the dialog off, so later
                                                // Quit calls exit without asking.
                                                mModelInterface.setExitDialog(false);
                                            }
                                            mViewManager.menuKeyPress(VIEW_ITEM.EXIT);
                                        }
                                    }).setNegativeButton(
                                    MyApplication.getInstance().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {

                                        // Cancel only closes the dialog and changes no state.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // ダイアログ表示前のメニューに戻る
                                        }
                                    }).show();
                } else {
                    mViewManager.menuKeyPress(VIEW_ITEM.EXIT);
                }
            }
        }
    }

    public void toastShowShort(final String message) {
        // String toasts carry id -1, so toastCancel(-1) cancels them.
        toastShow(message, Toast.LENGTH_SHORT, -1);
    }

    public void toastShowShort(final int messageId) {
        // Without an activity the resource id cannot be resolved, and nothing is shown.
        if (currentActivity != null) {
            String message = currentActivity.getString(messageId);
            toastShow(message, Toast.LENGTH_SHORT, messageId);
        }
    }

    public void toastShowLong(final String message) {
        toastShow(message, Toast.LENGTH_LONG, -1);
    }

    public void toastShowLong(final int messageId) {
        if (currentActivity != null) {
            String message = currentActivity.getString(messageId);
            toastShow(message, Toast.LENGTH_LONG, messageId);

        }
    }

    /**
     * トースト表示を行う.
     * 
     * @param message
     *            トースト表示文字列
     * @param duration
     *            Toast.LENGTH_LONG or Toast.LENGTH_SHORT
     * @param tastId
     *            表示ID. 表示IDを指定してトーストをキャンセルする
     */
    private void toastShow(final String message, final int duration, final int tastId) {

        // The activity is captured now, so the posted toast uses it even if currentActivity
        // changes before the post runs.
        final BaseActivity activity = currentActivity;
        if (activity != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The id and toast are replaced, not queued. Only the latest toast can be
                    // cancelled; an earlier one still on screen is no longer referenced.
                    mToastId = tastId;
                    mToast = Toast.makeText(activity, message, duration);
                    mToast.show();
                }
            });
        }
    }

    /**
     * 指定したIDのトーストをキャンセルする
     * 
     * @param toastId
     */
    public void toastCancel(int toastId) {

        // The id is compared at call time on the caller's thread, before any show still queued on
        // the handler has set it. The cancel itself runs after earlier posts.
        if (mToastId == toastId) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {

                    mToastId = -1;
                    if (mToast != null) {
                        mToast.cancel();
                        mToast = null;
                    }
                }
            });
        }
    }

    public void toastShowOtherUserUses() {
        toastShowShort(R.string.other_user_accessing);
    }

    public void setSecurityTam(int id) {
        Log.d(TAG, "greeting setSecurityTam() id = " + id);
        mSecurityTam = id;
    }

    public int getSecurityTam() {
        Log.d(TAG, "greeting getSecurityTam() id = " + mSecurityTam);
        return mSecurityTam;
    }

    public void clearSecurityTam() {
        Log.d(TAG, "greeting clearSecurityTam()");

        mSecurityTam = -1;
    }

    public void setGreetingErrDialog(int dialog) {
        Log.d(TAG, "greeting setGreetingErrDialog() dialog = " + dialog);
        mGreetingErrDialog = dialog;
    }

    public int getGreetingErrDialog() {
        Log.d(TAG, "greeting getGreetingErrDialog() dialog = " + mGreetingErrDialog);
        return mGreetingErrDialog;
    }

    public void clearGreetingErrDialog() {
        Log.d(TAG, "greeting clearGreetingErrDialog()");

        mGreetingErrDialog = -1;
    }

    public void setSecurityTamBackKeyInvalid(boolean enable) {
        Log.d(TAG, "setSecurityTamBackKeyInvalid() BACKキー抑止" + enable);
        mSecurityBackKeyInvalid = enable;
    }

    public boolean getSecurityTamBackKeyInvalid() {
        return mSecurityBackKeyInvalid;
    }

    public void setSecurityTamStopBtnInvalid(boolean enable) {
        mSecurityStopBtnInvalid = enable;
    }

    public boolean getSecurityTamStopBtnInvalid() {
        return mSecurityStopBtnInvalid;
    }

    public NON_OPERATION_TIMER_TYPE getNonOperationTimerType() {
        // NONE is also the result for any screen not listed below.
        NON_OPERATION_TIMER_TYPE mNonOpeTimerType = NON_OPERATION_TIMER_TYPE.NONE;
        // Maintenance mode overrides every screen.
        if (SecurityModelInterface.getInstance().isMantenanceMode()) {
            // メンテモード中はNONE
            mNonOpeTimerType = NON_OPERATION_TIMER_TYPE.NONE;
            return mNonOpeTimerType;
        }
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[getView().ordinal()]) {

            case 40:
            case 58:
            case 59:
            case 61:
            case 62:
            case 63:
            case 75:
            case 89:
            case 90:
            case 91:
            case 100:
            case 106:
            case 107:
            case 116:
            case 127:
            case 128:
            case 131:
            case 132:
            case 133:
            case 134:
            case 148:
            case 149:
            case 150:
            case 157:
            case 158:
            case 224:
            case 225:
            case 226:
                mNonOpeTimerType = NON_OPERATION_TIMER_TYPE.OTHER;
                break;

            // 以下の画面は受信履歴リストとそれ以外で制御分けが必要な画面
            case 1:
            case 2:
            case 6:
                Log.d(TAG, "getNonOperationTimerType(): getView()=" + getView() 
                		+ " : getSelectCallLogTab()=" + getSelectCallLogTab());
                if (getSelectCallLogTab() == VIEW_ITEM.TAB_INCOMING) {
                    mNonOpeTimerType = NON_OPERATION_TIMER_TYPE.CALL_LOG;
                } else {
                    mNonOpeTimerType = NON_OPERATION_TIMER_TYPE.NONE;
                }
                break;

            case 60:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 76:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 117:
            case 118:
            case 119:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 126:
            case 130:
            case 135:
            case 136:
            case 137:
            case 138:
            case 139:
            case 140:
            case 141:
            case 142:
            case 143:
            case 144:
            case 146:
            case 147:
            case 162:
            case 167:
            case 168:
            case 169:
            case 170:
            case 171:
            case 172:
            case 181:
            case 185:
            case 187:
            case 188:
            case 189:
            case 190:
            case 191:
            case 192:
            case 193:
            case 194:
            case 195:
            case 196:
            case 197:
            case 198:
            case 212:
            case 213:
            case 214:
            case 215:
            case 216:
            case 217:
            case 218:
            case 219:
            case 220:
            case 227:
            case 228:
            case 229:
            case 230:
            case 231:
            case 232:
            case 233:
            case 237:
            case 238:
            case 239:
            case 240:
            case 241:
            case 242:
            case 243:
            case 244:
            case 245:
            case 246:
            case 247:
            case 248:
            case 249:
            case 294:
                mNonOpeTimerType = NON_OPERATION_TIMER_TYPE.SETUP;
                break;
            default:
                break;
        }
        Log.d(TAG, "getView()=" + getView());
        return mNonOpeTimerType;
    }

    private int mAnswerOnOff;

    public void setAnswerOnOff(int value) {
        mAnswerOnOff = value;
    }

    public int getAnswerOnOff() {
        return mAnswerOnOff;
    }

    public void requestCallBackAnswerOnOff() {
        // Same capture-and-post pattern as toastShow; with no activity the request is dropped.
        final BaseActivity activity = currentActivity;
        if (activity != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    activity.requestCallBackSettingAnswerOnOffGet();
                }
            });
        }
    }

    public void deletegreetingCompleteShowDialog() {
        final BaseActivity activity = currentActivity;
        if (activity != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    activity.showDialogFinish();
                }
            });

        }
    }

    public void showDialogGreetingError(final int daialog) {
        final BaseActivity activity = currentActivity;
        // Dropped unless the current screen is an AnsweringDeviceGreetingActivity or a subclass of
        // it.
        if (activity != null && activity instanceof AnsweringDeviceGreetingActivity) {
            final AnsweringDeviceGreetingActivity greetingActivity = (AnsweringDeviceGreetingActivity) activity;
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    greetingActivity.showDialogError(daialog);
                }
            });
        }
    }

    public void eventNotifyChangeBaseConnect(final int beforeConnect, final int connect) {
        final BaseActivity activity = currentActivity;
        if (activity != null) {
            // The worker thread only posts. The activity call runs on the handler's thread, after
            // work already queued there.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.eventNotifyChangeBaseConnect(beforeConnect, connect);
                        }
                    });
                }
            }).start();
        }
    }

    public void showNotificationAlertDialog() {
        final BaseActivity activity = currentActivity;
        if (activity != null) {
            // Dialogがあれば、削除
            activity.removeDialog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.showNotificationAlertDialog();
                        }
                    });

                }
            }).start();
        }
    }

    public void closeNotificationAlertDialog() {
        final BaseActivity activity = currentActivity;
        if (activity != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.closeNotificationAlertDialog();
                        }
                    });

                }
            }).start();
        }
    }

}
