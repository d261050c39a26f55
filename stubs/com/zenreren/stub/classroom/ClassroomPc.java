// Stand-in for the teacher's classroom PC, the program that commands the classroom and that can't
// be had here: it listens on 127.0.0.1 for the app's TCP link (TcpUtil: one UTF-8 line per
// message, both ways), keeps every command it receives, and answers the commands whose replies
// the app reads, from the class seeded in classroom-seed.json (next to this class): the class
// info, the teaching files open on the PC (served over its own HTTP), the file on the big screen,
// the address of its screen's stream, the attendance sheet, the groups, the picks, the scratch
// cards, the sign-in and the class recording, and the class activities of its seeded groups (votes
// cast, brainstorm points, the debate's sides and state, the group screens). It serves FTP (Apache FtpServer) for one user who
// may write in a temporary home, where the app's photos land. It receives the phone's screen (the
// packets of ScreenService) on its projection port and counts the frames, and counts who connects
// to its screen's stream. It runs the class questions (MP_QUESTION): it tells whether one may
// start, keeps the questions on the big screen, and answers the progress and the statistics from
// the students' seeded answers; it hands over the questions students sent it. Its cursor goes
// where the touchpad's moves take it.
// A test can drop the link or send MT_DISCONNECT_PAD, as the PC does when it lets the pad go, let a
// student win a quick answer (studentGrabs) or send a question (studentAsks).
// Joined to an MQTT broker (mqtt), it answers a pad that sends the PC's pairing key with its class
// info and keeps quiet to a wrong key; its QR codes come in the three forms the connect
// screen reads.
// On ZeroMQ (zmq: the legacy home screen's link) it publishes its class info under PADS00
// every half second and answers each pad's request.
package com.zenreren.stub.classroom;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class ClassroomPc {
    private static final String SEED = "classroom-seed.json";

    private final JsonObject classInfo;
    private final JsonArray materials = new JsonArray();
    private final Map<String, byte[]> files = new HashMap<>();
    private volatile int currentIndex;
    private final JsonArray students;
    private volatile JsonArray groups;
    private volatile JsonArray cards;
    private final List<Integer> openedCards = new CopyOnWriteArrayList<>();
    private volatile String lastPick;
    private volatile JsonObject signState = signState(0, "");
    private volatile int recordState;
    private volatile long recordedMillis;
    private volatile long recordingSince;
    private volatile boolean recordingSoftwareBought;
    private final List<String> commands = new CopyOnWriteArrayList<>();
    private final List<Socket> links = new CopyOnWriteArrayList<>();
    private final AtomicInteger projectedFrames = new AtomicInteger();
    private final AtomicInteger streamConnections = new AtomicInteger();
    private final ExecutorService pool;
    private final ServerSocket server;
    private final HttpServer http;
    private final ServerSocket projection;
    private final ServerSocket stream;
    private final Path ftpHome;
    private final FtpServer ftp;
    // class questions: the students' answers by kind, the questions students sent, the
    // questions on the big screen ({type, key}: QuestionTypeEnum ordinal and answer key) and the one shown
    private final JsonObject answers;
    private final JsonArray studentQuestions;
    private volatile JsonArray questions = new JsonArray();
    private volatile int questionIndex;
    private volatile boolean quickAnswerOpen;
    private volatile int cursorX, cursorY;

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
        // work that comes while it stops is dropped, not thrown on a thread the app's crash handler watches
        ((java.util.concurrent.ThreadPoolExecutor) pool).setRejectedExecutionHandler(
                new java.util.concurrent.ThreadPoolExecutor.DiscardPolicy());
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        server = new ServerSocket(0, 50, loopback);
        projection = new ServerSocket(0, 50, loopback);
        stream = new ServerSocket(0, 50, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/files/", this::serveFile);
        http.setExecutor(pool);
        http.start();
        classInfo = seed.getAsJsonObject("classInfo").deepCopy();
        classInfo.addProperty("pcIp", ip());
        classInfo.addProperty("pcPort", port());
        classInfo.addProperty("httpPort", http.getAddress().getPort());
        classInfo.addProperty("screenProjectionPort", projection.getLocalPort());
        ftpHome = Files.createTempDirectory("classroom-ftp");
        ftp = startFtp(loopback);
        files.put("photo.png", photo());
        files.put("notes.pdf", notes());
        files.put("reading.wav", reading());
        String base = "http://" + ip() + ":" + http.getAddress().getPort() + "/files/";
        for (JsonElement e : seed.getAsJsonArray("materials")) {
            JsonObject material = new JsonObject();
            material.addProperty("FileName", e.getAsJsonObject().get("FileName").getAsString());
            material.addProperty("FileUrl", base + e.getAsJsonObject().get("file").getAsString());
            materials.add(material);
        }
        currentIndex = seed.get("currentIndex").getAsInt();
        pairKey = seed.get("pairKey").getAsString();
        students = seed.getAsJsonArray("students").deepCopy();
        activityGroups = seed.getAsJsonArray("activityGroups").deepCopy();
        answers = seed.getAsJsonObject("answers").deepCopy();
        studentQuestions = seed.getAsJsonArray("studentQuestions").deepCopy();
        pool.execute(this::acceptLoop);
        pool.execute(() -> accept(projection, this::receiveScreen));
        pool.execute(() -> accept(stream, this::watchStream));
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

    /** The class info as MT_GeneralConnect sends it: the PC's ip and ports, its FTP user, password and path. */
    public JsonObject classInfo() {
        return classInfo.deepCopy();
    }

    /**
     * From now on the class info announces ftpPort -1, the PC without FTP: the app then uploads
     * photos over HTTP. By default it announces its FTP server's port. A pad that already has the
     * class info asks for it again (MP_GET_PCINFO) to see the change.
     */
    public ClassroomPc withoutFtp() {
        classInfo.addProperty("ftpPort", -1);
        return this;
    }

    /** From now on the class info announces the question bank at this address (a pad asks again with MP_GET_PCINFO). */
    public ClassroomPc withQuestionsAddr(String url) {
        classInfo.addProperty("questionsAddr", url);
        return this;
    }

    /** A file that landed over FTP, by its path under the FTP user's home, or null. */
    public byte[] ftpFile(String pathUnderHome) throws IOException {
        try {
            return Files.readAllBytes(ftpHome.resolve(pathUnderHome));
        } catch (NoSuchFileException e) {
            return null;
        }
    }

    /** The paths of all files under the FTP user's home, '/'-separated, sorted. */
    public List<String> ftpFiles() throws IOException {
        try (Stream<Path> paths = Files.walk(ftpHome)) {
            return paths.filter(Files::isRegularFile).map(p -> ftpHome.relativize(p).toString().replace('\\', '/'))
                    .sorted().collect(Collectors.toList());
        }
    }

    /** The port on which the PC receives the phone's screen. */
    public int projectionPort() {
        return projection.getLocalPort();
    }

    /** The frames of the phone's screen received so far. */
    public int projectedFrames() {
        return projectedFrames.get();
    }

    /** How often the PC's screen stream was connected to. */
    public int streamConnections() {
        return streamConnections.get();
    }

    /** Where the touchpad's moves (MOUSE_MOVE) have taken the PC's cursor, from where it stood at the start (0, 0). */
    public int[] cursor() {
        return new int[] {cursorX, cursorY};
    }

    /** The file on the big screen, as PC_GeneralFileChange last chose it. */
    public int currentIndex() {
        return currentIndex;
    }

    /** The attendance of a student, as the sheet holds it. */
    public String attendance(String userId) {
        for (JsonElement student : students) {
            if (student.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return student.getAsJsonObject().get("attend").getAsString();
            }
        }
        return null;
    }

    /** The groups the pad last handed in (MP_GROUPINFO_RESULT), or null. */
    public JsonArray groups() {
        return groups;
    }

    /** The pad's last pick, as MP_PICK sent it. */
    public String lastPick() {
        return lastPick;
    }

    /** The scratch cards on the big screen, or null. */
    public JsonArray cards() {
        return cards;
    }

    /** The cards opened on the big screen. */
    public List<Integer> openedCards() {
        return new ArrayList<>(openedCards);
    }

    /** The running sign-in: SignType 0 when none runs, 1 by QR code, 2 by gesture. */
    public JsonObject signState() {
        return signState;
    }

    /** What the class recording does: 0 idle, 1 recording, 2 paused. */
    public int recordState() {
        return recordState;
    }

    /** The recording software is bought: until a test says so, the PC refuses to record (-3). */
    public void buyRecordingSoftware() {
        recordingSoftwareBought = true;
    }

    /** A student signs in by scanning the big screen's code. */
    public void studentSignsIn(String userId) {
        setAttendance(userId, "出勤");
        int attended = signState.get("attendCount").getAsInt() + 1;
        signState.addProperty("attendCount", attended);
        send("PT|PT_UpdateSignPeople|" + userId + "|出勤|" + attended + "|" + students.size());
    }

    /** The teacher starts a roll call at the big screen itself: the PC tells the pad its sign state. */
    public void signInStartsOnPc(int type, String password) {
        signState = signState(type, password);
        send("PT|PT_SignState|" + signState);
    }

    /** The teacher starts a class question at the big screen itself: one choice question runs there. */
    public void questionStartsOnPc() {
        JsonArray shown = new JsonArray();
        shown.add(kind(0, "A"));
        showQuestions(shown);
    }

    /**
     * A student wins the running quick answer and answers the question shown with the seeded
     * answer of its kind: the PC tells the pad who won, then the answer.
     */
    public void studentGrabs(String userId) {
        if (!quickAnswerOpen) {
            return;
        }
        quickAnswerOpen = false;
        int type = questionType();
        String answer = answerOf(userId, type);
        send("MT|MT_QUICK_USER_INFO|" + userId + "|" + nameOf(userId));
        send("MT|MT_QUICK_QUESTION_FINISH|" + type + "|" + userId + "|" + nameOf(userId) + "|"
                + (answer == null ? "" : answer.replace('|', 'Я')));
    }

    /** A student sends the teacher a question: the PC keeps it and tells the pad (PS_StudentQuestion). */
    public void studentAsks(String userId, String content) {
        JsonObject question = new JsonObject();
        question.addProperty("userId", userId);
        question.addProperty("userName", nameOf(userId));
        question.addProperty("userHead", "");
        question.addProperty("content", content);
        question.addProperty("sendTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        question.add("imageUrl", new JsonArray());
        studentQuestions.add(question);
        send("PS|PS_StudentQuestion");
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
        leaveMqtt();
        leaveZmq();
        close(server);
        close(projection);
        close(stream);
        http.stop(0);
        ftp.stop();
        try (Stream<Path> paths = Files.walk(ftpHome)) {
            paths.sorted(Collections.reverseOrder()).forEach(p -> p.toFile().delete());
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
            } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                return; // closed, or stopped between an accept and its service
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

    /** The PC's reply to a command (lines), or null where the PC only carries it out. */
    private String answer(String[] command) {
        switch (command[0]) {
            case "MP_GET_PCINFO":
                return "MT|MT_GeneralConnect|" + classInfo;
            case "PC_GeneralConnect":
                // the pad is online: the PC hands it the files it has open and the attendance sheet
                JsonObject list = new JsonObject();
                list.addProperty("currentIndex", currentIndex);
                list.add("materialBeanList", materials);
                return "PT|PT_GeneralFileList|" + list + "|" + (currentIndex + 1) + "\n" + timesheet();
            case "PC_GeneralFileChange":
                try {
                    int index = Integer.parseInt(command[1]);
                    if (index >= 0 && index < materials.size()) {
                        currentIndex = index;
                    }
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException ignored) {
                    // a file name or nothing: the big screen stays
                }
                return null;
            case "MP_START_PUSHRTMP":
                return "MT|MT_PUSHRTMP|" + streamUrl("pcscreen");
            case "MP_GET_TIMESHEET":
                return timesheet();
            case "MP_TIMESHEET_MODIFY": // the change, told back to the pads
                setAttendance(command[1], command[2]);
                return "MT|MT_TIMESHEET_MODIFY|" + command[1] + "|" + command[2];
            case "MP_GROUP":
                return group(command);
            case "MP_PICK":
                lastPick = String.join("|", command);
                return null;
            case "MP_SCRATHE":
                return scratch(command);
            case "MP_GetSignState":
                return "PT|PT_SignState|" + signState;
            case "MP_StartSign":
                signState = signState(Integer.parseInt(command[1]), command[2]);
                return null;
            case "MP_FinishSign":
            case "MP_CancelGesture":
                signState = signState(0, "");
                return null;
            case "MP_GET_CLASS_RECORD_STATE":
            case "MP_CLASS_RECORD_START":
            case "MP_CLASS_RECORD_PAUSE":
            case "MP_CLASS_RECORD_CONTINUE":
            case "MP_CLASS_RECORD_STOP":
                return record(command[0]);
            // the class activities: vote, brainstorm, debate, group presentation
            case "MP_StartVote":
            case "MP_OpenVote":
            case "MP_EndVote":
            case "MP_CloseVote":
                return vote(command);
            case "MP_BrainStorm":
                return brainStorm(command);
            case "MP_Debate":
                return debate(command);
            case "MP_GroupShow":
                return groupShow(command);
            // class questions
            case "MP_QUESTION":
                return question(command);
            case "MOUSE_MOVE":
                // the touchpad's move: its cursor goes by the offset
                cursorX += Integer.parseInt(command[1]);
                cursorY += Integer.parseInt(command[2]);
                return null;
            case "MP_GetStudentQuestions":
                // the app cuts the line at character 21: a one-character first field
                return "P|PT_StudentQuestios|" + studentQuestions;
            default:
                return null;
        }
    }

    private String streamUrl(String name) {
        return "rtmp://" + ip() + ":" + stream.getLocalPort() + "/live/" + name;
    }

    private String timesheet() {
        return "MT|MT_TIMESHEET|" + classInfo.get("classId").getAsString() + "|" + classInfo.get("className").getAsString()
                + "|" + classInfo.get("CourseID").getAsString() + "|" + classInfo.get("courseName").getAsString() + "|" + students;
    }

    private void setAttendance(String userId, String attend) {
        for (JsonElement student : students) {
            if (student.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                student.getAsJsonObject().addProperty("attend", attend);
            }
        }
    }

    private String group(String[] command) {
        switch (command[1]) {
            case "MP_GET_GROUPINFO":
                return groups == null ? "MT|MT_PAD_GROUP_INFO" : "MT|MT_PAD_GROUP_INFO|" + groups;
            case "MP_GROUPINFO_RESULT":
                groups = JsonParser.parseString(command[2]).getAsJsonArray();
                return null;
            default: // MP_RESTART_GROUP, MP_CLOSE_GROUP
                groups = null;
                return null;
        }
    }

    /** The cards travel as JSON with each '|' written as 'Я'. */
    private String scratch(String[] command) {
        switch (command[1]) {
            case "MP_GET_STATE":
                return "PT|PT_SCRATCH|" + (cards == null ? "null" : cards.toString().replace('|', 'Я'));
            case "MP_SCRATHE_COMMON":
                cards = JsonParser.parseString(command[2].replace('Я', '|')).getAsJsonArray();
                openedCards.clear();
                return null;
            case "MP_OPEN_CARD":
                Integer index = Integer.valueOf(command[2]);
                if (!openedCards.contains(index)) {
                    openedCards.add(index);
                }
                return null;
            default: // MP_CLOSE_SCRATCH
                cards = null;
                openedCards.clear();
                return null;
        }
    }

    private static JsonObject signState(int type, String password) {
        JsonObject state = new JsonObject();
        state.addProperty("SignType", type);
        state.addProperty("passWord", password);
        state.addProperty("attendCount", 0);
        state.addProperty("totalCount", 0);
        return state;
    }

    /** MT_CLASS_RECORD_STATE: the state, the preview's address and the seconds recorded. */
    private String record(String command) {
        String preview = streamUrl("classrecord");
        if (!recordingSoftwareBought) {
            return "MT|MT_CLASS_RECORD_STATE|-3|" + preview + "|0";
        }
        long now = System.currentTimeMillis();
        switch (command) {
            case "MP_CLASS_RECORD_START":
                recordState = 1;
                recordedMillis = 0;
                recordingSince = now;
                break;
            case "MP_CLASS_RECORD_PAUSE":
                recordedMillis += now - recordingSince;
                recordState = 2;
                break;
            case "MP_CLASS_RECORD_CONTINUE":
                recordingSince = now;
                recordState = 1;
                break;
            case "MP_CLASS_RECORD_STOP":
                // saved, then idle again
                long seconds = recordedSeconds(now);
                recordState = 0;
                return "MT|MT_CLASS_RECORD_STATE|3|" + preview + "|" + seconds
                        + "\nMT|MT_CLASS_RECORD_STATE|0|" + preview + "|0";
            default:
                break;
        }
        return "MT|MT_CLASS_RECORD_STATE|" + recordState + "|" + preview + "|" + recordedSeconds(now);
    }

    private long recordedSeconds(long now) {
        return (recordedMillis + (recordState == 1 ? now - recordingSince : 0)) / 1000;
    }

    /** FTP on the PC's address and a free port, for the seeded user with write permission in ftpHome. */
    private FtpServer startFtp(InetAddress address) throws IOException {
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress(address.getHostAddress());
        listenerFactory.setPort(0);
        Listener listener = listenerFactory.createListener();
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener);
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        BaseUser user = new BaseUser();
        user.setName(classInfo.get("ftpUserName").getAsString());
        user.setPassword(classInfo.get("ftpPassword").getAsString());
        user.setHomeDirectory(ftpHome.toString());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        try {
            factory.getUserManager().save(user);
            FtpServer server = factory.createServer();
            server.start();
            // the listener learns its port once bound
            classInfo.addProperty("ftpPort", listener.getPort());
            return server;
        } catch (FtpException e) {
            throw new IOException(e);
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] body = files.get(name);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private interface Connection {
        void serve(Socket socket) throws IOException;
    }

    private void accept(ServerSocket serverSocket, Connection connection) {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                pool.execute(() -> {
                    try (Socket s = socket) {
                        connection.serve(s);
                    } catch (IOException ignored) {
                        // the other side went away
                    }
                });
            } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                return;
            }
        }
    }

    /** Reads ScreenService's packets: "SUB", end flag, frame length and payload length (little-endian), payload. */
    private void receiveScreen(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] header = new byte[12];
        while (true) {
            try {
                in.readFully(header);
            } catch (EOFException e) {
                return;
            }
            if (header[0] != 'S' || header[1] != 'U' || header[2] != 'B') {
                return;
            }
            int length = (header[8] & 0xff) | (header[9] & 0xff) << 8 | (header[10] & 0xff) << 16 | (header[11] & 0xff) << 24;
            in.readFully(new byte[length]);
            if (header[3] == 1) {
                projectedFrames.incrementAndGet();
            }
        }
    }

    /** A player connected to the PC's screen stream, until it goes away. */
    private void watchStream(Socket socket) throws IOException {
        streamConnections.incrementAndGet();
        InputStream in = socket.getInputStream();
        while (in.read() != -1) {
            // nothing is expected from the player
        }
    }

    private static byte[] photo() throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x0099ff));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.WHITE);
        g.fillOval(110, 70, 100, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] notes() {
        String content = "BT /F1 24 Tf 72 720 Td (Lesson notes) Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** Two seconds of a 440 Hz tone: 8 kHz, 16-bit, mono PCM in a WAV file. */
    private static byte[] reading() {
        int rate = 8000;
        int samples = rate * 2;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000));
        }
        return wav.array();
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

    private static void close(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    // ---------- the class activities, played by the seeded activityGroups

    private final JsonArray activityGroups;
    private volatile String platformUrl;
    private final Map<String, int[]> votesCast = new java.util.concurrent.ConcurrentHashMap<>();
    private volatile JsonObject brainStorm;
    private volatile JsonArray brainStormPoints;
    private volatile JsonObject debate;
    private volatile List<String> demonstrated = new ArrayList<>();
    private volatile List<String> compared = new ArrayList<>();
    private volatile JsonArray dispatched;

    /** The platform the PC's software reports to (its base address): where its students' votes go. */
    public ClassroomPc platform(String baseUrl) {
        platformUrl = baseUrl;
        return this;
    }

    /** The votes the class cast in a vote, per option (index 0: the first option), or null. */
    public int[] votesCast(String voteId) {
        int[] counts = votesCast.get(voteId);
        return counts == null ? null : counts.clone();
    }

    /** The running brainstorm as the pad started it (Topic, FileList …), or null. */
    public JsonObject brainStorm() {
        return brainStorm;
    }

    /** The running debate's state (state, titles, sides …), or null. */
    public JsonObject debate() {
        return debate;
    }

    private List<String> groupNames() {
        List<String> names = new ArrayList<>();
        for (JsonElement group : activityGroups) {
            names.add(group.getAsJsonObject().get("groupName").getAsString());
        }
        return names;
    }

    private String studentName(String userId) {
        for (JsonElement student : students) {
            if (student.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return student.getAsJsonObject().get("userName").getAsString();
            }
        }
        return userId;
    }

    private String fileUrl(String name) {
        return "http://" + ip() + ":" + http.getAddress().getPort() + "/files/" + name;
    }

    /**
     * MP_StartVote|id|title: the members of the groups vote (their seeded options), the PC writes
     * the counts into the vote on its platform and tells the pads that the vote runs and that all
     * have voted; MP_EndVote|id: the vote is over. MP_OpenVote and MP_CloseVote show and hide it on
     * the big screen.
     */
    private String vote(String[] command) {
        switch (command[0]) {
            case "MP_StartVote":
                try {
                    castVotes(command[1]);
                } catch (IOException | RuntimeException e) {
                    return "PT|PT_StartVote|" + command[1];
                }
                return "PT|PT_StartVote|" + command[1] + "\nPT|PS_VoteFinish|" + command[1];
            case "MP_EndVote":
                return "PT|PT_EndVote|" + command[1];
            default:
                return null;
        }
    }

    private void castVotes(String voteId) throws IOException {
        String teacher = classInfo.get("teacherId").getAsString();
        JsonObject answer = JsonParser.parseString(new String(platformCall("api/GeneralTeachVote/GetVoteInfo?voteID="
                + java.net.URLEncoder.encode(voteId, "UTF-8") + "&userID=" + java.net.URLEncoder.encode(teacher, "UTF-8"), null),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject vote = answer.getAsJsonArray("data").get(0).getAsJsonObject();
        JsonArray options = vote.getAsJsonArray("voteInfoBeanList");
        int[] counts = new int[options.size()];
        for (JsonElement group : activityGroups) {
            for (JsonElement choice : group.getAsJsonObject().getAsJsonArray("votes")) {
                if (choice.getAsInt() >= 1 && choice.getAsInt() <= counts.length) {
                    counts[choice.getAsInt() - 1]++;
                }
            }
        }
        int total = 0;
        for (int i = 0; i < counts.length; i++) {
            JsonObject option = options.get(i).getAsJsonObject();
            option.addProperty("voteCount", option.get("voteCount").getAsInt() + counts[i]);
            total += counts[i];
        }
        vote.addProperty("voteCount", vote.get("voteCount").getAsInt() + total);
        platformCall("api/GeneralTeachVote/UpdateVoteInfo", vote.toString().getBytes(StandardCharsets.UTF_8));
        votesCast.put(voteId, counts);
    }

    /** GET (body null) or POST a JSON body to the platform; the answer's bytes. */
    private byte[] platformCall(String path, byte[] body) throws IOException {
        if (platformUrl == null) {
            throw new IOException("the PC has no platform");
        }
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(platformUrl + path).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            in.transferTo(answer);
            if (connection.getResponseCode() != 200) {
                throw new IOException("platform answered " + connection.getResponseCode());
            }
            return answer.toByteArray();
        }
    }

    /**
     * MP_BrainStorm|GetBrainStormState, |Start|bean, |MP_GetBrainStormPoint, |DeleteStudentPoint|userId,
     * |Stop: the state carries the groups (Groupdata); once started, one member of each group sends
     * its point (text, and for some an image served by the PC).
     */
    private String brainStorm(String[] command) {
        switch (command[1]) {
            case "GetBrainStormState":
                return brainStormState();
            case "Start":
                brainStorm = JsonParser.parseString(command[2]).getAsJsonObject();
                brainStormPoints = new JsonArray();
                for (JsonElement e : activityGroups) {
                    JsonObject group = e.getAsJsonObject();
                    JsonObject seeded = group.getAsJsonObject("point");
                    JsonObject point = new JsonObject();
                    point.addProperty("UserId", seeded.get("userId").getAsString());
                    point.addProperty("UserName", studentName(seeded.get("userId").getAsString()));
                    point.addProperty("UserHead", "");
                    point.addProperty("Content", seeded.get("content").getAsString());
                    point.addProperty("ImageUrl", seeded.get("image").getAsBoolean() ? fileUrl("photo.png") : "");
                    point.addProperty("SendTime", brainStorm.get("PublishTime").getAsString());
                    JsonArray points = new JsonArray();
                    points.add(point);
                    JsonObject groupPoints = new JsonObject();
                    groupPoints.addProperty("GroupNumber", group.get("groupName").getAsString());
                    groupPoints.add("StudentPointBeanList", points);
                    brainStormPoints.add(groupPoints);
                }
                return brainStormState();
            case "MP_GetBrainStormPoint":
                return brainStormPoints == null ? null : "PT|PT_UpdateBrainStormPoint|" + brainStormPoints;
            case "DeleteStudentPoint":
                if (brainStormPoints == null) {
                    return null;
                }
                for (JsonElement group : brainStormPoints) {
                    JsonArray points = group.getAsJsonObject().getAsJsonArray("StudentPointBeanList");
                    for (int i = points.size() - 1; i >= 0; i--) {
                        if (points.get(i).getAsJsonObject().get("UserId").getAsString().equals(command[2])) {
                            points.remove(i);
                        }
                    }
                }
                return "PT|PT_UpdateBrainStormPoint|" + brainStormPoints;
            case "Stop":
                brainStorm = null;
                brainStormPoints = null;
                return "PT|ClassActivity|BrainStorm|Stop";
            default:
                return null;
        }
    }

    private String brainStormState() {
        JsonObject state = brainStorm == null ? new JsonObject() : brainStorm.deepCopy();
        JsonArray groups = new JsonArray();
        groupNames().forEach(groups::add);
        state.add("Groupdata", groups);
        return "PT|PT_BrainStormState|" + (brainStorm == null ? 0 : 1) + "|" + state;
    }

    /**
     * MP_Debate|GetDebateState, |PublishPoint|positive*negative (the groups take their seeded
     * sides), |GetStartDebateState, |BeginDebate (the positive side speaks first),
     * |ConclusionDebate, |FinishDebate.
     */
    private String debate(String[] command) {
        JsonObject state = debate;
        switch (command[1]) {
            case "GetDebateState":
                return state == null ? "PT|PT_DebateState|0|{}" : "PT|PT_DebateState|1|" + state;
            case "PublishPoint":
                String[] titles = command[2].split("\\*", 2);
                state = new JsonObject();
                state.addProperty("state", "select");
                state.addProperty("positiveTitle", titles[0].replace('|', 'Я'));
                state.addProperty("negativeTitle", titles.length > 1 ? titles[1].replace('|', 'Я') : "");
                JsonArray square = new JsonArray();
                JsonArray negative = new JsonArray();
                for (JsonElement e : activityGroups) {
                    JsonObject group = e.getAsJsonObject();
                    JsonArray side = "Positive".equals(group.get("debateSide").getAsString()) ? square : negative;
                    side.add(group.get("groupName").getAsString());
                }
                state.add("SquareGroup", square);
                state.add("NegativeGroup", negative);
                state.addProperty("SquareLeaveTime", 300);
                state.addProperty("NegativeLeaveTime", 300);
                debate = state;
                return null;
            case "GetStartDebateState":
                if (state == null || state.getAsJsonArray("SquareGroup").size() == 0
                        || state.getAsJsonArray("NegativeGroup").size() == 0) {
                    return "PT|PT_StartDebateState|0|正反方都至少需要一个小组";
                }
                int sides = state.getAsJsonArray("SquareGroup").size() + state.getAsJsonArray("NegativeGroup").size();
                return sides < activityGroups.size() ? "PT|PT_StartDebateState|1|还有小组未选择辩方，确定开始吗？"
                        : "PT|PT_StartDebateState|2|全部小组已选择辩方";
            case "BeginDebate":
                if (state == null) {
                    return null;
                }
                state.addProperty("state", "speak");
                state.addProperty("SquareSpeakState", "D");
                return "PT|PT_DebateState|1|" + state + "\nPT|ClassActivity|Debate|SpeakBegin|Positive";
            case "ConclusionDebate":
                if (state != null) {
                    state.addProperty("state", "conclusion");
                    state.addProperty("SquareLeaveTime", 180);
                    state.addProperty("NegativeLeaveTime", 180);
                }
                return null;
            case "FinishDebate":
                debate = null;
                return "PT|ClassActivity|Debate|Stop";
            default:
                return null;
        }
    }

    /**
     * MP_GroupShow: the demonstration (GetDemonstrateState, StartDemonstrateShow|names,
     * StopDemonstrate), the side-by-side compare (GetGroupCompareState, MP_StartGroupCompare|names,
     * StopGroupCompare), the free dispatch of the group screens (GetFreeDispatchState,
     * StartFreeDispatch|entries, StopFreeDispatch) and CloseGroupShow. The states carry the groups,
     * and the chosen ones with their screens (the PC's photo).
     */
    private String groupShow(String[] command) {
        switch (command[1]) {
            case "GetDemonstrateState":
                return groupState("PT_DemonstrateState", demonstrated);
            case "StartDemonstrateShow":
                demonstrated = names(command[2]);
                return groupState("PT_DemonstrateState", demonstrated);
            case "StopDemonstrate":
                demonstrated = new ArrayList<>();
                return groupState("PT_DemonstrateState", demonstrated);
            case "GetGroupCompareState":
                return groupState("PT_GroupCompareState", compared);
            case "MP_StartGroupCompare":
                compared = names(command[2]);
                return groupState("PT_GroupCompareState", compared);
            case "StopGroupCompare":
                compared = new ArrayList<>();
                return groupState("PT_GroupCompareState", compared);
            case "GetFreeDispatchState":
                JsonObject state = groupShowState(new ArrayList<>());
                JsonArray entries = dispatched;
                if (entries == null) {
                    entries = new JsonArray();
                    for (String name : groupNames()) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("groupName", name + "屏");
                        entry.add("groupList", new JsonArray());
                        entries.add(entry);
                    }
                }
                state.add("freeDispatchGroupInfoList", entries);
                return "PT|PT_FreeDispatchState|" + (dispatched == null ? 0 : 1) + "|" + state;
            case "StartFreeDispatch":
                dispatched = JsonParser.parseString(command[2]).getAsJsonArray();
                return null;
            case "StopFreeDispatch":
                dispatched = null;
                return null;
            case "CloseGroupShow":
                demonstrated = new ArrayList<>();
                compared = new ArrayList<>();
                dispatched = null;
                return null;
            default:
                return null;
        }
    }

    private static List<String> names(String json) {
        List<String> names = new ArrayList<>();
        for (JsonElement name : JsonParser.parseString(json).getAsJsonArray()) {
            names.add(name.getAsString());
        }
        return names;
    }

    private String groupState(String tag, List<String> chosen) {
        return "PT|" + tag + "|" + (chosen.isEmpty() ? 0 : 1) + "|" + groupShowState(chosen);
    }

    private JsonObject groupShowState(List<String> chosen) {
        JsonObject state = new JsonObject();
        JsonArray groups = new JsonArray();
        groupNames().forEach(groups::add);
        state.add("groupInfoList", groups);
        JsonArray selected = new JsonArray();
        for (String name : chosen) {
            JsonObject group = new JsonObject();
            group.addProperty("groupName", name);
            group.addProperty("PcScreenPath", fileUrl("photo.png"));
            selected.add(group);
        }
        state.add("selectGroupInfoList", selected);
        state.addProperty("PcScreenPath", fileUrl("photo.png"));
        return state;
    }

    // ---------- class questions

    /** MP_QUESTION|command|fields: opening, starting, switching and counting a class question. */
    private String question(String[] command) {
        switch (command[1]) {
            case "MP_GET_CLASS_QUESTION_STATE":
                // 1: a question may start; 0: one is running on the big screen
                return "MT|MT_CLASS_QUESTION_STATE|" + (questions.size() > 0 ? 0 : 1);
            case "MP_CLOSE_CLASS_QUESTION":
                questions = new JsonArray();
                quickAnswerOpen = false;
                return null;
            case "MP_QUESTION_QUESTIONBANK":
                // bank questions: '|' travels as "&Lg;"; the kind follows the bank's type name
                JsonArray bank = new JsonArray();
                for (JsonElement e : JsonParser.parseString(command[3].replace("&Lg;", "|")).getAsJsonArray()) {
                    JsonObject q = e.getAsJsonObject();
                    bank.add(kind(bankType(str(q, "Qtpye")), str(q, "Answer1")));
                }
                showQuestions(bank);
                return null;
            case "MP_START_ONLINE_QUESTION":
                // online questions: '|' travels as 'Я'
                JsonArray online = new JsonArray();
                for (JsonElement e : JsonParser.parseString(command[3].replace('Я', '|')).getAsJsonArray()) {
                    JsonObject q = e.getAsJsonObject();
                    int type = q.get("QueType").getAsInt();
                    online.add(kind(type, type == 3 ? q.get("judgeAnswer").getAsString() : str(q, "QueAnswer")));
                }
                showQuestions(online);
                return null;
            case "MP_START_MOUTH_QUESTION":
                // the oral question's type: 0 single, 1 multiple choice, 2 true or false
                int mouthType = Integer.parseInt(command[2]);
                JsonArray oral = new JsonArray();
                oral.add(kind(mouthType == 2 ? 3 : mouthType, ""));
                showQuestions(oral);
                // the way of answering: 0 the whole class, 1 a pick, 2 a quick answer
                quickAnswerOpen = command.length > 3 && command[3].equals("2");
                return null;
            case "MP_QUESTION_SWITCH":
                questionIndex = Integer.parseInt(command[2]);
                return null;
            case "MP_CLASS_QUESTION_QUICK_ANSWER":
                quickAnswerOpen = true;
                return null;
            case "MP_GET_PROCESS":
                JsonArray done = new JsonArray();
                for (JsonElement student : students) {
                    if (answerOf(student.getAsJsonObject().get("userId").getAsString(), questionType()) != null) {
                        done.add(student);
                    }
                }
                return "MT|MT_QUESTION_PROCESS|" + (done.size() == 0 ? "null" : done.toString());
            case "MP_GET_CENSUS":
                return "MT|MT_QUESTION_STATIC|" + questionType() + "|" + census().toString().replace('|', 'Я');
            default:
                // MP_OPEN_CLASS_QUESTION, MP_QUESTION_FINISH, MP_SHOW_CENSUS, picks, ...: carried out on the big screen
                return null;
        }
    }

    private void showQuestions(JsonArray kinds) {
        questions = kinds;
        questionIndex = 0;
    }

    private static JsonObject kind(int type, String key) {
        JsonObject kind = new JsonObject();
        kind.addProperty("type", type);
        kind.addProperty("key", key == null ? "" : key);
        return kind;
    }

    /** The bank's type names: choice questions, true-or-false ones, and written answers for the rest. */
    private static int bankType(String name) {
        if ("单选题".equals(name) || "选择题".equals(name)) {
            return 0;
        }
        return "判断题".equals(name) ? 3 : 2;
    }

    private JsonObject shownQuestion() {
        JsonArray shown = questions;
        return questionIndex >= 0 && questionIndex < shown.size() ? shown.get(questionIndex).getAsJsonObject() : kind(0, "");
    }

    /** The kind of the question shown: QuestionTypeEnum's ordinal (0 single, 1 multiple, 2 written, 3 true or false). */
    private int questionType() {
        return shownQuestion().get("type").getAsInt();
    }

    /** The student's seeded answer to a question of this kind, or null when it gave none. */
    private String answerOf(String userId, int type) {
        JsonObject mine = answers.getAsJsonObject(userId);
        String kind = type == 3 ? "judge" : type == 2 ? "text" : "choice";
        return mine == null || !mine.has(kind) ? null : mine.get(kind).getAsString();
    }

    private String nameOf(String userId) {
        for (JsonElement student : students) {
            if (student.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return student.getAsJsonObject().get("userName").getAsString();
            }
        }
        return "";
    }

    /**
     * The statistics of the question shown (CensusBean): who chose each option, true or false,
     * who wrote an answer, who gave none; Total answers, RightCount of them match the key.
     */
    private JsonObject census() {
        int type = questionType();
        String key = shownQuestion().get("key").getAsString();
        JsonObject census = new JsonObject();
        for (String list : new String[]{"TotalA", "TotalB", "TotalC", "TotalD", "TotalE", "TotalF",
                "TotalTrue", "TotalFalse", "TotalAnswer", "TotalNon"}) {
            census.add(list, new JsonArray());
        }
        int answered = 0;
        int right = 0;
        for (JsonElement e : students) {
            String userId = e.getAsJsonObject().get("userId").getAsString();
            String answer = answerOf(userId, type);
            JsonObject student = new JsonObject();
            student.addProperty("userId", userId);
            student.addProperty("userName", nameOf(userId));
            student.addProperty("userHead", "");
            student.addProperty("userAnswer", answer == null ? "" : answer);
            if (answer == null) {
                census.getAsJsonArray("TotalNon").add(student);
                continue;
            }
            answered++;
            if (type == 3) {
                census.getAsJsonArray(answer.equals("1") ? "TotalTrue" : "TotalFalse").add(student);
                right += !key.isEmpty() && answer.equals(judgeKey(key)) ? 1 : 0;
            } else if (type == 2) {
                census.getAsJsonArray("TotalAnswer").add(student);
            } else {
                for (char option : answer.toCharArray()) {
                    if (option >= 'A' && option <= 'F') {
                        census.getAsJsonArray("Total" + option).add(student);
                    }
                }
                if (type == 1) {
                    census.getAsJsonArray("TotalAnswer").add(student);
                }
                right += !key.isEmpty() && sorted(answer).equals(sorted(key)) ? 1 : 0;
            }
        }
        census.addProperty("RightCount", right);
        census.addProperty("Total", answered);
        return census;
    }

    /** A true-or-false key as 1 or 0: online questions give 1/0, the bank gives words. */
    private static String judgeKey(String key) {
        return key.equals("1") || key.equals("正确") || key.equals("对") ? "1" : "0";
    }

    private static String sorted(String letters) {
        char[] chars = letters.toUpperCase().toCharArray();
        java.util.Arrays.sort(chars);
        return new String(chars);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---------- the PC's QR codes, and the pairing key over MQTT. The pad
    // publishes {"MQTTType":"PADM00","Operation":"MT|MT_MobileConnect|mac|ip|type|key"} on the
    // topic LiveCourseCloud (type 1: the pad is there; 3: it pairs with key); the PC answers a right
    // key with {"MQTTType":"PADS00","Operation":"MT|MT_GeneralConnect|classInfo"}, the class info
    // carrying the pad's mac as mobilePadMac, and keeps quiet to a wrong one.

    private static final String TOPIC = "LiveCourseCloud";
    private final String pairKey;
    private final List<String> mqttOperations = new CopyOnWriteArrayList<>();
    private volatile org.eclipse.paho.client.mqttv3.MqttClient mqtt;

    /** The PC assistant's code: LGASSISTANTCODE|ip|port. */
    public String assistantQrText() {
        return "LGASSISTANTCODE|" + ip() + "|" + port();
    }

    /**
     * The code of a classroom program of the given type (2: the special class), with the server
     * the program reports to: LGASSISTANTQRCODE|type|room|ip|port|serverIp|serverPort.
     */
    public String programQrText(int type, String serverIp, int serverPort) {
        return "LGASSISTANTQRCODE|" + type + "|" + classInfo.get("classRoomId").getAsString() + "|" + ip() + "|" + port()
                + "|" + serverIp + "|" + serverPort;
    }

    /** The pairing key the PC shows. */
    public String pairKey() {
        return pairKey;
    }

    /** Joins the MQTT broker at uri (tcp://host:port) and listens to the pads on its topic. */
    public ClassroomPc mqtt(String uri) throws IOException {
        try {
            org.eclipse.paho.client.mqttv3.MqttClient client = new org.eclipse.paho.client.mqttv3.MqttClient(uri,
                    "classroom-pc-" + port(), new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
            client.connect();
            client.subscribe(TOPIC, (topic, message) -> pads(client, new String(message.getPayload(), StandardCharsets.UTF_8)));
            mqtt = client;
            return this;
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new IOException(e);
        }
    }

    /** The Operations of the pads' PADM00 messages, in order. */
    public List<String> mqttOperations() {
        return new ArrayList<>(mqttOperations);
    }

    private void pads(org.eclipse.paho.client.mqttv3.MqttClient client, String payload) {
        JsonObject message;
        try {
            message = JsonParser.parseString(payload).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (!message.has("MQTTType") || !"PADM00".equals(message.get("MQTTType").getAsString())) {
            return;
        }
        String operation = message.get("Operation").getAsString();
        mqttOperations.add(operation);
        String[] fields = operation.split("\\|", -1);
        if (fields.length >= 6 && fields[1].equals("MT_MobileConnect") && fields[4].equals("3") && fields[5].equals(pairKey)) {
            JsonObject info = classInfo();
            info.addProperty("mobilePadMac", fields[2]);
            JsonObject answer = new JsonObject();
            answer.addProperty("MQTTType", "PADS00");
            answer.addProperty("Operation", "MT|MT_GeneralConnect|" + info);
            // not on the client's own callback thread, which a publish would wait on
            pool.execute(() -> {
                try {
                    client.publish(TOPIC, answer.toString().getBytes(StandardCharsets.UTF_8), 0, false);
                } catch (org.eclipse.paho.client.mqttv3.MqttException ignored) {
                    // the broker is gone
                }
            });
        }
    }

    private void leaveMqtt() {
        org.eclipse.paho.client.mqttv3.MqttClient client = mqtt;
        mqtt = null;
        if (client != null) {
            try {
                client.disconnect();
                client.close();
            } catch (org.eclipse.paho.client.mqttv3.MqttException ignored) {
                // the broker is gone already
            }
        }
    }

    // ---------- the classroom main screens: the kind of classroom (ClassRoomType: 2 a
    // college classroom with the group activities, 3 a school one with them) and the recording
    // server (recordHttpUrl) that the college screens ask for their FTP settings, in the class info

    /** From now on the class info names this kind of classroom (ClassRoomType). */
    public ClassroomPc roomType(int type) {
        classInfo.addProperty("ClassRoomType", type);
        return this;
    }

    /** From now on the class info names this recording server (recordHttpUrl). */
    public ClassroomPc recordHttpUrl(String url) {
        classInfo.addProperty("recordHttpUrl", url);
        return this;
    }

    // ---------- the legacy link over ZeroMQ (JeroMQ). A PUB socket publishes
    // ["PADS00", "MT|MT_GeneralConnect|classInfo"] every half second, as the PC announces its class
    // to the pads (app/zmq/ZmqReceiver subscribes to PADS00); a REP socket answers each request of
    // a pad (app/zmq/ZmqSender: "PADM00MT|MT_MobileConnect|mac|ip|1|") with "OK" and keeps it.

    private final List<String> zmqRequests = new CopyOnWriteArrayList<>();
    private volatile org.zeromq.ZContext zmq;
    private volatile int zmqPublishPort;
    private volatile int zmqReplyPort;

    /** Opens the PUB and REP sockets on free ports of its address and starts announcing. */
    public ClassroomPc zmq() {
        org.zeromq.ZContext context = new org.zeromq.ZContext();
        org.zeromq.ZMQ.Socket pub = context.createSocket(org.zeromq.SocketType.PUB);
        org.zeromq.ZMQ.Socket rep = context.createSocket(org.zeromq.SocketType.REP);
        zmqPublishPort = pub.bindToRandomPort("tcp://" + ip());
        zmqReplyPort = rep.bindToRandomPort("tcp://" + ip());
        rep.setReceiveTimeOut(200);
        zmq = context;
        pool.execute(() -> {
            try {
                while (zmq == context) {
                    pub.sendMore("PADS00");
                    pub.send("MT|MT_GeneralConnect|" + classInfo);
                    Thread.sleep(500);
                }
            } catch (InterruptedException | RuntimeException ignored) {
                // stopped
            }
        });
        pool.execute(() -> {
            try {
                while (zmq == context) {
                    String request = rep.recvStr();
                    if (request != null) {
                        zmqRequests.add(request);
                        rep.send("OK");
                    }
                }
            } catch (RuntimeException ignored) {
                // stopped
            }
        });
        return this;
    }

    /** The port of its PUB socket (the platform's ZmqReceive server), 0 before zmq. */
    public int zmqPublishPort() {
        return zmqPublishPort;
    }

    /** The port of its REP socket (the platform's ZmqSend server), 0 before zmq. */
    public int zmqReplyPort() {
        return zmqReplyPort;
    }

    /** The pads' requests on the REP socket, in order. */
    public List<String> zmqRequests() {
        return new ArrayList<>(zmqRequests);
    }

    private void leaveZmq() {
        org.zeromq.ZContext context = zmq;
        zmq = null;
        if (context != null) {
            context.close();
        }
    }
}
