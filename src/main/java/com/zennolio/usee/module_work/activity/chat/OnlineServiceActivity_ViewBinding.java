/*
 * Connects OnlineServiceActivity to its layout. The constructor finds the recycler view, the input
 * field and the send button by id, stores them in the activity's fields, and sets debounced click
 * listeners that call onSend and selectPhoto. unbind reverses this by nulling the fields and
 * detaching both listeners, and it may run only once.
 */
package com.zennolio.usee.module_work.activity.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

@SuppressWarnings("unchecked")
public class OnlineServiceActivity_ViewBinding<T extends OnlineServiceActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the send button's listener.
   */
  private View view2131494155;

  /**
   * Kept so unbind can detach the photo button's listener.
   */
  private View view2131493294;

  @UiThread
  public OnlineServiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    // findRequiredView throws if the layout lacks this id; the text names the field and method for
    // that error.
    view = Utils.findRequiredView(source, R.id.tv_to_comment, "field 'tvToComment' and method 'onSend'");
    target.tvToComment = Utils.castView(view, R.id.tv_to_comment, "field 'tvToComment'", TextView.class);
    view2131494155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_photo, "method 'selectPhoto'");
    view2131493294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.etComment = null;
    target.tvToComment = null;

    view2131494155.setOnClickListener(null);
    view2131494155 = null;
    view2131493294.setOnClickListener(null);
    view2131493294 = null;

    this.target = null;
  }
}
