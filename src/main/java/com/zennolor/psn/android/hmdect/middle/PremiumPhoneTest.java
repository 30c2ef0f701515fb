/*
 * Receives a test broadcast and turns its extras into call events for one static CallListener.
 * onReceive reads two event codes plus two ints and two strings, and picks a dispatch path from
 * event1. It calls Factory.startSystem, then starts a thread that polls Factory.isStartSystem
 * every 10 ms. Once that reports true, it posts the delivery to mHandler, which runs sendListener1
 * or sendListener2. The two SparseArrays built in the constructor turn numeric codes into
 * CALL_EVENT_1 and CALL_EVENT_2 values, and the private constants below give the same codes names
 * for the switch labels.
 */
package com.zennolor.psn.android.hmdect.middle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import com.zennolor.psn.android.hmdect.Factory;

/**
 * Each instance builds its own lookup tables in the constructor, but the listener slot is static,
 * so every instance delivers to the same listener.
 */
public class PremiumPhoneTest extends BroadcastReceiver {
    private static final String TAG = "PremiumPhoneTest";
    /**
     * A Handler built with no arguments binds to the Looper of the thread that runs this
     * constructor, so every posted delivery runs on that thread.
     */
    Handler mHandler = new Handler();

    /**
     * A single static slot rather than a list: addListener overwrites it and removeListener clears
     * it, so at most one listener receives events at a time.
     */
    private static CallListener listener;

    // event1
    public static final int EVENT_SUB_INCOMING = 1;
    public static final int EVENT_SUB_ANSWER = 2;
    public static final int EVENT_SUB_FINISH = 3;
    public static final int EVENT_SUB_OUTGOING = 4;

    public static final int EVENT_SUB2_LINE = 1;
    public static final int EVENT_SUB2_INTERCOM = 2;

    /**
     * Keys 0 to 18 match the EVENT_CALLSTATE_* codes, so a call-state code read from the intent
     * can index this table directly.
     */
    private SparseArray<CALL_EVENT_1> array1;
    /**
     * Keys 1 to 24 match the listener-2 EVENT_* codes; SparseArray.get returns null for any other
     * key, such as 0.
     */
    private SparseArray<CALL_EVENT_2> array2;

    public PremiumPhoneTest() {
        Log.d(TAG, "constractor");

        // The puts run in ascending key order, one per code, so each code maps to exactly one enum
        // value and no entry is replaced.
        array1 = new SparseArray<CALL_EVENT_1>();
        array1.put(0, CALL_EVENT_1.EVENT_CALLSTATE_IDLE);
        array1.put(1, CALL_EVENT_1.EVENT_CALLSTATE_INCOMING_RECEIVED);
        array1.put(2, CALL_EVENT_1.EVENT_CALLSTATE_OUTGOING_INIT);
        array1.put(3, CALL_EVENT_1.EVENT_CALLSTATE_OUTGOING_PROGRESS);
        array1.put(4, CALL_EVENT_1.EVENT_CALLSTATE_OUTGOING_RINGING);
        array1.put(5, CALL_EVENT_1.EVENT_CALLSTATE_OUTGOING_EARLY_MEDIA);
        array1.put(6, CALL_EVENT_1.EVENT_CALLSTATE_CONNECTED);
        array1.put(7, CALL_EVENT_1.EVENT_CALLSTATE_STREAMS_RUNNING);
        array1.put(8, CALL_EVENT_1.EVENT_CALLSTATE_PAUSING);
        array1.put(9, CALL_EVENT_1.EVENT_CALLSTATE_PAUSED);
        array1.put(10, CALL_EVENT_1.EVENT_CALLSTATE_RESUMING);
        array1.put(11, CALL_EVENT_1.EVENT_CALLSTATE_REFERED);
        array1.put(12, CALL_EVENT_1.EVENT_CALLSTATE_ERROR);
        array1.put(13, CALL_EVENT_1.EVENT_CALLSTATE_CALL_END);
        array1.put(14, CALL_EVENT_1.EVENT_CALLSTATE_PAUSED_BY_REMOTE);
        array1.put(15, CALL_EVENT_1.EVENT_CALLSTATE_CALL_UPDATED_BY_REMOTE);
        array1.put(16, CALL_EVENT_1.EVENT_CALLSTATE_CALL_INCOMING_EARLY_MEDIA);
        array1.put(17, CALL_EVENT_1.EVENT_CALLSTATE_CALL_UPDATED);
        array1.put(18, CALL_EVENT_1.EVENT_CALLSTATE_CALL_RELEASED);

        array2 = new SparseArray<CALL_EVENT_2>();
        // EVENT_HANDSET_LIST is 1, so this key continues the same 1-based numbering as the literal
        // keys that follow.
        array2.put(EVENT_HANDSET_LIST, CALL_EVENT_2.EVENT_HANDSET_LIST);
        array2.put(2, CALL_EVENT_2.EVENT_UNREGISTERED);
        array2.put(3, CALL_EVENT_2.EVENT_LINE_STATE);
        array2.put(4, CALL_EVENT_2.EVENT_STATE_CHANGED);
        array2.put(5, CALL_EVENT_2.EVENT_CALLER_ID);
        array2.put(6, CALL_EVENT_2.EVENT_CALL_NUMBER);
        array2.put(7, CALL_EVENT_2.EVENT_CALL_END);
        array2.put(8, CALL_EVENT_2.EVENT_CALL_WAITING);
        array2.put(9, CALL_EVENT_2.EVENT_DATA_TRANSFERED);
        array2.put(10, CALL_EVENT_2.EVENT_TAM_STATE);
        array2.put(11, CALL_EVENT_2.EVENT_TAM_REMOTE_MESSAGE_NUMBER);
        array2.put(12, CALL_EVENT_2.EVENT_TAM_REMOTE_MESSAGE_END);
        array2.put(13, CALL_EVENT_2.EVENT_TAM_REMOTE_COMMAND);
        array2.put(14, CALL_EVENT_2.EVENT_VM_STATE);
        array2.put(15, CALL_EVENT_2.EVENT_SYSTEM_INFORMATION);
        array2.put(16, CALL_EVENT_2.EVENT_ALL_STATE);
        array2.put(17, CALL_EVENT_2.EVENT_INCOMING_CANCEL_INCOMPLETE);
        array2.put(18, CALL_EVENT_2.EVENT_INCOMING_CANCEL_RECALL);
        array2.put(19, CALL_EVENT_2.EVENT_CALL_BACK);
        array2.put(20, CALL_EVENT_2.EVENT_HOLD_ALARM_END);
        array2.put(21, CALL_EVENT_2.EVENT_CALL_RESTRICTION);
        array2.put(22, CALL_EVENT_2.EVENT_RING_INFOMATION);
        array2.put(23, CALL_EVENT_2.EVENT_LOCATOR);
        array2.put(24, CALL_EVENT_2.EVENT_HOLD_ALARM_START);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "start onReceive");
        final String action = intent.getAction();
        final Context con = context;

