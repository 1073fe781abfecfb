/*
 * Wires EFeedbackActivity to its layout. The text box, bar container, title and back icon are
 * found by id and stored in the activity's fields, and clicks on the submit button are routed to
 * onClick. unbind nulls those fields, removes the listener and releases the button.
 */
package com.zennolio.usee.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.R;

public class EFeedbackActivity_ViewBinding<T extends EFeedbackActivity> implements Unbinder {
  protected T target;

  /**
   * Submit button, held so that unbind can detach its listener.
   */
  private View view2131296517;

  @UiThread
  public EFeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.eFeedbackContent = Utils.findRequiredViewAsType(source, R.id.e_feedback_content, "field 'eFeedbackContent'", EditText.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", LinearLayout.class);
    target.titleCenterText = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'titleCenterText'", TextView.class);
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
    view2131296517 = Utils.findRequiredView(source, R.id.e_feedback_submit, "method 'onClick'");
    // Debouncing keeps a rapid double tap from running onClick, and with it the toast and finish,
    // twice.
    view2131296517.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eFeedbackContent = null;
    target.appBarLayout = null;
    target.titleCenterText = null;
    target.titleBack = null;

    // Removing the listener stops later taps from reaching the unbound activity.
    view2131296517.setOnClickListener(null);
    view2131296517 = null;
  }
}
