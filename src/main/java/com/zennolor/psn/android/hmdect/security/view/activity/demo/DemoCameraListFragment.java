/*
 * Runs a demo camera list screen that shows four fixed camera slots and switches, then shows
 * canned camera images after timed delays. onCreate shows a progress dialog and posts
 * mProgressDismisser for 1 s later. That runnable closes the dialog, refreshes the switches
 * through refleshViewReal and posts mCameraImageDisplayer for 2 s later. The second runnable shows
 * the images, makes the views clickable, sets mShowToastWhenMenuKeyPressed and opens two hint
 * popups. onPause cancels whatever is still pending and uses that flag to decide whether onResume
 * restarts the sequence; clicks either show a not-available toast or ask the activity to switch
 * screens.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.demo;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * カメラ一覧画面クラス
 */
public class DemoCameraListFragment extends BaseDemoFragment implements View.OnClickListener{

	/** 左側カメラ選択のスイッチのリスト */
	private List<ImageView> mListLeftSwitch = new ArrayList<ImageView>();

	/** 右側カメラ選択のスイッチのリスト */
	private List<ImageView> mListRightSwitch = new ArrayList<ImageView>();

	/** 選択状態のアイコン */
	private List<Integer> mListSelectedSwitch = new ArrayList<Integer>();

	/** 未選択状態のアイコン */
	private List<Integer> mListUnSelectedSwitch = new ArrayList<Integer>();

	/** 選択状態で表示するビデオ */
	private GLSurfaceView mVideoView;

	/** 左カメラ名称 */
	private TextView mLeftNameText;

	/** 右カメラ名称 */
	private TextView mRightNameText;

	/** デバイス番号 (左側に表示するもの) */
	private int mLeftDecviceNo;

	/** デバイス番号 (右側に表示するもの) */
	private int mRightDecviceNo;

	/** ビデオ表示部分のレイアウト */
	private View mView;

	/** カメラ選択中のポップアップウインドウ */
	private PopupWindow mCameraPopupWindow;
	/** 録画一覧表示を開くポップアップウインドウ */
	private PopupWindow mListPopupWindow;

	/** カメラ状態の表示 */
	private TextView mLeftStateText;
	/**
	 * The right tile and the two lower Down tiles complete the four camera tiles, which the click
	 * handler maps to cameras 2, 3 and 4. All four are hidden and unclickable until the delayed
	 * startup finishes.
	 */
	private TextView mRightStateText;
	private TextView mLeftDownStateText;
	private TextView mRightDownStateText;

	/** 
	 * カメラ名
	 */
	private TextView mCamera3Text;
	/**
	 * The labels for cameras 3 and 4 get their fixed text in viewSwitch: the camera string, a
	 * space, and the number.
	 */
	private TextView mCamera4Text;


	/**
	 * ファクトリーメソッド
	 */
	public static DemoCameraListFragment newInstance(int modeId) {

		// The mode id is stored in the arguments bundle so that onAttach can read it back.
		DemoCameraListFragment fragment = new DemoCameraListFragment();

		Bundle args = new Bundle();
		args.putInt("MODE_SELECT", modeId);
		fragment.setArguments(args);

		return fragment;
	}


	/**
	 * フラグメントアタッチ時の処理
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This requires the fragment to have been built by newInstance; otherwise getArguments
		// returns null and this line throws.
		mModeId = getArguments().getInt("MODE_SELECT");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Index i of both icon lists belongs to camera i+1 and to position i in mListLeftSwitch
		// and mListRightSwitch. refleshViewReal relies on that alignment.
		super.onCreate(savedInstanceState);

		// スイッチの切り替え用アイコンを作成する
		mListUnSelectedSwitch.add(R.drawable.selector_bt_camera_no1);
		mListUnSelectedSwitch.add(R.drawable.selector_bt_camera_no2);
		mListUnSelectedSwitch.add(R.drawable.selector_bt_camera_no3);
		mListUnSelectedSwitch.add(R.drawable.selector_bt_camera_no4);

		mListSelectedSwitch.add(R.drawable.bt_camera_no1_act);
		mListSelectedSwitch.add(R.drawable.bt_camera_no2_act);
		mListSelectedSwitch.add(R.drawable.bt_camera_no3_act);
		mListSelectedSwitch.add(R.drawable.bt_camera_no4_act);

		setHasOptionsMenu(true);

		// プログレスを表示し、1秒後に閉じる
		showProgressDialog();
		// This starts the startup chain, which onPause cancels and onResume restarts while
		// mStartupCancelled is set. It runs 1000 ms here, then 2000 ms more, so the images appear
		// about 3 s after creation.
		getHandler().postDelayed(mProgressDismisser, 1000);

	}

	/** プログレスを閉じてカメラ一覧を表示し、2秒後にカメラ画像を表示する */
	private Runnable mProgressDismisser = new Runnable() {

		@Override
		public void run() {
			dismissProgressDialog();
			// The image display is posted before the refresh, so the 2 s delay is counted from the
			// moment the dialog closes.
			getHandler().postDelayed(mCameraImageDisplayer, 2000);

			// The progress dialog is closed by now, so this refresh makes the switch button
			// layouts visible. The earlier call from onViewCreated hid them.
			refleshViewReal();
		}

	};

