/*
 * Stand-in for com.google.android.vending.expansion.downloader.impl.DownloaderService (Google Play
 * expansion file downloader library, not served by any registry). Members the app calls only.
 *
 * The library learns where the expansion files are from the Play licence server. No licence
 * server answers on this device, and a licence check stays in force, so this service reports
 * every attempt as not licensed (state 15, STATE_FAILED_UNLICENSED) and downloads nothing.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;

public abstract class DownloaderService extends Service {

    private static final int STATE_FAILED_UNLICENSED = 15;

    private Messenger mClient;
    private int mState;
    private int mFlags;

    private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
                mClient = msg.replyTo;
                reportState();
                break;
            case DownloaderServiceMarshaller.MSG_SET_DOWNLOAD_FLAGS:
                mFlags = msg.arg1;
                break;
            case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD:
                checkLicence();
                break;
            default:
                break;
            }
        }
    });

    /** The app's licensing public key. */
    public abstract String getPublicKey();

    /** Salt for obfuscating the stored licence response. */
    public abstract byte[] getSALT();

    /** Receiver that restarts the download after an alarm. */
    public abstract String getAlarmReceiverClassName();

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkLicence();
        return START_NOT_STICKY;
    }

    private void checkLicence() {
        // No licence server answers, so the check fails and nothing is downloaded.
        mState = STATE_FAILED_UNLICENSED;
        reportState();
    }

    private void reportState() {
        if (mClient != null && mState != 0) {
            try {
                mClient.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, mState, 0));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
