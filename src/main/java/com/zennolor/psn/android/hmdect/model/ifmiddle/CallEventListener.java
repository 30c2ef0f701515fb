/*
 * Callback interface for call-side events: call and registration state changes, data transfer and
 * message states, remote state, and RSSI notices that carry a beep flag. Each of its six methods
 * handles one kind of event.
 */
package com.zennolor.psn.android.hmdect.model.ifmiddle;

import com.zennolor.psn.android.hmdect.middle.HdvcmCall;
import com.zennolor.psn.android.hmdect.middle.HdvcmCore;
import com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState;
import com.zennolor.psn.android.hmdect.middle.Remote;

public interface CallEventListener {
    void callStateChanged(CallInfo info, HdvcmCall.State state);

    void registrationStateChanged(HdvcmCore.RegistrationState state, int registerId);

    void transferStateChanged(Remote.DataState state);

    void rssiNotified(boolean isBeep);

    void messageStateChanged(Remote.MessageState state, String message);

    void remoteStateChanged(HdvcmRemoteState.State state);
}
