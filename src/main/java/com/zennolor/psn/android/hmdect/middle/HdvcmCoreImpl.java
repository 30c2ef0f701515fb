/*
 * Wraps a native call-and-media engine held as a long handle and exposes it through the HdvcmCore
 * interface. The constructor creates the native core with the listener, and most methods pass that
 * handle, plus handles taken from the Impl classes of their arguments, to matching JNI methods. A
 * zero handle or null result from native code becomes null or an HdvcmCoreException, and a nonzero
 * int error code becomes an HdvcmCoreException. destroy frees the core and zeroes the handle,
 * after which every method that calls isValid throws. Most methods synchronize on this instance,
 * so their native calls run one at a time; the stream and statistics calls take stream or instance
 * ids, not the core handle.
 */
package com.zennolor.psn.android.hmdect.middle;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the HdvcmCore Interface
 */
public final class HdvcmCoreImpl implements HdvcmCore {

	/**
	 * The same listener object is passed to newHdvcmCore in the constructor, so this field and the
	 * native side refer to one instance.
	 */
	private final HdvcmCoreListener mListener;
	/**
	 * Nonzero while the native core is alive; destroy sets it back to 0, and isValid treats 0 as
	 * the destroyed state.
	 */
	private long nativePtr = 0;


	/**
	 * The class is final and this constructor protected, so only code in this package can create a
	 * core. If newHdvcmCore returns 0, the object starts in the destroyed state, and every method
	 * that calls isValid throws.
	 */
	protected HdvcmCoreImpl (HdvcmCoreListener aListener, 
			String aDataPath, 
			String svcHostPort,
			String osVersion, 
			String dviceInfo) {


		mListener = aListener;
		nativePtr = newHdvcmCore(aListener, aDataPath, svcHostPort, osVersion, dviceInfo);
	}


	@Override
	public  synchronized void addAuthInfo(HdvcmAuthInfo info) throws HdvcmCoreException {

		isValid();
		// The cast means an HdvcmAuthInfo that is not an HdvcmAuthInfoImpl fails with
		// ClassCastException before any native call. Native code returns 0 on success, and any
		// other value becomes the exception below.
		int errorCode = addAuthInfo(nativePtr, ((HdvcmAuthInfoImpl) info).nativePtr);

		if (errorCode != 0) {
			throw new HdvcmCoreException("bad auth info");
		}
	}

	@Override
	public  synchronized HdvcmProxyConfig getDefaultProxyConfig() {
		isValid();
		long proxyCfg = getDefaultProxyConfig(nativePtr);
		// A zero handle means there is no default config, so null is returned. Otherwise each call
		// wraps the handle in a new HdvcmProxyConfigImpl.
		return (0 != proxyCfg) ? new HdvcmProxyConfigImpl(proxyCfg) : null;
	}

	@Override
	public synchronized void iterate() {

		try
		{
			// iterate catches the isValid failure instead of passing it on. After destroy, calling
			// it only logs the RuntimeException and returns, without reaching native code.
			isValid();
		}
		catch (RuntimeException e1)
		{
			Log.e("RuntimeException :",e1);
			return;
		}
		
		iterate(nativePtr);

	}

	@Override
	public synchronized void setDefaultProxyConfig(HdvcmProxyConfig proxyCfg) {
		isValid();
		// Reading nativePtr through the cast throws NullPointerException for a null config and
		// ClassCastException for another implementation.
		setDefaultProxyConfig(nativePtr, ((HdvcmProxyConfigImpl) proxyCfg).nativePtr);
	}

	@Override
	public synchronized void addProxyConfig(HdvcmProxyConfig proxyCfg) throws HdvcmCoreException {

		isValid();
		// The native method gets both the Java wrapper and its handle; the wrapper comes first,
		// which is the reverse of the other methods' argument order.
		int errorCode = addProxyConfig(proxyCfg, nativePtr, ((HdvcmProxyConfigImpl) proxyCfg).nativePtr);

		if (errorCode != 0) {
			throw new HdvcmCoreException("bad proxy config");
		}
	}

	@Override
	public synchronized void clearAuthInfos() {
		isValid();
		clearAuthInfos(nativePtr);
	}

