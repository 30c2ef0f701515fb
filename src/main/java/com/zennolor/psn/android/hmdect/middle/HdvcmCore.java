package com.zennolor.psn.android.hmdect.middle;

import java.util.List;

public interface HdvcmCore {
	/*
	 * change status description type.
	 */
	public enum RegistrationState {
		/**
		 * Codes run 0 to 8 with no gaps or repeats. fromInt depends on each code being unique, so
		 * a new state needs an unused number.
		 */
		REGISTRATION_NONE(0, "RegistrationNone"),
		REGISTRATION_INITIALIZED(1, "RegistrationInitialized"),
		REGISTRATION_PROGRESS(2, "RegistrationProgress"),
		REGISTRATION_OK(3, "RegistrationOk"),
		REGISTRATION_CLEARED(4, "RegistrationCleared"),
		REGISTRATION_FAILED(5, "RegistrationFailed"),
		REGISTRATION_TO(6, "RegistrationTimeouted"),
		REGISTRATION_FORBIDDEN(7, "RegistrationForbidden"),
		REGISTRATION_LONG_RETRY(8, "RegistrationLongRetry");

	    private final int mValue;
	    private final String mStringValue;

	    private RegistrationState(int value, String stringValue) {
	        mValue = value;
	        mStringValue = stringValue;
	    }

	    /**
	     * Linear scan over values(), which copies the constant array on each call. A code outside
	     * 0 to 8 throws IllegalArgumentException rather than returning null.
	     */
	    public static RegistrationState fromInt(int value) {
	    	RegistrationState[] statusArray = RegistrationState.values();
	        for (RegistrationState status : statusArray) {
	        	if (status.mValue == value) {
	        		return status;
	        	}
	        }
	        throw new IllegalArgumentException("state not found [" + value + "]");
	    }

	    /**
	     * Returns the display label, not the constant name, so valueOf(toString()) does not
	     * round-trip; for example REGISTRATION_TO prints "RegistrationTimeouted".
	     */
	    public String toString() {
	        return mStringValue;
	    }

	    /**
	     * Inverse of fromInt: fromInt(s.toInt()) returns s for every constant.
	     */
	    public int toInt() {
	    	return mValue;
	    }
	}
	
	/*
	 * message type description type.
	 */
	public enum MessageType {
		/**
		 * Codes run 0 to 4 in declaration order, one per constant, so fromInt tells them apart.
		 */
		REGISTRATION_HANDSET_START(0, "registration handset start"),
		TRANSFER_PHONEBOOK_START(1, "transfer phonebook start"),
		TRANSFER_PHONEBOOK_CONTACTS_END(2, "transfer phonebook contacts end"),
		TRANSFER_PHONEBOOK_PHOTOS_END(3, "transfer phonebook photos end"),
		TRANSFER_PHONEBOOK_CANCEL(4, "transfer phonebook cancel");

	    protected final int mValue;
	    private final String mStringValue;
	    
	    private MessageType(int value, String stringValue) {
	        mValue = value;
	        mStringValue = stringValue;
	    }

	    /**
	     * Returns the constant with this code, for example fromInt(1) is TRANSFER_PHONEBOOK_START. A
	     * code outside 0 to 4 throws IllegalArgumentException.
	     */
	    public static MessageType fromInt(int value) {
	    	MessageType[] statusArray = MessageType.values();
	        for (MessageType status : statusArray) {
	        	if (status.mValue == value) {
	        		return status;
	        	}
	        }
	        throw new IllegalArgumentException("MessageType not found [" + value + "]");
	    }
	    
	    public static void setHandsetInfo(HandsetInfo handsetInfo) {
	    }

	    public static HandsetInfo getHandsetInfo() {
	    	// Builds a new HandsetInfo on every call, so callers never share one instance.
	    	HandsetInfo handsetInfo = new HandsetInfo("", "");
	    	
	    	return handsetInfo;
	    }
	    
	    public void setPhoneBookInfo(PhoneBookInfo phoneBookInfo) {
	    }

	    public static PhoneBookInfo getPhoneBookInfo() {
	    	// A new PhoneBookInfo per call, created with a null first argument and both flags
	    	// false.
	    	PhoneBookInfo phoneBookInfo = new PhoneBookInfo(null, false, false);
	    	
	    	return phoneBookInfo;
	    }

	}
	
