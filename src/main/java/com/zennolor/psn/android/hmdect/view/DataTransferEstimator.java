/*
 * Estimates a transfer time in whole minutes from per-item seconds constants, the handset count
 * and the transfer type, rounding any fraction up. Contacts use name and photo counts from
 * ViewManager, wallpaper uses a fixed cost per handset, and any other type scales by the ringtone
 * file's playback length.
 */
package com.zennolor.psn.android.hmdect.view;

import android.media.MediaPlayer;
import android.util.Log;

import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.view.manager.DataTransfarType;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

public class DataTransferEstimator {
    /**
     * Divisor that converts the seconds constants below to minutes.
     */
    private static final double TIME_UNIT = 60.00;

    private static final double ACTUAL_TIME_PHONE_NUMBER = 0.01;
    private static final double ACTUAL_TIME_PHOTO = 4.5;
    private static final double ACTUAL_TIME_WALLPAPER = 50;
    private static final double ACTUAL_TIME_RINGTONE = ACTUAL_TIME_PHOTO;

    private int mHansetCount;
    private DataTransfarType mDataTransfarType;

    public DataTransferEstimator(DataTransfarType type, int hansetCount) {
        mDataTransfarType = type;
        mHansetCount = hansetCount;
    }

    public int getTime() {
        int takeTime = 0;
        // There is no zero-handset shortcut here, so the name term still counts. With 2 handsets,
        // 3 photos and 100 names, (2*3*4.5 + 100*0.01)/60 = 28/60, which rounds up to 1.
        if (mDataTransfarType == DataTransfarType.CONTACTS) {
            SendContactsTextView.CountHolder countHolder = ViewManager.getInstance().getCountHolder();
            double value = 0;
            value = (mHansetCount * countHolder.countPhoto * ACTUAL_TIME_PHOTO
                    + countHolder.countDisplayName * ACTUAL_TIME_PHONE_NUMBER)
                    / TIME_UNIT;
            takeTime = getCeilValue(value);

        } else if (mDataTransfarType == DataTransfarType.WALLPAPER) {
            if (0 == mHansetCount) {
                takeTime = 0;
            } else {
                // For example, 3 handsets give 3*50/60 = 2.5, which is reported as 3.
                takeTime = getCeilValue(mHansetCount * ACTUAL_TIME_WALLPAPER / TIME_UNIT);
            }
        } else {
            if (0 == mHansetCount) {
                takeTime = 0;
            } else {
                // The duration is in milliseconds, hence the extra /1000. 2 handsets and a 30000
                // ms ringtone give 2*4.5*30000/60/1000 = 4.5, which is reported as 5.
                takeTime = getCeilValue(mHansetCount * ACTUAL_TIME_RINGTONE * getDuration()
                        / TIME_UNIT / 1000);
            }
        }
        return takeTime;
    }

    /**
     * Prepares a MediaPlayer synchronously on the ringtone path from ModelInterface and returns
     * its length in milliseconds. Any exception yields 0, and the player is released on both
     * paths.
     */
    public int getDuration() {
        String TAG = "DataTransferEstimator";
        int duration = 0;
        String mRingtoneFile = ModelInterface.getInstance().getTransferRingtoneFile();

        Log.v(TAG, "getDuration - " + mRingtoneFile);

        MediaPlayer mp = new MediaPlayer();

        try {
            mp.setDataSource(mRingtoneFile);
            mp.prepare();
            duration = mp.getDuration();
            Log.v(TAG, "Duration " + duration);
            mp.release();
            Log.v(TAG, "release");
        } catch (Exception e) {
            Log.v(TAG, e.toString());
            mp.release();
            duration = 0;
        }

        return duration;
    }

    private int getCeilValue(double value) {
        int ceilValue;
        Log.d("TEST", "getCeilValue value=" + value);
        ceilValue = (int) Math.ceil(value);
        Log.d("TEST", "getCeilValue Math.ceil(value)=" + Math.ceil(value));
        Log.d("TEST", "getCeilValue (int)Math.ceil=" + ceilValue);
        return ceilValue;
    }

}
