/*
 * Looks up seven views by id in the given root view, including the audioRecord button used for
 * voice replies, and stores each in the matching field of the target activity. unbind sets every
 * one of those fields back to null. Each lookup uses Utils.findRequiredViewAsType, so a missing id
 * or a view of another type fails as soon as the binding is constructed. An instance can be
 * unbound once.
 */
package com.zennolio.usee.module_work.activity.secret;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.module_work.R;

public class OfficalQuestionListActivity_ViewBinding<T extends OfficalQuestionListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OfficalQuestionListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLoading = Utils.findRequiredViewAsType(source, R.id.refresh_loading, "field 'refreshLoading'", SimpleDraweeView.class);
    target.loadmore = Utils.findRequiredViewAsType(source, R.id.loadmore, "field 'loadmore'", SimpleDraweeView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvNodataTip = Utils.findRequiredViewAsType(source, R.id.tv_nodata_tip, "field 'tvNodataTip'", TextView.class);
    // The recording button must be a Button, because the activity attaches its touch listener to
    // this field.
    target.audioRecord = Utils.findRequiredViewAsType(source, R.id.audioRecord, "field 'audioRecord'", Button.class);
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
    target.audioRecord = null;
    target.llNoData = null;

    // Dropping the reference releases the activity and arms the guard above for any repeat call.
    this.target = null;
  }
}