	@Override
	public synchronized void clearProxyConfigs() {
		isValid();
		clearProxyConfigs(nativePtr);
	}

	@Override
	public synchronized void terminateCall(HdvcmCall hdvcmCall) {
		isValid();
		// A null call is ignored here. acceptCall has no such guard, so a null call there throws
		// NullPointerException when its nativePtr is read.
		if (hdvcmCall != null) {
			terminateCall(nativePtr, ((HdvcmCallImpl) hdvcmCall).nativePtr);
		}
	}

	@Override
	public synchronized void acceptCall(HdvcmCall hdvcmCall) {
		isValid();
		acceptCall(nativePtr, ((HdvcmCallImpl) hdvcmCall).nativePtr);
	}

	@Override
	public synchronized void destroy() {
		isValid();
		// Free the native core before zeroing the handle, so isValid blocks every later use. A
		// second destroy throws from isValid instead of calling delete again.
		delete(nativePtr);
		nativePtr = 0;
	}


	@Override
	public synchronized void muteMic(boolean isMuted) {
		// This method and the mic getter do not call isValid, so after destroy they pass 0 as the
		// core handle.
		muteMic(nativePtr, isMuted);
	}

	@Override
	public synchronized boolean isMicMuted() {
		boolean ret = isMicMuted(nativePtr);
		return ret;
	}

	@Override
	public synchronized HdvcmAddress interpretUrl(String destination) throws HdvcmCoreException {

		long ptbAddress = interpretUrl(nativePtr, destination);

		// A zero handle means the string could not be turned into an address, and the exception
		// message includes the destination.
		if (0 == ptbAddress) {
			throw new HdvcmCoreException("Cannot interpret [" + destination + "]");
		}
		HdvcmAddressImpl hdvcmAddressImpl = new HdvcmAddressImpl(ptbAddress, true);
		return hdvcmAddressImpl;
	}

	@Override
	public synchronized PayloadType findPayloadType(String mime, int clockRate) {
		isValid();
		long pt = findPayloadType(nativePtr, mime, clockRate);
		// Unlike interpretUrl, a lookup that finds nothing returns null instead of throwing.
		return (0 == pt) ? null : new PayloadTypeImpl(pt);
	}

	@Override
	public synchronized void enablePayloadType(PayloadType pt, boolean enabled) throws HdvcmCoreException {
		isValid();
		// Only 0 means success; any other code raises an exception whose message uses the payload
		// type's toString.
		int errorCode = enablePayloadType(nativePtr, ((PayloadTypeImpl) pt).nativePtr, enabled);

		if (errorCode != 0) {
			throw new HdvcmCoreException("cannot enable payload type [" + pt + "]");
		}

	}

	public synchronized void enableEchoCancellation(boolean enabled) {
		isValid();
		enableEchoCancellation(nativePtr, enabled);
	}

	@Override
	public synchronized HdvcmCall getCurrentCall() {
		isValid();
		// The native method returns an Object. A null stays null through the cast, and an object
		// that is not an HdvcmCall throws ClassCastException.
		HdvcmCall hdvcmCall = (HdvcmCall) getCurrentCall(nativePtr);
		return hdvcmCall;
	}

	@Override
	public synchronized void setPreviewWindow(Object w, Object w2) {
		Log.d("sakalog: HdvcmCoreImpl setPreviewWindow() previewWindow=" + w + " dummyWindow=" + w2);
		// Both window objects go to native code unchanged; the second is the one logged as the
		// dummy window.
		setPreviewWindowId(nativePtr, w, w2);
	}

	@Override
	public synchronized void setVideoWindow(Object w) {
		setVideoWindowId(nativePtr, w);
	}

	public synchronized void setDeviceRotation(int rotation) {
		Log.d("sakalog: HdvcmCoreImpl setDeviceRotation() rotation=" + rotation);
		setDeviceRotation(nativePtr, rotation);
	}

	@Override
	public synchronized HdvcmCallParams createDefaultCallParameters() {
		HdvcmCallParams callParams = new HdvcmCallParamsImpl((createDefaultCallParams(nativePtr)));
		return callParams;
	}