	/** カメラ画像を表示する */
	private Runnable mCameraImageDisplayer = new Runnable() {

		@Override
		public void run() {
			// 録画一覧ボタンを押下可能にする
			mView.findViewById(R.id.rec_list_v).setClickable(true);
			// The record list buttons stay unclickable until here, so navigation to the recording
			// list cannot start before the images are shown.
			mView.findViewById(R.id.rec_list_h).setClickable(true);
			refleshViewRealCameraState();
			// Popups are shown only after the images, so they are placed over a finished layout.
			showPopup();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// viewSwitch must run right after inflation because it fills every view field used later.
		mView = inflater.inflate(R.layout.camera_list_demo, container, false);

		// 各ビューの表示とクリックの設定を行う
		viewSwitch();

		// ビデオの高さを取得して、カメラ名、状態を表示する
		mView.post(new Runnable() {

			@Override
			public void run() {

				// レイアウト完了後に実行される箇所
				mLeftStateText.setVisibility(View.VISIBLE);
				// This body runs after the first layout pass, when the window frame and action bar
				// have real sizes for adjustSurfaceViewSize.
				mRightStateText.setVisibility(View.VISIBLE);
				mLeftDownStateText.setVisibility(View.VISIBLE);
				mRightDownStateText.setVisibility(View.VISIBLE);

				// ビューの大きさを調整する。
				LinearLayout.LayoutParams videoParams = adjustSurfaceViewSize();

				// テキスト表示箇所のリソース調整
				LinearLayout layout = (LinearLayout)mView.findViewById(R.id.camera_list_text_layout);
				ViewGroup.LayoutParams params = layout.getLayoutParams();
				// The text layout takes the video size, so the camera tile area matches the video
				// surface exactly.
				params.width = videoParams.width;
				params.height = videoParams.height;
				layout.setLayoutParams(params);

			}
		});

		return mView;
	}

	/**
	 * Fits a 640x480 (4:3) frame to the screen using integer math, then fixes the surface buffer
	 * to that size. In portrait with a 1080 px wide screen, the height is 1080*480/640 = 810. In
	 * landscape with a 1920x1080 screen, a status bar top of 63 and an action bar of 144, the
	 * height is 873 and the width is 873*640/480 = 1164. That is under the cap of 1920*6/8 = 1440,
	 * so it is kept.
	 */
	public LinearLayout.LayoutParams adjustSurfaceViewSize() {

		// 画面サイズを取得する
		Activity activity = mActivity;
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point p = new Point();
		display.getSize(p);
		int fixWidth = p.x;
		int fixHeight = p.y;

		// ビデオの幅
		int changedVideoWidth = 640;

		// ビデオの高さを設定
		int changedVideoHeight = 480;

		// 取得したデータをフィットする大きさに調整する
		Configuration config = activity.getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			Rect rect = new Rect();
			Window window = activity.getWindow();
			View v = window.getDecorView();
			v.getWindowVisibleDisplayFrame(rect);

			// The exact class comparison means subclasses skip the action bar subtraction and lose
			// only the status bar area.
			if (getClass() == DemoCameraListFragment.class) {
				int actionBarHeight = activity.getActionBar().getHeight();
				int top = rect.top;
				fixHeight = p.y - (top + actionBarHeight);
			}
			else {
				fixHeight = p.y - rect.top;
			}

			fixWidth = fixHeight * changedVideoWidth / changedVideoHeight;

			// The width is capped at three quarters of the screen width, and the height is
			// recomputed from the capped width to keep 4:3.
			if (fixWidth > (p.x * 6 / 8)) {
				fixWidth = p.x * 6 / 8;
				fixHeight = fixWidth * changedVideoHeight / changedVideoWidth;
			}

		} else {
			fixHeight = fixWidth * changedVideoHeight / changedVideoWidth;
		}

		// ビデオ再生部分の描画領域を設定する
		mVideoView.getHolder().setFixedSize(fixWidth, fixHeight);

		return new LinearLayout.LayoutParams(fixWidth, fixHeight);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Every renderer callback is empty, so the surface draws nothing. The GLSurfaceView also
		// stays INVISIBLE, because viewSwitch hides it and nothing in the shown code shows it
		// again.
		mVideoView.setRenderer(new GLSurfaceView.Renderer() {

			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
			}

			public void onDrawFrame(GL10 gl) {
			}
		});

