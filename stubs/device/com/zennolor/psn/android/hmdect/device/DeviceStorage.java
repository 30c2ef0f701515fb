/*
 * Stand-in for the phone's storage (Robolectric's StatFs and Environment shadows): the app's internal files
 * folder and the mounted external storage report free space (1 GB), as a phone's would, so the app's free-space
 * checks (ModelInterface.checkInternalDataArea, checkExternalStorage, isSdCardPresent) see a usable device.
 * Called by the launcher and by tests.
 */
package com.zennolor.psn.android.hmdect.device;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

public final class DeviceStorage {

    private static final int BLOCKS = 262144; // 1 GB of 4 kB blocks

    private DeviceStorage() {
    }

    public static void mount(Context context) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        register(context.getFilesDir());
        register(context.getExternalFilesDir(null));
        register(Environment.getExternalStorageDirectory());
    }

    private static void register(File dir) {
        if (dir != null) {
            dir.mkdirs();
            ShadowStatFs.registerStats(dir, BLOCKS, BLOCKS, BLOCKS);
        }
    }
}
