/*
 * Chat action that lets the user pick a local video and send it to one contact. A click posts a
 * GetVideoFromLocalEvent carrying a request code, and the result comes back through
 * onActivityResult, which either opens the VIP dialog or calls sendFile. sendFile saves a
 * first-frame thumbnail, builds the video message and shows it; getVideoResouce then transcodes
 * the file and uploads the message from the transcoder's callbacks. The picked item is kept in a
 * field so those callbacks can compare sizes against the original file, and failures become toasts
 * through a static Handler keyed by message code.
 */
package com.zennolio.usee.module_work.chat.actions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixderen.module.lib.base.BaseApplication;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_work.Event.GetVideoFromLocalEvent;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.chat.MessageUtil;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.utils.Config;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.QiNiuUploadUtil;
import com.zennolio.usee.module_work.utils.QiNiuUploadUtil2;
import com.zennolio.usee.module_work.utils.RecordSettings;
import com.zennolio.usee.module_work.utils.takephoto.BitmapUtil;
import com.zennolio.usee.module_work.videopick.VideoGridActivity;
import com.zennolio.usee.module_work.videopick.VideoItem;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送视频
 */
public class VideoAction extends BaseAction {

    private String TAG = "VideoAction";
    /**
     * Shared by every instance and bound to the looper of the thread that loads this class; codes
     * 13, 14 and 15 each map to one toast, and any other code is ignored.
     */
    private static Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 13:
                    ToastUtil.showToast("该文件没有视频信息！");
                    break;
                case 14:
                    ToastUtil.showToast("源文件路径和目标路径不能相同！");
                    break;
                case 15:
                    ToastUtil.showToast("手机内存不足，无法对该视频进行时光倒流！");
                    break;
            }
        }
    };
    /**
     * Set by sendFile and read again inside the transcoder callbacks.
     */
    private VideoItem videoItem;
    private ContactBean contactBean;
    private QiNiuUploadUtil qiNiuUploadAudioUtil;

    public VideoAction(ContactBean contactBean){
        super(R.drawable.ic_action_video, R.string.video);
        this.contactBean = contactBean;
    }
    @Override
    public void onClick() {
        int requestCode = makeRequestCode(4);
        EventBus.getDefault().post(new GetVideoFromLocalEvent(requestCode));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is only logged; once the VIP check passes the send goes ahead for any result,
        // so data must still carry a picked item.
        AppStatus.pointId = PointIdStatus.SENDVIDEO;
        DebugLog.e(TAG,resultCode + "");
        boolean needVip = GotoWebViewUtil.isChatNeedVip();
        DebugLog.e(TAG,"vip:" + needVip);
        if (!needVip) {
            sendFile(data);
        } else {
            GotoWebViewUtil.goToVipDialog(getActivity());
        }
    }

    /**
     * Expects data to carry a VideoItem under "extra_result_items". The sync frame nearest time 0
     * is saved as the thumbnail and stored on the item before the message is built. A source that
     * the retriever cannot read posts code 13 and sends nothing.
     */
    private void sendFile(Intent data){
        videoItem = (VideoItem) data.getSerializableExtra(VideoGridActivity.EXTRA_RESULT_ITEMS);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever .setDataSource(videoItem.path);
        }catch (RuntimeException e){
            e.printStackTrace();
            Message message = new Message();
            message.what = 13;
            handler.sendMessage(message);
            return;
        }
        Bitmap bitmap = retriever.getFrameAtTime(0,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        String thumbPath = BitmapUtil.saveBitmapDefault(getActivity(),bitmap);
        videoItem.image = thumbPath;

        String filePath = videoItem.getPath();

        // Width, height and thumbnail come from the item; the last argument is getTimeLong()
        // divided by 1000 and rounded.
        final MessageBean msg = MessageUtil.createMessageBeanForVideo(videoItem.getWidth(),
                videoItem.getHeight(),videoItem.getImage(),filePath,contactBean.getUserId(),
                contactBean.getFriendId(),Math.round(videoItem.getTimeLong()/1000));

        // The message is shown before transcoding and upload begin, so it stays visible while both
        // run.
        getContainer().proxy.addMessage(msg);

        getVideoResouce(filePath,msg);

    }
    /**
     * Transcodes the source to its own width and height at bitrate level 6, then uploads
     * messageBean whether or not transcoding succeeds. An empty path, an unreadable source or one
     * without a video size posts code 13 and returns without any upload.
     */
    public void getVideoResouce(final String sourcePath, final MessageBean messageBean){
        if(TextUtils.isEmpty(sourcePath)){
            Message message = new Message();
            message.what = 13;
            handler.sendMessage(message);
            return;
        }
        // The current time in milliseconds prefixes the output name, so each call writes a
        // separate file in Config.VIDEO_STORAGE_DIR.
        long timeMillis = System.currentTimeMillis();
        PLShortVideoTranscoder mShortVideoTranscoder = new PLShortVideoTranscoder(BaseApplication.mContext, sourcePath, Config.VIDEO_STORAGE_DIR + timeMillis + "Video_transcoded.mp4");
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(sourcePath);
        }catch (RuntimeException e){
            e.printStackTrace();
            Message message = new Message();
            message.what = 13;
            handler.sendMessage(message);
            return;
        }

        // Metadata values come back as decimal strings, or null when the key is absent, which the
        // null check below relies on.
        String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        // A readable file with no video track has no size; it is refused like an unreadable one.
        if (width == null || height == null) {
            Message message = new Message();
            message.what = 13;
            handler.sendMessage(message);
            return;
        }
        // The output keeps the source width and height; the bitrate is entry 6 of
        // RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY.
        mShortVideoTranscoder.transcode(Integer.parseInt(width), Integer.parseInt(height), getEncodingBitrateLevel(6), false, new PLVideoSaveListener() {

            @Override
            public void onSaveVideoSuccess(String videoResouce) {
                // The transcoded copy is used only when it is smaller: a 9,000,000-byte source
                // with a 4,000,000-byte result sets tempUrl to the result, while a 9,500,000-byte
                // result leaves tempUrl unchanged.
                try {
                    File resouceFile = new File(videoResouce);
                    long resouceLength = resouceFile.length();

                    File sourceFile = new File(videoItem.getPath());
                    DebugLog.e(TAG,"videoItem:" + sourceFile.length() + ",videoResouce:" + resouceLength);
                    if(sourceFile.length() > resouceFile.length()){
                        messageBean.setTempUrl(videoResouce);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                QiNiuUploadUtil2.getInstance().uploadVideo(messageBean);
            }

            @Override
            public void onSaveVideoFailed(int i) {
                try {
                    // On failure the original file path becomes the temp URL and the message is
                    // uploaded anyway.
                    messageBean.setTempUrl(videoItem.getPath());

                }catch (Exception e){
                    e.printStackTrace();
                }
                QiNiuUploadUtil2.getInstance().uploadVideo(messageBean);
            }

            // Progress and cancel are ignored; a cancelled transcode uploads nothing.
            @Override
            public void onProgressUpdate(float percentage) {
            }

            @Override
            public void onSaveVideoCanceled() {

            }
        });
    }
    /**
     * level indexes RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY directly, so a value outside its
     * bounds throws ArrayIndexOutOfBoundsException.
     */
    private static int getEncodingBitrateLevel(int level) {
        return RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[level];
    }
}
