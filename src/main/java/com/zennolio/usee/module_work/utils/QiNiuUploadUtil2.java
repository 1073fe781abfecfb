package com.zennolio.usee.module_work.utils;

import android.text.TextUtils;
import android.util.Log;

import com.network.http.RequestParam;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.QiNiuTokenEntity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.MessageUtil;
import com.zennolio.usee.module_work.chat.string.StringUtil;
import com.zennolio.usee.module_work.chat.uploadtoqiniu.QiNiuType;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.global.HttpAPI;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads the media of a chat message to Qiniu and then sends the message: the upload token comes
 * from /api/qiniu/token, the file goes up with UploadManager on a pool thread, and the fileUrl of
 * the reply becomes the message's url and body before ChatApplication sends it. A failed token
 * request or upload marks the message failed (ChatApplication.chatMessageFail), so the chat offers
 * a resend.
 */
public class QiNiuUploadUtil2 {

    private static final String TAG = "QiNiuUploadUtil2";
    private static QiNiuUploadUtil2 instance;

    private final UploadManager uploadManager = new UploadManager();
    /**
     * At most three uploads run at once; later ones wait in the queue.
     */
    private final ExecutorService executorService = Executors.newFixedThreadPool(3);

    public static synchronized QiNiuUploadUtil2 getInstance() {
        if (instance == null) {
            instance = new QiNiuUploadUtil2();
        }
        return instance;
    }

    /**
     * contentType 1: localUrl is the picture.
     */
    public void uploadImage(final MessageBean messageBean) {
        withToken(messageBean, new TokenTask() {
            @Override
            public void run(String token) {
                String url = put(messageBean.getLocalUrl(), QiNiuType.IMAGE, token);
                if (url == null) {
                    fail(messageBean);
                    return;
                }
                messageBean.setUrl(url);
                messageBean.setContent(MessageUtil.getImageBody(url, messageBean.getPicWidth(), messageBean.getPicHeight()));
                ChatApplication.getInstance().sendMessage(messageBean);
            }
        });
    }

    /**
     * contentType 2: localUrl is the recording, audioLen its length in seconds.
     */
    public void uploadAudio(final MessageBean messageBean) {
        withToken(messageBean, new TokenTask() {
            @Override
            public void run(String token) {
                String url = put(messageBean.getLocalUrl(), QiNiuType.AUDIO, token);
                if (url == null) {
                    fail(messageBean);
                    return;
                }
                messageBean.setUrl(url);
                messageBean.setContent(MessageUtil.getAudioBody(url, messageBean.getAudioLen()));
                ChatApplication.getInstance().sendMessage(messageBean);
            }
        });
    }

    /**
     * contentType 3: the cover (localvideoCoverUrl) goes up first, then the video; a transcoded
     * copy in tempUrl is uploaded instead of localUrl when there is one.
     */
    public void uploadVideo(final MessageBean messageBean) {
        withToken(messageBean, new TokenTask() {
            @Override
            public void run(String token) {
                String coverUrl = messageBean.getVideoCoverUrl();
                if (TextUtils.isEmpty(coverUrl)) {
                    coverUrl = put(messageBean.getLocalvideoCoverUrl(), QiNiuType.IMAGE, token);
                    if (coverUrl == null) {
                        fail(messageBean);
                        return;
                    }
                    messageBean.setVideoCoverUrl(coverUrl);
                }
                String videoPath = TextUtils.isEmpty(messageBean.getTempUrl()) ? messageBean.getLocalUrl() : messageBean.getTempUrl();
                String url = put(videoPath, QiNiuType.VIDEO, token);
                if (url == null) {
                    fail(messageBean);
                    return;
                }
                messageBean.setUrl(url);
                messageBean.setContent(MessageUtil.getVideobody(url, coverUrl, messageBean.getPicWidth(), messageBean.getPicHeight()));
                ChatApplication.getInstance().sendMessage(messageBean);
            }
        });
    }

    private interface TokenTask {
        void run(String token);
    }

    /**
     * Fetches a fresh token, then runs the task on the pool.
     */
    private void withToken(final MessageBean messageBean, final TokenTask task) {
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getQiNiuToken()), new JsonCallback<QiNiuTokenEntity>() {
            @Override
            public void onSuccess(final QiNiuTokenEntity entity) {
                if (entity.getCode() != Code.OK || TextUtils.isEmpty(entity.getData())) {
                    fail(messageBean);
                    return;
                }
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        task.run(entity.getData());
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e(TAG, "token: " + errorMsg);
                fail(messageBean);
            }
        });
    }

    /**
     * Blocking upload; returns the fileUrl of the reply, or null when the upload failed.
     */
    private String put(String path, QiNiuType type, String token) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String key = type.getFilePrefix() + StringUtil.get32UUID() + type.getFileSuffix();
        ResponseInfo info = uploadManager.syncPut(path, key, token, null);
        if (info.isOK() && info.response != null) {
            String fileUrl = info.response.optString("fileUrl");
            return TextUtils.isEmpty(fileUrl) ? null : fileUrl;
        }
        Log.e(TAG, "upload " + path + " failed: " + info.error);
        return null;
    }

    private void fail(MessageBean messageBean) {
        ChatApplication.chatMessageFail(messageBean);
    }
}
