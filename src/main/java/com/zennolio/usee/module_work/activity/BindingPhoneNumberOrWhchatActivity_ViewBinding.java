/*
 * Binds four required views from a source view onto fields of a BindingPhoneNumberOrWhchatActivity
 * and routes clicks on the phone and WeChat text views to the target's two handler methods through
 * debounced listeners. The constructor does all binding in one pass, and unbind reverses it,
 * leaving the binding unusable afterwards.
 */
package com.zennolio.usee.module_work.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

public class BindingPhoneNumberOrWhchatActivity_ViewBinding<T extends BindingPhoneNumberOrWhchatActivity> implements Unbinder {
  protected T target;

  private View view2131493994;

  private View view2131493995;

  @UiThread
  public BindingPhoneNumberOrWhchatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_bind_phone_number, "field 'tvBindPhoneNumber' and method 'bindPhoneNumberClicked'");
    target.tvBindPhoneNumber = Utils.castView(view, R.id.tv_bind_phone_number, "field 'tvBindPhoneNumber'", TextView.class);
    // The clicked view is kept in its own field so unbind can still reach it and remove its
    // listener after the target's fields are nulled.
    view2131493994 = view;
    // The anonymous listener captures target, so a view that keeps it also keeps the activity
    // reachable until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindPhoneNumberClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_wechat, "field 'tvBindWechat' and method 'bindingWechatClicked'");
    target.tvBindWechat = Utils.castView(view, R.id.tv_bind_wechat, "field 'tvBindWechat'", TextView.class);
    view2131493995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindingWechatClicked();
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.rlWechatBinding = Utils.findRequiredViewAsType(source, R.id.rl_wechat_binding, "field 'rlWechatBinding'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  @SuppressWarnings("all")
  public void unbind() {
    T target = this.target;
    // Target is nulled at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBindPhoneNumber = null;
    target.tvBindWechat = null;
    target.tvTips = null;
    target.rlWechatBinding = null;

    // Listeners are removed before the views are dropped so the views no longer hold the captured
    // activity.
    view2131493994.setOnClickListener(null);
    view2131493994 = null;
    view2131493995.setOnClickListener(null);
    view2131493995 = null;

    this.target = null;
  }
}