		// 画像リソースを表示するようにする
		refleshViewReal();

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		// findItem returns null if the inflated menu lacks these ids, so the menu must contain
		// both items.
		MenuItem item = menu.findItem(R.id.action_camera_volume);
		item.setVisible(true);

		item = menu.findItem(R.id.action_setting);
		item.setVisible(true);

		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public DemoActivity.DEMO_VIEW_ITEM onBackPressed() {
		// Gives DEMO_MENU to the caller as the item to go to on back.
		return DemoActivity.DEMO_VIEW_ITEM.DEMO_MENU;
	}

	/**
	 * 画面の向きに合わせた表示とスイッチの設定を行う
	 */
	private void viewSwitch() {

		// This sets every view field and all click wiring, so nothing that uses mVideoView, the
		// state texts or the switch lists may run before it.
		View view = mView;

		// Only one of the vertical and horizontal header/footer pairs is visible at a time, chosen
		// by the current orientation.
		if (getIsLandscape()) {
			//縦画面のヘッダー、フッター設定
			view.findViewById(R.id.main_header_v).setVisibility(View.GONE);
			view.findViewById(R.id.main_footer_v).setVisibility(View.GONE);
			//横画面のヘッダー、フッター設定
			view.findViewById(R.id.main_header_h).setVisibility(View.VISIBLE);
			view.findViewById(R.id.main_footer_h).setVisibility(View.VISIBLE);
			//テキストエリアの設定
			view.findViewById(R.id.camera_name_text_top_v).setVisibility(View.GONE);

		//縦画面
		} else {
			//縦画面のヘッダー、フッター設定
			view.findViewById(R.id.main_header_v).setVisibility(View.VISIBLE);
			view.findViewById(R.id.main_footer_v).setVisibility(View.VISIBLE);
			//横画面のヘッダー、フッター設定
			view.findViewById(R.id.main_header_h).setVisibility(View.GONE);
			view.findViewById(R.id.main_footer_h).setVisibility(View.GONE);
			//テキストエリアの設定
			view.findViewById(R.id.camera_name_text_top_v).setVisibility(View.VISIBLE);

		}

		// ビデオ再生部分の設定を行う
		mVideoView = (GLSurfaceView)view.findViewById(R.id.deviceImg1);

		// カメラ状態表示のオブジェクト取得
		mLeftStateText = (TextView)view.findViewById(R.id.camera_list_text1);
		mRightStateText = (TextView)view.findViewById(R.id.camera_list_text2);
		mLeftDownStateText = (TextView)view.findViewById(R.id.camera_list_text3);
		mRightDownStateText = (TextView)view.findViewById(R.id.camera_list_text4);

		// The camera 3 and 4 labels get fixed text here. The camera 1 and 2 labels are set later
		// in refleshViewReal from the selected device numbers.
		mCamera3Text = ((TextView)view.findViewById(R.id.camera_name_text3_vx));
		mCamera3Text.setText(getString(R.string.camera) + " 3");
		mCamera4Text = ((TextView)view.findViewById(R.id.camera_name_text4_vx));
		mCamera4Text.setText(getString(R.string.camera) + " 4");

		// 表示準備が整うまで非表示にする
		mVideoView.setVisibility(View.INVISIBLE);
		// These tiles become visible in onCreateView's posted runnable and get their images in
		// refleshViewRealCameraState.
		mLeftStateText.setVisibility(View.INVISIBLE);
		mRightStateText.setVisibility(View.INVISIBLE);
		mLeftDownStateText.setVisibility(View.INVISIBLE);
		mRightDownStateText.setVisibility(View.INVISIBLE);

		mLeftNameText = ((TextView)view.findViewById(R.id.camera_name_text1_v));
		mRightNameText = ((TextView)view.findViewById(R.id.camera_name_text2_v));


		// 左右のカメラ切り替えスイッチリソース作成
		if (mListLeftSwitch.isEmpty()) {

			mListLeftSwitch.add((ImageView)view.findViewById(R.id.left_camera_img1));
			mListLeftSwitch.add((ImageView)view.findViewById(R.id.left_camera_img2));
			mListLeftSwitch.add((ImageView)view.findViewById(R.id.left_camera_img3));
			mListLeftSwitch.add((ImageView)view.findViewById(R.id.left_camera_img4));

			for (ImageView imageView : mListLeftSwitch) {
				imageView.setOnClickListener(this);
				// 表示準備が整うまでクリック不可にする
				imageView.setClickable(false);
			}
		}

		if (mListRightSwitch.isEmpty()) {

			mListRightSwitch.add((ImageView)view.findViewById(R.id.right_camera_img1));
			mListRightSwitch.add((ImageView)view.findViewById(R.id.right_camera_img2));
			mListRightSwitch.add((ImageView)view.findViewById(R.id.right_camera_img3));
			mListRightSwitch.add((ImageView)view.findViewById(R.id.right_camera_img4));

			for (ImageView imageView : mListRightSwitch) {
				imageView.setOnClickListener(this);
				// 表示準備が整うまでクリック不可にする
				imageView.setClickable(false);
			}
		}

		// A click listener is attached now, but clicks are turned off until
		// refleshViewRealCameraState enables them.
		mLeftStateText.setOnClickListener(this);
		mRightStateText.setOnClickListener(this);
		// 表示準備が整うまでクリック不可にする
		mLeftStateText.setClickable(false);
		mRightStateText.setClickable(false);

		mLeftDownStateText.setOnClickListener(this);
		mRightDownStateText.setOnClickListener(this);

		mLeftDownStateText.setClickable(false);
		mRightDownStateText.setClickable(false);

		// 録画一覧表示ボタンの設定
		View recListView = view.findViewById(R.id.rec_list_v);
		// Both record list buttons, vertical and horizontal, share onClick and follow the same
		// path.
		recListView.setOnClickListener(this);
		// 表示準備が整うまでクリック不可にする
		recListView.setClickable(false);

		View recListView2 = view.findViewById(R.id.rec_list_h);
		recListView2.setOnClickListener(this);
		// 表示準備が整うまでクリック不可にする
		recListView2.setClickable(false);

	}

