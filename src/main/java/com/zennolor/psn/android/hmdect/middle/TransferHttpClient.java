/*
 * Runs one HTTP exchange on an AsyncTask worker thread and reports its outcome. doInBackground
 * picks the path: a first parameter equal to GET_VERSION sends a GET and passes whether it
 * returned 200 to the BooleanResultListener. Otherwise a base firmware file type sends a multipart
 * POST of the file at imagePath, and any other type waits and then sends a GET. The outcome of
 * those two paths becomes a DataState passed to HdvcmManager's singleton. sendPost and sendGet
 * reset the shared mErrorCode at the start and may overwrite it, and doInBackground reads it only
 * when the status is not 200.
 */
package com.zennolor.psn.android.hmdect.middle;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;

import com.zennolor.psn.android.hmdect.middle.HdvcmManager.FileType;
import com.zennolor.psn.android.hmdect.middle.Remote.DataState;

/**
 * This class provides HTTP means for receiver for transfer (upload)
 */
public class TransferHttpClient extends AsyncTask<String, Integer, String> {
    private static final String TAG = "TransferHttpClient";

    /**
     * Only this status counts as success; any other code, including the 0 left when an exception
     * aborts the request, is treated as failure.
     */
    private static final int HTTP_RESULT_OK = 200;
    /**
     * Set per instance by the constructor; doInBackground and sendPost read this instance's value.
     */
    private HdvcmManager.FileType fileType = null;

    /**
     * Timeouts are in milliseconds: 30000 for connecting during the upload.
     */
    private static final int FIRM_UPLOAD_CONNECT_TIMEOUT = 1000 * 30;
    /**
     * 6 minutes plus 30 s gives 360000 + 30000 = 390000 ms to wait for the upload's response.
     */
    private static final int FIRM_UPLOAD_READ_TIMEOUT = 1000 * 60 * 6 + 30000;
    private static final int FIRM_START_CONNECT_TIMEOUT = 1000 * 30;
    private static final int FIRM_START_READ_TIMEOUT = 1000 * 30;
    /**
     * Sleep of 20000 ms before the GET sent for any non-firmware file type.
     */
    private static final int FIRM_START_DELAY = 20000;

    /**
     * The same boundary must appear in the Content-Type header and in every separator line of the
     * body, with a "--" prefix and an extra "--" suffix on the last one.
     */
    private static final String BOUNDARY = "----------V2ymHFg03ehbqgZCaKO6jy";

    /**
     * Matched against params[0] with equals, so case and spacing must be exact.
     */
    public final static String GET_VERSION = "get version";

    private Context mContext;
    private String url;
    /**
     * Each pair becomes one form-data part placed before the file part; it must be non-null
     * because createBoundaryMessage iterates it.
     */
    private List<NameValuePair> postData;
    /**
     * Form field name of the file part; the filename attribute comes from the file at imagePath
     * instead.
     */
    private String imageName;
    private String imagePath;
    /**
     * Failure state written by sendPost or sendGet and read by doInBackground only when the status
     * is not 200.
     */
    private Remote.DataState mErrorCode;
    private BooleanResultListener mBooleanListener;

    /**
     * Constructor
     */
    public TransferHttpClient(Context context, String url, List<NameValuePair> postData, String imageName, String imagePath, final HdvcmManager.FileType fileType) {
        this.url = url;
        this.postData = postData;
        this.imageName = imageName;
        this.imagePath = imagePath;
        this.fileType = fileType;
        mContext = context;
    }

    /**
     * This is result listener for firmware check
     */
    public interface BooleanResultListener {
        public void onComplete(boolean isSuccess);
    }

    /**
     * Set result listener for firmware check
     *
     * @param listener
     */
    public void setListener(BooleanResultListener listener) {
        this.mBooleanListener = listener;
    }

