/*
 * Wires EEditUserInfoActivity to its layout. Each annotated view is found by id and assigned to
 * the activity's fields, and clicks on the save button are forwarded to onClick. unbind reverses
 * this: it clears the fields, detaches the click listener and drops the button reference.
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

public class EEditUserInfoActivity_ViewBinding<T extends EEditUserInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Save button, kept so that unbind can remove its listener.
   */
  private View view2131296550;

  @UiThread
  public EEditUserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleCenterText = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'titleCenterText'", TextView.class);
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", LinearLayout.class);
    target.eEditUserInfoText = Utils.findRequiredViewAsType(source, R.id.e_edit_user_info_text, "field 'eEditUserInfoText'", TextView.class);
    target.eEditUserInfo = Utils.findRequiredViewAsType(source, R.id.e_edit_user_info, "field 'eEditUserInfo'", EditText.class);
    view2131296550 = Utils.findRequiredView(source, R.id.e_userinfo_save, "method 'onClick'");
    // DebouncingOnClickListener drops further clicks until the first has been handled, so a quick
    // double tap cannot set the result and finish twice.
    view2131296550.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleCenterText = null;
    target.titleBack = null;
    target.appBarLayout = null;
    target.eEditUserInfoText = null;
    target.eEditUserInfo = null;

    // Detaching the listener stops a stray click from calling onClick on an activity whose fields
    // are already null.
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
  }
}
