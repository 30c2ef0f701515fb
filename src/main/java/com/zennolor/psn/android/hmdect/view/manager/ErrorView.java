/*
 * Turns an ERROR_CODE into output the user sees. The constructor builds a table from codes to
 * ErrorData rows, and startErrorView reads a row to show an AlertDialog, post a status-bar
 * notification through PhoneNotification, or both. The instance remembers the dialog on screen,
 * its row and the extra text. startErrorReview uses them to show the same error again, and
 * endErrorView uses them to dismiss it. The OK and cancel handlers clear that state and send
 * DIALOG_OK to ViewManager, but only for the dialog still held. The static lookups read the table
 * the constructor fills, so an ErrorView must exist before they are called.
 */
package com.zennolor.psn.android.hmdect.view.manager;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.notify.PhoneNotification;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;

import java.util.EnumMap;

/**
 * アプリケーション内のエラー、ステータス表示を担当するクラスです。
 */

public class ErrorView {

    /**
     * エラー表示のデータ構造を示します。
     */
    class ErrorData{

        /**
         * 本クラスが生成された元のエラーコードを保持します。
         */
        ERROR_CODE mCode;

        /**
         * 本クラスのエラーコードを文字列として保持します。
         */
        String mCodeString;

        /**
         * 表示、非表示フラグがTrueの場合のアプリケーションリソースIDです。<br>
         * アプリケーション側のリソースのstrings.xmlの文字列定義に文字列リソースを作成し、
         * 適切なIDを設定します。<br>
         * Falseの場合は、リソースIDは0を設定します。
         */
        int mDialogId;
        
        /**
         * ステータスバーに表示する文字列リソースIDです。
         */
        int mStatusBarId;

        /**
         * ダイアログを表示するかどうかを示す表示、非表示フラグです。
         */
        boolean mIsDialog;

        /**
         * Status Bar表示フラグです。
         */
        boolean mIsStatusBar;

        /**
         * ティッカー表示フラグです。
         */
        boolean mIsTicker;

        /**
         * エラー表示の際のアクション（ボタン表示）の指定です。
         */
        ERROR_BUTTON_TYPE mType;
        
        /**
         * Only stores the values. In the table, rows whose dialog flag is false pass 0 as the
         * dialog ID, and rows whose status-bar flag is false pass 0 as the status-bar ID.
         */
        ErrorData(ERROR_CODE code, String codeString, int dialogId, int statusBarId,
        		boolean isDialog, boolean isStatusBar, boolean isTicker,
                ERROR_BUTTON_TYPE type){
            mCode    = code;
            mCodeString = codeString;
            mDialogId  = dialogId;
            mStatusBarId = statusBarId;
            mIsDialog= isDialog;
            mIsStatusBar = isStatusBar;
            mIsTicker  = isTicker;
            mType    = type;
        }

        /**
         * ERROR_CODEを返します。
         * @return
         *      ERROR_CODE
         */
        public ERROR_CODE getCode(){
            return mCode;
        }

        /**
         * 本クラスのエラーコードを文字列として返します。
         * @return
         *      エラーコードの文字列定義。（E1-04)など
         */
        public String getCodeString(){
            return mCodeString;
        }

        /**
         * ダイアログリソースIDを取得します。<br>
         * 表示、非表示フラグがTrueの場合のアプリケーションリソースIDです。<br>
         * アプリケーション側のリソースのstrings.xmlの文字列定義に文字列リソースを作成し、
         * 適切なIDを設定します。<br>
         * Falseの場合は、リソースIDは0を返します。
         * @return
         *      ダイアログリソースID
         */
        public int getDialogId(){
            return mDialogId;
        }
        
        /**
         *  ステータスバーリソースIDを取得します。
         * @return
         *    ステータスバーリソースID
         */
        public int getStatusBarId(){
        	return mStatusBarId;
        }
        
        
        /**
         * ダイアログを表示するかどうかを示す表示、非表示フラグを取得します。
         * @return
         *      trueの時ダイアログを表示します。
         */
        public boolean isDialog(){
            return mIsDialog;
        }

        /**
         * 通知領域にエラーを表示するかどうかのフラグを取得します。
         * @return
         *      trueの時通知領域にアイコンを表示します。
         */
        public boolean isStatusBar(){
            return mIsStatusBar;
        }

