package com.zennolor.psn.android.hmdect.security.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;

/**
 * SecuritySettingActivityダイアログ
 *
 * Security setting activity dialog
 */
public class SettingDialog extends DialogFragment {

    /** 契約者情報の携帯電話番号の確認, Confirmation of the contractor's mobile phone number.*/
    public static final int ID_CONFIRM_CONTRACT_NUMBER = 1;

    /** ダイアログ表示制御ID, dialog display control ID*/
    private int mDialogId = ID_NONE;

    /** ダイアログ表示ID, dialog display ID*/
    public static final int ID_NONE = -1;

    /** ボタン押下のコールバック, callback push buttons*/
    private DialogInterface.OnClickListener mListener = null;

    /** ダイアログ：選択インデックス, dialog: index selection*/
    private int mSelectedItem = 0;

    /** コンストラクタ, constructor*/
    public SettingDialog() {

    }

    /** インスタンス作成, create instance*/
    public static SettingDialog newInstance() {
        // Arguments are empty; the dialog id and listener live only in fields, so setDialogId must
        // be called on this instance before it is shown.
        SettingDialog dialogFragment = new SettingDialog();
        Bundle args = new Bundle();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /** ダイアログ表示ID設定, dialog display ID set
     * @param id :ダイアログ表示ID , dialog display ID
     * @param listener :ボタン押下のコールバック, callback push buttons*/
    public void setDialogId(int id,
                            DialogInterface.OnClickListener listener) {
        // The same listener receives both buttons; it tells them apart by the which argument,
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        mDialogId = id;
        mListener = listener;
    }

    /** ダイアログ表示ID取得, get dialog display ID
     * @return int ダイアログ表示ID, dialog display ID*/
    public int getDialogId() {
        return mDialogId;
    }

    /** ダイアログ：選択インデックス設定, set dialog: index selection
     * @param select : 選択インデックス, select index*/
    public void setSelectedItem(int select) {
        mSelectedItem = select;
    }

    /** ダイアログ：選択インデックス取得, Acquires the dialog: index selection
     * @return int ダイアログ：選択インデックス, Acquires the dialog: index selection*/
    public int getSelectedItem() {
        return mSelectedItem;
    }

    /** ダイアログ生成, dialogue generation
     * @param savedInstanceState : 以前状態, previous state
     * @return ダイアログ, dialog*/
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        /// HmdectLogのデバッグ出力, Debug output HmdectLog
        HmdectLog.d("[" + "Setting_Log" + "] " + "[" + this.getClass().getSimpleName() + "]" + " DialogId:"+ mDialogId);

        Dialog dialog = null;

        // ダイアログ制御ID分岐, branch dialog control ID
        switch(mDialogId){

            case ID_CONFIRM_CONTRACT_NUMBER:
                dialog =  createDialogTwoButton(R.string.dialog_title_notice,
                                                R.string.setting_contract_number_confirm_msg,
                                                R.string.ok,
                                                R.string.cancel);
                break;

            default:
                // Recreated by the framework: the id and listener were not kept, so show nothing.
                setShowsDialog(false);
                dismissAllowingStateLoss();
                break;
        }

        // ダイアログは、画面外をタッチしてもキャンセルされないようにする, The dialog is not canceled when touching outside of it
        if (dialog != null) {
            // Outside touches are ignored; the back key can still cancel the dialog.
            dialog.setCanceledOnTouchOutside(false);
        }

        return dialog;
    }

    /** ２ボタン(ＯＫ・キャンセル)構成ダイアログ生成, two button (OK Cancel) configuration dialog generation
     * @param title : タイトル, Title
     * @param message : 本文, body
     * @param resIdOk : ＯＫの表示 ,ＯＫindicator
     * @param resIdCancel : キャンセルの表示, Cancel display
     * @return ダイアログ, dialog*/
    private Dialog createDialogTwoButton(int title,
                                         int message,
                                         int resIdOk,
                                         int resIdCancel) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        // A title of 0 means no title, since 0 is never a valid resource id.
        if(title != 0){
            dialog.setTitle(getString(title));
        }

        dialog.setMessage(getString(message));

        // With a null listener both buttons still dismiss the dialog, but nothing is notified.
        dialog.setPositiveButton(getString(resIdOk), mListener);

        dialog.setNegativeButton(getString(resIdCancel), mListener);

        return dialog.create();
    }
}
