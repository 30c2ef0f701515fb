/*
 * Manages the UDP sockets and the native media session behind camera video and audio playback.
 * changeHouseMode, createAndSetView and setView bind local video and audio sockets, and startVideo
 * connects them. startVideo then wraps the sockets as ParcelFileDescriptors and passes the
 * descriptors, the peer address and the crypt keys to HdvcmCore before starting session 0 through
 * HdvcmManager. Outside the house, stopping live video falls back to a keep-alive stream on the
 * same sockets instead of ending the session. The socket fields, the mPlaying and mPlayKeepAlive
 * flags and mStreamMode are shared by playback, audio routing, camera-speed polling, black-screen
 * checks and the VPQ state machine. Sockets must exist before a stream starts, because the engine
 * reads their descriptors.
 */
package com.zennolor.psn.android.hmdect.security.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.view.SurfaceView;

import com.zennolor.psn.android.hdvcm.mediacont.video.display.AndroidVideoView;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.HdvcmCore;
import com.zennolor.psn.android.hmdect.middle.HdvcmManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import com.zennolor.psn.android.loguploadlib.LoguploadLibJNI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.quaberix.p2pmwlib.P2pmwDelegate;

public class StreamManager {

	/**
	 * Values passed as streamMode to HdvcmCore.setStreamInfo. startVideo picks SINGLE, MULTI,
	 * MULTI_OUTSIDE or HDCAM, and startVideoKeepAlive picks KEEP_ALIVE or HDCAM_KEEP_ALIVE.
	 */
	public static final int VIDEO_MODE_IGNORE  = 0;	// KeepAliveのみ
	public static final int VIDEO_MODE_SINGLE  = 1;
	public static final int VIDEO_MODE_MULTI   = 2;
	public static final int VIDEO_MODE_MULTI_OUTSIDE	 = 3;// 外出でのコンテンツ表示
	public static final int VIDEO_MODE_KEEP_ALIVE = 4;
	public static final int VIDEO_MODE_HDCAM = 9;	// HDカメラ
	public static final int VIDEO_MODE_HDCAM_KEEP_ALIVE = 12;	// HDカメラKeepAlive
	/**
	 * Default frame size, used by the short startVideo overload and by every keep-alive stream.
	 */
	public static final int WIDTH = 640;
	public static final int HEIGHT = 480;

	/**
	 * Set by changeHouseMode. In house, streams connect straight to the device address; out of
	 * house, they go through the Viana remote address and idle on a keep-alive stream.
	 */
	public static final int MODE_IN_HOUSE = 1;
	public static final int MODE_OUT_OF_HOUSE = 2;
	/**
	 * Returned by the port and descriptor getters when no socket exists. As an audio port, it also
	 * tells connectUDPRemote to skip connecting the audio socket.
	 */
	public static final int PORT_NONE = -1;

	/**
	 * Pairs registerReceiver with unregisterReceiver so the headset receiver is never registered
	 * twice or unregistered when absent.
	 */
	private boolean mHeadsetChangeRegistered = false;

	/**
	 * Arguments to HdvcmCore.streamControl; they only pause or resume the display of the running
	 * stream.
	 */
	private static final int STREAM_DISP_PLAY = 0;
	private static final int STREAM_DISP_PAUSE = 1;

	/**
	 * Sentinels returned when the engine cannot be queried. Callers then keep the previously
	 * cached value.
	 */
	private static final int DECODE_SUCCESS_RATE_FAIL_TO_GET = -1;
	private static final int DECODE_SUCCESS_COUNT_FAIL_TO_GET = -1;

	/**
	 * Forwarded to HdvcmManager.setAudioControl. NONE and SPEAKING unmute the phone microphone
	 * when the call succeeds; the other values always mute it.
	 */
	public static final int AUDIO_CTRL_NONE = 0;
	public static final int AUDIO_CTRL_SPEAKING = 1;
	public static final int AUDIO_CTRL_LISTENING = 2;
	public static final int AUDIO_CTRL_MUTE = 3;

	public static final int STREAM_TYPE_DECT = 0;
	public static final int STREAM_TYPE_HD = 1;

	public static final int AUDIO_CODEC_G711 = 0;
	public static final int AUDIO_CODEC_AAC = 1;

	public static final int ECHO_CANCEL_DISABLE = 0;
	public static final int ECHO_CANCEL_ENABLE = 1;

	/**
	 * Indexes into the Viana local and remote port arrays. Index 0 is not read here, and each
	 * array needs at least VPORT_MAX entries before createUDPViana or connectUDPViana touch it.
	 */
	private static final int VPORT_VIDEO_IDX = 1;
	private static final int VPORT_AUDIO_IDX = 2;
	private static final int VPORT_MAX = 3;

	/**
	 * Result codes delivered through VPQCallbackListener.sendVpqRequestCallback.
	 */
	public static final int VPQ_RES_SUCCESS = 0;
	public static final int VPQ_RES_ERROR = -1;

	/**
	 * A successful VPQ run moves START, VIDEO, VIDEO_RESULT, AUDIO, AUDIO_RESULT, END. A failure
	 * at any step moves to ERR, and the listener gets VPQ_RES_ERROR.
	 */
	private static final int VPQ_STATE_ERR = -1;
	private static final int VPQ_STATE_START = 0;
	private static final int VPQ_STATE_VIDEO = 1;
	private static final int VPQ_STATE_VIDEO_RESULT = 2;
	private static final int VPQ_STATE_AUDIO = 3;
	private static final int VPQ_STATE_AUDIO_RESULT = 4;
	private static final int VPQ_STATE_END = 5;

	/**
	 * Milliseconds the caller waits for each socket helper thread. Each retry loop below sleeps
	 * RETRY_SLEEP between tries, so 30 tries cost at most about 30 × 100 = 3000 ms.
	 */
	private static final int NOTIFY_WAIT_LIMIT = 200;
	private static final int RETRY_MEDIA_COUNT = 30;
	private static final int RETRY_START_COUNT = 30;
	private static final int RETRY_STOP_COUNT = 30;
	private static final int RETRY_SLEEP = 100;

	// 定数
	private static final int SESSION_ID = 0;
	/**
	 * Fixed values for HdvcmCore.setStreamInfo. SESSION_ID is the only session this class starts,
	 * stops or queries.
	 */
	private static final int PAYLOAD_TYPE = 97;
	private static final int BANDWIDTH = 384;
	private static final int FPS = 0;
	private static final int PACKETIZE = 1;

	/**
	 * Local UDP sockets handed to the media engine. They are created on demand, rebound on the
	 * same ports by startVideo, and nulled by closeUDPSocketImpl.
	 */
	private DatagramSocket mVideoReserved = null;
	private DatagramSocket mAudioReserved = null;

	/**
	 * Descriptor wrappers, created once per socket by getVideoFD and getAudioFD and closed
	 * together with the sockets.
	 */
	private ParcelFileDescriptor mVideoFD = null;
	private ParcelFileDescriptor mAudioFD = null;

	private int mHouseMode = MODE_IN_HOUSE;
	/**
	 * Both flags are written only by startStream and stopStream, plus startVideoKeepAlive for the
	 * keep-alive flag. A keep-alive stream therefore counts as playing too.
	 */
	private boolean mPlayKeepAlive = false;	// KeepAliveで再生中かどうか
	private boolean mPlaying = false;		// 再生中かどうか
	/**
	 * Last startVideo arguments, kept so restartVideo can replay them.
	 */
	private int mRemoteVideoPort = PORT_NONE;
	private int mRemoteAudioPort = PORT_NONE;
	private int mStreamMode = VIDEO_MODE_IGNORE;
	private boolean mIsMulti = false;
	private StreamVideoView mStreamView = null;
	private int mHeight = HEIGHT;
	private int mWidth = WIDTH;
	private int mFps = FPS;
	private int mAudioCodec = AUDIO_CODEC_G711;
	private int mEchoCancel = ECHO_CANCEL_DISABLE;
	private int mStreamType = STREAM_TYPE_DECT;

	/**
	 * Number of black-screen checks run since startBlackScreenCheckTask reset it; one check runs
	 * per second.
	 */
	private int mBlackScreenCheckCount = 0;

	/**
	 * startTime is nonzero only between an out-of-house startVideo and the next stopStream.
	 * stopStream uses it for the elapsed-time log and then clears it.
	 */
	public Date startDate = null;
	public Date endDate = null;
	public long startTime = 0;
	public long endTime = 0;

	public LoguploadLibJNI mLoguploadLibJNI = new LoguploadLibJNI();

	/**
	 * Application context used to register and unregister the headset receiver.
	 */
	private Context getContext() {
		return ModelInterface.getInstance().getAppContext();
	}

