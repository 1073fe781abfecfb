/*
 * Connects MyVideoPlayActivity to its layout. The constructor finds five views by id and stores
 * them, checked by type, in the activity's fields, and unbind sets those fields to null. unbind
 * can run only once for each binding.
 */
package com.zennolio.usee.module_work.activity.videoplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.R;

public class MyVideoPlayActivity_ViewBinding<T extends MyVideoPlayActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MyVideoPlayActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not the
        // requested class; the quoted field name appears in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ShortVideoPlayRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.short_video_loading = Utils.findRequiredViewAsType(source, R.id.short_video_loading, "field 'short_video_loading'", LinearLayout.class);
        target.short_video_loading_image = Utils.findRequiredViewAsType(source, R.id.short_video_loading_image, "field 'short_video_loading_image'", SimpleDraweeView.class);
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.short_video_loading = null;
        target.short_video_loading_image = null;
        target.rlBack = null;
        target.srlRefresh = null;

        this.target = null;
    }
}
