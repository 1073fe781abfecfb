/*
 * Wires the activity's layout to its fields. Six views are looked up by id and stored in the
 * target, and the close ImageView also gets a click listener that forwards to target.onClick.
 * unbind reverses this by nulling every field, detaching the click listener and dropping the
 * target, and it throws if run a second time.
 */
package com.zennolio.usee.module_work.activity.videocover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.R;

public class ShortVideoPlayActivity_ViewBinding<T extends ShortVideoPlayActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target field so that unbind can still reach the close button after
   * target.short_video_close has been nulled.
   */
  private View viewShortVideoClose;

  @UiThread
  public ShortVideoPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain View and then cast, so the same reference serves both the field
    // and the listener.
    view = Utils.findRequiredView(source, R.id.short_video_close, "field 'short_video_close' and method 'onClick'");
    target.short_video_close = Utils.castView(view, R.id.short_video_close, "field 'short_video_close'", ImageView.class);
    viewShortVideoClose = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // post has run, so a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlVideoCover = Utils.findRequiredViewAsType(source, R.id.rl_video_cover, "field 'rlVideoCover'", RelativeLayout.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srlRefresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvPlay, "field 'mRecyclerView'", RecyclerView.class);
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    target.short_video_loading = Utils.findRequiredViewAsType(source, R.id.short_video_loading, "field 'short_video_loading'", LinearLayout.class);
    target.short_video_loading_image = Utils.findRequiredViewAsType(source, R.id.short_video_loading_image, "field 'short_video_loading_image'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.short_video_close = null;
    target.rlVideoCover = null;
    target.srlRefresh = null;
    target.mRecyclerView = null;
    target.llBackground = null;
    target.short_video_loading = null;
    target.short_video_loading_image = null;

    // Removing the listener releases the anonymous class's reference to target, which the close
    // view would otherwise keep holding.
    viewShortVideoClose.setOnClickListener(null);
    viewShortVideoClose = null;

    this.target = null;
  }
}
