package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.RequestManager;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

/**
 * The Class SecurityBaseController.
 */
public abstract class SecurityBaseController {

	/** DEBUGフラグ. */
	public static final boolean DEBUG_FLAG = true;

	/**
	 * HDカメラ登録状態
	 */
	/** HDカメラ登録状態：初期状態. */
	public static final int HDCAM_REGIST_INITIAL = 0;
	/** HDカメラ登録状態：登録開始状態. */
	public static final int HDCAM_REGIST_START = 1;
	/** HDカメラ登録状態：登録作成チェック状態. */
	public static final int HDCAM_REGIST_CREATING = 2;
	/** HDカメラ登録状態：登録比較チェック状態. */
	public static final int HDCAM_REGIST_COMPARING = 3;
	/** HDカメラ登録状態：登録完了状態. */
	public static final int HDCAM_REGIST_FINISH = 4;
	/** HDカメラ登録状態：登録エラー状態. */
	public static final int HDCAM_REGIST_ERR = 5;

	// View用パラメータ
	/** The m view manager. */
	protected ViewManager mViewManager;

	// Interface用パラメータ
	/** The m model interface. */
	protected ModelInterface mModelInterface;
	/** The m security model interface. */
	protected SecurityModelInterface mSecurityModelInterface;
	/** The m call interface. */
	protected CallInterface mCallInterface;

	// Network用パラメータ
	/** The m security network interface. */
	protected SecurityNetworkInterface mSecurityNetworkInterface;
	/** The m json interface. */
	protected SecurityJsonInterface mJsonInterface;
	/** The m request manager. */
	protected RequestManager mReqMgr;
	/** The m ext device network interface. */
	protected ExtDeviceNetworkInterface mExtDeviceNetworkInterface;

	// 変数
	/** The current state name. */
	protected SECURITY_STATE_KEY mKey;
	/** HDカメラ登録状態. */
	protected int mHdcamRegistState = HDCAM_REGIST_INITIAL;
	/** HD Camera ユーザー名. */
	protected int mHdcamRegistUserName;
	/**
	 * Mac Address取得済み判定.
	 */
	private boolean mIsMacAddressChecked = false;
	/** HDカメラ ログイン結果の退避値. */
	private int mHdcamLoginResultBackup = 0;

	/**
	 * Initialize view manager and interfaces.
	 */
	public SecurityBaseController() {
		// These fields are assigned here, before any subclass constructor body runs, so subclass
		// constructors and state handlers can use them directly.
		mViewManager = ViewManager.getInstance();
		mModelInterface = ModelInterface.getInstance();
		mSecurityModelInterface = SecurityModelInterface.getInstance();
		// The call interface is obtained through the model interface rather than from a
		// getInstance() of its own.
		mCallInterface = ModelInterface.getInstance().getCallInterface();
		mSecurityNetworkInterface = SecurityNetworkInterface.getInstance();
		// Unlike the other references, which come from getInstance(), this is a new
		// SecurityJsonInterface, so each controller holds its own instance.
		mJsonInterface = new SecurityJsonInterface();
		mReqMgr = RequestManager.getInstance();
		mExtDeviceNetworkInterface = ExtDeviceNetworkInterface.getInstance();
	}

}
