/*
 * Wraps an AndroidVideoView built on a caller-supplied SurfaceView and relays its tap,
 * surface-ready and surface-destroyed callbacks to the caller's listener. While relaying, it
 * remembers the ready rendering surface. That surface decides whether onResume and onPause reach
 * GL rendering, which they do only while SecurityNetworkInterface reports playback. It also
 * decides whether the size getters return live or construction-time dimensions. Capture requests
 * are passed through, and once the video view is gone the caller is answered with null.
 */
package com.zennolor.psn.android.hmdect.security.network;

import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

import com.zennolor.psn.android.hdvcm.mediacont.video.display.AndroidVideoView;
import com.zennolor.psn.android.hmdect.security.HmdectLog;

/**
 * 動画再生処理制御クラス
 */
public class StreamVideoView {

	/**
	 * Stays null when the constructor got a null view and is reset to null by onDestroy;
	 * requestCapture checks for this.
	 */
	private AndroidVideoView mAndroidVideoView = null;
	/**
	 * Set by the surface-ready callback and cleared by the surface-destroyed callback, so non-null
	 * means a rendering surface currently exists.
	 */
	private SurfaceView mVideoViewReady = null;
	/**
	 * These defaults survive only when the constructor receives a null view; otherwise
	 * initAndroidVideoView overwrites both with the view's size at construction time.
	 */
	private int mHeight = 640;
	private int mWidth = 480;
	private final AndroidVideoView.VideoViewListener mListener;

	/**
	 * AndroidVideoViewの取得を行う.
	 * @return AndroidVideoView
	 */
	AndroidVideoView getVideoView() {
		return mAndroidVideoView;
	}

	/**
	 * コンストラクタ
	 * @param view
	 * @param listener
	 */
	StreamVideoView(SurfaceView view, AndroidVideoView.VideoViewListener listener) {
		mListener = listener;
		initAndroidVideoView(view);
	}

	/**
	 * onResume通知.<br />
	 * 内部の再生処理の状況により、描画開始を行う.
	 */
	public void onResume() {
		HmdectLog.d("onResume");
		// The cast below requires the surface handed to the ready callback to be a GLSurfaceView.
		if (SecurityNetworkInterface.getInstance().isPlaying()) {
			if (mVideoViewReady != null) {
				// 既に描画領域は確保済み
				((GLSurfaceView)mVideoViewReady).onResume();
			} else {
				// 描画領域待ち状態のためなにもしない
			}
		}
	}

	/**
	 * onPause通知.<br />
	 * 内部の再生処理の状況により、描画一時停止を行う.
	 */
	public void onPause() {
		HmdectLog.d("onPause");
		if (SecurityNetworkInterface.getInstance().isPlaying()) {
			if (mVideoViewReady != null) {
				// 既に描画領域は確保済み
				((GLSurfaceView)mVideoViewReady).onPause();
			} else {
				// 描画領域待ち状態のためなにもしない
			}
		}
	}

	/**
	 * onDestroy通知
	 */
	public void onDestroy() {
		HmdectLog.d("onDestroy");
		if (mAndroidVideoView != null) {
			// Nulling after release makes a repeated onDestroy a no-op, and a later requestCapture
			// then answers its listener with null.
			mAndroidVideoView.release();
			mAndroidVideoView = null;
		}
	}

	/**
	 * 表示領域(高さ)の取得.<br />
	 * mVideoViewReady生成済みの場合、mVideoViewReady.getHeight()を返す.<br />
	 * mVideoViewReady未生成の場合、初期化時の高さを返す.
	 * @return 表示領域(高さ)
	 */
	public int getHeight() {
		return (mVideoViewReady != null) ? mVideoViewReady.getHeight() : mHeight;
	}

	/**
	 * 表示領域(幅)の取得.<br />
	 * mVideoViewReady生成済みの場合、mVideoViewReady.getWidth()を返す.<br />
	 * mVideoViewReady未生成の場合、初期化時の幅を返す.
	 * @return 表示領域(幅)
	 */
	public int getWidth() {
		return (mVideoViewReady != null) ? mVideoViewReady.getWidth() : mWidth;
	}

	/**
	 * キャプチャ要求.
	 * @param listener 　コールバック
	 */
	public void requestCapture(AndroidVideoView.OnCaptureListener listener) {
		HmdectLog.d("requestCapture");
		if (mAndroidVideoView == null) {
			HmdectLog.e("AndroidVideoView is null");
			// Answering with null keeps the contract that the listener is always called back, even
			// without a video view.
			if (listener != null) {
				//通知されうるようにしておく
				listener.onCapture(null);
			}
		} else {
			mAndroidVideoView.setOnCaptureListener(listener);
			mAndroidVideoView.requestCapture();
		}
	}

	/**
	 * AndroidVideoViewの生成を行う.<br />
	 * @param view 描画用サーフェイス
	 */
	private boolean initAndroidVideoView(SurfaceView view) {
		if (view == null) {
			return false;
		}
		mHeight = view.getHeight();
		mWidth = view.getWidth();
		mAndroidVideoView = new AndroidVideoView(view);
		// The listener is installed before init(), so any callback raised from init() is already
		// routed through this wrapper.
		mAndroidVideoView.setListener(new AndroidVideoView.VideoViewListener() {
			@Override
			public void onVideoRenderingSurfaceTap(AndroidVideoView v) {
				HmdectLog.d("onVideoRenderingSurfaceTap");
				if (mListener != null) {
					mListener.onVideoRenderingSurfaceTap(v);
				}
			}
			@Override
			public void onVideoRenderingSurfaceReady(AndroidVideoView v,
					SurfaceView surfaceView) {
				HmdectLog.d("onVideoRenderingSurfaceReady");
				// Stored before forwarding, so a caller reacting to this callback already sees the
				// new surface through getHeight, getWidth and onResume.
				mVideoViewReady = surfaceView;
				if (mListener != null) {
					mListener.onVideoRenderingSurfaceReady(v, surfaceView);
				}
			}
			@Override
			public void onVideoRenderingSurfaceDestroyed(AndroidVideoView v) {
				HmdectLog.d("onVideoRenderingSurfaceDestroyed");
				mVideoViewReady = null;
				if (mListener != null) {
					mListener.onVideoRenderingSurfaceDestroyed(v);
				}
			}
		});
		mAndroidVideoView.init();
		return true;
	}

}