        // Stops before any parsing when the context gives no content resolver, so no event is
        // dispatched in that case.
        if (con.getContentResolver() == null) {
            return;
        }

        // Case : receive test broadcast
        if (action.equals(PremiumPhoneTestIntent.PREMIUM_PHONE_TEST)) {
            Log.d(TAG, "start Test");
            try {
                // Missing int extras read as 0 and missing string extras read as null. For
                // example, an intent without event2 has event2 = 0, which means IDLE on the
                // incoming path but matches no label on the answer path.
                final int event1 = intent.getIntExtra(PremiumPhoneTestIntent.EVENT1, 0);
                final int event2 = intent.getIntExtra(PremiumPhoneTestIntent.EVENT2, 0);
                final int i1 = intent.getIntExtra(PremiumPhoneTestIntent.I1, 0);
                final int i2 = intent.getIntExtra(PremiumPhoneTestIntent.I2, 0);
                final String s1 = intent.getStringExtra(PremiumPhoneTestIntent.S1);
                final String s2 = intent.getStringExtra(PremiumPhoneTestIntent.S2);
                Log.d(TAG, "evnet1=" + event1 + " evnet2=" + event2 + " i1=" + i1 + " i2=" + i2 + " s1=" + s1 + " s2=" + s2);

                // Only EVENT_SUB_INCOMING does anything in this switch. Every other event1 value,
                // including EVENT_SUB_ANSWER, leaves it without effect.
                switch (event1) {
                    case EVENT_SUB_INCOMING:
                        switch (event2) {
                            // Call
                            case EVENT_CALLSTATE_IDLE:
                            case EVENT_CALLSTATE_INCOMING_RECEIVED:
                            case EVENT_CALLSTATE_OUTGOING_INIT:
                            case EVENT_CALLSTATE_OUTGOING_PROGRESS:
                            case EVENT_CALLSTATE_OUTGOING_RINGING:
                            case EVENT_CALLSTATE_OUTGOING_EARLY_MEDIA:
                            case EVENT_CALLSTATE_CONNECTED:
                            case EVENT_CALLSTATE_STREAMS_RUNNING:
                            case EVENT_CALLSTATE_PAUSING:
                            case EVENT_CALLSTATE_PAUSED:
                            case EVENT_CALLSTATE_RESUMING:
                            case EVENT_CALLSTATE_REFERED:
                            case EVENT_CALLSTATE_ERROR:
                            case EVENT_CALLSTATE_CALL_END:
                            case EVENT_CALLSTATE_PAUSED_BY_REMOTE:
                            case EVENT_CALLSTATE_CALL_UPDATED_BY_REMOTE:
                            case EVENT_CALLSTATE_CALL_INCOMING_EARLY_MEDIA:
                            case EVENT_CALLSTATE_CALL_UPDATED:
                            case EVENT_CALLSTATE_CALL_RELEASED:
                                // startSystem is called first so that startup is already under way
                                // when the thread below begins polling isStartSystem.
                                startActivity(con, intent);
                                // The wait runs on its own thread so that onReceive can return at
                                // once instead of blocking while the system starts. The loop has
                                // no timeout, so the thread keeps polling for as long as
                                // isStartSystem stays false.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        while (Factory.isStartSystem() == false) {
                                            try {
                                                // Any exception from sleep, including an interrupt,
                                                // is swallowed and the loop keeps polling.
                                                Thread.sleep(10);
                                            } catch (Exception e) {
                                            }
                                        }
                                        // The delivery is posted back to mHandler's thread, so the
                                        // listener is called on the thread that built this
                                        // receiver and not on the polling thread.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                sendListener1(event2, i1, i2, s1, s2);
                                            }
                                        });
                                    }
                                }).start();
                                break;
                            default:
                                break;
                        }
                        break;

                    case EVENT_SUB_ANSWER:
                        break;

                    // other
                    default:
                        break;
                }

                // the second dispatch only runs for EVENT_SUB_ANSWER
                if (event1 == EVENT_SUB_ANSWER) {
                    // Handles EVENT_SUB_ANSWER. event2 must be between 1 and 24; 0, negative or
                    // larger codes start nothing.
                    switch (event2) {
                        case EVENT_HANDSET_LIST:
                        case EVENT_UNREGISTERED:
                        case EVENT_LINE_STATE:
                        case EVENT_STATE_CHANGED:
                        case EVENT_CALLER_ID:
                        case EVENT_CALL_NUMBER:
                        case EVENT_CALL_END:
                        case EVENT_CALL_WAITING:
                        case EVENT_DATA_TRANSFERED:
                        case EVENT_TAM_STATE:
                        case EVENT_TAM_REMOTE_MESSAGE_NUMBER:
                        case EVENT_TAM_REMOTE_MESSAGE_END:
                        case EVENT_TAM_REMOTE_COMMAND:
                        case EVENT_VM_STATE:
                        case EVENT_SYSTEM_INFORMATION:
                        case EVENT_ALL_STATE:
                        case EVENT_INCOMING_CANCEL_INCOMPLETE:
                        case EVENT_INCOMING_CANCEL_RECALL:
                        case EVENT_CALL_BACK:
                        case EVENT_HOLD_ALARM_END:
                        case EVENT_CALL_RESTRICTION:
                        case EVENT_RING_INFOMATION:
                        case EVENT_LOCATOR:
                        case EVENT_HOLD_ALARM_START:
                            // Same start, wait and post sequence as the incoming path, but it ends
                            // in sendListener2.
                            startActivity(con, intent);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (Factory.isStartSystem() == false) {
                                        try {
                                            Thread.sleep(10);
                                        } catch (Exception e) {
                                        }
                                    }
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendListener2(event2, i1, i2, s1, s2);
                                        }
                                    });
                                }
                            }).start();
                            break;

                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // This catch covers only parsing and thread start-up. Code run later by the thread
                // or the posted Runnable is outside it.
                Log.e(TAG, "Exception", e);
            }
            Log.d(TAG, "end Test");
        }
        Log.d(TAG, "end onReceive");
    }

    /**
     * The static field is replaced, so the new listener also receives deliveries already posted
     * but not yet run, because the field is read when the delivery runs.
     */
    public static void addListener(CallListener listener) {
        PremiumPhoneTest.listener = listener;
    }

    /**
     * After this, pending deliveries find no listener, log it and return.
     */
    public static void removeListener() {
        PremiumPhoneTest.listener = null;
    }

    /**
     * Runs on mHandler's thread and returns early, with a log line, when no listener is set.
     */
    public void sendListener1(int event2, int i1, int i2, String s1, String s2) {
        Log.d(TAG, "sendListener");

        if (listener == null) {
            Log.d(TAG, "listner == null");
            return;
        }
    }

    /**
     * Converts the code through array2 before calling the listener. For example, event2 = 5
     * becomes CALL_EVENT_2.EVENT_CALLER_ID, and i1, i2, s1 and s2 pass through unchanged.
     */
    public void sendListener2(int event2, int i1, int i2, String s1, String s2) {
        Log.d(TAG, "sendListener");

        if (listener == null) {
            Log.d(TAG, "listner == null");
            return;
        }
        listener.sendEvent2(array2.get(event2), i1, i2, s1, s2);
    }

    /**
     * Passes the whole received intent to Factory.startSystem, extras included.
     */
    private void startActivity(Context ctx, Intent it) {
        Factory.startSystem(ctx, it);
    }

    // CALL INTENT
    protected static final class PremiumPhoneTestIntent {
        // Intent name
        public static final String PREMIUM_PHONE_TEST = "com.zennolor.psn.android.hmdect.test.PREMIUM_PHONE_TEST";

        // Intent data : EVENT1
        public static final String EVENT1 = "event1";

        // Intent data : EVENT2
        public static final String EVENT2 = "event2";

        /**
         * Extra keys for the two int and two string values that onReceive reads and hands on to
         * sendListener1 or sendListener2.
         */
        public static final String I1 = "i1";

        public static final String I2 = "i2";

        public static final String S1 = "s1";

        public static final String S2 = "s2";
    }

    // #################################################################################################
    // CallListener 1
    // #################################################################################################
    static final private int EVENTTYPE_CALL_STATE = 1;
    static final private int EVENTTYPE_REMOTE_STATE = 2;

    /**
     * Call-state codes 0 to 18. They serve as the case labels of the incoming switch and match the
     * keys of array1.
     */
    static final private int EVENT_CALLSTATE_IDLE = 0;
    static final private int EVENT_CALLSTATE_INCOMING_RECEIVED = 1;
    static final private int EVENT_CALLSTATE_OUTGOING_INIT = 2;
    static final private int EVENT_CALLSTATE_OUTGOING_PROGRESS = 3;
    static final private int EVENT_CALLSTATE_OUTGOING_RINGING = 4;
    static final private int EVENT_CALLSTATE_OUTGOING_EARLY_MEDIA = 5;
    static final private int EVENT_CALLSTATE_CONNECTED = 6;
    static final private int EVENT_CALLSTATE_STREAMS_RUNNING = 7;
    static final private int EVENT_CALLSTATE_PAUSING = 8;
    static final private int EVENT_CALLSTATE_PAUSED = 9;
    static final private int EVENT_CALLSTATE_RESUMING = 10;
    static final private int EVENT_CALLSTATE_REFERED = 11;
    static final private int EVENT_CALLSTATE_ERROR = 12;
    static final private int EVENT_CALLSTATE_CALL_END = 13;
    static final private int EVENT_CALLSTATE_PAUSED_BY_REMOTE = 14;
    static final private int EVENT_CALLSTATE_CALL_UPDATED_BY_REMOTE = 15;
    static final private int EVENT_CALLSTATE_CALL_INCOMING_EARLY_MEDIA = 16;
    static final private int EVENT_CALLSTATE_CALL_UPDATED = 17;
    static final private int EVENT_CALLSTATE_CALL_RELEASED = 18;

    // #################################################################################################
    // CallListener 2
    // #################################################################################################
    static final private int EVENT_HANDSET_LIST = 1;
    /**
     * Listener-2 codes run from 1 to 24 without gaps. They serve as the case labels of the answer
     * switch and match the keys of array2.
     */
    static final private int EVENT_UNREGISTERED = 2;
    static final private int EVENT_LINE_STATE = 3;
    static final private int EVENT_STATE_CHANGED = 4;
    static final private int EVENT_CALLER_ID = 5;
    static final private int EVENT_CALL_NUMBER = 6;
    static final private int EVENT_CALL_END = 7;
    static final private int EVENT_CALL_WAITING = 8;
    static final private int EVENT_DATA_TRANSFERED = 9;
    static final private int EVENT_TAM_STATE = 10;
    static final private int EVENT_TAM_REMOTE_MESSAGE_NUMBER = 11;
    static final private int EVENT_TAM_REMOTE_MESSAGE_END = 12;
    static final private int EVENT_TAM_REMOTE_COMMAND = 13;
    static final private int EVENT_VM_STATE = 14;
    static final private int EVENT_SYSTEM_INFORMATION = 15;
    static final private int EVENT_ALL_STATE = 16;
    static final private int EVENT_INCOMING_CANCEL_INCOMPLETE = 17;
    static final private int EVENT_INCOMING_CANCEL_RECALL = 18;
    static final private int EVENT_CALL_BACK = 19;
    static final private int EVENT_HOLD_ALARM_END = 20;
    static final private int EVENT_CALL_RESTRICTION = 21;
    static final private int EVENT_RING_INFOMATION = 22;
    static final private int EVENT_LOCATOR = 23;
    static final private int EVENT_HOLD_ALARM_START = 24;

}
