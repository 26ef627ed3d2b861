// Stands in for the app's backend server (a stand-in): every host the app calls, served on one plain-http port from in-memory state.
package com.elrora.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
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
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's backend: the attendance API, the roster and device-awake hosts, the app-status and
 * update hosts and the web portal, all on one port of 127.0.0.1. Requests are dispatched on the
 * path alone. The app branches on the HTTP reason phrase, which com.sun.net.httpserver cannot set,
 * so the HTTP/1.1 layer is written here over a ServerSocket: one request per connection, answered
 * with "Connection: close".
 *
 * The state is seeded from a JSON file and changed only by requests. Its public fields are there
 * for tests to read.
 */
public class BackendServer {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ROSTER_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'00:00:00");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int MAX_BODY = 32 * 1024 * 1024;

    // ---------------------------------------------------------------------------------------
    // State

    public final Facility facility;
    public final Shift shift;
    public final AppStatus appStatus;
    public final Update update;
    /** Minutes a token stays valid; 0 means tokens never expire. */
    public final int tokenLifetimeMinutes;
    /** Admin users by username. */
    public final Map<String, User> users = new ConcurrentHashMap<String, User>();
    /** Devices by IMEI; all belong to the one facility. */
    public final Map<String, Device> devices = new ConcurrentHashMap<String, Device>();
    /** Employees (profiles) by CNIC. */
    public final Map<String, Employee> employees = new ConcurrentHashMap<String, Employee>();
    /** Issued tokens by token text. */
    public final Map<String, Token> tokens = new ConcurrentHashMap<String, Token>();
    public final List<Attendance> attendance = new CopyOnWriteArrayList<Attendance>();
    public final List<TimeEntry> leaves = new CopyOnWriteArrayList<TimeEntry>();
    public final List<TimeEntry> outOfOffice = new CopyOnWriteArrayList<TimeEntry>();
    public final List<GeneralDutyEntry> generalDuties = new CopyOnWriteArrayList<GeneralDutyEntry>();
    /** The bytes served as the APK, both for update.json and for the forced update. */
    public final byte[] apk;

    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();
    private final ServerSocket serverSocket;
    private final ExecutorService workers;
    private volatile boolean running = true;
    private int nextEntryId = 1;

    public static class Facility {
        public int id;
        public String hfmisCode;
        public String name;
        public String type;
        public String typeCode;
        public String district;
        public String tehsil;
    }

    public static class User {
        public String username;
        public volatile String password;
        public String roleName;
        public String name;
        public String cnic;
        public String email;
        /** The can_* rights, "1" or "0". */
        public Map<String, String> rights = new LinkedHashMap<String, String>();
    }

    public static class Device {
        public String imei;
        public volatile boolean active;
        public volatile String lastAwakeAt;
        public volatile String lastAwakeHfmis;
    }

    public static class Employee {
        public int id;
        public String cnic;
        public String name;
        public String fatherName;
        public String designation;
        public String gender;
        public String mobileNo;
        public String email;
        public int empModeId;
        public String empModeName;
        public int cadreId;
        public String cadreName;
        public Integer grade;
        /** "true" or "false", as the staff list sends it. */
        public String isActive;
        /** Base64 fingerprint template exactly as uploaded, or null. */
        public volatile String registerThumb;
        public String profilePhoto;
    }

    /** The facility's duty pattern: every active employee gets this shift on each generated day. */
    public static class Shift {
        public int shiftId;
        public String shiftName;
        public String shiftStart;
        public String shiftEnd;
        public String modeName;
        public boolean isDuty;
    }

    public static class AppStatus {
        public String name;
        public volatile String appVersion;
        public int attachmentId;
    }

    public static class Update {
        public volatile int versionCode;
        public String apkPath;
    }

    public static class Token {
        public final String token;
        public final String username;
        public final String imei;
        public final long issuedAt;

        Token(String token, String username, String imei, long issuedAt) {
            this.token = token;
            this.username = username;
            this.imei = imei;
            this.issuedAt = issuedAt;
        }
    }

    public static class Attendance {
        public final int profileId;
        public final String timeIn;
        public final String timeOut;
        public final String hfCode;
        public final String imei;
        public final String receivedAt;

        Attendance(int profileId, String timeIn, String timeOut, String hfCode, String imei, String receivedAt) {
            this.profileId = profileId;
            this.timeIn = timeIn;
            this.timeOut = timeOut;
            this.hfCode = hfCode;
            this.imei = imei;
            this.receivedAt = receivedAt;
        }
    }

    /** A leave or an out-of-office entry. */
    public static class TimeEntry {
        public final String id;
        public final String cnic;
        public final String from;
        public final String to;
        public final String type;
        public final String comment;
        public final String imei;
        public final String createdAt;

