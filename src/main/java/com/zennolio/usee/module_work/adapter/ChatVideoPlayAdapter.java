/*
 * Binds chat video messages to list rows. Each row gets a call icon, a nickname, a rounded preview
 * image and an EmptyControlVideo player set to loop the message's video. A stored local path takes
 * priority over the remote URL, and a remote URL that does not start with "http" is decrypted with
 * AESUtil first. convert stores the row's player in the videoView field and then calls setVideo,
 * which builds the shared option builder into that field, so the two must run in that order for
 * the same row. When playback is prepared the preview fades out, and the next bind clears that
 * animation and shows the preview again.
 */
package com.zennolio.usee.module_work.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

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
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.utils.GlideEngine;

import java.util.List;

/**
 * 短视频播放Adapter
 */

public class ChatVideoPlayAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    private Context context;
    /**
     * Player of the row most recently bound. Each convert overwrites it, and setVideo reads it.
     */
    private EmptyControlVideo videoView;
    /**
     * Resolved remote URL for the row being bound. It is reset to empty at the start of each
     * convert.
     */
    private String videoUrl = "";

    /**
     * One builder is reused for every row. Each setVideo call overwrites its settings, including
     * URL, play position and callback, before building.
     */
    private final GSYVideoOptionBuilder gsyVideoOptionBuilder;

    public ChatVideoPlayAdapter(Context context, @Nullable List<MessageBean> data) {
        super(R.layout.chat_video_play_item, data);
        this.context = context;
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {

        videoView = helper.getView(R.id.item_short_video_player);

        SimpleDraweeView imageView = helper.getView(R.id.item_short_video_preview);
        SimpleDraweeView  iv_video_play_call= helper.getView(R.id.iv_video_play_call);

        FrescoUtil
                .loadUrl("res:///" + R.drawable.iv_video_play_call,iv_video_play_call);

        // The reset keeps a row with no URL from inheriting the previous row's address.
        videoUrl = "";
        if (!TextUtils.isEmpty(item.getUrl())) {
            if (item.getUrl().startsWith("http")) {
                videoUrl = item.getUrl();
            } else {
                // Values without an "http" prefix are treated as encrypted and decrypted before
                // use.
                videoUrl = AESUtil.decryptString(item.getUrl(), "REPLACE_WITH_KEY");
                Log.i(TAG,videoUrl);
            }
        }
        // A local path, when present, is played instead of the resolved remote URL.
        if (!TextUtils.isEmpty(item.getLocalUrl())) {
            setVideo(helper, item.getLocalUrl(), imageView);
        } else {
            setVideo(helper, videoUrl, imageView);
        }

        // A recycled row may still hold the faded, fill-after animation from onPrepared. Clearing
        // it and forcing VISIBLE shows the preview until the new video is ready.
        imageView.clearAnimation();
        imageView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.getLocalUrl())) {
            GlideEngine.getInstance().loadRoundCorner(context, imageView, item.getLocalUrl(),
                    1, 3);
        }
        else{
            // The image loader gets the raw item URL, not the decrypted videoUrl.
            GlideEngine.getInstance().loadRoundCorner(context, imageView, item.getUrl(), 1, 3);
        }
        TextView tv_nick_name = helper.getView(R.id.tv_nick_name);
        tv_nick_name.setText(item.getFormNickName());
        // These clicks go to BaseQuickAdapter's child-click listener, so the host decides what
        // each of the five views does.
        helper.addOnClickListener(R.id.iv_play)
                .addOnClickListener(R.id.iv_video_play_gift)
                .addOnClickListener(R.id.iv_video_play_call)
                .addOnClickListener(R.id.item_short_video_player)
                .addOnClickListener(R.id.item_short_video_preview);
    }

    /**
     * Sets up playback with touch controls off, caching while playing, looping, and landscape
     * locked in full screen, tagged with TAG and the row's adapter position. It then builds the
     * options into videoView.
     */
    private void setVideo(final BaseViewHolder helper, String url, final SimpleDraweeView iv_video_show_picture) {

        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setUrl(url)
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
                        // Fades the preview from opaque to transparent in 100 ms. setFillAfter
                        // keeps it hidden after the animation ends so the video shows through.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
                        alphaAnimation.setDuration(100);
                        alphaAnimation.setFillAfter(true);
                        iv_video_show_picture.startAnimation(alphaAnimation);
                        // This sets the GSY display type globally, which affects every player, not
                        // just this row.
                        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                    }
                }).build(videoView);
    }
}
