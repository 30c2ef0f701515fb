/*
 * Stand-in for the natives of HdvcmCoreImpl (the base-unit/call/video core of the native middleware):
 * each one hands over to the in-memory BaseUnit. Natives not listed keep Robolectric's default (0/null/false).
 */
package com.zennolor.psn.android.hmdect.device.shadows;

import com.zennolor.psn.android.hdvcm.mediacont.video.display.AndroidVideoView;
import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.middle.HdvcmCoreImpl;
import com.zennolor.psn.android.hmdect.middle.HdvcmCoreListener;
import com.zennolor.psn.android.hmdect.middle.HdvcmProxyConfig;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * All natives ignore the core pointer and forward to static BaseUnit methods: newHdvcmCore passes
 * it the listener and this core, and delete calls BaseUnit.coreDeleted. Call parameters are
 * ignored, and default ones are empty handles. Some results skip BaseUnit: updateCall gives 0 when
 * the call handle resolves to an object and -1 otherwise, sendStopAudioStream always returns true,
 * each crypt setter succeeds whenever a challenge is given, and audio start or control only
 * reports whether that stream is active. AndroidVideoView windows of started streams sit in one
 * static map shared by every core, so a stop from any core resets that view's adapter to 0.
 */
@Implements(HdvcmCoreImpl.class)
public class ShadowHdvcmCoreImpl {

    private static final Map<Integer, AndroidVideoView> sWindows = new HashMap<Integer, AndroidVideoView>();

    @RealObject
    private HdvcmCoreImpl realObject;

    @Implementation
    protected long newHdvcmCore(HdvcmCoreListener alistener, String dataPath, String svcHostPort, String osVersion, String dviceInfo) {
        BaseUnit.coreCreated(alistener, realObject);
        return BaseUnit.newHandle(realObject);
    }

    @Implementation
    protected void delete(long nativePtr) {
        BaseUnit.coreDeleted();
    }

    @Implementation
    protected void iterate(long nativePtr) {
        BaseUnit.iterate();
    }

    @Implementation
    protected void initSip(long nativePtr) {
        BaseUnit.initSip();
    }

    @Implementation
    protected int addAuthInfo(long nativePtr, long authInfoPtr) {
        return BaseUnit.addAuthInfo(authInfoPtr);
    }

    @Implementation
    protected void clearAuthInfos(long nativePtr) {
        BaseUnit.clearAuthInfos();
    }

    @Implementation
    protected int addProxyConfig(HdvcmProxyConfig plainProxyCfgPtr, long nativePtr, long proxyCfgPtr) {
        return BaseUnit.addProxyConfig(plainProxyCfgPtr, proxyCfgPtr);
    }

    @Implementation
    protected void setDefaultProxyConfig(long nativePtr, long proxyCfgPtr) {
        BaseUnit.setDefaultProxyConfig(proxyCfgPtr);
    }

    @Implementation
    protected long getDefaultProxyConfig(long nativePtr) {
        return BaseUnit.getDefaultProxyConfig();
    }

    @Implementation
    protected void clearProxyConfigs(long nativePtr) {
        BaseUnit.clearProxyConfigs();
    }

    @Implementation
    protected void sendMessage(long nativePtr, String msg) {
        BaseUnit.sendMessage(msg);
    }

    @Implementation
    protected long interpretUrl(long nativePtr, String destination) {
        return BaseUnit.interpretUrl(destination);
    }

    @Implementation
    protected long createDefaultCallParams(long nativePtr) {
        return BaseUnit.newHandle(new Object());
    }

    @Implementation
    protected Object inviteAddressWithParams(long nativePtr, long destinationPtr, long paramsPtr, String lineType) {
        return BaseUnit.invite(destinationPtr, lineType);
    }

    @Implementation
    protected void acceptCall(long nativePtr, long callPtr) {
        BaseUnit.accept(callPtr);
    }

    @Implementation
    protected void terminateCall(long nativePtr, long callPtr) {
        BaseUnit.terminate(callPtr);
    }

    @Implementation
    protected void terminateAllCalls(long nativePtr) {
        BaseUnit.terminateAll();
    }