        /**
         * ティッカーを表示するかどうかを取得します。
         * @return
         *      trueの時ティッカーを表示します。
         */
        public boolean isTicker(){
            return mIsTicker;
        }

        /**
         * エラー表示の際のアクション（ボタン表示）の指定。
         * @return
         *      ERROR_BUTTON_TYPE
         */
        public ERROR_BUTTON_TYPE getType(){
            return mType;
        }
    }

    /**
     * ダイアログを表示する際のアクション（ボタン表示）の指定です。
     */
    private enum ERROR_BUTTON_TYPE{
        /**
         * ボタンを表示しません。
         */
        NONE,

        /**
         * 確定ボタンのみを表示します。
         */
        OK_ONLY,

        /**
         * createDialog's switch has a case only for OK_ONLY, so a row with this type would show no
         * dialog.
         */
        CANCEL_SELECT_BASE,

        CANCEL_SHOW_TABLE
    }

    /**
     * 本クラスで処理するエラー表示のデータです。
     * エラーコードをキーとして参照します。
     */
    private static EnumMap<ERROR_CODE, ErrorData> mErrorDatas;

    /**
     * 本クラスで表示されているダイアログです。
     * 未使用の場合はnullが設定されます。
     */
    private AlertDialog mDialog;

    /**
     * 現在出力中のダイアログの情報です。
     */
    private ErrorData mVisibleErrorData = null;

    /**
     * 現在出力中のダイアログのメッセージに付加する文字列です。
     */
    private String mExtra;

    /**
     * SecurityModelInterface
     */
    private SecurityModelInterface mSecurityModelInterface;

    /**
     * Tag for the debug log lines written by startErrorView.
     */
    private String TAG = "HMDECT-ErrorView";

