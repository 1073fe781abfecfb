/*
 * Connects LoginByPhoneActivity's annotated fields to views found by id under source. It also
 * routes clicks on rl_back, send_code, tv_login_by_phone and ll_choose_contact to back, sendCode,
 * loginByPhone and chooseContactClick, each through a DebouncingOnClickListener. The constructor
 * fills the fields. unbind reverses this by nulling them, detaching the four listeners and
 * dropping the target, and a second call throws IllegalStateException.
 */
package com.zennolio.usee.module_work.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

public class LoginByPhoneActivity_ViewBinding<T extends LoginByPhoneActivity> implements Unbinder {
  protected T target;

  /**
   * Clicked views are kept so unbind can detach their listeners: view2131493668 holds rl_back,
   * view2131493831 send_code, view2131494083 tv_login_by_phone and view2131493447
   * ll_choose_contact.
   */
  private View view2131493668;

  private View view2131493831;

  private View view2131494083;

  private View view2131493447;

  @UiThread
  public LoginByPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The required lookups throw if the id is absent from source or the view has the wrong type;
    // the quoted text names the field or method in that error.
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'back'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    view2131493668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.titleCenterText = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'titleCenterText'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.confirmCode = Utils.findRequiredViewAsType(source, R.id.confirm_code, "field 'confirmCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'sendCode'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    view2131493831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_by_phone, "field 'tvLoginByPhone' and method 'loginByPhone'");
    target.tvLoginByPhone = Utils.castView(view, R.id.tv_login_by_phone, "field 'tvLoginByPhone'", TextView.class);
    view2131494083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByPhone();
      }
    });
    target.tvPhonePrefix = Utils.findRequiredViewAsType(source, R.id.tv_phone_prefix, "field 'tvPhonePrefix'", TextView.class);
    // ll_choose_contact has no field on the activity; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.ll_choose_contact, "method 'chooseContactClick'");
    view2131493447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseContactClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBack = null;
    target.rlBack = null;
    target.titleCenterText = null;
    target.phoneNumber = null;
    target.confirmCode = null;
    target.sendCode = null;
    target.tvLoginByPhone = null;
    target.tvPhonePrefix = null;

    // Removing the listeners releases the anonymous classes, which capture target.
    view2131493668.setOnClickListener(null);
    view2131493668 = null;
    view2131493831.setOnClickListener(null);
    view2131493831 = null;
    view2131494083.setOnClickListener(null);
    view2131494083 = null;
    view2131493447.setOnClickListener(null);
    view2131493447 = null;

    this.target = null;
  }
}
