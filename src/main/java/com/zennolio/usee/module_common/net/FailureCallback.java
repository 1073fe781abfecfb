package com.zennolio.usee.module_common.net;

import android.os.Handler;
import android.os.Looper;

import com.ixderen.module.lib.utils.DebugLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * An okhttp3.Callback whose transport failures arrive as onFailure(String) on the main thread.
 * The default onFailure only logs the message; subclasses read the response in onResponse.
 */
public abstract class FailureCallback implements Callback {
    static final String TAG = "HttpCallback";
    /**
     * Bound to the main looper, so every result is handed over on the UI thread.
     */
    static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    @Override
    public void onFailure(Call call, final IOException e) {
        postFailure(String.valueOf(e.getMessage()));
    }

    public void onFailure(String msg) {
        DebugLog.e(TAG, "onFailure: " + msg);
    }

    void postFailure(final String msg) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                onFailure(msg);
            }
        });
    }
}
