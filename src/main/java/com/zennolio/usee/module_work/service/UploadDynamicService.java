/*
 * Each start command publishes one moment independently, so several can be in flight at once;
 * running counts them, and the service stops itself only when that count falls to zero. Work
 * crosses threads: the token reply starts a plain thread for the blocking Qiniu puts, and its
 * result is posted back through mainHandler before issue or fail runs. Every path a moment takes
 * ends either in issue's success branch or in fail, and each of these calls finished exactly once,
 * which keeps running balanced. The Moment built from the intent is shared and mutated along the
 * way: uploadMedia fills urls and cover before issueParams reads them.
 */
package com.zennolio.usee.module_work.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.network.http.RequestParam;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.SubmitDynamicEvent;
import com.zennolio.usee.module_work.GsonEntity.QiNiuTokenEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.chat.picker.model.PhotoInfo;
import com.zennolio.usee.module_work.chat.string.StringUtil;
import com.zennolio.usee.module_work.chat.uploadtoqiniu.QiNiuType;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.DynamicBean;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.takephoto.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a moment in the background, as the add-moment screens hand it over (getThisIntent):
 * text, and by type 1 up to 9 pictures, 2 one video, 3 one voice clip (the media's paths come as
 * PhotoInfo). The moment is first posted on the EventBus as a DynamicBean with submit 1 (the hot
 * list pins it with its local files), the media go to Qiniu (token from /api/qiniu/token;
 * pictures are shrunk first and their URLs carry ?w=&h=, a video gets a cover from its first
 * frame), then /api/community/issueMoment gets content, type, urls, cover, duration, cost, locate,
 * topicId, topicTitle and vip. On success the moment is posted again with submit 2 and the
 * server's id, and a SubmitDynamicEvent follows; on failure with submit 3, so the list drops it.
 * A notification on CHANNEL_ID follows the upload.
 */
public class UploadDynamicService extends Service {

    private static final String TAG = "UploadDynamicService";
    /**
     * Channel the upload notifications post on; notifyState creates it on Android O and later.
     */
    public static final String CHANNEL_ID = "usee_upload_dynamic";

    /**
     * Extra keys shared by getThisIntent and Moment.fromIntent; renaming one side alone loses that
     * value.
     */
    static final String KEY_CONTENT = "content";
    static final String KEY_PRICE = "price";
    static final String KEY_DURATION = "duration";
    static final String KEY_LOCATE = "locate";
    static final String KEY_TYPE = "type";
    static final String KEY_TOPIC_ID = "topicId";
    static final String KEY_PHOTOS = "photos";
    static final String KEY_TOPIC_TITLE = "topicTitle";
    static final String KEY_VIP = "vip";

    /**
     * Same codes as DynamicBean's type, and sent as type to issueMoment.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    /**
     * submit values of the posted DynamicBean.
     */
    public static final int SUBMIT_UPLOADING = 1;
    public static final int SUBMIT_DONE = 2;
    /**
     * Posted with id 0 after a failed token request, upload or issueMoment.
     */
    public static final int SUBMIT_FAILED = 3;

    /**
     * Brings the upload thread's result back to the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One instance serves every syncPut, including those from upload threads of different moments.
     */
    private final UploadManager uploadManager = new UploadManager();
    private final Gson gson = new Gson();
    /**
     * Moments started but not yet finished: raised in onStartCommand and lowered only in finished.
     */
    private int running;

    /**
     * A moment of the given type with no price, place or topic title (E screens).
     */
    public static Intent getThisIntent(Context context, int type, String content, int topicId, List<PhotoInfo> photos) {
        // Also fixes duration at 0 and vip at false.
        return getThisIntent(context, content, "0", 0, "", type, topicId, photos, "", false);
    }

