/*
 * Binds the views of the ask-secret activity's layout into its fields and sends taps on the commit
 * view to the activity's enterCommit method. The constructor runs once, on the UI thread, and
 * fills every field; unbind later clears those fields and the one listener. A second unbind
 * throws, so the pair must run in that order and each only once.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.R;

public class EAskSheTheSecretActivity_ViewBinding<T extends EAskSheTheSecretActivity> implements Unbinder {
  /**
   * Held until unbind; a null here means the bindings are already cleared.
   */
  protected T target;

  /**
   * Kept only so that unbind can detach the click listener it set on this view.
   */
  private View enterCommitView;

  @UiThread
  public EAskSheTheSecretActivity_ViewBinding(final T target, View source) {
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
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.callCenterEditContent = Utils.findRequiredViewAsType(source, R.id.call_center_edit_content, "field 'callCenterEditContent'", EditText.class);
    target.callCenterEditLength = Utils.findRequiredViewAsType(source, R.id.call_center_edit_length, "field 'callCenterEditLength'", TextView.class);
    // The same view is both a field and a click source, so it is looked up without a type and then
    // cast on the next line.
    view = Utils.findRequiredView(source, R.id.enter_commit, "field 'enterCommit' and method 'enterCommit'");
    target.enterCommit = Utils.castView(view, R.id.enter_commit, "field 'enterCommit'", TextView.class);
    enterCommitView = view;
    // ButterKnife's debouncing listener drops repeated taps that come too close together, so
    // enterCommit does not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterCommit();
      }
    });
    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise throw a NullPointerException at the
    // listener reset below.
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
    target.headImage = null;

    // Removing the listener drops the view's link back to the target, so the view no longer keeps
    // the activity reachable.
    enterCommitView.setOnClickListener(null);
    enterCommitView = null;

    this.target = null;
  }
}
