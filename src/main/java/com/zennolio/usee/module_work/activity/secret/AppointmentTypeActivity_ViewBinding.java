/*
 * Connects AppointmentTypeActivity's recycler view and confirm button to views under a root view
 * and sends button clicks to report; unbind clears the fields and detaches the listener.
 */
package com.zennolio.usee.module_work.activity.secret;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

public class AppointmentTypeActivity_ViewBinding<T extends AppointmentTypeActivity> implements Unbinder {
  protected T target;

  private View btnReportView;

  @UiThread
  public AppointmentTypeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    View view;
    // The button is also kept as a plain View so unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.btn_report, "field 'btnReport' and method 'report'");
    target.btnReport = Utils.castView(view, R.id.btn_report, "field 'btnReport'", Button.class);
    btnReportView = view;
    // Debouncing ignores repeat taps until the first click has been dispatched, so one confirm
    // does not return a result twice.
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
    // Unbinding twice throws, since the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;
    target.btnReport = null;

    btnReportView.setOnClickListener(null);
    btnReportView = null;

    this.target = null;
  }
}
