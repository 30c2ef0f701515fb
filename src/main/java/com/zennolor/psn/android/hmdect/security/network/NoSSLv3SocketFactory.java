/*
 * Wraps another SSLSocketFactory. Each of the five createSocket overloads gets its socket from the
 * delegate and passes it through removeSSLv3 before returning it, so every creation path gets the
 * same protocol change. The cipher suite queries go straight to the delegate. The only state is
 * the delegate, which is set once in the constructor.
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
 * SSLSocketFactory that hands every socket on from the wrapped factory with SSLv3 removed from its
 * enabled protocols. A socket whose only enabled protocol is SSLv3 is left as it is.
 */
public class NoSSLv3SocketFactory extends SSLSocketFactory {

    /**
     * Compared by exact, case-sensitive string equality with the protocol names the socket
     * reports.
     */
    private static final String SSL_V3 = "SSLv3";

    private final SSLSocketFactory mDelegate;

    public NoSSLv3SocketFactory(SSLSocketFactory delegate) {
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
        return removeSSLv3(mDelegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return removeSSLv3(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return removeSSLv3(mDelegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return removeSSLv3(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return removeSSLv3(mDelegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket removeSSLv3(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            // Copied into an ArrayList because the fixed-size list from Arrays.asList would throw
            // UnsupportedOperationException on remove.
            List<String> enabled = new ArrayList<String>(Arrays.asList(sslSocket.getEnabledProtocols()));
            // remove drops only the first match and returns false when SSLv3 is absent, so
            // setEnabledProtocols runs only on a real change. For example, {SSLv3, TLSv1} becomes
            // {TLSv1}, while {TLSv1} is not touched.
            if (enabled.remove(SSL_V3) && !enabled.isEmpty()) {
                sslSocket.setEnabledProtocols(enabled.toArray(new String[enabled.size()]));
            }
        }
        return socket;
    }
}
