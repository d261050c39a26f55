// Stand-in for the teacher's classroom PC, the program that commands the classroom and that can't
// be had here: it listens on 127.0.0.1 for the app's TCP link (TcpUtil: one UTF-8 line per
// message, both ways), keeps every command it receives, and answers the commands whose replies
// the app reads, from the class seeded in classroom-seed.json (next to this class). A test can
// drop the link or send MT_DISCONNECT_PAD, as the PC does when it lets the pad go.
package com.zenreren.stub.classroom;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClassroomPc {
    private static final String SEED = "classroom-seed.json";

    private final JsonObject classInfo;
    private final List<String> commands = new CopyOnWriteArrayList<>();
    private final List<Socket> links = new CopyOnWriteArrayList<>();
    private final ExecutorService pool;
    private final ServerSocket server;

    /** Starts on a free port of 127.0.0.1. */
    public static ClassroomPc start() throws IOException {
        return new ClassroomPc(readSeed());
    }

    private ClassroomPc(JsonObject seed) throws IOException {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "classroom-pc-stub");
            t.setDaemon(true);
            return t;
        });
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        classInfo = seed.getAsJsonObject("classInfo").deepCopy();
        classInfo.addProperty("pcIp", ip());
        classInfo.addProperty("pcPort", port());
        pool.execute(this::acceptLoop);
    }

    public String ip() {
        return server.getInetAddress().getHostAddress();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** What a scan of the PC's QR code gives: its tag, address and port. */
    public String qrText() {
        return "LGQRCODE|" + ip() + "|" + port();
    }

    /** Every command received so far, in order. */
    public List<String> commands() {
        return new ArrayList<>(commands);
    }

    /** Closes the open links, as a network failure or a closed PC program would. */
    public void dropLink() {
        for (Socket link : links) {
            close(link);
        }
    }

    /** Tells the pad that the PC lets it go (the PC closes the link after it: dropLink). */
    public void sendDisconnectPad() {
        send("MT|MT_DISCONNECT_PAD");
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        dropLink();
        pool.shutdownNow();
    }

    private static JsonObject readSeed() throws IOException {
        InputStream in = ClassroomPc.class.getResourceAsStream(SEED);
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket link = server.accept();
                links.add(link);
                pool.execute(() -> serve(link));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket link) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(link.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                commands.add(line);
                String reply = answer(line.split("\\|", -1));
                if (reply != null) {
                    write(link, reply);
                }
            }
        } catch (IOException ignored) {
            // the link was dropped
        } finally {
            links.remove(link);
            close(link);
        }
    }

    /** The PC's reply to a command, or null where the PC only carries it out. */
    private String answer(String[] command) {
        switch (command[0]) {
            case "MP_GET_PCINFO":
                return "MT|MT_GeneralConnect|" + classInfo;
            default:
                return null;
        }
    }

    private void send(String line) {
        for (Socket link : links) {
            write(link, line);
        }
    }

    private static void write(Socket link, String line) {
        try {
            OutputStream out = link.getOutputStream();
            synchronized (link) {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException ignored) {
            // the link is gone
        }
    }

    private static void close(Socket link) {
        try {
            link.close();
        } catch (IOException ignored) {
        }
    }
}
