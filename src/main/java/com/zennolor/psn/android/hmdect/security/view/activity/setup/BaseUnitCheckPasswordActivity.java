/*
 * Runs the password step of first-time hub registration. On creation it stores the phone's MAC
 * address for the selected base, sets setup state 1 and presses HTTP_REQUEST under the
 * BASE_CHECK_PASSWORD view key. Each reply enters notifyHttpRequest and is handled in
 * refleshViewReal, which branches on vm.getView(). From there it decides whether the hub may be
 * registered, re-polls multi-hub availability within a 30-second window, asks the user to check or
 * set the login password, and chains the optional Viana info and registration ID requests through
 * sendRequestItem. setInitialComplete then stores the results and opens the hub and mobile name
 * dialog, followed by the device profiles prompt; failures end in dialogs whose EXIT_TYPE decides
 * what OK does.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager.Settings.BaseInfo.BaseInfoData;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager.DialogBtnParameter;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager.DialogParameter;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First Register Setup Base Unit Check Password Activityクラス
 */
public class BaseUnitCheckPasswordActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Number of wrong-password replies allowed in a row; mLoginErrCount is compared against it
	 * with >=, so the 10th consecutive ERR_LOGIN ends the flow.
	 */
	private static final int MAX_ERROR_LOGIN = 10;
	/**
	 * Used when a reply lacks multiHubAvailability; it differs from the 1, 0 and -1 values that
	 * getRegistrationAvailability tests, so a missing field can be told apart from a sent one.
	 */
	private static final int MULTI_HUB_AVAILABILITY_NOT_SUPPORTED  = -2;    // MultiHub未サポート
	/**
	 * Returned by getRegistrationAvailability when availability is -1 but bit 0x80 of
	 * enableFunctions is set; refleshViewReal then polls under BASE_GET_MULTI_HUB_AVAILABILITY.
	 */
	private static final int MULTI_HUB_AVAILABILITY_NEED_TO_REQUEST_AGAIN = -3;//MultiHub利用可否再取得

	/**
	 * Dialog kinds passed to showCustomDialog; adjustCustomDialog, accessCustomDialog and
	 * onCustomDialogClick switch on them to build the view, block cancelling and send OK to
	 * deregistration.
	 */
	private static final int DIALOG_TYPE_KAKIN_NETWORK_ERROR        = 1;
	private static final int DIALOG_TYPE_KAKIN_UNSUPPORTED          = 2;
	/**
	 * Compared with SystemClock.uptimeMillis() minus mRequeryStartTime, e.g. a reply 12000 ms
	 * after the first poll is polled again and one at 31000 ms is not.
	 */
	private static final long REQUERY_MEANTIME = 30000;  //利用可否再取得の待ち時間(ms)

	/**
	 * ダイアログのタイプ
	 */
	private enum EXIT_TYPE {
		/**
		 * Read in showDialog's OK handler. CANCEL_DIALOG closes the dialog and lets the user
		 * retype. BASE_AVAILABLE presses DEREGISTRATION_MYDEVICE_START. BASE_UNAVAILABLE sends
		 * UNREGISTER when the base has a stored MAC address.
		 */
		CANCEL_DIALOG,
		/** 親機変更可能 */
		BASE_AVAILABLE,
		/** 親機変更不可能 */
		BASE_UNAVAILABLE
	};

	/**
	 * Counts ERR_LOGIN replies in a row; it is reset to 0 on a successful login and again when the
	 * limit is reached.
	 */
	private int mLoginErrCount = 0;
	private Button mOK;
	private CheckBox mAutoLoginCheckBox;
	private CheckBox mPasswordcheckbox;
	private EditText mEdit;
	/**
	 * Captured before onCreate changes the input type, so each checkbox toggle ORs a variation
	 * onto the original flags instead of onto the last toggle's flags.
	 */
	private int mDefaultIType;
	/**
	 * The one dialog built by showDialog; cancelDialogSelect cancels it before a new one is made,
	 * so these dialogs never stack.
	 */
	private AlertDialog mAlertDialog;
	/**
	 * Non-null while the hub and mobile name dialog exists; showSetMobileNameDialog builds a
	 * dialog only when this is null.
	 */
	private AlertDialog mMobileNameDialog;
	private int mBaseNumber;
	/**
	 * Taken from isChangePassword in the BASE_CHECK_PASSWORD reply. True leads to checking the
	 * existing login password; false leads to setting a new one.
	 */
	private boolean mSetPassword;
	/** 親機のMultiHub利用可否 */
	private int mMultiHubAvailability = MULTI_HUB_AVAILABILITY_NOT_SUPPORTED;
	/**
	 * contractHubId from the first reply; it appears in the unavailable dialog's appendix when
	 * non-empty.
	 */
	private String mHubId;
	/**
	 * Set only at the first availability poll; later polls don't reset it, so the 30-second window
	 * counts from that poll.
	 */
	private long mRequeryStartTime;    //利用可否再取得時の時刻(ms)
	/**
	 * servicePlan from the reply, or -1 until one arrives; it is handed to the model in
	 * setInitialComplete.
	 */
	private int  mServicePlan = -1;

	/**
	 * Builds the password form and fires the first request. OK stays disabled until onDecideInput
	 * sees 8 to 16 characters. Until the dialog from startInputtingPassword changes the view key,
	 * pressing OK only shows the failure dialog.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarSetupBase();
		// [setActionBarTitle]1stRegi
		setActionBarTitle(R.string.first_register_setup);
		setContentView(R.layout.base_unit_check_password);
		mOK = (Button) findViewById(R.id.ok);
		mOK.setOnClickListener(this);
		mEdit = (EditText) findViewById(R.id.password);
		mEdit.addTextChangedListener(mTextWatcherListener);

		mAutoLoginCheckBox = (CheckBox) findViewById(R.id.autologin_checkbox);
		mPasswordcheckbox = (CheckBox) findViewById(R.id.password_checkbox);
		mPasswordcheckbox.setOnClickListener(this);
		mDefaultIType = mEdit.getInputType();
		// The password starts visible: the checkbox is checked and VISIBLE_PASSWORD is ORed onto
		// the saved type, matching the checked branch in onClick.
		mPasswordcheckbox.setChecked(true);
		mEdit.setInputType(mDefaultIType
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

		// The user-selected base also becomes the current connected base, so model calls and
		// mBaseNumber refer to the same hub.
		int baseIndex = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
		mBaseNumber = baseIndex;
		mSecurityModelInterface.setCurrentConnectedBaseNumberWrapper(mBaseNumber);

		/* Load own_mac_address string from the base info DB. If not found, get it
		 * from the model and store it to the base info DB. */
		String macAddr = SecurityBaseInfoUtility.getString(
		        mModelInterface.getAppContext().getContentResolver(), baseIndex,
		        "own_mac_address", "");
		// A null or empty stored value both count as missing; the model's address is then written
		// back under the same base index.
		if (macAddr == null || macAddr.equals("")) {
		    /* Get own MAC address from the model. */
		    macAddr = mModelInterface.getOwnMacAddress();
		    if (macAddr == null) {
		        HmdectLog.i("自端末MACアドレスなし");
                // Without a MAC address setup stops here: no progress dialog or request is
                // started, and the dialog's OK takes the BASE_UNAVAILABLE path.
                showDialog(R.string.warning, R.string.dialog_failed_to_setup, null, EXIT_TYPE.BASE_UNAVAILABLE);
                return;
		    }
		    SecurityBaseInfoUtility.setString(
                    mModelInterface.getAppContext().getContentResolver(), baseIndex,
                    "own_mac_address", macAddr);
		    HmdectLog.d("MAC address save to baseinfo DB. macAddr=" + macAddr);
		}

		// The total page count picks the progress image. 6 shows imageProgress6 and hides
		// imageProgress3, and 3 does the reverse. Any other value leaves the layout as inflated,
		// and the null checks allow layouts that lack these views.
		if (mSecurityModelInterface.getTotalPage() == 6) {
			ImageView progressImage3 = (ImageView) findViewById(R.id.imageProgress3);
			if (progressImage3 != null) {
				progressImage3.setVisibility(View.INVISIBLE);
			}
			ImageView progressImage6 = (ImageView) findViewById(R.id.imageProgress6);
			if (progressImage6 != null) {
				progressImage6.setVisibility(View.VISIBLE);
			}
		} else if (mSecurityModelInterface.getTotalPage() == 3) {
			ImageView progressImage3 = (ImageView) findViewById(R.id.imageProgress3);
			if (progressImage3 != null) {
				progressImage3.setVisibility(View.VISIBLE);
			}
			ImageView progressImage6 = (ImageView) findViewById(R.id.imageProgress6);
			if (progressImage6 != null) {
				progressImage6.setVisibility(View.INVISIBLE);
			}
		}

		//遠隔アームフラグ初期化
		SecuritySettingsUtility.setString(getContentResolver(), "top_menu_info", "0");

		// 1stRegi 途中フラグ
		mOK.setEnabled(false);
		// Setup state 1 while the steps run; setInitialComplete later sets 2, which
		// onUserLeaveHint checks.
		mSecurityModelInterface.setInitialSettingState(1);

		// The progress dialog stays until a refleshViewReal branch closes it; the key set next
		// names the branch that handles the reply.
		vm.showProgressDialog();
		vm.setViewKey(VIEW_KEY.BASE_CHECK_PASSWORD);
		vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.zennolor.psn.android.hmdect.view.activity.BaseActivity#
	 * onUserLeaveHint()
	 */
	@Override
	protected void onUserLeaveHint() {
		// On the three password-step keys the activity is marked not to be destroyed when the user
		// leaves; on any other key it is marked to be destroyed.
		if ((vm.getView() == VIEW_KEY.BASE_SET_LOGIN_PASSWORD) || (vm.getView() == VIEW_KEY.BASE_CHECK_LOGIN_PASSWORD)
				|| (vm.getView() == VIEW_KEY.BASE_CHECK_PASSWORD)) {
			setIsDestroy(false);
		} else {
			setIsDestroy(true);
		}
		super.onUserLeaveHint();

		/* If Mobile Name dialog is active, dismiss the dialog immediately. */
		if (mMobileNameDialog != null) {
		    // Dismissed and cleared, so the null guard in showSetMobileNameDialog lets a fresh
		    // dialog be built later.
		    mMobileNameDialog.dismiss();
		    mMobileNameDialog = null;
		}

		int state = mSecurityModelInterface.getInitialSettingState();
		switch (state) {
            // Only setInitialComplete sets state 2, so BACK_GROUND is pressed only when the user
            // leaves after the password steps finished.
            case 2:
                HmdectLog.i("アプリ切り替わりをキャッチしました");
                vm.softKeyPress(VIEW_ITEM.BACK_GROUND);
                break;
            default:
                break;
		}

	}

	@Override
	public void notifyHttpRequest(int reqCode, final int reqResult, final JSONObject jObj, VIEW_ITEM view) {
		// Posted to mHandler, so refleshViewReal runs later from that handler's queue. reqCode and
		// view are not used; the branch comes from vm.getView().
		mHandler.post(new Runnable() {
			public void run() {
				refleshViewReal(reqResult, jObj);
			}
		});
	}

	/**
	 * Handles the reply to every request this activity starts. Success needs HTTP 200, a non-null
	 * body and result 0. getInt, getBoolean and getJSONObject throw JSONException on missing keys,
	 * which the catch at the end only logs.
	 */
	private void refleshViewReal(int reqResult, JSONObject jObj) {

		ContentResolver cr = getContentResolver();
		// Read once, so each DB write below targets the base chosen in onCreate.
		final int baseNum = mBaseNumber;

		try {
			switch (vm.getView()) {
			case BASE_CHECK_PASSWORD:
				HmdectLog.d("[BASE_CHECK_PASSWORD]");

				// The auto-login checkbox is made visible unless getEnvOnlyChangeArm() is true.
				if (!mSecurityModelInterface.getEnvOnlyChangeArm()) {
					mAutoLoginCheckBox.setVisibility(View.VISIBLE);
				}

				if ((reqResult == 200) && (jObj != null)) {
					// A non-zero result shows the failure dialog with BASE_AVAILABLE, so its OK
					// deregisters.
					if (jObj.getInt("result") != 0) {
						vm.closeProgressDialog();
						showDialog(R.string.warning, R.string.dialog_failed_to_setup, null, EXIT_TYPE.BASE_AVAILABLE);
					} else {
					    JSONObject jData = jObj.getJSONObject("data");
					    /* Hub's enableFunctions is read from the InitialSetting
                         * response. */
						int enableFunction = jData.optInt("enableFunctions", 0);
						// Stored before any branching, so the model keeps these values even if
						// registration is refused below.
						mSecurityModelInterface.setBaseEnableFunctions(enableFunction);

						/* Obtain the Hub Area Code and store it. */
                        int forwardingPlace = jData.optInt("forwardingPlace",
                                AREA_CODE.USA.getCode());
                        mSecurityModelInterface.setForwardingPlace(forwardingPlace);

						// Read with getBoolean, so a reply without isChangePassword throws and
						// skips every step below.
						mSetPassword = jData.getBoolean("isChangePassword");

						// Kept raw here: the adjusted value from getRegistrationAvailability is
						// not written back, and only the re-poll branch overwrites this field.
						mMultiHubAvailability = jData.optInt(
                                "multiHubAvailability",
                                MULTI_HUB_AVAILABILITY_NOT_SUPPORTED);
						// servicePlanの情報を取得
						mServicePlan = jData.optInt("servicePlan", -1);

						// Registration availability is checked only when getBaseInfoCount(true) is
						// 2; any other count goes straight to password input.
						if (mModelInterface.getBaseInfoCount(true) == 2) {
							/* Check if hub service for hub registration is
							 * available. If not, show an error dialog. */
                            mHubId = jData.optString("contractHubId", "");
                            /** 親機登録可否を取得 */
                            int registrationAvailability = getRegistrationAvailability(jData);
                            if (registrationAvailability == -1) {
                                //取得失敗、あるいは異常値のときはエラーダイアログを表示
                                vm.closeProgressDialog();
                                showNetworkErrorDialog();
                            } else if (registrationAvailability == 0) {
                                //利用不可のときはその旨のダイアログを表示
                                vm.closeProgressDialog();
                                showUnavailableDialog(mHubId);
                            } else if (registrationAvailability == MULTI_HUB_AVAILABILITY_NEED_TO_REQUEST_AGAIN) {
                                //利用可否の再取得要
                                vm.setViewKey(VIEW_KEY.BASE_GET_MULTI_HUB_AVAILABILITY);
                                vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                                // Taken once, at this first poll, as the start of the 30-second
                                // window.
                                mRequeryStartTime = SystemClock.uptimeMillis();
                            } else {
                                // Any other value, 1 included, lets the user go on to the
                                // password.
                                vm.closeProgressDialog();
                                startInputtingPassword(mSetPassword);
                            }
						} else {
						    vm.closeProgressDialog();
						    startInputtingPassword(mSetPassword);
						}
					}
				} else {
					vm.closeProgressDialog();
					// With no 200 reply or no body, OK takes the BASE_UNAVAILABLE path.
					showDialog(R.string.warning, R.string.dialog_failed_to_setup, null, EXIT_TYPE.BASE_UNAVAILABLE);
				}
				break;
            case BASE_GET_MULTI_HUB_AVAILABILITY:
                HmdectLog.d("[MULTI_HUB_AVAILABILITY]");
                if ((reqResult == 200) && (jObj != null)) {
                    // getInt throws if result is missing, so such a body ends in the catch.
                    int result = jObj.getInt("result");
                    // Starts true, so a reply without data keeps polling while time remains.
                    boolean doRequery = true;
                    if (jObj.has("data")) {
                        JSONObject jData = jObj.getJSONObject("data");
                        mMultiHubAvailability = jData.optInt("multiHubAvailability",
                                MULTI_HUB_AVAILABILITY_NOT_SUPPORTED);
                        switch (mMultiHubAvailability) {
                        case 1:
                        case 0:
                            //値が確定しているときは今回はもう取得しない
                            doRequery = false;
                            break;
                        default:
                            //今回取得の値が未確定の場合は、まだ時間内なら再度取得を試み続ける
                            doRequery = true;
                            break;
                        }
                    }
                    // Polls again while under REQUERY_MEANTIME, either when result is 9003 or when
                    // the value is still undecided. Example: first poll at t; a reply at t+20000
                    // with availability 5 polls again, while one at t+30500 drops to the checks
                    // below.
                    if ((result == 9003) || doRequery) {
                        //Pal本体はまだ値が用意できていないとき
                        if ((SystemClock.uptimeMillis() - mRequeryStartTime)
                                < REQUERY_MEANTIME) {
                            //かつ、まだ取得待ち時間に余裕があれば、再度取得
                            vm.setViewKey(VIEW_KEY.BASE_GET_MULTI_HUB_AVAILABILITY);
                            vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                            // This break leaves the outer switch and keeps the progress dialog
                            // open for the next reply.
                            break;
                        }
                    }
                    // Reached only when no poll was sent. Result 0 with 1 or 0 continues as shown.
                    // Result 0 with an undecided value after the window shows the network error.
                    // Any non-zero result, 9003 after the window included, shows it too.
                    if (result == 0) {
                        //Pal本体はまだ値が用意できていないとき以外は、即座にユーザ通知
                        vm.closeProgressDialog();
                        if (mMultiHubAvailability == 1) {
                            //有り
                            startInputtingPassword(mSetPassword);
                        } else if (mMultiHubAvailability == 0) {
                            //無し
                            showUnavailableDialog(mHubId);
                        } else {
                            //値が確定しないまま待ち時間を過ぎた場合
                            showNetworkErrorDialog();
                        }
                    } else {
                        //通信エラー
                        vm.closeProgressDialog();
                        showNetworkErrorDialog();
                    }
                } else {
                    //応答なし or 非200 or 通信エラー
                    vm.closeProgressDialog();
                    showDialog(R.string.warning, R.string.dialog_failed_to_setup, null,
                            EXIT_TYPE.BASE_AVAILABLE);
                }
                //これ以上の処理なし
                break;

			case BASE_CHECK_LOGIN_PASSWORD:
				if ((reqResult == 200) && (jObj != null)) {
					switch (jObj.getInt("result")) {
					case 0:
						// On success, the auto-login choice and typed password are saved for this
						// base before sendRequestItem, which may change the view key and start the
						// next request.
						mLoginErrCount = 0;
						// 次のViewに進む場合にもオートログイン設定は保持する
						if (mAutoLoginCheckBox != null) {
							SecurityBaseInfoUtility.setInt(cr, baseNum,
									"auto_login",
									mAutoLoginCheckBox.isChecked() ? 1 : 0);
							// パスワードを保持
							SecurityBaseInfoUtility.setString(cr, baseNum,
									"login_password",
									mEdit.getText().toString());
						}
						// sendRequestItem returns false when it started nothing, and setup then
						// finishes at once.
						if (!sendRequestItem()) {
							setInitialComplete();
						}
						break;
					case SecurityJsonInterface.ERR_LOGIN:
						vm.closeProgressDialog();
						mLoginErrCount++;
						// Example: after 9 wrong passwords the count is 9; the 10th makes it 10,
						// which resets it and shows the failure dialog instead of the retry
						// message.
						if (mLoginErrCount >= MAX_ERROR_LOGIN) {
							mLoginErrCount = 0;
							showDialog(R.string.warning,
									R.string.dialog_failed_to_setup, null, EXIT_TYPE.BASE_AVAILABLE);
						} else {
							// The model's password and the field are both cleared, so the next
							// attempt starts empty.
							mSecurityModelInterface.setPassword("");
							// パスワードが間違っています
							showDialog(R.string.warning,
									R.string.setting_auto_login_erro_messeage,
									null, EXIT_TYPE.CANCEL_DIALOG);
							mEdit.setText("");
						}
						break;
					case SecurityJsonInterface.ERR_REG_PHONE:
						//強制解除
						vm.setViewKey(VIEW_KEY.DEREGISTRATION_INIT);
						vm.softKeyPress(VIEW_ITEM.EXIT_AND_INITIALIZE_HMDECT);
						break;
					// Other result codes only close the progress dialog and leave the form for
					// another try.
					default:
						vm.closeProgressDialog();
						break;
					}
				} else {
					vm.closeProgressDialog();
					showDialog(R.string.warning,
							R.string.dialog_failed_to_setup, null,
							EXIT_TYPE.BASE_UNAVAILABLE);
				}
				break;
			case BASE_SET_LOGIN_PASSWORD:
				HmdectLog.d("[BASE_CHECK_PASSWORD]");

				if ((reqResult == 200) && (jObj != null)) {
					// A rejected new password shows setting_login_password_error with
					// BASE_AVAILABLE, so its OK deregisters instead of letting the user retry.
					if (jObj.getInt("result") != 0) {
						vm.closeProgressDialog();
						showDialog(R.string.warning,
								R.string.setting_login_password_error, null,
								EXIT_TYPE.BASE_AVAILABLE);
					} else {
						// 次のViewに進む場合にもオートログイン設定は保持する
						if (mAutoLoginCheckBox != null) {
							SecurityBaseInfoUtility.setInt(cr, baseNum,
									"auto_login",
									mAutoLoginCheckBox.isChecked() ? 1 : 0);
							// パスワードを保持
							SecurityBaseInfoUtility.setString(cr, baseNum,
									"login_password",
									mEdit.getText().toString());
						}

						if (!sendRequestItem()) {
							setInitialComplete();
						}
					}
				} else {
					vm.closeProgressDialog();
					showDialog(R.string.warning,
							R.string.dialog_failed_to_setup, null,
							EXIT_TYPE.BASE_UNAVAILABLE);
				}
				break;
			// On the Viana info reply, success tries the registration ID step, while a non-zero
			// result or a failed request goes straight to completion.
			case BASE_VIANA_INFO_SETTING:
				HmdectLog.d("[BASE_VIANA_INFO_SETTING]");
				if ((reqResult == 200) && (jObj != null)) {
					if (jObj.getInt("result") == 0) {
						if (!sendRequestItem()) {
							setInitialComplete();
						}
					} else {
						setInitialComplete();
					}
				} else {
					setInitialComplete();
				}
				break;
			case BASE_REGISTRATION_ID_SETTING:
				// The registration ID reply is not inspected; setup finishes whatever it holds.
				HmdectLog.d("[BASE_REGISTRATION_ID_SETTING]");

				setInitialComplete();
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			HmdectLog.e("error is " + e);
		}
	}

	/**
	 * Shows a login dialog whose OK changes the view key. With bSetPassword true the key becomes
	 * BASE_CHECK_LOGIN_PASSWORD, auto-login takes the model's value, and a cancel button appears
	 * unless the flow has 6 pages. Otherwise the key becomes BASE_SET_LOGIN_PASSWORD, the password
	 * rules show and auto-login is pre-checked.
	 */
	private void startInputtingPassword(boolean bSetPassword) {
		TextView text = (TextView) findViewById(R.id.password_text);
		if (bSetPassword) {
			// 「親機登録」ダイアログ表示
			showDialog(R.string.check_login,
					R.string.dialog_message_password_change_info,
					VIEW_KEY.BASE_CHECK_LOGIN_PASSWORD, EXIT_TYPE.CANCEL_DIALOG);
			mAutoLoginCheckBox.setChecked(mSecurityModelInterface
					.getAutoLoginInfo());
			text.setText(R.string.login_password);
			if (mSecurityModelInterface.getTotalPage() != 6) {
				Button cancel = (Button) findViewById(R.id.cancel);
				cancel.setVisibility(View.VISIBLE);
				cancel.setOnClickListener(this);
			}
		} else {
			// 「親機登録」ダイアログ表示
			final TextView password_info_text = (TextView) findViewById(R.id.password_rule_info_text);
			password_info_text.setVisibility(View.VISIBLE);
			mAutoLoginCheckBox.setChecked(true);
			showDialog(R.string.check_login,
					R.string.dialog_message_password_info,
					VIEW_KEY.BASE_SET_LOGIN_PASSWORD, EXIT_TYPE.CANCEL_DIALOG);
			text.setText(R.string.login_new_password);
		}
	}

    /**
     * 親機の登録可否を判定する<br>
     * 登録可能な親機数、multiHubAvailability、servicePlan、enableFunctionsから判定する。
     * @param jData BASE_CHECK_PASSWORDの応答データ
     * @return
     * 登録可＝1<br>
     * 登録不可＝0<br>
     * 取得失敗＝-1<br>
     * 再取得要＝-3<br>
     */
    private int getRegistrationAvailability(final JSONObject jData) {
        // A missing field yields -2, for example: if getRegisterableMaxHubCount(true) returns 3
        // the result is 1, and if it returns 1 the result is 0.
        int result = jData.optInt("multiHubAvailability", MULTI_HUB_AVAILABILITY_NOT_SUPPORTED);
        if (result == MULTI_HUB_AVAILABILITY_NOT_SUPPORTED) {
            //MultiHubAvailability項目が来ない場合、複数親機を登録できるなら常に登録可
            if (mSecurityModelInterface.getRegisterableMaxHubCount(true) > 1) {
                return 1;
            }
            result = 0;
        } else {
            //MultiHubAvailability項目が来る場合
            if (mSecurityModelInterface.getRegisterableMaxHubCount(false) > 1) {
                // When the field is present, a count above one from
                // getRegisterableMaxHubCount(false) overrides whatever value was sent.
                return 1;
            }
            // For -1, servicePlan 1 makes the hub available; otherwise bit 0x80 of enableFunctions
            // asks for polling; otherwise -1 is returned and the caller shows the network error.
            if (result == -1) {
                //値取得失敗の場合、契約プランの情報も確認する
                if (jData.optInt("servicePlan", 0) == 1) {
                    result = 1;
                } else if ((jData.optInt("enableFunctions") & 0x80) != 0) {
                    result = MULTI_HUB_AVAILABILITY_NEED_TO_REQUEST_AGAIN;
                }
            } else if (result == 0) {
                // 0 becomes 1 only with servicePlan 1; any other sent value, such as 1, is
                // returned unchanged.
                if (jData.optInt("servicePlan", 0) == 1) {
                    result = 1;
                }
            }
        }
        return result;
    }

    /**
     * 通信エラーダイアログ表示
     */
    private void showNetworkErrorDialog() {
        HmdectLog.d("showNetworkErrorDialog()");

        int titleId = R.string.error;
        int messageId = R.string.kakin_reset_service_lms_failure_alert;

        DialogBtnParameter btn1 = new DialogBtnParameter(R.string.ok);
        // The dialog kind, not the message, is what lets onCustomDialogClick send OK to
        // deregistration.
        DialogParameter dp = new DialogParameter(DIALOG_TYPE_KAKIN_NETWORK_ERROR, titleId, messageId, btn1);
        showCustomDialog(dp);
    }

    /**
     * 親機登録不可ダイアログ表示
     * @param strHubId
     */
    private void showUnavailableDialog(final String strHubId) {
        HmdectLog.d("showUnavailableDialog(" + strHubId + ")");

        int titleId = R.string.error;

        DialogBtnParameter btn1 = new DialogBtnParameter(R.string.ok);
        // The message id is -1; this kind's text comes from the view that adjustCustomDialog sets.
        DialogParameter dp = new DialogParameter(DIALOG_TYPE_KAKIN_UNSUPPORTED, titleId, -1, btn1);
        showCustomDialog(dp);
    }

    /**
     * 共通ダイアログ調整メソッド<br>
     * 各ダイアログ種別に応じた設定を実施する
     * @param kind ダイアログ種別
     * @param adb 各ダイアログビルダ
     */
    @SuppressLint("InflateParams")
    @Override
    public void adjustCustomDialog(int kind, AlertDialog.Builder adb) {
        // Only DIALOG_TYPE_KAKIN_UNSUPPORTED gets a custom view, holding the notes text and a web
        // button; other kinds keep the builder as given.
        switch (kind) {
            case DIALOG_TYPE_KAKIN_UNSUPPORTED:
                View textView1 = getLayoutInflater().inflate(R.layout.description_dialog_kakin_link, null);
                TextView tv = (TextView) textView1.findViewById(R.id.message);
                StringBuilder sb = new StringBuilder(getString(R.string.multihub_freeplan_notes));
                tv.setText(sb);
                //ここでWebリンクボタン表示
                View button = textView1.findViewById(R.id.btn_goto_webpage);
                if (null != button) {
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startBrowser(getString(R.string.kakin_website_url));
                        }

                    });
                }
                // The appendix holds multihub_kakin_product_key_alert, a colon, a newline and
                // contractHubId; with a null or empty id it stays as inflated.
                if ((mHubId != null) && (mHubId.length() != 0)) {
                    TextView tvAppendix = (TextView) textView1.findViewById(R.id.appendix);
                    tvAppendix.setVisibility(View.VISIBLE);
                    StringBuilder sbAppendix = new StringBuilder(getString(R.string.multihub_kakin_product_key_alert));
                    sbAppendix.append(":\n");
                    sbAppendix.append(mHubId);
                    tvAppendix.setText(sbAppendix);
                }
                adb.setView(textView1);
                break;
            default:
                break;
        }
    }

	/**
	 * Last step of the chain, reached when sendRequestItem started nothing or an optional step
	 * failed. It closes progress, resets fast-connect info and the collaboration token, and sets
	 * state 2. It then resets seconlyinfochecked and hands the multi-hub and service plan values
	 * to the model before naming.
	 */
	private void setInitialComplete() {
		vm.closeProgressDialog();
		mSecurityNetworkInterface.resetFastConnectInfo();

		/* Clear any saved Collaboration API accesstoken. */
		CollaborationModelInterface.getInstance().resetToken();

		mSecurityModelInterface.setInitialSettingState(2);
		GeneralSettingsUtility.setInt(getContentResolver(), "seconlyinfochecked", 0);
		mSecurityModelInterface.setMultiHubAvailability(mMultiHubAvailability);
		mSecurityModelInterface.setServicePlan(mServicePlan);
		// When getBaseEnableFunctions(8) is true, the default hub name text inside the stored name
		// is replaced with the base string, and a clash with another hub's name is settled by
		// createNewHubName.
		if (mSecurityModelInterface.getBaseEnableFunctions(8)) {
		    int baseId = mModelInterface.getCurrentConnectedBaseNumber();
	        BaseInfoData data = mModelInterface.getBaseInfo(baseId);
	        String changeStr = data.mName.replace(getString(R.string.default_hub_name),
	                getString(R.string.base));
	        /* If the name is already used, generate a new one. */
	        if (alreadyExistsForName(baseId, changeStr)) {
	            changeStr = createNewHubName(baseId, getString(R.string.base));
	        }
	        data.mName = changeStr;
            mModelInterface.setBaseInfo(data, baseId);
	        /**
	         * 親機を切り替えたときの自動起動の履歴を作成する
	         */
	        mSecurityModelInterface.setAutoLaunchForL(
	        		mSecurityModelInterface.getPrevBaseId(),baseId);
		}
		// The hub and mobile name dialog opens whether or not the hub was renamed.
		showSetMobileNameDialog();
	}

	/**
	 * 既存の親機名と重複しない親機名を生成する。</br>
	 * {@code baseName + " " + baseId}を試し、重複する場合は{@code baseName + " "}に1からの連番を付けて試す。
	 *
	 * @param baseId 対象親機ID
	 * @param baseName 対象親機の親機名
	 * @return 生成された親機名
	 */
	private String createNewHubName(int baseId, String baseName) {
		// Tries baseName, a space and baseId, then rewrites the suffix with 1, 2, 3 and so on
		// until no name from getBaseInfos(true) matches. Example: with baseId 2 and the names X 1
		// and X 2 taken, it tries X 2, X 1 and X 2, then returns X 3.
		String hubName = baseName + " ";
		StringBuilder builder = new StringBuilder(hubName);
		// Length of the prefix, so setLength can cut back to it before each new number.
		int nLen = builder.length();
		int i = 1;
		String strName = builder.append(baseId).toString();

		boolean isUnique;

		List<BaseUnitData> baseUnitDataList = mModelInterface.getBaseInfos(true);
		do {
			isUnique = true;

			for (BaseUnitData data : baseUnitDataList) {
				// contentEquals compares the candidate with each stored name; one match marks it
				// taken.
				if (strName.contentEquals(data.getName())) {
					isUnique = false;
					break;
				}
			}

			if (!isUnique) {
				builder.setLength(nLen);
				strName = builder.append(i).toString();
				i++;
			} else {
				break;
			}

		} while (!isUnique);

		return strName;
	}

	/**
	 * Starts the next optional request and returns true if it did. From either login key it tries
	 * BASE_VIANA_INFO_SETTING first; when the debug flag skips it or isGetDeviceVianaInfo is
	 * false, control falls into the next case and tries BASE_REGISTRATION_ID_SETTING. Any other
	 * key returns false.
	 */
	private boolean sendRequestItem() {
		boolean bRet = false;
		switch (vm.getView()) {
		case BASE_CHECK_LOGIN_PASSWORD:
		case BASE_SET_LOGIN_PASSWORD:
			if (SecurityConstant.DBG_SKIP_VIANA_INFO_SETTING) {
				HmdectLog.d("送信SKIP");
			} else if (mSecurityModelInterface.isGetDeviceVianaInfo()) {
				HmdectLog.i("親機ハッシュ取得");
				vm.setViewKey(VIEW_KEY.BASE_VIANA_INFO_SETTING);
				vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
				// Returns at once, so the registration ID step waits for the Viana reply.
				return true;
			} else {
				HmdectLog.d("自端末情報が無い為、次処理へ");
			}
			// 次処理へ
		case BASE_VIANA_INFO_SETTING:
			// The debug flag skips the registration ID step. Otherwise checkUpdateRegistrationID
			// decides whether it is sent, and when nothing is sent the caller completes setup.
			if (SecurityConstant.DBG_SKIP_NOTIFY) {
				HmdectLog.d("送信SKIP");
			} else if (SecurityNotification.getInstance().checkUpdateRegistrationID(this)) {
				HmdectLog.d("自端末RegistrationID通知");
				vm.setViewKey(VIEW_KEY.BASE_REGISTRATION_ID_SETTING);
				vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
				bRet = true;
			} else {
				HmdectLog.d("自端末RegistrationIDが無い為、次処理へ");
			}
			break;
		default:
			break;
		}
		return bRet;
	}

	private void cancelDialogSelect() {
		if (mAlertDialog != null) {
			// Cleared after cancelling, so a second call does nothing.
			mAlertDialog.cancel();
			mAlertDialog = null;
		}
	}

	/**
	 * Shows a non-cancelable dialog with one OK button. On OK, a non-null viewID first becomes the
	 * view key, which is how startInputtingPassword moves the flow on. exitType then picks
	 * deregistration, unregistration or retry.
	 */
	private void showDialog(int titleID, int textID, final VIEW_KEY viewID,
			final EXIT_TYPE exitType) {
		cancelDialogSelect();
		mAlertDialog = new AlertDialog.Builder(
				BaseUnitCheckPasswordActivity.this)
				.setTitle(getString(titleID))
				.setMessage(getString(textID))
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (viewID != null) {
									vm.setViewKey(viewID);
								}
								if (exitType == EXIT_TYPE.BASE_AVAILABLE) {
									vm.softKeyPress(VIEW_ITEM.DEREGISTRATION_MYDEVICE_START);
									vm.showProgressDialog();
								} else if (exitType == EXIT_TYPE.BASE_UNAVAILABLE) {
								    // UNREGISTER is sent only when the base's stored MAC address
								    // is non-empty; the progress dialog shows either way.
								    BaseInfoData baseinfo = mModelInterface
                                        .getBaseInfo(mBaseNumber);
								    if (baseinfo != null) {
									String mac = baseinfo.mMacAddress;
									if ((mac != null) && (mac.length() > 0)) {
										// The user-selected base is made current again before
										// UNREGISTER is sent.
										int baseId = mSecurityModelInterface
											.getUserSelectedBaseNumberWrapper();
										mSecurityModelInterface
											.setCurrentConnectedBaseNumberWrapper(baseId);
										mSecurityControlManager
											.remoteStateChanged(HdvcmRemoteState.State.UNREGISTER);
									}
								    }
									vm.showProgressDialog();
								} else {
									// CANCEL_DIALOG closes the dialog, then restore empties the
									// field and asks for the keyboard.
									dialog.cancel();
									restore();
								}
							}
						}).setCancelable(false).create();
		mAlertDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cancel button is made visible only on the login-check path; here it sends UNREGISTER
		// and does nothing else.
		case R.id.cancel:
			// 常駐側に登録解除を通知
			mSecurityControlManager.remoteStateChanged(HdvcmRemoteState.State.UNREGISTER);
			break;
		case R.id.ok:
			// OK while the key is still BASE_CHECK_PASSWORD means the login dialog was never
			// confirmed, so setup is reported as failed.
			if (vm.getView() == VIEW_KEY.BASE_CHECK_PASSWORD) {
				showDialog(R.string.warning, R.string.dialog_failed_to_setup, null, EXIT_TYPE.BASE_UNAVAILABLE);
			} else if ((vm.getView() == VIEW_KEY.BASE_CHECK_LOGIN_PASSWORD) || (vm.getView() == VIEW_KEY.BASE_SET_LOGIN_PASSWORD)) {
				if (vm.getView() == VIEW_KEY.BASE_SET_LOGIN_PASSWORD) {
					// Only a new password goes through validateLoginPassword; a failure shows the
					// error and keeps the view key, so the user can retype.
					if ((mEdit.getText() == null) || (!super.validateLoginPassword(mEdit.getText().toString()))){
						showCustomDialog(new DialogParameter(R.string.warning, R.string.setting_login_password_error,
								new DialogBtnParameter(R.string.ok)));
						break;
					}
				}
				// The typed password goes to the model before the request under the current key;
				// the matching refleshViewReal case handles the reply.
				mSecurityModelInterface.setPassword(mEdit.getText().toString());
				vm.showProgressDialog();
				vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
			}
			break;
		case R.id.password_checkbox: {
			if (mPasswordcheckbox.isChecked()) {
				mEdit.setInputType(mDefaultIType
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				mEdit.setInputType(mDefaultIType
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			// Puts the cursor at the end of the existing text after the type change.
			mEdit.setSelection(mEdit.getText().length());
		}
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void showSetMobileNameDialog() {
		// Prevents a second copy; the duplicate-name handler clears mMobileNameDialog before
		// calling here again.
		if (mMobileNameDialog == null) {
			final int baseId = mModelInterface.getCurrentConnectedBaseNumber();
			final BaseInfoData data = mModelInterface.getBaseInfo(baseId);
			final View alertView = getLayoutInflater()
					.inflate(R.layout.hub_and_mobile_name_edit, null);
			final EditText editHubName = (EditText) alertView.findViewById(R.id.edit_hub_name);
			setupEditTextForHubName(editHubName, (data != null) ? data.mName : "");
			final EditText editMobileName = (EditText) alertView.findViewById(R.id.edit_mobile_name);
			// The mobile name field's initial text becomes the default: it is passed to
			// vm.setMobileName and, when it differs, written to the base's mOwnName.
			setupEditTextForMobileName(editMobileName, null);
			String defaultMobileName = editMobileName.getText().toString();
			vm.setMobileName(defaultMobileName);
			if ((data != null) && (!defaultMobileName.equals(data.mOwnName))) {
				data.mOwnName = defaultMobileName;
				// 親機管理DBの更新
				mModelInterface.setBaseInfo(data, baseId);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(
					BaseUnitCheckPasswordActivity.this)
					.setTitle(R.string.setting_set_mobile_name)
					.setMessage(R.string.setting_set_hub_and_mobile_name_message)
					.setView(alertView)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									// Newlines are removed, then leading characters at or below
									// U+0020 or equal to U+3000 are skipped. If start reaches end
									// the name was blank (two spaces and a U+3000, say), and the
									// stored name is kept.
									String newHubName = editHubName.getText().toString().replace("\n", "");

									// 空白のみの設定か否かを判定
									int start = 0;
									int end = newHubName.length();
									while (start < end) {
										if ((newHubName.charAt(start) <= 0x20)
												|| (newHubName.charAt(start) == 0x3000)) {
											start++;
										} else {
											break;
										}
									}
									// 未入力のまま保存した場合、空白だけ保存した場合
									if (start == end) {
										newHubName = data.mName;
									}

									String newMobileName = "";
									if (editMobileName.getText() != null) {
										newMobileName = editMobileName.getText().toString();
									}
									// An empty mobile name falls back to Build.MODEL cut to 10
									// characters, so a 14-character model keeps its first 10; the
									// result then passes through shortenStrings with 20.
									if (newMobileName.length() == 0) {
										if (Build.MODEL
												.length() > 10) {
											newMobileName = Build.MODEL.substring(0,
													10);
										} else {
											newMobileName = Build.MODEL;
										}
									}
									newMobileName = shortenStrings(newMobileName,
											20);

									// A clash shows the duplicate error, whose OK rebuilds this
									// dialog. Otherwise both names are saved and
									// setOwnNameRegistered(false) runs before the device profiles
									// prompt.
									if (alreadyExistsForName(baseId, newHubName)) {
										showSameNameHubExistsErrorDialog(null, newMobileName);
									} else {
										vm.setMobileName(newMobileName);
										if (data != null) {
											data.mOwnName = newMobileName;
											data.mName = newHubName;
											mModelInterface.setBaseInfo(data, baseId);
										}
										mCallInterface.setOwnNameRegistered(false);
										showDeviceProfilesDialog();
									}
								}
							})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (event.getAction() == KeyEvent.ACTION_DOWN) {
								switch (keyCode) {
								// Back keeps the stored hub name, sets mOwnName from
								// vm.getMobileName(), and goes on to the device profiles prompt
								// just as OK would.
								case KeyEvent.KEYCODE_BACK:
									if (data != null) {
										data.mOwnName = vm.getMobileName();
										// 親機管理DBの更新
										mModelInterface.setBaseInfo(data,
												baseId);
									}
									mCallInterface.setOwnNameRegistered(false);
									showDeviceProfilesDialog();
									dialog.dismiss();
									return true;
								}
							}
							// Other keys and key-up events are left to the dialog.
							return false;
						}
					}).setCancelable(false);
			mMobileNameDialog = builder.create();
			mMobileNameDialog.show();
		}
	}

	/**
	 * Show error window for see same name of hub.
	 */
	private void showSameNameHubExistsErrorDialog(final String hubName,
			final String mobileName) {
		AlertDialog.Builder dialogDuplicateName = new AlertDialog.Builder(this);
		dialogDuplicateName.setTitle(R.string.error);
		dialogDuplicateName.setMessage(R.string.hub_name_duplicate_error_msg);
		dialogDuplicateName.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cleared first because showSetMobileNameDialog builds a dialog only when
						// this field is null.
						mMobileNameDialog = null;
						showSetMobileNameDialog();
					}
				});

		dialogDuplicateName.setCancelable(false);
		AlertDialog dialog = dialogDuplicateName.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Last prompt of setup. Yes requests resources with key BASE_GET_RESOURCE_FOR_DEVICE_PROFILES
	 * and falls back to START_HOMESECURITY_TOP if that throws JSONException. Not now and Back both
	 * press START_HOMESECURITY_TOP.
	 */
	private void showDeviceProfilesDialog() {
		new AlertDialog.Builder(BaseUnitCheckPasswordActivity.this)
				.setTitle(R.string.setting_device_setting)
				.setMessage(R.string.set_other_device_profiles)
				.setPositiveButton(R.string.button_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
								try {
									vm.showProgressDialog();
									vm.setViewKey(VIEW_KEY.BASE_GET_RESOURCE_FOR_DEVICE_PROFILES);
									mSecurityResourceControl
											.requestSecurityResourceControl(
													5,
													VIEW_ITEM.INITIAL_TO_DEVICE_PROFILES);
								} catch (JSONException e) {
									vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
								}
							}
						})
				.setNegativeButton(R.string.not_now,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
								vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);

							}
						}).setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog,
							int keyCode, KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							switch (keyCode) {
							case KeyEvent.KEYCODE_BACK:
								{
									vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
									return true;
								}
							}
						}
						return false;
					}
				}).setCancelable(false).show();
	}


	/*
	 * (非 Javadoc)
	 *
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is consumed on this screen so it cannot leave setup; other keys go to the
		// superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return super.onKeyUp(keyCode, event);
		}

	}

	@Override
	public void refleshView() {
	}

	@Override
	public void setDialog() {
	}

	@Override
	public void setToast() {
	}

	@Override
	public void setIns() {
	}

	/**
	 * 全てのダイアログが押下された時にここに通知される
	 *
	 * @param dialog
	 * @param which
	 * @param kind
	 * @param btnPram
	 */
	@Override
	public void onCustomDialogClick(DialogInterface dialog, int which, int kind, DialogBtnParameter btnPram) {
		// Superclass handling runs first. The two KAKIN kinds share one path (the first falls
		// through) to DEREGISTRATION_MYDEVICE_START with key
		// DEREGISTRATION_MYDEVICE_START_GO_HOME; any other kind reopens input through restore.
		super.onCustomDialogClick(dialog, which, kind, btnPram);
		switch (kind) {
            case DIALOG_TYPE_KAKIN_NETWORK_ERROR:
                //OKのみ
            case DIALOG_TYPE_KAKIN_UNSUPPORTED:
                //OKのみ
                vm.showProgressDialog();
                vm.setViewKey(VIEW_KEY.DEREGISTRATION_MYDEVICE_START_GO_HOME);
                vm.softKeyPress(VIEW_ITEM.DEREGISTRATION_MYDEVICE_START);
                mEdit.clearFocus();//フォーカスクリア
                break;
            default:
                restore();
                break;
		}
	}

	/**
	 * 共通ダイアログリスナ<br>
	 * 共通ダイアログ表示後に表示されたダイアログの設定を調整する<br>
	 * @param kind ダイアログ種別
	 * @param ad 表示するダイアログ
	 */
	@Override
	public void accessCustomDialog(int kind, AlertDialog ad) {
        switch (kind) {
        case DIALOG_TYPE_KAKIN_NETWORK_ERROR:
        case DIALOG_TYPE_KAKIN_UNSUPPORTED:
            // Back cannot close these two, so OK and its deregistration are the only way out.
            ad.setCancelable(false);
            break;
        default:
            break;
        }
	}

	/**
	 * 共通ダイアログでのBackKey押下時のリスナ<br>
	 * 共通ダイアログでBackKey（OnKey）イベントが発生した場合のリスナ<br>
	 * @param dialog 共通ダイアログインスタンス
	 * @param keyCode OnKeyイベントのコード値
	 * @param event OnKeyイベント
	 * @return boolean true = 通常のBackKey動作をしない
	 */
	@Override
	protected boolean onCustomDialogBackKey(DialogInterface dialog,
			int keyCode, KeyEvent event) {
		// Input is reset and false is returned, so by the contract above the normal Back handling
		// still runs.
		restore();
		return false;
	}

	private void restore() {
		// Posted to mHandler, so the field is cleared, focused and given the keyboard later, from
		// that handler's queue.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mEdit.setText("");
				mEdit.requestFocus();
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.showSoftInput(mEdit, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	@Override
	protected void onDecideInput(final Editable s) {
		// OK is enabled only for 8 to 16 characters inclusive: 7 disables it, 8 and 16 enable it,
		// and 17 disables it again; a null Editable also disables it.
		boolean valid = false;
		// 入力中テキストのチェック
		if (s != null) {
			String text = s.toString();
			// 8文字以上
			if (text.length() >= 8) {
				// 16文字以下
				if (text.length() <= 16) {
					valid = true;
				}
			}
		}
		mOK.setEnabled(valid);
	}

}
