package com.zennolio.usee.module_common.net;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reads the whole JSON answer ({code, msg, data}) into the type the subclass names, e.g.
 * new JsonCallback&lt;BaseResult&lt;Foo&gt;&gt;() {...}, with Gson, and hands it to onSuccess on
 * the main thread. Any parsed answer goes to onSuccess whatever its code, since the callers check
 * getCode() themselves. An HTTP status outside 2xx, a body that is not that JSON, and a transport
 * failure go to onFailure(String), also on the main thread.
 */
public abstract class JsonCallback<T> extends FailureCallback {
    private static final Gson GSON = new Gson();

    public abstract void onSuccess(T t);

    @Override
    public void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
            response.close();
            postFailure("HTTP " + response.code() + " " + response.message());
            return;
        }
        final T result;
        try {
            result = GSON.fromJson(response.body().string(), getResultType());
        } catch (IOException | JsonParseException e) {
            // A body that breaks off while being read counts as a failure too.
            postFailure(String.valueOf(e.getMessage()));
            return;
        }
        if (result == null) {
            postFailure("empty response");
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
            }
        });
    }

    /**
     * The type argument given where the callback is created: the first parameterized superclass
     * up from the anonymous class (JsonCallback&lt;X&gt; or UploadFileCallback&lt;X&gt;).
     */
    private Type getResultType() {
        Class<?> clazz = getClass();
        while (clazz != null) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
            clazz = clazz.getSuperclass();
        }
        return Object.class;
    }
}
