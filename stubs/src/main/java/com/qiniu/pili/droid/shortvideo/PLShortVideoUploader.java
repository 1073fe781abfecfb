// Stand-in for PLDroid ShortVideo (Qiniu; not served on Maven Central, native): the file uploader. startUpload sends the file on a new thread through the Qiniu
// UploadManager stand-in (to the storage part of the backend stand-in; see UploadManager for the host setting)
// and tells the listeners on that thread: progress 1 and then success with the storage's JSON (fileUrl), or the
// failure's status and error. After cancelUpload the running upload ends as Qiniu's cancel does: failed with
// Cancelled (-2) and "cancelled by user".
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;

public class PLShortVideoUploader {
    private final UploadManager uploadManager = new UploadManager();
    private PLUploadResultListener resultListener;
    private PLUploadProgressListener progressListener;
    private volatile boolean cancelled;

    public PLShortVideoUploader(Context context, PLUploadSetting setting) {
    }

    public void setUploadResultListener(PLUploadResultListener listener) {
        resultListener = listener;
    }

    public void setUploadProgressListener(PLUploadProgressListener listener) {
        progressListener = listener;
    }

    public void startUpload(final String filePath, final String key, final String token) {
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info = uploadManager.syncPut(filePath, key, token, null);
                if (cancelled) {
                    info = new ResponseInfo(null, ResponseInfo.Cancelled, "cancelled by user");
                }
                if (info.isOK()) {
                    if (progressListener != null) {
                        progressListener.onUploadProgress(key, 1.0);
                    }
                    if (resultListener != null) {
                        resultListener.onUploadVideoSuccess(info.response);
                    }
                } else if (resultListener != null) {
                    resultListener.onUploadVideoFailed(info.statusCode, info.error);
                }
            }
        }, "PLShortVideoUploader").start();
    }

    public void cancelUpload() {
        cancelled = true;
    }
}