    /**
     * price is the cost in coins as text ("0" for free), duration the video or voice length in
     * seconds.
     */
    public static Intent getThisIntent(Context context, String content, String price, long duration, String locate,
                                       int type, int topicId, List<PhotoInfo> photos, String topicTitle, boolean vip) {
        Intent intent = new Intent(context, UploadDynamicService.class);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_PRICE, price);
        intent.putExtra(KEY_DURATION, duration);
        intent.putExtra(KEY_LOCATE, locate);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_TOPIC_ID, topicId);
        // Copies into a new ArrayList so the extra goes in as a Serializable list whatever list
        // type the caller passed; null becomes an empty list.
        intent.putExtra(KEY_PHOTOS, new ArrayList<>(photos == null ? new ArrayList<PhotoInfo>() : photos));
        intent.putExtra(KEY_TOPIC_TITLE, topicTitle);
        intent.putExtra(KEY_VIP, vip);
        return intent;
    }

    /**
     * One moment to publish, read from the intent; urls and cover are filled by the uploads.
     */
    static class Moment {
        long customId;
        String content;
        int cost;
        long duration;
        String locate;
        int type;
        int topicId;
        String topicTitle;
        boolean vip;
        List<PhotoInfo> photos;
        String localCover;
        /**
         * Empty rather than null, so a moment without media sends "" for urls and cover.
         */
        String urls = "";
        String cover = "";

        @SuppressWarnings("unchecked")
        static Moment fromIntent(Intent intent) {
            Moment moment = new Moment();
            moment.customId = System.currentTimeMillis();
            moment.content = intent.getStringExtra(KEY_CONTENT);
            // Price text to coins through parseInt: " 15 " gives 15, while "abc" or a missing
            // extra give 0.
            moment.cost = parseInt(intent.getStringExtra(KEY_PRICE));
            moment.duration = intent.getLongExtra(KEY_DURATION, 0);
            moment.locate = intent.getStringExtra(KEY_LOCATE);
            moment.type = intent.getIntExtra(KEY_TYPE, TYPE_TEXT);
            moment.topicId = intent.getIntExtra(KEY_TOPIC_ID, 0);
            moment.topicTitle = intent.getStringExtra(KEY_TOPIC_TITLE);
            moment.vip = intent.getBooleanExtra(KEY_VIP, false);
            // A missing extra becomes an empty list, so later isEmpty checks never meet null.
            List<PhotoInfo> photos = (List<PhotoInfo>) intent.getSerializableExtra(KEY_PHOTOS);
            moment.photos = photos == null ? new ArrayList<PhotoInfo>() : photos;
            return moment;
        }
    }

    /**
     * The issueMoment request of a moment whose media are uploaded.
     */
    static RequestParam issueParams(Moment moment) {
        RequestParam param = new RequestParam(HttpAPI.issueMoment());
        param.put("content", moment.content);
        param.put("type", moment.type);
        param.put("urls", moment.urls);
        param.put("cover", moment.cover);
        param.put("duration", moment.duration);
        param.put("cost", moment.cost);
        // A null place or topic title is sent as "".
        param.put("locate", moment.locate == null ? "" : moment.locate);
        param.put("topicId", moment.topicId);
        param.put("topicTitle", moment.topicTitle == null ? "" : moment.topicTitle);
        param.put("vip", moment.vip);
        return param;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null) {
            // No moment to publish; the service stops only if no other moment is still running.
            stopSelfIfIdle();
            return START_NOT_STICKY;
        }
        // Counted before any async work, so the finished call at the end of this moment's path
        // balances it.
        running++;
        final Moment moment = Moment.fromIntent(intent);
        // The frame is read before the first post so that the uploading bean already carries
        // localCover; a video with no photo entry gets none.
        if (moment.type == TYPE_VIDEO && !moment.photos.isEmpty()) {
            moment.localCover = videoCover(moment.photos.get(0).getAbsolutePath());
        }
        // The list gets the moment before any network work starts.
        EventBus.getDefault().post(toBean(moment, SUBMIT_UPLOADING, 0));
        notifyState(moment, R.string.tips_dynamic_submiting, true);
        // Nothing to upload: a text moment, or for example type 1 with no photos, goes straight to
        // issueMoment with urls "".
        if (moment.type == TYPE_TEXT || moment.photos.isEmpty()) {
            issue(moment);
            return START_NOT_STICKY;
        }
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getQiNiuToken()), new JsonCallback<QiNiuTokenEntity>() {
            @Override
            public void onSuccess(final QiNiuTokenEntity entity) {
                // A non-OK code or an empty token fails the moment without uploading anything.
                if (entity.getCode() != Code.OK || TextUtils.isEmpty(entity.getData())) {
                    fail(moment);
                    return;
                }
                // uploadMedia blocks on each syncPut, so it runs on its own thread rather than in
                // this callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final boolean uploaded = uploadMedia(moment, entity.getData());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (uploaded) {
                                    issue(moment);
                                } else {
                                    fail(moment);
                                }
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e(TAG, "token: " + errorMsg);
                fail(moment);
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * Uploads the moment's media and fills its urls (comma separated) and cover. Blocks.
     */
    private boolean uploadMedia(Moment moment, String token) {
        List<String> urls = new ArrayList<>();
        // Pictures go up one at a time in their picked order; the first failed one aborts the
        // rest, and moment.urls keeps "".
        if (moment.type == TYPE_IMAGE) {
            for (PhotoInfo photo : moment.photos) {
                // Each picture is compressed to a new file first; the upload and the size read
                // below both use that file.
                String path = BitmapUtil.compressToNewPath(this, photo.getAbsolutePath());
                String url = put(path, QiNiuType.IMAGE, token);
                if (url == null) {
                    return false;
                }
                // Decodes only the bounds of the compressed file, with no pixels loaded.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // Adds the compressed size to the URL: "a.jpg" at 720x1280 becomes
                // "a.jpg?w=720&h=1280", and a URL that already has "?" gets "&w=…" instead.
                urls.add(url + (url.contains("?") ? "&" : "?") + "w=" + options.outWidth + "&h=" + options.outHeight);
            }
        } else if (moment.type == TYPE_VIDEO) {
            // The cover goes up before the video; with no localCover the video is still uploaded
            // and cover stays "".
            if (moment.localCover != null) {
                String cover = put(moment.localCover, QiNiuType.IMAGE, token);
                if (cover == null) {
                    return false;
                }
                moment.cover = cover;
            }
            // Only the first entry is used for video and voice.
            String url = put(moment.photos.get(0).getAbsolutePath(), QiNiuType.VIDEO, token);
            if (url == null) {
                return false;
            }
            urls.add(url);
        } else if (moment.type == TYPE_AUDIO) {
            String url = put(moment.photos.get(0).getAbsolutePath(), QiNiuType.AUDIO, token);
            if (url == null) {
                return false;
            }
            urls.add(url);
        }
        // A single video or voice clip yields just its URL, with no comma.
        moment.urls = TextUtils.join(",", urls);
        return true;
    }

    private String put(String path, QiNiuType type, String token) {
        // An empty path counts as a failed upload, as does an empty fileUrl below.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // A fresh key for each upload: the type's prefix, a random id from StringUtil.get32UUID,
        // then the type's suffix.
        String key = type.getFilePrefix() + StringUtil.get32UUID() + type.getFileSuffix();
        ResponseInfo info = uploadManager.syncPut(path, key, token, null);
        // The URL comes from the upload reply's fileUrl field; an OK info without it still returns
        // null.
        if (info.isOK() && info.response != null) {
            String fileUrl = info.response.optString("fileUrl");
            return TextUtils.isEmpty(fileUrl) ? null : fileUrl;
        }
        Log.e(TAG, "upload " + path + " failed: " + info.error);
        return null;
    }

    private void issue(final Moment moment) {
        HttpSender.enqueuePost(issueParams(moment), new JsonCallback<BaseResult<DynamicBean>>() {
            @Override
            public void onSuccess(BaseResult<DynamicBean> result) {
                if (result.getCode() != Code.OK) {
                    Log.e(TAG, "issueMoment: " + result.getCode() + " " + result.getMsg());
                    // A non-OK code is handled like a network failure, so the list drops the
                    // moment.
                    fail(moment);
                    return;
                }
                // Without data in the reply, the posted bean has id 0.
                int id = result.getData() == null ? 0 : result.getData().getId();
                // The SUBMIT_DONE bean is posted before SubmitDynamicEvent, so subscribers to that
                // event see the posted state first.
                EventBus.getDefault().post(toBean(moment, SUBMIT_DONE, id));
                EventBus.getDefault().post(new SubmitDynamicEvent());
                notifyState(moment, R.string.submit_success, false);
                // Ends this moment's count last, after its final post and notification.
                finished();
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e(TAG, "issueMoment: " + errorMsg);
                fail(moment);
            }
        });
    }

    private void fail(Moment moment) {
        EventBus.getDefault().post(toBean(moment, SUBMIT_FAILED, 0));
        notifyState(moment, R.string.network_failure, false);
        finished();
    }

    private void finished() {
        running--;
        stopSelfIfIdle();
    }

    private void stopSelfIfIdle() {
        // The plain stopSelf ignores start ids; only the running count keeps the service up while
        // other moments still upload.
        if (running <= 0) {
            stopSelf();
        }
    }

    /**
     * The moment as the lists show it, built from its fields by name (DynamicBean is a Gson
     * bean): while it uploads, its local files stand in for urls and cover.
     */
    private DynamicBean toBean(Moment moment, int submit, int id) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("customId", moment.customId);
        json.addProperty("submit", submit);
        json.addProperty("submitTime", System.currentTimeMillis());
        // With no own user info the user fields are left out and come back as 0, null or false.
        if (AppStatus.ownUserInfo != null) {
            json.addProperty("userId", AppStatus.ownUserInfo.getUserId());
            json.addProperty("userName", AppStatus.ownUserInfo.getNickName());
            json.addProperty("pic", AppStatus.ownUserInfo.getHeadImage());
            json.addProperty("anchor", AppStatus.ownUserInfo.isAnchor());
        }
        json.addProperty("vip", moment.vip);
        json.addProperty("content", moment.content);
        json.addProperty("locate", moment.locate);
        json.addProperty("type", moment.type);
        json.addProperty("duration", moment.duration);
        json.addProperty("cost", moment.cost);
        json.addProperty("topicId", moment.topicId);
        json.addProperty("topicTitle", moment.topicTitle);
        json.addProperty("urls", moment.urls);
        json.addProperty("cover", moment.cover);
        // Built from getFilePath, while the uploads read getAbsolutePath.
        List<String> local = new ArrayList<>();
        for (PhotoInfo photo : moment.photos) {
            local.add(photo.getFilePath());
        }
        json.addProperty("localUrls", TextUtils.join(",", local));
        json.addProperty("localCover", moment.localCover == null ? null : "file://" + moment.localCover);
        // Gson maps the properties onto DynamicBean's fields by name; keys with no matching field
        // are dropped.
        return gson.fromJson(json, DynamicBean.class);
    }

    /**
     * The video's first frame saved as a picture, or null when it can't be read.
     */
    private String videoCover(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Takes the sync frame closest to the start of the video.
            Bitmap frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            return frame == null ? null : BitmapUtil.saveBitmapDefault(this, frame);
        } catch (RuntimeException e) {
            Log.e(TAG, "cover of " + videoPath + ": " + e.getMessage());
            return null;
        } finally {
            try {
                // Released on every path; a failure here is swallowed so it can't replace the
                // result.
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    private void notifyState(Moment moment, int textId, boolean ongoing) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Runs on every notification; creating a channel that already exists keeps it and only
        // updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.upload_dynamic_des),
                    NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(getString(R.string.upload_dynamic_des));
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.upload_dynamic))
                .setContentText(getString(textId))
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing);
        if (ongoing) {
            // Progress with no known end while the upload runs.
            builder.setProgress(0, 0, true);
        }
        // The id comes from customId, so one moment's uploading, success and failure notifications
        // replace each other: 1700000000000 % 2147483647 gives 1340435223.
        NotificationManagerCompat.from(this).notify((int) (moment.customId % Integer.MAX_VALUE), builder.build());
    }

    private static int parseInt(String value) {
        try {
            // Trims before parsing; a null value throws inside the try and also yields 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
