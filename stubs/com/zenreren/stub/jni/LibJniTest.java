// Stand-in for the native library libJNITest, whose C code is not in the first commit and which
// can't be loaded on the JVM: JniTest's link to the big screen. inittcp connects to the projection
// receiver, sendtcp writes the packets it is given as they are, closeTcp closes; the UDP calls
// send datagrams to the address initUdp names.
package com.zenreren.stub.jni;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class LibJniTest {
    private static final int CONNECT_TIMEOUT = 5000;

    private static Socket tcp;
    private static DatagramSocket udp;
    private static InetSocketAddress udpTarget;

    private LibJniTest() {
    }

    public static synchronized int inittcp(String serverip, int serverport) {
        closeTcp();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(serverip, serverport), CONNECT_TIMEOUT);
            socket.setTcpNoDelay(true);
        } catch (IOException | IllegalArgumentException e) {
            return -1;
        }
        tcp = socket;
        return 0;
    }

    public static int sendtcp(byte[] data, int len) {
        Socket socket;
        synchronized (LibJniTest.class) {
            socket = tcp;
        }
        if (socket == null) {
            return -1;
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write(data, 0, len);
            out.flush();
            return len;
        } catch (IOException e) {
            return -1;
        }
    }

    public static synchronized void closeTcp() {
        if (tcp != null) {
            try {
                tcp.close();
            } catch (IOException ignored) {
            }
            tcp = null;
        }
    }

    public static synchronized void initUdp(String ip, int port) {
        close();
        try {
            udp = new DatagramSocket();
            udpTarget = new InetSocketAddress(InetAddress.getByName(ip), port);
        } catch (IOException e) {
            udp = null;
        }
    }

    public static synchronized void send(byte[] data, int len) {
        if (udp == null) {
            return;
        }
        try {
            udp.send(new DatagramPacket(data, len, udpTarget));
        } catch (IOException ignored) {
        }
    }

    public static synchronized void close() {
        if (udp != null) {
            udp.close();
            udp = null;
        }
    }

    public static String get() {
        return "libJNITest";
    }
}
