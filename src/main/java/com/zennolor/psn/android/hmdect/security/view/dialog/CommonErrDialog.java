/*
 * Builds the app's shared error dialogs and acts on the user's answer. An integer kind selects the
 * title, message and buttons in onCreateDialog, and the same kind later selects what a button
 * press or the back key does. For communication-type kinds, getMessage appends a code suffix to
 * the message, and the suffix depends on whether the HD camera initial flow is active. A button
 * press first closes any progress dialog and clears the non-operation timeout flag. It then either
 * leaves maintenance mode or dispatches through tapPositive to startHome and finishApp, which
 * release the resource lock and then move screens through shared singleton managers.
 */
package com.zennolor.psn.android.hmdect.security.view.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.controller.manager.ControllManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectStartActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

/**
 * Shows one error dialog picked by mDialogId. The ID is kept in this field and in the saved
 * instance state, not in the arguments bundle, so setDialogId must be called on this same instance
 * before the dialog is first created.
 */
public class CommonErrDialog extends DialogFragment implements DialogInterface.OnClickListener,
				DialogInterface.OnKeyListener {
		
		//	ダイアログ種別
		
		//	親機エラー関連
		public static final int	COMMUNICATION_ERROR						= 1;	//	親機通信エラー,親機通信設定エラー
		public static final int	ABORT_INTERRUPT							= 2;	//	親機処理中断
		/**
		 * TIME_OUT_IN_HOUSE gets a single OK button, while TIME_OUT_OUT_HOUSE gets retry and
		 * cancel. Once OK or retry is pressed, both are resolved by where the phone is at that
		 * moment, not by which kind was shown.
		 */
		public static final int	TIME_OUT_IN_HOUSE						= 3;	//	通信タイムアウト(宅内)
		public static final int	TIME_OUT_OUT_HOUSE						= 4;	//	通信タイムアウト(宅外)
		public static final int	ABORT_OTHER_CONTACT						= 5;	//	他機能実行エラー(タイムアウトから抜け出した場合)
		public static final int	ABORT_OTHER_LOGIN						= 6;	//	操作中断
		public static final int	ABORT_OTHER_FUNCTION					= 7;	//	操作中断(タイムアウトから抜け出した場合)
		public static final int ABORT_OTHER_CALL						= 8;	//	操作中断(相手からの接続のみ)
		/**
		 * DEREGISTERED is the only kind whose OK is handed to SecurityControlManager as a UI event
		 * instead of going through ViewManager navigation.
		 */
		public static final int DEREGISTERED							= 11;	//	登録解除 
		public static final int BASE_NOT_RESPONDING						= 12;	//	親機未応答 
		public static final int OPERATION_ERROR							= 13;	//	操作エラー
		public static final int NOTIFICATION_LIMIT                      = 14;   //  連絡先設定数限界通知
		
		/**
		 * Kinds 15 to 19 and 34 to 38 all use viana_error_title as the dialog title. The HDCAM
		 * ones carry their own message strings, except 37 and 38, which both show
		 * hdcam_communication_error.
		 */
		public static final int VIANA_UPNP_OFF                          = 15;   //	VIANA UPnPOFF
		public static final int VIANA_HOT_SPOT_RESTRICTS                = 16;   //	VIANA ホットスポット利用確認
		public static final int VIANA_NETWORK_CONDITION_MOBILE          = 17;   //	VIANA モバイルネットワーク利用確認
		public static final int VIANA_NETWORK_CONDITION_IN_HOME         = 18;   //	VIANA 同一ネットワーク利用確認
		public static final int VIANA_OTHER                             = 19;   //	VIANA その他エラーダイアログ
		
		// 課金
		public static final int	LMS_SYSTEM_ERROR			= 21;	//	課金サーバー系エラー
		/**
		 * The three billing kinds 21, 23 and 24 are the ones isKakinDialogID accepts. No constant
		 * is defined for 22.
		 */
		public static final int	LMS_PAYMENT_OVERDUE		    = 23;	//	支払遅れアラートダイアログ
		public static final int	LMS_STOP_SERVICE		    = 24;	//	サービス停止アラートダイアログ
		/**
		 * RELAY_LIMIT_STREAMING has two buttons: positive reconnects live streaming and negative
		 * returns home.
		 */
		public static final int	RELAY_LIMIT_STREAMING       = 25;   //  映像転送限界エラー
		
		/**
		 * Shows the same error_string_18 text as COMMUNICATION_ERROR, but it always gets the E5-04
		 * suffix, and its OK returns to a search screen instead of branching on connection state.
		 */
		public static final int	INITIAL_SETTING_COMMUNICATION_ERROR = 26;	//	親機初期設定時の通信エラー
		
		/**
		 * These three camera kinds share one OK action in tapPositive, which picks a fallback
		 * screen from what is registered on the device.
		 */
		public static final int	HDCAM_NOT_RESPONDING_ERROR			= 27;	//	無応答エラー
		public static final int	HDCAM_OTHER_IN_USE			        = 28;	//	他の機能操作中エラー
		public static final int	HDCAM_ABORTED_ERROR			        = 29;	//	中断エラー
		/**
		 * The SD, camera-communication, access, camera Viana and please-wait kinds have no case in
		 * tapPositive, so their OK only performs the common steps in onClick.
		 */
		public static final int	HDCAM_SD_NOT_INSERTED	            = 30;	//	SD Card未挿入エラー
		public static final int	HDCAM_SD_NG			                = 31;	//	SD NGエラー
		public static final int HDCAM_COMMUNICATION_ERROR           = 32;   //  通信エラー
		public static final int HDCAM_ACCESS_ERROR                  = 33;   //  録画変更エラー
		public static final int	HDCAM_VIANA_HOT_SPOT_RESTRICTS                = 34;   //	VIANA ホットスポット利用確認
	    public static final int	HDCAM_VIANA_NETWORK_CONDITION_IN_HOME         = 35;   //	VIANA 同一ネットワーク利用確認
		public static final int HDCAM_VIANA_NETWORK_CONDITION_MOBILE  = 36;   //	VIANA モバイルネットワーク利用確認
		public static final int HDCAM_PLEASE_WAIT_TIME_OUT  = 37;   //	少しお待ちください・タイムアウトエラー
		public static final int HDCAM_VIANA_OTHER                     = 38;   //	VIANA その他エラー

		/**
		 * Suffixes that getMessage appends. E5_04 starts with a newline, so it lands on its own
		 * line, while E5_06 is joined directly to the end of the text.
		 */
		public static final String ERROR_STRING_E5_04 = "\n(E5-04)";
		public static final String ERROR_STRING_E5_06 = "(E5-06)";

		/**	ダイアログID */
		private int mDialogId;
		/**
		 * Bundle key for mDialogId in the saved instance state. onCreateDialog reads it back after
		 * the fragment is recreated.
		 */
		private static final String KEY_DIALOG_ID = "dialogId";
		/**
		 * setDialogId clears this field, so setDebugMessage must be called after setDialogId for
		 * the value to be kept.
		 */
		private String mDbgMsg;

		/**
		 * ダイアログインスタンス取得
		 * 
		 * @return インスタンス
		 */
		public static CommonErrDialog newInstance() {
				CommonErrDialog alertDialogFragment = new CommonErrDialog();
				Bundle args = new Bundle();
				alertDialogFragment.setArguments(args);
				return alertDialogFragment;
		}
		
		public void setDebugMessage(String msg) {
		    mDbgMsg = msg;
		}
		
		/**
		 * Returns the text the COMMUNICATION_ERROR dialog shows outside the HD camera flow:
		 * error_string_18 followed directly by (E5-06). A null context gives an empty string
		 * instead of an exception.
		 */
		public static String getCommunicationErrorString(Context context) {
		    
		    if (context == null) {
		        return new String();
		    }
		    
		    return context.getString(R.string.error_string_18) + ERROR_STRING_E5_06;
		}
		
		/**
		 * Resolves the resource, then appends a suffix chosen by the current mDialogId, so
		 * mDialogId must already be set. Example: VIANA_OTHER outside the camera initial flow
		 * gives the error_string_18 text with (E5-06) right after it. Inside that flow it gives
		 * the same text with (E5-04) on a new line. Kinds not listed in the switch come back
		 * unchanged.
		 */
		private String getMessage(int resourceId) {
		    
		    String ret = getString(resourceId);
		    
		    switch (mDialogId) {
		        case COMMUNICATION_ERROR:
		        case VIANA_OTHER:
		            
		            // The camera-flow flag is read when the dialog is built, so the suffix
		            // reflects the flow state at creation time, not at display time.
		            if (SecurityModelInterface.getInstance().isHdcamInitial()) {
		                ret += ERROR_STRING_E5_04;
		            } else {
                        ret += ERROR_STRING_E5_06;
		            }
		            break;
		            
		        case INITIAL_SETTING_COMMUNICATION_ERROR:
                case HDCAM_COMMUNICATION_ERROR:
                case HDCAM_PLEASE_WAIT_TIME_OUT:
                case HDCAM_VIANA_OTHER:
		            
		            ret += ERROR_STRING_E5_04;
		            break;
		    }
		    
		    return ret;
		}

		/**
		 * ダイアログID設定
		 * 
		 * @param id
		 *        ID
		 */
		public void setDialogId(int id) {
				this.mDialogId = id;
				// Clearing here means a reused instance never carries a debug message over from
				// the previous kind.
				mDbgMsg = null;
		}
		/**
		 * 現在のダイアログIDを取得
		 * 
		 * @return ダイアログID
		 */
		public int getDialogId() {
				return this.mDialogId;
		}

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Keeps the kind across configuration changes; without this, a recreated fragment
            // would rebuild with mDialogId at 0, which matches no case.
            outState.putInt(KEY_DIALOG_ID, mDialogId);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (savedInstanceState != null) {
                // The current field value is the fallback, so a bundle without the key keeps
                // whatever setDialogId stored.
                mDialogId = savedInstanceState.getInt(KEY_DIALOG_ID, mDialogId);
            }
            Dialog ret = null;
		    
            // Cases that pass a resource ID for the message go through getMessage and may get a
            // suffix. LMS_SYSTEM_ERROR and HDCAM_OTHER_IN_USE build their text as a String and use
            // the overload that appends nothing.
            switch (mDialogId) {
                case COMMUNICATION_ERROR:
                case INITIAL_SETTING_COMMUNICATION_ERROR:
                    ret = createDialogOneButton(R.string.error,
                        R.string.error_string_18, R.string.ok);
                    break;

                case ABORT_INTERRUPT:
                    ret = createDialogOneButton(R.string.disconnected,
                        R.string.base_unit_interrupting, R.string.ok);
                    break;

                case ABORT_OTHER_CONTACT:
                    ret = createDialogOneButton(R.string.disconnected,
                        R.string.other_user_accessing, R.string.ok);
                    break;

                case ABORT_OTHER_LOGIN:
                    ret = createDialogOneButton(R.string.disconnected,
                        R.string.another_user_connected, R.string.ok);
                    break;

                case ABORT_OTHER_FUNCTION:
                case ABORT_OTHER_CALL:
                    ret = createDialogOneButton(R.string.error,
                        R.string.other_user_accessing, R.string.ok);
                    break;

                case TIME_OUT_IN_HOUSE:
                    ret = createDialogOneButton(R.string.disconnected,
                        R.string.time_out, R.string.ok);
                    break;

                case TIME_OUT_OUT_HOUSE:
                    // This is the only timeout with a cancel button. Its negative press, and the
                    // back key on this kind, end in finishApp instead of tapPositive.
                    ret = createDialogTwoButton(R.string.disconnected,
                        R.string.time_out, R.string.retry, R.string.cancel);
                    break;

                case DEREGISTERED:
                    ret = createDialogOneButton(R.string.error,
                        R.string.deregistered_by_other_user, R.string.ok);
                    break;

                case BASE_NOT_RESPONDING:
                    ret = createDialogOneButton(R.string.error,
                        R.string.error_string_08, R.string.ok);
                    break;
                
                case OPERATION_ERROR:
                    ret = createDialogOneButton(R.string.error,
                        R.string.base_unit_interrupting, R.string.ok);
                    break;
                    
                case NOTIFICATION_LIMIT:
                    ret = createDialogOneButton(R.string.warning,
                        R.string.display_notification_limit_message, R.string.ok);
                    break;

                case VIANA_UPNP_OFF:
                    ret = createDialogOneButton(R.string.viana_error_title,
                        (R.string.upnp_error_message), R.string.ok);
                    break;
                    
                case VIANA_HOT_SPOT_RESTRICTS:
                    ret = createDialogOneButton(R.string.viana_error_title,
                            (R.string.viana_error_message_hot_spot), R.string.ok);
                    break;

	            case VIANA_NETWORK_CONDITION_MOBILE:
	                ret = createDialogOneButton(R.string.viana_error_title,
                            (R.string.viana_error_message_in_mobile), R.string.ok);
	                break;
	                
	            case VIANA_NETWORK_CONDITION_IN_HOME:
	                ret = createDialogOneButton(R.string.viana_error_title,
                            (R.string.viana_error_message_in_home), R.string.ok);
	                break;

	            case VIANA_OTHER:
	                ret = createDialogOneButton(R.string.viana_error_title,
	                        (R.string.error_string_18), R.string.ok);
	                break;
	            case LMS_SYSTEM_ERROR:
	                // The billing server's numeric error code is formatted into
	                // kakin_system_alert, so each occurrence shows the code that was current when
	                // the dialog was created.
	                int code = SecurityModelInterface.getInstance().getLmsErrorCode();
	                String textSystemError = getString(R.string.kakin_system_alert, code);
	                ret = createDialogOneButton(R.string.error, (textSystemError), R.string.ok);
	                break;

                case LMS_PAYMENT_OVERDUE:
	                ret = createDialogOneButton(R.string.dialog_title_notice, (R.string.kakin_payment_overdue_alert), R.string.ok);
	                break;

	            case LMS_STOP_SERVICE:
	                // Uses a custom layout so the hub ID can appear below the stop-service
	                // message. Only an OK button is offered.
	                ret = createDialogKakinStopService();
	                break;
	                
	            case RELAY_LIMIT_STREAMING:
	                ret = createDialogTwoButton(R.string.disconnected,
                            R.string.kakin_reconnect_message,
                            R.string.kakin_reconnect_button,
                            R.string.cancel);
	                break;
	                
	            case HDCAM_NOT_RESPONDING_ERROR:
	                ret = createDialogOneButton(R.string.error, (R.string.hdcam_common_not_responding_error), R.string.ok);
	                break;
	                
	            case HDCAM_OTHER_IN_USE:
	                // Two resource texts joined with a blank line between them.
	                String otherInUseText = getString(R.string.hdcam_first_setting_not_found) 
	                        + "\n\n" + getString(R.string.hdcam_add_phone_regist_not_found);
	                ret = createDialogOneButton(R.string.warning, otherInUseText, R.string.ok);
	                break;
	                
	            case HDCAM_ABORTED_ERROR:
	                ret = createDialogOneButton(R.string.disconnected, (R.string.hdcam_common_aborted_error), R.string.ok);
	                break;
	                
	            case HDCAM_SD_NOT_INSERTED:
	                ret = createDialogOneButton(R.string.error, (R.string.hdcam_setting_general_no_sdcard), R.string.ok);
	                break;

	            case HDCAM_SD_NG:
	                ret = createDialogOneButton(R.string.error, (R.string.hdcam_failed_to_read), R.string.ok);
	                break;
	            case HDCAM_COMMUNICATION_ERROR:
	                ret = createDialogOneButton(R.string.error, (R.string.hdcam_communication_error), R.string.ok);
	                break;
	            case HDCAM_ACCESS_ERROR:
	                ret = createDialogOneButton(R.string.error, (R.string.hdcam_recording_cannot_change), R.string.ok);
	                break;
                case HDCAM_VIANA_HOT_SPOT_RESTRICTS:
                    ret = createDialogOneButton(R.string.viana_error_title,
                            (R.string.hdcam_viana_error_message_hot_spot), R.string.ok);
                    break;
                case HDCAM_VIANA_NETWORK_CONDITION_IN_HOME:
                    ret = createDialogOneButton(R.string.viana_error_title,
                            (R.string.hdcam_viana_error_message_in_home), R.string.ok);
                    break;
                case HDCAM_VIANA_NETWORK_CONDITION_MOBILE:
                    ret = createDialogOneButton(R.string.viana_error_title,
                            (R.string.hdcam_viana_error_message_in_mobile), R.string.ok);
                    break;
		        case HDCAM_PLEASE_WAIT_TIME_OUT:
                    ret = createDialogOneButton(R.string.viana_error_title,
                            (R.string.hdcam_communication_error), R.string.ok);
                    break;
                case HDCAM_VIANA_OTHER:
                    ret = createDialogOneButton(R.string.viana_error_title,
                            (R.string.hdcam_communication_error), R.string.ok);
                    break;

                // An ID with no case leaves ret null, and that null is returned as is.
                default:
                    break;
            }
            // With outside taps disabled, the user has to use a button or the back key, both of
            // which route to onClick and its navigation; a plain cancel would skip them.
            if (null != ret) {
                // setCanceledOnTouchOutsideをOFFに設定
                ret.setCanceledOnTouchOutside(false);
            }
            return ret;
        }

		/**
		 * Every builder registers this fragment as both button and key listener, so all presses
		 * reach onClick and onKey. This overload sends the message through getMessage to add the
		 * suffix.
		 */
		private Dialog createDialogOneButton(int title, int message, int button) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(title));
            String msg = getMessage(message);
            builder.setMessage(msg);
            builder.setPositiveButton(getString(button), this);
            builder.setOnKeyListener(this);
            return builder.create();
		}

        /**
         * Takes text that is already built, so no suffix is appended.
         */
        private Dialog createDialogOneButton(int title, String message, int button) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(title));
            builder.setMessage(message);
            builder.setPositiveButton(getString(button), this);
            builder.setOnKeyListener(this);
            return builder.create();
        }

        /**
         * Both buttons report to the same onClick, which tells them apart by whichButton.
         */
        private Dialog createDialogTwoButton(int title, int message, int positive, int negative) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(title));
            String msg = getMessage(message);
            builder.setMessage(msg);
            builder.setPositiveButton(getString(positive), this);
            builder.setNegativeButton(getString(negative), this);
            builder.setOnKeyListener(this);
            return builder.create();
	    }
	    
	    /**
	     * The layout is inflated with no parent and attached with setView. The hub ID comes from
	     * the home info data, and a null or empty value is replaced by the kakin_hub_id_get_fail
	     * text so the field is never blank.
	     */
	    private Dialog createDialogKakinStopService() {
	        @SuppressLint("InflateParams") View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_kakin_warning, null, false);
	        TextView textViewMessage = (TextView)rootView.findViewById(R.id.message_text);
	        textViewMessage.setText(R.string.kakin_service_stop_alert);
	        TextView textViewHubIdLabel = (TextView)rootView.findViewById(R.id.hub_id_label);
	        textViewHubIdLabel.setText(getString(R.string.kakin_hub_id) + " :");
	        SecurityModelInterface sio = SecurityModelInterface.getInstance();
	        String hubId = sio.getHomeInfoData().getHubID();
	        if (null == hubId || hubId.isEmpty()) hubId = getString(R.string.kakin_hub_id_get_fail);
	        TextView textViewHubId = (TextView) rootView.findViewById(R.id.hub_id_text);
	        textViewHubId.setText(hubId);
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setTitle(getString(R.string.title_note));
	        builder.setPositiveButton(getString(R.string.ok), this);
	        builder.setOnKeyListener(this);
	        builder.setView(rootView);
	        return builder.create();
	    }

        /**
         * Returns true only for 21, 23 and 24; any other value, including 22, gives false.
         */
        public static boolean isKakinDialogID(int dialogId) {
            boolean ret = false;
            switch (dialogId) {
                case LMS_SYSTEM_ERROR:
                case LMS_PAYMENT_OVERDUE:
                case LMS_STOP_SERVICE:
                    ret = true;
                    break;
            }
            return ret;
        }

        /**
         * Runs for every button press, and through onKey for the back key. The progress dialog is
         * closed and the non-operation timeout flag is cleared before the button is even checked,
         * so both steps happen on positive and negative alike.
         */
        public void onClick(DialogInterface dialog, int whichButton) {

				// プログレスダイアログを終了
				ViewManager viewManager = ViewManager.getInstance();
				viewManager.closeProgressDialog();
				SecurityModelInterface smi = SecurityModelInterface.getInstance();
				smi.setIsNonOperationTimeOut(false);
				
				if (whichButton == DialogInterface.BUTTON_POSITIVE) {

				        // In maintenance mode, positive skips tapPositive entirely: it flags the
				        // maintenance exit, stops both maintenance timers and simulates BACK,
				        // whatever the dialog kind.
				        if (SecurityModelInterface.getInstance().isMantenanceMode()) {
				                SecurityModelInterface.getInstance().setExitMantenance(true);
				                ModelInterface.getInstance().stopTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_MODE);
				                ModelInterface.getInstance().stopTimer(TIMER_TYPE.SOFTAP_MAINTENANCE_RANGE_CHECK);
                                viewManager.otherPress(VIEW_ITEM.BACK);
        
				        } else {
				                tapPositive();
				        }
				} else {
                    // Only the two kinds that show a negative button act on it. Any other
                    // non-positive value does nothing beyond the common steps above.
                    switch (mDialogId) {
                        case TIME_OUT_OUT_HOUSE:
                            finishApp();
                            break;
                        case RELAY_LIMIT_STREAMING:
                            startHome();
                            break;
                       default:
                            break;
                    }
				}
		}

        /**
         * The back key is mapped onto a button: negative for the out-of-house timeout, positive
         * for everything else. Only the key-up event is acted on, so one press runs this once.
         * Returning false lets the dialog also handle the key itself.
         */
        public boolean onKey(DialogInterface dialog, int keyCode,
                KeyEvent event) {
				// 戻るキー
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						// Example: back on TIME_OUT_OUT_HOUSE is passed as negative and so runs
						// finishApp. Back on any other kind behaves exactly like pressing OK.
						switch (mDialogId) {
								// 宅外タイムアウトではBACKキーをキャンセル扱い
								case TIME_OUT_OUT_HOUSE:
										onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
										break;
								default:
										onClick(dialog, DialogInterface.BUTTON_POSITIVE);
										break;
						}
				}
				return false;
		}

		/**
		 * ポジティブボタン押下時処理
		 */
		@SuppressWarnings("incomplete-switch")
		public void tapPositive() {

                // Dispatches the OK action for mDialogId. onClick calls this only outside
                // maintenance mode, and kinds without a case return with no further effect.
                ViewManager vmanager = ViewManager.getInstance();
                SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
                SecurityModelInterface smi = SecurityModelInterface.getInstance();
                ModelInterface mi = ModelInterface.getInstance();

                switch (mDialogId) {

                    case NOTIFICATION_LIMIT:
                        // Saves a check flag for the currently connected base using the literal
                        // "other". No navigation follows.
                        SecurityNotification.getInstance().saveCheckFlag(getActivity(),
                                smi.getCurrentConnectedBaseNumberWrapper(), "other");
                        break;
                    
                    case COMMUNICATION_ERROR:
                    case VIANA_UPNP_OFF:
                    case VIANA_HOT_SPOT_RESTRICTS:
                    case VIANA_NETWORK_CONDITION_MOBILE:
                    case VIANA_NETWORK_CONDITION_IN_HOME:
                    case VIANA_OTHER:
                    case HDCAM_VIANA_OTHER:
                        // 親機接続状態
                        switch (smi.getBaseConnect()) {
                            // Branches on the base connection value. 0, 4 and 5 go home. 3 always
                            // shows progress and presses EXIT_HMDECT with DISCONNECT_HMDECT. 1 and
                            // 2 do the same only when the Viana initial state and the network
                            // connection are both true, and go home otherwise. Any other value
                            // does nothing.
                            case 0:
                                startHome();
                                break;

                            case 3:
                                HmdectLog.d("CommunicationErr:宅外・ログイン中");
                                vmanager.showProgressDialog();
                                // The view key is set before softKeyPress, the same order used in
                                // the timeout path with ABORT_HMDECT and in finishApp with
                                // SUSPEND_HMDECT.
                                vmanager.setViewKey(VIEW_KEY.DISCONNECT_HMDECT);
                                vmanager.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
                                break;

                            case 2:
                                HmdectLog.d("CommunicationErr:宅外・Viana接続中");
                                if (sni.getVianaInitialState() && sni.isNetworkConnect()){
                                	vmanager.showProgressDialog();
                                	vmanager.setViewKey(VIEW_KEY.DISCONNECT_HMDECT);
                                  vmanager.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
                                                                	
                                }else{
                                	startHome();
                                }
                                break;

                            case 1:
                                HmdectLog.d("CommunicationErr:宅外・Viana未接続");
                                if (sni.getVianaInitialState() && sni.isNetworkConnect()){
                                	vmanager.showProgressDialog();
                                	vmanager.setViewKey(VIEW_KEY.DISCONNECT_HMDECT);
                                    vmanager.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
                                	
                                }else{
                                    startHome();
                                }
                                break;

                            case 4:
                            case 5:
                                HmdectLog.d("CommunicationErr:宅内");
                                startHome();
                                break;
                        }
                        break;

                    case INITIAL_SETTING_COMMUNICATION_ERROR:
                        // In the HD camera initial flow, camera state is reset before returning to
                        // the camera search screen; otherwise the app returns to the base search
                        // screen.
                        if (smi.isHdcamInitial()) {
                            SecurityModelInterface.getInstance().initHdcam();
                            vmanager.setView(VIEW_KEY.HDCAM_SEARCH_FIRST);
                        } else {
                            vmanager.setView(VIEW_KEY.BASE_SEARCH_FIRST);
                        }
                        break;
                        
                    case ABORT_OTHER_FUNCTION:
                    case ABORT_OTHER_CONTACT:
                    case ABORT_OTHER_CALL:
                    case OPERATION_ERROR:
                        startHome();
                        break;
    
                    case ABORT_INTERRUPT:
                        startHome();
                        break;

                    case LMS_SYSTEM_ERROR:
                    case LMS_PAYMENT_OVERDUE:
                        startHome();
                        break;

                    case LMS_STOP_SERVICE:
                        startHome();
                        break;

                    case RELAY_LIMIT_STREAMING:
                        // 再接続を開始
                        ViewManager.getInstance().showDialogCameraActivity(1);
                        ViewManager.getInstance().softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
                        break;
                    
                    case TIME_OUT_IN_HOUSE:
                    case TIME_OUT_OUT_HOUSE:
                        // Both timeout kinds decide by location at press time. Inside the home
                        // they go home; outside they show progress and press EXIT_HMDECT with
                        // ABORT_HMDECT.
                        if (sni.getInsideHome()) {
                            startHome();
                        }
                        else {
                            vmanager.showProgressDialog();
                            vmanager.setViewKey(VIEW_KEY.ABORT_HMDECT);
                            vmanager.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
                        }
                        break;

                    case ABORT_OTHER_LOGIN:
                    case BASE_NOT_RESPONDING:
                        finishApp();
                        break;
                    
	                case HDCAM_NOT_RESPONDING_ERROR:
	                case HDCAM_OTHER_IN_USE:
	                case HDCAM_ABORTED_ERROR:
	                    // Picks a fallback screen in this order. If the base count is above 0, it
	                    // opens the security top. Otherwise, if a registered HD camera exists, it
	                    // opens camera select. If neither holds, the app is flagged initial and
	                    // opens initial selection.
	                    int baseCount = mi.getBaseInfoCount(true);
                        if (baseCount > 0) {
                            vmanager.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                        } else if (smi.isRegisteredHdcamExists()) {
                            vmanager.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
                        } else {
                            mi.setInitial(true);
                            vmanager.softKeyPress(VIEW_ITEM.INITIAL_SELECT);
                        }
                        break;
                        
                    case DEREGISTERED:
                        // This kind is handed to the security controller as an INITIAL UI event
                        // instead of being navigated through ViewManager.
                        SecurityControlManager cManager = SecurityControlManager.getInstance();
                        cManager.uiEventSend(VIEW_ITEM.INITIAL);
                        break;


                }
		}

		/**
		 * ホーム画面へ遷移
		 */
		public void startHome() {
		    // Releases the resource lock first, then either redraws home in place or simulates the
		    // home key. A restart is used when the security state is already HOME or the current
		    // activity is CameraSelectStartActivity; every other screen gets softKeyPressHome.
		    SecurityResourceControl.getInstance().clearResorceLock();

				ViewManager vManager = ViewManager.getInstance();

        SecurityControlManager sManager = SecurityControlManager.getInstance();

        if (sManager.getSecurityCurrentState().getState() == SECURITY_STATE_KEY.HOME) {

            // ホーム状態ならホーム画面を再表示
            vManager.restartHome();

        } else if (vManager.getActivity() == CameraSelectStartActivity.class) {

            // カメラ選択開始画面である場合も再表示
            vManager.restartHome();

        } else {

            // ホームボタンを模擬的に押下する
            vManager.softKeyPressHome();
        }
		}

		/**
		 * アプリ終了
		 */
		public void finishApp() {
        // Releases the resource lock and shows progress before suspending. When the Viana connect
        // state is 1, the suspend is deferred by storing -4 as the next view item after login.
        // Otherwise EXIT_HMDECT is pressed with SUSPEND_HMDECT, and a base-connect value of 4 also
        // starts a base re-search and reports a Wi-Fi state change.
        SecurityResourceControl.getInstance().clearResorceLock();
				ViewManager vManager = ViewManager.getInstance();
				SecurityModelInterface smi = SecurityModelInterface.getInstance();
		    HmdectLog.i("SuspendHmdect-Start!");
				
                vManager.showProgressDialog();
                
                // VIANA接続中
                if (SecurityNetworkInterface.getInstance().getVianaConnectState() == 1){
                	HmdectLog.i("VIANA接続中につき、接続完了後に切断処理");
                	smi.setNextViewItemAfterLogin(-4);
                }else{
                	vManager.setViewKey(VIEW_KEY.SUSPEND_HMDECT);
                	vManager.softKeyPress(VIEW_ITEM.EXIT_HMDECT);
                	if (smi.getBaseConnect() == 4) {
                		HmdectLog.i("親機探査開始");
                		// 親機探査
                		smi.reSearchBase();
                		// 親機接続処理待機
                		ControllManager.getInstance().wifiStateChanged(true);
                	}
                }
		}
}
