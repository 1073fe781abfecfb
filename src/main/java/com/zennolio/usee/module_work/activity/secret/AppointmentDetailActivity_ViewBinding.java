/*
 * Connects AppointmentDetailActivity's annotated fields and click methods to views in a source
 * view, and undoes this in unbind. The constructor finds each required view by id and casts it to
 * the field's type. For the three clickable views it keeps the view so unbind can later clear its
 * listener. Clicks go through DebouncingOnClickListener to toComment, delAppointment and
 * showComment.
 */
package com.zennolio.usee.module_work.activity.secret;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

public class AppointmentDetailActivity_ViewBinding<T extends AppointmentDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the tv_to_comment click listener; the next two fields do the
   * same for btn_del and btn_comment.
   */
  private View view2131494155;

  private View view2131492995;

  private View view2131492993;

  @UiThread
  public AppointmentDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type fails here with the quoted description, so layout
    // ids must match these fields.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_to_comment, "field 'tvToComment' and method 'toComment'");
    target.tvToComment = Utils.castView(view, R.id.tv_to_comment, "field 'tvToComment'", TextView.class);
    view2131494155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toComment(); 
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del, "field 'btnDel' and method 'delAppointment'");
    target.btnDel = Utils.castView(view, R.id.btn_del, "field 'btnDel'", Button.class);
    view2131492995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delAppointment(); 
      }
    });
    target.llAppointment = Utils.findRequiredViewAsType(source, R.id.ll_appointment, "field 'llAppointment'", LinearLayout.class);
    target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
    // btn_comment has no field, only a click method, so only the view is kept.
    view = Utils.findRequiredView(source, R.id.btn_comment, "method 'showComment'");
    view2131492993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showComment(); 
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;
    target.etComment = null;
    target.tvToComment = null;
    target.btnDel = null;
    target.llAppointment = null;
    target.llInput = null;

    view2131494155.setOnClickListener(null);
    view2131494155 = null;
    view2131492995.setOnClickListener(null);
    view2131492995 = null;
    view2131492993.setOnClickListener(null);
    view2131492993 = null;

    this.target = null;
  }
}
