/*
 * Queues HTTP requests for a base unit and for an external camera device and sends them one at a
 * time on a single background thread, reporting each outcome to a per-request listener or to
 * SecurityNetworkInterface. Callers put request maps (type, JSON payload, view item or listener,
 * or a WebAPIData) into a bounded queue, and the thread takes them in arrival order. For each map
 * it builds or reuses an HTTP or HTTPS client for the in-home route, or a switcher-routed client
 * for the outside route, posts the request and turns the response or exception into a status code
 * and JSON. Failed or busy answers are resent from the same map after a growing delay until
 * per-case limits are reached, and an execute request is queued together with a paired result
 * request. While the queue is idle, a keep-alive is scheduled through a Handler about every 15
 * seconds; pauseThread tears the thread and its client down, and the next request starts a fresh
 * thread.
 */
package com.zennolor.psn.android.hmdect.security.network;

import android.os.Handler;
import android.text.format.Time;

import com.zennolor.avc.cng.imageapp.Httpc.HTTPcDefaultHttpClient;
import com.zennolor.avc.cng.imageapp.Httpc.HTTPcHttpGet;
import com.zennolor.avc.cng.imageapp.HttpcSwitch.HTTPcSwitcher;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {

	/**
	 * Created when the class loads; getInstance hands out this object, so the request thread,
	 * keep-alive error count and MTU below are shared by every caller.
	 */
	private static RequestManager instance = new RequestManager();

	/**
	 * Path part of each base-unit endpoint, picked by getURL from the request type; the host, port
	 * and scheme are chosen separately in sendRequest.
	 */
	private static final String APINFO_CGI = "/cgi-bin/devm_ap_setting_done.cgi";
	private static final String KEEPALIVE_CGI = "/cgi-bin/devm_keepalive.cgi";
	private static final String REQUEST_CGI = "/cgi-bin/devm_request.cgi";
	private static final String CONFIRM_CGI = "/cgi-bin/devm_confirm_result.cgi";
	private static final String CANCEL_CGI = "/cgi-bin/devm_cancel.cgi";
	private static final String DOWNLOAD_CGI = "/cgi-bin/devm_download.cgi";
	private static final String ABORT_CGI = "/cgi-bin/devm_abort.cgi";
	private final String RECONNECT_CGI = "/cgi-bin/devm_reconnect.cgi";

	/**
	 * テスト用変数
	 */
	private static final String APINFO_CGI_STUB = "/hmdect/cgi-bin/devm_ap_setting_done.cgi";
	private static final String KEEPALIVE_CGI_STUB = "/hmdect/cgi-bin/devm_keepalive.cgi";
	private static final String REQUEST_CGI_STUB = "/hmdect/cgi-bin/devm_request.cgi";
	private static final String CONFIRM_CGI_STUB = "/hmdect/cgi-bin/devm_confirm_result.cgi";
	private static final String CANCEL_CGI_STUB = "/hmdect/cgi-bin/devm_cancel.cgi";
	private static final String DOWNLOAD_CGI_STUB = "/hmdect/cgi-bin/devm_download.cgi";
	private static final String ABORT_CGI_STUB = "/hmdect/cgi-bin/devm_abort.cgi";
	private static final String RECONNECT_CGI_STUB = "/hmdect/cgi-bin/devm_reconnect.cgi";

	private static final String APINFO_JAVA_STUB = "/hmdect/devm_ap_setting_done";
	private static final String KEEPALIVE_JAVA_STUB = "/hmdect/devm_keepalive";
	private static final String REQUEST_JAVA_STUB = "/hmdect/devm_request";
	private static final String CONFIRM_JAVA_STUB = "/hmdect/devm_confirm_result";
	private static final String CANCEL_JAVA_STUB = "/hmdect/devm_cancel";
	private static final String DOWNLOAD_JAVA_STUB = "/hmdect/devm_download";
	private static final String ABORT_JAVA_STUB = "/hmdect/devm_abort";
	private static final String RECONNECT_JAVA_STUB = "/hmdect/devm_reconnect";

	/**
	 * リクエスト用HashMapのキー
	 */
	public static final String SEND_REQUEST = "request";
	/**
	 * Keys of the request maps: SEND_REQUEST holds the Integer request type and SEND_JSONOBJ the
	 * wrapped payload, SEND_VIEWITEM or SEND_LISTENER says where the answer goes, and ext-device
	 * maps carry SEND_EXT_DEVICE_REQ_TYPE and SEND_WEB_API_DATA instead of a payload.
	 */
	public static final String SEND_JSONOBJ = "jsonObj";
	public static final String SEND_VIEWITEM = "viewItem";
	public static final String SEND_LISTENER = "listener";
	public static final String SEND_EXT_DEVICE_REQ_TYPE = "extDeviceReqType";
	public static final String SEND_WEB_API_DATA = "WebAPIData";

	/**
	 * KeepAliveエラー回数の閾値
	 */
	private static final int KEEPALIVE_ERROR_THRESHOLD = 4;

	/**
	 * KeepAliveスケジュール(15秒)
	 */
	private static final int KEEPALIVE_SCHEDULE = 15 * 1000;

	/**
	 * スレッド
	 */
	private RequestThreadManager mThread = null;

	/**
	 * ハンドラ
	 */
	private Handler mHandler = new Handler();

	/**
	 * タイムアウト時間(connect/read)
	 */
	private static final int HTTP_EXECUTE_TIMEOUT = 10 * 1000;

	/**
	 * 高速再接続確認時のタイムアウト時間(connect/read)
	 */
	private static final int HTTP_CONFIRM_FASTVIANACONNECT_TIMEOUT = 5 * 1000;

	/**
	 * Static and shared with setFastConnectParam: true while the current HTTPc client carries the
	 * 5 s fast-reconnect timeouts and the no-retry handler; clearHttpClient resets it to false
	 * because a newly built client starts with the 10 s values.
	 */
	private static boolean mConfirmFastConnect = false;

	/**
	 * keep-aliveエラー回数
	 */
	private int mCountKeepAliveError = 0;

	/**
	 * Elapsed-time limits measured from mStartTime, the start of the latest execute: retryRequest
	 * stops outside-home retries past 28 s and caps the count past 8 s, and a keep-alive failure
	 * is reported once more than 28 s have passed.
	 */
	private static final long RETRY_TIMEOUT_LONG = 28 * 1000;
	private static final long RETRY_TIMEOUT_SHORT = 8 * 1000;

	/**
	 * Tested with startsWith in analysisResponse, so a value such as application/json;
	 * charset=UTF-8 still matches; CONTENTTYPE_JSON is also sent as the request Content-type
	 * header.
	 */
	private static final String CONTENTTYPE_JSON = "application/json";
	private static final String CONTENTTYPE_HTML = "text/html";

	/**
	 * MTU値
	 */
	private int mMTU = 1280;

	/**
	 * Private so the instance above is the only one made in this class.
	 */
	private RequestManager() {
	}

	/**
	 * インスタンス取得
	 * 
	 * @return
	 */
	public static synchronized RequestManager getInstance() {

		// Falls back to creating an instance if the field is null; synchronized so two callers
		// cannot both create one.
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	private void startThread() {

		// A thread is created only when none exists; pauseThread sets mThread to null, so the
		// first request after a pause comes here and gets a fresh thread with an empty queue and
		// no HTTP client.
		if (mThread == null) {
			mThread = new RequestThreadManager();
			mThread.mbThreadLoop = true;
			mThread.setThreadCancel(false);
			mThread.start();
			mThread.setName("HmdectRequestThread");
		}
	}

	/**
	 * キューにアイテムを登録します。
	 * 
	 * @param reqType
	 * @param reqCode
	 * @param jsonObj
	 * @param viewItem
	 * @throws JSONException
	 */
	public synchronized void requestHttpItem(int reqType, int reqCode,
			JSONObject jsonObj, VIEW_ITEM viewItem) throws JSONException {

		// While an external device holds the outside connection, base-unit requests are refused at
		// once with status -1 rather than queued.
		if (isExtDeviceOutsideConnect()) {
			HmdectLog.d("Request discarded. Ext device is in connection.");

			SecurityNetworkInterface.getInstance().sendHttpRequestCallback(-1,
					reqType, reqCode, null, viewItem);

		} else {

			HashMap<String, Object> reqObj = new HashMap<String, Object>();
			HashMap<String, Object> resultObj = null;

			reqObj.put(SEND_REQUEST, reqType);

			SecurityJsonInterface jInterface = new SecurityJsonInterface();
			// makeRequestData wraps reqCode and jsonObj into the payload that getRequestNo later
			// reads back and sendRequest sends as the request parameter.
			reqObj.put(SEND_JSONOBJ, jInterface.makeRequestData(reqCode, jsonObj));

			reqObj.put(SEND_VIEWITEM, viewItem);
			// An execute gets a paired REQ_RESULT map with the same code and no data; both are
			// queued together so the result query is sent right after, and on success only the
			// result answer reaches the caller.
			if (reqType == SecurityNetworkInterface.REQ_EXECUTE) {
				resultObj = new HashMap<String, Object>();
				resultObj.put(SEND_REQUEST, SecurityNetworkInterface.REQ_RESULT);
				resultObj.put(SEND_JSONOBJ, jInterface.makeRequestData(reqCode, null));
				resultObj.put(SEND_VIEWITEM, viewItem);
			}
			try {
				startThread();
				// putItem reports a full queue itself through the error callback; this catch
				// covers exceptions thrown on the way and answers -1 for the request.
				mThread.putItem(reqObj, resultObj);
				mThread.setThreadCancel(false);
				// 予約済みのKeepAliveを削除する
				mThread.removeReserveKeepAlive();
			} catch (Exception e) {
				SecurityNetworkInterface.getInstance().sendHttpRequestCallback(-1, reqType,
						reqCode, null, viewItem);
			}
		}
	}

	/**
	 * Queues a WebAPIData call for the external device; it skips the isExtDeviceOutsideConnect
	 * check, and any reqType other than REQ_EXT_DEVICE throws IllegalArgumentException before
	 * anything is queued.
	 */
	public synchronized void requestHttpItemExtDevice(int reqType, int extDeviceReqType,
			int reqCode, WebAPIData reqData, VIEW_ITEM viewItem) {

		HashMap<String, Object> reqObj = new HashMap<String, Object>();

		if (reqType != SecurityNetworkInterface.REQ_EXT_DEVICE) {
			throw new IllegalArgumentException("Request type is invalid. reqType:"
					+ reqType);
		}
		reqObj.put(SEND_REQUEST, reqType);
		reqObj.put(SEND_EXT_DEVICE_REQ_TYPE, extDeviceReqType);
		reqObj.put(SEND_WEB_API_DATA, reqData);
		reqObj.put(SEND_VIEWITEM, viewItem);

		try {
			startThread();
			// No paired result map: the thread sends the WebAPIData as it is, and its own retry
			// object decides on repeats.
			mThread.putItem(reqObj, null);
			mThread.setThreadCancel(false);
			// 予約済みのKeepAliveを削除する
			mThread.removeReserveKeepAlive();
		} catch (Exception e) {
			e.printStackTrace();
			// The failure code -1 is written into reqData itself, which is what the ext-device
			// callback hands back.
			reqData.setResponseCode(-1);
			SecurityNetworkInterface.getInstance()
					.sendHttpRequestExtDeviceCallback(reqData);
		}
	}

	/**
	 * 通信スレッドを起動します。
	 */
	public synchronized void setKeepAlive() {

		// Only starts the thread; the thread itself schedules keep-alives through
		// setKeepAliveRetry whenever it finds the queue empty.
		if (mThread == null)
			startThread();
	}

	/**
	 * キューにアイテムをリスナーで登録します。
	 * 
	 * @param reqType
	 * @param reqCode
	 * @param jsonObj
	 * @param listener
	 * @throws JSONException
	 */
	public synchronized void requestHttpItemWithCallback(int reqType, int reqCode,
			JSONObject jsonObj, SecurityBaseNetworkListener listener) throws JSONException {
		// Same flow as requestHttpItem, except the answer goes to listener when one is given and
		// to SecurityNetworkInterface otherwise; sendReqCallback later reads SEND_LISTENER back
		// from the map.
		if (isExtDeviceOutsideConnect()) {
			HmdectLog.d("Request discarded. Ext device is in connection.");
			if (listener != null) {
				listener.eventHttpRequestCallback(-1, reqType, reqCode, null, null);
			} else {
				SecurityNetworkInterface.getInstance().sendHttpRequestCallback(-1,
						reqType, reqCode, null, null);
			}
		} else {
			HashMap<String, Object> reqObj = new HashMap<String, Object>();
			HashMap<String, Object> resultObj = null;
			reqObj.put(SEND_REQUEST, reqType);

			SecurityJsonInterface jInterface = new SecurityJsonInterface();
			reqObj.put(SEND_JSONOBJ, jInterface.makeRequestData(reqCode, jsonObj));

			reqObj.put(SEND_LISTENER, listener);
			if (reqType == SecurityNetworkInterface.REQ_EXECUTE) {
				resultObj = new HashMap<String, Object>();
				resultObj.put(SEND_REQUEST, SecurityNetworkInterface.REQ_RESULT);
				resultObj.put(SEND_JSONOBJ, jInterface.makeRequestData(reqCode, null));
				resultObj.put(SEND_LISTENER, listener);
			}
			try {
				startThread();
				mThread.putItem(reqObj, resultObj);
				// 予約済みのKeepAliveを削除する
				mThread.removeReserveKeepAlive();
			} catch (Exception e) {
				if (listener != null) {
					listener.eventHttpRequestCallback(-1, reqType, reqCode, null, null);
				} else {
					SecurityNetworkInterface.getInstance().sendHttpRequestCallback(-1,
							reqType, reqCode, null, null);
				}
			}
		}
	}

	/**
	 * コマンド発行済みかチェック
	 * 
	 * @param reqURL
	 *            CGI種別(devm_xxx)
	 * @param reqCode
	 *            コマンド種別
	 * @return true:あり false:なし
	 */
	public synchronized boolean hasItem(int reqURL, int reqCode) {
		// Looks only at items still waiting; the item being sent or retried has already been taken
		// out of the queue, so it is not found. With no thread the answer is false.
		boolean result = false;
		if (mThread == null)
			return result;

		result = mThread.hasItem(reqURL, reqCode);
		return result;
	}

	/**
	 * 通信スレッドを停止します。
	 */
	public synchronized void pauseThread() {
		// Order matters: the cancel flag and mbThreadLoop end the loop at its next check, abort
		// breaks off a POST in progress and empties the queue, and interrupt wakes a thread in
		// wait or sleep; mThread is then dropped so new requests start another thread while this
		// one runs shutdown on exit.
		HmdectLog.trace("pauseThread");
		synchronized (mPauseSync) {
			if (mThread != null && mThread.isAlive()) {
				mThread.setThreadCancel(true);
				mThread.removeReserveKeepAlive();
				if (mThread != null) {
					mThread.mbThreadLoop = false;
					mThread.mbRetryRequest = false;
					mThread.abort();
					mThread.interrupt();
					mThread = null;
					mCountKeepAliveError = 0;

					// Gives the old thread a short moment to leave its wait or send before the
					// caller goes on, for example to queue REQ_PAUSE in stopHttpRequest.
					try {
						// 時間だけ待つ
						Thread.sleep(100);
					} catch (InterruptedException e) {

					}
				}
			}
		}
	}

	private final Object mPauseSync = new Object();

	/**
	 * HTTPリクエストを中断します。
	 */
	public synchronized void stopHttpRequest() {

		// Ignored while the external device holds the connection, so its traffic is left running.
		if (isExtDeviceOutsideConnect()) {

			HmdectLog.d("Request discarded. Ext device is in connection.");
			return;
		}

		// Pauses first so waiting items and any request in flight are dropped, then queues
		// REQ_PAUSE with code -1 on a new thread; a successful reply is delivered after a 1.5 s
		// delay in sendReqCallback.
		pauseThread();
		try {
			requestHttpItem(SecurityNetworkInterface.REQ_PAUSE, -1, null, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * ACS経由のHTTPリクエストを中断します。
	 */
	public synchronized void abortHttpRequest() {

		if (isExtDeviceOutsideConnect()) {
			HmdectLog.d("Request discarded. Ext device is in connection.");
			return;
		}

		// Same pattern with REQ_ABORT, which sendRequest still lets through on the outside route
		// when the ACS connection state is not connected.
		pauseThread();
		try {
			requestHttpItem(SecurityNetworkInterface.REQ_ABORT, -1, null, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * HTTPcのモードを切り替えます
	 * 
	 * @param toInside
	 *            true:ソフトAPモード false:ACSモード
	 * @return
	 */
	public boolean changeSwitcherMode(boolean toInside) {
		// execute is called only for two combinations, mode 1 with toInside and mode 0 without it;
		// otherwise ret stays 0 and true is returned without touching the switcher.
		boolean result = true;
		int ret = 0;

		HTTPcSwitcher switcher = HTTPcSwitcher.getInstance();
		int switcherMode = switcher.isMode();

		// 切り替え
		if (toInside && switcherMode == 1) {
			// Addresses are cleared before execute(0); the outside client builders set them again
			// before their own execute(1).
			switcher.setSrcAddress(null, 0);
			switcher.setDstAddress(null, 0);
			ret = switcher.execute(0);
		} else if (!toInside && switcherMode == 0) {
			ret = switcher.execute(1);
		}

		// Any non-zero return from execute is reported as false.
		if (ret != 0) {
			result = false;
		}
		return result;
	}

	/**
	 * MTUを設定します。
	 * 
	 * @param mtu
	 */
	public void setMTU(int mtu) {
		// Only stored here; the switcher gets it when an outside client is next built, so an
		// existing client keeps the old value.
		mMTU = mtu;
	}

	/**
	 * MTUを取得します。
	 * 
	 * @return
	 */
	public int getMTU() {
		return mMTU;
	}

	/**
	 * 溜まったリクエストキューをクリアします。
	 */
	public void clearRequestQueue() {
		// Drops waiting items with no callback for them; the item being sent or retried is held in
		// mRequestItem and is not affected.
		if (mThread != null) {
			mThread.clearQueue();
		}
	}

	/**
	 * リクエストスレッドです。
	 */
	private class RequestThreadManager extends Thread {

		/**
		 * キューの中身表現
		 */
		private class HttpRequestQueue {

			/**
			 * put and putTop refuse a new item once 20 are waiting; putItem additionally requires
			 * two free slots when an execute arrives with its result.
			 */
			private static final int STACK_MAX = 20;
			/**
			 * New items are added at the front and get takes from the back, so the normal order is
			 * first in, first out; putTop adds at the back, so its item is taken next.
			 */
			private LinkedList<HashMap<String, Object>> queue;

			public HttpRequestQueue() {
				queue = new LinkedList<HashMap<String, Object>>();
			}

			/**
			 * アイテムが存在するか
			 * 
			 * @return true:する false:しない
			 */
			private synchronized boolean isStackQueue() {
				// True when any item is waiting; keep-alive scheduling uses it so a keep-alive is
				// not added behind real work.
				if (queue.size() != 0) {
					return true;
				} else {
					return false;
				}
			}

			/**
			 * アイテムを格納します。
			 * 
			 * @param obj
			 */
			private synchronized boolean put(HashMap<String, Object> obj) {

				boolean bPut = false;
				// With the queue full the item is dropped and false is returned; putItem turns
				// that into an error callback.
				if (queue.size() >= STACK_MAX) {
					HmdectLog.d(obj + "を追加しようとしましたがキューがいっぱいです。");
					HmdectLog.e("RequestQueue MAX = " + queue.size());
				} else {
					queue.addFirst(obj);
					HmdectLog.d(obj + "をキューに追加しました。");
					bPut = true;
				}

				return bPut;
			}

			/**
			 * キューイング先頭に入ります。
			 * 
			 * @param obj
			 */
			private synchronized boolean putTop(HashMap<String, Object> obj) {
				// Adds at the end get reads from, so this item is sent before everything already
				// queued; used to resend a request pair.
				boolean bPut = false;
				if (queue.size() >= STACK_MAX) {
					HmdectLog.d(obj + "を追加しようとしましたがキューがいっぱいです。");
					HmdectLog.e("RequestQueue MAX = " + queue.size());
				} else {
					queue.addLast(obj);
					HmdectLog.d(obj + "をキューに追加しました。");
					bPut = true;
				}

				return bPut;
			}

			/**
			 * アイテムを取得します。
			 * 
			 * @return
			 */
			private synchronized HashMap<String, Object> get() {
				HashMap<String, Object> obj;
				if (queue.size() == 0) {
					obj = null;
				} else {
					// Takes the oldest item; null on empty, which makes the run loop wait.
					obj = queue.removeLast();
					HmdectLog.d(obj + "をキューから取り出しました。");
				}
				return obj;
			}

			/**
			 * キューの中身を全削除します。
			 */
			private synchronized void clearQueue() {
				queue.clear();
			}

			/**
			 * 登録内容をチェックします。
			 * 
			 * @param reqURL
			 *            CGI(devm_xxx)
			 * @param reqCode
			 *            リクエスト種別
			 * @return true:存在 false:しない
			 */
			private synchronized boolean hasRequestItem(int reqURL, int reqCode) {
				// Matches by request type against reqURL and by the request number read back from
				// the payload; ext-device maps carry no JSON and are skipped, and an unreadable
				// payload is skipped silently.
				if (queue.size() != 0) {

					int tempReqType, tempReqCode;
					for (int i = 0; i < queue.size(); i++) {
						HashMap<String, Object> item = queue
								.get(i);
						if (item.get(SEND_JSONOBJ) instanceof JSONObject) {
							try {
								tempReqType = (Integer) item.get(SEND_REQUEST);
								tempReqCode = mJsonInterface.getRequestNo((JSONObject) item
										.get(SEND_JSONOBJ));

								if (tempReqType == reqURL && tempReqCode == reqCode) {
									HmdectLog.d("対象reqCode発見:" + reqCode);
									return true;
								}
							} catch (JSONException e) {
							}
						}
					}
					HmdectLog.d("対象reqCode見つからず");
				} else {
					HmdectLog.d("Queueにアイテム無し");
				}
				return false;
			}
		}

		/**
		 * HttpClientの種別
		 */
		private static final int HTTP_CLIENT_TYPE_INIT = -1;
		/**
		 * Records which builder made mHttpClient: sendRequest rebuilds a client not made for the
		 * base unit, and sendExtDeviceRequest rebuilds one not of the ext-device type, so
		 * switching targets starts from a fresh client.
		 */
		private static final int HTTP_CLIENT_TYPE_BASEUNIT_INSIDE_HOME = 1;
		private static final int HTTP_CLIENT_TYPE_BASEUNIT_OUTSIDE_HOME = 2;
		private static final int HTTP_CLIENT_TYPE_EXT_DEVICE = 3;

		/**
		 * retryRequest repeats an item only while mHttpExcecuteRetryCount is below 11, the same as
		 * the number of delays in mRetrySecs.
		 */
		private static final int HTTPEXECUTE_MAX_RETRY_COUNT = 11;

		/**
		 * Request currently being built or sent, an HttpPost or an HTTPcHttpGet for ext-device
		 * GETs; abort and shutdown call abort on it from other threads to break off the send.
		 */
		private HttpRequestBase mHttpPost;
		private HttpClient mHttpClient = null;

		/**
		 * Cleared by pauseThread to end run; the loop also ends when the cancel flag is seen after
		 * an item is taken or a retry wait ends.
		 */
		private boolean mbThreadLoop = true;
		/**
		 * Monitor the idle loop waits on; putItem notifies it so a new item is sent without
		 * waiting out the 20 s timeout.
		 */
		private final Object mLockObj = new Object();
		/**
		 * Guards mHttpPost and mShutdown between abort, called from the pausing thread, and
		 * shutdown, run by this thread on exit.
		 */
		private final Object mShutdownObj = new Object();

		private boolean mbCancelThread = false;
		/**
		 * When true, the loop takes no new item but waits and sends mRequestItem again; set by
		 * retryRequest or the ext-device retry check, cleared by sendHttpRequestCallback.
		 */
		private boolean mbRetryRequest = false;
		/**
		 * Number of repeats of the current item; picks the delay in mRetrySecs and the stop limits
		 * in retryRequest, and is reset when an answer is delivered.
		 */
		private int mHttpExcecuteRetryCount = 0;
		/**
		 * Millisecond waits before each repeat, indexed by count minus one and clamped to both
		 * ends: count 1 waits 500, count 7 waits 2000, count 11 or more waits 10000.
		 */
		private int[] mRetrySecs = new int[] { 500, 500, 500, 500, 1000, 1000,
				2000, 4000, 6000, 8000, 10000 };

		/**
		 * Describe the item in flight; run sets them from mRequestItem and the analysis and log
		 * code read them.
		 */
		private int mRequestType = -1;
		private int mRequestCode = -1;
		private VIEW_ITEM mRequestViewItem = null;
		private int mExtDeviceReqType = -1;
		private WebAPIData mWebApiData = null;
		/**
		 * Map being sent; kept across retries and emptied when the next item is fetched, which is
		 * why the execute kept for redo is a clone.
		 */
		private HashMap<String, Object> mRequestItem = null;
		/**
		 * Shallow copy of the last execute that succeeded; redoRequest resends it when its result
		 * query reports a sequence or data error.
		 */
		private HashMap<String, Object> mRedoExecItem = null;
		/**
		 * Set when an execute begins; retry limits, keep-alive error reporting and keep-alive
		 * scheduling measure elapsed time from it.
		 */
		private Time mStartTime = new Time();
		private Time mEndTime = new Time();
		/**
		 * Set once by shutdown; afterwards abort returns at once and does not even clear the
		 * queue.
		 */
		private boolean mShutdown = false;

		private HttpRequestQueue mRequestQueue = new HttpRequestQueue();
		private SecurityJsonInterface mJsonInterface = new SecurityJsonInterface();

		private int mHttpClinetType = HTTP_CLIENT_TYPE_INIT;

		/**
		 * Connect timeout last applied to the ext-device client; a WebAPIData with another value
		 * gets new timeout params on the existing client instead of a new client.
		 */
		private int mLastTimeOutMillisecond = 0;

		/**
		 * Values for setThreadState, which only logs them.
		 */
		private static final int LOAD_WAIT = 0;
		private static final int LOAD_START = 1;

		private RequestThreadManager() {
			mHttpPost = null;
		}

		private void setThreadCancel(boolean bCancel) {
			mbCancelThread = bCancel;
		}

		private boolean getThreadCancel() {
			return mbCancelThread;
		}

		/**
		 * 実行中スレッドを中断します。
		 */
		public void abort() {
			HmdectLog.i("abort");
			// The flag check under mShutdownObj keeps abort from touching a post that shutdown has
			// already released.
			synchronized (mShutdownObj) {
				if (mShutdown)
					return;
				if (mHttpPost != null) {
					HmdectLog.d("mHttpPost.abort");
					mHttpPost.abort();
				}
			}
			// Waiting items are dropped without callbacks, so requests queued at pause time are
			// never answered.
			mRequestQueue.clearQueue();
		}

		/**
		 * 実行中スレッドを終了します。
		 */
		private void shutdown() {
			HmdectLog.i("shutdown");
			synchronized (mShutdownObj) {
				// Marking the shutdown before aborting makes a later abort from pauseThread a
				// no-op.
				mShutdown = true;
				if (mHttpPost != null) {
					HmdectLog.d("mHttpPost.abort");
					mHttpPost.abort();
					mHttpPost = null;
				}
			}
			// Closes the pooled connections; a later thread builds its own client.
			clearHttpClient();
			mRequestQueue.clearQueue();
		}

		/**
		 * 残留したリクエストを破棄します。
		 */
		public void clearQueue() {
			HmdectLog.i("clearQueue");
			mRequestQueue.clearQueue();
		}

		/**
		 * HttpClientを開放します。
		 */
		public void clearHttpClient() {
			HmdectLog.i("clearHttpClient");
			if (mHttpClient != null) {
				// The connection manager is shut down first so its connections close, then the
				// HTTPc client's own shutdown runs with errors only logged; nulling the field
				// makes the next send build a client for its route.
				ClientConnectionManager connectMgr = mHttpClient
						.getConnectionManager();
				if (connectMgr != null) {
					HmdectLog.d("ClientConnectionManager.shutdown");
					connectMgr.shutdown();
				}

				if (mHttpClient instanceof HTTPcDefaultHttpClient) {
					try {
						HmdectLog.i("HTTPcDefaultHttpClient.shutdown");
						((HTTPcDefaultHttpClient) mHttpClient).shutdown();
					} catch (Exception e) {
						HmdectLog.e("HTTPcDefaultHttpClient.shutdown err:" + e);
					}
				}

				HmdectLog.d("mHttpClient = null");
				mHttpClient = null;
				mConfirmFastConnect = false;
			}
		}

		/**
		 * リクエストキューに登録します。
		 * 
		 * @param request
		 * @param result
		 */
		private synchronized void putItem(HashMap<String, Object> request,
				HashMap<String, Object> result) {

			boolean bRet = false;
			// Room check for a pair: with 18 waiting both fit since 18 + 2 <= 20, with 19 neither
			// is queued, so an execute does not go in without its result; a lone item relies on
			// put's own limit.
			boolean bRoom = (request == null) || (result == null)
					|| (mRequestQueue.queue.size() + 2 <= HttpRequestQueue.STACK_MAX);
			if ((request != null) && bRoom) {
				bRet = mRequestQueue.put(request);
			}
			if ((result != null) && bRoom) {
				bRet = mRequestQueue.put(result);
			}

			// bRet holds the outcome of the last put, so for a pair it reflects the result map; a
			// refused base-unit item is answered through sendReqErrorCallback with status -1.
			if (!bRet) {
				if ((request != null)
						&& ((Integer) request.get(SEND_REQUEST) == SecurityNetworkInterface.REQ_EXT_DEVICE)) {
					setExtDeviceReqError(null);
					sendExtDeviceReqCallback();
				} else {
					sendReqErrorCallback(request, null);
				}
			}
			try {
				HmdectLog.d("再開します");

				// Wakes the run loop if it is waiting on an empty queue.
				synchronized (mLockObj) {
					mLockObj.notifyAll();
				}

			} catch (Exception e) {
			}
		}

		/**
		 * 指定条件のリクエストがすでに登録されているかチェックします。
		 * 
		 * @param reqURL
		 *            CGI(devm_xxx)
		 * @param reqCode
		 *            リクエスト種別(1001?等)
		 * @return true:有り false:無し
		 */
		private synchronized boolean hasItem(int reqURL, int reqCode) {
			boolean result = false;

			if (mRequestQueue == null) {
				return result;
			}
			result = mRequestQueue.hasRequestItem(reqURL, reqCode);
			return result;
		}

		/**
		 * Refuses a pair unless two slots are free; the result goes in by putTop first and the
		 * request second, so get returns the request, then its result, then whatever was queued
		 * before.
		 */
		private synchronized boolean putItemForRedoRequest(
				HashMap<String, Object> request, HashMap<String, Object> result) {

			boolean bRet = false;
			if ((request != null) && (result != null)
					&& (mRequestQueue.queue.size() + 2 > HttpRequestQueue.STACK_MAX)) {
				return bRet;
			}
			if (result != null) {
				bRet = mRequestQueue.putTop(result);
			}

			if (request != null) {
				bRet = mRequestQueue.putTop(request);
			}

			return bRet;
		}

		/**
		 * KeepAliveをキューイングします。
		 */
		private boolean setKeepAlive() {
			// Queues a keep-alive only when nothing is waiting, through putItem so the idle loop
			// wakes; its payload is rebuilt with fresh keep-alive data in sendRequest.
			boolean result = false;
			try {
				if ((mThread == null) || (mThread.mRequestQueue == null)) {
					HmdectLog.d("Thread未生成");
				} else if (mThread.mRequestQueue.isStackQueue()) {
					HmdectLog.d("リクエストキューが空でないのでPushしない");
				} else {
					HashMap<String, Object> reqObj = new HashMap<String, Object>();
					HashMap<String, Object> resultObj = null;
					reqObj.put(SEND_REQUEST, SecurityNetworkInterface.REQ_KEEPALIVE);
					reqObj.put(SEND_JSONOBJ,
							new SecurityJsonInterface().makeRequestData(SecurityJsonInterface.KEEPALIVE_SET, null));
					mThread.putItem(reqObj, resultObj);
					result = true;
				}
			} catch (Exception e) {

			}
			return result;
		}

		/**
		 * Posted to mHandler by setKeepAliveRetry, so it runs on the handler's looper thread; it
		 * checks the connection and the queue again at firing time, since either may have changed
		 * during the delay.
		 */
		private Runnable mPutKeepAlive = new Runnable() {
			@Override
			public void run() {
				if (isBaseConnect()) {
					if (!mRequestQueue.isStackQueue()) {
						HmdectLog.d("次のリクエストが登録されていないのでKeepAliveを[登録]");
						setKeepAlive();
					}
				}
			}
		};

		/**
		 * リトライ用ハンドラ
		 */
		private HttpRequestRetryHandler mRetryHandler = new HttpRequestRetryHandler() {

			// Installed by setFastConnectParam only for fast-reconnect checks; returning false
			// makes the client fail at once on an IOException, so the 5 s timeout bounds the
			// check.
			@Override
			public boolean retryRequest(IOException exception, int executionCount,
					HttpContext context) {

				HmdectLog.d("Retryしない");
				return false;
			}
		};

		/**
		 * リクエストスレッド
		 */
		@Override
		public void run() {
			HmdectLog.i("Thread Start");

			setThreadState(LOAD_WAIT);

			while (mbThreadLoop) {

				// A new item is fetched only when not retrying, after the previous item's fields
				// are reset.
				if (!mbRetryRequest) {
					mRequestType = -1;
					mRequestCode = -1;
					mRequestViewItem = null;
					// The previous map is emptied before the next is fetched; mRedoExecItem holds
					// a clone, so the saved execute survives this.
					if (mRequestItem != null) {
						mRequestItem.clear();
					}
					mRequestItem = mRequestQueue.get();

					if (mRequestItem == null) {
						synchronized (mLockObj) {
							try {
								/**
								 * キューが空の時、KeepAliveを予約します。
								 */
								setKeepAliveRetry();
								HmdectLog.d("Queueが空の為、Waitします");
								// Woken by putItem, by pauseThread's interrupt, or after 20 s; the
								// continue then re-checks mbThreadLoop. An interrupt here is only
								// printed.
								mLockObj.wait(20000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}
						continue;
					}
				} else {
					// Ext-device repeats wait as long as the item's WebAPIRetry decides; an
					// interrupt skips the send and goes back to the loop check.
					if (mRequestType == SecurityNetworkInterface.REQ_EXT_DEVICE) {
						try {
							mWebApiData.getWebAPIRetry().doWait();
						} catch (InterruptedException e) {
							continue;
						}
					} else {
						// Example: after the first failure the count is 1, so idx 0 and a 500 ms
						// wait; a count of 0 would give -1, which the clamp raises to 0.
						int idx = mHttpExcecuteRetryCount - 1;
						// 最初のリクエストカウント値が 1 のため
						idx = Math.min(idx, mRetrySecs.length - 1);
						idx = Math.max(0, idx);
						HmdectLog.d(mRetrySecs[idx] + " msec wait");
						long timer = mRetrySecs[idx];
						try {
							// An interrupt, as sent by pauseThread, skips the send and goes back
							// to the loop check.
							Thread.sleep(timer);
						} catch (InterruptedException e) {
							continue;
						}
					}
				}

				// Checked after every wait, so a pause that arrived meanwhile sends nothing; break
				// leads to shutdown.
				if (getThreadCancel()) {
					break;
				}

				HttpResponse response = null;

				mRequestType = (Integer) mRequestItem.get(SEND_REQUEST);

				if (mRequestType == SecurityNetworkInterface.REQ_EXT_DEVICE) {
					mExtDeviceReqType = (Integer) mRequestItem
							.get(SEND_EXT_DEVICE_REQ_TYPE);
					mWebApiData = (WebAPIData) mRequestItem.get(SEND_WEB_API_DATA);
					mRequestCode = mWebApiData.getId();

					boolean isForceRetry = false;
					// Start time is recorded before sending so WebAPIRetry can judge elapsed time
					// for this attempt.
					mWebApiData.getWebAPIRetry().setStartTime();
					try {
						response = sendExtDeviceRequest();
					} catch (IOException ioe) {
						ioe.printStackTrace();
						isForceRetry = true;
						clearHttpClient();
						HmdectLog.w("catch IOException. isForceRetry:true");
					} catch (Exception e) {
						mbRetryRequest = false;
						mHttpExcecuteRetryCount = 0;
						setExtDeviceReqError(e);
						sendExtDeviceReqCallback();
						continue;
					}

					if (!isForceRetry) {
						// null means sendExtDeviceRequest did not send, for example wrong group,
						// no host, no ACS connection or an MTU error; the item ends with code -1
						// and the client is dropped.
						if (response == null) {
							HmdectLog.e("sendExtDeviceRequest response is null...");
							mbRetryRequest = false;
							mHttpExcecuteRetryCount = 0;
							setExtDeviceReqError(null);
							sendExtDeviceReqCallback();
							clearHttpClient();
							continue;
						}
						analysisExtDeviceResponse(response);
					}
					mWebApiData.getWebAPIRetry().setEndTime();
					mWebApiData.getWebAPIRetry().setForceRetry(isForceRetry);
					// WebAPIRetry decides from the response code, timing and force flag; the
					// callback goes out only when no repeat follows, so the caller sees just the
					// final attempt.
					mbRetryRequest = mWebApiData.getWebAPIRetry()
							.isRetry(mWebApiData, false);

					if (mbRetryRequest) {
						mHttpExcecuteRetryCount++;
					} else {
						mHttpExcecuteRetryCount = 0;
						sendExtDeviceReqCallback();
					}
					continue;
				}

				try {
					// The request number is read before sending for logs and analysis; an
					// unreadable payload is answered as an error.
					mRequestCode = mJsonInterface.getRequestNo(((JSONObject) mRequestItem
							.get(SEND_JSONOBJ)));
				} catch (JSONException e) {
					sendReqErrorCallback(mRequestItem, e);
					continue;
				}

				try {
					// Any exception from building or sending, such as a timeout, becomes a status
					// code in sendReqErrorCallback, which may then lead to a retry.
					response = sendRequest(mRequestItem);
				} catch (Exception e) {
					sendReqErrorCallback(mRequestItem, e);
					continue;
				}

				// null means sendRequest chose not to send, for example no JSON, no host, no ACS
				// connection or an MTU error; it is answered with -1 and may be retried.
				if (response == null) {
					HmdectLog.e("sendRequest response is null...");
					sendReqErrorCallback(mRequestItem, null);
					continue;
				} else {
					analysisResponse(response);
				}

			}
			// Reached only after the loop ends, so the client and the queue are released by the
			// thread that used them.
			shutdown();
			HmdectLog.i("Thread End");
		}

		/**
		 * 通信結果を解析して、コンシューマーにレスポンスを分配します。
		 * 
		 * @param response
		 *            結果
		 */
		private void analysisResponse(HttpResponse response) {

			HmdectLog.d(">>> Came the response! <<<");

			// The status code is passed on as it is; only keep-alives and non-200 codes are judged
			// on it alone.
			int httpRes = response.getStatusLine().getStatusCode();

			HmdectLog.i("RequestType:" + mRequestType + "/RequestCode:"
					+ mRequestCode + "/mRequestViewItem:" + mRequestViewItem
					+ "/statusCode:" + httpRes);

			// The keep-alive body is read only for logging; the callback gets null JSON, so
			// sendReqCallback judges a keep-alive by its status code.
			if (mRequestType == SecurityNetworkInterface.REQ_KEEPALIVE) {
				String str;
				try {
					str = EntityUtils.toString(response.getEntity());
					HmdectLog.d("KeepAlive : " + str);
				} catch (Exception e) {
				}

				try {
					response.getEntity().consumeContent();
				} catch (IOException e) {
				}

				sendReqCallback(mRequestItem, httpRes, null);
			} else {
				// ContentType
				Header header = response.getEntity().getContentType();

				// Without a content type the body cannot be interpreted, so it is discarded and
				// the item is answered as an error with -1.
				if (header == null) {
					HmdectLog.e("Response ContentType is null");
					try {
						response.getEntity().consumeContent();
					} catch (IOException e) {
					}
					sendReqErrorCallback(mRequestItem, null);
				} else {
					// Common
					String contentType = header.getValue();
					HmdectLog.d("ContentType:" + contentType);
					HmdectLog.d("ContentLength:"
							+ response.getEntity().getContentLength());

					try {
						JSONObject jObject = null;
						// JSON bodies are parsed whole; a parse failure lands in the JSONException
						// branch below.
						if (contentType.startsWith(CONTENTTYPE_JSON)) {
							jObject = new JSONObject(EntityUtils.toString(response
									.getEntity()));
							HmdectLog.d("response data: " + jObject.toString(4));
						} else if (contentType.startsWith(CONTENTTYPE_HTML)) {
							jObject = new JSONObject(EntityUtils.toString(response
									.getEntity()));
							String str = EntityUtils.toString(response.getEntity());
							HmdectLog.d("response data: " + jObject.toString(4));
							response.getEntity().consumeContent();
							sendReqErrorCallback(mRequestItem, null);
							return;
						} else {
							// Any other content type is read fully into bytes and wrapped as
							// {result:0, data:{binary:bytes}}, so downloads follow the same
							// success path as JSON answers.
							InputStream is = response.getEntity().getContent();
							ByteArrayOutputStream os = new ByteArrayOutputStream();
							int len, BUFSIZE = 1024;
							byte[] bytes;
							byte[] buf = new byte[BUFSIZE];
							while ((len = is.read(buf)) > 0) {
								os.write(buf, 0, len);
							}
							bytes = os.toByteArray();
							os.close();
							is.close();

							JSONObject data = new JSONObject();
							data.put("binary", bytes);
							jObject = new JSONObject();
							jObject.put("result", 0);
							jObject.put("data", data);
						}
						// Consuming the entity releases the connection back to the pool before the
						// callback runs.
						response.getEntity().consumeContent();
						sendReqCallback(mRequestItem, httpRes, jObject);
					} catch (JSONException e) {
						try {
							response.getEntity().consumeContent();
						} catch (IOException e1) {
						}
						sendReqErrorCallback(mRequestItem, e);
					} catch (IOException e) {
						try {
							response.getEntity().consumeContent();
						} catch (IOException e1) {
						}
						clearHttpClient();
						sendReqErrorCallback(mRequestItem, e);
					} catch (IllegalStateException e) {
						try {
							response.getEntity().consumeContent();
						} catch (IOException e1) {
						}
						clearHttpClient();
						sendReqErrorCallback(mRequestItem, e);
					}
				}
			}
		}

		/**
		 * 通信異常のコールバックを送出します。
		 * 
		 * @param map
		 * @param err
		 */
		private void sendReqErrorCallback(HashMap<String, Object> map, Exception err) {

			// Maps the exception to a negative status; the first matching type wins and a null or
			// unlisted exception stays -1. sendReqCallback then treats it like any non-200 answer,
			// so it can lead to a retry.
			int httpRes = -1;

			if (err != null) {
				err.printStackTrace();
				if (err instanceof ConnectTimeoutException) {
					httpRes = SecurityNetworkInterface.RESULT_ERR_CONNECT_TIMEOUT; // 接続タイムアウト
				} else if (err instanceof SocketTimeoutException) {
					httpRes = SecurityNetworkInterface.RESULT_ERR_SOCKET_TIMEOUT; // ソケットタイムアウト
				} else if (err instanceof NoHttpResponseException) {
					httpRes = SecurityNetworkInterface.RESULT_ERR_NO_RESPONSE; // サーバから応答が無い
				} else if (err instanceof HttpException) {
					httpRes = SecurityNetworkInterface.RESULT_ERR_HTTP_EXCEPTION; // HTTPプロトコル違反を検出
				} else if (err instanceof HttpHostConnectException) {
					httpRes = -6; // HTTPリクエストの送信に失敗
				} else if (err instanceof UnknownHostException) {
					httpRes = SecurityNetworkInterface.RESULT_ERR_UNKNOWN_HOST; // DNSでIPが解決できない
				} else if (err instanceof IllegalArgumentException) {
					httpRes = SecurityNetworkInterface.RESULT_ERR_ILLIGAL_ARG;
				}
			}
			sendReqCallback(map, httpRes, null);
		}

		/**
		 * 通信条件を導き出します。
		 * 
		 * @param map
		 *            リクエストマップ
		 * @return
		 * @throws Exception
		 */
		private HttpResponse sendRequest(HashMap<String, Object> map) throws Exception {

			// Builds a client for the chosen route if needed, fills in the POST and executes it on
			// this thread; returns null without sending when a precondition fails.
			HttpResponse response;

			SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();

			if (map.get(SEND_REQUEST) instanceof Integer) {

				int reqType = (Integer) map.get(SEND_REQUEST);
				// An unknown request type gives an empty path.
				String path = getURL(reqType);

				JSONObject jsonObj = null;
				if (map.get(SEND_JSONOBJ) instanceof JSONObject) {
					jsonObj = (JSONObject) map.get(SEND_JSONOBJ);
				}

				if (jsonObj == null) {
					HmdectLog.e("jsonObj is null!");
					return null;
				}

				// Assigned before the checks below so abort from another thread always finds the
				// current request.
				mHttpPost = new HttpPost(path);

				// -------------------------------------------
				// ClientConnectionManagerの設定
				// -------------------------------------------
				String hostIPAddr = sni.getIPAddressConnect();

				if (hostIPAddr == null) {
					HmdectLog.e("hostIPAddr is null!");
					return null;
				}

				// Port and scheme from the network interface stay in use unless HTTPS is chosen
				// below.
				int httpport = sni.getHttpRequestPort();
				String httpscheme = "http";
				int requestNo = mJsonInterface.getRequestNo(jsonObj);

				// Requests carrying a password are sent over HTTPS when in-home.
				boolean isContainingPassword = SecurityJsonInterface
						.isContainingPassword(requestNo);

				boolean isHome = getHomeMode(reqType, requestNo);

				SecurityModelInterface smi = SecurityModelInterface.getInstance();
				String signature = new String();
				boolean newAuthVersion = false;
				// With the newer auth support and a non-empty own ID, the ID is appended to sipnum
				// and the request is sent as password-bearing, so over HTTPS in-home.
				if (isHome) {
					// 親機が新認証機能対応バージョン以上か調べる
					if (smi.getAvailableNewAuthVersion() >= 1) {
						signature = smi.getMyVianaID();
						if (!signature.isEmpty()) {
							isContainingPassword = true;
							newAuthVersion = true; // 暗号化部分付加ON
						}
					}

					// While connected to one of the base unit's soft access points, the four
					// soft-AP scan and SSID requests are sent without the appended ID.
					boolean conectedSoftAp = false;
					List<String> softApList = SecurityModelInterface.getInstance()
							.getSoftApList(1);
					for (String ssid : softApList) {
						if (sni.isConnectAccessPoint(ssid)) {
							conectedSoftAp = true;
							break;
						}
					}
					// ---ソフトAP接続中---
					if (conectedSoftAp) {
						if ((requestNo == SecurityJsonInterface.SOFTAP_APSCAN) //
								|| (requestNo == SecurityJsonInterface.SOFTAP_APLIST) //
								|| (requestNo == SecurityJsonInterface.SOFTAP_GET_AP_SSID) //
								|| (requestNo == SecurityJsonInterface.SOFTAP_SET_AP_SSID)) {
							newAuthVersion = false; // 暗号化部分付加OFF
						}
					}
				}

				// Before the initial setting state reaches 2, every request counts as
				// password-bearing, so in-home requests go over HTTPS.
				if (smi.getInitialSettingState() < 2) {
					isContainingPassword = true;
				}

				HmdectLog.d("isContainingPassword:" + isContainingPassword + ", isHome:"
						+ isHome + ", requestNo:" + requestNo);

				if (mHttpClient != null) {
					boolean isHttps, isPrevHttps;

					// isHttps is true only when in-home and password-bearing; a client whose
					// registry holds an https scheme is replaced for an HTTP request, and one
					// without it is replaced for an HTTPS request.
					isHttps = isHome & isContainingPassword;
					isPrevHttps = isPrevHttps();
					if ((isPrevHttps && !isHttps)
							|| (!isPrevHttps && isHttps)) {

						HmdectLog.d("Switching Communication:"
								+ (isHttps ? "Http > Https" : "Https > Http"));

						clearHttpClient();
					}
				}

				// A client left from ext-device traffic is replaced, since its timeouts and
				// routing differ.
				if ((mHttpClient != null) && (mHttpClinetType != HTTP_CLIENT_TYPE_BASEUNIT_INSIDE_HOME)
						&& (mHttpClinetType != HTTP_CLIENT_TYPE_BASEUNIT_OUTSIDE_HOME)) {
					HmdectLog.d("Clear HTTP Clinet. mHttpClinetType:" + mHttpClinetType);
					clearHttpClient();
				}

				// [Relay]relayで中継時は、httpで通信する
				if (sni.isRelayConnected()) {
					isHome = true;
					isContainingPassword = false;
					HmdectLog.d("[Relay] clearHttpClient for Relay");
					clearHttpClient();
				}

				if (isHome) {

					HttpParams httpParams;
					SchemeRegistry schemeRegistry;
					// Example: in-home with a password-bearing request gives https on port 443;
					// otherwise the port from getHttpRequestPort with http.
					if (isContainingPassword) {
						httpport = 443;
						httpscheme = "https";
					}

					if (mHttpClient == null) {

						httpParams = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(httpParams,
								HTTP_EXECUTE_TIMEOUT);
						HttpConnectionParams.setSoTimeout(httpParams,
								HTTP_EXECUTE_TIMEOUT);

						schemeRegistry = new SchemeRegistry();

						// Plain in-home HTTP uses CustomSocketFactory so sockets have SO_REUSEADDR
						// set.
						if (!isContainingPassword) {

							schemeRegistry.register(new Scheme(httpscheme,
									new CustomSocketFactory(), httpport));
						} else {
							// An empty key store is loaded because the SSLSocketFactory
							// constructor requires one; the sockets themselves come from
							// MySSLSocketFactory's own TLS context.
							KeyStore trustStore = KeyStore.getInstance(KeyStore
									.getDefaultType());
							trustStore.load(null, null);

							SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
							sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
							schemeRegistry.register(new Scheme(httpscheme, sf,
									httpport));
						}
						// In-home clients are plain DefaultHttpClient instances with 10 s connect
						// and read timeouts.
						mHttpClinetType = HTTP_CLIENT_TYPE_BASEUNIT_INSIDE_HOME;
						mHttpClient = new DefaultHttpClient(
								new ThreadSafeClientConnManager(httpParams, schemeRegistry),
								httpParams);
					}
				} else {
					// The outside route always uses plain http on the interface port, tunnelled
					// through the switcher.
					HttpParams httpParams;
					SchemeRegistry schemeRegistry;
					if (mHttpClient == null) {

						httpParams = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(httpParams,
								HTTP_EXECUTE_TIMEOUT);
						HttpConnectionParams.setSoTimeout(httpParams,
								HTTP_EXECUTE_TIMEOUT);

						schemeRegistry = new SchemeRegistry();
						schemeRegistry.register(new Scheme(httpscheme,
								PlainSocketFactory.getSocketFactory(), httpport));

						// ACS未接続時は、Abort・高速再接続確認以外のリクエストは送信しない
						if ((sni.getVianaConnectState() != SecurityNetworkInterface.VIANA_CONNECTED)
								&& ((reqType != SecurityNetworkInterface.REQ_ABORT) && (reqType != SecurityNetworkInterface.REQ_FAST_RECONNECT))) {
							HmdectLog.e("viana is not connected!");
							return null;
						}

						HTTPcSwitcher switcher = HTTPcSwitcher.getInstance();
						int result;
						int[] localPorts = sni.getVianaLocalPorts();
						int[] remotePorts = sni.getVianaRemotePorts();

						// The switcher gets the first local and remote ACS port; the results of
						// setSrcAddress and setDstAddress are only logged.
						result = switcher.setSrcAddress(sni.getVianaLocalAddr(),
								localPorts[0]);
						HmdectLog.d("switcher.setSrcAddress localAddr="
								+ sni.getVianaLocalAddr() + " localPort=" + localPorts[0]
								+ " result is " + result);

						result = switcher.setDstAddress(sni.getVianaRemoteAddr(),
								remotePorts[0]);

						HmdectLog.d("switcher.setDstAddress remoteAddr="
								+ sni.getVianaRemoteAddr() + " remotePort="
								+ remotePorts[0] + " result is " + result);

						result = switcher.execute(1);
						HmdectLog.i("switcher.execute result is " + result);

						// The MTU is applied only when execute returned 0; an MTU error returns
						// null before mHttpClient is set, so the next attempt builds the client
						// again.
						if (result == 0) {
							try {
								switcher.setMtu(mMTU);
								HmdectLog.d("switcher.setMtu SUCCESS:" + mMTU);
							} catch (IllegalArgumentException e) {
								HmdectLog.e("switcher.setMtu error");
								return null;
							} catch (IllegalStateException e) {
								HmdectLog.e("switcher.setMtu error");
								return null;
							}
						}

						// Outside clients are HTTPcDefaultHttpClient, the only type
						// setFastConnectParam tunes.
						mHttpClinetType = HTTP_CLIENT_TYPE_BASEUNIT_OUTSIDE_HOME;
						mHttpClient = new HTTPcDefaultHttpClient(
								new ThreadSafeClientConnManager(httpParams, schemeRegistry),
								httpParams);
					}
				}

				HttpHost host = new HttpHost(hostIPAddr, httpport, httpscheme);
				SecurityJsonInterface sji = new SecurityJsonInterface();

				/**
				 * keepAliveの場合、時刻を更新する。
				 */
				boolean bSetFastParam = false;
				// A queued keep-alive may have waited, so its data is rebuilt at send time.
				if (reqType == SecurityNetworkInterface.REQ_KEEPALIVE) {
					HmdectLog.d("KeepAlive time ReNew!");
					jsonObj = sji.makeRequestData(SecurityJsonInterface.KEEPALIVE_SET, sji.makeJObjKeepAliveData());
				} else if (reqType == SecurityNetworkInterface.REQ_EXECUTE) {
					int reqNo = sji.getRequestNo(jsonObj);
					// A time-setting request with setType 0 gets the current time filled in at
					// send time rather than when it was queued.
					if (reqNo == SecurityJsonInterface.DEVICE_SET_TIME) {
						JSONObject tmp = jsonObj.getJSONObject("data");
						if (tmp.getInt("setType") == 0) {
							HmdectLog.d("DEVICE_SET_TIME ReNew!");
							jsonObj = sji.makeRequestData(SecurityJsonInterface.DEVICE_SET_TIME, sji.getNowTime());
						}
					}
					// 105リクエスト時は、keepAlive時間を更新する
					else if (reqNo == SecurityJsonInterface.SOFTAP_GET_INITIAL) {
						// An existing data object gets keep-alive fields added in place; otherwise
						// a fresh one is attached.
						JSONObject data = jsonObj.optJSONObject("data");
						if (data != null) {
							sji.makeJObjKeepAliveData(data);
						} else {
							jsonObj.put("data", sji.makeJObjKeepAliveData());
						}
					}
				} else if (reqType == SecurityNetworkInterface.REQ_FAST_RECONNECT) {
					bSetFastParam = true;
				}

				/**
				 * 絞り込んだ通信種別に応じて、HttpClientのパラメータを設定します。
				 */
				setFastConnectParam(mHttpClient, bSetFastParam);

				// Any send other than a keep-alive resets the keep-alive failure count, so the
				// threshold of four counts only keep-alives in a row.
				if (reqType != SecurityNetworkInterface.REQ_KEEPALIVE) {
					mCountKeepAliveError = 0;
				}

				// Body format: sipnum=<SIP id>, then @<signature> when newAuthVersion is on, then
				// &request=<payload JSON indented by 4>.
				StringBuilder req = new StringBuilder();

				req.append("sipnum=");

				req.append(sni.getSipID());

				if (newAuthVersion) {
					req.append("@"); // AuthVersion
					req.append(signature); // myViana
				}
				req.append("&request=");

				req.append(jsonObj.toString(4));

				// パスワード・認証情報を含むリクエストはログに出力しない
				HmdectLog.d("req is "
						+ ((SecurityJsonInterface.isContainingPassword(requestNo) || newAuthVersion)
								? "(omitted)" : req));
				HmdectLog.d("path is " + path);

				StringEntity se = new StringEntity(req.toString(), "UTF-8");
				((HttpPost) mHttpPost).setEntity(se);
				mHttpPost.setHeader("Accept", "application/json");
				mHttpPost.setHeader("Content-type", CONTENTTYPE_JSON);

				// Recorded just before execute, so retry limits and keep-alive timing count from
				// the last attempt's start.
				mStartTime.setToNow();
				long startTime = mStartTime.toMillis(false);

				setThreadState(LOAD_START);
				HmdectLog.d("[HttpHost] getHostName=" + host.getHostName()
						+ " getPort=" + host.getPort());
				HmdectLog.d("[HttpPost] getMethod=" + mHttpPost.getMethod()
						+ " getURI.getPath=" + mHttpPost.getURI().getPath()
						+ " getURI.getPort=" + mHttpPost.getURI().getPort());
				HmdectLog.i("execute type=" + reqType + " request=" + requestNo);

				// Blocks this thread until the answer or a timeout; abort on mHttpPost from
				// another thread ends it early with an exception.
				response = mHttpClient.execute(host, mHttpPost);

				setThreadState(LOAD_WAIT);

				mEndTime.setToNow();
				long endTime = mEndTime.toMillis(false);
				// Integer division, so a 9.8 s call logs as 9 sec.
				HmdectLog.i("execute time is " + ((endTime - startTime) / 1000)
						+ " sec");
			} else {
				HmdectLog.e("HashMap err!");
				return null;
			}
			return response;
		}

		/**
		 * 高速再接続設定に応じてパラメータを設定します。
		 * 
		 * @param mHttpClient
		 *            Clientインスタンス
		 * @param fastConnect
		 *            true:高速再接続確認 false:上記以外
		 */
		private void setFastConnectParam(HttpClient mHttpClient, boolean fastConnect) {

			// Only the outside HTTPc client is tuned; in-home clients keep their 10 s values.
			if (mHttpClient instanceof HTTPcDefaultHttpClient) {

				// Changes params only when the mode flips: a fast-reconnect check after normal
				// traffic switches to 5 s with no client retries, and the next normal request
				// switches back to 10 s and the default retry handler.
				if (mConfirmFastConnect != fastConnect) {
					HmdectLog.d("FastConnectParam : " + fastConnect);
					mConfirmFastConnect = fastConnect;
					HttpParams httpParams = ((HTTPcDefaultHttpClient) mHttpClient)
							.getParams();

					int timeout = fastConnect ? HTTP_CONFIRM_FASTVIANACONNECT_TIMEOUT
							: HTTP_EXECUTE_TIMEOUT;

					HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
					HttpConnectionParams.setSoTimeout(httpParams, timeout);
					((HTTPcDefaultHttpClient) mHttpClient).setParams(httpParams);

					((HTTPcDefaultHttpClient) mHttpClient)
							.setHttpRequestRetryHandler(fastConnect ? mRetryHandler
									: new DefaultHttpRequestRetryHandler());
				}
			}
		}

		/**
		 * HTTPSでの以前の通信かどうかチェックします。
		 * 
		 * @return true:する false:しない
		 */
		private boolean isPrevHttps() {
			// True only when a client exists with an https scheme registered; any missing client,
			// manager or registry gives false.
			boolean result = false;
			Scheme httpsScheme;
			SchemeRegistry sr;
			ClientConnectionManager ccm;

			if (mHttpClient == null) {
				HmdectLog.d("HttpClient is null");
			} else {
				ccm = mHttpClient.getConnectionManager();
				if (ccm == null) {
					HmdectLog.d("ClientConnectionManager is null");
				} else {
					sr = ccm.getSchemeRegistry();
					if (sr == null) {
						HmdectLog.d("SchemeRegistry is null");
					} else {
						httpsScheme = sr.get("https");
						if (httpsScheme == null) {
							HmdectLog.d("HttpsScheme is null");
						} else {
							result = true;
							HmdectLog.d("isPrevHttps:true");
						}
					}
				}
			}

			return result;
		}

		/**
		 * Home(内)/External(外)モードの判断
		 * 
		 * @param reqType
		 * @param reqCode
		 * @return true:内部 false:外部
		 */
		private boolean getHomeMode(int reqType, int reqCode) {
			// REQ_APINFO is treated as in-home without further checks.
			boolean result = true;
			if (reqType != SecurityNetworkInterface.REQ_APINFO) {
				SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();

				// Compared against the soft access point names from getSoftApList(1).
				boolean conectedSoftAp = false;
				List<String> softApList = SecurityModelInterface.getInstance()
						.getSoftApList(1);
				for (String ssid : softApList) {
					if (sni.isConnectAccessPoint(ssid)) {
						conectedSoftAp = true;
						break;
					}
				}
				// ソフトAP接続時は、特定のリクエストコードのみinsideとする
				if (conectedSoftAp
						&& ((reqCode == SecurityJsonInterface.SOFTAP_APSCAN)
						|| (reqCode == SecurityJsonInterface.SOFTAP_APLIST)
						|| (reqCode == SecurityJsonInterface.SOFTAP_GET_AP_SSID)
						|| (reqCode == SecurityJsonInterface.SOFTAP_SET_AP_SSID)
						|| ((SecurityModelInterface.getInstance().isMantenanceMode())
								&& ((reqCode == SecurityJsonInterface.SECURITY_RESOURCE_GET)
								|| (reqCode == SecurityJsonInterface.SECURITY_RESOURCE_RELEASE)
								|| (reqCode == SecurityJsonInterface.SOFTAP_GET_MAINTENANCE_INFO)
								|| (reqCode == SecurityJsonInterface.SOFTAP_START_MAINTENANCE)
								|| (reqCode == SecurityJsonInterface.SOFTAP_EXIT_MAINTENANCE)
								|| (reqCode == SecurityJsonInterface.SOFTAP_UPDATE_MAINTENANCE_TIMER)
						)))) {
					result = true;
				} else {
					// All other cases follow the network interface's current inside-home state.
					result = sni.getInsideHome();
				}
			}
			return result;
		}

		/**
		 * 通信結果のコールバックを送出します。
		 * 
		 * @param reqItem
		 * @param httpResponse
		 * @param jObj
		 */
		private void sendReqCallback(HashMap<String, Object> reqItem,
				int httpResponse, JSONObject jObj) {

			// A null map, from putItem with no request, ends here with no callback.
			if (reqItem == null) {
				return;
			}

			try {
				int reqType = (Integer) reqItem.get(SEND_REQUEST);
				// The code comes from the payload's request field; if it or the result field
				// cannot be read, the JSONException is only logged and the caller gets no answer.
				int reqCode = ((JSONObject) reqItem.get(SEND_JSONOBJ))
						.getInt("request");
				// The base unit's result code; with no JSON it is 1.
				int baseInfo = (jObj != null) ? jObj.getInt("result") : 1;

				VIEW_ITEM reqViewItem = null;
				if (reqItem.containsKey(SEND_VIEWITEM)) {
					reqViewItem = (VIEW_ITEM) reqItem.get(SEND_VIEWITEM);
				}

				SecurityBaseNetworkListener listener = null;
				if (reqItem.containsKey(SEND_LISTENER)) {
					listener = (SecurityBaseNetworkListener) reqItem.get(SEND_LISTENER);
				}

				if (reqType == SecurityNetworkInterface.REQ_KEEPALIVE) {

					int baseConnect = SecurityModelInterface.getInstance()
							.getBaseConnect();

					// Failures are counted only while getBaseConnect is 2 or 3; in other states
					// keep-alive answers go nowhere.
					if ((baseConnect == 3)
							|| (baseConnect == 2)) {
						if (httpResponse != 200) {

							mCountKeepAliveError++;
							Time time = new Time();
							time.setToNow();
							long diffTime = time.toMillis(false)
									- mStartTime.toMillis(false);

							HmdectLog.i("keepalive error count="
									+ mCountKeepAliveError + " diffTime=" + diffTime);

							// Reported on the fourth failure in a row, or earlier if this attempt
							// began more than 28 s ago; reporting does not reset the count, so
							// later failures are reported too until a 200 or another request
							// resets it.
							if ((mCountKeepAliveError >= KEEPALIVE_ERROR_THRESHOLD)
									|| (diffTime > RETRY_TIMEOUT_LONG)) {
								sendHttpRequestCallback(httpResponse, reqType, reqCode,
										jObj, reqViewItem, listener);
							}
						} else {
							mCountKeepAliveError = 0;
						}
					}

				} else if (reqType == SecurityNetworkInterface.REQ_FAST_RECONNECT) {
					// Fast-reconnect answers go straight to the caller, success or not, with no
					// retry.
					sendHttpRequestCallback(httpResponse, reqType, reqCode, jObj,
							reqViewItem, listener);

				} else {

					if (httpResponse != 200) {

						VIEW_KEY key = ViewManager.getInstance().getView();

						// While the view is EXIT_HMDECT or BACK_HMDECT, errors are passed on at
						// once instead of retried.
						if ((key == VIEW_KEY.EXIT_HMDECT)
								|| (key == VIEW_KEY.BACK_HMDECT)) {

							sendHttpRequestCallback(httpResponse, reqType, reqCode,
									jObj, reqViewItem, listener);

						} else {
							retryRequest(reqItem, httpResponse, jObj);
						}

					} else {

						switch (baseInfo) {
						case SecurityJsonInterface.SUCCESS:
							mbRetryRequest = false;
							mHttpExcecuteRetryCount = 0;

							switch (reqType) {
							// A successful execute is not reported; its paired result query,
							// already queued, carries the answer.
							case SecurityNetworkInterface.REQ_EXECUTE:
								if (reqCode == SecurityJsonInterface.SOFTAP_APSCAN) {
									HmdectLog.d("6sec waiting...");
									// The sleep runs on the request thread, so the whole queue
									// waits 6 s after a successful scan.
									Thread.sleep(6000);
									HmdectLog.d("start");
								}
								// 再発行用に実行したリクエストを保持する
								mRedoExecItem = (HashMap<String, Object>) reqItem.clone();
								break;
							// These types report success directly to the caller.
							case SecurityNetworkInterface.REQ_RESULT:
							case SecurityNetworkInterface.REQ_APINFO:
							case SecurityNetworkInterface.REQ_DOWNLOAD:
							case SecurityNetworkInterface.REQ_ABORT:
							case SecurityNetworkInterface.REQ_EXE_NO_RESULT:
								sendHttpRequestCallback(httpResponse, reqType, reqCode,
										jObj, reqViewItem, listener);
								break;
							case SecurityNetworkInterface.REQ_PAUSE:
								// The pause answer is held back 1.5 s, again blocking the queue.
								Thread.sleep(1500);
								sendHttpRequestCallback(httpResponse, reqType, reqCode,
										jObj, reqViewItem, listener);
								break;
							default:
								break;
							}
							break;
						// A busy base unit leads to a retry of the same map.
						case SecurityJsonInterface.ERR_BUSY:
							retryRequest(reqItem, httpResponse, jObj);
							break;
						case SecurityJsonInterface.ERR_SEQUENCE:
						case SecurityJsonInterface.ERR_DATA:
							// 結果確認時は、実行したリクエストの再発行を試みる
							if ((reqType == SecurityNetworkInterface.REQ_RESULT)
									&& redoRequest(mRedoExecItem, reqCode)) {
								HmdectLog.i("redoRequest reqCode=" + reqCode);
								break;
							}
						// Also reached by fall-through when no redo was queued, so sequence and
						// data errors then go to the caller like any other code.
						default:
							sendHttpRequestCallback(httpResponse, reqType, reqCode,
									jObj, reqViewItem, listener);
							break;
						}
					}
				}
			} catch (JSONException e) {
				HmdectLog.e("e is " + e);

			} catch (InterruptedException e) {
				HmdectLog.e("e is " + e);
			}
		}

		/**
		 * リクエストを再発行します。
		 * 
		 * @param execItem
		 * @param reqCodeResult
		 * @return
		 * @throws JSONException
		 */
		private boolean redoRequest(HashMap<String, Object> execItem, int reqCodeResult)
				throws JSONException {
			// Returns true only when a new execute and result pair was queued; any other outcome
			// leaves the error to be reported.
			boolean result = false;

			if (execItem == null)
				return result;

			int reqType;
			int reqCode;
			try {
				reqType = (Integer) execItem.get(SEND_REQUEST);
				reqCode = mJsonInterface.getRequestNo((JSONObject) execItem
						.get(SEND_JSONOBJ));
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}

			VIEW_ITEM viewItem = null;
			if (execItem.containsKey(SEND_VIEWITEM)) {
				viewItem = (VIEW_ITEM) execItem.get(SEND_VIEWITEM);
			}

			SecurityBaseNetworkListener listener = null;
			if (execItem.containsKey(SEND_LISTENER)) {
				listener = (SecurityBaseNetworkListener) execItem.get(SEND_LISTENER);
			}

			// Only a retained execute whose code matches the failed result query is redone, and
			// CAMERA_GET_CAMERA_STATE is excluded; the new result map gets the saved view item and
			// listener.
			if ((reqType == SecurityNetworkInterface.REQ_EXECUTE) && (reqCode == reqCodeResult)) {

				if (reqCode != SecurityJsonInterface.CAMERA_GET_CAMERA_STATE) {
					HashMap<String, Object> resultObj = new HashMap<String, Object>();
					resultObj.put(SEND_REQUEST, SecurityNetworkInterface.REQ_RESULT);
					resultObj.put(SEND_JSONOBJ, mJsonInterface.makeRequestData(
							reqCode, null));
					resultObj.put(SEND_VIEWITEM, viewItem);
					resultObj.put(SEND_LISTENER, listener);

					// Both go to the front through putItemForRedoRequest, which returns false when
					// fewer than two slots are free.
					result = putItemForRedoRequest(execItem, resultObj);
				}
			}

			return result;
		}

		/**
		 * リクエストを再接続します。
		 * 
		 * @param reqItem
		 * @param httpResponse
		 * @param jObj
		 * @throws JSONException
		 */
		private void retryRequest(HashMap<String, Object> reqItem, int httpResponse,
				JSONObject jObj) throws JSONException {

			// Chooses between another attempt, setting mbRetryRequest and raising the count so run
			// resends mRequestItem after the mRetrySecs delay, and giving up with a callback.
			int reqType = (Integer) reqItem.get(SEND_REQUEST);
			int reqCode = ((JSONObject) reqItem.get(SEND_JSONOBJ)).getInt("request");
			int baseInfo = -1;
			if (jObj != null) {
				baseInfo = jObj.getInt("result");
			}

			VIEW_ITEM reqViewItem = null;
			if (reqItem.containsKey(SEND_VIEWITEM)) {
				reqViewItem = (VIEW_ITEM) reqItem.get(SEND_VIEWITEM);
			}

			SecurityBaseNetworkListener listener = null;
			if (reqItem.containsKey(SEND_LISTENER)) {
				listener = (SecurityBaseNetworkListener) reqItem.get(SEND_LISTENER);
			}

			HmdectLog.i("### error! 要求種別:" + reqType + " / リクエストコード:" + reqCode
					+ " / リクエスト結果:" + httpResponse + " / VIEW_ITEM:" + reqViewItem
					+ " / 親機状態:" + baseInfo + " / 繰り返し回数:"
					+ (mHttpExcecuteRetryCount + 1));

			// Plug, switch and fan settings come first: a user cancel ends the item with no
			// callback, ERR_SETTING_PLUG is passed to the caller, and ERR_BUSY repeats without
			// raising the count, so no limit in this method applies.
			if ((reqCode == SecurityJsonInterface.PLUG_SET_AREA_SETTING) || (reqCode == SecurityJsonInterface.SWITCH_SET_AREA_SETTING) || (reqCode == SecurityJsonInterface.CONNECT_SET_ALL_FAN_STATUS)) {

				if (SecurityModelInterface.getInstance().isPlugCancel()) {
					mbRetryRequest = false;
					mHttpExcecuteRetryCount = 0;
					return;
				}

				if (baseInfo == SecurityJsonInterface.ERR_SETTING_PLUG) {
					mbRetryRequest = true;
					sendHttpRequestCallback(httpResponse, reqType, reqCode, jObj,
							reqViewItem, listener);
					return;
				} else if (baseInfo == SecurityJsonInterface.ERR_BUSY) {
					mbRetryRequest = true;
					return;
				}

			} else if (((reqCode == SecurityJsonInterface.PLUG_SET_AREA_SETTING_CANCEL) || (reqCode == SecurityJsonInterface.SWITCH_SET_AREA_SETTING_CANCEL))
					&& (baseInfo == SecurityJsonInterface.ERR_SETTING_PLUG)) {
				// The cancel versions of the plug and switch settings pass ERR_SETTING_PLUG to the
				// caller.
				mbRetryRequest = true;
				sendHttpRequestCallback(httpResponse, reqType, reqCode, jObj,
						reqViewItem, listener);
				return;
			}

			// A 200 answer reaching here, such as ERR_BUSY, skips the limits below and stops only
			// at the cap of 11 repeats.
			boolean doRetry = true;

			if (httpResponse != 200) {

				// Read from the payload; a payload without inHouse throws, and the item ends with
				// no callback.
				boolean inHouse = ((JSONObject) reqItem.get(SEND_JSONOBJ))
						.getBoolean("inHouse");

				Time time = new Time();
				time.setToNow();
				long diffTime = time.toMillis(false) - mStartTime.toMillis(false);

				// In-house, timeouts allow two repeats and stop at count 2, while other errors
				// allow three and stop at count 3.
				if (inHouse) {
					if (httpResponse == SecurityNetworkInterface.RESULT_ERR_CONNECT_TIMEOUT || httpResponse == SecurityNetworkInterface.RESULT_ERR_SOCKET_TIMEOUT) {
						if (mHttpExcecuteRetryCount > 1) {
							doRetry = false;
						}
					} else if (mHttpExcecuteRetryCount > 2) {
						doRetry = false;
					}
				} else {
					// Outside, judged by time since the last attempt began: past 28 s stop; past 8
					// s stop once the count exceeds 4, or 9 for camera state; e.g. an attempt
					// failing after 10 s at count 5 stops.
					if (diffTime > RETRY_TIMEOUT_LONG) {
						doRetry = false;
					} else if (diffTime > RETRY_TIMEOUT_SHORT) {
						if (reqCode == SecurityJsonInterface.CAMERA_DL_REC_FILE) {
							while (true) {
								if (mHttpExcecuteRetryCount > 4) {
									doRetry = false;
									break;
								}
								break;
							}
						} else if (reqCode == SecurityJsonInterface.CAMERA_GET_CAMERA_STATE) {
							while (true) {
								if (mHttpExcecuteRetryCount > 9) {
									doRetry = false;
									break;
								}
								break;
							}
						} else {
							if (mHttpExcecuteRetryCount > 4) {
								doRetry = false;
							}
						}
					}
				}

				// Failures during or about a firmware update are not repeated.
				SecurityModelInterface smi = SecurityModelInterface.getInstance();
				if (smi.isFirmwareUpdating() || reqCode == SecurityJsonInterface.DEVICE_START_UPDATE || reqCode == SecurityJsonInterface.DEVICE_GET_UPDATE_INFO) { // ファームウェア更新中
																					// or
																					// ファームウェア更新関係
					doRetry = false;

				}
				// A non-200 abort is not repeated.
				if (reqType == SecurityNetworkInterface.REQ_ABORT) {
					doRetry = false;
				}
				if (!doRetry) {
					HmdectLog.i("<<Stop Retry!!>>" + "inHouse:" + inHouse + " count:"
							+ mHttpExcecuteRetryCount + " diffTime:" + diffTime);
				}
			}
			// Example: at count 10 one more repeat is allowed and the count becomes 11; the next
			// failure is delivered.
			if (doRetry && (mHttpExcecuteRetryCount < HTTPEXECUTE_MAX_RETRY_COUNT)) {
				mbRetryRequest = true;
				mHttpExcecuteRetryCount++;
			} else {
				sendHttpRequestCallback(httpResponse, reqType, reqCode, jObj,
						reqViewItem, listener);
			}
		}

		/**
		 * 通信完了のコールバックを送出します。
		 * 
		 * @param httpResponse
		 * @param reqType
		 * @param reqCode
		 * @param jObj
		 * @param viewItem
		 * @param listener
		 */
		private void sendHttpRequestCallback(int httpResponse, int reqType,
				int reqCode, JSONObject jObj, VIEW_ITEM viewItem,
				SecurityBaseNetworkListener listener) {
			// リトライの解除とカウントリセットをここにて行う。

			mbRetryRequest = false;
			// Ending an item clears the retry state even if the callback below is suppressed.
			mHttpExcecuteRetryCount = 0;

			/**
			 * Thread停止中は、FWUpdate関係・Abort・高速再接続確認以外の通信エラーはコールバック返却しない。
			 */
			if (mThread == null) {

				// mThread is null once pauseThread has detached this thread; then only
				// firmware-update, abort and fast-reconnect answers, and other answers that are
				// 200 with JSON, still reach the caller.
				SecurityModelInterface smi = SecurityModelInterface.getInstance();
				if ((smi.isFirmwareUpdating()) || (reqCode == SecurityJsonInterface.DEVICE_START_UPDATE) || (reqCode == SecurityJsonInterface.DEVICE_GET_UPDATE_INFO)) {
					HmdectLog.d("FWUpdate中もしくはFWUpdate関係のリクエストはThread停止中でも返却する");
				}
				else if ((reqType == SecurityNetworkInterface.REQ_ABORT)
						|| (reqType == SecurityNetworkInterface.REQ_FAST_RECONNECT)) {
					HmdectLog.d("Abort・高速再接続確認リクエストはThread停止中でも返却する");
				} else {
					if ((httpResponse != 200) || (jObj == null)) {
						HmdectLog.d("Thread停止中の通信エラーは返却しない");
						return;
					}
				}
			}

			// A per-request listener takes precedence; otherwise the shared network interface gets
			// the answer.
			if (listener != null) {
				listener.eventHttpRequestCallback(httpResponse, reqType, reqCode, jObj,
						viewItem);

			} else {
				SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
				sni.sendHttpRequestCallback(httpResponse, reqType, reqCode, jObj,
						viewItem);
			}
		}

		/**
		 * カスタムSocketFactory
		 * 
		 */
		private final class CustomSocketFactory implements SocketFactory {

			/**
			 * Plain sockets with SO_REUSEADDR turned on, for in-home HTTP; every other call goes
			 * to the platform's plain factory.
			 */
			PlainSocketFactory mImpl = PlainSocketFactory.getSocketFactory();

			@Override
			public Socket connectSocket(Socket sock, String host, int port,
					InetAddress localAddress, int localPort, HttpParams params)
					throws IOException, UnknownHostException, ConnectTimeoutException {
				Socket socket = mImpl.connectSocket(sock, host, port, localAddress,
						localPort, params);
				HmdectLog.d("connectSocket getReuseAddress()="
						+ socket.getReuseAddress());
				socket.setReuseAddress(true);

				return socket;
			}

			@Override
			public Socket createSocket() throws IOException {
				Socket socket = mImpl.createSocket();
				HmdectLog.d("createSocket getReuseAddress()="
						+ socket.getReuseAddress());
				socket.setReuseAddress(true);
				return socket;
			}

			@Override
			public boolean isSecure(Socket sock) throws IllegalArgumentException {
				return mImpl.isSecure(sock);
			}
		}

		/**
		 * Schedules a keep-alive when the base unit is connected and nothing is waiting, with the
		 * delay measured from the last execute's start.
		 */
		private void setKeepAliveRetry() {
			if (!isBaseConnect()) {
				HmdectLog.d("親機と切断中の為KeepAlive予約無し");
				return;
			}
			if (!mRequestQueue.isStackQueue()) {
				HmdectLog.d("次のリクエストが登録されていないのでKeepAliveを[予約]");
				Time time = new Time();
				time.setToNow();
				long diffTime = time.toMillis(false) - mStartTime.toMillis(false);
				long delay;
				// Example: 4 s since the last send gives an 11 s delay, 20 s gives no delay, and
				// more than 30 s gives 7.5 s.
				if (diffTime > KEEPALIVE_SCHEDULE) {
					delay = 0;
					HmdectLog.d("KeepAlive force! difftime=" + diffTime);
					if (diffTime > KEEPALIVE_SCHEDULE * 2) {
						delay = KEEPALIVE_SCHEDULE / 2;
					}
				} else {
					delay = KEEPALIVE_SCHEDULE - diffTime;
					delay = Math.max(0, delay);
				}
				// Each idle wake-up posts another runnable; requests and pauses remove pending
				// posts through removeReserveKeepAlive.
				mHandler.postDelayed(mPutKeepAlive, delay);
			}
		}

		private void removeReserveKeepAlive() {
			HmdectLog.d("KeepAlive登録削除");
			// Cancels a pending keep-alive post so it does not land after the caller's own
			// request.
			mHandler.removeCallbacks(mThread.mPutKeepAlive);
		}

		private void setThreadState(int state) {
			switch (state) {
			case LOAD_WAIT:
				HmdectLog.d("待機中...");
				break;
			case LOAD_START:
				HmdectLog.d("実行中...");
				break;
			}
		}

		private HttpResponse sendExtDeviceRequest() throws ClientProtocolException,
				IOException {
			// Builds or reuses the ext-device client and sends the WebAPIData request; returns
			// null without sending when a precondition fails.
			HttpResponse response;

			SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();

			if (mWebApiData == null) {
				HmdectLog.e("[EXT_DEVICE]mWebApiData is null!");
				return null;
			}

			// The try count rises even when this call ends up not sending.
			mWebApiData.incrementTryCnt();

			// Only the hdcam and hdcam_brickcom groups are sent.
			if (!mWebApiData.checkGroup("hdcam")
					&& !mWebApiData.checkGroup("hdcam_brickcom")) {
				HmdectLog.e("[EXT_DEVICE]Invalid group! Ext device group:"
						+ mWebApiData.getGroup());
				return null;
			}

			// -------------------------------------------
			// ClientConnectionManagerの設定
			// -------------------------------------------
			String hostIPAddr = sni.getHdcamIPAddressConnect();

			// The ext-device host comes from its own address, not the base-unit address.
			if (hostIPAddr == null) {
				HmdectLog.e("[EXT_DEVICE]hostIPAddr is null!");
				return null;
			}

			byte[] sendData = mWebApiData.getRequestBody();
			String path = mWebApiData.getRequestUrl();

			// mHttpPost holds either method type; only a POST gets a body below.
			if (mWebApiData.getRequestMethod() == WebAPIData.Method.GET) {
				HmdectLog.d("[EXT_DEVICE] method is GET");
				mHttpPost = new HTTPcHttpGet(path);
			} else {
				HmdectLog.d("[EXT_DEVICE] method is POST");
				mHttpPost = new HttpPost(path);
			}
			HmdectLog.d("[EXT_DEVICE]path is " + path);

			int httpport = sni.getHttpRequestPort();
			String httpscheme = "http";

			// A client left from base-unit traffic is replaced, since routing and timeouts differ.
			if ((mHttpClient != null) && (mHttpClinetType != HTTP_CLIENT_TYPE_EXT_DEVICE)) {
				// BaseUnitとExtDeviceで通信切換がある場合に備え、コネクションをクリアする.
				HmdectLog.d("[EXT_DEVICE]Clear HTTP Client.");
				clearHttpClient();
			}

			if (mHttpClient == null) {
				// Without the ACS connection only the HDCAM_JSON_FAST_CONNECTION call is built a
				// client; others return null.
				if (sni.getVianaConnectState() != SecurityNetworkInterface.VIANA_CONNECTED) {
					// ACS未接続時の接続確認リクエストは例外とする
					boolean isVianaConnectedCheckTarget = true;
					if (mWebApiData.checkGroup("hdcam")
							|| mWebApiData.checkGroup("hdcam_brickcom")) {
						switch (mWebApiData.getId()) {
						case ExtDeviceNetworkInterface.HDCAM_JSON_FAST_CONNECTION:
							isVianaConnectedCheckTarget = false;
							break;
						}
					}
					if (isVianaConnectedCheckTarget) {
						HmdectLog.e("viana is not connected!");
						return null;
					}
				}

				HttpParams httpParams = new BasicHttpParams();
				HTTPcSwitcher switcher = HTTPcSwitcher.getInstance();

				// Timeouts come from the WebAPIData, not the base-unit constants.
				HttpConnectionParams.setConnectionTimeout(httpParams,
						mWebApiData.getConnectTimeOut());
				HttpConnectionParams.setSoTimeout(httpParams,
						mWebApiData.getSocketTimeOut());

				// Remembers the connect timeout so the check below can tell when a later call
				// needs different values.
				mLastTimeOutMillisecond = mWebApiData.getConnectTimeOut();

				SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme(httpscheme, PlainSocketFactory
						.getSocketFactory(), httpport));

				// Relayed camera traffic uses a plain DefaultHttpClient without the switcher.
				if (sni.isRelayConnectedForHdcam()) {
					mHttpClinetType = HTTP_CLIENT_TYPE_EXT_DEVICE;
					mHttpClient = new DefaultHttpClient(
							new ThreadSafeClientConnManager(httpParams, schemeRegistry),
							httpParams);

				} else {

					int result;
					int[] localPorts = sni.getVianaLocalPorts();
					int[] remotePorts = sni.getVianaRemotePorts();

					result = switcher.setSrcAddress(sni.getVianaLocalAddr(),
							localPorts[0]);
					HmdectLog.d("[EXT_DEVICE]switcher.setSrcAddress localAddr="
							+ sni.getVianaLocalAddr() + " localPort=" + localPorts[0]
							+ " result is " + result);

					result = switcher.setDstAddress(sni.getVianaRemoteAddr(),
							remotePorts[0]);
					HmdectLog.d("[EXT_DEVICE]switcher.setDstAddress remoteAddr="
							+ sni.getVianaRemoteAddr() + " remotePort="
							+ remotePorts[0] + " result is " + result);

					// The switcher is run with 0 and then 1; only the second result decides
					// whether the MTU is applied.
					result = switcher.execute(0);
					HmdectLog.i("[EXT_DEVICE]switcher.execute result is " + result);

					result = switcher.execute(1);
					HmdectLog.i("[EXT_DEVICE]switcher.execute result is " + result);

					// An MTU error returns null before mHttpClient is set, so the next attempt
					// builds the client again.
					if (result == 0) {
						try {
							// MTU値をセッティングする.
							switcher.setMtu(getMTU());
							HmdectLog.d("[EXT_DEVICE]switcher.setMtu SUCCESS. MTU:"
									+ getMTU());
						} catch (IllegalArgumentException e) {
							HmdectLog.e("[EXT_DEVICE]switcher.setMtu error");
							return null;
						} catch (IllegalStateException e) {
							HmdectLog.e("[EXT_DEVICE]switcher.setMtu error");
							return null;
						}
					}

					mHttpClinetType = HTTP_CLIENT_TYPE_EXT_DEVICE;
					mHttpClient = new HTTPcDefaultHttpClient(
							new ThreadSafeClientConnManager(httpParams, schemeRegistry),
							httpParams);
				}
			}

			// ClientのTimeout時間を変更している場合、新しくTimeoutを設定する.
			if (mLastTimeOutMillisecond != mWebApiData.getConnectTimeOut()) {
				HmdectLog.i("[EXT_DEVICE]Clear HTTP Client. [Change timeout.] Last time out ms:"
						+ mLastTimeOutMillisecond
						+ " New time out ms:"
						+ mWebApiData.getConnectTimeOut());
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams,
						mWebApiData.getConnectTimeOut());
				HttpConnectionParams.setSoTimeout(httpParams,
						mWebApiData.getSocketTimeOut());
				// Connect and socket timeouts are both replaced, though only the connect timeout
				// is compared.
				if (mHttpClient instanceof HTTPcDefaultHttpClient) {
					((HTTPcDefaultHttpClient) mHttpClient).setParams(httpParams);
				} else {
					((DefaultHttpClient) mHttpClient).setParams(httpParams);
				}
				mLastTimeOutMillisecond = mWebApiData.getConnectTimeOut();
			}

			HttpHost host = new HttpHost(hostIPAddr, httpport, httpscheme);

			StringEntity se;

			// The body bytes become a String with the platform default charset and are sent as
			// UTF-8; a missing or empty body gives an empty entity.
			if (mHttpPost instanceof HttpPost) {
				if ((sendData != null) && (sendData.length != 0)) {

					HmdectLog.d("[EXT_DEVICE]SendData is " + new String(sendData));
					se = new StringEntity(new String(sendData), "UTF-8");

				} else {

					HmdectLog.d("[EXT_DEVICE]SendData is null");
					se = new StringEntity(new String(""), "UTF-8");
				}

				((HttpPost) mHttpPost).setEntity(se);
			}

			HmdectLog.d("[EXT_DEVICE]set headers");
			// Headers come from the WebAPIData and overwrite any of the same name.
			Map<String, String> headers = mWebApiData.getRequestHeaders();
			if (headers != null) {
				for (Iterator<Map.Entry<String, String>> it = headers.entrySet()
						.iterator(); it.hasNext();) {
					Map.Entry<String, String> item = it.next();
					// Content-Length is skipped when the client is a DefaultHttpClient.
					if (item.getKey().equals("Content-Length")
							&& mHttpClient instanceof DefaultHttpClient) {
						// DefaultHttpClientではContent-Lengthヘッダは設定しない
						continue;
					}
					mHttpPost.setHeader(item.getKey(), item.getValue());
					HmdectLog.d("[EXT_DEVICE]" + item.toString());
				}
			}

			// RetryHandlerの設定.
			if (mHttpClient instanceof HTTPcDefaultHttpClient) {
				if (mWebApiData.isContainsExtendedData("retryHandler")) {
					((HTTPcDefaultHttpClient) mHttpClient)
							.setHttpRequestRetryHandler((HttpRequestRetryHandler) mWebApiData
									.getExtendedData("retryHandler"));
				}
			}

			setThreadState(LOAD_START);
			HmdectLog.d("[EXT_DEVICE][HttpHost] getHostName=" + host.getHostName()
					+ " getPort=" + host.getPort());
			HmdectLog.d("[EXT_DEVICE][HttpPost/HTTPcHttpGet] getMethod="
					+ mHttpPost.getMethod() + " getURI.getPath="
					+ mHttpPost.getURI().getPath() + " getURI.getPort="
					+ mHttpPost.getURI().getPort());
			HmdectLog.i("[EXT_DEVICE]execute type=" + mRequestType
					+ " extDeviceReqType=" + mExtDeviceReqType + " request="
					+ mRequestCode);
			// Blocks this thread; abort from another thread ends it with an exception, which run
			// treats as a forced retry.
			response = mHttpClient.execute(host, mHttpPost);
			setThreadState(LOAD_WAIT);

			return response;
		}

		/**
		 * 通信結果を解析します
		 * 
		 * @param response
		 */
		private void analysisExtDeviceResponse(HttpResponse response) {

			HmdectLog.d("[EXT_DEVICE]>>> Came the response! <<<");

			int httpRes = response.getStatusLine().getStatusCode();
			// The status code is stored first; a read failure below overwrites it with an error
			// code.
			mWebApiData.setResponseCode(httpRes);

			HmdectLog.i("[EXT_DEVICE]RequestType:" + mRequestType
					+ "/extDeviceReqType:" + mExtDeviceReqType + "/RequestCode:"
					+ mRequestCode + "/mRequestViewItem:" + mRequestViewItem
					+ "/statusCode:" + httpRes);

			// ContentType
			Header header = response.getEntity().getContentType();

			// Without a content type the body is discarded and the code becomes -1.
			if (header == null) {
				HmdectLog.e("[EXT_DEVICE]Response ContentType is null");
				try {
					response.getEntity().consumeContent();
				} catch (IOException e) {
				}
				setExtDeviceReqError(null);

			} else {

				// Common
				String contentType = header.getValue();

				HmdectLog.d("[EXT_DEVICE]ContentType:" + contentType);
				HmdectLog.d("[EXT_DEVICE]ContentLength:"
						+ response.getEntity().getContentLength());

				try {
					// The body is kept as raw bytes; interpreting it is left to the ext-device
					// callback.
					mWebApiData.setResponseBody(EntityUtils.toByteArray(response
							.getEntity()));
					response.getEntity().consumeContent();
				} catch (IOException e) {
					try {
						response.getEntity().consumeContent();
					} catch (IOException e1) {
					}
					clearHttpClient();
					setExtDeviceReqError(e);

				} catch (IllegalStateException e) {
					try {
						response.getEntity().consumeContent();
					} catch (IOException e1) {
					}
					clearHttpClient();
					setExtDeviceReqError(e);
				}
			}
		}

		/**
		 * 通信異常時のエラーコードを設定します
		 * 
		 * @param err
		 */
		private void setExtDeviceReqError(Exception err) {

			// ClientProtocolException is tested before IOException because it is a subclass; other
			// or null exceptions give -1.
			int httpRes = -1;

			if (err != null) {
				err.printStackTrace();
				if (err instanceof ClientProtocolException) {
					httpRes = -3;
				} else if (err instanceof IOException) {
					httpRes = -7;
				}
			}
			mWebApiData.setResponseCode(httpRes);
		}

		/**
		 * 外部接続機器のWebAPIに関するコールバックを送出します.
		 */
		private void sendExtDeviceReqCallback() {
			// The WebAPIData carries the response code and body to the callback.
			SecurityNetworkInterface.getInstance()
					.sendHttpRequestExtDeviceCallback(mWebApiData);
		}

		/**
		 * Hands out TLS sockets from its own sslContext rather than the parent's, for the in-home
		 * HTTPS client.
		 */
		public class MySSLSocketFactory extends SSLSocketFactory {
			SSLContext sslContext = SSLContext.getInstance("TLS");

			public MySSLSocketFactory(KeyStore truststore)
					throws NoSuchAlgorithmException, KeyManagementException,
					KeyStoreException, UnrecoverableKeyException {
				super(truststore);

				// 証明書の検証は行わない
				TrustManager tm = new X509TrustManager() {
					@Override
					public void checkClientTrusted(X509Certificate[] chain,
							String authType) throws CertificateException {
					}

					@Override
					public void checkServerTrusted(X509Certificate[] chain,
							String authType) throws CertificateException {
					}

					@Override
					public X509Certificate[] getAcceptedIssuers() {
						return null;
					}
				};

				sslContext.init(null, new TrustManager[] { tm }, null);
			}

			@Override
			public Socket createSocket(Socket socket, String host, int port,
					boolean autoClose) throws IOException, UnknownHostException {
				// Layers TLS over an already-connected socket, as the connection manager does for
				// tunnelled connections.
				return sslContext.getSocketFactory().createSocket(socket, host, port,
						autoClose);
			}

			@Override
			public Socket createSocket() throws IOException {
				// New unconnected TLS sockets get SO_REUSEADDR, like the plain ones.
				Socket socket = sslContext.getSocketFactory().createSocket();
				HmdectLog.d("createSocket getReuseAddress()="
						+ socket.getReuseAddress());
				socket.setReuseAddress(true);

				return socket;
			}
		}
	}

	/**
	 * Get URL of the base unit side.
	 * 
	 * @param req
	 * @return
	 */
	public String getURL(int req) {

		// Execute and execute-without-result share one endpoint; unknown types append nothing and
		// give an empty path.
		StringBuilder sb = new StringBuilder();
		switch (req) {
		case SecurityNetworkInterface.REQ_EXECUTE:
		case SecurityNetworkInterface.REQ_EXE_NO_RESULT:
			sb.append(REQUEST_CGI);
			break;
		case SecurityNetworkInterface.REQ_RESULT:
			sb.append(CONFIRM_CGI);
			break;

		case SecurityNetworkInterface.REQ_PAUSE:
			sb.append(CANCEL_CGI);
			break;

		case SecurityNetworkInterface.REQ_KEEPALIVE:
			sb.append(KEEPALIVE_CGI);
			break;

		case SecurityNetworkInterface.REQ_APINFO:
			sb.append(APINFO_CGI);
			break;

		case SecurityNetworkInterface.REQ_DOWNLOAD:
			sb.append(DOWNLOAD_CGI);
			break;

		case SecurityNetworkInterface.REQ_ABORT:
			sb.append(ABORT_CGI);
			break;

		case SecurityNetworkInterface.REQ_FAST_RECONNECT:
			sb.append(RECONNECT_CGI);
			break;

		default:
			break;
		}
		return new String(sb);
	}

	/**
	 * ベースユニットの生存チェック
	 * 
	 * @return true:生存 false:未生存
	 */
	private boolean isBaseConnect() {
		// Base connect states 5, 2 and 3 count as connected.
		boolean bRet = false;
		int connect = SecurityModelInterface.getInstance().getBaseConnect();

		if ((connect == 5)
				|| (connect == 2)
				|| (connect == 3)) {
			bRet = true;
		}

		// An external device holding the outside connection overrides this, so keep-alives stop
		// during its traffic.
		if (isExtDeviceOutsideConnect()) {
			HmdectLog.d("Ext device connection, change to the base unit unconnected.");
			bRet = false;
		}
		return bRet;
	}

	/**
	 * 外部接続機器の接続中フラグ(RequestManager通信禁止用)
	 * 
	 * @return true:接続中
	 */
	private boolean isExtDeviceOutsideConnect() {
		// Checked before queuing base-unit requests and before scheduling keep-alives.
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		return sni.isOutsideConnectExtDeviceForRequestManager();
	}
}