	/*
	 * NatState description type.
	 */
	public enum NatState {
		TRAVERSAL_OK(0, "TraversalOk"),
		TRAVERSAL_FAILURE(1, "TraversalFailure"),
		/**
		 * NA uses -1, which keeps it apart from the non-negative traversal codes; fromInt(-1)
		 * returns NA.
		 */
		NA(-1, "NA");

	    private final int mValue;
	    private final String mStringValue;

	    private NatState(int value, String stringValue) {
	        mValue = value;
	        mStringValue = stringValue;
	    }

	    /**
	     * Unknown codes, such as 2, throw IllegalArgumentException instead of mapping to NA.
	     */
	    public static NatState fromInt(int value) {
	    	NatState[] statusArray = NatState.values();
	        for (NatState status : statusArray) {
	        	if (status.mValue == value) {
	        		return status;
	        	}
	        }
	        throw new IllegalArgumentException("state not found [" + value + "]");
	    }


	    /**
	     * Prints the label, for example "TraversalFailure", not the constant name.
	     */
	    public String toString() {
	        return mStringValue;
	    }
	}


	/*
	 * MediaEncryption desription type.
	 */
	public enum MediaEncryption {
		/**
		 * NONE with code 0 is the only constant, so fromInt accepts only 0. Enum constants are
		 * single shared instances, so the public key field below is shared by every holder of
		 * NONE.
		 */
		NONE(0,"None");

		/** Encryption key */
		public String key;

		protected final int mValue;
		private final String mStringValue;

		private MediaEncryption(int value, String stringValue) {
	        mValue = value;
	        mStringValue= stringValue;
		}

	    public static MediaEncryption fromInt(int value) {
	    	MediaEncryption[] statusArray = MediaEncryption.values();
	        for (MediaEncryption status : statusArray) {
	        	if (status.mValue == value) {
	        		return status;
	        	}
	        }
	        throw new IllegalArgumentException("MediaEncryption not found [" + value + "]");
	    }
	}
	
	void iterate();
	/**
	 * Set user status
	 * @param status user status
	 */
	void setUserStatus(UserStatus status);
	/**
	 * Adds an authentication info to HdvcmCore.
	 * 
	 * @param info authentication info object to add.
	 */
	void addAuthInfo(HdvcmAuthInfo info) throws HdvcmCoreException;
	
	/**
	 * Adds a proxy configuration to HdvcmCore.
	 * 
	 * @param params proxy configuration to add.
	 */
	void addProxyConfig(HdvcmProxyConfig params) throws HdvcmCoreException;
	/**
	 * Clear proxy config.
	 */
	void clearProxyConfigs();
	/**
	 * Clear authentication information.
	 */
	void clearAuthInfos();
	/**
	 * Set the maximum number of simultaneous calls
	 * @param max 
	 */
	void setMaxCalls(int max);
	/**
	 * retrieve maximum number of simultaneous calls
	 * @return
	 */
	int getMaxCalls();
	/**
	 * get number of simultaneous calls
	 * @return
	 */
	int getCallsNb();
	/**
	 * Accept an incoming call
	 * 
	 * @param call the call to be accept
	 */
	void acceptCall(HdvcmCall call);
	/**
	 * Sets the local address
	 * 
	 * @param addr local ip address.
	 */
	void setLocalAddress(String addr);
	void setLocalMacAddress(String Mac);
	/**
	 * Initiate a call to destination
	 * 
	 * @param address sip address to call
	 * @param params call parameters
	 * @return
	 */
	HdvcmCall inviteAddressWithParams(HdvcmAddress address, HdvcmCallParams params, String callId) throws HdvcmCoreException;
	/**
	 * Update a call
	 * @param call
	 * @param params
	 * @return
	 */
	int updateCall(HdvcmCall call, HdvcmCallParams params);
	/**
	 * Terminate a call
	 * 
	 * @param call
	 */
	void terminateCall(HdvcmCall call);
	/**
	 * Checks if in call
	 * @return
	 */
	boolean isIncall();
	/**
	 * Terminate all calls
	 */
	void terminateAllCalls();
	/**
	 * Interprets the url
	 * @param sipUri
	 * @return
	 */
	HdvcmAddress interpretUrl(String sipUri) throws HdvcmCoreException;
	/**
	 * Get current call
	 * @return
	 */
	HdvcmCall getCurrentCall();
	/**
	 * Get calls
	 * @return
	 */
	List getCalls();
	/**
	 * Returns true if the indicated sip address matches current identity.
	 * @param uri
	 * @return
	 */
	boolean isMyself(String uri);
	/**
	 * Enable payload type
	 * 
	 * @param pt
	 * @param enable
	 */
	void enablePayloadType(PayloadType pt, boolean enable) throws HdvcmCoreException;
	PayloadType findPayloadType(String mime, int clockrate);
	/**
	 * set bandwidth
	 * @param bandwidth
	 */
	void setBandwidth(int bandwidth);
	/**
	 * Mute/demute microphone 
	 * @param isMuted
	 */
	void muteMic(boolean isMuted);
	/**
	 * Is microphone muted
	 */
	boolean isMicMuted();
	/**
	 * Set microphone volume
	 * @param gain
	 */
	void setMicVolume(double gain);
	/**
	 * Destroys the object.
	 */
	void destroy();
	/**
	 * Starts the stream
	 * @param index
	 * @param videoWindow
	 */
	boolean StartStream(int index,Object videoWindow);
	/**
	 * Stops the stream
	 * @param index
	 */
	boolean StopStream(int index);
	boolean StartMp4Stream(int index, Object obj, String playFileName, int startPos,
												int thruPos, int playType,boolean closeAudio);
	void streamControl(int isPlay);
	