    /**
     * Send data for upload
     *
     * @return HTTP response code, -1 if no file path is set
     */
    private int sendPost() {
        // Set before the attempt so that every exception path leaves TRANSFER_ERROR.
        mErrorCode = DataState.TRANSFER_ERROR;
        URLConnection conn = null;

        // Stays 0 if an exception aborts the request.
        int responseCode = 0;

        // TextUtils.isEmpty is also true for null; then no connection is opened and -1 is
        // returned.
        if (TextUtils.isEmpty(imagePath)) {
            mErrorCode = DataState.TRANSFER_ERROR_FILE_ACCESS;
            responseCode = -1;
        } else {
            try {

                // Sets a JVM-wide system property, so keep-alive is off for every later
                // HttpURLConnection in the process as well.
                System.setProperty("http.keepAlive", "false");

                // Returns null for a malformed URL; the next call then throws
                // NullPointerException, which the generic catch reports as TRANSFER_ERROR.
                conn = getHttpURLConnection(this.url);
                ((HttpURLConnection) conn).setRequestMethod("POST");
                conn.setConnectTimeout(FIRM_UPLOAD_CONNECT_TIMEOUT);
                conn.setReadTimeout(FIRM_UPLOAD_READ_TIMEOUT);
                // Needed before getOutputStream can be used.
                conn.setDoOutput(true);
                conn.setRequestProperty("User-Agent", "Android");
                // Uses this instance's fileType; if it is null this throws and is reported as
                // TRANSFER_ERROR.
                conn.setRequestProperty("Content-Type", fileType.toString() + "; boundary=" + BOUNDARY);

                Log.d(TAG, "HTTP POST: get output stream to " + url);
                File image = new File(imagePath);

                // Body order is header parts, raw file bytes, then the closing boundary.
                DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
                outputStream.write(createBoundaryMessage(image.getName()).getBytes());

                // Transfer file content to stream from file path
                writeStream(outputStream, image);

                // The leading CRLF ends the file content; the trailing "--" marks the last part.
                String endBoundary = "\r\n" + "--" + BOUNDARY + "--" + "\r\n";
                outputStream.write(endBoundary.getBytes());
                outputStream.flush();
                outputStream.close();

                // Blocks until the server answers or FIRM_UPLOAD_READ_TIMEOUT expires.
                responseCode = ((HttpURLConnection) conn).getResponseCode();
                Log.d("responseCode=", String.valueOf(responseCode));
                String message = ((HttpURLConnection) conn).getResponseMessage();
                Log.d("responseCode=", message);

            } catch (SocketTimeoutException e) {
                Log.w(TAG, "SocketTimeout error");
                e.printStackTrace();
                mErrorCode = DataState.TRANSFER_ERROR;
            } catch (ConnectException e) {
                Log.w(TAG, "ConnectException error");
                e.printStackTrace();
                mErrorCode = DataState.TRANSFER_ERROR;
            } catch (SocketException e) {
                Log.w(TAG, "SocketException error");
                e.printStackTrace();
                mErrorCode = DataState.TRANSFER_ERROR;
            } catch (IOException e) {
                Log.w(TAG, "IOException error");
                e.printStackTrace();
                mErrorCode = DataState.TRANSFER_ERROR;
            } catch (Exception e) {
                Log.w(TAG, "Exception error");
                e.printStackTrace();
                mErrorCode = DataState.TRANSFER_ERROR;
            } finally {
                // conn is null only when the URL could not be parsed, and then there is nothing to
                // disconnect.
                if (conn != null) {
                    ((HttpURLConnection) conn).disconnect();
                }
            }
        }

        // -1 for an empty path, 0 after an exception, otherwise the server's status code.
        return responseCode;
    }

