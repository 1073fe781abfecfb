/*
 * Binds ELoginActivity's views for Butter Knife. The constructor finds each bound view in the
 * source view, casts it to the field's type and assigns it to the activity. Five views also get
 * debouncing click listeners that forward to the activity's click methods, and those views are
 * kept so unbind can detach the listeners. unbind nulls every field and listener and throws if it
 * is called again.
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

public class ELoginActivity_ViewBinding<T extends ELoginActivity> implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * The five click views are kept only so unbind can remove their listeners.
   */
  private View phoneTabClickView;

  private View idTabClickView;

  private View sendCodeClickView;

  private View loginClickView;

  private View agreementClickView;

  @UiThread
  public ELoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with the quoted field description when the id is missing from the
    // layout or the view has another type.
    target.tvPhoneLogin = Utils.findRequiredViewAsType(source, R.id.tv_phone_login, "field 'tvPhoneLogin'", TextView.class);
    target.ivTabPhone = Utils.findRequiredViewAsType(source, R.id.iv_tab_phone, "field 'ivTabPhone'", ImageView.class);
    // A view that is both a field and a click target is found once as a View, cast for the field,
    // and the same reference is kept for the listener.
    view = Utils.findRequiredView(source, R.id.ll_phone_login, "field 'llPhoneLogin' and method 'phoneTabClick'");
    target.llPhoneLogin = Utils.castView(view, R.id.ll_phone_login, "field 'llPhoneLogin'", LinearLayout.class);
    phoneTabClickView = view;
    // DebouncingOnClickListener ignores extra clicks delivered in the same main-thread pass, so a
    // double tap calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneTabClick();
      }
    });
    target.tvIdLogin = Utils.findRequiredViewAsType(source, R.id.tv_id_login, "field 'tvIdLogin'", TextView.class);
    target.ivTabId = Utils.findRequiredViewAsType(source, R.id.iv_tab_id, "field 'ivTabId'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_id_login, "field 'llIdLogin' and method 'idTabClick'");
    target.llIdLogin = Utils.castView(view, R.id.ll_id_login, "field 'llIdLogin'", LinearLayout.class);
    idTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.idTabClick();
      }
    });
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    // Bound as a field only; no click handler is attached to it.
    target.llChooseContact = Utils.findRequiredViewAsType(source, R.id.ll_choose_contact, "field 'llChooseContact'", LinearLayout.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.confirmCode = Utils.findRequiredViewAsType(source, R.id.confirm_code, "field 'confirmCode'", EditText.class);
    // The field and the method share the name sendCode; the lambda calls the method, not the
    // field.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'sendCode'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    sendCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_by_phone, "field 'tvLoginByPhone' and method 'loginByPhone'");
    target.tvLoginByPhone = Utils.castView(view, R.id.tv_login_by_phone, "field 'tvLoginByPhone'", TextView.class);
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_registration_agreement, "field 'tvRegistrationAgreement' and method 'toRegistrationAgreement'");
    target.tvRegistrationAgreement = Utils.castView(view, R.id.tv_registration_agreement, "field 'tvRegistrationAgreement'", TextView.class);
    agreementClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRegistrationAgreement();
      }
    });
    // The last field bound; it has no click target.
    target.ivLoginAcount = Utils.findRequiredViewAsType(source, R.id.iv_login_acount, "field 'ivLoginAcount'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of running on a released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments any activity code that still reads the fields, such as a late
    // countdown tick, would hit null.
    target.tvPhoneLogin = null;
    target.ivTabPhone = null;
    target.llPhoneLogin = null;
    target.tvIdLogin = null;
    target.ivTabId = null;
    target.llIdLogin = null;
    target.phoneNumber = null;
    target.llChooseContact = null;
    target.ivCode = null;
    target.confirmCode = null;
    target.sendCode = null;
    target.tvLoginByPhone = null;
    target.tvRegistrationAgreement = null;
    target.ivLoginAcount = null;

    // Removing each listener drops the views' reference to the target activity through the
    // forwarding listener.
    phoneTabClickView.setOnClickListener(null);
    phoneTabClickView = null;
    idTabClickView.setOnClickListener(null);
    idTabClickView = null;
    sendCodeClickView.setOnClickListener(null);
    sendCodeClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    agreementClickView.setOnClickListener(null);
    agreementClickView = null;

    // Cleared last so the null check above catches any further unbind.
    this.target = null;
  }
}
