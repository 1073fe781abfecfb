package com.zennolio.usee.standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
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
import java.nio.charset.Charset;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Chat images, files, voice intros and anchor videos are sent as the fileUrl the upload answers
 * with; the Qiniu stand-ins must post the file and token to the storage at the configured host
 * and hand back its JSON answer.
 * Under Robolectric: OkHttp, with the Android classes on the class path, needs Android's Build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadAnswerCarriesFileUrlTest {
    private static final String TOKEN = "ak:sign:policy";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private HttpServer server;
    private final AtomicReference<String> received = new AtomicReference<>("");

    @Before
    public void startStorage() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                received.set(new String(readAll(exchange.getRequestBody()), UTF8));
                byte[] answer = "{\"fileUrl\":\"http://127.0.0.1/files/image1\"}".getBytes(UTF8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        System.setProperty("usee.storage.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopStorage() {
        System.clearProperty("usee.storage.host");
        server.stop(0);
    }

    @Test
    public void syncPutAnswersTheStorageJsonWithFileUrl() throws IOException {
        ResponseInfo info = new UploadManager().syncPut(tempFile("picture-bytes").getPath(), "image1", TOKEN, null);

        assertTrue(info.isOK());
        assertEquals("http://127.0.0.1/files/image1", info.response.optString("fileUrl"));
        assertTrue(received.get().contains("name=\"file\""));
        assertTrue(received.get().contains("picture-bytes"));
        assertTrue(received.get().contains(TOKEN));
    }

    @Test
    public void syncPutRejectsAMalformedTokenWithoutSending() throws IOException {
        ResponseInfo info = new UploadManager().syncPut(tempFile("x").getPath(), "image2", "======", null);

        assertEquals(-5, info.statusCode);
        assertEquals("", received.get());
    }

    @Test
    public void shortVideoUploaderSucceedsWithFileUrl() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> fileUrl = new AtomicReference<>();
        PLShortVideoUploader uploader = new PLShortVideoUploader(null, new PLUploadSetting());
        uploader.setUploadResultListener(new PLUploadResultListener() {
            @Override
            public void onUploadVideoSuccess(JSONObject response) {
                fileUrl.set(response.optString("fileUrl"));
                done.countDown();
            }

            @Override
            public void onUploadVideoFailed(int statusCode, String error) {
                fileUrl.set("failed " + statusCode + " " + error);
                done.countDown();
            }
        });
        uploader.startUpload(tempFile("video-bytes").getPath(), "video1.mp4", TOKEN);

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals("http://127.0.0.1/files/image1", fileUrl.get());
    }

    private static File tempFile(String content) throws IOException {
        File file = File.createTempFile("upload", ".bin");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes(UTF8));
        out.close();
        return file;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
