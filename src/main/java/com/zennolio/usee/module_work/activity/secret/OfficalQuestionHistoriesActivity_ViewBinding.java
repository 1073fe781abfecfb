/*
 * Looks up six views by id in the given root view and stores each in the matching field of the
 * target activity, then sets those same fields back to null on unbind. Each lookup goes through
 * Utils.findRequiredViewAsType, which fails at construction if an id is missing or its view has
 * another type, rather than leaving a null field behind. An instance can be unbound once.
 */
package com.zennolio.usee.module_work.activity.secret;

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

public class OfficalQuestionHistoriesActivity_ViewBinding<T extends OfficalQuestionHistoriesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OfficalQuestionHistoriesActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLoading = Utils.findRequiredViewAsType(source, R.id.refresh_loading, "field 'refreshLoading'", SimpleDraweeView.class);
    target.loadmore = Utils.findRequiredViewAsType(source, R.id.loadmore, "field 'loadmore'", SimpleDraweeView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvNodataTip = Utils.findRequiredViewAsType(source, R.id.tv_nodata_tip, "field 'tvNodataTip'", TextView.class);
    // The id rl_no_data is stored in llNoData and cast to LinearLayout, so the layout must hold a
    // LinearLayout under that id.
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'llNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLoading = null;
    target.loadmore = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.tvNodataTip = null;
    target.llNoData = null;

    // Dropping the reference lets the activity be collected and arms the guard above for any
    // repeat call.
    this.target = null;
  }
}
