/*
 * Sends the app's HTTP requests and attaches the same set of client headers to each one. GET and
 * POST calls add the headers to the RequestParam with addCommonParamsDoPublic and hand off to
 * OkHttpUtil. PUT, DELETE and photo-upload calls build an okhttp Request themselves, add headers
 * through addheaderParams and enqueue it on the shared client from getOkHttpClient. Depending on
 * the method chosen, parameters become a JSON body (paramsToByteArray), a form body
 * (addParamsToRequestBody) or a query string (addParamsToUrl). Header values are read again from
 * AppStatus and DeviceUtil on every call.
 */
package com.zennolio.usee.module_common.net;

import android.support.annotation.NonNull;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.DeviceUtil;
import com.google.gson.JsonObject;
import com.network.http.OkHttpUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpSender {
    static final String TAG = "HttpSender";
    /**
     * Built on first use by getOkHttpClient and then reused for every request this class builds
     * directly.
     */
    private static OkHttpClient okHttpClient = null;
    /**
     * JSON media type used both for bodies from paramsToByteArray and for the empty bodies of
     * query-string requests.
     */
    static MediaType CONTENT_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType CONTENT_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * Hold the last values read from DeviceUtil; each header build overwrites both, so they match
     * the most recent request.
     */
    private static String imei;
    private static String imeiNew;

    /**
     * Adds the common headers to params first, so they are in place before OkHttpUtil reads it.
     */
    public static void executeGet (@NonNull RequestParam params, @NonNull Callback callback) {
        addCommonParamsDoPublic(params);
        OkHttpUtil.executeGet(params, callback);
    }

    public static void enqueueGet (@NonNull RequestParam params, @NonNull Callback callback) {
        addCommonParamsDoPublic(params);
        OkHttpUtil.enqueueGet(params, callback);
    }

    /**
     * Sends params as a UTF-8 JSON object body: entries id=5 and name=a become
     * {"id":"5","name":"a"}. Passes false as the last doPost flag, where enqueuePost passes true.
     */
    public static void executePost (@NonNull RequestParam params, @NonNull Callback callback) {
        addCommonParamsDoPublic(params);
        byte[] bytes=paramsToByteArray(params);
        RequestBody body = FormBody.create(CONTENT_TYPE,bytes);
        OkHttpUtil.doPost(params.getLink(), params.getHeaders(), body, callback,false);
    }

    public static void enqueuePost (@NonNull RequestParam params, @NonNull Callback callback) {
        addCommonParamsDoPublic(params);
        byte[] bytes=paramsToByteArray(params);
        RequestBody body = FormBody.create(CONTENT_TYPE,bytes);
        DebugLog.e(TAG,params.getLink());
        OkHttpUtil.doPost(params.getLink(), params.getHeaders(), body, callback,true);
    }

    /**
     * Puts every entry into the query string instead of the body. An empty JSON-typed body is
     * still sent because OkHttp requires a body for POST. Only the base link is logged, not the
     * final url.
     */
    public static void enqueuePostWithParam (@NonNull RequestParam params, @NonNull Callback callback) {
        addCommonParamsDoPublic(params);
        String url = addParamsToUrl(params.getLink(), params);
        RequestBody body = FormBody.create(CONTENT_TYPE, "");
        DebugLog.e(TAG,params.getLink());
        OkHttpUtil.doPost(url, params.getHeaders(), body, callback,true);
    }

    public static void enqueuePostUpLoadPhoto (@NonNull RequestParam params,File file, @NonNull Callback callback) {
        Request.Builder requestBuilder = new Request.Builder();
        addheaderParams(requestBuilder);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if(file!=null){
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("file", file.getName(), fileBody);
        }

        Request request = requestBuilder.url(params.getLink()).post(builder.build()).build();
        getOkHttpClient().newCall(request).enqueue(callback);
    }

    /**
     * Builds the same multipart body as enqueuePostUpLoadPhoto but sends it with PUT.
     */
    public static void enqueuePut (@NonNull RequestParam params,File file, @NonNull Callback callback) {
        Request.Builder requestBuilder = new Request.Builder();
        addheaderParams(requestBuilder);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if(file!=null){
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("file", file.getName(), fileBody);
        }

        Request request = requestBuilder.url(params.getLink()).put(builder.build()).build();
        getOkHttpClient().newCall(request).enqueue(callback);
    }

    /**
     * Sends params as a URL-encoded form body over PUT, so a=1 and b=2 become a=1&b=2.
     */
    public static void enqueuePutForm (RequestParam params, Callback callback) {
        Request.Builder requestBuilder = new Request.Builder();
        addheaderParams(requestBuilder);
        RequestBody body = addParamsToRequestBody(new FormBody.Builder(), params);

        Request request = requestBuilder.url(params.getLink()).put(body).build();
        getOkHttpClient().newCall(request).enqueue(callback);
    }

    /**
     * Sends the same JSON body as executePost, but builds the PUT request here instead of going
     * through OkHttpUtil.
     */
    public static void enqueuePut (RequestParam params, Callback callback) {
        Request.Builder requestBuilder = new Request.Builder();
        addheaderParams(requestBuilder);
        byte[] bytes=paramsToByteArray(params);
        RequestBody body = FormBody.create(CONTENT_TYPE,bytes);
        Request request = requestBuilder.url(params.getLink()).put(body).build();
        getOkHttpClient().newCall(request).enqueue(callback);
    }

    /**
     * Multipart DELETE, built the same way as the PUT overload that takes a file.
     */
    public static void enqueueDelete (@NonNull RequestParam params,File file, @NonNull Callback callback) {
        Request.Builder requestBuilder = new Request.Builder();
        addheaderParams(requestBuilder);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if(file!=null){
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("file", file.getName(), fileBody);
        }

        Request request = requestBuilder.url(params.getLink()).delete(builder.build()).build();
        getOkHttpClient().newCall(request).enqueue(callback);
    }

    public static void enqueueDeleteForm (RequestParam params, Callback callback) {
        Request.Builder requestBuilder = new Request.Builder();
        addheaderParams(requestBuilder);
        RequestBody body = addParamsToRequestBody(new FormBody.Builder(), params);

        Request request = requestBuilder.url(params.getLink()).delete(body).build();
        getOkHttpClient().newCall(request).enqueue(callback);
    }

    /**
     * Params go into the query string. DELETE is sent with an empty JSON-typed body.
     */
    public static void enqueueDeleteUrl (RequestParam params, Callback callback) {
        Request.Builder requestBuilder = new Request.Builder();
        addheaderParams(requestBuilder);
        String url = addParamsToUrl(params.getLink(), params);
        RequestBody body = FormBody.create(CONTENT_TYPE, "");
        Request request = requestBuilder.url(url).delete(body).build();
        getOkHttpClient().newCall(request).enqueue(callback);
    }
    /**
     * Creates the client on the first call with 50-second connect and read timeouts, and returns
     * that same instance on later calls.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            if (okHttpClient == null) {
                okHttpClient = new OkHttpClient().newBuilder()
                        .connectTimeout(50L, TimeUnit.SECONDS)
                        .readTimeout(50L, TimeUnit.SECONDS)
                        .build();
            }
        }
        return okHttpClient;
    }
    /**
     * Adds the common headers straight to an okhttp builder. Keep it in step with
     * addCommonParamsDoPublic, which sends the same names and values through RequestParam.
     */
    private static void addheaderParams(Request.Builder builder) {
        builder.addHeader("language",AppStatus.languageType);
        builder.addHeader("key",AppStatus.token);
        builder.addHeader("version",AppStatus.versionName);
        builder.addHeader("device","Android");
        builder.addHeader("channelid",AppStatus.ChannelId);
        builder.addHeader("packageName",AppStatus.packageName);
        builder.addHeader("netType",""+AppStatus.NET_TYPE);
        // The "imei" header carries getUniqueId and "imeiMd5" carries getIMEI.
        imei= DeviceUtil.getUniqueId(ApplicationUtils.getContext());
        imeiNew=DeviceUtil.getIMEI(ApplicationUtils.getContext());
        builder.addHeader("imei",imei);
        builder.addHeader("imeiMd5",imeiNew);
        // extensionChannel is left out when it is null or empty; every other header here is always
        // added.
        if(AppStatus.extensionChannel!=null&&!"".equals(AppStatus.extensionChannel)){
            builder.addHeader("extensionChannel",AppStatus.extensionChannel);
        }
        // NET_TYPE and firstDownLoad are turned into strings by concatenating them with an empty
        // string.
        builder.addHeader("firstDownLoad",""+AppStatus.firstDownLoad);
    }
    /**
     * Sets the same header names and values as addheaderParams, but stores them on params so
     * OkHttpUtil can apply them.
     */
    private static void addCommonParamsDoPublic(@NonNull RequestParam params) {
        params.addHeader("language",AppStatus.languageType);
        params.addHeader("key",AppStatus.token);
        params.addHeader("version",AppStatus.versionName);
        params.addHeader("device","Android");
        params.addHeader("channelid",AppStatus.ChannelId);
        params.addHeader("packageName",AppStatus.packageName);
        params.addHeader("netType",""+AppStatus.NET_TYPE);
        imei= DeviceUtil.getUniqueId(ApplicationUtils.getContext());
        imeiNew=DeviceUtil.getIMEI(ApplicationUtils.getContext());
        params.addHeader("imei",imei);
        params.addHeader("imeiMd5",imeiNew);
        if(AppStatus.extensionChannel!=null&&!"".equals(AppStatus.extensionChannel)){
            params.addHeader("extensionChannel",AppStatus.extensionChannel);
        }
        params.addHeader("firstDownLoad",""+AppStatus.firstDownLoad);
    }

    /**
     * Every entry becomes a string property, so numbers arrive as JSON strings. Returns null only
     * if the UTF8 charset name is rejected.
     */
    private static byte[] paramsToByteArray(@NonNull RequestParam params){
        JsonObject jsonObject=new JsonObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            jsonObject.addProperty(entry.getKey(),entry.getValue());
        }
        try {
            return jsonObject.toString().getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Appends each entry as key=value in entrySet order, with no encoding. The first separator is
     * ? unless the url already has one, then & is used: /user with a=1, b=2 gives /user?a=1&b=2,
     * and /user?x=0 gives /user?x=0&a=1&b=2.
     */
    private static String addParamsToUrl(String url, @NonNull RequestParam params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (url.contains("?"))
                url += "&" + entry.getKey() + "=" + entry.getValue();
            else
                url += "?" + entry.getKey() + "=" + entry.getValue();
        }

        return url;
    }

    /**
     * Adds every entry to the given form builder and builds it; with no entries the body is empty.
     */
    private static RequestBody addParamsToRequestBody(FormBody.Builder builder, @NonNull RequestParam params) {

        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }

        return builder.build();
    }

}
