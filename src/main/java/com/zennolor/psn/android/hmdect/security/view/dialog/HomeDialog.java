/*
 * Hosts two home-screen dialogs chosen by the ID passed to setDialogId. One is a help-line chooser
 * whose call and cancel buttons report to a caller-supplied listener; the other is a one-button
 * payment notice whose button reports to the hosting activity. The ID and listener live only in
 * fields and are never saved, so a fragment recreated by the framework starts at ID_NONE and
 * dismisses itself. The chosen list row is kept in mSelectedItem and restored whenever this
 * instance rebuilds the list.
 */
package com.zennolor.psn.android.hmdect.security.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;

/**
 * ホーム画面内の共通ダイアログ
 */
public class HomeDialog extends DialogFragment {

    // 無効ID
    public static final int ID_NONE = -1;


    // ヘルプライン一覧ダイアログ
    public static final int ID_CALLHELPLINE = 0;

    // 「支払遅れ」ダイアログ
    public static final int ID_PAYMENT_OVERDUE  = 1;

    /* その他のIDは必要になり次第随時定義する事 */

    /**
     * ダイアログIDとボタン押下リスナー
     */
    private int mDialogId = ID_NONE;
    /**
     * Only the help-line dialog uses this listener. When it is null, the buttons just close the
     * dialog.
     */
    private DialogInterface.OnClickListener mListener = null;

    /**
     * 選択中のヘルプリストアイテム
     */
    private int mSelectedItem = 0;

    public HomeDialog() {
    }

    /**
     * ダイアログインスタンス取得
     *
     * @return インスタンス
     */
    public static HomeDialog newInstance() {
        HomeDialog dialogFragment = new HomeDialog();
        Bundle args = new Bundle();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * ダイアログID設定
     *
     * @param id
     *      ID
     * @param listener
     *      ボタン押下リスナー
     */
    public void setDialogId(int id, DialogInterface.OnClickListener listener) {
        mDialogId = id;
        mListener = listener;
    }

    /**
     * 現在のダイアログIDを取得
     * 
     * @return ダイアログID
     */
    public int getDialogId() {
        return this.mDialogId;
    }

    /**
     * ヘルプリストアイテム選択設定
     *
     * @param select
     *      選択しているアイテム番号
     */
    public void setSelectedItem(int select) {
        // Becomes the checked row the next time createCallHelpDialog builds the list. 0 is the
        // call_helpline_uk entry.
        mSelectedItem = select;
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        HmdectLog.d("[HOME_LOG] [" + getClass().getSimpleName() + "] DialogId:" + mDialogId);

        Dialog ret = null;

        if (mDialogId == ID_NONE) {
            // Recreated by the framework: the id and listener were not kept, so show nothing.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }

        // ID_PAYMENT_OVERDUE has no break and continues into default, which is where its dialog
        // gets setCanceledOnTouchOutside(false). The help-line case breaks before reaching that
        // step, and ID_NONE returns null.
        switch (mDialogId) {
            case ID_CALLHELPLINE:
                ret = createCallHelpDialog();
                break;

            case ID_PAYMENT_OVERDUE:
                ret = createDialogOneButton(R.string.dialog_title_notice,
                        (R.string.kakin_payment_overdue_alert), R.string.ok);
            
            default:
                if (null != ret) {
                    // setCanceledOnTouchOutsideをOFFに設定
                    ret.setCanceledOnTouchOutside(false);
                }
                break;
        }
        return ret;
    }

    private Dialog createCallHelpDialog() {

        // A plain Dialog with a custom layout. The no-title feature has to be requested before
        // setContentView, or the window rejects the request.
        final Dialog dialog = new Dialog(getActivity());

        // タイトルなし
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // レイアウト設定
        dialog.setContentView(R.layout.dialog_helpline);

        // リスト文字列設定
        String uk = getString(R.string.call_helpline_uk);
        String ukNumber = getString(R.string.call_helpline_uk_number);

        String ireland = getString(R.string.call_helpline_ireland);
        String irelandNumber = getString(R.string.call_helpline_ireland_number);

        // Each row is the region name, a colon, a newline and the number indented by four spaces.
        uk += ":\n    " + ukNumber;

        StringBuilder li = new StringBuilder();
        li.append(ireland).
            append(":\n    ").
            append(irelandNumber);

        String[] listItem = new String[] { uk, li.toString() };

        // アダプター
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.row_helpline_list_item_single_choice, listItem);

        // リスト設定とクリックリスナー
        ListView listView = (ListView)dialog.findViewById(R.id.list_helpline);
        listView.setAdapter(adapter);
        // Checks the stored row so the previous choice shows again when the dialog is rebuilt.
        listView.setItemChecked(mSelectedItem, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the row; the listener can read it back through getSelectedItem.
                mSelectedItem = position;
            }
        });

        // リスナー設定
        dialog.findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For both buttons, the fragment is dismissed before the listener is called.
                dismiss();
                if (null != mListener) {
                    mListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (null != mListener) {
                    mListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });

        return dialog;
    }

    private Dialog createDialogOneButton(int title, int message, int button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A zero resource ID leaves out that part of the dialog.
        if (title != 0) {
            builder.setTitle(getString(title));
        }
        if (message != 0) {
            builder.setMessage(getString(message));
        }
        if (button != 0) {
            // The activity is cast to OnClickListener when the dialog is built, so the host
            // activity must implement it.
            builder.setPositiveButton(getString(button), (DialogInterface.OnClickListener) getActivity());
        }
        return builder.create();
    }
}
