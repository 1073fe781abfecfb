/*
 * Connects five views of the follow-and-fans layout to fields of the given activity, and later
 * clears them. The constructor looks each view up by id in the source view and stores it on the
 * target. unbind nulls the same fields and drops the target, so each binding can be released only
 * once.
 */
package com.zennolio.usee.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.R;

public class EFollowAndFansActivity_ViewBinding<T extends EFollowAndFansActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EFollowAndFansActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws an exception carrying the quoted field description if the id is
    // missing or the view has another type, so a layout change fails at bind time.
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", LinearLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.fans_recy, "field 'mRecycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.titleCenterText = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'titleCenterText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.titleBack = null;
    target.appBarLayout = null;
    target.mRecycleView = null;
    target.refreshLayout = null;
    target.titleCenterText = null;

    this.target = null;
  }
}
