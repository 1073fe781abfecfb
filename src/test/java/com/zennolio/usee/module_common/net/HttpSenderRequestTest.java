/*
 * Starts a JDK HttpServer on a loopback port, sends requests through HttpSender and checks what
 * arrived on the wire. The server's single handler records each request's method, raw query,
 * headers and body into a blocking queue and answers with a fixed JSON body. Each test polls that
 * queue with a 5-second timeout, so a request that never arrives fails as null instead of hanging.
 * setUp fills the AppStatus values the tests expect in the common headers, and tearDown stops the
 * server.
 */
package com.zennolio.usee.module_common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderen.module.lib.base.BaseApplication;
import com.network.http.RequestParam;
import com.sun.net.httpserver.HttpServer;
import com.zennolio.usee.module_common.application.AppStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * What HttpSender, through OkHttpUtil, puts on the wire: the common headers, GET params in the
 * query, POST params as a JSON object of strings, and the photo upload as one multipart part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpSenderRequestTest {

    /** One request as the server saw it. */
    static class Seen {
        String method;
        /**
         * Kept raw so percent escapes are compared exactly as sent, not decoded.
         */
        String rawQuery;
        com.sun.net.httpserver.Headers headers;
        byte[] body;

        String header(String name) {
            // getFirst returns the first value or null when absent; header names in these Headers
            // are matched without regard to case.
            return headers.getFirst(name);
        }
    }

    private HttpServer server;
    /**
     * Filled on the server's thread and drained by the test; a test sends at most two requests,
     * well under the capacity of 10.
     */
    private final BlockingQueue<Seen> seen = new ArrayBlockingQueue<>(10);
    private String base;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The "/" context matches every path, so each API path used below lands in this handler.
        server.createContext("/", exchange -> {
            Seen s = new Seen();
            s.method = exchange.getRequestMethod();
            s.rawQuery = exchange.getRequestURI().getRawQuery();
            s.headers = exchange.getRequestHeaders();
            // The body is read completely before the response is sent.
            s.body = readAll(exchange.getRequestBody());
            seen.add(s);
            byte[] answer = "{\"code\":200,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            // The exact length is given, so the fixed answer goes out with a Content-Length header
            // instead of chunked encoding.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // These four values are expected back in the key, language, version and extensionChannel
        // headers.
        AppStatus.token = "token-42";
        AppStatus.languageType = "2";
        AppStatus.versionName = "1.0";
        AppStatus.extensionChannel = "200000";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getSendsCommonHeadersAndParamsInTheQuery() throws Exception {
        RequestParam params = new RequestParam(base + "/api/user/search");
        params.put("pageNum", 1);
        // Must pass through unchanged; encoding it a second time would turn each "%" into "%25",
        // giving "%25E4%25BD%25A0".
        params.put("keyword", "%E4%BD%A0"); // already encoded by the caller, as SearchActivity does
        params.put("free", true);
        HttpSender.executeGet(params, new NoopCallback());

        Seen s = seen.poll(5, TimeUnit.SECONDS);
        assertNotNull(s);
        assertEquals("GET", s.method);
        // Params appear in the order they were put, each in its string form, e.g. true becomes
        // "true".
        assertEquals("pageNum=1&keyword=%E4%BD%A0&free=true", s.rawQuery);
        assertEquals("token-42", s.header("key"));
        assertEquals("2", s.header("language"));
        assertEquals("Android", s.header("device"));
        assertEquals("1.0", s.header("version"));
        assertEquals("200000", s.header("extensionChannel"));
        assertFalse(s.header("imei").isEmpty());
        // Exactly 32 lowercase hex characters, the form of an MD5 digest in hex.
        assertTrue(s.header("imeiMd5").matches("[0-9a-f]{32}"));
    }

    @Test
    public void postSendsEveryParamAsAJsonStringWithItsOwnHeaders() throws Exception {
        RequestParam params = new RequestParam(base + "/api/secret/question");
        params.put("userId", 12L);
        params.put("price", 1.5);
        params.put("content", "hi");
        // A per-request header sent alongside the common ones, which the key check below confirms
        // are still present.
        params.addHeader("XX-ONEVIDOE-TOKEN", "token-42");
        HttpSender.executePost(params, new NoopCallback());

        Seen s = seen.poll(5, TimeUnit.SECONDS);
        assertNotNull(s);
        assertEquals("POST", s.method);
        assertTrue(s.header("Content-Type").startsWith("application/json"));
        assertEquals("token-42", s.header("XX-ONEVIDOE-TOKEN"));
        assertEquals("token-42", s.header("key"));
        JsonObject json = new JsonParser().parse(new String(s.body, StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("12", json.get("userId").getAsString());
        // getAsString would also pass for the number 12, so isString checks that the long really
        // went out as a JSON string.
        assertTrue(json.get("userId").getAsJsonPrimitive().isString());
        assertEquals("1.5", json.get("price").getAsString());
        assertEquals("hi", json.get("content").getAsString());

        // With no params the body is an empty object.
        HttpSender.enqueuePost(new RequestParam(base + "/api/auth/loginByKey"), new NoopCallback());
        Seen empty = seen.poll(5, TimeUnit.SECONDS);
        assertNotNull(empty);
        assertEquals("{}", new String(empty.body, StandardCharsets.UTF_8));
    }

    @Test
    public void photoUploadSendsOneMultipartFilePart() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        RequestParam params = new RequestParam(base + "/api/photo/upload");
        params.put("ignored", "x");
        HttpSender.enqueuePostUpLoadPhoto(params, file, new NoopCallback());

        Seen s = seen.poll(5, TimeUnit.SECONDS);
        assertNotNull(s);
        assertEquals("POST", s.method);
        assertTrue(s.header("Content-Type").startsWith("multipart/form-data; boundary="));
        assertEquals("token-42", s.header("key"));
        // ISO-8859-1 maps each byte to one char, so the raw bytes 1 to 4 survive the conversion
        // and can be searched for.
        String body = new String(s.body, StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(body.contains("Content-Type: image/*"));
        assertTrue(body.contains(new String(new byte[]{1, 2, 3, 4}, StandardCharsets.ISO_8859_1)));
        // The plain param is not part of the upload body; only the file part is.
        assertFalse(body.contains("ignored"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads until read returns -1, i.e. until the request body has no more bytes.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static class NoopCallback implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
        }

        @Override
        public void onResponse(Call call, Response response) {
            // Closing the response releases its connection; the answer itself is not checked here.
            response.close();
        }
    }
}