	/** 停止時に表示準備の処理を取り消したか */
	private boolean mStartupCancelled = false;

	/**
	 * 画面再開時の処理
	 */
	@Override
	public void onResume() {
		super.onResume();

		// 停止時に取り消した表示準備の処理をやり直す
		if (mStartupCancelled) {
			// The flag is cleared before restarting, so one pause leads to exactly one restart.
			mStartupCancelled = false;
			showProgressDialog();
			getHandler().postDelayed(mProgressDismisser, 1000);
		}
	}

	/**
	 * 画面停止時の処理
	 */
	@Override
	public void onPause() {
		// Below, mStartupCancelled becomes true unless refleshViewRealCameraState has already set
		// mShowToastWhenMenuKeyPressed. This means a pause at any point before the images appear
		// makes onResume replay the whole sequence.
		super.onPause();

		// 表示準備が完了していなければ、再開時にやり直す
		mStartupCancelled = !mShowToastWhenMenuKeyPressed;

		// 保留中の処理をキャンセルする
		getHandler().removeCallbacks(mProgressDismisser);
		// Removing the runnables stops delayed work from touching views, or opening the recording
		// list, while the fragment is paused.
		getHandler().removeCallbacks(mCameraImageDisplayer);
		// 画面を遷移する際にも動作をキャンセルする
		getHandler().removeCallbacks(nRecListShower);

		// ProgressDialog.show()状態の時は表示を止める
		dismissProgressDialog();

		popupWindowDismiss(mCameraPopupWindow);
		popupWindowDismiss(mListPopupWindow);
	}

