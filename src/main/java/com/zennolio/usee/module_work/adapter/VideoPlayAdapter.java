/*
 * Binds one short-video page per entry. It resolves the playable URL, configures a GSY player on
 * the row's EmptyControlVideo and shows a cover image until playback is prepared. It also fills in
 * the name and online status. A single GSYVideoOptionBuilder and the videoUrl field are shared by
 * every row and rewritten on each convert call. Taps on the play, gift, call, player and preview
 * views are registered as child clicks, for whoever uses this adapter to handle.
 */
package com.zennolio.usee.module_work.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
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
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.GsonEntity.RoomHotRankEntity;
import com.zennolio.usee.module_work.R;

import java.util.List;

public class VideoPlayAdapter extends BaseQuickAdapter<AnchorInformationEntity.DataBean.UserVideosBean, BaseViewHolder> {
    /**
     * Created once and reused for every row; each convert sets its options again before build is
     * called.
     */
    private final GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private Context context;
    private List<RoomHotRankEntity.DataBean.PageBean.ResultBean.AnchorTagsBean> anchorTags;
    private List<RoomHotRankEntity.DataBean.PageBean.ResultBean.AnchorTagsBean> anchorTags1;
    /**
     * Holds the URL for the current bind only.
     */
    private String videoUrl = "";

    public VideoPlayAdapter(Context context,
                            @Nullable List<AnchorInformationEntity.DataBean.UserVideosBean> data) {
        super(R.layout.video_play_item, data);
        this.context = context;
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void convert(BaseViewHolder helper, AnchorInformationEntity.DataBean.UserVideosBean markersBean) {

        EmptyControlVideo videoCollect = helper.getView(R.id.item_short_video_player);
        final SimpleDraweeView iv_video_show_picture = helper.getView(R.id.item_short_video_preview);
        //通话按钮图
        SimpleDraweeView iv_video_play_call = helper.getView(R.id.iv_video_play_call);
        FrescoUtil.loadUrl("res:///" + R.drawable.iv_video_play_call, iv_video_play_call);

        // Reset first so that an item with an empty URL does not reuse the previous row's address.
        videoUrl = "";
        // Values starting with "http" are used as they are; anything else is decrypted with
        // AESUtil and a fixed key; a null or empty value leaves the URL empty.
        if (!TextUtils.isEmpty(markersBean.getVideoUrl())) {//以http开头直接使用，否则先解密
            if (markersBean.getVideoUrl().startsWith("http")) {
                videoUrl = markersBean.getVideoUrl();
            } else {
                videoUrl = AESUtil.decryptString(markersBean.getVideoUrl(), "PLACEHOLDER_KEY_");
                Log.i(TAG, videoUrl);
            }
        }
        //自己不显示通话和礼物
        if (markersBean.getUserid() == AppStatus.ownUserInfo.getUserId()) {
            // The player is visible in both branches; only the call and gift buttons are hidden
            // when the video belongs to the signed-in user.
            helper.getView(R.id.item_short_video_player).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_video_play_call).setVisibility(View.GONE);
            helper.getView(R.id.iv_video_play_gift).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.item_short_video_player).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_video_play_call).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_video_play_gift).setVisibility(View.VISIBLE);
        }
        // Touch gestures are off, playback loops and landscape is locked; the adapter position and
        // TAG tie the player to this row.
        GSYVideoOptionBuilder gsyVideoOption = gsyVideoOptionBuilder.setIsTouchWiget(false)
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
                        //视频开始播放后消失
                        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                        // Once the player is prepared, the cover fades from opaque to transparent
                        // over 100 ms, fillAfter keeps it hidden afterwards, and the show type is
                        // set back to 0.
                        animation.setDuration(100);
                        animation.setFillAfter(true);
                        iv_video_show_picture.startAnimation(animation);
                        GSYVideoType.setShowType(0);
                    }
                });
        gsyVideoOption.build(videoCollect);
        // A recycled row may still carry the finished fade from an earlier video, so the animation
        // is cleared and the cover made visible again before the new image loads.
        iv_video_show_picture.clearAnimation();
        iv_video_show_picture.setVisibility(View.VISIBLE);
        FrescoUtil.loadUrl(markersBean.getVideoPhotoUrl(), iv_video_show_picture);
        ((TextView) helper.getView(R.id.tv_nick_name)).setText(markersBean.getName());
        ImageView iv_is_online_or_not = helper.getView(R.id.iv_is_online_or_not);
        // Status 0 is offline, 1 is online and 2 is chatting; any other value leaves the text and
        // dot as the recycled view last had them.
        switch (markersBean.getUserStatus()) {
            case 0:
                helper.setText(R.id.tv_is_online_or_not, context.getResources().getString(R.string.is_off_line));
                iv_is_online_or_not.setBackgroundResource(R.drawable.circle_shape_off_line);
                break;
            case 1:
                helper.setText(R.id.tv_is_online_or_not, context.getResources().getString(R.string.is_on_line));
                iv_is_online_or_not.setBackgroundResource(R.drawable.circle_shape_green);
                break;
            case 2:
                helper.setText(R.id.tv_is_online_or_not, context.getResources().getString(R.string.is_chatting));
                iv_is_online_or_not.setBackgroundResource(R.drawable.circle_shape_chatting);
                break;
        }
        // These views report through BaseQuickAdapter's child-click listener rather than through
        // handlers of their own.
        helper.addOnClickListener(R.id.iv_play)
                .addOnClickListener(R.id.iv_video_play_gift)
                .addOnClickListener(R.id.iv_video_play_call)
                .addOnClickListener(R.id.item_short_video_player)//播放器点击
                .addOnClickListener(R.id.item_short_video_preview);
    }
}
