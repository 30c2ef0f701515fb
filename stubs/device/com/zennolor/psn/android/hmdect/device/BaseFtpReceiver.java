/*
 * Stand-in for the base unit's FTP receiver, where the app uploads (middle/TransferFtpClient, active mode) the
 * contacts file, the contact photos, wallpapers and ringtones that the base then passes on to its DECT handsets
 * (BaseUnit's Transfer:/TransferEnd: messages). The code names port 21 at the base's IP (127.0.0.1 here), so
 * StandIns starts it only with hmdect.fixedports=true. It takes the login of the transfer user (the password is
 * not checked: the code holds a placeholder), TYPE, PORT, STOR (the data connection goes back to the app's
 * PORT address, loopback only), DELE, NOOP and QUIT, and keeps the files it received in memory.
 */
package com.zennolor.psn.android.hmdect.device;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseFtpReceiver implements Runnable {

    static final String USER = "datftpuser";

    private final Map<String, byte[]> mFiles = new LinkedHashMap<String, byte[]>();
    private ServerSocket mServer;

    public void start(int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        mServer = server;
        Thread t = new Thread(this, "base-ftp");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        try {
            if (mServer != null) {
                mServer.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
        mServer = null;
    }

    /** The files received so far: remote path -> content. */
    public synchronized Map<String, byte[]> files() {
        return new LinkedHashMap<String, byte[]>(mFiles);
    }

    @Override
    public void run() {
        ServerSocket server = mServer;
        while (server != null && !server.isClosed()) {
            try {
                final Socket s = server.accept();
                new Thread(new Runnable() {
                    public void run() {
                        session(s);
                    }
                }, "base-ftp-session").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void session(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
            PrintWriter out = new PrintWriter(s.getOutputStream(), true);
            reply(out, "220 base ready");
            String user = null;
            boolean loggedIn = false;
            InetSocketAddress data = null;
            for (String line; (line = in.readLine()) != null; ) {
                int sp = line.indexOf(' ');
                String cmd = (sp < 0 ? line : line.substring(0, sp)).toUpperCase();
                String arg = sp < 0 ? "" : line.substring(sp + 1).trim();
                if (cmd.equals("USER")) {
                    user = arg;
                    reply(out, "331 password required");
                } else if (cmd.equals("PASS")) {
                    loggedIn = USER.equals(user);
                    reply(out, loggedIn ? "230 logged in" : "530 login incorrect");
                } else if (cmd.equals("QUIT")) {
                    reply(out, "221 bye");
                    break;
                } else if (!loggedIn) {
                    reply(out, "530 not logged in");
                } else if (cmd.equals("TYPE") || cmd.equals("NOOP") || cmd.equals("MODE") || cmd.equals("STRU")) {
                    reply(out, "200 ok");
                } else if (cmd.equals("PORT")) {
                    String[] p = arg.split(",");
                    InetAddress host = InetAddress.getByName(p[0] + "." + p[1] + "." + p[2] + "." + p[3]);
                    if (p.length != 6 || !host.isLoopbackAddress()) {
                        reply(out, "501 loopback only");
                    } else {
                        data = new InetSocketAddress(host, Integer.parseInt(p[4]) * 256 + Integer.parseInt(p[5]));
                        reply(out, "200 PORT ok");
                    }
                } else if (cmd.equals("STOR")) {
                    if (data == null) {
                        reply(out, "425 use PORT first");
                        continue;
                    }
                    reply(out, "150 opening data connection");
                    Socket d = new Socket();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try {
                        d.connect(data, 5000);
                        InputStream din = d.getInputStream();
                        byte[] buf = new byte[8192];
                        for (int n; (n = din.read(buf)) > 0; ) {
                            bytes.write(buf, 0, n);
                        }
                    } finally {
                        d.close();
                    }
                    data = null;
                    synchronized (this) {
                        mFiles.put(arg, bytes.toByteArray());
                    }
                    reply(out, "226 transfer complete");
                } else if (cmd.equals("DELE")) {
                    boolean had;
                    synchronized (this) {
                        had = mFiles.remove(arg) != null;
                    }
                    reply(out, had ? "250 deleted" : "550 no such file");
                } else {
                    reply(out, "502 not implemented");
                }
            }
        } catch (IOException | RuntimeException e) {
            // the app closed the session
        } finally {
            try {
                s.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private static void reply(PrintWriter out, String line) {
        out.print(line + "\r\n");
        out.flush();
    }
}
