/*
 * Wires the views of the user info screen into an EUserInfoActivity and routes taps on the save
 * button and on five row layouts to the activity's single onClick(View), which must tell them
 * apart by the view it receives. The constructor looks up each view by id in source, fills the
 * target's fields and keeps its own references to the clickable views. unbind later clears both
 * sets. unbind may run only once: a second call finds target already null and throws.
 */
package com.zennolio.usee.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.R;

public class EUserInfoActivity_ViewBinding<T extends EUserInfoActivity> implements Unbinder {
  /**
   * Held until unbind sets it to null, and that null is also how unbind detects a repeated call.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listener. The five fields below serve the same purpose for
   * the row layouts, which have no field on the target.
   */
  private View eUserinfoSaveView;

  private View eUserinfoHeadImageLayoutView;

  private View eUserinfoIdLayoutView;

  private View eUserinfoUsernameLayoutView;

  private View eUserinfoSexLayoutView;

  private View eUserinfoAgeLayoutView;

  @UiThread
  public EUserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleCenterText = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'titleCenterText'", TextView.class);
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
    target.eUserinfoHeadImage = Utils.findRequiredViewAsType(source, R.id.e_userinfo_head_image, "field 'eUserinfoHeadImage'", SimpleDraweeView.class);
    target.eUserinfoId = Utils.findRequiredViewAsType(source, R.id.e_userinfo_id, "field 'eUserinfoId'", TextView.class);
    target.eUserinfoUsername = Utils.findRequiredViewAsType(source, R.id.e_userinfo_username, "field 'eUserinfoUsername'", TextView.class);
    target.eUserinfoSex = Utils.findRequiredViewAsType(source, R.id.e_userinfo_sex, "field 'eUserinfoSex'", TextView.class);
    target.eUserinfoAge = Utils.findRequiredViewAsType(source, R.id.e_userinfo_age, "field 'eUserinfoAge'", TextView.class);
    // The save button is both a field and a click source, so it is looked up once as a plain View,
    // then cast to Button for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.e_userinfo_save, "field 'eUserinfoSave' and method 'onClick'");
    target.eUserinfoSave = Utils.castView(view, R.id.e_userinfo_save, "field 'eUserinfoSave'", Button.class);
    eUserinfoSaveView = view;
    // A DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on a
    // later pass of the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", LinearLayout.class);
    // The row layouts are bound only for clicks, and the activity holds no field for them. Every
    // row forwards to the same onClick, passing the tapped row.
    view = Utils.findRequiredView(source, R.id.e_userinfo_head_image_layout, "method 'onClick'");
    eUserinfoHeadImageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.e_userinfo_id_layout, "method 'onClick'");
    eUserinfoIdLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.e_userinfo_username_layout, "method 'onClick'");
    eUserinfoUsernameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.e_userinfo_sex_layout, "method 'onClick'");
    eUserinfoSexLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.e_userinfo_age_layout, "method 'onClick'");
    eUserinfoAgeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleCenterText = null;
    target.titleBack = null;
    target.eUserinfoHeadImage = null;
    target.eUserinfoId = null;
    target.eUserinfoUsername = null;
    target.eUserinfoSex = null;
    target.eUserinfoAge = null;
    target.eUserinfoSave = null;
    target.appBarLayout = null;

    // Listeners are removed before references are dropped, so the anonymous listeners, which
    // capture target, no longer keep the activity reachable through the views.
    eUserinfoSaveView.setOnClickListener(null);
    eUserinfoSaveView = null;
    eUserinfoHeadImageLayoutView.setOnClickListener(null);
    eUserinfoHeadImageLayoutView = null;
    eUserinfoIdLayoutView.setOnClickListener(null);
    eUserinfoIdLayoutView = null;
    eUserinfoUsernameLayoutView.setOnClickListener(null);
    eUserinfoUsernameLayoutView = null;
    eUserinfoSexLayoutView.setOnClickListener(null);
    eUserinfoSexLayoutView = null;
    eUserinfoAgeLayoutView.setOnClickListener(null);
    eUserinfoAgeLayoutView = null;

    this.target = null;
  }
}
