/*
 * Finds each view that ESecretListFragment marks with @BindView in the inflated layout and assigns
 * it to the matching field. unbind sets those fields back to null, and the fragment calls it from
 * onDestroyView through the Unbinder it keeps.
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

public class ESecretListFragment_ViewBinding<T extends ESecretListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ESecretListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view is of another type.
    target.refreshLoading = Utils.findRequiredViewAsType(source, R.id.refresh_loading, "field 'refreshLoading'", SimpleDraweeView.class);
    target.loadmore = Utils.findRequiredViewAsType(source, R.id.loadmore, "field 'loadmore'", SimpleDraweeView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvNodataTip = Utils.findRequiredViewAsType(source, R.id.tv_nodata_tip, "field 'tvNodataTip'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'llNoData'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end of the first unbind, a second call throws instead of
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLoading = null;
    target.loadmore = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.tvNodataTip = null;
    target.llNoData = null;

    this.target = null;
  }
}
