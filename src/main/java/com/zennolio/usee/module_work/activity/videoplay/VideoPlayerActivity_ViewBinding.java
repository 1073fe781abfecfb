/*
 * Connects VideoPlayerActivity to its layout. The constructor finds eleven views by id: the
 * IjkVideoView player and its preview image, the play, gift and call controls, the nickname, the
 * online status icon and text, a progress bar, the back area and the follow text. Each is stored,
 * checked by type, in the matching field. unbind sets every field to null and clears the target,
 * so it can run only once.
 */
package com.zennolio.usee.module_work.activity.videoplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tiange.rtmpplay.media.IjkVideoView;
import com.zennolio.usee.module_work.R;

public class VideoPlayerActivity_ViewBinding<T extends VideoPlayerActivity> implements Unbinder {
    protected T target;

    @UiThread
    public VideoPlayerActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.tvAddFollow = Utils.findRequiredViewAsType(source, R.id.tv_add_follow, "field 'tvAddFollow'", TextView.class);
        // The player is found through the same item_short_video_player id that the pager item
        // layout uses, and it must be an IjkVideoView here.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.item_short_video_player, "field 'videoView'", IjkVideoView.class);
        target.ivVideoShowPicture = Utils.findRequiredViewAsType(source, R.id.iv_video_show_picture, "field 'ivVideoShowPicture'", SimpleDraweeView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.ivVideoPlayGift = Utils.findRequiredViewAsType(source, R.id.iv_video_play_gift, "field 'ivVideoPlayGift'", ImageView.class);
        target.ivVideoPlayCall = Utils.findRequiredViewAsType(source, R.id.iv_video_play_call, "field 'ivVideoPlayCall'", SimpleDraweeView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
        target.ivIsOnlineOrNot = Utils.findRequiredViewAsType(source, R.id.iv_is_online_or_not, "field 'ivIsOnlineOrNot'", ImageView.class);
        target.tvIsOnlineOrNot = Utils.findRequiredViewAsType(source, R.id.tv_is_online_or_not, "field 'tvIsOnlineOrNot'", TextView.class);
        // The last lookup; if any of the eleven ids is absent from source, the constructor throws
        // before the binding is usable.
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlBack = null;
        target.tvAddFollow = null;
        target.videoView = null;
        target.ivVideoShowPicture = null;
        target.ivPlay = null;
        target.ivVideoPlayGift = null;
        target.ivVideoPlayCall = null;
        target.tvNickName = null;
        target.ivIsOnlineOrNot = null;
        target.tvIsOnlineOrNot = null;
        target.loading = null;

        this.target = null;
    }
}
