/*
 * Butter Knife binding for the nearby list screen. The constructor assigns six views to the
 * activity's fields and wires the rl_back click to exit(). unbind nulls those fields, detaches the
 * click listener and clears the target, so a second unbind throws.
 */
package com.zennolio.usee.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.R;

public class HomeNearActivity_ViewBinding<T extends HomeNearActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener it installed.
   */
  private View rlBackView;

  @UiThread
  public HomeNearActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.refreshLoading = Utils.findRequiredViewAsType(source, R.id.refresh_loading, "field 'refreshLoading'", SimpleDraweeView.class);
    target.loadmore = Utils.findRequiredViewAsType(source, R.id.loadmore, "field 'loadmore'", SimpleDraweeView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'llNoData'", LinearLayout.class);
    target.tvNodataTip = Utils.findRequiredViewAsType(source, R.id.tv_nodata_tip, "field 'tvNodataTip'", TextView.class);
    // The quoted method name appears in the exception thrown when rl_back is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'exit'");
    rlBackView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on a posted
    // callback, so a quick double tap calls exit() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast, after the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLoading = null;
    target.loadmore = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.llNoData = null;
    target.tvNodataTip = null;

    // Removing the listener stops the view from keeping a reference to the activity through the
    // anonymous listener.
    rlBackView.setOnClickListener(null);
    rlBackView = null;

    this.target = null;
  }
}
