package com.zennolio.usee.module_work.utils.update;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.zennolio.usee.module_work.utils.UpdateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the APK at APK_DOWNLOAD_URL to the path FILE_URL_KEY and hands it to the package
 * installer. It reports to UpdateUtils by the ACTION_INTENT_FILTER_UPDATE broadcast: TYPE_KEY 1
 * when the download starts, 2 when it fails, 3 when it is done, then with the file's name under
 * FILE_URL_KEY.
 */
public class DownloadService extends IntentService {

    private static final String TAG = "DownloadService";
    public static final String APK_DOWNLOAD_URL = "APK_DOWNLOAD_URL";
    public static final String FILE_URL_KEY = "FILE_URL_KEY";
    public static final String TYPE_KEY = "TYPE_KEY";
    public static final int TYPE_START = 1;
    public static final int TYPE_FAIL = 2;
    public static final int TYPE_DONE = 3;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra(APK_DOWNLOAD_URL);
        String filePath = intent.getStringExtra(FILE_URL_KEY);
        report(TYPE_START, null);
        File file = new File(filePath);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                InputStream is = response.body().byteStream();
                OutputStream os = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    os.close();
                }
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "download " + url + " failed: " + e.getMessage());
            file.delete();
            report(TYPE_FAIL, null);
            return;
        }
        report(TYPE_DONE, file.getName());
        install(file);
    }

    private void report(int type, String fileName) {
        Intent broadcast = new Intent(UpdateUtils.ACTION_INTENT_FILTER_UPDATE);
        broadcast.setPackage(getPackageName());
        broadcast.putExtra(TYPE_KEY, type);
        if (fileName != null) {
            broadcast.putExtra(FILE_URL_KEY, fileName);
        }
        sendBroadcast(broadcast);
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
