package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Talks to the backend stand-in as the app does: JSON-of-strings bodies, query params, the key header (the socket's
 * framed protobuf messages: com.zennolio.usee.jobs.calls.PeerSocket).
 */
class Client {
    private final String base;
    String token = "";

    Client(BackendServer server) {
        base = "http://127.0.0.1:" + server.httpPort() + "/onevideo";
    }

    JsonObject post(String path, Map<String, ?> params) throws IOException {
        JsonObject body = new JsonObject();
        if (params != null) {
            params.forEach((k, v) -> body.addProperty(k, String.valueOf(v)));
        }
        return call("POST", base + path, "application/json; charset=utf-8",
                new Gson().toJson(body).getBytes(StandardCharsets.UTF_8), null);
    }

    JsonObject get(String pathAndQuery) throws IOException {
        return call("GET", base + pathAndQuery, null, null, null);
    }

    JsonObject put(String pathAndQuery, String form) throws IOException {
        return call("PUT", base + pathAndQuery, "application/x-www-form-urlencoded",
                form.getBytes(StandardCharsets.UTF_8), null);
    }

    JsonObject delete(String pathAndQuery) throws IOException {
        return call("DELETE", base + pathAndQuery, "application/json; charset=utf-8", new byte[0], null);
    }

    JsonObject upload(String path, File file) throws IOException {
        String boundary = "b" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                + "\"\r\nContent-Type: image/*\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(Files.readAllBytes(file.toPath()));
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return call("POST", base + path, "multipart/form-data; boundary=" + boundary, body.toByteArray(), null);
    }

    private JsonObject call(String method, String url, String type, byte[] body, String imei) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("key", token);
        if (imei != null) {
            c.setRequestProperty("imei", imei);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static String bytes(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Logs in as a new guest of its own device and keeps the token. */
    long guest() throws IOException {
        JsonObject data = call("POST", base + "/api/auth/guest", "application/json", "{}".getBytes(StandardCharsets.UTF_8),
                "device-" + System.nanoTime()).getAsJsonObject("data");
        token = data.get("token").getAsString();
        return data.getAsJsonObject("userInfo").get("id").getAsLong();
    }
}