	/**
	 * Re-routes audio when a headset is plugged in or pulled out. It acts only during a live
	 * single-view or HD-camera stream, never during keep-alive. For example, plugging in a headset
	 * while the speaker is on calls speakOFF; unplugging with the speaker off calls speakON.
	 */
	private BroadcastReceiver mHeadsetChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The ACTION_HEADSET_PLUG "state" extra counts as plugged when it is above zero; if it
			// is missing, the default 0 reads as unplugged.
			boolean isPlugged = (intent.getIntExtra("state", 0) > 0);
			String name = intent.getStringExtra("name");
			if (name == null) {
				name = new String();
			}
			int mic = intent.getIntExtra("microphone", 0);
			HmdectLog.d("isPlugged=" + isPlugged + " name=" + name + " microphone=" + mic);
			HmdectLog.d("isSpeakerOn=" + ModelInterface.getInstance().isSpeakerOn());
			if (isPlaying()) {
				if (VIDEO_MODE_SINGLE == mStreamMode || VIDEO_MODE_HDCAM == mStreamMode) {
					if (!isKeepAlivePlaying()) {
						if (isPlugged) {
							// ヘッドセット接続時はスピーカーOFF
							if (ModelInterface.getInstance().isSpeakerOn()) {
								speakOFF();
							}
						} else {
							// ヘッドセット切断時はスピーカーON
							if (!ModelInterface.getInstance().isSpeakerOn()) {
								speakON();
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Only the surface-destroyed callback acts. It stops playback when the destroyed view is the
	 * one the current stream draws into.
	 */
	private AndroidVideoView.VideoViewListener mListner = new AndroidVideoView.VideoViewListener() {
		@Override
		public void onVideoRenderingSurfaceTap(AndroidVideoView vw) {
		}

		@Override
		public void onVideoRenderingSurfaceReady(AndroidVideoView vw, SurfaceView surface) {
		}

		@Override
		public void onVideoRenderingSurfaceDestroyed(AndroidVideoView vw) {
			HmdectLog.d("onVideoRenderingSurfaceDestroyed");
			// stopVideoImpl(true) ends live playback without restarting keep-alive, and leaves a
			// running keep-alive untouched.
			if (vw != null && mStreamView != null) {
				// 表示しているviewがレイアウトから外された
				if (vw.equals(mStreamView.getVideoView())) {
					// 再生を止める（KeepAliveは不要）
					stopVideoImpl(true);
				}
			}
		}
	};

	/**
	 * mCameraQuality true means QVGA and false means VGA. mCameraSpeed is -1 while unset,
	 * otherwise a level of 0, 1 or 2. mDecodeSuccessRate is the last decode success rate read,
	 * reset to 100.
	 */
	private boolean mCameraQuality = false;
	private int mCameraSpeed = -1;	/** speedモードを変更が発生するまで保持 **/
	private int mDecodeSuccessRate = 100;
	/**
	 * Thresholds and poll interval (ms), which readCameraSpeedConfig can override; the
	 * CAMERA_SPEED_* defaults below restore them.
	 */
	private int mCameraSpeedThreshold = 50;
	private int mCameraSpeedThresholdQVGA = 50;
	private int mCameraSpeedInterval = 15000;
	/**
	 * Shared by the decode-rate and black-screen runnables, so both run on the looper of the
	 * thread that built this object.
	 */
	private Handler mDecodeRateHandler = new Handler();

	private static final int CAMERA_SPEED_THRESHOLD_QVGA = 50;
	private static final int CAMERA_SPEED_THRESHOLD = 50;
	private static final int CAMERA_SPEED_INTERVAL = 15 * 1000;

	/**
	 * Black-screen checks run every 1000 ms, and the warning appears on the check where the count
	 * equals 4, about five seconds after the first post.
	 */
	private static final int BLACK_SCREEN_CHECK_INTERVAL = 1 * 1000;
	private static final int BLACK_SCREEN_TOAST_DISPLAY_SECONDS = 4;

	private static final int CAMERA_SPEED_RATE = 100;

	/**
	 * Caches a valid decode rate and re-posts itself. While playback is live (not keep-alive), the
	 * poll repeats every mCameraSpeedInterval; once playback stops or turns keep-alive, the next
	 * run neither reads nor re-posts, so the chain ends.
	 */
	private Runnable mDecodeRateUpdate = new Runnable() {
		@Override
		public void run() {
			HmdectLog.d("CameraSpeed DecodeRateUpdate");
			if (isPlaying() && !isKeepAlivePlaying()) {
				int rate = getVideoDecodeSuccessRate();
				if (DECODE_SUCCESS_RATE_FAIL_TO_GET != rate) {
					mDecodeSuccessRate = rate;
					HmdectLog.i("CameraSpeed GetVideoDecodeSuccessRate -> " + mDecodeSuccessRate);
				}
				// 次のチェックを詰む
				addCameraSpeedTask();
			}
		}
	};

	/**
	 * Monitor for the handoff between a socket helper thread and the waiting caller. mCreateResult
	 * and mConnectResult carry the helper's result back.
	 */
	private Object mSockSync = new Object();
	private DatagramSocket mCreateResult = null;
	private boolean mConnectResult = false;

	public void init() {
	}

	/**
	 * Stops the stream before closing the sockets, because the engine still holds their
	 * descriptors, then restores every mode field to its initial value.
	 */
	public synchronized void finish() {
		HmdectLog.i("finish called");
		stopVideoNoKeepAlive();
		closeUDPSocket();
		mHouseMode = MODE_IN_HOUSE;
		mRemoteVideoPort = PORT_NONE;
		mRemoteAudioPort = PORT_NONE;
		mStreamMode = VIDEO_MODE_IGNORE;
		mIsMulti = false;
		mStreamView = null;
	}

	/**
	 * Removing any pending post first keeps at most one decode-rate poll queued.
	 */
	private void addCameraSpeedTask() {
		clearCameraSpeedTask();
		mDecodeRateHandler.postDelayed(mDecodeRateUpdate, mCameraSpeedInterval);
	}

	private void clearCameraSpeedTask() {
		mDecodeRateHandler.removeCallbacks(mDecodeRateUpdate);
	}

	public int getCameraSpeed() {
		HmdectLog.d("getCameraSpeed -> " + mCameraSpeed);
		return mCameraSpeed;
	}

	/**
	 * Suggests the next speed level without storing it; it only steps down one level when the
	 * cached rate is at or below the threshold for the current quality. Example: VGA, threshold
	 * 50, rate 40, current 0 returns 1; current 1 returns 2. Rate 60, level 2 or level -1 returns
	 * the current value unchanged.
	 */
	public int updateCameraSpeed() {
		int speed = mCameraSpeed;
		HmdectLog.d("updateCameraSpeed");

		// 1:Medium 2:Low
		if (isPlaying() && !isKeepAlivePlaying()) {
			// QVGA and VGA use separate thresholds so the config file can tune them apart.
			if (mCameraQuality) {
				// QVGA
				if (mDecodeSuccessRate <= mCameraSpeedThresholdQVGA) {
					if (mCameraSpeed == 0) {
						speed = 1;
						HmdectLog.i("QVGA FrameRate change to Medium");
					} else if (mCameraSpeed == 1) {
						speed = 2;
						HmdectLog.i("QVGA FrameRate change to Low");
					}
				}
			} else {
				// VGA
				if (mDecodeSuccessRate <= mCameraSpeedThreshold) {
					if (mCameraSpeed == 0) {
						speed = 1;
						HmdectLog.i("VGA FrameRate change to Medium");
					} else if (mCameraSpeed == 1) {
						speed = 2;
						HmdectLog.i("VGA FrameRate change to Low");
					}
				}
			}
		}
		return speed;
	}

	/**
	 * Prefers a live engine reading and falls back to the last cached rate when the engine cannot
	 * be queried.
	 */
	public int getDecodeSuccessRate() {
		int rate = getVideoDecodeSuccessRate();
		if (DECODE_SUCCESS_RATE_FAIL_TO_GET == rate) {
			rate = mDecodeSuccessRate;
		}
		return rate;
	}

	/**
	 * Ignores -1, and applies only at live start or during live playback. When the level changes,
	 * it resets the engine's decode counter and the cached rate to 100. The toast appears only
	 * when replacing a real level: -1 to 0 is silent, while 0 to 1 shows it.
	 */
	public void setCameraSpeed(boolean cameraQuality, int cameraSpeed, boolean liveStart) {
		HmdectLog.d("setCameraSpeed cameraQuality=" + (cameraQuality ? "QVGA" : "VGA") + " cameraSpeed=" + cameraSpeed + " liveStart=" + liveStart);
		if (cameraSpeed != -1) {
			// 値が有効な場合のみ処理を行う
			if (liveStart || (isPlaying() && !isKeepAlivePlaying())) {
				// live再生中または映像開始中で値が前と異なる場合
				if (mCameraSpeed != cameraSpeed) {
					HdvcmManager hdvcmMng = HdvcmManager.getInstance();
					if (null != hdvcmMng) {
						hdvcmMng.InitVideoDecodeSuccessRate();
					}
					mDecodeSuccessRate = 100;
					if (mCameraSpeed != -1) {
						ViewManager.getInstance().toastShowShort(R.string.camera_speed_changed);
					}
				}
				mCameraSpeed = cameraSpeed;
				mCameraQuality = cameraQuality;
			} else {
				HmdectLog.d("not changed");
			}
		}
	}

	/**
	 * Back to the unset state, so the next setCameraSpeed acts as a first assignment with no
	 * toast.
	 */
	public void resetCameraSpeed() {
		HmdectLog.d("resetCameraSpeed");
		mCameraSpeed = -1; // 初期化
		mDecodeSuccessRate = 100;
	}

	/**
	 * Reads key=value lines from hmdect.txt on external storage; keys match case-insensitively.
	 * Interval is floored at 3000 ms and thresholds at 0, so "Interval=1000" gives 3000. A missing
	 * file keeps the current values. A non-numeric value resets all three to defaults, including
	 * values parsed from earlier lines.
	 */
	private void readCameraSpeedConfig() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File inputDir = Environment.getExternalStorageDirectory();
			File inputPath = new File(inputDir, "hmdect.txt");
			BufferedReader br = null;
			try {
				HmdectLog.i("readCameraSpeedConfig -> " + inputPath.getPath());
				if (!inputPath.exists()) {
					HmdectLog.i("Not found.");
				} else {
					HmdectLog.i("found!");
					br = new BufferedReader(new FileReader(inputPath));
					String str;
					while ((str = br.readLine()) != null) {
						// A line needs exactly one '=' with text after it: "a=b=c" splits into
						// three parts and "Interval=" into one, so both lines are skipped.
						String[] keyvalue = str.trim().split("=");
						if (keyvalue.length == 2) {
							if (keyvalue[0].equalsIgnoreCase("Interval")) {
								// 下限を3000msに制限
								mCameraSpeedInterval = Math.max(Integer.valueOf(keyvalue[1]), 3000);
							} else if (keyvalue[0].equalsIgnoreCase("Threshold")) {
								mCameraSpeedThreshold = Math.max(Integer.valueOf(keyvalue[1]), 0);
							} else if (keyvalue[0].equalsIgnoreCase("ThresholdQVGA")) {
								mCameraSpeedThresholdQVGA = Math.max(Integer.valueOf(keyvalue[1]), 0);
							}
						}
					}
				}
			} catch (Exception e) {
				// 例外時は初期値に戻す
				HmdectLog.i("readCameraSpeedConfig error -> " + e.getMessage());
				e.printStackTrace();
				mCameraSpeedThreshold = CAMERA_SPEED_THRESHOLD;
				mCameraSpeedThresholdQVGA = CAMERA_SPEED_THRESHOLD_QVGA;
				mCameraSpeedInterval = CAMERA_SPEED_INTERVAL;
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
					}
				}
			}
		} else {
			HmdectLog.i("readCameraSpeedConfig -> no SD");
			mCameraSpeedThreshold = CAMERA_SPEED_THRESHOLD;
			mCameraSpeedThresholdQVGA = CAMERA_SPEED_THRESHOLD_QVGA;
			mCameraSpeedInterval = CAMERA_SPEED_INTERVAL;
		}
		HmdectLog.w("readCameraSpeedConfig interval=" + mCameraSpeedInterval + " threshold=" + mCameraSpeedThreshold + " thresholdQVGA=" + mCameraSpeedThresholdQVGA);
	}

	// 再生中判定
	public boolean isPlaying() {
		// Also true while only a keep-alive stream runs; pair it with isKeepAlivePlaying to detect
		// live video.
		return mPlaying;
	}

	// KeepAliveで再生中判定
	private boolean isKeepAlivePlaying() {
		return mPlayKeepAlive;
	}

	public int getHouseMode() {
		return mHouseMode;
	}

	/**
	 * Tears down the current stream and sockets first, so nothing from the old mode stays bound.
	 * It then creates sockets only when the new mode can reach a peer. An
	 * ExtDeviceNotConnectedException from the HD-camera check counts as no HD camera.
	 */
	public synchronized void changeHouseMode(int modeHouse) {
		HmdectLog.d("changeHouseMode modeHouse=" + modeHouse);
		// 既存の再生とソケットを停止してから切り替える
		stopVideoNoKeepAlive();
		closeUDPSocket();
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		mHouseMode = modeHouse;
		switch (getHouseMode()) {
		case MODE_IN_HOUSE:
			boolean isHdCamera = false;
			try {
				isHdCamera = sni.isHdcamInsideHome();
			} catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
				e.printStackTrace();
			}
			// In house, sockets bind to random even ports on the phone's IP only when the phone is
			// inside the home or an HD camera is there.
			if (sni.getInsideHome() || isHdCamera) {
				HmdectLog.d("[CAMERA_LOG] MODE_IN_HOUSE_CONNECT");

				// UDPを作成
				createUDPLocal(sni.getIPAddress());
			} else {
				HmdectLog.d("[CAMERA_LOG] MODE_IN_HOUSE_NOT_CONNECT");
			}
			break;
		case MODE_OUT_OF_HOUSE:
			// Out of house, connection type picks the bind target: 0 uses the fixed Viana local
			// ports, 1 random ports on the Viana local address, 2 random ports on the relay
			// loopback. Then the sockets are connected to the remote stream address and keep-alive
			// starts; other types create no socket, so the connect step fails.
			if (sni.getVianaConnected()) {

				switch (sni.getConnectionType()) {
				case 0:
					// UDPを作成
					createUDPViana(sni.getVianaLocalAddr(), sni.getVianaLocalPorts());
					break;
				case 1:
					createUDPLocal(sni.getVianaLocalAddr());
					break;
				case 2:
					// ソケットを作成(ループバック)
					createUDPLocal(sni.getRelayLoopbackAddress());
					break;
				default:
					break;
				}

				// UDPをつなぐ
				connectUDPViana(sni.getVianaRemoteAddrStream(), sni.getVianaRemotePorts());

				// KeepAliveスタート
				startVideoKeepAlive();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A null surface destroys and clears the current view. Otherwise, in house, it first makes
	 * sure both sockets exist (only missing ones are created), then wraps the surface with the
	 * destroy listener.
	 */
	public StreamVideoView createAndSetView(SurfaceView view) {
		StreamVideoView ret = null;
		if (view == null) {
			if (mStreamView != null) {
				// 破棄要求
				mStreamView.onDestroy();
			}
			mStreamView = null;
		} else {
			SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
			if (getHouseMode() == MODE_IN_HOUSE) {
				// UDPを作成
				createUDPLocal(sni.getIPAddress());
			}

			mStreamView = new StreamVideoView(view, mListner);
			ret = mStreamView;
		}
		return ret;
	}

	/**
	 * Unlike createAndSetView, this does not destroy the previous view; it only replaces the
	 * reference.
	 */
	public void setView(StreamVideoView streamView) {
		HmdectLog.d("StreamVideoView is " + streamView);
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		if (getHouseMode() == MODE_IN_HOUSE) {
			// UDPを作成
			createUDPLocal(sni.getIPAddress());
		}
		
		mStreamView = streamView;
	}

	/**
	 * Reports the bound local port the peer must send video to, or PORT_NONE when no socket
	 * exists.
	 */
	public int getDeviceVideoPort() {
		int ret = PORT_NONE;
		if (mVideoReserved != null) {
			ret = mVideoReserved.getLocalPort();
		}
		HmdectLog.d("DeviceVideoPort is " + ret);
		return ret;
	}

	public int getDeviceAudioPort() {
		int ret = PORT_NONE;
		if (mAudioReserved != null) {
			ret = mAudioReserved.getLocalPort();
		}
		HmdectLog.d("DeviceAudioPort is " + ret);
		return ret;
	}

	/**
	 * Uses VGA size, default fps, G.711, no echo cancel and a DECT stream.
	 */
	public synchronized boolean startVideo(int videoPort, int audioPort, boolean isMulti) {
		return startVideo(videoPort, audioPort, isMulti, HEIGHT, WIDTH, FPS, AUDIO_CODEC_G711, ECHO_CANCEL_DISABLE, STREAM_TYPE_DECT);
	}

	/**
	 * Returns true only when the stream started. It stops any current stream, rebinds the sockets
	 * and connects them to the peer. It then chooses the stream mode, wraps the sockets as
	 * descriptors, configures HdvcmCore and starts the session. Audio routing and the periodic
	 * checks are set up only after a successful start.
	 */
	public synchronized boolean startVideo(int videoPort, int audioPort, boolean isMulti,
							int height, int width, int fps, int audioCodec, int echoCancel, int streamType) {
		boolean bRet = false;
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		SecurityModelInterface smi = SecurityModelInterface.getInstance();

		// 再生中の場合は、映像と音声を停めてから開始する
		if (isPlaying()) {
			// Stopping first makes the engine release the descriptors before the sockets under
			// them are rebound.
			HmdectLog.i("[startVideo] now playing...");
			stopVideoNoKeepAlive();
		}

		// ソケットが作成済みかつポートがバインド済みの場合、同じポートでソケットを作り直す
		if (mVideoReserved != null && mAudioReserved != null) {
			// Rebinding on the same address and ports keeps the ports already given to the peer.
			// closeUDPSocket also drops the old descriptor wrappers, so getVideoFD wraps the new
			// sockets; out of house, the new sockets must be connected to Viana again.
			int openVideoPort = mVideoReserved.getLocalPort();
			int openAudioPort = mAudioReserved.getLocalPort();
			if (openVideoPort != PORT_NONE && openAudioPort != PORT_NONE) {
				String connectIPAddr = mVideoReserved.getLocalAddress().getHostAddress();
				// ソケットを作り直し
				HmdectLog.d("Socket ReCreate...");
				closeUDPSocket();
				mVideoReserved = createUDPSocket(connectIPAddr, openVideoPort);
				mAudioReserved = createUDPSocket(connectIPAddr, openAudioPort);
				if (getHouseMode() == MODE_OUT_OF_HOUSE) {
					// UDPをつなぐ
					connectUDPViana(sni.getVianaRemoteAddrStream(), sni.getVianaRemotePorts());
				}
			}
		}

		// Stored before any early return, so restartVideo replays these values even after a failed
		// start.
		mRemoteVideoPort = videoPort;
		mRemoteAudioPort = audioPort;
		mIsMulti = isMulti;
		mHeight = height;
		mWidth = width;
		mFps = fps;
		mAudioCodec = audioCodec;
		mEchoCancel = echoCancel;
		mStreamType = streamType;
		HmdectLog.d("[startVideo] RemoteVideoPort is " + videoPort + " / RemoteAudioPort is " + audioPort
							+ " / MultiMode is " + isMulti + " / Height is " + height + " / Width is " + width
							+ " / FPS is " + fps + " / AudioCodec is " + audioCodec + " / EchoCancel is " + echoCancel
							+ " / StreamType is " + streamType);

		String address = null;
		// In house, the caller's audio port is used; out of house, it is replaced by the Viana
		// remote audio port at index 2.
		int aport = audioPort;
		if (getHouseMode() == MODE_IN_HOUSE) {
			// 屋内の場合、デバイスとのコネクションを再生
			if (getStreamType() == StreamManager.STREAM_TYPE_DECT) {
				// The peer address depends on the stream type; any type other than DECT or HD
				// leaves it null and aborts with false.
				address = sni.getIPAddressConnect();
			} else if (getStreamType() == StreamManager.STREAM_TYPE_HD) {
				address = sni.getHdcamIPAddressConnect();
			}
			if (address == null) {
				HmdectLog.e("IP Address is null. Stream type=" + getStreamType());
				return bRet;
			}
			// UDPをつなぐ
			connectUDPRemote(address, videoPort, audioPort);

			mStreamMode = isMulti ? VIDEO_MODE_MULTI : VIDEO_MODE_SINGLE;
		} else {
			address = sni.getVianaRemoteAddrStream();
			int[] ports = sni.getVianaRemotePorts();
			if (ports == null) {
				HmdectLog.e("[startVideo] getVianaRemotePorts() is null");
				return bRet;
			}
			aport = ports[VPORT_AUDIO_IDX];
			mStreamMode = isMulti ? VIDEO_MODE_MULTI_OUTSIDE : VIDEO_MODE_SINGLE;

			startDate = new Date();
			startTime = startDate.getTime();
			// ログアップロード用スタート
			int resultCode = mLoguploadLibJNI.addLogDataIf("Stream Start {place : " + smi.getForwardingPlace() + ", local : " + smi.getMyVianaID() + ", remote : " + sni.getRemotekikiId() + "}" + "\n");
			// Out-of-house start is logged for upload; stopStream later logs the elapsed time from
			// startTime.
			HmdectLog.d("resultCode = " + resultCode);
		}

		// HD streams always use HDCAM mode, overriding the in-house or out-of-house choice above.
		if (getStreamType() == STREAM_TYPE_HD) {
			mStreamMode = VIDEO_MODE_HDCAM;
		}
		// ファイルディスクリプタを取得
		int videoFD = getVideoFD();
		// Both descriptors are -1 when their socket is missing, for example when a bind timed out.
		int audioFD = getAudioFD();
		if (videoFD < 0 || audioFD < 0) {
			HmdectLog.e("invalid fd videoFD=" + videoFD + " audioFD=" + audioFD);
			bRet = false;
		} else if (!setStreamInfo(videoFD, audioFD, address, aport, height, width, mStreamMode, fps, audioCodec, echoCancel)) {
			HmdectLog.e("[startVideo] setStreamInfo() is false");
			bRet = false;
		} else {
			// The stream draws into the registered view, or runs without one when none is
			// registered.
			bRet = startStream((mStreamView != null) ? mStreamView.getVideoView() : null);
			if (bRet) {
				if (mStreamMode == VIDEO_MODE_SINGLE || mStreamMode == VIDEO_MODE_HDCAM ) {
					// For single-view and HD-camera modes: wait up to about 3 s for the session to
					// report active, tell the HD recording playback screen that playback started,
					// and route audio to the speaker. The phone microphone stays muted until
					// setAudioControl unmutes it.
					waitMediaStreamActive();
					ViewManager vm = ViewManager.getInstance();
					if (vm.getView() == VIEW_KEY.HDCAM_REC_PLAY) {
						vm.softKeyPress(VIEW_ITEM.HDCAM_START_PLAYBACK_SUCCESS);
					}
					speakON();
					startHeadsetReceiver();
					setMute(true);
				}
				if (STREAM_TYPE_DECT == getStreamType()) {
					// Decode-rate polling for camera-speed changes runs only for DECT streams; the
					// black-screen check starts for every type.
					addCameraSpeedTask();
				}
				startBlackScreenCheckTask();
			} else {
				// On failure, audio goes back to normal mode and the microphone is unmuted.
				speakOFF();
				setMute(false);
			}
		}

		return bRet;
	}

	/**
	 * Replays the last startVideo arguments, including any from a failed start.
	 */
	public synchronized boolean restartVideo() {
		HmdectLog.d("restartVideo");
		return startVideo(mRemoteVideoPort, mRemoteAudioPort, mIsMulti, mHeight, mWidth, mFps, mAudioCodec, mEchoCancel, getStreamType());
	}

	/**
	 * Both time getters return -1 unless the session is active.
	 */
	public int getVideoPlayStartTime() {
		int ret = -1;
		if (HdvcmManager.getInstance().IsMediaStreamActive(SESSION_ID)) {
			HdvcmCore hdvcmCore = HdvcmManager.getHc();
			ret = hdvcmCore.getStreamPlayStartTimePos();
		}
		return ret;
	}

	public int getVideoPlayCurrentTime() {
		int ret = -1;
		if (HdvcmManager.getInstance().IsMediaStreamActive(SESSION_ID)) {
			HdvcmCore hdvcmCore = HdvcmManager.getHc();
			ret = hdvcmCore.getStreamPlayCurrentTimePos();
		}
		return ret;
	}

	public void restartVideoDisp() {
		HdvcmCore hdvcmCore = HdvcmManager.getHc();
		hdvcmCore.streamControl(STREAM_DISP_PLAY);
	}

	public void pauseVideoDisp() {
		HdvcmCore hdvcmCore = HdvcmManager.getHc();
		hdvcmCore.streamControl(STREAM_DISP_PAUSE);
	}

	/**
	 * Out of house only, configures the engine in a keep-alive mode with no view at VGA size and
	 * starts it. If an HD camera is connecting or connected, the HD-camera keep-alive mode with
	 * AAC and echo cancel is used. Returns false in house, without remote ports or without
	 * descriptors.
	 */
	private boolean startVideoKeepAlive() {
		boolean ret = false;
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		if (getHouseMode() == MODE_OUT_OF_HOUSE) {
			HmdectLog.i("startVideoKeepAlive");
			// KeepAliveスタート
			String address = sni.getVianaRemoteAddrStream();
			int[] ports = sni.getVianaRemotePorts();
			if (ports == null) {
				HmdectLog.e("getVianaRemotePorts() is null");
			} else {
				// ファイルディスクリプタを取得
				int videoFD = getVideoFD();
				int audioFD = getAudioFD();
				if (videoFD < 0 || audioFD < 0) {
					HmdectLog.e("invalid fd videoFD=" + videoFD + " audioFD=" + audioFD);
				} else {
					int streamMode = VIDEO_MODE_KEEP_ALIVE;
					int audioCodec = AUDIO_CODEC_G711;
					int echoCancel = ECHO_CANCEL_DISABLE;
					// HDカメラとのP2P接続が接続中または接続済の場合はHDカメラ用KeepAliveとする
					if (sni.isHdcamConnected() || sni.isHdcamConnecting()) {
						HmdectLog.i("[Change stream mode]Stream mode is HD Camera keep alive.");
						streamMode = VIDEO_MODE_HDCAM_KEEP_ALIVE;
						audioCodec = StreamManager.AUDIO_CODEC_AAC;
						echoCancel = StreamManager.ECHO_CANCEL_ENABLE;
					}
					boolean resultInfo = setStreamInfo(videoFD, audioFD, address, ports[VPORT_AUDIO_IDX], HEIGHT, WIDTH, streamMode, FPS, audioCodec, echoCancel);
					HmdectLog.i("setStreamInfo is " + resultInfo);
					ret = startStream(null);
					if (ret) {
						// mPlaying is already true from startStream; this extra flag marks the
						// stream as keep-alive rather than live video.
						mPlayKeepAlive = true;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Same as a user-initiated stop: out of house it falls back to keep-alive, in house it stops
	 * fully.
	 */
	public boolean stopVideo() {
		HmdectLog.d("stopVideo");
		return stopVideoImpl(false);
	}

	/**
	 * Returns false and does nothing unless the given view is the one currently registered.
	 */
	public synchronized boolean stopVideo(StreamVideoView streamView) {
		HmdectLog.d("stopVideo streamView=" + streamView);
		boolean bRet = false;
		if (streamView != null && mStreamView != null) {
			// 登録されているviewから破棄要求
			if (streamView.equals(mStreamView)) {
				// 再生停止要求
				bRet = stopVideoImpl(false);
			}
		}
		return bRet;
	}

	private synchronized boolean stopVideoImpl(boolean onDestroyed) {
		boolean bRet = true;
		HmdectLog.d("stopVideoImpl onDestroyed=" + onDestroyed);
		// When the surface is destroyed, a running keep-alive is left alone and true is returned;
		// live video is stopped fully.
		if (onDestroyed) {
			if (isKeepAlivePlaying()) {
				// KeepAliveの際はviewOff要求はなかったもの(最終破棄のみ)とする
			} else {
				// 映像が停まるのでKeepAliveがないもの（最終破棄のみ）とする
				bRet = stopVideoNoKeepAlive();
			}
		} else {
			// Out of house, live video is replaced by a keep-alive stream and the keep-alive
			// result is returned; if keep-alive is already running, nothing changes and true is
			// returned.
			if (getHouseMode() == MODE_OUT_OF_HOUSE) {
				if (!isKeepAlivePlaying()) {
					// 映像が停まるのでKeepAliveをリスタートさせる
					stopVideoNoKeepAlive();
					bRet = startVideoKeepAlive();
				}
			} else {
				// 映像を停める
				bRet = stopVideoNoKeepAlive();
			}
		}
		return bRet;
	}

	private boolean stopVideoNoKeepAlive() {
		HmdectLog.i("stopVideoNoKeepAlive isPlaying=" + isPlaying());
		boolean bRet = true;
		// Returns true without side effects when nothing is playing.
		if (!isPlaying()) {
			// 再生中ではない場合は何もしない
		} else {
			// The headset receiver is removed while mStreamMode still names the played mode.
			// speakOFF runs before stopStream because its gain call only happens while mPlaying is
			// still true.
			endHeadsetReceiver();
			speakOFF();
			setMute(false);
			clearBlackScreenCheckTask();
			cancelBlackScreenToast();
			// 再生を停める
			bRet = stopStream();
		}
		return bRet;
	}
	
	public void stopVideoKeepAlive(){
		try {
			// Stops the engine stream unless the HD camera is inside the home. Unlike
			// stopVideoNoKeepAlive, it leaves speaker, microphone and black-screen state alone.
			if (!SecurityNetworkInterface.getInstance().isHdcamInsideHome()) {
				// 再生を停める
				stopStream();
			}
		} catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
			e.printStackTrace();
		}
	}

	public synchronized boolean setAudioControl(int audioControl) {
		boolean ret = false;
		HmdectLog.d("setAudioControl audioControl is " + audioControl);
		HdvcmManager hdvcmMng = HdvcmManager.getInstance();
		if (hdvcmMng != null) {
			ret = hdvcmMng.setAudioControl(SESSION_ID, audioControl);
			// The phone microphone follows the requested control: unmuted only after a successful
			// NONE or SPEAKING request, muted for every other value even if the request failed.
			if ((audioControl == AUDIO_CTRL_NONE)
					|| (audioControl == AUDIO_CTRL_SPEAKING)) {
				// なし／話す時は成功すれば内部マイクmute解除
				if (ret) {
					setMute(false);
				}
			} else {
				// それ以外は全てmute
				setMute(true);
			}
		}
		return ret;
	}

	private void startHeadsetReceiver() {
		if (VIDEO_MODE_SINGLE == mStreamMode || VIDEO_MODE_HDCAM == mStreamMode) {
			if (!mHeadsetChangeRegistered) {
				// 再生開始時、ヘッドセット接続状態を監視
				IntentFilter intent = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
				// Registered only for single-view and HD-camera modes, the same modes whose start
				// turns the speaker on.
				getContext().registerReceiver(mHeadsetChangeReceiver, intent);
				mHeadsetChangeRegistered = true;
			}
		}
	}

	private void endHeadsetReceiver() {
		if (VIDEO_MODE_SINGLE == mStreamMode || VIDEO_MODE_HDCAM == mStreamMode) {
			if (mHeadsetChangeRegistered) {
				// ヘッドセット接続状態監視を解除
				getContext().unregisterReceiver(mHeadsetChangeReceiver);
				// The mode check uses the current mStreamMode, so this must run before the mode is
				// changed, or the receiver stays registered.
				mHeadsetChangeRegistered = false;
			}
		}
	}

	private void speakON() {
		if (ModelInterface.getInstance().isSpeakerOn()) {
			// 既にONの場合は一度OFFに落とす
			speakOFF();
		}
		// If the speaker is already on, speakOFF runs first so the audio mode goes through
		// MODE_NORMAL before MODE_IN_COMMUNICATION is set again.
		ModelInterface.getInstance().setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
		HmdectLog.i("setAudioMode > MODE_IN_COMMUNICATION");
		// 再生中フラグを立てる
		ModelInterface.getInstance().setSpeakerOnStreamRunning(true);
		// スピーカーON
		ModelInterface.getInstance().setSpeakerOn(true);
		// Gain attenuation is applied only during single-view or HD-camera playback, with all
		// three values 0 here and 0, -12, -6 in speakOFF.
		if (isPlaying() && (VIDEO_MODE_SINGLE == mStreamMode || VIDEO_MODE_HDCAM == mStreamMode)) {
			HdvcmManager.getInstance().setTemporaryGainAttenuation(0, 0, 0);
		}
	}

	private void speakOFF() {
		ModelInterface.getInstance().setSpeakerOn(false);
		ModelInterface.getInstance().setSpeakerOnStreamRunning(false);
		ModelInterface.getInstance().setAudioMode(AudioManager.MODE_NORMAL);
		HmdectLog.i("setAudioMode > MODE_NORMAL");
		if (isPlaying() && (VIDEO_MODE_SINGLE == mStreamMode || VIDEO_MODE_HDCAM == mStreamMode)) {
			HdvcmManager.getInstance().setTemporaryGainAttenuation(0, -12, -6);
		}
	}

	/**
	 * Mutes or unmutes the phone microphone through HdvcmManager.setMicMutedNoCore.
	 */
	private void setMute(boolean mute) {
		HmdectLog.i("setMicMutedForUserNoCore > " +  mute);
		HdvcmManager.getInstance().setMicMutedNoCore(mute);
	}

	/**
	 * Returns false when HdvcmCore is missing or either crypt setting fails. The stream parameters
	 * are still passed whenever the core exists, so a crypt failure does not stop configuration.
	 */
	private boolean setStreamInfo(int videoFD, int audioFD, String remoteAddress, int remoteAuidoPort,
			int height, int width, int streamMode, int fps, int audioCodec, int echoCancel) {
		HdvcmCore hdvcmCore = HdvcmManager.getHc();
		boolean result = true;
		if (hdvcmCore == null) {
			HmdectLog.e("hdvcmCore is null!");
			result = false;
		} else {
			MediaCrypt[] crypts;
			// HDCAM mode reads the HD-camera key set, and every other mode reads the general one;
			// index 0 is audio and index 1 is video.
			if (streamMode == VIDEO_MODE_HDCAM) {
				crypts = getCryptForHDcam();
			} else {
				crypts = getCrypt();
			}
			if (crypts != null) {
				boolean resultAudio = hdvcmCore.setAudioCrypt(crypts[0].pairingId, crypts[0].xorData, crypts[0].xorAuthA, crypts[0].xorAuthB);
				boolean resultVideo = hdvcmCore.setVideoCrypt(crypts[1].pairingId, crypts[1].xorData, crypts[1].xorAuthA, crypts[1].xorAuthB);
				HmdectLog.d("[setStreamInfo] setCrypt resultAudio=" + resultAudio + " resultVideo=" + resultVideo);
				result = resultAudio && resultVideo;
			} else {
				// With no complete key set stored, both engine crypt settings are reset instead.
				HmdectLog.d("[setStreamInfo] resetCrypt");
				hdvcmCore.resetAudioCrypt();
				hdvcmCore.resetVideoCrypt();
			}
			HmdectLog.d("[setStreamInfo] videoFD=" + videoFD + " audioFD=" + audioFD + " remoteAddress=" + remoteAddress + " remoteAuidoPort=" + remoteAuidoPort + " height=" + height + " width=" + width + " streamMode=" + streamMode + " fps=" + fps + " audioCodec=" + audioCodec + " echoCancel=" + echoCancel);
			hdvcmCore.setStreamInfo(SESSION_ID, videoFD, audioFD, remoteAddress, remoteAuidoPort, height, width, fps, BANDWIDTH, PAYLOAD_TYPE, PACKETIZE, streamMode, audioCodec, echoCancel);
		}
		return result;
	}

	/**
	 * Tries up to 30 times, 100 ms apart, blocking the calling thread up to about 3 s. mPlaying
	 * becomes true on the first success; returns false at once when HdvcmManager is unavailable.
	 */
	private boolean startStream(AndroidVideoView view) {
		boolean bRet = false;
		HdvcmManager hdvcmMng = HdvcmManager.getInstance();
		if (hdvcmMng != null) {
			// 成功するまで繰り返すループ
			for (int i = 0; i < RETRY_START_COUNT; i++) {
				bRet = hdvcmMng.startStream(SESSION_ID, view);
				if (bRet) {
					mPlaying = true;
					HmdectLog.i("start OK");
					break;
				} else {
					HmdectLog.w("start NG");
					try {
						Thread.sleep(RETRY_SLEEP);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		HmdectLog.d("[CAMERA_LOG] result is " + bRet);
		return bRet;
	}

	/**
	 * Requests the stop, then polls up to 30 times, 100 ms apart, for the session to go inactive.
	 * Only then are both playing flags cleared and true returned; if it stays active, mPlaying
	 * remains true. The elapsed-time log and upload run either way.
	 */
	private boolean stopStream() {
		boolean bRet = false;
		HdvcmManager hdvcmMng = HdvcmManager.getInstance();
		if (hdvcmMng != null) {
			// ストリーム停止要求
			hdvcmMng.stopStream(SESSION_ID);
			// ストリーム停止完了まで繰り返すループ
			for (int i = 0; i < RETRY_STOP_COUNT; i++) {
				boolean active = hdvcmMng.IsMediaStreamActive(SESSION_ID);
				if (active) {
					HmdectLog.w("stop NG");
					try {
						Thread.sleep(RETRY_SLEEP);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					bRet = true;
					mPlaying = false;
					mPlayKeepAlive = false;
					HmdectLog.i("stop OK");
					break;
				}
			}

			// ログアップロード用エンド
			if (startTime != 0) {
				// Elapsed whole seconds by integer division: a start at 10000 ms and an end at
				// 75500 ms logs 65.
				endDate = new Date();
				endTime = endDate.getTime();
				long diffTime = (endTime - startTime) / 1000;
				startTime = 0;
				endTime = 0;
				int resultCode_diffTime = mLoguploadLibJNI.addLogDataIf(
						"Stream Stop  {elapased time = " + diffTime + "}" + "\n");
				HmdectLog.d("streamTime_resultCode = " + resultCode_diffTime);
				//kiki IDセット
				setKikiId();
				//ログアップロード
				mLoguploadLibJNI.uploadLogForceIf();
			}
		}
		HmdectLog.d("[CAMERA_LOG] result is " + bRet);
		return bRet;
	}

	/**
	 * Creates only the sockets that are missing, each on a random even port. Existing sockets,
	 * including ones already connected, are kept. Returns true only when both exist afterwards; a
	 * null address changes nothing.
	 */
	private boolean createUDPLocal(String myAddress) {
		boolean bRet = false;
		if (myAddress != null) {
			HmdectLog.d("createUDPLocal myAddress=" + myAddress);
			// ソケットを作成
			if (mVideoReserved == null) {
				mVideoReserved = createUDPSocket(myAddress);
			}
			if (mAudioReserved == null) {
				mAudioReserved = createUDPSocket(myAddress);
			}
			if (mVideoReserved != null && mAudioReserved != null) {
				bRet = true;
			}
		}
		return bRet;
	}

	/**
	 * Sockets connected to a different port are disconnected first, because connectUDPSocketImpl
	 * treats any connected socket as done. Video always connects; audio connects only when its
	 * port is not PORT_NONE.
	 */
	private boolean connectUDPRemote(String baseAddress, int baseVideoPort, int baseAudioPort) {
		boolean bRet = false;
		if (baseAddress != null) {
			HmdectLog.d("connectUDPRemote baseAddress=" + baseAddress + " baseVideoPort=" + baseVideoPort + " baseAudioPort=" + baseAudioPort);
			// 異なるポートがつながっていた場合切断
			disconnectUDPSocketIfDifferentPort(baseVideoPort, baseAudioPort);

			//　UDPをつなぐ
			boolean retV = connectUDPSocket(mVideoReserved, baseAddress, baseVideoPort);
			boolean retA = true;
			if (PORT_NONE != baseAudioPort) {
				retA = connectUDPSocket(mAudioReserved, baseAddress, baseAudioPort);
			}
			if (retV && retA) {
				bRet = true;
			}
		}
		return bRet;
	}

	/**
	 * Binds both sockets to the fixed Viana local ports at indexes 1 and 2, replacing the field
	 * values directly. The port array needs at least three entries; returns true only when both
	 * binds succeed.
	 */
	private boolean createUDPViana(String localAddress, int[] localPorts) {
		boolean bRet = false;
		if (localAddress != null && localPorts != null && localPorts.length >= VPORT_MAX) {
			HmdectLog.d("createUDPViana localAddress=" + localAddress + " localPorts[" + VPORT_VIDEO_IDX + "]=" + localPorts[VPORT_VIDEO_IDX] + " localPorts[" + VPORT_AUDIO_IDX + "]=" + localPorts[VPORT_AUDIO_IDX]);
			// ソケットを作成
			mVideoReserved = createUDPSocket(localAddress, localPorts[VPORT_VIDEO_IDX]);
			mAudioReserved = createUDPSocket(localAddress, localPorts[VPORT_AUDIO_IDX]);
			if (mVideoReserved != null && mAudioReserved != null) {
				bRet = true;
			}
		}
		return bRet;
	}

	private boolean connectUDPViana(String remoteAddress, int[] remotePorts) {
		boolean bRet = true;
		if (remoteAddress != null && mVideoReserved != null && mAudioReserved != null) {
			// Fails when the address, either socket or the three-entry port array is missing;
			// otherwise connects video and audio to the remote ports at indexes 1 and 2.
			if (remotePorts == null || remotePorts.length < VPORT_MAX) {
				bRet = false;
			} else {
				HmdectLog.d("connectUDPViana remoteAddress=" + remoteAddress + " remotePorts[" + VPORT_VIDEO_IDX + "]=" + remotePorts[VPORT_VIDEO_IDX] + " remotePorts[" + VPORT_AUDIO_IDX + "]=" + remotePorts[VPORT_AUDIO_IDX]);
				// UDPをつなぐ
				boolean retV = connectUDPSocket(mVideoReserved, remoteAddress, remotePorts[VPORT_VIDEO_IDX]);
				boolean retA = connectUDPSocket(mAudioReserved, remoteAddress, remotePorts[VPORT_AUDIO_IDX]);
				if (retV == false || retA == false) {
					bRet = false;
				}
			}
		} else {
			bRet = false;
		}
		return bRet;
	}

	private int getVideoFD() {
		int fd = PORT_NONE;
		if (mVideoReserved == null) {
		} else {
			if (mVideoFD == null) {
				// The wrapper is created once per socket and reused until closeUDPSocketImpl
				// clears it; the returned int is only valid while that wrapper is open.
				mVideoFD = ParcelFileDescriptor.fromDatagramSocket(mVideoReserved);
			}
			fd = mVideoFD.getFd();
			HmdectLog.d("VideoFD is " + fd + " localPort=" + mVideoReserved.getLocalPort() + " remotePort=" + mVideoReserved.getPort());
		}
		return fd;
	}

	private int getAudioFD() {
		int fd = PORT_NONE;
		if (mAudioReserved == null) {
		} else {
			if (mAudioFD == null) {
				mAudioFD = ParcelFileDescriptor.fromDatagramSocket(mAudioReserved);
			}
			fd = mAudioFD.getFd();
			HmdectLog.d("AudioFD is " + fd + " localPort=" + mAudioReserved.getLocalPort() + " remotePort=" + mAudioReserved.getPort());
		}
		return fd;
	}

	/**
	 * The bind runs on a helper thread while the caller waits up to 200 ms. The caller holds
	 * mSockSync while starting the helper, so the helper cannot notify before the caller waits. If
	 * the helper finishes after the timeout, it sees timedOut and closes its own socket, and the
	 * caller returns null.
	 */
	private synchronized DatagramSocket createUDPSocket(final String myAddress) {
		// バインドでUIをブロックさせない
		HmdectLog.d("createUDPSocket myAddress=" + myAddress);
		mCreateResult = null;
		final boolean[] timedOut = new boolean[1];
		synchronized (mSockSync) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					DatagramSocket sock = createUDPSocketImpl(myAddress);
					synchronized (mSockSync) {
						if (timedOut[0]) {
							// 待ち時間を過ぎたソケットは閉じる
							if (sock != null) {
								sock.close();
							}
						} else {
							mCreateResult = sock;
						}
						HmdectLog.d("mSockSync.notify()");
						mSockSync.notify();
					}
				}
			}).start();
			try {
				HmdectLog.d("mSockSync.wait()");
				mSockSync.wait(NOTIFY_WAIT_LIMIT);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Set while the caller still holds the monitor, so a late helper sees it as soon as it
			// gets the monitor.
			timedOut[0] = true;
		}
		return mCreateResult;
	}


	/**
	 * リトライ回数定数
	 */
	private static final int UDP_RETRY_CNT = 10;
	
	/**
	 * ポート番号乱数生成用定数
	 */
	private static final int UDP_PORT_BASE = 50000;
	/**
	 * Port base and range for random binds; the drawn offset is bumped to the next even value.
	 */
	private static final int UDP_PORT_RNG = 9998;
	
	/**
	 * Binds an unbound socket with address reuse to a random even port, trying up to 10 ports. A
	 * SocketException or IllegalArgumentException only logs and moves on, so an unusable address
	 * costs all 10 tries before null is returned.
	 */
	public static DatagramSocket createUDPSocketImpl(String myAddress) {
		HmdectLog.d("createUDPSocketImpl myAddress=" + myAddress);
		
		// ポート衝突回避のためにポート生成を10回行う
		for( int cnt = 0; cnt < UDP_RETRY_CNT; cnt++ ){
			// 奇数の場合は偶数ポートにする
			int num = (int)(UDP_PORT_RNG * Math.random());
			// An odd draw is raised by one: 1235 becomes 1236, giving port 51236. The largest
			// draw, 9997, becomes 9998, giving 59998.
			if( num % 2 == 1 ){
				num++;
			}
			int port = UDP_PORT_BASE + num;
			HmdectLog.d("random port="+port);
			
			DatagramSocket sock = null;
			try {
				InetSocketAddress addr = new InetSocketAddress(myAddress, port);
				// Created unbound so that setReuseAddress can take effect before bind.
				sock = new DatagramSocket(null);
				sock.setReuseAddress(true);
				sock.bind(addr);
				HmdectLog.d("★★★ addr is " + addr + "/port is " + port + "/socket is " + sock);
				
				return sock;
				
			} catch (SocketException e) {
				// ダブッている場合はログを出すだけとする.
				HmdectLog.d(e.toString());
			} catch (IllegalArgumentException e) {
				// 異常時はログを出すだけとする
				HmdectLog.d(e.toString());
			}
			
			// 失敗した場合はソケットを閉じる
			if( sock != null ){
				sock.close();
			}
		}
		return null;
	}

	/**
	 * Same timed handoff as the random-port variant, but binding to the given port, which lets
	 * sockets be rebound on ports the peer already knows.
	 */
	private synchronized DatagramSocket createUDPSocket(final String myAddress, final int myPort) {
		// バインドでUIをブロックさせない
		HmdectLog.d("createUDPSocket myAddress=" + myAddress + " myPort=" + myPort);
		mCreateResult = null;
		final boolean[] timedOut = new boolean[1];
		synchronized (mSockSync) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					DatagramSocket sock = createUDPSocketImpl(myAddress, myPort);
					synchronized (mSockSync) {
						if (timedOut[0]) {
							// 待ち時間を過ぎたソケットは閉じる
							if (sock != null) {
								sock.close();
							}
						} else {
							mCreateResult = sock;
						}
						HmdectLog.d("mSockSync.notify()");
						mSockSync.notify();
					}
				}
			}).start();
			try {
				HmdectLog.d("mSockSync.wait()");
				mSockSync.wait(NOTIFY_WAIT_LIMIT);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			timedOut[0] = true;
		}
		return mCreateResult;
	}

	/**
	 * Single attempt; returns null on any bind or address error.
	 */
	private DatagramSocket createUDPSocketImpl(String myAddress, int myPort) {
		HmdectLog.d("createUDPSocketImpl myAddress=" + myAddress + " myPort=" + myPort);
		DatagramSocket sock = null;
		try {
			// 指定されたポートで再作成
			InetSocketAddress addr = new InetSocketAddress(myAddress, myPort);
			sock = new DatagramSocket(null);
			sock.setReuseAddress(true);
			sock.bind(addr);
			HmdectLog.d("★★★ ReBind addr is " + myAddress + "/port is " + myPort + "/socket is " + sock);
			return sock;
		} catch (SocketException e) {
			HmdectLog.e(e.toString());
		} catch (IllegalArgumentException e) {
			HmdectLog.e(e.toString());
		}
		if (sock != null) {
			sock.close();
			sock = null;
		}
		return sock;
	}
		
	/**
	 * Same timed handoff as socket creation. The result is read after at most 200 ms, so a connect
	 * still running then reports false.
	 */
	private synchronized boolean connectUDPSocket(final DatagramSocket socket, final String hostAddress, final int port) {
		// コネクトでUIをブロックさせない
		HmdectLog.d("connectUDPSocket");
		mConnectResult = false;
		synchronized (mSockSync) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					mConnectResult = connectUDPSocketImpl(socket, hostAddress, port);
					synchronized (mSockSync) {
						HmdectLog.d("mSockSync.notify()");
						mSockSync.notify();
					}
				}
			}).start();
			try {
				HmdectLog.d("mSockSync.wait()");
				mSockSync.wait(NOTIFY_WAIT_LIMIT);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return mConnectResult;
	}

	private boolean connectUDPSocketImpl(DatagramSocket socket, String hostAddress, int port) {
		boolean bRet = false;
		// A null socket fails, and a socket already connected counts as success whatever its
		// target.
		if (socket == null) {
			HmdectLog.e("socket is null");
		} else if (socket.isConnected()) {
			// 既に接続済
			bRet = true;
			HmdectLog.d("result is " + bRet);
		} else {
			try {
				InetSocketAddress addr = new InetSocketAddress(hostAddress, port);
				// Connect exceptions are only logged; the result comes from isConnected
				// afterwards.
				socket.connect(addr);
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			bRet = socket.isConnected();
			HmdectLog.d("result is " + bRet);
		}
		return bRet;
	}

	/**
	 * Uses the same timed helper-thread handoff; a video or audio socket connected to a port other
	 * than the requested one is disconnected.
	 */
	private synchronized void disconnectUDPSocketIfDifferentPort(final int baseVideoPort, final int baseAudioPort) {
		// コネクトでUIをブロックさせない
		HmdectLog.d("disconnectUDPSocketIfDifferentPort");
		synchronized (mSockSync) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (mVideoReserved != null && mVideoReserved.isConnected()) {
						if (mVideoReserved.getPort() != baseVideoPort) {
							mVideoReserved.disconnect();
						}
					}
					if (mAudioReserved != null && mAudioReserved.isConnected()) {
						if (mAudioReserved.getPort() != baseAudioPort) {
							mAudioReserved.disconnect();
						}
					}
					synchronized (mSockSync) {
						HmdectLog.d("mSockSync.notify()");
						mSockSync.notify();
					}
				}
			}).start();
			try {
				HmdectLog.d("mSockSync.wait()");
				mSockSync.wait(NOTIFY_WAIT_LIMIT);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The helper closes the sockets under the monitor and sets done. If 200 ms pass first, the
	 * caller closes them itself, still holding the monitor. Because done is checked under the
	 * monitor each time, closeUDPSocketImpl runs once.
	 */
	private synchronized void closeUDPSocket() {
		// クローズでUIをブロックさせない
		HmdectLog.d("closeUDPSocket");
		final boolean[] done = new boolean[1];
		synchronized (mSockSync) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (mSockSync) {
						if (!done[0]) {
							closeUDPSocketImpl();
							done[0] = true;
						}
						HmdectLog.d("mSockSync.notify()");
						mSockSync.notify();
					}
				}
			}).start();
			try {
				HmdectLog.d("mSockSync.wait()");
				mSockSync.wait(NOTIFY_WAIT_LIMIT);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!done[0]) {
				// 待ち時間内に閉じられなかった場合はここで閉じる
				closeUDPSocketImpl();
				done[0] = true;
			}
		}
		HmdectLog.d("★[closeUDPSocket()] mVideoReserved is " + mVideoReserved);
		HmdectLog.d("★[closeUDPSocket()] mAudioReserved is " + mAudioReserved);
	}