	@Override
	public synchronized HdvcmCall inviteAddressWithParams(HdvcmAddress to,	HdvcmCallParams params, String lineType) throws HdvcmCoreException {
		// Both handles are read before the native call, so a null address or null params throws
		// NullPointerException here.
		long toPtr = ((HdvcmAddressImpl) to).nativePtr;
		long paramsPtr = ((HdvcmCallParamsImpl) params).nativePtr;

		HdvcmCall hdvcmCall = (HdvcmCall) inviteAddressWithParams(nativePtr,toPtr, paramsPtr, lineType);
		// Native code returns null when the invite fails, and that becomes an exception naming the
		// destination through toString.
		if (hdvcmCall == null) {
			throw new HdvcmCoreException("Unable to invite with params " + to.toString());
		}
		return hdvcmCall;
	}
	
	
	@Override
	public synchronized boolean startVideoVpq(int fd, java.lang.String remoteIpAddress, int remotePort, byte identifier) {
		// Forwards the descriptor, remote endpoint and identifier byte to native code and returns
		// its success flag; there is no isValid check, so the handle may be 0.
		return nativeStartVideoVpq(nativePtr, fd, remoteIpAddress, remotePort, identifier);
	}

	@Override
	public synchronized void cancelVideoVpq() {
		nativeCancelVideoVpq(nativePtr);
	}

	@Override
	public synchronized boolean startAudioVpq(int fd, java.lang.String remoteIpAddress, int remotePort, byte identifier) {
		return nativeStartAudioVpq(nativePtr, fd, remoteIpAddress, remotePort, identifier);
	}

	@Override
	public synchronized void cancelAudioVpq() {
		nativeCancelAudioVpq(nativePtr);
	}
	
	@Override
	public boolean StartRelay(String Url, String Auth, String VideoTunnelId,String AudioTunnelId, String Ca,int version) {
		return nativeStartRelay(nativePtr, Url, Auth, VideoTunnelId, AudioTunnelId, Ca, version);
	}

	@Override
	public int StopRelay(int code) {
		return nativeStopRelay(nativePtr, code);
	}

	@Override
	public boolean StartMediaRelay(String VideoTunnelId, String AudioTunnelId) {
		return nativeStartMediaRelay(nativePtr, VideoTunnelId, AudioTunnelId);
	}

	@Override
	public void StopMediaRelay() {
		// The native method returns an int, which is dropped here because this method returns
		// nothing.
		nativeStopMediaRelay(nativePtr);
	}
	
	@Override
	public synchronized boolean setAudioCrypt(long PairingId, byte[] challenge, byte[] authSeqA, byte[] authSeqB) {
		// The pairing id and the three byte arrays go to native code as they are; the return value
		// is the native success flag.
		return nativeSetAudioCrypt(nativePtr, PairingId, challenge, authSeqA, authSeqB);
	}


	@Override
	public synchronized void resetAudioCrypt() {
		nativeResetAudioCrypt(nativePtr);
	}


	@Override
	public synchronized boolean setVideoCrypt(long PairingId, byte[] challenge, byte[] authSeqA, byte[] authSeqB) {
		return nativeSetVideoCrypt(nativePtr, PairingId, challenge, authSeqA, authSeqB);
	}

	@Override
	public synchronized void resetVideoCrypt() {
		nativeResetVideoCrypt(nativePtr);
	}
	
	@Override
	public synchronized boolean StartStream(int streamId, Object window) {

		// The stream is picked by streamId alone, not by the core handle, so this call does not
		// depend on whether the core was destroyed.
		boolean ret = nativeStartStream(streamId, window);
		return ret;
	}

	@Override
	public synchronized boolean StopStream(int streamId) {
		// nativeStopStream returns nothing, so this method returns true on every call.
		nativeStopStream(streamId);

		return true;
	}

	@Override
	public synchronized boolean StartMp4Stream(int streamId, Object window, String uri, int pastTime, int seekTime, int playTime, boolean enableCheckAlive) {
		// All timing values and the keep-alive flag go to native code as they are, and the native
		// success flag is returned.
		boolean ret = nativeOpenMp4Stream(streamId, window, uri, pastTime, seekTime, playTime, enableCheckAlive);
		return ret;
	}

