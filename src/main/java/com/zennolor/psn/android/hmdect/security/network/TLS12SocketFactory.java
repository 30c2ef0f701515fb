/*
 * Wraps another SSLSocketFactory. Each createSocket overload gets its socket from the delegate and
 * passes it through enableTLS12 before returning it, so every overload applies the same protocol
 * change. The cipher suite queries are answered by the delegate unchanged. The delegate, set once
 * in the constructor, is the only state.
 */
package com.zennolor.psn.android.hmdect.security.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSLSocketFactory that hands every socket on from the wrapped factory with TLS 1.2 enabled, when
 * the socket supports it and does not have it enabled already. Other enabled protocols are kept.
 */
public class TLS12SocketFactory extends SSLSocketFactory {

    private static final String TLS_V12 = "TLSv1.2";

    private final SSLSocketFactory mDelegate;

    public TLS12SocketFactory(SSLSocketFactory delegate) {
        mDelegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return mDelegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mDelegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTLS12(mDelegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLS12(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLS12(mDelegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLS12(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLS12(mDelegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * The same socket object is always returned; only its enabled protocol list may change.
     */
    private Socket enableTLS12(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            // Copied into an ArrayList because the fixed-size list from Arrays.asList would reject
            // add.
            List<String> enabled = new ArrayList<String>(Arrays.asList(sslSocket.getEnabledProtocols()));
            // The supported check is needed because setEnabledProtocols throws
            // IllegalArgumentException for a protocol the socket does not support. For example,
            // enabled {TLSv1} with supported {TLSv1, TLSv1.2} becomes {TLSv1, TLSv1.2}, while
            // supported {TLSv1} leaves it unchanged.
            if (!enabled.contains(TLS_V12)
                    && Arrays.asList(sslSocket.getSupportedProtocols()).contains(TLS_V12)) {
                enabled.add(TLS_V12);
                sslSocket.setEnabledProtocols(enabled.toArray(new String[enabled.size()]));
            }
        }
        return socket;
    }
}
