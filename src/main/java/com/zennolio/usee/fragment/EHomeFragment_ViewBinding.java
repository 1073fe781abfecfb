/*
 * Copies six views from EHomeFragment's layout into its fields. There are no click handlers.
 * unbind sets all six fields to null and throws if called a second time. Each lookup fails when
 * its id is missing from the layout.
 */
package com.zennolio.usee.fragment;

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
import com.zennolio.usee.R;

public class EHomeFragment_ViewBinding<T extends EHomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EHomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Both images show the refresh and load-more animations loaded by the fragment.
    target.refreshLoading = Utils.findRequiredViewAsType(source, R.id.refresh_loading, "field 'refreshLoading'", SimpleDraweeView.class);
    target.loadmore = Utils.findRequiredViewAsType(source, R.id.loadmore, "field 'loadmore'", SimpleDraweeView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'llNoData'", LinearLayout.class);
    target.tvNodataTip = Utils.findRequiredViewAsType(source, R.id.tv_nodata_tip, "field 'tvNodataTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against double unbinding; the fragment calls unbind once from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLoading = null;
    target.loadmore = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.llNoData = null;
    target.tvNodataTip = null;

    this.target = null;
  }
}