    @Implementation
    protected Object getCurrentCall(long nativePtr) {
        return BaseUnit.currentCall();
    }

    @Implementation
    protected int getCallsNb(long nativePtr) {
        return BaseUnit.callsNb();
    }

    @Implementation
    protected Object getCall(long nativePtr, int index) {
        return BaseUnit.call(index);
    }

    @Implementation
    protected int sendInfo(long nativePtr, long callPtr, String msg) {
        return BaseUnit.sendInfo(callPtr, msg);
    }

    @Implementation
    protected int updateCall(long nativePtr, long callPtr, long paramsPtr) {
        return BaseUnit.fromHandle(callPtr) == null ? -1 : 0;
    }

    @Implementation
    protected void muteMic(long nativePtr, boolean isMuted) {
        BaseUnit.muteMic(isMuted);
    }

    @Implementation
    protected boolean isMicMuted(long nativePtr) {
        return BaseUnit.isMicMuted();
    }

    @Implementation
    protected void setMaxCalls(long nativePtr, int max) {
        BaseUnit.setMaxCalls(max);
    }

    @Implementation
    protected int getMaxCalls(long nativePtr) {
        return BaseUnit.getMaxCalls();
    }

    // ---- media streams (camera video through the middleware)

    @Implementation
    protected boolean nativeStartStream(int streamId, Object window) {
        return showOn(streamId, window, BaseUnit.startStream(streamId));
    }

    @Implementation
    protected boolean nativeOpenMp4Stream(int streamId, Object window, String uri, int pastTime, int seekTime, int playTime, boolean enableCheckAlive) {
        return showOn(streamId, window, BaseUnit.startMp4Stream(streamId, uri, seekTime, playTime));
    }

    @Implementation
    protected void nativeStopStream(int streamId) {
        BaseUnit.stopStream(streamId);
        AndroidVideoView view = sWindows.remove(streamId);
        if (view != null) {
            view.setAdapter(0);
        }
    }

    /** A started stream renders on its window: the library hands the window its adapter (stream id + 1). */
    private static boolean showOn(int streamId, Object window, boolean started) {
        if (started && window instanceof AndroidVideoView) {
            sWindows.put(streamId, (AndroidVideoView) window);
            ((AndroidVideoView) window).setAdapter(streamId + 1);
        }
        return started;
    }

    @Implementation
    protected boolean nativeIsMediaStreamActive(int streamId) {
        return BaseUnit.isStreamActive(streamId);
    }

    @Implementation
    protected int nativegetStreamPlayStartTimePos() {
        return BaseUnit.streamStartPos();
    }

    @Implementation
    protected int nativegetStreamPlayCurrentTimePos() {
        return BaseUnit.streamCurrentPos();
    }

    @Implementation
    protected int nativeGetVideoDecodeSuccessCount() {
        return BaseUnit.decodedFrames();
    }

    @Implementation
    protected int nativeGetVideoDecodeSuccessRate() {
        return BaseUnit.decodeSuccessRate();
    }

    @Implementation
    protected boolean sendStartAudioStream(long nativePtr, int instanceId) {
        return BaseUnit.isStreamActive(instanceId);
    }

    @Implementation
    protected boolean sendStopAudioStream(long nativePtr, int instanceId) {
        return true;
    }

    @Implementation
    protected boolean nativesetAudioControl(int ainstanceId, int amuteSw) {
        return BaseUnit.isStreamActive(ainstanceId);
    }

    @Implementation
    protected boolean nativeSetAudioCrypt(long nativePtr, long paringId, byte[] challenge, byte[] seq1, byte[] seq2) {
        return challenge != null;
    }

    @Implementation
    protected boolean nativeSetVideoCrypt(long nativePtr, long paringId, byte[] challenge, byte[] seq1, byte[] seq2) {
        return challenge != null;
    }

    @Implementation
    protected boolean nativeStartVideoVpq(long nativePtr, int fd, String remoteIpAddress, int remotePort, byte identifier) {
        return BaseUnit.startVpq(true);
    }

    @Implementation
    protected boolean nativeStartAudioVpq(long nativePtr, int fd, String remoteIpAddress, int remotePort, byte identifier) {
        return BaseUnit.startVpq(false);
    }
}
