/*
 * Binds and clears the ten view fields of PersonSetttingActivity that carry BindView. The
 * constructor looks up each id under the given root view, fails with an exception naming the field
 * if an id is absent or of another type, and assigns the result straight into the activity's
 * package-visible fields. unbind sets each of those fields to null and drops the target, so a
 * second call throws.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

public class PersonSetttingActivity_ViewBinding<T extends PersonSetttingActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public PersonSetttingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description appears in the exception message if this view is absent or has
    // another type.
    target.notiVoiceCall = Utils.findRequiredViewAsType(source, R.id.noti_voice_call, "field 'notiVoiceCall'", ToggleButton.class);
    target.rlNotiVoiceCall = Utils.findRequiredViewAsType(source, R.id.rl_noti_voice_call, "field 'rlNotiVoiceCall'", RelativeLayout.class);
    target.rlActivityRules = Utils.findRequiredViewAsType(source, R.id.rl_activity_rules, "field 'rlActivityRules'", RelativeLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvHasNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_has_new_version, "field 'tvHasNewVersion'", TextView.class);
    target.rlUpdate = Utils.findRequiredViewAsType(source, R.id.rl_update, "field 'rlUpdate'", RelativeLayout.class);
    target.tvBindingPhoneNumberOrWechat = Utils.findRequiredViewAsType(source, R.id.tv_binding_phone_number_or_wechat, "field 'tvBindingPhoneNumberOrWechat'", TextView.class);
    target.ivBindingPhoneNumberOrWechat = Utils.findRequiredViewAsType(source, R.id.iv_binding_phone_number_or_wechat, "field 'ivBindingPhoneNumberOrWechat'", ImageView.class);
    target.rlBindingPhoneNumberOrWechat = Utils.findRequiredViewAsType(source, R.id.rl_binding_phone_number_or_wechat, "field 'rlBindingPhoneNumberOrWechat'", RelativeLayout.class);
    target.rlUserPrivacyStatement = Utils.findRequiredViewAsType(source, R.id.rl_user_privacy_statement, "field 'rlUserPrivacyStatement'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of nulling fields on a released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.notiVoiceCall = null;
    target.rlNotiVoiceCall = null;
    target.rlActivityRules = null;
    target.tvVersion = null;
    target.tvHasNewVersion = null;
    target.rlUpdate = null;
    target.tvBindingPhoneNumberOrWechat = null;
    target.ivBindingPhoneNumberOrWechat = null;
    target.rlBindingPhoneNumberOrWechat = null;
    target.rlUserPrivacyStatement = null;

    // Dropping the reference lets the activity be collected and marks this binding as cleared.
    this.target = null;
  }
}
