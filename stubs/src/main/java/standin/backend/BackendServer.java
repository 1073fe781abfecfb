// Stand-in for the app's backend servers (they can't be had): one program that answers, on one HTTP port, every
// path the app asks of its hosts (BaseHttpInterface.BASEURL and EHttpAPI.BASEURL under /onevideo/api/..., the
// socketBaseUrl paths /api/getMessageRecords, /api/getAllMessageUsers, /api/removeDeviceToken, the fixed URLs
// /video/showVideo and /record/video, and the Qiniu stand-in's POST /upload with its files served back under
// /files/), and runs the app's TCP socket (SocketServer) beside it. Every answer is computed from the in-memory
// state in Store; reference data comes from the JSON files in standin/backend/ on the class path. SMS codes are
// not sent: each one is printed on standard output (and tests read it with store().smsCode). Pay orders are
// recorded but never confirmed. Anchor applications are approved as they arrive. The update check answers the
// newest release: update-version.json (the installed 1.0) until a newer one is published (publishRelease). The
// XMPP server is prosody (stubs/xmpp/), not part of this program.
//
// Settings (Java system properties, or the same names as --name=value arguments of main):
//   usee.http.port    HTTP port (default 8080; 0 picks a free one)
//   usee.socket.port  TCP socket port (default 8089; 0 picks a free one)
//   usee.public.host  host the login reply names for the socket and the XMPP server (parseIp; it is also the XMPP
//                     domain, see stubs/xmpp/prosody.cfg.lua) and the host of the URLs of stored files
//                     (default 127.0.0.1)
//   usee.update       the update-version answer's data.update: true starts the app's E face, false (default) the
//                     main face
//   usee.files        folder for uploaded files (default: a new temporary folder)
//   usee.user.base    user ids start after this number (default 10000); servers run side by side against the one
//                     XMPP server need bases of their own
// The app reaches it through the host's usee.server setting (UseeHost.pointAt; README), the Qiniu stand-in through
// usee.storage.host (the same address). Tests use start() (free ports, main face) and stop().
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    /** What a handler may return besides a JsonElement: raw bytes with their type. */
    static class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.parts = path.substring(1).split("/");
            this.handler = handler;
        }
    }

    /** One request: the params of the query, the JSON / form body and the multipart fields in one map. */
    static class Req {
        String method;
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<String> vars = new ArrayList<>();
        final Map<String, String> headers = new HashMap<>();
        byte[] file;
        String fileName;
        Store.User user;

        String s(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        long l(String key, long def) {
            try {
                return Long.parseLong(s(key).trim());
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(s(key).trim());
                } catch (NumberFormatException e2) {
                    return def;
                }
            }
        }

        int i(String key, int def) {
            return (int) l(key, def);
        }

        double d(String key) {
            try {
                return Double.parseDouble(s(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        boolean b(String key) {
            String v = s(key);
            return "true".equalsIgnoreCase(v) || "1".equals(v);
        }

        long var(int n) {
            return Long.parseLong(vars.get(n));
        }
    }

    /** Thrown by handlers to answer an envelope with a business code. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final Store store;
    final String publicHost;
    final boolean update;
    final Path filesDir;
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private SocketServer socket;

    BackendServer(String publicHost, boolean update, Path filesDir, HttpServer http) throws IOException {
        this.publicHost = publicHost;
        this.update = update;
        this.filesDir = filesDir;
        this.http = http;
        Files.createDirectories(filesDir);
        this.store = new Store(baseUrl());
        new AccountApi(this).register();
        new PeopleApi(this).register();
        new ContentApi(this).register();
        new TradeApi(this).register();
    }

    /** Starts HTTP and the socket on the given ports (0 = free ones) and answers the running server. */
    public static BackendServer start(int httpPort, int socketPort, String publicHost, boolean update, Path filesDir)
            throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 50);
        BackendServer server = new BackendServer(publicHost, update,
                filesDir != null ? filesDir : Files.createTempDirectory("usee-files"), http);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(server.pool);
        server.http.start();
        server.socket = new SocketServer(server.store, socketPort);
        server.socket.start();
        return server;
    }

    /** For tests: both servers on free ports, the main face. */
    public static BackendServer start() throws IOException {
        return start(0, 0, "127.0.0.1", false, null);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        socket.stop();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int socketPort() {
        return socket.port();
    }

    public Store store() {
        return store;
    }

    /** Base of the URLs this server hands out for stored files. */
    String baseUrl() {
        return "http://" + publicHost + ":" + httpPort();
    }

    public static void main(String[] args) throws IOException {
        for (String a : args) {
            if (a.startsWith("--") && a.contains("=")) {
                System.setProperty(a.substring(2, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
            }
        }
        String files = System.getProperty("usee.files");
        BackendServer server = start(Integer.getInteger("usee.http.port", 8080),
                Integer.getInteger("usee.socket.port", 8089),
                System.getProperty("usee.public.host", "127.0.0.1"),
                Boolean.parseBoolean(System.getProperty("usee.update", "false")),
                files == null ? null : Paths.get(files));
        System.out.println("backend stand-in: http " + server.httpPort() + ", socket " + server.socketPort()
                + ", update=" + server.update);
    }

    // ------------------------------------------------------------------ routing

    void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        Object result;
        try {
            Req r = read(ex);
            result = dispatch(r);
        } catch (Fail f) {
            result = envelope(f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            result = envelope(500, String.valueOf(e), null);
        }
        Raw raw;
        if (result instanceof Raw) {
            raw = (Raw) result;
        } else {
            raw = new Raw(200, "application/json; charset=utf-8",
                    new Gson().toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        if (raw.bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(raw.bytes);
            }
        }
        ex.close();
    }

    private Object dispatch(Req r) throws Exception {
        String path = r.path.startsWith("/onevideo/") ? r.path.substring("/onevideo".length()) : r.path;
        String[] parts = path.substring(1).split("/");
        for (Route route : routes) {
            if (!route.method.equals(r.method) || route.parts.length != parts.length) {
                continue;
            }
            r.vars.clear();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                if (route.parts[i].startsWith("{")) {
                    r.vars.add(parts[i]);
                } else if (!route.parts[i].equals(parts[i])) {
                    match = false;
                }
            }
            if (match) {
                Object result;
                synchronized (store) {
                    result = route.handler.handle(r);
                }
                return result instanceof Raw ? result : ok(result);
            }
        }
        return new Raw(404, "text/plain", ("no such path: " + r.method + " " + r.path).getBytes(StandardCharsets.UTF_8));
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, r);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JsonObject o = new JsonParser().parse(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    r.params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
        String token = r.headers.get("key");
        if (token == null || token.isEmpty()) {
            token = r.headers.get("xx-onevidoe-token");
        }
        r.user = store.userByToken(token);
        return r;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ answers

    static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", Js.el(data));
        return o;
    }

    static JsonObject ok(Object data) {
        return envelope(200, "success", data);
    }

    /** A whole answer body as it is (an envelope with another code, or a body of another form). */
    static Raw body(JsonElement json) {
        return new Raw(200, "application/json; charset=utf-8",
                new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    static Raw reply(int code, String msg, Object data) {
        return body(envelope(code, msg, data));
    }

    /** The logged-in user of the request, or a 401 answer. */
    static Store.User me(Req r) {
        if (r.user == null) {
            throw new Fail(401, "not logged in");
        }
        return r.user;
    }

    /** Publishes a newer release: the update check answers it, and its APK is served for download. */
    public void publishRelease(String version, String content, boolean force, byte[] apk) throws IOException {
        synchronized (store) {
            store.release.addProperty("version", version);
            store.release.addProperty("content", content);
            store.release.addProperty("forceUpdate", force ? 1 : 0);
            store.release.addProperty("downloadAddress", storeFile("usee-" + version + ".apk", apk));
        }
    }

    /** Stores bytes under a new name and answers the URL they are served back at. */
    String storeFile(String name, byte[] bytes) throws IOException {
        String safe = name == null || name.isEmpty() ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        String stored = store.nextId() + "_" + safe;
        Files.write(filesDir.resolve(stored), bytes);
        return baseUrl() + "/files/" + stored;
    }
}
