/*
 * Connects LoginActivity's view fields and click methods to the views under a given root. The
 * constructor finds each required view, casts it to the field's type and stores it in the target.
 * For each clickable view it also keeps a private reference and installs a
 * DebouncingOnClickListener that calls the matching target method. unbind undoes this in turn: it
 * nulls the target's fields, removes the listeners, drops its own references and clears target.
 * Calling unbind a second time throws.
 */
package com.zennolio.usee.module_work.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind, and unbind uses it to tell whether the bindings
   * are already cleared.
   */
  protected T target;

  /**
   * Each of these fields holds a view that received a click listener, so unbind can remove that
   * listener later.
   */
  private View view2131493382;

  private View view2131494082;

  private View view2131493354;

  private View view2131493360;

  private View view2131493366;

  private View view2131493373;

  private View view2131493447;

  private View view2131493831;

  private View view2131494083;

  private View view2131493705;

  private View view2131493704;

  private View view2131494128;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error thrown when the view is missing or has
    // the wrong type.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.tvPhonePrefix = Utils.findRequiredViewAsType(source, R.id.tv_phone_prefix, "field 'tvPhonePrefix'", TextView.class);
    // Finds the view as a plain View first, so the same object can get the listener and then be
    // cast for the typed field.
    view = Utils.findRequiredView(source, R.id.ll_choose_contact, "field 'llChooseContact' and method 'chooseContactClick'");
    target.llChooseContact = Utils.castView(view, R.id.ll_choose_contact, "field 'llChooseContact'", LinearLayout.class);
    view2131493447 = view;
    // The debouncing listener ignores a click that comes before the previous one has been handled,
    // so a quick double tap calls chooseContactClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseContactClick();
      }
    });
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.ivClearLoginPhoeNumber = Utils.findRequiredViewAsType(source, R.id.iv_clear_login_phoe_number, "field 'ivClearLoginPhoeNumber'", ImageView.class);
    target.confirmCode = Utils.findRequiredViewAsType(source, R.id.confirm_code, "field 'confirmCode'", EditText.class);
    // The field and the click method share the name sendCode, and both are bound to this one view.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'sendCode'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    view2131493831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode();
      }
    });
    // A click on this view leads to the target's visitor-login path.
    view = Utils.findRequiredView(source, R.id.tv_login_by_phone, "field 'tvLoginByPhone' and method 'loginByPhone'");
    target.tvLoginByPhone = Utils.castView(view, R.id.tv_login_by_phone, "field 'tvLoginByPhone'", TextView.class);
    view2131494083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByPhone();
      }
    });
    // The listener is set once, and loginBywechat turns clicks on and off through setClickable on
    // this same view.
    view = Utils.findRequiredView(source, R.id.rl_login_by_wechat, "field 'rlLoginByWechat' and method 'loginBywechat'");
    target.rlLoginByWechat = Utils.castView(view, R.id.rl_login_by_wechat, "field 'rlLoginByWechat'", RelativeLayout.class);
    view2131493705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginBywechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_registration_agreement, "field 'tvRegistrationAgreement' and method 'toRegistrationAgreement'");
    target.tvRegistrationAgreement = Utils.castView(view, R.id.tv_registration_agreement, "field 'tvRegistrationAgreement'", TextView.class);
    view2131494128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRegistrationAgreement();
      }
    });
    // The four platform icons below are bound in the same way, each calling its own login method
    // on the target.
    view = Utils.findRequiredView(source, R.id.iv_facebook, "field 'ivFacebook' and method 'fackbookLogin'");
    target.ivFacebook = Utils.castView(view, R.id.iv_facebook, "field 'ivFacebook'", ImageView.class);
    view2131493354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fackbookLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_google, "field 'ivGoogle' and method 'googleLogin'");
    target.ivGoogle = Utils.castView(view, R.id.iv_google, "field 'ivGoogle'", ImageView.class);
    view2131493360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.googleLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_instagram, "field 'ivInstagram' and method 'instagramLogin'");
    target.ivInstagram = Utils.castView(view, R.id.iv_instagram, "field 'ivInstagram'", ImageView.class);
    view2131493366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.instagramLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_line, "field 'ivLine' and method 'lineLogin'");
    target.ivLine = Utils.castView(view, R.id.iv_line, "field 'ivLine'", ImageView.class);
    view2131493373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lineLogin();
      }
    });
    // Bound to loginByphone, the lowercase-p method that opens LoginByPhoneActivity, not to
    // loginByPhone.
    view = Utils.findRequiredView(source, R.id.rl_login_by_phone, "field 'rlLoginByPhone' and method 'loginByphone'");
    target.rlLoginByPhone = Utils.castView(view, R.id.rl_login_by_phone, "field 'rlLoginByPhone'", RelativeLayout.class);
    view2131493704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByphone();
      }
    });
    // These two views are only stored in fields and get no click handling.
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    target.llLoginbyother = Utils.findRequiredViewAsType(source, R.id.ll_loginbyother, "field 'llLoginbyother'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'loginByuser'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", Button.class);
    view2131494082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByuser();
      }
    });
    target.llLoginbyuser = Utils.findRequiredViewAsType(source, R.id.ll_loginbyuser, "field 'llLoginbyuser'", LinearLayout.class);
    // The method is bound without a field, so this view is reachable only through view2131493382.
    view = Utils.findRequiredView(source, R.id.iv_other, "method 'loginOther'");
    view2131493382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOther();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from keeping the views after unbind.
    target.etUsername = null;
    target.etPwd = null;
    target.tvPhonePrefix = null;
    target.llChooseContact = null;
    target.phoneNumber = null;
    target.ivClearLoginPhoeNumber = null;
    target.confirmCode = null;
    target.sendCode = null;
    target.tvLoginByPhone = null;
    target.rlLoginByWechat = null;
    target.tvRegistrationAgreement = null;
    target.ivFacebook = null;
    target.ivGoogle = null;
    target.ivInstagram = null;
    target.ivLine = null;
    target.rlLoginByPhone = null;
    target.tvOther = null;
    target.llLoginbyother = null;
    target.tvLogin = null;
    target.llLoginbyuser = null;

    // Each listener is removed before its reference is dropped, so the views no longer point back
    // to the target through their listeners.
    view2131493447.setOnClickListener(null);
    view2131493447 = null;
    view2131493831.setOnClickListener(null);
    view2131493831 = null;
    view2131494083.setOnClickListener(null);
    view2131494083 = null;
    view2131493705.setOnClickListener(null);
    view2131493705 = null;
    view2131494128.setOnClickListener(null);
    view2131494128 = null;
    view2131493354.setOnClickListener(null);
    view2131493354 = null;
    view2131493360.setOnClickListener(null);
    view2131493360 = null;
    view2131493366.setOnClickListener(null);
    view2131493366 = null;
    view2131493373.setOnClickListener(null);
    view2131493373 = null;
    view2131493704.setOnClickListener(null);
    view2131493704 = null;
    view2131494082.setOnClickListener(null);
    view2131494082 = null;
    view2131493382.setOnClickListener(null);
    view2131493382 = null;

    // Cleared last, which marks this binding as unbound for the check at the top.
    this.target = null;
  }
}
