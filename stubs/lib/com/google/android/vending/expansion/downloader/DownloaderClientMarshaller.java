/*
 * Stand-in for the Google Play expansion file downloader library
 * (com.google.android.vending.expansion.downloader, not served by any registry). Members the app
 * calls only. See impl/DownloaderService for what the stand-in service does.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

/** Client side: starting the downloader service and receiving its reports. */
public class DownloaderClientMarshaller {

    /** Service to client: the download state changed to arg1. */
    public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;

    /** startDownloadServiceIfRequired result: the files are already there. */
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    /* Result: the service was started and first has to check the licence. */
    private static final int LVL_CHECK_REQUIRED = 1;

    private static final String EXTRA_PENDING_INTENT = "EPI";

    /**
     * Starts the downloader service unless everything was downloaded before. The stand-in
     * service never completes a download, so the service is always started for its licence
     * check.
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
            Class<?> serviceClass) throws NameNotFoundException {
        // The download record is tied to the installed version, as in the library.
        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(EXTRA_PENDING_INTENT, notificationClient);
        context.startService(intent);
        return LVL_CHECK_REQUIRED;
    }

    /** Same, for an intent that carries the notification PendingIntent (e.g. an alarm). */
    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
            Class<?> serviceClass) throws NameNotFoundException {
        PendingIntent pendingIntent = notificationClient.getParcelableExtra(EXTRA_PENDING_INTENT);
        return startDownloadServiceIfRequired(context, pendingIntent, serviceClass);
    }

    public static IStub CreateStub(IDownloaderClient itf, Class<?> downloaderService) {
        return new Stub(itf, downloaderService);
    }

    /** Binds to the service, passes its messenger to the client and relays its reports. */
    private static class Stub implements IStub {
        private final IDownloaderClient mItf;
        private final Class<?> mDownloaderServiceClass;
        private boolean mBound;

        private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
                    mItf.onDownloadStateChanged(msg.arg1);
                }
            }
        });

        private final ServiceConnection mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                mItf.onServiceConnected(new Messenger(service));
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
            }
        };

        Stub(IDownloaderClient itf, Class<?> downloaderService) {
            mItf = itf;
            mDownloaderServiceClass = downloaderService;
        }

        @Override
        public Messenger getMessenger() {
            return mMessenger;
        }

        @Override
        public void connect(Context c) {
            Intent bindIntent = new Intent(c, mDownloaderServiceClass);
            mBound = c.bindService(bindIntent, mConnection, Context.BIND_AUTO_CREATE);
        }

        @Override
        public void disconnect(Context c) {
            if (mBound) {
                c.unbindService(mConnection);
                mBound = false;
            }
        }
    }
}