    /**
     * 本クラスのコンストラクタです。
     * ErrorDataのテーブルを作成します。
     */
    public ErrorView() {
        // Fetches the SecurityModelInterface whose getBaseConnect value decides, in
        // startErrorView, whether anything is shown. The static table is then rebuilt, and every
        // instance and both static getters share it. Dialog-only rows (E2-04, E5, E6, E7) carry no
        // status-bar string. Notification-only rows (E1-01 to E1-04, E2-02, E2-03-2, E4, S1) carry
        // no dialog string. E8_01 gets no row, so startErrorView ignores it.
        mSecurityModelInterface = SecurityModelInterface.getInstance();
        //new EnumMapを生成
        mErrorDatas = new EnumMap<ERROR_CODE, ErrorData>(ERROR_CODE.class);
        //エラー時のアクションの設定値を設定します。
    	
        // E1-01       
        mErrorDatas.put(ERROR_CODE.E1_01, new ErrorData(ERROR_CODE.E1_01, "E1-01", 0, R.string.error_string_01, false, true, true, ERROR_BUTTON_TYPE.NONE));
        // E1-02       
        mErrorDatas.put(ERROR_CODE.E1_02, new ErrorData(ERROR_CODE.E1_02, "E1-02", 0, R.string.error_string_01, false, true, true, ERROR_BUTTON_TYPE.NONE));
        // E1-04       
        mErrorDatas.put(ERROR_CODE.E1_04, new ErrorData(ERROR_CODE.E1_04, "E1-04", 0, R.string.error_string_02, false, true, true, ERROR_BUTTON_TYPE.NONE));
        //E1-05
        mErrorDatas.put(ERROR_CODE.E1_05, new ErrorData(ERROR_CODE.E1_05, "E1-05", R.string.error_string_03, R.string.error_string_04, true, true, true, ERROR_BUTTON_TYPE.OK_ONLY));
        //E1-06
        mErrorDatas.put(ERROR_CODE.E1_06, new ErrorData(ERROR_CODE.E1_06, "E1-06", R.string.error_string_04, R.string.error_string_04, true, true, true, ERROR_BUTTON_TYPE.OK_ONLY));
        //E2-01
        mErrorDatas.put(ERROR_CODE.E2_01, new ErrorData(ERROR_CODE.E2_01, "E2-01", R.string.error_string_05, R.string.error_string_05, true, true, false, ERROR_BUTTON_TYPE.OK_ONLY));
        // E2-02       
        mErrorDatas.put(ERROR_CODE.E2_02, new ErrorData(ERROR_CODE.E2_02, "E2-02", 0, R.string.error_string_06, false, true, true, ERROR_BUTTON_TYPE.NONE));
        //E2-03
        mErrorDatas.put(ERROR_CODE.E2_03, new ErrorData(ERROR_CODE.E2_03, "E2-03", R.string.error_string_06, R.string.error_string_06, true, true, false, ERROR_BUTTON_TYPE.OK_ONLY));
        // E2-03-2       
        mErrorDatas.put(ERROR_CODE.E2_03_2, new ErrorData(ERROR_CODE.E2_03_2, "E2-03", 0, R.string.error_string_06, false, true, true, ERROR_BUTTON_TYPE.NONE));
        //E2-04
        mErrorDatas.put(ERROR_CODE.E2_04, new ErrorData(ERROR_CODE.E2_04, "E2-04", R.string.error_string_07, 0, true, false, false, ERROR_BUTTON_TYPE.OK_ONLY));
        //E3-01
        mErrorDatas.put(ERROR_CODE.E3_01, new ErrorData(ERROR_CODE.E3_01, "E3-01", R.string.error_string_08, R.string.error_string_08, true, true, false, ERROR_BUTTON_TYPE.OK_ONLY));
        // E4-01       
        mErrorDatas.put(ERROR_CODE.E4_01, new ErrorData(ERROR_CODE.E4_01, "E4-01", 0, R.string.error_string_10, false, true, true, ERROR_BUTTON_TYPE.NONE));
        // E4-02       
        mErrorDatas.put(ERROR_CODE.E4_02, new ErrorData(ERROR_CODE.E4_02, "E4-02", 0, R.string.error_string_10, false, true, true, ERROR_BUTTON_TYPE.NONE));
        // E4-03       
        mErrorDatas.put(ERROR_CODE.E4_03, new ErrorData(ERROR_CODE.E4_03, "E4-03", 0, R.string.error_string_12, false, true, true, ERROR_BUTTON_TYPE.NONE));
        //E5-01
        mErrorDatas.put(ERROR_CODE.E5_01, new ErrorData(ERROR_CODE.E5_01, "E5-01", R.string.error_string_13, 0, true, false, false, ERROR_BUTTON_TYPE.OK_ONLY));
        //E5-02
        mErrorDatas.put(ERROR_CODE.E5_02, new ErrorData(ERROR_CODE.E5_02, "E5-02", R.string.error_string_14, 0, true, false, false, ERROR_BUTTON_TYPE.OK_ONLY));
        //E5-03
        mErrorDatas.put(ERROR_CODE.E5_03, new ErrorData(ERROR_CODE.E5_03, "E5-03", R.string.error_string_15, 0, true, false, false, ERROR_BUTTON_TYPE.OK_ONLY));
        //E5-04
        mErrorDatas.put(ERROR_CODE.E5_04, new ErrorData(ERROR_CODE.E5_04, "E5-04", R.string.error_string_16, 0, true, false, false, ERROR_BUTTON_TYPE.OK_ONLY));
        //E5-05
        mErrorDatas.put(ERROR_CODE.E5_05, new ErrorData(ERROR_CODE.E5_05, "E5-05", R.string.error_string_17, 0, true, false, false, ERROR_BUTTON_TYPE.OK_ONLY));
        //E5-06
        mErrorDatas.put(ERROR_CODE.E5_06, new ErrorData(ERROR_CODE.E5_06, "E5-06", R.string.error_string_18, 0, true, false, false, ERROR_BUTTON_TYPE.OK_ONLY));
        //E5-07
        mErrorDatas.put(ERROR_CODE.E5_07, new ErrorData(ERROR_CODE.E5_07, "E5-07", R.string.error_string_19, 0, true, false, false, ERROR_BUTTON_TYPE.OK_ONLY));
        //E5-08
        mErrorDatas.put(ERROR_CODE.E5_08, new ErrorData(ERROR_CODE.E5_08, "E5-08", R.string.error_string_17, 0, true, false, false, ERROR_BUTTON_TYPE.OK_ONLY));
        
        //E6-01
        mErrorDatas.put(ERROR_CODE.E6_01, new ErrorData(ERROR_CODE.E6_01, "E6-01", R.string.error_string_20, 0, true, false, false, ERROR_BUTTON_TYPE.OK_ONLY));
        //E6-02
        mErrorDatas.put(ERROR_CODE.E6_02, new ErrorData(ERROR_CODE.E6_02, "E6-02", R.string.error_string_21, 0, true, false, false, ERROR_BUTTON_TYPE.OK_ONLY));
        
        //E7-01
        mErrorDatas.put(ERROR_CODE.E7_01, new ErrorData(ERROR_CODE.E7_01, "E7-01", R.string.error_string_20, 0, true, false, false, ERROR_BUTTON_TYPE.OK_ONLY));
        //E7-02
        mErrorDatas.put(ERROR_CODE.E7_02, new ErrorData(ERROR_CODE.E7_02, "E7-02", R.string.error_string_20, 0, true, false, false, ERROR_BUTTON_TYPE.OK_ONLY));
        //E7-03
        mErrorDatas.put(ERROR_CODE.E7_03, new ErrorData(ERROR_CODE.E7_03, "E7-03", R.string.error_string_20, 0, true, false, false, ERROR_BUTTON_TYPE.OK_ONLY));
        //E7-04
        mErrorDatas.put(ERROR_CODE.E7_04, new ErrorData(ERROR_CODE.E7_04, "E7-04", R.string.error_string_20, 0, true, false, false, ERROR_BUTTON_TYPE.OK_ONLY));

        
        // S1-01       
        mErrorDatas.put(ERROR_CODE.S1_01, new ErrorData(ERROR_CODE.S1_01, "S1-01", 0, R.string.error_string_22, false, true, false, ERROR_BUTTON_TYPE.NONE));
        // S1-02       
        mErrorDatas.put(ERROR_CODE.S1_02, new ErrorData(ERROR_CODE.S1_02, "S1-02", 0, R.string.error_string_23, false, true, true, ERROR_BUTTON_TYPE.NONE));
        // S1-03       
        mErrorDatas.put(ERROR_CODE.S1_03, new ErrorData(ERROR_CODE.S1_03, "S1-03", 0, R.string.error_string_24, false, true, true, ERROR_BUTTON_TYPE.NONE));
        // S1-04       
        mErrorDatas.put(ERROR_CODE.S1_04, new ErrorData(ERROR_CODE.S1_04, "S1-04", 0, R.string.error_string_25, false, true, false, ERROR_BUTTON_TYPE.NONE));
        // S1-05       
        mErrorDatas.put(ERROR_CODE.S1_05, new ErrorData(ERROR_CODE.S1_05, "S1-05", 0, R.string.error_string_26, false, true, true, ERROR_BUTTON_TYPE.NONE));
        
    }

