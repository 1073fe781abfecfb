/*
 * Fills RegisterActivity's six view fields and routes clicks on the two sex images, the birthday
 * label and the register label to the matching activity methods. Each clickable view is looked up
 * once, cast into its field, kept in a private field and given a DebouncingOnClickListener. unbind
 * later uses those kept references to remove the listeners. The two check-mark images are only
 * looked up and get no click handling.
 */
package com.zennolio.usee.module_work.activity.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener after the activity's fields have been nulled.
   */
  private View manClickView;

  private View womanClickView;

  private View birthdayClickView;

  private View registerClickView;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_man, "field 'ivMan' and method 'onManSelectClicked'");
    target.ivMan = Utils.castView(view, R.id.iv_man, "field 'ivMan'", ImageView.class);
    manClickView = view;
    // The debouncing wrapper collapses rapid repeated taps into one call, which keeps a double tap
    // on register from posting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onManSelectClicked();
      }
    });
    target.ivManSelect = Utils.findRequiredViewAsType(source, R.id.iv_man_select, "field 'ivManSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_woman, "field 'ivWoman' and method 'onWomanSelectClicked'");
    target.ivWoman = Utils.castView(view, R.id.iv_woman, "field 'ivWoman'", ImageView.class);
    womanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onWomanSelectClicked();
      }
    });
    target.ivWomanSelect = Utils.findRequiredViewAsType(source, R.id.iv_woman_select, "field 'ivWomanSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onBirthdayChooseClicked'");
    target.tvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    birthdayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBirthdayChooseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onRegisterClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    registerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRegisterClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivMan = null;
    target.ivManSelect = null;
    target.ivWoman = null;
    target.ivWomanSelect = null;
    target.tvBirthday = null;
    target.tvRegister = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners that point back at target.
    manClickView.setOnClickListener(null);
    manClickView = null;
    womanClickView.setOnClickListener(null);
    womanClickView = null;
    birthdayClickView.setOnClickListener(null);
    birthdayClickView = null;
    registerClickView.setOnClickListener(null);
    registerClickView = null;

    this.target = null;
  }
}