	/**
	 * ボタン押下時のイベント
	 */
	@Override
	public void onClick(View view) {

		// isClickEvent is an inherited guard; when it returns false, the click is dropped.
		if (!isClickEvent()) {
			return;
		}

		switch (view.getId()) {

		// The eight switch images all show the same not-available toast; none of them changes the
		// selection.
		case R.id.left_camera_img1: // 1番目のカメラ(左)
			toastNotAvailable();
			break;

		case R.id.left_camera_img2: // 2番目のカメラ(左)
			toastNotAvailable();
			break;

		case R.id.left_camera_img3: // 3番目のカメラ(左)
			toastNotAvailable();
			break;

		case R.id.left_camera_img4: // 4番目のカメラ(左)
			toastNotAvailable();
			break;

		case R.id.right_camera_img1: // 1番目のカメラ(右)
			toastNotAvailable();
			break;

		case R.id.right_camera_img2: // 2番目のカメラ(右)
			toastNotAvailable();
			break;

		case R.id.right_camera_img3: // 3番目のカメラ(右)
			toastNotAvailable();
			break;

		case R.id.right_camera_img4: // 4番目のカメラ(右)
			toastNotAvailable();
			break;

		case R.id.camera_list_text1: // カメラ1の状態変更
			// Camera 1's tile is the only one that leads to another screen. The other three tiles
			// show the toast.
			mActivity.uiEventSend(DemoActivity.DEMO_VIEW_ITEM.DEMO_OUTDOOR_CAMERA);
			break;

		case R.id.camera_list_text2: // カメラ2の状態変更
			toastNotAvailable();
			break;

		case R.id.camera_list_text3: // カメラ3の状態変更
			toastNotAvailable();
			break;

		case R.id.camera_list_text4: // カメラ4の状態変更
			toastNotAvailable();
			break;

		case R.id.rec_list_v: // 録画一覧表示

			// 保留中の画像表示を取り消してから、1秒後に録画一覧を開くようにする。
			getHandler().removeCallbacks(mCameraImageDisplayer);

			// The pending image display was cancelled just above, so choosing the list early never
			// shows images or popups behind the dialog. nRecListShower closes the dialog 1 s
			// later.
			showProgressDialog();
			getHandler().postDelayed(nRecListShower, 1000);

			break;

		case R.id.rec_list_h: // 録画一覧表示 (横画面)

			// 保留中の画像表示を取り消してから、1秒後に録画一覧を開くようにする。
			getHandler().removeCallbacks(mCameraImageDisplayer);

			// This matches the vertical button so the behaviour is the same in both orientations.
			showProgressDialog();
			getHandler().postDelayed(nRecListShower, 1000);

			break;

		default:
			break;
		}

	}

	/** 録画一覧表示 Displayer */
	private Runnable nRecListShower = new Runnable() {

		@Override
		public void run() {

			// The dialog opened by the record list click is closed before the activity is asked to
			// show the recording date list.
			dismissProgressDialog();

			mActivity.uiEventSend(DemoActivity.DEMO_VIEW_ITEM.DEMO_RECORDING_DATE_LIST);
		}
	};


