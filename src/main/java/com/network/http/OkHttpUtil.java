package com.network.http;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends RequestParams with one shared OkHttpClient. The enqueue forms run the call on OkHttp's
 * threads; the execute forms run it on the calling thread. Either way the result goes to the
 * okhttp3.Callback: onResponse with the response, or onFailure with the IOException.
 */
public class OkHttpUtil {
    private static OkHttpClient okHttpClient;

    private OkHttpUtil() {
    }

    private static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // OkHttp's default timeouts (10 s connect, read and write).
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /**
     * GET on the calling thread.
     */
    public static void executeGet(RequestParam params, Callback callback) {
        execute(getOkHttpClient().newCall(buildGet(params)), callback);
    }

    public static void enqueueGet(RequestParam params, Callback callback) {
        getOkHttpClient().newCall(buildGet(params)).enqueue(callback);
    }

    /**
     * POSTs body to url with the given headers; async picks enqueue over execute.
     */
    public static void doPost(String url, Map<String, String> headers, RequestBody body, Callback callback, boolean async) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        addHeaders(builder, headers);
        Call call = getOkHttpClient().newCall(builder.build());
        if (async) {
            call.enqueue(callback);
        } else {
            execute(call, callback);
        }
    }

    /**
     * The params go into the query string after any query the link already has. Values are
     * taken as they are: text that is already percent-encoded stays so, and only characters a
     * query may not hold get encoded.
     */
    private static Request buildGet(RequestParam params) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(params.getLink()).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addEncodedQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
        addHeaders(builder, params.getHeaders());
        return builder.build();
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
    }

    private static void execute(Call call, Callback callback) {
        Response response;
        try {
            response = call.execute();
        } catch (IOException e) {
            callback.onFailure(call, e);
            return;
        }
        try {
            callback.onResponse(call, response);
        } catch (IOException e) {
            callback.onFailure(call, e);
        } finally {
            response.close();
        }
    }
}
