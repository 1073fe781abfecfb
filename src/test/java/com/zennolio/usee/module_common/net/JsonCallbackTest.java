/*
 * Feeds hand-built OkHttp responses and failures to a JsonCallback subclass from a background
 * thread and records what it reports and on which looper. Each delivery joins the worker thread
 * and then idles Robolectric's main looper, so anything the callback posted there has run before
 * the assertions. A null field in the Recorder means that path was never taken.
 */
package com.zennolio.usee.module_common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixderen.module.lib.base.BaseApplication;
import com.zennolio.usee.module_common.entity.LiveConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * JsonCallback reads the {code, msg, data} answer into the caller's type and reports on the main
 * thread: any parsed answer (whatever its code) to onSuccess, HTTP errors, bad JSON and transport
 * failures to onFailure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JsonCallbackTest {

    /**
     * Parses into LiveConfig; keeps the result or failure message and the looper each arrived on.
     */
    static class Recorder extends JsonCallback<LiveConfig> {
        LiveConfig success;
        String failure;
        Looper successLooper;
        Looper failureLooper;

        @Override
        public void onSuccess(LiveConfig liveConfig) {
            success = liveConfig;
            // myLooper returns null on a plain thread, so a report made directly on the worker
            // thread would fail the assertSame against the main looper.
            successLooper = Looper.myLooper();
        }

        @Override
        public void onFailure(String msg) {
            // The base onFailure still runs before the message is recorded.
            super.onFailure(msg);
            failure = msg;
            failureLooper = Looper.myLooper();
        }
    }

    private static Response response(int code, String body) {
        // Response.Builder fails to build without a request, protocol, code and message, so all
        // four are set; only the code and body vary between tests.
        return new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/api/liveConfig").build())
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message("msg")
                .body(ResponseBody.create(MediaType.parse("application/json"), body))
                .build();
    }

    /** Delivers the response from another thread, as OkHttp does, then runs the main looper. */
    private static void deliver(final Recorder callback, final Response response) throws InterruptedException {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The Call is null, so onResponse must work from the response alone.
                callback.onResponse(null, response);
            }
        });
        thread.start();
        // Joining first guarantees onResponse has returned before the main looper is idled.
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successParsesTheEnvelopeIntoTheCallersTypeOnTheMainThread() throws Exception {
        Recorder callback = new Recorder();
        // An envelope with code 200 and a one-element data list: id 26, data "50".
        deliver(callback, response(200, "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"id\":26,\"data\":\"50\"}]}"));

        assertNotNull(callback.success);
        assertNull(callback.failure);
        assertSame(Looper.getMainLooper(), callback.successLooper);
        assertEquals(200, callback.success.getCode());
        assertEquals(1, callback.success.getData().size());
        assertEquals(26, callback.success.getData().get(0).getId());
        assertEquals("50", callback.success.getData().get(0).getData());
    }

    @Test
    public void businessErrorCodeStillReachesOnSuccessForTheCallerToCheck() throws Exception {
        Recorder callback = new Recorder();
        // HTTP 200 with business code 304 and no data: parsed and passed on, with getData() null.
        deliver(callback, response(200, "{\"code\":304,\"msg\":\"not enough coins\"}"));

        assertNull(callback.failure);
        assertEquals(304, callback.success.getCode());
        assertEquals("not enough coins", callback.success.getMsg());
        assertNull(callback.success.getData());
    }

    @Test
    public void httpErrorBadJsonAndTransportFailureGoToOnFailureOnTheMainThread() throws Exception {
        Recorder httpError = new Recorder();
        // HTTP 502 with an HTML body; the failure message is expected to mention 502.
        deliver(httpError, response(502, "<html>bad gateway</html>"));
        assertNull(httpError.success);
        assertTrue(httpError.failure.contains("502"));
        assertSame(Looper.getMainLooper(), httpError.failureLooper);

        Recorder badJson = new Recorder();
        // HTTP 200 but a body that is not JSON: the parse fails and onFailure runs instead of
        // onSuccess.
        deliver(badJson, response(200, "not json"));
        assertNull(badJson.success);
        assertNotNull(badJson.failure);

        final Recorder transport = new Recorder();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A transport failure reported from a worker thread; the IOException's message is
                // expected as the failure text.
                transport.onFailure(null, new IOException("connection refused"));
            }
        });
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(transport.success);
        assertEquals("connection refused", transport.failure);
        assertSame(Looper.getMainLooper(), transport.failureLooper);
    }
}
