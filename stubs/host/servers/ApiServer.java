// Stand-in for the app's HTTP API server (/user/...) and its file host (APK and lamp firmware), on loopback.
package servers;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps accounts (user name to Base64 password), suggestions, the app's version record, the
 * lamps' firmware records and the files it hands out, all in memory. Every reply has the shape of
 * com.talrator.common.bean.*: {"code":200,"detail":{"msg":..,"status_code":..,...}}.
 * {@link #pointAppHere()} sets the app's settings (spotlight.api.url, spotlight.file.host) to it.
 */
public final class ApiServer {

    /** A firmware a lamp model may update to. */
    public static final class Firmware {
        public final String hardVersion;
        public final String softVersion;
        public final String filename;

        Firmware(String hardVersion, String softVersion, String filename) {
            this.hardVersion = hardVersion;
            this.softVersion = softVersion;
            this.filename = filename;
        }
    }

    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    public final List<String> suggestions = new CopyOnWriteArrayList<>();
    public final Map<String, Firmware> firmware = new ConcurrentHashMap<>();
    /** Path on the file host to the bytes served there. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The app's newest version code, as get_version reports it. */
    public volatile String apkVersion = "1";

    private final HttpServer server;
    private final Gson gson = new Gson();

    private ApiServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at a free port. */
    public static ApiServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ApiServer api = new ApiServer(http);
        http.createContext("/", api::handle);
        http.start();
        return api;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the app's API base URL and file host at this server. */
    public ApiServer pointAppHere() {
        System.setProperty("spotlight.api.url", url());
        System.setProperty("spotlight.file.host", url());
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers the app update: the version code get_version reports and the APK behind it. */
    public void putApk(String versionCode, byte[] apk) {
        apkVersion = versionCode;
        files.put("/update/LampControl.apk", apk);
    }

    /** Registers a firmware file for a lamp model; check_version offers it to older soft versions. */
    public void putFirmware(String model, String hardVersion, String softVersion, String filename, byte[] data) {
        firmware.put(model, new Firmware(hardVersion, softVersion, filename));
        files.put("/file/" + filename, data);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            byte[] file = files.get(path);
            if (file != null) {
                send(exchange, 200, "application/octet-stream", file);
                return;
            }
            Map<String, Object> detail;
            switch (path) {
                case "/user/insert_data":
                    detail = accounts.putIfAbsent(q.get("username"), q.get("password")) == null
                            ? detail(200, "register success") : detail(400, "user already exists");
                    break;
                case "/user/change_password":
                    detail = accounts.replace(q.get("username"), q.get("password")) != null
                            ? detail(200, "password changed") : detail(404, "user does not exist");
                    break;
                case "/user/del_username":
                    detail = accounts.remove(q.get("username")) != null
                            ? detail(200, "user deleted") : detail(404, "user does not exist");
                    break;
                case "/user/login":
                    String password = accounts.get(q.get("username"));
                    detail = password == null ? detail(404, "user does not exist")
                            : password.equals(q.get("password")) ? detail(200, "login success")
                            : detail(401, "wrong password");
                    break;
                case "/user/check_user":
                    detail = accounts.containsKey(q.get("username"))
                            ? detail(200, "user exists") : detail(404, "user does not exist");
                    break;
                case "/user/get_suggest":
                    suggestions.add(q.get("content"));
                    detail = detail(200, "suggestion received");
                    break;
                case "/user/get_version":
                    detail = detail(200, "ok");
                    detail.put("apk_version", apkVersion);
                    break;
                case "/user/check_version":
                    detail = checkVersion(q.get("model"), q.get("hard_version"), q.get("soft_version"));
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 200);
            reply.put("detail", detail);
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Map<String, Object> checkVersion(String model, String hardVersion, String softVersion) {
        Firmware f = model == null ? null : firmware.get(model);
        if (f == null || !f.hardVersion.equals(hardVersion)) {
            return detail(404, "no firmware for this lamp");
        }
        boolean newer = compare(f.softVersion, softVersion) > 0;
        Map<String, Object> detail = detail(200, newer ? "new firmware" : "firmware is up to date");
        detail.put("need_update", newer);
        detail.put("hard_version", f.hardVersion);
        if (newer) {
            detail.put("filename", f.filename);
        }
        return detail;
    }

    /** Compares dotted version numbers part by part ("1.10" is newer than "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parse(x[i]) : 0, i < y.length ? parse(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> detail(int status, String msg) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("msg", msg);
        detail.put("status_code", status);
        return detail;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
