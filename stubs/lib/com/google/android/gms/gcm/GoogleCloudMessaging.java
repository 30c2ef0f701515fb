/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (Google Play services GCM client
 * library, not served by any registry). Members the app calls only.
 *
 * Registration returns an ID that this stand-in keeps per app install (in the app's shared
 * preferences), as the push service gives the same ID again to the same install. A push reaches
 * the app as the GCM broadcast: action com.google.android.c2dm.intent.RECEIVE with the message
 * fields as string extras (this app reads "message"); the app's receiver takes it from there.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    /** Message type of a normal downstream message. */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String EXTRA_MESSAGE_TYPE = "message_type";
    private static final String PREFS = "com.google.android.gms.gcm";

    private static GoogleCloudMessaging sInstance;

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging(context);
        }
        return sInstance;
    }

    /**
     * Registers the app for pushes from the given senders and returns the registration ID.
     * Blocking call: it must not run on the main thread.
     *
     * @throws IOException "MAIN_THREAD" when called on the main thread
     */
    public String register(String... senderIds) throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IOException("MAIN_THREAD");
        }
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        StringBuilder key = new StringBuilder("regid");
        for (String senderId : senderIds) {
            key.append(':').append(senderId);
        }
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (this) {
            String regId = prefs.getString(key.toString(), null);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(key.toString(), regId).commit();
            }
            return regId;
        }
    }

    /**
     * Returns the message type of a received GCM intent ("gcm" unless the intent names another
     * type), or null when the intent is not a GCM message.
     */
    public String getMessageType(Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return (type != null) ? type : MESSAGE_TYPE_MESSAGE;
    }
}
