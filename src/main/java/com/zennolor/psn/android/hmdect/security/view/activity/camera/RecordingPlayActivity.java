/*
 * Plays a recorded video from a temporary file under the public Movies directory on a SurfaceView,
 * with play, pause, stop, seek, delete, save-a-copy and frame-capture actions. Once the surface
 * exists, surfaceCreated builds the MediaPlayer through createMediaPlayer, sizes the view and
 * resumes at mSeekPos in the state held in mPlayingState. A background thread started in onCreate
 * posts a message roughly every 100 ms to MyHandler, which calls handleMassage on the main thread
 * to move the seek bar and elapsed-time text; stopRunning ends that loop. State changes are
 * followed by refleshViewReal so the visible buttons match mPlayingState.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 録画再生画面のActivity
 * 
 */
public class RecordingPlayActivity extends BaseCameraActivity
						implements View.OnClickListener, SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnSeekCompleteListener, 
										MediaPlayer.OnCompletionListener, Runnable{

	/* 録画再生中の状態のコンスタント定義 */
	public static final int REC_PLAY = 0;
	public static final int REC_PAUSE = 1;
	public static final int REC_STOP = 2;
	
	/**
	 * Resolved once when the class is loaded; the temporary recording is always read at
	 * DIRECTORY_MOVIES + "/recordingFileTmp", and saved copies are written beside it.
	 */
	public static final String DIRECTORY_MOVIES = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath();
	
	/* 録画カメラ名のテキスト */
	private TextView mCameraNameTxt = null;
	/* 録画日時のテキスト */
	private TextView mRecordingDateTxt = null;
	/* 再生時間のテキスト */
	private TextView mPlayTimeTxt = null;
	/* 録画時間のテキスト */
	private TextView mRecordingTimeTxt = null;
	/* 操作ボタン */
	private ImageView mStopImage = null;
	private ImageView mStopGrayImage = null;
	private ImageView mPlayImage = null;
	private ImageView mPauseImage = null;
	private ImageView mTrashImage = null;
	private SurfaceView mSurfaceView = null;
	private SurfaceHolder mSurfaceHolder = null;
	private MediaPlayer mMediaPlayer = null;
	/* 動画の再生状況の表示/再生位置指定用シークバー */
	private SeekBar mSeekBar = null;
	/* その他メニューのボタン */
	private ImageButton mMenuOverflow = null;
	
	/**
	 * Holder received in surfaceCreated and passed to setDisplay; separate from mSurfaceHolder,
	 * which is taken from the view in viewSetting and used for setFixedSize.
	 */
	private SurfaceHolder mHolder = null;

	/*	ハンドラ(シークバー更新用)	*/
	private MyHandler mHandler;
	/*	スレッド(シークバー更新用)	*/
    private Thread mThread;
	/*	スレッドループ用の変数	*/
	private volatile boolean mRunning;
	/*	再生位置用の変数	*/
	private int mSeekPos;
	/*	シーク中用フラグ		*/
	private boolean mMPSeeking;
	
	/*	再生状態(再生中/一時停止/停止)	*/
	private int mPlayingState;
	/* Whether the last copyFile call copied the file. */
	private boolean mCopySucceeded;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarRecordingPlay();
		// viewSetting inflates the layout and registers the surface callback; the MediaPlayer
		// itself is created later, when surfaceCreated fires.
		viewSetting();

        if(getIsLandscape()){
	        // アニメーションスタート
	        mAnimationManager.startAnimation();
	        // バー表示後、一定時間経ち消去する
	        startBarEraseTimer();
        }
        // viewSetting may call abnormalTermination on a NullPointerException, so the polling
        // thread and initial state are set up only when the activity is not already finishing.
        if(!isFinishing()) {
			// Must be true before the thread starts, otherwise run() leaves its loop at once.
			mRunning = true;
	        mThread = new Thread( this );
	        mThread.start();
			mSeekBar.setProgress(0);
			mSeekPos = 0;
			// Starting in REC_PLAY at position 0 makes surfaceCreated begin playback from the
			// start.
			mPlayingState = REC_PLAY;
			mMPSeeking = false;
			
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
		// 音量キーでメディアの音量を調節する
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		/*	スレッド停止		*/
		stopRunning();
		
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}


		// The temporary recording is deleted here; a failed delete is only logged.
		String path = DIRECTORY_MOVIES + "/" + "recordingFileTmp" ;
		File checkFile = new File(path);
		if(checkFile.exists()){
			if(!checkFile.delete()){
				HmdectLog.w("ファイル削除失敗");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// 連続クリック防止
		if ( !isClickEvent() ) {
			return;
		}
		// 操作ボタン押下時ActionBar表示時間を延長する
        startBarEraseTimer();
		switch (v.getId()) {
			case R.id.menu_moreoverflow:
				/*	その他メニュー	*/
				final PopupMenu popup = newPopupOptionMenu(v);
				// The save item is forced visible in the popup, as onPrepareOptionsMenu does for
				// the action bar menu.
				popup.getMenu().findItem(R.id.action_save_to_smartphone).setVisible(true);
				popup.show();
				break;
			case R.id.recording_stop_img:
				// Each button first changes mPlayingState, then refleshViewReal swaps which button
				// images are visible.
				stop();
				refleshViewReal();
				break;
			case R.id.recording_play_img:
				start();
				refleshViewReal();
				break;
			case R.id.recording_pause_img:
				pause();
				refleshViewReal();
				break;
			case R.id.recording_trash_img:
				// Nothing is deleted until the user confirms the dialog; see
				// onClick(DialogInterface, int).
				showDialogFragment(CameraDialog.REC_LIST_DEL);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Grabs the frame at the player's current position from the temporary file, scales it to
	 * 640x640 without keeping the aspect ratio, writes it as a JPEG in the public Pictures
	 * directory and asks the media scanner to index it. Returns the file name, or an empty string
	 * if any step throws.
	 */
	public String videoCapture(){
	    String fileName = "";
	    try{
	        //動画のパスを取得
	        String path = DIRECTORY_MOVIES + "/" + "recordingFileTmp";
	        
	        // 動画からBmpを取得
	        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
	        mmr.setDataSource(path);
	        // getCurrentPosition is in milliseconds while getFrameAtTime takes microseconds, e.g.
	        // 2500 ms becomes 2,500,000 us; the long literal keeps the product from overflowing
	        // int for positions past about 35 minutes.
	        Bitmap bmp = mmr.getFrameAtTime(mMediaPlayer.getCurrentPosition() * 1000L);
	        mmr.release();
	        // Bitmapのサイズ変更
	        Bitmap resizeBmp = Bitmap.createScaledBitmap(bmp, 640 , 640, false);
	        
	        // 日時を取得
	        Date date = new Date(System.currentTimeMillis());
	        // Locale.US keeps the date digits ASCII whatever the device locale is.
	        SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyMMdd_kkmmss", Locale.US);
	        String sFileDate = fileDateFormat.format(date);
	        
	        // 格納するディレクトリを取得
	        File dir = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES );
	        
	        // JPG で格納する
	        fileName = getString(R.string.camera) + "_" + sFileDate + ".jpg";
	        File file = new File( dir, fileName );
	        FileOutputStream outStream = new FileOutputStream( file );
	        // BitmapをJpgファイルに
	        resizeBmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
	        outStream.close();
	        
	        // MediaScanner
	        String[] paths = {file.getPath()};
	        // Indexing makes the new picture visible to gallery apps without waiting for a full
	        // media scan.
	        MediaScannerConnection.scanFile( this, paths, null, null );
	      }catch(Exception e){
	    	  e.printStackTrace();
	    	  fileName = "";
	      }
	    return fileName;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button other than the negative one counts as confirmation.
		if (which != DialogInterface.BUTTON_NEGATIVE) {
			switch (mCameraDialog.getDialogId()) {
				case 12:
					// Polling stops before the delete request is sent.
					stopRunning();
					// [録画再生] レスポンスのうち、録画IDが同じものを削除するようJSONデータを再構成する
					showDialogFragment(CameraDialog.PLEASE_WAIT);
					// Must run before softKeyPress so the request already carries deleteList and
					// the cached list no longer has the entry.
					makeDelRequestData();
					vm.softKeyPress(VIEW_ITEM.RECORDING_LIST_DELETE_ONE);
					break;
				case 14:
					// copyFile reports its result through mCopySucceeded rather than a return
					// value; the toast with the saved name shows only on success.
					copyFile();
					if (mCopySucceeded) {
						Toast.makeText(this,mResponseData.mRecordingPlay.optString("filename"), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 連続クリック防止
		if ( !isClickEvent() ) {
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Leaving by back ends the polling thread before the default back handling.
			stopRunning();
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * デバイス（画面）の向きが変わった時に呼び出されるイベント
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// スーパークラスの呼び出し
		super.onConfigurationChanged(newConfig);
		/* ハンドラークリア	*/
		mHandler = null;
		// 再描画
		viewSetting();
		
		/*	プレビュー表示の初期設定	*/
		mMPSeeking = false;
		// アニメーションスタート
		if(getIsLandscape()){
	        // viewSetting has just rebuilt the layout for the new orientation; in landscape the
	        // overlay bars are shown again and scheduled to hide.
	        mAnimationManager.startAnimation();
	        // バー表示後、一定時間経ち消去する
	        startBarEraseTimer();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch shows the bars again and restarts the timer that hides them.
		mAnimationManager.startAnimation();
        // バー表示後、一定時間経ち消去する
        startBarEraseTimer();
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.action_save_to_smartphone).setVisible(true);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue;
		switch (item.getItemId()) {
			/* スマートフォンに保存 */
			case R.id.action_save_to_smartphone:
				// Copying happens only after the user confirms this dialog.
				showDialogFragment(CameraDialog.REC_SAVE);
				returnValue = true;
				break;
			default:
				returnValue = false;
				break;
		}
		return returnValue;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	    return;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// サーフェスがない場合は何もせずそのまま戻る
	    Surface surface = holder.getSurface();
	    // Without a valid surface no player is created; a later surfaceCreated call retries.
	    if ( surface == null ) {
	    	HmdectLog.w("[CAMERA_LOG] surface is null");
	        return;
	    }
	    // 無効な場合はそのまま戻る
	    if ( !surface.isValid() ) {
			HmdectLog.w("[CAMERA_LOG] surface is invalid");
	        return;
	    }
		// Stored before createMediaPlayer because that method passes mHolder to setDisplay.
		mHolder = holder;
		createMediaPlayer();
		// プレビュー画面設定
		adjustSurfaceViewSize();
		// Duration and seek bar share the player's millisecond unit, so handleMassage can set
		// progress straight from getCurrentPosition.
		mSeekBar.setMax(mMediaPlayer.getDuration());
		//[録画再生] 事前設定の再生位置を利用する
		seekTo(mSeekPos);
		mSeekBar.setProgress(mSeekPos);
		// On API level above 20 the player is always started and then paused unless the state is
		// REC_PLAY; on older levels it is started only in REC_PLAY.
		if (Build.VERSION.SDK_INT > 20) {
			mMediaPlayer.start();
			if (mPlayingState != REC_PLAY) {
				mMediaPlayer.pause();
			}
		} else {
			if (mPlayingState == REC_PLAY) {
				mMediaPlayer.start();
			}
		}
		refleshViewReal();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		/*	ハンドラークリア		*/
		mHandler = null;
		// The player is rebuilt in the next surfaceCreated at the saved mSeekPos and state.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Ends the suppression set by seekTo, so handleMassage resumes updating the bar.
		mMPSeeking = false;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// On API level above 20 the player is recreated from the file after stop; in both branches
		// mPlayingState stays REC_STOP.
		if (Build.VERSION.SDK_INT > 20) {
			stop();
			createMediaPlayer();
		} else {
			stop();
		}
		refleshViewReal();
	}

	/**
	 * Releases any earlier player, then opens the temporary file, binds it to mHolder, prepares it
	 * synchronously and registers the seek and completion listeners. mHandler is null while this
	 * runs so the polling thread posts nothing against a half-built player, and a new handler is
	 * set at the end.
	 */
	public void createMediaPlayer() {
		/*	ハンドラークリア		*/
		mHandler = null;
		mMPSeeking = false;
		
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		/*	一時ファイルの動画を再生する	*/
		String path = DIRECTORY_MOVIES + "/" + "recordingFileTmp" ;
		mMediaPlayer = new MediaPlayer();
		try {
			// An IOException is only printed; prepare() still runs and prints its own failure.
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.setDisplay(mHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		prepare();
		mMediaPlayer.setOnSeekCompleteListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		/*	ハンドラセット		*/
		mHandler = new MyHandler(this);
	}

	/**
	 * スレッドスタートルーチンです。
	 */
	@Override
	public void run() {
		/*	onCreateにて、 mRunningがtrueに設定される	*/
		while( mRunning ){
			try {
				// Sets the update rate of the seek bar and elapsed time to about ten times a
				// second.
				Thread.sleep( 100 );
			} catch( InterruptedException e) {
				e.printStackTrace();
			}
			// Reads mHandler once so the null check and the send use the same reference even if
			// the main thread clears the field in between.
			MyHandler handler = mHandler;
			if( handler != null ){
				// This polls about every 100 ms while mRunning is true. handleMassage reads the
				// position from the player on the main thread.
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	/**
	 * シークバーと再生時間の表示を現在の再生位置に更新する
	 * @param msg
	 */
	public void handleMassage(Message msg) {
		// Skipped while a seek is pending so the bar does not jump back to the old position before
		// onSeekComplete.
		if( mMediaPlayer != null && mMPSeeking == false){
			int pos = mMediaPlayer.getCurrentPosition();
			mSeekBar.setProgress(pos);
			mSeekPos = pos;
			// pos in milliseconds is shown as mm:ss, e.g. 125000 ms is 125 s, giving 02:05;
			// minutes are not capped at 59.
			mPlayTimeTxt.setText(String.format("%1$02d", ((pos/1000)/60))+ ":" + 
			 String.format("%1$02d",((pos/1000) % 60)));
		}

	}
	
	/**
	*録画再生画面全体を，破棄する場合の処理です。
	*/
	public void stopRunning(){
		// Only the loop flag changes; the thread finishes on its own after its next wake.
		mRunning = false;
	}
	
	/**
	 * OnSeekBarChangeListenerのメソッド。シーク開始時に一回だけ呼び出される。
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	/**
	 * OnSeekBarChangeListenerのメソッド。シークバーのつまみが動かされる場合に繰り返し呼び出される。
	 */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; setProgress calls from handleMassage also reach this listener with
        // fromUser false, and seeking on those would restart a seek every 100 ms.
        if (fromUser) {
			seekTo(progress);
	        startBarEraseTimer();
		}
    }

	/**
	 * OnSeekBarChangeListenerのメソッド。シーク終了時に一回だけ呼び出される。
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
	
	public void prepare() {
		try {
			// Synchronous prepare; on any caught exception the error is printed and the player is
			// left unprepared for the caller.
			mMediaPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 動画再生の開始
	 */
	public void start() {
		// A start while already playing is skipped, so mPlayingState changes only on an actual
		// start.
		if ( !mMediaPlayer.isPlaying() ) {
			mMediaPlayer.start();
			mPlayingState = REC_PLAY;
		}
	}
	
	/**
	 * 動画再生の一時停止
	 */
	public void pause() {
		mMediaPlayer.pause();
		mPlayingState = REC_PAUSE;
	}

	/**
	 * 動画再生の停止
	 */
	public void stop() {
		// On API level above 20 stopping means seeking to 0 and pausing, which keeps the player
		// prepared; on older levels the player is stopped, and it must be prepared again before
		// seekTo(0) is allowed by MediaPlayer's state rules.
		mPlayingState = REC_STOP;
		if (Build.VERSION.SDK_INT > 20) {
			seekTo(0);
			mSeekBar.setProgress(0);
			mMediaPlayer.pause();
		} else {
			mMediaPlayer.stop();
			prepare();
			mSeekBar.setProgress(0);
			seekTo(0);
		}
	}

	/**
	 * 再生位置の指定
	 * @param pos 再生位置
	 */
	public void seekTo(int pos) {
		// mMPSeeking stays true until onSeekComplete; mSeekPos keeps the target so surfaceCreated
		// can resume there after the surface is recreated.
		mMPSeeking = true;
		mSeekPos = pos;
		mMediaPlayer.seekTo(pos);
	}
	
	/**
	 *プレビュー画面設定（フルスクリーン前提）
	 */
	@Override
	public LinearLayout.LayoutParams adjustSurfaceViewSize() {

		/*	端末の解像度に応じてプレビュー画面の大きさを設定	*/
		Display display = getWindowManager().getDefaultDisplay();
		Point p = new Point();
		display.getSize(p);
		// Starts from the full display size in pixels.
		int fixWidth = p.x;
		int fixHeight = p.y;
		int mediaHeight = mMediaPlayer.getVideoHeight();
		int mediaWidth = mMediaPlayer.getVideoWidth();
		
		if (getIsLandscape()) {
			Rect rect = new Rect();
			Window window = getWindow(); 
			window.getDecorView().getWindowVisibleDisplayFrame(rect);
			// In landscape the height drops the top inset of the visible frame and the width
			// follows the video ratio, e.g. a 1080 px tall display, rect.top 60 and a 640x360
			// video give height 1020 and width 1020*640/360 = 1813.
			fixHeight = fixHeight - rect.top;
			
			fixWidth = fixHeight * mediaWidth/mediaHeight;
		} else {
			// In portrait the width is kept and the height follows the video ratio, e.g. 1080 wide
			// with a 640x360 video gives 1080*360/640 = 607.
			fixHeight = fixWidth * mediaHeight / mediaWidth;
		}

		// Only setFixedSize acts on the surface here; the returned params are left for the caller.
		mSurfaceHolder.setFixedSize(fixWidth, fixHeight);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fixWidth,fixHeight);
		
		
		return params;
	}
	
	/**
	 * Splits the cached record list by recordID: entries matching the playing recording go as IDs
	 * into the delete request's deleteList, and all others become the new cached recordList, so
	 * the list screen drops the deleted recording.
	 */
	private void makeDelRequestData() {
		try {
			JSONArray itemArray = mResponseData.mRecordListGet.getJSONObject("data").getJSONArray("recordList");
			JSONArray deleteList = new JSONArray();
			JSONArray newJArray = new JSONArray();
			for (int i = 0; i < itemArray.length(); i++) {
				// Every matching entry is collected, so duplicates of the same recordID are all
				// removed.
				if (mResponseData.mRecordingPlay.getInt("recordID") == itemArray.getJSONObject(i).getInt("recordID")) {
					deleteList.put(itemArray.getJSONObject(i).getInt("recordID"));
				} else {
					newJArray.put(itemArray.get(i));
				}
			}
			mRequestData.mRecordFileDel.put("deleteList", deleteList);
			mResponseData.mRecordListGet.getJSONObject("data").put("recordList", newJArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refleshViewReal() {
		// Each known state shows exactly one of play or pause and one of the normal or grey stop
		// image; any other value leaves visibility unchanged.
		switch(mPlayingState){
		case REC_PLAY:
			mPlayImage.setVisibility(View.GONE);
			mPauseImage.setVisibility(View.VISIBLE);
			mStopImage.setVisibility(View.VISIBLE);
			mStopGrayImage.setVisibility(View.GONE);
			break;
		case REC_PAUSE:
			mPlayImage.setVisibility(View.VISIBLE);
			mPauseImage.setVisibility(View.GONE);
			mStopImage.setVisibility(View.VISIBLE);
			mStopGrayImage.setVisibility(View.GONE);
			break;
		case REC_STOP:
			mPlayImage.setVisibility(View.VISIBLE);
			mPauseImage.setVisibility(View.GONE);
			mStopImage.setVisibility(View.GONE);
			mStopGrayImage.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Inflates the layout afresh, so it also serves onConfigurationChanged to load the layout for
	 * the current orientation, and rebinds every view field, the listeners, the bar animation and
	 * the surface callback.
	 */
	private void viewSetting() {
		setContentView(R.layout.recording_play);
		mCameraNameTxt = (TextView)findViewById(R.id.recording_camera_name_txt);
		mRecordingDateTxt = (TextView)findViewById(R.id.recording_date_text);
		mPlayTimeTxt = (TextView)findViewById(R.id.play_time_position);
		mRecordingTimeTxt = (TextView)findViewById(R.id.play_time);
		mStopImage = (ImageView)findViewById(R.id.recording_stop_img);
		mStopGrayImage = (ImageView)findViewById(R.id.recording_stop_gray_img);
		mPlayImage = (ImageView)findViewById(R.id.recording_play_img);
		mPauseImage = (ImageView)findViewById(R.id.recording_pause_img);
		mTrashImage = (ImageView)findViewById(R.id.recording_trash_img);
		mSurfaceView = (SurfaceView)findViewById(R.id.play_surface);
		mSeekBar = (SeekBar)findViewById(R.id.play_seek);
		
		/*	リスナセット	*/
		mStopImage.setOnClickListener(this);
		mStopGrayImage.setOnClickListener(this);
		mPlayImage.setOnClickListener(this);
		mPauseImage.setOnClickListener(this);
		mTrashImage.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(this);
		
		// アニメーションの設定値を設定
		FrameLayout topLayout = (FrameLayout)findViewById(R.id.movelayouttop);
		LinearLayout underLayout = (LinearLayout)findViewById(R.id.movelayoutunder);
		mAnimationManager = new AnimationManager(topLayout, underLayout);
		mAnimationManager.setAnimation();
		
		mSurfaceHolder = mSurfaceView.getHolder();
		// This registration is what leads to surfaceCreated and thus to player creation.
		mSurfaceHolder.addCallback(this);
		
		try {
			String title = getAreaDeviceName(mResponseData.mRecordingPlay);
			mCameraNameTxt.setText(title);
			
			// recordStatus values 1 to 3 each pick an action bar icon; other values keep the
			// current icon.
			switch (mResponseData.mRecordingPlay.getInt("recordStatus")) {
			case 1:
				setActionBarIcon(R.drawable.rl_manual);
				break;
			case 2:
				setActionBarIcon(R.drawable.rl_schedule);
				break;
			case 3:
				setActionBarIcon(R.drawable.rl_sensor);
				break;
             default:
            	 break;   
			}
			
			// Portrait shows the formatted recording date with the action bar; landscape uses the
			// overflow button in the overlay bar and hides the action bar.
			if (!getIsLandscape()) {
				String recordDate = mResponseData.mRecordingPlay.getString("recordDate");
				String time = changeTimeFormat(mResponseData.mRecordingPlay, recordDate);
				mRecordingDateTxt.setText(time);
				showActionBar();
			} else {
				mMenuOverflow = (ImageButton)findViewById(R.id.menu_moreoverflow);
				mMenuOverflow.setOnClickListener(this);
				addMenuToBar();
				hideActionBar();
			}
			// recordTime is in seconds, unlike the millisecond player position, e.g. 95 gives
			// 01:35.
			int recordTime = mResponseData.mRecordingPlay.getInt("recordTime");
			mRecordingTimeTxt.setText(String.format("%1$02d", recordTime/60) + ":" + 
					String.format("%1$02d", (recordTime%60)));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
			// Missing response data ends this screen.
			abnormalTermination();
		}
		// Elapsed time starts at zero until the first handleMassage update.
		mPlayTimeTxt.setText("00:00");
	}

	/**
	 * Copies the temporary recording to DIRECTORY_MOVIES under the response's filename, replacing
	 * any existing file, then has the media scanner index it; mCopySucceeded becomes true only
	 * when the transfer finishes without an IOException.
	 */
	public void copyFile() {
	    FileInputStream inputStream = null;
	    FileOutputStream outputStream = null;
	    FileChannel fcin = null;
	    FileChannel fcout = null;
	    
	    // 入力元と出力先のファイルを開く
	    mCopySucceeded = false;
	    File corder = new File( DIRECTORY_MOVIES, "recordingFileTmp" );
	    File square = new File( DIRECTORY_MOVIES, mResponseData.mRecordingPlay.optString("filename") );
	    // Names that resolve outside DIRECTORY_MOVIES, such as ones with ../ segments, are refused
	    // before anything is deleted or written.
	    if( !isInsideDirectory( new File( DIRECTORY_MOVIES ), square ) ){
	  	  HmdectLog.w("ファイル名不正");
	  	  return;
	    }
	    // A failed delete is only logged; opening the FileOutputStream then truncates the old
	    // file.
	    if(square.exists()){
	  	  if(!square.delete()){
	  		  HmdectLog.w("ファイル削除失敗");
	  	  }
	    }
	    try{
	  	  inputStream = new FileInputStream( corder );
	  	  fcin = inputStream.getChannel();
	  	  outputStream = new FileOutputStream( square );

	  	  fcout = outputStream.getChannel();

	  	  // チャネル間のデータ転送
	  	  fcin.transferTo(0, fcin.size(), fcout);
	  	  mCopySucceeded = true;

	  	  String[] paths = {square.getPath()};
	  	  MediaScannerConnection.scanFile( this, paths, null, null );
	    } catch( IOException ex ) {
	  	  ex.printStackTrace();
	    } finally {
	  	  // 入力元と出力先のファイルを閉じる
	  	  if( fcin != null ){
	  		  // Each stream is closed with its own channel, and a close failure is ignored so the
	  		  // other pair is still closed.
	  		  try {
	  			  inputStream.close();
	  			  fcin.close();
	  		  } catch( IOException e1 ) { }
	  	  }
	  	  if( fcout != null ){
	  		  try {
	  			  outputStream.close();
	  			  fcout.close();
	  		  } catch( IOException e1 ) { }
	  	  }
	    }
	}

	/**
	 * ファイルが指定ディレクトリ配下にあるかを判定する
	 */
	private static boolean isInsideDirectory(File dir, File file) {
		try {
			// Canonical paths resolve .. segments and symbolic links before the comparison.
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			// The trailing separator keeps a sibling such as Movies2 from matching a base of
			// Movies.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside, so copyFile stops.
			return false;
		}
	}

	/**
	 * Holds the activity weakly so queued messages do not keep a destroyed activity alive; once it
	 * is collected, messages do nothing.
	 */
	private static class MyHandler extends Handler {
		
		private final WeakReference<RecordingPlayActivity> mActivity; 
		
		MyHandler(RecordingPlayActivity Activity) {
			mActivity = new WeakReference<RecordingPlayActivity>(Activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			RecordingPlayActivity activity = mActivity.get();
			if (activity != null) {
				activity.handleMassage(msg);
			}
		}
	}

}
