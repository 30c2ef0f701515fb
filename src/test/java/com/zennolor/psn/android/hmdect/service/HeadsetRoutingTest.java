/*
 * Uses the PhoneTestSupport helpers to open the dial screen, wait for registration, ring an
 * incoming call, answer it and switch to the speaker. It then plugs in a wired headset and waits
 * until the model reports the speaker off. The headset is reported in two ways: on the
 * AudioManager that HdvcmManager holds, and through an ACTION_HEADSET_PLUG broadcast.
 */
package com.zennolor.psn.android.hmdect.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.AudioManager;

import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.middle.HdvcmManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.phone.PhoneTestSupport;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;
import com.zennolor.psn.android.hmdect.view.activity.PhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** In a call on the speaker, a wired headset is plugged in: the call audio leaves the speaker. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetRoutingTest extends PhoneTestSupport {

    @Test
    public void headsetTakesTheCallFromTheSpeaker() {
        Robolectric.buildActivity(DialActivity.class).setup();
        // A call can only ring once the handset has a registered number.
        runUntil(() -> BaseUnit.registeredNumber() != null);
        BaseUnit.ring("5559876", "Bob");
        run(2000);
        // Waits for the call screen that the ringing opens.
        PhoneActivity phone = await(PhoneActivity.class);
        assertNotNull(phone);
        // The incoming_call view answers the call before the speaker is switched on.
        view(phone, "incoming_call").performClick();
        run(500);
        view(phone, "line_speaker").performClick();
        run(300);
        assertTrue(ModelInterface.getInstance().isSpeakerOn());

        // the device: a headset in the jack (the audio manager of the phone service's context)
        AudioManager audio = ReflectionHelpers.getField(HdvcmManager.getInstance(), "mAudioManager");
        // The manager read by reflection is the same object HdvcmManager keeps, so the
        // wired-headset state is set where it reads it.
        audio.setWiredHeadsetOn(true);
        // Android's plug extras: state 1 means plugged in, and microphone 1 means the headset has
        // a microphone.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("name", "h").putExtra("microphone", 1));
        // The route change happens while the app runs, so runUntil keeps it running until the
        // speaker is off.
        runUntil(() -> !ModelInterface.getInstance().isSpeakerOn());
        assertFalse(ModelInterface.getInstance().isSpeakerOn());
    }
}