    /**
     * Connect for receive (Firmware only)
     *
     * @return HTTP response code
     */
    private int sendGet() {
        mErrorCode = DataState.TRANSFER_ERROR;
        URLConnection conn = null;

        int responseCode = 0;
        try {

            System.setProperty("http.keepAlive", "false");

            conn = getHttpURLConnection(this.url);
            ((HttpURLConnection) conn).setRequestMethod("GET");
            conn.setConnectTimeout(FIRM_START_CONNECT_TIMEOUT);
            conn.setReadTimeout(FIRM_START_READ_TIMEOUT);
            conn.setRequestProperty("User-Agent", "Android");
            Log.d(TAG, "HTTP GET: connect to " + url);

            // getResponseCode below would also connect; read timeout is 30000 ms.
            conn.connect();

            responseCode = ((HttpURLConnection) conn).getResponseCode();
            Log.d("responseCode=", String.valueOf(responseCode));
            String message = ((HttpURLConnection) conn).getResponseMessage();
            Log.d("responseCode=", message);

        } catch (SocketTimeoutException e) {
            Log.w(TAG, "SocketTimeout error");
            e.printStackTrace();
            mErrorCode = DataState.TRANSFER_ERROR;
        } catch (ConnectException e) {
            Log.w(TAG, "ConnectException error");
            e.printStackTrace();
            mErrorCode = DataState.TRANSFER_ERROR;
        } catch (SocketException e) {
            Log.w(TAG, "SocketException error");
            e.printStackTrace();
            mErrorCode = DataState.TRANSFER_ERROR;
        } catch (Exception e) {
            Log.w(TAG, "Exception error");
            e.printStackTrace();
            mErrorCode = DataState.TRANSFER_ERROR;
        } finally {
            if (conn != null) {
                ((HttpURLConnection) conn).disconnect();
            }
        }

        return responseCode;
    }

    /**
     * Create boundary message
     *
     * @param name file name
     * @return multipart header part of the request body
     */
    private String createBoundaryMessage(String name) {

        // Example: postData [("a","1")] and name "pic.jpg" give "--B\r\nContent-Disposition:
        // form-data; name=\"a\"\r\n\r\n1\r\n--B\r\n" followed by the file part header with
        // filename="pic.jpg" and "Content-Type: image/jpg\r\n\r\n"; each pair ends with a
        // separator, so the file part follows directly.
        StringBuffer res = new StringBuffer("--").append(BOUNDARY).append("\r\n");
        Iterator<NameValuePair> iterator = postData.iterator();
        while (iterator.hasNext()) {
            NameValuePair nv = iterator.next();
            res.append("Content-Disposition: form-data; name=\"").append(nv.getName()).append("\"\r\n")
                    .append("\r\n").append(nv.getValue()).append("\r\n").append("--").append(BOUNDARY).append("\r\n");
        }

        // The part type comes from the last dot-separated segment: "fw.bin" gives image/bin, and a
        // name with no dot, such as "fw", gives image/fw.
        String[] fileChunks = name.split("\\.");
        String fileType = "image/" + fileChunks[fileChunks.length - 1];
        res.append("Content-Disposition: form-data; name=\"").append(imageName).append("\"; filename=\"").append(name).append("\"\r\n")
                .append("Content-Type: ").append(fileType).append("\r\n\r\n");

        String ret = res.toString();
        Log.d("boundaryMessage = ", ret);
        return ret;
    }

