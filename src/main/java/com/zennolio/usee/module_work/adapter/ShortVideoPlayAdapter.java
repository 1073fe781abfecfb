/*
 * Binds each short-video row. It works out the row's video address, decrypting it when it does not
 * start with "http", and sets up a GSY player on the row's SimpleVideoView with the shared
 * SimpleVideoManager. The cover image stays up until the player reports playback. It then fills in
 * the anchor's avatar, nickname, scrolling signature, follow button, call bar, up to two
 * impression tags and online status, and registers the action views so taps reach the host through
 * BaseQuickAdapter's child-click listener. convert first copies item data and view references into
 * instance fields, then calls setFollow, setVoiceAndVideo and setAnchorTags, which read those
 * fields, so that order must be kept.
 */
package com.zennolio.usee.module_work.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderen.module.lib.utils.AESUtil;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.GsonEntity.RoomHotRankEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.utils.SimpleVideoManager;
import com.zennolio.usee.module_work.utils.Util;
import com.zennolio.usee.module_work.view.SimpleVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频播放的列表
 */

public class ShortVideoPlayAdapter extends BaseQuickAdapter<RoomHotRankEntity.DataBean.PageBean.ResultBean, BaseViewHolder> {
    /**
     * Per-bind copies of the row's prices; after each convert they hold the values of the row
     * bound last, not of any row on screen.
     */
    private int chatPrice;
    private int voiceChatPrice;
    /**
     * Anchor of the row bound last; setFollow and setVoiceAndVideo compare it with the logged-in
     * user's id to hide actions aimed at oneself.
     */
    private int anchorId;
    private List<RoomHotRankEntity.DataBean.PageBean.ResultBean.AnchorTagsBean> anchorTags, anchorTags1;
    private LinearLayout rl_person_info_bottom;
    private RelativeLayout rl_voice_call;
    private LinearLayout ll_video_call;
    private LinearLayout ll_voice_call;
    private LinearLayout ll_call;
    private TextView tv_call;
    private TextView tv_video_or_voice;
    private TextView tv_video_price;
    private TextView tv_voice_price;

    private boolean follow;
    private ImageView iv_follow_or_not;
    private ImageView iv_send_message;
    private ImageView iv_send_gift;
    //视频播放地址
    private String videoUrl = "";

    /**
     * A single builder is reused for every row; each convert overwrites the URL and play position
     * before build, so no row keeps the previous row's address.
     */
    GSYVideoOptionBuilder gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

    private boolean voiceChatOpen;

    private SimpleVideoManager videoManager;
    private Context context;

