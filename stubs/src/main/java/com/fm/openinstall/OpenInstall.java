// Stand-in for the OpenInstall SDK (install attribution; not served on Maven Central): there is no attribution service here, so every install and wake-up answers, on
// the main looper, with no data (empty channel and data).
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public final class OpenInstall {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
    }

    public static void getWakeUp(Intent intent, final AppWakeUpAdapter adapter) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                adapter.onWakeUp(new AppData("", ""));
            }
        });
    }

    public static void getInstall(final AppInstallAdapter adapter) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(new AppData("", ""));
            }
        });
    }
}
