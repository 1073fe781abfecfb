/*
 * Binds anchor entries to rows with a thumbnail, a price per minute and a MultiSampleVideo player.
 * Each bind resets the player and shows the thumbnail first. For a real anchor with a video URL,
 * it then sets up the player and starts playback. When the video is prepared, the player replaces
 * the thumbnail and CustomManager mutes all players.
 */
package com.zennolio.usee.module_work.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.ixderen.module.lib.utils.AESUtil;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.zennolio.usee.module_work.GsonEntity.ChoseChatEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.utils.CustomManager;
import com.zennolio.usee.module_work.view.MultiSampleVideo;

import java.util.List;

public class ChoseChatAdapter extends BaseQuickAdapter<ChoseChatEntity.DataBean.AnchorsBean, BaseViewHolder> {

    public ChoseChatAdapter(@Nullable List<ChoseChatEntity.DataBean.AnchorsBean> data) {
        super(R.layout.item_chose_chat, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChoseChatEntity.DataBean.AnchorsBean item) {
        SimpleDraweeView mThumbImageView = helper.getView(R.id.item_chose_chat_image);
        FrescoUtil.loadUrl(item.getVideoPhotoUrl(), mThumbImageView);
        MultiSampleVideo videoPlayer = helper.getView(R.id.item_chose_chat_video);
        // Rows are recycled, so each bind starts from the thumbnail-first state. The player
        // becomes visible only in onPrepared.
        mThumbImageView.setVisibility(View.VISIBLE);
        videoPlayer.setVisibility(View.GONE);
        videoPlayer.onVideoReset();
        // An id of -1 marks an entry with no anchor. Its notify button and price are hidden and no
        // video is loaded. The divider line is hidden only on the first row.
        helper.setText(R.id.item_chose_chat_money, item.getChatPrice() + mContext.getString(R.string.coins_min))
                .addOnClickListener(R.id.item_chose_chat_notify)
                .addOnClickListener(R.id.item_chose_chat_btn)
                .setGone(R.id.item_chose_chat_notify, item.getId() != -1)
                .setGone(R.id.item_chose_chat_money, item.getId() != -1)
                .setGone(R.id.item_chose_chat_line, helper.getAdapterPosition() != 0);
        if (item.getId() != -1 && !TextUtils.isEmpty(item.getVideoUrl())) {
            // A free video's URL is used as is. Any other URL is decrypted with AESUtil before
            // playback.
            String decryptString = item.isFree() ? item.getVideoUrl() : AESUtil.decryptString(
                    item.getVideoUrl(), "REPLACE_WITH_KEY");
            // Sets the source on the player. startPlayLogic below starts playback after the tag,
            // position and callback are in place.
            videoPlayer.setUpLazy(decryptString, true, null, null, "");
            videoPlayer.setIsTouchWiget(false);
            videoPlayer.setRotateViewAuto(false);
            videoPlayer.setPlayTag(TAG);
            videoPlayer.setLooping(true);
            videoPlayer.setPlayPosition(helper.getAdapterPosition());
            videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    videoPlayer.setVisibility(View.VISIBLE);
                    mThumbImageView.setVisibility(View.GONE);
                    // The display type and the mute flag are global, so they apply to every
                    // player, not only this row.
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
                    CustomManager.setAllNeedMute(true);

                }
            });
            videoPlayer.startPlayLogic();
        }

    }
}
