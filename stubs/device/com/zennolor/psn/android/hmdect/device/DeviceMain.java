/*
 * Stand-in for an Android device: the app's start. Runs DeviceSession (a Robolectric class) with JUnitCore, so that
 * the app boots as Android would boot it (MyApplication, then the launcher activity of the manifest) and is then
 * driven by commands from standard input (see DeviceSession). Started by the README's start command.
 */
package com.zennolor.psn.android.hmdect.device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class DeviceMain {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(DeviceSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric leaves a non-daemon main thread behind: end the JVM here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
