/*
 * Stand-in for the hub's side of the LAN search (ModelInterface.startBaseSearch): the app broadcasts the UDP
 * datagram "tgdect,<tcp port>,<MAC or 00:00:00:00:00:00>" to port 50002; a hub that hears it opens a TCP
 * connection to the sender's port and writes one line "<hub IP>,<hub MAC>,<device name>,<1 accepting | 0 not>".
 * A search that names a MAC is answered only by the hub with that MAC; a phone off the hub's LAN
 * (BaseUnit.setOnLan(false)) is not heard. Listens on 127.0.0.1:50002 (the LAN
 * broadcast address that HomeWifi's lease gives) and answers with the hub at 127.0.0.1. A hub that is offline
 * (HubModel.setOnline(false)) does not answer. Started by StandIns. A further hub on the LAN (addHub: the
 * launcher's option hmdect.hub.count=2) answers on its own connection with its own address and MAC.
 */
package com.zennolor.psn.android.hmdect.device;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HubSearchResponder implements Runnable {

    public static final int PORT = 50002;
    private static final String NO_MAC = "00:00:00:00:00:00";

    private final HubModel mHub;
    private DatagramSocket mSocket;
    private String mMac = "02:00:00:00:00:01";
    private String mDeviceName = "HUB";
    private boolean mAccepting = true;
    private final List<Object[]> mMoreHubs = new ArrayList<Object[]>();

    public HubSearchResponder(HubModel hub) {
        mHub = hub;
    }

    public void start() throws IOException {
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        mSocket = socket;
        Thread t = new Thread(this, "hub-search-responder");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
    }

    public synchronized String getMac() {
        return mMac;
    }

    /** A further hub that answers the search: its model, its address on the LAN and its MAC. */
    public synchronized void addHub(HubModel hub, String ip, String mac) {
        mMoreHubs.add(new Object[] {hub, ip, mac});
    }

    /** Whether the hub takes a new mobile device (its answer's last field). */
    public synchronized void setAccepting(boolean accepting) {
        mAccepting = accepting;
    }

    @Override
    public void run() {
        DatagramSocket socket = mSocket;
        byte[] buf = new byte[256];
        while (socket != null && !socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
            } catch (SocketException e) {
                return;
            } catch (IOException e) {
                continue;
            }
            String[] f = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII).split(",");
            if (f.length != 3 || !f[0].equals("tgdect") || !BaseUnit.isOnLan()) {
                continue;
            }
            List<String> lines = new ArrayList<String>();
            synchronized (this) {
                if (mHub.isOnline() && (f[2].equals(NO_MAC) || f[2].equalsIgnoreCase(mMac))) {
                    lines.add("127.0.0.1," + mMac + "," + mDeviceName + "," + (mAccepting ? 1 : 0) + "\n");
                }
                for (Object[] more : mMoreHubs) {
                    if (((HubModel) more[0]).isOnline() && (f[2].equals(NO_MAC) || f[2].equalsIgnoreCase((String) more[2]))) {
                        lines.add(more[1] + "," + more[2] + "," + mDeviceName + ",1\n");
                    }
                }
            }
            for (String line : lines) {
                answer(packet.getAddress(), f[1], line);
            }
        }
    }

    private static void answer(InetAddress app, String port, String line) {
        try {
            Socket reply = new Socket(app, Integer.parseInt(port.trim()));
            try {
                OutputStream out = reply.getOutputStream();
                out.write(line.getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } finally {
                reply.close();
            }
        } catch (IOException | NumberFormatException e) {
            // the app stopped listening: nothing to answer
        }
    }
}
