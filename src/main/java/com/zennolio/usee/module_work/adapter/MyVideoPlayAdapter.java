/*
 * Binds each video entity to a looping, landscape-locked player that has a preview image laid over
 * it. A URL starting with "http" is used as it is; any other non-empty value is passed through
 * AESUtil.decryptString first. A single GSYVideoOptionBuilder is reconfigured on every bind and
 * applied to that row's player with build. The preview is made visible again on bind and fades out
 * once playback is prepared.
 */
package com.zennolio.usee.module_work.adapter;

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
import com.zennolio.usee.module_work.GsonEntity.MyVideoEntity;
import com.zennolio.usee.module_work.GsonEntity.RoomHotRankEntity;
import com.zennolio.usee.module_work.R;

import java.util.List;

public class MyVideoPlayAdapter extends BaseQuickAdapter<MyVideoEntity.DataBean, BaseViewHolder> {
    private Context context;
    /**
     * Shared by all rows and reset on each bind; it stays empty when the item has no URL.
     */
    private String videoUrl="";
    /**
     * Reused by every row, so each convert call must set all options, including the callback, in
     * one chain before build; otherwise a row would inherit another row's settings.
     */
    private final GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private List<RoomHotRankEntity.DataBean.PageBean.ResultBean.AnchorTagsBean> anchorTags;
    private List<RoomHotRankEntity.DataBean.PageBean.ResultBean.AnchorTagsBean> anchorTags1;

    public MyVideoPlayAdapter(Context context,@Nullable List<MyVideoEntity.DataBean> data) {
        super(R.layout.my_video_play_item, data);
        this.context = context;
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
    }

    @Override
    @SuppressLint("StringFormatMatches")
    protected void convert(BaseViewHolder helper, MyVideoEntity.DataBean item) {
            EmptyControlVideo mPlayerView = helper.getView(R.id.item_short_video_player);
            SimpleDraweeView iv_video_show_picture = helper.getView(R.id.item_short_video_preview);
            videoUrl = "";
            if (!TextUtils.isEmpty(item.getVideoUrl())) {
                // Only a plain "http" prefix counts as a direct URL; this also covers "https".
                if (item.getVideoUrl().startsWith("http")) {
                    videoUrl = item.getVideoUrl();
                } else {
                    videoUrl = AESUtil.decryptString(item.getVideoUrl(), "YOUR_AES_KEY");
                    Log.i(TAG, videoUrl);
                }
            }
            gsyVideoOptionBuilder.setIsTouchWiget(false).setUrl(videoUrl).setVideoTitle("").setCacheWithPlay(true).setRotateViewAuto(false).setLockLand(true).setPlayTag(TAG).setShowFullAnimation(true).setNeedLockFull(true).setLooping(true)
                    .setPlayPosition(helper.getAdapterPosition()).setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    // Fades the preview from opaque to transparent over 100 ms; fillAfter keeps it
                    // hidden after the animation ends. setShowType applies to the player library
                    // as a whole, not just this row.
                    AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    iv_video_show_picture.startAnimation(animation);
                    GSYVideoType.setShowType(0);
                }
            }).build(mPlayerView);
            // Undoes a fade left over from an earlier bind of a recycled holder, so the preview
            // covers the player again until the new video is prepared.
            iv_video_show_picture.clearAnimation();
            iv_video_show_picture.setVisibility(View.VISIBLE);

            FrescoUtil.loadUrl(item.getVideoPhotoUrl(), iv_video_show_picture);

    }


}
