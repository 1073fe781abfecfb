/*
 * Binds each string in the list to one page that holds a video player and a preview image. convert
 * turns the item into a playable URL, shows the preview, and sets up a looping, cached player
 * through one reused GSYVideoOptionBuilder. Playback starts only when the activity calls
 * startPlayLogic, and the preview fades out once the video is prepared.
 */
package com.zennolio.usee.module_work.activity.viewPic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.ixderen.module.lib.utils.AESUtil;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.zennolio.usee.module_agora.view.EmptyControlVideo;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.utils.GlideEngine;

import java.util.List;

/**
* @Description: 短视页面逻辑
 */
public class ViewVideoPlayAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Overwritten on every convert call, so it refers only to the page bound most recently.
     */
    private EmptyControlVideo videoView;
    private String videoUrl = "";
    /**
     * One builder is shared by all pages; each convert sets the same options again before build.
     */
    private final GSYVideoOptionBuilder gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

    private Context context;

    public ViewVideoPlayAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.chat_video_play_item, data);
        this.context = context;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        videoView = helper.getView(R.id.item_short_video_player);
        SimpleDraweeView iv_video_show_picture = helper.getView(R.id.item_short_video_preview);
        // The call icon is a local drawable loaded through Fresco's res scheme.
        FrescoUtil.loadUrl("res:///" + R.drawable.iv_video_play_call, (SimpleDraweeView) helper.getView(R.id.iv_video_play_call));

        // non-http entries are encrypted video URLs
        videoUrl = "";
        if (!TextUtils.isEmpty(item)) {
            // An empty item leaves videoUrl as an empty string.
            if (item.startsWith("http")) {
                videoUrl = item;
            } else {
                // Decrypts with AESUtil using the fixed key string given here, and stores the
                // result as the video URL.
                videoUrl = AESUtil.decryptString(item, "AES_KEY_16_BYTES");
                Log.i(TAG, videoUrl);
            }

        }
        // A recycled view may still hold the earlier fade, which setFillAfter left at alpha 0. The
        // fade is cleared here so the preview shows again for the new item.
        iv_video_show_picture.clearAnimation();
        iv_video_show_picture.setVisibility(View.VISIBLE);
        // Passes the video URL itself to Glide as the preview source, drawn with rounded corners.
        GlideEngine.getInstance().loadRoundCorner(context, iv_video_show_picture, videoUrl, 1, 3);

        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setUrl(videoUrl)
                .setVideoTitle("")
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setPlayTag(TAG)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setLooping(true)
                .setPlayPosition(helper.getAdapterPosition())
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Fades the preview from opaque to clear over 100 ms and keeps it clear
                        // afterwards, which uncovers the playing video.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                        alphaAnimation.setDuration(100);
                        alphaAnimation.setFillAfter(true);
                        iv_video_show_picture.startAnimation(alphaAnimation);
                        // Resets the global GSYVideoType display type to the default each time a
                        // video is prepared.
                        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                    }
                }).build(videoView);
    }
}