        TimeEntry(String id, String cnic, String from, String to, String type, String comment, String imei, String createdAt) {
            this.id = id;
            this.cnic = cnic;
            this.from = from;
            this.to = to;
            this.type = type;
            this.comment = comment;
            this.imei = imei;
            this.createdAt = createdAt;
        }
    }

    public static class GeneralDutyEntry {
        public final String id;
        public final String cnic;
        public final String reason;
        public final String fromDate;
        public final String toDate;
        public final String createdAt;

        GeneralDutyEntry(String id, String cnic, String reason, String fromDate, String toDate, String createdAt) {
            this.id = id;
            this.cnic = cnic;
            this.reason = reason;
            this.fromDate = fromDate;
            this.toDate = toDate;
            this.createdAt = createdAt;
        }
    }

    /** The seed file's shape. */
    static class Seed {
        Facility facility;
        List<User> users;
        List<Device> devices;
        List<Employee> employees;
        Shift roster;
        AppStatus appStatus;
        Update update;
        int tokenLifetimeMinutes;
    }

    // ---------------------------------------------------------------------------------------
    // Start and stop

    public static BackendServer start(String seedPath) throws IOException {
        return start(seedPath, 0);
    }

    public static BackendServer start(String seedPath, int port) throws IOException {
        Seed seed;
        try (Reader in = new InputStreamReader(new FileInputStream(seedPath), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        } catch (JsonParseException e) {
            throw new IOException("Bad seed file " + seedPath + ": " + e.getMessage(), e);
        }
        if (seed == null || seed.facility == null || seed.facility.hfmisCode == null
                || seed.roster == null || seed.appStatus == null || seed.update == null) {
            throw new IOException("Seed file " + seedPath + " lacks facility, roster, appStatus or update");
        }
        BackendServer server = new BackendServer(seed, port);
        server.acceptInBackground();
        return server;
    }

    private BackendServer(Seed seed, int port) throws IOException {
        facility = seed.facility;
        shift = seed.roster;
        appStatus = seed.appStatus;
        update = seed.update;
        if (update.apkPath == null || update.apkPath.isEmpty()) {
            update.apkPath = "/android/app.apk";
        }
        tokenLifetimeMinutes = seed.tokenLifetimeMinutes;
        if (seed.users != null) {
            for (User user : seed.users) {
                users.put(user.username, user);
            }
        }
        if (seed.devices != null) {
            for (Device device : seed.devices) {
                devices.put(device.imei, device);
            }
        }
        if (seed.employees != null) {
            for (Employee employee : seed.employees) {
                employees.put(employee.cnic, employee);
            }
        }
        apk = placeholderApk(appStatus.appVersion);

        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        workers = Executors.newFixedThreadPool(8, runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException e) {
            // Already closed.
        }
        workers.shutdownNow();
    }

    /** Runs the server in the foreground: args are the seed path and an optional port. */
    public static void main(String[] args) throws Exception {
        String seedPath = args.length > 0 ? args[0] : "stubs/host/seed.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        BackendServer server = start(seedPath, port);
        System.out.println("Backend stand-in at " + server.baseUrl());
        Thread.currentThread().join();
    }

    public Employee employeeById(int id) {
        for (Employee employee : employees.values()) {
            if (employee.id == id) {
                return employee;
            }
        }
        return null;
    }

    private void acceptInBackground() {
        Thread acceptor = new Thread(() -> {
            while (running) {
                try {
                    final Socket socket = serverSocket.accept();
                    workers.execute(() -> serve(socket));
                } catch (IOException e) {
                    if (!running) {
                        return;
                    }
                }
            }
        }, "backend-stand-in-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    // ---------------------------------------------------------------------------------------
    // HTTP/1.1

    /** A refusal: the status code and reason phrase of the answer. */
    static class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final int code;
        final String reason;

        HttpError(int code, String reason) {
            super(reason);
            this.code = code;
            this.reason = reason;
        }
    }

    static class Request {
        String method;
        String path;
        Map<String, String> headers = new HashMap<String, String>();
        /** Query and form values together, names case-insensitive; a repeated name keeps its last non-empty value. */
        Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        byte[] body = new byte[0];

        String header(String name) {
            String value = headers.get(name.toLowerCase(Locale.ROOT));
            return value == null ? "" : value;
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    static class Response {
        final int code;
        final String reason;
        final String contentType;
        final byte[] body;

        Response(int code, String reason, String contentType, byte[] body) {
            this.code = code;
            this.reason = reason;
            this.contentType = contentType;
            this.body = body;
        }

        void write(OutputStream out, boolean head) throws IOException {
            StringBuilder text = new StringBuilder();
            text.append("HTTP/1.1 ").append(code).append(' ').append(reason).append("\r\n");
            text.append("Content-Type: ").append(contentType).append("\r\n");
            text.append("Content-Length: ").append(body.length).append("\r\n");
            text.append("Connection: close\r\n\r\n");
            out.write(text.toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!head) {
                out.write(body);
            }
            out.flush();
        }
    }

    private void serve(Socket socket) {
        try (Socket connection = socket) {
            connection.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(connection.getInputStream());
            Request request;
            Response response;
            try {
                request = readRequest(in);
                if (request == null) {
                    return;
                }
                response = answer(request);
            } catch (HttpError e) {
                request = null;
                response = error(e.code, e.reason);
            }
            response.write(connection.getOutputStream(), request != null && request.method.equals("HEAD"));
        } catch (SocketException e) {
            // The client closed the connection.
        } catch (IOException e) {
            // The client went away or sent nothing in time.
        }
    }

    private static Request readRequest(InputStream in) throws IOException {
        String requestLine = readLine(in);
        if (requestLine == null || requestLine.isEmpty()) {
            return null;
        }
        String[] parts = requestLine.split(" ");
        if (parts.length != 3 || !parts[2].startsWith("HTTP/1.")) {
            throw new HttpError(400, "Bad Request");
        }
        Request request = new Request();
        request.method = parts[0].toUpperCase(Locale.ROOT);
        String target = parts[1];
        int scheme = target.indexOf("://");
        if (scheme >= 0) {
            int slash = target.indexOf('/', scheme + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int question = target.indexOf('?');
        String rawPath = question < 0 ? target : target.substring(0, question);
        if (question >= 0) {
            parseForm(target.substring(question + 1), request.params);
        }
        // OkHttp trims the trailing space of "/api/generalDuty "; other clients may send it as %20.
        request.path = decode(rawPath.replace("+", "%2B")).replaceAll("\\s+$", "");

        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                request.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }

        if (request.header("transfer-encoding").equalsIgnoreCase("chunked")) {
            request.body = readChunked(in);
        } else if (!request.header("content-length").isEmpty()) {
            int length;
            try {
                length = Integer.parseInt(request.header("content-length"));
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Bad Request");
            }
            if (length < 0 || length > MAX_BODY) {
                throw new HttpError(413, "Payload Too Large");
            }
            request.body = readFully(in, length);
        }
        if (request.header("content-type").toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
            if (line.size() > 65536) {
                throw new HttpError(431, "Request Header Fields Too Large");
            }
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(bytes, read, length - read);
            if (n < 0) {
                throw new IOException("Body ended early");
            }
            read += n;
        }
        return bytes;
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        while (true) {
            String sizeLine = readLine(in);
            if (sizeLine == null) {
                throw new IOException("Body ended early");
            }
            int semicolon = sizeLine.indexOf(';');
            int size;
            try {
                size = Integer.parseInt((semicolon < 0 ? sizeLine : sizeLine.substring(0, semicolon)).trim(), 16);
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Bad Request");
            }
            if (size == 0) {
                String trailer;
                while ((trailer = readLine(in)) != null && !trailer.isEmpty()) {
                    // Trailers are not used.
                }
                return body.toByteArray();
            }
            if (body.size() + size > MAX_BODY) {
                throw new HttpError(413, "Payload Too Large");
            }
            body.write(readFully(in, size));
            readLine(in);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = decode(equals < 0 ? pair : pair.substring(0, equals));
            String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
            if (!value.isEmpty() || !into.containsKey(name)) {
                into.put(name, value);
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            throw new HttpError(400, "Bad Request");
        }
    }

    private static Response json(int code, String reason, JsonElement body) {
        return new Response(code, reason, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Response ok(JsonElement body) {
        return json(200, "OK", body);
    }

    private static Response error(int code, String reason) {
        JsonObject body = new JsonObject();
        body.addProperty("Message", reason);
        return json(code, reason, body);
    }

    private static Response html(int code, String reason, String page) {
        return new Response(code, reason, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------------------------------
    // Dispatch

    private Response answer(Request r) {
        try {
            synchronized (lock) {
                return route(r);
            }
        } catch (HttpError e) {
            return error(e.code, e.reason);
        } catch (RuntimeException e) {
            return error(500, "internal server error");
        }
    }

    private Response route(Request r) {
        String path = r.path;
        String key = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        if (key.equalsIgnoreCase("/Token")) {
            expect(r, "POST");
            return token(r);
        } else if (key.equalsIgnoreCase("/api/Main/GetProfilesDetailsApp")) {
            expect(r, "GET");
            return staff(r);
        } else if (key.equalsIgnoreCase("/api/StaffManage/AddUserRegister")) {
            expect(r, "POST");
            return registerThumb(r);
        } else if (key.equalsIgnoreCase("/api/BioMetric/HFHospitalsAttendance")) {
            expect(r, "POST");
            return markAttendance(r);
        } else if (startsWith(path, "/api/MobileApp/GetDutyRosterForMobileApp")) {
            expect(r, "GET");
            return roster(r, path.substring("/api/MobileApp/GetDutyRosterForMobileApp".length()));
        } else if (startsWith(path, "/api/Root/SaveDeviceAwakeStatus/")) {
            expect(r, "POST");
            return deviceAwake(r, path.substring("/api/Root/SaveDeviceAwakeStatus/".length()));
        } else if (key.equalsIgnoreCase("/api/AppStatus/GetAppSettings")) {
            expect(r, "GET");
            return appSettings(r);
        } else if (startsWith(path, "/Home/DownloadAttachment/")) {
            expect(r, "GET");
            return attachment(key.substring("/Home/DownloadAttachment/".length()));
        } else if (key.equalsIgnoreCase("/api/change/password")) {
            expect(r, "POST");
            return changePassword(r);
        } else if (key.equalsIgnoreCase("/api/leave")) {
            expect(r, "POST");
            return timeEntry(r, leaves, true);
        } else if (key.equalsIgnoreCase("/api/outofoffice")) {
            expect(r, "POST");
            return timeEntry(r, outOfOffice, false);
        } else if (key.equalsIgnoreCase("/api/generalDuty")) {
            expect(r, "POST");
            return generalDuty(r);
        } else if (key.equalsIgnoreCase("/android/update.json")) {
            expect(r, "GET");
            return updateManifest(r);
        } else if (key.equalsIgnoreCase(update.apkPath)) {
            expect(r, "GET");
            return new Response(200, "OK", "application/vnd.android.package-archive", apk);
        } else if (key.equalsIgnoreCase("/deviceReport")) {
            expect(r, "GET");
            return portal(r, true);
        } else if (key.equalsIgnoreCase("/roster")) {
            expect(r, "GET");
            return portal(r, false);
        }
        throw new HttpError(404, "Not Found");
    }

    private static void expect(Request r, String method) {
        boolean matches = r.method.equals(method) || (method.equals("GET") && r.method.equals("HEAD"));
        if (!matches) {
            throw new HttpError(405, "Method Not Allowed");
        }
    }

    private static boolean startsWith(String path, String prefix) {
        return path.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /** Accepts "Bearer <t>", "Bearer<t>" and a bare "<t>". */
    private Token authorize(String value) {
        String text = value.trim();
        if (text.regionMatches(true, 0, "Bearer", 0, 6)) {
            text = text.substring(6).trim();
        }
        Token token = text.isEmpty() ? null : tokens.get(text);
        if (token == null) {
            throw new HttpError(401, "Unauthorized");
        }
        if (tokenLifetimeMinutes > 0 && System.currentTimeMillis() - token.issuedAt > tokenLifetimeMinutes * 60000L) {
            throw new HttpError(401, "Token has expired");
        }
        return token;
    }

    private Device knownDevice(String imei) {
        Device device = imei.isEmpty() ? null : devices.get(imei);
        if (device == null) {
            throw new HttpError(401, "Unauthorized");
        }
        if (!device.active) {
            throw new HttpError(404, "Not Found");
        }
        return device;
    }

    private Employee knownEmployee(String cnic) {
        Employee employee = employees.get(cnic);
        if (employee == null) {
            throw new HttpError(404, "Employee Not Found");
        }
        return employee;
    }

    /** An empty value or the literal "null" means the caller's facility. */
    private void checkHfmis(String code) {
        if (!code.isEmpty() && !code.equalsIgnoreCase("null") && !code.equalsIgnoreCase(facility.hfmisCode)) {
            throw new HttpError(404, "Health Facility Not Found");
        }
    }

    private static String required(Request r, String name) {
        String value = r.param(name);
        if (value.trim().isEmpty()) {
            throw new HttpError(400, name + " is required");
        }
        return value;
    }

    private static LocalDateTime dateTime(String text) {
        try {
            return LocalDateTime.parse(text.trim(), DATE_TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static LocalDate day(String text) {
        LocalDateTime value = dateTime(text);
        if (value == null) {
            throw new HttpError(400, "Invalid Date");
        }
        return value.toLocalDate();
    }

    private static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    private String nextId() {
        return String.valueOf(nextEntryId++);
    }

    private List<Employee> staff() {
        List<Employee> list = new ArrayList<Employee>(employees.values());
        Collections.sort(list, Comparator.comparingInt(e -> e.id));
        return list;
    }

    // ---------------------------------------------------------------------------------------
    // Endpoints

    /** POST /Token: password grant. */
    private Response token(Request r) {
        String username = r.param("username");
        String password = r.param("password");
        String imei = r.param("imei");
        if (!r.param("grant_type").equals("password")) {
            return tokenError("unsupported_grant_type", "The grant type is not supported.");
        }
        User user = username.isEmpty() ? null : users.get(username);
        if (user == null || !user.password.equals(password)) {
            return tokenError("invalid_grant", "The user name or password is incorrect.");
        }
        if (!imei.isEmpty()) {
            Device device = devices.get(imei);
            if (device == null) {
                device = new Device();
                device.imei = imei;
                device.active = true;
                devices.put(imei, device);
            } else if (!device.active) {
                throw new HttpError(404, "Not Found");
            }
        } else if (!devices.isEmpty() && devices.values().stream().noneMatch(d -> d.active)) {
            // The admin login sends imei="": it is refused while the facility's kiosks are all inactive.
            throw new HttpError(404, "Not Found");
        }
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        Token token = new Token(text.toString(), user.username, imei, System.currentTimeMillis());
        tokens.put(token.token, token);

        JsonObject details = new JsonObject();
        details.addProperty("hfname", facility.name);
        details.addProperty("HfmisCode", facility.hfmisCode);
        details.addProperty("RoleName", user.roleName);
        details.addProperty("Name", user.name);
        details.addProperty("Cnic", user.cnic);
        details.addProperty("Email", user.email);
        for (Map.Entry<String, String> right : user.rights.entrySet()) {
            details.addProperty(right.getKey(), right.getValue());
        }
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token.token);
        body.addProperty("token_type", "bearer");
        body.addProperty("expires_in", tokenLifetimeMinutes > 0 ? tokenLifetimeMinutes * 60 : 1209599);
        body.addProperty("userName", user.username);
        body.addProperty("user", details.toString());
        return ok(body);
    }

    private static Response tokenError(String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return json(400, "Bad Request", body);
    }

    /** GET /api/Main/GetProfilesDetailsApp/?imei=: the facility's staff for a known device. */
    private Response staff(Request r) {
        knownDevice(r.param("imei"));
        JsonArray list = new JsonArray();
        for (Employee e : staff()) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", e.id);
            o.addProperty("CNIC", e.cnic);
            o.addProperty("EmployeeName", e.name);
            o.addProperty("FatherName", e.fatherName);
            o.addProperty("Designation_Name", e.designation);
            o.addProperty("Gender", e.gender);
            o.addProperty("MobileNo", e.mobileNo);
            o.addProperty("EMaiL", e.email);
            o.addProperty("EmpMode_Id", e.empModeId);
            o.addProperty("EmpMode_Name", e.empModeName);
            o.addProperty("Cadre_Id", e.cadreId);
            o.addProperty("Cadre_Name", e.cadreName);
            o.addProperty("CurrentGradeBPS", e.grade);
            o.addProperty("HfmisCode", facility.hfmisCode);
            o.addProperty("HealthFacility", facility.name);
            o.addProperty("HealthFacility_Id", facility.id);
            o.addProperty("HFTypeName", facility.type);
            o.addProperty("ProfilePhoto", e.profilePhoto);
            o.addProperty("RegisterThumb", e.registerThumb);
            o.addProperty("IsRegistered", e.registerThumb != null && !e.registerThumb.isEmpty() ? "true" : "false");
            o.addProperty("IsActive", e.isActive);
            list.add(o);
        }
        JsonObject body = new JsonObject();
        body.add("List", list);
        return ok(body);
    }

    /** POST api/StaffManage/AddUserRegister: stores the thumb template for the CNIC. */
    private Response registerThumb(Request r) {
        authorize(r.header("Authorization"));
        Employee employee = knownEmployee(required(r, "Cnic"));
        String thumb = r.param("RegisterThumb");
        if (thumb.trim().isEmpty()) {
            throw new HttpError(400, "Thumb Required");
        }
        try {
            Base64.getMimeDecoder().decode(thumb);
        } catch (IllegalArgumentException e) {
            throw new HttpError(400, "Invalid Thumb");
        }
        employee.registerThumb = thumb;
        JsonObject body = new JsonObject();
        body.addProperty("Success", true);
        body.addProperty("Message", "Thumb registered");
        return ok(body);
    }

    /** POST api/BioMetric/HFHospitalsAttendance: upsert on ProfileId + TimeIn. */
    private Response markAttendance(Request r) {
        int profileId;
        try {
            profileId = Integer.parseInt(r.param("ProfileId").trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, "Bad Request");
        }
        if (employeeById(profileId) == null) {
            throw new HttpError(404, "Profile Not Found");
        }
        String timeIn = required(r, "TimeIn");
        String timeOut = r.param("TimeOut");
        LocalDateTime in = dateTime(timeIn);
        LocalDateTime out = dateTime(timeOut);
        if (in != null && out != null && out.isBefore(in)) {
            throw new HttpError(400, "Invalid Time Out");
        }
        String hfCode = r.param("HFCode");
        checkHfmis(hfCode);
        Attendance record = new Attendance(profileId, timeIn, timeOut, facility.hfmisCode, r.param("IMEI"), now());
        int index = -1;
        for (int i = 0; i < attendance.size(); i++) {
            if (attendance.get(i).profileId == profileId && attendance.get(i).timeIn.equals(timeIn)) {
                index = i;
            }
        }
        if (index < 0) {
            attendance.add(record);
        } else {
            attendance.set(index, record);
        }
        JsonObject body = new JsonObject();
        body.addProperty("Success", "true");
        body.addProperty("Message", "Attendance marked");
        return ok(body);
    }

    /** The roster rows: every active employee on the facility's shift, yesterday, today and tomorrow. */
    private JsonArray rosterItems() {
        JsonArray data = new JsonArray();
        LocalDate today = LocalDate.now();
        for (int offset = -1; offset <= 1; offset++) {
            LocalDate date = today.plusDays(offset);
            for (Employee e : staff()) {
                if (!"true".equals(e.isActive)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("Id", e.id);
                o.addProperty("SchedularDate", date.format(ROSTER_DATE));
                o.addProperty("Day", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                o.addProperty("ShiftId", shift.shiftId);
                o.addProperty("ShiftName", shift.shiftName);
                o.addProperty("ShiftStart", shift.shiftStart);
                o.addProperty("ShiftEnd", shift.shiftEnd);
                o.addProperty("ModeName", shift.modeName);
                o.addProperty("Isduty", shift.isDuty);
                o.addProperty("Designation", e.designation);
                o.addProperty("FullName", e.name);
                o.addProperty("EmployeeName", e.name);
                o.addProperty("JoiningGradeBps", e.grade);
                o.addProperty("WorkingHfmiscode", facility.hfmisCode);
                o.addProperty("HftypeCode", facility.typeCode);
                data.add(o);
            }
        }
        return data;
    }

    /** GET .../api/MobileApp/GetDutyRosterForMobileApp/<HfmisCode>. */
    private Response roster(Request r, String tail) {
        authorize(r.header("Authorization"));
        checkHfmis(tail.replace("/", "").trim());
        JsonArray data = rosterItems();
        JsonObject body = new JsonObject();
        body.addProperty("Succeeded", true);
        body.add("Message", JsonNull.INSTANCE);
        body.add("Errors", JsonNull.INSTANCE);
        body.add("Exception", JsonNull.INSTANCE);
        body.addProperty("TotalCount", data.size());
        body.addProperty("completedCount", 0);
        body.add("AlreadyCompletedHFList", JsonNull.INSTANCE);
        body.add("CompletedHFList", JsonNull.INSTANCE);
        body.add("WithoutShiftHFList", JsonNull.INSTANCE);
        body.add("Data", data);
        return ok(body);
    }

    /** POST .../api/Root/SaveDeviceAwakeStatus/<imei>/<HfmisCode>. */
    private Response deviceAwake(Request r, String tail) {
        authorize(r.header("Authorization"));
        String[] parts = tail.split("/", -1);
        Device device = devices.get(parts[0]);
        if (device == null) {
            throw new HttpError(404, "Device Not Found");
        }
        if (!device.active) {
            throw new HttpError(404, "Not Found");
        }
        checkHfmis(parts.length > 1 ? parts[1].trim() : "");
        device.lastAwakeAt = now();
        device.lastAwakeHfmis = facility.hfmisCode;
        JsonObject body = new JsonObject();
        body.addProperty("Succeeded", true);
        body.addProperty("message", "Device awake status saved");
        return ok(body);
    }

    /** GET .../api/AppStatus/GetAppSettings?Name=. */
    private Response appSettings(Request r) {
        authorize(r.header("Authorization"));
        if (!r.param("Name").equalsIgnoreCase(appStatus.name)) {
            throw new HttpError(404, "App Not Found");
        }
        JsonObject status = new JsonObject();
        status.addProperty("Name", appStatus.name);
        status.addProperty("AppVersion", appStatus.appVersion);
        status.addProperty("AttachmentId", appStatus.attachmentId);
        JsonObject body = new JsonObject();
        body.add("getAppDetail", new JsonArray());
        body.add("Err", JsonNull.INSTANCE);
        body.add("getAppStatus", status);
        return ok(body);
    }

    /** GET .../Home/DownloadAttachment/<n>: the APK of the app status. */
    private Response attachment(String id) {
        if (!id.trim().equals(String.valueOf(appStatus.attachmentId))) {
            throw new HttpError(404, "Not Found");
        }
        return new Response(200, "OK", "application/vnd.android.package-archive", apk);
    }

    /** POST /api/change/password: for the token's user. */
    private Response changePassword(Request r) {
        Token token = authorize(r.header("Authorization"));
        User user = users.get(token.username);
        String oldPassword = required(r, "old_password");
        String newPassword = required(r, "new_password");
        if (!user.password.equals(oldPassword)) {
            throw new HttpError(400, "Old Password Is Incorrect");
        }
        user.password = newPassword;
        JsonObject body = new JsonObject();
        body.add("device", JsonNull.INSTANCE);
        body.addProperty("message", "Password changed");
        return ok(body);
    }

    /** POST /api/leave and /api/outofoffice: values in the query string. */
    private Response timeEntry(Request r, List<TimeEntry> into, boolean isLeave) {
        Token token = authorize(r.header("Authorization"));
        String cnic = required(r, "cnic");
        String from = required(r, "from");
        String to = required(r, "to");
        String type = required(r, "type");
        String comment = required(r, "comment");
        knownEmployee(cnic);
        // Dates only: leave times come in 12-hour form without AM or PM.
        LocalDate fromDay = day(from);
        LocalDate toDay = day(to);
        if (toDay.isBefore(fromDay)) {
            throw new HttpError(400, "Invalid Date Range");
        }
        if (isLeave) {
            for (TimeEntry leave : leaves) {
                if (leave.cnic.equals(cnic) && !day(leave.from).isAfter(toDay) && !day(leave.to).isBefore(fromDay)) {
                    throw new HttpError(409, "Leave Already Exists");
                }
            }
        }
        TimeEntry entry = new TimeEntry(nextId(), cnic, from, to, type, comment, token.imei, now());
        into.add(entry);
        JsonObject leaf = new JsonObject();
        leaf.addProperty("id", entry.id);
        leaf.addProperty("cnic", entry.cnic);
        leaf.addProperty("from", entry.from);
        leaf.addProperty("to", entry.to);
        leaf.addProperty("type", entry.type);
        leaf.addProperty("comment", entry.comment);
        leaf.addProperty("imei", entry.imei);
        leaf.addProperty("created_at", entry.createdAt);
        leaf.addProperty("updated_at", entry.createdAt);
        JsonObject body = new JsonObject();
        body.add("leaf", leaf);
        return ok(body);
    }

    /** POST /api/generalDuty: values in the query string, 24-hour datetimes. */
    private Response generalDuty(Request r) {
        authorize(r.header("Authorization"));
        String cnic = required(r, "cnic");
        String reason = required(r, "reason");
        String fromDate = required(r, "from_date");
        String toDate = required(r, "to_date");
        knownEmployee(cnic);
        if (day(toDate).isBefore(day(fromDate))) {
            throw new HttpError(400, "Invalid Date Range");
        }
        GeneralDutyEntry entry = new GeneralDutyEntry(nextId(), cnic, reason, fromDate, toDate, now());
        generalDuties.add(entry);
        JsonObject duty = new JsonObject();
        duty.addProperty("id", entry.id);
        duty.addProperty("cnic", entry.cnic);
        duty.addProperty("reason", entry.reason);
        duty.addProperty("from_date", entry.fromDate);
        duty.addProperty("to_date", entry.toDate);
        duty.addProperty("created_at", entry.createdAt);
        duty.addProperty("updated_at", entry.createdAt);
        JsonObject body = new JsonObject();
        body.add("general_duty", duty);
        return ok(body);
    }

    /** GET /android/update.json: the APK URL points back at this server, as the request reached it. */
    private Response updateManifest(Request r) {
        String host = r.header("Host");
        String base = host.isEmpty() ? baseUrl() : "http://" + host;
        JsonObject body = new JsonObject();
        body.addProperty("versionCode", update.versionCode);
        body.addProperty("PITBAMSURL", base + update.apkPath);
        return ok(body);
    }

    // ---------------------------------------------------------------------------------------
    // Portal pages

    /** GET /deviceReport and /roster ?byImei=<imei>&Authorization=Bearer<token>. */
    private Response portal(Request r, boolean report) {
        try {
            authorize(r.param("Authorization"));
            Device device = devices.get(r.param("byImei"));
            if (device == null) {
                throw new HttpError(404, "Device Not Found");
            }
            return html(200, "OK", report ? reportPage(device) : rosterPage());
        } catch (HttpError e) {
            return html(e.code, e.reason, page(e.reason, "<p>" + escape(e.reason) + "</p>"));
        }
    }

    private String reportPage(Device device) {
        StringBuilder b = new StringBuilder();
        b.append("<p>Device ").append(escape(device.imei)).append(device.active ? " (active)" : " (inactive)")
                .append(", last awake ").append(escape(device.lastAwakeAt == null ? "never" : device.lastAwakeAt)).append("</p>");

        int activeStaff = 0;
        for (Employee e : employees.values()) {
            if ("true".equals(e.isActive)) {
                activeStaff++;
            }
        }
        Map<String, Integer> presentByDay = new TreeMap<String, Integer>(Collections.reverseOrder());
        List<Attendance> records = new ArrayList<Attendance>(attendance);
        Collections.sort(records, (x, y) -> y.timeIn.compareTo(x.timeIn));
        for (Attendance a : records) {
            String date = a.timeIn.length() >= 10 ? a.timeIn.substring(0, 10) : a.timeIn;
            Integer count = presentByDay.get(date);
            presentByDay.put(date, count == null ? 1 : count + 1);
        }
        b.append("<h2>Attendance by day</h2><table border=\"1\"><tr><th>Date</th><th>Present</th><th>Active staff</th></tr>");
        for (Map.Entry<String, Integer> day : presentByDay.entrySet()) {
            b.append(row(day.getKey(), String.valueOf(day.getValue()), String.valueOf(activeStaff)));
        }
        b.append("</table>");

        b.append("<h2>Attendance records</h2><table border=\"1\"><tr><th>Employee</th><th>CNIC</th><th>Designation</th>"
                + "<th>Time In</th><th>Time Out</th><th>Device</th></tr>");
        for (Attendance a : records) {
            Employee e = employeeById(a.profileId);
            b.append(row(e.name, e.cnic, e.designation, a.timeIn, a.timeOut, a.imei));
        }
        b.append("</table>");
        return page("Device report", b.toString());
    }

    private String rosterPage() {
        StringBuilder b = new StringBuilder();
        b.append("<h2>Duty roster</h2><table border=\"1\"><tr><th>Date</th><th>Day</th><th>Employee</th><th>Designation</th>"
                + "<th>Shift</th><th>Start</th><th>End</th><th>On duty</th></tr>");
        for (JsonElement element : rosterItems()) {
            JsonObject o = element.getAsJsonObject();
            b.append(row(o.get("SchedularDate").getAsString().substring(0, 10), o.get("Day").getAsString(),
                    o.get("EmployeeName").getAsString(), o.get("Designation").getAsString(), o.get("ShiftName").getAsString(),
                    o.get("ShiftStart").getAsString(), o.get("ShiftEnd").getAsString(), o.get("Isduty").getAsBoolean() ? "Yes" : "No"));
        }
        b.append("</table>");

        b.append("<h2>Leave, out of office and general duty</h2><table border=\"1\"><tr><th>Kind</th><th>Employee</th>"
                + "<th>CNIC</th><th>From</th><th>To</th><th>Type or reason</th><th>Comment</th></tr>");
        for (TimeEntry t : leaves) {
            b.append(row("Leave", employees.get(t.cnic).name, t.cnic, t.from, t.to, t.type, t.comment));
        }
        for (TimeEntry t : outOfOffice) {
            b.append(row("Out of office", employees.get(t.cnic).name, t.cnic, t.from, t.to, t.type, t.comment));
        }
        for (GeneralDutyEntry g : generalDuties) {
            b.append(row("General duty", employees.get(g.cnic).name, g.cnic, g.fromDate, g.toDate, g.reason, ""));
        }
        b.append("</table>");
        return page("Duty roster", b.toString());
    }

    private String page(String title, String content) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body>"
                + "<h1>" + escape(title) + "</h1><p>" + escape(facility.name) + " (" + escape(facility.hfmisCode) + ")</p>"
                + content + "</body></html>";
    }

    private static String row(String... cells) {
        StringBuilder b = new StringBuilder("<tr>");
        for (String cell : cells) {
            b.append("<td>").append(escape(cell)).append("</td>");
        }
        return b.append("</tr>").toString();
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small zip standing in for the APK. */
    private static byte[] placeholderApk(String version) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/placeholder.txt"));
            zip.write(("Stand-in APK for version " + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
