package com.zennolor.psn.android.hmdect.view.manager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityBaseController;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectStartActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamDeregistrationSelectActivity;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ViewManager {
	//	メニュー画面
	private Activity mStartActivity;
	/**
	 * Stays null until one of the setViewkeyBack methods is called.
	 */
	private VIEW_KEY mViewKeyBack;
	private BaseActivity currentActivity = null;
	/**
	 * Created when ViewManager is constructed, so it is bound to that thread's looper. Every
	 * posted runnable below runs there, after the calling method has already returned.
	 */
	Handler mHandler = new Handler();

	/** ファームウェア更新経過カウント */
	private int mProgressCnt = 0;

	/** Activityクラスリスト */
	private List<Activity> mListActivity = new ArrayList<Activity>();

	/** Activityスタッククラスリスト */
	private List<Activity> mListStackActivity = new ArrayList<Activity>();

	/**
	 * Read and written only through isNewThermostat and setNewThermostat, and false until set.
	 */
	private boolean mNewThermostat = false;

	/** ファームウェア更新中のプログレス更新用スレッド */
	private FirmwareUpdateProgressThread mProgressThread = null;

	/** スクリーン・オンオフレシーバ */
	private IntentReceiver mIntentReceiver = null;
	/** 再起動用ステートマシーン */
	private ResetStateMachine mResetStateMachine = null;
	/** ホームボタン押下レシーバ */
	private HomeButtonReceive mHomeButtonReceive = null;

	/**
	 * 在宅画面起動処理
	 */
	public void restartHome() {
		// The activity is read once, so the posted call goes to the screen that was current now,
		// even if currentActivity changes before it runs. Every method here follows this pattern,
		// and with no current activity nothing is queued.
		final BaseActivity activity = currentActivity;
		//アクティビティが存在すれば画面を更新
		if (null != activity){
	        // The short-lived thread only posts the call. Because each call gets its own thread,
	        // two calls made back to back can reach the queue in either order. The event* methods
	        // post directly, so calls from one thread keep their order.
	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	activity.restartHome();
	                    }
	                });
	            }
	        }).start();
		}
	}

	/**
     * Activitiyに対して、通知の確認を指示する
     */
    public void securityNotifyEventSend(){
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
	    	// Exact class match, so only StartActivity itself gets the check, not its subclasses.
	    	if (activity.getClass().equals(StartActivity.class)){
				final StartActivity startActivity = (StartActivity) activity;
		        new Thread(new Runnable() {
		            @Override
		            public void run() {
		                mHandler.post(new Runnable() {
		                    @Override
		                    public void run() {
		                    	startActivity.checkNotify();
		                    }
		                });
		            }
		        }).start();
	    	}
    	}
    }


    /**
     * HDCamに係るActivitiyに対して、HDCam通知の確認を指示する
     */
    public void securityHdcamNotifyEventSend(){
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
	    	// Exact class match, so subclasses of these screens are not notified. The cast below
	    	// relies on all three being SecurityBaseActivity types.
	    	if (activity.getClass().equals(StartActivity.class) ||
	    			activity.getClass().equals(CameraSelectStartActivity.class) ||
	    			activity.getClass().equals(CameraSelectActivity.class)){
				final SecurityBaseActivity securityBaseActivity = (SecurityBaseActivity) activity;
		        new Thread(new Runnable() {
		            @Override
		            public void run() {
		                mHandler.post(new Runnable() {
		                    @Override
		                    public void run() {
		                    	securityBaseActivity.checkHdcamNotify();
		                    }
		                });
		            }
		        }).start();
	    	}
    	}
    }

    /**
     * 経過ダイアログを表示する
     */
	public  void showHmdectFirmwareUpdatingProgressDialog(){

		final BaseActivity activity = currentActivity;
		if (null != activity){
	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	activity.showHmdectFirmwareUpdatingProgressDialog();
	                    }
	                });
	            }
	        }).start();

			//更新状態チェック用スレッドの起動
			if(null == mProgressThread){
				// This Handler is bound to the looper of the thread that calls this method, and
				// handleMessage runs there. It then posts again to mHandler, so the redraw runs on
				// mHandler's thread.
				mProgressThread = new FirmwareUpdateProgressThread(new Handler() {
		            @Override
		            public void handleMessage(Message msg) {
	            		// Reads the activity when the tick arrives, not when the dialog was
	            		// opened, so the redraw follows whichever screen is current.
	            		final BaseActivity activity = currentActivity;
	            		if (null != activity){
	        		        mHandler.post(new Runnable() {
	        		            @Override
	        		            public void run() {
        		            		activity.redrawHmdectFirmwareUpdateProgress();
	        		            }
	        		        });
	            		}

		            }
		        });
				mProgressThread.start();
			}
		}
	}

    /**
     * 経過ダイアログを削除する
     * @param bComplete trueの場合は更新状態チェック用スレッドも終了する
     */
	public void closeHmdectFirmwareUpdatingProgressDialog(final boolean bComplete){

		final BaseActivity activity = currentActivity;
		if (null != activity){
			// The thread is stopped only when bComplete is true and an activity exists. With no
			// current activity, the thread and its count are left as they are.
			if (bComplete) {
				//スレッドの終了
				if(null != mProgressThread){
					mProgressThread.stopLoop();
					mProgressThread = null;
					// Resets the count so that the next update starts counting from 0.
					setProgressCnt(0);
				}
			}

	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	activity.closeHmdectFirmwareUpdatingProgressDialog(bComplete);
	                    }
	                });
	            }
	        }).start();

		}
	}

	/**
	 *
	 * 更新エラーダイアログを削除する
	 */
	public void closeUpdateErrDialog(){
		final BaseActivity activity = currentActivity;
		if (null != activity){
	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	activity.closeUpdateErrDialog();
	                    }
	                });
	            }
	        }).start();
		}
	}

    /**
     * ファームウェア更新中スレッド
     */
	private class FirmwareUpdateProgressThread	extends Thread {

		/** ループ可否 */
		private boolean mbLoop = true;
		/** ハンドラ */
		private Handler mHandler = null;

		/**
		 * コンストラクタ
		 * @param handler Handler
		 */
		FirmwareUpdateProgressThread(Handler handler) {
			super();
			this.mHandler = handler;
		}

		/**
		 * ループを停止する。
		 */
		public void stopLoop() {
			mbLoop = false;
		}
		
		@Override
		public void run() {
			// stopLoop does not interrupt the sleep. After it is called, the loop can still finish
			// its current wait, count one more tick and send one more message before it exits.
			while (mbLoop){
				try{
					//更新タイムアウト待ち
					sleep(10000);
				} catch (InterruptedException e) {
				}

				//経過カウントを進めて画面を更新
				setProgressCnt(getProgressCnt() + 1);
				this.mHandler.sendMessage(this.mHandler.obtainMessage());
			}
		}
	}

	/**
	 * ホームボタン押下レシーバ
	 */
	protected class HomeButtonReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (SecurityModelInterface.getInstance().getShowQuickAccess()) {
				SecurityBaseController securityCurrent = SecurityControlManager.getInstance().getSecurityCurrentState();
				securityCurrent.getState();
				SECURITY_STATE_KEY key = SECURITY_STATE_KEY.HOME;
			}
			//カメラ速度のリセット
			SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
			// Runs on every ACTION_CLOSE_SYSTEM_DIALOGS broadcast, whether or not quick access is
			// shown.
			sni.resetCameraSpeed();
		}
	}

    /**
     * ファームウェア更新経過データの取得
     * @return ProgressCnt
     */
	public int getProgressCnt() {
        return mProgressCnt;
    }

	/**
	 * ファームウェア更新経過データのセット
	 * @param mProgressCnt プログレス
	 */
    public void setProgressCnt(int mProgressCnt) {
        this.mProgressCnt = mProgressCnt;
    }

    /**
     * 更新エラーダイアログ表示
     */
    public void showUpdateErrDialog(){
    	final BaseActivity activity = currentActivity;
		if (null != activity){
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	activity.showUpdateErrDialog();
                    }
                });
            }
        }).start();
		}
    }

	/**
	 * 在宅画面再表示
	 * @param isGetData 設定情報も再取得する場合はtrue
	 */
	public void refleshViewHome(final boolean isGetData) {
		final BaseActivity activity = currentActivity;
		if (null != activity){
	
			new Thread(new Runnable() {
			    @Override
			    public void run() {
			        mHandler.post(new Runnable() {
			            @Override
			            public void run() {
			            	activity.refleshViewHome(isGetData);
			            }
			        });
			    }
			}).start();
		}
	}

    /**
     * スクリーンのオンオフレシーバ登録
     */
    public synchronized void setScreenReceiver(){
    	// The null check keeps the receiver from being registered twice. It is registered on the
    	// application context, so it stays active after activities finish until
    	// resetScreenReceiver removes it.
    	if(null == mIntentReceiver){
        	//登録
    		HmdectLog.d("[ResetBackGround] レシーバー登録");
    		mIntentReceiver = new IntentReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            ModelInterface.getInstance().getAppContext().registerReceiver(mIntentReceiver, filter);
    	}
    }

    /**
     * スクリーンの状態取得
     * @return スクリーン稼働状態
     */
    public boolean getScreenState(){
    	// With no receiver registered, the screen is reported as on.
    	boolean bState = true;
    	if(null != mIntentReceiver){
    		//状態確認
    		bState = mIntentReceiver.getScreen();
    	}
    	return bState;
    }

    /**
     * スクリーンのオンオフレシーバ登録解除
     */
    public synchronized void resetScreenReceiver(){
    	//レシーバがない場合は処理を抜ける。
    	if(null != mIntentReceiver){
    		//削除
    		HmdectLog.d("[ResetBackGround] レシーバー解除");
    		// The null check means unregisterReceiver is only called for a receiver that was
    		// registered. The platform throws IllegalArgumentException for one that was not.
    		ModelInterface.getInstance().getAppContext().unregisterReceiver(mIntentReceiver);
        	mIntentReceiver = null;
    	}
    }

    /**
     * 再起動情報生成
     */
    public void setResetStateMachine(){
    	if(null == mResetStateMachine){
        	//生成
        	mResetStateMachine = new ResetStateMachine();
    	}
    }

    /**
     * 再起動情報取得
     * @return ResetStateMachine
     */
    public ResetStateMachine getResetStateMachine(){
    	return mResetStateMachine;
    }

    /**
     * 再開可否確認
     * @return 再起動可否
     */
    public boolean getResetStateSuspend(){
    	// Creates the state machine on demand, so this check always has one to read.
    	if(null == mResetStateMachine){
        	//生成
    		mResetStateMachine = new ResetStateMachine();
    	}

    	boolean bState;
    	// 0:サスペンド
    	if(0 == this.mResetStateMachine.mState){
    		//再開可能
    		HmdectLog.i("*** suspend ***");
    		bState = true;
    	} else {
    		//再開不可
    		clearResetStateMachine();
    		HmdectLog.i("*** not suspend ***");
    		bState = false;
    	}

    	return bState;
    }

    /**
     * ステートマシーンクリア
     */
    public void clearResetStateMachine(){
    	mResetStateMachine = null;
    }

    /**
     * ホームボタンレシーバ登録
     */
    public void setHomeButtonReceiver(){

    	// Same rule as the screen receiver: register once, on the application context, and only
    	// resetHomeButtonReceiver removes it.
    	if(null == mHomeButtonReceive ){
    		//登録
    		HmdectLog.d("[ResetBackGround] HomeButtonレシーバー登録");
    		mHomeButtonReceive = new HomeButtonReceive();
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            ModelInterface.getInstance().getAppContext().registerReceiver(mHomeButtonReceive, iFilter);
    	}
	}

    /**
     * ホームボタンレシーバ解除
     */
    public void resetHomeButtonReceiver(){

    	if(null != mHomeButtonReceive ){
    		//削除
    		HmdectLog.d("[ResetBackGround] HomeButtonレシーバー解除");
    		ModelInterface.getInstance().getAppContext().unregisterReceiver(mHomeButtonReceive);
        	mHomeButtonReceive = null;
    	}
	}

    /**
     * 画面をバックグラウンドへ移動する
     */
    public void moveBackGround(){

    	final BaseActivity activity = currentActivity;
		if (null != activity){
	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	HmdectLog.i("moveTaskToBack...");
	                    	// true moves the task back even when this activity is not the task's
	                    	// root.
	                    	activity.moveTaskToBack(true);
	                    }
	                });
	            }
	        }).start();
		}
    }

	/**
     * ダイアログ表示
     */
	public void showDeregistrationMyDeviceEndDialog(){
		final BaseActivity activity = currentActivity;
		if (null != activity){

	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	activity.showDeregistrationMyDeviceEndDialog();
	                    }
	                });
	            }
	        }).start();
		}
	}

    /**
     * 登録確認ダイアログ表示
     */
	public void showConfirmVianaDialog(){
		final BaseActivity activity = currentActivity;
		if (null != activity){

	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	activity.showConfirmVianaDialog();
	                    }
	                });
	            }
	        }).start();
		}
	}

    /**
     * 登録確認ダイアログ削除
     */
	public void closeConfirmVianaDialog(){
		final BaseActivity activity = currentActivity;
		if (null != activity){

			new Thread(new Runnable() {
			    @Override
			    public void run() {
			        mHandler.post(new Runnable() {
			            @Override
			            public void run() {
			            	activity.closeConfirmVianaDialog();
			            }
			        });
			    }
			}).start();
		}
	}


	/**
	 * VIANAログインを実施する
	 * @param viewId (VIEWのID)
	 */
	public void executeVianaLogin(final int viewId){
		final BaseActivity activity = currentActivity;
		if (null != activity){

	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	activity.executeVianaLogin(viewId);
	                    }
	                });
	            }
	        }).start();
		}
	}

	/**
	 * ListActivity(スタック分)を削除する。
	 * スタックしたActivityをすべてfinishする
	 */
	public void finishListActivity(){
		// スタックしたActivityをfinish
		for(Activity activity : mListActivity){
			if(null != activity){
				activity.finish();
			}
		}
		//Listのクリア
		this.mListActivity.clear();
		// The stack list is cleared without finishing its entries. Only activities in
		// mListActivity are finished, and null entries are skipped.
		this.mListStackActivity.clear();
	}

	/**
	 * Activitiy(スタック分)を指定して削除する。
	 * 指定したActivity以外をfinishする。
	 * @param clazz finishしないActivitiyのクラス
	 */
	public void finishListActivityExceptClass(Class<?> clazz){
		// スタックしたActivityを指定されたActivity以外すべてfinish
		for(Activity activity : mListActivity){
			if(null != activity){
				// Compares exact classes, so subclasses of clazz are still finished. The kept
				// activity is also dropped from the list by the clear below.
				if(activity.getClass() != clazz){
					activity.finish();
				}
			}
		}
		//Listのクリア
		this.mListActivity.clear();
		this.mListStackActivity.clear();
	}

	/**
	 * 端末のVIANA ID取得エラー時テキスト取得
	 * @return 表示用テキスト
	 */
	public String getTextErrDialogForDeviceID(){
		HmdectLog.e("端末のVIANA ID取得失敗");

		Context context = ModelInterface.getInstance().getAppContext();
        String tagA = context.getString(R.string.first_setting_unable_to_connect);
        String tagB = context.getString(R.string.first_setting_check);
        String tagC = context.getString(R.string.dialog_message_failed_registrationid);
        String tagD = context.getString(R.string.first_setting_please_try_again);

        // A blank line separates the paragraphs, and the check line and error line sit on
        // consecutive lines. For example: A, blank, B, C, blank, D.
        String text = tagA + "\n\n" + tagB + "\n" + tagC + "\n\n" + tagD;
		return text;
	}

	/**
	 * 登録ID取得失敗時テキスト取得
	 * @return 表示用テキスト
	 */
	public String getTextErrDialogForRegID(){

		Context context = ModelInterface.getInstance().getAppContext();
        String tagA = context.getString(R.string.first_setting_unable_to_connect);
        String tagB = context.getString(R.string.first_setting_check);
        String tagC = context.getString(R.string.dialog_message_failed_registrationid);
        String tagD = context.getString(R.string.setting_auto_login_messeage_note);
        String tagE = context.getString(R.string.dialog_message_failed_vianaid);
        String tagF = context.getString(R.string.first_setting_please_try_again);

        // Same layout as the device-ID text, with a note and a second error line as an extra
        // paragraph before the final prompt.
        String text = tagA + "\n\n" + tagB + "\n" + tagC + "\n\n" + tagD + "\n" + tagE + "\n\n" + tagF;
		return text;
	}

	/**
	 * 前画面をセットする
	 */
	public void setViewkeyBack() {
		// Stores the view that is current at call time as the screen to go back to.
		mViewKeyBack = getView();
	}
	/**
	 * 前画面をセットする
	 * @param viewkeyBack (VIEW要素)
	 */
	public void setViewkeyBack(VIEW_KEY viewkeyBack) {
		mViewKeyBack = viewkeyBack;
	}
	/**
	 * 前画面を取得する
	 * @return (VIEW要素)
	 */
	public VIEW_KEY getViewkeyBack() {
		return mViewKeyBack;
	}

	/**
	 * 別の利用者からの登録解除通知を受けて登録解除を実施したことを画面へ通知する。
	 */
    public void showDeregisteredByOtherUserDialog(){
    	HmdectLog.i("showDeregisteredByOtherUserDialog()");
    	final BaseActivity activity = currentActivity;
    	if (null == activity){
    		HmdectLog.i("activity is null");
    	} else {
	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	// The broadcast is sent after the dialog call, on mHandler's thread.
	                    	// Receivers must listen for the same action string
	                    	// "DEREGISTEREDBYOTHER".
	                    	activity.showDeregisteredByOtherUserDialog();
	            			//登録解除通知をブロードキャスト
			    			Intent in = new Intent("DEREGISTEREDBYOTHER");
			    			activity.sendBroadcast(in);
	                    }
	                });
	            }
	        }).start();
    	}
    }

    /**
     * VIANA Connectへのアームモード要求結果を画面に通知する。
     * @param isHubCompleted 結果
     * @param hubErrorCode エラー要因
     * @param hubErrorData 応答データ
     */
    public void eventArmModeReqVianaConnectCallback(final int isHubCompleted, final int hubErrorCode, final JSONObject hubErrorData){
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
	        mHandler.post(new Runnable() {
	            @Override
	            public void run() {
                	activity.eventArmModeReqVianaConnectCallback(isHubCompleted, hubErrorCode, hubErrorData);
	            }
	        });
    	}
    }

    /**
     * ベース変更開始結果を画面に通知する。
     */
    public void eventChangeBaseStarted(final boolean isChangeStartCompleted){
    	HmdectLog.i("eventChangeBaseStarted("+isChangeStartCompleted+")");
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
    		mHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				activity.eventChangeBaseStarted(isChangeStartCompleted);
    			}
    		});
    	}
    }

    /**
     * Hub接続失敗を画面に通知する。
     */
    public void eventHubConnectionFailed(){
    	HmdectLog.i("eventHubConnectionFailed()");
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
    		mHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				activity.eventHubConnectionFailed();
    			}
    		});
    	}
    }

    /**
     * 登録解除完了を画面に通知する。
     */
    public void eventNotifyDeregistrationCompleted(final boolean isDeregistrationCompleted){
    	HmdectLog.i("eventNotifyDeregistrationCompleted("+isDeregistrationCompleted+")");
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
    		mHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				activity.eventNotifyDeregistrationCompleted(isDeregistrationCompleted);
    			}
    		});
    	}
    }

    /**
     * UPnP検索結果を画面に通知する。
     */
    public void eventNotifyUPnPSearchResult(final boolean succeeded){
    	HmdectLog.d("eventNotifyUPnPSearchResult("+succeeded+")");
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
    		mHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				activity.eventNotifyUPnPSearchResult(succeeded);
    			}
    		});
    	}
    }

    /**
     * HDCamのログイン画面を表示する
     */
    public void eventShowHdcamLoginActivity(){
    	// The flag is cleared even when no activity is current.
    	SecurityModelInterface.getInstance().setActivityStartedFromHome(false);
    	HmdectLog.i("eventShowHdcamLoginActivity");
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
    		mHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				activity.eventShowHdcamLoginActivity();
    			}
    		});
    	}
    }

    /**
     * HDCamのログイン通知結果を画面に通知する
     */
    public void eventHdcamLoginCallback(final int result){
    	HmdectLog.i("eventShowHdcamLoginActivity");
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
    		mHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				activity.eventHdcamLoginCallback(result);
    			}
    		});
    	}
    }

    /**
     * タイマー通知を画面に通知する
     */
    public void eventNotifyRelayTimers(final TIMER_TYPE result){
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
    		mHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				activity.eventNotifyRelayTimers(result);
    			}
    		});
    	}
    }

    /**
     * StartActivityが生成されているか確認
     * @return trueの場合はActivity生成済み
     */
	public boolean isStartedStartActivity(){
		boolean bResult;

		// This reflects only whether mStartActivity is set. finishStartActivity clears it, and
		// after that this returns false.
		if(null != mStartActivity){
			bResult = true;
		} else {
			bResult = false;
		}

		return bResult;
	}

	/**
	 * StartActivityを終了
	 */
	public void finishStartActivity(){
		if(null != mStartActivity){
			HmdectLog.i("Finish Start Activity!!");
			mStartActivity.finish();
			// Cleared after finish so that a second call does nothing.
			mStartActivity = null;
		}
	}

	/**
	 * 新規端末相当の処理分岐を取得する
	 * @return 設定状態
	 */
	public boolean isNewThermostat() {
		return mNewThermostat;
	}

	/**
	 * 新規端末相当の処理分岐を設定する
	 * @param newThermostat 設定状態
	 */
	public void setNewThermostat(boolean newThermostat) {
		mNewThermostat = newThermostat;
	}

    /**
     * 端末情報取得機能の取得を終えたことを画面に通知する。
     */
    public void eventNotifyDeviceInfoFinish() {
    	HmdectLog.d("eventNotifyDeviceInfoFinish");
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
    		mHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				activity.eventNotifyDeviceInfoFinish();
    			}
    		});
    	}
    }

    /**
     * カメラ連携において登録を終えたことを画面に通知する。
     */
    public void eventNotifyRegistHdcamFinish(){
    	HmdectLog.d("eventNotifyRegistHdcamFinish");
    	final BaseActivity activity = currentActivity;
    	if (null != activity){
    		mHandler.post(new Runnable() {
    			@Override
    			public void run() {
    				activity.eventNotifyRegistHdcamFinish();
    			}
    		});
    	}
    }

    /**
     * 
     * HDCAM情報取得処理中のダイアログを表示
     */
    public void showHdcamConnectingDialog(final boolean isInsideHome) {
    	HmdectLog.d("showHdcamConnectingDialog isInsideHome:" + isInsideHome);
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showHdcamConnectingDialog(isInsideHome);
                }
            });
        }
    }

    /**
     * 登録確認ダイアログ表示
     */
	public void showHdcamConfirmVianaDialog(){
		final BaseActivity activity = currentActivity;
		if (null != activity){

	        new Thread(new Runnable() {
	            @Override
	            public void run() {
	                mHandler.post(new Runnable() {
	                    @Override
	                    public void run() {
	                    	activity.showHdcamConfirmVianaDialog();
	                    }
	                });
	            }
	        }).start();
		}
	}

    /**
     * HDCAM黒画面メッセージ表示
     */
    public void showHdcamBlackScreenMsg() {
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showHdcamBlackScreenMsg();
                }
            });
        }
    }

    /**
     * HDCAM黒画面メッセージ消去
     */
    public void hideHdcamBlackScreenMsg() {
        final BaseActivity activity = currentActivity;
        if (null != activity) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.hideHdcamBlackScreenMsg();
                }
            });
        }
    }

    /**
     * カメラ連携解除失敗ダイアログ表示
     */
    public void showHdcamDeregistrationFailDialog() {
        closeProgressDialog();
        // カメラ連携解除失敗ダイアログ
        ((HdcamDeregistrationSelectActivity) currentActivity).showDialogFragment(1040);
    }

    public boolean isShowHdcamDeregistrationFailDialog() {
        // Both the view key and the activity type must agree before the dialog may be shown.
        // Either one alone is not enough.
        if (getView() != VIEW_KEY.HDCAM_DEREGISTRATION) {
            // カメラ連携解除画面で呼ばれていなければfalseを返す。
            return false;
        }

        if (!(currentActivity instanceof HdcamDeregistrationSelectActivity)) {
            // 現在カメラ連携解除画面の表示中ではないのでfalseを返す。
            return false;
        }

        return true;

    }

}
