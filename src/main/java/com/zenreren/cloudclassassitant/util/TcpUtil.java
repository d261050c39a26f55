package com.zenreren.cloudclassassitant.util;

import android.os.Handler;
import android.os.Looper;

import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.AppLog;

/**
 * TCP link to the teacher's PC at ConstDefine.tcp_ip:tcp_port. Every message is one UTF-8 line
 * ending in '\n', in both directions. A reader thread posts each line of the PC as TCP_MESSAGE;
 * connecting posts TCP_CONNECT_SUCCESS or TCP_CONNECT_FAILED; a link that the PC or the network
 * drops posts DISCONNECT_TCP_ERROR, and one closed by disconnect() posts DISCONNECT_TCP_COMMON.
 * The events are posted on the main thread, where the subscribers that use EventBus's default
 * mode update their views. Messages are written one at a time, in the order they were given, off
 * the calling thread.
 */
public class TcpUtil {

    private static final int CONNECT_TIMEOUT = 5000;
    private static TcpUtil instance;

    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Socket socket;
    private boolean connecting;

    public static synchronized TcpUtil getInstance() {
        if (instance == null) {
            instance = new TcpUtil();
        }
        return instance;
    }

    /**
     * Connects on a background thread; a link that is open or being opened is kept.
     */
    public synchronized void connect() {
        if (connecting || isconnect()) {
            return;
        }
        connecting = true;
        final String ip = ConstDefine.tcp_ip;
        final int port = ConstDefine.tcp_port;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
                } catch (IOException | IllegalArgumentException e) {
                    AppLog.e("tcp connect " + ip + ":" + port + " " + e);
                    synchronized (TcpUtil.this) {
                        connecting = false;
                    }
                    post(new MessageEvent(MessageEvent.TCP_CONNECT_FAILED, null));
                    return;
                }
                synchronized (TcpUtil.this) {
                    socket = s;
                    connecting = false;
                }
                post(new MessageEvent(MessageEvent.TCP_CONNECT_SUCCESS, null));
                read(s);
            }
        }, "tcp-reader").start();
    }

    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                AppLog.e("tcp receive " + line);
                post(new MessageEvent(MessageEvent.TCP_MESSAGE, line));
            }
        } catch (IOException e) {
            AppLog.e("tcp read " + e);
        }
        boolean dropped;
        synchronized (this) {
            // disconnect() has already cleared the socket when the app closed the link itself
            dropped = socket == s;
            if (dropped) {
                socket = null;
            }
        }
        close(s);
        if (dropped) {
            post(new MessageEvent(MessageEvent.DISCONNECT_TCP_ERROR, null));
        }
    }

    public void disconnect() {
        Socket s;
        synchronized (this) {
            s = socket;
            socket = null;
        }
        if (s != null) {
            close(s);
            post(new MessageEvent(MessageEvent.DISCONNECT_TCP_COMMON, null));
        }
    }

    public synchronized boolean isconnect() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public void sendMessage(final String msg) {
        final Socket s;
        synchronized (this) {
            s = socket;
        }
        if (s == null) {
            AppLog.e("tcp not connected, dropped " + msg);
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = s.getOutputStream();
                    out.write((msg + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException e) {
                    AppLog.e("tcp send " + msg + " " + e);
                }
            }
        });
    }

    private void post(final MessageEvent event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            AppLog.e("tcp close " + e);
        }
    }
}
