/*
 * Connects AskSheTheSecretActivity's annotated fields to views inside a source view. The
 * constructor looks up each id, checks the view's type and assigns it to the matching target
 * field. It also routes clicks on enter_commit to target.enterCommit(). unbind reverses all of
 * this: it nulls every field, removes the click listener and drops the target, so calling it a
 * second time throws IllegalStateException.
 */
package com.zennolio.usee.module_work.activity.privateEavesdropping;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.R;

public class AskSheTheSecretActivity_ViewBinding<T extends AskSheTheSecretActivity> implements Unbinder {
  /**
   * Held so that unbind can clear the fields; it is set to null afterwards, which marks the
   * bindings as cleared.
   */
  protected T target;

  /**
   * Keeps the enter_commit view so unbind can later detach its click listener.
   */
  private View view2131493134;

  @UiThread
  public AskSheTheSecretActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted string names the field
    // in that error message.
    target.titleCenterText = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'titleCenterText'", TextView.class);
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
    target.titleLeftBtn = Utils.findRequiredViewAsType(source, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    target.pickerImagePreviewPhotosSelect = Utils.findRequiredViewAsType(source, R.id.picker_image_preview_photos_select, "field 'pickerImagePreviewPhotosSelect'", ImageButton.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.callCenterEditContent = Utils.findRequiredViewAsType(source, R.id.call_center_edit_content, "field 'callCenterEditContent'", EditText.class);
    target.callCenterEditLength = Utils.findRequiredViewAsType(source, R.id.call_center_edit_length, "field 'callCenterEditLength'", TextView.class);
    // enter_commit is looked up once and serves both the field and the click handler, which is why
    // the description names both.
    view = Utils.findRequiredView(source, R.id.enter_commit, "field 'enterCommit' and method 'enterCommit'");
    target.enterCommit = Utils.castView(view, R.id.enter_commit, "field 'enterCommit'", TextView.class);
    view2131493134 = view;
    // ButterKnife's debouncing listener drops clicks that arrive too close together before
    // forwarding to enterCommit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterCommit();
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind from running on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleCenterText = null;
    target.titleBack = null;
    target.titleLeftBtn = null;
    target.rlBack = null;
    target.titleRightBtn = null;
    target.pickerImagePreviewPhotosSelect = null;
    target.titleLayout = null;
    target.appBarLayout = null;
    target.tvName = null;
    target.ivSex = null;
    target.callCenterEditContent = null;
    target.callCenterEditLength = null;
    target.enterCommit = null;
    target.tvPrice = null;
    target.headImage = null;

    // Removing the listener releases the anonymous handler that captures target, so the view no
    // longer references the activity.
    view2131493134.setOnClickListener(null);
    view2131493134 = null;

    this.target = null;
  }
}
