/*
 * Runs a demo sensor alert screen: onCreateView inflates the alert layout with a red open-window
 * icon and a hidden entry delay, and onViewCreated fills in the device label and starts loading an
 * alarm sound. The stop button or onPause releases that sound. The SoundPool is created in
 * setSound, played from its load-complete callback, and released at most once, with m_isStop
 * (reset in onCreate) recording that it is gone. Stop moves the demo to its menu, and back returns
 * to the demo home.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.demo;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;

public class DemoSensorAlertFragment extends BaseDemoFragment implements View.OnClickListener {
    private TextView mDevice;
    private TextView mStopButton;
    private TextView mEntryDelay;
    private ImageView mIcon;
    protected boolean m_isStop;

    private SoundPool mSoundPool;
    private int mSoundId;
    private int mRingVol = 0;

    /**
     * The id travels in the arguments bundle under MODE_SELECT, so it survives fragment
     * re-creation, and onAttach reads it back.
     */
    public static DemoSensorAlertFragment newInstance(int id) {
        DemoSensorAlertFragment fragment = new DemoSensorAlertFragment();
        Bundle args = new Bundle();
        args.putInt("MODE_SELECT", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Copies the mode passed to newInstance into the inherited mModeId before any view is
        // built.
        mModeId = getArguments().getInt("MODE_SELECT");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_isStop = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sensor_alert, container, false);

        mDevice = (TextView) view.findViewById(R.id.TextViewDevice);
        mIcon = (ImageView) view.findViewById(R.id.ImageViewAlert);
        mEntryDelay = (TextView) view.findViewById(R.id.TextViewEntryDelay);
        mStopButton = (TextView) view.findViewById(R.id.stopButton);

        mIcon.setImageResource(R.drawable.sa_window_open_red);
        mEntryDelay.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStopButton.setOnClickListener(this);

        // The label joins the location name, a colon, the window setting name and the number 1,
        // giving "<location> : <window> 1".
        mDevice.setText(getString(R.string.location_name_5) + " : " + getString(R.string.setting_window) + " 1");

        setSound();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen silences the alert; m_isStop stays true afterwards, so later
        // stopSound calls do nothing.
        stopSound();
    }

    @Override
    public DemoActivity.DEMO_VIEW_ITEM onBackPressed() {
        return DemoActivity.DEMO_VIEW_ITEM.DEMO_HOME;
    }

    @Override
    public void onClick(View v) {
        if (isClickEvent()) {
            switch (v.getId()) {
            case R.id.stopButton:
                mStopButton.setBackgroundResource(R.drawable.bt_green_act);
                mStopButton.setTextColor(this.getResources().getColor(R.color.hmdect_pure_white));
                stopSound();
                mActivity.uiEventSend(DemoActivity.DEMO_VIEW_ITEM.DEMO_MENU);
                break;
            }
        }
    }

    protected void setSound() {
        AudioManager audio = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        // The alarm stream volume is read once here and later passed to play as both the left and
        // the right volume.
        mRingVol = audio.getStreamVolume(AudioManager.STREAM_ALARM);
        mSoundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
        // load is asynchronous, so playback waits for the listener below, which plays only when
        // status is 0, meaning the sample loaded successfully.
        mSoundId = mSoundPool.load(mActivity.getApplicationContext(), R.raw.appsound02, 0);
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (status == 0) {
                    startSound();
                }
            }
        });
    }

    private void startSound() {
        AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        HmdectLog.v("RingerMode:" + audioManager.getRingerMode());
        // The sound plays only in normal ringer mode, so silent or vibrate mode suppresses it; the
        // remaining arguments are priority 0, loop 0 (play once) and rate 1 (normal speed).
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            mSoundPool.play(mSoundId, mRingVol, mRingVol, 0, 0, 1);
        }
    }

    protected void stopSound() {
        // release frees the pool and cannot be undone, so the flag makes repeated calls from
        // onClick and onPause harmless.
        if (!m_isStop) {
            mSoundPool.release();
            m_isStop = true;
        }
    }
}
