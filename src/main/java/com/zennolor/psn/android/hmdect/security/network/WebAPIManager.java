/*
 * Sends HTTP and HTTPS requests described by WebAPIData, either on the caller's thread or on a
 * lazily created single-thread executor, and passes the filled-in data to one registered listener.
 * Each request runs in a WebAPIRunner loop. The loop stamps the start time on the data's retry
 * object, runs one attempt, disconnects, stamps the end time, and then asks the retry object
 * whether to go again. An attempt builds the URL, opens and configures the connection, sends the
 * method, headers and body, and reads the status, headers and body or error stream. Failures
 * caught during an attempt become result codes stored in the data, not exceptions for the caller.
 * Interrupted I/O sets the retry object's shutdown flag, which stops further attempts.
 */
package com.zennolor.psn.android.hmdect.security.network;

import android.net.Uri;
import android.os.Build;

import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class WebAPIManager {

	/**
	 * Created on the first asynchronous request and dropped by shutdown, so a later asynchronous
	 * request builds a new one; with one thread, queued requests run one at a time in submission
	 * order.
	 */
	private ExecutorService mExecutor = null;
	/**
	 * Only one listener is kept; when it is null, finished results are logged but not delivered.
	 */
	private ResponseListener mListener = null;

	public interface ResponseListener {
		void callbackWebAPI(WebAPIData responseData);
	}

	public void setCallbackListener(ResponseListener listener) {
		mListener = listener;
	}

	public synchronized boolean requestWebAPI(WebAPIData data) {
		return requestWebAPI(data, false);
	}

	/**
	 * With isSync true, the whole retry loop and the callback run on the calling thread while it
	 * holds this object's lock, so other synchronized calls wait. A true return means the request
	 * ran or was queued, not that it succeeded.
	 */
	public synchronized boolean requestWebAPI(WebAPIData data, boolean isSync) {
		HmdectLog.i("[WebAPI] requestWebAPI id=" + data.getId());
		if (isSync) {
			new WebAPIRunner(data).run();
		} else {
			try {
				if (mExecutor == null) {
					HmdectLog.d("[WebAPI] newSingleThreadExecutor");
					mExecutor = Executors.newSingleThreadExecutor();
				}
				// A rejected submission returns false, and that data is never called back.
				mExecutor.submit(new WebAPIRunner(data));
			} catch (RejectedExecutionException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	public synchronized void shutdown() {
		HmdectLog.i("[WebAPI] shutdown");
		if (mExecutor != null) {
			// shutdownNow interrupts the running task and discards queued ones, which never reach
			// the listener.
			mExecutor.shutdownNow();
			mExecutor = null;
		}
	}

	private void callbackWebAPI(WebAPIData data) {
		HmdectLog.i("[WebAPI] callbackWebAPI id=" + data.getId());
		if (mListener != null) {
			mListener.callbackWebAPI(data);
		}
	}

	/**
	 * One runner per request, holding the connection of the current attempt; the retry object
	 * comes from the data, so start/end times and the shutdown flag belong to that request.
	 */
	private class WebAPIRunner implements Runnable {

		private final WebAPIData mData;
		private final WebApiRetryBase mRetry;
		private HttpURLConnection mConnection = null;

		WebAPIRunner(WebAPIData data) {
			mData = data;
			mRetry = mData.getWebAPIRetry();
		}

		@Override
		public void run() {

			// Each pass is one attempt. isRetry(..., true) sleeps for the retry delay before the
			// next pass. The loop also ends once interrupted I/O has set the shutdown flag. The
			// callback fires once, with the last attempt's results.
			do {
				mRetry.setStartTime();

				try {
					execute();
				} catch (InterruptedException e) {
					HmdectLog.w("[WebAPI] Does not call back.");
					return;
				}

				// Disconnect if the connection still open.
				if (mConnection != null) {
					// Runs after every attempt, including early returns from execute, so each
					// retry opens a fresh connection.
					mConnection.disconnect();
					mConnection = null;
				}

				mRetry.setEndTime();
			} while (mRetry.isRetry(mData, true) && (!mRetry.isShutdownExecutor()));

			HmdectLog.d("request end");
			callbackWebAPI(mData);
		}

		private void execute() throws InterruptedException {

			mData.incrementTryCnt();
			setupSSL();

			URL url = null;
			// Cleared per attempt so that only an interruption during this attempt ends the loop.
			mRetry.setIsShutdownExecutor(false);

			try {
				url = createRequestURL();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			if (url == null) {
				mData.setResponseCode(WebAPIData.RESULT_URL_ERROR);
				return;
			}

			HmdectLog.d("[WebAPI] open connection");
			try {
				mConnection = (HttpURLConnection) url.openConnection();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (mConnection == null) {
				mData.setResponseCode(WebAPIData.RESULT_OPEN_ERROR);
				return;
			}

			// The per-request socket factory and hostname verifier override the defaults only for
			// HTTPS; plain HTTP ignores them.
			if (mConnection instanceof HttpsURLConnection) {
				HttpsURLConnection httpsConnection = (HttpsURLConnection) mConnection;
				if (mData.getSSLSocketFactory() != null) {
					httpsConnection.setSSLSocketFactory(mData.getSSLSocketFactory());
				}
				if (mData.getHostnameVerifier() != null) {
					httpsConnection.setHostnameVerifier(mData.getHostnameVerifier());
				}
			}

			try {
				mConnection.setConnectTimeout(mData.getConnectTimeOut());
				mConnection.setReadTimeout(mData.getReadTimeOut());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			try {
				sendRequest();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				mData.setResponseCode(WebAPIData.RESULT_HEADER_ERROR);
				return;
			} catch (ProtocolException e) {
				e.printStackTrace();
				mData.setResponseCode(WebAPIData.RESULT_METHOD_ERROR);
				return;
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				mData.setResponseCode(WebAPIData.RESULT_TIMEOUT_ERROR);
				return;
			} catch (InterruptedIOException e) {
				e.printStackTrace();
				mRetry.setIsShutdownExecutor(true);
				mData.setResponseCode(WebAPIData.RESULT_SEND_ERROR);
				return;
			} catch (IOException e) {
				e.printStackTrace();
				mData.setResponseCode(WebAPIData.RESULT_SEND_ERROR);
				return;
			}

			try {
				receiveResponse();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				mData.setResponseCode(WebAPIData.RESULT_TIMEOUT_ERROR);
				return;
			} catch (FileNotFoundException e) {

			} catch (InterruptedIOException e) {
				e.printStackTrace();
				mRetry.setIsShutdownExecutor(true);
			} catch (IOException e) {
				e.printStackTrace();
				mData.setResponseCode(WebAPIData.RESULT_RECEIVE_ERROR);
			}

			try {
				// Runs after every successful send; getErrorStream returns null when there is no
				// error body, and a non-null one replaces the stored response body.
				readErrorResponse();
			} catch (InterruptedIOException e) {
				e.printStackTrace();
				mRetry.setIsShutdownExecutor(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		private void setupSSL() {
			try {
				// Applies only up to API 20, and only until the default factory has been replaced,
				// since the check then fails. Any failure leaves the default unchanged.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH &&
						!(HttpsURLConnection.getDefaultSSLSocketFactory() instanceof NoSSLv3SocketFactory)) {
					HmdectLog.d("[WebAPI] SSL initialize");
					SSLContext sslcontext = SSLContext.getInstance("TLS");
					// Null arguments select the platform's default key managers, trust managers
					// and random source.
					sslcontext.init(null, null, null);
					SSLSocketFactory NoSSLv3Factory = new NoSSLv3SocketFactory(sslcontext.getSocketFactory());
					HttpsURLConnection.setDefaultSSLSocketFactory(NoSSLv3Factory);
				}
			} catch (KeyManagementException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Rejects an empty URL, a scheme other than http or https, or an empty host, with
		 * IllegalArgumentException, which execute maps to RESULT_URL_ERROR.
		 */
		private URL createRequestURL() throws IllegalArgumentException, MalformedURLException {

			HmdectLog.d("[WebAPI] createRequestURL");

			String url = mData.getRequestUrl();
			if ((url == null) || (url.isEmpty()) == true) {
				throw new IllegalArgumentException("getRequestUrl is null");
			}

			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			if (scheme == null) {
				throw new IllegalArgumentException("getScheme is null");
			} else if (scheme.equals("http")) {
				HmdectLog.d("[WebAPI] HTTP");
			} else if (scheme.equals("https")) {
				HmdectLog.d("[WebAPI] HTTPS");
			} else {
				throw new IllegalArgumentException("getScheme is not http(s) > " + scheme);
			}

			String host = uri.getHost();
			if ((host == null) || (host.isEmpty()) == true) {
				throw new IllegalArgumentException("getHost is null");
			}

			int port = uri.getPort();
			if (port <= -1) {
				int setport = mData.getPort();
				if (setport != -1) {
					// The port is inserted right after the authority, which follows the scheme and
					// ends with the host.
					String authority = uri.getEncodedAuthority();
					int end = url.indexOf(authority, scheme.length()) + authority.length();
					url = new StringBuilder(url).insert(end, ":" + setport).toString();
				}
			}

			return new URL(url);
		}

		private void sendRequest() throws IllegalStateException, ProtocolException, SocketTimeoutException, IOException {

			HmdectLog.d("[WebAPI] sendRequest");

			// Any method other than GET, POST or PUT throws ProtocolException, which execute maps
			// to RESULT_METHOD_ERROR.
			WebAPIData.Method method = mData.getRequestMethod();
			HmdectLog.d("[WebAPI] set method=" + method);
			if (method == WebAPIData.Method.GET) {
				mConnection.setRequestMethod("GET");
				HmdectLog.d("[WebAPI] GET " + mData.getRequestUrl());
			} else if (method == WebAPIData.Method.POST) {
				mConnection.setRequestMethod("POST");
				HmdectLog.d("[WebAPI] POST " + mData.getRequestUrl());
			} else if (method == WebAPIData.Method.PUT) {
				mConnection.setRequestMethod("PUT");
				HmdectLog.d("[WebAPI] PUT " + mData.getRequestUrl());
			} else {
				throw new ProtocolException("[WebAPI] invalid method");
			}

			HmdectLog.d("[WebAPI] set headers");
			Map<String, String> headers = mData.getRequestHeaders();
			if (headers != null) {
				Set<Map.Entry<String, String>> set = headers.entrySet();
				Iterator<Map.Entry<String, String>> iterator = set.iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> item = iterator.next();
					// Throws IllegalStateException if the connection has already been made, which
					// becomes RESULT_HEADER_ERROR; a repeated key replaces the earlier value.
					mConnection.setRequestProperty(item.getKey(), item.getValue());
					HmdectLog.d("[WebAPI] " + item.toString());
				}
			}

			if (((method == WebAPIData.Method.POST) || (method == WebAPIData.Method.PUT))
					&& (mData.getRequestBody() != null)) {

				HmdectLog.d("[WebAPI] write body");
				HmdectLog.d("[WebAPI] " + new String(mData.getRequestBody()));
				mConnection.setDoOutput(true);
				// getOutputStream connects and sends the headers, so the headers must be set
				// before this.
				DataOutputStream os = new DataOutputStream(mConnection.getOutputStream());
				os.write(mData.getRequestBody());
				os.flush();
				os.close();
				HmdectLog.d("[WebAPI] write Successful");
			}
		}

		private void receiveResponse() throws SocketTimeoutException, FileNotFoundException, IOException {
			// If reading the status fails, res stays -1 and is stored as the response code.
			int res = -1;
			try {
				res = mConnection.getResponseCode();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (InterruptedIOException e) {
				e.printStackTrace();
				mRetry.setIsShutdownExecutor(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			String message = mConnection.getResponseMessage();
			// A message containing "Unauthorized" forces 401 even when the status read failed.
			if (message != null && message.indexOf("Unauthorized") != -1) {
				res = HttpURLConnection.HTTP_UNAUTHORIZED;
			}

			HmdectLog.d("[WebAPI] response code=" + res + ", message=" + message);
			mData.setResponseCode(res);
			mData.setResponseMessage(message);

			Map<String, List<String>> headers = mConnection.getHeaderFields();
			mData.setResponseHeaders(headers);
			HmdectLog.d("[WebAPI] headers");
			HmdectLog.d(mData.getResponseHeaderString());

			String contentType = mConnection.getContentType();
			HmdectLog.d("[WebAPI] contentType=" + contentType);
			String contentEncoding = mConnection.getContentEncoding();
			HmdectLog.d("[WebAPI] contentEncoding=" + contentEncoding);
			int contentLength = mConnection.getContentLength();
			HmdectLog.d("[WebAPI] contentLength=" + contentLength);
			mData.setContentType(contentType);
			mData.setContentEncoding(contentEncoding);
			mData.setContentLength(contentLength);

			// getContentLength returns -1 when the length is unknown, so the body is still read;
			// only an explicit 0 skips it.
			if (contentLength != 0) {
				IOException ioe = null;
				BufferedInputStream input = new BufferedInputStream(mConnection.getInputStream());
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
				int size;
				try {
					while ((size = input.read(buff)) > -1) {
						output.write(buff, 0, size);
					}
				} catch (IOException ie) {
					ioe = ie;
				}
				try {
					input.close();
				} catch (InterruptedIOException e) {
					e.printStackTrace();
					mRetry.setIsShutdownExecutor(true);
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Thrown after close so that the read failure, not a close failure, is reported;
				// the partial bytes are discarded, and execute maps the error to a timeout or
				// RESULT_RECEIVE_ERROR.
				if (ioe != null) {
					throw ioe;
				}
				mData.setResponseBody(output.toByteArray());
			}
		}

		/**
		 * Reads the error body like the normal body, with one difference: an interrupted read sets
		 * the shutdown flag and keeps the bytes read so far. Other read failures are rethrown, and
		 * execute only logs them, leaving the response code as it was.
		 */
		private void readErrorResponse() throws IOException {
			InputStream in = mConnection.getErrorStream();
			if (in != null) {
				IOException ioe = null;
				BufferedInputStream input = new BufferedInputStream(in);
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
				int size;
				try {
					while ((size = input.read(buff)) > -1) {
						output.write(buff, 0, size);
					}
				} catch (InterruptedIOException e) {
					e.printStackTrace();
					mRetry.setIsShutdownExecutor(true);
				} catch (IOException e) {
					ioe = e;
					e.printStackTrace();
				}
				try {
					input.close();
				} catch (InterruptedIOException e) {
					e.printStackTrace();
					mRetry.setIsShutdownExecutor(true);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (ioe != null) {
					throw ioe;
				}

				mData.setResponseBody(output.toByteArray());

			}
		}
	}
}