	/**
	 * リソースを表示するようにする
	 */
	public void refleshViewReal() {
		// カメラリスト部分の表示状態を戻す
		mLeftStateText.setBackgroundResource(R.color.back_color);
		// Resetting the backgrounds to plain color removes any images that
		// refleshViewRealCameraState set earlier.
		mRightStateText.setBackgroundResource(R.color.back_color);

		mLeftDownStateText.setBackgroundResource(R.color.back_color);
		mRightDownStateText.setBackgroundResource(R.color.back_color);

		// 選択しているカメラ番号が入る
		mLeftDecviceNo = 1;
		// The selection is fixed: camera 1 on the left and camera 2 on the right.
		mRightDecviceNo = 2;

		// 登録台数
		int regiNum = 0;

		// 登録されているカメラ番号
		int[] itemArray= {1, 2, 3, 4};

		// 登録されているカメラのスイッチを表示する
		for (int i = 0; i < itemArray.length; i++) {

			// A 0 entry would mark an unregistered slot: it is skipped and not counted. With {1,
			// 2, 3, 4}, regiNum ends at 4.
			int deviceNo = itemArray[i];

			if (0 == deviceNo) {
				continue;
			}
			regiNum++;

			// Position i in itemArray matches position i in the switch and icon lists, so each
			// list needs at least as many entries as itemArray.
			ImageView leftSwitch = mListLeftSwitch.get(i);
			ImageView rightSwitch = mListRightSwitch.get(i);

			// スイッチ番号のImageViewを全て表示状態にする
			leftSwitch.setVisibility(View.VISIBLE);
			rightSwitch.setVisibility(View.VISIBLE);

			leftSwitch.setEnabled(true);
			rightSwitch.setEnabled(true);

			// Every switch is first set unselected and enabled. Only the one matching the current
			// device number then gets the selected icon and is disabled, so it cannot be pressed
			// again.
			leftSwitch.setImageResource(mListUnSelectedSwitch.get(i));

			if (deviceNo == mLeftDecviceNo) {
				// 選択中のカメラに変更する。
				leftSwitch.setImageResource(mListSelectedSwitch.get(i));
				leftSwitch.setEnabled(false);
				// With mLeftDecviceNo = 1, the text is the location string, " : ", the camera
				// string and " 1". The right label leaves out the location part.
				mLeftNameText.setText(getString(R.string.location_name_4)+ " : " +
								getString(R.string.camera) + " " + deviceNo);
			}

			rightSwitch.setImageResource(mListUnSelectedSwitch.get(i));

			if (deviceNo == mRightDecviceNo) {
				// 選択中のカメラに変更する。
				rightSwitch.setImageResource(mListSelectedSwitch.get(i));
				rightSwitch.setEnabled(false);
				mRightNameText.setText(getString(R.string.camera) + " " + deviceNo);
			}
		}

		// カメラ登録台数が1台の時、またはプログレス表示中は表示ボタンを隠す
		if ((regiNum == 1) || isShowingProgressDialog()) {
			// getView must be non-null here. When called from onViewCreated, the progress dialog
			// from onCreate is still showing, so these layouts start out hidden.
			getView().findViewById(R.id.left_button_layout).setVisibility(View.INVISIBLE);
			getView().findViewById(R.id.right_button_layout).setVisibility(View.INVISIBLE);
			getView().findViewById(R.id.camera_line).setVisibility(View.INVISIBLE);
		} else {
			getView().findViewById(R.id.left_button_layout).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.right_button_layout).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.camera_line).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Camera List表示機能の画像を表示し、各ビューをクリック可能にする
	 */
	public void refleshViewRealCameraState() {

		// Camera Listで表示する状態を変更する
		mLeftStateText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mRightStateText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// カメラ1の画像を表示する
		mLeftStateText.setVisibility(View.VISIBLE);
		// Each of the four tiles gets a fixed drawable for its camera as its background.
		mLeftStateText.setBackgroundResource(R.drawable.camera1_20150701_142357);
		// カメラ2の画像を表示する
		mRightStateText.setVisibility(View.VISIBLE);
		mRightStateText.setBackgroundResource(R.drawable.camera2_20150701_144925);

		mLeftDownStateText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mRightDownStateText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// カメラ3の画像を表示する
		mLeftDownStateText.setVisibility(View.VISIBLE);
		mLeftDownStateText.setBackgroundResource(R.drawable.camera3_42_21059208);

		// カメラ4の画像を表示する
		mRightDownStateText.setVisibility(View.VISIBLE);
		mRightDownStateText.setBackgroundResource(R.drawable.camera4_460365301);

		// スイッチをクリック可能にする
		for (ImageView imageView : mListLeftSwitch) {
			// Switches become clickable only here, which ends the unclickable period set up in
			// viewSwitch.
			imageView.setClickable(true);
		}

		for (ImageView imageView : mListRightSwitch) {
			imageView.setClickable(true);
		}

		// カメラ状態表示をクリック可能にする
		mLeftStateText.setClickable(true);
		mRightStateText.setClickable(true);
		mLeftDownStateText.setClickable(true);
		mRightDownStateText.setClickable(true);

		// Setting this flag marks startup as complete. onPause reads it to skip a restart, and
		// showToastWhenMenuKeyPressed returns it.
		mShowToastWhenMenuKeyPressed = true;
	}

