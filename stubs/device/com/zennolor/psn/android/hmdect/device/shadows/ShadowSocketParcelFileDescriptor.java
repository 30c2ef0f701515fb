/*
 * Stand-in for the device's ParcelFileDescriptor.fromDatagramSocket, which reads a socket's descriptor through an
 * Android-only method that the JVM lacks. StreamManager hands that descriptor to the media library, which the
 * base-unit stand-in replaces and which never reads it: a pipe's descriptor stands for the socket. Everything else
 * is Robolectric's own ShadowParcelFileDescriptor.
 */
package com.zennolor.psn.android.hmdect.device.shadows;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.net.DatagramSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

@Implements(ParcelFileDescriptor.class)
public class ShadowSocketParcelFileDescriptor extends ShadowParcelFileDescriptor {

    @Implementation
    protected static ParcelFileDescriptor fromDatagramSocket(DatagramSocket socket) throws IOException {
        return ParcelFileDescriptor.createPipe()[0];
    }
}
