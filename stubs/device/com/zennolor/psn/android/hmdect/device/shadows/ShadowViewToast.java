/*
 * Stand-in for Toast.makeText with no text (Robolectric's ShadowToast reads the text): Android makes such a toast,
 * and the app gives it a view of its own (setView) before showing it, as the hub's push notices do.
 */
package com.zennolor.psn.android.hmdect.device.shadows;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class ShadowViewToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text != null ? text : "", duration);
    }
}
