/*
 * Stand-in for the natives of LoguploadLibJNI (liblogupload.so, the log upload library): it keeps the
 * log lines added, and "uploads" them by appending them to files/logupload/upload.log under the app's
 * files directory, with the device ids and mode the app set, then tells the app through the same
 * start/end callbacks the library used. 0 means success, except for setKikiId, whose callers take 1 as
 * success (HomeActivity, CameraSelectActivity, StreamManager: "!= 1" is logged as an error).
 * Like the native library, it keeps the lines, ids and mode for the process (the app's process: a new application
 * starts empty), not per LoguploadLibJNI object: the app sets the ids on one object and uploads through another.
 */
package com.zennolor.psn.android.hmdect.device.shadows;

import com.zennolor.psn.android.loguploadlib.LoguploadLibJNI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(LoguploadLibJNI.class)
public class ShadowLoguploadLibJNI {

    private static final int RESULT_OK = 0;
    private static final int RESULT_NG = -1;
    private static final int RESULT_ID_SET = 1;

    @RealObject
    private LoguploadLibJNI realObject;

    private static Object sProcess; // the application whose process the state below belongs to
    private static final List<String> mLines = new ArrayList<String>();
    private static String mLocalId = "";
    private static String mRemoteId = "";
    private static int mMode;

    /** The library's state is the process's: a new application (process) starts with none. */
    private static synchronized void process() {
        if (sProcess != RuntimeEnvironment.getApplication()) {
            sProcess = RuntimeEnvironment.getApplication();
            synchronized (mLines) {
                mLines.clear();
            }
            mLocalId = "";
            mRemoteId = "";
            mMode = 0;
        }
    }

    @Implementation
    protected int addLogData(String logstring) {
        if (logstring == null) {
            return RESULT_NG;
        }
        process();
        synchronized (mLines) {
            mLines.add(logstring);
        }
        return RESULT_OK;
    }

    @Implementation
    protected int setKikiId() {
        // the library reads the ids from these fields, set by setKikiIdIf()
        process();
        byte[] local = ReflectionHelpers.getField(realObject, "stKikiID_st");
        byte[] remote = ReflectionHelpers.getField(realObject, "stKikiID_ss");
        mLocalId = new String(local, Charset.defaultCharset()).trim();
        mRemoteId = new String(remote, Charset.defaultCharset()).trim();
        return RESULT_ID_SET;
    }

    @Implementation
    protected int setLoguploadMode() {
        process();
        mMode = ReflectionHelpers.getField(realObject, "inLogUploadMode");
        return RESULT_OK;
    }

    @Implementation
    protected int uploadLogForce() {
        process();
        realObject.logUploadStartCB();
        List<String> lines;
        synchronized (mLines) {
            lines = new ArrayList<String>(mLines);
            mLines.clear();
        }
        int result = RESULT_OK;
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logupload");
        OutputStream out = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            out = new FileOutputStream(new File(dir, "upload.log"), true);
            StringBuilder b = new StringBuilder();
            b.append("# upload local=").append(mLocalId).append(" remote=").append(mRemoteId)
                    .append(" mode=").append(mMode).append(" lines=").append(lines.size()).append('\n');
            for (String line : lines) {
                b.append(line).append('\n');
            }
            out.write(b.toString().getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            result = RESULT_NG;
            synchronized (mLines) {
                mLines.addAll(0, lines);
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    result = RESULT_NG;
                }
            }
        }
        realObject.logUploadEndCB(result);
        return result;
    }
}
