/*
 * Plays a bundled demo video in a SurfaceView, keeps a seek bar and time labels in step with it,
 * and sends the demo back to its menu. Surface creation builds and prepares a MediaPlayer, seeks
 * to the saved position and decides whether to play. Surface destruction clears mHandler and
 * releases the player. A worker thread started in onViewCreated or onResume posts an empty message
 * every 100 ms through MyHandler, and handleMassage then reads the player on the main thread,
 * updates the UI and, once progress reaches WAIT_TIME, asks the activity for the menu. In
 * landscape, AnimationManager slides the top and bottom control bars in and out, and a four-second
 * CountDownTimer toggles them after each touch.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.demo;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class DemoRecordingPlayFragment extends BaseDemoFragment implements
        View.OnClickListener, SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener, Runnable {

    private TextView mCameraNameTxt = null;
    private TextView mRecordingDateTxt = null;
    private TextView mPlayTimeTxt = null;
    private TextView mRecordingTimeTxt = null;
    private ImageView mStopImage = null;
    private ImageView mStopGrayImage = null;
    private ImageView mPlayImage = null;
    private ImageView mPauseImage = null;
    private ImageView mTrashImage = null;
    private SurfaceView mSurfaceView = null;
    private SurfaceHolder mSurfaceHolder = null;
    private MediaPlayer mMediaPlayer = null;
    private SeekBar mSeekBar = null;
    /**
     * Holds one of REC_PLAY, REC_PAUSE or REC_STOP; surfaceCreated reads it to decide whether to
     * play, and on API levels above 20 handleMassage turns REC_STOP into a rewind to 0 followed by
     * REC_PAUSE.
     */
    private int mPlayingState;
    /**
     * Last known playback position in milliseconds; surfaceCreated seeks back to it when the
     * surface is rebuilt, and on API levels above 20 the seek bar shows it while paused.
     */
    private int mSeekPos;
    /**
     * True from seekTo until onSeekComplete; handleMassage returns early meanwhile, so the bar is
     * not moved to a position read before the seek finished.
     */
    private boolean mMPSeeking;
    /**
     * The polling loop exits once this no longer refers to its own thread, so after onResume
     * assigns a new thread, an older loop still sleeping ends on its next check.
     */
    private volatile Thread mThread;
    /**
     * Cleared by stopRunning in onPause; volatile because the worker thread reads it on every loop
     * pass.
     */
    private volatile boolean mRunning;
    /**
     * Set only by prepare; surfaceCreated releases the player and returns when it stays false.
     */
    private boolean mPrepared;

    /**
     * Non-null only between a successful surfaceCreated and surfaceDestroyed; volatile because the
     * worker thread reads it every tick.
     */
    private volatile MyHandler mHandler;
    
    /** Value of the playing state */
    public static final int REC_PLAY = 0;
    public static final int REC_PAUSE = 1;
    public static final int REC_STOP = 2;
    
    private static final int PLAY_FILE = R.drawable.movie_1s142120;
    private ImageButton mMenuOverflow = null;

    /**
     * PopupWindow object
     */
    protected PopupWindow mPopupWindow;
    /**
     * Anchor for the help popup, set to the stop image in onViewCreated.
     */
    private View mTargetView;

    /** View status control timer */
    protected CountDownTimer mBarEraseTimer = null;

    /** Animation Manager for animation */
    protected AnimationManager mAnimationManager = null;

    /** Playback position (ms) at which the demo returns to the menu */
    private int WAIT_TIME = 30100;

    /**
     * Holds the fragment through a WeakReference so queued ticks don't keep it alive; a message
     * arriving after the fragment is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DemoRecordingPlayFragment> mFragment;

        MyHandler(DemoRecordingPlayFragment Fragment) {
            mFragment = new WeakReference<DemoRecordingPlayFragment>(Fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DemoRecordingPlayFragment fragment = mFragment.get();
            if (fragment != null) {
                fragment.handleMassage(msg);
            }
        }
    }

    /**
     * Hides the bars by sliding the top FrameLayout up and the bottom LinearLayout down, and shows
     * them by sliding back. Every public action is gated by cheackAnimation, so nothing happens in
     * portrait or while the top bar is still animating.
     */
    public class AnimationManager {
        /**
         * Duration in milliseconds of each of the four translations.
         */
        private static final int ANIMATION_TIME = 500;
        private FrameLayout mLayoutTop = null;
        private LinearLayout mLayoutUnder = null;
        private TranslateAnimation showAnimetionTop = null;
        private TranslateAnimation showAnimetionUnder = null;
        private TranslateAnimation hideAnimetionTop = null;
        private TranslateAnimation hideAnimetionUnder = null;

        /**
         * Constructor of this class
         * @param viewTop
         *            Top layout
         * @param viewUnder
         *            Under layout
         */
        public AnimationManager(FrameLayout viewTop, LinearLayout viewUnder) {
            mLayoutTop = viewTop;
            mLayoutUnder = viewUnder;
        }

        /**
         * Check animation
         * @return true->execute, false->not execute
         */
        private boolean cheackAnimation(){
            // True only in landscape with a top layout that has no animation or a finished one;
            // the under layout's animation is not checked.
            if (getIsLandscape()){
                if (mLayoutTop != null && (mLayoutTop.getAnimation() == null
                        || mLayoutTop.getAnimation().hasEnded())) {
                    return true;
                }
            }
            return false;
        }


        /**
         * Start of the animation
         */
        public void startAnimation() {
            // Toggles the bars. Margins are cleared first so both bars sit at their layout
            // positions. The top layout's visibility picks the direction, and the under layout
            // always follows it.
            if( cheackAnimation() ) {
                setMarginLayout(true);
                if (View.INVISIBLE == mLayoutTop.getVisibility()) {
                    mLayoutTop.startAnimation(showAnimetionTop);
                    mLayoutTop.setVisibility(View.VISIBLE);
                    if( mLayoutUnder != null ){
                        mLayoutUnder.startAnimation(showAnimetionUnder);
                        mLayoutUnder.setVisibility(View.VISIBLE);
                    }
                } else {
                    mLayoutTop.startAnimation(hideAnimetionTop);
                    mLayoutTop.setVisibility(View.INVISIBLE);
                    if( mLayoutUnder != null ){
                        mLayoutUnder.startAnimation(hideAnimetionUnder);
                        mLayoutUnder.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        /**
         * Setting of the animation
         */
        public void setAnimation() {
            if( cheackAnimation() ) {
                // Offsets are fractions of each view's own height: showing the top slides it from
                // -1.0 (one height above) to 0, showing the under bar from +1.0 to 0, and hiding
                // reverses both. Because fill-after is off, the view snaps back once the animation
                // ends, and the visibility set in startAnimation is what keeps a hidden bar
                // hidden.
                showAnimetionTop = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, 
                        Animation.RELATIVE_TO_SELF, 0.0f, 
                        Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f
                        );
                showAnimetionTop.setDuration(ANIMATION_TIME);
                showAnimetionTop.setFillAfter(false);
    
                showAnimetionUnder = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, 
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f
                        );
                showAnimetionUnder.setDuration(ANIMATION_TIME);
                showAnimetionUnder.setFillAfter(false);
    
                hideAnimetionTop = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, 
                        Animation.RELATIVE_TO_SELF, 0.0f, 
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f
                        );
                hideAnimetionTop.setDuration(ANIMATION_TIME);
                hideAnimetionTop.setFillAfter(false);
    
                hideAnimetionUnder = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, 
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f 
                        );
                hideAnimetionUnder.setDuration(ANIMATION_TIME);
                hideAnimetionUnder.setFillAfter(false);
            }
        }

        /**
         * Control of margin
         * @param bState
         *            true->clear margin, false->shift layouts out of view and hide them
         */
        protected void setMarginLayout(boolean bState) {
            // With bState false, each bar gets a negative margin equal to its height and is made
            // invisible. A 120 px top bar gets a top margin of -120 and sits just above the edge;
            // the under bar is pushed below by its own height.
            if( cheackAnimation() ) {
                if (bState) {
                    if (mLayoutTop != null) {
                        // モーション用マージンのクリア
                        ViewGroup.MarginLayoutParams tmpMarginParam = (ViewGroup.MarginLayoutParams) mLayoutTop
                                .getLayoutParams();
                        tmpMarginParam.setMargins(0, 0, 0, 0);
                        mLayoutTop.setLayoutParams(tmpMarginParam);
                    }
    
                    if (mLayoutUnder != null) {
                        // モーション用マージンのクリア
                        ViewGroup.MarginLayoutParams tmpMarginParam = (ViewGroup.MarginLayoutParams) mLayoutUnder
                                .getLayoutParams();
                        tmpMarginParam.setMargins(0, 0, 0, 0);
                        mLayoutUnder.setLayoutParams(tmpMarginParam);
                    }
                } else {
                    if (mLayoutTop != null) {
                        int topHeight = mLayoutTop.getHeight();
                        ViewGroup.MarginLayoutParams tmpMarginParam = (ViewGroup.MarginLayoutParams) mLayoutTop
                                .getLayoutParams();
                        tmpMarginParam.setMargins(0, 0 - topHeight, 0, 0);
                        mLayoutTop.setLayoutParams(tmpMarginParam);
                        mLayoutTop.setVisibility(View.INVISIBLE);
                    }
    
                    if (mLayoutUnder != null) {
                        int buttomHeight = mLayoutUnder.getHeight();
                        ViewGroup.MarginLayoutParams tmpMarginParam = (ViewGroup.MarginLayoutParams) mLayoutUnder
                                .getLayoutParams();
                        tmpMarginParam.setMargins(0, 0, 0, 0 - buttomHeight);
                        mLayoutUnder.setLayoutParams(tmpMarginParam);
                        mLayoutUnder.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        /**
         * @return true->visible, false->not visible
         */
        protected boolean isVisible() {
            // Only INVISIBLE counts as hidden, so GONE also reports true; a missing top layout
            // reports false.
            if (mLayoutTop != null && View.INVISIBLE != mLayoutTop.getVisibility()) {
                return true;
            }
            return false;
        }
    }

    /**
     * Create a new fragment
     * 
     * @return DemoRecordingPlayFragment
     */
    public static DemoRecordingPlayFragment newInstance(int id) {
        // The mode id is stored under "MODE_SELECT" in the arguments, so it survives re-creation;
        // onAttach reads it back into mModeId.
        DemoRecordingPlayFragment fragment = new DemoRecordingPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("MODE_SELECT", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Expects the fragment to come from newInstance, which sets the arguments bundle.
        mModeId = getArguments().getInt("MODE_SELECT");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recording_play, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, since it assigns every view field and mAnimationManager used below.
        viewSetting();
        if (getIsLandscape()) {
            // Toggles the bars on entry; the four-second timer is only armed if they end up
            // visible.
            mAnimationManager.startAnimation();
            startBarEraseTimer();
        }

        // Starts polling now; ticks are skipped until surfaceCreated sets mHandler.
        mRunning = true;
        mThread = new Thread(this);
        mThread.start();
        mSeekBar.setProgress(0);
        mSeekPos = 0;
        // Playing is the initial state, so surfaceCreated starts the video once the surface
        // exists.
        mPlayingState = REC_PLAY;
        mMPSeeking = false;

        // The flag is cleared again in onPause.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPlayImage.setVisibility(View.GONE);
        mPauseImage.setVisibility(View.VISIBLE);
        mStopImage.setVisibility(View.VISIBLE);
        mStopGrayImage.setVisibility(View.GONE);
        // The seek bar only displays progress here; user drags are disabled.
        mSeekBar.setEnabled(false);

        mTargetView = mStopImage;
        // Posted so the stop image has been laid out and getWidth and getHeight return real sizes.
        mTargetView.post(new Runnable(){
            @Override
            public void run(){
                // The popup is built only while the field is null.
                if( mPopupWindow == null ){
                    final int popupWindowDrawableId = R.drawable.demo_recording_play;
                    mPopupWindow = createPopupWindow(popupWindowDrawableId);
                    if( mPopupWindow != null ){
                        final int RADIO = 10;
                        // Raises the popup by the stop image height plus nine tenths of the
                        // drawable height. A 100 px stop image and a 200 px drawable give -(100 +
                        // 200 * 9 / 10) = -280.
                        final int yoff = ( mStopImage.getHeight() + ( getResourceHeight(popupWindowDrawableId) * (RADIO - 1) / RADIO ) ) * -1;
                        HmdectLog.d("yoff:" + String.valueOf(yoff));
                        final int stopImageWidth = getResourceWidth(popupWindowDrawableId);
                        // With the same sizes, a 100 px wide stop image and a 200 px wide drawable
                        // give 100 / 2 - 200 / 10 = 30.
                        final int xoff = ( mStopImage.getWidth() / 2 ) - ( stopImageWidth / RADIO );
                        HmdectLog.d("xoff:" + String.valueOf(xoff));
                        mPopupWindow.showAsDropDown(mTargetView,xoff,yoff);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated already started a thread, so a new one is needed only after onPause
        // stopped the loop.
        if (!mRunning) {
            mRunning = true;
            mThread = new Thread(this);
            mThread.start();
        }
    }

    /**
     * FunctionName:onPrepareOptionsMenu
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Expects the inflated menu to contain this item.
        menu.findItem(R.id.action_save_to_smartphone).setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup is anchored to the stop image, so it is dismissed along with the view's
        // visible life.
        popupWindowDismiss(mPopupWindow);
        // Ends the polling loop. onResume starts a new thread.
        stopRunning();
        stopBarEraseTimer();
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player if surfaceDestroyed has not already done so.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        stopBarEraseTimer();
    }
    
    @Override
    public DemoActivity.DEMO_VIEW_ITEM onBackPressed() {
        // Back returns to the recording list, not to the demo menu.
        return DemoActivity.DEMO_VIEW_ITEM.DEMO_RECORDING_LIST;
    }
    
    @Override
    public void onTouchEvent(final MotionEvent event){
        // Any touch toggles the bars and restarts the hide countdown.
        mAnimationManager.startAnimation();
        startBarEraseTimer();
    }

    /**
     * Stops running
     */
    public void stopRunning() {
        mRunning = false;
    }

    /**
     * Prepares the media player
     */
    public void prepare() {
        // Prepares synchronously. mPrepared reports success to surfaceCreated; exceptions are only
        // printed.
        mPrepared = false;
        try {
            mMediaPlayer.prepare();
            mPrepared = true;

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
     * Starts
     */
    public void start() {
        // Does nothing while the player is already playing, so mPlayingState changes only on a
        // real start.
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            mPlayingState = REC_PLAY;
        }
    }

    /**
     * Adjust size 
     */
    public LinearLayout.LayoutParams adjustSurfaceViewSize() {

        // Needs a prepared player, because it reads the video size. In landscape, height is the
        // display height minus the top of the visible frame, and width follows the aspect ratio: a
        // 1920x1080 display with rect.top 72 and 640x480 video gives 1008 high and 1008 * 640 /
        // 480 = 1344 wide. In portrait the full width is kept: 1080 * 480 / 640 = 810 high.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        int fixWidth = p.x;
        int fixHeight = p.y;

        int mediaHeight = mMediaPlayer.getVideoHeight();
        int mediaWidth = mMediaPlayer.getVideoWidth();
        if ( getIsLandscape() ){
            Rect rect= new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            fixHeight = fixHeight - rect.top;
            fixWidth = fixHeight * mediaWidth / mediaHeight;
        } else {
            fixHeight = fixWidth * mediaHeight / mediaWidth;
        }

        // Sets the surface buffer to the computed size; the returned params carry the same size.
        mSurfaceHolder.setFixedSize(fixWidth, fixHeight);
        return new LinearLayout.LayoutParams(fixWidth, fixHeight);
    }

    /**
     * View setting
     */
    private void viewSetting() {
        // Relies on getView, so it must run after onCreateView has returned the inflated layout.
        View view = getView();
        mCameraNameTxt  = (TextView) view.findViewById(R.id.recording_camera_name_txt);
        mRecordingDateTxt = (TextView) view.findViewById(R.id.recording_date_text);
        mPlayTimeTxt = (TextView) view.findViewById(R.id.play_time_position);
        mRecordingTimeTxt = (TextView) view.findViewById(R.id.play_time);
        mStopImage = (ImageView) view.findViewById(R.id.recording_stop_img);
        mStopGrayImage = (ImageView) view.findViewById(R.id.recording_stop_gray_img);
        mPlayImage = (ImageView) view.findViewById(R.id.recording_play_img);
        mPauseImage = (ImageView) view.findViewById(R.id.recording_pause_img);
        mTrashImage = (ImageView) view.findViewById(R.id.recording_trash_img);
        mSurfaceView = (SurfaceView) view.findViewById(R.id.play_surface);
        mSeekBar = (SeekBar) view.findViewById(R.id.play_seek);
        mStopImage.setOnClickListener(this);
        mStopGrayImage.setOnClickListener(this);
        mPlayImage.setOnClickListener(this);
        mPauseImage.setOnClickListener(this);
        mTrashImage.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        FrameLayout top = (FrameLayout) view.findViewById(R.id.movelayouttop);
        LinearLayout under = (LinearLayout) view.findViewById(R.id.movelayoutunder);
        mAnimationManager = new AnimationManager(top, under);
        mAnimationManager.setAnimation();

        mSurfaceHolder = mSurfaceView.getHolder();
        // Registering here makes surface creation and destruction drive the player's lifetime.
        mSurfaceHolder.addCallback(this);

        try {

           String camera1 = new StringBuilder(getString(R.string.location_name_4)).append(" : ")
                   .append(getString(R.string.camera)).append(" 1").toString();
           mCameraNameTxt.setText(camera1);

            // Portrait shows the recording date label; landscape wires the overflow button in the
            // bar instead.
            if (!getIsLandscape()) {
                String str = "2015-08-15 15:35:00";
                String reData = date2DisplayString(str);
                mRecordingDateTxt.setText(reData);
            }
            else{
                mMenuOverflow = (ImageButton) view.findViewById(R.id.menu_moreoverflow);
                mMenuOverflow.setOnClickListener(this);
                addMenuToBar();
            }
            // Initial duration label of 00:31; surfaceCreated replaces it with the real duration.
            int minute = 0;
            int second = 31;
            // %1$02d pads to two digits, so 0 becomes "00" and 31 stays "31".
            mRecordingTimeTxt.setText(new StringBuilder(String.format("%1$02d", minute)).append(":")
                    .append(String.format("%1$02d", second)).toString());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        mPlayTimeTxt.setText("00:00");
    }

    /**
     * Add menu button to bar
     */
    protected void addMenuToBar() {

        ImageButton image = (ImageButton) getView().findViewById(R.id.menu_moreoverflow);
        // Without a hardware menu key the button shows the platform overflow icon, looked up by
        // name; with one, the button is hidden.
        if (!ViewConfiguration.get(mActivity).hasPermanentMenuKey()) {
            int id = getResources().getIdentifier(
                    "@*android:drawable/ic_menu_moreoverflow_normal_holo_light", null, null);
            image.setImageResource(id);
        } else {
            image.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void run() {
        // Polls every 100 ms on a worker thread until onPause clears mRunning. While mHandler is
        // null (before surfaceCreated, after surfaceDestroyed) ticks are skipped, so the player is
        // queried only after it exists. The tick carries no data; handleMassage reads the player
        // itself on the main thread.
        while (mRunning && mThread == Thread.currentThread()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Read once into a local, so surfaceDestroyed clearing the field between the check and
            // the send cannot cause a null dereference.
            MyHandler handler = mHandler;
            if (handler != null)
                handler.sendEmptyMessage(0);
        }

    }

    /**
     * When the message is received handleMassage
     * 
     * @param msg
     *            Parameter specified message
     * @return None
     */
    public void handleMassage(Message msg) {

        // Ticks may still arrive after the player was released or before it exists.
        if (mMediaPlayer == null)
            return;

        if (mMPSeeking)
            return;

        // On API levels above 20, a paused fragment shows mSeekPos instead of the player's
        // position; older levels always read the player.
        if (Build.VERSION.SDK_INT > 20) {
            if (mPlayingState == REC_STOP) {
                // Rewinds to the start and switches to paused, so the next ticks show 00:00 until
                // play resumes.
                seekTo(0);
                mSeekBar.setProgress(0);
                mPlayTimeTxt.setText("00:00");
                mPlayingState = REC_PAUSE;
                return;
            }

            int pos;
            if (mPlayingState == REC_PAUSE) {
                pos = mSeekPos;
                mSeekBar.setProgress(mSeekPos);

            } else {
                pos = mMediaPlayer.getCurrentPosition();
                mSeekBar.setProgress(pos);
                mSeekPos = pos;
            }
            // Minutes and seconds from milliseconds: 75400 ms is 75 s, shown as "01:15".
            mPlayTimeTxt.setText(new StringBuilder(String.format("%1$02d", pos / 1000 / 60))
                    .append(":").append(String.format("%1$02d", (pos / 1000) % 60)).toString());
        } else {
            int pos = mMediaPlayer.getCurrentPosition();
            mSeekBar.setProgress(pos);
            mSeekPos = pos;
            mPlayTimeTxt.setText(new StringBuilder(String.format("%1$02d", pos / 1000 / 60))
                    .append(":").append(String.format("%1$02d", (pos / 1000) % 60)).toString());
        }

        // Checked on every tick, so the menu request repeats on later ticks while progress stays
        // at or past WAIT_TIME.
        int p = mSeekBar.getProgress();
        if (p >= WAIT_TIME) {
            mActivity.uiEventSend(DemoActivity.DEMO_VIEW_ITEM.DEMO_MENU);
        }
    }

    /**
     * Seek
     * 
     * @param pos
     *            Parameter specifies the seek position
     * @return None
     */
    public void seekTo(int pos) {
        // The flag is set before seeking so ticks pause until onSeekComplete; mSeekPos is updated
        // so a paused display shows the target.
        mMPSeeking = true;
        mSeekPos = pos;
        mMediaPlayer.seekTo(pos);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Lets handleMassage resume updating the bar and label.
        mMPSeeking = false;

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the setProgress calls in handleMassage arrive with fromUser false,
        // so they do not feed back into seekTo.
        if (fromUser) {
            seekTo(progress);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If the surface is missing or invalid, no player is built and mHandler stays null, so
        // ticks keep being skipped.
        Surface surface = holder.getSurface();
        if (surface == null) {
            HmdectLog.w("[CAMERA_LOG] surface is null");
            return;
        } else if (!surface.isValid()) {
            HmdectLog.w("[CAMERA_LOG] surface is invalid");
            return;
        }
        // The player source is an android.resource URI made from the package name and a numeric
        // resource id.
        Uri mediaPath = Uri.parse("android.resource://" + mActivity.getPackageName() + "/2130838122");

        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(mActivity, mediaPath);
            mMediaPlayer.setDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any setup failure leaves mPrepared false; the half-built player is then released and the
        // field nulled, so later code sees no player.
        prepare();
        if (!mPrepared) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            return;
        }

        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        // The max is in milliseconds, the same unit getCurrentPosition gives the ticks.
        mSeekBar.setMax(mMediaPlayer.getDuration());

        adjustSurfaceViewSize();

        // The handler is created only after the player is ready, which is when the worker's ticks
        // begin to take effect.
        mHandler = new MyHandler(this);
        // Restores the saved position after the surface is rebuilt; it is 0 on first creation.
        seekTo(mSeekPos);
        // Above API 20 the player is always started and then paused again unless playing; older
        // levels start it only in REC_PLAY.
        if (Build.VERSION.SDK_INT > 20) {
            mMediaPlayer.start();
            if (mPlayingState != REC_PLAY)
                mMediaPlayer.pause();
        } else {
            if (mPlayingState == REC_PLAY) {
                mMediaPlayer.start();
            }
        }
        // Whole seconds of duration: 31500 ms gives 31, shown as "00:31".
        int rectime =  mMediaPlayer.getDuration()/1000;
        mRecordingTimeTxt.setText(new StringBuilder(String.format("%1$02d", (rectime) / 60))
                .append(":").append(String.format("%1$02d",  (rectime) % 60)).toString());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before release so the worker stops posting ticks for a player that is going
        // away.
        mHandler = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are handled only when isClickEvent allows them.
        if (isClickEvent()) {
            switch (view.getId()) {
                case R.id.recording_play_img :
                case R.id.recording_pause_img :
                    toastNotAvailable();
                    break;
                case R.id.recording_trash_img :
                    toastNotAvailable();
                    break;
                case R.id.menu_moreoverflow :
                    toastNotAvailable();
                    break;
                case R.id.recording_stop_img :
                    // Stop is the only button that navigates, and it leads to the demo menu.
                    mActivity.uiEventSend(DemoActivity.DEMO_VIEW_ITEM.DEMO_MENU);
                    break;
                default :
                    break;
            }
        }
    }

    /**
     * 
     * View status control timer is start
     * @return none
     */
    protected void startBarEraseTimer() {
        // Restarts the countdown: any running timer is cancelled, and a new four-second timer
        // starts only while the bars are visible. When it finishes, startAnimation toggles the
        // still-visible bars, which hides them.
        final long TOTAL_LIMIT_TIME = 4 * 1000; // 4sec
        final long INTERVAL_TIME = 1 * 1000; // 1sec

        stopBarEraseTimer();

        if (mAnimationManager != null && mAnimationManager.isVisible()) {
            mBarEraseTimer = new CountDownTimer(TOTAL_LIMIT_TIME, INTERVAL_TIME) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // コンストラクタ以外は未実装
                }

                @Override
                public void onFinish() {
                    // mBarEraseTimer == null の場合の対応
                    if (mBarEraseTimer != null) {
                        mAnimationManager.startAnimation();
                    }
                    // Cleared so a later stopBarEraseTimer finds nothing to cancel.
                    mBarEraseTimer = null;
                }
            }.start();
        }
    }

    /**
     * View status control timer is stop
     * @return none
     */
    protected void stopBarEraseTimer() {
        // Safe to call repeatedly; the timer is cancelled at most once and then dropped.
        if (mBarEraseTimer != null) {
            mBarEraseTimer.cancel();
            mBarEraseTimer = null;
        }
    }
}