    /**
     * Transfer file content to stream from file path
     *
     * @param outputStream
     * @param image
     */
    private void writeStream(OutputStream outputStream, File image) {

        // TEST
        Log.d(TAG, "NativeHeapAllocatedSize=" + Long.toString(Debug.getNativeHeapAllocatedSize() / 1024)); // TEST
        Log.d(TAG, "NativeHeapFreeSize    =" + Long.toString(Debug.getNativeHeapFreeSize() / 1024)); // TEST
        Log.d(TAG, "NativeHeapSize        =" + Long.toString(Debug.getNativeHeapSize() / 1024)); // TEST
        Log.d(TAG, "freeMemory            =" + Runtime.getRuntime().freeMemory() / 1024); // TEST
        Log.d(TAG, "maxMemory             =" + Runtime.getRuntime().maxMemory() / 1024); // TEST
        Log.d(TAG, "totalMemory           =" + Runtime.getRuntime().totalMemory() / 1024); // TEST

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(image);
            // available() serves as the size estimate; the buffer is capped at 1048576 bytes, so a
            // 300 KB file gets a 307200-byte buffer in one pass.
            int bytesAvailable = fileInputStream.available();

            // create buffer with maximum size 1MB
            int maxBufferSize = 1024 * 1024;
            // read image data for upload
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            byte[] buffer = new byte[bufferSize];

            int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            long totalMemory = 0; // TEST
            // An empty file gives a zero-length buffer and read returns 0, so nothing is written
            // and the file part is empty.
            while (bytesRead > 0) {
                outputStream.write(buffer, 0, bufferSize);
                bufferSize = Math.min(fileInputStream.available(), maxBufferSize);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }
            Log.d(TAG, "totalMemory=" + totalMemory); // TEST

        } catch (FileNotFoundException e) {
            // Read failures are logged and rethrown, so sendPost stops before the request is
            // completed and reports an error.
            Log.w("TransferHttpClient:", e.getMessage()); // TEST
            throw new RuntimeException(e);
        } catch (IOException e) {
            Log.w("TransferHttpClient:", e.getMessage()); // TEST
            throw new RuntimeException(e);
        } finally {
            // Close failures are ignored so they cannot replace an exception already being thrown.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                    Log.d(TAG, "System.gc() called."); // TEST
                    System.gc();
                    System.gc();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Convert URL to Http connection class.
     *
     * @param urlString
     * @return connection, or null if the URL is invalid or cannot be opened
     */
    private HttpURLConnection getHttpURLConnection(String urlString) {
        HttpURLConnection conn = null;

        URL url_ = null;
        try {
            url_ = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // Null tells sendPost and sendGet that no connection exists.
            return conn;
        }
        try {
            // openConnection does not contact the server; a non-HTTP scheme makes the cast throw
            // ClassCastException, which the callers' generic catch reports as TRANSFER_ERROR.
            conn = (HttpURLConnection) url_.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return conn;
    }

    /**
     * Always returns null; results go out through the listener or HdvcmManager, both called on the
     * worker thread.
     */
    @Override
    protected String doInBackground(String... params) {

        // Overwritten on every branch of the status check below.
        DataState errorCode = DataState.TRANSFER_ERROR;

        // The version check path never notifies HdvcmManager and leaves mErrorCode unused.
        if ((params.length > 0) && (params[0].equals(GET_VERSION))) {
            /*
             * firmware for check
             */
            int result = sendGet();

            if (mBooleanListener != null) {
                mBooleanListener.onComplete((HTTP_RESULT_OK == result ? true : false));
            }
        } else {
            /*
             * usual firmware and data for start
             */
            int resultStatusCode = 0;
            // Only base firmware is uploaded; every other type, and a null fileType, takes the
            // delayed GET.
            if (fileType == FileType.FILE_TYPE_BASE_FIRMWARE) {
                resultStatusCode = sendPost();
            } else {
                try {
                    // An interruption is only logged; the GET is still sent.
                    Thread.sleep(FIRM_START_DELAY);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                resultStatusCode = sendGet();
            }

            if (HTTP_RESULT_OK == resultStatusCode) {

                if (fileType == FileType.FILE_TYPE_BASE_FIRMWARE) {
                    errorCode = DataState.TRANSFER_END;
                } else {
                    errorCode = DataState.TRANSFER_FIRMWARE_START;
                }

            } else {

                // TRANSFER_ERROR_FILE_ACCESS for an empty path; otherwise TRANSFER_ERROR,
                // including a non-200 reply with no exception, because of the reset at the start
                // of the send.
                errorCode = mErrorCode;
            }

            // Called exactly once per non-version run, whatever the outcome.
            HdvcmManager.getInstance().onDataTransferNotifiedForManager(errorCode);
        }

        return null;
    }

}