    /**
     * 本Viewクラスで表示するダイアログを作成します。
     * 作成したダイアログのインスタンスはフィールド変数に設定します。
     * ダイアログを作成しない場合、フィールド変数は変更しません。
     * @param context
     *      コンテキスト
     * @param errorData
     *      エラー表示のデータ
     * @param extra
     *      メッセージに付加する文字列
     */
    private void createDialog(Context context, ErrorData errorData, String extra) {

        // Returns without touching mDialog when there is no context or the row shows no dialog, so
        // the caller's null check on mDialog decides whether anything appears.
        if(context == null ||
        		!errorData.isDialog()){
            return;
        }

        //ダイアログに表示するメッセージを作成します。
        String message = context.getString(errorData.getDialogId());
        // Extra text is added only when it is non-empty, after a single space.
        if (extra != null && !extra.isEmpty()) {
            message = message + " " +extra;
        }
        // The code always goes on its own line in brackets, so message M with extra X for E3-01
        // becomes "M X", a newline, then "(E3-01)".
        message = message + "\n(" + errorData.getCodeString() + ")";
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
        .setTitle(R.string.warning)
        .setMessage(message);

        //エラー時のアクションの設定値により、作成処理を分岐します。
        switch (errorData.getType()) {
            // Only OK_ONLY builds a dialog. For other types mDialog stays null, because
            // startErrorView ended any earlier dialog before calling here.
            case OK_ONLY:
                //AlertDialog.Builderにダイアログのボタンのリスナーを追加します。
                //確認ボタンをタップした場合のリスナーを設定します。
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
                    // The identity check ignores clicks from a dialog that has since been replaced
                    // or ended, so an old dialog can neither send DIALOG_OK nor clear the newer
                    // dialog's state.
                    public void onClick(DialogInterface dialog, int which) {
                        //ダイアログのOKボタンをタップした場合の処理を行います。
                        if(mDialog == dialog){
                            //UIイベントを上げます。
                            ViewManager.getInstance().softKeyPress(VIEW_ITEM.DIALOG_OK);
                            //ダイアログ非表示するので、内部フィールドのダイアログのインスタンスはクリアします。
                            mDialog = null;
                            // Dropping the row and extra after OK means startErrorReview will not
                            // bring back a dialog the user has already closed.
                            mVisibleErrorData = null;
                            mExtra = "";
                        }
                    }});

