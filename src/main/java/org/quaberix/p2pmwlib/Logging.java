/*
 * Provides static logging that filters messages by a level threshold and sends them to HmdectLog.
 * When file output is enabled, it also appends a timestamped line to an open file. File output
 * needs both setFileOutput(true) and a successful openLogFile; with only the first, each message
 * logs a "not open" error instead. Opening, writing, syncing, closing and deleting the file all
 * hold mLockObject. Writes are buffered and reach storage only through sync or closeLogFile.
 */
package org.quaberix.p2pmwlib;

import com.zennolor.psn.android.hmdect.security.HmdectLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Calendar;

/**
 * <p>
 * ログの出力を行うクラスです。
 * </p>
 */
public class Logging {

    /** 出力レベルverbose */
    public static final int VERBOSE = 2;

    /** 出力レベルdebug */
    public static final int DEBUG = 3;

    /** 出力レベルinfo */
    public static final int INFO = 4;

    /** 出力レベルwarning */
    public static final int WARN = 5;

    /** 出力レベルerror */
    public static final int ERROR = 6;

    /** 出力レベル */
    private static int mOutputLevel = DEBUG;

    /** Buffer */
    private static BufferedOutputStream mOut;

    /** OutputStream */
    private static FileOutputStream mOutputFile;

    /** 排他用オブジェクト */
    private static Object mLockObject = new Object();

    /** ファイルへのlog出力の有無 */
    private static boolean mWritable;

    /**
     * <P>
     * 現在のログ出力レベルを変更します。
     * </P>
     *
     * @param newlevel
     *            変更後のログ出力レベル。このレベル以上のログのみが出力されます。
     */
    public static void setLogLevel(int newlevel) {
        // No range check is made; a value above ERROR, such as 7, suppresses all five standard
        // levels.
        mOutputLevel = newlevel;
    }

    public static int getLogLevel() {
        return mOutputLevel;
    }

    public static void log(int level, String mesg) {
        log(level, mesg, true);
    }

    /**
     * A message passes when its level is at or above the threshold; with the default DEBUG (3),
     * VERBOSE (2) is dropped and ERROR (6) passes. An unknown level such as 10 passes too: it
     * skips the console but is still written to the file with a "?" tag.
     */
    public static void log(int level, String mesg, boolean isPrint) {
        if (mOutputLevel <= level) {
            // Without this, msgFormatting would write the text "null" for a null message.
            if (mesg == null) {
                mesg = "";
            }

            switch (level) {
            case VERBOSE:
                HmdectLog.v(mesg);
                break;

            case DEBUG:
                HmdectLog.d(mesg);
                break;

            case INFO:
                HmdectLog.i(mesg);
                break;

            case WARN:
                HmdectLog.w(mesg);
                break;

            case ERROR:
                HmdectLog.e(mesg);
                break;

            default:
                break;
            }

            // ログをファイルに出力
            if (mWritable && isPrint) {
                Logging.writeFile(level, mesg);
            }
        }
    }

    public static void setFileOutput(boolean isPrint) {
        // Only sets the flag; the file must still be opened separately.
        mWritable = isPrint;
    }

    public static void openLogFile(String outDir) {
        synchronized (mLockObject) {
            String logFile = outDir;

            // Only one file can be open at a time; a second call warns and keeps the first file,
            // even when the path differs.
            if (mOut == null) {
                File file = new File(logFile);
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    // Append mode keeps earlier contents across opens.
                    mOutputFile = new FileOutputStream(file, true);
                    mOut = new BufferedOutputStream(mOutputFile);

                } catch (IOException e) {
                    // On failure mOut stays null, so later writes report that no file is open.
                    e.printStackTrace();
                    HmdectLog.e("Logging : openLogFile( " + outDir + " ) Error");
                }
            } else {
                HmdectLog.w("Logging : openLogFile : すでにログファイルを開いています。");
            }
        }
    }

    public static void closeLogFile() {

        synchronized (mLockObject) {
            if (mOut != null) {
                // Flushes the buffer and forces the data to storage before closing; sync takes the
                // same lock again, which Java monitors allow.
                sync();
                try {
                    mOut.close();
                    mOut = null;
                    mOutputFile.close();
                    mOutputFile = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    HmdectLog.e("Logging : closeLogFile() Error");
                }
            }
        }
    }

    public static void deleteLogFile(String outDir) {

        synchronized (mLockObject) {
            String cancelFile = outDir;

            File file = new File(cancelFile);
            if (file.exists()) {
                boolean result = file.delete();
                if (!result) {
                    HmdectLog.e("Logging : deleteLogFile( " + outDir + " ) Error");
                }
            }
        }
    }

    /**
     * <P>
     * LogFileの存在有無確認を行います。
     * </P>
     *
     * @param outDir
     *            対象パス
     */
    public static boolean isExistLogFile(String outDir) {

        String result = outDir;

        File file = new File(result);

        // A file of zero length counts as absent.
        if (file.exists() && (file.length() > 0)) {
            return true;
        }
        return false;
    }

    public static void sync() {
        synchronized (mLockObject) {
            if (mOut != null) {
                try {
                    // flush moves buffered bytes into the FileOutputStream, and getFD().sync()
                    // asks the OS to commit them to the device.
                    mOut.flush();
                    mOutputFile.getFD().sync();
                } catch (IOException e) {
                    e.printStackTrace();
                    HmdectLog.e("Logging : sync() Error : syncに失敗しました");
                }
            }
        }
    }

    private static void writeFile(int level, String mesg) {
        synchronized (mLockObject) {
            if (mOut != null) {

                String message = msgFormatting(level, mesg);

                // The charset is fixed to UTF-8, so the file encoding does not depend on the
                // platform default.
                byte[] b = message.getBytes(Charset.forName("UTF-8"));
                try {

                    mOut.write(b);
                } catch (IOException e) {
                    HmdectLog.e("Logging : write Error(" + message + ")");
                    e.printStackTrace();
                }

            } else {
                HmdectLog.e("Logging : write Error : ファイルをオープンしていません。");

            }
        }
    }

    private static String msgFormatting(int level, String mesg) {

        // The newline goes on the message, so each record ends with exactly one.
        mesg += "\n";

        // 時刻の取得
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added; January becomes 01.
        int mon = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        int msec = calendar.get(Calendar.MILLISECOND);

        // For example, 5 March at 09:07:03.045 gives "03-05 09:07:03.045"; a DEBUG message then
        // becomes "03-05 09:07:03.045 D/msg" followed by a newline, with no year.
        String timeString = String.format("%02d-%02d %02d:%02d:%02d.%03d", mon, day, hour, min, sec, msec);

        return timeString + " " + levelChar(level) + "/" + mesg;
    }

    private static String levelChar(int level) {

        String ch = "";

        switch (level) {

        case VERBOSE:
            ch = "V";
            break;

        case DEBUG:
            ch = "D";
            break;

        case INFO:
            ch = "I";
            break;

        case WARN:
            ch = "W";
            break;

        case ERROR:
            ch = "E";
            break;

        default:
            // An unknown level yields "?" so that the line still has a tag.
            ch = "?";
            break;
        }

        return ch;
    }
}
