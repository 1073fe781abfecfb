/*
 * Binds the RecyclerView and report button by id to the activity, routing button clicks to
 * report(). unbind clears the fields, detaches the click listener and throws if it is called
 * twice.
 */
package com.zennolio.usee.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.R;

public class EReportActivity_ViewBinding<T extends EReportActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the exact view it was set on.
   */
  private View btnReportClickView;

  @UiThread
  public EReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_report, "field 'btnReport' and method 'report'");
    target.btnReport = Utils.castView(view, R.id.btn_report, "field 'btnReport'", Button.class);
    btnReportClickView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which limits repeat
    // report requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;
    target.btnReport = null;

    // Removing the listener stops a late click from calling report() on an unbound activity.
    btnReportClickView.setOnClickListener(null);
    btnReportClickView = null;

    this.target = null;
  }
}
