/*
 * Uploads media files to remote storage by two paths that share one cached upload token in
 * qiNiuData. Audio and video files go through the short-video uploader: each call fetches a fresh
 * token, may show a progress dialog, and reports back through the uploader callbacks below to an
 * UploadListener. Chat MessageBeans go through UploadManager.syncPut on a three-thread pool,
 * reusing the cached token until a failed put clears it. Their results end with ChatApplication
 * sending the message or marking it failed, and getFileUrl routes keyed results through an
 * UploadListener2 and a key-to-message map.
 */
package com.zennolio.usee;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.zennolio.usee.module_common.kprogress.KProgressHUD;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.QiNiuTokenEntity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.MessageUtil;
import com.zennolio.usee.module_work.chat.string.StringUtil;
import com.zennolio.usee.module_work.chat.uploadtoqiniu.QiNiuType;
import com.zennolio.usee.module_work.chat.uploadtoqiniu.UploadSelect;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.global.HttpAPI;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The instance registers itself with its own short-video uploader in initQiNiu, so the three
 * overrides below receive that uploader's progress, success and failure.
 */
public class EQiNiuUploadUtil implements PLUploadResultListener, PLUploadProgressListener {

    private Context context;
    private UploadListener listener;
    private UploadListener2 listener2;
    private PLShortVideoUploader mVideoUploadManager;
    /**
     * Maps each upload key to the message waiting on it, from getFileUrl until the default
     * UploadListener2 takes the key out. Access is guarded by the map's own monitor because pool
     * threads and callers both touch it.
     */
    private HashMap<String, MessageBean> uploadList;
    UploadManager uploadManager;

    /**
     * Created lazily with three threads, so at most three blocking syncPut calls run at once and
     * further uploads wait in the queue.
     */
    private ExecutorService executorService;
    private KProgressHUD hud;
    /**
     * Starts null, so the first uploadImage(MessageBean) or uploadFile fetches a token, and a
     * failed syncPut sets this back to null.
     */
    private String qiNiuData = null;
    /**
     * When false, the audio and video path shows the progress dialog while uploading; when true it
     * uploads without showing it.
     */
    private boolean CHATTING = true;
    private String TAG="QiNiuUploadUtil";
    /**
     * context must be a BaseActivity, because the uploader callbacks cast it to post their work to
     * the UI thread.
     */
    public EQiNiuUploadUtil(Context c,boolean isChatting) {
        context = c;
        this.CHATTING=isChatting;
        initQiNiu();
        initHud();
    }

    private void initQiNiu() {
        PLUploadSetting setting = new PLUploadSetting();
        mVideoUploadManager = new PLShortVideoUploader(context, setting);
        mVideoUploadManager.setUploadResultListener(this);
        mVideoUploadManager.setUploadProgressListener(this);
    }