	/**
	 * メニューが押された場合に、Toastを表示する(true)か、しない(false)か
	 */
	@Override
	public boolean showToastWhenMenuKeyPressed() {
		// This is false until the camera images have been shown.
		return mShowToastWhenMenuKeyPressed;
	}

	/** メニューボタンが押された場合に、Toastを表示するか */
	private boolean mShowToastWhenMenuKeyPressed = false;

	/**
	 * ポップアップを表示する
	 */
	private void showPopup() {

		// If the fragment has been detached from its activity by the time the delayed runnable
		// runs, no popup is opened.
		if (isDetached()) {
			return;
		}

		mView.post(new Runnable() {

			@Override
			public void run() {

				// Each popup is created only while its field is null, so repeated calls do not
				// stack new windows.
				if (mCameraPopupWindow == null) {

					mCameraPopupWindow = createPopupWindow(R.drawable.demo_camera_list_1);

					// ポップアップを作成できない場合は表示しない
					if (mCameraPopupWindow == null) {
						return;
					}

					final View contentView = mCameraPopupWindow.getContentView();
					// The content is kept invisible until its measured size allows a final
					// position, which avoids a visible jump.
					contentView.setVisibility(View.INVISIBLE);

					// ビデオの位置と幅を取得して配置する (ビデオ表示領域の上)
					int[] location = new int[2];
					mVideoView.getLocationOnScreen(location);
					final int yOffset = location[1];
					// The first placement uses the video's top edge on screen and one ninth of its
					// width from the left.
					final int xOffset = mVideoView.getWidth() / 9;

					mCameraPopupWindow.showAtLocation(mView, Gravity.TOP | Gravity.LEFT,
							xOffset, yOffset);

					// 表示後の高さに合わせて位置を調整する
					contentView.post(new Runnable() {

						@Override
						public void run() {
							// The popup is raised by 5/7 of its own height; the -1 values keep its
							// size. For example, a height of 210 moves it up by 150.
							mCameraPopupWindow.update(xOffset, yOffset - contentView.getHeight() * 5 / 7, -1, -1);
							contentView.setVisibility(View.VISIBLE);
						}
					});
				}

				if (mListPopupWindow == null) {

					mListPopupWindow = createPopupWindow(R.drawable.demo_camera_list_2);
					// ポップアップを作成できない場合は表示しない
					if (mListPopupWindow == null) {
						return;
					}

					final View contentView = mListPopupWindow.getContentView();
					contentView.setVisibility(View.INVISIBLE);

					// Viewの位置と幅を取得して配置する (録画一覧ボタンの上)
					int[] location = new int[2];
					// The popup is anchored to the vertical record list button.
					final View recListButton = mView.findViewById(R.id.rec_list_v);
					recListButton.getLocationOnScreen(location);
					final int yOffset = location[1];
					final int xOffset = location[0];

					mListPopupWindow.showAtLocation(mView, Gravity.TOP | Gravity.LEFT,
							xOffset, yOffset);
					// 表示後の大きさに合わせて位置を調整する
					contentView.post(new Runnable() {

						@Override
						public void run() {
							// The field is checked again because this runs on a later message.
							if (mListPopupWindow != null) {
								int contentWidth = contentView.getWidth();
								// Example: xOffset 40, button width 200 and content width 360 give
								// x = 40 + 100 - 30 = 110. If mView is 400 wide, 110 + 360 = 470
								// overflows, so x becomes 400 - 360 = 40.
								int x = xOffset + recListButton.getWidth() / 2 - contentWidth / 12;
								// 右端がmViewからはみ出さないように調整する
								if (x + contentWidth > mView.getWidth()) {
									x = mView.getWidth() - contentWidth;
								}
								// The popup is raised by 9/10 of its own height, so most of it
								// sits above the button.
								int y = yOffset - contentView.getHeight() * 9 / 10;
								mListPopupWindow.update(x, y, -1, -1);
								contentView.setVisibility(View.VISIBLE);
							}
						}
					});
				}
			}
		});
	}



	/**
	 * ポップアップを閉じる
	 */

	private void ClosePopup() {

		// Both popups must already exist, because neither field is checked for null before use.
		View contentView = mCameraPopupWindow.getContentView();
		contentView.setVisibility(View.INVISIBLE);
		View contentView2 = mListPopupWindow.getContentView();
		contentView2.setVisibility(View.INVISIBLE);
	}

}
