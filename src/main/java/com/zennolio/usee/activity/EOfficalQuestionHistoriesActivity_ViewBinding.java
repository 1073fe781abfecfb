/*
 * Binds an EOfficalQuestionHistoriesActivity to its six views. The constructor finds each id in
 * source, checks its type and stores the view on the target. unbind clears those fields and the
 * target, and throws if it is called a second time.
 */
package com.zennolio.usee.activity;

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

@SuppressWarnings("unchecked")
public class EOfficalQuestionHistoriesActivity_ViewBinding<T extends EOfficalQuestionHistoriesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EOfficalQuestionHistoriesActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup here is required, so a missing id or a view of another type fails at bind time,
    // with the quoted field name in the message.
    target.refreshLoading = Utils.findRequiredViewAsType(source, R.id.refresh_loading, "field 'refreshLoading'", SimpleDraweeView.class);
    target.loadmore = Utils.findRequiredViewAsType(source, R.id.loadmore, "field 'loadmore'", SimpleDraweeView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvNodataTip = Utils.findRequiredViewAsType(source, R.id.tv_nodata_tip, "field 'tvNodataTip'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'llNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing target last makes any later unbind hit the already-cleared check.
    target.refreshLoading = null;
    target.loadmore = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.tvNodataTip = null;
    target.llNoData = null;

    this.target = null;
  }
}
