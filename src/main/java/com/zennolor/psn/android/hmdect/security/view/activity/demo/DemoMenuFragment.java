/*
 * Presents the demo menu. Its camera, sensor and homepage buttons send navigation events to the
 * activity, and its cancel button behaves by mode. In trial mode a click on cancel sends
 * MODE_SELECT. In display mode a click does nothing, and only holding the button for ten seconds
 * sends EXIT, through a Handler timer that starts on touch-down and is cancelled on an early
 * release or in onPause. Display mode also stretches the activity's default showing area to the
 * container height and reveals the message text.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.demo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.view.activity.demo.DemoActivity.DEMO_VIEW_ITEM;

@SuppressWarnings("deprecation")
public class DemoMenuFragment extends BaseDemoFragment implements OnTouchListener, OnClickListener {
    /**
     * Mode ids stored in the arguments under MODE_SELECT. Any other value gets no cancel label
     * change and no back target.
     */
    public static final int DISPLAY_MODE = 1;
    public static final String MODE_SELECT = "MODE_SELECT";
    public static final int TRIAL_MODE = 0;

    /**
     * Hold time for the display-mode cancel gesture: 10 * 1000 = 10000 ms.
     */
    private static final long WAIT_MILLISECOND = 10 * 1000;

    private Button mCamera;
    private Button mSensor;
    private Button mHomepage;
    private Button mCancel;
    private TextView mMessage;
    private long firstTimeMillis = 0;
    private CancelDisplayMode cancelDisplayMode;
    private Handler cancelHandler;
    /**
     * True while a CancelDisplayMode is pending, so repeated ACTION_DOWN events do not queue a
     * second timer.
     */
    private boolean cancelOnTouchActionDown;

    public static DemoMenuFragment newInstance(int modeId) {
        DemoMenuFragment fragment = new DemoMenuFragment();
        Bundle args = new Bundle();
        args.putInt(MODE_SELECT, modeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mModeId = getArguments().getInt(MODE_SELECT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater
                .inflate(R.layout.demo_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCamera = (Button) view.findViewById(R.id.camera);
        mSensor = (Button) view.findViewById(R.id.sensor);
        mHomepage = (Button) view.findViewById(R.id.homepage);
        mCancel = (Button) view.findViewById(R.id.cancel);
        mMessage = (TextView) view.findViewById(R.id.message);

        mCamera.setOnClickListener(this);
        mSensor.setOnClickListener(this);
        mHomepage.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mCancel.setOnTouchListener(this);

        if (mModeId == TRIAL_MODE) {
            mCancel.setText(R.string.demo_cancel_trial_mode);
        } else if (mModeId == DISPLAY_MODE) {
            mCancel.setText("Canel Dislay Mode");

            final View demoContainer = mActivity.findViewById(R.id.demo_container);
            // Posted so the heights are read after layout. If the showing area measures 900 and
            // the container 1200, the area is raised to 1200; a taller area keeps its own height.
            demoContainer.post(new Runnable() {
                public void run() {
                    View defaultShowingArea = mActivity.findViewById(R.id.default_showing_area);
                    ViewGroup.LayoutParams params = defaultShowingArea.getLayoutParams();
                    Log.d("ModeSelectFragment",
                            String.format("defaultShowingArea : demoContainer = %d : %d",
                                    defaultShowingArea.getHeight(),
                                    demoContainer.getHeight()));
                    if (defaultShowingArea.getHeight() < demoContainer.getHeight()) {
                        params.height = demoContainer.getHeight();
                    }
                    defaultShowingArea.setLayoutParams(params);
                    mMessage.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes any pending EXIT, so leaving the menu in the middle of a press does not exit
        // later.
        cancelTransitionToModeSelect();
    }


    @Override
    public DEMO_VIEW_ITEM onBackPressed() {
        // TRIAL_MODE goes back to mode selection; display mode, and any other id, returns null.
        return mModeId == TRIAL_MODE ? DEMO_VIEW_ITEM.MODE_SELECT : null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(mModeId == DISPLAY_MODE) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    HmdectLog.d("ACTION_DOWN");
                    // A touch-down rejected by isClickEvent() starts no timer.
                    if(!isClickEvent()) {
                        break;
                    }
                    if (!cancelOnTouchActionDown) {
                        cancelOnTouchActionDown = true;
                        firstTimeMillis = System.currentTimeMillis();
                        cancelHandler = new Handler();
                        cancelDisplayMode = new CancelDisplayMode();
                        // new Handler() binds to the current thread's looper, so CancelDisplayMode
                        // runs on that thread after 10000 ms unless it is removed first.
                        cancelHandler.postDelayed(
                                cancelDisplayMode,
                                WAIT_MILLISECOND);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    HmdectLog.d("ACTION_UP_CANCEL");
                    long SecondTimeMillis = System.currentTimeMillis();
                    long diff = SecondTimeMillis - firstTimeMillis;
                    firstTimeMillis = 0;
                    // A press at 0 and a release at 4000 ms give 4000 < 10000, so the pending EXIT
                    // is removed. A release after 10000 ms finds the runnable already run and
                    // leaves the flag set until onPause. A release with no recorded press uses
                    // firstTimeMillis 0, so diff is large and nothing is cancelled.
                    if(diff < WAIT_MILLISECOND) {
                        cancelTransitionToModeSelect();
                    }
                    break;
                default:
                    break;
            }
        }

        // Returning false leaves the event unconsumed, so the cancel button still gets its click
        // and onClick runs as well.
        return false;
    }

    private void cancelTransitionToModeSelect() {
        if (cancelHandler != null) {
            cancelHandler.removeCallbacks(cancelDisplayMode);
        }
        cancelOnTouchActionDown = false;
    }

    class CancelDisplayMode implements Runnable {
        @Override
        public void run() {
            mActivity.uiEventSend(DEMO_VIEW_ITEM.EXIT);
        }
    }

    @Override
    public void onClick(View view) {
        if(!isClickEvent()) {
                return;
        }

        int viewID = view.getId();
        switch (viewID) {
            case R.id.cancel:
                // In display mode the click is ignored; exiting needs the long hold handled in
                // onTouch.
                if (mModeId == TRIAL_MODE) {
                    mActivity.uiEventSend(DEMO_VIEW_ITEM.MODE_SELECT);
                }
                break;
            case R.id.camera:
                mActivity.uiEventSend(DEMO_VIEW_ITEM.DEMO_CAMERA_LIST);
                break;
            case R.id.sensor:
                mActivity.uiEventSend(DEMO_VIEW_ITEM.DEMO_HOME);
                break;
            case R.id.homepage:
                mActivity.uiEventSend(DEMO_VIEW_ITEM.DEMO_HOMEPAGE);
                break;
        }
    }
}