	void setPreviewWindow(Object lv,Object sv);
	void setVideoWindow(Object videoWindow);
	
	void setVideoStreamParam(String localIPAddress,String serverAddress,int videoHeight,int videoWidth,int videoFrameRate,int videoBitrate,int videoRtpPayloadType,int videoRtpPayloadMode);
	void setStreamInfo(int index, int port, int payloadType, String addr, 
							int rtpPort, int rtcpPort, int videoW,int videoH,
							int videoBit,int videoFps,int Profile,int Level, int FullScr,int IShapeMode);
	void setVideoStreamSessionParam(int sessionId, int keyIntervalDelta, int cmrVideoW, int cmrVideoH);
	void InitVideoDecodeSuccessRate();
	int GetVideoDecodeSuccessRate();
	int GetVideoDecodeSuccessCount();
	void UpdateVolumeConfig();
	int GetAudioVoiceSwitchStatus();
	boolean setAudioControl(int onOffAEC, int onOffAGC);
	int sendInfo(HdvcmCall hdvcmCall, String infoTxt);
	void sendMessage(String info);
    
	HdvcmProxyConfig getDefaultProxyConfig();
	void setDefaultProxyConfig(HdvcmProxyConfig proxyCfg);
	
	void setSrtpInfo(int index, boolean bIsSend, String algState, int uAlgState, String key, int keyLen, String strKeyExtra, int extraLen);
	void setMediaEncryption(HdvcmCore.MediaEncryption menc);
	boolean startAudioVpq(int num, String remAdr, int vpqPort, byte bPktLossCorrRcvr);
	void cancelAudioVpq();
	boolean startVideoVpq(int num, String remAdr, int vpqPort, byte bPktLossCorrRcvr);
	void cancelVideoVpq();
	void setTemporaryGainAttenuation(int stream, int gain, int attenuation);
	boolean setAudioCrypt(long m_ullKeyId, byte[] m_a4Key, byte[] m_a2SaltKey, byte[] m_a2KeyExtra);
	void resetAudioCrypt();
	boolean setVideoCrypt(long m_ullKeyId, byte[] m_a4Key, byte[] m_a2SaltKey, byte[] m_a2KeyExtra);
	void resetVideoCrypt();
	
	boolean StartMediaRelay(String localAddr, String remoteAdd);
	void StopMediaRelay();
	
	boolean StartRelay(String cid, String remoteNumber, String remoteAdd, String remotePort, String localPort, int mediaType);
	int StopRelay(int index);
	
	HdvcmCallParams createDefaultCallParameters();
	void initSip();
	void initVideoPacketLossRate(int applyFrameNumber);
	float getVideoPacketLossRate();
	int getStreamPlayStartTimePos();
	int getStreamPlayCurrentTimePos();
	
	boolean IsMediaStreamActive(int index);

	boolean sendStartAudioStream(int index);
	boolean sendStopAudioStream(int index);
	List<HdvcmCall> getCurrentCalls();
}
