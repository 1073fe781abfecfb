/*
 * Connects VideoPlayActivity to its layout. The constructor finds eight views by id, including the
 * pager RecyclerView, the loading views, the follow text and the refresh layout, and stores each
 * one, checked by type, in the matching field. unbind sets all eight fields to null and clears the
 * target, after which a second call throws.
 */
package com.zennolio.usee.module_work.activity.videoplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.R;

public class VideoPlayActivity_ViewBinding<T extends VideoPlayActivity> implements Unbinder {
    protected T target;

    @UiThread
    public VideoPlayActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from source or the view has another type, so the
        // layout must contain all eight ids.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ShortVideoPlayRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.short_video_loading = Utils.findRequiredViewAsType(source, R.id.short_video_loading, "field 'short_video_loading'", LinearLayout.class);
        target.short_video_loading_image = Utils.findRequiredViewAsType(source, R.id.short_video_loading_image, "field 'short_video_loading_image'", SimpleDraweeView.class);
        target.tvAddFollow = Utils.findRequiredViewAsType(source, R.id.tv_add_follow, "field 'tvAddFollow'", TextView.class);
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.llBackground = Utils.findRequiredViewAsType(source, R.id.ll_background, "field 'llBackground'", LinearLayout.class);
        target.rlVideoCover = Utils.findRequiredViewAsType(source, R.id.rl_video_cover, "field 'rlVideoCover'", RelativeLayout.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of unbind, so calling it twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.short_video_loading = null;
        target.short_video_loading_image = null;
        target.tvAddFollow = null;
        target.rlBack = null;
        target.llBackground = null;
        target.rlVideoCover = null;
        target.srlRefresh = null;

        this.target = null;
    }
}
