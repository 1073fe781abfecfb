package com.zennolio.usee.module_work.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.ixderen.module.lib.base.BaseApplication;
import com.zennolio.usee.module_work.entity.CocosGiftInfoBean;

import java.io.File;

/**
 * Fetches the sender's and receiver's head images of a big-gift animation into Glide's disk cache,
 * so the animation gets local files. The bean's icons are replaced by the cached files' paths (an
 * icon that can't be fetched falls back to CocosGiftInfoBean.DEFAULT_USER_ICON), then the listener
 * is called on the main thread.
 */
public class GlideDownloadUtils {

    private static final String TAG = "GlideDownloadUtils";
    private static GlideDownloadUtils instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface DownloadListener {
        void ImageFileListener(CocosGiftInfoBean fileUrl);
    }

    public static synchronized GlideDownloadUtils getInstance() {
        if (instance == null) {
            instance = new GlideDownloadUtils();
        }
        return instance;
    }

    public void downloadFromIcon(final CocosGiftInfoBean bean, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                bean.setFromUserIcon(download(bean.getFromUserIcon()));
                bean.setToUserIcon(download(bean.getToUserIcon()));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.ImageFileListener(bean);
                        }
                    }
                });
            }
        }).start();
    }

    private String download(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return TextUtils.isEmpty(url) ? CocosGiftInfoBean.DEFAULT_USER_ICON : url;
        }
        try {
            File file = Glide.with(BaseApplication.getIns()).downloadOnly().load(url).submit().get();
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "download " + url + ": " + e.getMessage());
            return CocosGiftInfoBean.DEFAULT_USER_ICON;
        }
    }
}
