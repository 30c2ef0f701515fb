/*
 * Shows a live video stream with up to four camera slots, each holding a name, recording icon,
 * alert icon and error text in both portrait and landscape variants. onCreate loads the layout,
 * binds listeners, switches the header and footer bars for the current orientation, attaches the
 * stream view and asks vm to start live viewing. refleshViewReal and refleshViewRealCameraState
 * redraw the slots from the JSON kept in mResponseData (mLiveInfoGet and mCameraStateGet), pairing
 * entry i of "cameraArray" with slot i of each view list. Tapping a slot calls setViewItem, which
 * stores the choice in mRequestData and moves to the indoor or outdoor screen; connect values 1
 * and 4 stop the stream and mark every registered camera with a communication error.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraListActivity extends BaseCameraActivity implements View.OnClickListener, View.OnTouchListener{

	/**
	 * Overflow button found in viewSetting; clicking it opens a popup menu with the volume and
	 * setting items.
	 */
	protected ImageButton mMenuOverflow = null;

	/**
	 * オーバーライド.
	 * @param savedInstanceState
	 * @see com.zennolor.psn.android.hmdect.security.view.activity.camera.BaseCameraActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		HmdectLog.d("onCreate");
		super.onCreate(savedInstanceState);
		setActionBarCamera();
		setContentView(R.layout.camera_list);
		viewSetting();
		viewSwitch();
		// Stream and live setup are skipped when the activity is already finishing.
		if(!this.isFinishing()){
			// The returned view is kept in mStreamView so onStart can attach it again.
			mStreamView = mSecurityNetworkInterface.createAndSetView(mVideoView);
			//動画表示領域を調整し、履歴表示エリアの大きさを決定
			adjustCameraListViewSize();
			// The wait dialog stays up until something removes it; refleshViewReal removes dialogs
			// at the start of each redraw.
			showDialogFragment(CameraDialog.PLEASE_WAIT);
			vm.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
			if(getIsLandscape()){
				mAnimationManager.startAnimation();
				startBarEraseTimer();
			}
			// 履歴参照画面を終了してクリア
			for(Activity activity:vm.getListRecordActivity()){
				if(activity!=null){
					activity.finish();
				}
			}
			vm.getListRecordActivity().clear();
			
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * オーバーライド.
	 * @see com.zennolor.psn.android.hmdect.security.view.activity.camera.BaseCameraActivity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Reattaches the stream view made in onCreate each time the activity becomes visible
		// again, e.g. after coming back from another screen.
		mSecurityNetworkInterface.setView(mStreamView);
	}

	/**
     * 画面の向きが変わった場合のイベント.
     * @param newConfig 設定情報.
     */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		viewSwitch();
		// Slots are redrawn only while no camera dialog is open; the animation restarts because
		// viewSwitch has just replaced mAnimationManager.
		if (mCameraDialog == null) {
			refleshViewReal();
			refleshViewRealCameraState();
		}

		if(getIsLandscape()){
			mAnimationManager.startAnimation();
			//バーを消すタイマー
			startBarEraseTimer();
		}
	}

	/**
	 * クリックリスナ.
	 * @param buttonClick .
	 * @see com.zennolor.psn.android.hmdect.security.view.activity.camera.BaseCameraActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View buttonClick) {

		// The overflow button is handled before the isClickEvent check, so its popup opens even
		// when other clicks are refused.
		switch (buttonClick.getId()) {
		case R.id.menu_moreoverflow:
			PopupMenu popup = newPopupOptionMenu(buttonClick);
			popup.getMenu().findItem(R.id.action_camera_volume).setVisible(true);
			popup.getMenu().findItem(R.id.action_setting).setVisible(true);
			popup.show();
			break;
		default:
			break;
		}

		// Slot and recording-list clicks are acted on only when isClickEvent returns true. Slots 1
		// to 4 map to cameraArray indexes 0 to 3.
		if (isClickEvent()) {
			// バーを消すタイマー
			startBarEraseTimer();
			switch (buttonClick.getId()) {
			case R.id.camera_list_text1:
				setViewItem(0);
				break;
			case R.id.camera_list_text2:
				setViewItem(1);
				break;
			case R.id.camera_list_text3:
				setViewItem(2);
				break;
			case R.id.camera_list_text4:
				setViewItem(3);
				break;
			case R.id.rec_list_v:
			case R.id.rec_list_h:
				vm.softKeyPress(VIEW_ITEM.RECORDING_LIST_DISP);
				break;
			default:
				break;
			}
		}
	}


	/**
	 * オーバーライド.
	 *
	 * @see com.zennolor.psn.android.hmdect.security.view.activity.camera.BaseCameraActivity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(showShortcutMenuTutorial()) {
			return;
		}
	}

	/**
	 * オーバーライド.
	 * @param view .
	 * @param event .
	 * @see com.zennolor.psn.android.hmdect.security.view.activity.camera.BaseCameraActivity#onTouch(android.view.View,
	 *      android.view.MotionEvent)
	 */
	 @Override
	 public boolean onTouch(View view, MotionEvent event) {
		 // refleshViewReal sets this listener only on empty slots (deviceNo 0), which have no
		 // click listener, so touching an empty slot just brings the bars back.
		 mAnimationManager.startAnimation();
		 //バーを消すタイマー
		 startBarEraseTimer();
		 //falseを返すと.onClickが呼ばれる.
		 return false;
	 }

	/**
	 * オーバーライド.
	 * @param event .
	 * @see com.zennolor.psn.android.hmdect.security.view.activity.camera.BaseCameraActivity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Receives touches that no child view consumed; returning true consumes them after the
		// bars are shown and the erase timer restarts.
		mAnimationManager.startAnimation();
		//バーを消すタイマー
		startBarEraseTimer();
		return true;
	}

	/**
	 * キーイベント.
	 * @param keyCode キーコード.
	 * @param event キーイベント.
	 * @return 処理結果
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// While isClickEvent is false, every key, back included, returns false without reaching
		// super.
		if(!isClickEvent()){
			return false;
		}

		/* ハードキーの処理 */
		switch (keyCode) {
		// The back key is never passed to super.onKeyDown; instead the stream stops, stored
		// responses are cleared and vm is asked to go home behind a wait dialog.
		case KeyEvent.KEYCODE_BACK:
			//ライブ停止
			stopStream();
			mResponseData.allDataClear();
			showDialogFragment(CameraDialog.PLEASE_WAIT);
			vm.softKeyPress(VIEW_ITEM.CAMERA_TO_HOME);
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * オーバーライド.
	 * @param menu .
	 * @return .
	 * @see com.zennolor.psn.android.hmdect.security.view.activity.camera.BaseCameraActivity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// Shows the same two items that the overflow popup shows.
		menu.findItem(R.id.action_camera_volume).setVisible(true);
		menu.findItem(R.id.action_setting).setVisible(true);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * オーバーライド.
	 * @param item .
	 * @see com.zennolor.psn.android.hmdect.security.view.activity.camera.BaseCameraActivity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_camera_volume:
			showDialogCameraVolume();
			break;
		case R.id.action_setting:
			// Settings opens behind a wait dialog because it goes through vm; volume opens its
			// dialog directly.
			showDialogFragment(CameraDialog.PLEASE_WAIT);
			vm.softKeyPress(VIEW_ITEM.CAMERA_COMMON_SETTING_DISP);
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * JSONObjectに保存してあるライブ情報を元に、各カメラの表示を更新する.
	 */
	@Override
	public void refleshViewReal() {
		removeDialog();
		try {
			// Views missing from the layout are left out, so a list can hold fewer than four
			// entries; the loop indexes each list with i, so cameraArray must not have more
			// entries than there are views.
			List<TextView> listTextViewV = getDeviceTextList(false);
			List<TextView> listTextViewH = getDeviceTextList(true);
			List<TextView> listErrText = getErrorTextList();
			List<ImageView> listRecImgV = getRecordImageList(false);
			List<ImageView> listRecImgH = getRecordImageList(true);
			//最新のライブ情報を取得
			final JSONArray itemArray = mResponseData.mLiveInfoGet.getJSONObject("data").getJSONArray("cameraArray");
			for(int i = 0;i < itemArray.length();i++){
				final JSONObject jObj = itemArray.getJSONObject(i);
				// optInt returns 0 for a missing key as well, so an entry without deviceNo is
				// treated as an empty slot: no click, touch reveals the bars, gray background.
				if (jObj.optInt("deviceNo") == 0) {
					listErrText.get(i).setOnClickListener(null);
					listErrText.get(i).setOnTouchListener(this);
					listErrText.get(i).setBackgroundResource(R.color.hmdect_body_gray);
				} else {
					listErrText.get(i).setOnClickListener(this);
					listErrText.get(i).setOnTouchListener(null);
				
					// Overwritten for each registered camera, so after the loop it holds the last
					// one. For deviceNo values 3, 0, 5, 0 it ends on the entry with 5.
					mRequestData.mSelectCamera = jObj;

					listTextViewV.get(i).setText(getAreaDeviceName(jObj));
					listTextViewH.get(i).setText(getAreaDeviceName(jObj));
					// Any nonzero recordStatus shows the recording icon in both orientations.
					if (jObj.optInt("recordStatus") != 0) {
						listRecImgV.get(i).setVisibility(View.VISIBLE);
						listRecImgH.get(i).setVisibility(View.VISIBLE);
					} else {
						listRecImgV.get(i).setVisibility(View.GONE);
						listRecImgH.get(i).setVisibility(View.GONE);
					}
					errViewText(jObj, listErrText.get(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
			abnormalTermination();
		}
	}

	/**
	 * カメラ状態が変わった際の状況把握を行う.
	 * 共通のレイアウトxmlへ各カメラ毎の状態を表示する
	 */
	@Override
	public void refleshViewRealCameraState() {
		try {
			List<ImageView> listRecImgV = getRecordImageList(false);
			List<ImageView> listRecImgH = getRecordImageList(true);
			List<ImageView> listAlertImgV = getAlertImageList(false);
			List<ImageView> listAlertImgH = getAlertImageList(true);
			List<TextView> listErrText = getErrorTextList();
			
			// Stays true unless a registered camera with empty error text gets false from
			// errViewText. With no registered cameras, or when every registered camera already
			// shows error text, the stream is stopped.
			boolean isAllCameraNG = true;
			
			final String JSON_STATE_KEY = "data";
			
			//最新のカメラ状態を取得
			final JSONArray stateArray = mResponseData.mCameraStateGet.getJSONObject(JSON_STATE_KEY).getJSONArray("cameraArray");
			for(int i = 0;i < stateArray.length();i++){
				final JSONObject stateObj = stateArray.getJSONObject(i);
				
				if (stateObj.optInt("deviceNo") == 0) {
					listErrText.get(i).setOnClickListener(null);
					listErrText.get(i).setOnTouchListener(this);
					listErrText.get(i).setBackgroundResource(R.color.hmdect_body_gray);
				} else {
					listErrText.get(i).setOnClickListener(this);
					listErrText.get(i).setOnTouchListener(null);
					
					if (stateObj.optInt("recordStatus") != 0) {
						listRecImgV.get(i).setVisibility(View.VISIBLE);
						listRecImgH.get(i).setVisibility(View.VISIBLE);
					} else {
						listRecImgV.get(i).setVisibility(View.GONE);
						listRecImgH.get(i).setVisibility(View.GONE);
					}
					
					viewAlertImage(stateObj, listAlertImgV.get(i));
					viewAlertImage(stateObj, listAlertImgH.get(i));
					
					// Slots that already show text, such as the communication error set in
					// eventNotifyChangeBaseConnect, skip errViewText and so count as failed.
					if (listErrText.get(i).getText().equals("")) {
						if (!errViewText(stateObj, listErrText.get(i))) {
							isAllCameraNG = false;
						}
					}
				}
			}
			if(isAllCameraNG){
				stopStream();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * エラーを表すTextViewのリストを取得する.
	 * @return エラーを表すTextViewのリスト
	 */
	private List<TextView> getErrorTextList() {
		// These slot views serve both as click targets (bound in viewSetting) and as the place
		// where error text is shown.
		final int[] textViewIds = {
			R.id.camera_list_text1, 
			R.id.camera_list_text2, 
			R.id.camera_list_text3, 
			R.id.camera_list_text4,};
		final List<TextView> listErrText = new ArrayList<TextView>();
		for (final int textViewId : textViewIds) {
			final TextView textView = (TextView) findViewById(textViewId);
			if (textView != null) {
				listErrText.add(textView);
			}
		}
		return listErrText;
	}
	
	/**
	 * カメラ名を表すTextViewのリストを取得する.
	 * @param isLandscape 横画面か否か.trueの場合、横画面時のリストを取得
	 * @return カメラ名を表すTextViewのリスト
	 */
	private List<TextView> getDeviceTextList(final boolean isLandscape) {
		// The refresh methods fetch both the _h and _v lists and update both, so the hidden
		// variant is already current when the orientation flips.
		final int[] imageViewIds;
		if (isLandscape) {
			imageViewIds = new int[]{
							R.id.camera_name_text1_h, 
							R.id.camera_name_text2_h, 
							R.id.camera_name_text3_h, 
							R.id.camera_name_text4_h,};
		} else {
			imageViewIds = new int[]{
							R.id.camera_name_text1_v, 
							R.id.camera_name_text2_v, 
							R.id.camera_name_text3_v,
							R.id.camera_name_text4_v,};
		}
		final List<TextView> listTextView = new ArrayList<TextView>();
		for (final int imageViewId : imageViewIds) {
			final TextView imageView = (TextView) findViewById(imageViewId);
			if (imageView != null) {
				listTextView.add(imageView);
			}
		}
		return listTextView;
	}
	
	/**
	 * 録画状態を表すImageViewのリストを取得する.
	 * @param isLandscape 横画面か否か.trueの場合、横画面時のリストを取得
	 * @return 録画状態を表すImageViewのリスト
	 */
	private List<ImageView> getRecordImageList(final boolean isLandscape) {
		final int[] imageViewIds;
		if (isLandscape) {
			imageViewIds = new int[]{
							R.id.camera_rec_img1_h, 
							R.id.camera_rec_img2_h, 
							R.id.camera_rec_img3_h, 
							R.id.camera_rec_img4_h,};
		} else {
			imageViewIds = new int[]{
							R.id.camera_rec_img1_v, 
							R.id.camera_rec_img2_v, 
							R.id.camera_rec_img3_v,
							R.id.camera_rec_img4_v,};
		}
		final List<ImageView> listRecImg = new ArrayList<ImageView>();
		for (final int imageViewId : imageViewIds) {
			final ImageView imageView = (ImageView) findViewById(imageViewId);
			if (imageView != null) {
				listRecImg.add(imageView);
			}
		}
		return listRecImg;
	}
	
	/**
	 * アラートステータスを表すImageViewのリストを取得する.
	 * @param isLandscape 横画面か否か.trueの場合、横画面時のリストを取得
	 * @return アラートステータスを表すImageViewのリスト
	 */
	private List<ImageView> getAlertImageList(final boolean isLandscape) {
		final int[] imageViewIds;
		if (isLandscape) {
			imageViewIds = new int[]{
							R.id.camera_alert_img1_h, 
							R.id.camera_alert_img2_h, 
							R.id.camera_alert_img3_h, 
							R.id.camera_alert_img4_h,};
		} else {
			imageViewIds = new int[]{
							R.id.camera_alert_img1_v, 
							R.id.camera_alert_img2_v, 
							R.id.camera_alert_img3_v,
							R.id.camera_alert_img4_v,};
		}
		final List<ImageView> listAlertImg = new ArrayList<ImageView>();
		for (final int imageViewId : imageViewIds) {
			final ImageView imageView = (ImageView) findViewById(imageViewId);
			if (imageView != null) {
				listAlertImg.add(imageView);
			}
		}
		return listAlertImg;
	}

	/**
	 * 選択されたカメラを設定し、カメラ種別に応じた画面へ遷移する.<br>
	 * @param turnUpNumb 選択されたカメラの位置
	 */
	protected void setViewItem(final int  turnUpNumb){
		try {
			// ボタンの連打防止
			vm.showDialogCameraActivity(CameraDialog.PLEASE_WAIT);
			final String JSON_STATE_KEY = "data";
			final JSONArray itemArray = mResponseData.mLiveInfoGet.getJSONObject(JSON_STATE_KEY).getJSONArray("cameraArray");
			// Uses getInt and getJSONObject, which throw, unlike the optInt used elsewhere.
			// Tapping slot 4 when cameraArray has 3 entries raises a JSONException, which is
			// logged, and no navigation happens.
			mRequestData.setDevice(itemArray.getJSONObject(turnUpNumb).getInt("deviceNo"));
			mRequestData.mSelectCameraNum = turnUpNumb;
			
			// A missing isIndoorCamera key also throws, so the entry must carry it before any
			// screen change.
			if(itemArray.getJSONObject(turnUpNumb).getBoolean("isIndoorCamera")){
				//屋内カメラの場合はベビーモニター画面へ
				vm.softKeyPress(VIEW_ITEM.BABY_MONITOR_DISP);
			}else{
				vm.softKeyPress(VIEW_ITEM.OUTDOOR_CAMERA_DISP);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * レイアウトの確定.
	 */
	private void viewSetting() {
		// These fields must be set here, before onCreate creates the stream view and registers the
		// layout listener.
		mVideoView = (SurfaceView) findViewById(R.id.deviceImg1);
		mVideoLayout = (FrameLayout) findViewById(R.id.camera_list_video_layout);
		mMenuOverflow = (ImageButton) findViewById(R.id.menu_moreoverflow);
		// mMenuOverflow is used without a null check, so the layout must contain this button; the
		// views below are skipped when absent.
		mMenuOverflow.setOnClickListener(this);
		
		final int[] listenerViewIds = {
				R.id.rec_list_v,							
				R.id.rec_list_h,							
				R.id.camera_list_text1,						
				R.id.camera_list_text2,						
				R.id.camera_list_text3,						
				R.id.camera_list_text4,						
		};
		
		for (final int listenerViewId : listenerViewIds) {
			final View listenerView = findViewById(listenerViewId);
			
			if (listenerView != null) {
				listenerView.setOnClickListener(this);
			}
		}
	}
	
	/**
	 * 画面の向きが変更された場合のレイアウト設定.
	 */
	protected void viewSwitch() {
		if (getIsLandscape()) {
			// ヘッダーレイアウト縦非表示
			findViewById(R.id.main_header_v).setVisibility(View.GONE);
			// フッターレイアウト縦非表示
			findViewById(R.id.main_footer_v).setVisibility(View.GONE);
			// ヘッダーレイアウト横表示
			findViewById(R.id.main_header_h).setVisibility(View.VISIBLE);
			// フッターレイアウト横表示
			findViewById(R.id.main_footer_h).setVisibility(View.VISIBLE);
			//カメラ名非表示
			findViewById(R.id.camera_name_text_top_v).setVisibility(View.GONE);
			findViewById(R.id.camera_name_text_under_v).setVisibility(View.GONE);

			// In landscape the top bar starts invisible and goes to AnimationManager, which touch
			// handlers animate in; in portrait it is GONE and the manager receives nulls.
			FrameLayout adMoveLayoutTop = (FrameLayout) findViewById(R.id.movelayouttop);

			adMoveLayoutTop.setVisibility(View.INVISIBLE);
			// A new AnimationManager replaces the previous one on each call, which is why callers
			// start the animation again afterwards.
			mAnimationManager = new AnimationManager(adMoveLayoutTop, null);
			// メニューをバーに追加
			addMenuToBar();
			
			// アクションバー非表示
			hideActionBar();
		} else {
			// ヘッダーレイアウト縦表示
			findViewById(R.id.main_header_v).setVisibility(View.VISIBLE);
			// フッターレイアウト縦表示
			findViewById(R.id.main_footer_v).setVisibility(View.VISIBLE);
			// ヘッダーレイアウト横非表示
			findViewById(R.id.main_header_h).setVisibility(View.GONE);
			// フッターレイアウト横非表示
			findViewById(R.id.main_footer_h).setVisibility(View.GONE);
			//カメラ名表示
			findViewById(R.id.camera_name_text_top_v).setVisibility(View.VISIBLE);
			findViewById(R.id.camera_name_text_under_v).setVisibility(View.VISIBLE);

			FrameLayout adMoveLayoutTop = (FrameLayout) findViewById(R.id.movelayouttop);

			adMoveLayoutTop.setVisibility(View.GONE);
			mAnimationManager = new AnimationManager(null, null);
			// アクションバー表示
			showActionBar();
		}
		//アニメーションの設定
		mAnimationManager.setAnimation();
	}

	/**
	 * 通信状態変更通知.<br>
	 * 切断時は各カメラの表示viewに通信エラーを表示します。
	 *
	 * @param beforeConnect 変更前の接続状態
	 * @param connect 変更後の接続状態
	 */
	@Override
	public void eventNotifyChangeBaseConnect(final int beforeConnect,final int connect){
		HmdectLog.i("connect is "+connect);
		switch (connect) {
		// Only connect values 1 and 4 take this path; all other values do nothing.
		case 1:
		case 4:
			try {
				//ライブ停止
				stopStream();
				//カメラ状態取得タイマー停止
				ModelInterface.getInstance().stopTimer(TIMER_TYPE.CAMERA_STATE_UPDATE);
								
				List<TextView> listErrText = this.getErrorTextList();
				final JSONArray itemArray = mResponseData.mLiveInfoGet
						.getJSONObject("data").getJSONArray("cameraArray");
				for (int i = 0; i < itemArray.length(); i++) {
					final JSONObject jObj = itemArray.getJSONObject(i);
					// Only registered cameras (deviceNo not 0) get the gray background,
					// communication error text and disabled state.
					if(jObj.optInt("deviceNo") != 0){
						listErrText.get(i).setBackgroundResource(R.color.gray);
						listErrText.get(i).setText(CommonErrDialog.getCommunicationErrorString(this));
						listErrText.get(i).setEnabled(false);
						//カメラ状態を自身で書き換え
						jObj.put("deviceStatus", -1);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		// The case above falls through to default, which only breaks.
		default:
			break;
		}
	}


	/**
	 * 動画表示領域を調整し、履歴表示エリアの大きさを決定.
	 */
	protected void adjustCameraListViewSize(){
		ViewTreeObserver viewTreeObserver = mVideoLayout.getViewTreeObserver();
		// The listener is not removed here, so it runs on every layout pass, e.g. after rotation,
		// and keeps the slot overlay the size of the video area.
		viewTreeObserver.addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						LinearLayout.LayoutParams linearParams 
						= adjustSurfaceViewSize(); 
						LinearLayout cameraListTextLayout 
						= (LinearLayout) findViewById(R.id.camera_list_text_layout);
						ViewGroup.LayoutParams cameraListTextLayoutParams 
						= cameraListTextLayout.getLayoutParams();
						// The slot overlay takes the exact width and height that
						// adjustSurfaceViewSize returns for the video surface, so the slots line
						// up over the video.
						cameraListTextLayoutParams.width = linearParams.width;
						cameraListTextLayoutParams.height = linearParams.height;
						cameraListTextLayout.setLayoutParams(cameraListTextLayoutParams);
					}
				}
				);
	}
	
	/**
	 * アラート画像の表示
	 * @param jObj device Object
	 * @param alertImg ImageView Alert Image
	 */
	protected void viewAlertImage(JSONObject jObj,ImageView alertImg){
		try {
			// isAlert is read per camera, but alertKind comes from the top-level "data" object, so
			// one kind applies to every alerting camera.
			if (jObj.optBoolean("isAlert")) {
				alertImg.setVisibility(ImageView.VISIBLE);
				if(mResponseData.mCameraStateGet.getJSONObject("data").optInt("alertKind")
						== 1){
					// alertKind 1 selects the normal icon and 2 the red one; for any other value
					// the icon becomes visible with whatever image it already had.
					alertImg.setImageResource(R.drawable.camera_alert);

				}else if(mResponseData.mCameraStateGet.getJSONObject("data").optInt("alertKind")
						== 2){
					alertImg.setImageResource(R.drawable.camera_alert_red);

				}
			} else {
				alertImg.setVisibility(ImageView.GONE);
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
}
