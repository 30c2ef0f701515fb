/*
 * Stand-in for the push path from the hub to the phone (the hub's notice, carried by the push service as the GCM
 * broadcast com.google.android.c2dm.intent.RECEIVE with the notice in its "message" extra): hands the notices that
 * HubModel has queued (e.g. a device registered; a sensor's alarm while armed) to the app. Called by
 * the launcher as it runs the app, and by tests.
 */
package com.zennolor.psn.android.hmdect.device;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public final class HubPush {

    private HubPush() {
    }

    public static void deliver(Context context) {
        HubModel hub = StandIns.getHub();
        if (hub == null) {
            return;
        }
        for (JSONObject notice : hub.takePushes()) {
            Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
            push.setPackage(context.getPackageName());
            push.putExtra("message", notice.toString());
            context.sendBroadcast(push);
        }
    }
}
