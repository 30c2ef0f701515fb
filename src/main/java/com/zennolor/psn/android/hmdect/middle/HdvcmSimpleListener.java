package com.zennolor.psn.android.hmdect.middle;

/**
 * Declares no methods; it is the common supertype of every callback interface below.
 */
public interface HdvcmSimpleListener {
	/**
	 *内線同士の通信に必要な情報を受信するインターフェース
	 */
	public interface HdvcmOnRemoteStateChangedListener extends
	HdvcmSimpleListener {
		/**
		 *
		 * @param tRemoteState 内線情報を受け取るためのインスタンス
		 * @param tState 状態情報の種類
		 * @param tStateValue 各種状態からの書き込み情報
		 */
		public void onRemoteStateChanged(HdvcmRemoteState tRemoteState,
				HdvcmRemoteState.State tState, String tStateValue);
	}
	/**
	 *コーデック通知を受け取るインターフェース
	 */
	public interface HdvcmOnMediastreamStateNotifiedListener extends
	HdvcmSimpleListener {
		/**
		 *
		 * @param call 呼　情報を受け取るためのインターフェース
		 * @param tState MediaStreamの状態を受け取るためのインターフェース
		 */
		public void onMediastreamStateNotified(HdvcmCall call,HdvcmCall.MediastreamState tState);
	}
	/**
	 *データ受信通知を受け取るインターフェース
	 */
	public interface HdvcmOnDataStateNotifiedListener extends
	HdvcmSimpleListener {

		/**
		 *
		 * @param tDataState Dataの状態を受け取るためのインターフェース
		 */
		public void onDataTransferNotified(Remote.DataState tDataState);
	}
	/**
	 *通話状態に関する情報を受け取るインターフェース
	 */
	public interface HdvcmOnCallStateChangedListener extends HdvcmSimpleListener {

		/**
		 *
		 * @param call　呼　情報を受け取るためのインターフェース
		 * @param state　受け取った通話状態を格納するインターフェース
		 * @param tResult　内線状態の結果
		 */
		public void onCallStateChanged(HdvcmCall call,HdvcmCall.State state,int tResult);
	}
	/**
	 * Passes the message state together with its text value as received.
	 */
	public interface HdvcmOnMessageStateChangedListener extends HdvcmSimpleListener {
		/**
		 *
		 * @param tState　受け取ったMessage状態を格納するインターフェース
		 * @param tStateValue　状態の内容
		 */
		public void onMessageStateChanged(Remote.MessageState tState,String tStateValue);
	}

	/**
	 * Gathers every callback interface into one, so an implementer must handle all of them plus
	 * the three below.
	 */
	public interface HdvcmServiceListener extends
	HdvcmOnCallStateChangedListener, HdvcmOnMediastreamStateNotifiedListener, HdvcmOnRemoteStateChangedListener, HdvcmOnDataStateNotifiedListener, HdvcmOnMessageStateChangedListener, HdvcmOnDtmfStateChangedListener {
		/**
		 * Reports registration changes with a numeric result alongside the new state.
		 */
		public void onRegistrationStateChanged(HdvcmCore.RegistrationState state, int result);
		public void onRssiNotified(boolean rssi);
		public void onDisplayStatus(int displayStatus);
	}

	/**
	 *DTMF状態の変化を受け取るインターフェース
	 */
	public interface HdvcmOnDtmfStateChangedListener extends HdvcmSimpleListener {
		/**
		 *
		 * @param tCall 呼　情報を受け取るためのインターフェース
		 * @param state DTMFの状態
		 * @param tResult　内線状態の結果
		 */
		public void onDtmfStateChanged(HdvcmCall tCall,Remote.DTMFState state, int tResult);
	}

}