    /**
     * The manager is handed to every SimpleVideoView in convert so all rows play through it; the
     * context supplies strings, colors and animations.
     */
    public ShortVideoPlayAdapter(Context context, @Nullable ArrayList<RoomHotRankEntity.DataBean.PageBean.ResultBean> data, SimpleVideoManager videoManager) {
        super(R.layout.item_short_video_player, data);
        this.videoManager = videoManager;
        this.context = context;

    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void convert(final BaseViewHolder helper, final RoomHotRankEntity.DataBean.PageBean.ResultBean item) {
        // The manager must be attached before the builder is applied to the view further down.
        final SimpleVideoView videoView = helper.getView(R.id.item_short_video_player);
        videoView.setVideoManager(videoManager);
        final SimpleDraweeView imageView = helper.getView(R.id.item_short_video_preview);
        anchorId = item.getAnchorId();
        //非http开头的地址是加密的，需要解密
        videoUrl = "";
        if (!TextUtils.isEmpty(item.getVideoUrl())) {
            if (item.getVideoUrl().startsWith("http")) {
                videoUrl = item.getVideoUrl();
            } else {
                videoUrl = AESUtil.decryptString(item.getVideoUrl(), "YOUR_AES_KEY_16B");
                Log.i(TAG, videoUrl);

            }
        }
        //防止错位
        imageView.setVisibility(View.VISIBLE);
        // Loaded on each bind so a recycled row never shows the previous video's frame; the play
        // listener hides it once this row actually plays.
        FrescoUtil.loadUrl(item.getBigImage(), imageView);
        // Each row gets looping playback, caching while playing, no touch gestures and full screen
        // locked to landscape; the tag and adapter position tell GSY which list row this player
        // belongs to.
        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setUrl(Util.getVideoUrl(videoUrl))
                .setVideoTitle("")
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setPlayTag(TAG)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setLooping(true)
                .setPlayPosition(helper.getAdapterPosition())
                .build(videoView);
        // The show type is a static GSYVideoType setting, so it applies to every player in the
        // process, not only this row.
        GSYVideoType.setShowType(4);
        //播放回调
        videoView.setOnPlayListener(new SimpleVideoView.onPlayListener() {
            @Override
            public void onPlaying() {
                // Hidden only on the playing callback, so the cover stays visible while the video
                // buffers.
                imageView.setVisibility(View.GONE);
            }
        });
        videoView.onPrepared();

        FrescoUtil.loadUrl(item.getBigImage(), (SimpleDraweeView) helper.getView(R.id.iv_head_image));
        ((TextView) helper.getView(R.id.tv_nick_name)).setText(item.getNickName());
        TextView tvSign = helper.getView(R.id.tv_sign);
        // 实现跑马灯
        tvSign.setSelected(true);
        tvSign.setText(item.getAutograph());
        //视频界面关注
        iv_follow_or_not = helper.getView(R.id.iv_follow_or_not);
        //是否关注
        follow = item.isFollow();
        // setFollow reads follow, anchorId and iv_follow_or_not, so all three must be assigned for
        // this row before this call.
        setFollow();

        voiceChatOpen = item.isVoiceChatOpen();

        iv_send_message = helper.getView(R.id.iv_send_message);
        iv_send_gift = helper.getView(R.id.iv_send_gift);
        rl_voice_call = helper.getView(R.id.rl_voice_call);
        ll_video_call = helper.getView(R.id.ll_video_call);
        rl_person_info_bottom = helper.getView(R.id.rl_person_info_bottom);
        tv_call = helper.getView(R.id.tv_call);


        chatPrice = item.getChatPrice();
        voiceChatPrice = item.getVoiceChatPrice();
        // setVoiceAndVideo reads anchorId, voiceChatOpen, rl_person_info_bottom and rl_voice_call
        // assigned above; calling it earlier would change the previous row's views.
        setVoiceAndVideo();
        // setAnchorTags reads this field rather than a parameter, so it must be set first.
        anchorTags = item.getAnchorTags();
        setAnchorTags(helper);

        //是否在线
        ImageView iv_is_online_or_not = helper.getView(R.id.iv_is_online_or_not);
        // Status 0 is offline, 1 online, 2 chatting; any other value changes neither the label nor
        // the dot, which keep what the recycled row showed.
        int isOnlineOrNot = item.getUserStatus();
        if (isOnlineOrNot == 0) {
            helper.setText(R.id.tv_is_online_or_not, context.getResources().getString(R.string.is_off_line));
            iv_is_online_or_not.setBackgroundResource(R.drawable.circle_shape_off_line);
        } else if (isOnlineOrNot == 1) {
            helper.setText(R.id.tv_is_online_or_not, context.getResources().getString(R.string.is_on_line));
            iv_is_online_or_not.setBackgroundResource(R.drawable.circle_shape_green);
        } else if (isOnlineOrNot == 2) {
            helper.setText(R.id.tv_is_online_or_not, context.getResources().getString(R.string.is_chatting));
            iv_is_online_or_not.setBackgroundResource(R.drawable.circle_shape_chatting);
        }
        //注册点击事件
        helper.addOnClickListener(R.id.iv_head_image).addOnClickListener(R.id.iv_follow_or_not).
                addOnClickListener(R.id.ll_video_call).addOnClickListener(R.id.rl_voice_call).addOnClickListener(R.id.iv_send_message).
                addOnClickListener(R.id.iv_send_gift).addOnClickListener(R.id.tv_call);


    }

    private void setAnimation() {
        //延迟2秒后给呼叫按钮播放缩放动画

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Animation shakeCoinAnimation = AnimationUtils.loadAnimation(context, R.anim.scalebig);
                shakeCoinAnimation.setFillAfter(true);
                if (tv_call != null) {
                    tv_call.startAnimation(shakeCoinAnimation);
                }
            }
        }, 2000);
    }


    //语音 和视频
    private void setVoiceAndVideo() {
        // On the viewer's own video the whole bottom call bar is hidden. Otherwise the bar shows,
        // and the voice call entry appears only when voice chat is open. AppStatus.ownUserInfo
        // must be non-null here.
        if (anchorId == AppStatus.ownUserInfo.getUserId()) {
            rl_person_info_bottom.setVisibility(View.GONE);
        } else {
            rl_person_info_bottom.setVisibility(View.VISIBLE);
            if (voiceChatOpen) {
                rl_voice_call.setVisibility(View.VISIBLE);
            } else {
                rl_voice_call.setVisibility(View.GONE);
            }
        }
    }

    //设置印象标签
    private void setAnchorTags(BaseViewHolder helper) {
        TextView tvAssessMentLeft = helper.getView(R.id.tv_assessment_left);
        TextView tvAssessMentRight = helper.getView(R.id.tv_assessment_right);
        // Only one or two tags are drawn. Null or empty hides ll_profile. One tag fills only the
        // left label, and two fill both. A list of three or more matches neither branch, so no
        // view is touched.
        if (anchorTags != null && anchorTags.size() != 0) {
            if (anchorTags.size() == 1) {
                helper.getView(R.id.ll_profile).setVisibility(View.VISIBLE);
                RoomHotRankEntity.DataBean.PageBean.ResultBean.AnchorTagsBean anchorTagsBean = anchorTags.get(0);
                String colorStr = anchorTagsBean.getColor();
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException otherwise, which aborts the bind. The corner radius of
                // 39 is in pixels.
                int colorInt = Color.parseColor(colorStr);
                GradientDrawable gradientDrawableLeft = new GradientDrawable();
                gradientDrawableLeft.setCornerRadius(39);
                gradientDrawableLeft.setColor(colorInt);
                tvAssessMentLeft.setText(anchorTagsBean.getEnName());
                tvAssessMentLeft.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
                tvAssessMentLeft.setBackgroundDrawable(gradientDrawableLeft);
            } else if (anchorTags.size() == 2) {
                helper.getView(R.id.ll_profile).setVisibility(View.VISIBLE);
                RoomHotRankEntity.DataBean.PageBean.ResultBean.AnchorTagsBean anchorTagsBeanLeft = anchorTags.get(0);
                RoomHotRankEntity.DataBean.PageBean.ResultBean.AnchorTagsBean anchorTagsBeanRight = anchorTags.get(1);
                tvAssessMentLeft.setText(anchorTagsBeanLeft.getEnName());
                tvAssessMentRight.setText(anchorTagsBeanRight.getEnName());

                String colorStrLeft = anchorTagsBeanLeft.getColor();
                String colorStrRight = anchorTagsBeanRight.getColor();
                // Both colors are parsed before either view is styled, so a bad right color throws
                // before the left label gets its background.
                int colorIntLeft = Color.parseColor(colorStrLeft);
                int colorIntRight = Color.parseColor(colorStrRight);
                GradientDrawable gradientDrawableLeft = new GradientDrawable();
                gradientDrawableLeft.setCornerRadius(39);
                gradientDrawableLeft.setColor(colorIntLeft);

                GradientDrawable gradientDrawableRight = new GradientDrawable();
                gradientDrawableRight.setCornerRadius(39);
                gradientDrawableRight.setColor(colorIntRight);
                tvAssessMentLeft.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
                tvAssessMentLeft.setBackgroundDrawable(gradientDrawableLeft);
                tvAssessMentRight.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
                tvAssessMentRight.setBackgroundDrawable(gradientDrawableRight);

            }
        } else {
            helper.getView(R.id.ll_profile).setVisibility(View.GONE);
        }


    }


    /**
     * The follow button shows only when the anchor is someone else and is not yet followed; in
     * that case it carries the add-follow image.
     */
    private void setFollow() {
        if (anchorId == AppStatus.ownUserInfo.getUserId()) {
            iv_follow_or_not.setVisibility(View.GONE);
        } else {
            if (follow) {
                iv_follow_or_not.setVisibility(View.GONE);
            } else {
                iv_follow_or_not.setVisibility(View.VISIBLE);
                iv_follow_or_not.setBackgroundResource(R.drawable.video_cover_add_follow);
            }
        }
    }


}