                //ダイアログがキャンセルされた場合のリスナーを設定します。
                builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
                    // A cancel, for example from the back key, is handled like OK: the same
                    // DIALOG_OK event and the same reset, behind the same identity check.
                    public void onCancel(DialogInterface dialog) {
                        //ダイアログがキャンセルされた場合の処理を行います。
                        if(mDialog == dialog){
                            //UIイベントを上げます。
                            ViewManager.getInstance().softKeyPress(VIEW_ITEM.DIALOG_OK);
                            //ダイアログ非表示するので、内部フィールドのダイアログのインスタンスはクリアします。
                            mDialog = null;
                            mVisibleErrorData = null;
                            mExtra = "";
                        }
                    }});

                //ダイアログのインスタンスを作成します。
                mDialog = builder.create();
                // Touching outside the dialog does not close it, which leaves OK or a cancel as
                // the only ways out.
                mDialog.setCanceledOnTouchOutside(false);
                break;
            default:
                break;
            }
    }

    /**
     * エラーコードに従ってエラー表示を開始します。
     * 設定値に従い、ダイアログの表示と通知領域への通知を行います。
     * @param context
     *          コンテキスト（Dialogの表示を行う場合にのみ使用）
     * @param errorCode
     *          エラーコード
     * @param extra
     *          ダイアログのメッセージに付加する文字列
     * @param isReview
     *          再表示の場合はtrue（通知領域への通知は行いません）
     */
    public void startErrorView(Context context, ERROR_CODE errorCode, String extra, boolean isReview){

    	Log.d(TAG, "startErrorView start");
    	
        //エラーコードの設定値よりエラーデータを取得する。
        ErrorData errorData = mErrorDatas.get(errorCode);
        //エラーデータが取得できない場合は、何もせずに終了する。
        if(errorData == null){
        	// Codes without a row, such as E8_01, end here with no dialog and no notification.
        	Log.d(TAG, "mErrorDatas is null");
            return;
        }

        //接続状態を退避
        int mBaseConnect = mSecurityModelInterface.getBaseConnect();
        
        //接続状態が3の場合は何もせずに終了する。
        if (mBaseConnect == 3) {
            // A base connection state of 3 suppresses all output, reviews included. The value read
            // here is also the one checked later for the icon.
            return;
        }
        
        //ダイアログを表示するフラグがTrueの場合、
        if(errorData.isDialog()){
            //既に別のエラー表示用のダイアログが表示中の場合は
            //それを終了させます。
            if(mDialog != null){
            	Log.d(TAG, "mDialog is not null");
            	// Ends the dialog already on screen, which also clears mVisibleErrorData, before
            	// this error's row is stored below.
            	endErrorView();
            }

            // The row and extra are kept even when there is no context and no dialog appears, so a
            // later startErrorReview with a context can still show this error.
            mVisibleErrorData = errorData;
            mExtra = extra;

            if(context != null){
                //設定値を基にダイアログを作成し、作成成功時にのみ、ダイアログを表示します。
                createDialog(context, errorData, extra);
                // For rows that are not OK_ONLY, createDialog leaves mDialog null, and this check
                // keeps show() from being called.
                if(mDialog != null){
                    mDialog.show();
                    Log.d(TAG, "show dialog");
                }
            }
        }

        //MyApplicationのインスタンスを取得します。
        Context mContext = MyApplication.getInstance();
        
        //ステータスバー、ティッカーを表示するフラグがTrueの場合、
        if(errorData.isStatusBar() && !isReview){
        	
        	// isReview blocks this branch, so startErrorReview only rebuilds the dialog and never
        	// posts the notification again.
        	Log.d(TAG, "sent intent for notification");
     		
     		Intent mDeleteIntent = new Intent("com.zennolor.psn.android.hmdect.notify.NOTIFY_NO_NOTIFY_INTENT_ACTION");
     		
     		// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the
     		// same action and creates a new one, and the notification uses it as its content
     		// intent.
     		PendingIntent mContentIntent = PendingIntent.getBroadcast(mContext, 0, mDeleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
           
            //ティッカー用の文字列
            String statusTickerTitle = null;
            //ステータスバー更新時に使用する文字列
            String statusMessage = null;

            //ティッカーを表示フラグがTrueの場合、ティッカーの文字列を
            //作成します。
            if(errorData.isTicker()){
            	// The ticker stays null when the row's ticker flag is false. When set, it is the
            	// status-bar string plus the code in brackets, for example "M (E1-05)".
            	statusTickerTitle = mContext.getString(errorData.getStatusBarId()); 
            	statusTickerTitle += " (" + errorData.getCodeString() + ")";
            }

            //ステータスバー更新時に使用する文字列を作成します。
            statusMessage = mContext.getString(errorData.getStatusBarId());
            // The notification message is always built, even without a ticker, in the same "string
            // (code)" form.
            statusMessage += " (" + errorData.getCodeString() + ")";

            //E1-01、E1-04の場合は文字列を表示しない
            if (ERROR_CODE.E1_01 == errorCode || ERROR_CODE.E1_04 == errorCode) {
            	// These two codes post the notification with an empty ticker and message, while
            	// the icon and the app-name title still appear.
            	statusTickerTitle = "";
            	statusMessage = "";
            }
            
            // Every connection state that reaches here ends with status_logout for both icon
            // sizes, because the check for 1 or 2 assigns the same drawable.
            int mStatusIcon = R.drawable.status_logout;
            int mStatusIconLarge = R.drawable.status_logout;
            
            if ((mBaseConnect == 1) 
            		|| (mBaseConnect == 2)) {
            	
            	mStatusIcon= R.drawable.status_logout;
            	mStatusIconLarge = R.drawable.status_logout;
            }

            //通知領域にエラー状態を通知します。
            PhoneNotification.getInstance().startNotification(
            	1,										//int mId, 
            	statusTickerTitle, 						//String statusTicker, 
            	mStatusIcon,	 								//int iconResourceId,
            	mStatusIconLarge,								//int iconLargeResourceId,
            	mContext.getString(R.string.app_name), //String statusTitle, 
            	statusMessage, 							//String statusMsg,
            	0, 										//long when,
            	false, 									//boolean isClearable,
            	mContentIntent							//PendingIntent contentIntent
           );
        }
    }

    /** 
     * エラー発生時に表示されていたエラーダイアログを再表示します。
     */
    public void startErrorReview(Context context){

    	// Calls startErrorView again with the remembered code and extra and with isReview true, so
    	// only the dialog is rebuilt. Does nothing once OK, a cancel or endErrorView has cleared
    	// the row.
    	if(mVisibleErrorData != null) {
    		startErrorView(context, mVisibleErrorData.getCode(), mExtra, true);
    	}
    }
    
    
    
    /**
     * 現在表示されているエラーダイアログを終了します。
     */
    public void endErrorView() {
    	
        //ダイアログが表示中の場合は、ダイアログをキャンセル、変数をクリアします。
        if (mDialog != null) {
            try {
                // Any exception from cancelling is swallowed, so the fields below are still
                // cleared.
                mDialog.cancel();
            } catch (Exception e) {
            }
            mDialog = null;
            // With the row cleared, startErrorReview has nothing to show after an explicit end.
            mVisibleErrorData = null;
        }
    }

    /**
     * 指定されたerrorCodeに対するエラーコードの文字列を返します。
     * @param errorCode
     *              エラーコード
     * @return エラーコードの文字列
     */
    public static String getString(ERROR_CODE errorCode) {

        // Reads the static table, so an ErrorView must have been built first. E2_03_2 returns
        // "E2-03", the same text as E2_03.
        ErrorData errorData = mErrorDatas.get(errorCode);

        return errorData.getCodeString();
    }

    /**
     * 指定されたerrorCodeに対する文字列リソースIDを返します。
     * @param errorCode
     *              エラーコード
     * @return 文字列リソースID
     */
    public static int getResourceId(ERROR_CODE errorCode) {

        ErrorData errorData = mErrorDatas.get(errorCode);

        // Returns the dialog string resource, which is 0 for notification-only codes such as
        // E1_01.
        return errorData.getDialogId();
    }
}
