/*
 * Binds the seven annotated view fields of FollowDynamicFragment to views looked up by id in the
 * inflated root, and unbind sets them back to null. Unbind can run only once, because a second
 * call finds no target and throws IllegalStateException.
 */
package com.zennolio.usee.module_work.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.module_work.R;

public class FollowDynamicFragment_ViewBinding<T extends FollowDynamicFragment> implements Unbinder {
  /**
   * Kept so unbind can clear its fields; null once unbind has run.
   */
  protected T target;

  @UiThread
  public FollowDynamicFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires a view of the given type, and the quoted field name is used in the
    // error if it is missing.
    target.refreshLoading = Utils.findRequiredViewAsType(source, R.id.refresh_loading, "field 'refreshLoading'", SimpleDraweeView.class);
    target.loadmore = Utils.findRequiredViewAsType(source, R.id.loadmore, "field 'loadmore'", SimpleDraweeView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layer, "field 'llLayout'", LinearLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'llNoData'", LinearLayout.class);
    target.tvNodataTip = Utils.findRequiredViewAsType(source, R.id.tv_nodata_tip, "field 'tvNodataTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLoading = null;
    target.loadmore = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.llLayout = null;
    target.llNoData = null;
    target.tvNodataTip = null;

    // Dropping the target marks the binding as cleared for the check above.
    this.target = null;
  }
}
