/*
 * Stand-in for the link from the phone to the HD camera on the camera's own SoftAP: there the app sends its camera
 * requests to the camera's fixed address (SecurityConstant.HDCAM_SOFTAP_IP_ADDRESS, through HttpURLConnection). A
 * java.net.ProxySelector sends that host, and only that host, to a small proxy on 127.0.0.1, which tunnels each
 * CONNECT to the camera stand-in's https listener (HdcamServer.getTlsAddress); any other host keeps the previous
 * selector. No traffic goes to the fixed address. Started and stopped with the other stand-ins (StandIns).
 */
package com.zennolor.psn.android.hmdect.device;

import com.zennolor.psn.android.hmdect.security.SecurityConstant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public class HdcamSoftApLink extends ProxySelector implements Runnable {

    private final HdcamServer mCamera;
    private final ProxySelector mPrevious;
    private final ServerSocket mServer;

    public HdcamSoftApLink(HdcamServer camera) throws IOException {
        mCamera = camera;
        mPrevious = ProxySelector.getDefault();
        mServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this, "hdcam-softap-link");
        accept.setDaemon(true);
        accept.start();
        ProxySelector.setDefault(this);
    }

    public void stop() {
        ProxySelector.setDefault(mPrevious);
        try {
            mServer.close();
        } catch (IOException e) {
            // closed already
        }
    }

    @Override
    public List<Proxy> select(URI uri) {
        if (SecurityConstant.HDCAM_SOFTAP_IP_ADDRESS.equals(uri.getHost())) {
            return Collections.singletonList(new Proxy(Proxy.Type.HTTP, mServer.getLocalSocketAddress()));
        }
        return mPrevious != null ? mPrevious.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException e) {
        if (mPrevious != null && !SecurityConstant.HDCAM_SOFTAP_IP_ADDRESS.equals(uri.getHost())) {
            mPrevious.connectFailed(uri, sa, e);
        }
    }

    @Override
    public void run() {
        while (!mServer.isClosed()) {
            try {
                final Socket phone = mServer.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        tunnel(phone);
                    }
                }, "hdcam-softap-tunnel").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One CONNECT: the request head, then bytes both ways between the phone and the camera's https listener. */
    private void tunnel(Socket phone) {
        try {
            InputStream in = phone.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b; !head.toString("ISO-8859-1").endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) {
                head.write(b);
            }
            InetSocketAddress target = mCamera.getTlsAddress();
            OutputStream out = phone.getOutputStream();
            if (!head.toString("ISO-8859-1").startsWith("CONNECT ") || target == null) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
                phone.close();
                return;
            }
            final Socket camera = new Socket(target.getAddress(), target.getPort());
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
            out.flush();
            Thread up = new Thread(new Runnable() {
                @Override
                public void run() {
                    pipe(phone, camera);
                }
            }, "hdcam-softap-up");
            up.start();
            pipe(camera, phone);
        } catch (IOException e) {
            close(phone);
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buf)) >= 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // the other side closed
        }
        close(from);
        close(to);
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // closed already
        }
    }
}