	@Override
	public  synchronized boolean IsMediaStreamActive(int streamId) {
		return nativeIsMediaStreamActive(streamId);
	}

	@Override
	public  synchronized int updateCall(HdvcmCall call,	HdvcmCallParams params) {
		
		Log.d("sakalog: HdvcmCoreImpl updateCall()");
		
		// A null call throws NullPointerException here. A null params value is sent as handle 0
		// instead of failing.
		long callPtr = ((HdvcmCallImpl) call).nativePtr;
		long paramsPtr = 0;
		if (params != null) {
			paramsPtr = ((HdvcmCallParamsImpl) params).nativePtr;
		}
		// Unlike addAuthInfo, the native error code is returned as is and not turned into an
		// exception.
		int errorCode = updateCall(nativePtr, callPtr, paramsPtr);
		return errorCode;
	}

	@Override
	public  synchronized int getCallsNb() {
		int n = getCallsNb(nativePtr);
		return n;
	}

	@Override
	public  synchronized void terminateAllCalls() {
		terminateAllCalls(nativePtr);
	}

	@Override
	public List<HdvcmCall> getCurrentCalls() {
		return null;
	}

	@Override
	public boolean isIncall() {
		return false;
	}

	@Override
	public synchronized List<HdvcmCall> getCalls() {
		// Read the count, then fetch each call by index 0 to n-1 while holding the lock. For
		// example, n = 2 leads to getCall(..., 0) and getCall(..., 1), and n = 0 gives an empty
		// list. A negative count makes the ArrayList constructor throw IllegalArgumentException.
		int n = getCallsNb(nativePtr);
		List<HdvcmCall> calls = new ArrayList<HdvcmCall>(n);
		for (int i = 0; i < n; i++) {
			HdvcmCall call = (HdvcmCall) getCall(nativePtr, i);
			calls.add(call);
		}
		return calls;
	}

	@Override
	public  synchronized void setMediaEncryption(MediaEncryption menc) {
		// Sends the enum's mValue code and its key string.
		setMediaEncryption(nativePtr, menc.mValue, menc.key);
	}

	@Override
	public  synchronized int getMaxCalls() {
		int n = getMaxCalls(nativePtr);
		return n;
	}

	/**
	 * This method is not synchronized, but it calls the synchronized getDefaultProxyConfig, so it
	 * throws after destroy. It returns false when there is no default config; when there is one, a
	 * null sipUri throws NullPointerException.
	 */
	public boolean isMyself(String sipUri) {
		HdvcmProxyConfig cfg = getDefaultProxyConfig();
		if (cfg == null) {
			return false;
		}
		return sipUri.equals(cfg.getIdentity());
	}

	@Override
	public  synchronized void setMaxCalls(int max) {
		setMaxCalls(nativePtr, max);
	}

	@Override
	public  synchronized void setUserStatus(UserStatus userStatus) {
		// Only the enum's integer mValue reaches native code.
		setUserStatus(nativePtr, userStatus.mValue);

	}

	@Override
	public  synchronized void setBandwidth(int bandwidth) {
		setBandwidth(nativePtr, bandwidth);
	}

	@Override
	public  synchronized void setLocalAddress(String localIp) {
		setLocalAddress(nativePtr, localIp);
	}

	@Override
	public synchronized void setLocalMacAddress(String localMac) {
		setLocalMacAddress(nativePtr, localMac);
	}

	@Override
	public synchronized void setMicVolume(double volume) {
		setMicVolume(nativePtr, volume);
	}

	@Override
	public synchronized void setStreamInfo(int instanceId, int videoPortNo, int audioPortNo, String destinationAddr, int destinationControlPort, 
										int videoHeight, int videoWidth, int videoFrameRate, int streamBandwidth, 
										int videoPayloadType, int videoPayloadMode,
										int aSsrc,
										int audioType,																		
										int zrtpflag) {
		// The native method is keyed by instanceId and gets no core handle. The arguments are
		// passed in the same order as the Java parameters.
		nativesetStreamInfo( instanceId, videoPortNo, audioPortNo, destinationAddr, destinationControlPort, 
				  videoHeight, videoWidth, videoFrameRate, streamBandwidth, 
		                      videoPayloadType,videoPayloadMode,
		                      aSsrc,
		                      audioType,
		                      zrtpflag);
	}
	
