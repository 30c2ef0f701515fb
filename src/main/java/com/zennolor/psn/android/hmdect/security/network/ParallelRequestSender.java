/*
 * Sends a batch of JSON requests to hubs as HTTPS POSTs, using several worker threads that drain
 * one shared queue. createRequestItem packs a request number and a target BaseUnitData into a map.
 * start queues a collection of such maps and launches worker threads. Each RequestSenderTask takes
 * items one at a time, builds a WebAPIData and passes it to its own WebAPIManager, stopping when
 * the queue is empty or cancel has been called. mSynchronizeLock guards mQueue and mThreadPool. An
 * instance runs at most once, because start returns early once mThreadPool is set and nothing
 * resets it. Results are only logged; nothing is returned to the caller.
 */
package com.zennolor.psn.android.hmdect.security.network;

import android.text.TextUtils;

import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ParallelRequestSender {


    /**
     * These keys are written by createRequestItem and read back in sendRequest, so both sides must
     * use the same strings.
     */
    private static final String SEND_JSONOBJ = "jsonObj";
    private static final String SEND_TARGET_HUB = "targetHub";
    /**
     * Used as both the connect and the read timeout of every request, shorter than WebAPIData's
     * defaults of 15000 and 10000.
     */
    private static final int HTTP_TIMEOUT = 3 *1000;   // for multi request
    
    /**
     * Null until start runs; add and start use that null to tell whether sending has begun. Each
     * worker removes itself from the list when it ends.
     */
    ArrayList<Thread> mThreadPool; 
    final ReentrantLock mSynchronizeLock = new ReentrantLock();
    /**
     * Set by start and read only for the elapsed-time log written when the last worker ends.
     */
    long mStartTime;
    ArrayList<HashMap<String,Object>> mQueue = new ArrayList<HashMap<String,Object>>();
    
    /**
     * Once set by cancel it is never cleared, so a canceled sender cannot be restarted.
     */
    private boolean mIsCanceled = false;
    
    /**
     * Accepts items only while mThreadPool is still null. Since start calls it just before
     * creating the pool, that call is the one that can succeed. The lock is reentrant, so taking
     * it again inside start's locked section is allowed. Duplicate items are queued, and sent,
     * twice.
     */
    private void add(Collection<HashMap<String,Object>> requestsList) {
        long tid = Thread.currentThread().getId();
        if(requestsList != null && mIsCanceled == false && mThreadPool == null) {
            mSynchronizeLock.lock();
            try {
                mQueue.addAll(requestsList);
                HmdectLog.d("[thread:" + tid + "]ParallelRequestSender#add() normally added to queue.");
            } finally {
                mSynchronizeLock.unlock();
            }
        } else {
            HmdectLog.d("[thread:" + tid + "]ParallelRequestSender#add() couldn't add cause of cancel or null-adding or being already started.");
        }
    }
    
    /**
     * Removes from the head of the list, so requests start in the order given, although threads
     * may finish them in any order. It returns null once the queue is empty or the sender is
     * canceled, and workers treat null as the signal to stop.
     */
    private HashMap<String,Object> take() {
        HashMap<String,Object> ret = null;
        mSynchronizeLock.lock();
        try {
            if(mIsCanceled == false && mQueue.size() > 0) {
                ret = mQueue.remove(0);
                HmdectLog.d("[thread:" + Thread.currentThread().getId() + "]ParallelRequestSender#get() returns " + ret + ".");
            }
        } finally {
            mSynchronizeLock.unlock();
        }
        return ret;
    }
    
    /* public method in order to createRequestItem */
    public HashMap<String,Object> createRequestItem(int requestType, BaseUnitData targetHub) {
        HashMap<String,Object> requestPackage = null;
        if(targetHub != null) {
            JSONObject reqData = null;
            try {
                reqData = makeRequestData(requestType, true, null);
            } catch (JSONException e) {
                e.printStackTrace(); // this will not happen actually, it's method *not* having any dynamic-arguments...
            }
            
            if (reqData != null) {
                requestPackage = new HashMap<String, Object>();
                requestPackage.put(SEND_JSONOBJ, reqData);
                requestPackage.put(SEND_TARGET_HUB, targetHub);
            }
        }
        return requestPackage;
    }
    
    /**
     * Generate JSONObject for send to the HUB.
     * @param req 
     * @param inHomeMode
     * @param jObj If this parameter is not null, set this object to data.
     * @return JSONObject
     * @throws JSONException 
     */
    public JSONObject makeRequestData(int req, boolean inHomeMode, JSONObject jObj) throws JSONException {
        JSONObject jsonObj =  new JSONObject();
        jsonObj.put("inHouse", inHomeMode);
        jsonObj.put("request", req);
        // With a null jObj the "data" key is left out entirely rather than written as null.
        if (jObj != null) {
            jsonObj.put("data", jObj);
        }
        return jsonObj;
    }
    
    /* public method in order to start multi-threaded sending */
    public void start(int maxThreadNumber, Collection<HashMap<String,Object>> requestsList) {
        HmdectLog.d("ParallelRequestSender#start() called.");
        if(mThreadPool != null) {
            HmdectLog.d("ParallelRequestSender#start() already started.");
            return;
        }
        mStartTime = System.currentTimeMillis();
        
        mSynchronizeLock.lock();
        try {
            add(requestsList);
            mThreadPool = new ArrayList<Thread>();

            int queueElementCount = mQueue.size();
            int threadCount = Math.min(queueElementCount, maxThreadNumber);
            
            for(int i=0; i < threadCount; i++) { // create threads as many as possible

                Thread task = new Thread(new RequestSenderTask());
                // Each worker runs one step below normal thread priority.
                task.setPriority(Thread.NORM_PRIORITY - 1);
                // register before start; the task removes itself from mThreadPool under mSynchronizeLock when it ends
                mThreadPool.add(task);
                task.start();
            }
        } finally {
            mSynchronizeLock.unlock();
        }
    }
    
    /**
     * Sets the flag first so workers stop at their next loop check, then empties the queue so take
     * returns null. The cleared items are dropped, not sent. A request already inside sendRequest
     * is not interrupted and runs until requestWebAPI returns.
     */
    public void cancel() {
        HmdectLog.d("ParallelRequestSender#cancel() called.");
        mIsCanceled = true;
        mSynchronizeLock.lock();
        try {
            mQueue.clear();
        } finally {
            mSynchronizeLock.unlock();
        }
    }
    
    /**
     * Each worker owns its own WebAPIManager, created with the task and shut down at the end of
     * run, so managers are never shared between threads.
     */
    private class RequestSenderTask implements Runnable {
        WebAPIManager mWebAPIManager = new WebAPIManager();
        RequestManager mRequestManager = RequestManager.getInstance();
        
        public void run() {
            long tid = Thread.currentThread().getId();
            HmdectLog.d("[thread:" + tid + "]RequestSenderTask thread started.");

            // The socket factory and verifier are built once per thread and reused for every
            // request it sends. getSSLSocketFactory returns null if setup fails, and that null is
            // passed on into each WebAPIData.
            SSLSocketFactory sslSocketFactory = getSSLSocketFactory();
            HostnameVerifier hostnameVerifier = new AllowAllHostnameVerifier();

            while(true) {
                // Cancel is checked here before each take, and take checks it again under the
                // lock.
                if(mIsCanceled) {
                    HmdectLog.d("[thread:" + Thread.currentThread().getId() + "]RequestSenderTask thread stops cause of cancel while request sending.");
                    break;
                }
                HashMap<String,Object> request = take();
                if(request == null) {
                    // checked there is no requests
                    HmdectLog.d("[thread:" + tid + "]RequestSenderTask queue has no request to send.");
                    break;
                }
                
                HmdectLog.d("[thread:" + tid + "]RequestSenderTask try to start request.");
                sendRequest(request, sslSocketFactory, hostnameVerifier);
                HmdectLog.d("[thread:" + tid + "]RequestSenderTask sending request normally ended.");
            }

            // Workers are added to the pool under the lock in start before any can take it here,
            // and each removes itself and checks the size under the same lock. So exactly one
            // worker, the last to leave, logs the completion message.
            mSynchronizeLock.lock();
            try {
                mThreadPool.remove(Thread.currentThread());
                if(mThreadPool.size() == 0) {
                    String message = "RequestSenderTask " + (mIsCanceled ? "all thread has finished cause of canceling." : String.format("all requests has finally sent(elapsed time: %1.3f sec).", (System.currentTimeMillis() - mStartTime) / 1000f));
                    HmdectLog.d(message);
                }
            } finally {
                mSynchronizeLock.unlock();
            }
            
            // Shutdown runs outside the lock, after this thread has left the pool.
            mWebAPIManager.shutdown();
        }
        
        /**
         * Checks both map entries by type. If either is missing or of the wrong type, it logs,
         * returns false and skips the item. Otherwise it returns true once requestWebAPI returns,
         * whatever the HTTP outcome, so true means attempted, not succeeded. run ignores the
         * result.
         */
        private boolean sendRequest(HashMap<String,Object> request, SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
            long tid = Thread.currentThread().getId();
            boolean ret = false;
            
            BaseUnitData targetHub;
            JSONObject jsonObj;
            
            Object targetHubObject = request.get(SEND_TARGET_HUB);
            if (!(targetHubObject instanceof BaseUnitData)) {
                HmdectLog.e("[thread:" + Thread.currentThread().getId() +  "]ParallelRequestSender hostIPAddr is invalid!");
                return ret;
            }
            targetHub = (BaseUnitData) targetHubObject;
            
            Object jsonObjObj = request.get(SEND_JSONOBJ);
            if (!(jsonObjObj instanceof JSONObject)) {
                HmdectLog.e("[thread:" + tid +  "]ParallelRequestSender jsonObj is invalid!");
                return ret;
            }
            jsonObj = (JSONObject) jsonObjObj;
            
            String scheme = "https";
            int port = 443;

            StringBuilder absolutePathSB = new StringBuilder(scheme + "://");
            absolutePathSB.append(targetHub.getIpAddress());
            absolutePathSB.append(mRequestManager.getURL(8));
            
            WebAPIData webAPIData = new WebAPIData(WebAPIData.DEFAULT_ID, WebAPIData.DEFAULT_GROUP, WebAPIData.Method.POST, absolutePathSB.toString());

            webAPIData.setPort(port);
            webAPIData.setConnectTimeOut(HTTP_TIMEOUT);
            webAPIData.setReadTimeOut(HTTP_TIMEOUT);
            webAPIData.setSSLSocketFactory(sslSocketFactory);
            webAPIData.setHostnameVerifier(hostnameVerifier);
            
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put(WebAPIData.HTTP_HEADER_ACCEPT, WebAPIData.CONTENT_TYPE_APP_JSON);
            headers.put(WebAPIData.HTTP_HEADER_CONTENT_TYPE, WebAPIData.CONTENT_TYPE_APP_JSON);
            webAPIData.setRequestHeaders(headers);

            // The body takes the form "sipnum=<sip id>[@<Viana ID>]&request=<json text>", with the
            // JSON appended as is. The "@" part is added only when the check below passes and the
            // Viana ID is non-empty.
            StringBuilder reqBuilder = new StringBuilder();
            reqBuilder.append("sipnum=");
            reqBuilder.append(SecurityNetworkInterface.getInstance().getSipID());
            
            // if Version 1 or later is supported, then include Viana ID.
            if (SecurityModelInterface.getInstance().getAvailableNewAuthVersion(targetHub.getId()) >= 1) {
                String myVianaID = SecurityModelInterface.getInstance().getMyVianaID();
                if (!TextUtils.isEmpty(myVianaID)) {
                    reqBuilder.append("@").append(myVianaID);
                }
            }
            reqBuilder.append("&request=");
            reqBuilder.append(jsonObj.toString());
            // only the request part is logged; the sipnum part carries the caller's credentials
            HmdectLog.d("[thread:" +  tid + "]ParallelRequestSender req is " +  jsonObj);
            HmdectLog.d("[thread:" +  tid + "]ParallelRequestSender absolute path: " + absolutePathSB);
            // getBytes() with no charset uses the platform default charset, which is UTF-8 on
            // Android.
            webAPIData.setRequestBody(reqBuilder.toString().getBytes());
            
            long start = System.currentTimeMillis();
            // The response fields are read from webAPIData right after this call returns, and the
            // elapsed time is measured around it.
            mWebAPIManager.requestWebAPI(webAPIData, true);
            long end = System.currentTimeMillis();

            // The response code stays -1 if it was never set. The body is decoded with the default
            // charset and shown as "null" when absent.
            HmdectLog.d(String.format("[thread:" +  tid + "]ParallelRequestSender result(%s response: %d%s, message:%s)",
                            scheme,
                            webAPIData.getResponseCode(),
                            (TextUtils.isEmpty(webAPIData.getResponseMessage()) ? "" : "/" + webAPIData.getResponseMessage()),
                            ((webAPIData.getResponseBody()) == null ? "null" : new String(webAPIData.getResponseBody()))));
            HmdectLog.d(String.format("[thread:" +  tid + "]ParallelRequestSender end executing: elapsed time is %1.3f sec", (end - start) / 1000f));
            ret = true; // finished without any exceptions or canceling
            
            return ret;
        }
    }
    
    private class AllowAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    /**
     * Returns null if any setup step throws; the exception is only printed.
     */
    private static SSLSocketFactory getSSLSocketFactory() {
        SSLSocketFactory ssf = null;
        try {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store, so the key managers offer no client
            // key.
            ks.load(null, null);
            
            KeyManagerFactory keyManagerFactory;
            keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(ks, null);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager[] trustManagers = new TrustManager[] {
                    new X509TrustManager() {
                        public void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException {
                        }
                        public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
                        }
                        public X509Certificate[] getAcceptedIssuers() {
                            return null;
                        }
                    } };
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagers, null);
            
            ssf = sslContext.getSocketFactory();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }
        return ssf;
    }
    
}
