/*
 * Links EChatActivity's annotated fields to views in the given layout, and routes clicks on
 * tv_to_comment to send() through a debouncing listener. unbind reverses this by nulling each
 * field and removing the listener, so the activity no longer holds the views.
 */
package com.zennolio.usee.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.R;

public class EChatActivity_ViewBinding<T extends EChatActivity> implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws IllegalStateException.
   */
  protected T target;

  private View view7f09056c;

  @UiThread
  public EChatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLoading = Utils.findRequiredViewAsType(source, R.id.refresh_loading, "field 'refreshLoading'", SimpleDraweeView.class);
    target.loadmore = Utils.findRequiredViewAsType(source, R.id.loadmore, "field 'loadmore'", SimpleDraweeView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'llNoData'", LinearLayout.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    // Kept so unbind can remove the click listener.
    view7f09056c = Utils.findRequiredView(source, R.id.tv_to_comment, "method 'send'");
    // The debouncing listener ignores extra clicks that arrive before the current one is handled,
    // so a rapid double tap sends once.
    view7f09056c.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;
    target.refreshLoading = null;
    target.loadmore = null;
    target.refreshLayout = null;
    target.llNoData = null;
    target.etComment = null;

    // Removing the listener also drops its reference to target.
    view7f09056c.setOnClickListener(null);
    view7f09056c = null;

    this.target = null;
  }
}
