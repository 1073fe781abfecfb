/*
 * Binds the auth form's title-bar views and its two text inputs into the activity's fields. It
 * also routes taps on the submit view to the activity's onClick method. The constructor must run
 * once on the UI thread before unbind. unbind clears every field, removes the listener and then
 * refuses a second call.
 */
package com.zennolio.usee.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.R;

public class EAuthActivity_ViewBinding<T extends EAuthActivity> implements Unbinder {
  protected T target;

  /**
   * Remembered only so that unbind can remove the click listener from it.
   */
  private View eAuthUpdateView;

  @UiThread
  public EAuthActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleCenterText = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'titleCenterText'", TextView.class);
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
    target.titleLeftBtn = Utils.findRequiredViewAsType(source, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    target.pickerImagePreviewPhotosSelect = Utils.findRequiredViewAsType(source, R.id.picker_image_preview_photos_select, "field 'pickerImagePreviewPhotosSelect'", ImageButton.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", LinearLayout.class);
    target.eAuthName = Utils.findRequiredViewAsType(source, R.id.e_auth_name, "field 'eAuthName'", EditText.class);
    target.eAuthCode = Utils.findRequiredViewAsType(source, R.id.e_auth_code, "field 'eAuthCode'", EditText.class);
    // Bound only for its click, with no field, so the view stays an untyped View.
    view = Utils.findRequiredView(source, R.id.e_auth_update, "method 'onClick'");
    eAuthUpdateView = view;
    // The debouncing listener ignores rapid repeat taps, which keeps onClick from appending the
    // user id twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the activity's no-argument onClick; the tapped view is not passed on.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.titleCenterText = null;
    target.titleBack = null;
    target.titleLeftBtn = null;
    target.rlBack = null;
    target.titleRightBtn = null;
    target.pickerImagePreviewPhotosSelect = null;
    target.titleLayout = null;
    target.appBarLayout = null;
    target.eAuthName = null;
    target.eAuthCode = null;

    // Detaching the listener stops the view from referring to the target after unbind.
    eAuthUpdateView.setOnClickListener(null);
    eAuthUpdateView = null;

    // Clearing target makes any later unbind fail the check above.
    this.target = null;
  }
}