	@Override
	public synchronized boolean sendStartAudioStream(int instanceId) {
		return sendStartAudioStream(nativePtr, instanceId);
	}

	@Override
	public synchronized boolean sendStopAudioStream(int instanceId) {
		return sendStopAudioStream(nativePtr, instanceId);
	}

	@Override
	public synchronized void setVideoStreamParam(String localIPAddress, String serverAddress, int videoHeight, int videoWidth, int videoFrameRate,
										int videoBitrate, int videoRtpPayloadType, int videoRtpPayloadMode) {
		
		// The Java name setVideoStreamParam maps to the native setVideoStreamInfo, which receives
		// the core handle first.
		setVideoStreamInfo(nativePtr, localIPAddress, serverAddress, videoHeight, videoWidth, videoFrameRate,
										videoBitrate, videoRtpPayloadType, videoRtpPayloadMode);
	}

	@Override
	public synchronized void setVideoStreamSessionParam(int streamId,int videoPortNo, int videoSourcePortNo, int videoDestinationPortNo) {
		// The native method name is spelled setVideoSeesionInfo; the stream id and three port
		// numbers are passed in order.
		setVideoSeesionInfo( nativePtr, streamId, videoPortNo, videoSourcePortNo, videoDestinationPortNo);
		
	}

	@Override
	public synchronized boolean setAudioControl(int instanceId,int muteSw) {
		// Works by instanceId without the core handle and returns the native success flag.
		return nativesetAudioControl(instanceId,muteSw);

	}

	@Override
	public synchronized void setSrtpInfo(int aSsrc, boolean aEnable, String aCryptId, int aCryptIdLength, String aKey, int aKeyLength,  String aSalt,int aSaltLength ) {
		// Arguments go to nativesetSrtpInfo by position, and its first two parameters are named
		// ainstanceId and aDirection. Each length value travels next to its string.
		nativesetSrtpInfo( aSsrc, aEnable, aCryptId, aCryptIdLength,  aKey,  aKeyLength,   aSalt, aSaltLength);
	}

	@Override
	public synchronized void setTemporaryGainAttenuation(int aSsrc, int aSetting1, int aSetting2) {
		// The native method returns a boolean, but this method is void, so the result is dropped.
		nativesetTemporaryGainAttenuation( aSsrc,   aSetting1,   aSetting2);

	}

	/**
	 * GetVideoDecodeSuccessRate() Get the video decoding success rate.
	 */
	@Override
	public synchronized int GetVideoDecodeSuccessRate() {
		// Reads a value held by native code across the whole library, with no core handle or
		// stream id.
		return nativeGetVideoDecodeSuccessRate();
	}

	/**
	 * InitVideoDecodeSuccessRate() Initialize of video decoding success rate.
	 */
	@Override
	public synchronized void InitVideoDecodeSuccessRate() {
		// Resets the native counter that the decode-rate getter reads.
		nativeInitVideoDecodeSuccessRate();
	}

	/**
	 * GetVideoDecodeSuccessCount() Get the number of video decoding success.
	 */
	@Override
	public synchronized int GetVideoDecodeSuccessCount() {
		return nativeGetVideoDecodeSuccessCount();
	}

	@Override
	public synchronized int GetAudioVoiceSwitchStatus() {
		// This and the remaining statistics and playback methods call native code with no handle.
		return nativegetAudioVoiceSwitchStatus();
	}

	@Override
	public  synchronized void UpdateVolumeConfig() {
		nativeUpdateVolumeConfig();
	}

	@Override
	public synchronized float getVideoPacketLossRate() {
		return nativegetVideoPacketLossRate();
	}

	@Override
	public synchronized void initVideoPacketLossRate(int aMode) {
		// aMode is passed to native code as is.
		nativeinitVideoPacketLossRate(aMode);
	}
	@Override
	public synchronized int getStreamPlayStartTimePos() {
		return nativegetStreamPlayStartTimePos();
	}
	
