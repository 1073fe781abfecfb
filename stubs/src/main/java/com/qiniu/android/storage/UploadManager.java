// Stand-in for the Qiniu Android SDK 7.3.x (its cloud can't be reached here and the app names no upload host):
// syncPut does Qiniu's form upload against the storage part of the backend stand-in. It POSTs multipart/form-data
// with the fields "token", "key" and "file" (the file, named by its local name) to <host>/upload, where <host> is
// the Java system property "usee.storage.host" (default http://127.0.0.1:8080), and answers as Qiniu does: status
// 200 with the JSON the server returns (the token's returnBody, carrying fileUrl), or the server's status with
// the JSON's "error". As in the SDK, a token that is not three ':'-separated parts (access key, signature, put
// policy) answers InvalidToken (-5) without sending, a missing file InvalidFile (-3), a failed connection
// NetworkError (-1).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadManager {
    private static final String HOST_PROPERTY = "usee.storage.host";
    private static final String DEFAULT_HOST = "http://127.0.0.1:8080";

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    public ResponseInfo syncPut(String filePath, String key, String token, UploadOptions options) {
        if (token == null || token.split(":", -1).length != 3) {
            return new ResponseInfo(null, ResponseInfo.InvalidToken, "invalid token");
        }
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            return new ResponseInfo(null, ResponseInfo.InvalidFile, "invalid file");
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token);
        if (key != null) {
            body.addFormDataPart("key", key);
        }
        body.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        String host = System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
        Request request = new Request.Builder().url(host + "/upload").post(body.build()).build();
        try (Response response = client.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            JSONObject json;
            try {
                json = new JSONObject(text);
            } catch (JSONException e) {
                json = null;
            }
            if (response.code() == 200 && json != null) {
                return new ResponseInfo(json, 200, null);
            }
            String error = json != null && json.has("error") ? json.optString("error") : response.message();
            return new ResponseInfo(json, response.code(), error);
        } catch (IOException e) {
            return new ResponseInfo(null, ResponseInfo.NetworkError, String.valueOf(e.getMessage()));
        }
    }
}
