/*
 * Connects the activity's views and click handlers to a root view, then clears them again. The
 * constructor looks up each required view by id, casts it and stores it on the target. It attaches
 * debounced listeners to the two rows, which call phone() and wechat(). unbind undoes all of this
 * and can run only once.
 */
package com.zennolio.usee.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.R;

public class EAboutUsActivity_ViewBinding<T extends EAboutUsActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable row views are kept here so that unbind can remove their listeners after the
   * target's fields have been cleared.
   */
  private View rlKefuPhoneView;
  private View rlKefuWechatView;

  @UiThread
  public EAboutUsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // The row is looked up once and used both for the field and for the click listener. The
    // description string names both uses, so an error message points at whichever is missing.
    view = Utils.findRequiredView(source, R.id.rl_kefu_phone, "field 'rlKefuPhone' and method 'phone'");
    target.rlKefuPhone = Utils.castView(view, R.id.rl_kefu_phone, "field 'rlKefuPhone'", RelativeLayout.class);
    rlKefuPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_kefu_wechat, "field 'rlKefuWechat' and method 'wechat'");
    target.rlKefuWechat = Utils.castView(view, R.id.rl_kefu_wechat, "field 'rlKefuWechat'", RelativeLayout.class);
    rlKefuWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechat();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Target is set to null at the end of unbind, so a second call fails here instead of
    // dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvVersion = null;
    target.rlKefuPhone = null;
    target.rlKefuWechat = null;

    rlKefuPhoneView.setOnClickListener(null);
    rlKefuPhoneView = null;
    rlKefuWechatView.setOnClickListener(null);
    rlKefuWechatView = null;

    this.target = null;
  }
}
