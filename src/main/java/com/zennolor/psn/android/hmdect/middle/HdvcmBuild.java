/*
 * Reports device facts for the voice stack: whether the CPU is ARMv7 with NEON, the app's label
 * and version name, and the own MAC address from the model layer. It also runs device-name prefix
 * checks that choose a microphone level, built-in echo cancellation and unmuting during calls.
 * Loading the class tries once to load the native library. NEON detection needs that library, and
 * its result is cached after the first successful native call.
 */
package com.zennolor.psn.android.hmdect.middle;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zennolor.psn.android.hmdect.model.ModelInterface;

/**
 * モバイル機種に実装されているチップアーキテクチャーを取得するクラス
 * 
 * @category VoipFramework
 */
public final class HdvcmBuild {

    /** 端末のSDKバージョンを保持 */
    private static final int buildVersion = Integer.parseInt(android.os.Build.VERSION.SDK);

    /** NEON対応かチェック */
    private static Boolean sHasNeon;

    static {
        // The library is loaded by an absolute path inside the package's own data directory rather
        // than by library name.
        String path = "/data/data/com.zennolor.psn.android.hmdect/lib/";
        loadOptionalLibrary(path + "libhdvcm_android.so");
    }

    /**
     * ライブラリ読み込み
     * 
     * @param lib
     *            ライブラリのパス
     */
    private static void loadOptionalLibrary(String lib) {
        try {
            // Any Throwable is only logged, so the class still loads and a later native call can
            // fail to link.
            System.load(lib);
        } catch (Throwable e) {
            Log.w("HdvcmBuild#loadOptionalLibrary() Unable to load optional library lib", lib);
        }
    }

    /**
     * NEON対応のARMv7かどうか
     * 
     * @return true : 対応, false : 非対応
     */
    public static boolean isSupported() {
        // Both checks run on every call; true needs an armeabi-v7 ABI and NEON together.
        final boolean checkNeon = hasNeon();
        final boolean checkArmV7 = isArmv7();

        if (checkArmV7 && checkNeon) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get application name
     * 
     * @param context package名を保持したContext
     * @return アプリ名
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();

        String appName = null;
        try {
            // If the package is not found, null is returned.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("Application name not found.");
        }

        return appName;
    }

    /**
     * get version name
     * 
     * @param context package名を保持したContext
     * @return バージョン情報
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();

        String versionName = null;
        try {
            // Uses the same lookup as getAppName, and null is returned if the package is not
            // found.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("package not found.");
        }

        return versionName;
    }

    /**
     * get my MAC Address
     * 
     * @return MAC Address
     */
    public static String getMyMACAddress() {
        final ModelInterface mi = ModelInterface.getInstance();
        String macAdr = mi.getOwnMacAddress();
        return macAdr;
    }

    protected static boolean isArmv7() {
        boolean result = false;
        try {
            // Prefix match, so every armeabi-v7 variant counts; any failure while reading the ABI
            // gives false.
            if (android.os.Build.CPU_ABI.startsWith("armeabi-v7")) {
                result = true;
            }
        } catch (Throwable t) {
            // 判定できない場合は非対応とする
        }
        return result;
    }

    /**
     * NEON対応かチェック.
     * 
     * @return true：対応、false：非対応
     */
    private static boolean hasNeon() {
        // If the native library did not link, false is returned without caching, so the native
        // check is tried again on the next call.
        if (sHasNeon == null) {
            try {
                sHasNeon = nativeHasNeon();
            } catch (UnsatisfiedLinkError e) {
                // 判定できない場合は非対応とする
                return false;
            }
        }
        return sHasNeon;
    }

    /**
     * native接続.
     * 
     * @return true：NEON対応、false：非対応
     */
    private static native boolean nativeHasNeon();
    /** サウンドのオーディオレベル 通常：x1 音量が小さい機種：x10 */
    private static final double MIC_VOLUME = 10.0;
    private static final double MIC_VOLUME_NORMAL = 1.0;

    /**
     * マイク音量のチェックレベルを取得
     * 
     * @return オーディオレベル
     */
    public static double getMicVolume() {
        // Returns 10.0 for devices matched by needLouderMicVolume and 1.0 for all others.
        return needLouderMicVolume() ? MIC_VOLUME : MIC_VOLUME_NORMAL;
    }

    /**
     * マイク音量のレベルを上げる必要があるか
     * 
     * @return true:要, false:不要
     */
    private static boolean needLouderMicVolume() {
        // P-07Dのみ音量を上げる
        return isP07D();
    }

    /**
     * 機種がP-07Dか
     * 
     * @return true:P-07D, false: others
     */
    private static boolean isP07D() {
        // Prefix match on Build.DEVICE, so variants sharing the prefix also count.
        return android.os.Build.DEVICE.startsWith("P-07D");
    }

    /**
     * エコーキャンセラ搭載機種かどうか
     * 
     * @return true: エコーキャンセラ搭載
     */
    public static boolean hasBuiltInEchoCanceller() {
        // GT-I9100のみエコーキャンセラ搭載と判断
        return isGTI9100();
    }

    /**
     * 機種がGTI9100か
     * 
     * @return true:GTI9100, false: others
     */
    private static boolean isGTI9100() {
        // Uses the same prefix rule, and this prefix is also one of the four in
        // shouldMuteOffInCommunication.
        return android.os.Build.DEVICE.startsWith("GT-I9100");
    }

    /**
     * 自機種を取得します.
     * 
     * @return 機種
     */
    public static String getDevice() {
        return android.os.Build.DEVICE;
    }

    /**
     * 通話時にマイクのミュートを解除すべき機種か.
     * 
     * @return true:対象機種, false: others
     */
    public static boolean shouldMuteOffInCommunication() {
        // GT-I9100、SC-02C、SC-05D、GT-N7000
        return android.os.Build.DEVICE.startsWith("GT-I9100")
                || android.os.Build.DEVICE.startsWith("SC-02C")
                || android.os.Build.DEVICE.startsWith("SC-05D")
                || android.os.Build.DEVICE.startsWith("GT-N7000");
    }
}