	private void closeUDPSocketImpl() {
		if (mVideoReserved != null) {
			// Each socket is disconnected and closed before its descriptor wrapper, and all four
			// fields end null, so the next create rebuilds both sockets and wrappers.
			mVideoReserved.disconnect();
			mVideoReserved.close();
			mVideoReserved = null;
		}
		if (mVideoFD != null) {
			try {
				mVideoFD.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mVideoFD = null;
		if (mAudioReserved != null) {
			mAudioReserved.disconnect();
			mAudioReserved.close();
			mAudioReserved = null;
		}
		if (mAudioFD != null) {
			try {
				mAudioFD.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mAudioFD = null;
	}

	/**
	 * Receives the VPQ outcome: VPQ_RES_SUCCESS after both video and audio steps pass,
	 * VPQ_RES_ERROR at the first failure.
	 */
	public interface VPQCallbackListener {
		void sendVpqRequestCallback(int res);
	}

	private VPQCallbackListener mVPQListener = null;
	/**
	 * Starts at END so the first vpqRequest is accepted.
	 */
	private int mVpqState = VPQ_STATE_END;

	/**
	 * The listener is stored before the state machine starts, because the START step may already
	 * report an error.
	 */
	public void vpqRequest(VPQCallbackListener listener) {
		HmdectLog.d("vpqRequest");
		mVPQListener = listener;
		vpqStateChange(VPQ_STATE_START, VPQ_RES_SUCCESS);
	}

	/**
	 * The END transition runs while the listener is still set; then the listener is cleared, so a
	 * result arriving after cancellation finds no one to notify.
	 */
	public void vpqRequestCancel() {
		HmdectLog.d("vpqRequestCancel");
		vpqStateChange(VPQ_STATE_END, VPQ_RES_SUCCESS);
		mVPQListener = null;
	}

	/**
	 * Validates the requested transition, then runs vpqStateUpdate for the resulting state. A
	 * result for a step not in progress leaves the state unchanged. For example, after a cancel
	 * the state is END, so a late VIDEO_RESULT is ignored, and the END update does nothing.
	 */
	private synchronized void vpqStateChange(int vpqState, int vpqResult) {
		HmdectLog.d("vpqStateChange vpqState=" + vpqState + " vpqResult=" + vpqResult);
		switch (vpqState) {
		case VPQ_STATE_START:
			// START fails in house. Out of house, it is accepted only when idle, finished or
			// failed, so a second request during a run becomes ERR.
			if (getHouseMode() != MODE_OUT_OF_HOUSE) {
				mVpqState = VPQ_STATE_ERR;
				HmdectLog.w("vpqStateChange failed in house");
			} else if ((mVpqState == VPQ_STATE_START)
					|| (VPQ_STATE_END == mVpqState)
					|| (VPQ_STATE_ERR == mVpqState)) {
				mVpqState = VPQ_STATE_START;
			} else {
				mVpqState = VPQ_STATE_ERR;
				HmdectLog.w("vpqStateChange state error");
			}
			break;
		case VPQ_STATE_VIDEO_RESULT:
			if (VPQ_STATE_VIDEO == mVpqState) {
				if (vpqResult == VPQ_RES_SUCCESS) {
					mVpqState = VPQ_STATE_VIDEO_RESULT;
				} else {
					mVpqState = VPQ_STATE_ERR;
				}
			}
			break;
		case VPQ_STATE_AUDIO_RESULT:
			if (VPQ_STATE_AUDIO == mVpqState) {
				if (vpqResult == VPQ_RES_SUCCESS) {
					mVpqState = VPQ_STATE_AUDIO_RESULT;
				} else {
					mVpqState = VPQ_STATE_ERR;
				}
			}
			break;
		case VPQ_STATE_END:
			// Cancelling a running VIDEO or AUDIO step asks the engine to stop, sets END and
			// returns; the engine's result callback then finds a non-matching state and is
			// ignored.
			if (VPQ_STATE_VIDEO == mVpqState) {
				// ビデオVPQ中の場合はキャンセル要求を出す（完了が返る）
				HdvcmManager.getInstance().cancelVideoVpq();
				// return：終了処理はこちらに任せる
				mVpqState = vpqState;
				return;
			} else if (VPQ_STATE_AUDIO == mVpqState) {
				// オーディオVPQ中の場合はキャンセル要求を出す（完了が返る）
				HdvcmManager.getInstance().cancelAudioVpq();
				// return：終了処理はこちらに任せる
				mVpqState = vpqState;
				return;
			} else if (VPQ_STATE_ERR == mVpqState) {
				// エラー発生時は終了状態に戻す
				mVpqState = vpqState;
			}
			// END never runs vpqStateUpdate, so the listener is not notified of a cancel.
			return;
		default:
			break;
		}
		// Runs the work for the state just set; for ERR, this notifies the listener of the error.
		vpqStateUpdate(vpqResult);
	}

	/**
	 * Does the work for the current state. START makes sure Viana sockets exist and starts the
	 * video VPQ; VIDEO_RESULT starts the audio VPQ. The engine's callbacks re-enter vpqStateChange
	 * to advance the state. AUDIO_RESULT ends the run with success, and any resulting ERR reports
	 * an error.
	 */
	private void vpqStateUpdate(int vpqResult) {
		HmdectLog.d("vpqStateUpdate mVpqState=" + mVpqState + " vpqResult=" + vpqResult);
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		switch (mVpqState) {
		case VPQ_STATE_START:
			// ソケットが無い場合は作成して接続する
			if (mVideoReserved == null || mAudioReserved == null) {
				// Sockets are only built when one is missing; existing stream sockets are reused
				// as they are.
				boolean bRet = createUDPViana(sni.getVianaLocalAddr(), sni.getVianaLocalPorts());
				HmdectLog.i("createUDPViana : " + bRet);
				bRet = connectUDPViana(sni.getVianaRemoteAddr(), sni.getVianaRemotePorts());
				HmdectLog.i("connectUDPViana : " + bRet);
			}
			// ファイルディスクリプタ取得
			boolean videoResult = false;
			int videoFD = getVideoFD();
			if (videoFD != PORT_NONE) {
				String addr = sni.getVianaRemoteAddr();
				int[] ports = sni.getVianaRemotePorts();
				SecurityModelInterface mInterface = SecurityModelInterface.getInstance();
				int base = mInterface.getCurrentConnectedBaseNumberWrapper();
				int number = ModelInterface.getInstance().getOwnNumberInBase(base);
				// A null port array fails this step without calling the engine. The own number in
				// the current base is cast to a byte, so values above 127 wrap to negative.
				videoResult = ports != null && HdvcmManager.getInstance().startVideoVpq(
						videoFD, addr, ports[VPORT_VIDEO_IDX], (byte)number, new HdvcmManager.VpqResultListener() {
					@Override
					public void onVpqResult(int result) {
						// 関数終了時に呼ばれるのでここでchange
						vpqStateChange(VPQ_STATE_VIDEO_RESULT, result);
					}
				});
				// Success means the request was accepted; the state waits in VIDEO until the
				// result callback arrives.
				if (videoResult) {
					mVpqState = VPQ_STATE_VIDEO;
				}
				HmdectLog.d("startVideoVpq is " + videoResult);
			}
			if (videoResult == false) {
				mVpqState = VPQ_STATE_ERR;
				HmdectLog.w("vpqStateUpdate startVideoVpq error");
			}
			break;
		case VPQ_STATE_VIDEO:
			break;
		case VPQ_STATE_VIDEO_RESULT:
			// 次の処理へいく、成功をいれてオーディオへ
			boolean audioResult = false;
			int audioFD = getAudioFD();
			if (audioFD != PORT_NONE) {
				String addr = sni.getVianaRemoteAddr();
				int[] ports = sni.getVianaRemotePorts();
				SecurityModelInterface mInterface = SecurityModelInterface.getInstance();
				int base = mInterface.getCurrentConnectedBaseNumberWrapper();
				int number = ModelInterface.getInstance().getOwnNumberInBase(base);
				audioResult = ports != null && HdvcmManager.getInstance().startAudioVpq(
						audioFD, addr, ports[VPORT_AUDIO_IDX], (byte)number, new HdvcmManager.VpqResultListener() {
					@Override
					public void onVpqResult(int result) {
						// 関数終了時に呼ばれるのでここでchange
						vpqStateChange(VPQ_STATE_AUDIO_RESULT, result);
					}
				});
				if (audioResult) {
					mVpqState = VPQ_STATE_AUDIO;
				}
				HmdectLog.d("startAudioVpq is " + audioResult);
			}
			if (audioResult == false) {
				mVpqState = VPQ_STATE_ERR;
				HmdectLog.w("vpqStateUpdate startAudioVpq error");
			}
			break;
		case VPQ_STATE_AUDIO:
			break;
		case VPQ_STATE_AUDIO_RESULT:
			// リスナーに成功を通知して終了
			mVpqState = VPQ_STATE_END;
			// END is set before the callback so the listener may start a new request from inside
			// it.
			if (mVPQListener != null) {
				mVPQListener.sendVpqRequestCallback(VPQ_RES_SUCCESS);
			}
			break;
		case VPQ_STATE_END:
			break;
		default:
			mVpqState = VPQ_STATE_ERR;
			HmdectLog.w("vpqStateUpdate invalid state");
			break;
		}
		if (VPQ_STATE_ERR == mVpqState) {
			// エラー発生時はリスナーを呼んで中止
			if (mVPQListener != null) {
				mVPQListener.sendVpqRequestCallback(VPQ_RES_ERROR);
			}
		}
	}

	/**
	 * Pairing id and key bytes for one media direction, passed to HdvcmCore.setAudioCrypt or
	 * setVideoCrypt.
	 */
	private class MediaCrypt {
		long pairingId;
		byte[] xorData;
		byte[] xorAuthA;
		byte[] xorAuthB;
	}

	/**
	 * Index 0 holds audio and index 1 video. Each array is its own lock, and only a complete pair
	 * is stored or read.
	 */
	private final MediaCrypt[] mMediaCrypts = new MediaCrypt[2];
	private final MediaCrypt[] mHDcamMediaCrypts = new MediaCrypt[2];

	/**
	 * Expects data.cryptArray with element 0 for audio and element 1 for video; later elements are
	 * ignored. A null object, no data or no array clears both key sets. If either of the first two
	 * elements is not an object, false is returned and the previous keys stay.
	 */
	public boolean setCrypt(JSONObject jObj) {
		boolean result = false;
		if (jObj == null) {
			resetCrypt();
		} else {
			JSONObject data = jObj.optJSONObject("data");
			if (data == null) {
				resetCrypt();
			} else {
				JSONArray jarray = data.optJSONArray("cryptArray");
				if (jarray != null) {
					MediaCrypt cryptAudio = null;
					MediaCrypt cryptVideo = null;
					// The loop stops at the third element, but only when that element is an
					// object.
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject obj = jarray.optJSONObject(i);
						MediaCrypt temp = null;
						if (obj != null) {
							if (i == 0) {
								cryptAudio = new MediaCrypt();
								temp = cryptAudio;
							} else if (i == 1) {
								cryptVideo = new MediaCrypt();
								temp = cryptVideo;
							} else {
								break;
							}
							if (temp != null) {
								temp.pairingId = obj.optLong("pairingID");
								// A Base64 error leaves the remaining keys of that element null,
								// and the element is still stored.
								try {
									temp.xorAuthA = Base64.decode(obj.optString("keyA"), Base64.DEFAULT);
									temp.xorAuthB = Base64.decode(obj.optString("keyB"), Base64.DEFAULT);
									temp.xorData = Base64.decode(obj.optString("keyP"), Base64.DEFAULT);
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
							}
						}
					}
					if (cryptAudio != null && cryptVideo != null) {
						synchronized (mMediaCrypts) {
							mMediaCrypts[0] = cryptAudio;
							mMediaCrypts[1] = cryptVideo;
							result = true;
						}
					}
				} else {
					resetCrypt();
				}
			}
		}
		return result;
	}

	public boolean setCrypt(P2pmwDelegate.ST_P2PMM_RelayRequiredCfm param) {
		boolean result = false;
		// No relay info or fewer than two sessions clears both key sets.
		if (param == null) {
			resetCrypt();
		} else if (param.ucHasUdpRelayInfo == 0) {
			resetCrypt();
		} else {
			P2pmwDelegate.ST_P2PMM_UdpRelayInfo udpRelayInfo = param.stUdpRelayInfo;
			if (udpRelayInfo.ulSessionInfoNum < 2) {
				resetCrypt();
			} else {
				// ビデオ向け
				P2pmwDelegate.ST_P2PMM_UdpRelaySessionInfo sessionVideo = udpRelayInfo.stSessionInfo[0];
				// Session 0 is video and session 1 audio, the reverse of the JSON order, but each
				// is stored in its own slot. Keys are cloned so later changes to the relay
				// structure do not reach the stored keys.
				MediaCrypt cryptVideo = new MediaCrypt();
				cryptVideo.pairingId = sessionVideo.ulPairingId;
				cryptVideo.xorAuthA = sessionVideo.ucPntXorKeyA.clone();
				cryptVideo.xorAuthB = sessionVideo.ucPntXorKeyB.clone();
				cryptVideo.xorData = sessionVideo.ucPntXorKeyD.clone();

				// 音声向け
				P2pmwDelegate.ST_P2PMM_UdpRelaySessionInfo sessionAudio = udpRelayInfo.stSessionInfo[1];
				MediaCrypt cryptAudio = new MediaCrypt();
				cryptAudio.pairingId = sessionAudio.ulPairingId;
				cryptAudio.xorAuthA = sessionAudio.ucPntXorKeyA.clone();
				cryptAudio.xorAuthB = sessionAudio.ucPntXorKeyB.clone();
				cryptAudio.xorData = sessionAudio.ucPntXorKeyD.clone();

				synchronized (mMediaCrypts) {
					mMediaCrypts[0] = cryptAudio;
					mMediaCrypts[1] = cryptVideo;
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Same parsing as setCrypt, but the keys go to the HD-camera set; invalid input still clears
	 * both sets.
	 */
	public boolean setCryptForHDcam(JSONObject jObj) {
		boolean result = false;
		if (jObj == null) {
			resetCrypt();
		} else {
			JSONObject data = jObj.optJSONObject("data");
			if (data == null) {
				resetCrypt();
			} else {
				JSONArray jarray = data.optJSONArray("cryptArray");
				if (jarray != null) {
					MediaCrypt cryptAudio = null;
					MediaCrypt cryptVideo = null;
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject obj = jarray.optJSONObject(i);
						MediaCrypt temp = null;
						if (obj != null) {
							if (i == 0) {
								cryptAudio = new MediaCrypt();
								temp = cryptAudio;
							} else if (i == 1) {
								cryptVideo = new MediaCrypt();
								temp = cryptVideo;
							} else {
								break;
							}
							if (temp != null) {
								temp.pairingId = obj.optLong("pairingID");
								try {
									temp.xorAuthA = Base64.decode(obj.optString("keyA"), Base64.DEFAULT);
									temp.xorAuthB = Base64.decode(obj.optString("keyB"), Base64.DEFAULT);
									temp.xorData = Base64.decode(obj.optString("keyP"), Base64.DEFAULT);
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
							}
						}
					}
					if (cryptAudio != null && cryptVideo != null) {
						synchronized (mHDcamMediaCrypts) {
							mHDcamMediaCrypts[0] = cryptAudio;
							mHDcamMediaCrypts[1] = cryptVideo;
							result = true;
						}
					}
				} else {
					resetCrypt();
				}
			}
		}
		return result;
	}

	/**
	 * Relay variant for the HD-camera set, with the same session order and cloning as setCrypt.
	 */
	public boolean setCryptUDPForHDcam(P2pmwDelegate.ST_P2PMM_RelayRequiredCfm param) {
		boolean result = false;
		if (param == null) {
			resetCrypt();
		} else if (param.ucHasUdpRelayInfo == 0) {
			resetCrypt();
		} else {
			P2pmwDelegate.ST_P2PMM_UdpRelayInfo udpRelayInfo = param.stUdpRelayInfo;
			if (udpRelayInfo.ulSessionInfoNum < 2) {
				resetCrypt();
			} else {
				// ビデオ向け
				P2pmwDelegate.ST_P2PMM_UdpRelaySessionInfo sessionVideo = udpRelayInfo.stSessionInfo[0];
				MediaCrypt cryptVideo = new MediaCrypt();
				cryptVideo.pairingId = sessionVideo.ulPairingId;
				cryptVideo.xorAuthA = sessionVideo.ucPntXorKeyA.clone();
				cryptVideo.xorAuthB = sessionVideo.ucPntXorKeyB.clone();
				cryptVideo.xorData = sessionVideo.ucPntXorKeyD.clone();

				// 音声向け
				P2pmwDelegate.ST_P2PMM_UdpRelaySessionInfo sessionAudio = udpRelayInfo.stSessionInfo[1];
				MediaCrypt cryptAudio = new MediaCrypt();
				cryptAudio.pairingId = sessionAudio.ulPairingId;
				cryptAudio.xorAuthA = sessionAudio.ucPntXorKeyA.clone();
				cryptAudio.xorAuthB = sessionAudio.ucPntXorKeyB.clone();
				cryptAudio.xorData = sessionAudio.ucPntXorKeyD.clone();

				if (cryptAudio != null && cryptVideo != null) {
					synchronized (mHDcamMediaCrypts) {
						mHDcamMediaCrypts[0] = cryptAudio;
						mHDcamMediaCrypts[1] = cryptVideo;
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Replaces only the keyP bytes of existing HD-camera keys, keeping pairing ids and the A and B
	 * keys. It returns false when no complete HD-camera set exists or either new key failed to
	 * decode; invalid input clears both sets.
	 */
	public boolean updateCryptForHDcam(JSONObject jObj) {
		boolean result = false;
		if (jObj == null) {
			resetCrypt();
		} else {
			JSONObject data = jObj.optJSONObject("data");
			if (data == null) {
				resetCrypt();
			} else {
				JSONArray jarray = data.optJSONArray("cryptArray");
				if (jarray != null) {
					MediaCrypt cryptAudio = null;
					MediaCrypt cryptVideo = null;
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject obj = jarray.optJSONObject(i);
						MediaCrypt temp = null;
						if (obj != null) {
							if (i == 0) {
								cryptAudio = new MediaCrypt();
								temp = cryptAudio;
							} else if (i == 1) {
								cryptVideo = new MediaCrypt();
								temp = cryptVideo;
							} else {
								break;
							}
							if (temp != null) {
								// Only the data key is decoded; other fields of these temporary
								// objects stay empty and are never stored.
								try {
									// xorDataのみ更新する
									temp.xorData = Base64.decode(obj.optString("keyP"), Base64.DEFAULT);
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
							}
						}
					}
					
					if (cryptAudio != null && cryptVideo != null) {
						synchronized (mHDcamMediaCrypts) {
							if (mHDcamMediaCrypts[0] != null && mHDcamMediaCrypts[1] != null
									&& cryptAudio.xorData != null && cryptVideo.xorData != null) {
								// copyXorData writes into the existing array when it is large
								// enough, so current holders of that array see the new bytes too.
								mHDcamMediaCrypts[0].xorData = copyXorData(cryptAudio.xorData, mHDcamMediaCrypts[0].xorData);
								mHDcamMediaCrypts[1].xorData = copyXorData(cryptVideo.xorData, mHDcamMediaCrypts[1].xorData);
								result = true;
							}
						}
					}
				} else {
					resetCrypt();
				}
			}
		}
		return result;
	}
	
	/**
	 * Copies src into dst when dst is at least as long, otherwise returns src itself. New 8 bytes
	 * into an existing 16 overwrite the first 8 and keep the last 8; new 16 into an existing 8
	 * replaces the array.
	 */
	private static byte[] copyXorData(byte[] src, byte[] dst) {
		if (dst == null || dst.length < src.length) {
			return src;
		}
		System.arraycopy(src, 0, dst, 0, src.length);
		return dst;
	}

	/**
	 * Returns a fresh two-slot array holding the stored objects, taken under the lock, or null
	 * unless both slots are set.
	 */
	private MediaCrypt[] getCrypt() {
		MediaCrypt[] crypts = null;
		synchronized (mMediaCrypts) {
			if (mMediaCrypts[0] != null && mMediaCrypts[1] != null) {
				crypts = new MediaCrypt[2] ;
				crypts[0] = mMediaCrypts[0];
				crypts[1] = mMediaCrypts[1];
			}
		}
		return crypts;
	}

	private MediaCrypt[] getCryptForHDcam() {
		MediaCrypt[] crypts = null;
		synchronized (mHDcamMediaCrypts) {
			if (mHDcamMediaCrypts[0] != null && mHDcamMediaCrypts[1] != null) {
				crypts = new MediaCrypt[2] ;
				crypts[0] = mHDcamMediaCrypts[0];
				crypts[1] = mHDcamMediaCrypts[1];
			}
		}
		return crypts;
	}
	
	/**
	 * Clears both the general and HD-camera key sets.
	 */
	public void resetCrypt() {
		synchronized (mMediaCrypts) {
			mMediaCrypts[0] = null;
			mMediaCrypts[1] = null;
		}
		synchronized (mHDcamMediaCrypts	) {
			mHDcamMediaCrypts[0] = null;
			mHDcamMediaCrypts[1] = null;
		}
	}

	/**
	 * Resets only the engine's audio crypt; the stored key sets are unchanged.
	 */
	public void resetAudioCrypt() {
		HdvcmCore hdvcmCore = HdvcmManager.getHc();
		hdvcmCore.resetAudioCrypt();
	}

	/**
	 * Returns the engine's rate, or -1 when the manager is missing or any exception is thrown.
	 */
	private synchronized int getVideoDecodeSuccessRate() {
		int rate = DECODE_SUCCESS_RATE_FAIL_TO_GET;
		try {
			HdvcmManager hdvcmMng = HdvcmManager.getInstance();
			if (null != hdvcmMng) {
				rate = hdvcmMng.GetVideoDecodeSuccessRate();
			} else {
				// ログだけに出す
				HmdectLog.e("Decode success rate fail to get. (HdvcmManager instance is null)");
			}
		} catch (IllegalStateException e) {
			// エラー時はログだけに出す
			HmdectLog.e("Decode success rate fail to get. (HdvcmManager.getInstance() Exception)");
			e.printStackTrace();
		} catch (Exception e) {
			// エラー時はログだけに出す
			HmdectLog.e("Decode success rate fail to get.");
			e.printStackTrace();
		}
		return rate;
	}

	/**
	 * Same error handling as the rate getter, returning -1 on failure.
	 */
	public synchronized int getVideoDecodeSuccessCount() {
		int count = DECODE_SUCCESS_COUNT_FAIL_TO_GET;
		try {
			HdvcmManager hdvcmMng = HdvcmManager.getInstance();
			if (null != hdvcmMng) {
				count = hdvcmMng.GetVideoDecodeSuccessCount();
			} else {
				// ログだけに出す
				HmdectLog.e("Decode success count fail to get. (HdvcmManager instance is null)");
			}
		} catch (IllegalStateException e) {
			// エラー時はログだけに出す
			HmdectLog.e("Decode success count fail to get. (HdvcmManager.getInstance() Exception)");
			e.printStackTrace();
		} catch (Exception e) {
			// エラー時はログだけに出す
			HmdectLog.e("Decode success count fail to get.");
			e.printStackTrace();
		}
		return count;
	}

	//　映像品質確認の定数
	private static final int BLACK_SCREEN_CHECK_COUNT = 8;
	/**
	 * Runs only while a camera screen is showing; any other screen ends the chain without
	 * re-posting. During live playback, a decode rate of at least 1 ends the check. Otherwise the
	 * warning shows at count 4 and the check re-posts every second. When playback is not live, the
	 * toast is cancelled and the chain ends.
	 */
	private Runnable mBlackScreenCheck = new Runnable() {
		@Override
		public void run() {
			HmdectLog.d("BlackScreenCheck Count=" + mBlackScreenCheckCount);
			ViewManager vm = ViewManager.getInstance();
			if (vm.getView() == VIEW_KEY.CAMERA_LIST
					|| vm.getView() == VIEW_KEY.BABY_MONITOR
					|| vm.getView() == VIEW_KEY.OUTDOOR_CAMERA
					|| vm.getView() == VIEW_KEY.HD_CAMERA
					|| vm.getView() == VIEW_KEY.HDCAM_REC_PLAY) {
				if (isPlaying() && !isKeepAlivePlaying()) {
					int dRate = getVideoDecodeSuccessRate();
					HmdectLog.i("BlackScreenCheck GetVideoDecodeSuccessRate -> " + dRate);
					// HD-camera screens keep checking until video decodes and then hide their
					// message; there is no count limit for them.
					if (vm.getView() == VIEW_KEY.HD_CAMERA || vm.getView() == VIEW_KEY.HDCAM_REC_PLAY) {
						// デコード成功率が 1%以上なら
						if(dRate >= 1){
							vm.hideHdcamBlackScreenMsg();
							return;
						}
					} else {
						// Other screens stop at count 8 even with a zero rate. With rate 0, the
						// toast appears on the fifth run (count 4) and is cancelled on the ninth
						// (count 8).
						if (dRate >= 1 || mBlackScreenCheckCount >= BLACK_SCREEN_CHECK_COUNT ) {
							// 正常
							cancelBlackScreenToast();
							return;
						}
					}
					// Only the run at exactly count 4 shows the warning, so it appears once per
					// start.
					if (mBlackScreenCheckCount == BLACK_SCREEN_TOAST_DISPLAY_SECONDS) {
						// 異常
						if (vm.getView() == VIEW_KEY.HD_CAMERA || vm.getView() == VIEW_KEY.HDCAM_REC_PLAY) {
							vm.showHdcamBlackScreenMsg();
						} else {
							vm.toastShowLong(R.string.hdcam_back_screen_message);
						}
					}

					mBlackScreenCheckCount++;
					addBlackScreenCheckTask();

				} else {
					cancelBlackScreenToast();
				}
			}
		}
	};

	private void startBlackScreenCheckTask() {
		// Skipped in house unless an HD camera is connected; otherwise the count restarts at 0.
		if (getHouseMode() == StreamManager.MODE_IN_HOUSE
				&& !SecurityNetworkInterface.getInstance().isHdcamConnected()) {
		} else {
			mBlackScreenCheckCount = 0;
			addBlackScreenCheckTask();
		}
	}

	/**
	 * Removing a pending check first keeps at most one black-screen check queued.
	 */
	private void addBlackScreenCheckTask() {
		clearBlackScreenCheckTask();
		if (mDecodeRateHandler != null) {
			mDecodeRateHandler.postDelayed(mBlackScreenCheck, BLACK_SCREEN_CHECK_INTERVAL);
		}
	}

	private void clearBlackScreenCheckTask() {
		if (mDecodeRateHandler != null) {
			mDecodeRateHandler.removeCallbacks(mBlackScreenCheck);
		}
	}

	private void cancelBlackScreenToast() {
		ViewManager.getInstance().toastCancel(R.string.hdcam_back_screen_message);
	}

	public int getHeight() {
		return mHeight;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getStreamType() {
		return mStreamType;
	}

	private boolean waitMediaStreamActive() {
		boolean result = false;
		HdvcmManager hdvcmMng = HdvcmManager.getInstance();
		if (hdvcmMng != null) {
			// Polls up to 30 times, 100 ms apart, and returns false if the session never reports
			// active.
			for (int i = 0; i < RETRY_MEDIA_COUNT; i++) {
				boolean active = hdvcmMng.IsMediaStreamActive(SESSION_ID);
				if (active) {
					return true;
				}
				HmdectLog.w("Waiting MediaStreamActive");
				try {
					Thread.sleep(RETRY_SLEEP);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			HmdectLog.w("Retry Over MediaStreamActive");
		}
		return result;
	}

	public float getVideoPacketLossRate() {
		return HdvcmManager.getInstance().getVideoPacketLossRate();
	}

	public void initVideoPacketLossRate(int packetCount) {
		HdvcmManager.getInstance().initVideoPacketLossRate(packetCount);
	}

	/**
	 * Uses a new LoguploadLibJNI instance rather than mLoguploadLibJNI and passes the same fixed
	 * string for both arguments; only result code 1 counts as success.
	 */
	private void setKikiId() {
        LoguploadLibJNI jni = new LoguploadLibJNI();
        int resultCode = jni.setKikiIdIf("9999999999999999", "9999999999999999");
        if (resultCode != 1) {
            HmdectLog.e("LoguploadLibJNI().setKikiIdIf ERROR");
        } else {
            HmdectLog.i("Logupload setKikiId end");
        }
    }

}
