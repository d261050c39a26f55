// Stand-in for the cloud-class platform, the HTTP host that can't be had here: the base
// platform's UserMgr/Login/API/Login.ashx (log in, user info, token check, log out, third-party
// bind and log in, login settings, security-question password reset), its Java-environment BaseApi
// calls (getSalt, login, user info, token check, log out, sub-system addresses), the register calls
// of UserMgr/UserInfoMgr and UserMgr/Mobile (school, subject, grade and college lists, sign-up),
// the cloud-address list and the school search, the file upload of api/v5.2.1/pc/upload, and the
// IoT sub-system of one classroom (GetRoomEnvironment, DeviceStatus, RoomInfo, manage_room_iot__third),
// the class votes of api/GeneralTeachVote (add, list, detail, update, delete, the system time),
// the question bank of api/GeneralTeachQuestions (grades, subjects, editions, chapters, questions),
// the comments of the courses with their replies, likes and push requests, what the
// connect screen asks before it joins the classroom PC: the classroom software's version,
// the MQTT server ("ZmqSend"), the sub-system addresses in the .asmx XML, and the photo upload of
// the special class; the courses: the catalogue's lists (home, open, famous-teacher,
// own, live; filtered, searched), course info, attachments, likes, collections,
// follows, browse history, live stream addresses and the teacher's tasks, with a media server for
// the videos and resources and a stream port that counts the players that connect; and the
// messages of api/teachAides/message (replies, likes and new followers, their counts and read
// marks) and the personal centre of api/teachAides/personal (teacher counts, follows, likes and
// collections); the micro courses: published, listed, edited, deleted,
// played, liked, collected, reminded; and for the legacy home screen the SOAP call of
// Service_Basic.asmx and the classroom PC's ZeroMQ servers that the legacy classroom server
// (sub-system D00) names; for the home screen the teacher's schedule, the intranet
// address and the CDN quota, the teacher's identities and the H5 pages of the sub-systems.
// One JDK HttpServer on 127.0.0.1 answers all of them from a small in-memory store seeded from
// platform-seed.json (next to this class) and changed by the app's own requests.
package com.zenreren.stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformServer {
    private static final String SEED = "platform-seed.json";
    private static final String RAW_TARGET = "X-Raw-Target";

    private final JsonObject seed;
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>(); // UserID -> account
    private final Map<String, String> tokens = new HashMap<>();             // token -> UserID
    private final Map<String, String> openBinds = new HashMap<>();          // "QQ|openId" -> UserID
    private final Set<String> answeredSecQ = new HashSet<>();                // UserIDs that may ResetPwd
    private final JsonArray devices;                                         // the IoT room's device states
    private final ExecutorService pool;
    private final HttpServer http;
    private final ServerSocket front;
    private final String baseUrl;

    /** Starts on a free port of 127.0.0.1. */
    public static PlatformServer start() throws IOException {
        return start(0);
    }

    /** Starts on the given port of 127.0.0.1 (0: a free one). */
    public static PlatformServer start(int port) throws IOException {
        return new PlatformServer(port, readSeed());
    }

    private PlatformServer(int port, JsonObject seed) throws IOException {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject().deepCopy();
            accounts.put(account.get("UserID").getAsString().toLowerCase(Locale.ROOT), account);
        }
        devices = seed.getAsJsonObject("iotRoom").getAsJsonArray("Devices").deepCopy();
        seedPersonalCentre(seed.getAsJsonObject("personalCentre"));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-stub");
            t.setDaemon(true);
            return t;
        });
        // work that comes while it stops is dropped, not thrown on a thread the app's crash handler watches
        ((java.util.concurrent.ThreadPoolExecutor) pool).setRejectedExecutionHandler(
                new java.util.concurrent.ThreadPoolExecutor.DiscardPolicy());
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        front = new ServerSocket(port, 50, loopback);
        baseUrl = "http://127.0.0.1:" + front.getLocalPort() + "/";
        pool.execute(this::acceptLoop);
        startCourseHosts(loopback);
    }

    /** "http://127.0.0.1:PORT/", the address to store as the app's base (and cloud) address. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        stopCourseHosts();
        try {
            if (liveCourses != null) {
                liveCourses.disconnectForcibly(0, 1000);
                liveCourses.close();
            }
        } catch (org.eclipse.paho.client.mqttv3.MqttException ignored) {
            // the broker is gone already
        }
        pool.shutdownNow();
    }

    private static JsonObject readSeed() throws IOException {
        InputStream in = PlatformServer.class.getResourceAsStream(SEED);
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---------- front: the app sends "|" raw in Login.ashx queries (HttpJsonClient.buildQuery),
    // which HttpServer refuses (400), so each connection passes through here first: the request
    // line gets such characters %-escaped, the original target rides along in X-Raw-Target, and
    // "Connection: close" keeps one request per connection.

    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                final Socket client = front.accept();
                pool.execute(() -> relay(client));
            } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                return; // closed, or stopped between an accept and its relay
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client;
             Socket back = new Socket(http.getAddress().getAddress(), http.getAddress().getPort())) {
            final InputStream in = c.getInputStream();
            String line = readLine(in);
            if (line == null) {
                return;
            }
            String[] parts = line.split(" ");
            StringBuilder head = new StringBuilder();
            if (parts.length == 3) {
                head.append(parts[0]).append(' ').append(escapeTarget(parts[1])).append(' ')
                        .append(parts[2]).append("\r\n");
                head.append(RAW_TARGET).append(": ").append(parts[1]).append("\r\n");
            } else {
                head.append(line).append("\r\n");
            }
            head.append("Connection: close\r\n");
            final OutputStream toBack = back.getOutputStream();
            toBack.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            toBack.flush();
            pool.execute(() -> copy(in, toBack));
            copy(back.getInputStream(), c.getOutputStream());
        } catch (IOException | RejectedExecutionException ignored) {
            // closed, or stopped while the request was relayed (the app's crash handler would end
            // the JVM on an exception thrown here)
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return b == -1 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static String escapeTarget(String target) {
        StringBuilder sb = new StringBuilder();
        for (char ch : target.toCharArray()) {
            if (ch < 0x80 && (Character.isLetterOrDigit(ch) || "-._~:/?#[]@!$&'()*+,;=%".indexOf(ch) >= 0)) {
                sb.append(ch);
            } else {
                sb.append(String.format("%%%02X", (int) ch & 0xFF));
            }
        }
        return sb.toString();
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    // ---------- requests

    private void handle(HttpExchange ex) throws IOException {
        String target = ex.getRequestHeaders().getFirst(RAW_TARGET);
        if (target == null) {
            target = ex.getRequestURI().getRawPath()
                    + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
        }
        int q = target.indexOf('?');
        String path = (q < 0 ? target : target.substring(0, q)).toLowerCase(Locale.ROOT);
        Map<String, String> query = new HashMap<>();
        String rawParams = null;
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                if ("params".equalsIgnoreCase(key)) {
                    rawParams = value;
                }
                query.put(key.toLowerCase(Locale.ROOT), decode(value));
            }
        }
        if (isPersonal(path)) {
            personalExchange(ex, path, query);
            return;
        }
        if (path.endsWith("/api/v5.2.1/pc/upload") || path.startsWith("/uploads/")) {
            uploadExchange(ex, q < 0 ? target : target.substring(0, q));
            return;
        }
        // the photo of the special class's screen: courier/api/common/upload, as the upload above
        if (path.endsWith("/courier/api/common/upload")) {
            uploadExchange(ex, q < 0 ? target : target.substring(0, q));
            return;
        }
        // comments: the comment services of the comment module (themetalk)
        if (path.endsWith("/api/v5.2.2/pc/upload")) {
            uploadExchange(ex, q < 0 ? target : target.substring(0, q));
            return;
        }
        // micro courses: a micro course's reminder is the push the app asks for it
        if (path.endsWith("/api/teachaides/jpush/jpushmessage")) {
            synchronized (this) {
                microPushed(query.get("id"));
            }
        }
        // the home screen's schedule, intranet and CDN calls, the teacher's
        // identities and the H5 pages of the sub-systems
        if (isHome(path)) {
            homeExchange(ex, path, query);
            return;
        }
        // course calls share api/v5.2.1/onlineClass; the colleges and teacher courses of
        // api/v5.2.2/pc/common are the catalogue's and the micro courses' (below); a micro course's 5.2.2 attachment
        if (isComment(path) && !isCourse(path) && !isMicro(path, query) && !path.startsWith("/api/v5.2.2/pc/common/")) {
            commentExchange(ex, path, query);
            return;
        }
        // the SOAP call of the base platform's Service_Basic.asmx
        if (path.endsWith("/base/ws/service_basic.asmx") && "POST".equalsIgnoreCase(ex.getRequestMethod())) {
            soapExchange(ex);
            return;
        }
        JsonObject body = null;
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            String text = readBody(ex.getRequestBody());
            body = text.trim().startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : form(text);
        }
        String answer;
        synchronized (this) {
            answer = route(path, query, splitParams(rawParams), body);
        }
        byte[] bytes = (answer == null ? "{\"error\":404}" : answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String route(String path, Map<String, String> q, String[] params, JsonObject body) {
        // the legacy classroom server (sub-system D00, at {self}D00/) names the
        // classroom PC's ZeroMQ servers under the names the cloud's WebApi gives the MQTT server
        if (path.startsWith("/d00/") && path.endsWith("/iclassroom/webapi/server.ashx")
                && "GetServerInfo".equalsIgnoreCase(q.get("method"))) {
            return zmqServers(q.get("params"));
        }
        // the classroom software's version, the MQTT server and the sub-system
        // addresses that CommonRequest and WebapiUtil ask for before the PC is joined
        if (path.endsWith("/api/home/versions")) {
            return classroomVersion();
        } else if (path.endsWith("/iclassroom/webapi/server.ashx") && "getpackageversion".equalsIgnoreCase(q.get("method"))) {
            return classroomVersion();
        } else if (path.endsWith("/iclassroom/webapi/server.ashx") && "GetServerInfo".equalsIgnoreCase(q.get("method"))) {
            return classroomServers(q.get("params"));
        } else if (path.endsWith("/api/v5.2.1/mediateach/getserverinfo") || path.endsWith("/courier/api/server/infobyserverid")
                || path.endsWith("/api/v5.2.2/onlineclass/getmqttsettings")) {
            return classroomMqtt();
        } else if (path.endsWith("/base/ws/service_basic.asmx/ws_g_getsubsystemserverinfo")) {
            return subSystemXml(q.get("sysid"));
        } else if (path.endsWith("/api/generalteachrecord/getftpinfo")) { // the college screens' recording server
            return recordFtp();
        } else if (isMicro(path, q)) { // micro courses: the library, mine, publish, the player
            return micro(path, q, body);
        } else if (isCourse(path.startsWith("/300/") && boughtSubSystems.contains("300") ? path.substring(4) : path)) {
            // courses: the course catalogue and the players' calls; the tasks, below the bought 300 too
            return course(path, q, body);
        }
        if (path.startsWith("/api/teachaides/excellent/")) { // the course lists of the catalogue
            return catalogue(path.substring(path.lastIndexOf('/') + 1), q);
        }
        // the messages and the personal centre
        if (path.contains("/api/teachaides/message/") || path.contains("/api/teachaides/personal/")
                || path.endsWith("/api/teachaides/common/isfans")) {
            return personalCentre(path.substring(path.lastIndexOf('/') + 1), q, body);
        }
        // the class votes (ApiServiceV3)
        if (path.startsWith("/api/generalteachvote/")) {
            return vote(path.substring(path.lastIndexOf('/') + 1), q, body);
        }
        if (path.endsWith("/usermgr/login/api/login.ashx")) {
            return loginAshx(q.get("method"), params, q.get("token"));
        } else if (path.endsWith("/baseapi/openapi/auth/getsalt")) {
            JsonObject account = account(q.get("userid"));
            if (account == null) {
                return javaResult(2, "account not found", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("salt", account.get("Salt").getAsString());
            return javaResult(0, "success", data);
        } else if (path.endsWith("/baseapi/openapi/auth/login") && body != null) {
            return javaLogin(body);
        } else if (path.endsWith("/baseapi/login/logout") && body != null) {
            boolean known = tokens.remove(str(body, "token")) != null;
            return javaResult(0, "success", new JsonPrimitive(known ? 1 : 0));
        } else if (path.endsWith("/baseapi/login/tokencheck")) {
            JsonObject data = new JsonObject();
            data.addProperty("Result", tokens.containsKey(q.get("token")));
            data.addProperty("LogoutContent", "");
            return javaResult(0, "success", data);
        } else if (path.endsWith("/baseapi/login/getonlineuserinfo")) {
            if (!appAccess(q.get("appid"), q.get("access_token"))) {
                return javaResult(1, "access_token invalid", null);
            }
            String userId = tokens.get(q.get("token"));
            return userId == null ? javaResult(3, "token invalid", null)
                    : javaResult(0, "success", userInfo(accounts.get(userId)));
        } else if (path.endsWith("/baseapi/global/getsubsystemsmainserverbysubjectid")) {
            if (!appAccess(q.get("appid"), q.get("access_token"))) {
                return javaResult(1, "access_token invalid", null);
            }
            return javaResult(0, "success", subSystems(q.get("sysids")));
        } else if (path.endsWith("/cloudmgr/api/cloudmgrapi.ashx")) {
            JsonObject result = new JsonObject();
            result.add("data", self(seed.get("cloudAddresses")));
            return result.toString();
        } else if (path.endsWith("/getallschoolinfo")) {
            return schools(q.get("seccode"), "all", null);
        } else if (path.endsWith("/getschoolinfobykeyword")) {
            String keyword = q.get("keyword") == null ? "" : q.get("keyword");
            return schools(q.get("seccode"), keyword, keyword);
        } else if (path.contains("/usermgr/userinfomgr/") || path.contains("/usermgr/mobile/")) {
            return signUp(path.substring(path.lastIndexOf('/') + 1), q, body);
        } else if (path.startsWith("/api/") && IOT_CALLS.contains(path.substring(path.lastIndexOf('/') + 1))) {
            return iot(path.substring(path.lastIndexOf('/') + 1), q, body);
        } else if (path.startsWith("/api/generalteachquestions/")) {
            return questionBank(path.substring(path.lastIndexOf('/') + 1), q);
        }
        return null;
    }

    // ---------- the IoT sub-system (LOTFragment): api/v58/GetRoomEnvironment?roomID,
    // api/v57/DeviceStatus?RoomID (v58: room_id), api/v57/RoomInfo?RoomID (api/RoomInfo?roomId) and
    // POST api/v58/manage_room_iot__third {sec_code, sys_id, commands: [{room_id, command, user_id}]},
    // over the one room of the seed's iotRoom; answers are app.Result {error, msg, data}.

    private static final Set<String> IOT_CALLS = new HashSet<>(Arrays.asList(
            "getroomenvironment", "devicestatus", "roominfo", "manage_room_iot__third"));
    private static final Pattern IOT_SWITCH = Pattern.compile("一键(打开|关闭)(灯光|窗帘|空调|功放)");
    private static final Pattern IOT_TEMPERATURE = Pattern.compile("一键空调温度(\\d+)");

    private String iot(String call, Map<String, String> q, JsonObject body) {
        JsonObject room = seed.getAsJsonObject("iotRoom");
        String roomId = room.get("RoomID").getAsString();
        if (call.equals("manage_room_iot__third")) {
            JsonElement commands = body == null ? null : body.get("commands");
            if (commands == null || !commands.isJsonArray()) {
                return iotResult(1, "commands missing", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("Success", true);
            data.addProperty("content", "");
            for (JsonElement e : commands.getAsJsonArray()) {
                String command = str(e.getAsJsonObject(), "command");
                String refusal = !roomId.equals(str(e.getAsJsonObject(), "room_id")) ? "教室不存在"
                        : !control(command == null ? "" : command) ? "教室里没有该设备或不支持该指令" : null;
                if (refusal != null) {
                    data.addProperty("Success", false);
                    data.addProperty("content", refusal);
                }
            }
            return iotResult(0, "success", data);
        }
        if (!roomId.equals(q.containsKey("roomid") ? q.get("roomid") : q.get("room_id"))) {
            return iotResult(1, "room not found", null);
        }
        if (call.equals("getroomenvironment")) {
            return iotResult(0, "success", room.get("Environment"));
        }
        JsonObject data = new JsonObject();
        if (call.equals("devicestatus")) {
            data.add("RoomID", room.get("RoomID"));
            data.add("DeviceStatus", devices.deepCopy());
        } else {
            JsonObject basic = new JsonObject();
            basic.add("RoomID", room.get("RoomID"));
            basic.add("RoomName", room.get("RoomName"));
            JsonArray list = new JsonArray();
            for (JsonElement e : devices) {
                JsonObject device = new JsonObject();
                device.add("DeviceNumber", e.getAsJsonObject().get("DeviceNo"));
                device.add("DeviceType", e.getAsJsonObject().get("DeviceType"));
                list.add(device);
            }
            JsonObject device = new JsonObject();
            device.add("devices", list);
            data.add("basic", basic);
            data.add("device", device);
        }
        return iotResult(0, "success", data);
    }

    /** Applies one command to the room's devices; false when no device of the room takes it. */
    private boolean control(String command) {
        Matcher onOff = IOT_SWITCH.matcher(command);
        Matcher temperature = IOT_TEMPERATURE.matcher(command);
        String type;
        if (onOff.matches()) {
            type = onOff.group(2).equals("灯光") ? "LIGHT" : onOff.group(2).equals("窗帘") ? "CURTAIN"
                    : onOff.group(2).equals("功放") ? "POWERAMPLIFIER" : "AIRCONDITIONER";
        } else if (temperature.matches()) {
            type = "AIRCONDITIONER";
        } else {
            return false;
        }
        boolean found = false;
        for (JsonElement e : devices) {
            JsonObject device = e.getAsJsonObject();
            if (!device.get("DeviceType").getAsString().equals(type)) {
                continue;
            }
            found = true;
            String[] status = device.get("DeviceStatus").getAsString().split("\\|");
            if (onOff.matches()) {
                status[0] = onOff.group(1).equals("打开") ? "1" : "0";
            } else {
                status[0] = "1";
                status[2] = temperature.group(1);
            }
            device.addProperty("DeviceStatus", String.join("|", status));
        }
        return found;
    }

    private static String iotResult(int error, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o.toString();
    }

    /** UserMgr/Login/API/Login.ashx?method=M&params=a|b|c&datatype=json[&token=T] */
    private String loginAshx(String method, String[] p, String token) {
        String findPwd = findPassword(method, p);
        if (findPwd != null) {
            return findPwd;
        }
        JsonObject data = new JsonObject();
        if ("Login".equalsIgnoreCase(method) && p.length >= 5) {
            // account | MD5-reversed password | sysType | "3" | ip | device id | "Android x"
            JsonObject account = account(p[0]);
            if (account == null) {
                return ashx(0, result(data, 2, ""));
            }
            if (!p[1].equalsIgnoreCase(new StringBuilder(passwordMd5(account)).reverse().toString())) {
                return ashx(0, result(data, 3, ""));
            }
            return ashx(0, result(data, 1, newToken(account, p[4])));
        } else if ("GetUserInfo".equalsIgnoreCase(method)) {
            String userId = tokens.get(token);
            return userId == null ? ashx(1, new JsonPrimitive("")) : ashx(0, userInfo(accounts.get(userId)));
        } else if ("TokenCheck".equalsIgnoreCase(method)) {
            data.addProperty("result", tokens.containsKey(token) ? "true" : "false");
            return ashx(0, data);
        } else if ("Logout".equalsIgnoreCase(method)) {
            data.addProperty("result", tokens.remove(token) != null ? "true" : "false");
            return ashx(0, data);
        } else if ("OpenBind".equalsIgnoreCase(method) && p.length >= 4) {
            // account | MD5 password | platform | openId | nick | photo
            JsonObject account = account(p[0]);
            boolean ok = account != null
                    && p[1].equalsIgnoreCase(passwordMd5(account));
            if (ok) {
                openBinds.put(bindKey(p[2], p[3]), account.get("UserID").getAsString().toLowerCase(Locale.ROOT));
            }
            data.addProperty("result", ok ? "true" : "false");
            return ashx(0, data);
        } else if ("OpenLogin".equalsIgnoreCase(method) && p.length >= 6) {
            // openId | platform | time stamp | sysType | "3" | ip | device id | "Android x"
            String userId = openBinds.get(bindKey(p[1], p[0]));
            return userId == null ? ashx(0, result(data, 2, ""))
                    : ashx(0, result(data, 1, newToken(accounts.get(userId), p[5])));
        } else if ("GetOpenSetInfoAndSignPower".equalsIgnoreCase(method)) {
            return ashx(0, seed.get("loginSettings"));
        }
        data.addProperty("result", "unknown method");
        return ashx(-1, data);
    }

    private String javaLogin(JsonObject body) {
        // {userId, password = MD5 of (password + salt) iterated 1000 times, deviceId, machineType,
        //  browserInfo, sysId, loginIp}
        JsonObject account = account(str(body, "userId"));
        if (account == null) {
            return javaResult(2, "account not found", null);
        }
        // the salted hash needs the plain password, which a registered or reset account lacks
        String expected = account.has("Password")
                ? saltedHash(account.get("Password").getAsString(), account.get("Salt").getAsString()) : null;
        if (expected == null || !expected.equalsIgnoreCase(str(body, "password"))) {
            return javaResult(3, "password error", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", newToken(account, str(body, "loginIp")));
        data.addProperty("firstLogin", false);
        data.addProperty("time", System.currentTimeMillis() / 1000L);
        return javaResult(0, "success", data);
    }

    private String schools(String secCode, String codeOf, String keyword) {
        JsonObject result = new JsonObject();
        if (secCode == null || !secCode.equalsIgnoreCase(md5Reversed(codeOf))) {
            result.addProperty("Code", 0);
            result.addProperty("Msg", "secCode error");
            return result.toString();
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("schools")) {
            JsonObject school = e.getAsJsonObject();
            String name = school.get("SchoolName").getAsString();
            if (keyword == null || name.contains(keyword)) {
                JsonObject bean = new JsonObject();
                bean.addProperty("SchoolCode", school.get("SchoolCode").getAsString());
                bean.addProperty("SchoolName", name);
                bean.addProperty("SchoolMainSvrAddr", scramble(self(school.get("Address")).getAsString()));
                list.add(bean);
            }
        }
        result.addProperty("Code", 1);
        result.addProperty("Msg", "");
        result.add("SchoolList", list);
        return result.toString();
    }

    private JsonArray subSystems(String sysIds) {
        JsonArray list = new JsonArray();
        String wanted = sysIds == null ? "" : "," + sysIds.replace(" ", "") + ",";
        for (JsonElement e : allSubSystems()) { // the seed's and the bought ones
            String id = e.getAsJsonObject().get("SysID").getAsString();
            if (wanted.length() <= 2 || wanted.contains("," + id + ",")) {
                list.add(self(e));
            }
        }
        return list;
    }

    /** Login.ashx GetSecQue / CheckSecQA / ResetPwd (find a forgotten password), by the account settings' security questions; null for other methods. */
    private String findPassword(String method, String[] p) {
        JsonObject data = new JsonObject();
        if ("GetSecQue".equalsIgnoreCase(method) && p.length >= 1) {
            // account -> [{ID, Que (URL-encoded)}]; none for an unknown account or one without questions
            JsonObject account = account(p[0]);
            JsonArray list = new JsonArray();
            if (account != null) {
                for (JsonElement e : personalOf(p[0]).getAsJsonArray("SecQue")) {
                    JsonObject que = new JsonObject();
                    que.addProperty("ID", str(e.getAsJsonObject(), "ID"));
                    que.addProperty("Que", encode(str(e.getAsJsonObject(), "Que")));
                    list.add(que);
                }
            }
            return ashx(0, list);
        } else if ("CheckSecQA".equalsIgnoreCase(method) && p.length >= 4) {
            // account | question ID | question | answer; a right answer lets the account ResetPwd once
            JsonObject account = account(p[0]);
            boolean right = false;
            if (account != null) {
                for (JsonElement e : personalOf(p[0]).getAsJsonArray("SecQue")) {
                    JsonObject qa = e.getAsJsonObject();
                    right |= p[1].equals(str(qa, "ID")) && p[3].trim().equals(str(qa, "Answer"));
                }
            }
            if (right) {
                answeredSecQ.add(p[0].toLowerCase(Locale.ROOT));
            }
            data.addProperty("result", right ? "true" : "false");
            return ashx(0, data);
        } else if ("ResetPwd".equalsIgnoreCase(method) && p.length >= 2) {
            // account | MD5 of the new password | ip | phone,code (both XOR-coded; empty on this way)
            JsonObject account = account(p[0]);
            boolean ok = account != null && answeredSecQ.remove(p[0].toLowerCase(Locale.ROOT));
            if (ok) {
                setPasswordMd5(account, p[1]);
            }
            data.addProperty("result", ok ? "true" : "false");
            return ashx(0, data);
        }
        return null;
    }

    /**
     * Register: GeSchoolInfo(_univ), GetSubject(_Univ), GetGradeClassTree, GetCollegeGroup_Univ,
     * GetTree_Univ, and the POST forms TeacherSignUp(_univ) / StudentSignUp(_univ), whose Pwd is the
     * MD5 of the password. Answers {StatusCode, ErrCode, Msg, Data}; a sign-up's Data is 2
     * (registered, may log in now).
     */
    private String signUp(String call, Map<String, String> q, JsonObject form) {
        JsonObject signUp = seed.getAsJsonObject("signUp");
        boolean univ = call.endsWith("_univ");
        JsonArray schools = signUp.getAsJsonArray(univ ? "univSchools" : "schools");
        if (call.startsWith("geschoolinfo")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : schools) {
                JsonObject school = new JsonObject();
                school.add("SchoolID", e.getAsJsonObject().get("SchoolID"));
                school.add("SchoolName", e.getAsJsonObject().get("SchoolName"));
                list.add(school);
            }
            return javaResult(0, "success", list);
        }
        String schoolId = form != null ? str(form, "SchoolId") : q.get("schoolid");
        JsonObject school = (JsonObject) findById(schools, "SchoolID", schoolId);
        if (school == null) {
            return signUpResult(400, "学校不存在", null);
        }
        if (call.startsWith("getsubject")) {
            return javaResult(0, "success", school.get("Subjects"));
        } else if (call.equals("getgradeclasstree")) {
            JsonObject tree = new JsonObject();
            tree.add("Grades", school.get("Grades"));
            return javaResult(0, "success", tree);
        } else if (call.equals("getcollegegroup_univ") || call.equals("gettree_univ")) {
            return javaResult(0, "success", school.get("Colleges"));
        } else if (form == null || !call.startsWith("teachersignup") && !call.startsWith("studentsignup")) {
            return null;
        }
        String userId = str(form, "UserID");
        if (userId == null || userId.isEmpty() || account(userId) != null) {
            return signUpResult(400, "该账号已存在", null);
        }
        JsonObject account = signUp.getAsJsonObject("newAccount").deepCopy();
        account.addProperty("UserID", userId);
        account.addProperty("UserName", str(form, "UserName"));
        account.addProperty("Gender", str(form, "Gender"));
        account.addProperty("SchoolID", schoolId);
        account.add("SchoolName", school.get("SchoolName"));
        account.addProperty("UserType", call.startsWith("teacher") ? 1 : 2);
        JsonObject grade = (JsonObject) findById(school, "GradeID", str(form, "GradeID"));
        if (grade != null) {
            account.add("GradeID", grade.get("GradeID"));
            account.add("GradeName", grade.get("GradeName"));
        }
        JsonObject group = (JsonObject) findById(school, "GroupID", str(form, "GroupID"));
        if (group != null) {
            account.add("GroupID", group.get("GroupID"));
            account.add("GroupName", group.get("GroupName"));
        }
        StringBuilder names = new StringBuilder();
        String subjectIds = str(form, "SubjectIDs") == null ? "" : str(form, "SubjectIDs");
        for (String id : subjectIds.split(",")) {
            JsonElement subject = id.isEmpty() ? null : findById(school.get("Subjects"), "SubjectID", id);
            if (subject != null) {
                names.append(names.length() == 0 ? "" : ",").append(str((JsonObject) subject, "SubjectName"));
            }
        }
        account.addProperty("SubjectIDs", subjectIds.replaceAll(",+$", ""));
        account.addProperty("SubjectNames", names.toString());
        account.addProperty("Salt", UUID.randomUUID().toString().substring(0, 8));
        setPasswordMd5(account, str(form, "Pwd"));
        accounts.put(userId.toLowerCase(Locale.ROOT), account);
        return signUpResult(200, "success", new JsonPrimitive(2));
    }

    /** The first object under e (at any depth) whose idKey is id. */
    private static JsonElement findById(JsonElement e, String idKey, String id) {
        if (id == null || e == null) {
            return null;
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                JsonElement found = findById(item, idKey, id);
                if (found != null) {
                    return found;
                }
            }
        } else if (e.isJsonObject()) {
            if (id.equals(str(e.getAsJsonObject(), idKey))) {
                return e;
            }
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                JsonElement found = findById(field.getValue(), idKey, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String signUpResult(int statusCode, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", statusCode);
        o.addProperty("ErrCode", statusCode == 200 ? 0 : 1);
        o.addProperty("Msg", msg);
        o.add("Data", data == null ? new JsonPrimitive(0) : data);
        return o.toString();
    }

    // ---------- store

    /** MD5 (hex) of the account's password: the one register or ResetPwd stored, else of the seeded Password. */
    private static String passwordMd5(JsonObject account) {
        return account.has("PwdMd5") ? account.get("PwdMd5").getAsString()
                : md5Hex(account.get("Password").getAsString());
    }

    private static void setPasswordMd5(JsonObject account, String md5) {
        account.remove("Password");
        account.addProperty("PwdMd5", md5 == null ? "" : md5.toLowerCase(Locale.ROOT));
    }

    private JsonObject account(String userId) {
        return userId == null ? null : accounts.get(userId.toLowerCase(Locale.ROOT));
    }

    private String newToken(JsonObject account, String ip) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.get("UserID").getAsString().toLowerCase(Locale.ROOT));
        // The previous login becomes PreLoginTime/PreLoginIP of the next GetUserInfo.
        if (account.has("LastLoginTime")) {
            account.add("PreLoginTime", account.get("LastLoginTime"));
            account.add("PreLoginIP", account.get("LastLoginIP"));
        }
        account.addProperty("LastLoginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        account.addProperty("LastLoginIP", ip == null ? "" : ip);
        return token;
    }

    /** The account's fields but password, salt and last login; strings URL-encoded (the app decodes them). */
    private JsonObject userInfo(JsonObject account) {
        JsonObject info = new JsonObject();
        for (Map.Entry<String, JsonElement> field : account.entrySet()) {
            String key = field.getKey();
            if (key.equals("Password") || key.equals("PwdMd5") || key.equals("Salt")
                    || key.startsWith("Last")) {
                continue;
            }
            JsonElement value = self(field.getValue());
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                value = new JsonPrimitive(encode(value.getAsString()));
            }
            info.add(key, value);
        }
        return info;
    }

    private static String bindKey(String platform, String openId) {
        return (platform + "|" + openId).toLowerCase(Locale.ROOT);
    }

    /** Access to BaseApi calls made in an app's name: access_token is the MD5-reversed app id ("000" when empty). */
    private boolean appAccess(String appId, String accessToken) {
        String app = appId == null || appId.isEmpty() ? "000" : appId;
        return accessToken != null && (accessToken.equalsIgnoreCase(md5Reversed(app)) || tokens.containsKey(accessToken));
    }

    /** Replaces {self} in string values by the base address. */
    private JsonElement self(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(e.getAsString().replace("{self}", baseUrl));
        } else if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                copy.add(self(item));
            }
            return copy;
        } else if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                copy.add(field.getKey(), self(field.getValue()));
            }
            return copy;
        }
        return e;
    }

    // ---------- file upload (CloudApiCalls.uploadFile): POST api/v5.2.1/pc/upload?resourceType=N,
    // multipart/form-data with one part named "file" whose filename is the stored name; the answer is
    // app.Result {error, msg, data: UploadResultV5}, its url serves the bytes back (GET uploads/NAME).

    private static final Pattern PART_NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private final Map<String, byte[]> uploads = new LinkedHashMap<>(); // stored name -> bytes

    /** The bytes of the uploaded file stored under this name, or null. */
    public synchronized byte[] uploadedFile(String name) {
        byte[] bytes = uploads.get(name);
        return bytes == null ? null : bytes.clone();
    }

    /** The stored names of the uploaded files, oldest first (the app's file name; "n_" before a repeat). */
    public synchronized List<String> uploadedFiles() {
        return new ArrayList<>(uploads.keySet());
    }

    private void uploadExchange(HttpExchange ex, String rawPath) throws IOException {
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (rawPath.toLowerCase(Locale.ROOT).startsWith("/uploads/")) {
            synchronized (this) {
                bytes = uploads.get(decode(rawPath.substring("/uploads/".length())));
            }
            type = "application/octet-stream";
            if (bytes == null) {
                bytes = "{\"error\":404}".getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
                status = 404;
            }
        } else {
            byte[] body = readBytes(ex.getRequestBody());
            synchronized (this) {
                bytes = upload(ex.getRequestHeaders().getFirst("Content-Type"), body).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Stores the part named "file" of a multipart/form-data body; no such part: error 1. */
    private String upload(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b >= 0) {
            String boundary = contentType.substring(b + "boundary=".length()).split(";")[0].trim().replace("\"", "");
            byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            byte[] data = new byte[body.length + 2];
            data[0] = '\r';
            data[1] = '\n';
            System.arraycopy(body, 0, data, 2, body.length);
            int at = indexOf(data, delimiter, 0);
            while (at >= 0 && at + delimiter.length + 2 <= data.length && data[at + delimiter.length] != '-') {
                int headStart = at + delimiter.length + 2;
                int headEnd = indexOf(data, blank, headStart);
                int next = headEnd < 0 ? -1 : indexOf(data, delimiter, headEnd + blank.length);
                if (next < 0) {
                    break;
                }
                String head = new String(data, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                Matcher name = PART_NAME.matcher(head);
                if (name.find() && "file".equals(name.group(1))) {
                    Matcher fileName = PART_FILENAME.matcher(head);
                    return stored(fileName.find() ? fileName.group(1) : "file",
                            Arrays.copyOfRange(data, headEnd + blank.length, next));
                }
                at = next;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("error", 1);
        o.addProperty("msg", "没有上传文件");
        o.add("data", JsonNull.INSTANCE);
        return o.toString();
    }

    private String stored(String fileName, byte[] content) {
        String name = fileName;
        for (int n = 1; uploads.containsKey(name); n++) {
            name = n + "_" + fileName;
        }
        uploads.put(name, content);
        JsonObject data = new JsonObject();
        data.addProperty("fileSize", content.length);
        data.addProperty("macAddr", "00-00-00-00-00-00");
        data.addProperty("phyPath", "uploads/" + name);
        data.addProperty("storagePath", "uploads");
        data.addProperty("url", baseUrl + "uploads/" + encode(name));
        data.addProperty("url_WAN", baseUrl + "uploads/" + encode(name));
        data.addProperty("urlPath", baseUrl + "uploads/" + encode(name));
        JsonObject o = new JsonObject();
        o.addProperty("error", 0);
        o.addProperty("msg", "上传成功");
        o.add("data", data);
        return o.toString();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i + pattern.length <= data.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    // ---------- account settings (the useraccount screens): UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx
    // (user info, security info, password, security questions and e-mail, third-party binding), the
    // password-free login devices (UserMgr/PersonalMgr/GetDevicies, BindDevice, UnBindDevice, token in
    // the Authorization header), the head photo upload (UserMgr/Upload.ashx) and the uploaded photos
    // (UserMgr/UserInfo/Photo/...). Profile fields live in the account; the rest of each user's state
    // (security questions, e-mail, password state, bound accounts, devices, a changed password's MD5)
    // in "personal", seeded per user from the seed's "personal".

    private final Map<String, JsonObject> personal = new HashMap<>(); // UserID -> security info etc.
    private final Map<String, byte[]> photos = new HashMap<>();        // photo path -> image bytes

    private static boolean isPersonal(String path) {
        return path.contains("/usermgr/personalmgr/") || path.endsWith("/usermgr/upload.ashx")
                || path.contains("/usermgr/userinfo/photo/");
    }

    private void personalExchange(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        Map<String, String> fields = new HashMap<>(query);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            for (String pair : readBody(ex.getRequestBody()).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(decode(pair.substring(0, eq)).toLowerCase(Locale.ROOT), decode(pair.substring(eq + 1)));
                }
            }
        }
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            if (path.contains("/usermgr/userinfo/photo/")) {
                bytes = photos.get(path.substring(path.indexOf("/usermgr/")));
                type = "image/jpeg";
            } else {
                String answer = personalAnswer(path, fields, ex.getRequestHeaders().getFirst("Authorization"));
                bytes = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
            }
        }
        int status = 200;
        if (bytes == null) {
            bytes = "{\"error\":404}".getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
            status = 404;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String personalAnswer(String path, Map<String, String> f, String authorization) {
        if (path.endsWith("/usermgr/upload.ashx")) {
            return uploadPhoto(tokens.get(f.get("token")), f.get("imgtype"), f.get("imgdata"));
        } else if (path.endsWith("/usermgr/personalmgr/api/service_personalmgr.ashx")) {
            String userId = tokens.get(f.get("token"));
            return userId == null ? ashx(3, new JsonPrimitive("")) : personalMgr(userId, f.get("method"), parts(f.get("params")));
        }
        String userId = tokens.get(authorization);
        if (userId == null || !userId.equalsIgnoreCase(f.get("userid"))) {
            return deviceResult(401, -1, "登录信息已失效", null);
        }
        JsonArray devices = personalOf(userId).getAsJsonArray("Devices");
        String deviceId = f.get("deviceid");
        if (path.endsWith("/usermgr/personalmgr/getdevicies")) {
            return deviceResult(200, 0, "success", devices);
        } else if (path.endsWith("/usermgr/personalmgr/binddevice") && deviceId != null) {
            if (indexOf(devices, "DeviceID", deviceId) >= 0) {
                return deviceResult(400, -2, "该账号已绑定了该设备", null);
            }
            for (String other : accounts.keySet()) {
                if (indexOf(personalOf(other).getAsJsonArray("Devices"), "DeviceID", deviceId) >= 0) {
                    return deviceResult(400, -3, "该设备已绑定其他账号", null);
                }
            }
            JsonObject device = new JsonObject();
            device.addProperty("DeviceID", deviceId);
            device.addProperty("DeviceName", f.get("devicename") == null ? "" : f.get("devicename"));
            devices.add(device);
            return deviceResult(200, 0, "success", new JsonPrimitive(""));
        } else if (path.endsWith("/usermgr/personalmgr/unbinddevice") && deviceId != null) {
            int index = indexOf(devices, "DeviceID", deviceId);
            if (index < 0) {
                return deviceResult(400, -2, "设备与账号无绑定关系", null);
            }
            devices.remove(index);
            return deviceResult(200, 0, "success", new JsonPrimitive(""));
        }
        return null;
    }

    /** Service_PersonalMgr.ashx?method=M&token=T&params=a|b|c (each part may be URL-encoded once more). */
    private String personalMgr(String userId, String method, String[] p) {
        JsonObject account = accounts.get(userId);
        JsonObject mine = personalOf(userId);
        JsonObject data = new JsonObject();
        if ("GetUserInfo".equalsIgnoreCase(method)) {
            JsonObject target = p.length > 0 && !p[0].isEmpty() ? account(p[0]) : account;
            return ashx(0, target == null ? new JsonObject() : personInfo(target));
        } else if ("SetUserInfo".equalsIgnoreCase(method) && p.length >= 9) {
            // photo | short name | sign | telephone | e-mail | QQ | WeChat | Weibo | Renren
            String[] keys = {"PhotoPath", "ShortName", "Sign", "Telephone", "Email", "QQ", "Weixin", "Weibo", "Renren"};
            for (int i = 0; i < keys.length; i++) {
                account.addProperty(keys[i], p[i]);
            }
            data.addProperty("result", 1);
        } else if ("UpdatePwd".equalsIgnoreCase(method) && p.length >= 2) {
            // MD5 of the old password | MD5 of the new one | ip
            if (!p[0].equalsIgnoreCase(passwordMd5(account))) {
                data.addProperty("result", -1);
            } else if (p[1].equalsIgnoreCase(p[0])) {
                data.addProperty("result", 2);
            } else {
                setPasswordMd5(account, p[1]);
                mine.addProperty("PwdState", 1);
                data.addProperty("result", 1);
            }
        } else if ("GetSecInfo".equalsIgnoreCase(method)) {
            data.add("PwdState", mine.get("PwdState"));
            data.add("SecEmail", mine.get("SecEmail"));
            JsonArray questions = new JsonArray();
            for (JsonElement e : mine.getAsJsonArray("SecQue")) {
                JsonObject q = new JsonObject();
                q.add("ID", e.getAsJsonObject().get("ID"));
                q.add("Que", e.getAsJsonObject().get("Que"));
                questions.add(q);
            }
            data.add("SecQue", questions);
            JsonArray binders = new JsonArray();
            for (JsonElement e : mine.getAsJsonArray("OpenBinder")) {
                JsonObject b = new JsonObject();
                for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                    b.addProperty(field.getKey(), encode(field.getValue().getAsString()));
                }
                binders.add(b);
            }
            data.add("OpenBinder", binders);
        } else if ("GetSysSecQue".equalsIgnoreCase(method)) {
            JsonArray questions = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("sysSecQues")) {
                JsonObject q = new JsonObject();
                q.add("Que", e);
                questions.add(q);
            }
            return ashx(0, questions);
        } else if ("SetSecQA".equalsIgnoreCase(method) && p.length >= 6) {
            // 0 add | 1 change the answer | 2 delete ; question id | question | answer | new answer | MD5 of the password
            JsonArray questions = mine.getAsJsonArray("SecQue");
            int index = indexOf(questions, "ID", p[1]);
            if (!p[5].equalsIgnoreCase(passwordMd5(account))) {
                data.addProperty("result", -1);
            } else if ("0".equals(p[0])) {
                if (indexOf(questions, "Que", p[2]) >= 0) {
                    data.addProperty("result", 4);
                } else {
                    int id = mine.has("NextQueID") ? mine.get("NextQueID").getAsInt() : questions.size() + 1;
                    mine.addProperty("NextQueID", id + 1);
                    JsonObject q = new JsonObject();
                    q.addProperty("ID", String.valueOf(id));
                    q.addProperty("Que", p[2]);
                    q.addProperty("Answer", p[3]);
                    questions.add(q);
                    data.addProperty("result", 1);
                    data.addProperty("newid", String.valueOf(id));
                }
            } else if ("1".equals(p[0]) && index >= 0) {
                questions.get(index).getAsJsonObject().addProperty("Answer", p[4]);
                data.addProperty("result", 1);
            } else if ("2".equals(p[0]) && index >= 0) {
                questions.remove(index);
                data.addProperty("result", 1);
            } else {
                data.addProperty("result", 0);
            }
        } else if ("SetSecEmail".equalsIgnoreCase(method) && p.length >= 3) {
            // 0 set | 1 change: old e-mail | new e-mail
            boolean ok = "0".equals(p[0]) || p[1].equalsIgnoreCase(mine.get("SecEmail").getAsString());
            if (ok) {
                mine.addProperty("SecEmail", p[2]);
            }
            data.addProperty("result", ok ? "true" : "false");
        } else if ("OpenBind".equalsIgnoreCase(method) && p.length >= 4) {
            // type (1 QQ, 2 Weibo, 4 WeChat) | open id | nick name | photo | list position
            for (String other : accounts.keySet()) {
                for (JsonElement e : personalOf(other).getAsJsonArray("OpenBinder")) {
                    JsonObject b = e.getAsJsonObject();
                    if (b.get("OpenType").getAsString().equals(p[0]) && b.get("OpenID").getAsString().equals(p[1])) {
                        data.addProperty("result", 0);
                        return ashx(2, data);
                    }
                }
            }
            JsonObject binder = new JsonObject();
            binder.addProperty("OpenType", p[0]);
            binder.addProperty("OpenID", p[1]);
            binder.addProperty("NickName", p[2]);
            binder.addProperty("PhotoPath", p[3]);
            mine.getAsJsonArray("OpenBinder").add(binder);
            data.addProperty("result", 1);
        } else if ("UnBindOpen".equalsIgnoreCase(method) && p.length >= 2) {
            JsonArray binders = mine.getAsJsonArray("OpenBinder");
            int index = indexOf(binders, "OpenID", p[1]);
            if (index < 0 || !binders.get(index).getAsJsonObject().get("OpenType").getAsString().equals(p[0])) {
                data.addProperty("result", 0);
                return ashx(1, data);
            }
            binders.remove(index);
            data.addProperty("result", 1);
        } else {
            data.addProperty("result", "unknown method");
            return ashx(-1, data);
        }
        return ashx(0, data);
    }

    /** GetUserInfo's user: a stored photo path without an address is one that Upload.ashx handed out. */
    private JsonObject personInfo(JsonObject account) {
        JsonObject info = userInfo(account);
        String photo = account.has("PhotoPath") ? self(account.get("PhotoPath")).getAsString() : "";
        if (!photo.isEmpty() && !photo.startsWith("http")) {
            photo = baseUrl + "UserMgr/" + photo;
        }
        info.addProperty("PhotoPath", encode(photo));
        return info;
    }

    /** Upload.ashx: token, imgtype (".jpg"), imgdata (the bytes as unsigned decimals joined by ","), oldimg. */
    private String uploadPhoto(String userId, String imgType, String imgData) {
        JsonObject result = new JsonObject();
        if (userId == null || imgData == null || imgData.isEmpty()) {
            result.addProperty("Status", 401);
            result.addProperty("Message", userId == null ? "token invalid" : "no image");
            return result.toString();
        }
        String[] values = imgData.split(",");
        byte[] image = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            image[i] = (byte) Integer.parseInt(values[i].trim());
        }
        String name = "UserInfo/Photo/" + userId + "_" + (photos.size() + 1) + (imgType == null ? ".jpg" : imgType);
        photos.put(("/UserMgr/" + name).toLowerCase(Locale.ROOT), image);
        result.addProperty("Status", 200);
        result.addProperty("Message", "");
        result.addProperty("Data", name);
        return result.toString();
    }

    private JsonObject personalOf(String userId) {
        String key = userId.toLowerCase(Locale.ROOT);
        JsonObject mine = personal.get(key);
        if (mine == null) {
            JsonObject seeded = seed.has("personal") ? seed.getAsJsonObject("personal").getAsJsonObject(key) : null;
            mine = seeded != null ? seeded.deepCopy() : new JsonObject();
            String[] lists = {"SecQue", "OpenBinder", "Devices"};
            for (String list : lists) {
                if (!mine.has(list)) {
                    mine.add(list, new JsonArray());
                }
            }
            if (!mine.has("SecEmail")) {
                mine.addProperty("SecEmail", "");
            }
            if (!mine.has("PwdState")) {
                mine.addProperty("PwdState", 0);
            }
            personal.put(key, mine);
        }
        return mine;
    }

    private static int indexOf(JsonArray list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            JsonElement e = list.get(i).getAsJsonObject().get(key);
            if (e != null && e.getAsString().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private static String[] parts(String params) {
        if (params == null) {
            return new String[0];
        }
        String[] parts = params.split("\\|", -1);
        for (int i = 0; i < parts.length; i++) {
            try {
                parts[i] = URLDecoder.decode(parts[i], "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // not encoded once more: kept as it came
            }
        }
        return parts;
    }

    private static String deviceResult(int status, int errCode, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", status);
        o.addProperty("ErrCode", errCode);
        o.addProperty("Msg", msg);
        o.add("Data", data == null ? JsonNull.INSTANCE : data);
        return o.toString();
    }

    // ---------- answers

    private static JsonObject result(JsonObject data, int result, String token) {
        data.addProperty("result", result);
        data.addProperty("token", token);
        return data;
    }

    private static String ashx(int error, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.add("data", data);
        return o.toString();
    }

    private static String javaResult(int errCode, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", 200);
        o.addProperty("ErrCode", errCode);
        o.addProperty("Msg", msg);
        o.add("Data", data == null ? JsonNull.INSTANCE : data);
        return o.toString();
    }

    // ---------- codecs, the same as the app's (app.util.StringCodec, LoginOperate.transPwd)

    static String md5Hex(String text) {
        return hex(md5(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String md5Reversed(String text) {
        return new StringBuilder(md5Hex(text)).reverse().toString();
    }

    static String saltedHash(String password, String salt) {
        byte[] h = md5((password + salt).getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < 999; i++) {
            h = md5(h);
        }
        return hex(h);
    }

    /** The reverse of StringCodec.decodeScrambled, used for SchoolMainSvrAddr. */
    static String scramble(String text) {
        StringBuilder values = new StringBuilder();
        StringBuilder pairs = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            int offset = 1 + i % 9;
            String value = String.valueOf(text.charAt(i) + offset);
            values.append(value);
            pairs.append(value.length()).append(offset);
        }
        String plain = values.append(pairs).toString();
        String length = String.valueOf(text.length());
        int mix = Math.min(3, plain.length());
        return "" + length.length() + mix + plain.substring(0, mix) + length + plain.substring(mix);
    }

    private static byte[] md5(byte[] input) {
        try {
            return MessageDigest.getInstance("MD5").digest(input);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    private static String[] splitParams(String raw) {
        if (raw == null || raw.isEmpty()) {
            return new String[0];
        }
        // HttpJsonClient joins raw "|" between escaped values; a Retrofit query escapes them too.
        String[] parts = (raw.contains("|") ? raw : decode(raw)).split("\\|", -1);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = raw.contains("|") ? decode(parts[i]) : parts[i];
        }
        return parts;
    }

    private static String decode(String s) {
        try {
            // A client that leaves UTF-8 bytes unescaped sends them as ISO-8859-1 characters here.
            return URLDecoder.decode(new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** A form-urlencoded body as a JSON object of strings. */
    private static JsonObject form(String text) {
        JsonObject o = new JsonObject();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                o.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------- the class votes of api/GeneralTeachVote (ApiServiceV3). A vote is the JSON the
    // app sends (VoteInfoBean: voteTitle, voteState 1 running / 0 ended, startTime, endTime,
    // voteCount, voteInfoBeanList [{optionID, optionName, imageUrl, voteCount}]) with its voteId and
    // the userID, classID, courseID it was added under. A running vote whose endTime has come reads
    // as ended. Answers are app.Result {error, msg, data}; times are "yyyy-MM-dd HH:mm:ss".

    private final List<JsonObject> votes = new ArrayList<>();
    private int lastVoteId;

    private String vote(String call, Map<String, String> q, JsonObject body) {
        switch (call) {
            case "addvoteinfo": {
                if (body == null || str(body, "voteTitle") == null || q.get("userid") == null) {
                    return iotResult(1, "vote missing", null);
                }
                JsonObject vote = body.deepCopy();
                vote.addProperty("voteId", "V" + (++lastVoteId));
                vote.addProperty("userID", q.get("userid"));
                vote.addProperty("classID", q.getOrDefault("classid", ""));
                vote.addProperty("courseID", q.getOrDefault("courseid", ""));
                votes.add(vote);
                return iotResult(0, "success", new JsonPrimitive(vote.get("voteId").getAsString()));
            }
            case "getvoteinfoforclassanduserid": {
                JsonArray found = new JsonArray();
                for (int i = votes.size() - 1; i >= 0; i--) {
                    JsonObject vote = current(votes.get(i));
                    if (matches(vote, "userID", q.get("userid")) && matches(vote, "classID", q.get("classid"))
                            && matches(vote, "courseID", q.get("courseid")) && matches(vote, "voteState", q.get("votestate"))) {
                        found.add(vote);
                    }
                }
                return iotResult(0, "success", found);
            }
            case "getvoteinfo": {
                JsonArray found = new JsonArray();
                JsonObject vote = voteById(q.get("voteid"));
                if (vote != null && matches(vote, "userID", q.get("userid"))) {
                    found.add(current(vote));
                }
                return iotResult(0, "success", found);
            }
            case "updatevoteinfo": {
                JsonObject vote = body == null ? null : voteById(str(body, "voteId"));
                if (vote != null) {
                    for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                        vote.add(field.getKey(), field.getValue().deepCopy());
                    }
                }
                return iotResult(0, "success", new JsonPrimitive(vote != null));
            }
            case "deletevoteinfo":
                return iotResult(0, "success", new JsonPrimitive(votes.remove(voteById(q.get("voteid")))));
            case "getsystemtime":
                return iotResult(0, "success", new JsonPrimitive(voteTime(new Date())));
            default:
                return null;
        }
    }

    private JsonObject voteById(String voteId) {
        for (JsonObject vote : votes) {
            if (vote.get("voteId").getAsString().equals(voteId)) {
                return vote;
            }
        }
        return null;
    }

    /** An empty or missing filter matches any vote. */
    private static boolean matches(JsonObject vote, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(str(vote, field));
    }

    /** The vote as it stands now: a running vote past its end time has ended. */
    private static JsonObject current(JsonObject vote) {
        String end = str(vote, "endTime");
        if ("1".equals(str(vote, "voteState")) && end != null && end.compareTo(voteTime(new Date())) <= 0) {
            vote.addProperty("voteState", 0);
        }
        return vote.deepCopy();
    }

    private static String voteTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(date);
    }

    // ---------- comments (themetalk): ApiServiceV522 (api/v5.2.2/...), ApiServiceV5
    // (api/v5.2.1/...) and the classroom WebApi's Comment.ashx (ApiService, SyncServerService), and
    // the push request CommentFragmentV522/V5 make for a new comment (JPush/jPushMessage). One store:
    // a comment written is in the next list, a deleted one is gone. Answers are app.Result {error,
    // msg, data} (Comment.ashx: Rx.Response, the same fields); the lists are JSON text in data, as
    // the views parse them, with the text fields URL-encoded, as ToolUtil.decodeJson reads them.

    private final Map<String, JsonObject> comments = new LinkedHashMap<>(); // commentID -> comment
    private final Map<String, Set<String>> likes = new HashMap<>();          // commentID -> users who like it
    private final List<String> pushes = new ArrayList<>();
    private int commentNo;

    /** The push requests made (api/teachAides/JPush/jPushMessage), as "id|type|toWho", oldest first. */
    public synchronized List<String> pushRequests() {
        return new ArrayList<>(pushes);
    }

    private static boolean isComment(String path) {
        return path.contains("/api/v5.2.2/pc/") || path.contains("/api/v5.2.2/onlineclass/")
                || path.contains("/api/v5.2.1/onlineclass/") || path.endsWith("/api/v5.2.1/pc/message")
                || path.contains("/api/v5.2.1/pc/reply/") || path.endsWith("/api/v5.2.1/pc/common/getserverinfo")
                || path.endsWith("/iclassroom/webapi/comment.ashx") || path.endsWith("/api/teachaides/jpush/jpushmessage");
    }

    private void commentExchange(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] raw = readBytes(ex.getRequestBody());
        JsonObject body = null;
        if (type != null && type.startsWith("multipart/")) {
            body = new JsonObject();
            body.addProperty("Params", multipartText(type, raw, "Params"));
        } else if (raw.length > 0) {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : form(text);
        }
        String answer;
        synchronized (this) {
            answer = comment(path, q, body);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String comment(String path, Map<String, String> q, JsonObject body) {
        String call = path.substring(path.lastIndexOf('/') + 1);
        if (call.equals("comment.ashx")) {
            return ashxComment(q.get("method"), q.get("params"), body);
        }
        switch (call) {
            case "jpushmessage":
                pushes.add(q.get("id") + "|" + q.get("type") + "|" + q.get("towho"));
                return iotResult(0, "success", new JsonPrimitive(""));
            case "insertquestion":
            case "insertcomment":
                return addComment(body);
            case "insertreply":
                return iotResult(0, "success", new JsonPrimitive(addReply(body).get("replyID").getAsString()));
            case "getcomment":
                return iotResult(0, "success", new JsonPrimitive(commentList(q.get("courseid"), q.get("userid"),
                        number(q.get("currentpage"), 1), number(q.get("pagesize"), 20)).toString()));
            case "getreply":
                return iotResult(0, "success", new JsonPrimitive(replyList(q.get("commentid"),
                        number(q.get("currentpage"), 1), number(q.get("pagesize"), 30)).toString()));
            case "delquestion":
            case "deletecomment":
                return comments.remove(q.get("commentid")) == null ? iotResult(1, "评论不存在", null)
                        : iotResult(0, "success", new JsonPrimitive("删除成功"));
            case "delreplay":
            case "deletereply":
                return removeReply(q.containsKey("replayid") ? q.get("replayid") : q.get("replyid"))
                        ? iotResult(0, "success", new JsonPrimitive("删除成功")) : iotResult(1, "回复不存在", null);
            case "recommend":
                return recommend(q.containsKey("id") ? q.get("id") : q.get("replyid"), q.get("userid"), number(q.get("type"), 1));
            case "message":
                return iotResult(0, "success", new JsonPrimitive(""));
            case "getserverinfo":
                return iotResult(0, "该教室没有录播服务器", null); // no recording server in this room
            default:
                return iotResult(1, "unknown call " + call, null);
        }
    }

    /** Comment.ashx?method=M: OC_InsertReply (multipart Params "course|comment||text|user|name|repliedId||repliedName|order|photo|"), DeleteReply, DeleteComment. */
    private String ashxComment(String method, String params, JsonObject body) {
        JsonObject o = new JsonObject();
        if ("OC_InsertReply".equalsIgnoreCase(method) && body != null) {
            String[] p = (str(body, "Params") + " ").split("\\|", -1);
            JsonObject reply = new JsonObject();
            reply.addProperty("commentId", p[1]);
            reply.addProperty("replyContent", decode(p[3]));
            reply.addProperty("userId", p[4]);
            reply.addProperty("userName", p[5]);
            reply.addProperty("berepliedId", p[6]);
            reply.addProperty("beRepliedUserName", p.length > 8 ? p[8] : "");
            reply.addProperty("photoUrl", p.length > 10 ? p[10] : "");
            JsonObject stored = addReply(reply);
            if (stored == null) {
                o.addProperty("error", 1);
                o.addProperty("msg", "评论不存在");
                return o.toString();
            }
            JsonArray ids = new JsonArray();
            JsonObject id = new JsonObject();
            id.add("ID", stored.get("replyID"));
            id.add("OrderNo", stored.get("orderNo"));
            ids.add(id);
            o.addProperty("error", 0);
            o.addProperty("data", ids.toString());
        } else if ("DeleteReply".equalsIgnoreCase(method) && removeReply(params)) {
            o.addProperty("error", 0);
            o.addProperty("data", "删除成功");
        } else if ("DeleteComment".equalsIgnoreCase(method) && comments.remove(params) != null) {
            o.addProperty("error", 0);
            o.addProperty("data", "删除成功");
        } else {
            o.addProperty("error", 1);
            o.addProperty("msg", "not found");
        }
        return o.toString();
    }

    /** A new comment; data "commentID$orderNo". */
    private String addComment(JsonObject body) {
        if (body == null) {
            return iotResult(1, "no comment", null);
        }
        String id = "C" + (++commentNo) + UUID.randomUUID().toString().substring(0, 8);
        JsonObject c = new JsonObject();
        c.addProperty("commentID", id);
        c.addProperty("courseID", body.has("courseId") ? str(body, "courseId") : str(body, "scheduleId"));
        c.addProperty("classroomID", str(body, "classroomId"));
        c.addProperty("commentContent", str(body, "commentContent"));
        c.addProperty("createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        c.addProperty("orderNo", String.valueOf(commentNo));
        c.addProperty("photoUrl", str(body, "photoUrl"));
        c.addProperty("userID", str(body, "userId"));
        c.addProperty("userName", str(body, "userName"));
        c.add("replyInfo", new JsonArray());
        JsonArray files = new JsonArray();
        JsonElement list = body.get("fileList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject();
                JsonObject url = f.getAsJsonObject("url");
                JsonObject file = new JsonObject();
                file.addProperty("duration", f.has("duration") ? f.get("duration").getAsString() : "0");
                file.add("fileType", f.get("fileType"));
                file.add("ftpUrl", url.get("phyPath"));
                file.add("httpUrl", url.get("url"));
                file.add("wanHttpUrl", url.get("url_WAN"));
                files.add(file);
            }
        }
        c.add("fileUrlList", files);
        comments.put(id, c);
        return iotResult(0, "success", new JsonPrimitive(id + "$" + c.get("orderNo").getAsString()));
    }

    /** A reply to the comment commentId (a reply to a reply names that reply's author); null: no such comment. */
    private JsonObject addReply(JsonObject body) {
        JsonObject c = body == null ? null : comments.get(str(body, "commentId"));
        if (c == null) {
            return null;
        }
        JsonArray replies = c.getAsJsonArray("replyInfo");
        JsonObject r = new JsonObject();
        r.addProperty("replyID", "R" + UUID.randomUUID().toString().substring(0, 8));
        r.add("commentID", c.get("commentID"));
        r.add("courseID", c.get("courseID"));
        r.addProperty("replyContent", str(body, "replyContent"));
        r.addProperty("userID", str(body, "userId"));
        r.addProperty("userName", str(body, "userName"));
        r.addProperty("photoUrl", str(body, "photoUrl"));
        r.addProperty("beRepliedID", str(body, "berepliedId"));
        r.addProperty("beRepliedUserID", str(body, "beRepliedUserId"));
        r.addProperty("beRepliedUserName", str(body, "beRepliedUserName"));
        r.addProperty("orderNo", String.valueOf(replies.size() + 1));
        r.addProperty("createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        replies.add(r);
        return r;
    }

    private boolean removeReply(String replyId) {
        for (JsonObject c : comments.values()) {
            JsonArray replies = c.getAsJsonArray("replyInfo");
            for (int i = 0; i < replies.size(); i++) {
                if (replies.get(i).getAsJsonObject().get("replyID").getAsString().equals(replyId)) {
                    replies.remove(i);
                    return true;
                }
            }
        }
        return false;
    }

    /** type 1 likes (recommends), 2 takes the like back; data true when the comment exists. */
    private String recommend(String commentId, String userId, int type) {
        if (!comments.containsKey(commentId)) {
            return iotResult(0, "success", new JsonPrimitive(false));
        }
        Set<String> users = likes.computeIfAbsent(commentId, k -> new HashSet<>());
        if (type == 1) {
            users.add(userId);
        } else {
            users.remove(userId);
        }
        return iotResult(0, "success", new JsonPrimitive(true));
    }

    /** The course's comments, newest first, one page; isRecommend 1 when userId likes one. */
    private JsonArray commentList(String courseId, String userId, int page, int pageSize) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : comments.values()) {
            if (courseId == null || courseId.equals(str(c, "courseID"))) {
                all.add(0, c);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
            JsonObject c = all.get(i).deepCopy();
            JsonArray replies = c.getAsJsonArray("replyInfo");
            Set<String> users = likes.getOrDefault(str(c, "commentID"), new HashSet<>());
            c.addProperty("replyCount", replies.size());
            c.addProperty("recommendNum", users.size());
            c.addProperty("isRecommend", users.contains(userId) ? 1 : 2);
            JsonArray shown = new JsonArray();
            for (int r = replies.size() - 1; r >= 0; r--) {
                shown.add(encoded(replies.get(r).getAsJsonObject()));
            }
            c.add("replyInfo", shown);
            list.add(encoded(c));
        }
        return list;
    }

    private JsonArray replyList(String commentId, int page, int pageSize) {
        JsonArray list = new JsonArray();
        JsonObject c = comments.get(commentId);
        if (c != null) {
            JsonArray replies = c.getAsJsonArray("replyInfo");
            for (int i = (page - 1) * pageSize; i < Math.min(replies.size(), page * pageSize); i++) {
                list.add(encoded(replies.get(i).getAsJsonObject()));
            }
        }
        return list;
    }

    /** The text fields URL-encoded, as the app decodes them. */
    private static JsonObject encoded(JsonObject o) {
        JsonObject e = o.deepCopy();
        for (String key : new String[]{"commentContent", "replyContent", "userName", "beRepliedUserName"}) {
            String value = str(e, key);
            if (value != null) {
                e.addProperty(key, encode(value).replace("+", "%20"));
            }
        }
        return e;
    }

    private static int number(String text, int orElse) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return orElse;
        }
    }

    /** The text of the part named name of a multipart/form-data body, or null. */
    private static String multipartText(String contentType, byte[] body, String name) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = contentType.substring(b + "boundary=".length()).split(";")[0].trim().replace("\"", "");
        String text = new String(body, StandardCharsets.UTF_8);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int blank = part.indexOf("\r\n\r\n");
            if (blank < 0) {
                continue;
            }
            Matcher partName = PART_NAME.matcher(part.substring(0, blank));
            if (partName.find() && name.equals(partName.group(1))) {
                String value = part.substring(blank + 4);
                return value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            }
        }
        return null;
    }

    // ---------- the question bank: api/GeneralTeachQuestions/GetGradeInfo, GetSubjectInfo,
    // GetEditionInfoForSubject?SubjectId&GradeId, GetQuestionsTypesInfo?SubjectId&PharseId,
    // GetChapterInfo?ParentId&EditionId&SubjectId&GradeId and
    // GetQuestionsInfoForChapter?ChapterId&QType&Diff&sTime&iPage&iQuestionsNum, from the seed's
    // questionBank; answers are QuestionResult {Code, Message, Data}.

    private String questionBank(String call, Map<String, String> q) {
        JsonObject bank = seed.getAsJsonObject("questionBank");
        JsonArray data = new JsonArray();
        switch (call) {
            case "getgradeinfo":
                return questionResult(bank.get("grades"));
            case "getsubjectinfo":
                return questionResult(bank.get("subjects"));
            case "geteditioninfoforsubject":
                for (JsonElement e : bank.getAsJsonArray("editions")) {
                    JsonObject edition = e.getAsJsonObject();
                    if (edition.get("SubjectId").getAsString().equals(q.get("subjectid"))
                            && edition.getAsJsonArray("GradeIds").contains(new JsonPrimitive(intOf(q, "gradeid")))) {
                        JsonObject found = new JsonObject();
                        found.add("EditionId", edition.get("EditionId"));
                        found.add("EditionName", edition.get("EditionName"));
                        data.add(found);
                    }
                }
                return questionResult(data);
            case "getquestionstypesinfo":
                for (JsonElement e : bank.getAsJsonArray("questionTypes")) {
                    if (e.getAsJsonObject().get("SubjectId").getAsString().equals(q.get("subjectid"))) {
                        data.add(e);
                    }
                }
                return questionResult(data);
            case "getchapterinfo":
                JsonArray chapters = bank.getAsJsonArray("chapters");
                for (JsonElement e : chapters) {
                    JsonObject chapter = e.getAsJsonObject();
                    if (chapter.get("Pid").getAsInt() == intOf(q, "parentid")
                            && chapter.get("EditionId").getAsInt() == intOf(q, "editionid")
                            && chapter.get("SubjectId").getAsInt() == intOf(q, "subjectid")
                            && chapter.get("Gradeid").getAsInt() == intOf(q, "gradeid")) {
                        JsonObject found = chapter.deepCopy();
                        int sons = 0;
                        for (JsonElement other : chapters) {
                            sons += other.getAsJsonObject().get("Pid").getAsInt() == chapter.get("ChapterId").getAsInt() ? 1 : 0;
                        }
                        found.addProperty("SonNum", sons);
                        data.add(found);
                    }
                }
                return questionResult(data);
            case "getquestionsinfoforchapter":
                return questionResult(chapterQuestions(bank.getAsJsonArray("questions"), q));
            default:
                return null;
        }
    }

    /**
     * The chapter's questions that pass the filters, one page of them: QType "全部%" (all) or a
     * type name's beginning and '%'; Diff 0 all, 1 easy (1-2), 2 medium (3-4), 3 hard (5); sTime 0
     * all, else the last N years.
     */
    private static JsonArray chapterQuestions(JsonArray questions, Map<String, String> q) {
        String type = q.get("qtype") == null ? "全部%" : q.get("qtype");
        String typePrefix = type.endsWith("%") ? type.substring(0, type.length() - 1) : type;
        int[] levels = {1, 5, 1, 2, 3, 4, 5, 5}; // lowest and highest Diff of each filter value
        int diff = intOf(q, "diff");
        int years = intOf(q, "stime");
        int page = Math.max(1, intOf(q, "ipage"));
        int size = intOf(q, "iquestionsnum");
        JsonArray found = new JsonArray();
        for (JsonElement e : questions) {
            JsonObject question = e.getAsJsonObject();
            int level = Integer.parseInt(question.get("Diff").getAsString());
            boolean passes = question.get("ChapterId").getAsInt() == intOf(q, "chapterid")
                    && (typePrefix.equals("全部") || question.get("Qtpye").getAsString().startsWith(typePrefix))
                    && level >= levels[diff * 2] && level <= levels[diff * 2 + 1]
                    && (years == 0 || Integer.parseInt(question.get("Year").getAsString())
                    > java.time.LocalDate.now().getYear() - years);
            if (passes) {
                found.add(question);
            }
        }
        JsonArray pageOf = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            pageOf.add(found.get(i));
        }
        return pageOf;
    }

    private static int intOf(Map<String, String> q, String key) {
        String value = q.get(key);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static String questionResult(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("Code", 0);
        result.addProperty("Message", "");
        result.add("Data", data);
        return result.toString();
    }

    // ---------- what the connect screen asks before it joins the classroom PC.
    // The version of the classroom software (seed classroom.packageVersion) picks the main screen;
    // the MQTT server is the one a test or the start command names (mqtt), none (port 0) until then.

    private volatile Integer packageVersion; // the seed's until a test names one
    private volatile String mqttIp = "127.0.0.1";
    private volatile int mqttPort;
    private org.eclipse.paho.client.mqttv3.MqttClient liveCourses;
    private final Set<String> closedPictures = new HashSet<>(); // classrooms whose live picture a DD0000 closed

    /** The version of the classroom software that api/home/versions reports (5400 primary and secondary, 6400 college …). */
    public PlatformServer packageVersion(int version) {
        packageVersion = version;
        return this;
    }

    /**
     * The MQTT server the platform hands out as "ZmqSend" (its pairing-key messages go there). The
     * platform listens there too: a DD0000 message of the live-course service closes or opens
     * a classroom's live picture, which the next course info reports (isLive).
     */
    public PlatformServer mqtt(String ip, int port) throws IOException {
        mqttIp = ip;
        mqttPort = port;
        try {
            liveCourses = new org.eclipse.paho.client.mqttv3.MqttClient("tcp://" + ip + ":" + port,
                    "platform-" + front.getLocalPort(), new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
            liveCourses.connect();
            liveCourses.subscribe("LiveCourseCloud", (topic, message) -> livePicture(new String(message.getPayload(), StandardCharsets.UTF_8)));
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new IOException(e);
        }
        return this;
    }

    private synchronized void livePicture(String payload) {
        JsonObject message;
        try {
            message = JsonParser.parseString(payload).getAsJsonObject();
        } catch (RuntimeException e) {
            return; // not a message of the platform's services
        }
        if ("DD0000".equals(str(message, "MQTTType"))) {
            if ("close".equals(str(message, "Operation"))) {
                closedPictures.add(str(message, "ClassroomID"));
            } else if ("start".equals(str(message, "Operation"))) {
                closedPictures.remove(str(message, "ClassroomID"));
            }
        }
    }

    private int version() {
        return packageVersion != null ? packageVersion : seed.getAsJsonObject("classroom").get("packageVersion").getAsInt();
    }

    private String classroomVersion() {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", 0);
        o.addProperty("code", 0);
        o.addProperty("data", String.valueOf(version()));
        return o.toString();
    }

    /** Server.ashx GetServerInfo: the servers of a kind (ZmqSend, ZmqReceive: the MQTT server). */
    private String classroomServers(String kind) {
        JsonObject server = new JsonObject();
        server.addProperty("ServerID", kind);
        server.addProperty("ServerName", kind);
        server.addProperty("ServerIP", mqttIp);
        server.addProperty("ServerPort", mqttPort);
        JsonArray list = new JsonArray();
        list.add(server);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        o.add("data", list);
        return o.toString();
    }

    /** The MQTT server as app.Result data (mediateach/getServerInfo, Infobyserverid, getMqttSettings). */
    private String classroomMqtt() {
        JsonObject data = new JsonObject();
        data.addProperty("serverId", "mqtttcp");
        data.addProperty("serverIp", mqttIp);
        data.addProperty("serverIP", mqttIp);
        data.addProperty("serverPort", mqttPort);
        JsonObject o = new JsonObject();
        o.addProperty("error", 0);
        o.addProperty("msg", "");
        o.add("data", data);
        return o.toString();
    }

    /** GeneralTeachRecord/GetFtpInfo: the recording server's FTP settings (seed classroom.recordFtp), as app.Result data. */
    private String recordFtp() {
        JsonObject o = new JsonObject();
        o.addProperty("error", 0);
        o.addProperty("msg", "");
        o.add("data", self(seed.getAsJsonObject("classroom").get("recordFtp")));
        return o.toString();
    }

    /** Service_Basic.asmx WS_G_GetSubSystemServerInfo: one sub-system (the first for none) as an ArrayOfString. */
    private String subSystemXml(String sysId) {
        JsonArray systems = subSystems(sysId);
        if (systems.size() == 0) {
            systems = subSystems("");
        }
        JsonObject system = systems.get(0).getAsJsonObject();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<ArrayOfString xmlns=\"http://LGCPWS_Basic.org/\">");
        for (String key : new String[]{"SysID", "SubjectID", "WebSvrAddr", "WsSvrAddr"}) {
            xml.append("<string>").append(str(system, key)).append("</string>");
        }
        return xml.append("</ArrayOfString>").toString();
    }

    // ---------- courses: GET api/v5.2.1/onlineClass/getBodCourseInfo and getCourseInfoByID
    // (courseid, type, userId: a live class's isLive as the reported version of the classroom
    // software reads it), common/attachment (id; 5.2.2: courseId), POST insertThumbUp,
    // insertCollection, addBrowseHistory (followTeacher: the personal centre's), GET
    // api//getLiveUrls, getSystemTime; the tasks of api/Homework/Teacher (GetTeacherTaskListForCC
    // by ScheduleID, GetTaskDetailAndFinishInfoForCC with the students of the task's class,
    // BaseApi/Homework/Teacher/RemindTask) at the address of the bought sub-system 300.
    // Answers are app.Result {error, msg, data}; the tasks' are ResultYuPingTai {ResultCode, Data}.

    // the likes, collections and follows are those of the personal centre's store
    private final List<JsonObject> browseHistory = new ArrayList<>();
    private final List<String> remindedTasks = new ArrayList<>();
    private HttpServer media;
    private ServerSocket stream;
    private final List<String> streamPlayers = new ArrayList<>();

    /** The browse history the players recorded, oldest first. */
    public synchronized List<JsonObject> browseHistory() {
        return new ArrayList<>(browseHistory);
    }

    /** The tasks whose students were urged (RemindTask), oldest first. */
    public synchronized List<String> remindedTasks() {
        return new ArrayList<>(remindedTasks);
    }

    /** How many players connected to the live stream port. */
    public synchronized int streamConnections() {
        return streamPlayers.size();
    }

    /** The stream address of the live class, as the app gets it. */
    public String liveStreamUrl() {
        return "rtmp://127.0.0.1:" + stream.getLocalPort() + "/wan/room3_cmb_1080P"; // on the internet at 超清
    }

    private void startCourseHosts(InetAddress loopback) throws IOException {
        media = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        media.createContext("/", ex -> {
            String file = ex.getRequestURI().getPath();
            byte[] bytes = file.endsWith(".pdf")
                    ? ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R 4 0 R]/Count 2/MediaBox[0 0 595 842]>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R>>endobj\n4 0 obj<</Type/Page/Parent 2 0 R>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1)
                    : file.endsWith(".png") ? java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")
                    : new byte[2048];
            ex.getResponseHeaders().set("Content-Type", file.endsWith(".pdf") ? "application/pdf"
                    : file.endsWith(".png") ? "image/png" : "video/mp4");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        media.setExecutor(pool);
        media.start();
        stream = new ServerSocket(0, 50, loopback);
        pool.execute(() -> {
            while (!stream.isClosed()) {
                try {
                    Socket player = stream.accept();
                    synchronized (this) {
                        streamPlayers.add(player.getRemoteSocketAddress().toString());
                    }
                } catch (IOException | RejectedExecutionException e) {
                    return;
                }
            }
        });
    }

    private void stopCourseHosts() {
        media.stop(0);
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }

    private static final Set<String> COURSE_CALLS = new HashSet<>(Arrays.asList("getbodcourseinfo",
            "getcourseinfobyid", "attachment", "insertthumbup", "insertcollection", "addbrowsehistory", "getsystemtime"));

    private static boolean isCourse(String path) {
        return path.matches("/api/v5\\.2\\.[12]/onlineclass/.*") && COURSE_CALLS.contains(path.substring(path.lastIndexOf('/') + 1))
                || path.endsWith("/getliveurls") || path.startsWith("/api/homework/teacher/")
                || path.endsWith("/baseapi/homework/teacher/remindtask");
    }

    private String courseAddress(String text) {
        return text.replace("{media}", "http://127.0.0.1:" + media.getAddress().getPort() + "/")
                .replace("{stream}", "127.0.0.1:" + stream.getLocalPort());
    }

    private JsonObject courseOf(String courseId) {
        for (JsonElement e : seed.getAsJsonObject("courses").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("courseID").getAsString().equals(courseId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String course(String path, Map<String, String> q, JsonObject body) {
        String call = path.substring(path.lastIndexOf('/') + 1);
        JsonObject courses = seed.getAsJsonObject("courses");
        switch (call) {
            case "getbodcourseinfo":
            case "getcourseinfobyid": {
                JsonObject course = courseOf(q.get("courseid"));
                if (course == null) {
                    return iotResult(1, "course not found", null);
                }
                String user = q.get("userid");
                String id = course.get("courseID").getAsString();
                JsonObject info = course.deepCopy();
                String teacher = info.get("teacherID").getAsString();
                info.addProperty("thumbNum", info.get("thumbNum").getAsInt() + marks(courseLikes, id, null));
                info.addProperty("favNum", info.get("favNum").getAsInt() + marks(courseCollections, id, null));
                info.addProperty("isThumb", marks(courseLikes, id, user) > 0 ? 1 : 0);
                info.addProperty("isFav", marks(courseCollections, id, user) > 0 ? 1 : 0);
                info.addProperty("followStatus", followOf(user, teacher) != null ? 1 : 0);
                if (info.get("courseType").getAsInt() == 1) { // open: 1 from 6411, 0 before
                    boolean open = !closedPictures.contains(info.get("classroomID").getAsString());
                    info.addProperty("isLive", open == (version() >= 6411) ? 1 : 0);
                }
                return iotResult(0, "success", info);
            }
            case "attachment": {
                JsonElement list = courses.getAsJsonObject("attachments").get(q.getOrDefault("id", q.get("courseid")));
                return iotResult(0, "success", list == null ? new JsonArray()
                        : JsonParser.parseString(courseAddress(list.toString())));
            }
            case "insertthumbup":
            case "insertcollection": {
                boolean thumb = call.equals("insertthumbup");
                String id = str(body, thumb ? "courseId" : "courseid");
                boolean on = body.get(thumb ? "isThumb" : "isCollection").getAsBoolean();
                mark(thumb ? courseLikes : courseCollections, id, str(body, "userId"), on);
                return iotResult(0, "msg-" + id, new JsonPrimitive(true));
            }
            case "addbrowsehistory": {
                JsonObject entry = body.deepCopy();
                String id = str(body, "scanid");
                if (id == null || id.isEmpty()) {
                    id = "history" + (browseHistory.size() + 1);
                }
                entry.addProperty("id", id);
                browseHistory.add(entry);
                return iotResult(0, "success", new JsonPrimitive(id));
            }
            case "getliveurls":
                return iotResult(0, "success", JsonParser.parseString(courseAddress(courses.get("liveUrls").toString())));
            case "getsystemtime":
                return iotResult(0, "success", new JsonPrimitive(
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date())));
            case "getteachertasklistforcc": { // the course's tasks, one page (PageIndex from 1)
                JsonArray tasks = new JsonArray();
                int size = Integer.parseInt(q.getOrDefault("pagesize", "10"));
                int skip = (Integer.parseInt(q.getOrDefault("pageindex", "1")) - 1) * size;
                for (JsonElement e : courses.getAsJsonArray("tasks")) {
                    if (str(e.getAsJsonObject(), "ScheduleID").equals(q.get("scheduleid")) && skip-- <= 0 && tasks.size() < size) {
                        JsonObject task = e.getAsJsonObject().deepCopy();
                        int handedIn = task.remove("handedIn").getAsJsonArray().size();
                        task.addProperty("CommitStudentCount", handedIn);
                        task.addProperty("UnCommitStudentCount", taskStudents(task).size() - handedIn);
                        tasks.add(task);
                    }
                }
                JsonObject list = new JsonObject();
                list.add("List", tasks);
                return yuPingTai(list);
            }
            case "gettaskdetailandfinishinfoforcc": { // the task with each student of its class and whether they handed it in
                for (JsonElement e : courses.getAsJsonArray("tasks")) {
                    JsonObject task = e.getAsJsonObject().deepCopy();
                    if (str(task, "TaskID").equals(q.get("taskid"))) {
                        JsonArray answers = new JsonArray();
                        for (JsonElement s : taskStudents(task)) {
                            JsonObject answer = new JsonObject();
                            answer.addProperty("No", answers.size() + 1);
                            answer.addProperty("StuID", str(s.getAsJsonObject(), "userId"));
                            answer.addProperty("StuName", str(s.getAsJsonObject(), "userName"));
                            answer.addProperty("IsCommit", task.getAsJsonArray("handedIn").contains(s.getAsJsonObject().get("userId")) ? 1 : 0);
                            answers.add(answer);
                        }
                        task.remove("handedIn");
                        task.add("AnswerList", answers);
                        task.add("FileList", new JsonArray());
                        return yuPingTai(task);
                    }
                }
                return yuPingTai(JsonNull.INSTANCE);
            }
            case "remindtask":
                remindedTasks.add(str(body, "TaskID"));
                return yuPingTai(new JsonPrimitive("ok"));
            default:
                return null;
        }
    }

    /** The students of the task's class (the seed's micro.students). */
    private JsonArray taskStudents(JsonObject task) {
        JsonElement students = seed.getAsJsonObject("micro").getAsJsonObject("students").get(str(task, "classId"));
        return students == null ? new JsonArray() : students.getAsJsonArray();
    }

    private static String yuPingTai(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", 0);
        o.addProperty("ReturnCode", 0);
        o.add("Data", data);
        return o.toString();
    }

    // ---------- the messages and the personal centre: api/teachAides/message/getMessageNum,
    // getReplyMessage, getThumbsUpMessage, getFansMessage (pages, newest first), setSystemMessageRead
    // ({idFlag 1 replies, 2 likes, 3 followers; id, or "" for all; userId}) and getReplyMessageListById
    // (the comment thread a reply message points to); api/teachAides/personal/getTeacherInfo,
    // followTeacher (FollowTeacherBodyV5), getMyFocus, getMyFans, list (type 1 collections, 2 likes)
    // and api/teachAides/common/isFans. One store, seeded from the seed's personalCentre: people who
    // are not accounts, courses, follows, likes, collections and comments (which join the comment
    // store). The messages come from it: a like of a user's course, a follower, a comment on a
    // user's course or a reply to the user's comment or reply (the comment module's replies too).
    // A follow or unfollow changes it. Answers are app.Result {error, msg, data}.

    private final Map<String, JsonObject> people = new LinkedHashMap<>();  // userId -> person (not an account)
    private final Map<String, JsonObject> centreCourses = new LinkedHashMap<>(); // courseId -> ExcellentCourseBeanV4
    private final List<JsonObject> follows = new ArrayList<>();            // {id, userId, teacherId, createTime}
    private final List<JsonObject> courseLikes = new ArrayList<>();        // {id, userId, courseId, createTime}
    private final List<JsonObject> courseCollections = new ArrayList<>();  // {userId, courseId}
    private final Set<String> readMessages = new HashSet<>();              // "userId|message id"
    private int followNo;

    private void seedPersonalCentre(JsonObject centre) {
        for (JsonElement e : centre.getAsJsonArray("people")) {
            people.put(str(e.getAsJsonObject(), "userId").toLowerCase(Locale.ROOT), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : centre.getAsJsonArray("courses")) {
            centreCourses.put(str(e.getAsJsonObject(), "courseId"), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : centre.getAsJsonArray("follows")) {
            follows.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : centre.getAsJsonArray("likes")) {
            courseLikes.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : centre.getAsJsonArray("collections")) {
            courseCollections.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : centre.getAsJsonArray("comments")) {
            comments.put(str(e.getAsJsonObject(), "commentID"), e.getAsJsonObject().deepCopy());
        }
    }

    private String personalCentre(String call, Map<String, String> q, JsonObject body) {
        String userId = q.get("userid") == null ? null : q.get("userid").toLowerCase(Locale.ROOT);
        switch (call) {
            case "getmessagenum": {
                JsonObject counts = new JsonObject();
                counts.addProperty("ReplyNum", unread(userId, replyMessages(userId), "replyId"));
                counts.addProperty("ThumbsUpMessageNum", unread(userId, thumbMessages(userId), "operateRecordId"));
                counts.addProperty("FansMessageNum", unread(userId, fansMessages(userId), "id"));
                return iotResult(0, "success", counts);
            }
            case "getreplymessage":
                return iotResult(0, "success", page(withReadFlags(userId, replyMessages(userId), "replyId"), q));
            case "getthumbsupmessage":
                return iotResult(0, "success", page(withReadFlags(userId, thumbMessages(userId), "operateRecordId"), q));
            case "getfansmessage":
                return iotResult(0, "success", page(withReadFlags(userId, fansMessages(userId), "id"), q));
            case "setsystemmessageread": {
                String reader = str(body, "userId").toLowerCase(Locale.ROOT);
                int flag = body.get("idFlag").getAsInt();
                List<JsonObject> messages = flag == 1 ? replyMessages(reader) : flag == 2 ? thumbMessages(reader) : fansMessages(reader);
                String key = flag == 1 ? "replyId" : flag == 2 ? "operateRecordId" : "id";
                for (JsonObject m : messages) {
                    if (str(body, "id").isEmpty() || str(body, "id").equals(str(m, key))) {
                        readMessages.add(reader + "|" + str(m, key));
                    }
                }
                return iotResult(0, "success", new JsonPrimitive(""));
            }
            case "getreplymessagelistbyid":
                return iotResult(0, "success", thread(q.get("replyid"), userId));
            case "getteacherinfo": {
                JsonObject info = new JsonObject();
                info.addProperty("followNum", followers(userId).size());
                info.addProperty("attentionNum", followed(userId).size());
                info.addProperty("thumbUpNum", thumbMessages(userId).size());
                return iotResult(0, "success", info);
            }
            case "followteacher": {
                String fan = str(body, "userId").toLowerCase(Locale.ROOT);
                String teacher = str(body, "teacherid").toLowerCase(Locale.ROOT);
                if (person(teacher) == null) {
                    return iotResult(0, "用户不存在", new JsonPrimitive(false));
                }
                JsonObject follow = followOf(fan, teacher);
                if (!body.get("isfollow").getAsBoolean()) {
                    follows.remove(follow);
                    return iotResult(0, "success", new JsonPrimitive(true));
                }
                if (follow == null) {
                    follow = new JsonObject();
                    follow.addProperty("id", "F" + (++followNo) + UUID.randomUUID().toString().substring(0, 8));
                    follow.addProperty("userId", fan);
                    follow.addProperty("teacherId", teacher);
                    follow.addProperty("createTime", now());
                    follows.add(follow);
                }
                return iotResult(0, str(follow, "id"), new JsonPrimitive(true)); // msg: what the follow notice pushes
            }
            case "isfans":
                return iotResult(0, "success", new JsonPrimitive(followOf(userId, q.get("teacherid").toLowerCase(Locale.ROOT)) != null));
            case "getmyfocus":
            case "getmyfans": {
                boolean focus = call.equals("getmyfocus");
                JsonArray list = new JsonArray();
                for (String other : focus ? followed(userId) : followers(userId)) {
                    JsonObject p = person(other);
                    String keyword = q.get("keyword") == null ? "" : q.get("keyword");
                    if (p != null && str(p, "userName").contains(keyword)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("userId", str(p, "userId"));
                        row.addProperty("userName", str(p, "userName"));
                        row.addProperty("headUrl", str(p, "photoUrl"));
                        row.add("userType", p.get("userType"));
                        // the focus list: 1 mutual, 0 followed; the fans list: 1 followed back, 0 not
                        row.addProperty("isFollow", followOf(focus ? other : userId, focus ? userId : other) != null ? 1 : 0);
                        row.addProperty("className", str(p, "className"));
                        row.addProperty("collegeName", str(p, "collegeName"));
                        row.addProperty("subjectName", str(p, "subjectName"));
                        list.add(row);
                    }
                }
                return iotResult(0, "success", list);
            }
            case "list": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject mark : "2".equals(q.get("type")) ? courseLikes : courseCollections) {
                    JsonObject course = centreCourse(str(mark, "courseId"));
                    if (str(mark, "userId").equalsIgnoreCase(userId) && course != null) {
                        found.add(0, course);
                    }
                }
                return iotResult(0, "success", page(found, q));
            }
            default:
                return iotResult(1, "unknown call " + call, null);
        }
    }

    /** An account or a seeded person as {userId, userName, photoUrl, userType, className, collegeName, subjectName}; null if unknown. */
    private JsonObject person(String userId) {
        if (userId != null && people.containsKey(userId)) {
            return people.get(userId);
        }
        JsonObject account = userId == null ? null : accounts.get(userId);
        if (account == null) {
            return null;
        }
        JsonObject p = new JsonObject();
        p.add("userId", account.get("UserID"));
        p.add("userName", account.get("UserName"));
        p.add("photoUrl", self(account.get("PhotoPath")));
        p.add("userType", account.get("UserType"));
        p.addProperty("className", "");
        p.add("collegeName", account.get("GroupName"));
        p.add("subjectName", account.get("SubjectNames"));
        return p;
    }

    private JsonObject followOf(String fan, String teacher) {
        for (JsonObject f : follows) {
            if (str(f, "userId").equalsIgnoreCase(fan) && str(f, "teacherId").equalsIgnoreCase(teacher)) {
                return f;
            }
        }
        return null;
    }

    /** Whom userId follows, in the order followed. */
    private List<String> followed(String userId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject f : follows) {
            if (str(f, "userId").equalsIgnoreCase(userId)) {
                ids.add(str(f, "teacherId").toLowerCase(Locale.ROOT));
            }
        }
        return ids;
    }

    /** Who follows userId, in the order they followed. */
    private List<String> followers(String userId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject f : follows) {
            if (str(f, "teacherId").equalsIgnoreCase(userId)) {
                ids.add(str(f, "userId").toLowerCase(Locale.ROOT));
            }
        }
        return ids;
    }

    private boolean teaches(String userId, String courseId) {
        JsonObject course = centreCourse(courseId);
        return course != null && str(course, "teacherId").equalsIgnoreCase(userId);
    }

    /** MessageFansBean: each follower of userId. */
    private List<JsonObject> fansMessages(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : follows) {
            JsonObject p = person(str(f, "userId").toLowerCase(Locale.ROOT));
            if (str(f, "teacherId").equalsIgnoreCase(userId) && p != null) {
                JsonObject m = new JsonObject();
                m.add("id", f.get("id"));
                m.add("userId", p.get("userId"));
                m.add("userName", p.get("userName"));
                m.add("photoUrl", p.get("photoUrl"));
                m.add("userType", p.get("userType"));
                m.addProperty("isFollow", followOf(userId, str(p, "userId")) != null ? 1 : 0);
                m.add("createTime", f.get("createTime"));
                list.add(m);
            }
        }
        return list;
    }

    /** MessageThumbBean: each like of a course userId teaches. */
    private List<JsonObject> thumbMessages(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject like : courseLikes) {
            JsonObject p = person(str(like, "userId").toLowerCase(Locale.ROOT));
            if (teaches(userId, str(like, "courseId")) && p != null) {
                JsonObject m = courseFields(str(like, "courseId"));
                m.add("operateRecordId", like.get("id"));
                m.add("userId", p.get("userId"));
                m.add("userName", p.get("userName"));
                m.add("photoUrl", p.get("photoUrl"));
                m.add("userType", p.get("userType"));
                m.add("createTime", like.get("createTime"));
                list.add(m);
            }
        }
        return list;
    }

    /**
     * MessageReplayBean: each comment of another user on a course userId teaches (replyType 1, the
     * comment itself), and each reply of another user to userId's comment or reply (replyType 2).
     */
    private List<JsonObject> replyMessages(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments.values()) {
            String courseId = str(c, "courseID");
            if (teaches(userId, courseId) && !str(c, "userID").equalsIgnoreCase(userId)) {
                JsonObject m = courseFields(courseId);
                m.addProperty("replyType", 1);
                m.add("replyId", c.get("commentID"));
                m.add("beReplyId", c.get("commentID"));
                m.add("replyContent", c.get("commentContent"));
                m.addProperty("beMessageContent", "");
                m.addProperty("beReplierPhotoUrl", "");
                replier(m, c);
                JsonArray files = new JsonArray();
                for (JsonElement f : c.has("fileUrlList") ? c.getAsJsonArray("fileUrlList") : new JsonArray()) {
                    files.add(f);
                }
                m.add("replyContentFileUrlList", files);
                list.add(m);
            }
            for (JsonElement e : c.getAsJsonArray("replyInfo")) {
                JsonObject r = e.getAsJsonObject();
                boolean toComment = String.valueOf(str(r, "beRepliedID")).equals(str(c, "commentID"))
                        && str(c, "userID").equalsIgnoreCase(userId);
                if ((toComment || userId.equalsIgnoreCase(str(r, "beRepliedUserID")))
                        && !str(r, "userID").equalsIgnoreCase(userId)) {
                    JsonObject m = courseFields(courseId);
                    m.addProperty("replyType", 2);
                    m.add("replyId", r.get("replyID"));
                    m.add("beReplyId", c.get("commentID"));
                    m.add("replyContent", r.get("replyContent"));
                    JsonObject replied = toComment ? c : replyById(c, str(r, "beRepliedID"));
                    m.addProperty("beMessageContent", replied == null ? ""
                            : replied == c ? str(c, "commentContent") : str(replied, "replyContent"));
                    m.addProperty("beReplierPhotoUrl", replied == null ? "" : str(replied, "photoUrl"));
                    replier(m, r);
                    list.add(m);
                }
            }
        }
        return list;
    }

    private JsonObject replyById(JsonObject comment, String replyId) {
        for (JsonElement e : comment.getAsJsonArray("replyInfo")) {
            if (str(e.getAsJsonObject(), "replyID").equals(replyId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void replier(JsonObject message, JsonObject written) {
        JsonObject p = person(str(written, "userID").toLowerCase(Locale.ROOT));
        message.add("replierId", written.get("userID"));
        message.add("replierName", written.get("userName"));
        message.add("replierPhotoUrl", written.get("photoUrl"));
        message.addProperty("replierType", p == null ? 2 : p.get("userType").getAsInt());
        message.add("createTime", written.get("createdTime"));
    }

    /** A message's course fields: courseId, courseName, courseType, coverImgUrl. */
    private JsonObject courseFields(String courseId) {
        JsonObject course = centreCourse(courseId);
        JsonObject m = new JsonObject();
        m.addProperty("courseId", courseId);
        m.addProperty("courseName", course == null ? "" : str(course, "courseName"));
        m.addProperty("courseType", course == null ? 0 : course.get("type").getAsInt());
        m.addProperty("coverImgUrl", course == null ? "" : str(course, "coverImg"));
        return m;
    }

    private int unread(String userId, List<JsonObject> messages, String key) {
        int count = 0;
        for (JsonObject m : messages) {
            count += readMessages.contains(userId + "|" + str(m, key)) ? 0 : 1;
        }
        return count;
    }

    private List<JsonObject> withReadFlags(String userId, List<JsonObject> messages, String key) {
        for (JsonObject m : messages) {
            m.addProperty("readFlag", readMessages.contains(userId + "|" + str(m, key)) ? 1 : 0);
        }
        messages.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return messages;
    }

    /** PageListResult {currentPage, pageSize, total, list} of the page that currentPage and pageSize ask for. */
    private static JsonObject page(List<JsonObject> all, Map<String, String> q) {
        int current = number(q.get("currentpage"), 1);
        int size = number(q.get("pagesize"), 10);
        JsonArray list = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
            list.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("currentPage", String.valueOf(current));
        page.addProperty("pageSize", String.valueOf(size));
        page.addProperty("total", String.valueOf(all.size()));
        page.add("list", list);
        return page;
    }

    /** The comment replyId names, or the one holding the reply replyId, as the comment lists show it (CommentBean). */
    private JsonElement thread(String replyId, String userId) {
        for (JsonObject c : comments.values()) {
            if (str(c, "commentID").equals(replyId) || replyById(c, replyId) != null) {
                JsonObject shown = c.deepCopy();
                JsonArray replies = new JsonArray();
                for (JsonElement r : c.getAsJsonArray("replyInfo")) {
                    replies.add(encoded(r.getAsJsonObject()));
                }
                Set<String> users = likes.getOrDefault(str(c, "commentID"), new HashSet<>());
                shown.add("replyInfo", replies);
                shown.addProperty("replyCount", replies.size());
                shown.addProperty("recommendNum", users.size());
                shown.addProperty("isRecommend", users.contains(userId) ? 1 : 2);
                return encoded(shown);
            }
        }
        return JsonNull.INSTANCE;
    }

    /** A course as ExcellentCourseBeanV4: the personal centre's own, or one of the course catalogue. */
    private JsonObject centreCourse(String courseId) {
        if (centreCourses.containsKey(courseId)) {
            return centreCourses.get(courseId);
        }
        JsonObject c = courseId == null ? null : courseOf(courseId);
        if (c == null) {
            return null;
        }
        JsonObject course = new JsonObject();
        course.add("courseId", c.get("courseID"));
        course.add("courseName", c.get("courseName"));
        course.add("type", c.get("courseType"));
        course.addProperty("coverImg", "");
        course.add("teacherId", c.get("teacherID"));
        course.add("teacherName", c.get("teacherName"));
        course.add("teacherPhotoUrl", c.get("teacherHead"));
        course.add("classDate", c.get("classDate"));
        course.add("startTime", c.get("startTime"));
        course.add("viewNums", c.get("seeNum"));
        course.add("collectNums", c.get("favNum"));
        course.add("recommendNums", c.get("thumbNum"));
        return course;
    }

    /** How many of the marks (likes or collections) are on the course; by the user only, unless null. */
    private static int marks(List<JsonObject> marks, String courseId, String userId) {
        int n = 0;
        for (JsonObject m : marks) {
            n += str(m, "courseId").equals(courseId) && (userId == null || str(m, "userId").equalsIgnoreCase(userId)) ? 1 : 0;
        }
        return n;
    }

    /** Sets or takes back the user's mark on the course. */
    private void mark(List<JsonObject> marks, String courseId, String userId, boolean on) {
        marks.removeIf(m -> str(m, "courseId").equals(courseId) && str(m, "userId").equalsIgnoreCase(userId));
        if (on) {
            JsonObject m = new JsonObject();
            m.addProperty("id", "T" + UUID.randomUUID().toString().substring(0, 8));
            m.addProperty("userId", userId);
            m.addProperty("courseId", courseId);
            m.addProperty("createTime", now());
            marks.add(m);
        }
    }

    // ---------- the legacy home screen's hosts. Service_Basic.asmx answers the
    // SOAP 1.1 call WS_G_GetSubSystemServerInfo (sysID) with the sub-system's ArrayOfString, as
    // its GET form above does; the D00 sub-system's Server.ashx names the PC's ZeroMQ servers
    // (ZmqReceive: its PUB socket, ZmqSend: its REP socket) that zmq(...) gave.

    private volatile String zmqIp = "";
    private volatile int zmqPublishPort;
    private volatile int zmqReplyPort;

    /** The classroom PC's ZeroMQ servers that the legacy classroom server (D00) names. */
    public PlatformServer zmq(String ip, int publishPort, int replyPort) {
        zmqIp = ip;
        zmqPublishPort = publishPort;
        zmqReplyPort = replyPort;
        return this;
    }

    private String zmqServers(String kind) {
        JsonObject server = new JsonObject();
        server.addProperty("ServerID", kind);
        server.addProperty("ServerName", kind);
        server.addProperty("ServerIP", zmqIp);
        server.addProperty("ServerPort", "ZmqReceive".equalsIgnoreCase(kind) ? zmqPublishPort : zmqReplyPort);
        JsonArray list = new JsonArray();
        list.add(server);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        o.add("data", list);
        return o.toString();
    }

    private void soapExchange(HttpExchange ex) throws IOException {
        String request = readBody(ex.getRequestBody());
        java.util.regex.Matcher call = java.util.regex.Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)").matcher(request);
        java.util.regex.Matcher sysId = java.util.regex.Pattern.compile("<sysID>([^<]*)</sysID>").matcher(request);
        String method = call.find() ? call.group(1) : "";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        int status = 200;
        if ("WS_G_GetSubSystemServerInfo".equals(method)) {
            JsonArray systems;
            synchronized (this) {
                systems = subSystems(sysId.find() ? sysId.group(1) : "");
                if (systems.size() == 0) {
                    systems = subSystems("");
                }
            }
            JsonObject system = systems.get(0).getAsJsonObject();
            xml.append("<").append(method).append("Response xmlns=\"http://LGCPWS_Basic.org/\"><").append(method).append("Result>");
            for (String key : new String[]{"SysID", "SubjectID", "WebSvrAddr", "WsSvrAddr"}) {
                xml.append("<string>").append(str(system, key)).append("</string>");
            }
            xml.append("</").append(method).append("Result></").append(method).append("Response>");
        } else {
            status = 500;
            xml.append("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>unknown method ")
                    .append(method).append("</faultstring></soap:Fault>");
        }
        byte[] bytes = xml.append("</soap:Body></soap:Envelope>").toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    // ---------- micro courses (api/teachAides/microCourse/*): addMicro keeps the course the
    // publish screen sends (its video the uploaded file), getMicroList lists them (the seed's and
    // the published ones, newest first or the most seen (sort 2); by userId for "mine", by keyword,
    // by startTime and endTime; rows with the teacher's college), updateMicro changes
    // name, introduction, visibility and the reminded students, delMicro removes one; a reminder
    // (JPush/jPushMessage with the course's id) reaches the course's reminded students, and
    // getStuWatchList tells which of them watched (a browse history of theirs). The course info and
    // attachment calls of the player answer for a micro course too (likes and collects as for the
    // courses). The classes, students, subjects, grades, teacher courses and colleges come from
    // the seed's "micro".

    private final Map<String, JsonObject> microCourses = new LinkedHashMap<>(); // courseId -> course
    private final Map<String, List<String>> microReminders = new LinkedHashMap<>(); // courseId -> students told
    private int microSerial;

    /** The students a reminder of this micro course reached, in the order they were chosen. */
    public synchronized List<String> microReminders(String courseId) {
        List<String> told = microReminders.get(courseId);
        return told == null ? new ArrayList<>() : new ArrayList<>(told);
    }

    /** The micro courses kept now (seeded and published), oldest first: their stored fields. */
    public synchronized List<JsonObject> microCourses() {
        seedMicro();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : microCourses.values()) {
            list.add(c.deepCopy());
        }
        return list;
    }

    private void seedMicro() {
        if (microSerial == 0) {
            microSerial = 1;
            for (JsonElement e : seed.getAsJsonObject("micro").getAsJsonArray("courses")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                microCourses.put(c.get("courseId").getAsString(), c);
            }
        }
    }

    private synchronized boolean isMicro(String path, Map<String, String> q) {
        seedMicro();
        if (path.startsWith("/api/teachaides/microcourse/") || path.endsWith("/api/teachaides/excellent/getteacherclass")
                || path.endsWith("/api/teachaides/excellent/getclassstu") || path.endsWith("/api/v5.2.1/pc/common/subject")
                || path.endsWith("/api/v5.2.1/pc/common/grade") || path.endsWith("/api/v5.2.2/pc/common/teachercourse")
                || path.endsWith("/api/v5.2.2/pc/common/college")) {
            return true;
        }
        String call = path.substring(path.lastIndexOf('/') + 1);
        return (call.equals("getbodcourseinfo") || call.equals("getcourseinfobyid")) && microCourses.containsKey(q.get("courseid"))
                || call.equals("attachment") && microCourses.containsKey(q.getOrDefault("id", q.get("courseid"))); // 5.2.1 or 5.2.2
    }

    private void microPushed(String courseId) {
        JsonObject c = microCourses.get(courseId);
        if (c != null) {
            List<String> told = microReminders.computeIfAbsent(courseId, k -> new ArrayList<>());
            for (String id : mstr(c, "remindUserId").split(",")) {
                if (!id.isEmpty() && !told.contains(id)) {
                    told.add(id);
                }
            }
        }
    }

    private boolean watched(String courseId, String userId) {
        for (JsonObject h : browseHistory) {
            if (courseId.equals(mstr(h, "courseid")) && userId.equals(mstr(h, "userid"))) {
                return true;
            }
        }
        return false;
    }

    private JsonArray microStudents(String classId) {
        JsonElement list = seed.getAsJsonObject("micro").getAsJsonObject("students").get(classId);
        return list == null ? new JsonArray() : list.getAsJsonArray().deepCopy();
    }

    private JsonObject microStudent(String userId) {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("micro").getAsJsonObject("students").entrySet()) {
            for (JsonElement s : e.getValue().getAsJsonArray()) {
                if (userId.equals(mstr(s.getAsJsonObject(), "userId"))) {
                    return s.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    /** A course as the lists show it (ExcellentCourseBeanV4). */
    private JsonObject microRow(JsonObject c) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"courseId", "courseName", "introInfo", "teacherId", "teacherName", "coverImg", "courseNo",
                "subjectId", "subjectName", "gradeId", "gradeName"}) {
            row.addProperty(key, mstr(c, key));
        }
        String id = mstr(c, "courseId");
        row.addProperty("classDate", mstr(c, "startTime").split(" ")[0]);
        row.addProperty("startTime", timeOf(mstr(c, "startTime")));
        row.addProperty("collegeName", mstr(person(mstr(c, "teacherId")), "collegeName"));
        row.addProperty("openFlag", Integer.parseInt(mstr(c, "limitType").isEmpty() ? "1" : mstr(c, "limitType")));
        row.addProperty("type", 4);
        row.addProperty("replyNum", 0);
        row.addProperty("viewNums", watchers(id).size());
        row.addProperty("collectNums", marks(courseCollections, id, null));
        row.addProperty("recommendNums", marks(courseLikes, id, null));
        row.addProperty("seeNum", watchedCount(c) + "/" + reminded(c).size());
        return row;
    }

    private Set<String> watchers(String courseId) {
        Set<String> who = new HashSet<>();
        for (JsonObject h : browseHistory) {
            if (courseId.equals(mstr(h, "courseid"))) {
                who.add("|" + mstr(h, "userid"));
            }
        }
        return who;
    }

    private List<String> reminded(JsonObject c) {
        List<String> ids = new ArrayList<>();
        for (String id : mstr(c, "remindUserId").split(",")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

    private int watchedCount(JsonObject c) {
        int n = 0;
        for (String id : reminded(c)) {
            n += watched(mstr(c, "courseId"), id) ? 1 : 0;
        }
        return n;
    }

    private String micro(String path, Map<String, String> q, JsonObject body) {
        String call = path.substring(path.lastIndexOf('/') + 1);
        JsonObject m = seed.getAsJsonObject("micro");
        switch (call) {
            case "addmicro": {
                String id = "micro" + (++microSerial) + "_" + System.currentTimeMillis();
                JsonObject c = body.deepCopy();
                c.addProperty("courseId", id);
                c.addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                JsonArray videos = body.has("videoLists") ? body.getAsJsonArray("videoLists") : new JsonArray();
                if (videos.size() > 0) {
                    JsonObject url = videos.get(0).getAsJsonObject().getAsJsonObject("url");
                    c.addProperty("video", baseUrl + mstr(url, "phyPath"));
                }
                microCourses.put(id, c);
                return iotResult(0, id, new JsonPrimitive(id));
            }
            case "updatemicro": {
                JsonObject c = microCourses.get(mstr(body, "courseId"));
                if (c == null) {
                    return iotResult(1, "course not found", null);
                }
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    if (!e.getKey().equals("videoLists") && !e.getValue().isJsonNull()) {
                        c.add(e.getKey(), e.getValue());
                    }
                }
                return iotResult(0, "success", new JsonPrimitive(mstr(c, "courseId")));
            }
            case "delmicro":
                return microCourses.remove(q.get("courseid")) == null ? iotResult(1, "course not found", null)
                        : iotResult(0, "success", new JsonPrimitive(q.get("courseid")));
            case "getmicrolist": {
                String user = q.getOrDefault("userid", "");
                String keyword = q.getOrDefault("keyword", "");
                String from = q.getOrDefault("starttime", "");
                String to = q.getOrDefault("endtime", "");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject c : microCourses.values()) {
                    String when = mstr(c, "startTime");
                    if ((user.isEmpty() || user.equalsIgnoreCase(mstr(c, "teacherId")))
                            && (keyword.isEmpty() || mstr(c, "courseName").contains(keyword))
                            && (from.isEmpty() || when.compareTo(from) >= 0) && (to.isEmpty() || when.compareTo(to) <= 0)) {
                        found.add(c);
                    }
                }
                java.util.Collections.reverse(found);
                if ("2".equals(q.get("sort"))) { // 最热: the most seen first
                    found.sort((a, b) -> watchers(mstr(b, "courseId")).size() - watchers(mstr(a, "courseId")).size());
                }
                int page = Integer.parseInt(q.getOrDefault("currentpage", "1"));
                int size = Integer.parseInt(q.getOrDefault("pagesize", "12"));
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                    list.add(microRow(found.get(i)));
                }
                JsonObject result = new JsonObject();
                result.addProperty("currentPage", page + "");
                result.addProperty("pageSize", size + "");
                result.addProperty("total", found.size() + "");
                result.add("list", list.size() == 0 ? JsonNull.INSTANCE : list);
                return iotResult(0, "success", result);
            }
            case "getstuwatchlist": {
                JsonObject c = microCourses.get(q.get("courseid"));
                JsonArray list = new JsonArray();
                if (c != null) {
                    for (String id : reminded(c)) {
                        JsonObject student = microStudent(id);
                        if (student != null) {
                            student.addProperty("watchFlag", watched(mstr(c, "courseId"), id) ? 1 : 0);
                            list.add(student);
                        }
                    }
                }
                return iotResult(0, "success", list);
            }
            case "messagelist": {
                JsonObject result = new JsonObject();
                result.addProperty("currentPage", "1");
                result.addProperty("total", "0");
                result.add("list", new JsonArray());
                return iotResult(0, "success", result);
            }
            case "setleavemessageread":
                return iotResult(0, "success", new JsonPrimitive("ok"));
            case "getteacherclass":
                return iotResult(0, "success", m.get("classes"));
            case "getclassstu":
                return iotResult(0, "success", microStudents(q.get("classid")));
            case "subject":
                return iotResult(0, "success", m.get("subjects"));
            case "grade":
                return iotResult(0, "success", m.get("grades"));
            case "teachercourse":
                return iotResult(0, "success", m.get("teacherCourses"));
            case "college":
                return iotResult(0, "success", m.get("colleges"));
            case "getbodcourseinfo":
            case "getcourseinfobyid": {
                JsonObject c = microCourses.get(q.get("courseid"));
                String id = mstr(c, "courseId");
                String user = q.get("userid");
                JsonObject info = new JsonObject();
                info.addProperty("courseID", id);
                info.addProperty("courseName", mstr(c, "courseName"));
                info.addProperty("introInfo", mstr(c, "introInfo"));
                info.addProperty("teacherID", mstr(c, "teacherId"));
                info.addProperty("teacherName", mstr(c, "teacherName"));
                info.addProperty("courseCover", mstr(c, "coverImg"));
                info.addProperty("courseNo", mstr(c, "courseNo"));
                info.addProperty("startTime", mstr(c, "startTime"));
                info.addProperty("courseType", 4);
                info.addProperty("courseTag", 4);
                info.addProperty("openFlag", Integer.parseInt(mstr(c, "limitType").isEmpty() ? "1" : mstr(c, "limitType")));
                info.addProperty("thumbNum", marks(courseLikes, id, null));
                info.addProperty("favNum", marks(courseCollections, id, null));
                info.addProperty("isThumb", marks(courseLikes, id, user) > 0 ? 1 : 0);
                info.addProperty("isFav", marks(courseCollections, id, user) > 0 ? 1 : 0);
                info.addProperty("seeNum", watchers(id).size());
                info.addProperty("microSeeNum", watchedCount(c) + "/" + reminded(c).size());
                info.addProperty("microReplyNum", "0");
                return iotResult(0, "success", info);
            }
            case "attachment": {
                JsonObject c = microCourses.get(q.getOrDefault("id", q.get("courseid")));
                JsonObject video = new JsonObject();
                String url = courseAddress(mstr(c, "video"));
                video.addProperty("id", mstr(c, "courseId") + "v");
                video.addProperty("name", mstr(c, "courseName"));
                video.addProperty("resFlag", 1);
                video.addProperty("resType", 1);
                video.addProperty("url", url);
                JsonObject urls = new JsonObject();
                urls.addProperty("innerHttp", url);
                urls.addProperty("outerHttp", url);
                video.add("urlList", urls);
                JsonArray list = new JsonArray();
                list.add(video);
                return iotResult(0, "success", list);
            }
            default:
                return null;
        }
    }

    private static String mstr(JsonObject o, String key) {
        String value = o == null ? null : str(o, key);
        return value == null ? "" : value;
    }

    // ---------- the home screen: GET api/schedule/list/person (userId,
    // userType, schoolId, startTime, endTime: the seeded teacher's lessons of each day from the
    // seed's home.schedule, by weekday), api/v5.2.1/onlineClass/getlocalip (the school's intranet
    // server: none here, the phone reaches the platform over the internet),
    // api/v5.2.1/onlineClass/cdn_usabletime (schoolId: no CDN quota until a test's cdnQuota),
    // api/v5.2.1/mediateach/token_identity (token: the teacher's identities) and the H5 page of
    // each sub-system at its own address ({self}SYSID/). The school has bought neither the
    // resources and homework (300) nor the class data analysis (E33) until a test's buySubSystem.

    private final List<String> boughtSubSystems = new ArrayList<>();
    private volatile long cdnUsageTime = -1;

    /** The school buys sub-system sysId (300 resources and homework, E33 class data analysis): listed at {self}SYSID/. */
    public synchronized PlatformServer buySubSystem(String sysId) {
        boughtSubSystems.add(sysId);
        return this;
    }

    /** The school's CDN quota: the seconds of CDN use that cdn_usabletime grants. */
    public PlatformServer cdnQuota(long usageTime) {
        cdnUsageTime = usageTime;
        return this;
    }

    private synchronized JsonArray allSubSystems() {
        JsonArray all = seed.getAsJsonArray("subSystems").deepCopy();
        for (String id : boughtSubSystems) {
            JsonObject system = new JsonObject();
            system.addProperty("SysID", id);
            system.addProperty("SubjectID", "");
            system.addProperty("WebSvrAddr", "{self}" + id + "/");
            system.addProperty("WsSvrAddr", "{self}" + id + "/");
            all.add(system);
        }
        return all;
    }

    private static final Set<String> HOME_CALLS = new HashSet<>(Arrays.asList(
            "/api/schedule/list/person", "/api/v5.2.1/onlineclass/getlocalip",
            "/api/v5.2.1/onlineclass/cdn_usabletime", "/api/v5.2.1/mediateach/token_identity"));

    private boolean isHome(String path) {
        return HOME_CALLS.contains(path.substring(Math.max(0, path.indexOf("/api/")))) || pageSystem(path) != null;
    }

    /** The sub-system whose H5 page this path asks for (a page: a folder or an .html file below its address), or null. */
    private String pageSystem(String path) {
        if (!path.endsWith("/") && !path.endsWith(".html")) {
            return null;
        }
        for (JsonElement e : allSubSystems()) {
            String id = e.getAsJsonObject().get("SysID").getAsString();
            if (path.startsWith("/" + id.toLowerCase(Locale.ROOT) + "/")
                    && self(e.getAsJsonObject().get("WebSvrAddr")).getAsString().endsWith("/" + id + "/")) {
                return id;
            }
        }
        return null;
    }

    private void homeExchange(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String system = pageSystem(path);
        String type = "application/json; charset=utf-8";
        String answer;
        if (system != null) {
            type = "text/html; charset=utf-8";
            answer = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + system + "</title></head>"
                    + "<body><h1>" + system + "</h1><p>" + path + "</p></body></html>";
        } else {
            synchronized (this) {
                answer = homeCall(path.substring(path.lastIndexOf('/') + 1), q);
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String homeCall(String call, Map<String, String> q) {
        JsonObject home = seed.getAsJsonObject("home");
        switch (call) {
            case "person":
                return iotResult(0, "success", schedule(home.getAsJsonObject("schedule"), q));
            case "getlocalip":
                return iotResult(0, "success", new JsonPrimitive(""));
            case "cdn_usabletime": {
                JsonObject lock = new JsonObject();
                lock.addProperty("result", cdnUsageTime >= 0 ? 1 : 0);
                lock.addProperty("usageTime", Math.max(cdnUsageTime, 0));
                return iotResult(0, "success", lock);
            }
            default: { // token_identity
                String userId = tokens.get(q.get("token"));
                return userId == null ? iotResult(1, "token invalid", null) : iotResult(0, "success", home.get("identities"));
            }
        }
    }

    /** The teacher's lessons of each day from startTime to endTime (yyyy-MM-dd), by time. */
    private static JsonArray schedule(JsonObject schedule, Map<String, String> q) {
        JsonArray list = new JsonArray();
        String userId = q.get("userid") == null ? "" : q.get("userid");
        if (!userId.equalsIgnoreCase(str(schedule, "teacherId")) || q.get("starttime") == null || q.get("endtime") == null) {
            return list;
        }
        java.time.LocalDate end = java.time.LocalDate.parse(q.get("endtime").substring(0, 10));
        for (java.time.LocalDate day = java.time.LocalDate.parse(q.get("starttime").substring(0, 10));
             !day.isAfter(end); day = day.plusDays(1)) {
            for (JsonElement e : schedule.getAsJsonArray("lessons")) {
                JsonObject lesson = e.getAsJsonObject();
                if (lesson.getAsJsonArray("weekdays").contains(new JsonPrimitive(day.getDayOfWeek().getValue()))) {
                    JsonObject item = lesson.deepCopy();
                    item.remove("weekdays");
                    item.addProperty("scheduleId", day + "-" + str(lesson, "startTime"));
                    item.addProperty("scheduleDate", day.toString());
                    item.addProperty("teacherId", str(schedule, "teacherId"));
                    list.add(item);
                }
            }
        }
        return list;
    }

    // ---------- the course catalogue (api/teachAides/excellent/*): getHomePageInfo (schoolId,
    // userId, courseNum: the open, live, own and famous-teacher courses, courseNum of each),
    // getSchoolOpenCourse and getExcellentCourse (subjectId, gradeId, collegeId, keyword, startTime,
    // endTime, sort 1 newest / 2 most seen, currentPage, pageSize), getTeacherRecordCourse and
    // getTeacherLiveCourse (a teacher's own, userId, classId). The courses are the seed's "courses"
    // list: type 3, 5, 7 open, 2, 6 famous-teacher, 1 live; rows as ExcellentCourseBeanV4 with the
    // likes and collections of the store. A page past the last has a null list, as the lists expect.

    private String catalogue(String call, Map<String, String> q) {
        String user = q.getOrDefault("userid", "");
        switch (call) {
            case "gethomepageinfo": {
                int num = Integer.parseInt(q.getOrDefault("coursenum", "7"));
                JsonObject home = new JsonObject();
                home.add("banners", new JsonArray());
                home.add("openList", catalogueRows(courses(q, "", 3, 5, 7), 1, num));
                home.add("liveList", catalogueRows(courses(q, "", 1), 1, num));
                home.add("courseList", catalogueRows(courses(q, user), 1, num));
                home.add("excellentList", catalogueRows(courses(q, "", 2, 6), 1, num));
                return iotResult(0, "success", home);
            }
            case "getschoolopencourse":
                return cataloguePage(courses(q, "", 3, 5, 7), q);
            case "getexcellentcourse":
                return cataloguePage(courses(q, "", 2, 6), q);
            case "getteacherrecordcourse":
                return cataloguePage(courses(q, user, 2, 3, 5, 6, 7), q);
            case "getteacherlivecourse":
                return cataloguePage(courses(q, user, 1), q);
            default:
                return null;
        }
    }

    /** The catalogue's courses of these types (all when none) that pass the query's filters; of the teacher unless "". */
    private List<JsonObject> courses(Map<String, String> q, String teacher, int... types) {
        List<JsonObject> found = new ArrayList<>();
        String from = q.getOrDefault("starttime", "");
        String to = q.getOrDefault("endtime", "");
        for (JsonElement e : seed.getAsJsonObject("courses").getAsJsonArray("list")) {
            JsonObject c = e.getAsJsonObject();
            int type = c.get("courseType").getAsInt();
            String when = mstr(c, "classDate") + " " + timeOf(mstr(c, "startTime"));
            if ((types.length == 0 || Arrays.stream(types).anyMatch(t -> t == type))
                    && (teacher.isEmpty() || teacher.equalsIgnoreCase(mstr(c, "teacherID")))
                    && matches(q, "subjectid", mstr(c, "subjectId")) && matches(q, "gradeid", mstr(c, "gradeId"))
                    && matches(q, "collegeid", mstr(c, "collegeId")) && matches(q, "classid", mstr(c, "classId"))
                    && mstr(c, "courseName").contains(q.getOrDefault("keyword", ""))
                    && (from.isEmpty() || when.compareTo(from) >= 0) && (to.isEmpty() || when.compareTo(to) <= 0)) {
                found.add(c);
            }
        }
        boolean hottest = "2".equals(q.get("sort"));
        found.sort((a, b) -> hottest ? b.get("seeNum").getAsInt() - a.get("seeNum").getAsInt()
                : (mstr(b, "classDate") + timeOf(mstr(b, "startTime"))).compareTo(mstr(a, "classDate") + timeOf(mstr(a, "startTime"))));
        return found;
    }

    private static boolean matches(Map<String, String> q, String key, String value) {
        String wanted = q.getOrDefault(key, "");
        return wanted.isEmpty() || wanted.equals(value);
    }

    private static String timeOf(String dateTime) {
        return dateTime.substring(dateTime.indexOf(' ') + 1);
    }

    private JsonArray catalogueRows(List<JsonObject> found, int page, int size) {
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject c = found.get(i);
            String id = mstr(c, "courseID");
            JsonObject row = new JsonObject();
            row.addProperty("courseId", id);
            row.addProperty("type", c.get("courseType").getAsInt());
            row.addProperty("liveStatus", c.get("liveStatus").getAsInt());
            row.addProperty("coverImg", "");
            row.addProperty("teacherPhotoUrl", mstr(c, "teacherHead"));
            for (String[] k : new String[][]{{"courseName", "courseName"}, {"teacherId", "teacherID"}, {"teacherName", "teacherName"},
                    {"subjectId", "subjectId"}, {"subjectName", "subjectName"}, {"gradeId", "gradeId"}, {"gradeName", "gradeName"},
                    {"collegeId", "collegeId"}, {"classroomId", "classroomID"}, {"classId", "classId"}, {"className", "className"},
                    {"classDate", "classDate"}}) {
                row.addProperty(k[0], mstr(c, k[1]));
            }
            for (JsonElement college : seed.getAsJsonObject("courses").getAsJsonArray("colleges")) {
                if (mstr(c, "collegeId").equals(mstr(college.getAsJsonObject(), "collegeId"))) {
                    row.addProperty("collegeName", mstr(college.getAsJsonObject(), "collegeName"));
                }
            }
            row.addProperty("startTime", timeOf(mstr(c, "startTime")));
            row.addProperty("endTime", timeOf(mstr(c, "endTime")));
            row.addProperty("viewNums", c.get("seeNum").getAsInt());
            row.addProperty("recommendNums", c.get("thumbNum").getAsInt() + marks(courseLikes, id, null));
            row.addProperty("collectNums", c.get("favNum").getAsInt() + marks(courseCollections, id, null));
            rows.add(row);
        }
        return rows;
    }

    private String cataloguePage(List<JsonObject> found, Map<String, String> q) {
        int page = Integer.parseInt(q.getOrDefault("currentpage", "1"));
        int size = Integer.parseInt(q.getOrDefault("pagesize", "12"));
        JsonArray rows = catalogueRows(found, page, size);
        JsonObject result = new JsonObject();
        result.addProperty("currentPage", page + "");
        result.addProperty("pageSize", size + "");
        result.addProperty("total", found.size() + "");
        result.add("list", rows.size() == 0 ? JsonNull.INSTANCE : rows);
        return iotResult(0, "success", result);
    }
}
