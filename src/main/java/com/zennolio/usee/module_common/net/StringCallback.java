package com.zennolio.usee.module_common.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Hands the raw answer body to onSuccess on the main thread. An HTTP status outside 2xx and a
 * transport failure go to onFailure(String), also on the main thread.
 */
public abstract class StringCallback extends FailureCallback {

    public abstract void onSuccess(String result);

    @Override
    public void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
            response.close();
            postFailure("HTTP " + response.code() + " " + response.message());
            return;
        }
        final String body;
        try {
            body = response.body().string();
        } catch (IOException e) {
            postFailure(String.valueOf(e.getMessage()));
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(body);
            }
        });
    }
}
