/*
 * Binds the state screen's title-bar views and its state text view into the activity's fields. No
 * click handlers are involved. The constructor runs once on the UI thread. unbind nulls each field
 * and marks the binding as cleared.
 */
package com.zennolio.usee.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolio.usee.R;

public class EAuthStateActivity_ViewBinding<T extends EAuthStateActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null means unbind has already run.
   */
  protected T target;

  @UiThread
  public EAuthStateActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the error message names the field given here.
    target.titleCenterText = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'titleCenterText'", TextView.class);
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
    target.titleLeftBtn = Utils.findRequiredViewAsType(source, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    target.pickerImagePreviewPhotosSelect = Utils.findRequiredViewAsType(source, R.id.picker_image_preview_photos_select, "field 'pickerImagePreviewPhotosSelect'", ImageButton.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", LinearLayout.class);
    target.eAuthState = Utils.findRequiredViewAsType(source, R.id.e_auth_state, "field 'eAuthState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.titleCenterText = null;
    target.titleBack = null;
    target.titleLeftBtn = null;
    target.rlBack = null;
    target.titleRightBtn = null;
    target.pickerImagePreviewPhotosSelect = null;
    target.titleLayout = null;
    target.appBarLayout = null;
    target.eAuthState = null;

    // Clearing target is what makes the check above catch a repeated unbind.
    this.target = null;
  }
}
