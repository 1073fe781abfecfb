// Stand-in for AppUpdater 2.7 (store update check; not served on Maven Central): there is no store to ask here, so every check answers, on the main looper,
// that no update is available (with the app's store page as the download URL).
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;

import java.net.MalformedURLException;
import java.net.URL;

public class AppUpdaterUtils {
    private final Context context;
    private UpdateListener updateListener;

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    public AppUpdaterUtils withListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }

    public void start() {
        final UpdateListener listener = updateListener;
        if (listener == null) {
            return;
        }
        URL storeUrl;
        try {
            storeUrl = new URL("https://play.google.com/store/apps/details?id=" + context.getPackageName());
        } catch (MalformedURLException e) {
            storeUrl = null;
        }
        final Update update = new Update(storeUrl);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(update, false);
            }
        });
    }

    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }
}
