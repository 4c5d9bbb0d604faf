// Stand-in for the app's backend, which can't be had here: the members.asmx web service and
// upload.php. A small HTTP server on a port of 127.0.0.1 that answers each request by its path,
// whatever the host, so the app's URLs stay as written and the JVM proxy setting
// (http.proxyHost=127.0.0.1, http.proxyPort=PORT) sends the app to it. State lives in memory; the
// members to start with come from stubs/server/members.txt.
// Run: java stubs/server/backend/BackendServer.java [port]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    private static final String[] ATTENDANCE_KEYS = {"attendanceDate", "recordTime", "employeeAttendanceType",
            "recordType", "locationLatitude", "locationLongitude"};
    private static final String[] VISIT_KEYS = {"fullName", "contactNumber", "areaName", "remarks", "recordDate",
            "recordTime", "locationLongitude", "locationLatitude"};

    public final List<Map<String, String>> members = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> attendance = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> visits = Collections.synchronizedList(new ArrayList<>());
    /** Access codes issued by GetMemberWebAccessCode, by UserID. */
    public final Map<String, String> accessCodes = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Files received by upload.php: field name, file name and the saved file. */
    public final List<Map<String, String>> uploads = Collections.synchronizedList(new ArrayList<>());

    private final File uploadDir;
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public BackendServer(File membersFile, File uploadDir) throws IOException {
        this.uploadDir = uploadDir;
        String[] keys = null;
        for (String line : Files.readAllLines(membersFile.toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            String[] cells = line.split("\t");
            if (keys == null) {
                keys = cells;
                continue;
            }
            Map<String, String> member = new LinkedHashMap<>();
            for (int i = 0; i < keys.length; i++) {
                member.put(keys[i], i < cells.length ? cells[i] : "");
            }
            members.add(member);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(new File("stubs/server/members.txt"), new File("target/uploads"));
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on 127.0.0.1:" + backend.getPort());
    }

    /** Starts listening; port 0 takes a free one. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        String answer;
        try {
            if (path.endsWith("/upload.php")) {
                answer = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                answer = toJson(service(path.substring(path.lastIndexOf('/') + 1), form));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One members.asmx method; null for a method the service doesn't have. */
    private synchronized Map<String, Object> service(String method, Map<String, String> form) {
        switch (method) {
            case "AddMemberRegistration":
                return register(form);
            case "memberLogin": {
                Map<String, String> member = find("emailid", form.get("userName"));
                if (member == null || !member.get("password").equals(form.get("userPassword"))) {
                    return answer("0", "Invalid user name or password.");
                }
                Map<String, Object> result = answer("1", "Login successful.");
                for (String key : new String[]{"num", "fullname", "emailid", "designation", "managerID",
                        "companyBranchID", "ShowViewAttendanceLink"}) {
                    result.put(key, member.get(key));
                }
                return result;
            }
            case "memberRetrivePassword": {
                Map<String, String> member = find("emailid", form.get("emailID"));
                if (member == null) {
                    return answer("0", "This email id is not registered.");
                }
                mail(member);
                return answer("1", "Your password has been sent to your email id.");
            }
            case "AddAttendanceData":
                return store(attendance, form, "userID", "employeeAttendanceType", "recordType", "attendanceDate",
                        "recordTime", "imageFullName", "locationLongitude", "locationLatitude");
            case "latestAttendanceMemberWiseEachEntry":
                return attendanceList(form.get("UserID"), null, "0", "");
            case "viewEmpSubordinateList": {
                List<Map<String, String>> staff = new ArrayList<>();
                for (Map<String, String> member : staffOf(form.get("UserID"))) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("fullName", member.get("fullname"));
                    row.put("num", member.get("num"));
                    staff.add(row);
                }
                if (staff.isEmpty()) {
                    return answer("0", "No staff found.");
                }
                Map<String, Object> result = answer("1", null);
                result.put("Message", staff);
                return result;
            }
            case "viewSubordinateAttendanceOnLoadEachEntry":
                return attendanceList(null, form.get("managerID"), "0", "");
            case "viewSubordinateAttendanceSearchEachEntry":
                return attendanceList(null, form.get("managerID"), form.get("userid"), form.get("attendanceDate"));
            case "AdVisitData":
                return store(visits, form, "UserID", VISIT_KEYS);
            case "viewVisitEachEntry": {
                List<Map<String, String>> list = new ArrayList<>();
                String date = form.getOrDefault("recordDate", "");
                for (Map<String, String> visit : visits) {
                    if (visit.get("UserID").equals(form.get("UserID"))
                            && (date.isEmpty() || date.equals(visit.get("recordDate")))) {
                        list.add(pick(visit, VISIT_KEYS));
                    }
                }
                return list(list, "No visit found.");
            }
            case "GetMemberWebAccessCode": {
                if (find("num", form.get("UserID")) == null) {
                    return answer("0", "Unknown member.");
                }
                String code = Long.toHexString(random.nextLong());
                accessCodes.put(form.get("UserID"), code);
                return answer("1", code);
            }
            default:
                return null;
        }
    }

    private Map<String, Object> register(Map<String, String> form) {
        String emailid = form.getOrDefault("emailid", "");
        if (emailid.isEmpty() || find("emailid", emailid) != null) {
            return answer("0", "This email id is already registered.");
        }
        Map<String, String> member = new LinkedHashMap<>();
        member.put("num", String.valueOf(members.size() + 1));
        member.put("fullname", form.getOrDefault("fullName", ""));
        member.put("emailid", emailid);
        member.put("password", Long.toString(random.nextLong() & 0xffffffL, 36));
        member.put("designation", form.getOrDefault("designation", ""));
        member.put("managerID", form.getOrDefault("managerID", "0"));
        member.put("companyBranchID", "0");
        member.put("ShowViewAttendanceLink", "0");
        for (String key : new String[]{"IMEINumber1", "IMEINumber2", "IMEINumber3"}) {
            member.put(key, form.getOrDefault(key, ""));
        }
        members.add(member);
        mail(member);
        return answer("1", "Registration successful. Your password has been sent to your email id.");
    }

    private void mail(Map<String, String> member) {
        System.out.println("mail to " + member.get("emailid") + ": your password is " + member.get("password"));
    }

    private Map<String, Object> store(List<Map<String, String>> list, Map<String, String> form, String user,
                                      String... keys) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put(user, form.getOrDefault(user, ""));
        for (String key : keys) {
            record.put(key, form.getOrDefault(key, ""));
        }
        list.add(record);
        return answer("1", "Data saved successfully.");
    }

    /**
     * Attendance records newest first: of userId when given, else of the manager's staff, narrowed
     * to staffId ("0" = all) and to date when it is not empty.
     */
    private Map<String, Object> attendanceList(String userId, String managerId, String staffId, String date) {
        List<Map<String, String>> list = new ArrayList<>();
        List<String> staff = new ArrayList<>();
        for (Map<String, String> member : staffOf(managerId)) {
            staff.add(member.get("num"));
        }
        for (Map<String, String> record : attendance) {
            String user = record.get("userID");
            boolean mine = userId != null ? user.equals(userId) : staff.contains(user);
            if (mine && ("0".equals(staffId) || user.equals(staffId))
                    && (date == null || date.isEmpty() || date.equals(record.get("attendanceDate")))) {
                Map<String, String> row = pick(record, ATTENDANCE_KEYS);
                Map<String, String> member = find("num", user);
                row.put("name", member == null ? "" : member.get("fullname"));
                list.add(0, row);
            }
        }
        return list(list, "No attendance found.");
    }

    private List<Map<String, String>> staffOf(String managerId) {
        List<Map<String, String>> staff = new ArrayList<>();
        for (Map<String, String> member : members) {
            if (member.get("managerID").equals(managerId)) {
                staff.add(member);
            }
        }
        return staff;
    }

    private Map<String, String> find(String key, String value) {
        for (Map<String, String> member : members) {
            if (member.get(key).equalsIgnoreCase(value == null ? "" : value)) {
                return member;
            }
        }
        return null;
    }

    private static Map<String, String> pick(Map<String, String> record, String[] keys) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String key : keys) {
            row.put(key, record.get(key));
        }
        return row;
    }

    private static Map<String, Object> list(List<Map<String, String>> list, String none) {
        if (list.isEmpty()) {
            return answer("0", none);
        }
        Map<String, Object> result = answer("1", null);
        result.put("AttendanceList", list);
        return result;
    }

    private static Map<String, Object> answer(String status, String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", status);
        if (message != null) {
            result.put("Message", message);
        }
        return result;
    }

    /** Saves each file part of a multipart/form-data body and answers with the saved names. */
    private String upload(String contentType, byte[] body) throws IOException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delimiter = ("\r\n" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<String> saved = new ArrayList<>();
        int start = indexOf(body, boundary.getBytes(StandardCharsets.ISO_8859_1), 0) + boundary.length() + 2;
        while (start > boundary.length() + 1 && start < body.length) {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = indexOf(body, delimiter, headerEnd);
            if (headerEnd < 0 || end < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                synchronized (this) {
                    uploadDir.mkdirs();
                    File file = new File(uploadDir, uploads.size() + "-" + new File(fileName).getName());
                    byte[] content = new byte[end - headerEnd - 4];
                    System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                    Files.write(file.toPath(), content);
                    Map<String, String> upload = new LinkedHashMap<>();
                    upload.put("name", name);
                    upload.put("fileName", fileName);
                    upload.put("path", file.getPath());
                    uploads.add(upload);
                    saved.add(file.getName());
                }
            }
            start = end + delimiter.length + 2;
        }
        Map<String, Object> result = answer(saved.isEmpty() ? "0" : "1", String.join(",", saved));
        return toJson(result);
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String toJson(Object value) {
        if (value == null) {
            return "null";
        }
        StringBuilder json = new StringBuilder();
        if (value instanceof Map) {
            json.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                json.append(json.length() > 1 ? "," : "").append(toJson(entry.getKey())).append(':')
                        .append(toJson(entry.getValue()));
            }
            return json.append('}').toString();
        }
        if (value instanceof List) {
            json.append('[');
            for (Object item : (List<?>) value) {
                json.append(json.length() > 1 ? "," : "").append(toJson(item));
            }
            return json.append(']').toString();
        }
        json.append('"');
        for (char c : value.toString().toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < 0x20) {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        return json.append('"').toString();
    }
}