    /**
     * The dialog counts from 0 to 100, the same scale as the percent computed in onUploadProgress.
     * Cancelling it stops the running short-video upload and closes the dialog.
     */
    private void initHud() {
        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel(context.getResources().getString(R.string.put))
                .setCancellable(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (mVideoUploadManager != null) mVideoUploadManager.cancelUpload();
                        if (hud != null) hud.dismiss();
                    }
                });
        hud.setMaxProgress(100);
    }

    /**
     * 上传音频
     */
    public void uploadAudio(String audioFile) {
        upload(UploadSelect.UPLOAD_AUDIO, audioFile);
    }

    /**
     * 上传视频
     */
    public void uploadVideo(String videoFile) {
        upload(UploadSelect.UPLOAD_VIDEO, videoFile);
    }

    /**
     * 上传图片
     */
    public void uploadImage(String picFile) {
        upload(UploadSelect.UPLOAD_IMAGE, picFile);
    }

    private void upload(final int uploadType, final String videoFile) {
        getQiNiuToken(uploadType, videoFile);
    }

    /**
     * Fetches a new token on every audio or video upload rather than reusing qiNiuData. A response
     * code other than OK reaches UploadListener.onUploadFail as the code's decimal string, and no
     * upload is started.
     */
    private void getQiNiuToken(final int uploadType, final String videoFile) {
        HttpSender.enqueueGet(new RequestParam(EHttpAPI.getQiNiuToken()), new JsonCallback<QiNiuTokenEntity>() {
            @Override
            public void onSuccess(QiNiuTokenEntity response) {
                // Any other code is reported to the caller through onUploadFail.
                if (response.getCode() == Code.OK) {
                    getQiNiuTokenSuccess(uploadType, videoFile, response);
                } else if (listener != null) {
                    listener.onUploadFail(String.valueOf(response.getCode()));
                }
            }
        });
    }

    private void getQiNiuTokenSuccess(int uploadType, String videoFile, QiNiuTokenEntity response) {
        // Stored in the shared field, so later MessageBean uploads reuse this token instead of
        // fetching their own.
        qiNiuData = response.getData();
        if (!CHATTING) {
            // Progress is reset before the dialog is shown so a reused dialog does not start at
            // the previous upload's value. Cancelling is switched off here and switched back on in
            // onUploadVideoFailed.
            hud.setProgress(0);
            hud.show();
//            限制在上传过程中不能取消
            hud.setCancellable(false);
        }
        if (uploadType == UploadSelect.UPLOAD_VIDEO) {
            DebugLog.e(TAG,QiNiuType.VIDEO.getFilePrefix() + StringUtil.get32UUID() + QiNiuType.VIDEO.getFileSuffix());
            // Each upload gets a new object key built from the type prefix, a get32UUID value and
            // the type suffix, so repeated uploads of the same file do not share a key.
            mVideoUploadManager.startUpload(videoFile, QiNiuType.VIDEO.getFilePrefix() + StringUtil.get32UUID() + QiNiuType.VIDEO.getFileSuffix(), qiNiuData);
        } else if (uploadType == UploadSelect.UPLOAD_AUDIO) {
            mVideoUploadManager.startUpload(videoFile, QiNiuType.AUDIO.getFilePrefix() + StringUtil.get32UUID() + QiNiuType.AUDIO.getFileSuffix(), qiNiuData);
        } else if (uploadType == UploadSelect.UPLOAD_IMAGE) {

        }
    }

    /**
     * Reuses the cached token when present; otherwise it fetches one and starts the upload from
     * the response callback. The lock covers only the check and the enqueue, so the token is
     * written later, on the callback's thread.
     */
    public void uploadImage(final MessageBean messageBean) {
        synchronized (this) {
            // An empty string counts as no token, the same as null, so a token response with empty
            // data leads to another fetch on the next call.
            if (qiNiuData == null || "".equals(qiNiuData)) {
                HttpSender.enqueueGet(new RequestParam(EHttpAPI.getQiNiuToken()), new JsonCallback<QiNiuTokenEntity>() {
                    @Override
                    public void onSuccess(QiNiuTokenEntity response) {
                        if (response.getCode() == Code.OK) {
                            qiNiuData = response.getData();
                            getimgUrl(messageBean);
                        }
                    }
                });
            } else {
                getimgUrl(messageBean);
            }
        }
    }

    /**
     * Same token handling as uploadImage(MessageBean), but the result goes through getFileUrl's
     * key map and UploadListener2 instead of being sent directly.
     */
    public void uploadFile(final MessageBean messageBean, final QiNiuType qiNiuType) {
        synchronized (this) {
            if (qiNiuData == null || "".equals(qiNiuData)) {
                HttpSender.enqueueGet(new RequestParam(HttpAPI.getQiNiuToken()), new JsonCallback<QiNiuTokenEntity>() {
                    @Override
                    public void onSuccess(QiNiuTokenEntity response) {
                        if (response.getCode() == Code.OK) {
                            qiNiuData = response.getData();
                            getFileUrl(messageBean, qiNiuType);
                        }
                    }
                });
            } else {
                getFileUrl(messageBean, qiNiuType);
            }
        }
    }

    /**
     * Registers the bean under a new key before queuing the put, so the result callback, which
     * receives only the key, can find the message again.
     */
    private void getFileUrl(MessageBean messageBean, QiNiuType qiNiuType) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        if (uploadList == null) {
            uploadList = new HashMap<>();
        }
        String key = "";
        // Image keys get no suffix, as in getImgUrlRunnable; audio and video keys end with their
        // type suffix, so a VIDEO key is the VIDEO prefix plus a UUID plus the VIDEO suffix.
        if (qiNiuType == QiNiuType.IMAGE) {
            key = qiNiuType.getFilePrefix() + StringUtil.get32UUID();
        } else {
            key = qiNiuType.getFilePrefix() + StringUtil.get32UUID() + qiNiuType.getFileSuffix();
        }
        synchronized (uploadList) {
            uploadList.put(key, messageBean);
        }
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(3);
        }
        executorService.execute(new getFileUrlRunnable(messageBean.getLocalUrl(), key));
        // The default listener is installed only when none is set. A listener passed to
        // setOnUploadListener(UploadListener2) then takes every result, and nothing here sends the
        // message, marks it failed or removes its key from uploadList. The assignment happens
        // after the put is queued, and the pool thread reads listener2 when the put finishes.
        if (listener2 == null) {
            listener2 = new UploadListener2() {
                @Override
                public void onUploadSuccess(String key, String url) {
                    MessageBean messageBean;
                    synchronized (uploadList) {
                        // The get and the remove happen under one lock, so each key is handed out
                        // to only one result.
                        messageBean = uploadList.get(key);
                        uploadList.remove(key);
                    }
                    sendMessage(messageBean, url, key);
                }

                @Override
                public void onUploadFail(String key, String error) {
                    MessageBean messageBean;
                    synchronized (uploadList) {
                        messageBean = uploadList.get(key);
                        uploadList.remove(key);
                    }
                    sendMessageFail(messageBean);
                }

                @Override
                public void onProgress(String key, int percent) {

                }
            };
        }
    }

    private void sendMessage(MessageBean messageBean, String url, String key) {

        // Content types 1, 2 and 3 are image, audio and video. A message of any other type is
        // neither sent nor marked failed.
        if (messageBean.getContentType() == 1) {//图片
            messageBean.setContent(MessageUtil.getImageBody(url, messageBean.getPicWidth(), messageBean.getPicHeight()));
            messageBean.setUrl(url);
            DebugLog.e(TAG, "上传图片成功！");
            ChatApplication.getInstance().sendMessage(messageBean);
        } else if (messageBean.getContentType() == 2) {//音频
            messageBean.setUrl(url);
            messageBean.setContent(MessageUtil.getAudioBody(url, messageBean.getAudioLen()));
            DebugLog.e(TAG, "上传音频成功！");
            ChatApplication.getInstance().sendMessage(messageBean);
        } else if (messageBean.getContentType() == 3) {//视频
            // A video message is sent only once both its cover URL (from a key with the IMAGE
            // prefix) and its video URL (from a key with the VIDEO prefix) are set. The two puts
            // can finish on different pool threads, so the lock makes the check-and-send below see
            // both writes.
            synchronized (messageBean) {
                if (key.startsWith(QiNiuType.IMAGE.getFilePrefix())) {
                    messageBean.setVideoCoverUrl(url);
                }
                if (key.startsWith(QiNiuType.VIDEO.getFilePrefix())) {
                    messageBean.setUrl(url);
                }
                // Example: if the cover finishes first, videoCoverUrl is set while url is still
                // empty, so nothing is sent. When the video finishes, url is set, both are
                // non-empty and the message goes out.
                if (!TextUtils.isEmpty(messageBean.getUrl()) && !TextUtils.isEmpty(messageBean.getVideoCoverUrl())) {
                    messageBean.setContent(MessageUtil.getVideobody(messageBean.getUrl(), messageBean.getVideoCoverUrl(), messageBean.getPicWidth(), messageBean.getPicHeight()));
                    DebugLog.e(TAG, "上传视频成功！");
                    ChatApplication.getInstance().sendMessage(messageBean);
                }
            }
        }

    }

    private void sendMessageFail(MessageBean messageBean) {
        ChatApplication.getInstance().chatMessageFail(messageBean);
    }

    private void setupMessagebean(final String url, MessageBean messageBean, QiNiuType qiNiuType) {
        messageBean.setUrl(url);
        messageBean.setContent(MessageUtil.getImageBody(url, messageBean.getPicWidth(), messageBean.getPicHeight()));
        ChatApplication.getInstance().sendMessage(messageBean);
    }

    /**
     * Unlike getFileUrl, this records no key. The runnable holds the bean itself and sends it or
     * marks it failed directly.
     */
    private void getimgUrl(MessageBean messageBean) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(3);
        }
        executorService.execute(new getImgUrlRunnable(messageBean));
    }

    /**
     * Runs the dialog and listener updates on the UI thread. v is a fraction, so 0.42 becomes 42
     * on the 0 to 100 scale set in initHud.
     */
    @Override
    public void onUploadProgress(String s, final double v) {
        ((BaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hud != null)
                    hud.setProgress((int) (v * 100));
                if (listener != null) {
                    listener.onProgress((int) (v * 100));
                }
            }
        });

    }

    @Override
    public void onUploadVideoSuccess(JSONObject jsonObject) {
        // The dialog closes even when jsonObject is null, but the listener is told only when there
        // is a response. A response without fileUrl yields an empty string, which is still passed
        // on.
        if (hud != null) hud.dismiss();
        if (jsonObject != null) {
            String fileUrl = jsonObject.optString("fileUrl");
            Log.e("audio", fileUrl);
            if (listener != null) {
                listener.onUploadSuccess(fileUrl);
            }
        }

    }

    @Override
    public void onUploadVideoFailed(int code, final String error) {
        // Restores the cancellable state that getQiNiuTokenSuccess switched off before dismissing.
        if (hud != null) {
            hud.setCancellable(true);
            hud.dismiss();
        }
        ((BaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failure with the message "cancelled by user" is silent: there is no toast and
                // no listener call, so cancelling from the dialog is not reported as an error.
                if (!"cancelled by user".equals(error)) {
                    ToastUtil.showToast(context.getResources().getString(R.string.wjs_no));

                    if (listener != null) {
                        listener.onUploadFail(error);
                    }
                }
            }
        });
        Log.e("audio", "上传失败：" + error);
    }

    /**
     * Serves the audio and video path. onUploadSuccess receives the fileUrl from the upload
     * response; onUploadFail receives either the token response code as a string or the uploader's
     * error message.
     */
    public interface UploadListener {
        void onUploadSuccess(String fileName);

        void onUploadFail(String error);

        void onProgress(int percent);
    }

    /**
     * Serves getFileUrl's uploads. Results carry the upload key so the receiver can tell parallel
     * uploads apart; nothing in this class calls onProgress.
     */
    public interface UploadListener2 {
        void onUploadSuccess(String key, String url);

        void onUploadFail(String key, String error);

        void onProgress(String key, int percent);
    }

    public void setOnUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Setting this before uploadFile replaces the default routing that getFileUrl would otherwise
     * install.
     */
    public void setOnUploadListener(UploadListener2 listener) {
        this.listener2 = listener;
    }

    public class getImgUrlRunnable implements Runnable {
        private MessageBean messageBean;

        public getImgUrlRunnable(MessageBean messageBean) {
            this.messageBean = messageBean;
        }

        @Override
        public void run() {
            String key = QiNiuType.IMAGE.getFilePrefix() + StringUtil.get32UUID();
            DebugLog.e(TAG, "正在上傳圖片：" + messageBean.getLocalUrl());
            // Blocks this pool thread until the put finishes. qiNiuData is read at this moment, so
            // the put uses the token current when the runnable starts, not the one current when it
            // was queued.
            ResponseInfo info = uploadManager.syncPut(messageBean.getLocalUrl(), key, qiNiuData, null);
            if (info.isOK()) {
                DebugLog.e(TAG, "上傳成功， 可以發消息：");
                // optString yields an empty string when the response has no fileUrl, and the
                // message is then sent with that empty URL.
                String url = info.response.optString("fileUrl");
                messageBean.setUrl(url);
                messageBean.setContent(MessageUtil.getImageBody(url, messageBean.getPicWidth(), messageBean.getPicHeight()));
                ChatApplication.getInstance().sendMessage(messageBean);
            } else {
                // Unlike getFileUrlRunnable, this reports the failure to no listener; it marks the
                // message failed through chatMessageFail.
                DebugLog.e(TAG, "上傳失敗，error:" + info.error + "====");
                sendMessageFail(messageBean);
                // token problems: drop the cached token so the next upload fetches a new one
                if (info.statusCode == -5
                        || info.statusCode == -4
                        || info.statusCode == -3) {
                    qiNiuData = null;
                }
            }
        }

    }

    /**
     * Uploads one file under the key chosen by getFileUrl and reports only through listener2,
     * leaving message handling to that listener.
     */
    public class getFileUrlRunnable implements Runnable {
        private String filePath;
        private String key;

        public getFileUrlRunnable(String filePath, String key) {
            this.filePath = filePath;
            this.key = key;
        }

        @Override
        public void run() {
            ResponseInfo info = uploadManager.syncPut(filePath, key, qiNiuData, null);
            if (info.isOK()) {
                DebugLog.e(TAG, "上傳成功， 可以發消息：");
                String url = info.response.optString("fileUrl");
                if (listener2 != null) {
                    listener2.onUploadSuccess(key, url);
                }
            } else {
                DebugLog.e(TAG, "上傳失敗，error:" + info.error + "====");
                // The token is cleared before listener2 hears of the failure, so an upload started
                // from that callback fetches a new token instead of reusing the one that failed.
                if (info.statusCode == -5
                        || info.statusCode == -4
                        || info.statusCode == -3) {
                    qiNiuData = null;
                }
                if (listener2 != null) {
                    listener2.onUploadFail(key, info.error);
                }
            }
        }

    }
}
