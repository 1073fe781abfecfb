/*
 * Butter Knife view binding for the activity. The constructor finds rootView and recyclerView in
 * source by id and stores them in the activity's fields; the lookup fails if a view is missing or
 * has another type. unbind sets both fields and the target to null.
 */
package com.zennolio.usee.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolio.usee.R;

public class ESystemMessageListActivity_ViewBinding<T extends ESystemMessageListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ESystemMessageListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.recyclerView = null;

    this.target = null;
  }
}