	@Override
	public synchronized int getStreamPlayCurrentTimePos() {
		return nativegetStreamPlayCurrentTimePos();
	}
	
	@Override
	public synchronized void streamControl(int alistener) {
		// Native code names this parameter ainstanceId.
		nativestreamControl(alistener);
	}

	/**
	 * Throws an unchecked RuntimeException, so methods that declare HdvcmCoreException still fail
	 * with a different type when the core is destroyed.
	 */
	private void isValid() {
		if (nativePtr == 0) {
			throw new RuntimeException("object already destroyed");
		}
	}

	@Override
	public void sendMessage(String msg) {
		// Not synchronized and with no isValid check; the message goes to native code together
		// with the current handle.
		sendMessage(nativePtr, msg);
	}


	@Override
	public int sendInfo(HdvcmCall hdvcmCall,String msg) {
		// Reading the call's handle throws NullPointerException for a null call; the native int
		// result is returned to the caller.
		return sendInfo(nativePtr, ((HdvcmCallImpl) hdvcmCall).nativePtr, msg);
	}

	@Override
	public void initSip() {
		// Not synchronized; it passes the current handle, which is 0 after destroy.
		initSip(nativePtr);
		
	}
	
	
	//JNI
	private native void acceptCall(long nativePtr, long callPtr);
	private native int addAuthInfo(long nativePtr, long authInfoPtr);
	/**
	 * Called only by destroy, and always before nativePtr is zeroed.
	 */
	private native void delete(long nativePtr);
	private native void enableEchoCancellation(long nativePtr, boolean enable);
	private native int enablePayloadType(long nativePtr, long payloadTypePtr, boolean enabled);
	private native void enableVideo(long nativePtr, boolean vcap, boolean display);
	private native long findPayloadType(long nativePtr, String mime, int clockRate);
	private native Object getCurrentCall(long nativePtr);
	private native long getDefaultProxyConfig(long nativePtr);
	private native int[] getDownloadVideoSize(long nativePtr);
	private native int getMaxCalls(long nativePtr);
	private native int[] getUploadVideoSize(long nativePtr);
	private native int getVideoDevice(long nativePtr);
	private native long interpretUrl(long nativePtr, String destination);
	private native Object inviteAddressWithParams(long nativePtr, long destinationPtr, long paramsPtr, String lineType);
	private native boolean isMicMuted(long nativePtr);
	private native void iterate(long nativePtr);
	/**
	 * Its result becomes nativePtr, and the listener passed here is the one stored in mListener.
	 */
	private native long newHdvcmCore(HdvcmCoreListener alistener, String dataPath, String svcHostPort, String osVersion,String dviceInfo);     	
	private native int setVideoDevice(long nativePtr, int devId);             
	private native void setVideoPolicy(long nativePtr, boolean enabled, boolean automaticallyAccept);
	private native void setVideoWindowId(long nativePtr, Object view);       
	private native void setPreviewWindowId(long nativePtr, Object view, Object dummyView);
	private native void checkNatState(long nativePtr);
	private native void setDeviceRotation(long nativePtr, int rotation);     
	private native long createDefaultCallParams(long nativePtr);            
	private native void setBandwidth(long nativePtr, int bandwidth);
	private native void setLocalAddress(long nativePtr, String localIp);
	private native void setLocalMacAddress(long nativePtr, String localMac);
	private native void setMaxCalls(long nativePtr, int max);
	private native void setMediaEncryption(long nativePtr, int menc, String keyb64);	
	private native void setMicVolume(long nativePtr, double volume);
	private native void muteMic(long nativePtr, boolean isMuted);
	private native void setUserStatus(long nativePtr, int _userStatusValue);
	private native void setDefaultProxyConfig(long nativePtr, long proxyCfgPtr);
	private native int addStunServer(long nativePtr, String stunServer, int StunPort, int sipMtu, String localIp);
	/**
	 * The only native method here that takes a Java wrapper object; the core handle is its second
	 * argument.
	 */
	private native int  addProxyConfig(HdvcmProxyConfig plainProxyCfgPtr,long nativePtr, long proxyCfgPtr);
	private native void clearProxyConfigs(long nativePtr);
	private native void clearAuthInfos(long nativePtr);
	private native void clearStunServer(long nativePtr);
	private native void terminateAllCalls(long nativePtr);
	private native void terminateCall(long nativePtr, long callPtr);
	private native int getCallsNb(long nativePtr);
	private native Object getCall(long nativePtr, int index);
	private native int updateCall(long nativePtr, long callPtr, long paramsPtr);
	private native void nativeCancelAudioVpq(long nativePtr);
	private native void nativeCancelVideoVpq(long nativePtr);
	private native boolean nativeStartAudioVpq(long nativePtr, int fd, String remoteIpAddress, int remotePort, byte identifier);
	private native boolean nativeStartVideoVpq(long nativePtr, int fd, String remoteIpAddress, int remotePort, byte identifier);
	private native void nativeStopStream(int streamId);
	private native boolean nativeStartStream(int streamId, Object window);
	private native boolean nativeOpenMp4Stream(int streamId, Object window, String uri, int pastTime, int seekTime, int playTime, boolean enableCheckAlive);
	private native void nativeResetVideoCrypt(long nativePtr);
	private native boolean nativeSetVideoCrypt(long nativePtr, long paringId, byte[] challenge, byte[] seq1, byte[] seq2);
	private native void nativeResetAudioCrypt(long nativePtr);
	private native boolean nativeSetAudioCrypt(long nativePtr, long paringId, byte[] challenge, byte[] seq1, byte[] seq2);
	private native boolean nativeStartRelay(long nativePtr, String Url, String Auth, String VideoTunnelId, String AudioTunnelId, String Ca,int version);
	private native int nativeStopRelay(long nativePtr, int code);
	private native boolean nativeStartMediaRelay(long nativePtr, String VideoTunnelId, String AudioTunnelId);
	private native int nativeStopMediaRelay(long nativePtr);
	private native boolean nativeIsMediaStreamActive(int streamId);
	private native int nativeGetVideoDecodeSuccessCount();
	private native int nativeGetVideoDecodeSuccessRate();
	private native void nativeInitVideoDecodeSuccessRate();
	private native int nativegetAudioVoiceSwitchStatus();
	private native float nativegetVideoPacketLossRate();
	private native void nativeinitVideoPacketLossRate(int aMode);
	private native int nativegetStreamPlayStartTimePos();
	private native int nativegetStreamPlayCurrentTimePos();
	private native void nativeUpdateVolumeConfig();
	private native void nativestreamControl(int ainstanceId);
	private native boolean nativesetAudioControl(int ainstanceId,int amuteSw);
	private native void sendMessage(long nativePtr,String msg);
	private native void setVideoStreamInfo(long nativePtr, String localIPAddress, String serverAddress,
												int videoHeight, int videoWidth, int videoFrameRate,
												int videoBitrate, int videoRtpPayloadType, int videoRtpPayloadMode);
	private native boolean sendStartAudioStream(long nativePtr, int instanceId);
	private native boolean sendStopAudioStream(long nativePtr, int instanceId);
	private native int sendInfo(long nativePtr, long callPtr,String msg);
	private native void initSip(long nativePtr);
	private native void setVideoSeesionInfo(long nativePtr,int streamId,int videoPortNo, int videoSourcePortNo, int videoDestinationPortNo);
	private native void nativesetStreamInfo(int instanceId,int videoPortNo,int audioPortNo,String destinationAddr, int destinationControlPort, 
												int videoHeight, int videoWidth, int videoFrameRate, int streamBandwidth, 
												int videoPayloadType,int videoPayloadMode,
												int aSsrc,
												int audioType,										
												int zrtpflag);
	private native void nativesetSrtpInfo(int ainstanceId, boolean aDirection,String aCryptId, int aCryptIdLength, String aKey, int aKeyLength, String aSalt,int aSaltLength);
	private native boolean nativesetTemporaryGainAttenuation(int ainstanceId, int aMicNsValue,int aMicAgValue);
}
