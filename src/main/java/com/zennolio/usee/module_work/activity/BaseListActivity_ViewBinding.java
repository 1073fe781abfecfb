/*
 * Connects BaseListActivity's four public view fields to views found by id in the given root view,
 * and clears them again on unbind. The constructor needs every id present with the right view
 * type, and unbind may run only once, after which target is null.
 */
package com.zennolio.usee.module_work.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.module_work.R;

public class BaseListActivity_ViewBinding<T extends BaseListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type; the quoted field name
    // goes into that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.refresh_loading, "field 'loading'", SimpleDraweeView.class);
    target.loadmore = Utils.findRequiredViewAsType(source, R.id.load_more_view, "field 'loadmore'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.loading = null;
    target.loadmore = null;
  }
}
